/*
 * Runs PaymentExampleActivity through CallMposController against a payment app registered only
 * inside Robolectric's package manager and content provider registry. Each test launches the
 * example with intent extras built by input, takes the intent it started from Flow.nextStarted,
 * and reads the example's result text after a pause, stop, restart and resume cycle. The result
 * reads as status, reference and amount, such as "success INV-0001 150000". Both sides derive
 * their cipher key from the current clock minute, so the two payment tests may wait for a fresh
 * minute before starting.
 */
package com.syravel.caller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fis.mpot.LoginActivityX;
import com.fis.mpot.MyProvider;
import com.syravel.caller.example.PaymentExampleActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallMposControllerTest {
    private PackageManager packages;

    /** The payment app, another program, as installed on the device: its screen for the intent and its provider. */
    @Before
    public void installPaymentApp() {
        Robolectric.setupContentProvider(MyProvider.class, "com.fis.mpot.MyProvider");
        packages = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName screen = new ComponentName("com.fis.mpot", LoginActivityX.class.getName());
        // The action equals the screen's class name; together with CATEGORY_DEFAULT, which
        // resolveActivity requires for implicit intents, this lets the example's request resolve
        // to this component.
        IntentFilter filter = new IntentFilter("com.fis.mpot.LoginActivityX");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The component must exist in the package manager before an intent filter can be attached
        // to it.
        shadowOf(packages).addActivityIfNotPresent(screen);
        shadowOf(packages).addIntentFilterForActivity(screen, filter);
    }

    /** Stops the app's thread pools, which would go on into later tests. */
    @After
    public void stopPools() {
        StandIns.stopAll();
    }

    /**
     * Reads the arguments as key, value pairs, so input("a", "1", "b", "2") yields two string
     * extras; an odd count throws ArrayIndexOutOfBoundsException at keysAndValues[i + 1].
     */
    private static Intent input(String... keysAndValues) {
        Intent intent = new Intent();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        return intent;
    }

    @Test
    public void paymentAppApprovesTheAmount() throws Exception {
        // both sides derive the key from the current minute: late in one, begin at the next
        int second = Calendar.getInstance().get(Calendar.SECOND);
        // At second 45 this sleeps 15 s and the test starts at second 0 of the next minute; at 40
        // or below it runs at once with at least 19 s left, so the request and the answer fall in
        // the same minute.
        if (second > 40) {
            Thread.sleep((60 - second) * 1000L);
        }
        ActivityController<PaymentExampleActivity> example = Robolectric.buildActivity(PaymentExampleActivity.class,
                input(CallMposController.MPOS_AMOUNT, "150000", CallMposController.MPOS_REF_KEY, "INV-0001",
                        CallMposController.MPOS_CREDENTIALKEY, "shop", CallMposController.MPOS_CREDENTIALPWD, "secret",
                        CallMposController.MPOS_EMAIL, "buyer@demo.example", CallMposController.MPOS_CUSNAME, "An Nguyen",
                        CallMposController.MPOS_PHONE_NUMBER, "0901 234 567")).setup();
        Intent request = Flow.nextStarted();
        assertEquals("TRUE", request.getStringExtra("THIRD_PARTY"));
        // Resolves the started intent the way the system would and runs the matching activity with
        // that intent, so the payment app's own code handles the request.
        ResolveInfo app = packages.resolveActivity(request, 0);
        Robolectric.buildActivity(Class.forName(app.activityInfo.name).asSubclass(Activity.class), request).setup();
        // The example is backgrounded and brought back, the way it would be after the payment
        // screen closes; its result is asserted only after this cycle.
        example.pause().stop().restart().resume();
        // Only the first 23 characters are compared, exactly the length of "success INV-0001
        // 150000", so any text the result carries after that is ignored.
        assertEquals("success INV-0001 150000", example.get().getResult().substring(0, 23));
    }

    @Test
    public void answerSealedTheMinuteBeforeIsRead() throws Exception {
        // Here only a minute boundary between the answer's key and the read matters, so waiting is
        // needed just in the last 4 s; at second 57 it sleeps 3 s.
        int second = Calendar.getInstance().get(Calendar.SECOND);
        if (second > 55) {
            Thread.sleep((60 - second) * 1000L);
        }
        ActivityController<PaymentExampleActivity> example = Robolectric.buildActivity(PaymentExampleActivity.class,
                input(CallMposController.MPOS_AMOUNT, "150000", CallMposController.MPOS_REF_KEY, "INV-0004",
                        CallMposController.MPOS_CREDENTIALKEY, "shop", CallMposController.MPOS_CREDENTIALPWD, "secret",
                        CallMposController.MPOS_EMAIL, "buyer@demo.example")).setup();
        assertEquals("TRUE", Flow.nextStarted().getStringExtra("THIRD_PARTY"));
        // the payment app answered just before the minute turned
        Calendar minuteBefore = Calendar.getInstance();
        minuteBefore.add(Calendar.MINUTE, -1);
        ContentValues row = new ContentValues();
        // The answer row holds a JSON object with type "0" and the invoice reference, encrypted
        // with the key derived from the previous minute.
        row.put("name", MPosCrypto.encrypt(LoginActivityX.key(minuteBefore),
                new JSONObject().put("type", "0").put("MPOS_REF_KEY", "INV-0004").toString()));
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.fis.mpot.MyProvider/cte"), row);
        example.pause().stop().restart().resume();
        // With the answer sealed under the previous minute's key, the expected outcome is
        // canceled, with the reference and amount still reported.
        assertEquals("canceled INV-0004 150000", example.get().getResult());
    }

    @Test
    public void missingMandatoryKeyIsError104() {
        // MPOS_EMAIL is left out here, and that alone makes the call fail with code 104.
        PaymentExampleActivity example = Robolectric.buildActivity(PaymentExampleActivity.class,
                input(CallMposController.MPOS_AMOUNT, "150000", CallMposController.MPOS_REF_KEY, "INV-0002",
                        CallMposController.MPOS_CREDENTIALKEY, "shop", CallMposController.MPOS_CREDENTIALPWD, "secret"))
                .setup().get();
        // The result ends in a space after the code, and no request is started.
        assertEquals("error 104 ", example.getResult());
        assertNull(Flow.nextStarted());
        // the customer's name and phone are optional: without them the payment app is called
        Robolectric.buildActivity(PaymentExampleActivity.class,
                input(CallMposController.MPOS_AMOUNT, "150000", CallMposController.MPOS_REF_KEY, "INV-0003",
                        CallMposController.MPOS_CREDENTIALKEY, "shop", CallMposController.MPOS_CREDENTIALPWD, "secret",
                        CallMposController.MPOS_EMAIL, "buyer@demo.example")).setup();
        // THIRD_PARTY "TRUE" on the started intent shows that the request went out.
        assertEquals("TRUE", Flow.nextStarted().getStringExtra("THIRD_PARTY"));
    }
}
