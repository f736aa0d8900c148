// Plain stand-in for the payment app com.fis.mpot (another program, with its card reader): the screen that the intent
// "com.fis.mpot.LoginActivityX" opens. It reads no card: it decrypts the request (extra DATA) under the key of the
// current minute, answers with the outcome that the request's MPOS_PAYMENT_DESCRIPTION names ("cancel", "error",
// "timeout"; anything else is approved for the amount received) and stores the encrypted answer in MyProvider.
package com.fis.mpot;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import com.syravel.caller.ErrorHandler;
import com.syravel.caller.MPosCrypto;

import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class LoginActivityX extends Activity {
    private static final Uri RESULT = Uri.parse("content://com.fis.mpot.MyProvider/cte");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(MPosCrypto.decrypt(key(Calendar.getInstance()), getIntent().getStringExtra("DATA")));
            answer.put("MPOS_REF_KEY", request.getString("MPOS_REF_KEY"));
            String outcome = request.optString("MPOS_PAYMENT_DESCRIPTION").toLowerCase(Locale.ROOT);
            if (outcome.equals("cancel")) {
                answer.put("type", "0");
            } else if (outcome.equals("error")) {
                answer.put("type", "2").put("errCd", String.valueOf(ErrorHandler.MPOS_ERR_PAYMENT_SYS));
            } else if (outcome.equals("timeout")) {
                answer.put("type", "3").put("errCd", String.valueOf(ErrorHandler.MPOS_ERR_TIME_OUT));
            } else {
                Random random = new Random();
                answer.put("type", "1").put("MPOS_AMOUNT", request.getString("MPOS_AMOUNT"))
                        .put("MPOS_TERMINAL_ID", "T0000001").put("MPOS_MERCHANT_ID", "M0000001")
                        .put("MPOS_CARD_HOLER_NAME", request.optString("MPOS_CUSNAME"))
                        .put("MPOS_MASKED_CARD_NBR", "400000******" + (1000 + random.nextInt(9000)))
                        .put("MPOS_REFERENCE_NUMBER", String.valueOf(System.currentTimeMillis() % 1000000000000L))
                        .put("MPOS_BANK_RESPONSE_CODE", "00")
                        .put("MPOS_APPROVED_CODE", String.format(Locale.US, "%06d", random.nextInt(1000000)))
                        .put("transactionKey", UUID.randomUUID().toString()).put("MPOS_SIGNATURE_BASE64", "")
                        .put("transactionDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            }
            store(answer);
        } catch (Exception e) {
            // a request that cannot be read or answered
            try {
                store(new JSONObject().put("type", "2").put("MPOS_REF_KEY", answer.optString("MPOS_REF_KEY"))
                        .put("errCd", String.valueOf(ErrorHandler.MPOS_ERR_RECEIVED_FAIL)));
            } catch (Exception ignored) {
                // nothing can be answered
            }
        }
        finish();
    }

    private void store(JSONObject answer) throws GeneralSecurityException {
        ContentValues row = new ContentValues();
        row.put("name", MPosCrypto.encrypt(key(Calendar.getInstance()), answer.toString()));
        getContentResolver().insert(RESULT, row);
    }

    /** The key both sides derive from the day, month, hour and minute of this time. */
    public static String key(Calendar cal) throws GeneralSecurityException {
        String time = "" + cal.get(Calendar.DATE) + cal.get(Calendar.MONTH) + cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE);
        int seed = Integer.parseInt(time);
        if ("3579".contains(time.substring(time.length() - 1))) {
            seed++;
        }
        return MPosCrypto.md5FromString(seed + "113114115");
    }
}
