/*
 * Provides two Runnables that ping the session's current Winserver, and only when
 * SynchronizeOrderToWinpos is on and a Winserver is set. One reports online and offline status.
 * The other raises a separate offline warning.
 */
package ez.and.task;

import ez.and.core.GlobalMessenger;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.store.biz.EzRestFactory;

import org.apache.http.conn.HttpHostConnectException;

public class NetworkStatusWinServerTask {

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (SystemParamProvider.instance().SynchronizeOrderToWinpos && Session.getCurrentWinserver() != null) {
                try {
                    // A false ping result sends nothing here, so the status can go stale; only a
                    // thrown exception reports offline.
                    if (EzRestFactory.getEzRestMiddleWinserver(Session.getCurrentWinserver()).pingWinServer()) {
                        GlobalMessenger.notifyStatusWinserverOnline();
                    }
                } catch (HttpHostConnectException ex) {
                    GlobalMessenger.notifyStatusWinserverOffline();
                } catch (Exception ex) {
                    GlobalMessenger.notifyStatusWinserverOffline();
                }
            }
        }
    };

    public Runnable pingNotify = new Runnable() {
        @Override
        public void run() {
            if (SystemParamProvider.instance().SynchronizeOrderToWinpos && Session.getCurrentWinserver() != null) {
                try {
                    // Unlike runnable, this never reports online; it warns only when the ping
                    // returns false or throws.
                    if (!EzRestFactory.getEzRestMiddleWinserver(Session.getCurrentWinserver()).pingWinServer()) {
                        GlobalMessenger.notifyWinserverOffline();
                    }
                } catch (Exception e) {
                    GlobalMessenger.notifyWinserverOffline();
                }
            }
        }
    };

}
