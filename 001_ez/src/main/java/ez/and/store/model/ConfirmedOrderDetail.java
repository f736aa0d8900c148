/*
 * Holds one confirmed order line for XStream. It carries ids, names and codes for the order,
 * product, units, customer, supplier, store, table, area, account and location, plus quantities,
 * prices, amounts, percentages and audit strings, nearly all aliased to their own child elements.
 * Getters and setters store and return values as given and do no arithmetic, so no amount is
 * derived here from price, quantity or a percentage. The class implements IInvoiceDetail:
 * invoiceDetailId and invoiceId keep their values, while the five invoice header setters drop
 * theirs. clone gives a field-by-field copy.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Once XStream processes this class's annotations, this alias names every serialized instance,
 * including items inside a collection, instead of the fully qualified class name.
 */
@XStreamAlias("ConfirmedOrderDetail")
public class ConfirmedOrderDetail implements IInvoiceDetail, Cloneable {
    /**
     * accessType, channelType, deviceType and the other code-like strings are free text as far as
     * this class goes; no fixed set of values is checked.
     */
    @XStreamAlias("AccessType")
    private String accessType;
    /**
     * A boxed Long, as is locationId, so it can be null and then produces no element. This differs
     * from taxCategoryId, which is a primitive.
     */
    @XStreamAlias("AccountId")
    private Long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    /**
     * Amounts, prices and quantities are separate BigDecimal fields. Setting price to 10 and
     * quantity to 3 leaves amount as it was, because no setter computes any other field.
     */
    @XStreamAlias("Amount")
    private BigDecimal amount;
    /**
     * Most ids in this class are BigInteger. They are written as decimal digits, stay null until
     * set, and need equals for comparison because == compares references.
     */
    @XStreamAlias("AreaId")
    private BigInteger areaId;
    @XStreamAlias("AreaName")
    private String areaName;
    /**
     * Two average prices are kept, this one and currentAveragePrice. Neither is updated from the
     * other or from price.
     */
    @XStreamAlias("AveragePrice")
    private BigDecimal averagePrice;
    /**
     * This is held beside quantity and productUnitId, and no unit conversion happens here. Each
     * quantity is whatever was set or read.
     */
    @XStreamAlias("BaseQuantity")
    private BigDecimal baseQuantity;
    @XStreamAlias("BaseUnitId")
    private BigInteger baseUnitId;
    @XStreamAlias("BaseUnitName")
    private String baseUnitName;
    @XStreamAlias("CategoryName")
    private String categoryName;
    /**
     * Date and time values in this class are plain strings, stored and written as given with no
     * parsing or format check.
     */
    @XStreamAlias("CfrDttm")
    private String cfrDttm;
    @XStreamAlias("CfrUser")
    private String cfrUser;
    @XStreamAlias("ChannelType")
    private String channelType;
    @XStreamAlias("ConfirmAction")
    private String confirmAction;
    @XStreamAlias("CurrentAveragePrice")
    private BigDecimal currentAveragePrice;
    /**
     * Each id here sits beside a matching name or code, as with customerId and customerName. The
     * class never looks one up from the other, so the caller has to keep each pair consistent.
     */
    @XStreamAlias("CustomerCategoryId")
    private BigInteger customerCategoryId;
    @XStreamAlias("CustomerCategoryName")
    private String customerCategoryName;
    @XStreamAlias("CustomerCode")
    private String customerCode;
    @XStreamAlias("CustomerId")
    private BigInteger customerId;
    @XStreamAlias("CustomerName")
    private String customerName;
    @XStreamAlias("DeviceType")
    private String deviceType;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    /**
     * No tax relation is enforced. With price 100 and taxPercent 10, taxAmount and
     * includeTaxAmount stay whatever was set; they do not become 10 and 110.
     */
    @XStreamAlias("IncludeTaxAmount")
    private BigDecimal includeTaxAmount;
    @XStreamAlias("IndustryName")
    private String industryName;
    /**
     * Percentages such as this one and invoiceSurchargePercent have no range check, so a value of
     * 150 or -5 is stored as given.
     */
    @XStreamAlias("InvoiceReductionPercent")
    private BigDecimal invoiceReductionPercent;
    @XStreamAlias("IssueAmount")
    private BigDecimal issueAmount;
    @XStreamAlias("IssueQuantity")
    private BigDecimal issueQuantity;
    /**
     * Like accountId, this may be null. A caller unboxing the result of getLocationId to a long
     * gets a NullPointerException in that case.
     */
    @XStreamAlias("LocationId")
    private Long locationId;
    @XStreamAlias("LocationName")
    private String locationName;
    @XStreamAlias("ManufactureId")
    private BigInteger manufactureId;
    @XStreamAlias("ManufactureName")
    private String manufactureName;
    /**
     * Primitive int, so it defaults to 0, is always written, and is left at 0 when the element is
     * missing on read.
     */
    @XStreamAlias("NumOfGuest")
    private int numOfGuest;
    @XStreamAlias("OrderCode")
    private String orderCode;
    @XStreamAlias("OrderDate")
    private String orderDate;
    @XStreamAlias("OrderDetailId")
    private BigInteger orderDetailId;
    @XStreamAlias("OrderFullName")
    private String orderFullName;
    @XStreamAlias("OrderId")
    private BigInteger orderId;
    @XStreamAlias("OrderName")
    private String orderName;
    @XStreamAlias("OrderType")
    private String orderType;
    @XStreamAlias("OrderUser")
    private String orderUser;
    /**
     * price, productPrice and wholesalePrice are three independent fields. Nothing here records
     * which one an amount was computed from.
     */
    @XStreamAlias("Price")
    private BigDecimal price;
    @XStreamAlias("ProductAmount")
    private BigDecimal productAmount;
    @XStreamAlias("ProductCategoryId")
    private BigInteger productCategoryId;
    @XStreamAlias("ProductCode")
    private String productCode;
    @XStreamAlias("ProductId")
    private BigInteger productId;
    @XStreamAlias("ProductIndustryId")
    private BigInteger productIndustryId;
    @XStreamAlias("ProductName")
    private String productName;
    @XStreamAlias("ProductPrice")
    private BigDecimal productPrice;
    @XStreamAlias("ProductType")
    private String productType;
    @XStreamAlias("ProductUnitId")
    private BigInteger productUnitId;
    /**
     * Stored as given rather than computed from the sale and wholesale amounts, and a negative
     * value is accepted unchanged.
     */
    @XStreamAlias("ProfitAmount")
    private BigDecimal profitAmount;
    /**
     * Scale is kept, so 3 and 3.00 differ under equals while compareTo returns 0. Callers
     * comparing quantities should use compareTo.
     */
    @XStreamAlias("Quantity")
    private BigDecimal quantity;
    @XStreamAlias("ReceiveAmount")
    private BigDecimal receiveAmount;
    @XStreamAlias("ReceiveIssue")
    private String receiveIssue;
    @XStreamAlias("ReceiveIssueName")
    private String receiveIssueName;
    @XStreamAlias("ReceiveQuantity")
    private BigDecimal receiveQuantity;
    @XStreamAlias("ReductionAmount")
    private BigDecimal reductionAmount;
    /**
     * reductionPercent, reductionPrice and reductionAmount are set independently. Changing one
     * does not recompute the others.
     */
    @XStreamAlias("ReductionPercent")
    private BigDecimal reductionPercent;
    @XStreamAlias("ReductionPrice")
    private BigDecimal reductionPrice;
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("RegUser")
    private String regUser;
    /**
     * An ordinary instance field mapped to its own element. Because it is not static final, it has
     * no effect on Java serialization versioning.
     */
    @XStreamAlias("SerialVersionUID")
    private long serialVersionUID;
    @XStreamAlias("SessionId")
    private BigInteger sessionId;
    @XStreamAlias("StoreId")
    private BigInteger storeId;
    @XStreamAlias("StoreName")
    private String storeName;
    @XStreamAlias("SupplierId")
    private BigInteger supplierId;
    @XStreamAlias("SupplierName")
    private String supplierName;
    @XStreamAlias("TableId")
    private BigInteger tableId;
    @XStreamAlias("TableName")
    private String tableName;
    @XStreamAlias("TaxAmount")
    private BigDecimal taxAmount;
    @XStreamAlias("TaxPercent")
    private BigDecimal taxPercent;
    @XStreamAlias("UnitName")
    private String unitName;
    @XStreamAlias("UpdDttm")
    private String updDttm;
    @XStreamAlias("UpdUser")
    private String updUser;
    @XStreamAlias("WholesaleAmount")
    private BigDecimal wholesaleAmount;
    @XStreamAlias("WholesalePrice")
    private BigDecimal wholesalePrice;
    /**
     * The delivery date and user fields are strings stored unchanged, and nothing ties them to
     * orderDate or orderUser.
     */
    @XStreamAlias("DeliveryDate")
    private String deliveryDate;
    @XStreamAlias("DeliveryFullName")
    private String deliveryFullName;
    @XStreamAlias("DeliveryUser")
    private String deliveryUser;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("DetailTrace")
    private String detailTrace;
    /**
     * Date and time are split into two strings here, and nothing in this class joins or compares
     * them.
     */
    @XStreamAlias("EffectiveDate")
    private String effectiveDate;
    @XStreamAlias("EffectiveTime")
    private String effectiveTime;
    /**
     * Without an alias, XStream uses the field name, so this element is named invoiceDetailId. An
     * element spelled InvoiceDetailId, capitalised like the others, would not match this field.
     */
    private BigInteger invoiceDetailId;
    /**
     * Also unaliased, so its element is named invoiceId. Nothing here links it to orderId or
     * invoiceDetailId.
     */
    private BigInteger invoiceId;
    @XStreamAlias("InvoiceSurchargePercent")
    private BigDecimal invoiceSurchargePercent;
    /**
     * Kept beside quantity, and neither field is updated when the other changes.
     */
    @XStreamAlias("OriQuantity")
    private BigDecimal oriQuantity;
    /**
     * The product option fields are strings, not booleans, so any text is stored as given.
     */
    @XStreamAlias("ProductBalanceOption")
    private String productBalanceOption;
    @XStreamAlias("ProductMaterialOption")
    private String productMaterialOption;
    /**
     * The class has no setter for this field. Here it gets a value only when XStream fills it
     * while reading XML, or when clone copies it from an instance that already has one.
     */
    @XStreamAlias("ReductionDisplay")
    private String reductionDisplay;
    /**
     * A primitive long, unlike accountId, so it is never null and reads as 0 when unset.
     */
    @XStreamAlias("TaxCategoryId")
    private long taxCategoryId;
    @XStreamAlias("TaxCategoryName")
    private String taxCategoryName;

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    /**
     * May return null. Unboxing the result to a long at the call site would throw a
     * NullPointerException.
     */
    public Long getAccountId() {
        return accountId;
    }

    /**
     * Accepts null, which clears the id so that no AccountId element is written.
     */
    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Replaces the reference only. Since BigDecimal is immutable, the caller's value cannot be
     * changed later through this object.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigInteger getAreaId() {
        return areaId;
    }

    public void setAreaId(BigInteger areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public BigDecimal getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(BigDecimal averagePrice) {
        this.averagePrice = averagePrice;
    }

    public BigDecimal getBaseQuantity() {
        return baseQuantity;
    }

    public void setBaseQuantity(BigDecimal baseQuantity) {
        this.baseQuantity = baseQuantity;
    }

    public BigInteger getBaseUnitId() {
        return baseUnitId;
    }

    public void setBaseUnitId(BigInteger baseUnitId) {
        this.baseUnitId = baseUnitId;
    }

    public String getBaseUnitName() {
        return baseUnitName;
    }

    public void setBaseUnitName(String baseUnitName) {
        this.baseUnitName = baseUnitName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCfrDttm() {
        return cfrDttm;
    }

    public void setCfrDttm(String cfrDttm) {
        this.cfrDttm = cfrDttm;
    }

    public String getCfrUser() {
        return cfrUser;
    }

    public void setCfrUser(String cfrUser) {
        this.cfrUser = cfrUser;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getConfirmAction() {
        return confirmAction;
    }

    public void setConfirmAction(String confirmAction) {
        this.confirmAction = confirmAction;
    }

    public BigDecimal getCurrentAveragePrice() {
        return currentAveragePrice;
    }

    public void setCurrentAveragePrice(BigDecimal currentAveragePrice) {
        this.currentAveragePrice = currentAveragePrice;
    }

    public BigInteger getCustomerCategoryId() {
        return customerCategoryId;
    }

    public void setCustomerCategoryId(BigInteger customerCategoryId) {
        this.customerCategoryId = customerCategoryId;
    }

    public String getCustomerCategoryName() {
        return customerCategoryName;
    }

    public void setCustomerCategoryName(String customerCategoryName) {
        this.customerCategoryName = customerCategoryName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public BigInteger getCustomerId() {
        return customerId;
    }

    public void setCustomerId(BigInteger customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDispStatus() {
        return dispStatus;
    }

    public void setDispStatus(String dispStatus) {
        this.dispStatus = dispStatus;
    }

    public BigDecimal getIncludeTaxAmount() {
        return includeTaxAmount;
    }

    public void setIncludeTaxAmount(BigDecimal includeTaxAmount) {
        this.includeTaxAmount = includeTaxAmount;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public BigDecimal getInvoiceReductionPercent() {
        return invoiceReductionPercent;
    }

    public void setInvoiceReductionPercent(BigDecimal invoiceReductionPercent) {
        this.invoiceReductionPercent = invoiceReductionPercent;
    }

    public BigDecimal getIssueAmount() {
        return issueAmount;
    }

    public void setIssueAmount(BigDecimal issueAmount) {
        this.issueAmount = issueAmount;
    }

    public BigDecimal getIssueQuantity() {
        return issueQuantity;
    }

    public void setIssueQuantity(BigDecimal issueQuantity) {
        this.issueQuantity = issueQuantity;
    }

    /**
     * Returns null when unset, just as getAccountId does.
     */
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

    public BigInteger getManufactureId() {
        return manufactureId;
    }

    public void setManufactureId(BigInteger manufactureId) {
        this.manufactureId = manufactureId;
    }

    public String getManufactureName() {
        return manufactureName;
    }

    public void setManufactureName(String manufactureName) {
        this.manufactureName = manufactureName;
    }

    public int getNumOfGuest() {
        return numOfGuest;
    }

    public void setNumOfGuest(int numOfGuest) {
        this.numOfGuest = numOfGuest;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public BigInteger getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(BigInteger orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getOrderFullName() {
        return orderFullName;
    }

    public void setOrderFullName(String orderFullName) {
        this.orderFullName = orderFullName;
    }

    public BigInteger getOrderId() {
        return orderId;
    }

    public void setOrderId(BigInteger orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderUser() {
        return orderUser;
    }

    public void setOrderUser(String orderUser) {
        this.orderUser = orderUser;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(BigDecimal productAmount) {
        this.productAmount = productAmount;
    }

    public BigInteger getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(BigInteger productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public BigInteger getProductId() {
        return productId;
    }

    public void setProductId(BigInteger productId) {
        this.productId = productId;
    }

    public BigInteger getProductIndustryId() {
        return productIndustryId;
    }

    public void setProductIndustryId(BigInteger productIndustryId) {
        this.productIndustryId = productIndustryId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public BigInteger getProductUnitId() {
        return productUnitId;
    }

    public void setProductUnitId(BigInteger productUnitId) {
        this.productUnitId = productUnitId;
    }

    public BigDecimal getProfitAmount() {
        return profitAmount;
    }

    public void setProfitAmount(BigDecimal profitAmount) {
        this.profitAmount = profitAmount;
    }

    /**
     * May return null when unset. Arithmetic such as multiply with a null argument throws a
     * NullPointerException, so callers check first.
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(BigDecimal receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getReceiveIssue() {
        return receiveIssue;
    }

    public void setReceiveIssue(String receiveIssue) {
        this.receiveIssue = receiveIssue;
    }

    public String getReceiveIssueName() {
        return receiveIssueName;
    }

    public void setReceiveIssueName(String receiveIssueName) {
        this.receiveIssueName = receiveIssueName;
    }

    public BigDecimal getReceiveQuantity() {
        return receiveQuantity;
    }

    public void setReceiveQuantity(BigDecimal receiveQuantity) {
        this.receiveQuantity = receiveQuantity;
    }

    public BigDecimal getReductionAmount() {
        return reductionAmount;
    }

    public void setReductionAmount(BigDecimal reductionAmount) {
        this.reductionAmount = reductionAmount;
    }

    /**
     * Returns the stored percentage as is, with no rounding or scaling on the way out.
     */
    public BigDecimal getReductionPercent() {
        return reductionPercent;
    }

    public void setReductionPercent(BigDecimal reductionPercent) {
        this.reductionPercent = reductionPercent;
    }

    public BigDecimal getReductionPrice() {
        return reductionPrice;
    }

    public void setReductionPrice(BigDecimal reductionPrice) {
        this.reductionPrice = reductionPrice;
    }

    public String getRegDttm() {
        return regDttm;
    }

    public void setRegDttm(String regDttm) {
        this.regDttm = regDttm;
    }

    public String getRegUser() {
        return regUser;
    }

    public void setRegUser(String regUser) {
        this.regUser = regUser;
    }

    public long getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(long serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public BigInteger getSessionId() {
        return sessionId;
    }

    public void setSessionId(BigInteger sessionId) {
        this.sessionId = sessionId;
    }

    public BigInteger getStoreId() {
        return storeId;
    }

    public void setStoreId(BigInteger storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public BigInteger getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(BigInteger supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public BigInteger getTableId() {
        return tableId;
    }

    public void setTableId(BigInteger tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public BigDecimal getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(BigDecimal taxPercent) {
        this.taxPercent = taxPercent;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUpdDttm() {
        return updDttm;
    }

    public void setUpdDttm(String updDttm) {
        this.updDttm = updDttm;
    }

    public String getUpdUser() {
        return updUser;
    }

    public void setUpdUser(String updUser) {
        this.updUser = updUser;
    }

    public BigDecimal getWholesaleAmount() {
        return wholesaleAmount;
    }

    public void setWholesaleAmount(BigDecimal wholesaleAmount) {
        this.wholesaleAmount = wholesaleAmount;
    }

    public BigDecimal getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(BigDecimal wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryFullName() {
        return deliveryFullName;
    }

    public void setDeliveryFullName(String deliveryFullName) {
        this.deliveryFullName = deliveryFullName;
    }

    public String getDeliveryUser() {
        return deliveryUser;
    }

    public void setDeliveryUser(String deliveryUser) {
        this.deliveryUser = deliveryUser;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailTrace() {
        return detailTrace;
    }

    public void setDetailTrace(String detailTrace) {
        this.detailTrace = detailTrace;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    /**
     * Returns the value set through setInvoiceDetailId or read from an invoiceDetailId element.
     * The invoice header setters below never change it.
     */
    public BigInteger getInvoiceDetailId() {
        return invoiceDetailId;
    }

    /**
     * Stores the id as given. Unlike setInvoiceCode and the other header setters, it keeps its
     * argument.
     */
    public void setInvoiceDetailId(BigInteger invoiceDetailId) {
        this.invoiceDetailId = invoiceDetailId;
    }

    public BigInteger getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(BigInteger invoiceId) {
        this.invoiceId = invoiceId;
    }

    public BigDecimal getInvoiceSurchargePercent() {
        return invoiceSurchargePercent;
    }

    public void setInvoiceSurchargePercent(BigDecimal invoiceSurchargePercent) {
        this.invoiceSurchargePercent = invoiceSurchargePercent;
    }

    public BigDecimal getOriQuantity() {
        return oriQuantity;
    }

    public void setOriQuantity(BigDecimal oriQuantity) {
        this.oriQuantity = oriQuantity;
    }

    public String getProductBalanceOption() {
        return productBalanceOption;
    }

    public void setProductBalanceOption(String productBalanceOption) {
        this.productBalanceOption = productBalanceOption;
    }

    public String getProductMaterialOption() {
        return productMaterialOption;
    }

    public void setProductMaterialOption(String productMaterialOption) {
        this.productMaterialOption = productMaterialOption;
    }

    /**
     * Returns null for an instance created with new that was never filled by XStream or cloned
     * from one that was.
     */
    public String getReductionDisplay() {
        return reductionDisplay;
    }

    /**
     * Returns 0, not null, when unset, so an unset id cannot be told apart from an explicit 0.
     */
    public long getTaxCategoryId() {
        return taxCategoryId;
    }

    public void setTaxCategoryId(long taxCategoryId) {
        this.taxCategoryId = taxCategoryId;
    }

    public String getTaxCategoryName() {
        return taxCategoryName;
    }

    public void setTaxCategoryName(String taxCategoryName) {
        this.taxCategoryName = taxCategoryName;
    }

    /**
     * An order line has no invoice header fields (as in OrderDetail): these values are not kept.
     */
    public void setInvoiceCode(String invoiceCode) {
    }

    /**
     * Leaves every field unchanged, so calling it before or after other setters has no effect on
     * the serialized output.
     */
    public void setInvoiceDate(String invoiceDate) {
    }

    /**
     * Null or any other text is accepted and dropped alike.
     */
    public void setInvoiceFullName(String invoiceFullName) {
    }

    public void setInvoiceType(String invoiceType) {
    }

    public void setInvoiceUser(String invoiceUser) {
    }

    /**
     * Shallow copy: ids, amounts and strings are shared immutable values.
     */
    public Object clone() {
        // Object.clone creates the copy without running a constructor and copies every field,
        // including reductionDisplay and the two unaliased ids. A setter called on the copy then
        // replaces only the copy's reference.
        try {
            // The result is typed as Object, so callers cast it to ConfirmedOrderDetail.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This branch cannot be reached because the class implements Cloneable. AssertionError
            // keeps the checked exception out of the method signature.
            throw new AssertionError(e);
        }
    }
}
