/*
 * Keeps point-of-sale records in a local "pos" table and converts between Pos objects and its
 * rows. Every public method calls the inherited openInternal before touching the shared database
 * field and releases it in a finally block, so the release runs even when the insert, delete or
 * query throws. Reads use the fixed allColumns projection, whose order must match the INDEX
 * constants that cursorToPos reads by position.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.Pos;

import java.util.ArrayList;
import java.util.List;

public class PosDataSource extends BaseDataSource {

    // Database table
    private final String TABLE_NAME = "pos";

    private final String COLUMN_ACCOUNT_ID = "accountId";

    private final String COLUMN_LOCATION_ID = "locationId";

    private final String COLUMN_ACCOUNT_NO = "accountNo";

    private final String COLUMN_POS_ID = "posId";

    private final String COLUMN_POS_CODE = "posCode";

    private final String COLUMN_POS_NAME = "posName";

    private final String COLUMN_POS_SERIAL = "posSerial";

    private final String COLUMN_POS_TYPE = "posType";

    private final String COLUMN_POS_TOKEN = "tokenCode";

    /**
     * Index constants are positions within allColumns, not within the table. They must stay in
     * step with that array's order.
     */
    private final int INDEX_ACCOUNT_ID = 0;

    private final int INDEX_LOCATION_ID = 1;

    private final int INDEX_ACCOUNT_NO = 2;
    
    private final int INDEX_POS_ID = 3;
    
    /**
     * The next five indexes are offsets from INDEX_POS_ID, so moving posId in the projection
     * shifts all of them. For example, INDEX_POS_TOKEN = 3 + 5 = 8, the ninth and last entry,
     * tokenCode.
     */
    private final int INDEX_POS_CODE = INDEX_POS_ID + 1;

    private final int INDEX_POS_NAME = INDEX_POS_ID + 2;

    private final int INDEX_POS_SERIAL = INDEX_POS_ID + 3;

    private final int INDEX_POS_TYPE = INDEX_POS_ID + 4;

    private final int INDEX_POS_TOKEN = INDEX_POS_ID + 5;


    /**
     * Passed as the projection to every query, so its order fixes the cursor column positions that
     * cursorToPos reads.
     */
    private String[] allColumns = {
            COLUMN_ACCOUNT_ID,
            COLUMN_LOCATION_ID,
            COLUMN_ACCOUNT_NO,
            COLUMN_POS_ID,
            COLUMN_POS_CODE,
            COLUMN_POS_NAME,
            COLUMN_POS_SERIAL,
            COLUMN_POS_TYPE,
            COLUMN_POS_TOKEN
    };

    public PosDataSource(Context context) {
        super(context);
    }

    public void createPos(Pos pos) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCOUNT_ID, pos.getAccountId());
        values.put(COLUMN_LOCATION_ID, pos.getLocationId());
        values.put(COLUMN_ACCOUNT_NO, pos.getAccountNo());
        // The id is stored as its String.valueOf text. deletePos and getPos(long) also match on
        // that text form, and cursorToPos reads it back through getBigInteger.
        values.put(COLUMN_POS_ID, String.valueOf(pos.getPosId()));
        values.put(COLUMN_POS_CODE, pos.getPosCode());
        values.put(COLUMN_POS_NAME, pos.getPosName());
        values.put(COLUMN_POS_SERIAL, pos.getPosSerial());
        values.put(COLUMN_POS_TYPE, pos.getPosType());
        values.put(COLUMN_POS_TOKEN, pos.getTokenCode());
        try{
            openInternal();
            database.insert(TABLE_NAME, null,
                    values);
        } finally {
            close();
        }
    }

    public void deletePos(Pos pos) {
        try {
            openInternal();
            // Removes every row whose posId equals this id, so duplicate rows go together.
            database.delete(TABLE_NAME, COLUMN_POS_ID
                    + " = ?", new String[] { String.valueOf(pos.getPosId())});
        } finally {
            closeInternal();
        }
    }

    public void deleteAllPos() {
        try {
            openInternal();
            // A null where clause deletes all rows in the table.
            database.delete(TABLE_NAME, null, null);
        } finally {
            closeInternal();
        }
    }

    /**
     * Builds a Pos from the cursor's current row, so the caller must already have moved the cursor
     * onto a row. The token column is read as an int, not a string.
     */
    private Pos cursorToPos(Cursor c) {
        Pos p = new Pos();
        p.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
        p.setLocationId(c.getLong(INDEX_LOCATION_ID));
        p.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
        p.setPosId(this.getBigInteger(c, INDEX_POS_ID));
        p.setPosCode(c.getString(INDEX_POS_CODE));
        p.setPosName(c.getString(INDEX_POS_NAME));
        p.setPosSerial(c.getString(INDEX_POS_SERIAL));
        p.setPosType(c.getString(INDEX_POS_TYPE));
        p.setTokenCode(c.getInt(INDEX_POS_TOKEN));
        return p;
    }

    public List<Pos> getAllPos() {
        List<Pos> pos = null;
        try {
            openInternal();
            pos = new ArrayList<Pos>();

            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, null, null, null, null, null);

            // On an empty result the cursor has no row, isAfterLast is true, the loop never runs,
            // and an empty list is returned.
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                Pos store = cursorToPos(cursor);
                pos.add(store);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        } finally {
            closeInternal();
        }
        return pos;
    }

    /**
     * Matches all three of account, location and serial. It returns the first matching row, or
     * null when none matches.
     */
    public Pos getPos(long accountId, long locationId, String serial) {
        Pos pos =  null;
        try {
            openInternal();
            Cursor cursor = database.query(TABLE_NAME,
                    allColumns,
                    "accountId=? and locationId=? and posSerial=?",
                    new String[] { String.valueOf(accountId), String.valueOf(locationId), serial }, null, null, null);

            cursor.moveToFirst();
            if(!cursor.isAfterLast()) {
                pos = cursorToPos(cursor);
                cursor.close();
                // Returning here still runs the finally block, so the release happens on both
                // paths.
                return pos;
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return pos;
    }

    public Pos getPos(long posId) {
        Pos pos =  null;
        try {
            openInternal();
            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, "posId=?", new String[] {
                            String.valueOf(posId) }, null, null, null);

            // moveToFirst returns false on an empty result, leaving pos null.
            if(cursor.moveToFirst()) {
                pos = cursorToPos(cursor);
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return pos;
    }

    /**
     * No ordering is given, so when several rows share the account and location, the row returned
     * is whichever the query yields first.
     */
    public Pos getPos(long accountId, long locationId) {
        Pos pos =  null;
        try {
            openInternal();
            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, "accountId=? and locationId=?", new String[] {
                            String.valueOf(accountId), String.valueOf(locationId) }, null, null, null);

            if(cursor.moveToFirst()) {
                pos = cursorToPos(cursor);
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return pos;
    }

    /**
     * Deletes every row for this account and location pair. Zero matches is not an error.
     */
    public void delete(long accountId, long locationId) {
        try {
            openInternal();
            database.delete(TABLE_NAME,
                    "accountId=? and locationId=? ",
                    new String[] { String.valueOf(accountId), String.valueOf(locationId) });
        } finally {
            close();
        }
    }
}
