/*
 * A plain message dialog built from the progress layout; both setMessage overloads set its text
 * and return the dialog, so calls can be chained before show.
 */
package ez.and.dialog.restaurant;

import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import ez.and.dialog.BaseDialog;
import ez.and.pos.R;

public class DialogProgress extends BaseDialog {

	private TextView tvMessage;
	private Context context;

	public DialogProgress(Context context) {
		super(context);
		this.context = context;
		getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
	}

	public DialogProgress setMessage(int msgId) {
		// Resolves the resource id through the constructor's context, then delegates to the String
		// overload.
		String msg = context.getString(msgId);
		return setMessage(msg);
	}

	public DialogProgress setMessage(String msg) {
		tvMessage.setText(msg);
		return this;
	}

}
