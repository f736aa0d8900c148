/*
 * Loads the products of one category and type for the session's account and location, filtered by
 * a search term. Each product is shown as a grid cell with its name and image. The constructor
 * fetches once and falls back to an empty list both when the facade returns null and when it
 * throws, so items is never null afterwards. A click on a cell passes the product bound to that
 * cell's holder to the selection callback.
 */
package ez.and.adapter.pos;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Product;
import ez.and.tracker.EzTracker;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class GridProductAdapter extends BaseAdapter {

    static String path = Environment.getExternalStorageDirectory().getPath() + "/ez/%s/%s/images/products/%s.jpg";
    private Context context;
    private List<Product> items;
    private Callback.SelectProductCallback callback;

    public GridProductAdapter(Context context, BigInteger categoryId, Callback.SelectProductCallback callback, String productType, String searchTermer) {
        this.context = context;
        this.callback = callback;
        try {
            this.items = FacadeFactory.getMainternanceFacade().getProductByType(Session.getAccountId(), Session.getLocationId(), categoryId, productType, searchTermer);
            if (this.items == null) {
                this.items = new ArrayList<Product>();
            }
        } catch (Exception e) {
            this.items = new ArrayList<Product>();
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View gridItem = convertView;
        ViewHolder holder;
        if (gridItem == null) {
            gridItem = LayoutInflater.from(context).inflate(R.layout.item_product_pos_normal, parent, false);
            holder = new ViewHolder(gridItem);
            gridItem.setTag(holder);
            // The listener is set only on first inflation and reads the holder from the tag at
            // click time. A recycled cell therefore reports the product it was most recently bound
            // to.
            gridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder h = (ViewHolder) v.getTag();
                    callback.callbackSelectProduct(h.item);
                }
            });
        } else {
            holder = (ViewHolder) gridItem.getTag();
        }
        // Binding runs on every call, recycled or not. The click listener depends on populateForm
        // having stored the current product in the holder.
        holder.populateForm(items.get(position));
        return gridItem;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        private Product item;
        TextView textViewProductName;
        ImageView imageViewProductImage;

        public ViewHolder(View gridItem) {
            textViewProductName = (TextView) gridItem.findViewById(R.id.textViewProductName);
            imageViewProductImage = (ImageView) gridItem.findViewById(R.id.imageViewProductImage);
        }

        void populateForm(Product item) {
            this.item = item;
            textViewProductName.setText(item.getProductName());
            // Unlike the customer grid, this path uses the session's account and location rather
            // than the item's own. A missing file falls back to the default product drawable.
            String filePath = FacadeFactory.getMainternanceFacade().getProductImagePath(Session.getProductBasePath(), Session.getAccountId(), Session.getLocationId(), item.getProductId());
            File file = new File(filePath);
            if (file.exists()) {
                imageViewProductImage.setImageURI(Uri.fromFile(file));
            } else {
                imageViewProductImage.setImageResource(R.drawable.img_product_default);
            }
        }
    }
}
