/*
 * Maps ProductCategory objects to rows of the ProductCategories table and back, running each read
 * or write between openInternal and closeInternal on the inherited database handle. Writes build
 * their ContentValues through getContentValuesFromCategory. Every read projects allColumns and
 * turns each row into an object with cursorToProductCategory, which reads by column position.
 * Apart from getAllProductCategorys and deleteProductCategory, every query and change is limited
 * to one account and location. Each public method opens and closes the connection itself, so
 * callers need no setup order, and the close sits in a finally block that runs on early returns
 * and exceptions too.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.ProductCategory;
import ez.and.utils.StringUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductCategoryDataSource extends BaseDataSource{

	// Database table
	private final String TABLE_NAME = "ProductCategories";

	/**
	 * Column names used as projection entries, selection terms and ContentValues keys; each must
	 * match the table's column name exactly.
	 */
	private final String COLUMN_PRODUCT_CATEGORY_ID = "ProductCategoryId";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_CATEGORY_NAME = "CategoryName";
	private final String COLUMN_COMMISSION_RATE = "CommissionRate";
	private final String COLUMN_DESCRIPTION = "Description";
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_IS_DEFAULT = "IsDefault";
	private final String COLUMN_LANG_ID = "LangId";
	private final String COLUMN_LEVEL_DEPTH = "LevelDepth";
	private final String COLUMN_LINK_REWRITE = "LinkRewrite";
	private final String COLUMN_MARGIN_RATE = "MarginRate";
	private final String COLUMN_META_DESCRIPTION = "MetaDescription";
	private final String COLUMN_META_KEYWORDS = "MetaKeywords";
	private final String COLUMN_META_TITLE = "MetaTitle";
	private final String COLUMN_PARENT_ID = "ParentId";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_TREE_PATH = "TreePath";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_UPD_USER = "UpdUser";

	/**
	 * Positions into allColumns that cursorToProductCategory reads by, so each must equal its
	 * column's place in that array; for example INDEX_CATEGORY_NAME 4 is the fifth entry,
	 * COLUMN_CATEGORY_NAME. Reordering one list without the other loads values into the wrong
	 * fields.
	 */
	private final int INDEX_PRODUCT_CATEGORY_ID = 0;
	private final int INDEX_ACCOUNT_ID = 1;
	private final int INDEX_ACCOUNT_NO = 2;
	private final int INDEX_LOCATION_ID = 3;
	private final int INDEX_CATEGORY_NAME = 4;
	private final int INDEX_COMMISSION_RATE = 5;
	private final int INDEX_DESCRIPTION = 6;
	private final int INDEX_DISP_STATUS = 7;
	private final int INDEX_IS_DEFAULT = 8;
	private final int INDEX_LANG_ID = 9;
	private final int INDEX_LEVEL_DEPTH = 10;
	private final int INDEX_LINK_REWRITE = 11;
	private final int INDEX_MARGIN_RATE = 12;
	private final int INDEX_META_DESCRIPTION = 13;
	private final int INDEX_META_KEYWORDS = 14;
	private final int INDEX_META_TITLE = 15;
	private final int INDEX_PARENT_ID = 16;
	private final int INDEX_REG_DTTM = 17;
	private final int INDEX_REG_USER = 18;
	private final int INDEX_TREE_PATH = 19;	
	private final int INDEX_UPD_DTTM = 20;
	private final int INDEX_UPD_USER = 21;

	/**
	 * Projection passed to every query; its order, not the table's, fixes the cursor positions the
	 * INDEX constants refer to.
	 */
	private String[] allColumns = { COLUMN_PRODUCT_CATEGORY_ID,
			COLUMN_ACCOUNT_ID, COLUMN_ACCOUNT_NO, COLUMN_LOCATION_ID,
			COLUMN_CATEGORY_NAME, COLUMN_COMMISSION_RATE, COLUMN_DESCRIPTION,
			COLUMN_DISP_STATUS, COLUMN_IS_DEFAULT, COLUMN_LANG_ID,
			COLUMN_LEVEL_DEPTH, COLUMN_LINK_REWRITE, COLUMN_MARGIN_RATE,
			COLUMN_META_DESCRIPTION, COLUMN_META_KEYWORDS, COLUMN_META_TITLE,
			COLUMN_PARENT_ID, COLUMN_REG_DTTM, COLUMN_REG_USER,
			COLUMN_TREE_PATH, COLUMN_UPD_DTTM, COLUMN_UPD_USER };
	 
	 public ProductCategoryDataSource(Context context) {
	    	super(context);
	 }
	 
	/**
	 * The values are built before the connection is opened, and the connection is closed in
	 * finally even if the insert throws.
	 */
	public void createProductCategory(ProductCategory e)
	{
		ContentValues values = getContentValuesFromCategory(e);
		// Inserting Row
		
		try {
        	openInternal();
        	database.insert(TABLE_NAME, null, values);
      	} finally {
        	closeInternal();
      	}
	}

	/**
	 * Copies all 22 fields under their column names, each through String.valueOf, so numbers and
	 * BigIntegers are stored as text (a productCategoryId of 42 becomes "42"). An object field
	 * that is null is stored as the text null rather than SQL NULL. Create and update both use
	 * this, so both write the full column set.
	 */
	private ContentValues getContentValuesFromCategory(ProductCategory e) {
		ContentValues values = new ContentValues();
		
		values.put(COLUMN_PRODUCT_CATEGORY_ID,  String.valueOf(e.getProductCategoryId()));
		values.put(COLUMN_ACCOUNT_ID,  String.valueOf(e.getAccountId()));
		values.put(COLUMN_ACCOUNT_NO,  String.valueOf(e.getAccountNo()));
		values.put(COLUMN_LOCATION_ID,  String.valueOf(e.getLocationId()));
		values.put(COLUMN_CATEGORY_NAME,  String.valueOf(e.getCategoryName()));
		values.put(COLUMN_COMMISSION_RATE,  String.valueOf(e.getCommissionRate()));
		values.put(COLUMN_DESCRIPTION,  String.valueOf(e.getDescription()));
		values.put(COLUMN_DISP_STATUS,  String.valueOf(e.getDispStatus()));
		values.put(COLUMN_IS_DEFAULT,  String.valueOf(e.getIsDefault()));
		values.put(COLUMN_LANG_ID,  String.valueOf(e.getLangId()));
		values.put(COLUMN_LEVEL_DEPTH,  String.valueOf(e.getLevelDepth()));
		values.put(COLUMN_LINK_REWRITE,  String.valueOf(e.getLinkRewrite()));
		values.put(COLUMN_MARGIN_RATE,  String.valueOf(e.getMarginRate()));
		values.put(COLUMN_META_DESCRIPTION,  String.valueOf(e.getMetaDescription()));
		values.put(COLUMN_META_KEYWORDS,  String.valueOf(e.getMetaKeywords()));
		values.put(COLUMN_META_TITLE,  String.valueOf(e.getMetaTitle()));
		values.put(COLUMN_PARENT_ID,  String.valueOf(e.getParentId()));
		values.put(COLUMN_REG_DTTM,  String.valueOf(e.getRegDttm()));
		values.put(COLUMN_REG_USER,  String.valueOf(e.getRegUser()));
		values.put(COLUMN_TREE_PATH,  String.valueOf(e.getTreePath()));
		values.put(COLUMN_UPD_DTTM,  String.valueOf(e.getUpdDttm()));
		values.put(COLUMN_UPD_USER,  String.valueOf(e.getUpdUser()));
		
		return values;
	}
	
	/**
	 * Returns every row regardless of account or location, in cursor order since no ORDER BY is
	 * given. An empty table gives an empty list: moveToFirst on an empty cursor leaves isAfterLast
	 * true, so the loop never runs.
	 */
	public List<ProductCategory> getAllProductCategorys() {
	    List<ProductCategory> list;
	 
	    try {
	    	openInternal();    // Open database
	    	
	    	list = new ArrayList<ProductCategory>();
	    	Cursor cursor = database.query(TABLE_NAME,allColumns, null, null, null, null, null);
	    	 
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	        	ProductCategory o = cursorToProductCategory(cursor);
	            list.add(o);
	            cursor.moveToNext();
	        }
	        
	        cursor.close(); // Closing cursor
	    } finally {
	        closeInternal();
	    }
	 
	    return list; // Return the list of categories
	}

	/**
	 * Builds a ProductCategory from the cursor's current row by position, so the cursor must come
	 * from a query projecting allColumns. The two ids go through getBigInteger and the two rates
	 * through getBigDecimal; levelDepth is read as int and the other numeric ids as long.
	 */
	private ProductCategory cursorToProductCategory(Cursor c) {
		ProductCategory o = new ProductCategory();
		
		o.setProductCategoryId(getBigInteger(c,INDEX_PRODUCT_CATEGORY_ID));
		o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		o.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
		o.setLocationId(c.getLong(INDEX_LOCATION_ID));
		o.setCategoryName(c.getString(INDEX_CATEGORY_NAME));
		o.setCommissionRate(getBigDecimal(c, INDEX_COMMISSION_RATE));
		o.setDescription(c.getString(INDEX_DESCRIPTION));
		o.setDispStatus(c.getString(INDEX_DISP_STATUS));
		o.setIsDefault(c.getString(INDEX_IS_DEFAULT));
		o.setLangId(c.getLong(INDEX_LANG_ID));
		o.setLevelDepth(c.getInt(INDEX_LEVEL_DEPTH));
		o.setLinkRewrite(c.getString(INDEX_LINK_REWRITE));
		o.setMarginRate(getBigDecimal(c,INDEX_MARGIN_RATE));
		o.setMetaDescription(c.getString(INDEX_META_DESCRIPTION));
		o.setMetaKeywords(c.getString(INDEX_META_KEYWORDS));
		o.setMetaTitle(c.getString(INDEX_META_TITLE));
		o.setParentId(getBigInteger(c,INDEX_PARENT_ID));
		o.setRegDttm(c.getString(INDEX_REG_DTTM));
		o.setRegUser(c.getString(INDEX_REG_USER));
		o.setTreePath(c.getString(INDEX_TREE_PATH));
		o.setUpdDttm(c.getString(INDEX_UPD_DTTM));
		o.setUpdUser(c.getString(INDEX_UPD_USER));
		
		return o;
	}
	
	/**
	 * Lists the children of parentId within one account and location, sorted by name ignoring
	 * case. parentId is bound as its String.valueOf text, so it matches only rows whose stored
	 * text is identical.
	 */
	public List<ProductCategory> getProductCategories(long accountId,long locationId,  BigInteger  parentId)
	{
		 List<ProductCategory> list;
		 
		    try {
		    	openInternal();    // Open database
		    	
		    	list = new ArrayList<ProductCategory>();
		    	Cursor cursor = database.query(TABLE_NAME,allColumns, COLUMN_ACCOUNT_ID + "=? and " +  COLUMN_LOCATION_ID +"=? and " + COLUMN_PARENT_ID +"=?", new String[] { String.valueOf(accountId),String.valueOf(locationId),String.valueOf(parentId)}, null, null, null);
		    	 
			        cursor.moveToFirst();
			        while (!cursor.isAfterLast()) {
			        	ProductCategory o = cursorToProductCategory(cursor);
			            list.add(o);
			            cursor.moveToNext();
			        }
			                    
			        // sort by category name
			        Collections.sort(list, new Comparator<ProductCategory>(){
			                // Compares lower-cased names, so "apple" and "Apple" tie and both sort
			                // before "banana". A null category name throws NullPointerException
			                // here, ending the call after the cursor loop.
			                public int compare(ProductCategory o1, ProductCategory o2){
			                    return o1.getCategoryName().toLowerCase().compareTo(o2.getCategoryName().toLowerCase());
			                }
			        });
			        
			        		        
			        cursor.close(); // Closing cursor
		    } finally {
		         closeInternal();
		    }	 
		    return list; 
	}
	
	/**
	 * Looks up one category by id within the account and location and returns its name, or an
	 * empty string when no row matches. If several rows match, the first in cursor order wins, and
	 * the name returned is null if that column holds SQL NULL.
	 */
	public String getProductCategoriesName(long accountId,long locationId,  BigInteger  categoryId)
	{
		  String   result = "";
		  
		  try {
		    	openInternal();    // Open database
		    	
		    	List<ProductCategory>   list = new ArrayList<ProductCategory>();
		    	Cursor cursor = database.query(TABLE_NAME,allColumns, COLUMN_ACCOUNT_ID + "=? and " +  COLUMN_LOCATION_ID +"=? and " + COLUMN_PRODUCT_CATEGORY_ID +"=?", new String[] { String.valueOf(accountId),String.valueOf(locationId),String.valueOf(categoryId)}, null, null, null);
		    	 
			        cursor.moveToFirst();
			        while (!cursor.isAfterLast()) {
			        	ProductCategory o = cursorToProductCategory(cursor);
			            list.add(o);
			            cursor.moveToNext();
			        }
			                    		        
			        cursor.close(); // Closing cursor
			        
			        if (list.size() > 0 )
			        {
			        	result = list.get(0).getCategoryName();
			        }
		    } finally {
		         closeInternal();
		    }
		    
		  
		  return result;
	}
	
	/**
	 * Same scope as the parent-filtered overload, but returns every category of the account and
	 * location, unsorted.
	 */
	public List<ProductCategory> getProductCategories(long accountId,long locationId)
	{
		 List<ProductCategory> list;
		 
		    try {
		    	openInternal();    // Open database
		    	
		    	list = new ArrayList<ProductCategory>();
		    	Cursor cursor = database.query(TABLE_NAME,allColumns, COLUMN_ACCOUNT_ID + "=? and " +  COLUMN_LOCATION_ID +"=? ", new String[] { String.valueOf(accountId),String.valueOf(locationId)}, null, null, null);
		    	 
			        cursor.moveToFirst();
			        while (!cursor.isAfterLast()) {
			        	ProductCategory o = cursorToProductCategory(cursor);
			            list.add(o);
			            cursor.moveToNext();
			        }
			                    		        
			        cursor.close(); // Closing cursor
		    } finally {
		         closeInternal();
		    }	 
		    return list; 
	}


	/**
	 * Deleting single Category
	 */
	public void deleteProductCategory(ProductCategory productCategory) {
		try {
			openInternal(); // Open database
			// Matches on ProductCategoryId alone, unlike updateProductCategory, so rows with that
			// id under any account or location are deleted. An id that is absent changes nothing.
			database.delete(TABLE_NAME, COLUMN_PRODUCT_CATEGORY_ID + " = ?",
					new String[] { String.valueOf(productCategory
							.getProductCategoryId()) });
			 
		} finally {
			closeInternal();
		}
	
	}
	
	/**
	 * Returns the category with this id in the account and location, or null when none matches;
	 * with several matches only the first is returned.
	 */
	public ProductCategory getProductCategory( long accountId,long locationId, BigInteger id)
	{
		ProductCategory o = null;
		
		try {
			openInternal();    // Open database
			
			Cursor cursor = database.query(TABLE_NAME,allColumns, COLUMN_ACCOUNT_ID + "=? and " +  COLUMN_LOCATION_ID +"=? and " + COLUMN_PRODUCT_CATEGORY_ID +"=?", new String[] { String.valueOf(accountId),String.valueOf(locationId),String.valueOf(id)}, null, null, null);
	    	 
			cursor.moveToFirst();
	        // Returning from inside try still runs the finally block, so the connection is closed
	        // on this path too.
	        if (!cursor.isAfterLast()) {
	        	 o = cursorToProductCategory(cursor);
	        	 cursor.close(); // Closing cursor
	        	 return o;
	        }
	        
	       
	        cursor.close(); // Closing cursor
	    } finally {
	        closeInternal();
	    }
	 
	    return o; 
	}
	
	/**
	 * Returns the first row for the account and location whose IsDefault equals 1, or null if there is none.
	 */
	public ProductCategory getDefaultProCategory(long accountId,long locationId)
	{
		ProductCategory customer = null;
		
		try {
			openInternal();    // Open database
			
			// Only account and location are bound as arguments; the IsDefault test uses the
			// literal 1 inside the selection string.
			Cursor cursor = database.query(TABLE_NAME,allColumns, COLUMN_ACCOUNT_ID + "=? and " +  COLUMN_LOCATION_ID +"=? and " + COLUMN_IS_DEFAULT +"=1", new String[] { String.valueOf(accountId),String.valueOf(locationId)}, null, null, null);
	    	 
			cursor.moveToFirst();
	        if (!cursor.isAfterLast()) {
	        	customer = cursorToProductCategory(cursor);
	        	cursor.close(); // Closing cursor
	        	return customer;
	        }
	       
	        cursor.close(); // Closing cursor
	    } finally {
	        closeInternal();
	    }
	 
	    return customer; 
	}

	/**
	 * Overwrites every column of the row picked by the object's own account, location and id. If
	 * no row matches, update changes nothing and raises no error. So changing those three fields
	 * on the object targets a different row; it does not rename the old one.
	 */
	public void updateProductCategory(ProductCategory productCat) {
		ContentValues values = getContentValuesFromCategory(productCat);
		 
        // updating row             
        String where =  COLUMN_ACCOUNT_ID + "=?  and " + COLUMN_LOCATION_ID + "=? and " +  COLUMN_PRODUCT_CATEGORY_ID + "=?";
        String[] whereArgs = new String[] { String.valueOf(productCat.getAccountId()),String.valueOf(productCat.getLocationId()),  String.valueOf(productCat.getProductCategoryId())};
		
		try {
        	openInternal();
        	database.update(TABLE_NAME, values,where, whereArgs );
        } finally {
        	closeInternal();
        }

	}
	
	/**
	 * Case-insensitive substring search over category names in one account and location, done in
	 * Java, not SQL. All rows in scope are loaded, and both the term and each name pass through
	 * StringUtil.convertString and toLowerCase before contains is tested. The result is unsorted.
	 */
	public List<ProductCategory> SearchCategoryProduct(long accountId,long locationId, String searchTermer)
	{
		String searchTermerAsci = StringUtil.convertString(searchTermer).toLowerCase();
		List<ProductCategory>   list;
				
		try
		{
			openInternal();    // Open database
			
			list = new ArrayList<ProductCategory>();
			Cursor cursor = database.query(TABLE_NAME,allColumns, COLUMN_ACCOUNT_ID + "=? and " +  COLUMN_LOCATION_ID +"=?", new String[] { String.valueOf(accountId),String.valueOf(locationId) }, null, null, null);
			 
			cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	        	ProductCategory o = cursorToProductCategory(cursor);
	        	// An exception while converting or testing one name is printed and only that row
	        	// is skipped; moveToNext sits outside this try, so the loop still advances.
	        	try {
		        	//Find name contain
	        		String categoryName = "";
	        		// A null name is searched as an empty string instead of being passed to
	        		// convertString.
	        		if (o.getCategoryName() != null) {
	        			categoryName = StringUtil.convertString(o.getCategoryName()).toLowerCase();
	        		}
					if (categoryName.contains(searchTermerAsci))
		        	{
						list.add(o);
		        	}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				cursor.moveToNext();
	        }
	        
	        cursor.close(); // Closing cursor
		}
		finally
		{
			closeInternal();
		}
	    

		return list;
	}
	
public void deleteMulti(long accountId, long locationId) {
		
		try {
			openInternal(); // Open database
			// Removes every category row of this account and location in one statement.
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID +"=? and " +  COLUMN_LOCATION_ID +"=? ",
					new String[] { String.valueOf(accountId) , String.valueOf(locationId)});
			 
		} finally {
			closeInternal();
		}
	
	}

/**
 * True when at least one row in the account and location has this name, compared
 * case-insensitively by applying SQL LOWER to both the column and the bound argument; "Drinks"
 * matches a stored "DRINKS". A null categoryName is bound as the text null.
 */
public boolean isExistProducCategory(long accountId,long locationId, String categoryName) {
	
	try {
		openInternal();    // Open database
		
		Cursor cursor = database.query(TABLE_NAME,allColumns, COLUMN_ACCOUNT_ID + "=? and " +  COLUMN_LOCATION_ID +"=? and " + "LOWER("+COLUMN_CATEGORY_NAME+")" +" = LOWER(?)", new String[] { String.valueOf(accountId),String.valueOf(locationId),String.valueOf(categoryName) }, null, null, null);
    	 
		// Only the row count is used; the projected columns are never read.
		if (cursor.getCount()>0) {
			cursor.close(); // Closing cursor
        	return true;
        }
       
        cursor.close(); // Closing cursor
    } finally {
        closeInternal();
    }
 
    return false; 
}
	 
} // End of Class
