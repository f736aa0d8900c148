/*
 * Turns the table grid into an area editor. It reuses TableGridAdapter's loading and cell drawing
 * with isEditing on and inserts an empty TableStatus at the top as an add-table cell. Taps on that
 * cell and clicks on delete icons become EditAreaCallback requests.
 */
package ez.and.adapter.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ez.and.adapter.Callback;
import ez.and.pos.R;
import ez.and.store.model.TableStatus;
import ez.and.tracker.EzTracker;

import java.math.BigInteger;

public class TableGridEditAdapter extends TableGridAdapter {

	private Callback.EditAreaCallback callback;
	private Context context;
	private String nameActivity;
	private EzTracker ezTracker = EzTracker.getInstance();
	
	public TableGridEditAdapter(Context context, Callback.EditAreaCallback callback, long accountId, long locationId, BigInteger areaId) {
		// The parent gets a null select callback, and this getView attaches no select, long-click
		// or drag listener. The parent constructor already calls this class's loadItems before the
		// lines below run.
		super(context, null, accountId, locationId, areaId);
		isEditing = true;
		this.callback = callback;
		this.context = context;
		nameActivity = this.context.getClass().getSimpleName();
		emptyImageId = R.drawable.icon_table_add;
	}

	/**
	 * The placeholder at index 0 has a null table id. populateForm draws it with emptyImageId, and
	 * the click handler treats it as the add request. Exceptions from loading or adding are
	 * tracked and swallowed.
	 */
	public void loadItems() {
    	try {
    		super.loadItems();
    		items.add(0, new TableStatus());
    	} catch (Exception e) {
    		EzTracker.getInstance().trackException(e);
    		e.printStackTrace();
    	}
    	
    	notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridItem = convertView;
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Kiểm tra trên ConvertView có chưa 1 Item mới không 
        if (gridItem == null) {
        	gridItem = inflater.inflate(R.layout.table_item_layout, parent, false);
        	holder = new ViewHolder(gridItem);
        	gridItem.setTag(holder);

        	// xử lý click add bàn ở chế độ edit
        	gridItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewHolder h = (ViewHolder) v.getTag();
					if (h.item == null || h.item.getClass() != TableStatus.class) {
						return ;
					}
					if(((TableStatus) h.item).getTableId() == null && isEditing){
						callback.callbackAreaAddTableRequest(areaId);
						ezTracker.trackEvent("CustomerGridPageAdapter Clickitem", nameActivity,"Hi\u00ea\u0309n thi\u0323");
					}
				}
			});
        } else {
            holder = (ViewHolder) gridItem.getTag();
        }

        holder.position = position;
        if (items.size() > 0) {
            holder.populateForm(items.get(position));
        }
        
        return gridItem;
    }
    
    @Override
    protected void deleteTable(BigInteger tableId){
    	callback.callbackAreaDeleteTableRequest(tableId);
    }

}
