/*
 * Keeps rows in the invoiceCodes table, each holding a maxCode value for one account, location,
 * transaction type, transaction code, transaction date and tokenCode. createInvoiceCode inserts
 * such a row, getMaxOrder reads its maxCode, and updateInvoiceCode rewrites it, all three using
 * those same six fields. Most methods wrap their work in openInternal and closeInternal, but
 * checkEmptyTable queries through database directly, so the connection must already be open when
 * it is called.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class InvoiceCodeDataSource extends BaseDataSource
{
    private final String TABLE_NAME = "invoiceCodes";

    private final String COLUMN_ID = "id";
    private final String COLUMN_TRANSACTION_TYPE = "transactionType";
    private final String COLUMN_TRANSACTION_CODE = "transactionCode";
    private final String COLUMN_USER_ID = "userId";
    private final String COLUMN_TOKEN_CODE = "tokenCode";
    private final String COLUMN_TRANSACTION_DATE = "transactionDate";
    private final String COLUMN_MAX_CODE = "maxCode";

    public InvoiceCodeDataSource(Context context)
    {
        super(context);
    }

    /**
     * Stores accountId and locationId as longs, tokenCode and maxCode as ints, and the type, code
     * and date as text.
     */
    public void createInvoiceCode(long accountId, long locationId, String transactionType, String transactionCode, long userId, int tokenCode, String transactionDate, int maxCode)
    {

        ContentValues values = new ContentValues();
        values.put("accountId", accountId);
        values.put("locationId", locationId);
        values.put("transactionCode", transactionCode);
        values.put("transactionDate", transactionDate);
        values.put("transactionType", transactionType);

        values.put("tokenCode", tokenCode);
        values.put("maxCode", maxCode);

        try {
            openInternal();
            database.insert(TABLE_NAME, null, values);
        }
        finally
        {
            closeInternal();
        }
    }

    /**
     * Every field that is put here except maxCode is also part of the where clause with the same
     * value, so the only value that can change on the matched row is maxCode.
     */
    public void updateInvoiceCode(long accountId, long locationId, String transactionType, String transactionCode, long userId, int tokenCode, String transactionDate, int maxCode)
    {
        ContentValues values = new ContentValues();
        values.put("accountId", accountId);
        values.put("locationId", locationId);
        values.put("transactionCode", transactionCode);
        values.put("transactionDate", transactionDate);
        values.put("transactionType", transactionType);

        values.put("tokenCode", tokenCode);
        values.put("maxCode", maxCode);


        String whereClause = "accountId = ? ";
        whereClause += " and locationId = ? ";
        whereClause += " and transactionCode=?";
        whereClause += " and transactionDate=?";
        whereClause += " and transactionType=?";
        whereClause += " and tokenCode=?";


        String[] keyword = new String[] { String.valueOf(accountId),
                String.valueOf(locationId),
                transactionCode,
                transactionDate,
                transactionType,
                String.valueOf(tokenCode)};
        try
        {
            openInternal();
            database.update(TABLE_NAME, values, whereClause, keyword);
        }
        finally
        {
            closeInternal();
        }
    }

    /**
     * Returns the maxCode of the first row matching the six-field key, or 0 when no row matches,
     * for example on the first call for a new transaction date.
     */
    public int getMaxOrder(long accountId, long locationId, long userId,
                           String transactionType, String transactionCode,
                           String transactionDate, int tokenCode)
    {
        try
        {
            String filter = "accountId=? ";
            filter += " and locationId=? ";
            filter += " and transactionCode=?";
            filter += " and transactionDate=?";
            filter += " and transactionType=?";
            filter += " and tokenCode=?";

            openInternal();
            Cursor cursor = database.query(
                    TABLE_NAME,new String[] { "maxCode" },
                    filter,
                    new String[] { String.valueOf(accountId),
                            String.valueOf(locationId),
                            transactionCode,
                            transactionDate,
                            transactionType,
                            String.valueOf(tokenCode)},
                    null, null, null);
            cursor.moveToFirst();
            // Reads column 0 because the projection asks only for maxCode.
            if (!cursor.isAfterLast())
            {
                int maxOrder = cursor.getInt(0);
                cursor.close();
                return maxOrder;
            }
            cursor.close();
            return 0;
        }
        finally
        {
            closeInternal();
        }
    }

    /**
     * Builds the SQL with the numbers inline, for example accountId 7 and locationId 3 give SELECT
     * * FROM invoiceCodes WHERE accountId=7 and locationId=3, and returns true when no row
     * matches.
     */
    public boolean checkEmptyTable(long accountId, long locationId) {
        String Query = "SELECT * FROM " + TABLE_NAME + " WHERE accountId=" +  String.valueOf(accountId)  + " and locationId=" + String.valueOf(locationId );
        Cursor cursor = database.rawQuery(Query, null);

        if(cursor.getCount() <= 0){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Removes every invoice code row for the account and location pair, across all types, codes
     * and dates.
     */
    public void deleteMulti(long accountId, long locationId)
    {
        try
        {
            openInternal();
            String filter = "accountId=? ";
            filter += " and locationId=? ";
            database.delete(TABLE_NAME,filter,
                    new String []{String.valueOf(accountId),
                            String.valueOf(locationId)});

        }
        finally
        {
            closeInternal();
        }
    }
}
