/*
 * Finishes a registration from saved temporary credentials: it reads them from the "AndPos"
 * preferences, shows them, and logs in when Begin is tapped. authenUserThread authenticates and
 * stores the principal and account, getServiceThread loads and saves the service, and
 * handleMessage links the two through the codes posted to _handler. When the service code is
 * allowed, endProcessLogin copies the credentials into the "EzLogin" preferences and closes the
 * screen. The user, account and service fields pass data between the threads in that order.
 */
package ez.and.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.EzApplication;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.exception.InternalServerException;
import ez.and.store.exception.UnauthorizedException;
import ez.and.store.model.Account;
import ez.and.store.model.Service;
import ez.and.store.model.UserPrincipal;
import ez.and.tracker.EzTracker;

import org.apache.http.conn.HttpHostConnectException;

@Deprecated
public class RegisterSuccessActivity  extends BaseActivity
{	
	private TextView tvEmailPhone;
	private TextView tvAccountDomain;
	private TextView tvPassword;
	private Button btnBegin;
	private ImageView imClose;
	/**
	 * Loaded once in initializeControl and reused by actionLogin and endProcessLogin.
	 */
	private String emailphone_temp;
	private String accountdomain_temp;
	private String password_temp;
	private String storecode_temp;
	
	/**
	 * Codes the runnables post to _handler, matched by msg.what in handleMessage.
	 */
	static final int MESSAGE_LOGIN_AUTHENTICATE_SUCCESS = 0;
	static final int MESSAGE_LOGIN_AUTHENTICATE_EXCEPTION = 1;
	static final int MESSAGE_LOGIN_AUTHENTICATE_UNAUTHORIZED_EXCEPTION = 2;
	static final int MESSAGE_LOGIN_AUTHENTICATE_INTERNAL_SERVER_EXCEPTION = 3;
	static final int MESSAGE_LOGIN_AUTHENTICATE_CONNECTION_ERROR = 4;
	static final int MESSAGE_LOGIN_FIRSTTIME_SUCCESS = 5;
	static final int MESSAGE_POS_NOT_REGIST_POSID = 5;
	static final int MESSAGE_POS_GET_POS_EXCEPTION = 6;
	static final int MESSAGE_REGISTER_POS_FAIL = 7;
	static final int MESSAGE_LOAD_SUCCESS_ACCOUNT = 10;
	static final int MESSAGE_LOAD_ERROR_ACCOUNT = 11;
	static final int MESSAGE_LOAD_SUCCESS_SERVICE = 13;
	static final int MESSAGE_LOAD_ERROR_SERVICE = 14;
	
	/**
	 * actionLogin starts a login only while this is false.
	 */
	public boolean isLoading;
	
	@Override
	protected void handleMessage(Message msg) 
	{
		super.handleMessage(msg);

		// Each message dismisses the dialog first, so the service load after a login runs without
		// it.
		bareProgressDialog.dismiss();
		
		switch (msg.what)
		{
    		case MESSAGE_LOGIN_AUTHENTICATE_SUCCESS:
    			// Unlike RegisterActivity, both login outcomes here call identify(), and errors
    			// use createAlertModern.
    			EzTracker.getInstance().identify();
    			EzTracker.getInstance().trackSegment("Login", true);
    			EzTracker.getInstance().trackEvent("Login", this.getClass().getSimpleName(), "");
    			
    			new Thread(getServiceThread).start();
    			break;    		
    		case MESSAGE_LOGIN_AUTHENTICATE_EXCEPTION:
    		case MESSAGE_LOGIN_AUTHENTICATE_UNAUTHORIZED_EXCEPTION:
    		case MESSAGE_LOGIN_AUTHENTICATE_INTERNAL_SERVER_EXCEPTION:
    			// Failed, unauthorized and server-error logins share one message.
    			createAlertModern(R.string.error_login_unsuccessful);
    			break;
    		case MESSAGE_LOGIN_AUTHENTICATE_CONNECTION_ERROR:
    			createAlertModern(R.string.error_internet_connection);
    			break;
    		case MESSAGE_LOGIN_FIRSTTIME_SUCCESS:
    		{ 
    			EzTracker.getInstance().identify();
    			EzTracker.getInstance().trackSegment("Login", true);
    			EzTracker.getInstance().trackEvent("Login", this.getClass().getSimpleName(), "");
    			
    			new Thread(getServiceThread).start();    			
    			break;
    		}
    		case MESSAGE_LOAD_ERROR_ACCOUNT:
    			createAlertModern(R.string.error_internet_connection);
    			break;
    		case MESSAGE_LOAD_SUCCESS_SERVICE:
    			// Sent only after getServiceThread stored service, which endProcessLogin reads.
    			hideProgressBar();
    			endProcessLogin(user);
    			break;
    		case MESSAGE_LOAD_ERROR_SERVICE:
    			createAlertModern(R.string.error_internet_connection);
    			break;
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register_success);
		initializeViews();
		initializeControl();
		registerEvents();
    }
	
	private void initializeViews()
	{
		tvEmailPhone = (TextView)findViewById(R.id.tvEmailPhone);
		tvAccountDomain= (TextView)findViewById(R.id.tvAccountDomain);
		tvPassword = (TextView)findViewById(R.id.tvPassword);
		btnBegin   = (Button)findViewById(R.id.btnBegin);
		imClose = (ImageView)findViewById(R.id.imClose);
	}
	
	private void initializeControl()
	{
		// Missing keys default to an empty string, so the fields then show nothing and the login
		// uses empty credentials.
		SharedPreferences settings = getSharedPreferences("AndPos", 0);
    	emailphone_temp = settings.getString("emailphone_temp", "");
    	accountdomain_temp = settings.getString("accountdomain_temp", "");
		password_temp = settings.getString("password_temp", "");
		storecode_temp = settings.getString("storecode_temp", "");
		
		tvEmailPhone.setText(emailphone_temp);
		tvAccountDomain.setText(accountdomain_temp);
		tvPassword.setText(password_temp);
	}
	
	private void registerEvents()
	{
		btnBegin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				actionLogin();	
			}
		});
		imClose.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
	}
	
	/**
	 * Both credential calls run before the dialog is shown, so if either throws there is no dialog
	 * to dismiss and only the alert appears. Here updateCredential gets the stored store code
	 * before login rather than values from the login result.
	 */
	private void actionLogin()
	{
		if (!isLoading)
		{
			try
	    	{    		
				FacadeFactory.getSecurityFacade().setCredential(accountdomain_temp, emailphone_temp, password_temp);
				FacadeFactory.getSecurityFacade().updateCredential(storecode_temp, emailphone_temp);
				showBareProgressDialog();
	    		processAuthenUser();    		
	    	}
			catch (Exception e)
			{
				e.printStackTrace();
				createAlertModern(R.string.error_common_unknown);
			}
		}
	}
	
	private void processAuthenUser()
	{
		new Thread(authenUserThread).start();
	}
	
	UserPrincipal user; 
	
	private Account account;
	private Service service;
	
	/**
	 * Authenticates with the credentials set in actionLogin; a null principal is a failed login.
	 * On success it stores the principal, fetches, saves and stores the account for Session's
	 * account id, then sends the first-time code when numOfLogin is null or at most 1, else the
	 * returning code.
	 */
	Runnable authenUserThread = new Runnable() 
    {
        @Override
        public void run() 
        {
        	try
            {
            	user = FacadeFactory.getSecurityFacade().loginWithDomain();
            	if (user != null)
            	{
            		Session.setCurrentUserPrincipal(user);
            		account = FacadeFactory.getSecurityFacade().getInfoAccount(Session.getAccountId());
            		FacadeFactory.getMainternanceFacade().saveAccount(account);
    		    	Session.setAccount(account);
    		    	
            		if (user.getNumOfLogin() != null && user.getNumOfLogin() > 1)
            		{
            			_handler.sendEmptyMessage(MESSAGE_LOGIN_AUTHENTICATE_SUCCESS);                    
            		}
            		else 
            		{                 
            			_handler.sendEmptyMessage(MESSAGE_LOGIN_FIRSTTIME_SUCCESS);
            		}
            	}
            	else
            	{
            		_handler.sendEmptyMessage(MESSAGE_LOGIN_AUTHENTICATE_EXCEPTION);
            	}
            }
            catch (InternalServerException e)
            {
            	EzTracker.getInstance().trackException(e);
            	_handler.sendEmptyMessage(MESSAGE_LOGIN_AUTHENTICATE_INTERNAL_SERVER_EXCEPTION);
            }
            catch (UnauthorizedException e)
            {
            	// Unauthorized failures are reported but not passed to trackException.
            	_handler.sendEmptyMessage(MESSAGE_LOGIN_AUTHENTICATE_UNAUTHORIZED_EXCEPTION);
            }
            catch (HttpHostConnectException e)
            {
            	EzTracker.getInstance().trackException(e);
            	_handler.sendEmptyMessage(MESSAGE_LOGIN_AUTHENTICATE_CONNECTION_ERROR);
            }
            catch (Exception e)
            {
            	EzTracker.getInstance().trackException(e);
            	_handler.sendEmptyMessage(MESSAGE_LOGIN_AUTHENTICATE_EXCEPTION);
            }
        }
    };
		
	/**
	 * Needs account from authenUserThread; a null account or service ends in the general catch and
	 * MESSAGE_LOAD_ERROR_SERVICE.
	 */
	Runnable getServiceThread = new Runnable() 
	{
        @Override
        public void run() 
        {
        	try
            {
        		service = FacadeFactory.getSecurityFacade().getInfoService(Session.getAccountId(), account.getServiceId());        		
        		service.setAccountId(Session.getAccountId());        		
                FacadeFactory.getMainternanceFacade().saveService(service);
                
                _handler.sendEmptyMessage(MESSAGE_LOAD_SUCCESS_SERVICE);
            }
            catch (Exception e)
            {
            	EzTracker.getInstance().trackException(e);
            	_handler.sendEmptyMessage(MESSAGE_LOAD_ERROR_SERVICE);
                e.printStackTrace();
            }
        }
    };
	
	/**
	 * On an allowed code it saves the login credentials, the store code and the principal's user
	 * name, with rememberpass false, before initialization and finish().
	 */
	protected void endProcessLogin(UserPrincipal user)
	{
		// only service codes S03 and S04 may use this app
		if (service.getServiceCode().equals("S03") || service.getServiceCode().equals("S04"))
    	{
			SharedPreferences set = getSharedPreferences("EzLogin", 0);
	    	SharedPreferences.Editor editor = set.edit();
	    	editor.putString("emailphone", emailphone_temp);
	    	editor.putString("accountdomain", accountdomain_temp);
	    	editor.putString("password", password_temp);
	    	editor.putString("username", user.getUserName());
	    	editor.putString("storecode", storecode_temp);
	    	editor.putBoolean("rememberpass", false);
	    	// apply() updates the in-memory preferences at once and writes them to disk in the
	    	// background.
	    	editor.apply();
	    	
	    	// initialize data
	    	EzApplication.instance.displayInitialization();
	    	
	    	finish();
    	}
		else
		{
			createAlertFinish(R.string.notPermetionServiceAccount);
		}
	}
}
