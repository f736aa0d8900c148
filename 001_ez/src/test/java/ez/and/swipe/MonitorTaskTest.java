package ez.and.swipe;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;

import ez.and.swipe.decoder.MessageType;
import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MonitorTaskTest {

    /** Unplugs the reader and stops the app's thread pools, which would go on into later tests. */
    @After
    public void unplug() {
        ShadowAudioRecord.clearSource();
        StandIns.stopAll();
    }

    /** Runs the monitor on the microphone input until it reports, and returns the first report. */
    private static int firstReport() {
        // Holds msg.what of each posted message in arrival order; only the first one is returned.
        List<Integer> reports = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reports.add(msg.what);
            }
        };
        MonitorTask task = new MonitorTask();
        task.execute(handler);
        Flow.idleUntil("a report", () -> !reports.isEmpty());
        // Ends the task once a report has arrived, so any later reports are ignored.
        task.forceCancel();
        return reports.get(0);
    }

    @Test
    public void signalIsDataAndSilenceIsNot() {
        // a card swiped through the reader: a square wave of 1 kHz
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // A square wave with a period of 44 samples: 22 samples at +12000, then 22 at
                    // -12000. Indexing by offset + i rather than i ties the phase to the buffer
                    // position across reads.
                    data[offset + i] = (short) ((offset + i) % 44 < 22 ? 12000 : -12000);
                }
                return size;
            }
        });
        assertEquals(MessageType.DATA_PRESENT, firstReport());

        // This source overrides nothing, so the shadow's default reads stand for a silent line.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
        });
        assertEquals(MessageType.NO_DATA_PRESENT, firstReport());
    }

    @Test
    public void cancelEndsTheMonitor() {
        List<Integer> reports = new ArrayList<>();
        MonitorTask task = new MonitorTask();
        task.execute(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reports.add(msg.what);
            }
        });
        // Waiting for a report first means the task is already in its loop when it is cancelled.
        Flow.idleUntil("a report", () -> !reports.isEmpty());
        // cancel(false) does not interrupt the worker, so the wait below passes only if the task's
        // own loop sees the cancellation and returns.
        task.cancel(false);
        Flow.idleUntil("the monitor's end", () -> task.getStatus() == AsyncTask.Status.FINISHED);
    }
}
