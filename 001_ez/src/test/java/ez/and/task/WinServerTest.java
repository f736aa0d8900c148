package ez.and.task;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.Socket;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.store.model.WinServer;
import ez.and.testing.Flow;
import ez.and.testing.RestaurantPos;
import ez.and.testing.StandIns;
import ez.and.testing.WinServerFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Restaurant mode with the WinServer stand-in: choosing it, the order sync, the checks and pings. */
@RunWith(RobolectricTestRunner.class)
public class WinServerTest extends RestaurantPos {
    @Before
    public void start() throws Exception {
        WinServerFlow.standIns();
    }

    @After
    public void stop() {
        WinServerFlow.stop();
    }

    private static String status() {
        return FacadeFactory.getMainternanceFacade().getWinServer(1, 12).getStatus();
    }

    @Test
    public void chooseAndConnectWinServer() throws Exception {
        open("owner@demo.example", "admin123");
        // No WinServer is current before choose, so the values checked below come from the choice
        // itself.
        assertNull(Session.getCurrentWinserver());
        WinServerFlow.choose(pos);
        WinServer chosen = Session.getCurrentWinserver();
        assertEquals("WINSERVER", chosen.getNameComputer());
        assertEquals("127.0.0.1", chosen.getAddress());
        assertTrue(FacadeFactory.getMainternanceFacade().getWinServer(1, 12).isEnable());
        assertEquals("Connected to the cashier computer WINSERVER (127.0.0.1).", ShadowToast.getTextOfLatestToast());
        ListView paired = WinServerFlow.openSelectDialog(pos).findViewById(R.id.lvWinserverConnected);
        View row = paired.getAdapter().getView(0, null, paired);
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.tvIpAddress)).getText().toString());
        assertEquals(pos.getString(R.string.success), ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        // SocketConfirmPay keeps its socket in a private static field, so reflection reads it with
        // a null target. The wait passes once that socket is connected to port 9057.
        Field socket = SocketConfirmPay.class.getDeclaredField("socket");
        socket.setAccessible(true);
        Flow.idleUntil("the confirm-pay socket", () -> {
            try {
                Socket s = (Socket) socket.get(null);
                return s != null && s.isConnected() && s.getPort() == 9057;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so the reflective failure is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void syncOrdersWithAnotherDevice() throws Exception {
        open("owner@demo.example", "admin123");
        WinServerFlow.choose(pos);
        Order mine = seat("T1", null, null, "Fried rice", "Fried rice");
        // Seating stores the order locally as dirty until SyncOrderTask sends it.
        assertTrue(mine.getIsDirty());
        WinServerFlow.http("orders/saveOrderEntityWithLog", "<Order><OrderId>900000000001</OrderId><OrderCode>B-0001</OrderCode>"
                + "<AccountId>1</AccountId><AccountNo>100001</AccountNo><LocationId>12</LocationId><TableId>412</TableId>"
                + "<TableName>T2</TableName><CustomerId>303</CustomerId><DispStatus>4</DispStatus><NumSequence>1</NumSequence>"
                + "<Quantity>1</Quantity><Amount>50000</Amount><DeviceId>device-B</DeviceId><OrderDetails><OrderDetail>"
                + "<OrderDetailId>900000000002</OrderDetailId><OrderId>900000000001</OrderId><AccountId>1</AccountId>"
                + "<LocationId>12</LocationId><ProductId>202</ProductId><Quantity>1</Quantity><Price>50000</Price>"
                + "<Amount>50000</Amount></OrderDetail></OrderDetails></Order>");

        // Runs the shared task's runnable inline, so both directions have completed before the
        // checks.
        SyncOrderTask.getInstance().runnable.run();

        String held = WinServerFlow.http("orders/byId?orderId=" + mine.getOrderId(), null);
        assertTrue(held, held.contains("<OrderCode>" + mine.getOrderCode() + "</OrderCode>") && held.contains("<ProductId>201</ProductId>"));
        assertFalse(stored("T1").getIsDirty());
        Order theirs = stored("T2");
        assertEquals("B-0001", theirs.getOrderCode());
        assertEquals(BigInteger.valueOf(202), theirs.getOrderDetails().get(0).getProductId());
    }

    @Test
    public void checkSyncAsksToChooseWinServer() throws Exception {
        open("owner@demo.example", "admin123");
        new CheckSyncWinServer().runnable.run();
        Flow.idleUntil("the alert", () -> pos.getString(R.string.error_not_selected_winserver).equals(Flow.alert()));
        // Dismissing it lets the later check expect an empty alert.
        Flow.latestDialog().dismiss();

        WinServer stored = new WinServer();
        stored.setAccountId(1);
        stored.setLocationId(12);
        stored.setAddress("127.0.0.1");
        // With a WinServer saved for account 1, location 12, the same check raises no alert.
        FacadeFactory.getMainternanceFacade().saveWinserver(stored);
        new CheckSyncWinServer().runnable.run();
        // The condition is always true; it only gives the main looper's queued work a turn before
        // the check for no alert.
        Flow.idleUntil("the main looper", () -> true);
        assertEquals("", Flow.alert());
    }

    @Test
    public void pingTasksFollowWinServer() throws Exception {
        open("owner@demo.example", "admin123");
        WinServerFlow.choose(pos);
        View lostSync = pos.findViewById(R.id.imageOnlineStatus);
        NetworkStatusWinServerTask task = new NetworkStatusWinServerTask();

        StandIns.stopAll();
        task.runnable.run();
        Flow.idleUntil("offline", () -> "0".equals(status()) && lostSync.getVisibility() == View.VISIBLE);
        // While the WinServer is offline, the notify ping raises an alert that names it.
        task.pingNotify.run();
        Flow.idleUntil("the offline alert", () -> !Flow.alert().isEmpty());
        assertTrue(Flow.alert(), Flow.alert().contains("WINSERVER"));
        Flow.latestDialog().dismiss();

        StandIns.start("stubs/winserver/winserver.py", "--account", "1", "--location", "12");
        task.runnable.run();
        Flow.idleUntil("online", () -> "1".equals(status()) && lostSync.getVisibility() == View.GONE);
        task.pingNotify.run();
        // The same always-true wait as above, so any alert posted by the ping is shown before the
        // empty check.
        Flow.idleUntil("the main looper", () -> true);
        assertEquals("", Flow.alert());
    }
}
