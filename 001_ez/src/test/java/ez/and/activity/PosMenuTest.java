package ez.and.activity;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import ez.and.activity.pos.PosSimpleActivity;
import ez.and.core.EzApplication;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.rest.api.URLConnector;
import ez.and.settings.EzSettings;
import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of the POS screen's slide menu (shop, behind the plan check). */
@RunWith(RobolectricTestRunner.class)
public class PosMenuTest {
    private PosSimpleActivity pos;

    @Before
    public void start() {
        StandIns.backend();
    }

    @After
    public void stop() {
        StandIns.stopAll();
    }

    private void open(String email, String password) throws Exception {
        Flow.loggedIn(email, password);
        pos = Flow.behindPlanCheck(11, PosSimpleActivity.class);
    }

    /** The browser must open the back-office page that the backend names for this request, on the backend's host. */
    private static void assertBackOffice(String request) {
        Uri page = Flow.started(Intent.ACTION_VIEW).getData();
        assertEquals(Uri.parse(URLConnector.URL_BASE).getAuthority(), page.getAuthority());
        assertEquals("/bo/" + request, page.getPath());
    }

    /** "Manage store" and the printer screen's management link open the back office for this user (cashier, EB004). */
    @Test
    public void manageStoreOpensBackOffice() throws Exception {
        open("cashier@demo.example", "cashier123");
        Flow.menu(pos, 5);
        assertBackOffice("requestLogin/4/1/100001/cashier");
        Flow.menu(pos, 9);
        ActivitySetupPrinter setup = Robolectric.buildActivity(ActivitySetupPrinter.class,
                Flow.started(ActivitySetupPrinter.class)).setup().get();
        setup.findViewById(R.id.tvAccessManager).performClick();
        assertBackOffice("requestToView/4/1/11/PK001/100001/cashier");
    }

    /** Exit closes the POS, ends the session, opens the login and leaves only the network check scheduled. */
    @Test
    public void exitLogsOutAndRestartsNetworkCheck() throws Exception {
        open("owner@demo.example", "admin123");
        assertTrue(EzApplication.instance.getThreadPool().getQueue().size() > 1);
        Flow.menu(pos, 10);
        assertTrue(pos.isFinishing());
        Flow.started(LoginActivity.class);
        assertEquals("", Session.getUserName());
        assertEquals(1, EzApplication.instance.getThreadPool().getQueue().size());
        long delay = ((Delayed) EzApplication.instance.getThreadPool().getQueue().peek()).getDelay(TimeUnit.SECONDS);
        assertTrue(delay > 0 && delay <= EzSettings.getStatusCheckInterval());
    }
}
