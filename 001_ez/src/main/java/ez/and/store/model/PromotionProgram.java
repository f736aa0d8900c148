/*
 * Holds one promotion definition exchanged as XML through XStream aliases: a validity window, a
 * discount, a minimum purchase and the objects it targets. Everything is plain data with getters
 * and setters; no method computes a discount, checks dates or reads the id lists. The window is
 * split into four strings (beginDate, beginTime, endDate, endTime), so any check that a moment
 * falls inside it must combine and parse them elsewhere.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;

@XStreamAlias("PromotionProgram")
public class PromotionProgram {
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    /**
     * Dates and times are separate, unparsed strings; nothing here checks that begin comes before
     * end or that the text is a valid date.
     */
    @XStreamAlias("BeginDate")
    private String beginDate;
    @XStreamAlias("BeginTime")
    private String beginTime;
    /**
     * Minimum purchase as BigDecimal; an absent element leaves null, not zero, so callers doing
     * arithmetic must handle null first.
     */
    @XStreamAlias("BuyMinimumAmount")
    private BigDecimal buyMinimumAmount;
    @XStreamAlias("Description")
    private String description;
    /**
     * Several ids packed into one string; this class never splits or checks it, so the separator
     * and format are whatever the producer wrote.
     */
    @XStreamAlias("DetailIds")
    private String detailIds;
    /**
     * discountAmount and discountPercent are independent fields; nothing here ties discountType to
     * which of them applies or stops both from being set.
     */
    @XStreamAlias("DiscountAmount")
    private BigDecimal discountAmount;
    /**
     * Stored exactly as given; this class does not fix whether a percentage is written as a whole
     * number or a fraction.
     */
    @XStreamAlias("DiscountPercent")
    private BigDecimal discountPercent;
    @XStreamAlias("DiscountType")
    private String discountType;
    @XStreamAlias("DispStatus")
    private String dispStatus;
    @XStreamAlias("EndDate")
    private String endDate;
    @XStreamAlias("EndTime")
    private String endTime;
    @XStreamAlias("LocationId")
    private long locationId;
    /**
     * objectIds is packed the same way as detailIds, and objectType is plain text kept beside it
     * with no check that the two agree.
     */
    @XStreamAlias("ObjectIds")
    private String objectIds;
    @XStreamAlias("ObjectType")
    private String objectType;
    @XStreamAlias("PromotionName")
    private String promotionName;
    /**
     * Unlike the BigInteger ids of the other records, this id is a primitive long, so a missing
     * element gives 0 rather than null.
     */
    @XStreamAlias("PromotionProgramId")
    private long promotionProgramId;
    @XStreamAlias("PromotionType")
    private String promotionType;
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("RegUser")
    private String regUser;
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

    public String getBeginDate() {
        return beginDate;
    }

    /**
     * Any string, including null or empty, is stored as is.
     */
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public BigDecimal getBuyMinimumAmount() {
        return buyMinimumAmount;
    }

    public void setBuyMinimumAmount(BigDecimal buyMinimumAmount) {
        this.buyMinimumAmount = buyMinimumAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailIds() {
        return detailIds;
    }

    public void setDetailIds(String detailIds) {
        this.detailIds = detailIds;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public BigDecimal getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(BigDecimal discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDispStatus() {
        return dispStatus;
    }

    public void setDispStatus(String dispStatus) {
        this.dispStatus = dispStatus;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(String objectIds) {
        this.objectIds = objectIds;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public long getPromotionProgramId() {
        return promotionProgramId;
    }

    /**
     * Overwrites the id with no uniqueness or range check.
     */
    public void setPromotionProgramId(long promotionProgramId) {
        this.promotionProgramId = promotionProgramId;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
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
