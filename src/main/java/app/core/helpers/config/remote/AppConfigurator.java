/*
 * A lazily created singleton with two maps: load reads every entry of the prefs file into a
 * pending map, and apply publishes that map as values. Nothing changes values until apply runs.
 */
package app.core.helpers.config.remote;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's own config values, kept in the "app_config" prefs. load and refresh fetch the
 * stored values; apply makes the fetched values the active ones.
 */
public class AppConfigurator {
    public static final String PREFS_NAME = "app_config";

    private static AppConfigurator instance;

    public Map<String, ?> values = new HashMap<>();
    private Map<String, ?> fetched = new HashMap<>();

    public static AppConfigurator getInstance() {
        if (instance == null) {
            instance = new AppConfigurator();
        }
        return instance;
    }

    public void load(Context context) {
        fetched = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll();
    }

    public void refresh(Context context) {
        load(context);
    }

    public void apply(Context context) {
        // Shares the map rather than copying it; if called before any load, it publishes the empty
        // starting map.
        values = fetched;
    }
}
