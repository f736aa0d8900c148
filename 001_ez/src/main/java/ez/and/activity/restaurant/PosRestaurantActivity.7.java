package ez.and.activity.restaurant;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.widget.TextView;
import ez.and.activity.pos.BasePosActivity;
import ez.and.adapter.restaurant.AreaGridHeaderAdapter;
import ez.and.adapter.restaurant.TableGridAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.LoyaltyProvider;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.restaurant.EditAreaDialog;
import ez.and.dialog.restaurant.EditTableDialog;
import ez.and.dialog.restaurant.PayByCashDialog;
import ez.and.pos.R;
import ez.and.store.model.ConfirmedOrderDetail;
import ez.and.store.model.Consts;
import ez.and.store.model.Invoice;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.PrintingPoint;
import ez.and.tracker.EzTracker;
import ez.and.widget.CustomOptionsMenu;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Screen for table-service sales. Orders are picked from table and area grids and then paid by
 * cash, prepaid card, bank card or debit. The payMethod codes 1, 2, 3 and 4 are shared by
 * callbackChooseMethod and callbackPayDone.
 */
public class PosRestaurantActivity extends BasePosActivity
		implements ez.and.adapter.Callback.AddDetailCallback, ez.and.adapter.Callback.SelectAreaCallback,
		ez.and.adapter.Callback.SelectTableCallback, ez.and.adapter.Callback.ClickDetailCallback,
		DialogCallback.PayByCashCallback, DialogCallback.EditOrderDetailCallback,
		ez.and.adapter.Callback.SelectCustomerCallback, ez.and.adapter.Callback.EditAreaCallback,
		ez.and.adapter.Callback.PayMethodCallback, ez.and.adapter.Callback.FinishSessionCallback,
		ez.and.adapter.Callback.PrintSessionCallback, ez.and.adapter.Callback.PrintServerCallback,
		ez.and.adapter.Callback.SelectTableDialogCallback, ez.and.adapter.Callback.ArrangerTableCallback,
		ez.and.adapter.Callback.BookTableDialogCallback, ez.and.adapter.Callback.ArrangeTableSelectTableCallback,
		ez.and.adapter.Callback.PrintTCPCallback, ez.and.adapter.Callback.UnlockToEditCallback,
		ez.and.adapter.Callback.ProductGridCallback, CustomOptionsMenu.OnMenuItemSelectedListener,
		ez.and.adapter.Callback.ZoomImageCallback, ez.and.adapter.Callback.DialogSplitOrderCallback,
		DialogCallback.EditNumbGuestCallback, ez.and.adapter.Callback.SplitSamePartCallback,
		Animation.AnimationListener, DialogCallback.MethodBookCallback, DialogCallback.PickerCalendarCallback,
		DialogCallback.ViewOrderCallback, DialogCallback.ViewInvoiceCallback,
		ez.and.adapter.Callback.SurchargeCallback, ez.and.adapter.Callback.DialogSelectWinServerCallback,
		ez.and.adapter.Callback.ConfirmPayCallback, ez.and.adapter.Callback.ConfirmPayErrorCallback,
		DialogCallback.EditOrderNoteCallback {

	// Read from Session once, when the activity is created. A later change of account or location
	// in Session does not reach these fields.
	long accountId = Session.getAccountId();
	long locationId = Session.getLocationId();
	private PayByCashDialog payDialog;
	// This is set from order.clone() when payment starts. Payment calls use this copy, not order,
	// so edits made while the dialog is open are not paid.
	private Order orderPaying;
	private TableGridAdapter tableGridAdapter;
	private AreaGridHeaderAdapter areaHeaderAdapter;
	protected TextView textViewTotalDiscount;
	private boolean IsUnlocked = false;
	private BigDecimal availableQuantity;

	// The detail is removed by its position in the order's list, so position must match the
	// current list.
	private void deleteOrderDetail(int position) {
		// An order waiting for payment confirmation cannot be changed
		if ("10".equals(order.getDispStatus())) {
			createAlertDialog(String.format(getResources().getString(R.string.confirming_pay),
					order.getOrderCode()));
		} else {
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

	// This returns before paying when isReloadOrderInfo() is true. A payMethod other than 1, 2 or
	// 4 leaves invoice null, but the action log, the table reload and the reset still run.
	@Override
	public void callbackPayDone(BigDecimal cashAmount, PrintingPoint printPoint, BigDecimal pointAmount, BigDecimal changeAmount, Boolean isPrinting, int payMethod) {
		try {
			if (isReloadOrderInfo()) {
				return;
			}
			walkmeNewInvoiceDone();
			Invoice invoice = null;
			if (order != null) {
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

				// The bill action is logged even when no invoice came back.
				finishPayment(orderPaying);
				tableGridAdapter.loadItems();
				tableGridAdapter.notifyDataSetChanged();
				displayOrder(null, true);

				// Printing needs both the flag and an invoice.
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

	// Debit payment does not open a dialog. With printing on, a loyalty customer who is online
	// gets callGetPoint instead of a print here, and displayOrder is not called on that branch.
	private void payMethodDebit(boolean doPrint) {
		try {
			boolean isLoyalty = true;
			orderPaying = (Order) order.clone();

			invoiceDebit = FacadeFactory.getMiddleFacade()
					.payOrderDebit(orderPaying, Session.getUserId(),
							String.valueOf(Session.getPosID()),
							Session.getUserName(), Session.getUserFullname(),
							Session.getStoreId(),
							Session.getPos().getTokenCode());

			tableGridAdapter.loadItems();
			tableGridAdapter.notifyDataSetChanged();
			// Loyalty applies only if the customer's category is in a program and the customer is
			// not the default customer.
			if (doPrint) {
				// Support Loyalty Program
				if (!LoyaltyProvider.instance()
						.isLoyaltyProgram(orderPaying.getCustomerCategoryId())
						|| orderPaying.getCustomerId().equals(
								Session.getDefaultCustomerId())) {
					isLoyalty = false;
				}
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

	// A null order logs nothing. The amount is logged as its plain toString() text.
	private void finishPayment(Order order) {
		if (order != null) {
			FacadeFactory.getMiddleFacade().insertActionLog(order,
					null, Consts.ACTION_LOG_TYPE_BILL, "",
					Session.getCurrentUserPrincipal(),
					Session.getCurrentLocation(), "0",
					order.getAmount().toString());
		}
	}

	// Raising a quantity, or any edit that is not a decrease, is applied directly. A decrease goes
	// through the permission rules below. When isEditOrdered() gives 0, statuses other than 4, 12,
	// 5 and 13 change nothing.
	@Override
	public void callbackEditDetailOk(final OrderDetail orderDetail,
			final BigDecimal quantity, final BigDecimal reduction,
			final BigDecimal productAmount, final String Description,
			final boolean isDescQuantity, final boolean isPercent,
			final OrderDetail oriOrderDetail) {
		if (isReloadOrderInfo()) {
			return;
		}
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
					// The after-kitchen rules apply only when a confirmed record exists, the
					// config is non-empty, and the new quantity is below the confirmed one. For
					// example, if 3 are confirmed, reducing to 2 uses this branch, while reducing
					// 5 to 4 does not.
					if (result != null
							&& SystemParamProvider.instance().SellDeleteOrderAfterKitchenConfig
									.length() > 0
							&& quantity.compareTo(result.getQuantity()) < 0) {
						if (SystemParamProvider.instance().SellDeleteOrderAfterKitchen) {
							if (SystemParamProvider.instance().SellDeleteOrderRequirePassword) {
								boolean confirmAction = false;
								// Null, an empty string and the text "null" all count as not
								// confirmed. Any other text is parsed with Boolean.valueOf, so
								// only "true" (in any case) counts as confirmed.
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
								// 0 denies the edit, 1 applies it, and 2 asks for a password. Any
								// other value does nothing.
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
								// Once unlocked, further edits of a printed order skip the
								// password.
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
		// Reached on every path except the two early returns.
		Session.setIsReloadOrder(false);

	}

	// doCheckingBalance stays true from here until onPostExecute finishes, including on failure.
	private void updateOrderDetail(final OrderDetail orderDetail,
			final BigDecimal quantity, final BigDecimal reduction,
			final BigDecimal productAmount, final String description,
			final boolean isDescQuantity, final boolean isPercent,
			final OrderDetail oriOrderDetail) {
		doCheckingBalance = true;
		new AsyncTask<Void, Void, BigDecimal>() {

			@Override
			protected BigDecimal doInBackground(Void... params) {
				// If the stock lookup throws, null is passed on. compareTo then throws inside
				// onPostExecute, and the edit is only tracked.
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
				try {
					// The reduction and price updates run before the stock check. They are not
					// undone when the quantity is rejected, but saveOrder runs only when it is
					// accepted.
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

					// Accepted when stock is at least the requested quantity. For example, 5 in
					// stock accepts 5 and rejects 6.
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
		if (FacadeFactory.getMiddleFacade().checkShellNegative(invoiceDetail,
				isShellNegative, isOnline, isCheckProductBalance)) {
			// With this value, a requested quantity above 1,000,000 is still rejected. For
			// example, 1,000,001 fails.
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
		_handler.sendEmptyMessage(2);
	}

	@Override
	protected void handlerSendFavouriteEditItemSuccess() {
		_handler.sendEmptyMessage(20);
	}

	private void refreshData() {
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
						showBareProgressDialog();
						// Deletion runs off the UI thread. Message 300 is sent only on success,
						// and nothing is sent if it throws.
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
		// The busy check runs on the calling thread. An area with an order cannot be deleted.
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
		loadTables(BigInteger.ZERO, true);
	}

	@Override
	public void callbackEditTableSuccess() {
		reloadArea();
	}

	private void reloadArea() {
		if (areaHeaderAdapter != null) {
			areaHeaderAdapter.reload();
		}

		if (tableGridAdapter != null) {
			tableGridAdapter.reload(BigInteger.ZERO);
		}		
	}

	
	@Override
	public void callbackChooseMethod(int typeMethod, int modePay) {
		switch (typeMethod) {
		case 1:
			payMethodByCash();
			break;
		case 2:
			payMethodPrepaitCard();
			break;
		case 3:
			// Debit with invoice printing turned on requires a configured printer. With printing
			// off, debit proceeds without one. Unknown typeMethod values are ignored.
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
			// A negative total cannot be paid. If the order-level reduction equals productAmount
			// minus amount, the order discount caused it. For example, 100 − (−10) = 110 matches a
			// reduction of 110, giving error_payment_discout. Otherwise item discounts are blamed.
			if (order.getAmount().compareTo(BigDecimal.ZERO) < 0) {
				if (order.getReductionAmount().compareTo(
						order.getProductAmount().subtract(order.getAmount())) == 0) {
					createAlertDialog(R.string.error_payment_discout);
				} else {
					createAlertDialog(R.string.error_discount_item);
				}
				return;
			}
			// An order with no details is not paid.
			if (order.getOrderDetails().size() == 0) {
				createAlertDialog(R.string.no_product_or_service_selected);
				return;
			}
			try {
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
			// Here order is cloned with no null, negative-total or empty-detail check. Any
			// exception is only printed.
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
}
