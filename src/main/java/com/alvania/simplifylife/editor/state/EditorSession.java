/*
 * Eagerly created singleton whose three public fields are shared, mutable state: any class may set
 * or read them, and they keep their values until overwritten.
 */
package com.alvania.simplifylife.editor.state;

import android.graphics.Bitmap;

import java.io.File;

/**
 * The one holder of the image handed to ActivityOutput. savedFile is the written image, or null
 * when none was written; outputBitmap is the in-memory capture shown when savedFile is null.
 * useGlide makes the editor load its background through Glide.
 */
public class EditorSession {
    private static final EditorSession instance = new EditorSession();

    public File savedFile;
    public Bitmap outputBitmap;
    public boolean useGlide;

    private EditorSession() {
    }

    public static EditorSession getInstance() {
        return instance;
    }
}
