/*
 * Shows invoice search results as list rows and hands a tapped invoice to the callback's edit
 * method. performSearch shows a progress dialog and starts a worker thread. The thread queries the
 * middle facade for the session's account and location over a date range, sorts the result and
 * synchronizes customers for those invoices. It then posts the list to _handler, which dismisses
 * the dialog in every case and swaps listInvoice only on success, so after an error the previous
 * rows stay on screen. InvoiceHolder caches each row's views so that recycled rows skip the view
 * lookups.
 */
package ez.and.adapter.pos;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.adapter.Callback.InvoiceListCallback;
import ez.and.adapter.EzAdapter;
import ez.and.core.EzApplication;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.data.manager.RequestManager;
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

/**
 * Adapter for invoice search results. performSearch loads results on a worker thread, and
 * _handler replaces listInvoice on the UI thread and then calls notifyDataSetChanged.
 */
public class InvoiceListAdapter extends EzAdapter {

	/**
	 * Values for Message.what: the success message carries the new list in obj, and the error
	 * message carries nothing.
	 */
	protected static final int HANDLER_MESSAGE_SEARCH_LIST_ORDER_SUCCESS = 0;
	protected static final int HANDLER_MESSAGE_SEARCH_LIST_ORDER_ERROR = 1;

	/**
	 * Starts empty, so getCount is 0 until the first successful search. It is replaced as a whole
	 * by _handler rather than mutated, so getCount and getItem read it only on the handler's
	 * thread.
	 */
	private List<Invoice> listInvoice;
	private InvoiceListCallback callback;
	private ProgressDialog progressDialog;
	
	public InvoiceListAdapter(Context context, InvoiceListCallback callback){
		this.context = context;
		this.callback = callback;
		this.listInvoice = new ArrayList<Invoice>();
		this.progressDialog = new ProgressDialog(context);
		String tag = context.getClass().getSimpleName();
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
		// The id is just the row position, not an invoice identifier, so the same invoice can get
		// a different id after a new search.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		InvoiceHolder holder = null;
		// A row is inflated only when there is no recycled view, and its holder is stored as the
		// tag. A recycled row must come from this adapter, because its tag is cast back to
		// InvoiceHolder.
		if(row == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.invoice_item_layout, parent, false);
			
			holder = new InvoiceHolder(row);
			row.setTag(holder);
		}else{
			holder = (InvoiceHolder)row.getTag();
		}
		
		holder.populateForm(listInvoice.get(position));
		// The listener looks up the invoice when it is clicked, using the position captured at
		// bind time against whatever listInvoice holds at that moment.
		View.OnClickListener onClick = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				callback.callbackEditInvoice(listInvoice.get(position));
			}
		};
		
		// Even positions (0, 2, 4…) get gray and odd ones get gray_more. The background is set on
		// every bind because a recycled row keeps the colour from its previous position.
		if(position%2==0){
			row.setBackgroundResource(R.color.gray);
		}else{
			row.setBackgroundResource(R.color.gray_more);
		}
			
		// Only these four fields open the invoice; the status field gets no listener.
		holder.textViewCodeInvoice.setOnClickListener(onClick);
		holder.textViewDateInvoice.setOnClickListener(onClick);
		holder.textViewAmount.setOnClickListener(onClick);
		holder.textViewPay.setOnClickListener(onClick);
		
		return row;
	}
	
	public void performSearch(final String searchText, final Calendar fromDate, final Calendar toDate){
		// The dialog is shown on the calling thread before the worker starts, and only _handler
		// dismisses it.
		progressDialog.show();
		
		Thread searchListInvoice = new Thread(){
			public void run() {
				try{
					
					// Holders of the EB010 right pass an empty user to the search instead of the
					// session user name.
					String user = Session.getUserName();
					if(AuthProvider.hasAccess("EB010")){
						user = "";
					}
					// Both dates are formatted as eight digits in year, month, day order. The cast
					// requires the facade to return an ArrayList; any other List type throws
					// ClassCastException, which ends in the error message.
					ArrayList<Invoice> lisInvoiceTmp = (ArrayList<Invoice>) FacadeFactory.getMiddleFacade().searchInvoice(Session.getAccountId(), Session.getLocationId(), user, searchText, FormatUtil.dateToString(fromDate.getTime(), "yyyyMMdd"), FormatUtil.dateToString(toDate.getTime(), "yyyyMMdd"));
					if(lisInvoiceTmp != null){
						// The list is sorted in place, and synchronizeCustomerFromServer receives
						// the sorted list. If the sync throws, the search result is discarded and
						// the error message is sent instead.
						Collections.sort(lisInvoiceTmp, new SearchInvoiceCompareDate());
						
						RequestManager requestManager = new RequestManager(Session.getCurrentWinserver());
						requestManager.synchronizeCustomerFromServer(EzApplication.context(), Session.getAccountId(), Session.getLocationId(), lisInvoiceTmp);
					}else{
						// A null result becomes an empty list, so a search with no results clears
						// the displayed rows instead of keeping the old ones.
						lisInvoiceTmp = new ArrayList<Invoice>();
					}
					
					// The new list travels with the message, so the refresh reads the new list.
					_handler.obtainMessage(HANDLER_MESSAGE_SEARCH_LIST_ORDER_SUCCESS, lisInvoiceTmp).sendToTarget();
				}catch (Exception e) {
					// Any failure is tracked and logged, then reported to the handler so the
					// progress dialog is still dismissed.
					EzTracker.getInstance().trackException(e);
					e.printStackTrace();
					Log.e("EZ", "get list invoice exeption: "+ e.getMessage());
					_handler.sendEmptyMessage(HANDLER_MESSAGE_SEARCH_LIST_ORDER_ERROR);
				}				
			}
			
		};
		
		searchListInvoice.start();
	}
	
	protected Handler _handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// dismiss dialog
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
				
			
			switch (msg.what) {
				case HANDLER_MESSAGE_SEARCH_LIST_ORDER_SUCCESS:
					// The cast is unchecked; performSearch always puts a non-null list into obj
					// for this message.
					listInvoice = (List<Invoice>) msg.obj;
					notifyDataSetChanged();
					break;

				default:
					break;
			}
		};
	};
	
	static class InvoiceHolder{
		private TextView textViewCodeInvoice;
		private TextView textViewDateInvoice;
		private TextView textViewAmount;
		private TextView textViewPay;
		private TextView textViewStatus;
		
		public InvoiceHolder(View row){
			textViewCodeInvoice = (TextView) row.findViewById(R.id.listOrderItem_OrderCode);
			textViewDateInvoice = (TextView) row.findViewById(R.id.listOrderItem_OrderDate);
			textViewAmount = (TextView) row.findViewById(R.id.listOrderItem_Price);
			textViewPay = (TextView) row.findViewById(R.id.listOrderItem_Paid);
			textViewStatus = (TextView) row.findViewById(R.id.textViewInvoiceStatus);
		}
		
		void populateForm(Invoice invoice){
			
			textViewCodeInvoice.setText(invoice.getInvoiceCode());
			
			// Reorders a date string by character positions: "YYYY-MM-DD…" becomes "DD/MM/YYYY". A
			// string shorter than ten characters throws StringIndexOutOfBoundsException while the
			// row is being bound.
			String date = invoice.getInvoiceDate().substring(8, 10) + "/" + invoice.getInvoiceDate().substring(5, 7) + "/" + invoice.getInvoiceDate().substring(0, 4);
			textViewDateInvoice.setText(date);
			
			textViewAmount.setText(FormatUtil.formatCurrencyForDisplay(invoice.getProductAmount()));
			textViewPay.setText(FormatUtil.formatCurrencyForDisplay(invoice.getPayAmount()));
			// Any status other than DepositConsts.STATUS_PAYING, including unknown ones, shows the
			// saved text.
			String textStatus = EzApplication.instance.getBaseContext().getResources().getText(R.string.invoice_status_saved).toString();
			if(invoice.getDispStatus().equals(DepositConsts.STATUS_PAYING)){
				textStatus = EzApplication.instance.getBaseContext().getResources().getText(R.string.invoice_status_paying).toString();
			}
			textViewStatus.setText(textStatus);
		}
	}
}
