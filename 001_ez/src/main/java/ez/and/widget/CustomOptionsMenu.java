/*
 * Shows a list of titled items in a PopupWindow anchored to the bottom right of a given view, and
 * reports the clicked item to a listener. show builds one inflated row per item each time the
 * popup is created. hide dismisses the popup and clears it. mIsShowing controls whether
 * setMenuItems may replace the list.
 */
package ez.and.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import ez.and.pos.R;

import java.util.ArrayList;

public class CustomOptionsMenu {
	
	/**
	 * Called with the clicked item before the menu hides itself when mHideOnSelect is true.
	 */
	public interface OnMenuItemSelectedListener {
		public void MenuItemSelectedEvent(CustomOptionsMenuItem selection);
	}
	
	private OnMenuItemSelectedListener mListener = null;
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private ArrayList<CustomOptionsMenuItem> mMenuItems;
	private PopupWindow mPopupWindow = null;
	private boolean mIsShowing = false;
	private boolean mHideOnSelect = true;
	
	public CustomOptionsMenu(Context context, OnMenuItemSelectedListener listener, LayoutInflater lo) {	
		mListener = listener;
		mMenuItems = new ArrayList<CustomOptionsMenuItem>();
		mContext = context;
		mLayoutInflater = lo;
	}
	
	public boolean isShowing(){
		return mIsShowing;
	}
	
	public void setHideOnSelect(boolean doHideOnSelect){
		mHideOnSelect = doHideOnSelect;
	}
	
	/**
	 * Keeps the given list itself, so later changes to that list show up the next time the menu is
	 * shown.
	 */
	synchronized public void setMenuItems(ArrayList<CustomOptionsMenuItem> items) throws Exception {
		if(mIsShowing == true)
			throw new Exception("Menu list may not be modified while menu is displayed.");
		mMenuItems = items;
	}
	
	public void show(View v){
		// The flag is set before the early return, so an empty list or an existing popup still
		// counts as showing, and setMenuItems throws until hide() is called.
		mIsShowing = true;
		
		int itemCount = mMenuItems.size();
		
		if(itemCount < 1 || mPopupWindow != null)
			return;
			
		View mView = mLayoutInflater.inflate(R.layout.options_menu_layout, null);
		
		mPopupWindow = new PopupWindow(mView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.setWidth((int)(mContext.getResources().getDimension(R.dimen.width_options_menu)));
		mPopupWindow.setTouchable(true);
		
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(false);

		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					// Dismissing here leaves mPopupWindow set and mIsShowing true, so show()
					// returns early until hide() runs.
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
		
		LinearLayout  menuList = (LinearLayout) mView.findViewById(R.id.custom_menu_list);
		
		// Rows are added after the popup is shown, one for each item, in list order.
		for (int i = 0; i < itemCount; i++)	{
			
			final CustomOptionsMenuItem cmi = mMenuItems.get(i);
			
			View itemLayout = mLayoutInflater.inflate(R.layout.options_menu_item_layout, null);
			
			TextView textViewTitle = (TextView) itemLayout.findViewById(R.id.custom_menu_item_title);
			
			textViewTitle.setText(cmi.getTitle());
						
			itemLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {		
					mListener.MenuItemSelectedEvent(cmi);
					if(mHideOnSelect == true)
						hide();
				}
			});
			menuList.addView(itemLayout);
		}
	}
	
	public void hide(){
		// Resetting the flag and nulling the popup lets the next show() build a fresh popup.
		mIsShowing = false;
		
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
}
