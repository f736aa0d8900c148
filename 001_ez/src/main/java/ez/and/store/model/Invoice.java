/*
 * Holds one invoice as a plain data record that XStream can map to and from XML, with each aliased
 * field becoming an element of that name under an Invoice root. Almost every member is a getter or
 * setter over a single field. The constructor fills most numeric fields with zero and most date
 * fields with a fixed placeholder, so a new object reads mostly as zeros and placeholder text
 * rather than nulls. The few members with logic are setCustomer, which copies six customer values
 * in one call; getReductionDisplay, which picks between a percent and an amount; getDetails and
 * getPayments, which return new lists; and getPaymentByPoint, which turns null into zero.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * XStream uses this alias, and the field aliases below, only when the XStream instance in use
 * processes this class's annotations; the root element of a serialized invoice is then named
 * Invoice instead of the full class name.
 */
@XStreamAlias("Invoice")
public class Invoice implements IInvoice {

    /**
     * The constructor writes this placeholder into seven date and time fields, so those fields are
     * never null on a new invoice and still appear in XML output, where XStream leaves null fields
     * out. Its layout is year-month-day, the letter T, then hours, minutes and seconds.
     */
    private static final String DEFAULT_DATE_TIME = "0001-01-01T00:00:00";

    /**
     * This is an ordinary instance field carried as the SerialVersionUID element. Java
     * serialization only treats a static final long of this name as the class version, so this
     * field is plain data and starts at 0.
     */
    @XStreamAlias("SerialVersionUID")
    private long serialVersionUID;

    /**
     * With no alias, XStream writes this field under its name, orderId. The constructor does not
     * set it, so it stays null until setOrderId is called.
     */
    private BigInteger orderId;

    /**
     * Starts as BigInteger.ZERO rather than null, so comparisons and arithmetic on a new invoice
     * do not meet a null.
     */
    @XStreamAlias("InvoiceId")
    private BigInteger invoiceId;

    /**
     * The constructor sets this to 0L, while accountNo just below gets no default and starts null.
     */
    @XStreamAlias("AccountId")
    private Long accountId;

    @XStreamAlias("AccountNo")
    private String accountNo;

    /**
     * Unlike effectiveTime, this date gets no placeholder from the constructor, so it starts null
     * and is left out of XML output until set.
     */
    @XStreamAlias("EffectiveDate")
    private String effectiveDate;

    /**
     * The constructor sets this to the full date-time placeholder, even though its sibling
     * effectiveDate is left null.
     */
    @XStreamAlias("EffectiveTime")
    private String effectiveTime;

    /**
     * cancelDate, confirmDate, deliveryDate, packageDate, cfrDttm and updDttm all start as
     * DEFAULT_DATE_TIME, so a test for "not set" must compare against that text, not against null.
     */
    @XStreamAlias("CancelDate")
    private String cancelDate;

    @XStreamAlias("CancelUser")
    private String cancelUser;

    @XStreamAlias("CancelFullName")
    private String cancelFullName;

    @XStreamAlias("PackageDate")
    private String packageDate;

    @XStreamAlias("PackageUser")
    private String packageUser;

    @XStreamAlias("PackageFullName")
    private String packageFullName;

    @XStreamAlias("DeliveryDate")
    private String deliveryDate;

    @XStreamAlias("DeliveryUser")
    private String deliveryUser;

    @XStreamAlias("DeliveryFullName")
    private String deliveryFullName;

    @XStreamAlias("CfrDttm")
    private String cfrDttm;

    @XStreamAlias("CfrUser")
    private String cfrUser;

    /**
     * checkinDate and checkoutDate get no placeholder and start null, unlike the date fields
     * defaulted above.
     */
    @XStreamAlias("CheckinDate")
    private String checkinDate;

    @XStreamAlias("CheckoutDate")
    private String checkoutDate;

    @XStreamAlias("ChannelType")
    private String channelType;

    @XStreamAlias("AccessType")
    private String accessType;

    @XStreamAlias("DeviceType")
    private String deviceType;

    @XStreamAlias("ConfirmDate")
    private String confirmDate;

    @XStreamAlias("ConfirmUser")
    private String confirmUser;

    @XStreamAlias("ConfirmFullName")
    private String confirmFullName;

    /**
     * setCustomer fills six customer fields: customerId, customerCode, customerName,
     * customerPhone, customerCategoryId and customerCategoryName. customerAddress below is written
     * only through its own setter.
     */
    @XStreamAlias("CustomerId")
    private BigInteger customerId;

    @XStreamAlias("CustomerCode")
    private String customerCode;

    @XStreamAlias("CustomerName")
    private String customerName;

    @XStreamAlias("CustomerPhone")
    private String customerPhone;

    @XStreamAlias("CustomerAddress")
    private String customerAddress;

    @XStreamAlias("CustomerCategoryId")
    private BigInteger customerCategoryId;

    @XStreamAlias("CustomerCategoryName")
    private String customerCategoryName;

    @XStreamAlias("Description")
    private String description;

    @XStreamAlias("DispStatus")
    private String dispStatus;

    @XStreamAlias("DepositReason")
    private String depositReason;

    @XStreamAlias("DepositReasonName")
    private String depositReasonName;

    @XStreamAlias("FromUser")
    private String fromUser;

    @XStreamAlias("FromFullName")
    private String fromFullName;

    @XStreamAlias("IssueAmount")
    private BigDecimal issueAmount;

    @XStreamAlias("IssueQuantity")
    private BigDecimal issueQuantity;

    @XStreamAlias("LoanAmount")
    private BigDecimal loanAmount;

    @XStreamAlias("CommissionAmount")
    private BigDecimal commissionAmount;

    /**
     * This is a boxed Long that the constructor sets to 0L, so it reads as zero, not null, on a
     * new invoice.
     */
    @XStreamAlias("LoyaltyPoints")
    private Long loyaltyPoints;

    @XStreamAlias("LocationId")
    private Long locationId;

    @XStreamAlias("LocationName")
    private String locationName;

    @XStreamAlias("LocationAddress")
    private String locationAddress;

    @XStreamAlias("LocationPhone")
    private String locationPhone;

    @XStreamAlias("PartnerLocationId")
    private Long partnerLocationId;

    @XStreamAlias("PartnerLocationName")
    private String partnerLocationName;

    @XStreamAlias("PayAmount")
    private BigDecimal payAmount;

    @XStreamAlias("CashAmount")
    private BigDecimal cashAmount;

    @XStreamAlias("PaymentByBank")
    private BigDecimal paymentByBank;

    @XStreamAlias("PaymentByCash")
    private BigDecimal paymentByCash;

    @XStreamAlias("PaymentByPrepaid")
    private BigDecimal paymentByPrepaid;

    @XStreamAlias("PaymentByVoucher")
    private BigDecimal paymentByVoucher;

    @XStreamAlias("PaymentStatus")
    private String paymentStatus;

    @XStreamAlias("PaymentType")
    private String paymentType;

    @XStreamAlias("PartnerStoreId")
    private BigInteger partnerStoreId;

    @XStreamAlias("PartnerStoreName")
    private String partnerStoreName;

    @XStreamAlias("StoreId")
    private BigInteger storeId;

    @XStreamAlias("StoreName")
    private String storeName;

    @XStreamAlias("SessionId")
    private BigInteger sessionId;

    @XStreamAlias("AreaId")
    private BigInteger areaId;

    @XStreamAlias("AreaName")
    private String areaName;

    @XStreamAlias("TableId")
    private BigInteger tableId;

    @XStreamAlias("TableName")
    private String tableName;

    /**
     * This Integer gets no default and starts null, so code that unboxes it to an int throws
     * NullPointerException until a value is set.
     */
    @XStreamAlias("NumOfGuest")
    private Integer numOfGuest;

    @XStreamAlias("ProfitAmount")
    private BigDecimal profitAmount;

    @XStreamAlias("Quantity")
    private BigDecimal quantity;

    /**
     * currentQuantity and changeQuantity are not defaulted and start null, unlike quantity just
     * above.
     */
    @XStreamAlias("CurrentQuantity")
    private BigDecimal currentQuantity;

    @XStreamAlias("ChangeQuantity")
    private BigDecimal changeQuantity;

    @XStreamAlias("ReceiveAmount")
    private BigDecimal receiveAmount;

    @XStreamAlias("ReceiveIssue")
    private String receiveIssue;

    @XStreamAlias("ReceiveIssueName")
    private String receiveIssueName;

    @XStreamAlias("ReceiveIssuePhone")
    private String receiveIssuePhone;

    @XStreamAlias("ReceiveIssueAddress")
    private String receiveIssueAddress;

    @XStreamAlias("ReceiveQuantity")
    private BigDecimal receiveQuantity;

    @XStreamAlias("ReductionAmount")
    private BigDecimal reductionAmount;

    @XStreamAlias("RefTransactionCode")
    private String refTransactionCode;

    @XStreamAlias("RegDttm")
    private String regDttm;

    @XStreamAlias("RegUser")
    private String regUser;

    @XStreamAlias("SupplierId")
    private BigInteger supplierId;

    @XStreamAlias("SupplierName")
    private String supplierName;

    @XStreamAlias("ToUser")
    private String toUser;

    @XStreamAlias("ToFullName")
    private String toFullName;

    @XStreamAlias("TotalAmount")
    private BigDecimal totalAmount;

    @XStreamAlias("Amount")
    private BigDecimal amount;

    /**
     * Starts at zero from the constructor, like most of the money fields.
     */
    @XStreamAlias("ChangeAmount")
    private BigDecimal changeAmount;

    @XStreamAlias("InvoiceCode")
    private String invoiceCode;

    @XStreamAlias("InvoiceDate")
    private String invoiceDate;

    @XStreamAlias("InvoiceName")
    private String invoiceName;

    @XStreamAlias("InvoiceType")
    private String invoiceType;

    @XStreamAlias("InvoiceUser")
    private String invoiceUser;

    @XStreamAlias("InvoiceFullName")
    private String invoiceFullName;

    /**
     * Starts as an empty ArrayList. getInvoiceDetails returns this same list, while getDetails
     * returns a copy of it.
     */
    @XStreamAlias("InvoiceDetails")
    private List<InvoiceDetail> invoiceDetails;

    @XStreamAlias("InvoicePayments")
    private List<InvoicePayment> invoicePayments;

    @XStreamAlias("UpdDttm")
    private String updDttm;

    @XStreamAlias("UpdUser")
    private String updUser;

    @XStreamAlias("WholesaleAmount")
    private BigDecimal wholesaleAmount;

    @XStreamAlias("ProductAmount")
    private BigDecimal productAmount;

    @XStreamAlias("ProductReductionAmount")
    private BigDecimal productReductionAmount;

    /**
     * Starts at zero. getReductionDisplay calls compareTo on this field, so it must hold a value,
     * not null, whenever that method runs.
     */
    @XStreamAlias("ReductionPercent")
    private BigDecimal reductionPercent;

    /**
     * The constructor does not set this field, so it starts null; getPaymentByPoint reports null
     * as zero.
     */
    @XStreamAlias("PaymentByPoint")
    private BigDecimal paymentByPoint;

    /**
     * surchargePercent and surchargeAmount start null, and their getters return null as is.
     */
    @XStreamAlias("SurchargePercent")
    private BigDecimal surchargePercent;

    @XStreamAlias("SurchargeAmount")
    private BigDecimal surchargeAmount;

    @XStreamAlias("OriginInvoiceCode")
    private String originInvoiceCode;

    /**
     * loyaltyQRCode, isDirty, action, numSynInvoice and numberOfItems have no alias, so XStream
     * writes them under their Java field names, as it does orderId.
     */
    private String loyaltyQRCode;

    private Boolean isDirty;

    private String action;

    /**
     * As a primitive int, this field starts at 0 without help from the constructor and can never
     * be null.
     */
    private int numSynInvoice;

    @XStreamAlias("TaxDescription")
    private String taxDescription;

    /**
     * Both tax figures start at BigDecimal.ZERO, while taxDescription just above starts null.
     */
    @XStreamAlias("PreTaxAmount")
    private BigDecimal preTaxAmount;

    @XStreamAlias("TaxAmount")
    private BigDecimal taxAmount;

    private int numberOfItems;

    @Override
    public String getLoyaltyQRCode() {
        return loyaltyQRCode;
    }

    public void setLoyaltyQRCode(String loyaltyQRCode) {
        this.loyaltyQRCode = loyaltyQRCode;
    }

    @Override
    public BigDecimal getPaymentByPoint() {
        // Zero is supplied only on read; the field itself stays null. So XML written from a new
        // invoice has no PaymentByPoint element, even though this getter reports 0.
        return paymentByPoint != null ? paymentByPoint : BigDecimal.ZERO;
    }

    @Override
    public void setPaymentByPoint(BigDecimal paymentByPoint) {
        // Null is accepted here, and getPaymentByPoint reports it back as zero.
        this.paymentByPoint = paymentByPoint;
    }

    public long getSerialVersionUID() {
        // Returns 0 unless a value was set or read from XML; nothing in this class derives it.
        return serialVersionUID;
    }

    public void setSerialVersionUID(long serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    @Override
    public BigInteger getInvoiceId() {
        // Returns BigInteger.ZERO until an id is set or read from XML.
        return invoiceId;
    }

    @Override
    public void setInvoiceId(BigInteger invoiceId) {
        this.invoiceId = invoiceId;
    }

    @Override
    public BigInteger getOrderId() {
        // Returns null on a new invoice, because the constructor leaves orderId unset.
        return orderId;
    }

    @Override
    public void setOrderId(BigInteger orderId) {
        this.orderId = orderId;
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
    public BigDecimal getAmount() {
        // Returns zero on a new invoice. setAmount stores whatever it gets, null included, and
        // nothing in this class recomputes the amount from the detail lines.
        return amount;
    }

    @Override
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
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
    public BigDecimal getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(BigDecimal changeAmount) {
        this.changeAmount = changeAmount;
    }

    @Override
    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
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

    @Override
    public BigInteger getCustomerId() {
        return customerId;
    }

    public void setCustomerId(BigInteger customerId) {
        this.customerId = customerId;
    }

    @Override
    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    @Override
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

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

    @Override
    public String getCustomerCategoryName() {
        return customerCategoryName;
    }

    public void setCustomerCategoryName(String customerCategoryName) {
        this.customerCategoryName = customerCategoryName;
    }

    @Override
    public String getDeliveryDate() {
        // Holds the placeholder text, not null, until a real date is set.
        return deliveryDate;
    }

    @Override
    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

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

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDispStatus() {
        return dispStatus;
    }

    public void setDispStatus(String dispStatus) {
        this.dispStatus = dispStatus;
    }

    @Override
    public String getEffectiveDate() {
        return effectiveDate;
    }

    @Override
    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    @Override
    public String getEffectiveTime() {
        return effectiveTime;
    }

    @Override
    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getFromFullName() {
        return fromFullName;
    }

    public void setFromFullName(String fromFullName) {
        this.fromFullName = fromFullName;
    }

    public BigDecimal getIssueAmount() {
        return issueAmount;
    }

    public void setIssueAmount(BigDecimal issueAmount) {
        this.issueAmount = issueAmount;
    }

    public BigDecimal getIssueQuantity() {
        return issueQuantity;
    }

    public void setIssueQuantity(BigDecimal issueQuantity) {
        this.issueQuantity = issueQuantity;
    }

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

    public Long getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(Long loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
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

    public Long getPartnerLocationId() {
        return partnerLocationId;
    }

    public void setPartnerLocationId(Long partnerLocationId) {
        this.partnerLocationId = partnerLocationId;
    }

    public String getPartnerLocationName() {
        return partnerLocationName;
    }

    public void setPartnerLocationName(String partnerLocationName) {
        this.partnerLocationName = partnerLocationName;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    @Override
    public BigDecimal getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(BigDecimal cashAmount) {
        this.cashAmount = cashAmount;
    }

    @Override
    public BigDecimal getPaymentByBank() {
        return paymentByBank;
    }

    public void setPaymentByBank(BigDecimal paymentByBank) {
        this.paymentByBank = paymentByBank;
    }

    @Override
    public BigDecimal getPaymentByCash() {
        return paymentByCash;
    }

    @Override
    public void setPaymentByCash(BigDecimal paymentByCash) {
        this.paymentByCash = paymentByCash;
    }

    public BigDecimal getPaymentByVoucher() {
        return paymentByVoucher;
    }

    public void setPaymentByVoucher(BigDecimal paymentByVoucher) {
        this.paymentByVoucher = paymentByVoucher;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public BigDecimal getProfitAmount() {
        return profitAmount;
    }

    @Override
    public void setProfitAmount(BigDecimal profitAmount) {
        this.profitAmount = profitAmount;
    }

    @Override
    public BigDecimal getQuantity() {
        return quantity;
    }

    @Override
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getCurrentQuantity() {
        return currentQuantity;
    }

    public void setCurrentQuantity(BigDecimal currentQuantity) {
        this.currentQuantity = currentQuantity;
    }

    public BigDecimal getChangeQuantity() {
        return changeQuantity;
    }

    public void setChangeQuantity(BigDecimal changeQuantity) {
        this.changeQuantity = changeQuantity;
    }

    public BigDecimal getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(BigDecimal receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getReceiveIssue() {
        return receiveIssue;
    }

    public void setReceiveIssue(String receiveIssue) {
        this.receiveIssue = receiveIssue;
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

    public BigDecimal getReceiveQuantity() {
        return receiveQuantity;
    }

    public void setReceiveQuantity(BigDecimal receiveQuantity) {
        this.receiveQuantity = receiveQuantity;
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
    public String getRefTransactionCode() {
        return refTransactionCode;
    }

    @Override
    public void setRefTransactionCode(String refTransactionCode) {
        this.refTransactionCode = refTransactionCode;
    }

    @Override
    public String getRegDttm() {
        return regDttm;
    }

    public void setRegDttm(String regDttm) {
        this.regDttm = regDttm;
    }

    @Override
    public String getRegUser() {
        return regUser;
    }

    public void setRegUser(String regUser) {
        this.regUser = regUser;
    }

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

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getToFullName() {
        return toFullName;
    }

    public void setToFullName(String toFullName) {
        this.toFullName = toFullName;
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
    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    @Override
    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    @Override
    public String getInvoiceUser() {
        return invoiceUser;
    }

    public void setInvoiceUser(String invoiceUser) {
        this.invoiceUser = invoiceUser;
    }

    @Override
    public String getInvoiceFullName() {
        return invoiceFullName;
    }

    public void setInvoiceFullName(String invoiceFullName) {
        this.invoiceFullName = invoiceFullName;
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

    public String getDepositReason() {
        return depositReason;
    }

    public void setDepositReason(String depositReason) {
        this.depositReason = depositReason;
    }

    public String getDepositReasonName() {
        return depositReasonName;
    }

    public void setDepositReasonName(String depositReasonName) {
        this.depositReasonName = depositReasonName;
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

    public BigInteger getPartnerStoreId() {
        return partnerStoreId;
    }

    public void setPartnerStoreId(BigInteger partnerStoreId) {
        this.partnerStoreId = partnerStoreId;
    }

    public String getPartnerStoreName() {
        return partnerStoreName;
    }

    public void setPartnerStoreName(String partnerStoreName) {
        this.partnerStoreName = partnerStoreName;
    }

    public BigInteger getSessionId() {
        return sessionId;
    }

    public void setSessionId(BigInteger sessionId) {
        this.sessionId = sessionId;
    }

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

    public List<InvoiceDetail> getInvoiceDetails() {
        // Returns the live list, so adding or removing through it changes this invoice, unlike
        // getDetails, which returns a copy.
        return invoiceDetails;
    }

    public void setInvoiceDetails(List<InvoiceDetail> invoiceDetails) {
        // Pass a non-null list, because getDetails copies this field with addAll, which throws
        // NullPointerException on null. The list is stored as given, so later changes to the
        // caller's list show up in this invoice.
        this.invoiceDetails = invoiceDetails;
    }

    public List<InvoicePayment> getInvoicePayments() {
        // Can return null, since the constructor does not create this list; getPayments never
        // returns null.
        return invoicePayments;
    }

    /**
     * The list is stored as given, not copied. If it is null, getPayments returns an empty list.
     */
    public void setInvoicePayments(List<InvoicePayment> invoicePayments) {
        this.invoicePayments = invoicePayments;
    }

    /**
     * Overwrites the six customer fields from cust in one step, storing null wherever cust returns
     * null. A null cust throws NullPointerException at the first read, before any field has
     * changed.
     */
    public void setCustomer(Customer cust) {
        this.customerCategoryId = cust.getCustomerCategoryId();
        this.customerCategoryName = cust.getCustomerCategoryName();
        this.customerId = cust.getCustomerId();
        // customerName takes the customer's full name and customerPhone its contact phone, so the
        // field names differ between the two classes.
        this.customerName = cust.getCustomerFullName();
        this.setCustomerCode(cust.getCustomerCode());
        this.customerPhone = cust.getContactPhone();
    }

    /**
     * Gives most numeric fields zero, most date fields DEFAULT_DATE_TIME and two text fields an
     * empty string, so a new invoice serializes with those values. Fields not named here keep Java
     * defaults: null for objects and 0 for primitives.
     */
    public Invoice() {
        super();
        accountId = 0L;
        amount = BigDecimal.ZERO;
        // Going through the setters gives the same result as assigning the fields directly, since
        // both setters only store the value.
        setCancelDate(DEFAULT_DATE_TIME);
        setConfirmDate(DEFAULT_DATE_TIME);
        deliveryDate = DEFAULT_DATE_TIME;
        effectiveTime = DEFAULT_DATE_TIME;
        cfrDttm = DEFAULT_DATE_TIME;
        // invoiceId, customerId and customerCategoryId start at BigInteger.ZERO, as supplierId and
        // partnerStoreId do further down. orderId, storeId, sessionId, areaId and tableId stay
        // null.
        invoiceId = BigInteger.ZERO;
        customerId = BigInteger.ZERO;
        customerCategoryId = BigInteger.ZERO;
        issueAmount = BigDecimal.ZERO;
        issueQuantity = BigDecimal.ZERO;
        loanAmount = BigDecimal.ZERO;
        commissionAmount = BigDecimal.ZERO;
        loyaltyPoints = 0L;
        // locationId and partnerLocationId start at 0L, while locationName and partnerLocationName
        // stay null.
        locationId = 0L;
        packageDate = DEFAULT_DATE_TIME;
        partnerLocationId = 0L;
        payAmount = BigDecimal.ZERO;
        cashAmount = BigDecimal.ZERO;
        paymentByBank = BigDecimal.ZERO;
        paymentByCash = BigDecimal.ZERO;
        paymentByPrepaid = BigDecimal.ZERO;

        // Of the payment-method figures, only paymentByPoint is left unset here; the bank, cash,
        // prepaid and voucher amounts all start at zero.
        paymentByVoucher = BigDecimal.ZERO;
        profitAmount = BigDecimal.ZERO;
        quantity = BigDecimal.ZERO;
        changeAmount = BigDecimal.ZERO;
        receiveAmount = BigDecimal.ZERO;
        receiveQuantity = BigDecimal.ZERO;
        reductionAmount = BigDecimal.ZERO;
        totalAmount = BigDecimal.ZERO;
        // updDttm gets the placeholder, while regDttm and regUser are left null.
        updDttm = DEFAULT_DATE_TIME;

        // Creating a mutable empty list lets getDetails copy it and lets callers of
        // getInvoiceDetails add lines straight away.
        invoiceDetails = new ArrayList<>();
        // invoiceName and description start as empty strings rather than null.
        invoiceName = "";
        supplierId = BigInteger.ZERO;
        partnerStoreId = BigInteger.ZERO;

        description = "";
        wholesaleAmount = BigDecimal.ZERO;
        preTaxAmount = BigDecimal.ZERO;
        taxAmount = BigDecimal.ZERO;
        productAmount = BigDecimal.ZERO;
        productReductionAmount = BigDecimal.ZERO;
        // With the percent at zero, getReductionDisplay on a new invoice shows the formatted
        // reductionAmount, which also starts at zero.
        reductionPercent = BigDecimal.ZERO;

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

    @Override
    public String getReductionDisplay() {
        // Chooses by the sign of reductionPercent. compareTo ignores scale, so 0 and 0.00 both
        // count as zero and lead to the amount branch. For example, a percent of 10 gives the
        // formatted 10 with a % sign appended, and a percent of 0 with a reductionAmount of 5000
        // gives just the formatted 5000. A negative percent also shows the amount.
        return reductionPercent.compareTo(new BigDecimal(0)) > 0 ? FormatUtil.formatCurrencyForDisplay(reductionPercent) + "%" : FormatUtil.formatCurrencyForDisplay(reductionAmount);
    }

    @Override
    public List<IInvoiceDetail> getDetails() {
        // Builds a new list typed to the IInvoiceDetail interface that holds the same detail
        // objects. Reordering or removing entries in it leaves the invoice alone, but edits to an
        // element change the stored detail.
        List<IInvoiceDetail> result = new ArrayList<>();
        // Copies in list order, so the result has the same size and order as the stored details.
        result.addAll(invoiceDetails);
        return result;
    }

    @Override
    public List<InvoicePayment> getPayments() {
        // This is a new list holding the same InvoicePayment objects, so changes to its membership
        // do not reach the invoice. The constructor leaves invoicePayments null, and in that case
        // the returned list is empty.
        List<InvoicePayment> result = new ArrayList<>();
        if (invoicePayments != null) {
            result.addAll(invoicePayments);
        }
        return result;
    }

    @Override
    public void setLoyaltyPoints(long longValue) {
    }

    public Boolean getIsDirty() {
        // Returns null on a new invoice, since the constructor does not set this field; code that
        // unboxes it into a boolean throws NullPointerException until a value is stored.
        return isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    public String getAction() {
        // Returns null until set; this field has no alias and no constructor default.
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public BigDecimal getPaymentByPrepaid() {
        // Returns zero on a new invoice, but this getter has no null fallback as getPaymentByPoint
        // does, so a stored null comes back as null.
        return paymentByPrepaid;
    }

    public void setPaymentByPrepaid(BigDecimal paymentByPrepaid) {
        this.paymentByPrepaid = paymentByPrepaid;
    }

    public void setLocationPhone(String strPhone) {
        // locationPhone and locationAddress have XStream aliases but no constructor default, so
        // they start null.
        locationPhone = strPhone;
    }

    public String getLocationPhone() {
        return locationPhone;
    }

    public void setLocationAddress(String strLocationAddress) {
        locationAddress = strLocationAddress;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    @Override
    public String getInvoiceFullNameForPrint() {
        // Returns the same field as getInvoiceFullName, with no formatting; the same holds for the
        // code and date variants below.
        return invoiceFullName;
    }

    @Override
    public String getInvoiceCodeForPrint() {
        return invoiceCode;
    }

    @Override
    public String getInvoiceDateForPrint() {
        return invoiceDate;
    }

    public int getNumSynInvoice() {
        // Returns whatever int was last set, with no bounds check, or 0 on a new invoice.
        return numSynInvoice;
    }

    public void setNumSynInvoice(int numSynInvoice) {
        this.numSynInvoice = numSynInvoice;
    }

    public void setCheckinDate(String checkinDate) {
        this.checkinDate = checkinDate;
    }

    public void setCheckoutDate(String checkoutDate) {
        this.checkoutDate = checkoutDate;
    }


    @Override
    public String getCheckinDate() {
        // Returns null on a new invoice, unlike the date fields defaulted to DEFAULT_DATE_TIME.
        return checkinDate;
    }

    public String getCheckoutDate() {
        return checkoutDate;
    }

    @Override
    public String getTaxDescription() {
        return taxDescription;
    }

    @Override
    public void setTaxDescription(String taxDescription) {
        this.taxDescription = taxDescription;
    }

    @Override
    public void setNumberOfItems(int numberOfItem) {
        // Stores the value as given, with no range check. The count is not derived from
        // invoiceDetails, so it can differ from the number of detail lines.
        numberOfItems = numberOfItem;
    }

    @Override
    public int getNumberOfItems() {
        return numberOfItems;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    @Override
    public BigDecimal getSurchargePercent() {
        // Returns null on a new invoice with no zero fallback, so callers doing arithmetic must
        // check for null first.
        return surchargePercent;
    }

    @Override
    public void setSurchargePercent(BigDecimal surchargePercent) {
        this.surchargePercent = surchargePercent;
    }

    @Override
    public BigDecimal getSurchargeAmount() {
        return surchargeAmount;
    }

    @Override
    public void setSurchargeAmount(BigDecimal surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public String getOriginInvoiceCode() {
        // Returns null unless a value was set or read from XML.
        return originInvoiceCode;
    }

    public void setOriginInvoiceCode(String originInvoiceCode) {
        this.originInvoiceCode = originInvoiceCode;
    }
}
