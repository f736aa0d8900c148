/*
 * Drives the restaurant POS screen through Robolectric to check table work end to end: splitting
 * an order by product or into equal parts, moving and merging tables by drag and drop, booking,
 * arranging and cancelling bookings, checking in at a reserved table, and reviewing orders not yet
 * synchronized. Each test acts only through views, dialogs and menu entries, then reads the result
 * back with the inherited helpers seat, reload, stored and table, or through the middle facade.
 * The setup method opens the screen anew before every test. The private helpers at the end wrap
 * repeated screen steps, and most of them take the newest dialog from Flow.latestDialog, so they
 * must run in the order in which the screen opens its dialogs.
 */
package ez.and.activity.restaurant;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.view.DragEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import ez.and.adapter.restaurant.TableGridAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.TableStatus;
import ez.and.task.SyncOrderTask;
import ez.and.testing.Flow;
import ez.and.testing.RestaurantPos;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The restaurant screen's table jobs: split, move/merge, bookings, unsynced orders. */
@RunWith(RobolectricTestRunner.class)
public class PosRestaurantTableTest extends RestaurantPos {

    /**
     * Runs before every test: StandIns.backend comes first and open second, so each test starts
     * logged in on the restaurant screen.
     */
    @Before
    public void openRestaurant() throws Exception {
        StandIns.backend();
        open("owner@demo.example", "admin123");
    }

    /**
     * Split by product: T1 starts with three lines, and moving MA0001 and MA0002 to the second
     * part leaves only MA0003 on the head order. Split into equal parts: a one-guest table is
     * refused, while three guests sharing three MA0001 get one unit each.
     */
    @Test
    public void splitOrderByProductAndIntoEqualParts() {
        Order t1 = seat("T1", "2", null, "MA0001", "MA0002", "MA0003");
        pos.findViewById(R.id.imageViewSplit).performClick();
        Flow.latestDialog().findViewById(R.id.btnSplitByProduct).performClick();
        Dialog split = Flow.latestDialog();
        AdapterView<ListAdapter> parts = split.findViewById(R.id.listViewSplitOrder);
        // Position 0 is the head order and position 1 is the part that receives moved lines;
        // moveLine relies on this layout.
        assertEquals(2, parts.getAdapter().getCount());
        moveLine(parts, "MA0001");
        moveLine(parts, "MA0002");
        Order part = (Order) parts.getAdapter().getItem(1);
        assertEquals(2, part.getOrderDetails().size());
        // The head part cannot be paid while the order is split, so only the alert appears; the
        // second part pays in cash and is expected at 95000 with a transaction reference.
        row(parts, 0).findViewById(R.id.buttonPay).performClick();
        assertAlert(R.string.can_not_payment_order_split);
        row(parts, 1).findViewById(R.id.buttonPay).performClick();
        payCash();
        assertEquals("6", reload(part).getDispStatus());
        assertNotNull(reload(part).getRefTransactionCode());
        assertEquals(0, new BigDecimal("95000").compareTo(reload(part).getAmount()));
        Order head = reload(t1);
        assertEquals(1, head.getOrderDetails().size());
        assertEquals("MA0003", head.getOrderDetails().get(0).getProductCode());
        split.dismiss();

        Order t2 = seat("T2", "1", null, "MA0001");
        pos.findViewById(R.id.imageViewSplit).performClick();
        Flow.latestDialog().findViewById(R.id.btnSplitBySame).performClick();
        // With one guest there is nothing to divide, so the equal split stops at the
        // wrong-guest-count alert.
        assertAlert(R.string.wrong_num_of_guest);
        Order t3 = seat("T3", "3", null, "MA0001", "MA0001", "MA0001");
        pos.findViewById(R.id.imageViewSplit).performClick();
        Flow.latestDialog().findViewById(R.id.btnSplitBySame).performClick();
        Dialog same = Flow.latestDialog();
        assertEquals("3", ((TextView) same.findViewById(R.id.orderNumCustomer)).getText().toString());
        // Three units over three guests give a quantity of 1.00 for each part's line.
        assertEquals(new BigDecimal("1.00"), ((OrderDetail) ((ListAdapter) ((AdapterView<?>) same.findViewById(R.id.infoOrderDetails))
                .getAdapter()).getItem(0)).getQuantity());
        same.findViewById(R.id.buttonPay).performClick();
        payCash();
        assertEquals("6", reload(t3).getDispStatus());
        // T2 was never split, so its status must stay as seated while T3 reaches status 6.
        assertEquals("4", reload(t2).getDispStatus());
    }

    /**
     * Dropping a table on itself opens nothing, dropping T1 on the free T3 moves the order, and
     * dropping T3 on the occupied T2 merges them. The merge adds guests 2 + 3 = 5, folds the two
     * MA0001 units into one line of quantity 2 beside MA0002, and is expected to total 140000.
     */
    @Test
    public void moveAndMergeTables() {
        Order t1 = seat("T1", "2", null, "MA0001");
        Order t2 = seat("T2", "3", null, "MA0001", "MA0002");
        // Counts the dialogs shown so far so the self-drop can be proven to open none.
        int shown = ShadowDialog.getShownDialogs().size();
        drag("T1", "T1");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        drag("T1", "T3");
        confirm(R.string.move_table_confirm);
        // After the move no order is stored under T1; the same order now carries table T3.
        assertNull(stored("T1"));
        assertEquals("T3", reload(t1).getTableName());
        drag("T3", "T2");
        confirm(R.string.merge_table_confirm);
        assertNull(stored("T3"));
        Order merged = reload(t2);
        assertEquals(5, (int) merged.getNumOfGuest());
        assertEquals(2, merged.getOrderDetails().size());
        assertEquals(0, new BigDecimal("2").compareTo(line(merged, "MA0001").getQuantity()));
        assertEquals(0, new BigDecimal("140000").compareTo(merged.getAmount()));
    }

    /**
     * Books once for a new customer and once by searching an existing one; the second booking
     * takes that customer's stored phone. book tries yesterday before tomorrow, so the effective
     * date must start with tomorrow's date.
     */
    @Test
    public void bookATable() {
        Order first = book("Hoa Nguyen", "0906000111", "4");
        assertEquals("1", first.getDispStatus());
        assertEquals(4, (int) first.getNumOfGuest());
        assertEquals("Hoa Nguyen", first.getCustomerName());
        assertTrue(first.getEffectiveDate().startsWith(day(1, "yyyy-MM-dd")));
        Order second = book("Hoa Vu", null, "2");
        assertEquals("0905555666", second.getCustomerPhone());
        // Both bookings fall inside the window of 30 days either side of today that bookings
        // queries.
        assertEquals(2, bookings("").size());
    }

    /**
     * Both bookings lie one day ahead, so the arrange list stays empty until tomorrow is picked
     * and a search runs. The first pass finds one booking by phone and deletes it after
     * confirmation. The second pass assigns the remaining booking to T2 through the table grid,
     * which closes that dialog and gives both the booking and T2 status 2.
     */
    @Test
    public void arrangeAndCancelBookings() {
        book("Hoa Nguyen", "0906000111", "4");
        book("Hoa Vu", null, "2");
        Dialog arrange = openArrange();
        AdapterView<ListAdapter> list = arrange.findViewById(R.id.listViewArangeOrder);
        assertEquals(0, list.getAdapter().getCount());
        pickDate(arrange.findViewById(R.id.arrangeButtonTodateOrder), 1);
        ((EditText) arrange.findViewById(R.id.arrangeEdittextsearch)).setText("0905555666");
        arrange.findViewById(R.id.arrangeButtonSearch).performClick();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.listOrderImageViewDeleteBookTable).performClick();
        confirm(R.string.delete_order_confirm);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, bookings("").size());

        arrange = openArrange();
        list = arrange.findViewById(R.id.listViewArangeOrder);
        pickDate(arrange.findViewById(R.id.arrangeButtonTodateOrder), 1);
        arrange.findViewById(R.id.arrangeButtonSearch).performClick();
        Order booking = (Order) list.getAdapter().getItem(0);
        assertEquals("Hoa Nguyen", booking.getCustomerName());
        list.getAdapter().getView(0, null, list).findViewById(R.id.listOrderItemCustomer).performClick();
        Dialog select = Flow.latestDialog();
        AdapterView<ListAdapter> tables = select.findViewById(R.id.gridViewTables);
        click(tables, "T2");
        assertTrue(!select.isShowing());
        Order arranged = reload(booking);
        assertEquals("2", arranged.getDispStatus());
        assertEquals("T2", arranged.getTableName());
        assertEquals(2, table("T2").getTableStatus());
    }

    /**
     * Reserves T3 for a booking and then taps T3 on the main grid. Declining the alert leaves the
     * booking at status 2; accepting it moves the booking to 4 with a check-in date, sets T3 to 4
     * and shows the customer's name on the screen.
     */
    @Test
    public void checkInAReservedTable() {
        Order booking = book("Hoa Vu", null, "4");
        Dialog arrange = openArrange();
        AdapterView<ListAdapter> list = arrange.findViewById(R.id.listViewArangeOrder);
        pickDate(arrange.findViewById(R.id.arrangeButtonTodateOrder), 1);
        arrange.findViewById(R.id.arrangeButtonSearch).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.listOrderItemCustomer).performClick();
        click(Flow.latestDialog().findViewById(R.id.gridViewTables), "T3");
        click(pos.tablesGrid, "T3");
        assertAlert(R.string.available_reserve);
        Flow.latestDialog().findViewById(R.id.buttonNegative).performClick();
        assertEquals("2", reload(booking).getDispStatus());
        click(pos.tablesGrid, "T3");
        confirm(R.string.available_reserve);
        Order checkedIn = reload(booking);
        assertEquals("4", checkedIn.getDispStatus());
        assertNotNull(checkedIn.getCheckinDate());
        assertEquals(4, table("T3").getTableStatus());
        assertEquals("Hoa Vu", ((TextView) pos.findViewById(R.id.textViewCustomerName)).getText().toString());
    }

    /**
     * Two seated tables give two rows; searching T2's code narrows the list to one, and clearing
     * the search brings both back. Tapping T1 fills the detail pane with its code, table and two
     * lines. Once the sync has run, tapping T2 raises the already-synchronized alert, empties the
     * list and clears the detail code.
     */
    @Test
    public void reviewOrdersNotSynced() throws Exception {
        Order t1 = seat("T1", "2", null, "MA0001", "MA0002");
        Order t2 = seat("T2", "1", null, "MA0003");
        Flow.menu(pos, 16);
        Dialog dialog = Flow.latestDialog();
        AdapterView<ListAdapter> orders = dialog.findViewById(R.id.lvOrderNotSynchronized);
        assertEquals(2, orders.getAdapter().getCount());
        ((EditText) dialog.findViewById(R.id.edSearchOrder)).setText(t2.getOrderCode());
        dialog.findViewById(R.id.imSearchOrder).performClick();
        assertEquals(1, orders.getAdapter().getCount());
        ((EditText) dialog.findViewById(R.id.edSearchOrder)).setText("");
        dialog.findViewById(R.id.imSearchOrder).performClick();
        orders.getAdapter().getView(position(orders, t1), null, orders).performClick();
        assertEquals(t1.getOrderCode(), ((TextView) dialog.findViewById(R.id.tvOrderCode)).getText().toString());
        assertEquals("T1", ((TextView) dialog.findViewById(R.id.tvTableName)).getText().toString());
        assertEquals(2, ((AdapterView<?>) dialog.findViewById(R.id.lvOrderDetail)).getAdapter().getCount());
        // join blocks until SyncOrderTask's runnable has finished on its own thread, so the next
        // tap sees the synchronized state regardless of timing.
        Thread sync = new Thread(SyncOrderTask.getInstance().runnable);
        sync.start();
        sync.join();
        orders.getAdapter().getView(position(orders, t2), null, orders).performClick();
        assertAlert(R.string.order_synchronized);
        assertEquals(0, orders.getAdapter().getCount());
        assertEquals("", ((TextView) dialog.findViewById(R.id.tvOrderCode)).getText().toString());
    }

    // ---- steps through the screen ----

    private int position(AdapterView<ListAdapter> list, Order order) {
        // Finds the row by order code and fails the test with an AssertionError when the order is
        // not listed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (order.getOrderCode().equals(((Order) list.getAdapter().getItem(i)).getOrderCode())) {
                return i;
            }
        }
        throw new AssertionError("not listed: " + order.getOrderCode());
    }

    /** Books through menu → DialogMethodBooking → DialogBookTable for a new customer, or a found one (phone null). */
    private Order book(String name, String phone, String guests) {
        Flow.menu(pos, 15);
        Flow.latestDialog().findViewById(R.id.btnBook).performClick();
        Dialog dialog = Flow.latestDialog();
        // A non-null phone adds a new customer; a null phone looks the customer up by name, and
        // the search must return exactly one row.
        if (phone != null) {
            dialog.findViewById(R.id.bookTableImageviewAddCustomer).performClick();
            ((EditText) dialog.findViewById(R.id.booktableEdittextCustomerName)).setText(name);
            ((EditText) dialog.findViewById(R.id.booktableEdittextCustomerPhone)).setText(phone);
            dialog.findViewById(R.id.bookTalbleButtonAddCustomer).performClick();
        } else {
            dialog.findViewById(R.id.bookTableImageviewSearchCustomer).performClick();
            Dialog search = Flow.latestDialog();
            ((TextView) search.findViewById(R.id.nameSearchCustomer)).setText(name);
            AdapterView<ListAdapter> found = search.findViewById(R.id.listViewCustomer);
            assertEquals(1, found.getAdapter().getCount());
            found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        }
        TextView customer = dialog.findViewById(R.id.bookTableTextViewNameCustomer);
        // Idles the looper until the dialog shows the chosen name before filling in guests and
        // date.
        Flow.idleUntil("the customer", () -> name.contentEquals(customer.getText()));
        ((EditText) dialog.findViewById(R.id.timepicker_input)).setText(guests);
        // Yesterday is refused with the booking-time alert and the dialog stays open; tomorrow is
        // accepted and closes it, so every booking made here lies one day ahead.
        pickDate(dialog.findViewById(R.id.bookTablebuttonDate), -1);
        dialog.findViewById(R.id.bookTalbeButtonBook).performClick();
        assertAlert(R.string.arlert_time_book_table);
        assertTrue(dialog.isShowing());
        pickDate(dialog.findViewById(R.id.bookTablebuttonDate), 1);
        dialog.findViewById(R.id.bookTalbeButtonBook).performClick();
        assertTrue(!dialog.isShowing());
        // Returns the first booking the name search finds, or fails when there is none.
        for (Order o : bookings(name)) {
            return o;
        }
        throw new AssertionError("no booking for " + name);
    }

    private List<Order> bookings(String text) {
        // Asks the middle facade for the session's account and location, from 30 days back to 30
        // days ahead, with timestamps formatted by day.
        return FacadeFactory.getMiddleFacade().getBookOrder(Session.getAccountId(), Session.getLocationId(), text,
                day(-30, "yyyy-MM-dd'T'HH:mm:ss"), day(30, "yyyy-MM-dd'T'HH:mm:ss"));
    }

    private Dialog openArrange() {
        // Same menu entry as book, but takes the arrange button instead of the book button.
        Flow.menu(pos, 15);
        Flow.latestDialog().findViewById(R.id.btnArrange).performClick();
        return Flow.latestDialog();
    }

    /** Opens the date picker of that button and sets today plus the given days. */
    private static void pickDate(View button, int days) {
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) Flow.latestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so -1 on the first of a month gives the
        // last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the date-set callback has run before the caller reads or clicks
        // anything further.
        ShadowLooper.idleMainLooper();
    }

    private static String day(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // The US locale keeps digits and the pattern independent of the device locale; day(1,
        // "yyyy-MM-dd") gives tomorrow's date, which is what a booking's effective date is checked
        // to start with.
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(c.getTime());
    }

    /** Long-presses one table and drops it on another through the table grid's own cells and listeners. */
    private void drag(String from, String to) {
        // Opens the table view and idles so the grid has laid out the cells that shownCell
        // searches.
        pos.findViewById(R.id.buttonViewTable).performClick();
        ShadowLooper.idleMainLooper();
        View source = shownCell(from);
        // Calls the listener registered on the source cell, as a long press would.
        shadowOf(source).getOnLongClickListener().onLongClick(source);
        // The drop carries the source table's id as plain text under the label tableId.
        ClipData data = ClipData.newPlainText("tableId", table(from).getTableId().toString());
        View target = shownCell(to);
        // A STARTED event goes before the DROP, as in a real drag; both are sent only to the
        // target cell.
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setClipData(data).build());
    }

    private View shownCell(String name) {
        // Searches only the grid's current children, so the table must be laid out; each cell's
        // tag is the adapter's ViewHolder, whose item is the TableStatus.
        for (int i = 0; i < pos.tablesGrid.getChildCount(); i++) {
            View cell = pos.tablesGrid.getChildAt(i);
            if (name.equals(((TableStatus) ((TableGridAdapter.ViewHolder) cell.getTag()).item).getTableName())) {
                return cell;
            }
        }
        throw new AssertionError("table not shown: " + name);
    }

    private static View row(AdapterView<ListAdapter> list, int position) {
        // Builds a new row view from the adapter with no recycled view, so the clicks reach the
        // listeners that getView attaches.
        return list.getAdapter().getView(position, null, list);
    }

    /** Selects one unit of the head order's line with that code and drops it on the second part. */
    private static void moveLine(AdapterView<ListAdapter> parts, String code) {
        // Lines are read from the head order's row at position 0; the drop button is taken from
        // the second part's row at position 1.
        AdapterView<ListAdapter> lines = row(parts, 0).findViewById(R.id.listviewOrder);
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            if (code.equals(((OrderDetail) lines.getAdapter().getItem(i)).getProductCode())) {
                lines.getAdapter().getView(i, null, lines).performClick();
                row(parts, 1).findViewById(R.id.buttonSelectedSplitOrder).performClick();
                return;
            }
        }
        throw new AssertionError("no line " + code);
    }

    /** Pays the order on screen in cash through PayMethodDialog and PayByCashDialog. */
    private void payCash() {
        // After the method is picked, the newest dialog is the cash dialog, and its pay button
        // completes the payment.
        method(R.id.imageButtonMethodeCash);
        Flow.latestDialog().findViewById(R.id.buttonPay).performClick();
    }

    /** The alert shown last asks this question; answer yes. */
    private void confirm(int message) {
        assertAlert(message);
        // Answers with the positive button only after assertAlert has confirmed the message, so a
        // different alert fails the test instead of being accepted.
        Flow.latestDialog().findViewById(R.id.buttonPositive).performClick();
    }
}
