package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.ResetPos;

/**
 * Exposes functions to manage ResetPos table in the SQLite database
 *
 */
public class ResetPosDataSource extends BaseDataSource {

	/**
	 * table name
	 */
	public final String TABLE_NAME = "ResetPos";

	private final String COLUMN_SERIAL_VERSION_U_I_D = "SerialVersionUID";
	private final String COLUMN_RESET_POS_ID = "ResetPosId";
	private final String COLUMN_POS_ID = "PosId";
	private final String COLUMN_POS_TYPE = "PosType";
	private final String COLUMN_POS_CODE = "PosCode";
	private final String COLUMN_POS_SERIAL = "PosSerial";
	private final String COLUMN_POS_NAME = "PosName";
	private final String COLUMN_TOKEN_CODE = "TokenCode";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_UPD_USER = "UpdUser";
	private final String COLUMN_IS_DIRTY = "IsDirty";

	/**
	 * Positions into allColumns, and so into every cursor queried with it. Each value must equal
	 * its column's place in that array; IsDirty is the 17th entry, so its index is 16. Reordering
	 * either list shifts every field that cursorToResetPos reads.
	 */
	private final int INDEX_SERIAL_VERSION_U_I_D = 0;
	private final int INDEX_RESET_POS_ID = 1;
	private final int INDEX_POS_ID = 2;
	private final int INDEX_POS_TYPE = 3;
	private final int INDEX_POS_CODE = 4;
	private final int INDEX_POS_SERIAL = 5;
	private final int INDEX_POS_NAME = 6;
	private final int INDEX_TOKEN_CODE = 7;
	private final int INDEX_LOCATION_ID = 8;
	private final int INDEX_ACCOUNT_ID = 9;
	private final int INDEX_ACCOUNT_NO = 10;
	private final int INDEX_DISP_STATUS = 11;
	private final int INDEX_REG_DTTM = 12;
	private final int INDEX_REG_USER = 13;
	private final int INDEX_UPD_DTTM = 14;
	private final int INDEX_UPD_USER = 15;
	private final int INDEX_IS_DIRTY = 16;

	/**
	 * Used to select all columns from table at one time
	 */
	private String[] allColumns = { COLUMN_SERIAL_VERSION_U_I_D,
			COLUMN_RESET_POS_ID, COLUMN_POS_ID, COLUMN_POS_TYPE,
			COLUMN_POS_CODE, COLUMN_POS_SERIAL, COLUMN_POS_NAME,
			COLUMN_TOKEN_CODE, COLUMN_LOCATION_ID, COLUMN_ACCOUNT_ID,
			COLUMN_ACCOUNT_NO, COLUMN_DISP_STATUS, COLUMN_REG_DTTM,
			COLUMN_REG_USER, COLUMN_UPD_DTTM, COLUMN_UPD_USER, COLUMN_IS_DIRTY };

	/**
	 * @param context
	 *            The context.
	 */
	public ResetPosDataSource(Context context) {
		super(context);
	}

	/**
	 * Converts an ResetPos object into a map of values for each of the table's
	 * columns. This is used by the insert and update methods.
	 * 
	 * @param resetPos
	 *            The ResetPos object to process.
	 * @return The values for setting the columns
	 */
	public ContentValues getValueFromResetPos(ResetPos resetPos) {
		// Every column, numeric ones included, is written as text from String.valueOf. A null
		// reference field therefore becomes the text "null" rather than SQL NULL.
		ContentValues values = new ContentValues();
		values.put(COLUMN_SERIAL_VERSION_U_I_D,
				String.valueOf(resetPos.getSerialVersionUID()));
		values.put(COLUMN_RESET_POS_ID,
				String.valueOf(resetPos.getResetPosId()));
		values.put(COLUMN_POS_ID, String.valueOf(resetPos.getPosId()));
		values.put(COLUMN_POS_TYPE, String.valueOf(resetPos.getPosType()));
		values.put(COLUMN_POS_CODE, String.valueOf(resetPos.getPosCode()));
		values.put(COLUMN_POS_SERIAL, String.valueOf(resetPos.getPosSerial()));
		values.put(COLUMN_POS_NAME, String.valueOf(resetPos.getPosName()));
		values.put(COLUMN_TOKEN_CODE, String.valueOf(resetPos.getTokenCode()));
		values.put(COLUMN_LOCATION_ID, String.valueOf(resetPos.getLocationId()));
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(resetPos.getAccountId()));
		values.put(COLUMN_ACCOUNT_NO, String.valueOf(resetPos.getAccountNo()));
		values.put(COLUMN_DISP_STATUS, String.valueOf(resetPos.getDispStatus()));
		values.put(COLUMN_REG_DTTM, String.valueOf(resetPos.getRegDttm()));
		values.put(COLUMN_REG_USER, String.valueOf(resetPos.getRegUser()));
		values.put(COLUMN_UPD_DTTM, String.valueOf(resetPos.getUpdDttm()));
		values.put(COLUMN_UPD_USER, String.valueOf(resetPos.getUpdUser()));
		// getDirty compares IsDirty with the text "true", so this value must be written in the
		// same text form or getDirty matches nothing.
		values.put(COLUMN_IS_DIRTY, String.valueOf(resetPos.getIsDirty()));
		return values;
	}

	/**
	 * Creates a new resetPos.
	 * 
	 * @param resetPos
	 *            The resetPos to create
	 */
	public void create(ResetPos resetPos) {
		// Opening inside the try means closeInternal still runs if opening or the insert throws.
		try {
			openInternal();
			database.insert(TABLE_NAME, null, getValueFromResetPos(resetPos));
		} finally {
			closeInternal();
		}
	}

	/**
	 * Updates the resetPos matching its AccountId and LocationId
	 * 
	 * @param resetPos
	 *            The resetPos to update
	 */
	public void updateResetPos(ResetPos resetPos) {
		try {
			openInternal();
			// The row is found by AccountId and LocationId only, so every row of that pair is
			// overwritten with this object's values, ResetPosId included. If no row matches,
			// nothing changes and no row is inserted.
			database.update(TABLE_NAME, getValueFromResetPos(resetPos),
					COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=?",
					new String[] { String.valueOf(resetPos.getAccountId()),
							String.valueOf(resetPos.getLocationId()) });
		} finally {
			closeInternal();
		}
	}

	/**
	 * Deletes all ResetPos rows of an account and location
	 * 
	 * @param accountId
	 *            The account id
	 * @param locationId
	 *            The location id
	 */
	public void deleteMulti(long accountId, long locationId) {
		try {
			openInternal();
			// Every row of the pair is removed, dirty or not.
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=? and "
					+ COLUMN_LOCATION_ID + "=?", new String[] {
					String.valueOf(accountId), String.valueOf(locationId) });
		} finally {
			closeInternal();
		}
	}

	/**
	 * Retrieves a resetPos using the AccountId, LocationId and IsDirty
	 * = true as the key.
	 * 
	 * @param accountId
	 *            The account id
	 * @param locationId
	 *            The location id
	 * @return The resetPos or null
	 */
	public ResetPos getDirty(long accountId, long locationId) {
		try {
			openInternal();
			// The "true" argument must match the text that getValueFromResetPos writes for a set
			// IsDirty flag.
			Cursor cursor = database.query(TABLE_NAME, allColumns,
					COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID
							+ "=? and " + COLUMN_IS_DIRTY + "=?", new String[] {
							String.valueOf(accountId),
							String.valueOf(locationId), "true" }, null, null,
					null);
			ResetPos posdevice = null;
			// When several rows match, only the first one returned is converted. When none match,
			// null is returned.
			if (cursor.moveToFirst())
				posdevice = cursorToResetPos(cursor);
			cursor.close();
			return posdevice;
		} finally {
			closeInternal();
		}
	}

	/**
	 * Converts a Cursor into an ResetPos Object. The cursor should already be
	 * positioned at the resetPos item
	 * 
	 * @param c
	 *            The cursor
	 * @return The resetPos object
	 */
	private ResetPos cursorToResetPos(Cursor c) {
		ResetPos resetPos = new ResetPos();
		// Values are read by position, so this relies on allColumns and the INDEX_ constants
		// staying in step.
		resetPos.setSerialVersionUID(c.getLong(INDEX_SERIAL_VERSION_U_I_D));
		resetPos.setResetPosId(getBigInteger(c, INDEX_RESET_POS_ID));
		resetPos.setPosId(getBigInteger(c, INDEX_POS_ID));
		resetPos.setPosType(c.getString(INDEX_POS_TYPE));
		resetPos.setPosCode(c.getString(INDEX_POS_CODE));
		resetPos.setPosSerial(c.getString(INDEX_POS_SERIAL));
		resetPos.setPosName(c.getString(INDEX_POS_NAME));
		resetPos.setTokenCode(c.getInt(INDEX_TOKEN_CODE));
		resetPos.setLocationId(c.getLong(INDEX_LOCATION_ID));
		resetPos.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		resetPos.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
		resetPos.setDispStatus(c.getString(INDEX_DISP_STATUS));
		resetPos.setRegDttm(c.getString(INDEX_REG_DTTM));
		resetPos.setRegUser(c.getString(INDEX_REG_USER));
		resetPos.setUpdDttm(c.getString(INDEX_UPD_DTTM));
		resetPos.setUpdUser(c.getString(INDEX_UPD_USER));
		resetPos.setIsDirty(getBoolean(c, INDEX_IS_DIRTY));

		return resetPos;
	}
}
