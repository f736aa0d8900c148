/*
 * Builds the XML text sent to a print server from an invoice, an order and a POS balance, any of
 * which may be null. stringToSendPrinter is the entry point: it copies the domain objects into
 * print-specific models with convertPrintInvoice and convertPrintOrder, wraps them with an action
 * string in a PrintRequest, and serializes that through convertToXML. The XStream instance is a
 * static shared by all instances, created and configured on the first serialization and reused
 * afterwards.
 */
package ez.and.utils;

import com.thoughtworks.xstream.XStream;

import ez.and.store.model.Invoice;
import ez.and.store.model.InvoiceDetail;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.PosBalance;
import ez.and.store.model.PrintInvoice;
import ez.and.store.model.PrintInvoiceDetail;
import ez.and.store.model.PrintOrder;
import ez.and.store.model.PrintOrderDetail;
import ez.and.store.model.PrintRequest;
import ez.and.store.model.RequestData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConvertStringPrintServer {

    /**
     * Starts null and is set once by the first convertToXML call, after which every instance and
     * call reuses it.
     */
    static XStream xStreamInvoice = null;

    private String convertToXML(PrintRequest printRequest) {
        // Configuration runs only on first use: the converter routes BigDecimal fields through
        // BigdecimalConverter, the annotations are read from PrintRequest, and the alias names the
        // root element PrintRequest instead of the fully qualified class name.
        if (xStreamInvoice == null) {
            xStreamInvoice = new XStream();
            xStreamInvoice.registerConverter(new BigdecimalConverter());
            xStreamInvoice.processAnnotations(PrintRequest.class);
            xStreamInvoice.alias("PrintRequest", PrintRequest.class);
        }
        // Class-name prefixes matching the pattern are removed from the XML before it is split
        // into lines; replaceAll takes a regular expression, so each dot in the pattern matches
        // any character.
        String[] tags = xStreamInvoice.toXML(printRequest).replaceAll("ez.and.store.model.bizObject.", "").split("\n");
        StringBuilder tag = new StringBuilder();
        // Trimming and joining the lines removes XStream's indentation and newlines, so "<a>\n
        // <b>1</b>\n</a>" becomes "<a><b>1</b></a>"; a newline inside a text value is lost the
        // same way.
        for (int i = 0; i < tags.length; i++) {
            tag.append(tags[i].trim());
        }
        return tag.toString();
    }

    /**
     * A null print, printInvoice or posBalance leaves that section out of RequestData, so with all
     * three null the request carries only the action; isReprint affects only the invoice section.
     */
    public String stringToSendPrinter(Order print, Invoice printInvoice, String requestAction, boolean isReprint, PosBalance posBalance) {
        PrintRequest request = new PrintRequest();
        RequestData requestData = new RequestData();
        PrintInvoice invoice;
        PrintOrder order;
        if (printInvoice != null) {
            invoice = convertPrintInvoice(printInvoice, isReprint);
            requestData.setInvoice(invoice);
        }
        if (print != null) {
            order = convertPrintOrder(print);
            requestData.setOrder(order);
        }
        if (posBalance != null) {
            // The caller's PosBalance is modified in place, with its to and update times set to
            // now as local time with a T between date and time and no zone; two separate new
            // Date() calls can land in different seconds.
            posBalance.setToDttm(FormatUtil.formatToDisplay(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            posBalance.setUpdDttm(FormatUtil.formatToDisplay(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            requestData.setPosBalance(posBalance);
        }
        request.setRequestData(requestData);
        request.setRequestAction(requestAction);
        return convertToXML(request);
    }

    /**
     * Copies the line items and header fields of an Invoice into a PrintInvoice; invoice and its
     * detail list must be non-null or the loop throws NullPointerException, while an empty list
     * gives an invoice with no lines.
     */
    public PrintInvoice convertPrintInvoice(Invoice invoice, boolean isReprint) {
        List<PrintInvoiceDetail> listPrintDetail = new ArrayList<PrintInvoiceDetail>();
        for (InvoiceDetail orderDetail : invoice.getInvoiceDetails()) {
            PrintInvoiceDetail detail = new PrintInvoiceDetail();
            detail.setAmount(orderDetail.getAmount());
            detail.setPrice(orderDetail.getPrice());
            detail.setProductAmount(orderDetail.getProductAmount());
            detail.setProductName(orderDetail.getProductName());
            detail.setProductPrice(orderDetail.getProductPrice());
            detail.setQuantity(orderDetail.getQuantity());
            detail.setReductionPercent(orderDetail.getReductionPercent());
            detail.setReductionPrice(orderDetail.getReductionPrice());
            detail.setUnitName(orderDetail.getUnitName());
            detail.setPrice(orderDetail.getPrice());
            listPrintDetail.add(detail);
        }
        PrintInvoice order = new PrintInvoice();
        order.setAmount(invoice.getAmount());
        order.setAreaName(invoice.getAreaName());
        order.setChangeAmount(invoice.getChangeAmount());
        order.setCustomerCategoryName(invoice.getCustomerCategoryName());
        order.setCustomerName(invoice.getCustomerName());
        order.setCustomerId(invoice.getCustomerId());
        order.setDescription(invoice.getDescription());
        order.setInvoiceId(invoice.getInvoiceId());
        order.setInvoiceCode(invoice.getInvoiceCode());
        order.setInvoiceDate(invoice.getInvoiceDate());
        order.setLocationName(invoice.getLocationName());
        order.setPayAmount(invoice.getPayAmount());
        order.setPaymentByBank(invoice.getPaymentByBank());
        order.setPaymentByCash(invoice.getPaymentByCash());
        order.setPaymentByPrepaid(invoice.getPaymentByPrepaid());
        order.setPaymentByVoucher(invoice.getPaymentByVoucher());
        order.setPaymentByPoint(invoice.getPaymentByPoint());
        order.setProductAmount(invoice.getProductAmount());
        order.setProductReductionAmount(invoice.getProductReductionAmount());
        order.setQuantity(invoice.getQuantity());
        order.setReductionAmount(invoice.getReductionAmount());
        order.setReductionPercent(invoice.getReductionPercent());
        order.setTableName(invoice.getTableName());
        order.setTaxAmount(invoice.getTaxAmount());
        order.setTotalAmount(invoice.getTotalAmount());
        order.setInvoiceFullName(invoice.getInvoiceFullName());
        order.setCheckinDate(invoice.getCheckinDate());
        order.setCheckoutDate(invoice.getCheckoutDate());
        // Lines keep the order in which getInvoiceDetails() iterates them.
        order.setInvoiceDetails(listPrintDetail);
        order.setPreTaxAmount(invoice.getPreTaxAmount());
        order.setSurchargePercent(invoice.getSurchargePercent());
        order.setSurchargeAmount(invoice.getSurchargeAmount());
        // On a reprint the customer category id is left at PrintInvoice's default while the
        // category name is still copied, so the printed request differs from the first print in
        // that field alone.
        if (!isReprint)
            order.setCustomerCategoryId(invoice.getCustomerCategoryId());
        return order;
    }

    /**
     * Same copying for an Order into a PrintOrder, with no reprint variant; print and its detail
     * list must be non-null, and an empty list yields an order with no lines.
     */
    public PrintOrder convertPrintOrder(Order print) {
        List<PrintOrderDetail> listPrintDetail = new ArrayList<>();
        for (OrderDetail orderDetail : print.getOrderDetails()) {
            PrintOrderDetail detail = new PrintOrderDetail();
            detail.setAccountId(orderDetail.getAccountId());
            detail.setLocationId(orderDetail.getLocationId());
            // Code and id come from the parent order rather than the detail, so each serialized
            // line carries its order's identity alongside account, location and product ids.
            detail.setOrderCode(print.getOrderCode());
            detail.setOrderId(print.getOrderId());
            detail.setProductId(orderDetail.getProductId());
            detail.setProductUnitId(orderDetail.getProductUnitId());
            detail.setAmount(orderDetail.getAmount());
            detail.setPrice(orderDetail.getPrice());
            detail.setProductAmount(orderDetail.getProductAmount());
            detail.setProductName(orderDetail.getProductName());
            detail.setProductPrice(orderDetail.getProductPrice());
            detail.setQuantity(orderDetail.getQuantity());
            detail.setReductionPercent(orderDetail.getReductionPercent());
            detail.setReductionPrice(orderDetail.getReductionPrice());
            detail.setUnitName(orderDetail.getUnitName());
            detail.setCategoryName(orderDetail.getCategoryName());
            detail.setDescription(orderDetail.getDescription());
            listPrintDetail.add(detail);
        }
        PrintOrder order = new PrintOrder();
        // Account and location ids are copied at both order and line level.
        order.setAccountId(print.getAccountId());
        order.setLocationId(print.getLocationId());
        order.setAmount(print.getAmount());
        order.setAreaName(print.getAreaName());
        order.setChangeAmount(print.getChangeAmount());
        order.setCustomerCategoryName(print.getCustomerCategoryName());
        order.setCustomerName(print.getCustomerName());
        order.setDescription(print.getDescription());
        order.setInvoiceCode(print.getInvoiceCode());
        order.setInvoiceDate(print.getInvoiceDate());
        order.setLocationName(print.getLocationName());
        order.setPayAmount(print.getPayAmount());
        order.setPaymentByBank(print.getPaymentByBank());
        order.setPaymentByCash(print.getPaymentByCash());
        order.setPaymentByPrepaid(print.getPaymentByPrepaid());
        order.setPaymentByVoucher(print.getPaymentByVoucher());
        order.setProductAmount(print.getProductAmount());
        order.setProductReductionAmount(print.getProductReductionAmount());
        order.setQuantity(print.getQuantity());
        order.setReductionAmount(print.getReductionAmount());
        order.setReductionPercent(print.getReductionPercent());
        order.setTableName(print.getTableName());
        order.setTaxAmount(print.getTaxAmount());
        order.setTotalAmount(print.getTotalAmount());
        order.setOrderFullName(print.getOrderFullName());
        order.setOrderCode(print.getOrderCode());
        order.setOrderId(print.getOrderId());
        order.setOrderDate(print.getOrderDate());
        order.setCheckinDate(print.getCheckinDate());
        order.setCheckoutDate(print.getCheckoutDate());
        order.setNumOfGuest(print.getNumOfGuest());
        order.setPreTaxAmount(print.getPreTaxAmount());
        order.setSurchargePercent(print.getSurchargePercent());
        order.setSurchargeAmount(print.getSurchargeAmount());
        // The detail list is attached last, in the iteration order of getOrderDetails().
        order.setOrderDetails(listPrintDetail);
        return order;
    }
}
