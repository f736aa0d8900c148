/*
 * Runs a paged registration screen and the login that follows it. A ViewPager shows step
 * fragments, and their count comes from static state in RegisterStepBase that is reset on creation
 * and read again by jumbNextStep. actionLogin stores the credentials and starts loginThread, which
 * authenticates, loads and saves the account, then posts a result code to _handler for
 * handleMessage. A login success code starts getServiceThread, which fetches and saves the
 * account's service. Its success calls endProcessLogin, which checks the service code before
 * finishing.
 */
package ez.and.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import ez.and.core.EzApplication;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.exception.InternalServerException;
import ez.and.store.exception.UnauthorizedException;
import ez.and.store.model.Account;
import ez.and.store.model.Pos;
import ez.and.store.model.Service;
import ez.and.store.model.UserPrincipal;
import ez.and.tracker.EzTracker;

import org.apache.http.conn.HttpHostConnectException;

public class RegisterActivity extends BaseActivity 
{
	private ViewPager vpPager;
	
	/**
	 * Result codes that the runnables below post to _handler and that handleMessage matches by
	 * value.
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
	
	private ProgressDialog _progressDialog;
	
	@Override
	protected void handleMessage(Message msg) 
	{
		super.handleMessage(msg);

		// Every result ends the wait that actionLogin started, so the dialog is closed before
		// dispatch. The null check covers messages that arrive when no dialog was created.
		if (_progressDialog != null && _progressDialog.isShowing())
        {
			_progressDialog.dismiss();
        }

		switch (msg.what)
		{
    		case MESSAGE_LOGIN_AUTHENTICATE_SUCCESS:
    			EzTracker.getInstance().trackSegment("Login", true);
    			EzTracker.getInstance().trackEvent("Login", this.getClass().getSimpleName(), "");
    			
    			// getServiceThread reads account, which loginThread set before posting this code,
    			// so the service lookup runs only after a successful login.
    			new Thread(getServiceThread).start();
    			
    			break;    		
    		case MESSAGE_LOGIN_AUTHENTICATE_EXCEPTION:
    		case MESSAGE_LOGIN_AUTHENTICATE_UNAUTHORIZED_EXCEPTION:
    		case MESSAGE_LOGIN_AUTHENTICATE_INTERNAL_SERVER_EXCEPTION:
    			createAlertFinish(R.string.error_login_unsuccessful);
    			break;
    		case MESSAGE_LOGIN_AUTHENTICATE_CONNECTION_ERROR:
    			createAlertFinish(R.string.error_internet_connection);
    			
    			break;
    		case MESSAGE_LOGIN_FIRSTTIME_SUCCESS:
    		{
    			// identify runs only on this path, where numOfLogin is null or at most 1.
    			// Otherwise the steps match the returning-user case.
    			EzTracker.getInstance().identify();
    			EzTracker.getInstance().trackSegment("Login", true);
    			EzTracker.getInstance().trackEvent("Login", this.getClass().getSimpleName(), "");
    			
    			new Thread(getServiceThread).start();    			
    			
    			break;
    		}
    		case MESSAGE_LOAD_ERROR_ACCOUNT:
    			createAlertFinish(R.string.error_internet_connection);
    			break;
    		case MESSAGE_LOAD_SUCCESS_SERVICE:
    			// Passes the field that loginThread set.
    			endProcessLogin(user);
    			break;
    		case MESSAGE_LOAD_ERROR_SERVICE:
    			createAlertFinish(R.string.error_internet_connection);
    			break;
		}
	}
	/* ================================================================= */
    private UserPrincipal user; 
	
	private Account account;
	private Service service;
	public Pos mPos;
	
	/**
	 * Runs off the UI thread and reads account from loginThread, so it must start only after a
	 * login success code. Any exception, including one from a null account, is reported as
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
        		// Stamps the session's account id on the fetched service before it is saved
        		// locally.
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
     * Runs off the UI thread and reports back only through _handler codes. The principal must be
     * stored in Session before getInfoAccount, because the account id is read from Session.
     */
    Runnable loginThread = new Runnable() 
    {
        @Override
        public void run() 
        {
        	try
            {
        		user = FacadeFactory.getSecurityFacade().loginWithDomain();            	
            	if (user != null)
            	{
            		FacadeFactory.getSecurityFacade().updateCredential(user.getAccountNo(), user.getUserName());
            		
            		Session.setCurrentUserPrincipal(user);
            		
            		account = FacadeFactory.getSecurityFacade().getInfoAccount(Session.getAccountId());        		
            		FacadeFactory.getMainternanceFacade().saveAccount(account);
    		    	Session.setAccount(account);
    		    	
            		// Example: numOfLogin 3 posts AUTHENTICATE_SUCCESS, while null or 1 posts
            		// FIRSTTIME_SUCCESS.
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
            		// A null principal without an exception is treated like a generic login
            		// failure.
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
            	// Unlike the other exceptions here, this one is not sent to the tracker.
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
		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		initializeViews();		
	}
	
	private void initializeViews()
	{
		vpPager = (ViewPager) findViewById(R.id.vpPager);
		vpPager.setAdapter(new StepPagerAdapter(getSupportFragmentManager()));
		// With a limit of 3, all three step fragments stay alive once they have been created.
		vpPager.setOffscreenPageLimit(3);
		
		// numbSteps is static and outlives the activity, so it is reset here so that a new screen
		// starts with only step one.
		resetSteps();
	}
	
	/**
	 * notifyDataSetChanged makes the adapter reread numbSteps first, so a page that a step has
	 * just added can be the target. pos is zero-based.
	 */
	public void jumbNextStep(int pos)
	{
		vpPager.getAdapter().notifyDataSetChanged();
		vpPager.setCurrentItem(pos, true);
	}
	
	private void resetSteps()
	{
		RegisterStepBase.numbSteps 	= 1;
		RegisterStepBase.step2p1 	= false;
		RegisterStepBase.step2p2	= false;
	}
	
	// ----------------------------------
	// Login
	// ----------------------------------
	public void actionLogin(String accountDomain, String emailPhone, String password)
	{
		try
    	{    		
			// handleMessage dismisses this dialog when loginThread posts its result.
			_progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.login_in_progress), true);
			
			FacadeFactory.getSecurityFacade().setCredential(accountDomain, emailPhone, password);
    		
    		processLogin();    		
    	}
    	catch (Exception e)
    	{
    		EzTracker.getInstance().trackException(e);
    		e.printStackTrace();
    		// Reached only if the setup before the thread starts throws. Errors inside the thread
    		// arrive as messages instead.
    		createAlertFinish(R.string.error_common_unknown);
    	}
	}
	
	private void processLogin()
	{
		new Thread(loginThread).start();
	}
	
	private class StepPagerAdapter extends FragmentPagerAdapter
	{
		public StepPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount() 
		{
			// The page count follows the shared static numbSteps, so pages appear only after the
			// count is raised and jumbNextStep refreshes the pager.
			return RegisterStepBase.numbSteps;
		}
		
		@Override
		public Fragment getItem(int pos)
		{
			// Any position other than 0 to 2 returns null.
			RegisterStepBase f = null;
			
			switch (pos)
			{
			case 0:
				f =  RegisterStep1Fragment.newInstance();
				break;
			case 1:
				f =  RegisterStep2Fragment.newInstance();
				break;
			case 2:
				f =  RegisterStep3Fragment.newInstance();
				break;
			}
			
			return f;
		}
	}
	
	/**
	 * Relies on service, which getServiceThread sets before posting MESSAGE_LOAD_SUCCESS_SERVICE.
	 */
	protected void endProcessLogin(UserPrincipal user)
	{
		// only service codes S03 and S04 may use this app
		if (service.getServiceCode().equals("S03") || service.getServiceCode().equals("S04"))
    	{
	    	// initialize data
	    	EzApplication.instance.displayInitialization();
	    	
	    	// Closes the registration screen once initialization has been started.
	    	finish();
    	}
		else
		{
			createAlertFinish(R.string.notPermetionServiceAccount);
		}
	}
}
