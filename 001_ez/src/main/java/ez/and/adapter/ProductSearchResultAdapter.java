/*
 * Shows product search results as rows with name, product code and price. Rows are inflated once
 * and reused through a ViewHolder stored in the tag. The click listener, attached only at
 * inflation, reads the holder's current item, logs a tracker event, calls vibrate and adds one
 * unit of that product through the callback. populateForm fills the fields only for items whose
 * class is exactly Product.
 */
package ez.and.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.pos.R;
import ez.and.store.model.Product;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.util.List;

public class ProductSearchResultAdapter extends EzAdapter {

	private List<Product> items;
	public EzTracker ezTracker = EzTracker.getInstance();
	private Callback.AddDetailCallback callback;
	private String nameActivity;

	/**
	 * Instantiates a new product search result adapter.
	 * 
	 * @param products
	 *            the products
	 */

	public ProductSearchResultAdapter(Context context,
			Callback.AddDetailCallback callback, List<Product> products) {
		this.callback = callback;
		// context is not declared in this class, so this sets the field inherited from EzAdapter,
		// which getView and populateForm read.
		this.context = context;
		this.items = products;
		// The context's simple class name is used as the screen label in tracker events.
		nameActivity = context.getClass().getSimpleName();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View gridItem = convertView;

		ViewHolder holder;

		if (gridItem == null) {
			gridItem = inflater.inflate(R.layout.search_result_product_item,
					parent, false);

			holder = new ViewHolder(gridItem);
			gridItem.setTag(holder);
			// Attached once per inflated row; because it reads the item from the tag at click
			// time, a recycled row adds the product it currently shows.
			gridItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Track User Action
					ezTracker.trackEvent("ProductSearchResultAdapter onClick ",
							nameActivity, "Hi\u00ea\u0309n thi\u0323");
					ViewHolder holder = (ViewHolder) v.getTag();
					if (holder.item.getClass() == Product.class) {
						// vibrate is inherited from EzAdapter and runs before the product is
						// added.
						vibrate();
						callback.callbackAddDetail((Product) holder.item,
								BigDecimal.ONE);

					}

				}
			});
		} else {
			holder = (ViewHolder) gridItem.getTag();
		}

		holder.populateForm(items.get(position));

		return gridItem;
	}

	public class ViewHolder {
		public Object item;
		private TextView textViewProductName;
		private TextView textViewProductCode;
		private TextView textViewPrice;

		/**
		 * Instantiates a new view holder. Use defined resource layout to view
		 * data
		 */
		public ViewHolder(View gridItem) {
			textViewProductName = (TextView) gridItem
					.findViewById(R.id.textViewProductName);
			textViewProductCode = (TextView) gridItem
					.findViewById(R.id.textViewProductCode);
			textViewPrice = (TextView) gridItem.findViewById(R.id.textViewPrice);
		}

		/**
		 * Populate form.
		 * 
		 * @param item
		 *            the item
		 */
		void populateForm(final Object item) {
			this.item = item;
			// Only exact Product instances are rendered; any other item leaves the row's fields as
			// they were.
			if (item.getClass() == Product.class) {
				Product product = (Product) item;
				textViewProductName.setText(product.getProductName());

				textViewProductName.setVisibility(View.VISIBLE);
				textViewPrice.setText(FormatUtil.bigDecimalToString(product.getPrice()));
				// The code label is the localized R.string.Code text joined directly to the
				// product code, with no separator added here.
				textViewProductCode.setText(context.getString(R.string.Code)+product.getProductCode());
			}
		}

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
