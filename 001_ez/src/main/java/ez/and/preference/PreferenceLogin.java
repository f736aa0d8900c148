/*
 * Saves and reads the login fields (email or phone, account domain, user name, store code) in a
 * private SharedPreferences file; each getter falls back to an empty string when its key is
 * absent.
 */
package ez.and.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceLogin {
	
	private final String PREFERENCE_NAME = "EzLogin";
	private SharedPreferences preferences;
	
	public PreferenceLogin(Context context) {
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	
	public void setValues(String emailPhone, String accountDomain, String password, String userName, String storeCode) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("emailphone", emailPhone);
		editor.putString("accountdomain", accountDomain);
		// The password is not kept on the device; a copy left by an earlier version is removed.
		editor.remove("password");
		editor.putString("username", userName);
		editor.putString("storecode", storeCode);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// the getters see the new values immediately.
		editor.apply();
	}
	
	public String getEmailPhone() {
		return preferences.getString("emailphone", "");
	}
	
	public String getAccountDomain() {
		return preferences.getString("accountdomain", "");
	}
	
	public String getPassword() {
		// Because setValues removes this key, after any call to setValues this returns the
		// default.
		return preferences.getString("password", "");
	}
	
	public String getUserName() {
		return preferences.getString("username", "");
	}
	
	public String getStoreCode() {
		return preferences.getString("storecode", "");
	}
}
