/*
 * Holds one product category record mapped between XML and Java by XStream, whose aliases set
 * element names such as ProductCategoryId and ParentId. There is no behaviour: each getter returns
 * its field and each setter replaces it, with no validation or derived state. The parent and tree
 * fields (parentId, levelDepth, treePath) are stored side by side, and nothing here keeps them
 * consistent with each other. The aliases take effect only once XStream processes this class's
 * annotations.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * The class alias is the element name XStream writes and expects for a whole category, so renaming
 * it changes the XML contract on both sides.
 */
@XStreamAlias("ProductCategory")
public class ProductCategory {
    /**
     * Primitive long: when the AccountId element is missing during deserialization the field keeps
     * 0, which cannot be told apart from an explicit 0.
     */
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    @XStreamAlias("CategoryName")
    private String categoryName;
    /**
     * Rates are BigDecimal so decimal values stay exact; compare them with compareTo, since equals
     * also compares scale and treats 0.5 and 0.50 as different.
     */
    @XStreamAlias("CommissionRate")
    private BigDecimal commissionRate;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    /**
     * Kept as text, not as a boolean, so any test of this flag is a string comparison made by the
     * caller.
     */
    @XStreamAlias("IsDefault")
    private String isDefault;
    @XStreamAlias("LangId")
    private long langId;
    /**
     * Plain int that stays 0 when its element is absent; it is not computed from parentId or
     * treePath.
     */
    @XStreamAlias("LevelDepth")
    private int levelDepth;
    @XStreamAlias("LinkRewrite")
    private String linkRewrite;
    @XStreamAlias("LocationId")
    private long locationId;
    @XStreamAlias("MarginRate")
    private BigDecimal marginRate;
    @XStreamAlias("MetaDescription")
    private String metaDescription;
    @XStreamAlias("MetaKeywords")
    private String metaKeywords;
    @XStreamAlias("MetaTitle")
    private String metaTitle;
    /**
     * Ids use BigInteger, so unlike the long fields an absent element leaves null rather than 0,
     * and callers must check for null before comparing.
     */
    @XStreamAlias("ParentId")
    private BigInteger parentId;
    @XStreamAlias("ProductCategoryId")
    private BigInteger productCategoryId;
    /**
     * Registration and update timestamps stay raw strings; no parsing or format check happens
     * here, so sorting them as text is only correct if the producer's format sorts lexically.
     */
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("RegUser")
    private String regUser;
    @XStreamAlias("TreePath")
    private String treePath;
    @XStreamAlias("UpdDttm")
    private String updDttm;
    @XStreamAlias("UpdUser")
    private String updUser;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public BigDecimal getCommissionRate() {
        return commissionRate;
    }

    /**
     * BigDecimal is immutable, so storing the caller's reference means later use by the caller
     * cannot alter this value.
     */
    public void setCommissionRate(BigDecimal commissionRate) {
        this.commissionRate = commissionRate;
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

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public long getLangId() {
        return langId;
    }

    public void setLangId(long langId) {
        this.langId = langId;
    }

    public int getLevelDepth() {
        return levelDepth;
    }

    public void setLevelDepth(int levelDepth) {
        this.levelDepth = levelDepth;
    }

    public String getLinkRewrite() {
        return linkRewrite;
    }

    public void setLinkRewrite(String linkRewrite) {
        this.linkRewrite = linkRewrite;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public BigDecimal getMarginRate() {
        return marginRate;
    }

    public void setMarginRate(BigDecimal marginRate) {
        this.marginRate = marginRate;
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

    public BigInteger getParentId() {
        return parentId;
    }

    /**
     * Accepts null; nothing links the new parent to levelDepth or treePath, so updating one
     * without the others leaves them out of step.
     */
    public void setParentId(BigInteger parentId) {
        this.parentId = parentId;
    }

    public BigInteger getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(BigInteger productCategoryId) {
        this.productCategoryId = productCategoryId;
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

    public String getTreePath() {
        return treePath;
    }

    public void setTreePath(String treePath) {
        this.treePath = treePath;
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
}
