/*
 * Full-screen dialog for splitting one restaurant order into several split orders, moving lines
 * between them, merging a split back, and paying, printing or cancelling. The constructor sets the
 * order's original code to its own code if unset and saves it, then resolves currentOrder to the
 * split whose code equals its original code. If only one order exists, it creates numOfCustomer −
 * 1 more splits. The adapter reports events through the callback methods:
 * callbackSelectOrderDetail stores a one-unit copy of the chosen line, callbackOK changes its
 * quantity, and callbackMotoveOrder moves it into the destination order. Each change rebuilds the
 * list from the facade in reloadScreen.
 */
package ez.and.dialog.restaurant;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import ez.and.adapter.Callback;
import ez.and.adapter.restaurant.OrderDetailSplitOrderAdapter;
import ez.and.adapter.restaurant.SplitOrderAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.tracker.EzTracker;
import ez.and.ui.HorizontalListView;
import ez.and.widget.CloneObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * Tach mon.
 */
public class DialogSplitOrder extends BaseDialogSplitOrder implements Callback.SplitOrderCallback, Callback.SelectNumberOrderDetail
{
	/**
	 * Receives the print, pay and cancel requests this dialog passes on to its host.
	 */
	private Callback.DialogSplitOrderCallback callback;
	private Button buttonPrintAll;
	private Button buttonCancelSplitOrder;
	private ImageButton buttonAddSplitOrder;
	private HorizontalListView listViewSplitOrder;
	private ImageView buttonClose;
	private Context context;
	/**
	 * Pending line to move, or null when nothing is picked; reloadScreen hands it to the adapter.
	 */
	private OrderDetail orderDetail = null;
	/**
	 * Full quantity of the picked line, and the upper limit that callbackOK accepts.
	 */
	private BigDecimal selectedQuantity = null;
	/**
	 * Order the pending line was picked from, used as the move source.
	 */
	private Order sourceOrder;
	private Order currentOrder;
	private int numOfCustomer;
	
	List<Order> listOrders;
	List<Order> listOrdersToShow;
	
	/**
	 * Static, so it is shared by every instance: initViewDialog resets it to false and
	 * paymentSplitOrderCallback sets it to true just before passing a split to the host for
	 * payment.
	 */
	public static boolean isPaying = false;

	public DialogSplitOrder(Context context, Order order, Callback.DialogSplitOrderCallback callback)
	{
		super(context);
		this.currentOrder = order;
		this.callback = callback;
		this.context = context;

		// Android requires window features to be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_split_order);

		// Fill the whole screen
		getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		getWindow().getAttributes().height = LayoutParams.MATCH_PARENT;
		
		// reset the selected position
		OrderDetailSplitOrderAdapter._postion = -1;
		// These adapter fields are static and outlive a dialog, so they are cleared here to drop
		// any selection left by an earlier dialog.
		OrderDetailSplitOrderAdapter.orderCode = "";
		
		// An order that was never split gets its own code as its original code and is saved, so
		// the next step, which looks for the order whose code equals its original code, can find
		// it.
		if (currentOrder.getOriginalOrderCode() == null || "".equals(currentOrder.getOriginalOrderCode())) {
			currentOrder.setOriginalOrderCode(currentOrder.getOrderCode());
			FacadeFactory.getMiddleFacade().saveOrder(currentOrder);
		}
		// After this call currentOrder may be a different object, the one taken from the facade's
		// split list.
		setCurrentOrder();

		initializeControl();
		// hideButtonPrint and registEvents use the views, so initializeControl must run before
		// them.
		hideButtonPrint();
		registEvents();
		
		// initialize to blank screen
		initViewDialog();
		
		numOfCustomer = currentOrder.getNumOfGuest();
		listOrders = FacadeFactory.getMiddleFacade().getListSplitOrder(Session.getAccountId(),Session.getLocationId(), currentOrder);
		// Extra splits are made only while the order has no splits (list size 1). For example, 4
		// guests adds 3 splits, giving 4 orders in total; with 0 or 1 guests the loop does not
		// run.
		if(listOrders != null && listOrders.size() == 1){
			for(int i=0 ;i<numOfCustomer -1 ;i++)
				this.saveOrderCreated(currentOrder);
		}
		reloadScreen();
	}
	
	/**
	 * initialize to blank screen
	 */
	public void initViewDialog()
	{
		DialogSplitOrder.isPaying= false;
		reloadScreen();
	}

	/**
	 * Print-all is hidden for non-admins unless PrintPayingInvoice is set. With
	 * SynchronizeOrderToWinpos it is shown only when PrintOrderOnOrderDevice is set and
	 * ConfirmOrderBeforePay is not. Otherwise it is shown.
	 */
	public void hideButtonPrint()
	{
		if (!Session.getIsAdmin() && !SystemParamProvider.instance().PrintPayingInvoice)
		{
			buttonPrintAll.setVisibility(View.GONE);
		}
		else
		{
			if (SystemParamProvider.instance().SynchronizeOrderToWinpos)
			{
				if (SystemParamProvider.instance().PrintOrderOnOrderDevice && !SystemParamProvider.instance().ConfirmOrderBeforePay)
				{
					buttonPrintAll.setVisibility(View.VISIBLE);
				}
				else
				{
					buttonPrintAll.setVisibility(View.GONE);
				}
			}
			else
			{
				buttonPrintAll.setVisibility(View.VISIBLE);
			}
		}
	}

	private void registEvents()
	{
		onclickButtonAddNewSplitOrder();
		onclickButtonPay();
		onclickButtonPrintAll();
		onclickButtonCancel();
	}

	private void onclickButtonCancel()
	{
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void onclickButtonPrintAll()
	{
		buttonPrintAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogSplitOrder.this.callback.printAllOrderCallback(currentOrder);
			}
		});
	}

	/**
	 * Binds the view found by R.id.buttonPay, held as buttonCancelSplitOrder, to cancelSplitOrder.
	 */
	private void onclickButtonPay()
	{
		buttonCancelSplitOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					DialogSplitOrder.this.cancelSplitOrder();
			}
		});
	}

	private void onclickButtonAddNewSplitOrder()
	{
		buttonAddSplitOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// saveOrderCreated, from the base class, adds one split based on currentOrder; the
				// reload then shows it.
				DialogSplitOrder.this.saveOrderCreated(currentOrder);
				DialogSplitOrder.this.reloadScreen();
			}

		});
	}

	/**
	 * If several orders in the list match, the last one wins; if none match, or the list is null,
	 * currentOrder stays as it was.
	 */
	private void setCurrentOrder(){
		listOrders = FacadeFactory.getMiddleFacade().getListSplitOrder(Session.getAccountId(),Session.getLocationId(), currentOrder);
		if(listOrders!=null){
			for (Order order : listOrders){
				if(order.getOrderCode().equals(order.getOriginalOrderCode())){
					currentOrder = order;
				}
			}
		}
	}
	private void initializeControl()
	{
		buttonAddSplitOrder = (ImageButton) findViewById(R.id.addSplitOrder);
		listViewSplitOrder = (HorizontalListView) findViewById(R.id.listViewSplitOrder);
		buttonCancelSplitOrder = (Button) findViewById(R.id.buttonPay);
		buttonPrintAll = (Button) findViewById(R.id.buttonPrintAll);
		buttonClose = (ImageView) findViewById(R.id.buttonClose);

	}

	/**
	 * A new adapter is built on every reload with the pending orderDetail, sourceOrder and
	 * currentOrder, so the list shows the current selection state.
	 */
	private void reloadScreen()
	{
		listOrdersToShow = FacadeFactory.getMiddleFacade().getListSplitOrderToShow(Session.getAccountId(),Session.getLocationId(), currentOrder);
		SplitOrderAdapter splitOrderAdapter = new SplitOrderAdapter(context, listOrdersToShow, this, orderDetail, sourceOrder, currentOrder);
		listViewSplitOrder.setAdapter(splitOrderAdapter);
		splitOrderAdapter.notifyDataSetChanged();
	}

	/**
	 * Deleting a split merges it into currentOrder. The root order is refused, and so is an order
	 * whose display status is "10", which gets the confirming_pay message instead.
	 */
	@Override
	public void callbackDeleteAnOrder(Order order)
	{
		if(order.getOrderCode().equals(order.getOriginalOrderCode()))
		{
			createAlertDialog(R.string.error_delete_current_order);
			return;
		}		
		
		if ("10".equals(order.getDispStatus()))
		{
			createAlertDialog(String.format(context.getResources().getString(R.string.confirming_pay), order.getOrderCode()));
			return;
		}
		
		// Merge 1 order to current order
		FacadeFactory.getMiddleFacade().mergeOrder(order, currentOrder, Session.getCurrentUserPrincipal(), Session.getCurrentLocation());
		FacadeFactory.getMiddleFacade().mergeAndDeletePrintOrder(order, currentOrder);
		
		reloadScreen();
	}

	private void cancelSplitOrder()
	{
		// The dialog is not dismissed here; the host is told through cancelSplitOrderOk after the
		// facade call.
		FacadeFactory.getMiddleFacade().cancelSplitOrder(Session.getAccountId(), Session.getLocationId(), currentOrder, Session.getCurrentUserPrincipal(), Session.getCurrentLocation());
		this.callback.cancelSplitOrderOk(currentOrder);

	}

	@Override
	public void callbackSelectOrderDetail(OrderDetail _orderDetail, Order order)
	{
		orderDetail = CloneObject.coppyOrderDetail(_orderDetail);
		orderDetail.setOrderId(order.getOrderId());
		sourceOrder = order;
		// Lines under one unit, such as 0.5, are rejected. A line of 3 keeps selectedQuantity at 3
		// and starts the pending copy at 1, which callbackOK may later raise to as much as 3.
		if (BigDecimal.ONE.compareTo(orderDetail.getQuantity()) > 0)
		{
			this.createAlertDialog(R.string.error_over_quantity);
		}
		else
		{
			selectedQuantity = orderDetail.getQuantity();
			orderDetail.setQuantity(BigDecimal.ONE);
			reloadScreen();
		}
	}

	@Override
	public void callbackMotoveOrder(Order desOrder)
	{
		
		// A destination with display status "6" is ignored without any message.
		if("6".equals(desOrder.getDispStatus()))
			return;
	
		try
		{
			// refuse the move while either order is being paid
			if("10".equals(desOrder.getDispStatus()))
			{
				createAlertDialog(String.format(context.getResources().getString(R.string.confirming_pay), desOrder.getOrderCode()));
			}
			else if("10".equals(sourceOrder.getDispStatus()))
			{
				createAlertDialog(String.format(context.getResources().getString(R.string.confirming_pay), sourceOrder.getOrderCode()));
			}
			else
			{
				// After a move, the pending line is cleared, currentOrder is resolved again and
				// the adapter's static selection is reset before the reload.
				FacadeFactory.getMiddleFacade().moveOrderDetail(sourceOrder, desOrder, orderDetail, Session.getCurrentUserPrincipal(), Session.getCurrentLocation());
				orderDetail = null;
				this.setCurrentOrder();
				OrderDetailSplitOrderAdapter._postion = -1;
				OrderDetailSplitOrderAdapter.orderCode = "";
				reloadScreen();
			}
		}
		catch (Exception e)
		{
			// On failure the screen is not reloaded, so the pending selection stays.
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void callbackOK(BigDecimal num)
	{
		// BigDecimal.equals also compares scale, so only a zero of scale 0 takes this branch,
		// which leaves the quantity unchanged. For example, with selectedQuantity 3, a value of 4
		// is rejected and a value of 2 sets the pending line to 2.
		if (num.equals(BigDecimal.ZERO))
		{
		}
		else if (num.compareTo(selectedQuantity) > 0)
		{
			this.createAlertDialog(R.string.error_over_quantity);
		}
		else
		{
			orderDetail.setQuantity(num);
			reloadScreen();
		}
	}

	@Override
	public void callbackCancel()
	{
		// selectedQuantity is left as it is; it is replaced on the next selection.
		orderDetail = null;
		sourceOrder = null;
	}

	@Override
	public void printOrderSplitCallback(Order order)
	{
		callback.printOrderSplitCallback(order);
	}

	@Override
	public void paymentSplitOrderCallback(Order order) {
		listOrders = FacadeFactory.getMiddleFacade().getListSplitOrder(Session.getAccountId(),Session.getLocationId(), currentOrder);
		// The root order cannot be paid while other splits exist. With at most one order it is
		// paid as the original; otherwise isPaying is set and the split goes to the host.
		if(order.getOrderCode().equals(order.getOriginalOrderCode()) && listOrders.size()>1)
		{
			this.createAlertDialog(R.string.can_not_payment_order_split);
			return;	
		} 
		
		if(listOrders.size()<=1){
			callback.payOriginOrder(order);
		} else {
			DialogSplitOrder.isPaying = true;
			callback.paymentSplitOrderCallback(order);
		}
	}
}
