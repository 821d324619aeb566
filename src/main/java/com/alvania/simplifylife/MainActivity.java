/*
 * Shows one quote at a time from a string-array resource and lets the user step through quotes
 * with buttons or horizontal swipes. It also lets the user mark favourites, copy the text, share
 * or save a screenshot of the quote, cycle a colour theme, open social links and see ads.
 * pickQuote is the single place that moves currentQuote and quoteDate. onResume loads those values
 * and the counters from the saved_values preferences and picks the quote to show; onPause writes
 * them back and refreshes the home-screen widget. onCreate wires every view and listener, migrates
 * old notification settings and sets up the banner and interstitial ads. Screenshot capture,
 * FileProvider URIs and Dexter permission checks connect the share and save paths.
 */
package com.alvania.simplifylife;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alvania.simplifylife.newedit.ActivityImageEditor;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.yalantis.ucrop.UCrop;

import app.core.helpers.DialogCloseListener;
import app.core.helpers.DialogImageListener;
import app.core.helpers.DialogGalleryListener;
import app.core.helpers.ExitAdPrompt;
import app.core.helpers.FavouritesManager;
import app.core.helpers.RateAppDialog;
import app.core.helpers.SharedQuoteHolder;
import app.core.helpers.config.remote.AppConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

/**
 * quoteCounter, currentQuote and maxQuoteIndex are Integers that get unboxed in arithmetic. So the
 * quote methods rely on onCreate having set maxQuoteIndex and onResume having loaded the other two
 * before any button, swipe or onPause runs.
 */
public class MainActivity extends Activity {

    /**
     * Image buttons tinted with the resolved theme colour on every onResume; the list starts
     * empty.
     */
    public ArrayList<ImageButton> colorButtons = new ArrayList<>();

    /**
     * Created and given its first request in onCreate. It gets a fresh request after each close
     * and on every onResume, and is shown from the ad button.
     */
    public InterstitialAd interstitialAd;

    /**
     * Four preference files, one per theme colour, each holding a single boolean under a key equal
     * to its file name. Every handled colour-button click writes all four, so exactly one is true
     * afterwards. They are static, so every instance of the activity shares them.
     */
    public static SharedPreferences yellowColorPrefs;
    public static SharedPreferences pinkColorPrefs;
    public static SharedPreferences blueColorPrefs;
    public static SharedPreferences blackColorPrefs;

    /**
     * Receives the banner view that onCreate builds and loads.
     */
    public FrameLayout adContainer;
    public TextView adText;


	/**
	 * Set from ENABLE_MUSIC_KEY in onCreate and from instance state on restore; while false,
	 * updateMusic calls stopMusic.
	 */
	public Boolean musicEnabled = false;

    /**
     * Cached favourites read by updateFavouriteIcon; reloaded in onResume and after each favourite
     * or unfavourite click.
     */
    public List<String>  favouriteQuotes;
    public FavouritesManager favouritesManager;

    /**
     * Count of activity creations. It is read from EXIT_COUNTER_RATE_KEY, incremented in onCreate
     * and written back in onPause.
     */
    public int launchCounter;
    /**
     * quoteCounter drives the rate prompt. maxQuoteIndex is the last valid index into quotes.
     * currentQuote is -1 until a first quote is chosen. quoteDate is the MMdd day on which
     * currentQuote was last set. editedQuote holds the text handed to the editor flow.
     */
    public Integer quoteCounter, maxQuoteIndex, currentQuote;
    public String quoteDate, editedQuote;

    /**
     * Index and MMdd day of the quote on screen, carried only through saved instance state and
     * used by the set_viewed branch of pickQuote.
     */
    public Integer viewedQuote;
    public String viewedDate;

    public TextView quoteText;
    public ImageView editImageButton, favouriteButton, unfavouriteButton, copyButton, colorFilterButton, textBackground, youtubeButton;
    public ImageView backgroundImage;
    public LinearLayout buttonsLayout;

    /**
     * quotes is filled from R.array.quotes in onCreate; colorValue is the colour int resolved from
     * currentColor, the name stored under COLOR_KEY.
     */
    public String[] quotes;
    public int colorValue;
    public String currentColor;

    public SharedPreferences defaultPrefs;
    public SharedPreferences savedValuesPrefs;

    /**
     * Set true when the settings screen is opened and cleared in onPause.
     */
    public boolean openedSettings = false;
    /**
     * Keys in the saved_values file hold app state: quote index, day, counters, edit text, music
     * flag and background URI. COLOR_KEY and the notification keys are read from the default
     * preferences instead.
     */
    public static final String SAVED_VALUES_PREF = "saved_values";
    public static final String CURRENT_QUOTE_KEY = "current_quote";
    public static final String QUOTE_DATE_KEY = "quote_date";
    public static final String USE_NOTIFICATIONS_KEY = "use_notifications";
    public static final String TIME_NOTIFICATIONS_KEY = "time_notifications";
    public static final String USE_NOTIFICATIONS_2_KEY = "use_notifications_2";
    public static final String TIME_NOTIFICATIONS_2_KEY = "time_notifications_2";
    public static final String VIBRATE_NOTIFICATIONS_KEY = "vibrate_notifications";
    public static final String SOUND_NOTIFICATIONS_KEY = "sound_notifications";
    public static final String COLOR_KEY = "color";
    /**
     * Marker key whose presence means the one-time notification migration in onCreate has already
     * run.
     */
    public static final String NOTIFICATIONS_UPDATED_KEY = "notifications_updated_1410";
    public static final String EDIT_QUOTE_KEY = "edit_quote";
    public static final String ENABLE_MUSIC_KEY = "enable_music";
    public static final String QUOTE_COUNTER_RATE_KEY = "quote_counter_rate";
    public static final String EXIT_COUNTER_RATE_KEY = "EXIT_counter_rate";
    public static final String SAVED_BACKGROUND_KEY = "saved_background";

    /**
     * Page URL and page id from which getFacebookPageUrl builds either an app link or the web
     * address.
     */
    public static final String FACEBOOK_PAGE_URL = "https://www.facebook.com/ExamplePage";
    public static final String FACEBOOK_PAGE_ID = "ExamplePage";

    /**
     * Static pass-throughs that give code holding a MainActivity reference access to its private
     * methods and fields, each delegating directly to the instance.
     */
    public static InterstitialAd getInterstitialAd(MainActivity activity) {
        return activity.interstitialAd;
    }

    public static FavouritesManager getFavouritesManager(MainActivity activity) {
        return activity.favouritesManager;
    }

    public static TextView getQuoteTextView(MainActivity activity) {
        return activity.quoteText;
    }

    public static void shareQuote(MainActivity activity) {
        activity.shareQuote();
    }

    public static void showNextQuote(MainActivity activity) {
        activity.showNextQuote();
    }

    public static void showPreviousQuote(MainActivity activity) {
        activity.showPreviousQuote();
    }
    public static void openAppSettings(MainActivity activity) {
        activity.openAppSettings();
    }

    public static boolean hasStoragePermission(MainActivity activity) {
        return activity.hasWritePermission();
    }

    public static void requestMediaPermissions(MainActivity activity) {
        activity.requestMediaPermissions();
    }

    public static RelativeLayout getBottomBar(MainActivity activity) {
        return activity.bottomBar;
    }

    public static void updateFavouriteButtons(MainActivity activity, Boolean favourite) {
        activity.updateFavouriteButtons(favourite);
    }

    /**
     * Stores the flag on the activity and returns the same value.
     */
    public static boolean setOpenedSettings(MainActivity activity, boolean opened) {
        activity.openedSettings = opened;
        return opened;
    }

    /**
     * Keeps the caller's list itself as the cached favourites (the reference is assigned) and
     * returns it.
     */
    public static List setFavouriteQuotes(MainActivity activity, List favourites) {
        activity.favouriteQuotes = favourites;
        return favourites;
    }

    public static void showRationaleDialog(MainActivity activity) {
        activity.showRationaleDialog();
    }
    
    /**
     * Chooses an index for the given action, updates currentQuote and quoteDate, and returns the
     * quote text. forward and backwards wrap around; random picks uniformly from 0 to
     * maxQuoteIndex inclusive; set_viewed reuses the restored quote. Any other action advances by
     * one only when the day has changed.
     */
    private String pickQuote(String action){
        long t = System.currentTimeMillis();
        // Only month and day are compared, so a stored quoteDate matches the same day in any later
        // year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
        String today = sdf.format(t);
        Integer index;
        
        switch(action) {
        case "forward":
            quoteDate = today;
            // With 100 quotes (maxQuoteIndex 99), index 99 wraps to 0 and index 5 becomes 6.
            if (currentQuote < maxQuoteIndex) currentQuote++;
            else currentQuote = 0;
            index = currentQuote;
            break;
        case "backwards":
            quoteDate = today;
            // Wraps the other way: with 100 quotes, 0 becomes 99. A currentQuote of -1 also jumps
            // to the last index, since -1 > 0 is false.
            if (currentQuote > 0) currentQuote--;
            else currentQuote = maxQuoteIndex;
            index = currentQuote;
            break;
        case "random":
            Random r = new Random();
            quoteDate = today;
            // nextInt excludes its bound, hence the +1 so the last quote can be drawn.
            currentQuote = r.nextInt(maxQuoteIndex + 1);
            index = currentQuote;
            break;
        case "set_viewed":
            // On the first call of a new day, viewedQuote takes currentQuote, which this branch
            // never advances. Later calls on the same day keep returning the restored index.
            if (!today.equals(viewedDate)) {
                viewedQuote = currentQuote;
            }
            index = viewedQuote;
            viewedDate = today;
            break;
        default:
            // Advances once per calendar day and counts that as a viewed quote. A second resume on
            // the same day shows the same index. On first run currentQuote is -1 and moves to 0;
            // if today's MMdd happens to equal the default quoteDate, the index stays -1 and an
            // empty string is returned.
            if (!today.equals(quoteDate)) {
                quoteDate = today;
                if (currentQuote < maxQuoteIndex) currentQuote++;
                else currentQuote = 0;
                incrementQuoteCounter();
            }
            index = currentQuote;
            break;
        }
        // A negative index means no quote has been picked yet
        if (index >= 0) {
            return quotes[index];
        }
        return "";
    }

    /**
     * Handler for the previous button and right swipes. It resets the scroll so a long quote
     * starts at its top, counts the view and syncs the favourite icons with the new text.
     */
    private void showPreviousQuote(){
        quoteText.setText(pickQuote("backwards"));
        quoteText.scrollTo(0, 0);
        incrementQuoteCounter();
        updateFavouriteIcon();
    }
    
    /**
     * Handler for the next button and left swipes; it follows the same steps as showPreviousQuote
     * but moves forward.
     */
    private void showNextQuote(){
        quoteText.setText(pickQuote("forward"));
        quoteText.scrollTo(0, 0);
        incrementQuoteCounter();
        updateFavouriteIcon();
    }
    
    /**
     * Compares by displayed text, so a quote counts as a favourite only if the list holds that
     * exact string. A null list counts as not favourite.
     */
    private void updateFavouriteIcon(){
        updateFavouriteButtons(favouriteQuotes != null && favouriteQuotes.contains(quoteText.getText().toString()));
    }
    
    /**
     * Shows exactly one of the two buttons: the unfavourite one when the current quote is a
     * favourite, the favourite one otherwise.
     */
    private void updateFavouriteButtons(Boolean favourite) {
        if (favourite) {
            favouriteButton.setVisibility(View.GONE);
            unfavouriteButton.setVisibility(View.VISIBLE);
        } else {
            favouriteButton.setVisibility(View.VISIBLE);
            unfavouriteButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Stores the next 9:00 and 21:00 trigger times in the default preferences, with the enable
     * flag for each of the two notification slots. Sound and vibration are switched on too. Only
     * preferences are written here.
     */
    private void scheduleNotifications(Boolean enable1, Boolean enable2) {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        while (calendar.before(Calendar.getInstance())) calendar.add(Calendar.DATE, 1);
        SharedPreferences.Editor prefsEditor = defaultPrefs.edit();
        prefsEditor.putLong(TIME_NOTIFICATIONS_KEY, calendar.getTimeInMillis());
        prefsEditor.putBoolean(USE_NOTIFICATIONS_KEY, enable1);
        prefsEditor.putBoolean(SOUND_NOTIFICATIONS_KEY, true);
        prefsEditor.putBoolean(VIBRATE_NOTIFICATIONS_KEY, true);
        prefsEditor.apply();
        
        calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        while (calendar.before(Calendar.getInstance())) calendar.add(Calendar.DATE, 1);
        prefsEditor = defaultPrefs.edit();
        prefsEditor.putLong(TIME_NOTIFICATIONS_2_KEY, calendar.getTimeInMillis());
        prefsEditor.putBoolean(USE_NOTIFICATIONS_2_KEY, enable2);
        prefsEditor.apply();
    }

    /**
     * Opens the system app-details screen for this package. Request code 101 matches no branch in
     * onActivityResult, so its result is ignored.
     */
    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }
    
    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    private boolean hasWritePermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res = this.checkCallingOrSelfPermission(permission);
        return res == PackageManager.PERMISSION_GRANTED;
    }
    
    private void incrementQuoteCounter(){
        // Tests the count before incrementing. Counts 20, 40, 60 and so on trigger the rate
        // dialog, while 0, 15 and 19 do not. The new count is saved immediately.
        if (quoteCounter >= 15 && quoteCounter % 20 == 0) {
            new RateAppDialog(this).show();
        }
        quoteCounter++;
        SharedPreferences.Editor prefsEditor = savedValuesPrefs.edit();
        prefsEditor.putInt(QUOTE_COUNTER_RATE_KEY, quoteCounter);
        prefsEditor.apply();
    }

    /**
     * Clears every notification this app is showing, then sends an explicit broadcast to
     * NotificationServiceBroadcastReciever. Runs on every resume and after the migration in
     * onCreate.
     */
    private void resetNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        Intent intent = new Intent(this, NotificationServiceBroadcastReciever.class);
        sendBroadcast(intent, null);
    }

    /**
     * Shares the quote as an image. The screenshot in internal storage is exposed through the
     * FileProvider authority (package name plus .provider) with a read grant, and the share_footer
     * string is added as text.
     */
    private void shareQuote(){
        File image = captureScreenshot();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", image);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_footer));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.how_to_share)));
    }
    
    /**
     * Captures the window, crops it to the bounds of the fullscreen_content image and writes the
     * result to sili.png in the internal files directory. Each capture overwrites the previous
     * one.
     */
    private File captureScreenshot(){
        View decorView = getWindow().getDecorView();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                decorView.invalidate();
            }
        });
        // The six overlay views are hidden before the drawing cache is read, so the image holds
        // only the background and quote, then shown again. A new overlay added over the quote
        // needs adding to both the hide and show lists.
        View screen = decorView.getRootView();
        screen.setDrawingCacheEnabled(true);
        int[] location = new int[2];
        ImageView imageView = findViewById(R.id.fullscreen_content);
        imageView.getLocationInWindow(location);
        youtubeButton.setVisibility(View.INVISIBLE);
        buttonsLayout.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        topBar.setVisibility(View.INVISIBLE);
        copyButton.setVisibility(View.INVISIBLE);
        editImageButton.setVisibility(View.INVISIBLE);
        // Crops from the image's window-relative position, using the image's own width and height.
        Bitmap imageBitmap = Bitmap.createBitmap(screen.getDrawingCache(), location[0], location[1], imageView.getWidth(), imageView.getHeight());
        buttonsLayout.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
        editImageButton.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        youtubeButton.setVisibility(View.VISIBLE);
        File dir = new File(getFilesDir().getAbsolutePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // A fixed name means every share and every save starts from the same file.
        File file = new File(dir, "sili.png");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
            // A .nomedia file tells media scanners to skip this directory.
            new File(dir, ".nomedia").createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
    
    /**
     * Explains why storage access is needed. OK dismisses the dialog and opens app settings;
     * cancel only dismisses.
     */
    private void showRationaleDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.rationale_text));
        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                openAppSettings();
            }
        });
        alert.setNegativeButton(getString(R.string.time_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alert.show();
    }
    
    private void stopMusic(){
    }
    
    private void refreshMusic() {
        updateMusic();
    }
    
    /**
     * Calls stopMusic only while musicEnabled is false; when it is true nothing happens here.
     */
    private void updateMusic(){
        if (!musicEnabled) {
            stopMusic();
        }
    }

    /**
     * Check for permission to write to external media. Under Android M this will prompt for that permission if not set.
     *
     * @return true if we can write to external media.
     */
    public boolean ensureStoragePermission() {
        boolean granted = true;
        // On API 23 and above, a missing grant starts a request with code 1 and returns false
        // without waiting for the answer. Below 23 permissions are granted at install, so the
        // result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteExternalStoragePermission =
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {//如果 没有写sd卡权限

                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
                granted = false;
            }
        }
        return granted;
    }

    /**
     * Requests storage read and write plus camera together. Rationale prompts are passed over by
     * continuing the request. If any permission is permanently denied, a dialog that cannot be
     * cancelled offers app settings, with request code 1000.
     */
    private void requestMediaPermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();
                        // Check for permanent denial of any permission show alert dialog
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // Show alert dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("Change Permissions in Settings");
                            builder.setMessage(
                                    "\nClick SETTINGS to Manually Set"
                                            + "\nPermissions to use this app")
                                    .setCancelable(false)
                                    .setPositiveButton("SETTINGS",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(
                                                            android.provider.Settings
                                                                    .ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    Uri uri = Uri.fromParts(
                                                            "package",
                                                            getPackageName(), null);
                                                    intent.setData(uri);
                                                    startActivityForResult(intent, 1000);
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                })
                .onSameThread()
                .check();
    }


    //copy file
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        // Creates missing parent directories and an empty destination, then copies all source
        // bytes in one channel transfer starting at position 0. An existing destination is
        // overwritten.
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Maps the colour names stored under COLOR_KEY to resource colours; any other name falls back
     * to pink.
     */
    private int colorFromName(String color) {
        switch(color) {
        case "yellow":
            return getResources().getColor(R.color.newyellow);
        case "pink":
            return getResources().getColor(R.color.pink);
        case "blue":
            return getResources().getColor(R.color.blue);
        case "black":
            return getResources().getColor(R.color.black);
        }
        return getResources().getColor(R.color.pink);
    }

    // Picks the Facebook app link if the app is installed, else the web page
    private String getFacebookPageUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Installed versions from 3002850 up get the facewebmodal link carrying the page URL;
            // older ones get the page-id link. NameNotFoundException means the app is not
            // installed.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + FACEBOOK_PAGE_URL;
            }
            return "fb://page/" + FACEBOOK_PAGE_ID;
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_PAGE_URL;
        }
    }

    //save image to SD card
    public void saveQuoteImage(){

        // Capture into internal storage first, then copy the PNG out to the public Pictures
        // subfolder.
        File screenShot = captureScreenshot();

        //create new file directory object
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Simplify Life Quotes");
        //if the directory does not exists, create it
        if(!directory.exists())
            directory.mkdirs();

        //format the date (for the image name)
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        Date now=new Date();
        String date=formatter.format(now);
        //create the image file
        File file = new File(directory, "Quote_"+date+".png");

        try {
            MainActivity.copyFile(screenShot, file);
        } catch (IOException e) {
            Toast.makeText(this, getResources().getString(R.string.error_saving_file), Toast.LENGTH_SHORT).show();
            return;
        }
        //scan the folder for the new image (make it appear in other apps)
        try
        {
            MediaScannerConnection.scanFile(this,
                    new String[] { file.getAbsolutePath() },
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

            // Also announces the file through the older scan-file broadcast, using a content URI
            // from the same authority. Any exception in this block shows the error toast, although
            // the copy has already been written.
            Uri savedUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider",file);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));

            Toast.makeText(this,
                    getResources().getString(R.string.file_saved) + " " + file.getName(),
                    Toast.LENGTH_SHORT).show();
        }
        catch(Exception e)
        {
            Toast.makeText(this,
                    getResources().getString(R.string.error_saving_file),
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    // Horizontal swipes switch to the next or previous quote
    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A fling must exceed these horizontal thresholds: 100 pixels of travel and 100 pixels per
         * second.
         */
        public static final int MIN_DISTANCE = 100;
        public static final int MIN_VELOCITY = 100;

        /**
         * Down, double-tap and scroll report nothing handled; only onFling can report a gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        /**
         * Counts a fling only when horizontal travel beats vertical and both distance and speed
         * pass 100. For example, 150 px left and 40 px down at 800 px/s calls onSwipeLeft, while
         * 90 px left is ignored.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)
                        && Math.abs(diffX) > MIN_DISTANCE
                        && Math.abs(velocityX) > MIN_VELOCITY) {

                    if (diffX > 0) {
                        result = onSwipeRight();
                    } else {
                        result = onSwipeLeft();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

    }
    /**
     * Left swipe moves forward and right swipe moves back, like the next and prev buttons; both
     * report the gesture as consumed.
     */
    public boolean onSwipeLeft() {
        showNextQuote();
        return true;
    }
    public boolean onSwipeRight() {
        showPreviousQuote();
        return true;
    }

    /**
     * Built with the swipe listener when the activity instance is constructed, before onCreate.
     */
    public final GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener());

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The superclass always dispatches first, so buttons and the scrolling text still receive
        // every event. The detector then sees the same stream, and its result becomes the return
        // value.
        super.dispatchTouchEvent(e);
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Passes the base context through ContextHelper.wrap before the superclass stores it.
        super.attachBaseContext(ContextHelper.wrap(base));
    }

    /**
     * The top and bottom bars are hidden during screenshots. colorIndex is the theme the colour
     * button applies next: 1 yellow, 2 pink, 3 blue, 4 black.
     */
    public RelativeLayout bottomBar, topBar;
    public int colorIndex = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three flows. A finished crop opens the image editor with the cropped URI as a
        // string. A crop error shows a toast. A successful request code 1 sends the returned image
        // into uCrop, writing destination.jpg in the cache directory; that crop comes back here as
        // REQUEST_CROP.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            try {
                Uri resultUri = UCrop.getOutput(data);
                Intent intent = new Intent(this, ActivityImageEditor.class);
                intent.putExtra("imageUri", resultUri.toString());
                data.putExtra("text", editedQuote);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Toast.makeText(this, getResources().getString(R.string.crop_error), Toast.LENGTH_SHORT).show();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                UCrop.of(data.getData(), Uri.fromFile(new File(getCacheDir(), "destination.jpg")))
                        .start(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, then the default back handling runs.
        finishAffinity();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for storage access before the layout is set; the answer is not awaited.
        ensureStoragePermission();

        setContentView(R.layout.activity_main_ads_new);

        editImageButton = findViewById(R.id.edit_image);
        youtubeButton = findViewById(R.id.youTubeBtn);

        // With nothing stored, the defaults leave only the black flag true.
        yellowColorPrefs = this.getSharedPreferences ("yellowcolor", Context.MODE_PRIVATE);
        yellowSelected = yellowColorPrefs.getBoolean("yellowcolor", false);
        pinkColorPrefs = this.getSharedPreferences ("pinkcolor", Context.MODE_PRIVATE);
        pinkSelected = pinkColorPrefs.getBoolean("pinkcolor", false);
        blueColorPrefs = this.getSharedPreferences ("bluecolor", Context.MODE_PRIVATE);
        blueSelected = blueColorPrefs.getBoolean("bluecolor", false);
        blackColorPrefs = this.getSharedPreferences ("blackcolor", Context.MODE_PRIVATE);
        blackSelected = blackColorPrefs.getBoolean("blackcolor", true);

        // The app config is loaded, refreshed and applied in that order before any ad setup.
        AppConfigurator.getInstance().load(this);
        AppConfigurator.getInstance().refresh(this);
        AppConfigurator.getInstance().apply(this);

        getActionBar().hide();

        // Starts the mobile ads SDK with the app id before the interstitial is created.
        MobileAds.initialize(this, getResources().getString(R.string.appid));

        adContainer = findViewById(R.id.adView);
        adText = findViewById(R.id.adtext);
        // The banner comes from the Audience Network library and is asked to load before it is
        // attached to the adView container.
        AdView bannerAdView = new AdView(this, getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        bannerAdView.loadAd();
        adContainer.addView(bannerAdView);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialAdMainActivity));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Each close triggers a fresh request, so the next tap of the ad button can show an ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                getInterstitialAd(MainActivity.this).loadAd(adRequest);
            }
        });

        backgroundImage = findViewById(R.id.fullscreen_content);
        backgroundImage.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            }
        });
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        savedValuesPrefs = getSharedPreferences(SAVED_VALUES_PREF, MODE_PRIVATE);

        // One-time migration of the old third notification setting
        if (!savedValuesPrefs.contains(NOTIFICATIONS_UPDATED_KEY)) {
            SharedPreferences.Editor prefsEditor = savedValuesPrefs.edit();
            prefsEditor.putBoolean(NOTIFICATIONS_UPDATED_KEY, true);
            prefsEditor.apply();

            if (defaultPrefs.getBoolean("use_notifications_3", false)) {
                if (!defaultPrefs.getBoolean("use_notifications_2", false)) {
                    prefsEditor = defaultPrefs.edit();
                    prefsEditor.putLong(TIME_NOTIFICATIONS_2_KEY, defaultPrefs.getLong("time_notifications_3", 0));
                    prefsEditor.putBoolean(USE_NOTIFICATIONS_2_KEY, true);
                    prefsEditor.apply();
                } else {
                    Toast.makeText(MainActivity.this, "Your notification settings were updated", Toast.LENGTH_LONG).show();
                }
                resetNotifications();
            }
        }
        // Music stays off when the key is absent.
        boolean enableMusic = savedValuesPrefs.contains(ENABLE_MUSIC_KEY) ? savedValuesPrefs.getBoolean(ENABLE_MUSIC_KEY, false) : false;
        if (enableMusic) {
            musicEnabled = true;
        }
        // Runs only while no first-slot time is stored: morning slot on, evening slot off.
        if (!defaultPrefs.contains(TIME_NOTIFICATIONS_KEY)) {
            scheduleNotifications(true, false);
        }

        favouritesManager = new FavouritesManager();

        buttonsLayout = findViewById(R.id.buttons);
        bottomBar = findViewById(R.id.bottombar);
        topBar = findViewById(R.id.topbar);
        colorFilterButton = findViewById(R.id.color_filter);
        textBackground = findViewById(R.id.txt_bg);
        // Counts every creation, recreations included. Counts 3, 6, 9 and so on show the exit ad
        // prompt; the count is saved in onPause.
        if (savedValuesPrefs.contains(EXIT_COUNTER_RATE_KEY)) {
            launchCounter = savedValuesPrefs.getInt(EXIT_COUNTER_RATE_KEY, 0);
        } else launchCounter = 0;
        launchCounter++;
        if ((launchCounter % 3) == 0) {
            new ExitAdPrompt(this).show();
        }

        ImageView settingsButton = findViewById(R.id.action_settings);
        settingsButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Marks settings as opened before starting Preferences; onPause clears the mark.
                openedSettings = true;
                Intent intent = new Intent(MainActivity.this, Preferences.class);

                startActivity(intent);
            }
        });

        // Applies the stored theme. Yellow, pink and blue are checked in that order; otherwise the
        // black styling is applied.
        if (yellowSelected) {
            colorFilterButton.setImageResource(R.drawable.newmoreapp);
            settingsButton.setImageResource(R.drawable.newsetting);
            textBackground.setImageResource(R.drawable.newassetbg);
            bottomBar.setBackground(getResources().getDrawable(R.drawable.yellobottom));
        } else if (pinkSelected) {
            colorFilterButton.setImageResource(R.drawable.newmoreapp2);
            settingsButton.setImageResource(R.drawable.newsetting2);
            textBackground.setImageResource(R.drawable.newassetbg2);
            bottomBar.setBackground(getResources().getDrawable(R.drawable.pinkbottom));
        } else if (blueSelected) {
            colorFilterButton.setImageResource(R.drawable.newmoreapp1);
            settingsButton.setImageResource(R.drawable.newsetting1);
            textBackground.setImageResource(R.drawable.newassetbg1);
            bottomBar.setBackground(getResources().getDrawable(R.drawable.bluebottom));
        } else if (blackSelected = true) {
            colorFilterButton.setImageResource(R.drawable.newmoreapp3);
            settingsButton.setImageResource(R.drawable.newsetting3);
            textBackground.setImageResource(R.drawable.newassetbg3);
            bottomBar.setBackground(getResources().getDrawable(R.drawable.blackbottom));
        }

        colorFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handled click writes all four colour flags, restyles four views and
                // advances colorIndex. Case 4 sets it to 0 so the increment wraps to 1. The cycle
                // starts at yellow whatever theme was restored, and values outside 1 to 4 return
                // without changes.
                switch (colorIndex) {
                    case 1:
                        yellowColorPrefs.edit().putBoolean("yellowcolor", true).apply();
                        pinkColorPrefs.edit().putBoolean("pinkcolor", false).apply();
                        blueColorPrefs.edit().putBoolean("bluecolor", false).apply();
                        blackColorPrefs.edit().putBoolean("blackcolor", false).apply();

                        colorFilterButton.setImageResource(R.drawable.newmoreapp);
                        settingsButton.setImageResource(R.drawable.newsetting);
                        textBackground.setImageResource(R.drawable.newassetbg);
                        bottomBar.setBackground(getResources().getDrawable(R.drawable.yellobottom));
                        break;
                    case 2:
                        yellowColorPrefs.edit().putBoolean("yellowcolor", false).apply();
                        pinkColorPrefs.edit().putBoolean("pinkcolor", true).apply();
                        blueColorPrefs.edit().putBoolean("bluecolor", false).apply();
                        blackColorPrefs.edit().putBoolean("blackcolor", false).apply();

                        colorFilterButton.setImageResource(R.drawable.newmoreapp2);
                        settingsButton.setImageResource(R.drawable.newsetting2);
                        textBackground.setImageResource(R.drawable.newassetbg2);
                        bottomBar.setBackground(getResources().getDrawable(R.drawable.pinkbottom));
                        break;
                    case 3:
                        yellowColorPrefs.edit().putBoolean("yellowcolor", false).apply();
                        pinkColorPrefs.edit().putBoolean("pinkcolor", false).apply();
                        blueColorPrefs.edit().putBoolean("bluecolor", true).apply();
                        blackColorPrefs.edit().putBoolean("blackcolor", false).apply();

                        colorFilterButton.setImageResource(R.drawable.newmoreapp1);
                        settingsButton.setImageResource(R.drawable.newsetting1);
                        textBackground.setImageResource(R.drawable.newassetbg1);
                        bottomBar.setBackground(getResources().getDrawable(R.drawable.bluebottom));
                        break;
                    case 4:
                        yellowColorPrefs.edit().putBoolean("yellowcolor", false).apply();
                        pinkColorPrefs.edit().putBoolean("pinkcolor", false).apply();
                        blueColorPrefs.edit().putBoolean("bluecolor", false).apply();
                        blackColorPrefs.edit().putBoolean("blackcolor", true).apply();

                        colorFilterButton.setImageResource(R.drawable.newmoreapp3);
                        settingsButton.setImageResource(R.drawable.newsetting3);
                        textBackground.setImageResource(R.drawable.newassetbg3);
                        bottomBar.setBackground(getResources().getDrawable(R.drawable.blackbottom));
                        colorIndex = 0;
                        break;
                    default:
                        return;
                }
                colorIndex++;
            }
        });

        ImageButton saveButton = findViewById(R.id.action_save);
        // Saves the image only after Dexter reports the write grant. A permanent denial shows the
        // rationale dialog; a plain denial does nothing.
        saveButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                Dexter.withActivity(MainActivity.this)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                // permission is granted, save the quote image
                                saveQuoteImage();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                if (response.isPermanentlyDenied()) {
                                    // navigate user to app settings
                                    showRationaleDialog();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });

        ImageButton adsButton = findViewById(R.id.action_ad);
        adsButton.setOnClickListener(v -> {
            // Shows the interstitial only when one has finished loading; otherwise a toast says it
            // is not ready.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Toast.makeText(MainActivity.this, "Ad not loaded yet", Toast.LENGTH_SHORT).show();
            }
        });

        youtubeButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
            startActivity(intent);
        });

        editImageButton.setOnClickListener(v -> {
            // The quote text is kept in three places for the editor flow: the EDIT_QUOTE_KEY
            // preference, editedQuote and the static SharedQuoteHolder.quote.
            SharedPreferences.Editor prefsEditor = savedValuesPrefs.edit();
            prefsEditor.putString(EDIT_QUOTE_KEY, quoteText.getText().toString());
            prefsEditor.apply();
            editedQuote = quoteText.getText().toString();
            SharedQuoteHolder.quote = quoteText.getText().toString();
            // Inside the lambda, this is the activity, so each helper listener receives
            // MainActivity and the dialog. Back presses and outside touches do not cancel the
            // dialog.
            Dialog dialog = new Dialog(MainActivity.this, R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.select_any);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            ImageView closeButton = dialog.findViewById(R.id.close);
            closeButton.setOnClickListener(new DialogCloseListener(this, dialog));

            ImageView picturesButton = dialog.findViewById(R.id.imgdata);
            ImageView galleryButton = dialog.findViewById(R.id.galleryimg);

            picturesButton.setOnClickListener(new DialogImageListener(this, dialog));

            galleryButton.setOnClickListener(new DialogGalleryListener(this, dialog));

            dialog.show();
        });
        ImageButton instagramButton = findViewById(R.id.action_instagram);
        instagramButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplepage/"));
            startActivity(intent);
        });

        // Button listeners
		ImageView button = findViewById(R.id.next);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showNextQuote();
			}
		});
		
		button = findViewById(R.id.prev);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPreviousQuote();
			}
		});
		
		button = findViewById(R.id.share);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareQuote();
			}
		});
		
		unfavouriteButton =  findViewById(R.id.unfavourite);
        // Both toggles act on the displayed text, then reload the cached list from
        // FavouritesManager so updateFavouriteIcon sees the change.
        unfavouriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                favouritesManager.removeFavourite(MainActivity.this, quoteText.getText().toString());
                updateFavouriteButtons(false);
                setFavouriteQuotes(MainActivity.this, favouritesManager.getFavourites(MainActivity.this));
            }
        });

		favouriteButton =  findViewById(R.id.favourite);
		favouriteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				favouritesManager.addFavourite(MainActivity.this, quoteText.getText().toString());
                updateFavouriteButtons(true);
                setFavouriteQuotes(MainActivity.this, favouritesManager.getFavourites(MainActivity.this));
			}
		});

        copyButton =  findViewById(R.id.copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("SiLi quote", quoteText.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(MainActivity.this,getString(R.string.quote_copied),Toast.LENGTH_SHORT).show();
            }
        });
		
		// quoteText is assigned here, after the listeners that read it were set. Those listeners
		// only run after onCreate returns, so the field is set by then.
		quoteText = findViewById(R.id.quote_text);
        String fontPath = "fonts/quote_font.ttf";
        // createFromAsset throws if the font file is not in the assets.
        Typeface font = Typeface.createFromAsset(getAssets(), fontPath);
        quoteText.setTypeface(font);
        // Lets a long quote scroll inside its view; the next and previous handlers scroll it back
        // to the top.
        quoteText.setMovementMethod(new ScrollingMovementMethod());

        // Touches on the quote text reach the detector through dispatchTouchEvent, so swiping over
        // the scrolling text also changes quotes. Feeding it here as well would mix the text's own
        // coordinates into the same gesture and spoil the fling.

        
        quotes = getResources().getStringArray(R.array.quotes);
        // The array must be non-empty for the wrap-around in pickQuote to give a valid index.
        maxQuoteIndex = quotes.length - 1;

        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Sets ViewConfiguration's private sHasPermanentMenuKey field to false by reflection;
            // any failure is ignored.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        }
        catch (Exception ex) {
        }
	}

    /**
     * Theme flags read from the four colour preference files in onCreate.
     */
    public boolean blueSelected, blackSelected, pinkSelected, yellowSelected;
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the viewed quote and day only when they were saved, which sends onResume down
        // the set_viewed path. Then the music flag is reapplied.
        if (savedInstanceState.containsKey("viewed_quote")) {
            viewedQuote = savedInstanceState.getInt("viewed_quote");
            viewedDate = savedInstanceState.getString("viewed_date");
        }
        if (savedInstanceState.containsKey("music")) {
            musicEnabled = savedInstanceState.getBoolean("music");
            refreshMusic();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Another interstitial request on every resume, on top of the reload after each close.
        interstitialAd.loadAd(new AdRequest.Builder().build());


        // Colour name from the default preferences, or yellow when it is unset.
        if (defaultPrefs.contains(COLOR_KEY)) {
            currentColor = defaultPrefs.getString(COLOR_KEY, "yellow");
        } else currentColor = "yellow";
        colorValue = colorFromName(currentColor);
        applyImageScale(colorValue);
        for (ImageButton imageButton : colorButtons) {
            imageButton.setColorFilter(colorValue);
        }
        if (savedValuesPrefs.contains(QUOTE_COUNTER_RATE_KEY)) {
            quoteCounter = savedValuesPrefs.getInt(QUOTE_COUNTER_RATE_KEY, 0);
        } else quoteCounter = 0;
        // -1 marks that no quote is saved, so the daily rule in pickQuote moves to index 0.
        if (savedValuesPrefs.contains(CURRENT_QUOTE_KEY)) {
            currentQuote = savedValuesPrefs.getInt(CURRENT_QUOTE_KEY, 0);
        } else currentQuote = -1;
        if (savedValuesPrefs.contains(QUOTE_DATE_KEY)) {
            quoteDate = savedValuesPrefs.getString(QUOTE_DATE_KEY, "0101");
        } else {
            quoteDate = "0101";
        }

        favouriteQuotes = favouritesManager.getFavourites(MainActivity.this);

        // viewedQuote is non-null only after onRestoreInstanceState; otherwise the daily rule
        // picks the quote.
        if (viewedQuote != null) {
            quoteText.setText(pickQuote("set_viewed"));
        } else {
            quoteText.setText(pickQuote(""));
        }
        updateFavouriteIcon();


        refreshMusic();
		// Shown notifications are cleared and the receiver is notified on every resume.
		resetNotifications();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                String backgroundUriString = savedValuesPrefs.getString(SAVED_BACKGROUND_KEY, "");
                // When a background URI is stored, the persistable read grant is taken and the
                // image is shown stretched to fill with its colour filter removed. If the grant or
                // load throws, the default FIT_END scaling is restored.
                if (!backgroundUriString.equals("")) {
                    Uri backgroundUri = Uri.parse(backgroundUriString);
                    getContentResolver().takePersistableUriPermission(backgroundUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    backgroundImage.setImageURI(backgroundUri);
                    backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    backgroundImage.clearColorFilter();
                }
            } catch (Exception e) {
                applyImageScale(colorValue);
            }
        }
    }
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
        // A viewed quote is saved only once one exists, so a fresh activity keeps the daily rule.
        if (viewedQuote != null) {
            savedInstanceState.putInt("viewed_quote", viewedQuote);
            savedInstanceState.putString("viewed_date", viewedDate);
        }
        savedInstanceState.putBoolean("music", musicEnabled);
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }
	
	@Override
	public void onPause() {
        super.onPause();
        // Saves the quote index, its day and the launch count for the next onResume and onCreate,
        // then asks every placed QuotesWidget to update.
        SharedPreferences.Editor prefsEditor = savedValuesPrefs.edit();
        prefsEditor.putInt(CURRENT_QUOTE_KEY, currentQuote);
        prefsEditor.putInt(EXIT_COUNTER_RATE_KEY, launchCounter);
        prefsEditor.putString(QUOTE_DATE_KEY, quoteDate);
        prefsEditor.apply();

        // Update widget
        Intent intent = new Intent(this, QuotesWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Collects the ids of all placed widgets of this provider for the explicit update
        // broadcast.
        int[] widgetIds = AppWidgetManager.getInstance(getApplication())
            .getAppWidgetIds(new ComponentName(getApplication(), QuotesWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        sendBroadcast(intent);
        
        openedSettings = false;
    }

    @Override
	public void onDestroy() {
        super.onDestroy();
        stopMusic();
	}
	
	@Override
	public void onStop() {
        super.onStop();
    }


    private void applyImageScale(
        int color)
    {
        // Anchors the background image to the end of its view with FIT_END scaling.
        backgroundImage.setScaleType( ImageView.ScaleType.FIT_END );
    }


    /**
     * Binds the headline, call-to-action and icon views to the app-install ad's assets;
     * setNativeAd runs after they are bound. A missing icon hides the view but keeps its space.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {

        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        if (nativeAppInstallAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            adView.getIconView().setVisibility(View.VISIBLE);
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable());
        }


        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Binds the headline, call-to-action and logo views for a content ad; setNativeAd runs last. A
     * missing logo is made invisible but keeps its layout space.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }
}
