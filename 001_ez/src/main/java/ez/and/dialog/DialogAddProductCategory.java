/*
 * Lets the user create a product category under a chosen parent. When the view is created, a
 * spinner is filled with a root placeholder followed by every category fetched depth-first, with
 * names indented by "- - " per level. Save checks the name, builds the new category with parent
 * id, depth and tree path, then adds it on a worker thread. The worker reports through _handler,
 * which on success dismisses the dialog and passes the new category and its indent prefix to the
 * callback. parentCategory is set by the spinner listener, and newProCategory and prefix are
 * written by the worker before the success message is sent.
 */
package ez.and.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Spinner;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.ProductCategory;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Also implements DialogAddProductCategoryCallBack itself, but results are delivered to the
 * callback passed in, not to this instance.
 */
public class DialogAddProductCategory extends BaseDialogFragment implements Callback.DialogAddProductCategoryCallBack {

    private static final int ADD_PRODUCT_CATEGORY_SUCCESS = 0;
    private static final int ADD_PRODUCT_CATEGORY_ERROR = 1;
    private Button btSave;
    private Button buttonClear;
    private Button buttonSave;
    /**
     * Written by the worker thread after a successful add and read by the success handler; the
     * local of the same name in createProductCategory is a separate variable.
     */
    private ProductCategory newProCategory;
    private TextView tvTitle;
    private ImageView buttonClose;
    /**
     * Spinner backing list: index 0 is the placeholder root added in onCreateView, then every
     * fetched category in depth-first order, so spinner positions index it directly.
     */
    private List<ProductCategory> listProductCategory = new ArrayList<ProductCategory>();
    private EditText edCategoryName;
    private EditText edNote;
    private Spinner spinnerProductCategory;
    /**
     * Set from the spinner selection; its name may already carry the indent added when the list
     * was built.
     */
    private ProductCategory parentCategory;
    /**
     * Indent the new category gets in the spinner list, handed to the callback; it stays null when
     * the parent is the placeholder, because getPrefix runs only for a non-zero parent id.
     */
    private String prefix;
    private Callback.DialogAddProductCategoryCallBack callback;

    /**
     * Stores the context, a field that is not declared in this class, and the result callback.
     */
    public DialogAddProductCategory(Context context, Callback.DialogAddProductCategoryCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    private Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The worker thread only sends codes, and this runs on the looper of the thread that
            // built the dialog. On success it creates the alert, dismisses the dialog, then calls
            // back with the new category and prefix.
            switch (msg.what) {
                case ADD_PRODUCT_CATEGORY_SUCCESS:
                    createAlertDialog(R.string.add_product_category_susses);
                    dismiss();
                    callback.addProductCategorySuccess(newProCategory, prefix);
                    break;
                case ADD_PRODUCT_CATEGORY_ERROR:
                    createAlertDialog(R.string.error_add_product_category);
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_product_category, container, false);
        // Window features are requested on the fragment's dialog before the returned view becomes
        // its content: no title, full screen, keyboard hidden at first.
        getDialog().getWindow().requestFeature(
                Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initializeControl(view);
        // Placeholder with id 0 and an empty tree path, added first so spinner position 0 means no
        // parent; choosing it creates a top-level category.
        ProductCategory proCategory = new ProductCategory();
        proCategory.setCategoryName("- - - -");
        proCategory.setProductCategoryId(BigInteger.ZERO);
        proCategory.setParentId(BigInteger.ZERO);
        proCategory.setLevelDepth(0);
        proCategory.setTreePath("");
        listProductCategory.add(proCategory);
        // Must come after the placeholder: showProductCategory appends the fetched categories and
        // builds the spinner from the whole list.
        registerEvent();

        setTitle();
        return view;
    }

    /*
     * Initialize controls.
     */
    private void initializeControl(View view) {
        edCategoryName = (EditText) view.findViewById(R.id.edCategoryName);
        edNote = (EditText) view.findViewById(R.id.edNote);
        spinnerProductCategory = (Spinner) view
                .findViewById(R.id.spinnerProductCategory);
        buttonClear = (Button) view.findViewById(R.id.buttonClear);
        buttonSave = (Button) view.findViewById(R.id.buttonSave);
        buttonSave.setVisibility(View.GONE);
        btSave = (Button) view.findViewById(R.id.btSave);
        buttonClose = (ImageView) view.findViewById(R.id.buttonClose);
        tvTitle = (TextView) view.findViewById(R.id.title_dialog);

    }

    private void setTitle() {
        tvTitle.setText(R.string.title_dialog_add_new_product_category);
    }

    /*
     * Register event click
     */
    private void registerEvent() {
        clickButtonSave();
        clickButtonClear();
        clickClose();
        showProductCategory();
    }

    /*
     * Get data and show list product category
     */
    private void showProductCategory() {
        // Fetches the whole tree synchronously on the calling thread, one facade call per category
        // plus one for the root; the array is built from the same list afterwards, so names and
        // positions match.
        getListProductCategory(BigInteger.ZERO, 0);
        String[] array = new String[listProductCategory.size()];
        for (int i = 0; i < listProductCategory.size(); i++) {
            array[i] = listProductCategory.get(i).getCategoryName();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_spinner_layout, array);
        adapter.setDropDownViewResource(R.layout.item_spinner_layout);
        spinnerProductCategory.setAdapter(adapter);
        // The listener gets the same list the array came from, so a spinner position maps straight
        // to a category.
        spinnerProductCategory.setOnItemSelectedListener(new SelectProductCategory(listProductCategory));
    }

    /*
     * Get product categories recursively, indenting names by depth
     */
    private void getListProductCategory(BigInteger categoryId, long indent) {
        // Depth-first: each category is appended, then its children are fetched and appended right
        // after it, so every subtree follows its parent. On a fetch error the list stays null and
        // that level adds nothing, while other branches still load.
        List<ProductCategory> list = null;
        try {
            list = FacadeFactory.getMainternanceFacade().getProductCategories(
                    Session.getAccountId(), Session.getLocationId(), categoryId);
        } catch (Exception e1) {
            e1.printStackTrace();
            EzTracker.getInstance().trackException(e1);
            // Posted: this runs in onCreateView, before the dialog itself is shown on top.
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    createAlertDialog(R.string.add_product_category_error_internet);
                }
            });
        }
        // Local prefix, separate from the field: indent 0 gives "", 1 gives "- - ", 2 gives "- - -
        // - ".
        String prefix = "";
        for (int i = 0; i < indent; i++) {
            prefix += "- - ";
        }

        if (list != null) {
            // Siblings are sorted by their raw names, using case-sensitive String order, before
            // the prefix is prepended.
            Collections.sort(list, new Comparator<ProductCategory>() {
                @Override
                public int compare(ProductCategory p1, ProductCategory p2) {
                    return p1.getCategoryName().compareTo(p2.getCategoryName());
                }
            });
            for (ProductCategory productCategory : list) {
                // Renames the fetched object itself, so a depth-2 child stored as "Tea" shows as
                // "- - - - Tea"; getPrefix later relies on this to recover the indent.
                productCategory.setCategoryName(prefix
                        + productCategory.getCategoryName());
                listProductCategory.add(productCategory);
                getListProductCategory(productCategory.getProductCategoryId(),
                        indent + 1);
            }
        }
    }

    /**
     * Keeps the last selected category in parentCategory; onNothingSelected leaves the previous
     * choice in place.
     */
    private class SelectProductCategory implements AdapterView.OnItemSelectedListener {

        private List<ProductCategory> listProCategory;

        public SelectProductCategory(List<ProductCategory> listProCategory) {
            this.listProCategory = listProCategory;
        }

        public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                   long arg3) {
            parentCategory = listProCategory.get(position);
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /*
     * Click button add
     */
    private void clickButtonSave() {
        btSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Any exception while checking or building the category, such as a failing
                    // facade lookup, shows the connection alert; failures of the add itself are
                    // reported by the worker through the handler.
                    createProductCategory();
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                    createAlertDialog(R.string.add_product_category_error_internet);
                }

            }
        });

    }

    /*
     * New product category object
     */
    private void createProductCategory() {
        String categoryName = edCategoryName.getText().toString().trim();

        // Checks run in order: empty after trim, then a name already present for the account and
        // location; either one stops with an alert and keeps the dialog open.
        if (categoryName.equals("")) {
            createAlertDialog(R.string.emtry_category_name);

        } else {

            if (isExitsProductCategory(categoryName) == true) {
                createAlertDialog(R.string.exist_category_name);
            } else {

                String note = edNote.getText().toString().trim();
                ProductCategory newProCategory = new ProductCategory();
                newProCategory.setAccountId(Session.getAccountId());
                newProCategory.setAccountNo(Session.getAccountNo());
                newProCategory.setLocationId(Session.getLocationId());
                newProCategory.setCategoryName(categoryName);
                // The placeholder's id is 0, which the tree path logic below treats as no parent.
                newProCategory.setParentId(parentCategory
                        .getProductCategoryId());
                newProCategory.setCommissionRate(new BigDecimal("0"));
                newProCategory.setDescription(note);
                newProCategory.setDispStatus("1");
                newProCategory.setIsDefault("0");
                newProCategory.setLangId(0L);
                // The tree path lists ancestor ids, oldest first: parent 12 with an empty path
                // gives "12", and parent 12 with path "3" gives "3,12". Depth is the parent's
                // depth plus one and is set only for a non-root parent.
                if (parentCategory.getProductCategoryId().compareTo(
                        BigInteger.ZERO) != 0) {
                    newProCategory.setLevelDepth(parentCategory
                            .getLevelDepth() + 1);
                    if (parentCategory.getTreePath().equals("")) {
                        newProCategory.setTreePath(String
                                .valueOf(parentCategory.getProductCategoryId()));
                    } else {
                        newProCategory.setTreePath(parentCategory.getTreePath()
                                + "," + parentCategory.getProductCategoryId());
                    }
                } else {
                    newProCategory.setTreePath("");
                }
                newProCategory.setMarginRate(new BigDecimal(0));
                newProCategory.setRegDttm(FormatUtil.dateToStringServerFormat(new Date()));
                newProCategory.setRegUser(Session.getUserName());
                newProCategory.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
                // Hands off to a worker thread; the dialog stays open until the handler reports
                // the result.
                addProductCategory(Session.getAccountId(),
                        Session.getLocationId(), newProCategory);

            }

        }

    }

    /*
     * Add product category in a background thread
     */
    private void addProductCategory(final long accountId,
                                    final long locationId, final ProductCategory newProductCategory) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // A positive id means the add worked; it is stored on the category before
                    // createProductCategory so that call receives it. Zero, a negative id, a null
                    // id (through the exception it throws) or any other exception send the error
                    // code.
                    BigInteger ret = FacadeFactory.getMainternanceFacade()
                            .addProductCategory(Session.getAccountId(),
                                    Session.getLocationId(),
                                    newProductCategory);

                    if (ret.compareTo(BigInteger.ZERO) > 0) {
                        newProductCategory.setProductCategoryId(ret);
                        FacadeFactory
                                .getMainternanceFacade()
                                .createProductCategory(
                                        accountId, locationId,
                                        newProductCategory);
                        // Assigned before the success message is sent, so the handler reads this
                        // category.
                        newProCategory = newProductCategory;

                        // A root parent skips getPrefix, leaving prefix unset for top-level
                        // categories.
                        if (parentCategory.getProductCategoryId().compareTo(BigInteger.ZERO) != 0) {
                            getPrefix();
                        }
                        _handler.sendEmptyMessage(ADD_PRODUCT_CATEGORY_SUCCESS);
                    } else {
                        _handler.sendEmptyMessage(ADD_PRODUCT_CATEGORY_ERROR);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    _handler.sendEmptyMessage(ADD_PRODUCT_CATEGORY_ERROR);
                }

            }
        }).start();

    }

    /**
     * Recovers the parent's indent by cutting its stored name off its spinner name, then adds one
     * level: "- - - - Tea" minus "Tea" leaves "- - - - ", giving "- - - - - - ". This depends on
     * the spinner name ending in the stored name; the result goes to the prefix field.
     */
    private String getPrefix() {
        String strArrayParentCategory = parentCategory.getCategoryName();
        String strParentCategory = FacadeFactory.getMiddleFacade().getCategoryName(Session.getAccountId(),
                Session.getLocationId(), parentCategory.getProductCategoryId());
        prefix = "- - " + strArrayParentCategory.substring(0,
                strArrayParentCategory.length()
                        - strParentCategory.length());
        return prefix;
    }

    private boolean isExitsProductCategory(String categoryName) {
        // Matches by name only, within the current account and location, so the same name under a
        // different parent is still rejected.
        boolean isExist = FacadeFactory.getMiddleFacade()
                .isExistProductCategory(Session.getAccountId(),
                        Session.getLocationId(), categoryName);

        return isExist;
    }

    /*
     * Click clear
     */
    private void clickButtonClear() {
        buttonClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clear();

            }
        });

    }

    /*
     * Clear dialog
     */
    private void clear() {
        // Clears only the two text fields; the spinner keeps its selected parent.
        edCategoryName.setText("");
        edNote.setText("");

    }

    /*
     * Click button close dialog
     */
    private void clickClose() {
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

    }

    /**
     * Empty: results go to the callback given to the constructor, not through this instance's own
     * implementation.
     */
    @Override
    public void addProductCategorySuccess(ProductCategory newProCategory, String prefix) {

    }

}
