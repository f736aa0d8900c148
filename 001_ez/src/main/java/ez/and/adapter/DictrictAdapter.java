/*
 * Adapts a list of State objects to spinner rows whose text is the state id and name joined by a
 * dot, so id 3 and name "North" give "3.North". getView inflates a row only when none is recycled
 * and keeps a StateHolder in its tag for reuse. Each bind installs a fresh click listener that
 * passes the state now shown to callback, only when callback is non-null.
 */
package ez.and.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.store.model.State;

import java.util.List;

public class DictrictAdapter  extends EzAdapter{
	private List<State> mLstState;
	private Context mContext;
	private Callback.AddCustomerCallBack callback;

	public DictrictAdapter(Context context, List<State> lstState) {
		mLstState = lstState;
		mContext = context;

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
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		StateHolder holder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(android.R.layout.simple_spinner_item, parent,
					false);
			holder = new StateHolder(view);
			view.setTag(holder);
		} else {
			holder = (StateHolder) view.getTag();
		}
		final State state = mLstState.get(position);
		holder.showData(state);
		return view;
	}

	public class StateHolder {
		private TextView nameState;

		public StateHolder(View view) {

			nameState = (TextView) view.findViewById(android.R.id.text1);

		}

		public void showData(final State state) {
			nameState.setText(state.getStateId()+"."+ state.getStateName());
			nameState.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.callbackAddState(state);
					}
					
				}
			});
		}
	}

}
