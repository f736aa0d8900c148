/*
 * Fills a fixed-size grid of favourite product cells for one account, location and favourite list,
 * and turns taps into callback requests. The constructor picks the cell count from the screen's
 * smallest width and calls loadItems, which asks MainternanceFacade for the favourite items and
 * products and lays them out by position into items, with null for empty cells. getView binds each
 * cell through a ViewHolder kept in the view's tag. Product images come from external storage and
 * stay cached until cleanBitmap recycles them.
 */
package ez.and.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.pos.R;
import ez.and.store.biz.MainternanceFacade;
import ez.and.store.model.FavouriteItem;
import ez.and.store.model.Product;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavouriteGridAdapter extends EzAdapter {

	/**
	 * Static, so the count set by the most recently constructed adapter applies to every instance;
	 * loadItems copies it into pageSize.
	 */
	protected static int NUMBER_OF_ITEMS = 24; // default

	/**
	 * Filled with account id, location id and product id in that order: account 5, location 2,
	 * product 100 give <external storage>/ez/5/2/images/products/100.jpg.
	 */
	static String path = Environment.getExternalStorageDirectory().getPath() + "/ez/%s/%s/images/products/%s.jpg";
	protected Callback.AddDetailCallback callback;
	protected List<Object> items;
	protected Boolean deleteVisible = false;
	protected BigInteger favouriteId;
	protected long accountId;
	protected long locationId;
	protected int emptyImageId;
	private int pageSize = 24;
	private String nameActivity;

	private EzTracker ezTracker = EzTracker.getInstance();
	List<Bitmap> bitmaps;
	private HashMap<String, Bitmap> bitmapByPath = new HashMap<String, Bitmap>();
	private Configuration config;
	
	public FavouriteGridAdapter(Context context, Callback.AddDetailCallback callback, long accountId, long locationId, BigInteger favouriteId, boolean isRestaurant) {
		this.callback = callback;
		this.context = context;
		this.accountId = accountId;
		this.locationId = locationId;
		this.favouriteId = favouriteId;
		
		emptyImageId = R.drawable.img_product_empty;
		config = context.getResources().getConfiguration();
		items = new ArrayList<Object>();

		// A smallest width of 1080dp or more gives 32 cells and 500dp to 1079dp gives 24; below
		// 500dp neither value is touched, so loadItems uses whatever NUMBER_OF_ITEMS already
		// holds.
		if (config.smallestScreenWidthDp >= 1080) {
			NUMBER_OF_ITEMS = 32;
			this.pageSize = 32;
		} else if (config.smallestScreenWidthDp >= 500) {
			NUMBER_OF_ITEMS = 24;
			this.pageSize = 24;
		}
		bitmaps = new ArrayList<Bitmap>();
		this.loadItems();
		nameActivity = context.getClass().getSimpleName();
	}

	/**
	 * Rebuilds items and notifies the grid; call it again after setFavouriteId. A favourite id of
	 * zero gives an empty list and so no cells. Any exception, including one from a null
	 * favouriteId, is tracked and printed and skips notifyDataSetChanged.
	 */
	public void loadItems() {
		
		try {
			pageSize = NUMBER_OF_ITEMS;
			if (favouriteId.compareTo(BigInteger.ZERO) != 0) {
				MainternanceFacade fad = FacadeFactory.getMainternanceFacade();

				List<FavouriteItem> favouriteItems = fad.getFavouriteItems(accountId, locationId, favouriteId);
				List<Product> products = fad.getFavouriteProducts(accountId,locationId, favouriteId);
				
				// Map store products
				HashMap<BigInteger, Product> productMap = new HashMap<BigInteger, Product>();
				for (Product product : products) {
					productMap.put(product.getProductId(), product);
				}
				HashMap<Integer, FavouriteItem> itemByOrder = new HashMap<Integer, FavouriteItem>();
				// Only items whose product is in the store list with display status "1" count, and
				// when two items share a position the first one in the list wins.
				for (FavouriteItem item : favouriteItems) {
					Product product = productMap.get(item.getItemId());
					// Make sure in store side, the product is valid, means product is not deactive and there is no more favourite item, means position is still empty
					if(product != null && "1".equals((product.getDispStatus()))) {
						if (!itemByOrder.containsKey(item.getPosition())) {
							itemByOrder.put(item.getPosition(), item);
						}						
					}
				}
				items = new ArrayList<Object>();
				// Always lays out exactly pageSize cells: with pageSize 24 and valid items at
				// positions 0 and 3, items holds products at indexes 0 and 3 and null at the other
				// 22; positions below 0 or from pageSize upward are dropped.
				for (int index = 0; index < pageSize; index++) {
					if (itemByOrder.containsKey(index)) {
						FavouriteItem listItem = itemByOrder.get(index);
						Product product = productMap.get(listItem.getItemId());
						items.add(product);
					} else {
						items.add(null); // empty item
					}
				}
			} else {
				items = new ArrayList<Object>();
			}

			this.notifyDataSetChanged();
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View gridItem = convertView;
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need to re-inflate it.
		// save the view children
		if (gridItem == null) {

			// LayoutInflater from the context
			gridItem = LayoutInflater.from(this.context).inflate(R.layout.favourite_item_layout, parent, false);
			holder = new ViewHolder(gridItem);
			gridItem.setTag(holder);

			// Listeners are attached only when a cell is inflated and read the holder from the tag
			// at event time, so a recycled cell acts on the item it shows now; empty cells ignore
			// the tap, and a product tap requests a quantity of one.
			gridItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ezTracker.trackEvent("addFavourite", nameActivity, "Hi\u00ea\u0309n thi\u0323");
					ViewHolder h = (ViewHolder) v.getTag();
					if (h.item != null && h.item.getClass() == Product.class) {

						Product product = (Product) h.item;
						FavouriteGridAdapter.this.callback.callbackAddDetail(
								product, BigDecimal.valueOf(1));

					}
				}
			});

			gridItem.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					if (holder.item != null
							&& holder.item.getClass() == Product.class) {
						Product product = (Product) holder.item;

						FavouriteGridAdapter.this.callback
								.callbackAddInventory((Product) product);

					}

					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
		}
		// we recycle a view that already exists
		else {
			holder = (ViewHolder) gridItem.getTag();
		}
		// we fill the data
		holder.position = position;
		// The holder keeps its position so the delete icon and the edit subclass's handlers know
		// which cell they belong to.
		holder.populateForm(this.items.get(position));
		return gridItem;

	}

	@Override
	public int getCount() {
		if (items == null) {
			items = new ArrayList<Object>();
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items == null) {
			items = new ArrayList<Object>();
		}
		return items.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addQuantityForProduct(BigDecimal quantity, Product product) {
		callback.callbackAddDetail(product, quantity);

	}

	protected void deleteFavouriteItem(int position) {
		// empty implement
	}

	public class ViewHolder {
		private ImageView img;
		private TextView name;
		private TextView txtPriceProduct;
		public Object item;
		private ImageView imageViewDelete;
		protected int position;
		private String strPrice;

		public ViewHolder(View gridItem) {
			img = (ImageView) gridItem.findViewById(R.id.imageViewProductImage);
			imageViewDelete = (ImageView) gridItem.findViewById(R.id.imageViewDelete);
			name = (TextView) gridItem.findViewById(R.id.textViewProductName);
			txtPriceProduct = (TextView) gridItem.findViewById(R.id.textViewPriceProduct);
		}

		/**
		 * Binds one cell: null means an empty slot, a Product fills name, formatted price and
		 * image, and any other type leaves the cell's views as they were.
		 */
		void populateForm(Object item) {
			this.item = item;
			if (item == null) {
				// Empty cell
				name.setText("");
				txtPriceProduct.setText("");
				txtPriceProduct.setBackgroundDrawable(null);
				 
				// Ẩn icon delete
				imageViewDelete.setVisibility(View.GONE);
				img.setVisibility(View.INVISIBLE);
				if(deleteVisible) {						
					img.setVisibility(View.VISIBLE);
					img.setImageBitmap(ImageFactory.instance().getRoundedRectBitmap(ImageFactory.instance().getEmptyBitmap(), 5));
				}				
			} else {
				//Have product
				if (item.getClass() == Product.class) {
					img.setVisibility(View.VISIBLE);
					Product product = (Product) item;
					name.setText(product.getProductName());
					name.setVisibility(View.VISIBLE);
					strPrice = FormatUtil.formatCurrencyForDisplay(product.getPrice());
					this.txtPriceProduct.setText(strPrice);
					this.txtPriceProduct.setVisibility(View.VISIBLE);
					// show icon delete
					if(deleteVisible) {						
						this.imageViewDelete.setVisibility(View.VISIBLE);
						this.imageViewDelete.setClickable(true);
						this.imageViewDelete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								deleteFavouriteItem(position);
							}
						});						
					}			
					
					String filePath = String.format(path,
							String.valueOf(product.getAccountId()), String.valueOf(product.getLocationId()), String.valueOf(product.getProductId()));
					File file = new File(filePath);
					// A missing image file falls back to the rounded default product bitmap from
					// ImageFactory.
					if (file.exists()) {
						img.setImageBitmap(getBitmapFromFile(filePath));
					} else {
						//put default image
						img.setImageBitmap(ImageFactory.instance().getRoundedRectBitmap(ImageFactory.instance().getDefaultProductBitmap(), 5));
					}
				}
			}
		}
	}

	// lấy bitmap từ image path
	private Bitmap getBitmapFromFile(String imagePath) {
		// Every file bitmap is kept in bitmaps until cleanBitmap, one per image file version, and is
		// reused on later binds of that file. Placeholder bitmaps are not added.
		String key = imagePath + "@" + new File(imagePath).lastModified();
		// The key is path plus "@" plus the file's modification time, so replacing the image on
		// disk makes the next bind load it again while the older bitmap stays listed for
		// cleanBitmap.
		Bitmap bmp = bitmapByPath.get(key);
		if (bmp != null && !bmp.isRecycled()) {
			return bmp;
		}
		bmp = ImageFactory.instance().getBitmapFromFile(imagePath);
		if (bmp != null) {
			bitmaps.add(bmp);
			bitmapByPath.put(key, bmp);
		}
		return bmp;
	}

	/**
	 * Recycles every cached bitmap and empties both collections; call it only once no cell still
	 * shows one of them, since a recycled bitmap cannot be drawn. Later binds reload from disk.
	 */
	public void cleanBitmap() {
		for (Bitmap bmp : bitmaps) {
			if (bmp != null) {
				bmp.recycle();
			}
		}
		bitmaps.clear();
		bitmapByPath.clear();
	}
	
	/**
	 * Builds a fresh adapter for the same account, location and favourite id with another
	 * callback; its constructor loads the items again.
	 */
	public FavouriteGridAdapter getAdapter(Callback.AddDetailCallback callback) {
		return new FavouriteGridAdapter(context,callback, accountId, locationId, favouriteId, true);
	}
	
	public FavouriteGridAdapter getEditAdapter(Callback.EditFavouriteCallback callback) {
		return new FavouriteGridEditAdapter(context,callback, accountId, locationId, favouriteId, true);
	}
	
	/**
	 * Only stores the id; the grid shows the new favourite once loadItems runs.
	 */
	public void setFavouriteId(BigInteger favouriteId) {
		this.favouriteId = favouriteId;
	}
}
