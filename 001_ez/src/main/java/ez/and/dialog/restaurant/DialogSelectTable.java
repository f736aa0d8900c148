/*
 * Lets the user pick a table for an existing order: it shows an area strip and a table grid,
 * starting with the synthetic all-areas entry, and saves the order to the tapped table. The
 * adapters report back through callbackOnSelectArea, which reloads for that area, and
 * callbackOnSelectTable. That second callback assigns the table, saves the order and tells the
 * ArrangeTableSelectTableCallback before dismissing. The table views come from a view stub that is
 * inflated before the first loadTables call.
 */
package ez.and.dialog.restaurant;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.restaurant.AreaGridHeaderAdapter;
import ez.and.adapter.restaurant.SelectTableGridAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.biz.MainternanceFacade;
import ez.and.store.model.Area;
import ez.and.store.model.Order;
import ez.and.store.model.TableStatus;
import ez.and.store.model.Tables;
import ez.and.tracker.EzTracker;
import ez.and.ui.HorizontalListView;

import java.math.BigInteger;
import java.util.List;

public class DialogSelectTable extends Dialog implements Callback.SelectAreaCallback, Callback.SelectTableCallback {

	private Context context;
	private TextView textviewTalbeAvailable;
	/**
	 * Order being placed: its code and customer name form the title, and it is changed and saved
	 * when a table is chosen.
	 */
	private Order order;

	private AreaGridHeaderAdapter areaHeaderAdapter;
	private SelectTableGridAdapter tableGridAdapter;
	private GridView tablesGrid;
	private HorizontalListView areaGridHeader;
	private Callback.ArrangeTableSelectTableCallback callback;
	private View inflateTables;

	public DialogSelectTable(Context context, Callback.ArrangeTableSelectTableCallback callback, Order order) {
		super(context);
		this.context = context;
		this.order = order;
		this.callback = callback;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_table);
		initializeControl();
		ViewStub viewStub = (ViewStub) findViewById(R.id.vsSelectTable);
		inflateTables = viewStub.inflate();
		inflateTables.setVisibility(View.VISIBLE);
		// Zero makes loadTables fall back to the first area in the list, which is the all-areas
		// entry.
		loadTables(BigInteger.ZERO);

		TextView tvName = (TextView) findViewById(R.id.title_dialog);
		tvName.setText(order.getOrderCode() + "-" + order.getCustomerName());

		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	/**
	 * Returns null when the query returns nothing or throws, which the caller uses to show the
	 * no-tables label.
	 */
	private List<TableStatus> getListTable(BigInteger areaId) {
		List<TableStatus> items = null;
		try {
			MainternanceFacade fad = FacadeFactory.getMainternanceFacade();
			// "98" is the id of the synthetic "all areas" entry
			if (areaId.compareTo(new BigInteger("98")) == 0)
				items = fad.getAllTableStatusSelectTable(Session.getAccountId(), Session.getLocationId());
			else {
				items = fad.getTableStatusSelectTable(Session.getAccountId(), Session.getLocationId(), areaId);
			}

			if (items == null || (items != null && items.size() == 0))
				return null;
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}
		return items;
	}

	private void initializeControl() {
		textviewTalbeAvailable = (TextView) findViewById(R.id.textviewTalbeAvailable);
	}

	private void loadTables(BigInteger areaId) {
		// The grid and area views are looked up once and reused on later reloads.
		if (tablesGrid == null) {
			tablesGrid = (GridView) findViewById(R.id.gridViewTables);
			tablesGrid.setClickable(true);
		}

		if (areaGridHeader == null)
			areaGridHeader = (HorizontalListView) findViewById(R.id.listViewAreas);

		try {
			List<Area> areas = FacadeFactory.getMainternanceFacade().getAreas(Session.getAccountId(),
					Session.getLocationId());

			Area areaAll = new Area();
			areaAll.setAreaId(new BigInteger("98"));
			areaAll.setAreaName(context.getString(R.string.all_item));
			// Inserted at index 0 so it is the first header and the default area.
			areas.add(0, areaAll);

			// Zero picks the first area, and an id that getArea cannot find falls back to it too;
			// loadTables(ZERO) resolves to 98 and loads every table of the location.
			if (areaId.compareTo(BigInteger.ZERO) == 0)
				if (areas.size() == 0)
					return;
				else
					areaId = areas.get(0).getAreaId();
			else {
				Area area = FacadeFactory.getMainternanceFacade().getArea(Session.getAccountId(),
						Session.getLocationId(), areaId);
				if (area == null)
					if (areas.size() == 0)
						return;
					else
						areaId = areas.get(0).getAreaId();
			}

			List<TableStatus> items = getListTable(areaId);
			// Both adapters get the resolved area id; items itself only decides whether the
			// no-tables label is shown.
			tableGridAdapter = new SelectTableGridAdapter(context, this, Session.getAccountId(),
					Session.getLocationId(), areaId);
			areaHeaderAdapter = new AreaGridHeaderAdapter(context, this, null, Session.getAccountId(),
					Session.getLocationId(), areaId);

			tablesGrid.setAdapter(tableGridAdapter);
			areaGridHeader.setAdapter(areaHeaderAdapter);
			tableGridAdapter.notifyDataSetChanged();
			areaHeaderAdapter.notifyDataSetChanged();

			if (items == null)
				textviewTalbeAvailable.setVisibility(View.VISIBLE);
			else
				textviewTalbeAvailable.setVisibility(View.GONE);
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void callbackChangeOrMergeTable(BigInteger sourceTableId, TableStatus destTableId) {
	}

	@Override
	public void callbackOnSelectArea(BigInteger areaId, Boolean editing) {
		loadTables(areaId);
	}

	@Override
	public void callbackOnSelectTable(BigInteger tableId, TableStatus tableStatus) {
		try {
			// Sets the display status, links the table from the facade and copies the area name
			// from the tapped status, then saves before notifying the host so the host sees the
			// stored order.
			order.setDispStatus("2");
			Tables table = FacadeFactory.getMainternanceFacade().getTable(Session.getAccountId(),
					Session.getLocationId(), tableId);
			FacadeFactory.getMiddleFacade().setOrderTable(order, table);
			order.setAreaName(tableStatus.getAreaName());
			FacadeFactory.getMiddleFacade().saveOrder(order);
			callback.callbackSelectTableArrangeTable(tableId);
			dismiss();
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}
	}
}
