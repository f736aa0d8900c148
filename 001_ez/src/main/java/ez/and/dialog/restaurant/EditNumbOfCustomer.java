/*
 * Dialog that edits an order's guest count using the number input from BaseDialogKeyboard. The
 * constructor builds the whole view, fills in the order's current count and wires the buttons.
 * Accept and the keyboard's Enter both go through saveData, which passes the parsed count to the
 * callback and closes the dialog.
 */
package ez.and.dialog.restaurant;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.dialog.BaseDialogKeyboard;
import ez.and.dialog.DialogCallback;
import ez.and.pos.R;
import ez.and.store.model.Order;
import ez.and.tracker.EzTracker;

public class EditNumbOfCustomer extends BaseDialogKeyboard {
	private DialogCallback.EditNumbGuestCallback callback;
	private Button buttonAccept, buttonCancel;
	private EditText editTextNumbGuest;
	private Order mOrder;

	private EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity;

	public EditNumbOfCustomer(Context context, Order order,
			DialogCallback.EditNumbGuestCallback callback) {
		super(context);
		// context is a field of the base class. It must be non-null because its class name is read
		// next.
		this.context = context;
		mOrder = order;
		this.callback = callback;
		nameActivity = this.context.getClass().getSimpleName();
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_edit_numb_of_customer);
		setCanceledOnTouchOutside(true);
		initializeView();
		initializeControl();
	}

	private void initializeView() {
		editTextNumbGuest = (EditText) findViewById(R.id.numbQuest);
		// Not focusable; its text comes through the control the base class attaches in
		// initializeControlNumber.
		editTextNumbGuest.setFocusable(false);
		buttonAccept = (Button) findViewById(R.id.buttonAccept);
		buttonCancel = (Button) findViewById(R.id.buttonCancel);
	}

	private void initializeControl() {
		super.initializeControlNumber(editTextNumbGuest);
		super.setAmountLength(2);
		// A stored count of 0 leaves the field empty, which saveData reads as 1.
		if (mOrder.getNumOfGuest() != 0) {
			editTextNumbGuest.setText(mOrder.getNumOfGuest().toString());
		} 
		buttonAccept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveData();
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		TextView titleDialog =(TextView)findViewById(R.id.title_dialog);
		titleDialog.setText(R.string.number_of_customer);
	}

	@Override
	public void onClickButtonEnter() {
		saveData();
	}

	/**
	 * Empty text and "0" both become 1, and "5" gives 5. Text that is not an integer shows an
	 * alert and keeps the dialog open without calling back.
	 */
	private void saveData() {
		Editable value = editTextNumbGuest.getText();
		int numberQuest = 1;
		if (!value.toString().trim().equals("")) {
			try{
				numberQuest = Integer.parseInt(value.toString().trim());
			}catch(Exception ex){
				super.createAlertDialog(R.string.wrong_input_text);
				return;
			}
		}
		// At least one guest
		if (numberQuest == 0){
			numberQuest =1;
		}
		 callback.callbackEditNumOfGuest(numberQuest);
		this.dismiss();
	}
}
