/*
 * Shows a small choice dialog whose book and arrange buttons forward to a MethodBookCallback and
 * then close it. The close button or a touch outside only dismisses it. The layout and listeners
 * are set in the constructor, so the dialog is ready before show.
 */
package ez.and.dialog.restaurant;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ez.and.dialog.DialogCallback;
import ez.and.pos.R;

public class DialogMethodBooking extends Dialog implements View.OnClickListener {

	private DialogCallback.MethodBookCallback chooseBookCallback;

	public DialogMethodBooking(Context context, DialogCallback.MethodBookCallback chooseBookCallback) {
		super(context);
		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_method_booking);

		this.chooseBookCallback = chooseBookCallback;
		initializeControl();
	}

	private void initializeControl() {
		TextView tvTitle = (TextView) findViewById(R.id.title_dialog);
		tvTitle.setText(R.string.menu_choose_book_title);

		findViewById(R.id.buttonClose).setOnClickListener(this);
		findViewById(R.id.btnBook).setOnClickListener(this);
		findViewById(R.id.btnArrange).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each action button calls its callback method before dismissing; any other id is ignored.
		switch (v.getId()) {
		case R.id.buttonClose:
			dismiss();
			break;
		case R.id.btnBook:
			chooseBookCallback.callbackBook();
			dismiss();
			break;
		case R.id.btnArrange:
			chooseBookCallback.callbackArrange();
			dismiss();
			break;

		default:
			break;
		}
	}
}
