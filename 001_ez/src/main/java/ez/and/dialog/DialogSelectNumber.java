/*
 * Numeric entry dialog that reads one text field and reports it through a SelectNumber callback.
 * OK and the keyboard's enter hook both report an empty field as a cancel and any other text as a
 * BigDecimal. Cancel and the close icon always cancel, and every path dismisses the dialog after
 * calling the callback.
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

public class DialogSelectNumber extends BaseDialogKeyboard  {
	private EditText editTextNum;
	private ImageView buttonClose;
	private Button buttonOk;
	private Button buttonCancel;
	private ez.and.adapter.Callback.SelectNumber callback;
	public DialogSelectNumber(Context context, ez.and.adapter.Callback.SelectNumber mCallback) {
		super(context);
		callback = mCallback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_number);
		initializeControl();
		registEvents();
		
	}

	private void initializeControl() {
		buttonOk = (Button) findViewById(R.id.buttonOk);
		buttonCancel = (Button) findViewById(R.id.buttonCancel);
		buttonClose = (ImageView) findViewById(R.id.buttonClose);
		editTextNum = (EditText) findViewById(R.id.editTextNum);
		// The maximum input length comes from the quantity_length integer resource and is handed
		// to the base keyboard after the field has been passed to it.
		int amountLength = getContext().getResources().getInteger(R.integer.quantity_length);
		initializeControlNumber(editTextNum);
		setAmountLength(amountLength);
	}

	private void registEvents() {
		buttonOk.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty text counts as a cancel rather than a zero; text such as "2.5" becomes
				// callbackOK(2.5).
				if ("".equals(editTextNum.getText().toString())) {
					callback.callbackCancel();
				} else {
					callback.callbackOK(new BigDecimal(editTextNum.getText().toString()));
				}
				DialogSelectNumber.this.dismiss();
			}
		});

		buttonCancel.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callbackCancel();
				DialogSelectNumber.this.dismiss();
			}
		});

		buttonClose.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.callbackCancel();
				DialogSelectNumber.this.dismiss();
			}
		});
	}

	/**
	 * Enter from the base keyboard follows the same rule as OK, so both exits report the same
	 * result for the same text.
	 */
	@Override
	public void onClickButtonEnter() {
		BigDecimal quantity = BigDecimal.ZERO;
		if ("".equals(editTextNum.getText().toString())) {
			callback.callbackCancel();
		} else {
			quantity = new BigDecimal(editTextNum.getText().toString());
			callback.callbackOK(quantity);
		}
		DialogSelectNumber.this.dismiss();
	}

}
