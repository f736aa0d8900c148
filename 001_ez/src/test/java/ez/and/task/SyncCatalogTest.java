package ez.and.task;

import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.function.Predicate;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.model.Customer;
import ez.and.store.model.Product;
import ez.and.testing.Flow;
import ez.and.testing.ShopJobs;

import static org.junit.Assert.assertEquals;

/** The pushes of customers and products that the shop's POS added or changed while offline. */
@RunWith(RobolectricTestRunner.class)
public class SyncCatalogTest extends ShopJobs {

    /**
     * Returns the first item the predicate accepts, or throws AssertionError instead of returning
     * null, so a missing record fails at the lookup.
     */
    private static <T> T find(Iterable<T> items, Predicate<T> match) {
        for (T item : items) {
            if (match.test(item)) {
                return item;
            }
        }
        throw new AssertionError("not found");
    }

    private static <T> int count(Iterable<T> items, Predicate<T> match) {
        int n = 0;
        for (T item : items) {
            n += match.test(item) ? 1 : 0;
        }
        return n;
    }

    /** Opens the edit form of a row of the customer or product list. */
    private View edit(int list, String name) {
        click(R.id.buttonViewDetail);
        AdapterView<?> rows = pos.findViewById(list);
        // The list fills after the detail screen opens, so this waits until row gives a
        // non-negative index for the name. The same index then builds the row's view through the
        // adapter.
        Flow.idleUntil(name + " in the list", () -> row(rows, name) >= 0);
        rows.getAdapter().getView(row(rows, name), null, rows).findViewById(R.id.imEditProduct).performClick();
        return fragment();
    }

    private void save(View form, int message) {
        click(form.findViewById(R.id.buttonSave));
        // The save counts as done only once the alert shown equals the expected success string.
        Flow.idleUntil(pos.getString(message), () -> alert().equals(pos.getString(message)));
    }

    /** A customer added and one changed offline are sent once online, and are then no longer dirty. */
    @Test
    public void pushCustomers() throws Exception {
        // Offline, so both saves stay local and keep their dirty flag.
        Session.setIsOnline(false);
        click(R.id.buttonViewCustomer);
        click(R.id.buttonAddNew);
        View form = fragment();
        type(form, R.id.editTextFullName, "Lan Nguyen");
        type(form, R.id.editTextMobile, "0907777888");
        save(form, R.string.add_customer_susses);
        form = edit(R.id.lvDetailCustomer, "Dung Pham");
        type(form, R.id.editTextAdress, "9 Lake Road");
        save(form, R.string.edit_customer_susses);
        Session.setIsOnline(true);
        // Two dirty customers in account 1, location 11: the one added and the one edited.
        assertEquals(2, count(FacadeFactory.getMainternanceFacade().getCustomerList(1, 11), Customer::getIsDirty));

        // The runnable runs on this thread, so the push has finished before the next line.
        new SyncCustomerTask().runnable.run();
        assertEquals(0, count(FacadeFactory.getMainternanceFacade().getCustomerList(1, 11), Customer::getIsDirty));
        // An update date of the epoch asks for every customer changed since then, so both pushed
        // records are included.
        Iterable<Customer> held = EzRestFactory.getEzRestMainternance().getListCustomerByUpdateDate(1, 11, new Date(0));
        assertEquals("0907777888", find(held, c -> "Lan Nguyen".equals(c.getCustomerFullName())).getMobile());
        assertEquals("9 Lake Road", find(held, c -> "Dung Pham".equals(c.getCustomerFullName())).getAddress());
    }

    /** A product added and one changed offline are sent once online, and are then no longer dirty. */
    @Test
    public void pushProducts() throws Exception {
        // Offline again, so the added and the edited product both stay dirty until the task below
        // runs.
        Session.setIsOnline(false);
        click(R.id.buttonAddNew);
        View form = fragment();
        type(form, R.id.edProductName, "Vanilla cone");
        type(form, R.id.edSalePrice, "12000");
        save(form, R.string.add_product_susses);
        form = edit(R.id.lvDetailProduct, "Cola can 330ml");
        type(form, R.id.edSalePrice, "16000");
        save(form, R.string.edit_product_susses);
        Session.setIsOnline(true);
        assertEquals(2, count(FacadeFactory.getMainternanceFacade().getProductsByList(1, 11), Product::getIsDirty));

        new SyncProductTask().runnable.run();
        assertEquals(0, count(FacadeFactory.getMainternanceFacade().getProductsByList(1, 11), Product::getIsDirty));
        Iterable<Product> held = EzRestFactory.getEzRestMainternance().getListProductByUpdateDate(1, 11, new Date(0));
        // The sale price typed as 12000 comes back as a BigDecimal; intValue compares it as a
        // whole number.
        assertEquals(12000, find(held, p -> "Vanilla cone".equals(p.getProductName())).getPrice().intValue());
        assertEquals(16000, find(held, p -> "Cola can 330ml".equals(p.getProductName())).getPrice().intValue());
    }
}
