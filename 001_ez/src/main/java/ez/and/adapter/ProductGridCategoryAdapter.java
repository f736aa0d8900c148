/*
 * Shows the path from "all items" down to the selected product category as clickable breadcrumb
 * cells. The constructor loads the ancestors of the selected category and puts a synthetic entry
 * with id zero in front. Each bind highlights the cell whose id equals the selected id, hides the
 * back arrow on the first cell, and sets normal arrows and colours on the rest. Tapping a cell
 * sends that cell's category id to the callback.
 */
package ez.and.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.ProductCategory;
import ez.and.tracker.EzTracker;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductGridCategoryAdapter extends BaseAdapter {
	private Callback.ProductGridCallback callback;
	private Context context;
	/**
	 * If the facade returns null, the add below throws and is caught, leaving items null, which
	 * getCount treats as zero cells.
	 */
	private List<ProductCategory> items = new ArrayList<ProductCategory>();

	/**
	 * The raw argument, possibly null, as later returned by getCategoryId.
	 */
	private BigInteger categoryId;

	/**
	 * The same id with null replaced by zero; used for loading and highlighting.
	 */
	BigInteger _selectedCategoryId;

	public ProductGridCategoryAdapter(Context context,
			Callback.ProductGridCallback callback, BigInteger categoryId) {
		this.callback = callback;
		this.context = context;
		this.categoryId = categoryId;
		_selectedCategoryId = categoryId;
		if (_selectedCategoryId == null) {
			_selectedCategoryId = BigInteger.ZERO;
		}
		try {
			items = FacadeFactory.getMainternanceFacade()
					.getProductCategorAncestors(Session.getAccountId(),
							Session.getLocationId(), _selectedCategoryId);
			ProductCategory categoryAll = new ProductCategory();
			categoryAll.setProductCategoryId(BigInteger.ZERO);
			categoryAll.setCategoryName(context.getString(R.string.all_item));
			// The "all items" entry is placed first, so it gets position 0 and no back arrow.
			items.add(0, categoryAll);
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View gridItem = convertView;
		final ViewHolder holder;
		if (gridItem == null) {
			gridItem = LayoutInflater.from(context).inflate(
					R.layout.product_category_navigation, parent, false);
			holder = new ViewHolder(gridItem);
			gridItem.setTag(holder);
			// Attached once per inflated view; it reads the holder at tap time, so a recycled cell
			// reports the category it currently shows.
			gridItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHolder h = (ViewHolder) v.getTag();
					callback.callbackOnSelectProductCategory(((ProductCategory) h.item).getProductCategoryId());
				}
			});
		} else {
			holder = (ViewHolder) gridItem.getTag();
		}
		holder.populateForm(items.get(position), position);
		return gridItem;
	}

	public class ViewHolder {
		private TextView categoryName;
		private ImageView arrowBack;
		private ImageView arrowFront;

		public Object item;

		public ViewHolder(View gridItem) {
			categoryName = (TextView) gridItem
					.findViewById(R.id.category_name);
			arrowBack = (ImageView) gridItem.findViewById(R.id.arrow_back);
			arrowFront = (ImageView) gridItem.findViewById(R.id.arrow_front);
		}

		void populateForm(ProductCategory item, int postion) {
			this.item = item;
			// Visibility is reset on each bind because a recycled cell last shown at position 0
			// may still have its back arrow hidden.
			arrowBack.setVisibility(View.VISIBLE);
			categoryName.setText(item.getCategoryName().toUpperCase(
					Locale.getDefault()));
			// Compares by numeric value; with no category selected the id is zero, so the "all
			// items" cell is highlighted.
			if (item.getProductCategoryId().compareTo(_selectedCategoryId) == 0) {
				if (postion == 0) {
					arrowBack.setVisibility(View.GONE);
				} else {
					arrowBack
							.setImageResource(R.drawable.arrow_back_button_active);
				}
				arrowFront
						.setImageResource(R.drawable.arrow_front_button_active);
				categoryName
						.setBackgroundResource(R.drawable.navigation_bc_item_selected_bg);
				categoryName.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				if (postion == 0) {
					arrowBack.setVisibility(View.GONE);
				} else {
					arrowBack
							.setImageResource(R.drawable.arrow_back_button_normal);
				}
				arrowFront
						.setImageResource(R.drawable.arrow_front_button_normal);
				categoryName
						.setBackgroundResource(R.drawable.navigation_item_bg);
				categoryName.setTextColor(context.getResources().getColor(
						R.color.white));
			}
		}
	}

	/**
	 * Returns the constructor argument unchanged, which may be null.
	 */
	public BigInteger getCategoryId() {
		return categoryId;
	}
}
