package ez.and.activity.restaurant;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;
import ez.and.activity.pos.BasePosActivity;
import ez.and.adapter.pos.PrintKitchenAdapter;
import ez.and.adapter.restaurant.TableGridAdapter;
import ez.and.core.EzApplication;
import ez.and.core.FacadeFactory;
import ez.and.core.LoyaltyProvider;
import ez.and.core.PrintTemplateProvider;
import ez.and.core.PromotionProvider;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.DialogFinishSession;
import ez.and.dialog.restaurant.DialogSplitOrder;
import ez.and.dialog.restaurant.DialogSplitOrderSamePart;
import ez.and.pos.R;
import ez.and.print.PrintInvoiceJob;
import ez.and.print.PrintTCP;
import ez.and.print.PrintTCPPlain;
import ez.and.security.AuthProvider;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Printer;
import ez.and.store.model.Printers;
import ez.and.store.model.PrintingPoint;
import ez.and.store.model.Product;
import ez.and.store.model.TableStatus;
import ez.and.task.SynchronizeDataInit;
import ez.and.task.TaskManager;
import ez.and.task.TaskSystemParam;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;
import ez.and.utils.PosLogger;
import ez.and.widget.CustomOptionsMenu;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.Dictionary;
import java.util.List;

public class PosRestaurantActivity extends BasePosActivity implements ez.and.adapter.Callback.AddDetailCallback, ez.and.adapter.Callback.SelectAreaCallback, ez.and.adapter.Callback.SelectTableCallback, ez.and.adapter.Callback.ClickDetailCallback, DialogCallback.PayByCashCallback, DialogCallback.EditOrderDetailCallback, ez.and.adapter.Callback.SelectCustomerCallback, ez.and.adapter.Callback.EditAreaCallback, ez.and.adapter.Callback.PayMethodCallback, ez.and.adapter.Callback.FinishSessionCallback, ez.and.adapter.Callback.PrintSessionCallback, ez.and.adapter.Callback.PrintServerCallback, ez.and.adapter.Callback.SelectTableDialogCallback, ez.and.adapter.Callback.ArrangerTableCallback, ez.and.adapter.Callback.BookTableDialogCallback, ez.and.adapter.Callback.ArrangeTableSelectTableCallback, ez.and.adapter.Callback.PrintTCPCallback, ez.and.adapter.Callback.UnlockToEditCallback, ez.and.adapter.Callback.ProductGridCallback, CustomOptionsMenu.OnMenuItemSelectedListener, ez.and.adapter.Callback.ZoomImageCallback, ez.and.adapter.Callback.DialogSplitOrderCallback, DialogCallback.EditNumbGuestCallback, ez.and.adapter.Callback.SplitSamePartCallback, Animation.AnimationListener, DialogCallback.MethodBookCallback, DialogCallback.PickerCalendarCallback, DialogCallback.ViewOrderCallback, DialogCallback.ViewInvoiceCallback, ez.and.adapter.Callback.SurchargeCallback, ez.and.adapter.Callback.DialogSelectWinServerCallback, ez.and.adapter.Callback.ConfirmPayCallback, ez.and.adapter.Callback.ConfirmPayErrorCallback, DialogCallback.EditOrderNoteCallback {
	private EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity = this.getClass().getSimpleName();
	private DialogSplitOrderSamePart dialogSplitOrderSamePart;
	private DialogSplitOrder dialogSplitOrder;
	private Button buttonFromDateInvoice;
	private Button buttonToDateInvoice;

	private PrintKitchenAdapter printKitchenAdapter;
	private TableGridAdapter tableGridAdapter;
	private Bitmap bitmapPrintKitchen = null;

	long accountId = Session.getAccountId();
	long locationId = Session.getLocationId();

	PendingIntent pendingIntent;
	private NfcAdapter mAdapter;
	private IntentFilter[] mFilters;
	private String[][] mTechLists;
	PrintInvoiceJob printInvoiceJob;
	PrintInvoiceJob printOrderJob;

	private String maxInvoiceCode;
	private String maxOrderCode;
	private BigDecimal availableQuantity;

	private DialogConfirmAlert dialogErrorConnectInternet;
	private DialogConfirmAlert dialogErrorConnectWinServer;
	
	private void doPrintKitchen(Order printOrder, Printer printer, Printers printerSplit, int numberOfCopies, String nameFloor) {

		boolean hasProcess = false;
		boolean hasCancel = false;
		for (OrderDetail detail : printOrder.getOrderDetails()) {
			if (BigDecimal.ZERO.compareTo(detail.getQuantity()) < 0) {
				hasProcess = true;
			} else {
				hasCancel = true;
			}
		}

		if (SystemParamProvider.instance().PrintViaLanPlain) {
			PrintTCPPlain printPlain = new PrintTCPPlain(this, this);
			printPlain.hasProcess = hasProcess;
			printPlain.hasCancel = hasCancel;
			if (printer != null) {
				printPlain.doPrintKitchen(printOrder, printer, numberOfCopies, nameFloor);
			} else {
				printPlain.doPrintSplit(printOrder, printerSplit, numberOfCopies, nameFloor);
			}
		} else {
			printKitchenAdapter.displayData(printOrder, nameFloor);
			bitmapPrintKitchen = getKitchenBitmap(hasProcess, hasCancel, nameFloor);
			if (bitmapPrintKitchen == null) {
				EzTracker.getInstance().log("Get Bitmap from Layout: bitmapPrintKitchen null");
			} else {
				PrintTCP printTCP = new PrintTCP(this, this);
				if (printer != null) {
					printTCP.doPrintKitchen(bitmapPrintKitchen, printer, numberOfCopies);
				} else if (printerSplit != null) {
					printTCP.doPrintSplit(bitmapPrintKitchen, printerSplit, numberOfCopies);
				}
			}
		}
	}

	@Override
	protected void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		hideProgressBar();

		switch (msg.what) {
		case 0:
			Toast.makeText(getBaseContext(), getString(R.string.data_update_error), Toast.LENGTH_SHORT).show();
			break;
		case 1:

			// Refresh Data
			checkSetupStore();
			displayOrder(null, false);
			refreshData();
			reloadArea();
			initMenuItems();
			initMenu();
			Toast.makeText(getBaseContext(), getString(R.string.data_update_sucessfuly), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			loadFavourite(BigInteger.ZERO, true);
			break;
		case 3:
			loadTables(BigInteger.ZERO, true);
			reloadArea();
			break;
		case 4:
			showDialogViewInvoice();
			break;
		case 11:
			updateOrderInfo();
			break;
		case 12:
			createWarningDialog(context, getString(R.string.error_sell_negative) + availableQuantity.intValue());
			break;
		case 20:
			reloadFavourite();
			break;
		case 21:
			payOrderDebitWithPoint();
			break;
		case 22:
			payOrderDebitNotPoint();
			break;
		case 300:
			reloadArea();
			break;
		case 2110:
			int maxInvcCode;
			if (maxInvoiceCode.compareTo("") == 0) {
				maxInvcCode = 0;
			} else {
				String[] maxInvoiceCodeSplited = maxInvoiceCode.split("[.]");
				maxInvcCode = Integer.parseInt(maxInvoiceCodeSplited[maxInvoiceCodeSplited.length - 1]);
			}
			if (maxInvcCode > 0) {
				FacadeFactory.getMiddleFacade().updateInvoiceCode(Session.getAccountId(),
						Session.getLocationId(),
						Session.getUserId(),
						Session.getPos().getTokenCode(), 
						(maxInvcCode + 1));
			}
			break;
		case 2111:
			int maxOrdCode;
			if (maxOrderCode.compareTo("") == 0) {
				maxOrdCode = 0;
			} else {
				String[] maxInvoiceCodeSplited = maxOrderCode.split("[.]");
				maxOrdCode = Integer.parseInt(maxInvoiceCodeSplited[maxInvoiceCodeSplited.length - 1]);
			}
			if (maxOrdCode > 0) {
				FacadeFactory.getMiddleFacade().updateOrderCode(Session.getAccountId(),
						Session.getLocationId(),
						Session.getUserId(),
						Session.getPos().getTokenCode(), 
						maxOrdCode);
			}
			break; 
		default:
			break;
		}
	}
	
	@Override
	protected void handleMessageNotify(Message msg) {
		super.handleMessageNotify(msg);
		switch (msg.what) {
		case 2000:
			hideProgressBar();
			reloadView();
			reloadInvoice();
			break;
		case 10003:
			if(Session.getCurrentWinserver() != null){
				displayOnlineStatusWinserver(true);
				Session.getCurrentWinserver().setStatus("1");
				FacadeFactory.getMainternanceFacade().updateWinServer(Session.getCurrentWinserver());
			}
			break;
		case 10004:
			if(Session.getCurrentWinserver() != null){
				displayOnlineStatusWinserver(false);
				Session.getCurrentWinserver().setStatus("0");
				FacadeFactory.getMainternanceFacade().updateWinServer(Session.getCurrentWinserver());
				PosLogger.writeLog("Error connect to Win: Offline");
			}
			break;
		case 10005:
			createAlertDialog(R.string.error_not_selected_winserver);
			break;
		case 10006:
			if(Session.getCurrentWinserver() != null){
				displayOnlineStatusWinserver(false);
				Session.getCurrentWinserver().setStatus("0");
				FacadeFactory.getMainternanceFacade().updateWinServer(Session.getCurrentWinserver());
				if(this.isNetworkAvailable()){
					if(dialogErrorConnectWinServer != null && dialogErrorConnectWinServer.isShowing()){
						break;
					} else {
						String message = getResources().getString(R.string.error_connect_winserver).replace("NameComputer", Session.getCurrentWinserver().getNameComputer());
						dialogErrorConnectWinServer = new DialogConfirmAlert(this).setTitle(R.string.register_error_title).setMessage(message).setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null).setCancelableOnTouchOutside(true);
						dialogErrorConnectWinServer.show();
					}
				} else {
					if(dialogErrorConnectInternet != null && dialogErrorConnectInternet.isShowing()){
						break;
					} else {
						String message = getResources().getString(R.string.error_lost_connect_winserver).replace("NameComputer", Session.getCurrentWinserver().getNameComputer());
						dialogErrorConnectInternet = new DialogConfirmAlert(this).setTitle(R.string.register_error_title).setMessage(message).setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null).setCancelableOnTouchOutside(true);
						dialogErrorConnectInternet.show();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	private void reloadView(){
		if(tableGridAdapter != null){
			tableGridAdapter.reload();
		}
	}

	private void reloadInvoice() {
		if (order != null) {
			Dictionary<BigInteger, Order> orderChanges = Session.getDicOrderChanged();
			boolean isChange = false;
			if (orderChanges != null && orderChanges.size() > 0) {
				Order value = orderChanges.get(order.getOrderId());
				if (value != null) {
					isChange = true;
				} else {
					// Has Order Split ? check order Change in Order Split
					List<Order> listOrders = FacadeFactory.getMiddleFacade().getListSplitOrderToShow(Session.getAccountId(), Session.getLocationId(), order);
					if (listOrders != null && listOrders.size() > 1) {
						for (Order item : listOrders) {
							Order exits = orderChanges.get(item.getOrderId());
							if (exits != null) {
								isChange = true;
								break;
							}
						}
					}
				}
			}
			if (isChange) {
				Order localOrder = FacadeFactory.getMainternanceFacade().getOrder(accountId, locationId, order.getOrderId());
				if(localOrder != null && !localOrder.getIsDirty()){
					//Check order status
					if (isOrderPayedOrDelete(localOrder)) {
						displayOrder(null, true);
					} else {
						//Check if show order newest
						if (localOrder.getNumSequence() >= order.getNumSequence()) {
							if (!isOrderPayedOrDelete(order)) {
								List<OrderDetail> orderDetails = FacadeFactory.getMainternanceFacade().getOrderDetails(accountId, locationId, order.getOrderId());
								if(orderDetails != null){
									localOrder.setOrderDetails(orderDetails);
								}
								displayOrder(localOrder, true);
								Session.setIsReloadOrder(true);
							}
						}
					}
				}
			}
		}
	}
	
	private boolean isReloadOrderInfo() {
		boolean result = false;
		if (Session.isReloadOrder()) {
			createAlertDialog(R.string.error_order_has_changed);
			Session.setIsReloadOrder(false);
			Order localOrder = FacadeFactory.getMainternanceFacade().getOrder(accountId, locationId, order.getOrderId());
			if(localOrder != null){
				List<OrderDetail> orderDetails = FacadeFactory.getMainternanceFacade().getOrderDetails(accountId, locationId, localOrder.getOrderId());
				if(orderDetails != null){
					localOrder.setOrderDetails(orderDetails);
				}
			}
			displayOrder(localOrder, true);
			result = true;
		}

		return result;
	}

	private boolean isOrderPayedOrDelete(Order order) {
		return (order.getDispStatus().equals("6") || order.getDispStatus().equals("7") || order.getDispStatus().equals("9"));
	}

	private void payOrderDebitWithPoint() {
		try {
			PrintingPoint printingPoint = LoyaltyProvider.instance().GetPrintingPoint(invoiceDebit, currentPoint, BigDecimal.ZERO);
			this.printInvoice(invoiceDebit, printingPoint, true);
			displayOrder(null, true);
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	private void payOrderDebitNotPoint() {
		try {
			this.printInvoice(invoiceDebit, null, true);
			displayOrder(null, true);
		} catch (Exception ex) {
			EzTracker.getInstance().trackException(ex);
		}
	}

	private void initializeDate() {
		Date today = new Date();
		String textButtonFromDate = FormatUtil.formatDateToDisplay(today);
		String textButtonToDate = FormatUtil.formatDateToDisplay(today);
		buttonFromDateInvoice.setText(textButtonFromDate);
		buttonToDateInvoice.setText(textButtonToDate);
	}

	@Override
	protected void setUpForegroundDispatchSystem() {
		mAdapter = NfcAdapter.getDefaultAdapter(this);
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
		try {
			ndef.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new RuntimeException("fail", e);
		}
		IntentFilter td = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
		mFilters = new IntentFilter[] { ndef, td, };
		mTechLists = new String[][] { new String[] { NfcV.class.getName(), NfcF.class.getName(), NfcA.class.getName(), NfcB.class.getName() } };
	}

	@Override
	protected void onDestroy() {
		printInvoiceJob.disconnect();
		printOrderJob.disconnect();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		dimStatusBar();
		if (mAdapter != null) {
			mAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, mTechLists);
		}
		reloadFavourite();
		reloadArea();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mAdapter != null) {
			mAdapter.disableForegroundDispatch(this);
		}
		closeAllDialog();
	}

	private void closeAllDialog() {
		try {
			hideProgressBar();
			if (dialogSplitOrder != null && dialogSplitOrder.isShowing()) {
				dialogSplitOrder.dismiss();
			}
			if (dialogSplitOrderSamePart != null && dialogSplitOrderSamePart.isShowing()) {
				dialogSplitOrderSamePart.dismiss();
			}
		} catch (IllegalArgumentException ex) {
		}
	}

	private void optionSetting() {
		ezTracker.trackEvent("optionSetting", nameActivity, "In Ho\u0301a \u0111\u01a1n");
		EzApplication.instance.gotoActivitySetting();
	}

	private void optionManagerStore() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					ezTracker.trackEvent("optionManagerStore", nameActivity, "In Ho\u0301a \u0111\u01a1n");
					// Navigate to  Back Office
					String urlGestionStore = FacadeFactory.getMiddleFacade().accessGestionStore("4", "1", Session.getAccountNo(), Session.getUserName());
					accessBackOffice(urlGestionStore);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);				
				}
			}
		};
		
		thread.start();
	}

	private void optionFinishSession() {
		DialogFinishSession finishSession = new DialogFinishSession(this, this);
		finishSession.show();
	}

	private void optionSynchronizeData() {
		ezTracker.trackEvent("optionSynchronizeData", nameActivity, "In Ho\u0301a \u0111\u01a1n");

		if (TaskManager.getInstance().getIsSynchronizingData()) {
			createAlertDialog(R.string.data_is_synchronizing_please_wait);
			return;
		}

		showProgressDialog(getResources().getString(R.string.synchronizing_data));
		Thread thread = new Thread() {

			@Override
			public void run() {
				Boolean sucessUpdateData = false;
				Boolean sucessSystemParam = false;
				try {
					ResetTransaction();
					sucessUpdateData = new SynchronizeDataInit().doSynchronize(getBaseContext());					
					sucessSystemParam= new TaskSystemParam().doSynchronize(getBaseContext());					
					PrintTemplateProvider.instance().initialize();
					PromotionProvider.instance().initialize();
					LoyaltyProvider.instance().initialize();
					
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(0);					
				}

				if (sucessUpdateData && sucessSystemParam) {
					_handler.sendEmptyMessage(1);					
				} else {
					_handler.sendEmptyMessage(0);					
				}

			};
		};

		thread.start();
	}

	private boolean isEditPrintOrder(Order printOrder) {
		boolean result = false;
		if (printOrder != null) {
			if (printOrder.getDispStatus().equals("5") || printOrder.getDispStatus().equals("13")) {
				if (AuthProvider.hasAccess("EB004")) {
					result = true;
				} else {
					if (SystemParamProvider.instance().DeletePayingInvoice) {							
						if (SystemParamProvider.instance().DeletePayingInvoiceRequirePassword) {
							result = true;
						} else {
							result = true;
						}
					} else {
						createAlertDialog(R.string.error_unlock_to_edit_print_order);
					}
				}
			} else {
				result = true;
			}
		}

		return result;
	}

	private void addProductOrderDetail(Order targetOrder, Product product, BigDecimal qty) {
		showWalkmeNewInvoice(4);
		Session.setIsReloadOrder(false);
		String updUserId = String.valueOf(Session.getUserId());	
		if (targetOrder == null) {
			createAlertDialog(R.string.havenot_chose_table);			
		} else if (!targetOrder.getDispStatus().equals("5")) {		
			targetOrder.setUpdUser(updUserId);
			addDetailToOrder(product, qty);
		} else if (AuthProvider.hasAccess("EB004")) {		
			targetOrder.setUpdUser(updUserId);
			addDetailToOrder(product, qty);
		} else if (SystemParamProvider.instance().DeletePayingInvoice) {
			if (SystemParamProvider.instance().DeletePayingInvoiceRequirePassword) {				
				targetOrder.setUpdUser(updUserId);
				addDetailToOrder(product, qty);
			} else {				
				targetOrder.setUpdUser(updUserId);
				addDetailToOrder(product, qty);
			}
		} else {			
			targetOrder.setUpdUser(updUserId);
			addDetailToOrder(product, qty);
		}
	}

	private boolean checkDestTable(TableStatus destTable) {
		boolean result = true;

		if (destTable.getDispStatus() != null && destTable.getDispStatus().equals("5")) {
			if (!AuthProvider.hasAccess("EB004")) {
				if (SystemParamProvider.instance().DeletePayingInvoice) {					
					if (SystemParamProvider.instance().DeletePayingInvoiceRequirePassword) {			
						createAlertDialog(R.string.error_join_print_order);
						result = false;
					}
				} else {
					createAlertDialog(R.string.error_join_print_order);
					result = false;
				}
			}
		}

		return result;
	}

	private float convertDpToPixels(float dp) {
		Resources resources = getBaseContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}
}
