/*
 * Holds a copy of every PosBalance value plus its own log id and extra fields for tracking
 * synchronisation: the last sync time, a sync status string, an attempt counter and a GUID string.
 * Like PosBalance, it is a passive holder with one getter and setter pair per field. Each setter
 * stores its argument unchanged and each getter returns it, and nothing is validated or derived.
 * XStream annotations name the XML elements. Most names match PosBalance, so the same element
 * names appear in both classes' XML, but the sync time, status and attempt fields carry no alias.
 * Copying values between the two classes is left entirely to callers.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * The root alias is the same string PosBalance uses, so both classes write the same root element
 * name. When an XStream instance reads that element, the class it builds depends on which alias
 * that instance registered, not on the XML itself.
 */
@XStreamAlias("PosBalance")
public class PosBalanceLog {

	/**
	 * A plain instance field written as a SerialVersionUID element. Java serialization ignores it
	 * because it is neither static nor final.
	 */
	@XStreamAlias("SerialVersionUID")
	private long serialVersionUID;

	/**
	 * This log record's own id, kept separate from posBalanceId. Both are BigInteger and both
	 * start as null.
	 */
	@XStreamAlias("PosBalanceLogId")
	private BigInteger posBalanceLogId;
	
	/**
	 * Holds an id of the same type as PosBalance's key, but nothing in this class checks that a
	 * matching PosBalance exists.
	 */
	@XStreamAlias("PosBalanceId")
	private BigInteger posBalanceId;
	
	@XStreamAlias("CashDrawerId")
	private BigInteger cashDrawerId;
	
	@XStreamAlias("UserName")
	private String userName;
	
	@XStreamAlias("UserFullName")
	private String userFullName;
	
	/**
	 * Kept as unparsed text, exactly as in PosBalance, so copying the value between the two
	 * classes needs no conversion.
	 */
	@XStreamAlias("FromDttm")
	private String fromDttm;
	
	@XStreamAlias("ToDttm")
	private String toDttm;
	
	@XStreamAlias("PosSessionStatus")
	private String posSessionStatus;
	
	@XStreamAlias("BalanceStatus")
	private String balanceStatus;
	
	/**
	 * The BigDecimal fields from here to HandOverAmount mirror PosBalance one for one, with the
	 * same aliases. A value copied from a PosBalance getter into the matching setter keeps its
	 * scale, for example 12.30 stays 12.30.
	 */
	@XStreamAlias("PosBalanceDn")
	private BigDecimal posBalanceDn;
	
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
	 * The account and location ids are boxed and nullable. An absent id stays null rather than
	 * becoming 0.
	 */
	@XStreamAlias("AccountId")
	private Long accountId;

	@XStreamAlias("AccountNo")
	private String accountNo;
	
	@XStreamAlias("LocationId")
	private Long locationId;
	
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
	
	@XStreamAlias("PosBalanceVal")
	private BigDecimal posBalanceVal;
	
	@XStreamAlias("IsDirty")
	private boolean IsDirty;
	
	/**
	 * Unaliased, so XStream writes it under the field name lastSync. Being a Date, it goes through
	 * XStream's date converter instead of staying free text like the other timestamps, and it
	 * stays null until a caller sets it.
	 */
	private Date lastSync;
	
	/**
	 * Free text with no allowed set of values enforced here. It starts as null, so callers that
	 * read it before any sync must allow for null.
	 */
	private String syncStatus;
	
	/**
	 * A primitive int that starts at 0. Nothing here increments it, so each attempt must be
	 * counted by a caller that reads the value and writes back value plus one. Nothing caps it
	 * either, so after Integer.MAX_VALUE attempts the next +1 wraps to a negative number.
	 */
	private int syncAttempt;

	/**
	 * Stored as a string exactly as given. Nothing here generates a GUID or checks its format or
	 * uniqueness, so the caller must supply a value before the record is written if the element is
	 * to appear in the XML.
	 */
	@XStreamAlias("SerialGUID")
	private String serialGUID;
	
	//-----------Serialized_ID-----------//
	public long getSerialVersionUID() {
		return serialVersionUID;
	}

	public void setSerialVersionUID(long serialVersionUID) {
		this.serialVersionUID = serialVersionUID;
	}
	//-----------End-----------//
	
	
	//-----------PosBalanceLogId-----------//
	public BigInteger getPosBalanceLogId() {
		return posBalanceLogId;
	}

	public void setPosBalanceLogId(BigInteger posBalanceLogId) {
		this.posBalanceLogId = posBalanceLogId;
	}
	//-----------End-----------//
	
	
	//-----------PosBalanceId-----------//
	public BigInteger getPosBalanceId() {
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
		// Reads the capitalised field. It returns false for a record that was never marked.
		return IsDirty;
	}
	
	/**
	 * Unboxes the Boolean argument. A null argument throws a NullPointerException before any
	 * assignment, so the flag keeps its previous value.
	 */
	public void setIsDirty(Boolean isDirty){
		this.IsDirty = isDirty;
	}
	//-----------End-----------//
	
	
	//-----------LastSync-----------//
	public void setLastSync(Date lastSync) {
		// The caller supplies the time, since no clock is read here. The Date reference is stored
		// as given, and Date is mutable, so later changes the caller makes to that same object
		// also change the stored sync time.
		this.lastSync = lastSync;
	}
	
	public Date getLastSync() {
		return lastSync;
	}
	//-----------End-----------//
	
	
	//-----------SyncStatus-----------//
	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}
	
	public String getSyncStatus() {
		return syncStatus;
	}
	//-----------End-----------//
	
	
	//-----------SyncAttempt-----------//
	public void setSyncAttempt(int syncAttempt) {
		// Overwrites the counter with the given number. Incrementing, resetting and any upper
		// limit are the caller's job.
		this.syncAttempt = syncAttempt;
	}
	
	public int getSyncAttempt() {
		return syncAttempt;
	}
	//-----------End-----------//
	
	
	//-----------SerialGUID-----------//
	public String getSerialGUID() {
		// Returns null until setSerialGUID is called, because no default is assigned.
		return serialGUID;
	}

	public void setSerialGUID(String serialGUID) {
		this.serialGUID = serialGUID;
	}
	//-----------End-----------//

}
