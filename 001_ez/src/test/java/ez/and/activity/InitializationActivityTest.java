/*
 * Tests what InitializationActivity does after login: choosing a location, registering the device
 * as a POS, loading restaurant data into SQLite, applying a remote reset and the opening-cash
 * session dialog. Before each test the backend is started either plain or with SP_START_SESSION
 * set to "1", chosen by the running test's name. Flow helpers log in and run initialization for
 * location 11 (shop) or 12 (restaurant), and each test then checks Session, the local data sources
 * or the backend through EzRestFactory. startSessionDialog stores the activity in init for the
 * later asserts.
 */
package ez.and.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ez.and.activity.pos.PosSimpleActivity;
import ez.and.activity.restaurant.PosRestaurantActivity;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.data.CustomerDataSource;
import ez.and.data.OrderDataSource;
import ez.and.data.PosBalanceDataSource;
import ez.and.data.ProductDataSource;
import ez.and.data.TablesDataSource;
import ez.and.license.FingerPrint;
import ez.and.pos.R;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.biz.MiddleFacade;
import ez.and.store.model.PosBalance;
import ez.and.store.model.Product;
import ez.and.store.model.ResetPos;
import ez.and.store.model.Tables;
import ez.and.testing.Flow;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InitializationActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private InitializationActivity init;

    @Rule
    public final TestName test = new TestName();

    @Before
    public void startBackend() throws Exception {
        // Only startingSessionRecordsOpeningCash and ignoringSessionGoesBackToLogin contain
        // "Session"; renaming a test changes which backend it gets.
        if (test.getMethodName().contains("Session")) {
            StandIns.backendWith("SP_START_SESSION", "1"); // the cash-session tests
        } else {
            StandIns.backend();
        }
    }

    @After
    public void stopBackend() {
        StandIns.stopAll();
    }

    @Test
    public void locationChoiceEndsInPlanRefusal() {
        Flow.loggedIn("owner@demo.example", "admin123");
        init = Robolectric.buildActivity(InitializationActivity.class).setup().get();
        // The location list is an alert dialog that appears asynchronously, and it counts as ready
        // only once its list view exists.
        Flow.idleUntil("the location list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Demo Shop|Demo Restaurant", String.join("|", list.getItems()));
        // Index 1 is Demo Restaurant, which sets location 12.
        list.clickOnItem(1);
        assertEquals(12L, Session.getLocationId());
        Flow.idleUntil("the plan check", () -> Flow.alert().contains("Demo Restaurant"));
        // After the plan alert names the chosen location, its positive button closes
        // initialization and returns to login.
        Flow.latestDialog().findViewById(R.id.buttonPositive).performClick();
        assertTrue(init.isFinishing());
        assertEquals(LoginActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void shopRegistersThisDeviceAsPos() throws Exception {
        Flow.loggedIn("owner@demo.example", "admin123");
        Flow.behindPlanCheck(11, PosSimpleActivity.class);
        // The device fingerprint is the serial the POS is registered under.
        String serial = new FingerPrint(app).getValue();
        assertEquals(serial, Session.getPos().getPosSerial());
        // The backend's POS for account 1, location 11 and that serial carries the same id as the
        // session's POS.
        assertEquals(Session.getPos().getPosId(), EzRestFactory.getEzRestMainternance().getPos(1, 11, 3, serial).getPosId());
    }

    @Test
    public void restaurantLoadsItsDataIntoSQLite() throws Exception {
        Flow.loggedIn("waiter@demo.example", "waiter123");
        Flow.behindPlanCheck(12, PosRestaurantActivity.class);
        List<String> items = new ArrayList<>();
        // Products and tables loaded for account 1, location 12 are gathered into one list, and
        // the message shows that list if the assert fails.
        for (Product product : new ProductDataSource(app).getProducts(1, 12)) {
            items.add(product.getProductCode());
        }
        for (Tables table : new TablesDataSource(app).get(1, 12)) {
            items.add(table.getTableName());
        }
        assertTrue(items.toString(), items.containsAll(Arrays.asList("MA0001", "MA0002", "MA0003", "T1", "T2", "T3")));
        // SP0001 must not be among the restaurant's loaded items.
        assertFalse(items.toString(), items.contains("SP0001"));
        assertEquals("Walk-in guest", new CustomerDataSource(app).getDefaultCustomer(1, 12).getCustomerFullName());
    }

    @Test
    public void remoteResetWipesLocalOrders() throws Exception {
        Flow.loggedIn("owner@demo.example", "admin123");
        Flow.behindPlanCheck(12, PosRestaurantActivity.class);
        MiddleFacade middle = FacadeFactory.getMiddleFacade();
        // The order is built from the current session's account, user, location, store and POS
        // token, then saved locally.
        middle.saveOrder(middle.newOrder(1, Session.getAccountNo(), Session.getCurrentUserPrincipal(),
                Session.getCurrentLocation(), Session.getCurrentStore().getStoreId(), Session.getPos().getTokenCode()));
        OrderDataSource orders = new OrderDataSource(app);
        assertEquals(1, orders.get(1, 12).size());
        // the owner asks the backend to reset this POS (as the web admin would, through the same endpoint)
        ResetPos reset = new ResetPos();
        reset.setAccountId(1);
        reset.setLocationId(12);
        reset.setPosId(Session.getPos().getPosId());
        reset.setDispStatus("1");
        // The reset is saved on the backend, and initialization is then run again.
        EzRestFactory.getEzRestMainternance().saveResetPos(reset);
        Flow.behindPlanCheck(12, PosRestaurantActivity.class);
        // Running initialization again must remove the saved order.
        assertEquals(0, orders.get(1, 12).size());
        // the POS reported the reset done, so the backend holds none pending
        assertNull(EzRestFactory.getEzRestMainternance().GetResetPos(1, 12, String.valueOf(reset.getPosId()), new Date(0),
                new FingerPrint(app).getValue()));
    }

    /** Logs in the cashier and runs the shop's initialization behind the plan check until it asks for the opening cash. */
    private Dialog startSessionDialog() throws Exception {
        Flow.loggedIn("cashier@demo.example", "cashier123");
        init = Flow.initialization(11);
        return Flow.startSessionDialog();
    }

    @Test
    public void startingSessionRecordsOpeningCash() throws Exception {
        Dialog dialog = startSessionDialog();
        ((EditText) dialog.findViewById(R.id.editCashStartSession)).setText("500000");
        dialog.findViewById(R.id.buttonStartSession).performClick();
        Flow.opened(init, PosSimpleActivity.class);
        List<PosBalance> open = new PosBalanceDataSource(app).getListPosBalanceForFinishSession(1, 11,
                String.valueOf(Session.getPosID()), 0L);
        assertEquals(1, open.size());
        // compareTo ignores scale, so 500000 equals a stored 500000.00, which equals would reject.
        assertEquals(0, new BigDecimal(500000).compareTo(open.get(0).getPosBalanceDn()));
    }

    @Test
    public void ignoringSessionGoesBackToLogin() throws Exception {
        startSessionDialog().findViewById(R.id.buttonIgnore).performClick();
        assertTrue(init.isFinishing());
        assertEquals(LoginActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        // Ignoring the session also clears the logged-in user.
        assertNull(Session.getCurrentUserPrincipal());
    }
}
