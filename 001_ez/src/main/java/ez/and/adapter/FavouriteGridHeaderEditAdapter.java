/*
 * Edit-mode variant of the favourite header grid that reuses its parent's loading and binding. Its
 * holders enable the delete and add icons, and cell taps go either to an add request or to a
 * selection flagged true. The holder flags are fixed when a cell is first inflated: position 0
 * gets the add flag and every other position the delete flag.
 */
package ez.and.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ez.and.pos.R;
import ez.and.store.model.Favourite;
import ez.and.tracker.EzTracker;

import java.math.BigInteger;

public class FavouriteGridHeaderEditAdapter extends FavouriteGridHeaderAdapter {
	/**
	 * Shadows the parent's context and is assigned only after the super constructor, where
	 * loadItems already ran, so loadItems must not use it.
	 */
	private Context context;

	public FavouriteGridHeaderEditAdapter(Context context, Callback.SelectFavouriteCallback callback, long accountId, long locationId,
			BigInteger favouriteId) {
		super(context, callback, accountId, locationId, favouriteId);
		this.context = context;
	}

	@Override
	public void loadItems() {
		try {
			// super.loadItems catches its own failures and notifies, so the refresh below is a
			// second notify.
			super.loadItems();
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}

		// notify data set changed in order to reflect new data
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View gridItem = convertView;
		ViewHolder holder;
		if (null == gridItem) {
			gridItem = LayoutInflater.from(context).inflate(R.layout.favourite_grid_header, parent, false);

			// Recycled cells keep the holder, and so the flags, chosen by the position at which
			// they were inflated.
			if (position == 0)
				holder = new ViewHolder(gridItem, false, true);
			else
				holder = new ViewHolder(gridItem, true, false);

			gridItem.setTag(holder);
			gridItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder h = (ViewHolder) v.getTag();
					BigInteger favouriteId = ((Favourite) h.item).getFavouriteId();
					// A null or zero id is treated as the add tile and requests a new favourite
					// instead of selecting one.
					if (null == favouriteId || favouriteId.compareTo(BigInteger.ZERO) == 0)
						callback.callbackAddFavouriteRequest(context, false);
					else
						callback.callbackOnSelectFavourite(favouriteId, true);
				}
			});
		} else {
			holder = (ViewHolder) gridItem.getTag();
		}

		holder.populateForm(items.get(position));

		return gridItem;
	}
}
