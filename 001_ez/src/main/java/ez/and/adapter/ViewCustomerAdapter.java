/*
 * Pages the customer list across ViewPager fragments, each showing a grid of up to pageSize
 * customers. The constructor derives pageSize from the screen size in dp and the orientation, then
 * loadItems fetches the session's customers and sorts them by name with accents removed. getItem
 * slices the page's range into a new CustomerListFragment, and instantiateItem refills fragments
 * that the fragment manager restored without items. getItemPosition returns POSITION_NONE, so the
 * pager rebuilds every page on notifyDataSetChanged.
 */
package ez.and.adapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import ez.and.core.EzApplication;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.biz.MainternanceFacade;
import ez.and.store.model.Customer;
import ez.and.tracker.EzTracker;
import ez.and.utils.AccentRemover;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewCustomerAdapter extends FragmentStatePagerAdapter {

	private List<Object> items;
	/**
	 * 12 is only a starting value; the constructor always replaces it.
	 */
	private int pageSize = 12;
	static String path = Environment.getExternalStorageDirectory().getPath()
			+ "/ez/%s/%s/images/customers/%s.jpg";

	public ViewCustomerAdapter(FragmentManager fm, Callback callback) {
		super(fm);
		if (EzApplication.instance.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			float width;
			float height;
			// In landscape, width takes the smaller of the two dimensions and height the larger,
			// whichever the session reports as which.
			if (Session.getHeightDp() > Session.getWidthDp()) {
				width = Session.getWidthDp();
				height = Session.getHeightDp();

			} else {
				width = Session.getHeightDp();
				height = Session.getWidthDp();
			}
			// Each factor is truncated toward zero; for example width 600 and height 1000 give
			// (400/110)=3 times (650/150)=4, so pageSize is 12.
			pageSize = Float.valueOf((width - 200) / 110).intValue()
					* Float.valueOf((height - 350) / 150).intValue();
		} else {
			// For example height 800 and width 480 give (700/120)=5 times (480/150)=3, so pageSize
			// is 15; a very small screen can give 0, which getCount handles.
			pageSize = Float.valueOf((Session.getHeightDp() - 100) / 120).intValue()
					* Float.valueOf(Session.getWidthDp() / 150).intValue();
		}
		loadItems();
	}

	public void loadItems() {
		try {
			MainternanceFacade fad = FacadeFactory.getMainternanceFacade();
			List<Customer> customers = fad.getCustomerList(
					Session.getAccountId(), Session.getLocationId());
			// Names are compared case-insensitively after AccentRemover, so accented and
			// unaccented spellings sort together.
			Collections.sort(customers, new Comparator<Customer>() {
				public int compare(Customer lhs, Customer rhs) {
					String nameLhs = AccentRemover.removeAccent(lhs
							.getCustomerFullName());
					String nameRhs = AccentRemover.removeAccent(rhs
							.getCustomerFullName());
					return nameLhs.compareToIgnoreCase(nameRhs);
				}
			});

			// items is replaced only after the fetch and sort succeed; on an exception it keeps
			// its previous value (null before the first load), and the exception is reported to
			// the tracker.
			items = new ArrayList<Object>();

			items.addAll(customers);
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}
	}

	@Override
	public Fragment getItem(int position) {
		// For example pageSize 12 and position 2 take indices 24 through 35, stopping early at the
		// end of the list.
		List<Object> objs = new ArrayList<Object>();
		if (items != null)
			for (int i = pageSize * position; i < pageSize * (position + 1)
					&& i < items.size(); i++) {
				objs.add(items.get(i));
			}
		// A new fragment is created on each call, with the page number in its arguments; items is
		// set directly on the field rather than in the arguments, so it is not restored when the
		// fragment is recreated.
		CustomerListFragment fragment = CustomerListFragment
				.newInstance(position);
		fragment.items = objs;
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = super.instantiateItem(container, position);
		CustomerListFragment fragment = (CustomerListFragment) obj;
		// Pages recreated by the fragment manager come back without their items.
		if (fragment.items == null)
			fragment.setItems(((CustomerListFragment) getItem(position)).items);
		return obj;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager discard and recreate each page on notifyDataSetChanged, so
		// a reloaded list is split into pages again.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// At least one page is always reported, and a zero pageSize never reaches the divisions
		// below.
		if (items == null || pageSize == 0)
			return 1;
		// This rounds up: 24 customers with pageSize 12 give 2 pages, while 25 give 2 + 1 = 3.
		if (items.size() % pageSize == 0)

			return items.size() / pageSize;
		else
			return items.size() / pageSize + 1;
	}

	public static class CustomerListFragment extends Fragment {
		int mNum;
		List<Object> items;
		GridView grid;

		static CustomerListFragment newInstance(int num) {
			CustomerListFragment f = new CustomerListFragment();

			// Supply num input as an argument.
			Bundle args = new Bundle();
			args.putInt("num", num);
			f.setArguments(args);

			return f;
		}

		/**
		 * When creating, retrieve this instance's number from its arguments.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Falls back to 1 when the fragment was created without arguments.
			mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		}

		/**
		 * The Fragment's UI is a grid of customers.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.customer_grid_page, container,
					false);
			grid = (GridView) v.findViewById(R.id.gridViewCustomer);
			return v;

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// With no items yet, no adapter is attached here; setItems attaches one later.
			if (items == null)
				return;
			// The hosting activity must implement SelectCustomerCallback, or this cast throws
			// ClassCastException.
			CustomerGridPageAdapter adapter = new CustomerGridPageAdapter(
					getActivity().getBaseContext(),
					(Callback.SelectCustomerCallback) getActivity(), items);
			grid.setAdapter(adapter);
		}

		private void setItems(List<Object> items) {
			this.items = items;
			// The adapter is attached here only once the grid exists and the fragment has an
			// activity; otherwise onActivityCreated attaches it when it runs.
			if (grid != null && getActivity() != null)
				grid.setAdapter(new CustomerGridPageAdapter(getActivity().getBaseContext(),
						(Callback.SelectCustomerCallback) getActivity(), items));
		}

	}

}
