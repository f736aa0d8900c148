/*
 * Lets the user name a new favourite and saves it for the current account and location. save first
 * checks the name against the existing favourites on the calling thread, then adds the favourite
 * on a worker thread. The worker posts a success or error code to _handler. The handler hides the
 * progress view, then either dismisses and notifies the callback or shows a connection error.
 */
package ez.and.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.adapter.Callback.SelectFavouriteCallback;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Consts;
import ez.and.store.model.Favourite;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

/**
 * Fragment dialog. The no-arg constructor sets no fields; callback and context come from the
 * three-argument constructor, or from the host activity after recreation, and isRestaurant is
 * kept across recreation in saved state.
 */
@SuppressLint("ValidFragment")
public class EditFavouriteDialog extends BaseDialogFragment{
	private Button buttonSave,buttonCancel;

	private EditText editTextName;
	/**
	 * Stays null after recreation unless the host activity implements SelectFavouriteCallback;
	 * while it is null, the success notification is skipped.
	 */
	private SelectFavouriteCallback callback;
	private boolean isRestaurant;
	private static final String KEY_IS_RESTAURANT = "isRestaurant";

	public EditFavouriteDialog() {

	}

	public EditFavouriteDialog(Context context, SelectFavouriteCallback callback, boolean isRestaurant) {

        this.callback = callback;
        this.context = context;
        this.isRestaurant = isRestaurant;

    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_IS_RESTAURANT, isRestaurant);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The no-title feature is requested before the layout is inflated, as Android requires for
		// window features.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// After recreation the field starts as false, so without the saved value the title below
		// would switch to the menu-item text.
		if (savedInstanceState != null)
			isRestaurant = savedInstanceState.getBoolean(KEY_IS_RESTAURANT, isRestaurant);
		// After recreation only the no-arg constructor ran; the host activity is the callback.
		if (callback == null && getActivity() instanceof SelectFavouriteCallback)
			callback = (SelectFavouriteCallback) getActivity();
		if (context == null)
			context = getActivity();
		View rootView = inflater.inflate(R.layout.dialog_edit_favourite, container);

		buttonSave = (Button) rootView.findViewById(R.id.buttonSave);
		buttonCancel = (Button) rootView.findViewById(R.id.buttonCancel);
		buttonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ImageView buttonCloseDialog = (ImageView) rootView.findViewById(R.id.buttonClose);
		buttonCloseDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		editTextName = (EditText) rootView.findViewById(R.id.editTextName);
		// isRestaurant only picks the title here: the add-favourite text when true, the menu-item
		// text otherwise.
		if(isRestaurant)
			((TextView) rootView.findViewById(R.id.title_dialog)).setText(R.string.add_favourite);
		else
			((TextView) rootView.findViewById(R.id.title_dialog)).setText(R.string.label_add_menu_item);

		return rootView;

	}

	private void save(){
		final String name = editTextName.getText().toString();
		boolean isDuplicateNameFavourist = false;
		try {
			// The duplicate check runs on the thread that handled the click, before any progress
			// view is shown.
			List<Favourite> listFavourist = FacadeFactory.getMainternanceFacade()
					.getFavourites(Session.getAccountId(), Session.getLocationId());
			for (int i = 0; i < listFavourist.size(); i++) {
				// Names are compared exactly, so "Tea" and "tea" are not duplicates. A null stored
				// name throws and ends in the catch below.
				if (listFavourist.get(i).getFavouriteName().compareTo(name) == 0) {
					isDuplicateNameFavourist = true;
					break;
				}
			}
		} catch (Exception e) {
			// If the lookup fails, the error is tracked and the name counts as not a duplicate, so
			// saving goes ahead.
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}

		if (isDuplicateNameFavourist){
			DialogNotification dialogNotification = new DialogNotification(getActivity(), getString(R.string.error_duplicate_name_favouriste));
			dialogNotification.show();
		}
		else if(!name.isEmpty()) {
			// An empty name reaches neither branch, so the click does nothing and shows no
			// message.
			showBareProgressDialog();
			new Thread(){
			@Override
			public void run() {

					try {
						Favourite favourite = new Favourite();

						favourite.setAccountId(Session.getAccountId());
						favourite.setLocationId(Session.getLocationId());
						favourite.setAccountNo(Session.getAccountNo());
						favourite.setFavouriteName(name);
						favourite.setRegDttm(FormatUtil.dateToStringServerFormat(new Date()));
						favourite.setRegUser(Session.getUserName());
						// Every favourite created here gets type "1", active status and parent
						// zero.
						favourite.setFavouriteType("1");
						favourite.setDispStatus(Consts.DISP_STATUS_ACTIVE);
						favourite.setParentId(BigInteger.ZERO);

						BigInteger ret = FacadeFactory.getMainternanceFacade().addFavourite(Session.getAccountId(), Session.getLocationId(), favourite);
						// Only an id above zero counts as success. Zero, a negative id, or a null
						// return (whose compareTo throws) all lead to the error message.
						if(ret.compareTo(BigInteger.ZERO) > 0)
							_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_FAVOURITE_SUCCESS);
						else
							_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_FAVOURITE_ERROR);
					} catch (Exception e) {
						_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_FAVOURITE_ERROR);
					}
				}
			}.start();
		}
	}

	protected static final int HANDLER_MESSAGE_DATA_ADD_FAVOURITE_SUCCESS = 0;
	protected static final int HANDLER_MESSAGE_DATA_ADD_FAVOURITE_ERROR = 1;

	/**
	 * Handler() binds to the looper of the thread that constructs this dialog, so handleMessage
	 * runs there and not on the worker thread.
	 */
	protected Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress view is hidden for both outcomes before the code is handled.
			hideBareProgressDialog();
			switch (msg.what) {
				case HANDLER_MESSAGE_DATA_ADD_FAVOURITE_SUCCESS:
					dismiss();
					if (callback != null)
						callback.callbackEditFavouriteSuccess();
					break;
				case HANDLER_MESSAGE_DATA_ADD_FAVOURITE_ERROR:
					// Every failure, including a rejected id, shows the same connection-error
					// alert and leaves the dialog open for another try.
					createAlertDialog(R.string.error_internet_connection);
					break;
			}
		};
	};
}
