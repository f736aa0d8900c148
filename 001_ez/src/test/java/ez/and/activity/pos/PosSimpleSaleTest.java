package ez.and.activity.pos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.dialog.pos.EditInvoiceDetailDialog;
import ez.and.dialog.pos.EditInvoiceReductionDialog;
import ez.and.pos.R;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.testing.Flow;
import ez.and.testing.ShopPos;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Selling on the shop's simple POS screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PosSimpleSaleTest extends ShopPos {

    /** The product grid, the favourites, the search box and an exact code typed as a scan. */
    @Test
    public void addItems() {
        click(R.id.buttonViewProductGrid);
        tap(pagerGrid(R.id.viewPagerProductGrid, R.id.gridViewProduct), "Drinks");
        Flow.added(pos, () -> tap(pagerGrid(R.id.viewPagerProductGrid, R.id.gridViewProduct), "Cola can 330ml"));
        click(R.id.buttonViewProductFavourite);
        Flow.added(pos, () -> tap(pos.findViewById(R.id.gridViewFavouriteItem), "Mineral water 500ml"));
        search("chips", false);
        Flow.added(pos, () -> tap(pos.findViewById(R.id.gridViewSearchResultProduct), "Potato chips"));
        Flow.added(pos, () -> search("SP0002", true));
        search("SP9999", true);
        assertEquals(0, ((GridView) pos.findViewById(R.id.gridViewSearchResultProduct)).getAdapter().getCount());
        assertEquals("Potato chips 1, Mineral water 500ml 1, Cola can 330ml 2", lines());
        assertEquals("40,000", text(R.id.textViewNumberTotalAmountBig));
    }

    /** Quantity (refused above the stock), price, line discount and note of a line, then its deletion. */
    @Test
    public void editAndDeleteLine() {
        add("Potato chips");
        add("Cola can 330ml");
        View dialog = openLine(1, R.id.quantity);
        type(dialog, R.id.editTextQuantity, "999");
        dialog.findViewById(R.id.buttonSave).performClick();
        Flow.idleUntil("stock refusal", () -> alert().equals(pos.getString(R.string.error_sell_negative) + 30));
        type(dialog, R.id.editTextQuantity, "3");
        dialog.findViewById(R.id.buttonSave).performClick();
        edited(() -> detail(1).getQuantity().intValue() == 3);
        dialog = openLine(0, R.id.price);
        type(dialog, R.id.editTextProductAmount, "12000");
        type(dialog, R.id.editTextReduction, "2000");
        dialog.findViewById(R.id.buttonSave).performClick();
        edited(() -> detail(0).getProductPrice().intValue() == 12000);
        // a fixed discount above the price is refused: the line keeps its discount and the dialog stays open
        dialog = openLine(0, R.id.price);
        type(dialog, R.id.editTextReduction, "99000");
        dialog.findViewById(R.id.buttonSave).performClick();
        Flow.idleUntil("discount refusal", () -> alert().equals(pos.getString(R.string.error_discount_item)));
        assertEquals(2000, detail(0).getReductionPrice().intValue());
        answer();
        click(fragment("dialog").findViewById(R.id.buttonCancel));
        // a rotation: the system makes the dialog again through its no-argument constructor
        restored(new EditInvoiceDetailDialog());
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

    /** A discount over 100% is refused; a percent and then an amount are taken off the invoice. */
    @Test
    public void invoiceDiscount() {
        add("Potato chips");
        add("Cola can 330ml");
        discount(true, "150");
        assertEquals(pos.getString(R.string.error_percent_more_than_100), alert());
        answer();
        type(fragment("dialog"), R.id.editTextReduction, "10");
        fragment("dialog").findViewById(R.id.buttonSave).performClick();
        assertEquals("22,500", text(R.id.textViewNumberTotalAmountBig));
        assertEquals("2,500", text(R.id.textViewNumberTotalDiscount));
        discount(false, "5000");
        assertEquals("20,000", text(R.id.textViewNumberTotalAmountBig));
        restored(new EditInvoiceReductionDialog());
    }

    /** A preset surcharge, a typed one (an unreadable value changes nothing), and its removal. */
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

    /** The note is kept on OK, not on Cancel, and shown again when the dialog reopens. */
    @Test
    public void invoiceNote() {
        add("Potato chips");
        noteDialog("gift wrap", DialogInterface.BUTTON_POSITIVE);
        noteDialog("never mind", DialogInterface.BUTTON_NEGATIVE);
        click(R.id.imageViewNote);
        assertEquals("gift wrap", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        assertEquals("gift wrap", pos.invoice.getDescription());
    }

    /** An invoice below zero keeps its customer; a customer from the grid, the list, and back to the default. */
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
        assertEquals(pos.getString(R.string.confirm_invoice_apply_promotion), alert());
        answer();
        assertEquals("15,000", text(R.id.textViewNumberTotalAmountBig));
        ListView list = pos.findViewById(R.id.lvDetailCustomer);
        pick(list, "Giang Hoang Trading");
        assertEquals("Giang Hoang Trading", text(R.id.textViewCustomerName));
        click(R.id.buttonReturnDefautCustomer);
        assertEquals("Walk-in customer", text(R.id.textViewCustomerName));
        assertEquals(Session.getDefaultCustomerId(), pos.invoice.getCustomerId());
    }

    /** Too little cash is refused for a walk-in customer; the paid invoice is saved and synced to the backend. */
    @Test
    public void sellAndPayByCash() throws Exception {
        add("Potato chips");
        add("Cola can 330ml");
        String code = text(R.id.numberOfOrder);
        payWith(R.id.imageButtonMethodeCash);
        Dialog pay = Flow.latestDialog();
        ((EditText) pay.findViewById(R.id.editTextCashAmount)).setText("20000");
        pay.findViewById(R.id.buttonPay).performClick();
        assertEquals(pos.getString(R.string.error_pay_debt_retail_customers), alert());
        answer();
        ((EditText) pay.findViewById(R.id.editTextCashAmount)).setText("30000");
        pay.findViewById(R.id.buttonPay).performClick();
        assertEquals(0, pos.invoice.getInvoiceDetails().size());
        Invoice saved = stored(code);
        assertEquals("1", saved.getDispStatus());
        assertEquals(25000, saved.getAmount().intValue());
        assertTrue(saved.getIsDirty());
        sync();
        assertFalse(stored(code).getIsDirty());
        Invoice held = FacadeFactory.getMiddleFacade().getInvoiceByCode(Session.getAccountId(), Session.getLocationId(), code);
        assertEquals("1", held.getDispStatus());
        assertEquals(25000, held.getAmount().intValue());
        assertEquals(2, held.getInvoiceDetails().size());
    }

    /** An empty invoice is not parked; a synced and an unsynced parked invoice are resumed from the strip. */
    @Test
    public void parkAndResume() {
        click(R.id.buttonPause);
        assertEquals(pos.getString(R.string.no_product_or_service_selected), alert());
        answer();
        add("Potato chips");
        add("Cola can 330ml");
        String first = park();
        sync();
        add("Mineral water 500ml");
        String second = park();
        assertEquals("4", stored(first).getDispStatus());
        assertFalse(stored(first).getIsDirty());
        resume(first);
        assertEquals("Cola can 330ml 1, Potato chips 1", lines());
        resume(second);
        assertEquals("Mineral water 500ml 1", lines());
        assertEquals("5,000", text(R.id.textViewNumberTotalAmountBig));
    }

    /** Without a default customer a new invoice offers to fetch the customers again, and again after a failed (offline) try. */
    @Test
    public void customersFetchedAgain() {
        add("Potato chips");
        Session.setDefaultCustomer(null);
        click(R.id.buttonDelete);
        answer();
        Flow.idleUntil("the customer question", () -> customerQuestion() != null);
        AlertDialog asked = customerQuestion();
        StandIns.stopAll();
        Session.setIsOnline(false);
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.idleUntil("the question again", () -> customerQuestion() != null && customerQuestion() != asked);
    }

    /** The last dialog shown that asks to fetch the customers again, if one is showing. */
    private AlertDialog customerQuestion() {
        AlertDialog question = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && pos.getString(R.string.data_update_error).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                question = (AlertDialog) dialog;
            }
        }
        return question;
    }

    /** An unpaid invoice is deleted; an unsynced parked one and one paid at another till are refused. */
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
        assertEquals(pos.getString(R.string.error_delete_pause_invoice_not_synchronized), alert());
        answer();
        sync();
        Invoice there = FacadeFactory.getMiddleFacade().getInvoiceByCode(Session.getAccountId(), Session.getLocationId(), parked);
        there.setDispStatus("1");
        EzRestFactory.getEzRestMiddle().saveInvoice(there);
        click(R.id.buttonDelete);
        Flow.idleUntil("server check", () -> pos.getString(R.string.error_pause_invoice_changed).equals(alert()));
        assertEquals("1", stored(parked).getDispStatus());
        assertNotEquals(parked, text(R.id.numberOfOrder));
    }

    /** Shows the dialog as the system restores it after a rotation: it closes, with nothing to edit. */
    private void restored(DialogFragment dialog) {
        dialog.show(pos.getFragmentManager(), "restored");
        Flow.idleUntil("the restored dialog closed", () -> pos.getFragmentManager().findFragmentByTag("restored") == null);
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
        Flow.idleUntil(name, () -> row(grid, name) >= 0);
        grid.getAdapter().getView(row(grid, name), null, (ViewGroup) grid).performClick();
    }

    /** Waits until the app's edit thread has changed the line. */
    private void edited(BooleanSupplier done) {
        Flow.idleUntil("the line change", () -> done.getAsBoolean() && !pos.doCheckingBalance);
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
        return fragment("dialog");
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
        Flow.idleUntil("parked " + code, () -> row(pos.findViewById(R.id.listViewInvoiceTemp), code) >= 0);
        return code;
    }

    /** Taps a parked invoice in the strip and waits until the screen shows it. */
    private void resume(String code) {
        AdapterView<?> strip = pos.findViewById(R.id.listViewInvoiceTemp);
        strip.getAdapter().getView(row(strip, code), null, strip).findViewById(R.id.invoiceAmount).performClick();
        Flow.idleUntil("resumed " + code, () -> code.equals(text(R.id.numberOfOrder)));
    }
}
