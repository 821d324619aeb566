/*
 * Covers the output screen, the My files list and the built-in picture list, all of which read or
 * write the shared EditorSession. outputFor places a file in the session, or relies on
 * outputBitmap when the file is null, then launches ActivityOutput and waits for its image.
 * Storage permission is switched with grantStorage. The intents, chooser and permission requests
 * that the activity issues are then read back from its ShadowActivity. holder forces a
 * RecyclerView layout when a position has no bound holder yet, so list items can be clicked.
 */
package com.alvania.simplifylife.newedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alvania.simplifylife.MainActivity;
import com.alvania.simplifylife.R;
import com.alvania.simplifylife.editor.state.EditorSession;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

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
import org.robolectric.shadows.ShadowToast;

/** The output screen (save, share, set as), My files and the built-in pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OutputAndFilesTest {

    @Before
    public void resetSession() throws Exception {
        // FileProvider caches its roots statically; each test has its own external folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is reached through reflection and cleared with
        // get(null).
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // EditorSession is one shared instance; clearing both inputs stops an earlier test's file
        // or bitmap from reaching this one's screen.
        EditorSession.getInstance().savedFile = null;
        EditorSession.getInstance().outputBitmap = null;
    }

    private static Bitmap bitmap() {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    /**
     * PNG data is written whatever the name's extension, so "notes.txt" and "upper.PNG" hold real
     * images and only their names decide whether they are listed.
     */
    private static File writePng(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            bitmap().compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * denyPermissions is set explicitly so that a grant from an earlier test cannot carry over.
     */
    private static void grantStorage(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private static ActivityOutput outputFor(File file) throws Exception {
        EditorSession.getInstance().savedFile = file;
        ActivityOutput a = Robolectric.buildActivity(ActivityOutput.class).setup().get();
        ImageView iv = a.findViewById(R.id.Imgoutput);
        // Up to 150 rounds of 20 ms, about 3 s, with real sleeps between idles so that work off
        // the main thread has time to post back. The method returns even if no image appears.
        for (int i = 0; i < 150 && iv.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            // Raw ints used as measure specs have the mode bits at zero, i.e. UNSPECIFIED with a
            // size of 1080 by 1920.
            rv.measure(1080, 1920);
            rv.layout(0, 0, 1080, 1920);
            h = rv.findViewHolderForAdapterPosition(position);
        }
        return h;
    }

    @Test
    public void outputShowsSavedFileOrSessionBitmap() throws Exception {
        File f = writePng(Environment.getExternalStorageDirectory(), "shown.png");
        ActivityOutput fromFile = outputFor(f);
        // assertSame shows that the activity keeps the very File object taken from the session.
        assertSame(f, fromFile.downloadedFile);
        assertNotNull(((ImageView) fromFile.findViewById(R.id.Imgoutput)).getDrawable());

        Bitmap b = bitmap();
        EditorSession.getInstance().outputBitmap = b;
        ActivityOutput fromBitmap = outputFor(null);
        assertNull(fromBitmap.downloadedFile);
        // Without a file, the session's own bitmap is displayed, not a copy decoded from storage.
        assertSame(b, ((BitmapDrawable) fromBitmap.outputImage.getDrawable()).getBitmap());
    }

    @Test
    public void sharingWithPermissionTargetsEachAppAndSaves() throws Exception {
        grantStorage(true);
        File f = writePng(Environment.getExternalStorageDirectory(), "share.png");
        ActivityOutput a = outputFor(f);
        ShadowActivity sa = shadowOf(a);

        click(a, R.id.Slshare);
        ShadowActivity.IntentForResult chooser = sa.getNextStartedActivityForResult();
        // The share chooser is started for a result with request code 33.
        assertEquals(33, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image goes out as a content Uri under the app's FileProvider authority, not
        // as a file Uri.
        assertEquals("content", stream.getScheme());
        assertEquals("com.alvania.simplifylife.provider", stream.getAuthority());

        click(a, R.id.Slwallpaper);
        Intent setAs = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, setAs.getAction());
        Intent attach = setAs.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("com.alvania.simplifylife.provider", attach.getData().getAuthority());

        int[] buttons = {R.id.Slwhtsup, R.id.Slfb, R.id.Slinsta};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        String[] names = {"Whatsapp", "Facebook", "Instagram"};
        // Each direct-share button sends ACTION_SEND to its app's package, carrying a stream under
        // the same provider authority.
        for (int i = 0; i < 3; i++) {
            click(a, buttons[i]);
            Intent started = sa.getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, started.getAction());
            assertEquals(packages[i], started.getPackage());
            assertEquals(stream.getAuthority(), ((Uri) started.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        }
        // From here Robolectric refuses to start activities that nothing resolves, and these apps
        // are not installed, so each button falls back to its not-found toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < 3; i++) {
            click(a, buttons[i]);
            assertEquals(names[i] + " App not found.Please intsall it", ShadowToast.getTextOfLatestToast());
        }

        // Output backed by a saved file reports it as already downloaded and writes nothing.
        click(a, R.id.Sldownload);
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());

        EditorSession.getInstance().outputBitmap = bitmap();
        ActivityOutput fromBitmap = outputFor(null);
        click(fromBitmap, R.id.Sldownload);
        // Output backed by a bitmap writes exactly one non-empty file into "SimplifyLift", named
        // with the same prefix.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "SimplifyLift").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("SimplifyLift") && saved[0].length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Completed at "));
    }

    @Test
    public void withoutPermissionEveryActionAsksAndDenialExplains() throws Exception {
        grantStorage(false);
        EditorSession.getInstance().outputBitmap = bitmap();
        ActivityOutput a = outputFor(null);
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.PermissionsRequest last = null;
        for (int id : new int[]{R.id.Slshare, R.id.Slwhtsup, R.id.Slfb, R.id.Slinsta, R.id.Slwallpaper, R.id.Sldownload}) {
            click(a, id);
            ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
            // Every action must issue a fresh request, not leave an earlier one as the last.
            assertNotSame(last, req);
            assertEquals(1, req.requestCode);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, req.requestedPermissions[0]);
            Intent next = sa.getNextStartedActivity(); // only the permission prompt, never a share
            // The prompt itself may be recorded as a started activity with this action; anything
            // else would mean an action went ahead without permission.
            assertTrue(next == null || "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
            last = req;
        }
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SimplifyLift").exists());

        // Granted or cancelled: no dialog; denied: the explanation, whose button asks again.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A grant and an empty result, which is how a cancelled request arrives, must both show no
        // dialog.
        a.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        a.onRequestPermissionsResult(1, perms, new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        a.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button asks for the permission again, which is seen as a new last
        // request.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(last, sa.getLastRequestedPermission());
    }

    @Test
    public void homeOpensMainAndBackCloses() throws Exception {
        ActivityOutput a = outputFor(null);
        click(a, R.id.home);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(a.isFinishing());

        ActivityOutput b = outputFor(null);
        click(b, R.id.Imgback);
        assertTrue(b.isFinishing());
    }

    @Test
    public void myFilesListsNewestFirstOpensDeletesAndBacksOutOfSelection() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Quotes Editor");
        // Three files carry image extensions; a .txt file and an upper-case .PNG file must stay
        // out of the list, which the count of 3 checks.
        File old = writePng(dir, "old.png"), mid = writePng(dir, "mid.jpg"), newest = writePng(dir, "new.jpeg");
        writePng(dir, "notes.txt");
        writePng(dir, "upper.PNG");
        // Times are kept whole seconds and 10 s apart, so the order survives file systems that
        // store modification times coarsely.
        long now = System.currentTimeMillis() / 1000 * 1000;
        old.setLastModified(now - 30000);
        mid.setLastModified(now - 20000);
        newest.setLastModified(now - 10000);

        MyFileActivity a = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        idle();
        assertEquals(3, a.adapter.getItemCount());
        assertEquals(newest, a.files.get(0).getFile());
        assertEquals(mid, a.files.get(1).getFile());
        assertEquals(old, a.files.get(2).getFile());

        // Newest first puts mid at position 1.
        MyFileActivity.FileListAdapter.FileViewHolder h =
                (MyFileActivity.FileListAdapter.FileViewHolder) holder(a.recyclerView, 1);
        h.thumbnail.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityOutput.class.getName(), open.getComponent().getClassName());
        assertEquals(mid, EditorSession.getInstance().savedFile);

        // Delete removes both the file and its list entry, leaving newest and old in order.
        h.itemView.findViewById(R.id.imgdelete).performClick();
        idle();
        assertFalse(mid.exists());
        assertEquals(2, a.files.size());
        assertEquals(2, a.adapter.getItemCount());
        assertEquals(newest, a.files.get(0).getFile());
        assertEquals(old, a.files.get(1).getFile());

        // A long press enters selection mode; the top icon deletes the ticked file only.
        holder(a.recyclerView, 0).itemView.findViewById(R.id.imgShape).performLongClick();
        assertTrue(a.selectionMode);
        assertEquals(View.VISIBLE, a.imgDelete.getVisibility());
        // After a long press on the first item, other rows show their checkbox; only the ticked
        // row at position 1, now old, is deleted.
        h = (MyFileActivity.FileListAdapter.FileViewHolder) holder(a.recyclerView, 1);
        assertEquals(View.VISIBLE, h.checkBox.getVisibility());
        h.checkBox.performClick();
        a.imgDelete.performClick();
        assertFalse(old.exists());
        assertTrue(newest.exists());
        assertEquals(1, a.adapter.getItemCount());
        assertFalse(a.selectionMode);
        assertEquals(View.GONE, a.imgDelete.getVisibility());

        // In selection mode, back only leaves the mode; a second back finishes the screen.
        holder(a.recyclerView, 0).itemView.findViewById(R.id.imgShape).performLongClick();
        click(a, R.id.Imgback);
        assertFalse(a.selectionMode);
        assertFalse(a.isFinishing());
        click(a, R.id.Imgback);
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(shadows = ScannerShadow.class)
    public void builtInPictureIsSavedCroppedAndOpensEditor() throws Exception {
        WallpaperActivity a = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        idle();
        int assets = a.getAssets().list("wallpapers").length;
        assertTrue(assets > 0);
        // The list shows exactly one item per file in the "wallpapers" asset folder.
        assertEquals(assets, a.recyclerView.getAdapter().getItemCount());

        WallpaperActivity.WallpaperAdapter.ImageViewHolder h =
                (WallpaperActivity.WallpaperAdapter.ImageViewHolder) holder(a.recyclerView, 0);
        h.img.performClick();
        idle();
        // Tapping an item copies the picture to savedPath inside "Simplify Life", and that file
        // becomes UCrop's input.
        File saved = new File(a.savedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Simplify Life"), saved.getParentFile());
        assertTrue(saved.length() > 0);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(Uri.fromFile(saved), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // Whatever the click started is drained here, so the later null check sees only what
        // onActivityResult starts.
        shadowOf(a).getNextStartedActivity();

        // A missing result intent is absorbed; the crop's output opens the editor.
        a.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, null);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // The output Uri is only handed back in the intent; its file never has to exist for the
        // editor to open on it.
        Uri out = Uri.fromFile(new File(a.getCacheDir(), "destination.jpg"));
        a.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityImageEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(out.toString(), editor.getStringExtra("imageUri"));
        assertTrue(a.isFinishing());
    }
}
