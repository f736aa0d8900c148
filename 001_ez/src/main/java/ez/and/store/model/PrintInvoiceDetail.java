/*
 * Holds the values of one printed invoice line, as BigDecimal amounts and plain text, filled
 * through setters and read by XStream directly from the fields, so the aliases rather than the
 * field names become the child element names.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;

/**
 * One line of a PrintInvoice, written as an InvoiceDetail element.
 */
@XStreamAlias("InvoiceDetail")
public class PrintInvoiceDetail {
    /**
     * Each alias names the child element written for the field below it; renaming a field leaves
     * the XML unchanged, but changing an alias changes the output.
     */
    @XStreamAlias("Amount")
    private BigDecimal amount;
    @XStreamAlias("Price")
    private BigDecimal price;
    @XStreamAlias("ProductAmount")
    private BigDecimal productAmount;
    @XStreamAlias("ProductName")
    private String productName;
    @XStreamAlias("ProductPrice")
    private BigDecimal productPrice;
    @XStreamAlias("Quantity")
    private BigDecimal quantity;
    /**
     * ReductionPercent and ReductionPrice are set separately; nothing here derives one from the
     * other or from Price.
     */
    @XStreamAlias("ReductionPercent")
    private BigDecimal reductionPercent;
    @XStreamAlias("ReductionPrice")
    private BigDecimal reductionPrice;
    @XStreamAlias("UnitName")
    private String unitName;

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setProductAmount(BigDecimal productAmount) {
        this.productAmount = productAmount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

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
