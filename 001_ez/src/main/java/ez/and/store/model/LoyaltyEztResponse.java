/*
 * Holds a LoyaltyEztResponse element read by XStream; it has getters only, so its values come from
 * deserialization and not from callers.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;

@XStreamAlias("LoyaltyEztResponse")
public class LoyaltyEztResponse {
    /**
     * Null when CollectedPoint is absent, so arithmetic on it needs a null check first.
     */
    @XStreamAlias("CollectedPoint")
    private BigDecimal collectedPoint;
    @XStreamAlias("Currency")
    private String currency;
    @XStreamAlias("EquivalentValue")
    private BigDecimal equivalentValue;
    /**
     * Primitive int, so a response with no ErrorCode element reads as 0, the same as an explicit
     * 0.
     */
    @XStreamAlias("ErrorCode")
    private int errorCode;
    @XStreamAlias("QrCode")
    private String qrCode;
    @XStreamAlias("Type")
    private String type;

    public BigDecimal getCollectedPoint() {
        return collectedPoint;
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getEquivalentValue() {
        return equivalentValue;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getType() {
        return type;
    }
}
