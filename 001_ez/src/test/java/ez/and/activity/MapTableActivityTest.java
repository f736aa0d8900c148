/*
 * Opens the restaurant POS through RestaurantPos, goes from its menu to OptionsEditActivity's
 * map-table tab and edits areas and tables. Every edit is checked twice: through the local
 * maintenance facade and through the backend via EzRestFactory. The helpers save, cell and
 * position act on the map field that the test assigns, and area and tables wrap their checked
 * exceptions so that the idleUntil conditions can call them.
 */
package ez.and.activity;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigInteger;
import java.util.List;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.model.Area;
import ez.and.store.model.Tables;
import ez.and.store.model.TableStatus;
import ez.and.testing.Flow;
import ez.and.testing.RestaurantPos;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The restaurant menu → OptionsEditActivity → "map table" tab edits areas and tables against the backend. */
@RunWith(RobolectricTestRunner.class)
public class MapTableActivityTest extends RestaurantPos {
    /**
     * Assigned in the test once the tab's activity is built; save, cell and position read it.
     */
    private MapTableActivity map;

    @Before
    public void startBackend() {
        StandIns.backend();
    }

    @Test
    public void editAreasAndTables() throws Exception {
        open("owner@demo.example", "admin123");
        // T1 is seated first; deleting Ground floor is refused later with area_has_order.
        seat("T1", null, null);
        Flow.menu(pos, 6);
        OptionsEditActivity options = Flow.next(OptionsEditActivity.class);
        options.findViewById(R.id.textViewEditMapTable).performClick();
        // Robolectric's TabHost keeps the tab's intent without starting it: start what the chosen tab holds
        TabHost.TabSpec tab = shadowOf(options.getTabHost()).getCurrentTabSpec();
        map = Robolectric.buildActivity(MapTableActivity.class, shadowOf(tab).getContentAsIntent()).setup().get();

        map.findViewById(R.id.buttonAddTabTable).performClick();
        // Terrace already exists, so saving it is refused with the existed-name alert.
        save("Terrace");
        assertEquals(options.getString(R.string.existed_name_area), Flow.alert());
        Flow.latestDialog().dismiss();
        save("Bar");
        // The new area appears in the local facade asynchronously.
        Flow.idleUntil("the new area", () -> area("Bar") != null);
        Area bar = area("Bar");
        assertTrue(backendAreas().contains("Bar"));

        AdapterView<ListAdapter> areas = map.findViewById(R.id.listViewAreas);
        // Clicking the Bar row selects that area, so the grid shows its tables.
        areas.getAdapter().getView(position(areas, bar.getAreaId()), null, areas).performClick();
        for (String name : new String[] {"B1", "B2"}) {
            // Clicking the first grid cell opens the add-table dialog.
            cell(0).performClick();
            save(name);
            // For B1 the wait needs 1 table, for B2 it needs 2, and in both cases the grid must
            // already show the new name.
            Flow.idleUntil("table " + name, () -> tables(bar).size() == (name.equals("B1") ? 1 : 2) && position(name) >= 0);
        }
        cell(position("B2")).findViewById(R.id.imageViewDelete).performClick();
        yes();
        Flow.idleUntil("the table deleted", () -> tables(bar).size() == 1);
        assertEquals("B1", tables(bar).get(0).getTableName());
        // The backend also holds one table in Bar.
        assertEquals(1, EzRestFactory.getEzRestMainternance().getTables(Session.getAccountId(), Session.getLocationId(), bar.getAreaId()).size());

        Area ground = area("Ground floor");
        areas.getAdapter().getView(position(areas, ground.getAreaId()), null, areas).findViewById(R.id.imageViewDelete).performClick();
        assertEquals(options.getString(R.string.area_has_order), Flow.alert());
        areas.getAdapter().getView(position(areas, bar.getAreaId()), null, areas).findViewById(R.id.imageViewDelete).performClick();
        yes();
        Flow.idleUntil("the area deleted", () -> area("Bar") == null);
        // Deleting the area also leaves no tables under it.
        assertTrue(tables(bar).isEmpty());
        // The backend keeps the two remaining areas in this order.
        assertEquals("[Ground floor, Terrace]", backendAreas().toString());
    }

    /** Types the name into the open add-area or add-table dialog and saves it. */
    private void save(String name) {
        // The dialog fragment is shown through a transaction that commits on the main looper, so
        // the looper must run before looking up the "dialog" tag.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ((android.app.DialogFragment) map.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.editTextName)).setText(name);
        dialog.findViewById(R.id.buttonSave).performClick();
    }

    private static void yes() {
        Flow.latestDialog().findViewById(R.id.buttonPositive).performClick();
    }

    /**
     * Builds a fresh view for the grid position (null convertView), so clicks run the adapter's
     * listeners.
     */
    private android.view.View cell(int position) {
        AdapterView<ListAdapter> grid = map.findViewById(R.id.gridViewTables);
        return grid.getAdapter().getView(position, null, grid);
    }

    /** The table's place in the grid, -1 while the grid does not show it. */
    private int position(String table) {
        AdapterView<ListAdapter> grid = map.findViewById(R.id.gridViewTables);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (table.equals(((TableStatus) grid.getAdapter().getItem(i)).getTableName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike the table lookup, a missing area throws AssertionError instead of returning -1.
     */
    private static int position(AdapterView<ListAdapter> areas, BigInteger areaId) {
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            if (areaId.equals(((Area) areas.getAdapter().getItem(i)).getAreaId())) {
                return i;
            }
        }
        throw new AssertionError("no area " + areaId);
    }

    /** The area names that the backend stand-in holds for the restaurant. */
    private static List<String> backendAreas() throws Exception {
        List<String> names = new java.util.ArrayList<>();
        for (Area a : EzRestFactory.getEzRestMainternance().getAreas(Session.getAccountId(), Session.getLocationId())) {
            names.add(a.getAreaName());
        }
        return names;
    }

    /**
     * Returns null when no area has that name, which lets the waits poll for an area to appear or
     * to vanish.
     */
    private static Area area(String name) {
        try {
            for (Area a : FacadeFactory.getMainternanceFacade().getAreas(Session.getAccountId(), Session.getLocationId())) {
                if (name.equals(a.getAreaName())) {
                    return a;
                }
            }
            return null;
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so callers, including the idleUntil
            // conditions, need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static List<Tables> tables(Area area) {
        try {
            // Reads the area's tables through the local facade, not the backend.
            return FacadeFactory.getMainternanceFacade().getTables(Session.getAccountId(), Session.getLocationId(), area.getAreaId());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
