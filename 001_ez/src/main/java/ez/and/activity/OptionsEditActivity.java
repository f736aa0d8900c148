/*
 * Hosts the edit screens as tabs: MenuActivity always, and MapTableActivity only when not in POS
 * mode. Two text labels act as the tab switcher: a click selects tab 0 or 1 and recolours both
 * labels. The "pos_type" extra drives both which tabs are added and, through checkPermission,
 * whether the map-table label is shown. Leaving is done through the complete button.
 */
package ez.and.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.widget.TabInstance;

public class OptionsEditActivity extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener {

	private TextView textViewEditFavourite;
	private TextView textViewEditMapTable;
	private View underlineMapTableOptionsMenu;
	private Button buttonComplete;
	/**
	 * Label colours as ARGB with full alpha: unselected and selected.
	 */
	private static final int COLOR_UN_SELECT = 0xFFFFFFFF;
	private static final int COLOR_SELECTED = 0xFF1589FF;
	private boolean isPos = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options_edit);
		// Read once and forwarded unchanged to MenuActivity in the same extra key.
		isPos = getIntent().getExtras().getBoolean("pos_type");
		textViewEditFavourite = (TextView) findViewById(R.id.textViewEditFavourite);
		textViewEditMapTable = (TextView) findViewById(R.id.textViewEditMapTable);
		underlineMapTableOptionsMenu = findViewById(R.id.underlineMapTableOptionsMenu);
		buttonComplete = (Button) this.findViewById(R.id.buttonViewBack);
		TabHost tabHost = this.getTabHost();
		Intent iFavourite = new Intent().setClass(this, MenuActivity.class);
		iFavourite.putExtra("pos_type", isPos);
		@SuppressWarnings("unused")
		TabInstance tabFavourite = new TabInstance("favourite", "", iFavourite);
		tabHost.addTab(TabInstance.getContentTab(this, tabHost));
		// In POS mode only one tab is added, so index 1 does not exist and the map-table label is
		// hidden.
		if (isPos) {
			textViewEditFavourite.setText(R.string.catalog_favourite);
			textViewEditMapTable.setVisibility(View.GONE);
			findViewById(R.id.underlineMapTableOptionsMenu).setVisibility(View.GONE);
		} else {
			Intent iMapTable = new Intent().setClass(this, MapTableActivity.class);
			@SuppressWarnings("unused")
			TabInstance tabMapTable = new TabInstance("maptable", "", iMapTable);
			tabHost.addTab(TabInstance.getContentTab(this, tabHost));
			// The tab-change listener is registered only when the second tab exists.
			tabHost.setOnTabChangedListener(this);
		}
		// Starts on the favourites tab with its label highlighted.
		getTabHost().setCurrentTab(0);
		textViewEditFavourite.setSelected(true);
		textViewEditFavourite.setTextColor(COLOR_SELECTED);
		textViewEditMapTable.setSelected(false);
		addListener();
		onClickButtonComplete();
		// Runs last, so whether the map-table label and its underline are visible or gone is
		// decided here by POS mode and permission.
		checkPermission();
	}

	private void addListener() {
		textViewEditFavourite.setOnClickListener(this);
		textViewEditMapTable.setOnClickListener(this);
	}

	private void checkPermission() {
		if (!isPos && (Session.getIsAdmin() || AuthProvider.hasAccessQLCH())) {
			textViewEditMapTable.setVisibility(View.VISIBLE);
			underlineMapTableOptionsMenu.setVisibility(View.VISIBLE);
		} else {
			textViewEditMapTable.setVisibility(View.GONE);
			underlineMapTableOptionsMenu.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.textViewEditFavourite:
			getTabHost().setCurrentTab(0);
			textViewEditFavourite.setSelected(true);
			textViewEditMapTable.setSelected(false);
			textViewEditFavourite.setTextColor(COLOR_SELECTED);
			textViewEditMapTable.setTextColor(COLOR_UN_SELECT);
			break;
		case R.id.textViewEditMapTable:
			getTabHost().setCurrentTab(1);
			textViewEditFavourite.setSelected(false);
			textViewEditMapTable.setSelected(true);
			textViewEditFavourite.setTextColor(COLOR_UN_SELECT);
			textViewEditMapTable.setTextColor(COLOR_SELECTED);
			break;
		default:
			break;
		}
	}

	/**
	 * The complete button is the way out of this screen, because onBackPressed is overridden
	 * below.
	 */
	private void onClickButtonComplete() {
		buttonComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onTabChanged(String tabId) {
		Log.i("TAB", tabId);
	}

	@Override
	public void onBackPressed() {

	}
}
