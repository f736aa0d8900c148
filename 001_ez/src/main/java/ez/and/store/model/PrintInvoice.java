/*
 * Gathers invoice header values, customer and place names, payment amounts and line items so
 * XStream can write them as child elements named by the aliases. The class has setters and no
 * getters, so callers fill it and it is only read back through serialization. Fields left null are
 * skipped in the output, and nothing here computes or checks any total.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * The invoice as sent to the print server inside RequestData, written as an Invoice element.
 */
@XStreamAlias("Invoice")
public class PrintInvoice {
    /**
     * Every amount field is a BigDecimal written as given; nothing here rounds the amounts or
     * checks that they add up.
     */
    @XStreamAlias("Amount")
    private BigDecimal amount;
    @XStreamAlias("AreaName")
    private String areaName;
    @XStreamAlias("ChangeAmount")
    private BigDecimal changeAmount;
    /**
     * Check-in and check-out values are strings, so their format is whatever the caller passed to
     * the setter.
     */
    @XStreamAlias("CheckinDate")
    private String checkinDate;
    @XStreamAlias("CheckoutDate")
    private String checkoutDate;
    /**
     * BigInteger ids have no upper bound, unlike long; a null id is simply left out of the output.
     */
    @XStreamAlias("CustomerCategoryId")
    private BigInteger customerCategoryId;
    @XStreamAlias("CustomerCategoryName")
    private String customerCategoryName;
    @XStreamAlias("CustomerId")
    private BigInteger customerId;
    @XStreamAlias("CustomerName")
    private String customerName;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("InvoiceCode")
    private String invoiceCode;
    @XStreamAlias("InvoiceDate")
    private String invoiceDate;
    /**
     * Not implicit, so the items sit inside an InvoiceDetails element; two lines are written as
     * InvoiceDetails holding two InvoiceDetail elements, named by PrintInvoiceDetail's alias.
     */
    @XStreamAlias("InvoiceDetails")
    private List<PrintInvoiceDetail> invoiceDetails;
    @XStreamAlias("InvoiceFullName")
    private String invoiceFullName;
    @XStreamAlias("InvoiceId")
    private BigInteger invoiceId;
    @XStreamAlias("LocationName")
    private String locationName;
    /**
     * PayAmount and the five PaymentBy fields are set independently; nothing here checks that the
     * PaymentBy values sum to PayAmount.
     */
    @XStreamAlias("PayAmount")
    private BigDecimal payAmount;
    @XStreamAlias("PaymentByBank")
    private BigDecimal paymentByBank;
    @XStreamAlias("PaymentByCash")
    private BigDecimal paymentByCash;
    @XStreamAlias("PaymentByPoint")
    private BigDecimal paymentByPoint;
    @XStreamAlias("PaymentByPrepaid")
    private BigDecimal paymentByPrepaid;
    @XStreamAlias("PaymentByVoucher")
    private BigDecimal paymentByVoucher;
    @XStreamAlias("PreTaxAmount")
    private BigDecimal preTaxAmount;
    @XStreamAlias("ProductAmount")
    private BigDecimal productAmount;
    @XStreamAlias("ProductReductionAmount")
    private BigDecimal productReductionAmount;
    @XStreamAlias("Quantity")
    private BigDecimal quantity;
    @XStreamAlias("ReductionAmount")
    private BigDecimal reductionAmount;
    /**
     * Stored as set; the class applies no percent conversion, so the value written is exactly what
     * the caller passed.
     */
    @XStreamAlias("ReductionPercent")
    private BigDecimal reductionPercent;
    @XStreamAlias("SurchargeAmount")
    private BigDecimal surchargeAmount;
    @XStreamAlias("SurchargePercent")
    private BigDecimal surchargePercent;
    /**
     * Left null unless set, and then no TableName element appears in the output.
     */
    @XStreamAlias("TableName")
    private String tableName;
    @XStreamAlias("TaxAmount")
    private BigDecimal taxAmount;
    @XStreamAlias("TotalAmount")
    private BigDecimal totalAmount;

    /**
     * Stores the reference; BigDecimal is immutable, so the value cannot change after it is set.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setChangeAmount(BigDecimal changeAmount) {
        this.changeAmount = changeAmount;
    }

    public void setCheckinDate(String checkinDate) {
        this.checkinDate = checkinDate;
    }

    public void setCheckoutDate(String checkoutDate) {
        this.checkoutDate = checkoutDate;
    }

    public void setCustomerCategoryId(BigInteger customerCategoryId) {
        this.customerCategoryId = customerCategoryId;
    }

    public void setCustomerCategoryName(String customerCategoryName) {
        this.customerCategoryName = customerCategoryName;
    }

    public void setCustomerId(BigInteger customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    /**
     * The string is written verbatim, so any date formatting must be done before this call.
     */
    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes made to it before writing show in the
     * XML; a List type other than ArrayList makes XStream add a class attribute to InvoiceDetails.
     */
    public void setInvoiceDetails(List<PrintInvoiceDetail> invoiceDetails) {
        this.invoiceDetails = invoiceDetails;
    }

    public void setInvoiceFullName(String invoiceFullName) {
        this.invoiceFullName = invoiceFullName;
    }

    /**
     * Stores the id reference unchanged; a null id leaves no InvoiceId element in the output.
     */
    public void setInvoiceId(BigInteger invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public void setPaymentByBank(BigDecimal paymentByBank) {
        this.paymentByBank = paymentByBank;
    }

    public void setPaymentByCash(BigDecimal paymentByCash) {
        this.paymentByCash = paymentByCash;
    }

    /**
     * PaymentByPoint exists here but not in PrintOrder, so order output carries no matching
     * element.
     */
    public void setPaymentByPoint(BigDecimal paymentByPoint) {
        this.paymentByPoint = paymentByPoint;
    }

    public void setPaymentByPrepaid(BigDecimal paymentByPrepaid) {
        this.paymentByPrepaid = paymentByPrepaid;
    }

    public void setPaymentByVoucher(BigDecimal paymentByVoucher) {
        this.paymentByVoucher = paymentByVoucher;
    }

    public void setPreTaxAmount(BigDecimal preTaxAmount) {
        this.preTaxAmount = preTaxAmount;
    }

    public void setProductAmount(BigDecimal productAmount) {
        this.productAmount = productAmount;
    }

    public void setProductReductionAmount(BigDecimal productReductionAmount) {
        this.productReductionAmount = productReductionAmount;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setReductionAmount(BigDecimal reductionAmount) {
        this.reductionAmount = reductionAmount;
    }

    public void setReductionPercent(BigDecimal reductionPercent) {
        this.reductionPercent = reductionPercent;
    }

    public void setSurchargeAmount(BigDecimal surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public void setSurchargePercent(BigDecimal surchargePercent) {
        this.surchargePercent = surchargePercent;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    /**
     * Stores the total exactly as given; it is not derived from the other amounts here.
     */
    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
