/*
 * Lists the detail lines of the current Order with name, quantity, price, amount and reduction. In
 * normal mode, tapping a field asks ClickDetailCallback to edit that field by position. In dialog
 * mode the fields are read-only and the amount column is shown. Every row has a delete icon that
 * opens a confirmation dialog; confirming calls callbackDeleteOrderDetail and refreshes the list.
 * sortOrderDetail puts a detail list newest first but does not refresh the list itself.
 */
package ez.and.adapter.restaurant;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.EzAdapter;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.tracker.EzTracker;
import ez.and.ui.NumberView;
import ez.and.utils.FormatUtil;

import java.util.Collections;
import java.util.Comparator;

public class OrderDetailAdapter extends EzAdapter {

    /**
     * When true, rows are display-only: no field edit listeners are set, and the amount column is
     * visible.
     */
    private boolean useDialog = false;
    private Callback.ClickDetailCallback callback;
    private Order currentOrder;
    private EzTracker ezTracker = EzTracker.getInstance();
    private String nameActivity;

    /**
     * Normal editable mode, since useDialog stays false.
     */
    public OrderDetailAdapter(Context context, Callback.ClickDetailCallback callback, Order currentOrder) {
        this.context = context;
        this.callback = callback;
        this.currentOrder = currentOrder;
        nameActivity = this.context.getClass().getSimpleName();
    }

    public OrderDetailAdapter(Context context, Callback.ClickDetailCallback callback, Order currentOrder, boolean useDialog) {
        this.context = context;
        this.callback = callback;
        this.currentOrder = currentOrder;
        this.useDialog = useDialog;
        nameActivity = this.context.getClass().getSimpleName();
    }

    @Override
    public int getCount() {
        // Reads the order's detail list on every call, so deletions made through the callback
        // appear after notifyDataSetChanged.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        InvoiceDetailHolder holder = null;
        if (row == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be created
            // with an Activity.
            row = ((Activity) context).getLayoutInflater().inflate(R.layout.order_detail_layout, parent, false);
            holder = new InvoiceDetailHolder(row);
            row.setTag(holder);
        } else {
            holder = (InvoiceDetailHolder) row.getTag();
        }
        // useDialog is passed as showAmount, so the amount column appears only in dialog mode.
        holder.populateForm((OrderDetail) currentOrder.getOrderDetails().get(position), position, useDialog);

        // The listeners are built again on every bind, so each one captures this call's position
        // and a recycled row never reports the row it showed before.
        View.OnClickListener clickToEditQuantityListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callbackOnClickQuantityOrderDetail(position);
                ezTracker.trackEvent("EditQuantity", nameActivity, "S\u01b0\u0309a");
            }
        };

        View.OnClickListener clickToEditReductionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callbackOnClickRedutionOrderDetail(position);
                ezTracker.trackEvent("EditReduction", nameActivity, "S\u01b0\u0309a");
            }
        };

        View.OnClickListener clickToEditNoteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callbackOnClickNoteOrderDetail(position);
                ezTracker.trackEvent("EditNote", nameActivity, "S\u01b0\u0309a");
            }
        };

        // Attached to the price view below, but reports through the amount callback.
        View.OnClickListener clickToEditAmountListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callbackOnClickAmountOrderDetail(position);
                ezTracker.trackEvent("clickToEditAmountListener", nameActivity, "S\u01b0\u0309a");
            }
        };

        // Values can't be edited while dialog mode is on
        if (!useDialog) {
            holder.textViewRedution.setOnClickListener(clickToEditReductionListener);
            holder.textViewPrice.setOnClickListener(clickToEditAmountListener);
            holder.textViewQuantity.setOnClickListener(clickToEditQuantityListener);
            holder.textViewName.setOnClickListener(clickToEditNoteListener);
        }
        // Set in both modes, so deleting works even when the fields are read-only.
        holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    createAlertDialog(position);
            }
        });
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

        void populateForm(OrderDetail o, int position, boolean showAmount) {
            if (showAmount)
                textViewAmount.setVisibility(View.VISIBLE);
            else
                textViewAmount.setVisibility(View.GONE);
            textViewName.setText(o.getProductName());
            textViewQuantity.setText(FormatUtil.formatCurrencyForDisplay(o.getQuantity()));
            textViewPrice.setText(FormatUtil.formatCurrencyForDisplay(o.getProductPrice()));
            textViewAmount.setText(FormatUtil.formatCurrencyForDisplay(o.getAmount()));
            textViewRedution.setText(o.getReductionStringDisplay());
        }
    }

    /**
     * Sorting DESC order detail by Reg Dttm Time, then by order detail id
     */
    public void sortOrderDetail(Order currentOrder) {
        // Sorts, in place, the list of the order passed in, which need not be currentOrder. The
        // adapter is not notified here.
        Collections.sort(currentOrder.getOrderDetails(), new Comparator<OrderDetail>() {
            @Override
            public int compare(OrderDetail id1, OrderDetail id2) {
                int sortByRegDttm = 0;

                // A detail without a date sorts after those with one; two without dates are ordered by detail id.
                if(id2.getRegDttm() != null && id1.getRegDttm() != null) {
                    // Comparing id2 to id1 reverses the natural order so newer dates come first,
                    // e.g. 11:00 sorts before 10:00. Both strings are parsed with
                    // serverStringToDate on every comparison.
                    sortByRegDttm = FormatUtil.serverStringToDate(id2.getRegDttm()).compareTo(FormatUtil.serverStringToDate(id1.getRegDttm()));
                } else if(id2.getRegDttm() != null || id1.getRegDttm() != null) {
                    sortByRegDttm = id1.getRegDttm() != null ? -1 : 1;
                }

                // Reached when the dates are equal or both missing. The detail ids are then
                // compared in reverse, so a larger id comes first, e.g. 7 before 3.
                if(sortByRegDttm == 0) {
                    sortByRegDttm = id2.getOrderDetailId().compareTo(id1.getOrderDetailId());
                }

                return sortByRegDttm;
            }
        });
    }

    /**
     * Show an alert dialog to confirm deleting the order detail at the given position
     */
    private void createAlertDialog(final int position) {
        try {
            // A new dialog is built on every delete tap. position is the row's position when the
            // icon was tapped.
            DialogConfirmAlert confirmAlert = new DialogConfirmAlert(context);
            confirmAlert.setTitle(R.string.dialog_title_confirm).
                    setMessage(R.string.MESSAGE_DELETE_ITEM).
                    setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            ezTracker.trackEvent("OrderDetailAdapter Delete", nameActivity, "Xo\u0301a");
                            vibrate();
                            // Deletion itself is left to the callback, by position.
                            // notifyDataSetChanged then rebinds the rows from the order's current
                            // list.
                            callback.callbackDeleteOrderDetail(position);
                            notifyDataSetChanged();
                        }
                    }).
                    setNegativeButton(R.string.no, null).
                    setCancelableOnTouchOutside(false);
            confirmAlert.show();
        } catch (Exception ex) {

        }
    }

}
