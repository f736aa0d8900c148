/*
 * Checks the support link on the login screen: before any login it opens something other than
 * DialogNoteSupport, and after a login it opens that dialog. One test runs a GreenMail SMTP server
 * on localhost and expects the note to arrive as a single mail with a success toast. The other
 * starts no server, so sending fails and the flow reaches DialogSupport, whose database export
 * writes a zip and starts a mail intent. The teardown stops StandIns and, when one was started,
 * the mail server.
 */
package ez.and.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import javax.mail.internet.MimeMessage;

import ez.and.activity.LoginActivity;
import ez.and.pos.R;
import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogNoteSupportTest {
    /**
     * Set only by noteIsMailedToSupport; it stays null in the other test, which is why stop checks
     * it.
     */
    private GreenMail smtp;

    @Before
    public void startBackend() {
        StandIns.backend();
    }

    @After
    public void stop() {
        StandIns.stopAll();
        if (smtp != null) {
            smtp.stop();
        }
    }

    /** From the login screen, once a login has saved the store code: types the note and sends it. */
    private static void sendNote(String note) {
        // Before any login, the support link must not open the note dialog.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tvSupport).performClick();
        assertFalse(Flow.latestDialog() instanceof DialogNoteSupport);
        // A new LoginActivity is built after Flow.loggedIn, so its support link runs after the
        // login has taken place.
        Flow.loggedIn("owner@demo.example", "admin123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvSupport).performClick();
        Dialog dialog = Flow.latestDialog();
        assertTrue(dialog instanceof DialogNoteSupport);
        ((EditText) dialog.findViewById(R.id.editTextNote)).setText(note);
        dialog.findViewById(R.id.buttonOk).performClick();
    }

    @Test
    public void noteIsMailedToSupport() throws Exception {
        smtp = new GreenMail(new ServerSetup(2525, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        smtp.setUser("support@mail.example", "YOUR_MAIL_PASSWORD");
        sendNote("The printer stops after the first receipt.");
        Flow.idleUntil("the confirmation", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.send_info_support_success),
                ShadowToast.getTextOfLatestToast());
        // Exactly one mail must arrive; its recipient, subject and body are compared, with CRLF
        // line ends turned into LF first.
        MimeMessage[] mails = smtp.getReceivedMessagesForDomain("127.0.0.1");
        assertEquals(1, mails.length);
        assertEquals("support@127.0.0.1", mails[0].getAllRecipients()[0].toString());
        assertEquals("100001 - support request", mails[0].getSubject());
        assertEquals("Account: 100001\nServer: ez backend stand-in\nMessage:\nThe printer stops after the first receipt.",
                GreenMailUtil.getBody(mails[0]).replace("\r\n", "\n"));
    }

    @Test
    public void failedMailExportsTheDatabase() {
        // No SMTP server is started here, so the test waits for the fallback DialogSupport instead
        // of a toast.
        sendNote("No mail server.");
        Flow.idleUntil("the export dialog", () -> Flow.latestDialog() instanceof DialogSupport);
        Flow.latestDialog().findViewById(R.id.buttonSendDb).performClick();
        // The export must leave a non-empty zip under ezbackup on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ezbackup/ezpos.db.zip").length() > 0);
        // The next started intent wraps the mail intent in EXTRA_INTENT, and that mail is
        // addressed to support.
        Intent mail = Flow.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@127.0.0.1"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
