/*
 * Holds one store record exchanged as XML through XStream aliases, with plain getters and setters
 * and no logic. storeId is a BigInteger that stays null when its element is missing, while
 * accountId and locationId are primitive longs that fall back to 0.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

@XStreamAlias("Store")
public class Store {
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    /**
     * Address and phone are free text; nothing here checks their format.
     */
    @XStreamAlias("Address")
    private String address;
    /**
     * A string flag, not a boolean; nothing here stops several stores from carrying the same
     * value.
     */
    @XStreamAlias("IsDefault")
    private String isDefault;
    @XStreamAlias("LocationId")
    private long locationId;
    @XStreamAlias("Phone")
    private String phone;
    @XStreamAlias("StoreId")
    private BigInteger storeId;
    @XStreamAlias("StoreName")
    private String storeName;
    /**
     * storeType is free text with no fixed set of values enforced here.
     */
    @XStreamAlias("StoreType")
    private String storeType;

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

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public BigInteger getStoreId() {
        return storeId;
    }

    /**
     * Null is accepted; no uniqueness check is made.
     */
    public void setStoreId(BigInteger storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }
}
