package ez.and.activity.restaurant;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import ez.and.activity.pos.BasePosActivity;
import ez.and.adapter.CustomerSearchResultAdapter;
import ez.and.adapter.ProductSearchResultAdapter;
import ez.and.adapter.pos.InvoiceListAdapter;
import ez.and.adapter.restaurant.TableGridAdapter;
import ez.and.adapter.restaurant.TableSearchResultAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.restaurant.DialogViewInvoiceInfo;
import ez.and.dialog.restaurant.DialogViewOrderInfo;
import ez.and.dialog.restaurant.EditOrderReductionDialog;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.model.Customer;
import ez.and.store.model.Invoice;
import ez.and.store.model.Order;
import ez.and.store.model.Product;
import ez.and.store.model.Tables;
import ez.and.tracker.EzTracker;
import ez.and.utils.StringUtil;
import ez.and.widget.CustomOptionsMenu;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PosRestaurantActivity extends BasePosActivity implements ez.and.adapter.Callback.AddDetailCallback,
    ez.and.adapter.Callback.SelectAreaCallback,
    ez.and.adapter.Callback.SelectTableCallback,
    ez.and.adapter.Callback.ClickDetailCallback, DialogCallback.PayByCashCallback, DialogCallback.EditOrderDetailCallback,
    ez.and.adapter.Callback.SelectCustomerCallback, ez.and.adapter.Callback.EditAreaCallback,
    ez.and.adapter.Callback.PayMethodCallback, ez.and.adapter.Callback.FinishSessionCallback,
    ez.and.adapter.Callback.PrintSessionCallback, ez.and.adapter.Callback.PrintServerCallback,
    ez.and.adapter.Callback.SelectTableDialogCallback, ez.and.adapter.Callback.ArrangerTableCallback,
    ez.and.adapter.Callback.BookTableDialogCallback, ez.and.adapter.Callback.ArrangeTableSelectTableCallback,
    ez.and.adapter.Callback.PrintTCPCallback, ez.and.adapter.Callback.UnlockToEditCallback,
    ez.and.adapter.Callback.ProductGridCallback,
    CustomOptionsMenu.OnMenuItemSelectedListener, ez.and.adapter.Callback.ZoomImageCallback,
    ez.and.adapter.Callback.DialogSplitOrderCallback, DialogCallback.EditNumbGuestCallback,
    ez.and.adapter.Callback.SplitSamePartCallback, Animation.AnimationListener, DialogCallback.MethodBookCallback,
    DialogCallback.PickerCalendarCallback, DialogCallback.ViewOrderCallback, DialogCallback.ViewInvoiceCallback,
    ez.and.adapter.Callback.SurchargeCallback, ez.and.adapter.Callback.DialogSelectWinServerCallback,
    ez.and.adapter.Callback.ConfirmPayCallback, ez.and.adapter.Callback.ConfirmPayErrorCallback,
    DialogCallback.EditOrderNoteCallback {

  private EzTracker ezTracker = EzTracker.getInstance();
  private String nameActivity = getClass().getSimpleName();
  // Read once when the activity is created. Later searches use these values even if the session
  // changes, although the pay handler reads the session again.
  long accountId = Session.getAccountId();
  long locationId = Session.getLocationId();

  protected View     dummyOverlayViewLeft;
  protected View     dummyOverlayViewRight;
  private ImageButton buttonViewCustomer;
  private ImageButton buttonViewProduct;
  private ImageButton buttonViewProductFavourite;// favourite
  private ImageButton buttonViewProductGrid;
  private ImageButton buttonViewDetail;
  private ImageButton buttonViewTable;
  private ImageButton buttonViewInvoice;
  private ImageButton infoView;
  private Button      buttonPrintOrder;
  private ListView    listViewInvoice;
  private Invoice     invoiceTemp;
  private ImageButton buttonAddNew;

  private DialogViewOrderInfo dialogViewOrder;

  private DialogViewInvoiceInfo dialogViewInvoice;
  private Button                buttonSearch;
  private AutoCompleteTextView  editTextSearch;
  private ImageButton           buttonCalendar;
  private LinearLayout          layoutDateInvoice;

  private View   inflateProductGrid;
  private View   inflateFavourite;
  private View   inflateTables;
  private View   inflateCustomer;
  private View   inflateSearchResult;
  private View   inflateDetailList;
  private View   inflateInvoice;
  private Button buttonPay;
  private Button buttonDelete;

  private CustomOptionsMenu mMenu;

  private TableGridAdapter tableGridAdapter;
  protected EditText       editTextOrderReduction;
  private ImageView        imageViewCustomer;

  private boolean isSearchingProduct  = false;
  private boolean isSearchingCustomer = false;

  // Current header panel: -1 before the first display, 0 for the product grid, 1 for tables, 3 for
  // invoices. The value 2 goes with the customer search in doSearch.
  private int viewHeader   = -1;
  private int viewProduct  = 1;
  private int viewCustomer = 0;

  // Runs the search for whichever panel viewHeader selects. Any exception is recorded through
  // EzTracker and swallowed, so a failed lookup leaves the screen as it was.
  private void doSearch() {
    String searchTerm = StringUtil.convertString(editTextSearch.getText().toString().trim());
    // Selecting the text means the next keystroke replaces the old term instead of adding to it.
    editTextSearch.selectAll();
    try {
      // viewHeader is 3 only after displayInvoiceView, so this branch searches invoices instead of
      // products.
      if (viewHeader == 3) {
        if (Session.getIsAdmin() || AuthProvider.hasAccess("EB010") || SystemParamProvider.instance().SaleViewInvoice) {
          // The session flag makes the VIEW_REPORT journey event fire at most once per session.
          if (!Session.isTrackViewReportDone()) {
            Session.setTrackViewReportDone(true);
            trackJourney("VIEW_REPORT");
          }
          showWalkmeViewReport(1);
          if (Session.isOnline()) {
            loadInvoiceSearchResult(searchTerm, fromDate, toDate);
          } else {
            // When offline, an empty adapter is installed so no stale invoice results stay on
            // screen behind the alert.
            listViewInvoice = (ListView)findViewById(R.id.listViewInvoice);
            invoiceListAdapter = new InvoiceListAdapter(PosRestaurantActivity.this, PosRestaurantActivity.this);
            listViewInvoice.setAdapter(invoiceListAdapter);
            createAlertDialog(R.string.error_internet_connection);
          }
        } else {
          createAlertDialog(R.string.error_authority_can_not_perform);
        }
      } else {
        // Searches in the customer or product detail lists return early. An empty term never takes
        // these branches and falls through to the product-code lookup.
        if (!searchTerm.equals("")) {
          // viewCustomer == 1 is paired with viewHeader 2, and viewProduct == 2 with viewHeader 0.
          // Any other combination uses the general search below.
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
        // A null result, an empty list and several matches all fall back to the mixed search
        // panel. Only an exact single match skips it.
        if (null == foundProductsByProductCode) {
          showResultSearch(searchTerm);
        } else {
          if (foundProductsByProductCode.size() == 1) {
            // A single code match is added to the order at once with the values 1 and 1000. The
            // field is then cleared so the next scan starts empty.
            addProductToOrder(foundProductsByProductCode.get(0), new BigDecimal(1), new BigDecimal(1000));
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

  // Builds a new adapter on every call, so results from an earlier search are never merged in.
  // performSearch is called before the adapter is attached.
  private void loadInvoiceSearchResult(String searchTerm, Calendar fromDate, Calendar toDate) {
    listViewInvoice = (ListView)findViewById(R.id.listViewInvoice);
    invoiceListAdapter = new InvoiceListAdapter(PosRestaurantActivity.this, PosRestaurantActivity.this);
    invoiceListAdapter.performSearch(searchTerm, fromDate, toDate);
    listViewInvoice.setAdapter(invoiceListAdapter);
  }

  // Fills the three result grids with up to 10 customers, 10 products and 10 tables each. Products
  // of type "5" are then dropped, so the product grid can show fewer than 10. The keyboard is
  // hidden before the panel is shown so it does not cover the results.
  private void showResultSearch(String searchTerm) {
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

  // Keeps the input order and leaves out every product whose type equals "5". The list and each
  // product's type must be non-null, because equals is called on them. For example, types [1, 5,
  // 2] give a list of two products.
  private List<Product> filterProductfound(List<Product> foundProducts) {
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
        // Only the first visible panel in this order is tracked. The search runs even when no
        // panel matches.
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
        // Status "10" blocks opening the customer view and shows the confirming_pay message with
        // the order code.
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
        // With no current order the click does nothing. Otherwise the order discount needs access
        // EB009 or the InventorySellReduction parameter.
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
        List<Order> listOrders = FacadeFactory.getMiddleFacade().getListSplitOrder(Session.getAccountId(),
            Session.getLocationId(), order);
        // A null split list is treated as empty, so the order is paid directly. More than one
        // split order opens the split dialog instead.
        if (listOrders == null) {
          listOrders = new ArrayList<Order>();
        }
        if (listOrders.size() > 1) {
          showDialogSplitOrder();
        } else {
          // The tables view is shown only after the pay action returns.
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
    if (order != null) {
      dialogViewOrder = new DialogViewOrderInfo(order, this, this);
      dialogViewOrder.show();
    }
  }

  // Only refreshes a dialog that already exists. It never opens one.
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

  // A ViewStub removes itself from the layout once inflated, so a second call would find no stubs.
  // This must run exactly once, and before any display* method, because those methods use the
  // inflated views.
  private void initializeViews() {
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
    // Tapping either overlay closes the search view.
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
    // doSearch reads this value to route searches to invoices.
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
    // viewHeader is -1 only before the first panel is shown. The first display loads favourites
    // and tables from the root (zero) and marks the header as tables (1). Later displays only
    // redraw the existing table grid.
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

    // This resets the product sub-view to favourites. A viewHeader that is already set is left as
    // it is here, unlike the category view, which sets 0.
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
    // The second argument is true whenever the product grid was not already the active header,
    // including the first display at -1. viewHeader must therefore be set to 0 only after this
    // call.
    loadProductGrid(BigInteger.ZERO, (viewHeader != 0));
    viewHeader = 0;
    buttonViewProduct.setBackgroundResource(R.drawable.bg_left_item_header_menu_active);
    buttonViewTable.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    buttonViewCustomer.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    buttonViewInvoice.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
  }

}
