/*
 * Click handler for the edit dialog's close control: it dismisses the dialog passed to its
 * constructor and does nothing else.
 */
package app.core.helpers;

import android.app.Dialog;
import android.view.View;

import com.alvania.simplifylife.MainActivity;

/**
 * Close button of the edit dialog: only dismisses the dialog.
 */
public class DialogCloseListener implements View.OnClickListener {
    public Dialog dialog;

    public DialogCloseListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
