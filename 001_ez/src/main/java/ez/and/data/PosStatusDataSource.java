/*
 * Stores and loads PosStatus records in a SQLite table named PosStatus, using the database handle
 * inherited from BaseDataSource. Writes turn each field into a string in a ContentValues map and
 * replace null object fields with empty strings. Reads map each cursor column back by its position
 * in allColumns. Each public method that touches the database calls openInternal first and
 * closeInternal in a finally block, so every call opens and releases its own connection.
 * getValueFromPosDataSource only builds the map and never touches the database.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.PosStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the PosStatus table. Column names, positions and field conversions are all kept
 * in this one class.
 */
public class PosStatusDataSource extends BaseDataSource
{

	// Database fields

	private final String TABLE_NAME = "PosStatus";

	/**
	 * Column names as stored in the table. SerialVersionUID is listed for reads, but neither write
	 * path puts a value for it, so inserted rows leave that column to the table's own default.
	 */
	private final String COLUMN_SERIAL_VERSION_U_I_D = "SerialVersionUID";
	private final String COLUMN_POS_STATUS_ID = "PosStatusId";
	private final String COLUMN_POS_ID = "PosId";
	private final String COLUMN_POS_TYPE = "PosType";
	private final String COLUMN_POS_CODE = "PosCode";
	private final String COLUMN_POS_SERIAL = "PosSerial";
	private final String COLUMN_POS_NAME = "PosName";
	private final String COLUMN_TOKEN_CODE = "TokenCode";
	private final String COLUMN_LAST_MAINTENANCE_UPDATE = "LastMaintenanceUpdate";
	private final String COLUMN_LAST_MAINTENANCE_UPDATE_SUCCESS = "LastMaintenanceUpdateSuccess";
	private final String COLUMN_LAST_INVOICE_UPDATE = "LastInvoiceUpdate";
	private final String COLUMN_LAST_INVOICE_UPDATE_SUCCESS = "LastInvoiceUpdateSuccess";
	private final String COLUMN_LAST_ORDER_UPDATE = "LastOrderUpdate";
	private final String COLUMN_LAST_ORDER_UPDATE_SUCCESS = "LastOrderUpdateSuccess";
	private final String COLUMN_LAST_ORDER_FROM_SERVER_UPDATE = "LastOrderFromServerUpdate";
	private final String COLUMN_LAST_ORDER_FROM_SERVER_UPDATE_SUCCESS = "LastOrderFromServerUpdateSuccess";
	private final String COLUMN_NUM_OF_DIRTY_INVOICE = "NumOfDirtyInvoice";
	private final String COLUMN_NUM_OF_DIRTY_ORDER = "NumOfDirtyOrder";
	private final String COLUMN_NUM_OF_CONFIRM_ORDER = "NumOfConfirmOrder";
	private final String COLUMN_NUM_OF_UNCONFIRM_ORDER = "NumOfUnconfirmOrder";
	private final String COLUMN_LAST_REPORT_DATE = "LastReportDate";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_DESCRIPTION = "Description";
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_UPD_USER = "UpdUser";
	private final String COLUMN_VERSION_NUMBER = "VersionNumber";




	/**
	 * Positions of each column within allColumns, used by cursorToPosStatus. They are correct only
	 * because queries pass allColumns as the projection, which makes cursor column i the same as
	 * allColumns[i]. For example, INDEXT_POS_NAME is 6 and allColumns[6] is COLUMN_POS_NAME, so
	 * adding or reordering a column means changing both lists together.
	 */
	private final int INDEXT_SERIAL_VERSION_U_I_D = 0;
	private final int INDEXT_POS_STATUS_ID = 1;
	private final int INDEXT_POS_ID = 2;
	private final int INDEXT_POS_TYPE = 3;
	private final int INDEXT_POS_CODE = 4;
	private final int INDEXT_POS_SERIAL = 5;
	private final int INDEXT_POS_NAME = 6;
	private final int INDEXT_TOKEN_CODE = 7;
	private final int INDEXT_LAST_MAINTENANCE_UPDATE = 8;
	private final int INDEXT_LAST_MAINTENANCE_UPDATE_SUCCESS = 9;
	private final int INDEXT_LAST_INVOICE_UPDATE = 10;
	private final int INDEXT_LAST_INVOICE_UPDATE_SUCCESS = 11;
	private final int INDEXT_LAST_ORDER_UPDATE = 12;
	private final int INDEXT_LAST_ORDER_UPDATE_SUCCESS = 13;
	private final int INDEXT_LAST_ORDER_FROM_SERVER_UPDATE = 14;
	private final int INDEXT_LAST_ORDER_FROM_SERVER_UPDATE_SUCCESS = 15;
	private final int INDEXT_NUM_OF_DIRTY_INVOICE = 16;
	private final int INDEXT_NUM_OF_DIRTY_ORDER = 17;
	private final int INDEXT_NUM_OF_CONFIRM_ORDER = 18;
	private final int INDEXT_NUM_OF_UNCONFIRM_ORDER = 19;
	private final int INDEXT_LAST_REPORT_DATE = 20;
	private final int INDEXT_LOCATION_ID = 21;
	private final int INDEXT_ACCOUNT_ID = 22;
	private final int INDEXT_ACCOUNT_NO = 23;
	private final int INDEXT_DESCRIPTION = 24;
	private final int INDEXT_DISP_STATUS = 25;
	private final int INDEXT_REG_DTTM = 26;
	private final int INDEXT_REG_USER = 27;
	private final int INDEXT_UPD_DTTM = 28;
	private final int INDEXT_UPD_USER = 29;
	/**
	 * The last index, 30, matches the 31st and final entry, COLUMN_VERSION_NUMBER, even though the
	 * constant's name is shorter.
	 */
	private final int INDEXT_VER_NUMBER = 30;
	/**
	 * Projection used by every query. Its order defines the cursor positions above, so it must
	 * stay aligned with the INDEXT constants.
	 */
	private String[] allColumns = { COLUMN_SERIAL_VERSION_U_I_D, COLUMN_POS_STATUS_ID, COLUMN_POS_ID, COLUMN_POS_TYPE,
			COLUMN_POS_CODE, COLUMN_POS_SERIAL, COLUMN_POS_NAME, COLUMN_TOKEN_CODE, COLUMN_LAST_MAINTENANCE_UPDATE,
			COLUMN_LAST_MAINTENANCE_UPDATE_SUCCESS, COLUMN_LAST_INVOICE_UPDATE, COLUMN_LAST_INVOICE_UPDATE_SUCCESS,
			COLUMN_LAST_ORDER_UPDATE, COLUMN_LAST_ORDER_UPDATE_SUCCESS, COLUMN_LAST_ORDER_FROM_SERVER_UPDATE,
			COLUMN_LAST_ORDER_FROM_SERVER_UPDATE_SUCCESS, COLUMN_NUM_OF_DIRTY_INVOICE, COLUMN_NUM_OF_DIRTY_ORDER,
			COLUMN_NUM_OF_CONFIRM_ORDER, COLUMN_NUM_OF_UNCONFIRM_ORDER, COLUMN_LAST_REPORT_DATE, COLUMN_LOCATION_ID,
			COLUMN_ACCOUNT_ID, COLUMN_ACCOUNT_NO, COLUMN_DESCRIPTION, COLUMN_DISP_STATUS, COLUMN_REG_DTTM,
			COLUMN_REG_USER, COLUMN_UPD_DTTM, COLUMN_UPD_USER, COLUMN_VERSION_NUMBER };

	/**
	 * Needs a Context, which is handed straight to BaseDataSource; the database field used below
	 * comes from that base class.
	 */
	public PosStatusDataSource(Context context)
	{
		super(context);
	}

	/**
	 * Builds the column map for a PosStatus without writing it, using the same rules as creat.
	 * Ids, counters and other numeric fields go through String.valueOf, and nullable fields become
	 * an empty string rather than SQL NULL. SerialVersionUID is not included, and a row saved this
	 * way reads back with empty strings, not nulls.
	 */
	public ContentValues getValueFromPosDataSource(PosStatus posDS)
	{
		ContentValues values = new ContentValues();
		// Values are stored as text, so an id of 42 is put as "42".
		values.put(COLUMN_POS_STATUS_ID, String.valueOf(posDS.getPosStatusId()));
		values.put(COLUMN_POS_ID, String.valueOf(posDS.getPosId()));
		// A null PosType is saved as "". A later read then sees "" and cannot tell it apart from
		// an empty value that was set on purpose.
		values.put(COLUMN_POS_TYPE, (posDS.getPosType() == null ? "" : String.valueOf(posDS.getPosType())));
		values.put(COLUMN_POS_CODE, (posDS.getPosCode() == null ? "" : String.valueOf(posDS.getPosCode())));
		values.put(COLUMN_POS_SERIAL, (posDS.getPosSerial() == null ? "" : String.valueOf(posDS.getPosSerial())));
		values.put(COLUMN_POS_NAME, (posDS.getPosName() == null ? "" : String.valueOf(posDS.getPosName())));
		// TokenCode has no null check, unlike the string fields, and cursorToPosStatus reads it
		// back with getInt.
		values.put(COLUMN_TOKEN_CODE, String.valueOf(posDS.getTokenCode()));
		values.put(COLUMN_LAST_MAINTENANCE_UPDATE, (posDS.getLastMaintenanceUpdate() == null ? "" : String.valueOf(posDS.getLastMaintenanceUpdate())));
		values.put(COLUMN_LAST_MAINTENANCE_UPDATE_SUCCESS, (posDS.getLastMaintenanceUpdateSuccess() == null ? "" : String.valueOf(posDS.getLastMaintenanceUpdateSuccess())));
		values.put(COLUMN_LAST_INVOICE_UPDATE, (posDS.getLastInvoiceUpdate() == null ? "" : String.valueOf(posDS.getLastInvoiceUpdate())));
		values.put(COLUMN_LAST_INVOICE_UPDATE_SUCCESS, (posDS.getLastInvoiceUpdateSuccess() == null ? "" : String.valueOf(posDS.getLastInvoiceUpdateSuccess())));
		values.put(COLUMN_LAST_ORDER_UPDATE, (posDS.getLastOrderUpdate() == null ? "" : String.valueOf(posDS.getLastOrderUpdate())));
		values.put(COLUMN_LAST_ORDER_UPDATE_SUCCESS, (posDS.getLastOrderUpdateSuccess() == null ? "" : String.valueOf(posDS.getLastOrderUpdateSuccess())));
		values.put(COLUMN_LAST_ORDER_FROM_SERVER_UPDATE, (posDS.getLastOrderFromServerUpdate() == null ? "" : String.valueOf(posDS.getLastOrderFromServerUpdate())));
		values.put(COLUMN_LAST_ORDER_FROM_SERVER_UPDATE_SUCCESS, (posDS.getLastOrderFromServerUpdateSuccess() == null ? "" : String.valueOf(posDS.getLastOrderFromServerUpdateSuccess())));
		// The four counters are written as decimal text and read back with getLong in
		// cursorToPosStatus.
		values.put(COLUMN_NUM_OF_DIRTY_INVOICE, String.valueOf(posDS.getNumOfDirtyInvoice()));
		values.put(COLUMN_NUM_OF_DIRTY_ORDER, String.valueOf(posDS.getNumOfDirtyOrder()));
		values.put(COLUMN_NUM_OF_CONFIRM_ORDER, String.valueOf(posDS.getNumOfConfirmOrder()));
		values.put(COLUMN_NUM_OF_UNCONFIRM_ORDER, String.valueOf(posDS.getNumOfUnconfirmOrder()));
		values.put(COLUMN_LAST_REPORT_DATE, (posDS.getLastReportDate() == null ? "" : String.valueOf(posDS.getLastReportDate())));
		values.put(COLUMN_LOCATION_ID, String.valueOf(posDS.getLocationId()));
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(posDS.getAccountId()));
		values.put(COLUMN_ACCOUNT_NO, (posDS.getAccountNo() == null ? "" : String.valueOf(posDS.getAccountNo())));
		values.put(COLUMN_DESCRIPTION, (posDS.getDescription() == null ? "" : String.valueOf(posDS.getDescription())));
		values.put(COLUMN_DISP_STATUS, (posDS.getDispStatus() == null ? "" : String.valueOf(posDS.getDispStatus())));
		values.put(COLUMN_REG_DTTM, (posDS.getRegDttm() == null ? "" : String.valueOf(posDS.getRegDttm())));
		values.put(COLUMN_REG_USER, (posDS.getRegUser() == null ? "" : String.valueOf(posDS.getRegUser())));
		values.put(COLUMN_UPD_DTTM, (posDS.getUpdDttm() == null ? "" : String.valueOf(posDS.getUpdDttm())));
		values.put(COLUMN_UPD_USER, (posDS.getUpdUser() == null ? "" : String.valueOf(posDS.getUpdUser())));
		// VersionNumber is the last column and is also stored as "" when null.
		values.put(COLUMN_VERSION_NUMBER, (posDS.getVersionNumber() == null ? "" : String.valueOf(posDS.getVersionNumber())));
		return values;
	}

	/**
	 * Inserts one row built the same way getValueFromPosDataSource builds it, but from its own
	 * copy of the mapping. A column added to one method must be added to the other as well.
	 * Nothing is returned to the caller.
	 */
	public void creat(PosStatus posDS)
	{
		ContentValues values = new ContentValues();
		values.put(COLUMN_POS_STATUS_ID, String.valueOf(posDS.getPosStatusId()));
		values.put(COLUMN_POS_ID, String.valueOf(posDS.getPosId()));
		values.put(COLUMN_POS_TYPE, (posDS.getPosType() == null ? "" : String.valueOf(posDS.getPosType())));
		values.put(COLUMN_POS_CODE, (posDS.getPosCode() == null ? "" : String.valueOf(posDS.getPosCode())));
		values.put(COLUMN_POS_SERIAL, (posDS.getPosSerial() == null ? "" : String.valueOf(posDS.getPosSerial())));
		values.put(COLUMN_POS_NAME, (posDS.getPosName() == null ? "" : String.valueOf(posDS.getPosName())));
		values.put(COLUMN_TOKEN_CODE, String.valueOf(posDS.getTokenCode()));
		values.put(COLUMN_LAST_MAINTENANCE_UPDATE, (posDS.getLastMaintenanceUpdate() == null ? "" : String.valueOf(posDS.getLastMaintenanceUpdate())));
		values.put(COLUMN_LAST_MAINTENANCE_UPDATE_SUCCESS, (posDS.getLastMaintenanceUpdateSuccess() == null ? "" : String.valueOf(posDS.getLastMaintenanceUpdateSuccess())));
		values.put(COLUMN_LAST_INVOICE_UPDATE, (posDS.getLastInvoiceUpdate() == null ? "" : String.valueOf(posDS.getLastInvoiceUpdate())));
		values.put(COLUMN_LAST_INVOICE_UPDATE_SUCCESS, (posDS.getLastInvoiceUpdateSuccess() == null ? "" : String.valueOf(posDS.getLastInvoiceUpdateSuccess())));
		values.put(COLUMN_LAST_ORDER_UPDATE, (posDS.getLastOrderUpdate() == null ? "" : String.valueOf(posDS.getLastOrderUpdate())));
		values.put(COLUMN_LAST_ORDER_UPDATE_SUCCESS, (posDS.getLastOrderUpdateSuccess() == null ? "" : String.valueOf(posDS.getLastOrderUpdateSuccess())));
		values.put(COLUMN_LAST_ORDER_FROM_SERVER_UPDATE, (posDS.getLastOrderFromServerUpdate() == null ? "" : String.valueOf(posDS.getLastOrderFromServerUpdate())));
		values.put(COLUMN_LAST_ORDER_FROM_SERVER_UPDATE_SUCCESS, (posDS.getLastOrderFromServerUpdateSuccess() == null ? "" : String.valueOf(posDS.getLastOrderFromServerUpdateSuccess())));
		values.put(COLUMN_NUM_OF_DIRTY_INVOICE, String.valueOf(posDS.getNumOfDirtyInvoice()));
		values.put(COLUMN_NUM_OF_DIRTY_ORDER, String.valueOf(posDS.getNumOfDirtyOrder()));
		values.put(COLUMN_NUM_OF_CONFIRM_ORDER, String.valueOf(posDS.getNumOfConfirmOrder()));
		values.put(COLUMN_NUM_OF_UNCONFIRM_ORDER, String.valueOf(posDS.getNumOfUnconfirmOrder()));
		values.put(COLUMN_LAST_REPORT_DATE, (posDS.getLastReportDate() == null ? "" : String.valueOf(posDS.getLastReportDate())));
		values.put(COLUMN_LOCATION_ID, String.valueOf(posDS.getLocationId()));
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(posDS.getAccountId()));
		values.put(COLUMN_ACCOUNT_NO, (posDS.getAccountNo() == null ? "" : String.valueOf(posDS.getAccountNo())));
		values.put(COLUMN_DESCRIPTION, (posDS.getDescription() == null ? "" : String.valueOf(posDS.getDescription())));
		values.put(COLUMN_DISP_STATUS, (posDS.getDispStatus() == null ? "" : String.valueOf(posDS.getDispStatus())));
		values.put(COLUMN_REG_DTTM, (posDS.getRegDttm() == null ? "" : String.valueOf(posDS.getRegDttm())));
		values.put(COLUMN_REG_USER, (posDS.getRegUser() == null ? "" : String.valueOf(posDS.getRegUser())));
		values.put(COLUMN_UPD_DTTM, (posDS.getUpdDttm() == null ? "" : String.valueOf(posDS.getUpdDttm())));
		values.put(COLUMN_UPD_USER, (posDS.getUpdUser() == null ? "" : String.valueOf(posDS.getUpdUser())));
		values.put(COLUMN_VERSION_NUMBER, (posDS.getVersionNumber() == null ? "" : String.valueOf(posDS.getVersionNumber())));
		// The connection is opened only after the map is built and is closed in finally, so it is
		// released even if insert throws.
		try
		{
			this.openInternal();
			// The value returned by insert is not used here, so callers get neither the new row id
			// nor a failure signal.
			database.insert(TABLE_NAME, null, values);

		} finally
		{
			this.closeInternal();
		}
	}

	/**
	 * Reads the cursor's current row into a new PosStatus by fixed position, so it is correct only
	 * for cursors whose projection is allColumns. The cursor is neither moved nor closed here;
	 * getListPosStatus does both.
	 */
	private PosStatus cursorToPosStatus(Cursor cursor)
	{
		PosStatus posDS= new PosStatus();
		// SerialVersionUID is read here even though neither write path ever sets it.
		posDS.setSerialVersionUID(cursor.getLong(INDEXT_SERIAL_VERSION_U_I_D));
		// Both ids are read through getBigInteger from BaseDataSource rather than a plain Cursor
		// getter.
		posDS.setPosStatusId(this.getBigInteger(cursor, INDEXT_POS_STATUS_ID));
		posDS.setPosId(this.getBigInteger(cursor, INDEXT_POS_ID));
		posDS.setPosType(cursor.getString(INDEXT_POS_TYPE));
		posDS.setPosCode(cursor.getString(INDEXT_POS_CODE));
		posDS.setPosSerial(cursor.getString(INDEXT_POS_SERIAL));
		posDS.setPosName(cursor.getString(INDEXT_POS_NAME));
		posDS.setTokenCode(cursor.getInt(INDEXT_TOKEN_CODE));
		posDS.setLastMaintenanceUpdate(cursor.getString(INDEXT_LAST_MAINTENANCE_UPDATE));
		posDS.setLastMaintenanceUpdateSuccess(cursor.getString(INDEXT_LAST_MAINTENANCE_UPDATE_SUCCESS));
		posDS.setLastInvoiceUpdate(cursor.getString(INDEXT_LAST_INVOICE_UPDATE));
		posDS.setLastInvoiceUpdateSuccess(cursor.getString(INDEXT_LAST_INVOICE_UPDATE_SUCCESS));
		posDS.setLastOrderUpdate(cursor.getString(INDEXT_LAST_ORDER_UPDATE));
		posDS.setLastOrderUpdateSuccess(cursor.getString(INDEXT_LAST_ORDER_UPDATE_SUCCESS));
		posDS.setLastOrderFromServerUpdate(cursor.getString(INDEXT_LAST_ORDER_FROM_SERVER_UPDATE));
		posDS.setLastOrderFromServerUpdateSuccess(cursor.getString(INDEXT_LAST_ORDER_FROM_SERVER_UPDATE_SUCCESS));
		// The counters come back as long values, the reverse of the String.valueOf writes.
		posDS.setNumOfDirtyInvoice(cursor.getLong(INDEXT_NUM_OF_DIRTY_INVOICE));
		posDS.setNumOfDirtyOrder(cursor.getLong(INDEXT_NUM_OF_DIRTY_ORDER));
		posDS.setNumOfConfirmOrder(cursor.getLong(INDEXT_NUM_OF_CONFIRM_ORDER));
		posDS.setNumOfUnconfirmOrder(cursor.getLong(INDEXT_NUM_OF_UNCONFIRM_ORDER));
		posDS.setLastReportDate(cursor.getString(INDEXT_LAST_REPORT_DATE));
		// LocationId and AccountId are read as long values; they are the two columns
		// getListPosStatus filters on.
		posDS.setLocationId(cursor.getLong(INDEXT_LOCATION_ID));
		posDS.setAccountId(cursor.getLong(INDEXT_ACCOUNT_ID));
		posDS.setAccountNo(cursor.getString(INDEXT_ACCOUNT_NO));
		posDS.setDescription(cursor.getString(INDEXT_DESCRIPTION));
		posDS.setDispStatus(cursor.getString(INDEXT_DISP_STATUS));
		posDS.setRegDttm(cursor.getString(INDEXT_REG_DTTM));
		posDS.setRegUser(cursor.getString(INDEXT_REG_USER));
		posDS.setUpdDttm(cursor.getString(INDEXT_UPD_DTTM));
		posDS.setUpdUser(cursor.getString(INDEXT_UPD_USER));
		posDS.setVersionNumber(cursor.getString(INDEXT_VER_NUMBER));
		return posDS;
	}

	/**
	 * Deletes every row whose PosStatusId text equals String.valueOf of the given object's id. No
	 * other field of the object is used. If no row matches, nothing is removed and no error is
	 * raised.
	 */
	public void deletePosStatus(PosStatus posDS)
	{
		try
		{
			this.openInternal();
			// The id is bound as a selection argument rather than joined into the where clause, so
			// its text is matched as a value.
			database.delete(TABLE_NAME, COLUMN_POS_STATUS_ID + "=?", new String[] { String.valueOf(posDS.getPosStatusId()) });
		} finally
		{
			this.closeInternal();
		}
	}

	/**
	 * Returns all rows that match both one account and one location. For example, accountId 5 and
	 * locationId 2 become the selection arguments "5" and "2". The list is never null; with no
	 * matching rows it is empty.
	 */
	public List<PosStatus> getListPosStatus(long accountId, long locationId)
	{
		List<PosStatus> posDSList = new ArrayList<PosStatus>();
		try
		{
			this.openInternal();
			// No grouping, having or order is passed, so rows come back in whatever order SQLite
			// returns them.
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=?", new String[] { String.valueOf(accountId),
					String.valueOf(locationId) }, null, null, null);

			// On an empty result moveToFirst fails and isAfterLast is already true, so the loop
			// body never runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				// Each pass converts the current row before advancing. Calling moveToNext past the
				// last row makes isAfterLast true, which ends the loop.
				PosStatus posDS = this.cursorToPosStatus(cursor);
				posDSList.add(posDS);
				cursor.moveToNext();
			}
			// Make sure to close the cursor
			cursor.close();
		} finally
		{
			// Runs after the cursor is closed on the normal path, and also when the query or
			// conversion throws.
			this.closeInternal();
		}
		// The list is built fully before return, so callers can use it after the connection has
		// been closed.
		return posDSList;
	}
}
