package ez.and.activity.restaurant;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import ez.and.activity.pos.BasePosActivity;
import ez.and.adapter.restaurant.OrderDetailAdapter;
import ez.and.adapter.restaurant.TableGridAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.restaurant.DialogChooseTable;
import ez.and.dialog.restaurant.DialogSplitOrder;
import ez.and.dialog.restaurant.EditDetailDialog;
import ez.and.pos.R;
import ez.and.store.model.ConfirmedOrderDetail;
import ez.and.store.model.Customer;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.TableStatus;
import ez.and.store.model.helper.OrderHelper;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;
import ez.and.widget.CustomOptionsMenu;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Restaurant POS screen. It implements the adapter and dialog callbacks, so table, order, detail
 * and payment events all land here and act on the current order.
 */
public class PosRestaurantActivity
        extends BasePosActivity
        implements ez.and.adapter.Callback.AddDetailCallback,
                    ez.and.adapter.Callback.SelectAreaCallback,
                    ez.and.adapter.Callback.SelectTableCallback,
                    ez.and.adapter.Callback.ClickDetailCallback,
                    DialogCallback.PayByCashCallback,
                    DialogCallback.EditOrderDetailCallback,
                    ez.and.adapter.Callback.SelectCustomerCallback,
                    ez.and.adapter.Callback.EditAreaCallback,
                    ez.and.adapter.Callback.PayMethodCallback,
                    ez.and.adapter.Callback.FinishSessionCallback,
                    ez.and.adapter.Callback.PrintSessionCallback,
                    ez.and.adapter.Callback.PrintServerCallback,
                    ez.and.adapter.Callback.SelectTableDialogCallback,
                    ez.and.adapter.Callback.ArrangerTableCallback,
                    ez.and.adapter.Callback.BookTableDialogCallback,
                    ez.and.adapter.Callback.ArrangeTableSelectTableCallback,
                    ez.and.adapter.Callback.PrintTCPCallback,
                    ez.and.adapter.Callback.UnlockToEditCallback,
                    ez.and.adapter.Callback.ProductGridCallback,
                    CustomOptionsMenu.OnMenuItemSelectedListener,
                    ez.and.adapter.Callback.ZoomImageCallback,
                    ez.and.adapter.Callback.DialogSplitOrderCallback,
                    DialogCallback.EditNumbGuestCallback,
                    ez.and.adapter.Callback.SplitSamePartCallback,
                    Animation.AnimationListener,
                    DialogCallback.MethodBookCallback,
                    DialogCallback.PickerCalendarCallback,
                    DialogCallback.ViewOrderCallback,
                    DialogCallback.ViewInvoiceCallback,
                    ez.and.adapter.Callback.SurchargeCallback,
                    ez.and.adapter.Callback.DialogSelectWinServerCallback,
                    ez.and.adapter.Callback.ConfirmPayCallback,
                    ez.and.adapter.Callback.ConfirmPayErrorCallback,
                    DialogCallback.EditOrderNoteCallback
{

    // Variables
    protected ListView listViewOrderDetail;
    private OrderDetailAdapter orderDetailAdapter;

    protected TextView textViewOrderCode;
    private LinearLayout layoutSelectOrder;

    protected TextView textViewTotalAmount;
    protected TextView textViewTotalAmountBig;

    private TextView textViewCustomerName;
    private Spinner spinnerOrders;
    protected TextView textViewTotalDiscount;
    protected TextView textViewVAT;
    private TextView textViewTableName;

    private TextView textViewNote;
    private ImageView imageViewNote;
    private ImageView imageViewSplit;
    private ImageView imageViewCustomer;
    private ImageView imSurcharge;

    private Button buttonPrintOrder;
    private Button buttonKitchen;
    private Button buttonPay;
    private Button buttonDelete;

    protected EditText editTextNumberCustomer;
    protected EditText editTextOrderReduction;

    private TableGridAdapter tableGridAdapter;

    private DialogSplitOrder dialogSplitOrder;

    // Cleared whenever the displayed order becomes null, so it never outlives the order on screen.
    private Order orderPaying;

    private EzTracker ezTracker = EzTracker.getInstance();    
    private String nameActivity = this.getClass().getSimpleName();

    // ZERO means no table is selected. callbackOnSelectTable compares against it to skip reopening
    // the dialog for the same free table.
    private BigInteger tableId = BigInteger.ZERO;

    // Captured once when the instance is built, and used by change/merge. Other methods read
    // Session on each call.
    long accountId = Session.getAccountId();
    long locationId = Session.getLocationId();

    // Reset on every busy-table selection, so a password unlock given for one order does not carry
    // over to another table's order.
    private boolean IsUnlocked = false;

    @Override
    public void callbackOnSelectTable(BigInteger tableId, TableStatus tableStatus) {

        // A null status is ignored.
        if(tableStatus != null) {
            // A free table opens the choose-table dialog. A busy table loads its order directly.
            if (!tableStatus.getIsBusy()) {
                showWalkmeNewInvoice(1);
                if (tableId.compareTo(this.tableId) != 0) {
                    // The selecting flag keeps a second tap from stacking another dialog over one
                    // already open for this table.
                    if (!tableStatus.getIsTableSelecting()) {
                        tableStatus.setIsTableSelecting(true);
                        DialogChooseTable dlg = new DialogChooseTable(this, tableStatus, this);
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.show();
                    }
                }
            } else {
                showWalkmeNewInvoice(2);
                // Clearing the flag here lets the table open the dialog again once it becomes
                // free.
                tableStatus.setIsTableSelecting(false);
                this.tableId = tableId;
                IsUnlocked = false;
                selectTable(tableStatus);
                tableGridAdapter.select(tableId);
                moveToProductView();
            }
        }
    }

    private void selectTable(TableStatus tableStatus) {
        try{
            // Statuses 0, 3 and 4 load the table's active order. Status 2 shows the reservation
            // alert. Any other status changes nothing.
            switch (tableStatus.getTableStatus()) {
                case 0:
                case 3:
                case 4:
                    if(tableStatus != null) {
                        Order existingOrder = FacadeFactory.getMiddleFacade().getActiveOrderByTable(Session.getAccountId(), Session.getLocationId(), tableStatus.getTableId());
                        if(existingOrder != null) {
                            existingOrder.setAreaName(tableStatus.getAreaName());
                        }

                        // Assigned even when null, so displayOrder clears the screen for a table
                        // with no active order.
                        this.order = existingOrder;
                    }

                    displayOrder(order, true);
                    tableGridAdapter.select(tableStatus.getTableId());

                    checkDoubleTableSelected(tableStatus);
                    break;
                case 2:
                    createAlertReserveTable(tableStatus);
                    break;
            }

        }catch (Exception e){
            // Failures are tracked and swallowed, leaving the screen as it was.
            ez.and.tracker.EzTracker.getInstance().trackException(e);
        }
    }

    // The position indexes listOrder, which must be in the same order as the spinner's array.
    // displayListOrder builds both from one list.
    private class SelectOrder implements AdapterView.OnItemSelectedListener {
        private List<Order> listOrder;
        public SelectOrder(List<Order> listOrder){
            this.listOrder = listOrder;
        }

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if(listOrder != null){
                order = listOrder.get(position);
                displayOrderDetails();
                displayOrderInfo();
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {}
    }

    private void displayListOrder(){
        String[] arr = null;
        ArrayAdapter<String> adapter = null;
        List<Order> listOrders = new ArrayList<Order>();
        if(order!=null) {
            listOrders = FacadeFactory.getMiddleFacade().getListSplitOrder(Session.getAccountId(), Session.getLocationId(), order);
            // The selector shows only for a split order: one with an original code and at least
            // two orders in its group.
            if(order.getOriginalOrderCode() != null && !"".equals(order.getOriginalOrderCode()) && listOrders.size() >= 2){
                layoutSelectOrder.setVisibility(View.VISIBLE);
            }else{
                layoutSelectOrder.setVisibility(View.GONE);
            }
            arr = new String[listOrders.size()];
            for(int i = 0; i < listOrders.size(); i++){
                arr[i] = listOrders.get(i).getOrderCode();
            }
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arr);
        }
        else{
            // With no order, the spinner gets an empty adapter and an empty list, so no selection
            // can index into it.
            arr = new String[0];
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_2, arr);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinnerOrders.setAdapter(adapter);
        spinnerOrders.setOnItemSelectedListener(new SelectOrder(listOrders));
    }

    @Override
    public void callbackEditNumOfGuest(int numOfGuest) {
        // Ignored while order info is reloading. After the save, the reload flag is cleared.
        if (!isReloadOrderInfo()) {
            ezTracker.trackEvent("editTextNumberCustomer", nameActivity, "Hi\u00ea\u0309n thi\u0323");
            FacadeFactory.getMiddleFacade().numberOfGuestOrder(order, numOfGuest);
            Session.setIsReloadOrder(false);
        }
    }

    @Override
    public void callbackEditOrderNote(String note) {
        if (!isReloadOrderInfo()) {
            FacadeFactory.getMiddleFacade().noteOrder(order, note);
            Session.setIsReloadOrder(false);
        }
    }

    @Override
    public void callbackChangeOrMergeTable(BigInteger sourceTableId, TableStatus destTable) {
        List<Order> orderList = null;

        orderList = FacadeFactory.getMiddleFacade().getOrdersByTable(accountId, locationId, sourceTableId);
        if(orderList == null || orderList.size() == 0) return;

        Order sourceOrder = null;

        // A table holding more than one order (a split) can only be moved from the table currently
        // selected in the grid. The order on screen is the one moved.
        if(orderList.size() > 1)
        {
            if(sourceTableId.compareTo(tableGridAdapter.getTableId()) != 0){
                String tableName = orderList.get(0).getTableName();
                createAlertDialog(String.format(getResources().getString(R.string.error_merge_table_splited), tableName, tableName));
                return;
            }
            sourceOrder = this.order;
        }
        else
            sourceOrder = orderList.get(0);

        Order destOrder = FacadeFactory.getMiddleFacade().getOriginOrdersByTable(accountId, locationId, destTable.getTableId());

        // Neither order may be moved while it is in status "10", the state that shows the
        // confirming_pay message.
        if("10".equals(sourceOrder.getDispStatus()))
        {
            createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), sourceOrder.getOrderCode()));
        }
        else if (destOrder != null && "10".equals(destOrder.getDispStatus()))
        {
            createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), destOrder.getOrderCode()));
        }
        else if (isEditPrintOrder(sourceOrder) && checkDestTable(destTable)) {
            try {
                boolean isChangeOrMerSussess = FacadeFactory.getMiddleFacade().changeOrMergeTableOrder(accountId, locationId, sourceOrder, destOrder, destTable.getTableId(),  Session.getCurrentUserPrincipal(), Session.getCurrentLocation());
                if(isChangeOrMerSussess)
                {
                    // The origin code is repointed before the destination is shown, so the split
                    // orders left behind keep a valid origin.
                    setOriginOrderCode(orderList, sourceOrder);
                    selectTable(destTable);
                    tableGridAdapter.reload(destTable.getTableId());
                    tableGridAdapter.select(destTable.getTableId());
                }else{
                    createAlertDialog(R.string.action_not_permession);
                }
            } catch (Exception e) {
                ez.and.tracker.EzTracker.getInstance().trackException(e);
            }
        }
    }

    // Runs only when the moved order is the origin of several split orders. The lowest remaining
    // order code becomes the new origin, and every remaining order is pointed at it. Example: A1
    // (moved, origin), A2, A3 gives A2 as origin for A2 and A3. The caller's list is sorted in
    // place.
    public void setOriginOrderCode(List<Order> orders, final Order sourceOrder)
    {
        if(orders.size() > 1 && sourceOrder.getOrderCode().equals(sourceOrder.getOriginalOrderCode()))
        {
            String originOrderCode = "";
            // String comparison, so "B10" sorts before "B9".
            Collections.sort(orders, new Comparator<Order>() {
                public int compare(Order lhs, Order rhs) {
                    return lhs.getOrderCode().compareTo(rhs.getOrderCode());
                }
            });
            for(Order order : orders)
            {
                if(!order.getOrderCode().equals(sourceOrder.getOrderCode()))
                {
                    originOrderCode = order.getOrderCode();
                    break;
                }
            }
            for(Order order : orders)
            {
                if(!order.getOrderCode().equals(sourceOrder.getOrderCode()))
                {
                    FacadeFactory.getMiddleFacade().updateOriginOrderCode(order, originOrderCode);
                }
            }
        }
    }

    private void displayOrder(Order order, boolean isRefreshListOrder) {
        // While the split dialog is open, only the dialog refreshes. The field and the views keep
        // the previous order.
        if(dialogSplitOrder != null && dialogSplitOrder.isShowing()){
            dialogSplitOrder.initViewDialog();
        }else{
            this.order = order;
            editTextNumberCustomer.setText("");
            if(isRefreshListOrder){
                displayListOrder();
            }

            displayOrderInfo();
            displayOrderCustomer();
            displayOrderTable();
            displayOrderDetails();
            displayOrderActions();
            this.tableId = order == null ? BigInteger.ZERO : order.getTableId();
        }

        // Runs on both branches, so a null order always clears the table id and the paying order.
        if(order == null) {
            this.tableId = BigInteger.ZERO;
            this.orderPaying = null;
        }
    }

    private void displayOrderActions() {
        if(order != null) {
            setVisibilityButtonPay();
            // Fixed at 164dp, converted to pixels for the device density.
            buttonPay.setWidth((int) convertDpToPixels(164));
            buttonKitchen.setVisibility(View.VISIBLE);
            setVisibilityButtonPrint();
            buttonDelete.setVisibility(View.VISIBLE);
            imageViewNote.setVisibility(View.VISIBLE);
            imageViewSplit.setVisibility(View.VISIBLE);
            setVisibilityImageSurcharge();
        }else {
            imSurcharge.setVisibility(View.GONE);
            imageViewNote.setVisibility(View.GONE);
            imageViewSplit.setVisibility(View.GONE);
            buttonPay.setVisibility(View.GONE);
            buttonKitchen.setVisibility(View.GONE);
            buttonPrintOrder.setVisibility(View.GONE);
            buttonDelete.setVisibility(View.GONE);
        }
    }

    private void displayOrderTable() {
        if(order != null){
            textViewTableName.setText(order.getTableName());
        } else {
            textViewTableName.setText("");
        }
    }

    private void displayOrderDetails() {

        if(order != null) {
            // A new adapter is built on each display, so it always reflects the current order
            // object.
            orderDetailAdapter = new OrderDetailAdapter(this, this, order);
            orderDetailAdapter.sortOrderDetail(order);
            listViewOrderDetail.setAdapter(orderDetailAdapter);
        } else {
            listViewOrderDetail.setAdapter(null);
        }
    }

    private void displayOrderCustomer() {
        if(order != null){
            textViewCustomerName.setText(order.getCustomerName());
            String filePath = FacadeFactory.getMainternanceFacade().getCustomerImagePath(Session.getCustomerBasePath(), Session.getAccountId(), Session.getLocationId(), order.getCustomerId());
            File file = new File(filePath);
            // Falls back to the default image when the customer has no stored picture file.
            if (file.exists()) {
                imageViewCustomer.setImageBitmap(ImageFactory.instance().getBitmapFromFile(filePath));
            } else {
                imageViewCustomer.setImageResource(R.drawable.img_customer_default);
            }
        } else {
            textViewCustomerName.setText("");
            imageViewCustomer.setImageResource(R.drawable.img_customer_default);
        }
    }

    private void displayOrderInfo() {

        // Reset before the null check, so the label is plain even when no order is shown.
        buttonKitchen.setText(getResources().getString(R.string.kitchen));

        if(order != null) {

            textViewOrderCode.setText(order.getOrderCode());

            textViewTotalAmount.setText(FormatUtil.formatCurrencyForDisplay(order.getProductAmount()));
            textViewTotalAmountBig.setText(FormatUtil.formatCurrencyForDisplay(order.getAmount()));

            // A null tax counts as zero, both in the discount sum and in the VAT field.
            BigDecimal _taxAmount = new BigDecimal(0);
            if (order.getTaxAmount() != null) {
                _taxAmount = order.getTaxAmount();
            }
            BigDecimal surchargeAmount = FacadeFactory.getMiddleFacade().calculateSurchargeAmount(order);
            // Discount is derived as product amount + tax + surcharge - final amount. Example: 100
            // + 10 + 5 - 95 = 20.
            textViewTotalDiscount.setText(FormatUtil.formatCurrencyForDisplay(
                    order.getProductAmount()
                    .add(_taxAmount)
                    .add(surchargeAmount)
                    .subtract(order.getAmount())));
            textViewVAT.setText(FormatUtil.formatCurrencyForDisplay(_taxAmount));
            editTextOrderReduction.setText(OrderHelper.getOrderReductionDisplay(order));

            if(order.getDescription() != null) {
                textViewNote.setText(order.getDescription());
            } else {
                textViewNote.setText("");
            }

            editTextNumberCustomer.setText(order.getNumOfGuest().toString());

            buttonKitchen.setText(GetNumOfPrintKitchen());

        } else {
            textViewOrderCode.setText("");
            textViewTotalAmount.setText("");
            textViewTotalAmountBig.setText("");
            textViewTotalDiscount.setText("");
            textViewNote.setText("");
            textViewVAT.setText("");
            editTextOrderReduction.setText("0");
        }
    }

    // Returns the kitchen label plus the total quantity not yet printed to the kitchen, e.g. 2 +
    // 1.5 gives "(3.5)". With no pending changes it returns the bare label.
    private String GetNumOfPrintKitchen(){

        String s = "";

        Order orderKitchen = FacadeFactory.getMiddleFacade().CreateKitchenOrder(order);

        Order orderForKitchenPrint = FacadeFactory.getMiddleFacade().GetPrintOrderChanges(orderKitchen);

        if(orderForKitchenPrint.getOrderDetails() == null || orderForKitchenPrint.getOrderDetails().size() == 0){
            s = getResources().getString(R.string.kitchen);
        }
        else{
            BigDecimal total = BigDecimal.ZERO;
            for(OrderDetail detail : orderForKitchenPrint.getOrderDetails()){
                total = total.add(detail.getQuantity());
            }
            // BigDecimal.toString keeps the scale, so 2.0 + 1.0 shows as 3.0.
            s = String.format("%1$s (%2$s)",getResources().getString(R.string.kitchen), total.toString());
        }
        return s;
    }

    // The four click callbacks differ only in which single flag they pass to editDetail.
    @Override
    public void callbackOnClickRedutionOrderDetail(int position) {

        editDetail(position, false, false, false, true);
    }

    @Override
    public void callbackOnClickNoteOrderDetail(int position) {

        editDetail(position, true, false, false, false);
    }

    @Override
    public void callbackOnClickAmountOrderDetail(int position) {

        editDetail(position, false, false, true, false);
    }

    @Override
    protected void editDetail(int position, boolean isNote, boolean isEditQuantity, boolean isEditAmount, boolean isEditRedution) {
        // Editing is refused while the order is in status "10".
        if ("10".equals(order.getDispStatus())) {
            createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));

        } else {
            Session.setIsReloadOrder(false);
            // An out-of-range position is ignored.
            if(position < order.getOrderDetails().size()) {
                boolean checkingBalance = checkingBalance();
                // When checkingBalance returns true, no edit dialog is opened.
                if(!checkingBalance) {
                    EditDetailDialog editDetailDialog = new EditDetailDialog(this, order.getOrderDetails().get(position), this, isNote, isEditQuantity, isEditAmount, isEditRedution);
                    editDetailDialog.show(getFragmentManager(), "");
                }
            }
        }
    }

    @Override
    public void callbackOnClickQuantityOrderDetail(int position) {

        editDetail(position, false, true, false, false);
    }


    @Override
    public void callbackOnSelectCustomer(Customer customer, boolean isReturnCustomerDefaut) {

        // With no order, the selected customer is dropped.
        if(order != null) {

            if ("10".equals(order.getDispStatus()))
            {
                createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));
            }
            else {
                setOrderCustomer(customer);
                // Saved before refreshing, so the view shows the stored customer.
                FacadeFactory.getMiddleFacade().saveOrder(order);
                displayOrderCustomer();
                displayLastProductView();
            }
        }
    }

    @Override
    public void callbackDeleteOrderDetail(int position) {
        if(isEditPrintOrder(order) && !isReloadOrderInfo()) {
            // 0 means deletion follows the status and settings below. 1 means delete without
            // checks. Other values do nothing.
            int isDoUnlockDlg = isEditOrdered();
            OrderDetail orderDetail;
            BigDecimal quantity;
            switch (isDoUnlockDlg) {
                case 0: // delete according to the order's state and settings

                    // Statuses "4" and "12" apply the sell-delete settings. Statuses "5" and "13"
                    // apply the paying-invoice settings. Any other status deletes nothing.
                    if ("4".equals(order.getDispStatus()) || "12".equals(order.getDispStatus())) {
                        orderDetail = order.getOrderDetails().get(position);
                        ConfirmedOrderDetail result = FacadeFactory.getMiddleFacade().checkConfirmAction(orderDetail.getOrderDetailId());
                        // A detail with a confirmation record, under a non-empty after-kitchen
                        // config, follows the after-kitchen rules. Otherwise the plain sell-delete
                        // rules apply.
                        if (result != null && SystemParamProvider.instance().SellDeleteOrderAfterKitchenConfig.length() > 0) {
                            if (SystemParamProvider.instance().SellDeleteOrderAfterKitchen) {
                                if (SystemParamProvider.instance().SellDeleteOrderRequirePassword) {
                                    boolean confirmAction = false;
                                    String str = result.getConfirmAction();
                                    // Null, empty or the literal text "null" count as not
                                    // confirmed. Boolean.valueOf is true only for "true", ignoring
                                    // case.
                                    if (str != null && !str.equals("") && !str.equals("null")) {
                                        confirmAction = Boolean.valueOf(str);
                                    }
                                    if (confirmAction) {
                                        deleteOrderDetail(position);
                                    } else {
                                        createDialogConfirmPassword(position);
                                    }
                                } else {
                                    deleteOrderDetail(position);
                                }
                            } else {
                                createAlertDialog(R.string.not_permettion);
                            }
                        } else {
                            if (SystemParamProvider.instance().SellDeleteOrder) {
                                if (SystemParamProvider.instance().SellDeleteOrderRequirePassword) {
                                    quantity = orderDetail.getQuantity();
                                    isDoUnlockDlg = FacadeFactory.getMiddleFacade().allowUnlockByUpdDttm(orderDetail, quantity, SystemParamProvider.instance().SellDeleteOrderTime);
                                    // 0 denies, 1 deletes, 2 asks for a password. Any other result
                                    // does nothing.
                                    switch (isDoUnlockDlg) {
                                        case 0:
                                            createAlertDialog(R.string.not_permettion);
                                            break;
                                        case 1:
                                            deleteOrderDetail(position);
                                            break;
                                        case 2:
                                            createDialogConfirmPassword(position);
                                            break;
                                    }

                                } else {
                                    deleteOrderDetail(position);
                                }
                            } else {
                                createAlertDialog(R.string.not_permettion);
                            }
                        }
                    } else if ("5".equals(order.getDispStatus()) || "13".equals(order.getDispStatus())) {

                        if (SystemParamProvider.instance().DeletePayingInvoice) {
                            if (SystemParamProvider.instance().DeletePayingInvoiceRequirePassword) {
                                orderDetail = order.getOrderDetails().get(position);
                                quantity = orderDetail.getQuantity();
                                isDoUnlockDlg = FacadeFactory.getMiddleFacade().allowUnlockPrintOrderByUpdDttm(orderDetail, quantity);
                                switch (isDoUnlockDlg) {
                                    case 0:
                                        createAlertDialog(R.string.not_permettion);
                                        break;
                                    case 1:
                                        deleteOrderDetail(position);
                                        break;
                                    case 2:
                                        // Once unlocked for this table, later deletes skip the
                                        // password prompt.
                                        if (!IsUnlocked) {
                                            createDialogConfirmToDeletePrintedOrderPassword(position);
                                        } else {
                                            deleteOrderDetail(position);
                                        }
                                        break;
                                }
                            } else {
                                deleteOrderDetail(position);
                            }
                        } else {
                            createAlertDialog(R.string.not_permettion);
                        }
                    }

                    break;
                case 1: // delete directly
                    deleteOrderDetail(position);
                    break;
            }
        }
    }
}
