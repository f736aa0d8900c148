/*
 * Renders one order line per row of a kitchen ticket as "qty x (unit) product", with ":
 * description" added when there is one. The doProcess flag, fixed per adapter, decides whether row
 * text is struck through, which is how cancelled lines are marked. Rows are recycled through a
 * holder kept in the view tag.
 */
package ez.and.adapter.pos;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.adapter.EzAdapter;
import ez.and.pos.R;
import ez.and.store.model.OrderDetail;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.util.List;

public class PrintKitchenDetailAdapter extends EzAdapter {

    private List<OrderDetail> details;
    /**
     * False for cancelled lines; each holder reads it only when its row is first inflated.
     */
    private boolean doProcess;

    public PrintKitchenDetailAdapter(Context context, List<OrderDetail> details, boolean doProcess) {
        this.context = context;
        this.details = details;
        this.doProcess = doProcess;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        OrderDetailHolder viewHolder;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.layout_print_kitchen_detail, parent, false);
            viewHolder = new OrderDetailHolder(row);
            row.setTag(viewHolder);
        } else {
            viewHolder = (OrderDetailHolder) row.getTag();
        }
        OrderDetail detail = (OrderDetail) getItem(position);
        viewHolder.populateForm(detail);
        return row;
    }

    private class OrderDetailHolder {
        private TextView tvDetailName;

        private OrderDetailHolder(View view) {
            tvDetailName = (TextView) view.findViewById(R.id.tvDetailName);
            // The strike-through flag is ORed into the existing paint flags, leaving the others
            // intact; because it is applied only at inflation, one adapter instance serves either
            // processed or cancelled lines, not both.
            if (!doProcess) {
                tvDetailName.setPaintFlags(tvDetailName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        void populateForm(OrderDetail item) {
            if (item != null) {
                String detailName;
                // A description made only of whitespace counts as absent, so no trailing colon is
                // printed.
                if (item.getDescription() != null && item.getDescription().trim().length() > 0) {
                    detailName = String.format("%s x (%s) %s: %s", FormatUtil.formatCurrencyForPrint(absValue(item.getQuantity())), item.getUnitName(), item.getProductName(), item.getDescription());
                } else {
                    detailName = String.format("%s x (%s) %s", FormatUtil.formatCurrencyForPrint(absValue(item.getQuantity())), item.getUnitName(), item.getProductName());
                }
                tvDetailName.setText(detailName);
            }
        }

        /**
         * Takes the magnitude through a double so that cancelled lines with negative quantities
         * print as positive; for example, -2 becomes BigDecimal.valueOf(2.0), that is 2.0, before
         * formatting.
         */
        private BigDecimal absValue(BigDecimal value) {
            Double input = Math.abs(value.doubleValue());
            return BigDecimal.valueOf(input);
        }
    }
}
