/*
 * Describes one table's current state: its area, current order, customer and amounts, plus two
 * derived readings. Unlike the other records it carries no XStream aliases. Setters fill the
 * fields; getIsBusy reads only orderCode and getTableStatus reads only dispStatus, so the two can
 * disagree, for example orderCode "A1" with dispStatus "1" is busy yet status 0.
 */
package ez.and.store.model;

import java.math.BigDecimal;
import java.math.BigInteger;

public class TableStatus {
    private long accountId;
    private String accountNo;
    /**
     * amount, productAmount and totalAmount are stored separately; nothing here derives
     * totalAmount from the other two.
     */
    private BigDecimal amount;
    private BigInteger areaId;
    private String areaName;
    private BigInteger customerCategoryId;
    private String customerCategoryName;
    private BigInteger customerId;
    private String customerName;
    private String dispStatus;
    /**
     * Primitive boolean, false until set.
     */
    private boolean isTableSelecting;
    private long locationId;
    private String locationName;
    private String orderCode;
    private String orderFullName;
    private BigInteger orderId;
    private BigDecimal productAmount;
    private BigInteger tableId;
    private String tableName;
    /**
     * tableTypeId is a primitive long while tableId is BigInteger, so only tableId can be null.
     */
    private long tableTypeId;
    private BigDecimal totalAmount;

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

    public BigDecimal getAmount() {
        return amount;
    }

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

    public String getDispStatus() {
        return dispStatus;
    }

    public void setDispStatus(String dispStatus) {
        this.dispStatus = dispStatus;
    }

    public boolean getIsTableSelecting() {
        return isTableSelecting;
    }

    public void setIsTableSelecting(boolean isTableSelecting) {
        this.isTableSelecting = isTableSelecting;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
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

    public BigDecimal getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(BigDecimal productAmount) {
        this.productAmount = productAmount;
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

    public long getTableTypeId() {
        return tableTypeId;
    }

    public void setTableTypeId(long tableTypeId) {
        this.tableTypeId = tableTypeId;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * A table is busy while an order (with a code) sits on it, the same test as
     * TableStatusDataSource.getFirstBusy.
     */
    public boolean getIsBusy() {
        // Null is checked first so length() is never called on null; an empty code counts as free,
        // so "" gives false and "B7" gives true.
        return orderCode != null && orderCode.length() > 0;
    }

    /**
     * Table state from its order's dispStatus: 2 reserved (order "2"), 3 bill printed
     * ("5", "13"), 4 serving ("4", "10", "12"), 0 otherwise (no order).
     */
    public int getTableStatus() {
        // Switching on a null String throws NullPointerException, so the null case must return
        // before the switch.
        if (dispStatus == null) {
            return 0;
        }
        // Matching uses String.equals, so only exact text matches: "13" returns 3, while " 13" or
        // "013" fall to default and return 0.
        switch (dispStatus) {
            case "2":
                return 2;
            case "5":
            case "13":
                return 3;
            case "4":
            case "10":
            case "12":
                return 4;
            // Values such as "1" or "3" land here and give 0 whatever orderCode holds; getIsBusy
            // is the check that looks at the order itself.
            default:
                return 0;
        }
    }
}
