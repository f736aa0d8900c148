/*
 * Stores, deletes and lists user action log records in a local database table named UserActionLog,
 * one row per UserActionLog object. Two insert paths, insertUserActionLog and create, turn an
 * object's fields into ContentValues and differ only in which null fields become empty strings and
 * which are left out. deleteUserActionLog removes rows by action log id, and getListUserActionLog
 * selects the rows for one account and location and rebuilds objects through
 * cursorToUserActionLog. Every database method opens the connection with openInternal and calls
 * closeInternal from a finally block. The read path fetches columns by position, so the INDEX
 * constants and allColumns must stay in the same order.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.UserActionLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own beyond the column metadata below; the connection handling and the
 * database field come from BaseDataSource, so each public method is a self-contained open, work,
 * close cycle.
 */
public class UserLogActionDataSource extends BaseDataSource {

    /**
     * Every insert, delete and query in this class targets this one table name.
     */
    private final String TABLE_NAME = "UserActionLog";

    /**
     * This column is listed in allColumns and read back into the object, but neither insert method
     * puts a value for it. Whatever a fetched row holds here is therefore not set by this class.
     */
    private final String COLUMN_SERIAL_VERSION_U_I_D = "SerialVersionUID";
    private final String COLUMN_ACTION_LOG_ID = "ActionLogId";
    private final String COLUMN_ACTION_ID = "ActionId";
    private final String COLUMN_SESSION_ID = "SessionId";
    private final String COLUMN_SESSION_CODE = "SessionCode";
    private final String COLUMN_ACCESS_TYPE = "AccessType";
    private final String COLUMN_DEVICE_TYPE = "DeviceType";
    private final String COLUMN_PAGE_ID = "PageId";
    private final String COLUMN_PAGE_CODE = "PageCode";
    private final String COLUMN_DESKTOP_ID = "DesktopId";
    private final String COLUMN_DESKTOP_CODE = "DesktopCode";
    private final String COLUMN_WINDOW_ID = "WindowId";
    private final String COLUMN_WINDOW_CODE = "WindowCode";
    private final String COLUMN_WINDOW_TITLE = "WindowTitle";
    private final String COLUMN_TARGET_ID = "TargetId";
    private final String COLUMN_TARGET_CODE = "TargetCode";
    private final String COLUMN_GROUP_KEY = "GroupKey";
    private final String COLUMN_GROUP_NAME = "GroupName";
    private final String COLUMN_MODULE_KEY = "ModuleKey";
    private final String COLUMN_MODULE_NAME = "ModuleName";
    private final String COLUMN_USE_CASE_KEY = "UseCaseKey";
    private final String COLUMN_USE_CASE_NAME = "UseCaseName";
    private final String COLUMN_ACTION_CODE = "ActionCode";
    private final String COLUMN_ACTION_NAME = "ActionName";
    private final String COLUMN_ACTION_DATE = "ActionDate";
    private final String COLUMN_ACCOUNT_ID = "AccountId";
    private final String COLUMN_ACCOUNT_NO = "AccountNo";
    private final String COLUMN_LOCATION_ID = "LocationId";
    private final String COLUMN_LOCATION_NAME = "LocationName";
    private final String COLUMN_USER_ID = "UserId";
    private final String COLUMN_USER_TYPE = "UserType";
    private final String COLUMN_USER_NAME = "UserName";
    private final String COLUMN_USER_FULL_NAME = "UserFullName";
    private final String COLUMN_SEVERITY = "Severity";
    private final String COLUMN_DESCRIPTION = "Description";

    /**
     * This column is listed last in allColumns and is read through getBoolean rather than a plain
     * cursor getter. Both insert methods always write it, without a null check.
     */
    private final String COLUMN_IS_DIRTY = "IsDirty";


    /**
     * Positions into the cursor returned for allColumns, starting at 0. Each constant is the
     * previous one plus 1, so the chain must follow allColumns entry for entry.
     */
    private final int INDEX_SERIAL_VERSION_U_I_D = 0;
    /**
     * For example, ActionLogId is 1, SessionCode is 4 and AccountId is 25. Inserting a column name
     * in the middle of allColumns without adding a matching constant here shifts every later read
     * onto the wrong column.
     */
    private final int INDEX_ACTION_LOG_ID = INDEX_SERIAL_VERSION_U_I_D + 1;
    private final int INDEX_ACTION_ID = INDEX_ACTION_LOG_ID + 1;
    private final int INDEX_SESSION_ID = INDEX_ACTION_ID + 1;
    private final int INDEX_SESSION_CODE = INDEX_SESSION_ID + 1;
    private final int INDEX_ACCESS_TYPE = INDEX_SESSION_CODE + 1;
    private final int INDEX_DEVICE_TYPE = INDEX_ACCESS_TYPE + 1;
    private final int INDEX_PAGE_ID = INDEX_DEVICE_TYPE + 1;
    private final int INDEX_PAGE_CODE = INDEX_PAGE_ID + 1;
    private final int INDEX_DESKTOP_ID = INDEX_PAGE_CODE + 1;
    private final int INDEX_DESKTOP_CODE = INDEX_DESKTOP_ID + 1;
    private final int INDEX_WINDOW_ID = INDEX_DESKTOP_CODE + 1;
    private final int INDEX_WINDOW_CODE = INDEX_WINDOW_ID + 1;
    private final int INDEX_WINDOW_TITLE = INDEX_WINDOW_CODE + 1;
    private final int INDEX_TARGET_ID = INDEX_WINDOW_TITLE + 1;
    private final int INDEX_TARGET_CODE = INDEX_TARGET_ID + 1;
    private final int INDEX_GROUP_KEY = INDEX_TARGET_CODE + 1;
    private final int INDEX_GROUP_NAME = INDEX_GROUP_KEY + 1;
    private final int INDEX_MODULE_KEY = INDEX_GROUP_NAME + 1;
    private final int INDEX_MODULE_NAME = INDEX_MODULE_KEY + 1;
    private final int INDEX_USE_CASE_KEY = INDEX_MODULE_NAME + 1;
    private final int INDEX_USE_CASE_NAME = INDEX_USE_CASE_KEY + 1;
    private final int INDEX_ACTION_CODE = INDEX_USE_CASE_NAME + 1;
    private final int INDEX_ACTION_NAME = INDEX_ACTION_CODE + 1;
    private final int INDEX_ACTION_DATE = INDEX_ACTION_NAME + 1;
    private final int INDEX_ACCOUNT_ID = INDEX_ACTION_DATE + 1;
    private final int INDEX_ACCOUNT_NO = INDEX_ACCOUNT_ID + 1;
    private final int INDEX_LOCATION_ID = INDEX_ACCOUNT_NO + 1;
    private final int INDEX_LOCATION_NAME = INDEX_LOCATION_ID + 1;
    private final int INDEX_USER_ID = INDEX_LOCATION_NAME + 1;
    private final int INDEX_USER_TYPE = INDEX_USER_ID + 1;
    private final int INDEX_USER_NAME = INDEX_USER_TYPE + 1;
    private final int INDEX_USER_FULL_NAME = INDEX_USER_NAME + 1;
    private final int INDEX_SEVERITY = INDEX_USER_FULL_NAME + 1;
    private final int INDEX_DESCRIPTION = INDEX_SEVERITY + 1;
    /**
     * Last position, 35, which matches allColumns having 36 entries. A column appended to
     * allColumns needs a new constant after this one.
     */
    private final int INDEX_IS_DIRTY = INDEX_DESCRIPTION + 1;


    /**
     * Projection passed to the query in getListUserActionLog. Its order defines the cursor
     * positions that the INDEX constants name, so entries must not be reordered independently of
     * them.
     */
    private String[] allColumns = {COLUMN_SERIAL_VERSION_U_I_D,
            COLUMN_ACTION_LOG_ID,
            COLUMN_ACTION_ID,
            COLUMN_SESSION_ID,
            COLUMN_SESSION_CODE,
            COLUMN_ACCESS_TYPE,
            COLUMN_DEVICE_TYPE,
            COLUMN_PAGE_ID,
            COLUMN_PAGE_CODE,
            COLUMN_DESKTOP_ID,
            COLUMN_DESKTOP_CODE,
            COLUMN_WINDOW_ID,
            COLUMN_WINDOW_CODE,
            COLUMN_WINDOW_TITLE,
            COLUMN_TARGET_ID,
            COLUMN_TARGET_CODE,
            COLUMN_GROUP_KEY,
            COLUMN_GROUP_NAME,
            COLUMN_MODULE_KEY,
            COLUMN_MODULE_NAME,
            COLUMN_USE_CASE_KEY,
            COLUMN_USE_CASE_NAME,
            COLUMN_ACTION_CODE,
            COLUMN_ACTION_NAME,
            COLUMN_ACTION_DATE,
            COLUMN_ACCOUNT_ID,
            COLUMN_ACCOUNT_NO,
            COLUMN_LOCATION_ID,
            COLUMN_LOCATION_NAME,
            COLUMN_USER_ID,
            COLUMN_USER_TYPE,
            COLUMN_USER_NAME,
            COLUMN_USER_FULL_NAME,
            COLUMN_SEVERITY,
            COLUMN_DESCRIPTION,
            COLUMN_IS_DIRTY
    };

    /**
     * Only hands the context to BaseDataSource. No connection is opened here, because every method
     * opens and closes its own.
     */
    public UserLogActionDataSource(Context context) {
        super(context);

    }

    /**
     * Writes one new row from the given log. ActionLogId and IsDirty are always put. Most nullable
     * fields are stored as an empty string when null, so the row has an explicit value in those
     * columns. DesktopCode, WindowId, WindowCode and WindowTitle are put only when non-null;
     * otherwise the key is absent and the table's own default applies to that column. The log must
     * not be null.
     */
    public void insertUserActionLog(UserActionLog mUserActionLog) {
        ContentValues values = new ContentValues();

        // Put without a null check, so this value is always present in the row. The delete method
        // matches rows on this column.
        values.put(COLUMN_ACTION_LOG_ID, String.valueOf(mUserActionLog.getActionLogId()));
        // Null becomes "", so a missing ActionId is stored as an empty string rather than left to
        // the column default. create handles this field differently: it omits the key when the
        // value is null.
        if (mUserActionLog.getActionId() != null) {
            values.put(COLUMN_ACTION_ID, String.valueOf(mUserActionLog.getActionId()));
        } else {
            values.put(COLUMN_ACTION_ID, "");
        }
        if (mUserActionLog.getSessionId() != null) {
            values.put(COLUMN_SESSION_ID, String.valueOf(mUserActionLog.getSessionId()));
        } else {
            values.put(COLUMN_SESSION_ID, "");
        }
        if (mUserActionLog.getSessionCode() != null) {
            values.put(COLUMN_SESSION_CODE, String.valueOf(mUserActionLog.getSessionCode()));
        } else {
            values.put(COLUMN_SESSION_CODE, "");
        }
        if (mUserActionLog.getAccessType() != null) {
            values.put(COLUMN_ACCESS_TYPE, String.valueOf(mUserActionLog.getAccessType()));
        } else {
            values.put(COLUMN_ACCESS_TYPE, "");
        }
        if (mUserActionLog.getDeviceType() != null) {
            values.put(COLUMN_DEVICE_TYPE, String.valueOf(mUserActionLog.getDeviceType()));
        } else {
            values.put(COLUMN_DEVICE_TYPE, "");
        }

        if (mUserActionLog.getPageId() != null) {
            values.put(COLUMN_PAGE_ID, String.valueOf(mUserActionLog.getPageId()));
        } else {
            values.put(COLUMN_PAGE_ID, "");
        }
        if (mUserActionLog.getPageCode() != null) {
            values.put(COLUMN_PAGE_CODE, String.valueOf(mUserActionLog.getPageCode()));
        } else {
            values.put(COLUMN_PAGE_CODE, "");
        }
        if (mUserActionLog.getDesktopId() != null) {
            values.put(COLUMN_DESKTOP_ID, String.valueOf(mUserActionLog.getDesktopId()));
        } else {
            values.put(COLUMN_DESKTOP_ID, "");
        }
        // From here through WindowTitle there is no else branch, unlike the fields above and
        // below. A null value leaves the key out of the ContentValues, so the column gets its
        // table default instead of "".
        if (mUserActionLog.getDesktopCode() != null) {
            values.put(COLUMN_DESKTOP_CODE, String.valueOf(mUserActionLog.getDesktopCode()));
        }
        if (mUserActionLog.getWindowId() != null) {
            values.put(COLUMN_WINDOW_ID, String.valueOf(mUserActionLog.getWindowId()));
        }
        if (mUserActionLog.getWindowCode() != null) {
            values.put(COLUMN_WINDOW_CODE, String.valueOf(mUserActionLog.getWindowCode()));
        }
        if (mUserActionLog.getWindowTitle() != null) {
            values.put(COLUMN_WINDOW_TITLE, String.valueOf(mUserActionLog.getWindowTitle()));
        }
        // From TargetId onward, every field up to Description swaps null for "". The same rule
        // holds in create for these same fields.
        if (mUserActionLog.getTargetId() != null) {
            values.put(COLUMN_TARGET_ID, String.valueOf(mUserActionLog.getTargetId()));
        } else {
            values.put(COLUMN_TARGET_ID, "");
        }
        if (mUserActionLog.getTargetCode() != null) {
            values.put(COLUMN_TARGET_CODE, String.valueOf(mUserActionLog.getTargetCode()));
        } else {
            values.put(COLUMN_TARGET_CODE, "");
        }
        if (mUserActionLog.getGroupKey() != null) {
            values.put(COLUMN_GROUP_KEY, String.valueOf(mUserActionLog.getGroupKey()));
        } else {
            values.put(COLUMN_GROUP_KEY, "");
        }

        if (mUserActionLog.getGroupName() != null) {
            values.put(COLUMN_GROUP_NAME, String.valueOf(mUserActionLog.getGroupName()));
        } else {
            values.put(COLUMN_GROUP_NAME, "");
        }

        if (mUserActionLog.getModuleKey() != null) {
            values.put(COLUMN_MODULE_KEY, String.valueOf(mUserActionLog.getModuleKey()));
        } else {
            values.put(COLUMN_MODULE_KEY, "");
        }

        if (mUserActionLog.getModuleName() != null) {
            values.put(COLUMN_MODULE_NAME, String.valueOf(mUserActionLog.getModuleName()));
        } else {
            values.put(COLUMN_MODULE_NAME, "");
        }

        if (mUserActionLog.getUseCaseKey() != null) {
            values.put(COLUMN_USE_CASE_KEY, String.valueOf(mUserActionLog.getUseCaseKey()));
        } else {
            values.put(COLUMN_USE_CASE_KEY, "");
        }

        if (mUserActionLog.getUseCaseName() != null) {
            values.put(COLUMN_USE_CASE_NAME, String.valueOf(mUserActionLog.getUseCaseName()));
        } else {
            values.put(COLUMN_USE_CASE_NAME, "");
        }

        if (mUserActionLog.getActionCode() != null) {
            values.put(COLUMN_ACTION_CODE, String.valueOf(mUserActionLog.getActionCode()));
        } else {
            values.put(COLUMN_ACTION_CODE, "");
        }

        if (mUserActionLog.getActionName() != null) {
            values.put(COLUMN_ACTION_NAME, String.valueOf(mUserActionLog.getActionName()));
        } else {
            values.put(COLUMN_ACTION_NAME, "");
        }

        if (mUserActionLog.getActionDate() != null) {
            values.put(COLUMN_ACTION_DATE, String.valueOf(mUserActionLog.getActionDate()));
        } else {
            values.put(COLUMN_ACTION_DATE, "");
        }

        if (mUserActionLog.getAccountId() != null) {
            values.put(COLUMN_ACCOUNT_ID, String.valueOf(mUserActionLog.getAccountId()));
        } else {
            values.put(COLUMN_ACCOUNT_ID, "");
        }

        if (mUserActionLog.getAccountNo() != null) {
            values.put(COLUMN_ACCOUNT_NO, String.valueOf(mUserActionLog.getAccountNo()));
        } else {
            values.put(COLUMN_ACCOUNT_NO, "");
        }

        if (mUserActionLog.getLocationId() != null) {
            values.put(COLUMN_LOCATION_ID, String.valueOf(mUserActionLog.getLocationId()));
        } else {
            values.put(COLUMN_LOCATION_ID, "");
        }

        if (mUserActionLog.getLocationName() != null) {
            values.put(COLUMN_LOCATION_NAME, String.valueOf(mUserActionLog.getLocationName()));
        } else {
            values.put(COLUMN_LOCATION_NAME, "");
        }

        if (mUserActionLog.getUserId() != null) {
            values.put(COLUMN_USER_ID, String.valueOf(mUserActionLog.getUserId()));
        } else {
            values.put(COLUMN_USER_ID, "");
        }

        if (mUserActionLog.getUserType() != null) {
            values.put(COLUMN_USER_TYPE, String.valueOf(mUserActionLog.getUserType()));
        } else {
            values.put(COLUMN_USER_TYPE, "");
        }

        if (mUserActionLog.getUserName() != null) {
            values.put(COLUMN_USER_NAME, String.valueOf(mUserActionLog.getUserName()));
        } else {
            values.put(COLUMN_USER_NAME, "");
        }

        if (mUserActionLog.getUserFullName() != null) {
            values.put(COLUMN_USER_FULL_NAME, String.valueOf(mUserActionLog.getUserFullName()));
        } else {
            values.put(COLUMN_USER_FULL_NAME, "");
        }

        if (mUserActionLog.getSeverity() != null) {
            values.put(COLUMN_SEVERITY, String.valueOf(mUserActionLog.getSeverity()));
        } else {
            values.put(COLUMN_SEVERITY, "");
        }

        if (mUserActionLog.getDescription() != null) {
            values.put(COLUMN_DESCRIPTION, String.valueOf(mUserActionLog.getDescription()));
        } else {
            values.put(COLUMN_DESCRIPTION, "");
        }

        // IsDirty is converted with String.valueOf and put unconditionally. It is read back
        // through getBoolean in cursorToUserActionLog.
        values.put(COLUMN_IS_DIRTY, String.valueOf(mUserActionLog.getIsDirty()));

        // openInternal sits inside the try, so closeInternal in the finally runs even if opening
        // or inserting throws. The row id from insert is neither checked nor returned.
        try {
            openInternal();
            database.insert(TABLE_NAME, null, values);
        } finally {
            closeInternal();
        }

    }

    /**
     * Builds a UserActionLog from the cursor's current row by fixed column positions. It assumes
     * the cursor was produced with the allColumns projection and is positioned on a valid row. It
     * does not move the cursor; the loop in getListUserActionLog advances it.
     */
    private UserActionLog cursorToUserActionLog(Cursor cursor) {
        UserActionLog mUserActionLog = new UserActionLog();
        // Columns stored through ContentValues as strings are read back here with getLong or
        // getString per field. For example, ActionLogId is put as the text of the id and read with
        // getLong at position 1.
        mUserActionLog.setSerialVersionUID(cursor.getLong(INDEX_SERIAL_VERSION_U_I_D));
        mUserActionLog.setActionLogId(cursor.getLong(INDEX_ACTION_LOG_ID));
        // A row written with ActionId "" (a null id in insertUserActionLog) is still read with
        // getLong here. The value then comes from the database's conversion of that text, not from
        // the original null.
        mUserActionLog.setActionId(cursor.getLong(INDEX_ACTION_ID));
        mUserActionLog.setSessionId(cursor.getLong(INDEX_SESSION_ID));
        mUserActionLog.setSessionCode(cursor.getString(INDEX_SESSION_CODE));
        mUserActionLog.setAccessType(cursor.getLong(INDEX_ACCESS_TYPE));
        mUserActionLog.setDeviceType(cursor.getString(INDEX_DEVICE_TYPE));
        mUserActionLog.setPageId(cursor.getString(INDEX_PAGE_ID));
        mUserActionLog.setPageCode(cursor.getString(INDEX_PAGE_CODE));
        mUserActionLog.setDesktopId(cursor.getString(INDEX_DESKTOP_ID));
        mUserActionLog.setDesktopCode(cursor.getString(INDEX_DESKTOP_CODE));
        mUserActionLog.setWindowId(cursor.getString(INDEX_WINDOW_ID));
        mUserActionLog.setWindowCode(cursor.getString(INDEX_WINDOW_CODE));
        mUserActionLog.setWindowTitle(cursor.getString(INDEX_WINDOW_TITLE));
        mUserActionLog.setTargetId(cursor.getString(INDEX_TARGET_ID));
        mUserActionLog.setTargetCode(cursor.getString(INDEX_TARGET_CODE));
        mUserActionLog.setGroupKey(cursor.getString(INDEX_GROUP_KEY));
        mUserActionLog.setGroupName(cursor.getString(INDEX_GROUP_NAME));
        mUserActionLog.setModuleKey(cursor.getString(INDEX_MODULE_KEY));
        mUserActionLog.setModuleName(cursor.getString(INDEX_MODULE_NAME));
        mUserActionLog.setUseCaseKey(cursor.getString(INDEX_USE_CASE_KEY));
        mUserActionLog.setUseCaseName(cursor.getString(INDEX_USE_CASE_NAME));
        mUserActionLog.setActionCode(cursor.getString(INDEX_ACTION_CODE));
        mUserActionLog.setActionName(cursor.getString(INDEX_ACTION_NAME));
        mUserActionLog.setActionDate(cursor.getString(INDEX_ACTION_DATE));
        mUserActionLog.setAccountId(cursor.getLong(INDEX_ACCOUNT_ID));
        mUserActionLog.setAccountNo(cursor.getString(INDEX_ACCOUNT_NO));
        mUserActionLog.setLocationId(cursor.getLong(INDEX_LOCATION_ID));
        mUserActionLog.setLocationName(cursor.getString(INDEX_LOCATION_NAME));
        mUserActionLog.setUserId(cursor.getLong(INDEX_USER_ID));
        mUserActionLog.setUserType(cursor.getString(INDEX_USER_TYPE));
        mUserActionLog.setUserName(cursor.getString(INDEX_USER_NAME));
        mUserActionLog.setUserFullName(cursor.getString(INDEX_USER_FULL_NAME));
        mUserActionLog.setSeverity(cursor.getLong(INDEX_SEVERITY));
        mUserActionLog.setDescription(cursor.getString(INDEX_DESCRIPTION));
        // getBoolean is a BaseDataSource helper taking the cursor and a position. It is the only
        // field not read directly from a Cursor getter.
        mUserActionLog.setIsDirty(getBoolean(cursor, INDEX_IS_DIRTY));
        return mUserActionLog;
    }

    /**
     * Inserts one row like insertUserActionLog, but with different null handling. Every field from
     * ActionId through WindowTitle is put only when non-null, so a null value leaves the column to
     * the table default. For example, a null SessionId yields no SessionId key here, whereas
     * insertUserActionLog stores "". From TargetId through Description, null is written as "", the
     * same as in insertUserActionLog.
     */
    public void create(UserActionLog mUserActionLog) {

        ContentValues values = new ContentValues();
        // As in insertUserActionLog, the action log id is put unconditionally; it is the key
        // deleteUserActionLog matches on.
        values.put(COLUMN_ACTION_LOG_ID, String.valueOf(mUserActionLog.getActionLogId()));
        // This null check, and the ones after it down to WindowTitle, have no else branch. A null
        // value here produces no key at all.
        if (mUserActionLog.getActionId() != null) {
            values.put(COLUMN_ACTION_ID, String.valueOf(mUserActionLog.getActionId()));
        }
        if (mUserActionLog.getSessionId() != null) {
            values.put(COLUMN_SESSION_ID, String.valueOf(mUserActionLog.getSessionId()));
        }
        if (mUserActionLog.getSessionCode() != null) {
            values.put(COLUMN_SESSION_CODE, String.valueOf(mUserActionLog.getSessionCode()));
        }
        if (mUserActionLog.getAccessType() != null) {
            values.put(COLUMN_ACCESS_TYPE, String.valueOf(mUserActionLog.getAccessType()));
        }
        if (mUserActionLog.getDeviceType() != null) {
            values.put(COLUMN_DEVICE_TYPE, String.valueOf(mUserActionLog.getDeviceType()));
        }

        if (mUserActionLog.getPageId() != null) {
            values.put(COLUMN_PAGE_ID, String.valueOf(mUserActionLog.getPageId()));
        }
        if (mUserActionLog.getPageCode() != null) {
            values.put(COLUMN_PAGE_CODE, String.valueOf(mUserActionLog.getPageCode()));
        }
        if (mUserActionLog.getDesktopId() != null) {
            values.put(COLUMN_DESKTOP_ID, String.valueOf(mUserActionLog.getDesktopId()));
        }
        if (mUserActionLog.getDesktopCode() != null) {
            values.put(COLUMN_DESKTOP_CODE, String.valueOf(mUserActionLog.getDesktopCode()));
        }
        if (mUserActionLog.getWindowId() != null) {
            values.put(COLUMN_WINDOW_ID, String.valueOf(mUserActionLog.getWindowId()));
        }
        if (mUserActionLog.getWindowCode() != null) {
            values.put(COLUMN_WINDOW_CODE, String.valueOf(mUserActionLog.getWindowCode()));
        }
        if (mUserActionLog.getWindowTitle() != null) {
            values.put(COLUMN_WINDOW_TITLE, String.valueOf(mUserActionLog.getWindowTitle()));
        }

        // The empty-string substitution starts at this field and continues to Description.
        if (mUserActionLog.getTargetId() != null) {
            values.put(COLUMN_TARGET_ID, String.valueOf(mUserActionLog.getTargetId()));
        } else {
            values.put(COLUMN_TARGET_ID, "");
        }
        if (mUserActionLog.getTargetCode() != null) {
            values.put(COLUMN_TARGET_CODE, String.valueOf(mUserActionLog.getTargetCode()));
        } else {
            values.put(COLUMN_TARGET_CODE, "");
        }
        if (mUserActionLog.getGroupKey() != null) {
            values.put(COLUMN_GROUP_KEY, String.valueOf(mUserActionLog.getGroupKey()));
        } else {
            values.put(COLUMN_GROUP_KEY, "");
        }

        if (mUserActionLog.getGroupName() != null) {
            values.put(COLUMN_GROUP_NAME, String.valueOf(mUserActionLog.getGroupName()));
        } else {
            values.put(COLUMN_GROUP_NAME, "");
        }

        if (mUserActionLog.getModuleKey() != null) {
            values.put(COLUMN_MODULE_KEY, String.valueOf(mUserActionLog.getModuleKey()));
        } else {
            values.put(COLUMN_MODULE_KEY, "");
        }

        if (mUserActionLog.getModuleName() != null) {
            values.put(COLUMN_MODULE_NAME, String.valueOf(mUserActionLog.getModuleName()));
        } else {
            values.put(COLUMN_MODULE_NAME, "");
        }

        if (mUserActionLog.getUseCaseKey() != null) {
            values.put(COLUMN_USE_CASE_KEY, String.valueOf(mUserActionLog.getUseCaseKey()));
        } else {
            values.put(COLUMN_USE_CASE_KEY, "");
        }

        if (mUserActionLog.getUseCaseName() != null) {
            values.put(COLUMN_USE_CASE_NAME, String.valueOf(mUserActionLog.getUseCaseName()));
        } else {
            values.put(COLUMN_USE_CASE_NAME, "");
        }

        if (mUserActionLog.getActionCode() != null) {
            values.put(COLUMN_ACTION_CODE, String.valueOf(mUserActionLog.getActionCode()));
        } else {
            values.put(COLUMN_ACTION_CODE, "");
        }

        if (mUserActionLog.getActionName() != null) {
            values.put(COLUMN_ACTION_NAME, String.valueOf(mUserActionLog.getActionName()));
        } else {
            values.put(COLUMN_ACTION_NAME, "");
        }

        if (mUserActionLog.getActionDate() != null) {
            values.put(COLUMN_ACTION_DATE, String.valueOf(mUserActionLog.getActionDate()));
        } else {
            values.put(COLUMN_ACTION_DATE, "");
        }

        if (mUserActionLog.getAccountId() != null) {
            values.put(COLUMN_ACCOUNT_ID, String.valueOf(mUserActionLog.getAccountId()));
        } else {
            values.put(COLUMN_ACCOUNT_ID, "");
        }

        if (mUserActionLog.getAccountNo() != null) {
            values.put(COLUMN_ACCOUNT_NO, String.valueOf(mUserActionLog.getAccountNo()));
        } else {
            values.put(COLUMN_ACCOUNT_NO, "");
        }

        if (mUserActionLog.getLocationId() != null) {
            values.put(COLUMN_LOCATION_ID, String.valueOf(mUserActionLog.getLocationId()));
        } else {
            values.put(COLUMN_LOCATION_ID, "");
        }

        if (mUserActionLog.getLocationName() != null) {
            values.put(COLUMN_LOCATION_NAME, String.valueOf(mUserActionLog.getLocationName()));
        } else {
            values.put(COLUMN_LOCATION_NAME, "");
        }

        if (mUserActionLog.getUserId() != null) {
            values.put(COLUMN_USER_ID, String.valueOf(mUserActionLog.getUserId()));
        } else {
            values.put(COLUMN_USER_ID, "");
        }

        if (mUserActionLog.getUserType() != null) {
            values.put(COLUMN_USER_TYPE, String.valueOf(mUserActionLog.getUserType()));
        } else {
            values.put(COLUMN_USER_TYPE, "");
        }

        if (mUserActionLog.getUserName() != null) {
            values.put(COLUMN_USER_NAME, String.valueOf(mUserActionLog.getUserName()));
        } else {
            values.put(COLUMN_USER_NAME, "");
        }

        if (mUserActionLog.getUserFullName() != null) {
            values.put(COLUMN_USER_FULL_NAME, String.valueOf(mUserActionLog.getUserFullName()));
        } else {
            values.put(COLUMN_USER_FULL_NAME, "");
        }

        if (mUserActionLog.getSeverity() != null) {
            values.put(COLUMN_SEVERITY, String.valueOf(mUserActionLog.getSeverity()));
        } else {
            values.put(COLUMN_SEVERITY, "");
        }

        if (mUserActionLog.getDescription() != null) {
            values.put(COLUMN_DESCRIPTION, String.valueOf(mUserActionLog.getDescription()));
        } else {
            values.put(COLUMN_DESCRIPTION, "");
        }

        // Written for every row regardless of the object's other fields, the same as in
        // insertUserActionLog.
        values.put(COLUMN_IS_DIRTY, String.valueOf(mUserActionLog.getIsDirty()));

        // Same open, insert, close pattern as insertUserActionLog. closeInternal is reached
        // whether or not the insert throws.
        try {
            openInternal();
            database.insert(TABLE_NAME, null, values);
        } finally {
            closeInternal();
        }

    }

    /**
     * Removes every row whose ActionLogId equals the given log's id, bound as its string form. If
     * several rows share that id, all are deleted; if none do, nothing changes. Only
     * getActionLogId is read from the argument, which must not be null.
     */
    public void deleteUserActionLog(UserActionLog User) {
        try {
            openInternal();
            // The id goes in as a bound "?" argument rather than being joined into the where
            // clause. For example, id 42 becomes the argument "42" for "ActionLogId=?".
            database.delete(TABLE_NAME, COLUMN_ACTION_LOG_ID + "=?",
                    new String[]{String.valueOf(User.getActionLogId())});
        } finally {
            closeInternal();
        }

    }

    /**
     * Returns all rows whose AccountId and LocationId both match, each rebuilt through
     * cursorToUserActionLog. Both ids are bound as decimal strings; for example, accountId 7 and
     * locationId 3 give the arguments "7" and "3". No ordering is requested, so the list follows
     * whatever order the query yields. When no row matches, the result is an empty list rather
     * than null.
     */
    public List<UserActionLog> getListUserActionLog(long accountId, long locationId) {
        List<UserActionLog> mUserActionLogList = new ArrayList<>();
        try {
            openInternal();
            // The query passes allColumns as the projection, which is what makes the fixed INDEX
            // positions in cursorToUserActionLog line up. No group by, having or order by clause
            // is given.
            Cursor cursor = database.query(TABLE_NAME, allColumns,
                    COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=?",
                    new String[]{String.valueOf(accountId), String.valueOf(locationId)}, null, null, null);
            // On an empty result, moveToFirst leaves the cursor after the last row. isAfterLast is
            // then already true, the loop body never runs, and the list stays empty.
            cursor.moveToFirst();
            // Each pass converts the current row and then advances. The loop ends once moveToNext
            // steps past the last row.
            while (!cursor.isAfterLast()) {
                UserActionLog mUserActionLog = cursorToUserActionLog(cursor);
                mUserActionLogList.add(mUserActionLog);
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
        } finally {
            // Runs after the cursor has been read and closed on the normal path. It also runs when
            // the query or a row conversion throws.
            closeInternal();
        }

        // The list is a new ArrayList built on each call, filled in the order the cursor returned
        // rows.
        return mUserActionLogList;
    }

}
