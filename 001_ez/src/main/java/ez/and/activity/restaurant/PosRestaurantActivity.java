/*
 * Runs the table-service sales screen. Tapping a busy table in the area and table grids loads its
 * active order. Tapping a free table opens DialogChooseTable, and callbackSelectTable builds a new
 * order for a table that is still free. That order sits in the inherited order field, which every
 * panel, dialog callback, print action and pay action reads and rewrites. Adding, editing,
 * deleting, merging and splitting pass status, permission and password checks, and status 10
 * blocks changes while another device confirms payment. Background threads and socket replies come
 * back through _handler message codes and callbacks, and viewHeader, viewProduct and viewCustomer
 * record which panel is showing.
 */
package ez.and.activity.restaurant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;
import ez.and.activity.OptionsEditActivity;
import ez.and.activity.pos.BasePosActivity;
import ez.and.adapter.CustomerDetailAdapter;
import ez.and.adapter.CustomerSearchResultAdapter;
import ez.and.adapter.FavouriteGridAdapter;
import ez.and.adapter.FavouriteGridHeaderAdapter;
import ez.and.adapter.ProductDetailAdapter;
import ez.and.adapter.ProductGridAdapter;
import ez.and.adapter.ProductGridCategoryAdapter;
import ez.and.adapter.ProductSearchResultAdapter;
import ez.and.adapter.ViewCustomerAdapter;
import ez.and.adapter.pos.InvoiceListAdapter;
import ez.and.adapter.pos.PrintKitchenAdapter;
import ez.and.adapter.restaurant.AreaGridHeaderAdapter;
import ez.and.adapter.restaurant.AreaGridHeaderEditAdapter;
import ez.and.adapter.restaurant.OrderDetailAdapter;
import ez.and.adapter.restaurant.TableGridAdapter;
import ez.and.adapter.restaurant.TableGridEditAdapter;
import ez.and.adapter.restaurant.TableSearchResultAdapter;
import ez.and.core.EzApplication;
import ez.and.core.EzSystemUtil;
import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.core.LoyaltyProvider;
import ez.and.core.PrintTemplateProvider;
import ez.and.core.PromotionProvider;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.DialogFinishSession;
import ez.and.dialog.DialogNoteOrder;
import ez.and.dialog.DialogSelectWinServer;
import ez.and.dialog.DialogViewSurcharge;
import ez.and.dialog.pos.PayMethodDialog;
import ez.and.dialog.restaurant.DialogArrangeTable;
import ez.and.dialog.restaurant.DialogBookTable;
import ez.and.dialog.restaurant.DialogChooseTable;
import ez.and.dialog.restaurant.DialogMethodBooking;
import ez.and.dialog.restaurant.DialogMethodSplit;
import ez.and.dialog.restaurant.DialogSelectTable;
import ez.and.dialog.restaurant.DialogSplitOrder;
import ez.and.dialog.restaurant.DialogSplitOrderSamePart;
import ez.and.dialog.restaurant.DialogViewInvoiceInfo;
import ez.and.dialog.restaurant.DialogViewOrderInfo;
import ez.and.dialog.restaurant.DialogWarningConfirmPay;
import ez.and.dialog.restaurant.DialogWarningErrorConnectWinserver;
import ez.and.dialog.restaurant.EditAreaDialog;
import ez.and.dialog.restaurant.EditDetailDialog;
import ez.and.dialog.restaurant.EditNumbOfCustomer;
import ez.and.dialog.restaurant.EditOrderReductionDialog;
import ez.and.dialog.restaurant.EditTableDialog;
import ez.and.dialog.restaurant.PayByCashDialog;
import ez.and.pos.R;
import ez.and.print.PrintInvoiceJob;
import ez.and.print.PrintSession;
import ez.and.print.PrintTCP;
import ez.and.print.PrintTCPPlain;
import ez.and.print.restaurant.PrintKitchen;
import ez.and.print.restaurant.PrintRestaurantInvoiceJob;
import ez.and.print.restaurant.PrintRestaurantOrderJob;
import ez.and.security.AuthProvider;
import ez.and.store.model.Area;
import ez.and.store.model.ConfirmedOrderDetail;
import ez.and.store.model.Consts;
import ez.and.store.model.Customer;
import ez.and.store.model.IInvoice;
import ez.and.store.model.Invoice;
import ez.and.store.model.ItemMenu;
import ez.and.store.model.ListOrderConfirm;
import ez.and.store.model.Order;
import ez.and.store.model.OrderConfirm;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.PosBalance;
import ez.and.store.model.Printer;
import ez.and.store.model.Printers;
import ez.and.store.model.PrintingPoint;
import ez.and.store.model.Product;
import ez.and.store.model.ReductionPromotion;
import ez.and.store.model.TableStatus;
import ez.and.store.model.Tables;
import ez.and.store.model.WinServer;
import ez.and.store.model.helper.OrderHelper;
import ez.and.task.SocketConfirmPay;
import ez.and.task.SynchronizeDataInit;
import ez.and.task.TaskManager;
import ez.and.task.TaskSystemParam;
import ez.and.tracker.EzTracker;
import ez.and.ui.HorizontalListView;
import ez.and.utils.AccentRemover;
import ez.and.utils.DeviceUtil;
import ez.and.utils.FormatUtil;
import ez.and.utils.PosLogger;
import ez.and.utils.StringUtil;
import ez.and.widget.CustomOptionsMenu;
import ez.and.widget.CustomOptionsMenuItem;
import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Restaurant point-of-sale screen that switches between table, customer, product, invoice and
 * detail panels inside one activity by toggling visibility; the many callback interfaces let
 * adapters and dialogs report back here.
 *
 * Restaurant POS screen. It implements the adapter and dialog callbacks, so table, order, detail
 * and payment events all land here and act on the current order.
 *
 * Screen for table-service sales. Orders are picked from table and area grids and then paid by
 * cash, prepaid card, bank card or debit. The payMethod codes 1, 2, 3 and 4 are shared by
 * callbackChooseMethod and callbackPayDone.
 *
 * Restaurant sales screen built around tables: picking a free table opens a new order on it, and
 * bills and kitchen tickets are printed from the current order. It is also the callback target for
 * the many dialogs and adapters listed here.
 *
 * Restaurant POS screen. It prints kitchen tickets, optionally split per item or per unit. When
 * orders are synchronized to a Winserver, it can require another device to confirm before payment
 * goes ahead.
 */
// Restaurant point-of-sale activity: orders, tables, products, customers, splitting, printing and the options menu.
public class PosRestaurantActivity extends BasePosActivity implements ez.and.adapter.Callback.AddDetailCallback,
        ez.and.adapter.Callback.SelectAreaCallback, ez.and.adapter.Callback.SelectTableCallback,
        ez.and.adapter.Callback.ClickDetailCallback, DialogCallback.PayByCashCallback,
        DialogCallback.EditOrderDetailCallback, ez.and.adapter.Callback.SelectCustomerCallback,
        ez.and.adapter.Callback.EditAreaCallback, ez.and.adapter.Callback.PayMethodCallback,
        ez.and.adapter.Callback.FinishSessionCallback, ez.and.adapter.Callback.PrintSessionCallback,
        ez.and.adapter.Callback.PrintServerCallback, ez.and.adapter.Callback.SelectTableDialogCallback,
        ez.and.adapter.Callback.ArrangerTableCallback, ez.and.adapter.Callback.BookTableDialogCallback,
        ez.and.adapter.Callback.ArrangeTableSelectTableCallback, ez.and.adapter.Callback.PrintTCPCallback,
        ez.and.adapter.Callback.UnlockToEditCallback, ez.and.adapter.Callback.ProductGridCallback,
        CustomOptionsMenu.OnMenuItemSelectedListener, ez.and.adapter.Callback.ZoomImageCallback,
        ez.and.adapter.Callback.DialogSplitOrderCallback, DialogCallback.EditNumbGuestCallback,
        ez.and.adapter.Callback.SplitSamePartCallback, Animation.AnimationListener, DialogCallback.MethodBookCallback,
        DialogCallback.PickerCalendarCallback, DialogCallback.ViewOrderCallback, DialogCallback.ViewInvoiceCallback,
        ez.and.adapter.Callback.SurchargeCallback, ez.and.adapter.Callback.DialogSelectWinServerCallback,
        ez.and.adapter.Callback.ConfirmPayCallback, ez.and.adapter.Callback.ConfirmPayErrorCallback,
        DialogCallback.EditOrderNoteCallback {

    // The view code below compares viewHeader and viewProduct with literal numbers that match
    // these values. For viewHeader, 0 is products, 1 tables, 2 customers and 3 invoices. For
    // viewProduct, 0 is the category grid, 1 favourites and 2 the detail list. Several constants
    // share a value, so only the field they are compared against tells them apart.
    private static final int VIEW_NOTHING = -1;
    private static final int VIEW_PRODUCT_CATEGORY = 0;
    private static final int VIEW_PRODUCT_FAVOURITE = 1;
    private static final int VIEW_PRODUCT_LIST = 2;
    private static final int VIEW_PRODUCT = 0;
    private static final int VIEW_CUSTOMER_LIST = 1;
    private static final int VIEW_CUSTOMER = 2;
    private static final int VIEW_INVOICE = 3;
    private static final int VIEW_TABLE = 1;
    private static final int VIEW_CUSTOMER_DEFAULT = 0;

    // handleMessage switches on literal numbers equal to these codes. 0 and 1 end a data
    // synchronization, 2 and 20 reload favourites, 3 and 300 reload areas and tables, 11 refreshes
    // the order after an add, and 12 warns that stock is too low.
    private static final int HANDLER_MESSAGE_AREA_EDIT_TABLE_SUCCESS = 300;
    protected static final int HANDLER_MESSAGE_DATA_SYNCHRONIZE_ERROR = 0;
    protected static final int HANDLER_MESSAGE_DATA_SYNCHRONIZE_SUCCESS = 1;
    protected static final int HANDLER_MESSAGE_SUCCESS_ADD_PRODUCT = 11;
    protected static final int HANDLER_MESSAGE_CANT_NOT_ADD_PRODUCT = 12;
    private static final int HANDLER_MESSAGE_FAVOURITE_EDIT_ITEM_SUCCESS = 20;
    protected static final int HANDLER_MESSAGE_AREA_EDIT_SUCCESS = 3;
    protected static final int HANDLER_MESSAGE_FAVOURITE_EDIT_SUCCESS = 2;


    private EzTracker ezTracker = EzTracker.getInstance();
    // These match the results of allowUnlockByUpdDttm and allowUnlockPrintOrderByUpdDttm as the
    // delete and edit paths use them: 0 refuses the change, 1 applies it at once and 2 asks for a
    // password first.
    private static final int DELETE_ACCEPTED = 1;
    private static final int DELETE_NOT_ACCEPTED = 0;
    private static final int DELETE_SHOW_DIALOG = 2;
    private ListView listDetailKitchen;
    private ListView listViewInvoice;
    private LinearLayout layoutTopKitchen;
    private LinearLayout layoutProcess;
    private LinearLayout layoutCancel;
    private ListView listDetailCancel;
    private LinearLayout headerListCustomer;
    private LinearLayout headerListProduct;

    private TextView tvNumberOrder;
    private PrintKitchenAdapter printKitchenAdapter;

    // view action
    private ImageButton buttonViewProduct;
    private ImageButton buttonViewTable;
    private ImageButton buttonViewCustomer;
    private ImageButton buttonViewInvoice;
    private Button buttonSearch;
    private ImageButton buttonCalendar;
    private ImageButton buttonViewProductGrid;
    // favourite
    private ImageButton buttonViewProductFavourite;
    private ImageButton buttonViewDetail;
    private Button buttonPay;
    private Button buttonKitchen;
    private ImageButton buttonAddNew;
    private AutoCompleteTextView editTextSearch;
    private LinearLayout layoutDateInvoice;
    private ImageView imageViewCustomer;
    private ImageView imageViewSplit;
    private ImageView imageViewNote;
    private ImageView imRefresh;
    private ImageButton infoView;
    private ImageView imageFlash;
    private TextView textViewNote;
    private TextView textviewInventory;
    private Animation animMove;

    // The date picker dialogs are built with these two values, and callbackPikerOk uses the same
    // value to decide whether fromDate or toDate receives the picked day.
    static final int FROM_DATE = 1;
    static final int TO_DATE = 2;


    // Filled by setUpForegroundDispatchSystem in onCreate and handed to NFC foreground dispatch
    // each time onResume runs.
    private String[][] mTechLists;
    private IntentFilter[] mFilters;
    PendingIntent pendingIntent;

    // These two times bracket two taps on the same table in checkDoubleTableSelected; a second tap
    // within 3000 ms counts as a double tap.
    private Date dateStartClick;
    private Date dateFinishClick;
    private PayByCashDialog payDialog;
    // Cleared whenever the displayed order becomes null, so it never outlives the order on screen.
    // This is set from order.clone() when payment starts. Payment calls use this copy, not order,
    // so edits made while the dialog is open are not paid.
    private Order orderPaying;
    // Set by the same-part split callbacks just before printing. actionPrintOrder prints a clone
    // of it once and then clears it, so a later print uses the displayed order again.
    private Order orderSplitSamePart;
    private DialogSplitOrder dialogSplitOrder;
    // Kept in fields so closeAllDialog can dismiss them in onPause and displayOrder can tell
    // whether the split dialog is open.
    private DialogSplitOrderSamePart dialogSplitOrderSamePart;
    // handleMessageNotify keeps these two alerts so a repeated connection error does not stack a
    // second dialog on one that is still showing.
    private DialogConfirmAlert dialogErrorConnectInternet;
    private DialogConfirmAlert dialogErrorConnectWinServer;
    private TableGridAdapter tableGridAdapter;
    // customer
    private ViewCustomerAdapter viewCustomerAdapter;
    protected TextView textViewTotalAmountBig;

    // 0- sản phẩm, 1- bàn, 2- khách, 3- hóa đơn
    // Current header panel: -1 before the first display, 0 for the product grid, 1 for tables, 3 for
    // invoices. The value 2 goes with the customer search in doSearch.
    // Starts at -1 before any header is chosen; 2 marks the customer view, and displayDetailView
    // treats every other value as the product view.
    // Starts at -1 and is set to 1 when the table booking or the select dialog finishes.
    private int viewHeader = VIEW_NOTHING;
    // view in side menu

    private View inflateProductGrid;
    // 0- form sản phẩm, 1- form treo hóa đơn, 2- danh sách đặt
    private int viewProduct = VIEW_PRODUCT_FAVOURITE;
    // 0- form khách hàng, 1- danh sách
    private int viewCustomer = VIEW_CUSTOMER_DEFAULT;

    // for product
    private ProductGridAdapter productGridAdapter;
    private ProductDetailAdapter detailProductAdapter;
    private View inflateFavourite;
    private ListView lvDetailProduct;
    protected ViewPager viewPagerProductGrid;

    // for customer
    private CustomerDetailAdapter detailCustomerAdapter; // adapter khi danh sach khach hang duoc click vao
    private View inflateCustomer;
    private ListView lvDetailCustomer;
    protected ViewPager viewPagerCustomer;
    private Spinner spinnerOrders;
    private LinearLayout layoutSelectOrder;
    private NfcAdapter mAdapter;
    // use for custom popu
    private CustomOptionsMenu mMenu;
    private TextView textViewCustomerName;
    private TextView textViewTableName;

    private BigDecimal availableQuantity;
    private OrderDetailAdapter orderDetailAdapter;
    private AreaGridHeaderAdapter areaHeaderAdapter;
    private DialogViewOrderInfo dialogViewOrder;

    private Button buttonPrintOrder;
    private Button buttonDelete;
    private Button buttonFromDateInvoice;
    private Button buttonToDateInvoice;
    private Button buttonFromdateInvoiceIcon;
    private Button buttonTodateInvoiceIcon;
    private HorizontalListView areaGridHeader;
    private View inflateTables;

    private View inflateSearchResult;
    protected GridView tablesGrid;
    private ImageView imSurcharge;
    private HorizontalListView listViewProductGridCategory;
    private ProductGridCategoryAdapter productCategoryAdapter;
    public Configuration config;
    private View inflateInvoice;
    protected EditText editTextNumberCustomer;
    protected TextView textViewTotalDiscount;
    protected TextView textViewVAT;
    protected TextView textViewTotalAmount;
    protected TextView textViewOrderCode;
    protected EditText editTextOrderReduction;
    // Variables
    protected ListView listViewOrderDetail;
    private View inflateDetailList;
    protected View dummyOverlayViewLeft;
    protected View dummyOverlayViewRight;

    private String maxOrderCode;
    // Filled by background threads on a new install; handleMessage parses the value after the
    // message with the matching code arrives.
    private final int HANDLER_MESSAGE_GET_MAX_ORDER_CODE = 2111;
    private final int HANDLER_MESSAGE_GET_MAX_INVOICE_CODE = 2110;
    private String maxInvoiceCode;


    // get AccountId, LocationId
    // Read once when the activity is created. Later searches use these values even if the session
    // changes, although the pay handler reads the session again.
    // Read once when the activity object is created; later Session changes are not seen through
    // these fields, while the detail loaders call Session directly each time.
    // Captured once when the instance is built, and used by change/merge. Other methods read
    // Session on each call.
    // Read from Session once, when the activity is created. A later change of account or location
    // in Session does not reach these fields.
    // Read once when the activity object is built. Some calls below read Session directly instead.
    // Read once when the activity is created, so later changes to the session are not seen here.
    // confirmPayBetweenDevices reads the session fresh on each call.
    // Account and location ids are captured when the activity is created, so a later session
    // change is not seen by calls that use these fields.
    long accountId = Session.getAccountId();
    long locationId = Session.getLocationId();
    private int numberClick;

    // Built in onCreate and disconnected in onDestroy. actionPrintOrder and printAllOrderCallback
    // create their own local jobs instead of using these.
    PrintInvoiceJob printInvoiceJob;
    PrintInvoiceJob printOrderJob;
    private PrintSession printSession;
    private DialogViewInvoiceInfo dialogViewInvoice;
    // Only one timeout is pending at a time, because setTimeOutConfirmPay cancels the previous
    // timer before it schedules a new one.
    private Timer timerTimeOutConfirmPay;
    private SocketConfirmPay confirmPay;
    // Because the field is volatile, a write on one thread, such as a Timer thread, is visible to
    // reads on other threads without locking.
    // True from sending a confirm request until a "12" reply, a list reply or the 20 s timeout
    // clears it. Replies that arrive while it is false are treated as being about some other
    // order.
    private volatile boolean isConfirmingPay = false;

    // Written by the background thread in callbackEditInvoice and shown when message 4 reaches
    // handleMessage.
    private Invoice invoiceTemp;
    // This starts at zero before any table has been chosen.
    // Holds the table from the first tap of a possible double tap, and is ZERO until the first
    // tap.
    private BigInteger tableIdSelected = BigInteger.ZERO;
    // getSimpleName reports the runtime class, so a subclass is tracked under its own name, not
    // this one.
    // Taken from the runtime class, so a subclass reports its own name in tracked events.
    private String nameActivity = getClass().getSimpleName();
    // Refilled by each print action from the printer settings, so it holds the printers of the
    // most recent print request.
    private List<Printer> listPrinter = new ArrayList<>();
    private List<Printers> listPrinterSplit = new ArrayList<>();
    // Holds the last kitchen ticket rendered by doPrintKitchen; null when rendering failed.
    private Bitmap bitmapPrintKitchen = null;
    // Table of the displayed order. displayOrder keeps it in step with order, and it is ZERO when
    // no order is shown. callbackOnSelectTable compares a tapped free table with it.
    private BigInteger tableId = BigInteger.ZERO;
    // Kept so callbackErrorPrinting can print the same session summary again when the user
    // retries.
    private PosBalance posBalanceUpdate = null;
    // True after the printed-order password was accepted. While true, the printed-order delete and
    // edit paths skip the password prompt. Selecting a busy table or starting a bill print sets it
    // back to false.
    private boolean IsUnlocked = false;
    // Set when doSearch fills the detail list with filtered results, so displayDetailView knows to
    // reload the full list the next time it runs.
    private boolean isSearchingProduct = false;
    private boolean isSearchingCustomer = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // keep screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // set title
        setTitle(R.string.split_order);

        // set content view
        setContentView(R.layout.activity_menu_slide);

        // The setup calls below depend on one another in this order. initializeViews inflates the
        // panel stubs and builds the options menu. initializeHeaders and initializeControls look
        // up the buttons and fields. Only after that can checkSetupStore, initializeDate,
        // registerEvents and displayTableView touch those views.
        dimStatusBar();

        // initialize views
        initializeViews();

        // initialize header
        initializeHeaders();

        // register header event
        registerHeaderEvents();

        // initialize controls
        initializeControls();

        // check store setup
        checkSetupStore();

        // initialize date
        initializeDate();

        // register events
        registerEvents();

        //default customer
        initDefautCustomer();

        // Must come after initializeControls, because later steps such as showWalkmeNewInvoice
        // change the walkme layout that this prepares.
        initWalkmeControls();

        // show table view
        ezTracker.trackEvent("displayTableView", nameActivity, "S\u01b0\u0309a");
        // viewHeader is still -1 here, so displayTableView loads the favourites and the first
        // area's tables and then sets viewHeader to 1.
        displayTableView();

        // on a new install, fetch the max order and invoice codes
        boolean isNewInstall = FacadeFactory.getMiddleFacade().checkEmptyDataSource(Session.getAccountId(), Session.getLocationId());
        // When the local store is empty, the highest order and invoice codes are fetched in the
        // background. handleMessage then writes them into the local counters, so new codes
        // continue from the ones already used.
        if (isNewInstall) {
            getMaxOrderCode();
            getMaxInvoiceCode();
        }
        // print order and print invoice jobs
        printInvoiceJob = new PrintRestaurantInvoiceJob(this);
        printOrderJob = new PrintRestaurantOrderJob(this, 0);
        printSession = new PrintSession(this, this);

        // The confirm-pay socket object exists from here on, but getWinServer opens its connection
        // only when an enabled Winserver is stored.
        confirmPay = new SocketConfirmPay(this, this);
        // setup  ForegroundDispatchSystem()  help check nfc
        setUpForegroundDispatchSystem();
        // The same flag is already set at the top of onCreate; setting it again has no further
        // effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // check customer data
        checkCustomerError();

        // load data if needed
        loadDetailCustomerAndProduct();

        // set journey
        setTrackJourney();

        // show getting started
        showGettingStarted(true);

        // -----------------------print controls--------------------------
        initPrintControls();

        // doPrintKitchen renders through printKitchenAdapter and the kitchen layouts looked up
        // here, so this has to run before any kitchen print.
        initPrintKitchenControls();

        // get win server
        getWinServer();

        // reset reload order flag
        Session.setIsReloadOrder(false);
    }

    @Override
    public void onContentChanged() {
        // setContentView in onCreate triggers this method, so the slide menu roles and slide
        // settings are in place before initializeViews looks up views inside them.
        super.onContentChanged();

        setSlideRole(R.layout.activity_restaurant);
        setSlideRole(R.layout.layout_slide_menu_restaurant);

        // get slide menu object
        mSlideMenu = getSlideMenu();

        mSlideMenu.setSecondaryShadowWidth(27);

        // set slide direction
        mSlideMenu.setSlideDirection(1);

        // set slide mode
        mSlideMenu.setSlideMode(2);
    }

    private void initializeHeaders() {
        // view product
        buttonViewProduct = (ImageButton) findViewById(R.id.buttonViewProduct);
        // view table
        buttonViewTable = (ImageButton) findViewById(R.id.buttonViewTable);
        //view control
        buttonViewCustomer = (ImageButton) findViewById(R.id.buttonViewCustomer);
        // search
        buttonSearch = (Button) findViewById(R.id.buttonSearch);
        // add new
        buttonAddNew = (ImageButton) findViewById(R.id.buttonAddNew);
        // view control
        buttonViewInvoice = (ImageButton) findViewById(R.id.buttonViewInvoice);
        // calendar
        buttonCalendar = (ImageButton) findViewById(R.id.buttonCalendar);
        // view products type grid
        buttonViewProductGrid = (ImageButton) findViewById(R.id.buttonViewProductGrid);
        // view products type grid favourite
        buttonViewProductFavourite = (ImageButton) findViewById(R.id.buttonViewProductFavourite);
        // view detail
        buttonViewDetail = (ImageButton) findViewById(R.id.buttonViewDetail);

        editTextSearch = (AutoCompleteTextView) findViewById(R.id.textViewAutoCompleteSearch);
        // Taking focus here means typed input goes to the search field first. Its editor action
        // runs doSearch, and a single product-code match is added straight to the order.
        editTextSearch.requestFocus();

        layoutDateInvoice = (LinearLayout) findViewById(R.id.layoutDateInvoice);
        buttonFromDateInvoice = (Button) findViewById(R.id.buttonFromdateInvoice);
        buttonToDateInvoice = (Button) findViewById(R.id.buttonTodateInvoice);
        buttonFromdateInvoiceIcon = (Button) findViewById(R.id.buttonFromdateInvoiceIcon);
        buttonTodateInvoiceIcon = (Button) findViewById(R.id.buttonTodateInvoiceIcon);
        imRefresh = (ImageView) findViewById(R.id.imRefresh);
    }

    private void initializeControls() {

        config = getResources().getConfiguration();

        // initialize controls
        headerListCustomer = (LinearLayout) findViewById(R.id.headerListCustomer);
        headerListProduct = (LinearLayout) findViewById(R.id.headerListProduct);

        listViewOrderDetail = (ListView) findViewById(R.id.orderDetails);
        listViewOrderDetail.setClickable(true);

        lvDetailProduct = (ListView) findViewById(R.id.lvDetailProduct);

        lvDetailCustomer = (ListView) findViewById(R.id.lvDetailCustomer);

        textViewOrderCode = (TextView) findViewById(R.id.numberOfOrder);

        editTextOrderReduction = (EditText) findViewById(R.id.editTextTotalDiscount);
        // The field is not focusable, so the keyboard never opens on it. A click opens
        // EditOrderReductionDialog instead, and displayOrderInfo later fills it from the order.
        editTextOrderReduction.setText("0%");
        editTextOrderReduction.setFocusable(false);

        editTextNumberCustomer = (EditText) findViewById(R.id.numOfCustomersInvoice);
        // Also not focusable; its click handler opens EditNumbOfCustomer unless the order is
        // waiting for payment confirmation.
        editTextNumberCustomer.setFocusable(false);

        // total amount
        textViewTotalAmount = (TextView) findViewById(R.id.textViewNumberTotalAmount);
        textViewTotalAmount.setText("0");
        // total discount
        textViewTotalDiscount = (TextView) findViewById(R.id.textViewNumberTotalDiscount);
        textViewTotalDiscount.setText("0");
        // VAT
        textViewVAT = (TextView) findViewById(R.id.textViewNumberVAT);
        textViewVAT.setText("0");
        // total amount big
        textViewTotalAmountBig = (TextView) findViewById(R.id.textViewNumberTotalAmountBig);
        textViewTotalAmountBig.setText("0");


        textViewCustomerName = (TextView) findViewById(R.id.textViewCustomerName);

        textViewTableName = (TextView) findViewById(R.id.textViewTableName);

        // button pay
        buttonPay = (Button) findViewById(R.id.buttonPay);
        buttonKitchen = (Button) findViewById(R.id.buttonKitchen);
        // button print
        buttonPrintOrder = (Button) findViewById(R.id.buttonPrint);
        // button delete
        buttonDelete = (Button) findViewById(R.id.buttonDelete);
        // button customer
        imageViewCustomer = (ImageView) findViewById(R.id.imageViewCustomer);
        // image network status
        imageViewOnlineStatus = (ImageView) findViewById(R.id.imageOnlineStatus);
        // image view note
        imageViewNote = (ImageView) findViewById(R.id.imageViewNote);
        imSurcharge = (ImageView) findViewById(R.id.imSurcharge);
        // image view split
        imageViewSplit = (ImageView) findViewById(R.id.imageViewSplit);
        textViewNote = (TextView) findViewById(R.id.textViewNote);
        imageFlash = (ImageView) findViewById(R.id.imageFlash);
        infoView = (ImageButton) findViewById(R.id.infoIconView);

		/* spinner show order of awaiting payment */
        spinnerOrders = (Spinner) findViewById(R.id.spinnerOrders);
        layoutSelectOrder = (LinearLayout) findViewById(R.id.layoutSelectOrder);
        // order is normally still null this early; the note is shown here only if the inherited
        // order already has a description.
        if (order != null && order.getDescription() != null) {
            textViewNote.setText(order.getDescription());
        }

        textviewInventory = (TextView) findViewById(R.id.textViewInventory);
        // This animation slides the inventory text in. This activity is its listener, but all
        // three listener methods are empty.
        animMove = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_inventory);
        animMove.setAnimationListener(this);
    }

    private void initPrintKitchenControls() {
        layoutTopKitchen = (LinearLayout) findViewById(R.id.layoutTopKitchen);
        layoutProcess = (LinearLayout) findViewById(R.id.layoutProcess);
        layoutCancel = (LinearLayout) findViewById(R.id.layoutCancel);
        listDetailKitchen = (ListView) findViewById(R.id.listDetailKitchen);
        listDetailCancel = (ListView) findViewById(R.id.listDetailCancel);
        tvNumberOrder = (TextView) findViewById(R.id.tvNumberOrder);
        printKitchenAdapter = new PrintKitchenAdapter(this);
        // The adapter gets the activity's root view so it can fill the kitchen ticket layouts that
        // getKitchenBitmap later snapshots.
        View viewRoot = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        printKitchenAdapter.initializeControl(viewRoot);
    }

    private Bitmap getKitchenBitmap(boolean hasProcess, boolean hasCancel, String numberTicket) {
        // Stacks snapshots of the kitchen ticket layouts into one grey image. The header always
        // comes first. The process section and its list follow when hasProcess is set, then the
        // cancel section and its list when hasCancel is set, then the ticket number when unit
        // splitting is on. For example, a header 100 px high, a section title of 40 px and a list
        // of 300 px make a bitmap 440 px high. Any exception yields null.
        Bitmap bitmap = null;
        try {
            List<Bitmap> listBitmap = new ArrayList<Bitmap>();
            Bitmap bitmapTop = ImageFactory.getBitmapFromView(layoutTopKitchen);
            listBitmap.add(bitmapTop);
            // The canvas takes the header's width. Wider parts are clipped at its right edge and
            // narrower ones leave blank space.
            int width = bitmapTop.getWidth();
            int height = bitmapTop.getHeight();
            if (hasProcess) {
                Bitmap bitmapLayoutProcess = ImageFactory.getBitmapFromView(layoutProcess);
                Bitmap bitmapListProcess = ImageFactory.getBitmapFromListView(listDetailKitchen);
                listBitmap.add(bitmapLayoutProcess);
                height = height + bitmapLayoutProcess.getHeight();

                listBitmap.add(bitmapListProcess);
                height = height + bitmapListProcess.getHeight();
            }

            if (hasCancel) {
                Bitmap bitmapLayoutCancel = ImageFactory.getBitmapFromView(layoutCancel);
                Bitmap bitmapListCancel = ImageFactory.getBitmapFromListView(listDetailCancel);
                listBitmap.add(bitmapLayoutCancel);
                height = height + bitmapLayoutCancel.getHeight();

                listBitmap.add(bitmapListCancel);
                height = height + bitmapListCancel.getHeight();
            }

            // if print split kitchen
            if ("1".equals(SystemParamProvider.instance().PrintSplitProductKitchen)) {
                Bitmap bitmapNumberOrder = ImageFactory.getBitmapFromView(tvNumberOrder);
                listBitmap.add(bitmapNumberOrder);
                height += bitmapNumberOrder.getHeight();
            }

            // convert list bitmap to grey scale
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas totalCanvas = new Canvas(bitmap);
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 removes all colour, so every part is drawn in grey through the paint's
            // colour filter.
            colorMatrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

            int iHeight = 0;
            for (int i = 0; i < listBitmap.size(); i++) {
                Bitmap bmp = listBitmap.get(i);
                totalCanvas.drawBitmap(bmp, 0, iHeight, paint);
                iHeight += bmp.getHeight();
                // Each part is recycled right after it is drawn into the combined bitmap, so its
                // memory is released at once and the part cannot be drawn again.
                bmp.recycle();
            }
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            bitmap = null;
        }
        return bitmap;
    }
	
	// Prints one kitchen ticket, either as plain text over the LAN or as a rendered bitmap. The
	// callers pass the ticket number, such as "2/3", as nameFloor. A non-null printer prints to
	// that printer; otherwise the split-printer record is used.
	private void doPrintKitchen(Order printOrder, Printer printer, Printers printerSplit, int numberOfCopies, String nameFloor) {

		boolean hasProcess = false;
		boolean hasCancel = false;
		for (OrderDetail detail : printOrder.getOrderDetails()) {
			// A positive quantity is a new item and zero or less is a cancellation. Details of +2
			// and -1 set both flags, so both ticket sections appear.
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
			// The ticket layouts must hold this order's data before the snapshot, so displayData
			// has to run before getKitchenBitmap.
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
		// Every message first hides the progress bar, including codes that have no case below,
		// such as the 5 sent when fetching an invoice fails.
		hideProgressBar();

		switch (msg.what) {
		case 0:
			Toast.makeText(getBaseContext(), getString(R.string.data_update_error), Toast.LENGTH_SHORT).show();
			break;
		case 1:

			// Refresh Data
			checkSetupStore();
			displayOrder(null, false);
			// After a successful synchronization the screen is rebuilt from the new data: the
			// order panel is cleared, then lists, areas and menus reload.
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
			// availableQuantity was stored by addQuantityShellNegative before it posted this code;
			// intValue drops the fraction, so 2.7 is shown as 2.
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
			// An empty code leaves the counter alone. Otherwise the part after the last dot is
			// parsed. For example, "ABC.0041" gives 41, and the invoice counter is then set to 42.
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
			// Same parsing as for invoices, except the parsed value itself is passed to
			// updateOrderCode without adding one.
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
		// Receives notifications from the base class. 2000 refreshes the table grid and the
		// displayed order. 10003 and 10004 record the Winserver as online or offline. 10005 says
		// no Winserver is selected. 10006 reports a connection failure and marks the Winserver
		// offline.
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
				// The status string is stored with the Winserver. confirmPayBetweenDevices reads
				// "0" back and then skips the socket request and shows the error dialog at once.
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
				// The message depends on this device's own network state: with a network the
				// Winserver is blamed, without one the lost connection is.
				if(this.isNetworkAvailable()){
					if(dialogErrorConnectWinServer != null && dialogErrorConnectWinServer.isShowing()){
						break;
					} else {
						// The resource text holds the literal placeholder NameComputer, which is
						// replaced by the Winserver's computer name.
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
		// Refreshes the displayed order only when Session lists it, or one of its split siblings,
		// as changed. A reload also needs the stored copy to be clean and at least as new by
		// numSequence as the one on screen. A stored copy in status 6, 7 or 9 clears the panel.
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
					// Siblings are checked only when the order is split, meaning the list has more
					// than one entry.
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
								// The flag makes the next edit callback call isReloadOrderInfo,
								// which warns the user and drops an edit that was begun on the old
								// copy.
								Session.setIsReloadOrder(true);
							}
						}
					}
				}
			}
		}
	}
	
	private boolean isReloadOrderInfo() {
		// The edit callbacks call this first. When another device changed the order, it shows a
		// warning, clears the flag, reloads the order and its details from the store, and returns
		// true, so the caller drops the pending change. If the order is gone from the store, the
		// panel is cleared.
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

	// Statuses 6, 7 and 9 are the ones reloadInvoice and callbackOrderConfirm treat as closed.
	private boolean isOrderPayedOrDelete(Order order) {
		return (order.getDispStatus().equals("6") || order.getDispStatus().equals("7") || order.getDispStatus().equals("9"));
	}

	private void payOrderDebitWithPoint() {
		// Continues a debit payment after the loyalty lookup. invoiceDebit was stored by
		// payMethodDebit, and currentPoint supplies the points printed on the bill.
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
		// Only the two button labels are reset to today; fromDate and toDate change only when
		// callbackPikerOk receives a picked date.
		Date today = new Date();
		String textButtonFromDate = FormatUtil.formatDateToDisplay(today);
		String textButtonToDate = FormatUtil.formatDateToDisplay(today);
		buttonFromDateInvoice.setText(textButtonFromDate);
		buttonToDateInvoice.setText(textButtonToDate);
	}

	@Override
	protected void setUpForegroundDispatchSystem() {
		mAdapter = NfcAdapter.getDefaultAdapter(this);
		// With FLAG_ACTIVITY_SINGLE_TOP, a tag read while this screen is on top is delivered to
		// this instance rather than to a new one.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
		try {
			// The wildcard type is fixed, so the malformed-type exception cannot really occur; it
			// is rethrown unchecked only to satisfy the compiler.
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
		// The printer connections are closed before the activity itself is torn down.
		printInvoiceJob.disconnect();
		printOrderJob.disconnect();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		dimStatusBar();
		if (mAdapter != null) {
			// Foreground dispatch is enabled only while the screen is resumed and is disabled
			// again in onPause, as NfcAdapter requires.
			mAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, mTechLists);
		}
		// Favourites and areas are reloaded on every resume, so edits made while the screen was
		// paused show up.
		reloadFavourite();
		reloadArea();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Every change of window focus puts the status and navigation bars back into low-profile
		// mode.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mAdapter != null) {
			mAdapter.disableForegroundDispatch(this);
		}
		// Dismissing the split dialogs on pause keeps them from holding a window while the
		// activity is in the background.
		closeAllDialog();
	}

	private void closeAllDialog() {
		// dismiss can throw IllegalArgumentException when the dialog's window is no longer
		// attached. It is ignored so onPause can finish.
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
		// The back-office URL is looked up on a new thread, and accessBackOffice is then called
		// from that same thread; exceptions are only tracked.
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

		// A second synchronization is refused while TaskManager reports one in progress.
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
					// The transaction is reset first. The data and system-parameter
					// synchronizations then run in turn, and the template, promotion and loyalty
					// providers are rebuilt from the new data. handleMessage gets 1 only when both
					// synchronizations succeed, and 0 on any failure or exception.
					ResetTransaction();
					sucessUpdateData = new SynchronizeDataInit().doSynchronize(getBaseContext());					
					sucessSystemParam= new TaskSystemParam().doSynchronize(getBaseContext());					
					PrintTemplateProvider.instance().initialize();
					PromotionProvider.instance().initialize();
					LoyaltyProvider.instance().initialize();
					
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(0);					
					return;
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
		// A null order returns false. Statuses 5 and 13, which actionPrintOrder sets once a bill
		// is printed, are allowed only with EB004 access or when DeletePayingInvoice is on;
		// otherwise an alert is shown and false is returned. Every other status returns true. For
		// example, status "13" without EB004 and with DeletePayingInvoice off returns false.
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
		// A null order only raises the "no table chosen" alert. For any order, every branch stamps
		// the current user and calls addDetailToOrder, which adds to the displayed order.
		showWalkmeNewInvoice(4);
		// Clearing the reload flag here keeps an add from being rejected later by
		// isReloadOrderInfo.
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
		// Refuses a merge or move onto a table in status 5 unless the user has EB004 access or
		// DeletePayingInvoice is on without a password. For example, status 5 with
		// DeletePayingInvoice on and a password required shows the error and returns false.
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
		// densityDpi / 160 is the pixel-per-dp factor. For example, 164 dp at 320 dpi gives 164 ×
		// 2 = 328 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}


// <editor-fold defaultstate="collapsed" desc="Declare">
	// </editor-fold>

	private void checkSetupStore() {
		// The add button is hidden when the user may add neither products (CD003) nor customers
		// (DB003). The display methods show it again only for a view whose right the user holds.
		if(!AuthProvider.hasAccess("CD003") && !AuthProvider.hasAccess("DB003")) {
			buttonAddNew.setVisibility(View.GONE);
		}
	}

	private void registerHeaderEvents() {
		onHeaderProductClick();
		onHeaderTableClick();
		onHeaderCustomerClick();
		onHeaderInvoiceClick();
		onButtonProductGrid();
		// treo hóa đơn
		onButtonProductFavorite();
		// danh sách đặt
		onButtonViewDetailList();
		// thêm mới
		onButtonAddNew();
		onButtonSearch();
		// icon lich
		onButtonCalendar();
		// lich chon ngay
		onChooseDateInvoice();
		// refesh
		onClickImageRefresh();
		// Both invoice search dates start at the current moment, and doSearch passes them
		// unchanged until a date is picked.
		fromDate = Calendar.getInstance();
		toDate = Calendar.getInstance();
	}

	private void registerEvents() {
		onButtonPayClick();
		// in hóa đơn
		onButtonPrintClick();
		// xóa sản phẩm
		onButtonDeleteClick();
		// in bếp
		onButtonKitchen();
		// giảm giá
		onEditTextOrderReductionClick();
		// ghi chú
		onclickImageViewNote();
		//phụ thu
		onclickImageViewSurcharge();
		// tách món
		onclickImageViewSplit();
		// tim kiem
		onSelectProductByBarCode();
		onImageButtonInfoClick();
		onClickImageFlash();
		// click listview
		onClickListView();
		// menu
		initMenuItems();
		// click menu
		initMenu();
		// click so khach
		onClickEditNumberCustomer();

		onImageViewCustomeClick();
	}

	// <editor-fold defaultstate="collapsed" desc="Event">

	private void onHeaderProductClick() {
		buttonViewProduct.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ezTracker.trackEvent("buttonViewProduct", nameActivity, "Hi\u00ea\u0309n thi\u0323");
	            // viewHeader is set to 0 first, so displayProductCategory computes its reload flag
	            // as false.
	            viewHeader = 0;
				hideSearchResultView();
				displayLastProductView();
                handleProductHeader();
			}
		});
	}

	private void onHeaderTableClick() {
		buttonViewTable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ezTracker.trackEvent("buttonViewTable", nameActivity, "Hi\u00ea\u0309n thi\u0323");
	            viewHeader = 1;
				displayTableView();

			}
		});

	}

	private void onHeaderCustomerClick() {
		buttonViewCustomer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ezTracker.trackEvent("buttonViewCustomer", nameActivity, "Hi\u00ea\u0309n thi\u0323");
	            // Setting viewHeader to 2 first makes loadCustomer reuse its adapter, and
	            // viewCustomer 0 marks the form rather than the list.
	            viewHeader = 2;
				viewCustomer = 0;
				displayCustomerView();
			}
		});
	}

	private void onHeaderInvoiceClick() {
		buttonViewInvoice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The invoice panel opens only while online; offline the search results are closed
				// and an alert is shown.
				if (Session.isOnline()) {
					ezTracker.trackEvent("onButtonViewInvoiceClick", nameActivity, "Hi\u00ea\u0309n thi\u0323" );
					initializeDate();
					displayInvoiceView();
				} else {
					hideSearchResultView();
					createAlertDialog(R.string.error_internet_connection);
				}
			}
		});
	}

	private void onButtonProductGrid() {
		buttonViewProductGrid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ezTracker.trackEvent("imageButtonViewProductGrid", nameActivity, "S\u01b0\u0309a");
				viewProduct = 0;
				displayLastProductView();
			}
		});
	}

	private void onButtonProductFavorite() {
		buttonViewProductFavourite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ezTracker.trackEvent("onImageButtonProductFavorite", nameActivity, "S\u01b0\u0309a");
				viewProduct = 1;
				displayLastProductView();
			}
		});
	}

	private void onButtonViewDetailList() {
		buttonViewDetail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In the product panel this selects the product list. From any other panel it
				// marks the customer list, which displayDetailView shows only when viewHeader is
				// 2.
				if (viewHeader == 0) {
					viewProduct = 2;
				} else {
					viewCustomer = 1;
				}
				displayDetailView();
			}
		});
	}

	private void onButtonAddNew() {
		buttonAddNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
	            // The same button adds a product in the product panel and a customer everywhere
	            // else.
	            if(viewHeader == 0){
					showDialogAddProduct(null);
	            }else{
	                    showDialogAddCustomer(null);
	            }
			}
		});
	}

	private void onButtonCalendar() {
		buttonCalendar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
	            ezTracker.trackEvent("imageViewCalendar", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				if (layoutDateInvoice.getVisibility() == View.VISIBLE) {
					layoutDateInvoice.setVisibility(View.GONE);
				} else {
					layoutDateInvoice.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	private void onChooseDateInvoice() {
		buttonFromDateInvoice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ezTracker.trackEvent("buttonFromDateInvoice", nameActivity, "Th\u00eam m\u01a1\u0301i");
				// opening the From Date Picker Dialog
				Dialog dialogFromDate = new ez.and.dialog.DatePickerDialog(PosRestaurantActivity.this,
						1, PosRestaurantActivity.this);
				dialogFromDate.setTitle(R.string.title_dialog_from_date_invoice);
				dialogFromDate.show();
			}
		});

		buttonFromdateInvoiceIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ezTracker.trackEvent("buttonFromdateInvoiceIcon", nameActivity, "Th\u00eam m\u01a1\u0301i");
				// opening the From Date Picker Dialog
				Dialog dialogFromDate = new ez.and.dialog.DatePickerDialog(PosRestaurantActivity.this,
						1, PosRestaurantActivity.this);
				dialogFromDate.setTitle(R.string.title_dialog_from_date_invoice);
				dialogFromDate.show();
			}
		});

		buttonToDateInvoice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ezTracker.trackEvent("buttonToDateInvoice", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				// opening the To Date Picker Dialog
				Dialog dialogToDate = new ez.and.dialog.DatePickerDialog(PosRestaurantActivity.this, 2, PosRestaurantActivity.this);
				dialogToDate.setTitle(R.string.title_dialog_to_date_invoice);
				dialogToDate.show();
			}
		});

		buttonTodateInvoiceIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ezTracker.trackEvent("buttonTodateInvoiceIcon", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				// opening the To Date Picker Dialog
				Dialog dialogToDate = new ez.and.dialog.DatePickerDialog(PosRestaurantActivity.this,
						2, PosRestaurantActivity.this);
				dialogToDate.setTitle(R.string.title_dialog_to_date_invoice);
				dialogToDate.show();
			}
		});
	}

	private void onClickImageRefresh() {
		imRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ezTracker.trackEvent("inflateInvoiceButtonSearch", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				// Runs the search again with the current text, which in the invoice panel reloads
				// invoices for the chosen dates.
				doSearch();
			}
		});
	}

	private void onClickImageFlash() {
		imageFlash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ezTracker.trackEvent("onClickImageFlash", nameActivity, "S\u01b0\u0309a");
				// Opens the slide menu with its animation.
				mSlideMenu.open(true, true);
			}
		});
	}

	@Override
	protected void displayLastProductView() {
		// viewProduct selects the panel: 0 shows the category grid, 1 the favourites, and any
		// other value the detail list.
		if (viewProduct == 0) {
			displayProductCategory();
		} else if (viewProduct == 1) {
            displayProductFavourite();
		} else {
			displayDetailView();
		}
	}

	// Opens the favourite view if favourite items exist, otherwise the category view
	private void moveToProductView() {
		// Needs favouriteHeaderAdapter, which the first displayTableView call created through
		// loadFavourite. The walkme step shown depends on which panel opens.
		viewHeader = 0;
		boolean isExistFavourite = FacadeFactory.getMiddleFacade()
				.isExistFavouriteItemsInDB(Session.getAccountId(), Session.getLocationId(),
						favouriteHeaderAdapter.getFavouriteId());
		if (isExistFavourite) {
			ezTracker.trackEvent("buttonViewProduct", nameActivity, "Hi\u00ea\u0309n thi\u0323");
			viewProduct = 1;
			hideSearchResultView();
			displayProductFavourite();
			showWalkmeNewInvoice(3);
		} else {
			ezTracker.trackEvent("imageButtonViewProductGrid", nameActivity, "S\u01b0\u0309a");
			viewProduct = 0;
			displayLastProductView();
			showWalkmeNewInvoice(2);
		}
	}

	private void onClickListView() {
		lvDetailProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Product product = (Product) parent.getItemAtPosition(position);
				// A tap on a product row adds exactly one unit to the displayed order.
				BigDecimal qty = BigDecimal.valueOf(1);
				addProductOrderDetail(order, product, qty);
			}
		});

		lvDetailProduct.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {

				Product p = ((Product) parent.getItemAtPosition(position));

				// A long press only shows the stock balance, and only when InventoryProductBalance
				// is on. It returns true, so no normal click follows.
				if (SystemParamProvider.instance().InventoryProductBalance) {
					new getVariable(textviewInventory, animMove).execute(p);
				}
				return true;
			}
		});

		lvDetailCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

					Customer customer = (Customer) parent.getItemAtPosition(position);
					// Without a displayed order, tapping a customer does nothing. Otherwise the
					// customer is stored on the order and saved, and the screen returns to the
					// product panel.
					if (order != null) {
						setOrderCustomer(customer);
						FacadeFactory.getMiddleFacade().saveOrder(order);
						// cập nhật hiển thị
						displayOrderCustomer();
						displayLastProductView();
					}
			}
		});
	}
	// </editor-fold>
	
	
	private void onSelectProductByBarCode(){
		editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					
					doSearch();
					// doSearch runs on every editor action. Returning false tells the view the
					// action was not consumed, so the default handling still takes place.
					return false;
				}
		});
	}
	
	private void onClickEditNumberCustomer() {
		editTextNumberCustomer.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (order != null) {
					// Nếu hóa đơn đã yêu cầu thanh toán (trạng thái "10") thì không được sửa
					if ("10".equals(order.getDispStatus())) {
						createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));
					} else {
						EditNumbOfCustomer editNumbOfCustomer = new EditNumbOfCustomer(PosRestaurantActivity.this, order, PosRestaurantActivity.this);
						editNumbOfCustomer.show();
					}
				}
				
			}
		});
	}
	
	
	private void onclickImageViewSurcharge() {
		imSurcharge.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (order != null) {
					// Surcharges follow the same rule as notes, splits and guests: none can be
					// changed while the order is in status 10.
					if ("10".equals(order.getDispStatus())) {
						createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));
					} else {
						ezTracker.trackEvent("imageViewSurcharge", nameActivity, "Hi\u00ea\u0309n thi\u0323");
						createSurchargeDialog();
					}
				}
			}
		});
	}
	
	private void onclickImageViewNote() {
		imageViewNote.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (order != null) {
					if ("10".equals(order.getDispStatus())) {
		     			createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));
					} else {
						ezTracker.trackEvent("imageViewNote", nameActivity, "Hi\u00ea\u0309n thi\u0323");
						createDialogNoteOrder();
					}
				}
			}
		});
	}
	
	private void onclickImageViewSplit() {
		imageViewSplit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (order != null) {
					if ("10".equals(order.getDispStatus())) {
						createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));
					} else {
						ezTracker.trackEvent("imageViewSplit", nameActivity, "Hi\u00ea\u0309n thi\u0323");
						// The split starts from the order as shown, so the reload warning is
						// cleared before doSplitOrder reads the split list.
						Session.setIsReloadOrder(false);
						doSplitOrder();
					}
				}
			}
		});
	}

	private void onButtonKitchen() {
		buttonKitchen.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				actionPrintKitchen();
			}
		});
	}

	private void actionPrintKitchen() {
		// Tickets are split per printer only when PrintSplitKitchen is on and
		// PrintSplitKitchenViaWinPos is off; otherwise every kitchen printer gets the whole
		// ticket. Either way, the button label is then refreshed with the quantity still waiting
		// for the kitchen.
		if (!SystemParamProvider.instance().PrintSplitKitchen) {
			accessKitchenNormal();
		} else {
			if (SystemParamProvider.instance().PrintSplitKitchenViaWinPos) {
				accessKitchenNormal();
			} else {
				accessSplitKitchen();
			}
		}
		buttonKitchen.setText(GetNumOfPrintKitchen());
	}

  private void doSearch() {
    // In the invoice panel the term filters invoices. In a filtered list view it filters that
    // list. Everywhere else it is first tried as an exact product code, and other or missing
    // matches open the combined result grids. An empty term skips the list filters and goes
    // straight to the code lookup.
    String searchTerm = StringUtil.convertString(editTextSearch.getText().toString().trim());
    // Selecting the text lets the next scan or typed term replace it rather than append to it.
    editTextSearch.selectAll();
    try {
      if (viewHeader == 3) {
        if (Session.getIsAdmin() || AuthProvider.hasAccess("EB010") || SystemParamProvider.instance().SaleViewInvoice) {
          // The VIEW_REPORT journey is tracked only once per session, guarded by the Session flag.
          if (!Session.isTrackViewReportDone()) {
            Session.setTrackViewReportDone(true);
            trackJourney("VIEW_REPORT");
          }
          showWalkmeViewReport(1);
          if (Session.isOnline()) {
            loadInvoiceSearchResult(searchTerm, fromDate, toDate);
          } else {
            // Offline, an empty adapter replaces any earlier results before the alert is shown.
            listViewInvoice = (ListView)findViewById(R.id.listViewInvoice);
            invoiceListAdapter = new InvoiceListAdapter(PosRestaurantActivity.this, PosRestaurantActivity.this);
            listViewInvoice.setAdapter(invoiceListAdapter);
            createAlertDialog(R.string.error_internet_connection);
          }
        } else {
          createAlertDialog(R.string.error_authority_can_not_perform);
        }
      } else {
        if (!searchTerm.equals("")) {
          if (viewHeader == 2 && viewCustomer == 1) {
            hideSearchView();
            loadDetailCustomerBySearch(searchTerm);
            isSearchingCustomer = true;
            return;
          } else if (viewHeader == 0 && viewProduct == 2) {
            hideSearchView();
            loadDetailProductBySearch(searchTerm);
            isSearchingProduct = true;
            return;
          }
        }
        List<Product> foundProductsByProductCode = FacadeFactory.getMainternanceFacade().searchProductsByProductCode(
            accountId, locationId, searchTerm);
        if (null == foundProductsByProductCode) {
          showResultSearch(searchTerm);
        } else {
          if (foundProductsByProductCode.size() == 1) {
            // A single code match is added to the order with a quantity of 1. The
            // field is then cleared so the next scan starts empty.
            addProductOrderDetail(order, foundProductsByProductCode.get(0), new BigDecimal(1));
            editTextSearch.setText("");
          } else {
            showResultSearch(searchTerm);
          }
        }
      }
    } catch (Exception e) {
      EzTracker.getInstance().trackException(e);
    }
  }

  private void loadInvoiceSearchResult(String searchTerm, Calendar fromDate, Calendar toDate) {
    // A new adapter is made for each search, and the invoices come from performSearch with the
    // chosen Calendar range.
    listViewInvoice = (ListView)findViewById(R.id.listViewInvoice);
    invoiceListAdapter = new InvoiceListAdapter(PosRestaurantActivity.this, PosRestaurantActivity.this);
    invoiceListAdapter.performSearch(searchTerm, fromDate, toDate);
    listViewInvoice.setAdapter(invoiceListAdapter);
  }

  private void showResultSearch(String searchTerm) {
    // Each group is capped at 10 hits: customers, products (with type "5" left out) and tables.
    // The soft keyboard is then hidden and the overlay shown.
    List<Customer> foundCustomers = FacadeFactory.getMainternanceFacade().searchCustomers(accountId, locationId, searchTerm, 10);
    CustomerSearchResultAdapter searchResultAdapter = new CustomerSearchResultAdapter(this, this, foundCustomers);
    GridView customerSearchResult = (GridView)findViewById(R.id.gridViewSearchResultCustomerRes);
    customerSearchResult.setAdapter(searchResultAdapter);

    List<Product> foundProducts = FacadeFactory.getMainternanceFacade().searchProducts(accountId, locationId, searchTerm, 10);
    List<Product> productFilter = filterProductfound(foundProducts);
    ProductSearchResultAdapter searchProductResultAdapter = new ProductSearchResultAdapter(this, this, productFilter);
    GridView productSearchResult = (GridView)findViewById(R.id.gridViewSearchResultProductRes);
    productSearchResult.setAdapter(searchProductResultAdapter);
    List<Tables> foundTabless = FacadeFactory.getMainternanceFacade().searchTabless(accountId, locationId, searchTerm, 10);
    TableSearchResultAdapter searchTablesResultAdapter = new TableSearchResultAdapter(this, this, foundTabless);
    GridView tableSearchResult = (GridView)findViewById(R.id.gridViewSearchResultTableRes);
    tableSearchResult.setAdapter(searchTablesResultAdapter);
    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
    displaySearchResultView();
  }

  private List<Product> filterProductfound(List<Product> foundProducts) {
    // Keeps every product whose type is not "5". For example, three hits with one of type "5"
    // leave two.
    List<Product> listFiler = new ArrayList<Product>();
    for (int i = 0; i < foundProducts.size(); i++) {
      if (!foundProducts.get(i).getProductType().equals("5")) {
        listFiler.add(foundProducts.get(i));
      }
    }
    return listFiler;
  }

  private void onButtonSearch() {
    buttonSearch.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Only the tracking event depends on the visible panel, checked in this order; doSearch
        // does the same work either way.
        if (inflateTables.getVisibility() == View.VISIBLE) {
          ezTracker.trackEvent("TableButtonSearch", nameActivity, "Hi\u00ea\u0309n thi\u0323");
        } else if (inflateFavourite.getVisibility() == View.VISIBLE) {
          ezTracker.trackEvent("FavouriteButtonSearch", nameActivity, "Hi\u00ea\u0309n thi\u0323");
        } else if (inflateCustomer.getVisibility() == View.VISIBLE) {
          ezTracker.trackEvent("CustomerButtonSearch", nameActivity, "Hi\u00ea\u0309n thi\u0323");
        } else if (inflateInvoice.getVisibility() == View.VISIBLE) {
          ezTracker.trackEvent("InvoiceButtonSearch", nameActivity, "Hi\u00ea\u0309n thi\u0323");
        }
        doSearch();
      }
    });
  }

  private void onButtonPrintClick() {
    buttonPrintOrder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ezTracker.trackEvent("accessOrderPrintClick", nameActivity, "In \u0111\u01a1n h\u00e0ng");
        accessPrintClick(0);
      }
    });
  }

  private void onImageViewCustomeClick() {
    imageViewCustomer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ezTracker.trackEvent("imageViewCustomerImage", nameActivity, "Hi\u00ea\u0309n thi\u0323");
        // Changing the customer is blocked while the order waits for payment confirmation. Without
        // an order the customer panel opens anyway.
        if (order != null && "10".equals(order.getDispStatus())) {
          createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));
        } else {
          displayCustomerView();
        }
      }
    });
  }

  private void onEditTextOrderReductionClick() {
    editTextOrderReduction.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (order != null) {
          if ("10".equals(order.getDispStatus())) {
            createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));
          } else if (!AuthProvider.hasAccess("EB009") && !SystemParamProvider.instance().InventorySellReduction) {
            createAlertDialog(R.string.alert_inventory_sell_reduction_total);
          } else {
            FragmentManager fragmentManager;
            fragmentManager = getFragmentManager();
            new EditOrderReductionDialog(PosRestaurantActivity.this, order, PosRestaurantActivity.this).show(fragmentManager, "dialog");
          }
        }
      }
    });
  }

  protected void onButtonPayClick() {
    buttonPay.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ezTracker.trackEvent("onButtonPayClick", nameActivity, "S\u01b0\u0309a");
        // A split order, with more than one entry in the split list, goes to the split dialog so
        // one part can be chosen. Otherwise payment starts and the table grid is shown behind any
        // pay dialog.
        List<Order> listOrders = FacadeFactory.getMiddleFacade().getListSplitOrder(Session.getAccountId(),
            Session.getLocationId(), order);
        if (listOrders == null) {
          listOrders = new ArrayList<Order>();
        }
        if (listOrders.size() > 1) {
          showDialogSplitOrder();
        } else {
          actionClickButtonPay();
          displayTableView();
        }
      }
    });
  }

  private void onButtonDeleteClick() {
    buttonDelete.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ezTracker.trackEvent("onButtonDeleteClick", nameActivity, "S\u01b0\u0309a");
        accessDeleteClick();
      }
    });
  }

  private void onImageButtonInfoClick() {
    infoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDialogViewOrder();
      }
    });
  }

  private void showDialogViewOrder() {
    // Shows the order summary dialog. It is kept in dialogViewOrder so updateDialogViewOrder can
    // refresh it after a detail is deleted from it.
    if (order != null) {
      dialogViewOrder = new DialogViewOrderInfo(order, this, this);
      dialogViewOrder.show();
    }
  }

  private void updateDialogViewOrder() {
    if (dialogViewOrder != null && order != null) {
      dialogViewOrder.updateValues(order);
    }
  }

  private void showDialogViewInvoice() {
    if (invoiceTemp != null) {
      dialogViewInvoice = new DialogViewInvoiceInfo(invoiceTemp, this, this);
      dialogViewInvoice.show();
    }
  }

  private void initializeViews() {
    // Each ViewStub can be inflated only once; after that it leaves the view tree. So this must
    // run once, before anything reads the inflated panels.
    mMenu = new CustomOptionsMenu(this, this, getLayoutInflater());
    mMenu.setHideOnSelect(true);
    loadMenuItems();
    ViewStub stubProductGrid = (ViewStub)findViewById(R.id.vsProductGrid);
    inflateProductGrid = stubProductGrid.inflate();

    ViewStub stubFavourite = (ViewStub)findViewById(R.id.vsFavourite);
    inflateFavourite = stubFavourite.inflate();

    ViewStub stubTables = (ViewStub)findViewById(R.id.vsTables);
    inflateTables = stubTables.inflate();

    ViewStub stubCustomer = (ViewStub)findViewById(R.id.vsCustomer);
    inflateCustomer = stubCustomer.inflate();

    ViewStub stubSearchResult = (ViewStub)findViewById(R.id.vsSearchResult);
    inflateSearchResult = stubSearchResult.inflate();

    ViewStub stubDetailList = (ViewStub)findViewById(R.id.vsDetailList);
    inflateDetailList = stubDetailList.inflate();

    ViewStub stubInvoice = (ViewStub)findViewById(R.id.vsInvoice);
    inflateInvoice = stubInvoice.inflate();

    dummyOverlayViewLeft = (View)findViewById(R.id.dummyOverlayViewLeft);
    // The two overlays cover the screen beside the search results, so a tap outside the results
    // closes them but keeps the search text.
    dummyOverlayViewLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideSearchView();
      }
    });
    dummyOverlayViewRight = (View)findViewById(R.id.dummyOverlayViewRight);
    dummyOverlayViewRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideSearchView();
      }
    });
  }

  @Override
  protected void displayInvoiceView() {
    inflateFavourite.setVisibility(View.GONE);
    inflateProductGrid.setVisibility(View.GONE);
    inflateTables.setVisibility(View.GONE);
    inflateCustomer.setVisibility(View.GONE);
    inflateDetailList.setVisibility(View.GONE);
    inflateInvoice.setVisibility(View.VISIBLE);
    layoutDateInvoice.setVisibility(View.VISIBLE);

    buttonViewProductGrid.setVisibility(View.GONE);
    buttonViewProductFavourite.setVisibility(View.GONE);
    buttonViewDetail.setVisibility(View.GONE);
    buttonAddNew.setVisibility(View.GONE);
    buttonCalendar.setVisibility(View.VISIBLE);
    hideSearchResultView();
    viewHeader = 3;
    buttonViewProduct.setBackgroundResource(R.drawable.bg_left_item_header_menu);
    buttonViewTable.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    buttonViewCustomer.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    buttonViewInvoice.setBackgroundResource(R.drawable.bg_mid_item_header_menu_active);
  }

  private void displayTableView() {
    inflateFavourite.setVisibility(View.GONE);
    inflateProductGrid.setVisibility(View.GONE);
    inflateTables.setVisibility(View.VISIBLE);
    inflateCustomer.setVisibility(View.GONE);
    inflateDetailList.setVisibility(View.GONE);
    inflateInvoice.setVisibility(View.GONE);
    layoutDateInvoice.setVisibility(View.GONE);

    buttonViewProductGrid.setVisibility(View.GONE);
    buttonViewProductFavourite.setVisibility(View.GONE);
    buttonViewDetail.setVisibility(View.GONE);
    buttonAddNew.setVisibility(View.GONE);
    buttonCalendar.setVisibility(View.GONE);
    hideSearchResultView();
    // The first call loads favourites and the tables of the first area. Later calls only redraw
    // the existing table adapter.
    if (viewHeader == -1) {
      loadFavourite(BigInteger.ZERO, false);
      loadTables(BigInteger.ZERO, false);
      viewHeader = 1;
    } else {
      if (tableGridAdapter != null) {
        tableGridAdapter.notifyDataSetChanged();
      }

    }
    displayOrderActions();
    buttonViewProduct.setBackgroundResource(R.drawable.bg_left_item_header_menu);
    buttonViewTable.setBackgroundResource(R.drawable.bg_mid_item_header_menu_active);
    buttonViewCustomer.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    buttonViewInvoice.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
  }

  private void displayProductFavourite() {
    inflateFavourite.setVisibility(View.VISIBLE);
    inflateProductGrid.setVisibility(View.GONE);
    inflateTables.setVisibility(View.GONE);
    inflateCustomer.setVisibility(View.GONE);
    inflateDetailList.setVisibility(View.GONE);
    inflateInvoice.setVisibility(View.GONE);
    layoutDateInvoice.setVisibility(View.GONE);

    buttonViewProductGrid.setVisibility(View.VISIBLE);
    buttonViewProductFavourite.setVisibility(View.VISIBLE);
    buttonViewDetail.setVisibility(View.VISIBLE);
    buttonCalendar.setVisibility(View.GONE);
    hideSearchView();
    if (AuthProvider.hasAccess("CD003")) {
      buttonAddNew.setVisibility(View.VISIBLE);
    }

    viewProduct = 1;
    if (viewHeader == -1) {
      loadFavourite(BigInteger.ZERO, false);
      loadTables(BigInteger.ZERO, false);
      viewHeader = 1;
    } else {
      if (tableGridAdapter != null) {
        tableGridAdapter.notifyDataSetChanged();
      }

    }
    buttonViewProduct.setBackgroundResource(R.drawable.bg_left_item_header_menu_active);
    buttonViewTable.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    buttonViewCustomer.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    buttonViewInvoice.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
  }

  private void displayProductCategory() {
    inflateFavourite.setVisibility(View.GONE);
    inflateProductGrid.setVisibility(View.VISIBLE);
    inflateTables.setVisibility(View.GONE);
    inflateCustomer.setVisibility(View.GONE);
    inflateDetailList.setVisibility(View.GONE);
    inflateInvoice.setVisibility(View.GONE);
    layoutDateInvoice.setVisibility(View.GONE);

    buttonViewProductGrid.setVisibility(View.VISIBLE);
    buttonViewProductFavourite.setVisibility(View.VISIBLE);
    buttonViewDetail.setVisibility(View.VISIBLE);
    buttonCalendar.setVisibility(View.GONE);
    hideSearchView();
    if (AuthProvider.hasAccess("CD003")) {
      buttonAddNew.setVisibility(View.VISIBLE);
    }
    // The reload flag is worked out before viewHeader changes, so it is true when the user arrives
    // from another header. Because the category id passed is non-null, loadProductGrid rebuilds
    // both adapters on every call.
    loadProductGrid(BigInteger.ZERO, (viewHeader != 0));
    viewHeader = 0;
    buttonViewProduct.setBackgroundResource(R.drawable.bg_left_item_header_menu_active);
    buttonViewTable.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    buttonViewCustomer.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    buttonViewInvoice.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
  }

    private void displayCustomerView() {
        // show/hide
        inflateFavourite.setVisibility(View.GONE);
        inflateProductGrid.setVisibility(View.GONE);
        inflateTables.setVisibility(View.GONE);
        inflateCustomer.setVisibility(View.VISIBLE);
        inflateDetailList.setVisibility(View.GONE);
        inflateInvoice.setVisibility(View.GONE);
        layoutDateInvoice.setVisibility(View.GONE);

        buttonViewProductGrid.setVisibility(View.GONE);
        buttonViewProductFavourite.setVisibility(View.GONE);
        buttonViewDetail.setVisibility(View.VISIBLE);
        buttonCalendar.setVisibility(View.GONE);

        hideSearchResultView();

        if(AuthProvider.hasAccess("DB003")) {
            buttonAddNew.setVisibility(View.VISIBLE);
        }

        // The customer pager is rebuilt only when arriving from another header, or when it has no
        // adapter yet.
        loadCustomer(viewHeader != 2);
        viewHeader = 2;

        buttonViewProduct.setBackgroundResource(R.drawable.bg_left_item_header_menu);
        buttonViewTable.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
        buttonViewCustomer.setBackgroundResource(R.drawable.bg_mid_item_header_menu_active);
        buttonViewInvoice.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    }

    private void displayDetailView() {
        inflateFavourite.setVisibility(View.GONE);
        inflateProductGrid.setVisibility(View.GONE);
        inflateTables.setVisibility(View.GONE);
        inflateCustomer.setVisibility(View.GONE);
        inflateDetailList.setVisibility(View.VISIBLE);
        inflateInvoice.setVisibility(View.GONE);
        layoutDateInvoice.setVisibility(View.GONE);

        buttonViewProductGrid.setVisibility(View.GONE);
        buttonViewProductFavourite.setVisibility(View.GONE);
        buttonViewDetail.setVisibility(View.VISIBLE);
        buttonCalendar.setVisibility(View.GONE);

        hideSearchView();

        if(AuthProvider.hasAccess("CD003") || AuthProvider.hasAccess("DB003")) {
            buttonAddNew.setVisibility(View.VISIBLE);
        }

        // viewHeader 2 shows the customer list; any other value shows the product list and its
        // grid switch buttons.
        if(viewHeader == 2) {
            headerListCustomer.setVisibility(View.VISIBLE);
            headerListProduct.setVisibility(View.GONE);

            lvDetailCustomer.setVisibility(View.VISIBLE);
            lvDetailProduct.setVisibility(View.GONE);

            // After a filtered search, returning to the list reloads the full list, and the flag
            // is cleared so this happens only once.
            if(isSearchingCustomer){
                loadDetailCustomer();
                isSearchingCustomer = false;
            }

            buttonViewProduct.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
            buttonViewTable.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
            buttonViewCustomer.setBackgroundResource(R.drawable.bg_left_item_header_menu_active);
            buttonViewInvoice.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
        }else {
            headerListCustomer.setVisibility(View.GONE);
            headerListProduct.setVisibility(View.VISIBLE);

            lvDetailCustomer.setVisibility(View.GONE);
            lvDetailProduct.setVisibility(View.VISIBLE);

            buttonViewProductGrid.setVisibility(View.VISIBLE);
            buttonViewProductFavourite.setVisibility(View.VISIBLE);

            if(isSearchingProduct){
                loadDetailProduct();
                isSearchingProduct = false;
            }

            buttonViewProduct.setBackgroundResource(R.drawable.bg_left_item_header_menu_active);
            buttonViewTable.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
            buttonViewCustomer.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
            buttonViewInvoice.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
        }
    }

    private void displaySearchResultView() {
        // bringToFront raises the result panel above the inflated panels, so it receives the taps.
        inflateSearchResult.setVisibility(View.VISIBLE);
        inflateSearchResult.setClickable(true);
        dummyOverlayViewLeft.setVisibility(View.VISIBLE);
        dummyOverlayViewRight.setVisibility(View.VISIBLE);
        inflateSearchResult.bringToFront();
    }

    private void hideSearchResultView() {
        // Unlike hideSearchView, this also clears the search text. It is used when the user leaves
        // a panel, while hideSearchView keeps the term after a list filter.
        editTextSearch.setText("");
        inflateSearchResult.setVisibility(View.GONE);
        dummyOverlayViewLeft.setVisibility(View.GONE);
        dummyOverlayViewRight.setVisibility(View.GONE);
    }

    private void hideSearchView() {
        inflateSearchResult.setVisibility(View.GONE);
        dummyOverlayViewLeft.setVisibility(View.GONE);
        dummyOverlayViewRight.setVisibility(View.GONE);
    }

    protected void loadFavouriteForView() {
        // An existing adapter is refreshed through getAdapter rather than rebuilt, so the
        // favourite page chosen earlier can carry over.
        if (favouriteGridAdapter != null) {
            favouriteGridAdapter = favouriteGridAdapter.getAdapter(this);
        } else {
            favouriteGridAdapter = new FavouriteGridAdapter(this, this, accountId, locationId, BigInteger.ZERO, true);
        }

        if (favouriteHeaderAdapter != null) {
            favouriteHeaderAdapter = favouriteHeaderAdapter.getAdapter();
        } else {
            favouriteHeaderAdapter = new FavouriteGridHeaderAdapter(this, this, accountId, locationId, BigInteger.ZERO);
        }

        favouriteGrid.setAdapter(favouriteGridAdapter);
        favouriteGridHeader.setAdapter(favouriteHeaderAdapter);
    }

    private void loadTables(BigInteger key, boolean editing) {
        // The grid and header views are looked up once and cached in fields.
        if (tablesGrid == null) {
            tablesGrid = (GridView) findViewById(R.id.gridViewTables);
            tablesGrid.setClickable(true);
        }

        if (areaGridHeader == null) {
            areaGridHeader = (HorizontalListView) findViewById(R.id.listViewAreas);
        }
        try {
            List<Area> areas = FacadeFactory.getMainternanceFacade().getAreas(accountId, locationId);
            Area area = new Area();
            // A synthetic area with id 98 and the all_item label is put first, so a zero or
            // unknown key selects it.
            area.setAreaId(new BigInteger("98"));
            area.setAreaName(getString(R.string.all_item));
            areas.add(0, area);

            BigInteger areaId = key;
            if (key.compareTo(BigInteger.ZERO) == 0) {
                if (areas.size() == 0) return;
                areaId = areas.get(0).getAreaId();
            } else {
                area = FacadeFactory.getMainternanceFacade().getArea(accountId, locationId, key);
                if (area == null) {
                    if (areas.size() == 0) return;
                    areaId = areas.get(0).getAreaId();
                }
            }

            // Edit mode swaps in the edit adapters, which are used for adding and deleting tables
            // and areas.
            if (!editing) {
                tableGridAdapter = new TableGridAdapter(this, this, accountId, locationId, areaId);
                areaHeaderAdapter = new AreaGridHeaderAdapter(this, this, this, accountId, locationId, areaId);
            } else {
                tableGridAdapter = new TableGridEditAdapter(this, this, accountId, locationId, areaId);
                areaHeaderAdapter = new AreaGridHeaderEditAdapter(this, this, this, accountId, locationId, areaId);
            }

            tablesGrid.setAdapter(tableGridAdapter);
            areaGridHeader.setAdapter(areaHeaderAdapter);
            tableGridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
        }
    }

    private void loadCustomer(Boolean reload) {
        if (viewPagerCustomer == null) {
            viewPagerCustomer = (ViewPager) findViewById(R.id.viewPagerCustomer);
            viewPagerCustomer.setClickable(true);
        }

        // A new fragment adapter replaces the old one only when asked. removeAllViews clears the
        // old pages before the pager gets the new adapter, and the dot indicator is rebound to it.
        if (viewCustomerAdapter == null || reload) {
            try {
                viewCustomerAdapter = new ViewCustomerAdapter(getSupportFragmentManager(), null);
                viewPagerCustomer.removeAllViews();
                viewPagerCustomer.requestLayout();
                viewPagerCustomer.setAdapter(viewCustomerAdapter);
                viewCustomerAdapter.notifyDataSetChanged();

                final PageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.pagerIndicator);
                mIndicator.setViewPager(viewPagerCustomer);
                mIndicator.notifyDataSetChanged();
            } catch (Exception e) {
                EzTracker.getInstance().trackException(e);
            }
        }
    }

    @Override
    protected void loadDetailProduct() {
        List<Product> products = null;
        try {
            products = FacadeFactory.getMainternanceFacade().getProductsByList(Session.getAccountId(), Session.getLocationId());
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            products = new ArrayList<Product>();
        }

        // Names are compared after AccentRemover.removeAccent and without regard to case, so
        // accented and plain spellings sort next to each other.
        Collections.sort(products, new Comparator<Product>() {
            @Override
            public int compare(Product lhs, Product rhs) {
                String nameLhs = AccentRemover.removeAccent(lhs.getProductName());
                String nameRhs = AccentRemover.removeAccent(rhs.getProductName());
                return nameLhs.compareToIgnoreCase(nameRhs);
            }
        });

        detailProductAdapter = new ProductDetailAdapter(getBaseContext(), this, this, products);
        lvDetailProduct.setAdapter(detailProductAdapter);
    }

    private void loadDetailProductBySearch(String searchTemp) {
        List<Product> products = null;
        try {
            products = FacadeFactory.getMainternanceFacade().getProductsBySearch(Session.getAccountId(), Session.getLocationId(), searchTemp);
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            products = new ArrayList<Product>();
        }

        Collections.sort(products, new Comparator<Product>() {
            @Override
            public int compare(Product lhs, Product rhs) {
                String nameLhs = AccentRemover.removeAccent(lhs.getProductName());
                String nameRhs = AccentRemover.removeAccent(rhs.getProductName());
                return nameLhs.compareToIgnoreCase(nameRhs);
            }
        });

        detailProductAdapter = new ProductDetailAdapter(this, this, this, products);
        lvDetailProduct.setAdapter(detailProductAdapter);
    }

    private void loadDetailCustomer() {
        List<Customer> customers = null;
        try {
            // The sort is inside the try, so if it fails the list keeps the store's order, or
            // stays null if the lookup itself failed.
            customers = FacadeFactory.getMainternanceFacade().getCustomerList(Session.getAccountId(), Session.getLocationId());
            Collections.sort(customers, new Comparator<Customer>() {
                @Override
                public int compare(Customer lhs, Customer rhs) {
                    String nameLhs = AccentRemover.removeAccent(lhs.getCustomerFullName());
                    String nameRhs = AccentRemover.removeAccent(rhs.getCustomerFullName());
                    return nameLhs.compareToIgnoreCase(nameRhs);
                }
            });
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
        }
        detailCustomerAdapter = new CustomerDetailAdapter(this, this, customers);
        lvDetailCustomer.setAdapter(detailCustomerAdapter);
    }

    private void loadDetailCustomerBySearch(String searchTerm) {
        List<Customer> customers = null;
        try {
            customers = FacadeFactory.getMainternanceFacade().getCustomerListBySearch(Session.getAccountId(), Session.getLocationId(), searchTerm);
            Collections.sort(customers, new Comparator<Customer>() {
                @Override
                public int compare(Customer lhs, Customer rhs) {
                    String nameLhs = AccentRemover.removeAccent(lhs.getCustomerFullName());
                    String nameRhs = AccentRemover.removeAccent(rhs.getCustomerFullName());
                    return nameLhs.compareToIgnoreCase(nameRhs);
                }
            });
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
        }
        detailCustomerAdapter = new CustomerDetailAdapter(this, this, customers);
        lvDetailCustomer.setAdapter(detailCustomerAdapter);
    }

    private void loadDetailCustomerAndProduct() {

        // Two tasks run at startup, one for customers and one for products. Each loads and sorts
        // its list in the background and sets its list adapter on the UI thread in onPostExecute.
        new AsyncTask<Void, Void, List<Customer>>() {

            @Override
            protected List<Customer> doInBackground(Void... params) {
                List<Customer> customers = null;
                try {
                    customers = FacadeFactory.getMainternanceFacade().getCustomerList(Session.getAccountId(), Session.getLocationId());
                    Collections.sort(customers, new Comparator<Customer>() {
                        @Override
                        public int compare(Customer lhs, Customer rhs) {
                            String nameLhs = AccentRemover.removeAccent(lhs.getCustomerFullName());
                            String nameRhs = AccentRemover.removeAccent(rhs.getCustomerFullName());
                            return nameLhs.compareToIgnoreCase(nameRhs);
                        }
                    });
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                }
                return customers;
            }

            @Override
            protected void onPostExecute(final List<Customer> customers) {
                super.onPostExecute(customers);
                detailCustomerAdapter = new CustomerDetailAdapter(PosRestaurantActivity.this, PosRestaurantActivity.this, customers);
                lvDetailCustomer.setAdapter(detailCustomerAdapter);
            }
        }.execute();

        new AsyncTask<Void, Void, List<Product>>() {

            @Override
            protected List<Product> doInBackground(Void... params) {
                List<Product> products = null;
                try {
                    products = FacadeFactory.getMainternanceFacade().getProductsByList(Session.getAccountId(), Session.getLocationId());
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                    products = new ArrayList<Product>();
                }
                Collections.sort(products, new Comparator<Product>() {
                    @Override
                    public int compare(Product lhs, Product rhs) {
                        String nameLhs = AccentRemover.removeAccent(lhs.getProductName());
                        String nameRhs = AccentRemover.removeAccent(rhs.getProductName());
                        return nameLhs.compareToIgnoreCase(nameRhs);
                    }
                });
                return products;
            }

            @Override
            protected void onPostExecute(final List<Product> products) {
                super.onPostExecute(products);
                detailProductAdapter = new ProductDetailAdapter(PosRestaurantActivity.this, PosRestaurantActivity.this, PosRestaurantActivity.this, products);
                lvDetailProduct.setAdapter(detailProductAdapter);
            }
        }.execute();
    }

    @Override
    public void callbackAddDetail(Product p, BigDecimal qty) {
        addProductOrderDetail(order, p, qty);
    }

    private void addDetailToOrder(Product product, BigDecimal quantity) {
        // Nothing is added while checkingBalance() reports a pending stock check. When
        // checkShellNegative allows the sale without checking stock, 1,000,000 is passed as the
        // available quantity. Otherwise the real balance is looked up on a background thread.
        boolean checkingBalance = checkingBalance();
        if (!checkingBalance) {
            boolean isShellNegative = SystemParamProvider.instance().InventorySellNegative;
            boolean isCheckProductBalance = SystemParamProvider.instance().CheckProductBalance;
            if (FacadeFactory.getMiddleFacade().checkShellNegative(product, isShellNegative, Session.isOnline(), isCheckProductBalance)) {
                addProductToOrder(product, quantity, new BigDecimal(1000000));
            } else {
                addQuantityShellNegative(product, quantity);
            }
        }
    }

    private void addProductToOrder(Product product, BigDecimal quantity, BigDecimal availableQuantity) {
        try {
            // Status 10 blocks the add. Otherwise tax percent and product promotion are worked
            // out, the detail is added, the order-level promotion is recomputed, and
            // updateOrderInfo saves and redraws.
            if("10".equals(order.getDispStatus())){
                createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));
            }else {
                BigDecimal taxPercent = GetTaxPercent(product);
                ReductionPromotion reductions = getProductPromotion(false, product.getProductId());
                FacadeFactory.getMiddleFacade().addProductToInvoice(order, product, null, quantity, availableQuantity, taxPercent, reductions.getReductionAmount(), reductions.getReductionPercent(), Session.getCurrentUser(), Session.getCurrentLocation(), false, null);
                setInvoicePromotion(false);
                updateOrderInfo();
            }
        }catch (Exception e){
            EzTracker.getInstance().trackException(e);
        }
    }

    private void addQuantityShellNegative(final Product product, final BigDecimal quantity) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The flag is raised for the balance lookup and the add that follows on the UI
                    // thread; it is cleared when the add ends or when the lookup throws.
                    doCheckingBalance = true;
                    // The balance lookup runs off the UI thread; the add itself is posted back to
                    // the UI thread because it changes the order shown there.
                    availableQuantity = FacadeFactory.getMiddleFacade().getProductBalance(accountId, locationId, Session.getStoreId(), product.getProductId());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BigDecimal taxPercent = GetTaxPercent(product);
                                ReductionPromotion reductions = getProductPromotion(false, product.getProductId());
                                BigInteger newDetailId = FacadeFactory.getMiddleFacade().addProductToInvoice(order, product, null, quantity, availableQuantity, taxPercent, reductions.getReductionAmount(), reductions.getReductionPercent(), Session.getCurrentUser(), Session.getCurrentLocation(), false, null);
                                setInvoicePromotion(false);
                                // addProductToInvoice returns ZERO when the detail was not added,
                                // which here means the stock was too low, so message 12 reports
                                // availableQuantity. Otherwise message 11 saves and redraws the
                                // order.
                                if (!newDetailId.equals(BigInteger.ZERO)) {
                                    _handler.sendEmptyMessage(11);
                                }
                                else _handler.sendEmptyMessage(12);
                            } catch (Exception e) {
                                EzTracker.getInstance().trackException(e);
                            } finally {
                                doCheckingBalance = false;
                            }
                        }
                    });
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                    doCheckingBalance = false;
                }
            }
        }.start();
    }

    @Override
    public void callbackOnSelectArea(BigInteger areaId, Boolean editing) {
        // The editing flag from the area header decides whether loadTables uses the normal or the
        // edit adapters.
        loadTables(areaId, editing);
    }

    @Override
    public void callbackOnSelectTable(BigInteger tableId, TableStatus tableStatus) {

        if(tableStatus != null) {
            // A tap on a free table opens the choose-table dialog once. The status's selecting
            // flag keeps a second tap from opening another dialog, and tapping the table already
            // shown does nothing. A tap on a busy table loads its order, highlights it and opens
            // the product panel.
            if (!tableStatus.getIsBusy()) {
                showWalkmeNewInvoice(1);
                if (tableId.compareTo(this.tableId) != 0) {
                    if (!tableStatus.getIsTableSelecting()) {
                        tableStatus.setIsTableSelecting(true);
                        DialogChooseTable dlg = new DialogChooseTable(this, tableStatus, this);
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.show();
                    }
                }
            } else {
                showWalkmeNewInvoice(2);
                tableStatus.setIsTableSelecting(false);
                this.tableId = tableId;
                IsUnlocked = false;
                selectTable(tableStatus);
                tableGridAdapter.select(tableId);
                moveToProductView();
            }
        }
    }

    private void selectTable(TableStatus tableStatus) {
        try{
            // Status 2 asks whether to activate the reservation. Statuses 0, 3 and 4 load the
            // table's active order, which may be null. Any other status does nothing.
            switch (tableStatus.getTableStatus()) {
                case 0:
                case 3:
                case 4:
                    if(tableStatus != null) {
                        Order existingOrder = FacadeFactory.getMiddleFacade().getActiveOrderByTable(Session.getAccountId(), Session.getLocationId(), tableStatus.getTableId());
                        if(existingOrder != null) {
                            existingOrder.setAreaName(tableStatus.getAreaName());
                        }

                        this.order = existingOrder;
                    }

                    displayOrder(order, true);
                    tableGridAdapter.select(tableStatus.getTableId());

                    // The tap is also counted for the double-tap check, so two quick taps on the
                    // same table open the product panel.
                    checkDoubleTableSelected(tableStatus);
                    break;
                case 2:
                    createAlertReserveTable(tableStatus);
                    break;
            }

        }catch (Exception e){
            ez.and.tracker.EzTracker.getInstance().trackException(e);
        }
    }

    private void displayListOrder(){
        String[] arr = null;
        ArrayAdapter<String> adapter = null;
        List<Order> listOrders = new ArrayList<Order>();
        if(order!=null) {
            listOrders = FacadeFactory.getMiddleFacade().getListSplitOrder(Session.getAccountId(), Session.getLocationId(), order);
            // The order picker is shown only for a split order: one with an original order code
            // and at least two orders in its split list. Its entries are the split orders' codes
            // in list order, and SelectOrder shows the one picked.
            if(order.getOriginalOrderCode() != null && !"".equals(order.getOriginalOrderCode()) && listOrders.size() >= 2){
                layoutSelectOrder.setVisibility(View.VISIBLE);
            }else{
                layoutSelectOrder.setVisibility(View.GONE);
            }
            arr = new String[listOrders.size()];
            for(int i = 0; i < listOrders.size(); i++){
                arr[i] = listOrders.get(i).getOrderCode();
            }
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arr);
        }
        else{
            arr = new String[0];
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_2, arr);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinnerOrders.setAdapter(adapter);
        spinnerOrders.setOnItemSelectedListener(new SelectOrder(listOrders));
    }

    @Override
    public void callbackEditNumOfGuest(int numOfGuest) {
        // Like the other edit callbacks, this applies nothing when isReloadOrderInfo had to reload
        // the order first.
        if (!isReloadOrderInfo()) {
            ezTracker.trackEvent("editTextNumberCustomer", nameActivity, "Hi\u00ea\u0309n thi\u0323");
            FacadeFactory.getMiddleFacade().numberOfGuestOrder(order, numOfGuest);
            Session.setIsReloadOrder(false);
            displayOrderInfo();
        }
    }

    @Override
    public void callbackEditOrderNote(String note) {
        if (!isReloadOrderInfo()) {
            FacadeFactory.getMiddleFacade().noteOrder(order, note);
            Session.setIsReloadOrder(false);
            displayOrderInfo();
        }
    }

    @Override
    public void callbackChangeOrMergeTable(BigInteger sourceTableId, TableStatus destTable) {
        List<Order> orderList = null;

        orderList = FacadeFactory.getMiddleFacade().getOrdersByTable(accountId, locationId, sourceTableId);
        if(orderList == null || orderList.size() == 0) return;

        Order sourceOrder = null;

        if(orderList.size() > 1)
        {
            if(sourceTableId.compareTo(tableGridAdapter.getTableId()) != 0){
                String tableName = orderList.get(0).getTableName();
                createAlertDialog(String.format(getResources().getString(R.string.error_merge_table_splited), tableName, tableName));
                return;
            }
            sourceOrder = this.order;
        }
        else
            sourceOrder = orderList.get(0);

        Order destOrder = FacadeFactory.getMiddleFacade().getOriginOrdersByTable(accountId, locationId, destTable.getTableId());

        if("10".equals(sourceOrder.getDispStatus()))
        {
            createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), sourceOrder.getOrderCode()));
        }
        else if (destOrder != null && "10".equals(destOrder.getDispStatus()))
        {
            createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), destOrder.getOrderCode()));
        }
        else if (isEditPrintOrder(sourceOrder) && checkDestTable(destTable)) {
            try {
                boolean isChangeOrMerSussess = FacadeFactory.getMiddleFacade().changeOrMergeTableOrder(accountId, locationId, sourceOrder, destOrder, destTable.getTableId(),  Session.getCurrentUserPrincipal(), Session.getCurrentLocation());
                if(isChangeOrMerSussess)
                {
                    // Runs only after the move succeeded, so the remaining split parts get a new
                    // original code before the destination table is shown.
                    setOriginOrderCode(orderList, sourceOrder);
                    selectTable(destTable);
                    tableGridAdapter.reload(destTable.getTableId());
                    tableGridAdapter.select(destTable.getTableId());
                }else{
                    createAlertDialog(R.string.action_not_permession);
                }
            } catch (Exception e) {
                ez.and.tracker.EzTracker.getInstance().trackException(e);
            }
        }
    }

    public void setOriginOrderCode(List<Order> orders, final Order sourceOrder)
    {
        // Acts only when the moved order is the origin of a split group. The other orders are
        // sorted by code, and the smallest remaining code becomes their new original code. For
        // example, moving 001 out of 001, 002 and 003 gives 002 and 003 the original code 002. The
        // sort reorders the caller's list.
        if(orders.size() > 1 && sourceOrder.getOrderCode().equals(sourceOrder.getOriginalOrderCode()))
        {
            String originOrderCode = "";
            Collections.sort(orders, new Comparator<Order>() {
                public int compare(Order lhs, Order rhs) {
                    return lhs.getOrderCode().compareTo(rhs.getOrderCode());
                }
            });
            for(Order order : orders)
            {
                if(!order.getOrderCode().equals(sourceOrder.getOrderCode()))
                {
                    originOrderCode = order.getOrderCode();
                    break;
                }
            }
            for(Order order : orders)
            {
                if(!order.getOrderCode().equals(sourceOrder.getOrderCode()))
                {
                    FacadeFactory.getMiddleFacade().updateOriginOrderCode(order, originOrderCode);
                }
            }
        }
    }

    private void displayOrder(Order order, boolean isRefreshListOrder) {
        // While the split dialog is open, only the dialog is refreshed and this.order stays
        // unchanged. The final null check reads the parameter, so a null argument still clears
        // tableId and orderPaying in that case.
        if(dialogSplitOrder != null && dialogSplitOrder.isShowing()){
            dialogSplitOrder.initViewDialog();
        }else{
            this.order = order;
            editTextNumberCustomer.setText("");
            if(isRefreshListOrder){
                displayListOrder();
            }

            displayOrderInfo();
            displayOrderCustomer();
            displayOrderTable();
            displayOrderDetails();
            displayOrderActions();
            this.tableId = order == null ? BigInteger.ZERO : order.getTableId();
        }

        if(order == null) {
            this.tableId = BigInteger.ZERO;
            this.orderPaying = null;
        }
    }

    private void displayOrderActions() {
        if(order != null) {
            setVisibilityButtonPay();
            // The pay button is set to 164 dp, converted to pixels for this screen's density.
            buttonPay.setWidth((int) convertDpToPixels(164));
            buttonKitchen.setVisibility(View.VISIBLE);
            setVisibilityButtonPrint();
            buttonDelete.setVisibility(View.VISIBLE);
            imageViewNote.setVisibility(View.VISIBLE);
            imageViewSplit.setVisibility(View.VISIBLE);
            setVisibilityImageSurcharge();
        }else {
            imSurcharge.setVisibility(View.GONE);
            imageViewNote.setVisibility(View.GONE);
            imageViewSplit.setVisibility(View.GONE);
            buttonPay.setVisibility(View.GONE);
            buttonKitchen.setVisibility(View.GONE);
            buttonPrintOrder.setVisibility(View.GONE);
            buttonDelete.setVisibility(View.GONE);
        }
    }

    private void displayOrderTable() {
        if(order != null){
            textViewTableName.setText(order.getTableName());
        } else {
            textViewTableName.setText("");
        }
    }

    private void displayOrderDetails() {

        if(order != null) {
            // A new adapter is built on every display, and the details are sorted before the list
            // shows them.
            orderDetailAdapter = new OrderDetailAdapter(this, this, order);
            orderDetailAdapter.sortOrderDetail(order);
            listViewOrderDetail.setAdapter(orderDetailAdapter);
        } else {
            listViewOrderDetail.setAdapter(null);
        }
    }

    private void displayOrderCustomer() {
        if(order != null){
            textViewCustomerName.setText(order.getCustomerName());
            String filePath = FacadeFactory.getMainternanceFacade().getCustomerImagePath(Session.getCustomerBasePath(), Session.getAccountId(), Session.getLocationId(), order.getCustomerId());
            File file = new File(filePath);
            // The customer's picture is used only if its file exists under the customer base path;
            // otherwise the default picture is shown.
            if (file.exists()) {
                imageViewCustomer.setImageBitmap(ImageFactory.instance().getBitmapFromFile(filePath));
            } else {
                imageViewCustomer.setImageResource(R.drawable.img_customer_default);
            }
        } else {
            textViewCustomerName.setText("");
            imageViewCustomer.setImageResource(R.drawable.img_customer_default);
        }
    }

    private void displayOrderInfo() {

        // The label is reset first, so with no order it reads plain "kitchen"; with an order it is
        // replaced by the pending count below.
        buttonKitchen.setText(getResources().getString(R.string.kitchen));

        if(order != null) {

            textViewOrderCode.setText(order.getOrderCode());

            textViewTotalAmount.setText(FormatUtil.formatCurrencyForDisplay(order.getProductAmount()));
            textViewTotalAmountBig.setText(FormatUtil.formatCurrencyForDisplay(order.getAmount()));

            BigDecimal _taxAmount = new BigDecimal(0);
            if (order.getTaxAmount() != null) {
                _taxAmount = order.getTaxAmount();
            }
            BigDecimal surchargeAmount = FacadeFactory.getMiddleFacade().calculateSurchargeAmount(order);
            // The discount shown is worked out rather than stored: product amount + tax +
            // surcharge − amount due. For example, 200,000 + 20,000 + 10,000 − 210,000 shows
            // 20,000.
            textViewTotalDiscount.setText(FormatUtil.formatCurrencyForDisplay(
                    order.getProductAmount()
                    .add(_taxAmount)
                    .add(surchargeAmount)
                    .subtract(order.getAmount())));
            textViewVAT.setText(FormatUtil.formatCurrencyForDisplay(_taxAmount));
            editTextOrderReduction.setText(OrderHelper.getOrderReductionDisplay(order));

            if(order.getDescription() != null) {
                textViewNote.setText(order.getDescription());
            } else {
                textViewNote.setText("");
            }

            editTextNumberCustomer.setText(order.getNumOfGuest().toString());

            buttonKitchen.setText(GetNumOfPrintKitchen());

        } else {
            textViewOrderCode.setText("");
            textViewTotalAmount.setText("");
            textViewTotalAmountBig.setText("");
            textViewTotalDiscount.setText("");
            textViewNote.setText("");
            textViewVAT.setText("");
            editTextOrderReduction.setText("0");
        }
    }

    private String GetNumOfPrintKitchen(){

        String s = "";

        Order orderKitchen = FacadeFactory.getMiddleFacade().CreateKitchenOrder(order);

        Order orderForKitchenPrint = FacadeFactory.getMiddleFacade().GetPrintOrderChanges(orderKitchen);

        if(orderForKitchenPrint.getOrderDetails() == null || orderForKitchenPrint.getOrderDetails().size() == 0){
            s = getResources().getString(R.string.kitchen);
        }
        else{
            BigDecimal total = BigDecimal.ZERO;
            for(OrderDetail detail : orderForKitchenPrint.getOrderDetails()){
                total = total.add(detail.getQuantity());
            }
            s = String.format("%1$s (%2$s)",getResources().getString(R.string.kitchen), total.toString());
        }
        return s;
    }

    @Override
    public void callbackOnClickRedutionOrderDetail(int position) {

        // The four detail callbacks differ only in which flag they set; the flags go in this
        // order: note, quantity, amount, reduction.
        editDetail(position, false, false, false, true);
    }

    @Override
    public void callbackOnClickNoteOrderDetail(int position) {

        editDetail(position, true, false, false, false);
    }

    @Override
    public void callbackOnClickAmountOrderDetail(int position) {

        editDetail(position, false, false, true, false);
    }

    @Override
    protected void editDetail(int position, boolean isNote, boolean isEditQuantity, boolean isEditAmount, boolean isEditRedution) {
        if ("10".equals(order.getDispStatus())) {
            createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));

        } else {
            Session.setIsReloadOrder(false);
            // An out-of-range position is ignored, as is any tap while a stock check is pending.
            if(position < order.getOrderDetails().size()) {
                boolean checkingBalance = checkingBalance();
                if(!checkingBalance) {
                    EditDetailDialog editDetailDialog = new EditDetailDialog(this, order.getOrderDetails().get(position), this, isNote, isEditQuantity, isEditAmount, isEditRedution);
                    editDetailDialog.show(getFragmentManager(), "");
                }
            }
        }
    }

    @Override
    public void callbackOnClickQuantityOrderDetail(int position) {

        editDetail(position, false, true, false, false);
    }


    @Override
    public void callbackOnSelectCustomer(Customer customer, boolean isReturnCustomerDefaut) {

        if(order != null) {

            // Unlike a tap in the customer list, this path refuses the change while the order is
            // in status 10.
            if ("10".equals(order.getDispStatus()))
            {
                createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));
            }
            else {
                setOrderCustomer(customer);
                FacadeFactory.getMiddleFacade().saveOrder(order);
                displayOrderCustomer();
                displayLastProductView();
            }
        }
    }

    @Override
    public void callbackDeleteOrderDetail(int position) {
        // Nothing happens unless the printed-bill rules allow edits and the order did not need
        // reloading. Users with the QLCH right (isEditOrdered returns 1) delete at once. Others
        // follow the order's status: 4 and 12 use the kitchen rules, 5 and 13 the printed-bill
        // rules, and any other status deletes nothing.
        if(isEditPrintOrder(order) && !isReloadOrderInfo()) {
            int isDoUnlockDlg = isEditOrdered();
            OrderDetail orderDetail;
            BigDecimal quantity;
            switch (isDoUnlockDlg) {
                case 0: // delete according to the order's state and settings

                    if ("4".equals(order.getDispStatus()) || "12".equals(order.getDispStatus())) {
                        orderDetail = order.getOrderDetails().get(position);
                        ConfirmedOrderDetail result = FacadeFactory.getMiddleFacade().checkConfirmAction(orderDetail.getOrderDetailId());
                        // A detail with a kitchen confirmation record, when
                        // SellDeleteOrderAfterKitchenConfig is non-empty, goes by the
                        // after-kitchen settings. Other details go by SellDeleteOrder and its time
                        // window.
                        if (result != null && SystemParamProvider.instance().SellDeleteOrderAfterKitchenConfig.length() > 0) {
                            if (SystemParamProvider.instance().SellDeleteOrderAfterKitchen) {
                                if (SystemParamProvider.instance().SellDeleteOrderRequirePassword) {
                                    boolean confirmAction = false;
                                    String str = result.getConfirmAction();
                                    // Only a text Boolean.valueOf reads as true counts as
                                    // confirmed. Null, empty or "null" leave it false, so a
                                    // password is asked.
                                    if (str != null && !str.equals("") && !str.equals("null")) {
                                        confirmAction = Boolean.valueOf(str);
                                    }
                                    if (confirmAction) {
                                        deleteOrderDetail(position);
                                    } else {
                                        createDialogConfirmPassword(position);
                                    }
                                } else {
                                    deleteOrderDetail(position);
                                }
                            } else {
                                createAlertDialog(R.string.not_permettion);
                            }
                        } else {
                            if (SystemParamProvider.instance().SellDeleteOrder) {
                                if (SystemParamProvider.instance().SellDeleteOrderRequirePassword) {
                                    quantity = orderDetail.getQuantity();
                                    // The result decides the next step: 0 refuses, 1 deletes at
                                    // once, and 2 asks for the delete password.
                                    isDoUnlockDlg = FacadeFactory.getMiddleFacade().allowUnlockByUpdDttm(orderDetail, quantity, SystemParamProvider.instance().SellDeleteOrderTime);
                                    switch (isDoUnlockDlg) {
                                        case 0:
                                            createAlertDialog(R.string.not_permettion);
                                            break;
                                        case 1:
                                            deleteOrderDetail(position);
                                            break;
                                        case 2:
                                            createDialogConfirmPassword(position);
                                            break;
                                    }

                                } else {
                                    deleteOrderDetail(position);
                                }
                            } else {
                                createAlertDialog(R.string.not_permettion);
                            }
                        }
                    } else if ("5".equals(order.getDispStatus()) || "13".equals(order.getDispStatus())) {

                        if (SystemParamProvider.instance().DeletePayingInvoice) {
                            if (SystemParamProvider.instance().DeletePayingInvoiceRequirePassword) {
                                orderDetail = order.getOrderDetails().get(position);
                                quantity = orderDetail.getQuantity();
                                isDoUnlockDlg = FacadeFactory.getMiddleFacade().allowUnlockPrintOrderByUpdDttm(orderDetail, quantity);
                                switch (isDoUnlockDlg) {
                                    case 0:
                                        createAlertDialog(R.string.not_permettion);
                                        break;
                                    case 1:
                                        deleteOrderDetail(position);
                                        break;
                                    case 2:
                                        // After one correct printed-bill password, later deletions
                                        // skip the prompt until IsUnlocked is reset.
                                        if (!IsUnlocked) {
                                            createDialogConfirmToDeletePrintedOrderPassword(position);
                                        } else {
                                            deleteOrderDetail(position);
                                        }
                                        break;
                                }
                            } else {
                                deleteOrderDetail(position);
                            }
                        } else {
                            createAlertDialog(R.string.not_permettion);
                        }
                    }

                    break;
                case 1: // delete directly
                    deleteOrderDetail(position);
                    break;
            }
        }
    }

	private void deleteOrderDetail(int position) {
		// An order waiting for payment confirmation cannot be changed
		if ("10".equals(order.getDispStatus())) {
			createAlertDialog(String.format(getResources().getString(R.string.confirming_pay),
					order.getOrderCode()));
		} else {
			// Removal is by list position, so the position must still point at the detail the user
			// chose. The promotion is recomputed before updateOrderInfo saves.
			FacadeFactory.getMiddleFacade().removeDetailFromOrder(order,
					position, Session.getCurrentUserPrincipal(),
					Session.getCurrentLocation());
			setInvoicePromotion(false);
			updateOrderInfo();
		}
	}

	@Override
	public void callbackPayByCashOk(BigDecimal cashAmount, BigDecimal changeAmount, Boolean isPrinting, int payMethod) {
		// Do nothing
	}

	@Override
	public void callbackPayDone(BigDecimal cashAmount, PrintingPoint printPoint, BigDecimal pointAmount, BigDecimal changeAmount, Boolean isPrinting, int payMethod) {
		try {
			// If another device changed the order, it is reloaded and the payment is dropped, so
			// the user pays the current version.
			if (isReloadOrderInfo()) {
				return;
			}
			walkmeNewInvoiceDone();
			Invoice invoice = null;
			if (order != null) {
				// Codes 1, 2 and 4 pay the cloned orderPaying by cash, prepaid card and bank card.
				// Debit, code 3, is handled by payMethodDebit instead. Any other code creates no
				// invoice, and then nothing is printed.
				switch (payMethod) {
				case 1:
					// Payment by cash
					invoice = FacadeFactory.getMiddleFacade()
							.payOrderByCash(orderPaying, Session.getUserId(),
									String.valueOf(Session.getPosID()),
									Session.getUserName(),
									Session.getUserFullname(),
									Session.getStoreId(),
									Session.getPos().getTokenCode(), cashAmount,
									pointAmount, changeAmount);
					break;
				case 2:
					// Payment by prepaid card
					invoice = FacadeFactory.getMiddleFacade()
							.payOrderByPrepaidCard(orderPaying,
									Session.getUserId(),
									String.valueOf(Session.getPosID()),
									Session.getUserName(),
									Session.getUserFullname(),
									Session.getStoreId(),
									Session.getPos().getTokenCode(), cashAmount,
									pointAmount, changeAmount);
					break;
				case 4:
					// Payment by bank card
					invoice = FacadeFactory.getMiddleFacade()
							.payOrderByBankCard(orderPaying,
									Session.getUserId(),
									String.valueOf(Session.getPosID()),
									Session.getUserName(),
									Session.getUserFullname(),
									Session.getStoreId(),
									Session.getPos().getTokenCode(), cashAmount,
									pointAmount, changeAmount);
					break;
				}

				// The action log and the grid refresh use orderPaying before displayOrder(null)
				// clears it, so these steps must stay in this order.
				finishPayment(orderPaying);
				tableGridAdapter.loadItems();
				tableGridAdapter.notifyDataSetChanged();
				displayOrder(null, true);

				if (isPrinting) {
					if (invoice != null) {
						invoice.setLocationPhone(Session.getLocationPhone());
						invoice.setLocationAddress(Session
								.getLocationAddress());
						printInvoice(invoice, printPoint, false);
					}
				}
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	private void payMethodDebit(boolean doPrint) {
		try {
			boolean isLoyalty = true;
			// Debit pays a clone straight away, without a pay dialog. The grid then refreshes to
			// show the table's new state.
			orderPaying = (Order) order.clone();

			invoiceDebit = FacadeFactory.getMiddleFacade()
					.payOrderDebit(orderPaying, Session.getUserId(),
							String.valueOf(Session.getPosID()),
							Session.getUserName(), Session.getUserFullname(),
							Session.getStoreId(),
							Session.getPos().getTokenCode());

			tableGridAdapter.loadItems();
			tableGridAdapter.notifyDataSetChanged();
			if (doPrint) {
				// Support Loyalty Program
				if (!LoyaltyProvider.instance()
						.isLoyaltyProgram(orderPaying.getCustomerCategoryId())
						|| orderPaying.getCustomerId().equals(
								Session.getDefaultCustomerId())) {
					isLoyalty = false;
				}
				// Online, callGetPoint fetches the points; otherwise the bill is printed without
				// points and the panel cleared here.
				if (Session.isOnline() && isLoyalty) {
					callGetPoint(orderPaying);
				} else {
					printInvoice(invoiceDebit, null, true);
					displayOrder(null, true);
				}
			} else {
				displayOrder(null, true);
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	private void finishPayment(Order order) {
		// Logs the bill action with the paid order's amount as the new value; a null order logs
		// nothing.
		if (order != null) {
			FacadeFactory.getMiddleFacade().insertActionLog(order,
					null, Consts.ACTION_LOG_TYPE_BILL, "",
					Session.getCurrentUserPrincipal(),
					Session.getCurrentLocation(), "0",
					order.getAmount().toString());
		}
	}

	@Override
	public void callbackEditDetailOk(final OrderDetail orderDetail,
			final BigDecimal quantity, final BigDecimal reduction,
			final BigDecimal productAmount, final String Description,
			final boolean isDescQuantity, final boolean isPercent,
			final OrderDetail oriOrderDetail) {
		if (isReloadOrderInfo()) {
			return;
		}
		// Changes that are not quantity changes, such as notes, price and reduction, skip the
		// permission checks. Quantity changes follow the same rules as deleting a detail.
		if (!isDescQuantity) {
			updateOrderDetail(orderDetail, quantity, reduction, productAmount,
					Description, isDescQuantity, isPercent, oriOrderDetail);

		} else {
			switch (isEditOrdered()) {
			case 0:
				if (order == null)
					return;
				if ("4".equals(order.getDispStatus())
						|| "12".equals(order.getDispStatus())) {
					ConfirmedOrderDetail result = FacadeFactory
							.getMiddleFacade().checkConfirmAction(
									orderDetail.getOrderDetailId());
					// In status 4 or 12, only lowering the quantity below the kitchen-confirmed
					// quantity goes through the after-kitchen rules. For example, confirmed 3 and
					// new 2 does, while new 4 does not and falls to the SellDeleteOrder branch.
					if (result != null
							&& SystemParamProvider.instance().SellDeleteOrderAfterKitchenConfig
									.length() > 0
							&& quantity.compareTo(result.getQuantity()) < 0) {
						if (SystemParamProvider.instance().SellDeleteOrderAfterKitchen) {
							if (SystemParamProvider.instance().SellDeleteOrderRequirePassword) {
								boolean confirmAction = false;
								String str = result.getConfirmAction();
								if (str != null
										&& str.equals("") == false
										&& str.equals("null") == false)
									confirmAction = Boolean.valueOf(str);

								if (confirmAction) {
									updateOrderDetail(orderDetail, quantity,
											reduction, productAmount,
											Description, isDescQuantity,
											isPercent, oriOrderDetail);
								} else {
									createDialogConfirmPasswordToEdit(
											orderDetail, quantity, reduction,
											productAmount, Description,
											isDescQuantity);
								}
							} else {
								updateOrderDetail(orderDetail, quantity,
										reduction, productAmount, Description,
										isDescQuantity, isPercent,
										oriOrderDetail);
							}
						} else {
							createAlertDialog(R.string.not_permettion);
						}
					} else {
						if (SystemParamProvider.instance().SellDeleteOrder) {
							// Password Required
							if (SystemParamProvider.instance().SellDeleteOrderRequirePassword) {
								int isDoUnlockDlg = FacadeFactory
										.getMiddleFacade()
										.allowUnlockByUpdDttm(
												orderDetail,
												quantity,
												SystemParamProvider
														.instance().SellDeleteOrderTime);
								switch (isDoUnlockDlg) {
								case 0:
									createAlertDialog(R.string.not_permettion);
									break;
								case 1:
									updateOrderDetail(orderDetail, quantity,
											reduction, productAmount,
											Description, isDescQuantity,
											isPercent, oriOrderDetail);
									break;
								case 2:
									createDialogConfirmPasswordToEdit(
											orderDetail, quantity, reduction,
											productAmount, Description,
											isDescQuantity);
									break;
								}
							} else {
								updateOrderDetail(orderDetail, quantity,
										reduction, productAmount, Description,
										isDescQuantity, isPercent,
										oriOrderDetail);
							}
						} else {
							createAlertDialog(R.string.not_permettion);
						}
					}
				} else if ("5".equals(order.getDispStatus())
						|| "13".equals(order.getDispStatus())) {
					if (SystemParamProvider.instance().DeletePayingInvoice) {
						if (SystemParamProvider.instance().DeletePayingInvoiceRequirePassword) {
							int isDoUnlockDlg = FacadeFactory
									.getMiddleFacade()
									.allowUnlockPrintOrderByUpdDttm(
											orderDetail, quantity);
							switch (isDoUnlockDlg) {
							case 0:
								createAlertDialog(R.string.not_permettion);
								break;
							case 1:
								updateOrderDetail(orderDetail, quantity,
										reduction, productAmount, Description,
										isDescQuantity, isPercent,
										oriOrderDetail);
								break;
							case 2:
								if (!IsUnlocked) {
									createDialogPrintedOrderConfirmPasswordToEdit(
											orderDetail, quantity, reduction,
											productAmount, Description,
											isDescQuantity);
								} else {
									updateOrderDetail(orderDetail, quantity,
											reduction, productAmount,
											Description, isDescQuantity,
											isPercent, oriOrderDetail);
								}
								break;
							}
						} else {
							updateOrderDetail(orderDetail, quantity, reduction,
									productAmount, Description, isDescQuantity,
									isPercent, oriOrderDetail);
						}
					} else {
						createAlertDialog(R.string.not_permettion);
					}
				}
				break;
			case 1:
				updateOrderDetail(orderDetail, quantity, reduction,
						productAmount, Description, isDescQuantity, isPercent,
						oriOrderDetail);
				break;
			}
		}
		// The reload flag is cleared whichever branch ran, including refused ones.
		Session.setIsReloadOrder(false);

	}

	private void updateOrderDetail(final OrderDetail orderDetail,
			final BigDecimal quantity, final BigDecimal reduction,
			final BigDecimal productAmount, final String description,
			final boolean isDescQuantity, final boolean isPercent,
			final OrderDetail oriOrderDetail) {
		// The flag stays raised until the edit ends; the finally in onPostExecute clears it, and
		// checkingBalance() meanwhile blocks other adds and edits.
		doCheckingBalance = true;
		new AsyncTask<Void, Void, BigDecimal>() {

			@Override
			protected BigDecimal doInBackground(Void... params) {
				BigDecimal availableQuantity = null;
				try {
					availableQuantity = getAvailableQuantityProduct(orderDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return availableQuantity;
			}

			@Override
			protected void onPostExecute(BigDecimal availableQuantity) {
				// Reduction and price are written before the stock check, so they stay applied
				// even when the new quantity is refused. If the stock lookup failed,
				// availableQuantity is null, the comparison throws, and the exception is tracked;
				// the finally still lowers the flag.
				try {
					FacadeFactory.getMiddleFacade()
							.updateOrderDetailProductReduction(orderDetail,
									reduction, isPercent, description,
									Session.getCurrentUserPrincipal(),
									Session.getCurrentLocation(),
									oriOrderDetail);

					FacadeFactory.getMiddleFacade()
							.updateOrderDetailProductPrice(order,
									orderDetail, productAmount, description,
									Session.getCurrentUserPrincipal(),
									Session.getCurrentLocation());

					// The new quantity is applied only while stock covers it. For example, 5 in
					// stock and a new quantity of 6 shows the shell-negative error.
					if (availableQuantity.compareTo(quantity) >= 0) // Apply the edit
					{
						// update current user
						order.setUpdUser(String.valueOf(Session.getUserId()));
						FacadeFactory.getMiddleFacade()
								.updateOrderDetailQuantity(order, orderDetail,
										quantity, description,
										Session.getCurrentUserPrincipal(),
										Session.getCurrentLocation());
						setInvoicePromotion(false);
						FacadeFactory.getMiddleFacade().saveOrder(order);
						displayOrder(order, false);
					} else {
						createAlertDialog(R.string.error_shell_negative);
					}
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
				} finally {
					doCheckingBalance = false;
				}
			}
		}.execute();

	}

	/**
	 * Get the available quantity of product. If selling below zero stock is
	 * allowed, a large fixed quantity is returned, otherwise the quantity from
	 * current stock.
	 */
	private BigDecimal getAvailableQuantityProduct(OrderDetail invoiceDetail)
			throws Exception {
		BigDecimal availableQuantity;
		boolean isShellNegative = SystemParamProvider.instance().InventorySellNegative;
		boolean isCheckProductBalance = SystemParamProvider.instance().CheckProductBalance;
		// This reads the inherited isOnline field, which displayOnlineStatusWinserver lowers when
		// the Winserver is lost. addDetailToOrder asks Session.isOnline() instead.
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

	@Override
	public void callbackEditDetailCancel() {

	}

	@Override
	protected void handlerSendFavouriteEditSuccess() {
		// Posting to _handler runs the favourite reload on the handler's thread rather than on the
		// caller's.
		_handler.sendEmptyMessage(2);
	}

	@Override
	protected void handlerSendFavouriteEditItemSuccess() {
		_handler.sendEmptyMessage(20);
	}

	private void refreshData() {
		// Rebuilds every list from the store after a synchronization: customers, the first area's
		// tables, favourites, both detail lists and the date labels.
		loadCustomer(true);

		loadTables(BigInteger.ZERO, false);
		loadFavouriteForView();
		loadDetailProduct();
		loadDetailCustomer();
		initializeDate();

	}

	@Override
	public void callbackAreaAddTableRequest(BigInteger areaId) {
		FragmentManager fragmentManager = getFragmentManager();
		EditTableDialog newFragment = new EditTableDialog(areaId, this,
				getApplicationContext());
		newFragment.show(fragmentManager, "dialog");		
	}

	@Override
	public void callbackAreaDeleteTableRequest(final BigInteger tableId) {
		new AlertDialog.Builder(this).setTitle(R.string.delete_table)
				.setMessage(R.string.delete_table_confirm)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The table is deleted off the UI thread. Message 300 then reloads areas
						// and tables; on failure the exception is only tracked.
						showBareProgressDialog();
						new Thread() {
							@Override
							public void run() {
								try {
									FacadeFactory.getMainternanceFacade()
											.deleteTable(accountId, locationId,
													tableId);
									_handler.sendEmptyMessage(300);
								} catch (Exception e) {
									EzTracker.getInstance().trackException(e);
								}
							}
						}.start();
					}
				}).setNegativeButton(R.string.no, null).show();
	}

	@Override
	public void callbackDeleteArea(final BigInteger areaId) {
		// An area that still has an order is not deleted; only a free area gets the confirm
		// dialog.
		Boolean isAreaBusy = FacadeFactory.getMainternanceFacade().getIsAreaBusy(accountId, locationId, areaId);
		if (isAreaBusy) {
			createAlertDialog(R.string.area_has_order);
		} else {
			createAlertDeleteArea(areaId);
		}
	}

	@Override
	public void callbackAddAreaRequest() {
		FragmentManager fragmentManager = getFragmentManager();
		EditAreaDialog newFragment = new EditAreaDialog(this,getApplicationContext()); 
		newFragment.show(fragmentManager, "dialog");		
	}

	@Override
	public void callbackEditAreaSuccess() {
		// Reloads with the edit adapters, so the grid stays in edit mode after an area is saved.
		loadTables(BigInteger.ZERO, true);
	}

	@Override
	public void callbackEditTableSuccess() {
		reloadArea();
	}

	private void reloadArea() {
		// Both adapters are reloaded with area key ZERO, which loadTables treats as the synthetic
		// first area.
		if (areaHeaderAdapter != null) {
			areaHeaderAdapter.reload();
		}

		if (tableGridAdapter != null) {
			tableGridAdapter.reload(BigInteger.ZERO);
		}		
	}

	
	@Override
	public void callbackChooseMethod(int typeMethod, int modePay) {
		// Codes 1 cash, 2 prepaid card, 3 debit and 4 bank card match the ones callbackPayDone
		// pays with. Debit with SellPrintInvoice on needs a configured printer first.
		switch (typeMethod) {
		case 1:
			payMethodByCash();
			break;
		case 2:
			payMethodPrepaitCard();
			break;
		case 3:
			if (SystemParamProvider.instance().SellPrintInvoice) {
				if (hasPrinter()) {
					payMethodDebit(true);
				} else {
					createAlertDialog(R.string.printer_not_set_up);
				}
			} else {
				payMethodDebit(false);
			}
			break;
		case 4:
			payMethodByBankCard();
			break;
		}
	}

	private void payMethodPrepaitCard() {
		if (order != null) {
			// A negative total is refused. If the order-level reduction equals the whole discount,
			// the discount error is shown; otherwise the item discount error. For example,
			// products 100, amount -10 and reduction 110 give 110 = 100 − (−10), so the discount
			// error.
			if (order.getAmount().compareTo(BigDecimal.ZERO) < 0) {
				if (order.getReductionAmount().compareTo(
						order.getProductAmount().subtract(order.getAmount())) == 0) {
					createAlertDialog(R.string.error_payment_discout);
				} else {
					createAlertDialog(R.string.error_discount_item);
				}
				return;
			}
			if (order.getOrderDetails().size() == 0) {
				createAlertDialog(R.string.no_product_or_service_selected);
				return;
			}
			try {
				// The pay dialog gets a clone, so the payment callbacks act on the order as it was
				// when the dialog opened.
				orderPaying = (Order) order.clone();
				payDialog = new PayByCashDialog(this, this, orderPaying,
						2, 0);
				payDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}

	private void payMethodByBankCard() {
		try {
			// Unlike cash and prepaid card, bank card payment opens its dialog without the
			// negative-total and empty-order checks.
			orderPaying = (Order) order.clone();
			payDialog = new PayByCashDialog(this, this, orderPaying,
					4, 0);
			payDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

	}

	private void payMethodByCash() {
		try {
			if (order != null) {
				if (order.getAmount().compareTo(BigDecimal.ZERO) < 0) {
					if (order.getReductionAmount()
							.compareTo(
									order.getProductAmount().subtract(
											order.getAmount())) == 0) {
						createAlertDialog(R.string.error_payment_discout);
					} else {
						createAlertDialog(R.string.error_discount_item);
					}
					return;
				} else if (order.getOrderDetails().size() == 0) {
					createAlertDialog(R.string.no_product_or_service_selected);
				} else {
					orderPaying = (Order) order.clone();
					payDialog = new PayByCashDialog(this, this, orderPaying,
							1, 0);
					payDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void callbackEditOrderReduction(Order order, Order oriOrder) {
		// The dialog hands back the edited order, which replaces the displayed one. The text in
		// the total discount field is passed on as the discount before the change.
		if (isReloadOrderInfo()) {
			return;
		}
		this.order = order;
		String totalDiscount = textViewTotalDiscount.getText()
				.toString();
		FacadeFactory.getMiddleFacade().updateOrderReduction(order,
				totalDiscount, Session.getCurrentUserPrincipal(),
				Session.getCurrentLocation(), oriOrder);
		displayOrder(order, false);
		Session.setIsReloadOrder(false);
	}

    @Override
    public void callbackFinishSession(BigDecimal cashForFinishSession, boolean isPrint, PosBalance posBalanceUpdate) {
        // Each supported printer type finishes the session and then prints: 1 through
        // printSession, 3 as plain text over TCP, and 2 through the server. Any other type only
        // shows an alert and the session stays open. Without printing, the session is finished and
        // the screen exits at once.
        this.posBalanceUpdate = posBalanceUpdate;

        if (isPrint) {
            Printer printer = EzSystemUtil.getPrinter(1);
            if (printer.getTypePrinter() == 1) {
                FacadeFactory.getMiddleFacade().finishSession(accountId , locationId , String.valueOf(Session.getPosID()), BigDecimal.ZERO, true, posBalanceUpdate);
                printSession.printSession(posBalanceUpdate);
            } else if(printer.getTypePrinter() == 3) {
                FacadeFactory.getMiddleFacade().finishSession(accountId , locationId , String.valueOf(Session.getPosID()), BigDecimal.ZERO, true, posBalanceUpdate);
                PrintTCPPlain printPlain = new PrintTCPPlain(this, this, true);
                printPlain.doPrintSession(posBalanceUpdate);
            }else if (printer.getTypePrinter() == 2) {
                FacadeFactory.getMiddleFacade().finishSession(accountId , locationId , String.valueOf(Session.getPosID()), BigDecimal.ZERO, true, posBalanceUpdate);
                printSession.printSessionServer(posBalanceUpdate, printer);
            } else {
                createAlertDialog(R.string.error_support_print);
            }
        } else {
            FacadeFactory.getMiddleFacade().finishSession(accountId , locationId , String.valueOf(Session.getPosID()), BigDecimal.ZERO, true, posBalanceUpdate);
            optionExit();
        }
    }

    @Override
    public void callbackFinishPrint(PosBalance posBalanceUpdate) {
        optionExit();
    }

    @Override
    public void callbackErrorPrinting() {
        // The dialog cannot be cancelled: retry prints posBalanceUpdate again through
        // printSession, and cancel exits.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.finish_session).setMessage(R.string.print_error_check_printer).setCancelable(false).setPositiveButton(R.string.try_print_again, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                printSession.printSession(posBalanceUpdate);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                optionExit();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void callbackPrintSussess() {
    }

    private void getMaxOrderCode() {
        // Fetches the highest order code off the UI thread; handleMessage parses it when message
        // 2111 arrives.
        new Thread() {
            public void run() {
                try {
                    maxOrderCode = FacadeFactory.getMiddleFacade().getMaxOrderCode(Session.getAccountId(), Session.getLocationId(), Session.getPos().getTokenCode());
                    _handler.sendEmptyMessage(2111);
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                }
            }
        }.start();
    }

    @Override
    protected void getMaxInvoiceCode() {
         new Thread() {
            public void run() {
                try {
                    maxInvoiceCode = FacadeFactory.getMiddleFacade().getMaxInvoiceCode(Session.getAccountId(), Session.getLocationId(), Session.getPos().getTokenCode());
                    _handler.sendEmptyMessage(2110);
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                }
            }
        }.start();
    }

    private void createDialogNoteOrder() {
        DialogNoteOrder dialogNote = new DialogNoteOrder(this, order, this);
        dialogNote.show();
    }

    @Override
    public void callBackSelectOrder(Order order) {
        DialogSelectTable dialogSelectTable = new DialogSelectTable(this, this, order);
        // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the select-table dialog fills the
        // screen.
        dialogSelectTable.getWindow().getAttributes().width = -1;
        dialogSelectTable.getWindow().getAttributes().height = -1;
        dialogSelectTable.show();
    }

    @Override
    public void callbackSelectTableBookTable(Customer customer) {
        viewHeader = 1;
        // Marks the table panel as current and highlights the displayed order's table in the grid
        // again.
        tableGridAdapter.select(tableId);
    }

    @Override
    public void callbackSelectTable(Customer customer, TableStatus tableStatus, int numbOfGuest) {
        // The table's status is read again from the store, because the tapped TableStatus may be
        // stale. If the table became busy in the meantime, nothing is created.
        TableStatus tbStatus = FacadeFactory.getMiddleFacade().getTablestatus(accountId, locationId, tableStatus.getTableId());
        if (tbStatus.getIsBusy() == false) {
            showWalkmeNewInvoice(2);
            try {
                textViewNote.setText("");
                Tables table = FacadeFactory.getMainternanceFacade().getTable(accountId, locationId, tableStatus.getTableId());
                // The new order is filled in, saved, shown and highlighted, and then an insert
                // action is logged. Any exception shows the error dialog, which exits the screen,
                // and skips the product panel.
                order = FacadeFactory.getMiddleFacade().newOrder(Session.getAccountId(), Session.getAccountNo(), Session.getCurrentUserPrincipal(), Session.getCurrentLocation(), Session.getStoreId(), Session.getPos().getTokenCode());
                if (order != null) {
                    order.setAreaName(tableStatus.getAreaName());
                    order.setNumOfGuest(numbOfGuest);
                    order.setCheckinDate(FormatUtil.dateToStringServerFormat(new Date()));
                    FacadeFactory.getMiddleFacade().setOrderTable(order, table);
                    FacadeFactory.getMiddleFacade().setOrderCustomer(order, customer);
                    FacadeFactory.getMiddleFacade().saveOrder(order);

                    displayOrder(order, true);
                    tableGridAdapter.reload(tableStatus.getTableId());
                    tableGridAdapter.select(tableStatus.getTableId());
                    displayOrderCustomer();

                    FacadeFactory.getMiddleFacade().insertActionLog(order, null, Consts.ACTION_LOG_TYPE_INSERT, "", Session.getCurrentUserPrincipal(), Session.getCurrentLocation(), "0", "1");
                }
            } catch (Exception e) {
                EzTracker.getInstance().trackException(e);
                createDialogErrorSelectTable();
                return;
            }
            moveToProductView();
        }
    }

    private void activeTableReserver(TableStatus tableStatus) {
        // Activating a reservation reuses the table's existing order: it is put in status 4 with
        // the check-in time set to now. A table without an order is left as it is.
        try {
            textViewNote.setText("");
            Tables table = FacadeFactory.getMainternanceFacade().getTable(accountId, locationId, tableStatus.getTableId());
            Order existingOrder = FacadeFactory.getMiddleFacade().getActiveOrderByTable(Session.getAccountId(), Session.getLocationId(), tableStatus.getTableId());
            if (existingOrder != null) {
                existingOrder.setAreaName(tableStatus.getAreaName());
                existingOrder.setDispStatus("4");
                existingOrder.setCheckinDate(FormatUtil.dateToStringServerFormat(new Date()));
                FacadeFactory.getMiddleFacade().setOrderTable(existingOrder, table);
                FacadeFactory.getMiddleFacade().saveOrder(existingOrder);
                order = existingOrder;

                displayOrder(order, true);
                tableGridAdapter.reload(tableStatus.getTableId());
                tableGridAdapter.select(tableStatus.getTableId());
                displayOrderCustomer();
            }
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
        }
    }

    public void createDialogErrorSelectTable() {
        try {
            new DialogConfirmAlert(this).setTitle(R.string.dialog_title_error).setMessage(getString(R.string.error_select_table)).setPositiveButton(R.string.MESSAGE_CONFIRM_OK, new DialogInterface.OnClickListener() {
                // OK exits the screen through optionExit, and a touch outside does not dismiss the
                // dialog.
                public void onClick(DialogInterface dialog, int which) {
                    optionExit();
                }
            }).setCancelableOnTouchOutside(false).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back never closes this screen. It hides the options menu if it is showing, otherwise it
        // shows the favourite products; the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMenu != null && mMenu.isShowing()) {
                mMenu.hide();
            } else {
                displayProductFavourite();
            }
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void callbackDissmiss() {
        // Called when the booking or select dialog closes; it marks the table panel as current.
        viewHeader = 1;
    }

    @Override
    public void callbackSelectTableArrangeTable(BigInteger newTableId) {
        // Only the current table is reloaded; newTableId is not used.
        tableGridAdapter.reload(tableId);
    }

    @Override
    public void callbackUnlockSuccess() {
        // Unlocking returns the order to status 4, so it can be edited again as an unprinted
        // order.
        order.setDispStatus("4");
        FacadeFactory.getMiddleFacade().saveOrder(order);
    }

    @Override
    public void callbackUnlockError() {
        createAlertDialog(R.string.error_unlock_to_edit_print_order);
    }

    private void accessPrintClick(final int numCoppies) {
        // With Winserver sync on, a Winserver selected and ConfirmOrderBeforePay set, printing
        // needs another device's confirmation. Status 10 is still waiting, 12 and 13 are confirmed
        // and print now, and any other status sends a request with the print flag set.
        if (order != null) {
            if (order.getOrderDetails().size() == 0) {
                createAlertDialog(R.string.no_product_or_service_selected);
            } else if (SystemParamProvider.instance().SynchronizeOrderToWinpos && Session.getCurrentWinserver() == null) {
                createAlertDialog(R.string.error_print_order_not_select_winserver);
            }else {
                ezTracker.trackEvent("accessPrintClick", nameActivity, "In Ho\u0301a \u0111\u01a1n");

                if (SystemParamProvider.instance().SeparatePrintInvoiceOrder == false) {
                    // SeparatePrintInvoiceOrder picks which default printers to use: group 1 when
                    // off, group 4 when on.
                    listPrinter = FacadeFactory.getMiddleFacade().getPrintersDefault(1);
                } else {
                    listPrinter = FacadeFactory.getMiddleFacade().getPrintersDefault(4);
                }
                if (listPrinter != null && listPrinter.size() != 0) {
                    IsUnlocked = false;
                    if (SystemParamProvider.instance().SynchronizeOrderToWinpos && Session.getCurrentWinserver() != null && SystemParamProvider.instance().ConfirmOrderBeforePay) {
                        if ("10".equals(order.getDispStatus())) {
                            createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));

                        }else if ("12".equals(order.getDispStatus())|| "13".equals(order.getDispStatus())) {
                            actionPrintOrder(numCoppies);
                        }else{
                            confirmPayBetweenDevices(true);
                        }
                    } else {
                        actionPrintOrder(numCoppies);
                    }
                } else {
                    createAlertDialog(R.string.printer_not_set_up);
                }
            }
        }
    }

    private void actionPrintOrder(int numCoppies) {
        Order order = this.order;
        try {
            if (order != null) {
                if (this.order.getOrderDetails().size() == 0) {
                    createAlertDialog(R.string.no_product_or_service_selected);
                } else {

                    if (SystemParamProvider.instance().SeparatePrintInvoiceOrder == false) {
                        listPrinter = FacadeFactory.getMiddleFacade().getPrintersDefault(1);
                    } else {
                        listPrinter = FacadeFactory.getMiddleFacade().getPrintersDefault(4);
                    }
                    if (listPrinter != null && listPrinter.size() != 0) {
                        String newValue = FormatUtil.formatCurrencyForDisplay(this.order.getAmount());
                        // The action is logged once per print request, with the formatted amount,
                        // before the loop over printers.
                        FacadeFactory.getMiddleFacade().insertActionLog(this.order, null, Consts.ACTION_LOG_TYPE_ORDERBILL, "", Session.getCurrentUserPrincipal(), Session.getCurrentLocation(), "0", newValue);
                        for (int i = 0; i < listPrinter.size(); i++) {
                            Printer printer = listPrinter.get(i);
                            this.order.setIsPrintOrder(true);
                            if (SystemParamProvider.instance().SynchronizeOrderToWinpos) {
                                // Under Winserver sync, a confirmed order (12 or 13) becomes 13
                                // and is saved as a printed order; every other case becomes status
                                // 5. isEditPrintOrder later restricts edits in both statuses.
                                if ("13".equals(this.order.getDispStatus()) || "12".equals(this.order.getDispStatus())) {
                                    this.order.setDispStatus("13");
                                    FacadeFactory.getMiddleFacade().savePrintOrder(this.order);
                                } else {
                                    this.order.setDispStatus("5");
                                    FacadeFactory.getMiddleFacade().saveOrder(this.order);
                                }
                            } else {
                                this.order.setDispStatus("5");
                                FacadeFactory.getMiddleFacade().saveOrder(this.order);
                            }

                            tableGridAdapter.reload(tableId);

                            Order orderPrint;
                            // The same-part split copy is taken once, at the first printer, and
                            // cleared; any later printer in this loop prints the full displayed
                            // order.
                            if (orderSplitSamePart == null) {
                                orderPrint = this.order;
                            } else {
                                orderPrint = (Order) orderSplitSamePart.clone();
                                orderSplitSamePart = null;
                            }
                            int typePrinter = printer.getTypePrinter();
                            PrintRestaurantInvoiceJob printOrderJob = new PrintRestaurantInvoiceJob(this);
                            // Printer type 3 prints over TCP, type 1 over USB with the requested
                            // copies, and type 2 through the server with 0 as the copy count.
                            if (typePrinter == 3) { //TCP connection for print job
                                doPrintTCP(orderPrint, printer, numCoppies, null);
                            } else if (typePrinter == 1) { //Usb connection for print job
                                printOrderJob.printInvoice(orderPrint, true, numCoppies, printer, false);
                            } else if (printer.getTypePrinter() == 2) { // print by server
                                printOrderJob.printInvoice(orderPrint, true, 0, printer, false);
                            }
                        }
                    } else {
                        createAlertDialog(R.string.printer_not_set_up);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void accessSplitKitchen() {

        if (order != null) {
            if ("10".equals(order.getDispStatus())) {
                       createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));
            } else {
                listPrinterSplit = FacadeFactory.getMiddleFacade().getListPrinters(Session.getAccountId(), Session.getLocationId());
                // Each enabled split printer gets only the changed details whose product is linked
                // to it. The state is saved as printed, the details are sorted and the action is
                // logged. Each printer's share is then cut into tickets and printed
                // PrintSplitKitchenNumber times.
                if (listPrinterSplit != null && listPrinterSplit.size() != 0) {
                    try {
                            Order orderKitchen = FacadeFactory.getMiddleFacade().CreateKitchenOrder(order);

                            Order orderForKitchenPrint = FacadeFactory.getMiddleFacade().GetPrintOrderChanges(orderKitchen);
                            if(orderForKitchenPrint.getOrderDetails() != null && orderForKitchenPrint.getOrderDetails().size() != 0) {
                                FacadeFactory.getMiddleFacade().SavePrintOrderByOrder(order);
                                sortOrderKitchen(orderForKitchenPrint);
                                //Em tien hanh log time order
                                String newValue = getKitchenNewValue(orderForKitchenPrint);
                                FacadeFactory.getMiddleFacade().insertActionLog(order, null, Consts.ACTION_LOG_TYPE_KITCHEN, "", Session.getCurrentUserPrincipal(), Session.getCurrentLocation(), "0", newValue);


                                HashMap<Printers, Order> hashMap = new HashMap<Printers, Order>();
                                for(int i = 0; i < listPrinterSplit.size(); i ++) {
                                    Printers printerSplit = listPrinterSplit.get(i);
                                    if(printerSplit.isEnable()){
                                        // Only header fields are copied to the per-printer order,
                                        // and its detail list holds just that printer's products.
                                        Order changedOrder = new Order();

                                        changedOrder.setOrderDate(order.getOrderDate());
                                        changedOrder.setOrderCode(order.getOrderCode());
                                        changedOrder.setAccountId(order.getAccountId());
                                        changedOrder.setLocationId(order.getLocationId());
                                        changedOrder.setLocationName(order.getLocationName());
                                        changedOrder.setTableId(order.getTableId());
                                        changedOrder.setTableName(order.getTableName());
                                        changedOrder.setAreaId(order.getAreaId());
                                        changedOrder.setAreaName(order.getAreaName());
                                        changedOrder.setOrderFullName(order.getOrderFullName());
                                        changedOrder.setCustomerName(order.getCustomerName());
                                        changedOrder.setCustomerCategoryName(order.getCustomerCategoryName());
                                        changedOrder.setNumOfGuest(order.getNumOfGuest());

                                        List<OrderDetail> listDetail = new ArrayList<OrderDetail>();
                                        for (OrderDetail orderDetail : orderForKitchenPrint.getOrderDetails()) {
                                            if(FacadeFactory.getMiddleFacade().isExistProductPrinter(Session.getAccountId(), Session.getLocationId(), orderDetail.getProductId(), printerSplit.getPrinterId())) {
                                                listDetail.add(orderDetail);
                                            }
                                        }

                                        changedOrder.setOrderDetails(listDetail);

                                        if (changedOrder.getOrderDetails() != null && changedOrder.getOrderDetails().size() > 0) {
                                            hashMap.put(printerSplit, changedOrder);
                                        }
                                    }
                                }

                                if (!hashMap.isEmpty()) {
                                    // HashMap iteration has no set order, so the split printers
                                    // are sent their tickets in no particular sequence.
                                    for (Map.Entry<Printers, Order> entry : hashMap.entrySet()) {
                                        Printers printerSplit = entry.getKey();
                                        Order changedOrder = entry.getValue();
                                        List<Order> listChildOrder = getListOrderSplitProductKitchen(changedOrder);
                                        for (Order orderToPrint : listChildOrder) {
                                          doPrintKitchen(orderToPrint, null, printerSplit, SystemParamProvider.instance().PrintSplitKitchenNumber, orderToPrint.getNumberTicketKitchen());
                                        }
                                    }
                                }
                        } else {
                            createAlertDialog(R.string.no_product_or_service_selected);
                        }
                    } catch (Exception e) {
                        EzTracker.getInstance().trackException(e);
                    }
                } else {
                    createAlertDialog(R.string.printer_not_set_up);
                }
            }
        }
    }


    private void accessKitchenNormal() {
        if (order != null) {
            if ("10".equals(order.getDispStatus())) {
                createAlertDialog(String.format(getResources().getString(R.string.confirming_pay),order.getOrderCode()));
            } else {
            listPrinter = FacadeFactory.getMiddleFacade()
                    .getListPrintersDefault();
            if (listPrinter == null || listPrinter.size() == 0) {
                createAlertDialog(R.string.printer_not_set_up);
            } else {
                // Only default printers whose task is 2 print kitchen tickets; each of them gets
                // every ticket.
                List<Printer> kitchenPrinters = new ArrayList<Printer>();
                for (Printer printer : listPrinter) {
                    // task 2: kitchen ticket printer
                    if (2 == printer
                            .getTaskPrinter()) {
                        kitchenPrinters.add(printer);
                    }
                }
                if (kitchenPrinters.size() == 0) {
                    createAlertDialog(R.string.printer_not_set_up);
                } else {
                    try {
                        ezTracker.trackEvent("accessKitchenClick", nameActivity, "In b\u1ebfp");
                    Order orderKitchen = FacadeFactory.getMiddleFacade()
                            .CreateKitchenOrder(order);
                    Order orderForKitchenPrint = FacadeFactory
                            .getMiddleFacade().GetPrintOrderChanges(
                                    orderKitchen);
                    if (orderForKitchenPrint.getOrderDetails() != null
                            && orderForKitchenPrint.getOrderDetails().size() != 0) {
                        FacadeFactory.getMiddleFacade().SavePrintOrderByOrder(
                                order);
                        sortOrderKitchen(orderForKitchenPrint);
                        String newValue = getKitchenNewValue(orderForKitchenPrint);
                        FacadeFactory
                                .getMiddleFacade()
                                .insertActionLog(
                                        order,
                                        null,
                                        Consts.ACTION_LOG_TYPE_KITCHEN,
                                        "",
                                        Session.getCurrentUserPrincipal(),
                                        Session.getCurrentLocation(), "0",
                                        newValue);
                        List<Order> listOrderForKitchenPrint = getListOrderSplitProductKitchen(orderForKitchenPrint);
                        for (Printer printer : kitchenPrinters) {
                            for (Order orderToPrint : listOrderForKitchenPrint) {
                                printKitchen(printer, orderToPrint,
                                        orderToPrint.getNumberTicketKitchen());
                            }
                        }
                    } else {
                        createAlertDialog(R.string.no_product_or_service_selected);
                    }
                    } catch (Exception e) {
                        EzTracker.getInstance().trackException(e);
                    }
                }
            }
            }
        }
    }

    private List<Order> getListOrderSplitProductKitchen(Order orderForKitchenPrint) {
        // Value "2" makes one ticket per detail line, and "1" one ticket per unit; any other value
        // keeps a single ticket. For example, with "1" a quantity of 3.5 gives three tickets of 1,
        // numbered 1/4 to 3/4, and a fourth of 0.50 numbered 4/4.
        List<Order> result = new ArrayList<Order>();
        String valueSplitProductKitchen = SystemParamProvider.instance().PrintSplitProductKitchen;
        if ("2".equals(valueSplitProductKitchen)) {// tach item
            for (OrderDetail orderDetail : orderForKitchenPrint.getOrderDetails()) {
                Order childOrder = FacadeFactory.getMiddleFacade().createSimpleOrder(orderForKitchenPrint);
                List<OrderDetail> listDetail = new ArrayList<OrderDetail>();
                listDetail.add(orderDetail);
                childOrder.setOrderDetails(listDetail);
                result.add(childOrder);
            }
        } else if ("1".equals(valueSplitProductKitchen)) {// tach so luong
            for (OrderDetail orderDetail : orderForKitchenPrint.getOrderDetails()) {
                int numb = Math.abs(orderDetail.getQuantity().intValue());
                // numb is the whole-unit count without its sign. With no whole unit, for example
                // 0.5, the whole quantity is the remainder and one ticket numbered 1/1 is made.
                BigDecimal balanceQuantity = numb == 0 ? orderDetail.getQuantity().setScale(2, RoundingMode.HALF_DOWN) : orderDetail.getQuantity().remainder(new BigDecimal(numb)).setScale(2, RoundingMode.HALF_DOWN);
                // Rounding down to 0 decimals gives the per-ticket quantity. For example, -2 gives
                // numb 2 and two tickets of -1.
                BigDecimal quantityProduct = numb == 0 ? BigDecimal.ZERO : orderDetail.getQuantity().divide(new BigDecimal(numb), 0, RoundingMode.DOWN);
                int totalNumberTicket = 0;
                if (balanceQuantity.compareTo(BigDecimal.ZERO) != 0) {
                    totalNumberTicket = numb + 1;
                } else {
                    totalNumberTicket = numb;
                }
                    
                for (int i = 1; i <= numb; i++) {
                    Order childOrder = FacadeFactory.getMiddleFacade().createSimpleOrder(orderForKitchenPrint);
                    OrderDetail detail = FacadeFactory.getMiddleFacade().GetOrderDetailMiniCopy(orderDetail);
                    detail.setQuantity(quantityProduct);
                    List<OrderDetail> listDetail = new ArrayList<OrderDetail>();
                    listDetail.add(detail);
                    childOrder.setOrderDetails(listDetail);
                    childOrder.setNumberTicketKitchen(String.valueOf(i) + "/" + totalNumberTicket);
                    result.add(childOrder);
                }
                if (balanceQuantity.compareTo(BigDecimal.ZERO) != 0) {
                    Order childOrder = FacadeFactory.getMiddleFacade().createSimpleOrder(orderForKitchenPrint);
                    OrderDetail detail = FacadeFactory.getMiddleFacade().GetOrderDetailMiniCopy(orderDetail);
                    detail.setQuantity(balanceQuantity);
                    List<OrderDetail> listDetail = new ArrayList<OrderDetail>();
                    listDetail.add(detail);
                    childOrder.setOrderDetails(listDetail);
                    childOrder.setNumberTicketKitchen(String.valueOf(totalNumberTicket) + "/" + totalNumberTicket);
                    result.add(childOrder);
                }
            }
        } else {
            result.add(orderForKitchenPrint);
        }
        return result;
    }

    private void printKitchen(Printer printer, Order orderForKitchenPrint, String numberTicket) {
        // Type 3 renders and sends the ticket over TCP, and type 2 prints sorted through the
        // server. Any other type prints nothing here.
        int typePrinterKitchen = printer.getTypePrinter();
        int numOfCopies = printer.getNumOfCopies();
        if (typePrinterKitchen == 3) {
            this.doPrintKitchen(orderForKitchenPrint,
                    printer, null, numOfCopies, numberTicket);
        } else if (typePrinterKitchen == 2) {
            sortOrderKitchen(orderForKitchenPrint);
            PrintKitchen print = new PrintKitchen(this,
                    this, printer);
            print.printOrderKitChen(orderForKitchenPrint);
        }

    }

    // Sorts the detail list in place, newest registration time first; details without a time go
    // last. Ties, and two details both lacking a time, fall back to orderDetailId in descending order.
    private void sortOrderKitchen(Order changedOrder) {
        if (changedOrder.getOrderDetails() != null && changedOrder.getOrderDetails().size() > 0) {
            Collections.sort(changedOrder.getOrderDetails(), new Comparator<OrderDetail>() {
                @Override
                public int compare(OrderDetail id1, OrderDetail id2) {
                    int sortByRegDttm = 0;
                    if(id2.getRegDttm()!=null && id1.getRegDttm() != null) {
                        sortByRegDttm = FormatUtil.serverStringToDate(id2.getRegDttm())
                            .compareTo(FormatUtil.serverStringToDate(id1.getRegDttm()));
                    } else if(id2.getRegDttm() != null || id1.getRegDttm() != null) {
                        sortByRegDttm = id1.getRegDttm() != null ? -1 : 1;
                    }
                    if (sortByRegDttm == 0) {
                        sortByRegDttm = id2.getOrderDetailId().compareTo(id1.getOrderDetailId());
                    }
                    return  sortByRegDttm;
                }

            });
        }
    }

    private String getKitchenNewValue(Order orderChanged) {
        // Builds the log text as one "quantity-name" line per detail, with names cut to 30
        // characters and the whole text to 500. For example, two of a dish gives "2-dish name"
        // followed by a newline.
        String newValue = "";
        try {
            StringBuilder sb = new StringBuilder();
            for (OrderDetail orderDetail : orderChanged.getOrderDetails()) {
                String name = orderDetail.getProductName();
                if (name.length() > 30) {
                    name = name.substring(0, 30);
                }
                sb.append(String.format("%s-%s\n",
                        orderDetail.getQuantity(), name));
            }
            newValue = sb.toString();
            if (newValue.length() > 500) {
                newValue = newValue.substring(0, 500);
            }
        } catch ( Exception e) {
            EzTracker.getInstance().trackException(e);
        }
        return newValue;
    }

    @Override
    protected void actionClickButtonPay() {
        // Refuses a negative total with the same discount messages as cash payment, then waits for
        // any pending stock check. An empty order is refused, and so is a missing Winserver when
        // sync is on. When confirmation before payment applies, the confirm request goes first;
        // otherwise the pay method dialog opens.
        ezTracker.trackEvent("accessPayClick", nameActivity, "Thanh Toa\u0301n");
        Session.setIsReloadOrder(false);
        if (order != null) {
            if (order.getAmount().compareTo(BigDecimal.ZERO) < 0) {
                if (order.getReductionAmount()
                        .compareTo(
                                order.getProductAmount().subtract(
                                        order.getAmount())) == 0) {
                    createAlertDialog(R.string.error_payment_discout);
                } else {
                    createAlertDialog(R.string.error_discount_item);
                }
            }
            else if (order != null) {
                boolean checkingBalance = checkingBalance();
                if(!checkingBalance) {
                    if (order.getOrderDetails().size() == 0) {
                        createAlertDialog(R.string.no_product_or_service_selected);
                    } else if (SystemParamProvider.instance().SynchronizeOrderToWinpos
                            && Session.getCurrentWinserver() == null) {
                        createAlertDialog(R.string.error_pay_not_select_winserver);
                    } else {
                        showWalkmeNewInvoice(5);
                        if (SystemParamProvider.instance().SynchronizeOrderToWinpos
                                && Session.getCurrentWinserver() != null
                                && SystemParamProvider.instance().ConfirmOrderBeforePay) {
                            if("10".equals(order.getDispStatus())) {
                                createAlertDialog(String.format(getResources().getString(R.string.confirming_pay),order.getOrderCode()));
                            } else if ("12".equals(order.getDispStatus())
                                    || "13".equals(order.getDispStatus())) {
                                showPayMethodDialog();
                            } else {
                                confirmPayBetweenDevices(false);
                            }
                        } else {
                            showPayMethodDialog();
                        }

                    }
                }
            }
        }
    }

    private void confirmPayBetweenDevices(boolean isPrintOrder) {
        // A Winserver already stored as offline ("0") goes straight to the error dialog without a
        // socket request.
        WinServer winServer = FacadeFactory.getMainternanceFacade().getWinServer(Session.getAccountId(), Session.getLocationId());
        if (winServer != null && "0".equals(winServer.getStatus())) {
            createDialogConfirmPayError(isPrintOrder);
        } else {
            showProgressConfirmPay(String.format(getResources().getString(R.string.order_confirming_pay),order.getOrderCode()));
            // The flag is raised before the request is sent, so a quick reply arriving through
            // callbackOrderConfirm is matched to this order.
            isConfirmingPay = true;
            OrderConfirm orderConfirm = new OrderConfirm();
            orderConfirm.setAccountId(Session.getAccountId());
            orderConfirm.setLocationId(Session.getLocationId());
            orderConfirm.setDispStatus("10");
            orderConfirm.setAmount(order.getAmount());
            orderConfirm.setOrderCode(order.getOrderCode());
            // The request carries status 10 and isMatch 1. Other devices compare it with their
            // copy of the order and answer through sendOrderConfirmToWinserver.
            orderConfirm.setIsMatch(1);
            orderConfirm.setOrderId(order.getOrderId());
            orderConfirm.setOrderUser(Session.getUserFullname());
            orderConfirm.setQuantity(order.getQuantity());
            orderConfirm.setUserId(Session.getUserId());
            orderConfirm.setDeviceId(Session.getDeviceId());
            orderConfirm.setDeviceName(DeviceUtil.getDeviceName());
            orderConfirm.setPrintOrder(isPrintOrder);
            confirmPay.setOrderConfirmToWinserver(orderConfirm);
            // The order is stored as 10 locally as well, which blocks edits on this device until a
            // reply or the timeout.
            order.setDispStatus("10");
            FacadeFactory.getMiddleFacade().updateDispStatusOrder(order);
            setTimeOutConfirmPay(isPrintOrder);
        }
    }


    private void setTimeOutConfirmPay(final boolean isPrintOrder) {
        // Fires after 20 seconds on a Timer thread and switches to the UI thread. If no reply has
        // cleared the flag by then, the progress is hidden and createDialogConfirmPayError rolls
        // the status back.
        TimerTask timeTask = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {


                        if (isConfirmingPay) {
                            isConfirmingPay = false;
                            hideProgressConfirmPay();
                            createDialogConfirmPayError(isPrintOrder);
                        }
                    }
                });
            }
        };
        // A timer from an earlier request is cancelled, so only the latest request can time out.
        if (timerTimeOutConfirmPay != null) {
            timerTimeOutConfirmPay.cancel();
            timerTimeOutConfirmPay = null;
        }
        timerTimeOutConfirmPay = new Timer();
        timerTimeOutConfirmPay.schedule(timeTask, 20000L);
    }

    @Override
    public void callbackOrderConfirm(OrderConfirm orderConfirm) {
        // A reply about the order being confirmed here: status 12 means confirmed. The order then
        // prints, if the request was a print, or opens the pay dialog, with status 13 for printed
        // orders and 12 otherwise. Any other status is passed on. A message about any other order
        // is answered only while its stored copy is not closed.
        if (order != null && isConfirmingPay && orderConfirm.getOrderId().equals(order.getOrderId())) {
            if ("12".equals(orderConfirm.getDispStatus())) {
                isConfirmingPay = false;
                hideProgressConfirmPay();
                if ("1".equals(orderConfirm.getPrintOrder())) {
                    order.setDispStatus("13");
                    FacadeFactory.getMiddleFacade().updateDispStatusOrder(order);
                    actionPrintOrder(0);
                } else {
                    if(order.isPrintOrder()) {
                        order.setDispStatus("13");
                    } else {
                        order.setDispStatus("12");
                    }
                    FacadeFactory.getMiddleFacade().updateDispStatusOrder(order);
                    showPayMethodDialog();
                }
            } else {
                sendOrderConfirmToWinserver(order, orderConfirm);
            }
        } else {
            Order localOrder = FacadeFactory.getMainternanceFacade().getOrder(accountId, locationId, orderConfirm.getOrderId());
            if (localOrder != null && !isOrderPayedOrDelete(localOrder)) {
                sendOrderConfirmToWinserver(localOrder, orderConfirm);
            }
        }

    }

    @Override
    public void callbackListOrderConfirm(ListOrderConfirm orderConfirms) {
        // A list reply means another device found differences. The status is rolled back to 5 if
        // printed, or 4 otherwise, and the mismatching entries are shown.
        if (isConfirmingPay && order != null) {
            isConfirmingPay = false;
            hideProgressConfirmPay();
            if(order.isPrintOrder()) {
                order.setDispStatus("5");
            } else {
                order.setDispStatus("4");
            }
            FacadeFactory.getMiddleFacade().saveOrder(order);
            showWarningConfirmPayDialog(orderConfirms.getListOrderConfirm());
        }
    }
    private void sendOrderConfirmToWinserver(Order localOrder, OrderConfirm orderConfirm) {
        // A request in status 10 from another device locks our copy at 10 and replies 11. The
        // reply carries the differences and isMatch 0 when quantity or amount differ, or zeros and
        // isMatch 1 when they match. For example, ours 5 items for 250,000 against their 4 for
        // 200,000 replies 1 and 50,000.
        if ("10".equals(orderConfirm.getDispStatus())) {
            if (order != null && orderConfirm.getOrderId().equals(order.getOrderId())) {
                order.setDispStatus("10");
                FacadeFactory.getMiddleFacade().updateDispStatusOrder(order);
            } else {
                localOrder.setDispStatus("10");
                FacadeFactory.getMiddleFacade().updateDispStatusOrder(localOrder);
            }
            if (orderConfirm.getQuantity().compareTo(localOrder.getQuantity()) != 0 ||
                    orderConfirm.getAmount().compareTo(localOrder.getAmount()) != 0) {
                orderConfirm.setDispStatus("11");
                orderConfirm.setAmount(localOrder.getAmount().subtract(orderConfirm.getAmount()));
                orderConfirm.setQuantity(localOrder.getQuantity().subtract(orderConfirm.getQuantity()));
                orderConfirm.setIsMatch(0);
            } else {
                orderConfirm.setDispStatus("11");
                orderConfirm.setIsMatch(1);
                orderConfirm.setAmount(BigDecimal.ZERO);
                orderConfirm.setQuantity(BigDecimal.ZERO);
            }
            orderConfirm.setDeviceId(Session.getDeviceId());
            orderConfirm.setUserId(Session.getUserId());
            orderConfirm.setDeviceName(DeviceUtil.getDeviceName());
            orderConfirm.setOrderUser(Session.getUserFullname());
            confirmPay.setOrderConfirmToWinserver(orderConfirm);
        } else {
            // Any other status is adopted as is, except that 12 becomes 13 when the order was
            // printed here or the reply says it is a print.
            if (order != null && orderConfirm.getOrderId().equals(order.getOrderId())) {
                if ("12".equals(orderConfirm.getDispStatus())) {
                    if ("1".equals(orderConfirm.getPrintOrder()) || order.isPrintOrder()) {
                        order.setDispStatus("13");
                    } else {
                        order.setDispStatus(orderConfirm.getDispStatus());
                    }
                } else {
                    order.setDispStatus(orderConfirm.getDispStatus());
                }
                FacadeFactory.getMiddleFacade().updateDispStatusOrder(order);
            } else {
                if ("12".equals(orderConfirm.getDispStatus())) {
                    if ("1".equals(orderConfirm.getPrintOrder()) || localOrder.isPrintOrder()) {
                        localOrder.setDispStatus("13");
                    } else {
                        localOrder.setDispStatus(orderConfirm.getDispStatus());
                    }
                } else {
                    localOrder.setDispStatus(orderConfirm.getDispStatus());
                }
                FacadeFactory.getMiddleFacade().updateDispStatusOrder(localOrder);
            }
        }
    }

    private void showPayMethodDialog() {
        // With bank, debit and prepaid all disabled, cash is the only method, so its dialog opens
        // directly.
        if (!SystemParamProvider.instance().PayByBankEnabled &&
                !SystemParamProvider.instance().PayByDebitEnabled &&
                !SystemParamProvider.instance().PayByPrepaidEnabled) {
            payMethodByCash();
        } else {
            PayMethodDialog payMethodDialog = new PayMethodDialog(this,
                    this, getIsWalkinCustomer(), 0);
            payMethodDialog.show(getFragmentManager(), "");
        }
    }
    private void showWarningConfirmPayDialog(List<OrderConfirm> orderConfirms) {
        if (orderConfirms != null && orderConfirms.size() > 0) {
            // Matching entries (isMatch 1) are dropped, so the warning lists only the mismatches.
            // The dialog still opens if every entry matched.
            Iterator<OrderConfirm> itr = orderConfirms.iterator();
            while(itr.hasNext()) {
                if (itr.next().getIsMatch() == 1) {
                    itr.remove();
                }
            }
            DialogWarningConfirmPay dialog = new DialogWarningConfirmPay(this, order, orderConfirms, this);
            dialog.show();
        }
    }

    @Override
    public void callbackReConfirmPayOrder() {
        if (order != null) {
            confirmPayBetweenDevices(false);
        }
    }

    @Override
    public void callbackPaymentOffline() {
       if (order != null) {
           createDialogConfirmPayOffline();
       }
    }

    @Override
    public void callbackReConfirmPrintOrder() {
        if (order != null) {
            confirmPayBetweenDevices(true);
        }
    }

    @Override
    public void callbackPrintOrderOffline() {
        if (order != null) {
            createDialogPrintOrderOffline();
        }
    }

    private void createDialogConfirmPayOffline() {
        // The button slots are swapped: the positive slot carries NO and only dismisses, and the
        // negative slot carries YES and opens the pay method dialog.
        if (order != null) {
            String message = String.format(getResources().getString(R.string.confirm_pay_offine)
                    , order.getOrderCode(), order.getTableName(), order.getAreaName(), FormatUtil.formatCurrencyForDisplay(order.getAmount()));
            DialogConfirmAlert dialogConfirmOrder = new DialogConfirmAlert(this)
                    .setTitle(R.string.dialog_title_warning)
                    .setMessage(message)
                    .setPositiveButton(R.string.MESSAGE_CONFIRM_NO, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.MESSAGE_CONFIRM_YES, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showPayMethodDialog();

                        }
                    });
            dialogConfirmOrder.setCancelableOnTouchOutside(true).show();
        }
    }

	private void createDialogPrintOrderOffline() {
		if (order != null) {
			String message = String.format(getResources().getString(R.string.confirm_print_order_offine), order.getOrderCode(),order.getTableName(),order.getAreaName(),FormatUtil.formatCurrencyForDisplay(order.getAmount()));
			DialogConfirmAlert _confirmOrder = new DialogConfirmAlert(this)
					.setTitle(R.string.dialog_title_warning)
					.setMessage(message)
					.setPositiveButton(R.string.MESSAGE_CONFIRM_NO,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface d, int arg1) {
									d.dismiss();
								}
							})
					.setNegativeButton(R.string.MESSAGE_CONFIRM_YES,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									actionPrintOrder(0);
								}
							});
			_confirmOrder.setCancelableOnTouchOutside(true).show();
		}
	}
	
	private void createDialogConfirmPayError(boolean isPrintOrder){
		// Rolls the order out of status 10, to 5 if its bill was printed or 4 otherwise, so it can
		// be edited again. The dialog then offers the user a choice.
		if(order!=null){
			if(order.isPrintOrder()){
				order.setDispStatus("5");
			}else{
				order.setDispStatus("4");
			}
			FacadeFactory.getMiddleFacade().updateDispStatusOrder(order);
			DialogWarningErrorConnectWinserver dialog=new DialogWarningErrorConnectWinserver(this, order, this,isPrintOrder );
			dialog.show();
		}
	}

	private boolean getIsWalkinCustomer(){
		// True when the order belongs to the session's default customer; PayMethodDialog receives
		// this flag.
		if(order.getCustomerId().equals(Session.getDefaultCustomerId())){
			return true;
		}
		return false;
	}
	
	private void accessDeleteClick() {
		// Nothing happens while a stock check is pending or the order is in status 10; otherwise
		// deletion is confirmed first.
		boolean checkingBalance = checkingBalance();
		if (!checkingBalance) {
			if(order!=null && "10".equals(order.getDispStatus())){
				createAlertDialog(String.format(getResources().getString(R.string.confirming_pay),order.getOrderCode()));
			}else{
				createAlertDeleteOrder();
			}
		}
	}

	
	private void loadProductGrid(BigInteger productCategoryId, Boolean reload) {
		if (viewPagerProductGrid == null) {
			viewPagerProductGrid = (ViewPager) findViewById(R.id.viewPagerProductGrid);
			viewPagerProductGrid.setClickable(true);
		}

		if (listViewProductGridCategory == null) {
			listViewProductGridCategory = (HorizontalListView) findViewById(R.id.listViewProductCategory);
			listViewProductGridCategory.setClickable(true);
			
		}
		// Both adapters are rebuilt when missing, when any category id is given or when reload is
		// set, and the page indicator is rebound to the new pager adapter.
		if (productCategoryAdapter == null || productCategoryId != null || reload) {
			productCategoryAdapter = new ProductGridCategoryAdapter(this,this,productCategoryId);
			listViewProductGridCategory.setAdapter(productCategoryAdapter);
		}

		if (productGridAdapter == null || productCategoryId != null || reload) {
			productGridAdapter = new ProductGridAdapter(getSupportFragmentManager(),this,
					productCategoryId);
			viewPagerProductGrid.removeAllViews();
			viewPagerProductGrid.requestLayout();
			viewPagerProductGrid.setAdapter(productGridAdapter);
			PageIndicator mViewIndexpager = (CirclePageIndicator) findViewById(R.id.pagerProductIndicator);
			mViewIndexpager.setViewPager(viewPagerProductGrid);
			mViewIndexpager.notifyDataSetChanged();
			
		}
	}

	@Override
	public void callbackOnSelectProductCategory(BigInteger productCategoryId) {
		loadProductGrid(productCategoryId, false);
	}
	private void setVisibilityButtonPrint(){
		// The print button is hidden unless the user has the QLCH right or PrintPayingInvoice is
		// on. Under Winserver sync it also needs PrintOrderOnOrderDevice.
		if(!AuthProvider.hasAccessQLCH() && !SystemParamProvider.instance().PrintPayingInvoice){
			buttonPrintOrder.setVisibility(View.GONE);
		}else{
			if(SystemParamProvider.instance().SynchronizeOrderToWinpos){
				if(SystemParamProvider.instance().PrintOrderOnOrderDevice){
					buttonPrintOrder.setVisibility(View.VISIBLE);
				}else{
					buttonPrintOrder.setVisibility(View.GONE);
				}
			}else{
				buttonPrintOrder.setVisibility(View.VISIBLE);
			}
		}
	}
	private void setVisibilityButtonPay(){
		// Under Winserver sync, payment on this device needs PayOnOrderDevice.
		if(SystemParamProvider.instance().SynchronizeOrderToWinpos && !SystemParamProvider.instance().PayOnOrderDevice){
			buttonPay.setVisibility(View.GONE);
		}else {
			buttonPay.setVisibility(View.VISIBLE);
		}
	}
	private void setVisibilityImageSurcharge(){
		if(SystemParamProvider.instance().SurchargeInvoice){
			imSurcharge.setVisibility(View.VISIBLE);
		}else{
			imSurcharge.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The hardware menu key toggles the custom options menu and is consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void loadMenuItems() {

		ArrayList<CustomOptionsMenuItem> items = new ArrayList<CustomOptionsMenuItem>();
		items.add(new CustomOptionsMenuItem(R.id.menu_item_setting, getText(R.string.setting).toString()));
		items.add(new CustomOptionsMenuItem(R.id.menu_item_synchronize_data, getText(R.string.synchronize_data).toString()));
		items.add(new CustomOptionsMenuItem(R.id.menu_item_status, getText(R.string.statistics).toString()));
		items.add(new CustomOptionsMenuItem(R.id.menu_item_options_modify, getText(R.string.options_modify).toString()));
		// The finish-session entry appears only when sessions are in use, and the item list is
		// replaced only while the menu is hidden.
		if (SystemParamProvider.instance().StartSession) {
			items.add(new CustomOptionsMenuItem(R.id.menu_finish_session, getText(R.string.finish_session).toString()));
		}
		items.add(new CustomOptionsMenuItem(R.id.menu_item_gestion_store, getText(R.string.gestion_store).toString()));
		items.add(new CustomOptionsMenuItem(R.id.menu_item_exit, getText(R.string.exit).toString()));
		if (!mMenu.isShowing()) {
			try {
				mMenu.setMenuItems(items);
			} catch (Exception e) {
				EzTracker.getInstance().trackException(e);
			}
		}
	}
	private void doMenu() {
		if (mMenu.isShowing()) {
			mMenu.hide();
		} else {

			View viewLayoutBase = findViewById(R.id.rootLayoutParent);
			mMenu.show(viewLayoutBase);

		}
	}
	@Override
	public void MenuItemSelectedEvent(CustomOptionsMenuItem selection) {
		switch (selection.getId()) {
		// The StartSession check is repeated here because the menu items were built earlier and
		// the setting may have changed since.
		case R.id.menu_finish_session:
			if(SystemParamProvider.instance().StartSession){
				optionFinishSession();
			}
			break;
		case R.id.menu_item_exit:
			ezTracker.trackEvent("optionExit", nameActivity, "In Ho\u0301a \u0111\u01a1n");
			optionExit();
			break;
		case R.id.menu_item_gestion_store:
			optionManagerStore();
			break;
		case R.id.menu_item_options_modify:
			Intent i =new Intent(this, OptionsEditActivity.class);
			i.putExtra("pos_type", false);
			startActivity(i);
			break;
		case R.id.menu_item_setting:
			optionSetting();
			break;
		case R.id.menu_item_status:
			optionStatistics();
			break;
		case R.id.menu_item_synchronize_data:
			optionSynchronizeData();
			break;
		default:
			break;
		}
	}

	protected void doSplitOrder() {
		if (order == null) {
			createAlertDialog(R.string.havenot_chose_table);
		}else {
			ezTracker.trackEvent("optionSplitOrder", nameActivity, "In Ho\u0301a \u0111\u01a1n");
			List<Order> listOrders= FacadeFactory.getMiddleFacade().getListSplitOrder(
					Session.getAccountId(), Session.getLocationId(), order);
			// An order that is already split, with two or more orders in its list, opens the split
			// dialog again. Otherwise the user first picks how to split.
			if (listOrders !=null && listOrders.size()>=2) {
				showDialogSplitOrder();
			} else {
				DialogMethodSplit dialogSplit= new DialogMethodSplit(this, this);
				dialogSplit.show();
			}
		}
		
	}
	private void showDialogSplitOrder() {
		dialogSplitOrder= new DialogSplitOrder(this, order, this);
		dialogSplitOrder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// On dismiss, the first order of the split list is shown. This reads the order
				// field at dismiss time, so a part chosen in the dialog is the one looked up.
				List<Order> listOrder= FacadeFactory.getMiddleFacade().getListSplitOrder(
						Session.getAccountId(), Session.getLocationId(), order);
				if(listOrder!=null && listOrder.size() >0){
					order=listOrder.get(0);
					displayOrder(order,true);
				}
				
			}
		});
		dialogSplitOrder.show();
	}
	private void checkDoubleTableSelected(TableStatus tableStatus) {
		// Two taps on the same table within 3000 ms open the product panel. A tap on another table
		// within that time remembers the new table and resets the count, and a slow second tap
		// only resets the count. For example, taps at 0 ms and 1200 ms on one table count as a
		// double tap.
		if(numberClick == 0){
			dateStartClick = new Date();
			tableIdSelected = tableStatus.getTableId();
			numberClick ++;
		}else
		if(numberClick == 1){
			dateFinishClick = new Date();
			if(dateFinishClick.getTime()  - dateStartClick.getTime() < 3000){
				if(tableIdSelected.equals(tableStatus.getTableId())){
					displayLastProductView();
					numberClick = 0;
				}else{
					numberClick = 0;
					tableIdSelected = tableStatus.getTableId();
				}
				
			}else{
				numberClick = 0;
			}
		}
	}
	private int isEditOrdered() {
		// 1 lets the delete and edit paths apply changes without the status rules; this needs a
		// displayed order and the QLCH right.
		if (order != null && AuthProvider.hasAccessQLCH()) {
			return 1;
		}
		return 0;
	}
	@Override
	public void paymentSplitOrderCallback(Order order) {
		this.order = order;
		actionClickButtonPay();
		displayTableView();
	}

	@Override
	public void cancelSplitOrderOk(Order order) {
		// The table panel is shown again, and the product grid switch buttons are hidden as the
		// table panel expects.
		dialogSplitOrder.dismiss();
		displayTableView();
		buttonViewProductGrid.setVisibility(View.GONE);
		buttonViewProductFavourite.setVisibility(View.GONE);
	}

	@Override
	public void printOrderSplitCallback(Order order) {
		this.order=order;
		accessPrintClick(0);
		
	}

	@Override
	public void callbackPrint(Order order, Order orderSplited) {
		this.order = order;
		// The split part is stored for actionPrintOrder, which prints it once in place of the full
		// order.
		this.orderSplitSamePart = orderSplited;
		accessPrintClick(0);
	}

	@Override
	public void callbackPrintAll(Order order, Order orderSplited, int numOrder) {
		this.order = order;
		this.orderSplitSamePart = orderSplited;
		// numOrder is passed on as the copy count for the bill print.
		accessPrintClick(numOrder);
	}

	@Override
	public void callbackPay(Order orderPay) {
		dialogSplitOrderSamePart.dismiss();
		this.order = orderPay;
		displayOrder(order, true);
		actionClickButtonPay();
		displayTableView();
	}
	@Override
	public void callbackAddInventory(Product p) {
		super.callbackAddInventory(p);
		if(SystemParamProvider.instance().InventoryProductBalance){
			new getVariable(textviewInventory, animMove).execute(p);
		}
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void printAllOrderCallback(Order order) {
		
		if(order!= null){
			ezTracker.trackEvent("accessPrintClick", nameActivity, "In Ho\u0301a \u0111\u01a1n");
			if(!SystemParamProvider.instance().SeparatePrintInvoiceOrder){
				listPrinter=FacadeFactory.getMiddleFacade().getPrintersDefault(1);
			}else {
				listPrinter=FacadeFactory.getMiddleFacade().getPrintersDefault(4);
			}
			if(listPrinter == null || listPrinter.size()==0){
				createAlertDialog(R.string.printer_not_set_up);
				return;
			}else{
				// Any split part still in status 10 stops the whole print. Printer types 1 and 2
				// print all parts in one job per printer, and type 3 sends each part over TCP.
				List<Order> listOrders= FacadeFactory.getMiddleFacade().getListSplitOrder(
						Session.getAccountId(), Session.getLocationId(), order);
				// Refuse to print while any split order is still confirming payment
				for (Order childOrder : listOrders) {
					if ("10".equals(childOrder.getDispStatus())) {
						createAlertDialog(String.format(getResources().getString(R.string.confirming_pay),order.getOrderCode()));
						return;
					}
				}
				for (int i=0;i<listPrinter.size();i++) {
					Printer _printer=listPrinter.get(i);
					switch(_printer.getTypePrinter()){
					case 1:
					case 2:
						PrintRestaurantInvoiceJob printOrderJob=new PrintRestaurantInvoiceJob(this, true);
						printOrderJob.printAllSplitOrder(order);
						break;
					case 3: 
						try {
							for (Order orderSplit : listOrders) {
								doPrintTCP(orderSplit, _printer, 0,null);
							}
						}
                        catch(Exception e)
                        {
                        	EzTracker.getInstance().trackException(e);
                        }
						break;
					default:
						break;
					}
				}
			}
			
		}
	}

	@Override
	public void payOriginOrder(Order order) {
		dialogSplitOrder.dismiss();
		this.order = order;
		actionClickButtonPay();
		displayTableView();
	}
	@Override
	public void callbackRequestSplitOrderBySampart() {
		// Splitting into equal parts needs more than one guest. On screens whose smallest width is
		// 1080 dp or more, the dialog is sized to four fifths of that number wide and the stored
		// screen height tall; for example, 1200 gives 960.
		if (order.getNumOfGuest().intValue() <= 1) {
			createAlertDialog(R.string.wrong_num_of_guest);
		} else {
			dialogSplitOrderSamePart = new DialogSplitOrderSamePart(this, this,
					order, order.getNumOfGuest());
			dialogSplitOrderSamePart.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					List<Order> listOrder = FacadeFactory.getMiddleFacade()
							.getListSplitOrder(Session.getAccountId(),
									Session.getLocationId(), order);
					if (listOrder != null && listOrder.size() > 0) {
						order = listOrder.get(0);
						displayOrder(order, true);
					}
				}
			});
			int heightDevice = Session.getHeightPixels();
			if (config.smallestScreenWidthDp >= 1080) {
				dialogSplitOrderSamePart.getWindow().setLayout(
						(config.smallestScreenWidthDp * 4 / 5), heightDevice);
			}
			dialogSplitOrderSamePart.show();
		}
	}

	@Override
	public void callbackRequestSplitOrderByProduct() {
		showDialogSplitOrder();
	}
	@Override
	protected void initMenuItems() {
		listMenuHeader= new ArrayList<ItemMenu>();
		listMenuHeader.add(new ItemMenu(16, getString( R.string.orders_not_synchronized)));
		// The Winserver entry appears only under Winserver sync, and finish session only when
		// sessions are in use.
		if(SystemParamProvider.instance().SynchronizeOrderToWinpos){
			listMenuHeader.add(new ItemMenu(3, getString( R.string.synchronize_winserver)));
		}
		listMenuHeader.add(new ItemMenu(4, getString( R.string.menu_synchronize)));
		listMenuHeader.add(new ItemMenu(8,getString( R.string.menu_statistics)));
		listMenuHeader.add(new ItemMenu(5, getString( R.string.menu_manage_store)));
		listMenuHeader.add(new ItemMenu(6, getString( R.string.menu_edit_layout_menu)));
		listMenuHeader.add(new ItemMenu(9,getString( R.string.menu_settings)));
		if (SystemParamProvider.instance().StartSession) {
			listMenuHeader.add(new ItemMenu(7,getString(R.string.menu_finish_session)));
		}
		listMenuHeader.add(new ItemMenu(15, getString(R.string.menu_choose_book_title)));
		listMenuHeader.add(new ItemMenu(14, getString(R.string.menu_getting_started)));
		listMenuHeader.add(new ItemMenu(12, getString(R.string.menu_support)));
		listMenuHeader.add(new ItemMenu(10, getString(R.string.menu_exit)));
	}
	@Override
	protected void optionEditLayoutMenu() {
		Intent i =new Intent(this, OptionsEditActivity.class);
		i.putExtra("pos_type", false);
		startActivity(i);
	}
	@Override
	public void callbackEditCustomer(Customer customer) {
			// Editing a customer needs admin rights or DB004 access.
			if(!Session.getIsAdmin() && !AuthProvider.hasAccess("DB004")){
				createAlertDialog(R.string.edit_customer_error_permission);
			}else{
				showDialogAddCustomer(customer);
				Session.setIsReloadOrder(false);
			}
	}

	@Override
	public void addCustomerSuccess() {
		Session.setIsReloadOrder(false);
		loadDetailCustomer();
		loadCustomer(true);
	}

	@Override
	public void editCustomerSuccess(Customer customer) {
		Session.setIsReloadOrder(false);
		loadDetailCustomer();
		loadCustomer(true);
		// If the edited customer is the one on the displayed order, the new details are copied
		// onto the order and saved.
		if(order != null && order.getCustomerId().equals(customer.getCustomerId()))
			{
			setOrderCustomer(customer);
			FacadeFactory.getMiddleFacade().saveOrder(order);
			displayOrderCustomer();
		}
	}
	
	@Override
	public void zoomImage(View v, Bitmap bitmap) {
	}

	@Override
	public void callbackEditProduct(Product p) {
		// && binds tighter than ||, so missing CD004 always refuses. Without CD004, even an admin
		// is refused; with CD004, a user who is not admin, lacks the QLCH right and has
		// SellEditProduct off is refused.
		if (!Session.getIsAdmin() && !AuthProvider.hasAccessQLCH()
				&& !SystemParamProvider.instance().SellEditProduct || !AuthProvider.hasAccess("CD004"))
			createAlertDialog(R.string.edit_product_error_permission);
		else
			showDialogAddProduct(p);
	}

	@Override
	public void addProductSuccess(BigInteger productCategoryId) {
		super.addProductSuccess(productCategoryId);
		createAlertDialog(R.string.add_product_susses);
		// After adding a product, the screen switches to the category grid and reloads the grid at
		// the new product's category.
		viewHeader = 0;
		viewProduct = 0;
		displayProductCategory();
		loadProductGrid(productCategoryId, true);
		loadDetailProduct();
	}
	
	@Override
	public void editProductSuccess() {
		loadDetailProduct();
	}
	
	@Override
	protected void showWalkmeNewInvoice(int step) {
		// Runs only while the new-invoice guide is on. Steps 0 to 4 show its hints, with step 0
		// also opening the table panel. Step 1 and any other step, such as the 5 and 6 used
		// elsewhere, hide it.
		if (Session.isWalkmeNewInvoice()) {
			switch (step) {
			case 0:
				this.displayTableView();
				this.layoutWalkme.setVisibility(View.VISIBLE);	
				this.tvIntro.setText(R.string.walkme_step_select_table);
				break;
			case 1:
				this.layoutWalkme.setVisibility(View.GONE);
				break;
			case 2:
				this.layoutWalkme.setVisibility(View.VISIBLE);	
				this.tvIntro.setText(R.string.walkme_step_view_category);
				break;
			case 3:
				this.layoutWalkme.setVisibility(View.VISIBLE);	
				this.tvIntro.setText(R.string.walkme_step_add_to_invoice);
				break;
			case 4:
				this.layoutWalkme.setVisibility(View.VISIBLE);	
				this.tvIntro.setText(R.string.walkme_step_button_pay);
				break;
			default:
				this.layoutWalkme.setVisibility(View.GONE);
				break;	
			}
		}
	}
	
	@Override
	public void callbackCloseTable() {
		showWalkmeNewInvoice(0);
	}
	
	@Override
	public void ignoreWalkmeTableDialog() {
		ignoreWalkmeNewInvoice();
	}
	
	@Override
	protected void walkmeNewInvoiceDone() {
		// The SELL journey is tracked once per session. An order made in guide mode is tagged
		// before the guide is switched off.
		if (!Session.isTrackNewInvoiceDone()) {
			Session.setTrackNewInvoiceDone(true);
			trackJourney("SELL");
		}
		//End Journey for Walkme
		if (Session.isWalkmeInvoiceMode() && order != null) {
			order.setAction("Walkme");
		}
		showWalkmeNewInvoice(6);
		Session.setWalkmeNewInvoice(false);
		updateWalkmeMode(false);
	}

	@Override
	protected void optionBooking() {
		DialogMethodBooking dlg = new DialogMethodBooking(this, this);
		dlg.show();
	}

	@Override
	public void callbackBook() {
		ezTracker.trackEvent("buttonBookTable", nameActivity, "S\u01b0\u0309a");
		DialogBookTable dialogBookTable = new DialogBookTable(this, this);
		dialogBookTable.show();
	}

	@Override
	public void callbackArrange() {
		ezTracker.trackEvent("buttonArrangerTable", nameActivity, "S\u01b0\u0309a");
		DialogArrangeTable arrangerTables = new DialogArrangeTable(this, this);
		arrangerTables.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		arrangerTables.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
		arrangerTables.show();

	}
	
	@Override
	public void callbackPikerOk(Calendar date, int typeDialog) {
		// 1 sets the from date and 2 the to date, and the button shows the picked day as
		// dd/MM/yyyy.
		if (typeDialog == 1) {
			fromDate.setTime(date.getTime());
			buttonFromDateInvoice.setText(dateToString(fromDate));
		} else if (typeDialog == 2) {
			toDate.setTime(date.getTime());
			buttonToDateInvoice.setText(dateToString(toDate));
		}
	}
	
	private String dateToString(Calendar date) {
		Format dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		String stringDate = dateFormat.format(date.getTime());
		return stringDate;
	}


	@Override
	public void callbackViewOrderPay() {
		actionClickButtonPay();
	}
	
	@Override
	public void callbackViewOrderSave() {
		actionPrintKitchen();
	}
	
	@Override
	public void callbackViewOrderPrint() {
		accessPrintClick(0);
	}
	
	@Override
	public void callbackViewOrderDelete() {
		accessDeleteClick();
	}
	
	@Override
	public void callbackViewOrderDeleteDetail(int position) {
		// After a delete from the summary dialog, the dialog is refreshed with the order as it now
		// stands.
		callbackDeleteOrderDetail(position);
		updateDialogViewOrder();
	}

	@Override
	public void callbackViewInvoiceEdit(Invoice invoice) {
	}
	
	@Override
	public void callbackViewInvoicePrint(Invoice invoice) {
		accessPrintInvoice(invoice, true);
	}

	@Override
	public void callbackEditInvoice(final Invoice invoice) {
		// The full invoice is fetched by code off the UI thread. Message 4 then opens its dialog,
		// and on failure message 5 only hides the progress in handleMessage.
		showProgressDialog("");
		new Thread() {
			@Override
			public void run() {
				try {
					invoiceTemp = FacadeFactory.getMiddleFacade().getInvoiceByCode(accountId, locationId, invoice.getInvoiceCode());					
					_handler.sendEmptyMessage(0x04);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					Log.e("EZ", "get list invoice exception: " + e.getMessage());
					_handler.sendEmptyMessage(0x05);
				}
			}
		}.start();
		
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

	/**
	 * Alert dialog to confirm for deleting order
	 */
	private void createAlertDeleteOrder() {
		new DialogConfirmAlert(this).setTitle(R.string.dialog_title_confirm)
				.setMessage(R.string.delete_order_confirm).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						ezTracker.trackEvent("accessDeleteClick", nameActivity, "Xo\u0301a");
						if (order != null) {
							// An order that still has details is not deleted; the user must remove
							// its items first. An empty order also needs isEditPrintOrder, and the
							// grid then reloads with a null key.
							if (orderDetailAdapter.getCount() > 0) {
								createAlertDialog(R.string.warning_remove_item_in_order);
							} else {
								if (isEditPrintOrder(order)) {
									FacadeFactory.getMiddleFacade().deleteOrder(order, Session.getCurrentUserPrincipal(),
													Session.getCurrentLocation());
									tableGridAdapter.reload(null);
									displayOrder(null, true);
								}
							}
						}
					}
				}).setNegativeButton(R.string.no, null).setCancelableOnTouchOutside(true)
				.show();
	}

	/**
	 * Alert dialog to confirm for reserving table
	 */
	private void createAlertReserveTable(final TableStatus tableStatus) {
		new DialogConfirmAlert(this).setTitle(R.string.dialog_title_confirm)
				.setMessage(R.string.available_reserve).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Confirming activates the reservation through activeTableReserver.
						activeTableReserver(tableStatus);
					}
				}).setNegativeButton(R.string.no, null).setCancelableOnTouchOutside(true)
				.show();
	}

	/**
	 * Alert dialog to confirm for deleting area
	 */
	private void createAlertDeleteArea(final BigInteger areaId) {
		new DialogConfirmAlert(this).setTitle(R.string.dialog_title_confirm)
				.setMessage(R.string.delete_area_confirm).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// The area is deleted off the UI thread, and message 3 reloads the first
						// area's tables and the area header.
						showBareProgressDialog();
						new Thread() {
							@Override
							public void run() {
								try {
									FacadeFactory.getMainternanceFacade().
											deleteArea(accountId, locationId, areaId);
									_handler.sendEmptyMessage(0x03);
								} catch (Exception e) {
									EzTracker.getInstance().trackException(e);
								}
							}
						}.start();

					}
				}).setNegativeButton(R.string.no, null).setCancelableOnTouchOutside(true)
				.show();
	}
	
	private void createDialogConfirmPassword(final int position) {
		final EditText inputPassword = new EditText(this);
		inputPassword.setTransformationMethod(new PasswordTransformationMethod());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		inputPassword.setLayoutParams(lp);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.login_pass);
		builder.setView(inputPassword);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String passWord = inputPassword.getText().toString();
						// The entered text is compared with SellDeleteOrderPassword. On a match,
						// the detail is read before deleting by position, so updateConfirmAction
						// marks the right detail. Later deletes of that detail then take the
						// confirmed path without a password.
						if (SystemParamProvider.instance().SellDeleteOrderPassword.equals(passWord)){
							OrderDetail orderDetail = order.getOrderDetails().get(position);
							deleteOrderDetail(position);
							FacadeFactory.getMiddleFacade().updateConfirmAction(orderDetail.getOrderDetailId());
						}else{
							createAlertDialog(R.string.wrong_password);
						}
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
	
	private void createDialogConfirmToDeletePrintedOrderPassword(final int position) {
		final EditText inputPassword = new EditText(this);
		inputPassword.setTransformationMethod(new PasswordTransformationMethod());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		inputPassword.setLayoutParams(lp);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.login_pass);
		builder.setView(inputPassword);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String passWord = inputPassword.getText().toString();
						if (SystemParamProvider.instance().DeletePayingInvoicePassword.equals(passWord)){
							deleteOrderDetail(position);
							// After a correct printed-bill password, IsUnlocked lets later deletes
							// and edits on this order skip the prompt.
							IsUnlocked = true;
						}else{
							createAlertDialog(R.string.wrong_password);
						}
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
	
	private void createDialogConfirmPasswordToEdit(final OrderDetail orderDetail,
												   final BigDecimal quantity,
												   final BigDecimal reduction,
												   final BigDecimal productAmount,
												   final String Description,
												   final boolean isDescQuantity) {
		final EditText inputPassword = new EditText(this);
		inputPassword.setTransformationMethod(new PasswordTransformationMethod());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		inputPassword.setLayoutParams(lp);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.login_pass);
		builder.setView(inputPassword);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String passWord = inputPassword.getText().toString();
				if (SystemParamProvider.instance().SellDeleteOrderPassword.equals(passWord)){
					// The password path applies the edit with isPercent false and no original
					// detail, unlike the direct path, which passes both from the dialog.
					updateOrderDetail(orderDetail, quantity, reduction, productAmount,
							Description, isDescQuantity, false, null);
					FacadeFactory.getMiddleFacade().updateConfirmAction(orderDetail.getOrderDetailId());
				}else{
					createAlertDialog(R.string.wrong_password);
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
	
	private void createDialogPrintedOrderConfirmPasswordToEdit(final OrderDetail orderDetail,
															   final BigDecimal quantity,
															   final BigDecimal reduction,
															   final BigDecimal productAmount,
															   final String Description,
															   final boolean isDescQuantity) {
		final EditText inputPassword = new EditText(this);
		inputPassword.setTransformationMethod(new PasswordTransformationMethod());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		inputPassword.setLayoutParams(lp);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.login_pass);
		builder.setView(inputPassword);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String passWord = inputPassword.getText().toString();
				if (SystemParamProvider.instance().DeletePayingInvoicePassword.equals(passWord)){
					updateOrderDetail(orderDetail, quantity, reduction, productAmount,
							Description, isDescQuantity, false, null);
					IsUnlocked = true;
				}else{
					createAlertDialog(R.string.wrong_password);
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
	
	/**
	 * Update order info for customer info
	 */
	@Override
	protected void updateOrderInfo() {
		// Saves the order before redrawing, so the list, table grid and totals show the stored
		// state.
		FacadeFactory.getMiddleFacade().saveOrder(order);
		orderDetailAdapter.notifyDataSetChanged();
		reloadView();
		displayOrderInfo();
	}
	
	protected void createSurchargeDialog() {
		DialogViewSurcharge dialog = new DialogViewSurcharge(this, order, this);
		dialog.show();
	}
	
	@Override
	public void callbackSurcharge(BigDecimal percentValue, BigDecimal surchargeValue,IInvoice oriOrder) {
		
		if (!isReloadOrderInfo()) {
			// The surcharge is saved and shown first, then logged against the order as it was
			// before the change.
			FacadeFactory.getMiddleFacade().saveSurchargeOrder(order, percentValue, surchargeValue);
			displayOrderInfo();
			FacadeFactory.getMiddleFacade().insertActionLogSurcharge(order,
					Session.getCurrentUserPrincipal(), Session.getCurrentLocation(),oriOrder);
			Session.setIsReloadOrder(false);
		}
	}
	
	@Override
	protected void optionSynchronizeDevice() {
		showDialogSelectWinServer();
	}

	private void showDialogSelectWinServer() {
		DialogSelectWinServer dialogSelectWinServer = new DialogSelectWinServer(this,this,confirmPay);
		dialogSelectWinServer.show();
	}
	
	@Override
	public void callbackCloseDialog(boolean isSussess) {
		// On success, the action buttons are recomputed, since pay and print visibility depend on
		// the Winserver, and the connection is confirmed in a toast.
		if (isSussess) {
			displayOrderActions();
			Toast.makeText(this, String.format(getResources().getString(R.string.connect_winserver_successful), 
					Session.getCurrentWinserver().getNameComputer(), Session.getCurrentWinserver().getAddress()),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void callbackSwitchStatusWinServer() {
		displayOrderActions();
	}

	private void getWinServer() {
		// The stored Winserver is read off the UI thread. Only an enabled one becomes current, is
		// pinged and gets the confirm-pay socket.
		new Thread(new Runnable() {

			@Override
			public void run() {
				WinServer winServer = FacadeFactory.getMainternanceFacade().
						getWinServer(Session.getAccountId(), Session.getLocationId());
				if (winServer != null && winServer.isEnable()) {
					Session.setCurrentWinserver(winServer);
					// ping winserver
					EzApplication.instance.pingWinServer();
					// create socket to confirm pay
					createSocketConfirmPay(winServer);
				}
			}
		}).start();
	}


	private void createSocketConfirmPay(WinServer winserver) {
		confirmPay.runSocketComfirmPay(winserver.getAddress());
	}

	private void displayOnlineStatusWinserver(boolean isOnline) {
		// The offline icon appears only under Winserver sync with a Winserver selected, and then
		// isOnline is lowered. The online path hides the icon and leaves isOnline unchanged.
		if(!isOnline && SystemParamProvider.instance().SynchronizeOrderToWinpos
				&& Session.getCurrentWinserver() != null) {
			imageViewOnlineStatus.setVisibility(View.VISIBLE);
			imageViewOnlineStatus.setImageResource(R.drawable.ic_lost_syn);
			this.isOnline = false;
		} else {
			imageViewOnlineStatus.setVisibility(View.GONE);
		}
	}
	
	private class getVariable extends AsyncTask<Product, Void, String> {

		private Animation aniMoveAdd;
		private TextView textViewInventory;

		public getVariable(TextView textViewInventory, Animation aniMove) {
			this.textViewInventory =textViewInventory;
			this.aniMoveAdd = aniMove;
		}
		@Override
		protected String doInBackground(Product... params) {
			String strVariableQuantyti = "";

			if (params == null  || params.length == 0 || params[0] ==null ) {
				return strVariableQuantyti;
			}

			try {
				BigDecimal availableQuantity =  FacadeFactory.getMiddleFacade().
						getProductBalance(accountId, locationId, Session.getStoreId(),
								params[0].getProductId());
				strVariableQuantyti =  getString(R.string.inventory_quantity) + " " +
						params[0].getProductName() + ":"+ availableQuantity.intValue();
			} catch (Exception e) {
				EzTracker.getInstance().trackException(e);
			}
			return strVariableQuantyti;
		}

		@Override
		protected void onPostExecute(String result) {
			if(!result.equals("")) {	
				textviewInventory.setVisibility(View.VISIBLE);
				textViewInventory.setText(result);
				new addMoveAni(aniMoveAdd, textviewInventory).execute(aniMoveAdd);
			}
			super.onPostExecute(result);
		}
	}

	// Only passes the animation through a background step, then starts it on the inventory text
	// from onPostExecute.
	private class addMoveAni extends AsyncTask<Animation, Void, Animation> {
		private Animation aniMove;
		private TextView textViewInventory;
		public addMoveAni(Animation aniMove, TextView textViewInventory) {
			this.aniMove = aniMove;
			this.textViewInventory = textViewInventory;
		}
		@Override
		protected Animation doInBackground(Animation... params) {
			if(params ==null || params.length == 0 || params[0] ==null ) {
				return aniMove;
			}
			aniMove = params[0];
			return aniMove;
		}

		@Override
		protected void onPostExecute(Animation result) {
			textViewInventory.startAnimation(result);
		}
	}

	/**
	 * Shows the order picked from the list together with its details and info
	 */
	private class SelectOrder implements android.widget.AdapterView.OnItemSelectedListener {

		private List<Order> listOrder;

		public SelectOrder(List<Order> listOrder) {
			this.listOrder = listOrder;
		}

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if (listOrder != null) {
				// The picked split part becomes the displayed order, but only its details and
				// totals are redrawn. tableId, customer and action buttons stay as they were.
				order = listOrder.get(position);
				displayOrderDetails();
				displayOrderInfo();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}
}
