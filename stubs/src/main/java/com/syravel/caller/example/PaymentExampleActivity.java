// Example of the payment caller (com.syravel.caller): takes the payment input from its intent's extras (the
// CallMposController.MPOS_* keys), starts the payment app with it, and shows which MposListener callback came back.
package com.syravel.caller.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.syravel.caller.CallMposController;
import com.syravel.receiver.MposListener;

import java.util.Hashtable;

public class PaymentExampleActivity extends Activity implements MposListener {
    private CallMposController controller;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = new TextView(this);
        setContentView(result);
        controller = new CallMposController(this);
        Hashtable<String, String> input = new Hashtable<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                input.put(key, extras.getString(key));
            }
        }
        try {
            controller.CallPaymentScreen(false, input);
        } catch (Exception e) {
            result.setText("failed: " + e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the payment app's answer, once it has given one
        controller.doOnstart();
    }

    public String getResult() {
        return result.getText().toString();
    }

    @Override
    public void onMposCanceled(String refKey, String amount) {
        result.setText("canceled " + refKey + " " + amount);
    }

    @Override
    public void onMposSuccess(String refKey, String terminalId, String merchantId, String cardHolderName,
            String maskedCardNumber, String referenceNumber, String bankResponseCode, String approvedCode,
            String transactionKey, String amount, String signatureBase64, String transactionDate) {
        result.setText("success " + refKey + " " + amount + " card " + maskedCardNumber + " approved " + approvedCode);
    }

    @Override
    public void onMposError(String refKey, String terminalId, String merchantId, String cardHolderName,
            String maskedCardNumber, String referenceNumber, String bankResponseCode, String transactionKey,
            int errorCode, String amount, String signatureBase64, String transactionDate) {
        result.setText("error " + errorCode + " " + refKey);
    }

    @Override
    public void onMposTimeout(String refKey, int errorCode) {
        result.setText("timeout " + errorCode + " " + refKey);
    }
}
