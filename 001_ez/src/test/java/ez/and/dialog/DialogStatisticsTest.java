package ez.and.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;

import ez.and.pos.R;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.model.Invoice;
import ez.and.testing.Flow;
import ez.and.testing.ShopJobs;

import static org.junit.Assert.assertEquals;

/** The statistics dialog from the POS menu counts unsynced and refused invoices; "Fix error" lets them be resent. */
@RunWith(RobolectricTestRunner.class)
public class DialogStatisticsTest extends ShopJobs {

    /** Invoices not synchronized and refused, as the dialog shows them once its timer has refreshed it. */
    private static void assertShown(Dialog statistics, String unsynced, String refused) {
        Flow.idleUntil(unsynced + " unsynced, " + refused + " refused", () ->
                unsynced.equals(((TextView) statistics.findViewById(R.id.textview_invoices_not_synchronized)).getText().toString())
                && refused.equals(((TextView) statistics.findViewById(R.id.textview_invoices_error_synchronized)).getText().toString()));
    }

    @Test
    public void countsAndFixError() throws Exception {
        String refused = sell("Potato chips");
        // another till has already sent an invoice under the same code: the stand-in refuses this one
        Invoice other = stored(refused);
        other.setInvoiceId(other.getInvoiceId().add(BigInteger.ONE));
        EzRestFactory.getEzRestMiddle().saveInvoice(other);
        for (int attempt = 0; attempt < 3; attempt++) {
            sync();
        }
        sell("Cola can 330ml");

        menu(8);
        Dialog statistics = Flow.latestDialog();
        // the title names the app and the manifest's version
        assertEquals("EZ POS 1.0", ((TextView) statistics.findViewById(R.id.title_dialog)).getText().toString());
        assertShown(statistics, "1", "1");
        View fix = statistics.findViewById(R.id.buttonFixError);
        assertEquals(View.VISIBLE, fix.getVisibility());
        fix.performClick();
        assertShown(statistics, "2", "0");
        assertEquals(View.GONE, fix.getVisibility());
        statistics.findViewById(R.id.buttonClose).performClick();
    }
}
