package com.syravel.caller;

import java.util.regex.Pattern;

/**
 * Input checks for the payment data. Length limits and the phone prefix are checked by the caller.
 */
public class CL_CheckValidate {
	private static final Pattern CURRENCY = Pattern.compile("\\d+(\\.\\d{1,2})?");
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	private static final Pattern PHONE = Pattern.compile("\\+?\\d+");

	/**
	 * An amount: digits with at most two decimals after a dot, e.g. "150000" or "12.50".
	 */
	public static boolean currencyCheck(String amount) {
		return amount != null && CURRENCY.matcher(amount).matches();
	}

	public static boolean CheckEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * Digits only, with an optional leading '+'.
	 */
	public static boolean PhoneNumberCheck(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}
}
