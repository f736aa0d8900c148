/*
 * Covers invoices already sold on the simple POS: finding them by date, correcting a synced
 * invoice and returning its goods, with the sell, sync, open and stored helpers inherited from
 * ShopPos. Each test sells and syncs first, then works the invoice screens and checks the stored
 * invoice, and in one case the backend copy after a second sync.
 */
package ez.and.activity.pos;

import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Calendar;

import ez.and.core.FacadeFactory;
import ez.and.pos.R;
import ez.and.store.model.DepositConsts;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.testing.Flow;
import ez.and.testing.ShopPos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sold invoices on the simple POS: the invoice list, correcting a past invoice and returning goods. */
@RunWith(RobolectricTestRunner.class)
public class PosSimpleMoreInvoiceTest extends ShopPos {

    @Test
    public void searchSoldInvoices() throws Exception {
        String first = sell("Cola can 330ml");
        String second = sell("Potato chips", "Mineral water 500ml");
        sync();

        click(R.id.buttonViewInvoice);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // With the end date set to yesterday, today's two sales fall outside the range.
        pickToDate(day);
        assertEquals(0, searchShownInvoices().getAdapter().getCount());

        // Moving the end date forward to today brings both sold invoices into the list.
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickToDate(day);
        ListView list = searchShownInvoices();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(row(list, first) >= 0 && row(list, second) >= 0);
    }

    private void pickToDate(Calendar day) {
        click(R.id.buttonTodateInvoice);
        // Calendar months count from 0, as DatePicker.updateDate expects, so they pass through
        // unchanged.
        Dialog picker = Flow.latestDialog();
        ((DatePicker) picker.findViewById(R.id.dpResult)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.findViewById(R.id.okDatePicker));
    }

    @Test
    public void correctPastInvoice() throws Exception {
        String code = sell("Cola can 330ml", "Potato chips");
        sync();
        open(code);
        add("Mineral water 500ml");
        click(R.id.buttonSave);

        Invoice corrected = stored(code);
        assertEquals(3, corrected.getInvoiceDetails().size());
        // Cola and chips came to 25,000, so adding the water brings the total to 30,000, and the
        // invoice is marked dirty until it is synced.
        assertEquals(0, new BigDecimal(30000).compareTo(corrected.getAmount()));
        assertTrue(corrected.getIsDirty());

        clickInvoice(code);
        // Opening the locally edited invoice that has not been synced yet shows the edited-locally
        // message.
        assertEquals(pos.getString(R.string.MESSAGE_INVOICE_EDITED_LOCAL), alert());
        sync();
        // After the second sync the middle facade also holds all three lines.
        assertEquals(3, FacadeFactory.getMiddleFacade().getInvoiceByCode(1, 11, code).getInvoiceDetails().size());
    }

    @Test
    public void returnGoods() throws Exception {
        String sold = sell("Cola can 330ml", "Potato chips");
        sync();
        open(sold);
        click(R.id.buttonReturn);
        // A return of the cola and chips sale starts at minus its 25,000.
        assertEquals("-25,000", text(R.id.textViewNumberTotalAmountBig));
        String code = text(R.id.numberOfOrder);

        payWith(R.id.imageButtonMethodeCash);
        Dialog pay = Flow.latestDialog();
        type(pay.getWindow().getDecorView(), R.id.editTextCashAmount, "25,000");
        click(pay.findViewById(R.id.buttonPay));
        // A positive cash amount for the refund is refused as invalid.
        assertEquals(pos.getString(R.string.amount_invalid), alert());
        type(pay.getWindow().getDecorView(), R.id.editTextCashAmount, "-25,000");
        click(pay.findViewById(R.id.buttonPay));

        Invoice refund = stored(code);
        assertEquals(sold, refund.getRefTransactionCode());
        assertEquals(DepositConsts.STATUS_SAVED, refund.getDispStatus());
        assertEquals(0, new BigDecimal(-25000).compareTo(refund.getAmount()));
        // Each returned line puts one unit back, quantity -1.
        for (InvoiceDetail line : refund.getInvoiceDetails()) {
            assertEquals(-1, line.getQuantity().intValue());
        }
    }
}
