/*
 * Carries one row of aggregated figures, namely amount, loan, pay, product, profit and reduction
 * amounts, quantity and invoice count, together with the customer, dates and location they belong
 * to, as an XStream-mapped bean. Accessors only store and return fields. Nothing here adds the
 * figures up or checks that they agree, so that is left to the code that fills the object.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;

@XStreamAlias("Summary")
public class Summary {
    
    /**
     * These fields start with a capital letter, and each setter's parameter has the same name, so
     * the this. prefix in the setter is required to assign the field rather than the parameter.
     */
    @XStreamAlias("Amount")
    private BigDecimal Amount;
    
    @XStreamAlias("LoanAmount")
    private BigDecimal LoanAmount;
    
    /**
     * A boxed Long, so the count is null rather than 0 until it is set.
     */
    @XStreamAlias("NumOfInvoice")
    private Long NumOfInvoice;
    
    @XStreamAlias("PayAmount")
    private BigDecimal PayAmount;
    
    @XStreamAlias("ProductAmount")
    private BigDecimal ProductAmount;
    
    @XStreamAlias("ProfitAmount")
    private BigDecimal ProfitAmount;
    
    /**
     * Quantity is a BigDecimal, so fractional quantities are carried here, unlike the int quantity
     * field on Product.
     */
    @XStreamAlias("Quantity")
    private BigDecimal Quantity;
    
    @XStreamAlias("ReductionAmount")
    private BigDecimal ReductionAmount;
    
    /**
     * accountId, date, locationId and locationName have no alias, so XStream uses these field
     * names as element names.
     */
    private Long accountId;
    
    /**
     * These aliases match the field names, so they keep the lowercase customer element names fixed
     * even if a field is renamed.
     */
    @XStreamAlias("customerCategoryName")
    private String customerCategoryName;
    @XStreamAlias("customerCode")
    private String customerCode;
    /**
     * customerId is a String, not a numeric type, so it is passed through as text without
     * conversion.
     */
    @XStreamAlias("customerId")
    private String customerId;
    @XStreamAlias("customerName")
    private String customerName;
    
    /**
     * date and invoiceDate are separate raw strings; no format is enforced and neither is derived
     * from the other.
     */
    private String date;
    
    @XStreamAlias("invoiceDate")
    private String invoiceDate;
    
    private Long locationId;
    private String locationName;

    /**
     * Like the other capitalized setters, this relies on this.Amount to reach the field shadowed
     * by the parameter.
     */
    public void setAmount(BigDecimal Amount) {
        this.Amount = Amount;
    }

    public BigDecimal getAmount() {
        return Amount;
    }

    public void setCustomerCategoryName(String customerCategoryName) {
        this.customerCategoryName = customerCategoryName;
    }

    public String getCustomerCategoryName() {
        return customerCategoryName;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setLoanAmount(BigDecimal LoanAmount) {
        this.LoanAmount = LoanAmount;
    }

    public BigDecimal getLoanAmount() {
        return LoanAmount;
    }

    public void setProfitAmount(BigDecimal ProfitAmount) {
        this.ProfitAmount = ProfitAmount;
    }

    public BigDecimal getProfitAmount() {
        return ProfitAmount;
    }

    public void setPayAmount(BigDecimal PayAmount) {
        this.PayAmount = PayAmount;
    }

    public BigDecimal getPayAmount() {
        return PayAmount;
    }

    public void setProductAmount(BigDecimal ProductAmount) {
        this.ProductAmount = ProductAmount;
    }

    public BigDecimal getProductAmount() {
        return ProductAmount;
    }

    public void setQuantity(BigDecimal Quantity) {
        this.Quantity = Quantity;
    }

    public BigDecimal getQuantity() {
        return Quantity;
    }

    public void setReductionAmount(BigDecimal ReductionAmount) {
        this.ReductionAmount = ReductionAmount;
    }

    public BigDecimal getReductionAmount() {
        return ReductionAmount;
    }

    public Long getNumOfInvoice() {
        return NumOfInvoice;
    }

    public void setNumOfInvoice(Long NumOfInvoice) {
        this.NumOfInvoice = NumOfInvoice;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }


    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
