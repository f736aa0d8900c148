package ez.and.store.biz;

import android.content.Context;

import ez.and.data.AccountDataSource;
import ez.and.data.AccountJourneyDataSource;
import ez.and.data.AreaDataSource;
import ez.and.data.CustomerCardDataSource;
import ez.and.data.CustomerCategoriesDataSource;
import ez.and.data.CustomerDataSource;
import ez.and.data.DictrictDataSource;
import ez.and.data.EzOptionDataSource;
import ez.and.data.FavouriteDataSource;
import ez.and.data.FavouriteItemDataSource;
import ez.and.data.InvoiceDetailDataSource;
import ez.and.data.InvoicePaymentDataSource;
import ez.and.data.InvoiceTemplateDataSource;
import ez.and.data.LocationDataSource;
import ez.and.data.LoyaltyProgramDataSource;
import ez.and.data.ManufactureDataSource;
import ez.and.data.OrderDataSource;
import ez.and.data.OrderDetailDataSource;
import ez.and.data.ProductCategoryDataSource;
import ez.and.data.ProductDataSource;
import ez.and.data.ProductUnitDataSource;
import ez.and.data.ProductUnitProductDataSource;
import ez.and.data.PromotionProgramDataSource;
import ez.and.data.ServiceDataSource;
import ez.and.data.StateDataSource;
import ez.and.data.StoreDataSource;
import ez.and.data.SystemParamDataSource;
import ez.and.data.TableStatusDataSource;
import ez.and.data.TablesDataSource;
import ez.and.data.UserLogActionDataSource;
import ez.and.data.WinserverDataSource;
import ez.and.data.manager.DataManager;
import ez.and.rest.api.EzRestBaseApi;
import ez.and.store.model.Account;
import ez.and.store.model.AccountJourney;
import ez.and.store.model.AccountRegister;
import ez.and.store.model.Area;
import ez.and.store.model.Customer;
import ez.and.store.model.CustomerCard;
import ez.and.store.model.CustomerCategory;
import ez.and.store.model.CustomerPrepaidCard;
import ez.and.store.model.District;
import ez.and.store.model.EzOption;
import ez.and.store.model.Favourite;
import ez.and.store.model.FavouriteItem;
import ez.and.store.model.InvoiceDetail;
import ez.and.store.model.InvoicePayment;
import ez.and.store.model.InvoiceTemplate;
import ez.and.store.model.Location;
import ez.and.store.model.LoyaltyProgram;
import ez.and.store.model.Manufacture;
import ez.and.store.model.NotificationDevice;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.Product;
import ez.and.store.model.ProductCategory;
import ez.and.store.model.ProductUnit;
import ez.and.store.model.ProductUnitProduct;
import ez.and.store.model.PromotionProgram;
import ez.and.store.model.Service;
import ez.and.store.model.State;
import ez.and.store.model.Store;
import ez.and.store.model.Summary;
import ez.and.store.model.SystemParam;
import ez.and.store.model.TableStatus;
import ez.and.store.model.Tables;
import ez.and.store.model.UserActionLog;
import ez.and.store.model.WinServer;
import ez.and.util.MD5;
import ez.and.utils.AccentRemover;
import ez.and.utils.FormatUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Facade that exposes the local data sources and the REST service to the UI. Each method builds a
 * fresh data source from _context, so a context set with setContext applies to later calls.
 */
public class MainternanceFacade extends BaseFacade  {
	/**
	 *Constructor
	 *@param context
	 */
	public MainternanceFacade(Context context ){
		_context = context;
		// Builds the REST API's temp directory from the cache dir of whatever context is passed
		// in, so every new facade overwrites it. A null context fails here with a
		// NullPointerException.
		EzRestBaseApi.setTempDir(_context.getCacheDir().getPath());
	}
	public Context getContext() {
		return _context;
	}
	public void setContext(Context _context) {
		this._context = _context;
	}
	
	/**
	 * get the location
	 * @param accountId
	 * @param locationId
	 * @return
	 * @throws Exception
	 */
	
	public Location getLocation(Long accountId, Long locationId) throws Exception{
		LocationDataSource ds = new LocationDataSource(_context);
		return ds.getLocation(accountId, locationId);
	}
	
	
	/**
	 * get list of products
	 * @return
	 */
	public List<Product> getProducts(long accountId, long locationId) throws Exception {
		ProductDataSource ds = new ProductDataSource(_context);		
		return ds.getProducts(accountId, locationId);
	}
	
	/**
	 * get list of products
	 * @param accountId
	 * @param locationId
	 * @return
	 * @throws Exception
	 */
	public List<Product> getProductsByList(long accountId, long locationId) throws Exception {
		ProductDataSource ds = new ProductDataSource(_context);		
		return ds.getProductsByList(accountId, locationId);
	}
	
	/**
	 * get list of products searched by term
	 * @param accountId
	 * @param locationId
	 * @param textSearch
	 * @return
	 * @throws Exception
	 */
	public List<Product> getProductsBySearch(long accountId, long locationId, String textSearch) throws Exception {
		ProductDataSource ds = new ProductDataSource(_context);		
		return ds.getProductsBySearch(accountId,locationId,textSearch);
	}
	
	public List<Product> getProductByType(long accountId,long locationId,
			BigInteger categoryId,String productType,String searchTerm){
		ProductDataSource ds = new ProductDataSource(_context);
		// The data source is opened and closed around this one query.
		ds.open();
		List<Product> result = ds.getProductsByProductType(accountId, locationId, categoryId, productType,searchTerm);
		ds.close();
		return result;
	}
	/**
	 * get list of products by category
	 * @return
	 */
	public List<Product> getProducts(long accountId, long locationId, BigInteger parentCategoryId) throws Exception {
		ProductDataSource ds = new ProductDataSource(_context);		
		return ds.getProducts(accountId, locationId, parentCategoryId);
	}
	
	/**
	 * check if category has any product(s)
	 * @param accountId
	 * @param locationId
	 * @param parentCategoryId
	 * @return
	 * @throws Exception
	 */
	public boolean isExistProductByCategory(long accountId, long locationId, BigInteger parentCategoryId) throws Exception {
		ProductDataSource ds = new ProductDataSource(_context);		
		return ds.isExistProductByCategory(accountId, locationId, parentCategoryId);
	}
	
	public Account getAccount(long accountId) throws Exception {
		AccountDataSource ds = new AccountDataSource(_context);
		// Returns the first match, or null when the data source returns null or an empty list.
		List<Account> result = ds.get(accountId);
		if (result != null && result.size() > 0) {
			return result.get(0);
		}
		return null;
	}
	public Product getProduct(long accountId, long locationId, BigInteger productId) throws Exception {
		ProductDataSource ds = new ProductDataSource(_context);		
		return ds.getProduct(accountId, locationId, productId);
	}
	public Product getProductByCode(long accountId, long locationId, String productCode) throws Exception {
		ProductDataSource ds = new ProductDataSource(_context);		
		return ds.getProductByCode(accountId, locationId, productCode);
	}
	
	
	public List<ProductCategory> getProductCategories(long accountId, long locationId, BigInteger ancestorId) throws Exception {
		ProductCategoryDataSource ds = new ProductCategoryDataSource(_context);
		return ds.getProductCategories(accountId, locationId, ancestorId);
	}
	
	/**
	 * get the category and its parents, root first
	 */
	public List<ProductCategory> getProductCategorAncestors(long accountId, long locationId, BigInteger categoryId) throws Exception {
		// Stays null only if the ProductCategoryDataSource constructor throws; once the data
		// source is built, callers get a list, which is empty when categoryId matches no category.
		ProductCategoryDataSource ds = new ProductCategoryDataSource(_context);
		List<ProductCategory> result = null;
		try {
			// One open connection serves every lookup in the parent walk, and the finally block
			// closes it even when a lookup throws.
			ds.open();			
			ProductCategory productCate = ds.getProductCategory(accountId, locationId, categoryId);		
			result = new ArrayList<ProductCategory>();
			// Walks up the parent ids until a lookup finds nothing. The chain must end at an id
			// with no category, or this loop never ends.
			while (productCate != null) {
				// Inserting at index 0 gives root-first order. For example, C whose parent is B
				// whose parent is A yields [A, B, C].
				result.add(0, productCate);
				productCate = ds.getProductCategory(accountId, locationId, productCate.getParentId());
			}	
		} finally {
			ds.close();
		}		
		return result;
	}
	
	/**
	 * get all product units
	 * @return
	 */
	public List<ProductUnit> getAllProductUnits(long accountId, long locationId) throws Exception {
		ProductUnitDataSource ds = new ProductUnitDataSource(_context);
		return ds.getListAllProductUnits(accountId, locationId);
	}
	
	/**
	 * get all manufacture for product
	 * @return
	 */
	public List<Manufacture> getAllManufacture(long accountId, long locationId) throws Exception {
		ManufactureDataSource ds = new ManufactureDataSource(_context);
		return ds.getListAllManufacture(accountId, locationId);
	}

	public List<Customer> getCustomerList(long accountId, long locationId) throws Exception {
		CustomerDataSource ds = new CustomerDataSource(_context);		
		// Only the account id reaches the data source, so the list is the same for every location.
		return ds.getCustomers(accountId);		
	}
	public List<Customer> getCustomerListBySearch(long accountId, long locationId,
			String searchTermer) throws Exception{
		CustomerDataSource ds = new CustomerDataSource(_context);
		// The search is also scoped by account only.
		return ds.getCustomersBySearch(accountId, searchTermer);
	}
	
	
	public List<Customer> getCustomerListByCategoryId(long accountId, long locationId,
			BigInteger categoryId,String searchTermer) throws Exception{
		CustomerDataSource ds = new CustomerDataSource(_context);
		List<Customer> result = new ArrayList<Customer>();
		
		ds.open();
		// The list built above is replaced by the data source result, which is returned as is,
		// even if null.
		result = ds.getCustomersByCategoryId(accountId, categoryId,searchTermer);
		ds.close();
		return result;
	}
	/**
	 * get default customer
	 * @param accountId
	 * @param locationId
	 * @return
	 * @throws Exception
	 */
	public Customer getDefaultCustomer(long accountId, long locationId) throws Exception{
		CustomerDataSource ds = new CustomerDataSource(_context);
		return ds.getDefaultCustomer(accountId, locationId);
	}
	public Customer getCustomer(long accountId, long locationId, String cardNumber) {
		CustomerDataSource ds = new CustomerDataSource(_context);
		Customer result = ds.getCustomer(accountId, locationId, cardNumber);
		return result;
	}
	
	/**
	 * find customer by card number
	 */
	public Customer getCustomerByCardId(long accountId, long locationId, String cardNumber){
		// The card store is queried with the value from MD5.MD5Password, not the raw card number.
		// A lookup with the plain number would not match.
		String cardNumberHashed = MD5.MD5Password(cardNumber);
		CustomerCardDataSource ds = new CustomerCardDataSource(_context);
		CustomerCard card = ds.get(accountId, locationId, cardNumberHashed);
		// With no card for that hashed number, the result is null and no customer lookup is made.
		if(card != null){
			CustomerDataSource customerDS = new CustomerDataSource(_context);
			return customerDS.getCustomer(accountId, locationId, card.getCustomerId());
		}
		return null;			
	}
	
	/**
	 * find customer by id
	 * @param accountId
	 * @param locationId
	 * @param customerId
	 * @return
	 */
	public Customer getCustomer(long accountId, long locationId, BigInteger customerId){
		CustomerDataSource ds = new CustomerDataSource(_context);
		return ds.getCustomer(accountId, locationId, customerId);
	}
	
	/**
	 * check if customer is a wholesale customer.
	 * @param accountId
	 * @param locationId
	 * @param customerId
	 * @return
	 */
	public boolean isWholeSaleCustomer(long accountId, long locationId, BigInteger customerId){
		Customer customer = getCustomer(accountId, locationId, customerId); 
		// Only the exact string "1" counts as wholesale; a missing customer or any other value
		// gives false.
		return customer != null && "1".equals(customer.getIsClosePartner());
	}
	/**
	 * get a unit of a product
	 * @param accountId
	 * @param locationId
	 * @param productId
	 * @param productUnitId
	 * @return
	 */
	public ProductUnitProduct getProductUnitProduct(Long accountId, Long locationId,
			BigInteger productId, BigInteger productUnitId){
		ProductUnitProductDataSource ds = new ProductUnitProductDataSource(_context);
		return ds.getProductUnitProduct(accountId, locationId, productId, productUnitId);
	}
		
	public Store getStore(long accountId, long locationId, BigInteger storeId){
		StoreDataSource ds = new StoreDataSource(_context);
		return ds.getStore(accountId, locationId, storeId);
	}

	public Store getDefaultStore(long accountId, long locationId){
		StoreDataSource ds = new StoreDataSource(_context);
		return ds.getDefaultStore(accountId, locationId);
	}
	/**
	 * get list of user locations
	 * @param accountId
	 * @param userId
	 * @param isAdmin
	 * @return
	 */
	public List<Location> getUserLocations(long accountId, long userId, boolean isAdmin) throws Exception{
		return EzRestFactory.getEzRestMainternance().getUserLocations(accountId, userId);
	}
	/**
	 * get summary result
	 * @param accountId
	 * @param locationId
	 * @param period
	 * @return
	 * @throws Exception
	 */
	public Summary getSummaryTurnoverPeriod(long accountId, long locationId, int period) throws Exception{
		return EzRestFactory.getEzRestMainternance().getSummaryTurnoverPeriod(accountId, locationId, period);
	}
	
	public List<Location> getLocationManager(long accountId, long userId) throws Exception{
		return EzRestFactory.getEzRestMainternance().getAdminLocation(accountId, userId);
	}
		
	
	/**
	 * get list of favourite item
	 * @param accountId
	 * @param locationId
	 * @param favouriteId
	 * @return
	 * @throws Exception
	 */
	public List<FavouriteItem> getFavouriteItems(long accountId, long locationId, BigInteger favouriteId) throws Exception{
		FavouriteItemDataSource ds = new FavouriteItemDataSource(_context);
		List<FavouriteItem> result = null;
		ds.open();
		// A null from the data source becomes an empty list after the connection is closed.
		result = ds.getFavouriteItems(accountId, locationId, favouriteId);
		ds.close();
		if(result == null){
			result = new ArrayList<FavouriteItem>();
		}
		return result;
	}
	
	
	/**
	 * get list of favourite products
	 * @param accountId
	 * @param locationId
	 * @param favouriteId
	 * @return
	 * @throws Exception
	 */
	public List<Product> getFavouriteProducts(long accountId, long locationId, BigInteger favouriteId) throws Exception{
		ProductDataSource ds = new ProductDataSource(_context);
		List<Product> result = null;
		ds.open();
		// A null from the data source becomes an empty list.
		result= ds.getProductsByFavourite(accountId, locationId, favouriteId);
		ds.close();
		if(result == null){
			result = new ArrayList<Product>();
		}
		return result;
	}
	
	
	/**
	 * get list of favourite by location
	 * @param accountId
	 * @param locationId
	 * @return
	 * @throws Exception
	 */
	public List<Favourite> getFavourites(long accountId, long locationId) throws Exception {
		FavouriteDataSource ds = new FavouriteDataSource(_context);
		return ds.getFavourites(accountId, locationId);
	}
	/**
	 * get favourite by location and favouriteId
	 * @param accountId
	 * @param locationId
	 * @param favouriteId
	 * @return
	 * @throws Exception
	 */
	public Favourite getFavourite(long accountId, long locationId, BigInteger favouriteId) throws Exception {
		FavouriteDataSource ds = new FavouriteDataSource(_context);
		return ds.getFavourite(accountId, locationId, favouriteId);
	}
	/**
	 * remove item from favourite
	 * @param accountId
	 * @param locationId
	 * @param favouriteId
	 * @param position
	 * @throws Exception
	 */
	public void removeItemFromFavourite(Long accountId, Long locationId, 
			BigInteger favouriteId, int position) throws Exception{
		// The lookup is already filtered by position; the position check below is applied again on
		// each row.
		List<FavouriteItem> favouriteItems = getFavouriteItems(accountId, locationId, favouriteId, position);
		if(favouriteItems != null && favouriteItems.size() > 0){
			for (FavouriteItem favouriteItem : favouriteItems) {
				if(favouriteItem.getPosition() == position){
					// The server delete comes first, so if the REST call throws, the local item is
					// left in place and the loop stops.
					EzRestFactory.getEzRestMainternance().removeItemFromFavourite(accountId, locationId, favouriteItem.getFavouriteItemId());
					FavouriteItemDataSource ds = new FavouriteItemDataSource(_context);
					ds.deleteFavouriteItem(favouriteItem);
				}				
			}
		}
	}
	/**
	 * get favourite items by favouriteId and position
	 * @param accountId
	 * @param locationId
	 * @param favouriteId
	 * @param position
	 * @return
	 */
	private List<FavouriteItem> getFavouriteItems(Long accountId, Long locationId, 
			BigInteger favouriteId, int position){
		FavouriteItemDataSource ds = new FavouriteItemDataSource(_context);
		return ds.getFavouriteItems(accountId, locationId, favouriteId, position);
	}
	/**
	 * add a product to favourite item
	 * @param accountId
	 * @param locationId
	 * @param favouriteId
	 * @param itemId
	 * @param position
	 * @return
	 * @throws Exception
	 */
	public Long addProductToFavourite(Long accountId, Long locationId, BigInteger favouriteId, 
			BigInteger itemId, int position) throws Exception{
		// Built here and sent to the server; the local copy comes from synchronizeFavourite, not
		// from this object.
		FavouriteItem item = new FavouriteItem();
		item.setAccountId(accountId);
		item.setLocationId(locationId);
		item.setFavouriteId(favouriteId);
		item.setItemId(itemId);
		item.setItemType("2");
		item.setPosition(position);
		// Account number is the text form of accountId, so accountId must not be null.
		item.setAccountNo(accountId.toString());
		// A single space is sent as the registering user.
		item.setRegUser(" ");
		// The date is formatted with the server's date format before it is sent.
		String date = FormatUtil.dateToStringServerFormat(new Date());
		item.setRegDttm(date);
		Long newId = EzRestFactory.getEzRestMainternance().addItemToFavourite(accountId, locationId, item);
		// Only a positive id from the server triggers a local sync. Zero or a negative value is
		// returned to the caller and local data is left as it was.
		if(newId > 0){
			synchronizeFavourite(accountId, locationId, favouriteId);
		}
		return newId;
	}
	
	
	/**
	 * add a favourite to database
	 * @param accountId
	 * @param locationId
	 * @param favourite
	 * @return
	 * @throws Exception
	 */
	public BigInteger addFavourite(Long accountId, Long locationId, Favourite favourite) throws Exception{
		BigInteger ret = EzRestFactory.getEzRestMainternance().saveFavourite(accountId, locationId, favourite);
		// Same rule as for favourite items: local data is synced only when the server returns a
		// positive id, and the returned value must not be null.
		if(ret.compareTo(BigInteger.ZERO) > 0){
			synchronizeFavourite(accountId, locationId, ret);
		}
		return ret;
	}
	
	/**
	 * synchronize a favourite with server
	 * @param accountId
	 * @param locationId
	 * @param favouriteId
	 * @throws Exception
	 */
	public void synchronizeFavourite(Long accountId, Long locationId, BigInteger favouriteId) throws Exception{
		// The local favourite is refreshed through a DataManager scoped to this account and
		// location.
		DataManager dataManager = getDataManager(accountId, locationId);
		dataManager.synchronizeFavourite(favouriteId);
	}
	
	/**
	 * get list of system param 
	 * @param accountId
	 * @param locationId
	 * @return
	 * @throws Exception
	 */
	public List<SystemParam> getSystemParams(Long accountId, Long locationId) throws Exception{
		SystemParamDataSource ds = new SystemParamDataSource(_context);
		return ds.getSystemParams(accountId, locationId);
	}
	
	public SystemParam getSystemParam(Long accountId, Long locationId, String paramName) {
		SystemParamDataSource ds = new SystemParamDataSource(_context);
		return ds.getSystemParam(accountId, locationId, paramName);
	}
	/**
	 * add a area to database
	 * @param accountId
	 * @param locationId
	 * @param area
	 * @return
	 * @throws Exception
	 */
	public BigInteger addArea(Long accountId, Long locationId, Area area) throws Exception{
		BigInteger ret = EzRestFactory.getEzRestMainternance().saveArea(accountId, locationId, area);
		// A non-positive result means the server did not create the area, so no local sync is
		// done.
		if(ret.compareTo(BigInteger.ZERO) > 0){
			DataManager dataManager = getDataManager(accountId, locationId);
			dataManager.synchronizeArea(accountId, locationId, ret);
		}
		return ret;
	}
	
	/**
	 * get list area by accountid and locationid
	 * @param accountId
	 * @param locationId 
	 * @return
	 * @throws Exception
	 */
	public List<Area> getAreas(long accountId, long locationId) throws Exception{
		AreaDataSource ds = new AreaDataSource(_context);
		return ds.get(accountId, locationId);
	}
	
	/**
	 * get a area by accountid and locationid
	 * @param accountId
	 * @param locationId
	 * @param areaId
	 * @return
	 * @throws Exception
	 */
	public Area getArea(long accountId, long locationId, BigInteger areaId) throws Exception{
		AreaDataSource ds = new AreaDataSource(_context);
		return ds.get(accountId, locationId, areaId);
	}
	
	/**
	 * delete a area by account id and location id
	 * @param accountId
	 * @param locationId
	 * @param areaId
	 * @throws Exception
	 */
	public void deleteArea(long accountId, long locationId, BigInteger areaId) throws Exception{
		// remove area, call rest service first then update database
		EzRestFactory.getEzRestMainternance().deleteArea(accountId, locationId, areaId);
		
		// The server delete above runs first; if it throws, neither the area nor its tables are
		// removed locally.
		AreaDataSource ds = new AreaDataSource(_context);
		TablesDataSource ids = new TablesDataSource(_context);
		
		// Only the area id is set, which is all the local delete is given to match on.
		Area toDelete = new Area();
		toDelete.setAreaId(areaId);
		ds.delete(toDelete);
		
		// delete tables in that area also
		ids.delete(accountId, locationId, areaId);
	}
	public Boolean getIsAreaBusy(long accountId,long locationId,BigInteger areaId){
		TableStatusDataSource ds = new TableStatusDataSource(_context);
		// An area counts as busy as soon as the data source returns any busy table status for it.
		TableStatus status = ds.getFirstBusy(accountId, locationId, areaId);
		return status != null;
	}
	
	/**
	 * get list of table by area
	 * @param accountId
	 * @param locationId
	 * @param areaId
	 * @return
	 * @throws Exception
	 */
	public List<Tables> getTables(long accountId, long locationId, BigInteger areaId) throws Exception {
		
		TablesDataSource ds = new TablesDataSource(_context);
		List<Tables> list= null;
		ds.open();
		list = ds.get(accountId, locationId, areaId);
		ds.close();
		// Callers always get a list; a null from the data source becomes an empty list.
		return list == null ? new ArrayList<Tables>() : list;
	}
	
	/**
	 * get list of table have been used
	 * @param accountId
	 * @param locationId
	 * @param areaId
	 * @return
	 * @throws Exception
	 */
	public List<TableStatus> getTableStatuss(long accountId, long locationId, BigInteger areaId,int posToken) throws Exception {
		TableStatusDataSource ds = new TableStatusDataSource(_context);
		List<TableStatus> result = null;
		ds.open();
		
		result = ds.get(accountId, locationId, areaId);
		
	    // Keeps one status per table, taken from the first row the data source returns for that
	    // table.
	    List<TableStatus> listTableStatus = getListTableStatus(result);
		ds.close();
		return listTableStatus;
	}
	/**
	 * get list of all table have been used
	 * @param accountId
	 * @param locationId
	 * @param posToken
	 * @return
	 * @throws Exception
	 */
	public List<TableStatus> getAllTableStatuss(long accountId, long locationId,int posToken) throws Exception {
		TableStatusDataSource ds = new TableStatusDataSource(_context);
		List<TableStatus> result = null;
		ds.open();
		
		result = ds.get(accountId, locationId);
		
	    List<TableStatus> listTableStatus = getListTableStatus(result);
		ds.close();
		return listTableStatus;
	}
	/**
	 * pick a table status: one without order first, else the lowest order number,
	 * preferring the same pos token
	 * @param listTableStatus
	 * @param posToken
	 * @return
	 */
	private TableStatus getATable(List<TableStatus> listTableStatus,int posToken){
		// Order codes are dot-separated. Field 2 is the pos token and field 3 is the order number,
		// so a code like "x.y.5.12" means pos 5, order 12. A zero order number marks "unset" in
		// the two minimum trackers.
		TableStatus samePos = null;
		long minSamePos = 0;
		TableStatus diffenentPos = null;
		long minDiffenretPos = 0;
		for (TableStatus tableStatus : listTableStatus) {
			long noOrder = getNoOrder(tableStatus.getOrderCode());
			// A status with no order code, or with an order number of 0, wins at once. This check
			// also keeps getPosToken from ever seeing a null code.
			if(noOrder == 0){
				return tableStatus;
			}
			// Statuses from the caller's pos token are kept apart from the rest, so a same-pos
			// match is preferred even when another pos has a lower order number.
			if(posToken == getPosToken(tableStatus)){
				// The first candidate seeds the minimum; after that, only a strictly lower order
				// number replaces it, so ties keep the earlier status.
				if(minSamePos == 0){
					minSamePos = noOrder;
					samePos = tableStatus;
				}else if(minSamePos > noOrder){
					minSamePos = noOrder;
					samePos = tableStatus;
				}
			}else{
				if(minDiffenretPos == 0){
					minDiffenretPos = noOrder;
					diffenentPos = tableStatus;
				}else if(minDiffenretPos > noOrder){
					minDiffenretPos = noOrder;
					diffenentPos = tableStatus;
				}
			}
		}
		// For example, with same-pos orders 7 and 4 and another pos at order 2, the status with
		// order 4 is returned.
		if(samePos != null){
			return samePos;
		}else if(diffenentPos != null){
			return diffenentPos;
		}
		// An empty list yields a new blank TableStatus, never null.
		return new TableStatus();
	}
	/**
	 * get number of pos token
	 * @param tableStatus
	 * @return
	 */
	private int getPosToken(TableStatus tableStatus){
		// split takes a regex, so the dot is bracketed to match a literal dot. The code needs at
		// least three fields and an integer in field 2, or this throws.
		return Integer.parseInt(tableStatus.getOrderCode().split("[.]")[2]);
	}
	/**
	 * get number order from order code
	 * @param orderCode
	 * @return
	 */
	private long getNoOrder(String orderCode){
		// A null order code counts as "no order" (0), the same value as an order number of 0.
		if(orderCode == null){
			return 0;
		}
		// The code needs at least four fields, and field 3 must parse as a long.
		return Long.parseLong(orderCode.split("[.]")[3]);
	}
	/**
	 * get list of table status by table
	 * @param listTableStatus
	 * @return
	 */
	private List<TableStatus> getListTableStatus(List<TableStatus> listTableStatus){
	    // The input must not be null. Input order is preserved, and the first row for each table
	    // id is kept.
	    List<TableStatus> result = new ArrayList<TableStatus>();
	    List<BigInteger> listTableIds = new ArrayList<BigInteger>();
		for (TableStatus tableStatus : listTableStatus) {
			// BigInteger equality is by value, so ids from different rows compare correctly.
			// contains scans the list, so the cost grows with the square of the row count.
			if(!listTableIds.contains(tableStatus.getTableId())){
				listTableIds.add(tableStatus.getTableId());
				result.add(tableStatus);
			}
		}
		return result;
	}
	/**
	 * get all table not yet used
	 * @param accountId
	 * @param locationId
	 * @return
	 * @throws Exception
	 */
	public List<TableStatus> getAllTableStatusSelectTable(long accountId, long locationId) throws Exception{
		TableStatusDataSource ds = new TableStatusDataSource(_context);
		List<TableStatus> available = ds.getAvailable(accountId, locationId);
		// A null from the data source becomes an empty list.
		return available == null ? new ArrayList<TableStatus>() : available;
	}
	
	/**
	 * get list of table not yet used by area
	 * @param accountId
	 * @param locationId
	 * @param areaId
	 * @return
	 * @throws Exception
	 */
	public List<TableStatus> getTableStatusSelectTable(long accountId, long locationId, 
			BigInteger areaId) throws Exception{
		TableStatusDataSource ds = new TableStatusDataSource(_context);
		List<TableStatus> available = ds.getAvailable(accountId, locationId, areaId);
		return available == null ? new ArrayList<TableStatus>() : available;
	}
	
	/**
	 * get a table by table Id
	 * @param account
	 * @param location
	 * @param tableId
	 * @return
	 * @throws Exception
	 */
	public Tables getTable(long account, long location, BigInteger tableId) throws Exception {
		TablesDataSource ds = new TablesDataSource(_context);
		return ds.getTable(account, location, tableId);
	}
	
	/**
	 * add a table to database
	 * @param accountId
	 * @param locationId
	 * @param tables
	 * @return
	 * @throws Exception
	 */
	public BigInteger addTable(Long accountId, Long locationId, Tables tables) throws Exception{
		BigInteger ret = EzRestFactory.getEzRestMainternance().saveTable(accountId, locationId, tables);
		// The local table is synced only when the server returns a positive id.
		if(ret.compareTo(BigInteger.ZERO) > 0){
			DataManager dataManager = getDataManager(accountId, locationId);
			dataManager.synchronizeTable(accountId, locationId, ret);
		}
		return ret;
	}
	
	/**
	 * delete a table by account id and location id
	 * @param accountId
	 * @param locationId
	 * @param tableId
	 * @throws Exception
	 */
	public void deleteTable(long accountId, long locationId, BigInteger tableId) throws Exception{
		// remove table, call rest service first then update database
		EzRestFactory.getEzRestMainternance().deleteTable(accountId, locationId, tableId);
		
		// Runs only after the server delete returns; a REST failure leaves the local table in
		// place.
		TablesDataSource ids = new TablesDataSource(_context);
		Tables toDelete = new Tables();
		// The local delete matches on the table id alone.
		toDelete.setTableId(tableId);
		ids.delete(toDelete);
	}
	
	public String getCustomerImagePath(String customerImageFormat, Long accountId, Long locationId, BigInteger customerId) {
		// The format receives two arguments, account id then customer id; the location is not
		// passed in.
		return String.format(customerImageFormat, String.valueOf(accountId), String.valueOf(customerId));
	}
	
	public String getProductImagePath(String productImageFormat, Long accountId, Long locationId, BigInteger productId) {
		// The format receives three arguments, in the order account, location, product.
		return String.format(productImageFormat, String.valueOf(accountId), String.valueOf(locationId), String.valueOf(productId));
	}
	

	/**
	 * search top n customers by term
	 * @param account
	 * @param location
	 * @param searchTerm
	 * @param limit
	 * @return
	 */
	public List<Customer> searchCustomers(long account, long location, String searchTerm, int limit) {
		// Accents are stripped from the term before searching, so accented and plain input find
		// the same customers.
		String searchTermNoAccent = AccentRemover.removeAccent(searchTerm);
		CustomerDataSource ds = new CustomerDataSource(_context);
		return ds.searchCustomers(account, searchTermNoAccent, limit);
	}
	public List<Customer> searchCustomers1(long account, long location, String searchTerm, int limit) {
		// The term is passed through with its accents.
		CustomerDataSource ds = new CustomerDataSource(_context);
		return ds.searchCustomers(account, searchTerm, limit);
	}
	/**
	 * search top n products by term
	 * @param account
	 * @param location
	 * @param searchTerm
	 * @param limit
	 * @return
	 */
	public List<Product> searchProducts(long account, long location, String searchTerm, int limit) {
		String searchTermNoAccent = AccentRemover.removeAccent(searchTerm);
		// Products are searched with the accent-free term.
		ProductDataSource ds = new ProductDataSource(_context);
		return ds.searchProducts(account, location, searchTermNoAccent, limit);
	}
	
	
	/**
	 * search products by productCode
	 * @param account
	 * @param location
	 * @param searchTerm
	 * @return
	 */
	public List<Product> searchProductsByProductCode(long account, long location, String searchTerm) {
		String searchTermNoAccent = AccentRemover.removeAccent(searchTerm);
		// The product-code search also uses the accent-free term.
		ProductDataSource ds = new ProductDataSource(_context);
		return ds.searchProductsByProductCode(account, location, searchTermNoAccent);
	}
	
	/**
	 * search top n tables by term
	 * @param account
	 * @param location
	 * @param searchTerm
	 * @param limit
	 * @return
	 */
	public List<Tables> searchTabless(long account, long location, String searchTerm, int limit) {
		String searchTermNoAccent = AccentRemover.removeAccent(searchTerm);
		// Tables are searched with the accent-free term.
		TablesDataSource ds = new TablesDataSource(_context);
		return ds.searchTabless(account, location, searchTermNoAccent, limit);
	}
	/**
	 * delete a favourite
	 * @param accountId
	 * @param locationId
	 * @param favouriteId
	 * @throws Exception
	 */
	public void deleteFavourite(long accountId, long locationId, BigInteger favouriteId) throws Exception{
		// delete favourite, call rest service
		EzRestFactory.getEzRestMainternance().deleteFavourite(accountId, locationId, favouriteId);
		
		FavouriteDataSource ds = new FavouriteDataSource(_context);
		FavouriteItemDataSource ids = new FavouriteItemDataSource(_context);
		
		Favourite toDelete = new Favourite();
		toDelete.setFavouriteId(favouriteId);
		ds.deleteFavourite(toDelete);
		
		// delete favourite item
		ids.deleteFavouriteItems(accountId, locationId, favouriteId);
	}
	
	public CustomerPrepaidCard getCustomerPrepaidCard(long accountId, long locationId, String cardNumber) throws Exception {
		return EzRestFactory.getEzRestMainternance().getCustomerPrepaidCard(accountId, locationId, cardNumber);
	}
	
	/**
	 * add new customer to local database and push to server 
	 * @param accountId
	 * @param locationId
	 * @param customer
	 * @param image
	 * @param isOnline
	 * @return
	 * @throws Exception
	 */
	public BigInteger addCustomer(Long accountId, Long locationId,Customer customer, byte[] image, boolean isOnline) throws Exception{
		// Online, the server saves first. The local row is written only when the server returns a
		// positive id equal to the customer's own id, and it is then marked not dirty. Any other
		// value is returned without a local write. customer.getCustomerId() must be non-null for
		// the comparison.
		DataManager dataManager = getDataManager(accountId, locationId);
		CustomerDataSource ds = new CustomerDataSource(_context);
        BigInteger ret;
		if (isOnline) {
			ret = EzRestFactory.getEzRestMainternance().saveCustomer(accountId, locationId, customer, image);
			if (ret.compareTo(BigInteger.ZERO) > 0 && ret.compareTo(customer.getCustomerId()) == 0) {
				ret = dataManager.createCustomer(customer, image);
				ds.updateIsDirty(accountId, locationId, ret, false);
			}
		} else {
			// Offline, only the local write happens, and the dirty state is whatever
			// DataManager.createCustomer leaves.
			ret = dataManager.createCustomer(customer, image);
		}
		return ret;
	}
	/**
	 * add new customer
	 * @param accountId
	 * @param locationId
	 * @param customer
	 * @param image
	 * @param isOnline
	 * @return
	 * @throws Exception
	 */
	public BigInteger createCustomer(Long accountId, Long locationId,Customer customer, byte[] image, boolean isOnline) throws Exception{
		// Follows the same online and offline rules as addCustomer.
		DataManager dataManager = getDataManager(accountId, locationId);
		CustomerDataSource ds = new CustomerDataSource(_context);
        BigInteger ret;
		if (isOnline) {
			ret = EzRestFactory.getEzRestMainternance().saveCustomer(accountId, locationId, customer, image);
			if (ret.compareTo(BigInteger.ZERO) > 0 && ret.compareTo(customer.getCustomerId()) == 0) {
				ret = dataManager.createCustomer(customer, image);
				ds.updateIsDirty(accountId, locationId, ret, false);
			}
		} else {
			ret = dataManager.createCustomer(customer, image);
		}
		return ret;
	}

	/**
	 * edit customer
	 * @param accountId
	 * @param locationId
	 * @param customer
	 * @param image
	 * @param isOnline
	 * @return
	 * @throws Exception
	 */
	public BigInteger editCustomer(Long accountId, Long locationId, Customer customer, byte[] image, boolean isOnline) throws Exception{
		DataManager dataManager = getDataManager(accountId, locationId);
		CustomerDataSource ds = new CustomerDataSource(_context);
		// Account and location are stamped onto the customer before any save, overriding what the
		// caller set.
		customer.setAccountId(accountId);
		customer.setLocationId(locationId);
	    BigInteger ret ;
	    if(isOnline)
	    {
	    	// A customer still marked INSERT exists only locally, so an online edit returns -1
	    	// without calling the server.
	    	if (customer.getAction() != null && customer.getAction().equals("INSERT")) {
	    		ret = new BigInteger("-1");
	    	}
	    	else{
	    		ret = EzRestFactory.getEzRestMainternance().editCustomer(accountId, locationId, customer, image);
	    		// As in addCustomer, the local write and the dirty-flag reset happen only when the
	    		// server echoes the customer's own id.
	    		if (ret.compareTo(BigInteger.ZERO) > 0 && ret.compareTo(customer.getCustomerId()) == 0) {
	    			ret = dataManager.createCustomer(customer, image);
	    			ds.updateIsDirty(accountId, locationId, ret, false);
	    		}
	    	}
	    	
	    }
	    else
	    {
	    	// Offline, any action other than INSERT becomes UPDATE. A null action is left null,
	    	// unlike editProduct.
	    	if (customer.getAction() != null && !customer.getAction().equals("INSERT")) {
	    		customer.setAction("UPDATE");
	    	}
	    	
	    	ret = dataManager.createCustomer(customer, image);
	    }
	    
	    
		return ret;	
	}
	
	public BigInteger addCustomerCategory(Long accountId, Long locationId, CustomerCategory customerCategory) throws Exception{
		BigInteger ret = BigInteger.ZERO;
		// Saved on the server only; nothing is written locally here.
		ret = EzRestFactory.getEzRestMainternance().saveCustomerCategory(accountId, locationId, customerCategory);
		return ret;
	}
	public BigInteger addProductCategory(Long accountId, Long locationId,	ProductCategory productCategory) throws Exception {
		return EzRestFactory.getEzRestMainternance().saveProductCategory(accountId, locationId, productCategory);
		
	}
	/**
	 * save a manufacture on server
	 */
	public BigInteger addManufacture(Long accountId, Long locationId, Manufacture manufacture) throws Exception{
		BigInteger ret = BigInteger.ZERO;
			// Saved on the server only; no local sync follows.
			ret = EzRestFactory.getEzRestMainternance().saveManufacture(accountId, locationId, manufacture);		
		return ret;	
	}
	
	/**
	 * create product
	 * @param accountId
	 * @param locationId
	 * @param product
	 * @param image
	 * @param isOnline
	 * @return
	 * @throws Exception
	 */
	public BigInteger createProduct(Long accountId, Long locationId, Product product, byte[] image, boolean isOnline) throws Exception{
		// Product saves follow the same online and offline rules as addCustomer, with the server
		// result compared to product.getProductId().
		DataManager dataManager = getDataManager(accountId, locationId);
		ProductDataSource ds = new ProductDataSource(_context);
		BigInteger ret ;
		if(isOnline)
		{
			ret = EzRestFactory.getEzRestMainternance().saveProductWithImage(accountId, locationId, product, image);			
			if(ret .compareTo(BigInteger.ZERO) > 0 && ret.compareTo(product.getProductId()) == 0) {
				ret = dataManager.createProduct(product, image);
				ds.updateIsDirty(accountId, locationId, ret, false);
			}
		}
		else
		{
			ret = dataManager.createProduct(product, image);
		}						
		return ret;	
	}
	
	/**
	 * edit product info
	 * @param accountId
	 * @param locationId
	 * @param product
	 * @param image
	 * @param isOnline
	 * @return
	 * @throws Exception
	 */
	public BigInteger editProduct(Long accountId, Long locationId, Product product, byte[] image, boolean isOnline) throws Exception{
		DataManager dataManager = getDataManager(accountId, locationId);
		ProductDataSource ds = new ProductDataSource(_context);	
		// Account and location are stamped onto the product before any save.
		product.setAccountId(accountId);
		product.setLocationId(locationId);
		BigInteger ret ;
		if(isOnline)
		{
			// A product still marked INSERT exists only locally, so an online edit returns -1
			// without calling the server.
			if (product.getAction() != null && product.getAction().equals("INSERT")) {
				ret = new BigInteger("-1");	
			}
			else{
				ret = EzRestFactory.getEzRestMainternance().editProductWithImage(accountId, locationId, product, image);
				if(ret .compareTo(BigInteger.ZERO) > 0 && ret.compareTo(product.getProductId()) == 0) {
					ret = dataManager.createProduct(product, image);
					ds.updateIsDirty(accountId, locationId, ret, false);
				}
			}			
		}
		else
		{
			// Offline, INSERT stays INSERT and everything else, including a null action, becomes
			// UPDATE.
			if (product.getAction() != null && product.getAction().equals("INSERT")) {
				product.setAction("INSERT");	
			}
			else{
				product.setAction("UPDATE");
			}	
			ret = dataManager.createProduct(product, image);
		}						
		return ret;	
	}
	
	
	/**
	 * create unit product
	 * @param proUnitPro
	 * @throws Exception
	 */
	public void createProductUnitProduct(ProductUnitProduct proUnitPro) throws Exception{
		ProductUnitProductDataSource ds = new ProductUnitProductDataSource(_context);
		try {
			ds.open();
			ds.createProductUnitProduct(proUnitPro);
		} finally {
			ds.close();
		}
	}
	
	
	public void updateProductUnitProduct(ProductUnitProduct proUnitPro) throws Exception{
		ProductUnitProductDataSource ds = new ProductUnitProductDataSource(_context);
		try {
			ds.open();
			// Update is done as delete then create on one open connection, so the row is replaced
			// whole.
			ds.deleteProductUnitProduct(proUnitPro);
			ds.createProductUnitProduct(proUnitPro);
		} finally {
			ds.close();
		}
	}
	
	/**
	 * create product category
	 * @param accountId
	 * @param locationId
	 * @param productCategory
	 * @throws Exception
	 */
	public void createProductCategory(Long accountId, Long locationId, ProductCategory productCategory) throws Exception{
		ProductCategoryDataSource ds = new ProductCategoryDataSource(_context);
		try {
			// Opened with openTransaction, and closed in finally even when the create throws.
			ds.openTransaction();
			ds.createProductCategory(productCategory);
		} finally {
			ds.close();
		}
	}
	
	/**
	 * create manufacture
	 * @param accountId
	 * @param locationId
	 * @param manufacture
	 * @throws Exception
	 */
	public void createManufacture(Long accountId, Long locationId, Manufacture manufacture) throws Exception{
		ManufactureDataSource ds = new ManufactureDataSource(_context);
		try {
			// Uses the same transaction open and finally close as createProductCategory.
			ds.openTransaction();
			ds.createManufacture(manufacture);
		} finally {
			ds.close();
		}
	}
	/**
	 * create a product on server
	 * @param accountId
	 * @param locationId
	 * @param product
	 * @return
	 * @throws Exception
	 */
	public BigInteger addProduct(long accountId,long locationId, Product product) throws Exception{
		// Saved on the server only, with no local write.
		return EzRestFactory.getEzRestMainternance().saveProduct(accountId, locationId, product);
	}
	
	/**
	 * write user action log.
	 */
	public void writeUserLogAction(UserActionLog userActionLog){
		UserLogActionDataSource ds = new UserLogActionDataSource(_context);
		ds.open();
		ds.create(userActionLog);
		ds.close();
	}
	/**
	 * delete user log action
	 * @param userActionLog
	 */
	public void deleteLogAction(UserActionLog userActionLog){
		UserLogActionDataSource ds = new UserLogActionDataSource(_context);
		ds.open();
		ds.deleteUserActionLog(userActionLog);
		ds.close();
	}
	
	/**
	 * delete user log action
	 * @param userActionLog
	 */
	public void deleteLog(UserActionLog userActionLog){
		UserLogActionDataSource ds = new UserLogActionDataSource(_context);
		ds.open();
		ds.deleteUserActionLog(userActionLog);
		ds.close();
	}
	
	/**
	 * get invoice detail of a product in an invoice
	 * @param accountId
	 * @param locationId
	 * @param invoiceCode
	 * @param productId
	 * @return
	 */
	public InvoiceDetail getInvoiceDetail(long accountId,long locationId,String invoiceCode,BigInteger productId){
		InvoiceDetailDataSource ds = new InvoiceDetailDataSource(_context);
		ds.open();
		InvoiceDetail invoiceDetail = ds.getInvoiceDetail(accountId, locationId, invoiceCode, productId);
		ds.close();
		return invoiceDetail;
	}
	
	public List<ProductCategory> searchProductCategories(long accountId, long locationId, String searchTermer) {
		ProductCategoryDataSource ds = new ProductCategoryDataSource(_context);
		ds.open();
		List<ProductCategory> list = ds.SearchCategoryProduct(accountId, locationId, searchTermer);
		ds.close();
		return  list;
	}
	/**
	 * get order
	 * @param accountId
	 * @param locationId
	 * @param orderId
	 * @return
	 */
	public Order getOrder(long accountId,long locationId,BigInteger orderId) {
		OrderDataSource ds = new OrderDataSource(_context);
		ds.open();
		Order order = ds.getOrder(accountId, locationId, orderId);
		ds.close();
		return order;
	}
	/**
	 * get orderDetails
	 * @param accountId
	 * @param locationId
	 * @param orderId
	 * @return
	 */
	public List<OrderDetail> getOrderDetails(long accountId,long locationId,BigInteger orderId) {
		OrderDetailDataSource ds = new OrderDetailDataSource(_context);
		ds.open();
		List<OrderDetail> listOrderDetail = ds.getOrderDetails(accountId, locationId, orderId);
		ds.close();
		return listOrderDetail;
	}
	/**
	 * luu thong tin voi moi lan thanh toan cho hoa don
	 * @param invoicePayment
	 */
	public void saveInvoicePayment(InvoicePayment invoicePayment){
		InvoicePaymentDataSource ds = new InvoicePaymentDataSource(_context);
		ds.open();
		ds.create(invoicePayment);
		ds.close();
	}
	
	/**
	 * luu service
	 * @param service
	 */
	public void saveService(Service service){
		ServiceDataSource serviceDs = new ServiceDataSource(_context);
		serviceDs.open();
		// Delete then create replaces any existing row for this service.
		serviceDs.delete(service);
		serviceDs.create(service);
		serviceDs.close();
	}
	
	/**
	 * @param categoryId
	 * @return
	 */
	public List<CustomerCategory> getLisCustomerCategories(long accountId,long locationId,BigInteger categoryId){
		CustomerCategoriesDataSource ds = new CustomerCategoriesDataSource(_context);
		ds.open();
		List<CustomerCategory> result = ds.getCustomerCategoriesByCategoryId(accountId, locationId, categoryId);
		ds.close();
		return result;
	}
	
	/**
	 * save account, replacing the existing one
	 * 
	 * @param acount
	 */
	public void saveAccount(Account acount){
		AccountDataSource ds = new AccountDataSource(_context);
		ds.open();
		// Delete then create replaces the stored account.
		ds.delete(acount);
		ds.create(acount);
		ds.close();
	}
	
	public List<ProductUnitProduct> getListProductUnitProductByProductId(long accountId,long locationId,long productId){
		ProductUnitProductDataSource ds = new ProductUnitProductDataSource(_context);
		ds.open();
		List<ProductUnitProduct> result = ds.getListProductUnitProductByProductId(accountId, locationId, productId);
		ds.close();
		return result;
	}
	/**
	 * lay list tinh thanh
	 * @return
	 */
	public List<State> getListCity() {
		StateDataSource ds = new StateDataSource(_context);
		return ds.getListCity();
	}
	/**
	 * lay ve ten tinh tu id
	 * @param sateId
	 * @return
	 */
    public State getState(long sateId){
    	StateDataSource ds = new StateDataSource(_context);
    	return ds.getSateBySateId(sateId);
    }
    /**
     * lay dictric tu id cua no
     * @param districtId
     * @return
     */
    public District getDistrictById(long districtId){
    	DictrictDataSource ds = new DictrictDataSource(_context);
    	return ds.getDistrict(districtId);
    }
    
    /**
     * lay danh sach tat ca dictric
     * @return
     */
    public List<District> getListDistrict(){
    	DictrictDataSource ds = new DictrictDataSource(_context);
    	return ds.getListDistricts();
    }

    public List<District> getListDistrictBystateId(String stateId){
    	DictrictDataSource ds = new DictrictDataSource(_context);
    	return ds.getListDistrictByStateId(stateId);
    }
    
    /**
     * lay default product categoy
     * @param accountId
     * @param locationId
     * @return
     * @throws Exception
     */
    public ProductCategory getDefaultProCategory(long accountId,long locationId) throws Exception{
    	ProductCategoryDataSource ds = new ProductCategoryDataSource(_context);		
		return ds.getDefaultProCategory(accountId, locationId);
    }
    /**
     * lay default product unit
     * @param accountId
     * @param locationId
     * @return
     * @throws Exception
     */
    public ProductUnit getDefaultProUnit(long accountId,long locationId) throws Exception{
    	ProductUnitDataSource ds = new ProductUnitDataSource(_context);		
		return ds.getDefaultProUnit(accountId, locationId);
    }
    /**
     * lay default product manufature
     * @param accountId
     * @param locationId
     * @return
     * @throws Exception
     */
    public Manufacture getDefaultManufacture(long accountId,long locationId) throws Exception{
    	ManufactureDataSource ds = new ManufactureDataSource(_context);		
		return ds.getDefaultManufacture(accountId, locationId);
    }
    
     /**
      * Register Mobile Device on server
      * @param deviceInfo
      * @return String
      * @throws Exception
      */
     public String registerMobileDevice(NotificationDevice deviceInfo) throws Exception {
    	 return EzRestFactory.getEzRestMainternance().registerMobileDevice(deviceInfo);
     }
     
     /**
      * Update Mobile Device login
      * @throws Exception
      */
     public String updateMobileDeviceLogin(Long accountId, String deviceGuid, Date loginTime, String appVersionName) throws Exception{
    	 return EzRestFactory.getEzRestMainternance().updateMobileDeviceLogin(accountId, deviceGuid, loginTime, appVersionName);
     }
     
     /**
      * Update Mobile Device Token
      * @return String
      * @throws Exception
      */
     public String updateMobileDeviceToken(Long accountId, String deviceGuid, String deviceToken) throws Exception{
    	 return EzRestFactory.getEzRestMainternance().updateMobileDeviceToken(accountId, deviceGuid, deviceToken);
     }

     /**
      * Update Notification Message Status
      * @return String
      * @throws Exception
      */
     public String updateNotificationMessageStatus(Long accountId, String messageGuid, String deviceGuid, String dispStatus) throws Exception{
    	return EzRestFactory.getEzRestMainternance().updateNotificationMessageStatus(accountId, messageGuid, deviceGuid, dispStatus);
     }
     
     /**
      * Get Server Date
      * @return
      * @throws Exception
      */
     public Date getServerDate() throws Exception{
    	 return EzRestFactory.getEzRestMainternance().getDate();
     }
     /**
 	 * get account information by phone and email
 	 * @param phone
 	 * @param email
 	 * @return
 	 * @throws Exception
 	 */
 	public String getAccountByPhoneEmail(String phone, String email) throws Exception{
 		return EzRestFactory.getEzRestMainternance().getAccountByPhoneEmail(phone, email);
 	}
 	
 	
 	 /**
 	 * Update Account for chuong trinh trai nghiem
 	 * @param ezCustomerId,accountId,locationType,locationName,stateId,accountType,companyTitle
 	 * @return string
 	 * @throws Exception
 	 */
 	public String completeAccountProfile(BigInteger ezCustomerId, long accountId,String locationType,String locationName, long stateId,String accountType, String companyTitle) throws Exception
 	{
 		AccountRegister account= new AccountRegister();
 		account.setEzCustomerId(ezCustomerId);
 		account.setAccountId(accountId);
 		account.setLocationType(locationType);
 		account.setLocationName(locationName);
 		account.setStateId(stateId);
 		account.setAccountType(accountType);
 		account.setCompanyTitle(companyTitle);
 		return EzRestFactory.getEzRestMainternance().completeAccountProfile(account);
     }
 	
 	 /**
 	 * Call service initialize data for Demo menu data
 	 * @param accountId, locationId, demoType
 	 * @return Long
 	 * @throws Exception
 	 */
 	public Long callServiceInitializeDataDemo(Long accountId, Long locationId, String demoType) throws Exception
 	{
 		return EzRestFactory.getEzRestMainternance().callServiceInitializeDataDemo(accountId, locationId, demoType);
     }
 	
 	 /**
 	 * Get Product count
 	 * @param accountId, locationId
 	 * @return Long
 	 * @throws Exception
 	 */
 	public Long getCountProduct(Long accountId, Long locationId) throws Exception
 	{
 		return EzRestFactory.getEzRestMainternance().getCountProduct(accountId, locationId);
     }
 	
 	 /**
 	 * Verify Email functions
 	 * @param email
 	 * @return Boolean
 	 * @throws Exception
 	 */
 	public Boolean verifyEmail(String email) throws Exception
 	{
 		return EzRestFactory.getEzRestMainternance().verifyEmail(email);
     }
 	
 	 /**
 	 * Verify Phone functions, false on error
 	 * @param phone
 	 * @return Boolean
 	 */
 	public Boolean verifyPhone(String phone)
 	{
 		// Stays false when the service call throws, so false can also mean the check failed. A
 		// null from the service is passed through.
 		Boolean b = false;
 		try
		{
 			b = EzRestFactory.getEzRestMainternance().verifyPhone(phone);
		}
 		catch (Exception ex)
		{
			
		}
 		return b;
     }
 	
 	public List<AccountJourney> getJourneys(Long accountId) throws Exception 
	{
		AccountJourneyDataSource ds = new AccountJourneyDataSource(_context);
		return ds.getJourneys(accountId);
	}
	
	public void saveJourney(AccountJourney accountJourney) throws Exception 
	{
		AccountJourneyDataSource ds = new AccountJourneyDataSource(_context);
		ds.open();
		ds.save(accountJourney);
		ds.close();
	}
	
	public void syncJourney(AccountJourney accountJourney) throws Exception 
	{
		EzRestFactory.getEzRestMainternance().trackAccountJourney(accountJourney);
	}
	
	/**
	 * check if any table status is returned as available
	 * @throws Exception 
	 */
	public boolean checkTableBusy(long accountId, long locationId) throws Exception
	{
		TableStatusDataSource ds = new TableStatusDataSource(_context);
		
		List<TableStatus> result = ds.getAvailable(accountId, locationId);
		// A null result counts as empty and gives false.
		if(result!= null && result.size() > 0)
			return true;
		return false;
	}
	
	/**
	 * get options from DB
	 * @throws Exception 
	 */
	public List<EzOption> getEzOptions() throws Exception
	{
		EzOptionDataSource ds = new EzOptionDataSource(_context);
		return ds.getEzOptions();
	}
	
	/**
	 * get list invoice templates
	 */
	public List<InvoiceTemplate> getInvoiceTemplates(long accountId, long locationId) throws Exception
	{
		InvoiceTemplateDataSource ds = new InvoiceTemplateDataSource(_context);
		return ds.getTemplates(accountId, locationId);
	}
	
	/**
	 * get list promotion programs
	 */
	public List<PromotionProgram> getPromotionPrograms(long accountId, long locationId) throws Exception
	{
		PromotionProgramDataSource ds = new PromotionProgramDataSource(_context);
		return ds.getList(accountId, locationId);
	}
	
	/**
	 * get loyalty program
	 */
	public LoyaltyProgram getLoyaltyProgram(long accountId) throws Exception
	{
		LoyaltyProgramDataSource ds = new LoyaltyProgramDataSource(_context);
		return ds.get(accountId);
	}
	
	/**
	 * get win server info
	 */
	public WinServer getWinServer(long accountId, long locationId)
	{
		WinserverDataSource ds = new WinserverDataSource(_context);
		return ds.getWinserver(accountId, locationId);
	}
	
	/**
	 * save win server, replacing all existing ones
	 */
	public void saveWinserver(WinServer winServer)
	{
		WinserverDataSource ds = new WinserverDataSource(_context);
		// Every stored win server is removed, whatever its account or location, before the new one
		// is written.
		ds.deleteAllWinservers();
		ds.createWinserver(winServer);
	}
	
	/**
	 * get list of win servers
	 */
	public List<WinServer> getWinServers(long accountId, long locationId)
	{
		WinserverDataSource ds = new WinserverDataSource(_context);
		return ds.getWinservers(accountId, locationId);
	}
	
	/**
	 * update win server info
	 */
	public void updateWinServer(WinServer winServer)
	{
		WinserverDataSource ds = new WinserverDataSource(_context);
		ds.open();
		ds.updateWinserver(winServer);
		ds.close();
	}
}
