/*
 * Keeps one row per account and location pair in the system table, holding sync timestamps, a
 * version, a POS token and a POS count. Every public method opens the database through
 * BaseDataSource, runs its query or write, and closes it in a finally block. Dates are stored as
 * strings from FormatUtil.dateToStringServerFormat and read back with
 * FormatUtil.convertToDateFromServer. Each save method first checks whether the row exists. If it
 * does, the method updates one column through update; otherwise it builds a SystemInfo holding
 * only the keys and that value and inserts it through create.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.SystemInfo;
import ez.and.utils.FormatUtil;

import java.util.Date;

public class SystemDataSource extends BaseDataSource {
	private final String TABLE_NAME = "system";
	private final String COLUMN_VERSION = "version";
	private final String COLUMN_POS_TOKEN = "posToken";
	private final String COLUMN_LAST_SYNC = "lastSync";
	private final String COLUMN_LAST_INVOICE_SYNC = "lastInvoiceSync";
	private final String COLUMN_LAST_ORDER_SYNC = "lastOrderSync";
	private final String COLUMN_LAST_ORDER_FROM_SERVER_SYNC = "lastOrderFromServerSync";
	private final String COLUMN_SYNC_LAST_ORDER_FROM_WINSERVER = "lastSyncOrderFromWinServer";
    private final String COLUMN_NUM_OF_POS = "numOfPos";


	public SystemDataSource(Context context) {
		super(context);
	}
	
	/**
	 * Shared write path for create, update and delete. It is synchronized on this instance, so two
	 * writes through the same object do not interleave their open and close calls. The action
	 * string picks the operation; any other string runs nothing but still opens and closes the
	 * database. Update and delete affect every row matching both accountId and locationId, while
	 * insert ignores those two arguments and uses the ids already inside values.
	 */
	private synchronized void insertOrUpdate(long accountId, long locationId, String action, ContentValues values) {
		try {
			openInternal();
			if("INSERT".equals(action)) {
				database.insert(TABLE_NAME, null, values);	
			} else if("UPDATE".equals(action)) {
				database.update(TABLE_NAME, values, "accountId=? and locationId=?", new String[]{String.valueOf(accountId), String.valueOf(locationId)});
			} else if("DELETE".equals(action)) {
				database.delete(TABLE_NAME, "accountId=? and locationId=?", new String[]{String.valueOf(accountId), String.valueOf(locationId)});
			}
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * Inserts a new row from the SystemInfo with no check here for an existing row with the same
	 * keys, so callers decide between insert and update themselves, as the save methods do.
	 */
	public void create(SystemInfo systemInfo) {
		insertOrUpdate(systemInfo.getAccountId(), systemInfo.getLocationId(), "INSERT", getContentValues(systemInfo));
	}
	
	/**
	 * The caller supplies only the columns to change; columns absent from values keep their stored
	 * contents.
	 */
	public void update(long accountId, long locationId, ContentValues values) {
		insertOrUpdate(accountId, locationId, "UPDATE", values);
	}
	
	public void delete(long accountId, long locationId) {
		insertOrUpdate(accountId, locationId, "DELETE", null);
	}
	
	/**
	 * Returns null both when no row matches and when the lastSync column is null, so callers
	 * cannot tell the two cases apart.
	 */
	public Date getLastSync(long accountId, long locationId) {
		try {
			openInternal();
			Cursor cursor = database
					.query(TABLE_NAME,
							new String[] { COLUMN_LAST_SYNC },
							"accountId=? and locationId=?  ",
							new String[]{String.valueOf(accountId) , String.valueOf(locationId)}, null, null, null);

			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				String value = cursor.getString(0);
				cursor.close();
				return value == null ? null : FormatUtil.convertToDateFromServer(value);
			}
			cursor.close();
		} finally {
			closeInternal();
		}
		return null;
	}

    /**
     * Reads the lastSyncOrderFromWinServer column and returns null when no row matches or the
     * stored value is null.
     */
    public Date getLastSyncOrderFromWinserver(long accountId, long locationId){
        try {
            openInternal();
            Cursor cursor = database
                    .query(TABLE_NAME,
                            new String[] { COLUMN_SYNC_LAST_ORDER_FROM_WINSERVER },
                            "accountId=? and locationId=?",
                            new String[]{String.valueOf(accountId) , String.valueOf(locationId)}, null, null, null);

            cursor.moveToFirst();
            Date date = null;
            // The null check keeps a missing value from ever reaching convertToDateFromServer.
            if (!cursor.isAfterLast() && cursor.getString(0) != null) {
                String str = cursor.getString(0);
                date = FormatUtil.convertToDateFromServer(str);
            }
            cursor.close();
            return date;
        } finally {
            closeInternal();
        }
    }

    /**
     * Same lookup as the method above, for the lastOrderFromServerSync column.
     */
    public Date getLastSyncOrderFromServer(long accountId, long locationId){
        try {
            openInternal();
            Cursor cursor = database
                    .query(TABLE_NAME,
                            new String[] { COLUMN_LAST_ORDER_FROM_SERVER_SYNC },
                            "accountId=? and locationId=?",
                            new String[]{String.valueOf(accountId) , String.valueOf(locationId)}, null, null, null);

            cursor.moveToFirst();
            Date date = null;
            if (!cursor.isAfterLast() && cursor.getString(0) != null) {
                date = FormatUtil.convertToDateFromServer(cursor.getString(0));
            }
            cursor.close();
            return date;
        } finally {
            closeInternal();
        }
    }
	
	/**
	 * Reads four timestamps in the fixed order lastSync, lastInvoiceSync, lastOrderSync,
	 * lastOrderFromServerSync, so callers index the result 0 to 3 in that order.
	 */
	public Date[] getLastSyncData(long accountId, long locationId) {
		// When no row matches, all four slots keep the current time set here. For example, a first
		// run on a new location reports every sync as having just happened.
		Date[] dateSync = new Date[]{new Date(), new Date(), new Date(), new Date()};
		try {
			openInternal();
			Cursor cursor = database
					.query(TABLE_NAME,
							new String[] { COLUMN_LAST_SYNC, COLUMN_LAST_INVOICE_SYNC, COLUMN_LAST_ORDER_SYNC, COLUMN_LAST_ORDER_FROM_SERVER_SYNC },
							"accountId=? and locationId=?  ",
							new String[]{String.valueOf(accountId) , String.valueOf(locationId)}, null, null, null);

			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				String valueLastSyncData = cursor.getString(0);
				String valueLastSyncInvoice = cursor.getString(1);
				String valueLastSyncOrder = cursor.getString(2);
				String valueLastSyncOrderFromSvr = cursor.getString(3);
				cursor.close();
				// When the row exists but a column is null, that slot gets new Date(0), the epoch
				// at zero milliseconds, not the current time. So a row whose lastInvoiceSync was
				// never written returns slot 1 as the epoch while slot 0 holds its stored value.
				dateSync[0] = valueLastSyncData != null ? FormatUtil.convertToDateFromServer(valueLastSyncData) : new Date(0);
				dateSync[1] = valueLastSyncInvoice != null ? FormatUtil.convertToDateFromServer(valueLastSyncInvoice) : new Date(0);
				dateSync[2] = valueLastSyncOrder != null ? FormatUtil.convertToDateFromServer(valueLastSyncOrder) : new Date(0);
				dateSync[3] = valueLastSyncOrderFromSvr != null ? FormatUtil.convertToDateFromServer(valueLastSyncOrderFromSvr) : new Date(0);
			} else {
				cursor.close();
			}
		} finally {
			closeInternal();
		}
		return dateSync;
	}

	/**
	 * Upsert of the lastSync column; the single-column cursor only tests whether the row exists.
	 */
	public void saveLastSync(long accountId, long locationId, Date lastSyncDate) {
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME, new String[]{"accountId"}, "accountId=? and locationId=?", new String[]{String.valueOf(accountId) , String.valueOf(locationId)}, null, null, null);
			cursor.moveToFirst();

			if (!cursor.isAfterLast()) {
				// Update
				ContentValues values = new ContentValues();
				// A null date on an existing row leaves values empty, and the size check then
				// skips the update, so the stored value is kept.
				if (lastSyncDate != null) {
					values.put(COLUMN_LAST_SYNC, FormatUtil.dateToStringServerFormat(lastSyncDate));
				}
				if (values.size() > 0) {
					update(accountId, locationId, values);
				}
			} else {
				// Insert
				SystemInfo systemInfo = new SystemInfo();
				systemInfo.setAccountId(accountId);
				systemInfo.setLocationId(locationId);
				systemInfo.setLastSync(lastSyncDate);
				create(systemInfo);
			}
			cursor.close();
		} finally {
			closeInternal();
		}
	}

    /**
     * Unlike the date savers, the count is written unconditionally on an existing row because an
     * int argument is never null.
     */
    public void saveLastSyncNumOfPos(long accountId, long locationId, int numOfPos) {
        try {
            openInternal();
            Cursor cursor = database.query(TABLE_NAME, new String[]{"accountId"}, "accountId=? and locationId=?  ", new String[]{String.valueOf(accountId) , String.valueOf(locationId)}, null, null, null);
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                // Update
                ContentValues values = new ContentValues();
                // Stored as its decimal text; for example, 3 becomes "3".
                values.put(COLUMN_NUM_OF_POS, String.valueOf(numOfPos));
                update(accountId, locationId, values);
            } else {
                // Insert
                SystemInfo systemInfo = new SystemInfo();
                systemInfo.setAccountId(accountId);
                systemInfo.setLocationId(locationId);
                systemInfo.setNumOfPos(numOfPos);
                create(systemInfo);
            }
            cursor.close();
        } finally {
            closeInternal();
        }
    }

	/**
	 * Same upsert pattern as saveLastSync, targeting the lastInvoiceSync column.
	 */
	public void saveLastSyncInvoice(long accountId, long locationId, Date lastSyncDateInvoice) {
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME, new String[]{"accountId"}, "accountId=? and locationId=?  ", new String[]{String.valueOf(accountId) , String.valueOf(locationId)}, null, null, null);
			cursor.moveToFirst();

			if (!cursor.isAfterLast()) {
				// Update
				ContentValues values = new ContentValues();
				if (lastSyncDateInvoice != null) {
					values.put(COLUMN_LAST_INVOICE_SYNC, FormatUtil.dateToStringServerFormat(lastSyncDateInvoice));
				}
				if (values.size() > 0) {
					update(accountId, locationId, values);
				}
			} else {
				// Insert
				SystemInfo systemInfo = new SystemInfo();
				systemInfo.setAccountId(accountId);
				systemInfo.setLocationId(locationId);
				systemInfo.setLastInvoiceSync(lastSyncDateInvoice);
				create(systemInfo);
			}
			cursor.close();
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * Same upsert pattern as saveLastSync, targeting the lastOrderSync column.
	 */
	public void saveLastSyncOrder(long accountId, long locationId, Date lastSyncDateOrder) {
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME, new String[]{"accountId"}, "accountId=? and locationId=?  ", new String[]{String.valueOf(accountId) , String.valueOf(locationId)}, null, null, null);
			cursor.moveToFirst();

			if (!cursor.isAfterLast()) {
				// Update
				ContentValues values = new ContentValues();
				if (lastSyncDateOrder != null) {
					values.put(COLUMN_LAST_ORDER_SYNC, FormatUtil.dateToStringServerFormat(lastSyncDateOrder));
				}
				if (values.size() > 0) {
					update(accountId, locationId, values);
				}
			} else {
				// Insert
				SystemInfo systemInfo = new SystemInfo();
				systemInfo.setAccountId(accountId);
				systemInfo.setLocationId(locationId);
				systemInfo.setLastOrderSync(lastSyncDateOrder);
				create(systemInfo);
			}
			cursor.close();
		} finally {
			closeInternal();
		}
    }

    /**
     * Same upsert pattern as saveLastSync, targeting the lastSyncOrderFromWinServer column.
     */
    public void saveLastSyncOrderFromWinServer(long accountId, long locationId, Date lastSyncDateOrderFromWinServer) {
        try {
            openInternal();
            Cursor cursor = database.query(TABLE_NAME, new String[]{"accountId"}, "accountId=? and locationId=?  ", new String[]{String.valueOf(accountId) , String.valueOf(locationId)}, null, null, null);
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                // Update
                ContentValues values = new ContentValues();
                if (lastSyncDateOrderFromWinServer != null) {
                    values.put(COLUMN_SYNC_LAST_ORDER_FROM_WINSERVER, FormatUtil.dateToStringServerFormat(lastSyncDateOrderFromWinServer));
                }
                if (values.size() > 0) {
                    update(accountId, locationId, values);
                }
            } else {
                // Insert
                SystemInfo systemInfo = new SystemInfo();
                systemInfo.setAccountId(accountId);
                systemInfo.setLocationId(locationId);
                systemInfo.setLastSyncOrderFromWinServer(lastSyncDateOrderFromWinServer);
                create(systemInfo);
            }
            cursor.close();
        } finally {
            closeInternal();
        }
    }

    /**
     * Same upsert pattern as saveLastSync, targeting the lastOrderFromServerSync column.
     */
    public void saveLastSyncOrderFromServer(long accountId, long locationId, Date lastSyncDateOrderFromServer) {
        try {
            openInternal();
            Cursor cursor = database.query(TABLE_NAME, new String[]{"accountId"}, "accountId=? and locationId=?  ", new String[]{String.valueOf(accountId) , String.valueOf(locationId)}, null, null, null);
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                // Update
                ContentValues values = new ContentValues();
                if (lastSyncDateOrderFromServer != null) {
                    values.put(COLUMN_LAST_ORDER_FROM_SERVER_SYNC, FormatUtil.dateToStringServerFormat(lastSyncDateOrderFromServer));
                }
                if (values.size() > 0) {
                    update(accountId, locationId, values);
                }
            } else {
                // Insert
                SystemInfo systemInfo = new SystemInfo();
                systemInfo.setAccountId(accountId);
                systemInfo.setLocationId(locationId);
                systemInfo.setLastOrderFromServerSync(lastSyncDateOrderFromServer);
                create(systemInfo);
            }
            cursor.close();
        } finally {
            closeInternal();
        }
    }

	/**
	 * Builds the values for an insert. The two keys are always present, optional fields are added
	 * only when non-null so an insert never writes an explicit null for them, and dates are
	 * converted to the server string format.
	 */
	private ContentValues getContentValues(SystemInfo systemInfo) {
		ContentValues values = new ContentValues();
		values.put("accountId", String.valueOf(systemInfo.getAccountId()));
		values.put("locationId", String.valueOf(systemInfo.getLocationId()));
		
		if(systemInfo.getVersion() != null) {
			values.put(COLUMN_VERSION, systemInfo.getVersion());	
		}
		
		if (systemInfo.getPosToken() != null) {
			values.put(COLUMN_POS_TOKEN, String.valueOf(systemInfo.getPosToken()));
		}
		if (systemInfo.getLastSync() != null) {
			values.put(COLUMN_LAST_SYNC, FormatUtil.dateToStringServerFormat(systemInfo.getLastSync()));
		}
		if (systemInfo.getLastInvoiceSync() != null) {
			values.put(COLUMN_LAST_INVOICE_SYNC, FormatUtil.dateToStringServerFormat(systemInfo.getLastInvoiceSync()));
		}
		if (systemInfo.getLastOrderSync() != null) {
			values.put(COLUMN_LAST_ORDER_SYNC, FormatUtil.dateToStringServerFormat(systemInfo.getLastOrderSync()));
		}

        if (systemInfo.getLastSyncOrderFromWinServer() != null) {
            values.put(COLUMN_SYNC_LAST_ORDER_FROM_WINSERVER, FormatUtil.dateToStringServerFormat(systemInfo.getLastSyncOrderFromWinServer()));
        }

        if (systemInfo.getLastOrderFromServerSync() != null) {
            values.put(COLUMN_LAST_ORDER_FROM_SERVER_SYNC, FormatUtil.dateToStringServerFormat(systemInfo.getLastOrderFromServerSync()));
        }

        // numOfPos is added with no null check, so every insert writes it, including the inserts
        // made by the date save methods.
        values.put(COLUMN_NUM_OF_POS, String.valueOf(systemInfo.getNumOfPos()));
		
		return values;
	}
}
