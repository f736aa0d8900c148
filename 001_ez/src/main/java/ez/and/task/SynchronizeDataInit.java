/*
 * Entry points for on-demand syncs of initial data, orders, table status, system parameters and
 * customers. Most share the TaskManager flag: they claim it with takeSynchronizingData, return
 * early if another sync holds it and release it in finally. Return values differ per method, so
 * callers must read each one: doSynchronize and synchronizeOrderFromServer treat a busy flag as
 * success and offline as failure, while synchronizeSystemParameters does the reverse.
 * synchronizeOrderStatus and doSyncCustomer skip the flag entirely.
 */
package ez.and.task;

import android.content.Context;

import ez.and.core.EzApplication;
import ez.and.core.Session;
import ez.and.data.manager.DataManager;
import ez.and.data.manager.RequestManager;
import ez.and.tracker.EzTracker;

public class SynchronizeDataInit {
    /**
     * Returns true when skipped because another sync holds the flag, false when offline or when
     * any DataManager step throws.
     */
    public Boolean doSynchronize(Context context) throws Exception {
        Boolean result = true;
        if (!TaskManager.getInstance().takeSynchronizingData()) {
            return true;
        }
        try {
            if (!Session.isOnline()) {
                return false;
            }
            // The flag is taken before the online check. The finally block releases it on
            // every exit from the try.
            if (Session.isOnline()) {
                DataManager dataManager = new DataManager();
                dataManager.setAccountId(Session.getAccountId());
                dataManager.setLocationId(Session.getLocationId());
                dataManager.setUsername(Session.getUserName());
                dataManager.setContext(context);
                // The DataManager is set up with account, location, user and context before
                // setDatabaseMode and the sync call.
                dataManager.setDatabaseMode();
                dataManager.synchronizeData();
            }
        } catch (Exception ex) {
            EzTracker.getInstance().trackException(ex);
            result = false;
        } finally {
            TaskManager.getInstance().setIsSynchronizingData(false);
        }
        return result;
    }
    /**
     * Ignores its context argument and uses the application context; returns true when skipped,
     * false when offline or on failure.
     */
    public Boolean synchronizeOrderFromServer(Context context) throws Exception {
        Boolean result = true;
        if (!TaskManager.getInstance().takeSynchronizingData()) {
            return true;
        }
        try {
            if (!Session.isOnline()) {
                return false;
            }
            RequestManager requestManager = new RequestManager(Session.getCurrentWinserver());
            Context context1 = EzApplication.context();
            requestManager.synchronizeOrderFromServer(context1, Session.getAccountId(), Session.getLocationId());
        } catch (Exception ex) {
            EzTracker.getInstance().trackException(ex);
            result = false;
        } finally {
            TaskManager.getInstance().setIsSynchronizingData(false);
        }
        return result;
    }

    /**
     * No flag, no online check and no catch, so any exception reaches the caller.
     */
    public void synchronizeOrderStatus(Context context) throws Exception {
           RequestManager requestManager = new RequestManager(Session.getCurrentWinserver());
            Context context1 = EzApplication.context();
                requestManager.reloadTableStatusFromServer(context1, Session.getAccountId(), Session.getLocationId());

    }


    /**
     * Returns false when another sync holds the flag and true when offline, the reverse of
     * doSynchronize.
     */
    public Boolean synchronizeSystemParameters(Context context) throws Exception {
        Boolean result = true;
        if (!TaskManager.getInstance().takeSynchronizingData()) {
            return false;
        }
        try {
            if (!Session.isOnline()) {
                return true;
            }
            if (Session.isOnline()) {
                DataManager dataManager = new DataManager();
                dataManager.setAccountId(Session.getAccountId());
                dataManager.setLocationId(Session.getLocationId());
                dataManager.setUsername(Session.getUserName());
                dataManager.setContext(context);
                dataManager.setDatabaseMode();
                dataManager.synchronizeSystemParam();
                // Runs after the system parameters; its own failures are caught inside it, so they
                // do not turn the result false.
                synchronizeNewData(dataManager);
            }
        } catch (Exception ex) {
            EzTracker.getInstance().trackException(ex);
            result = false;
        } finally {
            TaskManager.getInstance().setIsSynchronizingData(false);
        }
        return result;
    }

    /**
     * Steps run in order, and the first one that throws skips the rest; the exception is only
     * reported.
     */
    public void synchronizeNewData(DataManager dataManager){

        try {
            dataManager.synchronizeProductUnit();
            dataManager.synchronizeManufacture();
            dataManager.synchronizePrinters();
            dataManager.synchronizePrinterProduct();
        } catch (Exception ex) {
            EzTracker.getInstance().trackException(ex);
        }
    }

    /**
     * Neither takes nor checks the TaskManager flag, so it can run alongside a flagged sync;
     * returns false offline or on failure.
     */
    public Boolean doSyncCustomer(Context context) throws Exception {
        Boolean result = true;
        try {
            if (!Session.isOnline()) {
                return false;
            }
            if (Session.isOnline()) {
                DataManager dataManager = new DataManager();
                dataManager.setAccountId(Session.getAccountId());
                dataManager.setLocationId(Session.getLocationId());
                dataManager.synchronizeCustomer(true);
            }
        } catch (Exception ex) {
            EzTracker.getInstance().trackException(ex);
            result = false;
        }
        return result;
    }
}
