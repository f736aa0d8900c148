/*
 * Holds one invoice template as a mutable XStream-mapped bean: ids and a version, audit fields, a
 * default flag and status held as text, and several template body strings. Each setter stores its
 * argument unchecked. The Long wrapper fields stay null when unset, whereas the primitive dirty
 * flag defaults to false. The dirty flag also carries an alias, so it travels in the XML together
 * with the other fields.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

@XStreamAlias("InvoiceTemplate")
public class InvoiceTemplate {
	
	/**
	 * A primitive boolean, so it reads false when no IsDirty element is present; the
	 * isDirty/setDirty accessor pair follows the boolean bean pattern for a property named dirty.
	 */
	@XStreamAlias("IsDirty")
	private boolean isDirty;

	public boolean isDirty() {
		return isDirty;
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	@XStreamAlias("TemplateId")
	private BigInteger templateId;
	/**
	 * AccountId, LocationId and VersionNumber are Long wrappers that hold null when absent, so
	 * unboxing them into long without a null check throws NullPointerException.
	 */
	@XStreamAlias("AccountId")
	private Long accountId;
	@XStreamAlias("LocationId")
	private Long locationId;
	@XStreamAlias("AccountNo")
	private String accountNo;
	@XStreamAlias("RegDttm")
	private String regDttm;
	@XStreamAlias("RegUser")
	private String regUser;
	@XStreamAlias("UpdDttm")
	private String updDttm;
	@XStreamAlias("UpdUser")
	private String updUser;
	@XStreamAlias("TemplateName")
	private String templateName;
	@XStreamAlias("TemplateType")
	private String templateType;
	@XStreamAlias("VersionNumber")
	private Long versionNumber;
	/**
	 * IsDefault is text rather than a boolean: whatever string the XML carries is kept, and no
	 * value is recognised or normalised here.
	 */
	@XStreamAlias("IsDefault")
	private String isDefault;
	@XStreamAlias("DispStatus")
	private String dispStatus;
	/**
	 * Template and the four platform-named template strings are independent fields; setting one
	 * never copies into or clears another.
	 */
	@XStreamAlias("Template")
	private String template;
	@XStreamAlias("WinposTemplate")
	private String winposTemplate;
	@XStreamAlias("AndroidTemplate")
	private String androidTemplate;
	@XStreamAlias("IosTemplate")
	private String iosTemplate;
	@XStreamAlias("OtherTemplate")
	private String otherTemplate;
	
	/**
	 * LocalId is a String kept apart from the BigInteger TemplateId; nothing here derives one from
	 * the other.
	 */
	@XStreamAlias("LocalId")
	private String localId;

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public BigInteger getTemplateId() {
		return templateId;
	}

	public void setTemplateId(BigInteger templateId) {
		this.templateId = templateId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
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

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getDispStatus() {
		return dispStatus;
	}

	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getWinposTemplate() {
		return winposTemplate;
	}

	public void setWinposTemplate(String winposTemplate) {
		this.winposTemplate = winposTemplate;
	}

	public String getAndroidTemplate() {
		return androidTemplate;
	}

	public void setAndroidTemplate(String androidTemplate) {
		this.androidTemplate = androidTemplate;
	}

	public String getIosTemplate() {
		return iosTemplate;
	}

	public void setIosTemplate(String iosTemplate) {
		this.iosTemplate = iosTemplate;
	}

	public String getOtherTemplate() {
		return otherTemplate;
	}

	public void setOtherTemplate(String otherTemplate) {
		this.otherTemplate = otherTemplate;
	}

	public Long getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(Long versionNumber) {
		this.versionNumber = versionNumber;
	}
	
}
