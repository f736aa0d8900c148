/*
 * Lists the customer categories under one parent id. Tapping a name asks the callback to show that
 * category's products, and tapping the folder icon asks it to show the subcategories. The
 * constructor loads the children synchronously from the maintenance facade and, for parent id
 * zero, puts a made-up "all" entry with id zero in front. The selected id lives in a static field
 * shared by every instance: construction sets it to the first entry, each tap updates it, and
 * populateForm colours the matching name. populateForm also queries the facade for every bound row
 * to decide whether its folder icon appears.
 */
package ez.and.adapter.pos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.CustomerCategory;
import ez.and.tracker.EzTracker;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class ListCustomerCategoryAdapter extends BaseAdapter{
	
	private Context context;
	private List<CustomerCategory> listCategoryAll;
	private Callback.SelectCustomerCategoryCallback callback;
	
	/**
	 * Static, so a newly built adapter with a non-empty list overwrites the selection that any
	 * earlier instance set.
	 */
	private static BigInteger categorySelected;
	
	
	public ListCustomerCategoryAdapter(Context context, BigInteger customerCategoryId, Callback.SelectCustomerCategoryCallback callback){
		this.context = context;
		this.listCategoryAll = new ArrayList<CustomerCategory>();
		// Id zero marks the top level, and only there does the list begin with the "all" entry,
		// labelled with the all_item string.
		if(customerCategoryId.compareTo(BigInteger.ZERO) == 0){
			CustomerCategory customerCategory = new CustomerCategory();
			customerCategory.setCustomerCategoryId(BigInteger.ZERO);
			customerCategory.setCategoryName(context.getResources().getString(R.string.all_item));
			listCategoryAll.add(customerCategory);
		}
		
		this.callback = callback;
		try{
			List<CustomerCategory> listCategory = FacadeFactory.getMainternanceFacade().getLisCustomerCategories(Session.getAccountId(), Session.getLocationId(), customerCategoryId);
			if(listCategory != null)
				listCategoryAll.addAll(listCategory);
			
			// The first entry is selected by default: the "all" entry at the top level, otherwise
			// the first child returned.
			if(listCategoryAll.size() > 0)
				categorySelected = listCategoryAll.get(0).getCustomerCategoryId();
			
		}catch (Exception e) {
			// If the facade call throws, nothing from it was added. At the top level the list then
			// holds only the "all" entry, so zero is selected; for any other parent the list is
			// empty and the selection is left as it was.
			if(listCategoryAll.size() > 0)
				categorySelected = listCategoryAll.get(0).getCustomerCategoryId();
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}
		
	}

	@Override
	public int getCount() {
		return listCategoryAll.size();
	}

	@Override
	public Object getItem(int location) {
		return listCategoryAll.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final CustomerCategory category = listCategoryAll.get(position);
		CategoryHolder holder = null;
		
		if(row == null){
			// The context must be an Activity here, or the cast throws ClassCastException.
			LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
			row = inflater.inflate(R.layout.item_category, parent, false);
			
			holder = new CategoryHolder(row);
			row.setTag(holder);
		}else{
			holder = (CategoryHolder)row.getTag();
		}
				
		holder.populateForm(listCategoryAll.get(position));
		
		// The listeners are rebuilt on every bind and capture this row's category. The callback
		// runs before the selection changes, and this adapter does not call notifyDataSetChanged,
		// so the highlight moves only when rows are bound again.
		holder.textViewNameCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				callback.callbackShowProduct(category);
				ListCustomerCategoryAdapter.categorySelected = category.getCustomerCategoryId();
			}
		});
		
		holder.imageViewCategoryFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				callback.callbackShowSubCategory(category);
				ListCustomerCategoryAdapter.categorySelected = category.getCustomerCategoryId();
			}
		});
		
		return row;
	}
	
	static class CategoryHolder{
		private TextView textViewNameCategory;
		private ImageView imageViewCategoryFolder;
		
		public CategoryHolder(View row){
			textViewNameCategory = (TextView) row.findViewById(R.id.textViewCategoryName);
			imageViewCategoryFolder = (ImageView) row.findViewById(R.id.imageViewFolder);
		}
		
		void populateForm(CustomerCategory category){
			textViewNameCategory.setText(category.getCategoryName());
			List<CustomerCategory> listCategory = null;
			try {
				// The facade is never queried for the zero-id "all" entry, so that entry never
				// shows a folder icon. A failed query also leaves listCategory null and hides the
				// icon.
				if(category.getCustomerCategoryId().compareTo(BigInteger.ZERO) != 0)
					listCategory = FacadeFactory.getMainternanceFacade().getLisCustomerCategories(Session.getAccountId(), Session.getLocationId(), category.getCustomerCategoryId());
			} catch (Exception e) {
				EzTracker.getInstance().trackException(e);
				e.printStackTrace();
			}
			if(listCategory != null && listCategory.size() >= 1){
				imageViewCategoryFolder.setVisibility(View.VISIBLE);
			}else{
				imageViewCategoryFolder.setVisibility(View.GONE);
			}
			
			// Numeric comparison with the shared selection: the selected row gets the fixed blue
			// colour and all others get white.
			if(category.getCustomerCategoryId().compareTo(ListCustomerCategoryAdapter.categorySelected) == 0){
				textViewNameCategory.setTextColor(0xFF3399FF);
			}else{
				textViewNameCategory.setTextColor(Color.WHITE);
			}
		}
	}

}
