/*
 * Opens the shared invoice search layout as a full-screen dialog for one customer. It runs a first
 * search from the epoch to now with blank date labels, and forwards the invoice the user picks to
 * the caller's callback.
 */
package ez.and.dialog.pos;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ez.and.adapter.Callback;
import ez.and.pos.R;
import ez.and.store.model.Invoice;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

public class DialogRepeatInvoice extends BaseDialogSearchInvoice {

    public DialogRepeatInvoice(Context context, Callback.InvoiceListCallback callback, BigInteger customerId) {
        super(context);
        this.context = context;
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_repeat_invoice);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        callBack = callback;
        fromDate = Calendar.getInstance();
        fromDate.setTime(new Date(0));
        toDate = Calendar.getInstance();
        this.customerId = customerId;
        initializeControls();
        registEvent();
        // The labels are blank even though the range epoch-to-now is in use. They appear after a
        // date pick or a Search press.
        updateLabel(true);
        loadInvoiceSearchResult(editTextSearch.getText().toString(), fromDate, toDate);
        // Placed after initializeControls, because titleDialog is null before then.
        titleDialog.setText(R.string.repeat_invoice);
    }

    @Override
    public void callbackEditInvoice(Invoice invoice) {

    }

    @Override
    public void callbackSelectRepeatInvoice(Invoice invoice) {
        // Forwards the selection; this dialog stays open.
        callBack.callbackSelectRepeatInvoice(invoice);
    }

    @Override
    public void callbackLoadSucessInvoice() {
        layoutProgress.setVisibility(View.GONE);
        layoutDateInvoice.setVisibility(View.VISIBLE);
    }

    @Override
    public void callbackLoadErrorInvoice() {
        layoutProgress.setVisibility(View.GONE);
        layoutDateInvoice.setVisibility(View.VISIBLE);
    }
}
