/*
 * Edit-mode variant of the area header grid. It loads the same areas but removes the entry added
 * at index 0, shows a delete icon on every cell with an area id, and reports taps with true
 * instead of false. Items still come from the inherited loadItems and are bound through the
 * inherited ViewHolder.
 */
package ez.and.adapter.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ez.and.adapter.Callback;
import ez.and.pos.R;
import ez.and.store.model.Area;
import ez.and.tracker.EzTracker;

import java.math.BigInteger;

public class AreaGridHeaderEditAdapter extends AreaGridHeaderAdapter {
    private EzTracker ezTracker = EzTracker.getInstance();

    public AreaGridHeaderEditAdapter(Context context, Callback.SelectAreaCallback callback, Callback.EditAreaCallback
            editCallback, long accountId, long locationId, BigInteger areaId) {
        super(context, callback, editCallback, accountId, locationId, areaId);
    }

    @Override
    public void loadItems() {
        try {
            super.loadItems();
            // Undoes the insert at index 0 made by super.loadItems. If the first fetch failed,
            // items is still null and this line throws, which the catch below absorbs.
            items.remove(0);
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
        }
        // Also runs during the superclass constructor, before this adapter is attached to any
        // view.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridItem = convertView;
        ViewHolder holder = null;
        if (gridItem == null) {
            gridItem = inflater.inflate(R.layout.area_item_header, parent, false);
            // Flags are fixed when a cell is inflated, not on each bind. Both combinations leave
            // one flag true, so populateForm takes the branch that shows the delete icon once
            // setIsHeaderDeleted(true) below has been applied.
            if(position == 0)
            {
                holder = new ViewHolder(gridItem, false,true);
            }
            else {
                holder = new ViewHolder(gridItem, true,false);
            }
            gridItem.setTag(holder);
            gridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    callback.callbackOnSelectArea(((Area) holder.item).getAreaId(),true);
                    ezTracker.trackEvent("AreaGridHeaderEditAdapter item", context.getClass()
                            .getSimpleName(), "S\u01b0\u0309a");
                }
            });
        } else {
            holder = (ViewHolder) gridItem.getTag();
        }
        // Must come before populateForm, which reads this flag to decide whether the delete icon
        // is visible.
        holder.setIsHeaderDeleted(true);
        holder.populateForm(items.get(position));
        return gridItem;
    }
}
