/*
 * Lists customer search results as text rows showing name, mobile number, code and email, with a
 * ViewHolder kept in each row's tag for recycling. A tap vibrates and passes the row's customer to
 * callbackOnSelectCustomer with openSelectTable false.
 */
package ez.and.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.pos.R;
import ez.and.store.model.Customer;

import java.util.List;

public class CustomerSearchResultAdapter extends EzAdapter {

	public class ViewHolder {

		public Object item;
		private TextView textViewCustomerName;
		private TextView textViewCustomerPhone;
		private TextView textViewCustomerCode;
		private TextView textViewCustomerMail;

		public ViewHolder(View gridItem) {
			this.textViewCustomerName = (TextView) gridItem.findViewById(R.id.textViewCustomerName);
			this.textViewCustomerPhone = (TextView) gridItem.findViewById(R.id.textViewCustomerPhone);
			this.textViewCustomerCode = (TextView) gridItem.findViewById(R.id.textViewCustomerCode);
			this.textViewCustomerMail = (TextView) gridItem.findViewById(R.id.textViewCustomermail);

		}

		void populateForm(Object item) {

			this.item = item;

			// Exact class equality means a subclass of Customer would be left undrawn and ignored
			// on tap.
			if (item.getClass() == Customer.class) {

				Customer customer = (Customer) item;

				textViewCustomerName.setText(customer.getCustomerFullName());

				textViewCustomerName.setVisibility(View.VISIBLE);

				textViewCustomerPhone.setText(customer.getMobile());

				textViewCustomerCode.setText(customer.getCustomerCode());

				textViewCustomerMail.setText(customer.getEmail());

			}
		}

	}

	private List<Customer> items;

	private Callback.SelectCustomerCallback callback;

	public CustomerSearchResultAdapter(Context context, Callback.SelectCustomerCallback callback, List<Customer> items) {

		this.callback = callback;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridItem = convertView;

		ViewHolder holder;

		if (gridItem == null) {
			// Inflating with a null parent means the layout_ attributes on the item layout's root
			// are not applied.
			gridItem = inflater.inflate(R.layout.search_result_customer_item, null);

			holder = new ViewHolder(gridItem);
			gridItem.setTag(holder);

			// The listener is attached once per inflated row and reads the item from the tag at
			// tap time, so it follows whichever customer the recycled row now shows.
			gridItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ViewHolder h = (ViewHolder) v.getTag();

					if (h.item.getClass() == Customer.class) {
						vibrate();
						callback.callbackOnSelectCustomer((Customer) h.item, false);

					}
				}

			});

		} else {
			holder = (ViewHolder) gridItem.getTag();
		}

		holder.populateForm(this.items.get(position));

		return gridItem;
	}

}
