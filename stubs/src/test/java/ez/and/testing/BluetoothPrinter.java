// Stand-in for a Bluetooth receipt printer (a device): Robolectric has no RFCOMM, so this Robolectric shadow of
// BluetoothSocket connects at once and writes what the app sends on one connection, up to close(), as one job file
// job-NNNN.bin in the folder `out`, as the LAN printer stand-in (stubs/printers/printers.py) does.
package ez.and.testing;

import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

@Implements(BluetoothSocket.class)
public class BluetoothPrinter {
    static File out;
    /** Whether a job was written on the main thread, which a real printer's writes would hold up. */
    public static boolean onMainThread;
    private ByteArrayOutputStream job = new ByteArrayOutputStream();

    @Implementation
    protected void connect() {
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return job;
    }

    @Implementation
    protected InputStream getInputStream() {
        return new ByteArrayInputStream(new byte[0]);
    }

    @Implementation
    protected void close() throws IOException {
        synchronized (BluetoothPrinter.class) {
            if (job.size() > 0) {
                onMainThread |= Looper.getMainLooper().isCurrentThread();
                String name = String.format("job-%04d.bin", out.list().length + 1);
                Files.write(new File(out, name).toPath(), job.toByteArray());
            }
            job = new ByteArrayOutputStream();
        }
    }
}
