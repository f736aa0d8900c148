package ez.and.testing;

import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ez.and.activity.restaurant.PosRestaurantActivity;
import ez.and.core.EzApplication;
import ez.and.dialog.DialogSelectWinServer;
import ez.and.pos.R;

import static org.junit.Assert.assertTrue;

/**
 * Restaurant mode with a WinServer (hosts.md §2): the backend stand-in serving seed.xml with the WinServer
 * parameters switched on, the WinServer stand-in for the seed's restaurant, and the steps to reach and choose it.
 */
public final class WinServerFlow {
    private WinServerFlow() {
    }

    /**
     * Starts the backend stand-in on a copy of seed.xml in which SynchronizeOrderToWinpos, ConfirmOrderBeforePay
     * (SP_TURN_OFF_CONFIRM_ORDER_BEFORE_PAYMENT 0) and PayOnOrderDevice are on, and the WinServer stand-in
     * (account 1, location 12).
     */
    public static void standIns() throws Exception {
        StandIns.backendWith("SP_SYNCHRONIZE_ORDER_TO_WINPOS", "1", "SP_TURN_OFF_CONFIRM_ORDER_BEFORE_PAYMENT", "0",
                "SP_PAY_ON_ORDER_DEVICE", "1");
        StandIns.start("stubs/winserver/winserver.py", "--account", "1", "--location", "12");
    }

    /** Leaves the app as its exit does (closing the confirm-pay socket and stopping its pools), then the stand-ins. */
    public static void stop() {
        EzApplication.instance.quit();
        StandIns.stopAll();
    }

    /** Menu "synchronize WinServer" (item 3): the app's dialog, which lists the WinServers heard on UDP 9056. */
    public static DialogSelectWinServer openSelectDialog(PosRestaurantActivity pos) {
        Flow.menu(pos, 3);
        assertTrue(Flow.latestDialog() instanceof DialogSelectWinServer);
        return (DialogSelectWinServer) Flow.latestDialog();
    }

    /** Waits until the dialog lists a WinServer and taps the first one. */
    public static void choose(PosRestaurantActivity pos) {
        ListView found = openSelectDialog(pos).findViewById(R.id.listViewWinserver);
        Flow.idleUntil("a WinServer in the list", () -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        found.getAdapter().getView(0, null, found).performClick();
    }

    /** Another POS speaking the WinServer stand-in's HTTP (path below pos/accounts/1/locations/12/); body null = GET. */
    public static String http(String path, String body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8181/mcws/pos/accounts/1/locations/12/" + path)
                .openConnection();
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    /**
     * A second device on the WinServer's confirm-pay hub (TCP 9057) speaking the app's XML: it announces itself
     * with a PingInfo, keeps what the hub sends it, and answers each payment request (OrderConfirm, DispStatus 10)
     * with DispStatus 11 and isMatch.
     */
    public static final class OtherDevice implements Closeable {
        public volatile int isMatch;
        public final StringBuffer received = new StringBuffer();
        private final Socket socket = new Socket("127.0.0.1", 9057);

        public OtherDevice(int isMatch) throws IOException {
            this.isMatch = isMatch;
            send("<PingInfo><accountId>1</accountId><locationId>12</locationId><deviceId>device-B</deviceId></PingInfo>");
            new Thread(() -> {
                StringBuilder in = new StringBuilder();
                byte[] buffer = new byte[4096];
                try {
                    for (int n; (n = socket.getInputStream().read(buffer)) > 0; ) {
                        received.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                        in.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                        for (int end; (end = in.indexOf("</OrderConfirm>") + 15) >= 15; in.delete(0, end)) {
                            String request = in.substring(in.indexOf("<OrderConfirm>"), end);
                            if (request.contains("<DispStatus>10</DispStatus>")) {
                                send(request.replace("<DispStatus>10<", "<DispStatus>11<")
                                        .replaceAll("<IsMatch>\\d</IsMatch>", "<IsMatch>" + this.isMatch + "</IsMatch>"));
                            }
                        }
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            // the hub answers a PingInfo once it counts the device
            Flow.waitUntil("the hub's PingInfo", () -> received.indexOf("</PingInfo>") >= 0);
        }

        public void send(String xml) throws IOException {
            socket.getOutputStream().write(xml.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
