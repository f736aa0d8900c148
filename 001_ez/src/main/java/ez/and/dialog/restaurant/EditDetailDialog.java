/*
 * Shows a dialog for editing one order line: its quantity, unit price and reduction (percent or
 * amount), or else a note built from the product's tags. onCreateView binds the views, then
 * initializeView picks the visible sections from the edit flags and permissions and fills the
 * fields, then registerEvents wires the listeners. Save, the keypad Enter key and the IME done
 * action all run checkSellNagative, which looks up stock in the background and then calls save on
 * the UI thread. save validates the input, writes the reduction into the caller's OrderDetail,
 * passes the values to the callback and dismisses. The tag-paging fields are shared by
 * getTagsData, the next and back handlers and eventMoveTags.
 */
package ez.and.dialog.restaurant;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.ProductTagsAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.DialogConfirm;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.VirtualKeyBoard;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Product;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the constructor with arguments. That constructor supplies the
 * context, order detail and callback that onCreateView and every handler read.
 */
@SuppressLint("ValidFragment")
public class EditDetailDialog extends DialogFragment implements Callback.DialogSelectTagCallBack, View.OnClickListener {
	private EzTracker ezTracker = EzTracker.getInstance();
	/**
	 * Separator used both to split the product tags and to rebuild the note in
	 * onclickButtonBackspace.
	 */
	private final String CHARSET_SPLIT_TAGS = ",";
	/**
	 * Number of cells on one tag page. Shorter pages are padded with empty strings up to this
	 * size.
	 */
	private final int TARGETSIZE = 9;
	/**
	 * Index of the tag page on screen. Pressing next on the last page moves it one past
	 * NUMBERPAGE_VIEW, and onclickButtonBackTag clamps it back.
	 */
	private int currentIndex = 0;
	/**
	 * Index of the last tag page. It is set only when the product has tags.
	 */
	private int NUMBERPAGE_VIEW;
	private Button buttonSave;
	private Button buttonCancel;
	private Button buttonCommas;
	private ImageView imageViewCloseDialog;
	private ImageButton imageButtonBackspace;
	private ImageButton imageButtonBackTags;
	private ImageButton imageButtonNext;
	private EditText editTextQuantity;
	private EditText editTextReduction;
	private CheckBox cbPercent;
	private EditText editTextProductAmount;
	private EditText editTextNote;
	private TextView textViewReduction;
	private TextView textViewTitleDialog;
	private LinearLayout layoutEditProductPrice;
	private LinearLayout layoutEditProductRedution;
	private LinearLayout layoutEditNote;
	private LinearLayout layoutEditQuantity;
	private RelativeLayout layoutViewTags;
	private RelativeLayout realativerVirtualNumber;
	private GridView gridViewTags;
	private String nameActivity;
	private DialogCallback.EditOrderDetailCallback callback;
	/**
	 * These flags choose which numeric field gets the keypad first. initializeView may overwrite
	 * them before onClickEditText reads them.
	 */
	private boolean isEditNote, isEditQuantity, isEditAmount, isEditRedution;
	/**
	 * Holds the reduction percent and price as they were before editing, and is handed to the
	 * callback alongside the edited line.
	 */
	private OrderDetail oriOrderDetail;
	/**
	 * The caller's own order line. save writes the new reduction into it directly before invoking
	 * the callback.
	 */
	private OrderDetail orderDetail;
	Context context;
	private String strNote = "";
	private VirtualKeyBoard virtualKeyboard;
	private ProductTagsAdapter tagAdaptert;
	private List<List<String>> listPageTag;
	/**
	 * Written by the background task in checkSellNagative. Because it is a field, a later check
	 * that skips the lookup returns whatever an earlier check stored.
	 */
	private BigDecimal availableQuantity;

	/**
	 * Leaves context, orderDetail and callback unset, which the view setup depends on.
	 */
	public EditDetailDialog() {

	}

	/**
	 * @param currentContext
	 *            activity context
	 * @param orderDetail
	 *            order detail need update
	 * @param callBack
	 *            activity callback */
	public EditDetailDialog(Context currentContext, OrderDetail orderDetail, DialogCallback.EditOrderDetailCallback callBack, boolean isEditNote, boolean isEditQuantity, boolean isEditAmount, boolean isEditRedution) {
		this.context = currentContext;
		// Starts empty; initializeView copies the current reduction into it.
		this.oriOrderDetail = new OrderDetail();
		this.orderDetail = orderDetail;
		this.callback = callBack;
		this.isEditNote = isEditNote;
		this.isEditQuantity = isEditQuantity;
		this.isEditAmount = isEditAmount;
		this.isEditRedution = isEditRedution;
		// The caller's class name is passed as a label to every tracking event in this dialog.
		nameActivity = context.getClass().getSimpleName();
	}

	/**
	 * Does not call super and writes nothing, so the dialog keeps no state in the Bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_edit_detail, container);
		// Order matters: the other steps use the fields bound here. registerEvents runs last
		// because onClickEditText reads edit flags that initializeView may change.
		initializeControl(view);
		initializeView(view);
		registerEvents(view);
		return view;
	}

	private void registerEvents(View view) {
		onclickButtonSave();
		onclickButtonCancel();
		onEditextReductionListenner();
		onClickEditText(view);

	}

	private void initializeView(View view) {
		// Note mode hides the price, reduction, quantity and keypad sections. Every other mode
		// hides the note and tag sections.
		if (isEditNote) {
			layoutEditProductPrice.setVisibility(View.GONE);
			layoutEditProductRedution.setVisibility(View.GONE);
			layoutEditQuantity.setVisibility(View.GONE);
			realativerVirtualNumber.setVisibility(View.GONE);
		} else {
			layoutEditNote.setVisibility(View.GONE);
			layoutViewTags.setVisibility(View.GONE);
		}

		textViewTitleDialog.setText(orderDetail.getProductName());
		editTextQuantity.setText(FormatUtil.formatCurrencyForDisplay(orderDetail.getQuantity()));
		editTextProductAmount.setText(FormatUtil.formatCurrencyForDisplay(orderDetail.getProductPrice()));
		// A positive percent means the line is in percent mode. For example, percent 10 shows "10"
		// with the box checked and sets the original price reduction to zero. Otherwise the price
		// reduction is shown and the original percent is set to zero.
		if (orderDetail.getReductionPercent().compareTo(BigDecimal.ZERO) > 0) {
			editTextReduction.setText(FormatUtil.formatCurrencyForDisplay(orderDetail.getReductionPercent()));
			cbPercent.setChecked(true);
			oriOrderDetail.setReductionPercent(orderDetail.getReductionPercent());
			oriOrderDetail.setReductionPrice(BigDecimal.ZERO);
		} else {
			editTextReduction.setText(FormatUtil.formatCurrencyForDisplay(orderDetail.getReductionPrice()));
			cbPercent.setChecked(false);
			oriOrderDetail.setReductionPercent(BigDecimal.ZERO);
			oriOrderDetail.setReductionPrice(orderDetail.getReductionPrice());
		}

		if (orderDetail.getDescription() != null) {
			strNote = orderDetail.getDescription();
			editTextNote.setText(strNote);
		}

		// check inventory property
		if (!Session.getIsAdmin() && !AuthProvider.hasAccess("EB009")) {
			// With neither reduction nor price editing allowed, only quantity stays editable and
			// it takes the keypad focus.
			if (!SystemParamProvider.instance().InventorySellReduction && !SystemParamProvider.instance().SellEditPrice) {
				layoutEditProductRedution.setVisibility(View.GONE);
				cbPercent.setVisibility(View.GONE);
				layoutEditProductPrice.setVisibility(View.GONE);
				isEditRedution = isEditAmount = false;
				isEditQuantity = true;
			} else {
				if (!SystemParamProvider.instance().InventorySellReduction) {
					editTextReduction.setVisibility(View.GONE);
					textViewReduction.setVisibility(View.GONE);
					cbPercent.setVisibility(View.GONE);
					// When reduction is disallowed, the price field shows the value from
					// checkProductPrice instead of the line's stored price.
					editTextProductAmount.setText(FormatUtil.formatCurrencyForDisplay(FacadeFactory.getMiddleFacade().checkProductPrice(orderDetail)));
					// Focus goes to quantity unless the dialog was opened to edit the price.
					isEditQuantity = isEditAmount ? false : true;
					isEditRedution = false;
				} else if (!SystemParamProvider.instance().SellEditPrice) {
					layoutEditProductPrice.setVisibility(View.GONE);
					// Focus goes to quantity unless the dialog was opened to edit the reduction.
					isEditQuantity = isEditRedution ? false : true;
					isEditAmount = false;
				}
			}
		}

		// set data tag for sales order
		getTagsData();
	}

	private void onEditextReductionListenner() {
		editTextReduction.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME enter/done actions on reduction and price go through the same stock check
				// as the Save and Enter buttons.
				if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
					ezTracker.trackEvent("EditDetailDialog editTextReduction", nameActivity, "S\u01b0\u0309a");
					checkSellNagative();
				}
				// Returning false leaves the editor action unconsumed, so default handling still
				// runs after the check is started.
				return false;
			}
		});

		editTextReduction.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String textReduction = editTextReduction.getText().toString();
				try {
					BigDecimal reduction;
					if (textReduction.compareTo("") == 0) {
						reduction = new BigDecimal(0);
					} else {
						reduction = FormatUtil.editTextToCurrency(textReduction);
					}
					if (reduction.compareTo(new BigDecimal(100)) <= 0) {
						cbPercent.setChecked(true);
					} else {
						cbPercent.setChecked(false);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});

		editTextProductAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
					ezTracker.trackEvent("EditDetailDialog editTextProductAmount", nameActivity, "S\u01b0\u0309a");
					checkSellNagative();
				}
				return false;
			}
		});

	}

	private void onclickButtonCancel() {
		// Both the close icon and the Cancel button dismiss without calling the callback, so
		// orderDetail is left untouched.
		imageViewCloseDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("EditDetailDialog close", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				dismiss();
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("EditDetailDialog onclickButtonCancel", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				dismiss();
			}
		});
	}

	private void onclickButtonSave() {
		buttonSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("EditDetailDialog buttonSave", nameActivity, "L\u01b0u");
				checkSellNagative();
			}
		});
	}

	private void initializeControl(View view) {
		// The title feature must be requested before the dialog window shows its content, which is
		// why this runs inside onCreateView.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		buttonSave = (Button) view.findViewById(R.id.buttonSave);
		buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		editTextProductAmount = (EditText) view.findViewById(R.id.editTextProductAmount);
		layoutEditProductPrice = (LinearLayout) view.findViewById(R.id.linearLayoutProductPrice);
		layoutEditProductRedution = (LinearLayout) view.findViewById(R.id.layoutEditProductRedution);
		layoutEditNote = (LinearLayout) view.findViewById(R.id.layoutEditNote);
		layoutEditQuantity = (LinearLayout) view.findViewById(R.id.layoutEditQuantity);
		layoutViewTags = (RelativeLayout) view.findViewById(R.id.layoutViewTags);
		editTextQuantity = (EditText) view.findViewById(R.id.editTextQuantity);
		editTextReduction = (EditText) view.findViewById(R.id.editTextReduction);
		textViewReduction = (TextView) view.findViewById(R.id.textViewReduction);
		cbPercent = (CheckBox) view.findViewById(R.id.cbPercent);
		editTextNote = (EditText) view.findViewById(R.id.editTexNote);
		gridViewTags = (GridView) view.findViewById(R.id.gridViewTags);
		imageButtonNext = (ImageButton) view.findViewById(R.id.imageButtonNextTags);
		buttonCommas = (Button) view.findViewById(R.id.buttonCommas);
		imageButtonBackspace = (ImageButton) view.findViewById(R.id.imageButtonBackspace);
		imageButtonBackTags = (ImageButton) view.findViewById(R.id.imageButtonBackTags);
		// These four buttons are routed through this class's onClick switch instead of separate
		// listeners.
		imageButtonBackspace.setOnClickListener(this);
		imageButtonNext.setOnClickListener(this);
		buttonCommas.setOnClickListener(this);
		imageButtonBackTags.setOnClickListener(this);
		realativerVirtualNumber = (RelativeLayout) view.findViewById(R.id.layoutViewKeyboard);
		textViewTitleDialog = (TextView) view.findViewById(R.id.title_dialog);
		imageViewCloseDialog = (ImageView) view.findViewById(R.id.buttonClose);

	}

	/**
	 * Validates in this order: price, then quantity, then reduction against price, then the
	 * percent cap. Only if all pass does it mutate orderDetail, call the callback and dismiss. A
	 * ParseException from any field shows one generic wrong-input alert.
	 */
	private void save() {
		// get data from view
		String stringQuantity = editTextQuantity.getText().toString();
		String stringReduction = editTextReduction.getText().toString();
		String stringOrderDetailPrice = editTextProductAmount.getText().toString();
		String stringDescription = editTextNote.getText().toString();
		BigDecimal orderDetailPrice;
		try {
			if (stringOrderDetailPrice.compareTo("") == 0) {
				orderDetailPrice = new BigDecimal(0);
			} else {
				orderDetailPrice = FormatUtil.editTextToCurrency(stringOrderDetailPrice);
			}
			// Only the literal texts "" and "0" are caught here. Any other text goes on to be
			// parsed.
			if ("".equals(editTextQuantity.getText().toString()) || "0".equals(editTextQuantity.getText().toString())) {
				createAlertDialog(R.string.error_invalid_quantity);
			} else {
				BigDecimal quantity = FormatUtil.editTextToCurrency(stringQuantity);
				BigDecimal reduction;
				if (stringReduction.compareTo("") == 0) {
					reduction = new BigDecimal(0);
				} else {
					reduction = FormatUtil.editTextToCurrency(stringReduction);
				}

				// quantity has been decreased
				boolean isDescQuantity;
				// compareTo returning 1 means the old quantity is larger. For example, changing 5
				// to 3 gives true and changing 3 to 5 gives false.
				if (orderDetail.getQuantity().compareTo(quantity) == 1) {
					isDescQuantity = true;
				} else {
					isDescQuantity = false;
				}
				// The reduction is compared with the price as a raw number in both modes. With
				// price 10 and reduction 50, the check fails even when the box is checked.
				if (orderDetailPrice.compareTo(reduction) < 0) {
					createAlertDialog(R.string.error_discount_item);
				} else {
					if (reduction.compareTo(new BigDecimal(100)) > 0 && cbPercent.isChecked()) {
						createAlertDialog(R.string.error_percent_more_than_100);
					} else {
						// apply the reduction and hand the changes to the callback
						if (cbPercent.isChecked()) {
							orderDetail.setReductionPercent(reduction);
							orderDetail.setReductionPrice(BigDecimal.ZERO);
						} else {
							orderDetail.setReductionPrice(reduction);
							orderDetail.setReductionPercent(BigDecimal.ZERO);
						}
						// The callback receives the parsed values, the percent flag and the
						// pre-edit reductions, and the dialog closes straight after.
						callback.callbackEditDetailOk(orderDetail, quantity, reduction, orderDetailPrice, stringDescription, isDescQuantity, cbPercent.isChecked(), oriOrderDetail);
						dismiss();
					}
				}
			}

		} catch (ParseException e) {
			new DialogConfirmAlert(context).setTitle(R.string.dialog_title_info).setMessage(R.string.wrong_input_text).setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null)
					.setCancelableOnTouchOutside(true).show();
		}
	}

	private void createAlertDialog(int message) {
		// Validation alerts use the product name as their title.
		new DialogConfirmAlert(context).setTitle(orderDetail.getProductName()).setMessage(message).setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null).setCancelableOnTouchOutside(true)
				.show();

	}

	@Override
	public void callbackSelectTags(String Tags) {
		strNote = editTextNote.getText().toString();
		if (strNote.equals("")) {
			strNote = Tags;
		} else {
			strNote = strNote + " " + Tags;
		}
		editTextNote.setText(strNote);
		editTextNote.setSelection(editTextNote.getText().length());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.imageButtonBackTags:
			ezTracker.trackEvent("EditDetailDialog imageButtonBackTags", nameActivity, "Hi\u00ea\u0309n thi\u0323");
			onclickButtonBackTag();
			break;
		case R.id.imageButtonNextTags:
			ezTracker.trackEvent("EditDetailDialog imageButtonNextTags", nameActivity, "Hi\u00ea\u0309n thi\u0323");
			onclickButtonNexttag();
			break;
		case R.id.buttonCommas:
			ezTracker.trackEvent("EditDetailDialog buttonCommas", nameActivity, "Hi\u00ea\u0309n thi\u0323");
			onclickAddCommas();
			break;
		case R.id.imageButtonBackspace:
			ezTracker.trackEvent("EditDetailDialog imageButtonBackspace", nameActivity, "Hi\u00ea\u0309n thi\u0323");
			onclickButtonBackspace();
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the product synchronously, which happens during onCreateView. It splits the product's
	 * short description on commas into pages of TARGETSIZE. For example, 20 tags give pages of 9,
	 * 9 and 2, and NUMBERPAGE_VIEW becomes 2. With no tags the tag section is hidden.
	 */
	private void getTagsData() {
		// get data tags from the product's short description
		BigInteger productId = orderDetail.getProductId();
		Product product;
		try {
			product = FacadeFactory.getMainternanceFacade().getProduct(Session.getAccountId(), Session.getLocationId(), productId);
			String productTags = product.getShortDescription();
			if (productTags != null && productTags.trim().length() > 0) {
				listPageTag = FormatUtil.splitListTags(FormatUtil.SplitUsingTokenizer(productTags, CHARSET_SPLIT_TAGS), TARGETSIZE);

				// Set adapter for list page tag
				if (listPageTag.size() > 0) {
					NUMBERPAGE_VIEW = listPageTag.size() - 1;
					// currentIndex is still 0 here, so this pads the first page in place.
					int sizePage = listPageTag.get(currentIndex).size();
					// fill empty cells of the current page
					if (sizePage < TARGETSIZE) {
						int dataNull = TARGETSIZE - sizePage;
						for (int i = 0; i < dataNull; i++) {
							listPageTag.get(currentIndex).add("");
						}
					}
					tagAdaptert = new ProductTagsAdapter(context, this, listPageTag.get(currentIndex));
					tagAdaptert.notifyDataSetChanged();
					gridViewTags.setAdapter(tagAdaptert);
				}

			} else {
				layoutViewTags.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
		}
	}

	private void eventMoveTags(int current) {
		// A short page is copied before padding, so the stored page keeps its real size. A page of
		// 2 tags is shown with 7 blank cells.
		if (listPageTag.get(current).size() < TARGETSIZE) {
			List<String> arrString = new ArrayList<String>();
			for (int i = 0; i < listPageTag.get(current).size(); i++) {
				arrString.add(listPageTag.get(current).get(i).toString());
			}
			int dataNull = TARGETSIZE - arrString.size();
			for (int i = 0; i < dataNull; i++) {
				arrString.add("");
			}

			tagAdaptert = new ProductTagsAdapter(context, this, arrString);
			tagAdaptert.notifyDataSetChanged();
			gridViewTags.setAdapter(tagAdaptert);
		} else {
			tagAdaptert = new ProductTagsAdapter(context, this, listPageTag.get(current));
			tagAdaptert.notifyDataSetChanged();
			gridViewTags.setAdapter(tagAdaptert);
		}
	}

	/**
	 * Removes the last comma-separated piece of the note and joins the rest back with commas. For
	 * example, "a,b,c" becomes "a,b". An empty note produces no pieces and is left as it is.
	 */
	private void onclickButtonBackspace() {
		strNote = editTextNote.getText().toString();
		String result = "";
		ArrayList<String> arrListNote = new ArrayList<String>();
		arrListNote = FormatUtil.SplitUsingTokenizer(strNote, CHARSET_SPLIT_TAGS);
		if (arrListNote.size() - 1 >= 0) {
			arrListNote.remove((arrListNote.size() - 1));
			for (int i = 0; i < arrListNote.size(); i++) {
				if (result.equals("")) {
					result = arrListNote.get(i).toString();
				} else {
					result = result + CHARSET_SPLIT_TAGS + arrListNote.get(i).toString();
				}
			}
			strNote = result;
			editTextNote.setText(result);
			editTextNote.setSelection(editTextNote.getText().length());
		}
	}

	private void onclickButtonNexttag() {
		// The index grows even on the last page, but no redraw happens past NUMBERPAGE_VIEW.
		currentIndex++;
		if (currentIndex <= NUMBERPAGE_VIEW) {
			eventMoveTags(currentIndex);
		}
	}

	private void onclickButtonBackTag() {
		// After next was pressed on the last page, the index is first pulled back to the last page
		// and then stepped back one. With NUMBERPAGE_VIEW 2 and index 3, page 1 is shown.
		if (currentIndex > NUMBERPAGE_VIEW) {
			currentIndex = NUMBERPAGE_VIEW;
			if (currentIndex > 0) {
				currentIndex--;
				eventMoveTags(currentIndex);
			}
		} else if (currentIndex > 0) {
			currentIndex--;
			eventMoveTags(currentIndex);
		}
	}

	/**
	 * Appends the comma button's label, but only to a non-empty note.
	 */
	private void onclickAddCommas() {
		strNote = editTextNote.getText().toString();
		if (!strNote.equals("")) {
			strNote = strNote + buttonCommas.getText().toString();
		}
		editTextNote.setText(strNote);
		editTextNote.setSelection(editTextNote.length());
	}

	private void onClickEditText(View view) {
		virtualKeyboard = new VirtualKeyBoard(view);
		// The maximum input lengths for the keypad come from integer resources.
		final int price_length = context.getResources().getInteger(R.integer.price_length);
		final int quantity_length = context.getResources().getInteger(R.integer.quantity_length);
		final int amount_length = context.getResources().getInteger(R.integer.amount_length);
		// The keypad starts on quantity first, then price, then reduction, following the edit
		// flags.
		if (isEditQuantity) {
			setDefaulFocusEditext(editTextQuantity, quantity_length);
		} else {
			if (isEditAmount) {
				setDefaulFocusEditext(editTextProductAmount, price_length);
			} else {
				if (isEditRedution) {
					setDefaulFocusEditext(editTextReduction, amount_length);
				}
			}
		}

		// Tapping a numeric field attaches the keypad to it, highlights it, and resets the other
		// two to the normal background.
		editTextProductAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				virtualKeyboard.eventControl(editTextProductAmount, price_length);
				editTextProductAmount.setBackgroundResource(R.drawable.style_edit_selector2);
				editTextQuantity.setBackgroundResource(R.drawable.style_editext_selector);
				editTextReduction.setBackgroundResource(R.drawable.style_editext_selector);
			}
		});

		editTextQuantity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				virtualKeyboard.eventControl(editTextQuantity, quantity_length);
				editTextReduction.setBackgroundResource(R.drawable.style_editext_selector);
				editTextProductAmount.setBackgroundResource(R.drawable.style_editext_selector);
				editTextQuantity.setBackgroundResource(R.drawable.style_edit_selector2);
			}
		});

		editTextReduction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				virtualKeyboard.eventControl(editTextReduction, amount_length);
				editTextReduction.setBackgroundResource(R.drawable.style_edit_selector2);
				editTextProductAmount.setBackgroundResource(R.drawable.style_editext_selector);
				editTextQuantity.setBackgroundResource(R.drawable.style_editext_selector);

			}
		});

		// The keypad Enter key goes through the same stock check as Save.
		Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);
		buttonEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkSellNagative();
			}
		});
	}

	private void setDefaulFocusEditext(EditText editText, int amountLength) {
		virtualKeyboard.eventControl(editText, amountLength);
		editText.setBackgroundResource(R.drawable.style_edit_selector2);
	}

	/**
	 * The stock lookup runs off the UI thread. When checkShellNegative returns false, the product
	 * balance is fetched; lookup errors are only printed. On the UI thread, a quantity above the
	 * balance shows a warning, and anything else goes on to save.
	 */
	private void checkSellNagative() {
		new AsyncTask<Void, Void, BigDecimal>() {
			@Override
			protected BigDecimal doInBackground(Void... params) {
				boolean isShellNegative = SystemParamProvider.instance().InventorySellNegative;
				boolean isCheckProductBalance=SystemParamProvider.instance().CheckProductBalance;
				if (!FacadeFactory.getMiddleFacade().checkShellNegative(orderDetail, isShellNegative, Session.isOnline(),isCheckProductBalance)) {
					try {
						availableQuantity = FacadeFactory.getMiddleFacade().getProductBalance(Session.getAccountId(), Session.getLocationId(), Session.getStoreId(),
								orderDetail.getProductId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return availableQuantity;
			}

			@Override
			protected void onPostExecute(BigDecimal availableQuantity) {
				if (availableQuantity != null) {
					String stringQuantity = editTextQuantity.getText().toString();
					BigDecimal quantity = null;
					try {
						if (!"".equals(stringQuantity)) {
							quantity = FormatUtil.editTextToCurrency(stringQuantity);
						}
					} catch (ParseException e) {
						// Unparseable quantity text skips the stock comparison, and save then
						// reports the parse error itself.
						quantity = null;
					}
					if (quantity != null && quantity.compareTo(availableQuantity) > 0) {
						// The balance is shown truncated by intValue. For example, an available
						// quantity of 3.5 appears as 3.
						createWarningDialog(context, getString(R.string.error_sell_negative) + availableQuantity.intValue());
					} else {
						save();
					}
				} else {
					save();
				}
			}
		}.execute();
	}

	private void createWarningDialog(Context context, String message) {
		// The dialog type value is passed through unchanged, and the dialog is shown through this
		// fragment's manager with an empty tag.
		DialogConfirm dialog = new DialogConfirm(context, 4, message);
		dialog.show(getFragmentManager(), "");
	}
}
