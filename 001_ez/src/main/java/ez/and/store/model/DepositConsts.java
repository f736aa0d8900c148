/*
 * Code tables for orders and invoices: order display statuses, invoice regimes, invoice types,
 * sales channels, save and payment statuses, payment methods and stock flow direction. Most values
 * are digit strings compared with equals, and only the two regime codes are int.
 */
package ez.and.store.model;

public class DepositConsts {
    public static final String CUSTOMER_ORDER_NAME = "Đơn đặt hàng";
    /**
     * The eight order status codes are declared out of numeric order and take the values 1 to 7
     * and 9, with no 8, so a new status must avoid all eight.
     */
    public static final String ORDER_DISP_STATUS_CHO_XU_LY = "1";
    public static final String ORDER_DISP_STATUS_CHUYEN_HOA_DON = "6";
    public static final String ORDER_DISP_STATUS_DANG_GIAO_HANG = "4";
    public static final String ORDER_DISP_STATUS_DA_DONG_GOI = "3";
    public static final String ORDER_DISP_STATUS_DA_GIAO_HANG = "5";
    public static final String ORDER_DISP_STATUS_DA_XAC_NHAN = "2";
    public static final String ORDER_DISP_STATUS_HUY = "7";
    public static final String ORDER_DISP_STATUS_XOA = "9";
    /**
     * These regime codes are int while every other code here is a String, so they compare with ==
     * rather than equals.
     */
    public static int INVOICE_REGIME_NORMAL = 1;
    public static int INVOICE_REGIME_QUICK = 2;
    //KHAI BAO HOA DON
    public static String INVOICE_TYPE_NHAP_HANG = "1";
    public static String INVOICE_TYPE_TRA_NCC = "2";
    public static String INVOICE_TYPE_BAN_HANG = "3";
    public static String INVOICE_TYPE_KH_TRA = "4";
    public static String INVOICE_TYPE_KIEM_KHO = "5";
    public static String INVOICE_TYPE_HUY_HANG = "6";
    public static String INVOICE_TYPE_CHUYEN_KHO = "7";
    public static String INVOICE_TYPE_NHAP_TON_KHO_DAU_KY = "8";
    public static String INVOICE_NAME = "Bán hàng";
    public static String CHANNEL_DIRECT = "1";
    public static String CHANNEL_PHONE = "2";
    public static String CHANNEL_INTERNET = "3";
    public static String STATUS_SAVED = "1";
    public static String STATUS_SAVED_PRINTED = "2";
    public static String STATUS_SAVED_MAILED = "3";
    public static String STATUS_PAYING = "4"; // trạng thái đang tạo. Chưa hoàn tất thanh toán
    /**
     * Payment status and payment type both use "0" and "1" with different meanings, so a stored
     * "1" must be read against the right table.
     */
    public static String PAYMENT_STATUS_NOT_PAY = "0";
    public static String PAYMENT_STATUS_PAYED = "1";
    public static String PAYMENT_STATUS_PART_PAYED = "2";
    public static String PAYMENT_TYPE_NOT_PAID = "0";
    public static String PAYMENT_TYPE_CASH = "1";
    public static String PAYMENT_TYPE_BANK = "2";
    public static String PAYMENT_TYPE_PREPAID = "3";
    //TRANSACTION_FLOW
    public static String TRANSACTION_FLOW_RECEIVE = "1";
    public static String TRANSACTION_FLOW_ISSUE = "2";
}
