/*
 * Lists the .jpg, .jpeg and .png images in a "Quotes Editor" folder on external storage in a
 * two-column grid, newest first, and fills a banner slot with a native ad. loadFiles rebuilds the
 * shared files list and installs a fresh adapter each time. The adapter reads files and the
 * selectionMode flag, which a long press, the back key and the toolbar delete icon switch on or
 * off. Outside selection mode, tapping a thumbnail hands its file to ActivityOutput through
 * EditorSession. In selection mode, checkboxes write ticks into each FileItem, and the toolbar
 * delete icon removes every ticked file and then reloads.
 */
package com.alvania.simplifylife.newedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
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
import com.alvania.simplifylife.editor.state.EditorSession;
import com.bumptech.glide.Glide;

import app.editor.common.model.FileItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyFileActivity extends Activity {
    /**
     * Toolbar delete icon. It is visible only while selectionMode is true: a long press shows it,
     * and the back key or a delete hides it.
     */
    public ImageView imgDelete;
    /**
     * The list the adapter reads by position. loadFiles clears and refills it, and the selected
     * flags on its items decide what the toolbar delete icon removes.
     */
    public ArrayList<FileItem> files = new ArrayList<>();
    /**
     * When true, each row shows a checkbox instead of its delete area, and thumbnail taps do
     * nothing.
     */
    public boolean selectionMode = false;
    public RecyclerView recyclerView;

    /**
     * The loaded ad view is swapped into this frame; adText is placeholder text that is hidden
     * once an ad arrives.
     */
    public FrameLayout adContainer;
    public TextView adText;

    @Override
    public void attachBaseContext(Context newBase) {
        // Every resource and service lookup of this activity goes through the context returned by
        // ContextHelper.wrap.
        super.attachBaseContext(ContextHelper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves selection mode. It hides the delete icon and rebinds
        // all rows so the checkboxes give way to delete areas, and only a later back press closes
        // the activity. Ticks stay set on the items, so entering selection mode again shows them
        // ticked.
        if (selectionMode) {
            selectionMode = false;
            imgDelete.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_file);

        adText = findViewById(R.id.adtext);
        adContainer = findViewById(R.id.adView);
        // Either an app-install ad or a content ad may arrive for the ad unit named by the string
        // resource. Each callback inflates its own layout, fills it and swaps it into adContainer.
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.NativeAdMYFileActivity))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                        adText.setVisibility(View.GONE);
                        adContainer = findViewById(R.id.adView);
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install_banner, null);
                        populateAppInstallAd(ad, adView);

                        // Clearing the container first makes a later ad replace the earlier one
                        // instead of stacking below it.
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

        // The request goes out only after both listeners are registered; the callbacks arrive
        // later, after onCreate has returned.
        adLoader.loadAd(new AdRequest.Builder().build());
        ImageView imgBack = findViewById(R.id.Imgback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow runs the same logic as the back key, so in selection mode it
                // leaves selection mode rather than closing the screen.
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.Rvfilelist);
        imgDelete = findViewById(R.id.imgdelete);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the ticked files, then the reload shows what is left and clears the ticks.
                for (FileItem item : files) {
                    if (item.selected) {
                        item.getFile().delete();
                    }
                }
                // selectionMode is cleared before loadFiles so that the fresh adapter binds its
                // rows without checkboxes.
                selectionMode = false;
                imgDelete.setVisibility(View.GONE);
                loadFiles();
            }
        });

        // This must come after recyclerView is assigned, because loadFiles sets the layout manager
        // and adapter on it.
        loadFiles();
    }

    /**
     * Registers the icon, headline and call-to-action views with the ad view and fills them.
     * setNativeAd runs last, after the assets are in place.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // Get the icon, headline, and call to action components from the ad view.
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        // Some assets are guaranteed to be in every NativeAppInstallAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when an
        // ad has no icon.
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
     * Same steps as for the app-install ad, but it uses a logo view where that ad uses an icon.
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
        // A missing logo is hidden but keeps its space in the layout.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Rebuilds the item list from disk and replaces the adapter. mkdirs creates the folder if it
     * is absent, so on a first run the folder lists as empty.
     */
    public void loadFiles() {
        files.clear();
        String path = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path + "/Quotes Editor/");
        directory.mkdirs();
        // The filter matches case-sensitive name suffixes: "a.png" is listed, "a.PNG" is not.
        File[] imageFiles = directory.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
            }
        });
        // listFiles returns null when the directory cannot be read
        if (imageFiles == null) {
            imageFiles = new File[0];
        }

        // Sorting runs only for two or more files; an empty array or a single file is used as it
        // is.
        if (imageFiles.length > 0) {
            try {
                if (imageFiles.length > 1) {
                    // newest files first
                    Comparator<File> comparator = new Comparator<File>() {
                        @Override
                        public int compare(File file1, File file2) {
                            long modified1 = file1.lastModified();
                            long modified2 = file2.lastModified();
                            // The comparator compares values rather than subtracting them, so a
                            // long difference is never cut down to an int. For example, with
                            // modified1 = 2000 and modified2 = 1000 it returns -1, so file1 sorts
                            // first.
                            if (modified2 < modified1)
                                return -1;
                            if (modified1 < modified2)
                                return 1;
                            return 0;
                        }
                    };
                    // Arrays.asList writes through to imageFiles, so sorting the list reorders the
                    // array that the loop below reads.
                    List<File> filesList = Arrays.asList(imageFiles);
                    Collections.sort(filesList, comparator);
                }
            } catch (Exception e) {
                // If the sort throws, the exception is printed and the array is used in whatever
                // order it holds.
                e.printStackTrace();
            }
        }
        // Each file becomes a new FileItem with selected false, so every reload drops all ticks.
        for (File file : imageFiles) {
            FileItem item = new FileItem();
            item.setFile(file);
            item.setSelected(false);
            files.add(item);
        }

        // The layout manager and adapter are created anew on each load, rather than notifying the
        // old adapter, so every row rebinds from the refilled list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);

        adapter = new FileListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Assigned by each loadFiles; onBackPressed calls notifyDataSetChanged on it.
     */
    public FileListAdapter adapter;

    /**
     * Produces one row per entry in files. How a row is bound depends on the activity's
     * selectionMode flag.
     */
    public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
        public LayoutInflater inflater;

        public FileListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            try {
                // The file is turned into a content URI through the FileProvider whose authority
                // is the package name plus ".provider", and Glide loads the thumbnail from that
                // URI. Any exception in binding, such as getUriForFile rejecting a path outside
                // the provider's roots, is caught at the end, leaving the row partly bound.
                Uri uri = FileProvider.getUriForFile(MyFileActivity.this, getPackageName() + ".provider", files.get(position).getFile());

                Glide
                        .with(MyFileActivity.this)
                        .load(uri)
                        .into(holder.thumbnail);

                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the file only outside selection mode.
                        if (selectionMode == false) {
                            // The chosen file reaches ActivityOutput through the EditorSession
                            // singleton, not through intent extras.
                            EditorSession.getInstance().savedFile = files.get(position).file;
                            Intent intent = new Intent(MyFileActivity.this, ActivityOutput.class);
                            startActivity(intent);
                        }
                    }


                });
                holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on any row puts every row into selection mode and shows the
                        // delete icon. Returning true consumes the event, so no click follows it.
                        selectionMode = true;
                        imgDelete.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                        return true;
                    }
                });

                // In selection mode the row's delete area is swapped for its checkbox.
                if (selectionMode) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.deleteLayout.setVisibility(View.GONE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.deleteLayout.setVisibility(View.VISIBLE);
                }
                // The checkbox state comes from the item's selected flag, so a tick persists when
                // a row is rebound.
                if (files.get(position).selected) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // Ticking writes straight to the FileItem; the toolbar delete icon later reads
                // these flags.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        files.get(position).setSelected(isChecked);
                    }
                });
                holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's own delete area removes this one file at once, with no
                        // confirmation, and then reloads the list.
                        files.get(position).getFile().delete();
                        loadFiles();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count is the size of files, as loadFiles left it.
            return files.size();
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.filelistitem, parent, false);
            return new FileViewHolder(view);
        }

        /**
         * The delete area uses the id imgdelete, the same id as the activity's toolbar icon. It is
         * looked up inside the row view, so it finds the row's own view.
         */
        public class FileViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public CheckBox checkBox;
            public RelativeLayout deleteLayout;

            public FileViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imgShape);
                deleteLayout = itemView.findViewById(R.id.imgdelete);
                checkBox = itemView.findViewById(R.id.checkbox);
            }
        }
    }
}
