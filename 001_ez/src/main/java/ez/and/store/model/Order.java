/*
 * Holds one store order as a single mutable record that XStream maps to and from XML elements, and
 * exposes the same data as an invoice through IInvoice. Monetary fields mostly start at
 * BigDecimal.ZERO, and date setters pass their input through FormatUtil.StringDateToStringDate, so
 * dates are stored in whatever form that helper returns. The constructor seeds placeholder dates
 * and an empty detail list, and getDetails depends on that list not being null. The invoice views
 * getDetails and getPayments return new lists on each call, and the print getters map onto the
 * order's code, full name and date. clone gives the copy its own detail and action-log lists built
 * from cloned elements, while every other field stays shared with the original.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import ez.and.store.model.helper.OrderHelper;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The class alias sets the element name to Order; the field aliases below set element names, and
 * the fields that have none are written under their Java field name.
 */
@XStreamAlias("Order")
public class Order implements IInvoice, Cloneable {
	@XStreamAlias("OrderId")
	private BigInteger orderId;
	/**
	 * Unlike orderId, invoiceId has no alias, so its element name is the Java field name.
	 */
	private BigInteger invoiceId;
	@XStreamAlias("OrderCode")
	private String orderCode;
	@XStreamAlias("OrderType")
	private String orderType;
	@XStreamAlias("OrderName")
	private String orderName;
	@XStreamAlias("NumOfGuest")
	private Integer numOfGuest;

	/**
	 * The element name OriginOrderCode differs from the field name originalOrderCode, so XML must
	 * use the alias and Java code must use the field name.
	 */
	@XStreamAlias("OriginOrderCode")
	private String originalOrderCode;

	@XStreamAlias("ChannelType")
	private String channelType;
	@XStreamAlias("AccessType")
	private String accessType;
	@XStreamAlias("DeviceType")
	private String deviceType;
	@XStreamAlias("RefTransactionCode")
	private String refTransactionCode;

	@XStreamAlias("ReceiveIssue")
	private String receiveIssue;
	/**
	 * locationId starts at 0 rather than null, but setLocationId accepts null, so callers that
	 * unbox it still need a null check.
	 */
	@XStreamAlias("LocationId")
	private Long locationId = 0L;
	@XStreamAlias("LocationName")
	private String locationName;
	/**
	 * The quantity and amount fields from here to commissionAmount start at zero, so sums over a
	 * fresh order work without null checks until a setter stores null.
	 */
	@XStreamAlias("Quantity")
	private BigDecimal quantity = BigDecimal.ZERO;
	@XStreamAlias("ReceiveQuantity")
	private BigDecimal receiveQuantity = BigDecimal.ZERO;
	@XStreamAlias("IssueQuantity")
	private BigDecimal issueQuantity = BigDecimal.ZERO;
	@XStreamAlias("WholesaleAmount")
	private BigDecimal wholesaleAmount = BigDecimal.ZERO;
	@XStreamAlias("ProductAmount")
	private BigDecimal productAmount = BigDecimal.ZERO;
	@XStreamAlias("ProductReductionAmount")
	private BigDecimal productReductionAmount = BigDecimal.ZERO;
	@XStreamAlias("TotalAmount")
	private BigDecimal totalAmount = BigDecimal.ZERO;
	@XStreamAlias("ReductionAmount")
	private BigDecimal reductionAmount = BigDecimal.ZERO;
	@XStreamAlias("ReductionPercent")
	private BigDecimal reductionPercent = BigDecimal.ZERO;
	@XStreamAlias("Amount")
	private BigDecimal amount = BigDecimal.ZERO;
	@XStreamAlias("ProfitAmount")
	private BigDecimal profitAmount = BigDecimal.ZERO;
	@XStreamAlias("ReceiveAmount")
	private BigDecimal receiveAmount = BigDecimal.ZERO;
	@XStreamAlias("IssueAmount")
	private BigDecimal issueAmount = BigDecimal.ZERO;
	@XStreamAlias("PayAmount")
	private BigDecimal payAmount = BigDecimal.ZERO;
	@XStreamAlias("CashAmount")
	private BigDecimal cashAmount = BigDecimal.ZERO;
	@XStreamAlias("PaymentByBank")
	private BigDecimal paymentByBank = BigDecimal.ZERO;
	@XStreamAlias("PaymentByCash")
	private BigDecimal paymentByCash = BigDecimal.ZERO;
	@XStreamAlias("PaymentByVoucher")
	private BigDecimal paymentByVoucher = BigDecimal.ZERO;
	@XStreamAlias("PaymentByPrepaid")
	private BigDecimal paymentByPrepaid = BigDecimal.ZERO;
	@XStreamAlias("ChangeAmount")
	private BigDecimal changeAmount = BigDecimal.ZERO;
	@XStreamAlias("LoanAmount")
	private BigDecimal loanAmount = BigDecimal.ZERO;
	@XStreamAlias("CommissionAmount")
	private BigDecimal commissionAmount = BigDecimal.ZERO;
	/**
	 * surchargePercent, surchargeAmount and paymentByPoint have no default and start as null; only
	 * getPaymentByPoint replaces null with zero.
	 */
	@XStreamAlias("SurchargePercent")
	private BigDecimal surchargePercent;
	@XStreamAlias("SurchargeAmount")
	private BigDecimal surchargeAmount;
	@XStreamAlias("PaymentByPoint")
	private BigDecimal paymentByPoint;
	/**
	 * The value assigned here is changed only by the Long overload of setLoyaltyPoints; the
	 * primitive long overload near the end of the class has an empty body.
	 */
	@XStreamAlias("LoyaltyPoints")
	private Long loyaltyPoints = 0L;
	@XStreamAlias("TaxDescription")
	private String taxDescription;

	@XStreamAlias("PaymentStatus")
	private String paymentStatus;

	/**
	 * payments has no alias and no setter in this class, and getPayments treats a null value as an
	 * empty list.
	 */
	private List<InvoicePayment> payments;

	/**
	 * Both setIsPrintKitchen and setPrintKitchen write this flag, and getIsPintKitchen reads it.
	 */
	private boolean isPrintKitchen;

	@XStreamAlias("NumSequence")
	private long numSequence;

	/**
	 * localModification has no alias, so it is written under its field name.
	 */
	private long localModification;

	/**
	 * The date fields are plain strings; most of their setters normalise input through FormatUtil,
	 * but the constructor assigns some of them directly.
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
	private String cancelDate;
	@XStreamAlias("CancelUser")
	private String cancelUser;
	@XStreamAlias("CancelFullName")
	private String cancelFullName;

	@XStreamAlias("EffectiveDate")
	private String effectiveDate;
	@XStreamAlias("EffectiveTime")
	private String effectiveTime;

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

	@XStreamAlias("InvoiceDate")
	private String invoiceDate;
	@XStreamAlias("InvoiceUser")
	private String invoiceUser;
	@XStreamAlias("InvoiceFullName")
	private String invoiceFullName;

	// Customer
	@XStreamAlias("CustomerId")
	private BigInteger customerId = BigInteger.ZERO;
	@XStreamAlias("CustomerCode")
	private String customerCode;
	@XStreamAlias("CustomerName")
	private String customerName;
	@XStreamAlias("CustomerPhone")
	private String customerPhone;
	@XStreamAlias("CustomerCategoryId")
	private BigInteger customerCategoryId = BigInteger.ZERO;
	@XStreamAlias("CustomerCategoryName")
	private String customerCategoryName;

	// Supplier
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

	@XStreamAlias("Description")
	private String description;

	@XStreamAlias("DispStatus")
	private String dispStatus;

	@XStreamAlias("PaymentType")
	private String paymentType;

	// Accounting
	@XStreamAlias("AccountId")
	private Long accountId = 0L;
	@XStreamAlias("AccountNo")
	private String accountNo;

	@XStreamAlias("RegDttm")
	private String regDttm;
	@XStreamAlias("RegUser")
	private String regUser;
	/**
	 * This default is assigned directly and skips the FormatUtil normalisation that setUpdDttm
	 * applies.
	 */
	@XStreamAlias("UpdDttm")
	private String updDttm = "0001-01-01T00:00:00";
	@XStreamAlias("UpdUser")
	private String updUser;
	@XStreamAlias("CfrDttm")
	private String cfrDttm;
	@XStreamAlias("CfrUser")
	private String cfrUser;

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

	@XStreamAlias("DeviceId")
	private String deviceId;

	@XStreamAlias("CheckinDate")
	private String checkinDate;
	@XStreamAlias("CheckoutDate")
	private String checkoutDate;

	/**
	 * Confirmed details are written under the element name PrintOrderDetails, which differs from
	 * the field name.
	 */
	@XStreamAlias("PrintOrderDetails")
	private List<ConfirmedOrderDetail> confirmedOrderDetails;

	/**
	 * This is an ordinary instance field, not a static final constant, so XStream reads and writes
	 * it per object like any other data field.
	 */
	@XStreamAlias("SerialVersionUID")
	private long serialVersionUID;
	/**
	 * The print-order flag is stored as text so that it can hold whatever string arrives in XML.
	 */
	@XStreamAlias("IsPrintOrder")
	private String isPrintOrder;

	public boolean isPrintOrder() {
		// Returns true only for the exact strings "true" and "True"; null, "TRUE", "1" or any
		// other text gives false.
		return isPrintOrder != null &&
				("true".equals(isPrintOrder) ||
						"True".equals(isPrintOrder));
	}

	public void setIsPrintOrder(boolean isPrintOrder) {
		// Always stores lowercase text, so a value written here reads back as true through
		// isPrintOrder.
		this.isPrintOrder = isPrintOrder ? "true" : "false";
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public long getNumSequence() {
		return numSequence;
	}

	public void setNumSequence(long num) {
		this.numSequence = num;
	}

	public List<ConfirmedOrderDetail> getConfirmedOrderDetails() {
		return confirmedOrderDetails;
	}

	public void setConfirmedOrderDetails(
			List<ConfirmedOrderDetail> confirmedOrderDetail) {
		this.confirmedOrderDetails = confirmedOrderDetail;
	}

	@Override
	public BigDecimal getPaymentByPoint() {
		// A null field reads as zero, so callers can add this value without a null check even
		// though the field has no default.
		return paymentByPoint != null ? paymentByPoint : BigDecimal.ZERO;
	}

	@Override
	public void setPaymentByPoint(BigDecimal paymentByPoint) {
		this.paymentByPoint = paymentByPoint;
	}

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

	@Override
	public BigInteger getOrderId() {
		return orderId;
	}

	@Override
	public void setOrderId(BigInteger orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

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

	public boolean isPayOrDeleted() {
		// Returns true only when dispStatus equals one of the strings "6", "7" or "9"; a null
		// status or any other string gives false.
		return "6".equals(dispStatus) || "7".equals(dispStatus)
				|| "9".equals(dispStatus);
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
	public void setProductReductionAmount(
			BigDecimal productReductionAmount) {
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

	@Override
	public BigDecimal getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(BigDecimal cashAmount) {
		this.cashAmount = cashAmount;
	}

	@Override
	public BigDecimal getPaymentByCash() {
		return paymentByCash;
	}

	@Override
	public void setPaymentByCash(BigDecimal paymentByCash) {
		this.paymentByCash = paymentByCash;
	}

	@Override
	public BigDecimal getPaymentByBank() {
		return paymentByBank;
	}

	public void setPaymentByBank(BigDecimal paymentByBank) {
		this.paymentByBank = paymentByBank;
	}

	@Override
	public BigDecimal getPaymentByPrepaid() {
		return paymentByPrepaid;
	}

	public void setPaymentByPrepaid(BigDecimal paymentByPrepaid) {
		this.paymentByPrepaid = paymentByPrepaid;
	}

	public BigDecimal getPaymentByVoucher() {
		return paymentByVoucher;
	}

	public void setPaymentByVoucher(BigDecimal paymentByVoucher) {
		this.paymentByVoucher = paymentByVoucher;
	}

	@Override
	public BigDecimal getChangeAmount() {
		return changeAmount;
	}

	public void setChangeAmount(BigDecimal changeAmount) {
		this.changeAmount = changeAmount;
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

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		// The raw argument goes through FormatUtil, so getOrderDate returns the normalised form,
		// not necessarily the exact string that was passed in.
		this.orderDate = FormatUtil.StringDateToStringDate(orderDate);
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
		// setConfirmDate normalises its argument the same way, and the constructor calls it so
		// that the default confirmDate is normalised too.
		this.confirmDate = FormatUtil.StringDateToStringDate(confirmDate);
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
		this.cancelDate = FormatUtil.StringDateToStringDate(cancelDate);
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

	@Override
	public String getEffectiveDate() {
		return effectiveDate;
	}

	@Override
	public void setEffectiveDate(String effectiveDate) {
		// The effective date is normalised the same way as the other dates.
		this.effectiveDate = FormatUtil.StringDateToStringDate(effectiveDate);
	}

	@Override
	public String getEffectiveTime() {
		return effectiveTime;
	}

	@Override
	public void setEffectiveTime(String effectiveTime) {
		// An empty string is stored as null and bypasses FormatUtil. A null argument does not
		// match "" and is passed on to FormatUtil.
		if ("".equals(effectiveTime)) {
			this.effectiveTime = null;
		} else {
			this.effectiveTime = FormatUtil.StringDateToStringDate(effectiveTime);
		}
	}

	public String getPackageDate() {
		return packageDate;
	}

	public void setPackageDate(String packageDate) {
		// The constructor assigns packageDate directly, but values set later go through this
		// normalisation.
		this.packageDate = FormatUtil.StringDateToStringDate(packageDate);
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
		// The constructor assigns deliveryDate directly, but values set later go through this
		// normalisation.
		this.deliveryDate = FormatUtil.StringDateToStringDate(deliveryDate);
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
	public String getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(String invoiceDate) {
		// The invoice date is normalised here, but the print getters further down use orderDate,
		// not this field.
		this.invoiceDate = FormatUtil.StringDateToStringDate(invoiceDate);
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
	public String getRegDttm() {
		return regDttm;
	}

	public void setRegDttm(String regDttm) {
		// regDttm has no default in the constructor, so it stays null until this setter runs.
		this.regDttm = FormatUtil.StringDateToStringDate(regDttm);
	}

	@Override
	public String getRegUser() {
		return regUser;
	}

	public void setRegUser(String regUser) {
		this.regUser = regUser;
	}

	@Override
	public String getUpdDttm() {
		return updDttm;
	}

	@Override
	public void setUpdDttm(String updDttm) {
		// The normalised form replaces the placeholder default that was assigned at the field
		// declaration.
		this.updDttm = FormatUtil.StringDateToStringDate(updDttm);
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
		// Unlike the other date setters, this one stores the argument unchanged, without
		// FormatUtil.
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
	 * actionLogs starts as null; clone replaces a null list with an empty one in the copy.
	 */
	@XStreamAlias("ActionLogs")
	private List<ActionLog> actionLogs;

	/**
	 * The constructor initialises orderDetails to an empty list, which getDetails relies on.
	 */
	@XStreamAlias("OrderDetails")
	private List<OrderDetail> orderDetails;

	public List<OrderDetail> getOrderDetails() {
		return orderDetails;
	}

	public void setOrderDetails(List<OrderDetail> orderDetails) {
		this.orderDetails = orderDetails;
	}

	public List<ActionLog> getActionLogs() {
		return actionLogs;
	}

	public void setActionLogs(List<ActionLog> actionLogs) {
		this.actionLogs = actionLogs;
	}

	/**
	 * Gives a new order placeholder dates, an empty description and payment type, zero supplier
	 * and tax values, and an empty detail list.
	 */
	public Order() {

		// confirmDate and cancelDate go through their setters and are normalised, while
		// effectiveTime, packageDate and deliveryDate keep the literal placeholder text.
		setConfirmDate("0001-01-01T00:00:00");
		this.effectiveTime = "0001-01-01T00:00:00";
		this.packageDate = "0001-01-01T00:00:00";
		this.deliveryDate = "0001-01-01T00:00:00";
		this.cfrDttm = "0001-01-01T00:00:00";
		setCancelDate("0001-01-01T00:00:00");
		// This second write of cfrDttm goes through setCfrDttm, which stores its argument
		// unchanged, so the result is the same literal placeholder.
		setCfrDttm("0001-01-01T00:00:00");
		this.supplierId = BigInteger.ZERO;
		this.description = "";
		this.paymentType = "";
		// preTaxAmount and taxAmount are declared below the constructor without initialisers, so
		// these zero values stay in place; field initialisers would run before this body
		// regardless of where they appear in the source.
		this.preTaxAmount = BigDecimal.ZERO;
		this.taxAmount = BigDecimal.ZERO;

		// getDetails calls addAll on this list, and ArrayList.addAll throws NullPointerException
		// for a null argument, so after setOrderDetails(null) getDetails fails until a list is set
		// again.
		this.orderDetails = new ArrayList<>();
	}

	@XStreamAlias("PreTaxAmount")
	private BigDecimal preTaxAmount;

	@XStreamAlias("TaxAmount")
	private BigDecimal taxAmount;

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
	public List<IInvoiceDetail> getDetails() {
		// Copies the details into a new list typed as IInvoiceDetail, so adding to or removing
		// from the result leaves orderDetails unchanged, but the detail objects themselves are
		// shared.
		List<IInvoiceDetail> result = new ArrayList<>();
		result.addAll(this.orderDetails);
		return result;
	}

	@Override
	public List<InvoicePayment> getPayments() {
		// Returns a new list on each call, empty when payments is null, so callers never receive
		// null or the internal list.
		List<InvoicePayment> result = new ArrayList<>();
		if (this.payments != null) {
			result.addAll(this.payments);
		}
		return result;
	}

	/**
	 * Java overload resolution sends a call with a primitive long argument here, where nothing is
	 * stored; only a Long argument reaches the setter that assigns loyaltyPoints.
	 */
	@Override
	public void setLoyaltyPoints(long longValue) {
	}

	@Override
	public String getInvoiceCode() {
		// The invoice code is always null here; printing uses getInvoiceCodeForPrint, which
		// returns orderCode.
		return null;
	}

	/**
	 * The sync-tracking fields have no alias and no default, so isDirty and lastSync start as
	 * null, and clone shares the same mutable Date object between the original and the copy.
	 */
	private Boolean isDirty;
	private Date lastSync;
	private String syncStatus;

	/**
	 * Get order is dirty
	 */
	public Boolean getIsDirty() {
		return isDirty;
	}

	/**
	 * Set order is dirty
	 */
	public void setIsDirty(Boolean isDirty) {
		this.isDirty = isDirty;
	}

	/**
	 * Ngay cuoi cung dong bo
	 */
	public void setLastSync(Date lastSync) {
		this.lastSync = lastSync;
	}

	public Date getLastSync() {
		return lastSync;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}

	public String getSyncStatus() {
		return syncStatus;
	}

	@Override
	public String getReductionDisplay() {
		// The reduction display text is built entirely by OrderHelper, which receives this order
		// and reads its fields.
		return OrderHelper.getOrderReductionDisplay(this);
	}

	private String action;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * This setter writes the same field as setPrintKitchen, so the two are interchangeable.
	 */
	public void setIsPrintKitchen(boolean isPirntKitchen) {
		this.isPrintKitchen = isPirntKitchen;
	}

	public boolean getIsPintKitchen() {
		return this.isPrintKitchen;
	}

	@Override
	public String getInvoiceFullNameForPrint() {
		// For printing, the invoice full name is taken from orderFullName, not from
		// invoiceFullName.
		return this.orderFullName;
	}

	@Override
	public String getInvoiceCodeForPrint() {
		// For printing, the invoice code is taken from orderCode, while getInvoiceCode returns
		// null.
		return this.orderCode;
	}

	@Override
	public String getInvoiceDateForPrint() {
		// For printing, the invoice date is orderDate as normalised by setOrderDate, not
		// invoiceDate.
		return this.orderDate;
	}

	public void setOriginalOrderCode(String originalOrderCode) {
		this.originalOrderCode = originalOrderCode;
	}

	public String getOriginalOrderCode() {
		return this.originalOrderCode;
	}

	/**
	 * numSynOrder has no alias and starts at 0 like any int field.
	 */
	private int numSynOrder;

	public int getNumSynOrder() {
		return numSynOrder;
	}

	public void setNumSynOrder(int numSynOrder) {
		this.numSynOrder = numSynOrder;
	}

	@Override
	public String getCheckinDate() {
		return checkinDate;
	}

	public String getCheckoutDate() {
		return checkoutDate;
	}

	public void setCheckinDate(String checkinDate) {
		// Check-in and check-out dates have no constructor default and stay null until these
		// normalising setters run.
		this.checkinDate = FormatUtil.StringDateToStringDate(checkinDate);
	}

	public void setCheckoutDate(String checkoutDate) {
		this.checkoutDate = FormatUtil.StringDateToStringDate(checkoutDate);
	}

	public void setPrintKitchen(boolean isPrintKitchen) {
		this.isPrintKitchen = isPrintKitchen;
	}

	@Override
	public void setTaxDescription(String taxDescription) {
		this.taxDescription = taxDescription;
	}

	@Override
	public String getTaxDescription() {
		return taxDescription;
	}

	public long getLocalModification() {
		return localModification;
	}

	public void setLocalModification(long localModification) {
		this.localModification = localModification;
	}

	/**
	 * The item count is not stored: this setter does nothing, and getNumberOfItems returns 0
	 * whatever was set.
	 */
	@Override
	public void setNumberOfItems(int numberOfItem) {
	}

	@Override
	public int getNumberOfItems() {
		return 0;
	}

	/**
	 * numberTicketKitchen and customerAddress have no alias, so they are written under their field
	 * names.
	 */
	private String numberTicketKitchen;

	public String getNumberTicketKitchen() {
		return numberTicketKitchen;
	}

	public void setNumberTicketKitchen(String numberTicketKitchen) {
		this.numberTicketKitchen = numberTicketKitchen;
	}

	private String customerAddress;

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	@Override
	public BigDecimal getSurchargePercent() {
		// Unlike getPaymentByPoint, this getter and getSurchargeAmount return null when the value
		// was never set, so callers must check before doing arithmetic.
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

	@Override
	public String getLoyaltyQRCode() {
		// No loyalty QR code is provided; the value is always null.
		return null;
	}

	@Override
	public Object clone() {
		Order order = null;
		try {
			// super.clone makes a field-by-field shallow copy, so at this point the copy still
			// shares its lists and Date with the original.
			order = (Order) super.clone();
			List<OrderDetail> orderDetails = new ArrayList<>();
			// A null or empty detail list produces an empty list in the copy; otherwise each
			// detail is cloned. For example, two details on the original give two new detail
			// objects on the copy.
			if (order.getOrderDetails() != null
					&& order.getOrderDetails().size() > 0) {
				for (OrderDetail orderDetail : order.getOrderDetails()) {
					orderDetails.add((OrderDetail) orderDetail.clone());
				}
			}
			// The copy always ends up with a non-null detail list, so getDetails works on a clone
			// even if the original's list was null.
			order.setOrderDetails(orderDetails);

			List<ActionLog> actionLogs = new ArrayList<>();
			if (order.getActionLogs() != null
					&& order.getActionLogs().size() > 0) {
				for (ActionLog actionLog : order.getActionLogs()) {
					actionLogs.add((ActionLog) actionLog.clone());
				}
			}
			// The action logs get the same treatment, while payments, confirmedOrderDetails and
			// lastSync remain shared between the original and the copy.
			order.setActionLogs(actionLogs);
		} catch (CloneNotSupportedException e) {
			// If CloneNotSupportedException is thrown, the method returns null instead of a
			// partial copy, so callers must handle a null result.
			order = null;
		}
		return order;
	}
}
