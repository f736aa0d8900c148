package ez.and.activity.restaurant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.widget.TextView;
import ez.and.activity.pos.BasePosActivity;
import ez.and.adapter.restaurant.TableGridAdapter;
import ez.and.core.EzSystemUtil;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.DialogNoteOrder;
import ez.and.dialog.restaurant.DialogSelectTable;
import ez.and.pos.R;
import ez.and.print.PrintInvoiceJob;
import ez.and.print.PrintSession;
import ez.and.print.PrintTCPPlain;
import ez.and.print.restaurant.PrintRestaurantInvoiceJob;
import ez.and.store.model.Consts;
import ez.and.store.model.Customer;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.PosBalance;
import ez.and.store.model.Printer;
import ez.and.store.model.Printers;
import ez.and.store.model.TableStatus;
import ez.and.store.model.Tables;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;
import ez.and.widget.CustomOptionsMenu;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Restaurant sales screen built around tables: picking a free table opens a new order on it, and
 * bills and kitchen tickets are printed from the current order. It is also the callback target for
 * the many dialogs and adapters listed here.
 */
public class PosRestaurantActivity extends BasePosActivity implements ez.and.adapter.Callback.AddDetailCallback, ez.and.adapter.Callback.SelectAreaCallback, ez.and.adapter.Callback.SelectTableCallback, ez.and.adapter.Callback.ClickDetailCallback, DialogCallback.PayByCashCallback, DialogCallback.EditOrderDetailCallback, ez.and.adapter.Callback.SelectCustomerCallback, ez.and.adapter.Callback.EditAreaCallback, ez.and.adapter.Callback.PayMethodCallback, ez.and.adapter.Callback.FinishSessionCallback, ez.and.adapter.Callback.PrintSessionCallback, ez.and.adapter.Callback.PrintServerCallback, ez.and.adapter.Callback.SelectTableDialogCallback, ez.and.adapter.Callback.ArrangerTableCallback, ez.and.adapter.Callback.BookTableDialogCallback, ez.and.adapter.Callback.ArrangeTableSelectTableCallback, ez.and.adapter.Callback.PrintTCPCallback, ez.and.adapter.Callback.UnlockToEditCallback, ez.and.adapter.Callback.ProductGridCallback, CustomOptionsMenu.OnMenuItemSelectedListener, ez.and.adapter.Callback.ZoomImageCallback, ez.and.adapter.Callback.DialogSplitOrderCallback, DialogCallback.EditNumbGuestCallback, ez.and.adapter.Callback.SplitSamePartCallback, Animation.AnimationListener, DialogCallback.MethodBookCallback, DialogCallback.PickerCalendarCallback, DialogCallback.ViewOrderCallback, DialogCallback.ViewInvoiceCallback, ez.and.adapter.Callback.SurchargeCallback, ez.and.adapter.Callback.DialogSelectWinServerCallback, ez.and.adapter.Callback.ConfirmPayCallback, ez.and.adapter.Callback.ConfirmPayErrorCallback, DialogCallback.EditOrderNoteCallback {

    private TextView textViewNote;

    private EzTracker ezTracker = EzTracker.getInstance();
    private String nameActivity = getClass().getSimpleName();

    private List<Printer> listPrinter = new ArrayList<Printer>();
    private List<Printers> listPrinterSplit = new ArrayList<Printers>();

    private BigInteger tableId = BigInteger.ZERO;
    private TableGridAdapter tableGridAdapter;

    // Read once when the activity object is built. Some calls below read Session directly instead.
    long accountId = Session.getAccountId();
    long locationId = Session.getLocationId();

    private PrintSession printSession;
    PrintInvoiceJob printOrderJob;
    private Order orderSplitSamePart;

    private PosBalance posBalanceUpdate = null;
    private boolean IsUnlocked = false;

    // Starts at -1 and is set to 1 when the table booking or the select dialog finishes.
    private int viewHeader = -1;

    private String maxOrderCode;
    private String maxInvoiceCode;
    private CustomOptionsMenu mMenu;

    @Override
    public void callbackFinishSession(BigDecimal cashForFinishSession, boolean isPrint, PosBalance posBalanceUpdate) {
        // Kept in a field so the retry button in callbackErrorPrinting can reprint the same
        // balance.
        this.posBalanceUpdate = posBalanceUpdate;

        if (isPrint) {
            // Printer types follow the notes in actionPrintOrder: 1 USB, 2 print server, 3 TCP.
            // With an unsupported type the error is shown and the session is not finished.
            Printer printer = EzSystemUtil.getPrinter(1);
            if (printer.getTypePrinter() == 1) {
                // The session is finished with zero cash whatever cashForFinishSession holds. In
                // the print branches the screen exits later, through callbackFinishPrint.
                FacadeFactory.getMiddleFacade().finishSession(accountId , locationId , String.valueOf(Session.getPosID()), BigDecimal.ZERO, true, posBalanceUpdate);
                printSession.printSession(posBalanceUpdate);
            } else if(printer.getTypePrinter() == 3) {
                FacadeFactory.getMiddleFacade().finishSession(accountId , locationId , String.valueOf(Session.getPosID()), BigDecimal.ZERO, true, posBalanceUpdate);
                PrintTCPPlain printPlain = new PrintTCPPlain(this, this, true);
                printPlain.doPrintSession(posBalanceUpdate);
            }else if (printer.getTypePrinter() == 2) {
                FacadeFactory.getMiddleFacade().finishSession(accountId , locationId , String.valueOf(Session.getPosID()), BigDecimal.ZERO, true, posBalanceUpdate);
                printSession.printSessionServer(posBalanceUpdate, printer);
            } else {
                createAlertDialog(R.string.error_support_print);
            }
        } else {
            FacadeFactory.getMiddleFacade().finishSession(accountId , locationId , String.valueOf(Session.getPosID()), BigDecimal.ZERO, true, posBalanceUpdate);
            optionExit();
        }
    }

    @Override
    public void callbackFinishPrint(PosBalance posBalanceUpdate) {
        optionExit();
    }

    @Override
    public void callbackErrorPrinting() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user must either retry, which reprints through
        // printSession, or cancel, which leaves the screen.
        alertDialogBuilder.setTitle(R.string.finish_session).setMessage(R.string.print_error_check_printer).setCancelable(false).setPositiveButton(R.string.try_print_again, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                printSession.printSession(posBalanceUpdate);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                optionExit();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void callbackPrintSussess() {
    }

    private void getMaxOrderCode() {
        // The max order code is fetched off the UI thread; message 2111 tells _handler that
        // maxOrderCode is set. On failure the exception is only tracked and no message is sent.
        new Thread() {
            public void run() {
                try {
                    maxOrderCode = FacadeFactory.getMiddleFacade().getMaxOrderCode(Session.getAccountId(), Session.getLocationId(), Session.getPos().getTokenCode());
                    _handler.sendEmptyMessage(2111);
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                }
            }
        }.start();
    }

    @Override
    protected void getMaxInvoiceCode() {
         // Same pattern as getMaxOrderCode, but it sets maxInvoiceCode and sends message 2110.
         new Thread() {
            public void run() {
                try {
                    maxInvoiceCode = FacadeFactory.getMiddleFacade().getMaxInvoiceCode(Session.getAccountId(), Session.getLocationId(), Session.getPos().getTokenCode());
                    _handler.sendEmptyMessage(2110);
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                }
            }
        }.start();
    }

    private void createDialogNoteOrder() {
        DialogNoteOrder dialogNote = new DialogNoteOrder(this, order, this);
        dialogNote.show();
    }

    @Override
    public void callBackSelectOrder(Order order) {
        DialogSelectTable dialogSelectTable = new DialogSelectTable(this, this, order);
        // -1 is MATCH_PARENT, so the table picker fills the window in both directions.
        dialogSelectTable.getWindow().getAttributes().width = -1;
        dialogSelectTable.getWindow().getAttributes().height = -1;
        dialogSelectTable.show();
    }

    @Override
    public void callbackSelectTableBookTable(Customer customer) {
        viewHeader = 1;
        tableGridAdapter.select(tableId);
    }

    @Override
    public void callbackSelectTable(Customer customer, TableStatus tableStatus, int numbOfGuest) {
        // The table status is read again from the store instead of trusting the tile passed in. A
        // table that has become busy since then is ignored without any message.
        TableStatus tbStatus = FacadeFactory.getMiddleFacade().getTablestatus(accountId, locationId, tableStatus.getTableId());
        if (tbStatus.getIsBusy() == false) {
            showWalkmeNewInvoice(2);
            try {
                textViewNote.setText("");
                Tables table = FacadeFactory.getMainternanceFacade().getTable(accountId, locationId, tableStatus.getTableId());
                // When newOrder returns null, nothing is saved, but the screen still moves to the
                // product view below.
                order = FacadeFactory.getMiddleFacade().newOrder(Session.getAccountId(), Session.getAccountNo(), Session.getCurrentUserPrincipal(), Session.getCurrentLocation(), Session.getStoreId(), Session.getPos().getTokenCode());
                if (order != null) {
                    order.setAreaName(tableStatus.getAreaName());
                    order.setNumOfGuest(numbOfGuest);
                    order.setCheckinDate(FormatUtil.dateToStringServerFormat(new Date()));
                    // Table and customer are attached before saveOrder so that the saved order
                    // carries both. The grid is then reloaded so the tile shows the table as
                    // taken.
                    FacadeFactory.getMiddleFacade().setOrderTable(order, table);
                    FacadeFactory.getMiddleFacade().setOrderCustomer(order, customer);
                    FacadeFactory.getMiddleFacade().saveOrder(order);

                    displayOrder(order, true);
                    tableGridAdapter.reload(tableStatus.getTableId());
                    tableGridAdapter.select(tableStatus.getTableId());
                    displayOrderCustomer();

                    FacadeFactory.getMiddleFacade().insertActionLog(order, null, Consts.ACTION_LOG_TYPE_INSERT, "", Session.getCurrentUserPrincipal(), Session.getCurrentLocation(), "0", "1");
                }
            } catch (Exception e) {
                // The error dialog's OK button leaves the screen, and return skips the move to the
                // product view.
                EzTracker.getInstance().trackException(e);
                createDialogErrorSelectTable();
                return;
            }
            moveToProductView();
        }
    }

    // Reopens the active order already attached to a reserved table, marks it with status "4" and
    // a check-in time, and makes it the current order. When no such order exists, nothing changes.
    private void activeTableReserver(TableStatus tableStatus) {
        try {
            textViewNote.setText("");
            Tables table = FacadeFactory.getMainternanceFacade().getTable(accountId, locationId, tableId);
            Order existingOrder = FacadeFactory.getMiddleFacade().getActiveOrderByTable(Session.getAccountId(), Session.getLocationId(), tableStatus.getTableId());
            if (existingOrder != null) {
                existingOrder.setAreaName(tableStatus.getAreaName());
                existingOrder.setDispStatus("4");
                existingOrder.setCheckinDate(FormatUtil.dateToStringServerFormat(new Date()));
                FacadeFactory.getMiddleFacade().setOrderTable(existingOrder, table);
                FacadeFactory.getMiddleFacade().saveOrder(existingOrder);
                order = existingOrder;

                displayOrder(order, true);
                tableGridAdapter.reload(tableStatus.getTableId());
                tableGridAdapter.select(tableStatus.getTableId());
                displayOrderCustomer();
            }
        } catch (Exception e) {
            // Failures are only tracked; the user sees no message.
            EzTracker.getInstance().trackException(e);
        }
    }

    public void createDialogErrorSelectTable() {
        try {
            new DialogConfirmAlert(this).setTitle(R.string.dialog_title_error).setMessage(getString(R.string.error_select_table)).setPositiveButton(R.string.MESSAGE_CONFIRM_OK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    optionExit();
                }
            }).setCancelableOnTouchOutside(false).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back never closes this screen. It hides the options menu if one exists, otherwise it
        // shows the favourite products; the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMenu != null) {
                mMenu.hide();
            } else {
                displayProductFavourite();
            }
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void callbackDissmiss() {
        viewHeader = 1;
    }

    @Override
    public void callbackSelectTableArrangeTable(BigInteger newTableId) {
        tableGridAdapter.reload(tableId);
    }

    @Override
    public void callbackUnlockSuccess() {
        // Sets the unlocked order back to status "4" and saves it at once.
        order.setDispStatus("4");
        FacadeFactory.getMiddleFacade().saveOrder(order);
    }

    @Override
    public void callbackUnlockError() {
        createAlertDialog(R.string.error_unlock_to_edit_print_order);
    }

    private void accessPrintClick(final int numCoppies) {
        // With no current order the click does nothing. An order with no lines, or winpos sync
        // without a selected win server, stops with an alert.
        if (order != null) {
            if (order.getOrderDetails().size() == 0) {
                createAlertDialog(R.string.no_product_or_service_selected);
            } else if (SystemParamProvider.instance().SynchronizeOrderToWinpos && Session.getCurrentWinserver() == null) {
                createAlertDialog(R.string.error_print_order_not_select_winserver);
            }else {
                ezTracker.trackEvent("accessPrintClick", nameActivity, "In Ho\u0301a \u0111\u01a1n");

                // Default printer group 4 is used when invoice and order printing are kept apart,
                // otherwise group 1. actionPrintOrder makes the same choice.
                if (SystemParamProvider.instance().SeparatePrintInvoiceOrder == false) {
                    listPrinter = FacadeFactory.getMiddleFacade().getPrintersDefault(1);
                } else {
                    listPrinter = FacadeFactory.getMiddleFacade().getPrintersDefault(4);
                }
                if (listPrinter != null && listPrinter.size() != 0) {
                    IsUnlocked = false;
                    // When payment must be confirmed across devices: status "10" only shows the
                    // "confirming" message, "12" or "13" print at once, and any other status
                    // starts the confirmation.
                    if (SystemParamProvider.instance().SynchronizeOrderToWinpos && Session.getCurrentWinserver() != null && SystemParamProvider.instance().ConfirmOrderBeforePay) {
                        if ("10".equals(order.getDispStatus())) {
                            createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));

                        }else if ("12".equals(order.getDispStatus())|| "13".equals(order.getDispStatus())) {
                            actionPrintOrder(numCoppies);
                        }else{
                            confirmPayBetweenDevices(true);
                        }
                    } else {
                        actionPrintOrder(numCoppies);
                    }
                } else {
                    createAlertDialog(R.string.printer_not_set_up);
                }
            }
        }
    }

    private void actionPrintOrder(int numCoppies) {
        // Both checks from accessPrintClick are repeated here. The status update, save and grid
        // reload then run once per default printer, not once per print.
        Order order = this.order;
        try {
            if (order != null) {
                if (this.order.getOrderDetails().size() == 0) {
                    createAlertDialog(R.string.no_product_or_service_selected);
                } else {

                    if (SystemParamProvider.instance().SeparatePrintInvoiceOrder == false) {
                        listPrinter = FacadeFactory.getMiddleFacade().getPrintersDefault(1);
                    } else {
                        listPrinter = FacadeFactory.getMiddleFacade().getPrintersDefault(4);
                    }
                    if (listPrinter != null && listPrinter.size() != 0) {
                        String newValue = FormatUtil.formatCurrencyForDisplay(this.order.getAmount());
                        FacadeFactory.getMiddleFacade().insertActionLog(this.order, null, Consts.ACTION_LOG_TYPE_ORDERBILL, "", Session.getCurrentUserPrincipal(), Session.getCurrentLocation(), "0", newValue);
                        for (int i = 0; i < listPrinter.size(); i++) {
                            Printer printer = listPrinter.get(i);
                            this.order.setIsPrintOrder(true);
                            if (SystemParamProvider.instance().SynchronizeOrderToWinpos) {
                                // Under winpos sync, an order in status "12" or "13" is stored as
                                // "13" through savePrintOrder. Every other case is stored as "5"
                                // through the normal save.
                                if ("13".equals(this.order.getDispStatus()) || "12".equals(this.order.getDispStatus())) {
                                    this.order.setDispStatus("13");
                                    FacadeFactory.getMiddleFacade().savePrintOrder(this.order);
                                } else {
                                    this.order.setDispStatus("5");
                                    FacadeFactory.getMiddleFacade().saveOrder(this.order);
                                }
                            } else {
                                this.order.setDispStatus("5");
                                FacadeFactory.getMiddleFacade().saveOrder(this.order);
                            }

                            tableGridAdapter.reload(tableId);

                            Order orderPrint;
                            // A pending split part goes only to the first printer and is cleared
                            // at once, so any further printers print the whole order. The clone is
                            // the split part, not the order itself.
                            if (orderSplitSamePart == null) {
                                orderPrint = this.order;
                            } else {
                                orderPrint = (Order) orderSplitSamePart.clone();
                                orderSplitSamePart = null;
                            }
                            int typePrinter = printer.getTypePrinter();
                            PrintRestaurantInvoiceJob printOrderJob = new PrintRestaurantInvoiceJob(this);
                            if (typePrinter == 3) { //TCP connection for print job
                                doPrintTCP(orderPrint, printer, numCoppies, null);
                            } else if (typePrinter == 1) { //Usb connection for print job
                                printOrderJob.printInvoice(orderPrint, true, numCoppies, printer, false);
                            } else if (printer.getTypePrinter() == 2) { // print by server
                                // Server printers are always passed zero copies; numCoppies
                                // applies only to TCP and USB printers.
                                printOrderJob.printInvoice(orderPrint, true, 0, printer, false);
                            }
                        }
                    } else {
                        createAlertDialog(R.string.printer_not_set_up);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void accessSplitKitchen() {

        if (order != null) {
            // An order in status "10" cannot be sent to the kitchen; only the "confirming" message
            // is shown.
            if ("10".equals(order.getDispStatus())) {
                       createAlertDialog(String.format(getResources().getString(R.string.confirming_pay), order.getOrderCode()));
            } else {
                // Kitchen printers come from their own list, separate from the default bill
                // printers used by actionPrintOrder.
                listPrinterSplit = FacadeFactory.getMiddleFacade().getListPrinters(Session.getAccountId(), Session.getLocationId());
                if (listPrinterSplit != null && listPrinterSplit.size() != 0) {
                    try {
                            Order orderKitchen = FacadeFactory.getMiddleFacade().CreateKitchenOrder(order);

                            // Only the lines returned here are sent to the kitchen. If there are
                            // none, the user sees the "no product" alert and nothing is saved or
                            // logged.
                            Order orderForKitchenPrint = FacadeFactory.getMiddleFacade().GetPrintOrderChanges(orderKitchen);
                            if(orderForKitchenPrint.getOrderDetails() != null && orderForKitchenPrint.getOrderDetails().size() != 0) {
                                // The order is saved as printed before any ticket is sent, so a
                                // printing failure further down does not undo this save.
                                FacadeFactory.getMiddleFacade().SavePrintOrderByOrder(order);
                                sortOrderKitchen(orderForKitchenPrint);
                                //Em tien hanh log time order
                                String newValue = getKitchenNewValue(orderForKitchenPrint);
                                FacadeFactory.getMiddleFacade().insertActionLog(order, null, Consts.ACTION_LOG_TYPE_KITCHEN, "", Session.getCurrentUserPrincipal(), Session.getCurrentLocation(), "0", newValue);


                                HashMap<Printers, Order> hashMap = new HashMap<Printers, Order>();
                                // Each enabled printer gets a copy of the order header holding
                                // only the lines whose product is mapped to that printer. A line
                                // mapped to two printers appears on both; printers with no
                                // matching line are left out.
                                for(int i = 0; i < listPrinterSplit.size(); i ++) {
                                    Printers printerSplit = listPrinterSplit.get(i);
                                    if(printerSplit.isEnable()){
                                        Order changedOrder = new Order();

                                        changedOrder.setOrderDate(order.getOrderDate());
                                        changedOrder.setOrderCode(order.getOrderCode());
                                        changedOrder.setAccountId(order.getAccountId());
                                        changedOrder.setLocationId(order.getLocationId());
                                        changedOrder.setLocationName(order.getLocationName());
                                        changedOrder.setTableId(order.getTableId());
                                        changedOrder.setTableName(order.getTableName());
                                        changedOrder.setAreaId(order.getAreaId());
                                        changedOrder.setAreaName(order.getAreaName());
                                        changedOrder.setOrderFullName(order.getOrderFullName());
                                        changedOrder.setCustomerName(order.getCustomerName());
                                        changedOrder.setCustomerCategoryName(order.getCustomerCategoryName());
                                        changedOrder.setNumOfGuest(order.getNumOfGuest());

                                        List<OrderDetail> listDetail = new ArrayList<OrderDetail>();
                                        for (OrderDetail orderDetail : orderForKitchenPrint.getOrderDetails()) {
                                            if(FacadeFactory.getMiddleFacade().isExistProductPrinter(Session.getAccountId(), Session.getLocationId(), orderDetail.getProductId(), printerSplit.getPrinterId())) {
                                                listDetail.add(orderDetail);
                                            }
                                        }

                                        changedOrder.setOrderDetails(listDetail);

                                        if (changedOrder.getOrderDetails() != null && changedOrder.getOrderDetails().size() > 0) {
                                            hashMap.put(printerSplit, changedOrder);
                                        }
                                    }
                                }

                                if (!hashMap.isEmpty()) {
                                    // HashMap iteration order is unspecified, so printers are not
                                    // reached in the order of listPrinterSplit.
                                    for (Map.Entry<Printers, Order> entry : hashMap.entrySet()) {
                                        Printers printerSplit = entry.getKey();
                                        Order changedOrder = entry.getValue();
                                        // Each printer's order is split into child orders. Every
                                        // child prints PrintSplitKitchenNumber copies under its
                                        // own kitchen ticket number.
                                        List<Order> listChildOrder = getListOrderSplitProductKitchen(changedOrder);
                                        for (Order orderToPrint : listChildOrder) {
                                          doPrintKitchen(orderToPrint, null, printerSplit, SystemParamProvider.instance().PrintSplitKitchenNumber, orderToPrint.getNumberTicketKitchen());
                                        }
                                    }
                                }
                        } else {
                            createAlertDialog(R.string.no_product_or_service_selected);
                        }
                    } catch (Exception e) {
                        EzTracker.getInstance().trackException(e);
                    }
                } else {
                    createAlertDialog(R.string.printer_not_set_up);
                }
            }
        }
    }

}
