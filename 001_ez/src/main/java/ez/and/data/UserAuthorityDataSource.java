/*
 * Stores and reads UserAuthority rows in the UserAuthoritys table; each row is an account, user
 * and location with an Authorities text. Inserts take each field as its String.valueOf text. The
 * queries return all rows, or narrow by account and user, or by account, location and user. The
 * deletes clear a whole account or one location of an account. Each call opens with openInternal
 * and closes with closeInternal in a finally block.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.UserAuthority;

import java.util.ArrayList;
import java.util.List;

public class UserAuthorityDataSource extends BaseDataSource {

	private final String TABLE_NAME = "UserAuthoritys";
	// date source metadata

	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_USER_ID = "UserId";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_AUTHORITIES = "Authorities";

	// columnIndex
	private final int INDEX_ACCOUNT_ID = 0;
	private final int INDEX_USER_ID = 1;
	private final int INDEX_LOCATION_ID = 2;
	private final int INDEX_AUTHORITIES = 3;

	private String[] allColumns = { COLUMN_ACCOUNT_ID, COLUMN_USER_ID,
			COLUMN_LOCATION_ID, COLUMN_AUTHORITIES };

	public UserAuthorityDataSource(Context context) {
		super(context);
	}

	/**
	 * Each field, Authorities included, is put as its String.valueOf text and written in a single
	 * insert.
	 */
	public void createUserAuthority(UserAuthority e) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
		values.put(COLUMN_USER_ID, String.valueOf(e.getUserId()));
		values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
		values.put(COLUMN_AUTHORITIES, String.valueOf(e.getAuthorities()));

		try {
			openInternal();
			database.insert(TABLE_NAME, null, values);
		} finally {
			closeInternal();
		}
	}
	
	
	/**
	 * Returns every row with no filter or ordering; an empty table gives an empty list.
	 */
	public List<UserAuthority> getAllUserAuthoritys(){
		List<UserAuthority> list = null;

		try {
			openInternal();
			list = new ArrayList<UserAuthority>();

			Cursor cursor = database.query(TABLE_NAME, allColumns, null, null,
					null, null, null);
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				UserAuthority o = cursorToUserAuthority(cursor);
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
	 * Reads the current cursor row: the three ids come back through getLong and Authorities as raw
	 * text.
	 */
	private UserAuthority cursorToUserAuthority(Cursor c) {
		UserAuthority o = new UserAuthority();

		o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		o.setUserId(c.getLong(INDEX_USER_ID));
		o.setLocationId(c.getLong(INDEX_LOCATION_ID));
		o.setAuthorities(c.getString(INDEX_AUTHORITIES));

		return o;
	}
	
	/**
	 * Deletes all authority rows of the account, across every user and location.
	 */
	public void deleteUserAuthorities(long accountId) {
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID
					+ "=?  ", new String[] { String.valueOf(accountId)});
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * Returns the user's rows in the account for all locations, one entry per matching row; no
	 * match gives an empty list.
	 */
	public List<UserAuthority> getUserAuthorities(long accountId, long userId) {
		List<UserAuthority> list = null;
		Cursor c;

		try {
			openInternal();
			list = new ArrayList<UserAuthority>();

				c = database
						.query(TABLE_NAME, allColumns,
								COLUMN_ACCOUNT_ID + "=? and " + COLUMN_USER_ID
										+ "=? ",
								new String[] { String.valueOf(accountId),
										String.valueOf(userId) }, null, null,
								null);
			

			c.moveToFirst();
			while (!c.isAfterLast()) {
				UserAuthority o = cursorToUserAuthority(c);
				list.add(o);
				c.moveToNext();
			}
			// make sure to close the cursor
			c.close();
		} finally {
			closeInternal();
		}
		return list;

	}
	

	/**
	 * Same as the two-key lookup, narrowed to a single location.
	 */
	public List<UserAuthority> getUserAuthorities(long accountId,
			long locationId, long userId) {
		List<UserAuthority> list = null;
		Cursor c;

		try {
			openInternal();
			list = new ArrayList<UserAuthority>();
		
				c = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID
						+ "=? and " + COLUMN_LOCATION_ID + "=? and "
						+ COLUMN_USER_ID + "=? ", new String[] {
						String.valueOf(accountId), String.valueOf(locationId),
						String.valueOf(userId) }, null, null, null);
			
			c.moveToFirst();
			while (!c.isAfterLast()) {
				UserAuthority o = cursorToUserAuthority(c);
				list.add(o);
				c.moveToNext();
			}
			// make sure to close the cursor
			c.close();
		} finally {
			closeInternal();
		}
		return list;

	}

	/**
	 * Removes the rows of every user at this account and location.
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
