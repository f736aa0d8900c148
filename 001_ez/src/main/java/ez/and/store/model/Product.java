/*
 * Holds one product record as a plain bean that XStream reads from and writes to XML, with each
 * annotated field mapped to the element name given in its alias. No method here derives or checks
 * a value: each setter stores its argument as given, including null, and each getter returns the
 * stored field. Money and rates use BigDecimal, most identifiers are BigInteger or Long, and
 * timestamps and reduction bounds stay as unparsed Strings. A few fields carry no alias, so
 * XStream uses their Java field names as element names. The public quantity field has no accessors
 * and is read and written directly.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Names the root element Product instead of the fully qualified class name XStream writes by
 * default, so incoming XML must use this exact element name.
 */
@XStreamAlias("Product")
public class Product {
    @XStreamAlias("AccountId")
    private Long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    /**
     * Has no alias, so XStream maps it to the lowercase element name action, unlike the
     * capitalized aliased fields around it; renaming the field changes the XML.
     */
    private String action;
    @XStreamAlias("AveragePrice")
    private BigDecimal averagePrice;
    @XStreamAlias("CategoryName")
    private String categoryName;
    @XStreamAlias("DefaultProductCategoryId")
    private BigInteger defaultProductCategoryId;
    @XStreamAlias("DefaultProductIndustryId")
    private BigInteger defaultProductIndustryId;
    @XStreamAlias("DefaultProductUnitId")
    private BigInteger defaultProductUnitId;
    /**
     * A primitive long, so a document without DefaultTaxCategoryId leaves it at 0 rather than
     * null, and callers cannot tell an absent value from a real 0.
     */
    @XStreamAlias("DefaultTaxCategoryId")
    private long defaultTaxCategoryId;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    @XStreamAlias("GuaranteeTime")
    private Integer guaranteeTime;
    @XStreamAlias("GuaranteeTimeUnit")
    private String guaranteeTimeUnit;
    /**
     * A boxed Boolean with no alias, serialized as isDirty; it starts null, so unboxing
     * getIsDirty() into a boolean throws a NullPointerException until setIsDirty is called or the
     * element is read.
     */
    private Boolean isDirty;
    /**
     * A primitive int like defaultTaxCategoryId, so a missing LangId element reads as 0, not null.
     */
    @XStreamAlias("LangId")
    private int langId;
    @XStreamAlias("LinkRewrite")
    private String linkRewrite;
    @XStreamAlias("LocationId")
    private Long locationId;
    @XStreamAlias("ManufactureId")
    private BigInteger manufactureId;
    @XStreamAlias("ManufactureName")
    private String manufactureName;
    @XStreamAlias("MaxStockQty")
    private Long maxStockQty;
    @XStreamAlias("MetaDescription")
    private String metaDescription;
    @XStreamAlias("MetaKeywords")
    private String metaKeywords;
    @XStreamAlias("MetaTitle")
    private String metaTitle;
    @XStreamAlias("MinStockQty")
    private Long minStockQty;
    /**
     * Price, priceBigSale, wholesalePrice and averagePrice are kept as separate values; nothing in
     * this class keeps them consistent with each other or with the reduction fields.
     */
    @XStreamAlias("Price")
    private BigDecimal price;
    @XStreamAlias("PriceBigSale")
    private BigDecimal priceBigSale;
    @XStreamAlias("ProductBalanceOption")
    private String productBalanceOption;
    @XStreamAlias("ProductCode")
    private String productCode;
    @XStreamAlias("ProductId")
    private BigInteger productId;
    @XStreamAlias("ProductMaterialOption")
    private String productMaterialOption;
    @XStreamAlias("ProductName")
    private String productName;
    @XStreamAlias("ProductNameAsci")
    private String productNameAsci;
    @XStreamAlias("ProductType")
    private String productType;
    /**
     * The reduction window bounds are kept as raw strings; no date format is enforced here, so
     * comparing them is up to the reader of the bean.
     */
    @XStreamAlias("ReductionFrom")
    private String reductionFrom;
    @XStreamAlias("ReductionPercent")
    private BigDecimal reductionPercent;
    @XStreamAlias("ReductionPrice")
    private BigDecimal reductionPrice;
    @XStreamAlias("ReductionTo")
    private String reductionTo;
    /**
     * Registration and update timestamps are plain strings as well, passed through XML unchanged.
     */
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("RegUser")
    private String regUser;
    @XStreamAlias("ShortDescription")
    private String shortDescription;
    /**
     * syncAttempt and syncStatus have no alias, so they are written as syncAttempt and syncStatus;
     * syncAttempt is a primitive int and starts at 0.
     */
    private int syncAttempt;
    private String syncStatus;
    @XStreamAlias("TaxPercent")
    private BigDecimal taxPercent;
    @XStreamAlias("UnitName")
    private String unitName;
    @XStreamAlias("UpdDttm")
    private String updDttm;
    @XStreamAlias("UpdUser")
    private String updUser;
    @XStreamAlias("WholesalePrice")
    private BigDecimal wholesalePrice;
    /**
     * Public and unaliased, so XStream writes it under the element name quantity. It is 0 after
     * construction and also 0 if XStream builds the object without running the initializer,
     * because that is the int default.
     */
    public int quantity = 0;

    /**
     * Setters keep the reference passed in; BigDecimal and BigInteger are immutable, so a value
     * shared with another object cannot be changed through that other reference.
     */
    public BigDecimal getPriceBigSale() {
        return priceBigSale;
    }

    public void setPriceBigSale(BigDecimal priceBigSale) {
        this.priceBigSale = priceBigSale;
    }

    /**
     * Returns null until setProductId is called or ProductId is read from XML.
     */
    public BigInteger getProductId() {
        return productId;
    }

    public void setProductId(BigInteger productId) {
        this.productId = productId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public BigDecimal getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(BigDecimal averagePrice) {
        this.averagePrice = averagePrice;
    }

    public BigInteger getDefaultProductCategoryId() {
        return defaultProductCategoryId;
    }

    public void setDefaultProductCategoryId(BigInteger defaultProductCategoryId) {
        this.defaultProductCategoryId = defaultProductCategoryId;
    }

    public BigInteger getDefaultProductIndustryId() {
        return defaultProductIndustryId;
    }

    public void setDefaultProductIndustryId(BigInteger defaultProductIndustryId) {
        this.defaultProductIndustryId = defaultProductIndustryId;
    }

    public BigInteger getDefaultProductUnitId() {
        return defaultProductUnitId;
    }

    public void setDefaultProductUnitId(BigInteger defaultProductUnitId) {
        this.defaultProductUnitId = defaultProductUnitId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDispStatus() {
        return dispStatus;
    }

    public void setDispStatus(String dispStatus) {
        this.dispStatus = dispStatus;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public String getLinkRewrite() {
        return linkRewrite;
    }

    public void setLinkRewrite(String linkRewrite) {
        this.linkRewrite = linkRewrite;
    }

    public BigInteger getManufactureId() {
        return manufactureId;
    }

    public void setManufactureId(BigInteger manufactureId) {
        this.manufactureId = manufactureId;
    }

    public Long getMaxStockQty() {
        return maxStockQty;
    }

    public void setMaxStockQty(Long maxStockQty) {
        this.maxStockQty = maxStockQty;
    }

    public String getMetaDescription() {
        return metaDescription;
    }

    public void setMetaDescription(String metaDescription) {
        this.metaDescription = metaDescription;
    }

    public String getMetaKeywords() {
        return metaKeywords;
    }

    public void setMetaKeywords(String metaKeywords) {
        this.metaKeywords = metaKeywords;
    }

    public String getMetaTitle() {
        return metaTitle;
    }

    public void setMetaTitle(String metaTitle) {
        this.metaTitle = metaTitle;
    }

    public Long getMinStockQty() {
        return minStockQty;
    }

    public void setMinStockQty(Long minStockQty) {
        this.minStockQty = minStockQty;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNameAsci() {
        return productNameAsci;
    }

    public void setProductNameAsci(String productNameAsci) {
        this.productNameAsci = productNameAsci;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getReductionFrom() {
        return reductionFrom;
    }

    public void setReductionFrom(String reductionFrom) {
        this.reductionFrom = reductionFrom;
    }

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

    public String getReductionTo() {
        return reductionTo;
    }

    public void setReductionTo(String reductionTo) {
        this.reductionTo = reductionTo;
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

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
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

    public BigDecimal getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(BigDecimal wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getManufactureName() {
        return manufactureName;
    }

    public void setManufactureName(String manufactureName) {
        this.manufactureName = manufactureName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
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

    public BigDecimal getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(BigDecimal taxPercent) {
        this.taxPercent = taxPercent;
    }

    public Integer getGuaranteeTime() {
        return guaranteeTime;
    }

    public void setGuaranteeTime(Integer guaranteeTime) {
        this.guaranteeTime = guaranteeTime;
    }

    public String getGuaranteeTimeUnit() {
        return guaranteeTimeUnit;
    }

    public void setGuaranteeTimeUnit(String guaranteeTimeUnit) {
        this.guaranteeTimeUnit = guaranteeTimeUnit;
    }

    /**
     * Returns the primitive value, so 0 stands for both unset and an explicit 0.
     */
    public long getDefaultTaxCategoryId() {
        return defaultTaxCategoryId;
    }

    public void setDefaultTaxCategoryId(long defaultTaxCategoryId) {
        this.defaultTaxCategoryId = defaultTaxCategoryId;
    }

    /**
     * Stores any string or null; the class itself gives the value no meaning.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setSyncAttempt(int syncAttempt) {
        this.syncAttempt = syncAttempt;
    }

    public int getSyncAttempt() {
        return syncAttempt;
    }

    /**
     * Accepts null, which puts the field back in its initial unset state.
     */
    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    public Boolean getIsDirty() {
        return isDirty;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getSyncStatus() {
        return syncStatus;
    }
}
