/*
 * Shows a start-session dialog with the location name, the current date and a cash field, and
 * reports the opening cash to a StartSessionCallback. The constructor lays out the view, then
 * finds the controls, then wires the listeners, so the listeners always see views that were found.
 * The cash is parsed in two places: the start button uses FormatUtil.editTextToCurrency, and the
 * keyboard's enter key strips non-digits. In both, a successful callback is followed by dismiss(),
 * and any exception shows an alert instead.
 */
package ez.and.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback.StartSessionCallback;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.util.Date;

public class DialogStartSession extends BaseDialogKeyboard {
    private TextView textViewNamePos;
    private TextView textViewDateStartSession;
    private EditText edittextCashToStartSession;
    private Button buttonCloseSession;
    private Button buttonStartSession;

    private ImageView buttonClose;

    private StartSessionCallback startSessionCallback;

    public DialogStartSession(Context context, StartSessionCallback startSessionCallback) {
        super(context);

        // requestWindowFeature must run before setContentView or Android throws. With no title
        // bar, the visible title is the title_dialog text set in initializeColtrol.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_start_session);
        this.setTitle(R.string.title_start_session);
        this.startSessionCallback = startSessionCallback;
        this.context = context;
        initializeColtrol();
        registreControl();
    }

    private void initializeColtrol() {
        ((TextView) this.findViewById(R.id.title_dialog)).setText(R.string.title_start_session);

        textViewNamePos = (TextView) findViewById(R.id.namePos);
        textViewDateStartSession = (TextView) findViewById(R.id.dateStartSession);
        edittextCashToStartSession = (EditText) findViewById(R.id.editCashStartSession);
        buttonStartSession = (Button) findViewById(R.id.buttonStartSession);
        buttonCloseSession = (Button) findViewById(R.id.buttonIgnore);
        buttonClose = (ImageView) findViewById(R.id.buttonClose);

        textViewNamePos.setText(Session.getLocationName());
        // The date shown is the moment the dialog is built, not the moment the start button is
        // pressed.
        Date date = new Date();
        textViewDateStartSession.setText(FormatUtil.formatDateToDisplay(date));
        initializeControlNumber(edittextCashToStartSession);

    }

    private void registreControl() {
        onClickButtonStartSession();
        onClickButtonCloseSession();
    }

    private void onClickButtonCloseSession() {
        buttonCloseSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither cancel listener calls dismiss(), so whether the dialog closes on cancel
                // depends on what the callback does.
                startSessionCallback.callbackDissmiss();
            }
        });

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSessionCallback.callbackDissmiss();
            }
        });
    }

    private void onClickButtonStartSession() {
        buttonStartSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cash = edittextCashToStartSession.getText().toString();
                try {
                    BigDecimal cashToStartSession = FormatUtil.editTextToCurrency(cash);

                    // The callback runs before dismiss() inside the try, so if it throws, the
                    // dialog stays open and the wrong-input alert is shown.
                    startSessionCallback.callbackStartSession(cashToStartSession);
                    dismiss();
                } catch (Exception e) {
                    createAlertDialog(R.string.wrong_input_text);
                }
            }

        });
    }

    @Override
    public void onClickButtonEnter() {
        String cash = edittextCashToStartSession.getText().toString();
        try {
            // Removes every character outside 0-9, separators included, so "1,500" becomes 1500.
            // Input with no digits leaves an empty string, which BigDecimal rejects with a
            // NumberFormatException that the catch below handles.
            BigDecimal cashToStartSession = new BigDecimal(cash.replaceAll("[^0-9]", ""));
            startSessionCallback.callbackStartSession(cashToStartSession);
            dismiss();
        } catch (Exception e) {
            createAlertDialog(R.string.wrong_input_text);
        }
    }

}
