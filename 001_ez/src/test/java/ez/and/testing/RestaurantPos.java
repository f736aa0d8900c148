package ez.and.testing;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.shadows.ShadowLooper;

import ez.and.activity.restaurant.PosRestaurantActivity;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Customer;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Product;
import ez.and.store.model.TableStatus;

import static org.junit.Assert.assertEquals;

/** The restaurant's POS screen behind the plan check, with the steps its tests take as a user would. */
public abstract class RestaurantPos {
    protected PosRestaurantActivity pos;

    @After
    public void stopStandIns() {
        StandIns.stopAll();
    }

    /** Logs in and opens the restaurant screen behind the plan check. */
    protected void open(String user, String password) throws Exception {
        Flow.loggedIn(user, password);
        pos = Flow.behindPlanCheck(12, PosRestaurantActivity.class);
    }

    protected String text(int id) {
        return ((TextView) pos.findViewById(id)).getText().toString();
    }

    protected void assertAlert(int message) {
        assertEquals(pos.getString(message), Flow.alert());
    }

    /** Taps the row of a list or grid whose product (name or code), table or customer name, or string form is the text. */
    protected static void click(AdapterView<ListAdapter> list, String name) {
        Flow.idleUntil("the list", () -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String label = item instanceof Product ? ((Product) item).getProductName()
                    : item instanceof TableStatus ? ((TableStatus) item).getTableName()
                    : item instanceof Customer ? ((Customer) item).getCustomerFullName()
                    : String.valueOf(item);
            if (name.equals(label) || item instanceof Product && name.equals(((Product) item).getProductCode())) {
                View row = list.getAdapter().getView(i, null, list);
                if (!row.performClick()) {
                    list.performItemClick(row, i, i);
                }
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Seats guests (null: as offered) at a free table through its DialogChooseTable, picking the customer if named,
     * taps these products (names or codes) in the product list, one unit each, and gives the table's order.
     */
    protected Order seat(String table, String guests, String customer, String... products) {
        click(pos.findViewById(R.id.gridViewTables), table);
        Dialog choose = Flow.latestDialog();
        if (customer != null) {
            choose.findViewById(R.id.imageviewCustomer).performClick();
            click(Flow.latestDialog().findViewById(R.id.listViewCustomer), customer);
        }
        if (guests != null) {
            ((EditText) choose.findViewById(R.id.timepicker_input)).setText(guests);
        }
        choose.findViewById(R.id.buttonStoreTable).performClick();
        for (String product : products) {
            Flow.added(pos, () -> click(pos.findViewById(R.id.lvDetailProduct), product));
        }
        return stored(table);
    }

    protected TableStatus table(String name) {
        ListAdapter tables = ((AdapterView<ListAdapter>) pos.findViewById(R.id.gridViewTables)).getAdapter();
        for (int i = 0; i < tables.getCount(); i++) {
            if (name.equals(((TableStatus) tables.getItem(i)).getTableName())) {
                return (TableStatus) tables.getItem(i);
            }
        }
        throw new AssertionError("no table " + name);
    }

    /** The table's active order as the app stored it in SQLite, or null. */
    protected Order stored(String table) {
        return FacadeFactory.getMiddleFacade().getActiveOrderByTable(Session.getAccountId(), Session.getLocationId(),
                table(table).getTableId());
    }

    protected static Order reload(Order order) {
        return FacadeFactory.getMiddleFacade().getOrderByOrderId(order.getAccountId(), order.getLocationId(), order.getOrderId());
    }

    /** The order's line of this product, or null. */
    protected static OrderDetail line(Order order, String code) {
        for (OrderDetail detail : order.getOrderDetails()) {
            if (code.equals(detail.getProductCode())) {
                return detail;
            }
        }
        return null;
    }

    /** Picks a method in the pay method dialog (PayMethodDialog) that the last tap opened. */
    protected void method(int button) {
        pos.getFragmentManager().executePendingTransactions();
        Flow.idleUntil("the pay method dialog", () -> Flow.latestDialog().findViewById(button) != null);
        Flow.latestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Pay, then a method in the pay method dialog. */
    protected void pay(int button) {
        pos.findViewById(R.id.buttonPay).performClick();
        method(button);
    }
}
