/*
 * Plain holder for one account's data, filled by XStream from XML and read back through getters
 * and setters. There is no constructor and no logic. Each field starts at its Java default (0 or
 * null) and stays there when the XML does not set it. Most ids are primitive longs;
 * accountWorkflowId is a boxed Long and ezCustomerId a BigInteger, so those two can be null.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

/**
 * EzRestMainternance.getAccount reads this without processing annotations, so the element names
 * are the Java field names.
 */
@XStreamAlias("Account")
public class Account {
    /**
     * Each field name is also the XML element it is read from, so renaming a field stops its value
     * from being read.
     */
    private String accountDomain;
    private String accountFullName;
    /**
     * A primitive long field like this one reads 0 when its element is absent, and that cannot be
     * told apart from a 0 that was actually sent.
     */
    private long accountGroupId;
    private long accountId;
    private String accountNo;
    /**
     * An ordinary String field. This class gives it no handling different from the others.
     */
    private String accountPassword;
    private String accountType;
    private String accountUsername;
    /**
     * Boxed, unlike the other id fields, so it is null when the element is absent.
     */
    private Long accountWorkflowId;
    private String address;
    /**
     * A String kept as the text received. Nothing here parses it or checks its format; the same
     * holds for the fields ending in Dttm.
     */
    private String birthday;
    private long cityId;
    private String companyCode;
    private String companyName;
    private String contactPhone;
    private long countryId;
    private String description;
    private String dispStatus;
    private long districtId;
    private String email;
    /**
     * A BigInteger has no upper bound, unlike the long ids. It is null when absent.
     */
    private BigInteger ezCustomerId;
    private String fax;
    private String gender;
    private String idcard;
    private String lastLoginDttm;
    private String lastLogoutDttm;
    private String mobile;
    private String newsletterOption;
    private String paymentNo;
    private String phone;
    private String regDttm;
    private String regUser;
    private long serviceId;
    private String setupStatus;
    private long stateId;
    /**
     * The two counts are ints and read 0 when absent.
     */
    private int totalLocation;
    private int totalPos;
    private String updDttm;
    private String updUser;
    private String website;
    private long zoneId;

    public String getAccountDomain() {
        return accountDomain;
    }

    public void setAccountDomain(String accountDomain) {
        this.accountDomain = accountDomain;
    }

    public String getAccountFullName() {
        return accountFullName;
    }

    public void setAccountFullName(String accountFullName) {
        this.accountFullName = accountFullName;
    }

    public long getAccountGroupId() {
        return accountGroupId;
    }

    public void setAccountGroupId(long accountGroupId) {
        this.accountGroupId = accountGroupId;
    }

    /**
     * Returns 0 for an Account that was never filled.
     */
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

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountUsername() {
        return accountUsername;
    }

    public void setAccountUsername(String accountUsername) {
        this.accountUsername = accountUsername;
    }

    /**
     * Can return null; unboxing the result into a long then throws NullPointerException.
     */
    public Long getAccountWorkflowId() {
        return accountWorkflowId;
    }

    public void setAccountWorkflowId(Long accountWorkflowId) {
        this.accountWorkflowId = accountWorkflowId;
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

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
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

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Can return null. Compare values with equals, since == compares references.
     */
    public BigInteger getEzCustomerId() {
        return ezCustomerId;
    }

    public void setEzCustomerId(BigInteger ezCustomerId) {
        this.ezCustomerId = ezCustomerId;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getLastLoginDttm() {
        return lastLoginDttm;
    }

    public void setLastLoginDttm(String lastLoginDttm) {
        this.lastLoginDttm = lastLoginDttm;
    }

    public String getLastLogoutDttm() {
        return lastLogoutDttm;
    }

    public void setLastLogoutDttm(String lastLogoutDttm) {
        this.lastLogoutDttm = lastLogoutDttm;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNewsletterOption() {
        return newsletterOption;
    }

    public void setNewsletterOption(String newsletterOption) {
        this.newsletterOption = newsletterOption;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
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

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getSetupStatus() {
        return setupStatus;
    }

    public void setSetupStatus(String setupStatus) {
        this.setupStatus = setupStatus;
    }

    public long getStateId() {
        return stateId;
    }

    public void setStateId(long stateId) {
        this.stateId = stateId;
    }

    /**
     * 0 both when absent and when sent as 0.
     */
    public int getTotalLocation() {
        return totalLocation;
    }

    public void setTotalLocation(int totalLocation) {
        this.totalLocation = totalLocation;
    }

    public int getTotalPos() {
        return totalPos;
    }

    public void setTotalPos(int totalPos) {
        this.totalPos = totalPos;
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

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public long getZoneId() {
        return zoneId;
    }

    /**
     * Like every setter here, it stores the value as given, with no range or format check.
     */
    public void setZoneId(long zoneId) {
        this.zoneId = zoneId;
    }
}
