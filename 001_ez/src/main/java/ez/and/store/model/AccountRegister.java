/*
 * Gathers the details of a new account (names, contact numbers, email, company and location text,
 * type and status codes, and several ids) so that XStream can write them as XML, with one child
 * element per field that is not null. Callers fill it through setters. Some fields have only a
 * setter, and that is enough for output because XStream reads and writes fields directly by
 * reflection rather than through accessors.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

/**
 * Sent to the server as an Account element for registration.
 */
@XStreamAlias("Account")
public class AccountRegister {
    /**
     * Each field alias below sets the element name XStream uses once it processes this class's
     * annotations. Without an alias, the Java field name itself would become the element name.
     */
    @XStreamAlias("AccountDomain")
    private String accountDomain;
    @XStreamAlias("AccountFullName")
    private String accountFullName;
    /**
     * Primitive long, so it is never null: when unset it is still written, as 0, rather than left
     * out.
     */
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountPassword")
    private String accountPassword;
    @XStreamAlias("AccountStatus")
    private String accountStatus;
    @XStreamAlias("AccountType")
    private String accountType;
    @XStreamAlias("ChannelType")
    private String channelType;
    @XStreamAlias("CompanyTitle")
    private String companyTitle;
    @XStreamAlias("ContactPhone")
    private String contactPhone;
    @XStreamAlias("DeviceType")
    private String deviceType;
    @XStreamAlias("Email")
    private String email;
    /**
     * An arbitrary-precision id written as its decimal digits. It stays null until set, and
     * XStream writes no element for a null field.
     */
    @XStreamAlias("EzCustomerId")
    private BigInteger ezCustomerId;
    @XStreamAlias("LocationName")
    private String locationName;
    @XStreamAlias("LocationType")
    private String locationType;
    @XStreamAlias("Mobile")
    private String mobile;
    @XStreamAlias("Phone")
    private String phone;
    /**
     * Boxed Long, unlike accountId, as is stateId. Null means no value and produces no element,
     * while 0 would be written as a real value.
     */
    @XStreamAlias("ServiceId")
    private Long serviceId;
    @XStreamAlias("StateId")
    private Long stateId;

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

    /**
     * Takes a primitive, so it cannot clear the id back to an absent value the way
     * setServiceId(null) can.
     */
    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEzCustomerId(BigInteger ezCustomerId) {
        this.ezCustomerId = ezCustomerId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }
}
