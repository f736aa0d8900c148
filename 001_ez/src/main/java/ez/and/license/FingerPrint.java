/*
 * Builds one device identifier as a UUID from the hash codes of the Android ID and the Wi-Fi MAC
 * address. It is cached in a static field, so every instance returns the first computed value for
 * the rest of the process.
 */
package ez.and.license;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.UUID;

public class FingerPrint {
	Context _context;
	static UUID _fingerPrinValue = null;
	public FingerPrint(Context context) {
		_context = context;
	}
	
	public String getValue() {

		if (_fingerPrinValue != null)
		{
			return _fingerPrinValue.toString();
		}
		try {
		WifiManager wifiMan = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String mac = wifiInf.getMacAddress();
		// Concatenation turns a null Android ID into the text "null" instead of throwing.
		String deviceId = "" + Settings.Secure.getString(this._context.getContentResolver(), Settings.Secure.ANDROID_ID);
		 _fingerPrinValue = new UUID(deviceId.hashCode(), mac.hashCode());
		 return _fingerPrinValue.toString();
		} catch (Exception e)
		{
			_fingerPrinValue = UUID.fromString("00000000-0000-0000-0000-000000000000");
			return _fingerPrinValue.toString();
		}
	}
}
