/*
 * Reads and writes the SQLite products table on Android, scoped almost everywhere by accountId and
 * locationId. Each query or write method calls openInternal, works through the inherited database
 * handle and calls closeInternal in a finally block, so a cursor or connection is never left open
 * past one call. Products are turned into rows by getContentValuesFromProduct and read back by
 * cursorToProduct, which relies on the allColumns projection and the INDEX constants agreeing
 * position by position. The isDirty, syncAttempt, syncStatus and action columns track sync state.
 * A dirty row whose syncAttempt reaches EzSettings.getNumOfSyncAttempt() is counted by
 * countErrorProduct, excluded by getDirtyProducts, and made eligible again by updateProductError.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.settings.EzSettings;
import ez.and.store.model.Product;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds no state between calls except column names, column indexes and the projection built from
 * them.
 */
public class ProductDataSource extends BaseDataSource {
   
    private final String TABLE_NAME = "products";
    private final String COLUMN_ACCOUNT_ID = "accountId";
    private final String COLUMN_LOCATION_ID = "locationId";

	private final String COLUMN_ACCOUNT_NO = "accountNo";

	private final String COLUMN_PRODUCT_ID = "productId";
	private final String COLUMN_CATEGORY_NAME = "categoryName";
	private final String COLUMN_DEFAULT_PRODUCT_CATEGORY_ID = "defaultProductCategoryId";
	private final String COLUMN_DEFAULT_PRODUCT_UNIT_ID = "defaultProductUnitId";
	private final String COLUMN_DISP_STATUS = "dispStatus";
	private final String COLUMN_MANUFACTURE_ID = "manufactureId";
    private final String COLUMN_MANUFACTURE_NAME = "manufactureName";
	private final String COLUMN_PRICE = "price";
	private final String COLUMN_PRODUCT_CODE = "productCode";
	private final String COLUMN_PRODUCT_NAME = "productName";
	private final String COLUMN_PRODUCT_NAME_ASCI="productNameAsci";
	private final String COLUMN_PRODUCT_TYPE = "productType";
	private final String COLUMN_UNIT_NAME = "unitName";
	private final String COLUMN_WHOLESALE_PRICE = "wholesalePrice";
    private final String COLUMN_REG_DTTM = "regDttm";
    private final String COLUMN_REG_USER = "regUser";
    private final String COLUMN_UPD_DTTM = "updDttm";
    private final String COLUMN_UPD_USER = "updUser";
	private final String COLUMN_PRODUCT_BALANCE_OPTION = "productBalanceOption";
    private final String COLUMN_PRODUCT_MATERIAL_OPTION = "productMaterialoption";
	private final String COLUMN_DESCRIPTIONS = "descriptions";
	private final String COLUMN_TAX_PERCENT = "TaxPercent";
	private final String COLUMN_GUARANTEE_TIME = "GuaranteeTime";
	private final String COLUMN_GUARANTEE_TIME_UNIT = "GuaranteeTimeUnit";
	private final String COLUMN_SHORT_DESCRIPTION = "ShortDescription";
    private final String COLUMN_DEFAUT_TAX_CATEGORY_ID = "DefaultTaxCategoryId";
   // columns used for sync
   private final String COLUMN_ACTION = "action";
    /**
     * Number of sync tries for a row; rows at or above EzSettings.getNumOfSyncAttempt() count as
     * errors rather than pending work.
     */
    private final String COLUMN_SYNC_ATTEMPT = "syncAttempt";
    /**
     * Stored as the text "true" or "false", so every filter in this class compares it with the
     * literal 'true' rather than 1.
     */
    private final String COLUMN_ISDIRTY = "isDirty";
    private final String COLUMN_SYNCSTATUS = "syncStatus";
    private  final String COLUMN_BIGSALE_PRICE = "priceBigSale";
    
    
	/**
	 * Each index is a position in allColumns, not in the field declarations above: productName is
	 * declared after productCode but sits at position 4 of the projection, while productCode sits
	 * at 13.
	 */
	private final int INDEX_ACCOUNT_ID = 0;
	private final int INDEX_LOCATION_ID = 1;


	private final int INDEX_ACOUNT_NO = 2;

	private final int INDEX_PRODUCT_ID = 3;
	private final int INDEX_PRODUCT_NAME = 4;
	private final int INDEX_PRODUCT_NAME_ASCI = 5;
	private final int INDEX_CATEGORY_NAME = 6;
	private final int INDEX_DEFAULT_PRODUCT_CATEGORY_ID = 7;
	private final int INDEX_DEFAULT_PRODUCT_UNIT_ID = 8;
	private final int INDEX_DISP_STATUS = 9;
	private final int INDEX_MANUFACTURE_ID = 10;
	private final int INDEX_MANUFACTURE_NAME = 11;
	private final int INDEX_PRICE = 12;
	private final int INDEX_PRODUCT_CODE = 13;
	private final int INDEX_PRODUCT_TYPE = 14;
	private final int INDEX_UNIT_NAME = 15;
	private final int INDEX_WHOLESALE_PRICE = 16;
    private final int INDEX_REG_DTTM = 17;
	private final int INDEX_REG_USER = 18;
	private final int INDEX_UPD_DTTM = 19;
    private final int INDEX_UPD_USER = 20;
	private final int INDEX_PRODUCT_MATERIAL_OPTION=21;
	private final int INDEX_PRODUCT_BALANCE_OPTION=22;
	private final int INDEX_DESCRIPTIONS = 23;
	private final int INDEX_TAX_PERCENT = 24;
	private final int INDEX_GUARANTEE_TIME = 25;
	private final int INDEX_GUARANTEE_TIME_UNIT = 26;
	private final int INDEX_SHORT_DESCRIPTION = 27;
    private final int INDEX_DEFAUT_TAX_CATEGORY_ID = 28;
    private final int INDEX_ACTION = 29;
    private final int INDEX_SYNC_ATTEMPT = 30;
    private final int INDEX_ISDIRTY = 31;
    private final int INDEX_SYNCSTATUS = 32;
    private final int INDEX_BIGSALE_PRICE=33;
	   
    /**
     * Projection used by every query that maps rows, 34 columns in the order the INDEX constants
     * expect; a new column has to be added both here and as an INDEX constant with the same
     * position, or cursorToProduct reads the wrong column.
     */
    private String[] allColumns = {
    		COLUMN_ACCOUNT_ID,
    		COLUMN_LOCATION_ID, 
    		COLUMN_ACCOUNT_NO, 
    		COLUMN_PRODUCT_ID,
    		COLUMN_PRODUCT_NAME,
    		COLUMN_PRODUCT_NAME_ASCI,
    		COLUMN_CATEGORY_NAME,
    		COLUMN_DEFAULT_PRODUCT_CATEGORY_ID,
    		COLUMN_DEFAULT_PRODUCT_UNIT_ID, 
    		COLUMN_DISP_STATUS,  
    		COLUMN_MANUFACTURE_ID,
            COLUMN_MANUFACTURE_NAME,
    		COLUMN_PRICE,
    		COLUMN_PRODUCT_CODE,
    		COLUMN_PRODUCT_TYPE,
    		COLUMN_UNIT_NAME,
    		COLUMN_WHOLESALE_PRICE ,
            COLUMN_REG_DTTM ,
            COLUMN_REG_USER,
            COLUMN_UPD_DTTM ,
            COLUMN_UPD_USER,
    		COLUMN_PRODUCT_MATERIAL_OPTION,
    		COLUMN_PRODUCT_BALANCE_OPTION,
    		COLUMN_DESCRIPTIONS,
    		COLUMN_TAX_PERCENT,
    		COLUMN_GUARANTEE_TIME,
    		COLUMN_GUARANTEE_TIME_UNIT,
    		COLUMN_SHORT_DESCRIPTION,
    		COLUMN_DEFAUT_TAX_CATEGORY_ID,
            COLUMN_ACTION,
            COLUMN_SYNC_ATTEMPT,
            COLUMN_ISDIRTY,
            COLUMN_SYNCSTATUS,
            COLUMN_BIGSALE_PRICE 
    		};

	public ProductDataSource(Context context) {
		super(context);
	}

	/**
	 * Counts dirty rows for one account and location; the ids are longs, so they are concatenated
	 * straight into the SQL.
	 */
	public int countDirtyProduct(long accountId, long locationId) {

		int res = 0;
		try {
			openInternal();
			// Both grouping columns are fixed by the WHERE clause, so the query yields at most one
			// row, and it yields no row at all when nothing matches.
			String countQuery = "SELECT count(*) FROM " + TABLE_NAME + " WHERE "
					+COLUMN_ACCOUNT_ID +"=" + String.valueOf(accountId) +
					" and " + COLUMN_LOCATION_ID + "=" + String.valueOf(locationId) +
					" and " + COLUMN_ISDIRTY + "='true' " + " GROUP BY " + COLUMN_ACCOUNT_ID + ","
					+ COLUMN_LOCATION_ID;
			Cursor cursor = database.rawQuery(countQuery, null );
			cursor.moveToFirst();
			// An empty result leaves the cursor after the last row, and the count stays 0.
			if (!cursor.isAfterLast()) {
				res = cursor.getInt(0);
			}
			cursor.close();
		} finally {
			closeInternal();
		}
		// return count

		return res;

	}

	/**
	 * Counts dirty rows that have used up their sync attempts; the comparison is done in Java on
	 * column 1 (the syncAttempt value). For example, with a limit of 3 and attempts 0, 3 and 5,
	 * the result is 2.
	 */
	public int countErrorProduct(long accountId, long locationId) {

		int res = 0;
		try {
			openInternal();
			String countQuery = "SELECT "+ COLUMN_PRODUCT_ID + ", " + "syncAttempt as c FROM " + TABLE_NAME + " WHERE "
					+COLUMN_ACCOUNT_ID +"=" + String.valueOf(accountId) +
					" and " + COLUMN_LOCATION_ID + "=" + String.valueOf(locationId) +
					" and " + COLUMN_ISDIRTY + "='true' " ;
			Cursor cursor = database.rawQuery(countQuery, null );
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int numOfSync = cursor.getInt(1);
				if(numOfSync>=EzSettings.getNumOfSyncAttempt()){
					res++;
				}
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			closeInternal();
		}
		// return count

		return res;

	}


	/**
	 * Sets syncAttempt back to 0 on dirty rows at or past the limit, which removes them from
	 * countErrorProduct and lets getDirtyProducts return them again.
	 */
	public void updateProductError(Long accountId,Long locationId){
		try{
			ContentValues values=new ContentValues();
			values.put(COLUMN_SYNC_ATTEMPT, String.valueOf(0));
			openInternal();
			database.update(TABLE_NAME,values,COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID
					+"=? and "
					+ COLUMN_ISDIRTY + "='true' and " + COLUMN_SYNC_ATTEMPT + ">=? ", new String[]{
					String.valueOf(accountId),
					String.valueOf(locationId),
					String.valueOf(EzSettings.getNumOfSyncAttempt())
			});
		}finally{
			closeInternal();
		}

	}
    
    /**
     * Inserts one row built from every mapped field; the row id returned by insert is not used.
     */
    public void createProduct(Product product) {
    	ContentValues values =getContentValuesFromProduct(product);

        try {
        	openInternal();
        	database.insert(TABLE_NAME, null, values);
        } finally {
        	closeInternal();
        }
    }

	/**
	 * Builds the column map shared by createProduct and updateProduct. Ids, prices and the tax
	 * category are stored as their String.valueOf text.
	 */
	private ContentValues getContentValuesFromProduct(Product product) {
		ContentValues values = new ContentValues();
    	values.put(COLUMN_ACCOUNT_ID, product.getAccountId());
    	values.put(COLUMN_PRODUCT_ID, String.valueOf(product.getProductId()));
    	values.put(COLUMN_ACCOUNT_NO, product.getAccountNo());
    	values.put(COLUMN_CATEGORY_NAME, product.getCategoryName());
    	values.put(COLUMN_DEFAULT_PRODUCT_CATEGORY_ID, String.valueOf(product.getDefaultProductCategoryId()));
    	values.put(COLUMN_DEFAULT_PRODUCT_UNIT_ID, String.valueOf(product.getDefaultProductUnitId()));
    	values.put(COLUMN_DISP_STATUS, product.getDispStatus());
    	values.put(COLUMN_LOCATION_ID, product.getLocationId());
    	values.put(COLUMN_MANUFACTURE_ID, String.valueOf(product.getManufactureId()));
    	values.put(COLUMN_MANUFACTURE_NAME, product.getManufactureName());
    	values.put(COLUMN_PRICE, String.valueOf(product.getPrice()));
    	values.put(COLUMN_PRODUCT_CODE, product.getProductCode());
    	values.put(COLUMN_PRODUCT_NAME,product.getProductName());
    	values.put(COLUMN_PRODUCT_NAME_ASCI, product.getProductNameAsci());
    	values.put(COLUMN_PRODUCT_TYPE, product.getProductType());
    	values.put(COLUMN_UNIT_NAME, product.getUnitName());
    	values.put(COLUMN_WHOLESALE_PRICE, String.valueOf(product.getWholesalePrice()));
    	
        // The optional fields from here to the short description are put only when non-null. On an
        // update an absent key leaves the stored column unchanged, so a null field never clears an
        // existing value.
        if(product.getProductBalanceOption()!=null) {
			values.put(COLUMN_PRODUCT_BALANCE_OPTION, String.valueOf(product.getProductBalanceOption()));
    	} 
    	if(product.getProductMaterialOption()!=null) {
			values.put(COLUMN_PRODUCT_MATERIAL_OPTION, String.valueOf(product.getProductMaterialOption()));
    	} 
    	 
    	if(product.getTaxPercent()!=null) {
			values.put(COLUMN_TAX_PERCENT, String.valueOf(product.getTaxPercent()));
    	}
    	if(product.getGuaranteeTime()!=null) {
			values.put(COLUMN_GUARANTEE_TIME,  product.getGuaranteeTime());
    	}
    	if(product.getGuaranteeTimeUnit()!=null) {
			values.put(COLUMN_GUARANTEE_TIME_UNIT, product.getGuaranteeTimeUnit());
    	}
    	if(product.getShortDescription()!=null) {
			values.put(COLUMN_SHORT_DESCRIPTION,product.getShortDescription());
    	}

        values.put(COLUMN_DEFAUT_TAX_CATEGORY_ID, String.valueOf(product.getDefaultTaxCategoryId()));
        values.put(COLUMN_SYNC_ATTEMPT, product.getSyncAttempt());
        // Written as the text form of the flag, which is what the 'true' filters compare against.
        values.put(COLUMN_ISDIRTY, String.valueOf(product.getIsDirty()));
        values.put(COLUMN_SYNCSTATUS, product.getSyncStatus());
        values.put(COLUMN_ACTION, product.getAction());
        values.put(COLUMN_DESCRIPTIONS, product.getDescription());
        values.put(COLUMN_REG_DTTM, product.getRegDttm());
        values.put(COLUMN_REG_USER, product.getRegUser());
        values.put(COLUMN_UPD_DTTM, product.getUpdDttm());
        values.put(COLUMN_UPD_USER, product.getUpdUser());

        values.put(COLUMN_BIGSALE_PRICE, String.valueOf(product.getPriceBigSale()));

		return values;
	}

    /**
     * Matches only productId, so every row with that id is removed, whatever its account or
     * location.
     */
    public void deleteProduct(Product product) {
    	try {
    		openInternal();
    		database.delete(TABLE_NAME, COLUMN_PRODUCT_ID + " = ?", new String[] { String.valueOf(product.getProductId()) });
    	} finally {
    		closeInternal();
    	}
    }

	/**
	 * A null where clause removes every row in the table for all accounts and locations.
	 */
	public void deleteAllProducts(){
		try {
			openInternal();
			database.delete(TABLE_NAME, null, null);
		} finally {
			closeInternal();
		}
	}

    /**
     * Builds the UPDATE by hand: the account and location go in unquoted and the product id goes
     * in quoted. For example, account 7, location 2, product 15 and false produce UPDATE products
     * SET isDirty='false', action='' WHERE accountId=7 AND locationId=2 AND productId='15'.
     */
    public void updateIsDirty(long accountId, long locationId, BigInteger productId, boolean newValue) {
		try {
			openInternal();
			String conditions = String.format("WHERE %s=%s AND %s=%s AND %s='%s'",
					COLUMN_ACCOUNT_ID, String.valueOf(accountId),
					COLUMN_LOCATION_ID, String.valueOf(locationId),
					COLUMN_PRODUCT_ID, String.valueOf(productId));
			// Whatever value is written for isDirty, the pending action is cleared to an empty
			// string.
			String values = String.format("SET %s='%s', %s='%s'", COLUMN_ISDIRTY, String.valueOf(newValue), COLUMN_ACTION, "");
			String query = String.format("UPDATE %s %s %s",
					TABLE_NAME,
					values,
					conditions);
			database.execSQL(query);

		} catch(Exception ex){
			// a failed update is passed on to the caller
			throw ex;
		}finally {
			closeInternal();
		}
    }

	/**
	 * Records the outcome of one sync try: the status text and the new attempt count for the
	 * single product identified by account, location and id.
	 */
	public void updateSyncStatus(long accountId,long locationId,BigInteger productId, String syncStatus, int syncAttempt) { try {
		ContentValues values=new ContentValues();
		values.put(COLUMN_SYNCSTATUS,syncStatus);
		values.put(COLUMN_SYNC_ATTEMPT, String.valueOf(syncAttempt));

		openInternal();
		database.update(TABLE_NAME, values, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_PRODUCT_ID + "=?", new String[]{
				String.valueOf(accountId),
				String.valueOf(locationId),
				String.valueOf(productId)
		});


	} finally {
		closeInternal();
	}
	}
    
    /**
     * No filter and no ORDER BY, so rows from every account and location come back in whatever
     * order SQLite returns them.
     */
    public List<Product> getAllProducts() {
    	List<Product> products;
		try{
			openInternal();
			products= new ArrayList<Product>();
			Cursor cursor = database.query(TABLE_NAME, allColumns, null, null,null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Product product = cursorToProduct(cursor);
				products.add(product);
				cursor.moveToNext();
			}
			cursor.close();
		}finally {
			closeInternal();

		}
       
        return products;
    }

    /**
     * Expects a cursor positioned on a row whose columns follow allColumns; numeric ids and
     * amounts go through the inherited getBigInteger and getBigDecimal helpers, and isDirty goes
     * through getBoolean.
     */
    private Product cursorToProduct(Cursor c) {
    	Product p = new Product();
		p.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		p.setLocationId(c.getLong(INDEX_LOCATION_ID));
		p.setAccountNo(c.getString(INDEX_ACOUNT_NO));
    	p.setProductId(getBigInteger(c, INDEX_PRODUCT_ID));
    	p.setProductName(c.getString(INDEX_PRODUCT_NAME));
    	p.setCategoryName(c.getString(INDEX_CATEGORY_NAME));
    	p.setDefaultProductCategoryId(getBigInteger(c, INDEX_DEFAULT_PRODUCT_CATEGORY_ID));
    	p.setDefaultProductUnitId(getBigInteger(c, INDEX_DEFAULT_PRODUCT_UNIT_ID));
    	p.setDispStatus(c.getString(INDEX_DISP_STATUS));
    	p.setLocationId(c.getLong(INDEX_LOCATION_ID));
    	p.setManufactureId(getBigInteger(c, INDEX_MANUFACTURE_ID));
        p.setManufactureName(c.getString(INDEX_MANUFACTURE_NAME));
    	p.setPrice(getBigDecimal(c, INDEX_PRICE));
    	p.setProductCode(c.getString(INDEX_PRODUCT_CODE));
    	p.setProductNameAsci(c.getString(INDEX_PRODUCT_NAME_ASCI));
    	p.setProductType(c.getString(INDEX_PRODUCT_TYPE));
    	p.setUnitName(c.getString(INDEX_UNIT_NAME));
        p.setWholesalePrice(getBigDecimal(c, INDEX_WHOLESALE_PRICE));
		p.setProductMaterialOption(c.getString(INDEX_PRODUCT_MATERIAL_OPTION));
		p.setProductBalanceOption(c.getString(INDEX_PRODUCT_BALANCE_OPTION));
    	p.setTaxPercent(getBigDecimal(c, INDEX_TAX_PERCENT));
        p.setGuaranteeTime(c.getInt(INDEX_GUARANTEE_TIME));
        p.setGuaranteeTimeUnit(c.getString(INDEX_GUARANTEE_TIME_UNIT));
        p.setShortDescription(c.getString(INDEX_SHORT_DESCRIPTION));
        p.setDefaultTaxCategoryId(c.getLong(INDEX_DEFAUT_TAX_CATEGORY_ID));
        p.setAction(c.getString(INDEX_ACTION));
        p.setIsDirty(getBoolean(c,INDEX_ISDIRTY));
        p.setSyncStatus(c.getString(INDEX_SYNCSTATUS));
        p.setDescription(c.getString(INDEX_DESCRIPTIONS));
        p.setRegDttm(c.getString(INDEX_REG_DTTM));
        p.setRegUser(c.getString(INDEX_REG_USER));
        p.setUpdDttm(c.getString(INDEX_UPD_DTTM));
        p.setUpdUser(c.getString(INDEX_UPD_USER));
        p.setSyncAttempt(c.getInt(INDEX_SYNC_ATTEMPT));

		 p.setPriceBigSale(getBigDecimal(c , INDEX_BIGSALE_PRICE));

    	return p;
	}
    
    /**
     * All products of one account and location, sorted by productName.
     */
    public List<Product> getProducts(long accountId, long locationId) {
    	List<Product> products;
		try {
			openInternal();
			products = new ArrayList<Product>();

			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? ", new String[]{String.valueOf(accountId),String.valueOf(locationId)}, null, null, COLUMN_PRODUCT_NAME+" ASC");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Product product = cursorToProduct(cursor);
				products.add(product);
				cursor.moveToNext();
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return products;
    }

    /**
     * Same as the two-argument getProducts but leaves out rows whose productType is "5".
     */
    public List<Product> getProductsByList(long accountId, long locationId) {
		List<Product> products;
		try {
			openInternal();
			products = new ArrayList<Product>();

			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? and "+COLUMN_PRODUCT_TYPE+" != ? ",
					new String[]{String.valueOf(accountId),String.valueOf(locationId), "5"},
					null, null, COLUMN_PRODUCT_NAME+" ASC");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Product product = cursorToProduct(cursor);
				products.add(product);
				cursor.moveToNext();
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return products;
	}

	/**
	 * Substring search that also leaves out productType "5". The name and ASCII name are
	 * lower-cased on both sides, while code, category and price use the term as given: "Cafe"
	 * becomes "%cafe%" for the names and "%Cafe%" for the rest. Percent and underscore in the term
	 * are not escaped and act as LIKE wildcards.
	 */
	public List<Product> getProductsBySearch(long accountId, long locationId, String textSearch) {
		List<Product> products;
		try {
			openInternal();
			products = new ArrayList<>();

			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=?"
							+" and ("
							+COLUMN_PRODUCT_CODE+" like ? or "
							+"LOWER("+COLUMN_PRODUCT_NAME+") like ? or "
							+"LOWER("+COLUMN_PRODUCT_NAME_ASCI+") like ? or "
							+COLUMN_CATEGORY_NAME+" like ? or "
							+COLUMN_PRICE+" like ? ) "
							+"and "+COLUMN_PRODUCT_TYPE+" != ? ",
					new String[]{String.valueOf(accountId),
							String.valueOf(locationId),
							"%"+textSearch+"%",
							"%"+textSearch.toLowerCase()+"%",
							"%"+textSearch.toLowerCase()+"%",
							"%"+textSearch+"%",//cate
							"%"+textSearch+"%",
							"5"},
					null, null, COLUMN_PRODUCT_NAME+" ASC");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Product product = cursorToProduct(cursor);
				products.add(product);
				cursor.moveToNext();
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return products;
	}

    /**
     * Filters by category and leaves out type "5"; sorts by productNameAsci, whereas the
     * two-argument overload sorts by productName.
     */
    public List<Product> getProducts(long accountId, long locationId, BigInteger categoryId) {
    	List<Product> products;
		try {
			openInternal();
			products = new ArrayList<Product>();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? and "+COLUMN_DEFAULT_PRODUCT_CATEGORY_ID+"=? and "+COLUMN_PRODUCT_TYPE+" != ? ",
					new String[]{String.valueOf(accountId),String.valueOf(locationId),String.valueOf(categoryId), "5"},
					null, null, COLUMN_PRODUCT_NAME_ASCI+" ASC ");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Product product = cursorToProduct(cursor);
				products.add(product);
				cursor.moveToNext();
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return products;
    }

	/**
	 * Dirty rows still inside the retry limit, filtered in Java. With a limit of 3, a row at
	 * attempt 2 is returned and a row at attempt 3 is left for countErrorProduct.
	 */
	public List<Product> getDirtyProducts(long accountId, long locationId) {
		List<Product> products;
		try {
			openInternal();
			products = new ArrayList<Product>();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? and "+COLUMN_ISDIRTY+ " = 'true'",
					new String[]{String.valueOf(accountId),String.valueOf(locationId)},
					null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Product product = cursorToProduct(cursor);
				if(product.getSyncAttempt()<EzSettings.getNumOfSyncAttempt()) {
					products.add(product);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return products;
	}



	/**
	 * Keeps only products whose productId appears as ItemId for the given FavouriteId in the
	 * FavouriteItems table; there is no ORDER BY.
	 */
	public List<Product> getProductsByFavourite(long accountId, long locationId, BigInteger favouriteId) {
		List<Product> products;
		try {
			openInternal();
			products = new ArrayList<>();

			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=?"
							+" and "+COLUMN_PRODUCT_ID +" in (SELECT ItemId FROM FavouriteItems WHERE FavouriteId = ? ) ",
					new String[]{String.valueOf(accountId),String.valueOf(locationId),String.valueOf(favouriteId)},
					null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Product product = cursorToProduct(cursor);
				products.add(product);
				cursor.moveToNext();
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return products;
	}



	/**
	 * Matches an exact productType plus a substring of name, code or ASCII name, with the same
	 * term bound to all three LIKE patterns.
	 */
	public List<Product> getProductsByProductType(long accountId, long locationId, BigInteger categoryId,
												   String productType, String searchTerm) {
		List<Product> products;
		try {
			openInternal();
			products = new ArrayList<>();
			Cursor cursor;
			// A categoryId of zero means no category filter, and that branch has no ORDER BY; any
			// other id filters on the default category and sorts by productNameAsci.
			if(categoryId.compareTo(BigInteger.ZERO)==0) {
				cursor = database.query(TABLE_NAME,
						allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=?"
								+" and "+COLUMN_PRODUCT_TYPE +"=?"
								+" and ("+ COLUMN_PRODUCT_NAME+" like ? or "
										+ COLUMN_PRODUCT_CODE+" like ? or "
										+ COLUMN_PRODUCT_NAME_ASCI + " like ? )",
						new String[]{String.valueOf(accountId),
								String.valueOf(locationId),
								String.valueOf(productType),
								"%" + searchTerm + "%",
								"%" + searchTerm + "%",
								"%" + searchTerm + "%"
						},
						null, null, null);
			}else{
				cursor = database.query(TABLE_NAME,
						allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=?"
								+" and "+COLUMN_DEFAULT_PRODUCT_CATEGORY_ID+"=?"
								+" and "+COLUMN_PRODUCT_TYPE +"=?"
								+" and ("+ COLUMN_PRODUCT_NAME+" like ? or "
								+ COLUMN_PRODUCT_CODE+" like ? or "
								+ COLUMN_PRODUCT_NAME_ASCI + " like ? )",
						new String[]{String.valueOf(accountId),
								String.valueOf(locationId),
								String.valueOf(categoryId),
								String.valueOf(productType),
								"%" + searchTerm + "%",
								"%" + searchTerm + "%",
								"%" + searchTerm + "%"
						},
						null, null, COLUMN_PRODUCT_NAME_ASCI + " ASC ");
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Product product = cursorToProduct(cursor);
				products.add(product);
				cursor.moveToNext();
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return products;
	}

    /**
     * Exact code match. Only the first matching row is mapped, and null comes back when none
     * matches.
     */
    public Product getProductByCode(long accountId, long locationId, String code) {
    	Product product = null;
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_PRODUCT_CODE + "=?",
					new String[]{String.valueOf(accountId), String.valueOf(locationId), code},
					null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				product = cursorToProduct(cursor);
				// The cursor is closed before the early return; the finally block still calls
				// closeInternal.
				cursor.close();
				return product;
			}
			cursor.close();
		}finally {
			closeInternal();
		}
        
        return product;
    }

	/**
	 * Looks up one product by account, location and product id, the same lookup as getProduct, and
	 * returns null when there is no match.
	 */
	public Product getProductByIInvoiceDetail(long accountId, long locationId, BigInteger productId) {
		Product product = null;
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_PRODUCT_ID + "=?",
					new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(productId)},
					null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				product = cursorToProduct(cursor);
				cursor.close();
				return product;
			}
			cursor.close();
		}finally {
			closeInternal();
		}

		return product;
	}

	
      /**
       * Rows are keyed by the product's own account, location and id. The key columns are
       * rewritten with the same values, and null optional fields leave their columns untouched, as
       * described in getContentValuesFromProduct.
       */
      public void updateProduct(Product product) {
      	ContentValues values = getContentValuesFromProduct(product);

  		String filter = COLUMN_ACCOUNT_ID + "=?  and " + COLUMN_LOCATION_ID
  				+ "=? and " + COLUMN_PRODUCT_ID + "=?";
  		String[] filterArgs = { String.valueOf(product.getAccountId()),
                  String.valueOf(product.getLocationId()), String.valueOf(product.getProductId()) };
  		try {
  			openInternal();
  			database.update(TABLE_NAME, values, filter, filterArgs);
  		} finally {
  			closeInternal();
  		}
  	}
       
     /**
      * Returns the first row for the three-part key, or null when none exists.
      */
     public Product getProduct(long accountId, long locationId, BigInteger productId) {
     	Product product = null;
         try
         {
 		openInternal();
 
 		Cursor cursor = database.query(TABLE_NAME, allColumns,COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? and "+ COLUMN_PRODUCT_ID + "=?", new String[]{String.valueOf(accountId),String.valueOf(locationId),String.valueOf(productId)}, null, null, null);
 		
 		cursor.moveToFirst();
 		if (!cursor.isAfterLast()) {
 			product = cursorToProduct(cursor);
 			cursor.close();
 			return product;
 		}
 		cursor.close();
         }finally{
 			closeInternal();
         }
  		return product;
     }


	/**
	 * Reports whether any of the listed ids is still dirty. The comma-separated ids are split,
	 * trimmed and unquoted, and each one gets its own ? placeholder. For example, "'12', 15,,'' "
	 * yields the placeholders ?,? bound to "12" and "15", and the two empty tokens are skipped.
	 */
	public boolean getDirtyProductsByIds(long accountId, long locationId, String productIds) {
		boolean isExits = false;
		try {
			openInternal();
			List<String> args = new ArrayList<String>();
			args.add(String.valueOf(accountId));
			args.add(String.valueOf(locationId));
			StringBuilder placeholders = new StringBuilder();
			for (String id : productIds.split(",")) {
				String value = id.trim();
				// The length check keeps a lone quote character from being stripped; a token made
				// of two quotes becomes empty and is skipped below.
				if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
					value = value.substring(1, value.length() - 1);
				}
				if (value.isEmpty()) {
					continue;
				}
				if (placeholders.length() > 0) {
					placeholders.append(",");
				}
				placeholders.append("?");
				args.add(value);
			}
			String queryStr = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ACCOUNT_ID + " = ?" +
					" and " + COLUMN_LOCATION_ID + " = ? and " + COLUMN_PRODUCT_ID +
					" in ("+ placeholders +") and " + COLUMN_ISDIRTY + " = 'true'";
			Cursor cursor =database.rawQuery(queryStr, args.toArray(new String[args.size()]));
			if(cursor.getCount() > 0){
				isExits = true;
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return isExits;
	}

	/**
	 * Despite the name, the code must equal the term exactly; all matches are returned, in no set
	 * order.
	 */
	public List<Product> searchProductsByProductCode(long accountId, long locationId, String searchTerm) {
		List<Product> products;
		try {
			openInternal();
			products= new ArrayList<Product>();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns,
					COLUMN_ACCOUNT_ID + "=? and " +
							COLUMN_LOCATION_ID + "=? and " +
							COLUMN_PRODUCT_CODE + "=?",
					new String[]{
							String.valueOf(accountId),
							String.valueOf(locationId),
							searchTerm
					},
					null,
					null,
					null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				Product product = cursorToProduct(cursor);
				products.add(product);
				cursor.moveToNext();
			}
			cursor.close();
		}finally {
			closeInternal();

		}

		return products;
	}

	/**
	 * Searches only rows with dispStatus "1", by substring of name, code or ASCII name. At most
	 * maxResult rows are taken in database order, and only then sorted, so the result need not be
	 * the alphabetically first matches; a maxResult of 0 or less gives an empty list.
	 */
	public List<Product> searchProducts(long accountId, long locationId, String searchTerm, final int maxResult) {
		List<Product> products;
		try {
			openInternal();
			products= new ArrayList<Product>();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns,
					COLUMN_ACCOUNT_ID + "=? and " +
							COLUMN_LOCATION_ID + "=? and " +
							COLUMN_DISP_STATUS + "=? and " +
							"("+ COLUMN_PRODUCT_NAME + " like ? or " +
							COLUMN_PRODUCT_CODE +" like ? or "+
							COLUMN_PRODUCT_NAME_ASCI +" like ? "+ ")",
					new String[]{
							String.valueOf(accountId),
							String.valueOf(locationId),
							"1",
							"%"+searchTerm+"%",
							"%"+searchTerm+"%",
							"%"+searchTerm+"%"
					},
					null,
					null,
					null);
			cursor.moveToFirst();

			int count = 0;
			// The loop stops at whichever comes first, the end of the cursor or the cap.
			while (!cursor.isAfterLast() && count < maxResult) {

				Product product = cursorToProduct(cursor);
				products.add(product);
				cursor.moveToNext();
				count++;
			}
			cursor.close();
		
			//order ByProductNameAscii
			Collections.sort(products, new Comparator<Product>(){

	            // Plain String.compareTo on the ASCII names is case-sensitive, so "Zeta" sorts
	            // before "apple".
	            @Override
	            public int compare(Product lhs, Product rhs) {
	                return lhs.getProductNameAsci().compareTo(rhs.getProductNameAsci());
	            }

	        });
		
		}finally {
			closeInternal();

		}

		return products;
	}

	/**
	 * Removes every product of one account and location, dirty or not.
	 */
	public void deleteMulti(long accountId, long locationId)
	{
		try {
			openInternal();
			database.delete(TABLE_NAME,
					COLUMN_ACCOUNT_ID + "=? and " +
							COLUMN_LOCATION_ID+"=? ",
					new String[]{String.valueOf(accountId),
							String.valueOf(locationId)});

		} finally {
			closeInternal();
		}

	}

	/**
	 * Case-insensitive name check: LOWER is applied to both the column and the argument.
	 */
	public boolean isExistProduct(long accountId, long locationId, String productName) {
		boolean isExits = false;
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and "
							+ COLUMN_LOCATION_ID + "=? and "
							+ "LOWER(" + COLUMN_PRODUCT_NAME + ") = LOWER(?) ",
					new String[]{ String.valueOf(accountId),
							String.valueOf(locationId),
							String.valueOf(productName)},
					null, null, null);
			if(cursor.getCount()>0){
				isExits = true;
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return isExits;
	}

	/**
	 * Plain = comparison with no LOWER, so unlike isExistProduct a name that differs only in case
	 * does not count as a match.
	 */
	public boolean isExistProductEdit(long accountId, long locationId, String productName) {
		boolean isExits = false;
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and "
							+ COLUMN_LOCATION_ID + "=? and "
							+ COLUMN_PRODUCT_NAME + " = ? ",
					new String[]{ String.valueOf(accountId),
							String.valueOf(locationId),
							String.valueOf(productName)},
					null, null, null);
			if(cursor.getCount()>0){
				isExits = true;
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return isExits;
	}

	/**
	 * True as soon as the account and location have at least one product row.
	 */
	public boolean isExistProductInDB(long accountId, long locationId) {
		boolean isExits = false;
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and "
							+ COLUMN_LOCATION_ID + "=? ",
					new String[]{ String.valueOf(accountId),
							String.valueOf(locationId)},
					null, null, null);
			if(cursor.getCount()>0){
				isExits = true;
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return isExits;
	}


	/**
	 * Case-insensitive check for an existing product code within the account and location.
	 */
	public boolean isExistProductCode(long accountId, long locationId, String productCode) {
		boolean isExits = false;
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and "
							+ COLUMN_LOCATION_ID + "=? and "
							+ "LOWER(" + COLUMN_PRODUCT_CODE + ") = LOWER(?) ",
					new String[]{ String.valueOf(accountId),
							String.valueOf(locationId),
							String.valueOf(productCode)},
					null, null, null);
			if(cursor.getCount()>0){
				isExits = true;
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return isExits;
	}


	/**
	 * Uses the same filters as the category overload of getProducts, with type '5' written as a
	 * literal, so it is true exactly when that method would return a non-empty list.
	 */
	public boolean isExistProductByCategory(long accountId, long locationId, BigInteger categoryId) {
		boolean isExits = false;
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? and "+COLUMN_DEFAULT_PRODUCT_CATEGORY_ID+"=? and "+COLUMN_PRODUCT_TYPE+" !='5' ",
					new String[]{ String.valueOf(accountId),
							String.valueOf(locationId),
							String.valueOf(categoryId)},
					null, null, COLUMN_PRODUCT_NAME_ASCI+" ASC ");
			if(cursor.getCount()>0){
				isExits = true;
			}
			cursor.close();
		}finally {
			closeInternal();
		}
		return isExits;
	}

}
