/*
 * Stores and queries action-log rows in the local SQLite table ActionLogs, turning each ActionLog
 * into a row of 27 columns and back. Every public method opens the connection through
 * openInternal, runs one insert, query, update, delete or raw statement, and closes it in a
 * finally block through closeInternal, so no connection stays open between calls. Most methods
 * scope rows by AccountId and LocationId. The IsDirty text column, holding "true" or "false",
 * decides which rows getDirtyList returns, which ones updateIsDirty changes, and which ones
 * deleteActionLogs may prune.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.ActionLog;
import ez.and.utils.StringUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class ActionLogDataSource extends BaseDataSource {
    private final String TABLE_NAME = "ActionLogs";

    /**
     * COLUMN_ID and COLUMN_ACTION_LOG_ID both hold "ActionLogId", so delete, get and the
     * updateIsDirty overloads address the same key column whichever constant they use.
     */
    private final String COLUMN_ID = "ActionLogId";
    private final String COLUMN_ACTION_LOG_ID = "ActionLogId";
    private final String COLUMN_ACTION_TYPE = "ActionType";
    private final String COLUMN_ACTION_DATE = "ActionDate";
    private final String COLUMN_REG_DTTM = "RegDttm";
    private final String COLUMN_USER_NAME = "UserName";
    private final String COLUMN_USER_FULL_NAME = "UserFullName";
    private final String COLUMN_LOCATION_ID = "LocationId";
    private final String COLUMN_LOCATION_NAME = "LocationName";
    private final String COLUMN_ACCOUNT_ID = "AccountId";
    private final String COLUMN_ACCOUNT_NO = "AccountNo";
    private final String COLUMN_OBJECT_ID = "ObjectId";
    private final String COLUMN_OBJECT_TYPE = "ObjectType";
    private final String COLUMN_OBJECT_CODE = "ObjectCode";
    private final String COLUMN_OBJECT_NAME = "ObjectName";
    private final String COLUMN_PARENT_ID = "ParentId";
    private final String COLUMN_PARENT_TYPE = "ParentType";
    private final String COLUMN_PARENT_CODE = "ParentCode";
    private final String COLUMN_PARENT_NAME = "ParentName";
    private final String COLUMN_FIELD_ID = "FieldId";
    private final String COLUMN_FIELD_TYPE = "FieldType";
    private final String COLUMN_FIELD_CODE = "FieldCode";
    private final String COLUMN_FIELD_NAME = "FieldName";
    private final String COLUMN_OLD_VALUE = "OldValue";
    private final String COLUMN_NEW_VALUE = "NewValue";
    private final String COLUMN_CHANGE_VALUE = "ChangeValue";
    private final String COLUMN_ACTION_LOG_DATE = "ActionLogDate";
    private final String COLUMN_IS_DIRTY = "IsDirty";


    /**
     * Each INDEX_ value is the position of its column in allColumns. Every query here passes
     * allColumns, so it is also the position in every cursor this class reads. Inserting or
     * reordering a column in allColumns means renumbering these constants from that point on.
     */
    private final int INDEX_ACTION_LOG_ID = 0;
    private final int INDEX_ACTION_TYPE = 1;
    private final int INDEX_ACTION_DATE = 2;
    private final int INDEX_REG_DTTM = 3;
    private final int INDEX_USER_NAME = 4;
    private final int INDEX_USER_FULL_NAME = 5;
    private final int INDEX_LOCATION_ID = 6;
    private final int INDEX_LOCATION_NAME = 7;
    private final int INDEX_ACCOUNT_ID = 8;
    private final int INDEX_ACCOUNT_NO = 9;
    private final int INDEX_OBJECT_ID = 10;
    private final int INDEX_OBJECT_TYPE = 11;
    private final int INDEX_OBJECT_CODE = 12;
    private final int INDEX_OBJECT_NAME = 13;
    private final int INDEX_PARENT_ID = 14;
    private final int INDEX_PARENT_TYPE = 15;
    private final int INDEX_PARENT_CODE = 16;
    private final int INDEX_PARENT_NAME = 17;
    private final int INDEX_FIELD_ID = 18;
    private final int INDEX_FIELD_TYPE = 19;
    private final int INDEX_FIELD_CODE = 20;
    private final int INDEX_FIELD_NAME = 21;
    private final int INDEX_OLD_VALUE = 22;
    private final int INDEX_NEW_VALUE = 23;
    private final int INDEX_CHANGE_VALUE = 24;
    private final int INDEX_ACTION_LOG_DATE = 25;
    private final int INDEX_IS_DIRTY = 26;

    /**
     * Projection used by every query. Its 27 entries, index 0 through 26, must stay in the order
     * of the INDEX_ constants because cursorToActionLog reads by position, not by name.
     */
    private String[] allColumns = {
            COLUMN_ID,
            COLUMN_ACTION_TYPE,
            COLUMN_ACTION_DATE,
            COLUMN_REG_DTTM,
            COLUMN_USER_NAME,
            COLUMN_USER_FULL_NAME,
            COLUMN_LOCATION_ID,
            COLUMN_LOCATION_NAME,
            COLUMN_ACCOUNT_ID,
            COLUMN_ACCOUNT_NO,
            COLUMN_OBJECT_ID,
            COLUMN_OBJECT_TYPE,
            COLUMN_OBJECT_CODE,
            COLUMN_OBJECT_NAME,
            COLUMN_PARENT_ID,
            COLUMN_PARENT_TYPE,
            COLUMN_PARENT_CODE,
            COLUMN_PARENT_NAME,
            COLUMN_FIELD_ID,
            COLUMN_FIELD_TYPE,
            COLUMN_FIELD_CODE,
            COLUMN_FIELD_NAME,
            COLUMN_OLD_VALUE,
            COLUMN_NEW_VALUE,
            COLUMN_CHANGE_VALUE,
            COLUMN_ACTION_LOG_DATE,
            COLUMN_IS_DIRTY,
    };


    public ActionLogDataSource(Context context) {
        super(context);
    }

    /**
     * Inserts one ActionLog as a new row. Only ActionLogId, UserName, LocationId and AccountId are
     * always put. Each other field is put only when not null, so a null field is left out of the
     * insert and its column takes whatever the table supplies. Text goes through
     * StringUtil.getEscapedString before it is stored.
     */
    public void create(ActionLog actionLog) {
        ContentValues values = new ContentValues();
        // The id is stored as its string form; on the read side, getBigInteger turns it back.
        values.put(COLUMN_ACTION_LOG_ID, String.valueOf(actionLog.getActionLogId()));
        if (actionLog.getActionType() != null)
            values.put(COLUMN_ACTION_TYPE, StringUtil.getEscapedString(actionLog.getActionType()));
        if (actionLog.getActionDate() != null)
            values.put(COLUMN_ACTION_DATE, StringUtil.getEscapedString(actionLog.getActionDate()));
        if (actionLog.getRegDttm() != null)
            values.put(COLUMN_REG_DTTM, StringUtil.getEscapedString(actionLog.getRegDttm()));
        values.put(COLUMN_USER_NAME, StringUtil.getEscapedString(actionLog.getUserName()));
        if (actionLog.getUserFullName() != null)
            values.put(COLUMN_USER_FULL_NAME, StringUtil.getEscapedString(actionLog.getUserFullName()));
        values.put(COLUMN_LOCATION_ID, actionLog.getLocationId());
        if (actionLog.getLocationName() != null)
            values.put(COLUMN_LOCATION_NAME, StringUtil.getEscapedString(actionLog.getLocationName()));
        values.put(COLUMN_ACCOUNT_ID, actionLog.getAccountId());
        if (actionLog.getAccountNo() != null)
            values.put(COLUMN_ACCOUNT_NO, StringUtil.getEscapedString(actionLog.getAccountNo()));
        if (actionLog.getObjectId() != null)
            values.put(COLUMN_OBJECT_ID, StringUtil.getEscapedString(actionLog.getObjectId()));
        if (actionLog.getObjectType() != null)
            values.put(COLUMN_OBJECT_TYPE, StringUtil.getEscapedString(actionLog.getObjectType()));
        if (actionLog.getObjectCode() != null)
            values.put(COLUMN_OBJECT_CODE, StringUtil.getEscapedString(actionLog.getObjectCode()));
        if (actionLog.getObjectName() != null)
            values.put(COLUMN_OBJECT_NAME, StringUtil.getEscapedString(actionLog.getObjectName()));
        if (actionLog.getParentId() != null)
            values.put(COLUMN_PARENT_ID, StringUtil.getEscapedString(actionLog.getParentId()));
        if (actionLog.getParentType() != null)
            values.put(COLUMN_PARENT_TYPE, StringUtil.getEscapedString(actionLog.getParentType()));
        if (actionLog.getParentCode() != null)
            values.put(COLUMN_PARENT_CODE, StringUtil.getEscapedString(actionLog.getParentCode()));
        if (actionLog.getParentName() != null)
            values.put(COLUMN_PARENT_NAME, StringUtil.getEscapedString(actionLog.getParentName()));
        if (actionLog.getFieldId() != null)
            values.put(COLUMN_FIELD_ID, StringUtil.getEscapedString(actionLog.getFieldId()));
        if (actionLog.getFieldType() != null)
            values.put(COLUMN_FIELD_TYPE, StringUtil.getEscapedString(actionLog.getFieldType()));
        if (actionLog.getFieldCode() != null)
            values.put(COLUMN_FIELD_CODE, StringUtil.getEscapedString(actionLog.getFieldCode()));
        if (actionLog.getFieldName() != null)
            values.put(COLUMN_FIELD_NAME, StringUtil.getEscapedString(actionLog.getFieldName()));
        if (actionLog.getOldValue() != null)
            values.put(COLUMN_OLD_VALUE, StringUtil.getEscapedString(actionLog.getOldValue()));
        if (actionLog.getNewValue() != null)
            values.put(COLUMN_NEW_VALUE, StringUtil.getEscapedString(actionLog.getNewValue()));
        if (actionLog.getChangeValue() != null)
            values.put(COLUMN_CHANGE_VALUE, StringUtil.getEscapedString(actionLog.getChangeValue()));
        if (actionLog.getActionLogDate() != null)
            values.put(COLUMN_ACTION_LOG_DATE, StringUtil.getEscapedString(actionLog.getActionLogDate()));
        if (actionLog.getIsDirty() != null)
            values.put(COLUMN_IS_DIRTY, StringUtil.getEscapedString(actionLog.getIsDirty()));

        // Building the values happens before openInternal, so a failure there propagates without
        // touching the database. Only failures from opening or inserting are swallowed by the
        // catch below.
        try {
            openInternal();
            database.insert(TABLE_NAME, null, values);
        } catch (Exception ex) {
            // insert failures are silently ignored
            return;
        } finally {
            // Runs on success and after a swallowed failure alike, including when the early return
            // in the catch is taken.
            closeInternal();
        }
    }

    /**
     * Removes the row whose ActionLogId equals the given log's id; it is not scoped by account or
     * location. Any exception reaches the caller after the connection is closed.
     */
    public void delete(ActionLog actionLog) {

        try {
            openInternal();
            database.delete(TABLE_NAME, COLUMN_ID + " = ?",
                    new String[]{String.valueOf(actionLog.getActionLogId())});
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns every row for the account and location, in whatever order SQLite yields, since no
     * ordering is given. With no match, moveToFirst fails, isAfterLast is true at once and the
     * list comes back empty. It is never null, because an exception propagates instead of
     * returning.
     */
    public List<ActionLog> getList(long accountId, long locationId) {
        List<ActionLog> list = null;
        try {
            openInternal();

            String strWhere = COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? ";

            list = new ArrayList<ActionLog>();

            Cursor cursor = this.database.query(TABLE_NAME,
                    allColumns, strWhere, new String[]{String.valueOf(accountId), String.valueOf(locationId)}, null,
                    null, null);

            // Move-to-first, read until after-last is the loop shared by every list method here;
            // each pass maps the current row, then advances.
            cursor.moveToFirst();
            ActionLog o;
            while (!cursor.isAfterLast()) {
                o = cursorToActionLog(cursor);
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
     * Same as the two-argument getList, but ParentId must also equal orderId. The long is compared
     * as its decimal text, so orderId 42 matches ParentId "42".
     */
    public List<ActionLog> getActionLogs(long accountId, long locationId, long orderId) {
        List<ActionLog> list = null;
        try {
            openInternal();

            String strWhere = COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_PARENT_ID + "=?";

            list = new ArrayList<ActionLog>();

            Cursor cursor = this.database.query(TABLE_NAME,
                    allColumns, strWhere, new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(orderId)}, null,
                    null, null);

            cursor.moveToFirst();
            ActionLog o;
            while (!cursor.isAfterLast()) {
                o = cursorToActionLog(cursor);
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
     * Narrows to one parent, one object and one field type, and keeps only rows whose old and new
     * values differ. A row where both are the same text is dropped. In SQLite a comparison with
     * NULL yields NULL, so a row where OldValue or NewValue is NULL is dropped as well.
     */
    public List<ActionLog> getList(long accountId, long locationId, String orderId, String orderDetailId, String fieldType) {
        List<ActionLog> list = null;
        try {
            openInternal();
            list = new ArrayList<ActionLog>();

            String[] selectionArgs = new String[]{String.valueOf(accountId), String.valueOf(locationId),
                    String.valueOf(orderId), String.valueOf(orderDetailId), String.valueOf(fieldType)};


            // The placeholders bind in order: account, location, orderId to ParentId,
            // orderDetailId to ObjectId, then fieldType.
            String selection = "AccountId = ? and LocationId = ? and ParentId = ? and ObjectId = ? and FieldType = ? and OldValue != NewValue";

            Cursor cursor = this.database.query(TABLE_NAME,
                    allColumns, selection, selectionArgs, null,
                    null, null);

            cursor.moveToFirst();
            ActionLog o;
            while (!cursor.isAfterLast()) {
                o = cursorToActionLog(cursor);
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
     * Returns rows for the account and location whose ParentId or ObjectId equals orderId and
     * whose IsDirty is exactly 'true'. The comparison is case-sensitive under SQLite's default
     * collation, so a stored "True" is not returned. updateIsDirty writes String.valueOf(boolean),
     * which gives lowercase "true" or "false".
     */
    public List<ActionLog> getDirtyList(long accountId, long locationId, BigInteger orderId) {
        List<ActionLog> list = null;
        try {
            openInternal();

            String strWhere = COLUMN_ACCOUNT_ID + "= ? and " + COLUMN_LOCATION_ID + "= ? and (" + COLUMN_PARENT_ID + "= ? " + "or " + COLUMN_OBJECT_ID + "= ? ) and " + " " + COLUMN_IS_DIRTY + "='true'";

            list = new ArrayList<ActionLog>();

            // orderId is bound twice, once for each side of the OR.
            Cursor cursor = this.database.query(TABLE_NAME, allColumns, strWhere, new String[]{String.valueOf(accountId), String.valueOf(locationId)
                    , String.valueOf(orderId), String.valueOf(orderId)}, null, null, null);
            cursor.moveToFirst();
            ActionLog o;
            while (!cursor.isAfterLast()) {
                o = cursorToActionLog(cursor);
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
     * Returns at most 20 dirty rows for the account and location. With no ordering, SQLite decides
     * which 20. Repeated calls can return the same rows until their IsDirty value changes.
     */
    public List<ActionLog> getDirtyList(long accountId, long locationId) {
        List<ActionLog> list = new ArrayList<ActionLog>();
        try {
            openInternal();

            // the row limit is appended to the selection clause
            String strWhere = COLUMN_ACCOUNT_ID + "= ? and " + COLUMN_LOCATION_ID + "= ? and " + " " + COLUMN_IS_DIRTY + "='true' limit 20 ";
            // SQLiteDatabase.query places the selection text after WHERE, so the statement ends in
            // "IsDirty='true' limit 20", which SQLite reads as a LIMIT clause.
            Cursor cursor = this.database.query(TABLE_NAME, allColumns, strWhere, new String[]{String.valueOf(accountId), String.valueOf(locationId)}, null, null, null);
            cursor.moveToFirst();
            ActionLog o;
            while (!cursor.isAfterLast()) {
                o = cursorToActionLog(cursor);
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
     * Builds an ActionLog from the cursor's current row, reading each column by position. The
     * cursor must already be on a row; this method does not move it, so the callers advance it
     * themselves.
     */
    private ActionLog cursorToActionLog(Cursor c) {
        ActionLog o = new ActionLog();

        // getBigInteger is inherited from BaseDataSource.
        o.setActionLogId(getBigInteger(c, INDEX_ACTION_LOG_ID));
        o.setActionType(c.getString(INDEX_ACTION_TYPE));
        o.setActionDate(c.getString(INDEX_ACTION_DATE));
        o.setRegDttm(c.getString(INDEX_REG_DTTM));
        o.setUserName(c.getString(INDEX_USER_NAME));
        o.setUserFullName(c.getString(INDEX_USER_FULL_NAME));
        o.setLocationId(c.getLong(INDEX_LOCATION_ID));
        o.setLocationName(c.getString(INDEX_LOCATION_NAME));
        o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
        o.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
        o.setObjectId(c.getString(INDEX_OBJECT_ID));
        o.setObjectType(c.getString(INDEX_OBJECT_TYPE));
        o.setObjectCode(c.getString(INDEX_OBJECT_CODE));
        o.setObjectName(c.getString(INDEX_OBJECT_NAME));
        o.setParentId(c.getString(INDEX_PARENT_ID));
        o.setParentType(c.getString(INDEX_PARENT_TYPE));
        o.setParentCode(c.getString(INDEX_PARENT_CODE));
        o.setParentName(c.getString(INDEX_PARENT_NAME));
        o.setFieldId(c.getString(INDEX_FIELD_ID));
        o.setFieldType(c.getString(INDEX_FIELD_TYPE));
        o.setFieldCode(c.getString(INDEX_FIELD_CODE));
        o.setFieldName(c.getString(INDEX_FIELD_NAME));
        o.setOldValue(c.getString(INDEX_OLD_VALUE));
        o.setNewValue(c.getString(INDEX_NEW_VALUE));
        o.setChangeValue(c.getString(INDEX_CHANGE_VALUE));
        o.setActionLogDate(c.getString(INDEX_ACTION_LOG_DATE));
        o.setIsDirty(c.getString(INDEX_IS_DIRTY));


        return o;
    }

    /**
     * Returns the row matching account, location and id, or null when there is none. If several
     * rows match, only the first is mapped. The cursor is closed on both branches, and the finally
     * block closes the connection after the return value is chosen.
     */
    public ActionLog get(long accountId, long locationId, long ActionLogId) {
        try {
            openInternal();
            String strWhere = COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_ACTION_LOG_ID + "=?";

            Cursor cursor = this.database.query(TABLE_NAME,
                    allColumns, strWhere, new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(ActionLogId)}, null,
                    null, null);

            cursor.moveToFirst();
            ActionLog o = null;
            if (!cursor.isAfterLast()) {
                o = cursorToActionLog(cursor);
                cursor.close();
                return o;
            } else {
                cursor.close();
                return null;
            }
        } finally {
            closeInternal();
        }
    }

    /**
     * Removes every row for the account and location, dirty or not.
     */
    public void deleteMulti(long accountId, long locationId) {
        try {
            openInternal();
            String strWhere = COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? ";
            database.delete(TABLE_NAME, strWhere, new String[]{String.valueOf(accountId), String.valueOf(locationId)});
        } finally {
            closeInternal();
        }
    }

    /**
     * Prunes clean rows older than numOfDays. julianday('now') minus julianday(ActionLogDate) is
     * the age in days, fractions included. With numOfDays 7, a row logged 7.5 days ago with
     * IsDirty 'false' is deleted, while one logged 6.9 days ago stays. If julianday cannot parse
     * an ActionLogDate it gives NULL, so the comparison fails and the row is kept. Dirty rows are
     * never removed here.
     */
    public void deleteActionLogs(long accountId, long locationId, int numOfDays) {
        String query;
        try {
            openInternal();
            // The ids and the day count are numbers, so they are joined straight into the
            // statement instead of bound. Both "False" and "false" count as clean.
            query = "Delete from " + TABLE_NAME + " Where " + COLUMN_ACCOUNT_ID + " = " +
                    String.valueOf(accountId) + " and " + COLUMN_LOCATION_ID + " = " +
                    String.valueOf(locationId) + " and julianday('now') - julianday(" + COLUMN_ACTION_LOG_DATE + ") >= " + String.valueOf(numOfDays) +
                    " and (" + COLUMN_IS_DIRTY + " = 'False' or " + COLUMN_IS_DIRTY + " = 'false')";
            database.execSQL(query);
        } catch (Exception ex) {
            // failures are silently ignored
            return;
        } finally {
            closeInternal();
        }
    }

    /**
     * Removes rows whose ParentId equals orderId. Rows that hold the order only in ObjectId are
     * left, unlike getDirtyList with an order id, which matches either column.
     */
    public void deleteByOrderId(long accountId, long locationId, long orderId) {
        try {
            openInternal();
            String strWhere = COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_PARENT_ID + "=?";
            database.delete(TABLE_NAME, strWhere, new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(orderId)});
        } finally {
            closeInternal();
        }
    }

    /**
     * Sets IsDirty to "true" or "false" on every row of the account and location at once.
     */
    public void updateIsDirty(long accountId, long locationId, boolean isDirty) {
        ContentValues values;
        try {
            values = new ContentValues();
            values.put(COLUMN_IS_DIRTY, String.valueOf(isDirty));
            openInternal();
            database.update(TABLE_NAME, values, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId)});
        } finally {
            closeInternal();
        }
    }

    /**
     * Always writes "false", and only to the one row of the account and location whose ActionLogId
     * matches the id's decimal text.
     */
    public void updateIsDirty(long accountId, long locationId, BigInteger actionLogId) {
        ContentValues values;
        try {
            values = new ContentValues();
            values.put(COLUMN_IS_DIRTY, "false");
            openInternal();
            database.update(TABLE_NAME, values, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=?" + " AND " + COLUMN_ID + "=?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(actionLogId)});
        } finally {
            closeInternal();
        }
    }

    /**
     * Sets IsDirty on the row with the given ActionLogId, but only if that row's ParentId or
     * ObjectId equals parentId; otherwise nothing changes. Unlike the other overloads, it is not
     * scoped by account or location.
     */
    public void updateIsDirty(BigInteger parentId, BigInteger actionLogId, boolean isDirty) {

        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_IS_DIRTY, String.valueOf(isDirty));
            openInternal();
            String strWhere = String.format("(%s = ? or %s = ?) and %s = ?", COLUMN_PARENT_ID, COLUMN_OBJECT_ID, COLUMN_ACTION_LOG_ID);


            // parentId is bound twice, once for each side of the OR, followed by the log id.
            database.update(TABLE_NAME, values, strWhere, new String[]{String.valueOf(parentId), String.valueOf(parentId), String.valueOf(actionLogId)});

        } finally {
            closeInternal();
        }
    }

    /**
     * In every row, whichever of ObjectId and ParentId equals orderId is set to newValue. For
     * example, with orderId 5, a row with ObjectId 5 and ParentId 9 ends up with ObjectId set to
     * newValue and ParentId still 9.
     */
    public void updateNewOrderId(long accountId, long locationId, BigInteger orderId, BigInteger newValue) {
        String query;
        try {
            openInternal();
            // Account and location go in as bare numbers and the order ids as quoted text,
            // matching how create stores ObjectId and ParentId as strings.
            String conditions = String.format("WHERE %s=%s AND %s=%s AND (%s='%s' OR %s='%s')",
                    COLUMN_ACCOUNT_ID, String.valueOf(accountId),
                    COLUMN_LOCATION_ID, String.valueOf(locationId),
                    COLUMN_OBJECT_ID, String.valueOf(orderId),
                    COLUMN_PARENT_ID, String.valueOf(orderId));

            // Each CASE falls back to the column's current value, which lets one statement rewrite
            // only the matching column. A row with both columns equal to orderId has both
            // rewritten. With orderId 5 and newValue 12 this reads "SET ObjectId=CASE WHEN
            // ObjectId='5' THEN '12' ELSE ObjectId END" and the same for ParentId.
            String values = String.format("SET %s=CASE WHEN %s='%s' THEN '%s' ELSE %s END, %s=CASE WHEN %s='%s' THEN '%s' ELSE %s END",
                    COLUMN_OBJECT_ID, COLUMN_OBJECT_ID, String.valueOf(orderId), String.valueOf(newValue), COLUMN_OBJECT_ID,
                    COLUMN_PARENT_ID, COLUMN_PARENT_ID, String.valueOf(orderId), String.valueOf(newValue), COLUMN_PARENT_ID);

            // Clauses go in SQL order: UPDATE with the table, then SET, then WHERE.
            query = String.format("UPDATE %s %s %s", TABLE_NAME, values, conditions);
            database.execSQL(query);

        } catch (Exception ex) {
            // Errors are printed and passed on, so callers know the rows were not remapped.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            // Runs before the wrapped exception reaches the caller, so the connection is closed
            // either way.
            closeInternal();
        }
    }
}
