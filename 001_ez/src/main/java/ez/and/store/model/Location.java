/*
 * Holds one Location element for XStream; once the annotations are processed, element names come
 * from the aliases and not from the field names. Most values are plain strings passed through
 * without checks. The two ids differ in how a missing element shows up. getLocationAddress gives
 * callers a second way to read the same address field.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Location")
public class Location {
    /**
     * Primitive, so a Location without an AccountId element reads as 0 rather than null.
     */
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    @XStreamAlias("Address")
    private String address;
    /**
     * Kept as the element's raw text; nothing here parses it as a boolean, so callers compare the
     * string themselves.
     */
    @XStreamAlias("IsDefault")
    private String isDefault;
    /**
     * Boxed, unlike accountId: a missing LocationId element leaves null, and unboxing that into a
     * long would throw NullPointerException.
     */
    @XStreamAlias("LocationId")
    private Long locationId;
    @XStreamAlias("LocationName")
    private String locationName;
    @XStreamAlias("LocationType")
    private String locationType;
    @XStreamAlias("Mobile")
    private String mobile;
    @XStreamAlias("MobileExt1")
    private String mobileExt1;
    @XStreamAlias("MobileExt2")
    private String mobileExt2;
    @XStreamAlias("Phone")
    private String phone;
    @XStreamAlias("PhoneExt1")
    private String phoneExt1;
    @XStreamAlias("PhoneExt2")
    private String phoneExt2;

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

    public String getAddress() {
        return address;
    }

    /**
     * Stores the value as given, with no trimming or null check, so a null address flows on to
     * getLocationAddress.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileExt1() {
        return mobileExt1;
    }

    public void setMobileExt1(String mobileExt1) {
        this.mobileExt1 = mobileExt1;
    }

    public String getMobileExt2() {
        return mobileExt2;
    }

    public void setMobileExt2(String mobileExt2) {
        this.mobileExt2 = mobileExt2;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneExt1() {
        return phoneExt1;
    }

    public void setPhoneExt1(String phoneExt1) {
        this.phoneExt1 = phoneExt1;
    }

    public String getPhoneExt2() {
        return phoneExt2;
    }

    public void setPhoneExt2(String phoneExt2) {
        this.phoneExt2 = phoneExt2;
    }

    /**
     * The address shown on bills is the location's address.
     */
    public String getLocationAddress() {
        // Reads the same field as getAddress, so setAddress changes what both return; it is null
        // when no Address element was read.
        return address;
    }
}
