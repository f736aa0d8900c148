/*
 * Stores WinServer records in the Winservers table of the database that BaseDataSource opens, and
 * reads them back. getValues turns a WinServer into column values for insert and update, and
 * cursorToWinserver turns a cursor row back into a WinServer. Every method opens the database
 * before its work and closes it in a finally block, so the close runs even when the query throws.
 * Writes that add or delete rows use open/close, while reads and updateWinserver use
 * openInternal/closeInternal.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.WinServer;

import java.util.ArrayList;
import java.util.List;

public class WinserverDataSource extends BaseDataSource {

	private final String TABLE_NAME = "Winservers";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_IP_ADDRESS = "IpAddress";
	private final String COLUMN_NAME_COMPUTER = "NameComputer";
	private final String COLUMN_DATA_RECEIVER = "DataReceiver";
	private final String COLUMN_PORT = "Port";
	private final String COLUMN_STATUS = "Status";
	private final String COLUMN_IS_ENABLE = "IsEnable";


	/**
	 * These indexes are positions in allColumns, not database column numbers, so reordering
	 * allColumns without changing them makes cursorToWinserver read the wrong fields.
	 */
	private final int INDEX_LOCATION_ID = 0;
	private final int INDEX_ACCOUNT_ID = 1;
	private final int INDEX_ACCOUNT_NO = 2;
	private final int INDEX_IP_ADDRESS = 3;
	private final int INDEX_NAME_COMPUTER = 4;
	private final int INDEX_DATA_RECEIVER = 5;
	private final int INDEX_PORT = 6;
	private final int INDEX_STATUS = 7;
	private final int INDEX_IS_ENABLE = 8;


	private String[] allColumns = { COLUMN_LOCATION_ID,COLUMN_ACCOUNT_ID, COLUMN_ACCOUNT_NO ,
			COLUMN_IP_ADDRESS, COLUMN_NAME_COMPUTER,COLUMN_DATA_RECEIVER,COLUMN_PORT,COLUMN_STATUS,
		COLUMN_IS_ENABLE};


	public WinserverDataSource (Context  context) {
		super(context);
	}
	
	/**
	 * Each value is stored as text through String.valueOf, so isEnable() true becomes "true",
	 * which is the literal that getWinservers filters on.
	 */
	private ContentValues getValues (WinServer winServer){
		ContentValues values = new ContentValues();
		values.put(COLUMN_IP_ADDRESS, String.valueOf(winServer.getAddress()));
		values.put(COLUMN_NAME_COMPUTER, String.valueOf(winServer.getNameComputer()));
		values.put(COLUMN_DATA_RECEIVER, String.valueOf(winServer.getDataReceiver()));
		values.put(COLUMN_PORT, String.valueOf(winServer.getPort()));
		values.put(COLUMN_STATUS, String.valueOf(winServer.getStatus()));
		values.put(COLUMN_LOCATION_ID, String.valueOf(winServer.getLocationId()));
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(winServer.getAccountId()));
		values.put(COLUMN_ACCOUNT_NO, String.valueOf(winServer.getAccountNo()));
		values.put(COLUMN_IS_ENABLE, String.valueOf(winServer.isEnable()));
		return values;
	}


	public void createWinserver(WinServer winServer){
		try {
			open();
			// The result of insert is ignored, so the caller cannot tell from this method whether
			// a row was added.
			database.insert(TABLE_NAME, null, getValues(winServer));
		}finally {
			close();
		}
	}

	/**
	 * Deletes this server's row only: its account and location, and its IpAddress, the key that
	 * updateWinserver also uses.
	 */
	public void deleteWinserver(WinServer winServer){
		try {
			open();
			database.delete(TABLE_NAME, "AccountId=? and LocationId=? and IpAddress=?",
					new String[]{String.valueOf(winServer.getAccountId()), String.valueOf(winServer.getLocationId()),
							String.valueOf(winServer.getAddress())});
		}finally {
			close();
		}
	}
	
	public void deleteAllWinservers(){
		try {
			open();
			// A null where clause removes every row of the table, for all accounts and locations.
			database.delete(TABLE_NAME, null, null);
		}finally {
			close();
		}
	}
	
	/**
	 * Returns the first row for the account and location, whatever its IsEnable value, or null
	 * when no row matches.
	 */
	public WinServer getWinserver(long accountId, long locationId) {
		WinServer winServer = null ;
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns,"AccountId=? and LocationId=? ",  new String[] { String.valueOf(accountId), String.valueOf(locationId)}, null,
					null, null);
			// On an empty result moveToFirst leaves the cursor after the last row, so the check
			// below skips it and null is returned.
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				winServer = cursorToWinserver(cursor) ;
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return winServer;
	}

	/**
	 * Unlike getWinserver, only rows whose IsEnable text is "true" are returned; with no match the
	 * list is empty, never null.
	 */
	public List<WinServer> getWinservers(long accountId, long locationId) {
		List<WinServer> map = new ArrayList<>();
		
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns,"AccountId=? and LocationId=? and IsEnable=?",  new String[] { String.valueOf(accountId), String.valueOf(locationId) ,"true"}, null,
					null, null);
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				WinServer winServer = cursorToWinserver(cursor) ;
				map.add(winServer);
				cursor.moveToNext();
			}
			// make sure to close the cursor
			cursor.close();
		}finally {
			closeInternal();
		}
		return map;
	}

	public void updateWinserver(WinServer winServer) {
		try {
			openInternal();
			// The row is matched by IpAddress alone, so every row with that address is overwritten
			// with all columns, including its account and location ids.
			database.update(TABLE_NAME, getValues(winServer), "IpAddress=?", new String[] { winServer.getAddress() });
		}finally {
			closeInternal();
		}
	}

	private WinServer cursorToWinserver(Cursor cursor) {
		WinServer winServer = new WinServer();
		winServer.setLocationId(cursor.getLong(INDEX_LOCATION_ID));
		winServer.setAccountId(cursor.getLong(INDEX_ACCOUNT_ID));
		winServer.setAccountNo(cursor.getString(INDEX_ACCOUNT_NO));
		winServer.setAddress(cursor.getString(INDEX_IP_ADDRESS));
		winServer.setNameComputer(cursor.getString(INDEX_NAME_COMPUTER));
		winServer.setDataReceiver(cursor.getString(INDEX_DATA_RECEIVER));
		winServer.setPort(cursor.getString(INDEX_PORT));
		winServer.setStatus(cursor.getString(INDEX_STATUS));
		// The enable flag is read through the base class helper getBoolean rather than a cursor
		// getter.
		winServer.setIsEnable( getBoolean(cursor , INDEX_IS_ENABLE));
		
		return winServer;
	}
}
