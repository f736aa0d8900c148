/*
 * Warns that the current Winserver could not be reached while paying for or printing an order, and
 * offers retry, proceed offline or stop. Unlike the confirm-pay warning, the caller passes print
 * or pay mode directly, and no list is shown. Each button calls the ConfirmPayErrorCallback method
 * that matches the mode, then dismisses.
 */
package ez.and.dialog.restaurant;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback.ConfirmPayErrorCallback;
import ez.and.core.Session;
import ez.and.dialog.BaseDialog;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.utils.FormatUtil;
import ez.and.utils.StringUtil;

public class DialogWarningErrorConnectWinserver extends BaseDialog {
	private Button btStop;
	private Button btRetry;
	private Button btPayOffline;
	private TextView tvTitleLostConnect;
	private ConfirmPayErrorCallback callback;
	private Order order;
	private boolean isPrintOrder;

	public DialogWarningErrorConnectWinserver(Context context, Order _order, ConfirmPayErrorCallback callback, boolean _isPrintOrder) {
		super(context);
		this.callback = callback;
		this.order = _order;
		// The mode is stored before initializeControl, which uses it to choose the offline button
		// text.
		this.isPrintOrder = _isPrintOrder;
		getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_warning_error_connect_winserver);
		initializeControl();
		registerEvents();
	}
	private void initializeControl() {
		((TextView) findViewById(R.id.title_dialog))
				.setText(R.string.title_info_confirm_pay);
		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		// The title-bar close icon is hidden, so the choice is made through the three buttons.
		buttonClose.setVisibility(View.GONE);
		tvTitleLostConnect = (TextView) findViewById(R.id.tvTitleLostConnect);
		btRetry = (Button) findViewById(R.id.btRetry);
		btStop = (Button) findViewById(R.id.btStop);
		btPayOffline = (Button) findViewById(R.id.btPayOffline);	
		// Five values are formatted in order: the Winserver's computer name and address from the
		// Session, then the order code, table name and area name.
		String titleLostConnect =  String.format(context.getResources().getString(R.string.title_lost_connect_winserver), 
				Session.getCurrentWinserver().getNameComputer(),
				Session.getCurrentWinserver().getAddress(),
				order.getOrderCode(),
				order.getTableName(),
				order.getAreaName());
		
		tvTitleLostConnect.setText(titleLostConnect);
		if (isPrintOrder) {
			String strPrintOffline = String.format(context.getResources().getString(R.string.print_order_offline_with_value), FormatUtil.formatCurrencyForDisplay(order.getAmount()));
			// The bold end offsets are fixed counts tied to each string resource's wording, not to
			// the formatted length.
			btPayOffline.setText(StringUtil.boldText(strPrintOffline, 0,12));
		}else{
			String strPayOffline = String.format(context.getResources().getString(R.string.pay_offline_with_value),FormatUtil.formatCurrencyForDisplay(order.getAmount()));
			btPayOffline.setText(StringUtil.boldText(strPayOffline, 0,18));
		}
		btStop.setText(StringUtil.boldText(context.getResources().getString(R.string.stop_to_check), 0, 8));
	}
	private void registerEvents() {
		setOnclickButtonPay();
		setOnclickButtonClose();
		setOnclickButtonTryAgain();
	}
	
	private void setOnclickButtonPay() {
		btPayOffline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Print mode asks the caller to print the order offline and pay mode asks it to
				// pay offline; the dialog closes in either case.
				if(isPrintOrder){
					callback.callbackPrintOrderOffline();
				}else{
					callback.callbackPaymentOffline();
				}
				dismiss();
			}
		});
	}
	private void setOnclickButtonClose() {
		btStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	private void setOnclickButtonTryAgain() {
		btRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retry asks the caller for a fresh confirmation of the print or the payment,
				// depending on the mode.
				if(isPrintOrder){
					callback.callbackReConfirmPrintOrder();
				}else{
					callback.callbackReConfirmPayOrder();
				}
				dismiss();
			}
		});
	}
}
