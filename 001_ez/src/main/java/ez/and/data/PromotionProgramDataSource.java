/*
 * Keeps the promotion programs of one account and location in the PromotionPrograms table and
 * returns them in a fixed priority order. saveList replaces the whole stored set for an account
 * and location by deleting its rows and inserting the new ones, and getList reads them back
 * sorted. getValues and cursorToEntity translate between PromotionProgram and table columns, and
 * cursorToEntity relies on allColumns matching the INDEX constants. Each public method opens the
 * inherited database handle and closes it in a finally block.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.PromotionProgram;

import java.util.ArrayList;
import java.util.List;

public class PromotionProgramDataSource extends BaseDataSource {

    // Database table
    private final String TABLE_NAME = "PromotionPrograms";

    private final String COLUMN_PROMOTION_PROGRAM_ID = "PromotionProgramId";
    private final String COLUMN_PROMOTION_NAME = "PromotionName";
    private final String COLUMN_PROMOTION_TYPE = "PromotionType";
    private final String COLUMN_DISCOUNT_TYPE = "DiscountType";
    private final String COLUMN_OBJECT_TYPE = "ObjectType";
    private final String COLUMN_BEGIN_DATE = "BeginDate";
    private final String COLUMN_END_DATE = "EndDate";
    private final String COLUMN_BEGIN_TIME = "BeginTime";
    private final String COLUMN_END_TIME = "EndTime";
    private final String COLUMN_DISCOUNT_AMOUNT = "DiscountAmount";
    private final String COLUMN_DISCOUNT_PERCENT = "DiscountPercent";
    private final String COLUMN_BUY_MINIMUM_AMOUNT = "BuyMinimumAmount";
    private final String COLUMN_DESCRIPTION = "Description";
    private final String COLUMN_DISP_STATUS = "DispStatus";
    private final String COLUMN_DETAIL_IDS = "DetailIds";
    private final String COLUMN_OBJECT_IDS = "ObjectIds";

    public PromotionProgramDataSource(Context context) {
        super(context);
    }

    /**
     * Positions in allColumns; values 0 to 22 follow the array entry by entry, so any change to
     * one must be mirrored in the other.
     */
    private final int INDEX_PROMOTION_PROGRAM_ID = 0;
    private final int INDEX_PROMOTION_NAME = 1;
    private final int INDEX_PROMOTION_TYPE = 2;
    private final int INDEX_DISCOUNT_TYPE = 3;
    private final int INDEX_OBJECT_TYPE = 4;
    private final int INDEX_BEGIN_DATE = 5;
    private final int INDEX_END_DATE = 6;
    private final int INDEX_BEGIN_TIME = 7;
    private final int INDEX_END_TIME = 8;
    private final int INDEX_DISCOUNT_AMOUNT = 9;
    private final int INDEX_DISCOUNT_PERCENT = 10;
    private final int INDEX_BUY_MINIMUM_AMOUNT = 11;
    private final int INDEX_DESCRIPTION = 12;
    private final int INDEX_DISP_STATUS = 13;
    private final int INDEX_DETAIL_IDS = 14;
    private final int INDEX_OBJECT_IDS = 15;
    /**
     * The ownership and audit columns come last, at positions 16 to 22, and are named by string
     * literals rather than constants.
     */
    private final int INDEX_ACCOUNT_ID = 16;
    private final int INDEX_ACCOUNT_NO = 17;
    private final int INDEX_LOCATION_ID = 18;
    private final int INDEX_REG_DATE = 19;
    private final int INDEX_REG_USER = 20;
    private final int INDEX_LAST_UPDATE_DATE = 21;
    private final int INDEX_LAST_UPDATE_USER = 22;

    /**
     * Projection used by getList; its 23 names line up with the INDEX constants above and with the
     * keys getValues writes.
     */
    private String[] allColumns =
            {COLUMN_PROMOTION_PROGRAM_ID, COLUMN_PROMOTION_NAME, COLUMN_PROMOTION_TYPE, COLUMN_DISCOUNT_TYPE, COLUMN_OBJECT_TYPE,
                    COLUMN_BEGIN_DATE, COLUMN_END_DATE, COLUMN_BEGIN_TIME, COLUMN_END_TIME, COLUMN_DISCOUNT_AMOUNT, COLUMN_DISCOUNT_PERCENT,
                    COLUMN_BUY_MINIMUM_AMOUNT, COLUMN_DESCRIPTION, COLUMN_DISP_STATUS, COLUMN_DETAIL_IDS, COLUMN_OBJECT_IDS, "accountId",
                    "accountNo", "locationId", "regDttm", "regUser", "updDttm", "updUser"};

    /**
     * Builds the insert values for one program, with a key for each name in allColumns, so a
     * program read back by cursorToEntity carries the same fields.
     */
    private ContentValues getValues(PromotionProgram promotionProgram) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PROMOTION_PROGRAM_ID, promotionProgram.getPromotionProgramId());
        values.put(COLUMN_PROMOTION_NAME, promotionProgram.getPromotionName());
        values.put(COLUMN_PROMOTION_TYPE, promotionProgram.getPromotionType());
        values.put(COLUMN_DISCOUNT_TYPE, promotionProgram.getDiscountType());
        values.put(COLUMN_OBJECT_TYPE, promotionProgram.getObjectType());
        values.put(COLUMN_BEGIN_DATE, promotionProgram.getBeginDate());
        values.put(COLUMN_END_DATE, promotionProgram.getEndDate());
        values.put(COLUMN_BEGIN_TIME, promotionProgram.getBeginTime());
        values.put(COLUMN_END_TIME, promotionProgram.getEndTime());
        // The three amount fields are stored as their string form via concatenation and read back
        // through getBigDecimal in cursorToEntity.
        values.put(COLUMN_DISCOUNT_AMOUNT, promotionProgram.getDiscountAmount() + "");
        values.put(COLUMN_DISCOUNT_PERCENT, promotionProgram.getDiscountPercent() + "");
        values.put(COLUMN_BUY_MINIMUM_AMOUNT, promotionProgram.getBuyMinimumAmount() + "");
        values.put(COLUMN_DESCRIPTION, promotionProgram.getDescription());
        values.put(COLUMN_DISP_STATUS, promotionProgram.getDispStatus());
        values.put(COLUMN_DETAIL_IDS, promotionProgram.getDetailIds());
        values.put(COLUMN_OBJECT_IDS, promotionProgram.getObjectIds());
        values.put("accountId", promotionProgram.getAccountId());
        values.put("accountNo", promotionProgram.getAccountNo());
        values.put("locationId", promotionProgram.getLocationId());
        values.put("regDttm", promotionProgram.getRegDttm());
        values.put("regUser",promotionProgram.getRegUser());
        values.put("updDttm",promotionProgram.getUpdDttm());
        values.put("updUser",promotionProgram.getUpdUser());
        return values;
    }

    /**
     * Reads the current row by fixed position without moving the cursor; getList advances it.
     */
    private PromotionProgram cursorToEntity(Cursor c) {
        PromotionProgram entity = new PromotionProgram();
        entity.setPromotionProgramId(c.getLong(INDEX_PROMOTION_PROGRAM_ID));
        entity.setPromotionName(c.getString(INDEX_PROMOTION_NAME));
        entity.setPromotionType(c.getString(INDEX_PROMOTION_TYPE));
        entity.setDiscountType(c.getString(INDEX_DISCOUNT_TYPE));
        entity.setObjectType(c.getString(INDEX_OBJECT_TYPE));
        entity.setBeginDate(c.getString(INDEX_BEGIN_DATE));
        entity.setEndDate(c.getString(INDEX_END_DATE));
        entity.setBeginTime(c.getString(INDEX_BEGIN_TIME));
        entity.setEndTime(c.getString(INDEX_END_TIME));
        entity.setDiscountAmount(getBigDecimal(c,INDEX_DISCOUNT_AMOUNT));
        entity.setDiscountPercent(getBigDecimal(c,INDEX_DISCOUNT_PERCENT));
        entity.setBuyMinimumAmount(getBigDecimal(c,INDEX_BUY_MINIMUM_AMOUNT));
        entity.setDescription(c.getString(INDEX_DESCRIPTION));
        entity.setDispStatus(c.getString(INDEX_DISP_STATUS));
        entity.setDetailIds(c.getString(INDEX_DETAIL_IDS));
        entity.setObjectIds(c.getString(INDEX_OBJECT_IDS));
        entity.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
        entity.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
        entity.setLocationId(c.getLong(INDEX_LOCATION_ID));
        entity.setRegDttm(c.getString(INDEX_REG_DATE));
        entity.setRegUser(c.getString(INDEX_REG_USER));
        entity.setUpdDttm(c.getString(INDEX_LAST_UPDATE_DATE));
        entity.setUpdUser(c.getString(INDEX_LAST_UPDATE_USER));
        return entity;
    }

    /**
     * Replaces the programs for one account and location: existing rows are deleted first, then
     * each element of data is inserted.
     */
    public void saveList (long accountId, long locationId, List<PromotionProgram> data) {
        try {
            openInternal();
            // The delete runs before the inserts so programs no longer in data disappear; with an
            // empty list the pair ends with no rows, and rows of other accounts or locations are
            // untouched.
            database.delete(TABLE_NAME, "accountId=? and locationId=?", new String[]{ String.valueOf(accountId), String.valueOf(locationId)});
            // Each program's own accountId and locationId are written as stored on the object; the
            // method arguments only select what is deleted.
            for (PromotionProgram programObj : data) {
                ContentValues values = getValues(programObj);
                database.insert(TABLE_NAME, null, values);
            }
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns the programs for one account and location in priority order, or an empty list when
     * none are stored.
     */
    public List<PromotionProgram> getList(long accountId, long locationId){
        try {
            openInternal();
            List<PromotionProgram> list = new ArrayList<PromotionProgram>();
            // ORDER BY is appended to the selection text while the orderBy argument stays null;
            // the selection is placed after WHERE, so the clause still sorts the result. Sorting
            // is object type descending, then higher discount percent, then higher discount
            // amount, then lower minimum purchase; e.g. two programs with the same object type and
            // percents 10 and 5 come out with 10 first.
            Cursor c = database.query(TABLE_NAME, allColumns, "accountId=? and locationId=? " + "ORDER BY " + COLUMN_OBJECT_TYPE + " DESC" + ", " +  COLUMN_DISCOUNT_PERCENT+ " DESC" + ", "+ COLUMN_DISCOUNT_AMOUNT +  " DESC" + ", " + COLUMN_BUY_MINIMUM_AMOUNT + " ASC", new String[]{String.valueOf(accountId), String.valueOf(locationId)}, null, null, null);
            c.moveToFirst();
            PromotionProgram data;
            while (!c.isAfterLast()) {
                data = cursorToEntity(c);
                list.add(data);
                c.moveToNext();
            }
            c.close();
            return list;
        } finally {
            closeInternal();
        }
    }
}
