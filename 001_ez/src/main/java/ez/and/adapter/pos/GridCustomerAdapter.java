/*
 * Loads the customers of one category for the session's account and location, filtered by a search
 * term. Each customer is shown as a grid cell with a name and a picture. The list is fetched once
 * in the constructor, and a failed fetch is reported to the tracker and leaves the list empty.
 * Each cell's holder remembers the customer it shows, and a click on the cell passes that customer
 * to the selection callback.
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
import ez.and.store.model.Customer;
import ez.and.tracker.EzTracker;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class GridCustomerAdapter extends BaseAdapter {

    static String path = Environment.getExternalStorageDirectory().getPath() + "/ez/%s/%s/images/products/%s.jpg";
    private Context context;
    private List<Customer> items;
    private Callback.SelectCustomerCallback callback;

    public GridCustomerAdapter(Context context, Callback.SelectCustomerCallback callback, BigInteger customerCategoryId, String searchTermer) {
        this.context = context;
        this.callback = callback;
        // The list starts empty, so a query that throws leaves an empty grid. If the query instead
        // returns null, getCount guards that case by reporting zero rows.
        this.items = new ArrayList<Customer>();
        try {
            this.items = FacadeFactory.getMainternanceFacade().getCustomerListByCategoryId(
                    Session.getAccountId(), Session.getLocationId(), customerCategoryId, searchTermer);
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
        return position;
    }

    @Override
    public View getView(final int _position, View convertView, ViewGroup parent) {
        final int position = _position;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridItem = convertView;
        ViewHolder holder;
        if (gridItem == null) {
            gridItem = inflater.inflate(R.layout.item_customer_pos_normal, parent, false);
            holder = new ViewHolder(gridItem);
            gridItem.setTag(holder);
            // The listener is attached only when the cell is first inflated, and it reads the
            // holder from the tag at click time. A recycled cell therefore reports the customer it
            // was most recently bound to, not the one it was created for.
            gridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder h = (ViewHolder) v.getTag();
                    // The exact-class comparison skips any subclass of Customer. The false
                    // argument is passed to the callback as is.
                    if (h.item.getClass() == Customer.class) {
                        callback.callbackOnSelectCustomer(h.item, false);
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
        public Customer item;
        private TextView textViewCustomerName;
        private ImageView imgageViewCustomer;

        public ViewHolder(View gridItem) {
            imgageViewCustomer = (ImageView) gridItem.findViewById(R.id.imageViewCustomer);
            textViewCustomerName = (TextView) gridItem.findViewById(R.id.textViewCusomerName);
        }

        void populateForm(Customer item) {
            this.item = item;
            // This applies the same exact-class check, so a subclass instance leaves the cell
            // showing whatever name and image it last held.
            if (item.getClass() == Customer.class) {
                Customer customer = item;
                textViewCustomerName.setText(customer.getCustomerFullName());
                textViewCustomerName.setVisibility(View.VISIBLE);
                // The facade builds the path from the session's customer base path and the
                // customer's own account, location and id. If no file exists there, the default
                // customer drawable is shown instead.
                String filePath = FacadeFactory.getMainternanceFacade().getCustomerImagePath(Session.getCustomerBasePath(), customer.getAccountId(), customer.getLocationId(), customer.getCustomerId());
                File file = new File(filePath);
                if (file.exists()) {
                    imgageViewCustomer.setImageURI(Uri.fromFile(file));
                } else {
                    imgageViewCustomer.setImageResource(R.drawable.img_customer_default);
                }

            }
        }
    }
}
