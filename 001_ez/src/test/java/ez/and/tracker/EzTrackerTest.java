package ez.and.tracker;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import ez.and.store.model.AccountRegister;
import ez.and.store.model.ActiveAccount;
import ez.and.testing.Flow;
import ez.and.utils.PosLogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * With no telemetry ids in ez.properties, Bugsnag is never registered and reports nothing, Segment and Totango
 * stay off, log entries go to the log stand-in (the Android log) and PosLogger's lines to ez/log.txt; no call fails.
 */
@RunWith(RobolectricTestRunner.class)
public class EzTrackerTest {

    /** Bugsnag's answer to a report before it was registered: nothing is sent. */
    private static long unsentReports() {
        return ShadowLog.getLogsForTag("Bugsnag").stream()
                .filter(log -> log.msg.startsWith("You must call Bugsnag.register")).count();
    }

    @Test
    public void disabledTelemetrySendsNothing() {
        EzTracker tracker = EzTracker.getInstance();
        long before = unsentReports();
        tracker.trackException(new IllegalStateException("printer lost"));
        // an entry that cannot be built (no exception given) goes to trackException instead of being lost
        tracker.error("sync failed", null);
        assertEquals(before + 2, unsentReports());

        tracker.log("Sync all data: running");
        assertTrue(ShadowLog.getLogsForTag("Logentries").stream()
                .anyMatch(log -> log.msg.contains("message=Sync all data: running")));

        tracker.identify();
        tracker.trackSegment("Login", true);
        tracker.trackingOnRegisterStep("Register step 1");
        tracker.identifyOnRegister(new ActiveAccount(), new AccountRegister(), "Ha Noi");
        tracker.trackEvent("buttonPay", "PosSimpleActivity", "Pay");

        // the app's own log file on the device
        PosLogger.writeLog("synchronizeInvoice duplicate code ret:-1");
        Path file = new File(Environment.getExternalStorageDirectory(), "ez/log.txt").toPath();
        Flow.idleUntil("the log file", () -> {
            try {
                return new String(Files.readAllBytes(file)).contains(" : synchronizeInvoice duplicate code ret:-1");
            } catch (IOException e) {
                return false;
            }
        });
    }
}
