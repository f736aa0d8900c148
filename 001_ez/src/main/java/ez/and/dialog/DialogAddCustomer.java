/*
 * Presents a full-screen dialog fragment for creating a customer or editing an existing one, and
 * saves it through the maintenance facade. onCreateView loads the category tree, binds the views,
 * fills the state and category spinners and registers listeners, ending with getEditCustomer,
 * which prefills the form when a customer was passed in. Spinner listeners, the birthday picker
 * and the photo handlers keep the chosen state, district, category, birthday and bitmap in fields
 * that addInfoCustomer reads on Save. After validation, addCustomer or editCustomer writes on a
 * worker thread and posts a result code to _handler, which handleMessage turns into alerts,
 * dismissal and callback calls.
 */
package ez.and.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.pos.R;
import ez.and.store.model.Customer;
import ez.and.store.model.CustomerCategory;
import ez.and.store.model.District;
import ez.and.tracker.EzTracker;
import ez.and.util.SystemUtil;
import ez.and.utils.FormatUtil;
import ez.and.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the picker callback so that callbackPikerOk receives the chosen birthday. It also
 * receives states through callbackAddState and category notifications through
 * addCustomerCategorySuccess, which does nothing.
 */
@SuppressLint("ValidFragment")
public class DialogAddCustomer extends BaseDialogFragment implements DialogCallback.PickerCalendarCallback,
                ez.and.adapter.Callback.AddCustomerCallBack, ez.and.adapter.Callback.DialogAddCustomerCategoryCallBack {

        /**
         * Result codes that the worker threads in addCustomer and editCustomer send to _handler.
         * handleMessage switches on them: success codes close the dialog, while error codes leave
         * it open for another try.
         */
        protected static final int HANDLER_MESSAGE_DATA_ADD_CUSTOMER_SUCCESS = 0;

        protected static final int HANDLER_MESSAGE_DATA_ADD_CUSTOMER_ERROR = 1;

        protected static final int UPDATE_CUSTOMER_SUCCESS = 2;

        protected static final int EDIT_CUSTOMER_ERROR = 3;

        /**
         * Request code for the camera intent. onActivityResult matches it only together with
         * RESULT_OK.
         */
        private static final int CAMERA_RESULT = 4;

        /**
         * Request code for the gallery chooser. It has the same value as an error message code,
         * but request codes and handler codes are compared in separate methods, so the two never
         * mix.
         */
        private static final int RESULT_LOAD_IMAGE = 1;

        private Button addTakePhoto;

        private ImageView imagePhoto;

        private EditText edittextCode;

        private EditText edittextName;

        private EditText edittextPhone;

        private EditText edittextMobile;

        private EditText edittextEmail;

        private TextView textviewBirthday;

        private EditText edittextAddress;

        private EditText edittextNote;

        private Spinner spinerState;

        private Spinner spinerDistrict;

        /**
         * State and district adapters. getEditCustomer and showDistrict find spinner positions in
         * them by exact label text.
         */
        ArrayAdapter<String> adapterState;

        ArrayAdapter<String> adapterDistrict;

        private TextView textviewTitle;

        private Button mButtonClear;

        private Button mButtonDeleteImage;

        private Button mButtonSaveCustomer;

        private ImageView mButtonClose;

        private Spinner spinnerCustomerCategories;

        /**
         * Customer that editCustomer saved successfully. It is passed to
         * callback.editCustomerSuccess when UPDATE_CUSTOMER_SUCCESS is handled.
         */
        private Customer editedCustomer;

        ArrayAdapter<String> adapterCustomerCategory;

        /**
         * Flattened category tree. Index 0 holds the placeholder built in onCreateView, and the
         * categories follow in depth-first order. Spinner positions index straight into this list.
         */
        private List<CustomerCategory> listCategory;

        // RadioButton
        private RadioButton radioActive;

        private RadioButton radioInactive;

        private RadioGroup radioGroup;

        /**
         * Newly picked image, from the camera or the gallery, or the default after a delete. Null
         * means no new image was chosen, so an edit falls back to byteFromFile.
         */
        private Bitmap bitmap;

        /**
         * Holds the wholesale radios. displayInfoCustomer hides it unless wholesale selling is on
         * and the session is not a restaurant.
         */
        private LinearLayout layoutRadioButton;

        /**
         * Receives result messages from the worker threads; handleMessage processes them.
         */
        protected DialogFragmentHandler _handler = new DialogFragmentHandler(this);

        /**
         * Told about a successful add or edit; it is not called on errors.
         */
        private ez.and.adapter.Callback.DialogAddCustomerCallBack callback;

        /**
         * Customer passed in for editing; null when adding. Its id, action, state, district and
         * image prefill the form and carry over into the saved record.
         */
        private Customer customer;

        /**
         * Chooses the title. Together with a non-null customer, it also decides whether Save edits
         * or inserts.
         */
        private boolean isEditCustomer;

        /**
         * District chosen in the district spinner. Its id is parsed and saved only when it is set.
         */
        private District district;

        /**
         * Birthday in server format, taken from callbackPikerOk or from the edited customer. This
         * value is what gets saved, not the text shown in the view.
         */
        private String birthDayFormat;

        /**
         * Category chosen in the spinner. SelectCustomerCategory sets it, and addInfoCustomer
         * reads its id and name.
         */
        private CustomerCategory customerCategory;

        /**
         * State chosen in the spinner or passed to callbackAddState. Its id and zone id are saved
         * with the customer.
         */
        private ez.and.store.model.State state;

        /**
         * "1" when the wholesale radio is checked, "0" otherwise. It is written to isClosePartner
         * only when SellWholeSale is on.
         */
        private String buyWholeSalePrice;

        /**
         * Shown by addCustomer and editCustomer, and dismissed in handleMessage on every result
         * code.
         */
        private BareProgressDialog progress;

        /**
         * Starts the camera without an output file, so the result carries only the small bitmap
         * that handleSmallCameraPhoto reads.
         */
        private void dispatchTakePictureIntent(int actionCode) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePictureIntent, actionCode);
        }

        /**
         * Only stores the arguments; the views are built later in onCreateView. The context field
         * is inherited from the base class.
         */
        public DialogAddCustomer(Context context, ez.and.adapter.Callback.DialogAddCustomerCallBack callback,
                        Customer customer, boolean isEditCustomer) {
                this.context = context;
                this.callback = callback;
                this.customer = customer;
                this.isEditCustomer = isEditCustomer;
        }

        @Override
        protected void handleMessage(Message msg) {
                // Each branch dismisses the progress dialog and re-enables Save. Success branches
                // also dismiss this dialog and notify callback. Error branches leave the form open
                // so the user can correct it and retry.
                switch (msg.what) {
                case HANDLER_MESSAGE_DATA_ADD_CUSTOMER_SUCCESS:
                        createAlertDialog(R.string.add_customer_susses);
                        dismiss();
                        progress.dismiss();
                        mButtonSaveCustomer.setEnabled(true);
                        callback.addCustomerSuccess();
                        break;
                case HANDLER_MESSAGE_DATA_ADD_CUSTOMER_ERROR:
                        createAlertDialog(R.string.error_add_customer);
                        mButtonSaveCustomer.setEnabled(true);
                        progress.dismiss();
                        break;
                case UPDATE_CUSTOMER_SUCCESS:
                        createAlertDialog(R.string.edit_customer_susses);
                        dismiss();
                        progress.dismiss();
                        mButtonSaveCustomer.setEnabled(true);
                        callback.editCustomerSuccess(editedCustomer);
                        break;
                case EDIT_CUSTOMER_ERROR:
                        createAlertDialog(R.string.error_edit_customer);
                        progress.dismiss();
                        mButtonSaveCustomer.setEnabled(true);
                        break;

                }
        }

        /**
         * Step order matters. The category list must be loaded before showCustomerCategory builds
         * its adapter. The views must be bound before any fill method runs. registerEvent must
         * come after showState and showCustomerCategory, because getEditCustomer looks up
         * positions in both adapters.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.dialog_add_new_customer, container, false);
                // The no-title feature has to be requested before the window content is set up,
                // which is why it is done here, while the view is only inflated.
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // The placeholder at index 0 is only a label. Selecting it makes
                // SelectCustomerCategory use the session default customer's category instead of id
                // zero.
                listCategory = new ArrayList<CustomerCategory>();
                CustomerCategory customerCategoryDefault = new CustomerCategory();
                customerCategoryDefault.setCategoryName("---"
                                + getResources().getText(R.string.default_customer_category).toString() + "---");
                customerCategoryDefault.setCustomerCategoryId(BigInteger.ZERO);
                listCategory.add(customerCategoryDefault);
                // Appends the whole tree below root id zero, starting at indent 0.
                getListCategory(BigInteger.ZERO, 0);
                initializeControl(view);
                displayInfoCustomer();
                showState();
                showCustomerCategory();
                registerEvent();
                setTitle();
                return view;
        }

        /**
         * Builds the spinner labels in listCategory order, with "---" per getLevelDepth in front
         * of any "-" prefix added in getListCategory. Example: a category with level depth 1 whose
         * name already reads "-VIP" is shown as "----VIP".
         */
        private void showCustomerCategory() {
                String[] arr = new String[listCategory.size()];
                for (int i = 0; i < listCategory.size(); i++) {
                        String str = "";
                        for (int j = 0; j < listCategory.get(i).getLevelDepth(); j++) {
                                str = str + "---";
                        }
                        arr[i] = str + listCategory.get(i).getCategoryName();
                }
                adapterCustomerCategory = new ArrayAdapter<String>(context, R.layout.item_spinner_layout, arr);
                adapterCustomerCategory.setDropDownViewResource(R.layout.item_spinner_layout);
                spinnerCustomerCategories.setAdapter(adapterCustomerCategory);
                // The listener indexes the same list, so label position i always matches
                // listCategory entry i.
                spinnerCustomerCategories.setOnItemSelectedListener(new SelectCustomerCategory(listCategory));

        }

        /**
         * Walks the category tree depth-first. It fetches the children of categoryId for the
         * session account and location, sorts them by name ignoring case, prefixes each name with
         * one "-" per indent level, appends it, then recurses into it. Example: roots B and A,
         * with A having a child C, give the order A, -C, B after the placeholder. Names are
         * changed in place, so the prefix also appears in the selected category's saved name.
         */
        private void getListCategory(BigInteger categoryId, int indent) {
                List<CustomerCategory> list = FacadeFactory.getMainternanceFacade().getLisCustomerCategories(
                                Session.getAccountId(), Session.getLocationId(), categoryId);
                String prefix = "";
                for (int i = 0; i < indent; i++) {
                        prefix += "-";
                }
                // A null result marks a leaf; the recursion stops there.
                if (list != null) {
                        Collections.sort(list, new Comparator<CustomerCategory>() {
                                public int compare(CustomerCategory o1, CustomerCategory o2) {

                                        CustomerCategory p1 = (CustomerCategory) o1;

                                        CustomerCategory p2 = (CustomerCategory) o2;

                                        return p1.getCategoryName().compareToIgnoreCase(p2.getCategoryName());
                                }
                        });
                        for (CustomerCategory customerCategory : list) {
                                customerCategory.setCategoryName(prefix + customerCategory.getCategoryName());
                                listCategory.add(customerCategory);
                                getListCategory(customerCategory.getCustomerCategoryId(), indent + 1);
                        }
                }
        }

        /**
         * Rebuilds the state spinner from the full state list. The new SelectState listener holds
         * the same list, so label positions and list entries line up.
         */
        private void showState() {
                List<ez.and.store.model.State> lstState = FacadeFactory.getMainternanceFacade().getListCity();
                String[] arr = new String[lstState.size()];
                for (int i = 0; i < lstState.size(); i++) {
                        arr[i] = lstState.get(i).getStateName();
                }
                adapterState = new ArrayAdapter<String>(context, R.layout.item_spinner_layout, arr);
                adapterState.setDropDownViewResource(R.layout.item_spinner_layout);
                spinerState.setAdapter(adapterState);
                spinerState.setOnItemSelectedListener(new SelectState(lstState));

        }

        /**
         * Rebuilds the district spinner for the given state. When editing, it reselects the
         * customer's saved district by name. It runs on every state selection and on every
         * non-placeholder category selection, so the saved district is reapplied each time.
         */
        private void showDistrict(ez.and.store.model.State state) {

                // Returns without touching the district spinner when no state id is known, so the
                // previous district list stays.
                if (state == null || state.getStateId() == null || "".equals(state.getStateId())) {
                        return;
                }
                List<District> district = FacadeFactory.getMainternanceFacade().getListDistrictBystateId(
                                state.getStateId());

                String[] arr = new String[district.size()];

                for (int i = 0; i < district.size(); i++) {
                        arr[i] = district.get(i).getDistrictName();
                }

                adapterDistrict = new ArrayAdapter<String>(context, R.layout.item_spinner_layout, arr);
                adapterDistrict.setDropDownViewResource(R.layout.item_spinner_layout);
                spinerDistrict.setAdapter(adapterDistrict);
                spinerDistrict.setOnItemSelectedListener(new SelectDistrict(district));

                // The position lookup uses the exact district name, so the saved district is found
                // only if it belongs to the state now shown.
                if (customer != null && customer.getDistrictId().longValue() != 0L) {
                        // Get district
                        District dt = FacadeFactory.getMainternanceFacade().getDistrictById(customer.getDistrictId());
                        if (dt != null)
                                spinerDistrict.setSelection(adapterDistrict.getPosition(dt.getDistrictName()));
                }
        }

        private void initializeControl(View view) {

                addTakePhoto = (Button) view.findViewById(R.id.buttonAddPhoto);
                imagePhoto = (ImageView) view.findViewById(R.id.imageViewPhoto);
                edittextCode = (EditText) view.findViewById(R.id.editTextCodeCustomer);
                edittextName = (EditText) view.findViewById(R.id.editTextFullName);
                edittextPhone = (EditText) view.findViewById(R.id.editTextPhone);
                edittextMobile = (EditText) view.findViewById(R.id.editTextMobile);
                edittextEmail = (EditText) view.findViewById(R.id.editTextEmail);
                textviewBirthday = (TextView) view.findViewById(R.id.textViewDateBirthday);
                edittextAddress = (EditText) view.findViewById(R.id.editTextAdress);
                edittextNote = (EditText) view.findViewById(R.id.editTextNote);
                spinerState = (Spinner) view.findViewById(R.id.spinnerState);
                spinerDistrict = (Spinner) view.findViewById(R.id.spinnerDictrict);
                textviewTitle = (TextView) view.findViewById(R.id.title_dialog);
                mButtonClose = (ImageView) view.findViewById(R.id.buttonClose);
                mButtonClear = (Button) view.findViewById(R.id.buttonClear);
                mButtonSaveCustomer = (Button) view.findViewById(R.id.buttonSave);
                mButtonDeleteImage = (Button) view.findViewById(R.id.buttonDeletePhoto);
                spinnerCustomerCategories = (Spinner) view.findViewById(R.id.spinnerCustomerCategories);
                radioActive = (RadioButton) view.findViewById(R.id.radioActive);
                radioInactive = (RadioButton) view.findViewById(R.id.radioInactive);
                radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
                layoutRadioButton = (LinearLayout) view.findViewById(R.id.layoutRadioButton);

        }

        /**
         * Shows the wholesale radio buttons only when wholesale selling is on and the session is
         * not a restaurant. The value is still saved whenever SellWholeSale is on.
         */
        private void displayInfoCustomer() {
                if (SystemParamProvider.instance().SellWholeSale && !Session.isRestaurent()) {
                        layoutRadioButton.setVisibility(View.VISIBLE);
                } else {
                        layoutRadioButton.setVisibility(View.GONE);
                }

        }

        private void setTitle() {
                if (isEditCustomer) {
                        textviewTitle.setText(R.string.title_edit_customer);
                } else {
                        textviewTitle.setText(getString(R.string.title_dialog_add_new_customer));
                }

        }

        /**
         * Wires every listener, then calls getEditCustomer last because it needs the adapters
         * built by showState and showCustomerCategory.
         */
        private void registerEvent() {
                clickRadioGroup();
                setOnclickButtonTakePhoto();
                setOnclickButtonGetPhoto();
                setOnclickTextViewBirtday();
                setOnclickSave();
                setOnclickButtonClear();
                setonDeleteImage();
                setOnclickClose();
                getEditCustomer();

        }

        /**
         * Fills the form from customer, or only sets the wholesale default when adding. clear also
         * calls it to restore the original values in edit mode.
         */
        private void getEditCustomer() {

                if (customer != null) {
                        // Customers flagged as default ("1") keep their name and code: both fields
                        // are disabled and greyed.
                        if ("1".compareTo(customer.getIsDefault()) == 0) {
                                edittextName.setEnabled(false);
                                edittextName.setBackgroundColor(Color.parseColor("#FFC5C3C3"));
                                edittextCode.setEnabled(false);
                                edittextCode.setBackgroundColor(Color.parseColor("#FFC5C3C3"));

                        }
                        edittextName.setText(customer.getCustomerFullName());
                        edittextAddress.setText(customer.getAddress());
                        edittextCode.setText(customer.getCustomerCode());
                        edittextEmail.setText(customer.getEmail());
                        edittextMobile.setText(customer.getMobile());
                        edittextPhone.setText(customer.getPhone());
                        edittextNote.setText(customer.getDescription());
                        textviewBirthday.setText(customer.getBirthday());
                        // Stored separately because addInfoCustomer saves birthDayFormat, not the
                        // text in the view.
                        birthDayFormat = customer.getBirthday();
                        // Get customer image from file

                        String filePath = FacadeFactory.getMainternanceFacade().getCustomerImagePath(
                                        Session.getCustomerBasePath(), customer.getAccountId(),
                                        customer.getLocationId(), customer.getCustomerId());
                        // An existing image is shown, and its raw bytes are cached in
                        // byteFromFile. bitmap is reset to null so that an unchanged image is
                        // resent as-is on edit.
                        File file = new File(filePath);
                        if (file.exists()) {
                                bitmap = null;
                                imagePhoto.setImageBitmap(ImageFactory.instance().getBitmapFromFile(filePath));
                                // The array is sized to the file length. A read error is only
                                // printed and is not rethrown.
                                byteFromFile = new byte[(int) file.length()];
                                try {
                                        FileInputStream fileInputStream = new FileInputStream(file);
                                        fileInputStream.read(byteFromFile);
                                        fileInputStream.close();
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }

                        } else {
                                // With no stored image, both image sources are cleared, so an edit
                                // without a new photo sends null image bytes.
                                bitmap = null;
                                byteFromFile = null;
                                imagePhoto.setImageBitmap(ImageFactory.instance().getDefaultCustomerBitmap());
                        }

                        // The spinner position is found by exact label text, including the dash
                        // prefixes shown in the list.
                        spinnerCustomerCategories.setSelection(adapterCustomerCategory.getPosition(customer
                                        .getCustomerCategoryName()));
                        // Rebuilds the state spinner before selecting the saved state. A state id
                        // of zero means none, so the spinner keeps its first entry.
                        showState();
                        if (customer.getStateId().longValue() != 0) {
                                ez.and.store.model.State st = FacadeFactory.getMainternanceFacade().getState(
                                                customer.getStateId());
                                if (st != null)
                                        spinerState.setSelection(adapterState.getPosition(st.getStateName()));
                        }
                        // check the wholesale price radio button of the edited customer
                        if ("1".equals(customer.getIsClosePartner())) {
                                radioActive.setChecked(true);
                                buyWholeSalePrice = "1";
                        } else {
                                radioInactive.setChecked(true);
                                buyWholeSalePrice = "0";
                        }
                } else {
                        // New customers start as not wholesale.
                        radioInactive.setChecked(true);
                        buyWholeSalePrice = "0";
                }
        }

        /**
         * Raw bytes of the edited customer's stored image file, or null. They are used on edit
         * when no new bitmap was chosen.
         */
        private byte[] byteFromFile;

        private void setOnclickClose() {
                mButtonClose.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                                dismiss();
                        }
                });

        }

        /**
         * Shows the default image and sets bitmap to the default bitmap. Because a non-null bitmap
         * wins, Save then sends the default picture instead of the stored file bytes.
         */
        private void setonDeleteImage() {
                mButtonDeleteImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                                imagePhoto.setImageBitmap(null);
                                imagePhoto.setImageDrawable(getResources().getDrawable(R.drawable.img_customer_default));
                                bitmap = ImageFactory.instance().getDefaultCustomerBitmap();
                        }
                });

        }

        private void setOnclickButtonClear() {
                mButtonClear.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                                clear();
                        }
                });

        }

        /**
         * Keeps buyWholeSalePrice in step with the radio group. Ids other than the two radios
         * leave it unchanged.
         */
        private void clickRadioGroup() {
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                switch (checkedId) {
                                case R.id.radioActive:
                                        buyWholeSalePrice = "1";
                                        break;
                                case R.id.radioInactive:
                                        buyWholeSalePrice = "0";

                                        break;

                                }

                        }
                });
        }

        /**
         * The camera result comes back to onActivityResult with CAMERA_RESULT.
         */
        private void setOnclickButtonTakePhoto() {
                addTakePhoto.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                                dispatchTakePictureIntent(CAMERA_RESULT);

                        }

                });

        }

        /**
         * Tapping the photo opens a chooser for any image type. The result arrives in
         * onActivityResult with RESULT_LOAD_IMAGE.
         */
        private void setOnclickButtonGetPhoto() {
                imagePhoto.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(intent, "Select Picture"), RESULT_LOAD_IMAGE);

                        }
                });

        }

        private void setOnclickTextViewBirtday() {
                textviewBirthday.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                                getBirthDay();

                        }
                });

        }

        private void setOnclickSave() {
                mButtonSaveCustomer.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                                // Any exception from validation or from building the customer is
                                // tracked and reported with the network error message, and the
                                // dialog stays open.
                                try {
                                        mButtonSaveCustomer.setEnabled(true);
                                        addInfoCustomer();
                                } catch (Exception e) {
                                        EzTracker.getInstance().trackException(e);
                                        mButtonSaveCustomer.setEnabled(true);
                                        createAlertDialog(R.string.add_customer_error_internet);

                                }

                        }
                });

        }

        /**
         * Validates the form, builds a fresh Customer and hands it to editCustomer or addCustomer.
         * The checks run in order and stop at the first failure: allowed code characters, a
         * required code when debit selling demands one, duplicate mobile, duplicate code, email
         * format, then a non-empty name.
         */
        private void addInfoCustomer() {

                String customerMobile = edittextMobile.getText().toString().trim();
                String code = edittextCode.getText().toString().trim();
                // check special character
                Pattern p = Pattern.compile("[^A-Za-z0-9_ ,-.]");
                Matcher m = p.matcher(code);

                if (m.find() == true) {
                        createErrorDialog(R.string.invalid_code);
                } else if (SystemParamProvider.instance().SellDebit
                                && SystemParamProvider.instance().RequireCustomerCode && code.length() == 0) {
                        createErrorDialog(R.string.require_customer_code);

                } else {
                        // When editing, the duplicate-mobile rule applies only if the mobile
                        // changed, so a customer never clashes with its own number. An empty
                        // mobile never counts as a duplicate.
                        if (customer != null) {
                                if (!customerMobile.equals(customer.getMobile())) {
                                        if (isExitsCustomerMobile(customerMobile) && !"".equals(customerMobile)) {
                                                createAlertDialog(R.string.dupplicate_mobile);
                                                mButtonSaveCustomer.setEnabled(true);
                                                return;
                                        }
                                }

                        } else {
                                if (isExitsCustomerMobile(customerMobile) && !"".equals(customerMobile)) {
                                        createErrorDialog(R.string.dupplicate_mobile);
                                        edittextName.requestFocus();
                                        mButtonSaveCustomer.setEnabled(true);
                                        return;
                                }
                        }

                        // The customer code follows the same rule: an unchanged code on edit, or
                        // an empty code, never counts as a duplicate.
                        if (customer != null) {
                                if (!code.equals(customer.getCustomerCode())) {
                                        if (isExitsCustomerCode(code) && !"".equals(code)) {
                                                createErrorDialog(R.string.dupplicate_customer_code);
                                                mButtonSaveCustomer.setEnabled(true);
                                                return;
                                        }
                                }

                        } else {
                                if (isExitsCustomerCode(code) && !"".equals(code)) {
                                        createErrorDialog(R.string.dupplicate_customer_code);
                                        edittextName.requestFocus();
                                        mButtonSaveCustomer.setEnabled(true);
                                        return;
                                }
                        }
                        String name = edittextName.getText().toString().trim();
                        String phone = edittextPhone.getText().toString();
                        String mobile = edittextMobile.getText().toString();
                        String email = edittextEmail.getText().toString();
                        // An empty email is allowed; only a non-empty one must pass the format
                        // check.
                        if (!StringUtil.isEmailValid(email) && !"".equals(email)) {
                                createErrorDialog(R.string.wrong_email_format);
                                edittextName.requestFocus();
                                mButtonSaveCustomer.setEnabled(true);
                        } else {
                                String address = edittextAddress.getText().toString();
                                String note = edittextNote.getText().toString();
                                String birthday = birthDayFormat;

                                if ("".equals(name)) {
                                        createErrorDialog(R.string.not_fill_infocustomer);
                                        edittextName.requestFocus();
                                        mButtonSaveCustomer.setEnabled(true);
                                } else {
                                        // Always builds a new object. editCustomer later copies
                                        // the id and action from customer, while addCustomer
                                        // generates the id. The defaults below apply to both
                                        // paths: zero balances, points and id, customer type "1",
                                        // status "1", and the current time for registration,
                                        // update and last purchase.
                                        Customer newCustomer = new Customer();
                                        if (customer != null && customer.getIsDefault() != null) {
                                                newCustomer.setIsDefault(customer.getIsDefault());
                                        } else {
                                                newCustomer.setIsDefault("0");
                                        }

                                        newCustomer.setLocationId(Session.getLocationId());
                                        newCustomer.setAccountId(Session.getAccountId());
                                        newCustomer.setAccountNo(Session.getAccountNo());
                                        newCustomer.setCustomerType("1");
                                        newCustomer.setRegUser(Session.getUserName());
                                        newCustomer.setUpdUser(Session.getUserName());
                                        newCustomer.setDispStatus("1");
                                        newCustomer.setCustomerCode(code);
                                        newCustomer.setTurnover(BigDecimal.ZERO);
                                        // Zone zero is only the fallback; a selected state
                                        // replaces it with the state's zone.
                                        newCustomer.setZoneId(Long.valueOf("0"));
                                        newCustomer.setBirthday(birthday);
                                        newCustomer.setDescription(note);
                                        newCustomer.setRegDttm(FormatUtil.dateToStringServerFormat(new Date()));
                                        newCustomer.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
                                        newCustomer.setLoanAmount(BigDecimal.ZERO);
                                        newCustomer.setCountryId((long) 0);
                                        newCustomer.setAddress(address);
                                        newCustomer.setLoyaltyPoints(Long.valueOf("0"));
                                        newCustomer.setCustomerId(BigInteger.ZERO);
                                        newCustomer.setLoanLimit(BigDecimal.ZERO);
                                        newCustomer.setCustomerFullNameAsci(name);
                                        newCustomer.setEmail(email);
                                        // The category comes from the spinner selection. For the
                                        // placeholder entry, it is the session default customer's
                                        // category.
                                        newCustomer.setCustomerCategoryId(customerCategory.getCustomerCategoryId());
                                        newCustomer.setCustomerCategoryName(customerCategory.getCategoryName());

                                        // State and district ids are parsed from the selected
                                        // objects. Without a selection, they are not set here.
                                        if (state != null) {
                                                newCustomer.setStateId(Long.valueOf(state.getStateId()).longValue());
                                                newCustomer.setZoneId(Long.valueOf(state.getZoneId()).longValue());
                                        }

                                        if (district != null) {
                                                newCustomer.setDistrictId(Long.parseLong(district.getDistrictId()));
                                        }
                                        // if display radio button
                                        if (SystemParamProvider.instance().SellWholeSale) {
                                                newCustomer.setIsClosePartner(buyWholeSalePrice);
                                        }

                                        newCustomer.setCustomerFullName(name);
                                        newCustomer.setPhone(phone);
                                        newCustomer.setMobile(mobile);
                                        newCustomer.setContactPhone(mobile);
                                        newCustomer.setLastBuyDttm(FormatUtil.dateToStringServerFormat(new Date()));

                                        // On edit, a new bitmap wins and is re-encoded as JPEG.
                                        // Otherwise the cached original bytes are sent, or null if
                                        // there was no file. On add, a null bitmap gives null
                                        // image bytes.
                                        if (isEditCustomer && customer != null) {
                                                byte[] image;
                                                if (bitmap != null) {

                                                        image = getBytesFromBitmap(bitmap);
                                                } else {
                                                        image = byteFromFile;
                                                }
                                                editCustomer(Session.getAccountId(), Session.getLocationId(),
                                                                newCustomer, image);
                                        } else {
                                                byte[] image = getBytesFromBitmap(bitmap);
                                                addCustomer(Session.getAccountId(), Session.getLocationId(),
                                                                newCustomer, image);

                                        }

                                }
                        }
                }

        }

        /**
         * DatePickerDialog receives this dialog as its callback, so the chosen date lands in
         * callbackPikerOk.
         */
        private void getBirthDay() {

                Dialog dialogFromDate = new DatePickerDialog(context, 0, this);
                dialogFromDate.setTitle(R.string.birthday);
                dialogFromDate.show();

        }

        /**
         * In add mode, resets every text field, the birthday, the photo and the state and district
         * selection. In edit mode, reloads the original values through getEditCustomer instead of
         * blanking them.
         */
        private void clear() {
                if (customer == null) {
                        state = null;
                        district = null;
                        showState();
                        edittextCode.setText("");
                        edittextName.setText("");
                        edittextPhone.setText("");
                        edittextMobile.setText("");
                        edittextAddress.setText("");
                        edittextNote.setText("");
                        edittextEmail.setText("");
                        textviewBirthday.setText("");
                        birthDayFormat = null;
                        bitmap = null;
                        imagePhoto.setImageBitmap(null);
                        imagePhoto.setImageDrawable(getResources().getDrawable(R.drawable.img_customer_default));
                        mButtonSaveCustomer.setEnabled(true);
                } else {
                        getEditCustomer();
                }

        }

        /**
         * Inserts on a worker thread. Inside run, customer refers to this parameter, not the
         * field. The record is marked dirty with action "INSERT" before createCustomer is called.
         */
        private void addCustomer(Long accountId, Long locationId, Customer customer, byte[] image) {
                progress = BareProgressDialog.show(context, "", "", false);
                new Thread() {
                        @Override
                        public void run() {
                                try {
                                        if (customer != null) {
                                                BigInteger newCustomerId = customer.getCustomerId();
                                                // A non-positive id is replaced by one from
                                                // SystemUtil.genNextId for the session account
                                                // number. Because addInfoCustomer always sets zero,
                                                // every add from this dialog gets a generated id.
                                                if (newCustomerId.compareTo(BigInteger.ZERO) <= 0) {
                                                        newCustomerId = SystemUtil.genNextId(Long.valueOf(Session
                                                                        .getAccountNo()));
                                                }
                                                customer.setCustomerId(newCustomerId);
                                                customer.setAccountId(accountId);
                                                customer.setLocationId(locationId);
                                                customer.setIsDirty(true);
                                                customer.setAction("INSERT");
                                                BigInteger ret = FacadeFactory
                                                                .getMainternanceFacade()
                                                                .createCustomer(accountId, locationId, customer, image,
                                                                                Session.isOnline());
                                                // Only a returned value above zero counts as
                                                // success; zero or a negative value sends the error
                                                // code.
                                                if (ret.compareTo(BigInteger.ZERO) > 0) {
                                                        _handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_CUSTOMER_SUCCESS);
                                                } else {
                                                        _handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_CUSTOMER_ERROR);
                                                        Log.d("ERROR", "long");
                                                }

                                        }
                                } catch (Exception e) {
                                        // Exceptions are tracked and turned into the same error
                                        // code as a failed insert. The button update is queued
                                        // with post rather than called directly from this thread.
                                        EzTracker.getInstance().trackException(e);
                                        // The button belongs to the main thread.
                                        mButtonSaveCustomer.post(new Runnable() {
                                                public void run() {
                                                        mButtonSaveCustomer.setEnabled(true);
                                                }
                                        });
                                        _handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_CUSTOMER_ERROR);

                                }

                        }

                }.start();
        }

        /**
         * Updates on a worker thread. The new object takes the edited customer's id and action
         * from the field customer, is marked dirty, and goes to editCustomer together with the
         * image bytes.
         */
        private void editCustomer(Long accountId, Long locationId, Customer custom, byte[] image) {
                progress = BareProgressDialog.show(context, "", "", false);
                new Thread() {
                        public void run() {
                                try {

                                        if (custom != null) {
                                                custom.setCustomerId(customer.getCustomerId());
                                                customer.setLocationId(customer.getLocationId());
                                                custom.setIsDirty(true);
                                                // Copies the edited record's action instead of
                                                // setting one, unlike addCustomer, which always sets
                                                // "INSERT".
                                                custom.setAction(customer.getAction());
                                                // edit customer from db local
                                                BigInteger ret = FacadeFactory.getMainternanceFacade().editCustomer(
                                                                accountId, locationId, custom, image,
                                                                Session.isOnline());
                                                if (ret.compareTo(BigInteger.ZERO) > 0) {
                                                        // Assigned before UPDATE_CUSTOMER_SUCCESS is sent,
                                                        // so handleMessage can pass the saved object to the
                                                        // callback.
                                                        editedCustomer = custom;
                                                        _handler.sendEmptyMessage(UPDATE_CUSTOMER_SUCCESS);
                                                } else {
                                                        _handler.sendEmptyMessage(EDIT_CUSTOMER_ERROR);

                                                }

                                        }
                                } catch (Exception e) {
                                        EzTracker.getInstance().trackException(e);
                                        // The button belongs to the main thread.
                                        mButtonSaveCustomer.post(new Runnable() {
                                                public void run() {
                                                        mButtonSaveCustomer.setEnabled(true);
                                                }
                                        });
                                        _handler.sendEmptyMessage(EDIT_CUSTOMER_ERROR);
                                }
                        }
                }.start();

        }

        /**
         * Encodes the bitmap as JPEG at quality 100. It returns null for a null bitmap, so callers
         * can pass the result straight through as "no image".
         */
        public byte[] getBytesFromBitmap(Bitmap bitmap) {
                byte[] bs = null;
                if (bitmap != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        bs = stream.toByteArray();
                }
                return bs;

        }

        @Override
        public void addCustomerCategorySuccess() {
        }

        // add for addphoto camera
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Camera results count only with RESULT_OK. Gallery results are accepted whenever
                // an image URI came back. In both cases the picked bitmap replaces any earlier
                // choice and is shown at once.
                super.onActivityResult(requestCode, resultCode, data);

                if (requestCode == CAMERA_RESULT && resultCode == Activity.RESULT_OK) {
                        handleSmallCameraPhoto(data);
                }

                if (requestCode == RESULT_LOAD_IMAGE && data != null && data.getData() != null) {
                        Uri selectedImageUri = data.getData();

                        String selectedImagePath = SystemUtil.getPath(getActivity(), selectedImageUri);
                        // decodeFile returns null for a path it cannot decode. That clears the
                        // picture and leaves bitmap null, so an edit then falls back to
                        // byteFromFile.
                        bitmap = BitmapFactory.decodeFile(selectedImagePath);
                        imagePhoto.setImageBitmap(bitmap);

                }

        }

        /**
         * Reads the thumbnail that the camera puts in the "data" extra. With no extras, the
         * previous image stays.
         */
        private void handleSmallCameraPhoto(Intent intent) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                        bitmap = (Bitmap) extras.get("data");
                        imagePhoto.setImageBitmap(bitmap);
                }
        }

        /**
         * Copies the picked date, shows it in display format, and keeps the server format in
         * birthDayFormat, which is what Save stores.
         */
        @Override
        public void callbackPikerOk(Calendar date, int typeDialog) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date.getTime());
                textviewBirthday.setText(FormatUtil.formatDateToDisplay(calendar.getTime()));
                birthDayFormat = FormatUtil.dateToStringServerFormat(calendar.getTime());

        }

        /**
         * Tracks the selected state and reloads the districts for it. The list order matches the
         * adapter labels built in showState.
         */
        private class SelectState implements AdapterView.OnItemSelectedListener {
                private List<ez.and.store.model.State> listState;

                public SelectState(List<ez.and.store.model.State> listState) {
                        this.listState = listState;
                }

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        state = listState.get(position);
                        if (state != null) {
                                showDistrict(state);
                        }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
        }

        /**
         * Position 0 is the placeholder and maps to the session default customer's category id and
         * name. Other positions take the list entry directly and refresh the districts for the
         * current state.
         */
        private class SelectCustomerCategory implements AdapterView.OnItemSelectedListener {
                private List<CustomerCategory> listState;

                public SelectCustomerCategory(List<CustomerCategory> listState) {
                        this.listState = listState;
                }

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        if (position == 0) {
                                customerCategory = new CustomerCategory();
                                customerCategory.setCustomerCategoryId(Session.getDefaultCustomer()
                                                .getCustomerCategoryId());
                                customerCategory
                                                .setCategoryName(Session.getDefaultCustomer().getCustomerCategoryName());
                        } else {
                                customerCategory = listState.get(position);
                                if (state != null) {
                                        showDistrict(state);
                                }
                        }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
        }

        /**
         * Keeps the district field in step with the district spinner; positions match the labels
         * built in showDistrict.
         */
        private class SelectDistrict implements AdapterView.OnItemSelectedListener {
                private List<District> listDistricts;

                public SelectDistrict(List<District> listDistricts) {
                        this.listDistricts = listDistricts;
                }

                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        district = listDistricts.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
        }

        /**
         * Accepts a state from outside the spinner, stores it for Save and reloads the districts.
         * The state spinner itself does not move.
         */
        @Override
        public void callbackAddState(ez.and.store.model.State state) {
                this.state = state;
                showDistrict(state);
        }

        /**
         * True when the middle facade counts at least one customer with this mobile.
         */
        private boolean isExitsCustomerMobile(String customerMobile) {
                int sameCustomerPhone = FacadeFactory.getMiddleFacade().isExistCustomerMobile(customerMobile);
                if (sameCustomerPhone > 0) {
                        return true;
                }
                return false;
        }

        /**
         * True when countSameCustomerCode finds at least one customer with this code.
         */
        private boolean isExitsCustomerCode(String customerCode) {
                int sameCustomerCode = FacadeFactory.getMiddleFacade().countSameCustomerCode(customerCode);
                if (sameCustomerCode > 0) {
                        return true;
                }
                return false;
        }
}
