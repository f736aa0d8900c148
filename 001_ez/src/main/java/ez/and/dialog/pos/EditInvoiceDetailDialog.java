/*
 * Edits one invoice line in a dialog: its quantity, its unit price, a reduction given as a percent
 * or a fixed amount, and a note. The constructor flags choose between the note-only layout and the
 * number layout, and they choose which number field first takes the on-screen keyboard;
 * initializeView may narrow those choices by user rights and system parameters. The save button,
 * Enter or Done on the reduction and price fields, and the keyboard's Enter button all go through
 * checkSellNagative. checkSellNagative looks up stock on a background thread and then either warns
 * or calls save. save validates the input, writes the reduction onto the detail, hands every value
 * to the callback and closes.
 */
package ez.and.dialog.pos;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogCallback;
import ez.and.dialog.DialogConfirm;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.dialog.VirtualKeyBoard;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.model.InvoiceDetail;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.text.ParseException;

/**
 * Inputs arrive through the constructor instead of a Bundle, so the fragment-constructor lint
 * check is suppressed. An instance the system recreates has no detail and closes itself in
 * onCreateView.
 */
@SuppressLint("ValidFragment")
public class EditInvoiceDetailDialog extends DialogFragment implements Callback.DialogSelectTagCallBack {
    private Button buttonSave;
    private Button buttonCancel;
    private LinearLayout layoutEditProductPrice;
    private LinearLayout layoutEditProductRedution;
    private EditText editTextQuantity;
    private EditText editTextReduction;
    private EditText editTextProductAmount;
    private TextView textViewTitleDialog;
    private ImageView imageViewCloseDialog;
    private RelativeLayout layoutViewTags;
    private EditText editTextNote;
    /**
     * Stock balance from the last lookup in checkSellNagative; it stays null until a lookup
     * succeeds.
     */
    private BigDecimal availableQuantity;
    /**
     * Tags picked through callbackSelectTags, joined by commas; it starts empty and is not seeded
     * from the detail's description.
     */
    private String strNote = "";
    Context context;
    private InvoiceDetail invoiceDetail;
    private CheckBox cbPercent;
    private DialogCallback.EditInvoiceDetailCallback callback;
    /**
     * isEditnote picks the note-only layout. The other three flags only choose which number field
     * gets the keyboard first, and initializeView may rewrite them.
     */
    private boolean isEditnote;
    private boolean isEditQuantity;
    private boolean isEditAmount;
    private boolean isEditRedution;
    private LinearLayout layoutEditNote;
    private LinearLayout layoutEditQuantity;
    private TextView textViewReduction;
    private RelativeLayout layoutViewVirtualKeyboard;
    public EzTracker ezTracker = EzTracker.getInstance();
    private String nameActivity;
    private VirtualKeyBoard virtualKeyboard;

    public EditInvoiceDetailDialog() {
    }

    /**
     * context must be non-null: its class name is read here for tracking labels, and its resources
     * are read later for the field lengths.
     */
    public EditInvoiceDetailDialog(Context context, InvoiceDetail invoiceDetail,
                                   DialogCallback.EditInvoiceDetailCallback callBack, boolean isEditnote,
                                   boolean isEditQuantity, boolean isEditAmount, boolean isEditRedution) {
        this.context = context;
        this.invoiceDetail = invoiceDetail;
        this.callback = callBack;
        this.isEditnote = isEditnote;
        this.isEditQuantity = isEditQuantity;
        this.isEditAmount = isEditAmount;
        this.isEditRedution = isEditRedution;
        nameActivity = this.context.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the system after a rotation, through the no-argument constructor: nothing
        // to edit, so it closes and is not shown as a dialog any more.
        if (invoiceDetail == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // The order matters: controls must be found before listeners and values are set, and
        // initializeView must adjust the edit flags before onClickEditText reads them to pick the
        // first focused field.
        View view = inflater.inflate(R.layout.dialog_edit_detail, container);
        // create controls
        initializeControl(view);
        // creat event Button save
        onclickButtonSave();
        // creat event button Cancel
        onclickButtonCancel();
        // creat event for Reduction Edittext, when enter key
        onEditextReductionListenner();
        // create view
        initializeView(view);
        // Bat Soft input khi click vao edit text
        onClickEditText(view);
        return view;
    }

    /**
     * creat listener for Reduction Edittext
     **/
    private void onEditextReductionListenner() {
        // A hardware Enter key or the soft keyboard's Done action starts the stock check;
        // returning false leaves the event unconsumed, so the field's default handling still runs.
        editTextReduction.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    checkSellNagative();
                }
                return false;
            }
        });
        editTextProductAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
                // Tracked on every editor action of this field, before the Enter or Done test.
                ezTracker.trackEvent("EditInvoiceDetailDialog Clickitem", nameActivity, "S\u01b0\u0309a");
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    checkSellNagative();
                }
                return false;
            }
        });
    }

    /**
     * Creat event for button Cancel, after click dialog close
     **/
    private void onclickButtonCancel() {
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ezTracker
                        .trackEvent(" EditInvoiceDetailDialog buttonCancel Clickitem", nameActivity, "S\u01b0\u0309a");
                // Closes without touching the detail or calling the callback.
                dismiss();
            }
        });
    }

    /**
     * Creat event for button save
     **/
    private void onclickButtonSave() {
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ezTracker.trackEvent(" EditInvoiceDetailDialog buttonSave Clickitem", nameActivity, "L\u01b0u");
                // The save button, like the Enter and Done editor actions above, runs the stock
                // check before save().
                checkSellNagative();
            }
        });
    }

    /**
     * create control from view xml
     **/
    private void initializeControl(View view) {
        // Requested while the view is still being built, before it becomes the dialog's content,
        // which requestFeature needs in order to take effect.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        buttonSave = (Button) view.findViewById(R.id.buttonSave);
        buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        layoutEditProductPrice = (LinearLayout) view.findViewById(R.id.linearLayoutProductPrice);
        layoutEditProductRedution = (LinearLayout) view.findViewById(R.id.layoutEditProductRedution);
        textViewReduction = (TextView) view.findViewById(R.id.textViewReduction);
        editTextQuantity = (EditText) view.findViewById(R.id.editTextQuantity);
        editTextReduction = (EditText) view.findViewById(R.id.editTextReduction);
        editTextProductAmount = (EditText) view.findViewById(R.id.editTextProductAmount);
        layoutEditNote = (LinearLayout) view.findViewById(R.id.layoutEditNote);
        layoutEditQuantity = (LinearLayout) view.findViewById(R.id.layoutEditQuantity);
        layoutViewTags = (RelativeLayout) view.findViewById(R.id.layoutViewTags);
        layoutViewVirtualKeyboard = (RelativeLayout) view.findViewById(R.id.layoutViewKeyboard);
        cbPercent = (CheckBox) view.findViewById(R.id.cbPercent);
        editTextNote = (EditText) view.findViewById(R.id.editTexNote);
        textViewTitleDialog = (TextView) view.findViewById(R.id.title_dialog);
        imageViewCloseDialog = (ImageView) view.findViewById(R.id.buttonClose);
        // The close icon stays hidden; Cancel is the way out of this dialog.
        imageViewCloseDialog.setVisibility(View.GONE);
    }

    /**
     * inital view for edittext
     * <p/>
     * case 1: Edit quantity and Reduction.
     * case 2: Edit the only note
     * case 3: Edit the Reduction location Quantity
     * case 4: Edit the Reduction location Price
     * case 5: Edit the Reduction location Price and Quantity
     ***/
    private void initializeView(View view) {
        // Note mode shows only the note. Otherwise the note row is hidden and the number rows
        // stay, subject to the rights check below.
        if (isEditnote) {
            layoutEditProductPrice.setVisibility(View.GONE);
            layoutEditProductRedution.setVisibility(View.GONE);
            layoutEditQuantity.setVisibility(View.GONE);
            layoutViewVirtualKeyboard.setVisibility(View.GONE);
        } else {
            layoutEditNote.setVisibility(View.GONE);
        }
        // The tag strip is hidden in both modes.
        layoutViewTags.setVisibility(View.GONE);
        textViewTitleDialog.setText(invoiceDetail.getProductName());
        editTextQuantity.setText(FormatUtil.formatCurrencyForDisplay(invoiceDetail.getQuantity()));
        editTextProductAmount.setText(FormatUtil.formatCurrencyForDisplay(invoiceDetail.getProductPrice()));
        editTextNote.setText(invoiceDetail.getDescription());
        // A positive stored percent wins: the field shows it with the percent box checked.
        // Otherwise the fixed reduction price is shown unchecked, so percent 10 with price 5000
        // shows 10, checked.
        if (invoiceDetail.getReductionPercent().compareTo(BigDecimal.ZERO) > 0) {
            editTextReduction.setText(FormatUtil.formatCurrencyForDisplay(invoiceDetail.getReductionPercent()));
            cbPercent.setChecked(true);
        } else {
            editTextReduction.setText(FormatUtil.formatCurrencyForDisplay(invoiceDetail.getReductionPrice()));
            cbPercent.setChecked(false);
        }
        /*** restrictions apply only to users who are neither admin nor have the "EB009" right */
        if (!Session.getIsAdmin() && !AuthProvider.hasAccess("EB009")) {
            // case 3 and case 4: reduction or price may be edited
            if (SystemParamProvider.instance().InventorySellReduction
                    || SystemParamProvider.instance().SellEditPrice) {
                /*case 3:Edit the reduction location Quantity*/
                if (!SystemParamProvider.instance().InventorySellReduction) {
                    // Here price may be edited but reduction may not. The reduction field, its
                    // label and the percent box are hidden, the price field is refilled from the
                    // middle facade's checkProductPrice for this detail, and reduction focus is
                    // dropped.
                    editTextReduction.setVisibility(View.GONE);
                    textViewReduction.setVisibility(View.GONE);
                    cbPercent.setVisibility(View.GONE);
                    editTextProductAmount.setText(FormatUtil.bigDecimalToString(FacadeFactory.getMiddleFacade()
                            .checkProductPrice(invoiceDetail)));
                    // Quantity takes focus unless price editing was asked for: with isEditAmount
                    // true, isEditQuantity becomes false, so the price field is focused first.
                    isEditQuantity = isEditAmount ? false : true;
                    isEditRedution = false;
                    // Case4: Edit the reduction location Price
                } else if (!SystemParamProvider.instance().SellEditPrice) {
                    // Here reduction may be edited but price may not, so the price row is hidden
                    // and quantity takes focus unless reduction was asked for. When both
                    // parameters are on, neither branch runs and the layout stays as set above.
                    layoutEditProductPrice.setVisibility(View.GONE);
                    isEditQuantity = isEditRedution ? false : true;
                    isEditAmount = false;
                }
                //  Case 5: The user may edit neither the reduction nor the price
            } else {
                // Neither reduction nor price is allowed: both rows and the percent box are hidden
                // and only quantity is edited. Admins and holders of the right skip this whole
                // block.
                layoutEditProductRedution.setVisibility(View.GONE);
                cbPercent.setVisibility(View.GONE);
                layoutEditProductPrice.setVisibility(View.GONE);
                isEditRedution = false;
                isEditAmount = false;
                isEditQuantity = true;
            }
        }
    }

    /**
     * Validates the entered values and passes them to the callback
     * */
    private void save() {
        // All four texts are read once. Parsing happens before any setter, so a ParseException
        // below leaves the detail untouched.
        String stringQuantity = editTextQuantity.getText().toString();
        String stringReduction = editTextReduction.getText().toString();
        String stringProductAmount = editTextProductAmount.getText().toString();
        String stringDescription = editTextNote.getText().toString();
        try {
            /* case: Invalid Quantity */
            if ("".equals(editTextQuantity.getText().toString())
                    || "0".equals(editTextQuantity.getText().toString())) {
                // Only the exact texts empty and "0" are refused here; other spellings of zero go
                // on to parsing.
                createAlertDialog(R.string.error_invalid_quantity);
            } else {
                BigDecimal quantity = FormatUtil.editTextToCurrency(stringQuantity);
                BigDecimal reduction;
                // An empty reduction or price counts as zero, so clearing a field saves 0 instead
                // of failing to parse.
                if (stringReduction.compareTo("") == 0) {
                    reduction = new BigDecimal(0);
                } else {
                    reduction = FormatUtil.editTextToCurrency(stringReduction);
                }
                BigDecimal productAmount;
                if (stringProductAmount.compareTo("") == 0) {
                    productAmount = new BigDecimal(0);
                } else {
                    productAmount = FormatUtil.editTextToCurrency(stringProductAmount);
                }
                /* case: Invalid reduction percent  more than 100 */
                if ((reduction.compareTo(new BigDecimal(100)) > 0) && cbPercent.isChecked()) {
                    // A checked percent above 100 is refused: 100 passes and 100.5 does not. An
                    // unchecked amount is instead checked against price plus the current reduction
                    // amount in the next branch.
                    createAlertDialog(R.string.error_percent_more_than_100);
                } else if (!cbPercent.isChecked() && invoiceDetail.getPrice()
                        .add(invoiceDetail.getReductionAmount()).compareTo(reduction) < 0) {
                    // A refused fixed reduction leaves the detail as it was and the dialog open.
                    createAlertDialog(R.string.error_discount_item);
                } else {
                    // Percent and fixed amount are mutually exclusive on the detail: whichever is
                    // stored, the other is reset to zero.
                    if (cbPercent.isChecked()) {
                        invoiceDetail.setReductionPercent(reduction);
                        invoiceDetail.setReductionPrice(BigDecimal.ZERO);
                    } else {
                        invoiceDetail.setReductionPrice(reduction);
                        invoiceDetail.setReductionPercent(BigDecimal.ZERO);
                    }
                    /* case: Invalid reduction greater than price plus reduction amount */
                    if (!cbPercent.isChecked()) {
                        // A fixed reduction may not exceed price plus the current reduction
                        // amount. For example, price 90 and reduction amount 10 accept up to 100
                        // and refuse 101, which the check above has already turned away.
                        if (((invoiceDetail.getPrice()
                                .add(invoiceDetail.getReductionAmount())).compareTo(reduction) >= 0)) {
                            // The callback gets the detail with its reduction fields already set,
                            // plus the parsed quantity, reduction and price and the note text;
                            // quantity, price and note are not written onto the detail here.
                            callback.callbackEditDetailOk(invoiceDetail, quantity, reduction, productAmount,
                                    stringDescription);
                        } else {
                            createAlertDialog(R.string.error_discount_item);
                        }
                    } else {
                        callback.callbackEditDetailOk(invoiceDetail, quantity, reduction, productAmount,
                                stringDescription);
                    }
                    // The quantity refusal and the two alerts above return before this point and
                    // leave the dialog open for correction.
                    dismiss();
                }
            }
        } catch (ParseException e) {
            // A parse failure is only printed: nothing is saved, no alert is shown and the dialog
            // stays open.
            e.printStackTrace();
        }
    }

    /* create AlertDialog*/
    private void createAlertDialog(int message) {
        // Each refusal builds a fresh alert titled with the product name, whose OK button has no
        // listener.
        DialogConfirmAlert DialogConfirmAlert = null;
        DialogConfirmAlert = new DialogConfirmAlert(context);
        DialogConfirmAlert.setTitle(invoiceDetail.getProductName()).setMessage(message)
                .setPositiveButton(R.string.MESSAGE_CONFIRM_OK, null).setCancelableOnTouchOutside(true).show();
    }

    /* create warning dialog*/
    private void createWarningDialog(Context context, String message) {
        // save is not called on this path, so the entered values are kept and nothing is passed to
        // the callback.
        DialogConfirm dialog = new DialogConfirm(context, 4, message);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void callbackSelectTags(String Tags) {
        // The first tag replaces the note text and later tags are appended after a comma, so "A"
        // then "B" gives "A,B"; the cursor is then moved to the end.
        if (strNote.equals("")){
            strNote=Tags;
        }else {
             strNote += ","+ Tags;
        }
        editTextNote.setText(strNote);
        editTextNote.setSelection(editTextNote.getText().length());
    }

    /**
     * onclick event making the soft keyboard on edittext
     * @param view
     */
    private void onClickEditText(View view) {
        // create event for keyboard
        virtualKeyboard = new VirtualKeyBoard(view);
        // Lengths from integer resources are passed to the keyboard per field: price_length for
        // the price field, quantity_length for quantity and amount_length for the reduction.
        final int price_length= context.getResources().getInteger(R.integer.price_length);
        final int quantity_length = context.getResources().getInteger(R.integer.quantity_length);
        final int amount_length = context.getResources().getInteger(R.integer.amount_length);
        // First focus follows the flag priority of quantity, then price, then reduction; with no
        // flag set, no field is bound until the user taps one.
        if(isEditQuantity){
            setDefaulFocusEditext(editTextQuantity, quantity_length);
        }  else if (isEditAmount) {
            setDefaulFocusEditext(editTextProductAmount, price_length);
        } else if(isEditRedution){
            setDefaulFocusEditext(editTextReduction, amount_length);
        }
        // Tapping a field binds the virtual keyboard to it and gives it the active style while
        // resetting the other two, so only one field looks active.
        editTextProductAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                virtualKeyboard.eventControl(editTextProductAmount,price_length);
                editTextProductAmount.setBackgroundResource(R.drawable.style_edit_selector2);
                editTextQuantity.setBackgroundResource(R.drawable.style_editext_selector);
                editTextReduction.setBackgroundResource(R.drawable.style_editext_selector);
            }
        });
        editTextQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboard.eventControl(editTextQuantity,quantity_length);
                editTextReduction.setBackgroundResource(R.drawable.style_editext_selector);
                editTextProductAmount.setBackgroundResource(R.drawable.style_editext_selector);
                editTextQuantity.setBackgroundResource(R.drawable.style_edit_selector2);
            }
        });
        editTextReduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboard.eventControl(editTextReduction,amount_length);
                editTextReduction.setBackgroundResource(R.drawable.style_edit_selector2);
                editTextProductAmount.setBackgroundResource(R.drawable.style_editext_selector);
                editTextQuantity.setBackgroundResource(R.drawable.style_editext_selector);
            }
        });
        Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);
        buttonEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty or "0" test as save but with its own message; a valid quantity goes
                // through the stock check, and save repeats the test.
                if ("".equals(editTextQuantity.getText().toString()) || "0".equals
                        (editTextQuantity.getText().toString())) {
                    createAlertDialog(R.string.dialog_edit_detail_numeber);
                }else{
                    checkSellNagative();
                }
            }
        });
    }
    /**
     * Binds the keyboard and sets the active style as a tap would, but leaves the other fields'
     * style as it is.
     */
    private void setDefaulFocusEditext(EditText editText,int amountLength){
        virtualKeyboard.eventControl(editText, amountLength);
        editText.setBackgroundResource(R.drawable.style_edit_selector2);
    }

    private void checkSellNagative() {
        // The stock lookup runs off the UI thread; the comparison, any dialog and save run
        // afterwards in onPostExecute on the UI thread.
        new AsyncTask<Void, Void, BigDecimal>() {
            @Override
            protected BigDecimal doInBackground(Void... params) {
                // When the middle facade's checkShellNegative returns false for this detail, these
                // settings and the online state, the product balance for the session's account,
                // location and store is fetched.
                boolean isShellNegative = SystemParamProvider.instance().InventorySellNegative;
                boolean isCheckProductBalance = SystemParamProvider.instance().CheckProductBalance;
                if (!FacadeFactory.getMiddleFacade().checkShellNegative(invoiceDetail, isShellNegative,
                        Session.isOnline(), isCheckProductBalance)) {
                    try {
                        availableQuantity = FacadeFactory.getMiddleFacade().getProductBalance(
                                Session.getAccountId(), Session.getLocationId(), Session.getStoreId(),
                                invoiceDetail.getProductId());
                    } catch (Exception e) {
                        // A failed lookup is only printed. The field keeps its earlier value, null
                        // at first, and in that case save goes ahead.
                        e.printStackTrace();
                    }
                }
                return availableQuantity;
            }

            @Override
            protected void onPostExecute(BigDecimal availableQuantity) {

                // Null means there is no balance to compare, so save runs directly. Typing 5
                // against a balance of 3 shows the warning with 3 appended and skips save, and
                // typing 3 saves. intValue drops any fraction, so a balance of 2.5 is shown as 2.
                if (availableQuantity != null) {
                    if (FormatUtil.stringToBigDecimal(editTextQuantity.getText().toString()).compareTo(
                            availableQuantity) > 0) {
                        createWarningDialog(context,
                                getString(R.string.error_sell_negative) + availableQuantity.intValue());
                    } else
                        save();
                } else {
                    save();
                }
            }
        }.execute();
    }

}
