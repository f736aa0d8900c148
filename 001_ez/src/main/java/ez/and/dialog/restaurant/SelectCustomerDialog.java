/*
 * Shows a dialog that lists up to 100 customers of the session's account and location, filters
 * them as the user types, and hands the tapped customer to the caller's callback before closing.
 * The constructor's order matters: the title feature is requested and the layout is set first, the
 * views are looked up next, and only then are listeners attached and the first list loaded. The
 * customers field is shared by the search watcher and the row-click listener; each search replaces
 * it together with the adapter, so a clicked position always indexes the list on screen.
 */
package ez.and.dialog.restaurant;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.restaurant.SelectCustomerAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Customer;
import ez.and.tracker.EzTracker;

import java.util.List;

public class SelectCustomerDialog extends Dialog {

    private ImageView buttonDismissViewCustomer;
    private TextView nameSearchCustomer;
    private Callback.ChooseCustomerCallback choseCustomer;
    ListView listViewCustomer;
    List<Customer> customers;
    Context context;
    private EzTracker ezTracker = EzTracker.getInstance();
    /**
     * Simple class name of the hosting context, passed as the second argument of every tracked
     * event from this dialog.
     */
    private String nameActivity ;

    public SelectCustomerDialog(Context context, Callback.ChooseCustomerCallback choseCustomer) {
        super(context);
        // Window features must be requested before content is added, so this call has to stay
        // ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.choseCustomer = choseCustomer;
        this.context = context;
        nameActivity = this.context.getClass().getSimpleName();
        setContentView(R.layout.dialog_view_customers);
        // findViewById only finds views once the layout is set, so this must run after
        // setContentView and before any listener is registered.
        initializeControl();
        // The first load uses an empty query and a limit of 100; later searches go through
        // searchCustomers1 instead.
        customers = FacadeFactory.getMainternanceFacade().searchCustomers(Session.getAccountId(),
                Session.getLocationId(), "", 100);
        registreEvents(customers);
        SelectCustomerAdapter selectCustomerAdapter = new SelectCustomerAdapter(context, 0, customers);
        listViewCustomer.setAdapter(selectCustomerAdapter);
    }

    /**
     * register listeners of the dialog controls
     */
    private void registreEvents(final List<Customer> customers) {
        onSelectCustomer();
        onDissmissDialog();
        changerSearchName();
    }

    private void changerSearchName() {
        nameSearchCustomer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes Enter so the field does not handle it; the key is only
                // tracked here, and the search itself runs from the text watcher below.
                if(keyCode == KeyEvent.KEYCODE_ENTER) {
                    ezTracker.trackEvent("SelectCustomerDialog nameSearchCustomer" ,nameActivity,"Hi\u00ea\u0309n thi\u0323");
                    return true;
                }
                return false;
            }
        });
        nameSearchCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String textSearch = nameSearchCustomer.getText().toString();
                // Newlines are stripped so a line break typed into the field does not become part
                // of the query.
                textSearch = textSearch.replaceAll("\n","");
                // Each edit runs a full new query and installs a fresh adapter; reassigning the
                // field keeps the click handler's positions in step with the rows shown.
                customers = FacadeFactory.getMainternanceFacade().searchCustomers1(Session.getAccountId(),
                        Session.getLocationId(), textSearch, 100);
                SelectCustomerAdapter selectCustomerAdapter = new SelectCustomerAdapter(context, 0, customers);
                listViewCustomer.setAdapter(selectCustomerAdapter);
            }
        });
    }

    /**
     * close the dialog
     */
    private void onDissmissDialog() {
        buttonDismissViewCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("SelectCustomerDialog buttonDismissViewCustomer" ,nameActivity,"Hi\u00ea\u0309n thi\u0323");
                dismiss();
            }
        });
    }

    /**
     * choose customer for order
     */
    private void onSelectCustomer() {
        listViewCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                ezTracker.trackEvent("SelectCustomerDialog listViewCustomer" ,nameActivity,"Hi\u00ea\u0309n thi\u0323");
                // The position indexes the same list the current adapter was built from, because
                // both are replaced together in afterTextChanged.
                Customer customer = customers.get(position);
                // The callback runs before dismiss, so the caller receives the customer while the
                // dialog is still showing.
                choseCustomer.callbackChooseCustomer(customer);
                dismiss();
            }
        });
    }

    /**
     * Initialize control
     */
    private void initializeControl() {
        listViewCustomer = (ListView) findViewById(R.id.listViewCustomer);
        buttonDismissViewCustomer = (ImageView) findViewById(R.id.buttonClose);
        nameSearchCustomer = (TextView) findViewById(R.id.nameSearchCustomer);
        ((TextView) findViewById(R.id.title_dialog)).setText(R.string.select_customer);
    }
}
