/*
 * A numeric keypad that binds the digit, 000, decimal, clear and backspace buttons of a given view
 * to one click handler. Each key edits an internal string buffer and then replaces the whole text
 * of the target EditText with it. eventControl selects the target field and its maximum formatted
 * length, and must run before any key is pressed. Values are passed through
 * FormatUtil.stringToFormatString after each backspace or append.
 */
package ez.and.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import ez.and.pos.R;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.text.DecimalFormatSymbols;

public class VirtualKeyBoard implements View.OnClickListener {
    private EditText editText;
    /**
     * Holds the text last written to editText. Text typed directly into the field is not read
     * back, except for the minus check in eventControl.
     */
    private String strValue = "";

    /**
     * Maximum length of the formatted value. It starts at 0, so until eventControl sets it, any
     * key whose formatted result is non-empty is rejected.
     */
    private int amountLength = 0;

    private Button buttonNumber0;
    private Button buttonNumber000;
    private Button buttonNumber1;
    private Button buttonNumber2;
    private Button buttonNumber3;
    private Button buttonNumber4;
    private Button buttonNumber5;
    private Button buttonNumber6;
    private Button buttonNumber7;
    private Button buttonNumber8;
    private Button buttonNumber9;
    private Button buttonClean;
    private Button buttonCommas;
    private ImageButton imageButtonBackSpace;

    public VirtualKeyBoard(View view) {
        controlView(view);
        registerEvents();
    }

    private void controlView(View v) {
        buttonNumber0 = (Button) v.findViewById(R.id.buttonNumber0);
        buttonNumber000 = (Button) v.findViewById(R.id.buttonNumber000);
        buttonNumber1 = (Button) v.findViewById(R.id.buttonNumber1);
        buttonNumber2 = (Button) v.findViewById(R.id.buttonNumber2);
        buttonNumber3 = (Button) v.findViewById(R.id.buttonNumber3);
        buttonNumber4 = (Button) v.findViewById(R.id.buttonNumber4);
        buttonNumber5 = (Button) v.findViewById(R.id.buttonNumber5);
        buttonNumber6 = (Button) v.findViewById(R.id.buttonNumber6);
        buttonNumber7 = (Button) v.findViewById(R.id.buttonNumber7);
        buttonNumber8 = (Button) v.findViewById(R.id.buttonNumber8);
        buttonNumber9 = (Button) v.findViewById(R.id.buttonNumber9);
        buttonCommas = (Button) v.findViewById(R.id.buttonDot);
        buttonClean = (Button) v.findViewById(R.id.buttonClean);
        imageButtonBackSpace = (ImageButton) v.findViewById(R.id.imageButtonBackspaceNumber);
        // The decimal key is labelled with the default locale's separator. The default branch
        // appends a button's label, so that character is what gets typed.
        buttonCommas.setText(String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()));
    }

    private void registerEvents() {
        buttonNumber0.setOnClickListener(this);
        buttonNumber000.setOnClickListener(this);
        buttonNumber1.setOnClickListener(this);
        buttonNumber2.setOnClickListener(this);
        buttonNumber3.setOnClickListener(this);
        buttonNumber4.setOnClickListener(this);
        buttonNumber5.setOnClickListener(this);
        buttonNumber6.setOnClickListener(this);
        buttonNumber7.setOnClickListener(this);
        buttonNumber8.setOnClickListener(this);
        buttonNumber9.setOnClickListener(this);
        buttonCommas.setOnClickListener(this);
        buttonClean.setOnClickListener(this);
        imageButtonBackSpace.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String strValueTemp;
        switch (v.getId()) {
        case R.id.buttonClean:
            // Clear sets the buffer to "0" rather than to an empty string, which also drops a
            // minus sign kept by eventControl.
            strValue = "0";
            editText.setText(strValue);
            break;
        case R.id.imageButtonBackspaceNumber:
            try {
                if (null != strValue) {
                    if (strValue.length() > 0) {
                        // On an empty buffer nothing is removed, but the value still goes through
                        // the formatter.
                        strValue = strValue.substring(0, strValue.length() - 1);
                    }
                }
                strValue = FormatUtil.stringToFormatString(strValue);
                editText.setText(strValue);
            } catch (Exception e) {
                // A formatting failure is tracked and the field keeps its previous text.
                EzTracker.getInstance().trackException(e);
            }
            break;
        default:
            // Every other registered view is a Button (the digits, 000 and the decimal key), so
            // this cast holds. The ImageButton backspace is handled above.
            Button btTemp = (Button) v;
            String number = btTemp.getText().toString();
            strValueTemp = strValue + number;
            strValueTemp = FormatUtil.stringToFormatString(strValueTemp);
            // Example: with amountLength 6 and buffer "12345", pressing 000 formats "12345000". If
            // the result is longer than 6 characters, the key is ignored and both buffer and field
            // stay unchanged.
            if (strValueTemp.length() <= amountLength) {
                strValue = strValueTemp;
                editText.setText(strValue);
            }
            break;
        }
    }

    /**
     * Must be called before the first key press, since onClick writes to editText. The buffer is
     * reset, so typing replaces the field's value instead of extending it. Only a minus sign,
     * meaning any "-" in the current text, is carried over.
     */
    public void eventControl(EditText et, int amount) {
        this.editText = et;
        this.amountLength = amount;
        strValue = "";
        if (et.getText().toString().contains("-")) {
            strValue = "-";
        }
    }

    /**
     * Seeds the buffer so that later keys extend an existing value. The field itself is not
     * updated until the next key press.
     */
    public void setStringValue(String stringValue) {
        this.strValue = stringValue;
    }

}
