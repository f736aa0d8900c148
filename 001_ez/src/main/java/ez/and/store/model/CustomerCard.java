/*
 * Holds one customer card record as fields that XStream maps to XML elements named by the aliases,
 * with no logic beyond single-field access. The card is tied to a customer only by carrying a
 * customerId value; nothing here looks that customer up or checks it. Date fields are raw strings,
 * and ids are boxed or BigInteger, so absent elements read back as null.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

@XStreamAlias("CustomerCard")
public class CustomerCard {
    @XStreamAlias("AccountId")
    private Long accountId;
    @XStreamAlias("CardNumber")
    private String cardNumber;
    @XStreamAlias("CustomerCardId")
    private BigInteger customerCardId;
    @XStreamAlias("CustomerId")
    private BigInteger customerId;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    @XStreamAlias("ExpireDttm")
    private String expireDttm;
    @XStreamAlias("IssueDttm")
    private String issueDttm;
    @XStreamAlias("LocationId")
    private Long locationId;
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

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public BigInteger getCustomerCardId() {
        return customerCardId;
    }

    public void setCustomerCardId(BigInteger customerCardId) {
        this.customerCardId = customerCardId;
    }

    public BigInteger getCustomerId() {
        return customerId;
    }

    public void setCustomerId(BigInteger customerId) {
        this.customerId = customerId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * dispStatus, expireDttm, issueDttm, regDttm, regUser, updDttm and updUser have getters but no
     * setters, so Java code cannot assign them. They get values only from field-based
     * deserialization such as XStream's, and they stay null on a new instance.
     */
    public String getDispStatus() {
        return dispStatus;
    }

    public String getExpireDttm() {
        return expireDttm;
    }

    public String getIssueDttm() {
        return issueDttm;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getRegDttm() {
        return regDttm;
    }

    public String getRegUser() {
        return regUser;
    }

    public String getUpdDttm() {
        return updDttm;
    }

    public String getUpdUser() {
        return updUser;
    }
}
