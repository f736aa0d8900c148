/*
 * Checks the intro screen that the launcher opens: its slide navigation and its links to the login
 * screen and the sign-up page. Each test builds the activity with Robolectric and clicks views
 * directly. Started intents are read from the application's shadow, which hands them out in order,
 * so each check consumes the intent it reads.
 */
package ez.and.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ez.and.pos.R;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroScreenActivityTest {

    /** Stops the app's thread pools, which would go on into later tests. */
    @After
    public void stopPools() {
        StandIns.stopAll();
    }

    @Test
    public void launcherOpensIntroAndLoginLeadsToLoginActivity() {
        // The query is limited to this app's package, and the first launcher match must be the
        // intro screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("ez.and.pos");
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(IntroScreenActivity.class.getName(), launchers.get(0).activityInfo.name);

        IntroScreenActivity intro = Robolectric.buildActivity(IntroScreenActivity.class, main).setup().get();
        intro.findViewById(R.id.tvLogin).performClick();

        // getNextStartedActivity removes the intent it returns, so a later call sees the next one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /** The arrows move through the five slides; the page buttons, texts and arrows follow. */
    @Test
    public void arrowsBrowseTheSlides() {
        IntroScreenActivity intro = Robolectric.buildActivity(IntroScreenActivity.class).setup().get();
        // One click moves from slide 1 to slide 2.
        intro.findViewById(R.id.imNext).performClick();
        assertEquals(intro.getString(R.string.intro_screen_header_2), text(intro, R.id.tvHeaderTitle));
        assertEquals(intro.getString(R.string.intro_screen_content_2), text(intro, R.id.tvHeaderContent));
        assertTrue(((RadioButton) intro.findViewById(R.id.btnPage2)).isChecked());
        // Three more clicks reach slide 5 (2 + 3).
        for (int i = 0; i < 3; i++) {
            intro.findViewById(R.id.imNext).performClick();
        }
        assertEquals(intro.getString(R.string.intro_screen_header_5), text(intro, R.id.tvHeaderTitle));
        assertTrue(((RadioButton) intro.findViewById(R.id.btnPage5)).isChecked());
        // On the last slide the next arrow hides and the bottom image shows instead.
        assertEquals(View.GONE, intro.findViewById(R.id.imNext).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.imBottom).getVisibility());

        // Going back from slide 5 shows slide 4 and swaps the arrows back.
        intro.findViewById(R.id.imPreview).performClick();
        assertEquals(intro.getString(R.string.intro_screen_content_4), text(intro, R.id.tvHeaderContent));
        assertTrue(((RadioButton) intro.findViewById(R.id.btnPage4)).isChecked());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.imNext).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.imBottom).getVisibility());
    }

    /** Register on the intro and on the login screen opens the sign-up page in the browser. */
    @Test
    public void registerOpensTheSignUpPage() {
        IntroScreenActivity intro = Robolectric.buildActivity(IntroScreenActivity.class).setup().get();
        intro.findViewById(R.id.btnRegister).performClick();
        assertSignUp();
        // Unlike login, register leaves the intro screen open.
        assertFalse(intro.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvRegister).performClick();
        assertSignUp();
    }

    /**
     * Pops the next started intent and checks that it is a browser view of the sign-up host with a
     * path starting with /dang-ky; it must run once for each click.
     */
    private static void assertSignUp() {
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("signup.example", view.getData().getHost());
        assertTrue(view.getData().getPath().startsWith("/dang-ky"));
    }

    private static String text(IntroScreenActivity intro, int id) {
        return ((TextView) intro.findViewById(id)).getText().toString();
    }
}
