/*
 * Runnable that, only while the Session is online, sends the POS balance log for the session's
 * account, location and POS through a RequestManager for the current win server. The POS id is
 * passed as its string form; failures go to EzTracker.
 */
package ez.and.task;

import android.content.Context;

import ez.and.core.EzApplication;
import ez.and.core.Session;
import ez.and.data.manager.RequestManager;
import ez.and.tracker.EzTracker;

public class SyncPosBalanceLogTask {

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (Session.isOnline() ){
                    RequestManager requestManager = new RequestManager(Session.getCurrentWinserver());
                    Context context = EzApplication.context();
                    requestManager.synchronizePosBalanceLog(context, Session.getAccountId(),
                            Session.getLocationId(), String.valueOf(Session.getPosID()));
                }
            } catch (Exception ex) {
                EzTracker.getInstance().trackException(ex);
            }
        }
    };
}
