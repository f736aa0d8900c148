/*
 * Stores and reads District rows, each made of a district id, a parent id held in the City_Id
 * column and a name, through the inherited database connection. Lookups go by district id or by
 * that parent id. Every result row is converted by cursorToDistricts using positions that follow
 * allColumns. Error handling differs by method: create prints and swallows failures, the two list
 * methods return null on any exception, and getDistrict and deleteAllDistricts let exceptions
 * propagate after closeInternal runs.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.District;

import java.util.ArrayList;
import java.util.List;

public class DictrictDataSource extends BaseDataSource {

    private final String TABLE_NAME = "District";
    private final String COLUMN_DICTRICT_ID = "District_id";
    private final String COLUMN_STATE_ID = "City_Id";
    private final String COLUMN_DICTRICT_NAME = "District_Name";

    private final int INDEX_DISTRICT_ID = 0;
    private final int INDEX_STATE_ID = 1;
    private final int INDEX_DISTRICT_NAME = 2;

    private String[] allColumns = {COLUMN_DICTRICT_ID, COLUMN_STATE_ID, COLUMN_DICTRICT_NAME};

    public DictrictDataSource(Context context) {
        super(context);
    }

    /**
     * Inserts one district, writing every field through String.valueOf. Any exception is printed
     * and swallowed, so callers get no signal that the insert failed.
     */
    public void create(District districts) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DICTRICT_ID, String.valueOf(districts.getDistrictId()));
        values.put(COLUMN_STATE_ID, String.valueOf(districts.getStateId()));
        values.put(COLUMN_DICTRICT_NAME, String.valueOf(districts.getDistrictName()));
        try {
            openInternal();
            database.insert(TABLE_NAME, null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeInternal();
        }
    }

    /**
     * Get district by DistrictId
     *
     * @return { District }
     */
    public District getDistrict(long districtId) {
        try {
            openInternal();

            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, COLUMN_DICTRICT_ID + "=?",
                    new String[]{String.valueOf(districtId)},
                    null, null, null);
            // Only the first matching row is read; null is returned when none matches.
            try {
                if (!cursor.moveToFirst()) return null;
                return cursorToDistricts(cursor);
            } finally {
                // make sure to close the cursor
                cursor.close();
            }
        } finally {
            // The inner finally closes the cursor before this outer one calls closeInternal, and
            // this also holds on the early null return.
            closeInternal();
        }
    }

    /**
     * Loads all districts without a filter. The result is an empty list when the table has no rows
     * but null when the query throws, so callers must handle both cases.
     */
    public List<District> getListDistricts() {
        List<District> lstCity;
        try {
            openInternal();
            lstCity = new ArrayList<District>();
            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                District city = cursorToDistricts(cursor);
                lstCity.add(city);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception ex) {
            ex.toString();
            return null;
        } finally {
            closeInternal();
        }
        return lstCity;
    }

    /**
     * stateId is bound as given against City_Id, so it must match the stored text form. An
     * exception again yields null rather than an empty list.
     */
    public List<District> getListDistrictByStateId(String stateId) {
        List<District> lstCity;
        try {
            openInternal();
            lstCity = new ArrayList<District>();
            Cursor cursor = database.query(TABLE_NAME,
                    allColumns, COLUMN_STATE_ID + "=?",
                    new String[]{stateId},
                    null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                District city = cursorToDistricts(cursor);
                lstCity.add(city);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception ex) {
            ex.toString();
            return null;
        } finally {
            closeInternal();
        }
        return lstCity;
    }

    /**
     * Passing a null where clause removes every row of the table.
     */
    public void deleteAllDistricts() {
        try {
            openInternal();
            database.delete(TABLE_NAME, null, null);
        } finally {
            closeInternal();
        }
    }

    /**
     * Reads all three values as strings by position, including the ids. It leaves the cursor where
     * it is, so the caller's loop controls advancing.
     */
    private District cursorToDistricts(Cursor cursor) {
        District districts = new District();
        districts.setDistrictId(cursor.getString(INDEX_DISTRICT_ID));
        districts.setStateId(cursor.getString(INDEX_STATE_ID));
        districts.setDistrictName(cursor.getString(INDEX_DISTRICT_NAME));
        return districts;
    }

}
