/*
 * Base for invoice search dialogs: a search box, from/to date buttons, a result list and a
 * progress row. A subclass sets the layout, context, callBack and both Calendars, then calls
 * initializeControls and registEvent in that order. Date buttons open a DatePickerDialog seeded
 * from the matching Calendar, and the picked date is written back and both labels refreshed. Each
 * search builds a new RepeatInvoiceListAdapter with this dialog as its callback. The adapter's
 * load callbacks swap the progress row back for the date row.
 */
package ez.and.dialog.pos;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.pos.RepeatInvoiceListAdapter;
import ez.and.dialog.EzDialog;
import ez.and.pos.R;
import ez.and.store.model.Invoice;
import ez.and.utils.FormatUtil;

import java.math.BigInteger;
import java.util.Calendar;

public class BaseDialogSearchInvoice extends EzDialog implements Callback.InvoiceListCallback {

    protected Button buttonFromdateInvoiceIcon;
    protected Button buttonTodateInvoiceIcon;
    protected AutoCompleteTextView editTextSearch;
    protected Button buttonSearch;
    protected Button buttonFromDateInvoice;
    protected Button buttonToDateInvoice;
    protected ListView listViewInvoice;
    protected LinearLayout layoutDateInvoice;
    protected LinearLayout layoutProgress;
    protected TextView titleDialog;
    protected ImageView buttonCloseDialog;

    /**
     * Search range bounds, read when a picker opens and when a search runs. They stay null here
     * until a subclass assigns them.
     */
    protected Calendar fromDate;
    protected Calendar toDate;

    /**
     * Used for date pickers and adapters. The base constructor does not set it, so subclasses must
     * assign it before registering events.
     */
    protected Context context;
    protected Callback.InvoiceListCallback callBack;
    /**
     * Sent to performSearch whenever a subclass leaves it unset.
     */
    protected BigInteger customerId = BigInteger.ZERO;

    protected RepeatInvoiceListAdapter invoiceListAdapter;

    public BaseDialogSearchInvoice(Context context) {
        super(context);
    }

    /**
     * Only year, month and day change; time-of-day fields keep what the Calendar already held.
     * updateLabel(false) then fills both labels, so picking one date also shows the other even if
     * it was blank.
     */
    DatePickerDialog.OnDateSetListener dateFromDate = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            fromDate.set(Calendar.YEAR, year);
            fromDate.set(Calendar.MONTH, monthOfYear);
            fromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel(false);
        }

    };

    /**
     * Mirrors dateFromDate for toDate. It shares updateLabel, so both labels always refresh
     * together.
     */
    DatePickerDialog.OnDateSetListener dateToDate = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            toDate.set(Calendar.YEAR, year);
            toDate.set(Calendar.MONTH, monthOfYear);
            toDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel(false);
        }

    };

    /**
     * A no-op here. Subclasses that handle editing or selection override these methods.
     */
    @Override
    public void callbackEditInvoice(Invoice invoice) {

    }

    @Override
    public void callbackSelectRepeatInvoice(Invoice invoice) {

    }

    /**
     * Called by the adapter when a search finishes. It undoes the swap made in
     * loadInvoiceSearchResult by hiding progress and showing the date row again.
     */
    @Override
    public void callbackLoadSucessInvoice() {
        layoutProgress.setVisibility(View.GONE);
        layoutDateInvoice.setVisibility(View.VISIBLE);
    }

    /**
     * Failure restores the same layout as success, so the user can search again. No message is
     * shown here.
     */
    @Override
    public void callbackLoadErrorInvoice() {
        layoutProgress.setVisibility(View.GONE);
        layoutDateInvoice.setVisibility(View.VISIBLE);
    }

    /**
     * Needs the content view set first, because findViewById looks inside the dialog's content.
     * Any id missing from the subclass layout leaves its field null.
     */
    protected void initializeControls() {
        buttonFromdateInvoiceIcon = (Button) findViewById(R.id.buttonFromdateInvoiceIcon);
        buttonTodateInvoiceIcon = (Button) findViewById(R.id.buttonTodateInvoiceIcon);
        editTextSearch = (AutoCompleteTextView) findViewById(R.id.textViewAutoCompleteSearch);
        buttonSearch = (Button) findViewById(R.id.buttonSearch);
        buttonFromDateInvoice = (Button) findViewById(R.id.buttonFromdateInvoice);
        buttonToDateInvoice = (Button) findViewById(R.id.buttonTodateInvoice);
        listViewInvoice = (ListView) findViewById(R.id.listViewInvoice);
        layoutDateInvoice = (LinearLayout) findViewById(R.id.layoutDateInvoice);
        layoutProgress = (LinearLayout) findViewById(R.id.layoutProgress);
        titleDialog = (TextView) findViewById(R.id.title_dialog);
        buttonCloseDialog = (ImageView) findViewById(R.id.buttonClose);
    }

    /**
     * Call after initializeControls, since each step attaches listeners to fields it assigns.
     */
    protected void registEvent() {
        selectFromDate();
        selectToDate();
        onClickButtonSearch();
        onCloseDialog();
    }

    protected void onClickButtonSearch() {
        buttonSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Labels are refreshed before searching, so labels blanked by updateLabel(true)
                // show the range actually searched.
                updateLabel(false);
                loadInvoiceSearchResult(editTextSearch.getText().toString(), fromDate, toDate);
            }
        });
    }

    private void onCloseDialog() {
        buttonCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The text button and its icon open the same picker, seeded with toDate's current date, so
     * reopening shows the last choice.
     */
    private void selectToDate() {
        // Select todate invoice
        buttonToDateInvoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, dateToDate, toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Select todate invoice icon
        buttonTodateInvoiceIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, dateToDate, toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void selectFromDate() {
        // Select fromdate invoice
        buttonFromDateInvoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, dateFromDate, fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Select fromdate invoice icon
        buttonFromdateInvoiceIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, dateFromDate, fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * true blanks both labels without touching the Calendars, so the search range keeps its
     * values. false formats each date with FormatUtil.
     */
    protected void updateLabel(boolean isStart) {
        String stringFromDate;
        String stringToDate;
        if (!isStart) {
            stringFromDate = FormatUtil.formatDateToDisplay(fromDate.getTime());
            stringToDate = FormatUtil.formatDateToDisplay(toDate.getTime());
        } else {
            stringFromDate = "";
            stringToDate = "";
        }
        buttonFromDateInvoice.setText(stringFromDate);
        buttonToDateInvoice.setText(stringToDate);
    }

    /**
     * Hides the date row behind the progress row until the adapter calls back. A new adapter per
     * call replaces the previous results, and passing this routes load outcomes to
     * callbackLoadSucessInvoice and callbackLoadErrorInvoice.
     */
    protected void loadInvoiceSearchResult(String keyword, Calendar fromDate, Calendar toDate) {
        layoutProgress.setVisibility(View.VISIBLE);
        layoutDateInvoice.setVisibility(View.GONE);
        listViewInvoice = (ListView) findViewById(R.id.listViewInvoice);
        invoiceListAdapter = new RepeatInvoiceListAdapter(context, this);
        listViewInvoice.setAdapter(invoiceListAdapter);
        invoiceListAdapter.performSearch(keyword, fromDate, toDate, customerId);
    }

    /**
     * Same flow as loadInvoiceSearchResult, but it calls performSearchPosNormal, which is not
     * given customerId.
     */
    protected void loadInvoiceSearchResultPosNormal(String keyword, Calendar fromDate, Calendar toDate) {
        layoutProgress.setVisibility(View.VISIBLE);
        layoutDateInvoice.setVisibility(View.GONE);
        listViewInvoice = (ListView) findViewById(R.id.listViewInvoice);
        invoiceListAdapter = new RepeatInvoiceListAdapter(context, this);
        listViewInvoice.setAdapter(invoiceListAdapter);
        invoiceListAdapter.performSearchPosNormal(keyword, fromDate, toDate);
    }
}
