package ez.and.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import ez.and.activity.InitializationActivity;
import ez.and.activity.IntroScreenActivity;
import ez.and.activity.LoginActivity;
import ez.and.activity.pos.BasePosActivity;
import ez.and.core.FacadeFactory;
import ez.and.store.model.IInvoiceDetail;
import ez.and.store.model.ItemMenu;
import ez.and.store.model.Location;
import ez.and.core.Session;
import ez.and.data.EzSqliteHelper;
import ez.and.dialog.DialogStartSession;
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
        waitUntil(what, () -> {
            ShadowLooper.idleMainLooper();
            return done.getAsBoolean();
        });
    }

    /** Waits until the condition holds without running the main looper (the screen is not laid out meanwhile). */
    public static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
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

    /** The message of the alert shown last (the app's alerts and warnings, or a platform one), "" when none is showing. */
    public static String alert() {
        Dialog dialog = latestDialog();
        for (int id : new int[]{R.id.textViewMessage, R.id.tvMessage, android.R.id.message}) {
            TextView message = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            if (message != null) {
                return message.getText().toString();
            }
        }
        return "";
    }

    /** Clicks the item with this id in the POS screen's slide menu. */
    public static void menu(Activity pos, int id) {
        ListView list = pos.findViewById(R.id.lvExp);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ItemMenu) list.getAdapter().getItem(i)).getItemMenuId() == id) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu " + id);
    }

    /**
     * Adds a product on a POS screen as the given tap or scan does, and waits until it is on the invoice or order.
     * The stock check's worker thread hands the add to the main looper, which runs until the line is there.
     */
    public static void added(Activity pos, Runnable tap) {
        int units = units(pos);
        tap.run();
        idleUntil("the stock check", () -> units(pos) > units && !checkingStock(pos));
    }

    private static int units(Activity pos) {
        Adapter lines = ((ListView) pos.findViewById(R.id.orderDetails)).getAdapter();
        int units = 0;
        for (int i = 0; lines != null && i < lines.getCount(); i++) {
            units += ((IInvoiceDetail) lines.getItem(i)).getQuantity().intValue();
        }
        return units;
    }

    /** Whether the POS screen's stock check, a worker thread during which the screen refuses taps, is running. */
    public static boolean checkingStock(Activity pos) {
        try {
            Field busy = BasePosActivity.class.getDeclaredField("doCheckingBalance");
            busy.setAccessible(true);
            return busy.getBoolean(pos);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's network check, as its pool runs it, must find the backend and mark the session online. */
    public static void online() {
        new NetworkStatusTask().runnable.run();
        idleUntil("the network check", Session::isOnline);
    }

    /** Opens the login screen and submits the given values. */
    public static LoginActivity login(String emailPhone, String password, String domain) {
        // from the launcher, as on a device: the intro screen also records the screen size that the POS grids use
        Robolectric.buildActivity(IntroScreenActivity.class).setup().get().findViewById(R.id.tvLogin).performClick();
        LoginActivity login = next(LoginActivity.class);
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
    public static <T extends Activity> T behindPlanCheck(long locationId, Class<T> screen) throws Exception {
        return opened(initialization(locationId), screen);
    }

    /**
     * Starts the initialization behind the plan check (see behindPlanCheck) and returns it running: the caller
     * waits, with opened(...), or first for the opening-cash dialog (startSessionDialog) that SP_START_SESSION adds.
     */
    public static InitializationActivity initialization(long locationId) throws Exception {
        for (Location location : FacadeFactory.getMainternanceFacade().getUserLocations(Session.getAccountId(),
                Session.getUserId(), Session.getIsAdmin())) {
            if (location.getLocationId() == locationId) {
                Session.setCurrentLocation(location);
            }
        }
        assertEquals(locationId, Session.getLocationId());
        InitializationActivity init = Robolectric.buildActivity(InitializationActivity.class).get();
        Method next = InitializationActivity.class.getDeclaredMethod("resetData");
        next.setAccessible(true);
        next.invoke(init);
        return init;
    }

    /** The initialization's DialogStartSession, once shown, for the caller to answer on the main thread. */
    public static Dialog startSessionDialog() {
        idleUntil("the cash session dialog", () -> latestDialog() instanceof DialogStartSession);
        return latestDialog();
    }

    /** Waits until the initialization starts the POS screen, which is returned created and resumed. */
    public static <T extends Activity> T opened(InitializationActivity init, Class<T> screen) {
        idleUntil("the initialization", init::isFinishing);
        return next(screen);
    }

    /** The next started activity of this class, skipping others (the POS screens open the tutorial at start). */
    public static Intent started(Class<?> type) {
        return started(type.getName());
    }

    /** The next started activity of this class name or action, skipping others. */
    public static Intent started(String classOrAction) {
        Intent[] found = new Intent[1];
        idleUntil(classOrAction, () -> {
            for (Intent next = nextStarted(); next != null && found[0] == null; next = nextStarted()) {
                if (classOrAction.equals(next.getAction()) || next.getComponent() != null
                        && classOrAction.equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
