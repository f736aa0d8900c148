/*
 * Shows customers as rows of the product list layout, one Customer per row, using the usual
 * convertView recycling with a ViewHolder stored in each row's tag. Binding a row sets its texts
 * at once and loads the customer's photo from external storage on an AsyncTask, falling back to
 * the default product bitmap when the file is absent. The edit icon on each row reports its
 * customer through SelectCustomerCallback.callbackEditCustomer.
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
import ez.and.store.model.Customer;

import java.io.File;
import java.util.List;

// Customer
public class CustomerDetailAdapter extends EzAdapter {

    public class ViewHolder {

        public Customer customer;
        private ImageView imCustomer;
        private ImageView imEditCustomer;
        private TextView tvCategory;
        private TextView tvCustomer;
        private TextView tvMobile;
        private TextView tvCustomerCode;

        /**
         * The row comes from the product layout, so the product ids are reused: imProduct shows
         * the photo and tvPrice shows the mobile number.
         */
        public ViewHolder(View v) {
            imCustomer = (ImageView) v.findViewById(R.id.imProduct);
            imEditCustomer = (ImageView) v.findViewById(R.id.imEditProduct);
            tvCategory = (TextView) v.findViewById(R.id.tvCategory);
            tvCustomerCode = (TextView) v.findViewById(R.id.tvProductCode);
            tvCustomer = (TextView) v.findViewById(R.id.tvProduct);
            tvMobile = (TextView) v.findViewById(R.id.tvPrice);
        }

        void populateForm(Customer customer) {

            this.customer = customer;

            this.tvCustomer.setText(customer.getCustomerFullName());

            this.tvCustomerCode.setText(customer.getCustomerCode());

            this.tvCategory.setText(customer.getCustomerCategoryName());

            this.tvMobile.setText(customer.getMobile());

            new AsyncTask<Void, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Void... params) {
                    // accountId fills the first %s and customerId the second, so account 7 and
                    // customer 42 give <external storage>/ez/7/images/customers/42.jpg.
                    String filePath = String.format(customerBasePath, String.valueOf(customer.getAccountId()), String.valueOf(customer.getCustomerId()));
                    File file = new File(filePath);
                    if (file.exists()) {
                        return getBitmapFromFile(filePath);
                    } else {
                        return ImageFactory.instance().getDefaultProductBitmap();
                    }

                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);

                    // onPostExecute runs on the UI thread, so the bitmap can be set on the view
                    // here.
                    imCustomer.setImageBitmap(result);

                }

            }.execute();

            // setOnClickListener replaces the previous listener, and the listener captures this
            // call's customer parameter. After a recycled row is rebound, its icon therefore edits
            // the customer the row now shows.
            imEditCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.callbackEditCustomer(customer);
                }
            });

        }

    }

    /**
     * Built once when the class loads; the two %s placeholders are filled in doInBackground.
     */
    static protected String customerBasePath = Environment.getExternalStorageDirectory().getPath()
            + "/ez/%s/images/customers/%s.jpg";

    protected Context context;
    protected List<Customer> customers;
    protected Callback.SelectCustomerCallback callback;

    public CustomerDetailAdapter(Context context, Callback.SelectCustomerCallback callback, List<Customer> customers) {

        this.context = context;
        this.callback = callback;
        this.customers = customers;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no positions.
        return this.customers != null ? this.customers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridItem = convertView;

        ViewHolder holder;

        // Only a fresh row is inflated and given a new holder; a recycled row reuses the holder
        // found in its tag.
        if (gridItem == null) {
            gridItem = inflater.inflate(R.layout.custom_listview_product, parent,
                    false);
            holder = new ViewHolder(gridItem);
            gridItem.setTag(holder);
        } else {
            holder = (ViewHolder) gridItem.getTag();
        }

        holder.populateForm(this.customers.get(position));

        return gridItem;
    }

    private Bitmap getBitmapFromFile(String filePath) {

        Bitmap bmp = ImageFactory.instance().getBitmapFromFile(filePath);

        return bmp;

    }

}
