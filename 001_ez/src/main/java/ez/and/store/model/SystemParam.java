/*
 * Holds one named configuration entry, paramName with paramValue, scoped by accountId and
 * locationId and mapped to XML through XStream aliases. Values are always strings, so callers
 * parse numbers or flags themselves and must handle null or malformed text. There are plain
 * getters and setters only; no lookup or caching lives here.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("SystemParam")
public class SystemParam {
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("LocationId")
    private long locationId;
    /**
     * paramId is a primitive long, so a missing element gives 0 rather than null.
     */
    @XStreamAlias("ParamId")
    private long paramId;
    @XStreamAlias("ParamName")
    private String paramName;
    @XStreamAlias("ParamValue")
    private String paramValue;
    /**
     * Audit timestamps and user names are unparsed strings.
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

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public long getParamId() {
        return paramId;
    }

    public void setParamId(long paramId) {
        this.paramId = paramId;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    /**
     * Stores the raw text without trimming or validation.
     */
    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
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
