/*
 * Product picker that lists up to 1000 products from the maintenance facade for the session's
 * account and location, and reruns the search on every edit of the search field. The constructor
 * loads with an empty term. A row click hands the product at that position to the
 * SelectProductCallback without closing the dialog; only the close icon dismisses it.
 */
package ez.and.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.SelectProductAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Product;
import ez.and.tracker.EzTracker;

import java.util.List;

public class DialogSelectProduct extends Dialog {
	/**
	 * Replaced on every successful load together with a new adapter, so row positions always index
	 * into the list on screen.
	 */
	List<Product> products;
	Context context;
	ListView listViewProduct;
	Callback.SelectProductCallback callback;
	private TextView nameSearchProduct;
	private ImageView buttonDismiss;

	public DialogSelectProduct(Context context, Callback.SelectProductCallback callback) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_item_to_favouriste);
		this.context = context;
		this.callback = callback;
		initializeControl();
		registreEvents();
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
				// Returning true for the enter key consumes it, so pressing enter does not reach
				// the field's own handling.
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
					// The search runs synchronously on the thread delivering the text change, once
					// per edit, with the whole current text as the term.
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
				DialogSelectProduct.this.dismiss();
			}
		});
	}

	private void onSelectProduct() {
		listViewProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog stays open after a pick, so the callback may be called several times.
				Product selectProduct = products.get(position);
				callback.callbackSelectProduct(selectProduct);
			}
		});
	}

	private void loadData(String searchTermer) {
		try {
			// A failed search is only tracked and logged; products and the adapter keep their
			// previous contents.
			products = FacadeFactory.getMainternanceFacade().searchProducts(Session.getAccountId(), Session.getLocationId(), searchTermer, 1000);
			SelectProductAdapter selectProductAdapter = new SelectProductAdapter(context, 0, products);
			listViewProduct.setAdapter(selectProductAdapter);
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}

	}
}
