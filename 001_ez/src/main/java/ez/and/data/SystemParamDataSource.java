/*
 * Reads and writes rows of the SystemParams table, each a named parameter value scoped to an
 * account and location with registration and update metadata. Each method opens the database
 * through BaseDataSource and closes it in a finally block. Every read queries allColumns and maps
 * rows with cursorToSystemParam, which reads by fixed position, so the INDEX constants must follow
 * the order of allColumns. Rows are inserted one at a time and removed either for a whole account
 * and location or by parameter name.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.SystemParam;

import java.util.ArrayList;
import java.util.List;

public class SystemParamDataSource extends BaseDataSource {
	private final String TABLE_NAME="SystemParams";
	private final String COLUMN_PARAM_ID="ParamId";
	private final String COLUMN_ACCOUNT_ID="AccountId";
	private final String COLUMN_LOCATION_ID="LocationId";
	private final String COLUMN_ACCOUNT_NO="AccountNo";
	private final String COLUMN_DESCRIPTION="Description";
	private final String COLUMN_PARAM_NAME="ParamName";
	private final String COLUMN_PARAM_VALUE="ParamValue";
	private final String COLUMN_REG_DTTM="RegDttm";
	private final String COLUMN_REG_USER="RegUser";
	private final String COLUMN_UPD_DTTM="UpdDttm";
	private final String COLUMN_UPD_USER="UpdUser";

	/**
	 * These are positions into allColumns; reordering either the array or these values without the
	 * other makes cursorToSystemParam read the wrong columns.
	 */
	private final int INDEX_PARAM_ID = 0;
	private final int INDEX_ACCOUNT_ID = 1;
	private final int INDEX_LOCATION_ID = 2;
	private final int INDEX_ACCOUNT_NO = 3;
	private final int INDEX_DESCRIPTION = 4;
	private final int INDEX_PARAM_NAME = 5;
	private final int INDEX_PARAM_VALUE = 6;
	private final int INDEX_REG_DTTM = 7;
	private final int INDEX_REG_USER = 8;
	private final int INDEX_UPD_DTTM = 9;
	private final int INDEX_UPD_USER = 10;
	
	private String[] allColumns = { COLUMN_PARAM_ID, COLUMN_ACCOUNT_ID, COLUMN_LOCATION_ID, COLUMN_ACCOUNT_NO, COLUMN_DESCRIPTION, COLUMN_PARAM_NAME, COLUMN_PARAM_VALUE, COLUMN_REG_DTTM, COLUMN_REG_USER, COLUMN_UPD_DTTM, COLUMN_UPD_USER };
	
	public SystemParamDataSource(Context context) {
		super(context);
	}
	
	/**
	 * Every field passes through String.valueOf, so a null description or user is stored as the
	 * text "null" rather than a database null. Numeric ids are stored as their decimal text.
	 */
	public void createSystemParam(SystemParam systemParam) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_PARAM_ID, String.valueOf(systemParam.getParamId()));
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(systemParam.getAccountId()));
		values.put(COLUMN_LOCATION_ID, String.valueOf(systemParam.getLocationId()));
		values.put(COLUMN_ACCOUNT_NO, String.valueOf(systemParam.getAccountNo()));
		values.put(COLUMN_DESCRIPTION, String.valueOf(systemParam.getDescription()));
		values.put(COLUMN_PARAM_NAME, String.valueOf(systemParam.getParamName()));
		values.put(COLUMN_PARAM_VALUE, String.valueOf(systemParam.getParamValue()));
		values.put(COLUMN_REG_DTTM, String.valueOf(systemParam.getRegDttm()));
		values.put(COLUMN_REG_USER, String.valueOf(systemParam.getRegUser()));
		values.put(COLUMN_UPD_DTTM, String.valueOf(systemParam.getUpdDttm()));
		values.put(COLUMN_UPD_USER, String.valueOf(systemParam.getUpdUser()));
		try {
			openInternal();
			database.insert(TABLE_NAME, null, values);
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * Returns the rows for every account and location. An empty table gives an empty list, never
	 * null.
	 */
	public List<SystemParam> getAllSystemParams() {
		List<SystemParam> systemParams;
	    try {
	    	openInternal();
	    	systemParams = new ArrayList<SystemParam>();
		    Cursor cursor = database.query(TABLE_NAME,
		    		allColumns, null, null, null, null, null);
	
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
				SystemParam systemParam = cursorToSystemParam(cursor);
				systemParams.add(systemParam);
				cursor.moveToNext();
		    }
			cursor.close();
	    }
	    finally { 
	    	closeInternal();
	    }
	    return systemParams;
	}

	/**
	 * Reads columns by position, so the cursor must come from a query that uses allColumns.
	 */
	private SystemParam cursorToSystemParam(Cursor cursor) {
		SystemParam systemParam = new SystemParam();
		systemParam.setParamId(cursor.getLong(INDEX_PARAM_ID));
		systemParam.setAccountId(cursor.getLong(INDEX_ACCOUNT_ID));
		systemParam.setLocationId(cursor.getLong(INDEX_LOCATION_ID));
		systemParam.setAccountNo(cursor.getString(INDEX_ACCOUNT_NO));
		systemParam.setDescription(cursor.getString(INDEX_DESCRIPTION));
		systemParam.setParamName(cursor.getString(INDEX_PARAM_NAME));
		systemParam.setParamValue(cursor.getString(INDEX_PARAM_VALUE));
		systemParam.setRegDttm(cursor.getString(INDEX_REG_DTTM));
		systemParam.setRegUser(cursor.getString(INDEX_REG_USER));
		systemParam.setUpdDttm(cursor.getString(INDEX_UPD_DTTM));
		systemParam.setUpdUser(cursor.getString(INDEX_UPD_USER));
	    return systemParam;
	}
	
	/**
	 * Removes every parameter stored for the account and location pair.
	 */
	public void deleteSystemParams(long accountId, long locationId) {
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? ", new String[]{String.valueOf(accountId), String.valueOf(locationId)});
		}
		finally {
			closeInternal();
		}
	}

	public void deleteSystemParam(long accountId, long locationId, String paramName) {
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? and "+COLUMN_PARAM_NAME+"=? ", new String[]{String.valueOf(accountId), String.valueOf(locationId), paramName});
		}
		finally {
			closeInternal();
		}
	}

	/**
	 * An empty result gives an empty list. Each boxed id goes through String.valueOf, so a null id
	 * becomes the text "null" in the selection.
	 */
	public List<SystemParam> getSystemParams(Long accountId, Long locationId) {
		List<SystemParam> systemParams;
		try {
	    	openInternal();
	    	systemParams = new ArrayList<SystemParam>();
		    Cursor cursor = database.query(TABLE_NAME,
		    		allColumns, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? ", 
		    				new String[]{String.valueOf(accountId), String.valueOf(locationId)}, 
		    				null, null, null);
	
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
				SystemParam systemParam = cursorToSystemParam(cursor);
				systemParams.add(systemParam);
				cursor.moveToNext();
		    }
			cursor.close();
		}
	    finally { 
	    	closeInternal();
	    }
	    return systemParams;
	}

	/**
	 * If several rows share the same account, location and name, the loop overwrites systemParam
	 * each time and returns the last row the cursor yields. No match returns null.
	 */
	public SystemParam getSystemParam(Long accountId, Long locationId, String systemParamName) {
		SystemParam systemParam = null;
		try {
	    	openInternal();
		    Cursor cursor = database.query(TABLE_NAME,
		    		allColumns, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? and "+COLUMN_PARAM_NAME+"=? ", 
		    				new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(systemParamName)}, 
		    				null, null, null);
	
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
				systemParam = cursorToSystemParam(cursor);
				cursor.moveToNext();
		    }
			cursor.close();
		}
	    finally { 
	    	closeInternal();
	    }
	    return systemParam;
	}
}
