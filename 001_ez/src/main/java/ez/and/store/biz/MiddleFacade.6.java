package ez.and.store.biz;

import android.content.Context;
import ez.and.data.ConfirmedOrderDataSource;
import ez.and.data.ConfirmedOrderDetailDataSource;
import ez.and.data.PrinterDataSource;
import ez.and.data.PrintersDataSource;
import ez.and.store.model.ConfirmedOrder;
import ez.and.store.model.ConfirmedOrderDetail;
import ez.and.store.model.IInvoiceDetail;
import ez.and.store.model.Location;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Printer;
import ez.and.store.model.Printers;
import ez.and.store.model.Product;
import ez.and.store.model.ProductUnitProduct;
import ez.and.store.model.UserPrincipal;
import ez.and.utils.FormatUtil;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Facade over the local data sources for confirmed orders, called print orders here, and printer
 * settings. Most methods open a data source, make one call and close it.
 */
public class MiddleFacade {

    /**
     * Must be set before any method that touches storage, since each data source is built from it.
     */
    protected Context _context;

    /**
     * Merge a confirmed order into another one
     */
    public void mergePrintOrder(Order destOrder, Order delOrder) {
        ConfirmedOrderDataSource printOrderDs = new ConfirmedOrderDataSource(_context);
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);
        ConfirmedOrder destPrintOrder = GetPrintOrderById(destOrder.getAccountId(), destOrder.getLocationId(), destOrder.getOrderId());
        ConfirmedOrder delPrintOrder = GetPrintOrderById(delOrder.getAccountId(), delOrder.getLocationId(), delOrder.getOrderId());
        // When the source order has no confirmed record there is nothing to merge and no data
        // source is opened.
        if (delPrintOrder != null) {
            try {
                if (destPrintOrder == null) {
                    printOrderDs.openTransaction();
                    printDetailDs.openTransaction();
                    for (ConfirmedOrderDetail confirmDetail : delPrintOrder.getConfirmedOrderDetails()) {
                        copyInfoFromInvoiceToDetail(destOrder, confirmDetail, true);
                        for (OrderDetail detail : destOrder.getOrderDetails()) {
                            // A source detail takes the id of the destination line with the same
                            // product, unit, price and both reductions; with no such line it keeps
                            // its own id.
                            if (detail.getProductId().compareTo(confirmDetail.getProductId()) == 0 &&
                                    detail.getProductUnitId().compareTo(confirmDetail.getProductUnitId()) == 0 &&
                                    detail.getProductPrice().compareTo(confirmDetail.getProductPrice()) == 0 &&
                                    detail.getReductionPercent().compareTo(confirmDetail.getReductionPercent()) == 0 &&
                                    detail.getReductionPrice().compareTo(confirmDetail.getReductionPrice()) == 0) {
                                confirmDetail.setOrderDetailId(detail.getOrderDetailId());
                                break;
                            }
                        }
                        printDetailDs.insert(confirmDetail);
                    }
                    // The header is inserted from destOrder only after all details have been
                    // written.
                    printOrderDs.insertByOrder(destOrder);
                } else {
                    ConfirmedOrder _printOrder = printOrderDs.getByOrderId(destOrder.getAccountId(), destOrder.getLocationId(), destOrder.getOrderId());
                    for (ConfirmedOrderDetail destDetail : destPrintOrder.getConfirmedOrderDetails()) {
                        for (ConfirmedOrderDetail delDetail : delPrintOrder.getConfirmedOrderDetails()) {
                            // This runs for every candidate before the match test, so each source
                            // detail is given the destination's info whether it matches or not.
                            copyInfoFromInvoiceToDetail(destPrintOrder, delDetail, true);
                            // Unlike the branch with no destination record, matching here uses
                            // only product and unit, so lines with different prices or reductions
                            // are still summed into one.
                            if (destDetail.getProductId().equals(delDetail.getProductId()) && destDetail.getProductUnitId().equals(delDetail.getProductUnitId())) {
                                //If detail exists, increase them quantity
                                destDetail.setQuantity(destDetail.getQuantity().add(delDetail.getQuantity()));
                                destDetail.setBaseQuantity(destDetail.getBaseQuantity().add(delDetail.getBaseQuantity()));
                                destDetail.setIssueQuantity(destDetail.getIssueQuantity().add(delDetail.getIssueQuantity()));
                                // remove detail in collection of source order
                                delPrintOrder.getConfirmedOrderDetails().remove(delDetail);
                                break;
                            }
                        }
                        _printOrder.getConfirmedOrderDetails().add(destDetail);
                    }

                    //Append detail
                    for (ConfirmedOrderDetail delDetail : delPrintOrder.getConfirmedOrderDetails()) {
                        copyInfoFromInvoiceToDetail(destPrintOrder, delDetail, true);
                        _printOrder.getConfirmedOrderDetails().add(delDetail);
                    }

                    //Save details
                    printDetailDs.openTransaction();
                    // All stored details of the destination are deleted and the merged list is
                    // reinserted, so lines that were summed are not kept twice.
                    printDetailDs.deleteByOrderId(_printOrder.getAccountId(), _printOrder.getLocationId(), _printOrder.getOrderId());
                    for (ConfirmedOrderDetail detail : _printOrder.getConfirmedOrderDetails()) {
                        printDetailDs.insert(detail);
                    }
                }
            } finally {
                printDetailDs.close();
                printOrderDs.close();
            }
        }
    }

    /**
     * Update status when the order detail is confirmed
     */
    public void updateConfirmAction(BigInteger orderDetailId) {
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);
        printDetailDs.open();
        printDetailDs.updateConfirmAction(orderDetailId);
        printDetailDs.close();
    }

    /**
     * Check whether the order detail has been confirmed.
     */
    public ConfirmedOrderDetail checkConfirmAction(BigInteger orderDetailId) {
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);
        printDetailDs.open();
        ConfirmedOrderDetail result = printDetailDs.checkConfirmAction(orderDetailId);
        printDetailDs.close();
        return result;
    }

    /**
     * Get a confirmed order by orderId
     */
    public ConfirmedOrder GetPrintOrderById(long accountId, long locationId, BigInteger orderId) {
        ConfirmedOrderDataSource printOrderDs = new ConfirmedOrderDataSource(_context);
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);

        //Get printOrder saved in database
        ConfirmedOrder printOrder;
        // Both sources are closed in finally even when a read throws.
        try {
            printOrderDs.openTransaction();
            printDetailDs.openTransaction();
            // Returns null when no confirmed header exists; details are loaded only for an
            // existing header.
            printOrder = printOrderDs.getByOrderId(accountId, locationId, orderId);
            if (printOrder != null) {
                List<ConfirmedOrderDetail> details = printDetailDs.getByOrderId(accountId, locationId, orderId);
                printOrder.setConfirmedOrderDetails(details);
            }
        } finally {
            printOrderDs.close();
            printDetailDs.close();
        }
        return printOrder;
    }

    /**
     * Create a copy of the order whose details of the same product and unit are merged.
     */
    public Order CreateKitchenOrder(Order order) {
        Order kitchenOrder = (Order) order.clone();
        List<OrderDetail> kitchenDetails = new ArrayList<OrderDetail>();
        // The first detail for each product and unit is cloned, and later ones only add their
        // quantity to it, so the first one's other fields win. Quantities 2 and 3 of one product
        // and unit become one line of 5.
        for (OrderDetail detail : order.getOrderDetails()) {
            boolean exits = false;
            for (OrderDetail item : kitchenDetails) {
                if (detail.getProductId().equals(item.getProductId()) && detail.getProductUnitId().equals(item.getProductUnitId())) {
                    item.setQuantity(item.getQuantity().add(detail.getQuantity()));
                    exits = true;
                    break;
                }
            }
            if (!exits) {
                OrderDetail item = (OrderDetail) detail.clone();
                kitchenDetails.add(item);
            }
        }
        kitchenOrder.setOrderDetails(kitchenDetails);
        return kitchenOrder;
    }

    /**
     * Compare the current order with confirmed order and return the changes order
     *
     * @param order detail ordered
     */
    public Order GetPrintOrderChanges(Order order) {
        ConfirmedOrder savedPrintOrder = GetPrintOrderById(order.getAccountId(), order.getLocationId(), order.getOrderId());
        // With no confirmed record the order itself is returned, so all of it counts as changed.
        if (savedPrintOrder != null) {
            List<ConfirmedOrderDetail> lstConfirmedOrderDetail = savedPrintOrder.getConfirmedOrderDetails();
            List<OrderDetail> lstOrderDetail = order.getOrderDetails();
            List<OrderDetail> changeDetails = new ArrayList<OrderDetail>();
            // The change order copies only these header fields; amounts and other fields stay at
            // Order defaults.
            Order changedOrder = new Order();
            changedOrder.setOrderCode(order.getOrderCode());
            changedOrder.setOrderId(order.getOrderId());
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

            changedOrder.setOrderDetails(changeDetails);
            Map<String, ConfirmedOrderDetail> savedDetailDic = new HashMap<String, ConfirmedOrderDetail>();
            for (ConfirmedOrderDetail detail : lstConfirmedOrderDetail) {
                // Details are keyed by product and unit, e.g. product 12 with unit 3 gives "12-3".
                // Several confirmed lines with one key are summed into the first one's quantity.
                String key = detail.getProductId().toString() + "-" + detail.getProductUnitId().toString();
                if (!savedDetailDic.containsKey(key)) {
                    savedDetailDic.put(key, detail);
                } else {
                    ConfirmedOrderDetail exits = savedDetailDic.get(key);
                    if (exits != null) {
                        exits.setQuantity(exits.getQuantity().add(detail.getQuantity()));
                    }
                }
            }

            Map<String, OrderDetail> newDetailDic = new HashMap<String, OrderDetail>();
            for (OrderDetail detail : lstOrderDetail) {
                String key = detail.getProductId().toString() + "-" + detail.getProductUnitId().toString();
                // Only the first current detail per key is compared; later ones with the same key
                // are skipped.
                if (!newDetailDic.containsKey(key)) {
                    newDetailDic.put(key, detail);
                    OrderDetail changedDetail = GetOrderDetailMiniCopy(detail);
                    if (savedDetailDic.containsKey(key)) {
                        // The change is current minus confirmed: 5 against 3 gives 2, and 1
                        // against 3 gives -2. A key never confirmed keeps its full quantity.
                        // BigDecimal is immutable, so subtracting leaves the source detail's
                        // quantity as it was.
                        changedDetail.setQuantity(changedDetail.getQuantity().subtract(savedDetailDic.get(key).getQuantity()));
                    }
                    // compareTo ignores scale, so 0.00 also counts as no change and the line is
                    // dropped.
                    if (changedDetail.getQuantity().compareTo(BigDecimal.ZERO) != 0) {
                        changedOrder.getOrderDetails().add(changedDetail);
                    }
                }
            }
            // Confirmed lines whose key no longer appears in the order are reported with negated
            // quantity, e.g. 3 becomes -3.
            for (ConfirmedOrderDetail detail : lstConfirmedOrderDetail) {
                String key = detail.getProductId().toString() + "-" + detail.getProductUnitId().toString();
                if (!newDetailDic.containsKey(key)) {
                    OrderDetail changedDetail = GetOrderDetailMiniCopy(detail);
                    changedDetail.setQuantity(new BigDecimal(0).subtract(changedDetail.getQuantity()));
                    changedOrder.getOrderDetails().add(changedDetail);
                }
            }

            // Sorting by OrderDetail's natural order and then reversing gives descending order.
            Collections.sort(changedOrder.getOrderDetails());
            Collections.reverse(changedOrder.getOrderDetails());
            order = changedOrder;
        }
        return order;
    }

    /**
     * Copy a simple orderdetail from an invoice detail
     */
    public OrderDetail GetOrderDetailMiniCopy(IInvoiceDetail detail) {
        // Only ids, names, unit, quantity, description and registration time are copied; price,
        // tax and reductions stay at OrderDetail defaults.
        OrderDetail changedDetail = new OrderDetail();
        changedDetail.setOrderDetailId(detail.getOrderDetailId());
        changedDetail.setProductId(detail.getProductId());
        changedDetail.setProductName(detail.getProductName());
        changedDetail.setProductCategoryId(detail.getProductCategoryId());
        changedDetail.setCategoryName(detail.getCategoryName());
        changedDetail.setProductUnitId(detail.getProductUnitId());
        changedDetail.setUnitName(detail.getUnitName());
        changedDetail.setQuantity(detail.getQuantity());
        changedDetail.setDescription(detail.getDescription());
        changedDetail.setRegDttm(detail.getRegDttm());
        return changedDetail;
    }

    public void addPrinter(Printer printer) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.creat(printer);
        printerDataSource.close();
    }

    public void updatePrinter(Printer printer, int taskPrinter) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.updatePriter(printer, taskPrinter);
        printerDataSource.close();
    }

    public void updatePrinterEdit(Printer printer, String ip, int taskPrinter) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.updatePriterEdit(printer,ip,taskPrinter);
        printerDataSource.close();
    }

    public List<Printer> getListPrinters(int taskPrinter) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        List<Printer> list =  printerDataSource.getListPrinter(taskPrinter);
        printerDataSource.close();
        return list;
    }

    public List<Printer> getListPrintersDefault() {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        List<Printer> list =  printerDataSource.getAllPrintersDefault();
        printerDataSource.close();
        return list;
    }

    /**
     * This overload reads Printers for an account and location, not Printer by taskPrinter.
     */
    public List<Printers> getListPrinters(long accountId,long locationId) {
        PrintersDataSource ds = new PrintersDataSource(_context);
        ds.open();
        List<Printers> list =  ds.getListAllPrinters(accountId,locationId);
        ds.close();
        return list;
    }

    /**
     * Makes the same updatePriter call as updatePrinter.
     */
    public void setPrintersDefault(int taskPrinter,Printer printerDefault) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.updatePriter(printerDefault, taskPrinter);
        printerDataSource.close();
    }

    public void setEnablePrinters(Printers printer) {
        PrintersDataSource printerDataSource = new PrintersDataSource(_context);
        printerDataSource.open();
        printerDataSource.updatePriterEnalbe(printer);
        printerDataSource.close();
    }

    public void updateFontVNPrinters(Printers printer) {
        PrintersDataSource printerDataSource = new PrintersDataSource(_context);
        printerDataSource.open();
        printerDataSource.updateHasFontVN(printer);
        printerDataSource.close();
    }

    public void updateInsideNamePrinters(Printers printer) {
        PrintersDataSource printerDataSource = new PrintersDataSource(_context);
        printerDataSource.open();
        printerDataSource.updateInsideName(printer);
        printerDataSource.close();
    }

    public void updateFontVNPrinter(Printer printer) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.updateHasFontVN(printer);
        printerDataSource.close();
    }

    public void updateInsideNamePrinter(Printer printer) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.updateInsideName(printer);
        printerDataSource.close();
    }

    public List<Printer> getPrintersDefault(int taskPrinter) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        List<Printer> list = printerDataSource.getListPrinterDefault(taskPrinter);
        printerDataSource.close();
        return list;
    }

    public boolean checkIpExistedInDatabase(int taskPrinter, String macAdress) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        // The value checked is a MAC address, looked up for the given taskPrinter.
        Boolean isExiste = printerDataSource.checkExitsMacAdress(taskPrinter, macAdress);
        printerDataSource.close();
        return isExiste;
    }

    public void deletePrinter(Printer printer) {
        PrinterDataSource printerDataSource = new PrinterDataSource(_context);
        printerDataSource.open();
        printerDataSource.deletePrinter(printer);
        printerDataSource.close();
    }

    public void moveOrderDetail(Order sourceOrder, Order desOrder, OrderDetail movingOrderDetail, UserPrincipal userPrincipal, Location location) throws Exception {
        // Nothing is moved for a null detail or when both orders share the same order code.
        if (movingOrderDetail == null || sourceOrder.getOrderCode().equals(desOrder.getOrderCode())) {
            return;
        }
        List<OrderDetail> listSourceOrderDetails = sourceOrder.getOrderDetails();

        //Add to desOrder
        Product product = new MainternanceOfflineFacade(_context).getProduct(movingOrderDetail.getAccountId(), movingOrderDetail.getLocationId(), movingOrderDetail.getProductId());
        // The destination line is built from the moving detail's quantity, tax, reductions and
        // price. The returned id is needed later to re-point the confirmed rows.
        BigInteger newOrderDetailId = addProductToInvoice(desOrder, product, null, movingOrderDetail.getQuantity(), null, movingOrderDetail.getTaxPercent(), movingOrderDetail.getReductionPrice(), movingOrderDetail.getReductionPercent(), userPrincipal, location, false, movingOrderDetail.getProductPrice());
        calculateInvoiceAmounts(desOrder);
        //Remove from sourceOrder
        for (OrderDetail orderDetail : listSourceOrderDetails) {
            if (orderDetail.getOrderDetailId().equals(movingOrderDetail.getOrderDetailId())) {
                // Moving the whole quantity removes the line; moving part of it leaves the
                // difference, e.g. 5 with 2 moved leaves 3.
                if (orderDetail.getQuantity().equals(movingOrderDetail.getQuantity())) {
                    listSourceOrderDetails.remove(orderDetail);
                } else {
                    updateOrderDetailQuantity(sourceOrder, orderDetail, orderDetail.getQuantity().subtract(movingOrderDetail.getQuantity()), "", userPrincipal, location);
                }
                // This break also ends the enhanced for right after a removal, which would
                // otherwise throw ConcurrentModificationException on the next step.
                break;
            }
        }
        calculateInvoiceAmounts(sourceOrder);
        // Save 2 orders
        saveOrder(desOrder);
        // Both orders are recalculated and saved before their confirmed rows are moved.
        saveOrder(sourceOrder);
        //Manual update print order details
        movePrintDetail(sourceOrder, desOrder, movingOrderDetail, newOrderDetailId, userPrincipal);
    }

    //Move a print detail
    public void movePrintDetail(Order srcOrder, Order destOrder, OrderDetail movingOrderDetail, BigInteger newOrderDetailId, UserPrincipal userPrincipal) throws Exception {
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);

        // Get existing print details
        List<ConfirmedOrderDetail> srcPrintDetails = printDetailDs.getByOrderId(srcOrder.getAccountId(), srcOrder.getLocationId(), srcOrder.getOrderId());
        List<ConfirmedOrderDetail> moveDetails = new ArrayList<ConfirmedOrderDetail>();
        List<ConfirmedOrderDetail> addDetails = new ArrayList<ConfirmedOrderDetail>();
        //If printdetails existed
        if (srcPrintDetails != null && srcPrintDetails.size() > 0) {
            //Find in src Order
            for (ConfirmedOrderDetail detail : srcPrintDetails) {
                // Only the first confirmed row with the moving detail's id is handled.
                if (movingOrderDetail.getOrderDetailId().equals(detail.getOrderDetailId())) {
                    //If the same orderdetail-id
                    if (movingOrderDetail.getQuantity().equals(detail.getQuantity())) {
                        //Update orderId and orderdetailId
                        detail.setOrderId(destOrder.getOrderId());
                        detail.setOrderCode(destOrder.getOrderCode());
                        detail.setOrderDetailId(newOrderDetailId);
                        detail.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
                        detail.setUpdUser(userPrincipal.getUserName());
                        moveDetails.add(detail);
                    } else {
                        //If quantity changed, update this detail and create a new one
                        BigDecimal quantity = detail.getQuantity().subtract(movingOrderDetail.getQuantity());
                        ProductUnitProduct productUnit = new MainternanceFacade(_context).getProductUnitProduct(detail.getAccountId(), detail.getLocationId(), detail.getProductId(), detail.getProductUnitId());
                        detail.setQuantity(quantity);
                        detail.setIssueQuantity(quantity);
                        if (productUnit != null) {
                            detail.setBaseQuantity(quantity.multiply(productUnit.getQuantity()));
                        } else {
                            detail.setBaseQuantity(quantity);
                        }
                        detail.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
                        detail.setUpdUser(userPrincipal.getUserName());
                        moveDetails.add(detail);

                        //Create the moved part as a new detail
                        ConfirmedOrderDetail newDetail = (ConfirmedOrderDetail) detail.clone();
                        newDetail.setOrderDetailId(newOrderDetailId);
                        newDetail.setOrderId(destOrder.getOrderId());
                        newDetail.setOrderCode(destOrder.getOrderCode());
                        newDetail.setQuantity(movingOrderDetail.getQuantity());
                        newDetail.setIssueQuantity(movingOrderDetail.getQuantity());
                        if (productUnit != null) {
                            newDetail.setBaseQuantity(movingOrderDetail.getQuantity().multiply(productUnit.getQuantity()));
                        } else {
                            newDetail.setBaseQuantity(movingOrderDetail.getQuantity());
                        }
                        newDetail.setRegDttm(FormatUtil.dateToStringServerFormat(new Date()));
                        newDetail.setRegUser(userPrincipal.getUserName());
                        addDetails.add(newDetail);
                    }
                    break;
                }
            }

            //Move detail
            printDetailDs.openTransaction();
            for (ConfirmedOrderDetail moveDetail : moveDetails) {
                // Passing the old id makes mergePrintDetail delete the stored row before writing
                // this one back.
                mergePrintDetail(movingOrderDetail.getOrderDetailId(), destOrder, moveDetail, userPrincipal);
            }

            //Add new detail
            for (ConfirmedOrderDetail addDetail : addDetails) {
                // New rows have no old row to delete.
                mergePrintDetail(null, destOrder, addDetail, userPrincipal);
            }
            printDetailDs.close();
        }
    }

    //Insert or update a detail to destOrder
    private void mergePrintDetail(BigInteger oldDetailId, Order destOrder, ConfirmedOrderDetail detail, UserPrincipal userPrincipal) {
        ConfirmedOrderDataSource printOrderDs = new ConfirmedOrderDataSource(_context);
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);

        // A moved detail's row under its old id is removed first. The detail is then inserted
        // again, under the destination when fully moved, or with its reduced quantity under the
        // source when only part was moved.
        if (oldDetailId != null) {
            //Delete old detail
            printDetailDs.deleteByDetailId(detail.getAccountId(), detail.getLocationId(), oldDetailId);
        }

        //Check desOrder in Confirm Order
        ConfirmedOrder destPrintOrder = printOrderDs.getByOrderId(destOrder.getAccountId(), destOrder.getLocationId(), destOrder.getOrderId());
        // The destination header is created on first use so the details inserted below have a
        // confirmed order to belong to.
        if (destPrintOrder == null) {
            // If destPrintOrder not existed, then add new one
            printOrderDs.insertByOrder(destOrder);
        }

        List<ConfirmedOrderDetail> destPrintDetails = printDetailDs.getByOrderId(destOrder.getAccountId(), destOrder.getLocationId(), destOrder.getOrderId());
        boolean isExist = false;
        if (destPrintDetails != null && destPrintDetails.size() > 0) {
            //Find the same orderdetail_id
            Iterator<ConfirmedOrderDetail> iterator = destPrintDetails.iterator();
            while (iterator.hasNext()) {
                ConfirmedOrderDetail destDetail = iterator.next();
                // Matching is by order detail id only. When the destination already has a row
                // under the id returned by addProductToInvoice, the moved quantity is added to
                // that row instead of making a second row.
                if (detail.getOrderDetailId().equals(destDetail.getOrderDetailId())) {
                    // The unit factor is recovered from the stored row as base quantity over
                    // quantity. For example, base 24 over quantity 2 gives 12, and after 3 more
                    // units are moved in, the new quantity 5 gets base 60.
                    BigDecimal productUnitQuantity = destDetail.getBaseQuantity().divide(destDetail.getQuantity());
                    BigDecimal newQuantity = destDetail.getQuantity().add(detail.getQuantity());
                    // If detail existed, then update quantity
                    destDetail.setQuantity(newQuantity);
                    destDetail.setIssueQuantity(newQuantity);
                    destDetail.setBaseQuantity(newQuantity.multiply(productUnitQuantity));
                    destDetail.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
                    destDetail.setUpdUser(userPrincipal.getUserName());
                    // The existing row is rewritten by deleting it and inserting the updated
                    // object, not updated in place.
                    printDetailDs.deleteByDetailId(destDetail.getAccountId(), destDetail.getLocationId(), destDetail.getOrderDetailId());
                    printDetailDs.insert(destDetail);
                    isExist = true;
                    break;
                }
            }
        }
        if (!isExist) {
            printDetailDs.insert(detail);
        }
    }

}
