/*
 * Holds the fixed codes the application stores and compares, grouped by prefix: record, user and
 * session states, roles, product, store, promotion and contact kinds, system-setting keys with
 * their allowed values, client and device kinds, service tiers with their location and POS limits,
 * and the step numbers of guided walk-throughs. Callers read the public static final fields
 * directly; the class has no methods. Most codes are short numeric strings, so a stored value
 * matches only when its text is equal, and the same text such as "1" means different things in
 * different groups.
 */
package ez.and.base;

public class MaintenanceConsts {
	/**
	 * Kept as a string, so it is compared and shown as text; "0.5" and "0.50" would not be equal.
	 */
	public static final String EZ_VERSION = "0.5";
	
	/**
	 * Values "1" to "3" match PRODUCT_TYPE_* in MiddleConsts, while "4" and "5" exist only here,
	 * so MiddleConsts has no name for them.
	 */
	public static final String PRODUCT_TYPE_PRODUCT = "1";
	public static final String PRODUCT_TYPE_PACKAGE = "2";
    public static final String PRODUCT_TYPE_SERVICE = "3";
    public static final String PRODUCT_TYPE_SUBSCRIBE = "4";
    public static final String PRODUCT_TYPE_MATERIAL = "5";
    
    /**
     * Roles are boxed Long objects rather than string codes; unlike the String and int fields they
     * are not compile-time constants, so they are not inlined into callers and cannot serve as
     * switch case labels. Compare them with equals.
     */
    public static final Long ROLE_NVBH = 1L;
    public static final Long ROLE_NVMH = 2L;
    public static final Long ROLE_NVKH = 3L;
    public static final Long ROLE_KTCH = 4L;
    public static final Long ROLE_QLCH = 5L;
    public static final Long ROLE_QTHT = 6L;
    public static final Long ROLE_QLKH = 7L;
    public static final Long ROLE_NVTN = 8L;
    public static final Long ROLE_QLCT = 9L;
    
    /**
     * Store kinds use two-character codes, so "1" does not equal "01" and a value without its
     * leading zero matches none of these.
     */
    public static final String STORE_TYPE_KHO_XUAT = "01";
    public static final String STORE_TYPE_KHO_NHAP = "10";
    public static final String STORE_TYPE_KHO_NHAP_XUAT = "11";
    

	/**
	 * Record states skip values, using "1", "3", "7" and "9"; the user and reset-password statuses
	 * below reuse "1" and "7" for active and inactive.
	 */
	public final static String RECORD_ACTIVE = "1";
	public final static String RECORD_UNACTIVATE = "3";
	public final static String RECORD_INACTIVE = "7";
	public final static String RECORD_DELETE = "9";
	public final static String USER_STATUS_ACTIVE = "1";
	public final static String USER_STATUS_INACTIVE = "7";

	public final static String RESET_PASSWORD_ACTIVE = "1";
	public final static String RESET_PASSWORD_INACTIVE = "7";
	
	public final static String USER_TYPE_ADMIN = "1";
	public final static String USER_TYPE_USER = "2";

	/**
	 * Logged-in is "1" and logged-out "0"; MiddleConsts.POS_SESSION_STATUS_NORMAL and
	 * POS_SESSION_STATUS_CLOSE use the same two values.
	 */
	public static final String SESSION_STATUS_LOGIN = "1";
	public static final String SESSION_STATUS_LOGOUT = "0";
	
	
	
	public static final String PRODUCT_UNIT_DEFAULT = "1";
    public static final String PRODUCT_UNIT_NOT_DEFAULT = "0";
    
    public static final String IS_DEFAULT = "1";
    public static final String IS_NOT_DEFAULT = "0";
        
	public static final String PROMOTION_TYPE_DISCOUNT = "1";
    public static final String PROMOTION_TYPE_GIFT = "2";
    

	/**
	 * Discount scope starts at "0" for the whole invoice, unlike PROMOTION_TYPE_* above, which
	 * starts at "1".
	 */
	public static final String PROMOTION_DISCOUNT_TYPE_INVOICE = "0";
	
	public static final String PROMOTION_DISCOUNT_TYPE_PRODUCT = "1";
    public static final String PROMOTION_DISCOUNT_TYPE_CATEGORY = "2";
    
		
	/**
	 * These prefixes are three letters, while MiddleConsts defines the same two names as "BL" and
	 * "MH"; the class a caller reads from decides which prefix it gets.
	 */
	public static final String TRANSACTION_PREFIX_BAN_HANG = "HBL";
	public static final String TRANSACTION_PREFIX_MUA_HANG = "MHX";
	

	/**
	 * Keys under which system settings are looked up, each with an "SP_" prefix; the value
	 * constants below belong to them by name, and the currency key takes a CURRENCY_UNIT_VALUE_*
	 * code. The four SMTP keys have no value constants in this file.
	 */
	public static final String SYSTEM_PARAM_NAME_MANAGE_MODE = "SP_MANAGE_MODE";
	public static final String SYSTEM_PARAM_NAME_SELL_RETURN = "SP_SELL_RETURN";
	public static final String SYSTEM_PARAM_NAME_SELL_DEBIT = "SP_SELL_DEBIT";
	public static final String SYSTEM_PARAM_NAME_CURRENCY_UNIT = "SP_CURRENCY_UNIT";
	public static final String SYSTEM_PARAM_NAME_FORMAT_NUMBER = "SP_FORMAT_NUMBER";
	public static final String SYSTEM_PARAM_NAME_SMTP_SERVER = "SP_SMTP_SERVER";
	public static final String SYSTEM_PARAM_NAME_SMTP_USER = "SP_SMTP_USER";
	public static final String SYSTEM_PARAM_NAME_SMTP_PASSWORD = "SP_SMTP_PASSWORD";
	public static final String SYSTEM_PARAM_NAME_SMTP_PORT = "SP_SMTP_PORT";
	public static final String SYSTEM_PARAM_NAME_PRODUCT_BARCODE = "SP_PRODUCT_BARCODE";
	public static final String SYSTEM_PARAM_NAME_CUSTOMER_CARD_NUMBER = "SP_CUSTOMER_CARD_NUMBER";
	public static final String SYSTEM_PARAM_NAME_START_SESSION = "SP_START_SESSION";
	public static final String SYSTEM_PARAM_NAME_INVENTORY_SELL_NEGATIVE = "SP_INVENTORY_SELL_NEGATIVE";
	public static final String SYSTEM_PARAM_NAME_INVENTORY_SELL_REDUCTION = "SP_INVENTORY_SELL_REDUCTION";
	public static final String SYSTEM_PARAM_NAME_INVENTORY_PRODUCT_BALANCE = "SP_INVENTORY_PRODUCT_BALANCE";
	public static final String SYSTEM_PARAM_NAME_INVENTORY_PRODUCT_WHOLESALE_PRICE = "SP_INVENTORY_PRODUCT_WHOLESALE_PRICE";

	/**
	 * Each on/off setting uses "1" for yes and "0" for no; manage mode follows the same pattern
	 * with "0" simple and "1" pro, and number format takes the language codes "vi" or "en"
	 * instead.
	 */
	public static final String SYSTEM_PARAM_VALUE_MANAGE_MODE_SIMPLE = "0";
	public static final String SYSTEM_PARAM_VALUE_MANAGE_MODE_PRO = "1";
	public static final String SYSTEM_PARAM_VALUE_FORMAT_NUMBER_VI = "vi";
	public static final String SYSTEM_PARAM_VALUE_FORMAT_NUMBER_EN = "en";
	public static final String SYSTEM_PARAM_VALUE_CUSTOMER_CARD_NUMBER_YES = "1";
	public static final String SYSTEM_PARAM_VALUE_CUSTOMER_CARD_NUMBER_NO = "0";
	public static final String SYSTEM_PARAM_VALUE_START_SESSION_YES = "1";
	public static final String SYSTEM_PARAM_VALUE_START_SESSION_NO = "0";
	public static final String SYSTEM_PARAM_VALUE_PRODUCT_BARCODE_YES = "1";
	public static final String SYSTEM_PARAM_VALUE_PRODUCT_BARCODE_NO = "0";
	public static final String SYSTEM_PARAM_VALUE_SELL_DEBIT_YES = "1";
	public static final String SYSTEM_PARAM_VALUE_SELL_DEBIT_NO = "0";
	public static final String SYSTEM_PARAM_VALUE_SELL_RETURN_YES = "1";
	public static final String SYSTEM_PARAM_VALUE_SELL_RETURN_NO = "0";
	public static final String SYSTEM_PARAM_VALUE_INVENTORY_SELL_NEGATIVE_YES = "1";
	public static final String SYSTEM_PARAM_VALUE_INVENTORY_SELL_NEGATIVE_NO = "0";
	public static final String SYSTEM_PARAM_VALUE_INVENTORY_SELL_REDUCTION_YES = "1";
	public static final String SYSTEM_PARAM_VALUE_INVENTORY_SELL_REDUCTION_NO = "0";
	public static final String SYSTEM_PARAM_VALUE_INVENTORY_PRODUCT_BALANCE_YES = "1";
	public static final String SYSTEM_PARAM_VALUE_INVENTORY_PRODUCT_BALANCE_NO = "0";
	public static final String SYSTEM_PARAM_VALUE_INVENTORY_PRODUCT_WHOLESALE_PRICE_YES = "1";
	public static final String SYSTEM_PARAM_VALUE_INVENTORY_PRODUCT_WHOLESALE_PRICE_NO = "0";
	
	

	public static final String CLIENT_SOFTWARE_TYPE_CHROME = "1";
	public static final String CLIENT_SOFTWARE_TYPE_FIREFOX= "2";
	public static final String CLIENT_SOFTWARE_TYPE_IE= "3";
	public static final String CLIENT_SOFTWARE_TYPE_SAFARI = "4";
	public static final String CLIENT_SOFTWARE_TYPE_OTHER = "5";

	
	public static final String DEVICE_TYPE_COMPUTER = "1";
	/**
	 * MiddleConsts names this same code "2" DEVICE_TYPE_ANDROID_TABLET; both device lists use "1"
	 * to "5" for the same five device kinds.
	 */
	public static final String DEVICE_TYPE_ADNROID_TABLET = "2";
	public static final String DEVICE_TYPE_IPAD = "3";
	public static final String DEVICE_TYPE_ANDROID_MOBILE = "4";
	public static final String DEVICE_TYPE_IPHONE = "5";
	
	public static final String OPERATING_SYSTEM_TYPE_WINDOW = "1";
	public static final String OPERATING_SYSTEM_TYPE_MAC = "2";
	public static final String OPERATING_SYSTEM_TYPE_UNIX = "3";
	public static final String OPERATING_SYSTEM_TYPE_ANDROID = "4";
	public static final String OPERATING_SYSTEM_TYPE_IOS = "5";
	public static final String OPERATING_SYSTEM_TYPE_OTHER = "6";
	
	/**
	 * Three-letter currency codes, stored as the text itself rather than as a number.
	 */
	public static final String CURRENCY_UNIT_VALUE_VND = "VND";
	public static final String CURRENCY_UNIT_VALUE_USD = "USD";
	public static final String CURRENCY_UNIT_VALUE_EUR = "EUR";
	public static final String CURRENCY_UNIT_VALUE_GBP = "GBP";
	public static final String CURRENCY_UNIT_VALUE_AUD = "AUD";
	
	public static final String CUSTOMER_TYPE_PERSONAL = "1";
	public static final String CUSTOMER_TYPE_COMPANY = "2";
	
	public static final String CONTACT_TYPE_CUSTOMER = "1";
	public static final String CONTACT_TYPE_CUSTOMER_CONTACT = "2";
	public static final String CONTACT_TYPE_PROSPECT = "3";
	
	/**
	 * The first three values equal CONTACT_TYPE_*, and "4" adds an all option, so a list filter
	 * can hold a value that is never a contact's own type.
	 */
	public static final String CONTACT_LIST_TYPE_CUSTOMER = "1";
	public static final String CONTACT_LIST_TYPE_CUSTOMER_CONTACT = "2";
	public static final String CONTACT_LIST_TYPE_PROSPECT = "3";
	public static final String CONTACT_LIST_TYPE_ALL = "4";
	
	public static final String FAVOURITE_TYPE_MERCHANT = "1";
	public static final String FAVOURITE_TYPE_CUSTOMER = "2";
	
	public static final String FAVOURITE_ITEM_TYPE_PRODUCT_CATEGORY = "1";
	public static final String FAVOURITE_ITEM_TYPE_PRODUCT = "2";
	public static final String FAVOURITE_ITEM_TYPE_SERVICE = "3";
	public static final String FAVOURITE_ITEM_TYPE_DISCOUNT = "4";
	
	public static final String BALANCE_STATUS_TODAY = "1";
	public static final String BALANCE_STATUS_PAST = "2";
	
	/**
	 * Access kinds put back office at "1", which shifts every POS kind up by one against
	 * POS_TYPE_* below: web POS is "2" here but "1" there, so values from the two groups cannot be
	 * compared directly.
	 */
	public static final String ACCESS_TYPE_BACK_OFFICE = "1";
	public static final String ACCESS_TYPE_WEB_POS = "2";
	public static final String ACCESS_TYPE_WIN_POS = "3";
	public static final String ACCESS_TYPE_ANDROID_POS = "4";
	public static final String ACCESS_TYPE_IPHONE_POS = "5";
	public static final String ACCESS_TYPE_IPAD_POS = "6";
	
	public static final String POS_TYPE_WEB_POS = "1";
	public static final String POS_TYPE_WIN_POS = "2";
	public static final String POS_TYPE_ANDROID_POS = "3";
	public static final String POS_TYPE_IPHONE_POS = "4";
	public static final String POS_TYPE_IPAD_POS = "5";
	
	public static final String GROUP_CODE_LOCATION = "1";
	public static final String GROUP_CODE_MANAGEMENT = "2";
	public static final String GROUP_CODE_ACCOUNT = "3";
	
	public static final String FUNCTION_TYPE_COMMON = "0";
	public static final String FUNCTION_TYPE_MANAGEMENT = "1";
	public static final String FUNCTION_TYPE_ADDNEW = "2";
	public static final String FUNCTION_TYPE_VIEW = "3";
	
	/**
	 * Five service codes, "S01" to "S05", while SERVICE_PACKAGE_* below defines four numeric
	 * packages.
	 */
	public static final String SERVICE_FREE = "S01";
	public static final String SERVICE_99K = "S02";
	public static final String SERVICE_299K = "S03";
	public static final String SERVICE_FULL = "S04";
	public static final String SERVICE_PROFESSIONAL = "S05";
    
	public static final String PROMOTION_OBJECT_TYPE_ALL = "0";
	public static final String PROMOTION_OBJECT_TYPE_CUSTOMER = "1";
	public static final String PROMOTION_OBJECT_TYPE_CATEGORY = "2";
	
	public static final String REGISTER_ACCOUNT_TYPE_NO_SHOP = "0";
    public static final String REGISTER_ACCOUNT_TYPE_ACTIVE = "1";
    public static final String REGISTER_ACCOUNT_TYPE_OPENNING_SOON = "2";
    
    public static final String REGISTER_LOCATION_TYPE_MINIMART = "1";
    public static final String REGISTER_LOCATION_TYPE_RESTAURANT = "2";
    public static final String REGISTER_LOCATION_TYPE_SERVICE = "3";
    public static final String REGISTER_LOCATION_TYPE_OTHER = "4";
    
    /**
     * Titles begin at "2"; no "1" is defined in this group.
     */
    public static final String REGISTER_COMPANY_TITLE_MANAGER = "2";
    public static final String REGISTER_COMPANY_TITLE_OTHER = "3";
    public static final String REGISTER_COMPANY_TITLE_EXPLORE = "4";
    
    /**
     * Location limits per tier: free, basic and pro each allow 1, chain allows 10000, and the
     * default equals the free value.
     */
    public static final int DEFAULT_NUM_OF_LOCATION = 1;
    public static final int NUM_OF_LOCATION_FREE = 1;
    public static final int NUM_OF_LOCATION_BASIC = 1;
    public static final int NUM_OF_LOCATION_PRO = 1;
    public static final int NUM_OF_LOCATION_CHAIN = 10000;
    
    /**
     * POS limits: free allows 1, the other three tiers and the default each allow 3.
     */
    public static final int DEFAULT_NUM_OF_POS = 3;
    public static final int NUM_OF_POS_FREE = 1;
    public static final int NUM_OF_POS_BASIC = 3;
    public static final int NUM_OF_POS_PRO = 3;
    public static final int NUM_OF_POS_CHAIN = 3;
    
    /**
     * Package ids are boxed Long like the role ids, so they are not compile-time constants either.
     */
    public static final Long SERVICE_PACKAGE_FREE = 1L;
    public static final Long SERVICE_PACKAGE_BASIC = 2L;
    public static final Long SERVICE_PACKAGE_PRO = 3L;
    public static final Long SERVICE_PACKAGE_CHAIN = 4L;
    
    public static final int RESET_PASSWORD_VALID_DATE = 1;
    
    public static final String INVOICE_TEMP_ACTION = "Walkme";
    
    /**
     * Step numbers run from 0 in the order of the guided sale, with DONE and IGNORE as the last
     * two values, 6 and 7; inserting a step shifts both.
     */
    public static final int WALKME_SELL_STEP_START = 0;
    public static final int WALKME_SELL_STEP_SELECT_TABLE_DONE = 1;
    public static final int WALKME_SELL_STEP_DIALOG_TABLE_DONE = 2;
    public static final int WALKME_SELL_STEP_VIEW_CATEGORY_DONE = 3;
    public static final int WALKME_SELL_STEP_ADD_TO_INVOICE_DONE = 4;
    public static final int WALKME_SELL_STEP_BUTTON_PAY_DONE = 5;
    public static final int WALKME_SELL_STEP_DONE = 6;
    public static final int WALKME_SELL_STEP_IGNORE = 7;
    
    /**
     * Same shape as the sale steps: 0 to start, then DONE at 3 and IGNORE at 4.
     */
    public static final int WALKME_NEW_PRODUCT_STEP_START = 0;
    public static final int WALKME_NEW_PRODUCT_STEP_BUTTON_PRODUCT_DONE = 1;
    public static final int WALKME_NEW_PRODUCT_STEP_BUTTON_ADD_DONE = 2;
    public static final int WALKME_NEW_PRODUCT_STEP_DONE = 3;
    public static final int WALKME_NEW_PRODUCT_STEP_IGNORE = 4;
    
    public static final int WALKME_VIEW_REPORT_STEP_START = 0;
    public static final int WALKME_VIEW_REPORT_STEP_DONE = 1;
    public static final int WALKME_VIEW_REPORT_STEP_IGNORE = 2;
    
    /**
     * Button ids start at 1, not 0 as the step numbers do, with IGNORE last at 4.
     */
    public static final int GETTING_STARTED_BUTTON_NEW_INVOICE = 1;
    public static final int GETTING_STARTED_BUTTON_NEW_PRODUCT = 2;
    public static final int GETTING_STARTED_BUTTON_VIEW_REPORT = 3;
    public static final int GETTING_STARTED_BUTTON_IGNORE = 4;
    
    /**
     * Flags are strings "1" and "0", unlike the int step numbers above.
     */
    public static final String WALKME_STEP_FLOW_DONE = "1";
    public static final String WALKME_STEP_FLOW_UNDONE = "0";
    
    /**
     * Action names are upper-case words and String.equals is case-sensitive, so "sell" does not
     * match "SELL".
     */
    public static final String WALKME_ACTION_NEW_INVOICE = "SELL";
    public static final String WALKME_ACTION_NEW_PRODUCT = "CREATE_PRODUCT";
    public static final String WALKME_ACTION_VIEW_REPORT = "VIEW_REPORT";
}
