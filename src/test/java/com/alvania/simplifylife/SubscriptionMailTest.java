/*
 * Drives the e-mail subscription activity under Robolectric through its outcomes: offline,
 * malformed address, successful send, failed send and cancel. Each test sets the simulated network
 * with setOnline, then types an address and clicks send through send, and finally checks the
 * toast, the progress dialog, whether the activity is finishing and the "do_not_show_subscribe"
 * preference. The tests point mail at a local server through the mail.smtp.host and mail.smtp.port
 * system properties. setUp records those properties before each test and restoreProps puts them
 * back, so one test's mail server never reaches the next. Sends that finish on a background thread
 * are waited for with await.
 */
package com.alvania.simplifylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabaseInitProvider;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The e-mail subscription screen: connectivity and address checks, the welcome mail, the stored address, cancel. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionMailTest {
    /**
     * The two system properties that the send tests overwrite; the index of each one pairs with
     * the same slot in savedProps.
     */
    private static final String[] MAIL_PROPS = {"mail.smtp.host", "mail.smtp.port"};
    /**
     * Each slot holds the value found before the test, or null when the property was not set at
     * all.
     */
    private final String[] savedProps = new String[MAIL_PROPS.length];
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Robolectric does not start manifest providers; on a device this one runs at app start.
        Robolectric.setupContentProvider(FirebaseDatabaseInitProvider.class, "com.alvania.simplifylife.firebasedatabaseinitprovider");
        // The snapshot is taken before any test body runs, so restoreProps can put the originals
        // back even when a test fails halfway.
        for (int i = 0; i < MAIL_PROPS.length; i++) savedProps[i] = System.getProperty(MAIL_PROPS[i]);
    }

    @After
    public void restoreProps() {
        for (int i = 0; i < MAIL_PROPS.length; i++) {
            // A property that was absent at the start is cleared rather than set, because
            // System.setProperty rejects a null value.
            if (savedProps[i] == null) System.clearProperty(MAIL_PROPS[i]);
            else System.setProperty(MAIL_PROPS[i], savedProps[i]);
        }
    }

    /**
     * true installs a connected Wi-Fi NetworkInfo as the active network; false leaves no active
     * network, which the offline test expects the activity to treat as no internet.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Builds a fresh activity (create, start, resume), types the address and clicks send. It then
     * drains the main looper so that toasts and dialogs posted by the click can be seen. A
     * background send may still be running when this returns.
     */
    private static SubscriptionMail send(String address) {
        SubscriptionMail activity = Robolectric.buildActivity(SubscriptionMail.class).setup().get();
        activity.newEmail.setText(address);
        activity.findViewById(R.id.buttonSendMail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The task runs on Robolectric's real background executor; its results come back through the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for at most 10 s, idling the main looper on each pass so that results
        // posted from the background thread get to run. It returns quietly on timeout, so every
        // caller asserts the condition again.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean subscribed() {
        // The default of false means that a fresh preferences file counts as not subscribed.
        return ctx.getSharedPreferences("saved_values", Context.MODE_PRIVATE).getBoolean("do_not_show_subscribe", false);
    }

    @Test
    public void offlineSendAsksForInternet() {
        setOnline(false);
        SubscriptionMail activity = send("ann@example.com");
        assertEquals("Please turn on your internet", ShadowToast.getTextOfLatestToast());
        // Offline, no progress dialog ever appears, so the check fails before any send starts.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertFalse(subscribed());
    }

    @Test
    public void invalidAddressIsRefusedAndNothingSent() {
        setOnline(true);
        // An address containing a space and the empty string must both be refused.
        for (String address : new String[] {"a b@c", ""}) {
            // Resetting first ensures the toast checked below comes from this send and not from
            // the previous pass.
            ShadowToast.reset();
            SubscriptionMail activity = send(address);
            // The address is the assertion message, so a failure names the case that broke.
            assertEquals(address, "Please enter valid email address", ShadowToast.getTextOfLatestToast());
            assertNull(address, ShadowDialog.getLatestDialog());
            assertFalse(address, activity.isFinishing());
        }
        assertFalse(subscribed());
    }

    @Test
    public void validAddressGetsTheMailIsStoredAndClosesTheScreen() throws Exception {
        setOnline(true);
        // Port 0 lets GreenMail take any free port, which is read back when setting
        // mail.smtp.port.
        GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
        greenMail.start();
        try {
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
            String[] addresses = {"ann.b@example.com", "bo@example.com"};
            for (String address : addresses) {
                SubscriptionMail activity = send(address);
                // The progress dialog is already showing straight after the click, before the send
                // completes.
                Dialog progress = ShadowDialog.getLatestDialog();
                assertTrue(progress.isShowing());
                // Each send is awaited before the next one starts, so the server receives the
                // mails in array order.
                await(activity::isFinishing);
                assertTrue(activity.isFinishing());
                assertFalse(progress.isShowing());
            }

            assertTrue(greenMail.waitForIncomingEmail(5000, 2));
            MimeMessage[] mails = greenMail.getReceivedMessages();
            assertEquals(2, mails.length);
            // mails[0] belongs to the first address because of that sequential order.
            assertEquals("ann.b@example.com", mails[0].getAllRecipients()[0].toString());
            assertEquals(GMail.SUBJECT, mails[0].getSubject());

            // Each subscriber is kept, in the order they came.
            File db = new File(ctx.getFilesDir(), "firebase-database.json");
            // The subscribers are read back from firebase-database.json in the app's files
            // directory, under its "Email" object.
            JSONObject stored = new JSONObject(new String(Files.readAllBytes(db.toPath()), StandardCharsets.UTF_8)).getJSONObject("Email");
            List<String> keys = new ArrayList<>();
            stored.keys().forEachRemaining(keys::add);
            // Sorting the keys is taken to restore creation order, so addresses[i] must match the
            // i-th key.
            Collections.sort(keys);
            assertEquals(2, keys.size());
            for (int i = 0; i < 2; i++) assertEquals(addresses[i], stored.getString(keys.get(i)));
            assertTrue(subscribed());
        } finally {
            greenMail.stop();
        }
    }

    @Test
    public void failedSendSaysSoStoresNothingAndStaysOpen() throws Exception {
        setOnline(true);
        int closedPort;
        // An ephemeral port is bound and then closed at once, leaving a port that is not expected
        // to accept an SMTP connection.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(closedPort));
        SubscriptionMail activity = send("ann.b@example.com");
        Dialog progress = ShadowDialog.getLatestDialog();
        // The activity does not finish on failure, so the wait ends when the progress dialog
        // closes.
        await(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertEquals("The mail could not be sent. Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(subscribed());
        assertFalse(new File(ctx.getFilesDir(), "firebase-database.json").exists());
    }

    @Test
    public void cancelClosesTheScreen() {
        // Cancel is tried with no network set up, since closing the screen does not depend on
        // connectivity.
        SubscriptionMail activity = Robolectric.buildActivity(SubscriptionMail.class).setup().get();
        activity.findViewById(R.id.buttonCancleMail).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(subscribed());
    }
}
