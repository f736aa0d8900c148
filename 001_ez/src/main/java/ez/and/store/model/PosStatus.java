/*
 * Holds one POS terminal's status record as plain fields that XStream maps to and from XML, with
 * each @XStreamAlias giving the element name used on the wire. Callers fill it either through
 * XStream, which sets the private fields directly, or through the setters. The getters only read
 * back stored values, and nothing is validated or computed. The aliases take effect only when the
 * XStream instance processes this class's annotations. Identifiers are split between long,
 * BigInteger and String, and every date-like value stays as raw text.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

/**
 * Has no explicit constructor, so the default no-argument one is the only constructor, and every
 * field starts as null or zero until it is set.
 */
@XStreamAlias("PosStatus")
public class PosStatus {

    /**
     * Unlike the other fields, this name starts with a capital letter. The alias, not the field
     * name, fixes the XML element, so renaming the field leaves the XML unchanged but requires
     * updating getVersionNumber and setVersionNumber.
     */
    @XStreamAlias("VersionNumber")
    private String VersionNumber;

    /**
     * Primitive long: when the AccountId element is absent the value stays 0, so a zero cannot be
     * told apart from a missing id.
     */
    @XStreamAlias("AccountId")
    private long accountId;

    @XStreamAlias("AccountNo")
    private String accountNo;

    @XStreamAlias("Description")
    private String description;

    @XStreamAlias("DispStatus")
    private String dispStatus;

    /**
     * The date and time fields from here on are kept as strings with no parsing, so their format
     * is whatever the XML carries and any ordering or conversion is left to callers.
     */
    @XStreamAlias("LastInvoiceUpdate")
    private String lastInvoiceUpdate;

    @XStreamAlias("LastInvoiceUpdateSuccess")
    private String lastInvoiceUpdateSuccess;

    @XStreamAlias("LastMaintenanceUpdate")
    private String lastMaintenanceUpdate;

    @XStreamAlias("LastMaintenanceUpdateSuccess")
    private String lastMaintenanceUpdateSuccess;

    @XStreamAlias("LastOrderFromServerUpdate")
    private String lastOrderFromServerUpdate;

    @XStreamAlias("LastOrderFromServerUpdateSuccess")
    private String lastOrderFromServerUpdateSuccess;

    @XStreamAlias("LastOrderUpdate")
    private String lastOrderUpdate;

    @XStreamAlias("LastOrderUpdateSuccess")
    private String lastOrderUpdateSuccess;

    @XStreamAlias("LastReportDate")
    private String lastReportDate;

    @XStreamAlias("LocationId")
    private long locationId;

    /**
     * The four order and invoice counters are primitive longs, so a missing element reads back as
     * 0 rather than null.
     */
    @XStreamAlias("NumOfConfirmOrder")
    private long numOfConfirmOrder;

    @XStreamAlias("NumOfDirtyInvoice")
    private long numOfDirtyInvoice;

    @XStreamAlias("NumOfDirtyOrder")
    private long numOfDirtyOrder;

    @XStreamAlias("NumOfUnconfirmOrder")
    private long numOfUnconfirmOrder;

    /**
     * The Java name numberOfErrorInvoice differs from the XML element NumOfErrorInvoice. Its
     * accessors, getNumberOfErrorInvoice and setNumberOfErrorInvoice, sit at the end of the class.
     */
    @XStreamAlias("NumOfErrorInvoice")
    private long numberOfErrorInvoice;

    @XStreamAlias("PosCode")
    private String posCode;

    /**
     * BigInteger lets the id exceed the long range, and unlike the long ids it is null when the
     * element is missing.
     */
    @XStreamAlias("PosId")
    private BigInteger posId;

    @XStreamAlias("PosName")
    private String posName;

    @XStreamAlias("PosSerial")
    private String posSerial;

    @XStreamAlias("PosStatusId")
    private BigInteger posStatusId;

    @XStreamAlias("PosType")
    private String posType;

    @XStreamAlias("RegDttm")
    private String regDttm;

    @XStreamAlias("RegUser")
    private String regUser;

    /**
     * This is an ordinary instance field, not the static constant that Java serialization reads,
     * and the class does not implement Serializable, so it is just another value carried in the
     * XML.
     */
    @XStreamAlias("SerialVersionUID")
    private long serialVersionUID;

    @XStreamAlias("TokenCode")
    private int tokenCode;

    @XStreamAlias("UpdDttm")
    private String updDttm;

    @XStreamAlias("UpdUser")
    private String updUser;



    /**
     * The getters return the stored references as they are; because BigInteger and String are
     * immutable, callers cannot alter this object through them.
     */
    public BigInteger getPosId() {
        return posId;
    }

    public BigInteger getPosStatusId() {
        return posStatusId;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getDescription() {
        return description;
    }

    public String getDispStatus() {
        return dispStatus;
    }

    public String getLastInvoiceUpdate() {
        return lastInvoiceUpdate;
    }

    public String getLastInvoiceUpdateSuccess() {
        return lastInvoiceUpdateSuccess;
    }

    public String getLastMaintenanceUpdate() {
        return lastMaintenanceUpdate;
    }

    public String getLastMaintenanceUpdateSuccess() {
        return lastMaintenanceUpdateSuccess;
    }

    public String getLastOrderFromServerUpdate() {
        return lastOrderFromServerUpdate;
    }

    public String getLastOrderFromServerUpdateSuccess() {
        return lastOrderFromServerUpdateSuccess;
    }

    public String getLastOrderUpdate() {
        return lastOrderUpdate;
    }

    public String getLastOrderUpdateSuccess() {
        return lastOrderUpdateSuccess;
    }

    public String getLastReportDate() {
        return lastReportDate;
    }

    public long getLocationId() {
        return locationId;
    }

    public long getNumOfConfirmOrder() {
        return numOfConfirmOrder;
    }

    public long getNumOfDirtyInvoice() {
        return numOfDirtyInvoice;
    }

    public long getNumOfDirtyOrder() {
        return numOfDirtyOrder;
    }

    public long getNumOfUnconfirmOrder() {
        return numOfUnconfirmOrder;
    }

    public String getPosCode() {
        return posCode;
    }

    public String getPosName() {
        return posName;
    }

    public String getPosSerial() {
        return posSerial;
    }

    public String getPosType() {
        return posType;
    }

    public String getRegDttm() {
        return regDttm;
    }

    public String getRegUser() {
        return regUser;
    }

    public long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getTokenCode() {
        return tokenCode;
    }

    public String getUpdDttm() {
        return updDttm;
    }

    public String getUpdUser() {
        return updUser;
    }

    /**
     * The setters assign without checks, so null, negative or empty values are stored exactly as
     * given.
     */
    public void setPosId(BigInteger posId) {
        this.posId = posId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDispStatus(String dispStatus) {
        this.dispStatus = dispStatus;
    }

    public void setLastInvoiceUpdate(String lastInvoiceUpdate) {
        this.lastInvoiceUpdate = lastInvoiceUpdate;
    }

    public void setLastInvoiceUpdateSuccess(String lastInvoiceUpdateSuccess) {
        this.lastInvoiceUpdateSuccess = lastInvoiceUpdateSuccess;
    }

    public void setLastMaintenanceUpdate(String lastMaintenanceUpdate) {
        this.lastMaintenanceUpdate = lastMaintenanceUpdate;
    }

    public void setLastMaintenanceUpdateSuccess(String lastMaintenanceUpdateSuccess) {
        this.lastMaintenanceUpdateSuccess = lastMaintenanceUpdateSuccess;
    }

    public void setLastOrderFromServerUpdate(String lastOrderFromServerUpdate) {
        this.lastOrderFromServerUpdate = lastOrderFromServerUpdate;
    }

    public void setLastOrderFromServerUpdateSuccess(String lastOrderFromServerUpdateSuccess) {
        this.lastOrderFromServerUpdateSuccess = lastOrderFromServerUpdateSuccess;
    }

    public void setLastOrderUpdate(String lastOrderUpdate) {
        this.lastOrderUpdate = lastOrderUpdate;
    }

    public void setLastOrderUpdateSuccess(String lastOrderUpdateSuccess) {
        this.lastOrderUpdateSuccess = lastOrderUpdateSuccess;
    }

    public void setLastReportDate(String lastReportDate) {
        this.lastReportDate = lastReportDate;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public void setNumOfConfirmOrder(long numOfConfirmOrder) {
        this.numOfConfirmOrder = numOfConfirmOrder;
    }

    public void setNumOfDirtyInvoice(long numOfDirtyInvoice) {
        this.numOfDirtyInvoice = numOfDirtyInvoice;
    }

    public void setNumOfDirtyOrder(long numOfDirtyOrder) {
        this.numOfDirtyOrder = numOfDirtyOrder;
    }

    public void setNumOfUnconfirmOrder(long numOfUnconfirmOrder) {
        this.numOfUnconfirmOrder = numOfUnconfirmOrder;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public void setPosSerial(String posSerial) {
        this.posSerial = posSerial;
    }

    public void setPosStatusId(BigInteger posStatusId) {
        this.posStatusId = posStatusId;
    }

    public void setPosType(String posType) {
        this.posType = posType;
    }

    public void setRegDttm(String regDttm) {
        this.regDttm = regDttm;
    }

    public void setRegUser(String regUser) {
        this.regUser = regUser;
    }

    /**
     * Only sets the data field above and has no effect on Java serialization.
     */
    public void setSerialVersionUID(long serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public void setTokenCode(int tokenCode) {
        this.tokenCode = tokenCode;
    }

    public void setUpdDttm(String updDttm) {
        this.updDttm = updDttm;
    }

    public void setUpdUser(String updUser) {
        this.updUser = updUser;
    }

    public String getVersionNumber() {
        return VersionNumber;
    }

    /**
     * The assignment needs no this qualifier because the field VersionNumber and the parameter
     * versionNumber differ in case.
     */
    public void setVersionNumber(String versionNumber) {
        VersionNumber = versionNumber;
    }

    public long getNumberOfErrorInvoice() {
        return numberOfErrorInvoice;
    }

    public void setNumberOfErrorInvoice(long numberOfErrorInvoice) {
        this.numberOfErrorInvoice = numberOfErrorInvoice;
    }
}
