package ez.and.activity;

import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.preference.PreferenceLogin;
import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RegisterSuccessActivityTest {

    @Before
    public void start() {
        StandIns.backend();
    }

    @After
    public void stop() {
        StandIns.stopAll();
    }

    /** Opens the screen on the sign-up's temporary credentials ("AndPos" preferences) and taps Begin. */
    private static RegisterSuccessActivity begin(String password) {
        // commit() writes the values before returning, so they are in place when the activity
        // below is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("AndPos", Context.MODE_PRIVATE).edit()
                .putString("emailphone_temp", "owner@demo.example").putString("accountdomain_temp", "demo")
                .putString("password_temp", password).putString("storecode_temp", "100001").commit();
        RegisterSuccessActivity screen = Robolectric.buildActivity(RegisterSuccessActivity.class).setup().get();
        screen.findViewById(R.id.btnBegin).performClick();
        return screen;
    }

    /** A wrong password is refused with an alert; the right one logs in, saves the login and opens the initialization. */
    @Test
    public void beginLogsInWithTheNewAccount() {
        Flow.online();
        RegisterSuccessActivity wrong = begin("admin321");
        Flow.idleUntil("the refusal", () -> !Flow.alert().isEmpty());
        assertEquals(wrong.getString(R.string.error_login_unsuccessful), Flow.alert());
        assertFalse(wrong.isFinishing());

        RegisterSuccessActivity screen = begin("admin123");
        // The email shown comes from the emailphone_temp value written in begin().
        assertEquals("owner@demo.example", ((TextView) screen.findViewById(R.id.tvEmailPhone)).getText().toString());
        Flow.idleUntil("login", screen::isFinishing);
        assertEquals(InitializationActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        assertEquals(1L, Session.getAccountId());
        // The saved user name is admin, not the email used to sign in.
        assertEquals("admin", new PreferenceLogin(screen).getUserName());
    }
}
