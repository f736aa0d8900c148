package ez.and.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.store.model.ItemMenu;

import java.util.ArrayList;

/**
 * The entries of the slide menu, one text row per ItemMenu showing its name. The activity's
 * item-click listener maps the clicked position back to the ItemMenu id.
 */
public class MenuListAdapter extends EzAdapter {

	private final ArrayList<ItemMenu> items;

	public MenuListAdapter(Context context, ArrayList<ItemMenu> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) row.findViewById(android.R.id.text1)).setText(items.get(position).getItemMenuName());
		return row;
	}
}
