/*
 * Stores ProductUnit objects in the ProductUnits table and reads them back, opening the inherited
 * database handle with openInternal before each operation and closing it in a finally block.
 * Inserts write the getter values directly, except productUnitId, which goes in as text. Reads
 * project allColumns and rebuild objects through cursorToProductUnit by column position. Reads and
 * the two-argument delete are limited to one account and location, while the no-argument
 * deleteAllProductUnit clears the whole table.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.ProductUnit;

import java.util.ArrayList;
import java.util.List;

public class ProductUnitDataSource extends BaseDataSource{

	// Database table
	private final String TABLE_NAME = "ProductUnits";

	/**
	 * Unlike the category table, these column names start lower-case; every selection and
	 * ContentValues key uses them as written.
	 */
	private final String COLUMN_ACCOUNT_ID = "accountId";
	private final String COLUMN_LOCATION_ID = "locationId";
	private final String COLUMN_PRODUCT_UNIT_ID = "productUnitId";
	private final String COLUMN_DISP_STATUS = "dispStatus";
	private final String COLUMN_IS_DEFAULT = "isDefault";
	private final String COLUMN_UNIT_TYPE = "unitType";
	private final String COLUMN_UNIT_NAME = "unitName";
	private final String COLUMN_REG_DTTM = "regDttm";
	private final String COLUMN_REG_USER = "regUser";
	private final String COLUMN_UPD_DTTM = "updDttm";
	private final String COLUMN_UPD_USER = "updUser";

	// Database column indexes 
	private final int INDEX_ACCOUNT_ID = 0;
	private final int INDEX_LOCATION_ID = 1;
	private final int INDEX_PRODUCT_UNIT_ID = 2;
	private final int INDEX_DISP_STATUS = 3;
	private final int INDEX_IS_DEFAULT = 4;
	private final int INDEX_UNIT_TYPE = 5;
	private final int INDEX_UNIT_NAME = 6;
	private final int INDEX_REG_DTTM = 7;
	private final int INDEX_REG_USER = 8;
	private final int INDEX_UPD_DTTM = 9;
	private final int INDEX_UPD_USER = 10;
	
		
	/**
	 * Projection for every query; the INDEX constants above are positions in this array
	 * (INDEX_UNIT_NAME 6 is the seventh entry, unitName), so both lists must change together.
	 */
	private String[] allColumns = { COLUMN_ACCOUNT_ID,
			COLUMN_LOCATION_ID, COLUMN_PRODUCT_UNIT_ID,
			COLUMN_DISP_STATUS, COLUMN_IS_DEFAULT, COLUMN_UNIT_TYPE,
			COLUMN_UNIT_NAME,  COLUMN_REG_DTTM, COLUMN_REG_USER,
			 COLUMN_UPD_DTTM, COLUMN_UPD_USER };
	 
	 public ProductUnitDataSource(Context context) {
		 super(context);
	 }
	 
	/**
	 * Uses the typed put overloads, so a null object value becomes SQL NULL. The exception is
	 * productUnitId, which goes through String.valueOf first, so a null id is stored as the text
	 * null.
	 */
	public void createProductUnit(ProductUnit e)
	{
		ContentValues values = new ContentValues();	
		values.put(COLUMN_ACCOUNT_ID,  e.getAccountId());
		values.put(COLUMN_LOCATION_ID,  e.getLocationId());
		values.put(COLUMN_PRODUCT_UNIT_ID,  String.valueOf(e.getProductUnitId()));
		values.put(COLUMN_DISP_STATUS,  e.getDispStatus());
		values.put(COLUMN_IS_DEFAULT,  e.getIsDefault());
		values.put(COLUMN_UNIT_TYPE,  e.getUnitType());
		values.put(COLUMN_UNIT_NAME,  e.getUnitName());	
		values.put(COLUMN_REG_DTTM,  e.getRegDttm());
		values.put(COLUMN_REG_USER,  e.getRegUser());
		values.put(COLUMN_UPD_DTTM,  e.getUpdDttm());
		values.put(COLUMN_UPD_USER,  e.getUpdUser());
			
		try {
        	 openInternal();
        	database.insert(TABLE_NAME, null, values);
        } finally {
        	closeInternal();
        }
	}
	
	/**
	 * Deletes every row in the table, across all accounts and locations.
	 */
	public void deleteAllProductUnit()
	{
		try {
        	 openInternal();
        	 database.delete(TABLE_NAME, null, null);
        } finally {
        	closeInternal();
        }
	}
	
	/**
	 * Deletes only the rows of this account and location.
	 */
	public void deleteAllProductUnit(long accountId,long locationId)
	{
		try {
     	 openInternal();
     	 database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID +"=? " +"and " +   COLUMN_LOCATION_ID +"=? ", new String[] { String.valueOf(accountId),String.valueOf(locationId)});
		} finally {
			closeInternal();
		}
	}

	/**
	 * Returns the first unit for the account and location whose isDefault equals 1, or null when there is none.
	 */
	public ProductUnit getDefaultProUnit(long accountId,long locationId)
	{
		ProductUnit proUnit = null;
		
		try
		{
			openInternal();
			// Only account and location are bound; isDefault is tested against a literal 1 written
			// into the selection.
			Cursor cursor = database.query(TABLE_NAME,allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_IS_DEFAULT +"=1", new String[] { String.valueOf(accountId),String.valueOf(locationId)}, null, null, null);
	    	 
			cursor.moveToFirst();
	        // The early return still passes through finally, so closeInternal runs on both paths.
	        if (!cursor.isAfterLast()) {
	        	proUnit = cursorToProductUnit(cursor);
	        	cursor.close(); // Closing cursor
	        	return proUnit;
	        }
	       
	        cursor.close(); // Closing cursor
		}
		finally
		{
			closeInternal();
		}
	    return proUnit;
	}

	/**
	 * Returns this account and location's units in cursor order, unsorted; an empty result skips
	 * the loop and yields an empty list.
	 */
	public List<ProductUnit> getListAllProductUnits(long accountId,long locationId)
	{
		List<ProductUnit> listAll;
		
		try {
			 openInternal();
			 listAll = new ArrayList<ProductUnit>();
			Cursor cursor = database.query(TABLE_NAME,allColumns, COLUMN_ACCOUNT_ID + "=? and " +   COLUMN_LOCATION_ID +"=? ", new String[] { String.valueOf(accountId),String.valueOf(locationId)}, null, null, null);
			
			cursor.moveToFirst();
		        while (!cursor.isAfterLast()) {
		        	ProductUnit productUnit = cursorToProductUnit(cursor);
		        	listAll.add(productUnit);
		            cursor.moveToNext();
		        }
		        
		        cursor.close(); // Closing cursor
		}
		finally
		{
			closeInternal();
		}
	       
		return listAll; // Return the list of product
	}
	
	/**
	 * Fills a ProductUnit from the current row by position, so the cursor must be projected with
	 * allColumns. Account and location are read as long, the unit id through getBigInteger, and
	 * every other field as a string.
	 */
	private ProductUnit cursorToProductUnit(Cursor c) {
		ProductUnit u = new ProductUnit();
		u.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		u.setLocationId(c.getLong(INDEX_LOCATION_ID));
		u.setIsDefault(c.getString(INDEX_IS_DEFAULT));
		u.setDispStatus(c.getString(INDEX_DISP_STATUS));
		u.setProductUnitId(getBigInteger(c,INDEX_PRODUCT_UNIT_ID));
		u.setUnitType(c.getString(INDEX_UNIT_TYPE));
		u.setUnitName(c.getString(INDEX_UNIT_NAME));
		u.setRegDttm(c.getString(INDEX_REG_DTTM));
		u.setRegUser(c.getString(INDEX_REG_USER));
		u.setUpdDttm(c.getString(INDEX_UPD_DTTM));
		u.setUpdUser(c.getString(INDEX_UPD_USER));
		return u;
	}
	 
} // End of Class
