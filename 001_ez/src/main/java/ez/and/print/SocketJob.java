/*
 * Sends a text payload to a print server over a new TCP socket on a background thread and reports
 * the result through a Handler. The worker posts a code, and the handler maps it to the success or
 * error callback.
 */
package ez.and.print;

import android.os.Handler;
import android.os.Message;

import ez.and.adapter.Callback.PrintServerCallback;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class SocketJob {
    PrintServerCallback printServerCallback;
    /**
     * Every code other than HANDLER_MESSAGE_SUSSESS reaches callbackErrorPrinting; the distinct
     * values only mark where the failure happened.
     */
    private static final int HANDLER_MESSAGE_ERROR_INITSOKET = 2;
    private static final int HANDLER_MESSAGE_SUSSESS = 3;
    private static final int HANDLER_MESSAGE_NOT_EXIT_SOCKET = 5;


    public SocketJob() {
    }

    public SocketJob(PrintServerCallback printServerCallback) {
        this.printServerCallback = printServerCallback;
    }

    public void sendMessageToPrint(final String server, final int port, final String stringToSendPrinter) {
        new Thread() {
            @Override
            public void run() {
                // Each request has its own socket, so requests sent close together do not close
                // each other's connection.
                Socket socket = null;
                boolean sent = false;
                try {
                    InetAddress serverAddress = InetAddress.getByName(server);
                    socket = new Socket(serverAddress, port);
                    // A size hint to the operating system for the socket's send buffer.
                    socket.setSendBufferSize(60000);
                    // String.getBytes uses the platform default charset, UTF-8 on Android, so
                    // non-ASCII text goes out in that encoding.
                    byte[] invoice = stringToSendPrinter.getBytes();
                    OutputStream outputStream = socket.getOutputStream();
                    outputStream.write(invoice, 0, invoice.length);
                    sent = true;
                } catch (Exception e) {
                    // Covers name lookup, connect and write failures.
                    _handler.sendEmptyMessage(HANDLER_MESSAGE_ERROR_INITSOKET);
                } finally {
                    try {
                        if (socket != null)
                            socket.close();
                        // A failed request has already been reported above.
                        if (sent)
                            _handler.sendEmptyMessage(HANDLER_MESSAGE_SUSSESS);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed close posts another error. A failed write followed by a failed
                        // close gives two error callbacks, and a failed close after a good write
                        // gives an error instead of success.
                        _handler.sendEmptyMessage(HANDLER_MESSAGE_NOT_EXIT_SOCKET);
                    }
                }
            }
        }.start();
    }

    /**
     * Bound to the Looper of the thread that creates SocketJob, so both callbacks run on that
     * thread.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_MESSAGE_SUSSESS:
                    printServerCallback.callbackPrintSussess();
                    break;
                default:
                    printServerCallback.callbackErrorPrinting();
                    break;
            }
        }
    };
}
