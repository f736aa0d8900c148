/*
 * Lets the user browse or edit favourites, or menu items, in a header strip and a grid, with the
 * add button's label and visibility set by mode and permissions. The mode comes from the
 * "pos_type" intent extra that OptionsEditActivity passes on. Edits made elsewhere report back
 * through the two handlerSend overrides, which post message codes so that handleMessage reloads on
 * the handler's thread.
 */
package ez.and.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.model.Product;
import ez.and.tracker.EzTracker;
import ez.and.ui.HorizontalListView;

import java.math.BigDecimal;
import java.math.BigInteger;

public class MenuActivity extends BaseActivity implements ez.and.adapter.Callback.AddDetailCallback {

	/**
	 * True in POS mode, where the button adds a favourite; otherwise it adds a menu item.
	 */
	private boolean isPos;
	private static final int HANDLER_MESSAGE_FAVOURITE_EDIT_ITEM_SUCCESS = 20;

	protected static final int HANDLER_MESSAGE_FAVOURITE_EDIT_SUCCESS = 2;
	/**
	 * Favourite group that the first load starts from; zero is passed as the starting id.
	 */
	public static BigInteger favouriteIdSelected = BigInteger.ZERO;

	private Button buttonAddFavourite;

	/** Favourite inflate */
	protected View inflateFavourite;

	private String nameActivity;

	private EzTracker ezTracker = EzTracker.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		setContentView(R.layout.activity_menu);
		initialize();
		checkAccessToLoadView();
		registerEvents();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void handleMessage(Message msg) {
		// Clears the progress indicator for every message; codes other than the two below cause no
		// reload.
		this.hideProgressBar();

		switch (msg.what) {
		case HANDLER_MESSAGE_FAVOURITE_EDIT_SUCCESS:
			// A changed favourite group triggers a full reload from id zero in edit mode; a
			// changed item triggers only an in-place reload.
			loadFavourite(BigInteger.ZERO, true);
			break;
		case HANDLER_MESSAGE_FAVOURITE_EDIT_ITEM_SUCCESS:
			reloadFavourite();
			break;
		}
	}

	private void initialize() {
		ViewStub viewStub = (ViewStub) findViewById(R.id.vsFavourite);
		this.inflateFavourite = viewStub.inflate();
		// Views looked up after the stub is inflated, so they exist when checkAccessToLoadView
		// loads data.
		favouriteGrid = (GridView) findViewById(R.id.gridViewFavouriteItem);
		favouriteGridHeader = (HorizontalListView) findViewById(R.id.listViewFavourite);
		imageViewOnlineStatus = (ImageView) findViewById(R.id.imageOnlineStatus);
		buttonAddFavourite = (Button) findViewById(R.id.buttonAddTabFavourite);
		// getExtras() must not be null, so launchers must supply the "pos_type" extra.
		isPos = getIntent().getExtras().getBoolean("pos_type");
		if (isPos) {
			buttonAddFavourite.setText(getResources().getString(R.string.add_favourite));
		} else {
			buttonAddFavourite.setText(getResources().getString(R.string.label_add_menu_item));
		}

		nameActivity = this.getClass().getSimpleName();
		ezTracker.trackEvent("modifyFavourite", nameActivity, "In Ho\u0301a \u0111\u01a1n");

	}

	private void registerEvents() {
		buttonAddFavourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callbackAddFavouriteRequest(MenuActivity.this, isPos);
			}
		});
	}

	/**
	 * Three outcomes: without "CD003" the screen is read-only with no add button; with "CD003" but
	 * not "EF003" items are editable but the add button is hidden; with both the button shows too.
	 */
	private void checkAccessToLoadView() {
		if (!AuthProvider.hasAccess("CD003")) {
			buttonAddFavourite.setVisibility(View.INVISIBLE);
			loadFavourite(favouriteIdSelected, false);
		} else {
			if (!AuthProvider.hasAccess("EF003")) {
				buttonAddFavourite.setVisibility(View.INVISIBLE);
				loadFavourite(favouriteIdSelected, true);
			} else {
				buttonAddFavourite.setVisibility(View.VISIBLE);
				loadFavourite(favouriteIdSelected, true);
			}
		}
	}

	@Override
	public void callbackAddDetail(Product product, BigDecimal qty) {

	}

	@Override
	protected void handlerSendFavouriteEditSuccess() {
		_handler.sendEmptyMessage(HANDLER_MESSAGE_FAVOURITE_EDIT_SUCCESS);
	}

	@Override
	protected void handlerSendFavouriteEditItemSuccess() {
		_handler.sendEmptyMessage(HANDLER_MESSAGE_FAVOURITE_EDIT_ITEM_SUCCESS);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			processed = true;
		} else {
			processed = super.onKeyUp(keyCode, event);
		}
		return processed;
	}
}
