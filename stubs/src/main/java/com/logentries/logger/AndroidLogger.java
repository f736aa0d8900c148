// Plain stand-in for the Logentries Android logger (not served in the form called here): writes entries to android.util.Log and sends nothing.
package com.logentries.logger;

import android.util.Log;

import com.logentries.model.LogEntry;
import com.logentries.model.TraceEntry;

import java.io.IOException;

public class AndroidLogger {
    private static final String TAG = "Logentries";

    private AndroidLogger() {
    }

    /**
     * The arguments select the transport and the endpoint of the real logger; nothing is sent here,
     * so they are not used.
     */
    public static AndroidLogger createInstance(boolean useHttpPost, boolean useSsl, boolean useDataHub,
            String address, int port, String token, boolean logHostName) throws IOException {
        return new AndroidLogger();
    }

    public void log(LogEntry entry) {
        Log.i(TAG, entry.toString());
    }

    public void trace(TraceEntry entry) {
        Log.i(TAG, entry.toString());
    }
}
