/*
 * Lets the user add a named table to one area of the current session's account and location, using
 * the same layout as the area dialog with a different header. save() looks up the tables already
 * in areaId and rejects a name that exists. Otherwise it shows a progress dialog while a worker
 * thread adds the table tagged with that area. The worker posts a success or error code to
 * _handler, which hides the progress dialog and, on success only, dismisses this dialog and calls
 * callbackEditTableSuccess. The fields used there are set only by the three-argument constructor.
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
import ez.and.store.model.Tables;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class EditTableDialog extends BaseDialogFragment {
	private Button buttonSave, buttonCancel;
	private EditText editTextName;
	private ez.and.adapter.Callback.EditAreaCallback callback;
	Context context;
	/**
	 * The area that is searched for duplicates and assigned to the new table.
	 */
	private BigInteger areaId;
	/**
	 * Only the success code has a case in _handler, so an error just hides the progress dialog and
	 * keeps this dialog open.
	 */
	protected static final int  HANDLER_MESSAGE_DATA_EDIT_TABLE_SUCCESS      = 0;
	protected static final int  HANDLER_MESSAGE_DATA_EDIT_TABLE_ERROR        = 1;

	private EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity;

	public EditTableDialog(){

	}
	/**
	 * context must not be null, since its class name is read here.
	 */
	public EditTableDialog(BigInteger areaId,ez.and.adapter.Callback.EditAreaCallback callback, Context context){
		this.callback = callback;
		this.areaId = areaId;
		this.context = context;
		nameActivity = this.context.getClass().getSimpleName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.dialog_edit_favourite, container);
		buttonSave = (Button)view.findViewById(R.id.buttonSave);
		buttonCancel = (Button)view.findViewById(R.id.buttonCancel);
		buttonSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("EditTableDialog Clickitem",nameActivity , "S\u01b0\u0309a");
				save();
				
			}
		});
		buttonCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("EditTableDialog Clickitem",nameActivity , "Hi\u00ea\u0309n thi\u0323");
				dismiss();
			}
		});
		ImageView buttoClose = (ImageView)view.findViewById(R.id.buttonClose);
		buttoClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("EditTableDialog Clickitem",nameActivity , "Hi\u00ea\u0309n thi\u0323");
				dismiss();
			}
		});
		editTextName = (EditText)view.findViewById(R.id.editTextName);
		TextView textViewHeader= (TextView)view.findViewById(R.id.title_dialog);
		textViewHeader.setText(R.string.add_table);
		return view;
	}
	private void save(){
		String name = editTextName.getText().toString();
		
		
		// The name is not trimmed, so a blank-only name is accepted. An empty field makes save()
		// do nothing.
		if (name != null && !name.isEmpty()) {
			boolean isisExistTable = false;
			List<Tables> lstTables = new ArrayList<Tables>();
			try {
				// Only tables in areaId are checked, so the same name may exist in another area.
				// If this throws, the exception is logged and shown, and nothing is added.
				lstTables = FacadeFactory.getMainternanceFacade().getTables(Session.getAccountId(), Session.getLocationId(), areaId);
				// Exact, case-sensitive comparison against every table in the area; the loop keeps
				// going after a match.
				for(int i = 0; i < lstTables.size() ; i++){
					if (name.equals(lstTables.get(i).getTableName())){
						isisExistTable = true;
					}
				}
				if (isisExistTable == true){
					DialogNotification dialogNotification = new DialogNotification(getActivity(), getString(R.string.existed_name_table));
					dialogNotification.show();
				}
				else{
					showBareProgressDialog();
					// Add the table off the UI thread; the result is reported through _handler
					new Thread(){
						@Override
						public void run() {
							try{
							Tables table = new Tables();
							table.setAccountId(Session.getAccountId());
							table.setLocationId(Session.getLocationId());
							table.setAccountNo(Session.getAccountNo());
							table.setTableName(name);
							table.setRegDttm(FormatUtil.dateToStringServerFormat(new Date()));
							table.setRegUser(Session.getUserName());
							// Ties the new table to the same area the duplicate check used.
							table.setAreaId(areaId);
							BigInteger ret = FacadeFactory.getMainternanceFacade().addTable(Session.getAccountId(), Session.getLocationId(), table);
							// Success means a positive returned id; zero, a negative value or any
							// exception posts the error code.
							if (ret.compareTo(BigInteger.ZERO) > 0){
								_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_EDIT_TABLE_SUCCESS);
							}else {
								_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_EDIT_TABLE_ERROR);
							}
							}catch (Exception e){
								EzTracker.getInstance().trackException(e);
								_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_EDIT_TABLE_ERROR);
							}
						}
					}.start();
				}
				
			} catch (Exception e) {
				EzTracker.getInstance().trackException(e);
				e.printStackTrace();
				DialogNotification dialogNotification = new DialogNotification(getActivity(), getString(R.string.error_common_unknown));
				dialogNotification.show();
			}
			
		}
		
		
	}
	/**
	 * Built with the no-argument Handler constructor, so messages from the worker are handled on
	 * the looper of the thread that created the fragment.
	 */
	protected Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideBareProgressDialog();
			switch (msg.what) {
				case HANDLER_MESSAGE_DATA_EDIT_TABLE_SUCCESS:
					// The progress dialog is already hidden here, and this dialog closes before
					// the callback runs.
					dismiss();
					if (callback != null) {
						callback.callbackEditTableSuccess();
					}
					break;

			}
		}
	};

}
