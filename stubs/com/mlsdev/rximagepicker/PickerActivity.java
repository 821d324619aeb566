// Stand-in for the image picker library's activity, written from this app's callers.
package com.mlsdev.rximagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.reactivex.ObservableEmitter;

/**
 * Opens the system image picker and hands its result to the subscriber of
 * RxImagePicker.requestImage: the picked Uri on RESULT_OK, then completion in every case. It
 * shows nothing itself.
 */
public class PickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    /**
     * The subscriber waiting for the pick in progress, set by RxImagePicker just before starting
     * this activity.
     */
    static ObservableEmitter<Uri> emitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            emitter.onNext(data.getData());
        }
        emitter.onComplete();
        finish();
    }
}
