package ez.and.task;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import ez.and.core.EzApplication;
import ez.and.core.Session;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The network check marks the session online while the backend stand-in answers, and offline once it is down. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTaskTest {

    @After
    public void stop() {
        StandIns.stopAll();
    }

    @Test
    public void onlineWhileTheBackendAnswers() throws Exception {
        // the check that the app schedules at its start is stopped, so that only this test's runs count
        EzApplication.instance.getThreadPool().shutdownNow();
        EzApplication.instance.getThreadPool().awaitTermination(20, TimeUnit.SECONDS);
        Runnable check = new NetworkStatusTask().runnable;
        check.run();
        assertFalse(Session.isOnline());
        StandIns.backend();
        check.run();
        assertTrue(Session.isOnline());
        StandIns.stopAll();
        check.run();
        assertFalse(Session.isOnline());
    }
}
