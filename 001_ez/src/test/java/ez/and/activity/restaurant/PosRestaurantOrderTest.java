/*
 * Runs the restaurant POS screen against a backend started before each test. Each test logs in as
 * the owner or a waiter and seats guests at tables to build orders. Lines are added by scanning
 * product codes or tapping names, and quantities, header values and payments are changed through
 * the screen's dialogs. The test then reloads the stored order, its paid invoice or the backend
 * copy to check the result. The helpers find a line by product code, drain the main looper, wait
 * for dialogs and answer the password prompt, so each step sees the state the previous one left.
 */
package ez.and.activity.restaurant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;

import ez.and.core.Session;
import ez.and.data.ActionLogDataSource;
import ez.and.data.InvoiceDataSource;
import ez.and.pos.R;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.model.Invoice;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.task.SyncOrderTask;
import ez.and.testing.Flow;
import ez.and.testing.RestaurantPos;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The restaurant screen's order jobs and the order sync to the backend. */
@RunWith(RobolectricTestRunner.class)
public class PosRestaurantOrderTest extends RestaurantPos {

    /**
     * Runs before every test, so the backend is up before open logs in.
     */
    @Before
    public void startBackend() {
        StandIns.backend();
    }

    @Test
    public void seatGuestsAtFreeTable() throws Exception {
        open("owner@demo.example", "admin123");
        Order t1 = seat("T1", "3", "Hoa Vu");
        assertEquals(3, (int) t1.getNumOfGuest());
        assertEquals("Hoa Vu", t1.getCustomerName());
        assertEquals("4", t1.getDispStatus());
        // A blank guest count becomes one guest, and no customer name gives the walk-in guest.
        Order t3 = seat("T3", " ", null);
        assertEquals(1, (int) t3.getNumOfGuest());
        assertEquals("Walk-in guest", t3.getCustomerName());
        assertEquals("T3", text(R.id.textViewTableName));
        assertEquals(t3.getOrderCode(), text(R.id.numberOfOrder));
        // Seating records exactly one unsynced action-log entry for the new order.
        assertEquals(1, new ActionLogDataSource(pos).getDirtyList(t3.getAccountId(), t3.getLocationId(), t3.getOrderId()).size());
    }

    @Test
    public void openBusyTableAndSwitchSplitOrders() throws Exception {
        open("owner@demo.example", "admin123");
        Order t1 = seat("T1", "2", null);
        search("MA0001");
        Order t2 = seat("T2", "1", null);
        // Tapping a busy table brings back its order: T1 shows its one scanned line and T2 shows
        // none.
        tapTable("T1");
        assertEquals(t1.getOrderCode(), text(R.id.numberOfOrder));
        assertEquals(1, detailRows());
        tapTable("T2");
        assertEquals(t2.getOrderCode(), text(R.id.numberOfOrder));
        assertEquals(0, detailRows());
        tapTable("T1");
        pos.findViewById(R.id.imageViewSplit).performClick();
        Flow.latestDialog().findViewById(R.id.btnSplitByProduct).performClick();
        Flow.latestDialog().findViewById(R.id.buttonClose).performClick();
        // Drains the main looper so the screen has caught up with the split before the order
        // spinner is read.
        ShadowLooper.idleMainLooper();
        Spinner orders = pos.findViewById(R.id.spinnerOrders);
        assertEquals(View.VISIBLE, pos.findViewById(R.id.layoutSelectOrder).getVisibility());
        // After the split, T1 has two orders, so the order chooser is shown and lists both.
        assertEquals(2, orders.getAdapter().getCount());
        select(orders, 1);
        assertEquals(orders.getAdapter().getItem(1), text(R.id.numberOfOrder));
        // The second order carries none of T1's lines.
        assertEquals(0, detailRows());
        select(orders, 0);
        assertEquals(t1.getOrderCode(), text(R.id.numberOfOrder));
        assertEquals(1, detailRows());
    }

    @Test
    public void addItemsToOrder() throws Exception {
        open("owner@demo.example", "admin123");
        click(pos.findViewById(R.id.lvDetailProduct), "Fried rice");
        // Tapping a product before a table is chosen is refused.
        assertAlert(R.string.havenot_chose_table);
        seat("T1", "2", null, "Fried rice", "Fried rice", "Iced tea");
        search("MA0002");
        Order t1 = stored("T1");
        assertEquals(3, t1.getOrderDetails().size());
        // The two taps of the same dish make one MA0001 line of quantity 2, not two lines.
        assertEquals(0, new BigDecimal(2).compareTo(line(t1, "MA0001").getQuantity()));
        assertEquals(0, BigDecimal.ONE.compareTo(line(t1, "MA0003").getQuantity()));
        // 2 × 45,000 + 50,000 + 10,000 = 150,000, using the prices for MA0001, MA0002 and MA0003
        // that the payOrder invoices confirm.
        assertEquals(0, new BigDecimal(150000).compareTo(t1.getAmount()));
        assertEquals(3, detailRows());
    }

    @Test
    public void editOrDeleteOrderLine() throws Exception {
        open("waiter@demo.example", "waiter123");
        seat("T1", "2", null);
        // Three scans of one code give a single MA0004 line of quantity 3.
        search("MA0004");
        search("MA0004");
        search("MA0004");
        search("MA0001");
        // A quantity of 0 is refused. The alert is dismissed so that the next edit starts from the
        // line again.
        editLine("MA0001", "0");
        assertAlert(R.string.error_invalid_quantity);
        Flow.latestDialog().dismiss();
        // Raising a quantity needs no password.
        editLine("MA0001", "2");
        Flow.idleUntil("the raised line", () -> line(stored("T1"), "MA0001").getQuantity().intValue() == 2);
        deleteLine("MA0001");
        assertNull(line(stored("T1"), "MA0001"));
        // spring rolls go to no kitchen printer: the send only records the lines as sent
        pos.findViewById(R.id.buttonKitchen).performClick();
        // After the send, lowering a line asks for a password. A wrong password leaves the
        // quantity at 3.
        editLine("MA0004", "2");
        password("1111");
        assertAlert(R.string.wrong_password);
        assertEquals(3, line(stored("T1"), "MA0004").getQuantity().intValue());
        editLine("MA0004", "2");
        // The accepted password lets the quantity drop to 2.
        password("4321");
        Flow.idleUntil("the lowered line", () -> line(stored("T1"), "MA0004").getQuantity().intValue() == 2);
        deleteLine("MA0004");
        assertEquals(0, stored("T1").getOrderDetails().size());
    }

    @Test
    public void changeOrderHeaderValues() throws Exception {
        open("owner@demo.example", "admin123");
        seat("T1", "2", null);
        search("MA0001");
        search("MA0002");
        pos.findViewById(R.id.editTextTotalDiscount).performClick();
        pos.getFragmentManager().executePendingTransactions();
        Dialog discount = Flow.latestDialog();
        ((EditText) discount.findViewById(R.id.editTextReduction)).setText("500000");
        discount.findViewById(R.id.buttonSave).performClick();
        assertAlert(R.string.error_payment_discout);
        ((EditText) discount.findViewById(R.id.editTextReduction)).setText("10");
        discount.findViewById(R.id.buttonSave).performClick();
        pos.findViewById(R.id.imSurcharge).performClick();
        Flow.latestDialog().findViewById(R.id.btPercent5).performClick();
        pos.findViewById(R.id.imageViewNote).performClick();
        ((EditText) Flow.latestDialog().findViewById(R.id.editTextNoteOrder)).setText("No onion");
        Flow.latestDialog().findViewById(R.id.buttonOk).performClick();
        pos.findViewById(R.id.numOfCustomersInvoice).performClick();
        ((EditText) Flow.latestDialog().findViewById(R.id.numbQuest)).setText("4");
        Flow.latestDialog().findViewById(R.id.buttonAccept).performClick();
        ((EditText) pos.findViewById(R.id.textViewAutoCompleteSearch)).setText("Hoa");
        pos.findViewById(R.id.buttonSearch).performClick();
        click(pos.findViewById(R.id.gridViewSearchResultCustomerRes), "Hoa Vu");
        Order t1 = stored("T1");
        assertEquals(0, BigDecimal.TEN.compareTo(t1.getReductionPercent()));
        assertEquals(0, new BigDecimal(5).compareTo(t1.getSurchargePercent()));
        assertEquals("No onion", t1.getDescription());
        assertEquals(4, (int) t1.getNumOfGuest());
        assertEquals("Hoa Vu", t1.getCustomerName());
        // 95,000 less 10% is 85,500, and adding the 5% surcharge on that gives 89,775.
        assertEquals(0, new BigDecimal(89775).compareTo(t1.getAmount()));
        assertEquals("Hoa Vu", text(R.id.textViewCustomerName));
        assertEquals("4", text(R.id.numOfCustomersInvoice));
        assertEquals("No onion", text(R.id.textViewNote));
    }

    @Test
    public void payOrder() throws Exception {
        open("owner@demo.example", "admin123");
        Order cash = seat("T1", "1", null);
        search("MA0001");
        pay(R.id.imageButtonMethodeDebit);
        assertAlert(R.string.error_pay_debt_retail_customers);
        pay(R.id.imageButtonMethodeCash);
        Dialog cashDialog = Flow.latestDialog();
        EditText tendered = cashDialog.findViewById(R.id.editTextCashAmount);
        // Keeps the amount the cash dialog offers, so it can be typed back after the bad input.
        String due = tendered.getText().toString();
        tendered.setText(",");
        // A lone comma can't be read as an amount, so the payment is refused and the dialog stays
        // open.
        cashDialog.findViewById(R.id.buttonPay).performClick();
        assertAlert(R.string.wrong_input_text);
        assertTrue(cashDialog.isShowing());
        tendered.setText(due);
        // Paying the due amount frees T1, which is why it can be seated again below.
        cashDialog.findViewById(R.id.buttonPay).performClick();
        Order card = seat("T2", "1", null);
        search("MA0002");
        pay(R.id.imageButtonMethodeBankCard);
        Flow.latestDialog().findViewById(R.id.buttonPay).performClick();
        Order prepaid = seat("T3", "1", null);
        search("MA0003");
        pay(R.id.imageButtonMethodePrepaidCard);
        Flow.latestDialog().findViewById(R.id.buttonPay).performClick();
        // T1 is reused for a debt sale, which goes through here because a named customer is given,
        // unlike the walk-in refusal above.
        Order debt = seat("T1", "1", "Hoa Vu");
        search("MA0002");
        pay(R.id.imageButtonMethodeDebit);
        // Each invoice holds its method's full due: MA0001 paid 45,000 in cash, MA0002 paid 50,000
        // by bank and 50,000 as debt, and MA0003 paid 10,000 by prepaid card.
        assertEquals(0, new BigDecimal(45000).compareTo(invoice(cash).getCashAmount()));
        assertEquals(0, new BigDecimal(50000).compareTo(invoice(card).getPaymentByBank()));
        assertEquals(0, new BigDecimal(10000).compareTo(invoice(prepaid).getPaymentByPrepaid()));
        assertEquals(0, new BigDecimal(50000).compareTo(invoice(debt).getLoanAmount()));
        // After the last payment, T1 holds no order and the screen shows no order number.
        assertNull(stored("T1"));
        assertEquals("", text(R.id.numberOfOrder));
    }

    @Test
    public void deleteEmptyOrder() throws Exception {
        open("owner@demo.example", "admin123");
        Order t1 = seat("T1", "2", null);
        search("MA0001");
        pos.findViewById(R.id.buttonDelete).performClick();
        Flow.latestDialog().findViewById(R.id.buttonPositive).performClick();
        // An order that still has lines is not deleted, and the warning asks for them to be
        // removed first.
        assertAlert(R.string.warning_remove_item_in_order);
        deleteLine("MA0001");
        pos.findViewById(R.id.buttonDelete).performClick();
        Flow.latestDialog().findViewById(R.id.buttonPositive).performClick();
        assertNull(stored("T1"));
        // The deleted order stays in storage with display status 9 but is no longer on the table.
        assertEquals("9", reload(t1).getDispStatus());
        // An order with no lines at all is deleted at once.
        Order t3 = seat("T3", "1", null);
        pos.findViewById(R.id.buttonDelete).performClick();
        Flow.latestDialog().findViewById(R.id.buttonPositive).performClick();
        assertEquals("9", reload(t3).getDispStatus());
        assertEquals("", text(R.id.numberOfOrder));
    }

    @Test
    public void ordersSyncToBackend() throws Exception {
        open("owner@demo.example", "admin123");
        Order t1 = seat("T1", "2", null);
        search("MA0001");
        search("MA0003");
        Order t2 = seat("T2", "1", null);
        // WinServer mode is off in the seed: the pass sends the dirty orders to the backend
        Thread pool = new Thread(SyncOrderTask.getInstance().runnable);
        pool.start();
        pool.join();
        Order held = EzRestFactory.getEzRestMiddle().getOrderById(Session.getAccountId(), Session.getLocationId(), t1.getOrderId());
        assertEquals(t1.getOrderCode(), held.getOrderCode());
        assertEquals("T1", held.getTableName());
        assertEquals(2, held.getOrderDetails().size());
        assertNotNull(EzRestFactory.getEzRestMiddle().getOrderById(Session.getAccountId(), Session.getLocationId(), t2.getOrderId()));
    }

    private int detailRows() {
        // The list has no adapter until an order is shown, and that case counts as zero rows.
        ListAdapter details = ((AdapterView<ListAdapter>) pos.findViewById(R.id.orderDetails)).getAdapter();
        return details == null ? 0 : details.getCount();
    }

    private void tapTable(String name) {
        click(pos.tablesGrid, name);
    }

    /** Scans a product code into the search field; it goes through the stock check as a tap does. */
    private void search(String code) {
        EditText field = pos.findViewById(R.id.textViewAutoCompleteSearch);
        field.setText(code);
        Flow.added(pos, () -> field.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
    }

    private void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Drains the main looper so the selection has switched the order before the test reads the
        // screen.
        ShadowLooper.idleMainLooper();
    }

    private View row(String code) {
        AdapterView<ListAdapter> list = pos.findViewById(R.id.orderDetails);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (code.equals(((OrderDetail) list.getAdapter().getItem(i)).getProductCode())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Fails the test when no line has the code, instead of returning null.
        throw new AssertionError("no line " + code);
    }

    /** Types a new quantity into the line's EditDetailDialog and saves it. */
    private void editLine(String code, String quantity) {
        row(code).findViewById(R.id.quantity).performClick();
        // Runs the pending fragment transaction so the edit dialog exists before it is fetched.
        pos.getFragmentManager().executePendingTransactions();
        Dialog edit = Flow.latestDialog();
        ((EditText) edit.findViewById(R.id.editTextQuantity)).setText(quantity);
        edit.findViewById(R.id.buttonSave).performClick();
        ShadowLooper.idleMainLooper();
        // The wait ends once another dialog, such as an alert or a password prompt, sits above the
        // edit dialog, or the edit dialog has closed.
        Flow.idleUntil("the quantity check", () -> Flow.latestDialog() != edit || !edit.isShowing());
    }

    private void deleteLine(String code) {
        row(code).findViewById(R.id.delete).performClick();
        // Confirms the delete question.
        Flow.latestDialog().findViewById(R.id.buttonPositive).performClick();
    }

    private void password(String text) {
        AlertDialog ask = (AlertDialog) Flow.latestDialog();
        // The prompt's custom view is the password field itself.
        EditText field = (EditText) shadowOf(ask).getView();
        field.setText(text);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Invoice invoice(Order order) {
        Order paid = reload(order);
        // A paid order has display status 6, and its reference transaction code is the code of the
        // invoice it became.
        assertEquals("6", paid.getDispStatus());
        return new InvoiceDataSource(pos).getInvoiceByCode(order.getAccountId(), order.getLocationId(), paid.getRefTransactionCode());
    }
}
