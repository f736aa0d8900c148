package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.settings.EzSettings;
import ez.and.store.model.DepositConsts;
import ez.and.store.model.Invoice;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseDataSource for the database handle, for openInternal and closeInternal, and for
 * the typed cursor readers getBigInteger, getBigDecimal and getBoolean that cursorToInvoice uses.
 */
public class InvoiceDataSource extends BaseDataSource {

    /**
     * Every SQL statement in this class targets this one table, except deleteInvoice, which also
     * clears the "InvoiceDetails" table.
     */
    private final String TABLE_NAME = "Invoices";
    /**
     * The flag is kept as text. getValueFromInvoice writes it with String.valueOf(boolean), so the
     * stored values are "true" and "false", and the dirty and pause queries compare against those
     * exact strings.
     */
    private final String COLUMN_IS_DIRTY = "IsDirty";

    /**
     * Each COLUMN_ name serves both as a ContentValues key when writing and as a projection entry
     * in allColumns when reading, so renaming one changes both paths and must still match the
     * table schema.
     */
    private final String COLUMN_INVOICE_ID = "InvoiceId";
    private final String COLUMN_ACCESS_TYPE = "AccessType";
    private final String COLUMN_ACCOUNT_ID = "AccountId";
    private final String COLUMN_ACCOUNT_NO = "AccountNo";
    private final String COLUMN_AMOUNT = "Amount";
    private final String COLUMN_CANCEL_DATE = "CancelDate";
    private final String COLUMN_CANCEL_USER = "CancelUser";
    private final String COLUMN_CFR_DTTM = "CfrDttm";
    private final String COLUMN_CFR_USER = "CfrUser";
    private final String COLUMN_CHANGE_AMOUNT = "ChangeAmount";
    private final String COLUMN_CHANNEL_TYPE = "ChannelType";
    private final String COLUMN_CONFIRM_DATE = "ConfirmDate";
    private final String COLUMN_CONFIRM_USER = "ConfirmUser";
    private final String COLUMN_CUSTOMER_ID = "CustomerId";
    private final String COLUMN_CUSTOMER_NAME = "CustomerName";
    private final String COLUMN_CUSTOMER_PHONE = "CustomerPhone";
    private final String COLUMN_CUSTOMER_CODE = "CustomerCode";
    private final String COLUMN_CUSTOMER_CATEGORY_ID = "CustomerCategoryId";
    private final String COLUMN_CUSTOMER_CATEGORY_NAME = "CustomerCategoryName";
    private final String COLUMN_DELIVERY_DATE = "DeliveryDate";
    private final String COLUMN_DELIVERY_USER = "DeliveryUser";
    private final String COLUMN_DESCRIPTION = "Description";
    private final String COLUMN_DISP_STATUS = "DispStatus";
    private final String COLUMN_EFFECTIVE_DATE = "EffectiveDate";
    private final String COLUMN_EFFECTIVE_TIME = "EffectiveTime";
    private final String COLUMN_FROM_USER = "FromUser";
    private final String COLUMN_ISSUE_AMOUNT = "IssueAmount";
    private final String COLUMN_ISSUE_QUANTITY = "IssueQuantity";
    private final String COLUMN_LOAN_AMOUNT = "LoanAmount";
    private final String COLUMN_COMMISSION_AMOUNT = "CommissionAmount";
    private final String COLUMN_LOYALTY_POINTS = "LoyaltyPoints";
    private final String COLUMN_LOCATION_ID = "LocationId";
    private final String COLUMN_LOCATION_NAME = "LocationName";
    private final String COLUMN_PACKAGE_DATE = "PackageDate";
    private final String COLUMN_PACKAGE_USER = "PackageUser";
    private final String COLUMN_PARTNER_LOCATION_ID = "PartnerLocationId";
    private final String COLUMN_PARTNER_LOCATION_NAME = "PartnerLocationName";
    private final String COLUMN_PAY_AMOUNT = "PayAmount";
    private final String COLUMN_CASH_AMOUNT = "CashAmount";
    private final String COLUMN_PAYMENT_BY_BANK = "PaymentByBank";
    private final String COLUMN_PAYMENT_BY_CASH = "PaymentByCash";
    private final String COLUMN_PAYMENT_BY_OTHER = "PaymentByOther";
    private final String COLUMN_PAYMENT_BY_VOUCHER = "PaymentByVoucher";
    private final String COLUMN_PAYMENT_STATUS = "PaymentStatus";
    private final String COLUMN_PAYMENT_TYPE = "PaymentType";
    private final String COLUMN_PROFIT_AMOUNT = "ProfitAmount";
    private final String COLUMN_QUANTITY = "Quantity";
    private final String COLUMN_RECEIVE_AMOUNT = "ReceiveAmount";
    private final String COLUMN_RECEIVE_ISSUE = "ReceiveIssue";
    private final String COLUMN_RECEIVE_ISSUE_NAME = "ReceiveIssueName";
    private final String COLUMN_RECEIVE_QUANTITY = "ReceiveQuantity";
    private final String COLUMN_REDUCTION_AMOUNT = "ReductionAmount";
    private final String COLUMN_REDUCTION_PERCENT = "ReductionPercent";
    private final String COLUMN_REF_TRANSACTION_CODE = "RefTransactionCode";
    private final String COLUMN_REG_DTTM = "RegDttm";
    private final String COLUMN_REG_USER = "RegUser";
    private final String COLUMN_SUPPLIER_ID = "SupplierId";
    private final String COLUMN_SUPPLIER_NAME = "SupplierName";
    private final String COLUMN_TO_USER = "ToUser";
    private final String COLUMN_TOTAL_AMOUNT = "TotalAmount";
    private final String COLUMN_INVOICE_CODE = "InvoiceCode";
    private final String COLUMN_INVOICE_DATE = "InvoiceDate";
    private final String COLUMN_INVOICE_NAME = "InvoiceName";
    private final String COLUMN_INVOICE_FULL_NAME = "InvoiceFullName";
    private final String COLUMN_INVOICE_TYPE = "InvoiceType";
    private final String COLUMN_INVOICE_USER = "InvoiceUser";
    private final String COLUMN_UPD_DTTM = "UpdDttm";
    private final String COLUMN_UPD_USER = "UpdUser";
    private final String COLUMN_WHOLESALE_AMOUNT = "WholesaleAmount";
    private final String COLUMN_PRODUCT_AMOUNT = "ProductAmount";
    private final String COLUMN_PRODUCT_REDUCTION_AMOUNT = "ProductReductionAmount";
    private final String COLUMN_DEVICE_TYPE = "DeviceType";

    private final String COLUMN_STORE_ID = "StoreId";
    private final String COLUMN_STORE_NAME = "StoreName";
    private final String COLUMN_PARTNER_STORE_ID = "PartnerStoreId";
    private final String COLUMN_PRE_TAX_AMOUNT = "PreTaxAmount";
    private final String COLUMN_TAX_AMOUNT = "TaxAmount";
    private final String COLUMN_AREA_ID = "AreaId";
    private final String COLUMN_AREA_NAME = "AreaName";
    private final String COLUMN_TABLE_ID = "TableId";
    private final String COLUMN_TABLE_NAME = "TableName";
    private final String COLUMN_NUM_SYN_INVOICE = "NumSynInvoice";

    private final String COLUMN_CHECKIN_DATE = "CheckinDate";
    private final String COLUMN_CHECKOUT_DATE = "CheckoutDate";
    private final String COLUMN_TAX_DESCRIPTION = "TaxDescription";

    private final String COLUMN_SYNC_STATUS = "SyncStatus";

    private final String COLUMN_ACTION = "Action";

    private final String COLUMN_PAYMENT_BY_POINT = "PaymentByPoint";
    private final String COLUMN_CUSTOMER_ADDRESS = "CustomerAddress";
    private final String COLUMN_SURCHARGE_PERCENT = "SurchargePercent";
    private final String COLUMN_SURCHARGE_AMOUNT = "SurchargeAmount";

    /**
     * Each INDEX_ value is a position in the allColumns projection, not a position in the table.
     * cursorToInvoice reads each field at these positions, so a new column must be appended to
     * allColumns and given the next free index, which is 91.
     */
    private final int INDEX_INVOICE_ID = 0;
    private final int INDEX_ACCESS_TYPE = 1;
    private final int INDEX_ACCOUNT_ID = 2;
    private final int INDEX_ACCOUNT_NO = 3;
    private final int INDEX_AMOUNT = 4;
    private final int INDEX_CANCEL_DATE = 5;
    private final int INDEX_CANCEL_USER = 6;
    private final int INDEX_CFR_DTTM = 7;
    private final int INDEX_CFR_USER = 8;
    private final int INDEX_CHANGE_AMOUNT = 9;
    private final int INDEX_CHANNEL_TYPE = 10;
    private final int INDEX_CONFIRM_DATE = 11;
    private final int INDEX_CONFIRM_USER = 12;
    private final int INDEX_CUSTOMER_ID = 13;
    private final int INDEX_CUSTOMER_NAME = 14;
    private final int INDEX_CUSTOMER_PHONE = 15;
    private final int INDEX_CUSTOMER_CATEGORY_ID = 16;
    private final int INDEX_CUSTOMER_CATEGORY_NAME = 17;
    private final int INDEX_DELIVERY_DATE = 18;
    private final int INDEX_DELIVERY_USER = 19;
    private final int INDEX_DESCRIPTION = 20;
    private final int INDEX_DISP_STATUS = 21;
    private final int INDEX_EFFECTIVE_DATE = 22;
    private final int INDEX_EFFECTIVE_TIME = 23;
    private final int INDEX_FROM_USER = 24;
    private final int INDEX_ISSUE_AMOUNT = 25;
    private final int INDEX_ISSUE_QUANTITY = 26;
    private final int INDEX_LOAN_AMOUNT = 27;
    private final int INDEX_COMMISSION_AMOUNT = 28;
    private final int INDEX_LOYALTY_POINTS = 29;
    private final int INDEX_LOCATION_ID = 30;
    private final int INDEX_LOCATION_NAME = 31;
    private final int INDEX_PACKAGE_DATE = 32;
    private final int INDEX_PACKAGE_USER = 33;
    private final int INDEX_PARTNER_LOCATION_ID = 34;
    private final int INDEX_PARTNER_LOCATION_NAME = 35;
    private final int INDEX_PAY_AMOUNT = 36;
    private final int INDEX_CASH_AMOUNT = 37;
    private final int INDEX_PAYMENT_BY_BANK = 38;
    private final int INDEX_PAYMENT_BY_CASH = 39;
    private final int INDEX_PAYMENT_BY_OTHER = 40;
    private final int INDEX_PAYMENT_BY_VOUCHER = 41;
    private final int INDEX_PAYMENT_STATUS = 42;
    private final int INDEX_PAYMENT_TYPE = 43;
    private final int INDEX_PROFIT_AMOUNT = 44;
    private final int INDEX_QUANTITY = 45;
    private final int INDEX_RECEIVE_AMOUNT = 46;
    private final int INDEX_RECEIVE_ISSUE = 47;
    private final int INDEX_RECEIVE_ISSUE_NAME = 48;
    private final int INDEX_RECEIVE_QUANTITY = 49;
    private final int INDEX_REDUCTION_AMOUNT = 50;
    private final int INDEX_REDUCTION_PERCENT = 51;
    private final int INDEX_REF_TRANSACTION_CODE = 52;
    private final int INDEX_REG_DTTM = 53;
    private final int INDEX_REG_USER = 54;
    private final int INDEX_SUPPLIER_ID = 55;
    private final int INDEX_SUPPLIER_NAME = 56;
    private final int INDEX_TO_USER = 57;
    private final int INDEX_TOTAL_AMOUNT = 58;
    private final int INDEX_INVOICE_CODE = 59;
    private final int INDEX_INVOICE_DATE = 60;
    private final int INDEX_INVOICE_NAME = 61;
    private final int INDEX_INVOICE_FULL_NAME = 62;
    private final int INDEX_INVOICE_TYPE = 63;
    private final int INDEX_INVOICE_USER = 64;
    private final int INDEX_UPD_DTTM = 65;
    private final int INDEX_UPD_USER = 66;
    private final int INDEX_WHOLESALE_AMOUNT = 67;
    private final int INDEX_PRODUCT_AMOUNT = 68;
    private final int INDEX_PRODUCT_REDUCTION_AMOUNT = 69;
    private final int INDEX_DEVICE_TYPE = 70;
    private final int INDEX_STORE_ID = 71;
    private final int INDEX_STORE_NAME = 72;
    private final int INDEX_PARTNER_STORE_ID = 73;
    /**
     * IsDirty sits at 74 and CustomerCode at 75 because allColumns lists them after
     * PartnerStoreId. Their declaration order among the COLUMN_ constants does not matter.
     */
    private final int INDEX_IS_DIRTY = 74;
    private final int INDEX_CUSTOMER_CODE = 75;

    private final int INDEX_PRE_TAX_AMOUNT = 76;
    private final int INDEX_TAX_AMOUNT = 77;
    private final int INDEX_AREA_ID = 78;
    private final int INDEX_AREA_NAME = 79;
    private final int INDEX_TABLE_ID = 80;
    private final int INDEX_TABLE_NAME = 81;
    private final int INDEX_NUM_SYN_INVOICE = 82;
    private final int INDEX_CHECKIN_DATE = 83;
    private final int INDEX_CHECKOUT_DATE = 84;
    private final int INDEX_TAX_DESCRIPTION = 85;
    /**
     * These three carry an extra COLUMN_ in their names but work exactly like the other INDEX_
     * constants.
     */
    private final int INDEX_COLUMN_ACTION = 86;
    private final int INDEX_COLUMN_PAYMENT_BY_POINT = 87;
    private final int INDEX_CUSTOMER_ADDRESS = 88;
    private final int INDEX_SURCHARGE_PERCENT = 89;
    private final int INDEX_SURCHARGE_AMOUNT = 90;

    // Invoice currently being written; updateIsDirty skips it while the write is in progress
    private static BigInteger currentInvoiceId;
    /**
     * Only passes the context to BaseDataSource. Each method opens and closes its own connection,
     * so the constructor holds no open connection.
     */
    public InvoiceDataSource(Context context) {
        super(context);
    }

    /**
     * Runs one insert, update or delete chosen by the type string. UPDATE and DELETE match the row
     * by all three keys, INSERT takes every key from the values, and any other type string runs no
     * SQL at all. The method locks this instance, so writes through the same object run one after
     * another, but currentInvoiceId is static and is shared by every instance.
     */
    private synchronized void insertOrUpdate(long accountId, long locationId,
                                             BigInteger refId, String type, ContentValues values) {
        try {
            openInternal();
            // The marker is set only after the connection has opened. If openInternal throws, the
            // finally block still resets the marker to ZERO.
            currentInvoiceId = refId;
            if ("INSERT".equals(type)) {
                database.insert(TABLE_NAME, null, values);
            } else if ("UPDATE".equals(type)) {
                // The ids are bound as text through String.valueOf, which matches the text form
                // that getValueFromInvoice stores, for example invoice 42 is bound as "42".
                // Columns left out of the values keep their current contents.
                database.update(TABLE_NAME, values, " AccountId=? and LocationId=? and InvoiceId=?",
                        new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(refId)});
            } else if ("DELETE".equals(type)) {
                // DELETE passes null values and removes only the Invoices row. Rows in
                // InvoiceDetails with the same id stay in place.
                database.delete(TABLE_NAME, " AccountId=? and LocationId=? and InvoiceId=?",
                        new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(refId)});
            }
        } finally {
            closeInternal();
            // The marker is reset in finally, so a write that throws still clears it. After the
            // first write the marker is ZERO rather than null, so updateIsDirty compares against
            // ZERO from then on.
            currentInvoiceId = BigInteger.ZERO;
        }
    }
    /**
     * Writes the full row built by getValueFromInvoice. Nullable optional fields that
     * getValueFromInvoice leaves out are simply missing from the insert.
     */
    public void createInvoice(Invoice invoice) {
        insertOrUpdate(invoice.getAccountId(), invoice.getLocationId(), invoice.getInvoiceId(), "INSERT", getValueFromInvoice(invoice));
    }

    /**
     * The Invoice supplies only the three keys, and the caller's values decide which columns
     * change. If no row matches, nothing is written and no error is raised.
     */
    public void update(Invoice invoice, ContentValues values) {
        insertOrUpdate(invoice.getAccountId(), invoice.getLocationId(), invoice.getInvoiceId(), "UPDATE", values);
    }

    /**
     * Scoped to the invoice's account and location, and leaves InvoiceDetails untouched.
     * deleteInvoice differs on both points.
     */
    public void delete(Invoice invoice) {
        insertOrUpdate(invoice.getAccountId(), invoice.getLocationId(), invoice.getInvoiceId(), "DELETE", null);
    }

    /**
     * The row is found by the id the Invoice still holds, and then that id is replaced. For
     * example, an invoice holding 17 called with 9001 turns row 17 into row 9001. This method does
     * not change the Invoice object, so later get or update calls made with that object still use
     * 17 until the caller sets the new id.
     */
    public void updateNewInvoiceId(Invoice invoice,BigInteger invoiceId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_INVOICE_ID, String.valueOf(invoiceId));
        update(invoice, values);
    }

    /**
     * Marks a synced invoice clean by writing straight to the database. It does not go through
     * insertOrUpdate, so it sets no marker of its own.
     */
    public void updateIsDirty(Invoice invoice) {
        ContentValues values = new ContentValues();
        // Writes the text "false", the same value that isPauseInvoiceSync looks for and that
        // excludes the row from getDirtyInvoices and from both counters.
        values.put(COLUMN_IS_DIRTY, String.valueOf(false));
        // Skipped while insertOrUpdate is writing this same invoice. A null value means no write
        // has run yet since the class was loaded. The row is cleared only while its UpdDttm still
        // equals the one the caller read, checked in the same statement, so a save that lands
        // after that read keeps the row dirty.
        if (currentInvoiceId == null || currentInvoiceId.compareTo(invoice.getInvoiceId()) != 0) {
            try {
                openInternal();
                // UpdDttm is bound in the same String.valueOf form that getValueFromInvoice
                // stores, so an Invoice read back through cursorToInvoice carries a value that
                // matches its row exactly.
                database.update(TABLE_NAME, values, " AccountId=? and LocationId=? and InvoiceId=? and UpdDttm=?",
                        new String[]{String.valueOf(invoice.getAccountId()), String.valueOf(invoice.getLocationId()),
                                String.valueOf(invoice.getInvoiceId()), String.valueOf(invoice.getUpdDttm())});
            } finally {
                closeInternal();
            }
        }
    }

    /**
     * Sets the sync status and the attempt counter. The counter decides how a dirty row is
     * classified: with a limit of 3, syncAttempt 2 leaves the row pending in getDirtyInvoices, and
     * syncAttempt 3 moves it into countErrorInvoice.
     */
    public void updateSyncStatus(Invoice invoice, String syncStatus, int syncAttempt) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SYNC_STATUS, syncStatus);
        values.put(COLUMN_NUM_SYN_INVOICE, String.valueOf(syncAttempt));
        update(invoice, values);
    }

    /**
     * Setting the status to the text "4" adds the row to countDispStatusInvoice and
     * getDispStatusInvoices. Setting it to DepositConsts.STATUS_SAVED makes isInvoicePayed return
     * true for it.
     */
    public void updateDispStatus(Invoice invoice, String dispStatus) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DISP_STATUS, dispStatus);
        update(invoice, values);
    }

    /**
     * Matches only by InvoiceId, so it removes rows with that id under every account and location.
     * It then removes every InvoiceDetails row carrying the same id, and both deletes run inside
     * one open and close.
     */
    public void deleteInvoice(Invoice invoice) {
        try {
            openInternal();
            database.delete(this.TABLE_NAME, this.COLUMN_INVOICE_ID + " = ?",
                    new String[] { String.valueOf(invoice.getInvoiceId()) });
            database.delete("InvoiceDetails", "InvoiceId = ?",
                    new String[] { String.valueOf(invoice.getInvoiceId()) });
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns null when no row matches. If more than one row matches, only the first is mapped.
     */
    public Invoice get(long accountId, long locationId, BigInteger invoiceId) {
        Invoice invoice = null;
        try {
            openInternal();
            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, " AccountId=? and LocationId=? and InvoiceId=?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(invoiceId)}, null, null, null);
            // On an empty result moveToFirst finds no row and isAfterLast is true, so invoice
            // stays null.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                invoice = cursorToInvoice(cursor);
            }
            // make sure to close the cursor
            cursor.close();
        } finally {
            closeInternal();
        }
        return invoice;
    }

    /**
     * A null code is bound as the text "null", which matches only a row whose code was stored from
     * a null getInvoiceCode(), because getValueFromInvoice writes it through String.valueOf as
     * well.
     */
    public Invoice getInvoiceByCode(long accountId, long locationId, String invoiceCode) {
        Invoice invoice = null;
        try {
            openInternal();
            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, " AccountId=? and LocationId=? and InvoiceCode=?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(invoiceCode)}, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                invoice = cursorToInvoice(cursor);
            }
            // make sure to close the cursor
            cursor.close();
        } finally {
            closeInternal();
        }
        return invoice;
    }

    /**
     * Runs the same query as get, with the same rules: null when nothing matches, and the first
     * row when several match.
     */
    public Invoice getInvoiceById(long accountId, long locationId, BigInteger invoiceId) {
        Invoice invoice = null;
        try {
            openInternal();

            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, " AccountId=? and LocationId=? and InvoiceId=?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(invoiceId)}, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                invoice = cursorToInvoice(cursor);
            }
            // make sure to close the cursor
            cursor.close();
        } finally {
            closeInternal();
        }
        return invoice;
    }

    /**
     * Collects rows whose IsDirty is the text "true" and whose attempt counter is below the
     * configured limit. The list is created right after the connection opens, so any value this
     * method returns is a list, possibly empty.
     */
    public List<Invoice> getDirtyInvoices(long accountId, long locationId) {
        List<Invoice> dirtyList = null;
        try {
            openInternal();
            dirtyList = new ArrayList<Invoice>();
            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, " AccountId=? and LocationId=? and " +
                            COLUMN_IS_DIRTY + "=?",
                    new String[] { String.valueOf(accountId), String.valueOf(locationId), "true" }, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Invoice invoice = cursorToInvoice(cursor);
                // The limit is applied in Java after each row is mapped. With a limit of 3 and
                // counters 0, 2 and 3, only the first two invoices are returned, and the third is
                // counted by countErrorInvoice instead.
                if (invoice.getNumSynInvoice() < EzSettings.getNumOfSyncAttempt()) {
                    dirtyList.add(invoice);
                }

                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
        } finally {
            closeInternal();
        }

        return dirtyList;
    }

    /**
     * Uses the same filter as getDispStatusInvoices and returns the number of matching rows, 0
     * when none match. The return happens inside try, so closeInternal still runs before the
     * caller gets the count.
     */
    public int countDispStatusInvoice(long  accountId, long locationId) {
        try {
            openInternal();
            List<Invoice> dirtyList = new ArrayList<Invoice>();
            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, " AccountId=? and LocationId=? and " +
                            COLUMN_DISP_STATUS + " = ?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), "4"}, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Invoice invoice = cursorToInvoice(cursor);
                dirtyList.add(invoice);
                cursor.moveToNext();
            }
            cursor.close();
            return dirtyList.size();
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns every row of the pair whose DispStatus is the text "4". Unlike getDirtyInvoices, it
     * applies no attempt-counter filter.
     */
    public List<Invoice> getDispStatusInvoices(long  accountId, long locationId) {
        List<Invoice> dirtyList = null;
        try {
            openInternal();
            dirtyList = new ArrayList<Invoice>();
            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, " AccountId=? and LocationId=? and " +
                            COLUMN_DISP_STATUS + " = ?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), "4"}, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Invoice invoice = cursorToInvoice(cursor);
                dirtyList.add(invoice);
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
        } finally {
            closeInternal();
        }

        return dirtyList;
    }

    /**
     * Matches the keyword anywhere in InvoiceCode. For example, "A12" becomes "%A12%" and matches
     * "INV-A12-3". The fromDate and toDate parameters play no part in the query.
     */
    public List<Invoice> searchInvoices(long accountId, long locationId, String keyword, String fromDate,
                                        String toDate) {
        List<Invoice> invoiceList = null;
        try {
            openInternal();
            invoiceList = new ArrayList<Invoice>();
            // The LIMIT clause is appended to the selection, so it ends the generated WHERE clause
            // and caps the result at 100 rows. With no ORDER BY, SQL does not fix which 100 rows
            // come back.
            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, " AccountId=? and LocationId=? " +
                            " and " + COLUMN_INVOICE_CODE + " LIKE ? LIMIT 100 OFFSET 0",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), "%" + keyword + "%"}, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Invoice invoice = cursorToInvoice(cursor);
                invoiceList.add(invoice);
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return invoiceList;
    }

    public boolean isInvoiceExist(long accountId, long locationId, String invoiceCode) {
        boolean hasInvoice = false;
        // Opens and closes nothing itself, so the base class's database must already be usable
        // when this runs. The two ids are placed into the SQL text directly, and only the code is
        // bound.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " +
                " AccountId=" + String.valueOf(accountId) +
                " and LocationId=" + String.valueOf(locationId) +
                " and " + COLUMN_INVOICE_CODE + "=?", new String[]{String.valueOf(invoiceCode)});
        // Any matching row at all, even more than one, counts as existing.
        if (cursor.getCount() > 0) {
            hasInvoice = true;
        }
        cursor.close();
        return hasInvoice;
    }

    public boolean isInvoiceExistById(long accountId, long locationId, BigInteger invoiceId) {
        boolean hasInvoice = false;
        // The id is wrapped in single quotes so it is compared as a text literal. For example, 42
        // becomes '42', which matches the text form that getValueFromInvoice stores.
        String sInvoiceId = "'" + invoiceId + "'";
        // Like isInvoiceExist, this runs on the current database handle without opening or closing
        // it.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " +
                " AccountId=" + String.valueOf(accountId) +
                " and LocationId=" + String.valueOf(locationId) +
                " and " + COLUMN_INVOICE_ID + "=" + sInvoiceId, null);
        if (cursor.getCount() > 0) {
            hasInvoice = true;
        }
        cursor.close();
        return hasInvoice;
    }

    /**
     * Returns true only if the row exists and its DispStatus equals DepositConsts.STATUS_SAVED. A
     * missing row and a row in any other status both return false.
     */
    public boolean isInvoicePayed(long accountId, long locationId, BigInteger invoiceId) {
        boolean hasInvoice = false;
        try {
            openInternal();
            String sInvoiceId = "'" + invoiceId + "'";
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " +
                    " AccountId=" + String.valueOf(accountId) +
                    " and LocationId=" + String.valueOf(locationId) +
                    " and " + COLUMN_INVOICE_ID + "=" + sInvoiceId +
                    " and " + COLUMN_DISP_STATUS + "="+ DepositConsts.STATUS_SAVED, null);

            if (cursor.getCount() > 0) {
                hasInvoice = true;
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return hasInvoice;
    }

    /**
     * Returns true when the row exists with IsDirty stored as 'false', meaning it is not waiting
     * for sync. It returns false both when the row is missing and when the row is still dirty.
     */
    public boolean isPauseInvoiceSync(long accountId, long locationId, BigInteger invoiceId) {
        boolean hasInvoice = false;
        try {
            openInternal();
            String sInvoiceId = "'" + invoiceId + "'";
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " +
                    " AccountId=" + String.valueOf(accountId) +
                    " and LocationId=" + String.valueOf(locationId) +
                    " and " + COLUMN_INVOICE_ID + "=" + sInvoiceId +
                    " and " + COLUMN_IS_DIRTY + " = 'false'", null);

            if (cursor.getCount() > 0) {
                hasInvoice = true;
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return hasInvoice;
    }

    /**
     * Removes every invoice row for the account and location pair. InvoiceDetails rows are not
     * touched.
     */
    public void deleteMulti(long accountId, long locationId) {
        try {
            openInternal();
            database.delete(TABLE_NAME, " AccountId=? and LocationId=? ",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId)});
        } finally {
            closeInternal();
        }
    }


    /**
     * Counts the same set of rows that getDirtyInvoices returns, but reads only the id and the
     * counter instead of building Invoice objects.
     */
    public int countDirtyInvoice(long accountId, long locationId) {
        try {
            openInternal();
            int res = 0;
            Cursor cursor = database.rawQuery("SELECT InvoiceId, NumSynInvoice as c FROM " + TABLE_NAME + " WHERE " +
                    " AccountId=" + String.valueOf(accountId) +
                    " and LocationId=" + String.valueOf(locationId) +
                    " and " + COLUMN_IS_DIRTY + "='true' ", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // The counter is read by position 1 of the two-column select. The alias c plays no
                // part in reading it.
                int numOfSync = cursor.getInt(1);
                if (numOfSync < EzSettings.getNumOfSyncAttempt())
                    res += 1;
                cursor.moveToNext();
            }
            cursor.close();
            return res;
        } finally {
            closeInternal();
        }
    }

    /**
     * Counts dirty rows whose counter has reached the limit, so for any state of the table
     * countDirtyInvoice plus countErrorInvoice equals the number of dirty rows. With a limit of 3
     * and counters 0, 3 and 5, this returns 2 and countDirtyInvoice returns 1.
     */
    public int countErrorInvoice(long accountId, long locationId) {
        try {
            openInternal();
            int res = 0;
            Cursor cursor = database.rawQuery("SELECT InvoiceId, NumSynInvoice as c FROM " + TABLE_NAME + " WHERE " +
                    " AccountId=" + String.valueOf(accountId) +
                    " and LocationId=" + String.valueOf(locationId) +
                    " and " + COLUMN_IS_DIRTY + "='true' ", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int numOfSync = cursor.getInt(1);
                if (numOfSync >=  EzSettings.getNumOfSyncAttempt())
                    res += 1;
                cursor.moveToNext();
            }
            cursor.close();
            return res;
        } finally {
            closeInternal();
        }
    }

    /**
     * Sets the counter of every dirty row in the pair back to "0", which moves error rows into the
     * pending set again. Clean rows keep their counters.
     */
    public void updateInvoiceError(Long accountId, Long locationId) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NUM_SYN_INVOICE, String.valueOf(0));
            openInternal();
            database.update(TABLE_NAME, values, " AccountId=? and LocationId=? and IsDirty='true' ",
                    new String[] { String.valueOf(accountId), String.valueOf(locationId) });
        } finally {
            closeInternal();
        }
    }

    /**
     * This is the projection used by every query that feeds cursorToInvoice. Entry i must be the
     * column that INDEX_ value i names, and the 91 entries run from 0 to 90. As an instance field,
     * it is filled in when the object is constructed, even though it appears after the methods.
     */
    private String[] allColumns = { COLUMN_INVOICE_ID, COLUMN_ACCESS_TYPE, COLUMN_ACCOUNT_ID, COLUMN_ACCOUNT_NO, COLUMN_AMOUNT,
            COLUMN_CANCEL_DATE, COLUMN_CANCEL_USER, COLUMN_CFR_DTTM, COLUMN_CFR_USER, COLUMN_CHANGE_AMOUNT,
            COLUMN_CHANNEL_TYPE, COLUMN_CONFIRM_DATE, COLUMN_CONFIRM_USER, COLUMN_CUSTOMER_ID, COLUMN_CUSTOMER_NAME,
            COLUMN_CUSTOMER_PHONE, COLUMN_CUSTOMER_CATEGORY_ID, COLUMN_CUSTOMER_CATEGORY_NAME, COLUMN_DELIVERY_DATE, COLUMN_DELIVERY_USER,
            COLUMN_DESCRIPTION, COLUMN_DISP_STATUS, COLUMN_EFFECTIVE_DATE, COLUMN_EFFECTIVE_TIME,
            COLUMN_FROM_USER, COLUMN_ISSUE_AMOUNT, COLUMN_ISSUE_QUANTITY, COLUMN_LOAN_AMOUNT, COLUMN_COMMISSION_AMOUNT,
            COLUMN_LOYALTY_POINTS, COLUMN_LOCATION_ID, COLUMN_LOCATION_NAME, COLUMN_PACKAGE_DATE, COLUMN_PACKAGE_USER,
            COLUMN_PARTNER_LOCATION_ID, COLUMN_PARTNER_LOCATION_NAME, COLUMN_PAY_AMOUNT, COLUMN_CASH_AMOUNT,
            COLUMN_PAYMENT_BY_BANK, COLUMN_PAYMENT_BY_CASH, COLUMN_PAYMENT_BY_OTHER, COLUMN_PAYMENT_BY_VOUCHER, COLUMN_PAYMENT_STATUS,
            COLUMN_PAYMENT_TYPE, COLUMN_PROFIT_AMOUNT, COLUMN_QUANTITY, COLUMN_RECEIVE_AMOUNT,
            COLUMN_RECEIVE_ISSUE, COLUMN_RECEIVE_ISSUE_NAME, COLUMN_RECEIVE_QUANTITY, COLUMN_REDUCTION_AMOUNT, COLUMN_REDUCTION_PERCENT,
            COLUMN_REF_TRANSACTION_CODE, COLUMN_REG_DTTM, COLUMN_REG_USER, COLUMN_SUPPLIER_ID, COLUMN_SUPPLIER_NAME,
            COLUMN_TO_USER, COLUMN_TOTAL_AMOUNT, COLUMN_INVOICE_CODE, COLUMN_INVOICE_DATE, COLUMN_INVOICE_NAME,
            COLUMN_INVOICE_FULL_NAME, COLUMN_INVOICE_TYPE, COLUMN_INVOICE_USER, COLUMN_UPD_DTTM,
            COLUMN_UPD_USER, COLUMN_WHOLESALE_AMOUNT, COLUMN_PRODUCT_AMOUNT, COLUMN_PRODUCT_REDUCTION_AMOUNT,
            COLUMN_DEVICE_TYPE,
            COLUMN_STORE_ID, COLUMN_STORE_NAME, COLUMN_PARTNER_STORE_ID, COLUMN_IS_DIRTY, COLUMN_CUSTOMER_CODE, COLUMN_PRE_TAX_AMOUNT, COLUMN_TAX_AMOUNT,
            COLUMN_AREA_ID, COLUMN_AREA_NAME, COLUMN_TABLE_ID, COLUMN_TABLE_NAME , COLUMN_NUM_SYN_INVOICE, COLUMN_CHECKIN_DATE, COLUMN_CHECKOUT_DATE, COLUMN_TAX_DESCRIPTION,
            COLUMN_ACTION, COLUMN_PAYMENT_BY_POINT, COLUMN_CUSTOMER_ADDRESS, COLUMN_SURCHARGE_PERCENT, COLUMN_SURCHARGE_AMOUNT};

    /**
     * Builds the full row for an insert and uses three null policies. TableId and AreaId fall back
     * to "0". Several user, name and text fields fall back to "". The remaining optional fields
     * are left out of the values entirely when null. Any field with no null check goes through
     * String.valueOf, which writes the text "null" when the getter returns a null object.
     */
    private ContentValues getValueFromInvoice(Invoice invoice) {
        ContentValues values = new ContentValues();
        // A missing table or area id is stored as "0" rather than being left empty, so
        // cursorToInvoice always finds digits to read in these columns.
        if(invoice.getTableId()!=null)
        {
            values.put(COLUMN_TABLE_ID, String.valueOf(invoice.getTableId()));
        }else
        {
            values.put(COLUMN_TABLE_ID, "0");
        }

        // A null table name, and likewise a null area name, is left out of the values, so the
        // insert leaves that column unset.
        if(invoice.getTableName()!=null)
        {
            values.put(COLUMN_TABLE_NAME, String.valueOf(invoice.getTableName()));
        }

        if(invoice.getAreaId()!=null)
        {
            values.put(COLUMN_AREA_ID, String.valueOf(invoice.getAreaId()));
        }else
        {
            values.put(COLUMN_AREA_ID, "0");
        }
        if(invoice.getAreaName()!=null)
        {
            values.put(COLUMN_AREA_NAME, String.valueOf(invoice.getAreaName()));
        }

        if(invoice.getCancelUser()!=null)
        {
            values.put(COLUMN_CANCEL_USER, String.valueOf(invoice.getCancelUser()));
        }else
        {
            values.put(COLUMN_CANCEL_USER,"");
        }

        // The id is stored as its decimal text. Every lookup in this class binds or quotes the id
        // in that same form, for example 42 as "42".
        values.put(COLUMN_INVOICE_ID, String.valueOf(invoice.getInvoiceId()));
        values.put(COLUMN_ACCESS_TYPE, String.valueOf(invoice.getAccessType()));
        values.put(COLUMN_ACCOUNT_ID, String.valueOf(invoice.getAccountId()));
        values.put(COLUMN_ACCOUNT_NO, String.valueOf(invoice.getAccountNo()));
        values.put(COLUMN_AMOUNT, String.valueOf(invoice.getAmount()));

        values.put(COLUMN_CANCEL_DATE, String.valueOf(invoice.getCancelDate()));
        if(invoice.getCancelUser()!=null)
        {
            values.put(COLUMN_CANCEL_USER, String.valueOf(invoice.getCancelUser()));
        }else
        {
            values.put(COLUMN_CANCEL_USER,"");
        }

        if(invoice.getCfrDttm()!=null) {
            values.put(COLUMN_CFR_DTTM, String.valueOf(invoice.getCfrDttm()));
        }else
        {
            values.put(COLUMN_CFR_DTTM,"");
        }

        if(invoice.getCfrUser()!=null) {
            values.put(COLUMN_CFR_USER, String.valueOf(invoice.getCfrUser()));
        }else
        {
            values.put(COLUMN_CFR_USER,"");
        }
        values.put(COLUMN_CHANGE_AMOUNT, String.valueOf(invoice.getChangeAmount()));
        values.put(COLUMN_CHANNEL_TYPE, String.valueOf(invoice.getChannelType()));
        values.put(COLUMN_CONFIRM_DATE, String.valueOf(invoice.getConfirmDate()));

        if(invoice.getConfirmUser()!=null) {
            values.put(COLUMN_CONFIRM_USER, String.valueOf(invoice.getConfirmUser()));
        }else
        {
            values.put(COLUMN_CONFIRM_USER,"");
        }
        values.put(COLUMN_CUSTOMER_ID, String.valueOf(invoice.getCustomerId()));
        values.put(COLUMN_CUSTOMER_CODE, String.valueOf(invoice.getCustomerCode()));
        if(invoice.getCustomerName()!=null) {
            values.put(COLUMN_CUSTOMER_NAME, String.valueOf(invoice.getCustomerName()));
        }else
        {
            values.put(COLUMN_CUSTOMER_NAME,"");
        }
        if(invoice.getCustomerPhone()!=null) {
            values.put(COLUMN_CUSTOMER_PHONE, String.valueOf(invoice.getCustomerPhone()));
        }else
        {
            values.put(COLUMN_CUSTOMER_PHONE,"");
        }
        values.put(COLUMN_CUSTOMER_CATEGORY_ID, String.valueOf(invoice.getCustomerCategoryId()));
        values.put(COLUMN_CUSTOMER_CATEGORY_NAME, String.valueOf(invoice.getCustomerCategoryName()));

        values.put(COLUMN_DELIVERY_DATE, String.valueOf(invoice.getDeliveryDate()));
        if(invoice.getDeliveryUser()!=null) {
            values.put(COLUMN_DELIVERY_USER, String.valueOf(invoice.getDeliveryUser()));
        }else
        {
            values.put(COLUMN_DELIVERY_USER,"");
        }

        if(invoice.getDescription()!=null) {
            values.put(COLUMN_DESCRIPTION, String.valueOf(invoice.getDescription()));
        }else
        {
            values.put(COLUMN_DESCRIPTION,"");
        }
        values.put(COLUMN_DISP_STATUS, String.valueOf(invoice.getDispStatus()));

        values.put(COLUMN_EFFECTIVE_DATE, String.valueOf(invoice.getEffectiveDate()));
        values.put(COLUMN_EFFECTIVE_TIME, String.valueOf(invoice.getEffectiveTime()));

        if(invoice.getFromUser()!=null) {
            values.put(COLUMN_FROM_USER, String.valueOf(invoice.getFromUser()));
        }else
        {
            values.put(COLUMN_FROM_USER,"");
        }
        values.put(COLUMN_ISSUE_AMOUNT, String.valueOf(invoice.getIssueAmount()));
        values.put(COLUMN_ISSUE_QUANTITY, String.valueOf(invoice.getIssueQuantity()));
        values.put(COLUMN_LOAN_AMOUNT, String.valueOf(invoice.getLoanAmount()));
        values.put(COLUMN_COMMISSION_AMOUNT, String.valueOf(invoice.getCommissionAmount()));
        values.put(COLUMN_LOYALTY_POINTS, String.valueOf(invoice.getLoyaltyPoints()));
        values.put(COLUMN_LOCATION_ID, String.valueOf(invoice.getLocationId()));
        values.put(COLUMN_LOCATION_NAME, String.valueOf(invoice.getLocationName()));
        values.put(COLUMN_PACKAGE_DATE, String.valueOf(invoice.getPackageDate()));

        if(invoice.getPackageUser()!=null) {
            values.put(COLUMN_PACKAGE_USER, String.valueOf(invoice.getPackageUser()));
        }else
        {
            values.put(COLUMN_PACKAGE_USER,"");
        }

        values.put(COLUMN_PARTNER_LOCATION_ID, String.valueOf(invoice.getPartnerLocationId()));
        if(invoice.getPartnerLocationName()!=null) {
            values.put(COLUMN_PARTNER_LOCATION_NAME, String.valueOf(invoice.getPartnerLocationName()));
        }else
        {
            values.put(COLUMN_PARTNER_LOCATION_NAME,"");
        }
        values.put(COLUMN_PAY_AMOUNT, String.valueOf(invoice.getPayAmount()));
        values.put(COLUMN_CASH_AMOUNT, String.valueOf(invoice.getCashAmount()));
        values.put(COLUMN_PAYMENT_BY_BANK, String.valueOf(invoice.getPaymentByBank()));

        values.put(COLUMN_PAYMENT_BY_CASH, String.valueOf(invoice.getPaymentByCash()));
        // The PaymentByOther column holds the prepaid amount. cursorToInvoice reads it back into
        // setPaymentByPrepaid, so the two sides must change together.
        values.put(COLUMN_PAYMENT_BY_OTHER, String.valueOf(invoice.getPaymentByPrepaid()));

        values.put(COLUMN_PAYMENT_BY_VOUCHER, String.valueOf(invoice.getPaymentByVoucher()));

        // A null payment status is left out of the values rather than stored as "".
        if(invoice.getPaymentStatus()!=null) {
            values.put(COLUMN_PAYMENT_STATUS, String.valueOf(invoice.getPaymentStatus()));
        }
        values.put(COLUMN_PAYMENT_TYPE, String.valueOf(invoice.getPaymentType()));
        values.put(COLUMN_PROFIT_AMOUNT, String.valueOf(invoice.getProfitAmount()));
        values.put(COLUMN_QUANTITY, String.valueOf(invoice.getQuantity()));
        values.put(COLUMN_RECEIVE_AMOUNT, String.valueOf(invoice.getReceiveAmount()));
        values.put(COLUMN_RECEIVE_ISSUE, String.valueOf(invoice.getReceiveIssue()));
        if(invoice.getReceiveIssueName()!=null) {
            values.put(COLUMN_RECEIVE_ISSUE_NAME, String.valueOf(invoice.getReceiveIssueName()));
        }else
        {
            values.put(COLUMN_RECEIVE_ISSUE_NAME,"");
        }

        values.put(COLUMN_RECEIVE_QUANTITY, String.valueOf(invoice.getReceiveQuantity()));
        values.put(COLUMN_REDUCTION_AMOUNT, String.valueOf(invoice.getReductionAmount()));
        values.put(COLUMN_REDUCTION_PERCENT, String.valueOf(invoice.getReductionPercent()));
        values.put(COLUMN_REF_TRANSACTION_CODE, String.valueOf(invoice.getRefTransactionCode()));

        values.put(COLUMN_REG_DTTM, String.valueOf(invoice.getRegDttm()));
        values.put(COLUMN_REG_USER, String.valueOf(invoice.getRegUser()));

        values.put(COLUMN_SUPPLIER_ID, String.valueOf(invoice.getSupplierId()));
        if(invoice.getSupplierName()!=null) {
            values.put(COLUMN_SUPPLIER_NAME, String.valueOf(invoice.getSupplierName()));
        }else
        {
            values.put(COLUMN_SUPPLIER_NAME,"");
        }

        if(invoice.getToUser()!=null) {
            values.put(COLUMN_TO_USER, String.valueOf(invoice.getToUser()));
        }else
        {
            values.put(COLUMN_TO_USER,"");
        }

        values.put(COLUMN_TOTAL_AMOUNT, String.valueOf(invoice.getTotalAmount()));

        values.put(COLUMN_INVOICE_CODE, String.valueOf(invoice.getInvoiceCode()));
        values.put(COLUMN_INVOICE_DATE, String.valueOf(invoice.getInvoiceDate()));
        values.put(COLUMN_INVOICE_NAME, String.valueOf(invoice.getInvoiceName()));
        values.put(COLUMN_INVOICE_FULL_NAME, String.valueOf(invoice.getInvoiceFullName()));
        values.put(COLUMN_INVOICE_TYPE, String.valueOf(invoice.getInvoiceType()));
        values.put(COLUMN_INVOICE_USER, String.valueOf(invoice.getInvoiceUser()));

        // UpdDttm is written in the same text form that updateIsDirty later compares against,
        // which lets that guarded update find the row.
        values.put(COLUMN_UPD_DTTM, String.valueOf(invoice.getUpdDttm()));
        if(invoice.getUpdUser()!=null) {
            values.put(COLUMN_UPD_USER, String.valueOf(invoice.getUpdUser()));
        }else
        {
            values.put(COLUMN_UPD_USER,"");
        }

        values.put(COLUMN_WHOLESALE_AMOUNT, String.valueOf(invoice.getWholesaleAmount()));

        values.put(COLUMN_PRODUCT_AMOUNT, String.valueOf(invoice.getProductAmount()));
        values.put(COLUMN_PRODUCT_REDUCTION_AMOUNT, String.valueOf(invoice.getProductReductionAmount()));

        values.put(COLUMN_DEVICE_TYPE, String.valueOf(invoice.getDeviceType()));

        values.put(COLUMN_STORE_ID, String.valueOf(invoice.getStoreId()));
        if(invoice.getStoreName()!=null) {
            values.put(COLUMN_STORE_NAME, String.valueOf(invoice.getStoreName()));
        }else
        {
            values.put(COLUMN_STORE_NAME,"");
        }
        values.put(COLUMN_PARTNER_STORE_ID, String.valueOf(invoice.getPartnerStoreId()));
        // This writes "true" or "false", the exact strings that the dirty and pause queries
        // compare against.
        values.put(COLUMN_IS_DIRTY, String.valueOf(invoice.getIsDirty()));
        // From here on, each nullable field is written only when it is present, so a null leaves
        // that column unset on insert.
        if (invoice.getPreTaxAmount() != null)
            values.put(COLUMN_PRE_TAX_AMOUNT, String.valueOf(invoice.getPreTaxAmount()));
        if (invoice.getTaxAmount() != null)
            values.put(COLUMN_TAX_AMOUNT, String.valueOf(invoice.getTaxAmount()));
        // The attempt counter is persisted from the Invoice object, so recreating a row from an
        // object that was read back keeps its attempt count.
        values.put(COLUMN_NUM_SYN_INVOICE, String.valueOf(invoice.getNumSynInvoice()));


        if (invoice.getCheckinDate() != null)
            values.put(COLUMN_CHECKIN_DATE, String.valueOf(invoice.getCheckinDate()));
        if (invoice.getCheckoutDate() != null)
            values.put(COLUMN_CHECKOUT_DATE, String.valueOf(invoice.getCheckoutDate()));
        if (invoice.getTaxDescription() !=null)
            values.put(COLUMN_TAX_DESCRIPTION, String.valueOf(invoice.getTaxDescription()));

        if (invoice.getAction() != null)
            values.put(COLUMN_ACTION, String.valueOf(invoice.getAction()));
        if (invoice.getPaymentByPoint() != null)
            values.put(COLUMN_PAYMENT_BY_POINT, String.valueOf(invoice.getPaymentByPoint()));
        if (invoice.getCustomerAddress() != null)
            values.put(COLUMN_CUSTOMER_ADDRESS, String.valueOf(invoice.getCustomerAddress()));
        if (invoice.getSurchargePercent() != null)
            values.put(COLUMN_SURCHARGE_PERCENT, String.valueOf(invoice.getSurchargePercent()));
        if (invoice.getSurchargeAmount() != null)
            values.put(COLUMN_SURCHARGE_AMOUNT, String.valueOf(invoice.getSurchargeAmount()));

        return values;
    }

    /**
     * Maps the row the cursor currently points at, which must come from a query with the
     * allColumns projection, since every value is read by INDEX_ position. The order of the setter
     * calls does not matter, only the index each one reads.
     */
    private Invoice cursorToInvoice(Cursor cursor) {
        Invoice invoice = new Invoice();
        invoice.setInvoiceId(getBigInteger(cursor, INDEX_INVOICE_ID));
        invoice.setAccessType(cursor.getString(INDEX_ACCESS_TYPE));
        invoice.setAccountId(cursor.getLong(INDEX_ACCOUNT_ID));
        invoice.setAccountNo(cursor.getString(INDEX_ACCOUNT_NO));
        invoice.setAmount(getBigDecimal(cursor, INDEX_AMOUNT));
        invoice.setCancelDate(cursor.getString(INDEX_CANCEL_DATE));
        invoice.setCancelUser(cursor.getString(INDEX_CANCEL_USER));
        invoice.setCfrDttm(cursor.getString(INDEX_CFR_DTTM));
        invoice.setCfrUser(cursor.getString(INDEX_CFR_USER));
        invoice.setChangeAmount(getBigDecimal(cursor, INDEX_CHANGE_AMOUNT));
        invoice.setChannelType(cursor.getString(INDEX_CHANNEL_TYPE));
        invoice.setConfirmDate(cursor.getString(INDEX_CONFIRM_DATE));
        invoice.setConfirmUser(cursor.getString(INDEX_CONFIRM_USER));
        invoice.setCustomerId(getBigInteger(cursor, INDEX_CUSTOMER_ID));
        // CustomerCode is read from position 75, late in allColumns, even though this setter runs
        // among the early customer fields.
        invoice.setCustomerCode(cursor.getString(INDEX_CUSTOMER_CODE));
        invoice.setCustomerName(cursor.getString(INDEX_CUSTOMER_NAME));
        invoice.setCustomerPhone(cursor.getString(INDEX_CUSTOMER_PHONE));
        invoice.setCustomerCategoryId(getBigInteger(cursor, INDEX_CUSTOMER_CATEGORY_ID));
        invoice.setCustomerCategoryName(cursor.getString(INDEX_CUSTOMER_CATEGORY_NAME));
        invoice.setDeliveryDate(cursor.getString(INDEX_DELIVERY_DATE));
        invoice.setDeliveryUser(cursor.getString(INDEX_DELIVERY_USER));
        invoice.setDescription(cursor.getString(INDEX_DESCRIPTION));
        invoice.setDispStatus(cursor.getString(INDEX_DISP_STATUS));
        invoice.setEffectiveDate(cursor.getString(INDEX_EFFECTIVE_DATE));
        invoice.setEffectiveTime(cursor.getString(INDEX_EFFECTIVE_TIME));
        invoice.setFromUser(cursor.getString(INDEX_FROM_USER));
        invoice.setIssueAmount(getBigDecimal(cursor, INDEX_ISSUE_AMOUNT));
        invoice.setIssueQuantity(getBigDecimal(cursor, INDEX_ISSUE_QUANTITY));
        invoice.setLoanAmount(getBigDecimal(cursor, INDEX_LOAN_AMOUNT));
        invoice.setCommissionAmount(getBigDecimal(cursor, INDEX_COMMISSION_AMOUNT));
        invoice.setLoyaltyPoints(cursor.getLong(INDEX_LOYALTY_POINTS));
        invoice.setLocationId(cursor.getLong(INDEX_LOCATION_ID));
        invoice.setLocationName(cursor.getString(INDEX_LOCATION_NAME));
        invoice.setPackageDate(cursor.getString(INDEX_PACKAGE_DATE));
        invoice.setPackageUser(cursor.getString(INDEX_PACKAGE_USER));
        invoice.setPartnerLocationId(cursor.getLong(INDEX_PARTNER_LOCATION_ID));
        invoice.setPartnerLocationName(cursor.getString(INDEX_PARTNER_LOCATION_NAME));
        invoice.setPayAmount(getBigDecimal(cursor, INDEX_PAY_AMOUNT));
        invoice.setCashAmount(getBigDecimal(cursor, INDEX_CASH_AMOUNT));
        invoice.setPaymentByBank(getBigDecimal(cursor, INDEX_PAYMENT_BY_BANK));
        invoice.setPaymentByCash(getBigDecimal(cursor, INDEX_PAYMENT_BY_CASH));
        // The PaymentByOther column goes back into the prepaid amount, mirroring how
        // getValueFromInvoice writes it.
        invoice.setPaymentByPrepaid(getBigDecimal(cursor, INDEX_PAYMENT_BY_OTHER));
        invoice.setPaymentByVoucher(getBigDecimal(cursor, INDEX_PAYMENT_BY_VOUCHER));
        invoice.setPaymentStatus(cursor.getString(INDEX_PAYMENT_STATUS));
        invoice.setPaymentType(cursor.getString(INDEX_PAYMENT_TYPE));
        invoice.setProfitAmount(getBigDecimal(cursor, INDEX_PROFIT_AMOUNT));
        invoice.setQuantity(getBigDecimal(cursor, INDEX_QUANTITY));
        invoice.setReceiveAmount(getBigDecimal(cursor, INDEX_RECEIVE_AMOUNT));
        invoice.setReceiveIssue(cursor.getString(INDEX_RECEIVE_ISSUE));
        invoice.setReceiveIssueName(cursor.getString(INDEX_RECEIVE_ISSUE_NAME));
        invoice.setReceiveQuantity(getBigDecimal(cursor, INDEX_RECEIVE_QUANTITY));
        invoice.setReductionAmount(getBigDecimal(cursor, INDEX_REDUCTION_AMOUNT));
        invoice.setReductionPercent(getBigDecimal(cursor, INDEX_REDUCTION_PERCENT));
        invoice.setRefTransactionCode(cursor.getString(INDEX_REF_TRANSACTION_CODE));
        invoice.setRegDttm(cursor.getString(INDEX_REG_DTTM));
        invoice.setRegUser(cursor.getString(INDEX_REG_USER));
        invoice.setSupplierId(getBigInteger(cursor, INDEX_SUPPLIER_ID));
        invoice.setSupplierName(cursor.getString(INDEX_SUPPLIER_NAME));
        invoice.setToUser(cursor.getString(INDEX_TO_USER));
        invoice.setTotalAmount(getBigDecimal(cursor, INDEX_TOTAL_AMOUNT));
        invoice.setInvoiceCode(cursor.getString(INDEX_INVOICE_CODE));
        invoice.setInvoiceDate(cursor.getString(INDEX_INVOICE_DATE));
        invoice.setInvoiceName(cursor.getString(INDEX_INVOICE_NAME));
        invoice.setInvoiceFullName(cursor.getString(INDEX_INVOICE_FULL_NAME));
        invoice.setInvoiceType(cursor.getString(INDEX_INVOICE_TYPE));
        invoice.setInvoiceUser(cursor.getString(INDEX_INVOICE_USER));
        invoice.setUpdDttm(cursor.getString(INDEX_UPD_DTTM));
        invoice.setUpdUser(cursor.getString(INDEX_UPD_USER));
        invoice.setWholesaleAmount(getBigDecimal(cursor, INDEX_WHOLESALE_AMOUNT));
        invoice.setProductAmount(getBigDecimal(cursor, INDEX_PRODUCT_AMOUNT));
        invoice.setProductReductionAmount(getBigDecimal(cursor, INDEX_PRODUCT_REDUCTION_AMOUNT));
        invoice.setDeviceType(cursor.getString(INDEX_DEVICE_TYPE));
        invoice.setStoreId(getBigInteger(cursor, INDEX_STORE_ID));
        invoice.setStoreName(cursor.getString(INDEX_STORE_NAME));
        invoice.setPartnerStoreId(getBigInteger(cursor, INDEX_PARTNER_STORE_ID));
        // The text "true" or "false" written for IsDirty is turned back into a value through the
        // base class's getBoolean.
        invoice.setIsDirty(getBoolean(cursor,INDEX_IS_DIRTY));
        invoice.setPreTaxAmount(getBigDecimal(cursor, INDEX_PRE_TAX_AMOUNT));
        invoice.setTaxAmount(getBigDecimal(cursor, INDEX_TAX_AMOUNT));
        invoice.setAreaId(getBigInteger(cursor, INDEX_AREA_ID));
        invoice.setAreaName(cursor.getString(INDEX_AREA_NAME));
        invoice.setTableId(getBigInteger(cursor, INDEX_TABLE_ID));
        invoice.setTableName(cursor.getString(INDEX_TABLE_NAME));
        // This is the counter that getDirtyInvoices compares with EzSettings.getNumOfSyncAttempt()
        // once the row is mapped.
        invoice.setNumSynInvoice(cursor.getInt(INDEX_NUM_SYN_INVOICE));
        invoice.setCheckinDate(cursor.getString(INDEX_CHECKIN_DATE));
        invoice.setCheckoutDate(cursor.getString(INDEX_CHECKOUT_DATE));
        invoice.setTaxDescription(cursor.getString(INDEX_TAX_DESCRIPTION));

        invoice.setAction(cursor.getString(INDEX_COLUMN_ACTION));
        invoice.setPaymentByPoint(getBigDecimal(cursor, INDEX_COLUMN_PAYMENT_BY_POINT));
        invoice.setCustomerAddress(cursor.getString(INDEX_CUSTOMER_ADDRESS));
        invoice.setSurchargePercent(getBigDecimal(cursor, INDEX_SURCHARGE_PERCENT));
        invoice.setSurchargeAmount(getBigDecimal(cursor, INDEX_SURCHARGE_AMOUNT));
        return invoice;
    }
}
