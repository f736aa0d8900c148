/*
 * Lets the user send a support note by mail. Send shows a progress indicator and runs an AsyncTask
 * that builds a subject from the stored store code, and a body from a formatted resource string
 * with the store code and server name followed by the note, then sends it through GMailSender.
 * onPostExecute runs on the UI thread, where it hides the progress indicator and dismisses the
 * dialog on either outcome. Success shows a toast; failure, which is logged and reported to
 * Bugsnag, opens DialogSupport.
 */
package ez.and.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsnag.android.Bugsnag;

import ez.and.pos.R;
import ez.and.settings.EzSettings;
import ez.and.store.biz.EzRestFactory;
import ez.and.support.GMailSender;
import ez.and.utils.PosLogger;

public class DialogNoteSupport extends BaseDialog {
    private Button buttonOk, buttonCancel;
    private EditText editTextNote;
    private ImageView buttonClose;
    /**
     * Result codes returned by doInBackground and compared in onPostExecute. The Integer result is
     * unboxed, so == compares values.
     */
    private int SEND_EMAIL_SUCCESS = 1;
    private int SEND_EMAIL_FAIL = 2;

    public DialogNoteSupport(Context context) {
        super(context);
        getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_note_support);
        initializeControl();
        registerEvents();
    }

    private void initializeControl() {
        // title
        ((TextView) findViewById(R.id.title_dialog)).setText(R.string.dialog_support_title);

        buttonOk = (Button) findViewById(R.id.buttonOk);
        // Doi button
        buttonOk.setText(R.string.send);
        editTextNote = (EditText) findViewById(R.id.editTextNote);
        buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonClose = (ImageView) findViewById(R.id.buttonClose);
    }

    private void registerEvents() {
        setOnclickButtonOK();
        setOnclickButtonCancel();
        setOnclickButtonClose();
    }

    private void setOnclickButtonClose() {
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogNoteSupport.this.dismiss();

            }
        });
    }

    private void setOnclickButtonOK() {
        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendDb();
            }
        });
    }

    private void setOnclickButtonCancel() {
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogNoteSupport.this.dismiss();

            }
        });
    }

    private void sendDb() {
        // Shown before the task starts and hidden in onPostExecute on both outcomes, so every path
        // that reaches onPostExecute removes it.
        showBareProgress();
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    // The server lookup and the mail send run in doInBackground, off the UI
                    // thread.
                    String nameServer = EzRestFactory.getEzRestSystem().getNameServer();
                    PosLogger.writeLog("sendDb nameServer: " + nameServer);

                    // Returns "" when no store code is saved, and the subject then starts directly
                    // with the request_support text.
                    String accountNo = getAccountNo();

                    // The resource string must have two placeholders, filled in the order store
                    // code, then server name. The user's note is appended after the formatted
                    // text.
                    String bodyMessage = String.format(
                            context.getString(R.string.body_message_support), accountNo, nameServer);
                    bodyMessage += editTextNote.getText().toString();

                    String subject = accountNo
                            + context.getResources().getString(R.string.request_support);

                    GMailSender sender = new GMailSender("support@mail.example", "YOUR_MAIL_PASSWORD");
                    sender.sendMail(subject, bodyMessage, "support@mail.example", EzSettings.getSupportEmail());

                    return SEND_EMAIL_SUCCESS;
                } catch (Exception e) {
                    PosLogger.writeLog("sendDb Exception: " + e.getMessage());
                    Bugsnag.notify(e);
                    return SEND_EMAIL_FAIL;
                }

            }

            @Override
            protected void onPostExecute(Integer result) {
                hideBareProgress();
                dismiss();
                if (result == SEND_EMAIL_SUCCESS) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.send_info_support_success), Toast.LENGTH_LONG).show();
                } else {
                    DialogSupport dialog = new DialogSupport(context);
                    dialog.show();
                }

            }
        }.execute();
    }

    /**
     * get account no from sharedPreferences
     * */
    private String getAccountNo() {
        // Reads the storecode key from the private "EzLogin" preferences, with "" as the default.
        SharedPreferences cache = context.getSharedPreferences("EzLogin", Context.MODE_PRIVATE);
        return cache.getString("storecode", "");
    }
}
