/*
 * Holds one order line as a flat record of identifiers, names, quantities, prices, amounts, tax
 * values and date strings, and implements IInvoiceDetail so the same line can be handled as an
 * invoice detail. Almost every member is a getter or setter over one private field, and XStream
 * aliases give each field its XML element name. Money and quantity fields start at zero and most
 * other fields start at null. Setters for date-like fields pass their input through
 * FormatUtil.StringDateToStringDate before storing it. Instances can be copied with clone, and
 * compareTo orders them by orderDetailId.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * When XStream processes this class's annotations, each instance is read and written as an element
 * with this alias, and each aliased field below maps to an element named by its own alias rather
 * than by the Java field name.
 */
@XStreamAlias("OrderDetail")
public class OrderDetail implements IInvoiceDetail, Cloneable, Comparable<OrderDetail> {
	
	/**
	 * This is an ordinary instance field that is carried in XML under its alias like the other
	 * fields. It is read and written only through the getter and setter pair defined below.
	 */
	@XStreamAlias("SerialVersionUID")
	private long serialVersionUID;
	
    @XStreamAlias("OrderDetailId")
	private BigInteger orderDetailId;
	
	@XStreamAlias("OrderId")
	private BigInteger orderId;
	
	/**
	 * The invoiceDetailId and invoiceId fields have no alias, so XStream falls back to the Java
	 * field names as their element names. Only the IInvoiceDetail accessors below touch them.
	 */
	private BigInteger invoiceDetailId;
	
	private BigInteger invoiceId;

	@XStreamAlias("AccessType")
	private String accessType;
	
	@XStreamAlias("AccountNo")
	private String accountNo;
	
	@XStreamAlias("AccountId")
	private Long accountId;
	
	/**
	 * Each BigDecimal money or quantity field with an initializer starts at zero, so a newly built
	 * detail reports zero instead of null. The setters store whatever they are given, so passing
	 * null replaces this default, and the getter then returns null.
	 */
	@XStreamAlias("Amount")
	private BigDecimal amount = new BigDecimal(0);

	@XStreamAlias("AveragePrice")
	private BigDecimal averagePrice = new BigDecimal(0);

	@XStreamAlias("BaseQuantity")
	private BigDecimal baseQuantity = new BigDecimal(0);
	
	@XStreamAlias("CategoryName")
	private String categoryName;
	
	/**
	 * The cfrDttm and updDttm fields start with this fixed timestamp string. The initializer
	 * assigns it directly, so it never goes through the FormatUtil conversion that setCfrDttm and
	 * setUpdDttm apply to later values.
	 */
	@XStreamAlias("CfrDttm")
	private String cfrDttm = "0001-01-01T00:00:00";
	
	@XStreamAlias("CfrUser")
	private String cfrUser;
	
	@XStreamAlias("ChannelType")
	private String channelType;
	
	@XStreamAlias("DeviceType")
	private String deviceType;
	
	@XStreamAlias("CurrentAveragePrice")
	private BigDecimal currentAveragePrice = new BigDecimal(0);
	
	@XStreamAlias("CustomerId")
	private BigInteger customerId;
	
	@XStreamAlias("CustomerCode")
	private String customerCode;
	
	@XStreamAlias("CustomerName")
	private String customerName;
	
	@XStreamAlias("CustomerCategoryId")
	private BigInteger customerCategoryId;
	
	@XStreamAlias("CustomerCategoryName")
	private String customerCategoryName;
	
	@XStreamAlias("DispStatus")
	private String dispStatus;
	
	@XStreamAlias("IndustryName")
	private String industryName;
	
	@XStreamAlias("IssueAmount")
	private BigDecimal issueAmount = new BigDecimal(0);
	
	@XStreamAlias("IssueQuantity")
	private BigDecimal issueQuantity = new BigDecimal(0);
	
	@XStreamAlias("LocationId")
	private Long locationId;
	
	@XStreamAlias("LocationName")
	private String locationName;
	
	@XStreamAlias("ManufactureId")
	private BigInteger manufactureId;
	
	@XStreamAlias("ManufactureName")
	private String manufactureName;
	
	@XStreamAlias("OrderCode")
	private String orderCode;
	
	@XStreamAlias("OrderUser")
	private String orderUser;
	
	@XStreamAlias("OrderDate")
	private String orderDate;
	
	@XStreamAlias("OrderFullName")
	private String orderFullName;
	
	@XStreamAlias("OrderName")
	private String orderName;
	
	@XStreamAlias("OrderType")
	private String orderType;
	
	@XStreamAlias("Price")
	private BigDecimal price = new BigDecimal(0);
	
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
	private BigDecimal productPrice = new BigDecimal(0);
	
	@XStreamAlias("ProductType")
	private String productType;
	
	@XStreamAlias("ProductUnitId")
	private BigInteger productUnitId;
	
	@XStreamAlias("BaseUnitId")
	private BigInteger baseUnitId;
	
	@XStreamAlias("BaseUnitName")
	private String baseUnitName;
	
	@XStreamAlias("ProfitAmount")
	private BigDecimal profitAmount = new BigDecimal(0);
	
	@XStreamAlias("Quantity")
	private BigDecimal quantity = new BigDecimal(0);
	
	@XStreamAlias("ReceiveAmount")
	private BigDecimal receiveAmount = new BigDecimal(0);
	
	@XStreamAlias("ReceiveIssue")
	private String receiveIssue;
	
	@XStreamAlias("ReceiveIssueName")
	private String receiveIssueName;
	
	@XStreamAlias("ReceiveQuantity")
	private BigDecimal receiveQuantity = new BigDecimal(0);
	
	@XStreamAlias("ReductionPercent")
	private BigDecimal reductionPercent = new BigDecimal(0);
	
	@XStreamAlias("ReductionPrice")
	private BigDecimal reductionPrice = new BigDecimal(0);
	
	@XStreamAlias("RegUser")
	private String regUser;
	
	@XStreamAlias("RegDttm")
	private String regDttm;
	
	@XStreamAlias("SupplierId")
	private BigInteger supplierId;
	
	@XStreamAlias("SupplierName")
	private String supplierName;
	
	@XStreamAlias("UnitName")
	private String unitName;
	
	@XStreamAlias("UpdDttm")
	private String updDttm = "0001-01-01T00:00:00";
	
	@XStreamAlias("UpdUser")
	private String updUser;
	
	@XStreamAlias("WholesaleAmount")
	private BigDecimal wholesaleAmount = new BigDecimal(0);
	
	@XStreamAlias("WholesalePrice")
	private BigDecimal wholesalePrice = new BigDecimal(0);
	
	@XStreamAlias("ProductAmount")
	private BigDecimal productAmount = new BigDecimal(0);
	
	@XStreamAlias("ReductionAmount")
	private BigDecimal reductionAmount = new BigDecimal(0);
	
	@XStreamAlias("StoreId")
	private BigInteger storeId;
	
	@XStreamAlias("StoreName")
	private String storeName;
	
	@XStreamAlias("SessionId")
	private BigInteger sessionId;
	
	@XStreamAlias("AreaId")
	private BigInteger areaId;
	
	@XStreamAlias("AreaName")
	private String areaName;
	
	@XStreamAlias("TableId")
	private BigInteger tableId;
	
	@XStreamAlias("TableName")
	private String tableName;
	
	/**
	 * numOfGuest is a boxed Integer, so it stays null until set. This differs from the primitive
	 * taxCategoryId further down.
	 */
	@XStreamAlias("NumOfGuest")
	private Integer numOfGuest;
	
	@XStreamAlias("TaxPercent") 
	private BigDecimal taxPercent = new BigDecimal(0);
	
	@XStreamAlias("InvoiceReductionPercent") 
	private BigDecimal invoiceReductionPercent = new BigDecimal(0);
	
	@XStreamAlias("IncludeTaxAmount")
	private BigDecimal includeTaxAmount = new BigDecimal(0);
	
	@XStreamAlias("TaxAmount")
	private BigDecimal taxAmount = new BigDecimal(0);
	
	@XStreamAlias("Description")
	private String description;
	
	@XStreamAlias("ProductBalanceOption")
	private String productBalanceOption;
	
	@XStreamAlias("ProductMaterialOption")
	private String productMaterialOption;
	
	@XStreamAlias("DeliveryDate")
	private String deliveryDate;
	
	@XStreamAlias("DeliveryFullName")
	private String deliveryFullName;
	
	@XStreamAlias("DeliveryUser")
	private String deliveryUser;
	
	@XStreamAlias("EffectiveDate")
	private String effectiveDate;
	
	@XStreamAlias("EffectiveTime")
	private String effectiveTime;
	
	/**
	 * taxCategoryId is a primitive long, so it can never be null. It defaults to 0, and
	 * getTaxCategoryId returns 0 for a detail whose category was never assigned.
	 */
	@XStreamAlias("TaxCategoryId")
	private long taxCategoryId;
	
	@XStreamAlias("TaxCategoryName")
	private String taxCategoryName;
	
	/**
	 * oriQuantity and invoiceSurchargePercent have no initializer, unlike the other BigDecimal
	 * fields. Both stay null until their setters run, so code that reads them must allow for null.
	 */
	@XStreamAlias("OriQuantity")
	private BigDecimal oriQuantity;
	
	@XStreamAlias("DetailTrace")
	private String detailTrace;
	
	@XStreamAlias("InvoiceSurchargePercent")
	private BigDecimal invoiceSurchargePercent;
	
	public long getSerialVersionUID() {
		return serialVersionUID;
	}

	public void setSerialVersionUID(long serialVersionUID) {
		this.serialVersionUID = serialVersionUID;
	}
	
	@Override
	public BigInteger getOrderDetailId() {
		return orderDetailId;
	}
	
	@Override
	public void setOrderDetailId(BigInteger orderDetailId) {
		this.orderDetailId = orderDetailId;
	}
	
	@Override
	public BigInteger getInvoiceId() {
		return invoiceId;
	}
	
	@Override
	public void setInvoiceId(BigInteger invoiceId) {
		this.invoiceId = invoiceId;
	}
	
	/**
	 * Together with getInvoiceId, this exposes the two unaliased invoice identifiers. Their values
	 * come only from the matching setters.
	 */
	@Override
	public BigInteger getInvoiceDetailId() {
		return invoiceDetailId;
	}
	
	@Override
	public void setInvoiceDetailId(BigInteger invoiceDetailId) {
		this.invoiceDetailId = invoiceDetailId;
	}
	
	@Override
	public Long getAccountId() {
		return accountId;
	}
	
	@Override
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
	
	public String getAccountNo() {
		return accountNo;
	}
	
	@Override
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	
	@Override
	public BigDecimal getAmount() {
		return amount;
	}
	
	@Override
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	
	public BigDecimal getAveragePrice() {
		return averagePrice;
	}
	
	public void setAveragePrice(BigDecimal averagePrice) {
		this.averagePrice = averagePrice;
	}
	
	@Override
	public BigDecimal getBaseQuantity() {
		return baseQuantity;
	}
	
	@Override
	public void setBaseQuantity(BigDecimal baseQuantity) {
		this.baseQuantity = baseQuantity;
	}
	
	@Override
	public String getCategoryName() {
		return categoryName;
	}
	
	@Override
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	@Override
	public String getCfrDttm() {
		return cfrDttm;
	}
	
	@Override
	public void setCfrDttm(String cfrDttm) {
		// The incoming text is rewritten by FormatUtil.StringDateToStringDate before it is stored,
		// so getCfrDttm returns the converted form, not the caller's string. XStream's default
		// reflection-based conversion sets fields directly, so this conversion applies only to
		// values set through code.
		this.cfrDttm = FormatUtil.StringDateToStringDate(cfrDttm);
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
	
	@Override
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
	
	public String getAccessType() {
		return accessType;
	}
	
	@Override
	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}
	
	public String getDeviceType() {
		return deviceType;
	}
	
	@Override
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	public BigDecimal getCurrentAveragePrice() {
		return currentAveragePrice;
	}
	
	@Override
	public void setCurrentAveragePrice(BigDecimal currentAveragePrice) {
		this.currentAveragePrice = currentAveragePrice;
	}
	
	public BigInteger getCustomerId() {
		return customerId;
	}
	
	@Override
	public void setCustomerId(BigInteger customerId) {
		this.customerId = customerId;
	}
	
	@Override
	public String getCustomerCode() {
		return customerCode;
	}
	
	@Override
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}
	
	public String getCustomerName() {
		return customerName;
	}
	
	@Override
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	
	public BigInteger getCustomerCategoryId() {
		return customerCategoryId;
	}
	
	@Override
	public void setCustomerCategoryId(BigInteger customerCategoryId) {
		this.customerCategoryId = customerCategoryId;
	}
	
	public String getCustomerCategoryName() {
		return customerCategoryName;
	}
	
	@Override
	public void setCustomerCategoryName(String customerCategoryName) {
		this.customerCategoryName = customerCategoryName;
	}
	
	public String getDispStatus() {
		return dispStatus;
	}
	
	@Override
	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
	}
	
	public String getIndustryName() {
		return industryName;
	}
	
	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}
	
	public BigDecimal getIssueAmount() {
		return issueAmount;
	}
	
	@Override
	public void setIssueAmount(BigDecimal issueAmount) {
		this.issueAmount = issueAmount;
	}
	
	@Override
	public BigDecimal getIssueQuantity() {
		return issueQuantity;
	}
	
	@Override
	public void setIssueQuantity(BigDecimal issueQuantity) {
		this.issueQuantity = issueQuantity;
	}
	
	public Long getLocationId() {
		return locationId;
	}
	
	@Override
	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}
	
	public String getLocationName() {
		return locationName;
	}
	
	@Override
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	
	public BigInteger getManufactureId() {
		return manufactureId;
	}
	
	@Override
	public void setManufactureId(BigInteger manufactureId) {
		this.manufactureId = manufactureId;
	}
	
	public String getManufactureName() {
		return manufactureName;
	}
	
	@Override
	public void setManufactureName(String manufactureName) {
		this.manufactureName = manufactureName;
	}
	
	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	
	public String getOrderUser() {
		return orderUser;
	}
	
	public void setOrderUser(String orderUser) {
		this.orderUser = orderUser;
	}
	
	public String getOrderDate() {
		return orderDate;
	}
	
	public void setOrderDate(String orderDate) {
		// Applies the same date conversion as setCfrDttm. orderDate has no initializer, so it
		// stays null until this setter runs.
		this.orderDate = FormatUtil.StringDateToStringDate(orderDate);
	}
	
	public String getOrderFullName() {
		return orderFullName;
	}
	
	public void setOrderFullName(String orderFullName) {
		this.orderFullName = orderFullName;
	}
	
	@Override
	public BigInteger getOrderId() {
		return orderId;
	}
	
	@Override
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
	
	@Override
	public BigDecimal getPrice() {
		return price;
	}
	
	@Override
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	
	@Override
	public BigInteger getProductCategoryId() {
		return productCategoryId;
	}
	
	@Override
	public void setProductCategoryId(BigInteger productCategoryId) {
		this.productCategoryId = productCategoryId;
	}
	
	public String getProductCode() {
		return productCode;
	}
	
	@Override
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	@Override
	public BigInteger getProductId() {
		return productId;
	}
	
	@Override
	public void setProductId(BigInteger productId) {
		this.productId = productId;
	}
	
	public BigInteger getProductIndustryId() {
		return productIndustryId;
	}
	
	public void setProductIndustryId(BigInteger productIndustryId) {
		this.productIndustryId = productIndustryId;
	}
	
	@Override
	public String getProductName() {
		return productName;
	}
	
	@Override
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	@Override
	public BigDecimal getProductPrice() {
		return productPrice;
	}
	
	@Override
	public void setProductPrice(BigDecimal productPrice) {
		this.productPrice = productPrice;
	}
	
	public String getProductType() {
		return productType;
	}
	
	@Override
	public void setProductType(String productType) {
		this.productType = productType;
	}
	
	@Override
	public BigInteger getProductUnitId() {
		return productUnitId;
	}
	
	@Override
	public void setProductUnitId(BigInteger productUnitId) {
		this.productUnitId = productUnitId;
	}
	
	public BigInteger getBaseUnitId() {
		return baseUnitId;
	}

	@Override
	public void setBaseUnitId(BigInteger baseUnitId) {
		this.baseUnitId = baseUnitId;
	}

	public String getBaseUnitName() {
		return baseUnitName;
	}

	@Override
	public void setBaseUnitName(String baseUnitName) {
		this.baseUnitName = baseUnitName;
	}

	public BigDecimal getProfitAmount() {
		return profitAmount;
	}
	
	@Override
	public void setProfitAmount(BigDecimal profitAmount) {
		this.profitAmount = profitAmount;
	}
	
	@Override
	public BigDecimal getQuantity() {
		return quantity;
	}
	
	@Override
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	
	public BigDecimal getReceiveAmount() {
		return receiveAmount;
	}
	
	@Override
	public void setReceiveAmount(BigDecimal receiveAmount) {
		this.receiveAmount = receiveAmount;
	}
	
	public String getReceiveIssue() {
		return receiveIssue;
	}
	
	@Override
	public void setReceiveIssue(String receiveIssue) {
		this.receiveIssue = receiveIssue;
	}

	public String getReceiveIssueName() {
		return receiveIssueName;
	}
	
	public void setReceiveIssueName(String receiveIssueNames) {
		this.receiveIssueName = receiveIssueNames;
	}
	
	public BigDecimal getReceiveQuantity() {
		return receiveQuantity;
	}
	
	@Override
	public void setReceiveQuantity(BigDecimal receiveQuantity) {
		this.receiveQuantity = receiveQuantity;
	}
	
	@Override
	public BigDecimal getReductionPercent() {
		return reductionPercent;
	}
	
	/**
	 * getReductionStringDisplay calls compareTo on the value stored here, so storing null makes
	 * that method throw a NullPointerException.
	 */
	@Override
	public void setReductionPercent(BigDecimal reductionPercent) {
		this.reductionPercent = reductionPercent;
	}
	
	@Override
	public BigDecimal getReductionPrice() {
		return reductionPrice;
	}
	
	/**
	 * getReductionStringDisplay shows the value stored here whenever reductionPercent is not above
	 * zero.
	 */
	@Override
	public void setReductionPrice(BigDecimal reductionPrice) {
		this.reductionPrice = reductionPrice;
	}
	
	@Override
	public String getRegDttm() {
		return regDttm;
	}
	
	@Override
	public void setRegDttm(String regDttm) {
		// Converts the registration timestamp with the shared FormatUtil routine before storing
		// it, the same way as the other date setters.
		this.regDttm = FormatUtil.StringDateToStringDate(regDttm);
	}
	
	public String getRegUser() {
		return regUser;
	}
	
	@Override
	public void setRegUser(String regUser) {
		this.regUser = regUser;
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
	
	@Override
	public String getUnitName() {
		return unitName;
	}
	
	@Override
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	
	@Override
	public String getUpdDttm() {
		return updDttm;
	}
	
	@Override
	public void setUpdDttm(String updDttm) {
		// Converts the value before storing it. Calling this setter replaces the fixed timestamp
		// that updDttm starts with.
		this.updDttm = FormatUtil.StringDateToStringDate(updDttm);
	}
	
	@Override
	public String getUpdUser() {
		return updUser;
	}
	
	@Override
	public void setUpdUser(String updUser) {
		this.updUser = updUser;
	}
	
	@Override
	public BigDecimal getWholesaleAmount() {
		return wholesaleAmount;
	}
	
	@Override
	public void setWholesaleAmount(BigDecimal wholesaleAmount) {
		this.wholesaleAmount = wholesaleAmount;
	}
	
	@Override
	public BigDecimal getWholesalePrice() {
		return wholesalePrice;
	}
	
	@Override
	public void setWholesalePrice(BigDecimal wholesalePrice) {
		this.wholesalePrice = wholesalePrice;
	}
	
	@Override
	public BigDecimal getProductAmount() {
		return productAmount;
	}
	
	@Override
	public void setProductAmount(BigDecimal productAmount) {
		this.productAmount = productAmount;
	}
	
	@Override
	public BigDecimal getReductionAmount() {
		return reductionAmount;
	}
	
	@Override
	public void setReductionAmount(BigDecimal reductionAmount) {
		this.reductionAmount = reductionAmount;
	}

	public BigInteger getStoreId() {
		return storeId;
	}

	@Override
	public void setStoreId(BigInteger storeId) {
		// Stores only the store identifier. storeName is a separate field with its own setter, and
		// nothing keeps the two consistent.
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	@Override
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public BigInteger getSessionId() {
		return sessionId;
	}

	public void setSessionId(BigInteger sessionId) {
		this.sessionId = sessionId;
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

	@Override
	public void setAreaName(String areaName) {
		this.areaName = areaName;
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

	@Override
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Integer getNumOfGuest() {
		return numOfGuest;
	}

	public void setNumOfGuest(Integer numOfGuest) {
		this.numOfGuest = numOfGuest;
	}

	@Override
	public BigDecimal getTaxPercent() {
		return taxPercent;
	}

	@Override
	public void setTaxPercent(BigDecimal taxPercent) {
		this.taxPercent = taxPercent;
	}

	@Override
	public BigDecimal getInvoiceReductionPercent() {
		return invoiceReductionPercent;
	}

	@Override
	public void setInvoiceReductionPercent(BigDecimal invoiceReductionPercent) {
		this.invoiceReductionPercent = invoiceReductionPercent;
	}

	@Override
	public BigDecimal getIncludeTaxAmount() {
		return includeTaxAmount;
	}

	@Override
	public void setIncludeTaxAmount(BigDecimal includeTaxAmount) {
		this.includeTaxAmount = includeTaxAmount;
	}

	@Override
	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	@Override
	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	@Override
	public void setInvoiceType(String invoiceType) {
		
	}
	
	@Override
	public void setInvoiceDate(String invoiceDate) {
		
	}

	@Override
	public void setInvoiceFullName(String invoiceFullName) {
		
	}

	@Override
	public void setInvoiceCode(String invoiceCode) {
		
	}

	@Override
	public void setInvoiceUser(String invoiceUser) {
		
	}
	
	/**
	 * Builds the reduction text for display by choosing between the percentage and the fixed
	 * reduction price. For example, reductionPercent 10 gives FormatUtil's rendering of 10
	 * followed by "%". reductionPercent 0 with reductionPrice 5000 gives FormatUtil's rendering of
	 * 5000 with no suffix.
	 */
	public String getReductionStringDisplay() {
		// BigDecimal.compareTo ignores scale, so 0 and 0.00 both count as zero and select the
		// price branch. A negative percent also falls through to the price branch.
		if (this.reductionPercent.compareTo(BigDecimal.ZERO) > 0) {
			return FormatUtil.formatCurrencyForDisplay(this.reductionPercent) + "%";
		} else {
			// This branch formats reductionPrice, which starts at zero, so a detail with no
			// reduction yields FormatUtil's rendering of zero.
			return FormatUtil.formatCurrencyForDisplay(this.reductionPrice);
		}
	}

	@Override
	public String getReductionDisplay() {
		return null;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setProductBalanceOption(String productBalanceOption) {
		this.productBalanceOption = productBalanceOption;
	}

	@Override
	public String getProductBalanceOption() {
		return productBalanceOption;
	}

	@Override
	public void setProductMaterialOption(String productMaterialOption) {
		this.productMaterialOption = productMaterialOption;
	}

	@Override
	public String getProductMaterialOption() {
		return productMaterialOption;
	}

	@Override
	public void setDeliveryDate(String deliveryDate) {
		// An empty string is turned into null before conversion, so the converter never receives
		// "" from this setter. A null argument also reaches the converter as null. For example, ""
		// becomes StringDateToStringDate(null).
		this.deliveryDate = FormatUtil.StringDateToStringDate("".equals(deliveryDate) ? null : deliveryDate);
	}

	@Override
	public String getDeliveryDate() {
		return deliveryDate;
	}

	@Override
	public void setEffectiveDate(String effectiveDate) {
		// The argument reaches the converter exactly as given, including an empty string, unlike
		// setDeliveryDate and setEffectiveTime, which map "" to null first.
		this.effectiveDate = FormatUtil.StringDateToStringDate(effectiveDate);
	}

	@Override
	public String getEffectiveDate() {
		return effectiveDate;
	}

	@Override
	public void setDeliveryFullName(String deliveryFullName) {
		this.deliveryFullName = deliveryFullName;
	}

	@Override
	public String getDeliveryFullName() {
		return deliveryFullName;
	}

	@Override
	public void setDeliveryUser(String deliveryUser) {
		this.deliveryUser = deliveryUser;
	}

	@Override
	public String getDeliveryUser() {
		return deliveryUser;
	}

	@Override
	public String getEffectiveTime() {
		return effectiveTime;
	}

	@Override
	public void setEffectiveTime(String effectiveTime) {
		// An empty string is stored as null and is not passed to
		// FormatUtil.StringDateToStringDate.
		if ("".equals(effectiveTime)) {
			this.effectiveTime = null;
			return;
		}
		
		// Any non-empty value, and also null, is passed through the date conversion before it is
		// stored.
		this.effectiveTime = FormatUtil.StringDateToStringDate(effectiveTime);
	}

	@Override
	public void setTaxCategoryId(long taxCategoryId) {
		this.taxCategoryId = taxCategoryId;
	}

	@Override
	public void setTaxCategoryName(String taxCategoryName) {
		this.taxCategoryName = taxCategoryName;
	}

	@Override
	public long getTaxCategoryId() {
		// Returns 0 when setTaxCategoryId was never called, because the field is a primitive long.
		return taxCategoryId;
	}

	@Override
	public String getTaxCategoryName() {
		return taxCategoryName;
	}
	
	@Override
	public BigDecimal getOriQuantity() {
		// Returns null until setOriQuantity runs, because the field has no initializer.
		return oriQuantity;
	}

	@Override
	public void setOriQuantity(BigDecimal quantity) {
		// Only oriQuantity is written here. Despite the parameter's name, the quantity field
		// returned by getQuantity is left unchanged.
		this.oriQuantity = quantity;
	}

	@Override
	public String getDetailTrace() {
		return detailTrace;
	}

	@Override
	public void setDetailTrace(String detailTrace) {
		this.detailTrace = detailTrace;
	}

	@Override
	public BigDecimal getInvoiceSurchargePercent() {
		// Returns null until the setter runs, because invoiceSurchargePercent has no initializer.
		return invoiceSurchargePercent;
	}

	@Override
	public void setInvoiceSurchargePercent(BigDecimal invoiceSurchargePercent) {
		this.invoiceSurchargePercent = invoiceSurchargePercent;
	}
	
	/**
	 * Returns a shallow field-by-field copy. Every field is a primitive or a reference to an
	 * immutable String, BigInteger, BigDecimal, Long or Integer, so the original and the copy can
	 * be changed through their setters without affecting each other.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			// The class implements Cloneable, so Object.clone copies every field of this
			// OrderDetail into a new instance of the same runtime class.
			o = super.clone();
		} catch (CloneNotSupportedException e) {

		}
		// Callers receive an Object and must cast it back to OrderDetail before they can use the
		// accessors.
		return o;
	}

	/**
	 * Orders two details by the numeric value of orderDetailId, so lists of details can be sorted
	 * in id order.
	 */
	@Override
	public int compareTo(OrderDetail u) {
		// If either detail lacks an id, the pair is reported as equal and keeps its relative
		// position under a stable sort. The argument u must not be null, because its getter is
		// called here.
		if (getOrderDetailId() == null || u.getOrderDetailId() == null) {
			return 0;
		}
		// BigInteger comparison is numeric, not textual: ids 5 and 12 give a negative result, so 5
		// sorts before 12, while the strings "5" and "12" would sort the other way.
		return getOrderDetailId().compareTo(u.getOrderDetailId());
	}
}
