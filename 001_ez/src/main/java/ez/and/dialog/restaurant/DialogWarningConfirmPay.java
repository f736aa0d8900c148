/*
 * Warns that confirming a payment or print of an order failed, lists the returned OrderConfirm
 * entries, and offers retry, proceed offline or stop. Print or pay mode is read once from the
 * first confirm entry. That mode picks the offline button text and decides which
 * ConfirmPayErrorCallback method each button calls. Every button dismisses the dialog after its
 * callback.
 */
package ez.and.dialog.restaurant;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.Callback.ConfirmPayErrorCallback;
import ez.and.adapter.restaurant.OrderConfirmAdapter;
import ez.and.dialog.BaseDialog;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.store.model.OrderConfirm;
import ez.and.utils.FormatUtil;
import ez.and.utils.StringUtil;

import java.util.List;

public class DialogWarningConfirmPay extends BaseDialog {
	private Button btStop;
	private Button btRetry;
	private Button btPayOffline;
	private ListView lvOrderConfirm;
	private TextView tvInfo;
	private Order order;
	private List<OrderConfirm> listOrderConfirm;
	private ConfirmPayErrorCallback callback;
	private boolean isPrintOrder;

	public DialogWarningConfirmPay(Context context, Order order,
			List<OrderConfirm> orderConfirms,
			ConfirmPayErrorCallback callback) {
		super(context);
		this.order = order;
		listOrderConfirm = orderConfirms;
		this.callback = callback;
		// orderConfirms must hold at least one entry, because get(0) throws on an empty list. Only
		// the exact string "1" selects print mode, and null or any other value selects pay mode.
		// The flag is set before initializeControl, which reads it.
		isPrintOrder = "1".equals(orderConfirms.get(0).getPrintOrder());
		getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_warning_confirm_pay);
		initializeControl();
		registerEvents();
		showListOrderConfirm();
	}

	private void initializeControl() {
		((TextView) findViewById(R.id.title_dialog))
				.setText(R.string.title_info_confirm_pay);
		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		// The title-bar close icon is hidden, so the choice is made through the three buttons.
		buttonClose.setVisibility(View.GONE);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		btRetry = (Button) findViewById(R.id.btRetry);
		btStop = (Button) findViewById(R.id.btStop);
		btPayOffline = (Button) findViewById(R.id.btPayOffline);
		lvOrderConfirm = (ListView) findViewById(R.id.listOrderConfirm);
		// The resource is filled with the order code, table name and area name, in that order.
		tvInfo.setText(String.format(context.getResources().getString(R.string.error_confirm_pay_content), order.getOrderCode(), order.getTableName(), order.getAreaName()));
		if (isPrintOrder) {
			String strPrintOffline = String.format(context.getResources().getString(R.string.print_order_offline_with_value), FormatUtil.formatCurrencyForDisplay(order.getAmount()));
			// The bold end offsets 12, 18 and 8 are fixed counts, not derived from the formatted
			// text, so they depend on the wording of each string resource.
			btPayOffline.setText(StringUtil.boldText(strPrintOffline, 0,12));
		}else{
			String strPayOffline = String.format(context.getResources().getString(R.string.pay_offline_with_value),FormatUtil.formatCurrencyForDisplay(order.getAmount()));
			btPayOffline.setText(StringUtil.boldText(strPayOffline, 0,18));
		}
		btStop.setText(StringUtil.boldText(context.getResources().getString(R.string.stop_to_edit_order), 0, 8));

	}

	private void showListOrderConfirm(){
		OrderConfirmAdapter adapter = new OrderConfirmAdapter(context, listOrderConfirm);
		lvOrderConfirm.setAdapter(adapter);
	}
	
	private void registerEvents() {
		setOnclickButtonPay();
		setOnclickButtonRePay();
		setOnclickButtonClose();
	}


	private void setOnclickButtonClose() {
		btStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void setOnclickButtonPay() {
		// Despite the method name, this wires btRetry, which asks the caller to re-confirm the
		// print or the payment.
		btRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isPrintOrder){
					callback.callbackReConfirmPrintOrder();
				}else{
					callback.callbackReConfirmPayOrder();
				}
				dismiss();
			}
		});
	}

	private void setOnclickButtonRePay() {
		// Despite the method name, this wires btPayOffline, which asks the caller to print or pay
		// offline without confirmation.
		btPayOffline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(isPrintOrder){
					callback.callbackPrintOrderOffline();
				}else{
					callback.callbackPaymentOffline();
				}
				dismiss();
				
			}
		});
	}

}
