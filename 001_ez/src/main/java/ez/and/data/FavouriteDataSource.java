/*
 * Stores Favourite records in the Favourites table of the database inherited from BaseDataSource
 * and reads them back. Each public method wraps a single insert, query, update or delete between
 * openInternal and closeInternal. The close sits in a finally block, so it runs even when the
 * database call throws. All writes go through getContentValuesFromFavourite and all reads through
 * cursorToFavourite. Those two helpers, with the column-name fields, the index fields and
 * allColumns, define how Favourite fields map to table columns. Most lookups and deletes are
 * scoped by the pair AccountId and LocationId.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.Favourite;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Favourite由良好的树状数据集合，创建者，修改者 方面的信息，组成。存储于Favourites表中。
 */
public class FavouriteDataSource extends BaseDataSource {
	private final String TABLE_NAME = "Favourites";
	private final String COLUMN_FAVOURITE_ID = "FavouriteId";
	private final String COLUMN_PARENT_ID = "ParentId";
	private final String COLUMN_LEVEL_DEPTH = "LevelDepth";
	private final String COLUMN_TREE_PATH = "TreePath";
	private final String COLUMN_FAVOURITE_NAME = "FavouriteName";
	private final String COLUMN_FAVOURITE_TYPE = "FavouriteType";
	private final String COLUMN_POSITION = "Position";
	private final String COLUMN_DESCRIPTION = "Description";
	private final String COLUMN_LINK_REWRITE = "LinkRewrite";
	private final String COLUMN_META_DESCRIPTION = "MetaDescription";
	private final String COLUMN_META_KEYWORDS = "MetaKeywords";
	private final String COLUMN_META_TITLE = "MetaTitle";
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_IS_DEFAULT = "IsDefault";
	private final String COLUMN_LANG_ID = "LangId";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_UPD_USER = "UpdUser";
	
	/**
	 * Positions of the columns within allColumns, used by cursorToFavourite. A query projected
	 * with allColumns returns its columns in that array's order, so each index must equal the
	 * position of its name there. Adding or reordering a column means changing both lists
	 * together.
	 */
	private final int INDEX_FAVOURITE_ID = 0;
	private final int INDEX_PARENT_ID = 1;
	private final int INDEX_LEVEL_DEPTH = 2;
	private final int INDEX_TREE_PATH = 3;		
	private final int INDEX_FAVOURITE_NAME = 4;
	private final int INDEX_FAVOURITE_TYPE = 5;
	private final int INDEX_POSITION = 6;
	private final int INDEX_DESCRIPTION = 7;
	private final int INDEX_LINK_REWRITE = 8;
	private final int INDEX_META_DESCRIPTION = 9;
	private final int INDEX_META_KEYWORDS = 10;
	private final int INDEX_META_TITLE = 11;
	private final int INDEX_DISP_STATUS = 12;
	private final int INDEX_IS_DEFAULT = 13;
	private final int INDEX_LANG_ID = 14;
	private final int INDEX_ACCOUNT_ID = 15;
	private final int INDEX_ACCOUNT_NO = 16;
	private final int INDEX_LOCATION_ID = 17;
	private final int INDEX_REG_DTTM = 18;
	private final int INDEX_REG_USER = 19;
	private final int INDEX_UPD_DTTM = 20;
	private final int INDEX_UPD_USER = 21;
	
	/**
	 * Projection passed to every query in this class; its order fixes the cursor positions that
	 * the INDEX_ fields rely on.
	 */
	private String[] allColumns = { 
			COLUMN_FAVOURITE_ID,
			COLUMN_PARENT_ID,
			COLUMN_LEVEL_DEPTH,
			COLUMN_TREE_PATH,
			COLUMN_FAVOURITE_NAME,
			COLUMN_FAVOURITE_TYPE,
			COLUMN_POSITION,
			COLUMN_DESCRIPTION,
			COLUMN_LINK_REWRITE,
			COLUMN_META_DESCRIPTION,
			COLUMN_META_KEYWORDS,
			COLUMN_META_TITLE,
			COLUMN_DISP_STATUS,
			COLUMN_IS_DEFAULT,
			COLUMN_LANG_ID,
			COLUMN_ACCOUNT_ID,
			COLUMN_ACCOUNT_NO,
			COLUMN_LOCATION_ID,
			COLUMN_REG_DTTM,
			COLUMN_REG_USER,
			COLUMN_UPD_DTTM,
			COLUMN_UPD_USER 
			};

	public FavouriteDataSource(Context context) {
		super(context);
	}

	/**
	 * Inserts one row built from every field of e, FavouriteId included, so the id comes from the
	 * caller and is not generated here.
	 */
	public void createFavourite(Favourite e) {
		ContentValues values = getContentValuesFromFavourite(e);
		try {
			openInternal();
			database.insert(TABLE_NAME, null, values);
		} finally {
			closeInternal();
		}

	}

	/**
	 * Converts every field to text with String.valueOf before putting it, so numbers and
	 * BigInteger ids reach SQLite as strings; a FavouriteId of 42 is written from the text "42".
	 * The same map serves both insert and update, so an update rewrites every column, the key
	 * columns included.
	 */
	private ContentValues getContentValuesFromFavourite(Favourite e) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_FAVOURITE_ID, String.valueOf(e.getFavouriteId()));
		values.put(COLUMN_PARENT_ID, String.valueOf(e.getParentId()));
		values.put(COLUMN_LEVEL_DEPTH, String.valueOf(e.getLevelDepth()));
		values.put(COLUMN_TREE_PATH, String.valueOf(e.getTreePath()));
		values.put(COLUMN_FAVOURITE_NAME, String.valueOf(e.getFavouriteName()));
		values.put(COLUMN_FAVOURITE_TYPE, String.valueOf(e.getFavouriteType()));
		values.put(COLUMN_POSITION, String.valueOf(e.getPosition()));
		values.put(COLUMN_DESCRIPTION, String.valueOf(e.getDescription()));
		values.put(COLUMN_LINK_REWRITE, String.valueOf(e.getLinkRewrite()));
		values.put(COLUMN_META_DESCRIPTION, String.valueOf(e.getMetaDescription()));
		values.put(COLUMN_META_KEYWORDS, String.valueOf(e.getMetaKeywords()));
		values.put(COLUMN_META_TITLE, String.valueOf(e.getMetaTitle()));
		values.put(COLUMN_DISP_STATUS, String.valueOf(e.getDispStatus()));
		values.put(COLUMN_IS_DEFAULT, String.valueOf(e.getIsDefault()));
		values.put(COLUMN_LANG_ID, String.valueOf(e.getLangId()));
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
		values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
		values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
		values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
		values.put(COLUMN_REG_USER, String.valueOf(e.getRegUser()));
		values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
		values.put(COLUMN_UPD_USER, String.valueOf(e.getUpdUser()));
		return values;
	}

	/**
	 * Reads every row with no filter and no sort order, converting each with cursorToFavourite; an
	 * empty table gives an empty list, not null.
	 */
	public List<Favourite> getAllFavourites() {
		List<Favourite> list = null;
		try {
			openInternal();
			list = new ArrayList<Favourite>();
			Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, null);
			// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
			// runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Favourite o = cursorToFavourite(cursor);
				list.add(o);
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			closeInternal();
		}

		return list;
	}

	/**
	 * Builds a Favourite from the cursor's current row by fixed column index. The cursor must come
	 * from a query that used allColumns and must be positioned on a row. The two id columns go
	 * through the inherited getBigInteger helper, while the other numeric columns are read with
	 * getInt or getLong.
	 */
	private Favourite cursorToFavourite(Cursor c) {
		Favourite o = new Favourite();
		o.setFavouriteId(this.getBigInteger(c, INDEX_FAVOURITE_ID));
		o.setParentId(this.getBigInteger(c, INDEX_PARENT_ID));
		o.setLevelDepth(c.getInt(INDEX_LEVEL_DEPTH));
		o.setTreePath(c.getString(INDEX_TREE_PATH));
		o.setFavouriteName(c.getString(INDEX_FAVOURITE_NAME));
		o.setFavouriteType(c.getString(INDEX_FAVOURITE_TYPE));
		o.setPosition(c.getInt(INDEX_POSITION));
		o.setDescription(c.getString(INDEX_DESCRIPTION));
		o.setLinkRewrite(c.getString(INDEX_LINK_REWRITE));
		o.setMetaDescription(c.getString(INDEX_META_DESCRIPTION));
		o.setMetaKeywords(c.getString(INDEX_META_KEYWORDS));
		o.setMetaTitle(c.getString(INDEX_META_TITLE));
		o.setDispStatus(c.getString(INDEX_DISP_STATUS));
		o.setIsDefault(c.getString(INDEX_IS_DEFAULT));
		o.setLangId(c.getInt(INDEX_LANG_ID));
		o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		o.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
		o.setLocationId(c.getLong(INDEX_LOCATION_ID));
		o.setRegDttm(c.getString(INDEX_REG_DTTM));
		o.setRegUser(c.getString(INDEX_REG_USER));
		o.setUpdDttm(c.getString(INDEX_UPD_DTTM));
		o.setUpdUser(c.getString(INDEX_UPD_USER));

		return o;
	}

	/**
	 * Returns the favourites whose AccountId and LocationId both equal the arguments, binding both
	 * values as strings through the ? placeholders. Gives an empty list when nothing matches.
	 */
	public List<Favourite> getFavourites(long accountId, long locationId) {
		List<Favourite> list = null;
		try {
			openInternal();
			list = new ArrayList<Favourite>();
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? ",
					new String[]{String.valueOf(accountId),String.valueOf(locationId)}, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Favourite o = cursorToFavourite(cursor);
				list.add(o);
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			closeInternal();
		}
		return list;
	}

	/**
	 * Rewrites all columns of the row that matches the favourite's own AccountId, LocationId and
	 * FavouriteId. For account 7, location 3 and favourite 42 the arguments are "7", "3" and "42".
	 * When no row matches, nothing changes and no error is raised.
	 */
	public void updateFavourite(Favourite favourite) {
		ContentValues values = getContentValuesFromFavourite(favourite);
		String filter = COLUMN_ACCOUNT_ID + "="
				+ "?" + " " + " and " +COLUMN_LOCATION_ID + "="
		+ "?" + " and " +COLUMN_FAVOURITE_ID + "="
		+ "?";
		String[] filterArgs = {String.valueOf(favourite.getAccountId()),String.valueOf(favourite.getLocationId()),String.valueOf(favourite.getFavouriteId())};
		
		try {
			openInternal();
			database.update(TABLE_NAME, values, filter, filterArgs);
		} finally {
			closeInternal();
		}
		
	}

	/**
	 * Matches on FavouriteId alone, so unlike updateFavourite it ignores account and location and
	 * removes every row with that id.
	 */
	public void deleteFavourite(Favourite favourite) {
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_FAVOURITE_ID + " = ?", new String[] { String.valueOf(favourite.getFavouriteId()) });
		} finally {
			closeInternal();
		}
		
	}

	/**
	 * Returns the first row that matches account, location and favourite id, or null when no row
	 * matches.
	 */
	public Favourite getFavourite(long accountId, long locationId,
			BigInteger favouriteId) {
		Favourite f = null;
		try {
			openInternal();
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? and "+COLUMN_FAVOURITE_ID + "=?",
					new String[]{String.valueOf(accountId),String.valueOf(locationId),String.valueOf(favouriteId)}, null, null, null);
			cursor.moveToFirst();
			if(!cursor.isAfterLast()) {
				f = cursorToFavourite(cursor);
				cursor.close();
				// Returning from inside the try still runs the finally block, so closeInternal is
				// called on this path too.
				return f;
			}
			cursor.close();
		} finally {
			closeInternal();
		}

		return f;
	}

	/**
	 * Removes every favourite of one account at one location with a single delete statement.
	 */
	public void deleteMulti(long accountId,long locationId) {
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=? and " +COLUMN_LOCATION_ID+"=? ", new String[] { String.valueOf(accountId), String.valueOf(locationId) });
		} finally {
			closeInternal();
		}
		
		
	}
}
