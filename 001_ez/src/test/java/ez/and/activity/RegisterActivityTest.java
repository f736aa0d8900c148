package ez.and.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private RegisterActivity wizard;

    @Before
    public void start() {
        StandIns.backend();
    }

    /** The new account lives only in this stand-in: its login must not reach the next test's network check. */
    @After
    public void stop() {
        StandIns.stopAll();
        FacadeFactory.getSecurityFacade().setCredential(null, null, null);
    }

    private void type(int id, String value) {
        ((EditText) wizard.findViewById(id)).setText(value);
    }

    /** Clicks the view and waits for the alert that answers, giving its message. */
    private static String alertAfter(View view) {
        Object before = Flow.latestDialog();
        view.performClick();
        Flow.idleUntil("an alert", () -> Flow.latestDialog() != before && !Flow.alert().isEmpty());
        return Flow.alert();
    }

    /**
     * A refused login is told as such. Shop type, account state and user, then the shop's details. A phone that a trial account already uses
     * is answered with that account's state and the offer to extend it, which mails the account's owner; with a new
     * phone the account is created and the wizard logs in to it.
     */
    @Test
    public void wizardCreatesAccountAndLogsIn() {
        Flow.online();
        wizard = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        wizard.actionLogin("demo", "cashier@demo.example", "cashier321");
        Flow.idleUntil("the refusal", () -> Flow.alert().equals(wizard.getString(R.string.error_login_unsuccessful)));
        Flow.latestDialog().dismiss();
        wizard.findViewById(R.id.layoutTypeMinimart).performClick();
        wizard.findViewById(R.id.layoutInfoOpen).performClick();
        wizard.findViewById(R.id.layoutUserNO).performClick();
        type(R.id.edtLocationName, "Green Corner");
        assertEquals("greencorner", ((TextView) wizard.findViewById(R.id.tvLinkDomain)).getText().toString());
        Spinner state = wizard.findViewById(R.id.spState);
        Flow.idleUntil("the states", () -> state.getSelectedView() != null);
        state.setSelection(1, false);
        Flow.idleUntil("the state", () -> state.getSelectedItemPosition() == 1);
        type(R.id.edtUserName, "Dung Pham");
        type(R.id.edtEmail, "dung@green.example");
        type(R.id.edtPhone, "0912345678");
        type(R.id.edtPassword, "green1");
        assertEquals(String.format(wizard.getString(R.string.error_validate_phone_trial_extend), "0912345678", "demo"),
                alertAfter(wizard.findViewById(R.id.btnComplete)));
        assertEquals(String.format(wizard.getString(R.string.register_confirm_goto_email_content_extend),
                "owner@demo.example"), alertAfter(Flow.latestDialog().findViewById(R.id.buttonPositive)));
        Flow.latestDialog().dismiss();

        type(R.id.edtPhone, "0901112233");
        wizard.findViewById(R.id.btnComplete).performClick();
        Flow.idleUntil("login", wizard::isFinishing);
        assertEquals(InitializationActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        assertEquals("greencorner", Session.getAccount().getAccountDomain());
        assertEquals("0901112233", Session.getUserName());
    }
}
