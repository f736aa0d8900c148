/*
 * Shows the summary of an open order, a list of its lines, and buttons to pay, print, send to
 * kitchen (callbackViewOrderSave) or delete. The constructor works in a fixed order: find views
 * and set button visibility from system parameters and user access, wire clicks, fill totals, then
 * attach the line adapter with this dialog as its click callback. Every button and the line delete
 * action are forwarded to the ViewOrderCallback, and the dialog itself changes no order data.
 * updateValues lets the caller redraw the totals after the order changes.
 */
package ez.and.dialog.restaurant;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.restaurant.OrderDetailAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.model.Order;
import ez.and.store.model.helper.OrderHelper;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;

public class DialogViewOrderInfo extends Dialog implements Callback.ClickDetailCallback, View.OnClickListener {

	private Context context;
	private TextView infoTextViewOderName;
	private TextView infoNumberTotalAmount;
	private TextView infoNumberTotalDiscount;
	private TextView infoNumberVAT;
	private TextView infoNumberTotalAmountBig;
	private TextView infoNumberSurcharge;
	private LinearLayout infoLinerLayoutSurcharge;
	private TextView infoTextViewNumberDiscountPercent;
	private ImageView infoButtonClose;
	private Button infoButtonPay;
	private Button infoButtonPrint;
	private Button infoButtonKitchen;
	private Button infoButtonDelete;
	
	private ListView infoOrderDetailList;	
	
	private DialogCallback.ViewOrderCallback callback;
	private Order order;
	private OrderDetailAdapter adapter;
	
	public DialogViewOrderInfo(Order _order, DialogCallback.ViewOrderCallback _callback, Context _context) {
		super(_context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		// requestWindowFeature must come before setContentView, and the fields below must be set
		// before the init calls that read them.
		setContentView(R.layout.dialog_view_order_info);
		context = _context;
		order = _order;
		callback = _callback;
		initializeControls();
		registerEvents();
		initValues();
		initDetails();
	}
	
	private void initializeControls() {
		infoTextViewOderName = (TextView) findViewById(R.id.title_dialog);
		infoOrderDetailList = (ListView) findViewById(R.id.infoOrderDetails);
		
		infoNumberTotalAmount = (TextView) findViewById(R.id.infoTextViewNumberTotalAmount);
		infoNumberTotalDiscount = (TextView) findViewById(R.id.infoTextViewNumberTotalDiscount);
		infoNumberVAT = (TextView) findViewById(R.id.infoTextViewNumberVAT);
		infoNumberSurcharge = (TextView) findViewById(R.id.infoTextViewNumberSurcharge);
		infoNumberTotalAmountBig = (TextView) findViewById(R.id.infoTextViewNumberTotalAmountBig);
		infoTextViewNumberDiscountPercent = (TextView) findViewById(R.id.infoTextViewNumberDiscountPercent);
		       
        infoButtonPay = (Button) findViewById(R.id.infoButtonPay);
        infoButtonKitchen = (Button) findViewById(R.id.infoButtonKitchen);  
        infoButtonPrint = (Button) findViewById(R.id.infoButtonPrint);           
        infoButtonDelete = (Button) findViewById(R.id.infoButtonDelete);
        infoButtonClose = (ImageView) findViewById(R.id.buttonClose); 
        infoLinerLayoutSurcharge = (LinearLayout) findViewById(R.id.infoLinerLayoutSurcharge);     
        // Visibility is decided here, once, after the buttons are found. Later changes to the
        // system parameters are not reflected while the dialog stays open.
        setVisibilityButtonPrint();
        setVisibilityButtonPay();
	}		

    /**
     * Print is hidden when the user lacks hasAccessQLCH and PrintPayingInvoice is off. Otherwise,
     * if SynchronizeOrderToWinpos is on, print shows only when PrintOrderOnOrderDevice is on; if
     * it is off, print shows.
     */
    private void setVisibilityButtonPrint(){
    	if(!AuthProvider.hasAccessQLCH() && !SystemParamProvider.instance().PrintPayingInvoice)
    		infoButtonPrint.setVisibility(View.GONE);
    	else if(SystemParamProvider.instance().SynchronizeOrderToWinpos){
    		if (SystemParamProvider.instance().PrintOrderOnOrderDevice)
        		infoButtonPrint.setVisibility(View.VISIBLE);
    		else
    			infoButtonPrint.setVisibility(View.GONE);	
    	}
    	else infoButtonPrint.setVisibility(View.VISIBLE);
    }
    /**
     * Pay is hidden in only one case: orders are synchronized to Winpos and PayOnOrderDevice is
     * off.
     */
    private void setVisibilityButtonPay(){
    	if(SystemParamProvider.instance().SynchronizeOrderToWinpos && !SystemParamProvider.instance().PayOnOrderDevice)
    		infoButtonPay.setVisibility(View.GONE);
    	else infoButtonPay.setVisibility(View.VISIBLE);
    }
	private void registerEvents() {
		infoButtonClose.setOnClickListener(this);
		infoButtonPay.setOnClickListener(this);
		infoButtonKitchen.setOnClickListener(this);
		infoButtonPrint.setOnClickListener(this);
		infoButtonDelete.setOnClickListener(this);
	}    
	
	/**
	 * Redraws only the summary fields for the new order. The detail list adapter built in
	 * initDetails still holds the order given to the constructor.
	 */
	public void updateValues(Order _order) {
		order = _order;
		initValues();
	}	

	/**
	 * The discount is derived as product amount plus tax plus surcharge minus amount, so 200 + 20
	 * + 0 - 180 displays 20. A null tax counts as zero, and the percent text comes from
	 * OrderHelper.
	 */
	private void initValues() {
		BigDecimal _taxAmount = BigDecimal.ZERO;
		if (order.getTaxAmount() != null) {
			_taxAmount = order.getTaxAmount();
		}
		BigDecimal surchargeAmount = FacadeFactory.getMiddleFacade().calculateSurchargeAmount(order);
		infoTextViewOderName.setText(order.getOrderCode());
		infoNumberTotalAmount.setText(FormatUtil
				.formatCurrencyForDisplay(order.getProductAmount()));
		infoNumberTotalDiscount.setText(FormatUtil.formatCurrencyForDisplay(order.getProductAmount().add(_taxAmount).add(surchargeAmount)
				.subtract(order.getAmount())));
		infoNumberVAT.setText(FormatUtil.formatCurrencyForDisplay(_taxAmount));
		infoNumberTotalAmountBig.setText(FormatUtil
				.formatCurrencyForDisplay(order.getAmount()));
		infoTextViewNumberDiscountPercent.setText(OrderHelper.getOrderReductionDisplay(order));
		// compareTo ignores scale, so a surcharge of 0.00 also hides the surcharge row.
		if (surchargeAmount.compareTo(BigDecimal.ZERO) != 0){
			infoLinerLayoutSurcharge.setVisibility(View.VISIBLE);
			infoNumberSurcharge.setText(FormatUtil.formatCurrencyForDisplay(surchargeAmount));
		}else{
			infoLinerLayoutSurcharge.setVisibility(View.GONE);
		}
	}


	private void initDetails() {
        // The dialog passes itself so that clicks on a line reach the ClickDetailCallback methods
        // below.
        adapter = new OrderDetailAdapter(context, this, order, true);       
        infoOrderDetailList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonClose:
			this.dismiss();
			break;	
		// Each action calls the caller first and dismisses afterwards, so the callback runs while
		// the dialog is still showing.
		case R.id.infoButtonPrint:
			callback.callbackViewOrderPrint();
			this.dismiss();
			break;
		case R.id.infoButtonPay:
			callback.callbackViewOrderPay();
			this.dismiss();
			break;
		case R.id.infoButtonKitchen:
			callback.callbackViewOrderSave();
			this.dismiss();
			break;
		case R.id.infoButtonDelete:
			callback.callbackViewOrderDelete();
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Of the line callbacks, only delete is forwarded; reduction, quantity, note and amount clicks
	 * do nothing here.
	 */
	@Override
	public void callbackOnClickRedutionOrderDetail(int position) {
	}

	@Override
	public void callbackOnClickQuantityOrderDetail(int position) {
	}

	@Override
	public void callbackDeleteOrderDetail(int position) {
		// The adapter's row position is passed through unchanged, and the dialog stays open
		// afterwards.
		callback.callbackViewOrderDeleteDetail(position);

	}


	@Override
	public void callbackOnClickNoteOrderDetail(int position) {
	}


	@Override
	public void callbackOnClickAmountOrderDetail(int position) {
	}
}
