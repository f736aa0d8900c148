package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

/**
 * XStream writes fields in declaration order by default, so moving a field here changes the order
 * of elements in the output.
 */
@XStreamAlias("EzCustomer")
public class EzCustomer {

    //ID TABLE
    @XStreamAlias("CustomerId")
    private java.math.BigInteger customerId;
    /**
     * customerCode and customerId are stored separately, and this class does not tie one to the
     * other or check either for uniqueness.
     */
    @XStreamAlias("CustomerCode")
    private String customerCode;
    @XStreamAlias("ChannelType")
    private String channelType;
    @XStreamAlias("CustomerType")
    private String customerType;
    @XStreamAlias("CustomerFullName")
    private String customerFullName;
    @XStreamAlias("ContactPhone")
    private String contactPhone;
    @XStreamAlias("Email")
    private String email;
    // THONG TIN KHAC
    // - TRANG THAI GIAO DICH
    @XStreamAlias("SetupStatus")
    private String setupStatus;
    /**
     * setupStatus and useStatus are free strings that are stored and returned without any
     * validation.
     */
    @XStreamAlias("UseStatus")
    private String useStatus;
    // - TONG SL DIA DIEM
    @XStreamAlias("TotalLocation")
    private int totalLocation;
    // - Thong tin bổ sung 
    @XStreamAlias("StateName")
    private String stateName;
    /**
     * subscriberName and followerName carry names only, with no matching id fields.
     */
    @XStreamAlias("SubscriberName")
    private String subscriberName;
    @XStreamAlias("FollowerName")
    private String followerName;
    /**
     * All four date fields are plain strings with no format fixed here. Comparing them as text
     * gives chronological order only if every value uses the same zero-padded, year-first layout.
     */
    @XStreamAlias("RegisterDate")
    private String registerDate;
    @XStreamAlias("OfficialDate")
    private String officialDate;
    @XStreamAlias("SuspendDate")
    private String suspendDate;
    @XStreamAlias("ExpireDate")
    private String expireDate;
    
    /**
     * Gets the customerId field value.
     *
     * @return the customerId field value.
     */
    public java.math.BigInteger getCustomerId() {
        // This returns null if the value was never set or CustomerId was absent.
        return customerId;
    }

    /**
     * Gets the customerCode field value.
     *
     * @return the customerCode field value.
     */
    public String getCustomerCode() {
        return customerCode;
    }

    /**
     * Gets the customerType field value.
     *
     * @return the customerType field value.
     */
    public String getCustomerType() {
        return customerType;
    }

    /**
     * Gets the channelType field value.
     *
     * @return the channelType field value.
     */
    public String getChannelType() {
        return channelType;
    }

    /**
     * Gets the customerFullName field value.
     *
     * @return the customerFullName field value.
     */
    public String getCustomerFullName() {
        return customerFullName;
    }

    /**
     * Gets the contactPhone field value.
     *
     * @return the contactPhone field value.
     */
    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * Gets the email field value.
     *
     * @return the email field value.
     */
    public String getEmail() {
        return email;
    }

    /**
     * Gets the stateName field value.
     *
     * @return the stateName field value.
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * Gets the subscriberName field value.
     *
     * @return the subscriberName field value.
     */
    public String getSubscriberName() {
        return subscriberName;
    }

    /**
     * Gets the registerDate field value.
     *
     * @return the registerDate field value.
     */
    public String getRegisterDate() {
        return registerDate;
    }

    /**
     * Gets the officialDate field value.
     *
     * @return the officialDate field value.
     */
    public String getOfficialDate() {
        return officialDate;
    }

    /**
     * Gets the suspendDate field value.
     *
     * @return the suspendDate field value.
     */
    public String getSuspendDate() {
        return suspendDate;
    }

    /**
     * Gets the expireDate field value.
     *
     * @return the expireDate field value.
     */
    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Sets the customerId field value.
     *
     * @param customerId the customerId field value to set.
     */
    public void setCustomerId(java.math.BigInteger customerId) {
        // BigInteger is immutable, so storing the caller's reference leaves no way to change the
        // id afterwards.
        this.customerId = customerId;
    }

    /**
     * Sets the customerCode field value.
     *
     * @param customerCode the customerCode field value to set.
     */
    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * Sets the customerType field value.
     *
     * @param customerType the customerType field value to set.
     */
    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    /**
     * Sets the channelType field value.
     *
     * @param channelType the channelType field value to set.
     */
    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    /**
     * Sets the customerFullName field value.
     *
     * @param customerFullName the customerFullName field value to set.
     */
    public void setCustomerFullName(String customerFullName) {
        this.customerFullName = customerFullName;
    }

    /**
     * Sets the contactPhone field value.
     *
     * @param contactPhone the contactPhone field value to set.
     */
    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Sets the email field value.
     *
     * @param email the email field value to set.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Sets the stateName field value.
     *
     * @param stateName the stateName field value to set.
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Sets the subscriberName field value.
     *
     * @param subscriberName the subscriberName field value to set.
     */
    public void setSubscriberName(String subscriberName) {
        this.subscriberName = subscriberName;
    }

    /**
     * Sets the registerDate field value.
     *
     * @param registerDate the registerDate field value to set.
     */
    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    /**
     * Sets the officialDate field value.
     *
     * @param officialDate the officialDate field value to set.
     */
    public void setOfficialDate(String officialDate) {
        this.officialDate = officialDate;
    }

    /**
     * Sets the suspendDate field value.
     *
     * @param suspendDate the suspendDate field value to set.
     */
    public void setSuspendDate(String suspendDate) {
        this.suspendDate = suspendDate;
    }

    /**
     * Sets the expireDate field value.
     *
     * @param expireDate the expireDate field value to set.
     */
    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Gets the setupStatus field value.
     *
     * @return the setupStatus field value.
     */
    public String getSetupStatus() {
        return setupStatus;
    }

    /**
     * Sets the setupStatus field value.
     *
     * @param setupStatus the setupStatus field value to set.
     */
    public void setSetupStatus(String setupStatus) {
        // This stores the value as given, and no transition between setup states is enforced.
        this.setupStatus = setupStatus;
    }

    /**
     * Gets the useStatus field value.
     *
     * @return the useStatus field value.
     */
    public String getUseStatus() {
        return useStatus;
    }

    /**
     * Sets the useStatus field value.
     *
     * @param useStatus the useStatus field value to set.
     */
    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    /**
     * Gets the totalLocation field value.
     *
     * @return the totalLocation field value.
     */
    public int getTotalLocation() {
        // This is a primitive int, so it reads 0 both when the count really is zero and when
        // TotalLocation was missing.
        return totalLocation;
    }

    /**
     * Sets the totalLocation field value.
     *
     * @param totalLocation the totalLocation field value to set.
     */
    public void setTotalLocation(int totalLocation) {
        // No check is made here, so negative counts are accepted.
        this.totalLocation = totalLocation;
    }

    /**
     * Gets the followerName field value.
     *
     * @return the followerName field value.
     */
    public String getFollowerName() {
        return followerName;
    }

    /**
     * Sets the followerName field value.
     *
     * @param followerName the followerName field value to set.
     */
    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

}
