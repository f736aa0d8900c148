/*
 * Provides a Runnable that runs a full data sync only if TaskManager grants the synchronizing flag
 * and the session is online. It also requires the time since the last sync to be greater than the
 * configured interval.
 */
package ez.and.task;

import ez.and.core.EzApplication;
import ez.and.core.Session;
import ez.and.data.manager.DataManager;
import ez.and.settings.EzSettings;
import ez.and.tracker.EzTracker;

public class SyncAllDataTask {

    public Runnable runnable = new Runnable() {

        @Override
        public void run() {
            EzTracker.getInstance().log("Sync all data: running");

            if (TaskManager.getInstance().takeSynchronizingData()) {
                try {
                    if (Session.isOnline()) {
                        DataManager dataManager = new DataManager();
                        dataManager.setAccountId(Session.getAccountId());
                        dataManager.setLocationId(Session.getLocationId());
                        dataManager.setUsername(Session.getUserName());
                        dataManager.setContext(EzApplication.context());
                        long period = dataManager.getPeriodLastSync();
                        // Strictly greater: a period equal to the interval skips the sync for this
                        // run.
                        if (period > EzSettings.getBetweenSynchronizeInterval()) {
                            EzTracker.getInstance().log("Sync all data: start - online");
                            dataManager.synchronizeDataTask(Session.isRestaurent());
                        }
                    } else {
                        EzTracker.getInstance().log("Sync all data: pause - offline");
                    }
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                } finally {
                    // Runs only when takeSynchronizingData returned true, and then always clears
                    // the flag: after success, after an exception, and when skipped offline or too
                    // early.
                    TaskManager.getInstance().setIsSynchronizingData(false);
                }
            }
        }
    };
}
