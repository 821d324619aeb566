// Stand-in for the Firebase Realtime Database SDK's reference, written from this app's callers.
package com.google.firebase.database;

/** A path in the database tree, such as "" for the root or "users/ann". */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;
    private static long lastPushKey;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The reference at childPath below this one; childPath may hold several keys, as in "a/b". */
    public DatabaseReference child(String childPath) {
        return new DatabaseReference(database, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** A new child under a key of its own; later pushes get larger keys. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            // Keys are decimal millisecond counts, unlike Firebase's 20-character push keys.
            lastPushKey = Math.max(lastPushKey + 1, System.currentTimeMillis());
            return child(Long.toString(lastPushKey));
        }
    }

    /**
     * This is synchronous and returns nothing, whereas Firebase's returns a Task.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
