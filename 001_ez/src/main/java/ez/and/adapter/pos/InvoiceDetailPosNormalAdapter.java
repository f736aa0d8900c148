/*
 * Shows one invoice's detail lines for the normal point-of-sale screen, with name, quantity, unit,
 * unit price, reduction and line total on each row. Rows read the invoice's detail list live by
 * position. Each tappable field passes that position to the invoice-detail callback. Unlike the
 * other invoice adapter, deletion goes straight to the callback without confirmation, and this
 * adapter never calls notifyDataSetChanged itself. The callback's owner must therefore refresh the
 * list after changing the invoice.
 */
package ez.and.adapter.pos;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.EzAdapter;
import ez.and.pos.R;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.utils.FormatUtil;

public class InvoiceDetailPosNormalAdapter extends EzAdapter {
    private Invoice currentInvoice;
    private Callback.ClickInvoiceDetailCallback callback;

    public InvoiceDetailPosNormalAdapter(Context context, Invoice invoice, Callback.ClickInvoiceDetailCallback callback) {
        this.context = context;
        this.currentInvoice = invoice;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // The count is read from the invoice's list at call time, so adding or removing a detail
        // changes the number of rows once the list is refreshed.
        return currentInvoice.getInvoiceDetails().size();
    }

    @Override
    public Object getItem(int position) {
        return currentInvoice.getInvoiceDetails().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        InvoiceDetailHolder holder;
        if (row == null) {
            // The Activity cast means the adapter must be built with an Activity context.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            row = layoutInflater.inflate(R.layout.item_invoice_detail_pos_normal, parent, false);
            holder = new InvoiceDetailHolder(row);
            row.setTag(holder);
        } else {
            holder = (InvoiceDetailHolder) row.getTag();
        }

        InvoiceDetail invoiceDetail = (InvoiceDetail) currentInvoice.getInvoiceDetails().get(position);

        holder.populateForm(invoiceDetail, position);
        // The listeners are replaced on every bind because each one captures the row's position.
        // Delete calls the callback immediately, with no confirmation step.
        holder.imageViewDeleteDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callbackDeleteInvoiceDetail(position);
            }
        });
        holder.textViewQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callbackOnClickQuantityInvoiceDetail(position);
            }
        });
        // The line total and the unit price both open the same amount callback, so the receiver
        // cannot tell from the call alone which field was tapped.
        holder.textVewTotalAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callbackOnClickAmountInvoiceDetail(position);
            }
        });
        holder.textViewPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callbackOnClickAmountInvoiceDetail(position);
            }
        });
        holder.textViewReduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callbackOnClickRedutionInvoiceDetail(position);
            }
        });
        return row;
    }

    static class InvoiceDetailHolder {
        private TextView textViewNameProduct;
        private TextView textViewQuantity;
        private TextView textViewProductUnit;
        private TextView textViewPrice;
        private TextView textViewReduction;
        private TextView textVewTotalAmount;
        private ImageView imageViewDeleteDetail;

        public InvoiceDetailHolder(View row) {
            textViewNameProduct = (TextView) row.findViewById(R.id.textViewNameProduct);
            textViewQuantity = (TextView) row.findViewById(R.id.textViewQuantity);
            textViewProductUnit = (TextView) row.findViewById(R.id.textViewProductUnit);
            textViewPrice = (TextView) row.findViewById(R.id.textViewPrice);
            textViewReduction = (TextView) row.findViewById(R.id.textViewReduction);
            textVewTotalAmount = (TextView) row.findViewById(R.id.textVewTotalAmount);
            imageViewDeleteDetail = (ImageView) row.findViewById(R.id.imageViewDeleteDetail);
        }

        /**
         * Quantity, price and total use bigDecimalToString rather than the currency formatter used
         * by the other invoice adapter. The reduction text arrives already formatted from the
         * detail.
         */
        void populateForm(InvoiceDetail invoiceDetail, int position) {
            textViewNameProduct.setText(invoiceDetail.getProductName());
            textViewQuantity.setText(FormatUtil.bigDecimalToString(invoiceDetail.getQuantity()));
            textViewProductUnit.setText(invoiceDetail.getUnitName());
            textViewPrice.setText(FormatUtil.bigDecimalToString(invoiceDetail.getProductPrice()));
            textViewReduction.setText(invoiceDetail.getReductionDisplay());
            textVewTotalAmount.setText(FormatUtil.bigDecimalToString(invoiceDetail.getAmount()));
        }
    }
}
