/*
 * Wraps one decimal balance read from XML, where the same alias names both the outer element and
 * the nested value element inside it.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;

@XStreamAlias("ProductBalance")
public class ProductBalance {
    @XStreamAlias("ProductBalance")
    private BigDecimal productBalance;

    public BigDecimal getProductBalance() {
        return productBalance;
    }
}
