/*
 * Lets the user add a named area to the current session's account and location. save() checks the
 * typed name against the areas already stored there on the UI thread. If the name is new, it shows
 * a progress dialog and adds the area on a worker thread. The worker reports a success or error
 * code to _handler, which hides the progress dialog and, on success only, dismisses this dialog
 * and notifies the callback. Callback, context and the tracking label are set only by the
 * two-argument constructor.
 */
package ez.and.dialog.restaurant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.dialog.BaseDialogFragment;
import ez.and.dialog.DialogNotification;
import ez.and.pos.R;
import ez.and.store.model.Area;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class EditAreaDialog extends BaseDialogFragment {
	private Button buttonSave, buttonCancel;
	private EditText editTextName;
	private ez.and.adapter.Callback.EditAreaCallback callback;
	Context context;

	/**
	 * The worker thread posts these codes to _handler. Only the success code has a case there, so
	 * an error just hides the progress dialog and leaves this dialog open for another try.
	 */
	protected static final int  HANDLER_MESSAGE_DATA_ADD_AREA_SUCCESS      = 0;
	protected static final int  HANDLER_MESSAGE_DATA_ADD_AREA_ERROR        = 1;

	private EzTracker ezTracker = EzTracker.getInstance();
	/**
	 * Simple class name of the context, sent as the second argument of each tracking event.
	 */
	private String nameActivity;

	public EditAreaDialog(){

	}
	/**
	 * context must not be null, since its class name is read here.
	 */
	public EditAreaDialog(ez.and.adapter.Callback.EditAreaCallback callback, Context context){
		this.callback = callback;
		this.context = context;
		nameActivity = this.context.getClass().getSimpleName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title feature has to be requested before the dialog's content is set.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.dialog_edit_favourite, container);
		buttonSave = (Button)view.findViewById(R.id.buttonSave);
		buttonCancel = (Button)view.findViewById(R.id.buttonCancel);
		buttonSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("EditAreaDialog buttonSave",nameActivity , "L\u01b0u");
				save();
				
			}
		});
		buttonCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("EditAreaDialog buttonCancel",nameActivity , "Xo\u0301a");
				dismiss();
			}
		});
		ImageView buttoClose = (ImageView)view.findViewById(R.id.buttonClose);
		buttoClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("EditAreaDialog buttonCancel",nameActivity , "Xo\u0301a");
				dismiss();
			}
		});
		editTextName = (EditText)view.findViewById(R.id.editTextName);
		TextView textViewHeader= (TextView)view.findViewById(R.id.title_dialog);
		textViewHeader.setText(R.string.add_area);
		return view;
	}
	/**
	 * The name is used untrimmed, so a blank-only name passes and " Floor" differs from "Floor".
	 * An empty field makes save() do nothing at all.
	 */
	private void save(){
		String name = editTextName.getText().toString();
		if (name != null && !name.isEmpty()) {
			boolean isExistNameArea = false;
			List<Area> lstAreas = new ArrayList<Area>();
			try {
				// The duplicate check runs before the progress dialog appears. If it throws, the
				// exception is logged and shown, and nothing is added.
				lstAreas = FacadeFactory.getMainternanceFacade().getAreas(Session.getAccountId(), Session.getLocationId());
				// Exact, case-sensitive match over every stored area; the loop does not stop at
				// the first hit.
				for(int i = 0; i < lstAreas.size() ; i++){
					if (name.equals(lstAreas.get(i).getAreaName())){
						isExistNameArea = true;
					}
				}
				if (isExistNameArea == true){
					DialogNotification dialogNotification = new DialogNotification(getActivity(), getString(R.string.existed_name_area));
					dialogNotification.show();
				}
				else{
					showBareProgressDialog();
					// Add the area off the UI thread; the result is reported through _handler
					new Thread(){
						@Override
						public void run() {
							try{
								Area area = new Area();
								area.setAccountId(Session.getAccountId());
								area.setLocationId(Session.getLocationId());
								area.setAccountNo(Session.getAccountNo());
								area.setAreaName(name);
								area.setRegDttm(FormatUtil.dateToStringServerFormat(new Date()));
								area.setRegUser(Session.getUserName());

								BigInteger ret = FacadeFactory.getMainternanceFacade().addArea(Session.getAccountId(), Session.getLocationId(), area);
								// A positive returned id counts as success; zero, a negative id or
								// any exception ends in the error code.
								if(ret.compareTo(BigInteger.ZERO) > 0){
									_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_AREA_SUCCESS);
								}else {
									_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_AREA_ERROR);
								}
							}catch (Exception e){
								EzTracker.getInstance().trackException(e);
								_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_AREA_ERROR);
							}
						}
					}.start();
				}
				
			} catch (Exception e) {
				// Reached if fetching the areas fails. No progress dialog has been shown yet, so
				// none needs hiding.
				EzTracker.getInstance().trackException(e);
				e.printStackTrace();
				DialogNotification dialogNotification = new DialogNotification(getActivity(), getString(R.string.error_common_unknown));
				dialogNotification.show();
			}
			
		}
		
		
	}
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the fragment, which lets it touch the dialog's views.
	 */
	protected Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideBareProgressDialog();
			switch (msg.what) {
			case HANDLER_MESSAGE_DATA_ADD_AREA_SUCCESS:
				// Dismissed before the callback runs, so the caller acts with this dialog already
				// gone.
				dismiss();
				if (callback != null) {
					callback.callbackEditAreaSuccess();
				}
				break;
		
			}
		}
	};

}
