package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;

/**
 * Instances are written and read as "Summary" elements, including when they appear as entries of a
 * list.
 */
@XStreamAlias("Summary")
public class SummaryContract {
	/**
	 * Fields are package-private, so other classes in this package can read and write them without
	 * the accessors. The BigDecimal and String fields have no initializer and stay null until set,
	 * unlike the zero defaults in SummaryAccount.
	 */
	@XStreamAlias("Amount")
	BigDecimal amount;
	@XStreamAlias("CustomerCategoryName")
	String customerCategoryName;
	@XStreamAlias("CustomerCode")
	String customerCode;
	/**
	 * customerId and numOfInvoice are primitive longs. They default to 0 and cannot hold null, so
	 * an unset value cannot be told apart from an explicit 0.
	 */
	@XStreamAlias("CustomerId")
	long customerId;
	@XStreamAlias("CustomerName")
	String customerName;
	/**
	 * The invoice date is kept as the text received; nothing here parses it or checks its format.
	 */
	@XStreamAlias("InvoiceDate")
	String invoiceDate;
	@XStreamAlias("LoanAmount")
	BigDecimal loanAmount;
	@XStreamAlias("NumOfInvoice")
	long numOfInvoice;
	@XStreamAlias("PayAmount")
	BigDecimal payAmount;
	@XStreamAlias("ProductAmount")
	BigDecimal productAmount;
	@XStreamAlias("ProfitAmount")
	BigDecimal profitAmount;
	/**
	 * quantity is a BigDecimal, so fractional quantities such as 1.5 are held exactly.
	 */
	@XStreamAlias("Quantity")
	BigDecimal quantity;
	@XStreamAlias("ReductionAmount")
	BigDecimal reductionAmount;
	/**
	 * @return the amount
	 */
	public BigDecimal getAmount() {
		return amount;
	}
	/**
	 * @return the customerCategoryName
	 */
	public String getCustomerCategoryName() {
		return customerCategoryName;
	}
	/**
	 * @return the customerCode
	 */
	public String getCustomerCode() {
		return customerCode;
	}
	/**
	 * @return the customerId
	 */
	public long getCustomerId() {
		return customerId;
	}
	/**
	 * @return the customerName
	 */
	public String getCustomerName() {
		return customerName;
	}
	/**
	 * @return the invoiceDate
	 */
	public String getInvoiceDate() {
		return invoiceDate;
	}
	/**
	 * @return the loanAmount
	 */
	public BigDecimal getLoanAmount() {
		return loanAmount;
	}
	/**
	 * @return the numOfInvoice
	 */
	public long getNumOfInvoice() {
		return numOfInvoice;
	}
	/**
	 * @return the payAmount
	 */
	public BigDecimal getPayAmount() {
		return payAmount;
	}
	/**
	 * @return the productAmount
	 */
	public BigDecimal getProductAmount() {
		return productAmount;
	}
	/**
	 * @return the profitAmount
	 */
	public BigDecimal getProfitAmount() {
		return profitAmount;
	}
	/**
	 * @return the quantity
	 */
	public BigDecimal getQuantity() {
		return quantity;
	}
	/**
	 * @return the reductionAmount
	 */
	public BigDecimal getReductionAmount() {
		return reductionAmount;
	}
	/**
	 * @param amount the amount to set
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	/**
	 * @param customerCategoryName the customerCategoryName to set
	 */
	public void setCustomerCategoryName(String customerCategoryName) {
		this.customerCategoryName = customerCategoryName;
	}
	/**
	 * @param customerCode the customerCode to set
	 */
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}
	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}
	/**
	 * @param customerName the customerName to set
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	/**
	 * @param invoiceDate the invoiceDate to set
	 */
	public void setInvoiceDate(String invoiceDate) {
		this.invoiceDate = invoiceDate;
	}
	/**
	 * @param loanAmount the loanAmount to set
	 */
	public void setLoanAmount(BigDecimal loanAmount) {
		this.loanAmount = loanAmount;
	}
	/**
	 * @param numOfInvoice the numOfInvoice to set
	 */
	public void setNumOfInvoice(long numOfInvoice) {
		this.numOfInvoice = numOfInvoice;
	}
	/**
	 * @param payAmount the payAmount to set
	 */
	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}
	/**
	 * @param productAmount the productAmount to set
	 */
	public void setProductAmount(BigDecimal productAmount) {
		this.productAmount = productAmount;
	}
	/**
	 * @param profitAmount the profitAmount to set
	 */
	public void setProfitAmount(BigDecimal profitAmount) {
		this.profitAmount = profitAmount;
	}
	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	/**
	 * @param reductionAmount the reductionAmount to set
	 */
	public void setReductionAmount(BigDecimal reductionAmount) {
		this.reductionAmount = reductionAmount;
	}
	
	
}
