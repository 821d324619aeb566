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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
    private static final String[] MAIL_PROPS = {"mail.smtp.host", "mail.smtp.port"};
    private final String[] savedProps = new String[MAIL_PROPS.length];
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Robolectric does not start manifest providers; on a device this one runs at app start.
        Robolectric.setupContentProvider(FirebaseDatabaseInitProvider.class, "com.alvania.simplifylife.firebasedatabaseinitprovider");
        for (int i = 0; i < MAIL_PROPS.length; i++) savedProps[i] = System.getProperty(MAIL_PROPS[i]);
    }

    @After
    public void restoreProps() {
        for (int i = 0; i < MAIL_PROPS.length; i++) {
            if (savedProps[i] == null) System.clearProperty(MAIL_PROPS[i]);
            else System.setProperty(MAIL_PROPS[i], savedProps[i]);
        }
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static SubscriptionMail send(String address) {
        SubscriptionMail activity = Robolectric.buildActivity(SubscriptionMail.class).setup().get();
        activity.newEmail.setText(address);
        activity.findViewById(R.id.buttonSendMail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private boolean subscribed() {
        return ctx.getSharedPreferences("saved_values", 0).getBoolean("do_not_show_subscribe", false);
    }

    @Test
    public void offlineSendAsksForInternet() {
        setOnline(false);
        SubscriptionMail activity = send("ann@example.com");
        assertEquals("Please turn on your internet", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertFalse(subscribed());
    }

    @Test
    public void invalidAddressIsRefusedAndNothingSent() {
        setOnline(true);
        for (String address : new String[] {"a b@c", ""}) {
            ShadowToast.reset();
            SubscriptionMail activity = send(address);
            assertEquals(address, "Please enter valid email address", ShadowToast.getTextOfLatestToast());
            assertNull(address, ShadowDialog.getLatestDialog());
            assertFalse(address, activity.isFinishing());
        }
        assertFalse(subscribed());
    }

    @Test
    public void validAddressGetsTheMailIsStoredAndClosesTheScreen() throws Exception {
        setOnline(true);
        GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
        greenMail.start();
        try {
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
            SubscriptionMail activity = send("ann.b@example.com");
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // The task runs on Robolectric's real background executor; its results come back through the main looper.
            for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.isFinishing());
            assertFalse(progress.isShowing());

            assertTrue(greenMail.waitForIncomingEmail(5000, 1));
            MimeMessage[] mails = greenMail.getReceivedMessages();
            assertEquals(1, mails.length);
            assertEquals("ann.b@example.com", mails[0].getAllRecipients()[0].toString());
            assertEquals(GMail.SUBJECT, mails[0].getSubject());

            File db = new File(ctx.getFilesDir(), "firebase-database.json");
            JSONObject root = new JSONObject(new String(Files.readAllBytes(db.toPath()), StandardCharsets.UTF_8));
            assertEquals("ann.b@example.com", root.getString("Email"));
            assertTrue(subscribed());
        } finally {
            greenMail.stop();
        }
    }

    @Test
    public void cancelClosesTheScreen() {
        SubscriptionMail activity = Robolectric.buildActivity(SubscriptionMail.class).setup().get();
        activity.findViewById(R.id.buttonCancleMail).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(subscribed());
    }
}
