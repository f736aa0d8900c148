/*
 * Wraps a store back end's REST endpoints, each scoped by account and usually location. Each
 * public method fills a URLConnector template with its ids, fetches or posts XML through the
 * inherited getRestApi() client, and maps the reply onto ez.and.store.model objects. Reads either
 * parse the XML here with an XStream built by createXStream, or go through the inherited
 * getResponse helper. Writes serialize a model object, post it, and read back a SimpleContract
 * whose dataValue holds a new id or a status string. Methods share no state beyond the credential
 * set at construction, so they can be called in any order.
 */
package ez.and.rest.api;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import ez.and.store.model.Account;
import ez.and.store.model.AccountJourney;
import ez.and.store.model.AccountRegister;
import ez.and.store.model.ActiveAccount;
import ez.and.store.model.Area;
import ez.and.store.model.Customer;
import ez.and.store.model.CustomerBalance;
import ez.and.store.model.CustomerCard;
import ez.and.store.model.CustomerCategory;
import ez.and.store.model.CustomerPrepaidCard;
import ez.and.store.model.District;
import ez.and.store.model.EzOption;
import ez.and.store.model.Favourite;
import ez.and.store.model.FavouriteItem;
import ez.and.store.model.InvoiceDetail;
import ez.and.store.model.InvoiceTemplate;
import ez.and.store.model.ListAccountJourney;
import ez.and.store.model.ListArea;
import ez.and.store.model.ListCustomer;
import ez.and.store.model.ListCustomerCard;
import ez.and.store.model.ListCustomerCategories;
import ez.and.store.model.ListDistrict;
import ez.and.store.model.ListEzOption;
import ez.and.store.model.ListFavourite;
import ez.and.store.model.ListInvoiceTemplate;
import ez.and.store.model.ListLocation;
import ez.and.store.model.ListManufacture;
import ez.and.store.model.ListPrinterProduct;
import ez.and.store.model.ListPrinters;
import ez.and.store.model.ListProduct;
import ez.and.store.model.ListProductCategory;
import ez.and.store.model.ListProductUnit;
import ez.and.store.model.ListProductUnitProduct;
import ez.and.store.model.ListPromotionProgram;
import ez.and.store.model.ListResetPos;
import ez.and.store.model.ListStates;
import ez.and.store.model.ListStore;
import ez.and.store.model.ListSystemParam;
import ez.and.store.model.ListTables;
import ez.and.store.model.ListTaxCategory;
import ez.and.store.model.ListUser;
import ez.and.store.model.ListUserActionLog;
import ez.and.store.model.ListUserAuthority;
import ez.and.store.model.Location;
import ez.and.store.model.LoyaltyProgram;
import ez.and.store.model.Manufacture;
import ez.and.store.model.NotificationDevice;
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
import ez.and.store.model.Service;
import ez.and.store.model.SimpleContract;
import ez.and.store.model.State;
import ez.and.store.model.Store;
import ez.and.store.model.Summary;
import ez.and.store.model.SystemParam;
import ez.and.store.model.Tables;
import ez.and.store.model.TaxCategory;
import ez.and.store.model.User;
import ez.and.store.model.UserActionLog;
import ez.and.store.model.UserAuthority;
import ez.and.store.model.UserPrincipal;
import ez.and.store.model.ValidateAccount;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each method here is one request and one reply. Every method that parses XML itself builds a
 * fresh XStream, so aliases registered in one method never change how another method reads or
 * writes.
 */
public class EzRestMainternance extends EzRestBaseApi {

    /**
     * The credential field is inherited, since this class declares no fields; only the constructor
     * assigns it.
     */
    public EzRestMainternance(EzRestCredential credential) {
        this.credential = credential;
    }

    /**
     * Builds an XStream limited to an allowlist of types. NONE is added first and clears every
     * permission, so only the types added after it may be created from XML. Any other class named
     * in a reply makes fromXML throw instead of building that object. Callers add their own
     * aliases and annotation settings on top.
     */
    private static XStream createXStream() {
        XStream x = new XStream();
        x.addPermission(NoTypePermission.NONE);
        x.addPermission(NullPermission.NULL);
        x.addPermission(PrimitiveTypePermission.PRIMITIVES);
        x.addPermission(ArrayTypePermission.ARRAYS);
        // allowTypeHierarchy admits the named interface or class and every subtype, so any List,
        // Set, Map or Date subclass that the model fields use can be built.
        x.allowTypeHierarchy(Collection.class);
        x.allowTypeHierarchy(Map.class);
        x.allowTypeHierarchy(Date.class);
        x.allowTypes(new Class[]{String.class, BigInteger.class, BigDecimal.class});
        // The ** wildcard matches the model package and all its subpackages, so every model and
        // list-wrapper class can be built without being listed one by one.
        x.allowTypesByWildcard(new String[]{"ez.and.store.model.**"});
        return x;
    }

    /**
     * Log in by store and user name and parse the reply's root element userPrincipal into a
     * UserPrincipal. Unknown elements are skipped, so extra fields the server adds do not make
     * parsing fail.
     */
    public UserPrincipal authenticate(String store, String name) throws Exception {
        String xmlResponse = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_LOGIN, store, name));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("userPrincipal", UserPrincipal.class);
        return (UserPrincipal) x.fromXML(xmlResponse);
    }

    /**
     * Same parsing as authenticate, but the request goes through getXmlFromUrlLogin with the
     * domain and an email or phone value rather than a store and a user name.
     */
    public UserPrincipal loginWithDomain(String domain, String emailphone) throws Exception {
        String xmlResponse = getRestApi().getXmlFromUrlLogin(String.format(URLConnector.URL_LOGIN_WITH_DOMAIN, domain, emailphone));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("userPrincipal", UserPrincipal.class);
        return (UserPrincipal) x.fromXML(xmlResponse);
    }

    /**
     * Fetches one Service by account and service id. The root element must be named Service to map
     * onto the class.
     */
    public Service InforServices(long acountId, long serviceId) throws Exception {
        String xmlResponse = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_GET_SERVICE, acountId, serviceId));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("Service", Service.class);
        return (Service) x.fromXML(xmlResponse);
    }

    /**
     * Lists stores. The ids go in as decimal strings, for example 42 becomes "42". The reply's
     * root element collection is aliased to the ListStore wrapper and each Store child to Store,
     * and the method returns the wrapper's inner list.
     */
    public List<Store> getListStore(long accountId, long locationId) throws Exception {
        String xmlResponse = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_GETSTORES, String.valueOf(accountId), String.valueOf(locationId)));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        // The alias binds the generic root name collection to this method's wrapper type only;
        // other list methods bind the same name to their own wrappers on their own XStream
        // instances.
        x.alias("collection", ListStore.class);
        x.alias("Store", Store.class);
        ListStore list = (ListStore) x.fromXML(xmlResponse);
        return list.getListStore();
    }

    /**
     * Same wrapper-and-item pattern as getListStore, for customer categories. Annotations on the
     * model classes are picked up as they are met while parsing, because autodetection is on.
     */
    public List<CustomerCategory> getListCustomerCategories(long accountId, long locationId) throws Exception {
        String xmlResponse = getRestApi().getXmlFromUrl(
                String.format(URLConnector.URL_GET_CUSTOMER_CATEGORIES,String.valueOf(accountId), String.valueOf(locationId)));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("collection", ListCustomerCategories.class);
        x.alias("CustomerCategory", CustomerCategory.class);
        ListCustomerCategories list = (ListCustomerCategories) x.fromXML(xmlResponse);
        return list.getListCustomerCategories();
    }

    /**
     * Reads a single CustomerBalance for one customer. The three boxed ids are passed straight to
     * String.format.
     */
    public CustomerBalance getCustomerBanlance(Long accountId, Long locationId, Long customerId) throws Exception {
        String xml = getRestApi().getXmlFromUrl(
                String.format(URLConnector.URL_GET_CUSTOMER_BALANCE, accountId, locationId, customerId));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("CustomerBalance", CustomerBalance.class);
        return (CustomerBalance) x.fromXML(xml);
    }

    /**
     * Looks up a POS by type and serial number. When the client returns null XML the method
     * returns null rather than parsing.
     */
    public Pos getPos(long accountId, long locationId, int type, String serialNumber) throws Exception {
        String xml = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_GET_POS, accountId, locationId, type, serialNumber));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("Pos", Pos.class);
        return xml != null ? (Pos) x.fromXML(xml) : null;
    }

    /**
     * The endpoint replies with a single Location element, and the method wraps it in a new
     * one-element list so callers can treat it like the other list methods.
     */
    public List<Location> getListLocation(long accountId, long locationId) throws Exception {
        List<Location> list = new ArrayList<Location>();
        String xml = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_LOCATIONS, String.valueOf(accountId), String.valueOf(locationId)));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("Location", Location.class);
        Location location = (Location) x.fromXML(xml);
        list.add(location);
        return list;
    }

    /**
     * Returns the raw bytes of the product image with no XML parsing; what arrives when there is
     * no image depends on getByteArrayFromUrl.
     */
    public byte[] getProductImage(long accountId, long locationId, BigInteger productId) throws Exception {
        byte[] data = getRestApi().getByteArrayFromUrl(String.format(URLConnector.URL_PRODUCT_IMAGE, String.valueOf(accountId),String.valueOf(locationId),String.valueOf(productId)));
        return data;
    }

    /**
     * Delegates the fetch and parse to getResponse with only the Customer class, and returns null
     * when getResponse yields null.
     */
    public Customer getCustomer(Long accountId, Long locationId, BigInteger customerId) throws Exception {
        Object obj = getResponse(String.format(URLConnector.URL_GET_CUSTOMER, accountId, locationId, customerId), Customer.class);
        return obj != null ? (Customer) obj : null;
    }

    public byte[] getCustomerImage(long accountId, long locationId, BigInteger customerId) throws Exception {
        byte[] data = getRestApi().getByteArrayFromUrl(String.format(URLConnector.URL_CUSTOMER_IMAGE, String.valueOf(accountId),String.valueOf(locationId),String.valueOf(customerId)));
        return data;
    }

    /**
     * Lists users for an account only, with no location in the URL; the collection root maps to
     * ListUser.
     */
    public List<User> getListUser(long accountId) throws Exception {
        String xmlResponse =  getRestApi().getXmlFromUrl(String.format(URLConnector.URL_USERS, String.valueOf(accountId)));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("collection", ListUser.class);
        x.alias("User", User.class);
        ListUser list = (ListUser) x.fromXML(xmlResponse);
        return list.getListUser();
    }

    /**
     * Fetches all system parameters for the account and location as a list; getSystemParam near
     * the end of the class fetches one parameter by name instead.
     */
    public List<SystemParam> getListSystemParams(long accountId, long locationId) throws Exception{
        String xml = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_GET_SYSTEMPARAMS,String.valueOf(accountId),String.valueOf(locationId)));

        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("collection", ListSystemParam.class);
        x.alias("SystemParam", SystemParam.class);
        ListSystemParam list = (ListSystemParam) x.fromXML(xml);
        return list.getListSystemParam();
    }

    /**
     * Unlike getListStore, the ids are passed as longs directly to String.format.
     */
    public List<ProductCategory> getProductCategories(long accountId, long locationId) throws Exception{
        String xml = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_PRODUCT_CATEGORIES,accountId,locationId));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("collection", ListProductCategory.class);
        x.alias("ProductCategory", ProductCategory.class);
        ListProductCategory list = (ListProductCategory) x.fromXML(xml);
        return list.getItems();
    }

    /**
     * getResponse receives the wrapper type and its item type. The result is cast and unwrapped
     * without a null check.
     */
    public List<UserAuthority> getUserAuthorities(long accountId, long userId) throws Exception{
        ListUserAuthority list = (ListUserAuthority)getResponse(
                String.format(URLConnector.URL_GET_USER_AUTHORITIES, accountId, userId),
                ListUserAuthority.class, UserAuthority.class);
        return list.getItems();
    }

    /**
     * Returns the locations assigned to a user, or null when getResponse yields null.
     */
    public List<Location> getUserLocations(long accountId, long userId) throws Exception{
        Object obj = getResponse(String.format(URLConnector.URL_GET_USER_LOCATIONS, accountId, userId),
                ListLocation.class, Location.class);
        return obj != null ? ((ListLocation)obj).getListLocation() : null;
    }

    /**
     * Same shape as getUserLocations against the admin-location endpoint.
     */
    public List<Location> getAdminLocation(long accountId, long userId) throws Exception{
        Object obj = getResponse(String.format(URLConnector.URL_GET_ADMIN_LOCATION, accountId, userId),
                ListLocation.class, Location.class);
        return obj != null ? ((ListLocation)obj).getListLocation() : null;
    }

    /**
     * Returns favourites for a location, or null when getResponse yields null.
     */
    public List<Favourite> getFavourites(long accountId, long locationId) throws Exception{
        Object obj = getResponse(String.format(URLConnector.URL_GET_FAVOURITES, accountId, locationId),
                ListFavourite.class, Favourite.class);
        return obj != null ? ((ListFavourite)obj).getItems() : null;
    }

    /**
     * Issues a DELETE for one favourite item. Nothing is returned, so failures show only as
     * exceptions from callDeleteService.
     */
    public void removeItemFromFavourite(Long accountId, Long locationId, BigInteger favouriteItemId) throws Exception {
        getRestApi().callDeleteService(
                String.format(URLConnector.URL_DELETE_FAVOURITE_ITEM, accountId, locationId, favouriteItemId));
    }

    /**
     * Serializes the item using the element names from FavouriteItem's annotations, posts it, and
     * parses the numeric id from the SimpleContract reply. Long.parseLong throws when dataValue is
     * null or not a number.
     */
    public Long addItemToFavourite(Long accountId, Long locationId, FavouriteItem item) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(FavouriteItem.class);
        String xmlIn = x.toXML(item);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_SAVE_FAVOURITE_ITEM, accountId, locationId));

        // This alias is needed only for reading the reply, so registering it after toXML is
        // enough; the same instance serves both directions.
        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract customerBalance = (SimpleContract) x.fromXML(xmlTemp);
        return Long.parseLong(customerBalance.getDataValue());
    }

    /**
     * This overload returns the authorities as one raw string. The URL takes userId before
     * locationId, which is the reverse of the parameter order.
     */
    public String getUserAuthorities(long accountId, long locationId, long userId) throws Exception{
        String xmlResponse = getRestApi().getXmlFromUrl(
                String.format(URLConnector.URL_GET_USER_LOCATION_AUTHORITIES, accountId, userId, locationId));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract data = (SimpleContract)x.fromXML(xmlResponse);
        return data.getDataValue();
    }

    /**
     * Reads the subscriber id from a SimpleContract.
     */
    public Long getSubscriberId(long accountId, long locationId) throws Exception{
        String xmlStr = getRestApi().getXmlFromUrl(
                String.format(URLConnector.URL_GET_SUBSCRIBER_ID, accountId, locationId));

        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract simpleContract = (SimpleContract) x.fromXML(xmlStr);
        // A null dataValue gives 0. The int 0 is widened to long and boxed, so the method returns
        // Long 0 and not null; a value of "15" gives 15.
        return simpleContract.getDataValue() != null ? Long.parseLong(simpleContract.getDataValue()) : 0;
    }

    /**
     * Returns the server's string of ids of customers that have images as-is; splitting it is left
     * to the caller.
     */
    public String getListIdCustomersHaveImages(long accountId, long locationId) throws Exception{
        String xml = getRestApi().getXmlFromUrl(
                String.format(URLConnector.URL_GET_CUSTOMERS_HAVE_IMAGES, accountId, locationId));

        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract simpleContract = (SimpleContract) x.fromXML(xml);
        return simpleContract.getDataValue();
    }

    /**
     * Product counterpart of getListIdCustomersHaveImages, returning the id string unparsed.
     */
    public String getListIdProductsHaveImages(long accountId, long locationId) throws Exception {
        String xml = getRestApi().getXmlFromUrl(
                String.format(URLConnector.URL_GET_PRODUCTS_HAVE_IMAGES, accountId, locationId));

        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract simpleContract = (SimpleContract) x.fromXML(xml);
        return simpleContract.getDataValue();
    }

    /**
     * Lists all areas at the location, or null when getResponse yields null.
     */
    public List<Area> getAreas(long accountId, long locationId) throws Exception{
        Object obj = getResponse(String.format(URLConnector.URL_GET_AREAS,
                accountId, locationId),
                ListArea.class, Area.class);
        return obj != null ? ((ListArea)obj).getItems() : null;
    }

    /**
     * Lists every table at the location. The three-argument overload below narrows the list to one
     * area.
     */
    public List<Tables> getTables(long accountId, long locationId) throws Exception{
        Object obj = getResponse(String.format(URLConnector.URL_GET_TABLES,
                accountId, locationId),
                ListTables.class, Tables.class);
        return obj != null ? ((ListTables)obj).getItems() : null;
    }

    /**
     * Issues a DELETE for a whole favourite, unlike removeItemFromFavourite, which deletes a
     * single item.
     */
    public void deleteFavourite(long accountId, long locationId, BigInteger favouriteId) throws Exception{
        getRestApi().callDeleteService(String.format(URLConnector.URL_DELETE_FAVOURITE,
                accountId, locationId, favouriteId));
    }

    /**
     * Builds the writer for a favourite and its nested items. Annotations from Favourite and
     * InvoiceDetail are registered up front, and the Favourite and FavouriteItem aliases set the
     * element names in the posted XML.
     */
    public BigInteger saveFavourite(Long accountId, Long locationId, Favourite favourite) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(Favourite.class);
        x.alias("Favourite", Favourite.class);
        x.processAnnotations(InvoiceDetail.class);
        x.alias("FavouriteItem", FavouriteItem.class);
        String xmlIn = x.toXML(favourite);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_SAVE_FAVOURITE, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract customerBalance = (SimpleContract) x.fromXML(xmlTemp);
        // The new id is parsed as a BigInteger, so any integer length fits. A null or non-numeric
        // dataValue makes the constructor throw.
        return new BigInteger(customerBalance.getDataValue());
    }

    /**
     * getResponse gets both Favourite and FavouriteItem so the nested items parse with the
     * favourite.
     */
    public Favourite getFavourite(long accountId, long locationId, BigInteger favouriteId) throws Exception {
        Object obj = getResponse(String.format(URLConnector.URL_GET_FAVOURITE,
                accountId, locationId, favouriteId),
                Favourite.class, FavouriteItem.class);
        return obj != null ? ((Favourite)obj) : null;
    }

    /**
     * Looks up a prepaid card by its card-number string rather than by a numeric id.
     */
    public CustomerPrepaidCard getCustomerPrepaidCard(long accountId, long locationId, String cardNumber) throws Exception{
        Object obj = getResponse(String.format(URLConnector.URL_GET_CUSTOMER_PREPAID_CARD, accountId,
                locationId, cardNumber),
                CustomerPrepaidCard.class);
        return obj != null ? ((CustomerPrepaidCard)obj): null;
    }

    /**
     * Posts the Area under the element name Area and returns the id from the SimpleContract reply.
     */
    public BigInteger saveArea(Long accountId, Long locationId, Area area) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(Area.class);
        x.alias("Area", Area.class);
        String xmlIn = x.toXML(area);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_SAVE_AREA, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract customerBalance = (SimpleContract) x.fromXML(xmlTemp);
        return new BigInteger(customerBalance.getDataValue());
    }

    /**
     * Fetches one area by id, or null when getResponse yields null.
     */
    public Area getArea(long accountId, long locationId, BigInteger areaId) throws Exception {
        Object obj = getResponse(String.format(URLConnector.URL_GET_AREA,
                accountId, locationId, areaId),
                Area.class);
        return obj != null ? ((Area)obj) : null;
    }

    /**
     * This overload takes boxed ids and an area id and hits the by-area endpoint. It differs from
     * the two-argument getTables by arity, so overload resolution is never ambiguous.
     */
    public List<Tables> getTables(Long accountId, Long locationId, BigInteger areaId) throws Exception {
        Object obj = getResponse(String.format(URLConnector.URL_GET_TABLES_BY_AREA, accountId, locationId, areaId),
                ListTables.class,
                Tables.class);
        return obj != null ? ((ListTables)obj).getItems() : null;
    }

    /**
     * Issues a DELETE for one area by id.
     */
    public void deleteArea(long accountId, long locationId, BigInteger areaId) throws Exception {
        getRestApi().callDeleteService(
                String.format(URLConnector.URL_DELETE_AREA, accountId, locationId, areaId));
    }

    /**
     * Same post-and-read-id pattern as saveArea, with the root element named Tables.
     */
    public BigInteger saveTable(Long accountId, Long locationId, Tables table) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(Tables.class);
        x.alias("Tables", Tables.class);
        String xmlIn = x.toXML(table);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_SAVE_TABLE, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract customerBalance = (SimpleContract) x.fromXML(xmlTemp);
        return new BigInteger(customerBalance.getDataValue());
    }

    /**
     * Creates a customer, then uploads its image. The upload uses the id the server returned, so
     * it can only happen after the save reply is parsed.
     */
    public BigInteger saveCustomer(Long accountId, Long locationId, Customer customer, byte[] image) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(Customer.class);
        x.alias("Customer", Customer.class);
        String xmlIn = x.toXML(customer);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_SAVE_CUSTOMER, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract sendValue = (SimpleContract) x.fromXML(xmlTemp);

        // The id is parsed before the guard below because the image URL needs it.
        BigInteger customerId = new BigInteger(sendValue.getDataValue());

        // The upload runs only for a non-empty image and an id other than -1 or -2. For example,
        // an id of 57 with 10 bytes uploads, and an id of -1 skips the upload.
        if (image != null && image.length != 0 &&
                customerId.compareTo(new BigInteger("-1")) != 0 &&
                customerId.compareTo(new BigInteger("-2")) != 0) {
            // Upload errors are printed and swallowed, so the customer id is still returned after
            // the record itself was saved.
            try {
                getRestApi().postImageToService(image,
                        String.format(URLConnector.URL_UPLOAD_IMAGE_CUSTOMER, accountId, locationId, customerId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return customerId;
    }

    /**
     * Mirrors saveCustomer but posts to the update URL. The image still goes to the same upload
     * URL, under the id the server returns.
     */
    public BigInteger editCustomer(Long accountId, Long locationId, Customer customer, byte[] image) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(Customer.class);
        x.alias("Customer", Customer.class);
        String xmlIn = x.toXML(customer);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_UPDATE_CUSTOMER, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract sendValue = (SimpleContract) x.fromXML(xmlTemp);

        BigInteger customerId = new BigInteger(sendValue.getDataValue());

        if (image != null && image.length != 0 &&
                customerId.compareTo(new BigInteger("-1")) != 0 &&
                customerId.compareTo(new BigInteger("-2")) != 0) {
            try {
                getRestApi().postImageToService(image,
                        String.format(URLConnector.URL_UPLOAD_IMAGE_CUSTOMER, accountId, locationId, customerId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return customerId;
    }

    /**
     * Posts a CustomerCategory and returns the id that the server assigned.
     */
    public BigInteger saveCustomerCategory(Long accountId, Long locationId, CustomerCategory customerCategory) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(CustomerCategory.class);
        x.alias("CustomerCategory", CustomerCategory.class);
        String xmlIn = x.toXML(customerCategory);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_ADD_CUSTOMER_CATEGORY, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract sendValue = (SimpleContract) x.fromXML(xmlTemp);
        return new BigInteger(sendValue.getDataValue());
    }

    /**
     * Same as saveCustomerCategory for a ProductCategory.
     */
    public BigInteger saveProductCategory(Long accountId, Long locationId, ProductCategory productCategory) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(ProductCategory.class);
        x.alias("ProductCategory", ProductCategory.class);
        String xmlIn = x.toXML(productCategory);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_ADD_PRODUCT_CATEGORY, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract sendValue = (SimpleContract) x.fromXML(xmlTemp);
        return new BigInteger(sendValue.getDataValue());
    }

    /**
     * Same post-and-read-id pattern for a Manufacture.
     */
    public BigInteger saveManufacture(Long accountId, Long locationId, Manufacture manufacture) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(Manufacture.class);
        x.alias("Manufacture", Manufacture.class);
        String xmlIn = x.toXML(manufacture);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_ADD_MANUFACTURE, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract sendValue = (SimpleContract) x.fromXML(xmlTemp);
        return new BigInteger(sendValue.getDataValue());
    }

    /**
     * Saves a product without an image through URL_SAVE_PRODUCT, which is a different template
     * from the URL_SAVE_NEW_PRODUCT used by saveProductWithImage.
     */
    public BigInteger saveProduct(Long accountId, Long locationId, Product product) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(Product.class);
        x.alias("Product", Product.class);
        String xmlIn = x.toXML(product);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_SAVE_PRODUCT, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract customerId = (SimpleContract) x.fromXML(xmlTemp);
        return new BigInteger(customerId.getDataValue());
    }

    /**
     * Posts the product to URL_SAVE_NEW_PRODUCT, then uploads the image under the returned id. The
     * guard is the same as saveCustomer's: a non-empty image and an id other than -1 or -2.
     */
    public BigInteger saveProductWithImage(Long accountId, Long locationId, Product product, byte[] image) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(Product.class);
        x.alias("Product", Product.class);
        String xmlIn = x.toXML(product);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_SAVE_NEW_PRODUCT, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract sendValue = (SimpleContract) x.fromXML(xmlTemp);
        BigInteger productId = new BigInteger(sendValue.getDataValue());

        if (image != null && image.length != 0 &&
                productId.compareTo(new BigInteger("-1")) != 0 &&
                productId.compareTo(new BigInteger("-2")) != 0) {
            // As in saveCustomer, a failed image upload is printed and does not stop the product
            // id from being returned.
            try {
                getRestApi().postImageToService(image,
                        String.format(URLConnector.URL_SAVE_PRODUCT_IMAGE, accountId, locationId, productId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return productId;
    }

    /**
     * Update path for a product. The image goes to the same URL_SAVE_PRODUCT_IMAGE template used
     * by saveProductWithImage.
     */
    public BigInteger editProductWithImage(Long accountId, Long locationId, Product product, byte[] image) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(Product.class);
        x.alias("Product", Product.class);
        String xmlIn = x.toXML(product);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_UPDATE_PRODUCT, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract sendValue = (SimpleContract) x.fromXML(xmlTemp);
        BigInteger productId = new BigInteger(sendValue.getDataValue());

        if (image != null && image.length != 0 &&
                productId.compareTo(new BigInteger("-1")) != 0 &&
                productId.compareTo(new BigInteger("-2")) != 0) {
            try {
                getRestApi().postImageToService(image,
                        String.format(URLConnector.URL_SAVE_PRODUCT_IMAGE, accountId, locationId, productId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return productId;
    }

    /**
     * Fetches one table by id, or null when getResponse yields null.
     */
    public Tables getTable(Long accountId, Long locationId, BigInteger tableId) throws Exception {
        Object obj = getResponse(String.format(URLConnector.URL_GET_TABLE, accountId, locationId, tableId),
                Tables.class);
        return obj != null ? ((Tables)obj) : null;
    }

    /**
     * Issues a DELETE for one table by id.
     */
    public void deleteTable(long accountId, long locationId, BigInteger tableId) throws Exception {
        getRestApi().callDeleteService(
                String.format(URLConnector.URL_DELETE_TABLE, accountId, locationId, tableId));
    }

    /**
     * Asks the server for its current date. The dataValue string is turned into a Date by
     * FormatUtil.convertToDateFromServer, so the server's format must match what that method
     * expects.
     */
    public Date getDate() throws Exception {
        String value = null;
        String xmlStr = getRestApi().getXmlFromUrl(URLConnector.URL_GET_SERVER_DATE);

        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract simpleContract = (SimpleContract) x.fromXML(xmlStr);
        value = simpleContract.getDataValue();

        return FormatUtil.convertToDateFromServer(value);
    }

    /**
     * The period is passed as an int into the URL. A null reply returns null instead of being
     * parsed.
     */
    public Summary getSummaryTurnoverPeriod(long accountId, long locationId, int period) throws Exception {
        String url = String.format(URLConnector.URL_GET_SUMMARY_TURNOVER_PERIOD, accountId, locationId, period);
        String xmlResponse = getRestApi().getXmlFromUrl(url);

        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("Summary", Summary.class);
        return xmlResponse == null ? null : (Summary)x.fromXML(xmlResponse);
    }

    /**
     * Incremental fetch: the date is formatted by FormatUtil.formatDateToRequestParam, and the
     * endpoint returns products changed since then. The wrapper is unwrapped without a null check.
     */
    public List<Product> getListProductByUpdateDate(long accountId, long locationId, Date date) throws Exception {
        ListProduct list = (ListProduct)getResponse(
                String.format(URLConnector.URL_GET_PRODUCTS_BY_UPDATE, accountId, locationId, FormatUtil.formatDateToRequestParam(date)),
                ListProduct.class, Product.class);
        return list.getListProductContract();
    }

    /**
     * Same incremental pattern for unit-to-product links.
     */
    public List<ProductUnitProduct> getListProductUnitProductByUpdateDate(long accountId, long locationId, Date date) throws Exception {
        ListProductUnitProduct list = (ListProductUnitProduct)getResponse(
                String.format(URLConnector.URL_GET_PRODUCT_UNIT_PRODUCTS_BY_UPDATE, accountId, locationId, FormatUtil.formatDateToRequestParam(date)),
                ListProductUnitProduct.class, ProductUnitProduct.class);
        return list.getListUnitProduct();
    }

    /**
     * Same incremental pattern for customers since the given date.
     */
    public List<Customer> getListCustomerByUpdateDate(long accountId, long locationId, Date date) throws Exception {
        ListCustomer list = (ListCustomer)getResponse(
                String.format(URLConnector.URL_GET_CUSTOMERS_BY_UPDATE, accountId, locationId, FormatUtil.formatDateToRequestParam(date)),
                ListCustomer.class, Customer.class);
        return list.getListCustomer();
    }

    /**
     * Same incremental pattern for customer cards.
     */
    public List<CustomerCard> getListCustomerCardByUpdateDate(long accountId, long locationId, Date date) throws Exception {
        ListCustomerCard list = (ListCustomerCard)getResponse(
                String.format(URLConnector.URL_GET_CUSTOMER_CARDS_BY_UPDATE, accountId, locationId, FormatUtil.formatDateToRequestParam(date)),
                ListCustomerCard.class, CustomerCard.class);
        return list.getListCustomerCard();
    }

    /**
     * Wraps the logs in a ListUserActionLog so they are posted in one request. This instance does
     * not call ignoreUnknownElements, so a SimpleContract reply with an element that has no
     * matching field makes fromXML throw.
     */
    public Long saveListUserActionLog(Long accountId, Long locationId, List<UserActionLog> list) throws Exception {
        XStream x = createXStream();
        ListUserActionLog listLog = new ListUserActionLog();
        listLog.setListUserActionLog(list);
        x.processAnnotations(ListUserActionLog.class);
        x.alias("ListUserActionLog", ListUserActionLog.class);
        x.processAnnotations(UserActionLog.class);
        x.alias("UserActionLog", UserActionLog.class);
        String xmlIn = x.toXML(listLog);
        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_SAVE_MULTI_USER_ACTION_LOG, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract sendValue = (SimpleContract) x.fromXML(xmlTemp);
        return Long.parseLong(sendValue.getDataValue());
    }

    /**
     * Posts a POS status and returns the numeric reply. Like saveListUserActionLog, the reply is
     * parsed without ignoring unknown elements.
     */
    public Long savePosStatus(Long accountId, Long locationId, PosStatus posStatus) throws Exception{
        XStream x = createXStream();
        x.processAnnotations(PosStatus.class);
        x.alias("PosStatus", PosStatus.class);
        // XStream leaves out null fields, so a null dispStatus is replaced with an empty string to
        // make the element appear. This changes the caller's object.
        if (posStatus.getDispStatus() == null) {
            posStatus.setDispStatus("");
        }
        String xmlIn = x.toXML(posStatus);
        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_SAVE_POS_STATUS, accountId, locationId));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract sendValue = (SimpleContract) x.fromXML(xmlTemp);
        return Long.parseLong(sendValue.getDataValue());
    }

    /**
     * The POS id and serial number are strings and the date is formatted as a request parameter.
     * The list wrapper is unwrapped without a null check.
     */
    public List<ResetPos> GetResetPos(long accountId, long locationId, String posId, Date date, String serialNumber) throws Exception {
        ListResetPos list = (ListResetPos)getResponse(
                String.format(URLConnector.URL_GET_RESET_POS, accountId, locationId, posId, FormatUtil.formatDateToRequestParam(date), serialNumber),
                ListResetPos.class, ResetPos.class);
        return list.getItems();
    }

    /**
     * The account and location ids for the URL come from the ResetPos itself rather than from
     * parameters.
     */
    public BigInteger saveResetPos(ResetPos resetPos) throws Exception {
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(ResetPos.class);
        x.alias("ResetPos", ResetPos.class);
        String xmlIn = x.toXML(resetPos);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_SAVE_RESET_POS, resetPos.getAccountId(), resetPos.getLocationId()));

        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract simpleContract = (SimpleContract) x.fromXML(xmlTemp);
        return new BigInteger(simpleContract.getDataValue());
    }

    /**
     * Fetches an account by id only and parses the Account root element directly.
     */
    public Account getAccount(Long accountId) throws Exception{
        String xmlStr = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_GET_ACCOUNT, accountId));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("Account", Account.class);
        return (Account) x.fromXML(xmlStr);
    }

    /**
     * Fetches a fixed URL with no ids and returns its items as State objects.
     */
    public List<State> getListCitys() throws Exception{
        ListStates list = (ListStates)getResponse(URLConnector.URL_GET_LIST_CITY, ListStates.class, State.class);
        return list.getItems();
    }

    /**
     * Also takes no ids; the wrapper exposes its items through getList rather than getItems.
     */
    public List<District> getListDistricts() throws Exception{
        ListDistrict list = (ListDistrict)getResponse(URLConnector.URL_GET_LIST_DISTRICT, ListDistrict.class, District.class);
        return list.getList();
    }

    /**
     * Returns the product units for a location from the ListProductUnit wrapper.
     */
    public List<ProductUnit> getListProductUnits(long accountId, long locationId) throws Exception{
        ListProductUnit list = (ListProductUnit)getResponse(String.format(URLConnector.URL_GET_PRODUCT_UNIT, accountId, locationId),
                ListProductUnit.class, ProductUnit.class);
        return list.getListProductUnit();
    }

    /**
     * The only wrapper read in this group with a null check; it returns null when getResponse
     * yields null.
     */
    public List<Manufacture> getListManufacture(long accountId, long locationId) throws Exception{
        ListManufacture list = (ListManufacture)getResponse(String.format(URLConnector.URL_GET_MANUFACTURE, accountId, locationId),
                ListManufacture.class, Manufacture.class);
        return list != null ? list.getListManufactures() : null;
    }

    /**
     * Returns the printers configured for a location.
     */
    public List<Printers> getListPrinters(long accountId, long locationId) throws Exception{
        ListPrinters list = (ListPrinters)getResponse(String.format(URLConnector.URL_GET_PRINTERS, accountId, locationId),
                ListPrinters.class, Printers.class);
        return list.getListPrinters();
    }

    /**
     * Returns the printer-to-product assignments for a location.
     */
    public List<PrinterProduct> getListPrinterProduct(long accountId, long locationId) throws Exception{
        ListPrinterProduct list = (ListPrinterProduct)getResponse(String.format(URLConnector.URL_GET_PRINTER_PRODUCT, accountId, locationId),
                ListPrinterProduct.class, PrinterProduct.class);
        return list.getListPrinterProduct();
    }

    /**
     * getResponse is passed only the wrapper class here, with no item type.
     */
    public List<TaxCategory> getListTaxCategory(long accountId, long locationId) throws Exception{
        String url = String.format(URLConnector.URL_GET_LIST_TAX_CATEGORY, accountId, locationId);
        ListTaxCategory list = (ListTaxCategory)getResponse(url, ListTaxCategory.class);
        return list.getListTaxCategory();
    }

    /**
     * Registers a device for notifications. The account id is read from the device object, and the
     * server's dataValue string is returned.
     */
    public String registerMobileDevice(NotificationDevice deviceInfo) throws Exception{
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(NotificationDevice.class);
        x.alias("NotificationDevice", NotificationDevice.class);
        String xmlIn = x.toXML(deviceInfo);

        String xmlTemp = getRestApi().postXmlToService(xmlIn,
                String.format(URLConnector.URL_MOBILE_REGISTER_NOTIFICATION, deviceInfo.getAccountId()));
        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract simpleContract = (SimpleContract) x.fromXML(xmlTemp);
        return simpleContract.getDataValue();
    }

    /**
     * A GET whose reply is parsed by getResponse as a SimpleContract. The login date is formatted
     * by FormatUtil before it goes into the URL.
     */
    public String updateMobileDeviceLogin(Long accountId, String deviceGuid, Date date, String appVersion) throws Exception{
        String url = String.format(URLConnector.URL_MOBILE_UPDATE_LOGIN, accountId, deviceGuid, FormatUtil.formatDateToRequestParam(date), appVersion);
        SimpleContract response = (SimpleContract)getResponse(url, SimpleContract.class);
        return response.getDataValue();
    }

    /**
     * Sends the device token in the URL and returns the SimpleContract's dataValue.
     */
    public String updateMobileDeviceToken(Long accountId, String deviceGuid, String deviceToken) throws Exception{
        String url = String.format(URLConnector.URL_MOBILE_UPDATE_TOKEN, accountId, deviceGuid, deviceToken);
        SimpleContract response = (SimpleContract)getResponse(url, SimpleContract.class);
        return response.getDataValue();
    }

    /**
     * Sends the message status in the URL and returns the reply's dataValue string.
     */
    public String updateNotificationMessageStatus(Long accountId, String messageGuid, String deviceGuid, String dispStatus) throws Exception{
        String url = String.format(URLConnector.URL_MOBILE_UPDATE_MESSAGE, accountId, messageGuid, deviceGuid, dispStatus);
        SimpleContract response = (SimpleContract)getResponse(url, SimpleContract.class);
        return response.getDataValue();
    }

    /**
     * Posts the AccountRegister under the root element Account through postXmlToWebService and
     * parses the reply as an ActiveAccount.
     */
    public ActiveAccount registerAndActiveAccount(AccountRegister account) throws Exception{
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(AccountRegister.class);
        x.alias("Account", AccountRegister.class);
        String xmlIn = x.toXML(account);
        String xmlResponse = getRestApi().postXmlToWebService(xmlIn, URLConnector.URL_MOBILE_REGISTER);

        // A second instance is built so that reading the reply uses annotation autodetection and
        // the ActiveAccount alias, separate from the writer's Account alias.
        x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("ActiveAccount", ActiveAccount.class);
        return (ActiveAccount) x.fromXML(xmlResponse);
    }

    /**
     * Goes through getXmlFromWebUrl rather than getXmlFromUrl and returns the looked-up value as
     * an unparsed string.
     */
    public String getAccountByPhoneEmail(String phone, String email) throws Exception{
        String xmlStr = getRestApi().getXmlFromWebUrl(String.format(URLConnector.URL_MOBILE_GET_ACCOUNT_BY_PHONE_EMAIL, phone, email));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract simpleContract = (SimpleContract) x.fromXML(xmlStr);
        return simpleContract.getDataValue();
    }

    /**
     * Posts the profile the same way registerAndActiveAccount does, but reads a SimpleContract
     * string back.
     */
    public String completeAccountProfile(AccountRegister account) throws Exception{
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(AccountRegister.class);
        x.alias("Account", AccountRegister.class);
        String xmlIn = x.toXML(account);
        String xmlResponse = getRestApi().postXmlToWebService(xmlIn, URLConnector.URL_MOBILE_COMPLETE_ACCOUNT_PROFILE);

        x = createXStream();
        x.ignoreUnknownElements();
        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract simpleContract = (SimpleContract) x.fromXML(xmlResponse);
        return simpleContract.getDataValue();
    }

    /**
     * Posts with a null body so the demo type travels only in the URL. The reply is ignored and 0
     * is always returned.
     */
    public long callServiceInitializeDataDemo(Long accountId, Long locationId, String demoType) throws Exception{
        getRestApi().postXmlToService(null,
                String.format(URLConnector.URL_INIT_PRODUCT, accountId, locationId, demoType));
        return 0;
    }

    /**
     * Parses the count with Long.parseLong, which throws when dataValue is null or not numeric.
     */
    public Long getCountProduct(long accountId, long locationId) throws Exception {
        String xml = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_COUNT_PRODUCT, accountId, locationId));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract simpleContract = (SimpleContract) x.fromXML(xml);
        return Long.parseLong(simpleContract.getDataValue());
    }

    /**
     * Checks an email through an external service that replies in JSON, which is why org.json is
     * used here instead of XStream.
     */
    public Boolean verifyEmail(String email) throws Exception{
        String url = String.format(URLConnector.URL_MOBILE_REGISTER_VERIFY_EMAIL, email);
        String xmlStr = getRestApi().getXmlFromKickbox(url);
        // A null reply counts as not verified, so the method returns false.
        if(xmlStr == null)
            return false;
        JSONObject object = new JSONObject(xmlStr);
        // getString throws when the reply has no result key.
        String result = object.getString("result");
        // Only a result of undeliverable, in any letter case, gives false. Every other value, for
        // example "risky" or "deliverable", gives true.
        if("undeliverable".compareToIgnoreCase(result) == 0)
            return false;
        return true;
    }

    /**
     * Checks a phone number through an external service that replies in JSON.
     */
    public Boolean verifyPhone(String phone) throws Exception{
        String url = String.format(URLConnector.URL_MOBILE_REGISTER_VERIFY_PHONE, phone);
        String xmlStr = getRestApi().getXmlFromTwilio(url);
        // Unlike verifyEmail, a null reply here returns true.
        if(xmlStr == null)
            return true;
        JSONObject object = new JSONObject(xmlStr);
        // optString with a null default means a reply without phone_number gives false, and any
        // present value gives true.
        String phone_number = object.optString("phone_number", null);
        if(phone_number == null)
            return false;
        return true;
    }

    /**
     * Validates the phone, email and domain together and parses the reply into a ValidateAccount.
     */
    public ValidateAccount validatePhoneEmail(String phone, String email, String accountDomain) throws Exception{
        String url = String.format(URLConnector.URL_REGISTER_VALIDATE_PHONE_EMAIL,phone,email,accountDomain);
        String xmlResponse = getRestApi().getXmlFromWebUrl(url);
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("ValidateAccount", ValidateAccount.class);
        return (ValidateAccount) x.fromXML(xmlResponse);
    }

    /**
     * Same two-instance pattern as registerAndActiveAccount, against the create-account endpoint.
     */
    public ActiveAccount createNewAccount(AccountRegister accountRegister) throws Exception{
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(AccountRegister.class);
        x.alias("Account", AccountRegister.class);
        String xmlTemp = x.toXML(accountRegister);
        String xmlResponse = getRestApi().postXmlToWebService(xmlTemp, URLConnector.URL_REGISTER_CREATE_ACCOUNT);

        x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("ActiveAccount", ActiveAccount.class);
        return (ActiveAccount) x.fromXML(xmlResponse);
    }

    /**
     * Posts the register object to trigger the reactivation email. The reply is not read.
     */
    public void sendEmailReactive(AccountRegister accountRegister) throws Exception{
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.processAnnotations(AccountRegister.class);
        x.alias("Account", AccountRegister.class);
        String xmlTemp = x.toXML(accountRegister);
        getRestApi().postXmlToWebService(xmlTemp, URLConnector.URL_REGISTER_SEND_EMAIL_REACTIVE);
    }

    /**
     * Returns the server's dataValue for the forgot-password request as a plain string.
     */
    public String forgotPassword(String accessDomain, String email) throws Exception{
        String url = String.format(URLConnector.URL_LOGIN_FORGOT_PASSWORD,accessDomain,email);
        String xmlResponse = getRestApi().getXmlFromWebUrl(url);

        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract simpleContract = (SimpleContract) x.fromXML(xmlResponse);
        return simpleContract.getDataValue();
    }

    /**
     * Reads the journey entries for a location through a collection root mapped to
     * ListAccountJourney.
     */
    public List<AccountJourney> getAccountJourney(Long accountId, Long locationId) throws Exception{
        String url = String.format(URLConnector.URL_GET_ACCOUNT_JOURNEY,accountId,locationId);
        String xmlResponse = getRestApi().getXmlFromUrl(url);
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("collection", ListAccountJourney.class);
        x.alias("AccountJourney", AccountJourney.class);
        ListAccountJourney list = (ListAccountJourney) x.fromXML(xmlResponse);
        return list.getItems();
    }

    /**
     * Records a journey action with a GET. The ids and action are read from the object itself, and
     * the reply's dataValue is returned.
     */
    public String trackAccountJourney(AccountJourney obj) throws Exception{
        String url = String.format(URLConnector.URL_TRACK_ACCOUNT_JOURNEY,obj.getAccountId(),obj.getLocationId(),obj.getAction());
        String xmlResponse = getRestApi().getXmlFromUrl(url);

        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.alias("SimpleContract", SimpleContract.class);
        SimpleContract simpleContract = (SimpleContract) x.fromXML(xmlResponse);
        return simpleContract.getDataValue();
    }

    /**
     * Takes no ids, reading one fixed list of options.
     */
    public List<EzOption> getEzOption() throws Exception{
        String xmlResponse = getRestApi().getXmlFromUrl(URLConnector.URL_GET_EZ_OPTION);
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("collection", ListEzOption.class);
        x.alias("EzOption", EzOption.class);
        ListEzOption list = (ListEzOption) x.fromXML(xmlResponse);
        return list.getItems();
    }

    /**
     * A null reply leaves the list null instead of parsing, so callers get null rather than an
     * empty list.
     */
    public List<InvoiceTemplate> getInvoiceTemplates(Long accountId, Long locationId) throws Exception{
        List<InvoiceTemplate> list = null;
        String xmlResponse = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_GET_INVOICE_TEMPLATES, accountId, locationId));
        if (xmlResponse != null) {
            XStream x = createXStream();
            x.ignoreUnknownElements();
            x.autodetectAnnotations(true);
            x.alias("collection", ListInvoiceTemplate.class);
            x.alias("InvoiceTemplate", InvoiceTemplate.class);
            ListInvoiceTemplate invoice = (ListInvoiceTemplate) x.fromXML(xmlResponse);
            list = invoice.getItems();
        }
        return list;
    }

    /**
     * Raw logo bytes for the location, fetched like getProductImage.
     */
    public byte[] getLogoImage(long accountId, long locationId) throws Exception {
        byte[] data = getRestApi().getByteArrayFromUrl(String.format(URLConnector.URL_LOGO_IMAGE, String.valueOf(accountId), String.valueOf(locationId)));
        return data;
    }

    /**
     * Same null-skip pattern as getInvoiceTemplates, for promotion programs.
     */
    public List<PromotionProgram> getPromotionPrograms(Long accountId, Long locationId) throws Exception {
        List<PromotionProgram> list = null;
        String xmlResponse = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_GET_PROMOTION_PROGRAMS,accountId,locationId));
        if(xmlResponse != null) {
            XStream x = createXStream();
            x.ignoreUnknownElements();
            x.autodetectAnnotations(true);
            x.alias("collection", ListPromotionProgram.class);
            x.alias("PromotionProgram", PromotionProgram.class);
            ListPromotionProgram result = (ListPromotionProgram) x.fromXML(xmlResponse);
            list = result.getItems();
        }
        return list;
    }

    /**
     * Reads the single LoyaltyProgram for the account, or null when the reply is null.
     */
    public LoyaltyProgram getLoyaltyPrograms(long accountId) throws Exception {
        LoyaltyProgram loyaltyProgram = null;
        String xmlResponse = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_GET_LOYALTY_PROGRAMS,String.valueOf(accountId)));
        if (xmlResponse != null) {
            XStream x = createXStream();
            x.ignoreUnknownElements();
            x.autodetectAnnotations(true);
            x.alias("LoyaltyProgram", LoyaltyProgram.class);
            loyaltyProgram = (LoyaltyProgram) x.fromXML(xmlResponse);
        }
        return loyaltyProgram;
    }

    /**
     * Fetches one system parameter by name and parses it directly; the parameter name goes into
     * the URL as given.
     */
    public SystemParam getSystemParam(long accountId, String paramName) throws Exception{
        String xmlResponse = getRestApi().getXmlFromUrl(String.format(URLConnector.URL_GET_SYSTEM_PARAM_BY_NAME,String.valueOf(accountId),paramName));
        XStream x = createXStream();
        x.ignoreUnknownElements();
        x.autodetectAnnotations(true);
        x.alias("SystemParam", SystemParam.class);
        return (SystemParam) x.fromXML(xmlResponse);
    }
}
