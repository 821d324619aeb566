/*
 * Collects an email address and, after network and format checks, sends a mail through GMail on a
 * background task, showing each step in a progress dialog. The flow runs click handler, then
 * SendMailTask's onPreExecute, doInBackground with onProgressUpdate calls, then onPostExecute.
 * Only after a successful send is the address pushed to the Firebase Realtime Database, the
 * do_not_show_subscribe flag saved and the screen closed. Alongside this, a native ad of either
 * the app-install or the content format is loaded and swapped into a frame, hiding the placeholder
 * text.
 */
package com.alvania.simplifylife;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.database.FirebaseDatabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class SubscriptionMail extends Activity {
    /**
     * Set in the send button's handler before the task starts; onPostExecute reads it from here,
     * not from the task's arguments.
     */
    public String email = "";
    public EditText newEmail;
    /**
     * Container frame whose children are replaced by whichever native ad arrives.
     */
    public FrameLayout mAdView;
    /**
     * Placeholder shown until an ad loads; both load callbacks hide it.
     */
    public TextView adtext;

    /**
     * getActiveNetworkInfo returns null when no network is active, so that case reports false
     * before isConnected is asked.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void mapUnifiedNativeAdToLayout(UnifiedNativeAd adFromGoogle, UnifiedNativeAdView myAdView) {
        // Set the media view.
        MediaView mediaView = myAdView.findViewById(R.id.media);
        myAdView.setMediaView(mediaView);

        // Set other ad assets.
        myAdView.setHeadlineView(myAdView.findViewById(R.id.heading));
        myAdView.setBodyView(myAdView.findViewById(R.id.body));
        myAdView.setCallToActionView(myAdView.findViewById(R.id.action));
        myAdView.setIconView(myAdView.findViewById(R.id.logo_ad));
        myAdView.setAdvertiserView(myAdView.findViewById(R.id.advertisor));

        ((TextView) myAdView.getHeadlineView()).setText(adFromGoogle.getHeadline());

        // Hide the optional assets that the ad does not provide.
        if (adFromGoogle.getBody() == null) {
            myAdView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) myAdView.getBodyView()).setText(adFromGoogle.getBody());
        }

        if (adFromGoogle.getIcon() == null) {
            myAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) myAdView.getIconView()).setImageDrawable(
                    adFromGoogle.getIcon().getDrawable());
        }

        if (adFromGoogle.getCallToAction() == null) {
            myAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) myAdView.getCallToActionView()).setText(adFromGoogle.getCallToAction());
        }

        if (adFromGoogle.getAdvertiser() == null) {
            myAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) myAdView.getAdvertiserView()).setText(adFromGoogle.getAdvertiser());
        }

        // setNativeAd comes after every asset view is registered, so the SDK links those views to
        // this ad.
        myAdView.setNativeAd(adFromGoogle);
    }

    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // Only icon, headline and call to action are registered; the headline and call-to-action
        // texts are set as they come.
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        if (nativeAppInstallAd.getIcon() == null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
            // an ad has no icon.
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            adView.getIconView().setVisibility(View.VISIBLE);
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable());
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        nativeContentAd.getImages();

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            // As with the app-install icon, INVISIBLE keeps the logo's space in the layout.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_helper);
        newEmail = findViewById(R.id.etEmail);

        // The ads SDK is initialized here before the loader below requests an ad.
        MobileAds.initialize(this);
        mAdView = findViewById(R.id.native_ad);
        adtext = findViewById(R.id.adtext);

        // The ad unit id comes from a string resource; both native formats are accepted and each
        // load callback swaps its own view into the frame.
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.NativeAdSubscriptionMain))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        adtext.setVisibility(View.GONE);
                        mAdView = findViewById(R.id.native_ad);
                        // Show the app install ad.
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install_banner, null);
                        populateAppInstallAdView(appInstallAd, adView);
                        // Clearing first makes a later ad replace the earlier one instead of
                        // stacking beside it.
                        mAdView.removeAllViews();
                        mAdView.addView(adView);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd contentAd) {
                        adtext.setVisibility(View.GONE);
                        mAdView = findViewById(R.id.native_ad);
                        // Show the content ad.
                        NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                                .inflate(R.layout.ad_content_banner, null);
                        populateContentAdView(contentAd, adView);
                        mAdView.removeAllViews();
                        mAdView.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }

                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

        Button button = findViewById(R.id.buttonSendMail);
        button.setOnClickListener(view -> {
            String message = "";
            // The network is checked first, so offline the user sees the internet message even if
            // the address is also invalid.
            if(isNetworkAvailable()){
                email = newEmail.getText().toString();
                // Needs one or more letters, digits or + _ . - before a single @ and at least one
                // character after: a.b@x matches, while @x, a@ and a b@x do not.
                Pattern pattern = Pattern.compile("^[A-Za-z0-9+_.-]+@(.+)$");
                Matcher matcher = pattern.matcher(email);
                if (matcher.matches()) {
                    // The return skips the toast; feedback then comes from the task's dialog and
                    // result.
                    new SendMailTask(SubscriptionMail.this).execute(email);
                    return;
                } else {
                    message = "Please enter valid email address";
                }
            }else{
                message = "Please turn on your internet";
            }
            Toast.makeText(SubscriptionMail.this, message,Toast.LENGTH_SHORT).show();
        });

        Button buttonCancel = findViewById(R.id.buttonCancleMail);
        // Cancel leaves through the normal back handling without sending anything.
        buttonCancel.setOnClickListener(view -> onBackPressed());
    }

    /**
     * An inner class, so prefs, onBackPressed and email below belong to the enclosing activity.
     */
    public class SendMailTask extends AsyncTask<String, String, Void> {
        public SharedPreferences prefs;
        public static final String PREFS_NAME = "saved_values";
        public static final String doNotShowKey = "do_not_show_subscribe";
        public ProgressDialog progressDialog;
        public Activity activity;
        /**
         * Becomes true only after sendEmail returns without throwing; onPostExecute decides the
         * outcome from it.
         */
        public boolean sent;

        public SendMailTask(Activity activity) {
            this.activity = activity;
            // Uses the enclosing activity's getSharedPreferences, opening the same saved_values
            // file as the rest of the app.
            prefs =  getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Getting ready...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss the dialog while the mail is being sent.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(String... strings) {
            try {
                // Each publishProgress call reaches onProgressUpdate on the main thread, which
                // replaces the dialog message.
                publishProgress("Processing input....");
                // strings[0] is the address passed to execute by the click handler.
                GMail androidEmail = new GMail(strings[0]);
                publishProgress("Preparing mail message....");
                androidEmail.createEmailMessage();
                publishProgress("Sending email....");
                androidEmail.sendEmail();
                sent = true;
                publishProgress("Email Sent.");
            }
            catch (Exception e) {
                // The exception text is shown briefly, since onPostExecute soon dismisses the
                // dialog and shows a toast.
                publishProgress(e.getMessage());
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            progressDialog.setMessage(values[0]);
        }

        @Override
        public void onPostExecute(Void result) {
            // A failed send records nothing and keeps the screen open, so the user can try again.
            if (!sent) {
                progressDialog.dismiss();
                Toast.makeText(activity, "The mail could not be sent. Please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // push adds a child under a key of its own, so each submission keeps the earlier ones.
            FirebaseDatabase.getInstance().getReference().child("Email").push().setValue(email);
            SharedPreferences.Editor editor = prefs.edit();
            // Set only after a successful send, under the key named do_not_show_subscribe.
            editor.putBoolean(doNotShowKey,true);
            editor.apply();
            progressDialog.dismiss();
            // Calls the enclosing activity's onBackPressed, which closes the screen once the
            // dialog is dismissed.
            onBackPressed();
        }
    }

}
