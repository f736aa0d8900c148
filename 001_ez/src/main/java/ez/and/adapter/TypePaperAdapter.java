/*
 * Shows paper-type strings in item_type_paper rows, reusing a PrinterTypeHolder kept in each row's
 * tag.
 */
package ez.and.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ez.and.pos.R;

import java.util.List;

public class TypePaperAdapter extends BaseAdapter {

	private final List<String> arrType;

	private final Context context;



	/**
	 * The context must be an Activity, because getView casts it to reach its layout inflater.
	 */
	public TypePaperAdapter(Context context, int resourceId,
			List<String> objects) {
		this.context = context;
		this.arrType = objects;
	}

	@Override
	public int getCount() {
		return arrType.size();
	}

	@Override
	public Object getItem(int position) {
		return arrType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		PrinterTypeHolder holder;

		if (row == null) {
			// The cast throws ClassCastException if the adapter was built with a Context that is
			// not an Activity.
			row = ((Activity) context).getLayoutInflater().inflate(
					R.layout.item_type_paper, parent, false);
			holder = new PrinterTypeHolder(row);
			row.setTag(holder);

		} else {
			holder = (PrinterTypeHolder) row.getTag();
		}

		// Concatenating with an empty string turns the element into text, so a null element is
		// displayed as "null".
		holder.textTypePaper.setText(""+ arrType.get(position));
		

		return row;

	}

	class PrinterTypeHolder {
		private TextView textTypePaper;

		public PrinterTypeHolder(View row) {
			textTypePaper = (TextView) row
					.findViewById(R.id.textViewItemTypePaper);

		}
	}

}
