/*
 * Reports whether local data exists for an account and location, judged by a recorded last-sync
 * date, and whether the remote system answers a ping.
 */
package ez.and.store.biz;

import android.content.Context;

import ez.and.data.SystemDataSource;

import java.util.Date;

public class SystemFacade {

	Context _context;
	
	public SystemFacade(Context context){
		_context = context;
	}
	
	public boolean checkLocalData(long accountId, long locationId) {
		SystemDataSource ds = new SystemDataSource(_context);
		Date lastSyncDate = ds.getLastSync(accountId, locationId);
		return lastSyncDate != null;
	}
	
	public boolean isOnline() {
		boolean isOnline = false;
		// Any exception from the ping is treated as offline, so callers get false instead of an
		// error.
		try {
			isOnline = EzRestFactory.getEzRestSystem().ping();
		} catch (Exception ex) {
			isOnline = false;
		}
		
		return isOnline;
	}
}
