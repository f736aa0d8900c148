/*
 * Sends raster images and test pages to network receipt printers over TCP, and reports outcomes
 * back on the thread that created the object. The public print methods store the job in fields,
 * turn the bitmap into byte rows and hand them to a worker thread. That thread waits on the static
 * isPrinting flag, then runs startPrintBitmap under a lock shared by all instances. Workers post
 * codes 0, 1, 2 or 5 to _handler, which calls the constructor's callback and shows dialogs. The
 * retry button replays the stored job through printAgain, so the fields set by the last print call
 * decide what is repeated.
 */
package ez.and.print;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import ez.and.adapter.Callback.PrintTCPCallback;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.pos.R;
import ez.and.store.model.Printer;
import ez.and.store.model.Printers;
import ez.and.tracker.EzTracker;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrintTCP extends PrintTCPBase implements PrintTCPCallback {
    /**
     * Static, so a job in progress on any instance makes the workers of every other instance wait;
     * it is set after the socket opens and cleared in the finally of startPrintBitmap.
     */
    private static volatile boolean isPrinting = false;

    private Bitmap _bitmap = null;
    private String _printerIp;
    private boolean cashDrawer = false;
    private Context context;
    private PrintTCPCallback printTCPCallback;
    // 0 = invoice, 2 = kitchen, 3 = split items, 6 = test print
    private int printType = 7;
    /**
     * Count as passed by the caller, kept for printAgain; doPrint prints a different count when
     * this is zero or negative.
     */
    private int numCopies;

    public PrintTCP(Context context, PrintTCPCallback printTCPCallback) {
        this.context = context;
        this.printTCPCallback = printTCPCallback;
    }

    @Override
    protected boolean openSocket(String printerIp) {
        // A failed connect posts code 0 here, so every caller, including the test and reset
        // threads, gets the connect-error callback and retry dialog without reporting the failure
        // itself.
        boolean isConnected = super.openSocket(printerIp);
        if (isConnected)
            return true;
        else
            _handler.sendEmptyMessage(0);

        return false;
    }

    /**
     * Writes CMD_CHECK_CONNECTION and waits up to ten seconds for exactly one byte back. A read
     * returning -1 falls through to posting code 0, and so does a timeout or I/O error; only the
     * exception path also closes the socket.
     */
    protected boolean isConnectStable() {
        try {
            byte[] receiveBuffer = new byte[1];
            socket.setSoTimeout(10000);
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            out.write(CMD_CHECK_CONNECTION, 0, CMD_CHECK_CONNECTION.length);
            out.flush();
            int sizeRead = in.read(receiveBuffer, 0, receiveBuffer.length);
            if (sizeRead == 1)
                return true;
        } catch (Exception e) {
            closeSocket();
            EzTracker.getInstance().trackException(e);
        }
        _handler.sendEmptyMessage(0);
        return false;
    }

    /**
     * Byte rows of the bitmap for the most recent job, replaced on each print call.
     */
    private List<byte[]> dataPrint = new ArrayList<byte[]>();

    /**
     * Invoice path, the only one that can open the cash drawer and the only one that falls back to
     * the system copy count. For example, numCopies 0 with PrintCopyCount 2 prints two copies,
     * while numCopies 3 prints three. The stored numCopies stays as passed, so a retry takes the
     * same fallback.
     */
    public void doPrint(final Bitmap bmp, final Printer printer, final boolean cashDrawer, final int numCopies) {
        this.printType = 0;
        this.cashDrawer = cashDrawer;
        this.numCopies = numCopies;
        _printerNormal = printer;
        this._bitmap = bmp;
        this._printerIp = printer.getPrinterIp();

        int copyCount = SystemParamProvider.instance().PrintCopyCount;
        if (numCopies > 0)
            copyCount = numCopies;


        dataPrint = getByteImage(bmp);
        doPrintBitmap(printer.getPrinterIp(), cashDrawer, false, copyCount, true, printer.getInsideName(), dataPrint);

    }


    /**
     * Kitchen path with ringPrinter set, so a printer not flagged as EZ gets the buzzer before
     * each copy. numCopies is used as given, so zero opens and closes the socket without printing
     * or reporting success.
     */
    public void doPrintKitchen(final Bitmap bmp, final Printer p, final int numCopies) {
        this.printType = 2;
        this.numCopies = numCopies;
        _printerNormal = p;
        this._bitmap = bmp;
        this._printerIp = p.getPrinterIp();

        dataPrint = getByteImage(bmp);
        doPrintBitmap(p.getPrinterIp(), false, true, numCopies, true, p.getInsideName(), dataPrint);
    }

    /**
     * Same as the kitchen path but for a Printers entry, whose address comes from getIpAddress and
     * which is kept in _printerSplit for retries.
     */
    public void doPrintSplit(final Bitmap bmp, final Printers p, final int numCopies) {
        this.printType = 3;
        this.numCopies = numCopies;
        _printerSplit = p;
        this._bitmap = bmp;
        this._printerIp = p.getIpAddress();

        dataPrint = getByteImage(bmp);
        doPrintBitmap(p.getIpAddress(), false, true, numCopies, true, p.getInsideName(), dataPrint);
    }

    /**
     * Runs the job off the calling thread. The loop polls isPrinting without sleeping; after 60000
     * ms it posts code 5 and stops waiting, and the job still goes on to the lock.
     */
    private void doPrintBitmap(final String printerIp, final boolean cashDrawer, final boolean ringPrinter, final int numCopies, final boolean isRetry, final String insideName, final List<byte[]> dataPrint) {
        new Thread() {
            @Override
            public void run() {
                // Wait for a running print job; give up after one minute
                Date startDate = new Date();
                while (isPrinting) {
                    Date now = new Date();
                    if (now.getTime() - startDate.getTime() > 60000) {
                        _handler.sendEmptyMessage(5);
                        break;
                    }
                }
                // A string literal is interned, so this lock is one object across all instances
                // and keeps two jobs from writing to printers at once, even after the wait above
                // gives up.
                synchronized ("SYNPRINT") {
                    startPrintBitmap(printerIp, cashDrawer, ringPrinter, numCopies, isRetry, insideName, dataPrint);
                }
            }
        }.start();
    }

    /**
     * Sends every copy over one connection as separate writes: the optional buzzer, a header
     * block, each image row on its own, then spacing with a cut or end page and the optional
     * drawer kick. Code 2 is posted after each copy, so the success callback fires once per copy.
     */
    private void startPrintBitmap(final String printerIp, final boolean cashDrawer, final boolean ringPrinter, final int numCopies, final boolean isRetry, final String insideName, final List<byte[]> dataPrint) {
        try {
            boolean isConnected = openSocket(printerIp);
            // Returning here still runs the finally, which closes the socket and clears
            // isPrinting; openSocket has already posted the connect error.
            if (!isConnected)
                return;

            // isPrinterEZ is tested only after this call with the printer's inside name, and it
            // chooses the buzzer and the page ending below.
            analyzePrinter(insideName);
            // Set only once a connection exists, so a failed connect never holds up other workers.
            isPrinting = true;
            for (int idx = 0; idx < numCopies; idx++) {
                if (!isPrinterEZ && ringPrinter) {
                    initStream();
                    ringBuzzer();
                    printOutputStream(getBytesToPrint());
                }

                initStream();
                if (isPrinterEZ)
                    addBytes(new byte[]{});
                else
                    addBytes(new byte[]{});
                printOutputStream(getBytesToPrint());

                initStream();
                for (byte[] data : dataPrint) {
                    printOutputStream(data);
                }

                initStream();
                // Line spacing is set before the trailing feed and cut or end page.
                addBytes(SET_LINE_SPACING_30);

                if (isPrinterEZ) {
                    addNewLine(2);
                    cutPaper();
                } else
                    endPage();

                if (cashDrawer)
                    cashDrawer();

                printOutputStream(getBytesToPrint());
                _handler.sendEmptyMessage(2);
            }
        } catch (Exception ex) {
            // A failure partway through posts code 1, while copies already sent have already
            // reported success.
            EzTracker.getInstance().trackException(ex);
            _handler.sendEmptyMessage(1);
            return;
        } finally {
            // Runs on success, on failure and on the early return, so a waiting worker is released
            // in every case.
            closeSocket();
            isPrinting = false;
        }

    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds
     * PrintTCP. Callbacks and dialogs therefore run on that thread, and codes not listed, such as
     * 3 or 4, are ignored.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // connect error
                    printTCPCallback.callbackErrorTCPConnect();
                    createAlertDialog(R.string.error_connect_lan_printer);
                    break;
                case 1: // printing error
                    printTCPCallback.callbackErrorTCPPrinting();
                    createAlertDialog(R.string.error_print_via_lan);
                    break;
                case 2: // success
                    printTCPCallback.callbackPrintTCPSussess();
                    break;
                // This dialog offers only OK, which ends the app process.
                case 5: // previous print job did not finish
                    createErrorPrintDialog(R.string.error_kill_printer);
                    break;
            }
        }
    };

    /**
     * These do nothing; results go to the callback given in the constructor, not to this object.
     */
    @Override
    public void callbackPrintTCPSussess() {
    }

    @Override
    public void callbackErrorTCPConnect() {
    }

    @Override
    public void callbackErrorTCPPrinting() {
    }

    /**
     * Replays the last job from the stored fields; while printType is still 7 no job has started,
     * and nothing happens. Case 2 passes _printerNormal, which the kitchen path set.
     */
    protected void printAgain() {
        switch (printType) {
            case 0:
                doPrint(_bitmap, _printerNormal, cashDrawer, numCopies);
                break;
            case 2:
                doPrintKitchen(_bitmap, _printerNormal, numCopies);
                break;
            case 3:
                doPrintSplit(_bitmap, _printerSplit, numCopies);
                break;
            case 6:
                printTest(_printerIp);
                break;
        }
    }

    private void createAlertDialog(int msg) {
        try {
            // The message is the resource text followed directly by the printer address. The
            // positive button calls printAgain, and touching outside does not close the dialog.
            new DialogConfirmAlert(context).setTitle(R.string.dialog_title_warning).setMessage(getStringResource(msg) + _printerIp).setPositiveButton(R.string.try_print_again, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    printAgain();
                }
            }).setNegativeButton(
                    R.string.cancel, null).setCancelableOnTouchOutside(false).show();
        } catch (Exception ex) {
            // An exception while building or showing the dialog is caught here, so the handler
            // keeps running.
            ex.fillInStackTrace();
        }
    }

    protected String getStringResource(int id) {
        return context.getResources().getString(id);
    }

    private void createErrorPrintDialog(int msg) {
        try {
            new DialogConfirmAlert(context).setTitle(R.string.dialog_title_error).setMessage(msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }).setCancelableOnTouchOutside(false).show();
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
    }

    /**
     * Opens its own connection on a separate thread and sends getBytesToFix followed by
     * CMD_FIVE_LINE. It neither waits on isPrinting nor takes the print lock, and it reports only
     * connect failures, through openSocket.
     */
    public void resetPrinter(final String printerIp) {
        new Thread() {
            @Override
            public void run() {
                try {
                    boolean isConnected = openSocket(printerIp);
                    if (!isConnected)
                        return;

                    byte[] bytes = getBytesToFix();
                    printOutputStream(bytes);
                    printOutputStream(PrintTCPBase.CMD_FIVE_LINE);
                } catch (Exception ex) {
                    EzTracker.getInstance().trackException(ex);
                } finally {
                    closeSocket();
                }
            }
        }.start();
    }

    public void printTest(final String printerIp) {
        // printType and the address are set first, so a retry from the error dialog repeats the
        // test on the same printer. Success posts no message, so no success callback arrives.
        this.printType = 6;
        this._printerIp = printerIp;
        new Thread() {
            @Override
            public void run() {
                try {
                    boolean isConnected = openSocket(printerIp);
                    if (!isConnected)
                        return;

                    byte[] bytes = getBytesToTest();
                    printOutputStream(bytes);
                } catch (Exception ex) {
                    EzTracker.getInstance().trackException(ex);
                    _handler.sendEmptyMessage(1);
                } finally {
                    closeSocket();
                }
            }
        }.start();
    }

    /**
     * Builds one buffer: a centered large title, blank lines, normal-size left-aligned labels with
     * empty values, then a cut or end page. Returns null if building throws.
     */
    private byte[] getBytesToTest() {
        try {
            initStream();
            setInitialize();
            setFont(0);
            setAlign(1);
            setSize(3);

            addText("DEMOPOS.EXAMPLE");
            addNewLine(2);

            setSize(0);
            setAlign(0);

            addText(getInfoHeaderString("Thông tin: ", ""));
            addNewLine();
            addText(getInfoHeaderString("Trạng thái:", ""));
            if (isPrinterEZ) {
                addNewLine(4);
                cutPaper();
            } else
                endPage();

            return getBytesToPrint();
        } catch (Exception ex) {
            EzTracker.getInstance().trackException(ex);
        }
        return null;
    }
}
