/*
 * Lists the detail lines of one Invoice, read-only. Each row shows product name, quantity, unit
 * price and amount formatted by FormatUtil, plus the reduction text that the detail formats
 * itself. The adapter reads invoice.getInvoiceDetails() on every call, so changes to that list
 * appear after notifyDataSetChanged without building a new adapter.
 */
package ez.and.adapter.restaurant;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.adapter.EzAdapter;
import ez.and.pos.R;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.ui.NumberView;
import ez.and.utils.FormatUtil;

public class InvoiceDetailAdapter extends EzAdapter {

    private Invoice invoice;

    public InvoiceDetailAdapter(Context context, Invoice invoice) {
        // Assigns the context field inherited from EzAdapter. getView casts it to Activity, so it
        // must be an Activity.
        this.context = context;
        this.invoice = invoice;
    }

    @Override
    public int getCount() {
        // A null detail list counts as empty, so the list shows no rows.
        return invoice.getInvoiceDetails() != null ? invoice.getInvoiceDetails().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list, but getView is only asked for positions below getCount,
        // which is then 0.
        return invoice.getInvoiceDetails() != null ? invoice.getInvoiceDetails().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        InvoiceDetailHolder holder = null;
        if (row == null) {
            row = ((Activity) context).getLayoutInflater().inflate(R.layout.invoice_detail_layout, parent, false);
            holder = new InvoiceDetailHolder(row);
            row.setTag(holder);
        } else {
            holder = (InvoiceDetailHolder) row.getTag();
        }

        holder.populateForm((InvoiceDetail) getItem(position), position);
        return row;
    }

    static class InvoiceDetailHolder {
        private TextView textViewName;
        private NumberView textViewQuantity;
        private NumberView textViewPrice;
        private NumberView textViewAmount;
        private NumberView textViewRedution;

        public InvoiceDetailHolder(View row) {
            textViewName = (TextView) row.findViewById(R.id.productName);
            textViewQuantity = (NumberView) row.findViewById(R.id.quantity);
            textViewPrice = (NumberView) row.findViewById(R.id.price);
            textViewAmount = (NumberView) row.findViewById(R.id.amount);
            textViewRedution = (NumberView) row.findViewById(R.id.reduction);
        }

        void populateForm(InvoiceDetail o, int position) {
            textViewName.setText(o.getProductName());
            // Quantity also goes through the currency formatter, so it uses the same number format
            // as the prices.
            textViewQuantity.setText(FormatUtil.formatCurrencyForDisplay(o.getQuantity()));
            textViewPrice.setText(FormatUtil.formatCurrencyForDisplay(o.getProductPrice()));
            textViewAmount.setText(FormatUtil.formatCurrencyForDisplay(o.getAmount()));
            textViewRedution.setText(o.getReductionDisplay());
        }
    }

}
