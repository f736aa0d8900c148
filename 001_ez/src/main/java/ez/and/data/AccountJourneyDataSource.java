/*
 * Stores and reads AccountJourney records in the AccountJourneys table, using the same pattern as
 * AccountDataSource: openInternal, work on database, then closeInternal in a finally block.
 * getValues turns a journey into text values for insertion, and cursorToAccount rebuilds one from
 * a row by fixed positions that match allColumns. saveList replaces the whole table, save replaces
 * the rows for one account-and-action pair, and getJourneys reads back all journeys for an
 * account.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.AccountJourney;

import java.util.ArrayList;
import java.util.List;

public class AccountJourneyDataSource extends BaseDataSource {

    private final String TABLE_NAME = "AccountJourneys";
    private final String COLUMN_JOURNEY_ID = "JourneyId";
    private final String COLUMN_ACTION = "Action";
    private final String COLUMN_STEP_FLOW = "StepFlow";
    private final String COLUMN_LOCATION_ID = "LocationId";
    private final String COLUMN_ACCOUNT_ID = "AccountId";
    private final String COLUMN_ACCOUNT_NO = "AccountNo";
    private final int INDEX_JOURNEY_ID = 0;
    private final int INDEX_ACTION = 1;
    private final int INDEX_STEP_FLOW = 2;
    private final int INDEX_LOCATION_ID = 3;
    private final int INDEX_ACCOUNT_ID = 4;
    private final int INDEX_ACCOUNT_NO = 5;
    private String[] allColumns = {COLUMN_JOURNEY_ID,
            COLUMN_ACTION,
            COLUMN_STEP_FLOW,
            COLUMN_LOCATION_ID,
            COLUMN_ACCOUNT_ID,
            COLUMN_ACCOUNT_NO
    };

    public AccountJourneyDataSource(Context context) {
        super(context);
    }

    /**
     * Every field goes through String.valueOf, so numbers become decimal text and a null object
     * field is stored as the text "null".
     */
    private ContentValues getValues(AccountJourney e) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_JOURNEY_ID, String.valueOf(e.getJourneyId()));
        values.put(COLUMN_ACTION, String.valueOf(e.getAction()));
        values.put(COLUMN_STEP_FLOW, String.valueOf(e.getStepFlow()));
        values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
        values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
        values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
        return values;
    }


    /**
     * Replaces the table's entire contents with the given list: all existing rows are deleted
     * first, then each item is inserted in list order. An empty list leaves the table empty. A
     * null list throws only after the delete has already run.
     */
    public void saveList(List<AccountJourney> list) {
        try {
            openInternal();
            database.delete(TABLE_NAME, null, null);
            for (AccountJourney e : list) {
                ContentValues values = getValues(e);
                database.insert(TABLE_NAME, null, values);
            }
        } finally {
            closeInternal();
        }

    }

    /**
     * Matches existing rows by AccountId and Action only, so JourneyId plays no part in deciding
     * which rows are removed. Rows written earlier by saveList with the same pair are removed as
     * well.
     */
    public void save(AccountJourney e) {
        try {
            openInternal();
            ContentValues values = getValues(e);
            // keep only one journey per account and action
            database.delete(TABLE_NAME, "AccountId=? and Action=? ",
                    new String[]{String.valueOf(e.getAccountId()), e.getAction()});
            database.insert(TABLE_NAME, null, values);
        } finally {
            closeInternal();
        }

    }

    /**
     * Returns all journeys for accountId, or an empty list when there are none. The query has no
     * ordering clause, so the order is whatever SQLite returns.
     */
    public List<AccountJourney> getJourneys(long accountId) {
        try {
            openInternal();
            List<AccountJourney> list = new ArrayList<AccountJourney>();
            Cursor cursor = database.query(TABLE_NAME, allColumns, "AccountId=? ",
                    new String[]{String.valueOf(accountId)},
                    null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AccountJourney o = cursorToAccount(cursor);
                list.add(o);
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
            return list;
        } finally {
            closeInternal();
        }
    }


    /**
     * Builds an AccountJourney from the current row by INDEX_ positions, so the cursor must come
     * from a query projected with allColumns; it neither moves nor closes the cursor.
     */
    private AccountJourney cursorToAccount(Cursor c) {
        AccountJourney o = new AccountJourney();
        o.setJourneyId(c.getLong(INDEX_JOURNEY_ID));
        o.setAction(c.getString(INDEX_ACTION));
        o.setStepFlow(c.getString(INDEX_STEP_FLOW));
        o.setLocationId(c.getLong(INDEX_LOCATION_ID));
        o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
        o.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
        return o;
    }

}
