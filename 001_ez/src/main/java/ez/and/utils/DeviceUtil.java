package ez.and.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtil {

	/**
	 * The Android id of this device (Settings.Secure.ANDROID_ID), sent with saved orders.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Manufacturer and model, e.g. "Samsung SM-T585"; the model alone when it already starts with
	 * the manufacturer's name.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
		String model = Build.MODEL == null ? "" : Build.MODEL;
		if (model.toLowerCase().startsWith(manufacturer.toLowerCase()))
			return capitalize(model);
		return (capitalize(manufacturer) + " " + model).trim();
	}

	private static String capitalize(String s) {
		if (s.length() == 0)
			return s;
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
