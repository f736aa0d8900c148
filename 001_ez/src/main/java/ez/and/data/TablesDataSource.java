/*
 * Maps Tables objects to and from rows of the Tabless table. create builds ContentValues from the
 * getters. The query methods filter by account and location, plus area, table id or a name
 * fragment, and turn each row into a Tables through cursorToTables. The delete methods remove rows
 * by table id, by area, or by account and location. Each method wraps its database work between
 * openInternal and closeInternal, with the close in a finally block so it runs even when the query
 * or write throws.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.Tables;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class TablesDataSource extends BaseDataSource {

	private final String TABLE_NAME = "Tabless";
	/**
	 * Holds the same column name as COLUMN_TABLE_ID.
	 */
	private final String COLUMN_ID = "TableId";

	// date source metadata
	private final String COLUMN_SERIAL_VERSION_U_I_D = "SerialVersionUID";
	private final String COLUMN_TABLE_ID = "TableId";
	private final String COLUMN_AREA_ID = "AreaId";
	private final String COLUMN_TABLE_TYPE_ID = "TableTypeId";
	private final String COLUMN_TABLE_NAME = "TableName";
	private final String COLUMN_CAPACITY = "Capacity";
	private final String COLUMN_AVAILABLE = "Available";
	private final String COLUMN_TOP_POSITION = "TopPosition";
	private final String COLUMN_LEFT_POSITION = "LeftPosition";
	private final String COLUMN_IMAGE_PATH = "ImagePath";
	private final String COLUMN_IMAGE_CONTENT = "ImageContent";
	private final String COLUMN_SERVICE_PRICE = "ServicePrice";
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_IS_DEFAULT = "IsDefault";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_UPD_USER = "UpdUser";

	// columnIndex
	private final int INDEX_SERIAL_VERSION_U_I_D = 0;
	/**
	 * Each index is the position of its column in allColumns, not in the table schema;
	 * cursorToTables depends on this, so inserting a column into allColumns means shifting every
	 * index after it.
	 */
	private final int INDEX_TABLE_ID = 1;
	private final int INDEX_AREA_ID = 2;
	private final int INDEX_TABLE_TYPE_ID = 3;
	private final int INDEX_TABLE_NAME = 4;
	private final int INDEX_CAPACITY = 5;
	private final int INDEX_AVAILABLE = 6;
	private final int INDEX_TOP_POSITION = 7;
	private final int INDEX_LEFT_POSITION = 8;
	private final int INDEX_IMAGE_PATH = 9;
	private final int INDEX_IMAGE_CONTENT = 10;
	private final int INDEX_SERVICE_PRICE = 11;
	private final int INDEX_DISP_STATUS = 12;
	private final int INDEX_IS_DEFAULT = 13;
	private final int INDEX_LOCATION_ID = 14;
	private final int INDEX_ACCOUNT_ID = 15;
	private final int INDEX_ACCOUNT_NO = 16;
	private final int INDEX_REG_DTTM = 17;
	private final int INDEX_REG_USER = 18;
	private final int INDEX_UPD_DTTM = 19;
	private final int INDEX_UPD_USER = 20;

	/**
	 * Projection passed to every query; its order defines what each INDEX_ constant reads, e.g.
	 * position 4 is TableName, read through INDEX_TABLE_NAME.
	 */
	private String[] allColumns = { COLUMN_SERIAL_VERSION_U_I_D,
			 COLUMN_TABLE_ID, COLUMN_AREA_ID, COLUMN_TABLE_TYPE_ID,
			 COLUMN_TABLE_NAME, COLUMN_CAPACITY, COLUMN_AVAILABLE,
			 COLUMN_TOP_POSITION, COLUMN_LEFT_POSITION, COLUMN_IMAGE_PATH,
			 COLUMN_IMAGE_CONTENT, COLUMN_SERVICE_PRICE, COLUMN_DISP_STATUS,
			 COLUMN_IS_DEFAULT, COLUMN_LOCATION_ID, COLUMN_ACCOUNT_ID,
			 COLUMN_ACCOUNT_NO, COLUMN_REG_DTTM, COLUMN_REG_USER,
			 COLUMN_UPD_DTTM, COLUMN_UPD_USER };

	public TablesDataSource(Context context) {
		super(context);
	}

	/**
	 * Each value is passed as its String.valueOf text, so a capacity of 4 is put as "4"; the whole
	 * row is written with a single insert.
	 */
	public void create(Tables e) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_SERIAL_VERSION_U_I_D,
				String.valueOf(e.getSerialVersionUID()));
		values.put(COLUMN_TABLE_ID, String.valueOf(e.getTableId()));
		values.put(COLUMN_AREA_ID, String.valueOf(e.getAreaId()));
		values.put(COLUMN_TABLE_TYPE_ID,
				String.valueOf(e.getTableTypeId()));
		values.put(COLUMN_TABLE_NAME, String.valueOf(e.getTableName()));
		values.put(COLUMN_CAPACITY, String.valueOf(e.getCapacity()));
		values.put(COLUMN_AVAILABLE, String.valueOf(e.getAvailable()));
		values.put(COLUMN_TOP_POSITION,
				String.valueOf(e.getTopPosition()));
		values.put(COLUMN_LEFT_POSITION,
				String.valueOf(e.getLeftPosition()));
		values.put(COLUMN_IMAGE_PATH, String.valueOf(e.getImagePath()));
		values.put(COLUMN_SERVICE_PRICE,
				String.valueOf(e.getServicePrice()));
		values.put(COLUMN_DISP_STATUS, String.valueOf(e.getDispStatus()));
		values.put(COLUMN_IS_DEFAULT, String.valueOf(e.getIsDefault()));
		values.put(COLUMN_LOCATION_ID,
				String.valueOf(e.getLocationId()));
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
		values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
		values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
		values.put(COLUMN_REG_USER, String.valueOf(e.getRegUser()));
		values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
		values.put(COLUMN_UPD_USER, String.valueOf(e.getUpdUser()));

		try {
			openInternal();
			// The row id that insert returns is not used, so create gives the caller no result.
			database.insert(TABLE_NAME, null, values);
		} finally {
			closeInternal();
		}
	}

	public void delete(Tables e) {
		try {
			openInternal();
			// Deletes by TableId alone, so the account and location of e play no part and every
			// row with that table id is removed.
			database.delete(TABLE_NAME, COLUMN_TABLE_ID + " = ?", new String[] {
					String.valueOf(e.getTableId())});
		} finally {
			closeInternal();
		}
	}

	/**
	 * Returns every table for the account and location, in whatever order the database yields
	 * since no orderBy is given; no match gives an empty list, not null.
	 */
	public List<Tables> get(long accountId, long locationId) {
		List<Tables> list = null;
		try {
			openInternal();
			list = new ArrayList<Tables>();

			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID
					+ "=? and " + COLUMN_LOCATION_ID + "=? ",
					new String[] { String.valueOf(accountId),
							String.valueOf(locationId) }, null, null, null);
			// On an empty cursor moveToFirst leaves it after the last row, so the loop below runs
			// zero times.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Tables o = cursorToTables(cursor);
				list.add(o);
				cursor.moveToNext();
			}
			// make sure to close the cursor
			cursor.close();
		} finally {
			closeInternal();
		}
		return list;
	}

	/**
	 * Reads the row the cursor currently points at, using the INDEX_ positions of allColumns;
	 * TableId and AreaId go through the inherited getBigInteger helper and the position and price
	 * columns through getBigDecimal, rather than a plain Cursor getter.
	 */
	private Tables cursorToTables(Cursor cursor) {
		Tables o = new Tables();

		o.setSerialVersionUID(cursor.getLong(INDEX_SERIAL_VERSION_U_I_D));
		o.setTableId(getBigInteger(cursor, INDEX_TABLE_ID));
		o.setAreaId(getBigInteger(cursor, INDEX_AREA_ID));
		o.setTableTypeId(cursor.getLong(INDEX_TABLE_TYPE_ID));
		o.setTableName(cursor.getString(INDEX_TABLE_NAME));
		o.setCapacity(cursor.getInt(INDEX_CAPACITY));
		o.setAvailable(cursor.getString(INDEX_AVAILABLE));
		o.setTopPosition(getBigDecimal(cursor, INDEX_TOP_POSITION));
		o.setLeftPosition(getBigDecimal(cursor, INDEX_LEFT_POSITION));
		o.setImagePath(cursor.getString(INDEX_IMAGE_PATH));
		o.setServicePrice(getBigDecimal(cursor, INDEX_SERVICE_PRICE));
		o.setDispStatus(cursor.getString(INDEX_DISP_STATUS));
		o.setIsDefault(cursor.getString(INDEX_IS_DEFAULT));
		o.setLocationId(cursor.getLong(INDEX_LOCATION_ID));
		o.setAccountId(cursor.getLong(INDEX_ACCOUNT_ID));
		o.setAccountNo(cursor.getString(INDEX_ACCOUNT_NO));
		o.setRegDttm(cursor.getString(INDEX_REG_DTTM));
		o.setRegUser(cursor.getString(INDEX_REG_USER));
		o.setUpdDttm(cursor.getString(INDEX_UPD_DTTM));
		o.setUpdUser(cursor.getString(INDEX_UPD_USER));

		return o;
	}

	/**
	 * Same as the two-argument get with AreaId added to the filter; areaId is bound as its decimal
	 * string, so 12 becomes "12".
	 */
	public List<Tables> get(long accountId, long locationId, BigInteger areaId) {
		List<Tables> list = null;
		try {
			openInternal();
			list = new ArrayList<Tables>();

			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID
					+ "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_AREA_ID
					+ "=? ", new String[] { String.valueOf(accountId),
					String.valueOf(locationId), String.valueOf(areaId) }, null,
					null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Tables o = cursorToTables(cursor);
				list.add(o);
				cursor.moveToNext();
			}
			// make sure to close the cursor
			cursor.close();
		} finally {
			closeInternal();
		}
		return list;
	}

	/**
	 * Returns the first row matching account, location and table id, or null when none matches;
	 * the early return inside try still runs closeInternal in the finally block.
	 */
	public Tables getTable(long accountId, long locationId, BigInteger tableId) {
		Tables o = null;
		try {
			openInternal();
			
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID
					+ "=? and " + COLUMN_LOCATION_ID + "=? and "
					+ COLUMN_TABLE_ID  +"=?",
					new String[] { String.valueOf(accountId),
							String.valueOf(locationId), String.valueOf(tableId) },
							null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				 o = cursorToTables(cursor);
				 cursor.close();
				 return o;
			}
			// make sure to close the cursor
			cursor.close();
		} finally {
			closeInternal();
		}
		return o;
	}	
	
	/**
	 * Finds tables of the account and location whose name contains searchValue anywhere, because
	 * the value is wrapped as %searchValue% for LIKE; percent or underscore characters inside
	 * searchValue act as wildcards too.
	 */
	public List<Tables> searchTabless(long accountId, long locationId, String searchValue, int maxResult) {
		List<Tables> list = null;
		try {
			openInternal();
			Tables o;
			list = new ArrayList<Tables>();

			Cursor c = database.query(TABLE_NAME, allColumns,
					COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and "
							+ COLUMN_TABLE_NAME + " "
							+ "like ?", new String[] {
							String.valueOf(accountId), String.valueOf(locationId),
							"%" + searchValue + "%"}, null, null, null);
			c.moveToFirst();

			int count=0;
			// Stops at whichever comes first, the end of the cursor or maxResult rows; with 5
			// matches and maxResult 3 the list holds 3, and a maxResult of 0 or less gives an
			// empty list.
			while (!c.isAfterLast() && count<maxResult) {
				o = cursorToTables(c);
				list.add(o);
				c.moveToNext();
				count ++;
			}
			// make sure to close the cursor
			c.close();
		} finally {
			closeInternal();
		}
		return list;
	}

	/**
	 * Removes every table in one area of the account and location, in a single delete.
	 */
	public void delete(long accountId, long locationId, BigInteger areaId) {
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID
					+ "=? and " + COLUMN_AREA_ID + "=? ",
					new String[] { String.valueOf(accountId),
							String.valueOf(locationId), String.valueOf(areaId) });
		} finally {
			closeInternal();
		}
	}

	/**
	 * Removes all tables of the account and location, whatever their area.
	 */
	public void deleteMulti(long accountId, long locationId) {
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID
					+ "=? ",
					new String[] { String.valueOf(accountId),
							String.valueOf(locationId) });
		} finally {
			closeInternal();
		}
	}


}
