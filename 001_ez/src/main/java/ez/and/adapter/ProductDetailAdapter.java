/*
 * Shows a list of products with recycled rows, each showing name, code, category, formatted price
 * and a picture. getView reuses a row's cached ViewHolder when possible and rebinds it through
 * populateForm. Each bind starts a background task that builds a file path from the product's
 * account, location and product ids, decodes the image if the file exists, and otherwise uses the
 * default product bitmap. Tapping the picture loads the same image again and passes it to the zoom
 * callback, while the edit icon passes the product to the grid callback. cleanBitmap recycles and
 * empties the adapter's bitmaps list.
 */
package ez.and.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.ImageFactory;
import ez.and.pos.R;
import ez.and.store.model.Product;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends EzAdapter {
	/**
	 * Format slots are account id, location id and product id in that order; account 5, location
	 * 2, product 77 gives a path ending in /ez/5/2/images/products/77.jpg on external storage.
	 */
	protected static String path = Environment.getExternalStorageDirectory()
			.getPath() + "/ez/%s/%s/images/products/%s.jpg";
	public EzTracker ezTracker = EzTracker.getInstance();
	protected Callback.ProductGridCallback callback;

	protected Callback.ZoomImageCallback zoomCallback;

	protected Product product;

	protected Context context;

	protected List<Product> items;

	/**
	 * The product list is kept by reference and may be null, which getCount reports as zero rows.
	 */
	public ProductDetailAdapter(Context context, Callback.ProductGridCallback callback,
			Callback.ZoomImageCallback zoomCallback, List<Product> products) {
		this.callback = callback;
		this.zoomCallback = zoomCallback;
		this.context = context;
		items = products;
		bitmaps = new ArrayList<Bitmap>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridItem = convertView;
		ViewHolder holder;

		if (gridItem == null) {
			// Get the layout to inflate for each rows/cells inside the grid
			gridItem = inflater.inflate(R.layout.custom_listview_product,
					parent, false);
			// Storing the holder as the view's tag lets recycled views skip the findViewById
			// lookups.
			holder = new ViewHolder(gridItem);
			gridItem.setTag(holder);

		} else {
			holder = (ViewHolder) gridItem.getTag();
		}
		// Rebinding on every call is required, because a recycled row may still show another
		// product.
		holder.populateForm(items.get(position));
		return gridItem;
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
		return position;
	}

	/**
	 * Caches one row's views and the product currently bound to it.
	 */
	public class ViewHolder {
		private ImageView imProduct;
		private ImageView imEditProduct;
		private TextView tvCategory;
		private TextView tvProductCode;
		private TextView tvProduct;
		private TextView tvPrice;

		public Product product;

		public ViewHolder(View v) {
			imProduct = (ImageView) v.findViewById(R.id.imProduct);
			imEditProduct = (ImageView) v.findViewById(R.id.imEditProduct);
			tvCategory = (TextView) v.findViewById(R.id.tvCategory);
			tvProductCode = (TextView) v.findViewById(R.id.tvProductCode);
			tvProduct = (TextView) v.findViewById(R.id.tvProduct);
			tvPrice = (TextView) v.findViewById(R.id.tvPrice);
		}

		void populateForm(Product product) {
			this.product = product;
			tvProduct.setText(product.getProductName());
			tvProductCode.setText(product.getProductCode());
			tvCategory.setText(product.getCategoryName());
			// Price text comes from FormatUtil rather than the raw number.
			tvPrice.setText(FormatUtil.formatCurrencyForDisplay(product
					.getPrice()));
			(new AsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					// Checking for the file and decoding it run off the UI thread; the bitmap is
					// applied in onPostExecute, which runs on the UI thread.
					String filePath = String.format(path,
							String.valueOf(product.getAccountId()),
							String.valueOf(product.getLocationId()),
							String.valueOf(product.getProductId()));
					File file = new File(filePath);
					// A missing image file falls back to the shared default bitmap from
					// ImageFactory.
					Bitmap bitmap = file.exists() ? getBitmapFromFile(filePath)
							: ImageFactory.instance()
									.getDefaultProductBitmap();
					return bitmap;
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					super.onPostExecute(result);
					imProduct.setImageBitmap(result);
				}
			}).execute();
			// Setting a new listener replaces the one from the previous bind, so a tap always
			// refers to the product passed in this call.
			imProduct.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click path repeats the path build and decode on the UI thread before
					// opening the zoom view.
					String filePath = String.format(path,
							String.valueOf(product.getAccountId()),
							String.valueOf(product.getLocationId()),
							String.valueOf(product.getProductId()));
					File file = new File(filePath);
					Bitmap bitmap = file.exists() ? getBitmapFromFile(filePath)
							: ImageFactory.instance()
									.getDefaultProductBitmap();
					zoomCallback.zoomImage(v, bitmap);
				}
			});
			imEditProduct.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.callbackEditProduct(product);
				}
			});
		}
	}

	List<Bitmap> bitmaps;

	private Bitmap getBitmapFromFile(String filePath) {
		Bitmap bmp = ImageFactory.instance().getBitmapFromFile(filePath);
		return bmp;
	}

	/**
	 * Recycles each bitmap in the list and then empties it; a recycled bitmap can no longer be
	 * drawn.
	 */
	public void cleanBitmap() {
		for (Bitmap bmp : bitmaps) {
			bmp.recycle();
		}
		bitmaps.clear();
	}
}
