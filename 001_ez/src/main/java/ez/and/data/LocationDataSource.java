/*
 * Maps Location objects to rows of the locations table and back, through the database handle
 * inherited from BaseDataSource. Every public method wraps its work in openInternal and a finally
 * block that calls closeInternal, so the connection is opened for each call and released even when
 * a query throws. Reads project allColumns, whose order fixes the cursor positions given by the
 * INDEX constants, and cursorToLocation turns each row into a new Location.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationDataSource extends BaseDataSource {
	private final String TABLE_NAME = "locations";

	// Column names
	private final String COLUMN_ADDRESS = "address";
	private final String COLUMN_IS_DEFAULT = "isDefault";
	private final String COLUMN_LOCATION_NAME = "locationName";
	private final String COLUMN_LOCATION_TYPE = "locationType";
	private final String COLUMN_PHONE = "phone";
	private final String COLUMN_PHONE_EXT1 = "phoneExt1";
	private final String COLUMN_PHONE_EXT2 = "phoneExt2";
	private final String COLUMN_MOBILE = "mobile";
	private final String COLUMN_MOBILE_EXT1 = "mobileExt1";
	private final String COLUMN_MOBILE_EXT2 = "mobileExt2";

	// Column position
	private final int INDEX_ACCOUNT_ID = 0;
	private final int INDEX_LOCATION_ID = 1;
	private final int INDEX_ACCOUNT_NO = 2;
	private final int INDEX_ADDRESS = 3;
	private final int INDEX_IS_DEFAULT = 4;
	private final int INDEX_LOCATION_NAME = 5;
	private final int INDEX_LOCATION_TYPE = 6;
	private final int INDEX_PHONE = 7;
	private final int INDEX_PHONE_EXT1 = 8;
	private final int INDEX_PHONE_EXT2 = 9;
	private final int INDEX_MOBILE = 10;
	private final int INDEX_MOBILE_EXT1 = 11;
	private final int INDEX_MOBILE_EXT2 = 12;

	/**
	 * Projection used by every query; its order must match the INDEX constants, e.g. "locationId"
	 * is the second entry, so cursorToLocation reads it at position 1. The first three names are
	 * literal strings rather than COLUMN_ constants, so renaming one of those columns means
	 * changing this array and createLocation together.
	 */
	private String[] allColumns = { "accountId",
									"locationId",
									"accountNo", 
									COLUMN_ADDRESS, 
									COLUMN_IS_DEFAULT, 	
									COLUMN_LOCATION_NAME, 
									COLUMN_LOCATION_TYPE, 
									COLUMN_PHONE, 
									COLUMN_PHONE_EXT1, 
									COLUMN_PHONE_EXT2, 
									COLUMN_MOBILE, 
									COLUMN_MOBILE_EXT1, 
									COLUMN_MOBILE_EXT2};

	public LocationDataSource(Context context) {
		super(context);
	}

	/**
	 * Inserts one row built from every getter of l; the values are built before the connection
	 * opens, so it is held only for the insert itself. The row id returned by insert is not used.
	 */
	public void createLocation(Location l) {
		ContentValues values = new ContentValues();
		values.put("accountId", l.getAccountId());
		values.put("locationId", l.getLocationId());
		values.put("accountNo", l.getAccountNo());
        values.put(COLUMN_ADDRESS,l.getAddress());
		values.put(COLUMN_IS_DEFAULT,l.getIsDefault());
		values.put(COLUMN_LOCATION_NAME, l.getLocationName());
		values.put(COLUMN_LOCATION_TYPE, l.getLocationType()); 
		values.put(COLUMN_PHONE, l.getPhone());
		values.put(COLUMN_PHONE_EXT1, l.getPhoneExt1());
		values.put(COLUMN_PHONE_EXT2, l.getPhoneExt2());
		values.put(COLUMN_MOBILE, l.getMobile());
		values.put(COLUMN_MOBILE_EXT1, l.getMobileExt1());
		values.put(COLUMN_MOBILE_EXT2, l.getMobileExt2());
        try {
            openInternal();
            this.database.insert(TABLE_NAME, null, values);
        }
        finally {
            closeInternal();
        }
	}

	/**
	 * Deletes by locationId alone, so matching rows of every account are removed; deleteLocations
	 * narrows the delete to one account. The long id is concatenated into the clause, e.g. 7 gives
	 * "locationId = 7".
	 */
	public void deleteLocation(Location l) {
		try {
            openInternal();
            long id = l.getLocationId();
            this.database.delete(TABLE_NAME,"locationId = " + id,null);
        }
         finally {
            closeInternal();
        }
	}
	
	/**
	 * A null where clause matches all rows, so the table is emptied.
	 */
	public void deleteAllLocations(){
		 try {
            openInternal();
            this.database.delete(TABLE_NAME,null,null);
        }
        finally {
            closeInternal();
        }
	}

	public List<Location> getAllLocations() {
		List<Location> listAll;
        try {
            openInternal();
		    listAll = new ArrayList<Location>();
		    // No selection and no ordering, so every row comes back in whatever order SQLite
		    // returns.
		    Cursor cursor = this.database.query(TABLE_NAME, allColumns,	null, null, null, null, null);
		    // On an empty result moveToFirst leaves the cursor after the last row, so the loop
		    // body never runs and an empty list is returned.
		    cursor.moveToFirst();
            
		    while (!cursor.isAfterLast()) {
		      Location m = cursorToLocation(cursor);
		      listAll.add(m);
		      cursor.moveToNext();
		    }
		    cursor.close();
        }
        finally {
		    closeInternal();
        }
		return listAll;
	}
    
    /**
     * Returns the locations of one account, e.g. accountId 42 binds "42" to the placeholder; the
     * list is empty when nothing matches.
     */
    public List<Location> getLocations(long accountId) {
		List<Location> listAll;
        try {
            openInternal();
		    listAll = new ArrayList<Location>();
            Cursor cursor = this.database.query(TABLE_NAME, allColumns,	"accountId=? ", new String[]{String.valueOf(accountId)}, null, null, null);
            
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      Location m = cursorToLocation(cursor);
		      listAll.add(m);
		      cursor.moveToNext();
		    }
		    cursor.close();
        }
        finally {
		    closeInternal();
        }
        return listAll;
	}

	/**
	 * Reads the row at the cursor's current position by fixed index rather than by column name, so
	 * the cursor must have been queried with allColumns.
	 */
	private Location cursorToLocation(Cursor c) {
		Location l = new Location();
		l.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		l.setLocationId(c.getLong(INDEX_LOCATION_ID));
		l.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
		l.setAddress(c.getString(INDEX_ADDRESS));
		l.setIsDefault(c.getString(INDEX_IS_DEFAULT));
		l.setLocationName(c.getString(INDEX_LOCATION_NAME));
		l.setLocationType(c.getString(INDEX_LOCATION_TYPE));
		l.setPhone(c.getString(INDEX_PHONE));
		l.setPhoneExt1(c.getString(INDEX_PHONE_EXT1));
		l.setPhoneExt2(c.getString(INDEX_PHONE_EXT2));
		l.setMobile(c.getString(INDEX_MOBILE));
		l.setMobileExt1(c.getString(INDEX_MOBILE_EXT1));
		l.setMobileExt2(c.getString(INDEX_MOBILE_EXT2));
		return l;
	}
	
	/**
	 * Returns the first row matching both ids, or null when none does; the cursor is closed on
	 * either branch before closeInternal runs.
	 */
	public Location getLocation(Long accountId, Long locationId) {
		Location l = null;
        try {
            openInternal();
            Cursor cursor = this.database.query(TABLE_NAME, allColumns, "accountId=? and locationId=? ", new String[] {String.valueOf(accountId),String.valueOf(locationId)}, null, null, null);
            cursor.moveToFirst();
		    if(!cursor.isAfterLast())
		    {
			    l = cursorToLocation(cursor);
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
      
		return l;
	}
    
    /**
     * Deletes rows matching both the account and the location, with both ids bound as text
     * parameters.
     */
    public void deleteLocations(long accountId,long locationId)
	{
		try {
             openInternal();
             
             database.delete(TABLE_NAME,"accountId=? and locationId=? ", new String[]{String.valueOf(accountId),String.valueOf(locationId)} ); 
        }
        finally {
            closeInternal();
        }
	}

}
