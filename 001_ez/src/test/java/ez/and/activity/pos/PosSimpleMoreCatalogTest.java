/*
 * Drives the simple POS screen through its product list, product and customer forms and search
 * box, then reads the results back through the app's maintenance facade and the REST maintenance
 * client. The private helpers find rows by name, pick spinner entries by label and search
 * collections; click, type, fragment, alert, sell and sync come from ShopPos. Each edit test
 * creates a record, reads it back to learn its id, opens it through its row's edit icon, changes
 * one field and checks the change both locally and on the REST side. The expected counts (48
 * colas, 30 chips) are what the shop starts with.
 */
package ez.and.activity.pos;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Date;

import ez.and.core.FacadeFactory;
import ez.and.pos.R;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.model.Customer;
import ez.and.store.model.Product;
import ez.and.testing.Flow;
import ez.and.testing.ShopPos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Stock, products, customers and the search box on the simple POS. */
@RunWith(RobolectricTestRunner.class)
public class PosSimpleMoreCatalogTest extends ShopPos {

    /** Long press on the product in the product list: the stock that the stand-in holds is shown. */
    private void assertStock(String product, int quantity) {
        ListView products = pos.findViewById(R.id.lvDetailProduct);
        // The list fills in asynchronously, so the test polls until the product's row exists
        // before it reads the index again on the next line.
        Flow.idleUntil("the product list", () -> row(products, product) >= 0);
        int row = row(products, product);
        // The listener is called directly instead of through a touch, with null for the row view
        // and the index as both position and id.
        products.getOnItemLongClickListener().onItemLongClick(products, null, row, row);
        // The expected text is the label, a space, the name, a colon and the count, e.g. the label
        // then " Potato chips:30".
        String shown = pos.getString(R.string.inventory_quantity) + " " + product + ":" + quantity;
        Flow.idleUntil(shown, () -> text(R.id.textViewInventory).equals(shown));
    }

    private static void choose(View form, int spinner, String label) {
        Spinner list = form.findViewById(spinner);
        for (int i = 0; i < list.getCount(); i++) {
            // Matching on the end of the label lets entries that carry text before the name still
            // match; the first matching entry is chosen.
            if (String.valueOf(list.getItemAtPosition(i)).endsWith(label)) {
                list.setSelection(i);
                // The condition is already true, so this call waits on no state and only hands
                // control to Flow.idleUntil once after the selection.
                Flow.idleUntil(label + " chosen", () -> true);
                return;
            }
        }
        // Also reached when the spinner is empty, since the loop then never runs.
        throw new AssertionError(label + " not offered");
    }

    private static String chosen(View form, int spinner) {
        // String.valueOf turns an empty selection into "null" instead of throwing, so the polling
        // conditions that call this keep waiting.
        return String.valueOf(((Spinner) form.findViewById(spinner)).getSelectedItem());
    }

    private static void edit(AdapterView<?> list, String name) {
        Flow.idleUntil(name + " in the list", () -> row(list, name) >= 0);
        // A fresh row view is built from the adapter (no view to reuse) and its edit icon clicked,
        // so the row need not be on screen.
        list.getAdapter().getView(row(list, name), null, list).findViewById(R.id.imEditProduct).performClick();
    }

    private static <T> T find(Iterable<T> items, java.util.function.Predicate<T> match) {
        for (T item : items) {
            if (match.test(item)) {
                return item;
            }
        }
        // Thrown when nothing matches, including an empty collection; otherwise the first match in
        // iteration order is returned.
        throw new AssertionError("not found");
    }

    @Test
    public void checkProductStock() throws Exception {
        assertStock("Cola can 330ml", 48);
        assertStock("Potato chips", 30);
        // Selling one of each and syncing must lower each stock by one: 48 to 47 and 30 to 29.
        sell("Cola can 330ml", "Potato chips");
        sync();
        assertStock("Cola can 330ml", 47);
        assertStock("Potato chips", 29);
    }

    @Test
    public void addAndEditProduct() throws Exception {
        click(R.id.buttonAddNew);
        View form = fragment();
        // Category and manufacturer are created from inside the product form, each in its own
        // fragment; the test then waits until the form's spinner has selected the new entry.
        click(form.findViewById(R.id.btCreateProCategory));
        View category = fragment();
        type(category, R.id.edCategoryName, "Ice cream");
        click(category.findViewById(R.id.btSave));
        Flow.idleUntil("the new category", () -> chosen(form, R.id.spinnerProductCategory).equals("Ice cream"));
        click(form.findViewById(R.id.btCreatManufacture));
        View maker = fragment();
        type(maker, R.id.edManufactureName, "Cold Treats Co");
        click(maker.findViewById(R.id.btSave));
        Flow.idleUntil("the new manufacturer", () -> chosen(form, R.id.spinnerManufacture).equals("Cold Treats Co"));

        type(form, R.id.edProductName, "Cola can 330ml");
        type(form, R.id.edSalePrice, "12000");
        click(form.findViewById(R.id.buttonSave));
        // A name already in the catalogue is refused with exist_product_name; the price typed
        // above stays in the form for the retry under the new name.
        assertEquals(pos.getString(R.string.exist_product_name), alert());
        type(form, R.id.edProductName, "Vanilla cone");
        click(form.findViewById(R.id.buttonSave));
        Flow.idleUntil("the product saved", () -> alert().equals(pos.getString(R.string.add_product_susses)));

        Product added = find(FacadeFactory.getMainternanceFacade().getProductsByList(1, 11),
                p -> p.getProductName().equals("Vanilla cone"));
        assertEquals("Ice cream", added.getCategoryName());
        assertEquals("Cold Treats Co", added.getManufactureName());
        // compareTo is used because BigDecimal.equals also compares scale, so 12000 and 12000.00
        // would differ under equals.
        assertEquals(0, new BigDecimal(12000).compareTo(added.getPrice()));

        click(R.id.buttonViewDetail);
        edit(pos.findViewById(R.id.lvDetailProduct), "Vanilla cone");
        View change = fragment();
        type(change, R.id.edSalePrice, "13000");
        click(change.findViewById(R.id.buttonSave));
        Flow.idleUntil("the product changed", () -> alert().equals(pos.getString(R.string.edit_product_susses)));
        assertEquals(0, new BigDecimal(13000).compareTo(FacadeFactory.getMainternanceFacade()
                .getProduct(1, 11, added.getProductId()).getPrice()));
        // Date(0) asks for every product updated since the epoch, so the edited one is included
        // whatever its update time; the category id must survive the price edit.
        Product held = find(EzRestFactory.getEzRestMainternance().getListProductByUpdateDate(1, 11, new Date(0)),
                p -> p.getProductId().equals(added.getProductId()));
        assertEquals(0, new BigDecimal(13000).compareTo(held.getPrice()));
        assertEquals(added.getDefaultProductCategoryId(), held.getDefaultProductCategoryId());
    }

    @Test
    public void addAndEditCustomer() throws Exception {
        click(R.id.buttonViewCustomer);
        click(R.id.buttonAddNew);
        View form = fragment();
        click(form.findViewById(R.id.textViewDateBirthday));
        click(Flow.latestDialog().findViewById(R.id.okDatePicker));
        // The birthday picked just above is cleared here; the assertNull on the birthday further
        // down checks that the clear took effect.
        click(form.findViewById(R.id.buttonClear));
        type(form, R.id.editTextFullName, "Lan Nguyen");
        type(form, R.id.editTextMobile, "0901111222");
        click(form.findViewById(R.id.buttonSave));
        // The first mobile number is refused as a duplicate before anything is saved, and the
        // second number is typed into the same form.
        assertEquals(pos.getString(R.string.dupplicate_mobile), alert());
        type(form, R.id.editTextMobile, "0907777888");
        choose(form, R.id.spinnerCustomerCategories, "Wholesale");
        choose(form, R.id.spinnerState, "Ho Chi Minh");
        click(form.findViewById(R.id.buttonSave));
        Flow.idleUntil("the customer saved", () -> alert().equals(pos.getString(R.string.add_customer_susses)));

        Customer added = find(FacadeFactory.getMainternanceFacade().getCustomerList(1, 11),
                c -> c.getCustomerFullName().equals("Lan Nguyen"));
        assertEquals("0907777888", added.getMobile());
        assertEquals(72, added.getCustomerCategoryId().intValue());
        assertNull(added.getBirthday());

        click(R.id.buttonViewDetail);
        edit(pos.findViewById(R.id.lvDetailCustomer), "Lan Nguyen");
        View change = fragment();
        type(change, R.id.editTextAdress, "9 Lake Road");
        click(change.findViewById(R.id.buttonSave));
        Flow.idleUntil("the customer changed", () -> alert().equals(pos.getString(R.string.edit_customer_susses)));
        assertEquals("9 Lake Road", FacadeFactory.getMainternanceFacade()
                .getCustomer(1, 11, added.getCustomerId()).getAddress());
        // The same epoch date fetches every customer, so the address and state chosen in the form
        // can be checked as the REST side holds them.
        Customer held = find(EzRestFactory.getEzRestMainternance().getListCustomerByUpdateDate(1, 11, new Date(0)),
                c -> c.getCustomerId().equals(added.getCustomerId()));
        assertEquals("9 Lake Road", held.getAddress());
        assertEquals(Long.valueOf(79), held.getStateId());
    }

    @Test
    public void searchProductsAndCustomers() {
        click(R.id.buttonViewProductGrid);
        // The search box is looked up from the window's decor view, which covers the whole window
        // hierarchy rather than only the activity's content.
        type(pos.getWindow().getDecorView(), R.id.textViewAutoCompleteSearch, "an");
        click(R.id.buttonSearch);
        AdapterView<?> products = pos.findViewById(R.id.gridViewSearchResultProduct);
        AdapterView<?> customers = pos.findViewById(R.id.gridViewSearchResultCustomer);
        // "an" occurs in "Cola can 330ml" and "Giang Hoang Trading", and exactly one hit is
        // expected in each grid.
        assertEquals(1, products.getCount());
        assertEquals("Cola can 330ml", ((Product) products.getItemAtPosition(0)).getProductName());
        assertEquals(1, customers.getCount());
        assertEquals("Giang Hoang Trading", ((Customer) customers.getItemAtPosition(0)).getCustomerFullName());

        type(pos.getWindow().getDecorView(), R.id.textViewAutoCompleteSearch, "xyz");
        click(R.id.buttonSearch);
        // The grids are looked up again after the second search, and a sum of zero means both are
        // empty.
        assertEquals(0, ((AdapterView<?>) pos.findViewById(R.id.gridViewSearchResultProduct)).getCount()
                + ((AdapterView<?>) pos.findViewById(R.id.gridViewSearchResultCustomer)).getCount());
    }
}
