/*
 * Stores manufacturers per account and location in the Manufacture table and reads them back as
 * Manufacture objects. Writes build ContentValues and then insert or delete, while reads project
 * allColumns and convert each row with cursorToManufacture, which relies on the INDEX constants
 * matching that projection. The queries and the narrower delete filter on AccountId and
 * LocationId, and isExistManufacture adds a case-insensitive name match. Every public method wraps
 * its work in openInternal and a finally block that calls closeInternal.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.Manufacture;

import java.util.ArrayList;
import java.util.List;

public class ManufactureDataSource extends BaseDataSource {
	private final String TABLE_NAME = "Manufacture";

	// Column names
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_MANUFACTURE_ID = "ManufactureId";
	private final String COLUMN_MANUFACTURE_NAME = "ManufactureName"; 
	private final String COLUMN_PHONE = "Phone";
	private final String COLUMN_EMAIL = "Email";
	private final String COLUMN_FAX = "Fax";
	private final String COLUMN_ADDRESS = "Address";	
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_IS_DEFAULT = "IsDefault";
	private final String COLUMN_LANG_ID = "LangId";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_UPD_USER = "UpdUser";

	// Column position (must follow the order of allColumns)
	private final int INDEX_ACCOUNT_ID = 0;
	private final int INDEX_LOCATION_ID = 1;
	private final int INDEX_MANUFACTURE_ID = 2;
	private final int INDEX_MANUFACTURE_NAME = 3;
	private final int INDEX_PHONE = 4;
	private final int INDEX_EMAIL = 5;
	private final int INDEX_FAX = 6;
	private final int INDEX_ADDRESS = 7;	
	/**
	 * Declared out of sequence but consistent with allColumns: LangId is its eleventh entry, after
	 * DispStatus at 8 and IsDefault at 9.
	 */
	private final int INDEX_LANG_ID = 10;
	private final int INDEX_DISP_STATUS = 8;
	private final int INDEX_IS_DEFAULT = 9;
	private final int INDEX_REG_DTTM = 11;
	private final int INDEX_REG_USER = 12;
	private final int INDEX_UPD_DTTM = 13;
	private final int INDEX_UPD_USER = 14;
	

	/**
	 * Projection shared by all queries; the trailing comma is allowed in a Java array initializer
	 * and adds no column.
	 */
	private String[] allColumns = { COLUMN_ACCOUNT_ID,
								    COLUMN_LOCATION_ID, 
									COLUMN_MANUFACTURE_ID,
									COLUMN_MANUFACTURE_NAME, 
									COLUMN_PHONE,
									COLUMN_EMAIL,
									COLUMN_FAX,
									COLUMN_ADDRESS,								
									COLUMN_DISP_STATUS,
									COLUMN_IS_DEFAULT,
									COLUMN_LANG_ID,
									COLUMN_REG_DTTM,
									COLUMN_REG_USER,
									COLUMN_UPD_DTTM,
									COLUMN_UPD_USER,														 										 
									};

	public ManufactureDataSource(Context context) {
		super(context);
	}

	/**
	 * Inserts one manufacturer. ManufactureId is stored as the text from String.valueOf and is
	 * read back with getBigInteger. IsDefault is stored as given, and getDefaultManufacture finds
	 * the row only when the stored value compares equal to 1.
	 */
	public void createManufacture(Manufacture manu) 
	{
		ContentValues values = new ContentValues();
        values.put(COLUMN_ACCOUNT_ID, manu.getAccountId());
		values.put(COLUMN_LOCATION_ID, manu.getLocationId());
		values.put(COLUMN_MANUFACTURE_ID, String.valueOf(manu.getManufactureId()));
		values.put(COLUMN_MANUFACTURE_NAME, manu.getManufactureName());
		values.put(COLUMN_PHONE,manu.getPhone());
        values.put(COLUMN_EMAIL,manu.getEmail());
		values.put(COLUMN_FAX,manu.getFax());
		values.put(COLUMN_ADDRESS, manu.getAddress());
		values.put(COLUMN_DISP_STATUS, manu.getDispStatus());
		values.put(COLUMN_IS_DEFAULT, manu.getIsDefault());
		values.put(COLUMN_LANG_ID, manu.getLangId());
        values.put(COLUMN_REG_DTTM, manu.getRegDttm());
        values.put(COLUMN_REG_USER, manu.getRegUser());
        values.put(COLUMN_UPD_DTTM, manu.getUpdDttm());
        values.put(COLUMN_UPD_USER, manu.getUpdUser());
       
        try {
            openInternal();
            database.insert(TABLE_NAME, null, values);
        } finally {
            closeInternal();
        }
	}
	
	/**
	 * Removes every manufacturer of every account and location.
	 */
	public void deleteAllManufacture(){
		 try {
            openInternal();
            this.database.delete(TABLE_NAME,null,null);
        }
        finally {
            closeInternal();
        }
	}
	
	/**
	 * Removes only the rows of one account and location, e.g. (3, 8) deletes the rows whose
	 * AccountId matches "3" and whose LocationId matches "8".
	 */
	public void deleteAllManufacture(long accountId,long locationId){
		 try {
            openInternal();
           
            String mClause = COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? ";
            this.database.delete(TABLE_NAME,mClause, new String[]{String.valueOf(accountId),String.valueOf(locationId)} );
            
        }
        finally {
            closeInternal();
        }
	}


	public Manufacture getDefaultManufacture(long accountId, long locationId) {
		Manufacture manufacture = null;
        try {
            openInternal();
            // Matches the account, the location and IsDefault = 1. The first match is returned, or null when
            // none exists.
            Cursor cursor = this.database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? and "+COLUMN_IS_DEFAULT+"=1", new String[] { String.valueOf(accountId), String.valueOf(locationId) }, null, null, null);
            cursor.moveToFirst();
		    // Only the first matching row is converted; the cursor is closed on both branches
		    // before closeInternal runs.
		    if(!cursor.isAfterLast())
		    {
			    manufacture = cursorToManufacture(cursor);
			    cursor.close();
		    }       
		    else
		    {
			   cursor.close();
		    	
		    }
        }
        finally {
		   closeInternal();
        }
	
		return manufacture;
	}
	
	/**
	 * Returns all manufacturers for one account and location in the order SQLite returns them. The
	 * list is empty when none match, because moveToFirst on an empty cursor leaves it after the
	 * last row.
	 */
	public List<Manufacture> getListAllManufacture(long accountId,long locationId) {
       List<Manufacture> listAll;

       try {
            openInternal();
            listAll = new ArrayList<Manufacture>();
              String m= this.COLUMN_ACCOUNT_ID+"=? and "+this.COLUMN_LOCATION_ID+"=?";
		      Cursor cursor = this.database.query(TABLE_NAME, allColumns,m, new String[]{String.valueOf(accountId),String.valueOf(locationId)},null, null, null);
		      cursor.moveToFirst();
		      while (!cursor.isAfterLast()) {
		          Manufacture l = cursorToManufacture(cursor);
		    	  listAll.add(l);
		          cursor.moveToNext();
		      }
		      cursor.close();
        } finally {
            closeInternal();
        }

		return listAll;
	}

	/**
	 * Reads the current row by position. The two ids are read with getLong, LangId with getInt and
	 * ManufactureId through getBigInteger; the rest stay strings.
	 */
	private Manufacture cursorToManufacture(Cursor c) {
        
		Manufacture m= new Manufacture();
        m.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
        m.setLocationId(c.getLong(INDEX_LOCATION_ID));
		m.setManufactureId(getBigInteger(c,INDEX_MANUFACTURE_ID));
		m.setManufactureName(c.getString(INDEX_MANUFACTURE_NAME));
		m.setPhone(c.getString(INDEX_PHONE));
		m.setFax(c.getString(INDEX_FAX));
		m.setAddress(c.getString(INDEX_ADDRESS));
		m.setEmail(c.getString(INDEX_EMAIL));
        m.setIsDefault(c.getString(INDEX_IS_DEFAULT));
		m.setDispStatus(c.getString(INDEX_DISP_STATUS));
		m.setLangId(c.getInt(INDEX_LANG_ID));
        m.setRegDttm(c.getString(INDEX_REG_DTTM));
        m.setRegUser(c.getString(INDEX_REG_USER));
        m.setUpdDttm(c.getString(INDEX_UPD_DTTM));
        m.setUpdUser(c.getString(INDEX_UPD_USER));
		return m;
	}

    /**
     * Tells whether the account and location already have a manufacturer with this name, applying
     * LOWER to both sides, so "abc" matches a stored "ABC". Only the row count is used, so the
     * cursor is never moved before it is closed.
     */
    public boolean isExistManufacture(long accountId,long locationId, String manufactName) {
        boolean isExits=false;
        try {
            String m="AccountId = ? and LocationId = ? and LOWER(ManufactureName) = LOWER(?)";
            openInternal();
            Cursor cursor = this.database.query(TABLE_NAME, allColumns, m, new String[] { String.valueOf(accountId), String.valueOf(locationId), manufactName }, null, null, null);
            if (cursor.getCount()>0)
            {
                isExits =true;
            }
            cursor.close();

        }
        finally {
            closeInternal();
        }

        return isExits;
    }
}
