/*
 * Lists the orders of the session's account and location that the middle facade reports as not
 * synchronized, with a search box to filter them. When the list adapter reports a selection
 * through callbackSelectOrderNotSyned, it shows that order's header, lines and customer picture.
 * The constructor builds the views, loads the unfiltered list and wires the close and search
 * buttons. A selected order is read again by id first; if it is no longer dirty, an alert is
 * shown, the list is reloaded with the last filter and the detail area is cleared.
 */
package ez.and.dialog.restaurant;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.restaurant.OrderDetailViewAdapter;
import ez.and.adapter.restaurant.OrdersNotSynAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.core.Session;
import ez.and.dialog.BaseDialog;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.utils.FormatUtil;

import java.io.File;
import java.util.List;

public class DialogOrdersNotSynchorized extends BaseDialog implements Callback.DialogSelectOrderNotSyned {

	private EditText edSearchOrder;
	private ImageView imSearchOrder, imCustomer;
	private Button btClose;
	private ListView lvOrderNotSynchronized, lvOrderDetail;
	private TextView tvNumOrderNotSyn, tvTableName, tvCustomerName, tvOrderCode, tvUserName, tvTotalQuantity,
			tvTotalAmount;

	private OrdersNotSynAdapter orderAdapter;
	private OrderDetailViewAdapter orderDetailAdapter;

	private List<Order> listOrderNotSyned;
	private Context context;
	/**
	 * Last search text: null until the search button is first pressed, and reused when the list is
	 * refreshed after a selection.
	 */
	private String strSearch;

	public DialogOrdersNotSynchorized(Context context) {
		super(context, R.style.DialogThemeEz);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_orders_not_synchronized);
		initView();
		displayInfo();
		registerEvent();
	}

	private void initView() {
		edSearchOrder = (EditText) findViewById(R.id.edSearchOrder);
		imSearchOrder = (ImageView) findViewById(R.id.imSearchOrder);
		imCustomer = (ImageView) findViewById(R.id.imCustomer);
		btClose = (Button) findViewById(R.id.btClose);

		lvOrderNotSynchronized = (ListView) findViewById(R.id.lvOrderNotSynchronized);
		lvOrderDetail = (ListView) findViewById(R.id.lvOrderDetail);

		tvNumOrderNotSyn = (TextView) findViewById(R.id.tvNumOrderNotSyn);

		tvTableName = (TextView) findViewById(R.id.tvTableName);
		tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
		tvOrderCode = (TextView) findViewById(R.id.tvOrderCode);
		tvUserName = (TextView) findViewById(R.id.tvUserName);

		tvTotalQuantity = (TextView) findViewById(R.id.tvTotalQuantity);
		tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);

		// Totals read zero until an order is chosen.
		tvTotalQuantity.setText("0");
		tvTotalAmount.setText("0");
	}

	private void displayInfo() {
		// strSearch is only assigned by a search, so this first load passes null.
		getOrdersNotSynchronized(strSearch);
	}

	private void getOrdersNotSynchronized(String strSearch) {
		listOrderNotSyned = FacadeFactory.getMiddleFacade().getOrdersNotSyned(Session.getAccountId(),
				Session.getLocationId(), strSearch);
		// A new adapter is built on each load, with this dialog as its selection callback.
		orderAdapter = new OrdersNotSynAdapter(context, this, listOrderNotSyned);
		lvOrderNotSynchronized.setAdapter(orderAdapter);
		// The count label appends the list size, or "0" when the list is empty; three orders give
		// the label text followed by 3.
		if (listOrderNotSyned.size() > 0) {
			tvNumOrderNotSyn.setText(context.getResources().getString(R.string.number_orders_not_syn)
					+ listOrderNotSyned.size());
		} else {
			tvNumOrderNotSyn.setText(context.getResources().getString(R.string.number_orders_not_syn) + "0");
		}
	}

	private void registerEvent() {
		btClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogOrdersNotSynchorized.this.dismiss();
			}
		});
		imSearchOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the trimmed text so a later refresh after a selection keeps this filter.
				strSearch = edSearchOrder.getText().toString().trim();
				getOrdersNotSynchronized(strSearch);
			}
		});
	}

	private void displayInfoOrder(Order order) {
		if (order != null) {
			tvTableName.setText(order.getTableName());
			tvCustomerName.setText(order.getCustomerName());
			tvOrderCode.setText(order.getOrderCode());
			// Quantity uses the print currency format, and the amount uses the display format.
			tvTotalQuantity.setText(FormatUtil.formatCurrencyForPrint(order.getQuantity()));
			tvTotalAmount.setText(FormatUtil.formatCurrencyForDisplay(order.getAmount()));

			tvUserName.setText(order.getOrderFullName());
		} else {
			tvTableName.setText("");
			tvCustomerName.setText("");
			tvOrderCode.setText("");
			tvTotalQuantity.setText("0");
			tvTotalAmount.setText("0");
			tvUserName.setText("");
		}
	}

	private void displayOrder(Order order) {
		// Fills the header, lines and picture from one order; a null order clears all three.
		displayInfoOrder(order);
		displayOrderDetails(order);
		displayOrderCustomer(order);
	}

	private void displayOrderDetails(Order order) {
		if (order != null) {
			orderDetailAdapter = new OrderDetailViewAdapter(context, order);
			lvOrderDetail.setAdapter(orderDetailAdapter);
		} else {
			lvOrderDetail.setAdapter(null);
		}
	}

	private void displayOrderCustomer(Order order) {
		if (order != null) {
			// The picture path is built from the session base path, account, location and customer
			// id; the default image is used when no file exists there.
			String filePath = FacadeFactory.getMainternanceFacade().getCustomerImagePath(Session.getCustomerBasePath(),
					Session.getAccountId(), Session.getLocationId(), order.getCustomerId());
			File file = new File(filePath);
			if (file.exists()) {
				imCustomer.setImageBitmap(ImageFactory.instance().getBitmapFromFile(filePath));
			} else {
				imCustomer.setImageResource(R.drawable.img_customer_default);
			}
		} else {
			imCustomer.setImageResource(R.drawable.img_customer_default);
		}
	}

	@Override
	public void callbackSelectOrderNotSyned(Order order) {
		// Re-reads the order by id rather than using the list's copy, so a change made after the
		// list was loaded is seen.
		Order orderLocal = FacadeFactory.getMiddleFacade().getOrderByOrderId(Session.getAccountId(),
				Session.getLocationId(), order.getOrderId());
		// A still-dirty order is shown; otherwise the list is refreshed with the current filter
		// and the detail area is cleared.
		if (orderLocal.getIsDirty()) {
			displayOrder(orderLocal);
		} else {
			createAlertDialog(R.string.order_synchronized);
			getOrdersNotSynchronized(strSearch);
			displayOrder(null);
		}
	}
}
