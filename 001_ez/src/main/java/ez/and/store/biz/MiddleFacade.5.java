package ez.and.store.biz;

import android.content.Context;
import ez.and.data.ConfirmedOrderDataSource;
import ez.and.data.ConfirmedOrderDetailDataSource;
import ez.and.data.CustomerDataSource;
import ez.and.data.InvoiceCodeDataSource;
import ez.and.data.InvoiceDataSource;
import ez.and.data.OrderDataSource;
import ez.and.data.PosBalanceDataSource;
import ez.and.data.PosBalanceLogDataSource;
import ez.and.data.ProductDataSource;
import ez.and.data.TableStatusDataSource;
import ez.and.store.model.ConfirmedOrder;
import ez.and.store.model.Customer;
import ez.and.store.model.CustomerBalance;
import ez.and.store.model.IInvoiceDetail;
import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.store.model.Location;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.PosBalance;
import ez.and.store.model.PosBalanceLog;
import ez.and.store.model.Product;
import ez.and.store.model.TableStatus;
import ez.and.store.model.Tables;
import ez.and.store.model.UserPrincipal;
import ez.and.util.SystemUtil;
import ez.and.utils.FormatUtil;
import ez.and.utils.StringUtil;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


public class MiddleFacade {

    /**
     * Always null, so every session created by startSession stores a null location name.
     */
    private static final String locationName = null;
    /**
     * Every data source in this class is built from this context, so it must be set before any
     * method runs.
     */
    protected Context _context;

    /**
     * Moves sourceOrder to destTableId when destOrder is null, otherwise merges it into destOrder.
     * Returns false only when the statuses refuse the move. A null sourceOrder does nothing and
     * returns true.
     */
    public boolean changeOrMergeTableOrder(long accountId, long locationId, Order sourceOrder, Order destOrder, BigInteger destTableId,
                                           UserPrincipal userPrincipal, Location location) throws Exception {
        boolean isSuccess = true;
        MainternanceFacade mainternanceFacade = new MainternanceFacade(_context);
        Tables destTables = mainternanceFacade.getTable(accountId, locationId, destTableId);
        // getDispStatus() must be non-null on every order passed in. A dest order with status "2",
        // or a source "2" moving onto a dest "4", is refused and nothing is saved.
        if (destOrder != null && destOrder.getDispStatus().compareTo("2") == 0) {
            isSuccess = false;
        } else if (sourceOrder != null && destOrder != null &&
                sourceOrder.getDispStatus().compareTo("2") == 0 &&
                destOrder.getDispStatus().compareTo("4") == 0) {
            isSuccess = false;
        } else {
            if (sourceOrder != null) {
                if (destOrder == null) {
                    // The order records its own code as the original code when it moves to an
                    // empty table.
                    sourceOrder.setOriginalOrderCode(sourceOrder.getOrderCode());
                    setOrderTable(sourceOrder, destTables);
                    saveOrder(sourceOrder);
                } else {
                    List<OrderDetail> movedDetails = new ArrayList<>();
                    for(OrderDetail sourceOrderDetail: sourceOrder.getOrderDetails()) {
                        boolean isExist = false;
                        for(OrderDetail destOrderDetail: destOrder.getOrderDetails()) {
                            // Two lines merge only when product, price, reduction amount, unit and
                            // reduction percent all compare equal. The first such dest line takes
                            // the whole source quantity (for example 2 + 3 gives 5), and the scan
                            // stops there.
                            if (sourceOrderDetail.getProductId().compareTo(destOrderDetail.getProductId()) == 0 &&
                                sourceOrderDetail.getProductPrice().compareTo(destOrderDetail.getProductPrice()) == 0 &&
                                sourceOrderDetail.getReductionAmount().compareTo(destOrderDetail.getReductionAmount()) == 0 &&
                                sourceOrderDetail.getProductUnitId().compareTo(destOrderDetail.getProductUnitId()) == 0 &&
                                    sourceOrderDetail.getReductionPercent().compareTo(destOrderDetail.getReductionPercent()) == 0)
                            {
                                // Nếu sản phẩm đã tồn tại trong destOrder
                                updateOrderDetailQuantity(destOrder, destOrderDetail, destOrderDetail.getQuantity().add(sourceOrderDetail.getQuantity()), "", userPrincipal, location);
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            // Lưu lại các sản phẩm ko trùng vào 1 mảng
                            movedDetails.add(sourceOrderDetail);
                        }
                    }
                    // Unmatched details are moved only after the scan, because removing from
                    // sourceOrder's detail list while the for-each above walks it would break the
                    // iteration. Matched details stay in sourceOrder, which is deleted below
                    // anyway.
                    for(OrderDetail movedDetail: movedDetails) {
                        sourceOrder.getOrderDetails().remove(movedDetail);
                        copyInfoFromInvoiceToDetail(destOrder, movedDetail, true);
                        destOrder.getOrderDetails().add(movedDetail);
                    }
                    // Guest counts add up (for example 2 + 4 gives 6), and both must be non-null.
                    destOrder.setNumOfGuest(sourceOrder.getNumOfGuest().intValue() + destOrder.getNumOfGuest().intValue());
                    // Totals are recalculated before saving so the saved dest order includes the
                    // merged lines. The source is deleted only after the dest is saved, and print
                    // data is merged last.
                    calculateInvoiceAmounts(destOrder);
                    saveOrder(destOrder);
                    deleteOrder(sourceOrder, userPrincipal, location);
                    mergePrintOrder(destOrder, sourceOrder);
                }
            }
        }
        return isSuccess;
    }

    public void updateOriginOrderCode(Order order, String originOrderCode) {
        OrderDataSource ds = new OrderDataSource(_context);
        ds.open();
        ds.updateOriginOrderCode(order, originOrderCode);
        ds.close();
    }

    public void startSession(Long accountId, String accountNo, Long locationId, String username, String userFullname, BigDecimal amount, BigInteger cashDrawerId) {
        PosBalanceDataSource ds = new PosBalanceDataSource(_context);
        PosBalance posBalance = new PosBalance();
        posBalance = calculateStartSession(accountId, accountNo, locationId, locationName, username, userFullname, amount, cashDrawerId);
        ds.open();
        ds.create(posBalance);
        ds.close();
    }

    /**
     * Returns 1 when the user already has an open session, otherwise 0.
     */
    public int validateStartSession(Long accountId, Long locationId, String username, Long cashDrawerId) {
        int result = 0;
        PosBalanceDataSource dsPosbalance = new PosBalanceDataSource(_context);
        dsPosbalance.open();
        List<PosBalance> listPosBalance = dsPosbalance.getListPosBalanceForFinishSession(accountId, locationId, username,0L);
        dsPosbalance.close();
        if(listPosBalance != null && listPosBalance.size() >0) {
            result = 1;
        }
        return result;
    }

    public PosBalance finishSession(long accountId, long locationId, String username, BigDecimal amount, boolean isBill, PosBalance posBalanceUpdate) {
        PosBalanceDataSource dsPosBalance = new PosBalanceDataSource(_context);
        PosBalanceLogDataSource dsPosBalanceLog = new PosBalanceLogDataSource(_context);
        dsPosBalance.open();
        dsPosBalanceLog.open();
        List<PosBalance> list = dsPosBalance.getListPosBalanceForFinishSession(accountId, locationId, username,0L);
        PosBalance posBalance = null;
        // With no open session, nothing is logged or deleted and null is returned.
        if (list == null || list.isEmpty() || list.size()==0) {
            posBalance = null;
        } else {
            // Only the first open session is closed. posBalanceUpdate is dereferenced here, so it
            // must be non-null whenever a session exists.
            posBalance = list.get(0);
            posBalance.setHandOverAmount(posBalanceUpdate.getHandOverAmount());
            PosBalanceLog posBalanceLog = calculateFinishSession(posBalance, amount, username);
            posBalanceLog.setSerialGUID(StringUtil.createSerialGUID());
            // accountNo must be a numeric string, since Long.valueOf throws NumberFormatException
            // otherwise.
            posBalanceLog.setPosBalanceLogId(SystemUtil.genNextId(Long.valueOf(posBalanceLog.getAccountNo())));
            // Id, location name and cash drawer come from posBalanceUpdate, overriding the values
            // copied from the stored session.
            posBalanceLog.setPosBalanceId(posBalanceUpdate.getPosBalanceId());
            posBalanceLog.setLocationName(posBalanceUpdate.getLocationName());
            posBalanceLog.setCashDrawerId(posBalanceUpdate.getCashDrawerId());
            // This replaces the handover amount that calculateFinishSession set from the amount
            // argument, so the stored log carries posBalanceUpdate's value.
            posBalanceLog.setHandOverAmount(posBalanceUpdate.getHandOverAmount());
            // The log is written before the session row is deleted, so the session totals survive
            // in the log.
            dsPosBalanceLog.create(posBalanceLog);
            // Xoá session doanh số cũ đi
            dsPosBalance.deleteAll(posBalance);
        }
        dsPosBalance.close();
        dsPosBalanceLog.close();
        return posBalance;
    }

    public PosBalance getInformationSession(long accountId, long locationId, String username) {
        PosBalanceDataSource dsPosBalance = new PosBalanceDataSource(_context);
        dsPosBalance.open();
        List<PosBalance> list = dsPosBalance.get(accountId, locationId, username);
        dsPosBalance.close();
        // The list must be non-null, and only its first entry is returned.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Applies an invoice to the user's first open session. With none open, the invoice is added to
     * no session.
     */
    private void updateInvoiceToSession(Invoice invoice, String username) {
        PosBalanceDataSource dsPosBalance = new PosBalanceDataSource(_context);
        dsPosBalance.open();
        List<PosBalance> list = dsPosBalance.getListPosBalanceForFinishSession(invoice.getAccountId(), invoice.getLocationId(), username,0L);
        PosBalance posBalance = new PosBalance();
        if (list != null && !list.isEmpty()) {
            posBalance = list.get(0);
            posBalance = calculateSessionPayInvoice(posBalance, invoice);
            dsPosBalance.update(posBalance.getPosBalanceId(), posBalance);
        }
        dsPosBalance.close();
    }

    /**
     * All totals start at zero, and the opening amount seeds both posBalanceDn and posBalanceVal.
     */
    private PosBalance calculateStartSession(Long accountId, String accountNo, Long locationId, String locationName, String username, String userFullname,
                                             BigDecimal amount, BigInteger cashDrawerId) {
        Date date = new Date();
        PosBalance posBalance = new PosBalance();
        posBalance.setCashDrawerId(cashDrawerId);
        posBalance.setUserName(username);
        posBalance.setUserFullName(userFullname);
        posBalance.setFromDttm(FormatUtil.dateToStringServerFormat(date));
        posBalance.setPosSessionStatus("1");
        posBalance.setBalanceStatus("1");
        // Doanh số đầu, tất cả các thông tin doanh số đều là 0
        posBalance.setPosBalanceDn(amount);
        posBalance.setPurchaseAmount(BigDecimal.ZERO);
        posBalance.setSaleAmount(BigDecimal.ZERO);
        posBalance.setReductionAmount(BigDecimal.ZERO);
        posBalance.setDestroyAmount(BigDecimal.ZERO);
        posBalance.setPaymentByCash(BigDecimal.ZERO);
        posBalance.setPaymentByBank(BigDecimal.ZERO);
        posBalance.setPaymentByPrepaid(BigDecimal.ZERO);
        posBalance.setPaymentByVoucher(BigDecimal.ZERO);
        posBalance.setLoanAmount(BigDecimal.ZERO);
        posBalance.setCommissionAmount(BigDecimal.ZERO);
        posBalance.setCashInAmount(BigDecimal.ZERO);
        posBalance.setCashOutAmount(BigDecimal.ZERO);
        posBalance.setReturnToSupplierAmount(BigDecimal.ZERO);
        posBalance.setGetbackFromCustomerAmount(BigDecimal.ZERO);
        posBalance.setCustomerOrderAmount(BigDecimal.ZERO);
        posBalance.setCustomerDepositAmount(BigDecimal.ZERO);
        posBalance.setSupplierOrderAmount(BigDecimal.ZERO);
        posBalance.setSupplierDepositAmount(BigDecimal.ZERO);
        posBalance.setDebtAmount(BigDecimal.ZERO);
        posBalance.setPosBalanceVal(amount);
        posBalance.setHandOverAmount(BigDecimal.ZERO);
        posBalance.setLocationId(locationId);
        posBalance.setLocationName(locationName);
        posBalance.setAccountId(accountId);
        posBalance.setAccountNo(accountNo);
        posBalance.setRegDttm(FormatUtil.dateToStringServerFormat(date));
        posBalance.setRegUser(username);
        posBalance.setIsDirty(true);
        return posBalance;
    }

    private PosBalance calculateSessionPayInvoice(PosBalance posBalance, Invoice invoice) {
        // Nếu là trả hàng.
        if (invoice.getAmount().compareTo(BigDecimal.ZERO) < 0) {
            posBalance.setGetbackFromCustomerAmount(posBalance.getGetbackFromCustomerAmount().subtract(invoice.getAmount()));
        }
        BigDecimal surchargeAmount = calculateSurchargeAmount(invoice);
        // Every accumulator here must be non-null, which calculateStartSession ensures by seeding
        // them with zero. Only posBalanceVal has a null fallback, and it grows by cash alone.
        posBalance.setPaymentByCash(posBalance.getPaymentByCash().add(invoice.getCashAmount()));
        posBalance.setPaymentByBank(posBalance.getPaymentByBank().add(invoice.getPaymentByBank()));
        posBalance.setPaymentByPrepaid(posBalance.getPaymentByPrepaid().add(invoice.getPaymentByPrepaid()));
        posBalance.setPaymentByVoucher(posBalance.getPaymentByVoucher().add(invoice.getPaymentByVoucher()));
        posBalance.setSaleAmount(posBalance.getSaleAmount().add(invoice.getAmount()));
        // Reduction grows by what was billed before discount minus what was charged. For example,
        // product 100000 + tax 10000 + surcharge 5000 - amount 100000 adds 15000.
        posBalance.setReductionAmount(posBalance.getReductionAmount().add(invoice.getProductAmount()).add(invoice.getTaxAmount()).add(surchargeAmount).subtract(invoice.getAmount()));
        posBalance.setLoanAmount(posBalance.getLoanAmount().add(invoice.getLoanAmount()));
        posBalance.setCommissionAmount(posBalance.getCommissionAmount().add(invoice.getCommissionAmount()));
        if (posBalance.getPosBalanceVal() != null) {
            posBalance.setPosBalanceVal(posBalance.getPosBalanceVal().add(invoice.getCashAmount()));
        } else {
            posBalance.setPosBalanceVal(invoice.getCashAmount());
        }
        posBalance.setIsDirty(true);
        return posBalance;
    }

    /**
     * Builds a snapshot of the session at close. Every total is copied, and the end time and
     * updating user are set to now and username.
     */
    private PosBalanceLog calculateFinishSession(PosBalance posBalance, BigDecimal amount, String username) {
        Date date = new Date();
        PosBalanceLog posBalanceLog = new PosBalanceLog();
        posBalanceLog.setPosBalanceId(posBalance.getPosBalanceId());
        posBalanceLog.setCashDrawerId(posBalance.getCashDrawerId());
        posBalanceLog.setUserName(posBalance.getUserName());
        posBalanceLog.setUserFullName(posBalance.getUserFullName());
        posBalanceLog.setFromDttm(posBalance.getFromDttm());
        posBalanceLog.setToDttm(FormatUtil.dateToStringServerFormat(date));
        posBalanceLog.setPosSessionStatus("0");
        posBalanceLog.setBalanceStatus(posBalance.getBalanceStatus());
        posBalanceLog.setPosBalanceDn(posBalance.getPosBalanceDn());
        posBalanceLog.setPurchaseAmount(posBalance.getPurchaseAmount());
        posBalanceLog.setSaleAmount(posBalance.getSaleAmount());
        posBalanceLog.setReductionAmount(posBalance.getReductionAmount());
        posBalanceLog.setDestroyAmount(posBalance.getDestroyAmount());
        posBalanceLog.setPaymentByCash(posBalance.getPaymentByCash());
        posBalanceLog.setPaymentByBank(posBalance.getPaymentByBank());
        posBalanceLog.setPaymentByPrepaid(posBalance.getPaymentByPrepaid());
        posBalanceLog.setPaymentByVoucher(posBalance.getPaymentByVoucher());
        posBalanceLog.setLoanAmount(posBalance.getLoanAmount());
        posBalanceLog.setCommissionAmount(posBalance.getCommissionAmount());
        posBalanceLog.setCashInAmount(posBalance.getCashInAmount());
        posBalanceLog.setCashOutAmount(posBalance.getCashOutAmount());
        posBalanceLog.setReturnToSupplierAmount(posBalance.getReturnToSupplierAmount());
        posBalanceLog.setGetbackFromCustomerAmount(posBalance.getGetbackFromCustomerAmount());
        posBalanceLog.setCustomerOrderAmount(posBalance.getCustomerOrderAmount());
        posBalanceLog.setCustomerDepositAmount(posBalance.getCustomerDepositAmount());
        posBalanceLog.setSupplierOrderAmount(posBalance.getSupplierOrderAmount());
        posBalanceLog.setSupplierDepositAmount(posBalance.getSupplierDepositAmount());
        posBalanceLog.setDebtAmount(posBalance.getDebtAmount());
        posBalanceLog.setPosBalanceVal(posBalance.getPosBalanceVal());
        posBalanceLog.setHandOverAmount(amount);
        posBalanceLog.setLocationId(posBalance.getLocationId());
        posBalanceLog.setLocationName(posBalance.getLocationName());
        posBalanceLog.setAccountId(posBalance.getAccountId());
        posBalanceLog.setAccountNo(posBalance.getAccountNo());
        posBalanceLog.setRegDttm(posBalance.getRegDttm());
        posBalanceLog.setRegUser(posBalance.getRegUser());
        posBalanceLog.setUpdUser(username);
        posBalanceLog.setUpdDttm(FormatUtil.dateToStringServerFormat(date));
        posBalanceLog.setPosBalanceVal(posBalance.getPosBalanceVal());
        posBalanceLog.setIsDirty(true);
        return posBalanceLog;
    }

    /**
     * A session cannot be finished while any invoice counted by countDispStatusInvoice or any busy
     * table remains.
     */
    public boolean validateFinishSession(Long accountId, Long locationId) {
        boolean validated = true;
        InvoiceDataSource dataInvoice = new InvoiceDataSource(_context);
        OrderDataSource dataOrder = new OrderDataSource(_context);
        dataInvoice.open();
        dataOrder.open();
        int numDispStatusInvoice = dataInvoice.countDispStatusInvoice(accountId, locationId);
        int numOrderNotPayed = dataOrder.getListTableBusy(accountId, locationId).size();
        dataInvoice.close();
        dataOrder.close();
        if (numDispStatusInvoice > 0 || numOrderNotPayed > 0) {
            validated = false;
        }
        return validated;
    }

    /**
     * Failures are printed and swallowed, and the caller gets an empty string.
     */
    public String accessGestionStore(String accessFrom, String accessTo, String accountNo, String userName) {
        String urlGestionStore = "";
        try {
            urlGestionStore = EzRestFactory.getSecurityManager().getLinkGestionStore(accessFrom, accessTo, accountNo, userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlGestionStore;
    }

    /**
     * Failures are printed and swallowed, and the caller gets an empty string.
     */
    public String getUrlAccessViewBO(String accessFrom, String accessTo, long locationId, String viewId, String accountNo, String userName) {
        String urlPageSetup = "";
        try {
            urlPageSetup = EzRestFactory.getSecurityManager().getLinkAccessViewBO(accessFrom, accessTo, locationId, viewId, accountNo, userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlPageSetup;
    }

    /**
     * Returns null when the call fails.
     */
    public CustomerBalance getCustomerBalance(Long accountId, Long locationId, Long customerId){
        CustomerBalance customerBalance = null;
        try {
            customerBalance = EzRestFactory.getEzRestMainternance().getCustomerBanlance(accountId, locationId, customerId);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return customerBalance;
    }

    /**
     * Unlike the lookups above, errors propagate to the caller.
     */
    public String getMaxInvoiceCode(Long accountId, Long locationId, int posToken) throws Exception {
        return EzRestFactory.getEzRestMiddle().getMaxInvoiceCode(accountId, locationId, posToken);
    }

    public String getMaxOrderCode(Long accountId, Long locationId, int posToken) throws Exception {
        return EzRestFactory.getEzRestMiddle().getMaxOrderCode(accountId, locationId, posToken);
    }

    /**
     * Any failure counts as empty and returns true.
     */
    public boolean checkEmptyDataSource(Long accountId, Long locationId){
        boolean isEmptyData;
        try{
            InvoiceCodeDataSource ds = new InvoiceCodeDataSource(_context);
            ds.open();
            isEmptyData = ds.checkEmptyTable(accountId, locationId);
            ds.close();
        } catch (Exception e){
            isEmptyData = true;
        }
        return isEmptyData;
    }

    /**
     * Returns null when the lookup throws.
     */
    public Customer getCustomerById(BigInteger CustomerId){
        Customer customer;
        try{
            CustomerDataSource customerDs = new CustomerDataSource(_context);
            customerDs.open();
            customer = customerDs.getCustomerById(CustomerId);
            customerDs.close();
        } catch (Exception e) {
            customer = null;
        }
        return customer;
    }

    public List<Order> getBookOrder(long accountId, long locationId, String searchTermer,String fromDate, String toDate){
        OrderDataSource orderDs = new OrderDataSource(_context);
        orderDs.open();
        List<Order> listOrderBooking = orderDs.getBookOrder(accountId, locationId, searchTermer, fromDate, toDate);
        orderDs.close();
        return listOrderBooking;
    }

    public TableStatus getTablestatus(long accountId, long locationId, BigInteger tableId){
        TableStatusDataSource ds = new TableStatusDataSource(_context);
        ds.open();
        TableStatus result = ds.getTableId(accountId, locationId, tableId);
        ds.close();
        return result;
    }

    // Bán âm
    public boolean checkShellNegative(Product product, boolean isInventorySellNegative,
                                      boolean isOnline, boolean isCheckProductBalance){
        boolean isShellNegative = false;
        // Selling below zero is allowed when settings permit it, when offline, or when the product
        // options read "0" or "1". That last test applies only if both options are non-null.
        if (isInventorySellNegative || !isOnline) {
            isShellNegative = true;
        }
        if ((product.getProductBalanceOption() != null && product.getProductMaterialOption() != null) &&
                (product.getProductBalanceOption().compareTo("0") == 0 ||
                        product.getProductMaterialOption().compareTo("1") == 0)) {
            isShellNegative = true;
        }
        return isShellNegative;
    }

    // Bán âm
    public boolean checkShellNegative(IInvoiceDetail invoiceDetail, boolean isInventorySellNegative,
                                      boolean isOnline, boolean isCheckProductBalance){
        boolean isShellNegative = false;
        // && binds tighter than ||, so the option test needs both options non-null. This is the
        // same rule as the Product overload.
        if (isInventorySellNegative || !isOnline ||
            (invoiceDetail.getProductBalanceOption() != null && invoiceDetail.getProductMaterialOption() != null) &&
                (invoiceDetail.getProductBalanceOption().compareTo("0") == 0 || invoiceDetail.getProductMaterialOption().compareTo("1") == 0)) {
            isShellNegative = true;
        }
        return isShellNegative;
    }

    /**
     * Returns the stored product price, not the detail's own. The product must be found, since its
     * price is read without a null check.
     */
    public BigDecimal checkProductPrice(InvoiceDetail invoiceDetail){
        ProductDataSource ds = new ProductDataSource(_context);
        ds.open();
        Product product = ds.getProductByIInvoiceDetail(invoiceDetail.getAccountId(), invoiceDetail.getLocationId(), invoiceDetail.getProductId());
        ds.close();
        return product.getPrice();
    }

    /**
     * Same lookup as the InvoiceDetail overload, with the same requirement that the product is
     * found.
     */
    public BigDecimal checkProductPrice(OrderDetail invoiceDetail){
        ProductDataSource ds = new ProductDataSource(_context);
        ds.open();
        Product product = ds.getProductByIInvoiceDetail(invoiceDetail.getAccountId(), invoiceDetail.getLocationId(), invoiceDetail.getProductId());
        ds.close();
        return product.getPrice();
    }

    /**
     * The confirmed copy is written from a clone first, then the live order is saved.
     */
    public void SavePrintOrderByOrder(Order order){
        SavePrintOrderLocalByOrder(order);
        saveOrder(order);
    }

    private void SavePrintOrderLocalByOrder(Order orderSave){
        // The timestamp, dirty flag and sequence bump below are applied to the value returned by
        // clone(), not to orderSave.
        Order order = (Order) orderSave.clone();
        order.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
        order.setIsDirty(true);
        // getNumSequence() must be non-null; for example, 3 becomes 4 on the confirmed copy.
        order.setNumSequence(order.getNumSequence() + 1L);
        ConfirmedOrderDataSource printOrderDs = new ConfirmedOrderDataSource(_context);
        ConfirmedOrderDetailDataSource printDetailDs = new ConfirmedOrderDetailDataSource(_context);
        // The lookup runs before the transactions are opened.
        ConfirmedOrder printOrderPre = printOrderDs.getByOrderId(order.getAccountId(), order.getLocationId(), order.getOrderId());
        try {
            printOrderDs.openTransaction();
            printDetailDs.openTransaction();
            // check ConfirmedOrder
            if(printOrderPre != null) {
                order.setOrderId(printOrderPre.getOrderId());
                // Existing confirmed details are deleted and reinserted from the order, so the
                // confirmed copy mirrors the order's current lines.
                printDetailDs.deleteByOrderId(order.getAccountId(), order.getLocationId(), order.getOrderId());
                for(OrderDetail detail: order.getOrderDetails()) {
                    copyInfoFromInvoiceToDetail(order, detail, false);
                    printDetailDs.insertByOrderDetail(detail);
                }
                printOrderDs.updateByOrderId(order.getAccountId(), order.getLocationId(), order.getOrderId(), order);
            } else {
                for(OrderDetail detail: order.getOrderDetails()) {
                    copyInfoFromInvoiceToDetail(order, detail, false);
                    printDetailDs.insertByOrderDetail(detail);
                }
                printOrderDs.insertByOrder(order);
            }

        } finally {
            // Both data sources are closed even if a delete or insert throws.
            printOrderDs.close();
            printDetailDs.close();
        }
    }

}
