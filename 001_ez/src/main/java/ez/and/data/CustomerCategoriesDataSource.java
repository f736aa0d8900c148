/*
 * Maps CustomerCategory objects to and from rows of the CustomerCategory table in the SQLite
 * database reached through the inherited database field. Each public method brackets its work
 * between openInternal and closeInternal, with the close in a finally block so it runs even when
 * the query or insert throws. Reads project allColumns and hand each row to
 * cursorToCustomerCategory, which fetches values by fixed position, so the INDEXT constants and
 * the column array must keep the same order. Listing and bulk deletion are scoped by AccountId,
 * while single deletion also matches the category id and LocationId.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.CustomerCategory;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomerCategoriesDataSource extends BaseDataSource {
    private final String TABLE_NAME = "CustomerCategory";
    private final String COLUMN_CUSTOMER_CATEGORY_ID = "CustomerCategoryId";
    private final String COLUMN_ACCOUNT_ID = "AccountId";
    private final String COLUMN_LOCATION_ID = "LocationId";
    private final String COLUMN_ACCOUNT_NO = "AccountNo";
    private final String COLUMN_CATEGORY_NAME = "CategoryName";
    private final String COLUMN_DESCRIPTION = "Description";
    private final String COLUMN_DISP_STATUS = "DispStatus";
    private final String COLUMN_IS_DEFAULT = "IsDefault";
    private final String COLUMN_PARENT_ID = "ParentId";
    private final String COLUMN_LEVEL_DEPTH = "LevelDepth";
    private final String COLUMN_TREE_PATH = "TreePath";
    private final String COLUMN_REG_DTTM = "RegDttm";
    private final String COLUMN_REG_USER = "RegUser";

    /**
     * These are positions into the projection allColumns, not into the table's own column order,
     * so inserting a column in the middle of allColumns means shifting every index after it.
     */
    private final int INDEXT_CUSTOMER_CATEGORY_ID = 0;
    private final int INDEXT_ACCOUNT_ID = 1;
    private final int INDEXT_LOCATION_ID = 2;
    private final int INDEXT_ACCOUNT_NO = 3;
    private final int INDEXT_CATEGORY_NAME = 4;
    private final int INDEXT_DESCRIPTION = 5;
    private final int INDEXT_DISP_STATUS = 6;
    private final int INDEXT_IS_DEFAULT = 7;
    private final int INDEXT_PARENT_ID = 8;
    private final int INDEXT_LEVEL_DEPTH = 9;
    private final int INDEXT_TREE_PATH = 10;
    private final int INDEXT_REG_DTTM = 11;
    private final int INDEXT_REG_USER = 12;

    private String[] allColumns = {
            COLUMN_CUSTOMER_CATEGORY_ID,
            COLUMN_ACCOUNT_ID,
            COLUMN_LOCATION_ID,
            COLUMN_ACCOUNT_NO,
            COLUMN_CATEGORY_NAME,
            COLUMN_DESCRIPTION,
            COLUMN_DISP_STATUS,
            COLUMN_IS_DEFAULT,
            COLUMN_PARENT_ID,
            COLUMN_LEVEL_DEPTH,
            COLUMN_TREE_PATH,
            COLUMN_REG_DTTM,
            COLUMN_REG_USER
    };

    public CustomerCategoriesDataSource(Context context) {
        super(context);
    }

    /**
     * Builds one row from every field and inserts it. Nullable text fields are written as an empty
     * string rather than SQL NULL, so a category saved with no description reads back with
     * description "" instead of null.
     */
    public void createCustomerCategory(CustomerCategory cus) {
        ContentValues values = new ContentValues();

        values.put(COLUMN_CUSTOMER_CATEGORY_ID, String.valueOf(cus.getCustomerCategoryId()));
        values.put(COLUMN_ACCOUNT_ID, String.valueOf(cus.getAccountId()));
        values.put(COLUMN_LOCATION_ID, String.valueOf(cus.getLocationId()));

        if (cus.getAccountNo() != null) {
            values.put(COLUMN_ACCOUNT_NO, String.valueOf(cus.getAccountNo()));
        } else {
            values.put(COLUMN_ACCOUNT_NO, "");
        }
        if (cus.getCategoryName() != null) {
            values.put(COLUMN_CATEGORY_NAME, String.valueOf(cus.getCategoryName()));
        } else {
            values.put(COLUMN_CATEGORY_NAME, "");
        }
        if (cus.getDescription() != null) {
            values.put(COLUMN_DESCRIPTION, String.valueOf(cus.getDescription()));
        } else {
            values.put(COLUMN_DESCRIPTION, "");
        }
        if (cus.getDispStatus() != null) {
            values.put(COLUMN_DISP_STATUS, String.valueOf(cus.getDispStatus()));
        } else {
            values.put(COLUMN_DISP_STATUS, "");
        }
        if (cus.getIsDefault() != null) {
            values.put(COLUMN_IS_DEFAULT, String.valueOf(cus.getIsDefault()));
        } else {
            values.put(COLUMN_IS_DEFAULT, "");
        }
        values.put(COLUMN_PARENT_ID, String.valueOf(cus.getParentId()));
        values.put(COLUMN_LEVEL_DEPTH, String.valueOf(cus.getLevelDepth()));
        if (cus.getTreePath() != null) {
            values.put(COLUMN_TREE_PATH, String.valueOf(cus.getTreePath()));
        } else {
            values.put(COLUMN_TREE_PATH, "");
        }

        if (cus.getRegDttm() != null) {
            values.put(COLUMN_REG_DTTM, String.valueOf(cus.getRegDttm()));
        } else {
            values.put(COLUMN_REG_DTTM, "");
        }
        if (cus.getRegUser() != null) {
            values.put(COLUMN_REG_USER, String.valueOf(cus.getRegUser()));
        } else {
            values.put(COLUMN_REG_USER, "");
        }

        // The connection is opened only after the values are assembled, so it stays open just for
        // the insert itself.
        try {
            openInternal();
            database.insert(TABLE_NAME, null, values);

        } finally {
            closeInternal();
        }

    }

    /**
     * Copies the cursor's current row into a new CustomerCategory without moving the cursor. The
     * two id columns go through the inherited getBigInteger helper, while AccountId and LocationId
     * are read as long and LevelDepth as int.
     */
    private CustomerCategory cursorToCustomerCategory(Cursor cursor) {
        CustomerCategory cus = new CustomerCategory();

        cus.setCustomerCategoryId(getBigInteger(cursor, INDEXT_CUSTOMER_CATEGORY_ID));
        cus.setAccountId(cursor.getLong(INDEXT_ACCOUNT_ID));
        cus.setLocationId(cursor.getLong(INDEXT_LOCATION_ID));
        cus.setAccountNo(cursor.getString(INDEXT_ACCOUNT_NO));
        cus.setCategoryName(cursor.getString(INDEXT_CATEGORY_NAME));
        cus.setDescription(cursor.getString(INDEXT_DESCRIPTION));
        cus.setDispStatus(cursor.getString(INDEXT_DISP_STATUS));
        cus.setIsDefault(cursor.getString(INDEXT_IS_DEFAULT));
        cus.setParentId(getBigInteger(cursor, INDEXT_PARENT_ID));
        cus.setLevelDepth(cursor.getInt(INDEXT_LEVEL_DEPTH));
        cus.setTreePath(cursor.getString(INDEXT_TREE_PATH));
        cus.setRegDttm(cursor.getString(INDEXT_REG_DTTM));

        cus.setRegUser(cursor.getString(INDEXT_REG_USER));

        return cus;
    }

    /**
     * Returns every category stored for the account, in whatever order the database yields,
     * because no ORDER BY is passed. Only AccountId is bound into the filter.
     */
    public List<CustomerCategory> getCustomerCategories(long accountId, long locationid) {
        List<CustomerCategory> lstCustomer;
        try {
            openInternal();

            lstCustomer = new ArrayList<CustomerCategory>();
            Cursor cursor = database.query(TABLE_NAME, allColumns, "AccountId=?", new String[]{String.valueOf(accountId)},
                    null, null, null);
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list, not null, is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CustomerCategory customer = cursorToCustomerCategory(cursor);
                lstCustomer.add(customer);
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
        } finally {
            closeInternal();
        }
        return lstCustomer;
    }

    /**
     * Returns the direct children of categoryId, meaning the rows whose ParentId equals it within
     * the account. The BigInteger is bound through String.valueOf, so it is passed as its decimal
     * text.
     */
    public List<CustomerCategory> getCustomerCategoriesByCategoryId(long accountId, long locationid, BigInteger categoryId) {
        List<CustomerCategory> lstCat;
        try {
            openInternal();

            lstCat = new ArrayList<CustomerCategory>();
            Cursor cursor = database.query(TABLE_NAME, allColumns, "AccountId=? and ParentId=?", new String[]{
                            String.valueOf(accountId), String.valueOf(categoryId)},
                    null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CustomerCategory cat = cursorToCustomerCategory(cursor);
                lstCat.add(cat);
                cursor.moveToNext();
            }
            // Sorting happens in memory after loading. Lowercasing both names makes the order
            // ignore case, so "apple" sorts before "Banana". A plain compareTo would put "Banana"
            // first, because uppercase letters have lower code points.
            Collections.sort(lstCat, new Comparator<CustomerCategory>() {
                @Override
                public int compare(CustomerCategory p1, CustomerCategory p2) {
                    return p1.getCategoryName().toLowerCase().compareTo(
                            p2.getCategoryName().toLowerCase());
                }
            });
            // make sure to close the cursor
            cursor.close();
        } finally {
            closeInternal();
        }
        return lstCat;
    }

    /**
     * Deletes a single category only when its id, AccountId and LocationId all match, so a
     * category object from another location removes nothing.
     */
    public void deleteCustomerCategories(CustomerCategory customer) {
        try {
            openInternal();

            database.delete(TABLE_NAME, COLUMN_CUSTOMER_CATEGORY_ID + " = ? and " + COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=?",
                    new String[]{
                            String.valueOf(customer.getCustomerCategoryId()),
                            String.valueOf(customer.getAccountId()),
                            String.valueOf(customer.getLocationId())
                    });
        } finally {
            closeInternal();
        }
    }

    /**
     * Removes every category row of the account in one statement. The filter contains only
     * AccountId, so rows of all locations under that account are deleted.
     */
    public void deleteMulti(long accountId, long locationId) {
        try {
            openInternal();

            database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=?  ", new String[]{
                            String.valueOf(accountId)
                    }
            );
        } finally {
            closeInternal();
        }
    }

}
