/*
 * Prints from the shop screen and checks the printers' records. A cash sale paid with "Pay and
 * print" reaches the LAN, server and Bluetooth records, and a reprint of the synced invoice adds a
 * second job to each. Without a server record the print-server error alert appears. With
 * SP_PRINT_VIA_LAN_PLAIN_PROTOCOL at 0 the LAN receipt carries bit-image data instead of item
 * names. Closing a session with print sends a Session request holding the opening and counted
 * cash. openShop is overridden to do nothing, so each test picks its backend settings and record
 * files before it calls shop or logs in itself.
 */
package ez.and.print;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import ez.and.activity.InitializationActivity;
import ez.and.activity.pos.PosSimpleActivity;
import ez.and.pos.R;
import ez.and.testing.Flow;
import ez.and.testing.BluetoothPrinter;
import ez.and.testing.PrintDevices;
import ez.and.testing.ShopPos;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Receipts and the session report of the shop screen, read from the printers' records. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothPrinter.class)
public class PrintShopTest extends ShopPos {

    /** Each test starts its own stand-ins before it opens the shop. */
    @Override
    public void openShop() {
    }

    /** Pays the open invoice in cash (20,000) with "Pay and print". */
    private void payCashAndPrint() {
        payWith(R.id.imageButtonMethodeCash);
        // Taken right after payWith, the newest dialog is the cash dialog.
        Dialog pay = Flow.latestDialog();
        ((EditText) pay.findViewById(R.id.editTextCashAmount)).setText("20000");
        pay.findViewById(R.id.buttonPayPrint).performClick();
    }

    @Test
    public void receiptAfterCashSaleAndReprint() throws Exception {
        StandIns.backend();
        File lan = PrintDevices.lan();
        File server = PrintDevices.server(false);
        File bluetooth = PrintDevices.bluetooth();
        shop();
        PrintDevices.printer(3, 1);
        PrintDevices.printer(2, 1);
        PrintDevices.printer(1, 1);
        add("Mineral water 500ml");
        add("Cola can 330ml");
        payCashAndPrint();
        PrintDevices.await(1, lan, server, bluetooth);
        String request = PrintDevices.jobs(server).get(0);
        assertTrue(request.contains("<RequestAction>Invoice</RequestAction>") && request.contains("Cola can 330ml"));
        // (?s) lets .* cross line breaks, and the lazy .+? stops at the first closing tag, so a
        // request containing <InvoiceCode>X</InvoiceCode> yields X.
        String code = request.replaceAll("(?s).*<InvoiceCode>(.+?)</InvoiceCode>.*", "$1");
        for (String receipt : new String[]{PrintDevices.jobs(lan).get(0), PrintDevices.jobs(bluetooth).get(0)}) {
            assertTrue(receipt.contains("RECEIPT") && receipt.contains(code) && receipt.contains("Mineral water 500ml")
                    && receipt.contains("Cola can 330ml"));
        }
        // The server answers, so the sale ends with the success alert.
        Flow.idleUntil("the print server's verdict", () -> pos.getString(R.string.sucess_print).equals(alert()));

        // Syncs, reopens the invoice by its code and prints again; awaiting two jobs means index 1
        // in each record is the reprint.
        sync();
        open(code);
        click(R.id.buttonPrint);
        PrintDevices.await(2, lan, server, bluetooth);
        for (File out : new File[]{lan, server, bluetooth}) {
            String reprint = PrintDevices.jobs(out).get(1);
            assertTrue(reprint.contains(code) && reprint.contains("Mineral water 500ml") && reprint.contains("Cola can 330ml"));
        }
    }

    /** A print server that gives no verdict: the receipt is reported as not printed, with the offer to try again. */
    @Test
    public void printServerWithoutVerdict() throws Exception {
        // Unlike the first test, no server record is created with PrintDevices.server before the
        // shop opens, and the test expects the print-server error alert.
        StandIns.backend();
        shop();
        PrintDevices.printer(2, 1);
        add("Cola can 330ml");
        payCashAndPrint();
        Flow.idleUntil("the print server's silence", () -> pos.getString(R.string.error_print_server).equals(alert()));
    }

    @Test
    public void receiptAsPictureOverLan() throws Exception {
        StandIns.backendWith("SP_PRINT_VIA_LAN_PLAIN_PROTOCOL", "0");
        File lan = PrintDevices.lan();
        shop();
        PrintDevices.printer(3, 1);
        add("Cola can 330ml");
        payCashAndPrint();
        PrintDevices.await(1, lan);
        // the receipt is drawn and sent as 24-dot bit-image stripes (ESC * 33), not as text
        String receipt = PrintDevices.jobs(lan).get(0);
        assertTrue(receipt.contains("\u001B*!") && !receipt.contains("Cola can 330ml"));
    }

    @Test
    public void sessionReportWhenTheSessionCloses() throws Exception {
        // With SP_START_SESSION at 1, initialization is followed by the start-session dialog,
        // where 500000 is entered as opening cash.
        StandIns.backendWith("SP_START_SESSION", "1");
        File server = PrintDevices.server(false);
        Flow.loggedIn("owner@demo.example", "admin123");
        InitializationActivity init = Flow.initialization(11);
        Dialog start = Flow.startSessionDialog();
        ((EditText) start.findViewById(R.id.editCashStartSession)).setText("500000");
        start.findViewById(R.id.buttonStartSession).performClick();
        // Flow.opened follows the initialization into the shop screen and sets pos, since openShop
        // did nothing.
        pos = Flow.opened(init, PosSimpleActivity.class);
        PrintDevices.printer(2, 1);
        shadowOf(pos).clickMenuItem(R.id.menu_finish_session);
        Dialog finish = Flow.latestDialog();
        // Finishing without a counted amount is refused with the input_amount alert; once 480000
        // is entered, the report goes to the server with both amounts in the request.
        finish.findViewById(R.id.finishSessionButtonFinishPrint).performClick();
        assertEquals(pos.getString(R.string.input_amount), alert());
        ((EditText) finish.findViewById(R.id.finishSessionEditTextCash)).setText("480000");
        finish.findViewById(R.id.finishSessionButtonFinishPrint).performClick();
        PrintDevices.await(1, server);
        String request = PrintDevices.jobs(server).get(0);
        assertTrue(request.contains("<RequestAction>Session</RequestAction>") && request.contains("500000")
                && request.contains("480000"));
        Flow.idleUntil("the print server's verdict", () -> pos.getString(R.string.sucess_print).equals(alert()));
    }
}
