/*
 * Sends usage, log and error data to outside services: Bugsnag for exceptions, the app Logger for
 * log entries, Totango for tracked actions found in lookup tables, and Segment for analytics
 * events and identities. init must run first, because it reads the three service ids from
 * settings, sets the enabled flags and registers the clients, and each tracking method checks
 * those flags. Most values are read from the static Session at call time. trackEvent builds a
 * UserActionLog on a background thread, keeps it as the most recent log, and passes it to
 * trackTotango, which sends it on a second thread.
 */
package ez.and.tracker;

import android.content.Context;

import com.bugsnag.android.Bugsnag;
import com.logentries.model.LogEntry;
import com.segment.analytics.Analytics;
import com.segment.analytics.Options;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;

import ez.and.base.TrackerConsts;
import ez.and.core.EzApplication;
import ez.and.core.Session;
import ez.and.settings.EzSettings;
import ez.and.store.model.AccountRegister;
import ez.and.store.model.ActiveAccount;
import ez.and.store.model.UserActionLog;
import ez.and.store.model.UserPrincipal;
import ez.and.utils.DeviceUtil;
import ez.and.utils.FormatUtil;
import ez.and.utils.Logger;
import ez.and.utils.StringUtil;
import ez.totango.api.Totango;
import ez.totango.api.TotangoException;

import java.util.Date;

public class EzTracker {
    /**
     * These flags stay false until init runs; init sets each one from whether its id in settings
     * is non-empty.
     */
    private static boolean totangoEnabled = false;
    private static boolean segmentEnabled = false;
    private static boolean bugsnagEnabled = false;

    /**
     * Prepended to each Totango event name. It is static, so every thread shares it, and once
     * trackTotango clears it to an empty string it stays empty for all later events.
     */
    private static String trackPrefix = "a-";

    /**
     * Created eagerly with the implicit constructor, so no service is set up here and init still
     * has to be called.
     */
    private static final EzTracker instance = new EzTracker();

    public static EzTracker getInstance(){
        return instance;
    }

    /**
     * Written by each trackEvent background thread, so it holds whichever log was built most
     * recently, or null before the first event.
     */
    private UserActionLog userActionLog;

    /**
     * Refreshes Bugsnag user data from the current Session before each report, so the report shows
     * the session as it is when the exception is passed in. Any failure is swallowed and never
     * reaches the caller.
     */
    public void trackException(final Throwable e){
        try {
            EzTracker.getInstance().initBugsnag();
            Bugsnag.notify(e);
        }
        catch (Exception ex){}
    }

    /**
     * Copies account, user and version fields from Session into a LogEntry, adds the message with
     * an empty stack trace, and hands it to the Logger. Exceptions are swallowed.
     */
    public void log(String message) {
        try {
            LogEntry logEntry = new LogEntry();
            logEntry.setAccount_no(Session.getAccountNo());
            logEntry.setAccount_domain(Session.getAccountDomain());
            logEntry.setUsername(Session.getUserName());
            logEntry.setUserFullName(Session.getUserFullname());
            logEntry.setApp_version(Session.getVersionNumber());
            logEntry.setMessage(message);
            logEntry.setStacktrace("");
            Logger.getInstance().writeLog(logEntry);
        }
        catch (Exception ex){}
    }

    /**
     * Works like log but stores e.toString() as the stack trace. A null e throws inside the try,
     * and that failure, like any other here, goes to trackException rather than to the caller.
     */
    public void error(String message, Exception e) {
        try {
            LogEntry logEntry = new LogEntry();
            logEntry.setAccount_no(Session.getAccountNo());
            logEntry.setAccount_domain(Session.getAccountDomain());
            logEntry.setUsername(Session.getUserName());
            logEntry.setUserFullName(Session.getUserFullname());
            logEntry.setApp_version(Session.getVersionNumber());
            logEntry.setMessage(message);
            logEntry.setStacktrace(e.toString());
            Logger.getInstance().writeLog(logEntry);
        }
        catch (Exception ex){
            trackException(ex);
        }
    }

    public void trackEvent(final String actionName,final String activityName,final String label){
        // Each call starts its own thread and returns at once, so the order in which events are
        // built is not fixed between calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UserActionLog userActionLog = new UserActionLog();
                // Stored as the most recent log before any of its fields are set.
                EzTracker.this.userActionLog = userActionLog;
                userActionLog.setDeviceType("2");
                userActionLog.setAccessType(4L);
                userActionLog.setUserType("0");
                userActionLog.setActionDate(FormatUtil.dateToStringServerFormat(new Date()));
                userActionLog.setIsDirty(true);
                userActionLog.setAccountId(Session.getAccountId());
                userActionLog.setLocationId(Session.getLocationId());
                userActionLog.setLocationName(Session.getLocationName());
                userActionLog.setAccountNo(Session.getAccountNo());

                // Sets user id, name and full name only when Session has a current user. Otherwise
                // they stay unset, and trackTotango sees a null user name.
                coppyUserToUserActionLog(Session.getCurrentUser(),userActionLog);

                userActionLog.setActionName(StringUtil.convertString(actionName));
                userActionLog.setWindowTitle(StringUtil.convertString(activityName));
                userActionLog.setDescription(StringUtil.convertString(label));
                // The current epoch time in milliseconds becomes the log id, so two events built
                // in the same millisecond get equal ids.
                userActionLog.setActionLogId(new Date().getTime());
                userActionLog.setGroupKey("G5");
                userActionLog.setGroupName("Ban hang");
                userActionLog.setModuleKey("EB");
                userActionLog.setModuleName("Ban hang");
                // For label "Save" and activity "PosActivity", the name passed to convertString is
                // "Save PosActivity".
                userActionLog.setUseCaseName(StringUtil.convertString(getUserCaseName(activityName,label)));
                userActionLog.setApplicationName("AndPos");

                // The log goes to Totango only when init found a Totango id. Otherwise it is kept
                // only in the shared field.
                if (EzTracker.totangoEnabled)
                    EzTracker.this.trackTotango(userActionLog, actionName, activityName);
            }
        }).start();
    }

    /**
     * Looks up a module name by activityName and an event name by the key activityName + "-" +
     * actionName in TrackerConsts, then sends both with the account number and user name to
     * Totango on another thread.
     */
    private void trackTotango(final UserActionLog userActionLog, final String actionName,final String activityName){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Events are dropped when the activity or the activity-action pair is not in
                    // the dictionaries. For activity "A" and action "b", the key checked is "A-b".
                    if (!TrackerConsts.dictModule.containsKey(activityName))
                        return;

                    if (!TrackerConsts.dictTracker.containsKey(activityName + "-" + actionName))
                        return;

                    // Returns only when all four values are null, so any single non-null value
                    // lets the event through.
                    if (userActionLog.getAccountNo() == null && userActionLog.getUserName() == null
                            && TrackerConsts.dictTracker.get(activityName + "-" + actionName) == null
                            && TrackerConsts.dictModule.get(activityName) == null)
                        return;

                    // This tests whether either pay key exists anywhere in the dictionary, not
                    // whether it matches the current key. When one exists, the shared prefix
                    // becomes empty for this event and every later one.
                    if (TrackerConsts.dictTracker.containsKey("PosRestaurantActivity-buttonPay")
                            || TrackerConsts.dictTracker.containsKey("PosSimpleActivity-buttonPay"))
                        trackPrefix = "";

                    Totango.getInstance().track(userActionLog.getAccountNo(),
                            userActionLog.getUserName(),
                            trackPrefix + StringUtil.convertString(TrackerConsts.dictTracker.get(activityName + "-" + actionName)),
                            StringUtil.convertString(TrackerConsts.dictModule.get(activityName)));

                } catch (TotangoException e) {
                    // Only TotangoException is caught here. Any other exception ends this
                    // background thread.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Joins label and Category with one space. A null argument shows up as the text "null".
     */
    private String getUserCaseName(String Category,String label){
        return label + " " + Category;
    }

    /**
     * Does nothing when either argument is null.
     */
    private void coppyUserToUserActionLog(UserPrincipal user,UserActionLog userActionLog){
        if(userActionLog != null && user != null ){
            userActionLog.setUserId(user.getUserId());
            userActionLog.setUserName(user.getUserName());
            userActionLog.setUserFullName(user.getUserFullName());
        }
    }

    /**
     * Returns null until the first trackEvent thread has set the field, and the returned log may
     * belong to a thread that is still filling it.
     */
    public UserActionLog getUserActionLog() {
        return userActionLog;
    }

    /**
     * Fills the TrackerConsts dictionaries, then enables each service whose id is not the empty
     * string. Because "".equals(null) is false, a null id also counts as enabled.
     */
    public void init(Context context) {
        TrackerConsts.Initialize();

        totangoEnabled = !"".equals(EzSettings.getTotangoId());
        segmentEnabled = !"".equals(EzSettings.getSegmentId());
        bugsnagEnabled = !"".equals(EzSettings.getBugsnagId());

        if (totangoEnabled) Totango.getInstance().setServiceId(EzSettings.getTotangoId());
        if (segmentEnabled) {
            try {
                // The client is built from the application context, not from the context
                // parameter. A build failure is only printed, and segmentEnabled stays true.
                Analytics analytics = new Analytics.Builder(EzApplication.context(), EzSettings.getSegmentId()).build();
                Analytics.setSingletonInstance(analytics);
            } catch (Exception ex) { ex.printStackTrace(); }
        }
        // Bugsnag registration uses the context passed to init.
        if (bugsnagEnabled) Bugsnag.register(context, EzSettings.getBugsnagId());
    }

    /**
     * Does nothing when Bugsnag is disabled. Otherwise it sets the account number as the user id
     * and fills a "User" tab from Session. The POS token is added only when a POS exists.
     */
    private void initBugsnag() {
        if (bugsnagEnabled) {
            try {
                Bugsnag.setUser(Session.getAccountNo(), "", "");
                Bugsnag.addToTab("User", "userName", Session.getUserName());
                Bugsnag.addToTab("User", "id", Session.getAccountNo());
                Bugsnag.addToTab("User", "accountNo", Session.getAccountNo());
                if (Session.getPos() != null) Bugsnag.addToTab("User", "posToken", Session.getPos().getTokenCode());
                Bugsnag.addToTab("User", "deviceName", DeviceUtil.getDeviceName());
                Bugsnag.addToTab("User", "locationName", Session.getLocationName());
            }catch (Exception e){ e.printStackTrace(); }
        }
    }


    /**
     * Intended to run after the session is filled. Totango gets the account id as a string
     * together with the user name.
     */
    public void identify() {
        initBugsnag();
        if (totangoEnabled) Totango.getInstance().identify(String.valueOf(Session.getAccountId()), Session.getUserName());
    }

    /**
     * Sends a "MBH Login" event when isLogin is true and a "Product" event otherwise, with the
     * action stored as a property. Mixpanel is enabled only for login events, Amplitude is always
     * on and Hubspot always off. The flush sends queued events right away instead of waiting for
     * batching.
     */
    public void trackSegment(String action,boolean isLogin){
        try {
            if (!segmentEnabled) return;

            Options options = new Options()
                    .setIntegration("Amplitude", true)
                    .setIntegration("Mixpanel", isLogin)
                    .setIntegration("Hubspot",false);
            String s = isLogin ? "MBH Login" :"Product";
            Properties prop = new Properties();
            prop.put("mbh_application_name", "AndPOS");
            prop.put("mbh_device_type", "2");
            prop.put("mbh_channel", "Android Apps");
            prop.put("mbh_channel_type", "132");
            prop.put("mbh_device_name", "Android Tablet");
            prop.put("mbh_action", action);
            // Customer id and email are added only when Session has an account. The account,
            // location and user fields below are always added, even when they are null.
            if (Session.getAccount() != null) {
                prop.put("mbh_id",Session.getAccount().getEzCustomerId());
                prop.put("mbh_user_id", Session.getAccount().getEzCustomerId());
                prop.put("mbh_distinct_id",Session.getAccount().getEzCustomerId());
                prop.put("email", Session.getAccount().getEmail());
                prop.put("$email", Session.getAccount().getEmail());
            }
            prop.put("mbh_account_id", Session.getAccountId());
            prop.put("mbh_location_id", Session.getLocationId());
            prop.put("mbh_account_no", Session.getAccountNo());
            prop.put("mbh_account_domain", Session.getAccountDomain());
            prop.put("mbh_user_name", Session.getUserName());
            prop.put("user_name", Session.getUserName());

            Analytics.with(EzApplication.context()).track(s, prop, options);
            Analytics.with(EzApplication.context()).flush();
        }catch (Exception ex){ ex.printStackTrace(); }
    }

    /**
     * Unlike the other Segment methods, this one has no try block, so failures reach the caller.
     * It needs a non-null lead id, which becomes the Segment user id.
     */
    public void identifyOnRegister(ActiveAccount activeAccount, AccountRegister accountRegister, String stateName){
        // Returns without sending anything when Segment is disabled.
        if (!segmentEnabled) return;
        Traits traits = new Traits();
        traits.put("mbh_application_name", "AndPOS");
        traits.put("mbh_device_type", "2");
        traits.put("mbh_channel", "Android Apps");
        traits.put("mbh_channel_type", "132");
        traits.put("mbh_device_name", "Android Tablet");
        traits.put("mbh_lead_id", activeAccount.getLeadId());
        traits.put("name", accountRegister.getAccountFullName());
        traits.put("full_name", accountRegister.getAccountFullName());
        traits.put("email", accountRegister.getEmail());
        traits.put("$email", accountRegister.getEmail());
        traits.put("phone", accountRegister.getContactPhone());
        traits.put("user_name", accountRegister.getContactPhone());
        traits.put("mbh_user_name", accountRegister.getContactPhone());
        traits.put("mbh_account_no", activeAccount.getAccountNo());
        traits.put("mbh_account_domain", accountRegister.getAccountDomain());
        // Each of the three created traits formats its own new Date.
        traits.put("created", FormatUtil.dateToStringFormateCreated(new Date()));
        traits.put("mbh_created", FormatUtil.dateToStringFormateCreated(new Date()));
        traits.put("mbh_created_date", FormatUtil.dateToStringFormateCreated(new Date()));
        traits.put("state", stateName);
        traits.put("state_name", stateName);
        traits.put("lifecyclestage", "lead");
        traits.put("hs_lead_status", "NEW");
        traits.put("mbh_account", "yes");
        traits.put("mbh_plan", "3");
        traits.put("mbh_service", "Nâng cao (Siêu thị mini)");
        traits.put("mbh_location_type", accountRegister.getLocationType());
        traits.put("mbh_location_name", accountRegister.getLocationName());
        traits.put("mbh_type", accountRegister.getAccountType());
        traits.put("mbh_title", accountRegister.getCompanyTitle());

        // An empty Options object leaves every integration at the Segment default.
        Analytics.with(EzApplication.context()).identify(activeAccount.getLeadId().toString(), traits, new Options());
    }

    /**
     * Uses the action both as the event name and as the mbh_action property. Mixpanel is off and
     * Amplitude is on, and the flush sends the event right away.
     */
    public void trackingOnRegisterStep( String action){
        try {
            if (!segmentEnabled) return;

            Options options = new Options()
                    .setIntegration("Mixpanel", false)
                    .setIntegration("Amplitude",true);
            Properties prop = new Properties();
            prop.put("mbh_application_name", "AndPOS");
            prop.put("mbh_device_type", "2");
            prop.put("mbh_channel", "Android Apps");
            prop.put("mbh_channel_type", "132");
            prop.put("mbh_device_name", "Android Tablet");
            prop.put("mbh_action", action);
            Analytics.with(EzApplication.context()).track(action, prop, options);
            Analytics.with(EzApplication.context()).flush();
        }catch (Exception ex){ ex.printStackTrace(); }
    }
}
