/*
 * Describes one tax category, with its id, name, description, display status, default flag,
 * language, location, account and tax percent, plus the user and time of creation and last update.
 * The fields carry XStream aliases for their element names, but the class has no alias annotation
 * of its own.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;

/**
 * Only silences unused warnings; it has no effect on serialization.
 */
@SuppressWarnings({"unused"})
public class TaxCategory {
	@XStreamAlias("AccountId")
	private Long accountId;
	@XStreamAlias("AccountNo")
	private String accountNo;
	@XStreamAlias("CategoryName")
	private String categoryName;
	@XStreamAlias("Description")
	private String description;
	@XStreamAlias("DispStatus")
	private String dispStatus;
	// The default flag and both timestamps are held as raw strings; nothing here parses them, so
	// their format is whatever the input carries.
	@XStreamAlias("IsDefault")
	private String isDefault;
	@XStreamAlias("LangId")
	private Long langId;
	@XStreamAlias("LocationId")
	private Long locationId;
	@XStreamAlias("RegDttm")
	private String regDttm;
	@XStreamAlias("RegUser")
	private String regUser;
	// Primitive long, so an unset id reads as 0 rather than null, unlike the boxed ids above.
	@XStreamAlias("TaxCategoryId")
	private long taxCategoryId;
	// Stored exactly as given; no scale or range is enforced.
	@XStreamAlias("TaxPercent")
	private BigDecimal taxPercent;
	@XStreamAlias("UpdDttm")
	private String updDttm;
	@XStreamAlias("UpdUser")
	private String updUser;

	/** default constructors **/
	public TaxCategory() {
		// Explicit no-argument constructor; it only calls Object's constructor and sets no field.
		super();
	}

	public Long getAccountId() {
		return accountId;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getDescription() {
		return description;
	}

	public String getDispStatus() {
		return dispStatus;
	}

	public Long getLangId() {
		return langId;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public Long getLocationId() {
		return locationId;
	}

	public String getRegDttm() {
		return regDttm;
	}

	public String getRegUser() {
		return regUser;
	}

	public long getTaxCategoryId() {
		return taxCategoryId;
	}

	public BigDecimal getTaxPercent() {
		return taxPercent;
	}

	public String getUpdDttm() {
		return updDttm;
	}

	public String getUpdUser() {
		return updUser;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setLangId(Long langId) {
		this.langId = langId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public void setRegDttm(String regDttm) {
		this.regDttm = regDttm;
	}

	public void setRegUser(String regUser) {
		this.regUser = regUser;
	}

	public void setTaxCategoryId(long taxCategoryId) {
		this.taxCategoryId = taxCategoryId;
	}

	public void setTaxPercent(BigDecimal taxPercent) {
		this.taxPercent = taxPercent;
	}

	public void setUpdDttm(String updDttm) {
		this.updDttm = updDttm;
	}

	public void setUpdUser(String updUser) {
		this.updUser = updUser;
	}
}
