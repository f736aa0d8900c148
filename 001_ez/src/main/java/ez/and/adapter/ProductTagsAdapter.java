/*
 * Shows a list of tag strings and reports the tapped tag to a dialog callback. Each row reuses a
 * TagsHolder kept in its tag, while the click listener is replaced on every bind so it captures
 * the current position. getTagsAdapter builds a separate adapter for another list, with the same
 * context and callback.
 */
package ez.and.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ez.and.pos.R;
import ez.and.tracker.EzTracker;

import java.util.List;

public class ProductTagsAdapter extends EzAdapter {
	public EzTracker ezTracker = EzTracker.getInstance();
	protected Callback.DialogSelectTagCallBack callback;

	private List<String> listTags;
	private String nameActivity;

	/**
	 * Instantiates a new product tags adapter.
	 * 
	 * @param list
	 *            the tags
	 */
	public ProductTagsAdapter(Context context,
			Callback.DialogSelectTagCallBack callback, List<String> list) {

		this.callback = callback;
		// Sets the context field inherited from EzAdapter, which getView uses to get the layout
		// inflater.
		this.context = context;
		this.listTags = list;
		// The context's simple class name is sent as the screen label with tracker events.
		nameActivity = context.getClass().getSimpleName();

	}

	@Override
	public int getCount() {
		return listTags.size();
	}

	@Override
	public Object getItem(int position) {
		return listTags.get(position);
	}


	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View gridItem = view;

		TagsHolder holder;

		if (gridItem == null) {
			gridItem = inflater.inflate(R.layout.product_tag_item, parent,
					false);
			holder = new TagsHolder(gridItem);
			gridItem.setTag(holder);
		} else {
			holder = (TagsHolder) gridItem.getTag();
		}

		// Set on every bind so a recycled view selects its current tag
		gridItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Track User Action
				ezTracker.trackEvent(" ProductTagsAdapter onClick",
						nameActivity, "S\u01b0\u0309a");

				// The list is read at click time with the captured position, so the callback
				// receives whatever string is at that index then.
				callback.callbackSelectTags(listTags.get(position));
			}
		});
		
		String nameTag = listTags.get(position);
		// A null tag leaves the text unchanged, so a recycled row keeps showing its previous tag.
		if(nameTag != null){
			holder.textViewNameTags.setText(nameTag);
		}

		return gridItem;
	}

	/**
	 * Leaves this adapter unchanged and returns a new one over the given list.
	 */
	public ProductTagsAdapter getTagsAdapter(List<String> list) {
		return new ProductTagsAdapter(context, callback, list);

	}

	class TagsHolder {
		private TextView textViewNameTags;

		public TagsHolder(View tagsItem) {
			textViewNameTags = (TextView) tagsItem
					.findViewById(R.id.textViewTagName);
		}
	}
}
