/*
 * Shows a grid of tables for one area, or, when areaId is 98, a grid filled by a facade query that
 * takes no area id, and lets the user pick a table or drag an occupied table onto another.
 * loadItems fills items and itemsArea from the maintenance facade using the session POS token.
 * reload and select change the highlighted tableId and redraw, and ViewHolder.populateForm turns
 * each TableStatus into a name, a status icon and a selection marker. A tap ends in
 * callbackOnSelectTable, and a confirmed drop ends in callbackChangeOrMergeTable.
 */
package ez.and.adapter.restaurant;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.EzAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.pos.R;
import ez.and.store.biz.MainternanceFacade;
import ez.and.store.model.Area;
import ez.and.store.model.Pos;
import ez.and.store.model.TableStatus;
import ez.and.tracker.EzTracker;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class TableGridAdapter extends EzAdapter  {
	
	/**
	 * When true, getView attaches no tap-to-select listener and populateForm offers a delete icon
	 * on free tables; TableGridEditAdapter sets it after its super constructor returns.
	 */
	protected Boolean isEditing = false;
	private EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity;
	
	protected Callback.SelectTableCallback callback;
	protected long accountId, locationId;
	protected BigInteger areaId;
    protected List<TableStatus> items;
    protected List<Area> itemsArea = new ArrayList<Area>();
    /**
     * Id of the highlighted table. Null means none, and populateForm then hides every selection
     * marker.
     */
    protected BigInteger tableId;
    /**
     * Image resource drawn for null items and for a TableStatus without a table id;
     * TableGridEditAdapter sets it to its add-table icon.
     */
    protected int emptyImageId;
    private TableStatus tableStatus;
    /**
     * Filled lazily by the four get...Icon methods and then reused for every cell, so each
     * drawable is decoded at most once per adapter.
     */
    private Bitmap bitmapTableDefault,bitmapTableBusy, bitmapTablePrinted, bitmapTableReserved;


    /**
     * loadItems runs before the animations load, and an overriding loadItems, as in
     * TableGridEditAdapter, runs before the subclass constructor has set its own fields.
     */
    public TableGridAdapter(Context context, Callback.SelectTableCallback callback, long accountId, long locationId, BigInteger areaId) {
        this.callback = callback;
        this.context = context;
        this.accountId = accountId;
        this.locationId = locationId;
        this.areaId = areaId;
        nameActivity = this.context.getClass().getSimpleName();
        loadItems();
        animBlink = AnimationUtils.loadAnimation(context, R.anim.blink);
        animBounce = AnimationUtils.loadAnimation(context, R.anim.bounce);
    }
    

    /**
     * Facade failures are tracked and printed, not thrown, so items and itemsArea keep their
     * previous values. Without a session POS, items is left as it was: null on the first load,
     * which getCount reports as 0.
     */
    public void loadItems() {
    	try {
    		
            MainternanceFacade fad = FacadeFactory.getMainternanceFacade();
            Pos pos = Session.getPos();
            if(pos != null){
            	// compareTo compares BigInteger by value; only an areaId equal to 98 takes the
            	// query without an area id.
            	if(areaId.compareTo(new BigInteger("98")) == 0){
            		items = fad.getAllTableStatuss(accountId, locationId, pos.getTokenCode());
            	}else{
            		items = fad.getTableStatuss(accountId, locationId, areaId, pos.getTokenCode());
            	}
            	
            }
            // Areas load even without a POS; populateForm hides the placeholder icons when this
            // list is empty.
            itemsArea = fad.getAreas(accountId, locationId); 
    	} catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
    	}
    }
    
    /**
     * tableId is set before reloading so the refreshed cells draw its marker in the same pass.
     */
    public void reload(BigInteger tableId) {
    	this.tableId = tableId;
        loadItems();
        notifyDataSetChanged();
    }
    
    /**
     * Only redraws with the new highlight; no data is fetched again.
     */
    public void select(BigInteger tableId){
    	this.tableId = tableId;
    	notifyDataSetChanged();
    }
    
    public BigInteger getTableId(){
    	return tableId;
    }
    
    public void reload() {
        loadItems();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridItem = convertView;
        final ViewHolder holder;

        // Kiểm tra trên ConvertView có chưa 1 Item mới không 
        if (gridItem == null) {
        	gridItem = LayoutInflater.from(context).inflate(R.layout.table_item_layout, parent, false);
        	holder = new ViewHolder(gridItem);
        	gridItem.setTag(holder);
        	
            // The tap listener is attached once per inflated view and reads the holder at click
            // time, so a recycled view reports the row it currently shows. In editing mode none is
            // attached.
            if (!isEditing) {
            	gridItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	ezTracker.trackEvent(" TableGridAdapter onClick item", nameActivity,"Hi\u00ea\u0309n thi\u0323");
                    	ImageView image = (ImageView) v.findViewById(R.id.imageViewTableImage);
                    	image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce));
                        ViewHolder h = (ViewHolder) v.getTag();
                        // The tapped status is also kept in the tableStatus field before it goes
                        // to the callback.
                        tableStatus = ((TableStatus) h.item);
                        callback.callbackOnSelectTable(((TableStatus) h.item).getTableId(), tableStatus);
                    }
                });
            }
            
        } else {
        	holder = (ViewHolder) gridItem.getTag();
            
        }

        holder.position = position;
        if (items.size() > 0) {
            holder.populateForm(items.get(position));
        }
        
        // Unlike the tap listener, long-click and drag listeners are replaced on every bind. Only
        // busy tables start a drag. The clip carries the table id as text, e.g. "15", and the cell
        // as local state. Returning false reports the long click as not consumed.
        gridItem.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				ViewHolder h = (ViewHolder) v.getTag();
				if (h.item == null || h.item.getClass() != TableStatus.class) {
					return false;
				}
				TableStatus tableStatus = ((TableStatus) h.item);
				if(tableStatus.getIsBusy()){
			         vibrate();
					ClipData data = ClipData.newPlainText("tableId", tableStatus.getTableId().toString());
				    v.startDrag(data, new View.DragShadowBuilder(v), v, 0);
				}
				return false;
			}
		});
        
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps each cell receiving
        // ENTERED, EXITED and DROP events for the rest of the drag.
        gridItem.setOnDragListener(new View.OnDragListener() {
			
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				ImageView image = (ImageView) v.findViewById(R.id.imageViewTableImage);
				switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						// The shared animBlink starts on whichever cell the drag enters. EXITED,
						// DROP and ENDED clear it again.
						image.startAnimation(animBlink);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundColor(0);
						image.setAnimation(null);
						v.invalidate();
						break;
					case DragEvent.ACTION_DRAG_LOCATION:
						break;
					case DragEvent.ACTION_DROP:
						image.setAnimation(null);
						// Xét xem có phải là chuyển hay gộp order
						ClipData.Item item = event.getClipData().getItemAt(0);
						// The text is the source table id written into the clip by the long-click
						// handler.
						String dataSourceTableId = item.getText().toString();
						BigInteger sourceTableId = new BigInteger(dataSourceTableId);
						
						ViewHolder h = (ViewHolder) v.getTag();
						if (h.item == null || h.item.getClass() != TableStatus.class) {
							break;
						}
						
						TableStatus destTable = ((TableStatus) h.item);
						// Example: dragging table 15 onto busy table 20 opens the merge
						// confirmation, onto free table 20 the move confirmation, and dropping
						// back on 15 does nothing. Both dialogs pass the same source id and
						// destination status.
						if(destTable.getTableId().compareTo(sourceTableId) != 0){
							// Khac ban chuyen
							if(((TableStatus) h.item).getIsBusy()){
								createAlertMergeTable(sourceTableId, destTable);
							}else{
								createAlertChangeTable(sourceTableId, destTable);
							}
						}
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundColor(0);
						image.setAnimation(null);
						v.invalidate();
						break;
					default:
						break;
				}
				return true;
			}
		});
        return gridItem;
    }

    public int getCount() {
    	// Null-safe so the grid can lay out before items is first loaded.
    	return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        // No bounds or null check; callers must stay below getCount.
        return items.get(position);
    }
    
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Holds a cell's views and the object it currently shows. Listeners reach item through the
     * view tag.
     */
    public class ViewHolder {
        private ImageView img, imageViewDelete;
        private TextView name;
        private ImageView imageSelected;
        public Object item;
        protected int position;

        public ViewHolder(View gridItem) {
            img = (ImageView) gridItem.findViewById(R.id.imageViewTableImage);
            imageViewDelete = (ImageView) gridItem.findViewById(R.id.imageViewDelete);
            name = (TextView) gridItem.findViewById(R.id.textViewTableName);
            imageSelected = (ImageView) gridItem.findViewById(R.id.selectedTable);
        }

        /**
         * Each branch sets the visibility it relies on because views are recycled and would
         * otherwise keep the previous table's icons.
         */
        void populateForm(Object item) {
            this.item = item;
            // A recycled cell starts without the delete icon of the table it showed before.
            imageViewDelete.setVisibility(View.GONE);
            imageViewDelete.setOnClickListener(null);
            // A null item and a TableStatus with a null id draw the same placeholder. Its icons
            // are hidden only while no areas are loaded.
            if (item == null) { // Trường hợp kết quả lỗi
                name.setText("");
                img.setImageResource(emptyImageId);
                // Khong co khu vuc nao thi an icon
                if(itemsArea.size() == 0) {
                	img.setVisibility(View.GONE);
                	imageSelected.setVisibility(View.GONE);
                }else{
                	img.setVisibility(View.VISIBLE);
                	imageSelected.setVisibility(View.VISIBLE);
                }
                
            } else if (item.getClass() == TableStatus.class) {
            	 final TableStatus tableStatus = (TableStatus) item;
            	 if(tableStatus.getTableId() == null){ // Trường hợp thêm bàn
            	    name.setText("");
	                img.setImageResource(emptyImageId);
	                // Khong co khu vuc nao thi an icon
	                if(itemsArea.size() == 0) {
	                	img.setVisibility(View.GONE);
	                	imageSelected.setVisibility(View.GONE);
	                }else{
	                	img.setVisibility(View.VISIBLE);
	                	imageSelected.setVisibility(View.VISIBLE);
	                }
            	 }else{
	                
	                name.setText(tableStatus.getTableName());
	                name.setVisibility(View.VISIBLE);
	                img.setVisibility(View.VISIBLE);
	                // Only busy tables read the status code: 2 shows the reserved icon, 3 the
	                // printed icon, 4 the busy icon and anything else the default icon. Only codes
	                // 3 and 4 can show the selection marker, and only when the id equals tableId
	                // by value.
	                if (tableStatus.getIsBusy()) {
		                switch (tableStatus.getTableStatus()) {
			                case 2:
			                    img.setImageBitmap(getTableReservedIcon());
			                    imageSelected.setVisibility(View.GONE);
			                	break;
			                case 3:
			                    img.setImageBitmap(getTablePrintedIcon());
			                    if(tableId != null){
				                    if(tableStatus.getTableId().compareTo(tableId) == 0){
				                    	imageSelected.setVisibility(View.VISIBLE);
				                    }else{
				                    	imageSelected.setVisibility(View.GONE);
				                    }
			                    }else{
			                    	imageSelected.setVisibility(View.GONE);
			                    }
			                	break;
			                case 4:
			                    img.setImageBitmap(getTableBusyIcon());
			                    if(tableId != null){
				                    if(tableStatus.getTableId().compareTo(tableId) == 0){
				                    	imageSelected.setVisibility(View.VISIBLE);
				                    }else{
				                    	imageSelected.setVisibility(View.GONE);
				                    }
			                    }else{
			                    	imageSelected.setVisibility(View.GONE);
			                    }
			                	break;
			                default:
			                    img.setImageBitmap(getTableDefaultIcon());
			                    imageSelected.setVisibility(View.GONE);
			                	break;
		                }
	                }else{
	                	img.setImageBitmap(getTableDefaultIcon());
                    	imageSelected.setVisibility(View.GONE);
	                }
	                
	                // The delete icon appears only in editing mode and only on tables that are not
	                // busy, and its click goes through deleteTable.
	                if(isEditing){
	                	if(!tableStatus.getIsBusy()){
		                	imageViewDelete.setVisibility(View.VISIBLE);
		                	imageViewDelete.setClickable(true);
		                	imageViewDelete.setOnClickListener(new View.OnClickListener() {
		        				
		        				@Override
		        				public void onClick(View arg0) {
		        					ezTracker.trackEvent(" TableGridAdapter ok item", nameActivity,"Xo\u0301a");
		        					deleteTable(tableStatus.getTableId());
		        				}
		        			});
	                	}	
	                }
            	}
            }
        }

    }
    
    /**
     * Does nothing in the plain grid. TableGridEditAdapter overrides it to forward the id to its
     * callback.
     */
    protected void deleteTable(BigInteger tableId){
    	
    }

	/**
	 * Builds a fresh adapter for the same account, location and area, which loads its data again
	 * in its constructor.
	 */
	public TableGridAdapter getAdapter(Callback.SelectTableCallback callback) {
		return new TableGridAdapter(context, callback, accountId, locationId, areaId);
	}
	
	public Bitmap getTableDefaultIcon() {
		// Decoded on first use and then cached in bitmapTableDefault.
		if(bitmapTableDefault == null){
			bitmapTableDefault = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_table_default);
		}
		return bitmapTableDefault;
	}

	public Bitmap getTableBusyIcon() {
		if(bitmapTableBusy == null){
			bitmapTableBusy = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_table_busy);
		}
		return bitmapTableBusy;
	}
	
	public Bitmap getTablePrintedIcon() {
		if(bitmapTablePrinted == null){
			bitmapTablePrinted = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_table_printed);
		}
		return bitmapTablePrinted;
	}
	
	public Bitmap getTableReservedIcon() {
		if(bitmapTableReserved == null){
			bitmapTableReserved = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_table_reserved);
		}
		return bitmapTableReserved;
	}

	/**
	 * Returns the editing subclass for the same account, location and area; the select callback is
	 * not carried over.
	 */
	public TableGridAdapter getEditAdapter(Callback.EditAreaCallback editCallback) {
		return new TableGridEditAdapter(context, editCallback, accountId, locationId, areaId);
	}
	
	/**
	 * Loaded once in the constructor. The tap handler loads its own bounce animation instead of
	 * using animBounce.
	 */
	Animation animBlink, animBounce;
	
	/**
	 * Only the positive button acts; "no" or a touch outside dismisses the dialog without calling
	 * the callback.
	 */
	private void createAlertChangeTable(final BigInteger sourceTableId, final TableStatus destTable) {
        new DialogConfirmAlert(context).setTitle(R.string.dialog_title_confirm)
                .setMessage(R.string.move_table_confirm)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    	callback.callbackChangeOrMergeTable(sourceTableId, destTable);
                    }

                })
                .setNegativeButton(R.string.no, null)
                .setCancelableOnTouchOutside(true).show();
    }
	
	/**
	 * Differs from createAlertChangeTable only in its message, so the callback gets no flag saying
	 * which dialog was confirmed.
	 */
	private void createAlertMergeTable(final BigInteger sourceTableId, final TableStatus destTable) {
        new DialogConfirmAlert(context).setTitle(R.string.dialog_title_confirm)
                .setMessage(R.string.merge_table_confirm)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    	callback.callbackChangeOrMergeTable(sourceTableId, destTable);
                    }

                })
                .setNegativeButton(R.string.no, null)
                .setCancelableOnTouchOutside(true).show();
    }
	
}
