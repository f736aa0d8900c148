/*
 * Drop-down list of states that uses the platform simple_spinner_dropdown_item layout, whose text1
 * view shows each state name. A StateHolder kept in each row's tag is reused, and on every bind a
 * fresh click listener on the text view passes the state at that position to the customer callback
 * and writes a debug log.
 */
package ez.and.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.store.model.State;

import java.util.List;

public class StateAdapter extends EzAdapter {

	private List<State> mLstState;
	private Context mContext;

	private Callback.AddCustomerCallBack mCallback;

	public StateAdapter(Context context, List<State> lstState,
			Callback.AddCustomerCallBack callback) {
		this.mLstState = lstState;
		this.mContext = context;
		this.mCallback = callback;
	}

	@Override
	public int getCount() {
		return mLstState.size();
	}

	@Override
	public Object getItem(int position) {
		return mLstState.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		StateHolder holder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(
					android.R.layout.simple_spinner_dropdown_item, parent,
					false);

			holder = new StateHolder(view);
			view.setTag(holder);
		} else {
			holder = (StateHolder) view.getTag();
		}
		holder.showData(mLstState.get(position));
		// The listener is replaced on each bind so a recycled row uses its current position; it is
		// set on the text view rather than on the row.
		holder.nameState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.callbackAddState(mLstState.get(position));
				// The log tag is "Onclick " followed by the state name, and the message is "long".
				Log.d("Onclick " + mLstState.get(position).getStateName(),
						"long");
			}
		});

		return view;
	}

	public class StateHolder {
		private TextView nameState;

		public StateHolder(View view) {
			nameState = (TextView) view.findViewById(android.R.id.text1);
		}

		public void showData(State state) {
			nameState.setText(state.getStateName());
		}

	}

}
