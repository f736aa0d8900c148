/*
 * Lists the orders the caller supplies; the adapter keeps the caller's list reference, so changes
 * to it show after notifyDataSetChanged. Each row shows the order code, its update time, the area
 * and table names, the amount and a status label. The label is chosen from dispStatus, and several
 * codes share one label. Rows alternate between two gray backgrounds, and tapping a row passes its
 * order to callbackSelectOrderNotSyned.
 */
package ez.and.adapter.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.EzAdapter;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.utils.FormatUtil;

import java.util.List;

/**
 * Adapter use for Orders have not synned
 */
public class OrdersNotSynAdapter extends EzAdapter {

    private List<Order> listOrder;
    private Callback.DialogSelectOrderNotSyned callback;

    public OrdersNotSynAdapter(Context context, Callback.DialogSelectOrderNotSyned callback, List<Order> listOrder) {
        super();
        // Stored as given, with no copy, so the adapter and the caller share one list.
        this.listOrder = listOrder;
        this.context = context;
        this.callback = callback;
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
            row = inflater.inflate(R.layout.item_order_not_syned, parent, false);
            holder = new OrderHolder(row);
            row.setTag(holder);
        } else {
            holder = (OrderHolder) row.getTag();
        }
        holder.populateForm(listOrder.get(position));

        // Even positions use gray and odd positions use gray_more. This is set on every bind
        // because a recycled row can move between even and odd positions.
        if (position % 2 == 0) {
            row.setBackgroundResource(R.color.gray);
        } else {
            row.setBackgroundResource(R.color.gray_more);
        }

        View.OnClickListener onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.callbackSelectOrderNotSyned(listOrder.get(position));
            }
        };
        // The whole row is the tap target, with the listener rebuilt for the current position on
        // each bind.
        row.setOnClickListener(onClick);
        return row;
    }

    static class OrderHolder {
        private TextView tvOrderCode;
        private TextView tvOperationDay;
        private TextView tvAreaTableName;
        private TextView tvAmount;
        private TextView tvStatus;

        public OrderHolder(View row) {
            tvOrderCode = (TextView) row.findViewById(R.id.tvOrderCode);
            tvOperationDay = (TextView) row.findViewById(R.id.tvOperationDay);
            tvAreaTableName = (TextView) row.findViewById(R.id.tvAreaTableName);
            tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            tvStatus = (TextView) row.findViewById(R.id.tvStatus);

        }

        void populateForm(Order order) {

            tvOrderCode.setText(order.getOrderCode());
            // The update timestamp is shown as day/month/two-digit year followed by hours and
            // minutes.
            tvOperationDay.setText(FormatUtil.convertDateString(order.getUpdDttm(), "dd/MM/yy HH:mm"));
            // The cell is blank only when both names are missing. Otherwise it shows the area, a
            // dash and then the table.
            if ((null == order.getTableName()) && (null == order.getAreaName())) {

                tvAreaTableName.setText("");
            } else {
                tvAreaTableName.setText(order.getAreaName() + " - " + order.getTableName());
            }
            tvAmount.setText(FormatUtil.formatCurrencyForDisplay(order.getAmount()));

            // Setup status
            if ("1".equals(order.getDispStatus())) {
                // status: 1
                tvStatus.setText(R.string.dispstatus_order);
            } else if ("2".equals(order.getDispStatus())) {
                // status: 2
                tvStatus.setText(R.string.dispstatus_confirm);
            } else if ("4".equals(order.getDispStatus())) {
                // status: 4
                tvStatus.setText(R.string.dispstatus_confirming);
            } else if ("5".equals(order.getDispStatus()) || "10".equals(order.getDispStatus())
                    || "12".equals(order.getDispStatus()) || "13".equals(order.getDispStatus())) {
                // status: 5, 10, 12, 13
                tvStatus.setText(R.string.dispstatus_paying);
            } else if ("6".equals(order.getDispStatus())) {
                // status: 6
                tvStatus.setText(R.string.dispstatus_paid);
            } else if ("7".equals(order.getDispStatus()) || "9".equals(order.getDispStatus())) {
                // status: 7, 9
                tvStatus.setText(R.string.dispstatus_delete);
            }
        }
    }

}
