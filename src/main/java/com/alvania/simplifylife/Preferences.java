/*
 * Loads the settings screen from the preferences XML and, while the screen is visible, answers
 * every stored change with a plain broadcast to the notification receiver.
 */
package com.alvania.simplifylife;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Settings screen for the two daily notifications, their sound and vibration, and links to the
 * background, video, subscription and saved files screens. Every setting here is a notification
 * setting, so any change reschedules the alarms.
 */
public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so only changes made while this screen is
        // in front trigger a reschedule.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Called after the new value is stored, so the receiver reads it when it reschedules.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // An explicit intent with no action, so the receiver takes its scheduling branch and
        // rereads both slots; the null permission means receivers need no permission to get it.
        Intent intent = new Intent(this, NotificationServiceBroadcastReciever.class);
        sendBroadcast(intent, null);
    }
}
