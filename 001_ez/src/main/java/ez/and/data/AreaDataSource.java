/*
 * Stores Area records in the Areas table and reads them back. Queries and the bulk delete are
 * scoped by account id and location id, while the single delete matches area id alone. create
 * turns every field into text with String.valueOf and inserts one row; both get overloads query
 * with allColumns and pass each row to cursorToArea, which reads columns by position. Every public
 * method brackets its work with openInternal and closeInternal from BaseDataSource, so if a
 * transaction was begun with openTransaction these calls reuse that open database and join the
 * transaction.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.Area;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class AreaDataSource extends BaseDataSource{

	// Database fields
	private final String TABLE_NAME = "Areas";

	/**
	 * Holds the same column text as COLUMN_AREA_ID. delete matches on this name while the area-id
	 * lookup uses the other, so changing one without the other makes them target different
	 * columns.
	 */
	private final String COLUMN_ID = "AreaId";

	private final String COLUMN_SERIAL_VERSION_U_I_D = "SerialVersionUID";

	private final String COLUMN_AREA_ID = "AreaId";

	private final String COLUMN_AREA_TYPE_ID = "AreaTypeId";

	private final String COLUMN_PARENT_ID = "ParentId";

	private final String COLUMN_LEVEL_DEPTH = "LevelDepth";

	private final String COLUMN_TREE_PATH = "TreePath";

	private final String COLUMN_AREA_NAME = "AreaName";

	private final String COLUMN_CAPACITY = "Capacity";

	private final String COLUMN_AVAILABLE = "Available";

	private final String COLUMN_POSITION = "Position";

	private final String COLUMN_DESCRIPTION = "Description";

	private final String COLUMN_IMAGE_PATH = "ImagePath";

	private final String COLUMN_IMAGE_CONTENT = "ImageContent";

	private final String COLUMN_SERVICE_PRICE = "ServicePrice";

	private final String COLUMN_DISP_STATUS = "DispStatus";

	private final String COLUMN_IS_DEFAULT = "IsDefault";
	
	private final String COLUMN_LANG_ID = "LangId";

	private final String COLUMN_LOCATION_ID = "LocationId";

	/**
	 * Hides the base class's accountId field with a differently cased name, and every query and
	 * insert here uses this one; COLUMN_LOCATION_ID, COLUMN_ACCOUNT_NO and COLUMN_REG_USER hide
	 * their base fields the same way.
	 */
	private final String COLUMN_ACCOUNT_ID = "AccountId";

	private final String COLUMN_ACCOUNT_NO = "AccountNo";

	private final String COLUMN_REG_DTTM = "RegDttm";

	private final String COLUMN_REG_USER = "RegUser";

	private final String COLUMN_UPD_DTTM = "UpdDttm";

	private final String COLUMN_UPD_USER = "UpdUser";

	/**
	 * Each INDEX_ value is its column's position in allColumns, because the query returns columns
	 * in that order and cursorToArea reads them by position. Inserting a column into allColumns
	 * means shifting every later index.
	 */
	private final int INDEX_SERIAL_VERSION_U_I_D = 0;

	private final int INDEX_AREA_ID = 1;

	private final int INDEX_AREA_TYPE_ID = 2;

	private final int INDEX_PARENT_ID = 3;

	private final int INDEX_LEVEL_DEPTH = 4;

	private final int INDEX_TREE_PATH = 5;

	private final int INDEX_AREA_NAME = 6;

	private final int INDEX_CAPACITY = 7;
	
	private final int INDEX_AVAILABLE = 8;

	private final int INDEX_POSITION = 9;

	private final int INDEX_DESCRIPTION = 10;

	private final int INDEX_IMAGE_PATH = 11;

	private final int INDEX_IMAGE_CONTENT = 12;

	private final int INDEX_SERVICE_PRICE = 13;

	private final int INDEX_DISP_STATUS = 14;

	private final int INDEX_IS_DEFAULT = 15;

	private final int INDEX_LANG_ID = 16;
	
	private final int INDEX_LOCATION_ID = 17;

	private final int INDEX_ACCOUNT_ID = 18;

	private final int INDEX_ACCOUNT_NO = 19;

	private final int INDEX_REG_DTTM = 20;

	private final int INDEX_REG_USER = 21;

	private final int INDEX_UPD_DTTM = 22;

	private final int INDEX_UPD_USER = 23;

	/**
	 * The order here fixes the cursor positions used by the INDEX_ constants. For example,
	 * AreaName is seventh in the array, so it is read at index 6.
	 */
	private String[] allColumns = { COLUMN_SERIAL_VERSION_U_I_D, COLUMN_AREA_ID, COLUMN_AREA_TYPE_ID, COLUMN_PARENT_ID,
			COLUMN_LEVEL_DEPTH, COLUMN_TREE_PATH, COLUMN_AREA_NAME, COLUMN_CAPACITY,COLUMN_AVAILABLE, COLUMN_POSITION,
			COLUMN_DESCRIPTION, COLUMN_IMAGE_PATH, COLUMN_IMAGE_CONTENT, COLUMN_SERVICE_PRICE, COLUMN_DISP_STATUS,
			COLUMN_IS_DEFAULT,COLUMN_LANG_ID,COLUMN_LOCATION_ID, COLUMN_ACCOUNT_ID, COLUMN_ACCOUNT_NO,
			COLUMN_REG_DTTM, COLUMN_REG_USER, COLUMN_UPD_DTTM, COLUMN_UPD_USER };

	public AreaDataSource(Context context) {
		super(context);
	}

	/**
	 * Every value goes through String.valueOf, so a null object field is stored as the text
	 * "null". getBigInteger and getBigDecimal treat that text as missing, so a null parentId
	 * written here reads back as null instead of failing to parse.
	 */
	public void create(Area e) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_SERIAL_VERSION_U_I_D, String.valueOf(e.getSerialVersionUID()));
		values.put(COLUMN_AREA_ID, String.valueOf(e.getAreaId()));
		values.put(COLUMN_AREA_TYPE_ID, String.valueOf(e.getAreaTypeId()));
		values.put(COLUMN_PARENT_ID, String.valueOf(e.getParentId()));
		values.put(COLUMN_LEVEL_DEPTH, String.valueOf(e.getLevelDepth()));
		values.put(COLUMN_TREE_PATH, String.valueOf(e.getTreePath()));
		values.put(COLUMN_AREA_NAME, String.valueOf(e.getAreaName()));
		values.put(COLUMN_CAPACITY, String.valueOf(e.getCapacity()));
		values.put(COLUMN_AVAILABLE, String.valueOf(e.getAvailable()));
		values.put(COLUMN_POSITION, String.valueOf(e.getPosition()));
		values.put(COLUMN_DESCRIPTION, String.valueOf(e.getDescription()));
		values.put(COLUMN_IMAGE_PATH, String.valueOf(e.getImagePath()));
		values.put(COLUMN_SERVICE_PRICE, String.valueOf(e.getServicePrice()));
		values.put(COLUMN_DISP_STATUS, String.valueOf(e.getDispStatus()));
		values.put(COLUMN_IS_DEFAULT, String.valueOf(e.getIsDefault()));
		values.put(COLUMN_LANG_ID, String.valueOf(e.getLangId()));
		values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
		values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
		values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
		values.put(COLUMN_REG_USER, String.valueOf(e.getRegUser()));
		values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
		values.put(COLUMN_UPD_USER, String.valueOf(e.getUpdUser()));
		// closeInternal sits in finally so the internal-open flag is cleared even when insert
		// throws.
		try{
		openInternal();	
		database.insert(TABLE_NAME, null, values);
		}finally{
			closeInternal();
		}
	}

	/**
	 * Removes the row whose AreaId equals the area's id as text, without restricting by account or
	 * location.
	 */
	public void delete(Area e) {
		try{
		openInternal();	
		database.delete(TABLE_NAME, COLUMN_ID + " = ?", new String[] {String.valueOf(e.getAreaId())});
		}finally{
			closeInternal();
		}
	}
	
	/**
	 * Returns a new list, which is empty when no row matches. On Android an empty cursor reports
	 * isAfterLast right after moveToFirst, so the loop body never runs in that case.
	 */
	public List<Area> get(long accountId,long locationId) {
		
		List<Area> returnList;
		
		try{
		openInternal();	
		returnList = new ArrayList<Area>();
		
		Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? ", new String[] {String.valueOf(accountId),String.valueOf(locationId) }, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Area o = cursorToArea(cursor);
			returnList.add(o);
			cursor.moveToNext();
		}

		cursor.close();
		}finally{
			closeInternal();
		}
		
		return returnList;
	
	}

	/**
	 * Reads values by position rather than by name, so it relies on the query having selected
	 * allColumns. Ids go through getBigInteger and the price through getBigDecimal, so blank,
	 * "null" or SQL NULL cells become null instead of throwing.
	 */
	private Area cursorToArea(Cursor c) {
		Area o = new Area();
		o.setSerialVersionUID(c.getLong(INDEX_SERIAL_VERSION_U_I_D));
		o.setAreaId(getBigInteger(c,INDEX_AREA_ID));
		o.setAreaTypeId(c.getLong(INDEX_AREA_TYPE_ID));
		o.setParentId(getBigInteger(c,INDEX_PARENT_ID));
		o.setLevelDepth(c.getInt(INDEX_LEVEL_DEPTH));
		o.setTreePath(c.getString(INDEX_TREE_PATH));
		o.setAreaName(c.getString(INDEX_AREA_NAME));
		o.setCapacity(c.getInt(INDEX_CAPACITY));
		o.setAvailable(c.getString(INDEX_AVAILABLE));
		o.setPosition(c.getInt(INDEX_POSITION));
		o.setDescription(c.getString(INDEX_DESCRIPTION));
		o.setImagePath(c.getString(INDEX_IMAGE_PATH));
		o.setServicePrice(getBigDecimal(c, INDEX_SERVICE_PRICE));
		o.setDispStatus(c.getString(INDEX_DISP_STATUS));
		o.setIsDefault(c.getString(INDEX_IS_DEFAULT));
		o.setLangId(c.getInt(INDEX_LANG_ID));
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
	 * Returns the first row matching all three keys, or null when none matches. The early return
	 * inside the if still passes through finally, so closeInternal runs on both paths.
	 */
	public Area get(long accountId,long locationId,BigInteger areaId) {
		
		Area o = null;
		
		try{
		openInternal();	
		
		// A null areaId is bound as the text "null", the same text create writes for a null id.
		Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? and "+COLUMN_AREA_ID+"=?", new String[] {String.valueOf(accountId),String.valueOf(locationId),String.valueOf(areaId) }, null, null, null);

		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			o = cursorToArea(cursor);
			cursor.close();
			return o;
		}

		cursor.close();
		}finally{
			closeInternal();
		}
		
		return o;
	
	}

	/**
	 * Deletes every area row for the given account and location pair in one statement.
	 */
	public void deleteMulti(long accountId, long locationId) {
		try{
			openInternal();	
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? ", new String[] {String.valueOf(accountId),String.valueOf(locationId)});
			}finally{
				closeInternal();
			}
		
	}
	
	

}
