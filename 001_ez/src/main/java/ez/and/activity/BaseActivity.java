/*
 * Base activity for the POS screens. It owns two weak-reference handlers: one forwards business
 * messages to handleMessage for subclasses, the other drives online-status updates and
 * internet-error alerts. Favourite menus appear in a grid and a header list whose adapters are
 * rebuilt by loadFavourite and refreshed by reloadFavourite on every resume. Favourite edits run
 * on background threads against the maintenance facade and report back through overridable hooks,
 * with failures routed to handlerSendFavouriteEditItemError. It also registers itself as the
 * application's current activity while resumed, and offers dialog, tax, data-reset and
 * screen-metric helpers.
 */
package ez.and.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ez.and.adapter.Callback;
import ez.and.adapter.FavouriteGridAdapter;
import ez.and.adapter.FavouriteGridHeaderAdapter;
import ez.and.core.EzApplication;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.data.manager.DataManager;
import ez.and.data.manager.RequestManager;
import ez.and.dialog.BareProgressDialog;
import ez.and.dialog.DialogConfirm;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.DialogSelectProductToFavourist;
import ez.and.dialog.EditFavouriteDialog;
import ez.and.dialog.restaurant.DialogProgress;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.biz.MainternanceFacade;
import ez.and.store.model.AccountJourney;
import ez.and.store.model.Pos;
import ez.and.store.model.Product;
import ez.and.tracker.EzTracker;
import ez.and.ui.HorizontalListView;
import ez.and.widget.SlideMenu;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * Implements the favourite selection, favourite edit and add-detail callbacks; callbackAddDetail
 * and callbackAddInventory are left empty here for subclasses to fill.
 */
public class BaseActivity extends FragmentActivity implements Callback.SelectFavouriteCallback, Callback.EditFavouriteCallback, Callback.AddDetailCallback {
    /**
     * Created in the constructor; it dispatches to handleMessage, which does nothing in this class
     * until a subclass overrides it.
     */
    protected MyHandler _handler;
    /**
     * Created in the constructor; the what code of each message it handles becomes statusOnline in
     * handleMessageNotify.
     */
    protected HandlerNotify handlerNotify;
    /**
     * progressDialog and progressConfirmPay are created once and reused, while bareProgressDialog
     * is replaced on every showBareProgressDialog call.
     */
    protected ProgressDialog progressDialog;
    protected BareProgressDialog bareProgressDialog;
    protected DialogProgress progressConfirmPay;

    /**
     * The two views are looked up lazily by loadFavourite on first use, and both adapters are
     * replaced on every loadFavourite call.
     */
    protected GridView favouriteGrid;
    protected HorizontalListView favouriteGridHeader;
    protected FavouriteGridAdapter favouriteGridAdapter;
    protected FavouriteGridHeaderAdapter favouriteHeaderAdapter;

    protected ImageView imageViewOnlineStatus;

    protected int payMethod;
    /**
     * Holds the what code of the last handlerNotify message, unknown codes included. It starts at
     * 0, so checkOnlineStatus treats the activity as online until an OFFLINE message arrives.
     */
    protected int statusOnline;
    /**
     * Copy of the online flag set by displayOnlineStatus, kept next to the same value in Session.
     */
    protected boolean isOnline = false;

    /**
     * Read from Session once, when the activity object is constructed; later changes to the
     * session's account or location are not seen by these fields or by the favourite calls that
     * use them.
     */
    protected long accountId = Session.getAccountId();
    protected long locationId = Session.getLocationId();

    private SlideMenu mSlideMenu;

    // mode change pay value
    protected int modePay;

    /**
     * Both handlers use the no-argument Handler constructor, so they bind to the looper of the
     * thread that constructs the activity.
     */
    public BaseActivity() {
        this._handler = new MyHandler(this);
        this.handlerNotify = new HandlerNotify(this);
    }

    /**
     * Codes sent to handlerNotify. handleMessageNotify here acts only on STATUS_ONLINE,
     * STATUS_OFFLINE and INTERNET_ERROR; any other code is just stored in statusOnline.
     */
    public class HandlerMessage {
        // sync data
        public static final int HANDLER_MESSAGE_SYNC_DATA_FROM_SERVER = 2000;

        // online status
        public final static int HANDLER_MESSAGE_STATUS_ONLINE = 10001;
        public final static int HANDLER_MESSAGE_STATUS_OFFLINE = 10002;

        // winserver status
        public final static int HANDLER_MESSAGE_INTERNET_ERROR = 10000;
        public final static int HANDLER_MESSAGE_STATUS_WINSERVER_ONLINE = 10003;
        public final static int HANDLER_MESSAGE_STATUS_WINSERVER_OFFLINE = 10004;
        public final static int HANDLER_MESSAGE_NOT_SELECTED_WINSERVER = 10005;
        public final static int HANDLER_MESSAGE_NOTIFY_WINSERVER_OFFLINE = 10006;
    }

    /**
     * Holds the activity through a weak reference so queued messages do not keep a finished
     * activity reachable; a message that arrives after the activity has been collected is dropped.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<BaseActivity> mActivity;

        MyHandler(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /*
     * business message
     */
    protected void handleMessage(Message msg) {
    }

    /**
     * Same weak-reference pattern as MyHandler, but it routes to handleMessageNotify instead of
     * handleMessage.
     */
    protected static class HandlerNotify extends Handler {
        private final WeakReference<BaseActivity> mActivity;

        HandlerNotify(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessageNotify(msg);
            }
        }
    }

    /*
     * status message
     */
    protected void handleMessageNotify(Message msg) {
        // Stored before the switch, so every code, even one the switch ignores, replaces the
        // previous status; for example INTERNET_ERROR overwrites OFFLINE and makes
        // checkOnlineStatus pass again.
        statusOnline = msg.what;
        switch (msg.what) {
            case HandlerMessage.HANDLER_MESSAGE_STATUS_ONLINE:
                displayOnlineStatus(true);
                break;
            case HandlerMessage.HANDLER_MESSAGE_STATUS_OFFLINE:
                displayOnlineStatus(false);
                break;
            case HandlerMessage.HANDLER_MESSAGE_INTERNET_ERROR:
                createAlertDialog(R.string.error_internet_connection);
                break;
            default:
                break;
        }
    }

    /**
     * Notify status change of internet
     * @param hd status message code
     */
    public void sendMessageToHandlerNotify(int hd) {
        // sendEmptyMessage only queues the code, so handleMessageNotify runs later on the
        // handler's looper, not inside this call.
        if (handlerNotify != null) {
            handlerNotify.sendEmptyMessage(hd);
        }
    }

    public void displayOnlineStatus(boolean status) {
        // Updating Session as well matters because the favourite add, delete and item-delete
        // callbacks decide through Session.isOnline, not through this field.
        Session.setIsOnline(status);
        isOnline = status;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Favourites are refreshed each time the screen returns; the activity then stays the
        // application's current one until clearReferences runs on pause or destroy.
        reloadFavourite();
        EzApplication.instance.setCurrentPosActivity(this);
    }

    @Override
    protected void onPause(){
        clearReferences();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        super.onDestroy();
    }

    /**
     * Clears the application's slot only when it still points at this activity, so a newer
     * activity that already registered itself in its own onResume keeps the slot when this one is
     * destroyed later.
     */
    protected void clearReferences(){
        Activity currActivity = EzApplication.instance.getCurrentPosActivity();
        if (currActivity != null && currActivity.equals(this)){
            EzApplication.instance.setCurrentPosActivity(null);
        }
    }

    @Override
    public void callbackFavouriteAddItemRequest(BigInteger index, int position, Context context) {
        // Offline, only the alert is shown and no selection dialog opens.
        if (Session.isOnline()) {
            DialogSelectProductToFavourist dialogSelectItemToProduct = new DialogSelectProductToFavourist(context, this, index, position);
            dialogSelectItemToProduct.setCancelable(false);
            dialogSelectItemToProduct.show();
        } else {
            createAlertDialog(R.string.add_favourite_item_error_internet);
        }
    }

    @Override
    public void callbackEditFavouriteItemSuccess() {
        reloadFavourite();
    }

    @Override
    public void callbackFavouriteSwitchItemsRequest(final BigInteger index, final BigInteger itemFrom,
                                                    final int positionFrom, final BigInteger itemTo,
                                                    final int positionTo) {
        // Goes ahead only when checkOnlineStatus passes, a source item exists and something
        // actually moves. For example, item 7 dropped from slot 2 onto slot 2 that holds item 7
        // does nothing, while slot 2 to slot 5 proceeds.
        if (checkOnlineStatus() && itemFrom != null && (!itemFrom.equals(itemTo) || positionFrom != positionTo)) {
            // Shown on the calling thread before the work starts. The error path hides it through
            // hideProgressBar, but the base success hook is empty, so here it stays up until a
            // subclass closes it.
            showBareProgressDialog();
            new Thread() {
                @Override
                public void run() {
                    // The outer try covers getting the facade and the inner one covers the edits;
                    // both failures are reported the same way.
                    try {
                        MainternanceFacade fad = FacadeFactory.getMainternanceFacade();
                        try {
                            // Both slots are emptied before either add. itemFrom then goes to
                            // positionTo and, when the target held an item, itemTo goes back to
                            // positionFrom. An exception part way leaves the steps that already
                            // ran in place.
                            fad.removeItemFromFavourite(accountId, locationId, index, positionFrom);
                            fad.removeItemFromFavourite(accountId, locationId, index, positionTo);
                            fad.addProductToFavourite(accountId, locationId, index, itemFrom, positionTo);
                            if (itemTo != null) {
                                fad.addProductToFavourite(accountId, locationId, index, itemTo, positionFrom);
                            }
                            // Synchronizes the favourite only after all of the edits above have
                            // completed without throwing.
                            fad.synchronizeFavourite(accountId, locationId, index);
                            handlerSendFavouriteEditItemSuccess();
                        } catch (Exception e) {
                            EzTracker.getInstance().trackException(e);
                            handlerSendFavouriteEditItemError();
                        }
                    } catch (Exception e) {
                        EzTracker.getInstance().trackException(e);
                        handlerSendFavouriteEditItemError();
                    }
                }
            }.start();
        }
    }

    @Override
    public void callbackOnSelectFavourite(BigInteger index, Boolean editEnable) {
        // Kept in a static field of MenuActivity, so the selection is shared beyond this activity
        // instance.
        MenuActivity.favouriteIdSelected = index;
        loadFavourite(index, editEnable);
    }

    @Override
    public void callbackAddFavouriteRequest(Context context, boolean isTakeAway) {
        if (Session.isOnline()) {
            FragmentManager manager = getFragmentManager();
            EditFavouriteDialog dialogEditFavouriteName = new EditFavouriteDialog(context, this, isTakeAway);
            dialogEditFavouriteName.setCancelable(false);
            dialogEditFavouriteName.show(manager, "dialog");
        } else {
            createAlertDialog(R.string.add_favourite_menu_error_internet);
        }
    }

    @Override
    public void callbackDeleteFavourite(BigInteger index, String FavouriteName) {
        if (Session.isOnline()) {
            createAlertDeleteFavourite(index);
        } else {
            createAlertDialog(R.string.delete_favourite_menu_error_internet);
        }
    }

    /**
     * Hook called on the worker thread after a whole favourite is deleted; empty here.
     */
    protected void handlerSendFavouriteEditSuccess() {

    }

    @Override
    public void callbackEditFavouriteSuccess() {
        // After an edit succeeds, reloads the favourites with index ZERO in edit mode.
        loadFavourite(BigInteger.ZERO, true);
    }

    /**
     * Views are looked up once and kept, but the adapters are rebuilt on every call. In view mode
     * plain adapters are built, and in edit mode both come from getEditAdapter.
     */
    protected void loadFavourite(BigInteger index, boolean editEnabled) {
        if (favouriteGrid == null) {
            favouriteGrid = (GridView) findViewById(R.id.gridViewFavouriteItem);
            favouriteGrid.setClickable(true);
        }
        // favourite
        if (favouriteGridHeader == null) {
            favouriteGridHeader = (HorizontalListView) findViewById(R.id.listViewFavourite);
            // resetAll runs only on the first lookup, not on later calls.
            favouriteGridHeader.resetAll();
        }

        try {
            if (!editEnabled) {
                favouriteHeaderAdapter = new FavouriteGridHeaderAdapter(this,
                        this, accountId, locationId, index);

                // Must run before favouriteGridAdapter is replaced, because afterwards the old
                // adapter is no longer reachable from here.
                if (favouriteGridAdapter != null) {
                    favouriteGridAdapter.cleanBitmap();
                }

                favouriteGridAdapter = new FavouriteGridAdapter(this,
                        this, accountId, locationId, index, true);
            } else {
                favouriteGridAdapter = new FavouriteGridAdapter(this,
                        this, accountId, locationId, index, true).getEditAdapter(this);
                favouriteHeaderAdapter = new FavouriteGridHeaderAdapter(this,
                        this, accountId, locationId, index).getEditAdapter();
            }

            favouriteGrid.setAdapter(favouriteGridAdapter);
            favouriteGridHeader.setAdapter(favouriteHeaderAdapter);

            // reload data
            reloadFavourite();
        } catch (Exception e) {
            // Failures while building or loading the adapters are only tracked; no message is
            // shown.
            EzTracker.getInstance().trackException(e);
        }
    }

    /**
     * The header loads first because the grid takes its favourite id from the header adapter's
     * current value.
     */
    protected void reloadFavourite() {
        if (favouriteHeaderAdapter != null) {
            favouriteHeaderAdapter.loadItems();
        }
        if (favouriteGridAdapter != null) {
            favouriteGridAdapter.setFavouriteId(favouriteHeaderAdapter.getFavouriteId());
            favouriteGridAdapter.loadItems();
        }
    }

    /*
     * ~Dialog
     */
    protected void showBareProgressDialog() {
        // Creates a new dialog on every call and keeps it in the field, which hideProgressBar
        // later dismisses.
        bareProgressDialog = BareProgressDialog.show(this, "", "", true);
    }

    protected void showProgressDialog(String msg) {
        // Created on first use and reused afterwards, so each call replaces the message of the
        // same dialog.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void showProgressConfirmPay(String msg) {
        if (progressConfirmPay == null)
            progressConfirmPay = new DialogProgress(this);
        progressConfirmPay.setCancelable(false);
        progressConfirmPay.setMessage(msg);
        progressConfirmPay.show();
    }

    protected void hideProgressConfirmPay() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressConfirmPay != null && progressConfirmPay.isShowing())
            progressConfirmPay.dismiss();
    }

    /**
     * Hook called on the worker thread after a favourite item delete or swap succeeds; it is empty
     * here.
     */
    protected void handlerSendFavouriteEditItemSuccess() {
    }

    protected void handlerSendFavouriteEditItemError() {
        // Reports the error twice: as an alert, and through handlerNotify, which sets statusOnline
        // to INTERNET_ERROR. Called on the worker thread, so the spinner is closed and the alert
        // shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
                createAlertDialog(R.string.error_internet_connection);
            }
        });
        handlerNotify.sendEmptyMessage(HandlerMessage.HANDLER_MESSAGE_INTERNET_ERROR);
    }

    /**
     * Dismisses whichever of the two plain progress dialogs is showing; progressConfirmPay is
     * closed only by hideProgressConfirmPay.
     */
    protected void hideProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (bareProgressDialog != null && bareProgressDialog.isShowing()) {
            bareProgressDialog.dismiss();
        }
    }

    /**
     * Check user have access edit invoice
     *
     * @return Boolean: false - nguoi dung khong co quyen, true nguoi dung co
     * quyen
     */
    protected boolean checkEditInvoiceRight() {
        // The result rests entirely on AuthProvider's answer for the right code EB004.
        return AuthProvider.hasAccess("EB004");
    }

    @Override
    public void callbackFavouriteDeleteItemRequest(final BigInteger index, final int position) {
        // This check uses Session's flag, whereas the swap callback uses checkOnlineStatus.
        if (Session.isOnline()) {
            showBareProgressDialog();
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Removes the single slot at position; success and failure go through the
                        // same hooks as a swap.
                        FacadeFactory.getMainternanceFacade().removeItemFromFavourite(accountId, locationId, index, position);
                        handlerSendFavouriteEditItemSuccess();
                    } catch (Exception e) {
                        EzTracker.getInstance().trackException(e);
                        handlerSendFavouriteEditItemError();
                    }
                }
            }.start();
        } else {
            createAlertDialog(R.string.delete_favourite_item_error_internet);
        }
    }

    @Override
    public void callbackAddDetail(Product p, BigDecimal qty) {
    }

    @Override
    public void callbackAddInventory(Product p) {

    }

	/**
     * Get VAT Percent depend on product object
	 */
    public BigDecimal GetTaxPercent(Product product) {
        // Zero when the VAT option is off; otherwise the product's own rate, falling back to
        // SellVATValue. For example, a product with no rate and SellVATValue 10 gives 10, and
        // gives 0 if SellVATOption is false.
        BigDecimal taxpercent = new BigDecimal(0);

        // neu khong bat VAT => khong tinh thue
        if (!SystemParamProvider.instance().SellVATOption)
            return taxpercent;

        if (product.getTaxPercent() != null) {
            taxpercent = product.getTaxPercent();
        } else {
            taxpercent = SystemParamProvider.instance().SellVATValue;
        }

        return taxpercent;
    }

    /**
     * delete old data
     */
    public void ResetTransaction() {
        // Does nothing when offline. A failed POS sync is only tracked, and the method still goes
        // on to read getPos afterwards.
        if (Session.isOnline()) {
            DataManager dtManager = new DataManager();
            dtManager.setContext(this);
            dtManager.setAccountId(Session.getAccountId());
            dtManager.setLocationId(Session.getLocationId());
            dtManager.setUsername(Session.getUserName());

            // sync pos
            try {
                dtManager.synchronizePos();
            } catch (Exception e1) {
                EzTracker.getInstance().trackException(e1);
            }

            Pos _pos = dtManager.getPos();
            if (_pos != null) {
                // is reset pos or delete data
                try {
                    // The steps run in order, and an exception at any step skips the later ones;
                    // for example, a failed DeleteDataLocal means SaveResetPos and
                    // SynchronizeResetPos never run.
                    if (dtManager.IsResetPos(_pos.getPosId())) {
                        dtManager.DeleteTransaction();
                        dtManager.DeleteDataLocal();

                        // save reset pos
                        dtManager.SaveResetPos(_pos.getPosId());

                        // synchronize will reset pos
                        RequestManager _pmanager = new RequestManager(Session.getCurrentWinserver());
                        _pmanager.SynchronizeResetPos(BaseActivity.this, Session.getAccountId(), Session.getLocationId());
                    }
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                }
            }
        }
    }

    /**
     * delete data before synchronize
     */
    public void deleteData() {
        // Unlike ResetTransaction, runs whether or not the session is online and only deletes the
        // local data.
        DataManager dtManager = new DataManager();
        dtManager.setContext(this);
        dtManager.setAccountId(Session.getAccountId());
        dtManager.setLocationId(Session.getLocationId());
        dtManager.setUsername(Session.getUserName());

        // delete data
        try {
            dtManager.DeleteDataLocal();
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Looked up again every time the content view changes, so setSlideRole uses the SlideMenu
        // of the current layout; the field is null when the layout has none.
        mSlideMenu = (SlideMenu) findViewById(R.id.slideMenu);
    }

    public void setSlideRole(int layoutId) {
        // attachToRoot true adds the inflated layout as a child of the slide menu; without a slide
        // menu the call does nothing.
        if (mSlideMenu != null) {
            LayoutInflater inflater = getLayoutInflater();
            inflater.inflate(layoutId, mSlideMenu, true);
        }
    }

    public SlideMenu getSlideMenu() {
        return mSlideMenu;
    }

    protected void optionExit() {
        finish();
        EzApplication.instance.quit();

        // display login screen
        EzApplication.instance.displayLogin();
    }

    /**
     * close , open keyboard
     */
    protected void closeKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * dim status bar
     */
    protected void dimStatusBar() {
        // Low-profile mode dims the system bars without hiding them.
        this.getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * Reads statusOnline rather than Session, so only an explicit OFFLINE code fails; the initial
     * 0, ONLINE and INTERNET_ERROR all pass. A failure also shows an alert.
     */
    protected boolean checkOnlineStatus() {
        boolean check = true;
        if (statusOnline == HandlerMessage.HANDLER_MESSAGE_STATUS_OFFLINE) {
            check = false;
            createAlertDialog(R.string.MESSAGE_INTERNET_REQUIRED);
        }
        return check;
    }

    /**
     * set margin for layout
     * @param layout
     * @param top
     * @param bottom
     */
    protected void setMargin(LinearLayout layout, int top, int bottom) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        // Margins are set only when the parent supplies margin-aware params; otherwise the call
        // does nothing.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = top;
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = bottom;
        }
    }

    protected void setRatio() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // The default display's pixel width, height and density are stored in Session.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        float density = displaymetrics.density;

        Session.setDimension(width, height, density);
    }

    /**
     * load account journeys and mark the onboarding steps as done
     */
    protected void setTrackJourney() {
        try {
            MainternanceFacade facade = FacadeFactory.getMainternanceFacade();
            List<AccountJourney> journeys = facade.getJourneys(Session
                    .getAccountId());
            // Journeys are matched by action. A stepFlow of "1" marks that step done, any other
            // value marks it not done, and unknown actions are ignored; when the same action
            // repeats, the last one wins. With no journeys at all, every step counts as done.
            if (journeys != null && journeys.size() != 0) {
                for (AccountJourney accountJourney : journeys) {
                    if ("SELL".equals(accountJourney.getAction())) {
                        Session.setTrackNewInvoiceDone("1".equals(accountJourney.getStepFlow()));
                    } else if ("CREATE_PRODUCT".equals(accountJourney.getAction())) {
                        Session.setTrackNewProductDone("1".equals(accountJourney.getStepFlow()));
                    } else if ("VIEW_REPORT".equals(accountJourney.getAction())) {
                        Session.setTrackViewReportDone("1".equals(accountJourney.getStepFlow()));
                    }
                }
            } else {
                Session.setTrackNewInvoiceDone(true);
                Session.setTrackNewProductDone(true);
                Session.setTrackViewReportDone(true);
            }
        } catch (Exception e) {
            // On failure the flags keep their previous values, except those already set before the
            // exception.
            EzTracker.getInstance().trackException(e);
        }
    }

    /* Dialogs */
    protected void createAlertDialog(int message) {
        // Any exception while building or showing the alert is swallowed, so nothing appears
        // instead; the other alert builders below do the same.
        try {
            DialogConfirmAlert dg = new DialogConfirmAlert(BaseActivity.this);
            dg.setTitle(R.string.dialog_title_info)
                    .setMessage(message)
                    .setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
                    .setCancelableOnTouchOutside(true).show();
        } catch (Exception e) {
        }
    }

    protected void createAlertDialog(String message) {
        try {
            DialogConfirmAlert dg = new DialogConfirmAlert(BaseActivity.this);
            dg.setTitle(R.string.dialog_title_info)
                    .setMessage(message)
                    .setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
                    .setCancelableOnTouchOutside(true).show();
        } catch (Exception e) {
        }
    }

    protected void createAlertDialog(int title, int message) {
        try {
            DialogConfirmAlert dg = new DialogConfirmAlert(BaseActivity.this);
            dg.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
                    .setCancelableOnTouchOutside(true).show();
        } catch (Exception e) {
        }
    }

    /**
     * Same as createAlertDialog(int) but with the register error title.
     */
    protected void createAlertModern(int message) {
        try {
            DialogConfirmAlert dg = new DialogConfirmAlert(BaseActivity.this);
            dg.setTitle(R.string.register_error_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
                    .setCancelableOnTouchOutside(true).show();
        } catch (Exception e) {
        }
    }

    /**
     * Pressing OK finishes the activity.
     */
    protected void createAlertFinish(int message) {
        try {
            DialogConfirmAlert dg = new DialogConfirmAlert(BaseActivity.this);
            dg.setTitle(R.string.register_error_title).setMessage(message)
                    .setPositiveButton(R.string.MESSAGE_CONFIRM_OK, new DialogInterface.OnClickListener(){
                        @Override
					public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).show();
        } catch (Exception e) {
        }
    }

    /**
     * Pressing OK shows the login screen without calling finish on this activity.
     */
    protected void createAlertBackLogin(int message) {
        try {
            DialogConfirmAlert dg = new DialogConfirmAlert(BaseActivity.this);
            dg.setTitle(R.string.register_error_title).setMessage(message)
                    .setPositiveButton(R.string.MESSAGE_CONFIRM_OK, new DialogInterface.OnClickListener(){
                        @Override
					public void onClick(DialogInterface dialogInterface, int i) {
                            // display login screen
                            EzApplication.instance.displayLogin();
                        }
                    }).show();
        } catch (Exception e) {
        }
    }

    /**
     * Only the Yes button deletes. The deletion runs on a worker thread after the spinner is
     * shown, and success goes to handlerSendFavouriteEditSuccess rather than the item hook.
     */
    private void createAlertDeleteFavourite(final BigInteger index) {
        try {
            new DialogConfirmAlert(BaseActivity.this)
                    .setTitle(R.string.dialog_title_confirm)
                    .setMessage(R.string.delete_favourite_confirm)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showBareProgressDialog();

                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        FacadeFactory.getMainternanceFacade().deleteFavourite(accountId, locationId, index);
                                        handlerSendFavouriteEditSuccess();
                                    } catch (Exception e) {
                                        EzTracker.getInstance().trackException(e);
                                        handlerSendFavouriteEditItemError();
                                    }
                                }
                            }.start();
                        }

                    })
                    .setNegativeButton(R.string.no, null)
                    .setCancelableOnTouchOutside(true).show();
        } catch (Exception e) {
        }
    }

    protected void createInfoDialog(Context context, int messageId) {
        // These helpers differ only in the kind code passed to DialogConfirm: 3 in the info
        // helpers, 4 in the warning helpers, 1 for error and 2 for confirm.
        DialogConfirm dialog = new DialogConfirm(context, 3, messageId);
        dialog.show(getFragmentManager(), "");
    }

    protected void createInfoDialog(Context context, String message) {
        DialogConfirm dialog = new DialogConfirm(context, 3, message);
        dialog.show(getFragmentManager(), "");
    }

    protected void createWarningDialog(Context context, String message) {
        DialogConfirm dialog = new DialogConfirm(context, 4, message);
        dialog.show(getFragmentManager(), "");
    }

    protected void createWarningDialog(Context context, int messageId) {
        DialogConfirm dialog = new DialogConfirm(context, 4, messageId);
        dialog.show(getFragmentManager(), "");
    }

    protected void createErrorDialog(Context context, int messageId) {
        DialogConfirm dialog = new DialogConfirm(context, 1, messageId);
        dialog.show(getFragmentManager(), "");
    }

    protected void createConfirmDialog(Context context, int messageId) {
        DialogConfirm dialog = new DialogConfirm(context, 2, messageId);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * check network available
     *
     * @return true if an active network is available
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetInfo;
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable here.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()){
            return true;
        }else{
            return false;
        }
    }
}
