/*
 * Dialog for closing a POS session. The constructor loads the session's balance from the middle
 * facade using the session account, location and POS id, then finds the views, fills them and
 * registers listeners, in that order because each step uses fields set by the one before. Typing
 * in the cash field updates the hand-over amount in posBalance and shows the gap between it and
 * the balance value. The finish button, the finish-and-print button and onClickButtonEnter each
 * strip non-digits from the cash text and hand the amount, a print flag and posBalance to the
 * FinishSessionCallback, then dismiss. The print paths first require a printer; without one they
 * show an alert and the dialog stays open.
 */
package ez.and.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.EzSystemUtil;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Consts;
import ez.and.store.model.PosBalance;
import ez.and.store.model.Printer;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DialogFinishSession extends BaseDialogKeyboard {

    private TextView textviewStore, textviewSale, textviewDate, textviewMoneyAllocated, textviewSaler, textviewHandOver, textviewMoneyGap,
            textviewDateFrom, textviewReturnAmount, textviewPayByCash, textviewPayByCard, textviewPayByBank,
            textviewReduction, textviewDebit, textviewDepositBalance;
    private Button buttonFinish, buttonFinishPrint;
    private EditText editCash;
    private ez.and.adapter.Callback.FinishSessionCallback finishSessionCallback;
    private ImageView buttonDismiss;
    private String nameActivity;
    /**
     * This default is replaced in the constructor by the facade result, which may be null. The
     * text watcher and initializeView both check for null before using it.
     */
    private PosBalance posBalance = new PosBalance();
    private EzTracker ezTracker = EzTracker.getInstance();

    public DialogFinishSession(Context context,
                               ez.and.adapter.Callback.FinishSessionCallback finishSessionCallback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_finish_session);
        this.finishSessionCallback = finishSessionCallback;
        //init data
        this.posBalance = FacadeFactory.getMiddleFacade().getInformationSession(Session.getAccountId(), Session.getLocationId(), String.valueOf(Session.getPosID()));

        //init data
        this.context = context;
        // The simple class name of the hosting context, passed as the second argument of every
        // trackEvent call in this dialog.
        nameActivity = (this.context).getClass().getSimpleName();

        // Order matters: initializeView writes to the fields that initializeControl finds, and
        // registerEvents attaches listeners to them.
        initializeControl();

        initializeView();

        registerEvents();

    }

    // ---------------------------------------------------------------------------------------------
    // Initialize Control: Includes findViewById

    private void initializeControl() {
        textviewStore = (TextView) findViewById(R.id.finishSessionTextviewStore);
        textviewSale = (TextView) findViewById(R.id.finishSessionTextviewSale);
        textviewDate = (TextView) findViewById(R.id.finishSessionTextviewDate);
        textviewDateFrom = (TextView) findViewById(R.id.finishSessionTextviewDateFrom);
        textviewMoneyAllocated = (TextView) findViewById(R.id.finishSessionTextviewMoneyAllocated);
        textviewSaler = (TextView) findViewById(R.id.finishSessionTextviewSaler);
        textviewDepositBalance = (TextView) findViewById(R.id.finishSessionTextviewDepositBalance);
        textviewHandOver = (TextView) findViewById(R.id.finishSessionTextviewHandOver);
        textviewMoneyGap = (TextView) findViewById(R.id.finishSessionTextviewMoneyGap);
        textviewPayByCash = (TextView) findViewById(R.id.finishSessionTextviewPayByCash);
        textviewPayByCard = (TextView) findViewById(R.id.finishSessionTextviewPayByCard);
        textviewPayByBank = (TextView) findViewById(R.id.finishSessionTextviewPayByBank);
        textviewReduction = (TextView) findViewById(R.id.finishSessionTextviewReduction);
        textviewReturnAmount = (TextView) findViewById(R.id.finishSessionTextviewReturnAmount);
        textviewDebit = (TextView) findViewById(R.id.finishSessionTextviewDebit);
        editCash = (EditText) findViewById(R.id.finishSessionEditTextCash);
        buttonDismiss = (ImageView) findViewById(R.id.buttonClose);
        buttonFinish = (Button) findViewById(R.id.finishSessionButtonFinish);
        buttonFinishPrint = (Button) findViewById(R.id.finishSessionButtonFinishPrint);

//		title
        ((TextView) findViewById(R.id.title_dialog)).setText(R.string.title_finish_session);

        // xu ly edit text
        editCash.addTextChangedListener(new TextWatcher() {
            // Flag that keeps a call to afterTextChanged from re-entering while an earlier call is
            // still running. It is reset on both the normal path and the parse-error path.
            boolean mEditing = false;
            BigDecimal amount;

            @Override
            public void afterTextChanged(Editable s) {
                if (!mEditing && posBalance != null) {
                    mEditing = true;
                    String value = s.toString();
                    // An empty field counts as 0. With a balance value of 500000, clearing the
                    // field shows a gap of -500000.
                    if (value.equals("")) {
                        amount = new BigDecimal(0);
                    } else {
                        try {
                            // On a parse error an alert is shown and posBalance keeps its previous
                            // hand-over amount.
                            amount = FormatUtil.editTextToCurrency(value);
                        } catch (ParseException e) {
                            createAlertDialog(R.string.wrong_input_text);
                            mEditing = false;
                            return;
                        }
                    }
                    posBalance.setHandOverAmount(amount);
                    textviewHandOver.setText(FormatUtil.formatCurrencyForDisplay(posBalance.getHandOverAmount()));
                    // The gap is the hand-over amount minus the balance value: handing over
                    // 1200000 against 1000000 shows 200000, and handing over less gives a negative
                    // number.
                    BigDecimal diff = posBalance.getHandOverAmount().subtract(posBalance.getPosBalanceVal());
                    textviewMoneyGap.setText(FormatUtil.formatCurrencyForDisplay(diff));

                    mEditing = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

        initializeControlNumber(editCash);
    }

    // ---------------------------------------------------------------------------------------------
    // Initialize View: Includes set data for controls

    private void initializeView() {
        // The date shown is the moment the dialog was built.
        Date today = new Date();
        // Store
        textviewStore.setText(Session.getLocationName());
        // Date
        SimpleDateFormat formatDate = new SimpleDateFormat(Consts.FORMAT_DATE_AND_TIME, Locale.getDefault());
        textviewDate.setText(formatDate.format(today));
        // Saler
        textviewSaler.setText(Session.getUserFullname());

        if (posBalance != null) {
            // The session start time, reformatted to hour-first time followed by day-month-year.
            textviewDateFrom.setText(FormatUtil.convertDateString(posBalance.getFromDttm(), "H:mm:ss dd-MM-yyyy"));
            textviewMoneyAllocated.setText(FormatUtil.formatCurrencyForDisplay(posBalance.getPosBalanceDn()));
            textviewDepositBalance.setText(FormatUtil.formatCurrencyForDisplay(posBalance.getPosBalanceVal()));
            textviewPayByCash.setText(FormatUtil.formatCurrencyForDisplay(posBalance.getPaymentByCash()));
            textviewPayByCard.setText(FormatUtil.formatCurrencyForDisplay(posBalance.getPaymentByPrepaid()));
            textviewPayByBank.setText(FormatUtil.formatCurrencyForDisplay(posBalance.getPaymentByBank()));
            textviewDebit.setText(FormatUtil.formatCurrencyForDisplay(posBalance.getLoanAmount()));
            textviewHandOver.setText(FormatUtil.formatCurrencyForDisplay(posBalance.getHandOverAmount()));
            textviewSale.setText(FormatUtil.formatCurrencyForDisplay(posBalance.getSaleAmount()));
            textviewReduction.setText(FormatUtil.formatCurrencyForDisplay(posBalance.getReductionAmount()));
            textviewReturnAmount.setText(FormatUtil.formatCurrencyForDisplay(posBalance.getGetbackFromCustomerAmount()));
            // Uses the same gap formula as the text watcher, so the first display matches what
            // typing would produce.
            BigDecimal diff = posBalance.getHandOverAmount().subtract(posBalance.getPosBalanceVal());
            textviewMoneyGap.setText(FormatUtil.formatCurrencyForDisplay(diff));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Register Events: Includes setOnClickListener, ... for controls

    private void registerEvents() {

        buttonDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("buttonFinishSession", nameActivity, "In Ho\u0301a \u0111\u01a1n");
                try {
                    // Every character that is not a digit is dropped, so "1,200,000" becomes
                    // "1200000". An empty field gives "", which makes new BigDecimal throw; the
                    // catch below then shows the input_amount alert.
                    String cash = editCash.getText().toString().replaceAll("[^0-9]", "");
                    BigDecimal cashForFinishSession = new BigDecimal(cash);
                    // false means no printing. Any exception from here on, including one thrown by
                    // the callback, ends in the same input_amount alert.
                    finishSessionCallback.callbackFinishSession(cashForFinishSession, false, posBalance);
                    dismiss();
                } catch (Exception e) {
                    createAlertDialog(R.string.input_amount);
                }

            }
        });

        buttonFinishPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ezTracker.trackEvent("buttonFinishSessionAndPrint", nameActivity, "In Ho\u0301a \u0111\u01a1n");
                    String cash = editCash.getText().toString().replaceAll("[^0-9]", "");
                    BigDecimal cashForFinishSession = new BigDecimal(cash);

                    // Printing goes ahead only when getPrinter(1) returns a printer. Otherwise an
                    // alert appears and the dialog stays open without calling the callback.
                    Printer printer = EzSystemUtil.getPrinter(1);

                    if (printer != null) {
                        finishSessionCallback.callbackFinishSession(cashForFinishSession, true, posBalance);
                        dismiss();
                    } else {
                        // The printer alert uses a separate EzDialog built on the outer context,
                        // not this dialog's own createAlertDialog.
                        EzDialog dialog = new EzDialog(context);
                        dialog.createAlertDialog(context, R.string.printer_not_set_up);
                    }
                } catch (Exception e) {
                    createAlertDialog(R.string.input_amount);
                }
            }
        });

    }

    /**
     * Does the same as the finish-and-print button but records no tracking event.
     */
    @Override
    public void onClickButtonEnter() {
        try {
            String cash = editCash.getText().toString().replaceAll("[^0-9]", "");
            BigDecimal cashForFinishSession = new BigDecimal(cash);

            Printer printer = EzSystemUtil.getPrinter(1);

            if (printer != null) {
                finishSessionCallback.callbackFinishSession(cashForFinishSession, true, posBalance);
                dismiss();
            } else {
                EzDialog dialog = new EzDialog(context);
                dialog.createAlertDialog(context, R.string.printer_not_set_up);
            }
        } catch (Exception e) {
            createAlertDialog(R.string.input_amount);
        }
    }

}
