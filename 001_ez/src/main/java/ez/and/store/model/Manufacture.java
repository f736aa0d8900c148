/*
 * Mirrors one Manufacture element for XStream, mapping the aliased element names onto fields with
 * accessors. Numbers use primitives except the id, so missing numeric elements read as 0 while a
 * missing ManufactureId reads as null. The RegDttm and UpdDttm values stay raw strings and are not
 * parsed.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

@XStreamAlias("Manufacture")
public class Manufacture {
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    @XStreamAlias("Address")
    private String address;
    /**
     * Stays the element's raw string; no set of allowed values is enforced here.
     */
    @XStreamAlias("DispStatus")
    private String dispStatus;
    @XStreamAlias("Email")
    private String email;
    @XStreamAlias("Fax")
    private String fax;
    /**
     * Stored as text, not a boolean, so whatever string the element holds is kept unchanged.
     */
    @XStreamAlias("IsDefault")
    private String isDefault;
    /**
     * An int defaulting to 0, so a missing LangId element cannot be told apart from an explicit 0.
     */
    @XStreamAlias("LangId")
    private int langId;
    /**
     * Primitive long; when LocationId is absent the field is 0, not null.
     */
    @XStreamAlias("LocationId")
    private long locationId;
    /**
     * BigInteger holds ids of any size, beyond the long range used for accountId and locationId;
     * an absent element gives null.
     */
    @XStreamAlias("ManufactureId")
    private BigInteger manufactureId;
    @XStreamAlias("ManufactureName")
    private String manufactureName;
    @XStreamAlias("Phone")
    private String phone;
    /**
     * Held as the raw element text; no format is checked when it is read or set.
     */
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("RegUser")
    private String regUser;
    @XStreamAlias("UpdDttm")
    private String updDttm;
    @XStreamAlias("UpdUser")
    private String updUser;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDispStatus() {
        return dispStatus;
    }

    public void setDispStatus(String dispStatus) {
        this.dispStatus = dispStatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public BigInteger getManufactureId() {
        return manufactureId;
    }

    /**
     * Stores the given reference; BigInteger is immutable, so sharing it cannot change this
     * object's id later.
     */
    public void setManufactureId(BigInteger manufactureId) {
        this.manufactureId = manufactureId;
    }

    public String getManufactureName() {
        return manufactureName;
    }

    public void setManufactureName(String manufactureName) {
        this.manufactureName = manufactureName;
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
}
