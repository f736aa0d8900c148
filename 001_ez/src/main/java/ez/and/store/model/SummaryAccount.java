/*
 * Carries one location's summary figures, an invoice count plus sale, cash, product, material and
 * loan amounts, as a plain bean whose XStream aliases name the XML element for each field. No
 * method computes one figure from another: every getter returns exactly what its setter last
 * stored, or the starting value. Callers fill the object field by field and read it back the same
 * way, so any rule linking the amounts lives with those callers.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;

/**
 * Instances map to a Store element, and each field below maps to a child element named by its own
 * alias rather than by the Java field name, so renaming a Java field leaves the XML unchanged
 * while changing an alias changes the format.
 */
@XStreamAlias("Store")
public class SummaryAccount {
	/**
	 * Location key and name have no initial value and stay null until set, unlike every counter
	 * and amount below.
	 */
	@XStreamAlias("LocationId")
	private Long locationId;
	@XStreamAlias("LocationName")
	private String locationName;
	/**
	 * Boxed Long that starts at 0L, so an object nobody has filled reports zero invoices rather
	 * than null.
	 */
	@XStreamAlias("NumOfInvoice")
	private Long numOfInvoice = 0L;
	/**
	 * Each amount starts at BigDecimal.ZERO; sharing that constant between instances is harmless
	 * because BigDecimal is immutable, and adding to an amount produces a new value that must be
	 * passed back through the setter to be kept.
	 */
	@XStreamAlias("SaleWholesaleAmount")
	private BigDecimal saleWholesaleAmount = BigDecimal.ZERO;	
	@XStreamAlias("SaleProductAmount")
	private BigDecimal saleProductAmount = BigDecimal.ZERO;
	@XStreamAlias("SaleReductionAmount")
	private BigDecimal saleReductionAmount = BigDecimal.ZERO;
	@XStreamAlias("SaleAmount")
	private BigDecimal saleAmount = BigDecimal.ZERO;
	@XStreamAlias("SaleProfitAmount")
	private BigDecimal saleProfitAmount = BigDecimal.ZERO;
	@XStreamAlias("SaleCustomerPayAmount")
	private BigDecimal saleCustomerPayAmount = BigDecimal.ZERO;
	@XStreamAlias("CashBalanceAmount")
	private BigDecimal cashBalanceAmount = BigDecimal.ZERO;
	@XStreamAlias("CashSaleAmount")
	private BigDecimal cashSaleAmount = BigDecimal.ZERO;
	@XStreamAlias("CashInAmount")
	private BigDecimal cashInAmount = BigDecimal.ZERO;
	@XStreamAlias("CashOutAmount")
	private BigDecimal cashOutAmount = BigDecimal.ZERO;
	@XStreamAlias("CashPurchaseAmount")
	private BigDecimal cashPurchaseAmount = BigDecimal.ZERO;
	@XStreamAlias("ProductPortfolioAmount")
	private BigDecimal productPortfolioAmount = BigDecimal.ZERO;
	@XStreamAlias("ProductWholesaleAmount")
	private BigDecimal productWholesaleAmount = BigDecimal.ZERO;
	@XStreamAlias("ProductDestroyAmount")
	private BigDecimal productDestroyAmount = BigDecimal.ZERO;
	@XStreamAlias("MaterialWholesaleAmount")
	private BigDecimal materialWholesaleAmount = BigDecimal.ZERO;	
	@XStreamAlias("LoanCustomerAmount")
	private BigDecimal loanCustomerAmount = BigDecimal.ZERO;
	@XStreamAlias("LoanSupplierAmount")
	private BigDecimal loanSupplierAmount = BigDecimal.ZERO;
	public Long getLocationId() {
		return locationId;
	}
	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public Long getNumOfInvoice() {
		return numOfInvoice;
	}
	/**
	 * Accepts null, which replaces the zero default, so code that does arithmetic on the getter
	 * result has to allow for a null count.
	 */
	public void setNumOfInvoice(Long numOfInvoice) {
		this.numOfInvoice = numOfInvoice;
	}
	public BigDecimal getSaleWholesaleAmount() {
		return saleWholesaleAmount;
	}
	public void setSaleWholesaleAmount(BigDecimal saleWholesaleAmount) {
		this.saleWholesaleAmount = saleWholesaleAmount;
	}
	public BigDecimal getSaleProductAmount() {
		return saleProductAmount;
	}
	public void setSaleProductAmount(BigDecimal saleProductAmount) {
		this.saleProductAmount = saleProductAmount;
	}
	public BigDecimal getSaleReductionAmount() {
		return saleReductionAmount;
	}
	public void setSaleReductionAmount(BigDecimal saleReductionAmount) {
		this.saleReductionAmount = saleReductionAmount;
	}
	public BigDecimal getSaleAmount() {
		return saleAmount;
	}
	public void setSaleAmount(BigDecimal saleAmount) {
		this.saleAmount = saleAmount;
	}
	public BigDecimal getSaleProfitAmount() {
		return saleProfitAmount;
	}
	public void setSaleProfitAmount(BigDecimal saleProfitAmount) {
		this.saleProfitAmount = saleProfitAmount;
	}
	public BigDecimal getSaleCustomerPayAmount() {
		return saleCustomerPayAmount;
	}
	public void setSaleCustomerPayAmount(BigDecimal saleCustomerPayAmount) {
		this.saleCustomerPayAmount = saleCustomerPayAmount;
	}
	public BigDecimal getCashBalanceAmount() {
		return cashBalanceAmount;
	}
	/**
	 * Cash balance is stored as given; nothing here derives it from the cash sale, in, out or
	 * purchase figures that follow.
	 */
	public void setCashBalanceAmount(BigDecimal cashBalanceAmount) {
		this.cashBalanceAmount = cashBalanceAmount;
	}

	public BigDecimal getCashSaleAmount() {
		return cashSaleAmount;
	}
	public void setCashSaleAmount(BigDecimal cashSaleAmount) {
		this.cashSaleAmount = cashSaleAmount;
	}
	public BigDecimal getCashInAmount() {
		return cashInAmount;
	}
	public void setCashInAmount(BigDecimal cashInAmount) {
		this.cashInAmount = cashInAmount;
	}
	public BigDecimal getCashOutAmount() {
		return cashOutAmount;
	}
	public void setCashOutAmount(BigDecimal cashOutAmount) {
		this.cashOutAmount = cashOutAmount;
	}
	public BigDecimal getCashPurchaseAmount() {
		return cashPurchaseAmount;
	}
	public void setCashPurchaseAmount(BigDecimal cashPurchaseAmount) {
		this.cashPurchaseAmount = cashPurchaseAmount;
	}
	public BigDecimal getProductPortfolioAmount() {
		return productPortfolioAmount;
	}
	public void setProductPortfolioAmount(BigDecimal productPortfolioAmount) {
		this.productPortfolioAmount = productPortfolioAmount;
	}
	public BigDecimal getProductWholesaleAmount() {
		return productWholesaleAmount;
	}
	public void setProductWholesaleAmount(BigDecimal productWholesaleAmount) {
		this.productWholesaleAmount = productWholesaleAmount;
	}
	public BigDecimal getProductDestroyAmount() {
		return productDestroyAmount;
	}
	public void setProductDestroyAmount(BigDecimal productDestroyAmount) {
		this.productDestroyAmount = productDestroyAmount;
	}
	public BigDecimal getMaterialWholesaleAmount() {
		return materialWholesaleAmount;
	}
	public void setMaterialWholesaleAmount(BigDecimal materialWholesaleAmount) {
		this.materialWholesaleAmount = materialWholesaleAmount;
	}
	public BigDecimal getLoanCustomerAmount() {
		return loanCustomerAmount;
	}
	public void setLoanCustomerAmount(BigDecimal loanCustomerAmount) {
		this.loanCustomerAmount = loanCustomerAmount;
	}
	public BigDecimal getLoanSupplierAmount() {
		return loanSupplierAmount;
	}
	/**
	 * Like every setter here, it stores the reference as passed, with no check on scale or sign.
	 */
	public void setLoanSupplierAmount(BigDecimal loanSupplierAmount) {
		this.loanSupplierAmount = loanSupplierAmount;
	}

	
}
