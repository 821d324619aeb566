// Stand-in for the image picker library's entry point, written from this app's callers.
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.reactivex.Observable;

/**
 * Picks an image. Subscribing to the returned Observable starts PickerActivity, which emits the
 * picked image's Uri and completes, or just completes when the user cancels.
 */
public class RxImagePicker {
    private final Context context;

    private RxImagePicker(Context context) {
        this.context = context;
    }

    public static RxImagePicker with(Context context) {
        return new RxImagePicker(context);
    }

    /** The source is always the gallery, the only one there is. */
    public Observable<Uri> requestImage(Sources source) {
        // The source is ignored here, whereas the library opens the camera, gallery or other
        // source it names.
        return Observable.create(emitter -> {
            PickerActivity.emitter = emitter;
            context.startActivity(new Intent(context, PickerActivity.class));
        });
    }
}
