/*
 * A dialog preference that edits an hour and minute in a 24-hour TimePicker and persists the whole
 * time of its Calendar as a long in milliseconds. calendar holds the current value:
 * onSetInitialValue fills it, onBindDialogView copies it into the picker that onCreateDialogView
 * made, and onDialogClosed copies the picker back on a positive close. The summary is formatted
 * from calendar in the device's time format.
 */
package com.alvania.simplifylife;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePreference extends DialogPreference {
  public Calendar calendar;
  public TimePicker timePicker = null;

  @Override
  public CharSequence getSummary() {
     // No summary is given while calendar is unset.
     if (calendar == null) {
      return null;
    }
    return DateFormat.getTimeFormat(getContext()).format(new Date(calendar.getTimeInMillis()));
  }

  public TimePreference(Context context) {
    this(context, null);
  }

  public TimePreference(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.dialogPreferenceStyle);
  }

  public TimePreference(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setPositiveButtonText(context.getString(R.string.time_set));
    setNegativeButtonText(context.getString(R.string.time_cancel));
    // A new GregorianCalendar starts at the current time in the default time zone, until
    // onSetInitialValue replaces it.
    this.calendar = new GregorianCalendar();
  }

  @Override
  public void onBindDialogView(View view) {
    super.onBindDialogView(view);
    // timePicker is created in onCreateDialogView, which the dialog calls before this bind step.
    this.timePicker.setCurrentHour(this.calendar.get(Calendar.HOUR_OF_DAY));
    this.timePicker.setCurrentMinute(this.calendar.get(Calendar.MINUTE));
  }

  @Override
  public View onCreateDialogView() {
    this.timePicker = new TimePicker(getContext());
    // The picker is always 24-hour, while the summary follows the device's 12 or 24-hour setting.
    this.timePicker.setIs24HourView(true);
    return this.timePicker;
  }

  @Override
  public void onDialogClosed(boolean positiveResult) {
    super.onDialogClosed(positiveResult);
    if (positiveResult) {
      long previous = this.calendar.getTimeInMillis();
      // Only hour and minute change; the calendar's date stays, so the persisted long still
      // carries it.
      this.calendar.set(Calendar.HOUR_OF_DAY, this.timePicker.getCurrentHour());
      this.calendar.set(Calendar.MINUTE, this.timePicker.getCurrentMinute());
      setSummary(getSummary());
      // If the listener vetoes, nothing is persisted, and calendar and the summary go back to the
      // previous time.
      if (callChangeListener(this.calendar.getTimeInMillis())) {
        persistLong(this.calendar.getTimeInMillis());
        notifyChanged();
      } else {
        this.calendar.setTimeInMillis(previous);
        setSummary(getSummary());
      }
    }
  }

  @Override
  public Object onGetDefaultValue(TypedArray array, int index) {
    // The default value stays a string; onSetInitialValue parses it as a millisecond count.
    return array.getString(index);
  }

  @Override
  public void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
    if (restorePersistedValue) {
         if (defaultValue == null) {
        // With no default, a missing persisted value falls back to the current time.
        this.calendar.setTimeInMillis(getPersistedLong(System.currentTimeMillis()));
      } else {
          this.calendar.setTimeInMillis(Long.parseLong(getPersistedString((String)defaultValue)));
      } 
    } else {
         if (defaultValue == null) {
        this.calendar.setTimeInMillis(System.currentTimeMillis());
      } else {
          // The default must be a plain millisecond number; 0 gives the epoch, and non-numeric
          // text throws NumberFormatException.
          this.calendar.setTimeInMillis(Long.parseLong((String)defaultValue));
      } 
    } 
    setSummary(getSummary());
  }
}
