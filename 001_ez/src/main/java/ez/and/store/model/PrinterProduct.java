/*
 * Links one printer id to one product id for an account and location. It is an XStream-mapped
 * record whose root element is ProductPrinter rather than the class name. XStream reads and writes
 * the private fields directly through the aliases, so the setters matter only to code that builds
 * records by hand. The ids are boxed Long or BigInteger, so each can be null when its element is
 * missing.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

@XStreamAlias("ProductPrinter")
public class PrinterProduct {

    /**
     * This is a boxed Long, unlike the primitive long in PosStatus, so an absent AccountId gives
     * null and unboxing it would throw NullPointerException.
     */
    @XStreamAlias("AccountId")
    private Long accountId;

    @XStreamAlias("LocationId")
    private Long locationId;

    @XStreamAlias("AccountNo")
    private String accountNo;

    @XStreamAlias("PrinterId")
    private BigInteger printerId;

    @XStreamAlias("ProductId")
    private BigInteger productId;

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
     * The setter is named setAcountId while the getter is getAccountId, so introspection that
     * pairs accessors by name sees a read-only accountId property. XStream is unaffected because
     * it works on fields.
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

    /**
     * Has the same naming split as setAcountId, here paired with getAccountNo.
     */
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

    public void setProductId(BigInteger productId) {
        this.productId = productId;
    }

    public BigInteger getProductId() {
        return productId;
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
}
