/*
 * Shows a read-only summary of a saved invoice. The constructor loads the layout, looks up the
 * views, wires three buttons, fills the money fields and attaches an adapter that lists the
 * invoice's lines. All figures come from the Invoice passed in, except the surcharge, which the
 * middle facade computes; nothing is recomputed after construction. Button presses go back to the
 * ViewInvoiceCallback, so what editing or printing does is decided by the caller.
 */
package ez.and.dialog.restaurant;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.restaurant.InvoiceDetailAdapter;
import ez.and.core.FacadeFactory;
import ez.and.dialog.DialogCallback;
import ez.and.pos.R;
import ez.and.store.model.Invoice;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;

public class DialogViewInvoiceInfo extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView infoTextViewOderName;
	private TextView infoNumberTotalAmount;
	private TextView infoNumberTotalDiscount;
	private TextView infoNumberVAT;
	private TextView infoNumberTotalAmountBig;
	private TextView infoNumberPayAmount;
	private TextView infoTextViewNumberSurcharge;
	private LinearLayout infoLinerLayoutSurcharge;
	private ImageView infoButtonClose;
	private Button infoButtonEdit;
	private Button infoButtonPrint;
	
	private ListView infoOrderDetailList;	
	
	private DialogCallback.ViewInvoiceCallback callback;
	private Invoice invoice;
	private InvoiceDetailAdapter adapter;
	
	public DialogViewInvoiceInfo(Invoice _invoice, DialogCallback.ViewInvoiceCallback _callback, Context _context) {
		super(_context);
		// The title feature must be removed before setContentView, because Android rejects
		// requestWindowFeature once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_view_invoice_info);
		// These fields are stored before the init calls below because initValues and initDetails
		// read invoice and context.
		context = _context;
		invoice = _invoice;
		callback = _callback;
		initializeControls();
		registerEvents();
		initValues();
		initDetails();
	}
	
	private void initializeControls() {
		infoTextViewOderName = (TextView) findViewById(R.id.title_dialog);
		infoOrderDetailList = (ListView) findViewById(R.id.infoOrderDetails);
		
		infoNumberTotalAmount = (TextView) findViewById(R.id.infoTextViewNumberTotalAmount);
		infoNumberTotalDiscount = (TextView) findViewById(R.id.infoTextViewNumberTotalDiscount);
		infoNumberVAT = (TextView) findViewById(R.id.infoTextViewNumberVAT);
		infoNumberTotalAmountBig = (TextView) findViewById(R.id.infoTextViewNumberTotalAmountBig);
		infoNumberPayAmount = (TextView) findViewById(R.id.infoTextViewNumberPayAmount);
		infoTextViewNumberSurcharge = (TextView) findViewById(R.id.infoTextViewNumberSurcharge);
		infoLinerLayoutSurcharge = (LinearLayout) findViewById(R.id.infoLinerLayoutSurcharge);
		       
        infoButtonEdit = (Button) findViewById(R.id.infoButtonEdit);  
        infoButtonPrint = (Button) findViewById(R.id.infoButtonPrint);        
        infoButtonClose = (ImageView) findViewById(R.id.buttonClose); 
	}		

	private void registerEvents() {
		infoButtonClose.setOnClickListener(this);
		infoButtonEdit.setOnClickListener(this);
		infoButtonPrint.setOnClickListener(this);
	}	

	/**
	 * The discount shown is not stored on the invoice. It is derived as product amount plus tax
	 * plus surcharge minus the final amount, so 100 + 10 + 5 - 95 displays 20.
	 */
	private void initValues() {
		// Only the tax is null-guarded; a missing tax is displayed and summed as zero.
		BigDecimal _taxAmount = BigDecimal.ZERO;
		if (invoice.getTaxAmount() != null) {
			_taxAmount = invoice.getTaxAmount();
		}
		BigDecimal surchargeAmount = FacadeFactory.getMiddleFacade().calculateSurchargeAmount(invoice);
		infoTextViewOderName.setText(invoice.getInvoiceCode());
		infoNumberTotalAmount.setText(FormatUtil
				.formatCurrencyForDisplay(invoice.getProductAmount()));
		infoNumberTotalDiscount.setText(FormatUtil.formatCurrencyForDisplay(invoice.getProductAmount().add(_taxAmount).add(surchargeAmount)
				.subtract(invoice.getAmount())));
		infoNumberVAT.setText(FormatUtil.formatCurrencyForDisplay(_taxAmount));
		infoNumberTotalAmountBig.setText(FormatUtil
				.formatCurrencyForDisplay(invoice.getAmount()));
		infoNumberPayAmount.setText(FormatUtil.formatCurrencyForDisplay(invoice.getPayAmount()));

		// compareTo is used rather than equals, so a zero of any scale, such as 0.00, still hides
		// the surcharge row.
		if (surchargeAmount.compareTo(BigDecimal.ZERO) != 0){
			infoLinerLayoutSurcharge.setVisibility(View.VISIBLE);
			infoTextViewNumberSurcharge.setText(FormatUtil.formatCurrencyForDisplay(surchargeAmount));
		}else{
			infoLinerLayoutSurcharge.setVisibility(View.GONE);
		}
	}

	private void initDetails() { 
        adapter = new InvoiceDetailAdapter(context, invoice);
        infoOrderDetailList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonClose:
			this.dismiss();
			break;
		case R.id.infoButtonEdit:
			// Edit hands the invoice to the caller and then closes the dialog, whereas print below
			// leaves the dialog open.
			callback.callbackViewInvoiceEdit(invoice);
			this.dismiss();
			break;
		case R.id.infoButtonPrint:
			callback.callbackViewInvoicePrint(invoice);
			break;
		default:
			break;
		}
	}	
}
