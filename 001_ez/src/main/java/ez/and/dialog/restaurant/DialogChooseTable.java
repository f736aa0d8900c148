/*
 * Shows a keyboard dialog for confirming a table: it displays the table's name and a customer,
 * starting from the session default, and lets the user change the customer through
 * SelectCustomerDialog and type a guest count. It then hands all three to a
 * SelectTableDialogCallback. Confirming with the store button or the keyboard's enter key calls
 * callbackSelectTable, while the close and dismiss buttons call callbackCloseTable instead. All
 * four of these exits first clear the selecting flag on the shared TableStatus.
 */
package ez.and.dialog.restaurant;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ez.and.adapter.Callback.ChooseCustomerCallback;
import ez.and.adapter.Callback.SelectTableDialogCallback;
import ez.and.core.Session;
import ez.and.dialog.BaseDialogKeyboard;
import ez.and.pos.R;
import ez.and.store.model.Customer;
import ez.and.store.model.TableStatus;
import ez.and.tracker.EzTracker;

public class DialogChooseTable extends BaseDialogKeyboard implements ChooseCustomerCallback {

	private TableStatus tableStatus;
	private Button buttonStoreTable;
	private Button buttonDismisChose;
	private TextView textviewNameCustomer, textviewNameTable, tvIntro;
	private ImageView searchCustomer, imClose;
	private EditText editTextnumbOfGuest;

	private Customer customerSelected;
	private SelectTableDialogCallback callback;
	private EzTracker ezTracker = EzTracker.getInstance();
	private Context context;
	/**
	 * Simple class name of the hosting context, sent as the second argument of every tracking
	 * event this dialog records.
	 */
	private String nameActivity;
	private RelativeLayout layoutWalkme;
	/**
	 * Guest count placed in the field at start; an empty field at confirm time also falls back to
	 * 1.
	 */
	private final String numbOfGuestDefault = "1";

	public DialogChooseTable(Context context, TableStatus tableStatus, SelectTableDialogCallback callback) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.tableStatus = tableStatus;
		this.callback = callback;
		this.context = context;
		this.nameActivity = this.context.getClass().getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Not cancelable, so the back key cannot close the dialog without passing through a button
		// that resets the selecting flag and notifies the callback.
		setCancelable(false);
		setContentView(R.layout.dialog_choose_table);
		// Order matters: initTextView reads the views and customerSelected filled by the earlier
		// steps, and registerEvents attaches listeners to views found in initializeControls.
		initializeControls();
		initWalkmeControls();
		initializeCustomer();
		initTextView();
		registerEvents();
	}

	private void initializeControls() {
		buttonStoreTable = (Button) findViewById(R.id.buttonStoreTable);
		buttonDismisChose = (Button) findViewById(R.id.buttonDismissChose);
		textviewNameTable = (TextView) findViewById(R.id.textview_name_table);
		textviewNameCustomer = (TextView) findViewById(R.id.textview_name_customer);
		searchCustomer = (ImageView) findViewById(R.id.imageviewCustomer);
		editTextnumbOfGuest = (EditText) findViewById(R.id.timepicker_input);
		editTextnumbOfGuest.setText(numbOfGuestDefault);
		// Binds the guest field to the keyboard helpers of BaseDialogKeyboard, passing 2 to that
		// base class's length setting.
		initializeControlNumber(editTextnumbOfGuest);
		setAmountLength(2);
		TextView tvTitleDialog = (TextView) findViewById(R.id.title_dialog);
		tvTitleDialog.setText(R.string.arrange_tables);
	}

	private void initWalkmeControls() {
		// The guided-tour overlay is set up only when the session flag is on; otherwise
		// layoutWalkme, tvIntro and imClose stay null.
		if (Session.isWalkmeNewInvoice()) {
			layoutWalkme = (RelativeLayout) findViewById(R.id.layoutWalkme);
			tvIntro = (TextView) findViewById(R.id.tvIntro);
			imClose = (ImageView) findViewById(R.id.imClose);
			layoutWalkme.setVisibility(View.VISIBLE);
			tvIntro.setText(R.string.walkme_step_dialog_table);
			imClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					layoutWalkme.setVisibility(View.GONE);
					// Hides the overlay and tells the callback the tip was dismissed, but leaves
					// the dialog itself open.
					callback.ignoreWalkmeTableDialog();
				}
			});
		}
	}

	private void initializeCustomer() {
		try {
			// A failure is reported to the tracker and leaves customerSelected null, so no name is
			// shown and a confirm passes a null customer unless one is picked.
			customerSelected = Session.getDefaultCustomer();
		} catch (Exception ex) {
			EzTracker.getInstance().trackException(ex);
		}
	}

	private void registerEvents() {
		onClickButtonStoreTable();
		onClickImageViewSearchCustomer();
		onClickButtonDismiss();
		onClickTextviewNameCustomer();
		onClickCloseDialog();
	}

	private void onClickCloseDialog() {
		ImageView closeDialog = (ImageView) findViewById(R.id.buttonClose);
		closeDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears the flag before closing so the shared TableStatus is no longer marked as
				// being selected.
				tableStatus.setIsTableSelecting(false);
				closeTableDialog();
			}
		});
	}

	private void onClickTextviewNameCustomer() {
		textviewNameCustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("ChooseTableDialog NameCustomer.", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				choseCustomerDialog();
			}
		});
	}

	private void onClickButtonDismiss() {
		buttonDismisChose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("ChooseTableDialog NameCustomer.", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				tableStatus.setIsTableSelecting(false);
				closeTableDialog();
			}
		});
	}

	private void onClickImageViewSearchCustomer() {
		searchCustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("ChoseTableDialog NameCustomer.", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				choseCustomerDialog();
			}
		});
	}

	private void choseCustomerDialog() {
		try {
			// Passes this dialog as the ChooseCustomerCallback, so the picked customer comes back
			// through callbackChooseCustomer.
			SelectCustomerDialog selectCustomerDialog = new SelectCustomerDialog(context, this);
			selectCustomerDialog.show();
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	private void onClickButtonStoreTable() {
		buttonStoreTable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("buttonStoreTable", nameActivity, "S\u01b0\u0309a");
				int numbOfGuest;
				// Reads the trimmed field: "3 " gives 3 guests, and an empty field gives 1.
				String stringNumOfGuest = editTextnumbOfGuest.getText().toString().trim();
				if (!stringNumOfGuest.equals(""))
					numbOfGuest = Integer.parseInt(stringNumOfGuest);
				else
					numbOfGuest = 1;

				tableStatus.setIsTableSelecting(false);
				// Sends customer, table and guest count, then dismisses without calling
				// callbackCloseTable.
				callback.callbackSelectTable(customerSelected, tableStatus, numbOfGuest);
				dismiss();
			}
		});
	}

	private void initTextView() {
		// Each label is filled only when both its view and its value are present.
		if (textviewNameCustomer != null && customerSelected != null)
			textviewNameCustomer.setText(customerSelected.getCustomerFullName());
		if (textviewNameTable != null && tableStatus != null)
			textviewNameTable.setText(tableStatus.getTableName());
	}

	@Override
	public void callbackChooseCustomer(Customer customer) {
		// Replaces the default customer, so a later confirm sends the picked one.
		customerSelected = customer;
		textviewNameCustomer.setText(customer.getCustomerFullName());
	}

	@Override
	public void onClickButtonEnter() {
		int numbOfGuest;
		String stringNumOfGuest = editTextnumbOfGuest.getText().toString().trim();
		if (!stringNumOfGuest.equals(""))
			numbOfGuest = Integer.parseInt(stringNumOfGuest);
		else
			numbOfGuest = 1;

		tableStatus.setIsTableSelecting(false);
		callback.callbackSelectTable(customerSelected, tableStatus, numbOfGuest);
		dismiss();
	}

	private void closeTableDialog() {
		// Shared by both cancel buttons: notifies the callback first, then dismisses.
		callback.callbackCloseTable();
		dismiss();
	}
}
