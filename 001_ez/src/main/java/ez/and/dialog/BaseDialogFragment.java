/*
 * Base DialogFragment with shared helpers: a bare progress dialog, a lazily built ProgressDialog,
 * info and error alerts, keyboard hiding, and a weak-reference Handler that forwards messages to
 * handleMessage. CustomTextWatcher keeps an EditText reformatted through FormatUtil and no longer
 * than a given length.
 */
package ez.and.dialog;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ez.and.pos.R;
import ez.and.utils.FormatUtil;

import java.lang.ref.WeakReference;

public class BaseDialogFragment extends DialogFragment{

	protected Context context;
	protected ProgressDialog progressDialog;
	protected BareProgressDialog bareProgressDialog;
	
	protected class CustomTextWatcher implements TextWatcher{
		private EditText editText;
		/**
		 * Holds the text as it was before the latest change, so the edit can be rolled back.
		 */
		private String current = "";
		private int amountLength = 0;
		
		public CustomTextWatcher(EditText edtText, int amountLength) {
			super();
			this.editText = edtText;
			this.amountLength = amountLength;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) { current = s.toString(); }
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		public void afterTextChanged(Editable s) {
			// Only changes within amountLength are reformatted; longer input, or text identical to
			// the previous text, is left as it is.
			if (!s.toString().equals(current) && s.toString().length() <= amountLength) {
				String cleanString = s.toString();
				cleanString = FormatUtil.stringToFormatString(cleanString);
				// If formatting makes the text longer than amountLength, the pre-edit text is
				// restored instead.
				if(cleanString.length() > amountLength)
					cleanString = current;

				// The listener is detached during setText, so its own edit does not call
				// afterTextChanged again, and it is attached again afterwards.
				editText.removeTextChangedListener(this);

				editText.setText(cleanString);
				
				if(cleanString.length() <= amountLength)
					editText.setSelection(cleanString.length());
				editText.addTextChangedListener(this);
			}
		}
	}

	//show bare progress
	protected void showBareProgressDialog(){
		// Each call puts a new dialog in the field; one shown earlier is not dismissed here.
		bareProgressDialog = BareProgressDialog.show(getActivity(), "", "", true);
	}
	//hide bare progress
	protected void hideBareProgressDialog(){
		if(bareProgressDialog != null && bareProgressDialog.isShowing()){
			// The reference is kept after dismissal and replaced on the next show.
			bareProgressDialog.dismiss();
		}
	}
	
	protected void showProgressDialog(){
		// Created on first use and reused for every later show.
		if(progressDialog ==  null) progressDialog = new ProgressDialog(getActivity());
		progressDialog.show();
	}
	protected void hideProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	protected void createAlertDialog(int message){
		new DialogConfirmAlert(context)
				.setTitle(R.string.dialog_title_info)
				.setMessage(message)
				.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
				.setCancelableOnTouchOutside(true)
				.show();
	}

	protected void createErrorDialog(int message){
		new DialogConfirmAlert(context)
				.setTitle(R.string.dialog_title_error)
				.setMessage(message)
				.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
				.setCancelableOnTouchOutside(true)
				.show();
	}
	protected void closeKeyboard(){
		InputMethodManager imm = (InputMethodManager) context.getSystemService (Context.INPUT_METHOD_SERVICE);
		// Uses the fragment's view, else the dialog window's decor view; when neither exists, or
		// no InputMethodManager is returned, nothing is hidden.
		android.view.View view = getView() != null ? getView() : (getDialog() != null && getDialog().getWindow() != null ? getDialog().getWindow().getDecorView() : null);
		if(imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	protected static class DialogFragmentHandler extends Handler {
		/**
		 * A weak reference lets the fragment be collected while messages are still queued; those
		 * messages are then dropped.
		 */
		private final WeakReference<BaseDialogFragment> mDialog;

		/**
		 * The constructor is package-private, so only classes in this package can create the
		 * handler.
		 */
		DialogFragmentHandler(BaseDialogFragment activity) {
			mDialog = new WeakReference<BaseDialogFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg){
			BaseDialogFragment dialog = mDialog.get();
			if (dialog != null) {
				dialog.handleMessage(msg);
			}
		}
		
	}

	/**
	 * handle message sent through DialogFragmentHandler
	 */
	protected void handleMessage(Message msg){}

}
