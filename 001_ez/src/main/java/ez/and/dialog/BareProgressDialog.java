package ez.and.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A bare progress indicator: a spinning wheel on a transparent, untitled dialog over the dimmed
 * screen, with the title and message below it when they are not empty. The view is built in
 * code.
 */
public class BareProgressDialog extends Dialog {

	public BareProgressDialog(Context context) {
		super(context);
	}

	/**
	 * Creates and shows the dialog. When cancelable is true, the back key (not a touch outside)
	 * closes it.
	 */
	public static BareProgressDialog show(Context context, String title, String message, boolean cancelable) {
		BareProgressDialog dialog = new BareProgressDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(context));
		addText(layout, title);
		addText(layout, message);
		dialog.setContentView(layout);
		if (dialog.getWindow() != null)
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	private static void addText(LinearLayout layout, String text) {
		if (text == null || text.length() == 0)
			return;
		TextView view = new TextView(layout.getContext());
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		layout.addView(view);
	}
}
