/*
 * Shows an account and location's favourites as grid cells and reports taps through
 * SelectFavouriteCallback. loadItems fetches the favourites from the maintenance facade and sorts
 * them. It then points favouriteId at the first favourite when the id is zero or not in the list.
 * getView inflates each cell once, keeps a ViewHolder in its tag and calls populateForm on every
 * bind. populateForm highlights the cell whose id equals favouriteId and turns a favourite with a
 * null id into an add tile. getAdapter and getEditAdapter build fresh adapters from the same
 * arguments; the edit variant's holders enable the delete and add icons.
 */
package ez.and.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.model.Favourite;
import ez.and.tracker.EzTracker;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FavouriteGridHeaderAdapter extends BaseAdapter {
	protected Context context;
	protected Callback.SelectFavouriteCallback callback;
	protected List<Favourite> items;
	protected long accountId;
	protected long locationId;
	public EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity;

	/**
	 * The selected favourite id; loadItems may replace it, and populateForm compares every bound
	 * item against it to choose the active background.
	 */
	protected BigInteger favouriteId;

	public FavouriteGridHeaderAdapter(Context context, Callback.SelectFavouriteCallback callback, long accountId, long locationId,
			BigInteger favouriteId) {
		super();
		this.accountId = accountId;
		this.locationId = locationId;
		this.callback = callback;
		this.context = context;
		this.favouriteId = favouriteId;

		// The context's simple class name, sent with every tracker event raised by the click
		// listeners.
		this.nameActivity = context.getClass().getSimpleName();
		// Runs from the constructor, so items and favouriteId are settled before the first
		// getCount; subclasses overriding loadItems run here too, before their own fields are
		// assigned.
		loadItems();
	}

	public int getCount() {
		// items stays null when the facade call throws before assigning it, so the grid then
		// reports no cells.
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View gridItem = convertView;
		ViewHolder holder;
		// A new cell gets its holder and click listener once; recycled cells keep both, so the
		// listener reads the favourite from the tag's holder instead of capturing a position.
		if (gridItem == null) {
			gridItem = LayoutInflater.from(context).inflate(R.layout.favourite_grid_header, parent, false);
			holder = new ViewHolder(gridItem, false, false);
			gridItem.setTag(holder);
			gridItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ezTracker.trackEvent(" FavouriteGridHeaderAdapter" + " onClick", nameActivity, "Hi\u00ea\u0309n thi\u0323");
					ViewHolder h = (ViewHolder) v.getTag();
					callback.callbackOnSelectFavourite(((Favourite) h.item).getFavouriteId(), false);
				}
			});
		} else {
			holder = (ViewHolder) gridItem.getTag();
		}

		holder.populateForm(items.get(position));
		return gridItem;
	}

	public FavouriteGridHeaderAdapter getAdapter() {
		// The new instance reloads from the facade but starts from the current favouriteId, so a
		// selection corrected by loadItems carries over.
		return new FavouriteGridHeaderAdapter(context, callback, accountId, locationId, favouriteId);
	}

	public FavouriteGridHeaderAdapter getEditAdapter() {
		return new FavouriteGridHeaderEditAdapter(context, callback, accountId, locationId, favouriteId);
	}

	/**
	 * Loads the favourites of the account and location, sorts them and makes
	 * sure the selected favourite id refers to an existing favourite.
	 */

	public void loadItems() {

		try {
			items = FacadeFactory.getMainternanceFacade().getFavourites(accountId, locationId);
			// Uses Favourite's natural ordering, which also decides which favourite becomes the
			// default selection.
			Collections.sort(items);
			if (items.size() > 0) {
				// Example: sorted ids 7 and 9 with favouriteId 5 finds no match, so favouriteId
				// becomes 7; favouriteId 9 stays 9; zero becomes 7. An empty list leaves
				// favouriteId unchanged.
				if (favouriteId.compareTo(BigInteger.ZERO) != 0) {
					Boolean found = false;
					for (Favourite f : items) {
						if (f.getFavouriteId().compareTo(favouriteId) == 0) {
							found = true;
							break;
						}
					}

					if (!found)
						favouriteId = items.get(0).getFavouriteId();
				} else {
					favouriteId = items.get(0).getFavouriteId();
				}
			}
		} catch (Exception e) {
			// Any failure is tracked and printed, and the method still notifies, so items may be
			// null or unsorted afterwards.
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}

		// notify data set changed in order to reflect new data
		notifyDataSetChanged();
	}

	public BigInteger getFavouriteId() {
		return favouriteId;
	}

	/**
	 * Custom view holder pattern.
	 */

	public class ViewHolder {
		/**
		 * The favourite last bound to this cell, read by the cell click listener to learn which
		 * favourite was tapped.
		 */
		public Object item;
		private TextView favouriteName;
		private LinearLayout itemLayout;
		private ImageView imageViewAdd;
		private ImageView imageViewDelete;
		/**
		 * Fixed when the holder is created; the base adapter passes false for both, so its cells
		 * never show the delete icon.
		 */
		Boolean isDeleteAble;
		Boolean isAddAble;

		public ViewHolder(View gridItem, Boolean isDeleteAble, Boolean isAddable) {
			this.favouriteName = (TextView) gridItem.findViewById(R.id.favourite_name);
			this.itemLayout = (LinearLayout) gridItem.findViewById(R.id.favourite_grid_bc_item);
			this.imageViewDelete = (ImageView) gridItem.findViewById(R.id.imageViewDelete);
			this.imageViewAdd = (ImageView) gridItem.findViewById(R.id.imageViewAdd);
			this.isDeleteAble = isDeleteAble;
			this.isAddAble = isAddable;
		}

		void populateForm(final Favourite item) {
			context.getResources().getConfiguration();
			this.item = item;
			// A favourite with a null id is drawn as an add tile: name and delete icon hidden, add
			// icon shown with its own listener.
			if (null != item.getFavouriteId()) {

				this.favouriteName.setText(item.getFavouriteName().toUpperCase(Locale.getDefault()));
				this.favouriteName.setVisibility(View.VISIBLE);
				if (item.getFavouriteId().compareTo(favouriteId) == 0) {
					this.itemLayout.setBackgroundResource(R.drawable.bg_item_favourite_header_active);
				} else {
					this.itemLayout.setBackgroundResource(R.drawable.bg_item_favourite_header);
				}
				this.imageViewAdd.setVisibility(View.GONE);
				// The delete icon appears only when a holder flag is set and AuthProvider grants
				// that access code. Its listener is replaced on each bind, so it captures the
				// favourite currently shown.
				if (this.isDeleteAble || this.isAddAble) {
					// Check permission delete
					if (AuthProvider.hasAccess("EF003") == false) {
						imageViewDelete.setVisibility(View.GONE);
					} else {
						imageViewDelete.setVisibility(View.VISIBLE);
						imageViewDelete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								callback.callbackDeleteFavourite(item.getFavouriteId(), item.getFavouriteName());
								ezTracker.trackEvent(" FavouriteGridHeaderAdapter" + " onClick", nameActivity, "Xo\u0301a");
							}
						});
					}
				} else {
					this.imageViewDelete.setVisibility(View.GONE);
				}
			} else {
				this.itemLayout.setBackgroundResource(R.drawable.bg_item_favourite_header);
				this.favouriteName.setVisibility(View.GONE);
				this.imageViewDelete.setVisibility(View.GONE);
				this.imageViewAdd.setVisibility(View.VISIBLE);
				this.imageViewAdd.setClickable(true);
				// Set anew on each bind, like the delete listener; the add request passes false,
				// as the edit adapter does.
				this.imageViewAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ezTracker.trackEvent(" FavouriteGridHeaderAdapter" + " onClick", nameActivity, "Th\u00eam m\u01a1\u0301i");
						callback.callbackAddFavouriteRequest(context, false);
					}
				});
			}
		}
	}
}
