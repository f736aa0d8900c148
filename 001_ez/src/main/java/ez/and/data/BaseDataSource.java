/*
 * Provides the shared SQLite connection handling and the cursor conversion helpers used by the
 * data-source subclasses. database is filled lazily by openInternal, or explicitly by open and
 * openTransaction. Subclass methods call openInternal before their work and closeInternal after
 * it. After openTransaction, later openInternal calls find database set and reuse it, so their
 * writes join the transaction until close commits it.
 */
package ez.and.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

public class BaseDataSource {
	protected EzSqliteHelper dbHelper;
	
	protected SQLiteDatabase database;
	
	protected final String COLUMN_ACCOUNT_ID = "accountId";

	protected final String COLUMN_LOCATION_ID = "locationId";
	
	protected final String COLUMN_ACCOUNT_NO = "accountNo";
	
	protected final String COLUMN_LAST_UPDATE_DATE = "updDttm";

	protected final String COLUMN_LAST_UPDATE_USER = "updUser";
	
	protected final String COLUMN_REG_DATE = "regDttm";

	protected final String COLUMN_REG_USER = "regUser";
	
	/**
	 * This flag is set only when openInternal itself assigned database. closeInternal clears the
	 * flag but neither closes nor nulls database.
	 */
	boolean _isOpenInternal =false;
	
	
	public BaseDataSource(Context context) {
		dbHelper = EzSqliteHelper.getInstance(context);
	}
	
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}
	
	public void openTransaction() throws SQLException {
		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
	}
	
	/**
	 * No method here sets database back to null, so once any open method has run this stays true.
	 */
	public boolean isOpen(){
		if(database == null)
			return false;
		else
			return true;
	}
	
	protected void openInternal(){
		if(database == null){
			database = dbHelper.getWritableDatabase();
			_isOpenInternal = true;
		}
	}

	
	/**
	 * An open transaction is marked successful before it is ended, so all work done since
	 * openTransaction is committed.
	 */
	public void close() {
		if(database!= null && database.inTransaction()){
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		
		_isOpenInternal = false;
	}
	
	

	protected void closeInternal() {
		if(_isOpenInternal){
			_isOpenInternal = false;
		}
	}
	
	public void execSQL(String sql){
			openInternal();
			database.execSQL(sql);
			closeInternal();
	}
	
	
	public void rawQuery(String sql){
		openInternal();
		database.rawQuery(sql, null);
		closeInternal();
	}

	/**
	 * Checks the text form first, so empty, "null" and SQL NULL cells yield null. Otherwise it
	 * reads the cell as a double and rounds it to 16 significant digits, so 0.1 becomes
	 * 0.1000000000000000 rather than the double's long binary expansion.
	 */
	protected BigDecimal getBigDecimal(Cursor c, int index){
		String stringTemp = c.getString(index);
		if(stringTemp !=null && !stringTemp.equals("")&&!stringTemp.equals("null")){
			Double d = c.getDouble(index);
            return new BigDecimal(d, MathContext.DECIMAL64);
		}else
			return null;
		

                
	}
	
	/**
	 * Parses the cell's text directly, so "123" gives 123, while other non-numeric text throws
	 * NumberFormatException.
	 */
	protected BigInteger getBigInteger(Cursor c, int index){
		
		String stringTemp = c.getString(index);
		if(stringTemp !=null && !stringTemp.equals("")&&!stringTemp.equals("null")){
            return new BigInteger(stringTemp);
		}else
			return null;
		
	}
	
	/**
	 * toPlainString avoids exponent form, so 1E+3 is written as 1000. The exact-class check sends
	 * BigDecimal subclasses through String.valueOf, and null gives an empty string.
	 */
	protected String getString(Object bigValue) {
		String returnValue = "";
		if(bigValue == null)
			returnValue = "";
		else if(bigValue.getClass().equals(BigDecimal.class)){
			returnValue = ((BigDecimal)bigValue).toPlainString();
		}else{
			returnValue = String.valueOf(bigValue);
		}
		return returnValue;
	}
	
	
	/**
	 * Boolean.valueOf is true only for "true" in any letter case, so "1" or "yes" give false, as
	 * do empty and missing cells.
	 */
	protected Boolean getBoolean(Cursor c, int index){
		
		String stringTemp = c.getString(index);
		if(stringTemp !=null && !stringTemp.equals("")&&!stringTemp.equals("null")){
            return Boolean.valueOf(stringTemp);
		}else
			return Boolean.valueOf(false);
		
	}
	
}
