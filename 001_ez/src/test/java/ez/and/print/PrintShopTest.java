package ez.and.print;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ez.and.activity.LoginActivity;
import ez.and.activity.pos.PosSimpleActivity;
import ez.and.dialog.DialogStartSession;
import ez.and.pos.R;
import ez.and.store.model.Product;
import ez.and.task.SyncInvoiceTask;
import ez.and.testing.Flow;
import ez.and.testing.BluetoothPrinter;
import ez.and.testing.PrintDevices;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Receipts (J19, J27) and the session report (J55) of the shop screen, read from the printers' records. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothPrinter.class)
public class PrintShopTest {
    private PosSimpleActivity pos;

    @Before
    public void fresh() throws Exception {
    }

    @After
    public void stop() {
        StandIns.stopAll();
    }

    private void open() throws Exception {
        Flow.loggedIn("owner@demo.example", "admin123");
        pos = (PosSimpleActivity) Flow.behindPlanCheck(11, PosSimpleActivity.class);
    }

    /** Sells these products for cash, asking for the receipt. */
    private void sell(String... products) {
        ListView list = pos.findViewById(R.id.lvDetailProduct);
        Flow.idleUntil("the products", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListView lines = pos.findViewById(R.id.orderDetails);
        for (int n = 0; n < products.length; n++) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (products[n].equals(((Product) list.getAdapter().getItem(i)).getProductName())) {
                    int toasts;
                    do { // a toast refuses the tap while the stock check of the line before ends
                        toasts = ShadowToast.shownToastCount();
                        shadowOf(list).performItemClick(i);
                    } while (ShadowToast.shownToastCount() > toasts);
                }
            }
            int count = n + 1;
            Flow.idleUntil("the invoice lines", () -> lines.getAdapter().getCount() == count);
        }
        pos.findViewById(R.id.buttonPay).performClick();
        pos.getFragmentManager().executePendingTransactions();
        ((DialogFragment) pos.getFragmentManager().findFragmentByTag("")).getView()
                .findViewById(R.id.imageButtonMethodeCash).performClick();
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
        open();
        PrintDevices.printer(3, 1);
        PrintDevices.printer(2, 1);
        PrintDevices.printer(1, 1);
        sell("Mineral water 500ml", "Cola can 330ml");
        PrintDevices.await(1, lan, server, bluetooth);
        String request = PrintDevices.jobs(server).get(0);
        assertTrue(request.contains("<RequestAction>Invoice</RequestAction>") && request.contains("Cola can 330ml"));
        String code = request.replaceAll("(?s).*<InvoiceCode>(.+?)</InvoiceCode>.*", "$1");
        for (String receipt : new String[]{PrintDevices.jobs(lan).get(0), PrintDevices.jobs(bluetooth).get(0)}) {
            assertTrue(receipt.contains("RECEIPT") && receipt.contains(code) && receipt.contains("Mineral water 500ml")
                    && receipt.contains("Cola can 330ml"));
        }

        new SyncInvoiceTask().runnable.run();
        pos.findViewById(R.id.buttonViewInvoice).performClick();
        pos.findViewById(R.id.buttonSearch).performClick();
        ListView invoices = pos.findViewById(R.id.listViewInvoice);
        Flow.idleUntil("the sold invoice", () -> invoices.getAdapter().getCount() == 1);
        invoices.getAdapter().getView(0, null, invoices).findViewById(R.id.listOrderItem_OrderCode).performClick();
        Flow.idleUntil("the invoice", () -> pos.findViewById(R.id.buttonPrint).getVisibility() == View.VISIBLE);
        pos.findViewById(R.id.buttonPrint).performClick();
        PrintDevices.await(2, lan, server, bluetooth);
        for (File out : new File[]{lan, server, bluetooth}) {
            String reprint = PrintDevices.jobs(out).get(1);
            assertTrue(reprint.contains(code) && reprint.contains("Mineral water 500ml") && reprint.contains("Cola can 330ml"));
        }
    }

    @Test
    public void sessionReportWhenTheSessionCloses() throws Exception {
        PrintDevices.backend("\"SP_START_SESSION\" paramValue=\"0\"", "\"SP_START_SESSION\" paramValue=\"1\"");
        File server = PrintDevices.server(false);
        Handler main = new Handler(Looper.getMainLooper());
        Thread cashier = new Thread(() -> {
            while (!Thread.interrupted()) {
                main.post(() -> {
                    Dialog dialog = Flow.latestDialog();
                    if (dialog instanceof DialogStartSession && dialog.isShowing()) {
                        ((EditText) dialog.findViewById(R.id.editCashStartSession)).setText("500000");
                        dialog.findViewById(R.id.buttonStartSession).performClick();
                    }
                });
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        cashier.start();
        open();
        cashier.interrupt();
        PrintDevices.printer(2, 1);
        shadowOf(pos).clickMenuItem(R.id.menu_finish_session);
        Dialog finish = Flow.latestDialog();
        finish.findViewById(R.id.finishSessionButtonFinishPrint).performClick();
        assertEquals(pos.getString(R.string.input_amount), PrintDevices.message());
        ((EditText) finish.findViewById(R.id.finishSessionEditTextCash)).setText("480000");
        finish.findViewById(R.id.finishSessionButtonFinishPrint).performClick();
        PrintDevices.await(1, server);
        String request = PrintDevices.jobs(server).get(0);
        assertTrue(request.contains("<RequestAction>Session</RequestAction>") && request.contains("500000")
                && request.contains("480000"));
        Flow.idleUntil("the print server's verdict", () -> pos.getString(R.string.sucess_print).equals(PrintDevices.message()));
        assertEquals(LoginActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }
}
