package ez.and.activity.restaurant;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import ez.and.activity.OptionsEditActivity;
import ez.and.activity.pos.BasePosActivity;
import ez.and.adapter.ProductGridAdapter;
import ez.and.adapter.ProductGridCategoryAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.restaurant.DialogMethodSplit;
import ez.and.dialog.restaurant.DialogSplitOrder;
import ez.and.dialog.restaurant.DialogSplitOrderSamePart;
import ez.and.dialog.restaurant.DialogWarningErrorConnectWinserver;
import ez.and.pos.R;
import ez.and.print.PrintInvoiceJob;
import ez.and.print.restaurant.PrintRestaurantInvoiceJob;
import ez.and.security.AuthProvider;
import ez.and.store.model.Customer;
import ez.and.store.model.ItemMenu;
import ez.and.store.model.Order;
import ez.and.store.model.Printer;
import ez.and.store.model.Product;
import ez.and.store.model.TableStatus;
import ez.and.tracker.EzTracker;
import ez.and.ui.HorizontalListView;
import ez.and.utils.FormatUtil;
import ez.and.widget.CustomOptionsMenu;
import ez.and.widget.CustomOptionsMenuItem;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Restaurant point-of-sale activity: orders, tables, products, customers, splitting, printing and the options menu.
public class PosRestaurantActivity extends BasePosActivity implements
		ez.and.adapter.Callback.AddDetailCallback,
		ez.and.adapter.Callback.SelectAreaCallback,
		ez.and.adapter.Callback.SelectTableCallback,
		ez.and.adapter.Callback.ClickDetailCallback,
		DialogCallback.PayByCashCallback,
		DialogCallback.EditOrderDetailCallback,
		ez.and.adapter.Callback.SelectCustomerCallback,
		ez.and.adapter.Callback.EditAreaCallback,
		ez.and.adapter.Callback.PayMethodCallback,
		ez.and.adapter.Callback.FinishSessionCallback,
		ez.and.adapter.Callback.PrintSessionCallback,
		ez.and.adapter.Callback.PrintServerCallback,
		ez.and.adapter.Callback.SelectTableDialogCallback,
		ez.and.adapter.Callback.ArrangerTableCallback,
		ez.and.adapter.Callback.BookTableDialogCallback,
		ez.and.adapter.Callback.ArrangeTableSelectTableCallback,
		ez.and.adapter.Callback.PrintTCPCallback,
		ez.and.adapter.Callback.UnlockToEditCallback,
		ez.and.adapter.Callback.ProductGridCallback, CustomOptionsMenu.OnMenuItemSelectedListener,
		ez.and.adapter.Callback.ZoomImageCallback,ez.and.adapter.Callback.DialogSplitOrderCallback,
		DialogCallback.EditNumbGuestCallback,ez.and.adapter.Callback.SplitSamePartCallback, Animation.AnimationListener,
		DialogCallback.MethodBookCallback,DialogCallback.PickerCalendarCallback,
		DialogCallback.ViewOrderCallback,DialogCallback.ViewInvoiceCallback,
		ez.and.adapter.Callback.SurchargeCallback,ez.and.adapter.Callback.DialogSelectWinServerCallback,
		ez.and.adapter.Callback.ConfirmPayCallback,ez.and.adapter.Callback.ConfirmPayErrorCallback,
		DialogCallback.EditOrderNoteCallback
{
	

	private Button buttonPrintOrder,buttonPay;
	private DialogSplitOrder dialogSplitOrder;
	private DialogSplitOrderSamePart dialogSplitOrderSamePart;
	private Date dateStartClick;
	private Date dateFinishClick;
	// Holds the table from the first tap of a possible double tap, and is ZERO until the first
	// tap.
	private BigInteger tableIdSelected = BigInteger.ZERO;
	// Only ever 0 or 1 and counts taps within the current pair.
	private int numberClick;
	private Order orderSplitSamePart;
	private ImageView imSurcharge;
	
	private ProductGridCategoryAdapter productCategoryAdapter;
	private ProductGridAdapter productGridAdapter;
	protected ViewPager viewPagerProductGrid;
	private HorizontalListView  listViewProductGridCategory;
	private ImageButton buttonViewProductGrid;
	private ImageButton buttonViewProductFavourite;
	private CustomOptionsMenu mMenu;
	private Animation animMove;
	private TextView textviewInventory;
	
	public Configuration config;
	private EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity=getClass().getSimpleName();
	private List<Printer> listPrinter=new ArrayList<Printer>();
	private int viewHeader = -1;
	private int viewProduct = 1;
	
	PrintInvoiceJob printOrderJob;

	private void createDialogPrintOrderOffline() {
		if (order != null) {
			String message = String.format(getResources().getString(R.string.confirm_print_order_offine), order.getOrderCode(),order.getTableName(),order.getAreaName(),FormatUtil.formatCurrencyForDisplay(order.getAmount()));
			// The YES label sits on the negative button and carries the print action, while the NO
			// label on the positive button only dismisses. Swapping the listeners would swap what
			// each label does.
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
	
	// The status written here depends on order.isPrintOrder(), not on the isPrintOrder argument,
	// which is only handed to the dialog. The status is persisted before the dialog appears.
	private void createDialogConfirmPayError(boolean isPrintOrder){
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
		if(order.getCustomerId().equals(Session.getDefaultCustomerId())){
			return true;
		}
		return false;
	}
	
	// Nothing happens when checkingBalance() returns true. An order with status "10" gets the
	// confirming_pay alert instead of the delete prompt.
	private void accessDeleteClick() {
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
		// Views are looked up lazily on first use, so this method can run before any other setup
		// touches them.
		if (viewPagerProductGrid == null) {
			viewPagerProductGrid = (ViewPager) findViewById(R.id.viewPagerProductGrid);
			viewPagerProductGrid.setClickable(true);
		}

		if (listViewProductGridCategory == null) {
			listViewProductGridCategory = (HorizontalListView) findViewById(R.id.listViewProductCategory);
			listViewProductGridCategory.setClickable(true);
			
		}
		// Adapters are rebuilt whenever a category id is given or reload is set. With a null id
		// and no reload, the existing adapters stay.
		if (productCategoryAdapter == null || productCategoryId != null || reload) {
			productCategoryAdapter = new ProductGridCategoryAdapter(this,this,productCategoryId);
			listViewProductGridCategory.setAdapter(productCategoryAdapter);
		}

		if (productGridAdapter == null || productCategoryId != null || reload) {
			productGridAdapter = new ProductGridAdapter(getSupportFragmentManager(),this,
					productCategoryId);
			// Old pages are cleared before the new adapter is set, and the indicator is re-bound
			// so its circles follow the new page count.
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
	// The print button is hidden when the user lacks QLCH access and PrintPayingInvoice is off.
	// Otherwise it is shown, except when orders sync to Winpos and PrintOrderOnOrderDevice is off.
	private void setVisibilityButtonPrint(){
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
		// The pay button is hidden only when Winpos sync is on and PayOnOrderDevice is off.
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
		// The hardware menu key is consumed here to toggle the custom menu, so the base class
		// never sees it.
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
		if (SystemParamProvider.instance().StartSession) {
			items.add(new CustomOptionsMenuItem(R.id.menu_finish_session, getText(R.string.finish_session).toString()));
		}
		items.add(new CustomOptionsMenuItem(R.id.menu_item_gestion_store, getText(R.string.gestion_store).toString()));
		items.add(new CustomOptionsMenuItem(R.id.menu_item_exit, getText(R.string.exit).toString()));
		// Items are replaced only while the menu is hidden. Failures are tracked rather than
		// thrown.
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
		case R.id.menu_finish_session:
			// StartSession is checked again here because the menu list may have been built before
			// the setting changed.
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
			// With two or more split orders already present, the split dialog opens directly.
			// Otherwise the user first picks a split method.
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
				// After the dialog closes, the first split order becomes the current order. If the
				// list is empty or null, the current order is left unchanged.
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
	// Double-tap detector for tables. A first tap records the time and table and sets numberClick
	// to 1. A second tap on the same table within 3000 ms opens the last product view. For
	// example, taps at 0 ms and 2500 ms open it, while a second tap at 3000 ms only resets the
	// counter. A second tap on another table inside the window resets the counter and remembers
	// the new table, so the next tap starts a fresh pair.
	private void checkDoubleTableSelected(TableStatus tableStatus) {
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
	// Returns 1 only when an order is open and the user has QLCH access, and 0 otherwise.
	private int isEditOrdered() {
		if (order != null && AuthProvider.hasAccessQLCH()) {
			return 1;
		}
		return 0;
	}
	@Override
	public void paymentSplitOrderCallback(Order order) {
		// The chosen split replaces the current order before payment, so the pay action works on
		// that split.
		this.order = order;
		actionClickButtonPay();
		displayTableView();
	}

	@Override
	public void cancelSplitOrderOk(Order order) {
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
		// Both orders are stored before accessPrintClick runs.
		this.orderSplitSamePart = orderSplited;
		accessPrintClick(0);
	}

	@Override
	public void callbackPrintAll(Order order, Order orderSplited, int numOrder) {
		this.order = order;
		this.orderSplitSamePart = orderSplited;
		accessPrintClick(numOrder);
	}

	@Override
	public void callbackPay(Order orderPay) {
		// The dialog is closed and the paid order displayed before the pay action starts.
		dialogSplitOrderSamePart.dismiss();
		this.order = orderPay;
		displayOrder(order, true);
		actionClickButtonPay();
		displayTableView();
	}
	@Override
	public void callbackAddInventory(Product p) {
		super.callbackAddInventory(p);
		// The inventory balance is fetched in the background only when InventoryProductBalance is
		// on.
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
			// The printer group depends on SeparatePrintInvoiceOrder: group 4 when it is on, group
			// 1 otherwise.
			if(!SystemParamProvider.instance().SeparatePrintInvoiceOrder){
				listPrinter=FacadeFactory.getMiddleFacade().getPrintersDefault(1);
			}else {
				listPrinter=FacadeFactory.getMiddleFacade().getPrintersDefault(4);
			}
			if(listPrinter == null || listPrinter.size()==0){
				createAlertDialog(R.string.printer_not_set_up);
				return;
			}else{
				List<Order> listOrders= FacadeFactory.getMiddleFacade().getListSplitOrder(
						Session.getAccountId(), Session.getLocationId(), order);
				// Refuse to print while any split order is still confirming payment
				for (Order childOrder : listOrders) {
					if ("10".equals(childOrder.getDispStatus())) {
						createAlertDialog(String.format(getResources().getString(R.string.confirming_pay),order.getOrderCode()));
						return;
					}
				}
				// Every default printer is used. Types 1 and 2 print all split orders in one job.
				// Type 3 sends each split separately over TCP, and because the try wraps the whole
				// loop, one failure stops the remaining splits for that printer only.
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
		// Splitting into equal parts needs at least two guests.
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
			// The size is set only when smallestScreenWidthDp is at least 1080. For example, 1200
			// gives a width of 960 and the full device height.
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
		// List order is display order, and the ids are not sequential. The Winserver sync and
		// finish-session entries appear only when their settings are on.
		listMenuHeader= new ArrayList<ItemMenu>();
		listMenuHeader.add(new ItemMenu(16, getString( R.string.orders_not_synchronized)));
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
		// The open order is updated only if it belongs to the edited customer. It is saved before
		// being redisplayed.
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
		// Both values are reset to 0 before displayProductCategory runs; they start at -1 and 1.
		viewHeader = 0;
		viewProduct = 0;
		displayProductCategory();
		// reload is true, so the grid is rebuilt even for a null category id.
		loadProductGrid(productCategoryId, true);
		loadDetailProduct();
	}
}
