/*
 * Collects a new manufacturer's details in a full-screen dialog fragment, validates the name, and
 * saves it on a background thread. The save button runs createManufacture, which checks for an
 * empty or duplicate name and builds the Manufacture from the fields and Session values.
 * addManufacture sends it through the maintenance facade and reports back only through _handler,
 * which updates the UI on the main thread. The shared manufacture field is written by the worker
 * before the success message is sent, so the handler can pass it to the outside callback.
 */
package ez.and.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback.DialogAddManufactureCallback;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Manufacture;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigInteger;
import java.util.Date;

public class DialogAddManufacture extends BaseDialogFragment implements DialogAddManufactureCallback {

	private Button btSave;
	private EditText edAddress;
	private EditText edPhone;
	private EditText edManufactureName;
	private EditText edNote;
	private Button buttonClear;
	private Button buttonSave;
	private static final int ADD_MANUFACTURE_SUCCESS = 0;
	private static final int ADD_MANUFACTURE_ERROR = 1;
	private DialogAddManufactureCallback callback;
	private Manufacture manufacture;
	private ImageView buttonClose;
	private TextView tvTitle;

	/**
	 * Stores the context in the inherited field; the callback receives the saved manufacturer
	 * after a successful save.
	 */
	public DialogAddManufacture(Context context, DialogAddManufactureCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_add_new_manufacture, container, false);
		// requestFeature only takes effect before the dialog's content is set, so it runs here,
		// before the view is returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initializeControl(view);
		registerEvent();
		setTitle();
		return view;
	}

	private void initializeControl(View view) {
		edManufactureName = (EditText) view.findViewById(R.id.edManufactureName);
		edNote = (EditText) view.findViewById(R.id.edNote);
		edAddress = (EditText) view.findViewById(R.id.edAddress);
		edPhone = (EditText) view.findViewById(R.id.edPhone);
		buttonClear = (Button) view.findViewById(R.id.buttonClear);
		buttonSave = (Button) view.findViewById(R.id.buttonSave);
		// buttonSave stays hidden; btSave is the button wired to saving.
		buttonSave.setVisibility(View.GONE);
		btSave = (Button) view.findViewById(R.id.btSave);
		buttonClose = (ImageView) view.findViewById(R.id.buttonClose);
		tvTitle = (TextView) view.findViewById(R.id.title_dialog);
	}

	private void setTitle() {
		tvTitle.setText(R.string.title_dialog_add_new_manufacture);
	}

	private void registerEvent() {
		clickButtonSave();
		clickButtonClear();
		clickClose();
	}

	private void clickButtonSave() {
		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only failures raised on this thread reach this catch, such as the duplicate-name
				// check throwing; they are tracked and shown as a connection error. Failures
				// inside the worker thread are handled there.
				try {
					createManufacture();
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					createAlertDialog(R.string.add_manufacture_error_internet);
				}
			}
		});
	}

	private void createManufacture() {
		String manufactName = edManufactureName.getText().toString().trim();
		// The name is trimmed first, so input made only of spaces counts as empty and stops the
		// save.
		if (manufactName.equals("")) {
			createAlertDialog(R.string.emtry_manufacture_name);
			return;
		}
		// The duplicate check runs synchronously on the UI thread and is scoped to the session's
		// account and location.
		if (isExitsManufacture(manufactName)) {
			createAlertDialog(R.string.exist_manufacture_name);
			return;
		}
		String address = edAddress.getText().toString().trim();
		// The address is trimmed but the phone text is kept exactly as typed.
		String phone = edPhone.getText().toString();
		Manufacture newManufacture = new Manufacture();
		newManufacture.setManufactureName(manufactName);
		newManufacture.setAccountId(Session.getAccountId());
		newManufacture.setLocationId(Session.getLocationId());
		newManufacture.setAccountNo(Session.getAccountNo());
		newManufacture.setAddress(address);
		newManufacture.setPhone(phone);
		newManufacture.setDispStatus("1");
		newManufacture.setIsDefault("0");
		newManufacture.setLangId(0);
		newManufacture.setRegUser(Session.getUserName());
		// Registration and update times come from two separate new Date() calls, formatted by
		// FormatUtil.
		newManufacture.setRegDttm(FormatUtil.dateToStringServerFormat(new Date()));
		newManufacture.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
		addManufacture(Session.getAccountId(), Session.getLocationId(),
				newManufacture);
	}

	private void addManufacture(final long accountId, final long locationId, final Manufacture newManufacture) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only a positive id counts as success. A zero or negative result, or any
					// exception, sends the error message.
					BigInteger ret = FacadeFactory.getMainternanceFacade().addManufacture(
							Session.getAccountId(), Session.getLocationId(),
							newManufacture);
					if (ret.compareTo(BigInteger.ZERO) > 0) {
						// The returned id is set on the object before it goes to createManufacture
						// and before the handler reads it.
						newManufacture.setManufactureId(ret);
						FacadeFactory.getMainternanceFacade().createManufacture(accountId, locationId, newManufacture);
						// Written before the message is posted, so handleMessage sees the saved
						// object.
						manufacture = newManufacture;
						_handler.sendEmptyMessage(ADD_MANUFACTURE_SUCCESS);
					} else {
						_handler.sendEmptyMessage(ADD_MANUFACTURE_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					_handler.sendEmptyMessage(ADD_MANUFACTURE_ERROR);
				}
			}
		}).start();
	}

	private boolean isExitsManufacture(String manufacture) {
		boolean isExist = FacadeFactory.getMiddleFacade().isExistManufacture(Session.getAccountId(),
				Session.getLocationId(), manufacture);
		return isExist;
	}

	private void clickButtonClear() {
		buttonClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clear();
			}
		});
	}

	/**
	 * Also clears the note field, which the save path does not read.
	 */
	private void clear() {
		edAddress.setText("");
		edNote.setText("");
		edManufactureName.setText("");
		edPhone.setText("");
	}

	private void clickClose() {
		buttonClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without notifying the callback.
				dismiss();
			}
		});
	}

	@Override
	public void addManufactureSuccess(Manufacture manufacture) {
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the dialog. This is how the worker thread's results reach the views.
	 */
	private Handler _handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case ADD_MANUFACTURE_SUCCESS:
					createAlertDialog(R.string.add_manufacture_susses);
					// The dialog is dismissed before the callback runs. On error it stays open so
					// the user can retry.
					dismiss();
					callback.addManufactureSuccess(manufacture);
					break;
				case ADD_MANUFACTURE_ERROR:
					createAlertDialog(R.string.error_add_manufacture);
					break;

			}
		};
	};
}
