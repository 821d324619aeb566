// Stand-in for the image picker library's source type, written from this app's callers.
package com.mlsdev.rximagepicker;

/** Where the picked image comes from. The app only picks from the gallery. */
public enum Sources {
    /**
     * Only GALLERY here; the library's enum also has CAMERA and others.
     */
    GALLERY
}
