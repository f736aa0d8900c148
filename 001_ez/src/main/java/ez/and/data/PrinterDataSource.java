/*
 * Stores printer settings in the Printer table of the local database and reads them back as
 * Printer objects. Each public method except getValueFromPrinter opens the database through
 * openInternal, runs one insert, query, update or delete on the inherited database handle, and
 * closes it again in a finally block or catch path, so no call leaves the connection open. Reads
 * turn rows into objects through cursorToPrinter, which depends on the position of each column in
 * allColumns. Full updates and deletes find rows by task plus MAC address, while the single-column
 * updates find them by task plus IP.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.Printer;

import java.util.ArrayList;
import java.util.List;

public class PrinterDataSource extends BaseDataSource
{
    //----table----//
    private final String TABLE_NAME= "Printer";

    //----column----//
    private final String COLUMN_NAME_PRINTER = "PrinterName";
    private final String COLUMN_PRINTER_MAC_ADRESS = "PrinterMacAdress";
    private final String COLUMN_TYPE_PRINTER = "PrinterType";
    private final String COLUMN_TASK_PRINTER = "PrinterTask";
    private final String COLUMN_IS_ENABLE = "IsEnable";
    private final String COLUMN_PRINTER_IP = "PrinterIp";
    private final String COLUMN_NUM_OF_COPIES = "NumberOfCopies";
    private final String COLUMN_PAPER_SIZE = "PaperSize";
    private final String COLUMN_FONT_VN = "FontVN";
    private final String COLUMN_INSIDE_NAME = "InsideName";

    //----index----//
    private final int INDEX_NAME_PRINTER = 0;
    private final int INDEX_PRINTER_MAC_ADRESS = 1;
    private final int INDEX_TYPE_PRINTER = 2;
    private final int INDEX_TASK_PRINTER = 3;
    private final int INDEX_IS_ENABLE = 4;
    private final int INDEX_PRINTER_IP  = 5;
    private final int INDEX_NUM_OF_COPIES  = 6;
    private final int INDEX_PAPER_SIZE  = 7;
    private final int INDEX_FONT_VN = 8;
    private final int INDEX_INSIDE_NAME = 9;

    /**
     * Projection passed to every query in this class; its order fixes the cursor positions that
     * the INDEX_ constants point at.
     */
    private String allColumns[]= new  String[]{COLUMN_NAME_PRINTER,
                                                COLUMN_PRINTER_MAC_ADRESS,
                                                COLUMN_TYPE_PRINTER,
                                                COLUMN_TASK_PRINTER,
                                                COLUMN_IS_ENABLE,
                                                COLUMN_PRINTER_IP,
                                                COLUMN_NUM_OF_COPIES,
                                                COLUMN_PAPER_SIZE,
                                                COLUMN_FONT_VN,
                                                COLUMN_INSIDE_NAME};

    public PrinterDataSource(Context context)
    {
        super(context);
    }

    /**
     * Builds the full column set for an update without touching the database. Name, MAC address
     * and IP fall back to an empty string when null, so those columns get text rather than SQL
     * NULL. Numeric and flag fields are written as their String.valueOf text, so a copy count of 2
     * becomes "2".
     */
    public ContentValues getValueFromPrinter(Printer Printer)
    {
        ContentValues values = new ContentValues();

        if(Printer.getNamePrinter() != null)
            values.put(COLUMN_NAME_PRINTER,String.valueOf(Printer.getNamePrinter()));
        else
            values.put(COLUMN_NAME_PRINTER,"");

        if(Printer.getPrinterMacAdress() != null)
            values.put(COLUMN_PRINTER_MAC_ADRESS,String.valueOf(Printer.getPrinterMacAdress()));
        else
            values.put(COLUMN_PRINTER_MAC_ADRESS,"");

        values.put(COLUMN_TYPE_PRINTER,String.valueOf(Printer.getTypePrinter()));
        values.put(COLUMN_TASK_PRINTER,String.valueOf(Printer.getTaskPrinter()));
        values.put(COLUMN_NUM_OF_COPIES, String.valueOf(Printer.getNumOfCopies()));
        values.put(COLUMN_IS_ENABLE,String.valueOf(Printer.getIsEnable()));

        if(Printer.getPrinterIp() != null)
            values.put(COLUMN_PRINTER_IP,String.valueOf(Printer.getPrinterIp()));
        else
            values.put(COLUMN_PRINTER_IP,"");

        values.put(COLUMN_NUM_OF_COPIES, String.valueOf(Printer.getNumOfCopies()));
        values.put(COLUMN_PAPER_SIZE,String.valueOf(Printer.getPaperSize()));
        values.put(COLUMN_FONT_VN,Printer.getFontVN());
        values.put(COLUMN_INSIDE_NAME, Printer.getInsideName());

        return values;
    }
    /**
     * Inserts one new row, building the same column mapping as getValueFromPrinter inline, so a
     * column that is added or renamed must be changed in both places. The finally block closes the
     * database even if insert throws.
     */
    public void creat(Printer Printer)
    {
        ContentValues values = new ContentValues();
        if(Printer.getNamePrinter() != null)
            values.put(COLUMN_NAME_PRINTER,String.valueOf(Printer.getNamePrinter()));
        else
            values.put(COLUMN_NAME_PRINTER,"");

        if(Printer.getPrinterMacAdress() != null)
            values.put(COLUMN_PRINTER_MAC_ADRESS,String.valueOf(Printer.getPrinterMacAdress()));
        else
            values.put(COLUMN_PRINTER_MAC_ADRESS,"");

        values.put(COLUMN_TYPE_PRINTER,String.valueOf(Printer.getTypePrinter()));
        values.put(COLUMN_TASK_PRINTER,String.valueOf(Printer.getTaskPrinter()));
        values.put(COLUMN_NUM_OF_COPIES, String.valueOf(Printer.getNumOfCopies()));
        values.put(COLUMN_IS_ENABLE,String.valueOf(Printer.getIsEnable()));
        if(Printer.getPrinterIp() != null)
            values.put(COLUMN_PRINTER_IP,String.valueOf(Printer.getPrinterIp()));
        else
            values.put(COLUMN_PRINTER_IP,"");

        values.put(COLUMN_PAPER_SIZE,String.valueOf(Printer.getPaperSize()));

        values.put(COLUMN_FONT_VN,Printer.getFontVN());
        values.put(COLUMN_INSIDE_NAME, Printer.getInsideName());

        try
        {
            openInternal();
            database.insert(TABLE_NAME,null,values);
        } finally {
            closeInternal();
        }
    }
    /**
     * Reads the current cursor row into a new Printer by fixed column positions, so the cursor
     * must come from a query that used allColumns as its projection.
     */
    private Printer cursorToPrinter(Cursor cursor)
    {
        Printer Printer = new Printer();
        Printer.setEnable(getBoolean(cursor,INDEX_IS_ENABLE));
        Printer.setNamePrinter(cursor.getString(INDEX_NAME_PRINTER));
        Printer.setPrinterIp(cursor.getString(INDEX_PRINTER_IP));
        Printer.setPrinterMacAdress(cursor.getString(INDEX_PRINTER_MAC_ADRESS));
        Printer.setTaskPrinter(cursor.getInt(INDEX_TASK_PRINTER));
        Printer.setTypePrinter(cursor.getInt(INDEX_TYPE_PRINTER));
        Printer.setNumOfCopies(cursor.getInt(INDEX_NUM_OF_COPIES));
        Printer.setPaperSize(cursor.getString(INDEX_PAPER_SIZE));
        Printer.setFontVN(cursor.getString(INDEX_FONT_VN));
        Printer.setInsideName(cursor.getString(INDEX_INSIDE_NAME));
        return Printer;
    }

    /**
     * Returns every printer whose task column equals taskPrinter, in the order the query yields
     * them, or null when none match. Callers must check for null rather than for an empty list.
     */
    public List<Printer> getListPrinter(int taskPrinter)
    {
        List<Printer> list;
        Cursor cursor = null;
        try
        {
            openInternal();
            list = new ArrayList<>();
            cursor = database.query(TABLE_NAME,allColumns,COLUMN_TASK_PRINTER+"=?",new String[]{String.valueOf(taskPrinter)},null,null,null);
            // Walks from the first row until past the last. On an empty cursor isAfterLast is
            // already true, so the body never runs and the list stays empty.
            for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
            {
                list.add(cursorToPrinter(cursor));
            }
            // An empty result is turned into null here, and that null is what callers receive when
            // no printer matches.
            if(list.size()>0)
            {
            }
            else
                list = null;

        } finally {
            // The cursor is still null only if query threw before it was assigned; this check lets
            // the finally block go on to close the database in that case.
            if (cursor != null)
                cursor.close();
            closeInternal();
        }
        return list;
    }
    /**
     * Returns the printers of every task whose IsEnable column equals the text "true" that
     * String.valueOf(true) produces, or null when there are none.
     */
    public List<Printer> getAllPrintersDefault()
    {
        List<Printer> list;
        Cursor cursor = null;
        try
        {
            openInternal();
            list = new ArrayList<>();
            cursor = database.query(TABLE_NAME,allColumns,COLUMN_IS_ENABLE+"=?",new String[]{String.valueOf(true)},null,null,null);
            for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
            {
                list.add(cursorToPrinter(cursor));
            }
            if(list.size()>0)
            {
            }
            else
                list = null;

        }finally {
            if (cursor != null)
                cursor.close();
            closeInternal();
        }
        return list;
    }
    /**
     * Applies both filters used above: printers for one task whose IsEnable column is the text
     * "true", or null when none match.
     */
    public List<Printer> getListPrinterDefault(int taskPrinter)
    {
        List<Printer> list;
        Cursor cursor = null;
        try
        {
            openInternal();
            list = new ArrayList<>();
            cursor = database.query(TABLE_NAME,allColumns,COLUMN_TASK_PRINTER+"=? and "+ COLUMN_IS_ENABLE+"=?",new String[]{String.valueOf(taskPrinter),String.valueOf(true)},null,null,null);
            for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
            {
                list.add(cursorToPrinter(cursor));
            }
            if(list.size()>0)
            {
            }
            else
                list = null;

        }finally {
            if (cursor != null)
                cursor.close();
            closeInternal();
        }
        return list;
    }
    /**
     * Reports whether any row has the given task and MAC address. Matching rows are converted to
     * Printer objects only so they can be counted, and the result is true as soon as at least one
     * matched.
     */
    public boolean checkExitsMacAdress(int taskPrinter,String macAdress)
    {
        boolean isExits;
        Cursor cursor = null;
        try
        {
            openInternal();
            List<Printer> list = new ArrayList<>();
            cursor = database.query(TABLE_NAME,allColumns,COLUMN_TASK_PRINTER+"=? and "+ COLUMN_PRINTER_MAC_ADRESS+"=?",new String[]{String.valueOf(taskPrinter),macAdress},null,null,null);
            for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
            {
                list.add(cursorToPrinter(cursor));
            }
            if(list.size()>0)
            {
                isExits = true;
            }
            else
                isExits = false;

        }finally {
            if (cursor != null)
                cursor.close();
            closeInternal();
        }
        return isExits;
    }
    /**
     * Writes only the FontVN column. Rows are found by IP and task rather than by MAC address, so
     * the update changes nothing when the stored IP differs from printer.getPrinterIp().
     */
    public void updateHasFontVN(Printer printer)
    {
        try
        {

            ContentValues values = new ContentValues();
            values.put(COLUMN_FONT_VN,String.valueOf(printer.getFontVN()));
            openInternal();
            database.update(TABLE_NAME,values,COLUMN_PRINTER_IP+"=? and "+COLUMN_TASK_PRINTER+"=?",new String[]{printer.getPrinterIp(),String.valueOf(printer.getTaskPrinter())});

        }finally {
            closeInternal();
        }
    }

    //----INSIDENAME----//
    public void updateInsideName(Printer printer)
    {
        try
        {

            // Uses the same row match as updateHasFontVN (IP plus task) but writes only
            // InsideName. Every row holding that pair is updated.
            ContentValues values = new ContentValues();
            values.put(COLUMN_INSIDE_NAME,String.valueOf(printer.getInsideName()));
            openInternal();
            database.update(TABLE_NAME,values,COLUMN_PRINTER_IP+"=? and "+COLUMN_TASK_PRINTER+"=?",new String[]{printer.getPrinterIp(),String.valueOf(printer.getTaskPrinter())});

        }finally {
            closeInternal();
        }
    }

    /**
     * Overwrites all columns of the rows that match the printer's own MAC address and task with
     * the values from getValueFromPrinter, so the whole stored record is replaced from the object.
     */
    public void updatePriter(Printer printer,int TaskPrinter)
    {
        try
        {
            openInternal();
            database.update(TABLE_NAME, getValueFromPrinter(printer), COLUMN_PRINTER_MAC_ADRESS + "=? and " + COLUMN_TASK_PRINTER + "=?", new String[]{printer.getPrinterMacAdress(),String.valueOf(printer.getTaskPrinter())});
        }finally {
            closeInternal();
        }
    }
    /**
     * Works like updatePriter, but the first selection value comes from the ip argument instead of
     * the printer's stored MAC address. This lets the object passed in carry a changed value for
     * that column.
     */
    public void updatePriterEdit(Printer printer,String ip,int TaskPrinter)
    {
        try
        {
            openInternal();
            database.update(TABLE_NAME, getValueFromPrinter(printer), COLUMN_PRINTER_MAC_ADRESS + "=? and " + COLUMN_TASK_PRINTER + "=?", new String[]{ip,String.valueOf(printer.getTaskPrinter())});

        } finally {
            closeInternal();
        }
    }
    /**
     * Deletes the rows that match the printer's task and MAC address. Unlike the other writes, it
     * catches any exception, prints it and closes the database, so a failure is never passed back
     * to the caller.
     */
    public void deletePrinter(Printer printer)
    {
        try
        {
            openInternal();
            String macAdressPrinter = printer.getPrinterMacAdress();
            // String.valueOf on the String address turns a null address into the text "null", so
            // the where clause never receives a null argument.
            database.delete(TABLE_NAME, COLUMN_TASK_PRINTER+" = ? and " +COLUMN_PRINTER_MAC_ADRESS + " = ?", new String[]{String.valueOf(printer.getTaskPrinter()), String.valueOf(macAdressPrinter)});
            closeInternal();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            closeInternal();
        }
    }
}
