/*
 * Drives the login screen: it reads and validates three fields, authenticates on a background
 * thread, fetches the account and its service, and lets only accounts with service code S03, S04
 * or S05 go on to initialization. actionLogin stores the credentials in the security facade and
 * starts loginThread. That runnable and getServiceThread report back with the MESSAGE_ codes
 * through _handler, and handleMessage turns each code into an alert or the next step. The fields
 * user, account and service are written on worker threads and read by later steps, so the service
 * step depends on loginThread having set account. On Android 6.0 and later it also asks for
 * external storage write permission.
 */
package ez.and.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ez.and.core.EzApplication;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.DialogNoteSupport;
import ez.and.pos.R;
import ez.and.preference.PreferenceLogin;
import ez.and.store.exception.InternalServerException;
import ez.and.store.exception.UnauthorizedException;
import ez.and.store.model.Account;
import ez.and.store.model.Service;
import ez.and.store.model.UserPrincipal;
import ez.and.tracker.EzTracker;
import ez.and.utils.PosLogger;
import ez.and.utils.StringUtil;

import org.apache.http.conn.HttpHostConnectException;

public class LoginActivity extends BaseActivity {

    /**
     * Message codes passed from the worker runnables to handleMessage. The value picks the branch:
     * for example, 5 identifies the user with the tracker and then takes the same path as 0.
     */
    static final int MESSAGE_LOGIN_AUTHENTICATE_SUCCESS = 0;
    static final int MESSAGE_LOGIN_AUTHENTICATE_EXCEPTION = 1;
    static final int MESSAGE_LOGIN_AUTHENTICATE_UNAUTHORIZED_EXCEPTION = 2;
    static final int MESSAGE_LOGIN_AUTHENTICATE_INTERNAL_SERVER_EXCEPTION = 3;
    static final int MESSAGE_LOGIN_AUTHENTICATE_CONNECTION_ERROR = 4;
    static final int MESSAGE_LOGIN_FIRSTTIME_SUCCESS = 5;
    static final int MESSAGE_LOAD_ERROR_ACCOUNT = 11;
    static final int MESSAGE_LOAD_SUCCESS_SERVICE = 13;
    static final int MESSAGE_LOAD_ERROR_SERVICE = 14;

    private ProgressDialog _progressDialog;
    private UserPrincipal user;
    private Account account;
    private Service service;
    private String emailPhone;
    private String password;
    private String accountDomain;
    private RelativeLayout layoutMain;
    private TextView tvSupport;
    private EditText editEmailPhone;
    private EditText editPassword;
    private EditText editAccountDomain;

    /**
     * Dismisses any progress dialog for every code, including authentication success, so the
     * service fetch started here runs with no dialog shown. The three authentication failure codes
     * share one login-unsuccessful alert, while connection and service failures show the internet
     * connection alert.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        dismissProgressDialog();
        switch (msg.what) {
            case MESSAGE_LOGIN_AUTHENTICATE_INTERNAL_SERVER_EXCEPTION:
            case MESSAGE_LOGIN_AUTHENTICATE_UNAUTHORIZED_EXCEPTION:
            case MESSAGE_LOGIN_AUTHENTICATE_EXCEPTION:
                createAlertModern(R.string.error_login_unsuccessful);
                break;
            case MESSAGE_LOAD_ERROR_ACCOUNT:
                createAlertModern(R.string.error_internet_connection);
                break;
            case MESSAGE_LOGIN_AUTHENTICATE_CONNECTION_ERROR:
                createAlertModern(R.string.error_internet_connection);
                break;
            case MESSAGE_LOGIN_FIRSTTIME_SUCCESS:
                // Only a first login (numOfLogin null or at most 1) identifies the user before the
                // shared success path.
                EzTracker.getInstance().identify();
                // falls through
            case MESSAGE_LOGIN_AUTHENTICATE_SUCCESS: {
                EzTracker.getInstance().trackSegment("Login", true);
                EzTracker.getInstance().trackEvent("Login", this.getClass().getSimpleName(), "");
                // The service lookup needs the account stored by loginThread, which is why it
                // starts only after an authentication success message.
                Thread thread = new Thread(getServiceThread);
                thread.start();
                break;
            }
            case MESSAGE_LOAD_ERROR_SERVICE:
                createAlertModern(R.string.error_internet_connection);
                break;
            case MESSAGE_LOAD_SUCCESS_SERVICE:
                // user is the principal stored by loginThread.
                endProcessLogin(user);
                break;
            default:
                break;
        }
    }

    /**
     * Swallows any exception from dismiss, so a failure here never stops handleMessage from acting
     * on the message.
     */
    private void dismissProgressDialog() {
        try {
            if (_progressDialog != null) {
                _progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        initializeViews();
        // setValues needs the EditTexts found by initializeViews, so it must run after that
        // method.
        setValues();
        registerOnClickButtonLogin();
        registerOnClickButtonSupport();
        registerOnClickButtonRegister();
        registerOnClickButtonForgotPassword();
        registerOnEditor();
        // Permission is requested at startup, and the answer is handled in
        // onRequestPermissionsResult.
        checkPermissionStorage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are read again on every resume, which overwrites the domain and email fields
        // with the stored values.
        setValues();
    }

    private void initializeViews() {
        // Marks the hard keyboard as hidden on the current configuration object and keeps the
        // screen on while this window is shown.
        getResources().getConfiguration().hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_YES;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);
        tvSupport = (TextView) findViewById(R.id.tvSupport);
        editEmailPhone = (EditText) findViewById(R.id.editEmailPhone);
        editPassword = (EditText) findViewById(R.id.editPassword);
        editAccountDomain = (EditText) findViewById(R.id.editAccountDomain);
        // Focus order for the keyboard's next action: email, password, domain, then the login
        // button.
        editEmailPhone.setNextFocusForwardId(R.id.editPassword);
        editPassword.setNextFocusForwardId(R.id.editAccountDomain);
        editAccountDomain.setNextFocusForwardId(R.id.btnLogin);
    }

    private void setValues() {
        PreferenceLogin setting = new PreferenceLogin(this);
        // Falls back to the store code when no domain is saved, and to the user name when no email
        // or phone is saved.
        String domain = setting.getAccountDomain();
        if (domain.length() == 0) {
            domain = setting.getStoreCode();
        }
        String phoneEmail = setting.getEmailPhone();
        if (phoneEmail.length() == 0) {
            phoneEmail = setting.getUserName();
        }
        editAccountDomain.setText(domain);
        editEmailPhone.setText(phoneEmail);
        // When an email or phone is already filled in, focus goes straight to the password.
        if ("".equalsIgnoreCase(phoneEmail)) {
            editEmailPhone.requestFocus();
        } else {
            editPassword.requestFocus();
        }
    }

    private void registerOnClickButtonLogin() {
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                actionLogin();
            }
        });
    }

    private void registerOnClickButtonSupport() {
        tvSupport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The support dialog opens only when a store code is saved under "storecode" in
                // the EzLogin preferences; otherwise the user is told to log in first.
                if (!StringUtil.isEmpty(getAccountNo())) {
                    DialogNoteSupport support = new DialogNoteSupport(LoginActivity.this);
                    support.show();
                } else {
                    createAlertDialog(R.string.login_to_support);
                }
            }
        });
    }

    private void registerOnClickButtonRegister() {
        TextView tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EzApplication.instance.displayRegister();
            }
        });
    }

    private void registerOnClickButtonForgotPassword() {
        TextView tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EzApplication.instance.displayForgotPassword();
            }
        });
    }

    protected void registerOnEditor() {
        editAccountDomain.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Any editor action on the domain field, the last field, starts a login. Returning
            // false leaves the action unconsumed.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                actionLogin();
                return false;
            }
        });
        LinearLayout layoutAccountDomain = (LinearLayout) findViewById(R.id.layoutAccountDomain);
        layoutAccountDomain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editAccountDomain.requestFocus();
            }
        });

        // Tapping the background hides the soft keyboard.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    private void actionLogin() {
        // Any exception thrown while reading, validating or starting the login is tracked and
        // shown as a generic error. Failures inside the worker thread are reported through
        // messages instead.
        try {
            getValue();
            if (checkValid()) {
                // Shown only after validation passes; handleMessage dismisses it when the first
                // message arrives.
                _progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.login_in_progress), true);
                // The credentials go to the security facade before the thread starts, because
                // loginThread calls loginWithDomain with no arguments.
                FacadeFactory.getSecurityFacade().setCredential(accountDomain, emailPhone, password);
                processLogin();
            }
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
            createAlertModern(R.string.error_common_unknown);
        }
    }

    private String getAccountNo() {
        // An empty-string default means a missing key counts the same as having no account number.
        SharedPreferences settings = getSharedPreferences("EzLogin", Context.MODE_PRIVATE);
        return settings.getString("storecode", "");
    }

    private void getValue() {
        // Email/phone and domain are trimmed, but the password is taken as typed, so any spaces in
        // it are kept.
        emailPhone = editEmailPhone.getText().toString().trim();
        password = editPassword.getText().toString();
        accountDomain = editAccountDomain.getText().toString().trim();
    }

    private boolean checkValid() {
        // Checks the fields in on-screen order and stops at the first empty one. For example, with
        // email filled and password empty, only the password gets the alert and focus.
        boolean isValid = true;
        if ("".equalsIgnoreCase(emailPhone)) {
            createAlertModern(R.string.error_login_input_info);
            editEmailPhone.requestFocus();
            isValid = false;
        } else if ("".equalsIgnoreCase(password)) {
            createAlertModern(R.string.error_login_input_info);
            editPassword.requestFocus();
            isValid = false;
        } else if ("".equalsIgnoreCase(accountDomain)) {
            createAlertModern(R.string.error_login_input_info);
            editAccountDomain.requestFocus();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Runs off the UI thread. Each normal path and each caught exception ends in exactly one
     * message to _handler.
     */
    final Runnable loginThread = new Runnable() {
        public void run() {
            try {
                user = FacadeFactory.getSecurityFacade().loginWithDomain();
                if (user != null) {
                    // Updates the stored credential with the server's account number and user name
                    // before the principal is put in Session.
                    FacadeFactory.getSecurityFacade().updateCredential(user.getAccountNo(), user.getUserName());
                    Session.setCurrentUserPrincipal(user);
                    // The account is looked up by the id Session returns after the principal is
                    // set. It is saved through the maintenance facade and kept both in Session and
                    // in the account field, which getServiceThread reads.
                    account = FacadeFactory.getSecurityFacade().getInfoAccount(Session.getAccountId());
                    FacadeFactory.getMainternanceFacade().saveAccount(account);
                    Session.setAccount(account);
                    // A numOfLogin above 1 sends code 0, and null or 1 or less sends code 5. For
                    // example, 2 gives 0 and 1 gives 5.
                    if (user.getNumOfLogin() != null && user.getNumOfLogin() > 1) {
                        _handler.sendEmptyMessage(MESSAGE_LOGIN_AUTHENTICATE_SUCCESS);
                    } else {
                        _handler.sendEmptyMessage(MESSAGE_LOGIN_FIRSTTIME_SUCCESS);
                    }
                } else {
                    _handler.sendEmptyMessage(MESSAGE_LOGIN_AUTHENTICATE_EXCEPTION);
                }
            } catch (InternalServerException e) {
                EzTracker.getInstance().trackException(e);
                _handler.sendEmptyMessage(MESSAGE_LOGIN_AUTHENTICATE_INTERNAL_SERVER_EXCEPTION);
            } catch (UnauthorizedException e) {
                // Unauthorized failures are not sent to the tracker, unlike the other failures.
                _handler.sendEmptyMessage(MESSAGE_LOGIN_AUTHENTICATE_UNAUTHORIZED_EXCEPTION);
            } catch (HttpHostConnectException e) {
                EzTracker.getInstance().trackException(e);
                _handler.sendEmptyMessage(MESSAGE_LOGIN_AUTHENTICATE_CONNECTION_ERROR);
            } catch (Exception e) {
                EzTracker.getInstance().trackException(e);
                _handler.sendEmptyMessage(MESSAGE_LOGIN_AUTHENTICATE_EXCEPTION);
            }
        }
    };

    private void processLogin() {
        Thread thread = new Thread(loginThread);
        thread.start();
    }

    Runnable getServiceThread = new Runnable() {
        public void run() {
            try {
                // Uses the account field set by loginThread. The fetched service is given the
                // session account id before it is saved.
                service = FacadeFactory.getSecurityFacade().getInfoService(Session.getAccountId(), account.getServiceId());
                service.setAccountId(Session.getAccountId());
                FacadeFactory.getMainternanceFacade().saveService(service);
                _handler.sendEmptyMessage(MESSAGE_LOAD_SUCCESS_SERVICE);
            } catch (Exception e) {
                EzTracker.getInstance().trackException(e);
                _handler.sendEmptyMessage(MESSAGE_LOAD_ERROR_SERVICE);
                e.printStackTrace();
            }
        }
    };

    /**
     * Accepts only service codes S03, S04 and S05. Any other code, such as S01, shows
     * createAlertFinish with the no-permission message and saves nothing. On acceptance it clears
     * PosLogger's log, stores the entered email, domain and password with the server's user name
     * and account number, opens initialization and closes this screen.
     */
    protected void endProcessLogin(UserPrincipal user) {
        if (!service.getServiceCode().equals("S03") && !service.getServiceCode().equals("S04")
                && !service.getServiceCode().equals("S05")) {

            createAlertFinish(R.string.notPermetionServiceAccount);
        } else {
            PosLogger.deleteLog();
            EzTracker.getInstance().log("Login");
            PreferenceLogin setting = new PreferenceLogin(this);
            setting.setValues(emailPhone, accountDomain, password, user.getUserName(), user.getAccountNo());
            EzApplication.instance.displayInitialization();
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void checkPermissionStorage() {
        // Runtime permissions exist from Android 6.0 (M). Request code 1 is used both here and in
        // the rationale dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Explains why storage access is needed and requests the permission again when the user taps
     * yes; no does nothing.
     */
    private void createAlertPermissionStorage(){
        try {
            DialogConfirmAlert dialogConfirmAlert = new DialogConfirmAlert(this);
            dialogConfirmAlert.setTitle(R.string.dialog_title_warning)
                    .setMessage(R.string.error_permission_storage)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    }).setNegativeButton(R.string.MESSAGE_CONFIRM_NO, null)
                    .setCancelableOnTouchOutside(true).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (showRationale) {
                    createAlertPermissionStorage();
                }
            }
        }
    }
}
