/*
 * Runs the last registration screen: it collects shop and account details, checks them locally,
 * and then registers the account on a background AsyncTask. The task verifies the phone and email
 * through the maintenance facade, asks the security facade whether the phone, email or domain is
 * already taken, and only then creates the account. It returns an integer code that onPostExecute
 * turns into an alert, or into saved login preferences and a hand-off to
 * RegisterActivity.actionLogin. When a conflicting trial account can be extended or reactivated, a
 * Yes/No dialog starts a plain Thread that sends the email and reports back through a Handler.
 * getValue must run before checkValid and the task, because every background step reads the
 * snapshot fields it fills.
 */
package ez.and.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.dialog.BareProgressDialog;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.pos.R;
import ez.and.preference.PreferenceLogin;
import ez.and.store.model.AccountRegister;
import ez.and.store.model.ActiveAccount;
import ez.and.store.model.ValidateAccount;
import ez.and.tracker.EzTracker;
import ez.and.util.MD5;
import ez.and.util.SystemUtil;
import ez.and.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterStep3Fragment extends RegisterStepBase {
	
	/**
	 * Log tag shared by every Log call in this class, including those made on background threads.
	 */
	final String TAG = "EZ";
	
	/**
	 * View references are bound once in initializeViews, so every listener and alert below assumes
	 * onCreateView has already run.
	 */
	private LinearLayout layoutMain;
	private EditText edtLocationName;
	private EditText edtUserName;
	private EditText edtEmail;
	private EditText edtPhone;
	private EditText edtAccountDomain;
	private EditText edtPassword;
	private Spinner spState;
	private Button btnComplete;
	private TextView tvLinkDomain;
	
	/**
	 * Trimmed snapshots of the form, refreshed by getValue on each submit. The task and the email
	 * runnables read these fields rather than the live EditTexts, so edits made after a submit do
	 * not change what is sent.
	 */
	private String locationName;
	private String userFullName;
	private String email;
	private String phone;
	private String accountDomain;
	private String password;
	private String stateName;
	/**
	 * Built in the background just before createNewAccount, then read again by registerSuccess for
	 * tracking.
	 */
	private AccountRegister accountReg = null;
	
	/**
	 * Re-entry guard for actionComplete. It is set before the task starts and cleared in the
	 * task's finally block, so taps in between are ignored.
	 */
	public boolean isLoading;
	private BareProgressDialog bareProgress;
	/**
	 * Holds the spinner position. Position 0 is the hint row, so 0 means no state has been chosen,
	 * and checkValid rejects it.
	 */
	private Long stateId = 0L;
	
    /**
     * RegisterTask results and Handler message codes share one number space, so each value maps to
     * exactly one branch in onPostExecute or handleMessage.
     */
    private static final int REGISTER_SUCCESS = 0;
    private static final int REGISTER_ERROR = 1;
    private static final int REGISTER_PHONE_VERIFY_ERROR = 2;
    private static final int REGISTER_EMAIL_VERIFY_ERROR = 3;
    /**
     * Compared as strings with validateAccount.getErrorCode(): "1" means the phone conflicts, "2"
     * the email, "3" the domain.
     */
    private static final String MESSAGE_ERROR_CODE_PHONE = "1";
    private static final String MESSAGE_ERROR_CODE_EMAIL = "2";
    private static final String MESSAGE_ERROR_CODE_DOMAIN = "3";
    /**
     * Compared with getAccountStatus() once a phone or email conflict is found. For example, error
     * code "2" with status "3" yields REGISTER_EMAIL_ERROR_TRIAL_EXTEND (11).
     */
    private static final String MESSAGE_ACCOUNT_STATUS_OFFICIALLY_EXPIRED = "1";
    private static final String MESSAGE_ACCOUNT_STATUS_OFFICIAL = "2";
    private static final String MESSAGE_ACCOUNT_STATUS_TRIAL_EXTEND = "3";
    private static final String MESSAGE_ACCOUNT_STATUS_TRIAL_OVER_TIMES = "4";
    private static final String MESSAGE_ACCOUNT_STATUS_TRIAL_REACTIVE = "5";
    private static final int REGISTER_PHONE_ERROR_OFFICIALLY_EXPIRED = 4;
    private static final int REGISTER_PHONE_ERROR_OFFICIAL = 5;
    private static final int REGISTER_PHONE_ERROR_TRIAL_EXTEND = 6;
    private static final int REGISTER_PHONE_ERROR_TRIAL_REACTIVE = 7;
    private static final int REGISTER_PHONE_ERROR_TRIAL_OVER_TIMES = 8;
    private static final int REGISTER_EMAIL_ERROR_OFFICIALLY_EXPIRED = 9;
    private static final int REGISTER_EMAIL_ERROR_OFFICIAL = 10;
    private static final int REGISTER_EMAIL_ERROR_TRIAL_EXTEND = 11;
    private static final int REGISTER_EMAIL_ERROR_TRIAL_REACTIVE = 12;
    private static final int REGISTER_EMAIL_ERROR_TRIAL_OVER_TIMES = 13;
    private static final int REGISTER_ACCOUNT_DOMAIN_ERROR = 14;
    private static final int REGISTER_SEND_EMAIL_EXTEND_SUCCESS = 15;
    private static final int REGISTER_SEND_EMAIL_REACTIVE_SUCCESS = 16;
    private static final int REGISTER_SEND_EMAIL_ERROR = 17;
    
    /**
     * Written by the task and read later on the UI thread, both to format conflict messages with
     * the existing domain and to fill the email address in the Handler's success dialogs.
     */
    private ValidateAccount validateAccount = null;
    /**
     * Allowed domain characters, ASCII letters and digits only. autoFillDomain and isValidDomain
     * test each character with String.contains on a one-character string.
     */
    String patternDomain = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    
	/**
	 * Android recreates fragments through a public no-argument constructor, so this one must stay
	 * even though newInstance adds nothing.
	 */
	public RegisterStep3Fragment() {
		
	}
	
	public static RegisterStep3Fragment newInstance() {
		return new RegisterStep3Fragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without attaching it. Views must be bound before the adapter and
		// the listeners that use them are set up.
		View v = inflater.inflate(R.layout.layout_register_step3, container, false);

		initializeViews(v);
		setAdapter();
		registerEvents();
		registerOnEditor();
		
		return v;
	}
	
	private void initializeViews(View v){
		edtLocationName = (EditText) v.findViewById(R.id.edtLocationName);
		edtUserName = (EditText) v.findViewById(R.id.edtUserName);
		edtEmail = (EditText) v.findViewById(R.id.edtEmail);
		edtPhone = (EditText) v.findViewById(R.id.edtPhone);
		edtAccountDomain = (EditText) v.findViewById(R.id.edtAccountDomain);
		edtPassword = (EditText) v.findViewById(R.id.edtPassword);
		// Copies the domain field's typeface onto the password field so both render in the same
		// font.
		edtPassword.setTypeface(edtAccountDomain.getTypeface());
		spState = (Spinner) v.findViewById(R.id.spState);
		btnComplete = (Button) v.findViewById(R.id.btnComplete);
		layoutMain = (LinearLayout) v.findViewById(R.id.layoutMain);
		tvLinkDomain = (TextView) v.findViewById(R.id.tvLinkDomain);
	}
	
	private void registerEvents(){
		// The Complete button and the password field's keyboard action both go through
		// actionComplete, so both share one guard and one validation path.
		btnComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionComplete();
			}
		});
		
        // Tapping empty space in the main layout dismisses the soft keyboard.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	hideKeyboard();          
            }
        });	
        
		// Every change to the location name regenerates the domain, overwriting any domain the
		// user typed by hand.
		edtLocationName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				autoFillDomain(s.toString());
			}
		});
		
		// Mirrors the domain into the preview link in lower case. It also fires when
		// autoFillDomain sets the text.
		edtAccountDomain.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				tvLinkDomain.setText(s.toString().toLowerCase());
			}
		});
		
		// Rejects any input chunk that contains a non letter-or-digit character
		InputFilter filter = new InputFilter() { 
            // Returning "" drops the whole inserted chunk, while null keeps it unchanged.
            // Character.isLetterOrDigit also accepts non-ASCII letters, so isValidDomain still
            // checks against patternDomain at submit time.
            public CharSequence filter(CharSequence source, int start, int end, 
            		Spanned dest, int dstart, int dend) { 
                for (int i = start; i < end; i++) { 
                    if (!Character.isLetterOrDigit(source.charAt(i))) { 
                        return ""; 
                    } 
                } 
                return null; 
            } 
        }; 
		
        // setFilters replaces any filters defined in the layout. The filter also applies to text
        // set by autoFillDomain, which already contains only allowed characters.
        edtAccountDomain.setFilters(new InputFilter[]{filter}); 
        
        // Greys out the selected text while the hint row is shown and records the chosen position.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				TextView tv = (TextView) view;
				if(position == 0){
					tv.setTextColor(getResources().getColor(R.color.text_login_hint));
				}else{
					tv.setTextColor(getResources().getColor(R.color.text_login_color));
				}
				// The position itself is stored as the state id: the first JSON entry sits at row
				// 1 and becomes 1, and 0 stays the hint.
				stateId =  (long) position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	/**
	 * Passes the name through StringUtil.convertString, removes all whitespace, and keeps only
	 * characters found in patternDomain. If convertString returns "My Shop #1", whitespace removal
	 * gives "MyShop#1" and the result is "MyShop1", which the link preview shows as "myshop1".
	 */
	private void autoFillDomain(String name){	
		String str = StringUtil.convertString(name).replaceAll("\\s", "");
		StringBuilder result = new StringBuilder();
		for(int i = 0 ; i < str.length() ; i ++){
			if(patternDomain.contains(String.valueOf(str.charAt(i)))){
				result.append(str.charAt(i));	
			}
		}	
		edtAccountDomain.setText(result.toString());
	}
	
	private void registerOnEditor() {
		// Submits on any editor action from the password field. It returns false, so the
		// keyboard's default handling still runs.
		edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	actionComplete();
		        return false;
		    }
		});
	}
	
	/**
	 * Ignored while a registration is in flight. Otherwise it snapshots the fields, validates
	 * them, and starts the task only when every check passes; the string argument it passes is
	 * never read by doInBackground.
	 */
	private void actionComplete(){
    	if(!isLoading){
    		getValue();
    		boolean valid = checkValid();
    		
    		if(valid){
    			isLoading = true;
    			showBareProgress();
    			RegisterTask task = new RegisterTask();
    			task.execute(new String[] { "" });
    		}
    	}
    }
	
	/**
	 * Runs the network calls off the UI thread and returns one result code. onPostExecute maps
	 * that code to a dialog on the UI thread.
	 */
	private class RegisterTask extends AsyncTask<String, Void, Integer> {
		
		/**
		 * Set in doInBackground and read in onPostExecute for the success path.
		 */
		ActiveAccount activeAccount = null;

		@Override
		protected Integer doInBackground(String... args) {
			try {
				isLoading = true;
				// The steps run in order: verify the phone, verify the email, check conflicts,
				// then create the account. The first failure returns its code and skips the rest.
				// Only verifyPhone gets the converted phone. If a facade returns a null Boolean,
				// unboxing throws and the catch turns it into REGISTER_ERROR.
				Boolean checkPhone = FacadeFactory.getMainternanceFacade()
						.verifyPhone(SystemUtil.convertPhone(phone));
				if(!checkPhone){
					return REGISTER_PHONE_VERIFY_ERROR;
				}
				
				Boolean checkEmail = FacadeFactory.getMainternanceFacade()
						.verifyEmail(email);
				if(!checkEmail){
					return REGISTER_EMAIL_VERIFY_ERROR;
				}
				
				validateAccount = FacadeFactory.getSecurityFacade().validatePhoneEmail(phone, email, accountDomain);
				if(validateAccount == null){
					return REGISTER_ERROR;
				}
				
				// An error code of "1" or "2" with a status outside the five listed ones matches
				// no branch, so control falls through to account creation.
				if(MESSAGE_ERROR_CODE_PHONE.equals(validateAccount.getErrorCode())){
					if(MESSAGE_ACCOUNT_STATUS_OFFICIALLY_EXPIRED.equals(validateAccount.getAccountStatus())){
						return REGISTER_PHONE_ERROR_OFFICIALLY_EXPIRED;
					}else if(MESSAGE_ACCOUNT_STATUS_OFFICIAL.equals(validateAccount.getAccountStatus())){
						return REGISTER_PHONE_ERROR_OFFICIAL;
					}else if(MESSAGE_ACCOUNT_STATUS_TRIAL_EXTEND.equals(validateAccount.getAccountStatus())){
						return REGISTER_PHONE_ERROR_TRIAL_EXTEND;
					}else if(MESSAGE_ACCOUNT_STATUS_TRIAL_REACTIVE.equals(validateAccount.getAccountStatus())){
						return REGISTER_PHONE_ERROR_TRIAL_REACTIVE;
					}else if(MESSAGE_ACCOUNT_STATUS_TRIAL_OVER_TIMES.equals(validateAccount.getAccountStatus())){
						return REGISTER_PHONE_ERROR_TRIAL_OVER_TIMES;
					}
				}else if(MESSAGE_ERROR_CODE_EMAIL.equals(validateAccount.getErrorCode())){
					if(MESSAGE_ACCOUNT_STATUS_OFFICIALLY_EXPIRED.equals(validateAccount.getAccountStatus())){
						return REGISTER_EMAIL_ERROR_OFFICIALLY_EXPIRED;
					}else if(MESSAGE_ACCOUNT_STATUS_OFFICIAL.equals(validateAccount.getAccountStatus())){
						return REGISTER_EMAIL_ERROR_OFFICIAL;
					}else if(MESSAGE_ACCOUNT_STATUS_TRIAL_EXTEND.equals(validateAccount.getAccountStatus())){
						return REGISTER_EMAIL_ERROR_TRIAL_EXTEND;
					}else if(MESSAGE_ACCOUNT_STATUS_TRIAL_REACTIVE.equals(validateAccount.getAccountStatus())){
						return REGISTER_EMAIL_ERROR_TRIAL_REACTIVE;
					}else if(MESSAGE_ACCOUNT_STATUS_TRIAL_OVER_TIMES.equals(validateAccount.getAccountStatus())){
						return REGISTER_EMAIL_ERROR_TRIAL_OVER_TIMES;
					}
				}else if(MESSAGE_ERROR_CODE_DOMAIN.equals(validateAccount.getErrorCode())){
					return REGISTER_ACCOUNT_DOMAIN_ERROR;
				}
				
				// A null response or an empty account number is treated as a failed registration.
				accountReg = getAccountRegister();
				activeAccount = FacadeFactory.getSecurityFacade().createNewAccount(accountReg);
				if(activeAccount == null || "".equalsIgnoreCase(activeAccount.getAccountNo())){
					Log.e(TAG, "service return null");
					return REGISTER_ERROR;
				}
				// Stores the phone, domain, plain password, phone again and the new account number
				// in PreferenceLogin before reporting success.
				PreferenceLogin settings = new PreferenceLogin(getActivity());
				settings.setValues(phone, accountDomain, password, phone, activeAccount.getAccountNo());
				return REGISTER_SUCCESS;
			} catch (Exception e) {
				EzTracker.getInstance().trackException(e);
				Log.e(TAG, e.toString());
			} finally {
				// Clears the guard on every path, including each early return above.
				isLoading = false;
			}
			return REGISTER_ERROR;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			hideBareProgress();
			switch (result) {
			case REGISTER_SUCCESS:
				registerSuccess(activeAccount);
				break;
			case REGISTER_ERROR:
				createAlertModern(R.string.error_internet_connection_title,
						R.string.error_internet_connection);
				break;
			case REGISTER_PHONE_VERIFY_ERROR:
				createAlertModern(R.string.register_error_phone_not_exist_title,
						R.string.register_error_phone_not_exist_content);
				edtPhone.requestFocus();
				break;
			case REGISTER_EMAIL_VERIFY_ERROR:
				createAlertModern(R.string.register_error_email_not_exist_title,
						R.string.register_error_email_not_exist_content);
				edtEmail.requestFocus();
				break;
			case REGISTER_PHONE_ERROR_OFFICIALLY_EXPIRED:
				// Conflict messages combine the entered phone or email with the domain of the
				// existing account from validateAccount.
				String error_official = String.format(getString(R.string.error_validate_phone_officially_expired), phone, validateAccount.getAccountDomain());
				createAlertModern(R.string.error_validate_phone_title, error_official);
				edtPhone.requestFocus();
				break;
			case REGISTER_PHONE_ERROR_OFFICIAL:
				String error_official1 = String.format(getString(R.string.error_validate_phone_official), phone, validateAccount.getAccountDomain());
				createAlertModern(R.string.error_validate_phone_title, error_official1);
				edtPhone.requestFocus();
				break;
			case REGISTER_PHONE_ERROR_TRIAL_EXTEND:
				String error_official2 = String.format(getString(R.string.error_validate_phone_trial_extend), phone, validateAccount.getAccountDomain());
				createAlertExtend(R.string.error_validate_phone_title, error_official2);
				edtPhone.requestFocus();
				break;
			case REGISTER_PHONE_ERROR_TRIAL_REACTIVE:
				String error_official3 = String.format(getString(R.string.error_validate_phone_trial_reactive), phone, validateAccount.getAccountDomain());
				createAlertReactived(R.string.error_validate_phone_title, error_official3);
				edtEmail.requestFocus();
				break;
			case REGISTER_PHONE_ERROR_TRIAL_OVER_TIMES:
				String error_official4 = String.format(getString(R.string.error_validate_phone_trial_over_times), phone, validateAccount.getAccountDomain());
				createAlertModern(R.string.error_validate_phone_title, error_official4);
				edtPhone.requestFocus();
				break;
			case REGISTER_EMAIL_ERROR_OFFICIALLY_EXPIRED:
				String error_official5 = String.format(getString(R.string.error_validate_email_officially_expired), email, validateAccount.getAccountDomain());
				createAlertModern(R.string.error_validate_email_title, error_official5);
				edtEmail.requestFocus();
				break;
			case REGISTER_EMAIL_ERROR_OFFICIAL:
				String error_official6 = String.format(getString(R.string.error_validate_email_official), email, validateAccount.getAccountDomain());
				createAlertModern(R.string.error_validate_email_title, error_official6);
				edtEmail.requestFocus();
				break;
			case REGISTER_EMAIL_ERROR_TRIAL_EXTEND:
				String error_official7 = String.format(getString(R.string.error_validate_email_trial_extend), email, validateAccount.getAccountDomain());
				createAlertExtend(R.string.error_validate_email_title, error_official7);
				edtEmail.requestFocus();
				break;
			case REGISTER_EMAIL_ERROR_TRIAL_REACTIVE:
				String error_official8 = String.format(getString(R.string.error_validate_email_trial_reactive), email, validateAccount.getAccountDomain());
				createAlertReactived(R.string.error_validate_email_title, error_official8);
				edtEmail.requestFocus();
				break;
			case REGISTER_EMAIL_ERROR_TRIAL_OVER_TIMES:
				String error_official9 = String.format(getString(R.string.error_validate_email_trial_over_times), email, validateAccount.getAccountDomain());
				createAlertModern(R.string.error_validate_email_title, error_official9);
				edtEmail.requestFocus();
				break;
			case REGISTER_ACCOUNT_DOMAIN_ERROR:
				createAlertModern(R.string.register_error_account_domain_exist_title,
						R.string.register_error_account_domain_exist_content);
				edtAccountDomain.requestFocus();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Shows only one alert per submit: the first failing rule wins, with emptiness checked before
	 * format. For example, a five-character password fails here before the email format is ever
	 * checked.
	 */
	private boolean checkValid(){
		boolean result = false;
		// Lengths are measured after getValue trims, so a field holding only spaces counts as
		// empty.
		if(locationName.length() == 0){ 
			createAlertModern(R.string.register_error_title,
					R.string.register_error_infomations_empty);
			edtLocationName.requestFocus();
		}else if(stateId == 0){
			createAlertModern(R.string.register_error_title,
					R.string.register_error_infomations_empty);
			spState.requestFocus();
		}else if(userFullName.length() == 0){
			createAlertModern(R.string.register_error_title,
					R.string.register_error_infomations_empty);
			edtUserName.requestFocus();
		}else if(email.length() == 0){
			createAlertModern(R.string.register_error_title,
					R.string.register_error_infomations_empty);
			edtEmail.requestFocus();
		}else if(phone.length() == 0){
			createAlertModern(R.string.register_error_title,
					R.string.register_error_infomations_empty);
			edtPhone.requestFocus();
		}else if(accountDomain.length() == 0){
			createAlertModern(R.string.register_error_title,
					R.string.register_error_infomations_empty);
			edtAccountDomain.requestFocus();
		}else if(password.length() < 6){
			createAlertModern(R.string.register_error_title,
					R.string.register_error_password_simple);
			edtPassword.requestFocus();
		}else if(!isValidEmail(email.toString())){
			createAlertModern(R.string.register_error_email_not_exist_title,
					R.string.register_error_email_not_exist_content);
			edtEmail.requestFocus();
		}else if(!isValidPhone(phone.toString())){
			createAlertModern(R.string.register_error_phone_not_exist_title,
					R.string.register_error_phone_not_exist_content);
			edtPhone.requestFocus();
		}else if(!isValidDomain(accountDomain)){
			createAlertModern(R.string.register_error_title,
					R.string.register_error_account_domain);
			edtAccountDomain.requestFocus();
		}else{
			result = true;
		}
		return result;
	}	
	
	/**
	 * Builds the registration payload from the snapshot fields. It is called on background
	 * threads, both by the task and by the email runnables.
	 */
	private AccountRegister getAccountRegister() {
		AccountRegister accountRegister = new AccountRegister();
		// The fixed service, channel and device values are sent as they stand. The phone fills the
		// phone, mobile and contact-phone slots, and the password is sent through MD5.MD5Password.
		accountRegister.setServiceId(3L);
		accountRegister.setChannelType("132");
		accountRegister.setDeviceType("2");
		accountRegister.setLocationType(locationType);
		accountRegister.setCompanyTitle(companyTitle);
		accountRegister.setAccountType(accountType);
		accountRegister.setLocationName(locationName);
		accountRegister.setStateId(stateId);
		accountRegister.setAccountFullName(userFullName);
		accountRegister.setEmail(email);
		accountRegister.setPhone(phone);
		accountRegister.setMobile(phone);
		accountRegister.setContactPhone(phone);
		accountRegister.setAccountDomain(accountDomain);
		accountRegister.setAccountPassword(MD5.MD5Password(password));
		return accountRegister;
	}
	
	/**
	 * Lower-cases the email and domain so later checks and the server see one form. The password
	 * is read exactly as typed.
	 */
	private void getValue(){
		locationName = edtLocationName.getText().toString().trim();
		userFullName = edtUserName.getText().toString().trim();
		email = edtEmail.getText().toString().trim().toLowerCase();
		phone = edtPhone.getText().toString().trim();
		accountDomain = edtAccountDomain.getText().toString().trim().toLowerCase();
		password = edtPassword.getText().toString();
		// stateName is the visible text of the selected spinner row and is used only for tracking
		// on success.
		stateName = spState.getSelectedItem().toString();
	}
	
	/**
	 * Returns false at the first character outside patternDomain, so "shop_1" fails at '_'. An
	 * empty string returns true, but checkValid rejects empty domains before this runs.
	 */
	private boolean isValidDomain(String target){
		boolean result = true;
		for(int i = 0 ; i < target.length() ; i ++){
			if(patternDomain.contains(String.valueOf(target.charAt(i)))){
				result = true;
			}else{
				result = false;
				break;
			}
		}
		return result;
	}
	
    /**
     * Requires the host activity to be RegisterActivity, since the cast fails otherwise. It logs
     * in with the domain, phone and plain password just registered.
     */
    private void registerSuccess(ActiveAccount activeAccount){
    	EzTracker.getInstance().identifyOnRegister(activeAccount, accountReg, stateName);  	
    	((RegisterActivity) getActivity()).actionLogin(accountDomain, phone, password);
    }
	
	/**
	 * Checks only the length, 10 to 15 characters inclusive. "0123456789" passes and "12345"
	 * fails.
	 */
	private boolean isValidPhone(String target){
    	return target.length() >= 10 && target.length() <= 15;
    }
    
    /**
     * Uses Android's built-in email pattern, and the whole string must match.
     */
    private boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    
    /**
     * Shows a progress dialog with no title or message. The reference is kept so hideBareProgress
     * can dismiss it.
     */
    private void showBareProgress(){
    	bareProgress = BareProgressDialog.show(getActivity(), "", "", true);
    }
    
    /**
     * The null and isShowing checks let this run before any dialog has been shown or after it has
     * already closed.
     */
    private void hideBareProgress(){
    	if(bareProgress != null && bareProgress.isShowing()){
    		bareProgress.dismiss();
    	}
    }
    
    /**
     * Uses layoutMain's window token to hide whatever keyboard belongs to this fragment's window.
     */
    protected void hideKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(layoutMain.getWindowToken(), 0);
    }
    
	/**
	 * Informational alerts with a single OK button that can also be dismissed by touching outside.
	 */
	private void createAlertModern(int title, int message){
		new DialogConfirmAlert(getActivity())
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
		.setCancelableOnTouchOutside(true)
		.show();
	}
	
	private void createAlertModern(int title, String message){
		new DialogConfirmAlert(getActivity())
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
		.setCancelableOnTouchOutside(true)
		.show();
	}
	
	/**
	 * Used after a confirmation email is sent. It cannot be dismissed by touching outside, and OK
	 * finishes the host activity, ending the registration flow.
	 */
	private void createAlertFinish(int title, String message){
		new DialogConfirmAlert(getActivity())
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {		
				getActivity().finish();
			}
		})
		.setCancelableOnTouchOutside(false)
		.show();
	}
	
	/**
	 * Shows progress and sends the extend email on a new thread. The outcome returns through the
	 * Handler, which hides the progress dialog.
	 */
	private void extendAccount(){
		showBareProgress();
		new Thread(actionSendEmailExtend).start();
	}
	
	/**
	 * Same pattern as extendAccount, but it sends the reactivate email.
	 */
	private void reactiveAccount(){
		showBareProgress();
		new Thread(actionSendEmailReactive).start();
	}
	
	/**
	 * Yes starts the reactivate email, and No just closes the dialog. Touching outside does not
	 * close it, so the user has to choose.
	 */
	private void createAlertReactived(int title, String message){
		new DialogConfirmAlert(getActivity())
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(R.string.MESSAGE_CONFIRM_YES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {		
				reactiveAccount();
			}
		})
		.setNegativeButton(R.string.MESSAGE_CONFIRM_NO, null)
		.setCancelableOnTouchOutside(false)
		.show();
	}
	
	/**
	 * Yes starts the extend email, and No just closes the dialog.
	 */
	private void createAlertExtend(int title, String message){
		new DialogConfirmAlert(getActivity())
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(R.string.MESSAGE_CONFIRM_YES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {		
				extendAccount();
			}
		})
		.setNegativeButton(R.string.MESSAGE_CONFIRM_NO, null)
		.setCancelableOnTouchOutside(false)
		.show();
	}
	
    /**
     * Binds the state list to the spinner only when loading succeeds. Row 0 is disabled in the
     * drop-down and drawn in the hint color.
     */
    private void setAdapter(){
    	String[] states = initStates();
    	if(states != null){
        	ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.register_spinner_item, states) {
        		@Override
        		public boolean isEnabled(int position) {
                    if(position == 0) {
                        return false;
                    }else {
                        return true;
                    }
                }

                @Override
                public View getDropDownView(int position, View convertView,ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    if(position == 0) {
                        tv.setTextColor(getResources().getColor(R.color.text_login_hint));
                    }else {
                        tv.setTextColor(getResources().getColor(R.color.text_login_color));
                    }
                    return view;
                }
        	};
        	arrayAdapter.setDropDownViewResource(R.layout.register_spinner_item_dropdown);
    		spState.setAdapter(arrayAdapter);
    	}
    }
    
    /**
     * Expects a JSON array of objects, each with a "state_name" string, and prepends the hint
     * label. Three entries produce an array of four. A JSONException returns null, and the spinner
     * is then left without an adapter.
     */
    private String[] initStates(){
    	String [] states = null;
    	try {
			String json = loadJson();
			JSONArray m_jArry = new JSONArray(json);	
			states = new String[m_jArry.length() + 1];
			states[0] = getResources().getText(R.string.register_screen_label_info_shop_state).toString();
		    for (int i = 0; i < m_jArry.length(); i++) {
		        JSONObject jo_inside = m_jArry.getJSONObject(i);
		        states[i + 1] = jo_inside.getString("state_name");
		    }
		} catch (JSONException e) {
			states = null;
		}
    	return states;
    }
    /**
     * Reads assets/states.json in one go, sized by available(), decodes it as UTF-8 and removes
     * tabs and newlines. An IOException is logged and null is returned.
     */
    private String loadJson() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("states.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8").replace("\t", "").replace("\n", "");
        } catch (IOException ex) {
        	Log.e(TAG, ex.toString());
            return null;
        }
        return json;
    }
    
    /**
     * Runs on a worker thread and rebuilds the payload from the current snapshot with status "3".
     * Both runnables call sendEmailReactive and differ only in the status and the success code
     * they post.
     */
    final Runnable actionSendEmailExtend = new Runnable() {
        public void run() {
            try {
            	AccountRegister accountReg = getAccountRegister();
			    accountReg.setAccountStatus(MESSAGE_ACCOUNT_STATUS_TRIAL_EXTEND);
            	FacadeFactory.getSecurityFacade().sendEmailReactive(accountReg);
            	handler.sendEmptyMessage(REGISTER_SEND_EMAIL_EXTEND_SUCCESS);
            } catch (Exception e) {
            	EzTracker.getInstance().trackException(e);
            	Log.e(TAG, e.toString());
            	handler.sendEmptyMessage(REGISTER_SEND_EMAIL_ERROR);
            }
        }
    };
    
    /**
     * Same as actionSendEmailExtend, but it sets status "5" and posts
     * REGISTER_SEND_EMAIL_REACTIVE_SUCCESS.
     */
    final Runnable actionSendEmailReactive = new Runnable() {
        public void run() {
            try {
            	AccountRegister accountReg = getAccountRegister();
			    accountReg.setAccountStatus(MESSAGE_ACCOUNT_STATUS_TRIAL_REACTIVE);
            	FacadeFactory.getSecurityFacade().sendEmailReactive(accountReg);
            	handler.sendEmptyMessage(REGISTER_SEND_EMAIL_REACTIVE_SUCCESS);
            } catch (Exception e) {
            	EzTracker.getInstance().trackException(e);
            	Log.e(TAG, e.toString());
            	handler.sendEmptyMessage(REGISTER_SEND_EMAIL_ERROR);
            }
        }
    };
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, the main
     * thread here, so dialogs can be shown from handleMessage. Success messages put
     * validateAccount's email address into the text.
     */
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		hideBareProgress();
    		switch(msg.what){
    		case REGISTER_SEND_EMAIL_EXTEND_SUCCESS:
    			String msg_extend = getString(R.string.register_confirm_goto_email_content_extend);
    			msg_extend = String.format(msg_extend, validateAccount.getEmail());
    			createAlertFinish(R.string.register_confirm_goto_email_title_extend, msg_extend);
    			break;
    			
    		case REGISTER_SEND_EMAIL_REACTIVE_SUCCESS:
    			String msg_reactive = getString(R.string.register_confirm_goto_email_content_reactive);
    			msg_reactive = String.format(msg_reactive, validateAccount.getEmail());
    			createAlertFinish(R.string.register_confirm_goto_email_title_reactive, msg_reactive);
    			break;
    			
    		case REGISTER_SEND_EMAIL_ERROR:
				createAlertModern(R.string.error_internet_connection_title,
						R.string.error_internet_connection);
    			break;
    		}
    	}
    };

}
