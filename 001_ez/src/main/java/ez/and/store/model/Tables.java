/*
 * Carries one table record that XStream maps to and from XML: the class alias names the element
 * and each field alias names its child element. Every field has a plain getter and setter that
 * store and return the value unchanged, with no checks, so what is set is exactly what gets
 * written. Exact numbers use BigInteger and BigDecimal, and long and int fields default to 0 while
 * object fields default to null.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

@XStreamAlias("Tables")
public class Tables {
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    /**
     * AreaId and TableId are BigInteger, so ids of any size pass through without the overflow a
     * long would have; they stay null until set or read.
     */
    @XStreamAlias("AreaId")
    private BigInteger areaId;
    /**
     * Available is held as raw text, as is IsDefault; nothing in this class turns either into a
     * boolean.
     */
    @XStreamAlias("Available")
    private String available;
    /**
     * Primitive int, so an absent Capacity leaves 0, which cannot be told apart from an explicit
     * 0.
     */
    @XStreamAlias("Capacity")
    private int capacity;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    @XStreamAlias("ImagePath")
    private String imagePath;
    @XStreamAlias("IsDefault")
    private String isDefault;
    /**
     * LeftPosition and TopPosition are BigDecimal, so a coordinate keeps the exact digits and
     * scale of its text, e.g. 12.50 stays 12.50 instead of becoming a double.
     */
    @XStreamAlias("LeftPosition")
    private BigDecimal leftPosition;
    @XStreamAlias("LocationId")
    private long locationId;
    /**
     * RegDttm and UpdDttm are kept as the strings received; nothing here parses or validates their
     * format.
     */
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("RegUser")
    private String regUser;
    /**
     * An ordinary instance field with its own alias, so it is read and written as data like any
     * other element; it is not the static constant Java serialization looks for.
     */
    @XStreamAlias("SerialVersionUID")
    private long serialVersionUID;
    /**
     * BigDecimal holds the price exactly as written, without binary rounding.
     */
    @XStreamAlias("ServicePrice")
    private BigDecimal servicePrice;
    @XStreamAlias("TableId")
    private BigInteger tableId;
    @XStreamAlias("TableName")
    private String tableName;
    @XStreamAlias("TableTypeId")
    private long tableTypeId;
    @XStreamAlias("TopPosition")
    private BigDecimal topPosition;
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

    public BigDecimal getLeftPosition() {
        return leftPosition;
    }

    public void setLeftPosition(BigDecimal leftPosition) {
        this.leftPosition = leftPosition;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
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

    public BigInteger getTableId() {
        return tableId;
    }

    public void setTableId(BigInteger tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public long getTableTypeId() {
        return tableTypeId;
    }

    public void setTableTypeId(long tableTypeId) {
        this.tableTypeId = tableTypeId;
    }

    public BigDecimal getTopPosition() {
        return topPosition;
    }

    public void setTopPosition(BigDecimal topPosition) {
        this.topPosition = topPosition;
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
