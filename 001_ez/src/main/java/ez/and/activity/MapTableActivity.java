/*
 * Shows and edits the dining areas and their tables for the session's account and location, with a
 * horizontal area header above a table grid. At start it picks read-only or editable adapters from
 * a permission check, and later area and table callbacks rebuild or reload those same two
 * adapters. Add, delete and choose actions open dialogs only when the session is online. Deletes
 * run on a worker thread and post a message code to _handler, so handleMessage does the reload on
 * the handler's thread afterwards.
 */
package ez.and.activity;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import ez.and.adapter.restaurant.AreaGridHeaderAdapter;
import ez.and.adapter.restaurant.AreaGridHeaderEditAdapter;
import ez.and.adapter.restaurant.TableGridAdapter;
import ez.and.adapter.restaurant.TableGridEditAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.restaurant.DialogChooseTable;
import ez.and.dialog.restaurant.EditAreaDialog;
import ez.and.dialog.restaurant.EditTableDialog;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.model.Area;
import ez.and.store.model.Customer;
import ez.and.store.model.TableStatus;
import ez.and.tracker.EzTracker;
import ez.and.ui.HorizontalListView;

import java.math.BigInteger;
import java.util.List;

/**
 * Map Table Activity
 * Edits the areas and tables of the current location.
 */
public class MapTableActivity extends BaseActivity implements ez.and.adapter.Callback.AddDetailCallback,
        ez.and.adapter.Callback.SelectAreaCallback,
        ez.and.adapter.Callback.SelectTableCallback,
        ez.and.adapter.Callback.ClickDetailCallback, ez.and.adapter.Callback.EditAreaCallback,
        ez.and.adapter.Callback.SelectTableDialogCallback {

    /**
     * Header strip of areas; looked up lazily in loadTables, so it is null until the first
     * loadTables call reaches that lookup.
     */
    private HorizontalListView areaGridHeader;
    private AreaGridHeaderAdapter areaHeaderAdapter;

    /**
     * Area that the first load starts from; zero means "use the first area of the location". This
     * class only reads it.
     */
    public static BigInteger areaIdSelected = BigInteger.ZERO;

    /**
     * Account and location are captured from Session when the activity is constructed, and are
     * passed to every facade call and adapter.
     */
    protected long accountId = Session.getAccountId();
    protected long locationId = Session.getLocationId();
    /**
     * Message codes posted by the delete threads and dispatched in handleMessage; the error code
     * leads to no reload beyond the common one.
     */
    protected static final int HANDLER_MESSAGE_AREA_EDIT_SUCCESS = 3;
    protected static final int HANDLER_MESSAGE_AREA_EDIT_ERROR = 30;
    private static final int HANDLER_MESSAGE_AREA_EDIT_TABLE_SUCCESS = 300;

    private TableGridAdapter tableGridAdapter;
    protected GridView tablesGrid;

    /** Table inflate */
    protected View inflateTables;

    private Button imageButtonAddArea;

    public Configuration config;

    private String nameActivity;

    private EzTracker ezTracker = EzTracker.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initializeControls must run before checkAccessToLoadView, which sets the
        // visibility of imageButtonAddArea, and registerEvents needs that button too.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_map_table);
        initializeViews();
        initializeControls();
        checkAccessToLoadView();
        registerEvents();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void handleMessage(Message msg) {
        // Every message first clears the progress indicator shown before a delete thread started,
        // whatever the outcome.
        this.hideProgressBar();
        switch (msg.what) {
            case HANDLER_MESSAGE_AREA_EDIT_TABLE_SUCCESS:
                reloadArea();
                break;
            case HANDLER_MESSAGE_AREA_EDIT_SUCCESS:
                // After an area is deleted, its id may be gone, so the grid is rebuilt from the
                // first remaining area in edit mode before reloading.
                loadTables(BigInteger.ZERO, true);
                reloadArea();
                break;
            // An error falls through to default and does nothing here; only the common table
            // reload below runs.
            case HANDLER_MESSAGE_AREA_EDIT_ERROR:

            default:
                break;
        }

        // Reload all
        reloadView();
    }

    /**
     * Reloads only the table grid; does nothing before any table adapter exists.
     */
    private void reloadView() {
        // Reload all table
        if (tableGridAdapter != null) {
            tableGridAdapter.reload();
        }
    }

    private void initializeControls() {
        config = getResources().getConfiguration();
        imageButtonAddArea = (Button) findViewById(R.id.buttonAddTabTable);
    }

    private void registerEvents() {
        onclickButtonAddArea();
    }

    /**
     * Users without permission "EH005" get the add-area button hidden and read-only adapters; the
     * rest get the button and edit adapters. Both start from areaIdSelected.
     */
    private void checkAccessToLoadView() {
        if (!AuthProvider.hasAccess("EH005")) {
            imageButtonAddArea.setVisibility(View.INVISIBLE);
            loadTables(areaIdSelected, false);
        } else {
            imageButtonAddArea.setVisibility(View.VISIBLE);
            loadTables(areaIdSelected, true);
        }
    }

    private void onclickButtonAddArea() {
        imageButtonAddArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackAddAreaRequest();
            }
        });
    }

    /**
     * Initialize Table views
     */
    private void initializeViews() {
        // Inflating the stub puts its layout into the view tree, so later findViewById calls can
        // find views from it.
        ViewStub viewStub = (ViewStub) findViewById(R.id.vsTables);
        this.inflateTables = viewStub.inflate();

        nameActivity = this.getClass().getSimpleName();
        // Records that this screen was opened, with the activity's class name as the label.
        ezTracker.trackEvent("modifyTable", nameActivity, "In Ho\u0301a \u0111\u01a1n");

    }

    /**
     * Swaps the current adapters for their view-mode versions via getAdapter, or creates new ones
     * for area zero if none exist yet. It calls setAdapter on both views, so loadTables must
     * already have looked them up.
     */
    private void loadAreaForView() {
        // Check adapter is created?
        if (areaHeaderAdapter != null) {
            // Reload
            areaHeaderAdapter = areaHeaderAdapter.getAdapter();
        } else {
            // Create adapter
            areaHeaderAdapter = new AreaGridHeaderAdapter(this, this, this, accountId, locationId, BigInteger.ZERO);
        }

        if (tableGridAdapter != null) {
            tableGridAdapter = tableGridAdapter.getAdapter(this);
        } else {
            tableGridAdapter = new TableGridAdapter(this, this, accountId, locationId, BigInteger.ZERO);
        }

        tablesGrid.setAdapter(tableGridAdapter);
        areaGridHeader.setAdapter(areaHeaderAdapter);
    }

    /**
     * Edit-mode counterpart of loadAreaForView, using getEditAdapter and the edit adapter classes.
     */
    private void loadAreaForEdit() {
        // Check adapter is created?
        if (areaHeaderAdapter != null) {
            // Reload
            areaHeaderAdapter = areaHeaderAdapter.getEditAdapter();
        } else {
            // Create adapter
            areaHeaderAdapter = new AreaGridHeaderEditAdapter(this, this, this, accountId, locationId, BigInteger.ZERO);
        }

        if (tableGridAdapter != null) {
            tableGridAdapter = tableGridAdapter.getEditAdapter(this);
        } else {
            tableGridAdapter = new TableGridEditAdapter(this, this, accountId, locationId, BigInteger.ZERO);
        }

        tablesGrid.setAdapter(tableGridAdapter);
        areaGridHeader.setAdapter(areaHeaderAdapter);
    }

    /**
     * Builds fresh table and area adapters for one area, in view or edit mode, and attaches them.
     * Facade calls run synchronously on the caller's thread.
     */
    private void loadTables(BigInteger areaId, boolean isEdit) {
        if (tablesGrid == null) {
            tablesGrid = (GridView) findViewById(R.id.gridViewTables);
            tablesGrid.setClickable(true);
        }

        if (areaGridHeader == null) {
            areaGridHeader = (HorizontalListView) findViewById(R.id.listViewAreas);
        }

        try {
            List<Area> areaList;
            // Zero asks for the first area: with areas [7, 9] it shows area 7. If the location has
            // no areas it returns and the existing adapters stay.
            if (areaId.compareTo(BigInteger.ZERO) == 0) {
                areaList = FacadeFactory.getMainternanceFacade().getAreas(accountId, locationId);
                if (areaList.size() == 0) {
                    return;
                }

                areaId = areaList.get(0).getAreaId();
            } else {
                // A non-zero id that no longer resolves, such as a just-deleted area, falls back
                // to the first area in the same way.
                Area area = FacadeFactory.getMainternanceFacade().getArea(accountId, locationId, areaId);
                if (area == null) {
                    areaList = FacadeFactory.getMainternanceFacade().getAreas(accountId, locationId);
                    if (areaList.size() == 0) {
                        return;
                    }

                    areaId = areaList.get(0).getAreaId();
                }
            }
            if (!isEdit) {
                tableGridAdapter = new TableGridAdapter(this, this, accountId, locationId, areaId);
                areaHeaderAdapter = new AreaGridHeaderAdapter(this,this, this, accountId, locationId, areaId);
            } else {
                tableGridAdapter = new TableGridEditAdapter(this, this, accountId, locationId, areaId);
                areaHeaderAdapter = new AreaGridHeaderEditAdapter(this, this, this, accountId, locationId, areaId);
            }
            tablesGrid.setAdapter(tableGridAdapter);
            areaGridHeader.setAdapter(areaHeaderAdapter);
            tableGridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void callbackOnSelectArea(BigInteger areaId, Boolean isEdit) {
        loadTables(areaId, isEdit);
    }

    @Override
    public void callbackOnSelectTable(BigInteger tableId, TableStatus tableStatus) {
        // Only free tables open the choose dialog; busy tables ignore the tap.
        if (!tableStatus.getIsBusy()) {
            DialogChooseTable choseTableDialog = new DialogChooseTable(this, tableStatus, this);
            choseTableDialog.show();
        }
    }

    @Override
    public void callbackAreaAddTableRequest(BigInteger areaId) {
        if (Session.isOnline()) {
            FragmentManager manager = getFragmentManager();
            EditTableDialog dialogEditTable = new EditTableDialog(areaId, this,
                    this.getApplicationContext());
            dialogEditTable.show(manager, "dialog");
        } else {
            createAlertDialog(R.string.add_table_error_internet);
        }
    }

    @Override
    public void callbackAreaDeleteTableRequest(BigInteger tableId) {
        if (Session.isOnline()) {
            createAlertDeleteTable(tableId);
        } else {
            createAlertDialog(R.string.delete_table_error_internet);
        }
    }

    @Override
    public void callbackDeleteArea(BigInteger areaId) {
        if (Session.isOnline()) {
            // Asks the facade synchronously whether the area has orders; a busy area cannot be
            // deleted and gets an alert instead of the confirm dialog.
            Boolean isAreaBusy = FacadeFactory.getMainternanceFacade().getIsAreaBusy(accountId, locationId, areaId);
            if (isAreaBusy) {
                createAlertDialog(R.string.area_has_order);
            } else {
                createAlertDeleteArea(areaId);
            }
        } else {
            createAlertDialog(R.string.delete_area_error_internet);
        }
    }

    @Override
    public void callbackAddAreaRequest() {
        if (Session.isOnline()) {
            FragmentManager manager = getFragmentManager();
            EditAreaDialog dialogEditArea = new EditAreaDialog(this, this.getApplicationContext());
            dialogEditArea.show(manager, "dialog");
        } else {
            createAlertDialog(R.string.add_area_error_internet);
        }
    }

    @Override
    public void callbackEditAreaSuccess() {
        loadTables(BigInteger.ZERO, true);
    }

    @Override
    public void callbackEditTableSuccess() {
        reloadArea();
    }

    /**
     * Reloads both adapters in place without replacing them; adapters that do not yet exist are
     * skipped.
     */
    private void reloadArea() {
        if (areaHeaderAdapter != null) {
            areaHeaderAdapter.reload();
        }

        if (tableGridAdapter != null) {
            tableGridAdapter.reload(null);
        }
    }

    /**
     * This callback and the ones below are required by the callback interfaces but take no action
     * on this screen.
     */
    @Override
    public void callbackChangeOrMergeTable(BigInteger fromTableId, TableStatus toTable) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean processed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            processed = true;
        } else {
            processed = super.onKeyUp(keyCode, event);
        }
        return processed;
    }


    @Override
    public void callbackSelectTable(Customer customer, TableStatus tableStatus, int numOfGuest) {

    }

    @Override
    public void callbackDeleteOrderDetail(int position) {

    }

    @Override
    public void callbackOnClickNoteOrderDetail(int position) {

    }

    @Override
    public void callbackOnClickQuantityOrderDetail(int position) {

    }

    @Override
    public void callbackOnClickRedutionOrderDetail(int position) {

    }

    @Override
    public void callbackOnClickAmountOrderDetail(int position) {

    }

    @Override
    public void callbackCloseTable() {

    }

    @Override
    public void ignoreWalkmeTableDialog() {

    }

    /**
     * Confirms, then deletes the area on a new thread, since the facade call blocks. The result
     * goes back as a message so the UI work happens in handleMessage. "No" just closes the dialog.
     */
    private void createAlertDeleteArea(final BigInteger areaId) {
        new DialogConfirmAlert(this).setTitle(R.string.dialog_title_confirm)
                .setMessage(R.string.delete_area_confirm).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Show progress dialog
                        showBareProgressDialog();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    FacadeFactory.getMainternanceFacade().deleteArea(accountId, locationId, areaId);
                                    _handler.sendEmptyMessage(HANDLER_MESSAGE_AREA_EDIT_SUCCESS);
                                } catch (Exception e) {
                                    EzTracker.getInstance().trackException(e);
                                    _handler.sendEmptyMessage(HANDLER_MESSAGE_AREA_EDIT_ERROR);
                                }
                            }
                        }.start();
                    }
                }).setNegativeButton(R.string.no, null).setCancelableOnTouchOutside(true).show();
    }

    /**
     * Same pattern for a table. Connectivity is checked again inside the thread, because it can
     * change while the confirm dialog is open; when offline it reports the error code without
     * calling the facade.
     */
    private void createAlertDeleteTable(final BigInteger tableId) {
        new DialogConfirmAlert(this).setTitle(R.string.dialog_title_confirm)
                .setMessage(R.string.delete_table_confirm).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showBareProgressDialog();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    if (Session.isOnline()) {
                                        FacadeFactory.getMainternanceFacade().deleteTable(accountId, locationId, tableId);
                                        _handler.sendEmptyMessage(HANDLER_MESSAGE_AREA_EDIT_TABLE_SUCCESS);
                                    } else {
                                        _handler.sendEmptyMessage(HANDLER_MESSAGE_AREA_EDIT_ERROR);
                                    }
                                } catch (Exception e) {
                                    EzTracker.getInstance().trackException(e);
                                    _handler.sendEmptyMessage(HANDLER_MESSAGE_AREA_EDIT_ERROR);
                                }
                            }
                        }.start();
                    }
                }).setNegativeButton(R.string.no, null).setCancelableOnTouchOutside(true).show();
    }
}
