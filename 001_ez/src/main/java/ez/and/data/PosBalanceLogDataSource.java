/*
 * Maps PosBalanceLog objects to and from rows of the PosBalancesLog table, using the database
 * handle and open/close helpers inherited from BaseDataSource. Each data method calls
 * openInternal, runs one insert, query, update or delete, and calls closeInternal in a finally
 * block, so every call stands alone. Writes turn most values into text with String.valueOf and
 * leave out null optional fields. Reads fetch the fixed allColumns list and rebuild each object by
 * column position in cursorToPosBalance. The IsDirty, LastSync, SyncAttempt and SyncStatus columns
 * hold local sync state, which the update methods rewrite for a row matched by account, location,
 * user name and log id.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.PosBalanceLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Uses BaseDataSource for the database field, openInternal and closeInternal, and the
 * getBigInteger, getBigDecimal and getBoolean readers that cursorToPosBalance calls.
 */
public class PosBalanceLogDataSource  extends BaseDataSource {
	private final String TABLE_NAME = "PosBalancesLog";
	/**
	 * Holds the same text as COLUMN_POS_BALANCE_LOG_ID, so both constants name one column; the
	 * delete and update filters use this one, while create and get by id use the other.
	 */
	private final String COLUMN_ID = "PosBalanceLogId";
	private final String COLUMN_SERIAL_VERSION_U_I_D = "SerialVersionUID";
	private final String COLUMN_POS_BALANCE_ID = "PosBalanceId";
	private final String COLUMN_CASH_DRAWER_ID = "CashDrawerId";
	private final String COLUMN_USER_NAME = "UserName";
	private final String COLUMN_USER_FULL_NAME = "UserFullName";
	private final String COLUMN_FROM_DTTM = "FromDttm";
	private final String COLUMN_TO_DTTM = "ToDttm";
	private final String COLUMN_POS_SESSION_STATUS = "PosSessionStatus";
	private final String COLUMN_BALANCE_STATUS = "BalanceStatus";
	private final String COLUMN_POS_BALANCE_DN = "PosBalanceDn";
	private final String COLUMN_PURCHASE_AMOUNT  = "PurchaseAmount";
	private final String COLUMN_SALE_AMOUNT  = "SaleAmount";
	private final String COLUMN_REDUCTION_AMOUNT  = "ReductionAmount";
	private final String COLUMN_DESTROY_AMOUNT  = "DestroyAmount";
	private final String COLUMN_PAYMENT_BY_BANK = "PaymentByBank";
	private final String COLUMN_PAYMENT_BY_CASH = "PaymentByCash";
	private final String COLUMN_PAYMENT_BY_PREPAID  = "PaymentByPrepaid";
	private final String COLUMN_PAYMENT_BY_VOUCHER  = "PaymentByVoucher";
	private final String COLUMN_LOAN_AMOUNT = "LoanAmount";
	private final String COLUMN_COMMISSION_AMOUNT = "CommissionAmount";
	private final String COLUMN_CASH_IN_AMOUNT = "CashInAmount";
	private final String COLUMN_CASH_OUT_AMOUNT = "CashOutAmount";
	private final String COLUMN_RETURN_TO_SUPPLIER_AMOUNT = "ReturnToSupplierAmount";
	private final String COLUMN_GETBACK_FROM_CUSTOMER_AMOUNT = "GetbackFromCustomerAmount";
	private final String COLUMN_CUSTOMER_ORDER_AMOUNT = "CustomerOrderAmount";
	private final String COLUMN_CUSTOMER_DEPOSIT_AMOUNT = "CustomerDepositAmount";
	private final String COLUMN_SUPPLIER_ORDER_AMOUNT = "SupplierOrderAmount";
	private final String COLUMN_SUPPLIER_DEPOSIT_AMOUNT = "SupplierDepositAmount";
	private final String COLUMN_DEBT_AMOUNT = "DebtAmount";
	private final String COLUMN_POS_BALANCE_VAL = "PosBalanceVal";
	private final String COLUMN_HAND_OVER_AMOUNT = "HandOverAmount";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_UPD_USER = "UpdUser";
	private final String COLUMN_LOCATION_NAME = "LocationName";
	/**
	 * Written as String.valueOf of the object's flag, and getIsDirty selects rows whose value is
	 * exactly "true", the text String.valueOf gives for a true boolean.
	 */
	private final String COLUMN_IS_DIRTY = "IsDirty";

	private final String COLUMN_LAST_SYNC = "LastSync";
	private final String COLUMN_SYNC_ATTEMPT = "SyncAttempt";
	private final String COLUMN_SYNC_STATUS = "SyncStatus";
	private final String COLUMN_SERIAL_GUID = "SerialGUID";
    private final String COLUMN_POS_BALANCE_LOG_ID = "PosBalanceLogId";

	/**
	 * Each INDEX value is the position of its column in allColumns, not in the table;
	 * cursorToPosBalance reads by these positions, so reordering allColumns means renumbering
	 * these to match.
	 */
	private final int INDEX_SERIAL_VERSION_U_I_D = 0;
	private final int INDEX_POS_BALANCE_ID = 1;
	private final int INDEX_CASH_DRAWER_ID = 2;
	private final int INDEX_USER_NAME = 3;
	private final int INDEX_USER_FULL_NAME = 4;
	private final int INDEX_FROM_DTTM = 5;
	private final int INDEX_TO_DTTM = 6;
	private final int INDEX_POS_SESSION_STATUS = 7;
	private final int INDEX_BALANCE_STATUS = 8;
	private final int INDEX_POS_BALANCE_DN = 9;
	private final int INDEX_PURCHASE_AMOUNT = 10;
	private final int INDEX_SALE_AMOUNT = 11;
	private final int INDEX_REDUCTION_AMOUNT = 12;
	private final int INDEX_DESTROY_AMOUNT = 13;
	private final int INDEX_PAYMENT_BY_BANK = 14;
	private final int INDEX_PAYMENT_BY_CASH = 15;
	private final int INDEX_PAYMENT_BY_PREPAID = 16;
	private final int INDEX_PAYMENT_BY_VOUCHER = 17;
	private final int INDEX_LOAN_AMOUNT = 18;
	private final int INDEX_COMMISSION_AMOUNT = 19;
	private final int INDEX_CASH_IN_AMOUNT = 20;
	private final int INDEX_CASH_OUT_AMOUNT = 21;
	private final int INDEX_RETURN_TO_SUPPLIER_AMOUNT = 22;
	private final int INDEX_GETBACK_FROM_CUSTOMER_AMOUNT = 23;
	private final int INDEX_CUSTOMER_ORDER_AMOUNT = 24;
	private final int INDEX_CUSTOMER_DEPOSIT_AMOUNT = 25;
	private final int INDEX_SUPPLIER_ORDER_AMOUNT = 26;
	private final int INDEX_SUPPLIER_DEPOSIT_AMOUNT = 27;
	private final int INDEX_DEBT_AMOUNT = 28;
	private final int INDEX_POS_BALANCE_VAL = 29;
	private final int INDEX_HAND_OVER_AMOUNT = 30;
	private final int INDEX_ACCOUNT_ID = 31;
	private final int INDEX_ACCOUNT_NO = 32;
	private final int INDEX_LOCATION_ID = 33;
	private final int INDEX_REG_DTTM = 34;
	private final int INDEX_REG_USER = 35;
	private final int INDEX_UPD_DTTM = 36;
	private final int INDEX_UPD_USER = 37;
	private final int INDEX_LOCATION_NAME = 38;
	private final int INDEX_IS_DIRTY = 39;
	private final int INDEX_SERIAL_GUID = 40;
	private final int INDEX_LAST_SYNC = 41;
	private final int INDEX_SYNC_ATTEMPT = 42;
	private final int INDEX_SYNC_STATUS = 43;
    private final int INDEX_POS_BALANCE_LOG_ID = 44;



	/**
	 * The projection for every query here; its order must stay in step with the INDEX constants,
	 * for example PosBalanceLogId is last at 44 and IsDirty sits at 39.
	 */
	private String[] allColumns = { COLUMN_SERIAL_VERSION_U_I_D, COLUMN_POS_BALANCE_ID, 
			COLUMN_CASH_DRAWER_ID,COLUMN_USER_NAME, COLUMN_USER_FULL_NAME, COLUMN_FROM_DTTM, COLUMN_TO_DTTM,
			COLUMN_POS_SESSION_STATUS,  COLUMN_BALANCE_STATUS, COLUMN_POS_BALANCE_DN, COLUMN_PURCHASE_AMOUNT,
			COLUMN_SALE_AMOUNT, COLUMN_REDUCTION_AMOUNT, COLUMN_DESTROY_AMOUNT, COLUMN_PAYMENT_BY_BANK,
			COLUMN_PAYMENT_BY_CASH,COLUMN_PAYMENT_BY_PREPAID, COLUMN_PAYMENT_BY_VOUCHER, COLUMN_LOAN_AMOUNT,
			COLUMN_COMMISSION_AMOUNT, COLUMN_CASH_IN_AMOUNT, COLUMN_CASH_OUT_AMOUNT, COLUMN_RETURN_TO_SUPPLIER_AMOUNT,
			COLUMN_GETBACK_FROM_CUSTOMER_AMOUNT, COLUMN_CUSTOMER_ORDER_AMOUNT, COLUMN_CUSTOMER_DEPOSIT_AMOUNT,
			COLUMN_SUPPLIER_ORDER_AMOUNT, COLUMN_SUPPLIER_DEPOSIT_AMOUNT, COLUMN_DEBT_AMOUNT, COLUMN_POS_BALANCE_VAL,
			COLUMN_HAND_OVER_AMOUNT, COLUMN_ACCOUNT_ID, COLUMN_ACCOUNT_NO, COLUMN_LOCATION_ID,
			COLUMN_REG_DTTM, COLUMN_REG_USER, COLUMN_UPD_DTTM, COLUMN_UPD_USER, COLUMN_LOCATION_NAME,
			COLUMN_IS_DIRTY, COLUMN_SERIAL_GUID,COLUMN_LAST_SYNC, COLUMN_SYNC_ATTEMPT, COLUMN_SYNC_STATUS,
            COLUMN_POS_BALANCE_LOG_ID
			};

	public PosBalanceLogDataSource(Context context) {
		super(context);
	}

	/**
	 * Inserts one new row built from every field of the entity, storing most values as text.
	 */
	public void create(PosBalanceLog e) {
		ContentValues values = new ContentValues();
		// Written on every insert, with no null check before it.
		values.put(COLUMN_SERIAL_VERSION_U_I_D, String.valueOf(e.getSerialVersionUID()));
		// Nullable fields are added only when set, so a missing value leaves the column to the
		// table's default instead of storing the text "null".
		if (e.getPosBalanceVal() != null) values.put(COLUMN_POS_BALANCE_VAL, String.valueOf(e.getPosBalanceVal()));
        if (e.getPosBalanceLogId() != null) values.put(COLUMN_POS_BALANCE_LOG_ID, String.valueOf(e.getPosBalanceLogId()));
        if (e.getPosBalanceId() != null) values.put(COLUMN_POS_BALANCE_ID, String.valueOf(e.getPosBalanceId()));
		if (e.getCashDrawerId() != null) values.put(COLUMN_CASH_DRAWER_ID, String.valueOf(e.getCashDrawerId()));
		if (e.getUserName() != null) values.put(COLUMN_USER_NAME, e.getUserName());
		if (e.getUserFullName() != null) values.put(COLUMN_USER_FULL_NAME, e.getUserFullName());
		if (e.getFromDttm() != null) values.put(COLUMN_FROM_DTTM, String.valueOf(e.getFromDttm()));
		if (e.getToDttm() != null) values.put(COLUMN_TO_DTTM, String.valueOf(e.getToDttm()));
		if (e.getPosSessionStatus() != null) values.put(COLUMN_POS_SESSION_STATUS, e.getPosSessionStatus());
		if (e.getBalanceStatus() != null) values.put(COLUMN_BALANCE_STATUS, e.getBalanceStatus());
		if (e.getPosBalanceDn() != null) values.put(COLUMN_POS_BALANCE_DN, String.valueOf(e.getPosBalanceDn()));
		if (e.getPurchaseAmount() != null) values.put(COLUMN_PURCHASE_AMOUNT, String.valueOf(e.getPurchaseAmount()));
		if (e.getSaleAmount() != null) values.put(COLUMN_SALE_AMOUNT, String.valueOf(e.getSaleAmount()));
		if (e.getReductionAmount() != null) values.put(COLUMN_REDUCTION_AMOUNT, String.valueOf(e.getReductionAmount()));
		if (e.getDestroyAmount() != null) values.put(COLUMN_DESTROY_AMOUNT, String.valueOf(e.getDestroyAmount()));
		if (e.getPaymentByBank() != null) values.put(COLUMN_PAYMENT_BY_BANK, String.valueOf(e.getPaymentByBank()));
		if (e.getPaymentByCash() != null) values.put(COLUMN_PAYMENT_BY_CASH, String.valueOf(e.getPaymentByCash()));
		if (e.getPaymentByPrepaid() != null) values.put(COLUMN_PAYMENT_BY_PREPAID, String.valueOf(e.getPaymentByPrepaid()));
		if (e.getPaymentByVoucher() != null) values.put(COLUMN_PAYMENT_BY_VOUCHER, String.valueOf(e.getPaymentByVoucher()));
		if (e.getLoanAmount() != null) values.put(COLUMN_LOAN_AMOUNT, String.valueOf(e.getLoanAmount()));
		if (e.getCommissionAmount() != null) values.put(COLUMN_COMMISSION_AMOUNT, String.valueOf(e.getCommissionAmount()));
		if (e.getCashInAmount() != null) values.put(COLUMN_CASH_IN_AMOUNT, String.valueOf(e.getCashInAmount()));
		if (e.getCashOutAmount() != null) values.put(COLUMN_CASH_OUT_AMOUNT, String.valueOf(e.getCashOutAmount()));
		if (e.getReturnToSupplierAmount() != null) values.put(COLUMN_RETURN_TO_SUPPLIER_AMOUNT, String.valueOf(e.getReturnToSupplierAmount()));
		if (e.getGetbackFromCustomerAmount() != null) values.put(COLUMN_GETBACK_FROM_CUSTOMER_AMOUNT, String.valueOf(e.getGetbackFromCustomerAmount()));
		if (e.getCustomerOrderAmount() != null) values.put(COLUMN_CUSTOMER_ORDER_AMOUNT, String.valueOf(e.getCustomerOrderAmount()));
		if (e.getCustomerDepositAmount() != null) values.put(COLUMN_CUSTOMER_DEPOSIT_AMOUNT, String.valueOf(e.getCustomerDepositAmount()));
		if (e.getSupplierOrderAmount() != null) values.put(COLUMN_SUPPLIER_ORDER_AMOUNT, String.valueOf(e.getSupplierOrderAmount()));
		if (e.getSupplierDepositAmount() != null) values.put(COLUMN_SUPPLIER_DEPOSIT_AMOUNT, String.valueOf(e.getSupplierDepositAmount()));
		if (e.getDebtAmount() != null) values.put(COLUMN_DEBT_AMOUNT, String.valueOf(e.getDebtAmount()));
		if (e.getHandOverAmount() != null) values.put(COLUMN_HAND_OVER_AMOUNT, String.valueOf(e.getHandOverAmount()));
		if (e.getAccountId() != null) values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
		if (e.getAccountNo() != null) values.put(COLUMN_ACCOUNT_NO, e.getAccountNo());
		if (e.getLocationId() != null) values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
		if (e.getRegDttm() != null) values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
		if (e.getRegUser() != null) values.put(COLUMN_REG_USER, e.getRegUser());
		if (e.getUpdDttm() != null) values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
		if (e.getUpdUser() != null) values.put(COLUMN_UPD_USER, e.getUpdUser());
		if (e.getLocationName() != null) values.put(COLUMN_LOCATION_NAME, e.getLocationName());
		// These five are written on every insert; String.valueOf turns a null object into the
		// four-letter text "null", which toDate later reads back as null for LastSync.
		values.put(COLUMN_IS_DIRTY, String.valueOf(e.getIsDirty()));
		values.put(COLUMN_LAST_SYNC, String.valueOf(e.getLastSync()));
		values.put(COLUMN_SYNC_ATTEMPT, String.valueOf(e.getSyncAttempt()));
		values.put(COLUMN_SYNC_STATUS, String.valueOf(e.getSyncStatus()));
		values.put(COLUMN_SERIAL_GUID, String.valueOf(e.getSerialGUID()));
		// The finally block runs closeInternal even if openInternal or the insert throws; the row
		// id returned by insert is not used.
		try {
			openInternal();
			database.insert(TABLE_NAME, null, values);
		} finally {
			closeInternal();
		}
	}

	/**
	 * Removes rows whose PosBalanceLogId equals the entity's id turned into text.
	 */
	public void delete(PosBalanceLog e) {
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ID + " = ?",
					new String[] { String.valueOf(e.getPosBalanceLogId()) });
		} finally {
			closeInternal();
		}
	}

	/**
	 * Returns every row for one account and location as a new list, which is empty, not null, when
	 * nothing matches.
	 */
	public List<PosBalanceLog> get(long accountId, long locationId) {
		List<PosBalanceLog> list = null;
		try {
			openInternal();
			list = new ArrayList<PosBalanceLog>();
			// No order-by is passed, so the list order is whatever the database returns.
			Cursor cursor = database.query(TABLE_NAME, allColumns,
					COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? "  ,
					new String[] { String.valueOf(accountId),
							String.valueOf(locationId)}, null, null,
					null);

			// On an empty result moveToFirst leaves the cursor past the end, so the loop body
			// never runs and the empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				PosBalanceLog o = cursorToPosBalance(cursor);
				list.add(o);
				cursor.moveToNext();
			}
			// The cursor is closed before closeInternal in the finally block runs.
			cursor.close();
		} finally {
			closeInternal();
		}
		return list;
	}
    
    /**
     * Returns the rows for one account, location and user whose IsDirty text is "true", the rows
     * the update methods below mark after a sync.
     */
    public List<PosBalanceLog> getIsDirty(long accountId, long locationId, String username) {
        List<PosBalanceLog> list = null;
        try {
            openInternal();
            list = new ArrayList<PosBalanceLog>();
            // All four arguments are bound as text; IsDirty must match the string "true" exactly,
            // and a null username fails at binding, since Android rejects null selection arguments
            // with IllegalArgumentException.
            Cursor cursor = database.query(TABLE_NAME, allColumns,
                    COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " +COLUMN_IS_DIRTY + "=? and "  + COLUMN_USER_NAME +  "=?",
                    new String[] { String.valueOf(accountId),
                            String.valueOf(locationId), "true",username}, null, null,
                    null);
            
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PosBalanceLog o = cursorToPosBalance(cursor);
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
     * Looks up one row by log id and returns it, or null when no row matches.
     */
    public PosBalanceLog get(long PosBalanceLogId) {
        PosBalanceLog o = null;
        try {
            openInternal();
            Cursor cursor = database.query(TABLE_NAME, allColumns,
                    COLUMN_POS_BALANCE_LOG_ID + "=? "  ,
                    new String[] { String.valueOf(PosBalanceLogId)}, null, null,
                    null);
            
            cursor.moveToFirst();
            // Only the first matching row is converted; any further matches are ignored.
            if (!cursor.isAfterLast()) {
                o = cursorToPosBalance(cursor);
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return o;
    }
    
	/**
	 * Builds an entity from the cursor's current row, reading each value by its position in
	 * allColumns rather than by column name.
	 */
	private PosBalanceLog cursorToPosBalance(Cursor c) {
		
		PosBalanceLog o = new PosBalanceLog();
		o.setSerialVersionUID(c.getLong(INDEX_SERIAL_VERSION_U_I_D));
		o.setPosBalanceId(getBigInteger(c, INDEX_POS_BALANCE_ID));
        o.setCashDrawerId(getBigInteger(c, INDEX_CASH_DRAWER_ID));
        o.setUserName(c.getString(INDEX_USER_NAME));
        o.setUserFullName(c.getString(INDEX_USER_FULL_NAME));
        o.setFromDttm(c.getString(INDEX_FROM_DTTM));
        o.setToDttm(c.getString(INDEX_TO_DTTM));
        o.setPosSessionStatus(c.getString(INDEX_POS_SESSION_STATUS));
        o.setBalanceStatus(c.getString(INDEX_BALANCE_STATUS));
        o.setPosBalanceDn(getBigDecimal(c, INDEX_POS_BALANCE_DN));
        o.setPurchaseAmount(getBigDecimal(c, INDEX_PURCHASE_AMOUNT));
        o.setSaleAmount(getBigDecimal(c, INDEX_SALE_AMOUNT));
        o.setReductionAmount(getBigDecimal(c, INDEX_REDUCTION_AMOUNT));
        o.setDestroyAmount(getBigDecimal(c, INDEX_DESTROY_AMOUNT));
        o.setPaymentByBank(getBigDecimal(c, INDEX_PAYMENT_BY_BANK));
        o.setPaymentByCash(getBigDecimal(c, INDEX_PAYMENT_BY_CASH));
        o.setPaymentByPrepaid(getBigDecimal(c, INDEX_PAYMENT_BY_PREPAID));
        o.setPaymentByVoucher(getBigDecimal(c, INDEX_PAYMENT_BY_VOUCHER));
        o.setLoanAmount(getBigDecimal(c, INDEX_LOAN_AMOUNT));
        o.setCommissionAmount(getBigDecimal(c, INDEX_COMMISSION_AMOUNT));
        o.setCashInAmount(getBigDecimal(c, INDEX_CASH_IN_AMOUNT));
        o.setCashOutAmount(getBigDecimal(c, INDEX_CASH_OUT_AMOUNT));
        o.setReturnToSupplierAmount(getBigDecimal(c, INDEX_RETURN_TO_SUPPLIER_AMOUNT));
        o.setGetbackFromCustomerAmount(getBigDecimal(c, INDEX_GETBACK_FROM_CUSTOMER_AMOUNT));
        o.setCustomerOrderAmount(getBigDecimal(c, INDEX_CUSTOMER_ORDER_AMOUNT));
        o.setCustomerDepositAmount(getBigDecimal(c, INDEX_CUSTOMER_DEPOSIT_AMOUNT));
        o.setSupplierOrderAmount(getBigDecimal(c, INDEX_SUPPLIER_ORDER_AMOUNT));
        o.setSupplierDepositAmount(getBigDecimal(c, INDEX_SUPPLIER_DEPOSIT_AMOUNT));
        o.setDebtAmount(getBigDecimal(c, INDEX_DEBT_AMOUNT));
        o.setPosBalanceVal(getBigDecimal(c, INDEX_POS_BALANCE_VAL));
        o.setHandOverAmount(getBigDecimal(c, INDEX_HAND_OVER_AMOUNT));
        // AccountId and LocationId are read as plain longs, unlike the BigInteger id columns
        // above.
        o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
        o.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
        o.setLocationId(c.getLong(INDEX_LOCATION_ID));
        o.setRegDttm(c.getString(INDEX_REG_DTTM));
        o.setRegUser(c.getString(INDEX_REG_USER));
        o.setUpdDttm(c.getString(INDEX_UPD_DTTM));
        o.setUpdUser(c.getString(INDEX_UPD_USER));
        o.setLocationName(c.getString(INDEX_LOCATION_NAME));
        // The base class reader turns the stored text into the boolean flag.
        o.setIsDirty(getBoolean(c, INDEX_IS_DIRTY));
		// LastSync is stored as Date.toString text and parsed back here by toDate.
		o.setLastSync(toDate(c.getString(INDEX_LAST_SYNC)));
		o.setSyncAttempt(c.getInt(INDEX_SYNC_ATTEMPT));
		o.setSyncStatus(c.getString(INDEX_SYNC_STATUS));
		o.setSerialGUID(c.getString(INDEX_SERIAL_GUID));
        // The log id is read last because PosBalanceLogId is the final entry of allColumns.
        o.setPosBalanceLogId(getBigInteger(c, INDEX_POS_BALANCE_LOG_ID));
		return o;
	}    

	/**
	 * LastSync is written as String.valueOf(Date), i.e. Date.toString(); NULL or "null" give null.
	 */
	private Date toDate(String text) {
		// A null column value returns null at once without building a formatter.
		try {
			// The pattern is the layout Date.toString produces, and Locale.US makes the day and
			// month names parse as English whatever the device locale is; a new formatter is built
			// on each call, so no instance is shared.
			return text == null ? null : new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text);
		} catch (ParseException e) {
			// Text that does not fit the pattern, including the stored text "null", gives null
			// instead of throwing.
			return null;
		}
	}

	/**
	 * Deletes the rows matching the entity's account, location, user name and SerialGUID; the log
	 * id plays no part in the match.
	 */
	public void deletePosBalanceLog(PosBalanceLog e) {
		try {
			openInternal();
			String accountId =String.valueOf(e.getAccountId());
			String locationId =String.valueOf(e.getLocationId());
			String usename =String.valueOf(e.getUserName());			
			String SerialGUID = String.valueOf(e.getUserName());
			// Values are bound as String.valueOf text, so a null GUID becomes "null" and matches
			// rows that create stored the same way, while a user name that create left as NULL
			// cannot match the text "null".
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_USER_NAME + "=? and " + COLUMN_SERIAL_GUID + "=?",
					new String[] { accountId, locationId, usename, String.valueOf(e.getSerialGUID()) });
		} 
		finally {
			closeInternal();
		}
	}

	/**
	 * Returns the rows for one account, location and user whose PosSessionStatus is the text "1";
	 * the cash drawer id is not part of the filter.
	 */
	public List<PosBalanceLog> getListPosBalanceForFinishSession(long accountId, long locationId, String username,long cashDrawID) {		
		List<PosBalanceLog> list = null;
		try {
			openInternal();
			list = new ArrayList<PosBalanceLog>();
			// Status is compared as the string "1", so rows must hold exactly that text to be
			// returned.
			Cursor cursor = database.query(TABLE_NAME, allColumns,
					COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_USER_NAME + "=? and "+ COLUMN_POS_SESSION_STATUS + "=?",
					new String[] { String.valueOf(accountId),
							String.valueOf(locationId),
							username, String.valueOf("1")}, null, null,
					null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				PosBalanceLog o = cursorToPosBalance(cursor);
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
	 * Marks one row as failed to sync by writing SyncStatus "Error" with the entity's current
	 * SyncAttempt value.
	 */
	public void saveSyncStatusError(PosBalanceLog posBalanceLog) {
		try {
			ContentValues values = new ContentValues();
			// The attempt count is copied from the entity as it stands, so the caller must change
			// it first for a new count to be saved.
			values.put(COLUMN_SYNC_ATTEMPT, String.valueOf(posBalanceLog.getSyncAttempt()));
			values.put(COLUMN_SYNC_STATUS, "Error");
			openInternal();
			// Matches on account, location and log id; the user name is not part of this filter,
			// unlike the two update methods below.
			database.update(TABLE_NAME, values,
					COLUMN_ACCOUNT_ID + "=?" + " and "	+ COLUMN_LOCATION_ID + "=?" + " and " + COLUMN_ID + "=?",
					new String[] {String.valueOf(posBalanceLog.getAccountId()) , String.valueOf(posBalanceLog.getLocationId()), String.valueOf(posBalanceLog.getPosBalanceLogId())}
			);
		} finally {
			closeInternal();
		}
	}

	/**
	 * Replaces a row's PosBalanceLogId with newId, finding the row by account, location, user name
	 * and the entity's current id.
	 */
	public void updateNewId(PosBalanceLog posBalanceLog, long newId) {
		ContentValues values = new ContentValues();
		// Only the id column changes, and the entity passed in is not updated, so it still carries
		// the old id after the call.
		values.put(COLUMN_ID, String.valueOf(newId));
		String filter = COLUMN_ACCOUNT_ID + "=?  and "
				+ COLUMN_LOCATION_ID + "=?  and "
				+ COLUMN_USER_NAME + "=? and " + COLUMN_ID + " = ?";
		// The filter uses the entity's existing id, so this must run while the entity still holds
		// the id the row was stored under; running it twice with the same entity finds no row the
		// second time.
		String[] filterArgs = new String[]{String.valueOf(posBalanceLog.getAccountId()),
				String.valueOf(posBalanceLog.getLocationId()),
				String.valueOf(posBalanceLog.getUserName()),
				String.valueOf(posBalanceLog.getPosBalanceLogId())};
		// Any exception, including one from openInternal, is printed and swallowed, so the caller
		// gets no sign of a failed update; closeInternal still runs.
		try {
			openInternal();
			database.update(TABLE_NAME, values, filter, filterArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeInternal();
		}
	}

	/**
	 * Saves the entity's LastSync and IsDirty values to the row found by account, location, user
	 * name and log id, the flag that getIsDirty filters on.
	 */
	public void updateIsDirty(PosBalanceLog posBalanceLog) {
		ContentValues values = new ContentValues();
		// LastSync is written as Date.toString text, the form toDate parses, and a null date is
		// stored as the text "null", which reads back as null.
		values.put(COLUMN_LAST_SYNC, String.valueOf(posBalanceLog.getLastSync()));
		values.put(COLUMN_IS_DIRTY, String.valueOf(posBalanceLog.getIsDirty()));
		String filter = COLUMN_ACCOUNT_ID + "=?  and "
				+ COLUMN_LOCATION_ID + "=?  and "
				+ COLUMN_USER_NAME + "=? and " + COLUMN_ID + " = ?";
		String[] filterArgs = new String[]{String.valueOf(posBalanceLog.getAccountId()),
				String.valueOf(posBalanceLog.getLocationId()),
				String.valueOf(posBalanceLog.getUserName()),
				String.valueOf(posBalanceLog.getPosBalanceLogId())};
		try {
			openInternal();
			database.update(TABLE_NAME, values, filter, filterArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeInternal();
		}
	}
}
