package ez.and.activity.restaurant;

import android.content.DialogInterface;
import android.view.animation.Animation;
import ez.and.activity.pos.BasePosActivity;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.pos.PayMethodDialog;
import ez.and.dialog.restaurant.DialogWarningConfirmPay;
import ez.and.pos.R;
import ez.and.print.restaurant.PrintKitchen;
import ez.and.store.model.Consts;
import ez.and.store.model.ListOrderConfirm;
import ez.and.store.model.Order;
import ez.and.store.model.OrderConfirm;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Printer;
import ez.and.store.model.WinServer;
import ez.and.task.SocketConfirmPay;
import ez.and.tracker.EzTracker;
import ez.and.utils.DeviceUtil;
import ez.and.utils.FormatUtil;
import ez.and.widget.CustomOptionsMenu;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Restaurant POS screen. It prints kitchen tickets, optionally split per item or per unit. When
 * orders are synchronized to a Winserver, it can require another device to confirm before payment
 * goes ahead.
 */
public class PosRestaurantActivity extends BasePosActivity implements ez.and.adapter.Callback.AddDetailCallback,
        ez.and.adapter.Callback.SelectAreaCallback, ez.and.adapter.Callback.SelectTableCallback,
        ez.and.adapter.Callback.ClickDetailCallback, DialogCallback.PayByCashCallback,
        DialogCallback.EditOrderDetailCallback, ez.and.adapter.Callback.SelectCustomerCallback,
        ez.and.adapter.Callback.EditAreaCallback, ez.and.adapter.Callback.PayMethodCallback,
        ez.and.adapter.Callback.FinishSessionCallback, ez.and.adapter.Callback.PrintSessionCallback,
        ez.and.adapter.Callback.PrintServerCallback, ez.and.adapter.Callback.SelectTableDialogCallback,
        ez.and.adapter.Callback.ArrangerTableCallback, ez.and.adapter.Callback.BookTableDialogCallback,
        ez.and.adapter.Callback.ArrangeTableSelectTableCallback, ez.and.adapter.Callback.PrintTCPCallback,
        ez.and.adapter.Callback.UnlockToEditCallback, ez.and.adapter.Callback.ProductGridCallback,
        CustomOptionsMenu.OnMenuItemSelectedListener, ez.and.adapter.Callback.ZoomImageCallback,
        ez.and.adapter.Callback.DialogSplitOrderCallback, DialogCallback.EditNumbGuestCallback,
        ez.and.adapter.Callback.SplitSamePartCallback, Animation.AnimationListener, DialogCallback.MethodBookCallback,
        DialogCallback.PickerCalendarCallback, DialogCallback.ViewOrderCallback, DialogCallback.ViewInvoiceCallback,
        ez.and.adapter.Callback.SurchargeCallback, ez.and.adapter.Callback.DialogSelectWinServerCallback,
        ez.and.adapter.Callback.ConfirmPayCallback, ez.and.adapter.Callback.ConfirmPayErrorCallback,
        DialogCallback.EditOrderNoteCallback {

        private SocketConfirmPay confirmPay;
        private Timer timerTimeOutConfirmPay;
    private EzTracker ezTracker = EzTracker.getInstance();
    private String nameActivity = getClass().getSimpleName();
    private List<Printer> listPrinter = new ArrayList<Printer>();
    // Read once when the activity is created, so later changes to the session are not seen here.
    // confirmPayBetweenDevices reads the session fresh on each call.
    long accountId = Session.getAccountId();
    long locationId = Session.getLocationId();
    // True from sending a confirm request until a "12" reply, a list reply or the 20 s timeout
    // clears it. Replies that arrive while it is false are treated as being about some other
    // order.
    private volatile boolean isConfirmingPay = false;


    private void accessKitchenNormal() {
        if (order != null) {
            // Status "10" is the value this class writes while a pay confirmation is in flight,
            // and it blocks kitchen printing as well as payment.
            if ("10".equals(order.getDispStatus())) {
                createAlertDialog(String.format(getResources().getString(R.string.confirming_pay),order.getOrderCode()));
            } else {
            listPrinter = FacadeFactory.getMiddleFacade()
                    .getListPrintersDefault();
            if (listPrinter == null || listPrinter.size() == 0) {
                createAlertDialog(R.string.printer_not_set_up);
            } else {
                List<Printer> kitchenPrinters = new ArrayList<Printer>();
                for (Printer printer : listPrinter) {
                    // task 2: kitchen ticket printer
                    if (2 == printer
                            .getTaskPrinter()) {
                        kitchenPrinters.add(printer);
                    }
                }
                if (kitchenPrinters.size() == 0) {
                    createAlertDialog(R.string.printer_not_set_up);
                } else {
                    // Any exception from here on is only tracked. The user gets no message, and
                    // printers already reached keep their tickets.
                    try {
                        ezTracker.trackEvent("accessKitchenClick", nameActivity, "In b\u1ebfp");
                    Order orderKitchen = FacadeFactory.getMiddleFacade()
                            .CreateKitchenOrder(order);
                    Order orderForKitchenPrint = FacadeFactory
                            .getMiddleFacade().GetPrintOrderChanges(
                                    orderKitchen);
                    // An empty change set means nothing new since the last kitchen print, so there
                    // is nothing to save or log.
                    if (orderForKitchenPrint.getOrderDetails() != null
                            && orderForKitchenPrint.getOrderDetails().size() != 0) {
                        // This save comes after the change set has been taken from orderKitchen
                        // and before anything is printed.
                        FacadeFactory.getMiddleFacade().SavePrintOrderByOrder(
                                order);
                        sortOrderKitchen(orderForKitchenPrint);
                        String newValue = getKitchenNewValue(orderForKitchenPrint);
                        FacadeFactory
                                .getMiddleFacade()
                                .insertActionLog(
                                        order,
                                        null,
                                        Consts.ACTION_LOG_TYPE_KITCHEN,
                                        "",
                                        Session.getCurrentUserPrincipal(),
                                        Session.getCurrentLocation(), "0",
                                        newValue);
                        List<Order> listOrderForKitchenPrint = getListOrderSplitProductKitchen(orderForKitchenPrint);
                        // Printers form the outer loop, so each kitchen printer receives the full
                        // run of split tickets in order.
                        for (Printer printer : kitchenPrinters) {
                            for (Order orderToPrint : listOrderForKitchenPrint) {
                                printKitchen(printer, orderToPrint,
                                        orderToPrint.getNumberTicketKitchen());
                            }
                        }
                    } else {
                        createAlertDialog(R.string.no_product_or_service_selected);
                    }
                    } catch (Exception e) {
                        EzTracker.getInstance().trackException(e);
                    }
                }
            }
            }
        }
    }

    // Splits the kitchen order according to PrintSplitProductKitchen. "2" gives one order per
    // detail, "1" gives one ticket per whole unit plus one for any fraction, and any other value
    // returns the order unchanged.
    private List<Order> getListOrderSplitProductKitchen(Order orderForKitchenPrint) {
        List<Order> result = new ArrayList<Order>();
        String valueSplitProductKitchen = SystemParamProvider.instance().PrintSplitProductKitchen;
        if ("2".equals(valueSplitProductKitchen)) {// tach item
            for (OrderDetail orderDetail : orderForKitchenPrint.getOrderDetails()) {
                Order childOrder = FacadeFactory.getMiddleFacade().createSimpleOrder(orderForKitchenPrint);
                List<OrderDetail> listDetail = new ArrayList<OrderDetail>();
                listDetail.add(orderDetail);
                childOrder.setOrderDetails(listDetail);
                result.add(childOrder);
            }
        } else if ("1".equals(valueSplitProductKitchen)) {// tach so luong
            for (OrderDetail orderDetail : orderForKitchenPrint.getOrderDetails()) {
                // Worked example for quantity 2.5: numb is 2, the remainder is 0.50 and the
                // per-ticket quantity is 1. That gives tickets "1/3" and "2/3" with 1 each and
                // "3/3" with 0.50. Quantity 3 gives "1/3" to "3/3" with 1 each.
                int numb = Math.abs(orderDetail.getQuantity().intValue());
                // The remainder keeps the sign of the quantity, and after rounding to two places a
                // remainder that rounds to 0.00 produces no extra ticket.
                BigDecimal balanceQuantity = orderDetail.getQuantity().remainder(new BigDecimal(numb)).setScale(2, RoundingMode.HALF_DOWN);
                // RoundingMode.DOWN truncates toward zero, so -2.5 yields -1, -1 and then -0.50,
                // with the sign kept.
                BigDecimal quantityProduct = orderDetail.getQuantity().divide(new BigDecimal(numb), 0, RoundingMode.DOWN);
                int totalNumberTicket = 0;
                if (balanceQuantity.compareTo(BigDecimal.ZERO) != 0) {
                    totalNumberTicket = numb + 1;
                } else {
                    totalNumberTicket = numb;
                }
                    
                for (int i = 1; i <= numb; i++) {
                    Order childOrder = FacadeFactory.getMiddleFacade().createSimpleOrder(orderForKitchenPrint);
                    OrderDetail detail = FacadeFactory.getMiddleFacade().GetOrderDetailMiniCopy(orderDetail);
                    detail.setQuantity(quantityProduct);
                    List<OrderDetail> listDetail = new ArrayList<OrderDetail>();
                    listDetail.add(detail);
                    childOrder.setOrderDetails(listDetail);
                    childOrder.setNumberTicketKitchen(String.valueOf(i) + "/" + totalNumberTicket);
                    result.add(childOrder);
                }
                if (balanceQuantity.compareTo(BigDecimal.ZERO) != 0) {
                    Order childOrder = FacadeFactory.getMiddleFacade().createSimpleOrder(orderForKitchenPrint);
                    OrderDetail detail = FacadeFactory.getMiddleFacade().GetOrderDetailMiniCopy(orderDetail);
                    detail.setQuantity(balanceQuantity);
                    List<OrderDetail> listDetail = new ArrayList<OrderDetail>();
                    listDetail.add(detail);
                    childOrder.setOrderDetails(listDetail);
                    childOrder.setNumberTicketKitchen(String.valueOf(totalNumberTicket) + "/" + totalNumberTicket);
                    result.add(childOrder);
                }
            }
        } else {
            result.add(orderForKitchenPrint);
        }
        return result;
    }

    // Only printer types 3 and 2 print; any other type silently prints nothing. Copies and the
    // ticket number are used only on the type 3 path.
    private void printKitchen(Printer printer, Order orderForKitchenPrint, String numberTicket) {
        int typePrinterKitchen = printer.getTypePrinter();
        int numOfCopies = printer.getNumOfCopies();
        if (typePrinterKitchen == 3) {
            this.doPrintKitchen(orderForKitchenPrint,
                    printer, null, numOfCopies, numberTicket);
        } else if (typePrinterKitchen == 2) {
            // Sorted again here because split child orders are built after the sort in
            // accessKitchenNormal.
            sortOrderKitchen(orderForKitchenPrint);
            PrintKitchen print = new PrintKitchen(this,
                    this, printer);
            print.printOrderKitChen(orderForKitchenPrint);
        }

    }

    // Sorts the detail list in place, newest registration time first. Ties, and details lacking a
    // time on either side, fall back to orderDetailId in descending order.
    private void sortOrderKitchen(Order changedOrder) {
        if (changedOrder.getOrderDetails() != null && changedOrder.getOrderDetails().size() > 0) {
            Collections.sort(changedOrder.getOrderDetails(), new Comparator<OrderDetail>() {
                @Override
                public int compare(OrderDetail id1, OrderDetail id2) {
                    int sortByRegDttm = 0;
                    if(id2.getRegDttm()!=null && id1.getRegDttm() != null) {
                        sortByRegDttm = FormatUtil.serverStringToDate(id2.getRegDttm())
                            .compareTo(FormatUtil.serverStringToDate(id1.getRegDttm()));
                    }
                    if (sortByRegDttm == 0) {
                        sortByRegDttm = id2.getOrderDetailId().compareTo(id1.getOrderDetailId());
                    }
                    return  sortByRegDttm;
                }

            });
        }
    }

    // Builds the action-log text as one "quantity-name" line per detail, with the quantity in
    // BigDecimal.toString form. For example, 2.00 and "Pho" give "2.00-Pho\n". Names are cut to 30
    // characters and the whole text to 500.
    private String getKitchenNewValue(Order orderChanged) {
        String newValue = "";
        try {
            StringBuilder sb = new StringBuilder();
            for (OrderDetail orderDetail : orderChanged.getOrderDetails()) {
                String name = orderDetail.getProductName();
                if (name.length() > 30) {
                    name = name.substring(0, 30);
                }
                sb.append(String.format("%s-%s\n",
                        orderDetail.getQuantity(), name));
            }
            // Assigned only after the loop, so any exception inside it returns "" rather than a
            // partial list.
            newValue = sb.toString();
            if (newValue.length() > 500) {
                newValue = newValue.substring(0, 500);
            }
        } catch ( Exception e) {
            EzTracker.getInstance().trackException(e);
        }
        return newValue;
    }

    @Override
    protected void actionClickButtonPay() {
        ezTracker.trackEvent("accessPayClick", nameActivity, "Thanh Toa\u0301n");
        Session.setIsReloadOrder(false);
        if (order != null) {
            // A negative total means the discounts exceed the products. Take product 100 and
            // amount -20: if the reduction equals 120, the whole order-level discount is reported;
            // otherwise an item discount is.
            if (order.getAmount().compareTo(BigDecimal.ZERO) < 0) {
                if (order.getReductionAmount()
                        .compareTo(
                                order.getProductAmount().subtract(
                                        order.getAmount())) == 0) {
                    createAlertDialog(R.string.error_payment_discout);
                } else {
                    createAlertDialog(R.string.error_discount_item);
                }
            }
            else if (order != null) {
                // When checkingBalance returns true, this method shows nothing and stops.
                boolean checkingBalance = checkingBalance();
                if(!checkingBalance) {
                    if (order.getOrderDetails().size() == 0) {
                        createAlertDialog(R.string.no_product_or_service_selected);
                    } else if (SystemParamProvider.instance().SynchronizeOrderToWinpos
                            && Session.getCurrentWinserver() == null) {
                        createAlertDialog(R.string.error_pay_not_select_winserver);
                    } else {
                        showWalkmeNewInvoice(5);
                        // Cross-device confirmation is required only when orders sync to Winpos, a
                        // Winserver is selected and ConfirmOrderBeforePay is on. Otherwise payment
                        // proceeds directly.
                        if (SystemParamProvider.instance().SynchronizeOrderToWinpos
                                && Session.getCurrentWinserver() != null
                                && SystemParamProvider.instance().ConfirmOrderBeforePay) {
                            if("10".equals(order.getDispStatus())) {
                                createAlertDialog(String.format(getResources().getString(R.string.confirming_pay),order.getOrderCode()));
                            } else if ("12".equals(order.getDispStatus())
                                    || "13".equals(order.getDispStatus())) {
                                showPayMethodDialog();
                            } else {
                                confirmPayBetweenDevices(false);
                            }
                        } else {
                            showPayMethodDialog();
                        }

                    }
                }
            }
        }
    }

    private void confirmPayBetweenDevices(boolean isPrintOrder) {
        WinServer winServer = FacadeFactory.getMainternanceFacade().getWinServer(Session.getAccountId(), Session.getLocationId());
        // A Winserver with status "0" gets the error dialog straight away, and no request is sent.
        if (winServer != null && "0".equals(winServer.getStatus())) {
            createDialogConfirmPayError(isPrintOrder);
        } else {
            showProgressConfirmPay(String.format(getResources().getString(R.string.order_confirming_pay),order.getOrderCode()));
            // Set before the request goes out, so that a fast reply is matched to this order in
            // callbackOrderConfirm.
            isConfirmingPay = true;
            OrderConfirm orderConfirm = new OrderConfirm();
            orderConfirm.setAccountId(Session.getAccountId());
            orderConfirm.setLocationId(Session.getLocationId());
            orderConfirm.setDispStatus("10");
            orderConfirm.setAmount(order.getAmount());
            orderConfirm.setOrderCode(order.getOrderCode());
            orderConfirm.setIsMatch(1);
            orderConfirm.setOrderId(order.getOrderId());
            orderConfirm.setOrderUser(Session.getUserFullname());
            orderConfirm.setQuantity(order.getQuantity());
            orderConfirm.setUserId(Session.getUserId());
            orderConfirm.setDeviceId(Session.getDeviceId());
            orderConfirm.setDeviceName(DeviceUtil.getDeviceName());
            orderConfirm.setPrintOrder(isPrintOrder);
            confirmPay.setOrderConfirmToWinserver(orderConfirm);
            // Stored locally too, so that repeat clicks and kitchen printing see the in-flight
            // status.
            order.setDispStatus("10");
            FacadeFactory.getMiddleFacade().updateDispStatusOrder(order);
            setTimeOutConfirmPay(isPrintOrder);
        }
    }


    // Gives the confirmation 20 s (20000 ms). The timer thread hands off to the UI thread before
    // touching dialogs. The flag check makes the timeout a no-op once a reply has already ended
    // the wait.
    private void setTimeOutConfirmPay(final boolean isPrintOrder) {
        TimerTask timeTask = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {


                        if (isConfirmingPay) {
                            isConfirmingPay = false;
                            hideProgressConfirmPay();
                            createDialogConfirmPayError(isPrintOrder);
                        }
                    }
                });
            }
        };
        // A cancelled java.util.Timer cannot schedule again, so a fresh one is created each time
        // and at most one timeout stays pending.
        if (timerTimeOutConfirmPay != null) {
            timerTimeOutConfirmPay.cancel();
            timerTimeOutConfirmPay = null;
        }
        timerTimeOutConfirmPay = new Timer();
        timerTimeOutConfirmPay.schedule(timeTask, 20000L);
    }

    @Override
    public void callbackOrderConfirm(OrderConfirm orderConfirm) {
        // Only a reply for the current order, arriving while a confirmation is in flight, ends the
        // wait. Any other reply is applied to the stored copy of that order.
        if (order != null && isConfirmingPay && orderConfirm.getOrderId().equals(order.getOrderId())) {
            if ("12".equals(orderConfirm.getDispStatus())) {
                isConfirmingPay = false;
                hideProgressConfirmPay();
                // The reply asked for the order to be printed, so status "13" is stored and
                // printing starts instead of payment.
                if ("1".equals(orderConfirm.getPrintOrder())) {
                    order.setDispStatus("13");
                    FacadeFactory.getMiddleFacade().updateDispStatusOrder(order);
                    actionPrintOrder(0);
                } else {
                    if(order.isPrintOrder()) {
                        order.setDispStatus("13");
                    } else {
                        order.setDispStatus("12");
                    }
                    FacadeFactory.getMiddleFacade().updateDispStatusOrder(order);
                    showPayMethodDialog();
                }
            } else {
                // Replies other than "12" for the current order leave isConfirmingPay set, so the
                // wait continues.
                sendOrderConfirmToWinserver(order, orderConfirm);
            }
        } else {
            Order localOrder = FacadeFactory.getMainternanceFacade().getOrder(accountId, locationId, orderConfirm.getOrderId());
            // Orders that are missing locally, or already paid or deleted, are ignored.
            if (localOrder != null && !isOrderPayedOrDelete(localOrder)) {
                sendOrderConfirmToWinserver(localOrder, orderConfirm);
            }
        }

    }

    @Override
    public void callbackListOrderConfirm(ListOrderConfirm orderConfirms) {
        // A list reply ends the wait and drops the order back to "5" if it is a print order, or
        // "4" otherwise. Unlike the other paths, the whole order is saved here, not just its
        // status.
        if (isConfirmingPay && order != null) {
            isConfirmingPay = false;
            hideProgressConfirmPay();
            if(order.isPrintOrder()) {
                order.setDispStatus("5");
            } else {
                order.setDispStatus("4");
            }
            FacadeFactory.getMiddleFacade().saveOrder(order);
            showWarningConfirmPayDialog(orderConfirms.getListOrderConfirm());
        }
    }
    private void sendOrderConfirmToWinserver(Order localOrder, OrderConfirm orderConfirm) {
        // A "10" here is a request from another device. This device marks its own copy "10" and
        // answers with "11", adding its own device and user details.
        if ("10".equals(orderConfirm.getDispStatus())) {
            if (order != null && (orderConfirm.getOrderId() == order.getOrderId())) {
                order.setDispStatus("10");
                FacadeFactory.getMiddleFacade().updateDispStatusOrder(order);
            } else {
                localOrder.setDispStatus("10");
                FacadeFactory.getMiddleFacade().updateDispStatusOrder(localOrder);
            }
            // Deltas are local minus requested. Local quantity 5 and amount 100 against a request
            // of 3 and 60 sends quantity 2, amount 40 and isMatch 0.
            if (orderConfirm.getQuantity().compareTo(localOrder.getQuantity()) != 0 &&
                    orderConfirm.getAmount().compareTo(localOrder.getAmount()) != 0) {
                orderConfirm.setDispStatus("11");
                orderConfirm.setAmount(localOrder.getAmount().subtract(orderConfirm.getAmount()));
                orderConfirm.setQuantity(localOrder.getQuantity().subtract(orderConfirm.getQuantity()));
                orderConfirm.setIsMatch(0);
            } else {
                orderConfirm.setDispStatus("11");
                orderConfirm.setIsMatch(1);
                orderConfirm.setAmount(BigDecimal.ZERO);
                orderConfirm.setQuantity(BigDecimal.ZERO);
            }
            orderConfirm.setDeviceId(Session.getDeviceId());
            orderConfirm.setUserId(Session.getUserId());
            orderConfirm.setDeviceName(DeviceUtil.getDeviceName());
            orderConfirm.setOrderUser(Session.getUserFullname());
            confirmPay.setOrderConfirmToWinserver(orderConfirm);
        } else {
            if (order != null && (orderConfirm.getOrderId() == order.getOrderId())) {
                // A "12" becomes "13" when either the reply or the order asks for printing,
                // matching callbackOrderConfirm.
                if ("12".equals(orderConfirm.getDispStatus())) {
                    if ("1".equals(orderConfirm.getPrintOrder()) || order.isPrintOrder()) {
                        order.setDispStatus("13");
                    } else {
                        order.setDispStatus(orderConfirm.getDispStatus());
                    }
                } else {
                    order.setDispStatus(orderConfirm.getDispStatus());
                }
                FacadeFactory.getMiddleFacade().updateDispStatusOrder(order);
            } else {
                if ("12".equals(orderConfirm.getDispStatus())) {
                    if ("1".equals(orderConfirm.getPrintOrder()) || localOrder.isPrintOrder()) {
                        localOrder.setDispStatus("13");
                    } else {
                        localOrder.setDispStatus(orderConfirm.getDispStatus());
                    }
                } else {
                    localOrder.setDispStatus(orderConfirm.getDispStatus());
                }
                FacadeFactory.getMiddleFacade().updateDispStatusOrder(localOrder);
            }
        }
    }

    private void showPayMethodDialog() {
        // When bank, debit and prepaid are all disabled, the method dialog is skipped and cash
        // payment starts directly.
        if (!SystemParamProvider.instance().PayByBankEnabled &&
                !SystemParamProvider.instance().PayByDebitEnabled &&
                !SystemParamProvider.instance().PayByPrepaidEnabled) {
            payMethodByCash();
        } else {
            PayMethodDialog payMethodDialog = new PayMethodDialog(this,
                    this, getIsWalkinCustomer(), 0);
            payMethodDialog.show(getFragmentManager(), "");
        }
    }
    private void showWarningConfirmPayDialog(List<OrderConfirm> orderConfirms) {
        if (orderConfirms != null && orderConfirms.size() > 0) {
            // Removes matched entries from the caller's list in place, so the dialog lists only
            // mismatches. It is still shown when every entry was removed.
            Iterator<OrderConfirm> itr = orderConfirms.iterator();
            while(itr.hasNext()) {
                if (itr.next().getIsMatch() == 1) {
                    itr.remove();
                }
            }
            DialogWarningConfirmPay dialog = new DialogWarningConfirmPay(this, order, orderConfirms, this);
            dialog.show();
        }
    }

    @Override
    public void callbackReConfirmPayOrder() {
        if (order != null) {
            confirmPayBetweenDevices(false);
        }
    }

    @Override
    public void callbackPaymentOffline() {
       if (order != null) {
           createDialogConfirmPayOffline();
       }
    }

    @Override
    public void callbackReConfirmPrintOrder() {
        if (order != null) {
            confirmPayBetweenDevices(true);
        }
    }

    @Override
    public void callbackPrintOrderOffline() {
        if (order != null) {
            createDialogPrintOrderOffline();
        }
    }

    private void createDialogConfirmPayOffline() {
        if (order != null) {
            String message = String.format(getResources().getString(R.string.confirm_pay_offine)
                    , order.getOrderCode(), order.getTableName(), order.getAreaName(), FormatUtil.formatCurrencyForDisplay(order.getAmount()));
            // The positive slot carries "No" and only closes the dialog, while "Yes" in the
            // negative slot continues to payment. Tapping outside closes it just like "No".
            DialogConfirmAlert dialogConfirmOrder = new DialogConfirmAlert(this)
                    .setTitle(R.string.dialog_title_warning)
                    .setMessage(message)
                    .setPositiveButton(R.string.MESSAGE_CONFIRM_NO, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.MESSAGE_CONFIRM_YES, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showPayMethodDialog();

                        }
                    });
            dialogConfirmOrder.setCancelableOnTouchOutside(true).show();
        }
    }
}
