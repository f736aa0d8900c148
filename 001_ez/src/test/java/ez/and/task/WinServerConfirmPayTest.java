package ez.and.task;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ez.and.core.FacadeFactory;
import ez.and.dialog.pos.PayMethodDialog;
import ez.and.dialog.restaurant.DialogWarningConfirmPay;
import ez.and.dialog.restaurant.DialogWarningErrorConnectWinserver;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.testing.Flow;
import ez.and.testing.RestaurantPos;
import ez.and.testing.StandIns;
import ez.and.testing.WinServerFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying a restaurant order that another device must confirm through the WinServer, and its warning when the WinServer is unreachable. */
@RunWith(RobolectricTestRunner.class)
public class WinServerConfirmPayTest extends RestaurantPos {
    /**
     * The order seated in start; its id, code, quantity and amount build the requests in the
     * second case.
     */
    private Order order;

    @Before
    public void start() throws Exception {
        WinServerFlow.standIns();
        open("owner@demo.example", "admin123");
        WinServerFlow.choose(pos);
        order = seat("T1", null, null, "Fried rice", "Fried rice");
    }

    @After
    public void stop() {
        WinServerFlow.stop();
    }

    private String status() {
        return stored("T1").getDispStatus();
    }

    private boolean payMethodShown() {
        return pos.getFragmentManager().findFragmentByTag("") instanceof PayMethodDialog;
    }

    @Test
    public void confirmPaymentAcrossDevices() throws Exception {
        try (WinServerFlow.OtherDevice other = new WinServerFlow.OtherDevice(0)) {
            pos.findViewById(R.id.buttonPay).performClick();
            Flow.idleUntil("the mismatch warning", () -> Flow.latestDialog() instanceof DialogWarningConfirmPay);
            // While the other device reports no match, the order keeps status 4.
            assertEquals("4", status());

            // From here the other device answers with a match, so the retry lets the payment
            // through and the order moves to 12.
            other.isMatch = 1;
            Flow.latestDialog().findViewById(R.id.btRetry).performClick();
            Flow.idleUntil("the payment methods", this::payMethodShown);
            assertEquals("12", status());
        }
    }

    @Test
    public void answerAnotherDevicesPaymentRequest() throws Exception {
        try (WinServerFlow.OtherDevice payer = new WinServerFlow.OtherDevice(1)) {
            String request = "<OrderConfirm><OrderId>" + order.getOrderId() + "</OrderId><OrderCode>" + order.getOrderCode()
                    + "</OrderCode><AccountId>1</AccountId><LocationId>12</LocationId><DeviceId>device-B</DeviceId>"
                    + "<IsMatch>1</IsMatch><PrintOrder>0</PrintOrder><DispStatus>10</DispStatus>";
            // Quantity 1 and amount 1000 differ from the seated order, so the reply carries
            // IsMatch 0 and status 11, and the order falls back to 4.
            payer.send(request + "<Quantity>1</Quantity><Amount>1000</Amount></OrderConfirm>");
            Flow.idleUntil("the mismatch list", () -> payer.received.indexOf("</ListOrderConfirm>") >= 0);
            String answer = payer.received.toString();
            assertTrue(answer, answer.contains("<IsMatch>0</IsMatch>") && answer.contains("<Quantity>1</Quantity>")
                    && answer.contains("<DispStatus>11</DispStatus>"));
            Flow.idleUntil("the order back to 4", () -> "4".equals(status()));

            // Clears the buffer so the next indexOf checks see only replies to the second request.
            payer.received.setLength(0);
            // This time quantity and amount are the order's own, so the reply carries status 12
            // and the order is confirmed.
            payer.send(request + "<Quantity>" + order.getQuantity() + "</Quantity><Amount>" + order.getAmount() + "</Amount></OrderConfirm>");
            Flow.idleUntil("the go-ahead", () -> payer.received.indexOf("<DispStatus>12</DispStatus>") >= 0);
            Flow.idleUntil("the order confirmed", () -> "12".equals(status()));
            payer.received.setLength(0);
            pos.findViewById(R.id.buttonPay).performClick();
            Flow.idleUntil("the payment methods", this::payMethodShown);
            // Paying an order already at 12 opens the payment methods without sending a new
            // request with status 10.
            assertEquals("no new request", -1, payer.received.indexOf("<DispStatus>10</DispStatus>"));
        }
    }

    @Test
    public void warnWhenWinServerUnreachable() throws Exception {
        StandIns.stopAll();
        // Run inline so that the stored WinServer for account 1, location 12 has status 0 before
        // paying.
        new NetworkStatusWinServerTask().runnable.run();
        Flow.idleUntil("the WinServer offline", () -> "0".equals(FacadeFactory.getMainternanceFacade().getWinServer(1, 12).getStatus()));

        pos.findViewById(R.id.buttonPay).performClick();
        Flow.idleUntil("the warning", () -> Flow.latestDialog() instanceof DialogWarningErrorConnectWinserver);
        String warning = ((TextView) Flow.latestDialog().findViewById(R.id.tvTitleLostConnect)).getText().toString();
        assertTrue(warning, warning.contains("WINSERVER") && warning.contains(order.getOrderCode()));
        assertEquals("4", status());

        // Choosing to pay offline and then the next dialog's negative button still reaches the
        // payment methods.
        Flow.latestDialog().findViewById(R.id.btPayOffline).performClick();
        Flow.latestDialog().findViewById(R.id.buttonNegative).performClick();
        Flow.idleUntil("the payment methods", this::payMethodShown);
    }
}
