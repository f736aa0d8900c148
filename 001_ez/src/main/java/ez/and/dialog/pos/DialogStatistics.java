/*
 * Shows sync statistics for one account and location. The figures are the not-synced and error
 * counts for invoices, orders, customers and products, plus three last-sync dates. A Timer reloads
 * them every 3 seconds, posting each reload to the main thread. The fix-error button appears only
 * while some error count is above zero, and it asks DataStatistics to update the errored records.
 * dismiss stops the timer.
 */
package ez.and.dialog.pos;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.EzApplication;
import ez.and.core.Session;
import ez.and.dialog.BaseDialog;
import ez.and.pos.R;
import ez.and.store.biz.DataStatistics;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DialogStatistics extends BaseDialog {

    private EzTracker ezTracker = EzTracker.getInstance();
    private Context context;
    /**
     * accountId and locationId are passed to every DataStatistics the dialog creates.
     */
    private long accountId = 0;
    private long locationId = 0;
    private Button buttonFixError;
    private ImageView buttonClose;
    private ImageView imOnlineStatus;
    private TextView textviewInvoicesNotSynchronized;
    private TextView textviewOrdersNotSynchronized;
    private TextView textviewInvoicesErrorSynchronized;
    private TextView textviewOrdersErrorSynchronized;
    private TextView textviewCustomerNotSynchronized;
    private TextView textviewProductNotSynchronized;
    private TextView textviewTitle;
    private TextView textviewDateUpdateData;
    private TextView textviewDateUpdateOrder;
    private TextView textviewDateUpdateInvoice;
    private String version;

    /**
     * Created in the constructor and cancelled in dismiss; it fires loadData until then.
     */
    private Timer _timer;
    private String nameActivity;


    public DialogStatistics(Context context, long accountId, long locationId, String version) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_statistics);

        this.context = context;
        this.accountId = accountId;
        this.locationId = locationId;
        this.version = version;
        // The context's simple class name, used as the label on the close-button tracking event.
        this.nameActivity = this.context.getClass().getSimpleName();


        // initial controls
        initializeControls();

        // display label online status
        displayOnlineStatus();

        // register events
        registerEvents();

        // Delay 0 and period 3000 ms: the first load runs at once, then every 3 seconds. TimerTask
        // runs on a background thread, so each tick only posts the real work.
        _timer = new Timer();
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Handler is bound to the main looper because the views below may only be
                // changed on the UI thread.
                final Handler mainHandler = new Handler(EzApplication.context()
                        .getMainLooper());

                final Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                };

                mainHandler.post(myRunnable);
            }
        }, 0, 3000);

    }

    private void initializeControls(){
        // The title is the app name and the version, joined by one space.
        String title = String.format("%s %s", this.getContext().getString(R.string.app_name), this.version);

        textviewTitle = (TextView) findViewById(R.id.title_dialog);
        textviewTitle.setText(title);

        buttonFixError = (Button) findViewById(R.id.buttonFixError);
        buttonClose = (ImageView) findViewById(R.id.buttonClose);
        imOnlineStatus = (ImageView) findViewById(R.id.imOnlineStatus);
        textviewInvoicesNotSynchronized = (TextView)findViewById(R.id.textview_invoices_not_synchronized);
        textviewOrdersNotSynchronized = (TextView)findViewById(R.id.textview_orders_not_synchronized);
        textviewInvoicesErrorSynchronized = (TextView)findViewById(R.id.textview_invoices_error_synchronized);
        textviewOrdersErrorSynchronized = (TextView)findViewById(R.id.textview_orders_error_synchronized);
        textviewCustomerNotSynchronized = (TextView)findViewById(R.id.textview_customer_not_synchronized);
        textviewProductNotSynchronized = (TextView)findViewById(R.id.textview_product_not_synchronized);
        textviewDateUpdateData = (TextView)findViewById(R.id.textview_date_update_data);
        textviewDateUpdateInvoice = (TextView)findViewById(R.id.textview_date_update_invoice);
        textviewDateUpdateOrder = (TextView)findViewById(R.id.textview_date_update_order);
    }

    private void displayOnlineStatus(){
        // Online status is read once at construction; the timer ticks do not refresh it.
        if (Session.isOnline()) {
            imOnlineStatus.setImageResource( R.drawable.icon_online);

        } else {
            imOnlineStatus.setImageResource( R.drawable.icon_offline);
        }
    }
    private void registerEvents(){
        // on click fix error button
        onclickButtonFixError();

        onclickButtonClose();

    }

    private void onclickButtonClose() {
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("onclickButtonClose Clickitem", nameActivity, "Hi\u00ea\u0309n thi\u0323");
                DialogStatistics.this.dismiss();
            }
        });
    }

    private void onclickButtonFixError() {
        buttonFixError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EzTracker.getInstance().log("Statistic: click button fix error");

                // do fix error
                doFixError();
            }
        });
    }

    private void doFixError(){
        try {
            // The four updates run in the order customers, products, orders, invoices. An
            // exception skips the rest and is logged and tracked. The new counts appear on the
            // next timer tick.
            DataStatistics dataStatistics = new DataStatistics(context,
                    accountId, locationId);
            dataStatistics.updateCustomerErrorSync();
            dataStatistics.updateProductErrorSync();
            dataStatistics.updateOrderErrorSync();
            dataStatistics.updateInvoiceErrorSync();
        } catch(Exception ex){
            EzTracker.getInstance().log("Statistic: do fix error fail");
            EzTracker.getInstance().trackException(ex);
        }

    }


    private void loadData(){

        // A new DataStatistics is made on each tick. Unlike doFixError, this method has no
        // try/catch.
        DataStatistics dataStatistics = new DataStatistics(context,
                accountId, locationId);

        long numInvoiceNotSync = dataStatistics.getNumInvoiceNotSync();
        long numInvoiceErrorSync = dataStatistics.getNumInvoiceErrorSync();

        long numOrderNotSync = dataStatistics.getNumOrderNotSync();
        long numOrderErrorSync = dataStatistics.getNumOrderErrorSync();

        long numCustomerNotSync = dataStatistics.getNumCustomerNotSync();
        long numCustomerErrorSync = dataStatistics.getNumCustomerErrorSync();

        long numProductNotSync = dataStatistics.getNumProductNotSync();
        long numProductErrorSync = dataStatistics.getNumProductErrorSync();

        // The dates are read by index: 0 is shown as the data update, 1 as the invoice update and
        // 2 as the order update.
        Date[] dateSync = dataStatistics.getDateSync();

        // Prefixing "" turns a null from the formatter into the text "null" instead of failing.
        String sDateUpdateData =  "" + FormatUtil.formatDateTimeToDisplay(dateSync[0]);
        String sDateUpdateOrder =  "" + FormatUtil.formatDateTimeToDisplay(dateSync[2]);
        String sDateUpdateInvoice =  "" + FormatUtil.formatDateTimeToDisplay(dateSync[1]);

        // Customer and product error counts are not displayed; they only feed the button check
        // below.
        textviewInvoicesNotSynchronized.setText(String.valueOf(numInvoiceNotSync));
        textviewOrdersNotSynchronized.setText(String.valueOf(numOrderNotSync));
        textviewInvoicesErrorSynchronized.setText(String.valueOf(numInvoiceErrorSync));
        textviewOrdersErrorSynchronized.setText(String.valueOf(numOrderErrorSync));
        textviewCustomerNotSynchronized.setText(String.valueOf(numCustomerNotSync));
        textviewProductNotSynchronized.setText(String.valueOf(numProductNotSync));

        textviewDateUpdateData.setText(sDateUpdateData);
        textviewDateUpdateOrder.setText(sDateUpdateOrder);
        textviewDateUpdateInvoice.setText(sDateUpdateInvoice);

        // For example, with all error counts at 0 the button is hidden; a single invoice error
        // makes it visible.
        if(numOrderErrorSync > 0 || numInvoiceErrorSync > 0 || numCustomerErrorSync > 0 || numProductErrorSync > 0){
            buttonFixError.setVisibility(View.VISIBLE);

        } else {
            buttonFixError.setVisibility(View.GONE);
        }

    }

    @Override
    public void dismiss() {
        // The timer is cancelled before closing, so no new ticks are scheduled after the dialog is
        // gone.
        _timer.cancel();
        super.dismiss();
    }

}
