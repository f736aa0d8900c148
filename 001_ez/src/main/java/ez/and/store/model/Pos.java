/*
 * Maps a Pos element to fields for XStream, with getters for every field and setters for only
 * some. Description, DispStatus, RegDttm, RegUser, UpdDttm and UpdUser have no setters, so outside
 * code cannot change them except by reflection such as XStream's. The id types differ: accountId
 * and locationId are primitive longs, and posId is a BigInteger.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

@XStreamAlias("Pos")
public class Pos {
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    @XStreamAlias("LocationId")
    private long locationId;
    @XStreamAlias("PosCode")
    private String posCode;
    /**
     * BigInteger, so a missing PosId reads as null while a missing AccountId or LocationId reads
     * as 0.
     */
    @XStreamAlias("PosId")
    private BigInteger posId;
    @XStreamAlias("PosName")
    private String posName;
    /**
     * Stored as given; a null serial stays null and is not replaced.
     */
    @XStreamAlias("PosSerial")
    private String posSerial;
    /**
     * Kept as raw text; no set of valid types is checked here.
     */
    @XStreamAlias("PosType")
    private String posType;
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("RegUser")
    private String regUser;
    /**
     * An int defaulting to 0, so an absent TokenCode and an explicit 0 look the same to
     * getTokenCode.
     */
    @XStreamAlias("TokenCode")
    private int tokenCode;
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

    public String getDispStatus() {
        return dispStatus;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getPosCode() {
        return posCode;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public BigInteger getPosId() {
        return posId;
    }

    /**
     * Keeps the given reference; BigInteger is immutable, so the caller cannot alter the stored id
     * afterwards.
     */
    public void setPosId(BigInteger posId) {
        this.posId = posId;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getPosSerial() {
        return posSerial;
    }

    public void setPosSerial(String posSerial) {
        this.posSerial = posSerial;
    }

    public String getPosType() {
        return posType;
    }

    public void setPosType(String posType) {
        this.posType = posType;
    }

    public String getRegDttm() {
        return regDttm;
    }

    public String getRegUser() {
        return regUser;
    }

    public int getTokenCode() {
        return tokenCode;
    }

    /**
     * Plain assignment with no range check, so any int, including a negative one, is kept.
     */
    public void setTokenCode(int tokenCode) {
        this.tokenCode = tokenCode;
    }

    public String getUpdDttm() {
        return updDttm;
    }

    public String getUpdUser() {
        return updUser;
    }
}
