/*
 * Supplies a grid of restaurant tables for one account, location and area. It loads the
 * TableStatus rows and the area list from the maintenance facade when it is built and again on
 * reload. Each cell is bound through a ViewHolder kept in the view's tag. Clicking a cell whose
 * bound item is a TableStatus stores that table's id in the adapter, passes the id and row to the
 * SelectTableCallback, and logs a tracker event. A row with no table id is drawn as an empty cell,
 * and an empty area list also hides that cell's image.
 */
package ez.and.adapter.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.EzAdapter;
import ez.and.core.FacadeFactory;
import ez.and.pos.R;
import ez.and.store.biz.MainternanceFacade;
import ez.and.store.model.Area;
import ez.and.store.model.TableStatus;
import ez.and.tracker.EzTracker;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class SelectTableGridAdapter extends EzAdapter {

    /**
     * Replaced as a whole by loadItems and read by getCount, getItem and getView; if the facade
     * throws before the assignment, the previous list (empty at first) is kept.
     */
    protected List<TableStatus> items = new ArrayList<TableStatus>();
    /**
     * Only its size is read here: when it is empty, the image of empty cells is hidden.
     */
    protected List<Area> itemsArea = new ArrayList<Area>();
    /**
     * Image resource shown for cells without a table; it is not assigned in this class.
     */
    protected int emptyImageId;


    protected long accountId;
    protected long locationId;
    protected BigInteger areaId;
    /**
     * Last selected table id, written by reload and by a cell click just before the callback runs.
     */
    protected BigInteger tableId;
    /**
     * Simple class name of the context, sent with each click event to the tracker.
     */
    private String nameActivity;

    protected Callback.SelectTableCallback callback;

    private EzTracker ezTracker = EzTracker.getInstance();

    /**
     * Loads data at once, so the facade must be ready and areaId non-null, because loadItems calls
     * compareTo on it.
     */
    public SelectTableGridAdapter(Context context, Callback.SelectTableCallback callback, long accountId, long locationId, BigInteger areaId ) {

        this.callback = callback;
        this.context = context;
        this.accountId = accountId;
        this.locationId = locationId;
        this.areaId = areaId;
        this.nameActivity = this.context.getClass().getSimpleName();
        loadItems();


    }

    /**
     * Any exception is tracked, printed and swallowed, so callers get no signal that a load
     * failed; the method does not notify observers itself.
     */
    public void loadItems() {
        try {
            MainternanceFacade fad = FacadeFactory.getMainternanceFacade();
            // area id 98 loads the tables of every area
            if (areaId.compareTo(new BigInteger("98")) == 0) {
                this.items = fad.getAllTableStatusSelectTable(accountId, locationId);
            } else {
                this.items = fad.getTableStatusSelectTable(accountId, locationId, areaId);
            }
            // Areas are fetched for the whole location whatever areaId is.
            this.itemsArea =  FacadeFactory.getMainternanceFacade().getAreas(accountId, locationId);

        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
        }
    }

    /**
     * The notify call after loading makes the grid query getCount and getView again with the new
     * lists.
     */
    public void reload(BigInteger tableId) {
        this.tableId = tableId;
        loadItems();
        notifyDataSetChanged();
    }

    public class ViewHolder {

        public Object item;
        protected int position;
        private ImageView img;
        private TextView name;
        private ImageView imageSelected;

        /**
         * Set in the constructor to slide 200 px right over 1000 ms and hold its end position.
         */
        TranslateAnimation moveLefttoRight = new TranslateAnimation(0, 200, 0, 0);

        public ViewHolder(View gridItem) {
            img = (ImageView) gridItem.findViewById(R.id.imageViewTableImage);
            name = (TextView) gridItem.findViewById(R.id.textViewTableName);
            imageSelected = (ImageView) gridItem.findViewById(R.id.selectedTable);

            moveLefttoRight.setDuration(1000);
            moveLefttoRight.setFillAfter(true);
        }

        /**
         * Fill data to view holder
         *
         * @param item
         */
        void populateForm(Object item) {
            this.item = item;

            // A null item and a row whose table id is null are drawn the same way: blank name and
            // the empty image.
            if (item == null) {
                name.setText("");
                img.setImageResource(emptyImageId);
                if(itemsArea.size() == 0){
                    img.setVisibility(View.GONE);
                }else{
                    img.setVisibility(View.VISIBLE);
                }

            } else if (item.getClass() == TableStatus.class) {
                final TableStatus tableStatus = ((TableStatus) item);
                if (tableStatus.getTableId() == null) {
                    name.setText("");
                    img.setImageResource(emptyImageId);
                    if(itemsArea.size() == 0){
                        img.setVisibility(View.GONE);
                    }else{
                        img.setVisibility(View.VISIBLE);
                    }
                } else {
                    name.setText(tableStatus.getTableName());
                    name.setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.icon_table_default);

                    // The selection marker is hidden for every table row; no branch in this method
                    // shows it.
                    imageSelected.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View gridItem = convertView;
        ViewHolder holder;
        // A new cell is inflated only when there is no recycled view; otherwise the holder is read
        // back from the tag.
        if (gridItem == null) {
            gridItem = LayoutInflater.from(context).inflate(R.layout.table_item_layout, parent, false);

            holder = new ViewHolder(gridItem);
            gridItem.setTag(holder);
        } else
            holder = (ViewHolder) gridItem.getTag();

        holder.position = position;

        // The guard is redundant with getCount, which is 0 when items is empty, but it keeps get()
        // from being called on an empty list.
        if (items.size() > 0)
            holder.populateForm(items.get(position));

        // The listener reads the holder from the clicked view's tag, so it acts on whatever item
        // is bound at click time, not on the captured position.
        gridItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder h = ((ViewHolder) v.getTag());
                if (h.item != null && h.item.getClass() == TableStatus.class) {
                    TableStatus tableStatus = (TableStatus) h.item;


                    tableId = tableStatus.getTableId();

                    callback.callbackOnSelectTable(tableId, tableStatus);

                    ezTracker.trackEvent(" SelectTableGridAdapter onClick item", nameActivity, "Hi\u00ea\u0309n thi\u0323");

                }

            }
        });


        return gridItem;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a fresh adapter with the same account, location and area but a new callback; its
     * constructor runs its own load.
     */
    public SelectTableGridAdapter getAdapter(Callback.SelectTableCallback callback) {
        return new SelectTableGridAdapter(context, callback, accountId, locationId, areaId);
    }

}
