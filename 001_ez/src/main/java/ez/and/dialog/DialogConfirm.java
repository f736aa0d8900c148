/*
 * Shows a one-button message dialog as a DialogFragment. A constructor stores the message, given
 * either as a string resource id or as a literal string, plus an optional title kind. onCreateView
 * first restores those three values from a saved Bundle if there is one, then inflates the layout,
 * fills the message and title, and wires the OK text to dismiss the dialog. onSaveInstanceState
 * writes the same three keys that onCreateView reads, so a dialog rebuilt through the empty
 * constructor shows the same content.
 */
package ez.and.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import ez.and.pos.R;

public class DialogConfirm extends BaseDialogFragment {

    /**
     * Title kinds for the title argument. onCreateView maps each one to a string resource; any
     * other value, including the 0 left by constructors without a title, shows the info title.
     */
    public final static int DIALOG_ERROR = 1;
    public final static int DIALOG_CONFIRM = 2;
    public final static int DIALOG_INFO = 3;
    public final static int DIALOG_WARNING = 4;

    private TextView tvMessage;
    private TextView tvOk;
    private TextView tvTitle;

    /**
     * One of the DIALOG_ constants, or 0 when no title was passed.
     */
    private int title;
    /**
     * String resource id for the message. It is read only when message is null, and the String
     * constructors leave it at 0.
     */
    private int msg;

    private String message;

    /**
     * Fragments are rebuilt through a no-argument constructor, so this one must stay. Its fields
     * then come back from savedInstanceState in onCreateView.
     */
    public DialogConfirm() {
    }

    public DialogConfirm(Context context, int msg) {
        this.context = context;
        this.msg = msg;
    }

    public DialogConfirm(Context context, String msg) {
        this.context = context;
        this.message = msg;
    }

    public DialogConfirm(Context context, int title, int msg) {
        this.context = context;
        this.msg = msg;
        this.title = title;
    }

    public DialogConfirm(Context context, int title, String msg) {
        this.context = context;
        this.message = msg;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A saved Bundle overrides the constructor values. Its keys must match the ones written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getInt("title");
            msg = savedInstanceState.getInt("msg");
            message = savedInstanceState.getString("message");
        }
        View view = inflater.inflate(R.layout.dialog_comfirm_alert,
                container, false);

        // Window features have to be requested before the window gets its content, which is why
        // this runs here, before the returned view is attached.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvOk = (TextView) view.findViewById(R.id.tvOk);

        // A literal string wins over a resource id. For example, new DialogConfirm(ctx, 2,
        // "Done?") shows "Done?" and ignores msg.
        if (message != null) {
            tvMessage.setText(message);
        } else {
            tvMessage.setText(msg);
        }

        // For example, title 3 shows dialog_title_info, and 0 falls through to the default, which
        // also shows dialog_title_info.
        switch (title) {
            case DIALOG_ERROR:
                tvTitle.setText(R.string.dialog_title_error);
                break;
            case DIALOG_CONFIRM:
                tvTitle.setText(R.string.dialog_title_confirm);
                break;
            case DIALOG_INFO:
                tvTitle.setText(R.string.dialog_title_info);
                break;
            case DIALOG_WARNING:
                tvTitle.setText(R.string.dialog_title_warning);
                break;
            default:
                tvTitle.setText(R.string.dialog_title_info);
                break;
        }

        // Must run after tvOk is found above, since the listener is attached to that view.
        clickEvents();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here are the ones onCreateView reads back when the dialog is recreated.
        super.onSaveInstanceState(outState);
        outState.putInt("title", title);
        outState.putInt("msg", msg);
        outState.putString("message", message);
    }

    private void clickEvents() {
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
