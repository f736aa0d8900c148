/*
 * Holds a tax category's id, name, amount and percent as a plain bean with no XML aliases, so any
 * mapper that uses it sees the bare field or property names.
 */
package ez.and.store.model;

import java.math.BigDecimal;

public class TaxCategoryJson {
    /**
     * BigDecimal keeps the exact decimal value.
     */
    private BigDecimal amount;
    private long id;
    private String name;
    private BigDecimal percent;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPercent() {
        return percent;
    }

    public void setPercent(BigDecimal percent) {
        this.percent = percent;
    }
}
