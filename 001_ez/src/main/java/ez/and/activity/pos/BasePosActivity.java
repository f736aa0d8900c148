/*
 * Holds the shared point-of-sale screen logic that concrete sale activities extend: it builds and
 * pays invoices, applies promotions, prints receipts and session reports, and drives the side menu
 * and the guided walkthrough. The current Invoice field, and for some paths the Order field, is
 * the shared state. Dialogs change it through the callback interfaces, and the payment, pause,
 * delete and print paths act on it. After a successful payment, pause or delete, the code reloads
 * the temporary-invoice strip and calls beginNewInvoice, so the field moves on to a fresh invoice.
 * Slow work runs on plain threads or an AsyncTask and reports back through handler message codes
 * or onPostExecute.
 */
package ez.and.activity.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import ez.and.activity.BaseActivity;
import ez.and.activity.GettingStartedActivity;
import ez.and.activity.InitializationActivity;
import ez.and.activity.OptionsEditActivity;
import ez.and.adapter.InvoiceTempAdapter;
import ez.and.adapter.MenuListAdapter;
import ez.and.adapter.pos.InvoiceDetailAdapter;
import ez.and.adapter.pos.InvoiceListAdapter;
import ez.and.adapter.pos.PrintBillAdapter;
import ez.and.core.EzApplication;
import ez.and.core.EzSystemUtil;
import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.core.LoyaltyProvider;
import ez.and.core.PrintTemplateProvider;
import ez.and.core.PromotionProvider;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogAddCustomer;
import ez.and.dialog.DialogAddProduct;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.DialogFinishSession;
import ez.and.dialog.DialogNoteSupport;
import ez.and.dialog.pos.DialogRepeatInvoice;
import ez.and.dialog.pos.DialogStatistics;
import ez.and.dialog.pos.EditInvoiceDetailDialog;
import ez.and.dialog.pos.PayMethodDialog;
import ez.and.dialog.restaurant.DialogOrdersNotSynchorized;
import ez.and.dialog.restaurant.PayByCashDialog;
import ez.and.pos.R;
import ez.and.print.PrintInvoiceJob;
import ez.and.print.PrintSession;
import ez.and.print.PrintTCP;
import ez.and.print.PrintTCPPlain;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.model.AccountJourney;
import ez.and.store.model.Customer;
import ez.and.store.model.DepositConsts;
import ez.and.store.model.IInvoice;
import ez.and.store.model.IInvoiceDetail;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.store.model.ItemMenu;
import ez.and.store.model.LoyaltyEztInvoice;
import ez.and.store.model.LoyaltyEztQRCode;
import ez.and.store.model.LoyaltyEztResponse;
import ez.and.store.model.Order;
import ez.and.store.model.PosBalance;
import ez.and.store.model.Printer;
import ez.and.store.model.PrintingPoint;
import ez.and.store.model.Product;
import ez.and.store.model.ReductionPromotion;
import ez.and.task.SynchronizeDataInit;
import ez.and.task.TaskManager;
import ez.and.task.TaskSystemParam;
import ez.and.tracker.EzTracker;
import ez.and.ui.HorizontalListView;
import ez.and.utils.FormatUtil;
import ez.and.utils.PosLogger;
import ez.and.widget.SlideMenu;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the callbacks of the product, customer, payment, invoice-list, printing, session and
 * detail-edit dialogs and adapters, which are each handed this activity. Several of these
 * implementations are left empty here.
 */
public class BasePosActivity extends BaseActivity implements
		ez.and.adapter.Callback.DialogAddProductCallBack,
		ez.and.adapter.Callback.DialogAddCustomerCallBack,
		DialogCallback.PayByCashCallback, ez.and.adapter.Callback.InvoiceListCallback,
		ez.and.adapter.Callback.InvoiceTempListCallback,
		ez.and.adapter.Callback.PayMethodCallback, ez.and.adapter.Callback.PrintSessionCallback,
		ez.and.adapter.Callback.FinishSessionCallback,
		ez.and.adapter.Callback.PrintTCPCallback, DialogCallback.EditInvoiceDetailCallback,
		ez.and.adapter.Callback.ClickInvoiceDetailCallback {

	/**
	 * Message codes that background threads post to the inherited _handler. Their order means
	 * nothing, but they must stay distinct from one another within that handler.
	 */
	protected static final int HANDLER_MESSAGE_CANT_NOT_ADD_PRODUCT = 12;
	protected static final int HANDLER_MESSAGE_CANT_NOT_CHANGE_QUANTITY = 14;
	protected static final int HANDLER_MESSAGE_DATA_SYNCHRONIZE_ERROR = 0;
	protected static final int HANDLER_MESSAGE_DATA_SYNCHRONIZE_SUCCESS = 1;
	protected static final int HANDLER_MESSAGE_FAVOURITE_EDIT_ITEM_SUCCESS = 3;
	protected static final int HANDLER_MESSAGE_FAVOURITE_EDIT_SUCCESS = 2;
	protected static final int HANDLER_MESSAGE_GET_CURRENT_POINT_ERROR = 22;
	protected static final int HANDLER_MESSAGE_GET_CURRENT_POINT_OK = 21;
	protected static final int HANDLER_MESSAGE_GET_INVOICE_ERROR = 5;
	protected static final int HANDLER_MESSAGE_GET_INVOICE_SUCCESS = 4;
	protected static final int HANDLER_MESSAGE_GET_MAX_CODE = 2110;
	protected static final int HANDLER_MESSAGE_GET_PAUSE_INVOICE_ERROR = 19;
	protected static final int HANDLER_MESSAGE_GET_PAUSE_INVOICE_SUCCESS = 18;
	protected static final int HANDLER_MESSAGE_SUCCESS_ADD_PRODUCT = 11;
	protected static final int HANDLER_MESSAGE_SUCCESS_CHANGE_QUANTITY = 13;
	/**
	 * Menu ids matched against ItemMenu.getItemMenuId in handleMenuSelection. An entry whose id is
	 * not listed there falls to the default case, which only closes the slide menu.
	 */
	protected static final int MENU_BOOKING = 15;
	protected static final int MENU_EDIT_LAYOUT_MENU = 6;
	protected static final int MENU_EXIT = 10;
	protected static final int MENU_FINISH_SESSION = 7;
	protected static final int MENU_MANAGE_STORE = 5;
	protected static final int MENU_ORDER_NOT_SYNCHRONIZED = 16;
	protected static final int MENU_REORDER = 2;
	protected static final int MENU_SALE_TUTORIAL = 14;
	protected static final int MENU_SEARCH_INVOICES = 11;
	protected static final int MENU_SETTINGS = 9;
	protected static final int MENU_STATISTICS = 8;
	protected static final int MENU_SUPPORT = 12;
	protected static final int MENU_SYNCHRONIZE_DATA = 4;
	protected static final int MENU_SYNCHRONIZE_DEVICE = 3;

	/**
	 * Request code passed to startActivityForResult for the getting-started screen and checked
	 * again in onActivityResult.
	 */
	private int GETTING_STARTED_REQUEST_CODE = 1;
	public EzTracker ezTracker = EzTracker.getInstance();

	protected PayByCashDialog payDialog;
	/**
	 * True while the current invoice was created by actionReturnInvoice; beginNewInvoice and
	 * callbackPayDone clear it.
	 */
	protected boolean isReturnInvoice = false;
	/**
	 * Filled by getMaxInvoiceCode on a worker thread before it posts HANDLER_MESSAGE_GET_MAX_CODE.
	 * It keeps its old value when the session has no POS.
	 */
	protected String maxInvoiceCode;
	protected InvoiceListAdapter invoiceListAdapter;
	protected InvoiceTempAdapter invoiceTempAdapter;
	protected HorizontalListView listViewInvoiceTemp;
	protected InvoiceDetailAdapter invoiceDetailAdapter;
	protected RelativeLayout layoutWalkmeHeader, layoutWalkme;
	protected TextView tvIntro;
	protected Button btnLeaveWalkmeMode;
	protected ImageView imClose;
	protected Calendar fromDate, toDate;
	protected Invoice invoice;
	protected Order order;
	protected Invoice invoiceDebit;
	/**
	 * Session balance kept from callbackFinishSession so that the retry button in
	 * callbackErrorPrinting can print the same report again.
	 */
	protected PosBalance posBalanceUpdate = null;
	protected Invoice invoiceFromServer;
	protected PrintBillAdapter printAdapter;
	protected DialogRepeatInvoice dialogRepeatInvoice;
	/**
	 * Default printers last loaded by printInvoice or accessPrintInvoice; each call replaces the
	 * list.
	 */
	private List<Printer> listPrinter = new ArrayList<>();
	protected Configuration config;
	protected Context context;
	protected EditText editTextOrderReduction;
	/**
	 * Set while the current invoice was opened for editing; the payment and pause paths clear it
	 * once a new invoice has started.
	 */
	protected boolean editingInvoiceDetail;
	/**
	 * NFC foreground-dispatch parts built by setUpForegroundDispatchSystem. mAdapter is null on a
	 * device without NFC, which is what NfcAdapter.getDefaultAdapter returns there.
	 */
	protected NfcAdapter mAdapter;
	protected PendingIntent pendingIntent;
	protected IntentFilter[] mFilters;
	protected String[][] mTechLists;
	protected LinearLayout layoutTop;
	protected LinearLayout layoutBottom;
	protected ListView listDetails;
	/**
	 * Raised by callbackEditDetailOk while a quantity edit is checked on a worker thread.
	 * checkingBalance reads it to block adding, editing and paying until the finally block lowers
	 * it.
	 */
	protected boolean doCheckingBalance = false;
	protected PrintInvoiceJob printInvoiceJob;
	protected PrintSession printSession;
	/**
	 * Receipt image from the last graphic LAN print; it stays null when rendering failed.
	 */
	protected Bitmap bitmapPrint  = null;
	/**
	 * Loyalty point balance that callGetPoint's worker thread writes before it posts
	 * HANDLER_MESSAGE_GET_CURRENT_POINT_OK.
	 */
	protected BigDecimal currentPoint = BigDecimal.ZERO;

	// side menu
	protected ArrayList<ItemMenu> listMenuHeader;
	/**
	 * Side-menu adapter over listMenuHeader, built in initMenu. listMenuHeader must be filled
	 * before initMenu runs, because the click handler indexes into it by position.
	 */
	protected MenuListAdapter listAdapter;
	protected ListView expListView;
	/**
	 * handleMenuSelection closes this menu before it runs any action.
	 */
	protected SlideMenu mSlideMenu;

	/**
	 * Binds the receipt layout (top block, details list, bottom block) and hands the content root
	 * to PrintBillAdapter. It must run before updateControls, doPrintTCP or getBitmap, which all
	 * use these fields.
	 */
	protected void initPrintControls() {
		layoutTop = (LinearLayout) findViewById(R.id.layoutTop);
		layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
		listDetails = (ListView) findViewById(R.id.listDetails);
		printAdapter = new PrintBillAdapter(this);
		// The first child of android.R.id.content is the root of the layout that was set with
		// setContentView.
		View viewRoot = ((ViewGroup) this.findViewById(android.R.id.content))
				.getChildAt(0);
		printAdapter.initializeControl(viewRoot);
	}
	
	/**
	 * Lets the print adapter lay out the receipt again for this invoice. usingTemplate is true for
	 * paper sizes other than K80, as doPrintTCP decides.
	 */
	protected void updateControls(IInvoice invoiceModel, boolean usingTemplate,PrintingPoint printingPoint) {
		View viewRoot = ((ViewGroup) this.findViewById(android.R.id.content))
				.getChildAt(0);
		printAdapter.updateControl(viewRoot, invoiceModel, usingTemplate,printingPoint);
	}

	/**
	 * Single-job shortcut that passes numCopy 0 to the full overload.
	 */
	protected void doPrintTCP(IInvoice invoice, Printer printer, PrintingPoint printingPoint) {
		doPrintTCP(invoice, printer, 0, printingPoint);
	}

	/**
	 * Starts the GetPointEzt task. When it ends, onPostExecute processes the loyalty result and
	 * then prints with these same arguments.
	 */
	private void getPointEzt(final Invoice invoice, final Printer printer, final PrintingPoint printingPoint,
							 final boolean isDebit, final boolean reprintInvoice) {
		GetPointEzt getPointEzt = new GetPointEzt(this,invoice, printer, printingPoint,isDebit,reprintInvoice);
		getPointEzt.execute();
	}

	/**
	 * Handles the loyalty response before the receipt prints. The QR string on the invoice and the
	 * session response are cleared first, so a previous customer's code cannot carry over. They
	 * are set again only on success.
	 */
	private void processResultLoyaltyEzt(LoyaltyEztResponse loyaltyEzt, Invoice invoice, Printer printer,
			PrintingPoint printingPoint,boolean isDebit,boolean reprintInvoice){
		if(loyaltyEzt != null){
			invoice.setLoyaltyQRCode(null);
			Session.setLoyaltyEztResponse(null);
			boolean isError = false;
			// Codes -5, -7 and -8 leave the invoice without a QR code and raise no dialog. Code -6
			// shows the not-enough-balance alert, and 1 is success. Any other code, like a null
			// response, offers the retry dialog.
			switch (loyaltyEzt.getErrorCode()){
				case -5:
				case -7:
				case -8:
					break;
				case -6:
					createAlertDialog(R.string.error_get_loyalty_account_not_enough_ezt);
					break;
				case 1:
					// The QR payload stored on the invoice is the Gson JSON of a LoyaltyEztQRCode
					// that holds the response's QR string and type.
					LoyaltyEztQRCode eztResponse =  new LoyaltyEztQRCode();
					eztResponse.setQrString(loyaltyEzt.getQrCode());
					eztResponse.setType(loyaltyEzt.getType());
					String qrString = new Gson().toJson(eztResponse);
					invoice.setLoyaltyQRCode(qrString);
					Session.setLoyaltyEztResponse(loyaltyEzt);
					break;
				default:
					isError = true;
					break;
			}

			if(isError){
				createDialogErrorGetPointEzt(invoice, printer, printingPoint, isDebit, reprintInvoice);
			}
		}else{
			createDialogErrorGetPointEzt(invoice, printer, printingPoint, isDebit, reprintInvoice);
		}
	}

	/**
	 * Prints to a LAN printer either as plain text or as a rendered image. The cash-drawer flag is
	 * true only when the runtime class is exactly Invoice, so an Order or any Invoice subclass
	 * prints without the drawer flag.
	 */
	protected void doPrintTCP(IInvoice invoice, Printer printer, int numCopy, PrintingPoint printingPoint) {

		boolean cashDrawer = Invoice.class.equals(invoice.getClass());
		if (SystemParamProvider.instance().PrintViaLanPlain) {
			PrintTCPPlain printPlain = new PrintTCPPlain(this, this);
			printPlain.doPrint(invoice, printer, cashDrawer, numCopy,printingPoint);
		} else {
			boolean usingTemplate = false;
			// A paper size of K80, or none at all, keeps the default layout; any other non-null
			// value switches to the template layout.
			if (printer.getPaperSize() != null && !printer.getPaperSize().equals("K80")) {
				usingTemplate = true;
			}
			// The layout is updated and filled before getBitmap, because the bitmap is a snapshot
			// of the views as they stand at that moment.
			updateControls(invoice, usingTemplate,printingPoint);
			printAdapter.displayData(invoice,printingPoint);
			bitmapPrint = getBitmap();
			// A failed render is only logged, and nothing is sent to the printer.
			if (bitmapPrint == null)
				EzTracker.getInstance().log("Get Bitmap from Layout: bitmapPrint null");
			else {
				PrintTCP printTCP = new PrintTCP(context, this);
				printTCP.doPrint(bitmapPrint, printer, cashDrawer, numCopy);
			}
		}
	}

	/**
	 * Renders the receipt by stacking the top block, the full details list and the bottom block
	 * into one grayscale ARGB_8888 bitmap. It returns null if any step throws.
	 */
	protected Bitmap getBitmap() {
		Bitmap bitmap = null;
		try {
			List<Bitmap> listBitmap = new ArrayList<Bitmap>();
			Bitmap bitmapTop = ImageFactory.getBitmapFromView(layoutTop);
			Bitmap bitmapBottom = ImageFactory.getBitmapFromView(layoutBottom);
			Bitmap bitmapListView = ImageFactory.getBitmapFromListView(listDetails);
			listBitmap.add(bitmapTop);
			listBitmap.add(bitmapListView);
			listBitmap.add(bitmapBottom);
			// The width comes from the top block alone. Example: pieces of 576x200, 576x900 and
			// 576x150 give a 576x1250 canvas.
			int width = bitmapTop.getWidth();
			int height = bitmapTop.getHeight() + bitmapListView.getHeight() + bitmapBottom.getHeight();
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas totalCanvas = new Canvas(bitmap);
			// Saturation 0 turns the color matrix into a grayscale filter, which is applied to
			// each piece as it is drawn.
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(0);
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			int iHeight = 0;
			for (int i = 0; i < listBitmap.size(); i++) {
				Bitmap bmp = listBitmap.get(i);
				// Each piece is drawn at the running height and then recycled, so the piece
				// bitmaps cannot be used after this loop.
				totalCanvas.drawBitmap(bmp, 0f, iHeight, paint);
				iHeight += bmp.getHeight();
				bmp.recycle();
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Binds the walkthrough header and overlay. The leave button drops the new-invoice walkthrough
	 * and passes false to updateWalkmeMode; the close icon ends whichever walkthrough is active.
	 */
	protected void initWalkmeControls() {
		layoutWalkmeHeader = (RelativeLayout) findViewById(R.id.layoutWalkmeHeader);
		btnLeaveWalkmeMode = (Button) findViewById(R.id.btnLeaveWalkmeMode);
		btnLeaveWalkmeMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ignoreWalkmeNewInvoice();
				updateWalkmeMode(false);
			}
		});

		layoutWalkme = (RelativeLayout) findViewById(R.id.layoutWalkme);
		tvIntro = (TextView) findViewById(R.id.tvIntro);
		imClose = (ImageView) findViewById(R.id.imClose);
		imClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ignoreWalkmeMain();
			}
		});
	}

	/**
	 * Ends only the first active walkthrough, checked in the order new invoice, view report, new
	 * product.
	 */
	private void ignoreWalkmeMain() {
		if (Session.isWalkmeNewInvoice()) {
			ignoreWalkmeNewInvoice();
		} else if (Session.isWalkmeViewReport()) {
			ignoreWalkmeViewReport();
		} else if (Session.isWalkmeNewProduct()) {
			ignoreWalkmeNewProduct();
		}
	}

	/**
	 * Has no effect here. Callers pass true when the user picks the new-invoice walkthrough and
	 * false when a walkthrough ends or is dropped.
	 */
	protected void updateWalkmeMode(boolean done) {

	}

	/**
	 * While a detail edit is still being checked in the background, this shows a long toast and
	 * returns true; callers then stop their action.
	 */
	protected boolean checkingBalance() {
		if (doCheckingBalance) {
			Toast.makeText(getBaseContext(), getString(R.string.MESSAGE_CHECKING_BALANCE_ADD_PRODUCT), Toast.LENGTH_LONG).show();
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds an Invoice from the JSON string in the "invoice" extra. It returns null when the
	 * extra is absent, since Gson yields null for null input, or when the JSON cannot be parsed.
	 */
	protected Invoice getInvoice() {

		String jsonMyObject = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			jsonMyObject = extras.getString("invoice");
		}
		Invoice invoice = null;
		try {
			invoice = new Gson().fromJson(jsonMyObject, Invoice.class);
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
		return invoice;
	}

	/**
	 * Fetches the highest invoice code on a worker thread. The handler message is posted even when
	 * there is no POS, but not when the call throws.
	 */
	protected void getMaxInvoiceCode() {
		new Thread() {
			public void run() {

				try {
					if (Session.getPos() != null) {

						maxInvoiceCode = FacadeFactory.getMiddleFacade()
								.getMaxInvoiceCode(Session.getAccountId(),
										Session.getLocationId(),
										Session.getPos().getTokenCode());
					}
					_handler.sendEmptyMessage(HANDLER_MESSAGE_GET_MAX_CODE);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
				}
			}
		}.start();
	}

	/**
	 * Adds a product with its tax, its product promotion and wholesale pricing, then recomputes
	 * the invoice-level promotion. Any failure is only tracked, so the invoice may stay unchanged.
	 */
	protected void addProductToInvoice(final Product product,
									   BigDecimal quantity, BigDecimal availableQuantity) {

		try {
			BigDecimal taxPercent = GetTaxPercent(product);
			ReductionPromotion reductions = getProductPromotion(true, product.getProductId());
			// Wholesale pricing needs both a wholesale customer and the SellWholeSale parameter.
			boolean z = FacadeFactory.getMainternanceFacade()
					.isWholeSaleCustomer(accountId, locationId,
							invoice.getCustomerId())
					&& SystemParamProvider.instance().SellWholeSale;
			FacadeFactory.getMiddleFacade().addProductToInvoice(invoice,
					product, null, quantity, availableQuantity, taxPercent,
					reductions.getReductionAmount(), reductions.getReductionPercent(),
					Session.getCurrentUserPrincipal(), Session.getCurrentLocation(), z, null);
			// The invoice promotion is recomputed after every add, because it depends on the new
			// product amount.
			setInvoicePromotion(true);
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	/**
	 * The pay dialogs differ only in the method code they pass: 1 for cash, 2 for prepaid, 4 for
	 * bank card. callbackPayDone switches on the same codes to pick the completion step.
	 */
	protected void payByCash(int modePay) {
		payDialog = new PayByCashDialog(this, this, invoice, 1, modePay);
		payDialog.show();
	}

    protected void payByBankCard(int modePay) {
        payDialog = new PayByCashDialog(this, this, invoice, 4, modePay);
        payDialog.show();
    }

	protected void payByPrepaidCard(int modePay) {
		payDialog = new PayByCashDialog(this, this, invoice, 2, modePay);
		payDialog.show();
	}

	/**
	 * Records the invoice as a debit. With printing on, an online sale to a non-default customer
	 * in a loyalty category first fetches points through callGetPoint, and this method starts no
	 * new invoice in that case. Otherwise it prints the invoice as a debit and moves on to a new
	 * invoice.
	 */
	protected void payByDebit(boolean doPrint) {
		try {
			FacadeFactory.getMiddleFacade().payInvoiceDebit(invoice,
					String.valueOf(Session.getPosID()), Session.getUserName(), Session.getUserFullname());
			if (doPrint) {
				boolean isLoyalty = LoyaltyProvider.instance().isLoyaltyProgram(invoice.getCustomerCategoryId())
						&& (invoice.getCustomerId().compareTo(Session.getDefaultCustomerId()) != 0);
				if(Session.isOnline() && isLoyalty) {
					callGetPoint(invoice);
				} else {
					printInvoice(invoice, null, true);
					reloadInvoiceTemp();
					beginNewInvoice();
				}
			} else {
				reloadInvoiceTemp();
				beginNewInvoice();
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	/**
	 * Fetches loyalty points for the invoice off the main thread. The result lands in
	 * currentPoint, and the outcome is posted as the OK or the ERROR message.
	 */
	protected void callGetPoint(final IInvoice invoice) {
		new Thread() {
			public void run() {
				try {
					currentPoint = LoyaltyProvider.instance().getLoyaltyPoint(invoice);
					_handler.sendEmptyMessage(HANDLER_MESSAGE_GET_CURRENT_POINT_OK);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(HANDLER_MESSAGE_GET_CURRENT_POINT_ERROR);
				}
			}
		}.start();
	}

	/**
	 * Prints the invoice on each default printer whose task is 1. A null entry in the list stops
	 * the loop with an alert, so the printers after it are skipped. When online with LoyaltyByEzt,
	 * each printer waits for its own loyalty request before it prints.
	 */
	protected void printInvoice(Invoice invoice, PrintingPoint printingPoint,boolean isDebit) {
		listPrinter = FacadeFactory.getMiddleFacade().getListPrintersDefault();
		if (listPrinter != null) {
			for (int i = 0; i < listPrinter.size(); i++) {
				Printer printer = listPrinter.get(i);
				if(printer == null){
					createAlertDialog(R.string.printer_not_set_up);
					return;
				}

				if (invoice != null && printer.getTaskPrinter() == 1) {
					if (Session.isOnline() && SystemParamProvider.instance().LoyaltyByEzt) {
						getPointEzt(invoice, printer, printingPoint, isDebit, false);
					} else {
						taskPrintInvoice(invoice, printer, printingPoint, isDebit, false);
					}
				}
			}
		}
	}

	/**
	 * Sends one invoice to one printer. On the network path, isDebit and reprintInvoice have no
	 * effect; reprintInvoice reaches PrintInvoiceJob only.
	 */
	private void taskPrintInvoice(Invoice invoice, Printer printer, PrintingPoint printingPoint
			,boolean isDebit,boolean reprintInvoice) {
		// Printer type 3 prints over the network. Every other type goes through PrintInvoiceJob,
		// which disconnects a Bluetooth printer itself once it has printed.
		if (printer.getTypePrinter() == 3) {
			doPrintTCP(invoice, printer, printingPoint);
		} else {
			if (isDebit) {
				// A debit invoice is marked not paid before printing, so the receipt carries that
				// payment status.
				invoice.setPaymentType(DepositConsts.PAYMENT_STATUS_NOT_PAY);
			}
			PrintInvoiceJob printInvoiceJob = new PrintInvoiceJob(this, printingPoint);
			printInvoiceJob.printInvoice(invoice, false,
					0, printer, reprintInvoice);
		}
	}

	/**
	 * Left empty; payments are completed in callbackPayDone.
	 */
	@Override
	public void callbackPayByCashOk(BigDecimal cashAmount,
									BigDecimal changeAmount, Boolean print,int payMethod) {
	}

	/**
	 * Runs when a pay dialog finishes. It ends the new-invoice walkthrough, resets modePay and the
	 * return flag, logs the payment, and then completes it by method code. An unknown code, or no
	 * current invoice, does nothing further.
	 */
	@Override
	public void callbackPayDone(BigDecimal cashAmount,PrintingPoint printingPoint, BigDecimal postPayment,
								BigDecimal changeAmount, Boolean isPrinting,int payMethod) {
		try {
			walkmeNewInvoiceDone();
			// modePay returns to 0 so the next pay press takes the normal sale branch of
			// actionClickButtonPay.
			modePay = 0;
			this.isReturnInvoice = false;
			if (invoice != null) {
				writePosLog(true);
				switch (payMethod) {
					case 1:
						completePaymentCash(cashAmount,printingPoint, postPayment, changeAmount,
								isPrinting);
						break;
					case 2:
						completePaymentPrepaid(cashAmount,printingPoint, postPayment, changeAmount,
								isPrinting);
						break;
                    case 4:
                        completePayBankCard(cashAmount, printingPoint, postPayment, changeAmount,
                                isPrinting);
                        break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	/**
	 * Records a cash payment. Only when the facade result is 0 or more does it print and move on
	 * to a new invoice; a negative result leaves the invoice on screen.
	 */
	private void completePaymentCash(BigDecimal cashAmount,PrintingPoint printingPoint,
			BigDecimal postPayment, BigDecimal changeAmount, boolean isPrinting) {
		try {
			if (FacadeFactory.getMiddleFacade().payInvoiceByCash(invoice,
					cashAmount, postPayment, changeAmount,
					String.valueOf(Session.getPosID()), Session.getUserName(),
					Session.getUserFullname()) >= 0) {
				if (isPrinting) {
					// The location's phone and address are copied onto the invoice just before
					// printing so that the receipt shows them.
					invoice.setLocationPhone(Session.getLocationPhone());
					invoice.setLocationAddress(Session.getLocationAddress());
					printInvoice(invoice, printingPoint, false);
				}

				// Both branches reload the invoice strip and start a new invoice; the first one
				// also clears editingInvoiceDetail.
				if (editingInvoiceDetail) {
					reloadInvoiceTemp();
					beginNewInvoice();
					editingInvoiceDetail = false;
				} else {
					reloadInvoiceTemp();
					beginNewInvoice();
				}
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	/**
	 * Unlike the cash and prepaid paths, the bank-card path checks no facade result; it moves on
	 * to a new invoice unless the call throws.
	 */
	private void completePayBankCard(BigDecimal cardAmount, PrintingPoint printingPoint,
									   BigDecimal postPayment, BigDecimal changeAmount, boolean isPrinting) {
		try {
			FacadeFactory.getMiddleFacade().payInvoiceByBankCard(invoice, cardAmount, postPayment, changeAmount,
					String.valueOf(Session.getPosID()), Session.getUserName(),
					Session.getUserFullname());
			if (isPrinting) {
				invoice.setLocationPhone(Session.getLocationPhone());
				invoice.setLocationAddress(Session.getLocationAddress());
				printInvoice(invoice, printingPoint, false);
			}

			if (editingInvoiceDetail) {
				reloadInvoiceTemp();
				beginNewInvoice();
				editingInvoiceDetail = false;
			} else {
				reloadInvoiceTemp();
				beginNewInvoice();
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	/**
	 * Same flow as completePaymentCash for a prepaid card, gated on a facade result of 0 or more.
	 */
	private void completePaymentPrepaid(BigDecimal cardAmount,PrintingPoint printingPoint,
			BigDecimal postPayment, BigDecimal changeAmount, boolean isPrinting) {
		try {
			if (FacadeFactory.getMiddleFacade().payInvoiceByPrepaid(invoice,
					cardAmount, postPayment, changeAmount,
					String.valueOf(Session.getPosID()), Session.getUserName(),
					Session.getUserFullname()) >= 0) {
				if (isPrinting) {
					invoice.setLocationPhone(Session.getLocationPhone());
					invoice.setLocationAddress(Session.getLocationAddress());
					printInvoice(invoice, printingPoint, false);
				}

				if (editingInvoiceDetail) {
					reloadInvoiceTemp();
					beginNewInvoice();
					editingInvoiceDetail = false;
				} else {
					reloadInvoiceTemp();
					beginNewInvoice();
				}
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	/**
	 * Replaces the current invoice with a new one for the session's account, user, location, store
	 * and POS token, sets the default customer on it and redraws. checkCustomerError only shows a
	 * dialog and does not stop this method.
	 */
	protected void beginNewInvoice() {
		checkCustomerError();
		try {
			isReturnInvoice = false;
			invoice = FacadeFactory.getMiddleFacade().newInvoice(
					Session.getAccountId(), Session.getAccountNo(),
					Session.getUserId(), Session.getUserName(),
					Session.getUserFullname(), Session.getLocationId(),
					Session.getStoreId(), Session.getPos().getTokenCode());
			invoice.setCustomer(Session.getDefaultCustomer());
			displayInvoice();
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			// If the invoice cannot be created, the user must choose, with no way to cancel,
			// between running initialization again in a new task (this activity finishes) and
			// exiting.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.error_creating_new_invoice);
			builder.setMessage(R.string.would_you_like_to_try_updatedata);
			builder.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(context,
									InitializationActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
						}
					});
			builder.setNegativeButton(R.string.exit,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							optionExit();
						}
					});
			builder.setCancelable(false).show();
		}
	}

	/**
	 * Prepares NFC foreground dispatch. The pending intent reopens this same activity class with
	 * SINGLE_TOP, so a tag reaches the running instance instead of a new one.
	 */
	protected void setUpForegroundDispatchSystem() {
		mAdapter = NfcAdapter.getDefaultAdapter(this);
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		IntentFilter ndef = new IntentFilter(
				NfcAdapter.ACTION_NDEF_DISCOVERED);
		try {
			ndef.addDataType("*/*");

		} catch (IntentFilter.MalformedMimeTypeException e) {
			EzTracker.getInstance().trackException(e);
	         throw new RuntimeException("fail", e);
		}
		IntentFilter td = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
		mFilters = new IntentFilter[] { ndef, td, };

		mTechLists = new String[][] { new String[] { NfcV.class.getName(),
				NfcF.class.getName(),
				NfcA.class.getName(),
	            NfcB.class.getName() } };

	}

	/**
	 * Has no effect here; it is called after the current invoice changes.
	 */
	protected void displayInvoice() {

	}
	
	/**
	 * Creates the temp-invoice adapter on first use and attaches it to the horizontal list; later
	 * calls only search again over fromDate to toDate.
	 */
	protected void loadInvoiceTemp() {
		if (invoiceTempAdapter == null) {
			invoiceTempAdapter = new InvoiceTempAdapter(context, this);
			invoiceTempAdapter.performSearch(fromDate, toDate);
			listViewInvoiceTemp.setAdapter(invoiceTempAdapter);
		} else {
			invoiceTempAdapter.performSearch(fromDate, toDate);
		}
	}

	/**
	 * Does nothing until loadInvoiceTemp has created the adapter.
	 */
	protected void reloadInvoiceTemp() {
		if (invoiceTempAdapter != null) {
			invoiceTempAdapter.performSearch(fromDate, toDate);
			invoiceTempAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens payment. modePay 1, set by actionReturnInvoice, skips the negative-total check and the
	 * walkthrough step and opens the method dialog with mode 1. Any other mode runs both and uses
	 * mode 0. When bank, debit and prepaid are all disabled, the cash dialog opens directly.
	 */
	protected void actionClickButtonPay() {
		if (modePay == 1) {

			if (invoice == null) {

			} else {
				boolean checkingBalance = checkingBalance();
				if (!checkingBalance) {
					// An invoice with no detail lines cannot be paid.
					if (invoice.getInvoiceDetails().size() == 0) {
						createAlertDialog(R.string.no_product_or_service_selected);
						return;
					}
					if (!SystemParamProvider.instance().PayByBankEnabled
							&& !SystemParamProvider.instance().PayByDebitEnabled
							&& !SystemParamProvider.instance().PayByPrepaidEnabled) {
						payByCash(modePay);
					} else {
						PayMethodDialog payMethodeDialog = new PayMethodDialog(
								context, this, getIsDefaultCustomer(), 1);
						payMethodeDialog.show(getFragmentManager(), "");
					}
				}
			}
		} else {
			// A negative total is refused. Example: a product amount of 100 and a total of -20
			// differ by 120. A reduction of exactly 120 gives error_payment_discout; any other
			// value gives error_discount_item.
			if (invoice != null && invoice.getAmount().compareTo(BigDecimal.ZERO) < 0) {
				if (invoice.getReductionAmount().compareTo(
						invoice.getProductAmount().subtract(
								invoice.getAmount())) == 0) {
					createAlertDialog(R.string.error_payment_discout);
				} else {
					createAlertDialog(R.string.error_discount_item);
				}
			} else {
				if (invoice == null) {

				} else {
					boolean checkingBalance = checkingBalance();
					if (!checkingBalance) {
						if (invoice.getInvoiceDetails().size() == 0) {
							createAlertDialog(R.string.no_product_or_service_selected);
							return;
						}
						// Step 5 hides the walkthrough overlay, because showWalkmeNewInvoice shows
						// it only for steps 0 and 4.
						showWalkmeNewInvoice(5);
						if (!SystemParamProvider.instance().PayByBankEnabled
								&& !SystemParamProvider.instance().PayByDebitEnabled
								&& !SystemParamProvider.instance().PayByPrepaidEnabled) {
							payByCash(modePay);
						} else {
							PayMethodDialog payMethodeDialog = new PayMethodDialog(
									context, this, getIsDefaultCustomer(), 0);
							payMethodeDialog.show(getFragmentManager(), "");
						}
					}
				}
			}
		}
	}

	/**
	 * Returns false when there is no current invoice.
	 */
	protected boolean getIsDefaultCustomer() {
        return invoice != null ? invoice.getCustomerId().equals(
                Session.getDefaultCustomerId()) : false;
    }

	@Override
	public void callbackEditInvoice(Invoice invoice) {
	}

	/**
	 * Rebuilds the current invoice from a previous one. The picker closes and a progress dialog
	 * shows. A worker thread clears the details and reductions, loads the old invoice by code and
	 * adds back each product with its old quantity. The outcome is posted as GET_INVOICE_SUCCESS
	 * or GET_INVOICE_ERROR.
	 */
	@Override
	public void callbackSelectRepeatInvoice(final Invoice _invoice) {
		dialogRepeatInvoice.dismiss();
		showProgressDialog("");
		new Thread() {
			public void run() {

				try {
					invoice.setInvoiceDetails(new ArrayList<InvoiceDetail>());
					BigDecimal bigzero = new BigDecimal(0);
					invoice.setReductionAmount(bigzero);
					invoice.setReductionPercent(bigzero);
					Invoice invoiceFromServer = FacadeFactory.getMiddleFacade().getInvoiceByCode(
							accountId, locationId, _invoice.getInvoiceCode());

					if (invoiceFromServer.getInvoiceDetails() != null) {
						for (InvoiceDetail invoiceDetail : invoiceFromServer
								.getInvoiceDetails()) {
							Product product = FacadeFactory.getMainternanceFacade()
									.getProduct(Session.getAccountId(),
											Session.getLocationId(),
											invoiceDetail.getProductId());
							// Each line added back gets 1000 as its available quantity.
							addProductToInvoice(product, invoiceDetail.getQuantity(),
									new BigDecimal(1000));
						}
					}
					_handler.sendEmptyMessage(HANDLER_MESSAGE_GET_INVOICE_SUCCESS);

				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					e.printStackTrace();
					Log.e("EZ",	"get list invoice exeption: " + e.getMessage());
					_handler.sendEmptyMessage(HANDLER_MESSAGE_GET_INVOICE_ERROR);
				}
			}
		}.start();
	}

	@Override
	public void callbackLoadSucessInvoice() {
	}

	@Override
	public void callbackLoadErrorInvoice() {
	}

	/**
	 * Creates the invoice print job and the session printer that callbackFinishSession and
	 * callbackErrorPrinting use; context must be set first.
	 */
	protected void initPrinters(){
		printInvoiceJob = new PrintInvoiceJob(context,0);
		printSession = new PrintSession(context, this);
	}

	/**
	 * Receives the method picked in PayMethodDialog and stores it in payMethod. Prepaid always
	 * opens with mode 0. Debit (3) needs a printer when SellPrintInvoice is on.
	 */
	@Override
	public void callbackChooseMethod(int typeMethod, int modePay) {
		payMethod = typeMethod;
		switch (typeMethod) {
		case 1:
			payByCash(modePay);
			break;
		case 2:
			payByPrepaidCard(0);
			break;
		case 3:
			if (SystemParamProvider.instance().SellPrintInvoice) {
				if (hasPrinter()) {
					payByDebit(true);
				} else {
					createAlertDialog(R.string.printer_not_set_up);
				}
			} else {
				payByDebit(false);
			}
			break;
        case 4:
            payByBankCard(modePay);
            break;
		default:
			break;
		}
	}

	/**
	 * Returns true whenever the facade returns a list for printer task 1, even an empty one, and
	 * false only for null.
	 */
	protected boolean hasPrinter() {
		List<Printer> printer = FacadeFactory.getMiddleFacade().getPrintersDefault(1);
		if (printer != null)
			return true;
		else
			return false;
	}

	/**
	 * The session report has printed, so the app exits.
	 */
	@Override
	public void callbackFinishPrint(PosBalance posBalance) {
		optionExit();
	}

	/**
	 * The session report failed to print. Retry prints posBalanceUpdate again; cancel exits
	 * without printing it.
	 */
	@Override
	public void callbackErrorPrinting() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder
				.setTitle(R.string.finish_session)
				.setMessage(R.string.print_error_check_printer)
				.setCancelable(false)
				.setPositiveButton(R.string.try_print_again,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								printSession.printSession(posBalanceUpdate);
							}
						})
				.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						optionExit();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Closes the POS session and can print its report, choosing the print path by the type of the
	 * task-1 printer. Types 1 and 2 use PrintSession, 2 through its server path, and type 3 prints
	 * plain LAN text. Any other type only shows an alert, and the session is not finished. The
	 * balance is stored first so that a failed print can be retried.
	 */
	@Override
	public void callbackFinishSession(BigDecimal cashForFinishSession,
			boolean isPrint, PosBalance posBalanceUpdate) {
		this.posBalanceUpdate = posBalanceUpdate;
		if (isPrint) {
			// The printer is used without a null check, so a task-1 printer must exist whenever
			// isPrint is true.
			Printer printer = EzSystemUtil.getPrinter(1);
			if (printer.getTypePrinter() == 1) {
				FacadeFactory.getMiddleFacade()
						.finishSession(accountId, locationId,
								String.valueOf(Session.getPosID()), BigDecimal.ZERO,
								true,posBalanceUpdate);
				printSession.printSession(posBalanceUpdate);
			} else if (printer.getTypePrinter() == 3) {
				FacadeFactory.getMiddleFacade()
						.finishSession(accountId, locationId,
								String.valueOf(Session.getPosID()), BigDecimal.ZERO,
								true,posBalanceUpdate);
                PrintTCPPlain printPlain = new PrintTCPPlain(this, this,true);
                printPlain.doPrintSession(posBalanceUpdate);
			} else if (printer.getTypePrinter() == 2) {
				FacadeFactory.getMiddleFacade()
						.finishSession(accountId, locationId,
								String.valueOf(Session.getPosID()), BigDecimal.ZERO,
								true,posBalanceUpdate);
				printSession.printSessionServer(posBalanceUpdate, printer);
			} else {
				createAlertDialog(R.string.error_support_print);
			}
		} else {
            // Without printing, the session is finished and the app exits at once.
            FacadeFactory.getMiddleFacade()
                    .finishSession(accountId, locationId,
                            String.valueOf(Session.getPosID()), BigDecimal.ZERO,
                            true, posBalanceUpdate);
			optionExit();
		}
	}

	@Override
	public void callbackPrintTCPSussess() {
	}

	@Override
	public void callbackErrorTCPConnect() {
	}

	@Override
	public void callbackErrorTCPPrinting() {
	}

	@Override
	public void callbackEditInvoiceTemp(Invoice invoice) {

	}

	/**
	 * Parks the current invoice for later. It is refused when the total is negative or there are
	 * no lines; otherwise it is paused, the strip reloads and a new invoice starts.
	 */
	protected void actionPauseInvoice() {
		if (invoice != null && invoice.getAmount().compareTo(BigDecimal.ZERO) < 0) {
			createAlertDialog(R.string.error_payment_discout);
		} else {
			if (invoice == null) {

			} else {
				if (invoice.getInvoiceDetails().size() == 0) {
					createAlertDialog(R.string.no_product_or_service_selected);
					return;
				}
				FacadeFactory.getMiddleFacade().pauseInvoice(invoice);
				if (editingInvoiceDetail) {
					reloadInvoiceTemp();
					beginNewInvoice();
					editingInvoiceDetail = false;
				} else {
					reloadInvoiceTemp();
					beginNewInvoice();
				}

			}
		}
	}

	/**
	 * Asks before deleting. Only Yes calls deleteInvoice, and touching outside the dialog cancels
	 * it.
	 */
	protected void createDialogDeleteInvoice() {
		new DialogConfirmAlert(this)
				.setTitle(R.string.dialog_title_confirm)
				.setMessage(R.string.delete_disp_status_invoice)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								deleteInvoice();
							}
						}).setNegativeButton(R.string.no, null)
				.setCancelableOnTouchOutside(true).show();
	}

	/**
	 * Deletes the current invoice and replaces it with a new one; on failure the invoice stays as
	 * it was.
	 */
	protected void deleteInvoice() {
		try {
			FacadeFactory.getMiddleFacade().deleteInvoice(invoice);
			reloadInvoiceTemp();
			beginNewInvoice();
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	/**
	 * Stores a new display status on the given invoice and reloads the strip. A new invoice starts
	 * only when createNewInvoice is true.
	 */
	protected void refreshInvoice(Invoice invoice, String dispStatus, boolean createNewInvoice) {
		try {
			FacadeFactory.getMiddleFacade().updateDispStatusInvoice(invoice, dispStatus);
			reloadInvoiceTemp();
			if (createNewInvoice) {
				beginNewInvoice();
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	/**
	 * Even after the user acknowledges that an invoice waiting for sync cannot be deleted, the
	 * screen moves on to a new invoice.
	 */
	protected void createDialogNotPermessionDeleteInvoice() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.title_dialog_notification);
		alert.setMessage(R.string.not_permession_delete_invoice_watting_sync);

		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				reloadInvoiceTemp();
				beginNewInvoice();
			}
		});
		alert.show();
	}

	/**
	 * Edits the invoice note in a plain dialog. getDescription must be non-null here, because its
	 * length places the cursor at the end of the text. OK saves the text, and both buttons hide
	 * the keyboard.
	 */
	protected void createDialogNoteInvoice() {
		// Set an EditText view to get user input
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.note);
		alert.setMessage(R.string.note_message);

		final EditText input = new EditText(this);
		input.setText(invoice.getDescription());
		input.setSelection(invoice.getDescription().length());
		alert.setView(input);

		alert.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Editable value = input.getText();
						if (value != null) {
							invoice.setDescription(value.toString());
							closeKeyboard();
						}
					}
				});

		alert.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						closeKeyboard();
					}
				});
		alert.show();
	}

	/**
	 * Returns how much of the line's product may be sold. When checkShellNegative allows it, a
	 * fixed 1000000 is used; that check takes the sell-negative and check-balance parameters and
	 * the online state. Otherwise the store balance is read.
	 */
	protected BigDecimal getAvailableQuantityProduct(InvoiceDetail invoiceDetail) throws Exception {
		BigDecimal availableQuantity;
		boolean isShellNegative = SystemParamProvider.instance().InventorySellNegative;
		boolean isCheckProductBalance = SystemParamProvider.instance().CheckProductBalance;
		if (FacadeFactory.getMiddleFacade().checkShellNegative(invoiceDetail,
				isShellNegative, isOnline, isCheckProductBalance)) {
			availableQuantity = new BigDecimal(1000000);
		} else {
			availableQuantity = FacadeFactory.getMiddleFacade()
					.getProductBalance(accountId, locationId,
							Session.getStoreId(), invoiceDetail.getProductId());
		}
		return availableQuantity;
	}

	/**
	 * Prints on demand, like printInvoice, with four differences. It has no printing point, never
	 * prints as a debit and passes reprintInvoice through. It also tracks the print and alerts
	 * when there is no default printer list.
	 */
	protected void accessPrintInvoice(Invoice invoice, boolean reprintInvoice) {
		ezTracker.trackEvent("buttonPrint", this.getClass().getSimpleName(),
				"In Ho\u0301a \u0111\u01a1n");
		listPrinter = FacadeFactory.getMiddleFacade().getListPrintersDefault();
		if (listPrinter != null) {
			for (int i = 0; i < listPrinter.size(); i++) {
				Printer printer = listPrinter.get(i);
				if(printer == null){
					createAlertDialog(R.string.printer_not_set_up);
					return;
				}
				if (invoice != null && printer.getTaskPrinter() == 1) {
					ezTracker.trackSegment("PrintInvoice", false);
					if (Session.isOnline() && SystemParamProvider.instance().LoyaltyByEzt) {
						getPointEzt(invoice, printer, null, false, reprintInvoice);
					} else {
						taskPrintInvoice(invoice, printer, null,
								false,reprintInvoice);
					}
				}
			}
		} else {
			createAlertDialog(R.string.printer_not_set_up);
		}
	}

	/**
	 * Turns the current invoice into a return invoice; an invoice paid partly by points cannot be
	 * returned. modePay 1 sends the next pay press through the return branch of
	 * actionClickButtonPay.
	 */
	protected void actionReturnInvoice() {
        if (invoice.getPaymentByPoint().compareTo(BigDecimal.ZERO) != 0) {
            createAlertDialog(R.string.Message_Invoice_Not_Return_With_Point);
        } else {
            invoice = FacadeFactory.getMiddleFacade().CreateInvoiceFromInvoice(
                    invoice, Session.getAccountId(), Session.getAccountNo(),
                    Session.getUserId(), Session.getUserName(),
                    Session.getUserFullname(), Session.getLocationId(),
                    Session.getStoreId(), Session.getPos().getTokenCode());
            isReturnInvoice = true;
            modePay = 1;
            displayInvoice();
        }
	}

	/**
	 * Handles the action-bar items. Finishing the session works only when the StartSession
	 * parameter is on, and ids not listed here go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_finish_session:
			if (SystemParamProvider.instance().StartSession)
				optionFinishSession();
			break;
		case R.id.menu_item_exit:
			optionExit();
			break;

		case R.id.menu_item_gestion_store:
			optionGotoBO();
			break;

		case R.id.menu_item_options_modify: {
			Intent i = new Intent(this, OptionsEditActivity.class);
			i.putExtra("pos_type", true);
			startActivity(i);
			break;
		}
		case R.id.menu_item_setting:
			this.optionSetting();
			break;
		case R.id.menu_item_status:
			optionStatistics();
			break;

		case R.id.menu_item_synchronize_data:
			optionSynchronizeData();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	protected void initMenuItems() {
	}
	
	/**
	 * Builds the side menu from listMenuHeader. Each click looks up the ItemMenu at the clicked
	 * position and dispatches its id.
	 */
	protected void initMenu() {
		try {
			this.expListView = (ListView) this.findViewById(R.id.lvExp);
			listAdapter = new MenuListAdapter(this, listMenuHeader);
			expListView.setAdapter(listAdapter);

		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}

		expListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                ItemMenu menu = listMenuHeader.get(position);
                handleMenuSelection(menu.getItemMenuId());
            }
		});
	}
	
	/**
	 * Closes the slide menu, then runs the action for the id; it always reports the event as
	 * handled.
	 */
	protected boolean handleMenuSelection(int menuId) {

		mSlideMenu.close(true);
		switch (menuId) {

			case MENU_REORDER:
				optionRepeatInvoice();
				break;
	
			case MENU_SYNCHRONIZE_DEVICE:
				optionSynchronizeDevice();
				break;
	
			case MENU_SYNCHRONIZE_DATA:
				optionSynchronizeData();
				break;
	
			case MENU_MANAGE_STORE:
				optionGotoBO();
				break;
	
			case MENU_EDIT_LAYOUT_MENU:
				optionEditLayoutMenu();
				break;
	
			case MENU_FINISH_SESSION:
				if (SystemParamProvider.instance().StartSession)
					optionFinishSession();
				break;

			case MENU_ORDER_NOT_SYNCHRONIZED:
				optionOrderNotSynchronized();
				break;
	
			case MENU_STATISTICS:
				optionStatistics();
				break;
	
			case MENU_SETTINGS:
				this.optionSetting();
				break;
	
			case MENU_EXIT:
				optionExit();
				break;
	
			case MENU_SEARCH_INVOICES:
				optionSearchInvoice();
				break;

			case MENU_SUPPORT:
				optionSupport();
				break;

			case MENU_SALE_TUTORIAL:
				optionSaleTutorial();
				break;

			case MENU_BOOKING:
				optionBooking();
				break;

		default:
				break;
		}

		return true;
	}

	protected void optionSearchInvoice() {
	}

	protected void optionEditLayoutMenu() {
		Intent i = new Intent(this, OptionsEditActivity.class);
		i.putExtra("pos_type", true);
		startActivity(i);
	}

	/**
	 * Opens the repeat-invoice picker for the current invoice's customer; the choice comes back
	 * through callbackSelectRepeatInvoice.
	 */
	protected void optionRepeatInvoice() {
		dialogRepeatInvoice = new DialogRepeatInvoice(this, this,
				invoice.getCustomerId());
		dialogRepeatInvoice.show();
	}

	private void optionSetting() {
		EzApplication.instance.gotoActivitySetting();
	}

	/**
	 * The back-office URL is fetched on a worker thread, and the view intent is started from that
	 * same thread.
	 */
	private void optionGotoBO() {
		new Thread() {
			public void run() {
				try {
					String url = FacadeFactory.getMiddleFacade()
							.accessGestionStore("4", "1",
									Session.getAccountNo(),
									Session.getUserName());
					accessBackOffice(url);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
				}
			}
		}.start();
	}

	private void optionFinishSession() {
		DialogFinishSession finishSession = new DialogFinishSession(this,this);
		finishSession.show();
	}
	
	protected void optionOrderNotSynchronized() {
		DialogOrdersNotSynchorized dialog = new DialogOrdersNotSynchorized(this);
		dialog.show();
	}

	/**
	 * Shows statistics with the app's version name, or with an empty string when the package info
	 * cannot be read.
	 */
	protected void optionStatistics() {
		String version = "";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
		DialogStatistics dialogStatistics = new DialogStatistics(this, accountId, locationId,
				version);
		dialogStatistics.show();
	}

	private void optionSaleTutorial() {
		showGettingStarted(false);
	}

	protected void optionSupport() {
		DialogNoteSupport dialogNoteSupport = new DialogNoteSupport(this);
		dialogNoteSupport.show();
	}

	protected void optionSynchronizeDevice() {

	}

	/**
	 * Resynchronizes data unless TaskManager reports a sync already running. On a worker thread it
	 * resets transactions, then syncs data and system parameters. It then sets up the print
	 * template, promotion and loyalty providers again. Success is posted only when both syncs
	 * return true.
	 */
	private void optionSynchronizeData() {
        if (TaskManager.getInstance().getIsSynchronizingData()) {
            createAlertDialog(R.string.data_is_synchronizing_please_wait);
        } else {
			showProgressDialog(getResources().getString(R.string.synchronizing_data));
            new Thread() {
                public void run() {
                    Boolean sucessUpdateData = false;
					Boolean sucessSystemParam = false;
                    try {
						ResetTransaction();
                        sucessUpdateData = new SynchronizeDataInit().doSynchronize(getBaseContext());
						sucessSystemParam = new TaskSystemParam().doSynchronize(getBaseContext());
						PrintTemplateProvider.instance().initialize();
						PromotionProvider.instance().initialize();
						LoyaltyProvider.instance().initialize();
                    } catch (Exception e) {
                        EzTracker.getInstance().trackException(e);
                        _handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_SYNCHRONIZE_ERROR);
                        e.printStackTrace();
                    }
					if (sucessUpdateData && sucessSystemParam) {
						_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_SYNCHRONIZE_SUCCESS);
					} else {
						_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_SYNCHRONIZE_ERROR);
					}
                }
            }.start();
		}
	}

	/**
	 * When no default customer is loaded, this offers a data update or exit in a dialog that
	 * cannot be cancelled.
	 */
	protected void checkCustomerError() {
		if (Session.getDefaultCustomer() == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.data_update_error);
			builder.setMessage(R.string.would_you_like_to_try_updatedata);
			builder.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							doSyncCustomerError();
						}
					});
			builder.setNegativeButton(R.string.exit,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							optionExit();
						}
					});
			builder.setCancelable(false).show();
		}
	}

	/**
	 * Reloads customers on a worker thread, keeping a progress dialog that is already on screen.
	 * On success the default customer is read again before the success message is posted.
	 */
	private void doSyncCustomerError() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, "",
					getResources().getString(R.string.synchronizing_data), true);
		}
		new Thread() {

			public void run() {
				Boolean sucessUpdateData = false;
				try {
					sucessUpdateData = new SynchronizeDataInit()
							.doSyncCustomer(getBaseContext());
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
				}
				if (sucessUpdateData) {
					initDefautCustomer();
					_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_SYNCHRONIZE_SUCCESS);
				} else {
					// A failed customer sync asks the user again through the same dialog, on the
					// main thread.
					runOnUiThread(new Runnable() {
						public void run() {
							checkCustomerError();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Opens the given URL with an ACTION_VIEW intent.
	 */
	protected void accessBackOffice(String urlStore) {
		Uri uri = Uri.parse(urlStore);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Opens the editor for the line at position, with the flags choosing which field can be
	 * edited. It is allowed when the user has edit rights or the invoice is being paid, and not
	 * while a balance check runs.
	 */
	protected void editDetail(int position, boolean isEditNote, boolean isEditQuantity,
								 boolean isEditAmount, boolean isEditRedution){
		if (checkEditInvoiceRight() || isCurrentInvoicePaying()) {
			boolean checkingBalance = checkingBalance();
			if (!checkingBalance) {
				InvoiceDetail detail = (InvoiceDetail) invoice.getInvoiceDetails().get(position);
				FragmentManager fragmentManager = getFragmentManager();
				EditInvoiceDetailDialog dialog = new EditInvoiceDetailDialog(this, detail, this, isEditNote, isEditQuantity,
						isEditAmount, isEditRedution);
				dialog.show(fragmentManager, "dialog");
			}
		}
	}

	/**
	 * True only for an invoice whose display status equals STATUS_PAYING.
	 */
	protected boolean isCurrentInvoicePaying() {
		return (invoice != null && invoice.getDispStatus() != null && invoice.getDispStatus().equals(DepositConsts.STATUS_PAYING));
	}

	/**
	 * Applies an edited line on a worker thread. The new price is saved first; the quantity is
	 * then applied only if the available quantity covers it. Example: 3 available against 5
	 * requested posts CANT_NOT_CHANGE_QUANTITY, and the new price stays saved.
	 */
	@Override
	public void callbackEditDetailOk(final InvoiceDetail invoiceDetail,
									 final BigDecimal quantity, BigDecimal reduction,
									 final BigDecimal productPrice,
									 final String description) {
		new Thread() {
			public void run() {
				try {
					// Raised before any facade call, so checkingBalance blocks other actions until
					// the finally block runs, the early return in the catch included.
					doCheckingBalance = true;
					// save product price
					FacadeFactory.getMiddleFacade().updateInvoiceDetailProductPrice(
							invoice, invoiceDetail, productPrice, Session.getCurrentUserPrincipal(),
							Session.getCurrentLocation());
					BigDecimal availableQuantity = getAvailableQuantityProduct(invoiceDetail);
					if (availableQuantity.compareTo(quantity) >= 0) {
						FacadeFactory.getMiddleFacade().updateInvoiceDetailQuantity(
								invoice, invoiceDetail, quantity, description,
								Session.getCurrentUserPrincipal(), Session.getCurrentLocation());
						setInvoicePromotion(true);
						_handler.sendEmptyMessage(HANDLER_MESSAGE_SUCCESS_CHANGE_QUANTITY);
					} else {
						_handler.sendEmptyMessage(HANDLER_MESSAGE_CANT_NOT_CHANGE_QUANTITY);
					}
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					return;
				} finally {
					doCheckingBalance = false;
				}
			}
		}.start();
	}

	@Override
	public void callbackEditDetailCancel() {

	}

	/**
	 * Takes the invoice from the reduction dialog as the current one and recomputes its amounts
	 * before redrawing.
	 */
	@Override
	public void callbackEditInvoiceReduction(Invoice invoiceUpdate) {
		invoice = invoiceUpdate;
		FacadeFactory.getMiddleFacade().calculateInvoiceAmounts(invoice);
		displayInvoice();
	}

	/**
	 * Each detail-list callback opens editDetail with exactly one field enabled.
	 */
	@Override
	public void callbackOnClickRedutionInvoiceDetail(int position) {
		editDetail(position, false, false, false, true);
	}

	@Override
	public void callbackOnClickQuantityInvoiceDetail(int position) {
		editDetail(position, false, true, false, false);
	}
	
	@Override
	public void callbackOnclickEditNote(int position, boolean isEditNote) {
		editDetail(position, isEditNote, false, false, false);
	}
	
	@Override
	public void callbackDeleteInvoiceDetail(int position) {
	}

	@Override
	public void callbackOnClickAmountInvoiceDetail(int position) {
		editDetail(position, false, false, true, false);
	}

	/**
	 * Dims the status bar again each time the window gains or loses focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		dimStatusBar();
	}

	/**
	 * Appends a line with the invoice code and formatted total to the POS log. payDone picks the
	 * message prefix, and only the after-payment line ends with a newline. Failures are only
	 * logged.
	 */
	private void writePosLog(boolean payDone) {
		try {
			if (payDone) {
				String message = String.format("%s: %s - %s\n", "Thanh toan xong", invoice.getInvoiceCode(), FormatUtil.bigDecimalToFormatString(invoice.getAmount()));
				PosLogger.writeLog(message);
			} else {
				String message = String.format("%s: %s - %s", "Truoc khi goi dialog thanh toan", invoice.getInvoiceCode(), FormatUtil.bigDecimalToFormatString(invoice.getAmount()));
				PosLogger.writeLog(message);
			}
		} catch (Exception e) {
			Log.e("", e.toString());
		}
	}

	/**
	 * Opens the product dialog. For a new product (null) it first moves the product walkthrough to
	 * step 2, which hides its overlay.
	 */
	protected void showDialogAddProduct(Product product) {
		if (product == null) {
			showWalkmeNewProduct(2);
		}
		DialogAddProduct dialogAddProduct = new DialogAddProduct(this, this, product);
		dialogAddProduct.show(getFragmentManager(), "");
	}

	@Override
	public void addProductSuccess(BigInteger categoryId) {
		walkmeNewProductDone();
	}

	@Override
	public void editProductSuccess() {
	}

	/**
	 * Opens the customer dialog in edit mode when a customer is given.
	 */
	protected void showDialogAddCustomer(Customer customer) {
		DialogAddCustomer dialogAddCustomer = new DialogAddCustomer(this, this,
				customer, customer != null);
		dialogAddCustomer.show(getFragmentManager(), "");
	}

	@Override
	public void addCustomerSuccess() {
	}

	@Override
	public void editCustomerSuccess(Customer customer) {
	}

	/**
	 * At startup the getting-started screen opens only if some walkthrough is not done; from the
	 * menu it always opens.
	 */
	protected void showGettingStarted(boolean startup) {
		if (!startup || !Session.allWalkmeDone()) {
			Intent i = new Intent(this, GettingStartedActivity.class);
			startActivityForResult(i, GETTING_STARTED_REQUEST_CODE);
		}
	}

	/**
	 * Handles results from the getting-started screen. 1 starts the new-invoice walkthrough, 2 the
	 * new-product one and 3 the report one, each dropping the others. 4 ends the walkthrough that
	 * is active.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (GETTING_STARTED_REQUEST_CODE == requestCode
				&& Activity.RESULT_OK == resultCode) {
			int returnValue = data.getIntExtra("result", 0);
			switch (returnValue) {

			case 1:
				ignoreWalkmeNewProduct();
				updateWalkmeMode(true);
				showWalkmeNewInvoice(0);
				break;

			case 2:
				ignoreWalkmeNewInvoice();
				updateWalkmeMode(false);
				showWalkmeNewProduct(0);
				break;

			case 3:
				ignoreWalkmeNewInvoice();
				ignoreWalkmeNewProduct();
				updateWalkmeMode(false);
				showWalkmeViewReport(0);
				break;

			case 4:
				ignoreWalkmeMain();
				break;
			}
		}
	}

	/**
	 * Acts only while the new-invoice walkthrough is on. Step 0 loads product details and shows
	 * the add hint, step 4 shows the pay hint, and any other step hides the overlay.
	 */
	protected void showWalkmeNewInvoice(int step) {
		if (Session.isWalkmeNewInvoice()) {
			switch (step) {
			case 0:
				loadDetailProduct();
				layoutWalkme.setVisibility(View.VISIBLE);
				tvIntro.setText(R.string.walkme_step_add_to_invoice);
				break;

			case 4:
				layoutWalkme.setVisibility(View.VISIBLE);
				tvIntro.setText(R.string.walkme_step_button_pay);
				break;

			default:
				layoutWalkme.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Step 0 shows the invoice view with the report hint; any other step hides the overlay.
	 */
	protected void showWalkmeViewReport(int step) {
		if (Session.isWalkmeViewReport()) {
			switch (step) {
			case 0:
				displayInvoiceView();
				layoutWalkme.setVisibility(View.VISIBLE);
				tvIntro.setText(R.string.walkme_step_view_report);
				break;

			default:
				layoutWalkme.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Step 0 shows the last product view with the header hint and step 1 the add-new hint; any
	 * other step hides the overlay.
	 */
	protected void showWalkmeNewProduct(int step) {
		if (Session.isWalkmeNewProduct()) {
			switch (step) {
			case 0:
				displayLastProductView();
				layoutWalkme.setVisibility(View.VISIBLE);
				tvIntro.setText(R.string.walkme_step_select_product_header);
				break;

			case 1:
				layoutWalkme.setVisibility(View.VISIBLE);
				tvIntro.setText(R.string.walkme_step_press_add_new_product);
				break;

			default:
				layoutWalkme.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Closing the method dialog or the pay dialog returns the walkthrough to the pay-button hint.
	 */
	@Override
	public void callbackCloseMethod() {
		showWalkmeNewInvoice(4);
	}

	@Override
	public void closePayDialog() {
		showWalkmeNewInvoice(4);
	}

	/**
	 * Runs after a payment. It tracks the SELL journey once, guarded by a session flag, and tags
	 * the invoice with the walkthrough action when that mode is on. It then hides and ends the
	 * new-invoice walkthrough.
	 */
	protected void walkmeNewInvoiceDone() {
		if (!Session.isTrackNewInvoiceDone()) {
			Session.setTrackNewInvoiceDone(true);
			trackJourney("SELL");
		}

		if (Session.isWalkmeInvoiceMode()) {
			if (invoice != null) {
				((Invoice) invoice).setAction("Walkme");
			}
		}

		showWalkmeNewInvoice(6);
		Session.setWalkmeNewInvoice(false);

		updateWalkmeMode(false);
	}

	/**
	 * Same for a created product, tracking CREATE_PRODUCT only once.
	 */
	private void walkmeNewProductDone() {
		if (!Session.isTrackNewProductDone()) {
			Session.setTrackNewProductDone(true);
			trackJourney("CREATE_PRODUCT");
		}

		showWalkmeNewProduct(3);
		Session.setWalkmeNewProduct(false);
	}

	/**
	 * Saves an account journey record on the calling thread, then syncs it on a worker thread; if
	 * the save fails it is tracked and the sync still runs.
	 */
	protected void trackJourney(String action) {
		final AccountJourney accountJourney = new AccountJourney();
		accountJourney.setAccountId(Session.getAccountId());
		accountJourney.setAccountNo(Session.getAccountNo());
		accountJourney.setLocationId(Session.getLocationId());
		accountJourney.setStepFlow("1");
		accountJourney.setAction(action);

		try {
			FacadeFactory.getMainternanceFacade().saveJourney(accountJourney);
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}

		new Thread() {
			public void run() {
				try {
					FacadeFactory.getMainternanceFacade().syncJourney(
							accountJourney);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
				}
			}
		}.start();
	}

	@Override
	public void ignoreWalkmeMethodDialog() {
		ignoreWalkmeNewInvoice();
	}

	@Override
	public void ignoreWalkmePayDialog() {
		ignoreWalkmeNewInvoice();
	}

	@Override
	public void callbackCloseProduct() {
		showWalkmeNewProduct(1);
	}

	@Override
	public void ignoreWalkmeProductDialog() {
		ignoreWalkmeNewProduct();
	}

	/**
	 * Each ignore helper hides its overlay with a step that has no case of its own, then clears
	 * the session flag.
	 */
	protected void ignoreWalkmeNewInvoice() {
		showWalkmeNewInvoice(7);
		Session.setWalkmeNewInvoice(false);
	}

	protected void ignoreWalkmeViewReport() {
		showWalkmeViewReport(2);
		Session.setWalkmeViewReport(false);
	}

	protected void ignoreWalkmeNewProduct() {
		showWalkmeNewProduct(4);
		Session.setWalkmeNewProduct(false);
	}

	protected void displayInvoiceView() {

	}

	protected void displayLastProductView() {

	}

	protected void loadDetailProduct() {

	}

	protected void handleProductHeader() {
		showWalkmeNewProduct(1);
	}

	protected void optionBooking(){
		
	}

	/**
	 * Reloads the default customer into the session; on failure the session keeps its previous
	 * value.
	 */
	protected void initDefautCustomer() {
		try {
			Customer defaultCustomer = FacadeFactory.getMainternanceFacade()
					.getDefaultCustomer(Session.getAccountId(),
							Session.getLocationId());
			Session.setDefaultCustomer(defaultCustomer);
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	/**
	 * Applies the invoice-level promotion to the invoice or the order and recomputes its totals;
	 * when no promotion applies, nothing changes.
	 */
	protected void setInvoicePromotion(boolean isInvoice) {
		ReductionPromotion reductions = getInvoicePromotion(isInvoice);
		if (reductions != null) {
			if (isInvoice) {
				invoice.setReductionAmount(reductions.getReductionAmount());
				invoice.setReductionPercent(reductions.getReductionPercent());
				FacadeFactory.getMiddleFacade().calculateInvoiceAmounts(invoice);
			} else {
				order.setReductionAmount(reductions.getReductionAmount());
				order.setReductionPercent(reductions.getReductionPercent());
				FacadeFactory.getMiddleFacade().calculateInvoiceAmounts(order);
			}
		}
	}

	/**
	 * An invoice qualifies when it exists, is not saved and has no reference code containing "BL".
	 * An order qualifies when present, and its check-in date is passed along. Otherwise this
	 * returns null.
	 */
	private ReductionPromotion getInvoicePromotion(boolean isInvoice) {
		ReductionPromotion promotion = null;
		if (isInvoice) {
			if (invoice != null && !DepositConsts.STATUS_SAVED.equals(invoice.getDispStatus()) && (invoice.getRefTransactionCode() == null
					|| !invoice.getRefTransactionCode().contains("BL"))) {
				promotion = PromotionProvider.instance().getInvoicePromotion(
						invoice.getProductAmount(), null, invoice.getCustomerCategoryId());
			}
		} else {
			if (order != null) {
				promotion = PromotionProvider.instance().getInvoicePromotion(
						order.getProductAmount(), order.getCheckinDate(), order.getCustomerCategoryId());
			}
		}
		return promotion;
	}

	/**
	 * Uses the same eligibility as getInvoicePromotion, but returns an empty ReductionPromotion
	 * instead of null when the invoice or order does not qualify.
	 */
	protected ReductionPromotion getProductPromotion(boolean isInvoice, BigInteger productId) {
		return (isInvoice) ? ((invoice != null && !DepositConsts.STATUS_SAVED.equals(invoice.getDispStatus())
				&& (invoice.getRefTransactionCode() == null || !invoice.getRefTransactionCode().contains("BL"))) ?
				PromotionProvider.instance().getProductPromotion(productId, invoice.getCustomerCategoryId())
				: new ReductionPromotion()) : (order == null) ? new ReductionPromotion()
				: PromotionProvider.instance().getProductPromotion(productId, order.getCustomerCategoryId());
	}

	/**
	 * A saved invoice keeps its customer; otherwise the customer is set and the promotions are
	 * checked again.
	 */
	protected void setInvoiceCustomer(Customer customer) {
		if (!DepositConsts.STATUS_SAVED.equals(invoice.getDispStatus())) {
			FacadeFactory.getMiddleFacade().setInvoiceCustomer(invoice, customer);
			checkPromotionCustomer(true);
		}
	}

	protected void setOrderCustomer(Customer customer) {
		FacadeFactory.getMiddleFacade().setOrderCustomer(order, customer);
		checkPromotionCustomer(false);
	}

	/**
	 * Compares the promotions the new customer would get with those already applied, first per
	 * line and then at invoice level. Any difference asks the user. BigDecimal.equals also
	 * compares scale, so 5.0 against 5.00 counts as a change.
	 */
	private void checkPromotionCustomer(boolean isInvoice) {
		IInvoice iInvoice;
		boolean change = false;
		if (isInvoice) {
			iInvoice = invoice;
		} else {
			iInvoice = order;
		}
		List<IInvoiceDetail> listDetail = iInvoice.getDetails();
		for (IInvoiceDetail detail : listDetail) {
			ReductionPromotion reduction = getProductPromotion(isInvoice, detail.getProductId());
			if (!reduction.getReductionAmount().equals(detail.getReductionPrice())
					|| !reduction.getReductionPercent().equals(detail.getReductionPercent())) {
				change = true;
				break;
			}
		}

		if (!change) {
			ReductionPromotion reductions = getInvoicePromotion(isInvoice);
			if (reductions != null) {
				if (reductions.getReductionAmount().equals(iInvoice.getReductionAmount())
						&& reductions.getReductionPercent().equals(iInvoice.getReductionPercent())) {
					change = false;
				} else {
					change = true;
				}
			} else {
				// Example: with no invoice promotion but a stored reduction of 10, the old
				// discount would be removed, so the dialog appears.
				if (BigDecimal.ZERO.equals(iInvoice.getReductionAmount())
						&& BigDecimal.ZERO.equals(iInvoice.getReductionPercent())) {
					change = false;
				} else {
					change = true;
				}
			}
		}

		if (change) {
			createPromotionDialog(isInvoice);
		}
	}

	/**
	 * Writes each line's product promotion and recomputes the totals. It then sets the
	 * invoice-level promotion from the recomputed product amount and recomputes again; the first
	 * recomputation is needed because the invoice promotion depends on its result.
	 */
	private void applyPromotionDetail(boolean isInvoice) {
		if (isInvoice) {
			for (IInvoiceDetail detail : invoice.getDetails()) {
				ReductionPromotion reduction = getProductPromotion(isInvoice, detail.getProductId());
				detail.setReductionPrice(reduction.getReductionAmount());
				detail.setReductionPercent(reduction.getReductionPercent());
			}
			FacadeFactory.getMiddleFacade().calculateInvoiceAmounts(invoice);// cap nhat tong tien

			ReductionPromotion reductions = getInvoicePromotion(isInvoice);
			// With no promotion, both invoice reductions are reset to zero instead of keeping the
			// previous ones.
			if (reductions == null) {
				invoice.setReductionAmount(BigDecimal.ZERO);
				invoice.setReductionPercent(BigDecimal.ZERO);
			} else {
				invoice.setReductionAmount(reductions.getReductionAmount());
				invoice.setReductionPercent(reductions.getReductionPercent());
			}
			FacadeFactory.getMiddleFacade().calculateInvoiceAmounts(invoice);
			updateInvoiceInfo();
		} else {
			for (IInvoiceDetail detail : order.getDetails()) {
				ReductionPromotion reduction = getProductPromotion(isInvoice, detail.getProductId());
				detail.setReductionPrice(reduction.getReductionAmount());
				detail.setReductionPercent(reduction.getReductionPercent());
			}
			FacadeFactory.getMiddleFacade().calculateInvoiceAmounts(order);

			ReductionPromotion reductions = getInvoicePromotion(isInvoice);
			if (reductions == null) {
				order.setReductionAmount(BigDecimal.ZERO);
				order.setReductionPercent(BigDecimal.ZERO);
			} else {
				order.setReductionAmount(reductions.getReductionAmount());
				order.setReductionPercent(reductions.getReductionPercent());
			}
			FacadeFactory.getMiddleFacade().calculateInvoiceAmounts(order);
			updateOrderInfo();
		}
	}

	/**
	 * Called after promotions are applied to an invoice or an order; they have no effect here.
	 */
	protected void updateInvoiceInfo() {
	}

	protected void updateOrderInfo() {
	}

	/**
	 * The confirmation cannot be dismissed by touching outside it; No keeps the current
	 * reductions.
	 */
	private void createPromotionDialog(final boolean isInvoice) {
		new DialogConfirmAlert(this)
				.setTitle(R.string.dialog_title_confirm)
				.setMessage(R.string.confirm_invoice_apply_promotion)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
												 int i) {
								applyPromotionDetail(isInvoice);
							}
						}).setNegativeButton(R.string.no, null)
				.setCancelableOnTouchOutside(false).show();
	}

	/**
	 * Offers to retry the loyalty request; Yes starts a new GetPointEzt with the same arguments.
	 * Errors while showing the dialog are only printed.
	 */
	private void createDialogErrorGetPointEzt(final Invoice invoice, final Printer printer,
											  final  PrintingPoint printingPoint,final boolean isDebit, final boolean reprintInvoice) {
		try{
			new DialogConfirmAlert(context)
					.setTitle(R.string.dialog_title_info)
					.setMessage(R.string.error_get_loyalty_customer)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,
													int i) {
									getPointEzt(invoice, printer, printingPoint, isDebit, reprintInvoice);
								}
							})
					.setNegativeButton(R.string.no, null)
					.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Fetches a loyalty transaction code for the invoice off the main thread. It holds the
	 * activity through a WeakReference so a finished activity can be collected, and keeps the
	 * other arguments for onPostExecute.
	 */
	private static class GetPointEzt extends AsyncTask<Void,Void,LoyaltyEztResponse> {
		private WeakReference<BasePosActivity> activityReference;

		private Invoice invoiceReference;
		private PrintingPoint printingPointReference;
		private Printer printerReference;
		private boolean isDebitReference;
		private boolean reprintInvoiceReference;

		GetPointEzt(BasePosActivity activity, Invoice invoice,Printer printer, PrintingPoint printingPoint,
					boolean isDebit, boolean reprintInvoice) {
			activityReference = new WeakReference<>(activity);
			invoiceReference = invoice;
			printingPointReference = printingPoint;
			printerReference = printer;
			isDebitReference = isDebit;
			reprintInvoiceReference = reprintInvoice;
		}

		@Override
		protected LoyaltyEztResponse doInBackground(Void... params) {
			LoyaltyEztResponse loyaltyEzt = null;
			try {
				// Only the invoice amount and id are sent. Any exception leaves the result null,
				// which processResultLoyaltyEzt treats as an error.
				LoyaltyEztInvoice loyaltyInvoice = new LoyaltyEztInvoice();
				loyaltyInvoice.setAmount(invoiceReference.getAmount());
				loyaltyInvoice.setInvoiceId(invoiceReference.getInvoiceId());
				loyaltyEzt = EzRestFactory.getEzRestMiddle().getLoyaltyTransactionCode(Session.getAccountId(),
						Session.getLocationId(),loyaltyInvoice);
			}catch (Exception e){
				e.printStackTrace();
			}
			return loyaltyEzt;
		}

		@Override
		protected void onPostExecute(LoyaltyEztResponse result) {
			BasePosActivity activity = activityReference.get();
			// the activity may already be gone when the request finishes
			if (activity == null) {
				return;
			}
			// The receipt prints right after the loyalty result is processed, whatever that result
			// was, so on success the QR code is already on the invoice when it prints.
			activity.processResultLoyaltyEzt(result, invoiceReference, printerReference, printingPointReference,
					isDebitReference, reprintInvoiceReference);
			activity.taskPrintInvoice(invoiceReference, printerReference, printingPointReference, isDebitReference,
					reprintInvoiceReference);
		}
	}
}
