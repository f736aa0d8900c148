/*
 * Lists WinServer entries, each row showing the computer name and address, and reports a tapped
 * entry through SelectWinServerCallback. The list given to the constructor is read directly on
 * every call, and a null list is replaced by an empty one. Rows are recycled through a
 * WinServerHolder kept in the row tag, and each bind sets a fresh click listener.
 */
package ez.and.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ez.and.pos.R;
import ez.and.store.model.WinServer;

import java.util.ArrayList;
import java.util.List;

public class ListviewWinServerAdapter extends BaseAdapter {
	Context context;

	Callback.SelectWinServerCallback callback;
	List<WinServer> listWinservers;

	public ListviewWinServerAdapter(List<WinServer> _listWinservers, Context context, Callback.SelectWinServerCallback callback) {
		this.context = context;
		this.callback = callback;
		this.listWinservers = new ArrayList<WinServer>();
		// The caller's list is kept by reference, not copied.
		if (_listWinservers != null) this.listWinservers = _listWinservers;
	}

	@Override
	public int getCount() {
		return listWinservers.size();
	}

	@Override
	public Object getItem(int position) {
		return listWinservers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setAdapter(ArrayAdapter<String> adapter) {

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WinServerHolder holder;
		View row = convertView;
		if (row == null) {
			// The context must be an Activity, or this cast throws on the first row.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// Inflated without a parent, so the item root's layout attributes are not applied as
			// layout params.
			row = inflater.inflate(R.layout.item_win_server, null);
			holder = new WinServerHolder(row);
			row.setTag(holder);
		} else {
			holder = (WinServerHolder) row.getTag();
		}
		holder.populateForm(listWinservers.get(position));
		// Replaced on every bind so a recycled row reports the entry now at its position.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callbackSelectWinserver(listWinservers.get(position));
			}
		});
		return row;
	}

	class WinServerHolder {
		TextView textViewComputerName;
		TextView
				textViewComputerAdress;

		public WinServerHolder(View row) {
			this.textViewComputerName = (TextView) row.findViewById(R.id.textViewComputerName);
			this.textViewComputerAdress = (TextView) row.findViewById(R.id.textViewComputerAdress);
		}

		public void populateForm(WinServer inforWinServers) {
			this.textViewComputerName.setText(inforWinServers.getNameComputer());
			this.textViewComputerAdress.setText(inforWinServers.getAddress());
		}
	}
}
