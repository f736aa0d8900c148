package ez.and.activity.restaurant;

import android.app.PendingIntent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import ez.and.activity.pos.BasePosActivity;
import ez.and.adapter.CustomerDetailAdapter;
import ez.and.adapter.ProductDetailAdapter;
import ez.and.adapter.ProductGridAdapter;
import ez.and.adapter.ProductGridCategoryAdapter;
import ez.and.adapter.ViewCustomerAdapter;
import ez.and.adapter.pos.PrintKitchenAdapter;
import ez.and.adapter.restaurant.AreaGridHeaderAdapter;
import ez.and.adapter.restaurant.OrderDetailAdapter;
import ez.and.adapter.restaurant.TableGridAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.restaurant.DialogSplitOrder;
import ez.and.dialog.restaurant.DialogSplitOrderSamePart;
import ez.and.dialog.restaurant.DialogViewInvoiceInfo;
import ez.and.dialog.restaurant.DialogViewOrderInfo;
import ez.and.dialog.restaurant.PayByCashDialog;
import ez.and.pos.R;
import ez.and.print.PrintInvoiceJob;
import ez.and.print.PrintSession;
import ez.and.print.restaurant.PrintRestaurantInvoiceJob;
import ez.and.print.restaurant.PrintRestaurantOrderJob;
import ez.and.store.model.Invoice;
import ez.and.store.model.Order;
import ez.and.store.model.PosBalance;
import ez.and.store.model.Printer;
import ez.and.store.model.Printers;
import ez.and.task.SocketConfirmPay;
import ez.and.tracker.EzTracker;
import ez.and.ui.HorizontalListView;
import ez.and.widget.CustomOptionsMenu;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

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

    // These constants form separate groups whose values overlap; for example, VIEW_PRODUCT,
    // VIEW_PRODUCT_CATEGORY and VIEW_CUSTOMER_DEFAULT are all 0. Compare a value only against
    // constants from the group of the field that holds it.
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

    // These are message codes. A Handler tells messages apart only by their what value, so codes
    // sent to the same handler must stay distinct.
    private static final int HANDLER_MESSAGE_AREA_EDIT_TABLE_SUCCESS = 300;
    protected static final int HANDLER_MESSAGE_DATA_SYNCHRONIZE_ERROR = 0;
    protected static final int HANDLER_MESSAGE_DATA_SYNCHRONIZE_SUCCESS = 1;
    protected static final int HANDLER_MESSAGE_SUCCESS_ADD_PRODUCT = 11;
    protected static final int HANDLER_MESSAGE_CANT_NOT_ADD_PRODUCT = 12;
    private static final int HANDLER_MESSAGE_FAVOURITE_EDIT_ITEM_SUCCESS = 20;
    protected static final int HANDLER_MESSAGE_AREA_EDIT_SUCCESS = 3;
    protected static final int HANDLER_MESSAGE_FAVOURITE_EDIT_SUCCESS = 2;


    private EzTracker ezTracker = EzTracker.getInstance();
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

    static final int FROM_DATE = 1;
    static final int TO_DATE = 2;


    private String[][] mTechLists;
    private IntentFilter[] mFilters;
    PendingIntent pendingIntent;

    private Date dateStartClick;
    private Date dateFinishClick;
    private PayByCashDialog payDialog;
    private Order orderPaying;
    private Order orderSplitSamePart;
    private DialogSplitOrder dialogSplitOrder;
    private DialogSplitOrderSamePart dialogSplitOrderSamePart;
    private DialogConfirmAlert dialogErrorConnectInternet;
    private DialogConfirmAlert dialogErrorConnectWinServer;
    private TableGridAdapter tableGridAdapter;
    // customer
    private ViewCustomerAdapter viewCustomerAdapter;
    protected TextView textViewTotalAmountBig;

    private int viewHeader = VIEW_NOTHING;
    // view in side menu

    private View inflateProductGrid;
    private int viewProduct = VIEW_PRODUCT_FAVOURITE;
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
    protected ListView listViewOrderDetail;
    private View inflateDetailList;
    protected View dummyOverlayViewLeft;
    protected View dummyOverlayViewRight;

    private String maxOrderCode;
    private final int HANDLER_MESSAGE_GET_MAX_ORDER_CODE = 2111;
    private final int HANDLER_MESSAGE_GET_MAX_INVOICE_CODE = 2110;
    private String maxInvoiceCode;


    // get AccountId, LocationId
    long accountId = Session.getAccountId();
    long locationId = Session.getLocationId();
    private int numberClick;

    PrintInvoiceJob printInvoiceJob;
    PrintInvoiceJob printOrderJob;
    private PrintSession printSession;
    private DialogViewInvoiceInfo dialogViewInvoice;
    private Timer timerTimeOutConfirmPay;
    private SocketConfirmPay confirmPay;
    // Because the field is volatile, a write on one thread, such as a Timer thread, is visible to
    // reads on other threads without locking.
    private volatile boolean isConfirmingPay = false;

    private Invoice invoiceTemp;
    // This starts at zero before any table has been chosen.
    private BigInteger tableIdSelected = BigInteger.ZERO;
    // getSimpleName reports the runtime class, so a subclass is tracked under its own name, not
    // this one.
    private String nameActivity = getClass().getSimpleName();
    private List<Printer> listPrinter = new ArrayList<>();
    private List<Printers> listPrinterSplit = new ArrayList<>();
    private Bitmap bitmapPrintKitchen = null;
    private BigInteger tableId = BigInteger.ZERO;
    private PosBalance posBalanceUpdate = null;
    private boolean IsUnlocked = false;
    private boolean isSearchingProduct = false;
    private boolean isSearchingCustomer = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is assigned first so the setup calls below see this activity as the context.
        context = this;

        // keep screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // set title
        setTitle(R.string.split_order);

        // set content view
        setContentView(R.layout.activity_menu_slide);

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

        initWalkmeControls();

        // show table view
        ezTracker.trackEvent("displayTableView", nameActivity, "S\u01b0\u0309a");
        displayTableView();

        // on a new install, fetch the max order and invoice codes
        boolean isNewInstall = FacadeFactory.getMiddleFacade().checkEmptyDataSource(Session.getAccountId(), Session.getLocationId());
        // The codes are fetched only when the local data source for this account and location is
        // empty.
        if (isNewInstall) {
            getMaxOrderCode();
            getMaxInvoiceCode();
        }
        // print order and print invoice jobs
        printInvoiceJob = new PrintRestaurantInvoiceJob(this);
        printOrderJob = new PrintRestaurantOrderJob(this, 0);
        printSession = new PrintSession(this, this);

        confirmPay = new SocketConfirmPay(this, this);
        // setup  ForegroundDispatchSystem()  help check nfc
        setUpForegroundDispatchSystem();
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

        initPrintKitchenControls();

        // get win server
        getWinServer();

        // reset reload order flag
        Session.setIsReloadOrder(false);
    }

    // The framework calls this whenever the content view is set. That means the slide roles and
    // slide menu are configured inside setContentView in onCreate, before initializeViews runs.
    @Override
    public void onContentChanged() {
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
        // The field is not focusable, so the keyboard cannot edit it directly. It shows 0% until
        // an order supplies a value.
        editTextOrderReduction.setText("0%");
        editTextOrderReduction.setFocusable(false);

        editTextNumberCustomer = (EditText) findViewById(R.id.numOfCustomersInvoice);
        // Not focusable, so the guest count cannot be typed here directly.
        editTextNumberCustomer.setFocusable(false);

        // total amount
        textViewTotalAmount = (TextView) findViewById(R.id.textViewNumberTotalAmount);
        // All totals show 0 until an order is loaded into the screen.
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
        // The order can be null at this point. The note is filled in only when both the order and
        // its description exist; otherwise it keeps its layout text.
        if (order != null && order.getDescription() != null) {
            textViewNote.setText(order.getDescription());
        }

        textviewInventory = (TextView) findViewById(R.id.textViewInventory);
        animMove = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_inventory);
        // The activity itself implements AnimationListener, so the callbacks for this animation
        // arrive here.
        animMove.setAnimationListener(this);
    }

    // This must run before getKitchenBitmap. That method reads these views, and with any of them
    // still null it would throw, be caught, and return null.
    private void initPrintKitchenControls() {
        layoutTopKitchen = (LinearLayout) findViewById(R.id.layoutTopKitchen);
        layoutProcess = (LinearLayout) findViewById(R.id.layoutProcess);
        layoutCancel = (LinearLayout) findViewById(R.id.layoutCancel);
        listDetailKitchen = (ListView) findViewById(R.id.listDetailKitchen);
        listDetailCancel = (ListView) findViewById(R.id.listDetailCancel);
        tvNumberOrder = (TextView) findViewById(R.id.tvNumberOrder);
        printKitchenAdapter = new PrintKitchenAdapter(this);
        // The first child of android.R.id.content is the root of the layout set by setContentView.
        // The adapter finds its own controls under that root.
        View viewRoot = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        printKitchenAdapter.initializeControl(viewRoot);
    }

    // Stacks the kitchen ticket sections top to bottom into one greyscale bitmap for printing. The
    // order is the top block, then the process header and list, then the cancel header and list,
    // then the order number. For example, a 120 px top, a 40 px process header and a 300 px
    // process list give a 460 px tall image. Any exception is caught and logged, and the method
    // returns null, so callers must handle null.
    private Bitmap getKitchenBitmap(boolean hasProcess, boolean hasCancel, String numberTicket) {
        Bitmap bitmap = null;
        try {
            List<Bitmap> listBitmap = new ArrayList<Bitmap>();
            Bitmap bitmapTop = ImageFactory.getBitmapFromView(layoutTopKitchen);
            listBitmap.add(bitmapTop);
            // The width comes only from the top block. Wider sections are clipped at the right
            // edge, and narrower ones leave the rest of their rows transparent, because a new
            // ARGB_8888 bitmap starts fully transparent.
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
            // Saturation 0 removes all colour. The filter sits on the paint, so it applies to
            // every section drawn below.
            colorMatrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

            int iHeight = 0;
            for (int i = 0; i < listBitmap.size(); i++) {
                Bitmap bmp = listBitmap.get(i);
                totalCanvas.drawBitmap(bmp, 0, iHeight, paint);
                // Each section starts where the previous one ended, so the running offset ends
                // equal to the height summed above.
                iHeight += bmp.getHeight();
                // Each source bitmap is recycled as soon as it is drawn, so none of the captured
                // section bitmaps can be reused after this loop.
                bmp.recycle();
            }
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            // This is set again in case the failure came after createBitmap had already assigned a
            // bitmap. A partly drawn image is never returned.
            bitmap = null;
        }
        return bitmap;
    }
}
