/*
 * Stores and reads Order rows in the local Orders table, scoped by account and location. Orders go
 * in as string-valued ContentValues built by getValueFromOrder and come back through
 * cursorToOrder, which reads columns by their fixed position in allColumns. create, update, delete
 * and the single-field updaters built on update all pass through the synchronized insertOrUpdate,
 * which marks the order id in the shared ordersInFlight set so updateOrderInfo can skip an order
 * being written at that moment. The read methods open the database, turn cursor rows into Order
 * objects, close the cursor and close the database in a finally block. Sync state is the IsDirty
 * text plus a SyncAttempt counter compared against EzSettings.getNumOfSyncAttempt(), which splits
 * dirty orders into retryable and error groups.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.settings.EzSettings;
import ez.and.store.model.Order;
import ez.and.utils.StringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Extends BaseDataSource, which provides the database field, the openInternal/closeInternal and
 * openTransaction/close calls and the getBoolean, getBigInteger and getBigDecimal cursor readers
 * used below; none of them is declared in this class.
 */
public class OrderDataSource extends BaseDataSource {
    /**
     * Shared by every instance. It holds the OrderIds that insertOrUpdate is writing at this
     * moment, one entry per order, so writes through other instances neither overwrite nor clear
     * it. updateOrderInfo reads it to skip an order whose write is still in progress.
     */
    private static final Set<BigInteger> ordersInFlight = Collections.synchronizedSet(new HashSet<BigInteger>());

    /**
     * The Context is passed straight to BaseDataSource; the methods of this class open the
     * database themselves through openInternal or openTransaction and close it again before
     * returning.
     */
    public OrderDataSource(Context context) {
        super(context);
    }

    /**
     * Table names used in SQL text. The single-order methods touch only TABLE_NAME; the detail and
     * invoice tables appear only in the bulk statements of deleteOrderByDate.
     */
    private final String TABLE_NAME = "Orders";
    private final String TABLE_ORDER_DETAIL_NAME = "OrderDetails";
    private final String TABLE_INVOICE_NAME = "Invoices";
    private final String TABLE_INVOICE_DETAIL_NAME = "InvoiceDetails";

    /**
     * Column names as SQL text. COLUMN_INVOICE_ID and COLUMN_INVOICE_CODE are used only by
     * deleteOrderByDate against the invoice tables; the names listed in allColumns are the Orders
     * columns every database.query here selects.
     */
    private final String COLUMN_IS_DIRTY = "IsDirty";
    private final String COLUMN_LAST_SYNC = "LastSync";
    private final String COLUMN_SYNC_STATUS = "SyncStatus";
    private final String COLUMN_ACTION = "Action";
    private final String COLUMN_SERIAL_VERSION_U_I_D = "SerialVersionUID";
    private final String COLUMN_ORDER_ID = "OrderId";
    private final String COLUMN_ORDER_CODE = "OrderCode";
    private final String COLUMN_INVOICE_ID = "InvoiceId";
    private final String COLUMN_INVOICE_CODE = "InvoiceCode";
    private final String COLUMN_ORDER_TYPE = "OrderType";
    private final String COLUMN_ORDER_NAME = "OrderName";
    private final String COLUMN_ORDER_CHANGES = "OrderChanges";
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
     * getValueFromOrder writes Order.getPaymentByPrepaid() into this column and cursorToOrder
     * reads it back with setPaymentByPrepaid, so the column name and the Order property name
     * differ.
     */
    private final String COLUMN_PAYMENT_BY_OTHER = "PaymentByOther";//PaymentByPrepaid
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
    private final String COLUMN_PRE_TAX_AMOUNT = "PreTaxAmount";
    private final String COLUMN_TAX_AMOUNT = "TaxAmount";
    private final String COLUMN_ORIGINAL_ORDER_CODE = "OriginalOrderCode";
    private final String COLUMN_CHECKIN_DATE = "CheckinDate";
    private final String COLUMN_CHECKOUT_DATE = "CheckoutDate";
    private final String COLUMN_TAX_DESCRIPTION = "TaxDescription";
    private final String COLUMN_LOCAL_MODIFICATION = "LocalModification";
    /**
     * The stored column is SyncAttempt. It holds the retry count written by saveSyncStatus, reset
     * to 0 by updateOrderError and read back into Order.setNumSynOrder.
     */
    private final String COLUMN_NUM_SYNC_ATTEMPT = "SyncAttempt";
    private final String COLUMN_CUSTOMER_ADDRESS = "CustomerAddress";
    private final String COLUMN_SURCHARGE_PERCENT = "SurchargePercent";
    private final String COLUMN_SURCHARGE_AMOUNT = "SurchargeAmount";
    private final String COLUMN_NUM_SEQUENCE = "NumSequence";
    private final String COLUMN_IS_PRINT_ORDER = "IsPrintOrder";

    /**
     * Position of each column in allColumns, which is also its position in every cursor returned
     * by database.query with allColumns. cursorToOrder reads by these numbers. Inserting a column
     * in the middle of allColumns shifts every later position and must be matched here; a new
     * column appended at the end takes the next number, 103.
     */
    private final int INDEX_IS_DIRTY = 0;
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
    private final int INDEX_PAYMENT_BY_OTHER = 33;//PrePaid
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
    private final int INDEX_PRE_TAX_AMOUNT = 90;
    private final int INDEX_TAX_AMOUNT = 91;
    private final int INDEX_ORIGINAL_ORDER_CODE = 92;
    private final int INDEX_CHECKIN_DATE = 93;
    private final int INDEX_CHECKOUT_DATE = 94;
    private final int INDEX_TAX_DESCRIPTION = 95;
    private final int INDEX_LOCAL_MODIFICATION = 96;
    private final int INDEX_NUM_SYNC_ATTEMPT = 97;
    private final int INDEX_CUSTOMER_ADDRESS = 98;
    private final int INDEX_SURCHARGE_PERCENT = 99;
    private final int INDEX_SURCHARGE_AMOUNT = 100;
    private final int INDEX_NUM_SEQUENCE = 101;
    private final int INDEX_IS_PRINT_ORDER = 102;

    /**
     * Projection for every database.query call in this class; the two count methods use raw SQL
     * instead. Entry i is the column whose INDEX_ constant is i, from IsDirty at 0 to IsPrintOrder
     * at 102, so this list and the INDEX_ block must stay in the same order.
     */
    private String[] allColumns =
            {
                    COLUMN_IS_DIRTY,
                    COLUMN_LAST_SYNC,
                    COLUMN_SYNC_STATUS,
                    COLUMN_ACTION,
                    COLUMN_SERIAL_VERSION_U_I_D,
                    COLUMN_ORDER_ID,
                    COLUMN_ORDER_CODE,
                    COLUMN_ORDER_TYPE,
                    COLUMN_ORDER_NAME,
                    COLUMN_REF_TRANSACTION_CODE,
                    COLUMN_CHANNEL_TYPE,
                    COLUMN_ACCESS_TYPE,
                    COLUMN_DEVICE_TYPE,
                    COLUMN_RECEIVE_ISSUE,
                    COLUMN_LOCATION_ID,
                    COLUMN_LOCATION_NAME,
                    COLUMN_QUANTITY,
                    COLUMN_RECEIVE_QUANTITY,
                    COLUMN_ISSUE_QUANTITY,
                    COLUMN_WHOLESALE_AMOUNT,
                    COLUMN_PRODUCT_AMOUNT,
                    COLUMN_PRODUCT_REDUCTION_AMOUNT,
                    COLUMN_TOTAL_AMOUNT,
                    COLUMN_REDUCTION_AMOUNT,
                    COLUMN_REDUCTION_PERCENT,
                    COLUMN_AMOUNT,
                    COLUMN_PROFIT_AMOUNT,
                    COLUMN_RECEIVE_AMOUNT,
                    COLUMN_ISSUE_AMOUNT,
                    COLUMN_PAY_AMOUNT,
                    COLUMN_CASH_AMOUNT,
                    COLUMN_PAYMENT_BY_CASH,
                    COLUMN_PAYMENT_BY_BANK,
                    COLUMN_PAYMENT_BY_OTHER,
                    COLUMN_PAYMENT_BY_VOUCHER,
                    COLUMN_CHANGE_AMOUNT,
                    COLUMN_LOAN_AMOUNT,
                    COLUMN_COMMISSION_AMOUNT,
                    COLUMN_LOYALTY_POINTS,
                    COLUMN_ORDER_DATE,
                    COLUMN_ORDER_USER,
                    COLUMN_ORDER_FULL_NAME,
                    COLUMN_CONFIRM_DATE,
                    COLUMN_CONFIRM_USER,
                    COLUMN_CONFIRM_FULL_NAME,
                    COLUMN_CANCEL_DATE,
                    COLUMN_CANCEL_USER,
                    COLUMN_CANCEL_FULL_NAME,
                    COLUMN_EFFECTIVE_DATE,
                    COLUMN_EFFECTIVE_TIME,
                    COLUMN_PACKAGE_DATE,
                    COLUMN_PACKAGE_USER,
                    COLUMN_PACKAGE_FULL_NAME,
                    COLUMN_DELIVERY_DATE,
                    COLUMN_DELIVERY_USER,
                    COLUMN_DELIVERY_FULL_NAME,
                    COLUMN_INVOICE_DATE,
                    COLUMN_INVOICE_USER,
                    COLUMN_INVOICE_FULL_NAME,
                    COLUMN_CUSTOMER_ID,
                    COLUMN_CUSTOMER_CODE,
                    COLUMN_CUSTOMER_NAME,
                    COLUMN_CUSTOMER_PHONE,
                    COLUMN_CUSTOMER_CATEGORY_ID,
                    COLUMN_CUSTOMER_CATEGORY_NAME,
                    COLUMN_SUPPLIER_ID,
                    COLUMN_SUPPLIER_NAME,
                    COLUMN_RECEIVE_ISSUE_NAME,
                    COLUMN_RECEIVE_ISSUE_PHONE,
                    COLUMN_RECEIVE_ISSUE_ADDRESS,
                    COLUMN_DESCRIPTION,
                    COLUMN_DISP_STATUS,
                    COLUMN_PAYMENT_TYPE,
                    COLUMN_PAYMENT_STATUS,
                    COLUMN_ACCOUNT_ID,
                    COLUMN_ACCOUNT_NO,
                    COLUMN_REG_DTTM,
                    COLUMN_REG_USER,
                    COLUMN_UPD_DTTM,
                    COLUMN_UPD_USER,
                    COLUMN_CFR_DTTM,
                    COLUMN_CFR_USER,
                    COLUMN_STORE_ID,
                    COLUMN_STORE_NAME,
                    COLUMN_SESSION_ID,
                    COLUMN_AREA_ID,
                    COLUMN_AREA_NAME,
                    COLUMN_TABLE_ID,
                    COLUMN_TABLE_NAME,
                    COLUMN_NUM_OF_GUEST,
                    COLUMN_PRE_TAX_AMOUNT,
                    COLUMN_TAX_AMOUNT,
                    COLUMN_ORIGINAL_ORDER_CODE,
                    COLUMN_CHECKIN_DATE,
                    COLUMN_CHECKOUT_DATE,
                    COLUMN_TAX_DESCRIPTION,
                    COLUMN_LOCAL_MODIFICATION,
                    COLUMN_NUM_SYNC_ATTEMPT,
                    COLUMN_CUSTOMER_ADDRESS,
                    COLUMN_SURCHARGE_PERCENT,
                    COLUMN_SURCHARGE_AMOUNT,
                    COLUMN_NUM_SEQUENCE,
                    COLUMN_IS_PRINT_ORDER
            };

    /**
     * Single write path for one order row. synchronized locks only this instance, so calls through
     * two OrderDataSource objects can run at the same time; ordersInFlight is static, so each
     * still sees the other's markers. type picks the operation: INSERT uses value alone, UPDATE
     * and DELETE match on the three id arguments. Any other type string writes nothing but still
     * marks the id and opens and closes the database.
     */
    private synchronized void insertOrUpdate(long accoutId, long locationId, BigInteger orderId, String type, ContentValues value) {
        try {
            ordersInFlight.add(orderId);
            openInternal();
            if ("INSERT".equals(type)) {
                // The accoutId and locationId parameters play no part here. The new row's
                // AccountId, LocationId and OrderId come only from value.
                database.insert(TABLE_NAME, null,
                        value);
            } else if ("UPDATE".equals(type)) {
                // The ids are bound as text through String.valueOf. A BigInteger orderId becomes
                // its plain decimal digits, the same form getValueFromOrder stores. When no row
                // matches, nothing changes and no error is raised.
                database.update(TABLE_NAME, value, "AccountId=? and LocationId=? and OrderId=?",
                        new String[]{String.valueOf(accoutId), String.valueOf(locationId), String.valueOf(orderId)});
            } else if ("DELETE".equals(type)) {
                // value is not used on this branch; delete(Order) passes null for it.
                database.delete(TABLE_NAME, "AccountId=? and LocationId=? and OrderId=?",
                        new String[]{String.valueOf(accoutId), String.valueOf(locationId), String.valueOf(orderId)});
            }
        } finally {
            // The finally block removes the marker even when the write throws. Otherwise
            // later updateOrderInfo calls for this id would keep being skipped.
            closeInternal();
            ordersInFlight.remove(orderId);
        }
    }

    /**
     * Inserts the full row built by getValueFromOrder. Later update, delete and getOrder calls
     * find the row by AccountId, LocationId and OrderId, so the entity needs all three set before
     * create.
     */
    public void create(Order entity) {
        insertOrUpdate(entity.getAccountId(), entity.getLocationId(), entity.getOrderId(), "INSERT", getValueFromOrder(entity));
    }

    /**
     * Writes only the columns present in value and leaves the rest of the row as stored. The row
     * is chosen by the entity's current AccountId, LocationId and OrderId, never by anything
     * inside value.
     */
    public void update(Order entity, ContentValues value) {
        insertOrUpdate(entity.getAccountId(), entity.getLocationId(), entity.getOrderId(), "UPDATE", value);
    }

    /**
     * Removes the Orders row only; OrderDetails rows with the same OrderId are not touched by this
     * call.
     */
    public void delete(Order entity) {
        insertOrUpdate(entity.getAccountId(), entity.getLocationId(), entity.getOrderId(), "DELETE", null);
    }

    /**
     * Moves a row to a new OrderId. update matches on entity.getOrderId(), which is still the old
     * id, and the entity itself is not changed here. The caller has to set newId on the entity
     * before any later update, delete or updateOrderInfo, or those calls will match no row. For
     * the length of this write the in-flight marker sits on the old id.
     */
    public void updateNewOrderId(Order entity, BigInteger newId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ORDER_ID, String.valueOf(newId));
        update(entity, values);

    }

    /**
     * Stores the sync status text and the attempt count. The count drives the retry split. With
     * EzSettings.getNumOfSyncAttempt() at 3, an order saved with attempt 2 is still returned by
     * getDirtyOrders and counted by countDirtyOrder. Saved with attempt 3, it moves to
     * countErrorOrder and stays there until updateOrderError resets the count to 0.
     */
    public void saveSyncStatus(Order order, String syncStatus, int attempt) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NUM_SYNC_ATTEMPT, String.valueOf(attempt));
        values.put(COLUMN_SYNC_STATUS, syncStatus);
        update(order, values);
    }

    /**
     * Sets OriginalOrderCode, the value that getListSplitOrder and getListSplitOrderToShow group
     * rows by. A null originOrderCode is put as a null value and clears the column; since
     * OriginalOrderCode=? never matches NULL, the row then drops out of both lists.
     */
    public void updateOriginOrderCode(Order entity, String originOrderCode) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ORIGINAL_ORDER_CODE, originOrderCode);
        update(entity, values);
    }

    /**
     * Applies a sync result unless it would overwrite a newer local change. It writes IsDirty
     * always, and RegDttm and UpdDttm only when non-null; a null timestamp leaves the stored one
     * as it is. The write is skipped while insertOrUpdate holds this OrderId in ordersInFlight.
     * Otherwise it reads the stored row and decides by paid-or-deleted state and NumSequence.
     */
    public void updateOrderInfo(Order entity) {
        ContentValues values = new ContentValues();
        // IsDirty is stored as the text of the boolean, for example 'true'. getDirtyOrders and the
        // count queries compare against exactly that text.
        values.put(COLUMN_IS_DIRTY, String.valueOf(entity.getIsDirty()));
        if (entity.getRegDttm() != null) {
            values.put(COLUMN_REG_DTTM, entity.getRegDttm());
        }
        if (entity.getUpdDttm() != null) {
            values.put(COLUMN_UPD_DTTM, entity.getUpdDttm());
        }

        BigInteger orderId = entity.getOrderId();
        // When the id is in the set, the method returns without writing and without telling the
        // caller.
        if(!ordersInFlight.contains(orderId)){

            // getOrder opens and closes the database on its own before update opens it again. The
            // read uses the full AccountId, LocationId, OrderId key.
            Order orderExisting = getOrder(entity.getAccountId(),
                    entity.getLocationId(),
                   orderId);

            // Worked cases: with stored NumSequence 5, an incoming 4 skips the write, while an
            // incoming 5 or 6 writes. An incoming paid or deleted order writes whatever the
            // sequence; if no stored row exists, that update matches nothing. A missing stored row
            // blocks every other incoming order. A stored paid or deleted row is never overwritten
            // by an incoming order that is neither.
            if(entity.isPayOrDeleted() || (!entity.isPayOrDeleted() && orderExisting != null && !orderExisting.isPayOrDeleted() && orderExisting.getNumSequence() <= entity.getNumSequence())){
                update(entity, values);
            }
        }
    }

    /**
     * Writes only DispStatus, the value that the table, split-order, booking and purge queries
     * filter on. Changing it moves the order into or out of those result sets.
     */
    public void updateDispStatus(Order entity) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DISP_STATUS, String.valueOf(entity.getDispStatus()));
        update(entity, values);
    }


    /**
     * Runs outside insertOrUpdate, so it is not synchronized and never marks ordersInFlight.
     */
    public void deleteByOrderId(Long accountId, Long locationId, BigInteger orderId) {
        try {
            openInternal();
            // The Long arguments go through String.valueOf(Object), so a null id is bound as the
            // text 'null' rather than as SQL NULL.
            database.delete(TABLE_NAME, "AccountId=? and LocationId=? and OrderId=?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(orderId)});
        } finally {
            closeInternal();
        }
    }

    /**
     * Purges synced history: first invoice details and invoices, then order details and orders,
     * whose code carries a date earlier than five days before now. Only rows with IsDirty 'false'
     * are removed, so anything still waiting for sync stays. Orders must also have DispStatus 6, 7
     * or 9; invoices are selected on date and IsDirty alone.
     */
    public void deleteOrderByDate(long accountId, long locationId) {
        // The cutoff is built from the device clock in the default time zone. Six-digit yyMMdd
        // strings compare as text in the same order as the dates they encode within one century,
        // so the SQL '<' means older than the cutoff day. A code dated exactly on the cutoff day
        // is kept.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -5);
        // Calendar.add with -5 days rolls back across month and year ends, so the cutoff is five
        // calendar days back from any starting day.
        Date resultdate = new Date(cal.getTimeInMillis());
        String dateInString = sdf.format(resultdate);
        // codes carry their yyMMdd date at characters 4-9
        String sql1 = String.format("delete from %s where %s IN (SELECT %s FROM %s WHERE AccountId = %s AND LocationId = %s AND IsDirty = '%s' AND substr(%s,4,6) < '%s') ",
                TABLE_INVOICE_DETAIL_NAME, COLUMN_INVOICE_ID, COLUMN_INVOICE_ID,
                TABLE_INVOICE_NAME, accountId, locationId, false, COLUMN_INVOICE_CODE, dateInString);
        // IsDirty is formatted from the boolean false. That gives the text 'false', which
        // getValueFromOrder stores for synced rows.
        String sql2 = String.format("delete from %s where AccountId = %s AND LocationId = %s AND substr(%s,4,6) < '%s' AND IsDirty = '%s' ",
                TABLE_INVOICE_NAME, accountId, locationId,COLUMN_INVOICE_CODE, dateInString,false);

        // Order details are removed by OrderId for each order that sql4 will delete. The subquery
        // repeats the DispStatus, IsDirty and date filters of sql4 so the detail and parent
        // deletions cover the same orders.
        String sql3 = String.format("delete from %s where %s IN ( SELECT %s FROM %s WHERE AccountId = %s AND LocationId = %s AND IsDirty = '%s' AND DispStatus in ('%s','%s','%s') AND substr(%s,4,6) < '%s') ",
                TABLE_ORDER_DETAIL_NAME, COLUMN_ORDER_ID, COLUMN_ORDER_ID,
                TABLE_NAME, accountId, locationId, false, "6", "7", "9", COLUMN_ORDER_CODE, dateInString);
        // accountId and locationId are long values formatted into the SQL text, so they can only
        // contribute digits and a minus sign; every other value is a constant of this method.
        String sql4 = String.format("delete from %s where AccountId = %s AND LocationId = %s AND substr(%s,4,6) < '%s' AND IsDirty = '%s' AND DispStatus in ('%s','%s','%s')",
                TABLE_NAME, accountId, locationId,COLUMN_ORDER_CODE, dateInString,false, "6", "7", "9");
        try {
            openTransaction();
            // Order matters: sql1 reads Invoices to find its detail rows before sql2 deletes those
            // invoices, and sql3 reads Orders before sql4 deletes them. If either pair were
            // swapped, the subquery would find no parents and the detail rows would remain. All
            // four statements run between openTransaction and close.
            database.execSQL(sql1);
            database.execSQL(sql2);
            database.execSQL(sql3);
            database.execSQL(sql4);
            close();
        } catch (Exception ex) {
            String exception = ex.getMessage();
        } finally {
            close();
        }
    }

    /**
     * Removes every order row of the account and location, dirty or not, in one statement.
     * OrderDetails and the invoice tables are left as they are. Like deleteByOrderId it bypasses
     * insertOrUpdate, so ordersInFlight is neither set nor checked.
     */
    public void deleteMulti(long accountId, long locationId) {
        try {
            openInternal();

            database.delete(TABLE_NAME, "AccountId=? and LocationId=? ",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId)});
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns every order of the account and location in whatever order SQLite yields, since no
     * ORDER BY is given. An empty result gives an empty list: moveToFirst on an empty cursor
     * leaves isAfterLast true, so the loop body never runs.
     */
    public List<Order> get(long accountId, long locationId) {
        try {
            openInternal();
            List<Order> list = new ArrayList<Order>();

            Cursor cursor = database.query(TABLE_NAME, allColumns, "AccountId=? and LocationId=? ",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId)}, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                // cursorToOrder reads by fixed indexes, which only line up because allColumns was
                // passed as the projection above.
                Order o = cursorToOrder(cursor);
                list.add(o);
                cursor.moveToNext();
            }

            // The cursor is closed before the finally closes the database. The returned Orders
            // hold copied values and need neither once this method returns.
            cursor.close();
            return list;
        } finally {
            closeInternal();
        }
    }

    /**
     * Lists orders with DispStatus '1' whose EffectiveDate falls in the closed range dateFrom to
     * dateTo, both in yyyy-MM-dd, and whose customer name, phone or order code contains the search
     * term. The database filters only on account, location and status; the date and text tests run
     * in Java, row by row.
     */
    public List<Order> getBookOrder(long accountId, long locationId, String searchTermer, String dateFrom, String dateTo) {
        // The term is normalized by StringUtil.convertString and lower-cased, the same two steps
        // applied to customer names below, so both sides compare in one form. Phone is compared
        // raw and order code is only lower-cased. An empty term is contained in every string, so
        // it keeps all rows in the date range.
        String searchTermerAsci = StringUtil.convertString(searchTermer).toLowerCase(Locale.getDefault());
        try {
            openInternal();
            List<Order> list = new ArrayList<Order>();
            Cursor cursor = database.query(TABLE_NAME, allColumns, "AccountId=? and LocationId=? and DispStatus=?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), "1"}, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Order o = cursorToOrder(cursor);
                String customerName = "";
                String customerPhone = "";
                String orderCode = "";
                // SimpleDateFormat.parse(String) stops at the end of the pattern and ignores
                // trailing text, so an EffectiveDate carrying a time after the day parses to
                // midnight of that day, as do dateFrom and dateTo. A dateFrom and dateTo on the
                // same day therefore keep the orders effective on that day.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    Date effecDate = o.getEffectiveDate() == null ? null : dateFormat.parse(o.getEffectiveDate());
                    // dateFrom and dateTo are parsed again for every row. If either cannot be
                    // parsed, each row throws ParseException, is caught below and skipped, and the
                    // method returns an empty list.
                    Date fromDate = dateFormat.parse(dateFrom);
                    Date toDate = dateFormat.parse(dateTo);
                    if(o.getCustomerPhone() != null){
                        customerPhone = o.getCustomerPhone();
                    }
                    if(o.getOrderCode() != null){
                        orderCode = o.getOrderCode().toLowerCase(Locale.getDefault());
                    }
                    if (o.getCustomerName() != null) {
                        customerName = StringUtil.convertString(o.getCustomerName()).toLowerCase(Locale.getDefault());
                    }

                    // A null EffectiveDate leaves the row out. Both compareTo bounds are
                    // inclusive.
                    if (effecDate != null && effecDate.compareTo(fromDate) >= 0 && effecDate.compareTo(toDate) <= 0) {
                        if(customerName.contains(searchTermerAsci) || customerPhone.contains(searchTermerAsci) || orderCode.contains(searchTermerAsci)){
                            list.add(o);
                        }
                    }

                } catch (ParseException e) {
                    // A row whose EffectiveDate cannot be parsed is left out and the loop moves on
                    // to the next row.
                    e.printStackTrace();
                }
                cursor.moveToNext();


            }

            cursor.close();
            return list;
        } finally {
            closeInternal();
        }
    }

    /**
     * Looks up by OrderId alone, across all accounts and locations, and returns the first matching
     * row or null. Unlike getOrder, it does not narrow the search by AccountId and LocationId.
     */
    public Order get(BigInteger OrderId) {
        try {
            openInternal();
            Order o = null;
            Cursor cursor = database.query(TABLE_NAME, allColumns, "OrderId=? ",
                    new String[]{String.valueOf(OrderId)}, null, null, null);
            cursor.moveToFirst();

            // When no row matched, moveToFirst leaves isAfterLast true, so o stays null.
            if (!cursor.isAfterLast()) {
                o = cursorToOrder(cursor);
            }

            cursor.close();
            return o;
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns one order on the given table whose DispStatus is one of the six listed values, or
     * null. When several rows match, SQLite decides which comes first because no ORDER BY is
     * given; getOrdersByTable returns all of them.
     */
    public Order getByTableBusy(long accountId, long locationId, BigInteger tableId) {
        try {
            openInternal();
            Order o = null;
            Cursor cursor = database.query(TABLE_NAME, allColumns,
                    "AccountId=? and LocationId=? and TableId=? and (DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=?)",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(tableId), "4", "5", "2", "10", "12", "13"}, null, null, null);
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                o = cursorToOrder(cursor);
            }

            cursor.close();
            return o;
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns all orders on one table, using the same six DispStatus values as getByTableBusy, so
     * the single lookup always returns one of this list's rows.
     */
    public List<Order> getOrdersByTable(long accountId, long locationId, BigInteger tableId) {
        try {
            openInternal();
            List<Order> list = new ArrayList<Order>();

            Cursor cursor = database.query(TABLE_NAME, allColumns,
                    "AccountId=? and LocationId=? and TableId=? and (DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=?)",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(tableId), "4", "5", "2", "10", "12", "13"}, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Order o = cursorToOrder(cursor);
                list.add(o);
                cursor.moveToNext();
            }

            cursor.close();
            return list;
        } finally {
            closeInternal();
        }
    }

    /**
     * Uses the same six DispStatus values without the table filter, so it returns rows for every
     * TableId, including rows whose TableId is null.
     */
    public List<Order> getListTableBusy(long accountId, long locationId) {
        try {
            openInternal();
            List<Order> list = new ArrayList<Order>();

            Cursor cursor = database.query(TABLE_NAME, allColumns,
                    "AccountId=? and LocationId=? and (DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=?)",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), "4", "5", "2", "10", "12", "13"}, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Order o = cursorToOrder(cursor);
                list.add(o);
                cursor.moveToNext();
            }

            cursor.close();
            return list;
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns the orders that share one OriginalOrderCode and have one of the six DispStatus
     * values, sorted by OrderCode. A null or empty code returns a new empty list without querying;
     * the finally still runs, so the database opened above is closed.
     */
    public List<Order> getListSplitOrder(long accountId, long locationId, String originalOrderCode) {
        try {
            openInternal();
            // OriginalOrderCode=? could never match NULL anyway. The early return also stops an
            // empty code from matching every order saved with an empty OriginalOrderCode.
            if(originalOrderCode == null || "".equals(originalOrderCode)){
                List<Order> list = new ArrayList<Order>();
                return list;
            }

            List<Order> list = new ArrayList<Order>();

            // SQLite returns the rows by OrderDate. Collections.sort is stable, so orders with
            // equal OrderCode keep that date order after the code sort.
            Cursor cursor = database.query(TABLE_NAME, allColumns,
                    "AccountId=? and LocationId=? and OriginalOrderCode=? and (DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=?)",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(originalOrderCode), "4", "5", "2", "10", "12", "13"}, null, null, COLUMN_ORDER_DATE);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Order o = cursorToOrder(cursor);
                list.add(o);
                cursor.moveToNext();
            }

            cursor.close();
            Collections.sort(list, new Comparator<Order>() {
                @Override
                public int compare(Order lhs, Order rhs) {
                    // String.compareTo orders codes character by character, so a code '10' sorts
                    // before '9'. Every returned row needs a non-null OrderCode, or the sort
                    // throws NullPointerException.
                    return lhs.getOrderCode().compareTo(rhs.getOrderCode());
                }
            });
            return list;
        } finally {
            closeInternal();
        }
    }

    /**
     * Works like getListSplitOrder, but DispStatus '6' is also accepted and there is no ORDER BY,
     * so rows with equal OrderCode keep whatever order SQLite yields.
     */
    public List<Order> getListSplitOrderToShow(long accountId, long locationId, String originalOrderCode) {
        try {
            openInternal();
            // Same early exit as in getListSplitOrder, for the same reason.
            if(originalOrderCode == null || "".equals(originalOrderCode)){
                List<Order> list = new ArrayList<Order>();
                return list;
            }

            List<Order> list = new ArrayList<Order>();

            Cursor cursor = database.query(TABLE_NAME, allColumns,
                    "AccountId=? and LocationId=? and OriginalOrderCode=? and (DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=? or DispStatus=?)",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(originalOrderCode), "4", "5", "2", "6", "10", "12", "13"}, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Order o = cursorToOrder(cursor);
                list.add(o);
                cursor.moveToNext();
            }

            cursor.close();
            Collections.sort(list, new Comparator<Order>() {
                @Override
                public int compare(Order lhs, Order rhs) {
                    return lhs.getOrderCode().compareTo(rhs.getOrderCode());
                }
            });
            return list;
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns the first order in the account and location whose OrderCode equals the given code,
     * or null, so callers can test whether a code is already in use.
     */
    public Order getOrderCodeExits(Long accountId, Long locationId, String orderCode) {
        try {
            openInternal();
            Order o = null;
            Cursor cursor = database.query(TABLE_NAME, allColumns, "AccountId=? and LocationId=? and OrderCode=? ",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), orderCode}, null, null, null);
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                o = cursorToOrder(cursor);
            }

            cursor.close();
            return o;
        } finally {
            closeInternal();
        }
    }

    /**
     * Looks up by the full AccountId, LocationId, OrderId key that the UPDATE and DELETE branches
     * of insertOrUpdate also use. It returns null when the row is absent, and updateOrderInfo then
     * writes only if the incoming order is paid or deleted.
     */
    public Order getOrder(Long accountId, Long locationId, BigInteger orderId) {
        try {
            openInternal();
            Order o = null;
            Cursor cursor = database.query(TABLE_NAME, allColumns, "AccountId=? and LocationId=? and OrderId=? ",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(orderId)}, null, null, null);
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                o = cursorToOrder(cursor);
            }

            cursor.close();
            return o;
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns the dirty orders still below the retry limit. The limit is tested in Java after the
     * query, so rows past the limit are read and then dropped. With a limit of 3, SyncAttempt
     * values 0, 1 and 2 are returned and 3 or more are not. The list size equals countDirtyOrder
     * for the same account and location.
     */
    public List<Order> getDirtyOrders(long accountId, long locationId) {
        try {
            openInternal();
            List<Order> list = new ArrayList<Order>();

            // The literal "true" is the text getValueFromOrder writes for a dirty order.
            Cursor cursor = database.query(TABLE_NAME, allColumns, "AccountId=? and LocationId=? and IsDirty=?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), "true"}, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Order i = cursorToOrder(cursor);
                // EzSettings.getNumOfSyncAttempt() is read again for every row.
                if (i.getNumSynOrder() < EzSettings.getNumOfSyncAttempt()) {
                    list.add(i);
                }
                cursor.moveToNext();
            }

            cursor.close();
            return list;
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns the dirty orders whose OrderCode, lower-cased CustomerName or lower-cased
     * OrderFullName contains the search text. There is no retry-limit filter, so orders counted by
     * countErrorOrder are included.
     */
    public List<Order> getOrdersNotSyned(long accountId, long locationId, String strSearch) {
        List<Order> results = new ArrayList<Order>();
        try {
            // strSearch is lower-cased with the default locale before the database is opened, so a
            // null strSearch throws here. Inside the pattern, any % or _ in the search text act as
            // LIKE wildcards; for example, '_' matches any single character.
            String textSearch = strSearch.toLowerCase();
            openInternal();
            Cursor cursor = database.query(TABLE_NAME, allColumns, "AccountId=? and LocationId=? and IsDirty=? and "
                            + "(OrderCode like ? or LOWER(CustomerName) like ? or LOWER(OrderFullName) like ? )",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), "true", "%" + textSearch + "%",
                            "%" + textSearch + "%", "%" + textSearch + "%"}, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Order order = cursorToOrder(cursor);
                results.add(order);
                cursor.moveToNext();
            }

            cursor.close();
        } finally {
            closeInternal();
        }
        return results;
    }

    /**
     * Returns all dirty orders of the account and location, whatever their SyncAttempt. Its size
     * equals countDirtyOrder plus countErrorOrder, because both counts scan the same
     * IsDirty='true' rows.
     */
    public List<Order> getOrdersNotSyned(long accountId, long locationId) {
        List<Order> results = new ArrayList<Order>();
        try {
            openInternal();
            Cursor cursor = database.query(TABLE_NAME, allColumns, "AccountId=? and LocationId=? and IsDirty=?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), "true"}, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Order order = cursorToOrder(cursor);
                results.add(order);
                cursor.moveToNext();
            }

            cursor.close();
        } finally {
            closeInternal();
        }
        return results;
    }

    /**
     * Counts the dirty rows whose SyncAttempt is below the limit, which matches the size of
     * getDirtyOrders. The ids are concatenated into raw SQL; both are long values, so only digits
     * and a minus sign can appear.
     */
    public int countDirtyOrder(long accountId, long locationId) {
        try {
            openInternal();
            int res = 0;
            Cursor cursor = database.rawQuery("SELECT OrderId, SyncAttempt as c FROM " + TABLE_NAME + " WHERE AccountId=" + String.valueOf(accountId) + " and LocationId=" + String.valueOf(locationId)
                    + " and IsDirty='true' ", null);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                // Column 1 is the SyncAttempt value; its alias c is never referred to.
                int numOfSync = cursor.getInt(1);
                if (numOfSync < EzSettings.getNumOfSyncAttempt()) {
                    res++;
                }
                cursor.moveToNext();
            }

            cursor.close();
            return res;
        } finally {
            closeInternal();
        }
    }

    /**
     * Counts the same dirty rows as countDirtyOrder, but only those whose SyncAttempt has reached
     * or passed the limit, so the two counts split the dirty rows between them. With a limit of 3,
     * rows with attempts 3, 4 or more are counted here.
     */
    public int countErrorOrder(long accountId, long locationId) {
        try {
            openInternal();
            int res = 0;
            Cursor cursor = database.rawQuery("SELECT OrderId, SyncAttempt as c FROM " + TABLE_NAME + " WHERE AccountId=" + String.valueOf(accountId) + " and LocationId=" + String.valueOf(locationId)
                    + " and IsDirty='true' ", null);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                int numOfSync = cursor.getInt(1);
                if (numOfSync >= EzSettings.getNumOfSyncAttempt()) {
                    res++;
                }
                cursor.moveToNext();
            }

            cursor.close();
            return res;
        } finally {
            closeInternal();
        }
    }

    /**
     * Resets SyncAttempt to 0 on every dirty row of the account and location, so rows counted by
     * countErrorOrder move back into getDirtyOrders and countDirtyOrder for another round. Rows
     * with IsDirty 'false' keep their count. Like deleteByOrderId it bypasses insertOrUpdate, so
     * ordersInFlight is not consulted.
     */
    public void updateOrderError(Long accountId, Long locationId) {
        try {
            ContentValues cv = new ContentValues();
            // The count is stored as the text '0', which countDirtyOrder and countErrorOrder read
            // back with getInt.
            cv.put(COLUMN_NUM_SYNC_ATTEMPT, String.valueOf(0));
            openInternal();
            database.update(TABLE_NAME, cv, "AccountId=? and LocationId=? and IsDirty='true' ",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId)});

        } finally {
            closeInternal();
        }
    }

    /**
     * Builds the full ContentValues for an INSERT, every value turned into text by String.valueOf.
     * Most nullable fields are put only when non-null, so on insert those columns take the table's
     * default. The payment-by fields, ChangeAmount and LoanAmount fall back to '0', and
     * Description to an empty string. IsDirty, Action, SerialVersionUID, OrderId, NumSequence,
     * LocalModification and IsPrintOrder are always written; LastSync, SyncStatus and SyncAttempt
     * never are.
     */
    private ContentValues getValueFromOrder(Order entity) {
        ContentValues values = new ContentValues();
        // Booleans become 'true' or 'false', the exact text that the IsDirty filters in this class
        // compare against.
        values.put(COLUMN_IS_DIRTY, String.valueOf(entity.getIsDirty()));
        values.put(COLUMN_ACTION, String.valueOf(entity.getAction()));
        values.put(COLUMN_SERIAL_VERSION_U_I_D, String.valueOf(entity.getSerialVersionUID()));
        // OrderId is written as decimal text, the same String.valueOf form that insertOrUpdate and
        // getOrder use to bind it.
        values.put(COLUMN_ORDER_ID, String.valueOf(entity.getOrderId()));
        if (entity.getOrderCode() != null) {
            values.put(COLUMN_ORDER_CODE, entity.getOrderCode());
        }
        if (entity.getOrderType() != null) {
            values.put(COLUMN_ORDER_TYPE, entity.getOrderType());
        }
        if (entity.getOrderName() != null) {
            values.put(COLUMN_ORDER_NAME, entity.getOrderName());
        }
        if (entity.getRefTransactionCode() != null) {
            values.put(COLUMN_REF_TRANSACTION_CODE, entity.getRefTransactionCode());
        }
        if (entity.getChannelType() != null) {
            values.put(COLUMN_CHANNEL_TYPE, entity.getChannelType());
        }
        if (entity.getAccessType() != null) {
            values.put(COLUMN_ACCESS_TYPE, entity.getAccessType());
        }
        if (entity.getDeviceType() != null) {
            values.put(COLUMN_DEVICE_TYPE, entity.getDeviceType());
        }
        if (entity.getReceiveIssue() != null) {
            values.put(COLUMN_RECEIVE_ISSUE, entity.getReceiveIssue());
        }
        if (entity.getLocationId() != null) {
            values.put(COLUMN_LOCATION_ID, String.valueOf(entity.getLocationId()));
        }
        if (entity.getLocationName() != null) {
            values.put(COLUMN_LOCATION_NAME, entity.getLocationName());
        }
        if (entity.getQuantity() != null) {
            values.put(COLUMN_QUANTITY, String.valueOf(entity.getQuantity()));
        }
        if (entity.getReceiveQuantity() != null) {
            values.put(COLUMN_RECEIVE_QUANTITY, String.valueOf(entity.getReceiveQuantity()));
        }
        if (entity.getIssueQuantity() != null) {
            values.put(COLUMN_ISSUE_QUANTITY, String.valueOf(entity.getIssueQuantity()));
        }
        if (entity.getWholesaleAmount() != null) {
            values.put(COLUMN_WHOLESALE_AMOUNT, String.valueOf(entity.getWholesaleAmount()));
        }
        if (entity.getProductAmount() != null) {
            values.put(COLUMN_PRODUCT_AMOUNT, String.valueOf(entity.getProductAmount()));
        }
        if (entity.getProductReductionAmount() != null) {
            values.put(COLUMN_PRODUCT_REDUCTION_AMOUNT, String.valueOf(entity.getProductReductionAmount()));
        }
        if (entity.getTotalAmount() != null) {
            values.put(COLUMN_TOTAL_AMOUNT, String.valueOf(entity.getTotalAmount()));
        }
        if (entity.getReductionAmount() != null) {
            values.put(COLUMN_REDUCTION_AMOUNT, String.valueOf(entity.getReductionAmount()));
        }
        if (entity.getReductionPercent() != null) {
            values.put(COLUMN_REDUCTION_PERCENT, String.valueOf(entity.getReductionPercent()));
        }
        if (entity.getAmount() != null) {
            values.put(COLUMN_AMOUNT, String.valueOf(entity.getAmount()));
        }
        if (entity.getProfitAmount() != null) {
            values.put(COLUMN_PROFIT_AMOUNT, String.valueOf(entity.getProfitAmount()));
        }
        if (entity.getReceiveAmount() != null) {
            values.put(COLUMN_RECEIVE_AMOUNT, String.valueOf(entity.getReceiveAmount()));
        }
        if (entity.getIssueAmount() != null) {
            values.put(COLUMN_ISSUE_AMOUNT, String.valueOf(entity.getIssueAmount()));
        }
        if (entity.getPayAmount() != null) {
            values.put(COLUMN_PAY_AMOUNT, String.valueOf(entity.getPayAmount()));
        }
        if (entity.getCashAmount() != null) {
            values.put(COLUMN_CASH_AMOUNT, String.valueOf(entity.getCashAmount()));
        }
        // A null in these money fields is stored as the text of BigDecimal.ZERO, '0', rather than
        // being left out of the insert.
        if (entity.getPaymentByCash() != null) {
            values.put(COLUMN_PAYMENT_BY_CASH, String.valueOf(entity.getPaymentByCash()));
        } else {
            values.put(COLUMN_PAYMENT_BY_CASH, String.valueOf(BigDecimal.ZERO));
        }
        if (entity.getPaymentByBank() != null) {
            values.put(COLUMN_PAYMENT_BY_BANK, String.valueOf(entity.getPaymentByBank()));
        } else {
            values.put(COLUMN_PAYMENT_BY_BANK, String.valueOf(BigDecimal.ZERO));
        }

        if (entity.getPaymentByVoucher() != null) {
            values.put(COLUMN_PAYMENT_BY_VOUCHER, String.valueOf(entity.getPaymentByVoucher()));
        } else {
            values.put(COLUMN_PAYMENT_BY_VOUCHER, String.valueOf(BigDecimal.ZERO));
        }

        if (entity.getPaymentByPrepaid() != null) {
            values.put(COLUMN_PAYMENT_BY_OTHER, String.valueOf(entity.getPaymentByPrepaid()));
        } else {
            values.put(COLUMN_PAYMENT_BY_OTHER, String.valueOf(BigDecimal.ZERO));
        }
        if (entity.getChangeAmount() != null) {
            values.put(COLUMN_CHANGE_AMOUNT, String.valueOf(entity.getChangeAmount()));
        } else {
            values.put(COLUMN_CHANGE_AMOUNT, String.valueOf(BigDecimal.ZERO));
        }
        if (entity.getLoanAmount() != null) {
            values.put(COLUMN_LOAN_AMOUNT, String.valueOf(entity.getLoanAmount()));
        } else {
            values.put(COLUMN_LOAN_AMOUNT, String.valueOf(BigDecimal.ZERO));
        }
        if (entity.getCommissionAmount() != null) {
            values.put(COLUMN_COMMISSION_AMOUNT, String.valueOf(entity.getCommissionAmount()));
        }
        if (entity.getLoyaltyPoints() != null) {
            values.put(COLUMN_LOYALTY_POINTS, String.valueOf(entity.getLoyaltyPoints()));
        }
        if (entity.getOrderDate() != null) {
            values.put(COLUMN_ORDER_DATE, String.valueOf(entity.getOrderDate()));
        }
        if (entity.getOrderUser() != null) {
            values.put(COLUMN_ORDER_USER, entity.getOrderUser());
        }
        if (entity.getOrderFullName() != null) {
            values.put(COLUMN_ORDER_FULL_NAME, entity.getOrderFullName());
        }
        if (entity.getConfirmDate() != null) {
            values.put(COLUMN_CONFIRM_DATE, String.valueOf(entity.getConfirmDate()));
        }
        if (entity.getConfirmUser() != null) {
            values.put(COLUMN_CONFIRM_USER, entity.getConfirmUser());
        }
        if (entity.getConfirmFullName() != null) {
            values.put(COLUMN_CONFIRM_FULL_NAME, entity.getConfirmFullName());
        }
        if (entity.getCancelDate() != null) {
            values.put(COLUMN_CANCEL_DATE, String.valueOf(entity.getCancelDate()));
        }
        if (entity.getCancelUser() != null) {
            values.put(COLUMN_CANCEL_USER, entity.getCancelUser());
        }
        if (entity.getCancelFullName() != null) {
            values.put(COLUMN_CANCEL_FULL_NAME, entity.getCancelFullName());
        }
        if (entity.getEffectiveDate() != null) {
            values.put(COLUMN_EFFECTIVE_DATE, String.valueOf(entity.getEffectiveDate()));
        }
        if (entity.getEffectiveTime() != null) {
            values.put(COLUMN_EFFECTIVE_TIME, String.valueOf(entity.getEffectiveTime()));
        }
        if (entity.getPackageDate() != null) {
            values.put(COLUMN_PACKAGE_DATE, String.valueOf(entity.getPackageDate()));
        }
        if (entity.getPackageUser() != null) {
            values.put(COLUMN_PACKAGE_USER, entity.getPackageUser());
        }
        if (entity.getPackageFullName() != null) {
            values.put(COLUMN_PACKAGE_FULL_NAME, entity.getPackageFullName());
        }
        if (entity.getDeliveryDate() != null) {
            values.put(COLUMN_DELIVERY_DATE, String.valueOf(entity.getDeliveryDate()));
        }
        if (entity.getDeliveryUser() != null) {
            values.put(COLUMN_DELIVERY_USER, entity.getDeliveryUser());
        }
        if (entity.getDeliveryFullName() != null) {
            values.put(COLUMN_DELIVERY_FULL_NAME, entity.getDeliveryFullName());
        }
        if (entity.getInvoiceDate() != null) {
            values.put(COLUMN_INVOICE_DATE, String.valueOf(entity.getInvoiceDate()));
        }
        if (entity.getInvoiceUser() != null) {
            values.put(COLUMN_INVOICE_USER, entity.getInvoiceUser());
        }
        if (entity.getInvoiceFullName() != null) {
            values.put(COLUMN_INVOICE_FULL_NAME, entity.getInvoiceFullName());
        }
        if (entity.getCustomerId() != null) {
            values.put(COLUMN_CUSTOMER_ID, String.valueOf(entity.getCustomerId()));
        }
        if (entity.getCustomerCode() != null) {
            values.put(COLUMN_CUSTOMER_CODE, entity.getCustomerCode());
        }
        if (entity.getCustomerName() != null) {
            values.put(COLUMN_CUSTOMER_NAME, entity.getCustomerName());
        }
        if (entity.getCustomerPhone() != null) {
            values.put(COLUMN_CUSTOMER_PHONE, entity.getCustomerPhone());
        }
        if (entity.getCustomerCategoryId() != null) {
            values.put(COLUMN_CUSTOMER_CATEGORY_ID, String.valueOf(entity.getCustomerCategoryId()));
        }
        if (entity.getCustomerCategoryName() != null) {
            values.put(COLUMN_CUSTOMER_CATEGORY_NAME, entity.getCustomerCategoryName());
        }
        if (entity.getSupplierId() != null) {
            values.put(COLUMN_SUPPLIER_ID, String.valueOf(entity.getSupplierId()));
        }
        if (entity.getSupplierName() != null) {
            values.put(COLUMN_SUPPLIER_NAME, entity.getSupplierName());
        }
        if (entity.getReceiveIssueName() != null) {
            values.put(COLUMN_RECEIVE_ISSUE_NAME, entity.getReceiveIssueName());
        }
        if (entity.getReceiveIssuePhone() != null) {
            values.put(COLUMN_RECEIVE_ISSUE_PHONE, entity.getReceiveIssuePhone());
        }
        if (entity.getReceiveIssueAddress() != null) {
            values.put(COLUMN_RECEIVE_ISSUE_ADDRESS, entity.getReceiveIssueAddress());
        }
        // Description is always written, as an empty string when null, unlike the other text
        // fields.
        if (entity.getDescription() != null) {
            values.put(COLUMN_DESCRIPTION, entity.getDescription());
        } else {
            values.put(COLUMN_DESCRIPTION, "");
        }
        if (entity.getDispStatus() != null) {
            values.put(COLUMN_DISP_STATUS, entity.getDispStatus());
        }
        if (entity.getPaymentType() != null) {
            values.put(COLUMN_PAYMENT_TYPE, entity.getPaymentType());
        }
        if (entity.getPaymentStatus() != null) {
            values.put(COLUMN_PAYMENT_STATUS, entity.getPaymentStatus());
        }
        // AccountId and LocationId are the key that later updates, deletes and getOrder match on.
        // When either is null, the column is left out of the insert, and lookups with the entity's
        // ids will not find the row.
        if (entity.getAccountId() != null) {
            values.put(COLUMN_ACCOUNT_ID, String.valueOf(entity.getAccountId()));
        }
        if (entity.getAccountNo() != null) {
            values.put(COLUMN_ACCOUNT_NO, entity.getAccountNo());
        }
        if (entity.getRegDttm() != null) {
            values.put(COLUMN_REG_DTTM, String.valueOf(entity.getRegDttm()));
        }
        if (entity.getRegUser() != null) {
            values.put(COLUMN_REG_USER, entity.getRegUser());
        }
        if (entity.getUpdDttm() != null) {
            values.put(COLUMN_UPD_DTTM, String.valueOf(entity.getUpdDttm()));
        }
        if (entity.getUpdUser() != null) {
            values.put(COLUMN_UPD_USER, entity.getUpdUser());
        }
        if (entity.getCfrDttm() != null) {
            values.put(COLUMN_CFR_DTTM, String.valueOf(entity.getCfrDttm()));
        }
        if (entity.getCfrUser() != null) {
            values.put(COLUMN_CFR_USER, entity.getCfrUser());
        }
        if (entity.getStoreId() != null) {
            values.put(COLUMN_STORE_ID, String.valueOf(entity.getStoreId()));
        }
        if (entity.getStoreName() != null) {
            values.put(COLUMN_STORE_NAME, entity.getStoreName());
        }
        if (entity.getSessionId() != null) {
            values.put(COLUMN_SESSION_ID, String.valueOf(entity.getSessionId()));
        }
        if (entity.getAreaId() != null) {
            values.put(COLUMN_AREA_ID, String.valueOf(entity.getAreaId()));
        }
        if (entity.getAreaName() != null) {
            values.put(COLUMN_AREA_NAME, entity.getAreaName());
        }
        if (entity.getTableId() != null) {
            values.put(COLUMN_TABLE_ID, String.valueOf(entity.getTableId()));
        }
        if (entity.getTableName() != null) {
            values.put(COLUMN_TABLE_NAME, entity.getTableName());
        }
        if (entity.getNumOfGuest() != null) {
            values.put(COLUMN_NUM_OF_GUEST, String.valueOf(entity.getNumOfGuest()));
        }
        if (entity.getPreTaxAmount() != null) {
            values.put(COLUMN_PRE_TAX_AMOUNT, String.valueOf(entity.getPreTaxAmount()));
        }
        if (entity.getTaxAmount() != null) {
            values.put(COLUMN_TAX_AMOUNT, String.valueOf(entity.getTaxAmount()));
        }
        // OriginalOrderCode links split orders; getListSplitOrder and getListSplitOrderToShow
        // select rows by it.
        if (entity.getOriginalOrderCode() != null) {
            values.put(COLUMN_ORIGINAL_ORDER_CODE, String.valueOf(entity.getOriginalOrderCode()));
        }
        if (entity.getCheckinDate() != null) {
            values.put(COLUMN_CHECKIN_DATE, String.valueOf(entity.getCheckinDate()));
        }
        if (entity.getCheckoutDate() != null) {
            values.put(COLUMN_CHECKOUT_DATE, String.valueOf(entity.getCheckoutDate()));
        }
        if (entity.getTaxDescription() != null) {
            values.put(COLUMN_TAX_DESCRIPTION, String.valueOf(entity.getTaxDescription()));
        }
        if (entity.getCustomerAddress() != null) {
            values.put(COLUMN_CUSTOMER_ADDRESS, String.valueOf(entity.getCustomerAddress()));
        }
        if (entity.getSurchargePercent() != null) {
            values.put(COLUMN_SURCHARGE_PERCENT, String.valueOf(entity.getSurchargePercent()));
        }
        if (entity.getSurchargeAmount() != null) {
            values.put(COLUMN_SURCHARGE_AMOUNT, String.valueOf(entity.getSurchargeAmount()));
        }
        // NumSequence is always written, because updateOrderInfo compares the stored value with an
        // incoming order's sequence before accepting a sync result.
        values.put(COLUMN_NUM_SEQUENCE, String.valueOf(entity.getNumSequence()));
        values.put(COLUMN_LOCAL_MODIFICATION, String.valueOf(entity.getLocalModification()));
        // Written from isPrintOrder() as 'true' or 'false' and read back at INDEX_IS_PRINT_ORDER
        // by getBoolean.
        values.put(COLUMN_IS_PRINT_ORDER, String.valueOf(entity.isPrintOrder()));
        return values;
    }

    /**
     * Turns the current cursor row into an Order by column position, so the cursor must come from
     * a query that projects allColumns; the raw cursors of the two count methods do not fit.
     * Text-stored numbers are read through getLong, getInt or the BaseDataSource helpers.
     */
    private Order cursorToOrder(Cursor cursor) {
        Order o = new Order();
        o.setIsDirty(getBoolean(cursor, INDEX_IS_DIRTY));
        o.setAction(cursor.getString(INDEX_ACTION));
        o.setSerialVersionUID(cursor.getLong(INDEX_SERIAL_VERSION_U_I_D));
        o.setOrderId(getBigInteger(cursor, INDEX_ORDER_ID));
        o.setOrderCode(cursor.getString(INDEX_ORDER_CODE));
        o.setOrderType(cursor.getString(INDEX_ORDER_TYPE));
        o.setOrderName(cursor.getString(INDEX_ORDER_NAME));
        o.setRefTransactionCode(cursor.getString(INDEX_REF_TRANSACTION_CODE));
        o.setChannelType(cursor.getString(INDEX_CHANNEL_TYPE));
        o.setAccessType(cursor.getString(INDEX_ACCESS_TYPE));
        o.setDeviceType(cursor.getString(INDEX_DEVICE_TYPE));
        o.setReceiveIssue(cursor.getString(INDEX_RECEIVE_ISSUE));
        o.setLocationId(cursor.getLong(INDEX_LOCATION_ID));
        o.setLocationName(cursor.getString(INDEX_LOCATION_NAME));
        o.setQuantity(getBigDecimal(cursor, INDEX_QUANTITY));
        o.setReceiveQuantity(getBigDecimal(cursor, INDEX_RECEIVE_QUANTITY));
        o.setIssueQuantity(getBigDecimal(cursor, INDEX_ISSUE_QUANTITY));
        o.setWholesaleAmount(getBigDecimal(cursor, INDEX_WHOLESALE_AMOUNT));
        o.setProductAmount(getBigDecimal(cursor, INDEX_PRODUCT_AMOUNT));
        o.setProductReductionAmount(getBigDecimal(cursor, INDEX_PRODUCT_REDUCTION_AMOUNT));
        o.setTotalAmount(getBigDecimal(cursor, INDEX_TOTAL_AMOUNT));
        o.setReductionAmount(getBigDecimal(cursor, INDEX_REDUCTION_AMOUNT));
        o.setReductionPercent(getBigDecimal(cursor, INDEX_REDUCTION_PERCENT));
        o.setAmount(getBigDecimal(cursor, INDEX_AMOUNT));
        o.setProfitAmount(getBigDecimal(cursor, INDEX_PROFIT_AMOUNT));
        o.setReceiveAmount(getBigDecimal(cursor, INDEX_RECEIVE_AMOUNT));
        o.setIssueAmount(getBigDecimal(cursor, INDEX_ISSUE_AMOUNT));
        o.setPayAmount(getBigDecimal(cursor, INDEX_PAY_AMOUNT));
        o.setCashAmount(getBigDecimal(cursor, INDEX_CASH_AMOUNT));
        o.setPaymentByCash(getBigDecimal(cursor, INDEX_PAYMENT_BY_CASH));
        o.setPaymentByBank(getBigDecimal(cursor, INDEX_PAYMENT_BY_BANK));
        // The PaymentByOther column fills the Order's prepaid amount, mirroring the mapping in
        // getValueFromOrder.
        o.setPaymentByPrepaid(getBigDecimal(cursor, INDEX_PAYMENT_BY_OTHER));
        o.setPaymentByVoucher(getBigDecimal(cursor, INDEX_PAYMENT_BY_VOUCHER));
        o.setChangeAmount(getBigDecimal(cursor, INDEX_CHANGE_AMOUNT));
        o.setLoanAmount(getBigDecimal(cursor, INDEX_LOAN_AMOUNT));
        o.setCommissionAmount(getBigDecimal(cursor, INDEX_COMMISSION_AMOUNT));
        o.setLoyaltyPoints(cursor.getLong(INDEX_LOYALTY_POINTS));
        o.setOrderDate(cursor.getString(INDEX_ORDER_DATE));
        o.setOrderUser(cursor.getString(INDEX_ORDER_USER));
        o.setOrderFullName(cursor.getString(INDEX_ORDER_FULL_NAME));
        o.setConfirmDate(cursor.getString(INDEX_CONFIRM_DATE));
        o.setConfirmUser(cursor.getString(INDEX_CONFIRM_USER));
        o.setConfirmFullName(cursor.getString(INDEX_CONFIRM_FULL_NAME));
        o.setCancelDate(cursor.getString(INDEX_CANCEL_DATE));
        o.setCancelUser(cursor.getString(INDEX_CANCEL_USER));
        o.setCancelFullName(cursor.getString(INDEX_CANCEL_FULL_NAME));
        o.setEffectiveDate(cursor.getString(INDEX_EFFECTIVE_DATE));
        o.setEffectiveTime(cursor.getString(INDEX_EFFECTIVE_TIME));
        o.setPackageDate(cursor.getString(INDEX_PACKAGE_DATE));
        o.setPackageUser(cursor.getString(INDEX_PACKAGE_USER));
        o.setPackageFullName(cursor.getString(INDEX_PACKAGE_FULL_NAME));
        o.setDeliveryDate(cursor.getString(INDEX_DELIVERY_DATE));
        o.setDeliveryUser(cursor.getString(INDEX_DELIVERY_USER));
        o.setDeliveryFullName(cursor.getString(INDEX_DELIVERY_FULL_NAME));
        o.setInvoiceDate(cursor.getString(INDEX_INVOICE_DATE));
        o.setInvoiceUser(cursor.getString(INDEX_INVOICE_USER));
        o.setInvoiceFullName(cursor.getString(INDEX_INVOICE_FULL_NAME));
        o.setCustomerId(getBigInteger(cursor, INDEX_CUSTOMER_ID));
        o.setCustomerCode(cursor.getString(INDEX_CUSTOMER_CODE));
        o.setCustomerName(cursor.getString(INDEX_CUSTOMER_NAME));
        o.setCustomerPhone(cursor.getString(INDEX_CUSTOMER_PHONE));
        o.setCustomerCategoryId(getBigInteger(cursor, INDEX_CUSTOMER_CATEGORY_ID));
        o.setCustomerCategoryName(cursor.getString(INDEX_CUSTOMER_CATEGORY_NAME));
        o.setSupplierId(getBigInteger(cursor, INDEX_SUPPLIER_ID));
        o.setSupplierName(cursor.getString(INDEX_SUPPLIER_NAME));
        o.setReceiveIssueName(cursor.getString(INDEX_RECEIVE_ISSUE_NAME));
        o.setReceiveIssuePhone(cursor.getString(INDEX_RECEIVE_ISSUE_PHONE));
        o.setReceiveIssueAddress(cursor.getString(INDEX_RECEIVE_ISSUE_ADDRESS));
        o.setDescription(cursor.getString(INDEX_DESCRIPTION));
        o.setDispStatus(cursor.getString(INDEX_DISP_STATUS));
        o.setPaymentType(cursor.getString(INDEX_PAYMENT_TYPE));
        o.setPaymentStatus(cursor.getString(INDEX_PAYMENT_STATUS));
        o.setAccountId(cursor.getLong(INDEX_ACCOUNT_ID));
        o.setAccountNo(cursor.getString(INDEX_ACCOUNT_NO));
        o.setRegDttm(cursor.getString(INDEX_REG_DTTM));
        o.setRegUser(cursor.getString(INDEX_REG_USER));
        o.setUpdDttm(cursor.getString(INDEX_UPD_DTTM));
        o.setUpdUser(cursor.getString(INDEX_UPD_USER));
        o.setCfrDttm(cursor.getString(INDEX_CFR_DTTM));
        o.setCfrUser(cursor.getString(INDEX_CFR_USER));
        o.setStoreId(getBigInteger(cursor, INDEX_STORE_ID));
        o.setStoreName(cursor.getString(INDEX_STORE_NAME));
        o.setSessionId(getBigInteger(cursor, INDEX_SESSION_ID));
        o.setAreaId(getBigInteger(cursor, INDEX_AREA_ID));
        o.setAreaName(cursor.getString(INDEX_AREA_NAME));
        o.setTableId(getBigInteger(cursor, INDEX_TABLE_ID));
        o.setTableName(cursor.getString(INDEX_TABLE_NAME));
        o.setNumOfGuest(cursor.getInt(INDEX_NUM_OF_GUEST));
        o.setPreTaxAmount(getBigDecimal(cursor, INDEX_PRE_TAX_AMOUNT));
        o.setTaxAmount(getBigDecimal(cursor, INDEX_TAX_AMOUNT));
        o.setOriginalOrderCode(cursor.getString(INDEX_ORIGINAL_ORDER_CODE));
        o.setCheckinDate(cursor.getString(INDEX_CHECKIN_DATE));
        o.setCheckoutDate(cursor.getString(INDEX_CHECKOUT_DATE));
        o.setTaxDescription(cursor.getString(INDEX_TAX_DESCRIPTION));

        o.setLocalModification(cursor.getLong(INDEX_LOCAL_MODIFICATION));
        // The SyncAttempt value becomes getNumSynOrder(), which getDirtyOrders compares with the
        // retry limit.
        o.setNumSynOrder(cursor.getInt(INDEX_NUM_SYNC_ATTEMPT));
        o.setCustomerAddress(cursor.getString(INDEX_CUSTOMER_ADDRESS));
        o.setSurchargePercent(getBigDecimal(cursor, INDEX_SURCHARGE_PERCENT));
        o.setSurchargeAmount(getBigDecimal(cursor, INDEX_SURCHARGE_AMOUNT));
        // This is the stored NumSequence that updateOrderInfo, through getOrder, compares with the
        // incoming order's sequence.
        o.setNumSequence(cursor.getLong(INDEX_NUM_SEQUENCE));
        o.setIsPrintOrder(getBoolean(cursor, INDEX_IS_PRINT_ORDER));
        return o;
    }
}
