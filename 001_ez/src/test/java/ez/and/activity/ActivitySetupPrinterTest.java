/*
 * Walks a logged-in owner from the shop's POS screen into ActivitySetupPrinter and exercises LAN,
 * server and Bluetooth printers end to end. The test rejects bad LAN addresses, adds one printer
 * of each kind, prints a test job to each device file from PrintDevices, and then checks the
 * default-printer switch, the reset and the delete against the middle facade. The helpers add,
 * addLan, pick, row and clickRow all act on the setup field, so they work only after the test has
 * assigned it. Bluetooth behaviour comes from the BluetoothPrinter shadow configured on the class.
 */
package ez.and.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import ez.and.activity.pos.PosSimpleActivity;
import ez.and.core.FacadeFactory;
import ez.and.pos.R;
import ez.and.store.model.Printer;
import ez.and.testing.Flow;
import ez.and.testing.BluetoothPrinter;
import ez.and.testing.PrintDevices;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothPrinter.class)
public class ActivitySetupPrinterTest {
    /**
     * Device files from PrintDevices, passed back to PrintDevices.await and PrintDevices.jobs to
     * read what each device received.
     */
    private File lan, server, bluetooth;
    private ActivitySetupPrinter setup;

    @Before
    public void start() throws Exception {
        StandIns.backend();
        lan = PrintDevices.lan();
        server = PrintDevices.server(true);
        bluetooth = PrintDevices.bluetooth();
    }

    @After
    public void stop() {
        StandIns.stopAll();
    }

    /** Opens the add-printer list of the current tab and picks the row of that type. */
    private Dialog add(int type) {
        // The type list is scanned by its visible text, matched against the string resource; every
        // row with that text is clicked, not just the first.
        setup.findViewById(R.id.buttonAddPrinter).performClick();
        ListView types = setup.findViewById(R.id.listViewTypePrinters);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (setup.getString(type).equals(types.getAdapter().getItem(i))) {
                shadowOf(types).performItemClick(i);
            }
        }
        // The dialog opened by the click is the latest one, which is why the helper can return it
        // without a lookup.
        return Flow.latestDialog();
    }

    /** Fills in DialogAddLanPrinter, opened by the LAN button, and saves. */
    private Dialog addLan(String ip) {
        // The helper returns the dialog so that, after a refused address, the caller can dismiss
        // it before the next attempt.
        setup.findViewById(R.id.buttonAddLan).performClick();
        Dialog dialog = Flow.latestDialog();
        ((EditText) dialog.findViewById(R.id.printerName)).setText("Counter");
        ((EditText) dialog.findViewById(R.id.printerIp)).setText(ip);
        dialog.findViewById(R.id.buttonAddPrinterDgl).performClick();
        return dialog;
    }

    /** Picks the first device a search dialog lists, and saves it in the DialogAddPrint that opens. */
    private void pick(Dialog search, int list) {
        ListView found = search.findViewById(list);
        // The search fills the list asynchronously, so the helper waits until an adapter exists
        // and holds at least one row.
        Flow.idleUntil("a device", () -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        shadowOf(found).performItemClick(0);
        // Clicking a found device opens the add dialog on top, so the latest dialog is the one to
        // save.
        Flow.latestDialog().findViewById(R.id.buttonAddPrinterDgl).performClick();
    }

    /** The row of the printer list that shows a printer of this type (1 Bluetooth, 2 server, 3 LAN), or null. */
    private View row(int type) {
        // Only the first row whose Printer has a matching type is returned, as a freshly built
        // view (null convertView), so clicks on it run the adapter's listeners.
        ListView rows = setup.findViewById(R.id.listViewPrinters);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof Printer && ((Printer) item).getTypePrinter() == type) {
                return rows.getAdapter().getView(i, null, rows);
            }
        }
        return null;
    }

    private void clickRow(int type, int view) {
        // row returns null when no row matches, so this throws NullPointerException; callers click
        // only rows expected to exist.
        row(type).findViewById(view).performClick();
    }

    @Test
    public void setUpPrinters() throws Exception {
        // Granted up front so that the Bluetooth device search is not held up by a location
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Flow.loggedIn("owner@demo.example", "admin123");
        PosSimpleActivity pos = (PosSimpleActivity) Flow.behindPlanCheck(11, PosSimpleActivity.class);
        shadowOf(pos).clickMenuItem(R.id.menu_item_setting);
        setup = Flow.next(ActivitySetupPrinter.class);

        // The addresses are empty, three-part and one with an octet above 255; each is refused
        // with the same alert, and the dialog is dismissed so the next click opens a fresh one.
        for (String wrong : new String[]{"", "127.0.0", "256.0.0.1"}) {
            Dialog dialog = addLan(wrong);
            assertEquals(setup.getString(R.string.wrong_ip_printer), Flow.alert());
            dialog.dismiss();
        }
        // After only refusals, the list for account 1 is null rather than empty.
        assertNull(FacadeFactory.getMiddleFacade().getListPrinters(1));
        addLan("127.0.0.1");
        // The server search dialog starts searching as soon as it opens; the test waits for that
        // search to end, runs a second one with the button, and checks that the progress layout
        // shows again.
        Dialog search = add(R.string.print_server);
        View progress = search.findViewById(R.id.layoutProgress);
        Flow.idleUntil("the end of the search", () -> progress.getVisibility() == View.GONE);
        search.findViewById(R.id.buttonSearchPrinters).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        Flow.idleUntil("the end of the second search", () -> progress.getVisibility() == View.GONE);
        pick(search, R.id.listViewPrintersLan);
        search = add(R.string.print_bluetooth);
        // The device comes from the MAC that PrintDevices knows; the found and discovery-finished
        // broadcasts make the dialog list it under the name BT-58.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PrintDevices.BLUETOOTH_MAC);
        shadowOf(device).setName("BT-58");
        setup.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        setup.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        pick(search, R.id.listViewPrintersBluetooth);
        // All three new printers are defaults for account 1.
        assertEquals(3, FacadeFactory.getMiddleFacade().getPrintersDefault(1).size());

        // Type codes: 3 LAN, 2 server, 1 Bluetooth. Each row's print icon sends one test job, and
        // await waits for one job on every device.
        clickRow(3, R.id.imageViewTypePrint2);
        clickRow(2, R.id.imageViewTypePrint2);
        clickRow(1, R.id.imageViewTypePrint2);
        PrintDevices.await(1, lan, server, bluetooth);
        assertTrue(PrintDevices.jobs(lan).get(0).contains("DEMOPOS.EXAMPLE"));
        assertTrue(PrintDevices.jobs(server).get(0).contains("<RequestAction>Test</RequestAction>"));
        assertTrue(PrintDevices.jobs(bluetooth).get(0).startsWith("Demopos.Example"));

        // Switching the server row off drops the defaults from 3 to 2.
        clickRow(2, R.id.switchButton);
        assertEquals(2, FacadeFactory.getMiddleFacade().getPrintersDefault(1).size());
        // After the reset, the list no longer shows the server printer but still shows the LAN
        // one.
        setup.findViewById(R.id.resetDefaultPrinting).performClick();
        assertNull(row(2));
        assertNotNull(row(3));
        // Opening the invoice printing item brings the server row back, and switching it on
        // restores 3 defaults.
        setup.findViewById(R.id.layoutItemPrintInvoice).performClick();
        clickRow(2, R.id.switchButton);
        assertEquals(3, FacadeFactory.getMiddleFacade().getPrintersDefault(1).size());
        clickRow(1, R.id.imageButtonDeletePrint);
        // Deletion runs only after the confirm dialog's positive button; then 2 printers remain
        // and no Bluetooth row is shown.
        Flow.latestDialog().findViewById(R.id.buttonPositive).performClick();
        assertEquals(2, FacadeFactory.getMiddleFacade().getListPrinters(1).size());
        assertNull(row(1));
    }
}
