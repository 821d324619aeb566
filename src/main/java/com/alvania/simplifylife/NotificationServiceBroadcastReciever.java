/*
 * Receiver with two roles, chosen by the intent action. A broadcast carrying ACTION_SHOW_QUOTE
 * builds and posts the notification; any other broadcast rereads the default preferences and, for
 * each slot, sets or cancels a daily alarm whose PendingIntent points back here with that action.
 * Nothing is kept between calls: every decision is read fresh from preferences.
 */
package com.alvania.simplifylife;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

/**
 * Without an action of its own (MainActivity, Preferences, boot) it schedules one daily alarm per
 * enabled notification slot and cancels the alarm of a disabled slot. Each alarm comes back here
 * with ACTION_SHOW_QUOTE and shows the current quote as a notification.
 */
public class NotificationServiceBroadcastReciever extends BroadcastReceiver {
    public static final String ACTION_SHOW_QUOTE = "com.alvania.simplifylife.SHOW_QUOTE_NOTIFICATION";
    /**
     * Distinct request codes make the two slots separate PendingIntents even though their intents
     * are identical, so one slot can be cancelled without touching the other.
     */
    public static final int SLOT_1_REQUEST_CODE = 1;
    public static final int SLOT_2_REQUEST_CODE = 2;
    /**
     * A fixed id, so each new quote notification replaces the previous one rather than stacking.
     */
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_SHOW_QUOTE.equals(intent.getAction())) {
            showQuoteNotification(context);
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            scheduleSlot(context, prefs, MainActivity.USE_NOTIFICATIONS_KEY, MainActivity.TIME_NOTIFICATIONS_KEY, SLOT_1_REQUEST_CODE);
            scheduleSlot(context, prefs, MainActivity.USE_NOTIFICATIONS_2_KEY, MainActivity.TIME_NOTIFICATIONS_2_KEY, SLOT_2_REQUEST_CODE);
        }
    }

    /**
     * The stored time may lie in the past, so it is moved on by whole days to its next occurrence.
     * An alarm set in the past would fire at once on every reschedule.
     */
    private void scheduleSlot(Context context, SharedPreferences prefs, String useKey, String timeKey, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, NotificationServiceBroadcastReciever.class);
        alarmIntent.setAction(ACTION_SHOW_QUOTE);
        // FLAG_UPDATE_CURRENT reuses the slot's existing PendingIntent, so cancel below matches an
        // alarm set on an earlier call; FLAG_IMMUTABLE is required when targeting Android 12 and
        // later.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        if (prefs.getBoolean(useKey, false)) {
            Calendar calendar = Calendar.getInstance();
            // A missing time starts from the current moment. Example: a stored 09:00 from three
            // days ago, checked at 10:00 today, is stepped forward one day at a time until it
            // reaches 09:00 tomorrow.
            calendar.setTimeInMillis(prefs.getLong(timeKey, System.currentTimeMillis()));
            while (calendar.before(Calendar.getInstance())) calendar.add(Calendar.DATE, 1);
            // Setting an alarm with an equal PendingIntent replaces the slot's previous alarm.
            // Inexact repeating lets the system batch it, so it may fire somewhat after the set
            // time.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Shows the quote at the index MainActivity saved, or the first quote when none is saved. On O
     * and above sound and vibration belong to the channel, so each combination has its own channel.
     */
    private void showQuoteNotification(Context context) {
        String[] quotes = context.getResources().getStringArray(R.array.quotes);
        SharedPreferences savedValues = context.getSharedPreferences(MainActivity.SAVED_VALUES_PREF, Context.MODE_PRIVATE);
        int index = savedValues.getInt(MainActivity.CURRENT_QUOTE_KEY, 0);
        // Falls back to index 0 when the saved index is out of range, for example after the quotes
        // array shrinks.
        if (index < 0 || index >= quotes.length) index = 0;
        String quote = quotes[index];

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean sound = prefs.getBoolean(MainActivity.SOUND_NOTIFICATIONS_KEY, false);
        boolean vibrate = prefs.getBoolean(MainActivity.VIBRATE_NOTIFICATIONS_KEY, false);
        // Example: sound on and vibration off gives "quotes_sound"; both off gives "quotes".
        String channelId = "quotes" + (sound ? "_sound" : "") + (vibrate ? "_vibrate" : "");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            // A new channel plays a default sound, so the sound is removed explicitly when the
            // setting is off.
            if (!sound) channel.setSound(null, null);
            channel.enableVibration(vibrate);
            // Creating a channel whose id already exists leaves its sound and vibration unchanged,
            // which is why those settings are encoded in the id.
            notificationManager.createNotificationChannel(channel);
        }

        Intent mainIntent = new Intent(context, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // These defaults only take effect below O; from O on, the channel's settings apply.
        int defaults = 0;
        if (sound) defaults |= NotificationCompat.DEFAULT_SOUND;
        if (vibrate) defaults |= NotificationCompat.DEFAULT_VIBRATE;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_quote_32)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(quote)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(quote))
                .setDefaults(defaults)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
