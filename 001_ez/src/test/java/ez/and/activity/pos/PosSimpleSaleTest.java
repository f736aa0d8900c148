package ez.and.activity.pos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import ez.and.activity.IntroScreenActivity;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.biz.MiddleOfflineFacade;
import ez.and.store.model.Customer;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.store.model.Product;
import ez.and.store.model.ProductCategory;
import ez.and.task.SyncInvoiceTask;
import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Selling on the shop's simple POS screen (jobs J13-J19, J23, J24), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PosSimpleSaleTest {
    private PosSimpleActivity pos;

    /** Starts at the launcher, the intro screen, which records the screen size that the grids page by. */
    @Before
    public void open() throws Exception {
        StandIns.backend();
        Robolectric.buildActivity(IntroScreenActivity.class).setup();
        Flow.loggedIn("owner@demo.example", "admin123");
        pos = (PosSimpleActivity) Flow.behindPlanCheck(11, PosSimpleActivity.class);
    }

    @After
    public void stop() {
        StandIns.stopAll();
    }

    /** J13: the product grid, the favourites, the search box and an exact code typed as a scan. */
    @Test
    public void addItems() {
        click(R.id.buttonViewProductGrid);
        tap(pagerGrid(R.id.viewPagerProductGrid, R.id.gridViewProduct), "Drinks");
        tap(pagerGrid(R.id.viewPagerProductGrid, R.id.gridViewProduct), "Cola can 330ml");
        waitLines(1);
        click(R.id.buttonViewProductFavourite);
        tap(pos.findViewById(R.id.gridViewFavouriteItem), "Mineral water 500ml");
        waitLines(2);
        search("chips", false);
        tap(pos.findViewById(R.id.gridViewSearchResultProduct), "Potato chips");
        waitLines(3);
        search("SP0002", true);
        search("SP9999", true);
        assertEquals(0, ((GridView) pos.findViewById(R.id.gridViewSearchResultProduct)).getAdapter().getCount());
        assertEquals("Potato chips 1, Mineral water 500ml 1, Cola can 330ml 2", lines());
        assertEquals("40,000", text(R.id.textViewNumberTotalAmountBig));
    }

    /** J14: quantity (refused above the stock), price, line discount and note of a line, then its deletion. */
    @Test
    public void editAndDeleteLine() {
        add("Potato chips");
        add("Cola can 330ml");
        View dialog = openLine(1, R.id.quantity);
        type(dialog, R.id.editTextQuantity, "999");
        dialog.findViewById(R.id.buttonSave).performClick();
        Flow.idleUntil("stock refusal", () -> message().equals(pos.getString(R.string.error_sell_negative) + 30));
        type(dialog, R.id.editTextQuantity, "3");
        dialog.findViewById(R.id.buttonSave).performClick();
        edited(() -> detail(1).getQuantity().intValue() == 3);
        dialog = openLine(0, R.id.price);
        type(dialog, R.id.editTextProductAmount, "12000");
        type(dialog, R.id.editTextReduction, "2000");
        dialog.findViewById(R.id.buttonSave).performClick();
        edited(() -> detail(0).getProductPrice().intValue() == 12000);
        dialog = openLine(0, R.id.productName);
        type(dialog, R.id.editTexNote, "no ice");
        dialog.findViewById(R.id.buttonSave).performClick();
        edited(() -> "no ice".equals(detail(0).getDescription()));
        assertEquals("Cola can 330ml 1, Potato chips 3", lines());
        assertEquals("55,000", text(R.id.textViewNumberTotalAmountBig));
        line(1, R.id.delete).performClick();
        answer();
        assertEquals("Cola can 330ml 1", lines());
        assertEquals("10,000", text(R.id.textViewNumberTotalAmountBig));
    }

    /** J15: a discount over 100% is refused; a percent and then an amount are taken off the invoice. */
    @Test
    public void invoiceDiscount() {
        add("Potato chips");
        add("Cola can 330ml");
        discount(true, "150");
        assertEquals(pos.getString(R.string.error_percent_more_than_100), message());
        answer();
        type(dialogFragment("dialog"), R.id.editTextReduction, "10");
        dialogFragment("dialog").findViewById(R.id.buttonSave).performClick();
        assertEquals("22,500", text(R.id.textViewNumberTotalAmountBig));
        assertEquals("2,500", text(R.id.textViewNumberTotalDiscount));
        discount(false, "5000");
        assertEquals("20,000", text(R.id.textViewNumberTotalAmountBig));
    }

    /** J16: a preset surcharge, a typed one (an unreadable value changes nothing), and its removal. */
    @Test
    public void surcharge() {
        add("Potato chips");
        add("Cola can 330ml");
        assertEquals(View.VISIBLE, pos.findViewById(R.id.imageViewSurcharge).getVisibility());
        surchargeDialog().findViewById(R.id.btPercent10).performClick();
        assertEquals("27,500", text(R.id.textViewNumberTotalAmountBig));
        assertEquals("2,500", text(R.id.textViewNumberSurcharge));
        typedSurcharge("three");
        assertEquals("27,500", text(R.id.textViewNumberTotalAmountBig));
        typedSurcharge("3000");
        assertEquals("28,000", text(R.id.textViewNumberTotalAmountBig));
        surchargeDialog().findViewById(R.id.btDeleteSurcharge).performClick();
        assertEquals("25,000", text(R.id.textViewNumberTotalAmountBig));
        assertEquals(View.GONE, pos.findViewById(R.id.tableSurchargeInvoice).getVisibility());
    }

    /** J17: the note is kept on OK, not on Cancel, and shown again when the dialog reopens. */
    @Test
    public void invoiceNote() {
        add("Potato chips");
        noteDialog("gift wrap", DialogInterface.BUTTON_POSITIVE);
        noteDialog("never mind", DialogInterface.BUTTON_NEGATIVE);
        click(R.id.imageViewNote);
        assertEquals("gift wrap", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        assertEquals("gift wrap", pos.invoice.getDescription());
    }

    /** J18: an invoice below zero keeps its customer; a customer from the grid, the list, and back to the default. */
    @Test
    public void chooseCustomer() {
        add("Potato chips");
        discount(false, "99000");
        click(R.id.buttonViewCustomer);
        GridView customers = pagerGrid(R.id.viewPagerCustomer, R.id.gridViewCustomer);
        tap(customers, "Dung Pham");
        assertEquals("Walk-in customer", text(R.id.textViewCustomerName));
        discount(true, "10");
        tap(customers, "Dung Pham");
        assertEquals("Dung Pham", text(R.id.textViewCustomerName));
        assertEquals(View.VISIBLE, pos.findViewById(R.id.buttonReturnDefautCustomer).getVisibility());
        assertEquals(pos.getString(R.string.confirm_invoice_apply_promotion), message());
        answer();
        assertEquals("15,000", text(R.id.textViewNumberTotalAmountBig));
        ListView list = pos.findViewById(R.id.lvDetailCustomer);
        list.performItemClick(null, position(list, "Giang Hoang Trading"), 0);
        assertEquals("Giang Hoang Trading", text(R.id.textViewCustomerName));
        click(R.id.buttonReturnDefautCustomer);
        assertEquals("Walk-in customer", text(R.id.textViewCustomerName));
        assertEquals(Session.getDefaultCustomerId(), pos.invoice.getCustomerId());
    }

    /** J19: too little cash is refused for a walk-in customer; the paid invoice is saved and synced to the backend. */
    @Test
    public void sellAndPayByCash() throws Exception {
        add("Potato chips");
        add("Cola can 330ml");
        String code = text(R.id.numberOfOrder);
        click(R.id.buttonPay);
        dialogFragment("").findViewById(R.id.imageButtonMethodeCash).performClick();
        Dialog pay = Flow.latestDialog();
        ((EditText) pay.findViewById(R.id.editTextCashAmount)).setText("20000");
        pay.findViewById(R.id.buttonPay).performClick();
        assertEquals(pos.getString(R.string.error_pay_debt_retail_customers), message());
        answer();
        ((EditText) pay.findViewById(R.id.editTextCashAmount)).setText("30000");
        pay.findViewById(R.id.buttonPay).performClick();
        assertEquals(0, pos.invoice.getInvoiceDetails().size());
        Invoice saved = local(code);
        assertEquals("1", saved.getDispStatus());
        assertEquals(25000, saved.getAmount().intValue());
        assertTrue(saved.getIsDirty());
        new SyncInvoiceTask().runnable.run();
        assertFalse(local(code).getIsDirty());
        Invoice held = FacadeFactory.getMiddleFacade().getInvoiceByCode(Session.getAccountId(), Session.getLocationId(), code);
        assertEquals("1", held.getDispStatus());
        assertEquals(25000, held.getAmount().intValue());
        assertEquals(2, held.getInvoiceDetails().size());
    }

    /** J23: an empty invoice is not parked; a synced and an unsynced parked invoice are resumed from the strip. */
    @Test
    public void parkAndResume() {
        click(R.id.buttonPause);
        assertEquals(pos.getString(R.string.no_product_or_service_selected), message());
        answer();
        add("Potato chips");
        add("Cola can 330ml");
        String first = park();
        new SyncInvoiceTask().runnable.run();
        add("Mineral water 500ml");
        String second = park();
        assertEquals("4", local(first).getDispStatus());
        assertFalse(local(first).getIsDirty());
        resume(first);
        assertEquals("Cola can 330ml 1, Potato chips 1", lines());
        resume(second);
        assertEquals("Mineral water 500ml 1", lines());
        assertEquals("5,000", text(R.id.textViewNumberTotalAmountBig));
    }

    /** J24: an unpaid invoice is deleted; an unsynced parked one and one paid at another till are refused. */
    @Test
    public void deleteInvoice() throws Exception {
        add("Potato chips");
        click(R.id.buttonDelete);
        answer();
        assertEquals("", lines());
        assertEquals("0", text(R.id.textViewNumberTotalAmountBig));
        add("Cola can 330ml");
        String parked = park();
        resume(parked);
        click(R.id.buttonDelete);
        assertEquals(pos.getString(R.string.error_delete_pause_invoice_not_synchronized), message());
        answer();
        new SyncInvoiceTask().runnable.run();
        Invoice there = FacadeFactory.getMiddleFacade().getInvoiceByCode(Session.getAccountId(), Session.getLocationId(), parked);
        there.setDispStatus("1");
        EzRestFactory.getEzRestMiddle().saveInvoice(there);
        click(R.id.buttonDelete);
        Flow.idleUntil("server check", () -> pos.getString(R.string.error_pause_invoice_changed).equals(message()));
        assertEquals("1", local(parked).getDispStatus());
        assertNotEquals(parked, text(R.id.numberOfOrder));
    }

    private void click(int id) {
        pos.findViewById(id).performClick();
        Flow.idleUntil("click", () -> true);
    }

    private String text(int id) {
        return ((TextView) pos.findViewById(id)).getText().toString();
    }

    private void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** The view of the dialog fragment shown under this tag. */
    private View dialogFragment(String tag) {
        pos.getFragmentManager().executePendingTransactions();
        return ((DialogFragment) pos.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** The message of the alert or warning shown last. */
    private String message() {
        Dialog dialog = Flow.latestDialog();
        TextView text = dialog.findViewById(R.id.textViewMessage);
        text = text != null ? text : dialog.findViewById(R.id.tvMessage);
        return dialog.isShowing() && text != null ? text.getText().toString() : "";
    }

    private void answer() {
        Flow.latestDialog().findViewById(R.id.buttonPositive).performClick();
        Flow.idleUntil("answer", () -> true);
    }

    private void search(String term, boolean enter) {
        EditText box = pos.findViewById(R.id.textViewAutoCompleteSearch);
        box.setText(term);
        if (enter) {
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            click(R.id.buttonSearch);
        }
    }

    private GridView pagerGrid(int pagerId, int gridId) {
        ViewPager pager = pos.findViewById(pagerId);
        Flow.idleUntil("grid page", () -> pager.findViewById(gridId) != null);
        return pager.findViewById(gridId);
    }

    /** Taps the cell of the grid that shows the named product, category or customer. */
    private void tap(AdapterView<?> grid, String name) {
        Adapter adapter = grid.getAdapter();
        adapter.getView(position(grid, name), null, (ViewGroup) grid).performClick();
    }

    private int position(AdapterView<?> list, String name) {
        Flow.idleUntil(name, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String label = item instanceof Product ? ((Product) item).getProductName()
                    : item instanceof ProductCategory ? ((ProductCategory) item).getCategoryName()
                    : item instanceof Customer ? ((Customer) item).getCustomerFullName() : null;
            if (name.equals(label)) {
                return i;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** Adds a product from the product list, as a tap on its row does. */
    private void add(String name) {
        int lines = pos.invoice.getInvoiceDetails().size();
        ListView list = pos.findViewById(R.id.lvDetailProduct);
        list.performItemClick(null, position(list, name), 0);
        waitLines(lines + 1);
    }

    /** Waits without laying the screen out while the app's stock-check thread changes the invoice, then shows the result. */
    private void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while ((!done.getAsBoolean() || pos.doCheckingBalance) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Flow.idleUntil("the invoice change", done);
    }

    /** Waits until the app's edit thread has changed the line. */
    private void edited(BooleanSupplier done) {
        Flow.idleUntil("the line change", () -> done.getAsBoolean() && !pos.doCheckingBalance);
    }

    private void waitLines(int count) {
        settle(() -> pos.invoice.getInvoiceDetails().size() == count);
        Flow.idleUntil(count + " lines", () -> ((ListView) pos.findViewById(R.id.orderDetails)).getAdapter().getCount() == count);
    }

    private String lines() {
        ListView list = pos.findViewById(R.id.orderDetails);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            InvoiceDetail d = (InvoiceDetail) list.getAdapter().getItem(i);
            s.append(s.length() > 0 ? ", " : "").append(d.getProductName()).append(' ').append(d.getQuantity().intValue());
        }
        return s.toString();
    }

    private InvoiceDetail detail(int index) {
        return (InvoiceDetail) ((ListView) pos.findViewById(R.id.orderDetails)).getAdapter().getItem(index);
    }

    private View line(int index, int id) {
        ListView list = pos.findViewById(R.id.orderDetails);
        return list.getAdapter().getView(index, null, list).findViewById(id);
    }

    /** Taps a field of an invoice line and returns the line's edit dialog. */
    private View openLine(int index, int id) {
        line(index, id).performClick();
        return dialogFragment("dialog");
    }

    private void discount(boolean percent, String value) {
        click(R.id.editTextTotalDiscount);
        View dialog = dialogFragment("dialog");
        ((CheckBox) dialog.findViewById(R.id.cbPercent)).setChecked(percent);
        type(dialog, R.id.editTextReduction, value);
        dialog.findViewById(R.id.buttonSave).performClick();
    }

    private Dialog surchargeDialog() {
        click(R.id.imageViewSurcharge);
        return Flow.latestDialog();
    }

    private void typedSurcharge(String value) {
        Dialog dialog = surchargeDialog();
        dialog.findViewById(R.id.btOrtherCash).performClick();
        ((EditText) dialog.findViewById(R.id.edValueSurcharge)).setText(value);
        dialog.findViewById(R.id.buttonSave).performClick();
    }

    private void noteDialog(String note, int button) {
        click(R.id.imageViewNote);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(note);
        dialog.getButton(button).performClick();
        Flow.idleUntil("note", () -> true);
    }

    /** Parks the invoice on screen and returns its code once the strip of parked invoices shows it. */
    private String park() {
        String code = text(R.id.numberOfOrder);
        click(R.id.buttonPause);
        Flow.idleUntil("parked " + code, () -> stripPosition(code) >= 0);
        return code;
    }

    private int stripPosition(String code) {
        Adapter strip = ((AdapterView<?>) pos.findViewById(R.id.listViewInvoiceTemp)).getAdapter();
        for (int i = 0; i < strip.getCount(); i++) {
            if (code.equals(((Invoice) strip.getItem(i)).getInvoiceCode())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a parked invoice in the strip and waits until the screen shows it. */
    private void resume(String code) {
        AdapterView<?> strip = pos.findViewById(R.id.listViewInvoiceTemp);
        strip.getAdapter().getView(stripPosition(code), null, strip).findViewById(R.id.invoiceAmount).performClick();
        Flow.idleUntil("resumed " + code, () -> code.equals(text(R.id.numberOfOrder)));
    }

    private Invoice local(String code) {
        return ((MiddleOfflineFacade) FacadeFactory.getMiddleFacade(true))
                .getInvoiceLocalByCode(Session.getAccountId(), Session.getLocationId(), code);
    }
}
