/*
 * Shows the image produced by the editor and lets the user save it, share it or set it as
 * wallpaper, with a Facebook Audience Network banner and a Google Mobile Ads interstitial around
 * it. onCreate takes the image from EditorSession: a file already saved there, or else an
 * in-memory bitmap. Every share button follows the same path. It checks storage permission, then
 * shares the saved file directly or first snapshots outputImage to a temporary PNG, and
 * startShareIntent picks the intent by a type code: "1" a chooser, "2" to "4" a fixed app package,
 * "7" attach data. downloadedFile decides between those branches and blocks repeat downloads.
 */
package com.alvania.simplifylife.newedit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alvania.simplifylife.MainActivity;
import com.alvania.simplifylife.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import com.alvania.simplifylife.ContextHelper;
import com.alvania.simplifylife.editor.state.EditorSession;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ResourceType")
public class ActivityOutput extends Activity {
    /**
     * Holds the banner ad view that onCreate builds.
     */
    public FrameLayout adContainer;
    public ImageView whatsappButton, facebookButton, instagramButton, shareButton, wallpaperButton;
    public ImageView outputImage, extraImage, placeholderImage;
    public TextView titleView, adTextView;
    /**
     * Set only from EditorSession in onCreate. When it is non-null the image is already on disk,
     * so shares use the file as it is and downloadImage refuses to write again.
     */
    public File downloadedFile;
    public boolean shareRequested = false, adShown = false;
    public Bitmap bitmap;
    public InterstitialAd interstitialAd;

    /**
     * This check runs before every save or share. Below API 23 requestStoragePermission makes no
     * runtime request, so there the result depends only on what was granted at install.
     */
    private boolean hasStoragePermission() {
        int result = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The icon, headline and call-to-action views are registered with the ad view before
     * setNativeAd, so the ad SDK knows which views belong to the ad. The layout must contain the
     * appinstall_* ids, or the casts below fail on a null view.
     */
    private void bindAppInstallAd(NativeAppInstallAd ad, final NativeAppInstallAdView adView) {
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

        NativeAd.Image icon = ad.getIcon();
        if (icon == null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the headline does not shift
            // when an ad has no icon.
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(ad);
    }

    /**
     * Works the same way as bindAppInstallAd for content ads, but uses the logo in place of the
     * icon and the contentad_* ids.
     */
    private void bindContentAd(NativeContentAd ad, final NativeContentAdView adView) {
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());

        ad.getImages();
        NativeAd.Image logoImage = ad.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(ad);
    }

    /**
     * Sets the ad flag, then runs the normal download path with its permission and
     * already-downloaded checks.
     */
    public void saveImageAfterAd() {
        if (!adShown) {
            adShown = true;
        }
        downloadImage();
    }

    /**
     * Type "7" leads to the attach-data branch of startShareIntent. If permission is missing, only
     * the request is made, and the user has to tap again once it is granted.
     */
    public void setAsWallpaper() {
        shareRequested = true;
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return;
        }
        if (downloadedFile != null) {
            shareWithAd("7", downloadedFile);
        } else {
            shareCurrentImage("7");
        }
    }

    public void shareCurrentImage(String type) {
        saveTempAndShare(type);
    }

    public void startShareIntent(String type, File file) {
        // Each branch builds a content URI through FileProvider. The authority must match the
        // provider authority declared for this package, and getUriForFile throws for a file
        // outside the provider's configured paths, which lands in that branch's catch.
        if (type.equals("1")) {
            try {
                String authority = getPackageName() + ".provider";
                Uri fileUri = FileProvider.getUriForFile(
                        ActivityOutput.this,
                        authority, new File(file.getAbsolutePath()));

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);

                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                share.setType("image/png");
                // Request code 33 tags the result of the chooser.
                startActivityForResult(Intent.createChooser(share, "Share File"), 33);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("2")) {
            try {
                String authority = getPackageName() + ".provider";
                Uri fileUri = FileProvider.getUriForFile(
                        ActivityOutput.this,
                        authority, new File(file.getAbsolutePath()));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                // Limiting the intent to one package makes startActivity throw when that app is
                // not installed, and the catch turns that into the toast.
                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Whatsapp App not found.Please intsall it", Toast.LENGTH_SHORT).show();
            }
        } else if (type.equals("3")) {
            try {
                String authority = getPackageName() + ".provider";
                Uri fileUri = FileProvider.getUriForFile(
                        ActivityOutput.this,
                        authority, new File(file.getAbsolutePath()));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.setPackage("com.facebook.katana");
                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Facebook App not found.Please intsall it", Toast.LENGTH_SHORT).show();
            }
        } else if (type.equals("4")) {
            try {
                String authority = getPackageName() + ".provider";
                Uri fileUri = FileProvider.getUriForFile(
                        ActivityOutput.this,
                        authority, new File(file.getAbsolutePath()));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.setPackage("com.instagram.android");
                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Instagram App not found.Please intsall it", Toast.LENGTH_SHORT).show();
            }
        } else if (type.equals("7")) {
            try {
                String authority = getPackageName() + ".provider";
                Uri fileUri = FileProvider.getUriForFile(
                        ActivityOutput.this,
                        authority, new File(file.getAbsolutePath()));

                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(fileUri, "image/png");
                intent.putExtra("mimeType", "image/png");
                // The read grant lets the app picked in the chooser open the content URI, which it
                // could not otherwise access.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Set As"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping happens before super, so every resource read in this activity, such as the ad
        // unit ids and toast strings, goes through the context that ContextHelper.wrap returns.
        super.attachBaseContext(ContextHelper.wrap(newBase));
    }

    public void saveTempAndShare(String type) {
        // Names differ only by the second, so two saves in the same second resolve to the same
        // path and the second write replaces the first.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = dateFormat.format(new Date());
        String fname;

        try {
            outputImage.setDrawingCacheEnabled(true);
            // This captures what the view currently draws, scaled as it appears on screen, rather
            // than the source bitmap.
            Bitmap snapshot = Bitmap.createBitmap(outputImage.getDrawingCache());
            outputImage.setDrawingCacheEnabled(false);

            // Writes to a "Share Images/sent" folder under external storage. mkdirs returns false
            // when the folder already exists and its result is not checked, so a real failure
            // shows up as an exception from FileOutputStream.
            String galleryPath = Environment.getExternalStorageDirectory()
                    + File.separator + "Share Images" + File.separator + "sent" + File.separator;

            File dirFile = new File(galleryPath);
            dirFile.mkdirs();

            fname = "tempImg" + timestamp + ".png";
            File file = new File(galleryPath, fname);

            try (FileOutputStream outStream = new FileOutputStream(file)) {
                snapshot.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
            }
            // Sharing only runs after the file is fully written and closed. Any exception before
            // this point skips the share and shows the error toast.
            shareWithAd(type, file);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from the snapshot to the write, ends here and nothing is shared.
            Toast.makeText(this, getResources().getString(R.string.error_saving_file), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the adShown flag and passes the file straight on to startShareIntent.
     */
    public void shareWithAd(String type, File file) {
        if (!adShown) {
            adShown = true;
        }
        startShareIntent(type, file);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outputnew);
        // The interstitial is loaded at creation so it has time to be ready by the time the home
        // button is pressed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitialoutput));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        adContainer = findViewById(R.id.adView);
        adTextView = findViewById(R.id.adtext);
        // The banner's placement id comes from the fb_banner string, and the banner goes into the
        // adView container.
        AdView adView = new AdView(ActivityOutput.this, getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        adContainer.addView(adView);
        ImageView download = findViewById(R.id.Sldownload);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadImage();
            }
        });
        ImageView backButton = findViewById(R.id.Imgback);
        ImageView home = findViewById(R.id.home);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the interstitial is ready, moving to MainActivity waits until the ad is
                // closed, and a new ad is requested afterwards; otherwise the switch happens at
                // once.
                if (getInterstitialAd(ActivityOutput.this).isLoaded()) {
                    getInterstitialAd(ActivityOutput.this).show();
                    getInterstitialAd(ActivityOutput.this).setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(ActivityOutput.this, MainActivity.class);
                            startActivity(intent);
                            // finish removes this screen, so pressing back from MainActivity does
                            // not return here.
                            finish();
                            getInterstitialAd(ActivityOutput.this).loadAd(
                                    new AdRequest.Builder().build());
                        }
                    });
                } else {
                    Intent intent = new Intent(ActivityOutput.this, MainActivity.class);
                    startActivity(intent);
                    finish();


                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen and shows no interstitial.
                finish();
            }
        });
        whatsappButton = findViewById(R.id.Slwhtsup);
        facebookButton = findViewById(R.id.Slfb);
        instagramButton = findViewById(R.id.Slinsta);
        shareButton = findViewById(R.id.Slshare);
        wallpaperButton = findViewById(R.id.Slwallpaper);
        outputImage = findViewById(R.id.Imgoutput);
        titleView = findViewById(R.id.TvTitle);
        try {

            // A file saved earlier in the editor takes precedence over the in-memory bitmap.
            downloadedFile = EditorSession.getInstance().savedFile;
            if (downloadedFile == null) {
                bitmap = EditorSession.getInstance().outputBitmap;
                outputImage.setImageBitmap(bitmap);
            } else {
                // Both caches are skipped, so a file rewritten at the same path is read fresh
                // instead of coming from an earlier load.
                Glide.with(this)
                        .load(downloadedFile)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(outputImage);
            }
        } catch (Exception e) {
            // A failure here leaves outputImage without an image.
            e.printStackTrace();
        }

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsWallpaper();
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWhatsapp();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook();
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToInstagram();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGeneric();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the one requestStoragePermission uses. A grant returns quietly and
        // does not retry the action the user tapped, and an empty result array throws inside the
        // try and also returns. A denial, or any other request code, falls through to the alert
        // below.
        switch (requestCode) {
            case 1: {
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        AlertDialog.Builder builder;
        // The Material alert theme exists only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(ActivityOutput.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(ActivityOutput.this);
        }
        builder.setTitle("Permission alert")
                .setMessage("If you don't give permission you can't save or share it.")
                .setPositiveButton("Give Permission", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks again from the dialog. The answer comes back to this same method,
                        // so each new denial brings the dialog back.
                        ActivityOutput.this.requestStoragePermission();


                    }
                })
                .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Type "1" opens the system chooser for any app that accepts a PNG, with the same permission
     * check and file-or-snapshot choice as the other share methods.
     */
    public void shareGeneric() {
        shareRequested = true;
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return;
        }
        if (downloadedFile != null) {
            shareWithAd("1", downloadedFile);
        } else {
            shareCurrentImage("1");
        }
    }

    /**
     * Type "3" sends the image to one fixed app package, and the toast for a missing app comes
     * from startShareIntent.
     */
    public void shareToFacebook() {
        shareRequested = true;
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return;
        }
        if (downloadedFile != null) {
            shareWithAd("3", downloadedFile);
        } else {
            shareCurrentImage("3");
        }
    }


    /**
     * Type "4" sends the image to one fixed app package, and the toast for a missing app comes
     * from startShareIntent.
     */
    public void shareToInstagram() {
        shareRequested = true;
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return;
        }
        if (downloadedFile != null) {
            shareWithAd("4", downloadedFile);
        } else {
            shareCurrentImage("4");
        }
    }

    public void goBack() {
        onBackPressed();
    }

    /**
     * Type "2" sends the image to one fixed app package, and the toast for a missing app comes
     * from startShareIntent.
     */
    public void shareToWhatsapp() {
        shareRequested = true;
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return;
        }
        if (downloadedFile != null) {
            shareWithAd("2", downloadedFile);
        } else {
            shareCurrentImage("2");
        }
    }

    /**
     * downloadedFile is not assigned here, so the "Already downloaded" message appears only for a
     * file that came from EditorSession, and each successful tap writes a new PNG.
     */
    public void downloadImage() {
        if (downloadedFile != null) {
            Toast.makeText(ActivityOutput.this,"Already downloaded", Toast.LENGTH_SHORT).show();
        } else if (!hasStoragePermission()) {
            requestStoragePermission();

        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timestamp = dateFormat.format(new Date());
            String fname;

            try {
                outputImage.setDrawingCacheEnabled(true);
                Bitmap snapshot = Bitmap.createBitmap(outputImage.getDrawingCache());
                outputImage.setDrawingCacheEnabled(false);

                // Saves to a SimplifyLift folder at the external storage root, apart from the
                // share folder, so downloads and temporary share copies stay separate.
                String galleryPath = Environment.getExternalStorageDirectory().toString() + "/SimplifyLift/";
                File dirFile = new File(galleryPath);
                dirFile.mkdirs();

                fname = "SimplifyLift" + timestamp + ".png";
                File file = new File(dirFile, fname);

                try (FileOutputStream outStream = new FileOutputStream(file)) {
                    snapshot.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                }


                // Asks the media scanner to index the new file so gallery apps can list it; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(ActivityOutput.this,
                        new String[]{file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });

                Toast.makeText(ActivityOutput.this,"Download Completed at "+galleryPath, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {

                e.printStackTrace();
                Toast.makeText(ActivityOutput.this, getResources().getString(R.string.error_saving_file), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Below API 23 no request is made, because the permission is granted at install.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Static accessor that the home button's listeners use to reach this activity's interstitial.
     */
    public static InterstitialAd getInterstitialAd(ActivityOutput activityOutput) {
        return activityOutput.interstitialAd;
    }
}
