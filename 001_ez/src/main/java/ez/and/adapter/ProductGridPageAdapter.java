/*
 * Binds a mixed list of Product and ProductCategory objects to grid cells, reusing each inflated
 * cell through a ViewHolder kept in the view's tag. The click and long-click listeners are
 * attached once per inflated cell and read the holder's current item when fired, so a recycled
 * cell acts on whatever populateForm last bound. Tapping a product adds one unit through the
 * callback, tapping a category records a tracker event and passes the category id, and
 * long-pressing a product asks the callback to add inventory. populateForm fills the text at once
 * and then loads the image on a background AsyncTask, either from a per-account, per-location file
 * or from an ImageFactory default.
 */
package ez.and.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.ImageFactory;
import ez.and.pos.R;
import ez.and.store.model.Product;
import ez.and.store.model.ProductCategory;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductGridPageAdapter extends EzAdapter {

	/**
	 * Format template filled with account id, location id and product id in that order; for
	 * example account 5, location 2, product 77 gives "/ez/5/2/images/products/77.jpg" under the
	 * external storage directory.
	 */
	protected static String path = Environment.getExternalStorageDirectory()
			.getPath() + "/ez/%s/%s/images/products/%s.jpg";

	protected Context context;
	protected Callback.ProductGridCallback callback;
	/**
	 * Elements are expected to be Product or ProductCategory; the branches compare exact classes,
	 * so a subclass of either matches neither branch.
	 */
	protected List<Object> items;

	public EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity;

	List<Bitmap> bitmaps;

	/**
	 * Instantiates a new product grid page adapter.
	 * 
	 * @param products
	 *            the products
	 */
	public ProductGridPageAdapter(Context context,
			Callback.ProductGridCallback callback, List<Object> products) {
		this.callback = callback;
		this.context = context;
		items = products;
		// The context's simple class name is sent as the screen label with tracker events.
		nameActivity = this.context.getClass().getSimpleName();
		bitmaps = new ArrayList<Bitmap>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View ezViewWrapper = convertView;

		ViewHolder holder;

		// Listeners are attached only when a new cell is inflated; recycled cells keep them, which
		// is why they read the item from the holder instead of capturing a position.
		if (ezViewWrapper == null) {
			ezViewWrapper = LayoutInflater.from(context).inflate(
					R.layout.product_grid_item_layout, parent, false);
			holder = new ViewHolder(ezViewWrapper);
			ezViewWrapper.setTag(holder);
			ezViewWrapper.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					// getClass() equality is used instead of instanceof, so only exact Product or
					// ProductCategory instances react to a tap.
					if (holder.item.getClass() == Product.class) {
						callback.callbackAddDetail((Product) holder.item,
								BigDecimal.valueOf(1));
					} else if (holder.item.getClass() == ProductCategory.class) {
						//Track User Action
						ezTracker.trackEvent("SelectProductCategory",
								nameActivity, "S\u01b0\u0309a");
						callback.callbackOnSelectProductCategory(((ProductCategory) holder.item)
								.getProductCategoryId());
					}
				}
			});

			ezViewWrapper.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					if (holder.item != null) {
						if (holder.item.getClass() == Product.class) {
							Product product = (Product) holder.item;
							callback.callbackAddInventory(product);
						}
					}
					// Returning true consumes the long press, so the normal click listener does
					// not also fire for the same touch.
					return true;
				}
			});
		} else {
			holder = (ViewHolder) ezViewWrapper.getTag();
		}
		// Runs for both new and recycled cells, so every bind replaces the holder's item and
		// visible fields.
		holder.populateForm(items.get(position));
		return ezViewWrapper;
	}

	public class ViewHolder {
		public Object item;
		private ImageView imgCategory;
		private ImageView imgProduct;
		private ImageView imgDisplay;
		private TextView name;
		private TextView price;
		private String strPrice;

		/**
		 * Instantiates a new view holder. Use defined resource layout to view
		 * data
		 */
		public ViewHolder(View gridItem) {
			imgCategory = (ImageView) gridItem
					.findViewById(R.id.imageViewCategory);
			imgProduct = (ImageView) gridItem
					.findViewById(R.id.imageViewProduct);
			name = (TextView) gridItem.findViewById(R.id.textViewProductName);
			price = (TextView) gridItem.findViewById(R.id.textViewProductPrice);
		}

		/**
		 * Populate form.
		 * 
		 * @param item
		 *            the item
		 */
		void populateForm(final Object item) {
			// Kept on the holder so the click listeners and the image task read the object
			// currently bound to this cell.
			this.item = item;
			if (item.getClass() == Product.class) {
				Product product = (Product) item;
				name.setText(product.getProductName());
				name.setVisibility(View.VISIBLE);
				// imgDisplay selects the ImageView the background task writes into: the product
				// image for products, the category image for categories.
				imgDisplay = imgProduct;
				imgProduct.setVisibility(View.VISIBLE);
				imgCategory.setImageBitmap(null);
				price.setText(product.getProductName());
				price.setVisibility(View.VISIBLE);
				// The formatted price is cached so setQuantity can rebuild the label for a new
				// count without formatting the price again.
				strPrice = FormatUtil
						.formatCurrencyForDisplay(product.getPrice());
				// setQuantity replaces the price label set above with strPrice, plus the quantity
				// when it is not zero.
				setQuantity(product.quantity);
			}
			if (item.getClass() == ProductCategory.class) {
				ProductCategory product = (ProductCategory) item;
				price.setVisibility(View.GONE);
				name.setText(FormatUtil.toUpper(product.getCategoryName()));
				imgDisplay = imgCategory;
				imgProduct.setVisibility(View.GONE);
			}
			// The image is read off the UI thread; the holder is passed as the task parameter and
			// kept in v so onPostExecute, which runs on the UI thread, can set the chosen
			// ImageView.
			new AsyncTask<ViewHolder, Void, Bitmap>() {
				private ViewHolder v;

				@Override
				protected Bitmap doInBackground(ViewHolder... params) {
					v = params[0];
					Bitmap bitmap = null;
					if (v.item.getClass() == Product.class) {
						Product product = (Product) v.item;
						String filePath = String.format(path,
								String.valueOf(product.getAccountId()),
								String.valueOf(product.getLocationId()),
								String.valueOf(product.getProductId()));
						File file = new File(filePath);
						// When no image file exists for the product, the shared default product
						// bitmap from ImageFactory is shown.
						if (!file.exists()) {
							bitmap = ImageFactory.instance()
									.getDefaultProductBitmap();
						} else {
							bitmap = getBitmapFromFile(filePath);
						}

					} else if (v.item.getClass() == ProductCategory.class) {
						bitmap = ImageFactory.instance()
								.getProductFolderBitmap();
					}

					return bitmap;
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					super.onPostExecute(result);
					// result stays null when the item is neither type, which clears the ImageView.
					v.imgDisplay.setImageBitmap(result);

				}

			}.execute(this);

		}

		
		/**
		 * For example qty 0 shows strPrice alone, while qty 3 shows strPrice followed by "(3)" in
		 * bold green, rendered through Html.fromHtml.
		 */
		public void setQuantity(int qty) {
			if (qty == 0) {
				price.setText(strPrice);
			} else {
				price.setText(Html.fromHtml(strPrice
						+ "(<font color='green'><b>" + qty + "</b></font>)"));
			}

		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	/**
	 * Goes through the same callback that a tap uses with a quantity of one, but with a quantity
	 * chosen by the caller.
	 */
	public void addQuantityForProduct(BigDecimal quantity, Product product) {
		callback.callbackAddDetail(product, quantity);
	}

	private Bitmap getBitmapFromFile(String filePath) {
	
		Bitmap bmp = null;
	
		
		bmp = ImageFactory.instance().getBitmapFromFile(filePath);
		
		return bmp;
	}

	public void cleanBitmap(){
		for(Bitmap bmp: bitmaps){
			bmp.recycle();
		}
		bitmaps.clear();
	}
	
}
