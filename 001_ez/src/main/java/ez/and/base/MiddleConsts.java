/*
 * Holds the fixed codes for stock and cash transactions, invoices, orders, synchronisation and POS
 * state, read directly as public static final fields with no methods. A transaction type and an
 * invoice type with the same name carry the same string, and several groups repeat values from
 * MaintenanceConsts. The codes are mostly numeric strings, so sorting them as text puts "10"
 * before "2".
 */
package ez.and.base;

public class MiddleConsts {
	
	/**
	 * Upper-case words spelled like the SQL statement keywords; String.equals is case-sensitive,
	 * so "delete" matches none of them.
	 */
	public static final String DELETE_TYPE = "DELETE";
	public static final String INSERT_TYPE = "INSERT";
	public static final String UPDATE_TYPE = "UPDATE";
	
	/**
	 * The name's suffix is zero-padded but the value is not: DEPOSIT_TYPE_01 is "1", so a code of
	 * "01" matches no field here.
	 */
	public static final String DEPOSIT_TYPE_01 = "1";
	public static final String DEPOSIT_TYPE_02 = "2";
	public static final String DEPOSIT_TYPE_03 = "3";
	public static final String DEPOSIT_TYPE_04 = "4";
	public static final String DEPOSIT_TYPE_05 = "5";
	public static final String DEPOSIT_TYPE_06 = "6";
	public static final String DEPOSIT_TYPE_07 = "7";
	
	
	public static final String RECEIVE_ISSUE_IN = "1";
	public static final String RECEIVE_ISSUE_OUT = "2";
	
	/**
	 * Each transaction type with an invoice counterpart uses the same string for both, for example
	 * "5" for both KIEM_KHO fields and "17" for both XUAT_KHO fields; codes "10" to "16" exist
	 * only as transaction types.
	 */
	public final static String TRANS_TYPE_KIEM_KHO = "5";
	public final static String INVOICE_TYPE_KIEM_KHO = "5";
	
	public final static String TRANS_TYPE_NHAP_TON_DAU_KY = "9";
	public final static String INVOICE_TYPE_NHAP_TON_DAU_KY = "9";
	
	public final static String TRANS_TYPE_NHAP_CONG_NO_DAU_KY = "14";
	
	public final static String TRANS_TYPE_NHAP_HANG = "1";
	public final static String TRANS_TYPE_BAN_HANG = "3";
	
	public final static String INVOICE_TYPE_NHAP_HANG = "1";
	public final static String INVOICE_TYPE_BAN_HANG = "3";
	public final static String INVOICE_TYPE_TRA_HANG_NCC = "2";
	public final static String INVOICE_TYPE_NHAN_HANG_TRA_LAI = "4";
	public final static String INVOICE_TYPE_HUY_HANG = "6";
	public final static String INVOICE_TYPE_CHUYEN_KHO = "7";
	public final static String INVOICE_TYPE_NHAN_CHUYEN_KHO = "8";
	public final static String INVOICE_TYPE_XUAT_KHO = "17";

    
    /**
     * Codes "7" and "8" appear here beside the cash codes and equal INVOICE_TYPE_CHUYEN_KHO and
     * INVOICE_TYPE_NHAN_CHUYEN_KHO.
     */
    public static final String TRANS_TYPE_THU_TIEN_MAT = "10";
    public static final String TRANS_TYPE_CHI_TIEN_MAT = "11";
    public static final String TRANS_TYPE_GIAO_CA_DN = "12";
    public static final String TRANS_TYPE_NHAN_GIAO_CA = "13";
    public static final String TRANS_TYPE_CHUYEN_KHO = "7";
    public static final String TRANS_TYPE_NHAN_CHUYEN_KHO = "8";
    public static final String TRANS_TYPE_CHUYEN_KHOAN = "15";
    public static final String TRANS_TYPE_NHAN_CHUYEN_KHOAN = "16";
    
    public static final String TRANS_TYPE_TRA_HANG_NCC = "2";
    public static final String TRANS_TYPE_NHAN_HANG_TRA_LAI = "4";
    public static final String TRANS_TYPE_HUY_HANG = "6";
    
    public static final String TRANS_TYPE_XUAT_KHO = "17";
    
    public static final String GROUP_CODE_GD_TIEN = "1";
    public static final String GROUP_CODE_GD_HANG = "2";
    public static final String GROUP_CODE_GIAO_GD_TIEN_HANG = "3";
    public static final String GROUP_CODE_GIAO_GIAO_CA = "4";
    
    /**
     * Same "1" and "7" pair as MaintenanceConsts.RECORD_ACTIVE and RECORD_INACTIVE.
     */
    public static final String DISP_STATUS_ACTIVE = "1";
    public static final String DISP_STATUS_INACTIVE = "7";

    
    /**
     * Sync states are mixed-case words compared exactly, so "SUCCESS" or "success" would not equal
     * SYNC_STATUS_SUCCESS.
     */
    public static final String SYNC_STATUS_ERROR = "Error";
    public static final String SYNC_STATUS_SUCCESS = "Success";
    public static final String SYNC_STATUS_QUEUE = "Queue";
    
    public static final String CHANNEL_TYPE_DIRECT = "1";
    public static final String CHANNEL_TYPE_PHONE = "2";
    public static final String CHANNEL_TYPE_INTERNET = "3";
    
    public static final String ORDER_TYPE_KHACH_HANG = "1";
    public static final String ORDER_TYPE_NHA_CUNG_CAP = "2";
    
    /**
     * Only three product kinds here; MaintenanceConsts adds "4" and "5" under the same prefix.
     */
    public static final String PRODUCT_TYPE_PRODUCT = "1";
    public static final String PRODUCT_TYPE_PACKAGE = "2";
    public static final String PRODUCT_TYPE_SERVICE = "3";

	/**
	 * Two-letter prefixes; MaintenanceConsts uses "HBL" and "MHX" for the same two names.
	 */
	public static final String TRANSACTION_PREFIX_BAN_HANG = "BL";
	public static final String TRANSACTION_PREFIX_MUA_HANG = "MH";
    public static final String TRANSACTION_PREFIX_DAT_HANG = "DH";
    public static final String TRANSACTION_PREFIX_HUY_HANG = "HH";
    public static final String TRANSACTION_PREFIX_KIEM_KHO = "KK";
    public static final String TRANSACTION_PREFIX_XUAT_KHO = "XK";
    public static final String TRANSACTION_PREFIX_CHUYEN_KHO = "CK";
    public static final String TRANSACTION_PREFIX_NHAN_CHUYEN_KHO = "NK";
	
    public static final String DEVICE_TYPE_COMPUTER = "1";
    public static final String DEVICE_TYPE_ANDROID_TABLET = "2";
    public static final String DEVICE_TYPE_IPAD = "3";
    public static final String DEVICE_TYPE_ANDROID_MOBILE = "4";
    public static final String DEVICE_TYPE_IPHONE = "5";
    
	/**
	 * In date-pattern letters MM is month and mm minutes; the first pattern gives a ten-character
	 * date with a four-digit year and hyphens, and the second gives six digits with a two-digit
	 * year and no separators.
	 */
	public static final String FORMAT_DATE_TRANSACTION = "yyyy-MM-dd";
	public static final String FORMAT_DATE_TRANSACTION_CODE = "yyMMdd";

	/**
	 * Order display states run "1" to "7", skip "8", use "9" for delete, then continue from "10"
	 * to "13".
	 */
	public static final String ORDER_DISP_STATUS_CHO_XU_LY = "1";
    public static final String ORDER_DISP_STATUS_DA_XAC_NHAN = "2";
    public static final String ORDER_DISP_STATUS_DA_DONG_GOI = "3";
	public static final String ORDER_DISP_STATUS_DANG_GIAO_HANG = "4";
    public static final String ORDER_DISP_STATUS_DA_GIAO_HANG = "5";
    public static final String ORDER_DISP_STATUS_CHUYEN_HOA_DON = "6";
    public static final String ORDER_DISP_STATUS_HUY = "7";
    public static final String ORDER_DISP_STATUS_XOA = "9";
    public static final String ORDER_DISP_STATUS_CONFIRM_PAY = "10";
    public static final String ORDER_DISP_STATUS_CONFIRMING_PAY = "11";
    public static final String ORDER_DISP_STATUS_CONFIRM_PAY_SUCCESS = "12";
    public static final String ORDER_DISP_STATUS_PRINT_ORDER_CONFIRM_SUCCESS = "13";
    
    public static final String INVOICE_DISP_STATUS_SAVED = "1";
	public static final String INVOICE_DISP_STATUS_SAVED_PRINT = "2";
	public static final String INVOICE_DISP_STATUS_SAVED_EMAIL = "3";
	public static final String INVOICE_DISP_STATUS_BILLING = "4";
	public static final String INVOICE_DISP_STATUS_DANG_GIAO_HANG = "5";
    public static final String INVOICE_DISP_STATUS_DA_NHAN_HANG = "6";
    public static final String INVOICE_DISP_STATUS_DA_XAC_NHAN = "7";
    

    /**
     * Plain int results where not-connected is -1 and not-synchronized is 2, so the values do not
     * rise with how well an order matches; compare against the named field rather than with < or
     * >.
     */
    public static final int ORDER_MATCH = 1;
    public static final int ORDER_NOT_MATCH = 0;
    public static final int ORDER_NOT_SYNCHRONIZE = 2;
    public static final int ORDER_NOT_CONNECT = -1;

    public static final String PRINT_ORDER = "1";
    
    /**
     * Same values as the ACCESS_TYPE_* and BALANCE_STATUS_* fields in MaintenanceConsts.
     */
    public static final String ACCESS_TYPE_BACK_OFFICE = "1";
	public static final String ACCESS_TYPE_WEB_POS = "2";
	public static final String ACCESS_TYPE_WIN_POS = "3";
	public static final String ACCESS_TYPE_ANDROID_POS = "4";
	public static final String ACCESS_TYPE_IPHONE_POS = "5";
	public static final String ACCESS_TYPE_IPAD_POS = "6";
	
    
    public static final String BALANCE_STATUS_TODAY = "1";
    public static final String BALANCE_STATUS_PAST = "2";
    
    public static final String STATUS_BUY_WHOLESALE_PRICE_YES = "1";
    public static final String STATUS_BUY_WHOLESALE_PRICE_NO = "0";
    
    /**
     * Page codes are two letters followed by three digits.
     */
    public static final String VIEW_PAGE_SEARCH_INVOICE = "EB001";
    public static final String VIEW_PAGE_SETUP_KITCHEN = "PK001";
    public static final String VIEW_PAGE_SETUP_STORE = "BE001";
    
    /**
     * Table states are ints from 0, with 0 the default and 4 busy.
     */
    public static final int STATUS_TABLE_DEFAULT = 0;
    public static final int STATUS_TABLE_CHO_XAC_NHAN = 1;
    public static final int STATUS_TABLE_BOOK = 2;
    public static final int STATUS_TABLE_DA_GIAO_HANG = 3;
    public static final int STATUS_TABLE_BUSY = 4;
    
    public final static String POS_SESSION_STATUS_NORMAL = "1";
    public final static String POS_SESSION_STATUS_CLOSE = "0";
}
