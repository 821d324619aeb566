/*
 * Robolectric tests that run the settings list, the time preference, daily alarm scheduling, the
 * quotes widget, the background picker and the video links through real activity lifecycles and
 * shadowed system services. Two preference files carry the shared state. The default preferences
 * hold the two notification slots' switches and times. "saved_values" holds the current quote
 * index, the day it was last stepped and the background URI. Each test builds its screens with
 * setup(), then idles the main looper so posted work has run before it reads preferences, alarms
 * or views.
 */
package com.alvania.simplifylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.alvania.simplifylife.newedit.MyFileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** Settings, the time preference, the daily notifications, the widget, the background picker and the video links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsAndWidgetTest {
    private Context ctx;
    /**
     * defaults holds the notification slot settings under their preference keys, while saved is
     * the private file the app writes the quote index, quote date and background into.
     */
    private SharedPreferences defaults, saved;
    private String[] quotes;
    /**
     * Formatted as month and day, the same form as the stored quote_date, so a test can mark a
     * quote as already stepped today or as stepped on some earlier day; on 3 March it is "0303".
     */
    private final String today = new SimpleDateFormat("MMdd").format(System.currentTimeMillis());

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        defaults = PreferenceManager.getDefaultSharedPreferences(ctx);
        saved = ctx.getSharedPreferences("saved_values", Context.MODE_PRIVATE);
        quotes = ctx.getResources().getStringArray(R.array.quotes);
        // The widget keeps the shown quote in a static field, so it is cleared here so that a
        // value left by an earlier test cannot satisfy the widget assertions.
        QuotesWidget.currentQuote = null;
    }

    /**
     * Runs every task queued on the main looper; clicks, broadcasts and widget updates may post
     * their work rather than run it inline.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the preference's row in the settings list. */
    private static void clickPreference(Preferences activity, Preference preference) {
        // Rows are matched by identity against the adapter's items, and the row's position is
        // passed as both position and id; if the preference is not in the list nothing is clicked
        // and the caller's assertions fail instead.
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) list.performItemClick(null, i, i);
        }
        idle();
    }

    /**
     * Read again on every call because the shadow's list changes as slots are switched or
     * rescheduled.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsListEntriesAndOpenEachLinkedScreen() throws Exception {
        Preferences activity = Robolectric.buildActivity(Preferences.class).setup().get();
        ListAdapter rows = activity.getListView().getAdapter();
        assertEquals(12, rows.getCount()); // 2 categories, 6 notification settings, 4 links
        for (String key : new String[] {"use_notifications", "time_notifications", "use_notifications_2",
                "time_notifications_2", "sound_notifications", "vibrate_notifications"}) {
            assertNotNull(key, activity.findPreference(key));
        }
        List<Class<?>> opened = new ArrayList<>();
        // Walks every row and follows only those that carry an intent, so categories, switches and
        // time rows are skipped and only the four link rows are opened.
        for (int i = 0; i < rows.getCount(); i++) {
            Preference row = (Preference) rows.getItem(i);
            if (row.getIntent() == null) continue;
            clickPreference(activity, row);
            // getNextStartedActivity removes the intent it returns, so each click is paired with
            // exactly the activity it started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            opened.add(screen);
            // Each linked screen is launched with the very intent the row sent, and it must not
            // finish itself during setup.
            assertFalse(Robolectric.buildActivity(screen, started).setup().get().isFinishing());
        }
        // The order is the order of the rows in the list, so moving a link in the settings changes
        // this expectation.
        assertEquals(Arrays.asList(SelectBackgroundActivity.class, VideoLinks.class, SubscriptionMail.class, MyFileActivity.class), opened);
    }

    @Test
    public void timePreferenceShowsStoresAndSummarisesTheChosenTime() {
        // Today at 07:15, stored with slot 1 switched on before the screen opens so the preference
        // reads it on creation.
        Calendar stored = Calendar.getInstance();
        stored.set(Calendar.HOUR_OF_DAY, 7);
        stored.set(Calendar.MINUTE, 15);
        defaults.edit().putBoolean("use_notifications", true).putLong("time_notifications", stored.getTimeInMillis()).commit();
        Preferences activity = Robolectric.buildActivity(Preferences.class).setup().get();
        TimePreference pref = (TimePreference) activity.findPreference("time_notifications");
        // The summary must match the device's own time format for the stored time, not a fixed
        // pattern.
        assertEquals(DateFormat.getTimeFormat(activity).format(stored.getTime()), pref.getSummary().toString());

        clickPreference(activity, pref);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Opening the dialog fills the picker from the stored time, here 7 and 15.
        assertEquals(7, (int) pref.timePicker.getCurrentHour());
        assertEquals(15, (int) pref.timePicker.getCurrentMinute());

        pref.timePicker.setCurrentHour(18);
        pref.timePicker.setCurrentMinute(40);
        // Confirming with 18:40 must both store a time whose hour and minute are 18 and 40 and
        // refresh the summary to match.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(defaults.getLong("time_notifications", 0));
        assertEquals(18, chosen.get(Calendar.HOUR_OF_DAY));
        assertEquals(40, chosen.get(Calendar.MINUTE));
        assertEquals(DateFormat.getTimeFormat(activity).format(chosen.getTime()), pref.getSummary().toString());

        // Cancel keeps the stored time.
        clickPreference(activity, pref);
        // The picker is moved to 3 o'clock before cancelling, so an unchanged stored value shows
        // that cancel discards the edit.
        pref.timePicker.setCurrentHour(3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(chosen.getTimeInMillis(), defaults.getLong("time_notifications", 0));
    }

    @Test
    public void dailyAlarmsFollowTheSlotsAndShowTheQuoteNotification() throws Exception {
        // quote_date is today, so launching the main screen must show index 3 as is rather than
        // step to the next quote.
        saved.edit().putInt("current_quote", 3).putString("quote_date", today).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(quotes[3], ((TextView) main.findViewById(R.id.quote_text)).getText().toString());
        // After launch the first slot is on and the second off, though this test stored neither
        // value.
        assertTrue(defaults.getBoolean("use_notifications", false));
        assertFalse(defaults.getBoolean("use_notifications_2", true));
        List<ScheduledAlarm> alarms = alarms();
        // With only slot 1 on there is exactly one alarm: a wake-up alarm on the wall clock,
        // repeating daily, at exactly the stored time.
        assertEquals(1, alarms.size());
        assertEquals(defaults.getLong("time_notifications", 0), alarms.get(0).triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);

        // Switching slot 2 on in the settings adds its alarm.
        Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
        // Clicking the switch row toggles slot 2 on, and the settings change must schedule a
        // second alarm at slot 2's stored time.
        clickPreference(settings, settings.findPreference("use_notifications_2"));
        assertTrue(defaults.getBoolean("use_notifications_2", false));
        long slot2 = defaults.getLong("time_notifications_2", 0);
        assertEquals(2, alarms().size());
        assertTrue(alarms().stream().anyMatch(a -> a.triggerAtTime == slot2));

        // Firing the first alarm must post one notification whose text is the current quote, index
        // 3, and whose tap intent opens MainActivity.
        shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarms().get(0));
        idle();
        List<Notification> shown = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(quotes[3], shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pastSlotTimeIsMovedToItsNextOccurrenceAndOffSlotIsCancelled() {
        // Three days and five minutes ago, so the stored time of day is always in the past and
        // cannot be scheduled as it stands.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -3);
        past.add(Calendar.MINUTE, -5);
        defaults.edit().putBoolean("use_notifications", true).putLong("time_notifications", past.getTimeInMillis())
                .putBoolean("use_notifications_2", true).putLong("time_notifications_2", past.getTimeInMillis()).commit();
        // An explicit broadcast to the receiver triggers rescheduling from the stored settings, as
        // happens after a boot or an update.
        ctx.sendBroadcast(new Intent(ctx, NotificationServiceBroadcastReciever.class));
        idle();
        assertEquals(2, alarms().size());
        long trigger = alarms().get(0).triggerAtTime;
        long now = System.currentTimeMillis();
        // The trigger moves to the next future time with the same hour and minute; with now at
        // 10:00 and the stored time at 09:55, it lands tomorrow at 09:55, about 23 h 55 min ahead,
        // and the extra hour allows for a daylight saving change.
        assertTrue(trigger > now && trigger <= now + AlarmManager.INTERVAL_DAY + AlarmManager.INTERVAL_HOUR); // next occurrence (DST slack)
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(trigger);
        assertEquals(past.get(Calendar.HOUR_OF_DAY), next.get(Calendar.HOUR_OF_DAY));
        assertEquals(past.get(Calendar.MINUTE), next.get(Calendar.MINUTE));

        // Turning slot 2 off and sending the broadcast again must cancel its alarm and leave slot
        // 1's trigger unchanged.
        defaults.edit().putBoolean("use_notifications_2", false).commit();
        ctx.sendBroadcast(new Intent(ctx, NotificationServiceBroadcastReciever.class));
        idle();
        assertEquals(1, alarms().size());
        assertEquals(trigger, alarms().get(0).triggerAtTime);
    }

    @Test
    public void widgetShowsTheDaysQuoteStepsOncePerDayAndOpensTheApp() {
        // The stored date is 0101, or 0102 when today is 0101, so it never equals today; the first
        // widget update must step the index from 3 to 4 and record today.
        saved.edit().putInt("current_quote", 3).putString("quote_date", "0101".equals(today) ? "0102" : "0101").commit();
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        int id = shadowOf(manager).createWidget(QuotesWidget.class, R.layout.widget_layout);
        idle();
        assertEquals(quotes[4], QuotesWidget.currentQuote);
        assertEquals(4, saved.getInt("current_quote", -1));
        assertEquals(today, saved.getString("quote_date", null));

        // Same day: no step.
        new QuotesWidget().onUpdate(ctx, manager, new int[] {id});
        idle();
        assertEquals(quotes[4], QuotesWidget.currentQuote);
        assertEquals(4, saved.getInt("current_quote", -1));

        // The widget's list row shows the current quote.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WidgetService.class).create().get()
                .onGetViewFactory(new Intent(ctx, WidgetService.class).putExtra("quoteText", quotes[4]));
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        assertEquals(quotes[4], ((TextView) factory.getViewAt(0).apply(ctx, null)).getText().toString());

        // Tapping the quote view on the widget must start MainActivity through the app context.
        shadowOf(manager).getViewFor(id).findViewById(R.id.quote_text).performClick();
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // From Android 12 (targetSdk 34) a PendingIntent without FLAG_IMMUTABLE/MUTABLE throws.
        assertNotNull(PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));

        // Last quote wraps to the first on a new day.
        saved.edit().putInt("current_quote", quotes.length - 1).putString("quote_date", "0101".equals(today) ? "0102" : "0101").commit();
        new QuotesWidget().onUpdate(ctx, manager, new int[] {id});
        assertEquals(quotes[0], QuotesWidget.currentQuote);
        assertEquals(0, saved.getInt("current_quote", -1));
    }

    @Test
    public void widgetBitmapHasTheStatedSizeAndIsDrawn() {
        // The bitmap must be drawn at a fixed size in dp, scaled by the xhdpi density of 2 set in
        // the class's qualifiers.
        Bitmap bitmap = new QuotesWidget().renderQuoteBitmap(ctx, quotes[0]);
        assertEquals(500, bitmap.getWidth()); // 250 dp at xhdpi
        assertEquals(560, bitmap.getHeight()); // 280 dp
        boolean drawn = false;
        // Samples every second pixel and stops at the first non-zero one; a pixel of 0 is fully
        // transparent, so any other value shows something was drawn.
        for (int y = 0; y < bitmap.getHeight() && !drawn; y += 2) {
            for (int x = 0; x < bitmap.getWidth() && !drawn; x += 2) drawn = bitmap.getPixel(x, y) != 0;
        }
        assertTrue(drawn);
    }

    @Test
    public void pickedBackgroundIsStoredAndShownDefaultClearsItCancelKeepsIt() throws Exception {
        // A 7 by 5 PNG in the cache directory; its width of 7 identifies this image once it is
        // decoded into the background view.
        File png = new File(ctx.getCacheDir(), "bg.png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        Uri uri = Uri.fromFile(png);
        SelectBackgroundActivity activity = Robolectric.buildActivity(SelectBackgroundActivity.class).setup().get();
        // The pick button must ask for a document of any image type with the activity's own
        // request code.
        activity.findViewById(R.id.pickBackground).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(SelectBackgroundActivity.REQUEST_PICK_IMAGE, pick.requestCode);
        // The result is delivered back to the activity with the file's URI as data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // On success the URI string is stored under saved_background and the image is shown
        // straight away.
        assertEquals(uri.toString(), saved.getString("saved_background", null));
        assertEquals(7, ((BitmapDrawable) activity.backgroundView.getDrawable()).getBitmap().getWidth());
        // the read grant is kept, so the image still loads after a restart
        UriPermission grant = ctx.getContentResolver().getPersistedUriPermissions().get(0);
        assertEquals(uri, grant.getUri());
        assertTrue(grant.isReadPermission());

        // Reopened, the screen shows the stored image.
        SelectBackgroundActivity reopened = Robolectric.buildActivity(SelectBackgroundActivity.class).setup().get();
        assertEquals(7, ((BitmapDrawable) reopened.backgroundView.getDrawable()).getBitmap().getWidth());

        // The default button stores an empty string rather than removing the key, so the getString
        // default of null would show a removal.
        reopened.findViewById(R.id.defaultBackground).performClick();
        assertEquals("", saved.getString("saved_background", null));

        // The URI is stored again, then a cancelled pick with no data must leave it as it was.
        saved.edit().putString("saved_background", uri.toString()).commit();
        reopened.findViewById(R.id.pickBackground).performClick();
        pick = shadowOf(reopened).getNextStartedActivityForResult();
        shadowOf(reopened).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(uri.toString(), saved.getString("saved_background", null));
    }

    @Test
    public void eachVideoLinkOpensItsOwnAddress() {
        VideoLinks activity = Robolectric.buildActivity(VideoLinks.class).setup().get();
        Set<Uri> opened = new HashSet<>();
        // The fifteen views are found by their names textView1 to textView15; a missing name
        // resolves to id 0, findViewById returns null and the click throws.
        for (int i = 1; i <= 15; i++) {
            int id = ctx.getResources().getIdentifier("textView" + i, "id", ctx.getPackageName());
            activity.findViewById(id).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            opened.add(started.getData());
        }
        // Each click starts a view intent, and fifteen distinct URIs show that no two links share
        // an address.
        assertEquals(15, opened.size());
    }
}
