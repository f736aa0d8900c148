/*
 * Shows a full-screen dialog that searches invoices by the text in the search box and a date
 * range. Both dates start at the current moment, and a first search runs while the dialog is being
 * built. An invoice the user picks is passed on to the callback given at construction.
 */
package ez.and.dialog.pos;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ez.and.adapter.Callback;
import ez.and.pos.R;
import ez.and.store.model.Invoice;

import java.util.Calendar;

public class DialogSearchInvoice extends BaseDialogSearchInvoice {
    Callback.SearchInvoiceCallback callbackSearchInvoice;
    /**
     * Setup order matters: the window feature is requested before the layout is set, the views are
     * bound before events are registered, and the label is updated before the first search runs.
     */
    public DialogSearchInvoice(Context context,  Callback.SearchInvoiceCallback callback) {
        super(context);
        this.context = context;
        this.callbackSearchInvoice = callback;
        // Android only accepts a window feature request before content is set, so this call must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_repeat_invoice);
        // set full size of dialog
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        // set default value for time
        fromDate = Calendar.getInstance();
        toDate = Calendar.getInstance();
        initializeControls();
        registEvent();
        updateLabel(false);
        loadInvoiceSearchResultPosNormal(editTextSearch.getText().toString(), fromDate, toDate);

    }
    /**
     * Forwards the chosen invoice unchanged to the outer callback.
     */
    public void callbackSelectRepeatInvoice(Invoice invoice){
        callbackSearchInvoice.callbackSelectInvoice(invoice);
    }
    /**
     * Each click refreshes the label, then reruns the search with the current text and the current
     * dates.
     */
    protected  void onClickButtonSearch(){
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLabel(false);
                loadInvoiceSearchResultPosNormal(editTextSearch.getText().toString(), fromDate, toDate);
            }
        });
    }
}
