/*
 * Shows a searchable list of booked orders. The list starts empty and is filled by performSearch,
 * which replaces it with the middle facade's getBookOrder result for the session's account and
 * location and then redraws. Tapping any of a row's six text cells hands the order to
 * callBackSelectOrder. Tapping its delete icon opens a confirmation dialog whose yes button
 * deletes the order through the facade and then calls callbackDeleteOrder. Both taps log a tracker
 * event that carries the host context's class name. The order and booking dates are reparsed from
 * the server timestamp format into a two-line day and time text.
 */
package ez.and.adapter.restaurant;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.EzAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class OrderListAdapter extends EzAdapter {

    private List<Order> listOrder;
    private Callback.OrderListCallback callback;
    private String nameActivity;
    /**
     * A singleton shared with the rest of the app.
     */
    private EzTracker ezTracker;
    protected static final int HANDLER_MESSAGE_SEARCH_LIST_ORDER_SUCCESS = 0;
    protected static final int HANDLER_MESSAGE_SEARCH_LIST_ORDER_ERROR = 1;

    public OrderListAdapter(Context context, Callback.OrderListCallback callback) {
        super();
        ezTracker = EzTracker.getInstance();
        // Empty until performSearch runs, so the first draw shows no rows.
        listOrder = new ArrayList<Order>();
        this.callback = callback;
        this.context = context;
        // The simple class name of the hosting context, passed with every tracker event from this
        // adapter.
        nameActivity = this.context.getClass().getSimpleName();
    }

    @Override
    public int getCount() {
        return listOrder.size();
    }

    @Override
    public Object getItem(int position) {
        return listOrder.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        OrderHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.order_item_layout, parent, false);
            holder = new OrderHolder(row, position);
            row.setTag(holder);
        } else {
            holder = (OrderHolder) row.getTag();
        }
        holder.populateForm(listOrder.get(position));

        // Both listeners are rebuilt on every bind and capture the current position, so a recycled
        // row acts on the order it now shows.
        View.OnClickListener onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.callBackSelectOrder(listOrder.get(position));
                ezTracker.trackEvent(" OrderListAdapter onClickitem", nameActivity, "Hi\u00ea\u0309n thi\u0323");
            }
        };

        View.OnClickListener onClickDelette = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createAlertDeleteOrder(position);
                ezTracker.trackEvent("onClickDelette item", nameActivity, "Xo\u0301a");
            }
        };

        // Only these six cells and the delete icon react to taps; the row view itself gets no
        // listener.
        holder.textViewItemOrderCode.setOnClickListener(onClick);
        holder.textViewItemCustomer.setOnClickListener(onClick);
        holder.textViewItemPhoneNumber.setOnClickListener(onClick);
        holder.textViewItemDate.setOnClickListener(onClick);
        holder.textViewItemDateBooking.setOnClickListener(onClick);
        holder.textViewItemNumCustomers.setOnClickListener(onClick);

        holder.imageViewDeleteOrder.setOnClickListener(onClickDelette);
        return row;
    }

    static class OrderHolder {
        private TextView textViewItemOrderCode;
        private TextView textViewItemCustomer;
        private TextView textViewItemPhoneNumber;
        private TextView textViewItemDate;
        private TextView textViewItemDateBooking;
        private TextView textViewItemNumCustomers;
        private ImageView imageViewDeleteOrder;

        public OrderHolder(View row, int position) {
            textViewItemOrderCode = (TextView) row.findViewById(R.id.listOrderItemOrderCode);
            textViewItemCustomer = (TextView) row.findViewById(R.id.listOrderItemCustomer);
            textViewItemPhoneNumber = (TextView) row.findViewById(R.id.listOrderItemPhoneNumber);
            textViewItemDate = (TextView) row.findViewById(R.id.listOrderItemDate);
            textViewItemDateBooking = (TextView) row.findViewById(R.id.listOrderItemDateBooking);
            textViewItemNumCustomers = (TextView) row.findViewById(R.id.numOfCustomers);
            imageViewDeleteOrder = (ImageView) row.findViewById(R.id.listOrderImageViewDeleteBookTable);
        }

        void populateForm(Order order) {

            // A null field clears the cell, so a recycled row does not keep text from the order
            // shown there before.
            if (null != order.getOrderCode()) {
                textViewItemOrderCode.setText(order.getOrderCode());
            } else {
                textViewItemOrderCode.setText("");
            }

            if (null != order.getCustomerName()) {
                textViewItemCustomer.setText(order.getCustomerName());
            } else {
                textViewItemCustomer.setText("");
            }

            if (null != order.getCustomerPhone()) {
                textViewItemPhoneNumber.setText(order.getCustomerPhone());
            } else {
                textViewItemPhoneNumber.setText("");
            }
            // A ParseException from either date ends the block early, so the cells after it keep
            // whatever text the recycled row held before.
            try {
                if (null != order.getOrderDate()) {
                    textViewItemDate.setText(convertDateString(order.getOrderDate()));
                } else {
                    textViewItemDate.setText("");
                }

                if (null != order.getEffectiveDate()) {
                    textViewItemDateBooking.setText(convertDateString(order.getEffectiveDate()));
                } else {
                    textViewItemDateBooking.setText("");
                }

                if (null != order.getNumOfGuest()) {
                    // Concatenating with "" turns the boxed number into a String. Passing an int
                    // to setText would instead be read as a string resource id.
                    textViewItemNumCustomers.setText(order.getNumOfGuest() + "");
                } else {
                    textViewItemNumCustomers.setText("");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the facade query on the caller's thread and swaps in the new list reference; the
     * previous list is dropped.
     */
    public void performSearch(String searchText, String fromEffectiveDate, String toEffectiveDate) {
        listOrder = FacadeFactory.getMiddleFacade().getBookOrder(Session.getAccountId(), Session.getLocationId(), searchText, fromEffectiveDate, toEffectiveDate);
        notifyDataSetChanged();
    }

    private static String convertDateString(String stringDate) throws ParseException {
        // The input has no zone field, so the text is read as GMT+07:00. The output puts
        // day-month-year, a newline and then the time, so each date cell takes two lines.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0700"));
        String convertDate = FormatUtil.dateToString(sdf.parse(stringDate), "dd-MM-yyyy'\n'HH:mm:ss");

        return convertDate;
    }

    /**
     * 
     * @param position
     *            the position of selected item
     */
    protected void createAlertDeleteOrder(final int position) {
        // The no button passes a null listener and only closes the dialog. Touching outside also
        // cancels it, and nothing is deleted in either case.
        new DialogConfirmAlert(context)
        		.setTitle(R.string.dialog_title_info)
        		.setMessage(R.string.delete_order_confirm)
        		.setPositiveButton(R.string.MESSAGE_CONFIRM_YES, new DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int id) {
        				// Runs synchronously before the callback. The adapter's own list is not
        				// changed here, so the removed order stays in view until the list is
        				// reloaded.
        				FacadeFactory.getMiddleFacade().
        					deleteOrder(listOrder.get(position),
        							Session.getCurrentUserPrincipal(),
        							Session.getCurrentLocation());
        				callback.callbackDeleteOrder();
        			}
        		})
        		.setNegativeButton(R.string.MESSAGE_CONFIRM_NO, null)
        		.setCancelableOnTouchOutside(true)
        		.show();
    }

}
