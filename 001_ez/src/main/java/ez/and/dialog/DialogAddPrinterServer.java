/*
 * Finds print servers on the local network by listening for UDP broadcasts, and lets the user pick
 * one as a new printer. A background thread receives packets on PORT, splits each on ":", keeps
 * those tagged "EZ" (in kitchen mode only those marked "Kitchen"), and adds them to
 * devicesPrintServer without duplicates. The thread reports to the UI only through _handler
 * message codes, and the handler rebuilds the list view. The search ends after ten packets or when
 * cancel, onStop or a successful add closes the socket. Picking a row opens DialogAddPrint, whose
 * results come back through the AddPrintCallback methods.
 */
package ez.and.dialog;

import android.content.Context;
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

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements AddPrintCallback so the DialogAddPrint it opens can report back; both results are
 * forwarded to the EditListPrinterCallback passed in.
 */
public class DialogAddPrinterServer extends EzDialog implements Callback.AddPrintCallback {

    /**
     * UDP port the search thread binds to; if the port is already held, the socket constructor
     * throws and the error path runs.
     */
    private static final int PORT = 9055;
    /**
     * BROADCAST_* values are indices into the colon-separated fields of a packet: field 0 is
     * compared with "EZ", 1 is shown and stored as the printer name, 2 as its address, and 4 is
     * checked for "Kitchen".
     */
    private static final int BROADCAST_NAME_COMPUTER = 1;
    private static final int BROADCAST_IS_KITCHEN = 4;
    /**
     * HANDLER_* values are message codes for _handler only, so sharing the value 4 with
     * BROADCAST_IS_KITCHEN has no effect.
     */
    private static final int HANDLER_MESSAGE_FINISH_FIND_PRINTER_SERVER = 4;
    private static final int BROADCAST_NAME = 0;
    private static final int BROADCAST_ADDRESS_COMPUTER = 2;
    private static final int HANDLER_MESSAGE_FINDING_PRINTER_SERVER = 3;
    private static final int HANDLER_MESSAGE_ERROR_FIND_PRINTER_SERVER = 5;

    private int taskPrinter;
    /**
     * Volatile because the search thread reads it in its loop while the UI thread sets it on
     * cancel, stop or a new search.
     */
    private volatile boolean finishSearchPrintServer;
    /**
     * Each entry is a whole split packet, appended by the search thread and read by the UI thread
     * under the synchronized add and show methods; it is never cleared, so a repeated search keeps
     * earlier finds.
     */
    private List<String[]> devicesPrintServer;
    protected Button buttonSearch;
    protected ListView listViewDevicesBluetooth;
    protected ImageView buttonCancel;
    private LinearLayout layoutProgress;
    private Callback.EditListPrinterCallback callback;
    /**
     * Kept as a field so finishSearchPrintServer can close it from the UI thread and break a
     * waiting receive.
     */
    private DatagramSocket socketBroadcast;
    private ListView listViewDevicesLan;
    protected Context context;
    private EzTracker ezTracker = EzTracker.getInstance();
    private String nameActivity;
    /**
     * Handles various messages events
     */
    protected Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is bound to the looper of the thread that constructs the dialog, so the
            // search thread only sends codes and never touches views. Finding refreshes the list,
            // finish also hides the progress, and error only hides the progress and keeps what was
            // found.
            switch (msg.what) {
                case HANDLER_MESSAGE_FINDING_PRINTER_SERVER:
                    showDevicePrinceServer();
                    break;
                case HANDLER_MESSAGE_FINISH_FIND_PRINTER_SERVER:
                    layoutProgress.setVisibility(View.GONE);
                    showDevicePrinceServer();
                    break;
                case HANDLER_MESSAGE_ERROR_FIND_PRINTER_SERVER:
                    layoutProgress.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * public constructor
     *
     * @param context
     * @param callback
     * @param taskPrinter
     */
    public DialogAddPrinterServer(Context context, Callback.EditListPrinterCallback callback, int taskPrinter) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.callback = callback;
        this.taskPrinter = taskPrinter;
        this.context = context;
        // Simple class name of the hosting context, sent with the tracking event when a server is
        // picked.
        this.nameActivity = this.context.getClass().getSimpleName();
        setContentView(R.layout.dialog_add_printer_server);

        this.devicesPrintServer = new ArrayList<String[]>();
        this.finishSearchPrintServer = false;

        // Order matters: controls must be looked up before actionSearch shows the progress layout
        // and before listeners are attached; the first search starts while the dialog is being
        // built, before it is shown.
        initializeControls();
        actionSearch();
        registEvent();
    }

    /*
     * Register event
     */
    private void registEvent() {
        onclickButtonSearch();
        selectPrinterServer();
        onclickButtonCancel();
    }

    /*
     * Click cancel search printer event
     */
    private void onclickButtonCancel() {
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Stops the search and closes the socket before dismissing; onStop repeats this
                // without harm, because the socket is null-checked and closing it twice is
                // allowed.
                finishSearchPrintServer();
                dismiss();
            }
        });
    }

    /*
     * Click search button event
     */
    private void onclickButtonSearch() {
        buttonSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reset first: the loop tests this flag before each receive, so a leftover true
                // would make the new thread open and close the socket without reading anything.
                finishSearchPrintServer = false;
                actionSearch();
            }
        });
    }

    /*
     * Check option search and run code to find device
     */
    private void actionSearch() {
        layoutProgress.setVisibility(View.VISIBLE);
        // taskPrinter 2 selects the kitchen-only filter; every other value accepts all tagged
        // servers.
        if (taskPrinter == 2) {
            receiverBroadcastPrintServer(true);
        } else {
            receiverBroadcastPrintServer(false);
        }
    }

    /*
     * Initialize controls object
     */
    private void initializeControls() {
        ((TextView) findViewById(R.id.title_dialog)).setText(R.string.print_by_print_server);
        listViewDevicesLan = (ListView) findViewById(R.id.listViewPrintersLan);
        buttonSearch = (Button) findViewById(R.id.buttonSearchPrinters);
        buttonCancel = (ImageView) findViewById(R.id.buttonClose);
        layoutProgress = (LinearLayout) findViewById(R.id.layoutProgress);
    }

    /*
     * Find device printer in LAN
     *
     * @param kitchen only accept kitchen printers
     */
    private void receiverBroadcastPrintServer(final boolean kitchen) {
        new Thread() {

            public void run() {

                try {
                    // A new socket is bound for each search and replaces the field; a bind
                    // failure, for example while an earlier search still holds the port, goes to
                    // the outer catch.
                    socketBroadcast = new DatagramSocket(PORT);
                    socketBroadcast.setBroadcast(true);
                    byte[] buffer = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(buffer,
                            buffer.length);

                    try {
                        int i = 0;
                        // receive blocks, so setting the flag alone ends the loop only after the
                        // next packet; closing the socket breaks a waiting receive, and its
                        // exception lands in the inner catch.
                        while (!finishSearchPrintServer) {

                            socketBroadcast.receive(packet);

                            String[] splitDataBroadCast = new String(
                                    packet.getData(), 0, packet.getLength())
                                    .split(":");

                            if (splitDataBroadCast[0].equals("EZ")) {

                                if (kitchen) {
                                    // Kitchen mode reads field 4, so a tagged packet with fewer
                                    // than five fields throws here and ends the search through the
                                    // error message.
                                    if (splitDataBroadCast[BROADCAST_IS_KITCHEN]
                                            .compareTo("Kitchen") == 0) {
                                        addDevicePrintServer(
                                                splitDataBroadCast,
                                                devicesPrintServer);
                                    }
                                } else {
                                    addDevicePrintServer(splitDataBroadCast,
                                            devicesPrintServer);
                                }

                            }
                            // Sent after every packet, tagged or not, so the list is rebuilt even
                            // when nothing was added.
                            _handler.sendEmptyMessage(HANDLER_MESSAGE_FINDING_PRINTER_SERVER);
                            i++;
                            // Counts every received packet, not distinct servers: ten
                            // announcements from one server end the search with a single entry
                            // listed.
                            if (i >= 10) {
                                finishSearchPrintServer = true;
                                _handler.sendEmptyMessage(HANDLER_MESSAGE_FINISH_FIND_PRINTER_SERVER);
                            }
                        }
                    } catch (Exception e) {
                        // Also reached when cancel or onStop closes the socket during receive;
                        // that stop is reported with the error code, which only hides the
                        // progress.
                        _handler.sendEmptyMessage(HANDLER_MESSAGE_ERROR_FIND_PRINTER_SERVER);
                        e.printStackTrace();
                    } finally {
                        // Releases the port on every exit from the loop, including after the tenth
                        // packet.
                        socketBroadcast.close();
                    }

                } catch (SocketException e) {
                    _handler.sendEmptyMessage(HANDLER_MESSAGE_ERROR_FIND_PRINTER_SERVER);
                    e.printStackTrace();
                }
            }

        }.start();

    }

    /*
     * Show list printer was found
     */
    private synchronized void showDevicePrinceServer() {
        if (devicesPrintServer.size() > 0) {
            String[] items = new String[devicesPrintServer.size()];
            for (int i = 0; i < devicesPrintServer.size(); i++) {
                items[i] = (devicesPrintServer.get(i)[BROADCAST_NAME_COMPUTER] + "\n" + devicesPrintServer
                        .get(i)[BROADCAST_ADDRESS_COMPUTER]);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    context, android.R.layout.simple_list_item_1, items);
            listViewDevicesLan.setAdapter(adapter);
        } else {
            // With nothing found, an empty adapter is set, which clears any rows shown before.
            String items[] = new String[devicesPrintServer.size()];
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    context, android.R.layout.simple_list_item_1, items);
            listViewDevicesLan.setAdapter(adapter);
        }

    }

    /*
     * Add device printer server
     */
    private synchronized boolean addDevicePrintServer(String[] device,
                                         List<String[]> devicesPrintServer) {
        int numOrPrintserver = devicesPrintServer.size();
        String devicesPrint = device[BROADCAST_NAME_COMPUTER]
                + device[BROADCAST_ADDRESS_COMPUTER];
        if (devicesPrintServer.size() > 0) {

            for (int i = 0; i < numOrPrintserver; i++) {
                String printExiste = devicesPrintServer.get(i)[BROADCAST_NAME_COMPUTER]
                        + devicesPrintServer
                        .get(i)[BROADCAST_ADDRESS_COMPUTER];
                if (printExiste.compareTo(devicesPrint) == 0) {
                    return false;
                }
            }
            devicesPrintServer.add(device);
            return true;


        } else {

            devicesPrintServer.add(device);
            return true;
        }
    }

    /*
     * Stop search print server
     */
    private void finishSearchPrintServer() {
        finishSearchPrintServer = true;
        if (socketBroadcast != null) {
            socketBroadcast.close();
        }

    }

    /*
     * Handle select item in list listPrintServer
     */
    private void selectPrinterServer() {
        // position indexes devicesPrintServer directly; this holds because rows are built in list
        // order and the list only grows.
        listViewDevicesLan.setOnItemClickListener(new ListView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int position,
                                            long arg3) {
                        ezTracker.trackEvent(" DialogAddPrinterServer onClick", nameActivity, "Th\u00eam m\u01a1\u0301i");
                        String namePrinter = devicesPrintServer.get(position)[BROADCAST_NAME_COMPUTER];
                        String printerIp = devicesPrintServer.get(position)[BROADCAST_ADDRESS_COMPUTER];
                        // Existence is checked by IP within the same taskPrinter; a known IP only
                        // shows an alert and leaves this dialog open.
                        if (FacadeFactory.getMiddleFacade().checkIpExistedInDatabase(taskPrinter, printerIp)) {
                            createAlertDialog(context, R.string.existed_printer);
                        } else {
                            // The new printer starts disabled, with type 2 and the IP also stored
                            // as its MAC address; it is not saved here but handed to
                            // DialogAddPrint.
                            Printer printer = new Printer();
                            printer.setNamePrinter(namePrinter);
                            printer.setPrinterIp(printerIp);
                            printer.setPrinterMacAdress(printerIp);
                            printer.setEnable(false);
                            printer.setTaskPrinter(taskPrinter);
                            printer.setTypePrinter(2);
                            dissmissDialog(printer);
                        }
                    }
                }

        );
    }

    /*
     * Open dialog to add the selected printer
     */
    private void dissmissDialog(Printer printer) {
        // Does not dismiss this dialog: it opens DialogAddPrint on top with this dialog as its
        // callback, so this dialog closes only on a successful add or a cancel.
        DialogAddPrint dialog = new DialogAddPrint(context, DialogAddPrinterServer.this, taskPrinter, printer, true);
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the port however the dialog is closed.
        finishSearchPrintServer();
    }

    @Override
    public void callbackTestPrinterDialog(Printer printer) {
        // Test requests from DialogAddPrint pass straight through without stopping the search.
        callback.callbackTestPrinter(printer);
    }

    @Override
    public void callbackAddPrinterSuccessDialog(Printer printer) {
        // Closes this dialog and stops its search before handing the printer to the owner's
        // callback.
        dismiss();
        finishSearchPrintServer();
        callback.callbackAddPrinterSuccess(printer);

    }
}
