/*
 * Lets a user ask for a password reset by entering an account domain and an email address. Confirm
 * reads and trims both fields and rejects an empty one with an alert. It then shows a progress
 * dialog and runs ForgotPasswordTask, which calls the security facade off the main thread and maps
 * its string reply to one of the three MESSAGE_ codes. onPostExecute turns that code into an alert
 * or, on success, a confirmation view with a back-to-login button. The isLoading flag, shared by
 * the click handler and the task, blocks a second request while one is running.
 */
package ez.and.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ez.and.core.EzApplication;
import ez.and.core.FacadeFactory;
import ez.and.pos.R;
import ez.and.tracker.EzTracker;

public class ForgotPasswordActivity extends BaseActivity
{
	final String TAG = "EZ";
	/**
	 * Result codes passed from doInBackground to onPostExecute; only their distinct values matter,
	 * since they are matched in a switch.
	 */
	static final int MESSAGE_CONFIRM_SUCCESS = 0;
	static final int MESSAGE_DOMAIN_EMAIL_NOT_PAIR_ERROR = 1;
	static final int MESSAGE_CONFIRM_ERROR = 2;

	private EditText editAccountDomain;
	private EditText editEmail;
	private Button btnConfirm;
	private Button btnBackToLogin;
	private LinearLayout layoutAccountDomain;
	private LinearLayout layoutMain, layoutInfo;

	private String accountDomain;
	private String email;
	/**
	 * Read from the forgot_password_top_margin integer resource and applied to layoutMain only
	 * after a successful request.
	 */
	private int layoutTopMargin = 0;
	private TextView tvHeaderTitle, tvHeaderContent;
	
	/**
	 * Volatile because it is written on the task's worker thread (in doInBackground and its
	 * finally block) and read on the UI thread in actionConfirm.
	 */
	public volatile boolean isLoading;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forgot_password);
		initializeViews();
		registerEvents();
	}

	private void initializeViews()
	{
		getResources().getConfiguration().hardKeyboardHidden = android.content.res.Configuration.HARDKEYBOARDHIDDEN_YES;

		layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
		layoutInfo = (LinearLayout) findViewById(R.id.layoutInfo);

		tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
		tvHeaderContent = (TextView) findViewById(R.id.tvHeaderContent);
		editAccountDomain = (EditText) findViewById(R.id.editAccountDomain);
		editEmail = (EditText) findViewById(R.id.editEmail);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnBackToLogin = (Button) findViewById(R.id.btnBackToLogin);
		
		editAccountDomain.setNextFocusForwardId(R.id.editEmail);
		layoutTopMargin = getResources().getInteger(R.integer.forgot_password_top_margin);
	}

	private void registerEvents()
	{
		layoutAccountDomain = (LinearLayout) findViewById(R.id.layoutAccountDomain);
		layoutAccountDomain.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				editAccountDomain.requestFocus();
			}
		});

		btnConfirm.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				actionConfirm();
			}
		});
		
		btnBackToLogin.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	actionBackToLogin();
            }
        });
		
		// A tap on the main background hides the soft keyboard.
		layoutMain.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });		
	}

	private void actionConfirm()
	{
		// isLoading is set before the background task starts and cleared when it ends; a tap
		// during that time is ignored.
		if(!isLoading)
		{
			getValue();
			boolean valid = checkValid();
			if(valid)
			{
				showBareProgressDialog();
				isLoading = true;
				ForgotPasswordTask task = new ForgotPasswordTask();
				task.execute("");
			}
		}
	}
	
	private void actionBackToLogin()
	{
	    // Opens the login screen before this screen is closed.
	    EzApplication.instance.displayLogin();
        finish();
	}
	
    private void getValue()
    {
    	accountDomain = editAccountDomain.getText().toString().trim();
		email = editEmail.getText().toString().trim().toLowerCase();
    }
    
    private boolean checkValid()
    {
    	boolean valid = false;
    	// The domain is checked first, so when both fields are empty focus goes to the domain
    	// field; both cases show the same message.
    	if(accountDomain.length() == 0)
		{
			createAlertModern(R.string.forgot_password_error_infomations_empty);
			editAccountDomain.requestFocus();
		}		
		else if(email.length() == 0)
		{
			createAlertModern(R.string.forgot_password_error_infomations_empty);
			editEmail.requestFocus();
		}
		else
		{
			valid = true;
		}
    	return valid;
    }

	private class ForgotPasswordTask extends AsyncTask<String, Void, Integer>
	{
		@Override
		protected Integer doInBackground(String... strings)
		{
			try
			{
				isLoading = true;
				String result = FacadeFactory.getSecurityFacade().forgotPassword(accountDomain, email);
				// Reply mapping: null or "-1" gives a connection error, "1" gives a domain/email
				// mismatch, and any other string counts as success.
				if(result == null || "-1".equals(result))
				{
					return MESSAGE_CONFIRM_ERROR;
				}
				else if("1".equals(result))
				{
					return MESSAGE_DOMAIN_EMAIL_NOT_PAIR_ERROR;
				}
				else
				{
					return MESSAGE_CONFIRM_SUCCESS;
				}
			}
			catch (Exception e)
			{
				// Any exception is sent to the tracker and logged, and control then falls through
				// to the error return below.
				EzTracker.getInstance().trackException(e);
				Log.e(TAG, e.toString());
			}
			finally
			{
				// Runs on every path, so the flag is reset even after an exception.
				isLoading = false;
			}
			return MESSAGE_CONFIRM_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			hideProgressBar();
			switch(result)
			{
			    // On success the form becomes a confirmation: the input block and confirm button
			    // are hidden, back-to-login is shown and both header texts are replaced.
			    case MESSAGE_CONFIRM_SUCCESS:
			        setMargin(layoutMain, layoutTopMargin, 0);
			        layoutInfo.setVisibility(View.GONE);
			        btnConfirm.setVisibility(View.GONE);
			        btnBackToLogin.setVisibility(View.VISIBLE);
			        
			        tvHeaderTitle.setText(R.string.forgot_password_success_title);
			        tvHeaderContent.setText(R.string.forgot_password_success_content);
			        break;
			        
				case MESSAGE_CONFIRM_ERROR:
					// Every failure other than a domain/email mismatch, exceptions included, is
					// shown as an internet connection error.
					createAlertModern(R.string.error_internet_connection);
					break;
					
				case MESSAGE_DOMAIN_EMAIL_NOT_PAIR_ERROR:
					createAlertModern(R.string.forgot_password_error_domain_email_not_pair);
					break;						
			}			
		}
	}
}
