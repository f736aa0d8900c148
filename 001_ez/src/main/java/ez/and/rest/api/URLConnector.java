/*
 * Catalogue of REST endpoint templates that the client formats into request URLs. Two base URLs
 * are read from EzSettings once, when the class is first initialized, and each template is built
 * right then by appending a relative path to one of those bases or to a separate verification
 * base. Callers fill the %s slots with String.format, giving arguments in the order the slots
 * appear. The class has no methods; the static bases are its only shared state, and because every
 * derived field is computed during class initialization, a later change to the settings or to
 * URL_BASE does not reach the templates.
 */
package ez.and.rest.api;

import ez.and.settings.EzSettings;

/**
 * Every member is a static String, and no code here sends a request.
 */
public class URLConnector {
    public static String URL_BASE = EzSettings.getServiceUrl();
    /**
     * Base for the "web/" registration, account lookup and password reset templates further down,
     * with the same trailing slash rule as URL_BASE.
     */
    public static String URL_LIGHT_BASE = EzSettings.getLightServiceUrl();
    
	/**
	 * Built on its own base (verifyEmailWs), not on either base above. String.format does no URL
	 * encoding, so a caller must encode an email containing "+" or "&" before passing it.
	 */
	public static final String URL_MOBILE_REGISTER_VERIFY_EMAIL = EzSettings.getVerifyEmailUrl() + "v2/verify?email=%s&apikey=YOUR_KICKBOX_API_KEY";
	/**
	 * Built on verifyPhoneWs. The phone number becomes a path segment, so it must not contain a
	 * slash or unencoded spaces.
	 */
	public static final String URL_MOBILE_REGISTER_VERIFY_PHONE = EzSettings.getVerifyPhoneUrl() + "v1/PhoneNumbers/%s";
    
    
    /**
     * Has no slots and can be used without formatting. Like URL_CHECK_INFO_SERVER below, it is not
     * final, but it is still computed only once.
     */
    public static String URL_PING = URL_BASE + "util/ping";
    /**
     * Used exactly as the settings return it, with no path appended.
     */
    public static String URL_CHECK_INFO_SERVER = EzSettings.getInfoService();

    
    /**
     * Takes two path values in order. With String.format, too few arguments throw
     * MissingFormatArgumentException, extra ones are silently ignored, and a value containing "/"
     * adds a path segment.
     */
    public static final String URL_LOGIN = URL_BASE + "login/%s/%s";
    /**
     * Like most templates below, the first two slots are the value after "accounts/" and the value
     * after "locations/", in that order.
     */
    public static final String URL_PRODUCTS = URL_BASE + "main/accounts/%s/locations/%s/viewProducts";
    public static final String URL_PRODUCT_IMAGE = URL_BASE + "main/accounts/%s/locations/%s/products/%s/defaultImage";
    public static final String URL_CUSTOMER_IMAGE = URL_BASE + "main/accounts/%s/locations/%s/customers/%s/image";
    public static final String URL_GET_CUSTOMER = URL_BASE + "main/accounts/%s/locations/%s/customers/%s";
    public static final String URL_LOCATIONS = URL_BASE + "main/accounts/%s/locations/%s";
    public static final String URL_UNITS = URL_BASE + "main/accounts/%s/locations/%s/units";
    public static final String URL_UNITPRODUCTS = URL_BASE + "main/accounts/%s/locations/%s/unitProducts";
    public static final String URL_DELETEINVOICE = URL_BASE + "pos/accounts/%s/locations/%s/invoices/%s/delete";
    public static final String URL_SAVEINVOICE = URL_BASE + "pos/accounts/%s/locations/%s/invoices/saveWithLog";
    public static final String URL_PAUSEINVOICE = URL_BASE + "pos/accounts/%s/locations/%s/invoices/pause";
    /**
     * The token goes into the query string as given, so any reserved characters in it must be
     * encoded first.
     */
    public static final String URL_NEXTINVOICE = URL_BASE + "pos/accounts/%s/locations/%s/invoices/newInvoiceCode?token=%s";
    public static final String URL_VALIDATESTARTSESSION = URL_BASE + "pos/accounts/%s/locations/%s/session/validateStart?username=%s";
    /**
     * Takes five slots. The account value appears once in the path and again as accountNo, so the
     * caller passes it twice. Amount goes through %s, so a Double 150.0 becomes "amount=150.0".
     */
    public static final String URL_STARTSESSION = URL_BASE + "pos/accounts/%s/locations/%s/session/start?accountNo=%s&username=%s&amount=%s";
    public static final String URL_FINISHSESSION = URL_BASE + "pos/accounts/%s/locations/%s/session/finish?accountNo=%s&username=%s&amount=%s";
    public static final String URL_VALIDATEFINISHSESSION = URL_BASE + "pos/accounts/%s/locations/%s/session/validateFinish?username=%s";
    public static final String URL_POSBALANCE = URL_BASE + "pos/accounts/%s/locations/%s/posBalance?username=%s";

    public static final String URL_SAVE_POSBALANCE = URL_BASE + "pos/accounts/%s/locations/%s/posBalances/save";
    public static final String URL_SAVE_POSBALANCE_LOG = URL_BASE + "pos/accounts/%s/locations/%s/posBalanceLogs/save";
    
    
    /**
     * Takes six slots: account, location, s, u, fromDate, toDate. The search text and dates are
     * placed in the query without encoding.
     */
    public static final String URL_GETINVOICE = URL_BASE + "pos/accounts/%s/locations/%s/invoices/summarySearch?s=%s&u=%s&fromDate=%s&toDate=%s";
    /**
     * Same shape as URL_GETINVOICE, but uses the search path rather than summarySearch and adds
     * customerId as a seventh slot.
     */
    public static final String URL_GETINVOICE_CUSTOMER = URL_BASE + "pos/accounts/%s/locations/%s/invoices/search?s=%s&u=%s&fromDate=%s&toDate=%s&customerId=%s";
    /**
     * The page size is fixed at 100 in the string, and only the page number is a slot, placed
     * seventh.
     */
    public static final String URL_GETINVOICE_MOBILE = URL_BASE + "pos/accounts/%s/locations/%s/invoices/summarySearch?s=%s&u=%s&fromDate=%s&toDate=%s&pageSize=100&pageNumber=%s";
    public static final String URL_GETINVOICEBYCODE = URL_BASE+ "pos/accounts/%s/locations/%s/invoices?code=%s";
    public static final String URL_GETPAYINGINVOICES = URL_BASE + "pos/accounts/%s/locations/%s/invoices/paying";
    public static final String URL_GETSTORES = URL_BASE + "main/accounts/%s/locations/%s/stores";
    /**
     * Type and serial are the third and fourth slots and go into the query.
     */
    public static final String URL_GET_POS = URL_BASE + "main/accounts/%s/locations/%s/pos?type=%s&serial=%s";
    public static final String URL_REGISTER_POS = URL_BASE + "main/accounts/%s/locations/%s/pos/register";
    public static final String URL_USERS = URL_BASE + "main/accounts/%s/users";
    public static final String URL_GET_SYSTEMPARAMS = URL_BASE + "main/accounts/%s/locations/%s/systemParams";
    public static final String URL_SAVE_PRODUCT = URL_BASE + "main/accounts/%s/locations/%s/products/save";
    public static final String URL_SAVE_NEW_PRODUCT = URL_BASE + "main/accounts/%s/locations/%s/products/new";
    public static final String URL_UPDATE_PRODUCT = URL_BASE + "main/accounts/%s/locations/%s/products/update";
    public static final String URL_SAVE_PRODUCT_IMAGE = URL_BASE + "main/accounts/%s/locations/%s/products/%s/saveImage";
    public static final String URL_PRODUCT_CATEGORIES = URL_BASE + "main/accounts/%s/locations/%s/productCategories";
    public static final String URL_COUNT_PRODUCT = URL_BASE + "main/accounts/%s/locations/%s/countProduct";
    public static final String URL_PRODUCT_CATEGORY_IMAGE = URL_BASE + "main/accounts/%s/locations/%s/productCategories/%s/sampleImage";
    /**
     * Appends directly to URL_BASE with no "main/" or "pos/" prefix, as does
     * URL_GET_USER_LOCATION_AUTHORITIES.
     */
    public static final String URL_GET_USER_AUTHORITIES = URL_BASE + "accounts/%s/users/%s/authorities";
    public static final String URL_GET_USER_LOCATIONS = URL_BASE + "main/accounts/%s/users/%s/locations";
    /**
     * Takes five slots: account, location, store, search text, page number. The page size is fixed
     * at 20.
     */
    public static final String URL_GET_INVENTORY = URL_BASE + "pos/accounts/%s/locations/%s/stores/%s/productBalances/search?s=%s&pageSize=20&pageNumber=%s";
    public static final String URL_GET_FAVOURITES = URL_BASE + "main/accounts/%s/locations/%s/favourites";
    public static final String URL_DELETE_FAVOURITE = URL_BASE + "main/accounts/%s/locations/%s/favourites/%s/delete";
    public static final String URL_GET_FAVOURITE_ITEMS = URL_BASE + "main/accounts/%s/locations/%s/favouriteItems";
    public static final String URL_DELETE_FAVOURITE_ITEM = URL_BASE + "main/accounts/%s/locations/%s/favouriteItems/%s/delete";
    public static final String URL_SAVE_FAVOURITE_ITEM =  URL_BASE + "main/accounts/%s/locations/%s/favouriteItems/save";
    public static final String URL_GET_USER_LOCATION_AUTHORITIES =  URL_BASE + "accounts/%s/users/%s/locations/%s/authorities";
    public static final String URL_GET_SUBSCRIBER_ID =  URL_BASE + "main/accounts/%s/locations/%s/subscriber";
    /**
     * The fourth slot is the final path segment after productBalanceAvailable.
     */
    public static final String URL_GET_PRODUCT_BALANCE =  URL_BASE + "pos/accounts/%s/locations/%s/stores/%s/productBalanceAvailable/%s";
    public static final String URL_GET_CUSTOMER_BALANCE =  URL_BASE + "pos/accounts/%s/locations/%s/customerBalances/%s";
    public static final String URL_GET_CUSTOMERS_HAVE_IMAGES =  URL_BASE + "main/accounts/%s/locations/%s/customers/haveImage";
    public static final String URL_GET_PRODUCTS_HAVE_IMAGES =  URL_BASE + "main/accounts/%s/locations/%s/products/haveImage";
    public static final String URL_GET_AREAS =  URL_BASE + "main/accounts/%s/locations/%s/areas";
    public static final String URL_GET_TABLES =  URL_BASE + "main/accounts/%s/locations/%s/tables";
    public static final String URL_SAVE_ORDER =  URL_BASE + "pos/accounts/%s/locations/%s/orders/save";
    public static final String URL_SAVE_ORDER_ENTITY =  URL_BASE + "pos/accounts/%s/locations/%s/orders/saveOrderEntity";
    public static final String URL_SAVE_ORDER_ENTITY_WITH_LOG =  URL_BASE + "pos/accounts/%s/locations/%s/orders/saveOrderEntityWithLog";
    /**
     * The date is placed raw in the query, so its text format must already be URL safe.
     */
    public static final String URL_GET_ORDER_BY_UPDATE_DATE =  URL_BASE + "pos/accounts/%s/locations/%s/orders/byDate?date=%s";
    /**
     * The only template on URL_BASE with a "pos/2.0/" prefix. The client-mode class formats
     * order-by-id lookups against a different path.
     */
    public static final String URL_GET_ORDER_BYID =  URL_BASE + "pos/2.0/accounts/%s/locations/%s/orders/getOrderById?orderId=%s";
    public static final String URL_SAVE_FAVOURITE =  URL_BASE + "main/accounts/%s/locations/%s/favourites/save";
    public static final String URL_GET_FAVOURITE =  URL_BASE + "main/accounts/%s/locations/%s/favourites/%s";
    public static final String URL_GET_CUSTOMER_PREPAID_CARD =  URL_BASE + "main/accounts/%s/locations/%s/prepaidCards/%s";
    public static final String URL_SAVE_AREA =  URL_BASE + "main/accounts/%s/locations/%s/areas/save";
    public static final String URL_GET_AREA =  URL_BASE + "main/accounts/%s/locations/%s/areas/%s";
    public static final String URL_GET_TABLES_BY_AREA =  URL_BASE + "main/accounts/%s/locations/%s/areas/%s/tables";
    public static final String URL_DELETE_AREA =  URL_BASE + "main/accounts/%s/locations/%s/areas/%s/delete";
    public static final String URL_SAVE_TABLE =  URL_BASE + "main/accounts/%s/locations/%s/tables/save";
    public static final String URL_GET_TABLE =  URL_BASE + "main/accounts/%s/locations/%s/tables/%s";
    public static final String URL_DELETE_TABLE =  URL_BASE + "main/accounts/%s/locations/%s/tables/%s/delete";
    public static final String URL_GET_SERVER_DATE =  URL_BASE + "util/date";
    /**
     * The byDate templates here and just below all take account, location and date, in that order.
     */
    public static final String URL_GET_PRODUCTS_BY_UPDATE =  URL_BASE + "main/accounts/%s/locations/%s/products/byDate?date=%s";
    /**
     * DemoType is the third slot, in the query.
     */
    public static final String URL_INIT_PRODUCT =  URL_BASE + "main/accounts/%s/locations/%s/cloneProductData?demoType=%s";
    public static final String URL_GET_PRODUCT_UNIT_PRODUCTS_BY_UPDATE =  URL_BASE + "main/accounts/%s/locations/%s/unitProducts/byDate?date=%s";
    public static final String URL_GET_CUSTOMERS_BY_UPDATE =  URL_BASE + "main/accounts/%s/locations/%s/customers/byDate?date=%s";
    public static final String URL_GET_CUSTOMER_CARDS_BY_UPDATE =  URL_BASE + "main/accounts/%s/locations/%s/customerCards/byDate?date=%s";
    public static final String URL_SAVE_PREPAID_TRANSACTION =  URL_BASE + "pos/accounts/%s/locations/%s/prepaidTransaction/save";
    /**
     * Takes four path slots and no account or location prefix. URL_PAGE_SETUP_BO below takes six.
     */
    public static final String URL_GESTION_STORE = URL_BASE + "requestLogin/%s/%s/%s/%s";
    public static final String URL_PAGE_SETUP_BO = URL_BASE + "requestToView/%s/%s/%s/%s/%s/%s";
    public static final String URL_GET_MAX_INVOICECODE =  URL_BASE + "pos/accounts/%s/locations/%s/invoices/maxInvoiceCode?token=%s";
    /**
     * Shares its path with URL_GET_SUMMARY_TURNOVER_PERIOD, which only adds a period query slot.
     */
    public static final String URL_GET_SUMMARY_TURNOVER =  URL_BASE + "pos/accounts/%s/locations/%s/summaryTurnover";
    public static final String URL_GET_SUMMARY_TURNOVER_PERIOD =  URL_BASE + "pos/accounts/%s/locations/%s/summaryTurnover?period=%s";
    public static final String URL_GET_MAX_ORDERCODE =  URL_BASE + "pos/accounts/%s/locations/%s/orders/maxOrderCode?token=%s";
    /**
     * Takes eight slots: account, location, s, u, fromDate, toDate, status, customerId.
     */
    public static final String URL_SEARCH_ORDER =  URL_BASE + "pos/accounts/%s/locations/%s/orders/search?s=%s&u=%s&fromDate=%s&toDate=%s&status=%s&customerId=%s";
    public static final String URL_SAVE_CUSTOMER =  URL_BASE + "main/accounts/%s/locations/%s/customers/new";
    public static final String URL_UPDATE_CUSTOMER =  URL_BASE + "main/accounts/%s/locations/%s/customers/update";
    /**
     * The page size is fixed at 3, and the template takes only account and location.
     */
    public static final String URL_GET_NEW_INVOICES =  URL_BASE + "pos/accounts/%s/locations/%s/invoices/search?pageSize=3";
    /**
     * Account and user are the two slots, with no location scope.
     */
    public static final String URL_GET_ADMIN_LOCATION =  URL_BASE + "main/accounts/%s/users/%s/adminLocations";
    public static final String URL_GET_ACCOUNT =  URL_BASE + "main/accounts/%s";
    public static final String URL_GET_SERVICE =  URL_BASE + "main/accounts/%s/services/%s";
    /**
     * FromDate and toDate are the third and fourth slots, placed in the query unencoded.
     */
    public static final String URL_GET_REPORT_TURNOVER =  URL_BASE + "pos/accounts/%s/locations/%s/reportTurnover?fromDate=%s&toDate=%s";
    public static final String URL_UPLOAD_IMAGE_CUSTOMER =  URL_BASE + "main/accounts/%s/locations/%s/customers/%s/saveImage";
    public static final String URL_SAVE_USER_ACTION_LOG =  URL_BASE + "main/accounts/%s/locations/%s/userActionLogs/save";
    public static final String URL_SAVE_MULTI_USER_ACTION_LOG =  URL_BASE + "main/accounts/%s/locations/%s/userActionLogs/saveMulti";
    public static final String URL_SAVE_ACTION_LOG =  URL_BASE + "pos/accounts/%s/locations/%s/actionLog/save";
    /**
     * Takes five slots: account, location, a value after posResetByUpdateDate, then date and
     * serial as query values.
     */
    public static final String URL_GET_RESET_POS =  URL_BASE + "main/accounts/%s/locations/%s/posResetByUpdateDate/%s?date=%s&serial=%s";
    public static final String URL_SAVE_RESET_POS =  URL_BASE + "main/accounts/%s/locations/%s/posReset/saveStatus";
    public static final String URL_SAVE_POS_STATUS =  URL_BASE + "main/accounts/%s/locations/%s/posStatus/save";
    public static final String URL_GET_CUSTOMER_CATEGORIES =  URL_BASE + "main/accounts/%s/locations/%s/customerCategories";
    public static final String URL_GET_NUM_OF_POS =  URL_BASE + "main/accounts/%s/locations/%s/numOfPosActiveByUpdateDate";
    public static final String URL_GET_LIST_TAX_CATEGORY =  URL_BASE + "main/accounts/%s/locations/%s/taxCategories";
    /**
     * This and URL_GET_LIST_DISTRICT have no slots and no account scope.
     */
    public static final String URL_GET_LIST_CITY =  URL_BASE + "main/states";
    public static final String URL_GET_LIST_DISTRICT =  URL_BASE + "main/districts";
    /**
     * Builds the same path as URL_UNITS, so the two always produce identical URLs.
     */
    public static final String URL_GET_PRODUCT_UNIT =  URL_BASE + "main/accounts/%s/locations/%s/units";
    public static final String URL_GET_MANUFACTURE =  URL_BASE + "main/accounts/%s/locations/%s/manufactures";
    public static final String URL_GET_PRINTERS =  URL_BASE + "main/accounts/%s/locations/%s/printer";
    public static final String URL_GET_PRINTER_PRODUCT =  URL_BASE + "main/accounts/%s/locations/%s/productPrinter";
    public static final String URL_ADD_CUSTOMER_CATEGORY =  URL_BASE + "main/accounts/%s/locations/%s/customerCategories/save";
    public static final String URL_ADD_PRODUCT_CATEGORY =  URL_BASE + "main/accounts/%s/locations/%s/productCategories/save";
    public static final String URL_ADD_MANUFACTURE =  URL_BASE + "main/accounts/%s/locations/%s/manufactures/save";
    /**
     * Account-level summary with no location slot. The account is the first slot and period the
     * second.
     */
    public static final String URL_GET_SUMMARY_ACCOUNT = URL_BASE + "pos/accounts/%s/summaryAccount?period=%s";
    public static final String URL_GET_SUMMARY_LOCATION = URL_BASE + "pos/accounts/%s/locations/%s/summaryLocation?period=%s";
    public static final String URL_GET_SUMMARY_ACCOUNT_LOCATIONS = URL_BASE + "pos/accounts/%s/summaryLocations?period=%s";

    /**
     * LocationIds is a single slot, so several ids must be joined into one string before
     * formatting.
     */
    public static final String URL_GET_SUMMARY_ACCOUNT_MANAGER = URL_BASE + "pos/accounts/%s/summaryAccountForManager?period=%s&locationIds=%s";
    public static final String URL_GET_SUMMARY_ACCOUNT_LOCATIONS_MANAGER = URL_BASE + "pos/accounts/%s/summaryLocationsForManager?period=%s&locationIds=%s";
    /**
     * Takes seven slots in order: account, locationIds, s, u, fromDate, toDate, page number. The
     * page size is fixed at 20.
     */
    public static final String URL_SEARCH_INVOICE_SUMMARY_FOR_MANAGER = URL_BASE + "pos/accounts/%s/invoices/summarySearchForManager?locationIds=%s&s=%s&u=%s&fromDate=%s&toDate=%s&pageSize=20&pageNumber=%s";
    /**
     * Takes four slots: account, locationIds, search text, page number, with the page size fixed
     * at 20.
     */
    public static final String URL_PRODUCTS_SEARCH_BALANCES_FOR_MANAGER = URL_BASE + "pos/accounts/%s/productBalances/searchForManager?locationIds=%s&s=%s&pageSize=20&pageNumber=%s";


    /* manage notification */
    public static final String URL_MOBILE_REGISTER_NOTIFICATION = URL_BASE + "main/accounts/%s/notificationDevices/register";
    /**
     * Takes four slots: account, guid, date, version. Notification templates are scoped by account
     * only.
     */
    public static final String URL_MOBILE_UPDATE_LOGIN = URL_BASE + "main/accounts/%s/notificationDevices/updateLoginDate?guid=%s&date=%s&version=%s";
    /**
     * The device token is placed raw in the query, so it needs encoding if it can hold reserved
     * characters.
     */
    public static final String URL_MOBILE_UPDATE_TOKEN = URL_BASE + "main/accounts/%s/notificationDevices/updateToken?guid=%s&token=%s";
    /**
     * Takes four slots: account, messageId, deviceId, status.
     */
    public static final String URL_MOBILE_UPDATE_MESSAGE = URL_BASE + "main/accounts/%s/notificationMessages/updateStatus?messageId=%s&deviceId=%s&status=%s";

    /* manage mobile register */
    public static final String URL_MOBILE_REGISTER = URL_LIGHT_BASE + "web/registerAndActivateAccount";
    /**
     * Phone and email are placed raw in the query, so they need the same encoding care as the
     * email verification template.
     */
    public static final String URL_MOBILE_GET_ACCOUNT_BY_PHONE_EMAIL = URL_LIGHT_BASE + "web/getAccountByPhoneOrEmail?p=%s&e=%s";
    public static final String URL_MOBILE_COMPLETE_ACCOUNT_PROFILE = URL_LIGHT_BASE + "web/completeAccountProfile";

    /**
     * Built on URL_BASE even though it sits among the light-base templates.
     */
    public static final String URL_LOGIN_WITH_DOMAIN = URL_BASE + "loginWithDomain/%s/%s";

    /* register new accounts */
    public static final String URL_REGISTER_VALIDATE_PHONE_EMAIL = URL_LIGHT_BASE + "web/validatePhoneEmail?p=%s&e=%s&d=%s";
    public static final String URL_REGISTER_CREATE_ACCOUNT = URL_LIGHT_BASE + "web/createAccount";
    public static final String URL_REGISTER_SEND_EMAIL_REACTIVE = URL_LIGHT_BASE + "web/sendEmailReActivateAccount";

    /* login */
    public static final String URL_LOGIN_FORGOT_PASSWORD = URL_LIGHT_BASE + "web/resetPasswords/%s/%s";

    public static final String URL_GET_ACCOUNT_JOURNEY = URL_BASE + "main/accounts/%s/locations/%s/getAccountJourney";
    /**
     * The action is the third slot, in the query.
     */
    public static final String URL_TRACK_ACCOUNT_JOURNEY = URL_BASE + "main/accounts/%s/locations/%s/trackAccountJourney?action=%s";

    /**
     * Has no slots and no account scope.
     */
    public static final String URL_GET_EZ_OPTION = URL_BASE + "main/options";

    public static final String URL_GET_INVOICE_TEMPLATES = URL_BASE + "main/accounts/%s/locations/%s/invoiceTemplates";
    public static final String URL_LOGO_IMAGE = URL_BASE + "main/accounts/%s/locations/%s/logo";

    public static final String URL_GET_PROMOTION_PROGRAMS = URL_BASE + "main/accounts/%s/locations/%s/promotionPrograms";
    /**
     * Loyalty programs are scoped by account only, and URL_GET_LOYALTY_POINT takes account and
     * customer.
     */
    public static final String URL_GET_LOYALTY_PROGRAMS = URL_BASE + "main/accounts/%s/loyaltyPrograms";
    public static final String URL_GET_LOYALTY_POINT = URL_BASE + "pos/accounts/%s/customers/%s/loyaltyPoint";
    public static final String URL_GET_LOYALTY_TRANSACTION_CODE = URL_BASE + "main/accounts/%s/locations/%s/loyalty/creatInvoice";
    /**
     * The parameter name is the second slot and goes into the query as given.
     */
    public static final String URL_GET_SYSTEM_PARAM_BY_NAME = URL_BASE + "main/accounts/%s/check/param?paramName=%s";
}
