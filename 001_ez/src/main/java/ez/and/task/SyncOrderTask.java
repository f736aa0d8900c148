/*
 * Runs one order synchronization pass as a shared Runnable reached through a single static
 * instance. Online, it either exchanges orders with the current win server (this needs both a win
 * server and a POS in the Session) or, when SynchronizeOrderToWinpos is off, calls the order syncs
 * of a RequestManager built with no win server; a reset-POS sync follows either way. Offline, it
 * still does the win server exchange if a network is found through the current POS activity.
 * Orders changed by the pass are stored in the Session and announced through GlobalMessenger, and
 * a static flag skips a pass that starts while another runs.
 */
package ez.and.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ez.and.activity.BaseActivity;
import ez.and.core.EzApplication;
import ez.and.core.GlobalMessenger;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.data.manager.RequestManager;
import ez.and.store.model.Order;
import ez.and.tracker.EzTracker;

import java.math.BigInteger;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;

public class SyncOrderTask {

    // Skips a run while a previous one is still in progress
    private static volatile boolean isRunning = false;

    /**
     * Created eagerly, so every getInstance call returns this object and its one runnable field.
     */
    private static SyncOrderTask instance = new SyncOrderTask();

    public static SyncOrderTask getInstance() {
        return instance;
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (!isRunning) {
                try {
                    isRunning = true;
                    // Starts as an empty Hashtable so a pass that fetches nothing ends with size 0
                    // and publishes nothing; the fetch calls below may replace it.
                    Dictionary<BigInteger, Order> lstOrdersChanged = new Hashtable<>();
                    final Context context = EzApplication.context();
                    if (Session.isOnline()) {
                        // Built with a null server so the non-win-server branch and the final
                        // reset-POS call have a manager even when the win server branch skips its
                        // inner work.
                        RequestManager winServerRequestManager = new RequestManager(null);
                        if (SystemParamProvider.instance().SynchronizeOrderToWinpos) {
                            if (Session.getCurrentWinserver() != null) {
                                if (Session.getCurrentPos() != null) {
                                    winServerRequestManager = new RequestManager(Session.getCurrentWinserver());
                                    // Local orders are pushed before changes are pulled, and the
                                    // action log goes last.
                                    winServerRequestManager.synchronizeOrdersToWinServer(context,
                                            Session.getAccountId(), Session.getLocationId());
                                    lstOrdersChanged = winServerRequestManager.synchronizeOrdersFromWinServer(context,
                                            Session.getAccountId(), Session.getLocationId(), Session.getCurrentPos());
                                    winServerRequestManager.synchronizeActionLog(context, Session.getAccountId(),
                                            Session.getLocationId());

                                    // The flag is cleared before the resend, so a failing resend
                                    // is not retried on the next pass.
                                    if (Session.getIsChangeWinServer()) {
                                        Session.setIsChangeWinServer(false);
                                        HashMap<BigInteger, Order> lstChanged = winServerRequestManager.syncOrderNotPayToWinServer(context,
                                                Session.getAccountId(), Session.getLocationId());
                                        // Entries from the unpaid-order resend are merged in; a
                                        // key already pulled above is overwritten by the resend's
                                        // order.
                                        if (lstChanged != null && lstChanged.size() > 0) {
                                            for (BigInteger key : lstChanged.keySet()) {
                                                lstOrdersChanged.put(key, lstChanged.get(key));
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            winServerRequestManager.synchronizeOrder(context, Session.getAccountId(), Session.getLocationId());
                            if (SystemParamProvider.instance().SynchronizeOrderFromServer) {
                                lstOrdersChanged = winServerRequestManager.synchronizeOrderFromServer(context,
                                        Session.getAccountId(), Session.getLocationId());
                            }
                        }
                        // Runs for both online branches, using whichever manager the branch left
                        // in place.
                        winServerRequestManager.SynchronizeResetPos(context, Session.getAccountId(),
                                Session.getLocationId());
                    } else {
                        // The offline path needs every condition here and, unlike the online path,
                        // sends no action log and no reset-POS sync.
                        if (SystemParamProvider.instance().SynchronizeOrderToWinpos &&
                                Session.getCurrentWinserver() != null && isNetworkAvailable() && Session.getCurrentPos() != null) {
                            RequestManager winServerRequestManager = new RequestManager(Session.getCurrentWinserver());
                            winServerRequestManager.synchronizeOrdersToWinServer(context,
                                    Session.getAccountId(), Session.getLocationId());
                            lstOrdersChanged = winServerRequestManager.synchronizeOrdersFromWinServer(context,
                                    Session.getAccountId(), Session.getLocationId(), Session.getCurrentPos());
                            if (Session.getIsChangeWinServer()) {
                                Session.setIsChangeWinServer(false);
                                HashMap<BigInteger, Order> lstChanged = winServerRequestManager.syncOrderNotPayToWinServer(context,
                                        Session.getAccountId(), Session.getLocationId());
                                if (lstChanged != null && lstChanged.size() > 0) {
                                    for (BigInteger key : lstChanged.keySet()) {
                                        lstOrdersChanged.put(key, lstChanged.get(key));
                                    }
                                }
                            }
                        }
                    }

                    // Guards against a null map from a fetch and against a pass with no changes.
                    if (lstOrdersChanged != null && lstOrdersChanged.size() > 0) {
                        Session.setDicOrderChanged(lstOrdersChanged);
                        GlobalMessenger.notifyDataFromServer();
                    }

                } catch (Exception ex) {
                    // Any failure ends the pass without rethrowing; changes fetched before it are
                    // not published.
                    EzTracker.getInstance().trackException(ex);
                } finally {
                    // Cleared in finally so a failed pass does not block later ones.
                    isRunning = false;
                }
            }
        }
    };

    /**
     * Returns false when there is no current POS activity, no ConnectivityManager or no active
     * network, and otherwise whether the active network reports itself available.
     */
    private boolean isNetworkAvailable() {
        boolean isAvailable = false;
        BaseActivity currentActivity = EzApplication.instance.getCurrentPosActivity();
        if (currentActivity != null) {
            ConnectivityManager cm = (ConnectivityManager) currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = null;
            if (cm != null) {
                activeNetwork = cm.getActiveNetworkInfo();
            }
            isAvailable = (activeNetwork != null && activeNetwork.isAvailable());
        }
        return isAvailable;
    }

}
