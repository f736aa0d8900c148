/*
 * Fills a grid with customer tiles from a list of arbitrary objects, drawing only entries whose
 * class is exactly Customer. getView inflates a tile once, stores its ViewHolder in the tag, and
 * attaches tap and long-press listeners that read the current item back from that tag, so recycled
 * tiles dispatch the item they now show. A tap logs a tracker event, vibrates and selects the
 * customer with openSelectTable false; a long press asks to edit it. Each bind fetches the
 * customer photo on an AsyncTask from the maintenance facade's path, or uses the default customer
 * bitmap.
 */
package ez.and.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Customer;
import ez.and.tracker.EzTracker;

import java.io.File;
import java.util.List;

public class CustomerGridPageAdapter extends EzAdapter {

	public class ViewHolder {

		public Object item;
		private ImageView imgageViewCustomer;
		private TextView textViewCustomerName;

		public ViewHolder(View gridItem) {
			this.imgageViewCustomer = (ImageView) gridItem.findViewById(R.id.imageViewCustomer);
			this.textViewCustomerName = (TextView) gridItem.findViewById(R.id.textViewCusomerName);
		}

		void populateForm(Object item) {

			this.item = item;

			// The test uses exact class equality, so a subclass of Customer is skipped. For any
			// item that is not a Customer nothing is set, and a recycled tile keeps what it last
			// showed.
			if (item.getClass() == Customer.class) {

				Customer customer = (Customer) item;

				textViewCustomerName.setText(customer.getCustomerFullName());
				
				textViewCustomerName.setVisibility(View.VISIBLE);

				new AsyncTask<ViewHolder, Void, Bitmap>() {

					private ViewHolder v;

					@Override
					protected Bitmap doInBackground(ViewHolder... params) {

						// The holder arrives through execute(this), and its item is read on the
						// background thread.
						this.v = params[0];

						Customer customer = (Customer) this.v.item;

						// The path is built from the session's customer base path plus the
						// account, location and customer ids.
						String filePath = FacadeFactory.getMainternanceFacade().getCustomerImagePath(Session.getCustomerBasePath(),
								customer.getAccountId(), customer.getLocationId(), customer.getCustomerId());

						File file = new File(filePath);

						return file.exists() ? ImageFactory.instance().getBitmapFromFile(filePath) : ImageFactory.instance()
								.getDefaultCustomerBitmap();

					}

					@Override
					protected void onPostExecute(Bitmap result) {
						super.onPostExecute(result);

						this.v.imgageViewCustomer.setImageBitmap(result);

					}

				}.execute(this);
			}
		}

	}

	private List<Object> items;
	public EzTracker ezTracker = EzTracker.getInstance();
	private Callback.SelectCustomerCallback callback;
	private String nameActivity;

	public CustomerGridPageAdapter(Context context, Callback.SelectCustomerCallback callback, List<Object> items) {

		this.callback = callback;
		// context is inherited from EzAdapter, as is the vibrate() used on tap.
		this.context = context;
		this.items = items;
		// The context's simple class name becomes a tracker label for tile taps.
		nameActivity = context.getClass().getSimpleName();
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View gridItem = convertView;

		ViewHolder holder;

		if (gridItem == null) {
			gridItem = LayoutInflater.from(context).inflate(R.layout.customer_item_layout, parent, false);

			holder = new ViewHolder(gridItem);
			gridItem.setTag(holder);

			gridItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ezTracker.trackEvent("CustomerGridPageAdapter Clickitem", nameActivity, "Hi\u00ea\u0309n thi\u0323");
					
					ViewHolder h = (ViewHolder) v.getTag();

					if (h.item.getClass() == Customer.class) {
						vibrate();
						callback.callbackOnSelectCustomer((Customer) h.item, false);

					}
				}

			});

			gridItem.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					ViewHolder h = (ViewHolder) v.getTag();

					callback.callbackEditCustomer((Customer) h.item);

					// Returning true consumes the long press, so on release the tap listener
					// does not run.
					return true;
				}

			});

		} else {
			holder = (ViewHolder) gridItem.getTag();
		}

		holder.populateForm(this.items.get(position));

		return gridItem;
	}

}
