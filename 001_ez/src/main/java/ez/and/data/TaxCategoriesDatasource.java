/*
 * Maps TaxCategory objects to rows of the TaxCategory table and back. create inserts the values
 * built by getContentValues, delete removes rows by tax category id, and get reads one row by id
 * through cursorToTaxCategory. Each database call is bracketed by openInternal and closeInternal,
 * with the close in a finally block. Rows are read by position, so allColumns and the INDEXT_
 * constants must keep the same order.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.TaxCategory;

public class TaxCategoriesDatasource extends BaseDataSource {

	private final String TABLE_NAME = "TaxCategory";

	// date source metadata

	private final String COLUMN_TAX_CATEGORY_ID = "TaxCategoryId";
	private final String COLUMN_CATEGORY_NAME = "CategoryName";
	private final String COLUMN_DESCRIPTION = "Description";
	private final String COLUMN_TAX_PERCENT = "TaxPercent";
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_IS_DEFAULT = "IsDefault";
	private final String COLUMN_LANG_ID = "LangId";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_UPD_USER = "UpdUser";
	private final String COLUMN_UPD_DTTM = "UpdDttm";

	/**
	 * Positions within allColumns that cursorToTaxCategory reads; changing the order of either
	 * list alone makes every later field read the wrong column.
	 */
	private final int INDEXT_TAX_CATEGORY_ID = 0;
	private final int INDEXT_CATEGORY_NAME = 1;
	private final int INDEXT_DESCRIPTION = 2;
	private final int INDEXT_TAX_PERCENT = 3;
	private final int INDEXT_DISP_STATUS = 4;
	private final int INDEXT_IS_DEFAULT = 5;
	private final int INDEXT_LANG_ID = 6;
	private final int INDEXT_ACCOUNT_ID = 7;
	private final int INDEXT_ACCOUNT_NO = 8;
	private final int INDEXT_LOCATION_ID = 9;
	private final int INDEXT_REG_USER = 10;
	private final int INDEXT_REG_DTTM = 11;
	private final int INDEXT_UPD_USER = 12;
	private final int INDEXT_UPD_DTTM = 13;

	private String[] allColumns = { COLUMN_TAX_CATEGORY_ID,
			COLUMN_CATEGORY_NAME, COLUMN_DESCRIPTION, COLUMN_TAX_PERCENT,
			COLUMN_DISP_STATUS, COLUMN_IS_DEFAULT, COLUMN_LANG_ID,
			COLUMN_ACCOUNT_ID, COLUMN_ACCOUNT_NO, COLUMN_LOCATION_ID,
			COLUMN_REG_USER, COLUMN_REG_DTTM, COLUMN_UPD_USER,
			COLUMN_UPD_DTTM };
	

	public TaxCategoriesDatasource(Context context) {
		super(context);
	}

	/**
	 * Most null fields are stored as an empty string rather than left out, while RegDttm and
	 * UpdDttm are put only when non-null; TaxCategoryId is always put, as the String.valueOf text
	 * of its getter.
	 */
	private ContentValues getContentValues(TaxCategory e) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_TAX_CATEGORY_ID, String.valueOf(e.getTaxCategoryId()));
		
		
		if (e.getCategoryName() != null)
			values.put(COLUMN_CATEGORY_NAME, String.valueOf(e.getCategoryName()));
		else
			values.put(COLUMN_CATEGORY_NAME, "");
		
		if (e.getDescription() != null)
			values.put(COLUMN_DESCRIPTION, String.valueOf(e.getDescription()));
		else
			values.put(COLUMN_DESCRIPTION, "");
		
		if (e.getTaxPercent() != null)
			values.put(COLUMN_TAX_PERCENT, String.valueOf(e.getTaxPercent()));
		else
			values.put(COLUMN_TAX_PERCENT, "");
		
		
		if (e.getDispStatus() != null)
			values.put(COLUMN_DISP_STATUS, String.valueOf(e.getDispStatus()));
		else
			values.put(COLUMN_DISP_STATUS, "");
		
		
		if (e.getIsDefault() != null) 
			values.put(COLUMN_IS_DEFAULT, String.valueOf(e.getIsDefault()));
		else
			values.put(COLUMN_IS_DEFAULT, "");
		
		
		if (e.getLangId() != null) 
			values.put(COLUMN_LANG_ID, String.valueOf(e.getLangId()));
		else
			values.put(COLUMN_LANG_ID, "");
		
		
		if (e.getAccountId() != null)
			values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
		else
			values.put(COLUMN_ACCOUNT_ID, "");
		
		
		if (e.getAccountNo()!= null)
			values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
		else
			values.put(COLUMN_ACCOUNT_NO, "");
		
		
		if (e.getLocationId() != null) 
			values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
		else
			values.put(COLUMN_LOCATION_ID, "");
		
		
		if (e.getRegUser() != null)
			values.put(COLUMN_REG_USER, String.valueOf(e.getRegUser()));
		else
			values.put(COLUMN_REG_USER, "");
		
		// No else branch here, unlike the other fields, so a null registration time leaves the
		// column unset by the insert instead of writing an empty string.
		if (e.getRegDttm() != null)
			values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
		
		
		if (e.getUpdUser() != null)
			values.put(COLUMN_UPD_USER, String.valueOf(e.getUpdUser()));
		else
			values.put(COLUMN_UPD_USER, "");
		
		if (e.getUpdDttm() != null)
			values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
		
		
		return values;

	}
	
	/**
	 * Inserts one row; the row id returned by insert is not used, so the caller gets no result.
	 */
	public void create(TaxCategory e) {
		ContentValues values = getContentValues(e);

		try {
			openInternal();

			database.insert(TABLE_NAME, null, values);
		} finally {
			closeInternal();
		}
	}

	public void delete(TaxCategory e) {
		try {
			openInternal();
			// Deletes by TaxCategoryId only, so rows with that id under any account or location
			// are removed.
			database.delete(TABLE_NAME, COLUMN_TAX_CATEGORY_ID + " = ?",
					new String[] { String.valueOf(e.getTaxCategoryId()) });
		} finally {
			closeInternal();
		}
	}

	/**
	 * Looks up a category by id alone, with no account or location filter; returns the first
	 * matching row, or null when no row has that id.
	 */
	public TaxCategory get(long taxId) {
		TaxCategory result = null;
		try {
			openInternal();

			TaxCategory o;

			Cursor c = database.query(TABLE_NAME, allColumns, COLUMN_TAX_CATEGORY_ID
					+ "=? ",
					new String[] { String.valueOf(taxId) }, null, null,
					null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				o = cursorToTaxCategory(c);
				result = o;
			}
			// make sure to close the cursor
			c.close();
		} finally {
			closeInternal();
		}
		return result;
	}

	private TaxCategory cursorToTaxCategory(Cursor cursor) {
		TaxCategory o = new TaxCategory();

		o.setTaxCategoryId(cursor.getLong(INDEXT_TAX_CATEGORY_ID));
		o.setCategoryName(cursor.getString(INDEXT_CATEGORY_NAME));
		o.setDescription(cursor.getString(INDEXT_DESCRIPTION));
		// TaxPercent goes through the inherited getBigDecimal helper, while the id columns are
		// read with getLong.
		o.setTaxPercent(getBigDecimal(cursor, INDEXT_TAX_PERCENT));
		o.setDispStatus(cursor.getString(INDEXT_DISP_STATUS));
		o.setIsDefault(cursor.getString(INDEXT_IS_DEFAULT));
		o.setLangId(cursor.getLong(INDEXT_LANG_ID));
		o.setAccountId(cursor.getLong(INDEXT_ACCOUNT_ID));
		o.setAccountNo(cursor.getString(INDEXT_ACCOUNT_NO));
		o.setLocationId(cursor.getLong(INDEXT_LOCATION_ID));
		o.setRegUser(cursor.getString(INDEXT_REG_USER));
		o.setRegDttm(cursor.getString(INDEXT_REG_DTTM));
		o.setUpdUser(cursor.getString(INDEXT_UPD_USER));
		o.setUpdDttm(cursor.getString(INDEXT_UPD_DTTM));
				
		return o;
	}

	
}
