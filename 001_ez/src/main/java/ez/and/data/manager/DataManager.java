/*
 * Pulls account, catalogue, customer, layout, printer, pricing-program and image data from a REST
 * maintenance API into local data sources and JPEG files for one account and location, and also
 * clears local data and records POS resets. Callers must set the context, account id and location
 * id before any sync, since nearly every step reads those fields. synchronizeData and
 * synchronizeDataTask first compute _toSyncDate from the stored last-sync date. Four incremental
 * steps (products, product-unit links, customers, customer cards) read that date and report
 * success. Only when all four succeed is the server time taken at the start saved as the new
 * last-sync date. Most other steps replace the local rows for the account and location with the
 * server list, a few merge by id, and the image steps write or delete files under external
 * storage.
 */
package ez.and.data.manager;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import ez.and.data.AccountDataSource;
import ez.and.data.AccountJourneyDataSource;
import ez.and.data.AreaDataSource;
import ez.and.data.BaseDataSource;
import ez.and.data.ConfirmedOrderDataSource;
import ez.and.data.ConfirmedOrderDetailDataSource;
import ez.and.data.CustomerCardDataSource;
import ez.and.data.CustomerCategoriesDataSource;
import ez.and.data.CustomerDataSource;
import ez.and.data.DictrictDataSource;
import ez.and.data.EzOptionDataSource;
import ez.and.data.FavouriteDataSource;
import ez.and.data.FavouriteItemDataSource;
import ez.and.data.InvoiceCodeDataSource;
import ez.and.data.InvoiceDataSource;
import ez.and.data.InvoiceDetailDataSource;
import ez.and.data.InvoiceTemplateDataSource;
import ez.and.data.LocationDataSource;
import ez.and.data.LoyaltyProgramDataSource;
import ez.and.data.ManufactureDataSource;
import ez.and.data.OrderDataSource;
import ez.and.data.OrderDetailDataSource;
import ez.and.data.PosDataSource;
import ez.and.data.PrinterProductDataSource;
import ez.and.data.PrintersDataSource;
import ez.and.data.ProductCategoryDataSource;
import ez.and.data.ProductDataSource;
import ez.and.data.ProductUnitDataSource;
import ez.and.data.ProductUnitProductDataSource;
import ez.and.data.PromotionProgramDataSource;
import ez.and.data.ResetPosDataSource;
import ez.and.data.StateDataSource;
import ez.and.data.StoreDataSource;
import ez.and.data.SystemDataSource;
import ez.and.data.SystemParamDataSource;
import ez.and.data.TablesDataSource;
import ez.and.data.TaxCategoriesDatasource;
import ez.and.data.UserAuthorityDataSource;
import ez.and.data.UserDataSource;
import ez.and.data.UserLogActionDataSource;
import ez.and.license.FingerPrint;
import ez.and.rest.api.EzRestMainternance;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.model.Account;
import ez.and.store.model.AccountJourney;
import ez.and.store.model.Area;
import ez.and.store.model.Consts;
import ez.and.store.model.Customer;
import ez.and.store.model.CustomerCard;
import ez.and.store.model.CustomerCategory;
import ez.and.store.model.District;
import ez.and.store.model.EzOption;
import ez.and.store.model.Favourite;
import ez.and.store.model.FavouriteItem;
import ez.and.store.model.InvoiceTemplate;
import ez.and.store.model.Location;
import ez.and.store.model.LoyaltyProgram;
import ez.and.store.model.Manufacture;
import ez.and.store.model.Pos;
import ez.and.store.model.PosStatus;
import ez.and.store.model.PrinterProduct;
import ez.and.store.model.Printers;
import ez.and.store.model.Product;
import ez.and.store.model.ProductCategory;
import ez.and.store.model.ProductUnit;
import ez.and.store.model.ProductUnitProduct;
import ez.and.store.model.PromotionProgram;
import ez.and.store.model.ResetPos;
import ez.and.store.model.State;
import ez.and.store.model.Store;
import ez.and.store.model.SystemParam;
import ez.and.store.model.Tables;
import ez.and.store.model.TaxCategory;
import ez.and.store.model.User;
import ez.and.store.model.UserActionLog;
import ez.and.store.model.UserAuthority;
import ez.and.utils.FormatUtil;
import ez.and.utils.Logger;
import ez.and.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most methods build fresh data sources per call and close them in finally, so no database handle
 * is held between calls; the only state carried between calls is the fields below.
 */
public class DataManager {

	/**
	 * Scope for nearly every query, API call and image path; it stays 0 until setAccountId runs.
	 */
	private long _accountId;
	private long _locationId;
	/**
	 * Obtained once from EzRestFactory in the constructor; every server read and write in this
	 * class goes through it.
	 */
	private EzRestMainternance _mainternanceApi;
	/**
	 * Set through setContext, not the constructor. Data sources and FingerPrint are built from it,
	 * so it must be set before any other call.
	 */
	private Context _context;
	/**
	 * Besides getUserName, only SaveResetPos reads it, as the registering user of the reset
	 * record.
	 */
	private String _username;
	/**
	 * Lower bound for the incremental pulls. It is null until synchronizeData or
	 * synchronizeDataTask has set it, so calling synchronizeCustomer(false) before either passes
	 * null to the server call.
	 */
	private Date _toSyncDate;

	/**
	 * Placeholders are account id, location id and product id. For example, account 5, location 2
	 * and product 100 give <external storage>/ez/5/2/images/products/100.jpg. The base directory
	 * is resolved once, when the class loads.
	 */
	private static final String PRODUCT_PATH = Environment.getExternalStorageDirectory().getPath()+"/ez/%s/%s/images/products/%s.jpg";
	/**
	 * Customer images are keyed by account and customer only, with no location: account 5 and
	 * customer 77 give <external storage>/ez/5/images/customers/77.jpg. All locations of an
	 * account therefore share one file per customer.
	 */
	private static final String CUSTOMER_PATH = Environment.getExternalStorageDirectory().getPath()+"/ez/%s/images/customers/%s.jpg";

	public DataManager() {
		_mainternanceApi = EzRestFactory.getEzRestMainternance();
	}

	public Context getContext() {
		return _context;
	}

	public void setContext(Context _context) {
		this._context = _context;
	}

	/**
	 * Switches SQLite to write-ahead logging, a database-wide setting that lets readers keep
	 * reading while a writer commits.
	 */
	public void setDatabaseMode(){
		BaseDataSource baseDs = new BaseDataSource(_context);
		baseDs.rawQuery("PRAGMA journal_mode=WAL");
	}

	/**
	 * Runs in the order account, locations, users; the user step refreshes authorities first. Any
	 * exception propagates to the caller.
	 */
	public void synchronizeAccountData() throws Exception {
		synchronizeAccount();
		synchronizeLocation();
		synchronizeUser();
    }

	public void synchronizeData() throws Exception {
		// The server time is captured before any download and becomes the new last-sync mark only
		// after the run. The saved mark is therefore never later than the moment this run began
		// reading.
		Date synchronizeDate = getServerDate();
		boolean noError1 = true, noError2 = true, noError3 = true, noError4 = true;
		Date lastSyncDate = getLastSyncDate(_accountId, _locationId);
		// A missing stored date, or one whose FormatUtil.getYear is not above 100, falls back to a
		// fixed date. GregorianCalendar months are zero-based, so month 1 here means 1 February
		// 2000.
		if (lastSyncDate != null && FormatUtil.getYear(lastSyncDate) > 100) {
			_toSyncDate = lastSyncDate;
		} else {
			_toSyncDate = new GregorianCalendar(2000,1,1).getTime();
		}

		Log.i("SyncData", "Begin");
		// Unflagged steps either throw, which aborts the run before the last-sync date is written,
		// or catch and log their own errors, which never blocks the update.
		synchronizeAccountData();
        synchronizeJourney();
		synchronizeEzOption();
        // These four steps return false on a per-record or whole-list failure instead of throwing.
        // A false leaves the last-sync date unchanged, so the same window is pulled again next
        // time.
        noError1 = synchronizeProduct();
        noError2 = synchronizeProductUnitProduct();

		// Customer
		noError3 = synchronizeCustomer(false);

		// Customer Card
		noError4 = synchronizeCustomerCard();

		// ProductUnit
		synchronizeProductUnit();

		// ProductCategory
		synchronizeProductCategory();

		synchronizeCustomerCategories();

		synchronizeArea();

		synchronizeTables();

		synchronizeStore(); 
		
		synchronizeSystemParam();

		synchronizePos();

		synchronizeFavourite();

		synchronizeCity();
		synchronizeDistrict();
		synchronizeManufacture();
		synchronizePrinters();

		synchronizeTaxCategory();

		synchronizePrinterProduct();

		synchronizeInvoiceTemplate();
		synchronizePromotionProgram();
		synchronizeLoyaltyProgram();
		
		// Image and logo downloads run last and log their own errors, so they cannot stop the
		// last-sync update.
		synchronizeCustomerImage();
		synchronizeProductImage();
		synchronizeLogo();

		Log.i("SyncData", "Done");
		if(noError1 && noError2 && noError3 && noError4){
			updateLastSynchronizationDate(synchronizeDate);
		}
	}
	
	/**
	 * A lighter refresh. It skips the account, location, user, journey, option, store, POS, city,
	 * district, invoice-template and image-list steps. It fetches product images inline with
	 * products, and it syncs areas and tables only when isRestaurent is true.
	 */
	public void synchronizeDataTask(boolean isRestaurent) throws Exception {
		Date synchronizeDate = getServerDate();
		boolean noError1 = true, noError2 = true, noError3 = true, noError4 = true;
		Date lastSyncDate = getLastSyncDate(_accountId, _locationId);
		if (lastSyncDate != null && FormatUtil.getYear(lastSyncDate) > 100) {
			_toSyncDate = lastSyncDate;
		} else {
			_toSyncDate = new GregorianCalendar(2000,1,1).getTime();
		}
		
		// Unlike synchronizeData, each active product's image is fetched right after that
		// product's row is written.
		noError1 = synchronizeProductWithImage();
		noError2 = synchronizeProductUnitProduct();
		
		// Customer
		noError3 = synchronizeCustomer(false);
		
		noError4 = synchronizeCustomerCard();

		// ProductUnit
		synchronizeProductUnit();

		// ProductCategory
		synchronizeProductCategory();

		synchronizeCustomerCategories();
		
		synchronizeSystemParam();

		synchronizePromotionProgram();
		synchronizeLoyaltyProgram();

		synchronizeFavourite();
		
		synchronizePrinters();

		synchronizeTaxCategory();
		
		synchronizePrinterProduct();
		
		synchronizeManufacture();
		
		if(isRestaurent){
			synchronizeArea();
			synchronizeTables();
		}
		if(noError1 && noError2 && noError3 && noError4 ){
			updateLastSynchronizationDate(synchronizeDate);	
		}
	}

	/**
	 * Whole-table replace: rows for the account and location are deleted and rebuilt from the
	 * server list. A null list leaves local data untouched.
	 */
	private void synchronizeCustomerCategories() throws Exception {
		List<CustomerCategory> listCdp = _mainternanceApi.getListCustomerCategories(_accountId, _locationId);
		if (listCdp != null) {
			CustomerCategoriesDataSource ds = new CustomerCategoriesDataSource(_context);
			try {
				ds.openTransaction();
				ds.deleteMulti(_accountId, _locationId);

				for (CustomerCategory cdp : listCdp) {
					ds.createCustomerCategory(cdp);
				}
					
			} finally {
				ds.close();
			}
		}
	}

	/**
	 * Returns null when nothing has been saved for this account and location; both sync entry
	 * points and IsResetPos handle that case.
	 */
	private Date getLastSyncDate(long accountId, long locationId) {
		SystemDataSource ds = new SystemDataSource(_context);
		return ds.getLastSync(accountId, locationId);
	}

	public Date getServerDate() throws Exception {
    	return _mainternanceApi.getDate();
    }

	/**
	 * The server returns a comma-separated id string, and empty pieces are skipped, so "12,,15"
	 * fetches 12 and 15. A non-numeric piece makes BigInteger throw; that exception is caught
	 * outside the loop, so the remaining downloads are skipped.
	 */
	private void synchronizeProductImage() throws Exception {
		try {
			String productCodes = _mainternanceApi.getListIdProductsHaveImages(_accountId, _locationId);
			
			if(productCodes != null){
				String[] productCodeArray = productCodes.split(",");
				for (String productId : productCodeArray) {
					if(!StringUtil.isEmpty(productId)){
						getProduct(new BigInteger(productId));
					}
				}
			}
		}
		catch (Exception e) {
			Log.e("", "",e);
		}
	}

	/**
	 * Returns nothing. When the server sends bytes, it writes the product's JPEG to PRODUCT_PATH.
	 * When the server sends null or an empty array, it deletes the local file, so images removed
	 * on the server disappear locally. Errors are logged, not thrown.
	 */
	private void getProduct(BigInteger productId) throws Exception {
		try {
			byte[] productImages = _mainternanceApi.getProductImage(_accountId, _locationId, productId);

			String filePath = String.format(PRODUCT_PATH, String.valueOf(_accountId), String.valueOf(_locationId), String.valueOf(productId));

			if (productImages != null && productImages.length > 0) {
				saveByteArrayToFile(productImages, filePath);
			} else {
				deleteFile(filePath);
			}
		} catch (Exception e) {
			Log.e("", "", e);
		}
	}

	/**
	 * Same id-list handling as synchronizeProductImage, with one customer image request per id.
	 */
	private void synchronizeCustomerImage() throws Exception {
		try {
			String customerCodes = _mainternanceApi.getListIdCustomersHaveImages(_accountId, _locationId);

			if(customerCodes != null){
				String[] customerCodeArray = customerCodes.split(",");
				for (String customerCode : customerCodeArray) {
					if(!StringUtil.isEmpty(customerCode)){
						saveImageCustomer(new BigInteger(customerCode));
					}
				}
			}
		}
		catch (Exception e) {
			Log.e("", "",e);
		}
	}

	/**
	 * Same write-or-delete rule as getProduct, using CUSTOMER_PATH; errors are logged.
	 */
	private void saveImageCustomer(BigInteger customerCode) {
		try {
			byte[] customerImage = _mainternanceApi.getCustomerImage(_accountId, _locationId, customerCode);

			String filePath = String.format(CUSTOMER_PATH, String.valueOf(_accountId), String.valueOf(customerCode));

			if(customerImage != null && customerImage.length > 0){
				saveByteArrayToFile(customerImage, filePath);
			}
			else{
				deleteFile(filePath);
			}
		}
		catch (Exception e) {
			Log.e("", "",e);
		}
	}

	/**
	 * A null server list is treated as empty, so every local favourite and item of the account and
	 * location is deleted. Items are gathered from each favourite while the favourites are
	 * rewritten. The item table is then replaced in a second, separate transaction.
	 */
	public void synchronizeFavourite() throws Exception {
		List<Favourite> serverFavourites = _mainternanceApi.getFavourites(_accountId, _locationId);
		if (serverFavourites == null) {
			serverFavourites = new ArrayList<Favourite>();
		}
		List<FavouriteItem> serverFavouriteItems = new ArrayList<FavouriteItem>();
		
		HashMap<BigInteger, String> mapServerFavourites = new HashMap<BigInteger, String>();
		for (int i = 0, n = serverFavourites.size(); i < n; i++) {
			mapServerFavourites.put(serverFavourites.get(i).getFavouriteId(), "");
		}
		
		FavouriteDataSource ds = new FavouriteDataSource(_context);
		FavouriteItemDataSource ids = new FavouriteItemDataSource(_context);
		try {
			ds.openTransaction();
			ds.deleteMulti(_accountId, _locationId);
			
			for (Favourite favourite : serverFavourites) {
				ds.createFavourite(favourite);
				serverFavouriteItems.addAll(favourite.getItems());
			}
		} finally {
			ds.close();
		}
		
		try {
			ids.openTransaction();
			ids.deleteMulti(_accountId, _locationId);
			
			for (FavouriteItem favouriteItem : serverFavouriteItems) {
				ids.createFavouriteItem(favouriteItem);
			}
		} finally {
			ids.close();
		}
	}
	
	/**
	 * Refreshes one favourite. Its row is deleted and recreated, then its items are deleted by
	 * favourite id and recreated from the server copy. A null server result returns without
	 * touching local data.
	 */
	public void synchronizeFavourite(BigInteger favouriteId) throws Exception {
		Favourite serverFavourite = _mainternanceApi.getFavourite(_accountId, _locationId, favouriteId);
		if (serverFavourite == null) return;
		
		FavouriteDataSource ds = new FavouriteDataSource(_context);
		FavouriteItemDataSource ids = new FavouriteItemDataSource(_context);
		try {
			ds.open();
			ids.open();
			// Delete favourite
			ds.deleteFavourite(serverFavourite);
			// create favourite
			ds.createFavourite(serverFavourite);
			// delete favourite item
			ids.deleteFavouriteItems(_accountId, _locationId, serverFavourite.getFavouriteId());
			// create favourite item
			for (FavouriteItem item : serverFavourite.getItems()) {
				ids.createFavouriteItem(item);
			}
			
		} finally {
			ds.close();
			ids.close();
		}
	}

	/**
	 * Fetches authorities with one API call per user and gathers them all before touching the
	 * database, so a failing fetch throws before any local row is deleted. Then every authority of
	 * the account is replaced. A null user list does nothing.
	 */
	private void synchronizeUserAuthority(List<User> users) throws Exception {
		Log.i("SyncData", "getAuthorities");		
		if (users != null) {
			List<UserAuthority> authorities = new ArrayList<UserAuthority>();
			for (User user : users) {
					// A null reply for a user adds no authorities for that user.
					List<UserAuthority> userAuthorities = _mainternanceApi.getUserAuthorities(_accountId, user.getUserId().longValue());
					if (userAuthorities != null) {
						authorities.addAll(userAuthorities);
					}
			}
			
			Log.i("SyncData", "saveAuthorities");
			UserAuthorityDataSource ds = new UserAuthorityDataSource(_context);
			try {
				ds.openTransaction();
				ds.deleteUserAuthorities(_accountId);
				for(UserAuthority userAuthority : authorities){
					ds.createUserAuthority(userAuthority);
				}
			} finally {
				ds.close();
			}
		}
	}
	
	/**
	 * Merges by id instead of replacing. Server categories already present locally are updated,
	 * new ones are created, and local ones absent from the server are deleted. Example: server ids
	 * {1,2} and local {2,3} give create 1, update 2, delete 3. A null server list skips
	 * everything.
	 */
	public void synchronizeProductCategory() throws Exception {
		List<ProductCategory> serverProductCats = _mainternanceApi.getProductCategories(_accountId, _locationId);
		HashMap<BigInteger, String> mapServerProductCats = new HashMap<BigInteger, String>();
		if(serverProductCats != null){
			for (int i = 0, n = serverProductCats.size(); i < n; i++) {
				mapServerProductCats.put(serverProductCats.get(i).getProductCategoryId(), "");
			}
			
			ProductCategoryDataSource ds = new ProductCategoryDataSource(_context);
			try {
				ds.openTransaction();
				
				List<ProductCategory> localProductCats = ds.getProductCategories(_accountId, _locationId);
				HashMap<BigInteger, String> mapLocalProductCats = new HashMap<BigInteger, String>();
				for (int i = 0, n = localProductCats.size(); i < n; i++) {
					mapLocalProductCats.put(localProductCats.get(i).getProductCategoryId(), "");
				}
				
				for (int i = 0, n = serverProductCats.size(); i < n; i++) {
					ProductCategory productCat = serverProductCats.get(i);
					if (mapLocalProductCats.containsKey(productCat.getProductCategoryId())) {
						ds.updateProductCategory(productCat);
					} else {
						ds.createProductCategory(productCat);
					}
				}
				
				for (int i = 0, n = localProductCats.size(); i < n; i++) {
					ProductCategory productCategory = localProductCats.get(i);
					if (!mapServerProductCats.containsKey(productCategory.getProductCategoryId())) {
						ds.deleteProductCategory(productCategory);
					}
				}
			} finally {
				ds.close();
			}
		}
	}

	/**
	 * The device serial comes from FingerPrint. The POS the server returns for that serial
	 * replaces the local POS row of this account and location; a null reply keeps the existing
	 * row.
	 */
	public void synchronizePos() throws Exception {
		String serialNumber = new FingerPrint(_context).getValue();
		Pos pos = _mainternanceApi.getPos(_accountId, _locationId, 3, serialNumber);
		if(pos != null){
			PosDataSource ds = new PosDataSource(_context);
			try {
				ds.open();
				ds.delete(_accountId, _locationId);
				ds.createPos(pos);
			} finally {
				ds.close();
			}
		}
	}
	
	/**
	 * Same as synchronizePos() but with a serial supplied by the caller.
	 */
	public void synchronizePos(String serialNumber) throws Exception {
		Pos pos = _mainternanceApi.getPos(_accountId, _locationId, 3, serialNumber);
		if(pos != null){
			PosDataSource ds = new PosDataSource(_context);
			try {
				ds.open();
				ds.delete(_accountId,_locationId);
				ds.createPos(pos);
			} finally {
				ds.close();
			}
		}
	}

	/**
	 * Milliseconds since the last sync, measured against server time: a last sync at 10:00 with
	 * server time 10:30 gives 1,800,000. With no stored date, or one whose FormatUtil year is not
	 * above 2000, it returns Long.MAX_VALUE without calling the server, so any threshold
	 * comparison treats the device as overdue.
	 */
	public long getPeriodLastSync() throws Exception {
    	Date synchronizeDate = null;
    	long period = 0;
    	Date lastSyncDate = getLastSyncDate(_accountId, _locationId);
		if (lastSyncDate != null && FormatUtil.getYear(lastSyncDate) > 2000) {
			synchronizeDate = getServerDate();
			period = synchronizeDate.getTime() - lastSyncDate.getTime();
		} else {
			period = Long.MAX_VALUE;
		}
		return period;
    }

	/**
	 * Persists the mark that getLastSyncDate and getPeriodLastSync later read.
	 */
	private void updateLastSynchronizationDate(Date synchronizeDate) {
		SystemDataSource ds = new SystemDataSource(_context);
		try {
			ds.open();
			ds.saveLastSync(_accountId, _locationId, synchronizeDate);
		} finally {
			ds.close();
		}
	}

	/**
	 * Users are fetched once and passed to the authority step before the null check, so
	 * authorities are refreshed first. Then every user row of the account is replaced.
	 */
	private void synchronizeUser() throws Exception {
        List<User> users = _mainternanceApi.getListUser(_accountId);

        Log.i("SyncData", "synchronizeUserAuthority");
        synchronizeUserAuthority(users);
        if (users == null) return;
        
        Log.i("SyncData", "synchronizeUser");
		UserDataSource ds = new UserDataSource(_context);
		try {
			ds.openTransaction();
			ds.deleteUsers(_accountId);
			for (int i = 0, n = users.size(); i < n; i++) {
				User user = users.get(i);
				ds.createUser(user);
			}
		} finally {
			ds.close();
		}
    }

	/**
	 * Replaces the location's parameters, then runs the chain-level step even when the list is
	 * null.
	 */
	public void synchronizeSystemParam() throws Exception {
        List<SystemParam> systemParams = _mainternanceApi.getListSystemParams(_accountId, _locationId);
        if (systemParams != null) {
	        SystemParamDataSource ds = new SystemParamDataSource(_context);
			try {
				ds.open();
				ds.deleteSystemParams(_accountId, _locationId);
				for(int i=0, n=systemParams.size(); i<n; i++){
					SystemParam param = systemParams.get(i);
					ds.createSystemParam(param);
				}
	        } finally {
	        	ds.close();
	        }
        }
        synchronizeSystemParamByChain();
    }

	/**
	 * Refreshes a single account-wide parameter, stored with location id 0, replacing the old row
	 * of the same type. Every exception is printed and swallowed, so this step never fails a sync.
	 */
	public void synchronizeSystemParamByChain(){
		try {
			String MSG_PARAM_TYPE = "SP_LOYALTY_BY_EZTOKEN";
			SystemParam systemParam = _mainternanceApi.getSystemParam(_accountId, MSG_PARAM_TYPE);
			if(systemParam != null){
		        SystemParamDataSource ds = new SystemParamDataSource(_context);
		        try {
		        	ds.open();
					ds.deleteSystemParam(_accountId, 0L, MSG_PARAM_TYPE);
					ds.createSystemParam(systemParam);
		        }
		        catch (Exception e) {
					e.printStackTrace();
				}
		        finally{
		        	ds.close();
		        }
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces store rows for the account and location; a null reply keeps local rows.
	 */
	private void synchronizeStore() throws Exception {
        List<Store> stores = _mainternanceApi.getListStore(_accountId, _locationId);
        if (stores != null) {
	        StoreDataSource ds = new StoreDataSource(_context);
			try {
				ds.open();
				ds.deleteStores(_accountId, _locationId);
				for(int i=0, n=stores.size(); i<n; i++){
					Store store = stores.get(i);
					ds.createStore(store);
				}
	        } finally {
	        	ds.close();
	        }
        }
    }

	
	/**
	 * Same replace pattern for locations; a null reply returns early.
	 */
	private void synchronizeLocation() throws Exception {
        List<Location> locations = _mainternanceApi.getListLocation(_accountId, _locationId);
        if (locations == null) return;
        LocationDataSource ds = new LocationDataSource(_context);
		try {
			ds.open();
			ds.deleteLocations(_accountId, _locationId);
			for(int i=0, n=locations.size(); i<n; i++){
				Location loca = locations.get(i);
				ds.createLocation(loca);
			}
        } finally {
        	ds.close();
        }
    }
	
	/**
	 * The account row is deleted and recreated; a null reply writes nothing.
	 */
	private void synchronizeAccount() throws Exception {
		Account account = _mainternanceApi.getAccount(_accountId);
		AccountDataSource ds = new AccountDataSource(_context);
		if(account == null){
			ds.close();
		}else{
			try {
				ds.open();
				ds.delete(account);
				ds.create(account);
	        } finally {
	        	ds.close();
	        }
		}
    }
	
	/**
	 * When syncFull is true, _toSyncDate is ignored and every customer updated since the fixed
	 * 2000 date is pulled. Each active record is marked clean, given an empty action and channel
	 * type "1", then deleted and reinserted; any other display status deletes it locally. A bad
	 * record, such as one with a null status that makes compareTo throw, sets the result false
	 * while the loop continues.
	 */
	public boolean synchronizeCustomer(boolean syncFull) throws Exception {
        boolean noError = true;
        Date fullDate = new GregorianCalendar(2000,1,1).getTime();
        try{
        	List<Customer> serverCustomers = _mainternanceApi.getListCustomerByUpdateDate(_accountId, _locationId, syncFull ? fullDate : _toSyncDate);
			if (serverCustomers != null){
				Log.i("SyncData", "Customer records: " + serverCustomers.size());
				CustomerDataSource ds = new CustomerDataSource(_context);
				ds.openTransaction();
				Customer customer = null;
				for(int i=0,n=serverCustomers.size(); i<n; i++){
					try{
						customer = serverCustomers.get(i);
						if(customer!=null ){
							if(Consts.DISP_STATUS_ACTIVE.compareTo(customer.getDispStatus()) == 0){
								customer.setIsDirty(false);
								customer.setAction("");
								customer.setChannelType("1");
								ds.deleteCustomer(customer);
								ds.createCustomer(customer);
							}
							else{
								ds.deleteCustomer(customer);
							}
						}
					}
					catch (Exception e) {
						noError = false;
						Logger.getInstance().trace(_accountId, _locationId, "Sync Error - 1 Customer", e.getMessage());
					}
				}
				ds.close();
			}
        }
        catch (Exception e) {
        	// A failed list fetch is logged and reported as false rather than thrown.
        	noError = false;
			Logger.getInstance().trace(_accountId, _locationId, "Sync Error - Multi Customers", e.getMessage());
		}
        return noError;
    }
	
	/**
	 * Same incremental per-record rules as synchronizeCustomer(false), applied to cards and
	 * without resetting flags. Active cards are replaced, others are deleted, and any failure
	 * turns the result false.
	 */
	private boolean synchronizeCustomerCard() throws Exception {
        boolean noError = false;
        try{
        	noError = true;
			List<CustomerCard> serverCustomerCards = _mainternanceApi.getListCustomerCardByUpdateDate(_accountId, _locationId, _toSyncDate);
			if (serverCustomerCards != null){
				CustomerCardDataSource ds = new CustomerCardDataSource(_context);
				ds.openTransaction();
				CustomerCard customer = null;
				for(int i=0,n=serverCustomerCards.size(); i<n; i++){
					try{
						customer = serverCustomerCards.get(i);
						if(customer!=null ){
							if(Consts.DISP_STATUS_ACTIVE.compareTo(customer.getDispStatus()) == 0) {
								ds.delete(customer);
								ds.create(customer);
							}
							else{
								ds.delete(customer);
							}
						}
					}
					catch (Exception e) {
						noError = false;
						Logger.getInstance().trace(_accountId,_locationId,"Sync Error - 1 CustomerCard", e.getMessage());
					}
				}
				ds.close();
			}
        }
        catch (Exception e) {
        	noError=false;
			Logger.getInstance().trace(_accountId, _locationId, "Sync Error - Multi CustomerCards", e.getMessage());
		}
        return noError;
    }
	
	/**
	 * Incremental product pull since _toSyncDate with the same rule: active products are replaced
	 * and others deleted by display status. Returns false if any record or the fetch failed.
	 */
	private boolean synchronizeProduct() throws Exception {
        boolean noError = false;
        try{
        	noError = true;
			List<Product> serverProducts = _mainternanceApi.getListProductByUpdateDate(_accountId, _locationId, _toSyncDate);
			if (serverProducts != null){
				ProductDataSource ds = new ProductDataSource(_context);
				ds.openTransaction();
				Product product = null;
				for(int i=0,n=serverProducts.size(); i<n; i++){
					try{
						product = serverProducts.get(i);
						if(product != null){
							if(Consts.DISP_STATUS_ACTIVE.compareTo(product.getDispStatus()) == 0){
								ds.deleteProduct(product);
								ds.createProduct(product);
							}
							else{
								ds.deleteProduct(product);
							}
						}
					}
					catch (Exception e) {
						noError = false;
						Logger.getInstance().trace(_accountId,_locationId,"Sync Error - 1 Product", e.getMessage());
					}
				}
				ds.close();
			}
        }
        catch (Exception e) {
        	noError=false;
			Logger.getInstance().trace(_accountId, _locationId, "Sync Error - Multi Products", e.getMessage());
		}
        return noError;
    }
	
	/**
	 * The variant used by synchronizeDataTask, which also refreshes each active product's image.
	 * getProduct logs its own errors, so an image failure does not turn the result false.
	 */
	private boolean synchronizeProductWithImage() throws Exception {
        boolean noError = false;
        try{
        	noError = true;
			List<Product> serverProducts = _mainternanceApi.getListProductByUpdateDate(_accountId, _locationId, _toSyncDate);
			if (serverProducts != null){
				ProductDataSource ds = new ProductDataSource(_context);
				ds.openTransaction();
				Product product = null;
				for(int i=0,n=serverProducts.size(); i<n; i++){
					try{
						product = serverProducts.get(i);
						if(product != null){
							if(Consts.DISP_STATUS_ACTIVE.compareTo(product.getDispStatus()) == 0){
								ds.deleteProduct(product);
								ds.createProduct(product);
								getProduct(product.getProductId());
							}
							else{
								ds.deleteProduct(product);
							}
						}
					}
					catch (Exception e) {
						noError = false;
						Logger.getInstance().trace(_accountId,_locationId,"Sync Error - 1 ProductWithImage", e.getMessage());
					}
				}
				ds.close();
			}
        }
        catch (Exception e) {
        	noError=false;
			Logger.getInstance().trace(_accountId, _locationId, "Sync Error - Multi ProductWithImages", e.getMessage());
		}
        return noError;
    }
	
	/**
	 * Same per-record replace-or-delete rules for product-unit links, using _toSyncDate.
	 */
	private boolean synchronizeProductUnitProduct() throws Exception {
        boolean noError = false;
        try{
        	noError = true;
			List<ProductUnitProduct> productUnitProducts = _mainternanceApi.getListProductUnitProductByUpdateDate(_accountId, _locationId, _toSyncDate);
			if (productUnitProducts != null){
				ProductUnitProductDataSource ds = new ProductUnitProductDataSource(_context);
				ds.openTransaction();
				ProductUnitProduct product = null;
				for(int i=0,n=productUnitProducts.size(); i<n; i++){
					try{
						product = productUnitProducts.get(i);
						if(product != null){
							if(Consts.DISP_STATUS_ACTIVE.compareTo(product.getDispStatus()) == 0){
								ds.deleteProductUnitProduct(product);
								ds.createProductUnitProduct(product);
							}
							else{
								ds.deleteProductUnitProduct(product);
							}
						}
					}
					catch (Exception e) {
						noError = false;
						Logger.getInstance().trace(_accountId,_locationId,"Sync Error - 1 ProductUnitProduct", e.getMessage());
					}
				}
				ds.close();
			}
        }
        catch (Exception e) {
        	noError=false;
			Logger.getInstance().trace(_accountId, _locationId, "Sync Error - Multi ProductUnitProducts", e.getMessage());
		}
        return noError;
    }
	
	/**
	 * Replaces every unit of the account and location; a null reply keeps local rows.
	 */
	public void synchronizeProductUnit() throws Exception {
		List<ProductUnit> listProductUnit = _mainternanceApi.getListProductUnits(_accountId, _locationId);
		if(listProductUnit != null){
			ProductUnitDataSource ds = new ProductUnitDataSource(_context);
			try {
				ds.openTransaction();
				ds.deleteAllProductUnit(_accountId, _locationId);
				for(int i=0;i < listProductUnit.size(); i++){
					ProductUnit proUnit = listProductUnit.get(i);
					ds.createProductUnit(proUnit);
				}
				
			} finally {
				ds.close();
			}
		}
	}
	
	/**
	 * Fetches one customer using the passed ids rather than the fields. An active customer
	 * replaces the local row with flags reset as in the bulk sync, and its image is refreshed. Any
	 * other status deletes it. A null reply changes nothing.
	 */
	public void synchronizeCustomer(Long accountId, Long locationCode, BigInteger customerCode) throws Exception, FileNotFoundException, IOException {
		Customer serverCustomer = _mainternanceApi.getCustomer(accountId,locationCode,customerCode);
		if(serverCustomer != null){
			CustomerDataSource ds = new CustomerDataSource(_context);
			try {

				ds.openTransaction();

				if(serverCustomer.getDispStatus().equals(Consts.DISP_STATUS_ACTIVE)){
					ds.deleteCustomer(serverCustomer);

					serverCustomer.setIsDirty(false);
					serverCustomer.setAction("");
					serverCustomer.setChannelType("1");
					ds.createCustomer(serverCustomer);

					saveImageCustomer(serverCustomer.getCustomerId());
				}
				else{
					ds.deleteCustomer(serverCustomer);
				}
			} finally {
				ds.close();
			}
		}
	}

	/**
	 * States are not scoped by account: every local row is deleted and rebuilt from the server
	 * list. A null list keeps them.
	 */
	private void synchronizeCity() throws Exception {
		List<State> lstCity = _mainternanceApi.getListCitys();
		if (lstCity != null) {
			StateDataSource ds = new StateDataSource(_context);
			try {
				ds.openTransaction();
				ds.deleteAllStates();
				for (int i = 0, n = lstCity.size(); i < n; i++) {
					State city = lstCity.get(i);
					ds.create(city);
				}
			} finally {
				ds.close();
			}
		}
	}

	/**
	 * Same global wipe-and-rebuild for districts.
	 */
	private void synchronizeDistrict() throws Exception {
		List<District> lstDistricts = _mainternanceApi.getListDistricts();
		if (lstDistricts != null) {
			DictrictDataSource ds = new DictrictDataSource(_context);
			try {
				ds.openTransaction();
				ds.deleteAllDistricts();
				for (int i = 0, n = lstDistricts.size(); i < n; i++) {
					District city = lstDistricts.get(i);
					ds.create(city);
				}
			} finally {
				ds.close();
			}
		}
	}

	/**
	 * Replaces manufacturers of the account and location; a null reply keeps local rows.
	 */
	public void synchronizeManufacture() throws Exception {
		List<Manufacture> listManufacture = _mainternanceApi.getListManufacture(_accountId, _locationId);
		if(listManufacture != null){
			ManufactureDataSource ds = new ManufactureDataSource(_context);
			try {
				ds.openTransaction();
				ds.deleteAllManufacture(_accountId, _locationId);
				for(int i=0;i < listManufacture.size(); i++){
					Manufacture manufacture = listManufacture.get(i);
					ds.createManufacture(manufacture);
				}
				
			} finally {
				ds.close();
			}
		}
	}
	
	/**
	 * Upserts each printer after an existence check and collects the ids. For example, printers 5
	 * and 7 give "5,7," trimmed to "5,7", which is then passed to deletePrinterSplitKitchen for
	 * this account and location. With an empty server list the string stays empty.
	 */
	public void synchronizePrinters() throws Exception {
		List<Printers> listPrinters = _mainternanceApi.getListPrinters(_accountId, _locationId);
		if(listPrinters != null){
			PrintersDataSource ds = new PrintersDataSource(_context);
			try {
				ds.open();
				StringBuilder printerIds = new StringBuilder();

				for(int i=0; i < listPrinters.size(); i++){
					Printers p = listPrinters.get(i);
					boolean isExistedPrinters = ds.checkExitsPrinters(_accountId, _locationId, p.getPrinterId());
					if(isExistedPrinters){
						ds.updatePrinters(p);
					}
					else{
						ds.createPrinters(p);
					}
					printerIds.append(p.getPrinterId()).append(",");
				}
				// Removes the comma appended after the last id.
				if(!printerIds.toString().equals(""))
					printerIds = new StringBuilder(printerIds.substring(0, printerIds.length() - 1));
				ds.deletePrinterSplitKitchen(_accountId, _locationId, printerIds.toString());
			} finally {				
				ds.close();
			}
		}
	}
	
	/**
	 * Replaces every printer-product link of the account and location; a null reply keeps them.
	 */
	public void synchronizePrinterProduct() throws Exception {
		List<PrinterProduct> listPrinterProduct = _mainternanceApi.getListPrinterProduct(_accountId, _locationId);
		if(listPrinterProduct != null){
			PrinterProductDataSource ds = new PrinterProductDataSource(_context);
			try {
				ds.open();
				ds.deletePrinterProduct(_accountId, _locationId);					
				
				for(int i=0; i < listPrinterProduct.size(); i++){
					PrinterProduct p = listPrinterProduct.get(i);
					ds.createPrinterProduct(p);
				}
			} finally {		
				
				ds.close();
			}
		}
	}
	
	/**
	 * Synchronize an area and its tables from server to device
	 * 
	 * @param accountId : Account ID
	 * @param locationId : Location ID
	 * @param ret : Area ID
	 * @throws Exception
	 */	
	public void synchronizeArea(Long accountId, Long locationId, BigInteger ret) throws Exception {
		// Both the area and its tables are fetched before the null check. When the area is null,
		// nothing is written even if tables came back.
		AreaDataSource ds = new AreaDataSource(_context);
		TablesDataSource ids = new TablesDataSource(_context);
		
		Area serverArea = _mainternanceApi.getArea(_accountId, _locationId, ret);
		List<Tables> serverTables = _mainternanceApi.getTables(accountId, locationId, ret);
		if(serverArea != null){
			try {
				ds.open();
				ids.open();

				//delete area
				ds.delete(serverArea);
				//Create new area
				ds.create(serverArea);
				//Delete tables
				ids.delete(_accountId, _locationId, serverArea.getAreaId());
				//Create new table
				if(serverTables != null){
					// A null table list leaves the area with no tables, because they were already
					// deleted by area id above.
					for(Tables item : serverTables){
						ids.create(item);
					}
				}
				
			} finally {
				ds.close();
				ids.close();
			}
		}
	}
	/**
	 * Get list area from server then save to SQLite
	 * 
	 */
	private void synchronizeArea() throws Exception{
		// Merges areas by id. Each server area is deleted if present locally and then inserted,
		// and errors on a single area are ignored. Local areas missing from the server are
		// deleted. Example: server {A,B} and local {B,C} insert A, replace B and delete C.
		List<Area> serverAreas = _mainternanceApi.getAreas(_accountId, _locationId);
		Area e;
		if(serverAreas != null){
			
			//***Key - Value server area
			Map<BigInteger, String> mapServerAreas = new HashMap<BigInteger, String>();
			for (int i = 0; i < serverAreas.size(); i++) {
				mapServerAreas.put(serverAreas.get(i).getAreaId(), "");
			}
			
			AreaDataSource ds = new AreaDataSource(_context);
			try {
				ds.open();

				List<Area> localAreas = ds.get(_accountId, _locationId);
				
				//**Key - value local area
				Map<BigInteger, String> mapLocalAreas =  new HashMap<BigInteger, String>();			
				for (int i = 0, n= localAreas.size(); i < n; i++) {
					// Duplicate local ids collapse to one key.
					if (!mapLocalAreas.containsKey(localAreas.get(i).getAreaId())) {
						mapLocalAreas.put(localAreas.get(i).getAreaId(), "");
					}					
				}
								
				for (int i = 0; i < serverAreas.size(); i++) {
					try {
						e = serverAreas.get(i);
						if (mapLocalAreas.containsKey(e.getAreaId()))
							ds.delete(e);
						// Runs for every server area, whether or not a local copy was removed
						// first.
						ds.create(e);							
					} catch (Exception e2) {

					}
				}						
				
				//Delete area not on the server
				for (int i = 0; i < localAreas.size(); i++) {
					e = localAreas.get(i);
					if (!mapServerAreas.containsKey(e.getAreaId())) {
						ds.delete(e);
					}
				}
			} finally {
				ds.close();
			}
		}
	}
	
	/**
	 * Same merge by id as synchronizeArea, for every table of the location. Here a failing row
	 * throws out of the method and aborts the remaining steps of the caller.
	 */
	private void synchronizeTables() throws Exception{
		List<Tables> serverTabless = _mainternanceApi.getTables(_accountId, _locationId);
		if(serverTabless != null){
			Tables e;
			//***Key - Value server tables
			Map<BigInteger, String> mapServerTabless = new HashMap<BigInteger, String>();
			for (int i = 0; i < serverTabless.size(); i++) {
				mapServerTabless.put(serverTabless.get(i).getTableId(), "");
			}
			
			TablesDataSource ds = new TablesDataSource(_context);
			try {
				ds.open();

				List<Tables> localTabless = ds.get(_accountId, _locationId);
				
				//**Key - value local table
				Map<BigInteger, String> mapLocalTabless =  new HashMap<BigInteger, String>();			
				for (int i = 0, n= localTabless.size(); i < n; i++) {
					if (!mapLocalTabless.containsKey(localTabless.get(i).getTableId())) {
						mapLocalTabless.put(localTabless.get(i).getTableId(), "");
					}					
				}
								
				for (int i = 0; i < serverTabless.size(); i++) {
					e = serverTabless.get(i);
					if (mapLocalTabless.containsKey(e.getTableId()))
						ds.delete(e);
					ds.create(e);
				}						
				
				for (int i = 0; i < localTabless.size(); i++) {
					e = localTabless.get(i);
					if (!mapServerTabless.containsKey(e.getTableId())) {
						ds.delete(e);
					}
				}
			} finally {
				ds.close();
			}
		}
	}
	
	/**
	 * Synchronize items from server to device
	 * 
	 * @param accountId : Account Id
	 * @param locationId : Location Id
	 * @param tableId : Table Id
	 * @throws Exception
	 */	
	public void synchronizeTable(Long accountId, Long locationId, BigInteger tableId) throws Exception {
		// Replaces a single table row using the passed ids; a null reply changes nothing.
		TablesDataSource ids = new TablesDataSource(_context);
		Tables table = _mainternanceApi.getTable(accountId,locationId,tableId);
		if(table != null){
			try {
				ids.open();
				ids.delete(table);
				ids.create(table);
				
			} finally {
				ids.close();
			}
		}
	}
	
	/**
	 * A missing file is a no-op, and the result of delete is not checked.
	 */
	private static void deleteFile(String filePath) {
		File file = new File(filePath);
		if(file.exists()) file.delete();
	}
	
	/**
	 * Get the POS stored locally for the current account and location
	 */	
	public Pos getPos() {
		// Callers should allow for a null result; SaveResetPos does.
		PosDataSource posDS = new PosDataSource(_context);
		Pos _pos;
		try {
			posDS.open();
			_pos = posDS.getPos(_accountId,_locationId);
			
		} finally {
			posDS.close();
		}
		return _pos;
	}
		
	/**
	 * Creates missing parent directories, then overwrites any existing file with the whole array.
	 * The stream is closed even if the write fails.
	 */
	private static void saveByteArrayToFile(byte[] productImages, String filePath) throws FileNotFoundException, IOException {
		File file = new File(filePath); 
		File dir = new File(file.getParent());
		if(!dir.exists()) dir.mkdirs();
		
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(productImages);
		} finally {
			fos.close();
		}
	}
	
	/**
	 * True when the server lists at least one reset for this POS and device serial since the last
	 * sync; the epoch is used when no sync date is stored. Any exception, including an unreachable
	 * server, yields false.
	 */
	public boolean IsResetPos(BigInteger posId) throws Exception {
		
		Date lastSyncDate = getLastSyncDate(_accountId, _locationId);
		if (lastSyncDate == null) lastSyncDate = new Date(0);
		try {
			String serialNumber = new FingerPrint(_context).getValue();
			List<ResetPos> listResetPos = _mainternanceApi.GetResetPos(_accountId,_locationId,String.valueOf(posId),lastSyncDate, serialNumber);
			if(listResetPos != null && listResetPos.size() > 0){
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	/**
	 * Deletes the account and location's customers, cards, products, categories, unit links,
	 * favourites, items, users, authorities, POS, stores, areas and tables. It also deletes its
	 * entries in SystemDataSource, the store getLastSyncDate reads. Orders and invoices are left
	 * to DeleteTransaction.
	 */
	public void DeleteDataLocal() {
		CustomerDataSource customerDS = new CustomerDataSource(_context);
		CustomerCardDataSource customerCardDS = new CustomerCardDataSource(_context);
		ProductDataSource productDS = new ProductDataSource(_context);
		ProductCategoryDataSource productCatalogDS = new ProductCategoryDataSource(_context);
		ProductUnitProductDataSource productUnitProductDS = new ProductUnitProductDataSource(_context);
		FavouriteDataSource favouriteDS = new FavouriteDataSource(_context);
		FavouriteItemDataSource favouriteItemDS = new FavouriteItemDataSource(_context);
		UserDataSource userDS = new UserDataSource(_context);
		UserAuthorityDataSource userAuthorityDS = new UserAuthorityDataSource(_context);
		PosDataSource posDS = new PosDataSource(_context);
		StoreDataSource storeDS = new StoreDataSource(_context);
		AreaDataSource areaDS = new AreaDataSource(_context);
		TablesDataSource tableDS = new TablesDataSource(_context);
		SystemDataSource systemDS = new SystemDataSource(_context);

		// Every source is opened before any delete, and finally closes every one.
		try {
			customerDS.open();
			customerCardDS.open();
			productDS.open();
			productCatalogDS.open();
			productUnitProductDS.open();
			favouriteDS.open();
			favouriteItemDS.open();
			userDS.open();
			userAuthorityDS.open();
			posDS.open();
			storeDS.open();
			areaDS.open();
			tableDS.open();
			systemDS.open();
			
			customerDS.deleteMulti(_accountId,_locationId);
			customerCardDS.deleteMulti(_accountId,_locationId);
			productDS.deleteMulti(_accountId,_locationId);
			productCatalogDS.deleteMulti(_accountId,_locationId);
			productUnitProductDS.deleteMulti(_accountId,_locationId);
			favouriteDS.deleteMulti(_accountId, _locationId);
			favouriteItemDS.deleteMulti(_accountId, _locationId);
			userDS.deleteMulti(_accountId,_locationId);
			userAuthorityDS.deleteMulti(_accountId, _locationId);
			posDS.delete(_accountId,_locationId);
			storeDS.deleteStores(_accountId, _locationId);
			areaDS.deleteMulti(_accountId, _locationId);
			tableDS.deleteMulti(_accountId, _locationId);
			systemDS.delete(_accountId,_locationId);
			
		} finally {
			customerDS.close();
			customerCardDS.close();
			productDS.close();
			productCatalogDS.close();
			productUnitProductDS.close();
			favouriteDS.close();
			favouriteItemDS.close();
			userDS.close();
			userAuthorityDS.close();
			posDS.close();
			storeDS.close();
			areaDS.close();
			tableDS.close();
			systemDS.close();
		}
	}
	
	/**
	 * Clears orders and their details, confirmed orders and their details, invoices, invoice
	 * details and invoice codes for the account and location; master data stays.
	 */
	public void DeleteTransaction() {
		OrderDataSource orderDS = new OrderDataSource(_context);
		OrderDetailDataSource orderDetailDS = new OrderDetailDataSource(_context);
		ConfirmedOrderDataSource confirmedOrderDS = new ConfirmedOrderDataSource(_context);
		ConfirmedOrderDetailDataSource confirmedOrderDetailDS = new ConfirmedOrderDetailDataSource(_context);
		InvoiceDataSource invoiceDS = new InvoiceDataSource(_context);
		InvoiceDetailDataSource invoiceDetailDS = new InvoiceDetailDataSource(_context);
		InvoiceCodeDataSource invoiceCodeDS = new InvoiceCodeDataSource(_context);
		try {
			orderDS.open();
			orderDetailDS.open();
			confirmedOrderDS.open();
			confirmedOrderDetailDS.open();
			invoiceDS.open();
			invoiceDetailDS.open();
			invoiceCodeDS.open();
			
			orderDS.deleteMulti(_accountId,_locationId);
			orderDetailDS.deleteMulti(_accountId,_locationId);
			confirmedOrderDS.deleteMulti(_accountId,_locationId);
			confirmedOrderDetailDS.deleteMulti(_accountId, _locationId);
			invoiceDS.deleteMulti(_accountId,_locationId);
			invoiceDetailDS.deleteMulti(_accountId,_locationId);
			invoiceCodeDS.deleteMulti(_accountId,_locationId);
			
		} finally {
			orderDS.close();
			orderDetailDS.close();
			confirmedOrderDS.close();
			confirmedOrderDetailDS.close();
			invoiceDS.close();
			invoiceDetailDS.close();
			invoiceCodeDS.close();
		}
	}
	
	/**
	 * Builds one dirty ResetPos record stamped with the current user and time, deletes earlier
	 * reset records of the account and location, then stores the new one. When a local POS exists,
	 * its id replaces the posId argument, and its type, code, serial, name, token and account
	 * number are copied.
	 */
	public void SaveResetPos(BigInteger posId){
		ResetPos resetPos = new ResetPos();
		resetPos.setIsDirty(true);
		resetPos.setAccountId(_accountId);
		resetPos.setLocationId(_locationId);
		resetPos.setPosId(posId);
		resetPos.setRegUser(_username);
		String date = FormatUtil.dateToStringServerFormat(new Date());
		resetPos.setRegDttm(date);
		resetPos.setDispStatus("7");
		Pos _pos = getPos();
		if(_pos != null){
			// Overrides the posId argument set above.
			resetPos.setPosId(_pos.getPosId());
			resetPos.setPosType(_pos.getPosType());
			resetPos.setPosCode(_pos.getPosCode());
			resetPos.setPosSerial(_pos.getPosSerial());
			resetPos.setPosName(_pos.getPosName());
			resetPos.setTokenCode(_pos.getTokenCode());
			resetPos.setAccountNo(_pos.getAccountNo());
		}

		ResetPosDataSource resetDS = new ResetPosDataSource(_context);
		try{
			resetDS.open();
			resetDS.deleteMulti(_accountId, _locationId);
			resetDS.create(resetPos);
		}finally{
			resetDS.close();
		}
	}
	
	/**
	 * Uses the passed context and ids rather than the fields. Any exception stops the upload
	 * silently: batches already sent have already been deleted locally, while the failing batch
	 * and later rows stay for the next call.
	 */
	public void synchronizeUserActionLog(Context context, long accountId, long locationId){
		
		UserLogActionDataSource logActionDatasource = new UserLogActionDataSource(context);
		logActionDatasource.open();
		try {
			
			List<UserActionLog> list  = logActionDatasource.getListUserActionLog(accountId,locationId);
			// Example with 45 rows: sends happen at counts 20, 40 and 45, the last through count
			// >= size, so three calls carry 20, 20 and 5 rows.
			int count = 0;
			
			List<UserActionLog> listActionLog = new ArrayList<UserActionLog>();	
			for(UserActionLog user : list){
				// Each row is deleted from the local store after its batch is sent.
				count ++;
				listActionLog.add(user);

				// send in batches of 20, and the remainder at the end
				if(count % 20 == 0 || (count >= list.size())){
					_mainternanceApi.saveListUserActionLog(accountId, locationId, listActionLog);		
					for(UserActionLog sent : listActionLog){
						logActionDatasource.deleteUserActionLog(sent);
					}
					listActionLog = new ArrayList<UserActionLog>();	
				}
			}
			
		} catch (Exception e) {
		} finally {
			logActionDatasource.close();
		}
		
	}
	
	/**
	 * Server errors are swallowed, so the caller never learns whether the status arrived.
	 */
	public void synchronizePosStatus(Context context, long accountId, long locationId,PosStatus posStatus){

		try {		
			_mainternanceApi.savePosStatus( accountId,  locationId, posStatus);		
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Upserts each server tax category by delete then create. Local categories missing from the
	 * server remain, and any error ends the loop silently.
	 */
	public void synchronizeTaxCategory(){
		TaxCategoriesDatasource taxCategoryDs = new TaxCategoriesDatasource(_context);
		try {
			taxCategoryDs.open();
			List<TaxCategory> listTaxCategorys = _mainternanceApi.getListTaxCategory(this._accountId, this._locationId);
			if(listTaxCategorys != null){
				for (TaxCategory taxCategory : listTaxCategorys) {
					taxCategoryDs.delete(taxCategory);
					taxCategoryDs.create(taxCategory);
				}
			}
		} catch (Exception e) {
		}
		finally{
			taxCategoryDs.close();
		}
	}

	public long getAccountId() {
		return this._accountId;
	}
	
	/**
	 * Must be set before syncing; every query and image path uses it.
	 */
	public void setAccountId(long accountId) {
		this._accountId = accountId;
	}

	public long getLocationId() {
		return this._locationId;
	}
	
	/**
	 * Must be set before syncing; it scopes most queries and the product image path.
	 */
	public void setLocationId(long locationId) {
		this._locationId = locationId;
	}

	public String getUserName() {
		return this._username;
	}
	
	public void setUsername(String username) {
		this._username = username;
	}
	
	/**
	 * Replaces the local customer row, then writes or deletes its image file, and returns the
	 * customer's id. Image errors are logged and do not fail the call.
	 */
	public BigInteger createCustomer(Customer customer, byte[] img) throws Exception, FileNotFoundException, IOException {

		CustomerDataSource ds = new CustomerDataSource(_context);
		try {
			ds.openTransaction();
			ds.deleteCustomer(customer);
			ds.createCustomer(customer);
			saveCustomerImage(customer.getCustomerId(), img);
			return customer.getCustomerId();
		} finally {
			ds.close();
		}
	}
	
	/**
	 * Writes the file when bytes are present and deletes it otherwise, the same rule as
	 * saveImageCustomer but with bytes supplied by the caller.
	 */
	private void saveCustomerImage(BigInteger id, byte[] img) {
		try {
			String filePath = String.format(CUSTOMER_PATH, String.valueOf(_accountId), String.valueOf(id));
			if (img != null && img.length > 0) {
				saveByteArrayToFile(img, filePath);
			} else {
				deleteFile(filePath);
			}
		} catch (Exception e) {
			Log.e("", "", e);
		}
	}

	/**
	 * Product counterpart of createCustomer, using PRODUCT_PATH for the image.
	 */
	public BigInteger createProduct(Product product, byte[] image) throws Exception, FileNotFoundException, IOException {

		ProductDataSource ds = new ProductDataSource(_context);
		try {
			ds.openTransaction();
			ds.deleteProduct(product);
			ds.createProduct(product);
			saveProductImage(product.getProductId(),image);
			return product.getProductId();
		} finally {
			ds.close();
		}
	}
	
	private void saveProductImage(BigInteger productId, byte[] img) {
		try {
			String filePath = String.format(PRODUCT_PATH, String.valueOf(_accountId), String.valueOf(_locationId), String.valueOf(productId));
			if (img != null && img.length > 0) {
				saveByteArrayToFile(img, filePath);
			} else {
				deleteFile(filePath);
			}
		} catch (Exception e) {
			Log.e("", "", e);
		}
	}
	
	/**
	 * A null or empty server list returns early. Other errors are logged, so this step never stops
	 * a sync.
	 */
	private void synchronizeJourney() throws Exception {
		AccountJourneyDataSource ds = new AccountJourneyDataSource(_context);
		try {
			List<AccountJourney> result = _mainternanceApi.getAccountJourney(_accountId, _locationId);
			if(result == null || result.size() == 0) return;
			ds.open();
			ds.saveList(result);
		} catch (Exception e) {
			Log.e("", "", e);
		} finally {
			ds.close();
		}
	}

	/**
	 * Unlike the journey step, errors here propagate to synchronizeData and abort it before the
	 * last-sync update. The option list is requested without account or location.
	 */
	private void synchronizeEzOption() throws Exception {
		EzOptionDataSource ds = new EzOptionDataSource(_context);

		try {
			List<EzOption> result = _mainternanceApi.getEzOption();
			if(result == null || result.size() == 0) return;
			ds.open();
			ds.saveList(result);
		} finally {
			ds.close();
		}
	}
	
	/**
	 * Keeps only templates with display status "1". A null or empty server reply still calls
	 * saveList with an empty list. Errors are logged.
	 */
	private void synchronizeInvoiceTemplate() throws Exception{
		InvoiceTemplateDataSource ds = new InvoiceTemplateDataSource(_context);
		try{
			List<InvoiceTemplate> result = _mainternanceApi.getInvoiceTemplates(_accountId, _locationId);
			List<InvoiceTemplate> itemSaved = new ArrayList<InvoiceTemplate>();
			if(result != null && result.size() > 0){
				for(InvoiceTemplate temp : result){
					if("1".equals(temp.getDispStatus())){
						itemSaved.add(temp);
					}
				}
			}
			ds.open();
			ds.saveList(_accountId,_locationId,itemSaved);
		}catch (Exception e) {
			Log.e("", "", e);
		} finally {
			ds.close();
		}
	}

	/**
	 * Same write-or-delete rule, applied to the logo at the path from StringUtil.getLogoPath.
	 */
	private void synchronizeLogo(){
		try {
			byte[] logoImage = _mainternanceApi.getLogoImage(_accountId, _locationId);

			String filePath = StringUtil.getLogoPath(_accountId, _locationId);

			if (logoImage != null && logoImage.length > 0) {
				saveByteArrayToFile(logoImage, filePath);
			} else {
				deleteFile(filePath);
			}
		} catch (Exception e) {
			Log.e("", "", e);
		}
	}
	
	/**
	 * Same filtering on display status "1" as invoice templates, then saved for the account and
	 * location.
	 */
	private void synchronizePromotionProgram() throws Exception{
		PromotionProgramDataSource ds = new PromotionProgramDataSource(_context);
		try{
			List<PromotionProgram> result = _mainternanceApi.getPromotionPrograms(_accountId,_locationId);
			List<PromotionProgram> itemSaved = new ArrayList<PromotionProgram>();
			if(result != null && result.size() > 0){
				for(PromotionProgram temp : result){
					if("1".equals(temp.getDispStatus())){
						itemSaved.add(temp);
					}
				}
			}
			
			ds.open();
			ds.saveList(_accountId,_locationId,itemSaved);
		}catch (Exception e) {
			Log.e("", "", e);
		} finally {
			ds.close();
		}
	}
	
	/**
	 * Holds one program per account. An active reply updates the existing local program or creates
	 * one. A null or non-active reply deletes every local loyalty row of the account. Errors are
	 * logged.
	 */
	private void synchronizeLoyaltyProgram() throws Exception{
		LoyaltyProgramDataSource ds = new LoyaltyProgramDataSource(_context);
		try{
			LoyaltyProgram loyalty = _mainternanceApi.getLoyaltyPrograms(_accountId);
			ds.open();
			if(loyalty != null && Consts.DISP_STATUS_ACTIVE.equals(loyalty.getDispStatus())){
				LoyaltyProgram local = ds.get(_accountId);
				if(local != null){
					ds.update(loyalty);
				}
				else{
					ds.create(loyalty);
				}
			}
			else{
				ds.deleteMulti(_accountId);
			}
		}catch (Exception e) {
			Log.e("", "", e);
		} finally {
			ds.close();
		}
	}
	
}
