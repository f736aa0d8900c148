/*
 * Shows a support dialog with one button that sends the app database by email through DbExport and
 * then closes.
 */
package ez.and.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.support.DbExport;

public class DialogSupport extends EzDialog {
	private Button buttonSendDb;

	public DialogSupport(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_support);
		this.context = context;
		initializeColtrols();
		registerControls();
	}

	private void initializeColtrols() {
		buttonSendDb = (Button) findViewById(R.id.buttonSendDb);
	}

	private void registerControls() {
		buttonSendDb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendDb();
			}
		});
	}

	private void sendDb() {
		// The subject joins the account domain and a localized subject string with " - ", giving
		// "domain - subject".
		String subject = String.format("%s - %s",Session.getAccountDomain(),context.getString(R.string.dialog_support_email_subject));
		String sending=context.getString(R.string.dialog_support_email_sending);
		DbExport.exportDBToMail(subject,sending);
		// The dialog closes as soon as the export call returns.
		dismiss();
	}
}
