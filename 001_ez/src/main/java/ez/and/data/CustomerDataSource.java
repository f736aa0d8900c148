/*
 * Maps Customer objects to and from rows of the SQLite Customers table and answers the lookups and
 * sync bookkeeping queries built on it. Most public methods call the inherited openInternal, run
 * one query or write, and call closeInternal in a finally block. Reads turn each cursor row into a
 * Customer through cursorToCustomer, which relies on allColumns listing columns in the same order
 * as the INDEX_ constants; writes build their values through getContentValuesFromCustomer. Rows
 * whose isDirty text is 'true' carry a syncAttempt counter that the sync methods count, filter
 * against the EzSettings attempt limit, reset and clear. One method also loads a customer image
 * file and shrinks it to JPEG bytes.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ez.and.settings.EzSettings;
import ez.and.store.model.Consts;
import ez.and.store.model.Customer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Relies on the database field and the openInternal, closeInternal, getBigInteger and getBoolean
 * helpers inherited from BaseDataSource, since none are declared here.
 */
public class CustomerDataSource extends BaseDataSource {

	/**
	 * The raw SQL in countDirtyCustomer and countErrorCustomer spells out the table and column
	 * names itself, so a rename here must also be made in those query strings.
	 */
	private final String TABLE_NAME = "Customers";
	private final String COLUMN_ACCOUNT_ID = "accountId";
	private final String COLUMN_LOCATION_ID = "locationId";
	private final String COLUMN_CUSTOMER_ID = "customerId";
	private final String COLUMN_ADDRESS = "address";
	private final String COLUMN_BIRTHDAY = "birthday";
	private final String COLUMN_CONTACT_PHONE = "contactPhone";
	private final String COLUMN_CATEGORY_ID = "customerCategoryId";
	private final String COLUMN_CATEGORY_NAME = "customerCategoryName";
	private final String COLUMN_CUSTOMER_CODE = "customerCode";
	private final String COLUMN_CUSTOMER_FULLNAME = "customerFullName";
	private final String COLUMN_CUSTOMER_FULLNAME_ASCI = "customerFullNameAsci";
	private final String COLUMN_CUSTOMER_TYPE = "customerType";
	private final String COLUMN_DISP_STATUS = "dispStatus";
	private final String COLUMN_EMAIL = "email";
	private final String COLUMN_IS_DEFAULT = "isDefault";
	private final String COLUMN_MOBILE = "mobile";
	private final String COLUMN_PHONE = "phone";
	private final String COLUMN_STATE_ID = "stateId";
	private final String COLUMN_DISTRICT_ID = "districtId";
	private final String COLUMN_DESCRIPTIONS = "descriptions";
	private final String COLUMN_ACCOUNT_NO = "accountNo";
	private final String COLUMN_REG_USER = "regUser";
	private final String COLUMN_REG_DTTM = "regDttm";
	private final String COLUMN_UPD_USER = "updUser";
	private final String COLUMN_UPD_DTTM = "updDttm";
	private final String COLUMN_ACTION = "action";
	private final String COLUMN_SYNC_ATTEMPT = "syncAttempt";
	private final String COLUMN_SYNC_STATUS = "syncStatus";
	private final String COLUMN_IS_DIRTY = "isDirty";
	private final String COLUMN_CHANNEL_TYPE = "channelType";
	private final String COLUMN_IS_CLOSE_PARTNER = "isClosePartner";

	/**
	 * These are positions within allColumns, not within the table, so they are only valid for
	 * cursors queried with allColumns; cursorToCustomer reads every field by these positions.
	 */
	private final int INDEX_ACCOUNT_ID = 0;
	private final int INDEX_LOCATION_ID = 1;
	private final int INDEX_CUSTOMER_ID = 2;
	private final int INDEX_ADDRESS = 3;
	private final int INDEX_BIRTHDAY = 4;
	private final int INDEX_CONTACT_PHONE = 5;
	private final int INDEX_CATEGORY_ID = 6;
	private final int INDEX_CATEGORY_NAME = 7;
	private final int INDEX_CUSTOMER_CODE = 8;
	private final int INDEX_CUSTOMER_FULLNAME = 9;
	private final int INDEX_CUSTOMER_FULLNAME_ASCI = 10;
	private final int INDEX_CUSTOMER_TYPE = 11;
	private final int INDEX_DISP_STATUS = 12;
	private final int INDEX_EMAIL = 13;
	private final int INDEX_IS_DEFAULT = 14;
	private final int INDEX_MOBILE = 15;
	private final int INDEX_PHONE = 16;
	private final int INDEX_STATE_ID = 17;
	private final int INDEX_DISTRICT_ID = 18;
	private final int INDEX_DESCRIPTIONS = 19;
	private final int INDEX_ACCOUNT_NO = 20;
	private final int INDEX_REG_USER = 21;
	private final int INDEX_REG_DTTM = 22;
	private final int INDEX_UPD_USER = 23;
	private final int INDEX_UPD_DTTM = 24;
	private final int INDEX_ACTION = 25;
	private final int INDEX_SYNC_ATTEMPT = 26;
	private final int INDEX_SYNC_STATUS = 27;
	private final int INDEX_IS_DIRTY = 28;
	private final int INDEX_CHANNEL_TYPE = 29;
	private final int INDEX_IS_CLOSE_PARTNER = 30;

	/**
	 * Order must match the INDEX_ constants exactly; a new column is appended here and given the
	 * next index, 31, or every later field would be read from the wrong column.
	 */
	private String[] allColumns = { COLUMN_ACCOUNT_ID, COLUMN_LOCATION_ID,
			COLUMN_CUSTOMER_ID, COLUMN_ADDRESS, COLUMN_BIRTHDAY,
			COLUMN_CONTACT_PHONE, COLUMN_CATEGORY_ID, COLUMN_CATEGORY_NAME,
			COLUMN_CUSTOMER_CODE, COLUMN_CUSTOMER_FULLNAME,
			COLUMN_CUSTOMER_FULLNAME_ASCI, COLUMN_CUSTOMER_TYPE,
			COLUMN_DISP_STATUS, COLUMN_EMAIL, COLUMN_IS_DEFAULT, COLUMN_MOBILE,
			COLUMN_PHONE, COLUMN_STATE_ID, COLUMN_DISTRICT_ID,
			COLUMN_DESCRIPTIONS, COLUMN_ACCOUNT_NO, COLUMN_REG_USER,
			COLUMN_REG_DTTM, COLUMN_UPD_USER, COLUMN_UPD_DTTM, COLUMN_ACTION,
			COLUMN_SYNC_ATTEMPT, COLUMN_SYNC_STATUS, COLUMN_IS_DIRTY,
			COLUMN_CHANNEL_TYPE, COLUMN_IS_CLOSE_PARTNER };

	public CustomerDataSource(Context context) {
		super(context);

	}

	
	/**
	 * Builds the full row from the customer and inserts it; the row id returned by insert is
	 * discarded, so callers get nothing back.
	 */
	public void createCustomer(Customer customer) {
		ContentValues values = getContentValuesFromCustomer(customer);
		try {
			openInternal();
			database.insert(TABLE_NAME, null, values);
		}
		finally {
			closeInternal();
		}
	}


	/**
	 * Counts dirty rows for one account and location. Because of GROUP BY, no matching rows yields
	 * no result row at all rather than a row holding 0, which is why the isAfterLast check leaves
	 * res at 0.
	 */
	public int countDirtyCustomer(long accountId, long locationId) {
		int res=0;
		try {
			openInternal();
			Cursor cursor = database.rawQuery("SELECT count(*) FROM Customers WHERE accountId="+accountId+" and locationId="+locationId+" and isDirty='true' GROUP BY accountId,locationId",null);

			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				res = cursor.getInt(0);
			}
			cursor.close();

		}
		finally {
			closeInternal();
		}
		
		return res;
	}


	/**
	 * Counts dirty rows whose syncAttempt has reached the EzSettings limit, comparing in Java row
	 * by row. With a limit of 3 and dirty rows at 0, 3 and 5 attempts the result is 2; these are
	 * exactly the rows getDirtyCustomers leaves out.
	 */
	public int countErrorCustomer(long accountId, long locationId) {
		int res=0;
		try {
			openInternal();
			Cursor cursor = database.rawQuery("SELECT customerId, syncAttempt as c FROM Customers WHERE accountId="+accountId+" and locationId="+locationId +" and isDirty='true' ",null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Reads syncAttempt by its position 1 in the select list; the alias plays no part.
				int numOfSync = cursor.getInt(1);
				if (numOfSync >= EzSettings.getNumOfSyncAttempt()) {
					res++;
				}
				
				cursor.moveToNext();
			}
			cursor.close();
			
		}
		finally {
			closeInternal();
		}
		
		return res;
	}


	/**
	 * Resets syncAttempt to 0 on dirty rows at or over the limit, so getDirtyCustomers returns
	 * them again and countErrorCustomer no longer counts them.
	 */
	public void updateCustomerError(Long accountId, Long locationId) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_SYNC_ATTEMPT, String.valueOf(0));

			openInternal();
			database.update(TABLE_NAME, values,
					COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID
							+ "=? and "+ COLUMN_IS_DIRTY +"='true' and "+ COLUMN_SYNC_ATTEMPT +">=? ",
					new String[] { String.valueOf(accountId),String.valueOf(locationId), String.valueOf(EzSettings.getNumOfSyncAttempt()) });
		}
		finally {
			closeInternal();
		}
		
		
	}

	/**
	 * Deletes by customerId alone, so matching rows are removed from every account and location.
	 */
	public void deleteCustomer(Customer customer) {
		
		try {
			openInternal();
			String id = String.valueOf(customer.getCustomerId());
			database.delete(TABLE_NAME, COLUMN_CUSTOMER_ID + " = ?",
					new String[] { id });
		}
		finally {
			closeInternal();
		}
		
		
	}

	/**
	 * Returns every row of the table with no filter or ordering; an empty table gives an empty
	 * list.
	 */
	public List<Customer> getAllCustomers() {
		
		List<Customer> customers = null;
		
		try {
			openInternal();
			customers = new ArrayList<Customer>();

			Cursor cursor = database.query(TABLE_NAME, allColumns, null, null,
					null, null, null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Customer customer = cursorToCustomer(cursor);
				customers.add(customer);
				cursor.moveToNext();
			}
			cursor.close();
		}
		finally {
			closeInternal();
		}
		
		return customers;
	}

	/**
	 * Copies the cursor's current row into a new Customer without moving the cursor. Customer and
	 * category ids go through getBigInteger because they are written as text, and isDirty goes
	 * through getBoolean because it is written as the text of a boolean.
	 */
	private Customer cursorToCustomer(Cursor cursor) {
		Customer customer = new Customer();
		customer.setAccountId(cursor.getLong(INDEX_ACCOUNT_ID));
		customer.setLocationId(cursor.getLong(INDEX_LOCATION_ID));
		customer.setCustomerId(getBigInteger(cursor, INDEX_CUSTOMER_ID));
		customer.setAddress(cursor.getString(INDEX_ADDRESS));
		customer.setBirthday(cursor.getString(INDEX_BIRTHDAY));
		customer.setContactPhone(cursor.getString(INDEX_CONTACT_PHONE));
		customer.setCustomerCategoryId(getBigInteger(cursor, INDEX_CATEGORY_ID));
		customer.setCustomerCategoryName(cursor.getString(INDEX_CATEGORY_NAME));
		customer.setCustomerCode(cursor.getString(INDEX_CUSTOMER_CODE));
		customer.setCustomerFullName(cursor
				.getString(INDEX_CUSTOMER_FULLNAME));
		customer.setCustomerFullNameAsci(cursor
				.getString(INDEX_CUSTOMER_FULLNAME_ASCI));
		customer.setCustomerType(cursor.getString(INDEX_CUSTOMER_TYPE));
		customer.setDispStatus(cursor.getString(INDEX_DISP_STATUS));
		customer.setEmail(cursor.getString(INDEX_EMAIL));
		customer.setIsDefault(cursor.getString(INDEX_IS_DEFAULT));
		customer.setMobile(cursor.getString(INDEX_MOBILE));
		customer.setPhone(cursor.getString(INDEX_PHONE));
		customer.setStateId(cursor.getLong(INDEX_STATE_ID));
		customer.setDistrictId(cursor.getLong(INDEX_DISTRICT_ID));
		customer.setDescription(cursor
				.getString(INDEX_DESCRIPTIONS));
		customer.setAccountNo(cursor.getString(INDEX_ACCOUNT_NO));
		customer.setRegUser(cursor.getString(INDEX_REG_USER));
		customer.setRegDttm(cursor.getString(INDEX_REG_DTTM));
		customer.setUpdUser(cursor.getString(INDEX_UPD_USER));
		customer.setUpdDttm(cursor.getString(INDEX_UPD_DTTM));
		customer.setAction(cursor.getString(INDEX_ACTION));
		customer.setSyncAttempt(cursor.getInt(INDEX_SYNC_ATTEMPT));
		customer.setSyncStatus(cursor.getString(INDEX_SYNC_STATUS));
		customer.setIsDirty(getBoolean(cursor, INDEX_IS_DIRTY));
		customer.setChannelType(cursor.getString(INDEX_CHANNEL_TYPE));
		customer.setIsClosePartner(cursor.getString(INDEX_IS_CLOSE_PARTNER));
		return customer;
	}

	/**
	 * Returns the first row of the account and location with isDefault=1, or null when none exists.
	 */
	public Customer getDefaultCustomer(long accountId, long locationId) {

		Customer customer = null;
		
		try {
			openInternal();
			
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and "
					+ COLUMN_IS_DEFAULT + "=1",new String[] { String.valueOf(accountId), String.valueOf(locationId)}, null,
					null, null);

			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				customer = cursorToCustomer(cursor);
				// The cursor is closed before the early return; the finally block still runs
				// closeInternal afterwards.
				cursor.close();
				return customer;
			}
			
			cursor.close();
		}
		finally {
			closeInternal();
		}

		return customer;
	}

	/**
	 * Returns how many rows in any account have this mobile, compared case-insensitively; 0 means
	 * none. A null argument is bound as the text "null" by String.valueOf.
	 */
	public int isExistCustomerMobile(String customerMobile) {
		openInternal();
		Cursor cursor = database.query(TABLE_NAME, allColumns, "LOWER("
				+ COLUMN_MOBILE + ") = LOWER(?) ",new String[] { String.valueOf(customerMobile)  }, null,
				null, null);
		int result= cursor.getCount();
		
		cursor.close();
		return result;

	}
	
	/**
	 * Returns how many rows in any account share this customer code, compared case-insensitively;
	 * a null code is bound as the text "null".
	 */
	public int coutCustomersSameCustomerCode(String customerCode)
	{
		openInternal();
		Cursor cursor = database.query(TABLE_NAME, allColumns, "LOWER("
				+ COLUMN_CUSTOMER_CODE + ") = LOWER(?) ",new String[] { String.valueOf(customerCode)  }, null,
				null, null);
		int result= cursor.getCount();
		
		cursor.close();
		return result;

	}


	/**
	 * Returns all customers of the account across every location, in no set order.
	 */
	public List<Customer> getCustomers(long accountId) {

		List<Customer> customers = null;
		
		try {
			openInternal();
			customers = new ArrayList<Customer>();
			
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=?  ",
					new String[] { String.valueOf(accountId) }, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Customer customer = cursorToCustomer(cursor);
				customers.add(customer);
				cursor.moveToNext();
			}
			cursor.close();
		}
		finally {
			closeInternal();
		}

		return customers;
	}
	
	/**
	 * Matches the term anywhere in the full name, ASCII name, code, phone or mobile of the
	 * account's customers. The name columns and the term are both lowercased; code, phone and
	 * mobile use the term as given. For a term "an" each pattern becomes "%an%". Any % or _ typed
	 * in the term works as a LIKE wildcard, and a null term throws on toLowerCase.
	 */
	public List<Customer> getCustomersBySearch(long accountId, String searchTerm) {
		
		List<Customer> customers = null;
		
		try {
			openInternal();
			customers = new ArrayList<Customer>();
			
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and ("
					+ "LOWER(" + COLUMN_CUSTOMER_FULLNAME + ") like ? or "
					+ "LOWER(" + COLUMN_CUSTOMER_FULLNAME_ASCI + ") like ? or "
					+ COLUMN_CUSTOMER_CODE + " like ? or "
					+ COLUMN_PHONE + " like ? or "
					+ COLUMN_MOBILE + " like ? )",
					new String[] { String.valueOf(accountId),
					"%" + searchTerm.toLowerCase() + "%",
					"%" + searchTerm.toLowerCase() + "%",
					"%" + searchTerm + "%",
					"%" + searchTerm + "%",
					"%" + searchTerm + "%" }, null, null, null);
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Customer customer = cursorToCustomer(cursor);
				customers.add(customer);
				cursor.moveToNext();
			}
			cursor.close();
		}
		finally {
			closeInternal();
		}
		
		return customers;
	}

	/**
	 * A categoryId equal to zero drops the category condition; any other value must equal the
	 * stored category text. The same term is matched against six columns. A null categoryId or
	 * searchTerm is not handled and fails before or during the query.
	 */
	public List<Customer> getCustomersByCategoryId(long accountId, BigInteger categoryId, String searchTerm) {
		
		List<Customer> customers = null;
		
		try {
			openInternal();
			customers = new ArrayList<Customer>();
			
			// no filter on category
			Cursor cursor;
			if (categoryId.compareTo(BigInteger.ZERO) == 0)
				cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID
						+ "=? and (" 
						+ COLUMN_CUSTOMER_FULLNAME + " like ? or "
						+ COLUMN_CUSTOMER_CODE + " like ? or "
						+ COLUMN_EMAIL + " like ? or "
						+ COLUMN_PHONE + " like ? or "
						+ COLUMN_MOBILE + " like ? or "
						+ COLUMN_CUSTOMER_FULLNAME_ASCI + " like ? )",
						new String[] { String.valueOf(accountId),
							"%" + searchTerm + "%",
							"%" + searchTerm + "%",
							"%" + searchTerm + "%",
							"%" + searchTerm + "%",
							"%" + searchTerm + "%",
							"%" + searchTerm + "%" }, null, null, null);
			else
				// filter on category
				cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID
					+ "=?  " + "and " + COLUMN_CATEGORY_ID + "=? "
					+ "and (" 
					+ COLUMN_CUSTOMER_FULLNAME + " like ? or "
					+ COLUMN_CUSTOMER_CODE + " like ? or "
					+ COLUMN_EMAIL + " like ? or "
					+ COLUMN_PHONE + " like ? or "
					+ COLUMN_MOBILE + " like ? or "
					+ COLUMN_CUSTOMER_FULLNAME_ASCI + " like ? )",
					new String[] { String.valueOf(accountId),
						String.valueOf(categoryId), 
						"%" + searchTerm + "%",
						"%" + searchTerm + "%",
						"%" + searchTerm + "%",
						"%" + searchTerm + "%",
						"%" + searchTerm + "%",
						"%" + searchTerm + "%" }, null, null, null);
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Customer customer = cursorToCustomer(cursor);
				customers.add(customer);
				cursor.moveToNext();
			}
			cursor.close();
			
			// Sorting happens in Java because the query has no ORDER BY; it orders by the
			// lowercased ASCII full name, and a row with a null ASCII name throws here.
			Collections.sort(customers, new Comparator<Customer>() {
				public int compare(Customer lhs, Customer rhs) {
					return lhs.getCustomerFullNameAsci().toLowerCase().compareTo(rhs.getCustomerFullNameAsci().toLowerCase());
				}
			});
			
		}
		finally {
			closeInternal();
		}
		
		return customers;
	}

	/**
	 * Overwrites every column of the row keyed by account, location and customerId with the
	 * customer's values, including the key columns themselves.
	 */
	public void updateCustomer(Customer customer) {
		ContentValues values = getContentValuesFromCustomer(customer);

		String filter = COLUMN_ACCOUNT_ID + "=?  " + "and " + COLUMN_LOCATION_ID
				+ "=? " + "and " + COLUMN_CUSTOMER_ID + "=?";
		String[] filterArgs = { String.valueOf(customer.getAccountId()),
				String.valueOf(customer.getLocationId()),
				String.valueOf(customer.getCustomerId()) };
		
		try {
			openInternal();
			database.update(TABLE_NAME, values, filter, filterArgs);
		}
		finally {
			closeInternal();
		}
	}

	/**
	 * Ids are stored as text through String.valueOf, so a null BigInteger becomes "null". isDirty
	 * becomes "true" or "false", which matches the isDirty='true' filters used by the sync
	 * queries.
	 */
	private ContentValues getContentValuesFromCustomer(Customer customer) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ACCOUNT_ID, customer.getAccountId());
		values.put(COLUMN_LOCATION_ID, customer.getLocationId());
		values.put(COLUMN_CUSTOMER_ID, String.valueOf(customer.getCustomerId()));
		values.put(COLUMN_ADDRESS, customer.getAddress());
		values.put(COLUMN_BIRTHDAY, customer.getBirthday());
		values.put(COLUMN_CATEGORY_ID,
				String.valueOf(customer.getCustomerCategoryId()));
		values.put(COLUMN_CATEGORY_NAME, customer.getCustomerCategoryName());
		values.put(COLUMN_CONTACT_PHONE, customer.getContactPhone());
		values.put(COLUMN_CUSTOMER_CODE, customer.getCustomerCode());
		values.put(COLUMN_CUSTOMER_FULLNAME, customer.getCustomerFullName());
		values.put(COLUMN_CUSTOMER_FULLNAME_ASCI, customer.getCustomerFullNameAsci());
		values.put(COLUMN_CUSTOMER_TYPE, customer.getCustomerType());
		values.put(COLUMN_DISP_STATUS, customer.getDispStatus());
		values.put(COLUMN_EMAIL, customer.getEmail());
		values.put(COLUMN_IS_DEFAULT, customer.getIsDefault());
		values.put(COLUMN_MOBILE, customer.getMobile());
		values.put(COLUMN_PHONE, customer.getPhone());
		values.put(COLUMN_STATE_ID, customer.getStateId());
		values.put(COLUMN_DISTRICT_ID, customer.getDistrictId());
		values.put(COLUMN_DESCRIPTIONS, customer.getDescription());
		values.put(COLUMN_ACCOUNT_NO, customer.getAccountNo());
		values.put(COLUMN_REG_USER, customer.getRegUser());
		values.put(COLUMN_REG_DTTM, customer.getRegDttm());
		values.put(COLUMN_UPD_USER, customer.getUpdUser());
		values.put(COLUMN_UPD_DTTM, customer.getUpdDttm());
		values.put(COLUMN_ACTION, customer.getAction());
		values.put(COLUMN_SYNC_ATTEMPT, customer.getSyncAttempt());
		values.put(COLUMN_SYNC_STATUS, customer.getSyncStatus());
		values.put(COLUMN_IS_DIRTY, String.valueOf(customer.getIsDirty()));
		values.put(COLUMN_CHANNEL_TYPE, customer.getChannelType());
		values.put(COLUMN_IS_CLOSE_PARTNER, customer.getIsClosePartner());
		return values;
	}

	/**
	 * Looks up by account and customer code and returns the first match, or null when none exists.
	 */
	public Customer getCustomer(long accountId, long locationId, String cardNumber) {

		Customer customer = null;
		
		try {
			openInternal();
			
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and "
					+ COLUMN_CUSTOMER_CODE + "=?",new String[] { String.valueOf(accountId), cardNumber }, null,
					null, null);

			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				customer = cursorToCustomer(cursor);
				cursor.close();
				return customer;
			}

			cursor.close();
		}
		finally {
			closeInternal();
		}

		return customer;
	}
	
	/**
	 * Looks up by customerId alone, across all accounts and locations, returning the first match
	 * or null.
	 */
	public Customer getCustomerById( BigInteger customerId)
	{
		Customer customer = null;
		try {
			openInternal();
			
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_CUSTOMER_ID + "=?",new String[] { String.valueOf(customerId) }, null,
					null, null);

			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				customer = cursorToCustomer(cursor);
				cursor.close();
				return customer;
			}

			cursor.close();
		}
		finally {
			closeInternal();
		}

		return customer;
	}

	/**
	 * Looks up by account and customerId, returning the first match or null.
	 */
	public Customer getCustomer(long accountId, long locationId, BigInteger customerId) {

		Customer customer = null;
		
		try {
			openInternal();
			
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and "
					+ COLUMN_CUSTOMER_ID + "=?",new String[] { String.valueOf(accountId), String.valueOf(customerId) }, null,
					null, null);

			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				customer = cursorToCustomer(cursor);
				cursor.close();
				return customer;
			}

			cursor.close();
		}
		finally {
			closeInternal();
		}

		return customer;
	}

	/**
	 * imagePath is a format string whose two %s slots receive the account id and then the customer
	 * id. Returns null when the file is missing or cannot be decoded; otherwise the bitmap is
	 * downsampled toward 82 by 82 and re-encoded as JPEG at quality 100.
	 */
	public byte[] getCustomerImage(long accountId, BigInteger customerId, String imagePath) {
		byte[] blob = null;

		String filePath = String.format(imagePath, String.valueOf(accountId), String.valueOf(customerId));

		File file = new File(filePath);
		
		if (! file.exists())
			return blob;

		int reqHeight = 82;
		int reqWidth = 82;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
		// bitmap, so the size is known without loading the pixels.
		Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

		int height = options.outHeight;
		int width = options.outWidth;

		if (height > reqHeight || width > reqWidth) {
			// Takes the smaller of the two rounded ratios so neither side drops below the target.
			// For a 300 wide by 400 high image, heightRatio is round(4.88)=5 and widthRatio is
			// round(3.66)=4, so inSampleSize is 4; the decoder rounds non-power-of-two sample
			// sizes down to a power of two.
			int heightRatio = Math.round(height / (float) reqHeight);
			int widthRatio = Math.round(width / (float) reqWidth);

			options.inSampleSize = heightRatio < widthRatio ? heightRatio
					: widthRatio;
		}

		options.inJustDecodeBounds = false;
		bmp = BitmapFactory.decodeFile(filePath, options);
		if (bmp == null)
			return blob;

		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, bs);
		blob = bs.toByteArray();

		return blob;
	}
	

	/**
	 * Returns at most maxResult customers of the account whose dispStatus is "1" and who match the
	 * term in any of six columns. The cap is applied while reading the cursor, so the query still
	 * selects every match; a maxResult of 0 or less gives an empty list.
	 */
	public List<Customer> searchCustomers(long accountId, String searchTerm, int maxResult) {

		List<Customer> customers = null;
		
		try {
			openInternal();
			customers = new ArrayList<Customer>();

			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and "
					+ COLUMN_DISP_STATUS + "=? and ("
					+ COLUMN_CUSTOMER_FULLNAME + " like ? or "
					+ COLUMN_CUSTOMER_CODE + " like ? or "
					+ COLUMN_EMAIL + " like ? or " + COLUMN_PHONE
					+ " like ? or " + COLUMN_MOBILE + " like ? or "
					+ COLUMN_CUSTOMER_FULLNAME_ASCI + " like ? )",
					new String[] { String.valueOf(accountId), "1",
							"%" + searchTerm + "%", "%" + searchTerm + "%",
							"%" + searchTerm + "%", "%" + searchTerm + "%",
							"%" + searchTerm + "%", "%" + searchTerm + "%" },
					null, null, null);

			cursor.moveToFirst();
			int count = 0;
			while (!cursor.isAfterLast() && count < maxResult) {
				Customer customer = cursorToCustomer(cursor);
				customers.add(customer);
				cursor.moveToNext();
				count++;
			}
			cursor.close();
		}
		finally {
			closeInternal();
		}

		return customers;
	}

	/**
	 * Deletes the account's customers whose isDefault equals Consts.IS_NOT_DEFAULT in every
	 * location, which keeps the default customer that getDefaultCustomer returns.
	 */
	public void deleteMulti(long accountId, long locationId) {
		
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID
					+ "=? and "+ COLUMN_IS_DEFAULT +"=?", 
					new String[] { String.valueOf(accountId), Consts.IS_NOT_DEFAULT});
		}
		finally {
			closeInternal();
		}

	}

	/**
	 * Returns dirty rows for the account and location whose syncAttempt is still below the
	 * EzSettings limit. With a limit of 3, a row at 2 attempts is returned and a row at 3 is left
	 * for countErrorCustomer and updateCustomerError.
	 */
	public List<Customer> getDirtyCustomers(long accountId, long locationId) {
		
		List<Customer> customers = null;

		try {
			openInternal();
			customers = new ArrayList<Customer>();
	
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID
					+ "=? and " + COLUMN_LOCATION_ID
					+ "=? and " + COLUMN_IS_DIRTY + " = 'true'",
					new String[] { String.valueOf(accountId), String.valueOf(locationId) }, null,
					null, null);
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Customer customer = cursorToCustomer(cursor);
				if (customer.getSyncAttempt() < EzSettings.getNumOfSyncAttempt())
					customers.add(customer);
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			closeInternal();
		}
		
		return customers;
	}

	

	/**
	 * Changes the customerId of one row with raw SQL built by String.format. All arguments are
	 * longs, so the values are inserted unquoted.
	 */
	public void updateNewCustomerId(long accountId, long locationId,
			long oldCustomerId, long newCustomerId) {

		try {
			openInternal();
			
			String conditions = String.format("WHERE %s=%s AND %s=%s AND %s=%s ",
					COLUMN_ACCOUNT_ID, String.valueOf(accountId),
					COLUMN_LOCATION_ID, String.valueOf(locationId),
					COLUMN_CUSTOMER_ID, String.valueOf(oldCustomerId));

			String values = String.format("SET %s=%s ", 
					COLUMN_CUSTOMER_ID, String.valueOf(newCustomerId));
			
			String query = String.format("UPDATE %s %s %s", 
					TABLE_NAME, values, conditions);
			database.execSQL(query);

		} catch (Exception ex) {
			// failures are ignored
		} finally {
			closeInternal();
		}		
	}


	/**
	 * Sets isDirty to the text of the flag, empties action and sets channelType to "1" on one row,
	 * with the customer id quoted as text. Exceptions are rethrown after closeInternal runs.
	 */
	public void updateIsDirty(long accountId, long locationId,
			BigInteger customerId, boolean isDirty) {

		try {
			openInternal();

			String conditions = String
					.format("WHERE %s=%s AND %s=%s AND %s='%s'",
							COLUMN_ACCOUNT_ID, String.valueOf(accountId),
							COLUMN_LOCATION_ID, String.valueOf(locationId),
							COLUMN_CUSTOMER_ID, String.valueOf(customerId));

			String values = String.format("SET %s='%s', %s='%s', %s='%s'",
					COLUMN_IS_DIRTY, String.valueOf(isDirty), 
					COLUMN_ACTION, "", 
					COLUMN_CHANNEL_TYPE, "1");

			String query = String.format("UPDATE %s %s %s", TABLE_NAME, values,
					conditions);

			database.execSQL(query);

		} catch (Exception ex) {
			throw ex;
		} finally {
			closeInternal();
		}
		
	}
	
	/**
	 * Stores the status and the attempt count the caller passes in for one row; the count is not
	 * incremented here, so the caller must compute the new value.
	 */
	public void updateSyncStatus(long accountId, long locationId,
			BigInteger customerId, String status, int syncAttempt) {

		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_SYNC_STATUS, status);
			values.put(COLUMN_SYNC_ATTEMPT, String.valueOf(syncAttempt));

			openInternal();
			database.update(TABLE_NAME, values,
					COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID
							+ "=? and " + COLUMN_CUSTOMER_ID
							+ "=?",
					new String[] { String.valueOf(accountId),
							String.valueOf(locationId),
							String.valueOf(customerId) });
		} finally {
			closeInternal();
		}			
	}

	/**
	 * Looks up by account and customer code, returning the first match or null.
	 */
	public Customer getCustomerByCode(long accountId, long locationId,
			String customerCode) {
		Customer customer = null;
		try {
			openInternal();
			
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and "
					+ COLUMN_CUSTOMER_CODE + "=?",new String[] { String.valueOf(accountId), customerCode }, null,
					null, null);

			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				customer = cursorToCustomer(cursor);
				cursor.close();
				return customer;
			}

			cursor.close();
		}
		finally {
			closeInternal();
		}

		return customer;
	}

	/**
	 * Finds the row by account, location and customer code rather than by id, then overwrites all
	 * of its columns from the customer, including whatever customerId that object currently holds.
	 */
	public void updateNewIdByCode(Customer customer, BigInteger newCustomerId) {
		
		ContentValues values = getContentValuesFromCustomer(customer);

		String filter = COLUMN_ACCOUNT_ID + "=?  " + "and " + COLUMN_LOCATION_ID
				+ "=? " + "and " + COLUMN_CUSTOMER_CODE + "=?";
		String[] filterArgs = { String.valueOf(customer.getAccountId()),
				String.valueOf(customer.getLocationId()),
				String.valueOf(customer.getCustomerCode()) };
		
		try {
			openInternal();
			database.update(TABLE_NAME, values, filter, filterArgs);
		}
		finally {
			closeInternal();
		}
	}
	
}
