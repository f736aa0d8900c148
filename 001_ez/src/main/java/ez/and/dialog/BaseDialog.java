/*
 * Base class for the app's dialogs that gathers shared helpers: a single tracked bare progress
 * dialog, button enabling with dimming, soft keyboard control and info or error alerts built on
 * DialogConfirmAlert. Subclasses that need messages from other threads create a DialogHandler and
 * override handleMessage, which the handler calls for each message it receives.
 */
package ez.and.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import ez.and.pos.R;

import java.lang.ref.WeakReference;

public class BaseDialog extends Dialog{

	protected Context context;
	protected BareProgressDialog bareProgressDialog;

	public BaseDialog(Context context, int title) {
		super(context, title);
		this.context = context;
	}

	public BaseDialog(Context context) {
		super(context);
		this.context = context;
	}
	protected void showBareProgress(){
		// Hiding first means a second call dismisses the earlier progress dialog before the field
		// is overwritten, so only one is tracked.
		hideBareProgress();
		bareProgressDialog = BareProgressDialog.show(context, "", "", true);
	}
	protected void hideBareProgress(){
		if(bareProgressDialog != null && bareProgressDialog.isShowing()){
			bareProgressDialog.dismiss();
			// The field is cleared only when a showing dialog is dismissed; one that is no longer
			// showing stays referenced.
			bareProgressDialog = null;
		}
	}

	protected void disableButton(Button button){
		button.setEnabled(false);
		// Alpha 0.7 dims the disabled button; enableButton restores full opacity at 1.0.
		button.setAlpha(.7f);
	}
	protected void enableButton(Button button){
		button.setEnabled(true);
		button.setAlpha(1.0f);
	}
	
	protected void hideSoftKeyboard(){
		InputMethodManager mgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from this dialog's window, so the keyboard is hidden for this dialog.
		mgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
	protected void showSoftKeyboard(){
		InputMethodManager mgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput toggles the keyboard, so calling it while the keyboard is already shown
		// can hide it.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	public static class DialogHandler extends Handler {
		/**
		 * A weak reference lets the dialog be collected while messages are still queued; messages
		 * that arrive afterwards are dropped.
		 */
		private final WeakReference<BaseDialog> mDialog;
		public DialogHandler(BaseDialog dialog) {
			mDialog = new WeakReference<BaseDialog>(dialog);
		}
		@Override
		public void handleMessage(Message msg) {
			BaseDialog dialog = mDialog.get();
			if (dialog != null) {
				dialog.handleMessage(msg);
			}
		}
	}

	/**
	 * Empty by default; subclasses override it to act on messages delivered by DialogHandler.
	 */
	protected void handleMessage(Message msg) {}
	/**
	 * Shows an info alert with a single OK button that has no listener and closes when touched
	 * outside; createErrorDialog differs only in its title.
	 */
	protected void createAlertDialog(int message){
		new DialogConfirmAlert(context)
				.setTitle(R.string.dialog_title_info)
				.setMessage(message)
				.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
				.setCancelableOnTouchOutside(true)
				.show();
	}
	protected void createAlertDialog(String message){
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

}
