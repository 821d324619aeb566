/*
 * Exercises the picture editor under Robolectric with native graphics, so drawn views and stickers
 * give real pixels that the tests count. open resets the shared EditorSession and quote, writes a
 * solid BG-coloured 300x400 PNG, launches the editor on it and advances the looper until the card
 * is sized. Most checks draw a view or the current sticker into a bitmap with draw, then count the
 * pixels that match a colour predicate through count. Assertions are therefore thresholds on
 * colour rather than exact images. click, firstItem and run keep layout and the fake clock moving
 * between steps.
 */
package com.alvania.simplifylife.newedit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvania.simplifylife.R;
import com.alvania.simplifylife.editor.state.EditorSession;
import com.mlsdev.rximagepicker.PickerActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import app.core.helpers.SharedQuoteHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The picture editor: opening, text tools, stickers, gallery, saving, back, and the rules behind them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageEditorTest {
    /**
     * Placed in SharedQuoteHolder before launch; the editor's first text sticker must show exactly
     * this text.
     */
    static final String QUOTE = "Small steps every day";
    /**
     * Opaque colour of the background picture; the save test later counts pixels of exactly this
     * value in the saved file.
     */
    static final int BG = 0xFF203080;
    ActivityImageEditor a;

    @Before
    public void open() throws Exception {
        SharedQuoteHolder.quote = QUOTE;
        // EditorSession is one shared instance, so fields left over from an earlier test are
        // cleared before each launch.
        EditorSession.getInstance().savedFile = null;
        EditorSession.getInstance().outputBitmap = null;
        EditorSession.getInstance().useGlide = false;
        File png = png("bg.png", 300, 400, BG);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImageEditor.class)
                .putExtra("imageUri", Uri.fromFile(png).toString());
        a = Robolectric.buildActivity(ActivityImageEditor.class, intent).setup().get();
        run(1500); // syncCardToImage waits 1 s, then sizes the card at the next frame:
        // The forced layout and the further 100 ms let that frame's sizing happen before any test
        // reads the card.
        a.screenCard.requestLayout();
        run(100);
    }

    /**
     * Writes a solid w x h PNG of the given colour into the cache directory and returns its file,
     * which is passed to the editor and to result intents as a file Uri.
     */
    static File png(String name, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    static void run(long ms) {
        // Advances the fake clock by ms and runs everything that falls due in that time, including
        // delayed posts, unlike a plain idle.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    TextSticker sticker() {
        return (TextSticker) a.stickerView.getCurrentSticker();
    }

    static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static Bitmap draw(Sticker s) {
        Bitmap b = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(b));
        return b;
    }

    /** How many pixels of b pass p. */
    interface Px { boolean is(int c); }
    /**
     * Visits every pixel, so the cost is width times height getPixel calls.
     */
    static int count(Bitmap b, Px p) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) for (int x = 0; x < b.getWidth(); x++) if (p.is(b.getPixel(x, y))) n++;
        return n;
    }

    /** Mean x of the inked pixels of the first of two lines, as a share of the width. */
    float firstLineCentre() {
        // Only the top half is scanned, which isolates the first line only when the text has
        // exactly two lines. Pixels with alpha above 128 count as ink. If ink spans x 130..170 in
        // a 200-pixel-wide sticker, the result is 150 / 200 = 0.75. With no ink the float division
        // 0 / 0 gives NaN, and every comparison on it is false.
        Bitmap b = draw(sticker());
        long sum = 0, n = 0;
        for (int y = 0; y < b.getHeight() / 2; y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (Color.alpha(b.getPixel(x, y)) > 128) { sum += x; n++; }
        return (float) sum / n / b.getWidth();
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    /** The first item of a sticker list, after its tool opened it. */
    View firstItem(RecyclerView list) {
        // 300 ms lets the tool's panel open and the RecyclerView lay out; before that the holder
        // at position 0 can be null.
        run(300);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void opensWithPictureAndQuoteSticker() {
        assertNotNull(a.backgroundImage.getDrawable());
        assertTrue(a.stickerView.getCurrentSticker() instanceof TextSticker);
        assertEquals(QUOTE, sticker().getText());
        a.stickerView.setLocked(true);
        Bitmap b = draw(a.stickerView);
        // More than 100 non-transparent pixels shows that the quote was drawn onto the sticker
        // view.
        assertTrue(count(b, c -> Color.alpha(c) > 0) > 100);
    }

    @Test
    public void typingAndEachToolChangeTheCurrentSticker() {
        // A short first line under a long second one makes alignment visible as a shift of the
        // first line's centre.
        a.textInput.setText("Hi\nA much longer line");
        assertEquals("Hi\nA much longer line", sticker().getText());

        // Each click moves alignment to the next of the three states checked below, measured as
        // the first line's mean x over the width.
        a.textAlignButton.performClick();
        assertTrue(firstLineCentre() > 0.6f);      // opposite
        a.textAlignButton.performClick();
        assertTrue(firstLineCentre() < 0.4f);      // normal
        a.textAlignButton.performClick();
        assertEquals(0.5f, firstLineCentre(), 0.1f); // centre

        // Width and height are compared with their values before each control moves, so each
        // change is shown to reach the sticker.
        int h = sticker().getHeight(), w = sticker().getWidth();
        a.onFontSelected(Arrays.asList(a.fontNames).indexOf("DejaVuSansMono.ttf"));
        assertNotEquals(w, sticker().getWidth());
        w = sticker().getWidth();
        a.textSpaceSeekBar.setProgress(50);
        assertTrue(sticker().getWidth() > w);
        a.textSizeSeekBar.setProgress(40);
        assertTrue(sticker().getHeight() > h);

        // The palette index goes to whichever tool was opened last, so clicking llTextColor first
        // routes it to the text colour.
        click(R.id.llTextColor);
        a.onPaletteColorSelected(3); // red
        Bitmap b = draw(sticker());
        assertTrue(count(b, c -> c == Color.RED) > 50);
        // At 50 no pixel stays above alpha 140, yet strong red remains above alpha 100, so the
        // text is about half transparent.
        a.colorSeekBar.setProgress(50);
        b = draw(sticker());
        assertEquals(0, count(b, c -> Color.alpha(c) > 140));
        assertTrue(count(b, c -> Color.alpha(c) > 100 && Color.red(c) > 200) > 50);

        click(R.id.llTextshadow);
        a.onPaletteColorSelected(6); // green
        b = draw(sticker());
        assertTrue(count(b, c -> Color.green(c) > 150 && Color.red(c) < 100) > 50);

        click(R.id.llborder);
        a.onPaletteColorSelected(8); // blue
        b = draw(sticker());
        // This count is the baseline for a thin border; raising borderSeekBar to 80 must more than
        // double it.
        int thin = count(b, c -> Color.blue(c) > 150 && Color.red(c) < 100 && Color.green(c) < 100);
        assertTrue(thin > 50);
        a.borderSeekBar.setProgress(80);
        b = draw(sticker());
        assertTrue(count(b, c -> Color.blue(c) > 150 && Color.red(c) < 100 && Color.green(c) < 100) > thin * 2);

        click(R.id.llTextbackground);
        a.onPaletteColorSelected(5); // yellow
        // The corner pixel (1, 1) lies outside the glyphs, so it shows the sticker's background
        // colour.
        assertEquals(Color.YELLOW, draw(sticker()).getPixel(1, 1));

        // Progress maps one to one onto the padding of textView: 20 gives 20 on each side checked.
        a.paddingSeekBar.setProgress(20);
        assertEquals(20, a.textView.getPaddingLeft());
        assertEquals(20, a.textView.getPaddingBottom());
        // Each click toggles the width between MATCH_PARENT and WRAP_CONTENT.
        click(R.id.textfullscreen);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.textView.getLayoutParams().width);
        click(R.id.textfullscreen);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, a.textView.getLayoutParams().width);
        assertEquals(View.VISIBLE, a.textView.getVisibility());
        click(R.id.llremovetext);
        assertEquals(View.GONE, a.textView.getVisibility());

        // A tap on an empty part of the picture drops the selection; a tool then asks for one.
        a.stickerView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // With nothing selected, moving a slider changes no sticker and only shows the toast.
        a.textSizeSeekBar.setProgress(30);
        assertEquals(a.getString(R.string.no_sticker_selected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ScannerShadow.class)
    public void shapeBecomesStickerAndCakeIsSavedAndCropped() {
        click(R.id.llemoji);
        View shape = firstItem(a.emojiList);
        shape.findViewById(R.id.imgShape).performClick();
        Sticker s = a.stickerView.getCurrentSticker();
        assertTrue(s instanceof DrawableSticker);
        // assertSame shows that the sticker wraps the very drawable shown in the list item.
        assertSame(((ImageView) shape.findViewById(R.id.imgShape)).getDrawable(), ((DrawableSticker) s).drawable);

        click(R.id.llCake);
        firstItem(a.stickerList).findViewById(R.id.img).performClick();
        // The cake pick is written into "Simplify Life" on external storage, and that file becomes
        // UCrop's input.
        File dir = new File(Environment.getExternalStorageDirectory(), "Simplify Life");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()) != null);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(Uri.fromFile(saved[0]), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void layerToolTintsThePicture() {
        // The layer tool routes the palette colour to layerView, which is made visible with that
        // colour as its background.
        click(R.id.llstickerlayer);
        a.onPaletteColorSelected(3);
        assertEquals(View.VISIBLE, a.layerView.getVisibility());
        assertEquals(Color.RED, ((ColorDrawable) a.layerView.getBackground()).getColor());
    }

    @Test
    public void galleryPickIsCroppedIntoTheBackground() throws Exception {
        click(R.id.llGallery);
        Intent pickerIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        // The picker is driven by hand: it is built from the intent the editor started and given a
        // result for its own next started activity, as if picked.png had been chosen.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pickerIntent).setup().get();
        Uri picked = Uri.fromFile(png("picked.png", 50, 50, Color.GREEN));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri cropped = Uri.fromFile(png("cropped.png", 120, 90, Color.GREEN));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        Bitmap bg = ((BitmapDrawable) a.backgroundImage.getDrawable()).getBitmap();
        // The aspect ratio is checked by cross-multiplying to avoid float rounding: a 240x180
        // bitmap passes because 120 * 180 == 90 * 240.
        assertEquals(120 * bg.getHeight(), 90 * bg.getWidth());
        assertEquals(Color.GREEN, bg.getPixel(5, 5));
    }

    void done() {
        // Taps done, confirms the dialog's positive button and idles so that the save and what
        // follows it run.
        click(R.id.imgdone);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doneSavesPictureWithStickersAndOpensOutput() throws Exception {
        // Permission is granted, so the first failure can only come from the blocked folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File blocked = new File(Environment.getExternalStorageDirectory(), "Quotes Editor");
        blocked.getParentFile().mkdirs();
        assertTrue(blocked.createNewFile()); // a file where the folder belongs: the save fails and says so
        done();
        assertNull(EditorSession.getInstance().savedFile);
        assertEquals(a.getString(R.string.error_saving_file), ShadowToast.getTextOfLatestToast());
        // A failed save leaves savedFile null and starts no output screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Once the blocking file is gone, the same done succeeds and the folder can be created.
        assertTrue(blocked.delete());
        done();
        File f = EditorSession.getInstance().savedFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Quotes Editor"), f.getParentFile());
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        // More than 1000 exact BG pixels shows the background picture is in the saved file.
        assertTrue(count(b, c -> c == BG) > 1000);
        assertTrue(count(b, c -> Color.red(c) > 200 && Color.blue(c) > 200) > 50); // white text
        assertEquals(ActivityOutput.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneWithoutPermissionAsksAndExplainsADenial() {
        // No permission was granted, so done asks for it instead of saving.
        done();
        assertNull(EditorSession.getInstance().savedFile);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Quotes Editor").exists());
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, req.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, req.requestedPermissions);
        // The denial is delivered by hand with the same request code 1 that the request used.
        a.onRequestPermissionsResult(1, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(a.getString(R.string.permissionalert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void backClosesOpenPanelThenAsksBeforeLeaving() {
        assertEquals(View.VISIBLE, a.textCard.getVisibility());
        // Back first hides the text card, then the text tool strip, and only then asks before
        // leaving.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.textCard.getVisibility()); // still sliding down
        run(500);
        assertEquals(View.GONE, a.textCard.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed(); // closes the text tool strip
        run(500);
        assertEquals(View.GONE, a.textLayout.getVisibility());
        a.onBackPressed();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.leavethispage), shadowOf(d).getMessage());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void dottedSeekbarDrawsItsDots() {
        DottedSeekbar bar = a.shadowSeekBar; // setupListeners gave it dots 9, 19, 29 and the dot drawable
        bar.setVisibility(View.VISIBLE);
        Bitmap dot = BitmapFactory.decodeResource(a.getResources(), R.drawable.seekbar_dot);
        // {width, max, dots...}: a max above the width still spreads the dots along the bar
        int[][] cases = {{400, 40, 9, 19, 29}, {500, 1000, 200, 400, 600}};
        for (int[] c : cases) {
            bar.setMax(c[1]);
            bar.setDots(Arrays.copyOfRange(c, 2, c.length));
            // The bar is measured and laid out by hand at the case's width and a height of 40,
            // since it was made visible after the activity's layout pass.
            bar.measure(View.MeasureSpec.makeMeasureSpec(c[0], View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, c[0], 40);
            Bitmap b = draw(bar);
            for (int i = 2; i < c.length; i++)
                for (int y = 0; y < dot.getHeight(); y++)
                    for (int x = 0; x < dot.getWidth(); x++)
                        if (Color.alpha(dot.getPixel(x, y)) == 255) assertEquals(dot.getPixel(x, y), b.getPixel(c[i] * c[0] / c[1] + x, y));
        }
    }

    @Test
    public void shadowOffsetAndOpacityMappings() {
        // {progress, dx, dy}: 10 gives no offset, 5 gives (-5, -5) and 35 gives (5, 5).
        int[][] cases = {{5, -5, -5}, {10, 0, 0}, {15, -5, 5}, {25, 5, -5}, {35, 5, 5}};
        for (int[] c : cases) {
            a.shadowSeekBar.setProgress(c[0]);
            assertEquals("dx at " + c[0], c[1], a.shadowDx);
            assertEquals("dy at " + c[0], c[2], a.shadowDy);
        }
        click(R.id.llstickerlayer);
        a.onPaletteColorSelected(3);
        // {progress, alpha}: 0 keeps the red layer opaque, 100 makes it fully transparent and 50
        // gives 128.
        int[][] alphas = {{50, 128}, {100, 0}, {0, 255}};
        for (int[] c : alphas) {
            a.colorSeekBar.setProgress(c[0]);
            assertEquals(Color.argb(c[1], 255, 0, 0), ((ColorDrawable) a.layerView.getBackground()).getColor());
        }
    }

    @Test
    public void scaleBitmapFitsInsideTheBox() throws Exception {
        // scaleBitmap is private, so it is reached through reflection.
        Method m = ActivityImageEditor.class.getDeclaredMethod("scaleBitmap", Bitmap.class, int.class, int.class);
        m.setAccessible(true);
        // {width, height, box width, box height, expected width, expected height}: 4000x2000 is
        // limited by width to 1080x540, and 1000x4000 by height to 480x1920. A zero or negative
        // box size returns the input size unchanged.
        int[][] cases = {{4000, 2000, 1080, 1920, 1080, 540}, {1000, 4000, 1080, 1920, 480, 1920},
                {400, 300, 0, 1920, 400, 300}, {400, 300, 1080, -1, 400, 300}};
        for (int[] c : cases) {
            Bitmap in = Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ALPHA_8);
            Bitmap out = (Bitmap) m.invoke(a, in, c[2], c[3]);
            assertEquals(c[4] + "x" + c[5], out.getWidth() + "x" + out.getHeight());
        }
    }
}
