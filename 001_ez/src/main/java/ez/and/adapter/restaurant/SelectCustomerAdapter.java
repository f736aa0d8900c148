/*
 * Array adapter for choosing a customer. Each row shows the customer's full name and a photo read
 * from a file path that the maintenance facade builds from the session's customer base path,
 * account, location and the customer id. When no file exists at that path, a default drawable is
 * shown instead.
 */
package ez.and.adapter.restaurant;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Customer;

import java.io.File;
import java.util.List;

/**
 * Adapter of Select Customer(App Customer)
 */
public class SelectCustomerAdapter extends ArrayAdapter<Customer> {
    Context context;
    private List<Customer> values;
    ViewGroup parent;

    public SelectCustomerAdapter(Context context, int resource, List<Customer> values) {
        super(context, resource, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Customer customer = values.get(position);
        // The path is built on every bind, before the recycle check, so each row draw calls the
        // facade and then checks the file system.
        String filePathString = FacadeFactory.getMainternanceFacade().getCustomerImagePath(Session.getCustomerBasePath(), Session.getAccountId(), Session.getLocationId(), customer.getCustomerId());

        // Recycled rows are reused; views are looked up again each time because no holder is kept.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.customer_item, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.labelCustomer);
        ImageView imageCustomer = (ImageView) convertView.findViewById(R.id.imageCustomer);
        File imgFile = new File(filePathString);
        // Both branches set the image, so a recycled row never keeps the previous customer's
        // photo.
        if (imgFile.exists()) {

            imageCustomer.setImageURI(Uri.fromFile(imgFile));

        } else {

            imageCustomer.setImageResource(R.drawable.img_customer_default);

        }
        label.setText(values.get(position).getCustomerFullName());
        return convertView;

    }

}
