/*
 * Runs a landscape point-of-sale screen where one current invoice is filled with products, given a
 * customer, paused, saved, paid, returned or deleted. Beside it sits a left panel that switches
 * between a category product grid, favourites, a customer pager, an invoice search list and sorted
 * detail lists. onCreate binds widgets in a fixed order, wires the listeners, and then either
 * seeds the invoice number on an empty data store or restores or starts the current invoice.
 * Worker threads and AsyncTasks fetch balances, server copies and lists, then report through
 * numeric _handler messages that handleMessage turns into screen updates. The fields currentView,
 * lastView and lastProductView pick the visible panel, while actionView remembers which button
 * started a server re-check of a synced paused invoice so that check can resume the same action.
 */
package ez.and.activity.pos;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import ez.and.activity.MenuActivity;
import ez.and.adapter.CustomerDetailAdapter;
import ez.and.adapter.CustomerSearchResultAdapter;
import ez.and.adapter.FavouriteGridEditAdapter;
import ez.and.adapter.FavouriteGridHeaderEditAdapter;
import ez.and.adapter.ProductDetailAdapter;
import ez.and.adapter.ProductGridAdapter;
import ez.and.adapter.ProductGridCategoryAdapter;
import ez.and.adapter.ProductSearchResultAdapter;
import ez.and.adapter.ViewCustomerAdapter;
import ez.and.adapter.pos.InvoiceDetailAdapter;
import ez.and.adapter.pos.InvoiceListAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.core.LoyaltyProvider;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.DialogViewSurcharge;
import ez.and.dialog.pos.EditInvoiceReductionDialog;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.biz.MiddleOfflineFacade;
import ez.and.store.model.Customer;
import ez.and.store.model.DepositConsts;
import ez.and.store.model.IInvoice;
import ez.and.store.model.Invoice;
import ez.and.store.model.ItemMenu;
import ez.and.store.model.PrintingPoint;
import ez.and.store.model.Product;
import ez.and.store.model.ReductionPromotion;
import ez.and.tracker.EzTracker;
import ez.and.ui.HorizontalListView;
import ez.and.utils.AccentRemover;
import ez.and.utils.FormatUtil;
import ez.and.utils.StringUtil;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapters, pickers and dialogs built in this class receive this activity as their callback.
 * Product taps, customer picks, date choices, zoom requests and surcharge edits therefore come
 * back to the callback methods below, and animMove reports its animation events here as well.
 */
public class PosSimpleActivity extends BasePosActivity implements
        ez.and.adapter.Callback.AddDetailCallback,
        ez.and.adapter.Callback.SelectCustomerCallback,
        ez.and.adapter.Callback.ProductGridCallback,
        DialogCallback.PickerCalendarCallback,
        ez.and.adapter.Callback.ZoomImageCallback,
        Animation.AnimationListener, ez.and.adapter.Callback.SurchargeCallback {
    /**
     * Panel ids used by currentView and lastView. currentView starts at -1, the same value as
     * VIEW_NOTHING, so the first call to any display method sees a change of panel and loads that
     * panel's data.
     */
    private static final int VIEW_NOTHING = -1;
    private static final int VIEW_PRODUCT_CATEGORY = 1;
    private static final int VIEW_PRODUCT_FAVOURITE = 2;
    private static final int VIEW_CUSTOMER = 3;
    private static final int VIEW_INVOICE = 4;
    private static final int VIEW_DETAIL_LIST = 5;
    /**
     * Values stored in actionView before a paused invoice is re-checked on the server.
     * checkChangeStatusPauseInvoice reads them to resume pay, pause, delete or opening a temp
     * invoice. Case 19 of handleMessage compares against the literal 4, which equals
     * ACTION_CLICK_LIST_INVOICE_TEMP.
     */
    private static final int ACTION_PAY = 1;
    private static final int ACTION_PAUSE = 2;
    private static final int ACTION_DELETE = 3;
    private static final int ACTION_CLICK_LIST_INVOICE_TEMP = 4;
    /**
     * Type codes handed to each DatePickerDialog and echoed back to callbackPikerOk, which uses
     * them to decide whether fromDate or toDate changes.
     */
    static final int TO_DATE = 2;
    static final int FROM_DATE = 1;
    private int currentView = -1;
    /**
     * Chooses between the grid and favourites in displayLastProductView. The view buttons,
     * addProductSuccess and the two product display methods keep it current.
     */
    private int lastProductView = VIEW_PRODUCT_CATEGORY;
    /**
     * Panel the user last picked with a view button. doSearch sends a non-empty term to the
     * detail-list search only while this equals VIEW_DETAIL_LIST.
     */
    private int lastView = VIEW_DETAIL_LIST;
    private LinearLayout layoutDateInvoice, headerListCustomer,
            headerListProduct;
    private View inflateInvoice, inflateProductGrid, infDetailList;
    protected View dummyOverlayViewLeft, inflateSearchResult, dummyOverlayViewRight, inflateCustomer, inflateFavourite;
    protected TextView textViewTotalAmount, textViewOrderCode, textViewTotalDiscount, textViewVAT, textViewTotalAmountBig;
    protected TextView textViewNumberSurcharge;
    private TextView textViewCustomerName, textViewCustomerCategory;
    private ListView listViewInvoice, lvDetailProduct, lvDetailCustomer;
    protected ListView listViewOrderDetail;
    private HorizontalListView listViewProductGridCategory;
    protected ViewPager viewPagerCustomer, viewPagerProductGrid;
    private ProductGridCategoryAdapter productCategoryAdapter;
    private ProductGridAdapter productGridAdapter;
    private CustomerDetailAdapter detailCustomerAdapter;
    private ProductDetailAdapter detailProductAdapter;
    private ViewCustomerAdapter viewCustomerAdapter;
    /**
     * Paused invoice picked from the temp list. It is kept while its server copy is fetched, so
     * that message 18 can open it or refresh it.
     */
    private Invoice invoiceTempForEdit;
    private Button buttonPay, buttonSave, buttonDelete, buttonPause,
            buttonPrint, buttonNewInvoice, buttonFromDateInvoice,
            buttonToDateInvoice, buttonReturnDefautCustomer,
            buttonTodateInvoiceIcon, buttonFromdateInvoiceIcon,
            buttonReturn, buttonClose;
    private Button buttonSearch;
    private ImageButton buttonViewInvoice,
            buttonViewCustomer, buttonViewProduct, buttonViewDetail,
            buttonViewProductFavourite, buttonViewProductGrid, imageAddNew;
    private ImageView imageViewCustomerImage, imageViewCalendar,
            imageViewNote, imageViewSurcharge, imageFlash;
    private TableRow tableSurchargeInvoice;
    private ImageView imRefresh;
    private AutoCompleteTextView editTextSearch;
    private Animation animMove;
    private TextView textviewInventory;
    /**
     * One-shot flag. displayInvoiceForEdit sets it, and the next displayInvoiceDetails sorts the
     * details once and then clears it.
     */
    private boolean editInvoiceDetail = false;
    /**
     * Written on the worker thread in addQuantityShellNegative and read when message 12 builds its
     * warning text.
     */
    private BigDecimal availableQuantity;
    /**
     * Set when a detail list holds search results. The next displayDetailProductAndCustomer then
     * reloads the full list and clears the flag.
     */
    private boolean isSearchingProduct = false, isSearchingCustomer = false;
    private String nameActivity;
    /**
     * Holds one of the ACTION_ values. The pay, pause, delete and temp-list handlers set it before
     * any server round trip.
     */
    private int actionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Order matters here. Stubs are inflated before controls are looked up, because views
        // inside a ViewStub can be found only after inflation. Listeners are registered only after
        // the fields they use have been assigned.
        super.onCreate(savedInstanceState);
        context = this;
        nameActivity = this.getClass().getSimpleName();
        editingInvoiceDetail = false;
        // make horizontal orientation for all view in this one activity
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // setContentView triggers onContentChanged below, which assigns mSlideMenu before any
        // listener can open it.
        setContentView(R.layout.activity_menu_slide);
        // make system screen active
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dimStatusBar();
        // fromDate and toDate are created once. initializeDate and callbackPikerOk change them in
        // place, and the same objects are passed to each invoice search.
        fromDate = Calendar.getInstance();
        toDate = Calendar.getInstance();

        initializeViews();
        initializeControls();

        // checkSetupStore needs imageAddNew and imageViewSurcharge, which initializeControls has
        // just bound.
        initWalkmeControls();
        checkSetupStore();

        initializeDate();

        registerEvents();
        initDefautCustomer();
        loadInvoiceTemp();
        ezTracker.trackEvent("displayProductGridView", nameActivity,
                "Th\u00eam m\u01a1\u0301i");
        initPrinters();

        // Check empty data source

        boolean isNewInstall = FacadeFactory.getMiddleFacade()
                .checkEmptyDataSource(Session.getAccountId(), Session.getLocationId());

        if (isNewInstall) {
            getMaxInvoiceCode();
        } else {

            // When data is present and getInvoice returns an invoice, that invoice is shown with
            // its customer. When getInvoice returns nothing, a new invoice is started.
            invoice = getInvoice();
            if (invoice != null) {
                displayInvoice();
                displayInvoiceCustomer();
            } else {
                beginNewInvoice();
            }
        }


        setUpForegroundDispatchSystem();
        // The detail lists fill from two AsyncTasks, so the detail panel shown next may stay empty
        // until each task's onPostExecute sets its adapter.
        loadDetailCustomerAndProduct();

        displayDetailProductAndCustomer();
        setTrackJourney();
        showGettingStarted(true);
        initPrintControls();
    }

    @Override
    public void onContentChanged() {
        // Runs when setContentView installs the layout. Both slide roles are set before
        // getSlideMenu is read, and the slide menu is configured once here.
        super.onContentChanged();
        setSlideRole(R.layout.activity_pos);
        setSlideRole(R.layout.layout_slide_menu_pos);
        mSlideMenu = getSlideMenu();
        // Create custom slide shadow
        mSlideMenu.setSecondaryShadowWidth(27f);
        mSlideMenu.setSlideDirection(1);
        mSlideMenu.setSlideMode(2);
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    /**
     * Both date buttons show today, and fromDate and toDate are reset to today in place. Later
     * changes come from the picker.
     */
    private void initializeDate() {
        Date today = new Date();
        fromDate.setTime(today);
        toDate.setTime(today);
        // These buttons are first written with FormatUtil.formatDateToDisplay, while later picker
        // choices are written by dateToString as dd/MM/yyyy.
        String textButtonFromDate = FormatUtil.formatDateToDisplay(today);
        String textButtonToDate = FormatUtil.formatDateToDisplay(today);
        buttonFromDateInvoice.setText(textButtonFromDate);
        buttonToDateInvoice.setText(textButtonToDate);
    }

    @Override
    protected void handleMessage(Message msg) {
        // Dispatches the codes that worker threads and callbacks in this class post to _handler.
        // The progress bar is hidden first for every code, so no case has to hide it before its
        // own work.
        hideProgressBar();
        switch (msg.what) {
            case 0:
                // sync data error
                Toast.makeText(getBaseContext(),
                        getString(R.string.data_update_error), Toast.LENGTH_SHORT)
                        .show();
                break;
            case 1:
                // sync data susses
                checkSetupStore();
                beginNewInvoice();
                displayInvoice();
                refreshData();
                Toast.makeText(getBaseContext(),
                        getString(R.string.data_update_sucessfuly), Toast.LENGTH_SHORT)
                        .show();
                break;
            case 2:
                // Codes 2 and 3 are posted by handlerSendFavouriteEditSuccess and
                // handlerSendFavouriteEditItemSuccess below.
                loadFavourite(BigInteger.ZERO, true);
                break;
            case 3:
                reloadFavourite();
                break;
            case 4:
                // Code 4 comes from callbackEditInvoice and getInvoiceTempForEdit, after their
                // thread has replaced invoice.
                editingInvoiceDetail = true;
                displayInvoiceForEdit();
                break;
            case 11:
                // Codes 11 and 12 come from addQuantityShellNegative. 11 follows an added line; 12
                // follows a returned detail id of zero.
                displayInvoiceDetails();
                displayInvoiceInfo();
                break;
            case 12:
                // intValue drops any fraction, so an available balance of 2.75 is shown as 2.
                createWarningDialog(context, getString(R.string.error_sell_negative)
                        + availableQuantity.intValue());
                break;
            case 13:
                displayInvoice();
                break;
            case 14:
                createAlertDialog(R.string.error_shell_negative);
                break;
            case 18:
                hideProgressBar();
                // Codes 18 and 19 come from getPauseInvoice. On 18, the fetched invoiceFromServer
                // decides whether the pending action continues.
                checkChangeStatusPauseInvoice();

                break;
            case 19:
                hideProgressBar();
                createAlertDialog(R.string.error_internet_connection);
                // After a failed server fetch the temp list is reloaded. A new invoice then starts
                // unless the action was opening a temp invoice, in which case the current invoice
                // stays open.
                reloadInvoiceTemp();
                if (actionView != 4) {
                    beginNewInvoice();
                }
                break;
            case 21:
                // Thanh toán bằng điểm
                payInvoiceDebitWithPoint();
                break;
            case 22:
                payInvoiceDebitNotPoint();

                break;
            case 2110:
                int maxCode;
                // The next invoice number is one more than the last dot-separated part of
                // maxInvoiceCode. For example, "A.B.41" gives 41 and stores 42, while an empty
                // code stores 1. The last part must parse as an int.
                if (StringUtil.isEmpty(maxInvoiceCode)) {
                    // Sync the first for new installation.
                    maxCode = 0;
                } else {
                    String[] maxInvoiceCodeSplited = maxInvoiceCode
                            .split("[.]");
                    maxCode = Integer
                            .parseInt(maxInvoiceCodeSplited[maxInvoiceCodeSplited.length - 1]);
                }


                FacadeFactory
                        .getMiddleFacade()
                        .updateInvoiceCode(accountId, locationId,
                                Session.getUserId(),
                                Session.getPos().getTokenCode(),
                                maxCode + 1);
                beginNewInvoice();
                break;
            default:
                // Codes without a case, such as 5, which is posted when an edit fetch fails, only
                // hide the progress bar.
                hideProgressBar();
                break;
        }
    }

    private void reloadInvoice() {
        if (invoice != null
                && invoice.getDispStatus()
                .compareTo("4") == 0) {
            String currentInvoiceCode = "";
            MiddleOfflineFacade middleOffline = new MiddleOfflineFacade(
                    getApplicationContext());
            try {
                currentInvoiceCode = middleOffline.getNewInvoiceCode(
                        accountId, locationId, Session.getUserId(),
                        Session.getPos().getTokenCode());
            } catch (Exception e) {
                EzTracker.getInstance().trackException(e);
                e.printStackTrace();
            }

            Invoice localInvoice = middleOffline.getInvoiceLocal(accountId,
                    locationId, invoice.getInvoiceId());
            if ((localInvoice == null && invoice.getInvoiceCode().compareTo(
                    currentInvoiceCode) != 0)
                    || (localInvoice != null && localInvoice
                    .getDispStatus().compareTo(
                            "4") != 0)) {
                this.reloadInvoiceTemp();
            }

            beginNewInvoice();
        }
    }

    @Override
    protected void onDestroy() {
        // Both print connections are closed before the activity is torn down.
        printInvoiceJob.disconnect();
        printSession.disconnect();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dimStatusBar();
        // Foreground dispatch is enabled only while the activity is resumed and is disabled again
        // in onPause. mAdapter may be null, so both calls are guarded.
        if (mAdapter != null) {
            mAdapter.enableForegroundDispatch(this, pendingIntent,
                    mFilters, mTechLists);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The finish-session item is visible only when the StartSession setting is on. This
        // matches the slide-menu entry 7, which initMenuItems adds under the same flag.
        MenuItem menuFinishSession = menu.findItem(R.id.menu_finish_session);
        if (SystemParamProvider.instance().StartSession) {
            menuFinishSession.setVisible(true);
        } else {
            menuFinishSession.setVisible(false);
        }

        return true;

    }

    private void initializeControls() {
        // Looks up the controls the screen uses and sets starting texts of "0" and "0%", so the
        // totals read sensibly before an invoice is shown.
        config = getResources().getConfiguration();

        listViewOrderDetail = (ListView) findViewById(R.id.orderDetails);
        listViewOrderDetail.setClickable(true);

        // Detail product, customer
        lvDetailProduct = (ListView) findViewById(R.id.lvDetailProduct);
        lvDetailCustomer = (ListView) findViewById(R.id.lvDetailCustomer);

        headerListCustomer = (LinearLayout) findViewById(R.id.headerListCustomer);
        headerListProduct = (LinearLayout) findViewById(R.id.headerListProduct);

        textViewOrderCode = (TextView) findViewById(R.id.numberOfOrder);
        editTextOrderReduction = (EditText) findViewById(R.id.editTextTotalDiscount);
        editTextOrderReduction.setText("0%");
        // The reduction box is not focusable, so a tap does not open the keyboard. The tap reaches
        // the click listener instead, which opens EditInvoiceReductionDialog.
        editTextOrderReduction.setFocusable(false);
        textViewTotalAmount = (TextView) findViewById(R.id.textViewNumberTotalAmount);
        textViewTotalAmount.setText("0");
        textViewTotalDiscount = (TextView) findViewById(R.id.textViewNumberTotalDiscount);
        textViewTotalDiscount.setText("0");

        textViewNumberSurcharge = (TextView) findViewById(R.id.textViewNumberSurcharge);

        textViewVAT = (TextView) findViewById(R.id.textViewNumberVAT);
        textViewVAT.setText("0");

        textViewTotalAmountBig = (TextView) findViewById(R.id.textViewNumberTotalAmountBig);
        textViewTotalAmountBig.setText("0");

        textViewCustomerName = (TextView) findViewById(R.id.textViewCustomerName);
        textViewCustomerCategory = (TextView) findViewById(R.id.textViewCustomerCategory);

        imageViewCustomerImage = (ImageView) findViewById(R.id.imageViewCustomer);

        buttonPay = (Button) findViewById(R.id.buttonPay);
        buttonSave = (Button) findViewById(R.id.buttonSave);
        buttonDelete = (Button) findViewById(R.id.buttonDelete);
        buttonPause = (Button) findViewById(R.id.buttonPause);
        buttonPrint = (Button) findViewById(R.id.buttonPrint);
        buttonNewInvoice = (Button) findViewById(R.id.buttonNewInvoice);
        buttonClose = (Button) findViewById(R.id.buttonClose);
        buttonReturnDefautCustomer = (Button) findViewById(R.id.buttonReturnDefautCustomer);

        buttonViewCustomer = (ImageButton) findViewById(R.id.buttonViewCustomer);
        buttonViewProduct = (ImageButton) findViewById(R.id.buttonViewProduct);
        buttonViewProductGrid = (ImageButton) findViewById(R.id.buttonViewProductGrid);
        buttonViewDetail = (ImageButton) findViewById(R.id.buttonViewDetail);
        buttonViewProductFavourite = (ImageButton) findViewById(R.id.buttonViewProductFavourite);

        buttonViewInvoice = (ImageButton) findViewById(R.id.buttonViewInvoice);
        buttonSearch = (Button) findViewById(R.id.buttonSearch);
        imageViewCustomerImage = (ImageView) findViewById(R.id.imageViewCustomer);
        imageViewCalendar = (ImageView) findViewById(R.id.buttonImageCalendar);
        buttonFromDateInvoice = (Button) findViewById(R.id.buttonFromdateInvoice);
        buttonToDateInvoice = (Button) findViewById(R.id.buttonTodateInvoice);
        imageViewOnlineStatus = (ImageView) findViewById(R.id.imageOnlineStatus);
        layoutDateInvoice = (LinearLayout) findViewById(R.id.layoutDateInvoice);

        listViewInvoiceTemp = (HorizontalListView) findViewById(R.id.listViewInvoiceTemp);
        tableSurchargeInvoice = (TableRow) findViewById(R.id.tableSurchargeInvoice);

        // Button cho list Invoices
        buttonFromdateInvoiceIcon = (Button) findViewById(R.id.buttonFromdateInvoiceIcon);
        buttonTodateInvoiceIcon = (Button) findViewById(R.id.buttonTodateInvoiceIcon);

        imageViewNote = (ImageView) findViewById(R.id.imageViewNote);
        imageViewSurcharge = (ImageView) findViewById(R.id.imageViewSurcharge);

        editTextSearch = (AutoCompleteTextView) findViewById(R.id.textViewAutoCompleteSearch);
        buttonReturn = (Button) findViewById(R.id.buttonReturn);

        imageFlash = (ImageView) findViewById(R.id.imageFlash);
        imRefresh = (ImageView) findViewById(R.id.imRefresh);

        // Focus starts in the search box, so typed input reaches doSearch through the
        // editor-action listener.
        editTextSearch.requestFocus();

        imageAddNew = (ImageButton) findViewById(R.id.buttonAddNew);
        // Without access code "DB003" the add button starts hidden and disabled. checkSetupStore
        // and the display methods may later change its visibility, and displayCustomerView
        // re-enables it.
        if (!AuthProvider.hasAccess("DB003")) {
            imageAddNew.setVisibility(View.GONE);
            imageAddNew.setEnabled(false);
        }

        // Display inventory words
        textviewInventory = (TextView) findViewById(R.id.textViewInventory);
        // One animation instance is loaded here and reused for every inventory message that
        // getVariable shows.
        animMove = AnimationUtils.loadAnimation(this.getApplicationContext(),
                R.anim.move_inventory);
        animMove.setAnimationListener(this);

        // The screen starts with pay and save shown.
        configSizeButtonsPaySavePrint(false);

    }

    private void checkSetupStore() {
        // The add button is hidden only when neither access code is held. This method never shows
        // it again; showing it is left to the display methods.
        if (!AuthProvider.hasAccess("CD003")
                && !AuthProvider.hasAccess("DB003")) {
            imageAddNew.setVisibility(View.GONE);
        }

        // Check Surcharge Invoice
        if (SystemParamProvider.instance().SurchargeInvoice) {
            imageViewSurcharge.setVisibility(View.VISIBLE);
        } else {
            imageViewSurcharge.setVisibility(View.GONE);
        }
    }

    /**
     * With isPrint false, pay and save show at 164 dp. With true, pay hides while save and print
     * show. The new-invoice button is hidden in both cases.
     */
    private void configSizeButtonsPaySavePrint(boolean isPrint) {
        if (!isPrint) {
            buttonPay.setVisibility(View.VISIBLE);
            buttonPay.setWidth((int) convertDpToPixels(164));
            buttonSave.setVisibility(View.VISIBLE);
            buttonSave.setWidth((int) convertDpToPixels(164));

            buttonNewInvoice.setVisibility(View.GONE);
            buttonPrint.setVisibility(View.GONE);
        } else {
            buttonPay.setVisibility(View.GONE);

            buttonSave.setVisibility(View.VISIBLE);
            buttonSave.setWidth((int) convertDpToPixels(164));
            buttonPrint.setVisibility(View.VISIBLE);
            buttonPrint.setWidth((int) convertDpToPixels(164));

            buttonNewInvoice.setVisibility(View.GONE);
        }
    }

    private float convertDpToPixels(float dpValue) {
        Resources r = getBaseContext().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Standard dp conversion with 160 dpi as the baseline: at 320 dpi, 164 dp becomes 328 px.
        // Callers cast the result to int, which drops any fraction.
        float fpixels = metrics.densityDpi / 160f * dpValue;
        return fpixels;
    }

    private void registerEvents() {
        // Each call attaches listeners to controls bound in initializeControls or initializeViews.
        // initMenuItems fills listMenuHeader just before initMenu runs.
        onButtonPayClick();
        onButtonPauseClick();
        onButtonPrintClick();
        onButtonNewInvoiceClick();
        onEditTextOrderReductionClick();
        onButtonViewCustomerClick();
        onButtonViewProductClick();
        onButtonViewProductGridClick();
        onButtonViewDetailList();
        onButtonViewProductFavouriteClick();
        onButtonViewInvoiceClick();
        onButtonViewTableClick();
        onButtonSearchClick();
        onButtonSaveClick();
        onClickButtonReturnCustomerDefaut();
        onImageViewCustomeClick();
        onClickViewCalendar();
        onClickChoseDateInvoice();
        onclickImageViewNoteInvoice();
        onSelectProductByBarCode();
        onButtonDeleteClick();
        onClickButtonReturn();
        onClickImageFlash();
        onClickImageRefresh();
        onClickListView();
        onClickImageViewSurcharge();
        initMenuItems();
        initMenu();
        onClickButtonClose();
        onClickButtonAddNew();
    }

    private void onClickButtonAddNew() {
        imageAddNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In the customer panel the button adds a customer; in any other panel it adds a
                // product.
                if (currentView == VIEW_CUSTOMER) {
                    showDialogAddCustomer(null);
                } else {
                    showDialogAddProduct(null);
                }

            }
        });
    }

    private void onClickButtonClose() {
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing leaves return mode by clearing modePay and isReturnInvoice before the
                // new invoice starts, so the next invoice is a normal sale.
                buttonClose.setVisibility(View.GONE);
                modePay = 0;
                isReturnInvoice = false;
                beginNewInvoice();

            }
        });
    }

    private void onClickImageFlash() {
        imageFlash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSlideMenu.open(true, true);
            }
        });
    }

    private void onClickImageRefresh() {
        imRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refresh reruns the search with whatever term is in the box. The event is tracked
                // only while the invoice panel is visible.
                if (inflateInvoice.getVisibility() == View.VISIBLE) {
                    ezTracker.trackEvent("inflateInvoiceButtonSearch",
                            nameActivity, "Hi\u00ea\u0309n thi\u0323");
                }

                doSearch();
            }
        });
    }

    private void onClickButtonReturn() {
        buttonReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("onClickButtonReturn", nameActivity,
                        "Hi\u00ea\u0309n thi\u0323");
                actionReturnInvoice();
            }
        });
    }

    private void onSelectProductByBarCode() {
        // Search on editor action
        editTextSearch
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Any editor action runs the search. Returning false leaves the default
                        // handling of that action in place.
                        doSearch();
                        return false;
                    }

                });
    }

    private void onclickImageViewNoteInvoice() {
        imageViewNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("onclickImageViewNoteInvoice",
                        nameActivity, "Th\u00eam m\u01a1\u0301i");
                createDialogNoteInvoice();
            }
        });
    }

    /**
     * Show get date dialog
     */
    private void onClickChoseDateInvoice() {
        // The date button and its icon open the same picker type, so either one ends in
        // callbackPikerOk with FROM_DATE. The two listeners further down do the same with TO_DATE.
        buttonFromDateInvoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("buttonFromDateInvoice", nameActivity,
                        "Th\u00eam m\u01a1\u0301i");

                Dialog dialogFromDate = new ez.and.dialog.DatePickerDialog(
                        PosSimpleActivity.this, FROM_DATE, PosSimpleActivity.this);
                dialogFromDate.setTitle(R.string.title_dialog_from_date_invoice);
                dialogFromDate.show();

            }
        });

        buttonFromdateInvoiceIcon
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ezTracker.trackEvent("buttonFromdateInvoiceIcon",
                                nameActivity, "Th\u00eam m\u01a1\u0301i");
                        Dialog dialogFromDate = new ez.and.dialog.DatePickerDialog(
                                PosSimpleActivity.this, FROM_DATE, PosSimpleActivity.this);
                        dialogFromDate
                                .setTitle(R.string.title_dialog_from_date_invoice);
                        dialogFromDate.show();

                    }
                });

        buttonToDateInvoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("buttonToDateInvoice", nameActivity,
                        "Hi\u00ea\u0309n thi\u0323");
                Dialog dialogToDate = new ez.and.dialog.DatePickerDialog(
                        PosSimpleActivity.this, TO_DATE, PosSimpleActivity.this);
                dialogToDate.setTitle(R.string.title_dialog_to_date_invoice);
                dialogToDate.show();
            }
        });

        buttonTodateInvoiceIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("buttonTodateInvoiceIcon", nameActivity,
                        "Hi\u00ea\u0309n thi\u0323");
                Dialog dialogToDate = new ez.and.dialog.DatePickerDialog(
                        PosSimpleActivity.this, TO_DATE, PosSimpleActivity.this);
                dialogToDate.setTitle(R.string.title_dialog_to_date_invoice);
                dialogToDate.show();
            }
        });

    }

    /**
     * Show or hinded dialog search by date
     */
    private void onClickViewCalendar() {
        imageViewCalendar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("imageViewCalendar", nameActivity,
                        "Hi\u00ea\u0309n thi\u0323");
                // Toggles only the date row. displayInvoiceInfo and the non-invoice panels hide it
                // again.
                if (layoutDateInvoice.getVisibility() == View.VISIBLE) {
                    layoutDateInvoice.setVisibility(View.GONE);
                } else {
                    layoutDateInvoice.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Action add others invoice
     */
    private void onButtonNewInvoiceClick() {
        buttonNewInvoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("buttonNewInvoice", nameActivity,
                        "Th\u00eam m\u01a1\u0301i");
                // Both branches start a new invoice. The editing flag is cleared as well, and
                // return mode is switched off for the next invoice.
                if (editingInvoiceDetail) {
                    beginNewInvoice();
                    editingInvoiceDetail = false;
                } else {
                    beginNewInvoice();
                }
                isReturnInvoice = false;
                modePay = 0;
            }
        });
    }

    private void onButtonPauseClick() {
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // actionView is set first. If a server re-check is needed, message 18 then resumes
                // the pause rather than some other action.
                actionView = ACTION_PAUSE;
                // A true result from checkingBalance stops the pause.
                boolean checkingBalance = checkingBalance();
                if (!checkingBalance) {
                    if (invoice != null) {
                        boolean isInvoicePayed = FacadeFactory
                                .getMiddleFacade()
                                .isInvoiePayed(
                                        Session.getAccountId(),
                                        Session.getLocationId(),
                                        invoice.getInvoiceId());
                        // A paid invoice cannot be paused. The return also skips the tracking call
                        // below.
                        if (isInvoicePayed) {
                            createDialogNotPermessionDeleteInvoice();
                            return;
                        } else {

                            boolean isPauseInvoiceSync = FacadeFactory
                                    .getMiddleFacade().isPauseInvoiceSync(
                                            Session.getAccountId(),
                                            Session.getLocationId(),
                                            invoice.getInvoiceId());
                            // An invoice that is not yet synced is paused at once. A synced one is
                            // re-fetched first, and after message 18 checkChangeStatusPauseInvoice
                            // decides whether the pause still applies.
                            if (!isPauseInvoiceSync) {
                                actionPauseInvoice();
                            } else {
                                showBareProgressDialog();
                                getPauseInvoice(invoice.getInvoiceCode());
                            }

                        }
                    }
                    ezTracker.trackEvent("buttonPause", nameActivity, "Xo\u0301a");
                }
            }
        });
    }

    private void onButtonDeleteClick() {
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: checkingBalance, invoice already paid, a synced pause
                // that needs a server re-check, and finally an invoice that already exists. That
                // last case blocks deletion with its own alert.
                if (invoice != null) {
                    actionView = ACTION_DELETE;
                    ezTracker.trackEvent("buttonDelete", nameActivity,
                            "Hi\u00ea\u0309n thi\u0323");
                    boolean checkingBalance = checkingBalance();
                    if (!checkingBalance) {
                        boolean isInvoicePayed = FacadeFactory
                                .getMiddleFacade()
                                .isInvoiePayed(
                                        Session.getAccountId(),
                                        Session.getLocationId(),
                                        invoice.getInvoiceId());

                        if (isInvoicePayed) {
                            createDialogNotPermessionDeleteInvoice();
                        } else {
                            boolean isPauseInvoiceSync = FacadeFactory
                                    .getMiddleFacade().isPauseInvoiceSync(
                                            Session.getAccountId(),
                                            Session.getLocationId(),
                                            invoice.getInvoiceId());
                            if (!isPauseInvoiceSync) {
                                boolean isExistInvoice = FacadeFactory
                                        .getMiddleFacade().isExistedInvoice(
                                                invoice);
                                if (isExistInvoice) {
                                    createAlertDialog(R.string.error_delete_pause_invoice_not_synchronized);
                                } else {
                                    createDialogDeleteInvoice();
                                }
                            } else {
                                showBareProgressDialog();
                                getPauseInvoice(invoice.getInvoiceCode());
                            }

                        }
                    }
                }
            }
        });
    }

    private void onButtonViewProductGridClick() {
        buttonViewProductGrid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("buttonViewProductGrid", nameActivity,
                        "Hi\u00ea\u0309n thi\u0323");
                // lastProductView is set before displayLastProductView so that the grid opens.
                lastProductView = VIEW_PRODUCT_CATEGORY;
                displayLastProductView();
                lastView = VIEW_PRODUCT_CATEGORY;
            }
        });
    }

    /**
     * View detail product and customer
     */
    private void onButtonViewDetailList() {
        buttonViewDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The detail panel shows customers or products according to the panel that was
                // current when this button is pressed.
                displayDetailProductAndCustomer();
                lastView = VIEW_DETAIL_LIST;
            }
        });
    }

    private void onClickListView() {
        lvDetailProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tap adds one unit, or minus one in return mode, under the same rights check as
                // callbackAddDetail. The invoice is redrawn even when the add was refused.
                Product product = (Product) parent.getItemAtPosition(position);
                BigDecimal qty = BigDecimal.valueOf(1);

                if (checkEditInvoiceRight() || isCurrentInvoicePaying()) {
                    int quantity = qty.intValue();
                    if (isReturnInvoice) {
                        quantity = -quantity;
                    }
                    BigDecimal newQty = new BigDecimal(quantity);
                    PosSimpleActivity.this.addDetailToInvoice(product, newQty);
                }
                displayInvoice();
            }
        });

        lvDetailProduct
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        // A long press shows the product's stock through getVariable when
                        // InventoryProductBalance is on. Returning true consumes the press.
                        Product p = (Product) parent.getItemAtPosition(position);
                        if (SystemParamProvider.instance().InventoryProductBalance) {
                            // Check the quantity of product.
                            new getVariable(textviewInventory, animMove)
                                    .execute(p);
                        }

                        return true;
                    }
                });

        lvDetailCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Customer customer = (Customer) parent
                        .getItemAtPosition(position);
                if (customer != null) {
                    // The return-to-default button is hidden when the picked customer's default
                    // flag is "1".
                    if ("1".compareTo(customer.getIsDefault()) == 0) {
                        buttonReturnDefautCustomer.setVisibility(View.GONE);
                    } else {
                        buttonReturnDefautCustomer.setVisibility(View.VISIBLE);
                    }
                }
                // compareTo(...) != -1 means an amount of zero or more, so an invoice with a
                // negative amount keeps its customer. Edit right or a paying invoice is also
                // required.
                if (invoice != null
                        && invoice.getAmount()
                        .compareTo(BigDecimal.ZERO) != -1) {

                    if (checkEditInvoiceRight()
                            || isCurrentInvoicePaying()) {
                        reloadInvoiceCustomer(customer);
                    }

                }
            }
        });
    }

    private void onButtonViewProductFavouriteClick() {
        buttonViewProductFavourite
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ezTracker.trackEvent("buttonViewProductFavourite",
                                nameActivity, "Hi\u00ea\u0309n thi\u0323");
                        // Follows the same pattern as the grid button, but for the favourites
                        // panel.
                        lastProductView = VIEW_PRODUCT_FAVOURITE;
                        displayLastProductView();
                        lastView = VIEW_PRODUCT_FAVOURITE;
                    }
                });
    }

    private void onClickImageViewSurcharge() {
        imageViewSurcharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createSurchargeDialog();
            }
        });
    }

    private void getPauseInvoice(final String invoiceCode) {
        // The lookup runs off the UI thread. The result goes into the shared field
        // invoiceFromServer and message 18 follows, while any exception posts 19 instead. Callers
        // show a progress dialog first, and handleMessage hides the progress bar.
        new Thread() {
            @Override
            public void run() {
                try {
                    invoiceFromServer = FacadeFactory.getMiddleFacade()
                            .getInvoiceByCode(accountId, locationId,
                                    invoiceCode);
                    _handler.sendEmptyMessage(18);

                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                    _handler.sendEmptyMessage(19);
                }
            }
        }.start();
    }

    private void checkChangeStatusPauseInvoice() {
        // A server copy still in STATUS_PAYING lets the stored action proceed. Otherwise an alert
        // is shown and the invoice is refreshed with the server status, or with "9" when the
        // server returned null. The temp-list action refreshes invoiceTempForEdit with false; the
        // other actions refresh invoice with true.
        if (invoiceFromServer != null) {
            if (DepositConsts.STATUS_PAYING.equals(invoiceFromServer
                    .getDispStatus())) {
                if (actionView == ACTION_PAY) {
                    actionClickButtonPay();
                } else if (actionView == ACTION_PAUSE) {
                    actionPauseInvoice();

                } else if (actionView == ACTION_DELETE) {
                    createDialogDeleteInvoice();
                } else if (actionView == ACTION_CLICK_LIST_INVOICE_TEMP) {
                    getInvoiceTempForEdit(invoiceTempForEdit);
                }
            } else {
                createAlertDialog(R.string.error_pause_invoice_changed);
                if (actionView != ACTION_CLICK_LIST_INVOICE_TEMP) {
                    refreshInvoice(invoice,
                            invoiceFromServer.getDispStatus(), true);
                } else {
                    refreshInvoice(invoiceTempForEdit,
                            invoiceFromServer.getDispStatus(), false);
                }
            }
        } else {
            createAlertDialog(R.string.error_pause_invoice_changed);
            if (actionView != ACTION_CLICK_LIST_INVOICE_TEMP) {
                refreshInvoice(invoice, "9", true);
            } else {
                refreshInvoice(invoiceTempForEdit, "9",
                        false);
            }
        }
    }

    private void doSearch() {
        // The term is passed through StringUtil.convertString and trimmed. selectAll makes the
        // next typed input replace it.
        String searchTerm = StringUtil.convertString(editTextSearch.getText()
                .toString().trim());
        editTextSearch.selectAll();
        // A fixed keyword, compared in lower case, opens the support options and clears the box
        // instead of searching.
        if (FormatUtil.toLower(searchTerm).equals("maybanhang.net")) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    editTextSearch.getWindowToken(), 0);
            optionSupport();
            editTextSearch.setText("");
        } else {
            try {
                if (currentView == VIEW_INVOICE) {
                    // Invoice search needs admin rights, access code "EB010" or the
                    // SaleViewInvoice setting, and works only online. Offline, the list gets a
                    // fresh adapter on which no search is performed.
                    if (!Session.getIsAdmin()
                            && !AuthProvider.hasAccess("EB010")
                            && !SystemParamProvider.instance().SaleViewInvoice) {
                        createAlertDialog(R.string.error_authority_can_not_perform);
                    } else {
                        // The view-report journey step is tracked once per session, guarded by the
                        // session flag.
                        if (!Session.isTrackViewReportDone()) {
                            Session.setTrackViewReportDone(true);
                            trackJourney("VIEW_REPORT");
                        }

                        showWalkmeViewReport(1);
                        if (Session.isOnline()) {
                            loadInvoiceSearchResult(searchTerm, fromDate, toDate);
                        } else {
                            listViewInvoice = (ListView) findViewById(R.id.listViewInvoice);
                            invoiceListAdapter = new InvoiceListAdapter(this,
                                    this);
                            listViewInvoice.setAdapter(invoiceListAdapter);
                            createAlertDialog(R.string.error_internet_connection);
                        }
                    }
                } else {
                    // A non-empty term searches the detail list while that list was last chosen:
                    // customers when the customer panel is current, products otherwise. The
                    // isSearching flags are set so that the full list comes back later.
                    if (!searchTerm.equals("")) {
                        if (currentView == VIEW_CUSTOMER
                                && lastView == VIEW_DETAIL_LIST) {
                            loadDetailCustomerBySearch(searchTerm);
                            isSearchingCustomer = true;
                            return;
                        } else if (currentView != VIEW_CUSTOMER
                                && lastView == VIEW_DETAIL_LIST) {
                            loadDetailProductBySearch(searchTerm);
                            isSearchingProduct = true;
                            return;
                        }

                    }

                    // All other cases, including an empty term, look the term up as a product
                    // code.
                    List<Product> foundProductsByProductCode = FacadeFactory
                            .getMainternanceFacade()
                            .searchProductsByProductCode(accountId, locationId,
                                    searchTerm);

                    // Exactly one product with this code is added to the invoice with quantity 1,
                    // as a tap would add it, and the box is cleared. A null result or several
                    // matches open the search-result grids instead.
                    if (foundProductsByProductCode == null) {
                        showResultSearch(searchTerm);
                    } else if (foundProductsByProductCode.size() == 1) {
                        editTextSearch.setText("");
                        callbackAddDetail(foundProductsByProductCode.get(0), new BigDecimal(1));

                    } else {
                        showResultSearch(searchTerm);
                    }
                }
            } catch (Exception e) {
                EzTracker.getInstance().trackException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills two grids, customers and products, each from a search given 10. It then hides the
     * keyboard and shows the result popup over the panels.
     */
    private void showResultSearch(String searchTerm) {

        // Product result search
        List<Product> foundProducts = FacadeFactory.getMainternanceFacade()
                .searchProducts(accountId, locationId, searchTerm, 10);
        // filter product found
        foundProducts = filterProductfound(foundProducts);

        // Customer result search

        List<Customer> foundCustomers = FacadeFactory.getMainternanceFacade()
                .searchCustomers(accountId, locationId, searchTerm, 10);
        CustomerSearchResultAdapter searchResultAdapter = new CustomerSearchResultAdapter(
                this, this, foundCustomers);
        GridView customerSearchResult = (GridView) findViewById(R.id.gridViewSearchResultCustomer);
        customerSearchResult.setAdapter(searchResultAdapter);

        // Product result search

        ProductSearchResultAdapter searchProductResultAdapter = new ProductSearchResultAdapter(this, this,
                foundProducts);
        GridView productSearchResult = (GridView) findViewById(R.id.gridViewSearchResultProduct);
        productSearchResult.setAdapter(searchProductResultAdapter);

        // remove keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);

        displaySearchResultView();
    }

    /**
     * Keeps, in their original order, the products whose type is not "5". For example, types 1, 5,
     * 2 give a list of the first and third products. The input list is not changed.
     */
    private List<Product> filterProductfound(List<Product> foundProducts) {
        List<Product> listFiler = new ArrayList<Product>();
        for (int i = 0; i < foundProducts.size(); i++) {
            if (!foundProducts.get(i).getProductType()
                    .equals("5")) {
                listFiler.add(foundProducts.get(i));
            }
        }
        return listFiler;
    }

    private void onButtonSearchClick() {
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tracking event differs by visible panel; the search itself is the same.
                if (inflateInvoice.getVisibility() == View.VISIBLE) {
                    ezTracker.trackEvent("inflateInvoiceButtonSearch",
                            nameActivity, "Hi\u00ea\u0309n thi\u0323");
                }
                else if (inflateFavourite.getVisibility() == View.VISIBLE){
                    ezTracker.trackEvent("inflateFavouriteButtonSearch",
                            nameActivity, "Hi\u00ea\u0309n thi\u0323");
                }
                else if (inflateCustomer.getVisibility() ==View.VISIBLE){
                    ezTracker.trackEvent("inflateCustomerButtonSearch",
                            nameActivity, "Hi\u00ea\u0309n thi\u0323");
                }

                doSearch();
            }

        });
    }

    private void onButtonPrintClick() {
        buttonPrint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("accessInvoicePrintClick", nameActivity,
                        "In Ho\u0301a \u0111\u01a1n");
                // Printing uses the current invoice, with true as the second argument.
                accessPrintInvoice(invoice, true);
            }
        });
    }

    private void onButtonViewTableClick() {
    }

    private void onButtonViewInvoiceClick() {
        buttonViewInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invoice panel opens only online, and its dates reset to today each time it
                // opens. Offline, the search popup and search box are cleared before the alert.
                if (Session.isOnline()) {
                    ezTracker.trackEvent("onButtonViewInvoiceClick",
                            nameActivity, "Hi\u00ea\u0309n thi\u0323");
                    initializeDate();
                    displayInvoiceView();
                } else {
                    clearSearchResultView();
                    createAlertDialog(R.string.error_internet_connection);
                }
            }
        });

    }

    private void onButtonViewProductClick() {
        buttonViewProduct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("buttonViewProduct", nameActivity,
                        "Hi\u00ea\u0309n thi\u0323");
                // The product button opens favourites, not the grid. It clears the search box
                // first and updates the product header last.
                lastProductView = VIEW_PRODUCT_FAVOURITE;
                clearSearchResultView();
                displayLastProductView();
                lastView = VIEW_PRODUCT_FAVOURITE;
                handleProductHeader();
            }
        });
    }

    private void onButtonViewCustomerClick() {
        buttonViewCustomer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("buttonViewCustomer", nameActivity,
                        "Hi\u00ea\u0309n thi\u0323");
                displayCustomerView();
                lastView = VIEW_CUSTOMER;
            }
        });
    }

    private void onImageViewCustomeClick() {
        imageViewCustomerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("imageViewCustomerImage", nameActivity,
                        "Hi\u00ea\u0309n thi\u0323");

                // The customer panel opens from the photo only outside return mode, and only when
                // the invoice is absent or not yet saved.
                if (!isReturnInvoice
                        && (invoice == null
                        || !invoice.getDispStatus().equals(
                        (DepositConsts.STATUS_SAVED)))) {
                    displayCustomerView();
                }

            }
        });

    }

    private void onClickButtonReturnCustomerDefaut() {
        buttonReturnDefautCustomer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("buttonReturnDefautCustomer",
                        nameActivity, "Hi\u00ea\u0309n thi\u0323");
                try {
                    // Picks the session's default customer through the normal selection path. Any
                    // exception is tracked.
                    Customer defaultCustomer = Session.getDefaultCustomer();
                    callbackOnSelectCustomer(defaultCustomer, true);
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                    e.printStackTrace();
                }

            }
        });
    }

    private void onEditTextOrderReductionClick() {
        editTextOrderReduction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reduction dialog needs an invoice, edit right or a paying invoice, and
                // either access code "EB009" or the InventorySellReduction setting.
                if (invoice != null) {
                    ezTracker.trackEvent("editTextOrderReduction",
                            nameActivity, "Hi\u00ea\u0309n thi\u0323");

                    if (checkEditInvoiceRight()
                            || isCurrentInvoicePaying()) {
                        if (!AuthProvider.hasAccess("EB009")
                                && !SystemParamProvider.instance().InventorySellReduction) {
                            createAlertDialog(R.string.alert_inventory_sell_reduction_total);
                        } else {
                            FragmentManager fragmentManager = getFragmentManager();
                            new EditInvoiceReductionDialog(PosSimpleActivity.this,
                                    invoice, PosSimpleActivity.this)
                                    .show(fragmentManager, "dialog");
                        }
                    }
                }
            }
        });
    }

    /**
     * Event when pay button click
     */
    protected void onButtonPayClick() {
        buttonPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // actionView is set before the sync check, so message 18 resumes the payment after
                // a server re-check.
                actionView = ACTION_PAY;
                if (invoice != null) {
                    boolean isPauseInvoiceSync = FacadeFactory
                            .getMiddleFacade().isPauseInvoiceSync(
                                    Session.getAccountId(),
                                    Session.getLocationId(),
                                    invoice.getInvoiceId());
                    if (!isPauseInvoiceSync) {
                        actionClickButtonPay();
                    } else {
                        showBareProgressDialog();
                        getPauseInvoice(invoice.getInvoiceCode());
                    }
                }
            }
        });
    }

    protected void onButtonSaveClick() {
        buttonSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("buttonSave", nameActivity, "L\u01b0u");

                if (invoice != null) {
                    // Checks run in order. An invoice carrying origin codes only shows those
                    // codes, with commas spaced so that "A,B" reads "A, B". In return mode any
                    // invoice with lines is saved and return mode ends. Otherwise a negative
                    // amount, or an amount below the point payment, is refused, and only an
                    // invoice with lines is saved.
                    if (!StringUtil.isEmpty(invoice.getOriginInvoiceCode())) {
                        createAlertDialog(getResources().getString(
                                R.string.warning_payed_invoice_debit)
                                + invoice.getOriginInvoiceCode().replace(",",
                                ", "));

                    } else if (modePay == 1) {
                        // Return mode skips the amount checks below, so a return with a negative
                        // total can be saved.
                        if (invoice.getInvoiceDetails().size() == 0) {
                            createAlertDialog(R.string.no_product_or_service_selected);
                        } else {
                            FacadeFactory
                                    .getMiddleFacade()
                                    .updateInvoice(
                                            invoice,
                                            String.valueOf(Session
                                                    .getPosID()));
                            isReturnInvoice = false;
                            modePay = 0;
                            beginNewInvoice();
                        }
                    } else if (invoice.getAmount().compareTo(
                            BigDecimal.ZERO) < 0) {
                        createAlertDialog(R.string.error_payment_discout);
                    } else if (invoice.getAmount().compareTo(
                            invoice.getPaymentByPoint()) < 0) {
                        // The message text is a format string, filled with the point payment.
                        String msgError = getString(R.string.Message_Invoice_Amount_Less_Than_Point);
                        String msg = String.format(msgError, FormatUtil
                                .bigDecimalToString(invoice
                                        .getPaymentByPoint()));
                        createAlertDialog(msg);

                    } else {
                        if (invoice.getInvoiceDetails().size() == 0) {
                            createAlertDialog(R.string.no_product_or_service_selected);
                        } else {
                            FacadeFactory
                                    .getMiddleFacade()
                                    .updateInvoice(invoice,
                                            String.valueOf(Session.getPosID()));
                            beginNewInvoice();
                        }
                    }

                }
            }
        });
    }

    private void initializeViews() {
        // Each of the six stubs is inflated once and its root is kept, so the display methods
        // switch panels by changing visibility only.
        ViewStub viewStub = (ViewStub) findViewById(R.id.vsFavourite);
        inflateFavourite = viewStub.inflate();

        ViewStub viewStub1 = (ViewStub) findViewById(R.id.vsProductGrid);
         inflateProductGrid = viewStub1.inflate();

        ViewStub viewStub2 = (ViewStub) findViewById(R.id.vsCustomer);
        inflateCustomer = viewStub2.inflate();

        ViewStub viewStub3 = (ViewStub) findViewById(R.id.vsSearchResult);
        inflateSearchResult = viewStub3.inflate();

        ViewStub viewStub4 = (ViewStub) findViewById(R.id.vsInvoice);
        inflateInvoice = viewStub4.inflate();


        ViewStub viewStub5 = (ViewStub) findViewById(R.id.vsDetailList);
        infDetailList = viewStub5.inflate();


        // The two overlays sit beside the search popup. A tap on either one hides the popup
        // without clearing the search text.
        dummyOverlayViewLeft = (View) findViewById(R.id.dummyOverlayViewLeft);
        dummyOverlayViewLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSearchView();
            }
        });

        dummyOverlayViewRight = (View) findViewById(R.id.dummyOverlayViewRight);
        dummyOverlayViewRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSearchView();
            }
        });


    }

    @Override
    protected void displayInvoiceView() {
        // Shows the invoice list together with its date row and calendar. The product tabs and the
        // add button are hidden, and clearSearchResultView also empties the search box.
        inflateInvoice.setVisibility(View.VISIBLE);
        inflateProductGrid.setVisibility(View.GONE);
        inflateFavourite.setVisibility(View.GONE);
        inflateCustomer.setVisibility(View.GONE);
        infDetailList.setVisibility(View.GONE);
        layoutDateInvoice.setVisibility(View.VISIBLE);
        buttonViewProductFavourite.setVisibility(View.GONE);
        buttonViewProductGrid.setVisibility(View.GONE);
        buttonViewDetail.setVisibility(View.GONE);
        imageAddNew.setVisibility(View.GONE);
        clearSearchResultView();
        imageViewCalendar.setVisibility(View.VISIBLE);
        currentView = VIEW_INVOICE;
        buttonViewProduct
                .setBackgroundResource(R.drawable.bg_left_item_header_menu);
        buttonViewInvoice
                .setBackgroundResource(R.drawable.bg_mid_item_header_menu_active);
        buttonViewCustomer
                .setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    }

    /**
     * Favourites reload only when switching in from another panel, and clearSearchView keeps the
     * typed term.
     */
    private void displayProductFavouriteView() {

        inflateInvoice.setVisibility(View.GONE);
        inflateFavourite.setVisibility(View.VISIBLE);
        inflateProductGrid.setVisibility(View.GONE);
        inflateCustomer.setVisibility(View.GONE);
        infDetailList.setVisibility(View.GONE);

        buttonViewProductFavourite.setVisibility(View.VISIBLE);
        buttonViewProductGrid.setVisibility(View.VISIBLE);
        buttonViewDetail.setVisibility(View.VISIBLE);
        imageViewCalendar.setVisibility(View.GONE);
        layoutDateInvoice.setVisibility(View.GONE);
        // The add button is shown with access code "CD003" but is never hidden here, so without
        // that code it keeps its earlier state.
        if (AuthProvider.hasAccess("CD003")) {
            imageAddNew.setVisibility(View.VISIBLE);
        }
        clearSearchView();
        if (currentView != VIEW_PRODUCT_FAVOURITE) {
            loadFavourite(MenuActivity.favouriteIdSelected, false);
        }
        currentView = VIEW_PRODUCT_FAVOURITE;
        lastProductView = VIEW_PRODUCT_FAVOURITE;
        buttonViewProduct
                .setBackgroundResource(R.drawable.bg_left_item_header_menu_active);
        buttonViewInvoice
                .setBackgroundResource(R.drawable.bg_mid_item_header_menu);
        buttonViewCustomer
                .setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    }

    private void displayProductGridView() {
        inflateInvoice.setVisibility(View.GONE);
        inflateFavourite.setVisibility(View.GONE);
         inflateProductGrid.setVisibility(View.VISIBLE);
        inflateCustomer.setVisibility(View.GONE);
        infDetailList.setVisibility(View.GONE);

        buttonViewProductFavourite.setVisibility(View.VISIBLE);
        buttonViewProductGrid.setVisibility(View.VISIBLE);
        buttonViewDetail.setVisibility(View.VISIBLE);
        imageViewCalendar.setVisibility(View.GONE);
        layoutDateInvoice.setVisibility(View.GONE);
        if (AuthProvider.hasAccess("CD003")) {
            imageAddNew.setVisibility(View.VISIBLE);
        }
        clearSearchView();
        // The grid reloads at category zero only when switching in from another panel.
        if (currentView != VIEW_PRODUCT_CATEGORY) {
            loadProductGrid(BigInteger.ZERO, false);
            currentView = VIEW_PRODUCT_CATEGORY;
        }
        lastProductView = VIEW_PRODUCT_CATEGORY;
        buttonViewProduct
                .setBackgroundResource(R.drawable.bg_left_item_header_menu_active);
        buttonViewInvoice
                .setBackgroundResource(R.drawable.bg_mid_item_header_menu);
        buttonViewCustomer
                .setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    }

    /**
     * Display detail product
     */
    private void displayDetailProductAndCustomer() {
        // currentView is not changed here, so the list chosen below follows the panel that was
        // current before: customers after the customer panel, products otherwise.
        inflateInvoice.setVisibility(View.GONE);
        inflateFavourite.setVisibility(View.GONE);
         inflateProductGrid.setVisibility(View.GONE);
        inflateCustomer.setVisibility(View.GONE);
        infDetailList.setVisibility(View.VISIBLE);
        buttonViewDetail.setVisibility(View.VISIBLE);
        imageViewCalendar.setVisibility(View.GONE);
        layoutDateInvoice.setVisibility(View.GONE);

        if (AuthProvider.hasAccess("CD003")
                || AuthProvider.hasAccess("DB003")) {
            imageAddNew.setVisibility(View.VISIBLE);
        }

        clearSearchView();

        if (currentView == VIEW_CUSTOMER) {
            headerListCustomer.setVisibility(View.VISIBLE);
            headerListProduct.setVisibility(View.GONE);
            lvDetailCustomer.setVisibility(View.VISIBLE);
            lvDetailProduct.setVisibility(View.GONE);
            if (isSearchingCustomer) {
                loadDetailCustomer();
                isSearchingCustomer = false;
            }
        } else {
            headerListCustomer.setVisibility(View.GONE);
            headerListProduct.setVisibility(View.VISIBLE);
            lvDetailCustomer.setVisibility(View.GONE);
            lvDetailProduct.setVisibility(View.VISIBLE);
            // After a search, the full list is loaded again.
            if (isSearchingProduct) {
                loadDetailProduct();
                isSearchingProduct = false;
            }
        }

    }

    @Override
    protected void displayLastProductView() {
        // Any value other than the two product panels falls back to the grid.
        if (lastProductView == VIEW_PRODUCT_CATEGORY) {
            displayProductGridView();
        } else if (lastProductView == VIEW_PRODUCT_FAVOURITE) {
            displayProductFavouriteView();
        } else {
            displayProductGridView();
        }
    }

    private void displayCustomerView() {
        inflateInvoice.setVisibility(View.GONE);
        inflateFavourite.setVisibility(View.GONE);
        inflateProductGrid.setVisibility(View.GONE);
        inflateCustomer.setVisibility(View.VISIBLE);
        infDetailList.setVisibility(View.GONE);
        buttonViewProductFavourite.setVisibility(View.GONE);
        buttonViewProductGrid.setVisibility(View.GONE);
        buttonViewDetail.setVisibility(View.VISIBLE);
        layoutDateInvoice.setVisibility(View.GONE);
        imageViewCalendar.setVisibility(View.GONE);
        if (AuthProvider.hasAccess("DB003")) {
            imageAddNew.setVisibility(View.VISIBLE);
            imageAddNew.setEnabled(true);
        }
        clearSearchResultView();
        // The customer pager is built the first time this panel opens. Later opens reuse it until
        // loadCustomer is called with reload true.
        if (currentView != VIEW_CUSTOMER) {
            loadCustomer(false);
            currentView = VIEW_CUSTOMER;
        }
        // The return-to-default button shows only when getIsDefaultCustomer reports that the
        // invoice customer is not the default one.
        if (getIsDefaultCustomer()) {
            buttonReturnDefautCustomer.setVisibility(View.GONE);
        } else {
            buttonReturnDefautCustomer.setVisibility(View.VISIBLE);
        }
        buttonViewProduct
                .setBackgroundResource(R.drawable.bg_left_item_header_menu);
        buttonViewInvoice
                .setBackgroundResource(R.drawable.bg_mid_item_header_menu);
        buttonViewCustomer
                .setBackgroundResource(R.drawable.bg_mid_item_header_menu_active);
    }

    private void displaySearchResultView() {


        // bringToFront lifts the popup above the panels, and the two overlays catch taps outside
        // it.
        inflateSearchResult.setVisibility(View.VISIBLE);
        inflateSearchResult.setClickable(true);

        dummyOverlayViewLeft.setVisibility(View.VISIBLE);
        dummyOverlayViewRight.setVisibility(View.VISIBLE);
        inflateSearchResult.bringToFront();
    }

    private void clearSearchResultView() {
        // Unlike clearSearchView below, this also empties the search box.
        editTextSearch.setText("");

        inflateSearchResult.setVisibility(View.GONE);
        dummyOverlayViewLeft.setVisibility(View.GONE);
        dummyOverlayViewRight.setVisibility(View.GONE);
    }

    private void clearSearchView() {
        inflateSearchResult.setVisibility(View.GONE);
        dummyOverlayViewLeft.setVisibility(View.GONE);
        dummyOverlayViewRight.setVisibility(View.GONE);
    }

    private void loadInvoiceSearchResult(String searchTerm, Calendar fromDate,
                                         Calendar toDate) {
        listViewInvoice = (ListView) findViewById(R.id.listViewInvoice);
        // A new adapter is made for each search and given the term together with the shared date
        // range.
        invoiceListAdapter = new InvoiceListAdapter(this, this);
        invoiceListAdapter.performSearch(searchTerm, fromDate, toDate);
        listViewInvoice.setAdapter(invoiceListAdapter);
    }

    protected void loadFavouriteForEdit() {

        // Existing adapters are switched to their edit versions. When none exist, edit adapters
        // are created at root id zero. Both adapters are set before the header is notified.
        if (favouriteGridAdapter != null) {
            favouriteGridAdapter = favouriteGridAdapter
                    .getEditAdapter(PosSimpleActivity.this);
        } else {
            favouriteGridAdapter = new FavouriteGridEditAdapter(
                    PosSimpleActivity.this, PosSimpleActivity.this, accountId,
                    locationId, BigInteger.ZERO, false);

        }
        if (favouriteHeaderAdapter != null) {
            favouriteHeaderAdapter = favouriteHeaderAdapter.getEditAdapter();
        } else {
            favouriteHeaderAdapter = new FavouriteGridHeaderEditAdapter(
                    PosSimpleActivity.this, PosSimpleActivity.this, accountId,
                    locationId, BigInteger.ZERO);
        }
        favouriteGrid.setAdapter(favouriteGridAdapter);
        favouriteGridHeader.setAdapter(favouriteHeaderAdapter);
        favouriteHeaderAdapter.notifyDataSetChanged();
    }

    private void loadProductGrid(BigInteger categoryId, Boolean reload) {
        // The views are found on first use.
        if (viewPagerProductGrid == null) {
            viewPagerProductGrid = (ViewPager) findViewById(R.id.viewPagerProductGrid);
            viewPagerProductGrid.setClickable(true);
        }

        if (listViewProductGridCategory == null) {
            listViewProductGridCategory = (HorizontalListView) findViewById(R.id.listViewProductCategory);
            listViewProductGridCategory.setClickable(true);
        }

        // Adapters are rebuilt when they are missing, when a category id is given, or when reload
        // is true. A null id with reload false keeps the current adapters. After each rebuild the
        // indicator is bound to the pager again.
        if (productCategoryAdapter == null || categoryId != null || reload) {
            productCategoryAdapter = new ProductGridCategoryAdapter(this, this,
                    categoryId);
            listViewProductGridCategory.setAdapter(productCategoryAdapter);
        }

        if (productGridAdapter == null || categoryId != null || reload) {
            productGridAdapter = new ProductGridAdapter(getSupportFragmentManager(),
                    this, categoryId);
            viewPagerProductGrid.setAdapter(productGridAdapter);

            PageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.pagerProductIndicator);
            mIndicator.setViewPager(viewPagerProductGrid);
            mIndicator.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadDetailProduct() {

        // A failed fetch leaves products null, and the adapter is still built with that value.
        List<Product> products = null;
        try {
            products = FacadeFactory.getMainternanceFacade()
                    .getProductsByList(Session.getAccountId(),
                            Session.getLocationId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (products != null) {
            // Sorted by name with accents removed and case ignored. For example, "Bánh" becomes
            // "Banh" and sorts before "bia".
            Collections.sort(products, new Comparator<Product>() {

                @Override
                public int compare(Product lhs, Product rhs) {
                    String nameLhs = AccentRemover.removeAccent(lhs
                            .getProductName());
                    String nameRhs = AccentRemover.removeAccent(rhs
                            .getProductName());
                    return nameLhs.compareToIgnoreCase(nameRhs);
                }
            });
        }
        detailProductAdapter = new ProductDetailAdapter(getBaseContext(), this,
                this, products);
        lvDetailProduct.setAdapter(detailProductAdapter);

    }

    /**
     * Works like loadDetailProduct but is limited to products matching the term.
     */
    private void loadDetailProductBySearch(String searchTemp) {
        List<Product> products = null;
        try {
            products = FacadeFactory.getMainternanceFacade()
                    .getProductsBySearch(Session.getAccountId(),
                            Session.getLocationId(), searchTemp);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (products != null) {
            Collections.sort(products, new Comparator<Product>() {

                @Override
                public int compare(Product lhs, Product rhs) {
                    String nameLhs = AccentRemover.removeAccent(lhs
                            .getProductName());
                    String nameRhs = AccentRemover.removeAccent(rhs
                            .getProductName());
                    return nameLhs.compareToIgnoreCase(nameRhs);
                }
            });
        }

        detailProductAdapter = new ProductDetailAdapter(getBaseContext(), this,
                this, products);
        lvDetailProduct.setAdapter(detailProductAdapter);
    }

    private void loadDetailCustomer() {
        List<Customer> customers = null;
        try {
            // Any exception from the fetch or the sort is tracked. The adapter is still set with
            // whatever list was fetched.
            customers = FacadeFactory.getMainternanceFacade()
                    .getCustomerList(Session.getAccountId(),
                            Session.getLocationId());
            Collections.sort(customers, new Comparator<Customer>() {

                @Override
                public int compare(Customer lhs, Customer rhs) {
                    String nameLhs = AccentRemover.removeAccent(lhs
                            .getCustomerFullName());
                    String nameRhs = AccentRemover.removeAccent(rhs
                            .getCustomerFullName());
                    return nameLhs.compareToIgnoreCase(nameRhs);
                }
            });
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
        }

        detailCustomerAdapter = new CustomerDetailAdapter(this, this, customers);
        lvDetailCustomer.setAdapter(detailCustomerAdapter);
    }

    /**
     * Works like loadDetailCustomer but is limited to customers matching the term.
     */
    private void loadDetailCustomerBySearch(String searchTerm) {
        List<Customer> customers = null;
        try {
            customers = FacadeFactory
                    .getMainternanceFacade()
                    .getCustomerListBySearch(Session.getAccountId(),
                            Session.getLocationId(), searchTerm);

            Collections.sort(customers, new Comparator<Customer>() {

                @Override
                public int compare(Customer lhs, Customer rhs) {
                    String nameLhs = AccentRemover.removeAccent(lhs
                            .getCustomerFullName());
                    String nameRhs = AccentRemover.removeAccent(rhs
                            .getCustomerFullName());
                    return nameLhs.compareToIgnoreCase(nameRhs);
                }
            });
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
        }

        detailCustomerAdapter = new CustomerDetailAdapter(this, this, customers);
        lvDetailCustomer.setAdapter(detailCustomerAdapter);
    }

    private void loadDetailCustomerAndProduct() {
        // The product and customer lists load in two independent tasks. Sorting runs in the
        // background and each adapter is set in onPostExecute, so either list may appear first.
        AsyncTask<Void, Void, List<Product>> task1 = new AsyncTask<Void, Void, List<Product>>() {

            @Override
            protected List<Product> doInBackground(Void... params) {
                List<Product> products = null;
                try {
                    products = FacadeFactory.getMainternanceFacade()
                            .getProductsByList(Session.getAccountId(),
                                    Session.getLocationId());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (products != null) {
                    Collections.sort(products, new Comparator<Product>() {

                        @Override
                        public int compare(Product lhs, Product rhs) {
                            String nameLhs = AccentRemover.removeAccent(lhs
                                    .getProductName());
                            String nameRhs = AccentRemover.removeAccent(rhs
                                    .getProductName());
                            return nameLhs.compareToIgnoreCase(nameRhs);
                        }
                    });
                }
                return products;
            }

            @Override
            protected void onPostExecute(List<Product> result) {
                super.onPostExecute(result);
                detailProductAdapter = new ProductDetailAdapter(
                        PosSimpleActivity.this, PosSimpleActivity.this,
                        PosSimpleActivity.this, result);
                lvDetailProduct.setAdapter(detailProductAdapter);
            }

        };
        task1.execute();

        AsyncTask<Void, Void, List<Customer>> task2 = new AsyncTask<Void, Void, List<Customer>>() {

            @Override
            protected List<Customer> doInBackground(Void... params) {
                List<Customer> customers = null;
                try {
                    customers = FacadeFactory
                            .getMainternanceFacade()
                            .getCustomerList(Session.getAccountId(),
                                    Session.getLocationId());
                    Collections.sort(customers, new Comparator<Customer>() {

                        @Override
                        public int compare(Customer lhs, Customer rhs) {
                            String nameLhs = AccentRemover.removeAccent(lhs
                                    .getCustomerFullName());
                            String nameRhs = AccentRemover.removeAccent(rhs
                                    .getCustomerFullName());
                            return nameLhs.compareToIgnoreCase(nameRhs);
                        }
                    });
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                    e.printStackTrace();
                }


                return customers;
            }

            @Override
            protected void onPostExecute(List<Customer> result) {
                super.onPostExecute(result);
                detailCustomerAdapter = new CustomerDetailAdapter(PosSimpleActivity.this,
                        PosSimpleActivity.this, result);
                lvDetailCustomer.setAdapter(detailCustomerAdapter);
            }

        };
        task2.execute();

    }

    private void loadCustomer(Boolean reload) {
        // The pager is found on first use, as the product grid is.
        if (viewPagerCustomer == null) {
            viewPagerCustomer = (ViewPager) findViewById(R.id.viewPagerCustomer);
            viewPagerCustomer.setClickable(true);
        }

        // When building, the old pages are removed and a layout is requested before the new
        // adapter is set. The indicator is then bound to the pager again.
        if (viewCustomerAdapter == null || reload) {
            try {
                viewCustomerAdapter = new ViewCustomerAdapter(
                        getSupportFragmentManager(), null);

                viewPagerCustomer.removeAllViews();
                viewPagerCustomer.requestLayout();
                viewPagerCustomer.setAdapter(viewCustomerAdapter);
                viewCustomerAdapter.notifyDataSetChanged();

                PageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.pagerIndicator);
                mIndicator.setViewPager(viewPagerCustomer);
                mIndicator.notifyDataSetChanged();
            } catch (Exception e) {
                EzTracker.getInstance().trackException(e);
                e.printStackTrace();
            }
        }
    }

    public void callbackAddDetail(Product p, BigDecimal qty) {
        // intValue drops any fraction, so 2.5 becomes 2, and return mode negates it to -2. The
        // invoice is redrawn whether or not the add was allowed.
        if (checkEditInvoiceRight() || isCurrentInvoicePaying()) {
            int quantity = qty.intValue();
            if (isReturnInvoice) {
                quantity = -quantity;
            }
            BigDecimal newQty = new BigDecimal(quantity);
            addDetailToInvoice(p, newQty);
        }
        displayInvoice();
    }

    private void addDetailToInvoice(Product product, BigDecimal quantity) {
        final Product productFinal = product;
        final BigDecimal quantityFinal = quantity;

        // Nothing is added while checkingBalance reports true.
        boolean checkingBalance = checkingBalance();

        if (!checkingBalance) {
            showWalkmeNewInvoice(4);

            boolean isShellNegative = SystemParamProvider.instance().InventorySellNegative;
            boolean isCheckProductBalance = SystemParamProvider.instance().CheckProductBalance;
            // When checkShellNegative allows the sale, given the settings, online state and
            // product, the line is added at once. Otherwise the product's balance is fetched first
            // on a worker thread.
            if (FacadeFactory.getMiddleFacade().checkShellNegative(product,
                    isShellNegative, Session.isOnline(), isCheckProductBalance)) {
                addProductToInvoice(productFinal, quantityFinal,
                        new BigDecimal(1000000));
            } else {
                addQuantityShellNegative(product, quantity);
            }
        }
    }

    /**
     * doCheckingBalance stays true for the lookup and the add, which runs on the UI thread, and is
     * cleared when the add ends or the lookup throws. A detail id of zero means the line was not
     * added; message 12 then shows availableQuantity, which the worker thread wrote. When an
     * exception is caught, no message is posted and the screen is not refreshed.
     */
    private void addQuantityShellNegative(final Product product,
                                          final BigDecimal quantity) {

        new Thread() {
            @Override
            public void run() {
                try {
                    doCheckingBalance = true;
                    availableQuantity = FacadeFactory
                            .getMiddleFacade()
                            .getProductBalance(accountId, locationId,
                                    Session.getStoreId(),
                                    product.getProductId());
                    // The add runs on the UI thread because it changes the invoice that the screen
                    // and the message handler read.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BigDecimal taxPercent = GetTaxPercent(product);

                                ReductionPromotion reductions = getProductPromotion(true,
                                        product.getProductId());



                                // Wholesale pricing applies only when the invoice customer is a
                                // wholesale customer and the SellWholeSale setting is on.
                                boolean isWholeSale;
                                if (FacadeFactory.getMainternanceFacade()
                                        .isWholeSaleCustomer(accountId, locationId,
                                                invoice.getCustomerId())
                                        && SystemParamProvider.instance().SellWholeSale) {
                                    isWholeSale = true;
                                } else {
                                    isWholeSale = false;
                                }

                                BigInteger newDetailId = FacadeFactory.getMiddleFacade()
                                        .addProductToInvoice(invoice, product, null,
                                                quantity, availableQuantity, taxPercent,
                                                reductions.getReductionAmount(), reductions.getReductionPercent(),
                                                Session.getCurrentUserPrincipal(),
                                                Session.getCurrentLocation(), isWholeSale,
                                                null);

                                // Promotions are recomputed after every attempt, whether or not a
                                // line was added.
                                setInvoicePromotion(true);

                                if (!newDetailId.equals(BigInteger.ZERO)) {
                                    _handler.sendEmptyMessage(11);
                                } else {
                                    _handler.sendEmptyMessage(12);
                                }
                            } catch (Exception ex) {
                                EzTracker.getInstance().trackException(ex);
                            } finally {
                                doCheckingBalance = false;
                            }
                        }
                    });
                } catch (Exception ex) {
                    EzTracker.getInstance().trackException(ex);
                    doCheckingBalance = false;
                }
            }
        }.start();

    }

    @Override
    protected void displayInvoice() {
        // Totals, customer, detail lines and buttons are redrawn from the current invoice, in that
        // order.
        displayInvoiceInfo();
        displayInvoiceCustomer();
        displayInvoiceDetails();
        displayInvoiceActions();
    }

    private void displayInvoiceActions() {
        // In normal mode, where modePay is not 1, a paying invoice shows pay, pause and delete at
        // 164 dp. Any other status shows save, print and close, with the return button and the
        // save width depending on return mode and edit right. With no invoice, only the return
        // button's visibility is set.
        if (modePay != 1) {
            // check setup to show button Return
            if (SystemParamProvider.instance().SellReturn) {
                buttonReturn.setVisibility(View.VISIBLE);
            } else {
                buttonReturn.setVisibility(View.GONE);
            }
            if (invoice != null
                    && invoice.getDispStatus().equals(
                    DepositConsts.STATUS_PAYING)) {
                buttonPay.setVisibility(View.VISIBLE);
                buttonPay.setWidth((int) convertDpToPixels(164));
                buttonPause.setVisibility(View.VISIBLE);
                buttonPause.setWidth((int) convertDpToPixels(164));
                buttonSave.setVisibility(View.GONE);
                buttonPrint.setVisibility(View.GONE);
                buttonReturn.setVisibility(View.GONE);
                buttonNewInvoice.setVisibility(View.GONE);
                buttonDelete.setVisibility(View.VISIBLE);
                buttonDelete.setWidth((int) convertDpToPixels(164));
            } else if (invoice != null
                    && !invoice.getDispStatus().equals(
                    DepositConsts.STATUS_PAYING)) {
                buttonPay.setVisibility(View.GONE);
                buttonPause.setVisibility(View.GONE);
                buttonNewInvoice.setVisibility(View.GONE);
                buttonSave.setVisibility(View.VISIBLE);
                buttonDelete.setVisibility(View.GONE);

                // The new-invoice button made visible inside these branches is hidden again just
                // after them, so in this branch it ends up hidden.
                if (!isReturnInvoice) {
                    if (checkEditInvoiceRight()) {
                        if (SystemParamProvider.instance().SellReturn) {
                            buttonReturn.setVisibility(View.VISIBLE);
                        } else {
                            buttonReturn.setVisibility(View.GONE);
                        }
                        buttonSave.setVisibility(View.VISIBLE);
                        buttonSave.setWidth((int) convertDpToPixels(121));

                    } else {
                        // Without edit right the invoice can only be closed or printed, so save is
                        // hidden.
                        buttonClose.setVisibility(View.VISIBLE);
                        buttonSave.setVisibility(View.GONE);
                        buttonNewInvoice.setVisibility(View.VISIBLE);
                        buttonNewInvoice.setWidth((int) convertDpToPixels(164));
                    }
                } else {
                    buttonSave.setVisibility(View.VISIBLE);
                    buttonSave.setWidth((int) convertDpToPixels(164));
                    buttonNewInvoice.setVisibility(View.VISIBLE);
                    buttonNewInvoice.setWidth((int) convertDpToPixels(164));
                    buttonReturn.setVisibility(View.GONE);
                    buttonDelete.setVisibility(View.GONE);
                }
                buttonNewInvoice.setVisibility(View.GONE);
                buttonPrint.setVisibility(View.VISIBLE);
                buttonPrint.setWidth((int) convertDpToPixels(121));
                buttonClose.setVisibility(View.VISIBLE);
                buttonClose.setWidth((int) convertDpToPixels(121));
            }
        } else {
            // In return mode a paying invoice shows only pay. Any other state shows save, print
            // and, depending on SellReturn, the return button, all at 164 dp.
            if (invoice != null
                    && invoice.getDispStatus().equals(
                    DepositConsts.STATUS_PAYING)) {
                buttonPay.setVisibility(View.VISIBLE);
                buttonPay.setWidth((int) convertDpToPixels(164));
                buttonNewInvoice.setVisibility(View.GONE);

                buttonSave.setVisibility(View.GONE);
                buttonPrint.setVisibility(View.GONE);
                buttonReturn.setVisibility(View.GONE);
            } else {
                buttonPay.setVisibility(View.GONE);
                buttonPause.setVisibility(View.GONE);
                buttonNewInvoice.setVisibility(View.GONE);
                buttonDelete.setVisibility(View.GONE);
                buttonSave.setVisibility(View.VISIBLE);
                buttonSave.setWidth((int) convertDpToPixels(164));

                if (SystemParamProvider.instance().SellReturn) {
                    buttonReturn.setVisibility(View.VISIBLE);
                } else {
                    buttonReturn.setVisibility(View.GONE);
                }
                buttonReturn.setWidth((int) convertDpToPixels(164));
                buttonPrint.setVisibility(View.VISIBLE);
                buttonPrint.setWidth((int) convertDpToPixels(164));

            }
        }
    }

    private void displayInvoiceDetails() {

        if (invoice != null) {

            // A new adapter is built on every redraw, and the one-shot sort is applied before it
            // is attached.
            invoiceDetailAdapter = new InvoiceDetailAdapter(this, this, invoice);
            if (editInvoiceDetail) {
                invoiceDetailAdapter.sortInvoiceDetail(invoice);
                editInvoiceDetail = false;
            }
            listViewOrderDetail.setAdapter(invoiceDetailAdapter);
            invoiceDetailAdapter.notifyDataSetChanged();
        } else {
            // With no invoice, the detail list is emptied by removing its adapter.
            listViewOrderDetail.setAdapter(null);
        }
    }

    private void displayInvoiceCustomer() {
        if (invoice != null) {
            textViewCustomerName.setText(invoice.getCustomerName());
            textViewCustomerCategory.setText(invoice
                    .getCustomerCategoryName());
            // The photo is loaded from the customer's image file when that file exists; otherwise
            // the default picture is shown.
            String filePath = FacadeFactory
                    .getMainternanceFacade()
                    .getCustomerImagePath(Session.getCustomerBasePath(),
                            Session.getAccountId(), Session.getLocationId(),
                            invoice.getCustomerId());
            File file = new File(filePath);
            if (file.exists()) {
                imageViewCustomerImage.setImageBitmap(ImageFactory.instance()
                        .getBitmapFromFile(filePath));
            } else {
                imageViewCustomerImage
                        .setImageResource(R.drawable.img_customer_default);
            }
        } else {
            textViewCustomerName.setText("");
            textViewCustomerCategory.setText("");
            imageViewCustomerImage
                    .setImageResource(R.drawable.img_customer_default);
        }
    }

    private void displayInvoiceInfo() {
        if (invoice != null) {
            textViewOrderCode.setText(invoice.getInvoiceCode());
            textViewTotalAmount.setText(FormatUtil
                    .formatCurrencyForDisplay(invoice.getProductAmount()));
            textViewTotalAmountBig.setText(FormatUtil
                    .formatCurrencyForDisplay(invoice.getAmount()));

            // A missing tax amount counts as zero.
            BigDecimal taxAmount = new BigDecimal(0);
            if (invoice.getTaxAmount() != null) {
                taxAmount = invoice.getTaxAmount();
            }
            BigDecimal surchargeAmount = FacadeFactory.getMiddleFacade()
                    .calculateSurchargeAmount(invoice);
            // The discount shown is product amount + tax + surcharge − invoice amount. For
            // example, 100000 + 10000 + 5000 − 95000 gives 20000.
            textViewTotalDiscount.setText(FormatUtil
                    .formatCurrencyForDisplay(invoice.getProductAmount()
                            .add(taxAmount).add(surchargeAmount)
                            .subtract(invoice.getAmount())));
            textViewVAT.setText(FormatUtil.formatCurrencyForDisplay(taxAmount));
            editTextOrderReduction.setText(invoice.getReductionDisplay());

            // Showing totals also hides the invoice date row.
            layoutDateInvoice.setVisibility(View.GONE);
            // Check surcharge amount
            if (surchargeAmount.compareTo(BigDecimal.ZERO) != 0) {
                tableSurchargeInvoice.setVisibility(View.VISIBLE);

                textViewNumberSurcharge.setText(FormatUtil
                        .formatCurrencyForDisplay(surchargeAmount));
            } else {
                tableSurchargeInvoice.setVisibility(View.GONE);
            }

        } else {
            // With no invoice the totals are blanked, while the reduction box and the surcharge
            // row keep their last state.
            textViewOrderCode.setText("");
            textViewTotalAmount.setText("");
            textViewTotalAmountBig.setText("");
            textViewTotalDiscount.setText("");
            textViewVAT.setText("");
            textViewNumberSurcharge.setText("");

        }
    }

    public void callbackOnSelectCustomer(Customer customer,
                                         boolean isReturnCustomerDefaut) {
        // Follows the same rules as a tap in the customer detail list. The default-customer button
        // follows the pick, and the customer changes only for an invoice whose amount is zero or
        // more and that may be edited.
        if (customer != null) {
            if ("1".compareTo(customer.getIsDefault()) == 0) {

                buttonReturnDefautCustomer.setVisibility(View.GONE);
            } else {
                buttonReturnDefautCustomer.setVisibility(View.VISIBLE);
            }
        }
        if (invoice != null
                && invoice.getAmount()
                .compareTo(BigDecimal.ZERO) >= 0) {
            if (checkEditInvoiceRight()
                    || isCurrentInvoicePaying()) {
                reloadInvoiceCustomer(customer);
            }
        }

    }

    public void reloadInvoiceCustomer(Customer customer) {
        // Sets the customer, redraws it, returns to the last product panel and re-prices the lines
        // for wholesale, in that order.
        setInvoiceCustomer(customer);
        displayInvoiceCustomer();
        PosSimpleActivity.this.displayLastProductView();

        reloadInvoiceDetailWithWholeSalePrice(customer);
    }

    public void callbackEditDetailCancel() {

    }

    public void callbackDeleteInvoiceDetail(int position) {
        // The line at the given position is removed and the detail list redrawn. Promotions are
        // then recomputed, and only after that are the totals shown, so they include the new
        // promotions.
        if (checkEditInvoiceRight() || isCurrentInvoicePaying()) {
            FacadeFactory.getMiddleFacade().removeDetailFromInvoice(
                    invoice, position);
            displayInvoiceDetails();
            setInvoicePromotion(true);
            displayInvoiceInfo();
        }
    }

    public void callbackOnSelectProductCategory(BigInteger categoryId) {
        // A category pick rebuilds the grid for that category. A null id leaves the adapters as
        // they are.
        loadProductGrid(categoryId, false);
    }

    public void callbackEditInvoice(final Invoice invoice) {
        try {
            // A local copy with unsynced edits blocks editing. If the local check itself throws,
            // the error is logged and editing goes on.
            Invoice invoiceLocal = ((MiddleOfflineFacade) FacadeFactory
                    .getMiddleFacade(true)).getInvoiceLocalByCode(accountId,
                    locationId, invoice.getInvoiceCode());
            if (invoiceLocal != null && invoiceLocal.getIsDirty()) {
                createAlertDialog(R.string.MESSAGE_INVOICE_EDITED_LOCAL);
                return;
            }
        } catch (Exception e) {
            Log.e("EZ", "Check invoice at local exception" + e.getMessage());
        }
        showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                try {

                    // Return mode is reset before the fetch. A server invoice whose reference
                    // transaction code contains "BL" opens in return mode.
                    modePay = 0;
                    isReturnInvoice = false;
                    Invoice invoiceFromServer = FacadeFactory
                            .getMiddleFacade().getInvoiceByCode(accountId,
                                    locationId, invoice.getInvoiceCode());
                    // invoice is replaced on this worker thread before message 4 is posted. On an
                    // exception, message 5 is posted instead, which handleMessage has no case for.
                    PosSimpleActivity.this.invoice = invoiceFromServer;
                    if (invoiceFromServer.getRefTransactionCode() != null
                            && invoiceFromServer.getRefTransactionCode()
                            .contains("BL")) {
                        modePay = 1;
                        isReturnInvoice = true;
                    }
                    _handler.sendEmptyMessage(4);

                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                    Log.e("EZ", "get list invoice exception: " + e.getMessage());
                    _handler.sendEmptyMessage(5);
                }
            }
        }.start();

    }

    public void callbackEditInvoiceTemp(Invoice invoice) {
        // A synced paused invoice is re-fetched from the server first and kept in
        // invoiceTempForEdit. An unsynced one is loaded locally at once.
        actionView = ACTION_CLICK_LIST_INVOICE_TEMP;
        showBareProgressDialog();
        boolean isPauseInvoiceSync = FacadeFactory.getMiddleFacade()
                .isPauseInvoiceSync(Session.getAccountId(),
                        Session.getLocationId(), invoice.getInvoiceId());
        if (isPauseInvoiceSync) {
            invoiceTempForEdit = invoice;
            getPauseInvoice(invoice.getInvoiceCode());
        } else {
            getInvoiceTempForEdit(invoice);
        }

    }

    private void getInvoiceTempForEdit(final Invoice invoice) {
        new Thread() {
            @Override
            public void run() {
                try {

                    // A negative quantity opens the invoice in return mode. Because intValue drops
                    // fractions, -3 selects return mode, while -0.5 becomes 0 and does not.
                    if (invoice.getQuantity().intValue() < 0) {
                        // if quantity negative then mode pay will be return
                        // goods and products
                        modePay = 1;
                        isReturnInvoice = true;

                    } else {
                        isReturnInvoice = false;
                        modePay = 0;
                    }

                    // A positive invoice id loads the local copy by id; otherwise the local copy
                    // is looked up by invoice code.
                    PosSimpleActivity.this.invoice = (invoice != null && invoice
                            .getInvoiceId() != null && invoice.getInvoiceId()
                            .compareTo(BigInteger.ZERO) > 0) ? ((MiddleOfflineFacade) FacadeFactory
                            .getMiddleFacade(true)).getInvoiceLocal(accountId,
                            locationId, invoice.getInvoiceId()) : ((MiddleOfflineFacade) FacadeFactory
                            .getMiddleFacade(true)).getInvoiceLocalByCode(
                            accountId, locationId, invoice.getInvoiceCode());
                    _handler.sendEmptyMessage(4);

                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                    _handler.sendEmptyMessage(5);
                }
            }
        }.start();
    }

    private void displayInvoiceForEdit() {
        // Sets the one-shot sort flag, redraws the invoice and returns to the last product panel.
        editInvoiceDetail = true;
        displayInvoice();
        PosSimpleActivity.this.displayLastProductView();
    }

    @Override
    protected void handlerSendFavouriteEditSuccess() {

        // Posted through _handler, so the favourites reload runs in case 2 of handleMessage. The
        // item variant below uses case 3.
        _handler.sendEmptyMessage(2);
    }

    @Override
    protected void handlerSendFavouriteEditItemSuccess() {

        _handler.sendEmptyMessage(3);

    }

    private void refreshData() {
        // Rebuilds every panel after a sync: customer pager, product grid at category zero,
        // favourites and both detail lists. It then resets the dates.
        loadCustomer(true);
        loadProductGrid(BigInteger.ZERO, true);
        loadFavourite(BigInteger.ZERO, false);
        loadDetailProduct();
        loadDetailCustomer();
        initializeDate();
    }

    @Override
    public void closePayDialog() {
        super.closePayDialog();
    }

    @Override
    public void callbackPikerOk(Calendar date, int typeDialog) {

        // The picked time is copied into the existing Calendar objects, so later searches, which
        // are passed these same fromDate and toDate objects, use it. Other type codes are ignored.
        if (typeDialog == FROM_DATE) {
            fromDate.setTime(date.getTime());
            buttonFromDateInvoice.setText(dateToString(fromDate));
        } else if (typeDialog == TO_DATE) {
            toDate.setTime(date.getTime());
            buttonToDateInvoice.setText(dateToString(toDate));
        }

    }

    private String dateToString(Calendar date) {
        // Formats as a two-digit day and month and a four-digit year separated by slashes, using
        // the default locale.
        Format dateFormat = new SimpleDateFormat("dd/MM/yyyy",
                java.util.Locale.getDefault());
        String stringDate = dateFormat.format(date.getTime());
        return stringDate;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;

        // Back shows the product grid and consumes the key-up, so super.onKeyUp never sees that
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            displayProductGridView();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void callbackLoadSucessInvoice() {

    }

    @Override
    public void callbackLoadErrorInvoice() {

    }

    @Override
    public void callbackAddInventory(Product p) {
        super.callbackAddInventory(p);
        // After the base handling, the stock text is shown when InventoryProductBalance is on.
        if (SystemParamProvider.instance().InventoryProductBalance) {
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
    protected void optionRepeatInvoice() {
        // The event is tracked before the base repeat logic runs.
        ezTracker.trackEvent("optionRepeatInvoice", nameActivity, "L\u01b0u");
        super.optionRepeatInvoice();
    }

    @Override
    protected void initMenuItems() {
        // The list is rebuilt from scratch on each call. Each ItemMenu pairs a numeric id with its
        // label, and the finish-session entry is added only when StartSession is on.
        listMenuHeader = new ArrayList<ItemMenu>();
        listMenuHeader
                .add(new ItemMenu(4, getString(R.string.menu_synchronize)));
        listMenuHeader.add(new ItemMenu(8,
                getString(R.string.menu_statistics)));

        listMenuHeader.add(new ItemMenu(5,
                getString(R.string.menu_manage_store)));
        listMenuHeader.add(new ItemMenu(6,
                getString(R.string.menu_edit_favourite)));
        listMenuHeader.add(new ItemMenu(9,
                getString(R.string.menu_settings)));
        if (SystemParamProvider.instance().StartSession) {
            listMenuHeader.add(new ItemMenu(7,
                    getString(R.string.menu_finish_session)));
        }
        listMenuHeader.add(new ItemMenu(14,
                getString(R.string.menu_getting_started)));
        listMenuHeader.add(new ItemMenu(12,
                getString(R.string.menu_support)));

        listMenuHeader.add(new ItemMenu(10,
                getString(R.string.menu_exit)));
    }

    // Method of customer view
    @Override
    public void callbackEditCustomer(Customer customer) {
        // Editing a customer needs admin rights or access code "DB004"; otherwise an alert is
        // shown.
        if (!Session.getIsAdmin() && !AuthProvider.hasAccess("DB004")) {
            createAlertDialog(R.string.edit_customer_error_permission);
        } else {
            showDialogAddCustomer(customer);
        }
    }

    @Override
    public void addCustomerSuccess() {
        // Both the detail list and the customer pager are rebuilt, so the new customer appears in
        // each.
        loadDetailCustomer();
        loadCustomer(true);
    }

    @Override
    public void editCustomerSuccess(Customer customer) {
        loadDetailCustomer();
        loadCustomer(true);
        // The open invoice is updated only when it belongs to the edited customer. Unlike
        // reloadInvoiceCustomer, this does not switch the product panel.
        if (invoice != null
                && invoice.getCustomerId().equals(customer.getCustomerId())) {
            if (customer != null) {
                if ("1".compareTo(customer.getIsDefault()) == 0) {

                    buttonReturnDefautCustomer.setVisibility(View.GONE);
                } else {
                    buttonReturnDefautCustomer.setVisibility(View.VISIBLE);
                }
            }
            if (invoice.getAmount().compareTo(
                    BigDecimal.ZERO) >= 0) {
                if (checkEditInvoiceRight()
                        || isCurrentInvoicePaying()) {
                    setInvoiceCustomer(customer);
                    displayInvoiceCustomer();
                    reloadInvoiceDetailWithWholeSalePrice(customer);
                }
            }
        }

    }

    @Override
    public void zoomImage(View v, Bitmap bitmap) {

    }

    @Override
    public void callbackEditProduct(Product p) {
        // Product editing needs access code "CD004", together with admin rights, hasAccessQLCH or
        // the SellEditProduct setting.
        if ((Session.getIsAdmin() || AuthProvider.hasAccessQLCH() || SystemParamProvider
                .instance().SellEditProduct) && AuthProvider.hasAccess("CD004")) {
            showDialogAddProduct(p);

        } else {
            createAlertDialog(R.string.edit_product_error_permission);
        }
    }

    @Override
    public void addProductSuccess(BigInteger categoryId) {
        // After the base handling, the grid opens on the new product's category with reload true,
        // and the product detail list is rebuilt.
        super.addProductSuccess(categoryId);
        createAlertDialog(R.string.add_product_susses);
        lastProductView = VIEW_PRODUCT_CATEGORY;
        lastView = VIEW_PRODUCT_CATEGORY;
        displayProductGridView();

        loadProductGrid(categoryId, true);
        loadDetailProduct();
    }

    @Override
    public void editProductSuccess() {
        loadDetailProduct();

    }

    @Override
    protected void updateInvoiceInfo() {
        // Totals are drawn before the detail lines here, the reverse of the order in
        // callbackDeleteInvoiceDetail.
        displayInvoiceInfo();
        displayInvoiceDetails();
    }

    // Dialog xem chi tiết phụ thu hóa đơn
    protected void createSurchargeDialog() {
        // The dialog receives the current invoice and this activity as its callback, and its
        // result comes back through callbackSurcharge.
        DialogViewSurcharge dialog = new DialogViewSurcharge(this, invoice, this);
        dialog.show();
    }

    // Implements listener sau khi tùy chỉnh phụ thu
    public void callbackSurcharge(BigDecimal percentValue,
                                  BigDecimal surchargeValue, IInvoice oriInvoice) {
        // The surcharge is saved on the current invoice field, not on the passed oriInvoice, and
        // the totals are then redrawn.
        FacadeFactory.getMiddleFacade().saveSurchargeInvoice(invoice,
                percentValue, surchargeValue);
        displayInvoiceInfo();
    }

    private void reloadInvoiceDetailWithWholeSalePrice(Customer customer) {
        // Re-pricing runs only when SellWholeSale is on and the invoice is not saved. A customer
        // whose close-partner flag is "1" gets wholesale prices. addQuantityShellNegative decides
        // the same question through isWholeSaleCustomer instead.
        if (SystemParamProvider.instance().SellWholeSale
                && !DepositConsts.STATUS_SAVED.equals(invoice.getDispStatus())) {
            boolean isWholeSale = "1".equals(customer.getIsClosePartner());
            FacadeFactory.getMiddleFacade().reloadInvoiceDetailsWithWholeSalePrice(
                    invoice, isWholeSale);
            updateInvoiceInfo();
        }
    }

    private void payInvoiceDebitWithPoint() {
        // Reached from case 21 of handleMessage. A printing-point record is built from
        // currentPoint with zero as the third argument and printed; then the temp list reloads and
        // a new invoice starts.
        PrintingPoint printingPoint = LoyaltyProvider.instance()
                .GetPrintingPoint(invoice, currentPoint, BigDecimal.ZERO);
        printInvoice(invoice, printingPoint, true);
        reloadInvoiceTemp();
        beginNewInvoice();
    }

    private void payInvoiceDebitNotPoint() {
        // Reached from case 22 and runs the same sequence without points.
        printInvoice(invoice, null, true);
        reloadInvoiceTemp();
        beginNewInvoice();
    }

    /**
     * Shows a product's stock. doInBackground fetches the balance and builds "label
     * name:quantity", and onPostExecute shows that text and animates it. A null balance yields
     * "0", while an exception yields an empty string, which shows nothing.
     */
    private class getVariable extends AsyncTask<Product, Void, String> {
        private TextView textViewInventory;
        private Animation aniMoveAdd;

        public getVariable(TextView textViewInventory, Animation aniMove) {
            this.textViewInventory = textViewInventory;
            this.aniMoveAdd = aniMove;
        }

        @Override
        protected String doInBackground(Product... params) {

            String strVariableQuantyti = "";
            try {
                // get Quantity product.
                BigDecimal availableQuantity = FacadeFactory
                        .getMiddleFacade()
                        .getProductBalance(accountId, locationId,
                                Session.getStoreId(),
                                params[0].getProductId());
                if (availableQuantity != null) {
                    // intValue drops the fraction, so a balance of 12.6 is shown as 12.
                    strVariableQuantyti = getString(
                            R.string.inventory_quantity)
                            + " "
                            + params[0].getProductName()
                            + ":"
                            + availableQuantity.intValue();
                } else {
                    strVariableQuantyti = "0";
                }

            } catch (Exception e) {
                EzTracker.getInstance().trackException(e);
                e.printStackTrace();
            }

            return strVariableQuantyti;
        }

        @Override
        protected void onPostExecute(String result) {

            // onPostExecute runs on the UI thread, so the text view can be changed here.
            if (!result.equals("")) {
                textviewInventory.setVisibility(View.VISIBLE);

                textViewInventory.setText(result);
                new addMoveAni(aniMoveAdd, textviewInventory)
                        .execute(aniMoveAdd);
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Starts the inventory animation on the UI thread. doInBackground only hands the animation
     * back, and onPostExecute starts it on the stored text view.
     */
    private class addMoveAni extends AsyncTask<Animation, Void, Animation> {

        private Animation aniMove;
        private TextView textViewInventory;

        public addMoveAni(Animation aniMove, TextView textViewInventory) {
            this.aniMove = aniMove;
            this.textViewInventory = textViewInventory;
        }

        @Override
        protected Animation doInBackground(Animation... params) {
            aniMove = params[0];
            return aniMove;
        }

        @Override
        protected void onPostExecute(Animation result) {
            textViewInventory.startAnimation(result);

        }

    }
}
