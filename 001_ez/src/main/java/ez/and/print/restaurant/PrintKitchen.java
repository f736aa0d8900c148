/*
 * Sends a kitchen order to a network print server and shows the outcome in a dialog.
 * printOrderKitChen renders the order to text, sends it to the printer's IP on port 9055 through a
 * SocketJob, then starts a thread that listens on the same UDP port for a reply. The thread posts
 * SUCCESS or ERROR to _handler. On ERROR the user may retry, which resends the text kept in
 * stringOrderKitchen.
 */
package ez.and.print.restaurant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import ez.and.dialog.DialogConfirmAlert;
import ez.and.pos.R;
import ez.and.print.SocketJob;
import ez.and.store.model.Order;
import ez.and.store.model.PrintRequest;
import ez.and.store.model.Printer;
import ez.and.tracker.EzTracker;
import ez.and.utils.ConvertStringPrintServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Date;
import java.util.regex.Pattern;

public class PrintKitchen implements ez.and.adapter.Callback.PrintServerCallback {

	private static final int PORT = 9055;
	/**
	 * These are message codes passed from the listener thread to _handler; analyseData also
	 * returns them to classify a reply.
	 */
	private static final int SUCCESS = 101;
	private static final int ERROR = 102;
	private static final int NO_INFOR = 103;
	String stringOrderKitchen;
	SocketJob socketJob = new SocketJob(this);
	PrintRequest printRequest = new PrintRequest();
	ConvertStringPrintServer stringPrintKichen = new ConvertStringPrintServer();
	ez.and.adapter.Callback.PrintServerCallback printServerCallback;
	Context context;
	Printer printer;

	public PrintKitchen(Context context, ez.and.adapter.Callback.PrintServerCallback printServerCallback, Printer printer) {
		this.printServerCallback = printServerCallback;
		this.context = context;
		this.printer = printer;
	}

	public void printOrderKitChen(Order orderKitchen) {
		stringOrderKitchen = stringPrintKichen.stringToSendPrinter(orderKitchen, null, "PrintKitchen", false, null);
		SocketJob printJob = new SocketJob(this);
		printJob.sendMessageToPrint(printer.getPrinterIp(), PORT, stringOrderKitchen);
		receiverMessagePrintServer();
	}

	private void receiverMessagePrintServer() {

		new Thread() {
			@Override
			public void run() {
				try {
					// Binding throws a SocketException if the port is taken, for example by a
					// listener still running from an earlier print. That case is only printed, so
					// no dialog appears.
					DatagramSocket socketBroadcast = new DatagramSocket(PORT);
					socketBroadcast.setBroadcast(true);
					byte messageByte[] = new byte[1024];
					// Each receive waits at most 3 seconds. A timeout throws
					// SocketTimeoutException, which is an IOException, so a silent server ends the
					// wait with ERROR after about 3 s.
					socketBroadcast.setSoTimeout(3000);
					DatagramPacket receivePacket = new DatagramPacket(messageByte, messageByte.length);
					Date dateStart, dateNow;
					try {
						dateStart = new Date();
						dateNow = new Date();
						while (true) {
							dateNow = new Date();
							// The 10-second limit matters only while unrelated packets keep
							// arriving, since each of them returns NO_INFOR and the loop goes on.
							// The limit is checked before each receive.
							if (dateNow.getTime() - dateStart.getTime() > 10 * 1000) {
								_handler.sendEmptyMessage(ERROR);
								break;
							}

							try {
								socketBroadcast.receive(receivePacket);
							} catch (IOException e) {
								_handler.sendEmptyMessage(ERROR);
								break;
							}

							// Lay thong tin
							String dataReceive = new String(receivePacket.getData(), 0, receivePacket.getLength());

							// check xem co phai ghi nhan success hay error ko
							int analyseInforReceive = analyseData(dataReceive);
							if (analyseInforReceive == SUCCESS) {
								_handler.sendEmptyMessage(SUCCESS);
								break;
							}else if (analyseInforReceive == ERROR){
								_handler.sendEmptyMessage(ERROR);
								break;
							}

						}
					} catch (Exception e) {
						EzTracker.getInstance().trackException(e);
						e.printStackTrace();
					} finally {
						socketBroadcast.close();
					}

				} catch (SocketException e1) {
					e1.printStackTrace();
				}
			}
		}.start();
	}

	@SuppressLint("DefaultLocale")
	private int analyseData(String dataReceive) {
		WifiManager wifiInfor = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiInfor.getConnectionInfo();
		int ip = wifiInfo.getIpAddress();
		String ipAddress = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
		if (containsIp(dataReceive, ipAddress) && dataReceive.contains("FAIL")) {
			return ERROR;
		}else if ((containsIp(dataReceive, ipAddress) && dataReceive.contains("OK"))) {
			return SUCCESS;
		}
		return NO_INFOR;
	}

	private static boolean containsIp(String data, String ip) {
		return Pattern.compile("(?<![0-9])" + Pattern.quote(ip) + "(?![0-9])").matcher(data).find();
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * constructs PrintKitchen. That thread, such as the UI thread, must have a Looper.
	 */
	protected Handler _handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				createAlertDialog(R.string.sucess_print);
				// Only success reaches the outer callback; an ERROR is shown to the user but not
				// passed on.
				printServerCallback.callbackPrintSussess();
				break;
			case ERROR:
				new DialogConfirmAlert(PrintKitchen.this.context)
						.setTitle(R.string.dialog_title_confirm)
						.setMessage(R.string.error_print_server)
						.setPositiveButton(R.string.try_print_again, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								printAgain();
							}
						}).setNegativeButton(R.string.cancel, null)
						.setCancelableOnTouchOutside(false)
						.show();
				break;
			case NO_INFOR:
				break;
			}
		}
	};

	/**
	 * Resends the text from the last printOrderKitChen call, so that call must come first.
	 */
	private void printAgain() {
		socketJob.sendMessageToPrint(printer.getPrinterIp(), PORT, stringOrderKitchen);
		receiverMessagePrintServer();
	}

	/**
	 * Sends a test page without starting a listener, so no reply is awaited and no dialog or
	 * callback follows.
	 */
	public void printTestKitchenByPrintServer() {
		ConvertStringPrintServer stringPrintTest = new ConvertStringPrintServer();
		String stringToSendPrinter = stringPrintTest.stringToSendPrinter(null, null, "TestKitchen", false, null);
		SocketJob printJob = new SocketJob(this);
		printJob.sendMessageToPrint(printer.getPrinterIp(), PORT, stringToSendPrinter);
	}

	/**
	 * This object is passed to each SocketJob as its callback, but both methods ignore the
	 * reports, so the outcome comes only from the UDP reply.
	 */
	@Override
	public void callbackPrintSussess() {
	}

	@Override
	public void callbackErrorPrinting() {
	}


	protected void createAlertDialog(int message) {
		new DialogConfirmAlert(this.context)
				.setTitle(R.string.dialog_title_info)
				.setMessage(message)
				.setPositiveButton(R.string.ok, null)
				.setCancelableOnTouchOutside(true)
				.show();
	}

}
