package ez.and.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import ez.and.activity.BaseActivity;
import ez.and.activity.InitializationActivity;
import ez.and.activity.LoginActivity;
import ez.and.core.FacadeFactory;
import ez.and.store.model.Location;
import ez.and.core.Session;
import ez.and.data.EzSqliteHelper;
import ez.and.pos.R;
import ez.and.task.NetworkStatusTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would, waiting for its worker threads through the main looper. */
public final class Flow {
    private Flow() {
    }

    /** Runs the main looper until the condition holds (worker threads post their results there). */
    public static void idleUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The activity that the app started last must be of this type: it is created, started and resumed. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The app's network check (B1), as its pool runs it, must find the backend and mark the session online. */
    public static void online() {
        if (!Session.isOnline()) {
            new NetworkStatusTask().runnable.run();
        }
        idleUntil("the network check", Session::isOnline);
    }

    /** Opens the login screen and submits the given values. */
    public static LoginActivity login(String emailPhone, String password, String domain) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editEmailPhone)).setText(emailPhone);
        ((EditText) login.findViewById(R.id.editPassword)).setText(password);
        ((EditText) login.findViewById(R.id.editAccountDomain)).setText(domain);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Each test's app is a fresh install: the app's SQLite helper, a singleton, is dropped so that it opens its own. */
    public static void freshDatabase() {
        try {
            Field helper = EzSqliteHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in and waits until the login screen hands over to the initialization. */
    public static void loggedIn(String emailPhone, String password) {
        freshDatabase();
        online();
        LoginActivity login = login(emailPhone, password, "demo");
        idleUntil("login", login::isFinishing);
        assertEquals(InitializationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Goes on behind the plan check, which the backend stand-in (holding no paid plan) always refuses: with the
     * state that passing it leaves (the logged-in session, online, the chosen location), the initialization runs
     * from its next step (resetData) through POS registration, the data load and the cash session to the POS
     * screen that it starts, which is returned created and resumed.
     */
    public static Activity behindPlanCheck(long locationId, Class<? extends Activity> screen) throws Exception {
        for (Location location : FacadeFactory.getMainternanceFacade().getUserLocations(Session.getAccountId(),
                Session.getUserId(), Session.getIsAdmin())) {
            if (location.getLocationId() == locationId) {
                Session.setCurrentLocation(location);
            }
        }
        assertEquals(locationId, Session.getLocationId());
        InitializationActivity init = Robolectric.buildActivity(InitializationActivity.class).get();
        Constructor<BaseActivity.MyHandler> handler = BaseActivity.MyHandler.class.getDeclaredConstructor(BaseActivity.class);
        handler.setAccessible(true);
        Field field = BaseActivity.class.getDeclaredField("_handler");
        field.setAccessible(true);
        field.set(init, handler.newInstance(init));
        Method next = InitializationActivity.class.getDeclaredMethod("resetData");
        next.setAccessible(true);
        next.invoke(init);
        idleUntil("the initialization", init::isFinishing);
        return next(screen);
    }
}
