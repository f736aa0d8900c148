/*
 * Shows invoices whose display status equals DepositConsts.STATUS_PAYING, found by performSearch
 * for a date range on a background thread. listInvoice holds the rows on screen and listInvoiceOrg
 * every invoice the last search returned. Tapping a row takes its invoice out of the shown list
 * and passes it to callbackEditInvoiceTemp. The invoice taken out by the previous tap is put back
 * at that position while it is still among the search results. New lists are swapped in on the
 * handler's thread, followed by a refresh message.
 */
package ez.and.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.biz.SearchInvoiceCompareDate;
import ez.and.store.model.DepositConsts;
import ez.and.store.model.Invoice;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class InvoiceTempAdapter extends BaseAdapter {
	private Context context;
	private List<Invoice> listInvoice;
	/**
	 * All invoices from the last search, whatever their status; tap handling checks it before
	 * putting a previously picked invoice back.
	 */
	private List<Invoice> listInvoiceOrg;
	private ez.and.adapter.Callback.InvoiceTempListCallback callback;
	protected static final int HANDLER_MESSAGE_SEARCH_LIST_TEMP_ORDER_SUCCESS = 0;
	protected static final int HANDLER_MESSAGE_SEARCH_LIST_TEMP_ORDER_ERROR = 1;
	/**
	 * The invoice the last tap removed from the shown list; currentPosition below stays -1 until
	 * the first tap.
	 */
	private Invoice currentInvoice;
	private int currentPosition = -1;

	protected Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the success code has a case, so an error message leaves the lists cleared by
			// performSearch.
			switch (msg.what) {
				case HANDLER_MESSAGE_SEARCH_LIST_TEMP_ORDER_SUCCESS:
					notifyDataSetChanged();
					break;
			}
		}
	};

	public InvoiceTempAdapter(Context context, ez.and.adapter.Callback.InvoiceTempListCallback callback) {
		this.context = context;
		this.callback = callback;
		this.listInvoice = new ArrayList<Invoice>();
		this.listInvoiceOrg = new ArrayList<Invoice>();
	}

	@Override
	public int getCount() {
		return listInvoice.size();
	}

	@Override
	public Object getItem(int position) {
		return listInvoice.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		InvoiceHolder holder;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.invoice_temp_item_layout, parent, false);
			holder = new InvoiceHolder(row);
			row.setTag(holder);
		} else {
			holder = (InvoiceHolder) row.getTag();
		}

		holder.populateForm(listInvoice.get(position));

		// Captures this bind's position; the size check guards taps on a stale row after earlier
		// taps shrank the list.
		View.OnClickListener onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listInvoice.size() > position) {
					// Example: shown A,B,C; tapping B at 1 removes it, leaving A,C and
					// currentInvoice B. Tapping C, now at 1, removes C, reinserts B at 1 and gives
					// A,B with currentInvoice C.
					Invoice invoiceCallback = listInvoice.remove(position);
					if (currentPosition == -1) {
						currentInvoice = invoiceCallback;
					}
					else {
						if (listInvoiceOrg.contains(currentInvoice)) {
							listInvoice.add(position, currentInvoice);
						}
						currentInvoice = invoiceCallback;
					}
					currentPosition = position;
					notifyDataSetChanged();
					callback.callbackEditInvoiceTemp(invoiceCallback);
				} else {
					// A tap past the end only sets currentPosition to 0 and refreshes, so the next
					// tap follows the swap branch.
					currentPosition = 0;
					notifyDataSetChanged();
				}
			}
		};
		holder.textViewCustomerName.setOnClickListener(onClick);
		holder.textViewAmount.setOnClickListener(onClick);
		holder.icon_extend.setOnClickListener(onClick);
		return row;
	}

	class InvoiceHolder {
		private TextView textViewCustomerName;
		private TextView textViewAmount;
		private ImageView icon_extend;
		public InvoiceHolder(View row) {
			this.textViewCustomerName = (TextView) row.findViewById(R.id.customerName);
			this.textViewAmount = (TextView) row.findViewById(R.id.invoiceAmount);

			this.icon_extend = (ImageView) row.findViewById(R.id.imageviewExtend);

		}

		void populateForm(Invoice invoice) {
			this.textViewCustomerName.setText(invoice.getCustomerName());
			this.textViewAmount.setText(FormatUtil.bigDecimalToString(invoice.getAmount()));
		}
	}

	/**
	 * Both lists are cleared at once, loaded on a background thread and swapped in on the
	 * handler's thread.
	 */
	public void performSearch(final Calendar fromDate, final Calendar toDate) {
		// Emptying both lists and notifying first clears the screen while the search runs.
		if (listInvoice.size() > 0) listInvoice.clear();
		if (listInvoiceOrg.size() > 0) listInvoiceOrg.clear();
		notifyDataSetChanged();
		new Thread() {
			public void run() {
				try {
					String user = Session.getUserName();
					if (AuthProvider.hasAccess("EB010")) {
						// With that access code granted, the user filter becomes an empty string
						// instead of the session user name.
						user = "";
					}
					// Both dates are formatted yyyyMMdd; a result that is not an ArrayList fails
					// the cast and goes to the catch block.
					ArrayList<Invoice> listInvoiceTmp = (ArrayList<Invoice>) FacadeFactory.getMiddleFacade(true).searchInvoice(Session.getAccountId(),
							Session.getLocationId(), user, "", FormatUtil.dateToString(fromDate.getTime(), "yyyyMMdd"), FormatUtil.dateToString(
							toDate.getTime(), "yyyyMMdd"));

					final List<Invoice> shown = new ArrayList<Invoice>();
					final List<Invoice> all = new ArrayList<Invoice>();
					for (int i = 0; i < listInvoiceTmp.size(); i++) {
						if (listInvoiceTmp.get(i).getDispStatus().equals(DepositConsts.STATUS_PAYING))
							shown.add(listInvoiceTmp.get(i));
						all.add(listInvoiceTmp.get(i));
					}

					// Only the shown list is sorted with SearchInvoiceCompareDate; the full list
					// keeps the facade's order.
					Collections.sort(shown, new SearchInvoiceCompareDate());
					// The lists are swapped on the handler's thread, just before the refresh.
					_handler.post(new Runnable() {
						public void run() {
							listInvoice = shown;
							listInvoiceOrg = all;
						}
					});
					_handler.sendEmptyMessage(HANDLER_MESSAGE_SEARCH_LIST_TEMP_ORDER_SUCCESS);
				}
				catch (Exception e) {
					// On failure the lists stay empty from the clear above.
					EzTracker.getInstance().trackException(e);
					e.printStackTrace();
					Log.e("EZ", "get list invoice exeption: " + e.getMessage());
					_handler.sendEmptyMessage(HANDLER_MESSAGE_SEARCH_LIST_TEMP_ORDER_ERROR);
				}
			}
		}.start();
	}
}
