/*
 * Dialog for choosing the server this device pairs with. On open it shows the servers already
 * stored for the session's account and location; when there are none, a worker thread listens for
 * UDP broadcasts and collects each sender whose message matches the session. The worker and the UI
 * thread share listWinServer under its own lock and coordinate through the volatile
 * finishSearchPrintServer flag and handler messages. Picking a server saves it as current, pings
 * it, starts the payment confirmation socket on its address, flags a server change when needed,
 * then dismisses and calls callbackCloseDialog(true).
 */
package ez.and.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.ListviewWinServerAdapter;
import ez.and.adapter.WinserverAdapter;
import ez.and.core.EzApplication;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.WinServer;
import ez.and.task.SocketConfirmPay;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DialogSelectWinServer extends Dialog implements ez.and.adapter.Callback.SelectWinServerCallback {
	private Context context;
	private ListviewWinServerAdapter listViewWinserverAdapter;
	private ListView listViewWinserver;
	private ListView lvWinserverConnected;
	private TextView title;
	private LinearLayout layoutProgress;
	private List<WinServer> listWinServer;
	private List<WinServer> listWinServerPaired;
	private ImageView buttonCancel;
	private Button buttonSearch;
	private DatagramSocket socketBroadcast;
	private ez.and.adapter.Callback.DialogSelectWinServerCallback callback;
	private SocketConfirmPay confirmPay;
	/**
	 * Address of the server that was current before this pick; stays empty when there was none.
	 */
	private String IpWinServer = "";
	private final int HANDLE_FINDING_WIN_SERVER = 0;
	private final int HANDLE_ERROR_FINDING_WIN_SERVER = 2;
	// idx description for winserver
	private final int POSITION_HEADER = 0;
	/**
	 * Field positions in a colon-separated broadcast message; position 2 is not read.
	 */
	private final int POSITION_NAME = 1;
	private final int POSITION_ACCOUNT_ID = 3;
	private final int POSITION_LOCATION_ID = 4;

	/**
	 * True while no search is running; both threads write it, so it is volatile. It stops the
	 * receive loop and gates the search button.
	 */
	private volatile boolean finishSearchPrintServer = false;

	public DialogSelectWinServer(Context context, ez.and.adapter.Callback.DialogSelectWinServerCallback _callback, SocketConfirmPay confirmPay) {
		super(context);
		this.context = context;
		this.confirmPay = confirmPay;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_win_server);
		listWinServer = new ArrayList<WinServer>();
		callback = _callback;
		finishSearchPrintServer = false;
		initializeControl();
		registEvent();
		getListWinserverPaired();
	}

	private void registEvent() {
		buttonSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A new search starts only once the previous one has finished.
				if (finishSearchPrintServer) {
					layoutProgress.setVisibility(View.VISIBLE);
					finishSearchPrintServer = false;
					receiverBroadcastPrintServer(); 
				}
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Closing the socket makes a blocked receive on the worker thread throw, ending
				// the loop at once rather than at the timeout.
				closeSocketBroadcast();
				dismiss();
			}
		});
	}

	protected Handler handler = new Handler() {
		@SuppressWarnings("incomplete-switch")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_FINDING_WIN_SERVER:
				// Each received packet rebuilds the adapter from the current list; the progress
				// view stays until the search ends.
				showListWinServer();
				break;
			case HANDLE_ERROR_FINDING_WIN_SERVER:
				layoutProgress.setVisibility(View.GONE);
				break;
			}
		}
	};

	private void showListWinServer() {
		// Nothing changes while the list is empty; the copy taken under the lock gives the adapter
		// a stable list while the worker keeps adding.
		if (listWinServer.size() > 0) {
			List<WinServer> items = new ArrayList<WinServer>();
			synchronized (listWinServer) {
				items.addAll(listWinServer);
			}
			listViewWinserverAdapter = new ListviewWinServerAdapter(items, context, this);
			listViewWinserver.setAdapter(listViewWinserverAdapter);
		}
	}

	private void initializeControl() {
		listViewWinserver = (ListView) findViewById(R.id.listViewWinserver);
		lvWinserverConnected = (ListView) findViewById(R.id.lvWinserverConnected);
		title = (TextView) findViewById(R.id.title_dialog);
		title.setText(R.string.setup_cashier);
		layoutProgress = (LinearLayout) findViewById(R.id.layoutProgress);
		buttonSearch = (Button) findViewById(R.id.buttonSearchPrinters);
		buttonCancel = (ImageView) findViewById(R.id.buttonClose);
	}

	private void getListWinserverPaired() {
		// Runs on the constructing thread; stored servers skip the broadcast and mark the search
		// finished so the search button can start one.
		listWinServerPaired = FacadeFactory.getMainternanceFacade().getWinServers(Session.getAccountId(), Session.getLocationId());
		if (listWinServerPaired.size() > 0) {
			lvWinserverConnected.setAdapter(new WinserverAdapter(context, listWinServerPaired));
			finishSearchPrintServer = true;
		} else {
			receiverBroadcastPrintServer();
		}
	}

	private void receiverBroadcastPrintServer() {
		layoutProgress.setVisibility(View.VISIBLE);
		Thread broadcastWinserverThread = new Thread() {
			public void run() {
				try {

					socketBroadcast = new DatagramSocket(9056);
					socketBroadcast.setBroadcast(true);
					byte[] buffer = new byte[1024];
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					Date startDate = new Date();

					// Each receive waits at most 15 seconds; a timeout throws, and the inner catch
					// turns that into the end of the search.
					socketBroadcast.setSoTimeout(15000);
					try {
						while (!finishSearchPrintServer) {
							socketBroadcast.receive(packet);
							Date node = new Date();
							String ipAddress = packet.getAddress().getHostAddress();
							String dataReceiver = new String(packet.getData(), 0, packet.getLength());
							analyseBroadCastWinserver(dataReceiver, ipAddress);

							// Elapsed time is checked only after a packet arrives, so the search
							// ends when no packet comes for 15 seconds or on the first packet
							// after 15 seconds; that last packet is still analysed.
							if (node.getTime() - startDate.getTime() > 15 * 1000) {
								finishSearchPrintServer = true; // neu thuc hien
								                                // find winserver
								                                // qua 15 giay se
								                                // dong thread
								                                // lai
								handler.sendEmptyMessage(HANDLE_ERROR_FINDING_WIN_SERVER);
								break;
							} else {
								handler.sendEmptyMessage(HANDLE_FINDING_WIN_SERVER);
							}

						}
					} catch (Exception e) {
						finishSearchPrintServer = true;
						handler.sendEmptyMessage(HANDLE_ERROR_FINDING_WIN_SERVER);
					}
				} catch (SocketException e1) {
					e1.printStackTrace();

				} finally {
					// Runs however the thread ends, including when the socket could not be opened.
					closeSocketBroadcast();
				}
			}
		};
		broadcastWinserverThread.start();
	}

	private void analyseBroadCastWinserver(String dataReceiver, String ipAddress) {
		String[] arrayDataReceiver = dataReceiver.split(":");
		// Accepted only when the header is "WinServer" and the fourth and fifth fields match the
		// session; "WinServer:PC1:x:12:34" with account 12 and location 34 yields a server named
		// PC1 at the sender's address. Too few fields or non-numeric ids throw, which ends the
		// search through the caller's catch.
		if ("WinServer".equals(arrayDataReceiver[POSITION_HEADER])
				&& Session.getAccountId() == Long.valueOf(arrayDataReceiver[POSITION_ACCOUNT_ID]).longValue()
				&& Session.getLocationId() == Long.valueOf(arrayDataReceiver[POSITION_LOCATION_ID]).longValue()) {
			WinServer winserver = new WinServer();
			winserver.setAddress(ipAddress);
			winserver.setNameComputer(arrayDataReceiver[POSITION_NAME]);
			winserver.setAccountId(Session.getAccountId());
			winserver.setLocationId(Session.getLocationId());
			winserver.setAccountNo(Session.getAccountNo());
			addWinserver(winserver);
		}
	}

	/**
	 * Duplicates by address are dropped, so repeated broadcasts from one server add it once.
	 */
	private void addWinserver(WinServer _winServer) {
		synchronized (listWinServer) {
			for (WinServer winServer : listWinServer) {
				if (winServer.getAddress().equals(_winServer.getAddress()))
					return;
			}
			listWinServer.add(_winServer);
		}
	}

	@Override
	public void callbackSelectWinserver(WinServer winServer) {
		/**
		 * winServer: thiet bi vua moi tim duoc 
		 * Session.getCurrentWinserver() : thiet bi da lua chon truoc do.
		*/
		if (Session.getCurrentWinserver() != null)
		{
			// Remembered before the current server is replaced below.
			this.IpWinServer = Session.getCurrentWinserver().getAddress();
		}
		
		closeSocketBroadcast();
		winServer.setIsEnable(true);
		winServer.setStatus("1");
		Session.setCurrentWinserver(winServer);
		
		EzApplication.instance.pingWinServer();
		
		FacadeFactory.getMainternanceFacade().saveWinserver(winServer);
		confirmPay.runSocketComfirmPay(winServer.getAddress());
		
		
		//TODO check winserver  is change or not 
		if (!this.IpWinServer.isEmpty() && !this.IpWinServer.equals(Session.getCurrentWinserver().getAddress()) || this.IpWinServer.isEmpty())
		{
			// Set when no server was current before or its address differs from the new one;
			// picking the same address again leaves the flag unchanged.
			Session.setIsChangeWinServer(true);
		}
		
		
		dismiss();
		callback.callbackCloseDialog(true);
	}

	/**
	 * Called from both the UI and worker threads; the field is cleared only after an actual close.
	 */
	private void closeSocketBroadcast() {
		if (socketBroadcast != null) {
			if (!socketBroadcast.isClosed()) {
				socketBroadcast.close();
				socketBroadcast = null;
			}
		}
	}

	/**
	 * Setting the flag stops the receive loop after its current receive; the socket itself stays
	 * open until that loop exits or it is closed elsewhere.
	 */
	public void dismiss() {
		finishSearchPrintServer = true;
		super.dismiss();
	}
}
