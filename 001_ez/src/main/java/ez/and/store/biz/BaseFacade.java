/*
 * Builds a new DataManager on each call, scoped to the given account and location and carrying the
 * facade's context.
 */
package ez.and.store.biz;

import android.content.Context;

import ez.and.data.manager.DataManager;

public class BaseFacade {
	protected Context _context;
	
	protected DataManager getDataManager(Long accountId, Long locationId){
		DataManager ds = new DataManager();
		ds.setAccountId(accountId);
		ds.setLocationId(locationId);
		ds.setContext(_context);		
		return ds;
	}
}
