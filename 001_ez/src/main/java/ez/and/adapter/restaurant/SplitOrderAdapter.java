/*
 * Lists the orders of a split as cards. Each card shows the order code, an "n/total" index, its
 * nested order details, tax, surcharge, total and a derived discount, and has buttons wired to a
 * SplitOrderCallback. Each button passes the order at that card's position to the callback and
 * then calls notifyDataSetChanged, so changes the callback makes to the shared items list are
 * redrawn. A card's select button is shown and animated only while an order detail is being moved
 * and the card is not the source order. Taps on a card's detail rows come back through the
 * ViewHolder, which forwards the chosen detail together with its order.
 */
package ez.and.adapter.restaurant;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SplitOrderAdapter extends BaseAdapter {

    protected Context context;
    /**
     * The caller's list is used directly when it is non-null, so changes made to it elsewhere
     * appear after a notify; a null argument gives an empty list.
     */
    protected List<Order> items;
    private Callback.SplitOrderCallback callback;
    /**
     * A non-null value means a detail is being moved; together with sourOrder it decides whether
     * select buttons appear.
     */
    private OrderDetail movingOrderDetail;
    /**
     * Compared with each card by order code, not by reference.
     */
    private Order sourOrder;
    /**
     * Source of the surcharge shown on the card at position 0.
     */
    private Order currentOrder;

    public SplitOrderAdapter(Context context, List<Order> listOrders
            , Callback.SplitOrderCallback callback, OrderDetail _movingOrderDetail, Order _sourOrder, Order currentOrder) {
        super();
        this.context = context;
        this.callback = callback;
        this.sourOrder = _sourOrder;
        this.currentOrder = currentOrder;
        this.items = new ArrayList<Order>();
        this.movingOrderDetail = _movingOrderDetail;
        if (listOrders != null) {
            this.items = listOrders;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every listener is attached again on each bind, and each one reads items.get(position) when
     * clicked rather than holding an Order.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridItem = convertView;
        ViewHolder holder;
        if (gridItem == null) {
            gridItem = inflater.inflate(R.layout.item_order_splited, null);

            holder = new ViewHolder(gridItem, false, false);
            gridItem.setTag(holder);
        } else
            holder = (ViewHolder) gridItem.getTag();

        // The position and size feed the "n/size" label and the rule that position 0 takes its
        // surcharge from currentOrder.
        holder.populateForm(items.get(position), position, items.size());

        holder.buttonDeleteSplitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callbackDeleteAnOrder(items.get(position));

                notifyDataSetChanged();

            }
        });

        holder.buttonSelectSplitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select button and the detail-list area below both ask the callback to move
                // the pending detail into this order.
                callback.callbackMotoveOrder(items.get(position));

                notifyDataSetChanged();

            }
        });

        // clicking the order detail list area also moves to this order
        holder.layoutListOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callbackMotoveOrder(items.get(position));
                notifyDataSetChanged();
            }
        });

        // pay button
        holder.buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callback.paymentSplitOrderCallback(items.get(position));

                notifyDataSetChanged();

            }
        });

        holder.buttonPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Printing is offered only for an order with at least one detail; otherwise the
                // user sees an info dialog.
                if (items.get(position).getOrderDetails().size() == 0) {
                    createAlertDialog(R.string.no_product_or_service_selected);
                } else {
                    callback.printOrderSplitCallback(items.get(position));
                    notifyDataSetChanged();
                }

            }
        });

        return gridItem;
    }

    /**
     * The OK button has no listener, so it only closes the dialog; a touch outside also closes it.
     */
    private void createAlertDialog(final int _message) {
        new DialogConfirmAlert(context).setTitle(R.string.dialog_title_info)
                .setMessage(_message)
                .setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
                .setCancelableOnTouchOutside(true)
                .show();
    }

    /**
     * Implements SplitOrderDetailCallback so the nested detail adapter can report which row was
     * tapped in this card.
     */
    public class ViewHolder implements Callback.SplitOrderDetailCallback {

        public Order item;

        private Button buttonDeleteSplitOrder;
        private Button buttonSelectSplitOrder;
        private Button buttonPay;
        private Button buttonPrint;
        private TextView textViewCompletePayment;

        private TextView textViewOrderCode;
        private TextView textNoOrder;
        private TextView infoNumberTotalDiscount;
        private TextView infoNumberVAT;
        private TextView infoNumberTotalAmountBig;
        private TextView infoTextViewNumberSurcharge;

        private LinearLayout infoLinerLayoutSurcharge;

        private ListView listViewOrderDetail;

        private LinearLayout layoutListOrderDetail;


        public ViewHolder(View listviewItem, Boolean isDeleteAble, Boolean isAddable) {

            listViewOrderDetail = (ListView) listviewItem.findViewById(R.id.listviewOrder);

            buttonDeleteSplitOrder = (Button) listviewItem.findViewById(R.id.buttonDeleteSplitOrder);
            buttonSelectSplitOrder = (Button) listviewItem.findViewById(R.id.buttonSelectedSplitOrder);

            buttonPay = (Button) listviewItem.findViewById(R.id.buttonPay);
            buttonPrint = (Button) listviewItem.findViewById(R.id.buttonPrint);

            textViewOrderCode = (TextView) listviewItem.findViewById(R.id.textViewOrderCode);
            textNoOrder = (TextView) listviewItem.findViewById(R.id.textViewNoOrder);

            infoNumberTotalDiscount = (TextView) listviewItem.findViewById(R.id.infoTextViewNumberTotalDiscount);
            infoNumberVAT = (TextView) listviewItem.findViewById(R.id.infoTextViewNumberVAT);
            infoNumberTotalAmountBig = (TextView) listviewItem.findViewById(R.id.infoTextViewNumberTotalAmountBig);
            layoutListOrderDetail = (LinearLayout) listviewItem.findViewById(R.id.layoutListOrderDetail);
            textViewCompletePayment = (TextView) listviewItem.findViewById(R.id.textViewComletePayment);
            infoTextViewNumberSurcharge = (TextView) listviewItem.findViewById(R.id.infoTextViewNumberSurcharge);
            infoLinerLayoutSurcharge = (LinearLayout) listviewItem.findViewById(R.id.infoLinerLayoutSurcharge);

        }

        void populateForm(Order order, int position, int size) {
            this.item = order;
            if (item != null) {

                // A new nested adapter is built on every bind, with this holder as its callback.
                OrderDetailSplitOrderAdapter orderDetailAdapter = new OrderDetailSplitOrderAdapter(context, order, this);

                listViewOrderDetail.setAdapter(orderDetailAdapter);

                textViewOrderCode.setText(order.getOrderCode());

                // Java evaluates left to right, so position + 1 is added as integers before the
                // string joins; position 0 of 3 gives "1/3".
                textNoOrder.setText(position + 1 + "/" + size);

                // A null tax counts as zero in the discount sum, while the VAT label below formats
                // the raw tax value.
                BigDecimal _taxAmount = new BigDecimal(0);
                if (order.getTaxAmount() != null) {
                    _taxAmount = order.getTaxAmount();
                }

                BigDecimal surchargeAmount = BigDecimal.ZERO;
                // tính lại Surcharge nếu Order là hóa đơn gốc
                if (position == 0) {
                    surchargeAmount = FacadeFactory.getMiddleFacade().calculateSurchargeAmount(currentOrder);

                        // On the first card, the surcharge row appears only when the computed
                        // amount is nonzero.
                        if (surchargeAmount.compareTo(BigDecimal.ZERO) != 0 ) {
                            infoLinerLayoutSurcharge.setVisibility(View.VISIBLE);
                            infoTextViewNumberSurcharge.setText(FormatUtil.bigDecimalToString(surchargeAmount));
                        } else {
                            infoLinerLayoutSurcharge.setVisibility(View.GONE);
                        }
                } else {
                    surchargeAmount = FacadeFactory.getMiddleFacade().calculateSurchargeAmount(order);

                    // On other cards, the row is shown when the surcharge percent is positive,
                    // even if the computed amount is zero, or when the amount is nonzero.
                    if (order.getSurchargePercent() != null && order.getSurchargePercent().compareTo(BigDecimal.ZERO) > 0) {
                        infoLinerLayoutSurcharge.setVisibility(View.VISIBLE);
                        infoTextViewNumberSurcharge.setText(FormatUtil.bigDecimalToString(surchargeAmount));
                    } else if (surchargeAmount.compareTo(BigDecimal.ZERO) != 0 ){
                        infoLinerLayoutSurcharge.setVisibility(View.VISIBLE);
                        infoTextViewNumberSurcharge.setText(FormatUtil.bigDecimalToString(surchargeAmount));
                    }else {
                        infoLinerLayoutSurcharge.setVisibility(View.GONE);
                    }

                }

                infoNumberTotalAmountBig.setText(FormatUtil.bigDecimalToString(order.getAmount()));
                infoNumberVAT.setText(FormatUtil.bigDecimalToString(order.getTaxAmount()));

                // tính Total Discount = product amount + tax amount + surcharge amount - amount
                infoNumberTotalDiscount.setText(FormatUtil.bigDecimalToString(order.getProductAmount().add(_taxAmount).add(surchargeAmount).subtract(order.getAmount())));

                // The select button is hidden when no move is in progress or when this card is the
                // source order.
                if (movingOrderDetail == null || sourOrder == null || item.getOrderCode().equals(sourOrder.getOrderCode())) {
                    buttonSelectSplitOrder.setVisibility(View.GONE);
                } else {

                    buttonSelectSplitOrder.setVisibility(View.VISIBLE);

                    // The frame animation is put in place and started again on each bind of a
                    // visible select button.
                    buttonSelectSplitOrder.setBackgroundResource(R.drawable.spin_animation);
                    AnimationDrawable frameAnimation = (AnimationDrawable) buttonSelectSplitOrder.getBackground();
                    frameAnimation.start();
                }

                // Status "6" overrides everything above: all four buttons are hidden, including a
                // select button just made visible, and the complete-payment text is shown.
                if ("6".equals(item.getDispStatus())) {
                    buttonSelectSplitOrder.setVisibility(View.GONE);
                    buttonDeleteSplitOrder.setVisibility(View.GONE);
                    buttonPay.setVisibility(View.GONE);
                    buttonPrint.setVisibility(View.GONE);
                    textViewCompletePayment.setVisibility(View.VISIBLE);

                } else {
                    // In this branch, print and pay visibility come from the session and the
                    // system parameters.
                    buttonDeleteSplitOrder.setVisibility(View.VISIBLE);
                    textViewCompletePayment.setVisibility(View.GONE);
                    hideButtonPrint();
                    hideButtonPay();
                }


            }
        }

        /**
         * Print is hidden for a non-admin user when PrintPayingInvoice is off. Otherwise, when
         * order synchronization is on, it follows PrintOrderOnOrderDevice, and when
         * synchronization is off it is shown.
         */
        public void hideButtonPrint() {

            if (!(Session.getIsAdmin()) && !(SystemParamProvider.instance().PrintPayingInvoice)) {
                this.buttonPrint.setVisibility(View.GONE);
            } else {
                if (SystemParamProvider.instance().SynchronizeOrderToWinpos) {
                    if (SystemParamProvider.instance().PrintOrderOnOrderDevice) {
                        this.buttonPrint.setVisibility(View.VISIBLE);
                    } else {
                        this.buttonPrint.setVisibility(View.GONE);
                    }
                } else {
                    this.buttonPrint.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Pay is hidden only when order synchronization is on and PayOnOrderDevice is off.
         */
        private void hideButtonPay() {
            if (SystemParamProvider.instance().SynchronizeOrderToWinpos && !SystemParamProvider.instance().PayOnOrderDevice) {
                this.buttonPay.setVisibility(View.GONE);
            } else {
                this.buttonPay.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The position is an index into this card's own detail list, and the element is cast to
         * OrderDetail before it is forwarded with its order.
         */
        @Override
        public void callbackSelectOrderDetail(int position) {

            callback.callbackSelectOrderDetail((OrderDetail) item.getOrderDetails().get(position), this.item);

        }
    }


}
