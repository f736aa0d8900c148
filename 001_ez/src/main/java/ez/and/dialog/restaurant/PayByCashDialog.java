/*
 * Collects a cash amount and, for loyalty customers, a number of points to pay one invoice, checks
 * them against the amount due, and hands the outcome to a PayByCashCallback. onCreate finds the
 * views first, then derives the return, debit and loyalty flags and the minimum accepted total,
 * and fetches the point balance on a background thread that reports back through the dialog
 * handler. Text watchers keep the cash, points, remaining-balance and change figures in step while
 * the user types. Pay, pay-and-print and the keyboard Enter key all go through doPaying, which
 * validates and calls payDone; payDone sends the amounts to the callback and dismisses. The amount
 * fields are shared by all these paths, and _currentPoint is written from the background thread.
 */
package ez.and.dialog.restaurant;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.core.LoyaltyProvider;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.BaseDialog;
import ez.and.dialog.BaseDialogKeyboard;
import ez.and.dialog.DialogCallback;
import ez.and.pos.R;
import ez.and.store.model.IInvoice;
import ez.and.store.model.Printer;
import ez.and.store.model.PrintingPoint;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;

public class PayByCashDialog extends BaseDialogKeyboard {

	/**
	 * Codes the point-fetch thread in callGetPoint posts to _handler; handleMessage acts on them
	 * and is the only place the thread's result reaches the views.
	 */
	private static final int HANDLER_MESSAGE_GET_POINT_OK = 1;
	private static final int HANDLER_MESSAGE_GET_POINT_ERROR = 2;

	private EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity;

	private Button buttonPay;
	private Button buttonPayPrint;
	private ImageView imageViewClose;
	private TextView tvTitleDialog;
	/**
	 * Value 1 gives a cash entry with keyboard and change; values 2 and 4 hide the keyboard,
	 * customer-pay and change rows and charge the due amount minus any points.
	 */
	private int _payMethod;
	private TextView tvDueAmount;
	private EditText edtCashAmount;
	private TextView tvChangeAmount;
	private FrameLayout layoutKeyboard;
	/**
	 * _minPayAmount is the smallest cash-plus-points total doPaying accepts: zero for a debit
	 * sale, otherwise the full invoice amount.
	 */
	private BigDecimal _mustPayAmount = BigDecimal.ZERO;
	private BigDecimal _minPayAmount = BigDecimal.ZERO;

	private boolean _isDebit;
	private boolean _isLoyalty;
	private boolean _isReturn;

	private EditText edtPointAmount;
	private TextView tvPointAmount;
	private TextView tvMustPay;
	private LinearLayout layoutPayByPoint;
	private LinearLayout layoutPay;
	private LinearLayout layoutMustPay;
	private LinearLayout layoutCurrentPoint;
	private LinearLayout layoutGetPointAgain;
	private LinearLayout layoutCustomerPay;
	private LinearLayout layoutChangeAmount;
	private TextView tvError;
	/**
	 * Written by the thread in callGetPoint and by the error paths; it stays zero until a fetch
	 * succeeds.
	 */
	private BigDecimal _currentPoint = BigDecimal.ZERO;
	private BigDecimal _pointAmount = BigDecimal.ZERO;
	private BigDecimal _cashAmount = BigDecimal.ZERO;
	private BigDecimal _changeAmount = BigDecimal.ZERO;
	private Button btnUsePoint;
	private Button btnTryAgain;
	/**
	 * Value 1 selects the simpler check in doPaying; any other value also checks the points
	 * against the balance and the amount due.
	 */
	private int _modePay;

	// walkme
	private RelativeLayout layoutWalkme;
	private TextView tvIntro;
	private ImageView imClose;

	private BaseDialog.DialogHandler _handler = new BaseDialog.DialogHandler(this);

	private IInvoice invoicePaying;
	private ez.and.dialog.DialogCallback.PayByCashCallback callback;

	/**
	 * Dialog Pay By Cash
	 * 
	 */
	public PayByCashDialog(Context context, DialogCallback.PayByCashCallback callBack,
			IInvoice invoice, int payMethod, int modePay) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		invoicePaying = invoice;
		this._payMethod = payMethod;
		this._modePay = modePay;
		callback = callBack;

		nameActivity = this.context.getClass().getSimpleName();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case HANDLER_MESSAGE_GET_POINT_OK:
			tvPointAmount.setText(FormatUtil
					.formatCurrencyForDisplay(_currentPoint));
			layoutCurrentPoint.setVisibility(View.VISIBLE);
			layoutGetPointAgain.setVisibility(View.GONE);
			break;
		case HANDLER_MESSAGE_GET_POINT_ERROR:
			_currentPoint = BigDecimal.ZERO;
			tvPointAmount.setText(FormatUtil
					.formatCurrencyForDisplay(_currentPoint));
			layoutCurrentPoint.setVisibility(View.GONE);
			layoutGetPointAgain.setVisibility(View.VISIBLE);
			tvError.setText(context
					.getString(R.string.PayByPoint_Error_Get_Point));
			break;
		default:
			break;
		}
	}

	/**
	 * Views must be found before initializeValues and initPoint set text on them, and the text
	 * watchers are added last, so prefilling the cash field does not run calculateAmounts.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setContentView(R.layout.dialog_pay);

		initializeViews();
		initializeValues();
		initPoint();
		initWalkmeControls();

		onClickButtonPay();
		onClickButtonPayPrint();
		onClickButtons();
		onTextFocus();
		onTextChange();
		onClickCloseDialog();
	}

	private void initializeViews() {

		tvDueAmount = (TextView) findViewById(R.id.textViewDueAmount);
		edtCashAmount = (EditText) findViewById(R.id.editTextCashAmount);
		tvChangeAmount = (TextView) findViewById(R.id.textViewChangeAmount);
		layoutKeyboard = (FrameLayout) findViewById(R.id.layoutViewKeyboard);

		tvTitleDialog = (TextView) findViewById(R.id.title_dialog);
		imageViewClose = (ImageView) findViewById(R.id.buttonClose);
		layoutPayByPoint = (LinearLayout) findViewById(R.id.layoutPayByPoint);
		layoutCurrentPoint = (LinearLayout) findViewById(R.id.layoutCurrentPoint);
		layoutGetPointAgain = (LinearLayout) findViewById(R.id.layoutGetPointAgain);
		layoutPay = (LinearLayout) findViewById(R.id.layoutPay);
		layoutMustPay = (LinearLayout) findViewById(R.id.layoutMustPay);
		layoutCustomerPay = (LinearLayout) findViewById(R.id.layoutCustomerPay);
		layoutChangeAmount = (LinearLayout) findViewById(R.id.layoutChangeAmount);
		edtPointAmount = (EditText) findViewById(R.id.editTextPointAmount);
		tvPointAmount = (TextView) findViewById(R.id.tvPointAmount);
		tvMustPay = (TextView) findViewById(R.id.tvMustPay);
		tvError = (TextView) findViewById(R.id.tvError);
		btnUsePoint = (Button) findViewById(R.id.btnUsePoint);
		btnTryAgain = (Button) findViewById(R.id.btnTryAgain);

		// The cash field is passed first; onTextFocus passes whichever field is touched later.
		initializeControlNumber(edtCashAmount);
	}

	private void initializeValues() {

		// A return invoice is one whose reference transaction code contains "BL"; on a return the
		// points and must-pay rows are hidden in initPoint.
		_isReturn = (invoicePaying != null
				&& invoicePaying.getRefTransactionCode() != null && invoicePaying
				.getRefTransactionCode().contains("BL")) ? true : false;

		// Debit needs the SellDebit setting and a customer other than the session's default
		// customer.
		_isDebit = SystemParamProvider.instance().SellDebit
				&& invoicePaying != null
				&& !invoicePaying.getCustomerId().equals(
						Session.getDefaultCustomerId());

		// The ternary applies to the whole or-chain, so loyalty is on only when LoyaltyByEzt is
		// off, the customer's category belongs to a loyalty program, and the customer is not the
		// default one.
		_isLoyalty = SystemParamProvider.instance().LoyaltyByEzt
				|| !LoyaltyProvider.instance().isLoyaltyProgram(
						invoicePaying.getCustomerCategoryId())
				|| invoicePaying.getCustomerId().equals(
						Session.getDefaultCustomerId()) ? false : true;

		_mustPayAmount = invoicePaying.getAmount();

		// Example: a 150,000 invoice for a debit customer gets a minimum of 0; for anyone else it
		// gets 150,000.
		_minPayAmount = (_isDebit) ? BigDecimal.ZERO : _mustPayAmount;

		tvDueAmount.setText(FormatUtil
				.formatCurrencyForDisplay(_mustPayAmount));

		tvMustPay.setText(FormatUtil.formatCurrencyForDisplay(_mustPayAmount));
		// The cash field starts at the full due amount, so the change starts at zero.
		edtCashAmount.setText(FormatUtil
				.formatCurrencyForDisplay(_mustPayAmount));

		// There is no default branch; any other method value keeps the layout's own visibility and
		// title.
		switch (_payMethod) {
		case 1:
			tvTitleDialog.setText(R.string.pay_by_cash);
			layoutMustPay.setVisibility(View.GONE);
			break;
		case 2:
			tvTitleDialog.setText(R.string.pay_by_prepaidcard);
			layoutKeyboard.setVisibility(View.GONE);
			layoutPay.setVisibility(View.GONE);
			layoutMustPay.setVisibility(View.VISIBLE);
			layoutCustomerPay.setVisibility(View.GONE);
			layoutChangeAmount.setVisibility(View.GONE);
			if (!_isLoyalty) {
				// With no points area shown, the must-pay row is fixed at 80 pixels high.
				layoutMustPay.getLayoutParams().height = 80;
			}
			break;
		case 4:
			tvTitleDialog.setText(R.string.pay_by_bankcard);
			layoutKeyboard.setVisibility(View.GONE);
			layoutPay.setVisibility(View.GONE);
			layoutMustPay.setVisibility(View.VISIBLE);
			layoutCustomerPay.setVisibility(View.GONE);
			layoutChangeAmount.setVisibility(View.GONE);
			if (!_isLoyalty) {
				layoutMustPay.getLayoutParams().height = 80;
			}
		}
	}

	private void initPoint() {
		// For loyalty customers the keyboard and pay rows are shown again even for methods 2 and
		// 4, so points can be typed. The balance is fetched even on a return, where the points row
		// stays hidden.
		if (_isLoyalty) {
			if (!_isReturn) {
				layoutPayByPoint.setVisibility(View.VISIBLE);
				layoutMustPay.setVisibility(View.VISIBLE);
			} else {
				layoutPayByPoint.setVisibility(View.GONE);
				layoutMustPay.setVisibility(View.GONE);
			}
			layoutKeyboard.setVisibility(View.VISIBLE);
			layoutPay.setVisibility(View.VISIBLE);
			callGetPoint();
		} else {
			layoutPayByPoint.setVisibility(View.GONE);
		}
	}

	private void callGetPoint() {
		// When offline, no thread is started; the view shows the same retry row as a failed fetch,
		// with the offline message instead.
		if (!Session.isOnline()) {
			_currentPoint = BigDecimal.ZERO;
			tvPointAmount.setText(FormatUtil
					.formatCurrencyForDisplay(_currentPoint));
			layoutCurrentPoint.setVisibility(View.GONE);
			layoutGetPointAgain.setVisibility(View.VISIBLE);
			tvError.setText(context.getString(R.string.PayByPoint_Error_Offline));
		} else {
			// Each call, including every Try Again tap, starts a new thread. Views are never
			// touched from it; the result goes through _handler.
			new Thread() {
				public void run() {
					try {
						_currentPoint = LoyaltyProvider.instance()
								.getLoyaltyPoint(invoicePaying);
						_handler.sendEmptyMessage(HANDLER_MESSAGE_GET_POINT_OK);

					} catch (Exception e) {
						EzTracker.getInstance().trackException(e);
						_handler.sendEmptyMessage(HANDLER_MESSAGE_GET_POINT_ERROR);
					}
				}
			}.start();
		}
	}

	private void initWalkmeControls() {
		// The guide overlay appears only when the session flag is set; closing it also tells the
		// callback.
		if (Session.isWalkmeNewInvoice()) {
			layoutWalkme = (RelativeLayout) findViewById(R.id.layoutWalkme);
			tvIntro = (TextView) findViewById(R.id.tvIntro);
			imClose = (ImageView) findViewById(R.id.imClose);
			layoutWalkme.setVisibility(View.VISIBLE);
			tvIntro.setText(R.string.walkme_step_dialog_payment);
			imClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					layoutWalkme.setVisibility(View.GONE);
					callback.ignoreWalkmePayDialog();
				}
			});
		}
	}

	private void onTextFocus() {
		// Touching a field makes it the keyboard's target; returning false leaves the touch
		// unconsumed, so normal focus and cursor handling still runs.
		edtCashAmount.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				initializeControlNumber(edtCashAmount);
				return false;
			}

		});
		edtPointAmount.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				initializeControlNumber(edtPointAmount);
				return false;
			}
		});
	}

	private void onTextChange() {
		edtCashAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				// afterTextChanged also fires on setText from code, so when usePoint or
				// calculateAmounts(false) writes the cash field, this recomputes the change.
				calculateAmounts(true);
			}
		});
		edtPointAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				calculateAmounts(false);
			}
		});
	}

	/**
	 * The cash path parses only the cash field. The point path parses the points, sets cash to the
	 * due amount minus the points (floored at zero) and shows the balance left. Example: due 100,
	 * balance 50, points 30 gives cash 70, balance 20, change 0; points 120 gives cash 0, change
	 * 20. If parsing fails, an alert is shown and the previous values and change label are kept.
	 */
	private void calculateAmounts(boolean _isCashAmount) {
		if (_isCashAmount) {
			String strCash = edtCashAmount.getText().toString();
			if (strCash.length() > 0) {
				try {
					_cashAmount = FormatUtil.editTextToCurrency(strCash);
				} catch (ParseException e) {
					createAlertDialog(R.string.wrong_input_text);
					return;
				}
			} else
				_cashAmount = BigDecimal.ZERO;
		} else {
			String strPoint = edtPointAmount.getText().toString();
			if (strPoint.length() > 0) {
				try {
					_pointAmount = FormatUtil.editTextToCurrency(strPoint);
					_cashAmount = (_pointAmount.compareTo(_mustPayAmount) > 0) ? BigDecimal.ZERO
							: _mustPayAmount.subtract(_pointAmount);
					BigDecimal _cp = (_pointAmount.compareTo(_currentPoint) > 0) ? BigDecimal.ZERO
							: _currentPoint.subtract(_pointAmount);
					edtCashAmount.setText(FormatUtil
							.formatCurrencyForDisplay(_cashAmount));
					tvMustPay.setText(FormatUtil
							.formatCurrencyForDisplay(_cashAmount));
					tvPointAmount.setText(FormatUtil
							.formatCurrencyForDisplay(_cp));
				} catch (ParseException e) {
					createAlertDialog(R.string.wrong_input_text);
					return;
				}
			} else
				_pointAmount = BigDecimal.ZERO;
		}
		_changeAmount = _cashAmount.add(_pointAmount).subtract(_mustPayAmount);
		tvChangeAmount.setText(FormatUtil
				.formatCurrencyForDisplay(_changeAmount));
	}

	/**
	 * Both fields are parsed again here instead of reusing the fields set by calculateAmounts,
	 * which keep stale values after a parse error.
	 */
	private void doPaying(Boolean isPrinting) {
		String strCash = edtCashAmount.getText().toString();
		if (strCash.length() > 0) {
			try {
				_cashAmount = FormatUtil.editTextToCurrency(strCash);
			} catch (ParseException e) {
				createAlertDialog(R.string.wrong_input_text);
				return;
			}
		} else
			_cashAmount = BigDecimal.ZERO;

		// When nothing is due, or the amount due is negative, any positive cash is rejected.
		if (_mustPayAmount.compareTo(BigDecimal.ZERO) <= 0
				&& _cashAmount.compareTo(BigDecimal.ZERO) > 0) {
			createAlertDialog(R.string.amount_invalid);
		} else {

			String strPoint = edtPointAmount.getText().toString();
			if (strPoint.length() > 0) {
				try {
					_pointAmount = FormatUtil.editTextToCurrency(strPoint);
				} catch (ParseException e) {
					createAlertDialog(R.string.wrong_input_text);
					return;
				}
			} else
				_pointAmount = BigDecimal.ZERO;

			BigDecimal _totalAmount = _cashAmount.add(_pointAmount);
			// In mode 1 a negative total (a refund) skips the minimum check and goes straight to
			// payDone.
			if (_modePay == 1) {
				// A non-negative total below the minimum is refused. With SellDebit off, the
				// config error is shown; with it on, the default customer gets the retail error.
				// Example: due 100 without debit, cash 80 gives an alert and no payment.
				if (_totalAmount.compareTo(BigDecimal.ZERO) >= 0
						&& _totalAmount.compareTo(_minPayAmount) < 0) {
					if (!SystemParamProvider.instance().SellDebit) {
						createAlertDialog(R.string.error_pay_debt_config);
					} else {
						if (invoicePaying.getCustomerId().equals(
								Session.getDefaultCustomerId()))
							createAlertDialog(R.string.error_pay_debt_retail_customers);
					}

				} else {
					payDone(isPrinting);
				}
			} else {
				// Points above the balance or above the amount due raise an alert that includes
				// the balance, then usePoint resets the fields to the largest allowed use.
				if (_pointAmount.compareTo(_currentPoint) > 0) {
					createAlertDialog(context
							.getString(R.string.Error_PayByPoint_More_Than_Current_Point)
							+ FormatUtil
									.formatCurrencyForDisplay(_currentPoint));
					usePoint();
				} else if (_pointAmount.compareTo(_mustPayAmount) > 0) {
					createAlertDialog(R.string.Error_PayByPoint_More_Than_Must_Pay);
					usePoint();
				} else if (_totalAmount.compareTo(_minPayAmount) < 0) {
					if (!SystemParamProvider.instance().SellDebit) {
						createAlertDialog(R.string.error_pay_debt_config);
					} else {
						if (invoicePaying.getCustomerId().equals(
								Session.getDefaultCustomerId()))
							createAlertDialog(R.string.error_pay_debt_retail_customers);
					}
				} else {
					payDone(isPrinting);
				}
			}

		}
	}

	private void payDone(boolean isPrinting) {
		// This local value hides the field of the same name. For methods 2 and 4 the change stays
		// zero; any other method reports a payment and change of zero.
		BigDecimal _paymentAmount = BigDecimal.ZERO;
		BigDecimal _changeAmount = BigDecimal.ZERO;
		switch (_payMethod) {
		case 1:
			_paymentAmount = _cashAmount;
			// Example: due 100, points 30, cash 100 gives a payment of 100 and change of 30.
			_changeAmount = _cashAmount.add(_pointAmount).subtract(
					_mustPayAmount);
			break;
		case 2:
		case 4:
			_paymentAmount = _mustPayAmount.subtract(_pointAmount);
			break;
		}

		// Built from the balance before this payment and the points being spent.
		PrintingPoint _printingPoint = LoyaltyProvider.instance()
				.GetPrintingPoint(invoicePaying, _currentPoint, _pointAmount);

		callback.callbackPayDone(_paymentAmount, _printingPoint, _pointAmount,
				_changeAmount, isPrinting, _payMethod);
		// The dialog closes only after the callback has been given the payment.
		dismiss();
	}

	private void onClickButtonPay() {
		buttonPay = (Button) findViewById(R.id.buttonPay);
		buttonPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ezTracker.trackSegment("Payment", false);
				ezTracker.trackEvent("buttonPay", nameActivity,
						"Thanh Toa\u0301n");
				doPaying(false);
			}
		});

		// When SellPrintInvoice is set, only pay-and-print is offered, and onClickButtonEnter
		// prints too.
		buttonPay
				.setVisibility((SystemParamProvider.instance().SellPrintInvoice) ? View.GONE
						: View.VISIBLE);
	}

	private void onClickButtonPayPrint() {
		buttonPayPrint = (Button) findViewById(R.id.buttonPayPrint);
		buttonPayPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("buttonPayPrint", nameActivity,
						"Thanh Toa\u0301n");
				ezTracker.trackEvent("accessPrintClick", nameActivity,
						"In Ho\u0301a \u0111\u01a1n");
				// The printer check happens before any validation; without a printer nothing is
				// paid.
				if (hasPrinter()) {
					doPaying(true);
					ezTracker.trackSegment("Payment", false);
					ezTracker.trackSegment("PrintInvoice", false);
				} else {
					createAlertDialog(R.string.printer_not_set_up);
				}
			}
		});
	}

	private void onClickButtons() {
		btnUsePoint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				usePoint();
			}
		});
		btnTryAgain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callGetPoint();
			}
		});
	}

	private void usePoint() {
		// Uses the smaller of the balance and the amount due. Example: balance 40, due 100 gives
		// points 40, cash 60. Both setText calls fire the watchers, which recompute the change.
		_pointAmount = (_currentPoint.compareTo(_mustPayAmount) > 0) ? _mustPayAmount
				: _currentPoint;
		_cashAmount = _mustPayAmount.subtract(_pointAmount);
		edtPointAmount.setText(FormatUtil
				.formatCurrencyForDisplay(_pointAmount));
		edtCashAmount
				.setText(FormatUtil.formatCurrencyForDisplay(_cashAmount));
		tvMustPay.setText(FormatUtil.formatCurrencyForDisplay(_cashAmount));
	}

	@Override
	public void onClickButtonEnter() {
		// Follows the same choice as the buttons: print when SellPrintInvoice is set, after the
		// printer check.
		if (SystemParamProvider.instance().SellPrintInvoice) {
			if (hasPrinter()) {
				doPaying(true);
			} else {
				createAlertDialog(R.string.printer_not_set_up);
			}
		} else {
			doPaying(false);
		}
	}

	private boolean hasPrinter() {

		// A printer counts as present whenever getPrintersDefault(1) returns a non-null list.
		List<Printer> printer = FacadeFactory.getMiddleFacade()
				.getPrintersDefault(1);
		if (printer != null)
			return true;

		return false;
	}

	protected void onClickCloseDialog() {
		imageViewClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePayDialog();
			}
		});

		// Reacts on ACTION_UP only, so one back press closes the dialog once. Returning false lets
		// the dialog's own back handling run as well.
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					closePayDialog();
				}
				return false;
			}
		});
	}

	/**
	 * The callback is told before the dialog is dismissed.
	 */
	private void closePayDialog() {
		callback.closePayDialog();
		dismiss();
	}

}
