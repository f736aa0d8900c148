/*
 * Holds one entry of a favourite as XStream-mapped fields, pointing at some item through the
 * itemId and itemType pair and carrying a favouriteId of the same type and element name as
 * Favourite's id. Every method reads or writes one field, and nothing checks that the referenced
 * item or favourite exists. Unlike Favourite, this class defines no ordering, so sorting items by
 * position needs a separate comparator.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

@XStreamAlias("FavouriteItem")
public class FavouriteItem {
    /**
     * Boxed Long, whereas Favourite stores accountId as a primitive long, so passing a null from
     * here to Favourite's setter would throw on unboxing.
     */
    @XStreamAlias("AccountId")
    private Long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    @XStreamAlias("FavouriteId")
    private BigInteger favouriteId;
    @XStreamAlias("FavouriteItemId")
    private BigInteger favouriteItemId;
    /**
     * itemId alone does not say what kind of record it refers to; it is read together with
     * itemType, which is free text.
     */
    @XStreamAlias("ItemId")
    private BigInteger itemId;
    @XStreamAlias("ItemType")
    private String itemType;
    @XStreamAlias("LocationId")
    private Long locationId;
    /**
     * Primitive int that defaults to 0, so items read without a Position element all share
     * position 0.
     */
    @XStreamAlias("Position")
    private int position;
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("RegUser")
    private String regUser;
    @XStreamAlias("UpdDttm")
    private String updDttm;
    @XStreamAlias("UpdUser")
    private String updUser;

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

    public BigInteger getFavouriteId() {
        return favouriteId;
    }

    public void setFavouriteId(BigInteger favouriteId) {
        this.favouriteId = favouriteId;
    }

    public BigInteger getFavouriteItemId() {
        return favouriteItemId;
    }

    public void setFavouriteItemId(BigInteger favouriteItemId) {
        this.favouriteItemId = favouriteItemId;
    }

    public BigInteger getItemId() {
        return itemId;
    }

    public void setItemId(BigInteger itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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
