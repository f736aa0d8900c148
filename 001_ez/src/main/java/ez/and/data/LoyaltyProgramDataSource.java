/*
 * Persists LoyaltyProgram objects in the LoyaltyPrograms table, keyed by LoyaltyProgramId for
 * update and delete and looked up by AccountId for reads. getContentValues turns a program into
 * column values and is shared by create and update, while cursorToLoyaltyProgram rebuilds a
 * program from a cursor row projected with allColumns. Each public method opens the connection
 * with openInternal and releases it in a finally block with closeInternal, so calls are
 * independent and no connection is kept between them.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.LoyaltyProgram;

public class LoyaltyProgramDataSource extends BaseDataSource {
	private final String TABLE_NAME = "LoyaltyPrograms";

	// Column names
	private final String COLUMN_ID = "LoyaltyProgramId";
	/**
	 * Column used as the key in the where clauses of update and delete.
	 */
	private final String COLUMN_LOYALTY_PROGRAM_ID = "LoyaltyProgramId";
	private final String COLUMN_CONVERT_CASH = "ConvertCash";
	private final String COLUMN_CONVERT_POINT = "ConvertPoint";
	private final String COLUMN_EXCHANGE_POINT = "ExchangePoint";
	private final String COLUMN_EXCHANGE_CASH = "ExchangeCash";
	private final String COLUMN_MINIMUM_PURCHASE = "MinimumPurchase";
	private final String COLUMN_BEGIN_DATE = "BeginDate";
	private final String COLUMN_EXPIRATION_DATE = "ExpirationDate";
	private final String COLUMN_DESCRIPTION = "Description";
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_UPD_USER = "UpdUser";
	private final String COLUMN_OBJECT_TYPE = "ObjectType";
	private final String COLUMN_OBJECT_IDS = "ObjectIds";


	// Column position
	private final int INDEX_LOYALTY_PROGRAM_ID = 0;
	private final int INDEX_CONVERT_CASH = 1;
	private final int INDEX_CONVERT_POINT = 2;
	private final int INDEX_EXCHANGE_POINT = 3;
	private final int INDEX_EXCHANGE_CASH = 4;
	private final int INDEX_MINIMUM_PURCHASE = 5;
	private final int INDEX_BEGIN_DATE = 6;
	private final int INDEX_EXPIRATION_DATE = 7;
	private final int INDEX_DESCRIPTION = 8;
	private final int INDEX_DISP_STATUS = 9;
	private final int INDEX_ACCOUNT_ID = 10;
	private final int INDEX_ACCOUNT_NO = 11;
	private final int INDEX_LOCATION_ID = 12;
	private final int INDEX_REG_DTTM = 13;
	private final int INDEX_REG_USER = 14;
	private final int INDEX_UPD_DTTM = 15;
	private final int INDEX_UPD_USER = 16;
	private final int INDEX_OBJECT_TYPE = 17;
	private final int INDEX_OBJECT_IDS = 18;

	/**
	 * Projection for get; each entry's position is its INDEX constant, e.g. AccountId is the
	 * eleventh entry, so it is read at position 10. Adding or reordering a column here means
	 * shifting the INDEX values that follow it.
	 */
	private String[] allColumns = {
									COLUMN_LOYALTY_PROGRAM_ID,									
									COLUMN_CONVERT_CASH,
								 	COLUMN_CONVERT_POINT,
								  	COLUMN_EXCHANGE_POINT,
								  	COLUMN_EXCHANGE_CASH,
								  	COLUMN_MINIMUM_PURCHASE,
								  	COLUMN_BEGIN_DATE,
								  	COLUMN_EXPIRATION_DATE,
								  	COLUMN_DESCRIPTION,
								  	COLUMN_DISP_STATUS,								  	
								  	COLUMN_ACCOUNT_ID,
								  	COLUMN_ACCOUNT_NO,
								  	COLUMN_LOCATION_ID,
								  	COLUMN_REG_DTTM,
								  	COLUMN_REG_USER,
								  	COLUMN_UPD_DTTM,
								  	COLUMN_UPD_USER,
								  	COLUMN_OBJECT_TYPE,
								  	COLUMN_OBJECT_IDS,
	};

	public LoyaltyProgramDataSource(Context context) {
		super(context);
	}

    /**
     * Builds the full column set for one program. Ids, amounts, dates and the account and location
     * ids are turned into text with String.valueOf, while description, status, account number,
     * users and object fields are put as the getters return them. cursorToLoyaltyProgram later
     * parses the ids and amounts back through getBigInteger and getBigDecimal.
     */
    private ContentValues getContentValues(LoyaltyProgram e)
    {
		ContentValues values = new ContentValues();
		values.put(COLUMN_LOYALTY_PROGRAM_ID, String.valueOf(e.getLoyaltyProgramId()));
		values.put(COLUMN_CONVERT_CASH, String.valueOf(e.getConvertCash()));
		values.put(COLUMN_CONVERT_POINT,String.valueOf(e.getConvertPoint()));
        values.put(COLUMN_EXCHANGE_POINT,String.valueOf(e.getExchangePoint()));
        values.put(COLUMN_EXCHANGE_CASH,String.valueOf(e.getExchangeCash()));
        values.put(COLUMN_MINIMUM_PURCHASE,String.valueOf(e.getMinimumPurchase()));
        values.put(COLUMN_BEGIN_DATE,String.valueOf(e.getBeginDate()));
        values.put(COLUMN_EXPIRATION_DATE,String.valueOf(e.getExpirationDate()));
        values.put(COLUMN_DESCRIPTION,e.getDescription());
		values.put(COLUMN_DISP_STATUS, e.getDispStatus());
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
		values.put(COLUMN_ACCOUNT_NO, e.getAccountNo());
		values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
		values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm())); 
		values.put(COLUMN_REG_USER, e.getRegUser());
		values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
		values.put(COLUMN_UPD_USER, e.getUpdUser());
        values.put(COLUMN_OBJECT_TYPE,e.getObjectType());
        values.put(COLUMN_OBJECT_IDS,e.getObjectIds());
        return values;
    }
    /**
     * Inserts a new row; the values are built before the connection opens. The row id returned by
     * insert is not used.
     */
    public void create(LoyaltyProgram e) {
        try {
            ContentValues values = getContentValues(e);
            openInternal();
            
            this.database.insert(TABLE_NAME, null, values);
        }
        finally {
            closeInternal();
        }
	}
    
    /**
     * Rewrites every column of the row whose LoyaltyProgramId equals the program's id, including
     * the id itself with the same value. If no row matches, nothing changes and nothing is
     * inserted.
     */
    public void update(LoyaltyProgram e)
    {
        try
        {
            ContentValues values = getContentValues(e);
            openInternal();
            String mClause = COLUMN_LOYALTY_PROGRAM_ID +"=? ";
            this.database.update(TABLE_NAME,values,mClause,new String[]{String.valueOf(e.getLoyaltyProgramId())});
        }
        finally
        {
            closeInternal();
        }
    }
	
    /**
     * Deletes the row with the program's LoyaltyProgramId; no other field of e is read.
     */
    public void delete(LoyaltyProgram e)
    {
        try
        {
            openInternal();
            String mClause = COLUMN_LOYALTY_PROGRAM_ID+" = ?";
            this.database.delete(TABLE_NAME, mClause, new String[]{String.valueOf(e.getLoyaltyProgramId())});
        }
        finally
        {
            closeInternal();
        }
    }
        
    /**
     * Returns the first program stored for the account, or null when the account has none. With no
     * ORDER BY, which row comes first when an account has several is left to SQLite.
     */
    public LoyaltyProgram get(long accountId)
    {
        LoyaltyProgram o=null;
        try
        {
            openInternal();
            String mClause = "AccountId=? ";
            Cursor cursor = this.database.query(TABLE_NAME, allColumns, mClause, new String[]{String.valueOf(accountId)}, null, null,null);
            cursor.moveToFirst();
            // On an empty result moveToFirst leaves the cursor after the last row, and this check
            // then leaves o as null.
            if(!cursor.isAfterLast())
            {
                o = cursorToLoyaltyProgram(cursor);
            }
            // The cursor is closed on both paths before the connection is released in the finally
            // block.
            cursor.close();
        }
        finally
        {
            closeInternal();
        }
        return o;
    }
    
	/**
	 * Deletes every program of one account, e.g. accountId 5 removes all rows whose AccountId
	 * matches "5".
	 */
	public void deleteMulti(long accountId)
	{
		try {
             openInternal();
             String mClause = COLUMN_ACCOUNT_ID+"=? ";
             this.database.delete(TABLE_NAME,mClause, new String[]{String.valueOf(accountId)} ); 
        }
        finally {
            closeInternal();
        }
	}
    
	/**
	 * Reads by position, so it depends on the order of allColumns. Ids and amounts go through the
	 * getBigInteger and getBigDecimal helpers, dates and users stay strings, and AccountId and
	 * LocationId are read as longs.
	 */
	private LoyaltyProgram cursorToLoyaltyProgram(Cursor c) {
		LoyaltyProgram o= new LoyaltyProgram();
		o.setLoyaltyProgramId(getBigInteger(c, INDEX_LOYALTY_PROGRAM_ID));
		o.setConvertCash(getBigDecimal(c, INDEX_CONVERT_CASH));
		o.setConvertPoint(getBigDecimal(c, INDEX_CONVERT_POINT));
		o.setExchangePoint(getBigDecimal(c, INDEX_EXCHANGE_POINT));
		o.setExchangeCash(getBigDecimal(c, INDEX_EXCHANGE_CASH));
		o.setMinimumPurchase(getBigDecimal(c, INDEX_MINIMUM_PURCHASE));
		o.setBeginDate(c.getString(INDEX_BEGIN_DATE));
		o.setExpirationDate(c.getString(INDEX_EXPIRATION_DATE));
		o.setDescription(c.getString(INDEX_DESCRIPTION));
		o.setDispStatus(c.getString(INDEX_DISP_STATUS));
		o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		o.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
		o.setLocationId(c.getLong(INDEX_LOCATION_ID));
		o.setRegDttm(c.getString(INDEX_REG_DTTM));
		o.setRegUser(c.getString(INDEX_REG_USER));
		o.setUpdDttm(c.getString(INDEX_UPD_DTTM));
        o.setUpdUser(c.getString(INDEX_UPD_USER));
        o.setObjectType(c.getString(INDEX_OBJECT_TYPE));
        o.setObjectIds(c.getString(INDEX_OBJECT_IDS));
		return o;
	}
}
