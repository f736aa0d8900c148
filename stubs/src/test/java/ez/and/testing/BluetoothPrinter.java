package ez.and.testing;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for a Bluetooth printer: Robolectric has no RFCOMM, so this shadow of BluetoothSocket connects at
 * once and writes what the app sends on one connection, up to close(), as one job file job-NNNN.bin in {@link #out}.
 */
@Implements(BluetoothSocket.class)
public class BluetoothPrinter {
    static File out;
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
    protected synchronized void close() throws IOException {
        if (job.size() > 0) {
            String name = String.format("job-%04d.bin", out.list().length + 1);
            Files.write(new File(out, name).toPath(), job.toByteArray());
        }
        job = new ByteArrayOutputStream();
    }
}
