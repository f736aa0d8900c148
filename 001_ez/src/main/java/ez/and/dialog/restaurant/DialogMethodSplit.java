/*
 * Offers two ways to split an order, each forwarding to a DialogSplitOrderCallback method and then
 * dismissing. The close button or a touch outside dismisses with no callback. Views and listeners
 * are set up in the constructor.
 */
package ez.and.dialog.restaurant;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.pos.R;

public class DialogMethodSplit extends Dialog implements View.OnClickListener {

	private Callback.DialogSplitOrderCallback callback;

	public DialogMethodSplit(Context context, Callback.DialogSplitOrderCallback callback) {
		super(context);
		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_method_split);

		this.callback = callback;
		initializeControl();
	}

	private void initializeControl() {
		TextView tvTitle = (TextView) findViewById(R.id.title_dialog);
		tvTitle.setText(R.string.split_order);

		findViewById(R.id.buttonClose).setOnClickListener(this);
		findViewById(R.id.btnSplitBySame).setOnClickListener(this);
		findViewById(R.id.btnSplitByProduct).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The callback runs before dismiss, so the host handles the request while the dialog is
		// still showing.
		switch (v.getId()) {
		case R.id.buttonClose:
			dismiss();
			break;
		case R.id.btnSplitBySame:
			callback.callbackRequestSplitOrderBySampart();
			dismiss();
			break;
		case R.id.btnSplitByProduct:
			callback.callbackRequestSplitOrderByProduct();
			dismiss();
			break;

		default:
			break;
		}
	}
}
