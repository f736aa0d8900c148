package ez.and.testing;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import ez.and.activity.pos.PosSimpleActivity;
import ez.and.core.FacadeFactory;
import ez.and.pos.R;
import ez.and.store.biz.MiddleOfflineFacade;
import ez.and.store.model.Customer;
import ez.and.store.model.Invoice;
import ez.and.store.model.Product;
import ez.and.store.model.ProductCategory;
import ez.and.task.SyncInvoiceTask;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shop's simple POS screen behind the plan check, with the steps its tests take as a user would. */
public abstract class ShopPos {
    protected PosSimpleActivity pos;

    @Before
    public void openShop() throws Exception {
        StandIns.backend();
        shop();
    }

    /** Logs in as the owner and opens the shop's screen behind the plan check. */
    protected void shop() throws Exception {
        Flow.loggedIn("owner@demo.example", "admin123");
        pos = Flow.behindPlanCheck(11, PosSimpleActivity.class);
        // a fresh install first fetches the highest invoice code, then starts the invoice that taps add to
        Flow.idleUntil("the new invoice", () -> !text(R.id.numberOfOrder).isEmpty());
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
        return item instanceof Product ? ((Product) item).getProductName()
                : item instanceof Customer ? ((Customer) item).getCustomerFullName()
                : item instanceof ProductCategory ? ((ProductCategory) item).getCategoryName()
                : item instanceof Invoice ? ((Invoice) item).getInvoiceCode() : null;
    }

    /** Taps a product in the product list and waits for it on the invoice (stock is checked on the stand-in). */
    protected void add(String product) {
        if (!pos.findViewById(R.id.lvDetailProduct).isShown()) {
            click(R.id.buttonViewDetail);
        }
        Flow.added(pos, () -> pick(pos.findViewById(R.id.lvDetailProduct), product));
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
        return fragment("");
    }

    /** The view of the dialog fragment shown under this tag, once laid out. */
    protected View fragment(String tag) {
        pos.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) pos.getFragmentManager().findFragmentByTag(tag);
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

    /** Opens the invoice list (both dates today), searches the sold invoices on the stand-in and gives the list once loaded. */
    protected ListView searchInvoices() {
        click(R.id.buttonViewInvoice);
        return searchShownInvoices();
    }

    /** Searches the sold invoices in the open invoice view, between the dates that it shows. */
    protected ListView searchShownInvoices() {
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

    /** The message of the alert shown last (Flow.alert). */
    protected static String alert() {
        return Flow.alert();
    }

    /** Takes a discount off the whole invoice, as a percent or an amount, in the discount dialog. */
    protected void discount(boolean percent, String value) {
        click(R.id.editTextTotalDiscount);
        View dialog = fragment("dialog");
        ((CheckBox) dialog.findViewById(R.id.cbPercent)).setChecked(percent);
        type(dialog, R.id.editTextReduction, value);
        dialog.findViewById(R.id.buttonSave).performClick();
    }

    protected static void type(View form, int field, String value) {
        ((EditText) form.findViewById(field)).setText(value);
    }

    /** The invoice as the app stored it in SQLite. */
    protected static Invoice stored(String code) {
        return ((MiddleOfflineFacade) FacadeFactory.getMiddleFacade(true)).getInvoiceLocalByCode(1, 11, code);
    }

    /** The invoice push, as the app's task pool runs it. */
    protected static void sync() {
        new SyncInvoiceTask().runnable.run();
    }
}
