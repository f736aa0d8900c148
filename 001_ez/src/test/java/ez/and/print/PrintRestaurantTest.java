package ez.and.print;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.util.List;

import ez.and.activity.restaurant.PosRestaurantActivity;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Product;
import ez.and.store.model.TableStatus;
import ez.and.testing.Flow;
import ez.and.testing.BluetoothPrinter;
import ez.and.testing.PrintDevices;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Kitchen tickets (J37) and the guest check (J38) of the restaurant screen, read from the printers' records. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothPrinter.class)
public class PrintRestaurantTest {
    private PosRestaurantActivity pos;
    private BigInteger tableId;

    @After
    public void stop() {
        StandIns.stopAll();
    }

    private void open() throws Exception {
        Flow.loggedIn("owner@demo.example", "admin123");
        pos = (PosRestaurantActivity) Flow.behindPlanCheck(12, PosRestaurantActivity.class);
    }

    /** Seats two guests at table T1 and orders these products from the product list. */
    private void order(String... products) {
        GridView tables = pos.findViewById(R.id.gridViewTables);
        ListAdapter adapter = tables.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("T1".equals(((TableStatus) adapter.getItem(i)).getTableName())) {
                tableId = ((TableStatus) adapter.getItem(i)).getTableId();
                adapter.getView(i, null, tables).performClick();
            }
        }
        Dialog dialog = Flow.latestDialog();
        ((EditText) dialog.findViewById(R.id.timepicker_input)).setText("2");
        dialog.findViewById(R.id.buttonStoreTable).performClick();
        ListView list = pos.findViewById(R.id.lvDetailProduct);
        Flow.idleUntil("the products", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListView lines = pos.findViewById(R.id.orderDetails);
        for (int n = 0; n < products.length; n++) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (products[n].equals(((Product) list.getAdapter().getItem(i)).getProductName())) {
                    shadowOf(list).performItemClick(i);
                }
            }
            int count = n + 1;
            Flow.idleUntil("the order lines", () -> lines.getAdapter().getCount() == count);
        }
    }

    @Test
    public void kitchenTickets() throws Exception {
        PrintDevices.backend("\"SP_PRINT_KITCHEN\" paramValue=\"1\"", "\"SP_PRINT_KITCHEN\" paramValue=\"0\"");
        File lan = PrintDevices.lan();
        File server = PrintDevices.server(false);
        open();
        PrintDevices.printer(3, 2);
        PrintDevices.printer(2, 2);
        order("Fried rice", "Iced tea");
        pos.findViewById(R.id.buttonKitchen).performClick();
        PrintDevices.await(1, lan, server);
        String ticket = PrintDevices.jobs(lan).get(0);
        assertTrue(ticket.contains("Fried rice") && ticket.contains("Iced tea") && ticket.contains("T1"));
        String request = PrintDevices.jobs(server).get(0);
        assertTrue(request.contains("<RequestAction>PrintKitchen</RequestAction>"));
        assertTrue(request.contains("Fried rice") && request.contains("Iced tea"));
        Flow.idleUntil("the print server's verdict", () -> pos.getString(R.string.sucess_print).equals(PrintDevices.message()));

        pos.findViewById(R.id.buttonKitchen).performClick();
        assertEquals(pos.getString(R.string.no_product_or_service_selected), PrintDevices.message());
        assertEquals(1, lan.list().length);
    }

    @Test
    public void kitchenTicketsSplitByPrinter() throws Exception {
        StandIns.backend();
        File lan = PrintDevices.lan();
        open();
        order("Fried rice", "Iced tea");
        pos.findViewById(R.id.buttonKitchen).performClick();
        PrintDevices.await(2, lan);
        List<String> tickets = PrintDevices.jobs(lan);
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
        open();
        PrintDevices.printer(3, 1);
        PrintDevices.printer(2, 1);
        PrintDevices.printer(1, 1);
        order("Fried rice", "Beef noodle soup");
        pos.findViewById(R.id.buttonPrint).performClick();
        PrintDevices.await(1, lan, server, bluetooth);
        String title = pos.getString(R.string.report_order_title);
        for (String check : new String[]{PrintDevices.jobs(lan).get(0), PrintDevices.jobs(bluetooth).get(0)}) {
            assertTrue(check.contains(title) && check.contains("Fried rice") && check.contains("Beef noodle soup"));
        }
        String request = PrintDevices.jobs(server).get(0);
        assertTrue(request.contains("<RequestAction>Order</RequestAction>") && request.contains("Beef noodle soup"));
        assertEquals("5", FacadeFactory.getMiddleFacade().getActiveOrderByTable(Session.getAccountId(),
                Session.getLocationId(), tableId).getDispStatus());
    }
}
