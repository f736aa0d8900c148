/*
 * Holds one invoice payment record as a plain mutable bean that XStream maps to and from XML, with
 * each field's element name given by its alias. No method checks or converts a value: setters
 * store the argument as given and getters return the stored reference, so nulls, negative amounts
 * and unparsed date text all pass through unchanged. Most ids are BigInteger and money is
 * BigDecimal, while the account and location ids are primitive long and so read as 0 rather than
 * null when never set.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Once XStream has processed this class's annotations, a single instance is written under an
 * InvoicePayment root element; element names are matched case-sensitively, so incoming XML must
 * use these exact spellings.
 */
@XStreamAlias(value="InvoicePayment")
public class InvoicePayment {
	/**
	 * Primitive long, so a document without an AccountId element leaves this at 0, and 0 then
	 * stands for both an absent element and a real zero id.
	 */
	@XStreamAlias(value = "AccountId")
	private long accountId;
	@XStreamAlias(value = "AccountNo")
	private String accountNo;
	/**
	 * Amount, IssueAmount and ReceiveAmount are BigDecimal, which keeps the scale of the text it
	 * was built from: 10.50 has scale 2 and 10.5 has scale 1, so equals treats them as different
	 * while compareTo returns 0; compare money with compareTo.
	 */
	@XStreamAlias(value = "Amount")
	private BigDecimal amount;
	@XStreamAlias(value = "CardCode")
	private String cardCode;
	@XStreamAlias(value = "CardHolderName")
	private String cardHolderName;
	/**
	 * Unlike the long account id, this BigInteger stays null when CardId is absent, so callers
	 * must null-check before calling methods on it.
	 */
	@XStreamAlias(value = "CardId")
	private BigInteger cardId;
	/**
	 * CfrDttm, RegDttm, UpdDttm and PaymentDate are kept as Strings that this class never parses
	 * or validates, so sorting or comparing them compares text, not points in time.
	 */
	@XStreamAlias(value = "CfrDttm")
	private String cfrDttm;
	@XStreamAlias(value = "CfrUser")
	private String cfrUser;
	@XStreamAlias(value = "CustomerCategoryId")
	private BigInteger customerCategoryId;
	@XStreamAlias(value = "CustomerCategoryName")
	private String customerCategoryName;
	@XStreamAlias(value = "CustomerCode")
	private String customerCode;
	@XStreamAlias(value = "CustomerId")
	private BigInteger customerId;
	@XStreamAlias(value = "CustomerName")
	private String customerName;
	@XStreamAlias(value = "Description")
	private String description;
	@XStreamAlias(value = "DispStatus")
	private String dispStatus;
	@XStreamAlias(value = "InvoiceCode")
	private String invoiceCode;
	/**
	 * InvoiceId and InvoicePaymentId are independent BigInteger values; nothing here ties a
	 * payment id to its invoice id or checks that either is set.
	 */
	@XStreamAlias(value = "InvoiceId")
	private BigInteger invoiceId;
	@XStreamAlias(value = "InvoicePaymentId")
	private BigInteger invoicePaymentId;
	@XStreamAlias(value = "InvoiceType")
	private String invoiceType;
	@XStreamAlias(value = "IssueAmount")
	private BigDecimal issueAmount;
	/**
	 * Same primitive rule as accountId: an absent LocationId element reads as 0.
	 */
	@XStreamAlias(value = "LocationId")
	private long locationId;
	@XStreamAlias(value = "LocationName")
	private String locationName;
	@XStreamAlias(value = "PaymentCode")
	private String paymentCode;
	@XStreamAlias(value = "PaymentDate")
	private String paymentDate;
	@XStreamAlias(value = "PaymentType")
	private String paymentType;
	@XStreamAlias(value = "PaymentUser")
	private String paymentUser;
	@XStreamAlias(value = "ReceiveAmount")
	private BigDecimal receiveAmount;
	@XStreamAlias(value = "ReceiveIssue")
	private String receiveIssue;
	@XStreamAlias(value = "RegDttm")
	private String regDttm;
	@XStreamAlias(value = "RegUser")
	private String regUser;
	@XStreamAlias(value = "SupplierId")
	private BigInteger supplierId;
	@XStreamAlias(value = "SupplierName")
	private String supplierName;
	@XStreamAlias(value = "UpdDttm")
	private String updDttm;
	@XStreamAlias(value = "UpdUser")
	private String updUser;
	
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	/**
	 * Stores the reference as given, null included; no rounding or scale change is applied.
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setCardId(BigInteger cardId) {
		this.cardId = cardId;
	}

	public void setCfrDttm(String cfrDttm) {
		this.cfrDttm = cfrDttm;
	}

	public void setCfrUser(String cfrUser) {
		this.cfrUser = cfrUser;
	}

	public void setCustomerCategoryId(BigInteger customerCategoryId) {
		this.customerCategoryId = customerCategoryId;
	}

	public void setCustomerCategoryName(String customerCategoryName) {
		this.customerCategoryName = customerCategoryName;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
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

	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
	}

	public void setInvoiceCode(String invoiceCode) {
		this.invoiceCode = invoiceCode;
	}

	public void setInvoiceId(BigInteger invoiceId) {
		this.invoiceId = invoiceId;
	}

	public void setInvoicePaymentId(BigInteger invoicePaymentId) {
		this.invoicePaymentId = invoicePaymentId;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public void setIssueAmount(BigDecimal issueAmount) {
		this.issueAmount = issueAmount;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setPaymentUser(String paymentUser) {
		this.paymentUser = paymentUser;
	}

	/**
	 * Set independently of Amount and IssueAmount; no sum or difference between the three amounts
	 * is checked or derived here.
	 */
	public void setReceiveAmount(BigDecimal receiveAmount) {
		this.receiveAmount = receiveAmount;
	}

	public void setReceiveIssue(String receiveIssue) {
		this.receiveIssue = receiveIssue;
	}

	public void setRegDttm(String regDttm) {
		this.regDttm = regDttm;
	}

	public void setRegUser(String regUser) {
		this.regUser = regUser;
	}

	public void setSupplierId(BigInteger supplierId) {
		this.supplierId = supplierId;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public void setUpdDttm(String updDttm) {
		this.updDttm = updDttm;
	}

	public void setUpdUser(String updUser) {
		this.updUser = updUser;
	}
	
	/**
	 * Returns 0 for an instance whose account id was never set or was missing from the XML.
	 */
	public long getAccountId() {
		return accountId;
	}

	public String getAccountNo() {
		return accountNo;
	}

	/**
	 * May return null when Amount was never set or was absent from the document.
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	public String getCardCode() {
		return cardCode;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public BigInteger getCardId() {
		return cardId;
	}

	public String getCfrDttm() {
		return cfrDttm;
	}

	public String getCfrUser() {
		return cfrUser;
	}

	public BigInteger getCustomerCategoryId() {
		return customerCategoryId;
	}

	public String getCustomerCategoryName() {
		return customerCategoryName;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public BigInteger getCustomerId() {
		return customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getDescription() {
		return description;
	}

	public String getDispStatus() {
		return dispStatus;
	}

	public String getInvoiceCode() {
		return invoiceCode;
	}

	public BigInteger getInvoiceId() {
		return invoiceId;
	}

	public BigInteger getInvoicePaymentId() {
		return invoicePaymentId;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public BigDecimal getIssueAmount() {
		return issueAmount;
	}

	public long getLocationId() {
		return locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getPaymentCode() {
		return paymentCode;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getPaymentUser() {
		return paymentUser;
	}

	public BigDecimal getReceiveAmount() {
		return receiveAmount;
	}

	public String getReceiveIssue() {
		return receiveIssue;
	}

	public String getRegDttm() {
		return regDttm;
	}

	public String getRegUser() {
		return regUser;
	}

	public BigInteger getSupplierId() {
		return supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public String getUpdDttm() {
		return updDttm;
	}

	public String getUpdUser() {
		return updUser;
	}
}
