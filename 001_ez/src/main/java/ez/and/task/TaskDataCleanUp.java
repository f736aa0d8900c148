/*
 * Asks a RequestManager for the current win server to clean data for the session's account and
 * location, guarded by the shared TaskManager flag. Returns true when another sync holds the flag,
 * false on failure; no online check is made.
 */
package ez.and.task;

import android.content.Context;

import ez.and.core.EzApplication;
import ez.and.core.Session;
import ez.and.data.manager.RequestManager;
import ez.and.tracker.EzTracker;

public class TaskDataCleanUp {
    public Boolean doSynchronize(Context context) throws Exception {
        Boolean result = true;
        if (!TaskManager.getInstance().takeSynchronizingData()) {
            return true;
        }
        try {
            RequestManager requestManager = new RequestManager(Session.getCurrentWinserver());
            Context context1 = EzApplication.context();
            requestManager.cleanData(context1, Session.getAccountId(), Session.getLocationId());

        } catch (Exception ex) {
            EzTracker.getInstance().trackException(ex);
            result = false;
        } finally {
            TaskManager.getInstance().setIsSynchronizingData(false);
        }
        return result;
    }

}
