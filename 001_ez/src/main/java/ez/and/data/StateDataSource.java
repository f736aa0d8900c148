package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.State;

import java.util.ArrayList;
import java.util.List;

/**
* This class to define the table of State in database
*
*
*/
public class StateDataSource extends BaseDataSource {

	/**
	 * table name
	 */
	private final String TABLE_NAME = "State";

	/**
	 * Column names of table
	 */
	private final String COLUMN_ZONE_ID = "Zone_id";
    private final String COLUMN_STATE_ID = "State_Id";
    private final String COLUMN_STATE_NAME = "State_Name";

    /**
	 * Column indexes of table
	 */
	private final int INDEX_ZONE_ID = 0;
    private final int INDEX_STATE_ID = 1;
    private final int INDEX_STATE_NAME = 2;

	/**
	 * Used to select all columns from table at one time
	 */
	private String[] allColumns = { COLUMN_ZONE_ID, COLUMN_STATE_ID,COLUMN_STATE_NAME};

	public StateDataSource(Context context) {
		super(context);
	}

	/**
	 * Method to create a state
	 *
	 * @param state
	 *            : the state's information needs to create
	 */
	public void create(State state) {

		// The values are built before the database is opened. A null name becomes the text "null".
		ContentValues value = new ContentValues();
		value.put(COLUMN_ZONE_ID, String.valueOf(state.getZoneId()));
		value.put(COLUMN_STATE_ID, String.valueOf(state.getStateId()));
		value.put(COLUMN_STATE_NAME, String.valueOf(state.getStateName()));

		// Any exception from opening or inserting is printed and not rethrown, so the caller
		// cannot tell whether the row was added.
		try {
			openInternal();
			database.insert(TABLE_NAME, null, value);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeInternal();
		}
	}

	/**
	 * Method to delete all states in the database
	 *
	 */
	public void deleteAllStates() {
		try {
			openInternal();
			// A null where clause removes every row in the table.
			database.delete(TABLE_NAME, null, null);

		} finally {
			closeInternal();
		}
	}

	public State getSateBySateId(long stateId) {
		try {
			openInternal();

			// Only the row the cursor lands on first is read.
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_STATE_ID+"=?",
					new String[] { String.valueOf(stateId) }, null, null, null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}

			State city = cursorToCity(cursor);

			cursor.close();
			return city;

		} finally {
			closeInternal();
		}

	}

	/**
	 * Method to get the list of states in SQLite database.
     *
	 */
	public List<State> getListCity() {
		try {
			openInternal();
			List<State> lstCity = new ArrayList<State>();

			// An empty table gives an empty list, but any exception gives null, so callers must
			// handle both.
			Cursor cursor = database.query(TABLE_NAME, allColumns, null, null,
					null, null, null);
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				State city = cursorToCity(cursor);
				lstCity.add(city);
				cursor.moveToNext();
			}
			cursor.close();
			return lstCity;
		} catch (Exception e) {
			e.toString();
			return null;
		}finally {
			closeInternal();
		}
	}

	/**
	 * Method to convert the current cursor row into a state.
	 *
	 * @param c
	 * @return
	 */
	private State cursorToCity(Cursor c) {
		// Values are read by position, in the order of allColumns.
		State city = new State();
		city.setZoneId(c.getString(INDEX_ZONE_ID));
		city.setStateId(c.getString(INDEX_STATE_ID));
		city.setStateName(c.getString(INDEX_STATE_NAME));

		return city;
	}
}
