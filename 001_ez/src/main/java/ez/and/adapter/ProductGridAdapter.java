/*
 * Splits a category's subcategories and products into pages, each shown as a grid fragment in a
 * view pager. The constructor sizes a page from the screen and loads the items once, with
 * categories sorted by accent-stripped name and placed before products. getItem slices one page's
 * items into a new ProductGridListFragment, which builds its grid adapter in onActivityCreated.
 * instantiateItem refills fragments that come back from saved state without items. getItemPosition
 * returns POSITION_NONE, so every page is rebuilt when the data set changes.
 */
package ez.and.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.biz.MainternanceFacade;
import ez.and.store.model.Product;
import ez.and.store.model.ProductCategory;
import ez.and.tracker.EzTracker;
import ez.and.utils.AccentRemover;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductGridAdapter extends FragmentStatePagerAdapter {

	private int pageSize = 12;
	public Callback.ProductGridCallback callbackWalkme;
	protected List<Object> items;

	public ProductGridAdapter(FragmentManager fm, Callback.ProductGridCallback callback,
			BigInteger categoryId) {
		super(fm);
		callbackWalkme = callback;
		float height, with;
		// The shorter side is taken as height and the longer as width, so rotating the screen
		// gives the same page size.
		if (Session.getHeightDp() > Session.getWidthDp()) {
			height = Session.getWidthDp();
			with = Session.getHeightDp();
		} else {
			height = Session.getHeightDp();
			with = Session.getWidthDp();
		}
		// Rows are (height - 200) / 120 and columns (width - 350) / 150, each truncated; 800 by
		// 1280 dp gives 5 rows times 6 columns, which is 30 items per page. A side too small
		// yields 0 and therefore no pages.
		pageSize = (Float.valueOf((height - 200) / 120).intValue())
				* (Float.valueOf((with - 350) / 150).intValue());
		// A null category is treated as category zero for both queries.
		if (categoryId == null) {
			categoryId = BigInteger.ZERO;
		}
		try {
			MainternanceFacade fad = FacadeFactory.getMainternanceFacade();
			List<ProductCategory> productCategories = fad
					.getProductCategories(Session.getAccountId(),
							Session.getLocationId(), categoryId);
			List<Product> products = fad.getProducts(Session.getAccountId(),
					Session.getLocationId(), categoryId);
			// Names are compared after accent removal, but case still affects the order.
			Collections.sort(productCategories, new Comparator<ProductCategory>() {
						public int compare(ProductCategory lhs, ProductCategory rhs) {
							String nameLhs = AccentRemover.removeAccent(lhs.getCategoryName());
							String nameRhs = AccentRemover.removeAccent(rhs.getCategoryName());
							return nameLhs.compareTo(nameRhs);
						}
					});
			items = new ArrayList<Object>();
			items.addAll(productCategories);
			items.addAll(products);
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}
	}

	@Override
	public Fragment getItem(int position) {
		List<Object> objs = new ArrayList<Object>();
		// Page n covers indices pageSize*n up to pageSize*(n+1)-1, stopping at the list end; with
		// 30 per page and 65 items, page 2 holds indices 60 to 64.
		for (int i = pageSize * position; i < pageSize * (position + 1); i++) {
			if (i >= items.size()) {
				break;
			}
			objs.add(items.get(i));
		}
		ProductGridListFragment fragment = new ProductGridListFragment()
				.newInstance(position);
		fragment.items = objs;
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ProductGridListFragment fragment = (ProductGridListFragment) super
				.instantiateItem(container, position);
		// Fragments restored from saved state were not built by getItem and carry no items.
		if (fragment.items == null) {
			fragment.items = ((ProductGridListFragment) getItem(position)).items;
			// The grid exists only after onCreateView; if it is already built, its adapter is
			// replaced here, otherwise onActivityCreated uses the refilled items.
			if (fragment.grid != null && fragment.getActivity() != null) {
				fragment.grid.setAdapter(new ProductGridPageAdapter(
						fragment.getActivity().getBaseContext(),
						(Callback.ProductGridCallback) fragment.getActivity(), fragment.items));
			}
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// Ceiling division, so 65 items at 30 per page gives 3 pages.
		if (items == null || items.size() == 0 || pageSize == 0)
			return 0;
		else
			return items.size() % pageSize == 0 ? items.size() / pageSize
					: (items.size() / pageSize) + 1;
	}

	public static class ProductGridListFragment extends Fragment {
		protected int mNum;
		protected GridView grid;
		public List<Object> items;

		ProductGridListFragment newInstance(int num) {
			ProductGridListFragment f = new ProductGridListFragment();
			Bundle args = new Bundle();
			args.putInt("num", num);
			f.setArguments(args);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without arguments the page number defaults to 1.
			mNum = getArguments() != null ? getArguments().getInt("num") : 1;

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.product_grid_pager, container,
					false);

			grid = (GridView) v.findViewById(R.id.gridViewProduct);
			return v;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// The hosting activity must implement ProductGridCallback, or this cast throws.
			ProductGridPageAdapter adapter = new ProductGridPageAdapter(
					getActivity().getBaseContext(),
					(Callback.ProductGridCallback) getActivity(), items);

			grid.setAdapter(adapter);
		}
	}
}
