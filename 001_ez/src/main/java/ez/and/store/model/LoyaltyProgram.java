/*
 * Describes one loyalty program mapped from a LoyaltyProgram XML element by XStream, where each
 * field's alias gives its element name. Rates, thresholds and the program id use BigDecimal and
 * BigInteger so their values parse exactly, while the dates and audit timestamps stay raw strings
 * that no method here parses or checks. The accessors only read and write fields without
 * validation, so any combination of values can be stored, including null amounts and a begin date
 * later than the expiration date.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

@XStreamAlias("LoyaltyProgram")
public class LoyaltyProgram {

	/**
	 * Primitive long: when the AccountId element is absent the field stays 0, which cannot be told
	 * apart from a real 0.
	 */
	@XStreamAlias("AccountId")
	private long accountId;
	@XStreamAlias("AccountNo")
	private String accountNo;
	/**
	 * Held as text exactly as received; no method here converts it to a date.
	 */
	@XStreamAlias("BeginDate")
	private String beginDate;
	/**
	 * The Convert and Exchange pairs are stored independently; nothing here relates points to cash
	 * or checks either value for null or zero.
	 */
	@XStreamAlias("ConvertCash")
	private BigDecimal convertCash;
	@XStreamAlias("ConvertPoint")
	private BigDecimal convertPoint;
	@XStreamAlias("Description")
	private String description;
	@XStreamAlias("DispStatus")
	private String dispStatus;
	@XStreamAlias("ExchangeCash")
	private BigDecimal exchangeCash;
	@XStreamAlias("ExchangePoint")
	private BigDecimal exchangePoint;
	@XStreamAlias("ExpirationDate")
	private String expirationDate;
	/**
	 * Also a primitive long, so a missing LocationId element leaves it at 0.
	 */
	@XStreamAlias("LocationId")
	private long locationId;
	/**
	 * May be null when the element is missing, unlike the long ids, which default to 0.
	 */
	@XStreamAlias("LoyaltyProgramId")
	private BigInteger loyaltyProgramId;
	@XStreamAlias("MinimumPurchase")
	private BigDecimal minimumPurchase;
	/**
	 * The registration and update fields are carried as plain strings with no format check.
	 */
	@XStreamAlias("RegDttm")
	private String regDttm;
	@XStreamAlias("RegUser")
	private String regUser;
	@XStreamAlias("UpdDttm")
	private String updDttm;
	@XStreamAlias("UpdUser")
	private String updUser;
	/**
	 * XStream binds by field, so the capitalised names matter only in Java; the aliases set the
	 * XML names, and the accessors use standard bean names.
	 */
	@XStreamAlias("ObjectType")
	private String ObjectType;
	@XStreamAlias("ObjectIds")
	private String ObjectIds;

	public BigInteger getLoyaltyProgramId() {
		return loyaltyProgramId;
	}

	public void setLoyaltyProgramId(BigInteger loyaltyProgramId) {
		this.loyaltyProgramId = loyaltyProgramId;
	}

	public BigDecimal getConvertCash() {
		return convertCash;
	}

	public void setConvertCash(BigDecimal convertCash) {
		this.convertCash = convertCash;
	}

	public BigDecimal getConvertPoint() {
		return convertPoint;
	}

	public void setConvertPoint(BigDecimal convertPoint) {
		this.convertPoint = convertPoint;
	}

	public BigDecimal getExchangePoint() {
		return exchangePoint;
	}

	public void setExchangePoint(BigDecimal exchangePoint) {
		this.exchangePoint = exchangePoint;
	}

	public BigDecimal getExchangeCash() {
		return exchangeCash;
	}

	public void setExchangeCash(BigDecimal exchangeCash) {
		this.exchangeCash = exchangeCash;
	}

	public BigDecimal getMinimumPurchase() {
		return minimumPurchase;
	}

	public void setMinimumPurchase(BigDecimal minimumPurchase) {
		this.minimumPurchase = minimumPurchase;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDispStatus() {
		return dispStatus;
	}

	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public String getRegDttm() {
		return regDttm;
	}

	public void setRegDttm(String regDttm) {
		this.regDttm = regDttm;
	}

	public String getRegUser() {
		return regUser;
	}

	public void setRegUser(String regUser) {
		this.regUser = regUser;
	}

	public String getUpdDttm() {
		return updDttm;
	}

	public void setUpdDttm(String updDttm) {
		this.updDttm = updDttm;
	}

	public String getUpdUser() {
		return updUser;
	}

	public void setUpdUser(String updUser) {
		this.updUser = updUser;
	}

	public String getObjectType() {
		return ObjectType;
	}

	public void setObjectType(String objectType) {
		ObjectType = objectType;
	}

	public String getObjectIds() {
		return ObjectIds;
	}

	public void setObjectIds(String objectIds) {
		ObjectIds = objectIds;
	}
	
}
