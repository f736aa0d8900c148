/*
 * Exercises the restaurant screen's kitchen and guest-check print buttons against printer
 * processes that record each job and the BluetoothPrinter shadow, then reads the recorded jobs
 * back as text. Each test starts the backend, creates the job folders before logging in, may
 * register printers by type and task, seats table T1 with items, presses a button and waits until
 * the folders hold the expected number of jobs. Content checks are done on substrings of the raw
 * job text.
 */
package ez.and.print;

import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import ez.and.pos.R;
import ez.and.testing.Flow;
import ez.and.testing.BluetoothPrinter;
import ez.and.testing.PrintDevices;
import ez.and.testing.RestaurantPos;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Kitchen tickets and the guest check of the restaurant screen, read from the printers' records. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothPrinter.class)
public class PrintRestaurantTest extends RestaurantPos {

    @Test
    public void kitchenTickets() throws Exception {
        // Only this test starts the backend with SP_PRINT_KITCHEN set to "0"; the others use the
        // default backend.
        StandIns.backendWith("SP_PRINT_KITCHEN", "0");
        File lan = PrintDevices.lan();
        File server = PrintDevices.server(false);
        open("owner@demo.example", "admin123");
        PrintDevices.printer(3, 2);
        PrintDevices.printer(2, 2);
        seat("T1", "2", null, "Fried rice", "Iced tea");
        pos.findViewById(R.id.buttonKitchen).performClick();
        // Waits on each folder in turn until it holds at least one job.
        PrintDevices.await(1, lan, server);
        String ticket = PrintDevices.jobs(lan).get(0);
        assertTrue(ticket.contains("Fried rice") && ticket.contains("Iced tea") && ticket.contains("T1"));
        String request = PrintDevices.jobs(server).get(0);
        assertTrue(request.contains("<RequestAction>PrintKitchen</RequestAction>"));
        assertTrue(request.contains("Fried rice") && request.contains("Iced tea"));
        // The print server's verdict arrives separately from the job, so the success alert is
        // polled for.
        Flow.idleUntil("the print server's verdict", () -> pos.getString(R.string.sucess_print).equals(Flow.alert()));

        pos.findViewById(R.id.buttonKitchen).performClick();
        // A second press with nothing new on the table is refused, and the LAN folder still holds
        // its single file, so no ticket was printed again.
        assertEquals(pos.getString(R.string.no_product_or_service_selected), Flow.alert());
        assertEquals(1, lan.list().length);
    }

    @Test
    public void kitchenTicketsSplitByPrinter() throws Exception {
        StandIns.backend();
        File lan = PrintDevices.lan();
        open("owner@demo.example", "admin123");
        seat("T1", "2", null, "Fried rice", "Iced tea");
        pos.findViewById(R.id.buttonKitchen).performClick();
        PrintDevices.await(2, lan);
        List<String> tickets = PrintDevices.jobs(lan);
        // The order of the two tickets is not fixed, so each is told apart by whether it holds
        // "Fried rice".
        String kitchen = tickets.get(0).contains("Fried rice") ? tickets.get(0) : tickets.get(1);
        String bar = tickets.get(0).contains("Fried rice") ? tickets.get(1) : tickets.get(0);
        assertFalse(kitchen.contains("Iced tea"));
        assertTrue(bar.contains("Iced tea") && !bar.contains("Fried rice"));
    }

    @Test
    public void guestCheck() throws Exception {
        StandIns.backend();
        File lan = PrintDevices.lan();
        File server = PrintDevices.server(false);
        File bluetooth = PrintDevices.bluetooth();
        open("owner@demo.example", "admin123");
        // One printer of each type is registered, all for the same task, and the guest check is
        // awaited on the LAN, server and Bluetooth folders alike.
        PrintDevices.printer(3, 1);
        PrintDevices.printer(2, 1);
        PrintDevices.printer(1, 1);
        seat("T1", "2", null, "Fried rice", "Beef noodle soup");
        pos.findViewById(R.id.buttonPrint).performClick();
        PrintDevices.await(1, lan, server, bluetooth);
        String title = pos.getString(R.string.report_order_title);
        for (String check : new String[]{PrintDevices.jobs(lan).get(0), PrintDevices.jobs(bluetooth).get(0)}) {
            assertTrue(check.contains(title) && check.contains("Fried rice") && check.contains("Beef noodle soup"));
        }
        String request = PrintDevices.jobs(server).get(0);
        assertTrue(request.contains("<RequestAction>Order</RequestAction>") && request.contains("Beef noodle soup"));
        assertEquals("5", stored("T1").getDispStatus());
    }

    /** With Bluetooth off the guest check is offered again, and printed again as the guest check, off the main thread. */
    @Test
    public void guestCheckPrintedAgain() throws Exception {
        StandIns.backend();
        File bluetooth = PrintDevices.bluetooth();
        // Bluetooth was just switched on by PrintDevices.bluetooth(), so it is turned off here to
        // make the print button answer with bluetooth_off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        open("owner@demo.example", "admin123");
        PrintDevices.printer(1, 1);
        seat("T1", "2", null, "Fried rice");
        pos.findViewById(R.id.buttonPrint).performClick();
        assertEquals(pos.getString(R.string.bluetooth_off), Flow.alert());
        // Bluetooth is switched back on before the alert's positive button is pressed.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Flow.latestDialog().findViewById(R.id.buttonPositive).performClick();
        PrintDevices.await(1, bluetooth);
        assertTrue(PrintDevices.jobs(bluetooth).get(0).contains(pos.getString(R.string.report_order_title)));
        // PrintDevices.bluetooth() reset the flag and close() only ORs into it, so false means no
        // job was written on the main looper.
        assertFalse(BluetoothPrinter.onMainThread);
    }
}
