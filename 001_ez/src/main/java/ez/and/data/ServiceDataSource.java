/*
 * Maps Service objects to and from rows of the Service table through the inherited database
 * handle. Each public method calls openInternal before using database and closeInternal in a
 * finally block, so the connection is released even when an insert, delete or query throws. create
 * writes one row from a Service, delete removes the rows matching its service and account ids, and
 * getService reads rows by service id and turns the first into a Service through cursorToAccount.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes functions to manage Service table in the SQLite database.
 */
public class ServiceDataSource extends BaseDataSource {

    /**
     * Name of table
     */
    private final String TABLE_NAME = "Service";

    /**
     * Column names
     */
    private final String COLUMN_NUM_OF_LOCATION = "NumOfLocation";
    private final String COLUMN_NUM_OF_POS = "NumOfPos";
    private final String COLUMN_NUM_OF_USER = "NumOfUser";
    private final String COLUMN_SERVICE_CODE = "ServiceCode";
    private final String COLUMN_SERVICE_ID = "ServiceId";
    private final String COLUMN_SERVICE_NAME = "ServiceName";
    private final String COLUMN_ACCOUNT_ID = "AccountId";

    /**
     * Column indexes
     */
    private final int INDEXT_NUM_OF_LOCATION = 0;
    /**
     * These positions follow the order of allColumns, so reordering that array without changing
     * them makes cursorToAccount read the wrong columns.
     */
    private final int INDEXT_NUM_OF_POS = 1;
    private final int INDEXT_NUM_OF_USER = 2;
    private final int INDEXT_SERVICE_CODE = 3;
    private final int INDEXT_SERVICE_ID = 4;
    private final int INDEXT_SERVICE_NAME = 5;
    private final int INDEXT_ACCOUNT_ID = 6;

    /**
     * Used to select all columns from table at one time
     */
    private String[] allColumns = { COLUMN_NUM_OF_LOCATION, COLUMN_NUM_OF_POS,
            COLUMN_NUM_OF_USER, COLUMN_SERVICE_CODE, COLUMN_SERVICE_ID,
            COLUMN_SERVICE_NAME, COLUMN_ACCOUNT_ID };

    /**
     * @param context
     */
    public ServiceDataSource(Context context) {
        super(context);
    }

    public void create(Service sr) {

        ContentValues value = new ContentValues();

        try {
            openInternal();

            // Every value is put as text, for example a location count of 3 becomes "3".
            value.put(COLUMN_NUM_OF_LOCATION, String.valueOf(sr.getNumOfLocation()));
            value.put(COLUMN_NUM_OF_POS, String.valueOf(sr.getNumOfPos()));
            value.put(COLUMN_NUM_OF_USER, String.valueOf(sr.getNumOfUser()));
            value.put(COLUMN_ACCOUNT_ID, String.valueOf(sr.getAccountId()));
            // A null code is stored as an empty string rather than the text "null" that
            // String.valueOf would give for a null reference.
            if(sr.getServiceCode() != null){
                value.put(COLUMN_SERVICE_CODE, String.valueOf(sr.getServiceCode()));
            }else{
                value.put(COLUMN_SERVICE_CODE, "");
            }

            value.put(COLUMN_SERVICE_ID, String.valueOf(sr.getServiceId()));

            // Same null handling as the service code.
            if(sr.getServiceName() != null){
                value.put(COLUMN_SERVICE_NAME, String.valueOf(sr.getServiceName()));
            }else{
                value.put(COLUMN_SERVICE_NAME, "");
            }

            database.insert(TABLE_NAME, null, value);

        }finally{
            closeInternal();
        }
    }

    /**
     * Method to delete a service using the serviceId and accountId
     *
     * @param sr
     */
    public void delete(Service sr) {

        long id;
        try {
            openInternal();
            // Only rows matching both the service id and the account id are deleted, so the same
            // service id under another account stays.
            id = sr.getServiceId();
            /*delete 2 conditions*/
            database.delete(TABLE_NAME, COLUMN_SERVICE_ID + " = " + id + " and "
                    + COLUMN_ACCOUNT_ID + "=" + sr.getAccountId(), null);

        } finally {
            closeInternal();
        }
    }

    public Service getService(long ServiceId) {
        try {
            openInternal();
            List<Service> accounts = new ArrayList<Service>();

            // The filter uses the service id alone, so rows from several accounts may match.
            Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_SERVICE_ID + "=? ", new String[] {String.valueOf(ServiceId)}, null, null, null);
            cursor.moveToFirst();

            // On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped
            // and the method returns null.
            while (!cursor.isAfterLast()) {
                Service account = cursorToAccount(cursor);
                accounts.add(account);
                cursor.moveToNext();
            }
            cursor.close();

            if (accounts.size() < 1) {
                return null;
            }
            return accounts.get(0);

        }finally
        {
            closeInternal();
        }
    }

    /**
     * Builds a Service from the cursor's current row by reading each column at its fixed index;
     * the cursor must already be positioned on a row.
     */
    private Service cursorToAccount(Cursor c) {
        Service channel = new Service();
        channel.setNumOfLocation(c.getInt(INDEXT_NUM_OF_LOCATION));
        channel.setNumOfPos(c.getInt(INDEXT_NUM_OF_POS));
        channel.setNumOfUser(c.getInt(INDEXT_NUM_OF_USER));
        channel.setServiceCode(c.getString(INDEXT_SERVICE_CODE));
        channel.setServiceId(c.getLong(INDEXT_SERVICE_ID));
        channel.setServiceName(c.getString(INDEXT_SERVICE_NAME));
        channel.setAccountId(c.getLong(INDEXT_ACCOUNT_ID));
        return channel;
    }
}
