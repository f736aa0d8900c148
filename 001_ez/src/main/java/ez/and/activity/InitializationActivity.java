/*
 * Runs the post-login startup of a point-of-sale client as a chain of steps. Each worker thread
 * does one server or database step and posts a message code, and handleMessage on the UI thread
 * picks the next step or finishes the activity. The chain loads the user's locations, then selects
 * a location and checks the service package. It then resets transactions, loads authorities and
 * checks access. Next it looks up this device's POS by fingerprint, registering it if none exists,
 * and initializes data and providers. Finally it may validate or start a cash session, prepares
 * tasks and hands control to the application. Workers write the fields and Session values, and the
 * UI thread reads them after the matching message arrives.
 */
package ez.and.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;

import ez.and.adapter.Callback.ProgressCallback;
import ez.and.adapter.Callback.StartSessionCallback;
import ez.and.core.EzApplication;
import ez.and.core.EzOptionProvider;
import ez.and.core.FacadeFactory;
import ez.and.core.LoyaltyProvider;
import ez.and.core.PrintTemplateProvider;
import ez.and.core.PromotionProvider;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.data.OrderDataSource;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.DialogStartSession;
import ez.and.license.FingerPrint;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.settings.EzSettings;
import ez.and.store.model.Location;
import ez.and.store.model.Pos;
import ez.and.task.SynchronizeDataInit;
import ez.and.task.TaskDataCleanUp;
import ez.and.task.TaskManager;
import ez.and.tracker.EzTracker;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

/**
 * Also serves as the callback target for DialogStartSession, which reports either a starting cash
 * amount or a dismissal.
 */
public class InitializationActivity extends BaseActivity implements StartSessionCallback, ProgressCallback {
	/**
	 * Captured from Session at construction; only locationId is refreshed later, when a location
	 * is chosen.
	 */
	private Long accountId;
	private Long locationId;
	private Long userId;
	private Dialog _dialog;
	private ProgressDialog _progressDialog;
	/**
	 * Static and filled by the worker in initializeLocation before MESSAGE_LOCATION_INIT_LOADED is
	 * posted; the location dialogs index into it directly.
	 */
	public static List<Location> locations;
	/**
	 * Stays unset for admins, because loadAuthorities skips the fetch when Session reports an
	 * admin.
	 */
	String[] authorities ;
	/**
	 * Set by validateSession's worker and read by startSession: 2 fails the session, 0 asks for
	 * starting cash, and any other value continues.
	 */
	protected int posSessionState;

	// MESSAGES HANDLER
	static final int MESSAGE_DATA_INIT_SUCCESS = 0;
	static final int MESSAGE_DATA_INIT_ERROR = 1;
	static final int MESSAGE_LOCATION_INIT_SUCCESS = 2;
	static final int MESSAGE_LOCATION_INIT_LOADED = 3;
	static final int MESSAGE_LOCATION_INIT_ERROR = 4;
	static final int MESSAGE_POS_GET_POS_EXCEPTION = 7; 
	static final int MESSAGE_REGISTER_POS_FAIL = 8;
	static final int MESSAGE_TASK_INIT_SUCCESS = 9;
	static final int MESSAGE_SESSION_INIT_SUCCESS = 10;
	static final int MESSAGE_SESSION_INIT_FAIL = 11;
	static final int MESSAGE_SESSION_VALIDATE_SUCCESS = 12;
	static final int MESSAGE_SESSION_VALIDATE_FAILED = 13;
	static final int MESSAGE_AUTHORIZATION_INIT_SUCCESS = 14;
	static final int MESSAGE_AUTHORIZATION_INIT_LOADED = 15;
	static final int MESSAGE_AUTHORIZATION_INIT_ERROR = 16;
	static final int MESSAGE_RESET_DATA_SUCCESS = 17;
	static final int MESSAGE_RESET_DATA_ERROR = 18;
	static final int MESSAGE_DELETE_DATA_ERROR = 20;
	static final int MESSAGE_SYNCHRONIZE_DATA = 21;
	static final int MESSAGE_CHECK_ADVANCED_PACKAGE_ERROR = 31;
	static final int MESSAGE_CHECK_ADVANCED_PACKAGE_SUCCESS = 30;
	/**
	 * Used as a dialog id in onCreateDialog rather than as a handler message.
	 */
	static final int MESSAGE_NOT_DIALOG_SELECT_LOCATION = 32;
	static final int MESSAGE_REGISTER_POS_FAIL_NETWORK = 80;
	public boolean isAdvancedPackage = false;
	
	/**
	 * Dialog ids share onCreateDialog's switch with id 32 above, so their values must stay
	 * distinct from it.
	 */
	static final int DIALOG_SELECT_LOCATION = 50;
	static final int DIALOG_REGISTER_CONFIRMATION = 51;
	static final int DIALOG_ERROR_UNAUTHORIZED = 52;
	
	
	
	/**
	 * Runs before onCreate, so Session must already hold the logged-in account, location and user.
	 */
	public InitializationActivity() {
		accountId = Session.getAccountId();
		locationId = Session.getLocationId();
		userId = Session.getUserId();
	}

	/**
	 * Closes any open progress spinner first, so each background step's spinner disappears when
	 * its result arrives. Most failure codes simply finish the activity, while connection and
	 * registration failures show an alert that leads back to login.
	 */
	@Override
	protected void handleMessage(Message msg) {
		if (_progressDialog != null && _progressDialog.isShowing()) {
			_progressDialog.dismiss();
		}
		switch (msg.what) {
		case MESSAGE_DATA_INIT_SUCCESS:
			initializeSession();		
			break;
		case MESSAGE_DATA_INIT_ERROR:
			createAlertBackLogin(R.string.error_internet_connection);
			break;
		case MESSAGE_LOCATION_INIT_SUCCESS:
			// The field was captured at construction; without this refresh, the package check,
			// authority load and store lookup would use the old location.
			locationId = Session.getLocationId();		
			getAdvancedPackage();
			break;
		case MESSAGE_LOCATION_INIT_LOADED:
			// A null or empty list shows the unauthorized dialog, whose OK posts
			// MESSAGE_AUTHORIZATION_INIT_ERROR and so finishes the activity.
			if (locations == null || locations.size() == 0) {
				showDialog(DIALOG_ERROR_UNAUTHORIZED);
			} else {
				showDialog(DIALOG_SELECT_LOCATION);
			}			
			break;
		case MESSAGE_SYNCHRONIZE_DATA:
			initializeData();		
			break;
		case MESSAGE_LOCATION_INIT_ERROR:
			finish();			
			break;
		case MESSAGE_POS_GET_POS_EXCEPTION:
			createAlertBackLogin(R.string.error_internet_connection);
			break;
		case MESSAGE_REGISTER_POS_FAIL:
			createAlertBackLogin(R.string.MESSAGE_REGISTER_POS_FAIL);
			break;
		case MESSAGE_REGISTER_POS_FAIL_NETWORK :
			createAlertBackLogin(R.string.error_internet_connection);
			break;
		case MESSAGE_TASK_INIT_SUCCESS:
			// Last step of the chain: the application continues from here and this activity
			// closes.
			EzApplication.instance.afterDataInitialized(this);
			finish();		
			break;
		case MESSAGE_SESSION_INIT_SUCCESS:
			initializeAllTasks();
			break;
		case MESSAGE_SESSION_INIT_FAIL:
			finish();		
			break;
		case MESSAGE_SESSION_VALIDATE_SUCCESS:
			startSession();		
			break;
		case MESSAGE_SESSION_VALIDATE_FAILED:
			finish();		
			break;		
		case MESSAGE_AUTHORIZATION_INIT_SUCCESS:
			checkPos();		
			break;
		case MESSAGE_AUTHORIZATION_INIT_LOADED:
			initializeAuthorities();
			break;
		case MESSAGE_AUTHORIZATION_INIT_ERROR:
			finish();			
			break;
		case MESSAGE_RESET_DATA_SUCCESS:
			loadAuthorities();						
			break;
		case MESSAGE_RESET_DATA_ERROR:
			finish();
			break;
		case MESSAGE_DELETE_DATA_ERROR:
			finish();
			break;
		case MESSAGE_CHECK_ADVANCED_PACKAGE_SUCCESS:
			checkServicePackage();
			break;
		case MESSAGE_CHECK_ADVANCED_PACKAGE_ERROR:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake through the long sync steps.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_initialize);		
		// Starts the message chain on a worker; getVersionNumber runs at once on the UI thread.
		initializeLocation();
		getVersionNumber();
	}
	
	/**
	 * Runs on the UI thread after loadAuthorities. It feeds the fetched authorities and the admin
	 * flag into AuthProvider before any access check.
	 */
	protected void initializeAuthorities() {
		if (Session.getCurrentUserPrincipal() == null) {
			showDialog(DIALOG_ERROR_UNAUTHORIZED);
			return;
		}
		AuthProvider.initialize(authorities, Session.getIsAdmin());
		// Admins pass; non-admins need the "EB003" authority to continue to the POS check.
		if (!Session.getIsAdmin() && !AuthProvider.hasAccess("EB003")) {
			showDialog(DIALOG_ERROR_UNAUTHORIZED);
		} else {
			_handler.sendEmptyMessage(MESSAGE_AUTHORIZATION_INIT_SUCCESS);
		}
	}
	
	@Override
	protected void onPause() {
		// handleMessage also checks for a null or hidden spinner, so dismissing here cannot break
		// it.
		if (_progressDialog != null && _progressDialog.isShowing()) {
			_progressDialog.dismiss();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (_dialog != null && _dialog.isShowing())
			_dialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Shows a spinner, then does all data setup on a worker and reports one success or error
	 * message.
	 */
	private void initializeData() {
		if (_progressDialog == null || !_progressDialog.isShowing()) {
			_progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.message_initialize_data), true);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					boolean isExitProduct = FacadeFactory.getMiddleFacade().isExistProductInDB(Session.getAccountId(), Session.getLocationId());			
					boolean isInitData;
					// Takes the sample-data path only when the account has no workflow id and no
					// product exists locally; otherwise initData decides between a full sync and a
					// cleanup.
					if(Session.getAccount().getAccountWorkflowId() == null && !isExitProduct){
						// Sync data from Server
						isInitData = initSampleData();
					} else {
						isInitData = initData();
					}
					// Setup order after a successful sync: restaurant order status if applicable,
					// then store, then POS, then the five providers. Any exception, including
					// initPos finding no POS, is tracked and reported as MESSAGE_DATA_INIT_ERROR.
					if (isInitData) {
						if (Session.isRestaurent()) {							
							new SynchronizeDataInit().synchronizeOrderStatus(getApplicationContext());
						}
						initStore();
						initPos();
						//init Ez helper
						EzOptionProvider.instance().initialize();
						SystemParamProvider.instance().initialize();
						PrintTemplateProvider.instance().initialize();
						PromotionProvider.instance().initialize();
						LoyaltyProvider.instance().initialize();
						_handler.sendEmptyMessage(MESSAGE_DATA_INIT_SUCCESS);
					} else {
						_handler.sendEmptyMessage(MESSAGE_DATA_INIT_ERROR);
					}
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(MESSAGE_DATA_INIT_ERROR);
				}
			}
		}.start();
	}
	
	/**
	 * Get current Pos
	 * @throws Exception if no Pos is found
	 */
	private void initPos() throws Exception{
		//Pos
		Pos pos = FacadeFactory.getSecurityFacade().getPos(Session.getAccountId(), Session.getLocationId(), (new FingerPrint(getApplicationContext()).getValue()));
		// The exception surfaces in initializeData's catch, which posts MESSAGE_DATA_INIT_ERROR.
		if(pos == null){
			throw new Exception("Pos is null");
		}
		Session.setPos(pos);
	}
	

	
	/** 
	 * Init All Data
	 */
	private boolean initData() throws Exception{
		boolean isInitData;
		// Without local data, a full sync runs first, and orders are pulled only if it succeeded.
		// With local data present, the tables are cleaned up and only system parameters are
		// refreshed.
		boolean dataSavedLocal = FacadeFactory.getSystemFacade().checkLocalData(Session.getAccountId(), Session.getLocationId());
		if (!dataSavedLocal) {
			// if data doesn't exist in local database, data will be synchronized from server
			isInitData = new SynchronizeDataInit().doSynchronize(getApplicationContext());
			if(isInitData){
				// Init order data
				isInitData = new SynchronizeDataInit().synchronizeOrderFromServer(getApplicationContext());
			}
		} else {
			// if data has been existed in local database, data will be cleaned up
			new TaskDataCleanUp().doSynchronize(getBaseContext());
			isInitData = new SynchronizeDataInit().synchronizeSystemParameters(getApplicationContext());
					
		}		
		return isInitData;
	}
	
	/** 
	 * Init All Data
	 */
	private boolean initSampleData() throws Exception{
		// Same two-stage pull as initData's first branch: orders are fetched only if the main sync
		// returned true.
		boolean isInitData = new SynchronizeDataInit().doSynchronize(getApplicationContext());
		if(isInitData){
			// Init order data
			isInitData = new SynchronizeDataInit().synchronizeOrderFromServer(getApplicationContext());
		}
		return isInitData;
	}
	
	private void initStore() {
		// Uses the fields, not Session, so it depends on locationId having been refreshed by
		// MESSAGE_LOCATION_INIT_SUCCESS.
		Session.setCurrentStore(FacadeFactory.getMainternanceFacade().getDefaultStore(accountId, locationId));
	}
	
	/**
	 * Runs ResetTransaction on a worker; success continues with loadAuthorities and failure
	 * finishes the activity.
	 */
	private void resetData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ResetTransaction();
					_handler.sendEmptyMessage(MESSAGE_RESET_DATA_SUCCESS);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(MESSAGE_RESET_DATA_ERROR);
				}
			}
		}).start();		
		
	}

	/**
	 * Called on the UI thread from checkPos when no POS matches this device. It deletes local
	 * data, then starts registration; a failure in either step posts MESSAGE_DELETE_DATA_ERROR.
	 */
	private void clearData(){
		try {
			//Clear data
			deleteData();
			registerPos();
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			_handler.sendEmptyMessage(MESSAGE_DELETE_DATA_ERROR);
		}
	}
	
	/**
	 * Non-admins fetch their authority codes from the server; admins skip the fetch and go
	 * straight to the check, where the admin flag grants access.
	 */
	private void loadAuthorities (){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(!Session.getIsAdmin()){
					try {
						authorities = FacadeFactory.getSecurityFacade().getAuthorities(accountId, locationId, userId);
						_handler.sendEmptyMessage(MESSAGE_AUTHORIZATION_INIT_LOADED);
					} catch (Exception e) {
						EzTracker.getInstance().trackException(e);
						_handler.sendEmptyMessage(MESSAGE_AUTHORIZATION_INIT_ERROR);					
					}
				}else{
					_handler.sendEmptyMessage(MESSAGE_AUTHORIZATION_INIT_LOADED);
				}
			}
		}).start();		
	}
	
	/**
	 * Stores the result in isAdvancedPackage before posting success, so checkServicePackage reads
	 * the fresh value.
	 */
	private void getAdvancedPackage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					isAdvancedPackage = FacadeFactory.getSecurityFacade().isAdvancedPackage(accountId, locationId);
					_handler.sendEmptyMessage(MESSAGE_CHECK_ADVANCED_PACKAGE_SUCCESS);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(MESSAGE_CHECK_ADVANCED_PACKAGE_ERROR);					
				}
			}
		}).start();		
	}
	
	/**
	 * A non-advanced package stops the chain with an info dialog built as the store label, a
	 * space, the location name and the refusal text. Its OK closes this screen and shows login.
	 */
	private void checkServicePackage() {
		if (!isAdvancedPackage) {
			String message = getString(R.string.store) + " "+ Session.getLocationName() + getString(R.string.not_permission_login_location);
			new DialogConfirmAlert(InitializationActivity.this)
			.setTitle(R.string.dialog_title_info)
			.setMessage(message)
			.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					EzApplication.instance.displayLogin();
				}
			}).setCancelableOnTouchOutside(false)
			.show();
		} else {
			resetData();
		}
	}
	
	/**
	 * Passes the POS id as text and 0L as the last argument; the returned state drives
	 * startSession.
	 */
	protected void validateSession() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					posSessionState = FacadeFactory.getMiddleFacade().validateStartSession(Session.getAccountId(), Session.getLocationId(), String.valueOf(Session.getPosID()), 0l);
					_handler.sendEmptyMessage(MESSAGE_SESSION_VALIDATE_SUCCESS);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(MESSAGE_SESSION_VALIDATE_FAILED);
				}
			}
		}).start();
	}
	
	/**
	 * When the StartSession system parameter is off, session validation is skipped and task setup
	 * begins directly.
	 */
	protected void initializeSession() {
		
			if(!SystemParamProvider.instance().StartSession){
				_handler.sendEmptyMessage(MESSAGE_SESSION_INIT_SUCCESS);
			}else{
				validateSession();
			}
		
	}
	
	/**
	 * Admin status goes to the server so it can decide which locations to return; the result
	 * reaches the UI thread through the static list.
	 */
	private void initializeLocation() {
		new Thread( new Runnable() {

			@Override
			public void run() {
				try {
					locations = FacadeFactory.getMainternanceFacade().getUserLocations(Session.getAccountId(), Session.getUserId(), Session.getIsAdmin());					
					_handler.sendEmptyMessage(MESSAGE_LOCATION_INIT_LOADED);
				} catch (Exception ex) {
					EzTracker.getInstance().trackException(ex);
					_handler.sendEmptyMessage(MESSAGE_LOCATION_INIT_ERROR);
				}
			}
			
		}).start();
	}

	

	/**
	 * A missing POS leads to clearing data and registering this device; a found POS goes straight
	 * to data initialization. A lookup exception shows the connection alert that returns to login.
	 */
	private void checkPos() {		
		try {			
			Pos mPos = FacadeFactory.getSecurityFacade().getPos(Session.getAccountId(), Session.getLocationId(),
					(new FingerPrint(getBaseContext()).getValue()));
			if (mPos == null) {
				clearData();
			} else {
				initializeData();
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			_handler.sendEmptyMessage(MESSAGE_POS_GET_POS_EXCEPTION);
		}
	}
	
	protected void registerPos() {
		// This spinner is dismissed by handleMessage when the worker's result message arrives.
		_progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.MESSAGE_REGISTERING_POS), true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Pos pos = new Pos();
					pos.setAccountId(Session.getAccountId());
					pos.setAccountNo(Session.getAccountNo());
					pos.setLocationId(Session.getLocationId());
					// The POS is registered with type "3", the device model as its name and the
					// fingerprint as its serial. initPos and checkPos later match on that same
					// fingerprint.
					pos.setPosType(String.valueOf(3));
					pos.setPosName(Build.MODEL);
					pos.setPosSerial(new FingerPrint(getBaseContext()).getValue());
					int result = FacadeFactory.getMiddleFacade().registerPos(pos);		
					// A result of 0 or less counts as a refused registration; a positive result
					// triggers initializeData through MESSAGE_SYNCHRONIZE_DATA.
					if (result <= 0) {
						_handler.sendEmptyMessage(MESSAGE_REGISTER_POS_FAIL);
					} else {
						_handler.sendEmptyMessage(MESSAGE_SYNCHRONIZE_DATA);
					}
				} catch (HttpHostConnectException ex) {
					EzTracker.getInstance().trackException(ex);
					_handler.sendEmptyMessage(MESSAGE_REGISTER_POS_FAIL_NETWORK);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(MESSAGE_REGISTER_POS_FAIL_NETWORK);
				}
			}
		}).start();
	}

	/**
	 * For state 0 the chain pauses until DialogStartSession calls back through
	 * callbackStartSession or callbackDissmiss.
	 */
	private void startSession() {
		try {			
			if(posSessionState == 2){
				_handler.sendEmptyMessage(MESSAGE_SESSION_INIT_FAIL);
			}else if(posSessionState == 0){
				DialogStartSession startSession = new DialogStartSession(InitializationActivity.this, this);
				startSession.show();
				
			}
			else {
				_handler.sendEmptyMessage(MESSAGE_SESSION_INIT_SUCCESS);
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			_handler.sendEmptyMessage(MESSAGE_SESSION_INIT_FAIL);
		}
	}

	/**
	 * Managed dialogs are created only the first time an id is shown, so the selection side
	 * effects in these cases run on that first call.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case MESSAGE_NOT_DIALOG_SELECT_LOCATION: {
			// Select the first location without showing a dialog
			final Message successMessageReset = Message.obtain();
			successMessageReset.what = MESSAGE_LOCATION_INIT_SUCCESS;
			successMessageReset.setTarget(_handler);
			
			final Message failedMessageReset = Message.obtain();
			failedMessageReset.what = MESSAGE_LOCATION_INIT_ERROR;
			failedMessageReset.setTarget(_handler);
			
			Location selectLocation = locations.get(0);
			Session.setCurrentLocation(selectLocation);
			successMessageReset.sendToTarget();
			break;
		}
		case DIALOG_SELECT_LOCATION:
			// Both messages are prepared up front so the click and cancel listeners can post them
			// later.
			final Message successMessage = Message.obtain();
			successMessage.what = MESSAGE_LOCATION_INIT_SUCCESS;
			successMessage.setTarget(_handler);
			
			final Message failedMessage = Message.obtain();
			failedMessage.what = MESSAGE_LOCATION_INIT_ERROR;
			failedMessage.setTarget(_handler);
			
			// With one location there is nothing to choose, so it is selected and the flow
			// continues without building a dialog.
			if (locations.size() == 1) {
				// If user has just one location then not show dialog. Call next function
				Location selectLocation = locations.get(0);
				Session.setCurrentLocation(selectLocation);
				successMessage.sendToTarget();
				deleteOutOfDateActionLogs();
				break;
			}
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle(R.string.DIALOG_HEADER_SELECT_LOCATION);
			try {
				// Names are filled in list order, so the clicked item index maps straight back to
				// locations.get(item).
				CharSequence[] locationNames = new CharSequence[locations.size()];
				int size = locations.size();
				for (int i = 0; i < size; i++) {
					locationNames[i] = locations.get(i).getLocationName();
				}
				builder1.setItems(locationNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Get selected locationid
						Location selectLocation = locations.get(item);
						Session.setCurrentLocation(selectLocation);
						dialog.dismiss();
						successMessage.sendToTarget();
						// Pruning old action logs runs in the background and does not hold up the
						// flow.
						deleteOutOfDateActionLogs();
					}
					
				});
				builder1.setCancelable(false);
				builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the selection finishes the activity through
						// MESSAGE_LOCATION_INIT_ERROR.
						failedMessage.sendToTarget();
					}
				});
			} catch (Exception e) {
				EzTracker.getInstance().trackException(e);
				_handler.sendEmptyMessage(MESSAGE_LOCATION_INIT_ERROR);
			}
			_dialog = builder1.create();
			break;
		case DIALOG_REGISTER_CONFIRMATION:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setMessage(R.string.MESSAGE_POS_NOT_REGIST_POSID);
			builder2.setCancelable(false);
			// Yes registers this device as a POS; No closes the activity.
			builder2.setPositiveButton(R.string.MESSAGE_CONFIRM_YES, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					_dialog.dismiss();
					registerPos();
				}
			});
			builder2.setNegativeButton(R.string.MESSAGE_CONFIRM_NO, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			_dialog = builder2.create();
			break;
		case DIALOG_ERROR_UNAUTHORIZED:
			builder.setMessage(R.string.error_authority_system_unauthorized);
			builder.setCancelable(false);
			// OK routes through MESSAGE_AUTHORIZATION_INIT_ERROR, which finishes the activity.
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					_handler.sendEmptyMessage(MESSAGE_AUTHORIZATION_INIT_ERROR);
				}
			});
			_dialog = builder.create();
			break;
		default:
			// Any other id is treated as a string resource id and shown with a close button that
			// finishes the activity.
			builder.setMessage(id);
			builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			_dialog = builder.create();
			break;
		}
		return _dialog;
	}
	
	/**
	 * Runs in the background; failures are only tracked and never stop initialization.
	 */
	private void deleteOutOfDateActionLogs() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					FacadeFactory.getMiddleFacade().deleteOutOfDateActionLogs(Session.getAccountId(), 
							Session.getLocationId(), EzSettings.getNumOfDaysToDeleteActionLogs());
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
				}
				
			}
		}).start();
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Declining to start a session ends the app's current run and returns to the login screen,
	 * sending the task to the background.
	 */
	@Override
	public void callbackDissmiss() {
		finish();
		EzApplication.instance.quit();
		EzApplication.instance.displayLogin();
		moveTaskToBack(true);
	}
	@Override
	public void callbackStartSession(BigDecimal cashForStarSession) {
		startSession(cashForStarSession);
		
	}
	
	/**
	 * Runs on the caller's thread. It records the session with the given starting cash and a zero
	 * second amount, then continues to task setup.
	 */
	private void startSession(BigDecimal cashForStarSession) {
		FacadeFactory.getMiddleFacade().startSession(accountId, Session.getAccountNo(), 
				locationId, String.valueOf(Session.getPosID()), Session.getUserFullname(),
				cashForStarSession, BigInteger.ZERO);
		_handler.sendEmptyMessage(MESSAGE_SESSION_INIT_SUCCESS);
	}
	
	/**
	 * Stores the installed app's version name in Session; if the package cannot be found, the
	 * error is only tracked.
	 */
	private void getVersionNumber() {
		
		try {
		    String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;		   
		    Session.setVersionNumber(versionName);
		} catch (PackageManager.NameNotFoundException e) {
		    EzTracker.getInstance().trackException(e);
		}
		
	}

	/**
	 * Left empty: progress here is shown with the activity's own ProgressDialog.
	 */
	@Override
	public void showProgressCallback() {
		
	}
	
	/**
	 * Clears the synchronizing flag and starts the application thread pool. It then prunes orders
	 * by date for this account and location and signals that startup is complete.
	 */
	private void initializeAllTasks() {
		TaskManager.getInstance().setIsSynchronizingData(false);
		EzApplication.instance.initThreadPool();
		OrderDataSource orderDetailDataSource = new OrderDataSource(getApplicationContext());
		orderDetailDataSource.deleteOrderByDate(Session.getAccountId(), Session.getLocationId());
		_handler.sendEmptyMessage(MESSAGE_TASK_INIT_SUCCESS);
		
	}
}
