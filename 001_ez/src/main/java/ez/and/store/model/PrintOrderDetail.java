/*
 * Holds one order line for XStream output: product and unit names and ids, prices, quantity,
 * reduction values and amounts, plus account, location and order identifiers. It has setters only,
 * stores each value as given, and leaves any null field out of the written element.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * One line of a PrintOrder, written as an OrderDetail element.
 */
@XStreamAlias("OrderDetail")
public class PrintOrderDetail {
    /**
     * Long, not long, so an unset AccountId is omitted instead of written as 0; the same holds for
     * LocationId.
     */
    @XStreamAlias("AccountId")
    private Long accountId;
    @XStreamAlias("Amount")
    private BigDecimal amount;
    @XStreamAlias("CategoryName")
    private String categoryName;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("LocationId")
    private Long locationId;
    @XStreamAlias("OrderCode")
    private String orderCode;
    /**
     * The same BigInteger type as PrintOrder's orderId, so the id set on the header can be set
     * here unchanged.
     */
    @XStreamAlias("OrderId")
    private BigInteger orderId;
    /**
     * Price, ProductPrice and ReductionPrice are separate inputs; no price is worked out from
     * another here.
     */
    @XStreamAlias("Price")
    private BigDecimal price;
    @XStreamAlias("ProductAmount")
    private BigDecimal productAmount;
    @XStreamAlias("ProductId")
    private BigInteger productId;
    @XStreamAlias("ProductName")
    private String productName;
    @XStreamAlias("ProductPrice")
    private BigDecimal productPrice;
    /**
     * BigInteger ids accept values of any size; null leaves the element out.
     */
    @XStreamAlias("ProductUnitId")
    private BigInteger productUnitId;
    /**
     * Fractional quantities such as 1.5 are allowed; no sign or zero check is made.
     */
    @XStreamAlias("Quantity")
    private BigDecimal quantity;
    @XStreamAlias("ReductionPercent")
    private BigDecimal reductionPercent;
    @XStreamAlias("ReductionPrice")
    private BigDecimal reductionPrice;
    @XStreamAlias("UnitName")
    private String unitName;

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderId(BigInteger orderId) {
        this.orderId = orderId;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setProductAmount(BigDecimal productAmount) {
        this.productAmount = productAmount;
    }

    public void setProductId(BigInteger productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductUnitId(BigInteger productUnitId) {
        this.productUnitId = productUnitId;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    /**
     * Stored unscaled and unrounded, exactly as the caller passes it.
     */
    public void setReductionPercent(BigDecimal reductionPercent) {
        this.reductionPercent = reductionPercent;
    }

    public void setReductionPrice(BigDecimal reductionPrice) {
        this.reductionPrice = reductionPrice;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
