/*
 * Carries one product unit record between XML and Java through XStream aliases, with plain getters
 * and setters and no logic. productUnitId is a BigInteger, while accountId and locationId are
 * primitive longs, so a missing element yields null for the first and 0 for the others.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

@XStreamAlias("ProductUnit")
public class ProductUnit {
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    /**
     * A string flag, not a boolean; callers compare its text.
     */
    @XStreamAlias("IsDefault")
    private String isDefault;
    @XStreamAlias("LocationId")
    private long locationId;
    @XStreamAlias("ProductUnitId")
    private BigInteger productUnitId;
    /**
     * Timestamps are kept as unparsed strings with no format check.
     */
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("RegUser")
    private String regUser;
    @XStreamAlias("UnitName")
    private String unitName;
    /**
     * Free text; no fixed set of unit types is enforced here.
     */
    @XStreamAlias("UnitType")
    private String unitType;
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

    public String getDispStatus() {
        return dispStatus;
    }

    public void setDispStatus(String dispStatus) {
        this.dispStatus = dispStatus;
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

    public BigInteger getProductUnitId() {
        return productUnitId;
    }

    /**
     * Null is accepted and stored as is.
     */
    public void setProductUnitId(BigInteger productUnitId) {
        this.productUnitId = productUnitId;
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

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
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
