package ez.and.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ez.and.activity.pos.PosSimpleActivity;
import ez.and.core.Session;
import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class InitializationActivityTest {

    @Before
    public void startBackend() {
        StandIns.backend();
    }

    @After
    public void stopBackend() {
        StandIns.stopAll();
    }

    @Test
    public void shopLocationOpensSimplePos() throws Exception {
        Flow.loggedIn("owner@demo.example", "admin123");
        PosSimpleActivity pos = (PosSimpleActivity) Flow.behindPlanCheck(11, PosSimpleActivity.class);
        assertNotNull(Session.getPos());
    }
}
