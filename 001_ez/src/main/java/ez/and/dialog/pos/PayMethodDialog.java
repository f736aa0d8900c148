/*
 * Shows a dialog of payment-method buttons and reports the one the cashier picks. onCreateView
 * binds the views, optionally shows a walkthrough hint, sets which buttons are visible from the
 * pay mode and system parameters, then attaches click listeners. Each choice goes to the
 * callback's callbackChooseMethod with a PayMethod code and the mode the dialog was opened with,
 * and the dialog then dismisses. Closing, cancelling or a refused debit payment calls
 * callbackCloseMethod instead. The callback therefore receives either a choice or a close, not
 * both.
 */
package ez.and.dialog.pos;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.BaseDialogFragment;
import ez.and.pos.R;
import ez.and.tracker.EzTracker;

public class PayMethodDialog extends BaseDialogFragment {
	/**
	 * Codes passed as the first argument of callbackChooseMethod, one per button.
	 */
	public class PayMethod{
		public static final int METHOD_CASH = 1;
		public static final int METHOD_PREPAID_CARD = 2;
		public static final int METHOD_DEBIT = 3;
		public static final int METHOD_BANK_CARD = 4;
		public static final int METHOD_MPOS = 5;
	}
	
	/**
	 * Passed in the constructor and echoed back with every choice; MODE_RETURN also narrows the
	 * visible buttons.
	 */
	public class PayMethodMode{
		public static final int MODE_DEFAULT = 0;
		public static final int MODE_RETURN  = 1;
	}
	
	private boolean isWalkinCustomer = false;
	
	ImageButton imageButtonMethodeBankCard;
	ImageButton imageButtonMethodePrepaidCard;
	ImageButton imageButtonMethodeDebit;
	ImageButton imageButtonMethodeCash;
	ImageButton imageButtonMPOS;
	
	ImageView imageViewClose;
	
	TextView textViewMethodeDebit;
	TextView textViewtitleDialog;
	
	LinearLayout layoutMethodePrepaidCard;
	LinearLayout layoutMethodeDebit;
	LinearLayout layoutMethodeMpos;
	private LinearLayout layoutMethodeBank;
	
	private ez.and.adapter.Callback.PayMethodCallback callback;
	private String nameActivity;
	private int modePay;
	public EzTracker ezTracker = EzTracker.getInstance();
	private ImageView imClose;
	private TextView tvIntro;
	private RelativeLayout layoutWalkme;
	
	/**
	 * nameActivity is the simple class name of the given context and is sent as the screen label
	 * on every tracker event.
	 */
	public PayMethodDialog(Context context, ez.and.adapter.Callback.PayMethodCallback callback, boolean isWalkinCustomer, int mode){
		this.callback = callback;
		this.context = context;
		this.isWalkinCustomer = isWalkinCustomer;
		this.modePay = mode;
		this.nameActivity =  this.context.getClass().getSimpleName();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_pay_method, container, false);
		// Window.requestFeature must come before content is added to the window, so it runs here,
		// before the returned view becomes the dialog's content.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		initializeControls(view);
		initWalkmeControls(view);
		// displayButtonPay and registerEvents both use the views bound by initializeControls, so
		// that call must come first.
		displayButtonPay();
		registerEvents();
        return view;
    }
	
	private void initializeControls(View view){
		imageButtonMethodeBankCard = (ImageButton)view.findViewById(R.id.imageButtonMethodeBankCard);
		imageButtonMethodePrepaidCard = (ImageButton)view.findViewById(R.id.imageButtonMethodePrepaidCard);
		imageButtonMethodeDebit = (ImageButton)view.findViewById(R.id.imageButtonMethodeDebit);
		imageButtonMethodeCash = (ImageButton)view.findViewById(R.id.imageButtonMethodeCash);
		imageButtonMPOS = (ImageButton)view.findViewById(R.id.imageButtonMPOS);
		textViewMethodeDebit = (TextView)view.findViewById(R.id.textViewMethodeDebit);
		
		textViewtitleDialog = (TextView)view.findViewById(R.id.title_dialog);
		imageViewClose = (ImageView)view.findViewById(R.id.buttonClose);
		
		layoutMethodePrepaidCard = (LinearLayout) view.findViewById(R.id.layoutMethodePrepaidCard);
		layoutMethodeMpos = (LinearLayout) view.findViewById(R.id.layoutMethodeMPOS);
		layoutMethodeDebit = (LinearLayout) view.findViewById(R.id.layoutMethodeDebit);
		layoutMethodeBank = (LinearLayout) view.findViewById(R.id.layoutMethodeBank);
		
		textViewtitleDialog.setText(R.string.title_dialog_pay_methode);
	}
	
	private void initWalkmeControls(View view){
		// The walkthrough views are looked up only when this session flag is set, so layoutWalkme,
		// tvIntro and imClose stay null otherwise.
		if(Session.isWalkmeNewInvoice()){
			layoutWalkme = (RelativeLayout) view.findViewById(R.id.layoutWalkme);
			tvIntro = (TextView) view.findViewById(R.id.tvIntro);
			imClose = (ImageView) view.findViewById(R.id.imClose);
			
			layoutWalkme.setVisibility(View.VISIBLE);
			tvIntro.setText(R.string.walkme_step_dialog_method);
			imClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					layoutWalkme.setVisibility(View.GONE);
					callback.ignoreWalkmeMethodDialog();
				}
			});
		}
	}
	
	/**
	 * Starts from a baseline where everything is visible except mPOS, then only hides things:
	 * first by mode, then by each system flag. Example: in return mode with bank payment enabled,
	 * the prepaid and debit layouts are hidden by mode, so only cash and bank card remain.
	 */
	private void displayButtonPay(){
		layoutMethodePrepaidCard.setVisibility(View.VISIBLE);
		layoutMethodeDebit.setVisibility(View.VISIBLE);
		layoutMethodeBank.setVisibility(View.VISIBLE);
		layoutMethodeMpos.setVisibility(View.GONE);
		imageButtonMethodeBankCard.setVisibility(View.VISIBLE);
		imageButtonMethodePrepaidCard.setVisibility(View.VISIBLE);
		imageButtonMethodeDebit.setVisibility(View.VISIBLE);
		imageButtonMethodeCash.setVisibility(View.VISIBLE);
		imageButtonMPOS.setVisibility(View.GONE);
		
		// Returns cannot be paid by prepaid card, mPOS or debit
		if(modePay == PayMethodMode.MODE_RETURN){
			layoutMethodePrepaidCard.setVisibility(View.GONE);
			layoutMethodeMpos.setVisibility(View.GONE);
			layoutMethodeDebit.setVisibility(View.GONE);
		}else{
			layoutMethodePrepaidCard.setVisibility(View.VISIBLE);
			layoutMethodeDebit.setVisibility(View.VISIBLE);
		}
		
		// One flag governs both bank card and mPOS, hiding both the button and its layout.
		if(!SystemParamProvider.instance().PayByBankEnabled){
			imageButtonMPOS.setVisibility(View.GONE);
			layoutMethodeMpos.setVisibility(View.GONE);
			imageButtonMethodeBankCard.setVisibility(View.GONE);
			layoutMethodeBank.setVisibility(View.GONE);
		}
		
		if(!SystemParamProvider.instance().PayByDebitEnabled){
			imageButtonMethodeDebit.setVisibility(View.GONE);
			layoutMethodeDebit.setVisibility(View.GONE);
		}
		
		if(!SystemParamProvider.instance().PayByPrepaidEnabled){
			imageButtonMethodePrepaidCard.setVisibility(View.GONE);
			layoutMethodePrepaidCard.setVisibility(View.GONE);
		}
	}
	/**
	 * Every method button reports its code plus modePay and then dismisses; the close icon goes
	 * through closeMethodDialog.
	 */
	private void registerEvents(){
		
		imageButtonMethodeBankCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callbackChooseMethod(PayMethod.METHOD_BANK_CARD, modePay);
				PayMethodDialog.this.dismiss();
			}
		});
		
		imageButtonMethodePrepaidCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("imageButtonMethodePrepaidCard ", nameActivity, "Thanh Toa\u0301n");
				callback.callbackChooseMethod(PayMethod.METHOD_PREPAID_CARD, modePay);
				PayMethodDialog.this.dismiss();
			}
		});
	
		
		imageButtonMethodeDebit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These four tracking calls run before the debit checks, so they are recorded even
				// when debit is then refused.
				ezTracker.trackEvent("imageButtonMethodeDebit", nameActivity, "Thanh Toa\u0301n");
				ezTracker.trackEvent("accessPrintClick", nameActivity, "In Ho\u0301a \u0111\u01a1n");
				ezTracker.trackSegment("Payment", false);
				ezTracker.trackSegment("PrintInvoice", false);
				
				// Debit is refused for a walk-in customer, or when SellDebit is off. In either
				// case an alert is shown and the dialog closes via closeMethodDialog, so the
				// caller sees a close rather than a METHOD_DEBIT choice.
				if(isWalkinCustomer){
					createAlertDialog(R.string.error_pay_debt_retail_customers);
					closeMethodDialog();
				}
				else{
					if(SystemParamProvider.instance().SellDebit == false){
						createAlertDialog(R.string.error_pay_debt_config);
						closeMethodDialog();
					}else{
						callback.callbackChooseMethod(PayMethod.METHOD_DEBIT, modePay);
						PayMethodDialog.this.dismiss();
					}
				}
			}
		});
		
		imageButtonMethodeCash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("imageButtonMethodeCash", nameActivity, "Thanh Toa\u0301n");
				callback.callbackChooseMethod(PayMethod.METHOD_CASH, modePay);
				PayMethodDialog.this.dismiss();
			}
		});
		
		imageButtonMPOS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("imageButtonMPOS", nameActivity, "Thanh Toa\u0301n");
				callback.callbackChooseMethod(PayMethod.METHOD_MPOS, modePay);
				PayMethodDialog.this.dismiss();
			}
		});
		
		imageViewClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMethodDialog();
			}
		});
		
	}
	/**
	 * Shared by the close icon and the refused-debit paths. dismiss() does not trigger onCancel,
	 * so the callback is notified only once.
	 */
	private void closeMethodDialog(){
		callback.callbackCloseMethod();
		PayMethodDialog.this.dismiss();
	}
	
	/**
	 * Reached when the dialog is cancelled (back key or an outside touch) rather than dismissed;
	 * the callback is told before the framework handles the cancel.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		callback.callbackCloseMethod();
		super.onCancel(dialog);
	}
	
	
}
