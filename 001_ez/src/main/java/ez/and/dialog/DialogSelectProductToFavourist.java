/*
 * Product picker that adds the chosen product to a favourite group at a fixed slot. It searches
 * like a plain product list but leaves out products of type "5". A row click runs
 * addProductToFavourite on a background thread, and the worker reports back through _handler. The
 * handler hides the progress dialog, then either dismisses the picker and calls
 * callbackEditFavouriteItemSuccess, or shows a connection error alert and leaves the picker open
 * for another try. The dialog is full screen and not cancelable, so only the close icon or a
 * successful add closes it.
 */
package ez.and.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.SelectProductAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.biz.MainternanceFacade;
import ez.and.store.model.Product;
import ez.and.tracker.EzTracker;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class DialogSelectProductToFavourist extends Dialog {
	/**
	 * Message codes sent from the worker thread to _handler.
	 */
	protected static final int HANDLER_MESSAGE_DATA_ADD_FAVOURITE_SUCCESS = 0;
	protected static final int HANDLER_MESSAGE_DATA_ADD_FAVOURITE_ERROR = 1;
	List<Product> products;
	Context context;
	ListView listViewProduct;
	private ez.and.adapter.Callback.SelectFavouriteCallback callback;
	private TextView nameSearchProduct;
	private ImageView buttonDismiss;
	/**
	 * Target favourite group and slot, fixed for the dialog's lifetime and sent with every add
	 * request.
	 */
	private BigInteger favouriteId;
	private int positionProduct;
	private BareProgressDialog bareProgressDialog;

	public DialogSelectProductToFavourist(Context context, ez.and.adapter.Callback.SelectFavouriteCallback callback, BigInteger favouriteId, int position) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTitle(R.string.select_product);
		setContentView(R.layout.dialog_select_item_to_favouriste);
		this.context = context;
		this.callback = callback;
		this.favouriteId = favouriteId;
		this.positionProduct = position;
		initializeControl();
		registreEvents();
		setCancelable(false);
		loadData("");
	}

	private void initializeControl() {
		listViewProduct = (ListView) findViewById(R.id.listViewProduct);
		buttonDismiss = (ImageView) findViewById(R.id.buttonDismissViewProduct);
		nameSearchProduct = (TextView) findViewById(R.id.nameSearchProduct);
	}

	private void registreEvents() {
		onSelectProduct();
		onDissmissDialog();
		changerSearchName();
	}

	private void changerSearchName() {
		nameSearchProduct.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The enter key is consumed so it does not reach the field's own handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		nameSearchProduct.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				@SuppressWarnings("unused")
				String str = nameSearchProduct.getText().toString().replaceAll("\n", "");
				try {
					// Each edit reruns the search with the whole current text.
					loadData(s.toString());
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					e.printStackTrace();
				}
			}
		});
	}

	private void onDissmissDialog() {
		buttonDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogSelectProductToFavourist.this.dismiss();
			}
		});
	}

	private void onSelectProduct() {
		listViewProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read before the thread starts and captured as final, so a later reload of
				// products does not change which product is added.
				final Product selectProduct = products.get(position);
				showBareProgressDialog();
				new Thread() {
					public void run() {
						try {
							MainternanceFacade fad = FacadeFactory.getMainternanceFacade();
							// A returned id above zero counts as success; zero, a negative id or
							// any exception sends the error message instead.
							Long newId = fad.addProductToFavourite(Session.getAccountId(), Session.getLocationId(), favouriteId, selectProduct.getProductId(), positionProduct);
							if (newId > 0) {
								_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_FAVOURITE_SUCCESS);
							} else {
								_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_FAVOURITE_ERROR);
							}
						} catch (Exception e) {
							_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_FAVOURITE_ERROR);
						}
					}
				}.start();

			}
		});
	}

	private void loadData(String searchTermer) {
		try {
			// Up to 1000 matches are fetched for the session's account and location before
			// filtering.
			List<Product> listFiler = FacadeFactory.getMainternanceFacade().searchProducts(Session.getAccountId(), Session.getLocationId(), searchTermer, 1000);
			products = filterProductfound(listFiler);
			SelectProductAdapter selectProductAdapter = new SelectProductAdapter(context, 0, products);
			listViewProduct.setAdapter(selectProductAdapter);
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
			// On failure the list is emptied rather than left stale, so the adapter and click
			// positions match an empty list.
			products = new ArrayList<Product>();
			listViewProduct.setAdapter(new SelectProductAdapter(context, 0, products));
			// Posted: the first load runs in the constructor, before the caller shows this dialog.
			_handler.post(new Runnable() {
				@Override
				public void run() {
					createAlertDialog(R.string.error_internet_connection);
				}
			});
		}

	}

	private List<Product> filterProductfound(List<Product> foundProducts) {
		// Keeps input order; for types "1", "5", "2" the first and third products are kept.
		List<Product> listFiler = new ArrayList<Product>();
		for (int i = 0; i < foundProducts.size(); i++) {
			if (foundProducts.get(i).getProductType().equals("5")) {
				continue;
			}
			listFiler.add(foundProducts.get(i));
		}
		return listFiler;
	}

	/**
	 * Created by a field initializer, which runs before the constructor body, so it already exists
	 * when the constructor's first load posts to it. It handles messages on the looper of the
	 * thread that constructs the dialog.
	 */
	protected Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is hidden before either outcome is handled.
			hideBareProgressDialog();
			switch (msg.what) {
			case HANDLER_MESSAGE_DATA_ADD_FAVOURITE_SUCCESS:
				// The picker is dismissed before the success callback runs.
				DialogSelectProductToFavourist.this.dismiss();
				callback.callbackEditFavouriteItemSuccess();
				break;
			case HANDLER_MESSAGE_DATA_ADD_FAVOURITE_ERROR:
				createAlertDialog(R.string.error_internet_connection);
				break;
			default:
				break;
			}
		}

	};

	private void showBareProgressDialog() {
		// Keeps the shown dialog so the handler can hide it; a second click replaces the
		// reference.
		bareProgressDialog = BareProgressDialog.show(context, "", "", true);

	}

	private void hideBareProgressDialog() {
		if (bareProgressDialog != null && bareProgressDialog.isShowing()) {
			bareProgressDialog.dismiss();
		}
	}

	/**
	 * Shows an info alert with one OK button that can also be closed by touching outside it.
	 */
	protected void createAlertDialog(int message) {
		new DialogConfirmAlert(context).setTitle(R.string.dialog_title_info).setMessage(message).setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null).setCancelableOnTouchOutside(true).show();
	}
}
