/*
 * Holds a reduction as an amount and a percent, both starting at BigDecimal.ZERO, so a new
 * instance returns zero, not null, from both getters until a setter replaces the value.
 */
package ez.and.store.model;

import java.math.BigDecimal;

public class ReductionPromotion {
    private  BigDecimal reductionAmount = BigDecimal.ZERO;
    private  BigDecimal reductionPercent = BigDecimal.ZERO;

    public  BigDecimal getReductionAmount() {
        return reductionAmount;
    }

    public  void setReductionAmount(BigDecimal reductionAmount) {
        this.reductionAmount = reductionAmount;
    }

    public  BigDecimal getReductionPercent() {
        return reductionPercent;
    }

    public  void setReductionPercent(BigDecimal reductionPercent) {
        this.reductionPercent = reductionPercent;
    }
}
