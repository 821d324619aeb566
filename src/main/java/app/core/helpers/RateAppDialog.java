/*
 * Builds a custom Dialog from the rate_app_dialog layout on each show(), fills its three views
 * from string resources and wires one button that leaves the app for the store page and then
 * closes the dialog.
 */
package app.core.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alvania.simplifylife.R;

import app.resources.AppResourceIds;

/**
 * Asks the user to rate the app. The button opens the app's store page, in the store app when one
 * handles market:// links, else in the browser.
 */
public class RateAppDialog {
    public Activity activity;

    public RateAppDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        // requestWindowFeature has to run before setContentView; Android rejects it once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_app_dialog);

        // The three ids must exist in rate_app_dialog; otherwise findViewById returns null and the
        // setText calls below cannot run.
        TextView title = dialog.findViewById(AppResourceIds.ReviewLandmineIds.give_us_a_review_landmine_text_1);
        TextView message = dialog.findViewById(AppResourceIds.ReviewLandmineIds.give_us_a_review_landmine_text_2);
        Button button = dialog.findViewById(AppResourceIds.ReviewLandmineIds.give_us_a_review_landmine_button);
        title.setText(R.string.rate_app_title);
        message.setText(R.string.rate_app_message);
        button.setText(R.string.rate_app_button);

        button.setOnClickListener(v -> {
            String packageName = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
            // Runs after either branch, so the dialog closes once a store page has been launched.
            dialog.dismiss();
        });
        dialog.show();
        // The content wraps its button, so the window takes the screen's width to fit the text.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
