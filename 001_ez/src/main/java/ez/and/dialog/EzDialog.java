/*
 * Base Dialog that keeps the creating Context and offers helpers for the shared title bar,
 * closing, hiding the soft keyboard and an OK-only info alert. initTitle must run after
 * setContentView because it looks views up in the layout. dissmissDialog must run after initTitle,
 * which sets buttonCloseDialog.
 */
package ez.and.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.pos.R;

public class EzDialog extends Dialog {
	protected ImageView buttonCloseDialog;
	protected TextView titleDialog;
	/**
	 * Set by the constructor; closeKeyboard and the alerts without a Context argument use it.
	 */
	protected Context context;

	public EzDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Finds the title and close button of the dialog and sets the title text.
	 * @param titleId id string of title dialog
	 */
	protected void initTitle(int titleId){
		titleDialog = (TextView) findViewById(R.id.title_dialog);
		buttonCloseDialog = (ImageView) findViewById(R.id.buttonClose);
		titleDialog.setText(titleId);
	}

	protected void dissmissDialog(){
		buttonCloseDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// EzDialog.this is needed because a bare this inside the listener refers to the
				// anonymous class.
				EzDialog.this.dismiss();
			}
		});
	}

	protected void closeKeyboard(){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow only hides, so a hidden keyboard stays hidden.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Shows the alert in the given Context instead of the stored field.
	 */
	protected void createAlertDialog(Context context, int messageId) {
		// The alert has a single OK button with no listener and can also be cancelled by touching
		// outside.
		new DialogConfirmAlert(context).setTitle(R.string.dialog_title_info).setMessage(messageId)
				.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
				.setCancelableOnTouchOutside(true).show();
	}

	protected void createAlertDialog(int messageId) {
		new DialogConfirmAlert(context).setTitle(R.string.dialog_title_info).setMessage(messageId)
				.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
				.setCancelableOnTouchOutside(true).show();
	}

	protected void createAlertDialog(String messageId) {
		new DialogConfirmAlert(context).setTitle(R.string.dialog_title_info).setMessage(messageId)
				.setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
				.setCancelableOnTouchOutside(true).show();
	}
}
