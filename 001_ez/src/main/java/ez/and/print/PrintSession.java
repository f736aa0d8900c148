/*
 * Prints an end-of-session cash report for a PosBalance in one of two ways: by rendering it
 * directly through the inherited stream helpers in doPrint, or by sending prepared text to a print
 * server over the network. In the server path, the text goes to the printer's IP on port 9055. A
 * background thread then listens on the same UDP port for a reply that names this device's Wi-Fi
 * IP together with OK or FAIL. That result goes to _handler, which shows a success alert or a
 * retry/cancel dialog, and retry runs the server path again with the stored posBalance and
 * printer. Success, cancel and the direct print path each end in
 * printSessionCallback.callbackFinishPrint(posBalance).
 */
package ez.and.print;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import ez.and.core.Session;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.pos.R;
import ez.and.store.model.Consts;
import ez.and.store.model.Location;
import ez.and.store.model.PosBalance;
import ez.and.store.model.Printer;
import ez.and.tracker.EzTracker;
import ez.and.utils.ConvertStringPrintServer;
import ez.and.utils.FormatUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class PrintSession extends PrintInvoiceJob {

	/**
	 * These codes serve both as the results of analyseData and as the what values of messages sent
	 * to _handler; NO_INFOR marks a reply that decides nothing, so the listener keeps waiting.
	 */
	private static final int ERROR = 102;
	private static final int NO_INFOR = 103;
	private static final int SUCCESS = 101;
	/**
	 * Serves as the print server's destination port and also as the local UDP port the reply
	 * listener binds, so a second listener running at the same time would fail to bind and report
	 * ERROR.
	 */
	private static final int PORT = 9055;
	/**
	 * Stored so that the handler callbacks, doPrint and printAgain can all reach the balance from
	 * the last print call.
	 */
	private PosBalance posBalance;
    ez.and.adapter.Callback.PrintSessionCallback printSessionCallback;
	public PrintSession(Context context, ez.and.adapter.Callback.PrintSessionCallback printSessionCallback) {
		super(context, 0);
        this.printSessionCallback = printSessionCallback;
        this.printer = printer;
	}
	
	public void printSession(PosBalance posBalance) {
		// Must be set before the inherited call, since doPrint reads this field rather than a
		// parameter.
		this.posBalance = posBalance;
		super.printSession(printSessionCallback);
	}
	
	public void printSessionServer(PosBalance posBalance, final Printer printer) {
		ConvertStringPrintServer stringConvert = new ConvertStringPrintServer();
		// The text is built before the printer null check, so it is built even when nothing is
		// sent.
		String stringToSendPrinter = stringConvert.stringToSendPrinter(null, null, "Session", false, posBalance);
		this.posBalance = posBalance;
		// With no printer, nothing is sent and no listener starts, so no dialog or callback
		// follows.
		if (printer != null) {
			this.printer = printer;
			String printerServerIP = printer.getPrinterIp();
			socketJob.sendMessageToPrint(printerServerIP, PORT, stringToSendPrinter);
			receiverMessagePrintServer();
        }
	}
	
	/**
     * receiver messager from server
     */
    private void receiverMessagePrintServer() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Binding throws SocketException when the port cannot be taken, and the outer
                    // catch turns that into an ERROR message.
                    DatagramSocket socketBroadcast = new DatagramSocket(PORT);
                    socketBroadcast.setBroadcast(true);
                    byte[] buffer = new byte[1024];
                    // Each receive waits at most 3 seconds, and a timeout is an IOException, so
                    // the first 3-second silence ends the wait with ERROR.
                    socketBroadcast.setSoTimeout(3000);
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        Date timeOut = new Date();
                        Date now = new Date();
                        int checkTimeComitado;
                        do {
                            now = new Date();
                            // The 10-second cap counts from the start and only matters when
                            // unrelated packets keep arriving less than 3 seconds apart, each
                            // giving NO_INFOR.
                            if ((now.getTime() - timeOut.getTime()) > 10000L) {
                                _handler.sendEmptyMessage(ERROR);
                                break;
                            } else {
                                try {
                                	socketBroadcast.receive(packet);
                       			} catch (IOException e) {
                       				_handler.sendEmptyMessage(ERROR);
                       				break;
                       			}
                       			// Only the received length is decoded, using the platform default
                       			// charset.
                       			String dataReceive = new String(packet.getData(), 0, packet.getLength());
                       			checkTimeComitado = analyseData(dataReceive);
                       			if (checkTimeComitado == SUCCESS) {
                       				_handler.sendEmptyMessage(SUCCESS);
                       				break;
                       			} else if (checkTimeComitado == ERROR) {
                       				_handler.sendEmptyMessage(ERROR);
                       				break;
                       			}
                            }
                        } while (checkTimeComitado != SUCCESS);
                    } catch (Exception e) {
                    	// Any other failure is tracked and logged only; no message reaches
                    	// _handler, so no dialog appears.
                    	EzTracker.getInstance().trackException(e);
                        e.printStackTrace();
                    } finally {
                        // Closing in finally frees port 9055 for the next attempt, such as a retry
                        // from the error dialog.
                        socketBroadcast.close();
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                    _handler.sendEmptyMessage(ERROR);
                }
            }
        };
        thread.start();
    }
    
    @SuppressLint("DefaultLocale")
    private int analyseData(String dataReceive) {
        WifiManager wifiInfor = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiInfor.getConnectionInfo();
        // getIpAddress holds the first octet in the lowest byte, so octets are read from low to
        // high: 0x0A01A8C0 gives 192.168.1.10.
        int ip = wifiInfo.getIpAddress();
        String ipAddress = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
        boolean forThisDevice = Pattern.compile("(?<![0-9])" + Pattern.quote(ipAddress) + "(?![0-9])").matcher(dataReceive).find();
        // FAIL is tested before OK, so a reply for this device that contains both counts as ERROR;
        // replies that name other devices give NO_INFOR.
        if (forThisDevice && dataReceive.contains("FAIL")) {
            return ERROR;
        } else if (forThisDevice && dataReceive.contains("OK")) {
            return SUCCESS;
        } else {
            return NO_INFOR;
        }
    }
    
    /**
     * The message is a string resource id, shown with a single OK button.
     */
    protected void createAlertDialog(int message) {
		new DialogConfirmAlert(context).setTitle(R.string.dialog_title_info).setMessage(message).setPositiveButton(R.string.ok, null).setCancelableOnTouchOutside(true).show();
	}
	
    /**
     * Handler handle show alert dialog
     */
    protected Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                        // The caller is told right away, without waiting for the alert to close.
                        createAlertDialog(R.string.sucess_print);
                        printSessionCallback.callbackFinishPrint(posBalance);
                    break;
                case ERROR:
                	// Touching outside cannot dismiss this dialog, so the user must pick retry or
                	// cancel; cancel still reports the print as finished.
                	new DialogConfirmAlert(context).setTitle(R.string.dialog_title_confirm).setMessage(R.string.error_print_server)
                    .setPositiveButton(R.string.try_print_again, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Resends through the server path, which starts a new listener.
							printAgain();
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							printSessionCallback.callbackFinishPrint(posBalance);
						}
					})
					.setCancelableOnTouchOutside(false).show();
                    break;
                default:
                    break;
            }
        }
    };
	
	@Override
	public void callbackErrorPrinting() {
	
	}
	
	@Override
	protected void printAgain() {
		// Reuses the balance and printer stored by the last printSessionServer call.
		printSessionServer(posBalance, printer);
	}
	
	/**
     * Do print SESSION
     */
    @Override
	protected void doPrint() {
        setIsPrinterEZ(printer.getNamePrinter());
        try {
            Location location = Session.getCurrentLocation();
            SimpleDateFormat formatDate = new SimpleDateFormat(Consts.FORMAT_DATE_AND_TIME, Locale.getDefault());
            // The stream and printer state are set up before any text is queued; the queued bytes
            // only reach printStream after endPrint.
            initStream();
            setInitialize();
            setAlign(1);
            setBold(true);
            printText(getStringResource(R.string.report_session_title));
            setBold(false);
            addNewLine(2);
            setAlign(0);
            // On K80 paper each header line is a 16-wide label column followed by a 16-wide value
            // column; otherwise label and value are joined by one space.
            if (ispaperSizeK80()) {
            	printText(getStringFormatFinishSeesion(getStringResource(R.string.report_store), location.getLocationName().toUpperCase(Locale.getDefault())));
				addNewLine();
				printText(getStringFormatFinishSeesion(getStringResource(R.string.report_address), location.getAddress()));
				addNewLine();
				printText(getStringFormatFinishSeesion(getStringResource(R.string.report_phone), location.getPhone()));
				addNewLine();
				printText(getStringFormatFinishSeesion(getStringResource(R.string.report_employee), Session.getUserFullname()));
				addNewLine();
				// The start time comes from the balance, while the end time is the moment of
				// printing.
				printText(getStringFormatFinishSeesion(getStringResource(R.string.report_datetime_start), FormatUtil.convertDateString(posBalance.getFromDttm(), "H:mm:ss dd-MM-yyyy")));
				addNewLine();
				printText(getStringFormatFinishSeesion(getStringResource(R.string.report_datetime_end), formatDate.format(new Date())));
				addNewLine();
            } else {
            	printText(getStringResource(R.string.report_store) + " " + location.getLocationName().toUpperCase(Locale.getDefault()));
            	addNewLine();
            	printText(getStringResource(R.string.report_address) + " " + location.getAddress());
            	addNewLine();
            	printText(getStringResource(R.string.report_phone) + " " + location.getPhone());
            	addNewLine();
            	printText(getStringResource(R.string.report_employee) + " " + Session.getUserFullname());
            	addNewLine();
            	printText(getStringResource(R.string.report_datetime_start) + " " + FormatUtil.convertDateString(posBalance.getFromDttm(), "H:mm:ss dd-MM-yyyy"));
            	addNewLine();
            	printText(getStringResource(R.string.report_datetime_end) + " " + formatDate.format(new Date()));
            	addNewLine();
            }
            addLineSeparator(printer.getPaperSize());
            addNewLine();
            // Every amount row is 48 characters on any paper size: here 13+10, a space, then
            // 12+12. Each row's widths change with its labels so that the left half stays 23
            // characters and the right half 24.
            printText(String.format("%-13s%10s %-12s%12s", getStringResource(R.string.report_money_allocated), FormatUtil.formatCurrencyForPrint(posBalance.getPosBalanceDn()),
								getStringResource(R.string.report_pay_by_cash_finish_session), FormatUtil.formatCurrencyForPrint(posBalance.getPaymentByCash())));
            addNewLine();
            printText(String.format("%-10s%13s %-9s%15s", getStringResource(R.string.report_salses), FormatUtil.formatCurrencyForPrint(posBalance.getSaleAmount()),
								getStringResource(R.string.report_pay_by_card_finish_session), FormatUtil.formatCurrencyForPrint(posBalance.getPaymentByPrepaid())));
            addNewLine();
            printText(String.format("%-10s%13s %-13s%11s", getStringResource(R.string.report_deposit_balance), FormatUtil.formatCurrencyForPrint(posBalance.getPosBalanceVal()),
								getStringResource(R.string.report_pay_by_bank_finish_session), FormatUtil.formatCurrencyForPrint(posBalance.getPaymentByBank())));
            addNewLine();
            addLineSeparator(printer.getPaperSize());
            addNewLine();
            printText(String.format("%-10s%13s %-14s%10s", getStringResource(R.string.report_handover), FormatUtil.formatCurrencyForPrint(posBalance.getHandOverAmount()),
								getStringResource(R.string.report_return_finish_session), FormatUtil.formatCurrencyForPrint(posBalance.getGetbackFromCustomerAmount())));
            addNewLine();
            // The gap is the handover minus the balance value, so a handover of 1,000,000 against
            // 950,000 prints 50,000, and a shortfall prints a negative amount.
            printText(String.format("%-11s%12s %-14s%10s", getStringResource(R.string.report_money_gap), FormatUtil.formatCurrencyForPrint((posBalance.getHandOverAmount().subtract(posBalance.getPosBalanceVal()))),
								getStringResource(R.string.report_debit_finish_session), FormatUtil.formatCurrencyForPrint(posBalance.getLoanAmount())));
            addNewLine();
            // Empty strings pad the left half so the reduction entry lines up with the right
            // column above.
            printText(String.format("%-10s%13s %-10s%14s", "", "",
								getStringResource(R.string.report_reduction_finish_session), FormatUtil.formatCurrencyForPrint(posBalance.getReductionAmount())));
            addNewLine();
            addLineSeparator(printer.getPaperSize());
            addNewLine();
            if (ispaperSizeK80()) {
            	// On K80 the two signature labels sit side by side in 24-character columns;
            	// otherwise they are stacked, with blank lines left for signing.
            	printText(String.format("%-24s%-24s", getStringResource(R.string.report_employee_allocated), getStringResource(R.string.report_receiver)));
            	addNewLine(4);
            } else {
            	printText(getStringResource(R.string.report_employee_allocated));
            	addNewLine(3);
            	printText(getStringResource(R.string.report_receiver));
            	addNewLine(3);
            }
            setAlign(1);
            printText(getStringResource(R.string.report_session_footer));
            endPrint();
            printStream.write(getBytesToPrint());
            printStream.flush();
        }
        catch (Exception e) {
        	// A failure is only tracked, and the callback below still runs.
        	EzTracker.getInstance().trackException(e);
        } finally {
        	// Runs whether or not the write succeeded.
        	disconnect();
        }

        // Printed off the main thread; the screen is told on it.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                printSessionCallback.callbackFinishPrint(posBalance);
            }
        });
    }
    
    private String getStringFormatFinishSeesion(String strPrint, String value){
    	// %-16s pads but never truncates, so a label longer than 16 characters pushes the value to
    	// the right.
    	return String.format("%-16s%-16s",strPrint, value);
    }

}
