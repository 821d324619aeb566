package app.core.helpers.config.remote;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the app's own config values, kept in the "app_config" prefs. load reads them, refresh reads
 * them again and apply writes the values held back to the prefs.
 */
public class AppConfigurator {
    public static final String PREFS_NAME = "app_config";

    private static AppConfigurator instance;

    private Map<String, Object> values = new HashMap<>();

    public static AppConfigurator getInstance() {
        if (instance == null) {
            instance = new AppConfigurator();
        }
        return instance;
    }

    public void load(Context context) {
        values = new HashMap<>(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll());
    }

    public void refresh(Context context) {
        load(context);
    }

    @SuppressWarnings("unchecked")
    public void apply(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Set) {
                editor.putStringSet(entry.getKey(), (Set<String>) value);
            } else {
                editor.putString(entry.getKey(), (String) value);
            }
        }
        editor.apply();
    }
}
