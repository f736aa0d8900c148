/*
 * Lists earlier invoices so one can be chosen to repeat, filling itself from background searches
 * and reporting through an InvoiceListCallback. Each search method starts a thread that queries
 * the middle facade, sorts and trims or filters the result, and posts it to _handler. The handler
 * runs on the thread whose looper it was created with. It swaps in the new list, refreshes the
 * view and calls the success callback, or calls the error callback if the search threw. Tapping
 * any of four text fields in a row passes that row's invoice to the callback.
 */
package ez.and.adapter.pos;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.adapter.Callback.InvoiceListCallback;
import ez.and.adapter.EzAdapter;
import ez.and.core.EzApplication;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.biz.SearchInvoiceCompareDate;
import ez.and.store.model.DepositConsts;
import ez.and.store.model.Invoice;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class RepeatInvoiceListAdapter extends EzAdapter {

	/**
	 * Codes posted from search threads to _handler: success carries the invoice list in obj, error
	 * carries nothing.
	 */
	protected static final int HANDLER_MESSAGE_SEARCH_LIST_ORDER_SUCCESS = 0;
	protected static final int HANDLER_MESSAGE_SEARCH_LIST_ORDER_ERROR = 1;

	/**
	 * Starts empty so getCount is 0 before the first search; each successful search with a
	 * non-null result replaces it rather than merging into it.
	 */
	private List<Invoice> listInvoice;

	private InvoiceListCallback callback;

	private ProgressDialog progressDialog;

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * the adapter; list and view changes happen on that thread, not on the search threads.
	 */
	protected Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Any visible progress dialog is closed for both outcomes, before the callbacks run.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			switch(msg.what)
			{
			case HANDLER_MESSAGE_SEARCH_LIST_ORDER_SUCCESS:
				// A null result keeps the previous list, but the view is still notified and
				// success is still reported.
				if (msg.obj != null)
					listInvoice = (List<Invoice>) msg.obj;
				notifyDataSetChanged();
				callback.callbackLoadSucessInvoice();
				break;
			
			case HANDLER_MESSAGE_SEARCH_LIST_ORDER_ERROR:
				callback.callbackLoadErrorInvoice();
				break;
				
				default:
					break;				
			}
	
		}
	};

	public RepeatInvoiceListAdapter(Context context, InvoiceListCallback callback) {
		this.context = context;
		this.callback = callback;
		listInvoice = new ArrayList<Invoice>();
		progressDialog = new ProgressDialog(context);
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
		InvoiceHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.invoice_item_layout, parent,
					false);
			viewHolder = new InvoiceHolder(v);
			v.setTag(viewHolder);
			convertView = v;
		} else {
			viewHolder = (InvoiceHolder) convertView.getTag();
		}
		// Text is refilled on every bind, including recycled rows, so a row never shows the
		// previous invoice's values.
		viewHolder.populateForm(listInvoice.get(position));

		// A new listener is made on each bind and reads listInvoice only when clicked, so it
		// reports whatever invoice is at that position in the current list. The status field gets
		// no listener.
		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callbackSelectRepeatInvoice(listInvoice.get(position));
			}
		};

		viewHolder.textViewCodeInvoice.setOnClickListener(onClick);
		viewHolder.textViewDateInvoice.setOnClickListener(onClick);
		viewHolder.textViewAmount.setOnClickListener(onClick);
		viewHolder.textViewPay.setOnClickListener(onClick);

		return convertView;
	}

	static class InvoiceHolder {
		private TextView textViewCodeInvoice;
		private TextView textViewDateInvoice;
		private TextView textViewAmount;
		private TextView textViewPay;
		private TextView textViewStatus;

		public InvoiceHolder(View row) {
			textViewCodeInvoice = (TextView) row
					.findViewById(R.id.listOrderItem_OrderCode);
			textViewDateInvoice = (TextView) row
					.findViewById(R.id.listOrderItem_OrderDate);
			textViewAmount = (TextView) row
					.findViewById(R.id.listOrderItem_Price);
			textViewPay = (TextView) row.findViewById(R.id.listOrderItem_Paid);
			textViewStatus = (TextView) row.findViewById(R.id.textViewInvoiceStatus);
		}

		/**
		 * Expects a date string of at least ten characters with year, month and day at positions
		 * 0–3, 5–6 and 8–9, so "YYYY-MM-DD..." is shown as "DD/MM/YYYY". A null display status
		 * throws.
		 */
		void populateForm(Invoice invoice) {

			textViewCodeInvoice.setText(invoice.getInvoiceCode());
			String date = invoice.getInvoiceDate().substring(8, 10) + "/"
					+ invoice.getInvoiceDate().substring(5, 7) + "/"
					+ invoice.getInvoiceDate().substring(0, 4);
			textViewDateInvoice.setText(date);
			textViewAmount.setText(FormatUtil.bigDecimalToString(invoice
					.getProductAmount()));
			textViewPay.setText(FormatUtil.bigDecimalToString(invoice
					.getPayAmount()));
			
			// set status
			String status = EzApplication.instance.getBaseContext().getResources().getText(R.string.invoice_status_saved).toString();
			// The status defaults to the saved label and switches to the paying label only on an
			// exact match with DepositConsts.STATUS_PAYING.
			if(invoice.getDispStatus().equals(DepositConsts.STATUS_PAYING)) {
				status = EzApplication.instance.getBaseContext().getResources().getText(R.string.invoice_status_paying).toString();
			}
			textViewStatus.setText(status);
		}
	}

	/**
	 * Returns at once; the result arrives later through _handler. Dates are sent as yyyyMMdd
	 * strings, and customerId is passed on to searchInvoiceFollowCustomer.
	 */
	public void performSearch(final String searchText, final Calendar fromDate,
			final Calendar toDate, final BigInteger customerId) {

		Thread searchThread = new Thread() {
			@Override
			public void run() {
				try {
					// search only in Invoice created by user, or all result
					// if the user has permission EB010
					String userName = Session.getUserName();
					boolean hasAccess = AuthProvider.hasAccess("EB010");
					if (hasAccess) {
						userName = "";
					}

					List<Invoice> listAllInvoice = FacadeFactory
							.getMiddleFacade().searchInvoiceFollowCustomer(
									Session.getAccountId(),
									Session.getLocationId(), userName,
									searchText,
									FormatUtil.dateToString(fromDate.getTime(),
											"yyyyMMdd"),
									FormatUtil.dateToString(toDate.getTime(),
											"yyyyMMdd"), customerId);

					// A null facade result is posted as null, which keeps the current list. After
					// sorting with SearchInvoiceCompareDate only the first ten are kept: 25
					// results give 10, while 7 give all 7, and in that case the facade's own list
					// is posted without copying.
					List<Invoice> found = null;
					if (null != listAllInvoice) {
						Collections.sort(listAllInvoice,
								new SearchInvoiceCompareDate());
						found = new ArrayList<Invoice>();
						if (listAllInvoice.size() > 10) {
							for (int i = 0; i < 10; i++) {
								found.add(listAllInvoice.get(i));
							}
						} else {
							found = listAllInvoice;
						}
					}

					// Any exception in the thread, whether from Session, AuthProvider or the
					// facade, posts the error message instead.
					_handler.obtainMessage(HANDLER_MESSAGE_SEARCH_LIST_ORDER_SUCCESS, found).sendToTarget();
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					e.printStackTrace();
					Log.e("EZ", "get list invoice exeption: " + e.getMessage());
					_handler.sendEmptyMessage(HANDLER_MESSAGE_SEARCH_LIST_ORDER_ERROR);
				}
			}
		};
		searchThread.start();

	}

	/**
	 * Same flow as the customer variant, but through searchInvoice with no customer argument, and
	 * again capped at ten sorted results.
	 */
	public void performSearch(final String searchText, final Calendar fromDate,
			final Calendar toDate) {

		Thread searchThread = new Thread() {
			@Override
			public void run() {
				try {
					// search only in Invoice created by user, or all result
					// if the user has permission EB010
					String userName = Session.getUserName();
					boolean hasAccess = AuthProvider.hasAccess("EB010");
					if (hasAccess) {
						userName = "";
					}

					List<Invoice> listAllInvoice = FacadeFactory
							.getMiddleFacade().searchInvoice(
									Session.getAccountId(),
									Session.getLocationId(), userName,
									searchText,
									FormatUtil.dateToString(fromDate.getTime(),
											"yyyyMMdd"),
									FormatUtil.dateToString(toDate.getTime(),
											"yyyyMMdd"));

					List<Invoice> found = null;
					if (null != listAllInvoice) {
						Collections.sort(listAllInvoice,
								new SearchInvoiceCompareDate());
						found = new ArrayList<Invoice>();
						if (listAllInvoice.size() > 10) {
							for (int i = 0; i < 10; i++) {
								found.add(listAllInvoice.get(i));
							}
						} else {
							found = listAllInvoice;
						}
					}

					_handler.obtainMessage(HANDLER_MESSAGE_SEARCH_LIST_ORDER_SUCCESS, found).sendToTarget();
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					e.printStackTrace();
					Log.e("EZ", "get list invoice exeption: " + e.getMessage());
					_handler.sendEmptyMessage(HANDLER_MESSAGE_SEARCH_LIST_ORDER_ERROR);
				}
			}
		};
		searchThread.start();

	}
	/**
	 * Unlike the other two searches, this keeps every result instead of ten, and non-admin users
	 * see only invoices whose invoice user equals their session user name. The facade result must
	 * be an ArrayList; any other List type raises ClassCastException and takes the error path.
	 */
	public void performSearchPosNormal(final String searchText, final Calendar fromDate,
			final Calendar toDate) {

		Thread searchThread = new Thread() {
			@Override
			public void run() {
				try {
					// search only in Invoice created by user, or all result
					// if the user has permission EB010
					String userName = Session.getUserName();
					boolean hasAccess = AuthProvider.hasAccess("EB010");
					if (hasAccess) {
						userName = "";
					}
                    ArrayList<Invoice> listInvoiceTmp = (ArrayList<Invoice>) FacadeFactory
							.getMiddleFacade().searchInvoice(
									Session.getAccountId(),
									Session.getLocationId(), userName,
									searchText,
									FormatUtil.dateToString(fromDate.getTime(),
											"yyyyMMdd"),
									FormatUtil.dateToString(toDate.getTime(),
											"yyyyMMdd"));
                    List<Invoice> found;
                    // Admins keep the full list. For anyone else each invoice user is compared
                    // with equals, so a null invoice user throws and ends in the error message. A
                    // non-admin with EB010 gets every user's invoices from the facade, but still
                    // sees only their own.
                    boolean isAdmin = Session.getIsAdmin();
                    if (isAdmin){
                        found = listInvoiceTmp;
                    }
                    else {
                        // start from an empty list so repeated searches do not accumulate results
                        found = new ArrayList<Invoice>();
                        for (int i = 0; i < listInvoiceTmp.size(); i++){
                            if (listInvoiceTmp.get(i).getInvoiceUser().equals(Session.getUserName())){
                                found.add(listInvoiceTmp.get(i));
                            }
                        }
                    }
					// found is null here only for an admin whose search returned null, and
					// it is then replaced by an empty list. For a non-admin, a null result throws
					// at size() and goes to the error path.
					if(null != found)
						Collections.sort(found,new SearchInvoiceCompareDate());
                    else
                        found = new ArrayList<Invoice>();
					_handler.obtainMessage(HANDLER_MESSAGE_SEARCH_LIST_ORDER_SUCCESS, found).sendToTarget();
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					e.printStackTrace();
					Log.e("EZ", "get list invoice exeption: " + e.getMessage());
					_handler.sendEmptyMessage(HANDLER_MESSAGE_SEARCH_LIST_ORDER_ERROR);
				}
			}
		};
		searchThread.start();

	}

}
