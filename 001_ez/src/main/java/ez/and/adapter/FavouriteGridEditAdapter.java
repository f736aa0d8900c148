/*
 * Turns the favourite grid into an editor: a tap on an empty cell requests a new item at that
 * position, a long press on a product starts a drag, a drop on another cell requests a swap, and
 * the delete icon asks for confirmation before requesting removal. It passes a null callback to
 * the base, keeps its own EditFavouriteCallback, and sets deleteVisible so populateForm shows
 * placeholders and delete icons. Each request only goes to the callback; this adapter leaves items
 * as they are, so the grid changes only when loadItems runs again.
 */
package ez.and.adapter;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ez.and.pos.R;
import ez.and.store.model.Product;

import java.math.BigInteger;

public class FavouriteGridEditAdapter extends FavouriteGridAdapter {
	private Callback.EditFavouriteCallback callback;
	/**
	 * Hides the inherited context and is set only after the super constructor, which already loads
	 * the items, has returned.
	 */
	Context context;

	public FavouriteGridEditAdapter(Context context, Callback.EditFavouriteCallback callback, long accountId, long locationId, BigInteger favouriteId,
			boolean isRestaurant) {
		super(context, null, accountId, locationId, favouriteId, isRestaurant);
		this.callback = callback;
		this.emptyImageId = R.drawable.img_add_favourite_item;
		this.deleteVisible = true;
		this.context = context;
	}

	@Override
	protected void deleteFavouriteItem(int position) {
		createAlertDialog(position);
	}

	/**
	 * switchFavouriteItemsPosition
	 * 
	 * @param fromProductId
	 * @param fromPosition
	 * @param toProductId
	 * @param toPosition
	 */
	protected void switchFavouriteItemsPosition(BigInteger fromProductId, int fromPosition, BigInteger toProductId, int toPosition) {
	}
	
	/**
	 * Replaces the base getView entirely, so the base tap and long-press handlers are never
	 * attached in edit mode.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View gridItem = convertView;
		
		ViewHolder holder;
		
		// When convertView is not null, we can reuse it directly, there is no
		// need to re-inflate it.
		// save the view children
		if (gridItem == null) {
			
			// LayoutInflater from the context
			gridItem = LayoutInflater.from(this.context).inflate(R.layout.favourite_item_layout, parent, false);
			holder = new ViewHolder(gridItem);
			gridItem.setTag(holder);
			
			gridItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewHolder h = (ViewHolder) v.getTag();
					// Only empty cells react to a tap; a tap on a product does nothing.
					if (h.item == null) {
						int targetPosition = h.position;
						if (callback != null) {
							callback.callbackFavouriteAddItemRequest(favouriteId, targetPosition, context);
						}
					}
				}
			});
			
			gridItem.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					ViewHolder h = (ViewHolder) v.getTag();
					if (h.item != null && h.item.getClass() == Product.class) {
						// The clip carries three items in a fixed order, position, product id and
						// favourite id, and the drop handler reads the first two by index, so that
						// order must stay.
						Product product = (Product) h.item;
						// Begin draw item
						ClipData data = ClipData.newPlainText("position", String.valueOf(h.position));
						// Add more product id in clip data list
						data.addItem(new ClipData.Item(product.getProductId().toString()));
						data.addItem(new ClipData.Item(String.valueOf(favouriteId)));
						
						View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
						v.startDrag(data, shadowBuilder, v, 0);
					}
					return false;
				}
			});
			
			gridItem.setOnDragListener(new View.OnDragListener() {
				@Override
				public boolean onDrag(View v, DragEvent event) {
					int action = event.getAction();
					switch (action) {
						// Returning true for every action, DRAG_STARTED included, makes each cell
						// a drop target that receives the later drag events.
						case DragEvent.ACTION_DRAG_STARTED:
							break;
						case DragEvent.ACTION_DRAG_ENTERED:
							//Change style border
							v.setBackgroundResource(R.drawable.favourite_item_drag_entered_border);
							v.invalidate();
							break;
						case DragEvent.ACTION_DRAG_EXITED:
							//Trả style về như ban đầu
							v.setBackgroundColor(Color.TRANSPARENT);
							v.invalidate();
							break;
						case DragEvent.ACTION_DROP:
							// Dragging product 100 from cell 2 onto empty cell 7 gives
							// dragPosition 2, dragProductId 100, dropProductId null and
							// dropPosition 7, passed on in that order.
							ClipData.Item item = event.getClipData().getItemAt(0);
							String tempDragPosition = item.getText().toString();
							int dragPosition = Integer.valueOf(tempDragPosition);
							String tempDragProductId = event.getClipData().getItemAt(1).getText().toString();
							BigInteger dragProductId = new BigInteger(tempDragProductId);
							
							ViewHolder h = (ViewHolder) v.getTag();
							int dropPosition = h.position;

							BigInteger dropProductId = null;
							if (h.item != null && h.item.getClass() == Product.class) {
								dropProductId = ((Product) h.item).getProductId();
							}
							switchFavouriteItemsPosition(dragProductId, dragPosition, dropProductId, dropPosition);
							
							if (callback != null) {
								callback.callbackFavouriteSwitchItemsRequest(favouriteId,
										dragProductId, dragPosition,
										dropProductId, dropPosition);
							}
							break;
						case DragEvent.ACTION_DRAG_ENDED:
							// Clears any highlight once the drag ends, including the border left
							// on the drop target.
							v.setBackgroundColor(Color.TRANSPARENT);
							v.invalidate();
							break;
					}
					return true;
				}
			});
		}
		// we recycle a view that already exists
		else {
			holder = (ViewHolder) gridItem.getTag();
		}
		// we fill the data
		holder.position = position;
		holder.populateForm(items.get(position));
		return gridItem;
	}

	/**
	 * The positive button sends the favourite id and the cell position to
	 * callbackFavouriteDeleteItemRequest; the negative button has no listener of its own.
	 */
	private void createAlertDialog(final int position) {
		new ez.and.dialog.DialogConfirmAlert(context).setTitle(R.string.dialog_title_confirm)
			.setMessage(R.string.MESSAGE_DELETE_ITEM)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					callback.callbackFavouriteDeleteItemRequest(favouriteId, position);
				}
			}).setNegativeButton(R.string.no, null).setCancelableOnTouchOutside(false).show();
	}
}
