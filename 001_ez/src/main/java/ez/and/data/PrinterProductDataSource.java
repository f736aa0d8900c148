/*
 * Maintains the PrinterProduct table, where each row pairs a printer id with a product id for an
 * account and location. Each method opens the inherited database with openInternal, runs one
 * insert, delete or query, and closes it in a finally block. Queries only count matching rows
 * through getCount and never read a row back into an object. BigInteger ids are written and
 * matched as their decimal String.valueOf text.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.PrinterProduct;

import java.math.BigInteger;

public class PrinterProductDataSource extends BaseDataSource
{
    private final String TABLE_NAME= "PrinterProduct";
    private final String COLUMN_ACCOUNT_ID= "AccountId";
    private final String COLUMN_LOCATION_ID= "LocationId";
    private final String COLUMN_ACCOUNT_NO= "AccountNo";
    private final String COLUMN_PRINTER_ID= "PrinterId";
    private final String COLUMN_PRODUCT_ID= "ProductId";
    private final String COLUMN_DISP_STATUS= "DispStatus";
    private final String COLUMN_REG_USER= "RegUser";
    private final String COLUMN_REG_DTTM= "RegDttm";
    private final String COLUMN_UPD_USER= "UpdUser";
    private final String COLUMN_UPD_DTTM= "UpdDttm";

    /**
     * Projection for the existence and count queries. Only the row count is used, so the column
     * order has no effect here.
     */
    private String allColumns[]= new  String[]{
            COLUMN_ACCOUNT_ID,
            COLUMN_LOCATION_ID,
            COLUMN_ACCOUNT_NO,
            COLUMN_PRINTER_ID,
            COLUMN_PRODUCT_ID,
            COLUMN_DISP_STATUS,
            COLUMN_REG_USER,
            COLUMN_REG_DTTM,
            COLUMN_UPD_USER,
            COLUMN_UPD_DTTM
    };

    public PrinterProductDataSource(Context context)
    {
        super(context);
    }

    /**
     * Inserts one row without checking for an existing one. Printer and product ids go in as
     * decimal text, so a BigInteger of 42 becomes "42", the same form the lookups below use to
     * match them.
     */
    public void createPrinterProduct(PrinterProduct printerProduct)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCOUNT_ID,printerProduct.getAccountId());
        values.put(COLUMN_LOCATION_ID,printerProduct.getLocationId());
        values.put(COLUMN_ACCOUNT_NO,printerProduct.getAccountNo());
        values.put(COLUMN_PRINTER_ID,String.valueOf(printerProduct.getPrinterId()));
        values.put(COLUMN_PRODUCT_ID,String.valueOf(printerProduct.getProductId()));
        values.put(COLUMN_DISP_STATUS, printerProduct.getDispStatus());
        values.put(COLUMN_REG_USER,printerProduct.getRegUser());
        values.put(COLUMN_REG_DTTM,printerProduct.getRegDttm());
        values.put(COLUMN_UPD_USER,printerProduct.getUpdUser());
        values.put(COLUMN_UPD_DTTM, printerProduct.getUpdDttm());
        try
        {
            openInternal();
            database.insert(TABLE_NAME,null,values);
        }finally {
            closeInternal();
        }
    }
    /**
     * A null where clause makes SQLiteDatabase.delete remove every row in the table.
     */
    public void deleteAllPrinterProduct()
    {
        try
        {
            openInternal();
            database.delete(TABLE_NAME, null, null);
        }finally {
            closeInternal();
        }
    }
    /**
     * Removes every row for one account and location, whatever printer or product those rows name.
     */
    public void deletePrinterProduct(long accountId,long locationId)
    {
        try
        {
            openInternal();
            database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=? and "+ COLUMN_LOCATION_ID + "=? ", new String[]{String.valueOf(accountId),String.valueOf(locationId)});
        }finally {
            closeInternal();
        }
    }
    /**
     * Returns true when the exact account, location, product and printer combination already has
     * at least one row. Since createPrinterProduct does not check, this is how callers can detect
     * an existing pairing.
     */
    public boolean isExistPrinterProduct(long accountId,long locationId,BigInteger productId,BigInteger printerId)
    {
        boolean isExit = false;
        try
        {
            openInternal();

            Cursor cursor = database.query(TABLE_NAME,allColumns,
                    COLUMN_ACCOUNT_ID+"=? and " +COLUMN_LOCATION_ID +"=? and " +COLUMN_PRODUCT_ID +" = ? and " +COLUMN_PRINTER_ID +" = ? ",
                    new String[]{
                            String.valueOf(accountId),
                            String.valueOf(locationId),
                            String.valueOf(productId),
                            String.valueOf(printerId)
                    },
                    null,null,null);
            long number = cursor.getCount();
            if(number > 0 )
            {
                isExit= true;
            }
            cursor.close();
        }finally {
            closeInternal();
        }
        return isExit;
    }
    /**
     * Counts the rows for one printer within an account and location, which is how many product
     * rows point at it; the result is 0 when there are none.
     */
    public long countNumProduct(long accountId,long locationId,BigInteger printerId)
    {
        long number = 0;
        try
        {
            openInternal();

            Cursor cursor = database.query(TABLE_NAME,allColumns,
                    COLUMN_ACCOUNT_ID+"=? and " +COLUMN_LOCATION_ID +"=? and " +COLUMN_PRINTER_ID +" = ? ",
                    new String[]{
                            String.valueOf(accountId),
                            String.valueOf(locationId),
                            String.valueOf(printerId)
                    },
                    null,null,null);
            number = cursor.getCount();
            cursor.close();
        }finally {
            closeInternal();
        }
        return number;
    }
    /**
     * Returns true when the product appears with any printer in the account and location,
     * whichever printer that is.
     */
    public boolean isExistProductInPrinterProduct(long accountId,long locationId,BigInteger productId)
    {
        boolean isExit = false;
        try
        {
            openInternal();
            Cursor cursor = database.query(TABLE_NAME,allColumns,
                    COLUMN_ACCOUNT_ID+"=? and " +COLUMN_LOCATION_ID +"=? and " +COLUMN_PRODUCT_ID +" = ? ",
                    new String[] {
                            String.valueOf(accountId),
                            String.valueOf(locationId),
                            String.valueOf(productId)
                    },
                    null,null,null);
            long number = cursor.getCount();
            if(number > 0 )
            {
                isExit= true;
            }
            cursor.close();
        } finally {
            closeInternal();
        }
        return isExit;
    }
}
