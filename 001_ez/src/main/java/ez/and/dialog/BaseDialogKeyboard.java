/*
 * Abstract numeric keypad dialog that builds a value in strValue and mirrors it into a target
 * EditText. A subclass sets its layout, then calls initializeControlNumber with the field to fill,
 * and implements onClickButtonEnter. Each digit, 000 or decimal key appends to strValue; the
 * result is reformatted with FormatUtil.stringToFormatString and kept only if it fits within
 * amountLength. Clean resets the value to "0" and backspace drops the last character.
 */
package ez.and.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import ez.and.pos.R;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.text.DecimalFormatSymbols;

public abstract class BaseDialogKeyboard extends BaseDialog implements View.OnClickListener{
	
	private Button buttonNumber1;
	private Button buttonNumber2;
	private Button buttonNumber3;
	private Button buttonNumber4;
	private Button buttonNumber5;
	private Button buttonNumber6;
	private Button buttonNumber7;
	private Button buttonNumber8;
	private Button buttonNumber9;
	private Button buttonNumber0;
	private Button buttonNumber000;
	private Button buttonEnter;
	private Button buttonClean;
	private Button buttonCommas;
	
	private ImageButton imageButtonBackSpace;
	/**
	 * Shadows BaseDialog's context field; the constructor sets both to the same object.
	 */
	protected Context context;
	
	private EditText editText;
	
	private String strValue = "";
	private int amountLength = 0;
	
	public BaseDialogKeyboard(Context context) {
		super(context);
		this.context = context; 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Must be called after the layout is set, since every key is looked up by id and each must
	 * exist in the layout for its listener to be attached.
	 */
	public void initializeControlNumber(EditText editText){
		buttonNumber0 = (Button) findViewById(R.id.buttonNumber0);
		buttonNumber000 = (Button) findViewById(R.id.buttonNumber000);
		buttonNumber1 = (Button) findViewById(R.id.buttonNumber1);
		buttonNumber2 = (Button) findViewById(R.id.buttonNumber2);
		buttonNumber3 = (Button) findViewById(R.id.buttonNumber3);
		buttonNumber4 = (Button) findViewById(R.id.buttonNumber4);
		buttonNumber5 = (Button) findViewById(R.id.buttonNumber5);
		buttonNumber6 = (Button) findViewById(R.id.buttonNumber6);
		buttonNumber7 = (Button) findViewById(R.id.buttonNumber7);
		buttonNumber8 = (Button) findViewById(R.id.buttonNumber8);
		buttonNumber9 = (Button) findViewById(R.id.buttonNumber9);
		buttonEnter = (Button) findViewById(R.id.buttonEnter);
		buttonClean = (Button) findViewById(R.id.buttonClean);
		imageButtonBackSpace = (ImageButton) findViewById(R.id.imageButtonBackspaceNumber);
		buttonCommas = (Button)findViewById(R.id.buttonDot);
		// The key shows the default locale's decimal separator, such as "." or ","; pressing it
		// appends that character through the default branch of onClick.
		buttonCommas.setText(String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()));

		buttonNumber1.setOnClickListener(this);
		buttonNumber2.setOnClickListener(this);
		buttonNumber3.setOnClickListener(this);
		buttonNumber4.setOnClickListener(this);
		buttonNumber5.setOnClickListener(this);
		buttonNumber6.setOnClickListener(this);
		buttonNumber7.setOnClickListener(this);
		buttonNumber8.setOnClickListener(this);
		buttonNumber9.setOnClickListener(this);
		buttonNumber0.setOnClickListener(this);
		buttonNumber000.setOnClickListener(this);
		
		buttonEnter.setOnClickListener(this);
		buttonClean.setOnClickListener(this);
		imageButtonBackSpace.setOnClickListener(this);
		
		buttonCommas.setOnClickListener(this);

		this.editText  = editText;
		// Reading the resource here replaces any earlier setAmountLength value, so that setter
		// only takes effect when called after this method.
		this.amountLength = getContext().getResources().getInteger(R.integer.amount_length);
		
		// Typing starts fresh rather than from the field's text, keeping only a minus sign: with
		// "-5" shown, strValue starts as "-", and pressing 3 gives "-3" before formatting.
		strValue = "";
		if(editText.getText().toString().contains("-")){
			strValue = "-";
		}
		
	}
	
	public void setAmountLength(int length){
		this.amountLength = length;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonClean:
			// Clean stores "0", so the next key is appended to "0" and the result depends on
			// stringToFormatString.
			strValue = "0";
			editText.setText(strValue);
			break;
		case R.id.imageButtonBackspaceNumber:
			try{
				if(strValue!=null && strValue.length()>0)
					strValue = strValue.substring(0, strValue.length() - 1);
				strValue = FormatUtil.stringToFormatString(strValue);
				editText.setText(strValue);
			}catch(Exception e){
				EzTracker.getInstance().trackException(e);
			}
			break;
		case R.id.buttonEnter:
			onClickButtonEnter();
			break;
		default:
			// Every other registered view is a Button, namely the digit, 000 and decimal keys, so
			// the cast holds; the backspace ImageButton has its own case.
			Button button = (Button)v;
			String buttonText = button.getText().toString();
			String strValueTemp = strValue + buttonText;
			strValueTemp = FormatUtil.stringToFormatString(strValueTemp);
			// A key press whose formatted result is longer than amountLength is dropped and
			// strValue stays as it was.
			if(strValueTemp.length() <= amountLength){
				strValue = strValueTemp;
				editText.setText(strValue);
			}
			break;
		}
	}

	/**
	 * These replace BaseDialog's alert helpers with the same behaviour, using this class's context
	 * field.
	 */
	protected void createAlertDialog(int message){
		new DialogConfirmAlert(context)
				.setTitle(R.string.dialog_title_info)
				.setMessage(message)
				.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
				.setCancelableOnTouchOutside(true)
				.show();
	}

	protected void createAlertDialog(String message){
		new DialogConfirmAlert(context)
				.setTitle(R.string.dialog_title_info)
				.setMessage(message)
				.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
				.setCancelableOnTouchOutside(true)
				.show();
	}

	/**
	 * Called when Enter is pressed; the target EditText then holds the value built so far.
	 */
	public abstract void onClickButtonEnter();
}
