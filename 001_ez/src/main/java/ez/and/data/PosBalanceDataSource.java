/*
 * Stores PosBalance records in the PosBalances table and reads them back, writing each field as
 * text through ContentValues and rebuilding objects from cursors by fixed column position. The
 * create, update and updateId methods turn a balance into ContentValues, and every read method
 * queries allColumns and passes each row to cursorToPosBalance. Except for the lookup and delete
 * by PosBalanceId, rows are chosen by account id, location id and user name, sometimes narrowed by
 * the dirty flag or the session status. Every public method calls openInternal before it uses the
 * inherited database field, and calls closeInternal in a finally block.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.PosBalance;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseDataSource for the database field, openInternal, closeInternal and the
 * getBigInteger, getBigDecimal and getBoolean cursor readers. Because closeInternal sits in a
 * finally block in each public method, it runs even when the insert, update, delete or query
 * throws.
 */
public class PosBalanceDataSource extends BaseDataSource
{

	private final String TABLE_NAME = "PosBalances";
	/**
	 * Holds the same column name as COLUMN_POS_BALANCE_ID; delete filters through this constant,
	 * while get(long) filters through the other one.
	 */
	private final String COLUMN_ID = "PosBalanceId";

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
	private final String COLUMN_PURCHASE_AMOUNT = "PurchaseAmount";
	private final String COLUMN_SALE_AMOUNT = "SaleAmount";
	private final String COLUMN_REDUCTION_AMOUNT = "ReductionAmount";
	private final String COLUMN_DESTROY_AMOUNT = "DestroyAmount";
	private final String COLUMN_PAYMENT_BY_BANK = "PaymentByBank";
	private final String COLUMN_PAYMENT_BY_CASH = "PaymentByCash";
	private final String COLUMN_PAYMENT_BY_PREPAID = "PaymentByPrepaid";
	private final String COLUMN_PAYMENT_BY_VOUCHER = "PaymentByVoucher";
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
	private final String COLUMN_IS_DIRTY = "IsDirty";


	/**
	 * Each INDEX value is the position of its column in allColumns. Every query here passes
	 * allColumns as its projection, so cursor column i is always allColumns[i]. A new column must
	 * be added to the COLUMN names, the INDEX values, allColumns, create,
	 * getContentValuesFromCustomer and cursorToPosBalance together.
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

	// Column order must match the INDEX_* constants used in cursorToPosBalance
	private String[] allColumns = {
			COLUMN_SERIAL_VERSION_U_I_D
			,COLUMN_POS_BALANCE_ID
			,COLUMN_CASH_DRAWER_ID
			,COLUMN_USER_NAME
			,COLUMN_USER_FULL_NAME
			,COLUMN_FROM_DTTM
			,COLUMN_TO_DTTM
			,COLUMN_POS_SESSION_STATUS
			,COLUMN_BALANCE_STATUS
			,COLUMN_POS_BALANCE_DN
			,COLUMN_PURCHASE_AMOUNT
			,COLUMN_SALE_AMOUNT
			,COLUMN_REDUCTION_AMOUNT
			,COLUMN_DESTROY_AMOUNT
			,COLUMN_PAYMENT_BY_BANK
			,COLUMN_PAYMENT_BY_CASH
			,COLUMN_PAYMENT_BY_PREPAID
			,COLUMN_PAYMENT_BY_VOUCHER
			,COLUMN_LOAN_AMOUNT
			,COLUMN_COMMISSION_AMOUNT
			,COLUMN_CASH_IN_AMOUNT
			,COLUMN_CASH_OUT_AMOUNT
			,COLUMN_RETURN_TO_SUPPLIER_AMOUNT
			,COLUMN_GETBACK_FROM_CUSTOMER_AMOUNT
			,COLUMN_CUSTOMER_ORDER_AMOUNT
			,COLUMN_CUSTOMER_DEPOSIT_AMOUNT
			,COLUMN_SUPPLIER_ORDER_AMOUNT
			,COLUMN_SUPPLIER_DEPOSIT_AMOUNT
			,COLUMN_DEBT_AMOUNT
			,COLUMN_POS_BALANCE_VAL
			,COLUMN_HAND_OVER_AMOUNT
			,COLUMN_ACCOUNT_ID
			,COLUMN_ACCOUNT_NO
			,COLUMN_LOCATION_ID
			,COLUMN_REG_DTTM
			,COLUMN_REG_USER
			,COLUMN_UPD_DTTM
			,COLUMN_UPD_USER
			,COLUMN_LOCATION_NAME
			,COLUMN_IS_DIRTY};


	/**
	 * Passes the context to the base class and does no setup of its own; the database is opened
	 * per call, not here.
	 */
	public PosBalanceDataSource(Context context) {
		super(context);


	}

	/**
	 * Inserts one new row built from the balance. Fields that are null are left out of the
	 * ContentValues, so those columns get whatever default the table defines, or NULL.
	 */
	public void create(PosBalance posBalance)
	{

		ContentValues values = new ContentValues();
		// SerialVersionUID is written without a null check, as is IsDirty at the end, so both are
		// always present in the inserted row.
		values.put(COLUMN_SERIAL_VERSION_U_I_D, String.valueOf(posBalance.getSerialVersionUID()));
		// Ids, timestamps and amounts are stored as their String.valueOf text. For example, a
		// PosBalanceId of 42 is stored as "42", and the get methods later match it against
		// String.valueOf of a long.
		if (posBalance.getPosBalanceId() != null) values.put(COLUMN_POS_BALANCE_ID, String.valueOf(posBalance.getPosBalanceId()));
		if (posBalance.getCashDrawerId() != null) values.put(COLUMN_CASH_DRAWER_ID, String.valueOf(posBalance.getCashDrawerId()));
		if (posBalance.getUserName() != null) values.put(COLUMN_USER_NAME, posBalance.getUserName());
		if (posBalance.getUserFullName() != null) values.put(COLUMN_USER_FULL_NAME, posBalance.getUserFullName());
		if (posBalance.getFromDttm() != null) values.put(COLUMN_FROM_DTTM, String.valueOf(posBalance.getFromDttm()));
		if (posBalance.getToDttm() != null) values.put(COLUMN_TO_DTTM, String.valueOf(posBalance.getToDttm()));
		if (posBalance.getPosSessionStatus() != null) values.put(COLUMN_POS_SESSION_STATUS, posBalance.getPosSessionStatus());
		if (posBalance.getBalanceStatus() != null) values.put(COLUMN_BALANCE_STATUS, posBalance.getBalanceStatus());
		if (posBalance.getPosBalanceDn() != null) values.put(COLUMN_POS_BALANCE_DN, String.valueOf(posBalance.getPosBalanceDn()));
		if (posBalance.getPurchaseAmount() != null) values.put(COLUMN_PURCHASE_AMOUNT, String.valueOf(posBalance.getPurchaseAmount()));
		if (posBalance.getSaleAmount() != null) values.put(COLUMN_SALE_AMOUNT, String.valueOf(posBalance.getSaleAmount()));
		if (posBalance.getReductionAmount() != null) values.put(COLUMN_REDUCTION_AMOUNT, String.valueOf(posBalance.getReductionAmount()));
		if (posBalance.getDestroyAmount() != null) values.put(COLUMN_DESTROY_AMOUNT, String.valueOf(posBalance.getDestroyAmount()));
		if (posBalance.getPaymentByBank() != null) values.put(COLUMN_PAYMENT_BY_BANK, String.valueOf(posBalance.getPaymentByBank()));
		if (posBalance.getPaymentByCash() != null) values.put(COLUMN_PAYMENT_BY_CASH, String.valueOf(posBalance.getPaymentByCash()));
		if (posBalance.getPaymentByPrepaid() != null) values.put(COLUMN_PAYMENT_BY_PREPAID, String.valueOf(posBalance.getPaymentByPrepaid()));
		if (posBalance.getPaymentByVoucher() != null) values.put(COLUMN_PAYMENT_BY_VOUCHER, String.valueOf(posBalance.getPaymentByVoucher()));
		if (posBalance.getLoanAmount() != null) values.put(COLUMN_LOAN_AMOUNT, String.valueOf(posBalance.getLoanAmount()));
		if (posBalance.getCommissionAmount() != null) values.put(COLUMN_COMMISSION_AMOUNT, String.valueOf(posBalance.getCommissionAmount()));
		if (posBalance.getCashInAmount() != null) values.put(COLUMN_CASH_IN_AMOUNT, String.valueOf(posBalance.getCashInAmount()));
		if (posBalance.getCashOutAmount() != null) values.put(COLUMN_CASH_OUT_AMOUNT, String.valueOf(posBalance.getCashOutAmount()));
		if (posBalance.getReturnToSupplierAmount() != null) values.put(COLUMN_RETURN_TO_SUPPLIER_AMOUNT, String.valueOf(posBalance.getReturnToSupplierAmount()));
		if (posBalance.getGetbackFromCustomerAmount() != null) values.put(COLUMN_GETBACK_FROM_CUSTOMER_AMOUNT, String.valueOf(posBalance.getGetbackFromCustomerAmount()));
		if (posBalance.getCustomerOrderAmount() != null) values.put(COLUMN_CUSTOMER_ORDER_AMOUNT, String.valueOf(posBalance.getCustomerOrderAmount()));
		if (posBalance.getCustomerDepositAmount() != null) values.put(COLUMN_CUSTOMER_DEPOSIT_AMOUNT, String.valueOf(posBalance.getCustomerDepositAmount()));
		if (posBalance.getSupplierOrderAmount() != null) values.put(COLUMN_SUPPLIER_ORDER_AMOUNT, String.valueOf(posBalance.getSupplierOrderAmount()));
		if (posBalance.getSupplierDepositAmount() != null) values.put(COLUMN_SUPPLIER_DEPOSIT_AMOUNT, String.valueOf(posBalance.getSupplierDepositAmount()));
		if (posBalance.getDebtAmount() != null) values.put(COLUMN_DEBT_AMOUNT, String.valueOf(posBalance.getDebtAmount()));
		if (posBalance.getPosBalanceVal() != null) values.put(COLUMN_POS_BALANCE_VAL, String.valueOf(posBalance.getPosBalanceVal()));
		if (posBalance.getHandOverAmount() != null) values.put(COLUMN_HAND_OVER_AMOUNT, String.valueOf(posBalance.getHandOverAmount()));
		if (posBalance.getAccountId() != null) values.put(COLUMN_ACCOUNT_ID, String.valueOf(posBalance.getAccountId()));
		if (posBalance.getAccountNo() != null) values.put(COLUMN_ACCOUNT_NO, posBalance.getAccountNo());
		if (posBalance.getLocationId() != null) values.put(COLUMN_LOCATION_ID, String.valueOf(posBalance.getLocationId()));
		if (posBalance.getRegDttm() != null) values.put(COLUMN_REG_DTTM, String.valueOf(posBalance.getRegDttm()));
		if (posBalance.getRegUser() != null) values.put(COLUMN_REG_USER, posBalance.getRegUser());
		if (posBalance.getUpdDttm() != null) values.put(COLUMN_UPD_DTTM, String.valueOf(posBalance.getUpdDttm()));
		if (posBalance.getUpdUser() != null) values.put(COLUMN_UPD_USER, posBalance.getUpdUser());
		if (posBalance.getLocationName() != null) values.put(COLUMN_LOCATION_NAME, posBalance.getLocationName());
		values.put(COLUMN_IS_DIRTY, String.valueOf(posBalance.getIsDirty()));

		try
		{
			openInternal();
			database.insert(TABLE_NAME, null, values);
		}finally
		{
			closeInternal();
		}

	}

	/**
	 * Removes the rows whose PosBalanceId equals the balance's id written as text. No other field
	 * of the balance is used.
	 */
	public void delete(PosBalance posBalance)
	{
		try
		{
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ID + " = ?",
					new String[]{String.valueOf(posBalance.getPosBalanceId())});
		}
		finally
		{
			closeInternal();
		}
	}

	/**
	 * Removes every row that shares the balance's account id, location id and user name, whatever
	 * its PosBalanceId. This is the same triple that update and updateId use to choose rows.
	 */
	public void deleteAll(PosBalance posBalance)
	{
		try
		{
			openInternal();
			// String.valueOf turns each key into the text form create stored; for example, account
			// 7, location 3 and user "ann" become the arguments "7", "3" and "ann". A null key
			// becomes the text "null".
			String accountId = String.valueOf(posBalance.getAccountId());
			String locationId = String.valueOf(posBalance.getLocationId());
			String usename = String.valueOf(posBalance.getUserName());
			database.delete(TABLE_NAME,
					COLUMN_ACCOUNT_ID + "=? and " +
							COLUMN_LOCATION_ID + "=? and " +
							COLUMN_USER_NAME + "=?"
					, new String[]{accountId, locationId, usename});
		}
		finally
		{
			closeInternal();
		}
	}
	/**
	 * Overwrites the columns the balance has values for, in every row matching its account, location
	 * and user name.
	 * Rows sharing that triple all receive the same values, PosBalanceId included. The id argument
	 * plays no part in choosing the rows.
	 */
	public void update(BigInteger id, PosBalance posBalance)
	{
		// Unlike create, the values built here write SQL NULL for unset names, status texts,
		// account number and user columns, so an update can clear them.
		ContentValues values;
		values = getContentValuesFromCustomer(posBalance);

		String where = COLUMN_ACCOUNT_ID + "=?  and " +
				COLUMN_LOCATION_ID + "=?  and " +
				COLUMN_USER_NAME + "=?";
		// Built the same way as in deleteAll and updateId, so for a given balance all three
		// methods act on the same set of rows.
		String[] whereArgs = { String.valueOf(posBalance.getAccountId()),String.valueOf(posBalance.getLocationId()), String.valueOf(posBalance.getUserName())};

		try
		{
			openInternal();
			database.update(TABLE_NAME, values, where, whereArgs);
		}catch (Exception ex){
			// Any failure from openInternal or the update is printed and rethrown as an unchecked
			// RuntimeException that wraps the cause; the finally block still closes the database
			// afterwards.
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		finally
		{
			closeInternal();
		}
	}

	/**
	 * Writes only PosBalanceId and IsDirty into every row that matches the balance's account,
	 * location and user name, and leaves all other columns as stored. As in update, the id
	 * argument is not used to choose rows.
	 */
	public void updateId(BigInteger id, PosBalance posBalance)
	{
		// Because only these two columns are set, an id and dirty flag can be changed without
		// rewriting the rest of the row.
		ContentValues values = getContentValuesLite(posBalance);
		String where = COLUMN_ACCOUNT_ID + "=?  and " +
				COLUMN_LOCATION_ID + "=?  and " +
				COLUMN_USER_NAME + "=?";
		String[] whereArgs = { String.valueOf(posBalance.getAccountId()),String.valueOf(posBalance.getLocationId()), String.valueOf(posBalance.getUserName())};

		try
		{
			openInternal();
			database.update(TABLE_NAME, values, where, whereArgs);
		}catch (Exception ex){
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		finally
		{
			closeInternal();
		}
	}

	/**
	 * Unlike create, there is no null check here, so an unset PosBalanceId is written as the text
	 * "null" instead of being left out.
	 */
	private ContentValues getContentValuesLite(PosBalance posBalance)
	{
		ContentValues values;
		values = new ContentValues();
		values.put(COLUMN_POS_BALANCE_ID, String.valueOf(posBalance.getPosBalanceId()));
		values.put(COLUMN_IS_DIRTY, String.valueOf(posBalance.getIsDirty()));
		return values;
	}

	/**
	 * Returns all rows for the account, location and user name, in no set order. The ids are
	 * turned into text so they match the way create stores them; for example, accountId 7 is
	 * passed as "7".
	 */
	public List<PosBalance> get(long accountId, long locationId, String userName)
	{

		try{
			openInternal();

			List<PosBalance> posBalances = new ArrayList<PosBalance>();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_USER_NAME + "=?",
					new String[] { String.valueOf(accountId), String.valueOf(locationId), userName }, null, null, null);

			try
			{
				// On an empty result, moveToFirst fails and isAfterLast is already true, so the
				// loop does not run and an empty list is returned.
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					PosBalance PosBalance = cursorToPosBalance(cursor);
					posBalances.add(PosBalance);
					cursor.moveToNext();
				}
			}
			finally
			{
				// make sure to close the cursor
				cursor.close();
			}
			// The inner finally closes the cursor before this value leaves the method, and only
			// then does the outer finally call closeInternal. This order keeps the cursor from
			// outliving the open database.
			return posBalances;
		}finally
		{
			closeInternal();
		}
	}

	/**
	 * Looks up a balance by PosBalanceId and returns null when no row matches.
	 */
	public PosBalance get(long PosBalanceId)
	{

		try{
			openInternal();
			PosBalance posBalance = null;
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_POS_BALANCE_ID + "=? ",
					new String[] { String.valueOf(PosBalanceId) }, null, null, null);

			try
			{
				cursor.moveToFirst();
				// Only the first matching row is read. Because update and updateId can give
				// several rows the same PosBalanceId, any later matches are ignored.
				if (!cursor.isAfterLast())
				{
					posBalance = cursorToPosBalance(cursor);
				}
			}
			finally
			{
				// make sure to close the cursor
				cursor.close();
			}
			return posBalance;
		}finally
		{
			closeInternal();
		}
	}

	/**
	 * Returns the rows for the account, location and user name whose dirty flag is set. It uses
	 * the same loop and close order as the list query above.
	 */
	public List<PosBalance> getIsDirty(long accountId, long locationId , String usename)
	{

		try{
			openInternal();

			List<PosBalance> posBalances = new ArrayList<PosBalance>();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_IS_DIRTY + "=? and " + COLUMN_USER_NAME + "=?",
					new String[] { String.valueOf(accountId),String.valueOf(locationId), "true" , usename }, null, null, null);

			try
			{
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					PosBalance posBalance = cursorToPosBalance(cursor);
					posBalances.add(posBalance);
					cursor.moveToNext();
				}
			}
			finally
			{
				// make sure to close the cursor
				cursor.close();
			}
			return posBalances;
		}finally
		{
			closeInternal();
		}
	}

	/**
	 * Copies the current cursor row into a new PosBalance and does not move the cursor. The cursor
	 * must come from a query that projects allColumns, because every read uses a fixed INDEX
	 * position rather than looking up the column by name.
	 */
	private PosBalance cursorToPosBalance(Cursor cursor)
	{
		PosBalance posBalance = new PosBalance();

		// SerialVersionUID, AccountId and LocationId are read as plain longs, while ids and
		// amounts go through the base class readers getBigInteger and getBigDecimal.
		posBalance.setSerialVersionUID(cursor.getLong(INDEX_SERIAL_VERSION_U_I_D));
		posBalance.setPosBalanceId(getBigInteger(cursor, INDEX_POS_BALANCE_ID));
		posBalance.setCashDrawerId(getBigInteger(cursor, INDEX_CASH_DRAWER_ID));
		posBalance.setUserName(cursor.getString(INDEX_USER_NAME));
		posBalance.setUserFullName(cursor.getString(INDEX_USER_FULL_NAME));
		posBalance.setFromDttm(cursor.getString(INDEX_FROM_DTTM));
		posBalance.setToDttm(cursor.getString(INDEX_TO_DTTM));
		posBalance.setPosSessionStatus(cursor.getString(INDEX_POS_SESSION_STATUS));
		posBalance.setBalanceStatus(cursor.getString(INDEX_BALANCE_STATUS));
		posBalance.setPosBalanceDn(getBigDecimal(cursor,INDEX_POS_BALANCE_DN));
		posBalance.setPurchaseAmount(getBigDecimal(cursor,INDEX_PURCHASE_AMOUNT));
		posBalance.setSaleAmount(getBigDecimal(cursor,INDEX_SALE_AMOUNT));
		posBalance.setReductionAmount(getBigDecimal(cursor,INDEX_REDUCTION_AMOUNT));
		posBalance.setDestroyAmount(getBigDecimal(cursor,INDEX_DESTROY_AMOUNT));
		posBalance.setPaymentByBank(getBigDecimal(cursor,INDEX_PAYMENT_BY_BANK));
		posBalance.setPaymentByCash(getBigDecimal(cursor,INDEX_PAYMENT_BY_CASH));
		posBalance.setPaymentByPrepaid(getBigDecimal(cursor,INDEX_PAYMENT_BY_PREPAID));
		posBalance.setPaymentByVoucher(getBigDecimal(cursor,INDEX_PAYMENT_BY_VOUCHER));
		posBalance.setLoanAmount(getBigDecimal(cursor,INDEX_LOAN_AMOUNT));
		posBalance.setCommissionAmount(getBigDecimal(cursor,INDEX_COMMISSION_AMOUNT));
		posBalance.setCashInAmount(getBigDecimal(cursor,INDEX_CASH_IN_AMOUNT));
		posBalance.setCashOutAmount(getBigDecimal(cursor,INDEX_CASH_OUT_AMOUNT));
		posBalance.setReturnToSupplierAmount(getBigDecimal(cursor,INDEX_RETURN_TO_SUPPLIER_AMOUNT));
		posBalance.setGetbackFromCustomerAmount(getBigDecimal(cursor,INDEX_GETBACK_FROM_CUSTOMER_AMOUNT));
		posBalance.setCustomerOrderAmount(getBigDecimal(cursor,INDEX_CUSTOMER_ORDER_AMOUNT));
		posBalance.setCustomerDepositAmount(getBigDecimal(cursor,INDEX_CUSTOMER_DEPOSIT_AMOUNT));
		posBalance.setSupplierOrderAmount(getBigDecimal(cursor,INDEX_SUPPLIER_ORDER_AMOUNT));
		posBalance.setSupplierDepositAmount(getBigDecimal(cursor,INDEX_SUPPLIER_DEPOSIT_AMOUNT));
		posBalance.setDebtAmount(getBigDecimal(cursor,INDEX_DEBT_AMOUNT));
		posBalance.setPosBalanceVal(getBigDecimal(cursor,INDEX_POS_BALANCE_VAL));
		posBalance.setHandOverAmount(getBigDecimal(cursor,INDEX_HAND_OVER_AMOUNT));
		posBalance.setAccountId(cursor.getLong(INDEX_ACCOUNT_ID));
		posBalance.setAccountNo(cursor.getString(INDEX_ACCOUNT_NO));
		posBalance.setLocationId(cursor.getLong(INDEX_LOCATION_ID));
		posBalance.setRegDttm(cursor.getString(INDEX_REG_DTTM));
		posBalance.setRegUser(cursor.getString(INDEX_REG_USER));
		posBalance.setUpdDttm(cursor.getString(INDEX_UPD_DTTM));
		posBalance.setUpdUser(cursor.getString(INDEX_UPD_USER));
		posBalance.setLocationName(cursor.getString(INDEX_LOCATION_NAME));
		// IsDirty is stored as text by the write methods, and it is read back through the base
		// class getBoolean helper.
		posBalance.setIsDirty(getBoolean(cursor,INDEX_IS_DIRTY));
		return posBalance;
	}


	/**
	 * Returns the rows for the account, location and user name whose PosSessionStatus text is "1".
	 * The cash drawer argument takes no part in the query.
	 */
	public List<PosBalance> getListPosBalanceForFinishSession(long accountId, long locationId, String usename,long casreDrawid)
	{

		try{
			openInternal();

			List<PosBalance> posSessionModels = new ArrayList<PosBalance>();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_USER_NAME + "=? and " + COLUMN_POS_SESSION_STATUS + "=?",
					new String[] { String.valueOf(accountId),String.valueOf(locationId), usename , String.valueOf("1")}, null, null, null);

			try
			{
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					PosBalance posSessionModel = cursorToPosBalance(cursor);
					posSessionModels.add(posSessionModel);
					cursor.moveToNext();
				}
			}
			finally
			{
				// make sure to close the cursor
				cursor.close();
			}
			return posSessionModels;
		}finally
		{
			closeInternal();
		}
	}

	/**
	 * Fields passed through String.valueOf are left out when unset, as in create, so they keep
	 * their stored values. Fields passed directly, such as the names, status texts and account
	 * number, are stored as SQL NULL instead. Amounts are stored as their String.valueOf text; for
	 * example, a BigDecimal of 12.50 is written as "12.50".
	 */
	private ContentValues getContentValuesFromCustomer(PosBalance posBalance)
	{
		ContentValues values;
		values = new ContentValues();
		// SerialVersionUID and IsDirty are written without a null check, so every update rewrites
		// both columns in each matched row.
		values.put(COLUMN_SERIAL_VERSION_U_I_D, String.valueOf(posBalance.getSerialVersionUID()));
		if (posBalance.getPosBalanceId() != null) values.put(COLUMN_POS_BALANCE_ID, String.valueOf(posBalance.getPosBalanceId()));
		if (posBalance.getCashDrawerId() != null) values.put(COLUMN_CASH_DRAWER_ID, String.valueOf(posBalance.getCashDrawerId()));
		// This value is put even when it is null. Since update matches on the user name, a
		// non-null value rewrites the same text the row already holds.
		values.put(COLUMN_USER_NAME, posBalance.getUserName());
		values.put(COLUMN_USER_FULL_NAME, posBalance.getUserFullName());
		if (posBalance.getFromDttm() != null) values.put(COLUMN_FROM_DTTM, String.valueOf(posBalance.getFromDttm()));
		if (posBalance.getToDttm() != null) values.put(COLUMN_TO_DTTM, String.valueOf(posBalance.getToDttm()));
		values.put(COLUMN_POS_SESSION_STATUS, posBalance.getPosSessionStatus());
		values.put(COLUMN_BALANCE_STATUS, posBalance.getBalanceStatus());
		if (posBalance.getPosBalanceDn() != null) values.put(COLUMN_POS_BALANCE_DN, String.valueOf(posBalance.getPosBalanceDn()));
		if (posBalance.getPurchaseAmount() != null) values.put(COLUMN_PURCHASE_AMOUNT, String.valueOf(posBalance.getPurchaseAmount()));
		if (posBalance.getSaleAmount() != null) values.put(COLUMN_SALE_AMOUNT, String.valueOf(posBalance.getSaleAmount()));
		if (posBalance.getReductionAmount() != null) values.put(COLUMN_REDUCTION_AMOUNT, String.valueOf(posBalance.getReductionAmount()));
		if (posBalance.getDestroyAmount() != null) values.put(COLUMN_DESTROY_AMOUNT, String.valueOf(posBalance.getDestroyAmount()));
		if (posBalance.getPaymentByBank() != null) values.put(COLUMN_PAYMENT_BY_BANK, String.valueOf(posBalance.getPaymentByBank()));
		if (posBalance.getPaymentByCash() != null) values.put(COLUMN_PAYMENT_BY_CASH, String.valueOf(posBalance.getPaymentByCash()));
		if (posBalance.getPaymentByPrepaid() != null) values.put(COLUMN_PAYMENT_BY_PREPAID, String.valueOf(posBalance.getPaymentByPrepaid()));
		if (posBalance.getPaymentByVoucher() != null) values.put(COLUMN_PAYMENT_BY_VOUCHER, String.valueOf(posBalance.getPaymentByVoucher()));
		if (posBalance.getLoanAmount() != null) values.put(COLUMN_LOAN_AMOUNT, String.valueOf(posBalance.getLoanAmount()));
		if (posBalance.getCommissionAmount() != null) values.put(COLUMN_COMMISSION_AMOUNT, String.valueOf(posBalance.getCommissionAmount()));
		if (posBalance.getCashInAmount() != null) values.put(COLUMN_CASH_IN_AMOUNT, String.valueOf(posBalance.getCashInAmount()));
		if (posBalance.getCashOutAmount() != null) values.put(COLUMN_CASH_OUT_AMOUNT, String.valueOf(posBalance.getCashOutAmount()));
		if (posBalance.getReturnToSupplierAmount() != null) values.put(COLUMN_RETURN_TO_SUPPLIER_AMOUNT, String.valueOf(posBalance.getReturnToSupplierAmount()));
		if (posBalance.getGetbackFromCustomerAmount() != null) values.put(COLUMN_GETBACK_FROM_CUSTOMER_AMOUNT, String.valueOf(posBalance.getGetbackFromCustomerAmount()));
		if (posBalance.getCustomerOrderAmount() != null) values.put(COLUMN_CUSTOMER_ORDER_AMOUNT, String.valueOf(posBalance.getCustomerOrderAmount()));
		if (posBalance.getCustomerDepositAmount() != null) values.put(COLUMN_CUSTOMER_DEPOSIT_AMOUNT, String.valueOf(posBalance.getCustomerDepositAmount()));
		if (posBalance.getSupplierOrderAmount() != null) values.put(COLUMN_SUPPLIER_ORDER_AMOUNT, String.valueOf(posBalance.getSupplierOrderAmount()));
		if (posBalance.getSupplierDepositAmount() != null) values.put(COLUMN_SUPPLIER_DEPOSIT_AMOUNT, String.valueOf(posBalance.getSupplierDepositAmount()));
		if (posBalance.getDebtAmount() != null) values.put(COLUMN_DEBT_AMOUNT, String.valueOf(posBalance.getDebtAmount()));
		if (posBalance.getPosBalanceVal() != null) values.put(COLUMN_POS_BALANCE_VAL, String.valueOf(posBalance.getPosBalanceVal()));
		if (posBalance.getHandOverAmount() != null) values.put(COLUMN_HAND_OVER_AMOUNT, String.valueOf(posBalance.getHandOverAmount()));
		// AccountId and LocationId are only written when set. For non-null keys, update writes
		// back the same text it matched on, for example "7" for account 7.
		if (posBalance.getAccountId() != null) values.put(COLUMN_ACCOUNT_ID, String.valueOf(posBalance.getAccountId()));
		// The account number, the registration and update users, and the location name are put
		// directly, so a null value here clears the stored column.
		values.put(COLUMN_ACCOUNT_NO, posBalance.getAccountNo());
		if (posBalance.getLocationId() != null) values.put(COLUMN_LOCATION_ID, String.valueOf(posBalance.getLocationId()));
		if (posBalance.getRegDttm() != null) values.put(COLUMN_REG_DTTM, String.valueOf(posBalance.getRegDttm()));
		values.put(COLUMN_REG_USER, posBalance.getRegUser());
		if (posBalance.getUpdDttm() != null) values.put(COLUMN_UPD_DTTM, String.valueOf(posBalance.getUpdDttm()));
		values.put(COLUMN_UPD_USER, posBalance.getUpdUser());
		values.put(COLUMN_LOCATION_NAME, posBalance.getLocationName());
		values.put(COLUMN_IS_DIRTY, String.valueOf(posBalance.getIsDirty()));

		return values;
	}

}
