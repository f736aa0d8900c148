/*
 * Holds one balance record as a plain bundle of identifiers, user and location text, status
 * strings, timestamps kept as text and a long set of money amounts, each reachable through one
 * getter and setter pair. The XStream annotations give each field its XML element name, so an
 * XStream instance that processes these annotations writes and reads the record with those names
 * and not the Java field names. No method computes, checks or converts anything. Each setter
 * stores exactly what it is given, including null, and each getter hands back that same value. The
 * dirty flag is the only field with no alias.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * The alias becomes the XML root element name only when XStream is told to process this class's
 * annotations. Without that step XStream writes the fully qualified class name, and XML using the
 * short name cannot be read back.
 */
@XStreamAlias("PosBalance")
public class PosBalance {

	/**
	 * This is an ordinary instance field with a getter and setter, not the static constant Java
	 * serialization looks for. XStream therefore writes it as a SerialVersionUID element holding
	 * whatever number was last set, or 0 if nothing was set.
	 */
	@XStreamAlias("SerialVersionUID")
	private long serialVersionUID;

	/**
	 * BigInteger ids have no upper bound, so a value larger than a long still goes into the XML as
	 * its decimal digits and reads back unchanged.
	 */
	@XStreamAlias("PosBalanceId")
	private BigInteger posBalanceId;
	
	/**
	 * Null until set, like every object-typed field here. By default XStream leaves a null field
	 * out of the XML.
	 */
	@XStreamAlias("CashDrawerId")
	private BigInteger cashDrawerId;
	
	@XStreamAlias("UserName")
	private String userName;
	
	@XStreamAlias("UserFullName")
	private String userFullName;
	
	/**
	 * The from and to times are plain strings and are never parsed here. Any text is accepted, and
	 * ordering or range checks between them must happen in the code that sets them.
	 */
	@XStreamAlias("FromDttm")
	private String fromDttm;
	
	@XStreamAlias("ToDttm")
	private String toDttm;
	
	/**
	 * Both status fields take free text. No set of allowed values is enforced here, so callers
	 * must agree on the exact spelling.
	 */
	@XStreamAlias("PosSessionStatus")
	private String posSessionStatus;
	
	@XStreamAlias("BalanceStatus")
	private String balanceStatus;
	
	/**
	 * Stored and returned as given. Like the other BigDecimal fields, it keeps its scale in the
	 * XML, so 10.50 goes out as "10.50" and not as "10.5".
	 */
	@XStreamAlias("PosBalanceDn")
	private BigDecimal posBalanceDn;
	
	/**
	 * The amount fields from here to HandOverAmount are independent values. No total or balance is
	 * derived from them in this class, so any sums must be computed and set by the caller. Because
	 * BigDecimal equals compares scale, 5.0 and 5.00 count as different values, while compareTo
	 * treats them as equal.
	 */
	@XStreamAlias("PurchaseAmount")
	private BigDecimal purchaseAmount;
	
	@XStreamAlias("SaleAmount")
	private BigDecimal saleAmount;
	
	@XStreamAlias("ReductionAmount")
	private BigDecimal reductionAmount;
	
	@XStreamAlias("DestroyAmount")
	private BigDecimal destroyAmount;
	
	@XStreamAlias("PaymentByBank")
	private BigDecimal paymentByBank;
	
	@XStreamAlias("PaymentByCash")
	private BigDecimal paymentByCash;
	
	@XStreamAlias("PaymentByPrepaid")
	private BigDecimal paymentByPrepaid;
	
	@XStreamAlias("PaymentByVoucher")
	private BigDecimal paymentByVoucher;
	
	@XStreamAlias("LoanAmount")
	private BigDecimal loanAmount;
	
	@XStreamAlias("CommissionAmount")
	private BigDecimal commissionAmount;
	
	@XStreamAlias("CashInAmount")
	private BigDecimal cashInAmount;
	
	@XStreamAlias("CashOutAmount")
	private BigDecimal cashOutAmount;
	
	@XStreamAlias("ReturnToSupplierAmount")
	private BigDecimal returnToSupplierAmount;
	
	@XStreamAlias("GetbackFromCustomerAmount")
	private BigDecimal getbackFromCustomerAmount;
	
	@XStreamAlias("CustomerOrderAmount")
	private BigDecimal customerOrderAmount;
	
	@XStreamAlias("CustomerDepositAmount")
	private BigDecimal customerDepositAmount;
	
	@XStreamAlias("SupplierOrderAmount")
	private BigDecimal supplierOrderAmount;
	
	@XStreamAlias("SupplierDepositAmount")
	private BigDecimal supplierDepositAmount;
	
	@XStreamAlias("DebtAmount")
	private BigDecimal debtAmount;
	
	@XStreamAlias("HandOverAmount")
	private BigDecimal handOverAmount;

	/**
	 * The boxed Long type lets the account and location ids stay null when absent, unlike the
	 * primitive long used for serialVersionUID, which defaults to 0.
	 */
	@XStreamAlias("AccountId")
	private Long accountId;

	@XStreamAlias("AccountNo")
	private String accountNo;
	
	@XStreamAlias("LocationId")
	private Long locationId;
	
	/**
	 * The registration and update stamps and users are strings filled in only by callers. No
	 * setter here stamps a time or user on its own.
	 */
	@XStreamAlias("RegDttm")
	private String regDttm;
	
	@XStreamAlias("RegUser")
	private String regUser;
	
	@XStreamAlias("UpdDttm")
	private String updDttm;
	
	@XStreamAlias("UpdUser")
	private String updUser;
	
	@XStreamAlias("LocationName")
	private String locationName;
	
	/**
	 * One more amount, separate from PosBalanceDn. Nothing in this class relates the two values.
	 */
	@XStreamAlias("PosBalanceVal")
	private BigDecimal posBalanceVal;
	
	
	/**
	 * Unaliased, so XStream names its element isDirty. It is a primitive that starts as false.
	 * Nothing in this class sets it when another setter runs, so callers must mark the record
	 * dirty themselves.
	 */
	private boolean isDirty;
	
	
	//-----------Serialized_ID-----------//
	public long getSerialVersionUID() {
		return serialVersionUID;
	}

	public void setSerialVersionUID(long serialVersionUID) {
		this.serialVersionUID = serialVersionUID;
	}
	//-----------End-----------//
	
	
	//-----------PosBalanceId-----------//
	public BigInteger getPosBalanceId() {
		// Returns the stored reference itself. BigInteger and BigDecimal are immutable, so a
		// caller cannot change this field through the returned value, only by calling the setter.
		return posBalanceId;
	}

	public void setPosBalanceId(BigInteger posBalanceId) {
		this.posBalanceId = posBalanceId;
	}
	//-----------End-----------//
	
	
	
	//-----------CashDrawerId-----------//
	public BigInteger getCashDrawerId() {
		return cashDrawerId;
	}

	public void setCashDrawerId(BigInteger cashDrawerId) {
		this.cashDrawerId = cashDrawerId;
	}
	//-----------End-----------//
	
	
	
	//-----------UserName-----------//
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	//-----------End-----------//

	
	
	//-----------UserFullName-----------//
	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}
	//-----------End-----------//
	
	
	
	//-----------FromDttm-----------//
	public String getFromDttm() {
		return fromDttm;
	}

	public void setFromDttm(String fromDttm) {
		this.fromDttm = fromDttm;
	}
	//-----------End-----------//
	
	
	
	//-----------ToDttm-----------//
	public String getToDttm() {
		return toDttm;
	}

	public void setToDttm(String toDttm) {
		this.toDttm = toDttm;
	}
	//-----------End-----------//
	
	
	
	//-----------PosSessionStatus-----------//
	public String getPosSessionStatus() {
		return posSessionStatus;
	}

	public void setPosSessionStatus(String posSessionStatus) {
		this.posSessionStatus = posSessionStatus;
	}
	//-----------End-----------//
	
	
	
	//-----------BalanceStatus-----------//
	public String getBalanceStatus() {
		return balanceStatus;
	}

	public void setBalanceStatus(String balanceStatus) {
		this.balanceStatus = balanceStatus;
	}
	//-----------End-----------//
	
	
	
	//-----------PosBalanceDn-----------//
	public BigDecimal getPosBalanceDn() {
		return posBalanceDn;
	}

	public void setPosBalanceDn(BigDecimal posBalanceDn) {
		this.posBalanceDn = posBalanceDn;
	}
	//-----------End-----------//
	


	//-----------PurchaseAmount-----------//
	public BigDecimal getPurchaseAmount() {
		return purchaseAmount;
	}

	public void setPurchaseAmount(BigDecimal purchaseAmount) {
		this.purchaseAmount = purchaseAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------SaleAmount-----------//
	public BigDecimal getSaleAmount() {
		return saleAmount;
	}

	public void setSaleAmount(BigDecimal saleAmount) {
		this.saleAmount = saleAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------ReductionAmount-----------//
	public BigDecimal getReductionAmount() {
		return reductionAmount;
	}

	public void setReductionAmount(BigDecimal reductionAmount) {
		this.reductionAmount = reductionAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------DestroyAmount-----------//
	public BigDecimal getDestroyAmount() {
		return destroyAmount;
	}

	public void setDestroyAmount(BigDecimal destroyAmount) {
		this.destroyAmount = destroyAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------PaymentByBank-----------//
	public BigDecimal getPaymentByBank() {
		return paymentByBank;
	}

	public void setPaymentByBank(BigDecimal paymentByBank) {
		this.paymentByBank = paymentByBank;
	}
	//-----------End-----------//
	
	
	
	//-----------PaymentByCash-----------//
	public BigDecimal getPaymentByCash() {
		return paymentByCash;
	}

	public void setPaymentByCash(BigDecimal paymentByCash) {
		this.paymentByCash = paymentByCash;
	}
	//-----------End-----------//
	
	
	
	//-----------PaymentByPrepaid-----------//
	public BigDecimal getPaymentByPrepaid() {
		return paymentByPrepaid;
	}

	public void setPaymentByPrepaid(BigDecimal paymentByPrepaid) {
		this.paymentByPrepaid = paymentByPrepaid;
	}
	//-----------End-----------//
	
	
	
	//-----------PaymentByVoucher-----------//
	public BigDecimal getPaymentByVoucher() {
		return paymentByVoucher;
	}

	public void setPaymentByVoucher(BigDecimal paymentByVoucher) {
		this.paymentByVoucher = paymentByVoucher;
	}
	//-----------End-----------//
	
	
	
	//-----------LoanAmount-----------//
	public BigDecimal getLoanAmount() {
		return loanAmount;
	}

	public void setLoanAmount(BigDecimal loanAmount) {
		this.loanAmount = loanAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------CommissionAmount-----------//
	public BigDecimal getCommissionAmount() {
		return commissionAmount;
	}

	public void setCommissionAmount(BigDecimal commissionAmount) {
		this.commissionAmount = commissionAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------CashInAmount-----------//
	public BigDecimal getCashInAmount() {
		return cashInAmount;
	}

	public void setCashInAmount(BigDecimal cashInAmount) {
		this.cashInAmount = cashInAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------CashOutAmount-----------//
	public BigDecimal getCashOutAmount() {
		return cashOutAmount;
	}

	public void setCashOutAmount(BigDecimal cashOutAmount) {
		this.cashOutAmount = cashOutAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------ReturnToSupplierAmount-----------//
	public BigDecimal getReturnToSupplierAmount() {
		return returnToSupplierAmount;
	}

	public void setReturnToSupplierAmount(BigDecimal returnToSupplierAmount) {
		this.returnToSupplierAmount = returnToSupplierAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------GetbackFromCustomerAmount-----------//
	public BigDecimal getGetbackFromCustomerAmount() {
		return getbackFromCustomerAmount;
	}

	public void setGetbackFromCustomerAmount(BigDecimal getbackFromCustomerAmount) {
		this.getbackFromCustomerAmount = getbackFromCustomerAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------CustomerOrderAmount-----------//
	public BigDecimal getCustomerOrderAmount() {
		return customerOrderAmount;
	}

	public void setCustomerOrderAmount(BigDecimal customerOrderAmount) {
		this.customerOrderAmount = customerOrderAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------CustomerDepositAmount-----------//
	public BigDecimal getCustomerDepositAmount() {
		return customerDepositAmount;
	}

	public void setCustomerDepositAmount(BigDecimal customerDepositAmount) {
		this.customerDepositAmount = customerDepositAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------SupplierOrderAmount-----------//
	public BigDecimal getSupplierOrderAmount() {
		return supplierOrderAmount;
	}

	public void setSupplierOrderAmount(BigDecimal supplierOrderAmount) {
		this.supplierOrderAmount = supplierOrderAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------SupplierDepositAmount-----------//
	public BigDecimal getSupplierDepositAmount() {
		return supplierDepositAmount;
	}

	public void setSupplierDepositAmount(BigDecimal supplierDepositAmount) {
		this.supplierDepositAmount = supplierDepositAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------DebtAmount-----------//
	public BigDecimal getDebtAmount() {
		return debtAmount;
	}

	public void setDebtAmount(BigDecimal debtAmount) {
		this.debtAmount = debtAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------HandOverAmount-----------//
	public BigDecimal getHandOverAmount() {
		return handOverAmount;
	}

	public void setHandOverAmount(BigDecimal handOverAmount) {
		this.handOverAmount = handOverAmount;
	}
	//-----------End-----------//
	
	
	
	//-----------AccountId-----------//
	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
	//-----------End-----------//
	
	
	
	//-----------AccountNo-----------//
	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	//-----------End-----------//
	
	
	
	//-----------LocationId-----------//
	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}
	//-----------End-----------//
	
	
	//-----------RegDttm-----------//
	public String getRegDttm() {
		return regDttm;
	}

	public void setRegDttm(String regDttm) {
		this.regDttm = regDttm;
	}
	//-----------End-----------//
	
	
	
	//-----------RegUser-----------//
	public String getRegUser() {
		return regUser;
	}

	public void setRegUser(String regUser) {
		this.regUser = regUser;
	}
	//-----------End-----------//
	
	
	
	//-----------UpdDttm-----------//
	public String getUpdDttm() {
		return updDttm;
	}

	public void setUpdDttm(String updDttm) {
		this.updDttm = updDttm;
	}
	//-----------End-----------//
	
	
	
	//-----------UpdUser-----------//
	public String getUpdUser() {
		return updUser;
	}

	public void setUpdUser(String updUser) {
		this.updUser = updUser;
	}
	//-----------End-----------//
	
	
	//-----------LocationName-----------//
	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	//-----------End-----------//

	
	//-----------PosBalanceVal-----------//
	public BigDecimal getPosBalanceVal() {
		return posBalanceVal;
	}

	public void setPosBalanceVal(BigDecimal posBalanceVal) {
		this.posBalanceVal = posBalanceVal;
	}
	//-----------End-----------//
	
	
	//-----------isDirty-----------//
	public boolean getIsDirty(){
		// Never null, because the field is primitive. A record that was never marked reads as
		// false.
		return isDirty;
	}
	
	/**
	 * The parameter is a boxed Boolean that is unboxed into the primitive field. Passing null
	 * throws a NullPointerException, and the stored flag keeps its previous value.
	 */
	public void setIsDirty(Boolean isDirty){
		this.isDirty = isDirty;
	}
	//-----------End-----------//
	
}
