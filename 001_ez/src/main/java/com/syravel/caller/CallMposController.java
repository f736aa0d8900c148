/*
 * Hands a payment request from the host activity to an external payment app and relays that app's
 * answer back through MposListener callbacks. CallPaymentScreen checks and normalizes a Hashtable
 * of inputs, clears the shared content provider, encrypts the request as JSON and starts the
 * payment activity. doOnstart later reads the encrypted reply from the same provider, decrypts it,
 * deletes it and dispatches on its "type" field. Both directions get their key from retrieveKey,
 * which writes the seedbeforeHashed field, so each key derivation must be followed directly by the
 * encrypt or decrypt that uses it.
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

public class CallMposController {
	private Context mCntx;
	/**
	 * Last request as JSON, set by hashtable2Json; a cancel reply reports this amount instead of
	 * the one in the reply when it is not null.
	 */
	JSONObject Jsonx;
	/**
	 * Output of the latest retrieveKey call, read by the MPosCrypto call that follows it.
	 */
	String seedbeforeHashed = "";
	private MposListener myListener;
	/**
	 * Empty placeholder passed for every callback argument that has no value, and the blank value
	 * that validation compares against.
	 */
	public static final String MPOS_NULL = "";
	public static final String MPOS_MERCHANT_ID = "MPOS_MERCHANT_ID";
	public static final String MPOS_TERMINAL_ID = "MPOS_TERMINAL_ID";
	public static final String MPOS_CARD_HOLER_NAME = "MPOS_CARD_HOLER_NAME";
	public static final String MPOS_MASKED_CARD_NUMBER = "MPOS_MASKED_CARD_NBR";
	public static final String MPOS_REFERENCE_NUMBER = "MPOS_REFERENCE_NUMBER";
	public static final String MPOS_BANK_RESPONSE_CODE = "MPOS_BANK_RESPONSE_CODE";
	public static final String MPOS_APPROVED_CODE = "MPOS_APPROVED_CODE";
	public static final String MPOS_AMOUNT = "MPOS_AMOUNT";
	public static final String MPOS_TRANSACTION_DATE = "transactionDate";
	public static final String MPOS_CREDENTIALKEY = "MPOS_CREDENTIALKEY";
	public static final String MPOS_CREDENTIALPWD = "MPOS_CREDENTIALPWD";
	public static final String MPOS_REF_KEY = "MPOS_REF_KEY";
	public static final String MPOS_CUSNAME = "MPOS_CUSNAME";
	public static final String MPOS_EMAIL = "MPOS_EMAIL";
	public static final String MPOS_PHONE_NUMBER = "MPOS_PHONE_NUMBER";
	public static final String MPOS_PAYMENT_DESCRIPTION = "MPOS_PAYMENT_DESCRIPTION";
	public static final String MPOS_PAYMENT_STEP = "MPOS_PAYMENT_STEP";
	public static final String MPOS_SIGNATURE_BASE64 = "MPOS_SIGNATURE_BASE64";

	/**
	 * @param myContext context that also implements MposListener
	 */
	public CallMposController(Context myContext) {
		this.mCntx = myContext;
		// Throws ClassCastException here if the context does not implement MposListener, so a
		// wrong host fails at construction rather than at the first callback.
		myListener = (MposListener) this.mCntx;
	}

	/**
	 * @param isForceToKillBGProcesses kill the running payment app before starting it
	 * @param PaymentData payment input data
	 * @throws Exception 
	 */
	public void CallPaymentScreen(boolean isForceToKillBGProcesses, Hashtable<String, String> PaymentData) throws Exception {
		//check required input keys
		if (!(PaymentData.containsKey(MPOS_AMOUNT) && PaymentData.containsKey(MPOS_REF_KEY) 
				&& PaymentData.containsKey(MPOS_CREDENTIALKEY) && PaymentData.containsKey(MPOS_CREDENTIALPWD)
				&& PaymentData.containsKey(MPOS_EMAIL))) {
			// Any of the five required keys missing reports wrong payment info with no reference,
			// and nothing is launched.
			myListener.onMposError(MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, 
					ErrorHandler.MPOS_ERR_WRONG_PAYMENTINFO, MPOS_NULL, MPOS_NULL, MPOS_NULL);
		}else {
			if (PaymentData.containsKey(MPOS_PHONE_NUMBER)) {
				String tel = PaymentData.get(MPOS_PHONE_NUMBER);
				// Keeps only digits and '+', so "(+84) 90-12" becomes "+849012"; the steps below
				// then keep a '+' only in first place, so "0+12" becomes "012".
				tel = tel.replaceAll("[^\\d\\+]", "");
				
				//keep only a leading '+'
				if (tel.length() > 0) {
					boolean isPlus = false;
					if (tel.substring(0, 1).equals("+")) isPlus = true;
					
					tel = tel.replace("+", "");
					if (isPlus) tel = "+" + tel;
				}
				// Writes the normalized number back into the caller's own Hashtable.
				PaymentData.put(MPOS_PHONE_NUMBER, tel);
			}
				
			//kill the running payment app if requested
			if (isForceToKillBGProcesses) {
				try {
					boolean hasKilled = false;
					// Stops at the first process whose package list holds the payment app; any
					// failure is ignored so the launch still goes ahead.
					final ActivityManager am = (ActivityManager) mCntx.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();

					for (ActivityManager.RunningAppProcessInfo info : procs)
					{
						if (hasKilled == false) {
							for (String name : info.pkgList) //this is the pkgList not processList
							{
								if (name.equals("com.fis.mpot")){
									am.killBackgroundProcesses("com.fis.mpot");

									hasKilled = true;
									break;
								}
							}
						}else break;
					}
				}
				catch (Exception e) {

				}
			}

			//clear previously stored result data
			try {
				String URL = "content://com.fis.mpot.MyProvider/cte";

				Uri students = Uri.parse(URL);

				ContentResolver cr = mCntx.getContentResolver();			
				// Deletes any stale reply before launching, so doOnstart cannot deliver the result
				// of an earlier payment.
				cr.delete(students, null, null);	
			}
			catch (Exception e) {

			}

			try {
				// If conversion fails this is null, and the getString calls in checkValidate then
				// throw and report wrong payment info.
				JSONObject jObject = hashtable2Json(PaymentData);
				//check key ,value
				if (checkValidate(jObject)) {
					// The explicit package limits the intent to the payment app, which receives
					// the encrypted JSON in the DATA extra.
					Intent intent = new Intent("com.fis.mpot.LoginActivityX");
					intent.setPackage("com.fis.mpot");
					intent.putExtra("THIRD_PARTY", "TRUE");
					intent.putExtra("DATA", finalEncrypt(jObject.toString()));
					mCntx.startActivity(intent);
				}
			} catch (Exception e) {
				// Rethrows, so a failing startActivity, for example when the payment app is not
				// installed, reaches the caller.
				throw e;
			}
		}
	}	

	/**
	 * do onstart event
	 */
	public void doOnstart() {
		// Stays empty when no reply row exists, which later keeps a call with no pending payment
		// from raising an error.
		String cipherX = "";
		String strRandom2 = "";
		//get returned data
		try {
			String URL = "content://com.fis.mpot.MyProvider/cte";
			Uri students = Uri.parse(URL);

			// Rows are sorted by the name column and only the first one is read.
			Cursor c = mCntx.getContentResolver().query(students, null, null, null, "name");

			if (c.moveToFirst()) {
				cipherX = (c.getString(c.getColumnIndex("name")));
			}
			c.close();
		}
		catch (Exception e) {

		}

		//decrypt: the payment app sealed its answer when it finished, in this minute or the one before
		try {
			// The key depends on the minute, so a reply sealed at 10:59 and read at 11:00 fails
			// with the current-minute key and succeeds with retrieveKey(1). If both attempts fail,
			// strRandom2 stays empty and parsing fails below.
			retrieveKey(0);
			strRandom2 = MPosCrypto.decrypt(seedbeforeHashed, cipherX);
		}catch (Exception e4) {
			try {
				retrieveKey(1);
				strRandom2 = MPosCrypto.decrypt(seedbeforeHashed, cipherX);
			} catch (Exception e5) {
				e4.printStackTrace();
			}
		}

		//clear returned data
		try {
			// The reply is deleted whether or not it decrypted, so each reply is delivered at most
			// once.
			String URL = "content://com.fis.mpot.MyProvider/cte";
			Uri students = Uri.parse(URL);

			ContentResolver cr = mCntx.getContentResolver();			
			cr.delete(students, null, null);	
		}
		catch (Exception e) {

		}

		JSONObject t;
		try {
			t = new JSONObject(strRandom2);
			// Type "0" is cancel, "1" success, "2" failure and "3" timeout. Any other type
			// produces no callback, and a missing field throws JSONException.
			if (t.getString("type").equals("0")) 
				//Cancel
				myListener.onMposCanceled(t.getString("MPOS_REF_KEY"), Jsonx != null ? Jsonx.getString("MPOS_AMOUNT") : t.optString("MPOS_AMOUNT"));
			else if (t.getString("type").equals("1"))
				//Success
				myListener.onMposSuccess(t.getString("MPOS_REF_KEY"), t.getString("MPOS_TERMINAL_ID"), t.getString("MPOS_MERCHANT_ID"), 
						t.getString("MPOS_CARD_HOLER_NAME"), t.getString("MPOS_MASKED_CARD_NBR") ,t.getString("MPOS_REFERENCE_NUMBER"), t.getString("MPOS_BANK_RESPONSE_CODE"),
						 t.getString("MPOS_APPROVED_CODE"), t.getString("transactionKey"), t.getString("MPOS_AMOUNT"), t.getString("MPOS_SIGNATURE_BASE64"), t.getString("transactionDate"));
			else if (t.getString("type").equals("2"))
				//2 = Fail
				//return error code instead of error message
				if (Integer.parseInt(t.getString("errCd")) == ErrorHandler.MPOS_ERR_BANK_SYS || Integer.parseInt(t.getString("errCd")) == ErrorHandler.MPOS_ERR_CARDPROCESSINGERROR)
					//bank and card processing errors carry the transaction details
					myListener.onMposError(t.getString("MPOS_REF_KEY"), t.getString("MPOS_TERMINAL_ID"), t.getString("MPOS_MERCHANT_ID"), 
							t.getString("MPOS_CARD_HOLER_NAME"), t.getString("MPOS_MASKED_CARD_NBR") ,t.getString("MPOS_REFERENCE_NUMBER"), 
							t.getString("MPOS_BANK_RESPONSE_CODE"), t.getString("transactionKey"), Integer.parseInt(t.getString("errCd")), t.getString("MPOS_AMOUNT"), 
							t.getString("MPOS_SIGNATURE_BASE64"), t.getString("transactionDate")); 
				else myListener.onMposError(t.getString("MPOS_REF_KEY"), MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, 
						Integer.parseInt(t.getString("errCd")), MPOS_NULL, MPOS_NULL, MPOS_NULL);
				
			else if (t.getString("type").equals("3")) {
				myListener.onMposTimeout(t.getString("MPOS_REF_KEY"),  Integer.parseInt(t.getString("errCd")));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			// Reports wrong payment info only when a reply was actually read but could not be
			// decrypted or parsed.
			if (cipherX != null && !cipherX.equals(MPOS_NULL)) myListener.onMposError(MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, 
					ErrorHandler.MPOS_ERR_WRONG_PAYMENTINFO, MPOS_NULL, MPOS_NULL, MPOS_NULL);
		}
		catch (Exception e) {
			// Catches a non-numeric errCd (NumberFormatException) and other runtime failures, with
			// the same rule as above.
			if (cipherX != null && !cipherX.equals(MPOS_NULL)) myListener.onMposError(MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, 
					ErrorHandler.MPOS_ERR_WRONG_PAYMENTINFO, MPOS_NULL, MPOS_NULL, MPOS_NULL);

		}		
	}

	/**
	 * do onstop event
	 */
	public void doOnstop() {
	}

	//builds the shared key from the date and time (day, month, hour, minute) minutesBefore minutes ago
	private String retrieveKey(int minutesBefore){
		try {
			final Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MINUTE, -minutesBefore);
			String strTemp = "";
			int seedVal = 0;
			String randstring = "";
			seedbeforeHashed = "";

			// Parts are joined without padding. MONTH is zero-based, so 5 March at 9:07 gives
			// "5"+"2"+"9"+"7" = "5297". The longest result, "31112359", still fits an int.
			strTemp = Integer.toString(cal.get(Calendar.DATE));
			strTemp += Integer.toString(cal.get(Calendar.MONTH));
			strTemp += Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
			strTemp += Integer.toString(cal.get(Calendar.MINUTE ));
			seedVal = Integer.parseInt(strTemp);

			// A last digit of 3, 5, 7 or 9 adds one to the seed, so 5297 becomes 5298 before the
			// constant is appended and the result is hashed.
			String aaa = strTemp.substring(strTemp.length() - 1, strTemp.length());

			if ("3579".contains(aaa)) {
				seedVal++;
			}
			randstring = Integer.toString(seedVal);

			seedbeforeHashed = randstring + "113114115";
			seedbeforeHashed = MPosCrypto.md5FromString(seedbeforeHashed);
		}
		catch (Exception e2) {
			return "";
		}
		// The returned string is always empty; the key reaches callers only through
		// seedbeforeHashed.
		return "";
	}

	private String finalEncrypt(String strTempIn) {	
		// Encrypts with the current-minute key. On failure it returns an empty string, which is
		// still sent as DATA.
		retrieveKey(0);

		String retText = "";
		try {
			retText = MPosCrypto.encrypt(seedbeforeHashed, strTempIn);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return retText;
	}

	private JSONObject hashtable2Json(Hashtable<String, String> data) {
		JSONObject retData = null;
		// Reset first, so a failed conversion does not leave an earlier request's amount for a
		// later cancel.
		Jsonx = retData;

		JSONObject tempJObj = new JSONObject();
		Iterator<Map.Entry<String, String>> entries = data.entrySet().iterator();

		try {

			while (entries.hasNext()) {
				Map.Entry<String, String> tempEntry = entries.next();
				// Hashtable forbids null keys and values, so neither toString call here receives
				// null.
				tempJObj.put(tempEntry.getKey().toString(), tempEntry.getValue().toString());
			}		

			retData = tempJObj;
			Jsonx = retData;
		} catch (JSONException e) {
			e.printStackTrace();
			retData = null;
		}
		return retData;
	}

	/**
	 * Checks the reference, amount, name, email and phone, in that order. The first failure
	 * reports its own error code and returns false. The name, email and phone checks are skipped
	 * when the value is blank. The name length counts spaces, while the email length does not.
	 */
	private boolean checkValidate(JSONObject jsonData) {
		try {
			//check reference key
			if (jsonData.getString(MPOS_REF_KEY).length() > 32 || jsonData.getString(MPOS_REF_KEY).replace(" ", "").equals(MPOS_NULL)) {
				myListener.onMposError(jsonData.getString(MPOS_REF_KEY), "", "", "", "", "", "", "", ErrorHandler.MPOS_ERR_WRONG_REF_ID, "", "", "");
				return false;
			}
			//Check Amount
			else {
				if (!CL_CheckValidate.currencyCheck(jsonData.getString("MPOS_AMOUNT")) ||
						jsonData.getString("MPOS_AMOUNT").length() > 15 ||
						jsonData.getString("MPOS_AMOUNT").replace(" ", "").equals(MPOS_NULL)) {
					myListener.onMposError(jsonData.getString(MPOS_REF_KEY), "", "", "", "", "", "", "", ErrorHandler.MPOS_ERR_WRONG_AMOUNT, "", "", "");
					return false;
				}
				else {
					//Check Customer name
					if (!jsonData.optString("MPOS_CUSNAME").replace(" ", "").equals(MPOS_NULL))
						if (jsonData.getString("MPOS_CUSNAME").length() > 50) {
							myListener.onMposError(jsonData.getString(MPOS_REF_KEY), "", "", "", "", "", "", "", ErrorHandler.MPOS_ERR_WRONG_CUSNAME, "", "", "");
							return false;			
						}

					//check email
					if (!jsonData.getString("MPOS_EMAIL").replace(" ", "").equals(MPOS_NULL))
						if (!CL_CheckValidate.CheckEmail(jsonData.getString("MPOS_EMAIL")) || jsonData.getString("MPOS_EMAIL").replace(" ", "").length() > 255) {
							myListener.onMposError(jsonData.getString(MPOS_REF_KEY), "", "", "", "", "", "", "", ErrorHandler.MPOS_ERR_WRONG_EMAIL, "", "", "");
							return false;
						} 

					//check phone number (starts with 0 or +, 10 to 20 characters)		
					if (!jsonData.optString("MPOS_PHONE_NUMBER").replace(" ", "").equals(MPOS_NULL)) {
						if (!CL_CheckValidate.PhoneNumberCheck(jsonData.getString("MPOS_PHONE_NUMBER"))) {
							myListener.onMposError(jsonData.getString(MPOS_REF_KEY), "", "", "", "", "", "", "", ErrorHandler.MPOS_ERR_WRONG_PHONENBR, "", "", "");
							return false;
						}
						else if (!(jsonData.getString("MPOS_PHONE_NUMBER").substring(0,1).equals("0") || jsonData.getString("MPOS_PHONE_NUMBER").substring(0,1).equals("+"))) {
							myListener.onMposError(jsonData.getString(MPOS_REF_KEY), "", "", "", "", "", "", "", ErrorHandler.MPOS_ERR_WRONG_PHONENBR, "", "", "");
							return false;
						}
						else if (jsonData.getString("MPOS_PHONE_NUMBER").length() < 10 || jsonData.getString("MPOS_PHONE_NUMBER").length() > 20) {
							myListener.onMposError(jsonData.getString(MPOS_REF_KEY), "", "", "", "", "", "", "", ErrorHandler.MPOS_ERR_WRONG_PHONENBR, "", "", "");
							return false;
						}
					}

					return true;
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}

		// Reached only when an exception escaped the checks above, such as a null jsonData.
		myListener.onMposError(MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, MPOS_NULL, 
				ErrorHandler.MPOS_ERR_WRONG_PAYMENTINFO, MPOS_NULL, MPOS_NULL, MPOS_NULL);
		return false;
	}
}
