package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

/**
 * The class alias names the XML element and each field alias names a child element. Changing an
 * alias string changes the XML this class reads and writes, while renaming a Java field alone does
 * not.
 */
@XStreamAlias("CustomerCategory")
public class CustomerCategory {

    /**
     * This is a primitive long, so a missing AccountId element leaves 0 and null cannot be held.
     * levelDepth and locationId behave the same way.
     */
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    @XStreamAlias("CategoryName")
    private String categoryName;
    /**
     * This is a BigInteger and stays null when the element is absent. Compare ids with equals,
     * because == compares references.
     */
    @XStreamAlias("CustomerCategoryId")
    private BigInteger customerCategoryId;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    /**
     * This flag is kept as a String rather than a boolean, so compare its contents with equals.
     */
    @XStreamAlias("IsDefault")
    private String isDefault;
    @XStreamAlias("LevelDepth")
    private int levelDepth;
    @XStreamAlias("LocationId")
    private long locationId;
    /**
     * The same null and equals rules as customerCategoryId apply here.
     */
    @XStreamAlias("ParentId")
    private BigInteger parentId;
    /**
     * This is stored as text. This class neither parses nor checks its format.
     */
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("RegUser")
    private String regUser;
    /**
     * treePath and levelDepth are set independently, and nothing in this class keeps them
     * consistent.
     */
    @XStreamAlias("TreePath")
    private String treePath;



    /**
     * Gets the accountId field value.
     *
     * @return the accountId field value.
     */
    public long getAccountId() {
        return accountId;
    }

    /**
     * Gets the accountNo field value.
     *
     * @return the accountNo field value.
     */
    public String getAccountNo() {
        return accountNo;
    }

    /**
     * Gets the categoryName field value.
     *
     * @return the categoryName field value.
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Gets the customerCategoryId field value.
     *
     * @return the customerCategoryId field value.
     */
    public BigInteger getCustomerCategoryId() {
        return customerCategoryId;
    }

    /**
     * Gets the description field value.
     *
     * @return the description field value.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets the dispStatus field value.
     *
     * @return the dispStatus field value.
     */
    public String getDispStatus() {
        return dispStatus;
    }

    /**
     * Gets the isDefault field value.
     *
     * @return the isDefault field value.
     */
    public String getIsDefault() {
        return isDefault;
    }

    /**
     * Gets the levelDepth field value.
     *
     * @return the levelDepth field value.
     */
    public int getLevelDepth() {
        return levelDepth;
    }

    /**
     * Gets the locationId field value.
     *
     * @return the locationId field value.
     */
    public long getLocationId() {
        return locationId;
    }

    /**
     * Gets the parentId field value.
     *
     * @return the parentId field value.
     */
    public BigInteger getParentId() {
        return parentId;
    }

    /**
     * Gets the regDttm field value.
     *
     * @return the regDttm field value.
     */
    public String getRegDttm() {
        return regDttm;
    }

    /**
     * Gets the regUser field value.
     *
     * @return the regUser field value.
     */
    public String getRegUser() {
        return regUser;
    }

    /**
     * Gets the treePath field value.
     *
     * @return the treePath field value.
     */
    public String getTreePath() {
        return treePath;
    }

    /**
     * Sets the accountId field value.
     *
     * @param accountId the accountId field value to set.
     */
    public void setAccountId(long accountId) {
        // The setters store values as given, with no null, range or format checks.
        this.accountId = accountId;
    }

    /**
     * Sets the accountNo field value.
     *
     * @param accountNo the accountNo field value to set.
     */
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * Sets the categoryName field value.
     *
     * @param categoryName the categoryName field value to set.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Sets the customerCategoryId field value.
     *
     * @param customerCategoryId the customerCategoryId field value to set.
     */
    public void setCustomerCategoryId(BigInteger customerCategoryId) {
        // BigInteger is immutable, so keeping the caller's reference means later code cannot
        // change this id through it.
        this.customerCategoryId = customerCategoryId;
    }

    /**
     * Sets the description field value.
     *
     * @param description the description field value to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the dispStatus field value.
     *
     * @param dispStatus the dispStatus field value to set.
     */
    public void setDispStatus(String dispStatus) {
        this.dispStatus = dispStatus;
    }

    /**
     * Sets the isDefault field value.
     *
     * @param isDefault the isDefault field value to set.
     */
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Sets the levelDepth field value.
     *
     * @param levelDepth the levelDepth field value to set.
     */
    public void setLevelDepth(int levelDepth) {
        this.levelDepth = levelDepth;
    }

    /**
     * Sets the locationId field value.
     *
     * @param locationId the locationId field value to set.
     */
    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    /**
     * Sets the parentId field value.
     *
     * @param parentId the parentId field value to set.
     */
    public void setParentId(BigInteger parentId) {
        this.parentId = parentId;
    }

    /**
     * Sets the regDttm field value.
     *
     * @param regDttm the regDttm field value to set.
     */
    public void setRegDttm(String regDttm) {
        this.regDttm = regDttm;
    }

    /**
     * Sets the regUser field value.
     *
     * @param regUser the regUser field value to set.
     */
    public void setRegUser(String regUser) {
        this.regUser = regUser;
    }

    /**
     * Sets the treePath field value.
     *
     * @param treePath the treePath field value to set.
     */
    public void setTreePath(String treePath) {
        this.treePath = treePath;
    }

}
