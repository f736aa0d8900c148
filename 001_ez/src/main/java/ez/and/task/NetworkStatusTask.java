/*
 * Provides a Runnable that asks the system facade whether the device is online, stores the answer
 * in Session and then broadcasts the matching online or offline notification.
 */
package ez.and.task;

import ez.and.core.FacadeFactory;
import ez.and.core.GlobalMessenger;
import ez.and.core.Session;

public class NetworkStatusTask {

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            boolean isOnline = FacadeFactory.getSystemFacade().isOnline();
            if (isOnline) {
                Session.setIsOnline(true);
                GlobalMessenger.notifyStatusOnline();
            } else {
                Session.setIsOnline(false);
                GlobalMessenger.notifyStatusOffline();
            }
        }
    };
}
