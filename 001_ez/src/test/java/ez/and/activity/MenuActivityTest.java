package ez.and.activity;

import android.app.DialogFragment;
import android.content.ClipData;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ez.and.pos.R;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.model.Favourite;
import ez.and.store.model.FavouriteItem;
import ez.and.store.model.Product;
import ez.and.testing.Flow;
import ez.and.testing.ShopJobs;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Editing the favourites (quick-sale tabs) from the POS menu, online against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends ShopJobs {
    /**
     * Set in editFavourites before any helper runs; every helper below reads its views from it.
     */
    private MenuActivity menu;

    /** The favourite tabs and their items (position:product id) as the stand-in holds them. */
    private static String held() throws Exception {
        List<String> tabs = new ArrayList<>();
        for (Favourite f : EzRestFactory.getEzRestMainternance().getFavourites(1, 11)) {
            List<String> items = new ArrayList<>();
            for (FavouriteItem i : f.getItems()) {
                items.add(i.getPosition() + ":" + i.getItemId());
            }
            // Items and tabs are sorted as strings so the result does not depend on the backend's
            // order; a tab Snacks with product 103 at cell 0 and 102 at cell 1 becomes
            // Snacks[0:103, 1:102].
            items.sort(null);
            tabs.add(f.getFavouriteName() + items);
        }
        tabs.sort(null);
        return String.join(" ", tabs);
    }

    private void settle() {
        // Done once the progress dialog was never created or has closed, so it returns at once
        // when no request was made.
        Flow.idleUntil("the favourite change", () -> menu.bareProgressDialog == null || !menu.bareProgressDialog.isShowing());
    }

    /** The tile of the tab with this name in the tab strip. */
    private View tab(String name) {
        AdapterView<?> strip = menu.findViewById(R.id.listViewFavourite);
        Adapter tabs = strip.getAdapter();
        for (int i = 0; i < tabs.getCount(); i++) {
            if (name.equals(((Favourite) tabs.getItem(i)).getFavouriteName())) {
                // A fresh view built by the adapter, not an on-screen child; null when no tab has
                // the name, which the wait for the new tab polls on.
                return tabs.getView(i, null, (ViewGroup) strip);
            }
        }
        return null;
    }

    private View cell(int position) {
        GridView grid = menu.findViewById(R.id.gridViewFavouriteItem);
        // Like tab(), a fresh view that the grid's adapter builds for that cell.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void save(View form, String name) {
        ((EditText) form.findViewById(R.id.editTextName)).setText(name);
        form.findViewById(R.id.buttonSave).performClick();
        // The condition is already true, so this wait ends at its first check.
        Flow.idleUntil("the tab saved", () -> true);
    }

    /** Taps an empty cell and picks the product in the product dialog. */
    private void addItem(int position, String product) {
        cell(position).performClick();
        ListView products = Flow.latestDialog().findViewById(R.id.listViewProduct);
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            if (product.equals(((Product) products.getAdapter().getItem(i)).getProductName())) {
                // There is no break, so every row whose name matches is clicked.
                products.performItemClick(null, i, i);
            }
        }
        settle();
        // Waits for the product dialog to close as well as for the spinner.
        Flow.idleUntil(product + " added", () -> !Flow.latestDialog().isShowing());
    }

    /**
     * Drops the product of one cell onto another with the clip data that a long press on it starts a drag with. The
     * drop goes to the cell's drag listener: Robolectric's View.dispatchDragEvent does not reach it.
     */
    private void drag(int from, int to) throws ReflectiveOperationException {
        GridView grid = menu.findViewById(R.id.gridViewFavouriteItem);
        // First clip item is the source position as text, second is that cell's product id; from
        // cell 0 holding 103 the clip carries "0" then "103".
        ClipData data = ClipData.newPlainText("position", String.valueOf(from));
        data.addItem(new ClipData.Item(((Product) grid.getAdapter().getItem(from)).getProductId().toString()));
        // The target is the grid's on-screen child, because the drag listener is read from that
        // view below.
        View cell = grid.getChildAt(to);
        // Reads the listener through View's private listener holder, since View has no public
        // getter for an OnDragListener.
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(cell);
        Field drop = listeners.getClass().getDeclaredField("mOnDragListener");
        drop.setAccessible(true);
        ((View.OnDragListener) drop.get(listeners)).onDrag(cell,
                DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, null, null, data, null, null, true));
        settle();
    }

    private static void yes() {
        // Confirms whatever dialog is latest, so it must follow right after the click that opened
        // the prompt.
        Flow.latestDialog().findViewById(R.id.buttonPositive).performClick();
        Flow.idleUntil("yes", () -> true);
    }

    @Test
    public void editFavourites() throws Exception {
        menu(6);
        OptionsEditActivity options = Robolectric.buildActivity(OptionsEditActivity.class, Flow.started(OptionsEditActivity.class))
                .setup().get();
        // the tab's own activity, started with the intent that the options screen gives its favourites tab
        assertEquals("favourite", options.getTabHost().getCurrentTabTag());
        // Opened with the pos_type extra set to true, with the options activity as the intent's
        // context.
        menu = Robolectric.buildActivity(MenuActivity.class, new Intent(options, MenuActivity.class).putExtra("pos_type", true))
                .setup().get();

        menu.findViewById(R.id.buttonAddTabFavourite).performClick();
        // Runs the pending fragment transaction so the dialog fragment exists when it is looked up
        // by its tag.
        menu.getFragmentManager().executePendingTransactions();
        View form = ((DialogFragment) menu.getFragmentManager().findFragmentByTag("dialog")).getView();
        save(form, "Quick drinks");
        assertEquals(pos.getString(R.string.error_duplicate_name_favouriste),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        save(form, "Snacks");
        Flow.idleUntil("the new tab", () -> tab("Snacks") != null);
        tab("Snacks").performClick();
        addItem(0, "Potato chips");
        addItem(1, "Cola can 330ml");
        // Quick drinks keeps its seeded products 101 and 102; Snacks holds chips (103) at cell 0
        // and cola (102) at cell 1.
        assertEquals("Quick drinks[1:101, 2:102] Snacks[0:103, 1:102]", held());
        // Dropping cell 0 on cell 1 swaps the products, giving 0:102, 1:103; dropping cell 1 on
        // the empty cell 5 then moves 103 there, giving 0:102, 5:103.
        drag(0, 1);
        drag(1, 5);
        assertEquals("Quick drinks[1:101, 2:102] Snacks[0:102, 5:103]", held());
        // Deletes product 102 in cell 0 once confirmed, leaving only 5:103.
        cell(0).findViewById(R.id.imageViewDelete).performClick();
        yes();
        settle();
        assertEquals("Quick drinks[1:101, 2:102] Snacks[5:103]", held());
        // The tab's own delete icon removes Quick drinks together with its items.
        tab("Quick drinks").findViewById(R.id.imageViewDelete).performClick();
        yes();
        settle();
        assertEquals("Snacks[5:103]", held());

        // with the backend out of reach the deletion fails: the spinner closes and the user is told
        StandIns.stopAll();
        // Cell 5 still holds 103, so this deletion goes to the stopped backend.
        cell(5).findViewById(R.id.imageViewDelete).performClick();
        yes();
        Flow.idleUntil("the failure shown", () -> pos.getString(R.string.error_internet_connection).equals(Flow.alert()));
        // The failure path must close the progress dialog as well as show the alert.
        assertFalse(menu.bareProgressDialog.isShowing());
    }
}
