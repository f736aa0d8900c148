package ez.and.testing;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;

import ez.and.activity.pos.BasePosActivity;
import ez.and.activity.pos.PosSimpleActivity;
import ez.and.core.FacadeFactory;
import ez.and.pos.R;
import ez.and.store.biz.MiddleOfflineFacade;
import ez.and.store.model.Customer;
import ez.and.store.model.Invoice;
import ez.and.store.model.Product;
import ez.and.task.SyncInvoiceTask;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shop's simple POS screen behind the plan check, with the steps its tests take as a user would. */
public abstract class ShopPos {
    protected PosSimpleActivity pos;

    @Before
    public void openShop() throws Exception {
        StandIns.backend();
        Flow.loggedIn("owner@demo.example", "admin123");
        pos = (PosSimpleActivity) Flow.behindPlanCheck(11, PosSimpleActivity.class);
    }

    @After
    public void stopStandIns() {
        StandIns.stopAll();
    }

    protected String text(int id) {
        return ((TextView) pos.findViewById(id)).getText().toString();
    }

    /** Clicks a view that the screen shows. */
    protected static void click(View view) {
        assertTrue("not shown: " + view.getResources().getResourceEntryName(view.getId()), view.isShown());
        view.performClick();
        Flow.idleUntil("click", () -> true);
    }

    protected void click(int id) {
        click(pos.findViewById(id));
    }

    /** Clicks the row showing this name in a list, once the list has loaded. */
    protected static void pick(AdapterView<?> list, String name) {
        Flow.idleUntil(name + " in the list", () -> row(list, name) >= 0);
        int row = row(list, name);
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
    }

    protected static int row(AdapterView<?> list, String name) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (name.equals(label(adapter.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static String label(Object item) {
        return item instanceof Product ? ((Product) item).getProductName() : item instanceof Customer
                ? ((Customer) item).getCustomerFullName() : ((Invoice) item).getInvoiceCode();
    }

    /** Taps a product in the product list and waits for its line on the invoice (stock is checked on the stand-in). */
    protected void add(String product) throws Exception {
        ListView lines = pos.findViewById(R.id.orderDetails);
        if (!pos.findViewById(R.id.lvDetailProduct).isShown()) {
            click(R.id.buttonViewDetail);
        }
        int before = lines.getAdapter() == null ? 0 : lines.getAdapter().getCount();
        String total = text(R.id.textViewNumberTotalAmountBig);
        pick(pos.findViewById(R.id.lvDetailProduct), product);
        // The stock check runs on a worker thread that edits the invoice the line list shows; the screen
        // runs again once that thread is done (its handler message then redraws the list).
        long end = System.currentTimeMillis() + 20000;
        while ((lines.getAdapter().getCount() == before || checkingStock()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Flow.idleUntil(product + " on the invoice", () -> lines.getAdapter().getCount() > before
                && !total.equals(text(R.id.textViewNumberTotalAmountBig)));
    }

    private boolean checkingStock() throws ReflectiveOperationException {
        Field busy = BasePosActivity.class.getDeclaredField("doCheckingBalance");
        busy.setAccessible(true);
        return busy.getBoolean(pos);
    }

    /** Picks a customer from the customer list for the invoice. */
    protected void customer(String name) {
        click(R.id.buttonViewCustomer);
        click(R.id.buttonViewDetail);
        pick(pos.findViewById(R.id.lvDetailCustomer), name);
        Flow.idleUntil("customer", () -> text(R.id.textViewCustomerName).equals(name));
    }

    /** The dialog fragment opened last (method choice, product or customer forms). */
    protected View fragment() {
        pos.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) pos.getFragmentManager().findFragmentByTag("");
        assertNotNull(dialog);
        Flow.idleUntil("the dialog laid out", () -> dialog.getView().getWidth() > 0);
        return dialog.getView();
    }

    /** Pay, then the given method in the method dialog. */
    protected void payWith(int methodButton) {
        click(R.id.buttonPay);
        click(fragment().findViewById(methodButton));
    }

    /** Sells these products, paid by bank card, and gives the invoice code. */
    protected String sell(String... products) throws Exception {
        for (String product : products) {
            add(product);
        }
        String code = text(R.id.numberOfOrder);
        payWith(R.id.imageButtonMethodeBankCard);
        click(Flow.latestDialog().findViewById(R.id.buttonPay));
        Flow.idleUntil("a new invoice", () -> !code.equals(text(R.id.numberOfOrder)));
        return code;
    }

    /** Searches the sold invoices on the stand-in (invoice list, dates as set) and gives the list once loaded. */
    protected ListView searchInvoices() {
        click(R.id.buttonViewInvoice);
        click(R.id.buttonSearch);
        Dialog progress = Flow.latestDialog();
        Flow.idleUntil("the invoice search", () -> !progress.isShowing());
        return pos.findViewById(R.id.listViewInvoice);
    }

    /** Clicks a sold invoice's code in the invoice list. */
    protected void clickInvoice(String code) {
        ListView list = searchInvoices();
        list.getAdapter().getView(row(list, code), null, list).findViewById(R.id.listOrderItem_OrderCode).performClick();
    }

    /** Opens a sold invoice from the invoice list, as the stand-in holds it. */
    protected void open(String code) {
        clickInvoice(code);
        Flow.idleUntil("the invoice opened", () -> code.equals(text(R.id.numberOfOrder)));
    }

    /** The message of the alert shown last. */
    protected static String alert() {
        TextView message = Flow.latestDialog().findViewById(R.id.textViewMessage);
        return message == null ? "" : message.getText().toString();
    }

    protected static void type(View form, int field, String value) {
        ((EditText) form.findViewById(field)).setText(value);
    }

    /** The invoice as the app stored it in SQLite. */
    protected static Invoice stored(String code) {
        return ((MiddleOfflineFacade) FacadeFactory.getMiddleFacade(true)).getInvoiceLocalByCode(1, 11, code);
    }

    /** The invoice push (B3), as the app's task pool runs it. */
    protected static void sync() {
        new SyncInvoiceTask().runnable.run();
    }
}
