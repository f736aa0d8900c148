/*
 * Checks GettingStartedActivity's sections, its video view and its authority-gated walkthrough
 * buttons. The test resets Session and initializes AuthProvider before building the screen,
 * because the buttons read the walkthrough flags and the granted authorities from them. The result
 * intent is read through the activity's shadow after the screen finishes.
 */
package ez.and.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ez.and.core.EzOptionProvider;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GettingStartedActivityTest {

    /** Stops the app's thread pools, which would go on into later tests. */
    @After
    public void stopPools() {
        StandIns.stopAll();
    }

    /** A section's video shows its id; the product start is refused without CD003; the sale start sets its flag and returns 1. */
    @Test
    public void tutorialPlaysVideoAndStartsTheSaleWalkthrough() {
        // Clears the walkthrough flags so that the later asserts see only what this screen sets.
        Session.reset();
        // The only authority granted is EB003.
        AuthProvider.initialize(new String[]{"EB003"}, false);
        GettingStartedActivity tutorial = Robolectric.buildActivity(GettingStartedActivity.class).setup().get();
        // The sale section is open when the screen starts.
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.layoutSaleContent).getVisibility());

        tutorial.findViewById(R.id.layoutProductHeader).performClick();
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.layoutProductContent).getVisibility());
        tutorial.findViewById(R.id.imYoutube).performClick();
        // The video view is added through the main looper, so queued work must run before the
        // layout is read.
        ShadowLooper.idleMainLooper();
        // Under Robolectric the first child of the video layout is a TextView that shows the video
        // URL.
        TextView video = (TextView) ((ViewGroup) tutorial.findViewById(R.id.layoutYoutube)).getChildAt(0);
        assertEquals(EzOptionProvider.instance().URL_VIDEO_CREATE_PRODUCT, video.getText().toString());

        tutorial.findViewById(R.id.btnProduct).performClick();
        assertEquals(tutorial.getString(R.string.error_authority_can_not_perform), Flow.alert());
        // A refused start neither finishes the screen nor sets the product walkthrough flag.
        assertFalse(tutorial.isFinishing() || Session.isWalkmeNewProduct());

        tutorial.findViewById(R.id.btnSale).performClick();
        assertTrue(Session.isWalkmeNewInvoice() && tutorial.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
        // The default of 0 makes the assert fail if the result intent lacks the extra.
        assertEquals(1, shadowOf(tutorial).getResultIntent().getIntExtra("result", 0));
    }
}
