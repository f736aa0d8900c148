/*
 * A full-screen dialog for finding orders by keyword and date range for one customer, reporting
 * the chosen order to the caller's InvoiceListCallback. The constructor sets up the layout and the
 * range from the epoch to now, wires the listeners, shows both dates and runs a first search at
 * once. Date buttons and icons open DatePickerDialogs that write into fromDate or toDate and
 * refresh the labels. Each search installs a new OrderFoundListAdapter that calls back into this
 * dialog, which forwards selections to callBack.
 */
package ez.and.dialog.pos;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import ez.and.adapter.Callback;
import ez.and.adapter.pos.OrderFoundListAdapter;
import ez.and.pos.R;
import ez.and.store.model.Invoice;
import ez.and.utils.FormatUtil;

import java.util.Calendar;
import java.util.Date;

public class DialogFindOrder extends Dialog implements Callback.InvoiceListCallback {

    private Button buttonFromdateOrderIcon;
    private Button buttonTodateOrderIcon;
    private AutoCompleteTextView editTextSearch;
    private Button buttonSearch;
    private Button buttonFromdateOrder;
    private Button buttonTodateOrder;
    private ListView listViewOrder;
    private Calendar fromDate;
    private Calendar toDate;
    private Context context;
    private Callback.InvoiceListCallback callBack;
    private OrderFoundListAdapter orderListAdapter;
    /**
     * The customer filter, passed unchanged to every performSearch. It is a long here, unlike the
     * BigInteger in BaseDialogSearchInvoice.
     */
    private long customerId;

    /**
     * Order matters here. context is stored before anything reads it, setContentView runs before
     * initializeControls so findViewById finds the views, and both Calendars exist before
     * listeners, labels or the first search use them.
     */
    public DialogFindOrder(Context context, Callback.InvoiceListCallback callback, long customerId) {
        super(context);
        this.context = context;
        setTitle(R.string.find_order);
        setContentView(R.layout.dialog_find_order);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        callBack = callback;
        fromDate = Calendar.getInstance();
        // Date(0) is the epoch instant. In the default time zone it shows as 1 Jan 1970, or as 31
        // Dec 1969 west of UTC. With toDate at now, the first search covers everything up to the
        // present.
        fromDate.setTime(new Date(0));
        toDate = Calendar.getInstance();
        this.customerId = customerId;
        initializeControls();
        registEvent();
        // Dates are shown from the start; this dialog has no blank-label state.
        updateLabel();
        // The first search runs during construction, using whatever text the search box holds.
        loadInvoiceSearchResult(editTextSearch.getText().toString(), fromDate, toDate);
    }

    private void registEvent() {
        selectFromDate();
        selectToDate();
        onClickButtonSearch();
    }

    private void onClickButtonSearch() {
        buttonSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the current Calendar values. The date listeners already refreshed the
                // labels, so none is done here.
                loadInvoiceSearchResult(editTextSearch.getText().toString(), fromDate, toDate);
            }
        });
    }

    /**
     * The text button and its icon share dateToDate and open seeded with toDate's current date.
     */
    private void selectToDate() {
        // Select todate invoice
        buttonTodateOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, dateToDate, toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Select todate invoice icon
        buttonTodateOrderIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, dateToDate, toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void selectFromDate() {
        // Select fromdate invoice
        buttonFromdateOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, dateFromDate, fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Select fromdate invoice icon
        buttonFromdateOrderIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, dateFromDate, fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Relies on setContentView having already run in the constructor.
     */
    private void initializeControls() {
        buttonFromdateOrderIcon = (Button) findViewById(R.id.buttonFromdateOrderIcon);
        buttonTodateOrderIcon = (Button) findViewById(R.id.buttonTodateOrderIcon);
        editTextSearch = (AutoCompleteTextView) findViewById(R.id.textViewAutoCompleteSearch);
        buttonSearch = (Button) findViewById(R.id.buttonSearch);
        buttonFromdateOrder = (Button) findViewById(R.id.buttonFromdateOrder);
        buttonTodateOrder = (Button) findViewById(R.id.buttonTodateOrder);
        listViewOrder = (ListView) findViewById(R.id.listViewOrder);
    }

    /**
     * Only year, month and day change. fromDate keeps the local time of the epoch instant, and
     * toDate keeps the time at which the dialog was built.
     */
    DatePickerDialog.OnDateSetListener dateFromDate = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            fromDate.set(Calendar.YEAR, year);
            fromDate.set(Calendar.MONTH, monthOfYear);
            fromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updateLabel();
        }

    };

    DatePickerDialog.OnDateSetListener dateToDate = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            toDate.set(Calendar.YEAR, year);
            toDate.set(Calendar.MONTH, monthOfYear);
            toDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updateLabel();
        }

    };

    @Override
    public void callbackEditInvoice(Invoice invoice) {

    }

    /**
     * The adapter's selection is forwarded to the caller's callback. The dialog is not dismissed
     * here.
     */
    @Override
    public void callbackSelectRepeatInvoice(Invoice invoice) {
        callBack.callbackSelectRepeatInvoice(invoice);
    }

    /**
     * The load callbacks do nothing, because this layout has no progress row to switch.
     */
    @Override
    public void callbackLoadSucessInvoice() {

    }

    @Override
    public void callbackLoadErrorInvoice() {

    }

    /**
     * A new adapter per search replaces the old list. Passing this routes selections back to
     * callbackSelectRepeatInvoice.
     */
    private void loadInvoiceSearchResult(String keyword, Calendar fromDate, Calendar toDate) {
        orderListAdapter = new OrderFoundListAdapter(context, this);
        listViewOrder.setAdapter(orderListAdapter);
        orderListAdapter.performSearch(keyword, fromDate, toDate, customerId);
    }

    /**
     * Both labels always show formatted dates.
     */
    private void updateLabel() {
        String stringFromDate = FormatUtil.formatDateToDisplay(fromDate.getTime());
        String stringToDate = FormatUtil.formatDateToDisplay(toDate.getTime());
        buttonFromdateOrder.setText(stringFromDate);
        buttonTodateOrder.setText(stringToDate);
    }
}
