package ez.and.activity.restaurant;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;
import ez.and.activity.pos.BasePosActivity;
import ez.and.adapter.CustomerDetailAdapter;
import ez.and.adapter.FavouriteGridAdapter;
import ez.and.adapter.FavouriteGridHeaderAdapter;
import ez.and.adapter.ProductDetailAdapter;
import ez.and.adapter.ViewCustomerAdapter;
import ez.and.adapter.restaurant.AreaGridHeaderAdapter;
import ez.and.adapter.restaurant.AreaGridHeaderEditAdapter;
import ez.and.adapter.restaurant.TableGridAdapter;
import ez.and.adapter.restaurant.TableGridEditAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.model.Area;
import ez.and.store.model.Customer;
import ez.and.store.model.Product;
import ez.and.store.model.ReductionPromotion;
import ez.and.tracker.EzTracker;
import ez.and.ui.HorizontalListView;
import ez.and.utils.AccentRemover;
import ez.and.widget.CustomOptionsMenu;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Restaurant point-of-sale screen that switches between table, customer, product, invoice and
 * detail panels inside one activity by toggling visibility; the many callback interfaces let
 * adapters and dialogs report back here.
 */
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

    protected GridView tablesGrid;
    protected ViewPager viewPagerCustomer;

    private ViewCustomerAdapter viewCustomerAdapter;
    private AreaGridHeaderAdapter areaHeaderAdapter;
    private TableGridAdapter tableGridAdapter;
    private HorizontalListView areaGridHeader;
    private CustomerDetailAdapter detailCustomerAdapter;
    private ProductDetailAdapter detailProductAdapter;

    // Read once when the activity object is created; later Session changes are not seen through
    // these fields, while the detail loaders call Session directly each time.
    long accountId = Session.getAccountId();
    long locationId = Session.getLocationId();

    protected View dummyOverlayViewLeft;
    protected View dummyOverlayViewRight;

    private View inflateTables;
    private View inflateCustomer;
    private View inflateFavourite;
    private View inflateProductGrid;
    private View inflateSearchResult;
    private View inflateDetailList;
    private View inflateInvoice;

    private ListView lvDetailCustomer;
    private ListView lvDetailProduct;
    private LinearLayout layoutDateInvoice;
    private LinearLayout headerListCustomer;
    private LinearLayout headerListProduct;

    private ImageButton buttonViewTable;
    private ImageButton buttonViewCustomer;
    private ImageButton buttonViewProduct;
    private ImageButton buttonViewInvoice;
    private ImageButton buttonViewDetail;
    private ImageButton buttonViewProductFavourite;
    private ImageButton buttonViewProductGrid;
    private ImageButton buttonAddNew;
    private ImageButton buttonCalendar;

    private boolean isSearchingProduct = false;
    private boolean isSearchingCustomer = false;
    // Starts at -1 before any header is chosen; 2 marks the customer view, and displayDetailView
    // treats every other value as the product view.
    private int viewHeader = -1;

    private AutoCompleteTextView editTextSearch;

    // Written from the background thread in addQuantityShellNegative.
    private BigDecimal availableQuantity;

    // Shows only the customer panel, closes any search, and marks the customer tab as active.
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

        // The add button is shown only with this access right, and the detail view below also
        // accepts "CD003".
        if(AuthProvider.hasAccess("DB003")) {
            buttonAddNew.setVisibility(View.VISIBLE);
        }

        // The comparison uses the previous viewHeader, so the customer pager is rebuilt only when
        // arriving from another view; viewHeader is set to 2 just after, so this order must stay.
        loadCustomer(viewHeader != 2);
        viewHeader = 2;

        buttonViewProduct.setBackgroundResource(R.drawable.bg_left_item_header_menu);
        buttonViewTable.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
        buttonViewCustomer.setBackgroundResource(R.drawable.bg_mid_item_header_menu_active);
        buttonViewInvoice.setBackgroundResource(R.drawable.bg_mid_item_header_menu);
    }

    // Shows the detail list for whichever header was last active: customers when viewHeader is 2,
    // products otherwise.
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

        // Unlike hideSearchResultView, this leaves the search text in place so the current term
        // survives switching to the detail list.
        hideSearchView();

        if(AuthProvider.hasAccess("CD003") || AuthProvider.hasAccess("DB003")) {
            buttonAddNew.setVisibility(View.VISIBLE);
        }

        if(viewHeader == 2) {
            headerListCustomer.setVisibility(View.VISIBLE);
            headerListProduct.setVisibility(View.GONE);

            lvDetailCustomer.setVisibility(View.VISIBLE);
            lvDetailProduct.setVisibility(View.GONE);

            // A search replaces the customer list with filtered results, so the full list is
            // reloaded only when that flag is set, and the flag is then cleared.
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

            // Same rule as for customers: the full product list is reloaded only after a search
            // replaced it.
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

    // The two overlays cover the side panels while results show; setClickable makes the result
    // panel take taps itself, and bringToFront draws it above its siblings.
    private void displaySearchResultView() {
        inflateSearchResult.setVisibility(View.VISIBLE);
        inflateSearchResult.setClickable(true);
        dummyOverlayViewLeft.setVisibility(View.VISIBLE);
        dummyOverlayViewRight.setVisibility(View.VISIBLE);
        inflateSearchResult.bringToFront();
    }

    private void hideSearchResultView() {
        // Clears the typed term as well as hiding the results, so returning to the customer view
        // starts with an empty search.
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
        // An existing adapter is refreshed through getAdapter; a new one is only built on first
        // use.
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
        // Views are looked up once and reused on later calls.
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
            // After this insert the list always holds at least this synthetic entry, so a zero
            // key, or a key with no matching area, selects it as the default.
            area.setAreaId(new BigInteger("98"));
            area.setAreaName(getString(R.string.all_item));
            areas.add(0, area);

            BigInteger areaId = key;
            if (key.compareTo(BigInteger.ZERO) == 0) {
                if (areas.size() == 0) return;
                areaId = areas.get(0).getAreaId();
            } else {
                // When the key is found its own id is kept as areaId; the looked-up area is only
                // used for this existence check.
                area = FacadeFactory.getMainternanceFacade().getArea(accountId, locationId, key);
                if (area == null) {
                    if (areas.size() == 0) return;
                    areaId = areas.get(0).getAreaId();
                }
            }

            // Editing mode swaps in the edit variants of both adapters; either way the previous
            // adapters are replaced on every call.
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

        // A reload always builds a new adapter; old page views are removed from the pager before
        // the new adapter is attached.
        if (viewCustomerAdapter == null || reload) {
            try {
                viewCustomerAdapter = new ViewCustomerAdapter(getSupportFragmentManager(), null);
                viewPagerCustomer.removeAllViews();
                viewPagerCustomer.requestLayout();
                viewPagerCustomer.setAdapter(viewCustomerAdapter);
                viewCustomerAdapter.notifyDataSetChanged();

                // The indicator is rebound each time because the pager's adapter has just been
                // replaced.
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
        }

        // Names are compared after AccentRemover.removeAccent and without regard to case, so
        // "apple" sorts before "Banana".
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
            customers = FacadeFactory.getMainternanceFacade().getCustomerList(Session.getAccountId(), Session.getLocationId());
            // The sort sits inside the try, so a failed lookup or sort is tracked and the adapter
            // is still built with whatever list was obtained.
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

    // Customers and products load in two independent AsyncTasks; each adapter is attached in
    // onPostExecute on the UI thread, in no fixed order between the two.
    private void loadDetailCustomerAndProduct() {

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

    // Nothing is added while checkingBalance() reports true; addQuantityShellNegative keeps
    // doCheckingBalance set while its background add is running.
    private void addDetailToOrder(Product product, BigDecimal quantity) {
        boolean checkingBalance = checkingBalance();
        if (!checkingBalance) {
            boolean isShellNegative = SystemParamProvider.instance().InventorySellNegative;
            boolean isCheckProductBalance = SystemParamProvider.instance().CheckProductBalance;
            // When checkShellNegative passes, the line is added at once on this thread with a
            // fixed large available quantity; otherwise the store balance is fetched first on a
            // background thread.
            if (FacadeFactory.getMiddleFacade().checkShellNegative(product, isShellNegative, Session.isOnline(), isCheckProductBalance)) {
                addProductToOrder(product, quantity, new BigDecimal(1000000));
            } else {
                addQuantityShellNegative(product, quantity);
            }
        }
    }

    // availableQuantity is handed straight to addProductToInvoice along with the product's tax and
    // promotion values.
    private void addProductToOrder(Product product, BigDecimal quantity, BigDecimal availableQuantity) {
        try {
            // An order with display status "10" is not changed; the user gets an alert naming the
            // order code instead.
            if("10".equals(order.getDispStatus())){
                createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));
            }else {
                BigDecimal taxPercent = GetTaxPercent(product);
                ReductionPromotion reductions = getProductPromotion(false, product.getProductId());
                FacadeFactory.getMiddleFacade().addProductToInvoice(order, product, null, quantity, availableQuantity, taxPercent, reductions.getReductionAmount(), reductions.getReductionPercent(), Session.getCurrentUser(), Session.getCurrentLocation(), false, null);
                // The invoice-level promotion is recalculated after the line is added so it works
                // on the updated order, and the order info is refreshed last.
                setInvoicePromotion(false);
                updateOrderInfo();
            }
        }catch (Exception e){
            EzTracker.getInstance().trackException(e);
        }
    }

    private void addQuantityShellNegative(final Product product, final BigDecimal quantity) {
        // Runs on a plain thread because it queries the product balance; screen updates go through
        // _handler rather than touching views here.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The flag is raised for the whole background run and cleared in finally, so
                    // it is reset even when the balance lookup or the add throws.
                    doCheckingBalance = true;
                    availableQuantity = FacadeFactory.getMiddleFacade().getProductBalance(accountId, locationId, Session.getStoreId(), product.getProductId());
                    BigDecimal taxPercent = GetTaxPercent(product);
                    ReductionPromotion reductions = getProductPromotion(false, product.getProductId());
                    BigInteger newDetailId = FacadeFactory.getMiddleFacade().addProductToInvoice(order, product, null, quantity, availableQuantity, taxPercent, reductions.getReductionAmount(), reductions.getReductionPercent(), Session.getCurrentUser(), Session.getCurrentLocation(), false, null);
                    setInvoicePromotion(false);
                    // A zero detail id means no line was added; the handler gets message 11 for a
                    // new line and 12 otherwise, and updates the screen from there.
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
        }.start();
    }

    @Override
    public void callbackOnSelectArea(BigInteger areaId, Boolean editing) {
        // A zero areaId from the callback falls back to the first area in the list.
        loadTables(areaId, editing);
    }
}
