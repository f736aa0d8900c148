package ez.and.activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ez.and.core.Session;
import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startBackend() {
        StandIns.backend();
    }

    @AfterClass
    public static void stopBackend() {
        StandIns.stopAll();
    }

    @Test
    public void loginReachesInitialization() {
        Flow.online();
        LoginActivity login = Flow.login("cashier@demo.example", "cashier123", "demo");
        Flow.idleUntil("login", login::isFinishing);
        assertEquals(InitializationActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        assertEquals(1L, Session.getAccountId());
        assertTrue(Session.getAccount() != null);
    }
}
