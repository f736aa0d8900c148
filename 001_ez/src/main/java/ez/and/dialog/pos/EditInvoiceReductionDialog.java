/*
 * Edits the reduction of a whole invoice, as a percent or a fixed amount chosen by a check box.
 * onCreateView builds the view, prefills the field from the invoice and binds the on-screen
 * keyboard to it. The save button, the keyboard's Enter button and the Enter or Done editor action
 * all call save, which validates the input, writes the reduction onto the invoice and hands it to
 * the callback before closing. Cancel and the close icon dismiss without changes. Unlike the line
 * dialog, there is no stock check and no upper bound on a fixed amount.
 */
package ez.and.dialog.pos;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import ez.and.store.model.Invoice;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;

/**
 * Inputs arrive through the constructor rather than a Bundle, which is why this lint check is
 * suppressed. A dialog built with the no-argument constructor (the system recreating it after a
 * rotation) has no invoice, context or callback, so it closes itself.
 */
@SuppressLint("ValidFragment")
public class EditInvoiceReductionDialog extends DialogFragment {
    private Button buttonSave;
    private Button buttonCancel;
    private EditText editTextReduction;
    private CheckBox cbPercent;
    Context context;
    private Invoice invoice;
    /**
     * Same callback type as the line dialog; only callbackEditInvoiceReduction is called here.
     */
    private DialogCallback.EditInvoiceDetailCallback callback;
    private VirtualKeyBoard virtualKeyBoard;
    public EzTracker ezTracker = EzTracker.getInstance();
    private String nameActivity;

    public EditInvoiceReductionDialog() {
    }

    public EditInvoiceReductionDialog(Context context, Invoice invoice,
                                      DialogCallback.EditInvoiceDetailCallback callBack) {
        this.context = context;
        this.invoice = invoice;
        this.callback = callBack;
        // context must be non-null: its class name labels tracking events and its resources give
        // the field length.
        nameActivity = this.context.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (invoice == null) {
            // recreated with nothing to edit: it closes and is not shown as a dialog any more
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Requested before the returned view becomes the dialog's content, as requestFeature
        // requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_edit_reduction, container);
        buttonSave = (Button) view.findViewById(R.id.buttonSave);
        buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        cbPercent = (CheckBox) view.findViewById(R.id.cbPercent);

        TextView title_dialog = (TextView) view.findViewById(R.id.title_dialog);
        title_dialog.setText(R.string.discount);

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("EditInvoiceReductionDialog buttonSave", nameActivity, "S\u01b0\u0309a");
                save();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("EditInvoiceReductionDialog buttonCancel", nameActivity, "S\u01b0\u0309a");
                dismiss();
            }
        });
        ImageView buttonClose = (ImageView) view.findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        editTextReduction = (EditText) view.findViewById(R.id.editTextReduction);
        // A positive percent is shown with the box checked; otherwise the fixed amount is shown
        // unchecked.
        if (invoice.getReductionPercent().compareTo(BigDecimal.ZERO) > 0) {
            editTextReduction.setText(FormatUtil.formatCurrencyForDisplay(invoice.getReductionPercent()));
            cbPercent.setChecked(true);
        } else {
            editTextReduction.setText(FormatUtil.formatCurrencyForDisplay(invoice.getReductionAmount()));
            cbPercent.setChecked(false);
        }
        editTextReduction.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    save();
                }
                // Returning false leaves the action unconsumed, so default handling continues.
                return false;
            }
        });
        // Create event for virtual key board
        virtualKeyBoard = new VirtualKeyBoard(view);

        // Set integer default for editText
        int amount_length = context.getResources().getInteger(R.integer.amount_length);

        // The reduction is the only input, so the keyboard is bound to it and it gets the active
        // style at once.
        virtualKeyBoard.eventControl(editTextReduction, amount_length);
        editTextReduction.setBackgroundResource(R.drawable.style_edit_selector2);

        Button buttonEnterKey = (Button) view.findViewById(R.id.buttonEnter);
        buttonEnterKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return view;
    }

    private void save() {
        try {
            String stringReduction = editTextReduction.getText().toString();
            BigDecimal reduction;
            // Empty text saves zero, which clears the reduction.
            if (stringReduction.compareTo("") == 0) {
                reduction = BigDecimal.ZERO;
            } else {
                reduction = FormatUtil.editTextToCurrency(stringReduction);
            }
            /* case: Invalid reduction percent  more than 100 */
            if ((reduction.compareTo(new BigDecimal(100)) > 0) && cbPercent.isChecked()) {
                // A checked percent above 100, such as 150, is refused; 100 passes, and so does
                // any unchecked amount.
                createAlertDialog(R.string.error_percent_more_than_100);
            } else {
                // Only one kind of reduction is stored; the other is set to zero.
                if (cbPercent.isChecked()) {
                    invoice.setReductionPercent(reduction);
                    invoice.setReductionAmount(BigDecimal.ZERO);
                } else {
                    invoice.setReductionAmount(reduction);
                    invoice.setReductionPercent(BigDecimal.ZERO);
                }
                // The invoice already holds the new values when the callback runs; dismiss follows
                // only here, so a refused percent keeps the dialog open.
                callback.callbackEditInvoiceReduction(invoice);
                dismiss();
            }
        } catch (Exception e) {
            // Any failure, whether in parsing or in the callback, is only printed and the dialog
            // stays open; if the callback threw, the invoice's reduction has already been changed.
            e.printStackTrace();
        }
    }

    /* create AlertDialog*/
    private void createAlertDialog(int message) {
        DialogConfirmAlert DialogConfirmAlert = null;
        DialogConfirmAlert = new DialogConfirmAlert(context);
        // This alert uses a general info title instead of a product name.
        DialogConfirmAlert.setTitle(R.string.dialog_title_info).setMessage(message)
                .setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null).setCancelableOnTouchOutside(true).show();
    }
}
