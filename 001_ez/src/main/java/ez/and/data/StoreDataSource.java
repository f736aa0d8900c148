package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.Store;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Exposes functions to manage stores table in the SQLite database.
 */
public class StoreDataSource extends BaseDataSource {


    /**
     * Name of table
     */
    private final String TABLE_NAME = "stores";

    /**
     * Column names
     */
    private final String COLUMN_STORE_ID = "storeId";
    private final String COLUMN_ADDRESS = "address";
    private final String COLUMN_IS_DEFAULT = "isDefault";
    private final String COLUMN_STORE_NAME = "storeName";
    private final String COLUMN_STORE_TYPE = "storeType";
    private final String COLUMN_PHONE = "phone";

    /**
     * Indexes of columns stored in a cursor
     */
    private final int INDEX_ACCOUNT_ID = 0;
    private final int INDEX_LOCATION_ID = 1;

    private final int INDEX_ACCOUNT_NO = 2;
    private final int INDEX_STORE_ID = 3;
    private final int INDEX_ADDRESS = 4;
    private final int INDEX_IS_DEFAULT = 5;
    private final int INDEX_STORE_NAME = 6;
    private final int INDEX_STORE_TYPE = 7;
    private final int INDEX_PHONE = 8;

    /**
     * Used to select all columns from table in one operation
     */
    private String[] allColumns = {
            "accountId",
            "locationId",
            "accountNo",
            COLUMN_STORE_ID, COLUMN_ADDRESS, COLUMN_IS_DEFAULT, COLUMN_STORE_NAME, COLUMN_STORE_TYPE,
            COLUMN_PHONE
    };

    /**
     * @param context The context
     */
    public StoreDataSource(Context context) {
        super(context);
    }

    /**
     * Creates a new store based on the given store model:
     *
     * @param store
     */
    public void createStore(Store store) {
        ContentValues values = new ContentValues();

        // These literal names must match the ones in allColumns and in the where clauses of
        // getStore, getDefaultStore and deleteStores.
        values.put("accountId", store.getAccountId());
        values.put("locationId", store.getLocationId());
        values.put("accountNo", store.getAccountNo());

        // storeId is stored as text from String.valueOf and read back through getBigInteger.
        // getStore builds its argument the same way, so both sides use the same text form.
        values.put(COLUMN_STORE_ID, String.valueOf(store.getStoreId()));
        values.put(COLUMN_ADDRESS, store.getAddress());
        // isDefault is stored exactly as given, and getDefaultStore treats only the text "1" as
        // the default store.
        values.put(COLUMN_IS_DEFAULT, store.getIsDefault());
        values.put(COLUMN_STORE_NAME, store.getStoreName());
        values.put(COLUMN_STORE_TYPE, store.getStoreType());

        values.put(COLUMN_PHONE, store.getPhone());

        try {
            openInternal();
            database.insert(TABLE_NAME, null, values);
        } finally {
            closeInternal();
        }
    }

    /**
     * Deletes the specified store from the table
     *
     * @param store The store to delete.
     */
    public void deleteStore(Store store) {
        try {
            openInternal();
            // Rows are matched on accountId, locationId and storeId, so stores with the same id
            // under another account or location are left in place.
            database.delete(TABLE_NAME, "accountId" + " =? and " + "locationId" + " =? and "
                            + COLUMN_STORE_ID + " = ?",
                    new String[]{String.valueOf(store.getAccountId()),
                            String.valueOf(store.getLocationId()),
                            String.valueOf(store.getStoreId())});
        } finally {
            closeInternal();
        }
    }

    /**
     * Deletes all stores
     */
    public void deleteAllStores() {
        try {
            openInternal();
            database.delete(TABLE_NAME, null, null);
        } finally {
            closeInternal();
        }
    }

    /**
     * Retrieves all stores from the table
     *
     * @return A list of store objects
     */
    public List<Store> getAllStores() {
        try {
            openInternal();
            List<Store> listStore = new ArrayList<Store>();
            // No order is requested, so the list order is whatever the query returns. An empty
            // table gives an empty list.
            Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Store store = cursorToStore(cursor);
                listStore.add(store);
                cursor.moveToNext();
            }
            cursor.close();
            return listStore;
        } finally {
            closeInternal();
        }
    }

    /**
     * Converts a Cursor into a store Object. The cursor should already be positioned at the store
     * item
     *
     * @param c The cursor
     * @return The store object
     */
    private Store cursorToStore(Cursor c) {
        // Values are read by position, so this depends on the INDEX_ constants matching
        // allColumns.
        Store store = new Store();

        store.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
        store.setLocationId(c.getLong(INDEX_LOCATION_ID));
        store.setAccountNo(c.getString(INDEX_ACCOUNT_NO));

        store.setAddress(c.getString(INDEX_ADDRESS));
        store.setIsDefault(c.getString(INDEX_IS_DEFAULT));
        store.setStoreId(getBigInteger(c, INDEX_STORE_ID));
        store.setStoreName(c.getString(INDEX_STORE_NAME));
        store.setStoreType(c.getString(INDEX_STORE_TYPE));

        store.setPhone(c.getString(INDEX_PHONE));
        return store;
    }

    /**
     * Retrieves a store using the accountId, locationId and storeId as the key.
     *
     * @param accountId The account id
     * @param locationId The location id
     * @param storeId The id of store that need to return
     * @return The store or null
     */
    public Store getStore(long accountId, long locationId, BigInteger storeId) {
        try {
            openInternal();
            // All three keys must match. Only the first matching row is returned, and null is
            // returned when none match.
            Cursor cursor = database.query(TABLE_NAME, allColumns,
                    "accountId" + " =? and " +
                            "locationId"
                            + " =? and " + COLUMN_STORE_ID + " = ? ",
                    new String[]{String.valueOf(accountId),
                            String.valueOf(locationId), String.valueOf(storeId)}, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                Store store = cursorToStore(cursor);
                cursor.close();
                return store;
            }
            cursor.close();
            return null;
        } finally {
            closeInternal();
        }
    }

    /**
     * Retrieves the default store of an account and location.
     *
     * @param accountId The account id
     * @param locationId The location id
     * @return The store or null
     */
    public Store getDefaultStore(long accountId, long locationId) {
        try {
            openInternal();
            // If several rows of the pair are flagged "1", the first one returned wins. No order
            // is set, so which row that is stays undefined.
            Cursor cursor = database.query(TABLE_NAME, allColumns,
                    "accountId" + "=?" + " and " +
                            "locationId" + "=? and "
                            + COLUMN_IS_DEFAULT + "=?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), "1"}, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                Store store = cursorToStore(cursor);
                cursor.close();
                return store;
            }
            cursor.close();
            return null;
        } finally {
            closeInternal();
        }
    }

    /**
     * Deletes all stores that are related to the given account and location
     */
    public void deleteStores(long accountId, long locationId) {
        try {
            openInternal();
            // Stores of other accounts or locations are left in place.
            database.delete(TABLE_NAME, "accountId"
                            + "=? and " + "locationId"
                            + "=? ",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId)});
        } finally {
            closeInternal();
        }
    }
}
