/*
 * Lists the detail lines of one order on a split-order screen and lets the user mark one line. A
 * tap on a row first reports the row's position to the SplitOrderDetailCallback, then stores that
 * position and the order's code in two static fields and redraws the list. populateForm gives a
 * row the fixed highlight colour only when both its position and its detail's order code match
 * those stored values, so the mark survives redraws and is shared by every instance of this
 * adapter. Taps are ignored while the order's dispStatus is "6".
 */
package ez.and.adapter.restaurant;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.EzAdapter;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.ui.NumberView;
import ez.and.utils.FormatUtil;

import java.util.ArrayList;

public class OrderDetailSplitOrderAdapter extends EzAdapter {

    /**
     * Static, so every instance sees it: -1 means no row is marked. Only a row tap sets it, and
     * nothing in this adapter resets it.
     */
    public static int _postion = -1;
    /**
     * Paired with _postion so that a row at the same position in a different order is not
     * highlighted.
     */
    public static String orderCode;
    private Order currentOrder;
    private Callback.SplitOrderDetailCallback callback;

    public OrderDetailSplitOrderAdapter(Context context, Order currentOrder, Callback.SplitOrderDetailCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
        this.currentOrder = currentOrder;
        // getCount and getItem read this list directly. A null list is therefore replaced by an
        // empty one that the order itself now holds, which gives zero rows.
        if (this.currentOrder.getOrderDetails() == null ) {
            this.currentOrder.setOrderDetails(new ArrayList<OrderDetail>());
        }

    }

    @Override
    public int getCount() {
        return currentOrder.getOrderDetails().size();
    }

    @Override
    public Object getItem(int position) {
        return currentOrder.getOrderDetails().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        InvoiceDetailHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.item_split_order_detail_layout, null);
            holder = new InvoiceDetailHolder(row);
            row.setTag(holder);
        } else {
            holder = (InvoiceDetailHolder) row.getTag();
        }
        // The listener is replaced on every bind, so a recycled row always reports the position it
        // shows now.
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!"6".equals(currentOrder.getDispStatus())) {
                    callback.callbackSelectOrderDetail(position);

                    // Stored after the callback has run. notifyDataSetChanged then rebinds the
                    // visible rows, which turns the previously marked row back to black.
                    _postion = position;
                    orderCode = currentOrder.getOrderCode();
                    notifyDataSetChanged();
                }
            }
        });
        holder.populateForm(currentOrder.getOrderDetails().get(position), position);
        return row;
    }

    static class InvoiceDetailHolder {
        private TextView textViewName;
        private NumberView textViewQuantity;
        private NumberView textViewPrice;
        private NumberView textViewRedution;

        private RelativeLayout main_cell;

        public InvoiceDetailHolder(View row) {
            textViewName = (TextView) row.findViewById(R.id.productName);
            textViewQuantity = (NumberView) row.findViewById(R.id.quantity);
            textViewPrice = (NumberView) row.findViewById(R.id.price);
            textViewRedution = (NumberView) row.findViewById(R.id.reduction);
            main_cell = (RelativeLayout) row.findViewById(R.id.main_cell);
        }

        void populateForm(OrderDetail orderDetail, int position) {
            // Example: tapping row 2 of order A stores 2 and A. Row 2 of order B, shown later,
            // stays black because the codes differ.
            if (position == _postion && orderDetail.getOrderCode().equals(orderCode)) {
                // A fixed ARGB int applied directly, unlike the resource id used in the other
                // branch.
                main_cell.setBackgroundColor(-15444216);
            } else {
                main_cell.setBackgroundResource(R.color.black);
            }
            textViewName.setText(orderDetail.getProductName());
            textViewQuantity.setText(FormatUtil.bigDecimalToString(orderDetail.getQuantity()));
            textViewPrice.setText(FormatUtil.bigDecimalToString(orderDetail.getProductPrice()));
            textViewRedution.setText(orderDetail.getReductionStringDisplay());
        }
    }

}
