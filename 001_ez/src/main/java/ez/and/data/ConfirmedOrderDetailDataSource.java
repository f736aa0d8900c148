/*
 * Keeps a local SQLite table of confirmed order lines: it turns ConfirmedOrderDetail or
 * OrderDetail objects into ContentValues rows, and turns query cursors back into
 * ConfirmedOrderDetail objects. Each data method calls the inherited openInternal inside a try
 * block, runs one insert, delete, update or query on the inherited database handle, and calls
 * closeInternal in finally. So no connection is held between calls, and callers never open or
 * close anything themselves. Writes store every field as text through String.valueOf. Reads
 * rebuild typed values by fixed cursor position, which ties the INDEX constants to the order of
 * allColumns. Order-level reads and deletes are scoped by account and location, but the two
 * confirm-action methods match on the order detail id alone.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.ConfirmedOrderDetail;
import ez.and.store.model.OrderDetail;
import ez.and.utils.FormatUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses BaseDataSource for the database handle, the openInternal and closeInternal pair, and the
 * getBigInteger and getBigDecimal cursor helpers. This class adds only the table layout and the
 * row mapping. Because every method opens and closes around its own statement, calls from this
 * class cannot be grouped into one shared open session.
 */
public class ConfirmedOrderDetailDataSource extends BaseDataSource {

    // Database fields
    private final String TABLE_NAME = "ConfirmedOrderDetails";
    /**
     * Column names of the table. Both insert methods key their ContentValues by these names, and
     * the queries use them in where clauses and in the allColumns projection. Renaming one
     * therefore changes the writes, the filters and the reads together. The name must still match
     * the real column, or the insert or query fails at run time.
     */
    private final String COLUMN_SERIAL_VERSION_U_I_D = "SerialVersionUID";
    private final String COLUMN_ORDER_DETAIL_ID = "OrderDetailId";
    private final String COLUMN_ACCOUNT_ID = "AccountId";
    private final String COLUMN_ACCOUNT_NO = "AccountNo";
    private final String COLUMN_AMOUNT = "Amount";
    private final String COLUMN_AVERAGE_PRICE = "AveragePrice";
    private final String COLUMN_BASE_QUANTITY = "BaseQuantity";
    private final String COLUMN_CATEGORY_NAME = "CategoryName";
    private final String COLUMN_CFR_DTTM = "CfrDttm";
    private final String COLUMN_CFR_USER = "CfrUser";
    private final String COLUMN_CHANNEL_TYPE = "ChannelType";
    private final String COLUMN_ACCESS_TYPE = "AccessType";
    private final String COLUMN_DEVICE_TYPE = "DeviceType";
    private final String COLUMN_CURRENT_AVERAGE_PRICE = "CurrentAveragePrice";
    private final String COLUMN_CUSTOMER_ID = "CustomerId";
    private final String COLUMN_CUSTOMER_CODE = "CustomerCode";
    private final String COLUMN_CUSTOMER_NAME = "CustomerName";
    private final String COLUMN_CUSTOMER_CATEGORY_ID = "CustomerCategoryId";
    private final String COLUMN_CUSTOMER_CATEGORY_NAME = "CustomerCategoryName";
    private final String COLUMN_DISP_STATUS = "DispStatus";
    private final String COLUMN_INDUSTRY_NAME = "IndustryName";
    private final String COLUMN_ISSUE_AMOUNT = "IssueAmount";
    private final String COLUMN_ISSUE_QUANTITY = "IssueQuantity";
    private final String COLUMN_LOCATION_ID = "LocationId";
    private final String COLUMN_LOCATION_NAME = "LocationName";
    private final String COLUMN_MANUFACTURE_ID = "ManufactureId";
    private final String COLUMN_MANUFACTURE_NAME = "ManufactureName";
    private final String COLUMN_ORDER_CODE = "OrderCode";
    private final String COLUMN_ORDER_USER = "OrderUser";
    private final String COLUMN_ORDER_DATE = "OrderDate";
    private final String COLUMN_ORDER_FULL_NAME = "OrderFullName";
    private final String COLUMN_ORDER_ID = "OrderId";
    private final String COLUMN_ORDER_NAME = "OrderName";
    private final String COLUMN_ORDER_TYPE = "OrderType";
    private final String COLUMN_PRICE = "Price";
    private final String COLUMN_PRODUCT_CATEGORY_ID = "ProductCategoryId";
    private final String COLUMN_PRODUCT_CODE = "ProductCode";
    private final String COLUMN_PRODUCT_ID = "ProductId";
    private final String COLUMN_PRODUCT_INDUSTRY_ID = "ProductIndustryId";
    private final String COLUMN_PRODUCT_NAME = "ProductName";
    private final String COLUMN_PRODUCT_PRICE = "ProductPrice";
    private final String COLUMN_PRODUCT_TYPE = "ProductType";
    private final String COLUMN_PRODUCT_UNIT_ID = "ProductUnitId";
    private final String COLUMN_BASE_UNIT_ID = "BaseUnitId";
    private final String COLUMN_BASE_UNIT_NAME = "BaseUnitName";
    private final String COLUMN_PROFIT_AMOUNT = "ProfitAmount";
    private final String COLUMN_QUANTITY = "Quantity";
    private final String COLUMN_RECEIVE_AMOUNT = "ReceiveAmount";
    private final String COLUMN_RECEIVE_ISSUE = "ReceiveIssue";
    private final String COLUMN_RECEIVE_ISSUE_NAME = "ReceiveIssueName";
    private final String COLUMN_RECEIVE_QUANTITY = "ReceiveQuantity";
    private final String COLUMN_REDUCTION_PERCENT = "ReductionPercent";
    private final String COLUMN_REDUCTION_PRICE = "ReductionPrice";
    private final String COLUMN_REG_DTTM = "RegDttm";
    private final String COLUMN_REG_USER = "RegUser";
    private final String COLUMN_SUPPLIER_ID = "SupplierId";
    private final String COLUMN_SUPPLIER_NAME = "SupplierName";
    private final String COLUMN_UNIT_NAME = "UnitName";
    private final String COLUMN_UPD_DTTM = "UpdDttm";
    private final String COLUMN_UPD_USER = "UpdUser";
    private final String COLUMN_WHOLESALE_AMOUNT = "WholesaleAmount";
    private final String COLUMN_WHOLESALE_PRICE = "WholesalePrice";
    private final String COLUMN_PRODUCT_AMOUNT = "ProductAmount";
    private final String COLUMN_REDUCTION_AMOUNT = "ReductionAmount";
    private final String COLUMN_STORE_ID = "StoreId";
    private final String COLUMN_STORE_NAME = "StoreName";
    private final String COLUMN_SESSION_ID = "SessionId";
    private final String COLUMN_AREA_ID = "AreaId";
    private final String COLUMN_AREA_NAME = "AreaName";
    private final String COLUMN_TABLE_ID = "TableId";
    private final String COLUMN_TABLE_NAME = "TableName";
    private final String COLUMN_NUM_OF_GUEST = "NumOfGuest";
    private final String COLUMN_TAX_PERCENT = "TaxPercent";
    private final String COLUMN_INVOICE_REDUCTION_PERCENT = "InvoiceReductionPercent";
    private final String COLUMN_INCLUDE_TAX_AMOUNT = "IncludeTaxAmount";
    private final String COLUMN_TAX_AMOUNT = "TaxAmount";
    /**
     * Neither insert method writes ConfirmAction. Only updateConfirmAction sets it, and
     * cursorToConfirmedOrderDetail reads it back as text. A freshly inserted row holds whatever
     * the table gives a column that was left out.
     */
    private final String COLUMN_CONFIRM_ACTION = "ConfirmAction";

    /**
     * Cursor positions used by cursorToConfirmedOrderDetail. Each value is the position of the
     * matching name in allColumns, because both queries pass allColumns as the projection and a
     * cursor numbers its columns in projection order. For example, INDEX_ORDER_ID is 31 because
     * COLUMN_ORDER_ID is the 32nd entry. Adding a name anywhere but the end of allColumns shifts
     * every later position, and every later INDEX value must then rise by one.
     */
    private final int INDEX_SERIAL_VERSION_U_I_D = 0;
    private final int INDEX_ORDER_DETAIL_ID = 1;
    private final int INDEX_ACCOUNT_ID = 2;
    private final int INDEX_ACCOUNT_NO = 3;
    private final int INDEX_AMOUNT = 4;
    private final int INDEX_AVERAGE_PRICE = 5;
    private final int INDEX_BASE_QUANTITY = 6;
    private final int INDEX_CATEGORY_NAME = 7;
    private final int INDEX_CFR_DTTM = 8;
    private final int INDEX_CFR_USER = 9;
    private final int INDEX_CHANNEL_TYPE = 10;
    private final int INDEX_ACCESS_TYPE = 11;
    private final int INDEX_DEVICE_TYPE = 12;
    private final int INDEX_CURRENT_AVERAGE_PRICE = 13;
    private final int INDEX_CUSTOMER_ID = 14;
    private final int INDEX_CUSTOMER_CODE = 15;
    private final int INDEX_CUSTOMER_NAME = 16;
    private final int INDEX_CUSTOMER_CATEGORY_ID = 17;
    private final int INDEX_CUSTOMER_CATEGORY_NAME = 18;
    private final int INDEX_DISP_STATUS = 19;
    private final int INDEX_INDUSTRY_NAME = 20;
    private final int INDEX_ISSUE_AMOUNT = 21;
    private final int INDEX_ISSUE_QUANTITY = 22;
    private final int INDEX_LOCATION_ID = 23;
    private final int INDEX_LOCATION_NAME = 24;
    private final int INDEX_MANUFACTURE_ID = 25;
    private final int INDEX_MANUFACTURE_NAME = 26;
    private final int INDEX_ORDER_CODE = 27;
    private final int INDEX_ORDER_USER = 28;
    private final int INDEX_ORDER_DATE = 29;
    private final int INDEX_ORDER_FULL_NAME = 30;
    private final int INDEX_ORDER_ID = 31;
    private final int INDEX_ORDER_NAME = 32;
    private final int INDEX_ORDER_TYPE = 33;
    private final int INDEX_PRICE = 34;
    private final int INDEX_PRODUCT_CATEGORY_ID = 35;
    private final int INDEX_PRODUCT_CODE = 36;
    private final int INDEX_PRODUCT_ID = 37;
    private final int INDEX_PRODUCT_INDUSTRY_ID = 38;
    private final int INDEX_PRODUCT_NAME = 39;
    private final int INDEX_PRODUCT_PRICE = 40;
    private final int INDEX_PRODUCT_TYPE = 41;
    private final int INDEX_PRODUCT_UNIT_ID = 42;
    private final int INDEX_BASE_UNIT_ID = 43;
    private final int INDEX_BASE_UNIT_NAME = 44;
    private final int INDEX_PROFIT_AMOUNT = 45;
    private final int INDEX_QUANTITY = 46;
    private final int INDEX_RECEIVE_AMOUNT = 47;
    private final int INDEX_RECEIVE_ISSUE = 48;
    private final int INDEX_RECEIVE_ISSUE_NAME = 49;
    private final int INDEX_RECEIVE_QUANTITY = 50;
    private final int INDEX_REDUCTION_PERCENT = 51;
    private final int INDEX_REDUCTION_PRICE = 52;
    private final int INDEX_REG_DTTM = 53;
    private final int INDEX_REG_USER = 54;
    private final int INDEX_SUPPLIER_ID = 55;
    private final int INDEX_SUPPLIER_NAME = 56;
    private final int INDEX_UNIT_NAME = 57;
    private final int INDEX_UPD_DTTM = 58;
    private final int INDEX_UPD_USER = 59;
    private final int INDEX_WHOLESALE_AMOUNT = 60;
    private final int INDEX_WHOLESALE_PRICE = 61;
    private final int INDEX_PRODUCT_AMOUNT = 62;
    private final int INDEX_REDUCTION_AMOUNT = 63;
    private final int INDEX_STORE_ID = 64;
    private final int INDEX_STORE_NAME = 65;
    private final int INDEX_SESSION_ID = 66;
    private final int INDEX_AREA_ID = 67;
    private final int INDEX_AREA_NAME = 68;
    private final int INDEX_TABLE_ID = 69;
    private final int INDEX_TABLE_NAME = 70;
    private final int INDEX_NUM_OF_GUEST = 71;
    /**
     * Positions 72 to 75 hold the tax and invoice-reduction columns. Both insert methods leave
     * these columns out of the row when the source value is null, rather than writing an empty
     * string.
     */
    private final int INDEX_TAX_PERCENT = 72;
    private final int INDEX_INVOICE_REDUCTION_PERCENT = 73;
    private final int INDEX_INCLUDE_TAX_AMOUNT = 74;
    private final int INDEX_TAX_AMOUNT = 75;
    private final int INDEX_CONFIRM_ACTION = 76;

    /**
     * Projection for both queries, listed in exactly the INDEX order from 0 to 76. It is a mutable
     * instance field passed straight to the query call, so its entries must not be reordered or
     * replaced at run time.
     */
    private String[] allColumns = new String[]{
            COLUMN_SERIAL_VERSION_U_I_D,
            COLUMN_ORDER_DETAIL_ID,
            COLUMN_ACCOUNT_ID,
            COLUMN_ACCOUNT_NO,
            COLUMN_AMOUNT,
            COLUMN_AVERAGE_PRICE,
            COLUMN_BASE_QUANTITY,
            COLUMN_CATEGORY_NAME,
            COLUMN_CFR_DTTM,
            COLUMN_CFR_USER,
            COLUMN_CHANNEL_TYPE,
            COLUMN_ACCESS_TYPE,
            COLUMN_DEVICE_TYPE,
            COLUMN_CURRENT_AVERAGE_PRICE,
            COLUMN_CUSTOMER_ID,
            COLUMN_CUSTOMER_CODE,
            COLUMN_CUSTOMER_NAME,
            COLUMN_CUSTOMER_CATEGORY_ID,
            COLUMN_CUSTOMER_CATEGORY_NAME,
            COLUMN_DISP_STATUS,
            COLUMN_INDUSTRY_NAME,
            COLUMN_ISSUE_AMOUNT,
            COLUMN_ISSUE_QUANTITY,
            COLUMN_LOCATION_ID,
            COLUMN_LOCATION_NAME,
            COLUMN_MANUFACTURE_ID,
            COLUMN_MANUFACTURE_NAME,
            COLUMN_ORDER_CODE,
            COLUMN_ORDER_USER,
            COLUMN_ORDER_DATE,
            COLUMN_ORDER_FULL_NAME,
            COLUMN_ORDER_ID,
            COLUMN_ORDER_NAME,
            COLUMN_ORDER_TYPE,
            COLUMN_PRICE,
            COLUMN_PRODUCT_CATEGORY_ID,
            COLUMN_PRODUCT_CODE,
            COLUMN_PRODUCT_ID,
            COLUMN_PRODUCT_INDUSTRY_ID,
            COLUMN_PRODUCT_NAME,
            COLUMN_PRODUCT_PRICE,
            COLUMN_PRODUCT_TYPE,
            COLUMN_PRODUCT_UNIT_ID,
            COLUMN_BASE_UNIT_ID,
            COLUMN_BASE_UNIT_NAME,
            COLUMN_PROFIT_AMOUNT,
            COLUMN_QUANTITY,
            COLUMN_RECEIVE_AMOUNT,
            COLUMN_RECEIVE_ISSUE,
            COLUMN_RECEIVE_ISSUE_NAME,
            COLUMN_RECEIVE_QUANTITY,
            COLUMN_REDUCTION_PERCENT,
            COLUMN_REDUCTION_PRICE,
            COLUMN_REG_DTTM,
            COLUMN_REG_USER,
            COLUMN_SUPPLIER_ID,
            COLUMN_SUPPLIER_NAME,
            COLUMN_UNIT_NAME,
            COLUMN_UPD_DTTM,
            COLUMN_UPD_USER,
            COLUMN_WHOLESALE_AMOUNT,
            COLUMN_WHOLESALE_PRICE,
            COLUMN_PRODUCT_AMOUNT,
            COLUMN_REDUCTION_AMOUNT,
            COLUMN_STORE_ID,
            COLUMN_STORE_NAME,
            COLUMN_SESSION_ID,
            COLUMN_AREA_ID,
            COLUMN_AREA_NAME,
            COLUMN_TABLE_ID,
            COLUMN_TABLE_NAME,
            COLUMN_NUM_OF_GUEST,
            COLUMN_TAX_PERCENT,
            COLUMN_INVOICE_REDUCTION_PERCENT,
            COLUMN_INCLUDE_TAX_AMOUNT,
            COLUMN_TAX_AMOUNT,
            COLUMN_CONFIRM_ACTION
    };

    /**
     * Only hands the context to BaseDataSource; no database work happens here, and the first open
     * comes with the first data method call.
     */
    public ConfirmedOrderDetailDataSource(Context context) {
        super(context);
    }

    /**
     * Writes one row built from a ConfirmedOrderDetail, with every value stored as text from
     * String.valueOf. For example, if the amount is a BigDecimal 12.50, the column gets the
     * characters 12.50, and getBigDecimal later reads that back. Several name and user fields are
     * stored as an empty string when absent. The four tax fields are dropped from the row when
     * absent. ConfirmAction is never set here.
     */
    public void insert(ConfirmedOrderDetail e) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SERIAL_VERSION_U_I_D, String.valueOf(e.getSerialVersionUID()));
        values.put(COLUMN_ORDER_DETAIL_ID, String.valueOf(e.getOrderDetailId()));
        values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
        values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
        values.put(COLUMN_AMOUNT, String.valueOf(e.getAmount()));
        values.put(COLUMN_AVERAGE_PRICE, String.valueOf(e.getAveragePrice()));
        values.put(COLUMN_BASE_QUANTITY, String.valueOf(e.getBaseQuantity()));
        values.put(COLUMN_CATEGORY_NAME, String.valueOf(e.getCategoryName()));
        values.put(COLUMN_CFR_DTTM, String.valueOf(e.getCfrDttm()));
        // An absent confirming user becomes an empty string instead of going through
        // String.valueOf. A later read therefore returns an empty string for this field, not null,
        // and callers that test for a missing user must check for emptiness.
        if (e.getCfrUser() != null) {
            values.put(COLUMN_CFR_USER, String.valueOf(e.getCfrUser()));
        } else {
            values.put(COLUMN_CFR_USER, "");
        }
        values.put(COLUMN_CHANNEL_TYPE, String.valueOf(e.getChannelType()));
        values.put(COLUMN_ACCESS_TYPE, String.valueOf(e.getAccessType()));
        values.put(COLUMN_DEVICE_TYPE, String.valueOf(e.getDeviceType()));
        values.put(COLUMN_CURRENT_AVERAGE_PRICE, String.valueOf(e.getCurrentAveragePrice()));
        values.put(COLUMN_CUSTOMER_ID, String.valueOf(e.getCustomerId()));
        values.put(COLUMN_CUSTOMER_CODE, String.valueOf(e.getCustomerCode()));
        values.put(COLUMN_CUSTOMER_NAME, String.valueOf(e.getCustomerName()));
        if (e.getCustomerCategoryName() != null) {
            values.put(COLUMN_CUSTOMER_CATEGORY_ID, String.valueOf(e.getCustomerCategoryId()));
        } else {
            values.put(COLUMN_CUSTOMER_CATEGORY_ID, "");
        }
        values.put(COLUMN_CUSTOMER_CATEGORY_NAME, String.valueOf(e.getCustomerCategoryName()));
        values.put(COLUMN_DISP_STATUS, String.valueOf(e.getDispStatus()));
        // Same empty-string fallback as CfrUser. The same pattern covers OrderUser, OrderFullName,
        // ReceiveIssueName, SupplierName and UpdUser below.
        if (e.getIndustryName() != null) {
            values.put(COLUMN_INDUSTRY_NAME, String.valueOf(e.getIndustryName()));
        } else {
            values.put(COLUMN_INDUSTRY_NAME, "");
        }
        values.put(COLUMN_ISSUE_AMOUNT, String.valueOf(e.getIssueAmount()));
        values.put(COLUMN_ISSUE_QUANTITY, String.valueOf(e.getIssueQuantity()));
        values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
        values.put(COLUMN_LOCATION_NAME, String.valueOf(e.getLocationName()));
        values.put(COLUMN_MANUFACTURE_ID, String.valueOf(e.getManufactureId()));
        values.put(COLUMN_MANUFACTURE_NAME, String.valueOf(e.getManufactureName()));
        values.put(COLUMN_ORDER_CODE, String.valueOf(e.getOrderCode()));
        if (e.getOrderUser() != null) {
            values.put(COLUMN_ORDER_USER, String.valueOf(e.getOrderUser()));
        } else {
            values.put(COLUMN_ORDER_USER, "");
        }
        values.put(COLUMN_ORDER_DATE, String.valueOf(e.getOrderDate()));
        if (e.getOrderFullName() != null) {
            values.put(COLUMN_ORDER_FULL_NAME, String.valueOf(e.getOrderFullName()));
        } else {
            values.put(COLUMN_ORDER_FULL_NAME, "");
        }
        values.put(COLUMN_ORDER_ID, String.valueOf(e.getOrderId()));
        values.put(COLUMN_ORDER_NAME, String.valueOf(e.getOrderName()));
        values.put(COLUMN_ORDER_TYPE, String.valueOf(e.getOrderType()));
        values.put(COLUMN_PRICE, String.valueOf(e.getPrice()));
        values.put(COLUMN_PRODUCT_CATEGORY_ID, String.valueOf(e.getProductCategoryId()));
        values.put(COLUMN_PRODUCT_CODE, String.valueOf(e.getProductCode()));
        values.put(COLUMN_PRODUCT_ID, String.valueOf(e.getProductId()));
        values.put(COLUMN_PRODUCT_INDUSTRY_ID, String.valueOf(e.getProductIndustryId()));
        values.put(COLUMN_PRODUCT_NAME, String.valueOf(e.getProductName()));
        values.put(COLUMN_PRODUCT_PRICE, String.valueOf(e.getProductPrice()));
        values.put(COLUMN_PRODUCT_TYPE, String.valueOf(e.getProductType()));
        values.put(COLUMN_PRODUCT_UNIT_ID, String.valueOf(e.getProductUnitId()));
        values.put(COLUMN_BASE_UNIT_ID, String.valueOf(e.getBaseUnitId()));
        values.put(COLUMN_BASE_UNIT_NAME, String.valueOf(e.getBaseUnitName()));
        values.put(COLUMN_PROFIT_AMOUNT, String.valueOf(e.getProfitAmount()));
        values.put(COLUMN_QUANTITY, String.valueOf(e.getQuantity()));
        values.put(COLUMN_RECEIVE_AMOUNT, String.valueOf(e.getReceiveAmount()));
        // ReceiveIssueName is put before ReceiveIssue, unlike the column order. ContentValues is
        // keyed by name, so the put order has no effect on the stored row or on the INDEX
        // positions.
        if (e.getReceiveIssueName() != null) {
            values.put(COLUMN_RECEIVE_ISSUE_NAME, String.valueOf(e.getReceiveIssueName()));
        } else {
            values.put(COLUMN_RECEIVE_ISSUE_NAME, "");
        }
        values.put(COLUMN_RECEIVE_ISSUE, String.valueOf(e.getReceiveIssue()));
        values.put(COLUMN_RECEIVE_QUANTITY, String.valueOf(e.getReceiveQuantity()));
        values.put(COLUMN_REDUCTION_PERCENT, String.valueOf(e.getReductionPercent()));
        values.put(COLUMN_REDUCTION_PRICE, String.valueOf(e.getReductionPrice()));
        values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
        values.put(COLUMN_REG_USER, String.valueOf(e.getRegUser()));
        values.put(COLUMN_SUPPLIER_ID, String.valueOf(e.getSupplierId()));
        if (e.getSupplierName() != null) {
            values.put(COLUMN_SUPPLIER_NAME, String.valueOf(e.getSupplierName()));
        } else {
            values.put(COLUMN_SUPPLIER_NAME, "");
        }
        values.put(COLUMN_UNIT_NAME, String.valueOf(e.getUnitName()));
        values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
        if (e.getUpdUser() != null) {
            values.put(COLUMN_UPD_USER, String.valueOf(e.getUpdUser()));
        } else {
            values.put(COLUMN_UPD_USER, "");
        }
        values.put(COLUMN_WHOLESALE_AMOUNT, String.valueOf(e.getWholesaleAmount()));
        values.put(COLUMN_WHOLESALE_PRICE, String.valueOf(e.getWholesalePrice()));
        values.put(COLUMN_PRODUCT_AMOUNT, String.valueOf(e.getProductAmount()));
        values.put(COLUMN_REDUCTION_AMOUNT, String.valueOf(e.getReductionAmount()));
        values.put(COLUMN_STORE_ID, String.valueOf(e.getStoreId()));
        values.put(COLUMN_STORE_NAME, String.valueOf(e.getStoreName()));
        values.put(COLUMN_SESSION_ID, String.valueOf(e.getSessionId()));
        values.put(COLUMN_AREA_ID, String.valueOf(e.getAreaId()));
        values.put(COLUMN_AREA_NAME, String.valueOf(e.getAreaName()));
        values.put(COLUMN_TABLE_ID, String.valueOf(e.getTableId()));
        values.put(COLUMN_TABLE_NAME, String.valueOf(e.getTableName()));
        values.put(COLUMN_NUM_OF_GUEST, String.valueOf(e.getNumOfGuest()));
        // Unlike the name fields, a null tax value is left out of ContentValues entirely. The
        // insert then lets the table supply the column's value, and cursorToConfirmedOrderDetail
        // still reads all four through getBigDecimal.
        if (e.getTaxPercent() != null) {
            values.put(COLUMN_TAX_PERCENT, String.valueOf(e.getTaxPercent()));
        }
        if (e.getInvoiceReductionPercent() != null) {
            values.put(COLUMN_INVOICE_REDUCTION_PERCENT, String.valueOf(e.getInvoiceReductionPercent()));
        }
        if (e.getIncludeTaxAmount() != null) {
            values.put(COLUMN_INCLUDE_TAX_AMOUNT, String.valueOf(e.getIncludeTaxAmount()));
        }
        if (e.getTaxAmount() != null) {
            values.put(COLUMN_TAX_AMOUNT, String.valueOf(e.getTaxAmount()));
        }

        // openInternal is inside the try, so closeInternal runs even when opening or inserting
        // throws. The exception still reaches the caller, because there is no catch.
        try {
            // here could happen unchecked exception e.g. SQLException
            openInternal();
            database.insert(TABLE_NAME, null, values);
        } finally {
            closeInternal();
        }
    }

    /**
     * Copies an OrderDetail into the confirmed table. It mirrors insert field for field, and the
     * one difference is the CfrDttm fallback below. A change to any column mapping therefore
     * usually has to be made in both methods, or rows written by the two paths will differ.
     */
    public void insertByOrderDetail(OrderDetail e) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SERIAL_VERSION_U_I_D, String.valueOf(e.getSerialVersionUID()));
        values.put(COLUMN_ORDER_DETAIL_ID, String.valueOf(e.getOrderDetailId()));
        values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
        values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
        values.put(COLUMN_AMOUNT, String.valueOf(e.getAmount()));
        values.put(COLUMN_AVERAGE_PRICE, String.valueOf(e.getAveragePrice()));
        values.put(COLUMN_BASE_QUANTITY, String.valueOf(e.getBaseQuantity()));
        values.put(COLUMN_CATEGORY_NAME, String.valueOf(e.getCategoryName()));
        // An order line without a confirm time gets a fixed earliest-date literal passed through
        // FormatUtil.StringDateToStringDate. The column then holds whatever text that helper
        // returns, rather than being left empty. Code that reads CfrDttm back has to treat that
        // formatted value as meaning "not confirmed at a known time".
        if (e.getCfrDttm() != null) {
            values.put(COLUMN_CFR_DTTM, String.valueOf(e.getCfrDttm()));
        } else {
            values.put(COLUMN_CFR_DTTM, FormatUtil.StringDateToStringDate("0001-01-01T00:00:00"));
        }
        if (e.getCfrUser() != null) {
            values.put(COLUMN_CFR_USER, String.valueOf(e.getCfrUser()));
        } else {
            values.put(COLUMN_CFR_USER, "");
        }
        values.put(COLUMN_CHANNEL_TYPE, String.valueOf(e.getChannelType()));
        values.put(COLUMN_ACCESS_TYPE, String.valueOf(e.getAccessType()));
        values.put(COLUMN_DEVICE_TYPE, String.valueOf(e.getDeviceType()));
        values.put(COLUMN_CURRENT_AVERAGE_PRICE, String.valueOf(e.getCurrentAveragePrice()));
        values.put(COLUMN_CUSTOMER_ID, String.valueOf(e.getCustomerId()));
        values.put(COLUMN_CUSTOMER_CODE, String.valueOf(e.getCustomerCode()));
        values.put(COLUMN_CUSTOMER_NAME, String.valueOf(e.getCustomerName()));
        if (e.getCustomerCategoryName() != null) {
            values.put(COLUMN_CUSTOMER_CATEGORY_ID, String.valueOf(e.getCustomerCategoryId()));
        } else {
            values.put(COLUMN_CUSTOMER_CATEGORY_ID, "");
        }
        values.put(COLUMN_CUSTOMER_CATEGORY_NAME, String.valueOf(e.getCustomerCategoryName()));
        values.put(COLUMN_DISP_STATUS, String.valueOf(e.getDispStatus()));
        if (e.getIndustryName() != null) {
            values.put(COLUMN_INDUSTRY_NAME, String.valueOf(e.getIndustryName()));
        } else {
            values.put(COLUMN_INDUSTRY_NAME, "");
        }
        values.put(COLUMN_ISSUE_AMOUNT, String.valueOf(e.getIssueAmount()));
        values.put(COLUMN_ISSUE_QUANTITY, String.valueOf(e.getIssueQuantity()));
        values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
        values.put(COLUMN_LOCATION_NAME, String.valueOf(e.getLocationName()));
        values.put(COLUMN_MANUFACTURE_ID, String.valueOf(e.getManufactureId()));
        values.put(COLUMN_MANUFACTURE_NAME, String.valueOf(e.getManufactureName()));
        values.put(COLUMN_ORDER_CODE, String.valueOf(e.getOrderCode()));
        if (e.getOrderUser() != null) {
            values.put(COLUMN_ORDER_USER, String.valueOf(e.getOrderUser()));
        } else {
            values.put(COLUMN_ORDER_USER, "");
        }
        values.put(COLUMN_ORDER_DATE, String.valueOf(e.getOrderDate()));
        if (e.getOrderFullName() != null) {
            values.put(COLUMN_ORDER_FULL_NAME, String.valueOf(e.getOrderFullName()));
        } else {
            values.put(COLUMN_ORDER_FULL_NAME, "");
        }
        values.put(COLUMN_ORDER_ID, String.valueOf(e.getOrderId()));
        values.put(COLUMN_ORDER_NAME, String.valueOf(e.getOrderName()));
        values.put(COLUMN_ORDER_TYPE, String.valueOf(e.getOrderType()));
        values.put(COLUMN_PRICE, String.valueOf(e.getPrice()));
        values.put(COLUMN_PRODUCT_CATEGORY_ID, String.valueOf(e.getProductCategoryId()));
        values.put(COLUMN_PRODUCT_CODE, String.valueOf(e.getProductCode()));
        values.put(COLUMN_PRODUCT_ID, String.valueOf(e.getProductId()));
        values.put(COLUMN_PRODUCT_INDUSTRY_ID, String.valueOf(e.getProductIndustryId()));
        values.put(COLUMN_PRODUCT_NAME, String.valueOf(e.getProductName()));
        values.put(COLUMN_PRODUCT_PRICE, String.valueOf(e.getProductPrice()));
        values.put(COLUMN_PRODUCT_TYPE, String.valueOf(e.getProductType()));
        values.put(COLUMN_PRODUCT_UNIT_ID, String.valueOf(e.getProductUnitId()));
        values.put(COLUMN_BASE_UNIT_ID, String.valueOf(e.getBaseUnitId()));
        values.put(COLUMN_BASE_UNIT_NAME, String.valueOf(e.getBaseUnitName()));
        values.put(COLUMN_PROFIT_AMOUNT, String.valueOf(e.getProfitAmount()));
        values.put(COLUMN_QUANTITY, String.valueOf(e.getQuantity()));
        values.put(COLUMN_RECEIVE_AMOUNT, String.valueOf(e.getReceiveAmount()));
        if (e.getReceiveIssueName() != null) {
            values.put(COLUMN_RECEIVE_ISSUE_NAME, String.valueOf(e.getReceiveIssueName()));
        } else {
            values.put(COLUMN_RECEIVE_ISSUE_NAME, "");
        }
        values.put(COLUMN_RECEIVE_ISSUE, String.valueOf(e.getReceiveIssue()));
        values.put(COLUMN_RECEIVE_QUANTITY, String.valueOf(e.getReceiveQuantity()));
        values.put(COLUMN_REDUCTION_PERCENT, String.valueOf(e.getReductionPercent()));
        values.put(COLUMN_REDUCTION_PRICE, String.valueOf(e.getReductionPrice()));
        values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
        values.put(COLUMN_REG_USER, String.valueOf(e.getRegUser()));
        values.put(COLUMN_SUPPLIER_ID, String.valueOf(e.getSupplierId()));
        if (e.getSupplierName() != null) {
            values.put(COLUMN_SUPPLIER_NAME, String.valueOf(e.getSupplierName()));
        } else {
            values.put(COLUMN_SUPPLIER_NAME, "");
        }
        values.put(COLUMN_UNIT_NAME, String.valueOf(e.getUnitName()));
        values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
        if (e.getUpdUser() != null) {
            values.put(COLUMN_UPD_USER, String.valueOf(e.getUpdUser()));
        } else {
            values.put(COLUMN_UPD_USER, "");
        }
        values.put(COLUMN_WHOLESALE_AMOUNT, String.valueOf(e.getWholesaleAmount()));
        values.put(COLUMN_WHOLESALE_PRICE, String.valueOf(e.getWholesalePrice()));
        values.put(COLUMN_PRODUCT_AMOUNT, String.valueOf(e.getProductAmount()));
        values.put(COLUMN_REDUCTION_AMOUNT, String.valueOf(e.getReductionAmount()));
        values.put(COLUMN_STORE_ID, String.valueOf(e.getStoreId()));
        values.put(COLUMN_STORE_NAME, String.valueOf(e.getStoreName()));
        values.put(COLUMN_SESSION_ID, String.valueOf(e.getSessionId()));
        values.put(COLUMN_AREA_ID, String.valueOf(e.getAreaId()));
        values.put(COLUMN_AREA_NAME, String.valueOf(e.getAreaName()));
        values.put(COLUMN_TABLE_ID, String.valueOf(e.getTableId()));
        values.put(COLUMN_TABLE_NAME, String.valueOf(e.getTableName()));
        values.put(COLUMN_NUM_OF_GUEST, String.valueOf(e.getNumOfGuest()));
        if (e.getTaxPercent() != null) {
            values.put(COLUMN_TAX_PERCENT, String.valueOf(e.getTaxPercent()));
        }
        if (e.getInvoiceReductionPercent() != null) {
            values.put(COLUMN_INVOICE_REDUCTION_PERCENT, String.valueOf(e.getInvoiceReductionPercent()));
        }
        if (e.getIncludeTaxAmount() != null) {
            values.put(COLUMN_INCLUDE_TAX_AMOUNT, String.valueOf(e.getIncludeTaxAmount()));
        }
        if (e.getTaxAmount() != null) {
            values.put(COLUMN_TAX_AMOUNT, String.valueOf(e.getTaxAmount()));
        }

        // Same open, insert and close sequence as insert, with closeInternal guaranteed by
        // finally.
        try {
            // here could happen unchecked exception e.g. SQLException
            openInternal();
            database.insert(TABLE_NAME, null, values);
        } finally {
            closeInternal();
        }
    }

    /**
     * Removes every line of one order inside one account and location. The three placeholders are
     * bound in order, so a call with 7, 3 and 1001 binds the texts 7, 3 and 1001 to AccountId,
     * LocationId and OrderId. If no row matches, nothing is deleted and no error is raised. Unlike
     * the other methods, the ids are boxed Long values.
     */
    public void deleteByOrderId(Long accountId, Long locationId, BigInteger orderId) {
        try {
            openInternal();
            database.delete(TABLE_NAME,
                    COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_ORDER_ID + "=?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(orderId)});
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns the lines of one order for an account and location, in whatever order the query
     * yields, since no sort is given. The list is created before the query, so a normal return
     * gives a non-null list that is empty when nothing matches. The same three filter values as
     * deleteByOrderId are bound here.
     */
    public List<ConfirmedOrderDetail> getByOrderId(long accountId, long locationId, BigInteger orderId) {
        List<ConfirmedOrderDetail> list;
        try {
            openInternal();
            list = new ArrayList<ConfirmedOrderDetail>();
            // The projection must be allColumns, because cursorToConfirmedOrderDetail reads by the
            // fixed INDEX positions. A different column list would silently shift every field it
            // fills.
            Cursor cursor =
                    database.query(
                            TABLE_NAME,
                            allColumns,
                            COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_ORDER_ID + "=? ",
                            new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(orderId)},
                            null,
                            null,
                            null);
            // On an empty result, moveToFirst finds no row and isAfterLast reports true at once.
            // The loop body never runs, and the empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each pass maps the row the cursor currently sits on. moveToNext then advances
                // the cursor, and isAfterLast ends the loop after the last row.
                ConfirmedOrderDetail o = cursorToConfirmedOrderDetail(cursor);
                list.add(o);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        } finally {
            // The cursor is closed inside the try, before closeInternal releases the database in
            // finally, so the cursor is not read after its database is closed.
            closeInternal();
        }
        return list;
    }

    /**
     * Clears every confirmed line for an account and location, whatever the order or detail id.
     * For example, a call with 7 and 3 deletes all rows whose AccountId is 7 and LocationId is 3.
     */
    public void deleteMulti(long accountId, long locationId) {
        try {
            openInternal();
            database.delete(TABLE_NAME,
                    COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? ",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId)});
        } finally {
            closeInternal();
        }
    }

    /**
     * Deletes a single order line by its detail id, still limited to the given account and
     * location. A detail id that exists only under another account or location is left untouched.
     */
    public void deleteByDetailId(long accountId, long locationId, BigInteger orderDetailId) {
        try {
            openInternal();
            database.delete(TABLE_NAME,
                    COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_ORDER_DETAIL_ID + "=? ",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(orderDetailId)});
        } finally {
            closeInternal();
        }
    }

    /**
     * Marks lines as confirmed by writing String.valueOf(true), which is the text true, into
     * ConfirmAction. The filter is the detail id alone, so every row with that id is updated,
     * whatever its account or location. Rows never passed through here keep the value the insert
     * left.
     */
    public void updateConfirmAction(BigInteger orderDetailId) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_CONFIRM_ACTION, String.valueOf(true));
            openInternal();
            // The update's returned row count is not used, so a detail id with no stored row
            // simply changes nothing.
            database.update(
                    TABLE_NAME,
                    values,
                    COLUMN_ORDER_DETAIL_ID + "=?",
                    new String[]{String.valueOf(orderDetailId)});
        } finally {
            closeInternal();
        }
    }

    /**
     * Looks up a line by detail id alone and returns the first matching row as a full object, or
     * null when none exists. Callers read the flag through the returned object's ConfirmAction,
     * which is the text true after updateConfirmAction. With no sort order, if several rows share
     * the id, the database decides which one is first.
     */
    public ConfirmedOrderDetail checkConfirmAction(BigInteger orderDetailId) {
        ConfirmedOrderDetail obj = null;
        try {
            openInternal();
            Cursor cursor =
                    database.query(
                            TABLE_NAME,
                            allColumns,
                            COLUMN_ORDER_DETAIL_ID + "=?",
                            new String[]{String.valueOf(orderDetailId)},
                            null,
                            null,
                            null);
            // Only the first row is needed, so the cursor is moved once and checked with
            // isAfterLast instead of looped.
            cursor.moveToFirst();

            // When a row is found, the cursor is closed before the early return. The finally block
            // still runs closeInternal after the return value has been taken.
            if (!cursor.isAfterLast()) {
                obj = cursorToConfirmedOrderDetail(cursor);
                // make sure to close the cursor
                cursor.close();
                return obj;
            }

            // make sure to close the cursor
            cursor.close();
            // Reached only when no row matched, so obj is still the initial null.
            return obj;
        } finally {
            closeInternal();
        }
    }

    /**
     * Maps the row the cursor currently points at and does not move the cursor; the caller
     * positions it first. Values were written as text, but they are read back with getLong, getInt
     * or the inherited getBigInteger and getBigDecimal helpers. Each read method must therefore
     * agree with what the matching insert line wrote. For example, a guest count of 4 is stored as
     * the text 4 and read back by getInt as 4.
     */
    private ConfirmedOrderDetail cursorToConfirmedOrderDetail(Cursor c) {
        ConfirmedOrderDetail o = new ConfirmedOrderDetail();
        // The serial version value, account id and location id are read with getLong, matching the
        // numeric text that insert wrote for them.
        o.setSerialVersionUID(c.getLong(INDEX_SERIAL_VERSION_U_I_D));
        // Ids go through getBigInteger, the same type the delete, query and update methods accept
        // for order and detail ids. An id read here can therefore be passed straight back into
        // those methods.
        o.setOrderDetailId(getBigInteger(c, INDEX_ORDER_DETAIL_ID));
        o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
        o.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
        o.setAmount(getBigDecimal(c, INDEX_AMOUNT));
        o.setAveragePrice(getBigDecimal(c, INDEX_AVERAGE_PRICE));
        o.setBaseQuantity(getBigDecimal(c, INDEX_BASE_QUANTITY));
        o.setCategoryName(c.getString(INDEX_CATEGORY_NAME));
        // Confirm time and the other date fields come back as plain strings with no parsing. For
        // lines copied by insertByOrderDetail without a confirm time, this is the formatted
        // fallback text.
        o.setCfrDttm(c.getString(INDEX_CFR_DTTM));
        // A user or name written as an empty string by the insert fallbacks comes back as an empty
        // string here, not null.
        o.setCfrUser(c.getString(INDEX_CFR_USER));
        o.setChannelType(c.getString(INDEX_CHANNEL_TYPE));
        o.setAccessType(c.getString(INDEX_ACCESS_TYPE));
        o.setDeviceType(c.getString(INDEX_DEVICE_TYPE));
        o.setCurrentAveragePrice(getBigDecimal(c, INDEX_CURRENT_AVERAGE_PRICE));
        o.setCustomerId(getBigInteger(c, INDEX_CUSTOMER_ID));
        o.setCustomerCode(c.getString(INDEX_CUSTOMER_CODE));
        o.setCustomerName(c.getString(INDEX_CUSTOMER_NAME));
        o.setCustomerCategoryId(getBigInteger(c, INDEX_CUSTOMER_CATEGORY_ID));
        o.setCustomerCategoryName(c.getString(INDEX_CUSTOMER_CATEGORY_NAME));
        o.setDispStatus(c.getString(INDEX_DISP_STATUS));
        o.setIndustryName(c.getString(INDEX_INDUSTRY_NAME));
        o.setIssueAmount(getBigDecimal(c, INDEX_ISSUE_AMOUNT));
        o.setIssueQuantity(getBigDecimal(c, INDEX_ISSUE_QUANTITY));
        o.setLocationId(c.getLong(INDEX_LOCATION_ID));
        o.setLocationName(c.getString(INDEX_LOCATION_NAME));
        o.setManufactureId(getBigInteger(c, INDEX_MANUFACTURE_ID));
        o.setManufactureName(c.getString(INDEX_MANUFACTURE_NAME));
        o.setOrderCode(c.getString(INDEX_ORDER_CODE));
        o.setOrderUser(c.getString(INDEX_ORDER_USER));
        o.setOrderDate(c.getString(INDEX_ORDER_DATE));
        o.setOrderFullName(c.getString(INDEX_ORDER_FULL_NAME));
        o.setOrderId(getBigInteger(c, INDEX_ORDER_ID));
        o.setOrderName(c.getString(INDEX_ORDER_NAME));
        o.setOrderType(c.getString(INDEX_ORDER_TYPE));
        o.setPrice(getBigDecimal(c, INDEX_PRICE));
        o.setProductCategoryId(getBigInteger(c, INDEX_PRODUCT_CATEGORY_ID));
        o.setProductCode(c.getString(INDEX_PRODUCT_CODE));
        o.setProductId(getBigInteger(c, INDEX_PRODUCT_ID));
        o.setProductIndustryId(getBigInteger(c, INDEX_PRODUCT_INDUSTRY_ID));
        o.setProductName(c.getString(INDEX_PRODUCT_NAME));
        o.setProductPrice(getBigDecimal(c, INDEX_PRODUCT_PRICE));
        o.setProductType(c.getString(INDEX_PRODUCT_TYPE));
        o.setProductUnitId(getBigInteger(c, INDEX_PRODUCT_UNIT_ID));
        o.setBaseUnitId(getBigInteger(c, INDEX_BASE_UNIT_ID));
        o.setBaseUnitName(c.getString(INDEX_BASE_UNIT_NAME));
        o.setProfitAmount(getBigDecimal(c, INDEX_PROFIT_AMOUNT));
        o.setQuantity(getBigDecimal(c, INDEX_QUANTITY));
        o.setReceiveAmount(getBigDecimal(c, INDEX_RECEIVE_AMOUNT));
        o.setReceiveIssue(c.getString(INDEX_RECEIVE_ISSUE));
        o.setReceiveIssueName(c.getString(INDEX_RECEIVE_ISSUE_NAME));
        o.setReceiveQuantity(getBigDecimal(c, INDEX_RECEIVE_QUANTITY));
        o.setReductionPercent(getBigDecimal(c, INDEX_REDUCTION_PERCENT));
        o.setReductionPrice(getBigDecimal(c, INDEX_REDUCTION_PRICE));
        o.setRegDttm(c.getString(INDEX_REG_DTTM));
        o.setRegUser(c.getString(INDEX_REG_USER));
        o.setSupplierId(getBigInteger(c, INDEX_SUPPLIER_ID));
        o.setSupplierName(c.getString(INDEX_SUPPLIER_NAME));
        o.setUnitName(c.getString(INDEX_UNIT_NAME));
        o.setUpdDttm(c.getString(INDEX_UPD_DTTM));
        o.setUpdUser(c.getString(INDEX_UPD_USER));
        o.setWholesaleAmount(getBigDecimal(c, INDEX_WHOLESALE_AMOUNT));
        o.setWholesalePrice(getBigDecimal(c, INDEX_WHOLESALE_PRICE));
        o.setProductAmount(getBigDecimal(c, INDEX_PRODUCT_AMOUNT));
        o.setReductionAmount(getBigDecimal(c, INDEX_REDUCTION_AMOUNT));
        o.setStoreId(getBigInteger(c, INDEX_STORE_ID));
        o.setStoreName(c.getString(INDEX_STORE_NAME));
        o.setSessionId(getBigInteger(c, INDEX_SESSION_ID));
        o.setAreaId(getBigInteger(c, INDEX_AREA_ID));
        o.setAreaName(c.getString(INDEX_AREA_NAME));
        o.setTableId(getBigInteger(c, INDEX_TABLE_ID));
        o.setTableName(c.getString(INDEX_TABLE_NAME));
        // NumOfGuest is the only column read with getInt.
        o.setNumOfGuest(c.getInt(INDEX_NUM_OF_GUEST));
        // The tax fields are read through getBigDecimal whether or not an insert wrote them. Their
        // content depends on what the table stored for a column that was left out.
        o.setTaxPercent(getBigDecimal(c, INDEX_TAX_PERCENT));
        o.setInvoiceReductionPercent(getBigDecimal(c, INDEX_INVOICE_REDUCTION_PERCENT));
        o.setIncludeTaxAmount(getBigDecimal(c, INDEX_INCLUDE_TAX_AMOUNT));
        o.setTaxAmount(getBigDecimal(c, INDEX_TAX_AMOUNT));
        // ConfirmAction stays text. It reads as true only after updateConfirmAction has run for
        // this detail id, because no insert writes it.
        o.setConfirmAction(c.getString(INDEX_CONFIRM_ACTION));
        return o;
    }
}
