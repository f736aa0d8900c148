/*
 * Carries a loyalty code with three point amounts held as BigDecimal for exact decimal values. The
 * amounts are set independently, and nothing here derives the current amount from the before and
 * addition amounts or checks that they agree. The class carries no XStream annotations.
 */
package ez.and.store.model;

import java.math.BigDecimal;

public class PrintingPoint {

    private String loyaltyCode;

    private BigDecimal beforePointAmount;

    private BigDecimal additionPointAmount;

    private BigDecimal currentPointAmount;

    public String getLoyaltyCode() {
        return loyaltyCode;
    }

    public void setLoyaltyCode(String loyaltyCode) {
        this.loyaltyCode = loyaltyCode;
    }

    public BigDecimal getBeforePointAmount() {
        return beforePointAmount;
    }

    public void setBeforePointAmount(BigDecimal beforePointAmount) {
        this.beforePointAmount = beforePointAmount;
    }

    public BigDecimal getAdditionPointAmount() {
        return additionPointAmount;
    }

    public void setAdditionPointAmount(BigDecimal additionPointAmount) {
        this.additionPointAmount = additionPointAmount;
    }

    public BigDecimal getCurrentPointAmount() {
        return currentPointAmount;
    }

    public void setCurrentPointAmount(BigDecimal currentPointAmount) {
        this.currentPointAmount = currentPointAmount;
    }
}
