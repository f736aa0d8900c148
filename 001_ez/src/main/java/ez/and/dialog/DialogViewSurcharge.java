/*
 * Lets the user pick a surcharge for an invoice, as a percent or a fixed cash amount, from preset
 * buttons or as a custom value typed on a virtual keyboard. On open, displayInfoSurcharge reads
 * the invoice's current surcharge, marks the matching preset and copies the values into oriOrder,
 * a separate Order passed unchanged as the third argument of every callback. The preset buttons,
 * delete, save and the keyboard's enter key each report (percent, amount, oriOrder) to
 * SurchargeCallback and dismiss. The two "other" buttons instead swap to the input layout. The
 * invoice itself is only read here.
 */
package ez.and.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ez.and.adapter.Callback.SurchargeCallback;
import ez.and.pos.R;
import ez.and.store.model.IInvoice;
import ez.and.store.model.Order;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;

public class DialogViewSurcharge extends BaseDialog implements android.view.View.OnClickListener{

	private SurchargeCallback callback;

	private TextView title;
	private ImageView buttonClose,buttonBack;
	private LinearLayout layoutSelectSurcharge;
	private RelativeLayout layoutOrtherSurcharge;
	private EditText edValueSurcharge;
	private Button buttonSave,btPercent1,btPercent2,btPercent3,btPercent5,btPercent10,btOrtherPercent,
	btCash10,btCash20,btCash30,btCash50,btCash100,btOrtherCash,btDeleteSurcharge,buttonEnterKey;
	private CheckBox cbPercent;
	private final int OTHER_PERCENT = 1;
	private final int OTHER_CASH = 2;
	/**
	 * Set only by displayInfoSurcharge, when the invoice's surcharge matches no preset; otherwise
	 * it stays 0. It decides whether the "other" screens prefill the invoice value or start at
	 * "0".
	 */
	private int currentOther;
	private VirtualKeyBoard virtualKeyBoard;
	/**
	 * Snapshot of the surcharge at open time: at most one of percent and amount is non-zero, and
	 * both are zero when there was no surcharge.
	 */
	private IInvoice oriOrder;
	private IInvoice invoice;
	private int amount_length;


	public DialogViewSurcharge(Context context, IInvoice invoice, SurchargeCallback callback) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside cancels the dialog, and this class sends no callback on that path.
		this.setCanceledOnTouchOutside(true);
		this.setContentView(R.layout.dialog_select_surcharge);
		this.callback = callback;
		this.invoice = invoice;
		oriOrder = new Order();
		// Order matters: the views must be found before listeners are set and before
		// displayInfoSurcharge marks a pressed button.
		initializeControls();
		registerEvents();
		displayInfoSurcharge();
	}

	private void initializeControls(){
		title = (TextView) findViewById(R.id.title_dialog);
		buttonClose = (ImageView) findViewById(R.id.buttonClose);
		buttonBack = (ImageView) findViewById(R.id.buttonBack);
		layoutSelectSurcharge = (LinearLayout) findViewById(R.id.layoutSelectSurcharge);
		layoutOrtherSurcharge = (RelativeLayout) findViewById(R.id.layoutOrtherSurcharge);
		edValueSurcharge = (EditText) findViewById(R.id.edValueSurcharge);
		buttonSave = (Button) findViewById(R.id.buttonSave);
		btPercent1 = (Button) findViewById(R.id.btPercent1);
		btPercent2 = (Button) findViewById(R.id.btPercent2);
		btPercent3 = (Button) findViewById(R.id.btPercent3);
		btPercent5 = (Button) findViewById(R.id.btPercent5);
		btPercent10 = (Button) findViewById(R.id.btPercent10);
		btOrtherPercent = (Button) findViewById(R.id.btOrtherPercent);
		btCash10 = (Button) findViewById(R.id.btCash10);
		btCash20 = (Button) findViewById(R.id.btCash20);
		btCash30 = (Button) findViewById(R.id.btCash30);
		btCash50 = (Button) findViewById(R.id.btCash50);
		btCash100 = (Button) findViewById(R.id.btCash100);
		btOrtherCash = (Button) findViewById(R.id.btOrtherCash);
		btDeleteSurcharge = (Button) findViewById(R.id.btDeleteSurcharge);
		cbPercent = (CheckBox) findViewById(R.id.cbPercent);
		title.setText(R.string.surcharge);
		virtualKeyBoard = new VirtualKeyBoard(getWindow().getDecorView().getRootView());
		// Read once from resources and reused each time the field is handed to the keyboard.
		amount_length=context.getResources().getInteger(R.integer.amount_length);
		virtualKeyBoard.eventControl(edValueSurcharge,amount_length);
		edValueSurcharge.setBackgroundResource(R.drawable.style_edit_selector2);
		buttonEnterKey =(Button) findViewById(R.id.buttonEnter);

	}

	private void registerEvents(){
		buttonClose.setOnClickListener(this);
		buttonBack.setOnClickListener(this);
		buttonSave.setOnClickListener(this);
		buttonEnterKey.setOnClickListener(this);
		btPercent1.setOnClickListener(this);
		btPercent2.setOnClickListener(this);
		btPercent3.setOnClickListener(this);
		btPercent5.setOnClickListener(this);
		btPercent10.setOnClickListener(this);
		btOrtherPercent.setOnClickListener(this);
		btCash10.setOnClickListener(this);
		btCash20.setOnClickListener(this);
		btCash30.setOnClickListener(this);
		btCash50.setOnClickListener(this);
		btCash100.setOnClickListener(this);
		btOrtherCash.setOnClickListener(this);
		btDeleteSurcharge.setOnClickListener(this);
	}

	private void displayInfoSurcharge(){
		// A surcharge counts as present when either value is non-null and non-zero. compareTo
		// ignores scale, so 5.00 equals 5 here and in the preset checks.
		if((invoice.getSurchargeAmount() != null && invoice.getSurchargeAmount().compareTo(BigDecimal.ZERO) != 0)||
				(invoice.getSurchargePercent() !=null && invoice.getSurchargePercent().compareTo(BigDecimal.ZERO) != 0)) {
			// A positive percent takes precedence; the amount is examined only when the percent is
			// null, zero or negative.
			if(invoice.getSurchargePercent() != null && invoice.getSurchargePercent().compareTo(BigDecimal.ZERO) > 0){
				if(new BigDecimal(1).compareTo(invoice.getSurchargePercent()) == 0)
					btPercent1.setPressed(true);
				else if(new BigDecimal(2).compareTo(invoice.getSurchargePercent()) == 0)
					btPercent2.setPressed(true);
				else if(new BigDecimal(3).compareTo(invoice.getSurchargePercent()) == 0)
					btPercent3.setPressed(true);
				else if(new BigDecimal(5).compareTo(invoice.getSurchargePercent()) == 0)
					btPercent5.setPressed(true);
				else if(new BigDecimal(10).compareTo(invoice.getSurchargePercent()) == 0)
					btPercent10.setPressed(true);
				else{
					// Example: a percent of 7 matches no preset, so the other-percent button is
					// marked and currentOther makes the other screen prefill 7.
					btOrtherPercent.setPressed(true);
					currentOther = OTHER_PERCENT;
				}
				oriOrder.setSurchargePercent(invoice.getSurchargePercent());
				oriOrder.setSurchargeAmount(BigDecimal.ZERO);
			}
			else  {
				// These amounts are the same values the cash buttons send in onClick, so a
				// reopened dialog marks the button that sends the same amount.
				if(new BigDecimal(30000).compareTo(invoice.getSurchargeAmount()) == 0)
					btCash10.setPressed(true);
				else if(new BigDecimal(40000).compareTo(invoice.getSurchargeAmount()) == 0)
					btCash20.setPressed(true);
				else if(new BigDecimal(50000).compareTo(invoice.getSurchargeAmount()) == 0)
					btCash30.setPressed(true);
				else if(new BigDecimal(70000).compareTo(invoice.getSurchargeAmount()) == 0)
					btCash50.setPressed(true);
				else if(new BigDecimal(100000).compareTo(invoice.getSurchargeAmount()) == 0)
					btCash100.setPressed(true);
				else {
					btOrtherCash.setPressed(true);
					currentOther = OTHER_CASH;
				}
				oriOrder.setSurchargePercent(BigDecimal.ZERO);
				oriOrder.setSurchargeAmount(invoice.getSurchargeAmount());
			}
			// Only this branch makes the delete button visible, and nothing in this class hides it
			// again.
			btDeleteSurcharge.setVisibility(View.VISIBLE);
		}
		else{
			oriOrder.setSurchargePercent(BigDecimal.ZERO);
			oriOrder.setSurchargeAmount(BigDecimal.ZERO);
		}
	}

	private void saveSurcharge(){
		try {
			// A blank field becomes "0" first, so the parse always receives at least "0".
			if("".equals(edValueSurcharge.getText().toString()))
				edValueSurcharge.setText("0");
			// The checkbox decides where the typed value goes: checked sends it as the percent
			// with amount zero, unchecked sends it as the amount with percent zero.
			if(cbPercent.isChecked())
				callback.callbackSurcharge(FormatUtil.editTextToCurrency(edValueSurcharge.getText().toString()), BigDecimal.ZERO,oriOrder);
			else
				callback.callbackSurcharge(BigDecimal.ZERO,
						FormatUtil.editTextToCurrency(edValueSurcharge.getText().toString()),oriOrder);
			// Reached only when both the parse and the callback succeed.
			dismiss();
		} catch (Exception e) {
			// A parse failure is only printed and the dialog stays open with the input, so no callback is sent.
			e.printStackTrace();
			edValueSurcharge.requestFocus();
		}

	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonSave:
			saveSurcharge();
			break;
		case R.id.buttonClose:
			dismiss();
			break;

		case R.id.btPercent1:
			callback.callbackSurcharge(new BigDecimal(1), BigDecimal.ZERO,oriOrder);
			dismiss();
			break;
		case R.id.btPercent2:
			callback.callbackSurcharge(new BigDecimal(2), BigDecimal.ZERO,oriOrder);
			dismiss();
			break;
		case R.id.btPercent3:
			callback.callbackSurcharge(new BigDecimal(3), BigDecimal.ZERO,oriOrder);
			dismiss();
			break;
		case R.id.btPercent5:
			callback.callbackSurcharge(new BigDecimal(5), BigDecimal.ZERO,oriOrder);
			dismiss();
			break;
		case R.id.btPercent10:
			callback.callbackSurcharge(new BigDecimal(10), BigDecimal.ZERO,oriOrder);
			dismiss();
			break;
		case R.id.btOrtherPercent:
			// Swaps to the input layout and ticks cbPercent, so a later save sends the typed value
			// as a percent.
			layoutOrtherSurcharge.setVisibility(View.VISIBLE);
			layoutSelectSurcharge.setVisibility(View.GONE);
			buttonBack.setVisibility(View.VISIBLE);
			cbPercent.setChecked(true);
			// The field is prefilled with the invoice's percent only when that percent was a
			// custom one; after a preset, or with no surcharge, it starts at "0".
			if(currentOther == OTHER_PERCENT){
				edValueSurcharge.setText(FormatUtil.formatCurrencyForDisplay(invoice.getSurchargePercent()));
				virtualKeyBoard.eventControl(edValueSurcharge,amount_length);
			}
			else
				edValueSurcharge.setText("0");
			break;

			//cash

		case R.id.btCash10:
			// Each cash preset sends its fixed amount as the second argument with percent zero,
			// then closes.
			callback.callbackSurcharge(BigDecimal.ZERO, new BigDecimal(30000),oriOrder);
			dismiss();
			break;
		case R.id.btCash20:
			callback.callbackSurcharge(BigDecimal.ZERO, new BigDecimal(40000),oriOrder);
			dismiss();
			break;
		case R.id.btCash30:
			callback.callbackSurcharge(BigDecimal.ZERO, new BigDecimal(50000),oriOrder);
			dismiss();
			break;
		case R.id.btCash50:
			callback.callbackSurcharge(BigDecimal.ZERO, new BigDecimal(70000),oriOrder);
			dismiss();
			break;
		case R.id.btCash100:
			callback.callbackSurcharge(BigDecimal.ZERO, new BigDecimal(100000),oriOrder);
			dismiss();
			break;
		case R.id.btOrtherCash:
			layoutOrtherSurcharge.setVisibility(View.VISIBLE);
			layoutSelectSurcharge.setVisibility(View.GONE);
			buttonBack.setVisibility(View.VISIBLE);
			// Unticking cbPercent makes a later save send the typed value as a cash amount.
			cbPercent.setChecked(false);
			if(currentOther == OTHER_CASH){
				edValueSurcharge.setText(FormatUtil.formatCurrencyForDisplay(invoice.getSurchargeAmount()));
				virtualKeyBoard.eventControl(edValueSurcharge,amount_length);
			}
			else{
				edValueSurcharge.setText("0");
			}
			break;
		case R.id.btDeleteSurcharge:
			// Sending zero for both values reports removal of the surcharge, still along with the
			// open-time snapshot.
			callback.callbackSurcharge(BigDecimal.ZERO, BigDecimal.ZERO,oriOrder);
			dismiss();
			break;
		case R.id.buttonBack:
			layoutOrtherSurcharge.setVisibility(View.GONE);
			layoutSelectSurcharge.setVisibility(View.VISIBLE);
			buttonBack.setVisibility(View.GONE);
			// Clears the typed input. displayInfoSurcharge then re-marks the preset matching the
			// invoice and rebuilds oriOrder from the same invoice values.
			virtualKeyBoard.setStringValue("0");
			edValueSurcharge.setText("0");
			displayInfoSurcharge();
			break;
		case R.id.buttonEnter:
			// The keyboard's enter key saves exactly as buttonSave does.
			saveSurcharge();
			break;
		default:
			break;
		}
	}

}
