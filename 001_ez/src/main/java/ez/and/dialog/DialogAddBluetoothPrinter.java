/*
 * Shows a dialog that scans for nearby Bluetooth devices, lists them, and turns a tapped device
 * into a Printer handed to DialogAddPrint. A search registers two broadcast receivers and starts a
 * worker thread. The thread starts discovery and spins until unRegisterReceiver sets the volatile
 * finished flag. foundReceiver appends each device and posts a refresh message, and the Handler
 * rebuilds the ListView from the shared device list. Results from DialogAddPrint come back through
 * the AddPrintCallback methods and are forwarded to the caller's callback.
 */
package ez.and.dialog;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.core.FacadeFactory;
import ez.and.pos.R;
import ez.and.store.model.Printer;
import ez.and.tracker.EzTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Chọn máy in bluetooth để thêm mới
 */
public class DialogAddBluetoothPrinter extends EzDialog implements Callback.AddPrintCallback {

    /**
     * Used to register and unregister the receivers and to build the list adapter.
     */
    protected Context context;
    protected ListView listViewDevicesBluetooth;
    protected Button buttonSearch;
    protected ImageView buttonCancel;
    protected BluetoothAdapter bluetoothAdapter;
    /**
     * Discovered devices in arrival order; row positions in the ListView match these indices,
     * which selectPrinterBluetooth relies on. A new list replaces it at each search.
     */
    protected List<BluetoothDevice> bluetoothDevices;

    /**
     * Written on the main thread by unRegisterReceiver and read by the worker's loop, hence
     * volatile; false while a search runs, true once both receivers are unregistered.
     */
    protected volatile boolean discoveryBluetoothPrinterFinished;

    /**
     * Runs off the UI thread because it blocks in a spin loop. If startDiscovery returns false no
     * ACTION_DISCOVERY_FINISHED broadcast will come, so it unregisters at once to set the flag and
     * let the loop end. With no adapter it only unregisters and posts no finish message.
     */
    private Runnable _discoveryWorkder = new Runnable() {
        public void run() {
            if (bluetoothAdapter != null) {
                if (!bluetoothAdapter.startDiscovery()) {
                    unRegisterReceiver();
                }
                // Wait until the receivers are unregistered
                while (!discoveryBluetoothPrinterFinished) ;
                bluetoothAdapter.cancelDiscovery();
                // Handled on the Handler's thread, which hides the progress bar and shows the
                // final list.
                _handler.sendEmptyMessage(HANDLER_MESSAGE_FINISH_FIND_BLUETOOTH);
            } else {
                unRegisterReceiver();
            }
        }
    };
    private LinearLayout layoutProgress;
    private int taskPrinter;
    private Callback.EditListPrinterCallback callback;

    /**
     * Order matters: the content view must exist before initializeControls looks up views, and
     * actionSearch needs layoutProgress, so a search starts as soon as the dialog is built.
     */
    public DialogAddBluetoothPrinter(Context context, Callback.EditListPrinterCallback callback, int taskPrinter) {
        super(context);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothDevices = new ArrayList<BluetoothDevice>();
        this.context = context;
        this.taskPrinter = taskPrinter;
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_bluetooth_printer);
        initializeControls();
        actionSearch();
        registEvent();
    }

    private void initializeControls() {
        TextView title = (TextView) findViewById(R.id.title_dialog);
        title.setText(R.string.print_by_bluetooth);
        listViewDevicesBluetooth = (ListView) findViewById(R.id.listViewPrintersBluetooth);
        buttonSearch = (Button) findViewById(R.id.buttonSearchPrinters);
        buttonCancel = (ImageView) findViewById(R.id.buttonClose);
        layoutProgress = (LinearLayout) findViewById(R.id.layoutProgress);
    }

    private void registEvent() {
        onclickButtonSearch();
        selectPrinterBluetooth();
        onclickButtonCancel();
    }

    private void onclickButtonCancel() {
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    private void onclickButtonSearch() {
        buttonSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                actionSearch();
            }
        });
    }

    /**
     * Shows the progress bar and starts a fresh search; also used by the Search button.
     */
    private void actionSearch() {
        layoutProgress.setVisibility(View.VISIBLE);
        discoveryBluetoothPrinterFinished = true;
        if (discoveryBluetoothPrinterFinished) {
            searchPrinterBluetooth();
        }
    }

    /**
     * Fires on ACTION_DISCOVERY_FINISHED; unregistering both receivers sets the flag that releases
     * the worker thread.
     */
    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            unRegisterReceiver();
        }
    };

    /**
     * Receivers are registered before the worker calls startDiscovery so early ACTION_FOUND
     * broadcasts are not lost. The list and flag are reset so rows from a previous scan disappear
     * at the next refresh.
     */
    protected void searchPrinterBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothDevices = new ArrayList<BluetoothDevice>();
        discoveryBluetoothPrinterFinished = false;
        IntentFilter discoveryFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(discoveryReceiver, discoveryFilter);
        IntentFilter foundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        context.registerReceiver(foundReceiver, foundFilter);
        new Thread(_discoveryWorkder).start();
    }

    /**
     * The flag is set only if both unregister calls succeed; Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver not registered, and that is tracked and printed
     * instead.
     */
    private void unRegisterReceiver() {
        try {
            context.unregisterReceiver(foundReceiver);
            context.unregisterReceiver(discoveryReceiver);
            discoveryBluetoothPrinterFinished = true;
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
        }
    }

    /**
     * Each ACTION_FOUND adds the device from EXTRA_DEVICE without filtering repeats, then asks the
     * Handler to redraw the list.
     */
    private BroadcastReceiver foundReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            bluetoothDevices.add(device);
            _handler.sendEmptyMessage(HANDLER_MESSAGE_FINDING_BLUETOOTH);
        }
    };

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds the
     * dialog. FINISH hides progress and redraws, FINDING only redraws, and ERROR only hides
     * progress.
     */
    protected Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_MESSAGE_FINISH_FIND_BLUETOOTH:
                    layoutProgress.setVisibility(View.GONE);
                    showDeviceBluetooth();
                    break;
                case HANDLER_MESSAGE_FINDING_BLUETOOTH:
                    showDeviceBluetooth();
                    break;
                case HANDLER_MESSAGE_ERROR_FIND_BLUETOOTH:
                    layoutProgress.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    private static final int HANDLER_MESSAGE_ERROR_FIND_BLUETOOTH = 0x02;

    private static final int HANDLER_MESSAGE_FINDING_BLUETOOTH = 0x01;

    private static final int HANDLER_MESSAGE_FINISH_FIND_BLUETOOTH = 0x00;

    /**
     * Builds one row per device as name, newline, address; e.g. two devices give two two-line
     * rows. With no devices the single placeholder row is shown and the loop writes nothing.
     */
    private void showDeviceBluetooth() {
        try {
            String[] items;
            if (bluetoothDevices.size() > 0) {
                items = new String[bluetoothDevices.size()];
            } else {
                items = new String[] {
                        "No devices found"
                };
            }
            int size = bluetoothDevices.size();
            for (int i = 0; i < size; i++) {
                BluetoothDevice d = bluetoothDevices.get(i);
                items[i] = d.getName() + "\n" + d.getAddress();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
            listViewDevicesBluetooth.setAdapter(adapter);

        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
        }
    }

    /**
     * Opens DialogAddPrint with this dialog as its AddPrintCallback; this dialog stays open
     * underneath.
     */
    private void dissmissDialog(Printer printer) {
        DialogAddPrint dialog = new DialogAddPrint(context, this, taskPrinter, printer, false);
        dialog.show();
    }

    /**
     * The size check keeps the placeholder row from being treated as a device. The MAC address
     * also fills the IP field, so the duplicate check compares addresses within this task. New
     * Bluetooth printers get type 1 and start disabled.
     */
    private void selectPrinterBluetooth() {
        listViewDevicesBluetooth.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                if (bluetoothDevices.size() != 0) {
                    Printer printer = new Printer();
                    BluetoothDevice device = bluetoothDevices.get(position);
                    printer.setNamePrinter(device.getName());
                    printer.setPrinterMacAdress(device.getAddress());
                    printer.setPrinterIp(device.getAddress());
                    printer.setTaskPrinter(taskPrinter);
                    printer.setTypePrinter(1);
                    printer.setEnable(false);
                    if(FacadeFactory.getMiddleFacade().checkIpExistedInDatabase(taskPrinter, printer.getPrinterIp())){
                        createAlertDialog(context, R.string.existed_printer);
                    }else {
                        dissmissDialog(printer);
                    }
                }
            }
        });
    }

    @Override
    public void callbackTestPrinterDialog(Printer p) {
        callback.callbackTestPrinter(p);
    }

    /**
     * Closes this dialog as well, after passing the saved printer back to the caller.
     */
    @Override
    public void callbackAddPrinterSuccessDialog(Printer p) {
        callback.callbackAddPrinterSuccess(p);
        this.dismiss();
    }
}
