/*
 * Dialog that shows one equal share of an order split among numOfCustomer guests and lets the user
 * pay, print one share, or print all shares through SplitSamePartCallback. The constructor sets
 * rate to 1/numOfCustomer. getOrderSplit then asks the facade for a new split order and fills it
 * with copies of the lines, whose quantities are scaled by rate, a scaled reduction and a scaled
 * surcharge, and has the facade compute its invoice amounts. The list and totals show that share,
 * while the header shows the original order's code and the guest count. The buttons pass the
 * original order back to the callback. The detail-click callbacks do nothing here.
 */
package ez.and.dialog.restaurant;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.restaurant.SplitOrderDetailAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.pos.R;
import ez.and.store.model.Customer;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Tables;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;
import ez.and.widget.CloneObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DialogSplitOrderSamePart extends Dialog implements Callback.ClickDetailCallback {
	private Context context;
	private Button buttonPay;
	private Button buttonPrint;
	private Button buttonPrintAll;
	private ListView infoOrderDetails;
	private TextView infoNumberTotalAmount;
	private TextView infoNumberTotalAmountBig;
	private TextView infoNumberTotalDiscount;
	TextView infoNumberVAT;
	private TextView infoTextViewSurcharge;

	private LinearLayout infoLinerLayoutSurcharge;
	private TextView orderCode;
	private TextView orderNumCustomer;
	private ImageView buttonClose;
	private TextView title_dialog;
	private Callback.SplitSamePartCallback callback;
	private Order order;
	/**
	 * Share per guest as a float, for example 0.25 for 4 guests. With 0 guests it is infinite, and
	 * new BigDecimal(rate) later throws NumberFormatException.
	 */
	private float rate;
	/**
	 * Null if createNewOrder failed; the display code checks for this.
	 */
	private Order orderSplited;
	private int numOfCustomer;

	private SplitOrderDetailAdapter orderDetailAdapter;

	public DialogSplitOrderSamePart(Context context, Callback.SplitSamePartCallback callback, Order order, int numOfCustomer) {
		super(context);
		this.context = context;
		this.order = order;
		this.callback = callback;
		this.numOfCustomer = numOfCustomer;

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_split_order_same_part);

		// Fill the whole screen
		getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		getWindow().getAttributes().height = LayoutParams.MATCH_PARENT;

		rate = 1.0F / numOfCustomer;
		initializeControl();
		hideButtonPrint();
		// The visibility checks need the views from initializeControl. getOrderSplit must run
		// before disPlayDialogContent, which reads orderSplited.
		hideButtonPay();
		getOrderSplit();
		disPlayDialogContent();
		registEvent();
	}

	private void registEvent() {
		buttonPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pay passes the original order, not the computed share.
				callback.callbackPay(order);
			}
		});
		buttonPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callbackPrint(order, orderSplited);
			}
		});
		buttonPrintAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Print-all receives the original order, one share and the guest count.
				callback.callbackPrintAll(order, orderSplited, numOfCustomer);
			}
		});
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * When no share exists the list is cleared and the total fields keep their layout values.
	 */
	private void disPlayDialogContent() {
		displayOrderDetails(orderSplited);
		if (orderSplited != null) {
			displayOrderInfor(orderSplited);
		}
		displayOrderOriginal();
	}

	private void displayOrderOriginal() {
		orderCode.setText(order.getOrderCode());
		orderNumCustomer.setText(String.valueOf(numOfCustomer));
	}

	private void initializeControl() {
		infoOrderDetails = (ListView) findViewById(R.id.infoOrderDetails);
		infoNumberTotalAmount = (TextView) findViewById(R.id.infoTextViewNumberTotalAmount);
		infoNumberTotalDiscount = (TextView) findViewById(R.id.infoTextViewNumberTotalDiscount);
		infoNumberTotalAmountBig = (TextView) findViewById(R.id.infoTextViewNumberTotalAmountBig);
		infoTextViewSurcharge = (TextView) findViewById(R.id.infoTextViewSurcharge);
		infoLinerLayoutSurcharge = (LinearLayout) findViewById(R.id.infoLinerLayoutSurcharge);

		orderCode = (TextView) findViewById(R.id.orderCode);
		orderNumCustomer = (TextView) findViewById(R.id.orderNumCustomer);
		buttonPay = (Button) findViewById(R.id.buttonPay);
		buttonPrint = (Button) findViewById(R.id.buttonPrint);
		buttonPrintAll = (Button) findViewById(R.id.buttonPrintAll);
		infoNumberVAT = (TextView) findViewById(R.id.infoTextViewVAT);
		buttonClose = (ImageView) findViewById(R.id.buttonClose);

		title_dialog = (TextView) findViewById(R.id.title_dialog);
		title_dialog.setText(R.string.split_order);
	}

	/**
	 * Both print buttons are shown or hidden together. They are hidden for non-admins without
	 * PrintPayingInvoice. With SynchronizeOrderToWinpos they are visible only when
	 * PrintOrderOnOrderDevice is set.
	 */
	public void hideButtonPrint()
	{
		if (!Session.getIsAdmin() && !SystemParamProvider.instance().PrintPayingInvoice)
		{
			buttonPrint.setVisibility(View.GONE);
			buttonPrintAll.setVisibility(View.GONE);
		}
		else
		{
			if (SystemParamProvider.instance().SynchronizeOrderToWinpos)
			{
				if (SystemParamProvider.instance().PrintOrderOnOrderDevice)
				{
					buttonPrint.setVisibility(View.VISIBLE);
					buttonPrintAll.setVisibility(View.VISIBLE);
				}
				else
				{
					buttonPrint.setVisibility(View.GONE);
					buttonPrintAll.setVisibility(View.GONE);
				}
			}
			else
			{
				buttonPrint.setVisibility(View.VISIBLE);
				buttonPrintAll.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideButtonPay()
	{
		// Pay is hidden only when syncing is on and PayOnOrderDevice is off.
		if (SystemParamProvider.instance().SynchronizeOrderToWinpos && !SystemParamProvider.instance().PayOnOrderDevice)
		{
			buttonPay.setVisibility(View.GONE);
		}
		else
		{
			buttonPay.setVisibility(View.VISIBLE);
		}
	}
	private void getOrderSplit() {

		List<OrderDetail> listOrderDetail = this.order.getOrderDetails();
		List<OrderDetail> listOrderDetailSplit = new ArrayList<OrderDetail>();

		for (OrderDetail _orderDetail : listOrderDetail) {
			OrderDetail orderDetail = CloneObject.coppyOrderDetail(_orderDetail);
			// new BigDecimal(float) uses the float's exact binary value, and each line is rounded
			// on its own to 2 decimals. For example, 1 item shared by 3 guests gives 0.33 each, so
			// the three shares add up to 0.99.
			BigDecimal quantity = orderDetail.getQuantity().multiply(new BigDecimal(rate));
			quantity = quantity.setScale(2, BigDecimal.ROUND_HALF_UP);
			orderDetail.setQuantity(quantity);
			listOrderDetailSplit.add(orderDetail);
		}

		// If this returns null, the scaled lines and reduction computed here are not applied.
		orderSplited = createNewOrder(order);

		// rate discount
		BigDecimal reductionAmount = order.getReductionAmount() != null ? order.getReductionAmount() : BigDecimal.ZERO;
		// The reduction is scaled and rounded to 2 places: 100 shared by 4 guests gives 25.00.
		reductionAmount = reductionAmount.multiply(new BigDecimal(rate)).setScale(2, BigDecimal.ROUND_HALF_UP);

		if (orderSplited != null) {
			orderSplited.setReductionAmount(reductionAmount);
			orderSplited.setOrderDetails(listOrderDetailSplit);
			// Amounts are recomputed after the lines and reduction are set, because createNewOrder
			// computed them before either was set.
			FacadeFactory.getMiddleFacade().calculateInvoiceAmounts(orderSplited);
		}
	}

	private void displayOrderDetails(Order order) {
		if (order != null) {
			orderDetailAdapter = new SplitOrderDetailAdapter(context, order);
			infoOrderDetails.setAdapter(orderDetailAdapter);
			orderDetailAdapter.notifyDataSetChanged();

		} else {
			infoOrderDetails.setAdapter(null);
		}
	}

	/**
	 * The detail-click callbacks take no action in this dialog.
	 */
	@Override
	public void callbackOnClickNoteOrderDetail(int position) {
	}

	@Override
	public void callbackOnClickRedutionOrderDetail(int position) {
	}

	@Override
	public void callbackOnClickQuantityOrderDetail(int position) {
	}

	@Override
	public void callbackOnClickAmountOrderDetail(int position) {
	}

	@Override
	public void callbackDeleteOrderDetail(int position) {
	}

	public void displayOrderInfor(Order order) {
		infoNumberTotalAmount.setText(FormatUtil.bigDecimalToString(order.getProductAmount()));
		infoNumberTotalAmountBig.setText(FormatUtil.bigDecimalToString(order.getAmount()));
		infoNumberVAT.setText(FormatUtil.bigDecimalToString(order.getTaxAmount()));
		BigDecimal _taxAmount = new BigDecimal(0);
		// A null tax is treated as zero in the discount sum below; the VAT text above is formatted
		// from the raw value.
		if (order.getTaxAmount() != null) {
			_taxAmount = order.getTaxAmount();
		}
		BigDecimal surchargeAmount = FacadeFactory.getMiddleFacade().calculateSurchargeAmount(order);
		// The surcharge row is shown only when the surcharge is nonzero.
		if (surchargeAmount.compareTo(BigDecimal.ZERO) != 0) {
			infoLinerLayoutSurcharge.setVisibility(View.VISIBLE);
			infoTextViewSurcharge.setText(FormatUtil.bigDecimalToString(surchargeAmount));
		} else {
			infoLinerLayoutSurcharge.setVisibility(View.GONE);
		}
		// Discount is derived as product + tax + surcharge − amount, for example 100 + 10 + 5 −
		// 105 = 10.
		infoNumberTotalDiscount.setText(FormatUtil.bigDecimalToString(order.getProductAmount().add(_taxAmount)
				.add(surchargeAmount).subtract(order.getAmount())));
	}

	protected Order createNewOrder(Order currentOrder) {
		Order order = null;
		// This sets the surcharge to zero on the original order object itself, so the multiply
		// below has a value.
		if (currentOrder.getSurchargeAmount() == null) {
			currentOrder.setSurchargeAmount(BigDecimal.ZERO);
		}
		try {
			order = FacadeFactory.getMiddleFacade().newSplitOrder(Session.getAccountId(), Session.getAccountNo(),
					Session.getUserId(), Session.getUserName(), Session.getUserFullname(),
					Session.getLocationId(), Session.getStoreId(), Session.getPos().getTokenCode());
			order.setDispStatus(currentOrder.getDispStatus());
			order.setReductionPercent(currentOrder.getReductionPercent());
			order.setSurchargePercent(currentOrder.getSurchargePercent());
			// The surcharge is scaled by rate without rounding, unlike the reduction in
			// getOrderSplit.
			order.setSurchargeAmount(currentOrder.getSurchargeAmount().multiply(new BigDecimal(rate)));
			
			Customer customer = FacadeFactory.getMiddleFacade().getCustomerById(currentOrder.getCustomerId());
			Tables table = FacadeFactory.getMainternanceFacade().getTable(currentOrder.getAccountId(), currentOrder.getLocationId(), currentOrder.getTableId());
			order.setAreaName(currentOrder.getAreaName());
			FacadeFactory.getMiddleFacade().setOrderTable(order, table);
			FacadeFactory.getMiddleFacade().setOrderCustomer(order, customer);
			
			// The share keeps the original order's original code, check-in date and guest count.
			order.setOriginalOrderCode(currentOrder.getOriginalOrderCode());
			order.setCheckinDate(currentOrder.getCheckinDate());
			order.setNumOfGuest(currentOrder.getNumOfGuest());
			FacadeFactory.getMiddleFacade().calculateInvoiceAmounts(order);

		} catch (Exception e) {
			// On any exception the order is returned as far as it was filled, or null if
			// newSplitOrder itself failed.
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}
		return order;
	}
}
