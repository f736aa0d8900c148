/*
 * Fills a kitchen ticket view from an order: header fields for table, print time, shortened order
 * code, guest count, user and ticket number, plus two lists of order lines. initializeControl must
 * be called on the inflated ticket view before displayData, which otherwise dereferences null
 * fields. Lines with a positive quantity go to the kitchen list and all others to the cancel list,
 * each backed by its own PrintKitchenDetailAdapter.
 */
package ez.and.adapter.pos;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PrintKitchenAdapter {

    private TextView tvNumberOrder;
    private TextView textTableInfo;
    private TextView textOrderDate;
    private TextView tvOrderCode;
    private TextView tvUserName;
    private TextView tvNumberCustomer;
    private ListView listDetailKitchen;
    private ListView listDetailCancel;
    private Context context;

    public PrintKitchenAdapter(Context context) {
        this.context = context;
    }

    /**
     * Looks up every widget once; the view must contain all these ids, or later setText and
     * setAdapter calls fail on null.
     */
    public void initializeControl(View view) {
        listDetailKitchen = (ListView) view.findViewById(R.id.listDetailKitchen);
        listDetailCancel = (ListView) view.findViewById(R.id.listDetailCancel);
        tvNumberOrder = (TextView) view.findViewById(R.id.tvNumberOrder);
        textTableInfo = (TextView) view.findViewById(R.id.textTableInfo);
        textOrderDate = (TextView) view.findViewById(R.id.textOrderDate);
        tvOrderCode = (TextView) view.findViewById(R.id.tvOrderCode);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        tvNumberCustomer = (TextView) view.findViewById(R.id.tvNumberCustomer);
    }

    /**
     * A null order leaves every field as it was.
     */
    public void displayData(Order orderModel, String numberTicket) {
        if (orderModel != null) {
            String tblName;
            // With an area name the label reads "area - table"; without one it is just the table
            // name.
            if (orderModel.getAreaName() != null)
                tblName = String.format("%s - %s", orderModel.getAreaName(), orderModel.getTableName());
            else
                tblName = orderModel.getTableName();
            textTableInfo.setText(tblName);
            textOrderDate.setText(FormatUtil.stringDateToPrintKitchen());
            tvOrderCode.setText(displayKitchenOrderCode(orderModel.getOrderCode()));
            // The guest count is shown only when above one, as the number followed by the
            // localized suffix; for example, 3 guests print "3" plus that suffix. A null count
            // throws.
            if (orderModel.getNumOfGuest().intValue() > 1) {
                tvNumberCustomer.setText(orderModel.getNumOfGuest()+context.getString(R.string.order_kitchen_customer));
            } else {
                tvNumberCustomer.setText("");
            }
            tvUserName.setText(Session.getUserFullname());
            tvNumberOrder.setText(numberTicket);
            displayDetails(orderModel.getOrderDetails());
        }
    }

    /**
     * A quantity strictly above zero means the line is to be prepared; zero or negative means it
     * is cancelled. Example: quantities 2, 0 and -1 put one line in the kitchen list and two in
     * the cancel list. An empty half, or an empty or null detail list, sets the matching adapter
     * to null, so rows from an earlier order do not linger.
     */
    private void displayDetails(List<OrderDetail> orderDetails) {
        if (orderDetails != null && orderDetails.size() > 0) {
            List<OrderDetail> detailProcess = new ArrayList<>();
            List<OrderDetail> detailCancel = new ArrayList<>();
            for (OrderDetail item : orderDetails) {
                if (BigDecimal.ZERO.compareTo(item.getQuantity()) < 0) {
                    detailProcess.add(item);
                } else {
                    detailCancel.add(item);
                }
            }
            if (detailProcess.size() > 0) {
                PrintKitchenDetailAdapter adapter = new PrintKitchenDetailAdapter(context, detailProcess, true);
                listDetailKitchen.setAdapter(adapter);
            } else {
                listDetailKitchen.setAdapter(null);
            }
            if (detailCancel.size() > 0) {
                PrintKitchenDetailAdapter adapter = new PrintKitchenDetailAdapter(context, detailCancel, false);
                listDetailCancel.setAdapter(adapter);
            } else {
                listDetailCancel.setAdapter(null);
            }
        } else {
            listDetailKitchen.setAdapter(null);
            listDetailCancel.setAdapter(null);
        }
    }

    /**
     * Keeps the text from the second '.' onward, dot included, and prefixes "No", so "A.B.123"
     * becomes "No.123". With fewer than two dots secondIndex is -1 and substring throws
     * StringIndexOutOfBoundsException; a null code throws NullPointerException.
     */
    private String displayKitchenOrderCode(String orderCode) {
        int firstIndex = orderCode.indexOf('.');
        int secondIndex = orderCode.indexOf('.', firstIndex + 1);
        String newOrderCode = orderCode.substring(secondIndex, orderCode.length());
        return "No" + newOrderCode;
    }
}
