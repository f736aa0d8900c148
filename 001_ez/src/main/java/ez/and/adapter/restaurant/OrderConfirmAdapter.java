/*
 * Shows one row for each OrderConfirm among the orders to be paid. Each row gives the device name
 * with the ordering user in parentheses, and a line describing how the order differs in dish count
 * and in money. ViewHolder.populateForm builds that line from the signs of quantity and amount,
 * and replaces it with a fixed message when isMatch is -1. Rows are recycled through a ViewHolder
 * stored as the view tag.
 */
package ez.and.adapter.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.adapter.EzAdapter;
import ez.and.pos.R;
import ez.and.store.model.OrderConfirm;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * This view hold all orders need to pay
 *
 */
public class OrderConfirmAdapter extends EzAdapter {

    /**
     * Declared here, hiding the context field that other EzAdapter subclasses assign. The inner
     * ViewHolder reads this one through the outer instance.
     */
    private Context context;
    /**
     * Held by reference, so getCount and getItem read the caller's list as it is now.
     */
    private List<OrderConfirm> listOrderConfirm;

    public OrderConfirmAdapter(Context context, List<OrderConfirm> lstOrderConfirm) {
        this.context = context;
        this.listOrderConfirm = lstOrderConfirm;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_order_confirm_pay, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.populateForm(listOrderConfirm.get(position));
        return view;
    }

    @Override
    public int getCount() {
        return listOrderConfirm.size();
    }

    @Override
    public Object getItem(int postion) {
        return listOrderConfirm.get(postion);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        private TextView tvDeviceName;
        private TextView tvDescription;

        public ViewHolder(View v) {
            tvDeviceName = (TextView) v.findViewById(R.id.tvDeviceName);
            tvDescription = (TextView) v.findViewById(R.id.tvDescription);
        }

        void populateForm(OrderConfirm item) {
            // sét tên thiết bị
            tvDeviceName.setText(item.getDeviceName() + " (" + item.getOrderUser() + ")");

            StringBuilder strDescription = new StringBuilder();

            // nhiều hơn bao nhiêu món ăn
            if (item.getQuantity().compareTo(BigDecimal.ZERO) > 0) {
                strDescription.append(String.format(context.getResources().getString(R.string.more_than_dish),
                        FormatUtil.formatCurrencyForDisplay(item.getQuantity())));
            } else if (item.getQuantity().compareTo(BigDecimal.ZERO) < 0) {
                strDescription.append(String.format(context.getResources().getString(R.string.less_than_dish),
                        FormatUtil.formatCurrencyForDisplay(BigDecimal.ZERO.subtract(item.getQuantity()))));
            }

            // nhiều hơn bao nhiêu tiền
            if (item.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                strDescription.append(context.getResources().getString(R.string.more_than))
                        .append(" ").append(FormatUtil.formatCurrencyForDisplay(item.getAmount()));
            } else if (item.getAmount().compareTo(BigDecimal.ZERO) < 0) {
                strDescription.append(context.getResources().getString(R.string.less_than))
                        .append(" ").append(FormatUtil.formatCurrencyForDisplay(BigDecimal.ZERO.subtract(item.getAmount())));
            }

            // thông tin trạng thái
            if (item.getIsMatch() == -1) {
                tvDescription.setText(R.string.order_not_connect);
            } else {
                tvDescription.setText(strDescription.toString());
            }
        }
    }

}
