/*
 * Inserts State objects into the State table and lists them all back. Each column name differs
 * from the model property it holds: the zone id goes to Zone_id, the state id to Status_Id and the
 * state name to Status_Name. cursorToCity reads them back by position in allColumns order.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import ez.and.store.model.State;

import java.util.ArrayList;
import java.util.List;

public class CityDataSource extends BaseDataSource{

	// Database fields
	private final String TABLE_NAME = "State";
	
	private final String COLUMN_STATE_ID = "Zone_id";

	private final String COLUMN_STATUS_ID = "Status_Id";
	
	private final String COLUMN_STATE = "Status_Name";
	
	private final int INDEX_STATE_ID = 0;

	private final int INDEX_STATUS_ID = 1;
	
	private final int INDEX_STATE_NAME = 2;
	
	private String[] allColumns = { COLUMN_STATE_ID, COLUMN_STATUS_ID, COLUMN_STATE };

	public CityDataSource(Context context) {
		super(context);
	}

	public void create(State state) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_STATE_ID, state.getZoneId());
		values.put(COLUMN_STATUS_ID, state.getStateId());
		values.put(COLUMN_STATE, state.getStateName());
	
		try{
		openInternal();	
		database.insert(TABLE_NAME, null, values);
		}finally{
			closeInternal();
		}
	}
	
	/**
	 * Logs and returns null if any step throws; otherwise it returns a list, which is empty when
	 * the table has no rows. The return inside catch still runs closeInternal in finally.
	 */
	public List<State> getListCity() {
		List<State> lstCity=null;
		try
		{
			openInternal();
			lstCity = new ArrayList<State>();
	
			Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null,null, null);
	
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				State state = cursorToCity(cursor);
				lstCity.add(state);
				cursor.moveToNext();
			}
	
			// Make sure to close the cursor
			cursor.close();	

		}catch (Exception e) {
			
			Log.e("CityDataSource", "getListCity failed", e);
			return null;
		}
		finally {
		closeInternal();
		}

	return lstCity;
		}
	/**
	 * The three indexes must follow allColumns order, since values are read by position.
	 */
	private State cursorToCity(Cursor c) {
	
		State city = new State();
		city.setZoneId(c.getString(INDEX_STATE_ID));
		city.setStateId(c.getString(INDEX_STATUS_ID));
		city.setStateName(c.getString(INDEX_STATE_NAME));		
		return city;
	}
	
}
