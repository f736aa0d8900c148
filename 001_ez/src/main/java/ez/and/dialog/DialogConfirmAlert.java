/*
 * Wraps a plain Dialog behind a chainable builder-style API. The constructor creates the
 * borderless dialog with the confirm layout, makes it cancelable by back press and by outside
 * touch, and hides both buttons. Each setter looks up its view inside the dialog content and
 * returns this, so calls can be chained. A button becomes visible only when its setter is called,
 * and a click on it passes the matching BUTTON_ constant to the listener before dismissing.
 * Because the class implements DialogInterface, the wrapper itself is what listeners receive.
 */
package ez.and.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ez.and.pos.R;

public class DialogConfirmAlert implements DialogInterface {

	Dialog mDialog;
	
	public DialogConfirmAlert(Context ctx){
		
		// requestWindowFeature must come before setContentView, and both must come before any
		// findViewById on the dialog.
		mDialog = new Dialog(ctx, R.style.ThemeDialogBorderless);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_confirm);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		
		//hide buttons
		mDialog.findViewById(R.id.buttonNegative).setVisibility(View.GONE);
		mDialog.findViewById(R.id.buttonPositive).setVisibility(View.GONE);
	}
	
	//build message
	public DialogConfirmAlert setMessage(int msgId){
		// Resolves the id through the dialog's own context, then delegates to the String overload,
		// so both overloads end in the same TextView.
		String msg = mDialog.getContext().getString(msgId);
		
		return setMessage(msg);
	}
	
	//build message
	public DialogConfirmAlert setMessage(String msg){
		TextView txtMessage = (TextView)mDialog.findViewById(R.id.textViewMessage);
		txtMessage.setText(msg);
		
		return this;
	}
	
	//build title
	public DialogConfirmAlert setTitle(int msgId){
		String msg = mDialog.getContext().getString(msgId);
		
		return setTitle(msg);
	}
	
	//build title
	public DialogConfirmAlert setTitle(String msg){
		TextView tvTitle = (TextView)mDialog.findViewById(R.id.textViewTitle);
		tvTitle.setText(msg);
		
		return this;
	}
	
	//build text button negative
	public DialogConfirmAlert setNegativeButton(int textId, final DialogInterface.OnClickListener listener){
		String text = mDialog.getContext().getString(textId);
		
		TextView btnNegative = (TextView)mDialog.findViewById(R.id.buttonNegative);
		btnNegative.setVisibility(View.VISIBLE);
		btnNegative.setText(text);
		// Only the negative button gets its text forced to opaque black (ARGB 0xFF000000); the
		// positive button keeps the color from the layout.
		btnNegative.setTextColor(0xFF000000);
		btnNegative.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The listener may be null. The dialog is dismissed after a click in either case.
				if (listener!=null){
					listener.onClick(DialogConfirmAlert.this, DialogInterface.BUTTON_NEGATIVE);
				}
				DialogConfirmAlert.this.dismiss();
			}});
		
		return this;
	}
	
	//build text button positive
	public DialogConfirmAlert setPositiveButton(int textId, final DialogInterface.OnClickListener listener){
		// Same flow as setNegativeButton, but reports BUTTON_POSITIVE and leaves the text color as
		// it is.
		String text = mDialog.getContext().getString(textId);
		
		TextView btnPositive = (TextView)mDialog.findViewById(R.id.buttonPositive);
		btnPositive.setVisibility(View.VISIBLE);
		btnPositive.setText(text);
		btnPositive.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (listener!=null){
					listener.onClick(DialogConfirmAlert.this, DialogInterface.BUTTON_POSITIVE);
				}
				DialogConfirmAlert.this.dismiss();
			}});
		return this;
	}
	
	//cancelable set on back press
	public DialogConfirmAlert setCancelable(boolean cancelable){
		mDialog.setCancelable(cancelable);
		
		return this;
	}
	
	//cancelable set on touch outside
	public DialogConfirmAlert setCancelableOnTouchOutside(boolean cancelable){
		mDialog.setCanceledOnTouchOutside(cancelable);
		
		return this;
	}
	
	//set Gravity Negative Button
	public DialogConfirmAlert setGravityNegativeButton(int gravity){
		TextView btnNegative = (TextView)mDialog.findViewById(R.id.buttonNegative);
		// Sets how the text sits inside the button, for example Gravity.CENTER.
		btnNegative.setGravity(gravity);
		
		return this;
	}
	
	//show new dialog
	public void show(){
		// Calling show on a dialog that is already visible does nothing.
		if (null != mDialog && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	@Override
	public void cancel() {
		mDialog.cancel();
	}

	@Override
	public void dismiss() {
		mDialog.dismiss();
	}
	
	//return if the dialog is showing
	public boolean isShowing(){
		return mDialog.isShowing();
	}
}
