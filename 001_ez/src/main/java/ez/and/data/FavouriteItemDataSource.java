/*
 * Persists FavouriteItem rows in the FavouriteItems table. Each public method opens the inherited
 * database with openInternal, runs one insert, query, update or delete, and closes it in a finally
 * block. favouriteItemToContentValues and cursorToFavouriteItem convert between the model and the
 * columns named in allColumns, whose order the INDEX_ fields mirror. Queries narrow in steps: by
 * account and location, then also by FavouriteId, then also by Position. Deletes can remove one
 * item, all items of one favourite, or everything for one account and location.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.FavouriteItem;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class FavouriteItemDataSource extends BaseDataSource {
	private final String TABLE_NAME = "FavouriteItems";
	private final String COLUMN_FAVOURITE_ITEM_ID = "FavouriteItemId";
	private final String COLUMN_FAVOURITE_ID = "FavouriteId";
	private final String COLUMN_ITEM_ID = "ItemId";
	private final String COLUMN_ITEM_TYPE = "ItemType";
	private final String COLUMN_POSITION = "Position";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_UPD_USER = "UpdUser";
	
	/**
	 * Cursor positions for cursorToFavouriteItem. Each must equal the position of the matching
	 * name in allColumns, so both lists have to change together.
	 */
	private final int INDEX_FAVOURITE_ITEM_ID = 0;
	private final int INDEX_FAVOURITE_ID = 1;
	private final int INDEX_ITEM_ID = 2;
	private final int INDEX_ITEM_TYPE = 3;		
	private final int INDEX_POSITION = 4;
	private final int INDEX_LOCATION_ID = 5;
	private final int INDEX_ACCOUNT_ID = 6;
	private final int INDEX_ACCOUNT_NO = 7;
	private final int INDEX_REG_DTTM = 8;
	private final int INDEX_REG_USER = 9;
	private final int INDEX_UPD_DTTM = 10;
	private final int INDEX_UPD_USER = 11;
	
	/**
	 * Projection used by every query below; a cursor's column order follows this array.
	 */
	private String[] allColumns = { 
			COLUMN_FAVOURITE_ITEM_ID,
			COLUMN_FAVOURITE_ID,
			COLUMN_ITEM_ID,
			COLUMN_ITEM_TYPE,
			COLUMN_POSITION,
			COLUMN_LOCATION_ID,
			COLUMN_ACCOUNT_ID,
			COLUMN_ACCOUNT_NO,
			COLUMN_REG_DTTM,
			COLUMN_REG_USER,
			COLUMN_UPD_DTTM,
			COLUMN_UPD_USER 
			};

	public FavouriteItemDataSource(Context context) {
		super(context);
	}

	/**
	 * Inserts a row carrying every field of e, including the FavouriteItemId supplied by the
	 * caller.
	 */
	public void createFavouriteItem(FavouriteItem e) {
		ContentValues values = favouriteItemToContentValues(e);
		try {
			openInternal();
			database.insert(TABLE_NAME, null, values);
		} finally {
			closeInternal();
		}

	}

	/**
	 * Each value is turned into text with String.valueOf, so an ItemId of 15 is put as "15". Both
	 * insert and update use this map, so an update overwrites every column.
	 */
	private ContentValues favouriteItemToContentValues(FavouriteItem e) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_FAVOURITE_ITEM_ID, String.valueOf(e.getFavouriteItemId()));
		values.put(COLUMN_FAVOURITE_ID, String.valueOf(e.getFavouriteId()));
		values.put(COLUMN_ITEM_ID, String.valueOf(e.getItemId()));
		values.put(COLUMN_ITEM_TYPE, String.valueOf(e.getItemType()));
		values.put(COLUMN_POSITION, String.valueOf(e.getPosition()));
		values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
		values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
		values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
		values.put(COLUMN_REG_USER, String.valueOf(e.getRegUser()));
		values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
		values.put(COLUMN_UPD_USER, String.valueOf(e.getUpdUser()));
		return values;
	}

	/**
	 * Lists every item in the table, unfiltered and unsorted; an empty table yields an empty list.
	 */
	public List<FavouriteItem> getAllFavouriteItems() {
		List<FavouriteItem> list = null;
		try {
			openInternal();
			list = new ArrayList<FavouriteItem>();
			Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				FavouriteItem o = cursorToFavouriteItem(cursor);
				list.add(o);
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			closeInternal();
		}
		return list;
	}

	/**
	 * Reads the cursor's current row by fixed index, so it needs a cursor projected with
	 * allColumns and positioned on a row. The three id columns are read through the inherited
	 * getBigInteger helper.
	 */
	private FavouriteItem cursorToFavouriteItem(Cursor c) {
		FavouriteItem o = new FavouriteItem();
		o.setFavouriteItemId(this.getBigInteger(c, INDEX_FAVOURITE_ITEM_ID));
		o.setFavouriteId(this.getBigInteger(c, INDEX_FAVOURITE_ID));
		o.setItemId(this.getBigInteger(c, INDEX_ITEM_ID));
		o.setItemType(c.getString(INDEX_ITEM_TYPE));
		o.setPosition(c.getInt(INDEX_POSITION));
		o.setLocationId(c.getLong(INDEX_LOCATION_ID));
		o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		o.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
		o.setRegDttm(c.getString(INDEX_REG_DTTM));
		o.setRegUser(c.getString(INDEX_REG_USER));
		o.setUpdDttm(c.getString(INDEX_UPD_DTTM));
		o.setUpdUser(c.getString(INDEX_UPD_USER));

		return o;
	}

	/**
	 * Updates the row matched by the item's own AccountId, LocationId and FavouriteItemId. For
	 * account 7, location 3 and item 90 the arguments are "7", "3" and "90"; when no row matches,
	 * nothing changes.
	 */
	public void updateFavouriteItem(FavouriteItem favouriteItem) {
		ContentValues values = favouriteItemToContentValues(favouriteItem);
		String filter = COLUMN_ACCOUNT_ID + "="
				+ "?" + " " + " and " +COLUMN_LOCATION_ID + "="
		+ "?" + " and " +COLUMN_FAVOURITE_ITEM_ID + "="
		+ "?";
		String[] filterArgs = {String.valueOf(favouriteItem.getAccountId()),String.valueOf(favouriteItem.getLocationId()),String.valueOf(favouriteItem.getFavouriteItemId())};
		
		try {
			openInternal();
			database.update(TABLE_NAME, values, filter, filterArgs);
		} finally {
			closeInternal();
		}
		
	}

	/**
	 * Deletes by FavouriteItemId only, without the account and location condition that
	 * updateFavouriteItem applies.
	 */
	public void deleteFavouriteItem(FavouriteItem favouriteItem) {
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_FAVOURITE_ITEM_ID + " = ?", new String[] { String.valueOf(favouriteItem.getFavouriteItemId()) });
		} finally {
			closeInternal();
		}
	}

	/**
	 * Items of one account at one location, across all favourites.
	 */
	public List<FavouriteItem> getFavouriteItems(long accountId, long locationId) {
		List<FavouriteItem> list = null;
		try {
			openInternal();
			list = new ArrayList<FavouriteItem>();
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? ",
					new String[]{String.valueOf(accountId),String.valueOf(locationId)}, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				FavouriteItem o = cursorToFavouriteItem(cursor);
				list.add(o);
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			closeInternal();
		}
		return list;
	}

	/**
	 * Adds FavouriteId to the account and location filter, giving the items of one favourite; a
	 * favouriteId of 42 is bound as "42".
	 */
	public List<FavouriteItem> getFavouriteItems(long accountId, long locationId,
			BigInteger favouriteId) {
		List<FavouriteItem> list = null;
		try {
			openInternal();
			list = new ArrayList<FavouriteItem>();
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? and "+COLUMN_FAVOURITE_ID + " =? ",
					new String[]{String.valueOf(accountId),String.valueOf(locationId),String.valueOf(favouriteId)}, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				FavouriteItem o = cursorToFavouriteItem(cursor);
				list.add(o);
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			closeInternal();
		}
		return list;
	}

	/**
	 * Removes all items that belong to one favourite of one account and location, using the same
	 * three-column filter as the query above.
	 */
	public void deleteFavouriteItems(long accountId, long locationId,
			BigInteger favouriteId) {
		String filter = COLUMN_ACCOUNT_ID + "="
				+ "?" + " " + " and " +COLUMN_LOCATION_ID + "="
		+ "?" + " and " +COLUMN_FAVOURITE_ID + "="
		+ "?";
		String[] filterArgs = {String.valueOf(accountId),String.valueOf(locationId),String.valueOf(favouriteId)};
		
		try {
			openInternal();
			database.delete(TABLE_NAME, filter, filterArgs);
		} finally {
			closeInternal();
		}
		
		
	}

	/**
	 * Adds Position to the filter. A list is returned because nothing here stops several items
	 * from sharing a position.
	 */
	public List<FavouriteItem> getFavouriteItems(Long accountId,
			Long locationId, BigInteger favouriteId, int position) {
		List<FavouriteItem> list = null;
		try {
			openInternal();
			list = new ArrayList<FavouriteItem>();
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? and "+COLUMN_FAVOURITE_ID + " =? and "+COLUMN_POSITION + " =?",
					new String[]{String.valueOf(accountId),String.valueOf(locationId),String.valueOf(favouriteId),String.valueOf(position)}, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				FavouriteItem o = cursorToFavouriteItem(cursor);
				list.add(o);
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			closeInternal();
		}
		return list;
	}

	/**
	 * Removes every item for the account and location, whatever favourite it belongs to.
	 */
	public void deleteMulti(long accountId,long locationId) {
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? ", new String[] { String.valueOf(accountId), String.valueOf(locationId) });
		} finally {
			closeInternal();
		}
		
		
	}

	/**
	 * Reports whether at least one item of the favourite exists for the account and location. It
	 * decides from the cursor's row count rather than building any FavouriteItem.
	 */
	public boolean isExistFavouriteItemsInDB(long accountId, long locationId,
			BigInteger favouriteId) {
		boolean isExits = false;
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? and "+COLUMN_FAVOURITE_ID + " =? ",
					new String[]{String.valueOf(accountId),String.valueOf(locationId),String.valueOf(favouriteId)}, null, null, null);
			if (cursor.getCount() > 0){
				isExits = true;
			}
			cursor.close();
		} finally {
			closeInternal();
		}
		return isExits;
	}

}
