/*
 * Builds and shows a new two-button AlertDialog each time show() is called; the ad object is
 * fetched from MainActivity when the button is tapped, not when the dialog is built.
 */
package app.core.helpers;

import android.app.AlertDialog;

import com.alvania.simplifylife.MainActivity;
import com.alvania.simplifylife.R;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Offers the interstitial ad. The positive button shows it only when one has loaded.
 */
public class ExitAdPrompt {
    public MainActivity activity;

    public ExitAdPrompt(MainActivity activity) {
        this.activity = activity;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.exit_ad_message);
        builder.setPositiveButton(R.string.exit_ad_show, (dialog, which) -> {
            InterstitialAd interstitialAd = MainActivity.getInterstitialAd(activity);
            // An ad that has not finished loading is skipped silently; the dialog still closes,
            // because AlertDialog buttons dismiss it on click.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        });
        builder.setNegativeButton(R.string.exit_ad_close, (dialog, which) -> dialog.dismiss());
        builder.show();
    }
}
