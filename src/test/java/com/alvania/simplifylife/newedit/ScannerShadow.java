/*
 * Replaces MediaScannerConnection.scanFile under Robolectric, so tests get the scan callback at
 * once on the calling thread, with a file Uri for each path. The context and MIME types are
 * ignored.
 */
package com.alvania.simplifylife.newedit;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Plays the device's media scanner: reports each path back as scanned, with its file Uri. */
@Implements(MediaScannerConnection.class)
public class ScannerShadow {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        for (String p : paths) {
            callback.onScanCompleted(p, Uri.fromFile(new File(p)));
        }
    }
}
