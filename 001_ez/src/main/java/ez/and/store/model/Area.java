/*
 * Holds one area record for XStream, which maps the class to an Area element and each aliased
 * field to a child element. The values cover ids for the area, its parent, account and location,
 * along with display text and flags, numeric settings, a price and audit strings. Every field has
 * one getter and one setter that store and return the value as given, with no validation and no
 * derived state.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

@XStreamAlias("Area")
public class Area {
    /**
     * The primitive long ids (accountId, areaTypeId, locationId) default to 0 and are always
     * written. areaId and parentId are BigInteger, stay null until set, and then produce no
     * element.
     */
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    @XStreamAlias("AreaId")
    private BigInteger areaId;
    @XStreamAlias("AreaName")
    private String areaName;
    @XStreamAlias("AreaTypeId")
    private long areaTypeId;
    /**
     * This is text, not a boolean, as is isDefault. Whatever string is set is kept and written
     * back, so callers compare text values.
     */
    @XStreamAlias("Available")
    private String available;
    /**
     * The int fields (capacity, langId, levelDepth, position) default to 0 and accept negative
     * values unchecked. A missing element on read leaves 0.
     */
    @XStreamAlias("Capacity")
    private int capacity;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    @XStreamAlias("ImagePath")
    private String imagePath;
    @XStreamAlias("IsDefault")
    private String isDefault;
    @XStreamAlias("LangId")
    private int langId;
    @XStreamAlias("LevelDepth")
    private int levelDepth;
    @XStreamAlias("LocationId")
    private long locationId;
    /**
     * Null until set. Being a BigInteger, it must be compared with equals, since == compares
     * references.
     */
    @XStreamAlias("ParentId")
    private BigInteger parentId;
    @XStreamAlias("Position")
    private int position;
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("RegUser")
    private String regUser;
    /**
     * An ordinary instance field mapped to its own element. Because it is not static final, it
     * plays no part in Java serialization versioning and only carries whatever value is set or
     * read from XML.
     */
    @XStreamAlias("SerialVersionUID")
    private long serialVersionUID;
    /**
     * XStream writes a BigDecimal as its string form and keeps the scale, so 12.50 round-trips as
     * 12.50. That value differs from 12.5 under equals, though compareTo returns 0.
     */
    @XStreamAlias("ServicePrice")
    private BigDecimal servicePrice;
    /**
     * Kept as an opaque string; its format is neither parsed nor checked here.
     */
    @XStreamAlias("TreePath")
    private String treePath;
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

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public BigInteger getAreaId() {
        return areaId;
    }

    public void setAreaId(BigInteger areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getAreaTypeId() {
        return areaTypeId;
    }

    public void setAreaTypeId(long areaTypeId) {
        this.areaTypeId = areaTypeId;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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

    public int getLevelDepth() {
        return levelDepth;
    }

    public void setLevelDepth(int levelDepth) {
        this.levelDepth = levelDepth;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public BigInteger getParentId() {
        return parentId;
    }

    public void setParentId(BigInteger parentId) {
        this.parentId = parentId;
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

    public long getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(long serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public BigDecimal getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(BigDecimal servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getTreePath() {
        return treePath;
    }

    public void setTreePath(String treePath) {
        this.treePath = treePath;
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
