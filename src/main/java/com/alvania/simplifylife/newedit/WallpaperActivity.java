/*
 * Shows the drawables loaded by WallpaperStore in a two-column grid, with a native ad banner.
 * Tapping a wallpaper saves its bitmap as a JPEG in a folder named after the app on external
 * storage and asks the media scanner to index it. When the scan reports a URI, UCrop starts on
 * that URI. onActivityResult then passes UCrop's output to ActivityImageEditor and finishes this
 * screen; a result with request code 1 is fed into UCrop the same way.
 */
package com.alvania.simplifylife.newedit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvania.simplifylife.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import com.alvania.simplifylife.ContextHelper;
import com.yalantis.ucrop.UCrop;

import app.editor.common.model.wallpaper.WallpaperStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class WallpaperActivity extends Activity {

    /**
     * Path of the most recent JPEG written by saveBitmap; it is set only after the write has
     * finished.
     */
    public String savedPath;

    public RecyclerView recyclerView;
    public FrameLayout adContainer;
    public TextView adText;
    /**
     * Both ends are inclusive: for 1000000 and 5000000 it returns nextInt(4000001) + 1000000,
     * which lies between 1000000 and 5000000.
     */
    private int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }


    /**
     * Writes the bitmap at JPEG quality 100. Any failure inside the try block is rethrown as a new
     * IOException with no message, so callers see only the exception type.
     */
    public void saveBitmap(String imageName, Bitmap bmp) throws IOException {

        // The target folder is external storage, then the app_name string, and it is created if
        // missing.
        File exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        // The passed image name follows the timestamp, so two saves within the same second get
        // different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is "IMG ", then a timestamp in yyyyMMdd_HHmmss form, a space, the given name,
        // and ".jpg".
        File file = new File(exportDir, "IMG " + timeStamp + " " + imageName + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            savedPath = file.getPath();
            Log.e("ExternalStorage", "Scanned " + savedPath);

            // Cropping starts only once the scanner reports the indexed file's URI. Every crop
            // writes to destination.jpg in the cache directory, replacing the previous crop.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "destination.jpg")))
                            .start(WallpaperActivity.this);
                }
            });
        } catch (Exception e) {
            throw new IOException();
        } finally {
            fos.close();
        }

    }

    /**
     * Handles three outcomes: a picked image, a finished crop and a crop error. The whole body is
     * inside try, so a null data intent is printed instead of crashing.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A picked image (request code 1) is sent into UCrop with the same cache destination
            // as a saved wallpaper.
            if (resultCode == RESULT_OK && requestCode == 1) {
                try {
                    UCrop.of(data.getData(), Uri.fromFile(new File(getCacheDir(), "destination.jpg")))
                            .start(WallpaperActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                // The crop's output URI goes to the editor as the string extra "imageUri". finish
                // then removes this screen, so backing out of the editor does not return here.
                Uri resultUri = UCrop.getOutput(data);
                Intent intent = new Intent(WallpaperActivity.this, ActivityImageEditor.class);
                intent.putExtra("imageUri", resultUri.toString());
                startActivity(intent);
                finish();
            } else if (resultCode == UCrop.RESULT_ERROR) {
                UCrop.getError(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Every resource and service lookup of this activity goes through the context returned by
        // ContextHelper.wrap.
        super.attachBaseContext(ContextHelper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        adContainer = findViewById(R.id.adView);
        adText = findViewById(R.id.adtext);

        // Either ad format may arrive. Each callback hides the placeholder, inflates its own
        // layout and replaces the container's contents with it.
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.NativeAdWallpaperActivity))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        adText.setVisibility(View.GONE);
                        adContainer = findViewById(R.id.adView);
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install_banner, null);
                        populateAppInstallAd(ad, adView);

                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        adText.setVisibility(View.GONE);
                        adContainer = findViewById(R.id.adView);
                        NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                                .inflate(R.layout.ad_content_banner, null);
                        populateContentAd(ad, adView);

                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    // A failed load does nothing, so the placeholder text stays on screen.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

        ImageView imgBack = findViewById(R.id.Imgback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow runs the same logic as the back key.
                onBackPressed();
            }
        });


        recyclerView = findViewById(R.id.Rvsticker_list);


        try {
            // load fills drawables. The grid gets a layout manager and adapter only when there is
            // at least one drawable; otherwise the list stays empty, and an exception from load is
            // printed.
            WallpaperStore.getInstance().load(this);
            if (WallpaperStore.getInstance().drawables.length > 0) {
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                recyclerView.setHasFixedSize(true);
                // Mode 1 tells the adapter to draw from the drawables array.
                recyclerView.setAdapter(new WallpaperAdapter(this, WallpaperStore.getInstance().drawables, 1));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Binds either a Drawable array (mode 1) or an array of resource ids (any other mode).
     * itemCount is fixed from drawables.length at construction.
     */
    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ImageViewHolder> {
        public LayoutInflater inflater;
        public int itemCount = 0;
        public int mode = 1;
        public int[] resIds;
        public Drawable[] drawables;

        public WallpaperAdapter(WallpaperActivity activity, Drawable[] drawables, int mode) {
            this.inflater = LayoutInflater.from(activity);
            this.itemCount = drawables.length;
            this.drawables = drawables;
            this.mode = mode;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {
            // Mode 1 shows drawables[position]; any other mode sets the image from resIds, and
            // both position branches do the same.
            if (mode == 1) {
                holder.img.setImageDrawable(drawables[position]);
            } else {
                if (position == 0) {
                    holder.img.setImageResource(resIds[position]);
                } else {
                    holder.img.setImageResource(resIds[position]);
                }
            }

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whatever the mode, a tap takes the bitmap from drawables[position] as a
                    // BitmapDrawable and saves it under "photo_" plus a random number; an
                    // IOException is printed.
                    Bitmap bitmap = ((BitmapDrawable) drawables[position]).getBitmap();
                    try {
                        saveBitmap("photo_" + randomInt(1000000, 5000000), bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Every cell inflates the same layout.
            View view = inflater.inflate(R.layout.listitem_cakeimg_big, parent, false);
            return new ImageViewHolder(view);
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView img;

            public ImageViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);

            }
        }
    }

    /**
     * Registers the icon, headline and call-to-action views with the ad view and fills them.
     * setNativeAd runs last, and a missing icon is made INVISIBLE so its space is kept.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // Get the icon, headline, and call to action components from the ad view.
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        // Some assets are guaranteed to be in every NativeAppInstallAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        if (nativeAppInstallAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Same steps as for the app-install ad, but it uses a logo view. A missing logo is made
     * INVISIBLE so the layout does not shift.
     */
    private void populateContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        // Get the logo, headline, and call to action components from the ad view.
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        nativeContentAd.getImages();

        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }
}
