/*
 * Shows an order's detail lines read-only. The layout's delete icon is hidden on every bind, and
 * quantity, price and amount go through the currency formatter. The order's detail list is read
 * afresh on each call, so changes show after notifyDataSetChanged. sortOrderDetail reorders a
 * given order's details in place: newest registration time first, then highest orderDetailId.
 */
package ez.and.adapter.restaurant;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.EzAdapter;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.ui.NumberView;
import ez.and.utils.FormatUtil;

import java.util.Collections;
import java.util.Comparator;

public class OrderDetailViewAdapter extends EzAdapter {

    private Order currentOrder;

    public OrderDetailViewAdapter(Context context, Order currentOrder) {
        super();
        this.context = context;

        // There is no null guard here, unlike the split adapter, so the order's detail list must
        // be non-null before the list asks for a count.
        this.currentOrder = currentOrder;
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
            // Inflated against the parent without attaching, so the row takes the parent's layout
            // params.
            row = inflater.inflate(R.layout.order_detail_layout, parent, false);
            holder = new InvoiceDetailHolder(row);
            row.setTag(holder);
        } else {
            holder = (InvoiceDetailHolder) row.getTag();
        }
        holder.populateForm(currentOrder.getOrderDetails().get(position));
        return row;
    }

    static class InvoiceDetailHolder {
        private TextView textViewName;
        private NumberView textViewQuantity;
        private NumberView textViewPrice;
        private NumberView textViewAmount;
        private NumberView textViewRedution;
        private ImageView imageViewDelete;

        public InvoiceDetailHolder(View row) {
            textViewName = (TextView) row.findViewById(R.id.productName);
            textViewQuantity = (NumberView) row.findViewById(R.id.quantity);
            textViewPrice = (NumberView) row.findViewById(R.id.price);
            textViewAmount = (NumberView) row.findViewById(R.id.amount);
            textViewRedution = (NumberView) row.findViewById(R.id.reduction);
            imageViewDelete = (ImageView) row.findViewById(R.id.delete);

        }

        void populateForm(OrderDetail orderDetail) {
            // The shared row layout contains a delete icon. This read-only view hides it again on
            // each bind, including for recycled rows.
            imageViewDelete.setVisibility(View.GONE);
            textViewName.setText(orderDetail.getProductName());
            // The quantity also passes through the currency formatter, not only price and amount.
            textViewQuantity.setText(FormatUtil.formatCurrencyForDisplay(orderDetail.getQuantity()));
            textViewPrice.setText(FormatUtil.formatCurrencyForDisplay(orderDetail.getProductPrice()));
            textViewAmount.setText(FormatUtil.formatCurrencyForDisplay(orderDetail.getAmount()));
            textViewRedution.setText(orderDetail.getReductionStringDisplay());
        }
    }

    /**
     * Sorts the list of the order passed in, which need not be currentOrder. The caller must
     * notify the adapter for the new order to be drawn.
     */
    public void sortOrderDetail(Order order) {
        Collections.sort(order.getOrderDetails(), new Comparator<OrderDetail>() {

            @Override
            public int compare(OrderDetail id1, OrderDetail id2) {
                int sortByRegDttm = 0;
                if (id2.getRegDttm() != null && id1.getRegDttm() != null) {
                    // The arguments are reversed to give descending order. Example: id1 at 10:00
                    // and id2 at 11:00 give a positive result, so id2 (the newer one) is placed
                    // first.
                    sortByRegDttm = FormatUtil.serverStringToDate(id2.getRegDttm()).compareTo(FormatUtil.serverStringToDate(id1.getRegDttm()));
                } else if (id1.getRegDttm() == null && id2.getRegDttm() != null) {
                    // A detail without a timestamp comes after one that has a timestamp, as in OrderDetailAdapter.
                    sortByRegDttm = 1;
                } else if (id1.getRegDttm() != null && id2.getRegDttm() == null) {
                    sortByRegDttm = -1;
                }
                // Equal timestamps, and any pair where both timestamps are missing, fall back to
                // orderDetailId, also in descending order.
                if (sortByRegDttm == 0) {
                    // Example: two details with no timestamps and ids 5 and 9 come out as 9, then
                    // 5.
                    sortByRegDttm = id2.getOrderDetailId().compareTo(id1.getOrderDetailId());
                }
                return sortByRegDttm;
            }
        });
    }

}
