/*
 * Holds one invoice line as a flat bean that XStream turns into XML and back, with each annotated
 * field written as a child element named by its alias. Almost every method is a plain accessor
 * with no checks, so whatever a caller or the XML supplies is stored as given, null included. Most
 * money, price and quantity fields start at BigDecimal.ZERO, while identifiers, names and several
 * other fields start null. The one derived value is the reduction display text, which is rebuilt
 * on every call from the reduction percent or else the reduction price. The order-detail id
 * accessors read and write the same field as the invoice-detail id, so the two ids cannot differ.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Once XStream has processed these annotations, a standalone instance is written as an
 * InvoiceDetail element instead of the fully qualified class name, and each field alias below
 * renames its child element the same way.
 */
@XStreamAlias("InvoiceDetail")
public class InvoiceDetail implements IInvoiceDetail {

	/**
	 * Java serialization reads only a static final constant of this name, so this per-object long
	 * is just data: it starts at 0 and travels as an ordinary SerialVersionUID element through the
	 * plain accessors further down.
	 */
	@XStreamAlias("SerialVersionUID")
	private long serialVersionUID;
	/**
	 * Backs both the invoice-detail id accessors and the order-detail id accessors, so writing
	 * through either pair replaces the value both pairs read.
	 */
	@XStreamAlias("InvoiceDetailId")
	private BigInteger invoiceDetailId;
	@XStreamAlias("AccountId")
	private Long accountId;
	@XStreamAlias("AccountNo")
	private String accountNo;
	/**
	 * Amounts and prices start at zero rather than null, so a detail built with new can join sums
	 * before every value is filled in; the setters still accept null, and null then replaces the
	 * zero.
	 */
	@XStreamAlias("Amount")
	private BigDecimal amount = BigDecimal.ZERO;
	@XStreamAlias("ProfitAmount")
	private BigDecimal profitAmount = BigDecimal.ZERO;
	@XStreamAlias("AveragePrice")
	private BigDecimal averagePrice = BigDecimal.ZERO;
	@XStreamAlias("BaseQuantity")
	private BigDecimal baseQuantity = BigDecimal.ZERO;
	@XStreamAlias("CategoryName")
	private String categoryName;
	/**
	 * Starts as a year-one midnight timestamp string instead of null, and updDttm does the same,
	 * while regDttm has no initializer and starts null, so code reading these date-time strings
	 * must handle both cases.
	 */
	@XStreamAlias("CfrDttm")
	private String cfrDttm = "0001-01-01T00:00:00";
	@XStreamAlias("CfrUser")
	private String cfrUser;
	@XStreamAlias("ChannelType")
	private String channelType;
	@XStreamAlias("AccessType")
	private String accessType;
	@XStreamAlias("DeviceType")
	private String deviceType;
	@XStreamAlias("CurrentAveragePrice")
	private BigDecimal currentAveragePrice = BigDecimal.ZERO;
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
	@XStreamAlias("FromUser")
	private String fromUser;
	@XStreamAlias("FromFullName")
	private String fromFullName;
	@XStreamAlias("IndustryName")
	private String industryName;
	@XStreamAlias("IssueAmount")
	private BigDecimal issueAmount = BigDecimal.ZERO;
	@XStreamAlias("IssueQuantity")
	private BigDecimal issueQuantity = BigDecimal.ZERO;
	@XStreamAlias("LocationId")
	private Long locationId;
	@XStreamAlias("LocationName")
	private String locationName;
	@XStreamAlias("ManufactureId")
	private BigInteger manufactureId;
	@XStreamAlias("ManufactureName")
	private String manufactureName;
	@XStreamAlias("PartnerLocationId")
	private Long partnerLocationId;
	@XStreamAlias("PartnerLocationName")
	private String partnerLocationName;
	@XStreamAlias("Price")
	private BigDecimal price = BigDecimal.ZERO;
	@XStreamAlias("ProductCategoryId")
	private BigInteger productCategoryId;
	@XStreamAlias("ProductCode")
	private String productCode;
	@XStreamAlias("ProductId")
	private BigInteger productId;
	@XStreamAlias("ProductName")
	private String productName;
	@XStreamAlias("ProductPrice")
	private BigDecimal productPrice = BigDecimal.ZERO;
	@XStreamAlias("ProductType")
	private String productType;
	@XStreamAlias("ProductUnitId")
	private BigInteger productUnitId;
	@XStreamAlias("BaseUnitId")
	private BigInteger baseUnitId;
	@XStreamAlias("BaseUnitName")
	private String baseUnitName;
	/**
	 * Quantity, base quantity, issue quantity and receive quantity are independent fields; nothing
	 * in this class converts one into another or keeps them in step.
	 */
	@XStreamAlias("Quantity")
	private BigDecimal quantity = BigDecimal.ZERO;
	@XStreamAlias("ReceiveAmount")
	private BigDecimal receiveAmount = BigDecimal.ZERO;
	@XStreamAlias("ReceiveIssue")
	private String receiveIssue;
	@XStreamAlias("ReceiveIssueName")
	private String receiveIssueName;
	@XStreamAlias("ReceiveQuantity")
	private BigDecimal receiveQuantity = BigDecimal.ZERO;
	@XStreamAlias("ReductionPercent")
	private BigDecimal reductionPercent = BigDecimal.ZERO;
	@XStreamAlias("ReductionPrice")
	private BigDecimal reductionPrice = BigDecimal.ZERO;
	@XStreamAlias("RegDttm")
	private String regDttm;

	@XStreamAlias("RegUser")
	private String regUser;
	@XStreamAlias("WholesaleAmount")
	private BigDecimal wholesaleAmount = BigDecimal.ZERO;
	@XStreamAlias("WholesalePrice")
	private BigDecimal wholesalePrice = BigDecimal.ZERO;
	@XStreamAlias("ProductAmount")
	private BigDecimal productAmount = BigDecimal.ZERO;
	@XStreamAlias("ReductionAmount")
	private BigDecimal reductionAmount = BigDecimal.ZERO;
	@XStreamAlias("SupplierId")
	private BigInteger supplierId;
	@XStreamAlias("SupplierName")
	private String supplierName;
	@XStreamAlias("ToUser")
	private String toUser;
	@XStreamAlias("ToFullName")
	private String toFullName;
	@XStreamAlias("InvoiceCode")
	private String invoiceCode;
	@XStreamAlias("InvoiceDate")
	private String invoiceDate;
	@XStreamAlias("InvoiceUser")
	private String invoiceUser;
	@XStreamAlias("InvoiceFullName")
	private String invoiceFullName;
	@XStreamAlias("InvoiceId")
	private BigInteger invoiceId;
	@XStreamAlias("InvoiceName")
	private String invoiceName;
	@XStreamAlias("InvoiceType")
	private String invoiceType;
	@XStreamAlias("UnitName")
	private String unitName;
	@XStreamAlias("UpdDttm")
	private String updDttm = "0001-01-01T00:00:00";
	@XStreamAlias("UpdUser")
	private String updUser;
	/**
	 * These two quantities have no initializer and start null, unlike the zero-initialized
	 * quantities above, so arithmetic on them needs a null check.
	 */
	@XStreamAlias("CurrentQuantity")
	private BigDecimal currentQuantity;
	@XStreamAlias("ChangeQuantity")
	private BigDecimal changeQuantity;
	@XStreamAlias("StoreId")
	private BigInteger storeId;
	@XStreamAlias("StoreName")
	private String storeName;
	/**
	 * Starts at BigInteger.ZERO while storeId starts null, so a detail with no partner store set
	 * reads as partner store zero rather than as missing.
	 */
	@XStreamAlias("PartnerStoreId")
	private BigInteger partnerStoreId = BigInteger.ZERO;
	@XStreamAlias("PartnerStoreName")
	private String partnerStoreName;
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
	 * Boxed Integer, so it stays null until set; unboxing it into an int before that throws
	 * NullPointerException.
	 */
	@XStreamAlias("NumOfGuest")
	private Integer numOfGuest;
	/**
	 * The setter stores this value and XStream writes it, but getReductionDisplay ignores it and
	 * rebuilds its text from the reduction fields on each call.
	 */
	@XStreamAlias("ReductionDisplay")
	private String reductionDisplay;
	@XStreamAlias("ProductBalanceOption")
	private String productBalanceOption;
	@XStreamAlias("ProductMaterialOption")
	private String productMaterialOption;
	@XStreamAlias("Description")
	private String description;
	/**
	 * Starts null, unlike invoiceReductionPercent and taxPercent, which start at zero.
	 */
	@XStreamAlias("InvoiceSurchargePercent")
	private BigDecimal invoiceSurchargePercent;

	/**
	 * Has no alias, so XStream writes and reads it under its field name, orderId.
	 */
	private BigInteger orderId;

	@XStreamAlias("DeliveryDate")
	private String deliveryDate;

	@XStreamAlias("EffectiveDate")
	private String effectiveDate;

	@XStreamAlias("DeliveryFullName")
	private String deliveryFullName;

	@XStreamAlias("DeliveryUser")
	private String deliveryUser;

	@XStreamAlias("EffectiveTime")
	private String effectiveTime;

	/**
	 * A primitive long, so it reads 0 when never set and cannot hold null; passing a null Long to
	 * the setter fails while auto-unboxing, before the assignment.
	 */
	@XStreamAlias("TaxCategoryId")
	private long taxCategoryId;

	/**
	 * Declared with no access modifier, so along with detailTrace it can be read and written
	 * directly by classes in the same package, not just through the accessors.
	 */
	@XStreamAlias("TaxCategoryName")
	String taxCategoryName;
	@XStreamAlias("DetailTrace")
	String detailTrace;

	/**
	 * The serialNumber and guaranteeDate accessors appear before their fields; Java permits this
	 * because methods may use a field declared anywhere in the class.
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getGuaranteeDate() {
		return guaranteeDate;
	}

	public void setGuaranteeDate(String guaranteeDate) {
		this.guaranteeDate = guaranteeDate;
	}

	/**
	 * Tax and invoice-level reduction values start at zero like the line-level amounts; this class
	 * never recomputes taxAmount or includeTaxAmount from taxPercent, so callers must keep them
	 * consistent.
	 */
	@XStreamAlias("TaxPercent")
	private BigDecimal taxPercent = BigDecimal.ZERO;

	@XStreamAlias("InvoiceReductionPercent")
	private BigDecimal invoiceReductionPercent = BigDecimal.ZERO;

	@XStreamAlias("IncludeTaxAmount")
	private BigDecimal includeTaxAmount = BigDecimal.ZERO;

	@XStreamAlias("TaxAmount")
	private BigDecimal taxAmount = BigDecimal.ZERO;

	/**
	 * Stored as unparsed text; no date format is checked here.
	 */
	@XStreamAlias("GuaranteeDate")
	private String guaranteeDate;
	
	@XStreamAlias("SerialNumber")
	private String serialNumber;

	/**
	 * Returns the stored percentage as is; because the setter accepts null, a caller that compares
	 * or multiplies this value must allow for null.
	 */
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

	/**
	 * Exposes the per-object serialVersionUID element value; this getter has no link to Java
	 * serialization.
	 */
	public long getSerialVersionUID() {
		return serialVersionUID;
	}

	public void setSerialVersionUID(long serialVersionUID) {
		this.serialVersionUID = serialVersionUID;
	}

	@Override
	public BigInteger getInvoiceDetailId() {
		return invoiceDetailId;
	}

	@Override
	public void setInvoiceDetailId(BigInteger invoiceDetailId) {
		this.invoiceDetailId = invoiceDetailId;
	}

	/**
	 * orderId is separate from invoiceId; neither setter touches the other field.
	 */
	@Override
	public BigInteger getOrderId() {
		return orderId;
	}

	@Override
	public void setOrderId(BigInteger orderId) {
		this.orderId = orderId;
	}

	/**
	 * Reads invoiceDetailId directly; for example setInvoiceDetailId(7) followed by
	 * getOrderDetailId() returns 7.
	 */
	@Override
	public BigInteger getOrderDetailId() {
		return invoiceDetailId;
	}

	/**
	 * Writes invoiceDetailId, so calling it after setInvoiceDetailId discards the earlier id, and
	 * the other way round.
	 */
	@Override
	public void setOrderDetailId(BigInteger invoiceDetailId) {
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

	/**
	 * Returns the stored amount; setting price, quantity or reduction does not recompute it, so
	 * whoever fills this line must set it explicitly.
	 */
	@Override
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * No validation: a negative, null or mismatched amount is stored as given.
	 */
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

	/**
	 * Returns the year-one placeholder until a value is set, or null after setCfrDttm(null).
	 */
	@Override
	public String getCfrDttm() {
		return cfrDttm;
	}

	@Override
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

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getFromFullName() {
		return fromFullName;
	}

	public void setFromFullName(String fromFullName) {
		this.fromFullName = fromFullName;
	}

	/**
	 * The backing field is declared further down, next to the reduction display methods, and has
	 * its own ProductIndustryId alias.
	 */
	public BigInteger getProductIndustryId() {
		return productIndustryId;
	}

	public void setProductIndustryId(BigInteger productIndustryId) {
		this.productIndustryId = productIndustryId;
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

	public Long getPartnerLocationId() {
		return partnerLocationId;
	}

	public void setPartnerLocationId(Long partnerLocationId) {
		this.partnerLocationId = partnerLocationId;
	}

	public String getPartnerLocationName() {
		return partnerLocationName;
	}

	public void setPartnerLocationName(String partnerLocationName) {
		this.partnerLocationName = partnerLocationName;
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

	/**
	 * Changing quantity leaves amount, baseQuantity and the other quantities as they were.
	 */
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

	public void setReceiveIssueName(String receiveIssueName) {
		this.receiveIssueName = receiveIssueName;
	}

	public BigDecimal getReceiveQuantity() {
		return receiveQuantity;
	}

	@Override
	public void setReceiveQuantity(BigDecimal receiveQuantity) {
		this.receiveQuantity = receiveQuantity;
	}

	/**
	 * Whatever this returns decides which branch getReductionDisplay takes.
	 */
	@Override
	public BigDecimal getReductionPercent() {
		return reductionPercent;
	}

	/**
	 * Storing null here makes getReductionDisplay throw NullPointerException, because it calls
	 * compareTo on this field without a null check.
	 */
	@Override
	public void setReductionPercent(BigDecimal reductionPercent) {
		this.reductionPercent = reductionPercent;
	}

	@Override
	public BigDecimal getReductionPrice() {
		return reductionPrice;
	}

	@Override
	public void setReductionPrice(BigDecimal reductionPrice) {
		this.reductionPrice = reductionPrice;
	}

	/**
	 * Starts null, unlike cfrDttm and updDttm, which start with the year-one placeholder.
	 */
	@Override
	public String getRegDttm() {
		return regDttm;
	}

	@Override
	public void setRegDttm(String regDttm) {
		this.regDttm = regDttm;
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

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getToFullName() {
		return toFullName;
	}

	public void setToFullName(String toFullName) {
		this.toFullName = toFullName;
	}

	public String getInvoiceCode() {
		return invoiceCode;
	}

	@Override
	public void setInvoiceCode(String invoiceCode) {
		this.invoiceCode = invoiceCode;
	}

	public String getInvoiceDate() {
		return invoiceDate;
	}

	@Override
	public void setInvoiceDate(String invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public String getInvoiceUser() {
		return invoiceUser;
	}

	@Override
	public void setInvoiceUser(String invoiceUser) {
		this.invoiceUser = invoiceUser;
	}

	public String getInvoiceFullName() {
		return invoiceFullName;
	}

	@Override
	public void setInvoiceFullName(String invoiceFullName) {
		this.invoiceFullName = invoiceFullName;
	}

	@Override
	public BigInteger getInvoiceId() {
		return invoiceId;
	}

	@Override
	public void setInvoiceId(BigInteger invoiceId) {
		this.invoiceId = invoiceId;
	}

	public String getInvoiceName() {
		return invoiceName;
	}

	public void setInvoiceName(String invoiceName) {
		this.invoiceName = invoiceName;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	@Override
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	@Override
	public String getUnitName() {
		return unitName;
	}

	@Override
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	/**
	 * Returns the year-one placeholder until a real update time is set.
	 */
	@Override
	public String getUpdDttm() {
		return updDttm;
	}

	@Override
	public void setUpdDttm(String updDttm) {
		this.updDttm = updDttm;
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

	public BigDecimal getCurrentQuantity() {
		return currentQuantity;
	}

	public void setCurrentQuantity(BigDecimal currentQuantity) {
		this.currentQuantity = currentQuantity;
	}

	public BigDecimal getChangeQuantity() {
		return changeQuantity;
	}

	public void setChangeQuantity(BigDecimal changeQuantity) {
		this.changeQuantity = changeQuantity;
	}

	public BigInteger getStoreId() {
		return storeId;
	}

	@Override
	public void setStoreId(BigInteger storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	@Override
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public BigInteger getPartnerStoreId() {
		return partnerStoreId;
	}

	public void setPartnerStoreId(BigInteger partnerStoreId) {
		this.partnerStoreId = partnerStoreId;
	}

	public String getPartnerStoreName() {
		return partnerStoreName;
	}

	public void setPartnerStoreName(String partnerStoreName) {
		this.partnerStoreName = partnerStoreName;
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

	/**
	 * A strictly positive percent wins: with reductionPercent 10 the result is the FormatUtil text
	 * for 10 followed by a percent sign. With percent 0, or any negative value, the result is the
	 * FormatUtil text for reductionPrice with no sign, so price 5000 shows as the formatted 5000.
	 * A percent of 0 with price 0 shows the formatted zero. The stored reductionDisplay field
	 * plays no part in the result.
	 */
	@Override
	public String getReductionDisplay() {
		return (reductionPercent.compareTo(BigDecimal.ZERO) > 0) ? FormatUtil.formatCurrencyForDisplay(reductionPercent) + "%" : FormatUtil.formatCurrencyForDisplay(reductionPrice);
	}

	/**
	 * Stores text that XStream writes out but that the getter above never returns.
	 */
	public void setReductionDisplay(String reductionDisplay) {
		this.reductionDisplay = reductionDisplay;
	}

	/**
	 * Read and written by the productIndustryId accessors earlier in the class; the field and its
	 * alias sit here, apart from the related industryName field.
	 */
	@XStreamAlias("ProductIndustryId")
	private BigInteger productIndustryId;

	@Override
	public String getProductBalanceOption() {
		return productBalanceOption;
	}

	@Override
	public void setProductBalanceOption(String productBalanceOption) {
		this.productBalanceOption = productBalanceOption;
	}

	@Override
	public String getProductMaterialOption() {
		return productMaterialOption;
	}

	@Override
	public void setProductMaterialOption(String productMaterialOption) {
		this.productMaterialOption = productMaterialOption;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stores the delivery date as raw text with no parsing; deliveryFullName and deliveryUser
	 * below are likewise held without checks.
	 */
	@Override
	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;

	}

	@Override
	public String getDeliveryDate() {
		return deliveryDate;
	}

	@Override
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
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

	/**
	 * Held apart from effectiveDate; nothing here joins the two strings or checks that they agree.
	 */
	@Override
	public String getEffectiveTime() {
		return effectiveTime;
	}

	@Override
	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	@Override
	public void setTaxCategoryId(long taxCategoryId) {
		this.taxCategoryId = taxCategoryId;
	}

	@Override
	public void setTaxCategoryName(String taxCategoryName) {
		this.taxCategoryName = taxCategoryName;
	}

	/**
	 * Returns 0 when never set, since the field is a primitive long.
	 */
	@Override
	public long getTaxCategoryId() {
		return this.taxCategoryId;
	}

	@Override
	public String getTaxCategoryName() {
		return this.taxCategoryName;
	}

	@Override
	public BigDecimal getOriQuantity() {

		return null;
	}

	@Override
	public void setOriQuantity(BigDecimal oriQuantity) {

	}

	/**
	 * Returns the package-private detailTrace field, which same-package code may also have
	 * assigned directly.
	 */
	@Override
	public String getDetailTrace() {
		return detailTrace;
	}

	@Override
	public void setDetailTrace(String detailTrace) {
		this.detailTrace = detailTrace;
	}

	/**
	 * Returns null until set, because this percentage, unlike the tax and reduction percentages,
	 * has no zero default.
	 */
	@Override
	public BigDecimal getInvoiceSurchargePercent() {
		return invoiceSurchargePercent;
	}

	/**
	 * No range check is done, so any value, null included, is stored as given.
	 */
	@Override
	public void setInvoiceSurchargePercent(BigDecimal invoiceSurchargePercent) {
		this.invoiceSurchargePercent = invoiceSurchargePercent;
	}

}
