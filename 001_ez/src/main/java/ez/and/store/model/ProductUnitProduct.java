/*
 * Pairs a productId with a productUnitId and carries that pairing's prices, quantity and unit
 * name, mapped to XML through XStream aliases. Each price is a separate BigDecimal and none is
 * derived from another, so changing price leaves priceBigSale and wholesalePrice untouched.
 * dispStatus has a getter but no setter; XStream writes fields directly by reflection, so within
 * this class deserialization is what fills it.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

@XStreamAlias("ProductUnitProduct")
public class ProductUnitProduct {
    @XStreamAlias("AccountId")
    private long accountId;
    /**
     * defaultUnit is a string flag, not a boolean, so callers test it by text.
     */
    @XStreamAlias("DefaultUnit")
    private String defaultUnit;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    @XStreamAlias("LocationId")
    private long locationId;
    /**
     * Prices are exact decimals; an absent element leaves null, so arithmetic on them must check
     * for null first.
     */
    @XStreamAlias("Price")
    private BigDecimal price;
    @XStreamAlias("PriceBigSale")
    private BigDecimal priceBigSale;
    @XStreamAlias("ProductId")
    private BigInteger productId;
    @XStreamAlias("ProductUnitId")
    private BigInteger productUnitId;
    /**
     * Quantity is BigDecimal so fractional amounts are held exactly; compare with compareTo rather
     * than equals, because 1 and 1.0 differ in scale.
     */
    @XStreamAlias("Quantity")
    private BigDecimal quantity;
    /**
     * unitName is stored next to productUnitId, and nothing here keeps the two in step.
     */
    @XStreamAlias("UnitName")
    private String unitName;
    @XStreamAlias("WholesalePrice")
    private BigDecimal wholesalePrice;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getDefaultUnit() {
        return defaultUnit;
    }

    public void setDefaultUnit(String defaultUnit) {
        this.defaultUnit = defaultUnit;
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

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPriceBigSale() {
        return priceBigSale;
    }

    public void setPriceBigSale(BigDecimal priceBigSale) {
        this.priceBigSale = priceBigSale;
    }

    public BigInteger getProductId() {
        return productId;
    }

    public void setProductId(BigInteger productId) {
        this.productId = productId;
    }

    public BigInteger getProductUnitId() {
        return productUnitId;
    }

    public void setProductUnitId(BigInteger productUnitId) {
        this.productUnitId = productUnitId;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public BigDecimal getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(BigDecimal wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }
}
