/*
 * Collects order header values, place and guest details, payment amounts and line items so XStream
 * can write them under their aliased element names. Like PrintInvoice it has setters only. It adds
 * account, location, guest count and order identifiers, and it has no point payment or customer
 * ids. Boxed Long and Integer fields stay null when unset and are then omitted rather than written
 * as 0.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * The order as sent to the print server inside RequestData, written as an Order element.
 */
@XStreamAlias("Order")
public class PrintOrder {
    /**
     * Long rather than long, so an unset account writes no AccountId element instead of a 0.
     */
    @XStreamAlias("AccountId")
    private Long accountId;
    @XStreamAlias("Amount")
    private BigDecimal amount;
    @XStreamAlias("AreaName")
    private String areaName;
    @XStreamAlias("ChangeAmount")
    private BigDecimal changeAmount;
    @XStreamAlias("CheckinDate")
    private String checkinDate;
    @XStreamAlias("CheckoutDate")
    private String checkoutDate;
    @XStreamAlias("CustomerCategoryName")
    private String customerCategoryName;
    @XStreamAlias("CustomerName")
    private String customerName;
    @XStreamAlias("Description")
    private String description;
    /**
     * The invoice code and date sit beside the order's own code and date; both pairs are
     * independent strings set by the caller.
     */
    @XStreamAlias("InvoiceCode")
    private String invoiceCode;
    @XStreamAlias("InvoiceDate")
    private String invoiceDate;
    @XStreamAlias("LocationId")
    private Long locationId;
    @XStreamAlias("LocationName")
    private String locationName;
    /**
     * Integer, so leaving the guest count unset omits NumOfGuest; there is no check against zero
     * or negative counts.
     */
    @XStreamAlias("NumOfGuest")
    private Integer numOfGuest;
    @XStreamAlias("OrderCode")
    private String orderCode;
    @XStreamAlias("OrderDate")
    private String orderDate;
    /**
     * Wrapped in an OrderDetails element, with each PrintOrderDetail written under its OrderDetail
     * alias; for example, two lines give two OrderDetail children.
     */
    @XStreamAlias("OrderDetails")
    private List<PrintOrderDetail> orderDetails;
    @XStreamAlias("OrderFullName")
    private String orderFullName;
    /**
     * A BigInteger id with no size limit; PrintOrderDetail uses the same OrderId type for each
     * line.
     */
    @XStreamAlias("OrderId")
    private BigInteger orderId;
    /**
     * PayAmount and the four PaymentBy fields are independent; nothing here checks that the bank,
     * cash, prepaid and voucher amounts add up to it.
     */
    @XStreamAlias("PayAmount")
    private BigDecimal payAmount;
    @XStreamAlias("PaymentByBank")
    private BigDecimal paymentByBank;
    @XStreamAlias("PaymentByCash")
    private BigDecimal paymentByCash;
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
     * Percent values are kept exactly as set, with no conversion or rounding.
     */
    @XStreamAlias("ReductionPercent")
    private BigDecimal reductionPercent;
    @XStreamAlias("SurchargeAmount")
    private BigDecimal surchargeAmount;
    @XStreamAlias("SurchargePercent")
    private BigDecimal surchargePercent;
    /**
     * Left null unless set, in which case no TableName element is written.
     */
    @XStreamAlias("TableName")
    private String tableName;
    @XStreamAlias("TaxAmount")
    private BigDecimal taxAmount;
    @XStreamAlias("TotalAmount")
    private BigDecimal totalAmount;

    /**
     * Accepts null, which removes AccountId from the output.
     */
    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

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

    public void setCustomerCategoryName(String customerCategoryName) {
        this.customerCategoryName = customerCategoryName;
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

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * The argument is boxed, so null is allowed and no unboxing happens here.
     */
    public void setNumOfGuest(Integer numOfGuest) {
        this.numOfGuest = numOfGuest;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Written verbatim; formatting the date string is up to the caller.
     */
    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /**
     * Stores the caller's list, not a copy, so changes to it before serialization appear in the
     * OrderDetails output; a List that is not an ArrayList adds a class attribute.
     */
    public void setOrderDetails(List<PrintOrderDetail> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setOrderFullName(String orderFullName) {
        this.orderFullName = orderFullName;
    }

    /**
     * Keeps the BigInteger reference; it is immutable, so the stored id cannot change afterwards.
     */
    public void setOrderId(BigInteger orderId) {
        this.orderId = orderId;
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
     * The total is stored as given and never derived from the other amounts in this class.
     */
    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
