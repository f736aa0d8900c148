package ez.and.activity.restaurant;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import ez.and.activity.pos.BasePosActivity;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.restaurant.EditNumbOfCustomer;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.model.Customer;
import ez.and.store.model.Product;
import ez.and.tracker.EzTracker;
import ez.and.widget.CustomOptionsMenu;
import java.math.BigDecimal;
import java.util.Calendar;

// <editor-fold defaultstate="collapsed" desc="Declare">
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

	private EzTracker ezTracker = EzTracker.getInstance();
	// Taken from the runtime class, so a subclass reports its own name in tracked events.
	private String nameActivity = getClass().getSimpleName();

	private ListView lvDetailProduct, lvDetailCustomer;
	private LinearLayout layoutDateInvoice;
	private ImageButton buttonViewProduct, buttonViewCustomer,
			buttonViewDetail, buttonAddNew;
	private ImageView imageFlash,imRefresh,imSurcharge, imageViewNote,imageViewSplit;
	private ImageButton buttonViewProductGrid, buttonViewTable,buttonViewInvoice,buttonViewProductFavourite;
	protected EditText editTextNumberCustomer;
	private AutoCompleteTextView editTextSearch;
	private Button buttonKitchen,buttonFromDateInvoice, buttonToDateInvoice;
	private ImageButton buttonCalendar;
	private Button buttonFromdateInvoiceIcon,buttonTodateInvoiceIcon;

	private int viewHeader = -1; // 0- sản phẩm, 1- bàn, 2- khách, 3- hóa đơn
	private int viewProduct = 1; // 0- form sản phẩm, 1- form treo hóa đơn, 2- danh sách đặt
	private int viewCustomer = 0; // 0- form khách hàng, 1- danh sách

	private TextView textviewInventory;
	private Animation animMove;

	// </editor-fold>

	private void checkSetupStore() {
		// The add button stays visible if the user holds either permission code; it is hidden only
		// when both are missing.
		if(!AuthProvider.hasAccess("CD003") && !AuthProvider.hasAccess("DB003")) {
			buttonAddNew.setVisibility(View.GONE);
		}
	}

	// Must run after the header views are bound, since every handler here attaches a listener to a
	// view field.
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
		// Both range ends start at the current moment so searches and date buttons have a value
		// before any picker is used.
		fromDate = Calendar.getInstance();
		toDate = Calendar.getInstance();
	}

	// Must run after the order panel views are bound, for the same reason as the header events.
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
	            viewHeader = 0;
				// Restores whichever product sub-view was chosen last, which viewProduct records,
				// rather than always the grid.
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
	            viewHeader = 2;
				// The customer header always reopens the form view, even if the list was showing
				// before.
				viewCustomer = 0;
				displayCustomerView();
			}
		});
	}

	private void onHeaderInvoiceClick() {
		buttonViewInvoice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The invoice list needs a connection; offline, search results are hidden and an
				// alert shown instead of opening the view.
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
				// Any header other than 0, including the initial -1 before a header is chosen,
				// switches the customer side to its list view.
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
	            // As with the detail list, every header other than 0 opens the customer dialog,
	            // including table, invoice and the unset -1.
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
				// Each press flips the date range panel between shown and gone.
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
				doSearch();
			}
		});
	}

	private void onClickImageFlash() {
		imageFlash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ezTracker.trackEvent("onClickImageFlash", nameActivity, "S\u01b0\u0309a");
				mSlideMenu.open(true, true);
			}
		});
	}

	@Override
	protected void displayLastProductView() {
		// Values other than 0 and 1 fall through to the booking detail view, so 2 and anything
		// unexpected land there.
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
				// Each tap adds a quantity of one, so tapping the same product three times adds
				// three units through addProductOrderDetail.
				BigDecimal qty = BigDecimal.valueOf(1);
				addProductOrderDetail(order, product, qty);
			}
		});

		lvDetailProduct.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {

				Product p = ((Product) parent.getItemAtPosition(position));

				// Inventory lookup runs only when the store enables inventory balance; returning
				// true consumes the long press so the item click does not also add the product.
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
					// Without an open order the selected customer is ignored; with one, the order
					// is saved before the customer and product views are redrawn.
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
					
					// Any editor action, including hardware key events where event is non-null,
					// starts a search; returning false leaves the keyboard's default action in
					// place.
					doSearch();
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
						// Reload of the order is switched off in the session before the split
						// starts.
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

	// Only split printing with WinPos delivery turned off uses the local split path; either turned
	// off setting keeps the normal kitchen print.
	private void actionPrintKitchen() {
		if (!SystemParamProvider.instance().PrintSplitKitchen) {
			accessKitchenNormal();
		} else {
			if (SystemParamProvider.instance().PrintSplitKitchenViaWinPos) {
				accessKitchenNormal();
			} else {
				accessSplitKitchen();
			}
		}
		// The button label is refreshed with the print count after either path, whether or not
		// anything was sent.
		buttonKitchen.setText(GetNumOfPrintKitchen());
	}

}
