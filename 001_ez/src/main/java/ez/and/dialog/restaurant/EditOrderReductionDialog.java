/*
 * Edits the discount on an order, as either a percentage or a fixed amount. onCreateView fills the
 * field from the order's current percentage, or from its amount when no percentage is set, and
 * stores those starting values in oriOrder. A text watcher ticks the percent box for values up to
 * 100 and clears it above. save() validates the entry, writes it into the caller's Order object in
 * place, and passes both the edited and the starting values to the callback. The Save button, the
 * keypad's Enter button and the IME done or Enter key all lead to save().
 */
package ez.and.dialog.restaurant;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.dialog.DialogCallback;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.VirtualKeyBoard;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.text.ParseException;

@SuppressLint("ValidFragment")
public class EditOrderReductionDialog extends DialogFragment {
	private Order order;
	/**
	 * Holds only the reduction percent and amount as they stood when the view was built.
	 */
	private Order oriOrder;
	private EditText editTextReduction;
	private CheckBox cbPercent;
	Context context;
	private Button buttonSave, buttonCancel;
	private DialogCallback.EditOrderDetailCallback callback;

	private EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity;

	private VirtualKeyBoard virtualKeyboard;

	public EditOrderReductionDialog() {

	}

	public EditOrderReductionDialog(Context context, Order orderReduction,
									DialogCallback.EditOrderDetailCallback callBack) {
		this.context = context;
		oriOrder = new Order();
		// Kept by reference; save() changes this object directly before the callback.
		order = orderReduction;
		callback = callBack;
		nameActivity = this.context.getClass().getSimpleName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.dialog_edit_reduction, container);
		buttonSave = (Button) view.findViewById(R.id.buttonSave);
		buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		cbPercent = (CheckBox)view.findViewById(R.id.cbPercent);
		TextView title = (TextView) view.findViewById(R.id.title_dialog);
		title.setText(R.string.discount);
		buttonSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("editTextOrderReduction",nameActivity , "S\u01b0\u0309a");
				save();
			}
		});
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("EditOrderReductionDialog buttonCancel",nameActivity , "Hi\u00ea\u0309n thi\u0323");
				dismiss();
			}
		});
		ImageView buttoClose = (ImageView) view
				.findViewById(R.id.buttonClose);
		buttoClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		editTextReduction = (EditText) view.findViewById(R.id.editTextReduction);
		editTextReduction.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text reads as 0, so it ticks the box; "50" ticks it and "150" clears it.
				// Text that fails to parse leaves the box as it was, and the user may still change
				// the box afterwards.
				String textReduction = editTextReduction.getText().toString();
				BigDecimal reduction;
				try {
					if (textReduction.compareTo("") == 0) {
						reduction = new BigDecimal(0);
					} else {
						reduction = FormatUtil.editTextToCurrency(textReduction);
					}
					// Values up to 100 are taken as a percentage
					if (reduction.compareTo(new BigDecimal(100)) <= 0){
						cbPercent.setChecked(true);
					}
					else{
						cbPercent.setChecked(false);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		// The watcher is already attached, so this setText runs it. A stored amount of 80 is shown
		// with the percent box ticked, while an amount of 250 leaves it clear.
		if (order.getReductionPercent().compareTo(BigDecimal.ZERO) > 0) {
			editTextReduction.setText(FormatUtil.formatCurrencyForDisplay(order
					.getReductionPercent()));
			oriOrder.setReductionPercent(order.getReductionPercent());
			oriOrder.setReductionAmount(BigDecimal.ZERO);

		} else {
			editTextReduction.setText(FormatUtil.formatCurrencyForDisplay(order
					.getReductionAmount()));
			oriOrder.setReductionPercent(BigDecimal.ZERO);
			oriOrder.setReductionAmount(order.getReductionAmount());

		}
		editTextReduction
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView arg0, int actionId,
												  KeyEvent event) {
						if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
								|| (actionId == EditorInfo.IME_ACTION_DONE)) {
							ezTracker.trackEvent("EditOrderReductionDialog editTextReduction",nameActivity , "S\u01b0\u0309a");
							save();
						}
						// Returning false lets the editor carry on with its own handling of the
						// action.
						return false;
					}
				});
		getDialog().setTitle(R.string.discount);
		onClickEditText(view);
		return view;
	}

	/**
	 * Empty text counts as a zero discount. Text that fails to parse shows an alert and changes
	 * nothing.
	 */
	private void save() {
		BigDecimal sum = BigDecimal.ZERO;
		BigDecimal reduction;
		String stringReduction = editTextReduction.getText().toString();
		if (stringReduction.compareTo("") == 0) {
			reduction = BigDecimal.ZERO;
		} else {
			try {
				reduction = FormatUtil.editTextToCurrency(stringReduction);
			} catch (ParseException e) {
				createAlertDialog(R.string.wrong_input_text);
				return;

			}
		}
		// The amount limit applies in both modes. With a product amount of 30, an entry of 50 is
		// refused even as a percentage, while an entry of 120 with the box ticked is caught by the
		// first check.
		if (reduction.compareTo(new BigDecimal(100)) > 0 && cbPercent.isChecked()){
			createAlertDialog(R.string.error_percent_more_than_100);
		}else if (reduction.compareTo(order.getProductAmount()) > 0) {
			createAlertDialog(R.string.error_payment_discout);
		} else {
			// Only one of the two fields keeps a value; the other is set to zero.
			if(cbPercent.isChecked()){
				order.setReductionPercent(reduction);
				order.setReductionAmount(BigDecimal.ZERO);
			}else{
				order.setReductionAmount(reduction);
				order.setReductionPercent(BigDecimal.ZERO);
			}
			
			callback.callbackEditOrderReduction(order, oriOrder);
			dismiss();
		}

	}

	/**
	 * Attaches the on-screen VirtualKeyBoard to the reduction field, with the amount_length
	 * resource as its length argument, and makes the Enter button save. context must be set here,
	 * so this depends on the three-argument constructor.
	 */
	private void onClickEditText(View view) {
		this.virtualKeyboard = new VirtualKeyBoard(view);
		int amount_length = context.getResources().getInteger(
				R.integer.amount_length);
		virtualKeyboard.eventControl(editTextReduction, amount_length);
		editTextReduction.setBackgroundResource(R.drawable.style_edit_selector2);

		Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);
		buttonEnter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				save();

			}
		});
	}

	/**
	 * An info alert with only an OK button; the discount dialog stays open behind it.
	 */
	private void createAlertDialog(int message) {
		DialogConfirmAlert dialogConfirmAlert = new DialogConfirmAlert(context);
		dialogConfirmAlert.setTitle(R.string.dialog_title_info)
				.setMessage(message)
				.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
				.setCancelableOnTouchOutside(true).show();
	}
}
