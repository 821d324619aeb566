/*
 * Click handler for the edit dialog's pictures choice: it closes the dialog, then starts
 * WallpaperActivity.
 */
package app.core.helpers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alvania.simplifylife.MainActivity;
import com.alvania.simplifylife.newedit.WallpaperActivity;

/**
 * Pictures button of the edit dialog: opens the built-in pictures.
 */
public class DialogImageListener implements View.OnClickListener {
    public MainActivity activity;
    public Dialog dialog;

    public DialogImageListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A plain start with no extras and no request code, so nothing comes back to MainActivity
        // from this path.
        activity.startActivity(new Intent(activity, WallpaperActivity.class));
    }
}
