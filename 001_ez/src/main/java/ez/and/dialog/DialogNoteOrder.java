/*
 * Edits an order's note. The constructor sets the layout, finds the views, wires the buttons and
 * then fills the field with the order's description, in that order because showData needs
 * editTextNote. OK passes the field text to EditOrderNoteCallback and dismisses; Cancel and the
 * close icon dismiss without calling the callback.
 */
package ez.and.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.pos.R;
import ez.and.store.model.Order;

public class DialogNoteOrder extends EzDialog {

	private Button buttonOk, buttonCancel;
	private EditText editTextNote;
	private ImageView buttonClose;
	private Order mOrder;
	private DialogCallback.EditOrderNoteCallback callback;

	public DialogNoteOrder(Context context,  Order order, DialogCallback.EditOrderNoteCallback callback) {
		super(context);
		getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mOrder = order;
		this.callback = callback;
		// Content is set after requesting no title, and before initializeControl looks up views in
		// it.
		setContentView(R.layout.dialog_note_order);
		
		initializeControl();
		registryEvents();
		showData();
	}


	private void showData() {
		if(mOrder != null){
			editTextNote.setText(mOrder.getDescription());
			// Puts the cursor after the existing note so typing continues it.
			editTextNote.setSelection(mOrder.getDescription().length());
		}
	}

	private void initializeControl() {
		// title 
        ((TextView) findViewById(R.id.title_dialog)).setText(R.string.note);
     		
		buttonOk = (Button) findViewById(R.id.buttonOk);
		editTextNote = (EditText) findViewById(R.id.editTextNoteOrder);
		buttonCancel = (Button) findViewById(R.id.buttonCancel);
		buttonClose = (ImageView) findViewById(R.id.buttonClose);
	}
	
	

	private void registryEvents() {
		setOnclickButtonOK();
		setOnclickButtonCancel();
		setOnclickButtonClose();
	}
	
	private void setOnclickButtonClose() {
		buttonClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogNoteOrder.this.dismiss();
				
			}
		});
	}
	
	private void setOnclickButtonOK() {
		buttonOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is passed exactly as typed, possibly empty. The callback is called
				// without a null check.
				callback.callbackEditOrderNote(editTextNote.getText().toString());
				DialogNoteOrder.this.dismiss();
			}
		});
	}

	private void setOnclickButtonCancel() {
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogNoteOrder.this.dismiss();
				
			}
		});
	}

}
