/*
 * Wraps an Android Dialog built from the dialog_confirm layout in a chained builder that sets a
 * title, a message and up to two buttons before show(). The constructor hides both buttons, so a
 * button appears only once its setter has run, and each setter returns this so the calls can be
 * chained. A button tap first calls the given listener with this wrapper and the matching BUTTON_
 * constant, then dismisses the dialog. dismiss, cancel and isShowing forward to the wrapped
 * Dialog.
 */
package ez.and.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ez.and.pos.R;

public class DialogConfirmAlert implements DialogInterface {
	Dialog mDialog;

	/**
	 * The dialog starts out cancelable both by the back key and by a touch outside; setCancelable
	 * and setCancelableOnTouchOutside can turn either off afterwards.
	 */
	public DialogConfirmAlert(Context ctx) {
		mDialog = new Dialog(ctx, R.style.ThemeDialogBorderless);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_confirm);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.findViewById(R.id.buttonNegative).setVisibility(View.GONE);
		mDialog.findViewById(R.id.buttonPositive).setVisibility(View.GONE);
	}

	/**
	 * Resolves the string resource against the dialog's own context and hands the text to the
	 * String overload.
	 */
	public DialogConfirmAlert setMessage(int msgId) {
		String msg = mDialog.getContext().getString(msgId);
		return setMessage(msg);
	}

	public DialogConfirmAlert setMessage(String msg) {
		TextView txtMessage = (TextView) mDialog.findViewById(R.id.textViewMessage);
		txtMessage.setText(msg);
		return this;
	}

	public DialogConfirmAlert setTitle(int msgId) {
		String msg = mDialog.getContext().getString(msgId);
		TextView tvTitle = (TextView) mDialog.findViewById(R.id.textViewTitle);
		tvTitle.setText(msg);
		return this;
	}
	
	/**
	 * Makes the negative button visible and replaces any listener set by an earlier call; a null
	 * listener is allowed, and the tap then only dismisses.
	 */
	public DialogConfirmAlert setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
		String text = mDialog.getContext().getString(textId);
		TextView btnNegative = (TextView) mDialog.findViewById(R.id.buttonNegative);
		btnNegative.setVisibility(View.VISIBLE);
		btnNegative.setText(text);
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != listener) {
					listener.onClick(DialogConfirmAlert.this, DialogInterface.BUTTON_NEGATIVE);
				}
				dismiss();
			}
		});
		
		return this;
	}
	
	public DialogConfirmAlert setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
		String text = mDialog.getContext().getString(textId);
		TextView btnPositive = (TextView) mDialog.findViewById(R.id.buttonPositive);
		btnPositive.setVisibility(View.VISIBLE);
		btnPositive.setText(text);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != listener) {
					listener.onClick(DialogConfirmAlert.this, DialogInterface.BUTTON_POSITIVE);
				}
				dismiss();
			}
		});
		return this;
	}
	
	public DialogConfirmAlert setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		return this;
	}

	public DialogConfirmAlert setCancelableOnTouchOutside(boolean cancelable) {
		mDialog.setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/**
	 * Does nothing while the dialog is already on screen, so repeated calls never show it twice.
	 */
	public void show() {
		if (null != mDialog && !mDialog.isShowing()) 
			mDialog.show();
	}

	@Override
	public void dismiss() {
		mDialog.dismiss();
	}

	@Override
	public void cancel() {
		mDialog.cancel();
	}

	public boolean isShowing() {
		return mDialog.isShowing();
	}
}
