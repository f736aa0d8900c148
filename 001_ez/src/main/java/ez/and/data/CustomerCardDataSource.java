/*
 * Stores customer card rows in the CustomerCards table. Rows can be looked up by account and
 * location, by card id, or by account, location and card number. create inserts only the fields
 * that are set. Each lookup queries with allColumns and passes rows through cursorToCustomerCard,
 * which reads them by position. As in the other data sources, each method brackets its work with
 * openInternal and closeInternal, so it reuses a transaction begun with openTransaction.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.CustomerCard;

import java.util.ArrayList;
import java.util.List;

public class CustomerCardDataSource extends BaseDataSource{

	// Database fields
	private final String TABLE_NAME = "CustomerCards";

	/**
	 * Holds the same text as COLUMN_CUSTOMER_CARD_ID; delete and the single-id get match on this
	 * name.
	 */
	private final String COLUMN_ID = "CustomerCardId";

	private final String COLUMN_CUSTOMER_CARD_ID = "CustomerCardId";

	private final String COLUMN_CUSTOMER_ID = "CustomerId";

	private final String COLUMN_CARD_NUMBER = "CardNumber";

	private final String COLUMN_ISSUE_DTTM = "IssueDttm";

	private final String COLUMN_EXPIRE_DTTM = "ExpireDttm";

	private final String COLUMN_DESCRIPTION = "Description";

	private final String COLUMN_REG_DTTM = "RegDttm";

	private final String COLUMN_REG_USER = "RegUser";

	private final String COLUMN_UPD_DTTM = "UpdDttm";

	private final String COLUMN_UPD_USER = "UpdUser";

	/**
	 * Hides the base class's accountId field with a differently cased name; COLUMN_LOCATION_ID and
	 * COLUMN_REG_USER hide their base fields the same way.
	 */
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	
	private final String COLUMN_LOCATION_ID = "LocationId";

	/**
	 * These are positions in allColumns, and cursorToCustomerCard reads by them, so they must
	 * follow that array's order. For example, CardNumber is third and read at index 2.
	 */
	private final int INDEX_CUSTOMER_CARD_ID = 0;

	private final int INDEX_CUSTOMER_ID = 1;

	private final int INDEX_CARD_NUMBER = 2;

	private final int INDEX_ISSUE_DTTM = 3;

	private final int INDEX_EXPIRE_DTTM = 4;

	private final int INDEX_DESCRIPTION = 5;

	private final int INDEX_REG_DTTM = 6;

	private final int INDEX_REG_USER = 7;

	private final int INDEX_UPD_DTTM = 8;

	private final int INDEX_UPD_USER = 9;

	private final int INDEX_ACCOUNT_ID = 10;

	private final int INDEX_LOCATION_ID = 11;


	private String[] allColumns = { COLUMN_CUSTOMER_CARD_ID, COLUMN_CUSTOMER_ID, COLUMN_CARD_NUMBER,COLUMN_ISSUE_DTTM, 
									COLUMN_EXPIRE_DTTM, COLUMN_DESCRIPTION, COLUMN_REG_DTTM, COLUMN_REG_USER, 
									COLUMN_UPD_DTTM, COLUMN_UPD_USER, COLUMN_ACCOUNT_ID,COLUMN_LOCATION_ID};

	public CustomerCardDataSource(Context context) {
		super(context);
	}

	/**
	 * Null fields are left out of the values instead of being written as text, so those columns
	 * get the table's default (NULL when none is declared). AreaDataSource, by contrast, stores
	 * the text "null".
	 */
	public void create(CustomerCard e) {
		ContentValues values = new ContentValues();
		if(e.getCustomerCardId() !=null)
			values.put(COLUMN_CUSTOMER_CARD_ID, String.valueOf(e.getCustomerCardId()));
		if(e.getCustomerId()!=null)
			values.put(COLUMN_CUSTOMER_ID, String.valueOf(e.getCustomerId()));
		if(e.getCardNumber() !=null)
			values.put(COLUMN_CARD_NUMBER, e.getCardNumber());
		if(e.getIssueDttm() !=null)
			values.put(COLUMN_ISSUE_DTTM, String.valueOf(e.getIssueDttm()));
		if(e.getExpireDttm() !=null)
			values.put(COLUMN_EXPIRE_DTTM, String.valueOf(e.getExpireDttm()));
		if(e.getDescription() !=null)
			values.put(COLUMN_DESCRIPTION, e.getDescription());
		if(e.getRegDttm() !=null)	
			values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
		if(e.getRegUser() !=null)
			values.put(COLUMN_REG_USER, e.getRegUser());
		if(e.getUpdDttm() !=null)	
			values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
		if(e.getUpdUser() !=null)	
			values.put(COLUMN_UPD_USER, e.getUpdUser());
		if(e.getAccountId() !=null)	
			values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
		if(e.getLocationId() !=null)	
			values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
		
		
		try{
		openInternal();	
		database.insert(TABLE_NAME, null, values);
		}finally{
			closeInternal();
		}
	}

	/**
	 * Matches CustomerCardId only, so it is not limited to any account or location.
	 */
	public void delete(CustomerCard e) {
		try{
		openInternal();	
		database.delete(TABLE_NAME, COLUMN_ID + " = ?", new String[] {String.valueOf(e.getCustomerCardId())});
		}finally{
			closeInternal();
		}
	}
	
	/**
	 * Returns a new list, which is empty when nothing matches the account and location pair.
	 */
	public List<CustomerCard> get(long accountId,long locationId) {
		
		List<CustomerCard> returnList;
		
		try{
		openInternal();	
		returnList = new ArrayList<CustomerCard>();
		
		Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? ", new String[] {String.valueOf(accountId),String.valueOf(locationId) }, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CustomerCard o = cursorToCustomerCard(cursor);
			returnList.add(o);
			cursor.moveToNext();
		}

		cursor.close();
		}finally{
			closeInternal();
		}
		
		return returnList;
	
	}
	
	/**
	 * Looks up by card id alone. It returns only the first matching row, or null when none
	 * matches.
	 */
	public CustomerCard get(long CustomerCardId) {
		
		CustomerCard o = null;
		
		try{
		openInternal();	
		
		Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ID+"=? ", new String[] {String.valueOf(CustomerCardId) }, null, null, null);

		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			o = cursorToCustomerCard(cursor);
			
		}
		
		cursor.close();
		}finally{
			closeInternal();
		}
		
		return o;
	
	}
	
	/**
	 * Ids go through getBigInteger, so blank, "null" or SQL NULL text gives null instead of a
	 * parse error.
	 */
	private CustomerCard cursorToCustomerCard(Cursor c) {
		CustomerCard o = new CustomerCard();
		o.setCustomerCardId(getBigInteger(c,INDEX_CUSTOMER_CARD_ID));
		o.setCustomerId(getBigInteger(c,INDEX_CUSTOMER_ID));
		o.setCardNumber(c.getString(INDEX_CARD_NUMBER));
		o.setDescription(c.getString(INDEX_DESCRIPTION));
		o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		o.setLocationId(c.getLong(INDEX_LOCATION_ID));
	
		
		return o;
	}
	
	/**
	 * The query filters on account id, location id and card number. Only the first matching row is mapped, and
	 * the result is null when none exists.
	 */
	public CustomerCard get(long accountId,long locationId,String cardNumberHashed) {
		
		CustomerCard o = null;
		
		try{
		openInternal();	
		
		// The card number is compared by exact text equality, so callers must pass it in the same
		// form that create stored.
		Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? and "+COLUMN_CARD_NUMBER+" =? ", new String[] {String.valueOf(accountId),String.valueOf(locationId),cardNumberHashed }, null, null, null);
		
		
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			o = cursorToCustomerCard(cursor);
		}
		
		cursor.close();
		}finally{
			closeInternal();
		}
		
		return o;
	
	}
	
	/**
	 * Removes every card row for the account and location pair in one statement.
	 */
	public void deleteMulti(long accountId, long locationId) {
		try{
			openInternal();	
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? ", new String[] {String.valueOf(accountId),String.valueOf(locationId)});
			}finally{
				closeInternal();
			}
		
	}

}
