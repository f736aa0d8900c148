/*
 * Stores and reads favourite item rows in the local FavouriteItems table, converting between
 * FavouriteItem objects and table rows. Writes go through favouriteItemToContentValues, which
 * turns every field into text, and reads go through cursorToFavouriteItem, which maps columns by
 * fixed position and depends on allColumns listing them in the same order as the INDEX_ constants.
 * Each data method wraps its database work in openInternal and a finally block that calls
 * closeInternal, so the connection is released even when the query throws. Lookups and bulk
 * deletes filter by account and location, optionally narrowed by favourite id and position.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.FavouriteItem;

import java.util.ArrayList;
import java.util.List;

public class FavouriteProductDataSource  extends BaseDataSource
{
    private final String TABLE_NAME = "FavouriteItems";
    private final String COLUMN_FAVOURITE_ITEM_ID = "FavouriteItemId"; // 0
    private final String COLUMN_FAVOURITE_ID = "FavouriteId"; // 1
    private final String COLUMN_ITEM_ID = "ItemId"; // 2
    private final String COLUMN_ITEM_TYPE = "ItemType"; // 3
    private final String COLUMN_POSITION = "Position"; // 4
    private final String COLUMN_LOCATION_ID = "LocationId"; // 5
    private final String COLUMN_ACCOUNT_ID = "AccountId"; // 6
    private final String COLUMN_ACCOUNT_NO = "AccountNo"; // 7
    private final String COLUMN_REG_DTTM = "RegDttm"; // 8
    private final String COLUMN_REG_USER = "RegUser"; // 9
    private final String COLUMN_UPD_DTTM = "UpdDttm"; // 10
    private final String COLUMN_UPD_USER = "UpdUser"; // 11

    /**
     * These are positions in the allColumns projection, not in the table schema;
     * cursorToFavouriteItem reads by these numbers, so reordering allColumns without changing them
     * would put values into the wrong fields.
     */
    private final int INDEX_FAVOURITE_ITEM_ID = 0; // 0
    private final int INDEX_FAVOURITE_ID = 1; // 1
    private final int INDEX_ITEM_ID = 2; // 2
    private final int INDEX_ITEM_TYPE = 3; // 3
    private final int INDEX_POSITION = 4; // 4
    private final int INDEX_LOCATION_ID = 5; // 5
    private final int INDEX_ACCOUNT_ID = 6; // 6
    private final int INDEX_ACCOUNT_NO = 7; // 7
    private final int INDEX_REG_DTTM = 8; // 8
    private final int INDEX_REG_USER = 9; // 9
    private final int INDEX_UPD_DTTM = 10; // 10
    private final int INDEX_UPD_USER = 11; // 11

    /**
     * Passed as the projection to every query here, so its order fixes the cursor column positions
     * that the INDEX_ constants refer to.
     */
    private String[] allColumns =
            {
                    COLUMN_FAVOURITE_ITEM_ID,
                    COLUMN_FAVOURITE_ID,
                    COLUMN_ITEM_ID,
                    COLUMN_ITEM_TYPE,
                    COLUMN_POSITION,
                    COLUMN_LOCATION_ID,
                    COLUMN_ACCOUNT_ID,
                    COLUMN_ACCOUNT_NO,
                    COLUMN_REG_DTTM ,
                    COLUMN_REG_USER,
                    COLUMN_UPD_DTTM,
                    COLUMN_UPD_USER};

    public FavouriteProductDataSource(Context context)
    {
        super(context);
    }


    /**
     * Inserts one row built from all twelve fields, including the FavouriteItemId already set on
     * the object.
     */
    public void createFavouriteItem(FavouriteItem profileTable)
    {
        // The values are built before openInternal, so the conversion does not run while the
        // connection is open.
        ContentValues values = favouriteItemToContentValues(profileTable);
        try
        {
            openInternal();
            database.insert(TABLE_NAME, null, values);
        }
        finally
        {
            closeInternal();
        }
    }

    /**
     * Every field is written through String.valueOf; if a getter returns a null object, the stored
     * value is the text null rather than a database NULL.
     */
    private ContentValues favouriteItemToContentValues(FavouriteItem table)
    {
        ContentValues values = new ContentValues();

        values.put(COLUMN_FAVOURITE_ITEM_ID, String.valueOf(table.getFavouriteItemId()));
        values.put(COLUMN_FAVOURITE_ID, String.valueOf(table.getFavouriteId()));
        values.put(COLUMN_ITEM_ID, String.valueOf(table.getItemId()));
        values.put(COLUMN_ITEM_TYPE, String.valueOf(table.getItemType()));
        values.put(COLUMN_POSITION, String.valueOf(table.getPosition()));
        values.put(COLUMN_LOCATION_ID, String.valueOf(table.getLocationId()));
        values.put(COLUMN_ACCOUNT_ID, String.valueOf(table.getAccountId()));
        values.put(COLUMN_ACCOUNT_NO, String.valueOf(table.getAccountNo()));
        values.put(COLUMN_REG_DTTM , String.valueOf(table.getRegDttm()));
        values.put(COLUMN_REG_USER, String.valueOf(table.getRegUser()));
        values.put(COLUMN_UPD_DTTM, String.valueOf(table.getUpdDttm()));
        values.put(COLUMN_UPD_USER, String.valueOf(table.getUpdUser()));

        return values;
    }

    /**
     * Returns every row in the table, unfiltered and in the order the query yields them.
     */
    public List<FavouriteItem> getAllFavouriteItems()
    {
        try
        {
            openInternal();
            List<FavouriteItem> favouriteItems = new ArrayList<FavouriteItem>();

            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, null, null, null, null, null);

            try
            {
                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    FavouriteItem favouriteItem = cursorToFavouriteItem(cursor);
                    favouriteItems.add(favouriteItem);
                    cursor.moveToNext();
                }
            }
            finally
            {
                // make sure to close the cursor
                cursor.close();
            }
            // The inner finally has already closed the cursor at this point; the outer finally
            // then calls closeInternal after the list is returned.
            return favouriteItems;
        }
        finally
        {
            closeInternal();
        }
    }

    /**
     * Reads only the cursor's current row; the three id columns go through the getBigInteger
     * helper, position is read as an int, location and account as longs, and the rest as strings.
     */
    private FavouriteItem cursorToFavouriteItem(Cursor cursor)
    {
        FavouriteItem favouriteItem = new FavouriteItem();

        favouriteItem.setFavouriteItemId(getBigInteger(cursor, INDEX_FAVOURITE_ITEM_ID));
        favouriteItem.setFavouriteId(getBigInteger(cursor, INDEX_FAVOURITE_ID));
        favouriteItem.setItemId(getBigInteger(cursor, INDEX_ITEM_ID));
        favouriteItem.setItemType(cursor.getString(INDEX_ITEM_TYPE));
        favouriteItem.setPosition(cursor.getInt(INDEX_POSITION));
        favouriteItem.setLocationId(cursor.getLong(INDEX_LOCATION_ID));
        favouriteItem.setAccountId(cursor.getLong(INDEX_ACCOUNT_ID));
        favouriteItem.setAccountNo(cursor.getString(INDEX_ACCOUNT_NO));
        favouriteItem.setRegDttm(cursor.getString(INDEX_REG_DTTM));
        favouriteItem.setRegUser(cursor.getString(INDEX_REG_USER));
        favouriteItem.setUpdDttm(cursor.getString(INDEX_UPD_DTTM));
        favouriteItem.setUpdUser(cursor.getString(INDEX_UPD_USER));
        return favouriteItem;
    }

    /**
     * The where arguments come from the same object as the new values, so this only rewrites a row
     * that already has this account, location and FavouriteItemId; it cannot move an item to
     * another key.
     */
    public void updateFavouriteItem(FavouriteItem table)
    {
        ContentValues values = favouriteItemToContentValues(table);

        String whereClause = "AccountId=? ";
        whereClause += " and LocationId=? ";
        whereClause += " and FavouriteItemId=?";
        String[] keyword = new String[] { String.valueOf(table.getAccountId()),
                String.valueOf(table.getLocationId()),
                String.valueOf(table.getFavouriteItemId()) };
        try
        {
            openInternal();
            database.update(TABLE_NAME, values, whereClause, keyword);
        }
        finally
        {
            closeInternal();
        }
    }

    /**
     * Matches on FavouriteItemId alone, without account or location, and puts the id into the
     * where text directly, for example 42 gives FavouriteItemId = 42.
     */
    public void deleteFavouriteItem(FavouriteItem table)
    {
        try
        {
            openInternal();
            String id =  String.valueOf(table.getFavouriteItemId());
            database.delete(TABLE_NAME, COLUMN_FAVOURITE_ITEM_ID
                    + " = " + id,
                    null);
        }
        finally
        {
         closeInternal();
        }
    }


    /**
     * Returns all items stored for one account and location pair, or an empty list when there are
     * none.
     */
    public List<FavouriteItem> getFavouriteItems(long accountId, long locationId)
    {
        try
        {
            openInternal();
            List<FavouriteItem> favouriteItems = new ArrayList<FavouriteItem>();

            String filter = COLUMN_ACCOUNT_ID + "=? ";
            filter += " and " + COLUMN_LOCATION_ID + "=? ";

            Cursor cursor = database.query
                    (
                            TABLE_NAME,
                            allColumns,
                            filter,
                            new String []{String.valueOf(accountId),
                                          String.valueOf(locationId)},
                            null,
                            null,
                            null);

            try
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    FavouriteItem favouriteItem = cursorToFavouriteItem(cursor);
                    favouriteItems.add(favouriteItem);
                    cursor.moveToNext();
                }
            }
            finally
            {
                // make sure to close the cursor
                cursor.close();
            }
            return favouriteItems;

        }
        finally
        {
            closeInternal();
        }
    }


    /**
     * Same as the two-argument lookup, narrowed further to rows whose FavouriteId matches.
     */
    public List<FavouriteItem> getFavouriteItems(long accountId, long locationId, long favouriteId)
    {
        try
        {
            openInternal();
            List<FavouriteItem> favouriteItems = new ArrayList<FavouriteItem>();

            String filter = COLUMN_ACCOUNT_ID + "=? ";
            filter += " and " + COLUMN_LOCATION_ID + "=? ";
            filter += " and " + COLUMN_FAVOURITE_ID + " =? ";

            Cursor cursor = database.query
                    (
                            TABLE_NAME,
                            allColumns,
                            filter,
                            new String []{String.valueOf(accountId),
                                    String.valueOf(locationId),
                                    String.valueOf(favouriteId)},
                            null,
                            null,
                            null);

            try
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    FavouriteItem favouriteItem = cursorToFavouriteItem(cursor);
                    favouriteItems.add(favouriteItem);
                    cursor.moveToNext();
                }
            }
            finally
            {
                // make sure to close the cursor
                cursor.close();
            }
            return favouriteItems;

        }
        finally
        {
            closeInternal();
        }
    }


    /**
     * Removes every item of one FavouriteId within the account and location; a null favouriteId is
     * passed as the text null.
     */
    public void deleteFavouriteItems(long accountId, long locationId, Long favouriteId)
    {
        String whereClause = "AccountId=? ";
        whereClause += " and LocationId=? ";
        whereClause += " and FavouriteId=?";
        String[] keyword = new String[] { String.valueOf(accountId),
                String.valueOf(locationId),
                String.valueOf(favouriteId) };
        try
        {
            openInternal();
            database.delete(TABLE_NAME,whereClause, keyword);
        }
        finally
        {
            closeInternal();
        }
    }

    /**
     * Adds Position to the three-key filter; the boxed ids go through String.valueOf, so a null id
     * becomes the text null in the query arguments.
     */
    public List<FavouriteItem> getFavouriteItems(Long accountId, Long locationId, Long favouriteId, int position)
    {
        try
        {
            openInternal();
            List<FavouriteItem> favouriteItems = new ArrayList<FavouriteItem>();

            String filter = COLUMN_ACCOUNT_ID + "=? ";
            filter += " and " + COLUMN_LOCATION_ID + "=? ";
            filter += " and " + COLUMN_FAVOURITE_ID + " =? ";
            filter += " and " + COLUMN_POSITION + " =?";

            Cursor cursor = database.query
                    (
                            TABLE_NAME,
                            allColumns,
                            filter,
                            new String []{String.valueOf(accountId),
                                    String.valueOf(locationId),
                                    String.valueOf(favouriteId),
                                    String.valueOf(position)
                            },
                            null,
                            null,
                            null);

            try
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    FavouriteItem favouriteItem = cursorToFavouriteItem(cursor);
                    favouriteItems.add(favouriteItem);
                    cursor.moveToNext();
                }
            }
            finally
            {
                // make sure to close the cursor
                cursor.close();
            }
            return favouriteItems;

        }
        finally
        {
            closeInternal();
        }
    }


    /**
     * Removes every favourite item for the account and location pair, whatever its FavouriteId.
     */
    public void deleteMulti(long accountId, long locationId)
    {
        try
        {
            openInternal();
            String filter = COLUMN_ACCOUNT_ID + "=? ";
            filter += " and " + COLUMN_LOCATION_ID + "=? ";

            database.delete(TABLE_NAME,filter,
                    new String []{String.valueOf(accountId),
                            String.valueOf(locationId)});

        }
        finally
        {
            closeInternal();
        }
    }

}
