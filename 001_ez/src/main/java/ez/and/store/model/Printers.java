/*
 * Holds one printer record exchanged with XStream under the root element Printer. It combines the
 * server-side ids, name, IP address, type, paper size, status and audit fields with three local
 * settings. The aliased fields map to the named XML elements, while isEnable, fontVN and
 * InsideName carry no alias, so XStream uses their Java field names as element names. The
 * accessors only store and return values, and nothing is validated.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

/**
 * The alias Printer matches the simple name of the separate Printer class in this package, which
 * carries no XStream annotations. XML with a Printer element therefore maps to this class once its
 * annotations are processed.
 */
@XStreamAlias("Printer")
public class Printers {

    @XStreamAlias("AccountId")
    private Long accountId;

    @XStreamAlias("LocationId")
    private Long locationId;

    @XStreamAlias("AccountNo")
    private String accountNo;

    @XStreamAlias("PrinterId")
    private BigInteger printerId;

    @XStreamAlias("PrinterName")
    private String printerName;

    @XStreamAlias("IpAddress")
    private String ipAddress;

    /**
     * Primitive int, so a missing PrinterType element leaves the value at 0.
     */
    @XStreamAlias("PrinterType")
    private int printerType;

    @XStreamAlias("PaperSize")
    private String paperSize;

    @XStreamAlias("DispStatus")
    private String dispStatus;

    @XStreamAlias("RegDttm")
    private String regDttm;

    @XStreamAlias("RegUser")
    private String regUser;

    @XStreamAlias("UpdDttm")
    private String updDttm;

    @XStreamAlias("UpdUser")
    private String updUser;

    /**
     * Without an alias, this field is written as an isEnable element and read back from an element
     * of the same name. Renaming any of these three unaliased fields changes the XML format.
     */
    private boolean isEnable;

    private String fontVN;

    private String InsideName;


    /**
     * The setter is spelled Acount while the getter is getAccountId. XStream ignores accessors,
     * but name-based bean tools will not pair the two.
     */
    public void setAcountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setAcountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setPrinterId(BigInteger printerId) {
        this.printerId = printerId;
    }

    public BigInteger getPrinterId() {
        return printerId;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setPrinterType(int printerType) {
        this.printerType = printerType;
    }

    public int getPrinterType() {
        return printerType;
    }

    public void setPaperSize(String paperSize) {
        this.paperSize = paperSize;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public void setDispStatus(String dispStatus) {
        this.dispStatus = dispStatus;
    }

    public String getDispStatus() {
        return dispStatus;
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

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getFontVN() {
        return fontVN;
    }

    public void setFontVN(String fontVN) {
        this.fontVN = fontVN;
    }

    public String getInsideName() {
        return InsideName;
    }

    /**
     * The field InsideName is capitalized, so the assignment needs no this qualifier.
     */
    public void setInsideName(String insideName) {
        InsideName = insideName;
    }
}
