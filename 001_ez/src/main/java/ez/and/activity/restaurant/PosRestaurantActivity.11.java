package ez.and.activity.restaurant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import ez.and.activity.pos.BasePosActivity;
import ez.and.adapter.restaurant.OrderDetailAdapter;
import ez.and.adapter.restaurant.TableGridAdapter;
import ez.and.core.EzApplication;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.DialogSelectWinServer;
import ez.and.dialog.DialogViewSurcharge;
import ez.and.dialog.restaurant.DialogArrangeTable;
import ez.and.dialog.restaurant.DialogBookTable;
import ez.and.dialog.restaurant.DialogMethodBooking;
import ez.and.pos.R;
import ez.and.store.model.IInvoice;
import ez.and.store.model.Invoice;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Product;
import ez.and.store.model.TableStatus;
import ez.and.store.model.WinServer;
import ez.and.task.SocketConfirmPay;
import ez.and.tracker.EzTracker;
import ez.and.widget.CustomOptionsMenu;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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

	private TableGridAdapter tableGridAdapter;
	private OrderDetailAdapter orderDetailAdapter;
	private Button buttonFromDateInvoice;
	private Button buttonToDateInvoice;
	private EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity = this.getClass().getSimpleName();
	// Account and location ids are captured when the activity is created, so a later session
	// change is not seen by calls that use these fields.
	long accountId = Session.getAccountId();
	long locationId = Session.getLocationId();
	private TextView textviewInventory;
	private BigDecimal availableQuantity;
	private SocketConfirmPay confirmPay;
	private Invoice invoiceTemp;
	private boolean IsUnlocked = false;
	
	@Override
	public void editProductSuccess() {
		loadDetailProduct();
	}
	
	@Override
	protected void showWalkmeNewInvoice(int step) {
		// When the Walkme new-invoice flag is off, every step does nothing.
		if (Session.isWalkmeNewInvoice()) {
			switch (step) {
			case 0:
				// Step 0 also switches to the table view, so the hint points at the table grid.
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
		// The SELL journey is tracked only once, guarded by the persisted session flag.
		if (!Session.isTrackNewInvoiceDone()) {
			Session.setTrackNewInvoiceDone(true);
			trackJourney("SELL");
		}
		//End Journey for Walkme
		if (Session.isWalkmeInvoiceMode() && order != null) {
			order.setAction("Walkme");
		}
		// Step 6 falls into the default branch and hides the overlay. It must run before the
		// Walkme flag is cleared, because showWalkmeNewInvoice does nothing once that flag is
		// false.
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
		// The size is set on the window attributes before show, so the dialog opens at full screen
		// width and height.
		arrangerTables.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		arrangerTables.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
		arrangerTables.show();

	}
	
	@Override
	public void callbackPikerOk(Calendar date, int typeDialog) {
		// Type 1 sets the from date and type 2 sets the to date; any other type is ignored.
		// setTime copies the instant into the existing Calendar, so other holders of fromDate or
		// toDate see the change.
		if (typeDialog == 1) {
			fromDate.setTime(date.getTime());
			buttonFromDateInvoice.setText(dateToString(fromDate));
		} else if (typeDialog == 2) {
			toDate.setTime(date.getTime());
			buttonToDateInvoice.setText(dateToString(toDate));
		}
	}
	
	private String dateToString(Calendar date) {
		// Day and month are padded to two digits and the year has four. A new formatter is created
		// on each call because SimpleDateFormat is not thread-safe.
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
		showProgressDialog("");
		new Thread() {
			@Override
			public void run() {
				try {
					// invoiceTemp is assigned before the message is sent, so whatever handles 0x04
					// finds it already set. On failure invoiceTemp keeps its previous value and
					// 0x05 is sent instead.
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
							// An order that still has detail lines is never deleted here; the user
							// is warned and has to remove the lines first.
							if (orderDetailAdapter.getCount() > 0) {
								createAlertDialog(R.string.warning_remove_item_in_order);
							} else {
								// When isEditPrintOrder returns false, nothing is deleted and no
								// message is shown.
								if (isEditPrintOrder(order)) {
									FacadeFactory.getMiddleFacade().deleteOrder(order, Session.getCurrentUserPrincipal(),
													Session.getCurrentLocation());
									// After the delete, the table grid is reloaded and the order
									// panel is cleared, so the deleted order is no longer
									// displayed.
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
						showBareProgressDialog();
						new Thread() {
							@Override
							public void run() {
								try {
									FacadeFactory.getMainternanceFacade().
											deleteArea(accountId, locationId, areaId);
									// 0x03 is sent only when deleteArea succeeds; an exception is
									// tracked and no message is sent.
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
						if (SystemParamProvider.instance().SellDeleteOrderPassword.equals(passWord)){
							// The detail is read before deleteOrderDetail runs, because afterwards
							// this position points at another line or past the end of the list.
							OrderDetail orderDetail = order.getOrderDetails().get(position);
							deleteOrderDetail(position);
							// This path checks SellDeleteOrderPassword and records
							// updateConfirmAction for the removed detail. The
							// DeletePayingInvoicePassword path sets IsUnlocked instead.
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
						// This uses a different password parameter from
						// createDialogConfirmPassword, and on success it sets IsUnlocked rather
						// than recording a confirm action.
						if (SystemParamProvider.instance().DeletePayingInvoicePassword.equals(passWord)){
							deleteOrderDetail(position);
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
		// The order is saved before the list and views are refreshed, so the views show what was
		// stored.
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
		
		// The surcharge is saved, shown and logged only when isReloadOrderInfo is false. The
		// reload flag is cleared only on that path.
		if (!isReloadOrderInfo()) {
			FacadeFactory.getMiddleFacade().saveSurchargeOrder(order, percentValue, surchargeValue);
			displayOrderInfo();
			// The action log gets oriOrder, the order as it was before the surcharge, alongside
			// the updated order.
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
		if (isSussess) {
			displayOrderActions();
			// The format string takes the computer name first and the address second.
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
		// The facade lookup runs on a worker thread, so the UI thread is not blocked while the
		// server is fetched.
		new Thread(new Runnable() {

			@Override
			public void run() {
				WinServer winServer = FacadeFactory.getMainternanceFacade().
						getWinServer(Session.getAccountId(), Session.getLocationId());
				// Only an enabled server is stored, pinged and given a confirm-pay socket. A null
				// or disabled result leaves the current winserver unchanged.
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
		// The lost-sync icon shows only when offline, when SynchronizeOrderToWinpos is on and when
		// a winserver is set. This method sets isOnline to false but never back to true.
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

			// An empty string means there is nothing to show, and onPostExecute skips it. A failed
			// balance lookup also returns an empty string.
			if (params == null  || params.length == 0 || params[0] ==null ) {
				return strVariableQuantyti;
			}

			try {
				// This local shadows the availableQuantity field, so the field is not updated
				// here.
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
				// The animation starts only after the inventory text has been set, through a
				// second task.
				new addMoveAni(aniMoveAdd, textviewInventory).execute(aniMoveAdd);
			}
			super.onPostExecute(result);
		}
	}

	private class addMoveAni extends AsyncTask<Animation, Void, Animation> {
		private Animation aniMove;
		private TextView textViewInventory;
		public addMoveAni(Animation aniMove, TextView textViewInventory) {
			this.aniMove = aniMove;
			this.textViewInventory = textViewInventory;
		}
		@Override
		protected Animation doInBackground(Animation... params) {
			// With no animation passed in, the one given to the constructor is used.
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
				// position indexes listOrder directly, so the list must be in the same order as
				// the spinner's adapter. A null list leaves the current order as it is.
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
