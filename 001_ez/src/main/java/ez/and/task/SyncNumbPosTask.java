/*
 * Provides a Runnable that, while the session is online, synchronizes the POS count through a
 * RequestManager built for the current Winserver and the session's account and location.
 */
package ez.and.task;

import ez.and.core.EzApplication;
import ez.and.core.Session;
import ez.and.data.manager.RequestManager;
import ez.and.tracker.EzTracker;

public class SyncNumbPosTask {

    public Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                if (Session.isOnline()) {
                    RequestManager requestManager = new RequestManager(Session.getCurrentWinserver());
                    requestManager.synchronizeNumOfPos(EzApplication.context(), Session.getAccountId(), Session.getLocationId());
                }
            } catch (Exception e) {
                // Any failure is only tracked, so the next scheduled run simply tries again.
                EzTracker.getInstance().trackException(e);
            }
        }
    };
}
