/*
 * Shows the detail lines of one invoice, reading them from the invoice's detail list on every
 * call, so changes made through the callback appear after notifyDataSetChanged. Each row shows the
 * product name, quantity, price and reduction. Tapping one of these fields starts note, quantity,
 * price or reduction editing through the callback, keyed by row position, and the delete icon asks
 * for confirmation first. Each tap is logged to the tracker, with the context's simple class name
 * as the screen label.
 */
package ez.and.adapter.pos;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.EzAdapter;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.pos.R;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.tracker.EzTracker;
import ez.and.ui.NumberView;
import ez.and.utils.FormatUtil;

import java.util.Collections;
import java.util.Comparator;

public class InvoiceDetailAdapter extends EzAdapter {
    public EzTracker ezTracker = EzTracker.getInstance();

    private Invoice currentInvoice;
    private Callback.ClickInvoiceDetailCallback callback;
    /**
     * Holds the simple class name of the context, captured once in the constructor and sent as the
     * label of every tracked tap.
     */
    private String nameActivity;

    public InvoiceDetailAdapter(Context context, Callback.ClickInvoiceDetailCallback callback, Invoice invoice) {
        this.context = context;
        this.callback = callback;
        this.currentInvoice = invoice;
        this.nameActivity = this.context.getClass().getSimpleName();
    }

    @Override
    public int getCount() {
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
        InvoiceDetailHolder holder;
        View row = convertView;
        if (row == null) {
            // The cast requires an Activity context; any other context makes the first inflation
            // throw ClassCastException.
            LayoutInflater layoutInflater = ((Activity) this.context).getLayoutInflater();
            row = layoutInflater.inflate(R.layout.order_detail_layout, parent, false);
            holder = new InvoiceDetailHolder(row);
            row.setTag(holder);
        } else {
            holder = (InvoiceDetailHolder) row.getTag();
        }
        InvoiceDetail invoiceDetail = (InvoiceDetail) currentInvoice.getInvoiceDetails().get(position);

        holder.populateForm(invoiceDetail, position);

        // The listeners are rebuilt on every bind because they capture position, so a recycled row
        // acts on the line it currently shows.
        View.OnClickListener clickToEditQuantityListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("clickToEditQuantityListener    ", nameActivity, "S\u01b0\u0309a");
                // Unlike the other edit taps, this one does not call notifyDataSetChanged, so any
                // refresh is left to the callback.
                callback.callbackOnClickQuantityInvoiceDetail(position);
            }
        };
        View.OnClickListener clickToEditReductionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("clickToEditReductionListener    ", nameActivity, "S\u01b0\u0309a");
                callback.callbackOnClickRedutionInvoiceDetail(position);
                // The list is redrawn as soon as the callback returns. That shows only the changes
                // the callback has already made to the invoice.
                notifyDataSetChanged();
            }
        };
        View.OnClickListener clickToEditNote = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("clickToEditNote    ", nameActivity, "S\u01b0\u0309a");
                // The product name serves as the tap target for editing the note, and true is
                // passed through to the callback.
                callback.callbackOnclickEditNote(position, true);
                notifyDataSetChanged();
            }
        };
        View.OnClickListener clickToEditAmountListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ezTracker.trackEvent("clickToEditAmountListener    ", nameActivity, "S\u01b0\u0309a");
                callback.callbackOnClickAmountInvoiceDetail(position);
                notifyDataSetChanged();
            }
        };
        holder.textViewRedution.setOnClickListener(clickToEditReductionListener);
        holder.textViewPrice.setOnClickListener(clickToEditAmountListener);
        holder.textViewQuantity.setOnClickListener(clickToEditQuantityListener);
        holder.textViewName.setOnClickListener(clickToEditNote);
        holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlertDialog(position);
            }
        });

        return row;
    }

    public void sortInvoiceDetail(Invoice invoice) {
        // Sorts the given invoice's list in place by descending detail id; for example, ids 3, 7
        // and 5 end up ordered 7, 5, 3. The list is not redrawn here, so a caller sorting the
        // shown invoice must call notifyDataSetChanged afterwards.
        Collections.sort(invoice.getInvoiceDetails(), new Comparator<InvoiceDetail>() {
            @Override
            public int compare(InvoiceDetail id1, InvoiceDetail id2) {
                return id2.getInvoiceDetailId().compareTo(id1.getInvoiceDetailId());
            }
        });
    }

    static class InvoiceDetailHolder {
        private TextView textViewName;
        private NumberView textViewQuantity;
        private NumberView textViewPrice;
        private NumberView textViewRedution;
        private ImageView imageViewDelete;

        public InvoiceDetailHolder(View row) {
            this.textViewName = (TextView) row.findViewById(R.id.productName);
            this.textViewQuantity = (NumberView) row.findViewById(R.id.quantity);
            this.textViewPrice = (NumberView) row.findViewById(R.id.price);
            this.textViewRedution = (NumberView) row.findViewById(R.id.reduction);
            this.imageViewDelete = (ImageView) row.findViewById(R.id.delete);
        }

        /**
         * Quantity and price go through the currency display formatter, while the reduction uses
         * the detail's own display string.
         */
        void populateForm(InvoiceDetail invoiceDetail, int position) {
            textViewName.setText(invoiceDetail.getProductName());
            textViewQuantity.setText(FormatUtil.formatCurrencyForDisplay(invoiceDetail.getQuantity()));
            textViewPrice.setText(FormatUtil.formatCurrencyForDisplay(invoiceDetail.getProductPrice()));
            textViewRedution.setText(invoiceDetail.getReductionDisplay());
        }
    }

    /**
     * Outside touches do not dismiss the dialog, and only the positive button leads to a deletion.
     */
    private void createAlertDialog(final int position) {
        new DialogConfirmAlert(context)
                .setTitle(R.string.dialog_title_confirm)
                .setMessage(R.string.MESSAGE_DELETE_ITEM)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ezTracker.trackEvent("clickToEditQuantityListener", nameActivity, "Xo\u0301a");
                        // The device vibrates, the line at the position captured when the row was
                        // bound is removed through the callback, and then the list is redrawn.
                        InvoiceDetailAdapter.this.vibrate();
                        callback.callbackDeleteInvoiceDetail(position);
                        InvoiceDetailAdapter.this.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .setCancelableOnTouchOutside(false)
                .show();
    }
}
