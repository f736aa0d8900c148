/*
 * Shows a searchable list of orders between a from-date and a to-date and hands the order the user
 * picks back to the caller. The constructor builds the layout, creates both calendars at the
 * current time and runs an initial search with empty text. It then shows the date labels and wires
 * up the buttons. Date pickers only change the calendars and labels; a new search runs only from
 * the search button or after an order is deleted. OrderListAdapter reports back through this
 * class's OrderListCallback methods. A selection dismisses the dialog and is forwarded to
 * ArrangerTableCallback; a deletion reruns the last search.
 */
package ez.and.dialog.restaurant;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.restaurant.OrderListAdapter;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.util.Calendar;
import java.util.Date;

public class DialogArrangeTable extends Dialog implements Callback.OrderListCallback {

	Button buttonFromdateOrder;
	Button buttonTodateOrder;
	Button buttonFromdateOrderIcon;
	Button buttonTodateOrderIcon;
	Button buttonSearch;
	ImageView buttonCloseDialog;
	
	EditText edittextsearch;
	private ListView listViewOrder;
    
	OrderListAdapter orderListAdaper;
    ez.and.adapter.Callback.ArrangerTableCallback arrangerTableCallback;
    
	private Calendar fromDate;
	private Calendar toDate;
	String searchFromDate;
	String searchToDate;
	Button buttonArrange;
	private Context context;
	String searchText = "";
	
	private EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity;
	

	/**
	 * Order matters here. requestWindowFeature must precede setContentView, and findViewById needs
	 * that content. Both calendars must exist before loadOrderSearchResult and updateLabel read
	 * them.
	 */
	public DialogArrangeTable(Context context, ez.and.adapter.Callback.ArrangerTableCallback arrangerTableCallback) {
		super(context);
		this.context  = context;
		nameActivity = this.context.getClass().getSimpleName();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.arrange_table);
		this.arrangerTableCallback = arrangerTableCallback;
		fromDate = Calendar.getInstance();
		toDate = Calendar.getInstance();
		initializeControl();
		// First load uses empty text, with both bounds set to today.
		loadOrderSearchResult("");
		initializeView();
		registerEvents();
	}

	
	private void initializeControl(){
		edittextsearch = (EditText) findViewById(R.id.arrangeEdittextsearch);
		buttonFromdateOrder = (Button) findViewById(R.id.arrangeButtonFromdateOrder);
		buttonFromdateOrderIcon = (Button) findViewById(R.id.arrangeButtonFromdateOrderIcon);
		buttonTodateOrder = (Button) findViewById(R.id.arrangeButtonTodateOrder);
		buttonTodateOrderIcon = (Button) findViewById(R.id.arrangeButtonTodateOrderIcon);
		buttonSearch = (Button) findViewById(R.id.arrangeButtonSearch);
		buttonCloseDialog  = (ImageView) findViewById(R.id.buttonClose);
		TextView txtTitleDialog = (TextView) findViewById(R.id.title_dialog);
		txtTitleDialog.setText(R.string.arrange_tables);
	}
	private void initializeView(){
		updateLabel(fromDate.getTime(), toDate.getTime());
	}
	private void registerEvents(){
		onclickButtonFromdateOrder();
		onclickButtonFromdateOrderIcon();
		onclickButtonTodateOrder();
		onclickButtonTodateOrderIcon();
		onclickButtonSearch();
		onclickButtonDissmiss();
	}
	private void onclickButtonDissmiss(){
		buttonCloseDialog.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) { 
				ezTracker.trackEvent("DialogArrangeTable Clickitem", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				DialogArrangeTable.this.dismiss(); 
			} 
		});
	}
	
	private void onclickButtonSearch(){
		buttonSearch.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) { 
				ezTracker.trackEvent("DialogArrangeTable buttonSearch", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				// Kept in a field so callbackDeleteOrder can repeat this exact query. Text typed
				// but not searched is ignored on reload.
				searchText = edittextsearch.getText().toString();
				ezTracker.trackEvent("DialogArrangeTable searchText", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				loadOrderSearchResult(searchText);
			} 
		});
	}
	
	private void onclickButtonTodateOrderIcon(){
		buttonTodateOrderIcon.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) { 
				ezTracker.trackEvent("DialogArrangeTable buttonTodateOrderIcon", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				// The icon and the label button open the same picker, seeded with the current
				// toDate, and share the orderToDate listener.
				new DatePickerDialog(context, orderToDate, toDate
						.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate
						.get(Calendar.DAY_OF_MONTH)).show();
			} 
		});
	}
	
	private void onclickButtonTodateOrder(){
		buttonTodateOrder.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) { 
				ezTracker.trackEvent("DialogArrangeTable buttonTodateOrder", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				new DatePickerDialog(context, orderToDate, toDate
						.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate
						.get(Calendar.DAY_OF_MONTH)).show();
			} 
		});
	}
	private void onclickButtonFromdateOrderIcon(){
		buttonFromdateOrderIcon.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) { 
				ezTracker.trackEvent("DialogArrangeTable buttonFromdateOrderIcon", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				new DatePickerDialog(context, orderfromDate, fromDate
						.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate
						.get(Calendar.DAY_OF_MONTH)).show();
			} 
		});
	}
	private void onclickButtonFromdateOrder(){
		buttonFromdateOrder.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) { 
				ezTracker.trackEvent("DialogArrangeTable buttonFromdateOrder", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				new DatePickerDialog(context, orderfromDate, fromDate
						.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate
						.get(Calendar.DAY_OF_MONTH)).show();
			} 
		});
	}

	/**
	 * Created as a field initializer, so it exists before the constructor body runs. It changes
	 * only year, month and day; the time of day stays as Calendar.getInstance set it. DatePicker
	 * months are 0-based like Calendar.MONTH, so the value is stored as given.
	 */
	DatePickerDialog.OnDateSetListener orderfromDate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int day) {
			fromDate.set(Calendar.YEAR, year);
			fromDate.set(Calendar.MONTH, month);
			fromDate.set(Calendar.DAY_OF_MONTH, day);
			updateLabel(fromDate.getTime(), toDate.getTime());
		}

	};

	DatePickerDialog.OnDateSetListener orderToDate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int day) {
			toDate.set(Calendar.YEAR, year);
			toDate.set(Calendar.MONTH, month);
			toDate.set(Calendar.DAY_OF_MONTH, day);
			updateLabel(fromDate.getTime(), toDate.getTime());
		}

	};
	/**
	 * The parameters shadow the Calendar fields of the same names. Button labels use the display
	 * format, while the search strings use server formats.
	 */
	private void updateLabel(Date fromDate, Date toDate) {

		String stringFromDate  = FormatUtil.formatDateToDisplay(fromDate);
		String stringToDate = FormatUtil.formatDateToDisplay(toDate);

		buttonFromdateOrder.setText(stringFromDate);
		buttonTodateOrder.setText(stringToDate);
		
		searchFromDate = FormatUtil.dateToStringServerFormat(fromDate);
		searchToDate = FormatUtil.dateToString(toDate , "yyyy-MM-dd HH:mm:ss");
	}
	/**
	 * Each call builds a new adapter and reattaches it, so earlier results are replaced rather
	 * than merged. The bounds are formatted directly from the calendars, not taken from the
	 * strings set in updateLabel.
	 */
	private void loadOrderSearchResult(String searchText){
		listViewOrder = (ListView) findViewById(R.id.listViewArangeOrder);
		orderListAdaper = new OrderListAdapter(context, this);
		listViewOrder.setAdapter(orderListAdaper);
		orderListAdaper.performSearch(searchText, FormatUtil.dateToStringServerFormat(fromDate.getTime()), FormatUtil.dateToStringServerFormat(toDate.getTime()));
	}

	/**
	 * The dialog is dismissed before the order is forwarded to the caller.
	 */
	@Override
	public void callBackSelectOrder(Order order) {		
		DialogArrangeTable.this.dismiss();
		arrangerTableCallback.callBackSelectOrder(order);
	}
	/**
	 * Reloads using the last searched text and the current dates.
	 */
	@Override
	public void callbackDeleteOrder() {		
		loadOrderSearchResult(searchText);
	}
}
