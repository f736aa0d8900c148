/*
 * Shows each string of the given list in its own item_number_of_copies row. getView reuses rows
 * through a holder kept in the row tag and sets the row's text from the string at its position.
 * The list is kept by reference and read on every call.
 */
package ez.and.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ez.and.pos.R;

import java.util.List;

public class NumberOfCopiesAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> arrNumOfCopies;

	public NumberOfCopiesAdapter(Context context, int resource, List<String> objects) {
		this.context = context;
		this.arrNumOfCopies = objects;
	}

	@Override
	public int getCount() {
		return arrNumOfCopies.size();
	}

	@Override
	public Object getItem(int position) {
		return arrNumOfCopies.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		PrinterNumOfCopiesHolder holder;
		if (row == null) {
			// The context must be an Activity, or this cast throws on the first row.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(R.layout.item_number_of_copies, parent, false);
			holder = new PrinterNumOfCopiesHolder(row);
			row.setTag(holder);
		} else {
			holder = (PrinterNumOfCopiesHolder) row.getTag();
		}
		// String concatenation turns a null element into the text "null" instead of failing.
		holder.textNumOfCopies.setText("" + arrNumOfCopies.get(position));
		return row;
	}

	class PrinterNumOfCopiesHolder {
		private TextView textNumOfCopies;

		public PrinterNumOfCopiesHolder(View row) {
			this.textNumOfCopies = (TextView) row.findViewById(R.id.textViewItemNumOfCopies);
		}
	}
}
