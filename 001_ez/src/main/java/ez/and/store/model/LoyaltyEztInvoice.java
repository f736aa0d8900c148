/*
 * Pairs an invoice identifier with an amount for XStream's LoyaltyEztInvoice element.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

@XStreamAlias("LoyaltyEztInvoice")
public class LoyaltyEztInvoice {
	/**
	 * BigDecimal keeps the decimal text exact, with no binary floating-point rounding.
	 */
	@XStreamAlias("Amount")
	private BigDecimal amount;
	/**
	 * BigInteger holds ids beyond the range of long.
	 */
	@XStreamAlias("InvoiceId")
	private BigInteger invoiceId;

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigInteger getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(BigInteger invoiceId) {
		this.invoiceId = invoiceId;
	}
}
