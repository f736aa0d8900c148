/*
 * Quantity entry dialog for an order detail, reporting through a SelectNumberOrderDetail callback.
 * Text that BigDecimal cannot parse leaves the dialog open with no callback. Cancel and the close
 * icon always cancel and dismiss.
 */
package ez.and.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import ez.and.pos.R;

import java.math.BigDecimal;

public class DialogSelectQuantityOrderDetail extends BaseDialogKeyboard {
	private EditText editTextNum;
	private ImageView buttonClose;
	private Button buttonOk;
	private Button buttonCancel;
	private ez.and.adapter.Callback.SelectNumberOrderDetail callback;

	public DialogSelectQuantityOrderDetail(Context context, ez.and.adapter.Callback.SelectNumberOrderDetail mCallback) {
		super(context);
		callback = mCallback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_orderdetail);
		initializeControl();
		registEvents();
	}

	private void initializeControl() {
		buttonOk = (Button) findViewById(R.id.buttonOk);
		buttonCancel = (Button) findViewById(R.id.buttonCancel);
		buttonClose = (ImageView) findViewById(R.id.buttonClose);
		editTextNum = (EditText) findViewById(R.id.editTextNum);
		// Unlike the plain number dialog, no input length is set here.
		initializeControlNumber(editTextNum);
	}

	private void registEvents() {
		buttonOk.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				BigDecimal quantity;
				try {
					// An empty field also fails to parse, so OK with no text does nothing rather
					// than cancelling.
					quantity = new BigDecimal(editTextNum.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				callback.callbackOK(quantity);
				DialogSelectQuantityOrderDetail.this.dismiss();
			}
		});

		buttonCancel.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callbackCancel();
				DialogSelectQuantityOrderDetail.this.dismiss();
			}
		});

		buttonClose.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callbackCancel();
				DialogSelectQuantityOrderDetail.this.dismiss();
			}
		});
	}

	@Override
	public void onClickButtonEnter() {
		BigDecimal quantity = BigDecimal.ZERO;
		// Enter, unlike OK, treats an empty field as a cancel and dismisses; text such as "3"
		// reports callbackOK(3), while unparsable text returns with the dialog still open.
		if ("".equals(editTextNum.getText().toString())) {
			callback.callbackCancel();
		} else {
			try {
				quantity = new BigDecimal(editTextNum.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			callback.callbackOK(quantity);
		}
		DialogSelectQuantityOrderDetail.this.dismiss();
	}
}
