// Stand-in for the Firebase Realtime Database SDK, written from this app's callers.
package com.google.firebase.database;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A database kept on the device: the whole tree is one JSON object stored in
 * <filesDir>/firebase-database.json and written again after every change. FirebaseDatabaseInitProvider
 * creates the instance when the app starts.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final File file;
    private JSONObject root;

    private FirebaseDatabase(File file) {
        this.file = file;
        try {
            root = file.exists()
                    ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JSONObject();
        } catch (IOException | JSONException e) {
            throw new RuntimeException("Cannot read " + file, e);
        }
    }

    static synchronized void init(Context context) {
        instance = new FirebaseDatabase(new File(context.getFilesDir(), "firebase-database.json"));
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseDatabaseInitProvider has not run");
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Stores value at path ("a/b" is child b of child a), creating the parents it needs, and saves
     * the file. Maps become JSON objects and collections JSON arrays.
     */
    synchronized void write(String path, Object value) {
        String[] keys = path.split("/");
        JSONObject parent = root;
        try {
            for (int i = 0; i < keys.length - 1; i++) {
                JSONObject child = parent.optJSONObject(keys[i]);
                if (child == null) {
                    child = new JSONObject();
                    parent.put(keys[i], child);
                }
                parent = child;
            }
            // A null value is stored as JSON null here, whereas Firebase's setValue(null) deletes
            // the value at that path.
            parent.put(keys[keys.length - 1], JSONObject.wrap(value));
            Files.write(file.toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new RuntimeException("Cannot write " + file, e);
        }
    }
}
