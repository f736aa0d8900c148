/*
 * Shows up to ten orders found for a customer within a date range. performSearch follows the same
 * flow as the invoice list: a progress dialog, a worker thread that queries the middle facade, and
 * a message posted to _handler that dismisses the dialog and refreshes the rows. The search passes
 * an empty user for admins or holders of the EB010 right, sorts the orders by
 * SearchOrderCompareDate and keeps only the first ten. When the facade returns null, the message
 * carries null and the handler keeps the previous rows but still refreshes. InvoiceHolder caches
 * each row's views and maps the numeric display status to a label.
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
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.biz.SearchOrderCompareDate;
import ez.and.store.model.Order;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class OrderFoundListAdapter extends EzAdapter {

	/**
	 * Values for Message.what; only the success message carries a list, in obj.
	 */
	protected static final int HANDLER_MESSAGE_SEARCH_LIST_ORDER_SUCCESS = 0;
	protected static final int HANDLER_MESSAGE_SEARCH_LIST_ORDER_ERROR = 1;

	/**
	 * Starts empty and is replaced only by _handler, on the handler's thread.
	 */
	private List<Order> listOrder;
	private ProgressDialog progressDialog;
	
	public OrderFoundListAdapter(Context context, InvoiceListCallback callback){
		this.context = context;
		this.listOrder = new ArrayList<Order>();
		// _handler binds to the looper of the thread that constructs this adapter, so building it
		// on the main thread keeps the row updates there.
		this.progressDialog = new ProgressDialog(context);
	}
	
	@Override
	public int getCount() {
		return listOrder.size();
	}

	@Override
	public Object getItem(int position) {
		return listOrder.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		InvoiceHolder holder = null;
		// A view is inflated only when there is no recycled row. Reused rows must come from this
		// adapter, because their tag is cast to this class's InvoiceHolder.
		if(row == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.order_found_item_layout, parent, false);
			
			holder = new InvoiceHolder(row);
			row.setTag(holder);
		}else{
			holder = (InvoiceHolder)row.getTag();
		}
		
		holder.populateForm(listOrder.get(position));
		View.OnClickListener onClick = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			}
		};
			
		holder.textViewCodeInvoice.setOnClickListener(onClick);
		holder.textViewDateInvoice.setOnClickListener(onClick);
		holder.textViewAmount.setOnClickListener(onClick);
		holder.textViewPay.setOnClickListener(onClick);
		
		return row;
	}
	
	public void performSearch(final String searchText, final Calendar fromDate, final Calendar toDate, final long customerId){
		// The dialog is shown here on the calling thread and is dismissed only by _handler.
		progressDialog.show();
		
		Thread searchListInvoice = new Thread(){
			public void run() {
				try{
					
					String user = Session.getUserName();
					// Either an admin session or the EB010 right makes the search pass an empty
					// user instead of the session user name.
					if(Session.getIsAdmin() || AuthProvider.hasAccess("EB010")){
						user = "";
					}
					// Both dates go out as eight digits in year, month, day order, together with
					// the literal "0" and the customer id as given.
					List<Order> listOrderTmp = FacadeFactory.getMiddleFacade().searchOrder(Session.getAccountId(), Session.getLocationId(), user, searchText, FormatUtil.dateToString(fromDate.getTime(), "yyyyMMdd"), FormatUtil.dateToString(toDate.getTime(), "yyyyMMdd"), "0", customerId);
					// found stays null when the facade returns null, which tells the handler to
					// keep the current rows.
					List<Order> found = null;
					if(listOrderTmp != null){
						Collections.sort(listOrderTmp, new SearchOrderCompareDate());
						
						found = new ArrayList<Order>();
						
						// Only the first ten orders after sorting are kept. For example, 25
						// results show positions 0 to 9, while ten or fewer use the sorted list
						// itself without copying it.
						if(listOrderTmp.size() > 10){
							for (int i = 0; i < 10; i++) {
								found.add(listOrderTmp.get(i));
							}
						}else{
							found = listOrderTmp;
						}
					}
					
					// The new list travels with the message and is assigned to listOrder on the handler's thread before the refresh.
					_handler.obtainMessage(HANDLER_MESSAGE_SEARCH_LIST_ORDER_SUCCESS, found).sendToTarget();
				}catch (Exception e) {
					// Any failure is tracked and logged, then reported as an error message so the
					// dialog is still dismissed and the rows stay unchanged.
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
					// A null obj keeps the previous listOrder, but notifyDataSetChanged still
					// runs.
					if(msg.obj != null){
						listOrder = (List<Order>) msg.obj;
					}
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
		private TextView textViewCustomer;
		private TextView textViewAmount;
		private TextView textViewPay;
		private TextView textViewStatus;
		
		public InvoiceHolder(View row){
			textViewCodeInvoice = (TextView) row.findViewById(R.id.listOrderItem_OrderCode);
			textViewDateInvoice = (TextView) row.findViewById(R.id.listOrderItem_OrderDate);
			textViewCustomer = (TextView) row.findViewById(R.id.listOrderItem_Customer);
			textViewAmount = (TextView) row.findViewById(R.id.listOrderItem_Price);
			textViewPay = (TextView) row.findViewById(R.id.listOrderItem_Paid);
			textViewStatus = (TextView) row.findViewById(R.id.listOrderItem_Status);
		}
		
		void populateForm(Order order){
			
			textViewCodeInvoice.setText(order.getOrderCode());
			
			// Reorders "YYYY-MM-DD…" into "DD/MM/YYYY" by character positions; a string shorter
			// than ten characters throws while the row is being bound.
			String date = order.getOrderDate().substring(8, 10) + "/" + order.getOrderDate().substring(5, 7) + "/" + order.getOrderDate().substring(0, 4);
			textViewDateInvoice.setText(date);
			textViewCustomer.setText(order.getCustomerName());
			// Order amounts are formatted with bigDecimalToString, not the currency display format
			// the invoice list uses.
			textViewAmount.setText(FormatUtil.bigDecimalToString(order.getProductAmount()));
			textViewPay.setText(FormatUtil.bigDecimalToString(order.getPayAmount()));
			// Display codes "1", "2", "3", "4" and "6" map to status labels. Any other code, such
			// as "5", leaves textStatus null, and null is what is passed to setText.
			String textStatus = null;
			if(order.getDispStatus().equals("1")){
				textStatus = EzApplication.instance.getBaseContext().getResources().getText(R.string.order_display_status_pending).toString();
			}else if(order.getDispStatus().equals("2")){
				textStatus = EzApplication.instance.getBaseContext().getResources().getText(R.string.order_display_status_confirmed).toString();
			}else if(order.getDispStatus().equals("3")){
				textStatus = EzApplication.instance.getBaseContext().getResources().getText(R.string.order_display_status_packed).toString();
			}else if(order.getDispStatus().equals("4")){
				textStatus = EzApplication.instance.getBaseContext().getResources().getText(R.string.order_display_status_shipping).toString();
			}else if(order.getDispStatus().equals("6")){
				textStatus = EzApplication.instance.getBaseContext().getResources().getText(R.string.order_display_status_delivery).toString();
			}
			textViewStatus.setText(textStatus);
		}
	}
}
