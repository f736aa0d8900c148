/*
 * Binds the order details of one Order to rows that show product name, quantity, price, reduction
 * text and amount. getCount, getItem and getView each read currentOrder.getOrderDetails() again on
 * every call, so changes to that list show once the adapter is notified. Rows are recycled through
 * an InvoiceDetailHolder kept in the view's tag.
 */
package ez.and.adapter.restaurant;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.adapter.EzAdapter;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.ui.NumberView;
import ez.and.utils.FormatUtil;

public class SplitOrderDetailAdapter extends EzAdapter {

    /**
     * Must be non-null with a non-null detail list, since getCount dereferences both.
     */
    private Order currentOrder;

    public SplitOrderDetailAdapter(Context context, Order order) {

        this.context = context;
        this.currentOrder = order;

    }

    @Override
    public int getCount() {
        return currentOrder.getOrderDetails().size();
    }

    @Override
    public Object getItem(int index) {
        return currentOrder.getOrderDetails().get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        InvoiceDetailHolder holder;
        View row = convertView;
        if (row == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity.
            LayoutInflater layoutInflater = ((Activity) this.context).getLayoutInflater();
            row = layoutInflater.inflate(R.layout.item_split_order_same_part, parent, false);

            holder = new InvoiceDetailHolder(row);
            row.setTag(holder);
        } else {
            holder = (InvoiceDetailHolder) row.getTag();
        }

        holder.populateForm((OrderDetail) currentOrder.getOrderDetails().get(position), position);

        return row;
    }


    /**
     * Static, so it holds only view references and none of the adapter's state.
     */
    static class InvoiceDetailHolder {

        private TextView textViewName;
        private NumberView textViewQuantity;
        private NumberView textViewPrice;
        private NumberView textViewRedution;
        private NumberView textViewAmount;


        public InvoiceDetailHolder(View row) {
            textViewName = (TextView) row.findViewById(R.id.productName);
            textViewQuantity = (NumberView) row.findViewById(R.id.quantity);
            textViewPrice = (NumberView) row.findViewById(R.id.price);
            textViewRedution = (NumberView) row.findViewById(R.id.reduction);
            textViewAmount = (NumberView) row.findViewById(R.id.amount);



        }

        /**
         * Fill data to view holder
         *
         * @param orderDetail
         */
        void populateForm(OrderDetail orderDetail, int position) {

            // Numeric fields are formatted with FormatUtil, while the reduction uses the detail's
            // own display string.
            textViewName.setText(orderDetail.getProductName());
            textViewQuantity.setText(FormatUtil.bigDecimalToString(orderDetail.getQuantity()));
            textViewAmount.setText(FormatUtil.bigDecimalToString(orderDetail.getAmount()));
            textViewRedution.setText(orderDetail.getReductionStringDisplay());
           textViewPrice.setText(FormatUtil.bigDecimalToString(orderDetail.getProductPrice()));

        }
    }
}
