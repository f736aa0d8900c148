/*
 * Tests ForgotPasswordActivity against the backend started before each test. confirm fills the
 * domain and email fields and presses confirm. One test resets a cashier's password from the login
 * screen and checks that the old password is refused afterwards; the other checks the blank-field
 * and domain-mismatch refusals.
 */
package ez.and.activity;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ez.and.pos.R;
import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Before
    public void startBackend() {
        StandIns.backend();
        Flow.online();
    }

    @After
    public void stopBackend() {
        StandIns.stopAll();
    }

    private static void confirm(ForgotPasswordActivity screen, String domain, String email) {
        ((EditText) screen.findViewById(R.id.editAccountDomain)).setText(domain);
        ((EditText) screen.findViewById(R.id.editEmail)).setText(email);
        screen.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void resetReplacesThePassword() {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tvForgotPassword).performClick();
        ForgotPasswordActivity screen = Flow.next(ForgotPasswordActivity.class);
        // The email here is typed with a capital letter, while the later login uses lower case.
        confirm(screen, "demo", "Cashier@demo.example");
        View back = screen.findViewById(R.id.btnBackToLogin);
        // The reset completes asynchronously; the back-to-login button turning visible marks its
        // end.
        Flow.idleUntil("the reset", () -> back.getVisibility() == View.VISIBLE);
        back.performClick();
        assertEquals(LoginActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        LoginActivity login = Flow.login("cashier@demo.example", "cashier123", "demo");
        // The password used before the reset must now fail.
        Flow.idleUntil("the old password refused", () -> Flow.alert().equals(login.getString(R.string.error_login_unsuccessful)));
    }

    @Test
    public void emptyFieldOrForeignEmailIsRefused() {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // A single space counts as an empty field and is refused at once, without waiting.
        confirm(screen, "demo", " ");
        assertEquals(screen.getString(R.string.forgot_password_error_infomations_empty), Flow.alert());
        confirm(screen, "demo", "someone@other.example");
        // The domain and email check answers asynchronously; the confirm button stays visible, so
        // the screen has not moved to the back-to-login state.
        Flow.idleUntil("the refusal", () -> Flow.alert().equals(screen.getString(R.string.forgot_password_error_domain_email_not_pair)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnConfirm).getVisibility());
    }
}
