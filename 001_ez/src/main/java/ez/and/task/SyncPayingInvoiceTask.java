/*
 * Runnable that, only while the Session is online, asks a RequestManager for the current win
 * server to sync paying invoices for the session's account and location. Failures are reported to
 * EzTracker and not rethrown.
 */
package ez.and.task;

import android.content.Context;

import ez.and.core.EzApplication;
import ez.and.core.Session;
import ez.and.data.manager.RequestManager;
import ez.and.tracker.EzTracker;

public class SyncPayingInvoiceTask {

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (Session.isOnline() ){
                    RequestManager requestManager = new RequestManager(Session.getCurrentWinserver());
                    Context context = EzApplication.context();
                    requestManager.syncPayingInvoice(context, Session.getAccountId(), Session.getLocationId());
                }
            } catch (Exception ex) {
                EzTracker.getInstance().trackException(ex);
            }
        }
    };
}
