/*
 * Shows a full-screen dialog for picking a customer from a category tree on the left and a
 * customer grid on the right. A stack of the categories drilled into drives the category list, the
 * undo button and the breadcrumb text. The grid is filtered by the last category chosen for
 * display and by the search text, and it is rebuilt on every keystroke. The dialog passes a picked
 * customer on to the callback given at construction.
 */
package ez.and.dialog.pos;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.pos.GridCustomerAdapter;
import ez.and.adapter.pos.ListCustomerCategoryAdapter;
import ez.and.dialog.EzDialog;
import ez.and.pos.R;
import ez.and.store.model.Customer;
import ez.and.store.model.CustomerCategory;
import ez.and.tracker.EzTracker;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class DialogSelectCustomerPosNormal extends EzDialog implements Callback.SelectCustomerCategoryCallback,Callback.SelectCustomerCallback {
    private ListView listViewCustomerCategory;
    private GridView gridViewCustomer;
    /**
     * Path of categories drilled into; the last one is the parent whose children are listed. When
     * it is empty, the root (id 0) is listed.
     */
    private List<CustomerCategory> listTreeCategory;
    private ListCustomerCategoryAdapter listCategoryAdapter;
    private GridCustomerAdapter gridCustomerAdapter;
    @Override
    public void callbackEditCustomer(Customer customer) {
    }
    private Callback.SelectCustomerCallback callback;
    /**
     * Category used to filter the grid. Changed by callbackShowProduct and read by loadData when
     * the search text changes.
     */
    private CustomerCategory customerCategory;
    private TextView textViewSrc;
    private ImageView imageViewUndo;
    private TextView nameSearchProduct;

    public DialogSelectCustomerPosNormal(Context context, Callback.SelectCustomerCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        // A synthetic "all" category with id 0, so a search typed before any category is picked
        // still has an id to filter on.
        customerCategory = new CustomerCategory();
        customerCategory.setCustomerCategoryId(BigInteger.ZERO);
        customerCategory.setCategoryName(context.getString(R.string.all_item));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_customer_pos_normal);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Views must be bound before registEvent attaches listeners to them.
        initializeControl();
        registEvent();
        this.listTreeCategory = new ArrayList<CustomerCategory>();
        listCategoryAdapter = new ListCustomerCategoryAdapter(context,
                BigInteger.ZERO, this);
        this.listViewCustomerCategory.setAdapter(listCategoryAdapter);
        // The grid starts at category 0 with whatever text the search box holds at this point.
        gridCustomerAdapter = new GridCustomerAdapter(context, this,
                BigInteger.ZERO, nameSearchProduct.getText().toString());
        this.gridViewCustomer.setAdapter(gridCustomerAdapter);
        setTextSrc();
    }
    private void registEvent() {
        dissmissDialog();
        onclickImageViewUndo();
        changerSearchName();
    }

    private void onclickImageViewUndo() {
        imageViewUndo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Undo pops the top of the path, and the new top becomes the parent to list. For
                // example, [A,B] becomes [A] and A's children are shown; [A] becomes empty and the
                // root (0) is shown; an empty path stays empty. The grid and customerCategory are
                // not changed here.
                if (listTreeCategory.size() > 0) {
                    listTreeCategory.remove(listTreeCategory.size() - 1);
                }
                BigInteger categoryId = BigInteger.ZERO;
                if (listTreeCategory.size() > 0) {
                    categoryId = listTreeCategory
                            .get(listTreeCategory.size() - 1)
                            .getCustomerCategoryId();
                }
                listCategoryAdapter = new ListCustomerCategoryAdapter(context,
                        categoryId, DialogSelectCustomerPosNormal.this);
                listViewCustomerCategory.setAdapter(listCategoryAdapter);
                setTextSrc();

            }
        });
    }
    private void initializeControl() {
        initTitle(R.string.select_customer);
        this.listViewCustomerCategory = (ListView) findViewById(R.id.listCategory);
        this.gridViewCustomer = (GridView) findViewById(R.id.gridViewCustomer);
        this.textViewSrc = (TextView) findViewById(R.id.textViewSrc);
        this.imageViewUndo = (ImageView) findViewById(R.id.imageViewUndo);
        this.nameSearchProduct=(TextView)findViewById(R.id.nameSearchProduct);
    }
    private void setTextSrc() {
        // Builds the breadcrumb from the path: an empty path gives "/", and [A,B] gives "/A/B/".
        String stringSrc = "/";
        for (CustomerCategory customerCategory : listTreeCategory) {
            stringSrc += customerCategory.getCategoryName() + "/";
        }
        textViewSrc.setText(stringSrc);
    }
    @Override
    public void callbackOnSelectCustomer(Customer customer,
                                         boolean isReturnCustomerDefaut) {
        // Passes the customer and the default-customer flag straight through to the outer
        // callback.
        callback.callbackOnSelectCustomer(customer, isReturnCustomerDefaut);
    }
    @Override
    public void callbackShowSubCategory(CustomerCategory customerCategory) {
        // Drilling in lists the chosen category's children and pushes it on the path, so a later
        // undo can return to its parent.
        listCategoryAdapter = new ListCustomerCategoryAdapter(context,
                customerCategory.getCustomerCategoryId(), this);
        listViewCustomerCategory.setAdapter(listCategoryAdapter);
        listTreeCategory.add(customerCategory);
        setTextSrc();
    }
    @Override
    public void callbackShowProduct(CustomerCategory customerCategory) {
        listCategoryAdapter.notifyDataSetChanged();
        // The grid is rebuilt for this category using the current search text. The category is
        // then stored so that later typing keeps this filter.
        gridCustomerAdapter = new GridCustomerAdapter(context, this,
                customerCategory.getCustomerCategoryId(), nameSearchProduct
                .getText().toString());
        gridViewCustomer.setAdapter(gridCustomerAdapter);
        this.customerCategory = customerCategory;
    }
    private void changerSearchName() {

        nameSearchProduct.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Enter only hides the keyboard. Returning true consumes the key, so the view does
                // not handle it further.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    closeKeyboard();
                    consumed = true;
                }
                return consumed;
            }
        });

        nameSearchProduct.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Newlines are removed before searching. Every change to the text reloads the grid
                // within the stored category.
                String searchText = nameSearchProduct
                        .getText().toString().replaceAll("\n", "");
                try {
                    loadData(searchText);
                } catch (Exception e) {
                    EzTracker.getInstance().trackException(e);
                    e.printStackTrace();
                }

            }
        });

    }
    private void loadData(String searchTermer){
        try {
            // A new adapter is built for each search. On failure the exception is tracked and
            // printed, not rethrown, so the grid keeps its previous adapter.
            gridCustomerAdapter = new GridCustomerAdapter(context, this,
                    customerCategory.getCustomerCategoryId(), searchTermer);
            gridViewCustomer.setAdapter(gridCustomerAdapter);
        } catch (Exception e) {
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
        }
    }
}
