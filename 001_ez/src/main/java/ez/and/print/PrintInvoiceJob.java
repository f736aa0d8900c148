/*
 * Builds invoice and order receipts and sends them to the configured printer, either over a
 * Bluetooth RFCOMM socket or as text to a network print server. On the Bluetooth path,
 * printInvoice, printAllSplitOrder or printSession stores the document and printer,
 * connectByMacAddress checks the adapter, and connect opens the socket on a worker thread and
 * posts the result to handler. On success, handler starts another thread that runs doPrint or
 * doPrintAll; these render each receipt with printInvoiceBluetooth and then disconnect. On the
 * print-server path, ConvertStringPrintServer builds the text, socketJob sends it, and a UDP
 * listener turns the server's reply into a success or retry dialog. The fields invoice, isOrder,
 * printer, numCoppies and stringToSendPrinter must be set before connecting, because the later
 * print thread and the retry dialogs read them back.
 */
package ez.and.print;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import ez.and.core.EzSystemUtil;
import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.pos.R;
import ez.and.store.model.IInvoice;
import ez.and.store.model.IInvoiceDetail;
import ez.and.store.model.Invoice;
import ez.and.store.model.Location;
import ez.and.store.model.LoyaltyEztResponse;
import ez.and.store.model.Order;
import ez.and.store.model.Printer;
import ez.and.store.model.PrintingPoint;
import ez.and.store.model.Store;
import ez.and.tracker.EzTracker;
import ez.and.utils.ConvertStringPrintServer;
import ez.and.utils.FormatUtil;
import ez.and.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The buffer helpers used throughout (initStream, setAlign, setBold, setSize, addNewLine,
 * addBytes, getBytesToPrint, endPrint, setIsPrinterEZ) and the flags isPrinterEZ and
 * isPrinterEZK58 come from PrintTCPBase. The PrintServerCallback methods have empty bodies here.
 */
public class PrintInvoiceJob extends PrintTCPBase implements ez.and.adapter.Callback.PrintServerCallback {

    /**
     * When true, connection failures are sent to printSessionCallback instead of showing a retry
     * dialog. Only printSession() sets it to true.
     */
    private boolean printSession;
    /**
     * Chooses the order title over the receipt title, and suppresses the payment, change and
     * signature sections when true.
     */
    private boolean isOrder;
    /**
     * Document read by the print thread through getInvoice(). It must be assigned before connect()
     * because printing starts asynchronously after the socket opens.
     */
    private IInvoice invoice;
    /**
     * Last text built for the print server. actionRePrint resends exactly this value, and the
     * Bluetooth branches set it to null.
     */
    private String stringToSendPrinter;
    /**
     * RFCOMM socket owned by this job. connect() closes any previous socket before opening a new
     * one, and disconnect() nulls it.
     */
    private BluetoothSocket socket;
    private BluetoothDevice device;

    /**
     * Set to true only after a successful socket connect. Set to false on any connect failure and
     * on disconnect.
     */
    public boolean IS_CONNECT_BLUETOOTH_DEVICE = false;
    /**
     * Message codes for handler. The connect codes 0 and 1 stay apart from the print-server codes
     * 101 to 103, so one switch can serve both paths.
     */
    public final int MESSAGE_CONNECT_FAIL = 0;
    public final int MESSAGE_CONNECT_SUCCESS = 1;

    /**
     * Print-server verdicts returned by analyseData. NO_INFOR means the packet was not a verdict
     * for this device, so the listener keeps waiting.
     */
    private static final int MESSAGE_PRINT_SUCCESS = 101;
    private static final int MESSAGE_PRINT_ERROR = 102;
    private static final int NO_INFOR = 103;

    /**
     * Serves as both the destination port for socketJob and the local UDP port the reply listener
     * binds to.
     */
    private static final int PORT = 9055;
    private static final String MESSAGE_PRINT_SUCCESS_STRING = "";

    /**
     * Loyalty point totals printed under the payment section. Only the PrintingPoint constructor
     * sets it, so receipts from the other constructor omit those lines.
     */
    protected PrintingPoint _printingPoint;
    /**
     * A value of zero or less makes doPrint fall back to the system PrintCopyCount.
     */
    protected int numCoppies;
    protected Printer printer;
    /**
     * Shown by connect() and dismissed by handler when the next message of any kind arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Output stream of the connected socket. printStream wraps it, and every Bluetooth write in
     * this class goes through printStream, which stays null until the first successful connect.
     */
    OutputStream MsgWriter;
    protected PrintStream printStream;
    /**
     * Read by handler on connect success to choose between doPrint and doPrintAll.
     */
    protected boolean printAllSplitOrder;
    /**
     * Sends print-server text. It receives this object as its PrintServerCallback.
     */
    SocketJob socketJob = new SocketJob(this);
    Context context;
    ez.and.adapter.Callback.PrintSessionCallback printSessionCallback;

    /**
     * Leaves numCoppies at 0, so doPrint uses the configured PrintCopyCount. The printing point
     * enables the loyalty lines on the receipt.
     */
    public PrintInvoiceJob(Context context,PrintingPoint printingPoint) {
        this.context = context;
        printAllSplitOrder =  false;
        _printingPoint = printingPoint;
    }
    
    /**
     * Leaves _printingPoint null, so receipts printed by this job carry no loyalty point lines.
     */
    public PrintInvoiceJob(Context context, int numCoppies) {
        this.context = context;
        printSession =  false;
        this.numCoppies = numCoppies;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setMsgPrint(String msgPrint) {
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public IInvoice getInvoice() {
        return invoice;
    }

    public BluetoothSocket getSocket() {
        return this.socket;
    }


    /**
     * Requires device to be set, as connectByMacAddress does. The dialog is indeterminate and
     * cancelable. The socket work runs on a new thread because connect() blocks. The outcome
     * reaches the UI only as a message to handler.
     */
    public void connect() {
        progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.connecting_printer), true, true);
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                    // Calls createRfcommSocket(int) through reflection, because that method is not
                    // public API, and connects on RFCOMM channel 1 instead of looking up a service
                    // UUID.
                    Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                    socket = (BluetoothSocket) m.invoke(device, 1);
                    socket.connect();
                    if (socket != null) {
                        MsgWriter = socket.getOutputStream();
                        printStream = new PrintStream(MsgWriter);
                        IS_CONNECT_BLUETOOTH_DEVICE = true;
                        Log.i("", "connected to bluetooth print");
                        // This message makes handler dismiss the progress dialog and start the
                        // thread that writes the receipt.
                        handler.sendEmptyMessage(MESSAGE_CONNECT_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every failure lands here, including a reflection failure, a null device and
                    // a connect timeout, and each is reported as MESSAGE_CONNECT_FAIL.
                    connectExceptionProcess(e.getMessage());
                }
            }

        }).start();

    }

    /**
     * Can be called from the worker thread, because sending through handler moves the failure
     * handling onto the handler's thread. The text is attached under the key MESSAGE_CONNECT_FAIL,
     * but the switch in handler branches only on msg.what.
     */
    protected void connectExceptionProcess(String message) {
        IS_CONNECT_BLUETOOTH_DEVICE = false;
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("MESSAGE_CONNECT_FAIL", message);
        msg.setData(data);
        msg.what = MESSAGE_CONNECT_FAIL;
        handler.sendMessage(msg);
    }

    /**
     * Runs three checks in order: a Bluetooth adapter exists, it is enabled, and a MAC address is
     * given. The first check that fails is reported through the session callback when printSession
     * is set, or otherwise through a dialog whose retry button calls printAgain.
     */
    public void connectByMacAddress(String macAddress) {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (null == bluetooth) {
            if(printSession)
                printSessionCallback.callbackErrorPrinting();
            else
                createAlertDialog(R.string.bluetooth_not_available);
        } else {
            // Failure if Bluetooth is disabled
            if (!bluetooth.isEnabled()) {
                if(printSession)
                    printSessionCallback.callbackErrorPrinting();
                else
                    createAlertDialog(R.string.bluetooth_off);
            } else {
                if(macAddress == null || macAddress.isEmpty()){
                    if(printSession)
                        printSessionCallback.callbackErrorPrinting();
                    else
                        createAlertDialog(R.string.printer_not_set_up);
                } else {
                    // getRemoteDevice rejects a malformed address with IllegalArgumentException.
                    // That path then follows the same failure path as a failed connect.
                    try{
                        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
                        connect();
                    } catch (IllegalArgumentException e){
                        e.printStackTrace();
                        connectExceptionProcess(e.getMessage());
                    }
                }

            }
        }
    }

    /**
     * The flag is cleared before closing. socket is nulled even when close throws, so the next
     * connect() starts without a stale socket. printStream is left as it is.
     */
    public void disconnect() {
        IS_CONNECT_BLUETOOTH_DEVICE = false;
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            Log.i("", "disconnected to bluetooth print");
        } catch (IOException e) {
            e.printStackTrace();
            socket = null;
        }
    }

    /**
     * Sends one line through StringUtil.convertString and println. Any exception, including a null
     * printStream before connecting, is tracked and swallowed, so a receipt built from many calls
     * keeps going past a failed line.
     */
    public void print(String msg) {
        try {
            Log.i("", "printing msg: " + msg);
            String s = StringUtil.convertString(msg);
            printStream.println(s);
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
            Log.e("", "printing exception " + e.getMessage());
        }

    }

    /**
     * Checks run in order: a null printer returns silently, a printer whose task is not 1 or 4
     * shows an info dialog, and a null invoice returns. Type 1 stores state and connects, and the
     * receipt is printed later on another thread. Type 2 builds the text now, sends it, and starts
     * the reply listener. Any other type does nothing.
     */
    public void printInvoice(IInvoice invoice, boolean isOrder, int numCoppies, Printer _printer, boolean reprintInvoice) {
        this.numCoppies = numCoppies;
        this.printer = _printer;
        if (printer == null) {
            return;
        }
        // Task 1 prints invoices, task 4 prints everything
        if (printer.getTaskPrinter() != 1 && printer.getTaskPrinter() != 4) {
        	createAlertSimple(R.string.printer_not_set_up);
        	return;
        }        
        int typePrinter = printer.getTypePrinter();
        if (invoice == null) {
            return;
        }

        switch (typePrinter) {
            case 1: // bluetooth printer
                stringToSendPrinter = null;
                this.invoice = invoice;
                this.isOrder = isOrder;
                // For Bluetooth printers, the printer's IP field holds the MAC address.
                String printerMac = printer.getPrinterIp();
                connectByMacAddress(printerMac);
                break;
            case 2: // print server
                ConvertStringPrintServer stringConvert = new ConvertStringPrintServer();
                // The cast follows isOrder, so the caller must pass an Order when isOrder is true
                // and an Invoice otherwise, or a ClassCastException leaves this method.
                if(isOrder)
                    stringToSendPrinter = stringConvert.stringToSendPrinter((Order)invoice, null, "Order", reprintInvoice, null);
                else
                    stringToSendPrinter = stringConvert.stringToSendPrinter(null, (Invoice)invoice, "Invoice", reprintInvoice, null);

                this.invoice = invoice;
                String printerServerIP = printer.getPrinterIp();
                // The listener is started right after sending and binds the same PORT to catch the
                // server's broadcast verdict.
                socketJob.sendMessageToPrint(printerServerIP, PORT, stringToSendPrinter);
                receiverMessagePrintServer();
                break;
        }
    }

    /**
     * Uses the printer for task 1 from EzSystemUtil and skips the task check done in printInvoice.
     * The Bluetooth branch only connects; handler then picks doPrint or doPrintAll from the
     * printAllSplitOrder flag. The print-server branch sends one text per split order and starts
     * no reply listener, so no success or error dialog follows.
     */
    public void printAllSplitOrder(IInvoice invoice ){
        printer = EzSystemUtil.getPrinter(1);
        if (printer == null) {
            createAlertSimple(R.string.printer_not_set_up);
            return;
        }

        int typePrinter = printer.getTypePrinter();
        if (invoice == null) {
            return;
        }
        switch (typePrinter) {
            case 1: // bluetooth printer
                stringToSendPrinter = null;
                this.invoice = invoice;
                String printerMac = printer.getPrinterIp();
                connectByMacAddress(printerMac);
                break;
            case 2: // print server
                List<String> listStringToSendPrinter = new ArrayList<String>();
                String printerServerIP = printer.getPrinterIp();
                // invoice must be an Order here. Its split orders are fetched for the current
                // account and location.
                List<Order> listOrders = FacadeFactory.getMiddleFacade().getListSplitOrder(Session.getAccountId(), Session.getLocationId(), (Order)invoice);
                for (Order order: listOrders){
                    ConvertStringPrintServer stringConvert = new ConvertStringPrintServer();
                    stringToSendPrinter = stringConvert.stringToSendPrinter(order, null, "Order", false, null);
                    listStringToSendPrinter.add(stringToSendPrinter);
                    // After the loop, stringToSendPrinter holds the text of the last split order
                    // sent.
                    socketJob.sendMessageToPrint(printerServerIP, PORT, stringToSendPrinter);
                }
                break;
        }
    }


    /**
     * Triggered by the retry button of createErrorDialog. It resends the last print-server text to
     * the same printer and listens again for a verdict.
     */
    private void actionRePrint(){
        String printerServerIP = printer.getPrinterIp();
        socketJob.sendMessageToPrint(printerServerIP, PORT, stringToSendPrinter);
        receiverMessagePrintServer();
    }
    /**
     * Routes every failure to the callback instead of a dialog. If no printer is configured, the
     * null MAC makes connectByMacAddress report an error, as long as the adapter exists and is
     * enabled.
     */
    public void printSession(ez.and.adapter.Callback.PrintSessionCallback printSessionCallback){
        printSession = true;
        this.printSessionCallback = printSessionCallback;
        printer = EzSystemUtil.getPrinter(1);
        String printerMac = printer == null ? null : printer.getPrinterIp();
        connectByMacAddress(printerMac);
    }

    /**
     * The local variable shadows the field, so a later actionRePrint still resends the previous
     * invoice text, not the test. No reply listener is started.
     */
    public void printTestByPrintServer(String printerServerIP){
        ConvertStringPrintServer stringPrintTest = new ConvertStringPrintServer();
        String stringToSendPrinter = stringPrintTest.stringToSendPrinter(null, null, "Test", false , null);
        socketJob.sendMessageToPrint(printerServerIP, PORT, stringToSendPrinter);

    }

    /**
     * Synchronized so that two rendering threads cannot interleave bytes on the same stream. A
     * null invoice closes the connection. Any exception is tracked and ends this copy only, so the
     * doPrint loop goes on to the next copy and then disconnects. Sections print in this order:
     * logo, location header, title, invoice info, item table, totals, payments, points, note, QR
     * code, signature and footer.
     */
    protected synchronized void printInvoiceBluetooth(IInvoice invoice, String _paperSize) {
        if (invoice == null) {
            disconnect();
            return;
        }

        try {

            boolean isDebit = false;

            // Resets the command buffer and sends the printer initialization before any content.
            initStream();
            setInitialize();
            // Initialize layout parameters
            String strTable;
            String lineTable;
            String summaryTable;
            if ("".equals(_paperSize)) {
                strTable = "";
                lineTable = "";
                summaryTable = "";
            } else {
                strTable = "";
                lineTable = "";
                summaryTable = "";
            }

            // declare invoice fill to print
            Location location = Session.getCurrentLocation();
            String companyPhone = location.getPhone();
            // The company code may come back as null, empty or the literal text "null", and the
            // check below treats all three as missing.
            String companyBusinessNumber = FacadeFactory.getMainternanceFacade().getAccount(Session.getAccountId()).getCompanyCode();

            // Display logo
            displayLogo();

            // Starts a fresh buffer after the logo, so bytes left from printBitmap are not sent
            // again with the name.
            initStream();
            setAlign(TextAlign.CENTER);
            setBold(true);
            printText(getString(location.getLocationName()).toUpperCase(Locale.getDefault()));
            setBold(false);
            addNewLine();

            printText(getString(location.getAddress()));
            addNewLine();

            if (companyBusinessNumber != null && !"".equals(companyBusinessNumber) && !"null".equals(companyBusinessNumber)) {
                printText(getStringResource(R.string.report_Siret) + companyBusinessNumber);
                addNewLine();
            }

            // "".equals(null) is false, so the second test is what excludes null. Each extension
            // that is present is appended after " - ", so phone 0123 with extension 45 gives "0123
            // - 45".
            if (!"".equals(location.getPhoneExt1()) && (location.getPhoneExt1() != null)) {
                companyPhone = companyPhone + " - " + location.getPhoneExt1();
            }
            if (!"".equals(location.getPhoneExt2()) && (location.getPhoneExt2() != null)) {
                companyPhone = companyPhone + " - " + location.getPhoneExt2();
            }
            printText(getString(companyPhone));
            addNewLine(2);

            // The title prints at size 3, and size 0 is restored after it, before the info lines.
            setSize(3);
            setBold(true);
            if (isOrder) {
                printText(getStringResource(R.string.report_order_title));
            } else {
                printText(SystemParamProvider.instance().SellReceiptTitle);
            }
            setBold(false);
            addNewLine(2);
            setAlign(TextAlign.LEFT);
            setSize(0);

            if ("".equals(_paperSize)) {
                printText(String.format("", getStringResource(R.string.report_customer), getString(invoice.getCustomerName())));
                addNewLine();
                printText(String.format("", getStringResource(R.string.report_datetime), FormatUtil.formatDateTimeToPrint(new Date())));
                addNewLine();
                printText(String.format("", getStringResource(R.string.report_employee), getString(invoice.getInvoiceFullNameForPrint())));
                addNewLine();
                printText(String.format("", getStringResource(R.string.report_invoiceCode), getString(invoice.getInvoiceCodeForPrint())));
                // The area and table line prints only in restaurant mode, and it joins the two
                // names with " - ".
                if (Session.isRestaurent()) {
                    addNewLine();
                    printText(String.format("", getStringResource(R.string.report_table), getString(invoice.getAreaName()) + " - " + getString(invoice.getTableName())));
                }
            } else {
                // Each label and value are joined with a single space instead of being aligned in
                // columns.
                printText(getStringResource(R.string.report_customer) + " " + getString(invoice.getCustomerName()));
                addNewLine();
                printText(getStringResource(R.string.report_datetime) + " " + FormatUtil.formatDateTimeToPrint(new Date()));
                addNewLine();
                printText(getStringResource(R.string.report_employee) + " " + getString(invoice.getInvoiceFullNameForPrint()));
                addNewLine();
                printText(getStringResource(R.string.report_invoiceCode) + " " + getString(invoice.getInvoiceCodeForPrint()));
                if (Session.isRestaurent()) {
                    addNewLine();
                    printText(getStringResource(R.string.report_table) + " " + getString(invoice.getAreaName()) + " - " + getString(invoice.getTableName()));
                }
            }

            addNewLine();
            addLineSeparator(_paperSize);
            setBold(true);
            if ("".equals(_paperSize)) {
                printText(String.format(strTable,
                        getStringResource(R.string.report_product),
                        getStringResource(R.string.report_quantity),
                        getStringResource(R.string.report_price),
                        getStringResource(R.string.report_reduce),
                        getStringResource(R.string.report_amount)));
            } else {
                printText(String.format(lineTable,
                        getStringResource(R.string.report_quantity),
                        getStringResource(R.string.report_price),
                        getStringResource(R.string.report_reduce),
                        getStringResource(R.string.report_amount)));
            }
            setBold(false);
            addNewLine();
            addLineSeparator(_paperSize);
            addNewLine();
            if ("".equals(_paperSize)) {
                List<IInvoiceDetail> listInvoiceDetail = invoice.getDetails();
                for (int i = 0; i < listInvoiceDetail.size(); i++) {
                    IInvoiceDetail invoiceDetail = listInvoiceDetail.get(i);
                    // print sale on product
                    if (BigDecimal.ZERO.compareTo(invoiceDetail.getReductionPercent()) == 0) {
                        printText(invoiceDetail.getProductName());
                        addNewLine();
                        printText(String.format(lineTable,
                                FormatUtil.formatCurrencyForPrint(invoiceDetail.getQuantity()),
                                FormatUtil.formatCurrencyForPrint(invoiceDetail.getProductPrice()),
                                " "+FormatUtil.formatCurrencyForPrint(invoiceDetail.getReductionPrice()),
                                FormatUtil.formatCurrencyForPrint(invoiceDetail.getAmount())));
                        addNewLine();
                    } else {
                        if (BigDecimal.ZERO.compareTo(invoiceDetail.getReductionPrice()) == 0) {
                            printText(invoiceDetail.getProductName());
                            addNewLine();
                            printText(String.format(lineTable,
                                    FormatUtil.formatCurrencyForPrint(invoiceDetail.getQuantity()),
                                    FormatUtil.formatCurrencyForPrint(invoiceDetail.getProductPrice()),
                                    " "+FormatUtil.formatCurrencyForPrint(invoiceDetail.getReductionPercent())+"%",
                                    FormatUtil.formatCurrencyForPrint(invoiceDetail.getAmount())));
                            addNewLine();
                        }
                    }
                }
            } else {
                // Applies the same discount-type selection as above, but without the leading space
                // before the discount value.
                List<IInvoiceDetail> listInvoiceDetail = invoice.getDetails();
                for (int i = 0; i < listInvoiceDetail.size(); i++) {
                    IInvoiceDetail invoiceDetail = listInvoiceDetail.get(i);
                    // print sale on product
                    if (BigDecimal.ZERO.compareTo(invoiceDetail.getReductionPercent()) == 0) {
                        printText(invoiceDetail.getProductName());
                        addNewLine();
                        printText(String.format(lineTable,
                                FormatUtil.formatCurrencyForPrint(invoiceDetail.getQuantity()),
                                FormatUtil.formatCurrencyForPrint(invoiceDetail.getProductPrice()),
                                FormatUtil.formatCurrencyForPrint(invoiceDetail.getReductionPrice()),
                                FormatUtil.formatCurrencyForPrint(invoiceDetail.getAmount())));
                        addNewLine();
                    } else {
                        if (BigDecimal.ZERO.compareTo(invoiceDetail.getReductionPrice()) == 0) {
                            printText(invoiceDetail.getProductName());
                            addNewLine();
                            printText(String.format(lineTable,
                                    FormatUtil.formatCurrencyForPrint(invoiceDetail.getQuantity()),
                                    FormatUtil.formatCurrencyForPrint(invoiceDetail.getProductPrice()),
                                    FormatUtil.formatCurrencyForPrint(invoiceDetail.getReductionPercent()) + "%",
                                    FormatUtil.formatCurrencyForPrint(invoiceDetail.getAmount())));
                            addNewLine();
                        }
                    }
                }
            }

            addLineSeparator(_paperSize);
            addNewLine();
            printText(String.format(summaryTable,
                    getStringResource(R.string.report_total_quantity), FormatUtil.formatCurrencyForPrint(invoice.getQuantity())));
            addNewLine();
            printText(String.format(summaryTable,
                    getStringResource(R.string.report_product_amount), FormatUtil.formatCurrencyForPrint(invoice.getProductAmount())));
            addNewLine();
            // Shows the line-level savings only when they exist. A product amount of 100 with a
            // total amount of 90 prints a reduction of 10.
            if (invoice.getProductAmount().compareTo(invoice.getTotalAmount()) != 0) {
                printText(String.format(summaryTable,
                        getStringResource(R.string.report_total_reduction), FormatUtil.formatCurrencyForPrint(invoice.getProductAmount().subtract(invoice.getTotalAmount()))));
                addNewLine();
            }
            // The invoice-level reduction line appears when either the fixed amount or the percent
            // is nonzero. Its text comes from getReductionDisplay.
            if (invoice.getReductionAmount().compareTo(BigDecimal.ZERO) != 0 || invoice.getReductionPercent().compareTo(BigDecimal.ZERO) != 0) {
                printText(String.format(summaryTable,
                        getStringResource(R.string.report_invoice_reduction), invoice.getReductionDisplay()));
                addNewLine();
            }

            // The surcharge is computed by the middle facade, not read from the invoice, and
            // printed only when it is nonzero.
            BigDecimal surchargeAmount = FacadeFactory.getMiddleFacade().calculateSurchargeAmount(invoice);
            if (surchargeAmount.compareTo(BigDecimal.ZERO) != 0) {
                printText(String.format(summaryTable,
                        getStringResource(R.string.print_invoice_summary_surcharge), FormatUtil.formatCurrencyForPrint(surchargeAmount)));
                addNewLine();
            }

            // Prints the VAT line whenever the option is on, showing 0 when the invoice has no tax
            // amount.
            if (SystemParamProvider.instance().SellVATOption) {
                BigDecimal vatAmount = new BigDecimal(0);
                if (invoice.getTaxAmount() != null) {
                    vatAmount = invoice.getTaxAmount();
                }
                printText(String.format(summaryTable,
                        getStringResource(R.string.report_vat), FormatUtil.formatCurrencyForPrint(vatAmount)));
                addNewLine();
            }
            printText(String.format(summaryTable,
                    getStringResource(R.string.report_due_amount) + "(" + SystemParamProvider.instance().CurrencyUnit + "):",
                    FormatUtil.formatCurrencyForPrint(invoice.getAmount())));
            addNewLine();

            if (!isOrder) {
                BigDecimal repayAmount = new BigDecimal(0);
                // payAmount adds the cash, prepaid, bank and point payments. The paid line
                // subtracts points because points get their own line. For example, cash 50 plus
                // points 10 on an amount of 55 prints points 10, paid 50 and change 5.
                BigDecimal payAmount = invoice.getPaymentByCash().add(invoice.getPaymentByPrepaid()).add(invoice.getPaymentByBank()).add(invoice.getPaymentByPoint());

                if (invoice.getPaymentByPoint().compareTo(BigDecimal.ZERO) > 0) {
                    printText(String.format(summaryTable,
                            getStringResource(R.string.report_point_amount), FormatUtil.formatCurrencyForPrint(invoice.getPaymentByPoint())));
                    addNewLine();
                }
                printText(String.format(summaryTable,
                        getStringResource(R.string.report_pay_amount), FormatUtil.formatCurrencyForPrint(payAmount.subtract(invoice.getPaymentByPoint()))));
                addNewLine();
                // The difference is compared after intValue(), which drops the fraction, so only a
                // difference of one whole unit or more produces a change line or marks the invoice
                // as debit.
                if (payAmount.subtract(invoice.getAmount()).intValue() > 0) {
                    repayAmount = payAmount.subtract(invoice.getAmount());
                    printText(String.format(summaryTable,
                            getStringResource(R.string.report_change), FormatUtil.formatCurrencyForPrint(repayAmount)));
                    addNewLine();
                } else {
                    if (payAmount.subtract(invoice.getAmount()).intValue() < 0) {
                        // Underpayment enables the customer signature line printed after the QR
                        // code.
                        isDebit = true;
                    }
                }

                // The loyalty point block prints only when the job was built with a PrintingPoint.
                if (_printingPoint != null) {
                    // display separator
                    setAlign(TextAlign.RIGHT);
                    printText("--------------------------------");
                    addNewLine();
                    setAlign(TextAlign.LEFT);
                    printText(String.format(summaryTable,
                            getStringResource( R.string.report_point_addition),
                            FormatUtil.formatCurrencyForPrint(_printingPoint.getAdditionPointAmount())));
                    addNewLine();
                    printText(String.format(summaryTable,
                            getStringResource( R.string.report_point_current),
                            FormatUtil.formatCurrencyForPrint(_printingPoint.getCurrentPointAmount())));
                    addNewLine();                }
            }
            if (invoice.getDescription() != null && !"".equals(invoice.getDescription())) {
                printText(getStringResource( R.string.report_note) + " " +invoice.getDescription());
                addNewLine();
            }
            
            // The loyalty QR code goes after the note and before the signature and footer.
            displayQRCode(invoice);

            // The signature line needs three conditions at once: debit selling enabled, an invoice
            // rather than an order, and an amount paid below the amount due.
            if (SystemParamProvider.instance().SellDebit == true && isOrder == false && isDebit == true) {
                setAlign(TextAlign.CENTER);
                printText(getStringResource( R.string.customer_signature));
                addNewLine();
            }

            setAlign(TextAlign.CENTER);
            printText(SystemParamProvider.instance().SellReceiptFooter);

            // endPrint adds the closing commands, and the remaining buffer is then sent in one
            // write.
            endPrint();
            printStream(getBytesToPrint());
 
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
        }


    }

    /**
     * EZ printers receive the raw text encoded as UTF-16BE. Other printers receive the
     * StringUtil.convertString result encoded as UTF-8. Each call sends getBytesToPrint() over
     * Bluetooth, flushes, and resets the buffer with initStream, so every piece of text is its own
     * write. Encoding and I/O errors are tracked, not thrown.
     */
    public void printText(String strPrint){
        try {
            if (isPrinterEZ) {
                byte[] bytePrint = strPrint.getBytes("UTF-16BE");
                outputStream.write(bytePrint);
            } else {
                byte[] bytePrint = StringUtil.convertString(strPrint).getBytes("UTF-8");
                outputStream.write(bytePrint);
            }
            printStream.write(getBytesToPrint());
            printStream.flush();            
            initStream();
        } catch (UnsupportedEncodingException e) {
            EzTracker.getInstance().trackException(e);
        } catch (IOException e) {
            EzTracker.getInstance().trackException(e);
        }
    }

    /**
     * The logo path is built from the account and location. The image prints only if that file
     * exists, loaded through ImageFactory with a 100 by 100 bound. Any error is tracked and the
     * receipt goes on without a logo.
     */
    private void displayLogo() {
		try {
            String strFilePath = StringUtil.getLogoPath(Session.getAccountId(), Session.getLocationId());
            File imageEntry = new File(strFilePath);
			if(imageEntry.exists()){
				 Bitmap scaledBitmap = ImageFactory.instance().getBitmapFromFile(strFilePath, 100, 100);
				 printBitmap(scaledBitmap);
			}
		} catch (Exception e) {
            EzTracker.getInstance().trackException(e);
		}		
	}
    
    /**
     * A null bitmap prints nothing. Otherwise, getByteBitmap splits the image into byte chunks,
     * which are sent after a prelude and a center-align command. Line spacing is then set with
     * SET_LINE_SPACING_30, and any exception is only printed.
     */
    private void printBitmap(Bitmap scaledBitmap){
        try {
        	if(scaledBitmap != null){
	       		List<byte[]> dataPrint = getByteBitmap(scaledBitmap);
	        	initStream();	        	
	            if(isPrinterEZ && !isPrinterEZK58){
	                addBytes(new byte[]{});
	            } else {
	                addBytes(new byte[]{});
	            }
	            printStream(getBytesToPrint());
		        
	            initStream();
	            setAlign(TextAlign.CENTER);
	            printStream(getBytesToPrint()); 
                
                // Each chunk is written and flushed on its own through printStream(byte[]).
                for (byte[] data : dataPrint){
                	printStream(data);
                }
	        	initStream();	        	
                addBytes(SET_LINE_SPACING_30);
				printStream(getBytesToPrint());	                              
        	}        	                
        } catch (Exception e) {
           e.printStackTrace();
        }    	
		
	}    
    
    /**
     * Prints nothing unless EZT loyalty is enabled and the invoice carries a QR code. The code is
     * rendered as a WIDTH_QR_CODE square after two blank lines. When the session holds a loyalty
     * response, a points line and a dashed rule follow, and then the scan prompt. Every exception,
     * including an interruption of the sleep, is only printed.
     */
    private void displayQRCode(IInvoice invoice){
		try {
			if(!SystemParamProvider.instance().LoyaltyByEzt || StringUtil.isEmpty( invoice.getLoyaltyQRCode())) return;
			
			Bitmap bitmap = ImageFactory.getBitmapQRCode( invoice.getLoyaltyQRCode(),WIDTH_QR_CODE,WIDTH_QR_CODE);
			if(bitmap!=null){
				initStream();
				addNewLine(2);
				printStream(getBytesToPrint());
				printBitmap(bitmap);
                // Waits 200 ms after the image bytes before any text is sent.
                Thread.sleep(200);
				LoyaltyEztResponse loyaltyEztResponse = Session.getLoyaltyEztResponse();
				if(loyaltyEztResponse!=null){
					String collectedPoint = FormatUtil.bigDecimalToCurrency(loyaltyEztResponse.getCollectedPoint(),5);
					String equivalentValue = FormatUtil.bigDecimalToCurrency(loyaltyEztResponse.getEquivalentValue(),2);
					printText(String.format("",equivalentValue,loyaltyEztResponse.getCurrency(),collectedPoint,""));
					addNewLine();
					printText("------------");
					addNewLine();
				}					
				printText(getStringResource(R.string.print_invoice_scan_qrcode_k58));
				addNewLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Writes the whole array and flushes. A null printStream throws here, and every caller in this
     * class wraps the call in a try block.
     */
    private void printStream(byte[] byteToPrint){
    	printStream.write(byteToPrint,0,byteToPrint.length);
        printStream.flush();	
    }
	
    /**
     * Renders the receipt as padded plain text through print(String) and its alignment overloads,
     * using the same section rules as printInvoiceBluetooth but with no logo, no QR code and no
     * printer commands. A null invoice closes the connection.
     */
    protected void doPrintInvoice(IInvoice invoice) {
        if (invoice == null) {
            disconnect();
            return;
        }

        boolean isDebit = false;
        String str;

        Store store = Session.getCurrentStore();
        Location location = Session.getCurrentLocation();

        String storeName = store.getStoreName();
        FormatUtil.toUpper(storeName);
        // Align code 1 centers the location name within 32 columns.
        print(getString(location.getLocationName()), 1);
        print(getStringResource(R.string.report_address) + " " + getString(location.getAddress()));

        // The account lookup is guarded separately, so a failure there drops only the business
        // number line.
        try {
            String companyBusinessNumber = FacadeFactory.getMainternanceFacade().getAccount(Session.getAccountId()).getCompanyCode();
            if (companyBusinessNumber != null && !"".equals(companyBusinessNumber) && !"null".equals(companyBusinessNumber)) {
                print(getStringResource(R.string.report_Siret) + companyBusinessNumber);
            }
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
        }

        String companyPhone = location.getPhone();
        if (!"".equals(location.getPhoneExt1()) && (location.getPhoneExt1() != null)) {
            companyPhone = companyPhone + " - " + location.getPhoneExt1();
        }
        if (!"".equals(location.getPhoneExt2()) && (location.getPhoneExt2() != null)) {
            companyPhone = companyPhone + " - " + location.getPhoneExt2();
        }
        print(getStringResource(R.string.report_phone) + " " + getString(companyPhone));
        printLineSeparator();

        // print detail
        if (isOrder) {
            print(getStringResource( R.string.report_order_title), 1);
        } else {
            print(SystemParamProvider.instance().SellReceiptTitle, 1);
        }

        print(getStringResource( R.string.report_customer) + getString(invoice.getCustomerName()));
        print(getStringResource( R.string.report_datetime) + " " + FormatUtil.formatDateToDisplay(new Date()));
        
        

        print(getStringResource(R.string.report_employee) + " " + getString(invoice.getInvoiceFullNameForPrint()));
        print(getStringResource( R.string.report_invoiceCode) + " " + getString(invoice.getInvoiceCodeForPrint()));
        
        print("");

        List<IInvoiceDetail> details = invoice.getDetails();
        // The header uses the K58 header widths, while item rows use the K58 detail widths.
        str = getStringInvoiceDetailHeader2Print(getStringResource( R.string.report_product), getStringResource( R.string.report_quantity),
                getStringResource( R.string.report_price), getStringResource( R.string.report_reduce), getStringResource( R.string.report_amount));

        print(str);

        printLineSeparator();
        for (int i = 0; i < details.size(); i++) {
            IInvoiceDetail detail = details.get(i);

            // Uses the same discount-type selection as the Bluetooth renderer, so an item with
            // both a percent and an amount discount is skipped.
            if (BigDecimal.ZERO.compareTo(detail.getReductionPercent()) == 0) {
                printByCurrency(detail.getProductName(), detail.getQuantity(), detail.getProductPrice(),
                        detail.getReductionPrice(), detail.getAmount());
            } else {
                if (BigDecimal.ZERO.compareTo(detail.getReductionPrice()) == 0) {
                    printBypercent(detail.getProductName(), detail.getQuantity(), detail.getProductPrice(),
                            detail.getReductionPercent(), detail.getAmount());
                }
            }
        }
        printLineSeparator();

        // summary
        str = getStringInvoiceSummary2Print(getStringResource( R.string.report_total_quantity), FormatUtil.formatCurrencyForPrint(invoice.getQuantity()));
        // Align code 2 right-aligns each summary line to the 32-column width.
        print(str, 2);
        str = getStringInvoiceSummary2Print(getStringResource( R.string.report_product_amount), FormatUtil.formatCurrencyForPrint(invoice.getProductAmount()));
        print(str, 2);
         if (invoice.getProductAmount().compareTo(invoice.getTotalAmount()) != 0) {
            str = getStringInvoiceSummary2Print(getStringResource( R.string.report_total_reduction), FormatUtil.formatCurrencyForPrint(invoice.getProductAmount().subtract(invoice.getTotalAmount())));
            print(str, 2);
         }

        if (invoice.getReductionAmount().compareTo(BigDecimal.ZERO) != 0 || invoice.getReductionPercent().compareTo(BigDecimal.ZERO) != 0) {
            str = getStringInvoiceSummary2Print(getStringResource( R.string.report_invoice_reduction), invoice.getReductionDisplay());
            print(str, 2);
        }

        if (SystemParamProvider.instance().SellVATOption) {
            BigDecimal vatAmount = new BigDecimal(0);
            if (invoice.getTaxAmount() != null) {
                vatAmount = invoice.getTaxAmount();
            }
            str = getStringInvoiceSummary2Print(getStringResource( R.string.report_vat), FormatUtil.formatCurrencyForPrint(vatAmount));
            print(str, 2);
        }
        String CurrentUnit = SystemParamProvider.instance().CurrencyUnit;

        str = getStringInvoiceSummary2Print(getStringResource( R.string.report_due_amount) + "(" + CurrentUnit + "):", FormatUtil.formatCurrencyForPrint(invoice.getAmount()));
        print(str, 2);

        if (!isOrder) {
            BigDecimal repayAmount = new BigDecimal(0);
            BigDecimal payAmount = invoice.getPaymentByCash().add(invoice.getPaymentByPrepaid()).add(invoice.getPaymentByBank()).add(invoice.getPaymentByPoint());

            if (invoice.getPaymentByPoint().compareTo(BigDecimal.ZERO) > 0) {
                str = getStringInvoiceSummary2Print(getStringResource( R.string.report_point_amount), FormatUtil.formatCurrencyForPrint(invoice.getPaymentByPoint()));
                print(str, 2);
            }

            str = getStringInvoiceSummary2Print(getStringResource( R.string.report_pay_amount), FormatUtil.formatCurrencyForPrint(payAmount.subtract(invoice.getPaymentByPoint())));
            print(str, 2);

            // Applies the same whole-unit comparison: only a surplus of at least 1 prints change,
            // and only a shortfall of at least 1 sets debit.
            if (payAmount.subtract(invoice.getAmount()).intValue() > 0) {
                repayAmount = payAmount.subtract(invoice.getAmount());
                str = getStringInvoiceSummary2Print(getStringResource( R.string.report_change), FormatUtil.formatCurrencyForPrint(repayAmount));
                print(str, 2);
            } else if (payAmount.subtract(invoice.getAmount()).intValue() < 0) {
                    isDebit = true;
            }

            if (_printingPoint != null) {
                // display separator
                str = "------------------------------";
                print(str, 2);
                str = getStringInvoiceSummary2Print(getStringResource( R.string.report_point_addition), FormatUtil.formatCurrencyForPrint(_printingPoint.getAdditionPointAmount()));
                print(str, 2);
                str = getStringInvoiceSummary2Print(getStringResource( R.string.report_point_current), FormatUtil.formatCurrencyForPrint(_printingPoint.getCurrentPointAmount()));
                print(str, 2);
            }
        }
        // The empty string is printed as a blank spacer line before the note and after the
        // signature.
        str = ""; //Description
        if (invoice.getDescription() != null && invoice.getDescription().compareTo("") != 0) {
            print(str);
            print(getStringResource( R.string.report_note) + "    " + invoice.getDescription());
        }
        if (SystemParamProvider.instance().SellDebit == true && isOrder == false && isDebit == true) {
            print(getStringResource( R.string.customer_signature), 1);
            print("");
        }
        print(str);
        str = SystemParamProvider.instance().SellReceiptFooter; // message bottom
        print(str, 1);
        str = "";
        print(str);
        print(str);
        print(str);
    }

    /**
     * Prints the product name on its own line. The detail row then starts with an empty name
     * column and shows the discount with a "%" suffix.
     */
    protected void printBypercent(String productName, BigDecimal quantity, BigDecimal amount, BigDecimal promotion, BigDecimal total) {
        print(productName);
        String str = getStringInvoiceDetail2Print("", "" + FormatUtil.formatCurrencyForPrint(quantity), FormatUtil.formatCurrencyForPrint(amount), FormatUtil.formatCurrencyForPrint(promotion) + "%", FormatUtil.formatCurrencyForPrint(total));
        print(str);
    }

    /**
     * Same layout as printBypercent, but the discount column shows an amount with no suffix.
     */
    protected void printByCurrency(String productName, BigDecimal quantity, BigDecimal amount, BigDecimal promotion, BigDecimal total) {
        print(productName);
        String str = getStringInvoiceDetail2Print("", "" + FormatUtil.formatCurrencyForPrint(quantity), FormatUtil.formatCurrencyForPrint(amount), ""+FormatUtil.formatCurrencyForPrint(promotion), FormatUtil.formatCurrencyForPrint(total));
        print(str);
    }

    /**
     * The do-while appends dashes until the length reaches MAX_TEXT_LINE, giving 32 dashes, and
     * always at least one.
     */
    protected void printLineSeparator() {
        String str = "";
        StringBuilder tmp = new StringBuilder(str);
        int maxSpace = PrintConstants.MAX_TEXT_LINE;
        do {
            tmp.append("-");
        } while (maxSpace > tmp.length());
        str = tmp.toString();
        print(str);
    }

    /**
     * Uses 48 dashes on the branch that selects MAX_TEXT_LINE_K80 and 32 otherwise. It sends them
     * through printText, not print(String).
     */
    protected void addLineSeparator(String _paperSize) {
        String str = "";
        StringBuilder tmp = new StringBuilder(str);
        int maxSpace = PrintConstants.MAX_TEXT_LINE;
        if ("".equals(_paperSize)) {
            maxSpace = PrintConstants.MAX_TEXT_LINE_K80;
        }
        do {
            tmp.append("-");
        } while (maxSpace > tmp.length());
        str = tmp.toString();
        printText(str);
    }

    /**
     * Code 1 centers the text: a 10-character message gets (32-10)/2 = 11 trailing spaces,
     * reaching 21, then 32-21 = 11 leading spaces, for 32 in total. appendWhiteSpace always adds
     * at least one space, so a 40-character message becomes 42. Code 2 prepends spaces until the
     * length reaches 32, so a 20-character line gets 12 spaces and a 32-character line still gets
     * one.
     */
    protected void print(String msg, int alginText) {
        int len = msg.length();
        switch (alginText) {
            case 0:
                break;
            case 1:
                len = (PrintConstants.MAX_TEXT_LINE - len) / 2;
                msg = appendWhiteSpace(msg, len, false);
                // Check number white space fill to front
                msg = appendWhiteSpace(msg, PrintConstants.MAX_TEXT_LINE - msg.length(), true);
                print(msg);
                break;
            case 2:
                do {
                    msg = " " + msg;
                    len = msg.length();
                } while (PrintConstants.MAX_TEXT_LINE - len > 0);
                print(msg);
                break;
        }
    }

    /**
     * Right-aligns each column in a fixed width: quantity 4, price 13, discount 5 and amount 10,
     * which sums to the 32-column line. A quantity of "2" becomes three spaces and "2". A value
     * already at or over its width still gets one leading space, which shifts the rest of the row.
     * With both quantity and price empty, only the name is returned.
     */
    protected String getStringInvoiceDetail2Print(String strName, String strQty, String strPrice, String strPromotion, String strTotal) {
        String str = strName;
        if (strQty.equals("") && strPrice.equals("")) {
            //print   - [Description ]
        } else {
            //print - 12X ( real value)
            str = str + appendWhiteSpace(strQty, PrintConstants.K58_WIDTH_QUANTITY - strQty.length(), true);
            str = str + appendWhiteSpace(strPrice, PrintConstants.K58_WIDTH_PRICE - strPrice.length(), true);
            str = str + appendWhiteSpace(strPromotion, PrintConstants.K58_WIDTH_DISCOUNT - strPromotion.length(), true);
            str = str + appendWhiteSpace(strTotal, PrintConstants.K58_WIDTH_AMOUNT - strTotal.length(), true);
        }
        return str;

    }

    /**
     * Pads the name on the right to 5 characters, then right-aligns quantity to 4, price to 6,
     * discount to 5 and amount to 10. A 7-character name such as "Product" still gets one trailing
     * space.
     */
    protected String getStringInvoiceDetailHeader2Print(String strName, String strQty, String strPrice, String strPromotion, String strTotal) {
        String str = strName;
        if (strQty.equals("") && strPrice.equals("")) {
            //print   - [Description ]
        } else {
            //print - 12X ( real value)
            str = appendWhiteSpace(str, PrintConstants.K58_HEADER_NAME - str.length(), false);
            str = str + appendWhiteSpace(strQty, PrintConstants.K58_HEADER_QUANTITY - strQty.length(), true);
            str = str + appendWhiteSpace(strPrice, 6 - strPrice.length(), true);
            str = str + appendWhiteSpace(strPromotion, PrintConstants.K58_HEADER_DISCOUNT - strPromotion.length(), true);
            str = str + appendWhiteSpace(strTotal, PrintConstants.K58_HEADER_AMOUNT - strTotal.length(), true);
        }
        return str;

    }

    /**
     * Adds trailing spaces after the label, 10 minus the amount's length with a minimum of one,
     * then the amount. An amount "1,000" gets 5 spaces. The caller's right alignment then pushes
     * the whole line to the edge.
     */
    protected String getStringInvoiceSummary2Print(String strName, String strAmount) {

        String str = strName;

        // Check number white space fill to front
        str = appendWhiteSpace(str, PrintConstants.INDENT_TEXT_SUMMARY_AMOUNT - strAmount.length(), false);
        str = str + strAmount;
        return str;
    }

    /**
     * The do-while adds max(num, 1) spaces: num 3 adds 3, while num 0 or -5 adds 1. Every padding
     * calculation in this class relies on that minimum.
     */
    private String appendWhiteSpace(String str, int num, boolean isFront) {
        int count = 0;
        if (isFront) {
            do {
                str = " " + str;
                count++;
            } while (num > count);
        } else {
            do {
                str = str + " ";
                count++;
            } while (num > count);
        }
        return str;
    }

    /**
     * The retry button calls printAgain, which re-runs printInvoice with the stored state. The
     * dialog cannot be dismissed by touching outside it. Any exception while building or showing
     * it is swallowed.
     */
    private void createAlertDialog(int nessage) {
        try {
            new DialogConfirmAlert(context)
                    .setTitle(R.string.dialog_title_warning)
                    .setMessage(nessage)
                    .setPositiveButton(R.string.try_print_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface alertDialog, int which) {
                            printAgain();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelableOnTouchOutside(false)
                    .show();
        } catch (Exception e) {
        }

    }

    /**
     * Used for print-server failures. Its retry button resends the stored text through
     * actionRePrint instead of rebuilding it.
     */
    private void createErrorDialog(int message) {
        try {
            new DialogConfirmAlert(context)
                    .setTitle(R.string.dialog_title_warning)
                    .setMessage(message)
                    .setPositiveButton(R.string.try_print_again, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface alertDialog, int which) {
                            actionRePrint();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelableOnTouchOutside(false)
                    .show();
        } catch (Exception e) {
        }
    }

    /**
     * Information dialog with a single OK button, which can also be closed by touching outside it.
     */
    private void createAlertSimple(int message) {
        try {
            new DialogConfirmAlert(context)
                    .setTitle(R.string.dialog_title_info)
                    .setMessage(message)
                    .setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
                    .setCancelableOnTouchOutside(true)
                    .show();
        } catch (Exception e) {
        }
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that creates this object.
     * Messages from the connect and listener threads therefore show their dialogs on that thread.
     * The progress dialog is dismissed on every message, whichever path sent it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            switch (msg.what) {
                case MESSAGE_CONNECT_FAIL:
                    if(printSession)
                        printSessionCallback.callbackErrorPrinting();
                    else
                        createAlertDialog(R.string.print_error_check_printer);
                    break;

                case MESSAGE_CONNECT_SUCCESS:
                    // The printing writes to the printer, so it runs off the main thread.
                    new Thread(new Runnable() {
                        public void run() {
                            if(!printAllSplitOrder){ //Print simple
                                doPrint();
                            } else {    //Print all split order
                                // The split orders are fetched again at print time, with the
                                // stored invoice cast to Order.
                                List<Order> listOrders = FacadeFactory.getMiddleFacade()
                                        .getListSplitOrder(Session.getAccountId(),Session.getLocationId(),(Order)invoice);
                                doPrintAll(listOrders);
                            }
                        }
                    }).start();
                    break;
                case MESSAGE_PRINT_ERROR:
                    createErrorDialog(R.string.error_print_server);
                    break;
                case MESSAGE_PRINT_SUCCESS:
                    createAlertSimple(R.string.sucess_print);

                default:
                    break;
            }
        }
    };

    /**
     * Turns null into an empty string, so concatenated receipt lines never show "null".
     */
    protected String getString(String src) {
        return src == null ? "" : src;
    }

    /**
     * Alignment codes passed to setAlign.
     */
    protected static class TextAlign {

        public static final int LEFT = 0;
        public static final int CENTER = 1;
        public static final int RIGHT = 2;
    }

    /**
     * Widths count characters per printed line. The detail widths 4+13+5+10 and the header widths
     * 5+4+8+5+10 each add up to the 32-character MAX_TEXT_LINE. INDENT_TEXT_SUMMARY_AMOUNT sets
     * the summary padding.
     */
    class PrintConstants {

        // Bluetooth print 58mm latin charactors (max 32)
        public static final int MAX_TEXT_LINE = 32;

        // Bluetooth print 80mm latin charactors (max 48)
        public static final int MAX_TEXT_LINE_K80 = 48;

        // Print Invoice detail Bluetooth 
        public static final int K58_HEADER_NAME = 5;
        public static final int K58_HEADER_QUANTITY = 4;
        public static final int K58_HEADER_PRICE = 8;
        public static final int K58_HEADER_DISCOUNT = 5;
        public static final int K58_HEADER_AMOUNT = 10;

        public static final int K58_WIDTH_QUANTITY = 4;
        public static final int K58_WIDTH_PRICE = 13;
        public static final int K58_WIDTH_DISCOUNT = 5;
        public static final int K58_WIDTH_AMOUNT = 10;

        public static final int INDENT_TEXT_SPACE = 3;
        public static final int INDENT_TEXT_QUANTITY = 12;
        public static final int INDENT_TEXT_HEADER_SPACE = 7;
        public static final int INDENT_TEXT_HEADER_QUANTITY = 8;
        public static final int INDENT_TEXT_SUMMARY_AMOUNT = 10;
    }

    /**
     * Runs on the thread started by handler. The printer name is checked before rendering because
     * it decides the text encoding in printText and the image prelude in printBitmap. With
     * numCoppies 0 and PrintCopyCount 2, two receipts print, and only then is the socket closed.
     */
    protected void doPrint() {
        // Check print type K58
        setIsPrinterEZ(printer.getNamePrinter());
        int _numCoppies;
        if (numCoppies <= 0) {
            _numCoppies = SystemParamProvider.instance().PrintCopyCount;
        } else {
            _numCoppies = numCoppies;
        }

        for (int i = 0; i < _numCoppies; ++i) {
            printInvoiceBluetooth(getInvoice(), printer.getPaperSize());
        }
        disconnect();
    }

    /**
     * Prints one receipt per split order, ignoring the copy count, and disconnects after the last
     * one. An empty list only disconnects.
     */
    protected void doPrintAll(List<Order> listOrders) {
        // Check print type K58
        setIsPrinterEZ(printer.getNamePrinter());
        //Print all split order
        for (Order order : listOrders){
            printInvoiceBluetooth(order, printer.getPaperSize());
        }

        disconnect();
    }

    /**
     * Replays printInvoice with the stored invoice, isOrder, copy count and printer, always as a
     * first print (reprint false).
     */
    protected void printAgain(){
        printInvoice(invoice, isOrder, numCoppies, printer,false);
    }
    
    @Override
    public void callbackPrintSussess() {
    }

    @Override
    public void callbackErrorPrinting() {
    }

    /**
     * Needs a Context with resources, so every label lookup goes through the Context passed to the
     * constructor.
     */
    protected String getStringResource(int id) {
        return context.getResources().getString(id);
    }

    //Add thread receive message print success or fail
    private void receiverMessagePrintServer() {
        // Listens for UDP broadcasts on PORT. Each receive waits at most 10 s and the loop gives
        // up after 30 s, but a receive timeout also ends with an error. So, for example, an
        // unrelated packet at 5 s followed by silence ends with an error at about 15 s. Only a
        // packet for this device that reads as success or failure ends the wait early.
        new Thread() {
            public void run() {
                try {
                    // If PORT is already bound, a SocketException is only printed at the outer
                    // catch, and no dialog appears.
                    DatagramSocket socketBroadcast = new DatagramSocket(PORT);
                    socketBroadcast.setBroadcast(true);
                    byte[] buffer = new byte[1024];
                    socketBroadcast.setSoTimeout(10000);
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        Date dateStart = new Date();	
                        do {	
                        	Date now = new Date();	
                        	if(now.getTime()-dateStart.getTime()>30*1000){	
                                handler.sendEmptyMessage(MESSAGE_PRINT_ERROR);
                        		break;	
                        	}	
                        	try {	
                                socketBroadcast.receive(packet);	
                            } catch (IOException e) {	
                                // no verdict before the timeout
                                handler.sendEmptyMessage(MESSAGE_PRINT_ERROR);
                                break;	
                            }	
                            // The packet is decoded with the platform default charset, using only
                            // the bytes actually received.
                            String dataReceive = new String(packet.getData(), 0, packet.getLength());
                            int analyseInforReceive = analyseData(dataReceive);
                            if (analyseInforReceive == MESSAGE_PRINT_SUCCESS) {
                                handler.sendEmptyMessage(MESSAGE_PRINT_SUCCESS);
                                break;
                            } else {
                                if (analyseInforReceive == MESSAGE_PRINT_ERROR) {
                                    handler.sendEmptyMessage(MESSAGE_PRINT_ERROR);
                                    break;
                                }
                            }
                        } while (true);
                    } catch (Exception e) {
                        EzTracker.getInstance().trackException(e);
                        e.printStackTrace();
                    } finally {
                        // Closing in finally frees PORT, so a later actionRePrint can bind it
                        // again.
                        socketBroadcast.close();
                    }
                } catch (SocketException e1) {
                    e1.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * A packet counts only if it contains this device's Wi-Fi IPv4 address. getIpAddress packs the
     * address with its first octet in the low byte, so an ip of 0x0100A8C0 yields 192, 168, 0 and
     * 1 in that order. The FAIL check runs first, so a matching packet that contains both FAIL and
     * the success marker is treated as an error.
     */
    private int analyseData(String data) {
        //get ip
        WifiManager wifiInfor = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiInfor.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String ipAddress = String.format("",
                (ip & 0xff),
                (ip >> 8 & 0xff),
                (ip >> 16 & 0xff),
                (ip >> 24 & 0xff));
        if (data.contains(ipAddress) && data.contains("FAIL")) {
            return MESSAGE_PRINT_ERROR;
        } else {
            if (data.contains(ipAddress) && data.contains(MESSAGE_PRINT_SUCCESS_STRING)) {
                return MESSAGE_PRINT_SUCCESS;
            }
        }
        return NO_INFOR;
    }

    public boolean ispaperSizeK80(){
        return printer!=null ?  "".equals(printer.getPaperSize()) : false;
    }


}
