/*
 * Launches an external payment activity with an encrypted JSON request, then reads that activity's
 * encrypted reply back from a content provider and turns it into callbacks on the host.
 * CallPaymentScreen checks the mandatory keys, tidies the phone number, can kill the payment app's
 * background process, deletes any old reply, copies the input into JSON, validates it and starts
 * the activity with the ciphertext. doOnstart reads and deletes the stored reply, decrypts it and
 * dispatches on its type field. Both directions use a key built from the clock minute by
 * retrieveKey, which writes it into the shared seedbeforeHashed field, and the request JSON is
 * kept in Jsonx so a cancel reply can report the original amount.
 */
package com.syravel.caller;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.syravel.receiver.MposListener;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to create an instance for initializing Payment Screen.
 */

public class CallMposController {

	/**
	 * Used for system services, the content resolver and starting the payment activity.
	 */
	private Context mCntx;
	/**
	 * The same object as mCntx, cast to the listener type; every result, error, cancel and timeout
	 * is reported through it.
	 */
	private MposListener myListener;
	// seed before md5
	String seedbeforeHashed = "";

	/**
	 * Keys the caller puts in the input Hashtable; the same strings become the JSON field names
	 * sent to the payment activity.
	 */
	public static final String MPOS_AMOUNT = "MPOS_AMOUNT";
	public static final String MPOS_REF_KEY = "MPOS_REF_KEY";
	public static final String MPOS_CREDENTIALKEY = "MPOS_CREDENTIALKEY";
	public static final String MPOS_CREDENTIALPWD = "MPOS_CREDENTIALPWD";
	public static final String MPOS_CUSNAME = "MPOS_CUSNAME";
	public static final String MPOS_PHONE_NUMBER = "MPOS_PHONE_NUMBER";
	public static final String MPOS_EMAIL = "MPOS_EMAIL";
	public static final String MPOS_PAYMENT_DESCRIPTION = "MPOS_PAYMENT_DESCRIPTION";
	public static final String MPOS_PAYMENT_STEP = "MPOS_PAYMENT_STEP";

	/**
	 * Keys read from the decrypted reply. The masked card constant's value is
	 * MPOS_MASKED_CARD_NBR, the spelling doOnstart reads.
	 */
	public static final String MPOS_TERMINAL_ID = "MPOS_TERMINAL_ID";
	public static final String MPOS_APPROVED_CODE = "MPOS_APPROVED_CODE";
	public static final String MPOS_MERCHANT_ID = "MPOS_MERCHANT_ID";
	public static final String MPOS_REFERENCE_NUMBER = "MPOS_REFERENCE_NUMBER";
	public static final String MPOS_MASKED_CARD_NUMBER = "MPOS_MASKED_CARD_NBR";
	public static final String MPOS_BANK_RESPONSE_CODE = "MPOS_BANK_RESPONSE_CODE";
	public static final String MPOS_CARD_HOLER_NAME = "MPOS_CARD_HOLER_NAME";
	public static final String MPOS_SIGNATURE_BASE64 = "MPOS_SIGNATURE_BASE64";

	public static final String MPOS_TRANSACTION_DATE = "transactionDate";

	public static final String MPOS_NULL = "";

	/**
	 * {@link #CallMposController(Context)} method :This constructor is used to
	 * create an instance of CallMposController Class.
	 * 
	 * @param context
	 *            object : Passthrough object to receive "context" in Activity.
	 */
	public CallMposController(Context context) {
		mCntx = context;
		// The context must implement MposListener, or this cast throws ClassCastException.
		myListener = (MposListener) context;
	}

	/**
	 * {@link #CallPaymentScreen(boolean, Hashtable)}
	 * method : This method is used to call the Payment Screen activity.
	 * 
	 * @param forceToKillBGProcess
	 *            object : Boolean variable defined whether application kill
	 *            existing process or not
	 * @param inPutData
	 *            object : Input Transaction data.
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void CallPaymentScreen(boolean forceToKillBGProcess,
			Hashtable<String, String> inPutData) throws Exception {

		/*
		 * Mandatory Parameters are [MPOS_AMOUNT] [MPOS_REF_KEY]
		 * [MPOS_CREDENTIALKEY] [MPOS_CREDENTIALPWD] [MPOS_EMAIL].
		 */

		if (inPutData.containsKey(MPOS_AMOUNT)
				&& inPutData.containsKey(MPOS_REF_KEY)
				&& inPutData.containsKey(MPOS_CREDENTIALKEY)
				&& inPutData.containsKey(MPOS_CREDENTIALPWD)
				&& inPutData.containsKey(MPOS_EMAIL)) {

			// Cleanup phone number
			if (inPutData.containsKey(MPOS_PHONE_NUMBER)) {
				// The caller's own table is updated in place with the cleaned number.
				String phoneNbr = ((Hashtable<String, String>) inPutData)
						.get(MPOS_PHONE_NUMBER);
				// Keeps only digits and plus signs, then keeps a plus only if it came first.
				// Example: "+84 90-123+4" becomes "+8490123+4", then "84901234", then "+84901234".
				// An input with no digits or plus ends as "".
				phoneNbr = phoneNbr.replaceAll("[^\\d\\+]", "");
				if (phoneNbr.length() > 0) {
					boolean flagAdd = false;
					if (phoneNbr.substring(0, 1).equals("+")) {
						flagAdd = true;
					}
					phoneNbr = phoneNbr.replace("+", "");
					if (flagAdd) {
						phoneNbr = "+" + phoneNbr;
					}
				}
				((Hashtable<String, String>) inPutData).put(MPOS_PHONE_NUMBER,
						phoneNbr);
			}

			// kill background service
			if (forceToKillBGProcess) {
				// Scans processes only until one lists the payment app's package, kills its
				// background processes once, and ignores any failure.
				try {
					boolean flagKill = false;
					ActivityManager am = (ActivityManager) mCntx
							.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningAppProcessInfo> procs = am
							.getRunningAppProcesses();
					Iterator<ActivityManager.RunningAppProcessInfo> iter = procs.iterator();
					while (iter.hasNext() && !flagKill) {
						if (!flagKill) {
							ActivityManager.RunningAppProcessInfo procInfo = iter.next();
							String[] pkgList = procInfo.pkgList;
							for (String pkg : pkgList) {
								if (pkg.equals("com.fis.mpot")) {
									am.killBackgroundProcesses("com.fis.mpot");
									flagKill = true;
									break;
								}
							}
						} // end if
					}
				} catch (Exception e) {
				}
			}

			// Cleanup CTE
			try {
				// Deletes any reply left over from an earlier payment so doOnstart cannot read a
				// stale answer for this one.
				String URL = "content://com.fis.mpot.MyProvider/cte";
				Uri students = Uri.parse(URL);

				ContentResolver cr = mCntx.getContentResolver();
				cr.delete(students, null, null);
			} catch (Exception ex) {

			}

			try {
				// Call Payment Screen activity.

				JSONObject jObject = hashtable2Json(inPutData);
				// checkValidate has already reported the exact problem to the listener, so a
				// failure just returns.
				if (checkValidate(jObject) == false) {
					return;
				} else {

					// The request travels as the DATA extra, encrypted with the key for the
					// current minute. If finalEncrypt fails, DATA is "" and the activity still
					// starts.
					Intent mIntent = new Intent("com.fis.mpot.LoginActivityX");
					mIntent.putExtra("THIRD_PARTY", "TRUE");
					mIntent.putExtra("DATA",
							finalEncrypt(jObject.toString()));
					mCntx.startActivity(mIntent);
					return;
				}

			} catch (Exception e) {
				throw e;
			}

		} else {
			// A missing mandatory key is reported as wrong payment info with empty transaction
			// fields.
			myListener.onMposError("", "", "", "", "", "", "", "",
					ErrorHandler.MPOS_ERR_WRONG_PAYMENTINFO, "", "", "");
		}
	}

	public void doOnstart() {

		String cipher = "";
		String cleartext = "";
		try {
			String URL = "content://com.fis.mpot.MyProvider/cte";
			Uri students = Uri.parse(URL);
			ContentResolver cr = mCntx.getContentResolver();
			// Takes only the first row, sorted by the name column; cipher stays "" if there is no
			// row or the query fails.
			Cursor c = cr.query(students, null, null, null, "name");

			try {
				if (c.moveToFirst()) {
					cipher = c.getString(c.getColumnIndex("name"));
				}
			} finally {
				c.close();
			}

		} catch (Exception ex) {
			// no data
		}

		// the payment app sealed its answer when it finished, in this minute or the one before
		try {
			// retrieveKey fills seedbeforeHashed, which decrypt then uses. The second attempt uses
			// the key for one minute earlier.
			retrieveKey(0);
			cleartext = MPosCrypto
					.decrypt(seedbeforeHashed, cipher);
		} catch (Exception ex) {
			try {
				retrieveKey(1);
				cleartext = MPosCrypto.decrypt(seedbeforeHashed, cipher);
			} catch (Exception ex2) {
				ex.printStackTrace();
			}
		}

		// clear cipher
		try {
			// The reply is deleted whether or not it decrypted, so it is handled at most once.
			String URL = "content://com.fis.mpot.MyProvider/cte";
			Uri students = Uri.parse(URL);

			ContentResolver cr = mCntx.getContentResolver();
			cr.delete(students, null, null);
		} catch (Exception ex) {

		}

		try {

			// An empty cleartext makes this constructor throw JSONException. The catch blocks stay
			// silent when cipher is also empty, so having no reply produces no callback.
			JSONObject t = new JSONObject(cleartext);
			if (t.getString("type").equals("0")) {
				// Jsonx still holds the request from CallPaymentScreen if this same instance sent
				// it; otherwise the amount comes from the reply, or "" if absent.
				myListener.onMposCanceled(t.getString("MPOS_REF_KEY"),
						Jsonx != null ? Jsonx.getString("MPOS_AMOUNT") : t.optString("MPOS_AMOUNT"));
			} else if (t.getString("type").equals("1")) {
				myListener.onMposSuccess(t.getString("MPOS_REF_KEY"),
						t.getString("MPOS_TERMINAL_ID"),
						t.getString("MPOS_MERCHANT_ID"),
						t.getString("MPOS_CARD_HOLER_NAME"),
						t.getString("MPOS_MASKED_CARD_NBR"),
						t.getString("MPOS_REFERENCE_NUMBER"),
						t.getString("MPOS_BANK_RESPONSE_CODE"),
						t.getString("MPOS_APPROVED_CODE"),
						t.getString("transactionKey"),
						t.getString("MPOS_AMOUNT"),
						t.getString("MPOS_SIGNATURE_BASE64"),
						t.getString("transactionDate"));
			} else if (t.getString("type").equals("2")) {

				// Only bank-system and card-processing errors carry full transaction details;
				// every other error code reports just the reference key and the code.
				if (Integer.parseInt(t.getString("errCd")) == ErrorHandler.MPOS_ERR_BANK_SYS
						|| Integer.parseInt(t.getString("errCd")) == ErrorHandler.MPOS_ERR_CARDPROCESSINGERROR) {

					myListener.onMposError(t.getString("MPOS_REF_KEY"),
							t.getString("MPOS_TERMINAL_ID"),
							t.getString("MPOS_MERCHANT_ID"),
							t.getString("MPOS_CARD_HOLER_NAME"),
							t.getString("MPOS_MASKED_CARD_NBR"),
							t.getString("MPOS_REFERENCE_NUMBER"),
							t.getString("MPOS_BANK_RESPONSE_CODE"),
							t.getString("transactionKey"),
							Integer.parseInt(t.getString("errCd")),
							t.getString("MPOS_AMOUNT"),
							t.getString("MPOS_SIGNATURE_BASE64"),
							t.getString("transactionDate"));
				} else {
					myListener.onMposError(t.getString("MPOS_REF_KEY"), "", "",
							"", "", "", "", "",
							Integer.parseInt(t.getString("errCd")), "", "", "");
				}
			} else if (t.getString("type").equals("3")) {

				// A type value other than 0 to 3 produces no callback.
				myListener.onMposTimeout(t.getString("MPOS_REF_KEY"),
						Integer.parseInt(t.getString("errCd")));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			if (cipher != null && !cipher.equals("")) myListener.onMposError("", "", "", "", "", "", "", "",
					ErrorHandler.MPOS_ERR_WRONG_PAYMENTINFO, "", "", "");
		} catch (Exception ex) {
			if (cipher != null && !cipher.equals("")) myListener.onMposError("", "", "", "", "", "", "", "",
					ErrorHandler.MPOS_ERR_WRONG_PAYMENTINFO, "", "", "");
		}

	}

	public void doOnstop() {

	}

	/**
	 * Builds the key for a clock minute offset by minutesBefore. Calendar.MONTH starts at 0, so on
	 * 5 March at 14:07 the digits are "5","2","14","7", giving "52147". The last digit 7 is in
	 * "3579", so the value becomes 52148; the suffix is appended and the md5 of that string is
	 * stored. The return value is always "" and callers ignore it.
	 */
	private String retrieveKey(int minutesBefore) {
		try {
			// Reset first so a failure inside leaves the field empty rather than holding an older
			// key.
			seedbeforeHashed = "";
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MINUTE, -minutesBefore);
			// concatenate day, month, hour and minute (minutesBefore minutes ago); if
			// the last digit is 3, 5, 7 or 9 add 1, then append "113114115" and hash
			// with md5
			String value = Integer.toString(cal.get(Calendar.DATE));
			value += Integer.toString(cal.get(Calendar.MONTH));
			value += Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
			value += Integer.toString(cal.get(Calendar.MINUTE));
			int valueInt = Integer.parseInt(value);

			String aaa = value.substring(value.length() - 1, value.length());
			if ("3579".contains(aaa)) {
				valueInt++;
			}

			seedbeforeHashed = Integer.toString(valueInt) + "113114115";

			seedbeforeHashed = MPosCrypto
					.md5FromString(seedbeforeHashed);

		} catch (Exception exception) {

		}
		return "";
	}

	/**
	 * Always uses the key for the current minute, which is the first key doOnstart tries.
	 */
	private String finalEncrypt(String valuetoPass) {
		retrieveKey(0);
		String cipher = "";
		try {
			cipher = MPosCrypto.encrypt(seedbeforeHashed, valuetoPass);
			return cipher;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The last request sent, or null before any send or if conversion failed; doOnstart reads it
	 * for cancel replies.
	 */
	JSONObject Jsonx;

	private JSONObject hashtable2Json(Hashtable<String, String> inPutDataX) {
		// Cleared first so a failed conversion does not leave an older request behind.
		Jsonx = null;
		JSONObject tempJObj = new JSONObject();
		@SuppressWarnings("unchecked")
		Iterator<Map.Entry<String, String>> it = inPutDataX.entrySet()
				.iterator();
		try {
			while (it.hasNext()) {
				Map.Entry<String, String> tempEntry = (Map.Entry<String, String>) it
						.next();
				// Hashtable allows no null keys or values, so toString never runs on null here.
				tempJObj.put(tempEntry.getKey().toString(), tempEntry.getValue()
						.toString());
			}
			Jsonx = tempJObj;
			return tempJObj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Runs the checks in order and stops at the first failure, reporting its own error code.
	 * Reference key must be non-blank and at most 32 chars. Amount must pass currencyCheck, be
	 * non-blank and at most 15 chars. A customer name, if given, must be at most 50 chars. A
	 * non-blank email must pass CheckEmail and be at most 255 chars without spaces. A phone
	 * number, if given, must pass PhoneNumberCheck, start with 0 or +, and be 10 to 20 chars long.
	 */
	private boolean checkValidate(JSONObject Json) {
		try {
			if (Json.getString("MPOS_REF_KEY").length() > 32
					|| Json.getString("MPOS_REF_KEY").replace(" ", "").equals("")) {

				myListener.onMposError(Json.getString("MPOS_REF_KEY"), "", "",
						"", "", "", "", "",
						ErrorHandler.MPOS_ERR_WRONG_REF_ID, "", "", "");
				return false;
			} else if (!CL_CheckValidate.currencyCheck(Json
					.getString("MPOS_AMOUNT"))
					|| Json.getString("MPOS_AMOUNT").length() > 15
					|| Json.getString("MPOS_AMOUNT").replace(" ", "").equals("")) {

				myListener.onMposError(Json.getString("MPOS_REF_KEY"), "", "",
						"", "", "", "", "",
						ErrorHandler.MPOS_ERR_WRONG_AMOUNT, "", "", "");
				return false;
			} else if (!Json.optString("MPOS_CUSNAME").replace(" ", "").equals(
					"")
					&& Json.getString("MPOS_CUSNAME").length() > 50) {

				myListener.onMposError(Json.getString("MPOS_REF_KEY"), "", "",
						"", "", "", "", "",
						ErrorHandler.MPOS_ERR_WRONG_CUSNAME, "", "", "");
				return false;
			} else if (!Json.getString("MPOS_EMAIL").replace(" ", "").equals(
					"")
					&& (!CL_CheckValidate.CheckEmail(Json
							.getString("MPOS_EMAIL")) || Json
							.getString("MPOS_EMAIL").replace(" ", "").length() > 255)) {

				myListener.onMposError(Json.getString("MPOS_REF_KEY"), "", "",
						"", "", "", "", "",
						ErrorHandler.MPOS_ERR_WRONG_EMAIL, "", "", "");
				return false;
			} else if (!Json.optString("MPOS_PHONE_NUMBER").replace(" ", "")
					.equals("")) {

				if (!CL_CheckValidate.PhoneNumberCheck(Json
						.getString("MPOS_PHONE_NUMBER"))) {

					myListener.onMposError(Json.getString("MPOS_REF_KEY"), "",
							"", "", "", "", "", "",
							ErrorHandler.MPOS_ERR_WRONG_PHONENBR, "", "", "");
					return false;
					// must begin with 0 or +
				} else if (!(Json.getString("MPOS_PHONE_NUMBER").substring(0, 1)
						.equals("0") || Json.getString("MPOS_PHONE_NUMBER")
						.substring(0, 1).equals("+"))) {

					myListener.onMposError(Json.getString("MPOS_REF_KEY"), "",
							"", "", "", "", "", "",
							ErrorHandler.MPOS_ERR_WRONG_PHONENBR, "", "", "");
					return false;
					// min 10 / max 20
				} else if (!(Json.getString("MPOS_PHONE_NUMBER").length() >= 10 && Json
						.getString("MPOS_PHONE_NUMBER").length() <= 20)) {

					myListener.onMposError(Json.getString("MPOS_REF_KEY"), "",
							"", "", "", "", "", "",
							ErrorHandler.MPOS_ERR_WRONG_PHONENBR, "", "", "");
					return false;
				} else {
					return true;
				}
			} else {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
		}
		// Reached when a field read throws, including when hashtable2Json returned null; this is
		// reported as wrong payment info.
		myListener.onMposError("", "", "", "", "", "", "", "",
				ErrorHandler.MPOS_ERR_WRONG_PAYMENTINFO, "", "", "");
		return false;
	}
}
