/*
 * Backs a grid of area headers for one account and location. The area list comes from the
 * maintenance facade, and an extra entry named from R.string.all_item with id 98 is added at index
 * 0. Each cell is inflated from area_item_header and bound through ViewHolder.populateForm, which
 * highlights the cell whose area id equals the areaId given to the constructor. Tapping a cell
 * passes its area id and false to SelectAreaCallback; a visible delete icon reports to
 * EditAreaCallback. getEditAdapter builds the subclass, which drops the added entry and shows
 * delete icons.
 */
package ez.and.adapter.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.core.FacadeFactory;
import ez.and.pos.R;
import ez.and.store.model.Area;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigInteger;
import java.util.List;

public  class AreaGridHeaderAdapter extends BaseAdapter {

    protected Context context;
    protected List<Area> items;
    protected Callback.EditAreaCallback editCallback;
    protected Callback.SelectAreaCallback callback;
    protected BigInteger areaId;
    protected long accountId, locationId;
    /**
     * Added at the front on every load, and the same instance is reused across reloads.
     */
    protected Area areaAll;
    private EzTracker ezTracker = EzTracker.getInstance();
    private String nameActivity;

    public AreaGridHeaderAdapter(Context context, Callback.SelectAreaCallback callback, Callback.EditAreaCallback editCallback, long accountId, long locationId, BigInteger areaId) {
        this.accountId = accountId;
        this.locationId = locationId;
        this.callback = callback;
        this.editCallback = editCallback;
        this.context = context;
        this.areaId = areaId;
        // Simple class name of the hosting context, used as the label of tracked click events.
        nameActivity = this.context.getClass().getSimpleName();
        areaAll = new Area();
        areaAll.setAreaId(new BigInteger("98"));
        areaAll.setAreaName(context.getString(R.string.all_item));
        // Runs from the constructor, so an override of loadItems executes before the subclass's
        // own fields are initialized.
        loadItems();
    }

    /**
     * Replaces items with a fresh list on each call, so changes to the previous list are dropped.
     * If the fetch throws, items keeps its prior value, which is null on the first load, and
     * getCount then returns 0.
     */
    public void loadItems() {
        try {
            items = FacadeFactory.getMainternanceFacade().getAreas(accountId, locationId);
            items.add(0, areaAll);
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
        }
    }

    public void reload() {
        loadItems();
        // Notifies only after loading, so the grid rebinds against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the grid cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View gridItem = convertView;
        ViewHolder holder = null;
        if (gridItem == null) {
            gridItem = LayoutInflater.from(context).inflate(R.layout.area_item_header, parent, false);
            // Both flags are false here, so populateForm always hides the delete icon in this
            // adapter.
            holder = new ViewHolder(gridItem,false,false);
            gridItem.setTag(holder);
            // Attached only when a cell is first inflated. It reads the area from the holder at
            // tap time, so a recycled cell reports whatever area it shows now.
            gridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    callback.callbackOnSelectArea(((Area) holder.item).getAreaId(),false);
                    ezTracker.trackEvent("AreaGridHeaderAdapter", nameActivity, "Hi\u00ea\u0309n thi\u0323");
                }
            });
        } else {
            holder = (ViewHolder) gridItem.getTag();
        }
        holder.populateForm(items.get(position));
        return gridItem;
    }

    /**
     * Returns a new adapter rather than this one, so the areas are fetched from the facade again.
     */
    public AreaGridHeaderAdapter getAdapter() {
        return new AreaGridHeaderAdapter(context, callback, editCallback, accountId, locationId, areaId);
    }

    public AreaGridHeaderEditAdapter getEditAdapter() {
        return new AreaGridHeaderEditAdapter(context, callback, editCallback, accountId, locationId, areaId);
    }

    public class ViewHolder {
        public Object item;
        private TextView areaName;
        private ImageView imageViewDelete;
        private ImageView imageViewAdd;
        private LinearLayout itemLayout;
        Boolean isDeleteAble = false;
        Boolean isAddAble = false;
        /**
         * Set by the edit subclass before each bind, and read only when one of the other two flags
         * is true.
         */
        Boolean isHeaderDeleted=false;

        public void setIsHeaderDeleted(Boolean isHeaderDeleted) {
            this.isHeaderDeleted = isHeaderDeleted;
        }

        public ViewHolder(View gridItem,Boolean isDeleteAble,Boolean isAddable) {
            areaName = (TextView) gridItem
                    .findViewById(R.id.area_name);
            imageViewAdd = (ImageView) gridItem.findViewById(R.id.imageViewAdd);
            imageViewDelete = (ImageView) gridItem.findViewById(R.id.imageViewDelete);
            itemLayout = (LinearLayout) gridItem.findViewById(R.id.area_grid_bc_item);
            this.isDeleteAble = isDeleteAble;
            this.isAddAble = isAddable;
        }


        void populateForm(final Area item) {
            this.item = item;
            if (item.getAreaId() != null) {
                areaName.setText(FormatUtil.toUpper(item.getAreaName()));
                areaName.setVisibility(View.VISIBLE);

                // compareTo matches by value, so an equal id held in a different BigInteger
                // instance still highlights, e.g. a new BigInteger("5") against a selected 5.
                if (item.getAreaId().compareTo(areaId) == 0)
                    itemLayout.setBackgroundResource(R.drawable.bg_item_favourite_header_active);
                else
                    itemLayout.setBackgroundResource(R.drawable.bg_item_favourite_header);

                imageViewAdd.setVisibility(View.GONE);
                if(!isDeleteAble && !isAddAble){
                    imageViewDelete.setVisibility(View.GONE);
                }
                else {
                    imageViewDelete.setVisibility(isHeaderDeleted ? View.VISIBLE : View.GONE);
                    // Registered again on every bind, so the captured item is the one this cell
                    // now shows.
                    imageViewDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editCallback.callbackDeleteArea(item.getAreaId());
                        }
                    });
                }

            } else {
                // An area without an id is drawn as an add cell: the name and delete icon are
                // hidden and the add icon is shown.
                itemLayout.setBackgroundResource(R.drawable.bg_item_favourite_header);
                areaName.setVisibility(View.GONE);
                imageViewDelete.setVisibility(View.GONE);
                imageViewAdd.setVisibility(View.VISIBLE);
                imageViewAdd.setClickable(true);
            }
        }
    }
}
