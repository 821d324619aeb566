/*
 * Robolectric tests that start MainActivity through its real lifecycle and check what a user would
 * see: the daily quote and paging, favourites, sharing and saving, themes, the edit flow,
 * backgrounds, notification defaults and the prompts. State passes between steps only through
 * SharedPreferences, files and static holders, so setUp clears the statics and each test seeds the
 * prefs it relies on. Small helpers wrap launching, relaunching, clicking and draining the main
 * looper, so each test reads as a sequence of user actions.
 */
package com.alvania.simplifylife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;
import androidx.core.content.FileProvider;
import app.core.helpers.SharedQuoteHolder;
import com.alvania.simplifylife.newedit.*;
import com.karumi.dexter.*;
import com.yalantis.ucrop.UCrop;
import java.io.*;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The launcher screen's jobs, driven through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once from resources, so the indices in the assertions match what MainActivity pages
     * through.
     */
    private final String[] quotes = app.getResources().getStringArray(R.array.quotes);
    private final int last = quotes.length - 1;
    /**
     * The same MMdd form MainActivity stores as quote_date, so seeding it makes the stored quote
     * count as today's.
     */
    private final String today = day(System.currentTimeMillis());
    private static final String SV = "saved_values";

    @Before
    public void setUp() {
        // Dexter keeps a static instance; clearing it keeps a permission request from an earlier
        // test from carrying over into this one.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        // FileProvider caches its roots per process, but each test has new temp folders
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // A static survives between tests in one JVM, and the edit test asserts on its value.
        SharedQuoteHolder.quote = "";
    }

    /**
     * Month and day only; for example, 7 March gives "0307".
     */
    private static String day(long ms) { return new SimpleDateFormat("MMdd").format(ms); }
    /**
     * Runs every task queued on the main looper whose time has come.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    private SharedPreferences prefs(String name) { return app.getSharedPreferences(name, Context.MODE_PRIVATE); }
    private SharedPreferences defaults() { return PreferenceManager.getDefaultSharedPreferences(app); }
    private static String text(Activity a) { return ((TextView) a.findViewById(R.id.quote_text)).getText().toString(); }
    private void shows(Activity a, int i) { assertEquals(quotes[i], text(a)); }
    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }
    /**
     * getNextStartedActivity removes the intent it returns, so each call checks a different start.
     */
    private static String started(Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }

    /**
     * Exactly one of the two icons shows: favourite while the quote is unmarked, unfavourite once
     * it is marked.
     */
    private static void favourite(Activity a, boolean is) {
        assertEquals(is ? View.GONE : View.VISIBLE, a.findViewById(R.id.favourite).getVisibility());
        assertEquals(is ? View.VISIBLE : View.GONE, a.findViewById(R.id.unfavourite).getVisibility());
    }

    /** Runs what a click queued; a task that keeps re-posting itself never lets the looper idle. */
    private static void settle() {
        var main = shadowOf(Looper.getMainLooper());
        // Example: a click that queues a task which posts two more is done after three runs; a
        // task still re-posting after 50 runs fails the assertion instead of hanging.
        for (int i = 0; i < 50 && !main.isIdle(); i++) main.runOneTask();
        assertTrue(main.isIdle());
    }

    /**
     * commit writes synchronously, so the activity launched next reads these values.
     */
    private void stored(int quote, String date) { prefs(SV).edit().putInt("current_quote", quote).putString("quote_date", date).commit(); }

    private ActivityController<MainActivity> launch() {
        // setup runs create, start, resume and makes the window visible before the looper is
        // drained.
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c;
    }

    private ActivityController<MainActivity> relaunch(ActivityController<MainActivity> c) {
        // Full teardown before a fresh instance, so anything shown after relaunch has to come from
        // stored state, not from fields.
        c.pause().stop().destroy();
        return launch();
    }

    private static void fling(Activity a, float x, float y, float dx) {
        var t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Sends DOWN, three MOVEs and an UP 10 ms apart, spreading dx evenly: dx -300 from x gives
        // x-75, x-150, x-225, x-300, about 7500 px/s.
        for (int i = 1; i <= 4; i++)
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        idle();
    }

    @Test
    public void dailyQuoteMovesOnOncePerDayAndIsPersisted() {
        // Subtracting 86,400,000 ms, one day, gives a quote_date that no longer matches today.
        var yesterday = day(System.currentTimeMillis() - 86_400_000L);
        stored(3, yesterday);
        var c = launch();
        // A stale date advances the stored index by one: 3 becomes 4.
        shows(c.get(), 4);
        c = relaunch(c);
        // A relaunch on the same day keeps 4, and the new date has been written back.
        assertEquals(4, prefs(SV).getInt("current_quote", -1));
        assertEquals(today, prefs(SV).getString("quote_date", ""));
        shows(c.get(), 4);
        stored(last, yesterday);
        // From the last index, a new day wraps to 0.
        shows(launch().get(), 0);
    }

    @Test
    public void buttonsAndSwipesStepThroughQuotesWrappingAtBothEnds() {
        // Starts on the last quote with today's date, so launching does not advance it.
        stored(last, today);
        var a = launch().get();
        // next from last wraps to 0, and prev from 0 wraps back to last.
        click(a, R.id.next);
        shows(a, 0);
        click(a, R.id.prev);
        shows(a, last);
        click(a, R.id.prev);
        shows(a, last - 1);
        View q = a.findViewById(R.id.quote_text);
        int[] at = new int[2];
        q.getLocationInWindow(at);
        // A leftward fling starting 150 px right of the text's centre moves forward, like next.
        fling(a, at[0] + q.getWidth() / 2f + 150, at[1] + q.getHeight() / 2f, -300); // over the quote text
        shows(a, last);
        // A rightward fling at a fixed point near the top-left of the window moves back, like
        // prev.
        fling(a, 100, 20, 300);
        shows(a, last - 1);
    }

    @Test
    public void favouriteIconFollowsTheQuoteAndSurvivesRestart() {
        stored(2, today);
        var c = launch();
        var a = c.get();
        favourite(a, false);
        click(a, R.id.favourite);
        favourite(a, true);
        // Stepping to quote 3 shows it unmarked and stepping back shows 2 marked again, so the
        // icon is recomputed for each quote.
        click(a, R.id.next);
        favourite(a, false);
        click(a, R.id.prev);
        favourite(a, true);
        // After a full relaunch the mark can only come from stored data.
        c = relaunch(c);
        favourite(c.get(), true);
        click(c.get(), R.id.unfavourite);
        favourite(c.get(), false);
        // Unmarking is stored too: the next relaunch still shows the quote unmarked.
        favourite(relaunch(c).get(), false);
    }

    @Test
    public void shareWritesTheScreenAndOffersItThroughTheProvider() {
        var a = launch().get();
        click(a, R.id.share);
        settle();
        var chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, whose stream must be the provider URI for
        // sili.png in the files directory, and that file must decode as an image.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.alvania.simplifylife.provider/files/sili.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertNotNull(BitmapFactory.decodeFile(new File(a.getFilesDir(), "sili.png").getPath()));
        // The button bar ends visible once sharing has run.
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttons).getVisibility());
    }

    @Test
    public void saveWritesAPngOnceStorageIsGranted() throws IOException {
        // With the permission granted up front, the save click goes ahead without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device, Pictures lies under the external storage root
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        var a = launch().get();
        var folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Simplify Life Quotes");
        // Only the parent is created, so the plain file below can take the folder's path.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the folder belongs: the copy fails and says so
        click(a, R.id.action_save);
        settle();
        assertEquals(a.getString(R.string.error_saving_file), ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());
        // With the blocking file gone, the same button now creates the folder and writes one
        // decodable image.
        click(a, R.id.action_save);
        settle();
        var files = folder.listFiles();
        assertEquals(1, files.length);
        assertNotNull(BitmapFactory.decodeFile(files[0].getPath()));
        // The success toast names the file that was written.
        assertEquals(a.getString(R.string.file_saved) + " " + files[0].getName(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithPermanentlyDeniedStorageShowsTheRationale() {
        // With the permission denied, the save click goes through Dexter, which starts
        // DexterActivity.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        var a = launch().get();
        click(a, R.id.action_save);
        idle();
        // The started intent is used to build DexterActivity by hand, because Robolectric only
        // records the start and does not run it.
        var d = Robolectric.buildActivity(DexterActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idle();
        // Feeding a denial result makes Dexter report it, and MainActivity answers with the
        // rationale alert.
        d.onRequestPermissionsResult(42, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        idle();
        var dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.rationale_text), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void colourButtonCyclesThemesAndTheChoiceIsRestored() {
        var c = launch();
        var a = c.get();
        // Each theme has its own prefs file holding one boolean of the same name; the two arrays
        // are parallel.
        String[] files = {"yellowcolor", "pinkcolor", "bluecolor", "blackcolor"};
        int[] icons = {R.drawable.newmoreapp, R.drawable.newmoreapp2, R.drawable.newmoreapp1, R.drawable.newmoreapp3};
        // Before any tap, the icon is the one paired with blackcolor.
        assertEquals(icons[3], icon(a));
        for (int tap = 0; tap < 6; tap++) {
            click(a, R.id.color_filter);
            // Tap t turns on only files[t % 4]; the sixth tap, t = 5, lands on index 1, pinkcolor,
            // after wrapping past the fourth.
            for (int j = 0; j < 4; j++) assertEquals(j == tap % 4, prefs(files[j]).getBoolean(files[j], false));
            assertEquals(icons[tap % 4], icon(a));
        }
        // A relaunch restores the icon of the last choice, index 1.
        assertEquals(icons[1], icon(relaunch(c).get()));
    }

    private static int icon(Activity a) {
        // getCreatedFromResId gives the resource id Robolectric recorded when the drawable was
        // loaded.
        return shadowOf(((ImageView) a.findViewById(R.id.color_filter)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void copySettingsLinksAndAdButtons() {
        var a = launch().get();
        click(a, R.id.copy);
        // Copy puts the shown quote text on the clipboard as its first item.
        assertEquals(text(a), a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.quote_copied), ShadowToast.getTextOfLatestToast());
        click(a, R.id.action_settings);
        assertEquals(Preferences.class.getName(), started(a));
        click(a, R.id.youTubeBtn);
        // The two link buttons start view intents whose data strings must match exactly.
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", shadowOf(a).getNextStartedActivity().getDataString());
        click(a, R.id.action_instagram);
        assertEquals("https://www.instagram.com/examplepage/", shadowOf(a).getNextStartedActivity().getDataString());
        click(a, R.id.action_ad);
        // With no interstitial loaded, the ad button falls back to a toast.
        assertEquals("Ad not loaded yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editDialogLeadsToPicturesOrGalleryCropAndEditor() {
        // Storage is granted so the gallery button opens the picker instead of requesting
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        var a = launch().get();
        click(a, R.id.edit_image);
        var d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The close control hides the dialog without starting anything.
        d.findViewById(R.id.close).performClick();
        assertFalse(d.isShowing());
        click(a, R.id.edit_image);
        // The pictures control closes the dialog and starts WallpaperActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgdata).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(WallpaperActivity.class.getName(), started(a));
        click(a, R.id.edit_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryimg).performClick();
        var pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Feeds a picked image back under request code 1, which has to start uCrop for a result.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        var crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        var out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Returns the output URI that uCrop was given, as a finished crop would.
        a.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        var editor = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityImageEditor.class.getName(), editor.getComponent().getClassName());
        // The editor gets the crop's file URI as a string extra, while the shown quote travels
        // separately through SharedQuoteHolder.
        assertEquals(Uri.fromFile(new File(a.getCacheDir(), "destination.jpg")).toString(), editor.getStringExtra("imageUri"));
        assertEquals(text(a), SharedQuoteHolder.quote);
    }

    @Test
    public void chosenBackgroundShowsOnTheMainScreen() {
        var c = launch();
        ImageView bg = c.get().findViewById(R.id.fullscreen_content);
        // Paused so that the later resume mirrors returning from SelectBackgroundActivity.
        c.pause();
        var uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A12");
        var png = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver serves a 6 by 4 pixel PNG for this URI, so loading it succeeds.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        var s = Robolectric.buildActivity(SelectBackgroundActivity.class).setup().get();
        s.findViewById(R.id.pickBackground).performClick();
        int request = shadowOf(s).getNextStartedActivityForResult().requestCode;
        // The request code is read from the activity's own start, so the test does not depend on
        // its value.
        s.onActivityResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        c.resume();
        idle();
        // After resume, the main background is stretched to fill the view with FIT_XY.
        assertEquals(ImageView.ScaleType.FIT_XY, bg.getScaleType());
        assertEquals(uri, ReflectionHelpers.getField(bg, "mUri")); // kept only when the image loaded
    }

    @Test
    public void firstLaunchStoresNotificationDefaultsAndPauseUpdatesTheWidget() {
        var c = launch();
        // The first launch turns slot 1 on and leaves slot 2 off.
        assertTrue(defaults().getBoolean("use_notifications", false));
        assertFalse(defaults().getBoolean("use_notifications_2", true));
        long at = defaults().getLong("time_notifications", 0), now = System.currentTimeMillis();
        assertEquals("09:00:00", new SimpleDateFormat("HH:mm:ss").format(at));
        assertTrue(at > now - 5_000 && at <= now + 25 * 3_600_000L); // the next 9:00 (a DST day has 25 h)
        // Exactly one broadcast to the receiver was sent at launch, the one that schedules the
        // alarms.
        assertEquals(1L, sent(NotificationServiceBroadcastReciever.class, null));
        c.pause();
        assertEquals(1L, sent(QuotesWidget.class, AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        // A time set by the user must survive later launches and not be reset to 9:00.
        defaults().edit().putLong("time_notifications", 42L).commit();
        relaunch(c);
        assertEquals(42L, defaults().getLong("time_notifications", 0)); // later launches keep the user's time
    }

    private long sent(Class<?> to, String action) {
        // Counts broadcasts sent to the given class; a null action matches any action.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(to.getName()) && (action == null || action.equals(i.getAction()))).count();
    }

    @Test
    public void ratePromptAtTwentyViewsAndAdPromptOnThirdLaunch() {
        stored(0, today);
        // The rate counter starts at 19, so the prompt is two next taps away.
        prefs(SV).edit().putInt("quote_counter_rate", 19).commit();
        var c = launch();
        var a = c.get();
        click(a, R.id.next);
        // The first next shows no dialog; the second shows the rate dialog and leaves the counter
        // at 21.
        assertNull(ShadowDialog.getLatestDialog());
        click(a, R.id.next);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // RateAppDialog
        assertEquals(21, prefs(SV).getInt("quote_counter_rate", 0));
        // The rate prompt is a plain Dialog, so no AlertDialog exists yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        c = relaunch(c);
        // The second launch shows no ad prompt; the third shows ExitAdPrompt's message.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        a = relaunch(c).get();
        var exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(a.getString(R.string.exit_ad_message), shadowOf(exit).getMessage().toString());
    }

    @Test
    public void viewedQuoteSurvivesRecreationAndBackLeaves() {
        stored(0, today);
        var c = launch();
        click(c.get(), R.id.next);
        click(c.get(), R.id.next);
        // recreate mimics a configuration change; the viewed index 2 must survive it, and paging
        // continues from there.
        var b = c.recreate().get();
        shows(b, 2);
        click(b, R.id.next);
        shows(b, 3);
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    @Test
    public void copyFileCopiesExactlyIntoNewFoldersAndTruncates() throws Exception {
        // The destination a/b/new has missing parents, and "long" holds 9000 bytes, three times
        // the source.
        File dir = app.getCacheDir(), src = new File(dir, "src"), fresh = new File(dir, "a/b/new"), longer = new File(dir, "long");
        byte[] data = new byte[3000];
        // Seed 1 makes the 3000 random bytes the same on every run.
        new Random(1).nextBytes(data);
        Files.write(src.toPath(), data);
        Files.write(longer.toPath(), new byte[9000]);
        for (File dest : new File[] {fresh, longer}) {
            MainActivity.copyFile(src, dest);
            // Exact equality shows that the parents were created and that the 9000-byte file was
            // cut to 3000.
            assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        }
    }

    @Test
    public void colourNameDefaultsToYellowAndUnknownFallsBackToPink() {
        var c = launch();
        // With no colour preference stored, colorValue is the newyellow colour.
        assertEquals(app.getColor(R.color.newyellow), c.get().colorValue);
        defaults().edit().putString("color", "purple").commit();
        // An unknown name, read again on resume, falls back to pink.
        c.pause().resume();
        assertEquals(app.getColor(R.color.pink), c.get().colorValue);
    }
}
