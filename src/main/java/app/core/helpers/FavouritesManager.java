/*
 * Every call rereads the stored JSON string and builds a fresh list, so nothing is cached and
 * changes made through another instance are seen at once. addFavourite and removeFavourite each
 * read, change and rewrite the whole array.
 */
package app.core.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the favourite quotes in their own prefs file as one JSON array, in the order they were
 * added and without duplicates.
 */
public class FavouritesManager {
    public static final String PREFS_NAME = "favourites";
    public static final String FAVOURITES_KEY = "favourite_quotes";

    public List<String> getFavourites(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        List<String> favourites = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(FAVOURITES_KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                favourites.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A stored value that fails to parse is logged, and the entries read before the
            // failure are returned, often none.
            e.printStackTrace();
        }
        return favourites;
    }

    public void addFavourite(Context context, String quote) {
        List<String> favourites = getFavourites(context);
        // contains compares with equals, so a quote that differs only in case or spacing counts as
        // new.
        if (!favourites.contains(quote)) {
            favourites.add(quote);
            saveFavourites(context, favourites);
        }
    }

    public void removeFavourite(Context context, String quote) {
        List<String> favourites = getFavourites(context);
        // Drops only the first equal entry; when none matches, nothing is written.
        if (favourites.remove(quote)) {
            saveFavourites(context, favourites);
        }
    }

    private void saveFavourites(Context context, List<String> favourites) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(FAVOURITES_KEY, new JSONArray(favourites).toString());
        editor.apply();
    }
}
