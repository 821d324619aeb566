// Stand-in for the Firebase Realtime Database SDK's start-up provider, written from this app's callers.
package com.google.firebase.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** Declared in the manifest so that it creates FirebaseDatabase with the app's context at start-up. */
public class FirebaseDatabaseInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        FirebaseDatabase.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
