/*
 * Adapts a list of District objects to spinner rows that show only the district name. getView
 * inflates the platform simple_spinner_item layout only when no row is recycled, keeps a
 * districtHolder in the view's tag for reuse, and on every bind installs a click listener that
 * logs the tapped district's name; a tap does nothing else.
 */
package ez.and.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.store.model.District;

import java.util.List;

public class DistrictAdapter  extends EzAdapter{
	private List<District> mLstdistrict;
	private Context mContext;

	public DistrictAdapter(Context context, List<District> lstdistrict,Callback.AddCustomerCallBack callback) {
		mLstdistrict = lstdistrict;
		mContext = context;

	}

	@Override
	public int getCount() {
		return mLstdistrict.size();
	}

	@Override
	public Object getItem(int position) {
		return mLstdistrict.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		districtHolder holder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(android.R.layout.simple_spinner_item, parent,
					false);
			holder = new districtHolder(view);
			view.setTag(holder);
		} else {
			holder = (districtHolder) view.getTag();
		}
		District district = mLstdistrict.get(position);
		holder.showData(mLstdistrict.get(position));
		// The listener is replaced on each bind so the position it captures matches the row now
		// shown; a recycled view would otherwise log the name of the row it was first built for.
		holder.namedistrict.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("Onclick "+mLstdistrict.get(position).getDistrictName(), "long");
			}
		});
		
		return view;
	}

	public class districtHolder {
		private TextView namedistrict;

		public districtHolder(View view) {

			namedistrict = (TextView) view.findViewById(android.R.id.text1);

		}

		public void showData(District district) {
			namedistrict.setText(district.getDistrictName());
		}
	}

}
