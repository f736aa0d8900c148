package ez.and.store.model;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * This is the contract for one invoice line. It links to its header only through invoiceId, and
 * header values such as store, customer, channel, location, area, table, device and invoice user
 * must be copied in through these setters.
 */
public interface IInvoiceDetail {
    /**
     * Only the registration date and the update user and date can be read back here. There is no
     * getRegUser.
     */
    void setRegUser(String regUser);

    void setRegDttm(String regDttm);

    void setUpdUser(String updUser);

    void setUpdDttm(String updDttm);

    java.math.BigDecimal getAmount();

    void setAmount(java.math.BigDecimal amount);

    /**
     * This is a boxed Long, so unboxing a null into a long throws NullPointerException.
     */
    java.lang.Long getAccountId();

    java.lang.String getUpdUser();

    java.lang.String getUpdDttm();

    String getUnitName();

    void setUnitName(String unitName);

    /**
     * This is write-only, with no getLocationId on the line.
     */
    void setLocationId(Long locationId);

    void setAccountId(Long accountId);

    void setAccountNo(String accountNo);

    /**
     * Unlike the BigInteger ids elsewhere, this is a primitive long and reads 0 when unset.
     */
    long getTaxCategoryId();

    /**
     * The parameter is named taxCategoryCode, but the method sets the tax category id.
     */
    void setTaxCategoryId(long taxCategoryCode);

    /**
     * The tax percent is a BigDecimal, so compare it with compareTo, not equals.
     */
    java.math.BigDecimal getTaxPercent();

    void setTaxPercent(java.math.BigDecimal taxPercent);

/**
 * The wholesale amount has both a getter and a setter, while the wholesale price is a separate
 * value.
 */
java.math.BigDecimal getWholesaleAmount();
    /**
     * Gets the description field value.
     *
     * @return the description field value.
     */
    public java.lang.String getDescription();

    /**
     * Sets the description field value.
     *
     * @param description the description field value to set.
     */
    public void setDescription(java.lang.String description);

    /**
     * Gets the baseQuantity field value.
     *
     * @return the baseQuantity field value.
     */
    public java.math.BigDecimal getBaseQuantity();

    /**
     * Sets the baseQuantity field value.
     *
     * @param quantity the baseQuantity field value to set.
     */
    public void setBaseQuantity(java.math.BigDecimal quantity);

    /**
     * This is write-only, with no getter for the base unit id.
     */
    public void setBaseUnitId(BigInteger baseUnitId);

    /**
     * Gets the regDttm field value.
     *
     * @return the regDttm field value.
     */
    public java.lang.String getRegDttm();

    /**
     * @param storeId the storeId field value to set.
     */
    public void setStoreId(BigInteger storeId);

    /**
     * @param storeName the storeName field value to set.
     */
    public void setStoreName(String storeName);

    /**
     * @param invoiceCode the invoiceCode field value to set.
     */
    public void setInvoiceCode(String invoiceCode);

    /**
     * @param invoiceDate the invoiceDate field value to set.
     */
    public void setInvoiceDate(String invoiceDate);

    /**
     * @param customerId the customerId field value to set.
     */
    public void setCustomerId(BigInteger customerId);

    /**
     * @param customerCode the customerCode field value to set.
     */
    public void setCustomerCode(String customerCode);

    /**
     * @param customerName the customerName field value to set.
     */
    public void setCustomerName(String customerName);

    /**
     * Sets the invoiceFullName field value.
     *
     * @param value the invoiceFullName field value to set.
     */
    public void setInvoiceFullName(java.lang.String value);

    /**
     * Sets the baseUnitName field value.
     *
     * @param name the baseUnitName field value to set.
     */
    public void setBaseUnitName(String name);

    /**
     * Sets the currentAveragePrice field value.
     *
     * @param value the currentAveragePrice field value to set.
     */
    public void setCurrentAveragePrice(java.math.BigDecimal value);

    /**
     * Sets the invoiceType field value.
     *
     * @param value the invoiceType field value to set.
     */
    public void setInvoiceType(java.lang.String value);

    /**
     * Gets the productMaterialOption field value.
     *
     * @return the productMaterialOption field value.
     */
    public java.lang.String getProductMaterialOption();

    /**
     * Sets the productMaterialOption field value.
     *
     * @param value the productMaterialOption field value to set.
     */
    public void setProductMaterialOption(java.lang.String value);

    /**
     * Gets the productBalanceOption field value.
     *
     * @return the productBalanceOption field value.
     */
    public java.lang.String getProductBalanceOption();

    /**
     * Sets the productBalanceOption field value.
     *
     * @param value the productBalanceOption field value to set.
     */
    public void setProductBalanceOption(java.lang.String value);

    /**
     * Sets the receiveIssue field value.
     *
     * @param value the receiveIssue field value to set.
     */
    public void setReceiveIssue(java.lang.String value);

    /**
     * Sets the dispStatus field value.
     *
     * @param dispStatus the dispStatus field value to set.
     */
    public void setDispStatus(java.lang.String dispStatus);

    /**
     * Sets the effectiveDate field value.
     *
     * @param value the effectiveDate field value to set.
     */
    public void setEffectiveDate(java.lang.String value);

    /**
     * Sets the effectiveTime field value.
     *
     * @param value the effectiveTime field value to set.
     */
    public void setEffectiveTime(java.lang.String value);

    /**
     * Sets the accessType field value.
     *
     * @param value the accessType field value to set.
     */
    public void setAccessType(java.lang.String value);

    /**
     * Gets the invoiceDetailId field value.
     *
     * @return the invoiceDetailId field value.
     */
    public java.math.BigInteger getInvoiceDetailId();

    /**
     * Sets the invoiceDetailId field value.
     *
     * @param value the invoiceDetailId field value to set.
     */
    public void setInvoiceDetailId(java.math.BigInteger value);

    /**
     * Gets the invoiceId field value.
     *
     * @return the invoiceId field value.
     */
    public java.math.BigInteger getInvoiceId();

    /**
     * Sets the invoiceId field value.
     *
     * @param invoiceId the invoiceId field value to set.
     */
    public void setInvoiceId(java.math.BigInteger invoiceId);

    /**
     * Gets the productUnitId field value.
     *
     * @return the productUnitId field value.
     */
    public java.math.BigInteger getProductUnitId();

    /**
     * Gets the quantity field value.
     *
     * @return the quantity field value.
     */
    public java.math.BigDecimal getQuantity();

    /**
     * Sets the quantity field value.
     *
     * @param value the quantity field value to set.
     */
    public void setQuantity(java.math.BigDecimal value);

    /**
     * Gets the oriQuantity field value.
     *
     * @return the oriQuantity field value.
     */
    public java.math.BigDecimal getOriQuantity();

    /**
     * Sets the oriQuantity field value.
     *
     * @param value the oriQuantity field value to set.
     */
    public void setOriQuantity(java.math.BigDecimal value);

    /**
     * Gets the issueQuantity field value.
     *
     * @return the issueQuantity field value.
     */
    public java.math.BigDecimal getIssueQuantity();

    /**
     * Sets the issueQuantity field value.
     *
     * @param value the issueQuantity field value to set.
     */
    public void setIssueQuantity(java.math.BigDecimal value);

    /**
     * Sets the productUnitId field value.
     *
     * @param value the productUnitId field value to set.
     */
    public void setProductUnitId(java.math.BigInteger value);

    /**
     * Gets the orderDetailId field value.
     *
     * @return the orderDetailId field value.
     */
    public java.math.BigInteger getOrderDetailId();

    /**
     * Sets the orderDetailId field value.
     *
     * @param value the orderDetailId field value to set.
     */
    public void setOrderDetailId(java.math.BigInteger value);

    /**
     * Gets the reductionAmount field value.
     *
     * @return the reductionAmount field value.
     */
    public java.math.BigDecimal getReductionAmount();

    /**
     * Sets the reductionAmount field value.
     *
     * @param value the reductionAmount field value to set.
     */
    public void setReductionAmount(java.math.BigDecimal value);

    /**
     * Gets the reductionDisplay field value.
     *
     * @return the reductionDisplay field value.
     */
    public java.lang.String getReductionDisplay();

    /**
     * @param value the productId field value to set.
     */
    public void setProductId(java.math.BigInteger value);

    /**
     * @param value the productName field value to set.
     */
    public void setProductName(java.lang.String value);

    /**
     * Gets the price field value.
     *
     * @return the price field value.
     */
    public java.math.BigDecimal getPrice();

    /**
     * Sets the price field value.
     *
     * @param value the price field value to set.
     */
    public void setPrice(java.math.BigDecimal value);

    /**
     * Product id, name and price can be read back, but the product code cannot.
     */
    public java.math.BigInteger getProductId();

    public String getProductName();

    /**
     * The product price, price, reduction price and wholesale price are four separate values, and
     * none is derived from another here.
     */
    public java.math.BigDecimal getProductPrice();

    /**
     * Sets the productPrice field value.
     *
     * @param value the productPrice field value to set.
     */
    public void setProductPrice(java.math.BigDecimal value);

    /**
     * The reduction price is set independently of reductionAmount and reductionPercent.
     */
    public void setReductionPrice(java.math.BigDecimal value);

    /**
     * Sets the productCode field value.
     *
     * @param value the productCode field value to set.
     */
    public void setProductCode(java.lang.String value);

    /**
     * Gets the effectiveDate field value.
     *
     * @return the effectiveDate field value.
     */
    public java.lang.String getEffectiveDate();

    /**
     * Gets the effectiveTime field value.
     *
     * @return the effectiveTime field value.
     */
    public java.lang.String getEffectiveTime();

    /**
     * Gets the deliveryUser field value.
     *
     * @return the deliveryUser field value.
     */
    public java.lang.String getDeliveryUser();

    /**
     * Gets the deliveryDate field value.
     *
     * @return the deliveryDate field value.
     */
    public java.lang.String getDeliveryDate();

    /**
     * Gets the deliveryFullName field value.
     *
     * @return the deliveryFullName field value.
     */
    public java.lang.String getDeliveryFullName();

    /**
     * Sets the deliveryUser field value.
     *
     * @param value the deliveryUser field value to set.
     */
    public void setDeliveryUser(java.lang.String value);

    /**
     * Sets the deliveryDate field value.
     *
     * @param value the deliveryDate field value to set.
     */
    public void setDeliveryDate(java.lang.String value);

    /**
     * Sets the deliveryFullName field value.
     *
     * @param value the deliveryFullName field value to set.
     */
    public void setDeliveryFullName(java.lang.String value);

    /**
     * The receive amount and receive quantity are write-only here. The issue quantity has a
     * getter, while the issue amount has only a setter.
     */
    public void setReceiveAmount(java.math.BigDecimal value);

    public void setReceiveQuantity(java.math.BigDecimal value);

    /**
     * The tax-inclusive amount is stored separately from taxAmount and productAmount, and this
     * interface does not keep them in step.
     */
    public void setIncludeTaxAmount(java.math.BigDecimal value);

    /**
     * Sets the wholesaleAmount field value.
     *
     * @param value the wholesaleAmount field value to set.
     */
    public void setWholesaleAmount(java.math.BigDecimal value);

    /**
     * Gets the wholesalePrice field value.
     *
     * @return the wholesalePrice field value.
     */
    public java.math.BigDecimal getWholesalePrice();

    /**
     * Sets the wholesalePrice field value.
     *
     * @param value the wholesalePrice field value to set.
     */
    public void setWholesalePrice(java.math.BigDecimal value);

    /**
     * The line product amount is set directly and is not computed from price and quantity by this
     * interface.
     */
    public BigDecimal getProductAmount();

    public void setProductAmount(BigDecimal productAmount);

    public BigDecimal getIncludeTaxAmount();

    public BigDecimal getTaxAmount();

    public void setTaxAmount(BigDecimal taxAmount);

    /**
     * This is the reduction percent of this line itself.
     */
    public BigDecimal getReductionPercent();

    public void setReductionPercent(BigDecimal reductionPercent);

    /**
     * This is the line's copy of the invoice-level reduction percent, kept apart from its own
     * reductionPercent.
     */
    public BigDecimal getInvoiceReductionPercent();

    public void setInvoiceReductionPercent(BigDecimal invoiceReductionPercent);

    /**
     * There is an invoice-level surcharge percent on the line, but no line-level surcharge
     * percent.
     */
    public BigDecimal getInvoiceSurchargePercent();

    public void setInvoiceSurchargePercent(BigDecimal invoiceSurchargePercent);

    public BigDecimal getReductionPrice();

    /**
     * This is write-only, with no getter for the line profit.
     */
    public void setProfitAmount(BigDecimal bg);

    /**
     * The detail trace and confirmation time are plain strings with no format fixed here.
     */
    public String getDetailTrace();

    public void setDetailTrace(String detailTrace);

    public String getCfrDttm();

    public void setCfrDttm(String cfrDttm);

    public BigInteger getProductCategoryId();

    public String getCategoryName();

    public void setCategoryName(String categoryName);

    public void setProductCategoryId(BigInteger productCategoryId);

    /**
     * The parameter is named regUser, but this sets the invoice user, which is separate from
     * setRegUser.
     */
    public void setInvoiceUser(String regUser);

    public void setCustomerCategoryId(BigInteger customerCategoryId);

    public void setCustomerCategoryName(String customerCategoryName);

    public void setChannelType(String channelType);

    public void setIssueAmount(BigDecimal issueAmount);

    public void setProductType(String value);

    public void setLocationName(String locationName);

    public void setAreaName(String areaName);

    public void setTableName(String tableName);

    // loai thiet bi
    public void setDeviceType(String deviceType);

    /**
     * The tax category name is stored apart from taxCategoryId, and nothing here keeps the two
     * matched.
     */
    public String getTaxCategoryName();

    public void setTaxCategoryName(String taxCategoryName);

    /**
     * The manufacturer id and name are both write-only here.
     */
    public void setManufactureId(BigInteger manufactureId);

    public void setManufactureName(String manufactureName);

    public String getCustomerCode();

    /**
     * The order id sits beside orderDetailId, and both are BigInteger values that may be null.
     */
    public java.math.BigInteger getOrderId();

    public void setOrderId(BigInteger orderId);

}
