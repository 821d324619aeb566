/*
 * Click handler for the edit dialog's gallery choice. It always closes the dialog first, then
 * either opens the system picker for a result or hands over to the activity's permission request.
 */
package app.core.helpers;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.alvania.simplifylife.MainActivity;

/**
 * Gallery button of the edit dialog. With storage permission it picks an image under request code
 * 1, which MainActivity.onActivityResult sends to uCrop. Without it the permissions are requested.
 */
public class DialogGalleryListener implements View.OnClickListener {
    public MainActivity activity;
    public Dialog dialog;

    public DialogGalleryListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (MainActivity.hasStoragePermission(activity)) {
            // setType alone would clear the data URI, so both are set together.
            Intent intent = new Intent(Intent.ACTION_PICK);
            // EXTERNAL_CONTENT_URI limits the picker to the shared image collection, and request
            // code 1 below must match the value onActivityResult checks.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, 1);
        } else {
            MainActivity.requestMediaPermissions(activity);
        }
    }
}
