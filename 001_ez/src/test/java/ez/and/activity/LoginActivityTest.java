/*
 * Tests LoginActivity against the backend started before each test: a successful login that
 * reaches initialization and fills Session, and the empty-field and wrong-password refusals.
 * Flow.login enters the credentials and domain; results arrive asynchronously, so the tests wait
 * with Flow.idleUntil before asserting.
 */
package ez.and.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.preference.PreferenceLogin;
import ez.and.store.biz.EzRestFactory;
import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startBackend() {
        StandIns.backend();
    }

    /** The REST credential is static: a refused one would outlive this test (a fresh process starts without one). */
    @After
    public void stopBackend() {
        StandIns.stopAll();
        EzRestFactory.getCredential().setPassword(null);
    }

    @Test
    public void loginReachesInitialization() {
        Flow.online();
        LoginActivity login = Flow.login("cashier@demo.example", "cashier123", "demo");
        // The login request runs off the main thread; the screen finishing marks its end.
        Flow.idleUntil("login", login::isFinishing);
        assertEquals(InitializationActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        // The account behind the domain and cashier has id 1.
        assertEquals(1L, Session.getAccountId());
        assertTrue(Session.getAccount() != null);
        // The domain is kept in preferences for the next login.
        assertEquals("demo", new PreferenceLogin(login).getAccountDomain());
        // the password is not kept in the preferences
        assertFalse(login.getSharedPreferences("EzLogin", 0).contains("password"));
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        Flow.online();
        // An empty domain is refused at once, without a request.
        LoginActivity empty = Flow.login("cashier@demo.example", "cashier123", "");
        assertEquals(empty.getString(R.string.error_login_input_info), Flow.alert());
        LoginActivity wrong = Flow.login("cashier@demo.example", "cashier321", "demo");
        // A wrong password is refused only after the backend answers.
        Flow.idleUntil("the refusal", () -> Flow.alert().equals(wrong.getString(R.string.error_login_unsuccessful)));
        // Neither refusal closes the login screen.
        assertFalse(empty.isFinishing() || wrong.isFinishing());
    }
}
