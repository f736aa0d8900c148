/*
 * Shows a full-screen dialog that creates a product when constructed with a null product and edits
 * the given product otherwise. onCreateView binds the views, applies store settings and
 * permissions, fills the category, unit and manufacturer spinners from the maintenance facade and,
 * in edit mode, copies the product into the form. Spinner listeners keep the chosen category, unit
 * and manufacturer in fields that the save handler checks and assembles into a new Product plus an
 * image byte array. The save runs on a worker thread that reports back through _handler, so that
 * handleMessage closes the progress dialog, notifies the callback and dismisses the dialog.
 */
package ez.and.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.model.Manufacture;
import ez.and.store.model.Product;
import ez.and.store.model.ProductCategory;
import ez.and.store.model.ProductUnit;
import ez.and.store.model.ProductUnitProduct;
import ez.and.tracker.EzTracker;
import ez.and.util.SystemUtil;
import ez.and.utils.FormatUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the category and manufacturer callbacks so that the child dialogs opened from its
 * buttons can hand back the item they created, and the matching spinner can then be rebuilt with
 * that item selected.
 */
@SuppressLint("ValidFragment")
public class DialogAddProduct extends BaseDialogFragment implements ez.and.adapter.Callback.DialogAddProductCategoryCallBack,
		ez.and.adapter.Callback.DialogAddManufactureCallback {
	/**
	 * These views are looked up only when Session.isWalkmeNewProduct() is true, so they stay null
	 * otherwise.
	 */
	private RelativeLayout layoutWalkme;
	private TextView tvIntro;
	private ImageView imClose;

	/**
	 * Current spinner selections. The Select* listeners write them and addInfoProduct reads them;
	 * productCategory is also read when ADD_PRODUCT_SUCCESS arrives.
	 */
	private ProductCategory productCategory;
	private ProductUnit productUnit;
	private Manufacture manufacture;

	/**
	 * Image picked in this session by camera, gallery or the delete button. In edit mode a null
	 * value makes the save fall back to byteFromFile.
	 */
	private Bitmap bitmap;
	private Spinner spinnerProductCategory, spinnerUnit,spinnerManufacture;
	private EditText edProductName,edProductCode,edSalePrice,edNote,edImportPrice,edWholePrice;
	private Button btCreateProCategory,btCreatManufacture,buttonDeletePhoto,buttonClear,buttonSave,btTakePhoto;
	private ImageView buttonClose;
	private ImageView imageViewPhoto;
	private TextView tvPrice;
	private TextView tvTitle;
	
	private RadioGroup radioGroup;
	private RadioButton radioActive,radioInactive;
	private LinearLayout layoutProductImage, layoutRadioButton,layoutProductCode,layoutWholeSale,layoutManufacture;
	private LinearLayout layoutImportPrice;

	/**
	 * Flattened category tree in spinner order. getListProductCategory only appends to it, so it
	 * must be cleared before a rebuild, as addProductCategorySuccess does.
	 */
	private List<ProductCategory> listProductCategory = new ArrayList<ProductCategory>();
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;		
	private static final int CAMERA_RESULT = 4;

	ArrayAdapter<String> adapterProCategory ,adapterProUnit,adapterManufacture;
	/**
	 * Defaults are fetched only in add mode. clear reuses the category and unit defaults to reset
	 * the spinners.
	 */
	private ProductCategory defaultProCategory;
	private ProductUnit defaultUnit;
	private Manufacture defaultManufacture;
	/**
	 * Message codes that the worker threads send as empty messages and that handleMessage switches
	 * on.
	 */
	private static final int ADD_PRODUCT_SUCCESS = 0;
	private static final int ADD_PRODUCT_ERROR = 1;
	private static final int EDIT_PRODUCT_SUCCESS = 2;
	private static final int EDIT_PRODUCT_ERROR = 3;
	
	private ez.and.adapter.Callback.DialogAddProductCallBack callback;
	/**
	 * Status written to the saved product: "1" while the active radio button is checked, "7" while
	 * the inactive one is checked.
	 */
	private String status;
	private BareProgressDialog progress;
	private Product product;
	/**
	 * Raw bytes of the stored image file, read in edit mode. It is null when no file exists.
	 */
	private byte[] byteFromFile;

	/**
	 * Built with this dialog. The worker threads send their result codes through it rather than
	 * touching views themselves.
	 */
	protected DialogFragmentHandler _handler = new DialogFragmentHandler(this);
	/**
	 * A null product selects add mode. A non-null product switches the title, the visible layouts,
	 * the prefilled fields, the uniqueness checks and the save path to edit mode.
	 */
	public DialogAddProduct(Context context,ez.and.adapter.Callback.DialogAddProductCallBack callback,Product product) {
		this.context = context;
		this.callback = callback;
		this.product = product;
	}
	/**
	 * Success codes notify the callback and dismiss both the progress dialog and this dialog.
	 * Error codes show an alert and dismiss only the progress dialog, so the form stays open for a
	 * retry. An edit success also shows an alert just before the dialog is dismissed.
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case ADD_PRODUCT_SUCCESS:
			callback.addProductSuccess(productCategory.getProductCategoryId());
			progress.dismiss();
			dismiss();
			break;
		case ADD_PRODUCT_ERROR:
			createAlertDialog(R.string.error_add_product);
			progress.dismiss();
			break;
		case EDIT_PRODUCT_SUCCESS:
			createAlertDialog(R.string.edit_product_susses);
			callback.editProductSuccess();
			progress.dismiss();
			dismiss();
			break;
		case EDIT_PRODUCT_ERROR:
			createAlertDialog(R.string.error_edit_product);
			progress.dismiss();
			break;
		}
	}
	
	/**
	 * The window flags are set here, before the returned view becomes the dialog content.
	 * initializeControl must run first because every later step uses the bound views.
	 * checkSetupStore runs before registerEvent, so setEditService can still hide layouts and
	 * reset the price label after the store settings are applied.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.dialog_add_new_product, container, false);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initializeControl(view);
		initWalkmeControls(view);
		checkSetupStore();
		registerEvent();
		setTitle();
		return view;
	}
	
	/**
	 * Binds every view the form uses. The walkme views are bound separately, and only when the
	 * walkme step is active.
	 */
	private void initializeControl(View view){
		imageViewPhoto = (ImageView)view.findViewById(R.id.imageViewPhoto);
		edProductName = (EditText)view.findViewById(R.id.edProductName);
		edSalePrice = (EditText) view.findViewById(R.id.edSalePrice);
		edImportPrice = (EditText) view.findViewById(R.id.edImportPrice);
		edWholePrice = (EditText) view.findViewById(R.id.edWholePrice);
		edNote = (EditText) view.findViewById(R.id.edNote);
		edProductCode = (EditText) view.findViewById(R.id.edProductCode);
		spinnerProductCategory = (Spinner)view.findViewById(R.id.spinnerProductCategory);
		spinnerUnit = (Spinner) view.findViewById(R.id.spinnerUnit);
		spinnerManufacture = (Spinner) view.findViewById(R.id.spinnerManufacture);
		btCreateProCategory = (Button) view.findViewById(R.id.btCreateProCategory);
		btCreatManufacture = (Button)view.findViewById(R.id.btCreatManufacture);
		buttonClear = (Button)view.findViewById(R.id.buttonClear);
		buttonDeletePhoto = (Button)view.findViewById(R.id.buttonDeletePhoto);
		btTakePhoto = (Button) view.findViewById(R.id.btTakePhoto);
		buttonClose = (ImageView) view.findViewById(R.id.buttonClose);
		buttonSave = (Button)view.findViewById(R.id.buttonSave);
		tvTitle = (TextView)view.findViewById(R.id.title_dialog);
		tvPrice = (TextView)view.findViewById(R.id.tvPrice);
		radioActive = (RadioButton)view.findViewById(R.id.radioActive);
		radioInactive = (RadioButton)view.findViewById(R.id.radioInactive);
		radioGroup = (RadioGroup)view.findViewById(R.id.radioGroup);
		layoutProductCode = (LinearLayout)view.findViewById(R.id.layoutProductCode);
		layoutProductImage = (LinearLayout)view.findViewById(R.id.layoutProductImage);
		layoutRadioButton = (LinearLayout)view.findViewById(R.id.layoutRadioButton);
		layoutManufacture =(LinearLayout)view.findViewById(R.id.layoutManufacture);
		layoutWholeSale = (LinearLayout)view.findViewById(R.id.layoutWholeSale);
		layoutImportPrice = (LinearLayout)view.findViewById(R.id.layoutImportPrice);
		
	}
	
	/**
	 * The close icon hides the walkme banner and tells the callback to skip this walkme step. The
	 * banner stays hidden for this dialog instance.
	 */
	private void initWalkmeControls(View view) {
		if (Session.isWalkmeNewProduct()) {
			layoutWalkme = (RelativeLayout) view.findViewById(R.id.layoutWalkme);
			tvIntro = (TextView) view.findViewById(R.id.tvIntro);
			imClose = (ImageView) view.findViewById(R.id.imClose);
			
			layoutWalkme.setVisibility(LinearLayout.VISIBLE);
			tvIntro.setText(R.string.walkme_step_new_product_dialog);
			imClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					layoutWalkme.setVisibility(LinearLayout.GONE);
					callback.ignoreWalkmeProductDialog();
				}
			});
		}
	}
	
	/**
	 * The title depends only on the mode chosen in the constructor.
	 */
	private void setTitle(){
		if(product!=null) tvTitle.setText(R.string.title_edit_product);
		else tvTitle.setText(R.string.title_dialog_add_new_product);
	}
	
	/**
	 * Order matters here. setDefaultRadioButton runs before getEditProduct so that edit mode can
	 * override status. The three show methods build the adapters that getEditProduct searches for
	 * positions. formatEditTextToMoney attaches the watchers before getEditProduct fills the price
	 * fields, so prefilled prices pass through the watchers too.
	 */
	private void registerEvent(){
		setEditService();
		setDefaultRadioButton();
		clickButtonTakePhoto();
		clickButtonGetPhoto();
		clickButtonSave();
		clickButtonClear();
		clickCreateProductCategory();
		clickCreateManufacture();
		clickDeleteImage();
		clickClose();
		clickRadioGroup();
		showProductCategory();
		showProductUnit();
		showManufacture(null);
		formatEditTextToMoney();
		getEditProduct();
	}
	
	/**
	 * compareTo returns nonzero when the edited product's type is not "1". In that case the image,
	 * code, manufacturer, import price, status and wholesale layouts are hidden, and the label is
	 * set to sale_price, overriding the label checkSetupStore chose. In add mode nothing is hidden
	 * here.
	 */
	private void setEditService() {
		if (product != null && "1".compareTo(product.getProductType()) != 0) {
			layoutProductImage.setVisibility(View.GONE);
			layoutProductCode.setVisibility(View.GONE);
			layoutManufacture.setVisibility(View.GONE);
			layoutImportPrice.setVisibility(View.GONE);
			layoutRadioButton.setVisibility(View.GONE);
			layoutWholeSale.setVisibility(View.GONE);
			tvPrice.setText(R.string.sale_price);
		}
	}
	
	/**
	 * A checked id other than the two radio buttons leaves status unchanged.
	 */
	private void clickRadioGroup(){
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			 @Override
	            public void onCheckedChanged(RadioGroup group, int checkedId) 
			 {
	                switch(checkedId){
	                    case R.id.radioActive:
	                    	status = "1";
	                        break;
	                    case R.id.radioInactive:
	                    	status = "7";
	                        break;
	                }
			 }
		});
	}
	
	/**
	 * status is set directly because clickRadioGroup registers its listener only later in
	 * registerEvent, so this first setChecked does not update status through the listener.
	 */
	private void setDefaultRadioButton(){
		radioActive.setChecked(true);
		status = "1";
	}
	
	/**
	 * Copies the edited product into the form and selects its spinner entries. The import price
	 * field shows getWholesalePrice and the wholesale field shows getPriceBigSale, the same
	 * pairing addInfoProduct uses when it writes them back. clear also calls this method to revert
	 * edits.
	 */
	private void getEditProduct(){
		if(product!=null){
			edProductCode.setText(product.getProductCode());
			edProductName.setText(product.getProductName());
			edImportPrice.setText(String.valueOf(product.getWholesalePrice()));
			edSalePrice.setText(String.valueOf(product.getPrice()));
			edWholePrice.setText(String.valueOf(product.getPriceBigSale()));
			edNote.setText(product.getDescription());
			String filePath = FacadeFactory.getMainternanceFacade().getProductImagePath(Session.getProductBasePath(),
					product.getAccountId(), product.getLocationId(), product.getProductId());
			// The path is built from the product base path, account, location and product id. If
			// the file exists its bytes are kept and bitmap is reset, so a save without a new
			// photo sends the original file bytes as they are.
			File file = new File(filePath);
			if (file.exists()) {
				bitmap = null;
				imageViewPhoto.setImageBitmap(ImageFactory.instance().getBitmapFromFile(filePath));

				// The buffer is sized from file.length() cast to int. On an exception the stack
				// trace is printed and the buffer keeps whatever was read.
				byteFromFile = new byte[(int) file.length()];

	            try {
	            	FileInputStream fileInputStream = new FileInputStream(file);
					fileInputStream.read(byteFromFile);
					fileInputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Without a stored file both image sources are null, so an edit saved without a
				// new photo sends a null image.
				bitmap = null;
				byteFromFile = null;
				imageViewPhoto.setImageBitmap(ImageFactory.instance().getDefaultProductBitmap());
			}
			// Spinner positions are looked up by the names shown in the adapters.
			// Category entries carry the indent prefix, so the stored name is compared without it.
			int categoryPosition = adapterProCategory.getPosition(product.getCategoryName());
			// Example: a stored name "Tea" matches the list entry "- - Tea" once the regex strips
			// every leading "- - " group, so the loop index replaces the adapter lookup made on
			// the line before.
			for(int i =0;i<listProductCategory.size();i++){
				if(listProductCategory.get(i).getCategoryName().replaceFirst("^(- - )*", "").equals(product.getCategoryName())){
					categoryPosition = i;
					break;
				}
			}
			spinnerProductCategory.setSelection(categoryPosition);
			spinnerUnit.setSelection(adapterProUnit.getPosition(product.getUnitName()));
			spinnerManufacture.setSelection(adapterManufacture.getPosition(product.getManufactureName()));
			// Only the value "1" selects the active button. Any other value selects the inactive
			// button and sets status to "7".
			if(product.getDispStatus().equals("1")){
				radioInactive.setChecked(false);
				radioActive.setChecked(true);
				status ="1";
			}else{
				radioInactive.setChecked(true);
				radioActive.setChecked(false);
				status = "7";
			}
			
		}
	}
	
	/**
	 * Applies store parameters and user rights to the layout. The barcode and import price
	 * sections follow their parameters. Price editing is restricted only when editing, and the
	 * wholesale section depends on the sale mode.
	 */
	private void checkSetupStore(){
		if(!SystemParamProvider.instance().ProductBarcode){
			layoutProductCode.setVisibility(View.GONE);
		}
		if(!SystemParamProvider.instance().InventoryProductWholesalePrice){
			layoutImportPrice.setVisibility(View.GONE);
		}
		// This hides the import price even when the previous check left it visible, but only for a
		// user who is not admin, lacks QLCH access and whose store has SellViewWholseSalePrice
		// off.
		if (!Session.getIsAdmin() && !AuthProvider.hasAccessQLCH() && !SystemParamProvider.instance().SellViewWholseSalePrice) {
			layoutImportPrice.setVisibility(View.GONE);
		}
		// Applies only in edit mode. The user cannot change any of the three price fields, and
		// they are shown with a fixed background color.
		if (product != null && !Session.getIsAdmin() && !AuthProvider.hasAccessQLCH() && !SystemParamProvider.instance().SellEditPrice) {
			edSalePrice.setEnabled(false);
			edSalePrice.setBackgroundColor(Color.parseColor("#FFC5C3C3"));

			edWholePrice.setEnabled(false);
			edWholePrice.setBackgroundColor(Color.parseColor("#FFC5C3C3"));

			edImportPrice.setEnabled(false);
			edImportPrice.setBackgroundColor(Color.parseColor("#FFC5C3C3"));
		}
		
		// The wholesale field is shown only when SellWholeSale is on and the session is not a
		// restaurant. The main price label then changes to retail_price.
		if(SystemParamProvider.instance().SellWholeSale&&!Session.isRestaurent()){
			layoutWholeSale.setVisibility(View.VISIBLE);
			tvPrice.setText(R.string.retail_price);
		}else{
			layoutWholeSale.setVisibility(View.GONE);
			tvPrice.setText(R.string.sale_price);
		}
	}
	
	/**
	 * Builds the category tree from the root (id ZERO, indent 0). The spinner array is filled in
	 * the same order as listProductCategory, so a spinner position also indexes that list in
	 * SelectProductCategory. In add mode the default category is looked up by name.
	 */
	private void showProductCategory(){
		getListProductCategory(BigInteger.ZERO, 0);
		String[] array = new String[listProductCategory.size()];
		for(int i =0;i<listProductCategory.size();i++){
			array[i] = listProductCategory.get(i).getCategoryName();
		}
		adapterProCategory = new ArrayAdapter<String>(context, R.layout.item_spinner_layout, array);
		adapterProCategory.setDropDownViewResource(R.layout.item_spinner_layout);
		spinnerProductCategory.setAdapter(adapterProCategory);
		spinnerProductCategory.setOnItemSelectedListener(new SelectProductCategory(listProductCategory));	
		if(product == null){//add product
			try {
				defaultProCategory = FacadeFactory.getMainternanceFacade().getDefaultProCategory(Session.getAccountId(),Session.getLocationId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(defaultProCategory!=null){
				int position = adapterProCategory.getPosition(defaultProCategory.getCategoryName());
				spinnerProductCategory.setSelection(position);
			}
		}
	}
	/**
	 * Used after a category is created. The indent prefix is prepended to the new category's name
	 * so it matches its entry in the rebuilt adapter. Example: prefix "- - " and name "Tea" give
	 * the lookup text "- - Tea". This mutates newProCategory.
	 */
	private void showProductCategory(ProductCategory newProCategory,String prefix){
		getListProductCategory(BigInteger.ZERO, 0);
		String[] array = new String[listProductCategory.size()];
		for(int i =0;i<listProductCategory.size();i++){
			array[i] = listProductCategory.get(i).getCategoryName();
		}
		adapterProCategory = new ArrayAdapter<String>(context, R.layout.item_spinner_layout, array);
		adapterProCategory.setDropDownViewResource(R.layout.item_spinner_layout);
		spinnerProductCategory.setAdapter(adapterProCategory);
		spinnerProductCategory.setOnItemSelectedListener(new SelectProductCategory(listProductCategory));	
		newProCategory.setCategoryName(prefix + newProCategory.getCategoryName());
		int position = adapterProCategory.getPosition(newProCategory.getCategoryName());
		spinnerProductCategory.setSelection(position);
	}
	
	/**
	 * Walks the tree depth first, adding each category before its children. Each level adds one "-
	 * - " to the names. Example: root "Drinks" with child "Tea" and grandchild "Green" yields
	 * "Drinks", "- - Tea", "- - - - Green". A failed facade call leaves list null, and that branch
	 * adds nothing.
	 */
	private void getListProductCategory(BigInteger categoryId,long indent){
		List<ProductCategory> list = null;
		try {
			list = FacadeFactory.getMainternanceFacade().getProductCategories(Session.getAccountId(), Session.getLocationId(), categoryId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String prefix = "";
		for(int i =0;i<indent;i++){
			prefix+="- - ";
		}
		if(list!=null){
			// The sort is case-insensitive and orders only siblings, because each recursive call
			// sorts its own child list.
			Collections.sort(list,new Comparator<ProductCategory>() {					
				@Override
				public int compare(ProductCategory p1, ProductCategory	p2) {
					return p1.getCategoryName().compareToIgnoreCase(p2.getCategoryName());
				}
			});

			// The prefix is written into the category objects themselves, so later code sees the
			// indented names. Each child level recurses with indent + 1.
			for(ProductCategory productCategory:list){
				productCategory.setCategoryName(prefix+productCategory.getCategoryName());
				listProductCategory.add(productCategory);
				getListProductCategory(productCategory.getProductCategoryId(), indent+1);
			}
		}		
	}
	/**
	 * Units are sorted case-sensitively, unlike categories and manufacturers. If the facade call
	 * fails, the unit spinner gets no adapter and no listener.
	 */
	private void showProductUnit(){
		List<ProductUnit> listUnit = null;
		try {
			listUnit = FacadeFactory.getMainternanceFacade().getAllProductUnits(Session.getAccountId(), Session.getLocationId());
		} catch (Exception e) {
			e.printStackTrace();
		}			
		if(listUnit!=null){
			Collections.sort(listUnit,new Comparator<ProductUnit>() {					
				@Override
				public int compare(ProductUnit p1, ProductUnit	p2) {
					return p1.getUnitName().compareTo(p2.getUnitName());
				}
			});
			
			String[] arrayUnit = new String[listUnit.size()];
			for(int i =0;i<listUnit.size();i++){
				arrayUnit[i] = listUnit.get(i).getUnitName();
			}

			adapterProUnit = new ArrayAdapter<String>(context, R.layout.item_spinner_layout, arrayUnit);
			adapterProUnit.setDropDownViewResource(R.layout.item_spinner_layout);
			spinnerUnit.setAdapter(adapterProUnit);
			spinnerUnit.setOnItemSelectedListener(new SelectProductUnit(listUnit));
			if(product == null){//add product
				try {
					defaultUnit = FacadeFactory.getMainternanceFacade().getDefaultProUnit(Session.getAccountId(), Session.getLocationId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(defaultUnit!=null){
					int position = adapterProUnit.getPosition(defaultUnit.getUnitName());
					spinnerUnit.setSelection(position);
				}
			}
		}
	
	}
	
	/**
	 * A category can be created only while online. The child dialog reports back through
	 * addProductCategorySuccess.
	 */
	private void clickCreateProductCategory(){
		btCreateProCategory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Session.isOnline()){
					createAlertDialog(R.string.create_product_category_request_internet);
				}else{
					FragmentManager fragmentManager = getFragmentManager();
					new DialogAddProductCategory(context,DialogAddProduct.this).show(fragmentManager, "");
				}
			}
		});
	}
	/**
	 * A manufacturer can be created only while online. The child dialog reports back through
	 * addManufactureSuccess.
	 */
	private void clickCreateManufacture(){
		btCreatManufacture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Session.isOnline()){
					createAlertDialog(R.string.create_manufacture_request_internet);
				}else{				
					FragmentManager fragmentManager = getFragmentManager();
					new DialogAddManufacture(context,DialogAddProduct.this).show(fragmentManager, "");
				}
			}
		});
	}
	/**
	 * Rebuilds the manufacturer adapter on every call. In add mode the default manufacturer is
	 * selected first, and a non-null newManufact then overrides that selection. If the facade call
	 * fails, nothing is built.
	 */
	private void showManufacture(Manufacture newManufact){
		List<Manufacture> listManufacture = null;
		try {
			listManufacture = FacadeFactory.getMainternanceFacade().getAllManufacture(Session.getAccountId(), Session.getLocationId());
		} catch (Exception e) {
			e.printStackTrace();
		}	
		if(listManufacture!=null){
			Collections.sort(listManufacture,new Comparator<Manufacture>() {					
				@Override
				public int compare(Manufacture p1, Manufacture	p2) {
					return p1.getManufactureName().compareToIgnoreCase(p2.getManufactureName());
				}
			});
		String[] arr = new String[listManufacture.size()];
		for(int i =0;i<listManufacture.size();i++){
			arr[i] = listManufacture.get(i).getManufactureName();
		}
		adapterManufacture = new ArrayAdapter<String>(context, R.layout.item_spinner_layout, arr);
		adapterManufacture.setDropDownViewResource(R.layout.item_spinner_layout);
		spinnerManufacture.setAdapter(adapterManufacture);
		spinnerManufacture.setOnItemSelectedListener(new SelectManufacture(listManufacture));	
		if(product == null){//add product
			try {
				defaultManufacture = FacadeFactory.getMainternanceFacade().getDefaultManufacture(Session.getAccountId(),Session.getLocationId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(defaultManufacture!=null){
				int position = adapterManufacture.getPosition(defaultManufacture.getManufactureName());
				spinnerManufacture.setSelection(position);
			}
		}
		if(newManufact!=null){
			int position = adapterManufacture.getPosition(newManufact.getManufactureName());
			spinnerManufacture.setSelection(position);
		}
		}
	}
	
	/**
	 * The maximum length comes from the price_length integer resource and is shared by all three
	 * price watchers.
	 */
	private void formatEditTextToMoney(){
		int price_length = context.getResources().getInteger(R.integer.price_length);
		edSalePrice.addTextChangedListener(new CustomTextWatcher(edSalePrice, price_length));
		edImportPrice.addTextChangedListener(new CustomTextWatcher(edImportPrice, price_length));
		edWholePrice.addTextChangedListener(new CustomTextWatcher(edWholePrice, price_length));
	}
	
	/**
	 * Exceptions thrown on the UI thread, such as from the facade lookups inside addInfoProduct,
	 * are tracked and shown with the add_product_error_internet message. Failures on the worker
	 * threads arrive through the handler instead.
	 */
	private void clickButtonSave(){
		buttonSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					addInfoProduct();
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					createAlertDialog(R.string.add_product_error_internet);
				}
			}
		});
		
	}
	
	/**
	 * Checks the fields in a fixed order: code characters, code uniqueness, a non-empty name, name
	 * uniqueness, sale price, then wholesale price. The first failure shows an alert, focuses the
	 * field and stops. Only input that passes every check reaches addProduct or editProduct.
	 */
	private void addInfoProduct(){
		String productCode = edProductCode.getText().toString().trim();
		
		// ",-." inside the class is a range covering comma, hyphen and period. So letters, digits,
		// underscore, comma, hyphen, period and slash are allowed. Example: "AB-12/x" passes,
		// while "AB 12" fails on the space. An empty code finds nothing and passes.
		Pattern p = Pattern.compile("[^A-Za-z0-9_,-./]");
	    Matcher m = p.matcher(productCode);
	    boolean b = m.find();
	       
	    if (b){
	    	createAlertDialog(R.string.invalid_product_code);
        	edProductCode.requestFocus();
	    } else {
	    	// In edit mode the code is checked for uniqueness only when it differs from the stored
	    	// code. An empty code is never checked in either mode.
	    	if(product!=null){
	            if(!productCode.equals(product.getProductCode())){
	            	if(isExitsProductCode(productCode)&&!"".equals(productCode)){
	                	createAlertDialog(R.string.exist_product_code);
	                	edProductCode.requestFocus();
	                	return;
	            	}
	            }
	    	}else{
	        	if(isExitsProductCode(productCode)&&!"".equals(productCode)){
	            	createAlertDialog(R.string.exist_product_code);
	            	edProductCode.requestFocus();
	            	return;
	        	}
	    	}
	        String nameProduct = edProductName.getText().toString().trim();        	
	        if(nameProduct.equals("")){
	        	createAlertDialog(R.string.product_emtry);
	        	edProductName.requestFocus();
	        }else{
		        // Edit mode checks uniqueness with isExistProductEdit, and only for a changed
		        // name. Add mode checks every name with isExistProduct.
		        if(product!=null){
		            if(!nameProduct.equals(product.getProductName())){
		            	if(isExitsProductEdit(nameProduct)){
		                	createAlertDialog(R.string.exist_product_name);
		    				edProductName.requestFocus();
		                	return;
		            	}
		            }
		    	}else{
		        	if(isExitsProduct(nameProduct)){
		            	createAlertDialog(R.string.exist_product_name);
		            	edProductName.requestFocus();
		            	return;
		        	}
		    	}       
	        	// The sale price text is tested before trimming, so a field holding only spaces
	        	// passes this check.
	        	if("".equals(edSalePrice.getText().toString())){
	            	createAlertDialog(R.string.emtry_sale_price);
	            	edSalePrice.requestFocus();
	            } else{
	        		// The name is taken from the middle facade by the selected category id rather
	        		// than from the spinner text, which may carry the indent prefix.
	        		String categoryName = FacadeFactory.getMiddleFacade().getCategoryName(
							Session.getAccountId(), Session.getLocationId(),
							productCategory.getProductCategoryId());
	            	
	        		String note = edNote.getText().toString().trim();
	            	Product newProduct = new Product();
	            	// A new product gets type "1" and a balance option from
	            	// InventoryProductBalance. An edit keeps the stored type and balance option.
	            	if(product==null){
	            		newProduct.setProductType("1");
	            		if(SystemParamProvider.instance().InventoryProductBalance){
	            			newProduct.setProductBalanceOption("1");
	            		}else{
	            			newProduct.setProductBalanceOption("0");
	            		}
	            	}else{
	            		newProduct.setProductType(product.getProductType());
	            		newProduct.setProductBalanceOption(product.getProductBalanceOption());
	            	}
	            	
	            	// A wholesale price is required only when the wholesale field is shown and the
	            	// product type is "1".
	            	if("".equals(edWholePrice.getText().toString())&&SystemParamProvider.instance().SellWholeSale&&!Session.isRestaurent()&&"1".equals(newProduct.getProductType())){
	            		createAlertDialog(R.string.empty_wholesale_price);
	            		edWholePrice.requestFocus();
	            	}else{
	            		newProduct.setLocationId(Session.getLocationId());
		            	newProduct.setAccountId(Session.getAccountId());
		            	newProduct.setAccountNo(Session.getAccountNo());
		            	// ZERO is a placeholder. addProduct replaces it with a generated id, and
		            	// editProduct replaces it with the edited product's id.
		            	newProduct.setProductId(BigInteger.ZERO);
		            	newProduct.setProductCode(productCode);
		            	newProduct.setProductName(nameProduct);
		            	newProduct.setProductNameAsci(nameProduct);
		            	newProduct.setCategoryName(categoryName);
		            	newProduct.setDefaultProductCategoryId(productCategory.getProductCategoryId());
		            	newProduct.setUnitName(productUnit.getUnitName());
		            	newProduct.setDefaultProductUnitId(productUnit.getProductUnitId());
		            	newProduct.setDispStatus(status);
		            	newProduct.setPrice(FormatUtil.stringToBigDecimal(edSalePrice.getText().toString()));
		            	newProduct.setWholesalePrice(FormatUtil.stringToBigDecimal(edImportPrice.getText().toString()));
		            	newProduct.setUpdUser(Session.getUserName());
		            	newProduct.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
		            	newProduct.setDescription(note);
		            	newProduct.setAveragePrice(BigDecimal.ZERO);
		            	// manufacture is null if no manufacturer selection has been made. The
		            	// product then gets id ZERO and an empty name.
		            	if(manufacture!=null){
		            		newProduct.setManufactureId(manufacture.getManufactureId());
		            		newProduct.setManufactureName(manufacture.getManufactureName());
		            	}else{
		            		newProduct.setManufactureId(BigInteger.ZERO);
		            		newProduct.setManufactureName("");
		            	}
		            	// The wholesale price comes from the field when that field is shown.
		            	// Otherwise an edit keeps the stored value, and anything else gets ZERO.
		            	if(SystemParamProvider.instance().SellWholeSale&&!Session.isRestaurent()){
		            		newProduct.setPriceBigSale(FormatUtil.stringToBigDecimal(edWholePrice.getText().toString()));
		            	}else{
		            		if(product!=null&&product.getPriceBigSale()!=null){
		            			newProduct.setPriceBigSale(product.getPriceBigSale());
		            		}else{
		            			newProduct.setPriceBigSale(BigDecimal.ZERO);
		            		}
		            	}
		            	newProduct.setMaxStockQty(0L);
		            	newProduct.setMinStockQty(0L);
		            	newProduct.setLangId(0);
		            	newProduct.setReductionPercent(BigDecimal.ZERO);
		            	newProduct.setReductionPrice(BigDecimal.ZERO);
		            	newProduct.setRegUser(Session.getUserName());
		            	newProduct.setRegDttm(FormatUtil.dateToStringServerFormat(new Date()));	            	  
	
		            	// Edit mode sends a newly chosen bitmap as JPEG bytes, or else the
		            	// original file bytes, which may be null. Add mode sends the bitmap's JPEG
		            	// bytes, or null when no image was chosen.
		            	if(product!=null){
		            		byte[] image = null;
	            			if(bitmap!=null){
	            				image = getBytesFromBitmap(bitmap);
	            			} else {
	            				image = byteFromFile;
	            			}
		            		
		            		editProduct(Session.getAccountId(),Session.getLocationId(),newProduct,image);
		            	}else{
		            		byte[] image = getBytesFromBitmap(bitmap);
		            		addProduct(Session.getAccountId(),Session.getLocationId(),newProduct,image);
		            	}
	            	}         	
	            }
	        }   
	    }
	}
	
	/**
	 * The progress dialog is shown on the UI thread before the worker starts. The worker generates
	 * the id from the account number, marks the product dirty with action INSERT, and treats a
	 * return value above zero as success. Only then does it create the default-unit link. Any
	 * exception, including one from the link step, is reported as ADD_PRODUCT_ERROR.
	 */
	private void addProduct(final Long accountId,final Long locationId,final Product newProduct,final byte[] image){
		progress = BareProgressDialog.show(context, "", "", false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					BigInteger newProductId = SystemUtil.genNextId(Long.valueOf(Session.getAccountNo()));
					newProduct.setProductId(newProductId);
					newProduct.setIsDirty(true);
					newProduct.setAction("INSERT");
					BigInteger ret = FacadeFactory.getMainternanceFacade().createProduct(accountId,locationId,newProduct,image,Session.isOnline());
					if(ret.compareTo(BigInteger.ZERO)>0){
						ProductUnitProduct proUnitPro = createNewProUnitPro(newProduct);
						FacadeFactory.getMainternanceFacade().createProductUnitProduct(proUnitPro);
						_handler.sendEmptyMessage(ADD_PRODUCT_SUCCESS);
					}else{
						_handler.sendEmptyMessage(ADD_PRODUCT_ERROR);
					}
				} catch (Exception e) {	
					e.getStackTrace();
					_handler.sendEmptyMessage(ADD_PRODUCT_ERROR);
				}
			}
		}).start();
	}
	
	/**
	 * Keeps the edited product's id and its action value, marks the product dirty and sends it
	 * with the online flag. A return above zero updates the default-unit link, and any exception
	 * is reported as EDIT_PRODUCT_ERROR.
	 */
	private void editProduct(final Long accountId,final Long locationId,final Product newProduct,final byte[] image){
		progress = BareProgressDialog.show(context, "", "", false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {		
					newProduct.setProductId(product.getProductId());
					newProduct.setIsDirty(true);
					newProduct.setAction(product.getAction());
					
					BigInteger ret = FacadeFactory.getMainternanceFacade().editProduct(accountId, locationId, newProduct,image,Session.isOnline());				
					if(ret.compareTo(BigInteger.ZERO)>0){
						ProductUnitProduct newProUnitPro = createNewProUnitPro(newProduct);
						FacadeFactory.getMainternanceFacade().updateProductUnitProduct(newProUnitPro);
						_handler.sendEmptyMessage(EDIT_PRODUCT_SUCCESS);
					} else{
						_handler.sendEmptyMessage(EDIT_PRODUCT_ERROR);
					} 				
				} catch (Exception e) {	
					e.getStackTrace();
					_handler.sendEmptyMessage(EDIT_PRODUCT_ERROR);
				}				
			}
		}).start();
	}
	
	/**
	 * The parameter shadows the product field, so every value comes from the product just built.
	 * The link marks the product's unit as its default with quantity 1 and copies all three
	 * prices. It must be built after the product id is set.
	 */
	private ProductUnitProduct createNewProUnitPro(Product product){
		ProductUnitProduct proUnitPro = new ProductUnitProduct();
		proUnitPro.setAccountId(Session.getAccountId());
		proUnitPro.setLocationId(Session.getLocationId());
		proUnitPro.setDefaultUnit("1");
		proUnitPro.setPrice(product.getPrice());
		proUnitPro.setProductId(product.getProductId());
		proUnitPro.setProductUnitId(product.getDefaultProductUnitId());
		proUnitPro.setQuantity(new BigDecimal("1"));
		proUnitPro.setUnitName(product.getUnitName());
		proUnitPro.setWholesalePrice(product.getWholesalePrice());
		proUnitPro.setPriceBigSale(product.getPriceBigSale());
		return proUnitPro;
	}
	
	/**
	 * Each existence check asks the middle facade about the session's account and location. The
	 * edit variant is used only when the name changed.
	 */
	private boolean isExitsProduct(String productName){
		return FacadeFactory.getMiddleFacade().isExistProduct(Session.getAccountId(),Session.getLocationId(),productName);
	}
	private boolean isExitsProductEdit(String productName){
		return FacadeFactory.getMiddleFacade().isExistProductEdit(Session.getAccountId(),Session.getLocationId(),productName);
	}
	
	private boolean isExitsProductCode(String productCode){
		return FacadeFactory.getMiddleFacade().isExistProductCode(Session.getAccountId(),Session.getLocationId(),productCode);
	}
		
	/**
	 * bitmap becomes the default product bitmap rather than null. A later save therefore sends
	 * that image's JPEG bytes, which in edit mode take precedence over byteFromFile.
	 */
	private void clickDeleteImage(){
		buttonDeletePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageViewPhoto.setImageBitmap(null);
				imageViewPhoto.setImageDrawable(getResources().getDrawable(R.drawable.img_product_default));
				bitmap = ImageFactory.instance().getDefaultProductBitmap();
			}
		});
	}
	private void clickButtonTakePhoto(){
		btTakePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dispatchTakePictureIntent(CAMERA_RESULT);
			}
		});
	}
	
	/**
	 * Tapping the photo opens a chooser for any image content. The chosen image comes back in
	 * onActivityResult with RESULT_LOAD_IMAGE.
	 */
	private void clickButtonGetPhoto(){
		imageViewPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);       
				startActivityForResult(Intent.createChooser(intent,"Select Picture"), RESULT_LOAD_IMAGE);
			}
		});
	}
	/**
	 * ACTION_IMAGE_CAPTURE without an output URI returns a small thumbnail bitmap in the "data"
	 * extra. Missing extras leave the current bitmap unchanged.
	 */
	private void handleSmallCameraPhoto(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			bitmap = (Bitmap) extras.get("data");
			imageViewPhoto.setImageBitmap(bitmap);
		}
	}
	private void dispatchTakePictureIntent(int actionCode) {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(takePictureIntent, actionCode);
	}
	
	private void clickButtonClear() {
		buttonClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clear();
			}
		});
	}
	/**
	 * Add mode empties the fields and image, restores the default category and unit when they
	 * exist, and resets status to "1". Edit mode reloads the stored product instead.
	 */
	private void clear(){
		if(product ==null){
			edProductName.setText("");
			edSalePrice.setText("");
			edImportPrice.setText("");
			edWholePrice.setText("");
			edNote.setText("");
			edProductCode.setText("");
			bitmap = null;
			imageViewPhoto.setImageBitmap(null);
			imageViewPhoto.setImageDrawable(getResources().getDrawable(R.drawable.img_product_default));
			if(defaultProCategory!=null){
				spinnerProductCategory.setSelection(adapterProCategory.getPosition(defaultProCategory.getCategoryName()));
			}
			if(defaultUnit!=null){
				spinnerUnit.setSelection(adapterProUnit.getPosition(defaultUnit.getUnitName()));
			}
			setDefaultRadioButton();
		}else{
			getEditProduct();
		}	
	}
	
	/**
	 * Compresses to JPEG at quality 100. A null bitmap gives null.
	 */
	public byte[] getBytesFromBitmap(Bitmap bitmap) {
	    byte[] bs = null;
	    if(bitmap != null) {
	    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			bs =  stream.toByteArray();
	    }	   
		return bs;
	}
	
	private void clickClose(){
		buttonClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeProductDialog();
			}
		});
	}
	/**
	 * A camera result is used only with RESULT_OK. A gallery result is used whenever data carries
	 * a URI; the URI is resolved to a file path and decoded into bitmap.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_RESULT && resultCode == Activity.RESULT_OK) {
			handleSmallCameraPhoto(data);
		}
		if (requestCode == RESULT_LOAD_IMAGE && data != null && data.getData() != null) {
			Uri selectedImageUri = data.getData();
			String selectedImagePath = SystemUtil.getPath(getActivity(),selectedImageUri);
			bitmap = BitmapFactory.decodeFile(selectedImagePath);
			imageViewPhoto.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * Positions index the list given here, which must be in the same order as the adapter array.
	 */
	private class SelectProductCategory implements AdapterView.OnItemSelectedListener{
		private List<ProductCategory> listProCategory ;
		public SelectProductCategory(List<ProductCategory> listProCategory){
			this.listProCategory = listProCategory;
		}
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			productCategory = listProCategory.get(position);
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	private class SelectProductUnit implements AdapterView.OnItemSelectedListener{
		private List<ProductUnit> listUnits ;
		public SelectProductUnit(List<ProductUnit> listUnit){
			this.listUnits = listUnit;
		}
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			productUnit = listUnits.get(position);
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	private class SelectManufacture implements AdapterView.OnItemSelectedListener{
		private List<Manufacture> list ;
		public SelectManufacture(List<Manufacture> list){
			this.list = list;
		}
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			manufacture = list.get(position);
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * The list is cleared first because getListProductCategory only appends. A null prefix is
	 * treated as empty.
	 */
	@Override
	public void addProductCategorySuccess(ProductCategory newProCategory,String prefix) {
		listProductCategory.clear();
		showProductCategory(newProCategory,prefix == null ? "" : prefix);
	}
	/**
	 * Rebuilds the manufacturer spinner so that it includes the new manufacturer and selects it.
	 */
	@Override
	public void addManufactureSuccess(Manufacture manufacture) {
		showManufacture(manufacture);
	}
	
	/**
	 * The close button and onCancel both call callbackCloseProduct, so the caller is notified the
	 * same way however the dialog is closed without saving.
	 */
	private void closeProductDialog(){
		callback.callbackCloseProduct();
		dismiss();
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		callback.callbackCloseProduct();
		super.onCancel(dialog);
	}

}
