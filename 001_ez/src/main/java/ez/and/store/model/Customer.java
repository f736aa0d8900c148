/*
 * Holds one customer record as plain mutable fields that XStream maps to and from XML. Each
 * @XStreamAlias names the element used for a field, and the class alias names the root element.
 * There is no logic: every method reads or writes one field, and nothing validates, converts or
 * links values. Dates and yes/no style flags stay as raw strings. Ids and amounts use boxed or
 * big-number types, so an absent element leaves null, while countryId and syncAttempt are
 * primitives and default to 0.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * The alias replaces the fully qualified class name as the element name only after XStream has
 * processed this class's annotations, through processAnnotations or auto-detection; otherwise the
 * package-qualified name is written and expected.
 */
@XStreamAlias("Customer")
public class Customer {
    /**
     * Boxed Long, so a customer read without an AccountId element keeps null here, and unboxing it
     * into a long would throw.
     */
    @XStreamAlias("AccountId")
    private Long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    /**
     * No alias, so XStream writes and reads this field under its own name, action; the same holds
     * for isDirty, syncAttempt and syncStatus.
     */
    private String action;
    @XStreamAlias("Address")
    private String address;
    @XStreamAlias("Birthday")
    private String birthday;
    @XStreamAlias("ChannelType")
    private String channelType;
    @XStreamAlias("ContactPhone")
    private String contactPhone;
    /**
     * Primitive long, unlike the other id fields: a missing CountryId element leaves 0 rather than
     * null, so 0 cannot be told apart from an absent value.
     */
    @XStreamAlias("CountryId")
    private long countryId;
    /**
     * BigInteger holds ids of any length, and XStream writes it as its decimal digits.
     */
    @XStreamAlias("CustomerCategoryId")
    private BigInteger customerCategoryId;
    @XStreamAlias("CustomerCategoryName")
    private String customerCategoryName;
    @XStreamAlias("CustomerCode")
    private String customerCode;
    @XStreamAlias("CustomerFullName")
    private String customerFullName;
    @XStreamAlias("CustomerFullNameAsci")
    private String customerFullNameAsci;
    @XStreamAlias("CustomerId")
    private BigInteger customerId;
    @XStreamAlias("CustomerType")
    private String customerType;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    @XStreamAlias("DistrictId")
    private Long districtId;
    @XStreamAlias("Email")
    private String email;
    /**
     * Kept as text rather than a boolean, so whatever string the XML carries is stored unchanged
     * and any test must compare strings.
     */
    @XStreamAlias("IsClosePartner")
    private String isClosePartner;
    @XStreamAlias("IsDefault")
    private String isDefault;
    /**
     * Boxed Boolean that starts as null; getIsDirty returns that null until setIsDirty is called,
     * so a caller testing it directly in an if would hit a NullPointerException.
     */
    private Boolean isDirty;
    /**
     * Timestamps such as this are plain strings; no format is parsed or checked, so ordering or
     * date arithmetic needs parsing first.
     */
    @XStreamAlias("LastBuyDttm")
    private String lastBuyDttm;
    /**
     * BigDecimal keeps the amount's exact decimal digits and scale, e.g. 10.50 stays 10.50 instead
     * of becoming a binary double approximation.
     */
    @XStreamAlias("LoanAmount")
    private BigDecimal loanAmount;
    @XStreamAlias("LoanLimit")
    private BigDecimal loanLimit;
    @XStreamAlias("LocationId")
    private Long locationId;
    @XStreamAlias("LoyaltyPoints")
    private Long loyaltyPoints;
    @XStreamAlias("Mobile")
    private String mobile;
    @XStreamAlias("Phone")
    private String phone;
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("RegUser")
    private String regUser;
    @XStreamAlias("StateId")
    private Long stateId;
    /**
     * Starts at 0 for a new instance and changes only through setSyncAttempt; nothing in this
     * class increments it.
     */
    private int syncAttempt;
    private String syncStatus;
    @XStreamAlias("Turnover")
    private BigDecimal turnover;
    @XStreamAlias("UpdDttm")
    private String updDttm;
    @XStreamAlias("UpdUser")
    private String updUser;
    @XStreamAlias("ZoneId")
    private Long zoneId;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * countryId, lastBuyDttm, loanAmount, loanLimit, loyaltyPoints, turnover and zoneId have
     * setters but no getters here, so once set, their values leave the object only through
     * field-based serialization such as XStream's.
     */
    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public BigInteger getCustomerCategoryId() {
        return customerCategoryId;
    }

    public void setCustomerCategoryId(BigInteger customerCategoryId) {
        this.customerCategoryId = customerCategoryId;
    }

    public String getCustomerCategoryName() {
        return customerCategoryName;
    }

    public void setCustomerCategoryName(String customerCategoryName) {
        this.customerCategoryName = customerCategoryName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerFullName() {
        return customerFullName;
    }

    public void setCustomerFullName(String customerFullName) {
        this.customerFullName = customerFullName;
    }

    public String getCustomerFullNameAsci() {
        return customerFullNameAsci;
    }

    public void setCustomerFullNameAsci(String customerFullNameAsci) {
        this.customerFullNameAsci = customerFullNameAsci;
    }

    /**
     * Returns the same BigInteger reference; BigInteger is immutable, so sharing it cannot change
     * this customer.
     */
    public BigInteger getCustomerId() {
        return customerId;
    }

    public void setCustomerId(BigInteger customerId) {
        this.customerId = customerId;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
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

    public Long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Long districtId) {
        this.districtId = districtId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsClosePartner() {
        return isClosePartner;
    }

    public void setIsClosePartner(String isClosePartner) {
        this.isClosePartner = isClosePartner;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public Boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    public void setLastBuyDttm(String lastBuyDttm) {
        this.lastBuyDttm = lastBuyDttm;
    }

    public void setLoanAmount(BigDecimal loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanLimit(BigDecimal loanLimit) {
        this.loanLimit = loanLimit;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public void setLoyaltyPoints(Long loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public Long getStateId() {
        return stateId;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }

    public int getSyncAttempt() {
        return syncAttempt;
    }

    public void setSyncAttempt(int syncAttempt) {
        this.syncAttempt = syncAttempt;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setTurnover(BigDecimal turnover) {
        this.turnover = turnover;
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

    public void setZoneId(Long zoneId) {
        this.zoneId = zoneId;
    }
}
