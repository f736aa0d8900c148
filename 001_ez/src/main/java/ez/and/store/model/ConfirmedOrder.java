/*
 * Holds one confirmed order as a flat bean that XStream maps to and from XML, each aliased field
 * becoming an element with the alias as its name, and that also acts as an IInvoice so code typed
 * on that interface can read it. The constructor seeds money and count fields and most ids with
 * zero, several date strings with "0001-01-01T00:00:00", and the line list with an empty
 * ArrayList; the other fields keep Java defaults. Most accessors are plain field reads and writes.
 * The exceptions are getPaymentByPoint, which maps null to zero, and the methods near the end,
 * which copy lists or take printed values from order-side fields. Line items live in
 * confirmedOrderDetails and reach interface callers through getDetails as IInvoiceDetail.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * With XStream annotation processing turned on for this class, the root element is written and
 * read as ConfirmedOrder instead of the fully qualified class name.
 */
@XStreamAlias("ConfirmedOrder")
public class ConfirmedOrder implements IInvoice {

    /**
     * This is an ordinary instance field with an alias, not the static final constant that Java
     * serialization looks for, so XStream writes and reads it as the SerialVersionUID element like
     * any other value.
     */
    @XStreamAlias("SerialVersionUID")
    private long serialVersionUID;

    /**
     * This is the only payment getter that maps null to BigDecimal.ZERO. The constructor never
     * seeds paymentByPoint, so on a new object the field is null while this returns ZERO, and
     * callers can add the result into totals without a null check. A null passed to the setter
     * also reads back as ZERO.
     */
    @Override
    public BigDecimal getPaymentByPoint() {
        return this.paymentByPoint != null ? this.paymentByPoint : BigDecimal.ZERO;
    }

    @Override
    public void setPaymentByPoint(BigDecimal paymentByPoint) {
        this.paymentByPoint = paymentByPoint;
    }

    @XStreamAlias("PaymentByPoint")
    private BigDecimal paymentByPoint;

    public long getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(long serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    @Override
    public BigInteger getInvoiceId() {
        return invoiceId;
    }

    @Override
    public void setInvoiceId(BigInteger invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     * invoiceId has no XStreamAlias, so XStream uses the field name invoiceId as its element name
     * rather than a capitalised alias like the neighbouring fields. The constructor does not seed
     * it, so it starts null.
     */
    private BigInteger invoiceId;
    @XStreamAlias("OrderId")
    private BigInteger orderId;

    @Override
    public BigInteger getOrderId() {
        return orderId;
    }

    @Override
    public void setOrderId(BigInteger orderId) {
        this.orderId = orderId;
    }

    /**
     * The session, area and table ids, the order code, type and name, and the area and table names
     * and guest count are not set by the constructor, so each starts null until a setter or XML
     * input fills it.
     */
    @XStreamAlias("SessionId")
    private BigInteger sessionId;
    @XStreamAlias("AreaId")
    private BigInteger areaId;
    @XStreamAlias("TableId")
    private BigInteger tableId;
    @XStreamAlias("OrderCode")
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @XStreamAlias("OrderType")
    private String orderType;
    @XStreamAlias("OrderName")
    private String orderName;
    @XStreamAlias("AreaName")
    private String areaName;
    @XStreamAlias("TableName")
    private String tableName;
    @XStreamAlias("NumOfGuest")
    private Integer numOfGuest;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    @Override
    public String getRefTransactionCode() {
        return refTransactionCode;
    }

    @Override
    public void setRefTransactionCode(String refTransactionCode) {
        this.refTransactionCode = refTransactionCode;
    }

    @XStreamAlias("RefTransactionCode")
    private String refTransactionCode;

    @Override
    public String getChannelType() {
        return channelType;
    }

    @XStreamAlias("ChannelType")
    private String channelType;

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    @XStreamAlias("AccessType")
    private String accessType;

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    @XStreamAlias("DeviceType")
    private String deviceType;

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @XStreamAlias("ReceiveIssue")
    private String receiveIssue;
    /**
     * accountId and locationId are boxed Long but start at 0L from the constructor, so readers see
     * zero rather than null until a setter passes null.
     */
    @XStreamAlias("AccountId")
    private Long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    @XStreamAlias("LocationId")
    private Long locationId;
    @XStreamAlias("LocationName")
    private String locationName;
    /**
     * Every quantity and amount from here down to payAmount starts as BigDecimal.ZERO. Their
     * getters return the field unchanged, so a null passed to a setter reaches callers as null,
     * unlike getPaymentByPoint.
     */
    @XStreamAlias("Quantity")
    private BigDecimal quantity;
    @XStreamAlias("ReceiveQuantity")
    private BigDecimal receiveQuantity;
    @XStreamAlias("IssueQuantity")
    private BigDecimal issueQuantity;
    @XStreamAlias("WholesaleAmount")
    private BigDecimal wholesaleAmount;
    @XStreamAlias("ProductAmount")
    private BigDecimal productAmount;
    @XStreamAlias("ProductReductionAmount")
    private BigDecimal productReductionAmount;
    @XStreamAlias("TotalAmount")
    private BigDecimal totalAmount;
    @XStreamAlias("ReductionAmount")
    private BigDecimal reductionAmount;
    @XStreamAlias("ReductionPercent")
    private BigDecimal reductionPercent;
    @XStreamAlias("Amount")
    private BigDecimal amount;
    @XStreamAlias("ProfitAmount")
    private BigDecimal profitAmount;
    @XStreamAlias("ReceiveAmount")
    private BigDecimal receiveAmount;
    @XStreamAlias("IssueAmount")
    private BigDecimal issueAmount;
    @XStreamAlias("PayAmount")
    private BigDecimal payAmount;

    public String getReceiveIssue() {
        return receiveIssue;
    }

    public void setReceiveIssue(String receiveIssue) {
        this.receiveIssue = receiveIssue;
    }

    @Override
    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    @Override
    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    @Override
    public BigDecimal getQuantity() {
        return quantity;
    }

    @Override
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getReceiveQuantity() {
        return receiveQuantity;
    }

    public void setReceiveQuantity(BigDecimal receiveQuantity) {
        this.receiveQuantity = receiveQuantity;
    }

    public BigDecimal getIssueQuantity() {
        return issueQuantity;
    }

    public void setIssueQuantity(BigDecimal issueQuantity) {
        this.issueQuantity = issueQuantity;
    }

    @Override
    public BigDecimal getWholesaleAmount() {
        return wholesaleAmount;
    }

    @Override
    public void setWholesaleAmount(BigDecimal wholesaleAmount) {
        this.wholesaleAmount = wholesaleAmount;
    }

    @Override
    public BigDecimal getProductAmount() {
        return productAmount;
    }

    @Override
    public void setProductAmount(BigDecimal productAmount) {
        this.productAmount = productAmount;
    }

    @Override
    public BigDecimal getProductReductionAmount() {
        return productReductionAmount;
    }

    @Override
    public void setProductReductionAmount(BigDecimal productReductionAmount) {
        this.productReductionAmount = productReductionAmount;
    }

    @Override
    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    @Override
    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public BigDecimal getReductionAmount() {
        return reductionAmount;
    }

    @Override
    public void setReductionAmount(BigDecimal reductionAmount) {
        this.reductionAmount = reductionAmount;
    }

    @Override
    public BigDecimal getReductionPercent() {
        return reductionPercent;
    }

    @Override
    public void setReductionPercent(BigDecimal reductionPercent) {
        this.reductionPercent = reductionPercent;
    }

    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getProfitAmount() {
        return profitAmount;
    }

    @Override
    public void setProfitAmount(BigDecimal profitAmount) {
        this.profitAmount = profitAmount;
    }

    public BigDecimal getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(BigDecimal receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public BigDecimal getIssueAmount() {
        return issueAmount;
    }

    public void setIssueAmount(BigDecimal issueAmount) {
        this.issueAmount = issueAmount;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * cashAmount is declared below its accessors, and it is seeded with ZERO in the constructor
     * like the other amounts; field position in the class does not affect that.
     */
    @Override
    public BigDecimal getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(BigDecimal cashAmount) {
        this.cashAmount = cashAmount;
    }

    @XStreamAlias("CashAmount")
    private BigDecimal cashAmount;

    /**
     * paymentByCash, paymentByBank, paymentByPrepaid and paymentByVoucher all start at ZERO in the
     * constructor. Of the payment fields in this class, only paymentByPoint is left null there.
     */
    @Override
    public BigDecimal getPaymentByCash() {
        return this.paymentByCash;
    }

    @Override
    public void setPaymentByCash(BigDecimal paymentByCash) {
        this.paymentByCash = paymentByCash;
    }

    @XStreamAlias("PaymentByCash")
    private BigDecimal paymentByCash;

    @Override
    public BigDecimal getPaymentByBank() {
        return this.paymentByBank;
    }

    public void setPaymentByBank(BigDecimal paymentByBank) {
        this.paymentByBank = paymentByBank;
    }

    @XStreamAlias("PaymentByBank")
    private BigDecimal paymentByBank;

    @Override
    public BigDecimal getPaymentByPrepaid() {
        return this.paymentByPrepaid;
    }

    public void setPaymentByPrepaid(BigDecimal paymentByPrepaid) {
        this.paymentByPrepaid = paymentByPrepaid;
    }

    @XStreamAlias("PaymentByPrepaid")
    private BigDecimal paymentByPrepaid;

    public BigDecimal getPaymentByVoucher() {
        return this.paymentByVoucher;
    }

    public void setPaymentByVoucher(BigDecimal paymentByVoucher) {
        this.paymentByVoucher = paymentByVoucher;
    }

    @XStreamAlias("PaymentByVoucher")
    private BigDecimal paymentByVoucher;

    @Override
    public BigDecimal getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(BigDecimal changeAmount) {
        this.changeAmount = changeAmount;
    }

    /**
     * changeAmount, loanAmount and commissionAmount start at ZERO, and loyaltyPoints starts at 0L,
     * so all four read as zero on a fresh object.
     */
    @XStreamAlias("ChangeAmount")
    private BigDecimal changeAmount;
    @XStreamAlias("LoanAmount")
    private BigDecimal loanAmount;
    @XStreamAlias("CommissionAmount")
    private BigDecimal commissionAmount;
    @XStreamAlias("LoyaltyPoints")
    private Long loyaltyPoints;

    public BigDecimal getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(BigDecimal loanAmount) {
        this.loanAmount = loanAmount;
    }

    public BigDecimal getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(BigDecimal commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    /**
     * Returns the boxed field, which is 0L after construction and null only if
     * setLoyaltyPoints(Long) was given null.
     */
    public Long getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(Long loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    /**
     * payments has no alias and is not seeded by the constructor, so it is null on a new object;
     * getPayments is written to cope with that.
     */
    private List<InvoicePayment> payments;
    @Override
    public void setLoyaltyPoints(long loyaltyPoints){}
    /**
     * Order, confirm and cancel times are kept as plain strings, and no parsing or format check
     * happens in this class. The constructor gives confirmDate and cancelDate the string
     * "0001-01-01T00:00:00" through their setters, while orderDate and all six user and full-name
     * fields stay null.
     */
    @XStreamAlias("OrderDate")
    private String orderDate;
    @XStreamAlias("OrderUser")
    private String orderUser;
    @XStreamAlias("OrderFullName")
    private String orderFullName;
    @XStreamAlias("ConfirmDate")

    private String confirmDate;
    @XStreamAlias("ConfirmUser")
    private String confirmUser;
    @XStreamAlias("ConfirmFullName")
    private String confirmFullName;
    @XStreamAlias("CancelDate")
    private String  cancelDate;
    @XStreamAlias("CancelUser")
    private String cancelUser;
    @XStreamAlias("CancelFullName")
    private String cancelFullName;

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderUser() {
        return orderUser;
    }

    public void setOrderUser(String orderUser) {
        this.orderUser = orderUser;
    }

    public String getOrderFullName() {
        return orderFullName;
    }

    public void setOrderFullName(String orderFullName) {
        this.orderFullName = orderFullName;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public String getConfirmUser() {
        return confirmUser;
    }

    public void setConfirmUser(String confirmUser) {
        this.confirmUser = confirmUser;
    }

    public String getConfirmFullName() {
        return confirmFullName;
    }

    public void setConfirmFullName(String confirmFullName) {
        this.confirmFullName = confirmFullName;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getCancelUser() {
        return cancelUser;
    }

    public void setCancelUser(String cancelUser) {
        this.cancelUser = cancelUser;
    }

    public String getCancelFullName() {
        return cancelFullName;
    }

    public void setCancelFullName(String cancelFullName) {
        this.cancelFullName = cancelFullName;
    }

    /**
     * effectiveDate is not seeded and starts null, while effectiveTime starts as
     * "0001-01-01T00:00:00". Callers comparing the two should expect that difference on a new
     * object.
     */
    @Override
    public String getEffectiveDate() {
        return effectiveDate;
    }

    @Override
    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    @XStreamAlias("EffectiveDate")
    private String effectiveDate;

    @Override
    public String getEffectiveTime() {
        return effectiveTime;
    }

    @Override
    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    @XStreamAlias("EffectiveTime")
    private String effectiveTime;
    /**
     * packageDate starts as "0001-01-01T00:00:00", while packageUser and packageFullName start
     * null.
     */
    @XStreamAlias("PackageDate")
    private String packageDate;
    @XStreamAlias("PackageUser")
    private String packageUser;
    @XStreamAlias("PackageFullName")
    private String packageFullName;

    public String getPackageDate() {
        return packageDate;
    }

    public void setPackageDate(String packageDate) {
        this.packageDate = packageDate;
    }

    public String getPackageUser() {
        return packageUser;
    }

    public void setPackageUser(String packageUser) {
        this.packageUser = packageUser;
    }

    public String getPackageFullName() {
        return packageFullName;
    }

    public void setPackageFullName(String packageFullName) {
        this.packageFullName = packageFullName;
    }

    @Override
    public String getDeliveryDate() {
        return deliveryDate;
    }

    @Override
    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * deliveryDate is seeded with "0001-01-01T00:00:00" by the constructor, while deliveryUser and
     * deliveryFullName below start null.
     */
    @XStreamAlias("DeliveryDate")
    private String deliveryDate;

    @Override
    public String getDeliveryUser() {
        return deliveryUser;
    }

    @Override
    public void setDeliveryUser(String deliveryUser) {
        this.deliveryUser = deliveryUser;
    }

    @Override
    public String getDeliveryFullName() {
        return deliveryFullName;
    }

    @Override
    public void setDeliveryFullName(String deliveryFullName) {
        this.deliveryFullName = deliveryFullName;
    }

    @XStreamAlias("DeliveryUser")
    private String deliveryUser;
    @XStreamAlias("DeliveryFullName")
    private String deliveryFullName;

    @Override
    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    /**
     * invoiceDate, invoiceUser and invoiceFullName are not seeded and start null. The print
     * getters near the end of the class do not read them.
     */
    @XStreamAlias("InvoiceDate")
    private String invoiceDate;

    @Override
    public String getInvoiceUser() {
        return invoiceUser;
    }

    public void setInvoiceUser(String invoiceUser) {
        this.invoiceUser = invoiceUser;
    }

    @XStreamAlias("InvoiceUser")
    private String invoiceUser;

    @Override
    public String getInvoiceFullName() {
        return invoiceFullName;
    }

    public void setInvoiceFullName(String invoiceFullName) {
        this.invoiceFullName = invoiceFullName;
    }

    @XStreamAlias("InvoiceFullName")
    private String invoiceFullName;
    /**
     * cfrUser starts null, while its partner cfrDttm is seeded with "0001-01-01T00:00:00" in the
     * constructor.
     */
    @XStreamAlias("CfrUser")
    private String cfrUser;

    @Override
    public BigInteger getCustomerId() {
        return customerId;
    }

    public void setCustomerId(BigInteger customerId) {
        this.customerId = customerId;
    }

    /**
     * customerId and customerCategoryId start as BigInteger.ZERO, so an order without a customer
     * reads as id zero rather than null. The customer code, name, phone and category name start
     * null.
     */
    @XStreamAlias("CustomerId")
    private BigInteger customerId;

    @Override
    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    @XStreamAlias("CustomerCode")
    private String customerCode;

    @Override
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @XStreamAlias("CustomerName")
    private String customerName;
    @XStreamAlias("CustomerPhone")
    private String customerPhone;

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    @Override
    public BigInteger getCustomerCategoryId() {
        return customerCategoryId;
    }

    public void setCustomerCategoryId(BigInteger customerCategoryId) {
        this.customerCategoryId = customerCategoryId;
    }

    @XStreamAlias("CustomerCategoryId")
    private BigInteger customerCategoryId;

    @Override
    public String getCustomerCategoryName() {
        return customerCategoryName;
    }

    public void setCustomerCategoryName(String customerCategoryName) {
        this.customerCategoryName = customerCategoryName;
    }

    @XStreamAlias("CustomerCategoryName")
    private String customerCategoryName;
    /**
     * supplierId starts as BigInteger.ZERO. The supplier name and the receive-issue name, phone
     * and address start null.
     */
    @XStreamAlias("SupplierId")
    private BigInteger supplierId;
    @XStreamAlias("SupplierName")
    private String supplierName;
    @XStreamAlias("ReceiveIssueName")
    private String receiveIssueName;
    @XStreamAlias("ReceiveIssuePhone")
    private String receiveIssuePhone;
    @XStreamAlias("ReceiveIssueAddress")
    private String receiveIssueAddress;

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @XStreamAlias("Description")
    private String description;

    @Override
    public String getDispStatus() {
        return dispStatus;
    }

    public void setDispStatus(String dispStatus) {
        this.dispStatus = dispStatus;
    }

    @XStreamAlias("DispStatus")
    private String dispStatus;
    @XStreamAlias("PaymentType")
    private String paymentType;
    @XStreamAlias("PaymentStatus")
    private String paymentStatus;
    @XStreamAlias("RegUser")
    private String regUser;
    @XStreamAlias("RegDttm")
    private String regDttm;
    /**
     * updDttm gets "0001-01-01T00:00:00" from this initializer and again in the constructor, which
     * runs after field initializers. regDttm has neither and starts null.
     */
    @XStreamAlias("UpdDttm")
    private String updDttm = "0001-01-01T00:00:00";
    @XStreamAlias("UpdUser")
    private String updUser;
    @XStreamAlias("CfrDttm")
    private String cfrDttm;

    public BigInteger getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(BigInteger supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getReceiveIssueName() {
        return receiveIssueName;
    }

    public void setReceiveIssueName(String receiveIssueName) {
        this.receiveIssueName = receiveIssueName;
    }

    public String getReceiveIssuePhone() {
        return receiveIssuePhone;
    }

    public void setReceiveIssuePhone(String receiveIssuePhone) {
        this.receiveIssuePhone = receiveIssuePhone;
    }

    public String getReceiveIssueAddress() {
        return receiveIssueAddress;
    }

    public void setReceiveIssueAddress(String receiveIssueAddress) {
        this.receiveIssueAddress = receiveIssueAddress;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    @Override
    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    @Override
    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    @Override
    public String getRegUser() {
        return regUser;
    }

    public void setRegUser(String regUser) {
        this.regUser = regUser;
    }

    @Override
    public String getRegDttm() {
        return regDttm;
    }

    public void setRegDttm(String regDttm) {
        this.regDttm = regDttm;
    }

    @Override
    public String getUpdDttm() {
        return updDttm;
    }

    @Override
    public void setUpdDttm(String updDttm) {
        this.updDttm = updDttm;
    }

    @Override
    public String getUpdUser() {
        return updUser;
    }

    @Override
    public void setUpdUser(String updUser) {
        this.updUser = updUser;
    }

    public String getCfrDttm() {
        return cfrDttm;
    }

    public void setCfrDttm(String cfrDttm) {
        this.cfrDttm = cfrDttm;
    }

    public String getCfrUser() {
        return cfrUser;
    }

    public void setCfrUser(String cfrUser) {
        this.cfrUser = cfrUser;
    }

    @Override
    public BigInteger getStoreId() {
        return storeId;
    }

    public void setStoreId(BigInteger storeId) {
        this.storeId = storeId;
    }

    @Override
    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public BigInteger getSessionId() {
        return sessionId;
    }

    public void setSessionId(BigInteger sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Unlike customerId and supplierId, storeId is not seeded, so it starts null rather than zero.
     */
    @XStreamAlias("StoreId")
    private BigInteger storeId;
    @XStreamAlias("StoreName")
    private String storeName;

    public BigInteger getAreaId() {
        return areaId;
    }

    public void setAreaId(BigInteger areaId) {
        this.areaId = areaId;
    }

    @Override
    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public BigInteger getTableId() {
        return tableId;
    }

    public void setTableId(BigInteger tableId) {
        this.tableId = tableId;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Integer getNumOfGuest() {
        return numOfGuest;
    }

    public void setNumOfGuest(Integer numOfGuest) {
        this.numOfGuest = numOfGuest;
    }

    /**
     * Returns the live list, so adding or removing through it changes this order's details
     * directly. getDetails returns a copy instead.
     */
    public List<ConfirmedOrderDetail> getConfirmedOrderDetails() {
        return confirmedOrderDetails;
    }

    public void setConfirmedOrderDetails(List<ConfirmedOrderDetail> confirmedOrderDetails) {
        this.confirmedOrderDetails = confirmedOrderDetails;
    }

    /**
     * Starts as an empty ArrayList from the constructor and holds the line items that getDetails
     * exposes.
     */
    @XStreamAlias("ConfirmedOrderDetails")
    private List<ConfirmedOrderDetail> confirmedOrderDetails;

    /**
     * Field initializers run first, so updDttm is set before this body and then set again to the
     * same value. confirmDate and cancelDate go through their setters, which only assign, so the
     * result matches a direct assignment. Fields not named here, such as paymentByPoint, storeId,
     * orderDate, invoiceDate and payments, keep Java defaults: null for objects and false for
     * isPrintKitchen. If deserialization creates the object without running this constructor, none
     * of these seeds are present.
     */
    public ConfirmedOrder() {
        this.accountId = 0L;
        this.locationId = 0L;
        this.quantity = BigDecimal.ZERO;
        this.receiveQuantity = BigDecimal.ZERO;
        this.issueQuantity = BigDecimal.ZERO;
        this.wholesaleAmount = BigDecimal.ZERO;
        this.productAmount = BigDecimal.ZERO;
        this.productReductionAmount = BigDecimal.ZERO;
        this.totalAmount = BigDecimal.ZERO;
        this.reductionAmount = BigDecimal.ZERO;
        this.reductionPercent = BigDecimal.ZERO;
        this.amount = BigDecimal.ZERO;
        this.profitAmount = BigDecimal.ZERO;
        this.receiveAmount = BigDecimal.ZERO;
        this.issueAmount = BigDecimal.ZERO;
        this.payAmount = BigDecimal.ZERO;
        this.cashAmount = BigDecimal.ZERO;
        this.paymentByBank = BigDecimal.ZERO;
        this.paymentByCash = BigDecimal.ZERO;
        this.paymentByVoucher = BigDecimal.ZERO;
        this.paymentByPrepaid = BigDecimal.ZERO;
        this.changeAmount = BigDecimal.ZERO;
        this.loanAmount = BigDecimal.ZERO;
        this.commissionAmount = BigDecimal.ZERO;
        this.loyaltyPoints = 0L;
        this.customerId = BigInteger.ZERO;
        this.customerCategoryId = BigInteger.ZERO;
        this.updDttm = "0001-01-01T00:00:00";
        this.setConfirmDate("0001-01-01T00:00:00");
        this.effectiveTime = "0001-01-01T00:00:00";
        this.packageDate = "0001-01-01T00:00:00";
        this.deliveryDate = "0001-01-01T00:00:00";
        this.cfrDttm = "0001-01-01T00:00:00";
        this.setCancelDate("0001-01-01T00:00:00");
        this.supplierId = BigInteger.ZERO;
        // preTaxAmount and taxAmount are declared further down, but they are seeded here like the
        // other amounts, so both read as ZERO on a new object.
        this.preTaxAmount = BigDecimal.ZERO;
        this.taxAmount = BigDecimal.ZERO;
        // Starting with an empty list lets getDetails copy it on a fresh object. After
        // setConfirmedOrderDetails(null), getDetails would throw a NullPointerException from
        // ArrayList.addAll, so a non-null list must be kept here.
        this.confirmedOrderDetails = new ArrayList<>();
    }

    @Override
    public BigDecimal getPreTaxAmount() {
        return preTaxAmount;
    }

    @Override
    public void setPreTaxAmount(BigDecimal preTaxAmount) {
        this.preTaxAmount = preTaxAmount;
    }

    @Override
    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    @Override
    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    @XStreamAlias("PreTaxAmount")
    private BigDecimal preTaxAmount;
    @XStreamAlias("TaxAmount")
    private BigDecimal taxAmount;

    /**
     * Builds a new List<IInvoiceDetail> and copies the same detail objects into it. The copy is
     * needed because Java generics do not let a List<ConfirmedOrderDetail> be returned as a
     * List<IInvoiceDetail>. Adding or removing entries in the result leaves confirmedOrderDetails
     * unchanged, but editing an entry changes the order, since the elements are shared. For
     * example, two details give a new two-element list holding those same two objects.
     */
    @Override
    public List<IInvoiceDetail> getDetails() {
        List<IInvoiceDetail> result = new ArrayList<>();
        result.addAll(this.confirmedOrderDetails);
        return result;
    }

    /**
     * Returns a fresh list on each call: empty when payments is null, otherwise a shallow copy.
     * Callers can iterate without a null check, and changes to the returned list never reach this
     * object.
     */
    @Override
    public List<InvoicePayment> getPayments() {
        List<InvoicePayment> result = new ArrayList<>();
        // payments has no setter and may never be filled
        if (this.payments != null) {
            result.addAll(this.payments);
        }
        return result;
    }

    /**
     * This flag has no alias and no constructor seed, so it starts false. It is read and written
     * only through setIsPrintKitchen and getIsPintKitchen.
     */
    private boolean isPrintKitchen;
    @Override
    public String getInvoiceCode() {
        return null;
    }

    public void setIsPrintKitchen(boolean isPirntKitchen) {
        this.isPrintKitchen = isPirntKitchen;
    }

    public boolean getIsPintKitchen() {
        return this.isPrintKitchen;
    }

    /**
     * The three print getters return order-side values (orderFullName, orderCode and orderDate)
     * rather than the invoice fields. A printout of this object therefore shows who placed the
     * order, the order code and the order date, and shows null for whichever of these was never
     * set.
     */
    @Override
    public String getInvoiceFullNameForPrint() {
        return this.orderFullName;
    }

    @Override
    public String getInvoiceCodeForPrint() {
        return this.orderCode;
    }

    @Override
    public String getInvoiceDateForPrint() {
        return this.orderDate;
    }

    @Override
    public String getReductionDisplay() {
        return null;
    }
    @Override
    public void setTaxDescription(String taxDescription) {

    }

    @Override
    public String getTaxDescription() {
        return null;
    }

    @Override
    public void setNumberOfItems(int numberOfItem) {

    }

    @Override
    public int getNumberOfItems() {
        return 0;
    }

    @Override
    public String getCheckinDate() {
        return null;
    }

    @Override
    public BigDecimal getSurchargeAmount() {
        return null;
    }

    @Override
    public void setSurchargeAmount(BigDecimal surchargeAmount) {

    }

    @Override
    public String getLoyaltyQRCode() {
        return null;
    }

    @Override
    public BigDecimal getSurchargePercent() { return null; }

    @Override
    public void setSurchargePercent(BigDecimal surchargePercent) {}
}
