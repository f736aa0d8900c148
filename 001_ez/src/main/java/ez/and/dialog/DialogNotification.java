/*
 * Builds an AlertDialog with the given message and a single close button that dismisses it; the
 * caller still has to call show.
 */
package ez.and.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ez.and.pos.R;

public class DialogNotification extends AlertDialog {

	private Context context;


	public DialogNotification(Context context, String message) {
		super(context);
		this.context = context;
		setMessage(message);
		getButton();
		
	}
	
	private void getButton() {
		// The constructor calls this after setMessage, so the dialog has its close button before
		// the caller shows it.
		setButton(context.getString(R.string.close), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DialogNotification.this.dismiss();
			}
		});
	}
	
}
