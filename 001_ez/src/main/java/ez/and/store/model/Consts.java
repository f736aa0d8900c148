/*
 * Shared string constants for the store model. They cover keys for passing beans and labels
 * between UI components and events, status and type codes stored as short digit strings, date and
 * number format patterns, and tags for action and sync logs. Stored codes are matched against
 * these values, so changing a value changes how existing data is read. All but the last three
 * fields are static.
 */
package ez.and.store.model;

public class Consts {
    public static String SYMBOL_PERCENT = "%";
    public static String EDITTING_BEAN = "editting_bean";
    public static String DETAIL_BEAN = "detail_bean";
    public static String QUANTITY_LABEL = "quantity_label";
    public static String REDUCTION_LABEL = "reduction_label";
    public static String AMOUNT_LABEL = "amount_label";
    public static String INVOICE_REDUCTION_TEXTBOX = "invoice_reduction_textbox";
    public static String EVENT_NAME_PAGING = "onEzPaging";
    /**
     * Display status codes are digit strings, not numbers, so they must be compared with equals:
     * "1" is active, "7" is inactive and "3" is an unactivated account.
     */
    public static String DISP_STATUS_ACTIVE = "1"; //TrangThaiHienThi
    public static String DISP_STATUS_INACTIVE = "7"; //TrangThaiHienThi
    public static String DISP_STATUS_ACCOUNT_UNACTIVATED = "3";
    public static String REFERENCE_EMPLOYEE_GROUP = "EMPLOYEE_GROUP";
    public static String REFERENCE_EMPLOYEE_STATUS = "EMPLOYEE_STATUS";
    public static String REFERENCE_BRANCH = "BRANCH";
    /**
     * Product kinds are told apart only by these three distinct codes, so a new kind needs a value
     * other than "1", "2" or "3".
     */
    public static String PRODUCT_TYPE_PRODUCT = "1";
    public static String PRODUCT_TYPE_PACKAGE = "2";
    public static String PRODUCT_TYPE_SERVICE = "3";
    /**
     * This is the same "1"/"0" pair as IS_DEFAULT and IS_NOT_DEFAULT, so a default flag from any
     * of these tables matches the same strings.
     */
    public static String PRODUCT_UNT_PRODUCT_DEFAULT_UNIT_YES = "1";
    public static String PRODUCT_UNT_PRODUCT_DEFAULT_UNIT_NO = "0";
    public static String ACCOUNT_SETUP_STATUS_NOT_INITIATED = "0";
    public static String ACCOUNT_SETUP_STATUS_INITIATED = "1";
    public static String PARAMERTER_NAME_EDITING_BEAN = "EDITING_BEAN";    
    public static String PARAMERTER_NAME_COMPANY_CODE = "COMPANY_CODE";
    public static String PARAMERTER_NAME_USER = "USER_OBJECT";
    public static String PARAMERTER_NAME_PASSWORD = "ACCOUNT_PASSWORD";
    public static String PARAMERTER_NAME_WINDOW_TITLE = "WINDOW_TITLE";
    public static String PARAMERTER_NAME_ACCOUNT_NO = "accountNo";
    public static String FIELD_NAME_ACCOUNT_ID = "accountId";
    /**
     * FORMAT_TIME holds the identical pattern. The quoted T is a literal letter between the date
     * part and the time part, not a pattern letter.
     */
    public static String FORMAT_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    public static String FORMAT_DATE = "dd/MM/yyyy";
    /**
     * As a DecimalFormat pattern this groups thousands and keeps at most two fraction digits, so
     * 1234.567 formats as 1,234.57 and 5 formats as 5. FORMAT_NUMBER is the same string.
     */
    public static String FORMAT_DECIMAL = "#,###.##";
    public static String FORMAT_NUMBER = "#,###.##";
    public static String FORMAT_DATE_ON_WEEK = "dd/MM/yyyy HH:mm:ss EEE";
    public static String ON_EDITABLE = "onEditable";
    public static String FORMAT_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    public static String FORMAT_DATE_AND_TIME = "HH:mm:ss' 'dd-MM-yyyy";
    public static String EVENT_DATA_POPUP_WINDOW = "POPUP_WINDOW";
    public static String EVENT_DATA_SELECTED_BEAN = "SELECTED_BEAN";
    public static String TRANSACTION_PREFIX_BAN_HANG = "HBL";
    public static String TRANSACTION_PREFIX_MUA_HANG = "MHX";
    public static String IS_DEFAULT = "1";
    public static String IS_NOT_DEFAULT = "0";
    
    // loai diem ban mart
    public static String LOCATION_TYPE_MART = "1";
    public static String LOCATION_TYPE_RESTAURANT = "2";
    public static String ACTION_LOG_TYPE_INSERT = "INSERT";
    public static String ACTION_LOG_TYPE_UPDATE = "UPDATE";
    public static String ACTION_LOG_TYPE_DELETE = "DELETE";
    public static String ACTION_LOG_TYPE_KITCHEN = "KITCHEN";
    public static String ACTION_LOG_TYPE_ORDERBILL = "ORDERBILL";
    public static String ACTION_LOG_TYPE_BILL = "BILL";
    public static String ACTION_LOG_TYPE_CUSTOMER = "CUSTOMER";
    public static String ACTION_LOG_TYPE_DISCOUNT = "DISCOUNT";
    public static String ACTION_LOG_TYPE_PRICE = "PRICE";
    public static String ACTION_LOG_TYPE_SESSION = "SESSION";
    
    
    /**
     * PARENT_TYPE_ORDER and PARENT_TYPE_INVOICE below repeat OBJECT_TYPE_ORDER and
     * OBJECT_TYPE_INVOICE exactly, so a type string alone cannot show whether it names the object
     * or the parent of a detail.
     */
    public static String OBJECT_TYPE_ORDER_DETAIL = "OrderDetail";
    public static String OBJECT_TYPE_ORDER = "Order";
    // Bang gốc của bảng chi tiết (ví dụ OrderDetail là Bảng Order)
    public static String PARENT_TYPE_ORDER = "Order";
    public static String OBJECT_TYPE_INVOICE_DETAIL = "InvoiceDetail";
    public static String OBJECT_TYPE_INVOICE = "Invoice";
    // Bang gốc của bảng chi tiết (ví dụ InvoiceDetail là Bảng Invoice)
    public static String PARENT_TYPE_INVOICE = "Invoice";
    public static String FIELD_TYPE_QUANTITY = "Quantity";
    public static String FIELD_TYPE_DISCOUNT = "Discount";
    public static String FIELD_TYPE_SURCHARGE =	"Surcharge";
    public static String FIELD_TYPE_PRICE = "Price";
    public static String FIELD_TYPE_PRODUCT = "Product";
    public static String FIELD_TYPE_PRODUCT_UNIT = "ProductUnit";
    /**
     * Sync direction and outcome tags are distinct words, so a log entry can be matched with
     * equals.
     */
    public static String SYNC_LOG_TYPE_UP = "Up";
    public static String SYNC_LOG_TYPE_DOWN = "Down";
    public static String SYNC_STATUS_SUCCESS = "Success";
    public static String SYNC_STATUS_FAILURE = "Failure";
    /**
     * Unlike every field above, these three are instance fields, so reading them needs a Consts
     * object, and Consts.TOTAL_INVOICE_VALUE does not compile.
     */
    public String TOTAL_INVOICE_VALUE = "total_invoice_value";
    public String PAYMENT_AMOUNT_VALUE = "payment_amount_value";
    public String PAYMENT_BEAN = "payment_bean";
    
}
