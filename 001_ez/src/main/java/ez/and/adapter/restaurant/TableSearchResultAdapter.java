/*
 * Lists tables from a search result supplied by the caller and loads nothing itself. A tap fetches
 * the table's current status from the middle facade, using the session account and location, and
 * passes id and status to callbackOnSelectTable.
 */
package ez.and.adapter.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.EzAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Tables;
import ez.and.tracker.EzTracker;

import java.util.List;

public class TableSearchResultAdapter extends EzAdapter {

    private Callback.SelectTableCallback callback;
    private List<Tables> items;
	private EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity;

    public TableSearchResultAdapter(Context context, Callback.SelectTableCallback callback, List<Tables> items) {
        this.callback = callback;
        this.context = context;
        // The caller's list is kept by reference, so the caller's later changes show after
        // notifyDataSetChanged.
        this.items = items;
        nameActivity = this.context.getClass().getSimpleName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridItem = convertView;
        ViewHolder holder;
    	
    	// Kiểm tra trên ConvertView có chưa 1 Item mới không 
        if (gridItem == null) {
        	gridItem = LayoutInflater.from(context).inflate(R.layout.search_result_table_item, parent, false);
        	holder = new ViewHolder(gridItem);
        	gridItem.setTag(holder);

        	// Attached once per inflated view; reading the tag at click time gives the row
        	// currently shown. The status lookup runs on each tap rather than when the search was
        	// made.
        	gridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder h = (ViewHolder) v.getTag();
                    if (h.item.getClass() == Tables.class) {
                        callback.callbackOnSelectTable(((Tables) h.item).getTableId(), FacadeFactory.getMiddleFacade().getTablestatus(Session.getAccountId(), Session.getLocationId(), ((Tables) h.item).getTableId()));
                        ezTracker.trackEvent("TableSearchResultAdapter Clickitem", nameActivity,"Hi\u00ea\u0309n thi\u0323");
                    }
                }
            });
        } else {
            holder = (ViewHolder) gridItem.getTag();
        }

        holder.populateForm(items.get(position));
        return gridItem;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {return items.get(position);}

    @Override
    public long getItemId(int position) {return position;}

    public class ViewHolder {
        private TextView textViewTablesName;
        public Object item;

        public ViewHolder(View gridItem) {
            textViewTablesName = (TextView) gridItem.findViewById(R.id.textViewTableName);
        }

        void populateForm(Object item) {
            this.item = item;
            // Only Tables items set the text; any other object leaves the recycled view's previous
            // text in place.
            if (item.getClass() == Tables.class) { // Trường hợp bình thường
                Tables table = (Tables) item;
            	textViewTablesName.setText(table.getTableName());
            	textViewTablesName.setVisibility(View.VISIBLE);
            }
        }
    }

}
