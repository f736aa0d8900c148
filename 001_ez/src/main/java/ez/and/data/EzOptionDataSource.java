/*
 * Persists key/value options in the EzOptions table as a whole set. saveList replaces every stored
 * row with the given list, and getEzOptions reads them all back through cursorToOption. Both work
 * between openInternal and closeInternal, with the close in a finally block.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.EzOption;

import java.util.ArrayList;
import java.util.List;

public class EzOptionDataSource extends BaseDataSource {
    private final String TABLE_NAME = "EzOptions";
    private final String COLUMN_OPTION_ID = "OptionId";
    private final String COLUMN_OPTION_KEY = "OptionKey";
    private final String COLUMN_OPTION_VALUE = "OptionValue";

    private final int INDEX_OPTION_ID = 0;
    private final int INDEX_OPTION_KEY = 1;
    private final int INDEX_OPTION_VALUE = 2;
    private String[] allColumns = {COLUMN_OPTION_ID, COLUMN_OPTION_KEY, COLUMN_OPTION_VALUE};

    public EzOptionDataSource(Context context) {
        super(context);
    }

    /**
     * Converts each field with String.valueOf, so a null key or value is stored as the text "null"
     * rather than SQL NULL.
     */
    private ContentValues getValues(EzOption option) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_OPTION_ID, String.valueOf(option.getOptionId()));
        values.put(COLUMN_OPTION_KEY, String.valueOf(option.getOptionKey()));
        values.put(COLUMN_OPTION_VALUE, String.valueOf(option.getOptionValue()));
        return values;
    }

    /**
     * Deletes all rows before inserting, so an empty list leaves the table empty and options
     * absent from the list are dropped. Each option is then inserted in list order.
     */
    public void saveList(List<EzOption> list) {

        try {
            openInternal();
            //delete all current options
            database.delete(TABLE_NAME, null, null);
            //insert new options
            for (EzOption option : list) {
                ContentValues values = getValues(option);
                database.insert(TABLE_NAME, null, values);
            }
        } finally {
            closeInternal();
        }
    }

    public List<EzOption> getEzOptions() {
        List<EzOption> lstOption;
        try {
            openInternal();

            lstOption = new ArrayList<EzOption>();
            Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                EzOption option = cursorToOption(cursor);
                lstOption.add(option);
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
        } finally {
            closeInternal();
        }
        return lstOption;
    }

    /**
     * OptionId comes back as a long, while the key and value stay strings as written by getValues.
     */
    private EzOption cursorToOption(Cursor cursor) {
        EzOption option = new EzOption();
        option.setOptionId(cursor.getLong(INDEX_OPTION_ID));
        option.setOptionKey(cursor.getString(INDEX_OPTION_KEY));
        option.setOptionValue(cursor.getString(INDEX_OPTION_VALUE));
        return option;
    }
}
