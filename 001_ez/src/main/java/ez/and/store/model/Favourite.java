/*
 * Holds one favourite entry as XStream-mapped fields, including its list of FavouriteItem children
 * and tree data such as parentId, levelDepth, position and treePath. Apart from compareTo, every
 * method reads or writes a single field. compareTo orders favourites by position alone, so sorting
 * a list of them arranges entries by that number and ignores name, id and parent. The items list
 * has no setter and is filled only by deserialization.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;
import java.util.List;

@XStreamAlias("Favourite")
public class Favourite implements Comparable<Favourite> {
    /**
     * Primitive long, unlike Customer's boxed accountId, so an absent AccountId element gives 0
     * here instead of null.
     */
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    @XStreamAlias("FavouriteId")
    private BigInteger favouriteId;
    @XStreamAlias("FavouriteName")
    private String favouriteName;
    @XStreamAlias("FavouriteType")
    private String favouriteType;
    @XStreamAlias("IsDefault")
    private String isDefault;
    /**
     * XStream writes a list field as an Items element that wraps one child per entry; once
     * FavouriteItem's annotations are processed, each child is named FavouriteItem. A new
     * instance, or XML without Items, leaves this null.
     */
    @XStreamAlias("Items")
    private List<FavouriteItem> items;
    /**
     * langId, levelDepth and position are primitive ints that default to 0 when their elements are
     * missing.
     */
    @XStreamAlias("LangId")
    private int langId;
    @XStreamAlias("LevelDepth")
    private int levelDepth;
    @XStreamAlias("LinkRewrite")
    private String linkRewrite;
    @XStreamAlias("LocationId")
    private long locationId;
    @XStreamAlias("MetaDescription")
    private String metaDescription;
    @XStreamAlias("MetaKeywords")
    private String metaKeywords;
    @XStreamAlias("MetaTitle")
    private String metaTitle;
    /**
     * BigInteger parent id that stays null when no ParentId element is present; nothing here
     * checks that it names an existing favourite.
     */
    @XStreamAlias("ParentId")
    private BigInteger parentId;
    @XStreamAlias("Position")
    private int position;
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

    public BigInteger getFavouriteId() {
        return favouriteId;
    }

    public void setFavouriteId(BigInteger favouriteId) {
        this.favouriteId = favouriteId;
    }

    public String getFavouriteName() {
        return favouriteName;
    }

    public void setFavouriteName(String favouriteName) {
        this.favouriteName = favouriteName;
    }

    public String getFavouriteType() {
        return favouriteType;
    }

    public void setFavouriteType(String favouriteType) {
        this.favouriteType = favouriteType;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Returns the list object itself, not a copy, so adding, removing or sorting through the
     * returned list changes this favourite's items. It returns null when no items were read.
     */
    public List<FavouriteItem> getItems() {
        return items;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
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

    public void setParentId(BigInteger parentId) {
        this.parentId = parentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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

    /**
     * Favourites sort by their position, lowest first.
     */
    public int compareTo(Favourite other) {
        // Integer.compare returns -1, 0 or 1 without subtracting, so positions far apart cannot
        // overflow; for example, Integer.MIN_VALUE minus 1 would wrap to a positive number and
        // reverse the order. Equal positions give 0 while equals is not overridden, so a TreeSet
        // of favourites keeps only one per position, whereas a stable list sort keeps both in
        // their prior order.
        return Integer.compare(position, other.position);
    }
}
