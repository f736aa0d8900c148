/*
 * Holds one product's stock balance row as XStream-annotated XML data: each field carries the
 * element name it maps to, and the accessors expose the values to the rest of the app. Quantities
 * and prices are split between BigDecimal fields and plain String fields, so callers must check a
 * field's type before doing arithmetic on it. Three setters convert their input instead of storing
 * it as given: setAccountId turns text into a Long and falls back to null, while setAveragePrice
 * turns text into a BigDecimal and lets parse errors escape. No method reads another field or
 * enforces any order of calls.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;

/**
 * The class alias makes the XML element ViewProductBalance stand for this type when XStream
 * processes these annotations; each field alias below names the child element for that field in
 * the same way.
 */
@XStreamAlias("ViewProductBalance")
public class ViewProductBalance {
	/**
	 * Kept as a Long even though setAccountId takes text, so the getter hands back a number or
	 * null and never the raw string.
	 */
	@XStreamAlias("AccountId")
	private Long accountId;
	@XStreamAlias("AccountNo")
	private String accountNo;
	/**
	 * Stored as BigDecimal but filled from text by setAveragePrice, unlike price, which is set
	 * directly as a BigDecimal.
	 */
	@XStreamAlias("AveragePrice")
	private BigDecimal averagePrice;
	@XStreamAlias("BalanceDate")
	private String balanceDate;
	@XStreamAlias("BalanceStatus")
	private String balanceStatus;
	@XStreamAlias("CategoryName")
	private String categoryName;
	@XStreamAlias("CustomerOrderQuantity")
	private BigDecimal customerOrderQuantity;
	@XStreamAlias("DefaultProductCategoryId")
	private String defaultProductCategoryId;
	@XStreamAlias("DefaultProductUnitId")
	private String defaultProductUnitId;
	@XStreamAlias("Description")
	private String description;
	@XStreamAlias("DestroyQuantity")
	private BigDecimal destroyQuantity;
	/**
	 * A primitive int, so it reads as 0 when never set, whereas the object fields read as null.
	 */
	@XStreamAlias("DispStatus")
	private int dispStatus;
	@XStreamAlias("GetbackFromCustomerQuantity")
	private BigDecimal getbackFromCustomerQuantity;
	@XStreamAlias("HaveImage")
	private String haveImage;
	@XStreamAlias("LocationId")
	private Long locationId;
	@XStreamAlias("LocationName")
	private String locationName;
	@XStreamAlias("ManufactureId")
	private String manufactureId;
	@XStreamAlias("ManufactureName")
	private String manufactureName;
	/**
	 * The min and max stock levels are kept as text, so comparing them with productBalance
	 * requires parsing them first.
	 */
	@XStreamAlias("MaxStockQty")
	private String maxStockQty;
	@XStreamAlias("MinStockQty")
	private String minStockQty;
	@XStreamAlias("ParentId")
	private String parentId;
	/**
	 * Kept as text alongside its Dn variant; nothing in this class parses or cross-checks the two
	 * values.
	 */
	@XStreamAlias("PortfolioAmount")
	private String portfolioAmount;
	@XStreamAlias("PortfolioAmountDn")
	private String portfolioAmountDn;
	@XStreamAlias("Price")
	private BigDecimal price;

	/**
	 * Held as BigDecimal, like the in, out, sale and purchase quantities that share the numeric
	 * type.
	 */
	@XStreamAlias("ProductBalance")
	private BigDecimal productBalance;
	@XStreamAlias("ProductBalanceDn")
	private String productBalanceDn;
	@XStreamAlias("ProductBalanceOption")
	private String productBalanceOption;
	@XStreamAlias("ProductCode")
	private String productCode;
	@XStreamAlias("ProductId")
	private String productId;
	
	@XStreamAlias("ProductInQuantity")
	private BigDecimal productInQuantity;
	@XStreamAlias("ProductMaterialOption")
	private String productMaterialOption;
	@XStreamAlias("ProductName")
	private String productName;
	@XStreamAlias("ProductNameAsci")
	private String productNameAsci;
	@XStreamAlias("ProductOutQuantity")
	private BigDecimal productOutQuantity;
	@XStreamAlias("ProductType")
	private String productType;
	
	@XStreamAlias("PurchaseQuantity")
	private BigDecimal purchaseQuantity;
	@XStreamAlias("ReductionQuantity")
	private BigDecimal reductionQuantity;
	@XStreamAlias("ReturnToSupplierQuantity")
	private BigDecimal returnToSupplierQuantity;
	@XStreamAlias("SaleQuantity")
	private BigDecimal saleQuantity;
	@XStreamAlias("StoreId")
	private String storeId;
	@XStreamAlias("StoreName")
	private String storeName;
	/**
	 * Unlike customerOrderQuantity, which is a BigDecimal, this order quantity is kept as text.
	 */
	@XStreamAlias("SupplierOrderQuantity")
	private String supplierOrderQuantity;
	@XStreamAlias("UnitName")
	private String unitName;
	/**
	 * Text like the stock levels above, while price and averagePrice are BigDecimal.
	 */
	@XStreamAlias("WholesalePrice")
	private String wholesalePrice;
	

	/**
	 * Leaves every field at its default: object fields null and dispStatus 0.
	 */
	public ViewProductBalance() {
		super();
	}
	/**
	 * Each getter returns the stored value as is, so any object-typed one returns null until its
	 * setter or deserialisation has filled it.
	 */
	public Long getAccountId() {
		return accountId;
	}
	public String getAccountNo() {
		return accountNo;
	}
	public BigDecimal getAveragePrice() {
		return averagePrice;
	}
	public String getBalanceDate() {
		return balanceDate;
	}
	public String getBalanceStatus() {
		return balanceStatus;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public BigDecimal getCustomerOrderQuantity() {
		return customerOrderQuantity;
	}
	public String getDefaultProductCategoryId() {
		return defaultProductCategoryId;
	}
	public String getDefaultProductUnitId() {
		return defaultProductUnitId;
	}
	public String getDescription() {
		return description;
	}
	public BigDecimal getDestroyQuantity() {
		return destroyQuantity;
	}
	/**
	 * Returns 0 for a row whose status was never set, which callers cannot tell apart from an
	 * explicit 0.
	 */
	public int getDispStatus() {
		return dispStatus;
	}
	public BigDecimal getGetbackFromCustomerQuantity() {
		return getbackFromCustomerQuantity;
	}
	public String getHaveImage() {
		return haveImage;
	}
	public Long getLocationId() {
		return locationId;
	}
	public String getLocationName() {
		return locationName;
	}
	public String getManufactureId() {
		return manufactureId;
	}
	public String getManufactureName() {
		return manufactureName;
	}
	public String getMaxStockQty() {
		return maxStockQty;
	}
	public String getMinStockQty() {
		return minStockQty;
	}
	public String getParentId() {
		return parentId;
	}
	public String getPortfolioAmount() {
		return portfolioAmount;
	}
	public String getPortfolioAmountDn() {
		return portfolioAmountDn;
	}
	public BigDecimal getPrice() {
		return price;
	}
	
	public BigDecimal getProductBalance() {
		return productBalance;
	}
	public String getProductBalanceDn() {
		return productBalanceDn;
	}
	public String getProductBalanceOption() {
		return productBalanceOption;
	}
	public String getProductCode() {
		return productCode;
	}
	public String getProductId() {
		return productId;
	}
	
	public BigDecimal getProductInQuantity() {
		return productInQuantity;
	}
	public String getProductMaterialOption() {
		return productMaterialOption;
	}
	public String getProductName() {
		return productName;
	}
	public String getProductNameAsci() {
		return productNameAsci;
	}
	public BigDecimal getProductOutQuantity() {
		return productOutQuantity;
	}
	public String getProductType() {
		return productType;
	}
	
	public BigDecimal getPurchaseQuantity() {
		return purchaseQuantity;
	}
	public BigDecimal getReductionQuantity() {
		return reductionQuantity;
	}
	public BigDecimal getReturnToSupplierQuantity() {
		return returnToSupplierQuantity;
	}
	public BigDecimal getSaleQuantity() {
		return saleQuantity;
	}
	public String getStoreId() {
		return storeId;
	}
	public String getStoreName() {
		return storeName;
	}
	public String getSupplierOrderQuantity() {
		return supplierOrderQuantity;
	}
	public String getUnitName() {
		return unitName;
	}
	public String getWholesalePrice() {
		return wholesalePrice;
	}
	/**
	 * Takes text rather than a Long, so callers can pass an id straight from a string source.
	 */
	public void setAccountId(String accountId) {
		// Unparseable or missing ids leave the account id unset
		try {
			// Long.valueOf throws NumberFormatException for null as well as for bad text, so the
			// single catch covers both. For example, "42" becomes 42L, while "", null or "4a"
			// become null and overwrite any earlier id.
			this.accountId = Long.valueOf(accountId);
		} catch (NumberFormatException e) {
			this.accountId = null;
		}
	}
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	/**
	 * There is no fallback here, unlike setAccountId: malformed text such as "1,5" lets
	 * NumberFormatException escape from the BigDecimal constructor and leaves the old value in
	 * place. For example, "12.50" is stored with scale 2.
	 */
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = new BigDecimal(averagePrice);
	}
	public void setBalanceDate(String balanceDate) {
		this.balanceDate = balanceDate;
	}
	public void setBalanceStatus(String balanceStatus) {
		this.balanceStatus = balanceStatus;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	/**
	 * Quantity setters take a BigDecimal and store the caller's reference directly, with no
	 * parsing and no null check.
	 */
	public void setCustomerOrderQuantity(BigDecimal customerOrderQuantity) {
		this.customerOrderQuantity = customerOrderQuantity;
	}
	public void setDefaultProductCategoryId(String defaultProductCategoryId) {
		this.defaultProductCategoryId = defaultProductCategoryId;
	}
	public void setDefaultProductUnitId(String defaultProductUnitId) {
		this.defaultProductUnitId = defaultProductUnitId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDestroyQuantity(BigDecimal destroyQuantity) {
		this.destroyQuantity = destroyQuantity;
	}
	/**
	 * Accepts any int, so no range of status codes is enforced here.
	 */
	public void setDispStatus(int dispStatus) {
		this.dispStatus = dispStatus;
	}
	public void setGetbackFromCustomerQuantity(
			BigDecimal getbackFromCustomerQuantity) {
		this.getbackFromCustomerQuantity = getbackFromCustomerQuantity;
	}
	public void setHaveImage(String haveImage) {
		this.haveImage = haveImage;
	}
	

	/**
	 * Takes a Long directly, unlike setAccountId, so no text parsing or null fallback applies to
	 * the location id.
	 */
	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public void setManufactureId(String manufactureId) {
		this.manufactureId = manufactureId;
	}
	
	public void setManufactureName(String manufactureName) {
		this.manufactureName = manufactureName;
	}
	public void setMaxStockQty(String maxStockQty) {
		this.maxStockQty = maxStockQty;
	}
	public void setMinStockQty(String minStockQty) {
		this.minStockQty = minStockQty;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public void setPortfolioAmount(String portfolioAmount) {
		this.portfolioAmount = portfolioAmount;
	}
	public void setPortfolioAmountDn(String portfolioAmountDn) {
		this.portfolioAmountDn = portfolioAmountDn;
	}
	/**
	 * Stores the BigDecimal as given; compare setAveragePrice, which builds its value from text.
	 */
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	
	public void setProductBalance(BigDecimal productBalance) {
		this.productBalance = productBalance;
	}
	public void setProductBalanceDn(String productBalanceDn) {
		this.productBalanceDn = productBalanceDn;
	}
	public void setProductBalanceOption(String productBalanceOption) {
		this.productBalanceOption = productBalanceOption;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	public void setProductInQuantity(BigDecimal productInQuantity) {
		this.productInQuantity = productInQuantity;
	}
	public void setProductMaterialOption(String productMaterialOption) {
		this.productMaterialOption = productMaterialOption;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductNameAsci(String productNameAsci) {
		this.productNameAsci = productNameAsci;
	}
	public void setProductOutQuantity(BigDecimal productOutQuantity) {
		this.productOutQuantity = productOutQuantity;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	
	/**
	 * Purchase, reduction, return and sale quantities are kept independently; the class never sums
	 * them into productBalance.
	 */
	public void setPurchaseQuantity(BigDecimal purchaseQuantity) {
		this.purchaseQuantity = purchaseQuantity;
	}
	public void setReductionQuantity(BigDecimal reductionQuantity) {
		this.reductionQuantity = reductionQuantity;
	}
	public void setReturnToSupplierQuantity(BigDecimal returnToSupplierQuantity) {
		this.returnToSupplierQuantity = returnToSupplierQuantity;
	}
	public void setSaleQuantity(BigDecimal saleQuantity) {
		this.saleQuantity = saleQuantity;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	/**
	 * Stores the text unchanged, matching the String type of its field rather than the BigDecimal
	 * used for customerOrderQuantity.
	 */
	public void setSupplierOrderQuantity(String supplierOrderQuantity) {
		this.supplierOrderQuantity = supplierOrderQuantity;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	/**
	 * The last setter also stores text without validation, so a non-numeric wholesale price is
	 * only found when a caller parses it.
	 */
	public void setWholesalePrice(String wholesalePrice) {
		this.wholesalePrice = wholesalePrice;
	}	
	
}
