/*
 * Provides a Runnable that, when SynchronizeOrderToWinpos is on and the session has no current
 * Winserver, looks one up for the session's account and location. It raises the not-selected
 * notification only if that lookup returns null.
 */
package ez.and.task;

import ez.and.core.FacadeFactory;
import ez.and.core.GlobalMessenger;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.store.model.WinServer;

public class CheckSyncWinServer {

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (SystemParamProvider.instance().SynchronizeOrderToWinpos && Session.getCurrentWinserver() == null) {

                WinServer winServer = FacadeFactory.getMainternanceFacade().getWinServer(Session.getAccountId(), Session.getLocationId());
                if (winServer == null) {
                    GlobalMessenger.notifyNotSelectedWinServer();
                }
            }
        }
    };
}
