/*
 * Saves Order objects as rows of the OrdersKitchen table and reads them back as Order objects,
 * using the database field and helpers inherited from BaseDataSource. Each public method calls
 * openInternal before touching database and calls closeInternal in a finally block, so each call
 * stands alone and the calls need no particular order. create flattens an Order into ContentValues
 * keyed by the COLUMN_ names. delete and the three get overloads filter by OrderId, account and
 * location, and every read passes through cursorToOrder. That mapper reads by fixed position, so
 * the INDEX_ numbers, the allColumns projection and the create mapping must change together.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.Order;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds no state beyond the column names, positions and projection below. The database field and
 * the openInternal, closeInternal, getBoolean, getBigDecimal and getBigInteger helpers used
 * throughout come from BaseDataSource.
 */
public class OrderKitchenDataSource extends BaseDataSource {
    /**
     * Every insert, delete and query in this class names its table through this field, so changing
     * it moves all of them at once.
     */
    private final String TABLE_NAME = "OrdersKitchen";

    // columns to database
    private final String COLUMN_ID = "OrderId";
    /**
     * IsDirty is always written by create, as the String.valueOf text of getIsDirty, and is read
     * back through the inherited getBoolean at INDEX_IS_DIRTY.
     */
    private final String COLUMN_IS_DIRTY = "IsDirty";
    /**
     * LastSync and SyncStatus are selected at positions 1 and 2, but create never puts a value for
     * them and cursorToOrder never reads them, so they keep whatever the table itself holds.
     */
    private final String COLUMN_LAST_SYNC = "LastSync";
    private final String COLUMN_SYNC_STATUS = "SyncStatus";
    private final String COLUMN_ACTION = "Action";
    private final String COLUMN_SERIAL_VERSION_U_I_D = "SerialVersionUID";
    /**
     * Same column name as COLUMN_ID. create fills OrderId through this constant, while delete and
     * the get overloads filter through COLUMN_ID, so the two must stay equal for lookups to find
     * inserted rows.
     */
    private final String COLUMN_ORDER_ID = "OrderId";
    private final String COLUMN_ORDER_CODE = "OrderCode";
    private final String COLUMN_ORDER_TYPE = "OrderType";
    private final String COLUMN_ORDER_NAME = "OrderName";
    private final String COLUMN_REF_TRANSACTION_CODE = "RefTransactionCode";
    private final String COLUMN_CHANNEL_TYPE = "ChannelType";
    private final String COLUMN_ACCESS_TYPE = "AccessType";
    private final String COLUMN_DEVICE_TYPE = "DeviceType";
    private final String COLUMN_RECEIVE_ISSUE = "ReceiveIssue";
    private final String COLUMN_LOCATION_ID = "LocationId";
    private final String COLUMN_LOCATION_NAME = "LocationName";
    private final String COLUMN_QUANTITY = "Quantity";
    private final String COLUMN_RECEIVE_QUANTITY = "ReceiveQuantity";
    private final String COLUMN_ISSUE_QUANTITY = "IssueQuantity";
    private final String COLUMN_WHOLESALE_AMOUNT = "WholesaleAmount";
    private final String COLUMN_PRODUCT_AMOUNT = "ProductAmount";
    private final String COLUMN_PRODUCT_REDUCTION_AMOUNT = "ProductReductionAmount";
    private final String COLUMN_TOTAL_AMOUNT = "TotalAmount";
    private final String COLUMN_REDUCTION_AMOUNT = "ReductionAmount";
    private final String COLUMN_REDUCTION_PERCENT = "ReductionPercent";
    private final String COLUMN_AMOUNT = "Amount";
    private final String COLUMN_PROFIT_AMOUNT = "ProfitAmount";
    private final String COLUMN_RECEIVE_AMOUNT = "ReceiveAmount";
    private final String COLUMN_ISSUE_AMOUNT = "IssueAmount";
    private final String COLUMN_PAY_AMOUNT = "PayAmount";
    private final String COLUMN_CASH_AMOUNT = "CashAmount";
    private final String COLUMN_PAYMENT_BY_CASH = "PaymentByCash";
    private final String COLUMN_PAYMENT_BY_BANK = "PaymentByBank";
    /**
     * PaymentByOther holds the Order's prepaid payment. create writes getPaymentByPrepaid into it
     * and cursorToOrder reads it back into setPaymentByPrepaid, so the round trip stays consistent
     * even though the names differ.
     */
    private final String COLUMN_PAYMENT_BY_OTHER = "PaymentByOther";
    private final String COLUMN_PAYMENT_BY_VOUCHER = "PaymentByVoucher";
    private final String COLUMN_CHANGE_AMOUNT = "ChangeAmount";
    private final String COLUMN_LOAN_AMOUNT = "LoanAmount";
    private final String COLUMN_COMMISSION_AMOUNT = "CommissionAmount";
    private final String COLUMN_LOYALTY_POINTS = "LoyaltyPoints";
    private final String COLUMN_ORDER_DATE = "OrderDate";
    private final String COLUMN_ORDER_USER = "OrderUser";
    private final String COLUMN_ORDER_FULL_NAME = "OrderFullName";
    private final String COLUMN_CONFIRM_DATE = "ConfirmDate";
    private final String COLUMN_CONFIRM_USER = "ConfirmUser";
    private final String COLUMN_CONFIRM_FULL_NAME = "ConfirmFullName";
    private final String COLUMN_CANCEL_DATE = "CancelDate";
    private final String COLUMN_CANCEL_USER = "CancelUser";
    private final String COLUMN_CANCEL_FULL_NAME = "CancelFullName";
    private final String COLUMN_EFFECTIVE_DATE = "EffectiveDate";
    private final String COLUMN_EFFECTIVE_TIME = "EffectiveTime";
    private final String COLUMN_PACKAGE_DATE = "PackageDate";
    private final String COLUMN_PACKAGE_USER = "PackageUser";
    private final String COLUMN_PACKAGE_FULL_NAME = "PackageFullName";
    private final String COLUMN_DELIVERY_DATE = "DeliveryDate";
    private final String COLUMN_DELIVERY_USER = "DeliveryUser";
    private final String COLUMN_DELIVERY_FULL_NAME = "DeliveryFullName";
    private final String COLUMN_INVOICE_DATE = "InvoiceDate";
    private final String COLUMN_INVOICE_USER = "InvoiceUser";
    private final String COLUMN_INVOICE_FULL_NAME = "InvoiceFullName";
    private final String COLUMN_CUSTOMER_ID = "CustomerId";
    private final String COLUMN_CUSTOMER_CODE = "CustomerCode";
    private final String COLUMN_CUSTOMER_NAME = "CustomerName";
    private final String COLUMN_CUSTOMER_PHONE = "CustomerPhone";
    private final String COLUMN_CUSTOMER_CATEGORY_ID = "CustomerCategoryId";
    private final String COLUMN_CUSTOMER_CATEGORY_NAME = "CustomerCategoryName";
    private final String COLUMN_SUPPLIER_ID = "SupplierId";
    private final String COLUMN_SUPPLIER_NAME = "SupplierName";
    private final String COLUMN_RECEIVE_ISSUE_NAME = "ReceiveIssueName";
    private final String COLUMN_RECEIVE_ISSUE_PHONE = "ReceiveIssuePhone";
    private final String COLUMN_RECEIVE_ISSUE_ADDRESS = "ReceiveIssueAddress";
    private final String COLUMN_DESCRIPTION = "Description";
    private final String COLUMN_DISP_STATUS = "DispStatus";
    private final String COLUMN_PAYMENT_TYPE = "PaymentType";
    private final String COLUMN_PAYMENT_STATUS = "PaymentStatus";
    private final String COLUMN_ACCOUNT_ID = "AccountId";
    private final String COLUMN_ACCOUNT_NO = "AccountNo";
    private final String COLUMN_REG_DTTM = "RegDttm";
    private final String COLUMN_REG_USER = "RegUser";
    private final String COLUMN_UPD_DTTM = "UpdDttm";
    private final String COLUMN_UPD_USER = "UpdUser";
    private final String COLUMN_CFR_DTTM = "CfrDttm";
    private final String COLUMN_CFR_USER = "CfrUser";
    private final String COLUMN_STORE_ID = "StoreId";
    private final String COLUMN_STORE_NAME = "StoreName";
    private final String COLUMN_SESSION_ID = "SessionId";
    private final String COLUMN_AREA_ID = "AreaId";
    private final String COLUMN_AREA_NAME = "AreaName";
    private final String COLUMN_TABLE_ID = "TableId";
    private final String COLUMN_TABLE_NAME = "TableName";
    private final String COLUMN_NUM_OF_GUEST = "NumOfGuest";
    /**
     * Written without a null check by create from getIsPintKitchen. It is read back as text and
     * parsed in cursorToOrder, not through getBoolean as IsDirty is.
     */
    private final String COLUMN_IS_PRINT_KITCHEN = "IsPrintKitchen";

    // index column to database
    private final int INDEX_IS_DIRTY = 0;
    /**
     * Each INDEX_ value is the position of its column in allColumns, starting with IsDirty at 0. A
     * query returns columns in projection order, so inserting, removing or moving a name in
     * allColumns means renumbering these constants, or cursorToOrder will read the wrong columns.
     */
    private final int INDEX_LAST_SYNC = 1;
    private final int INDEX_SYNC_STATUS = 2;
    private final int INDEX_ACTION = 3;
    private final int INDEX_SERIAL_VERSION_U_I_D = 4;
    private final int INDEX_ORDER_ID = 5;
    private final int INDEX_ORDER_CODE = 6;
    private final int INDEX_ORDER_TYPE = 7;
    private final int INDEX_ORDER_NAME = 8;
    private final int INDEX_REF_TRANSACTION_CODE = 9;
    private final int INDEX_CHANNEL_TYPE = 10;
    private final int INDEX_ACCESS_TYPE = 11;
    private final int INDEX_DEVICE_TYPE = 12;
    private final int INDEX_RECEIVE_ISSUE = 13;
    private final int INDEX_LOCATION_ID = 14;
    private final int INDEX_LOCATION_NAME = 15;
    private final int INDEX_QUANTITY = 16;
    private final int INDEX_RECEIVE_QUANTITY = 17;
    private final int INDEX_ISSUE_QUANTITY = 18;
    private final int INDEX_WHOLESALE_AMOUNT = 19;
    private final int INDEX_PRODUCT_AMOUNT = 20;
    private final int INDEX_PRODUCT_REDUCTION_AMOUNT = 21;
    private final int INDEX_TOTAL_AMOUNT = 22;
    private final int INDEX_REDUCTION_AMOUNT = 23;
    private final int INDEX_REDUCTION_PERCENT = 24;
    private final int INDEX_AMOUNT = 25;
    private final int INDEX_PROFIT_AMOUNT = 26;
    private final int INDEX_RECEIVE_AMOUNT = 27;
    private final int INDEX_ISSUE_AMOUNT = 28;
    private final int INDEX_PAY_AMOUNT = 29;
    private final int INDEX_CASH_AMOUNT = 30;
    private final int INDEX_PAYMENT_BY_CASH = 31;
    private final int INDEX_PAYMENT_BY_BANK = 32;
    private final int INDEX_PAYMENT_BY_OTHER = 33;
    private final int INDEX_PAYMENT_BY_VOUCHER = 34;
    private final int INDEX_CHANGE_AMOUNT = 35;
    private final int INDEX_LOAN_AMOUNT = 36;
    private final int INDEX_COMMISSION_AMOUNT = 37;
    private final int INDEX_LOYALTY_POINTS = 38;
    private final int INDEX_ORDER_DATE = 39;
    private final int INDEX_ORDER_USER = 40;
    private final int INDEX_ORDER_FULL_NAME = 41;
    private final int INDEX_CONFIRM_DATE = 42;
    private final int INDEX_CONFIRM_USER = 43;
    private final int INDEX_CONFIRM_FULL_NAME = 44;
    private final int INDEX_CANCEL_DATE = 45;
    private final int INDEX_CANCEL_USER = 46;
    private final int INDEX_CANCEL_FULL_NAME = 47;
    private final int INDEX_EFFECTIVE_DATE = 48;
    private final int INDEX_EFFECTIVE_TIME = 49;
    private final int INDEX_PACKAGE_DATE = 50;
    private final int INDEX_PACKAGE_USER = 51;
    private final int INDEX_PACKAGE_FULL_NAME = 52;
    private final int INDEX_DELIVERY_DATE = 53;
    private final int INDEX_DELIVERY_USER = 54;
    private final int INDEX_DELIVERY_FULL_NAME = 55;
    private final int INDEX_INVOICE_DATE = 56;
    private final int INDEX_INVOICE_USER = 57;
    private final int INDEX_INVOICE_FULL_NAME = 58;
    private final int INDEX_CUSTOMER_ID = 59;
    private final int INDEX_CUSTOMER_CODE = 60;
    private final int INDEX_CUSTOMER_NAME = 61;
    private final int INDEX_CUSTOMER_PHONE = 62;
    private final int INDEX_CUSTOMER_CATEGORY_ID = 63;
    private final int INDEX_CUSTOMER_CATEGORY_NAME = 64;
    private final int INDEX_SUPPLIER_ID = 65;
    private final int INDEX_SUPPLIER_NAME = 66;
    private final int INDEX_RECEIVE_ISSUE_NAME = 67;
    private final int INDEX_RECEIVE_ISSUE_PHONE = 68;
    private final int INDEX_RECEIVE_ISSUE_ADDRESS = 69;
    private final int INDEX_DESCRIPTION = 70;
    private final int INDEX_DISP_STATUS = 71;
    private final int INDEX_PAYMENT_TYPE = 72;
    private final int INDEX_PAYMENT_STATUS = 73;
    private final int INDEX_ACCOUNT_ID = 74;
    private final int INDEX_ACCOUNT_NO = 75;
    private final int INDEX_REG_DTTM = 76;
    private final int INDEX_REG_USER = 77;
    private final int INDEX_UPD_DTTM = 78;
    private final int INDEX_UPD_USER = 79;
    private final int INDEX_CFR_DTTM = 80;
    private final int INDEX_CFR_USER = 81;
    private final int INDEX_STORE_ID = 82;
    private final int INDEX_STORE_NAME = 83;
    private final int INDEX_SESSION_ID = 84;
    private final int INDEX_AREA_ID = 85;
    private final int INDEX_AREA_NAME = 86;
    private final int INDEX_TABLE_ID = 87;
    private final int INDEX_TABLE_NAME = 88;
    private final int INDEX_NUM_OF_GUEST = 89;
    /**
     * Last position, 90, so the projection has 91 columns; a column appended to allColumns would
     * take index 91.
     */
    private final int INDEX_IS_PRINT_KITCHEN = 90;

    // columns select
    private String[] allColumns = {COLUMN_IS_DIRTY, COLUMN_LAST_SYNC, COLUMN_SYNC_STATUS, COLUMN_ACTION,
            COLUMN_SERIAL_VERSION_U_I_D, COLUMN_ORDER_ID, COLUMN_ORDER_CODE, COLUMN_ORDER_TYPE, COLUMN_ORDER_NAME,
            COLUMN_REF_TRANSACTION_CODE, COLUMN_CHANNEL_TYPE, COLUMN_ACCESS_TYPE, COLUMN_DEVICE_TYPE,
            COLUMN_RECEIVE_ISSUE, COLUMN_LOCATION_ID, COLUMN_LOCATION_NAME, COLUMN_QUANTITY, COLUMN_RECEIVE_QUANTITY,
            COLUMN_ISSUE_QUANTITY, COLUMN_WHOLESALE_AMOUNT, COLUMN_PRODUCT_AMOUNT, COLUMN_PRODUCT_REDUCTION_AMOUNT,
            COLUMN_TOTAL_AMOUNT, COLUMN_REDUCTION_AMOUNT, COLUMN_REDUCTION_PERCENT, COLUMN_AMOUNT, COLUMN_PROFIT_AMOUNT,
            COLUMN_RECEIVE_AMOUNT, COLUMN_ISSUE_AMOUNT, COLUMN_PAY_AMOUNT, COLUMN_CASH_AMOUNT, COLUMN_PAYMENT_BY_CASH,
            COLUMN_PAYMENT_BY_BANK, COLUMN_PAYMENT_BY_OTHER, COLUMN_PAYMENT_BY_VOUCHER, COLUMN_CHANGE_AMOUNT,
            COLUMN_LOAN_AMOUNT, COLUMN_COMMISSION_AMOUNT, COLUMN_LOYALTY_POINTS, COLUMN_ORDER_DATE, COLUMN_ORDER_USER,
            COLUMN_ORDER_FULL_NAME, COLUMN_CONFIRM_DATE, COLUMN_CONFIRM_USER, COLUMN_CONFIRM_FULL_NAME,
            COLUMN_CANCEL_DATE, COLUMN_CANCEL_USER, COLUMN_CANCEL_FULL_NAME, COLUMN_EFFECTIVE_DATE,
            COLUMN_EFFECTIVE_TIME, COLUMN_PACKAGE_DATE, COLUMN_PACKAGE_USER, COLUMN_PACKAGE_FULL_NAME,
            COLUMN_DELIVERY_DATE, COLUMN_DELIVERY_USER, COLUMN_DELIVERY_FULL_NAME, COLUMN_INVOICE_DATE,
            COLUMN_INVOICE_USER, COLUMN_INVOICE_FULL_NAME, COLUMN_CUSTOMER_ID, COLUMN_CUSTOMER_CODE,
            COLUMN_CUSTOMER_NAME, COLUMN_CUSTOMER_PHONE, COLUMN_CUSTOMER_CATEGORY_ID, COLUMN_CUSTOMER_CATEGORY_NAME,
            COLUMN_SUPPLIER_ID, COLUMN_SUPPLIER_NAME, COLUMN_RECEIVE_ISSUE_NAME, COLUMN_RECEIVE_ISSUE_PHONE,
            COLUMN_RECEIVE_ISSUE_ADDRESS, COLUMN_DESCRIPTION, COLUMN_DISP_STATUS, COLUMN_PAYMENT_TYPE,
            COLUMN_PAYMENT_STATUS, COLUMN_ACCOUNT_ID, COLUMN_ACCOUNT_NO, COLUMN_REG_DTTM, COLUMN_REG_USER,
            COLUMN_UPD_DTTM, COLUMN_UPD_USER, COLUMN_CFR_DTTM, COLUMN_CFR_USER, COLUMN_STORE_ID, COLUMN_STORE_NAME,
            COLUMN_SESSION_ID, COLUMN_AREA_ID, COLUMN_AREA_NAME, COLUMN_TABLE_ID, COLUMN_TABLE_NAME, COLUMN_NUM_OF_GUEST,
            COLUMN_IS_PRINT_KITCHEN};

    /**
     * Passes the context to BaseDataSource. This constructor touches no table itself; each method
     * below opens the database through openInternal when it runs.
     */
    public OrderKitchenDataSource(Context context) {
        super(context);
    }

    /**
     * Inserts one row for the order. IsDirty, Action, SerialVersionUID, OrderId and IsPrintKitchen
     * are always written. Every other column is added only when its getter returns non-null, so a
     * null field leaves that key out of the insert entirely and the column keeps the table's own
     * value.
     */
    public void create(Order order) {
        ContentValues values = new ContentValues();
        // These four puts have no null check. If one of these getters returns a null object,
        // String.valueOf turns it into the text "null" and the row stores that text.
        values.put(COLUMN_IS_DIRTY, String.valueOf(order.getIsDirty()));
        values.put(COLUMN_ACTION, String.valueOf(order.getAction()));
        values.put(COLUMN_SERIAL_VERSION_U_I_D, String.valueOf(order.getSerialVersionUID()));
        // OrderId is the key that delete and the get overloads match on. It is stored as the
        // String.valueOf text of the id, for example an id of 1001 becomes "1001", which is the
        // same text those methods bind as their argument.
        values.put(COLUMN_ORDER_ID, String.valueOf(order.getOrderId()));
        if (order.getOrderCode() != null) values.put(COLUMN_ORDER_CODE, order.getOrderCode());
        if (order.getOrderType() != null) values.put(COLUMN_ORDER_TYPE, order.getOrderType());
        if (order.getOrderName() != null) values.put(COLUMN_ORDER_NAME, order.getOrderName());
        if (order.getRefTransactionCode() != null) values.put(COLUMN_REF_TRANSACTION_CODE, order.getRefTransactionCode());
        if (order.getChannelType() != null) values.put(COLUMN_CHANNEL_TYPE, order.getChannelType());
        if (order.getAccessType() != null) values.put(COLUMN_ACCESS_TYPE, order.getAccessType());
        if (order.getDeviceType() != null) values.put(COLUMN_DEVICE_TYPE, order.getDeviceType());
        if (order.getReceiveIssue() != null) values.put(COLUMN_RECEIVE_ISSUE, order.getReceiveIssue());
        // Id, quantity and amount fields are turned into text with String.valueOf before insert,
        // while String fields go in unchanged. cursorToOrder rebuilds the numbers with getLong,
        // getInt, getBigDecimal or getBigInteger, depending on the column.
        if (order.getLocationId() != null) values.put(COLUMN_LOCATION_ID, String.valueOf(order.getLocationId()));
        if (order.getLocationName() != null) values.put(COLUMN_LOCATION_NAME, order.getLocationName());
        if (order.getQuantity() != null) values.put(COLUMN_QUANTITY, String.valueOf(order.getQuantity()));
        if (order.getReceiveQuantity() != null) values.put(COLUMN_RECEIVE_QUANTITY, String.valueOf(order.getReceiveQuantity()));
        if (order.getIssueQuantity() != null) values.put(COLUMN_ISSUE_QUANTITY, String.valueOf(order.getIssueQuantity()));
        if (order.getWholesaleAmount() != null) values.put(COLUMN_WHOLESALE_AMOUNT, String.valueOf(order.getWholesaleAmount()));
        if (order.getProductAmount() != null) values.put(COLUMN_PRODUCT_AMOUNT, String.valueOf(order.getProductAmount()));
        if (order.getProductReductionAmount() != null) values.put(COLUMN_PRODUCT_REDUCTION_AMOUNT, String.valueOf(order.getProductReductionAmount()));
        if (order.getTotalAmount() != null) values.put(COLUMN_TOTAL_AMOUNT, String.valueOf(order.getTotalAmount()));
        if (order.getReductionAmount() != null) values.put(COLUMN_REDUCTION_AMOUNT, String.valueOf(order.getReductionAmount()));
        if (order.getReductionPercent() != null) values.put(COLUMN_REDUCTION_PERCENT, String.valueOf(order.getReductionPercent()));
        if (order.getAmount() != null) values.put(COLUMN_AMOUNT, String.valueOf(order.getAmount()));
        if (order.getProfitAmount() != null) values.put(COLUMN_PROFIT_AMOUNT, String.valueOf(order.getProfitAmount()));
        if (order.getReceiveAmount() != null) values.put(COLUMN_RECEIVE_AMOUNT, String.valueOf(order.getReceiveAmount()));
        if (order.getIssueAmount() != null) values.put(COLUMN_ISSUE_AMOUNT, String.valueOf(order.getIssueAmount()));
        if (order.getPayAmount() != null) values.put(COLUMN_PAY_AMOUNT, String.valueOf(order.getPayAmount()));
        if (order.getCashAmount() != null) values.put(COLUMN_CASH_AMOUNT, String.valueOf(order.getCashAmount()));
        if (order.getPaymentByCash() != null) values.put(COLUMN_PAYMENT_BY_CASH, String.valueOf(order.getPaymentByCash()));
        if (order.getPaymentByBank() != null) values.put(COLUMN_PAYMENT_BY_BANK, String.valueOf(order.getPaymentByBank()));
        if (order.getPaymentByVoucher() != null) values.put(COLUMN_PAYMENT_BY_VOUCHER, String.valueOf(order.getPaymentByVoucher()));
        // The order of puts into ContentValues does not matter, only the key. The prepaid value
        // lands in PaymentByOther even though it is put after PaymentByVoucher here, while
        // allColumns lists Other first.
        if (order.getPaymentByPrepaid() != null) values.put(COLUMN_PAYMENT_BY_OTHER, String.valueOf(order.getPaymentByPrepaid()));
        if (order.getChangeAmount() != null) values.put(COLUMN_CHANGE_AMOUNT, String.valueOf(order.getChangeAmount()));
        if (order.getLoanAmount() != null) values.put(COLUMN_LOAN_AMOUNT, String.valueOf(order.getLoanAmount()));
        if (order.getCommissionAmount() != null) values.put(COLUMN_COMMISSION_AMOUNT, String.valueOf(order.getCommissionAmount()));
        if (order.getLoyaltyPoints() != null) values.put(COLUMN_LOYALTY_POINTS, String.valueOf(order.getLoyaltyPoints()));
        // Dates, times and timestamps are stored as text and read back as plain strings in
        // cursorToOrder, with no parsing or formatting in either direction.
        if (order.getOrderDate() != null) values.put(COLUMN_ORDER_DATE, String.valueOf(order.getOrderDate()));
        if (order.getOrderUser() != null) values.put(COLUMN_ORDER_USER, order.getOrderUser());
        if (order.getOrderFullName() != null) values.put(COLUMN_ORDER_FULL_NAME, order.getOrderFullName());
        if (order.getConfirmDate() != null) values.put(COLUMN_CONFIRM_DATE, String.valueOf(order.getConfirmDate()));
        if (order.getConfirmUser() != null) values.put(COLUMN_CONFIRM_USER, order.getConfirmUser());
        if (order.getConfirmFullName() != null) values.put(COLUMN_CONFIRM_FULL_NAME, order.getConfirmFullName());
        if (order.getCancelDate() != null) values.put(COLUMN_CANCEL_DATE, String.valueOf(order.getCancelDate()));
        if (order.getCancelUser() != null) values.put(COLUMN_CANCEL_USER, order.getCancelUser());
        if (order.getCancelFullName() != null) values.put(COLUMN_CANCEL_FULL_NAME, order.getCancelFullName());
        if (order.getEffectiveDate() != null) values.put(COLUMN_EFFECTIVE_DATE, String.valueOf(order.getEffectiveDate()));
        if (order.getEffectiveTime() != null) values.put(COLUMN_EFFECTIVE_TIME, String.valueOf(order.getEffectiveTime()));
        if (order.getPackageDate() != null) values.put(COLUMN_PACKAGE_DATE, String.valueOf(order.getPackageDate()));
        if (order.getPackageUser() != null) values.put(COLUMN_PACKAGE_USER, order.getPackageUser());
        if (order.getPackageFullName() != null) values.put(COLUMN_PACKAGE_FULL_NAME, order.getPackageFullName());
        if (order.getDeliveryDate() != null) values.put(COLUMN_DELIVERY_DATE, String.valueOf(order.getDeliveryDate()));
        if (order.getDeliveryUser() != null) values.put(COLUMN_DELIVERY_USER, order.getDeliveryUser());
        if (order.getDeliveryFullName() != null) values.put(COLUMN_DELIVERY_FULL_NAME, order.getDeliveryFullName());
        if (order.getInvoiceDate() != null) values.put(COLUMN_INVOICE_DATE, String.valueOf(order.getInvoiceDate()));
        if (order.getInvoiceUser() != null) values.put(COLUMN_INVOICE_USER, order.getInvoiceUser());
        if (order.getInvoiceFullName() != null) values.put(COLUMN_INVOICE_FULL_NAME, order.getInvoiceFullName());
        // CustomerId, CustomerCategoryId and SupplierId go in as text and come back through
        // getBigInteger in cursorToOrder.
        if (order.getCustomerId() != null) values.put(COLUMN_CUSTOMER_ID, String.valueOf(order.getCustomerId()));
        if (order.getCustomerCode() != null) values.put(COLUMN_CUSTOMER_CODE, order.getCustomerCode());
        if (order.getCustomerName() != null) values.put(COLUMN_CUSTOMER_NAME, order.getCustomerName());
        if (order.getCustomerPhone() != null) values.put(COLUMN_CUSTOMER_PHONE, order.getCustomerPhone());
        if (order.getCustomerCategoryId() != null) values.put(COLUMN_CUSTOMER_CATEGORY_ID, String.valueOf(order.getCustomerCategoryId()));
        if (order.getCustomerCategoryName() != null) values.put(COLUMN_CUSTOMER_CATEGORY_NAME, order.getCustomerCategoryName());
        if (order.getSupplierId() != null) values.put(COLUMN_SUPPLIER_ID, String.valueOf(order.getSupplierId()));
        if (order.getSupplierName() != null) values.put(COLUMN_SUPPLIER_NAME, order.getSupplierName());
        if (order.getReceiveIssueName() != null) values.put(COLUMN_RECEIVE_ISSUE_NAME, order.getReceiveIssueName());
        if (order.getReceiveIssuePhone() != null) values.put(COLUMN_RECEIVE_ISSUE_PHONE, order.getReceiveIssuePhone());
        if (order.getReceiveIssueAddress() != null) values.put(COLUMN_RECEIVE_ISSUE_ADDRESS, order.getReceiveIssueAddress());
        if (order.getDescription() != null) values.put(COLUMN_DESCRIPTION, order.getDescription());
        if (order.getDispStatus() != null) values.put(COLUMN_DISP_STATUS, order.getDispStatus());
        if (order.getPaymentType() != null) values.put(COLUMN_PAYMENT_TYPE, order.getPaymentType());
        if (order.getPaymentStatus() != null) values.put(COLUMN_PAYMENT_STATUS, order.getPaymentStatus());
        // AccountId is stored as text here but read back with getLong. Together with LocationId it
        // forms the filter used by two of the get overloads.
        if (order.getAccountId() != null) values.put(COLUMN_ACCOUNT_ID, String.valueOf(order.getAccountId()));
        if (order.getAccountNo() != null) values.put(COLUMN_ACCOUNT_NO, order.getAccountNo());
        if (order.getRegDttm() != null) values.put(COLUMN_REG_DTTM, String.valueOf(order.getRegDttm()));
        if (order.getRegUser() != null) values.put(COLUMN_REG_USER, order.getRegUser());
        if (order.getUpdDttm() != null) values.put(COLUMN_UPD_DTTM, String.valueOf(order.getUpdDttm()));
        if (order.getUpdUser() != null) values.put(COLUMN_UPD_USER, order.getUpdUser());
        if (order.getCfrDttm() != null) values.put(COLUMN_CFR_DTTM, String.valueOf(order.getCfrDttm()));
        if (order.getCfrUser() != null) values.put(COLUMN_CFR_USER, order.getCfrUser());
        // StoreId, SessionId, AreaId and TableId go in as text and come back through
        // getBigInteger, unlike LocationId and AccountId, which come back through getLong.
        if (order.getStoreId() != null) values.put(COLUMN_STORE_ID, String.valueOf(order.getStoreId()));
        if (order.getStoreName() != null) values.put(COLUMN_STORE_NAME, order.getStoreName());
        if (order.getSessionId() != null) values.put(COLUMN_SESSION_ID, String.valueOf(order.getSessionId()));
        if (order.getAreaId() != null) values.put(COLUMN_AREA_ID, String.valueOf(order.getAreaId()));
        if (order.getAreaName() != null) values.put(COLUMN_AREA_NAME, order.getAreaName());
        if (order.getTableId() != null) values.put(COLUMN_TABLE_ID, String.valueOf(order.getTableId()));
        if (order.getTableName() != null) values.put(COLUMN_TABLE_NAME, order.getTableName());
        // NumOfGuest is written only when non-null and is read back as an int with getInt.
        if (order.getNumOfGuest() != null) values.put(COLUMN_NUM_OF_GUEST, String.valueOf(order.getNumOfGuest()));
        // Like the first four columns, this one is put without a null check. cursorToOrder
        // rebuilds the flag by parsing this text.
        values.put(COLUMN_IS_PRINT_KITCHEN, String.valueOf(order.getIsPintKitchen()));

        // openInternal sits inside the try, so closeInternal runs even when opening or inserting
        // throws. The value returned by insert is not used, so this method gives the caller
        // nothing about the new row.
        try {
            openInternal();
            database.insert(TABLE_NAME, null, values);
        } finally {
            closeInternal();
        }
    }

    /**
     * Removes every row whose OrderId equals the order's id as text, so rows sharing an id all go.
     * Only getOrderId is read from the argument. The ? placeholder binds the id as an argument
     * instead of pasting it into the SQL text.
     */
    public void delete(Order order) {
        try {
            openInternal();
            database.delete(TABLE_NAME, COLUMN_ID + " = ?",
                    new String[]{ String.valueOf(order.getOrderId()) });
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns every row for one account at one location, in whatever order the query yields, since
     * no ORDER BY is given. Both ids are bound as decimal text, so accountId 7 and locationId 3
     * give the arguments "7" and "3". With no matching rows the list comes back empty rather than
     * null.
     */
    public List<Order> get(long accountId, long locationId) {
        List<Order> orders;
        try {
            openInternal();
            // The list is created only after openInternal succeeds. If opening throws, the
            // exception propagates and nothing is returned.
            orders = new ArrayList<>();
            // The two ? markers are filled in order from the argument array, account first and
            // then location, so the array must keep the selection's order.
            Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " +
                    COLUMN_LOCATION_ID + "=? ",
                    new String[]{ String.valueOf(accountId), String.valueOf(locationId) }, null, null, null);

            // moveToFirst plus the isAfterLast test also covers the empty case. With zero rows the
            // cursor is already after the last row, so the loop body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // cursorToOrder reads by INDEX_ position, which works only because this query
                // passes allColumns as its projection.
                Order order = cursorToOrder(cursor);
                orders.add(order);
                cursor.moveToNext();
            }
            // The cursor is released here, ahead of closeInternal in the finally block.
            cursor.close();
        } finally {
            // closeInternal is paired with openInternal whether the query succeeds or throws. The
            // list is returned only after this block has run.
            closeInternal();
        }
        return orders;
    }

    /**
     * Looks up one order by OrderId alone, across all accounts and locations, and returns null
     * when no row matches. If several rows share the id, only the first one the query yields is
     * mapped, and with no ORDER BY which row that is isn't fixed here.
     */
    public Order get(long OrderId) {
        Order order = null;
        try {
            openInternal();
            // COLUMN_ID resolves to OrderId, the same column create fills through COLUMN_ORDER_ID,
            // and the long id is bound as its decimal text.
            Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ID + "=? ",
                    new String[] { String.valueOf(OrderId) }, null, null, null);

            cursor.moveToFirst();
            // After moveToFirst, isAfterLast is true only for an empty result, which leaves order
            // as null for the caller to check.
            if (!cursor.isAfterLast()) {
                order = cursorToOrder(cursor);
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return order;
    }

    /**
     * Builds an Order from the cursor's current row. The caller must already have positioned the
     * cursor on a row and queried with allColumns, since every read uses a fixed INDEX_ position,
     * not a lookup by column name. Numeric text goes through getBigDecimal or getBigInteger, some
     * ids and counts through getLong or getInt, and names, codes and dates stay strings.
     */
    private Order cursorToOrder(Cursor cursor) {
        Order order = new Order();
        // IsDirty goes through the inherited getBoolean, while IsPrintKitchen at the end is parsed
        // here with Boolean.parseBoolean.
        order.setIsDirty(getBoolean(cursor, INDEX_IS_DIRTY));
        order.setAction(cursor.getString(INDEX_ACTION));
        // SerialVersionUID comes back as a long, although create stored it as text.
        order.setSerialVersionUID(cursor.getLong(INDEX_SERIAL_VERSION_U_I_D));
        // OrderId is rebuilt with getBigInteger. The other get methods match rows on this column's
        // text.
        order.setOrderId(getBigInteger(cursor, INDEX_ORDER_ID));
        order.setOrderCode(cursor.getString(INDEX_ORDER_CODE));
        order.setOrderType(cursor.getString(INDEX_ORDER_TYPE));
        order.setOrderName(cursor.getString(INDEX_ORDER_NAME));
        order.setRefTransactionCode(cursor.getString(INDEX_REF_TRANSACTION_CODE));
        order.setChannelType(cursor.getString(INDEX_CHANNEL_TYPE));
        order.setAccessType(cursor.getString(INDEX_ACCESS_TYPE));
        order.setDeviceType(cursor.getString(INDEX_DEVICE_TYPE));
        order.setReceiveIssue(cursor.getString(INDEX_RECEIVE_ISSUE));
        // LocationId is read with getLong although create stored it as text; AccountId and
        // LoyaltyPoints further down are read the same way.
        order.setLocationId(cursor.getLong(INDEX_LOCATION_ID));
        order.setLocationName(cursor.getString(INDEX_LOCATION_NAME));
        order.setQuantity(getBigDecimal(cursor, INDEX_QUANTITY));
        order.setReceiveQuantity(getBigDecimal(cursor, INDEX_RECEIVE_QUANTITY));
        order.setIssueQuantity(getBigDecimal(cursor, INDEX_ISSUE_QUANTITY));
        order.setWholesaleAmount(getBigDecimal(cursor, INDEX_WHOLESALE_AMOUNT));
        order.setProductAmount(getBigDecimal(cursor, INDEX_PRODUCT_AMOUNT));
        order.setProductReductionAmount(getBigDecimal(cursor, INDEX_PRODUCT_REDUCTION_AMOUNT));
        order.setTotalAmount(getBigDecimal(cursor, INDEX_TOTAL_AMOUNT));
        order.setReductionAmount(getBigDecimal(cursor, INDEX_REDUCTION_AMOUNT));
        order.setReductionPercent(getBigDecimal(cursor, INDEX_REDUCTION_PERCENT));
        order.setAmount(getBigDecimal(cursor, INDEX_AMOUNT));
        order.setProfitAmount(getBigDecimal(cursor, INDEX_PROFIT_AMOUNT));
        order.setReceiveAmount(getBigDecimal(cursor, INDEX_RECEIVE_AMOUNT));
        order.setIssueAmount(getBigDecimal(cursor, INDEX_ISSUE_AMOUNT));
        order.setPayAmount(getBigDecimal(cursor, INDEX_PAY_AMOUNT));
        order.setCashAmount(getBigDecimal(cursor, INDEX_CASH_AMOUNT));
        order.setPaymentByCash(getBigDecimal(cursor, INDEX_PAYMENT_BY_CASH));
        order.setPaymentByBank(getBigDecimal(cursor, INDEX_PAYMENT_BY_BANK));
        // PaymentByOther flows back into the prepaid setter, mirroring what create wrote, so a
        // saved prepaid amount returns in the same field.
        order.setPaymentByPrepaid(getBigDecimal(cursor, INDEX_PAYMENT_BY_OTHER));
        order.setPaymentByVoucher(getBigDecimal(cursor, INDEX_PAYMENT_BY_VOUCHER));
        order.setChangeAmount(getBigDecimal(cursor, INDEX_CHANGE_AMOUNT));
        order.setLoanAmount(getBigDecimal(cursor, INDEX_LOAN_AMOUNT));
        order.setCommissionAmount(getBigDecimal(cursor, INDEX_COMMISSION_AMOUNT));
        order.setLoyaltyPoints(cursor.getLong(INDEX_LOYALTY_POINTS));
        order.setOrderDate(cursor.getString(INDEX_ORDER_DATE));
        order.setOrderUser(cursor.getString(INDEX_ORDER_USER));
        order.setOrderFullName(cursor.getString(INDEX_ORDER_FULL_NAME));
        order.setConfirmDate(cursor.getString(INDEX_CONFIRM_DATE));
        order.setConfirmUser(cursor.getString(INDEX_CONFIRM_USER));
        order.setConfirmFullName(cursor.getString(INDEX_CONFIRM_FULL_NAME));
        order.setCancelDate(cursor.getString(INDEX_CANCEL_DATE));
        order.setCancelUser(cursor.getString(INDEX_CANCEL_USER));
        order.setCancelFullName(cursor.getString(INDEX_CANCEL_FULL_NAME));
        order.setEffectiveDate(cursor.getString(INDEX_EFFECTIVE_DATE));
        order.setEffectiveTime(cursor.getString(INDEX_EFFECTIVE_TIME));
        order.setPackageDate(cursor.getString(INDEX_PACKAGE_DATE));
        order.setPackageUser(cursor.getString(INDEX_PACKAGE_USER));
        order.setPackageFullName(cursor.getString(INDEX_PACKAGE_FULL_NAME));
        order.setDeliveryDate(cursor.getString(INDEX_DELIVERY_DATE));
        order.setDeliveryUser(cursor.getString(INDEX_DELIVERY_USER));
        order.setDeliveryFullName(cursor.getString(INDEX_DELIVERY_FULL_NAME));
        order.setInvoiceDate(cursor.getString(INDEX_INVOICE_DATE));
        order.setInvoiceUser(cursor.getString(INDEX_INVOICE_USER));
        order.setInvoiceFullName(cursor.getString(INDEX_INVOICE_FULL_NAME));
        // CustomerId, CustomerCategoryId, SupplierId and the store, session, area and table ids
        // below all use getBigInteger. Only LocationId and AccountId use getLong.
        order.setCustomerId(getBigInteger(cursor, INDEX_CUSTOMER_ID));
        order.setCustomerCode(cursor.getString(INDEX_CUSTOMER_CODE));
        order.setCustomerName(cursor.getString(INDEX_CUSTOMER_NAME));
        order.setCustomerPhone(cursor.getString(INDEX_CUSTOMER_PHONE));
        order.setCustomerCategoryId(getBigInteger(cursor, INDEX_CUSTOMER_CATEGORY_ID));
        order.setCustomerCategoryName(cursor.getString(INDEX_CUSTOMER_CATEGORY_NAME));
        order.setSupplierId(getBigInteger(cursor, INDEX_SUPPLIER_ID));
        order.setSupplierName(cursor.getString(INDEX_SUPPLIER_NAME));
        order.setReceiveIssueName(cursor.getString(INDEX_RECEIVE_ISSUE_NAME));
        order.setReceiveIssuePhone(cursor.getString(INDEX_RECEIVE_ISSUE_PHONE));
        order.setReceiveIssueAddress(cursor.getString(INDEX_RECEIVE_ISSUE_ADDRESS));
        order.setDescription(cursor.getString(INDEX_DESCRIPTION));
        order.setDispStatus(cursor.getString(INDEX_DISP_STATUS));
        order.setPaymentType(cursor.getString(INDEX_PAYMENT_TYPE));
        order.setPaymentStatus(cursor.getString(INDEX_PAYMENT_STATUS));
        order.setAccountId(cursor.getLong(INDEX_ACCOUNT_ID));
        order.setAccountNo(cursor.getString(INDEX_ACCOUNT_NO));
        order.setRegDttm(cursor.getString(INDEX_REG_DTTM));
        order.setRegUser(cursor.getString(INDEX_REG_USER));
        order.setUpdDttm(cursor.getString(INDEX_UPD_DTTM));
        order.setUpdUser(cursor.getString(INDEX_UPD_USER));
        order.setCfrDttm(cursor.getString(INDEX_CFR_DTTM));
        order.setCfrUser(cursor.getString(INDEX_CFR_USER));
        order.setStoreId(getBigInteger(cursor, INDEX_STORE_ID));
        order.setStoreName(cursor.getString(INDEX_STORE_NAME));
        order.setSessionId(getBigInteger(cursor, INDEX_SESSION_ID));
        order.setAreaId(getBigInteger(cursor, INDEX_AREA_ID));
        order.setAreaName(cursor.getString(INDEX_AREA_NAME));
        order.setTableId(getBigInteger(cursor, INDEX_TABLE_ID));
        order.setTableName(cursor.getString(INDEX_TABLE_NAME));
        // NumOfGuest is read as an int. Boolean.parseBoolean below returns true only for the text
        // "true", ignoring case, so any other stored text, or a null column value, gives false.
        order.setNumOfGuest(cursor.getInt(INDEX_NUM_OF_GUEST));
        // create stores the flag as the text "true" or "false".
        order.setIsPrintKitchen(Boolean.parseBoolean(cursor.getString(INDEX_IS_PRINT_KITCHEN)));
        return order;
    }

    /**
     * The narrowest lookup: a row must match account, location and OrderId together, and null is
     * returned when none does. The arguments are boxed, so String.valueOf uses its Object form.
     * accountId 7, locationId 3 and orderId 100 bind as "7", "3" and "100". A null argument binds
     * as the text "null", which matches only a row holding that exact text.
     */
    public Order get(Long accountId, Long locationId, BigInteger orderId) {
        Order order = null;
        try {
            openInternal();
            // Three ? markers are filled in order from the array: account, then location, then
            // OrderId through COLUMN_ID.
            Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " +
                    COLUMN_LOCATION_ID + "=? and " + COLUMN_ID + "=? ",
                    new String[]{ String.valueOf(accountId), String.valueOf(locationId),
                            String.valueOf(orderId) }, null, null, null);
            cursor.moveToFirst();
            cursor.moveToFirst();
            // Only the first matching row is mapped. An empty cursor leaves order as null, and the
            // cursor is closed before closeInternal runs in finally.
            if (!cursor.isAfterLast()) {
                order = cursorToOrder(cursor);
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return order;
    }
}
