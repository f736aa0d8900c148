/*
 * Maps rows of the ViewTableStatus table to TableStatus objects and writes them back. create turns
 * each field into text and inserts one row. The query methods filter by account and location, and
 * optionally by area or table, then convert each row through cursorToTableStatus, which reads
 * columns by fixed position. Every public method wraps its database work in openInternal and
 * closeInternal, with closeInternal in a finally block so it runs even when the insert or query
 * throws. Free tables are found by filtering in Java on getIsBusy, while getFirstBusy filters in
 * SQL on a non-empty order code.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.TableStatus;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Each public method opens and closes the inherited database handle on its own, so callers need no
 * open or close step of their own.
 */
public class TableStatusDataSource extends BaseDataSource {

    // Table info
    private final String TABLE_NAME = "ViewTableStatus";

    // Column names
    private final String COLUMN_ID = "TableStatusId";

    private final String COLUMN_AREA_ID = "AreaId";
    private final String COLUMN_AREA_NAME = "AreaName";
    private final String COLUMN_ORDER_ID = "OrderId";

    private final String COLUMN_ACCOUNT_ID = "AccountId";
    private final String COLUMN_ACCOUNT_NO = "AccountNo";
    private final String COLUMN_AMOUNT = "Amount";

    private final String COLUMN_CUSTOMER_ID = "CustomerId";
    private final String COLUMN_CUSTOMER_NAME = "CustomerName";
    private final String COLUMN_CUSTOMER_CATEGORY_ID = "CustomerCategoryId";
    private final String COLUMN_CUSTOMER_CATEGORY_NAME = "CustomerCategoryName";
    private final String COLUMN_DISP_STATUS = "DispStatus";

    private final String COLUMN_LOCATION_ID = "LocationId";
    private final String COLUMN_LOCATION_NAME = "LocationName";

    private final String COLUMN_TOTAL_AMOUNT = "TotalAmount";
    private final String COLUMN_ORDER_CODE = "OrderCode";
    private final String COLUMN_ORDER_FULL_NAME = "OrderFullName";

    private final String COLUMN_TABLE_ID = "TableId";
    private final String COLUMN_TABLE_NAME = "TableName";
    private final String COLUMN_TABLE_TYPE_ID = "TableTypeId";

    private final String COLUMN_PRODUCT_AMOUNT = "ProductAmount";

    // Columns index
    private final int INDEX_AREA_ID = 0;
    /**
     * Each index must equal the position of its column in allColumns, because cursorToTableStatus
     * reads by position and not by name; for example AreaName is second in the array, so its index
     * is 1.
     */
    private final int INDEX_AREA_NAME = 1;
    private final int INDEX_ORDER_ID = 2;

    private final int INDEX_ACCOUNT_ID = 3;
    private final int INDEX_ACCOUNT_NO = 4;
    private final int INDEX_AMOUNT = 5;

    private final int INDEX_CUSTOMER_ID = 6;
    private final int INDEX_CUSTOMER_NAME = 7;
    private final int INDEX_CUSTOMER_CATEGORY_ID = 8;
    private final int INDEX_CUSTOMER_CATEGORY_NAME = 9;
    private final int INDEX_DISP_STATUS = 10;

    private final int INDEX_LOCATION_ID = 11;
    private final int INDEX_LOCATION_NAME = 12;

    private final int INDEX_TOTAL_AMOUNT = 13;
    private final int INDEX_ORDER_CODE = 14;
    private final int INDEX_ORDER_FULL_NAME = 15;

    private final int INDEX_TABLE_ID = 16;
    private final int INDEX_TABLE_NAME = 17;
    private final int INDEX_TABLE_TYPE_ID = 18;

    /**
     * This is the last of twenty columns, so 19 is the highest valid index. A new column must be
     * added to allColumns and to this list at the same position, or every later read is shifted
     * onto the wrong column.
     */
    private final int INDEX_PRODUCT_AMOUNT = 19;

    // Queried columns, in index order
    private String[] allColumns = {
            COLUMN_AREA_ID, COLUMN_AREA_NAME, COLUMN_ORDER_ID,
            COLUMN_ACCOUNT_ID, COLUMN_ACCOUNT_NO, COLUMN_AMOUNT,
            COLUMN_CUSTOMER_ID, COLUMN_CUSTOMER_NAME, COLUMN_CUSTOMER_CATEGORY_ID, COLUMN_CUSTOMER_CATEGORY_NAME, COLUMN_DISP_STATUS,
            COLUMN_LOCATION_ID, COLUMN_LOCATION_NAME,
            COLUMN_TOTAL_AMOUNT, COLUMN_ORDER_CODE, COLUMN_ORDER_FULL_NAME,
            COLUMN_TABLE_ID, COLUMN_TABLE_NAME, COLUMN_TABLE_TYPE_ID,
            COLUMN_PRODUCT_AMOUNT
    };

    public TableStatusDataSource(Context context) {
        super(context);
    }

    /**
     * Stores every field as text via String.valueOf: numbers become their decimal digits, and an
     * object getter that returns null is stored as the text "null" rather than SQL NULL. The
     * TableStatusId column is never set here.
     */
    public void create(TableStatus o) {

        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_AREA_ID, String.valueOf(o.getAreaId()));
        contentValues.put(COLUMN_AREA_NAME, String.valueOf(o.getAreaName()));
        contentValues.put(COLUMN_ORDER_ID, String.valueOf(o.getOrderId()));

        contentValues.put(COLUMN_ACCOUNT_ID, String.valueOf(o.getAccountId()));
        contentValues.put(COLUMN_ACCOUNT_NO, String.valueOf(o.getAccountNo()));
        contentValues.put(COLUMN_AMOUNT, String.valueOf(o.getAmount()));

        contentValues.put(COLUMN_CUSTOMER_ID, String.valueOf(o.getCustomerId()));
        contentValues.put(COLUMN_CUSTOMER_NAME, String.valueOf(o.getCustomerName()));
        contentValues.put(COLUMN_CUSTOMER_CATEGORY_ID, String.valueOf(o.getCustomerCategoryId()));
        contentValues.put(COLUMN_CUSTOMER_CATEGORY_NAME, String.valueOf(o.getCustomerCategoryName()));
        contentValues.put(COLUMN_DISP_STATUS, String.valueOf(o.getDispStatus()));

        contentValues.put(COLUMN_LOCATION_ID, String.valueOf(o.getLocationId()));
        contentValues.put(COLUMN_LOCATION_NAME, String.valueOf(o.getLocationName()));

        contentValues.put(COLUMN_TOTAL_AMOUNT, String.valueOf(o.getTotalAmount()));
        contentValues.put(COLUMN_ORDER_CODE, String.valueOf(o.getOrderCode()));
        contentValues.put(COLUMN_ORDER_FULL_NAME, String.valueOf(o.getOrderFullName()));

        contentValues.put(COLUMN_TABLE_ID, String.valueOf(o.getTableId()));
        contentValues.put(COLUMN_TABLE_NAME, String.valueOf(o.getTableName()));
        contentValues.put(COLUMN_TABLE_TYPE_ID, String.valueOf(o.getTableTypeId()));

        contentValues.put(COLUMN_PRODUCT_AMOUNT, String.valueOf(o.getProductAmount()));

        try {
            // The values are built before opening, so the database is only open for the insert
            // itself.
            openInternal();

            database.insert(TABLE_NAME, null, contentValues);

        } finally {
            closeInternal();
        }
    }

    /**
     * Returns every row for the account and location in no guaranteed order, since no orderBy is
     * given. Returns an empty list, never null, when nothing matches.
     */
    public List<TableStatus> get(long accountId, long locationId) {
        List<TableStatus> os = new ArrayList<TableStatus>();

        try {
            openInternal();

            // Both ids are bound as strings through the ? placeholders, so no value is pasted into
            // the SQL text.
            Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? ", new String[]{String.valueOf(accountId), String.valueOf(locationId)}, null, null, null);

            // On an empty result moveToFirst finds no row and isAfterLast is already true, so the
            // loop body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TableStatus o = cursorToTableStatus(cursor);
                os.add(o);
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return os;
    }

    /**
     * Returns a list because more than one row may share a table id; getTableId is the single-row
     * form of this query. A BigInteger id of 42 is bound as the text "42".
     */
    public List<TableStatus> getByTableId(long accountId, long locationId, BigInteger tableId) {
        List<TableStatus> os = new ArrayList<TableStatus>();

        try {
            openInternal();

            Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_TABLE_ID + "=?", new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(tableId)}, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TableStatus o = cursorToTableStatus(cursor);
                os.add(o);
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return os;
    }

    /**
     * Filters on TableStatusId, which is not among the selected columns, so the returned object's
     * own id is not filled from the row. Only the first match is used, and null comes back when
     * there is none.
     */
    public TableStatus get(long TableStatusId) {
        TableStatus o = null;

        try {
            openInternal();

            Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ID + "=? ", new String[]{String.valueOf(TableStatusId)}, null, null, null);

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                o = cursorToTableStatus(cursor);
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return o;
    }

    /**
     * The cursor must already be on a row. AccountId, LocationId and TableTypeId are read as long,
     * text columns with getString, and id and amount columns through the inherited getBigInteger
     * and getBigDecimal helpers.
     */
    private TableStatus cursorToTableStatus(Cursor c) {
        TableStatus o = new TableStatus();
        o.setAreaId(getBigInteger(c, INDEX_AREA_ID));
        o.setAreaName(c.getString(INDEX_AREA_NAME));
        o.setOrderId(getBigInteger(c, INDEX_ORDER_ID));

        o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
        o.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
        o.setAmount(getBigDecimal(c, INDEX_AMOUNT));

        o.setCustomerId(getBigInteger(c, INDEX_CUSTOMER_ID));
        o.setCustomerName(c.getString(INDEX_CUSTOMER_NAME));
        o.setCustomerCategoryId(getBigInteger(c, INDEX_CUSTOMER_CATEGORY_ID));
        o.setCustomerCategoryName(c.getString(INDEX_CUSTOMER_CATEGORY_NAME));
        o.setDispStatus(c.getString(INDEX_DISP_STATUS));

        o.setLocationId(c.getLong(INDEX_LOCATION_ID));
        o.setLocationName(c.getString(INDEX_LOCATION_NAME));

        o.setTotalAmount(getBigDecimal(c, INDEX_TOTAL_AMOUNT));
        o.setOrderCode(c.getString(INDEX_ORDER_CODE));
        o.setOrderFullName(c.getString(INDEX_ORDER_FULL_NAME));

        o.setTableId(getBigInteger(c, INDEX_TABLE_ID));
        o.setTableName(c.getString(INDEX_TABLE_NAME));
        o.setTableTypeId(c.getLong(INDEX_TABLE_TYPE_ID));

        o.setProductAmount(getBigDecimal(c, INDEX_PRODUCT_AMOUNT));

        return o;
    }

    /**
     * Same pattern as the account and location query, narrowed to one area; areaId is bound
     * through String.valueOf.
     */
    public List<TableStatus> get(long accountId, long locationId, BigInteger areaId) {
        List<TableStatus> os = new ArrayList<TableStatus>();

        try {
            openInternal();

            Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_AREA_ID + "=? ", new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(areaId)}, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TableStatus o = cursorToTableStatus(cursor);
                os.add(o);
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            closeInternal();
        }

        return os;
    }

    /**
     * Runs the same query as the area overload of get, then keeps only rows whose getIsBusy is
     * false. Whether a table is busy is decided by the TableStatus model, not by the SQL.
     */
    public List<TableStatus> getAvailable(long accountId, long locationId, BigInteger areaId) {
        List<TableStatus> available = new ArrayList<TableStatus>();

        try {
            openInternal();

            Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_AREA_ID + "=? ", new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(areaId)}, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TableStatus o = cursorToTableStatus(cursor);

                // The test runs after the full mapping, so every row is converted even when it is
                // then discarded.
                if (!o.getIsBusy()) {
                    available.add(o);
                }

                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return available;
    }

    /**
     * Same as the area version but across every area of the location.
     */
    public List<TableStatus> getAvailable(long accountId, long locationId) {
        List<TableStatus> available = new ArrayList<TableStatus>();

        try {
            openInternal();

            Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=?", new String[]{String.valueOf(accountId), String.valueOf(locationId)}, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TableStatus o = cursorToTableStatus(cursor);

                if (!o.getIsBusy()) {
                    available.add(o);
                }

                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            closeInternal();
        }

        return available;
    }

    /**
     * The condition OrderCode != '' leaves out rows with an empty order code, and under SQL
     * comparison rules rows with a NULL order code as well, since NULL compared to '' is not true.
     * With no orderBy, which matching row counts as first depends on the query's natural order.
     * Returns null if none match.
     */
    public TableStatus getFirstBusy(long accountId, long locationId, BigInteger areaId) {
        TableStatus o = null;

        try {
            openInternal();

            Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_AREA_ID + "=? and " + COLUMN_ORDER_CODE + " !=''", new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(areaId)}, null, null, null);

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                o = cursorToTableStatus(cursor);
                // The cursor is closed before the early return. The finally block still calls
                // closeInternal afterwards.
                cursor.close();
                return o;
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return o;
    }

    /**
     * Returns only the first row for the table, or null when none exists. Use getByTableId to get
     * every row for the table.
     */
    public TableStatus getTableId(long accountId, long locationId, BigInteger tableId) {
        TableStatus o = null;

        try {
            openInternal();

            Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_TABLE_ID + "=?", new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(tableId)}, null, null, null);

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                o = cursorToTableStatus(cursor);
                cursor.close();
                return o;
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return o;
    }
}
