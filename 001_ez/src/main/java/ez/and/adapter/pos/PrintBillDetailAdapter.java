/*
 * Supplies the item rows of a printed bill as a list adapter, one row per invoice detail. getView
 * inflates a row once and stores an InvoiceDetailHolder in its tag. The holder sets each column's
 * visibility from the template lines when it is built, and fills in the text every time the row is
 * bound. Column visibility is therefore fixed for each inflated row, while the text follows
 * whichever position the row is showing.
 */
package ez.and.adapter.pos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.adapter.EzAdapter;
import ez.and.pos.R;
import ez.and.store.model.IInvoiceDetail;
import ez.and.store.model.TemplateLine;
import ez.and.utils.FormatUtil;

import java.util.List;

public class PrintBillDetailAdapter extends EzAdapter {

    private List<IInvoiceDetail> details;
    /**
     * Template lines that decide which columns show; may be null, in which case the holder falls
     * back to its built-in defaults.
     */
    private List<TemplateLine> templateDetails;

    /**
     * The context field is inherited from EzAdapter and is used by getView to get the layout
     * inflater. Both lists are kept by reference, so the adapter reads the caller's lists
     * directly.
     */
    public PrintBillDetailAdapter(Context context, List<IInvoiceDetail> details, List<TemplateLine> templates) {
        this.context = context;
        this.details = details;
        this.templateDetails = templates;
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
        InvoiceDetailHolder viewHolder;
        // Only a fresh row is inflated and given a holder; a recycled row reuses the holder in its
        // tag, so the lookups and the visibility setup run once per row.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.layout_print_detail, parent, false);
            viewHolder = new InvoiceDetailHolder(row);
            row.setTag(viewHolder);
        } else {
            viewHolder = (InvoiceDetailHolder) row.getTag();
        }
        IInvoiceDetail invoiceDetail = (IInvoiceDetail) getItem(position);
        viewHolder.populateForm(invoiceDetail);
        return row;
    }

    private class InvoiceDetailHolder {
        private TextView tvProductName;
        private TextView tvQuantity;
        private TextView tvPrice;
        private TextView tvDiscount;
        private TextView tvAmount;

        private InvoiceDetailHolder(View view) {
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            tvQuantity = (TextView) view.findViewById(R.id.tvQuantity);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvDiscount = (TextView) view.findViewById(R.id.tvDiscount);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            displayControls();
        }

        /**
         * Each template line is matched by exact name to at most one of four columns, and a column
         * with no matching line keeps its visibility from the layout. Example: a line named
         * "Price" with visible "false" hides tvPrice, while a line named "price" matches nothing.
         * Without a template, discount is hidden and quantity, price and amount are shown; the
         * product name is never hidden here.
         */
        private void displayControls() {
            if (templateDetails != null) {
                for (TemplateLine templateDetail : templateDetails) {
                    //detail quantity
                    if (checkLine("Quantity", templateDetail)) {
                        tvQuantity.setVisibility(lineVisible("Quantity", templateDetail) ? View.VISIBLE : View.GONE);
                    }
                    //detail price
                    else if (checkLine("Price", templateDetail)) {
                        tvPrice.setVisibility(lineVisible("Price", templateDetail) ? View.VISIBLE : View.GONE);
                    }
                    //detail reduction
                    else if (checkLine("ReductionDisplay", templateDetail)) {
                        tvDiscount.setVisibility(lineVisible("ReductionDisplay", templateDetail) ? View.VISIBLE : View.GONE);
                    }
                    //detail amount
                    else if (checkLine("DetailAmount", templateDetail)) {
                        tvAmount.setVisibility(lineVisible("DetailAmount", templateDetail) ? View.VISIBLE : View.GONE);
                    }
                }
            } else {
                tvQuantity.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);
                tvDiscount.setVisibility(View.GONE);
                tvAmount.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Case-sensitive exact comparison; a null template name throws NullPointerException.
         */
        private boolean checkLine(String line, TemplateLine templateLine) {
            return line.compareTo(templateLine.getName()) == 0;
        }

        /**
         * Yields true only for the exact string "true", so "True" or "1" hide the column, and a
         * null visible value throws.
         */
        private boolean lineVisible(String line, TemplateLine templateLine) {
            return "true".compareTo(templateLine.getVisible()) == 0;
        }

        /**
         * A null detail leaves the row untouched, so a recycled row would keep the text of the
         * item it showed before. The discount cell combines the reduction percent and the
         * reduction price through FormatUtil.
         */
        void populateForm(IInvoiceDetail detail) {
            if (detail != null) {
                tvProductName.setText(detail.getProductName());
                tvQuantity.setText(FormatUtil.bigDecimalToFormatString(detail.getQuantity()));
                tvPrice.setText(FormatUtil.bigDecimalToFormatString(detail.getProductPrice()));
                tvDiscount.setText(FormatUtil.reductionToString(detail.getReductionPercent(), detail.getReductionPrice()));
                tvAmount.setText(FormatUtil.bigDecimalToFormatString(detail.getAmount()));
            }
        }
    }
}
