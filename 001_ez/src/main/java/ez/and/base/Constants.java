/*
 * Collects the app's shared compile-time constants: log and backup file names, print action and
 * template identifiers, paper sizes, decimal settings, ports, package ids, point-result codes, and
 * keys and values for system parameters and options. Nothing here holds state or runs code. The
 * nested classes only group related names, and every field is a static final primitive or String
 * set from a literal, so callers reach them as Constants.Nested.NAME without an instance, and the
 * compiler copies each value into the classes that use it, which must be recompiled after a
 * change.
 */
package ez.and.base;

public class Constants {
    /**
     * Begins with a path separator while LOG_FILE_NAME and BACKUP_LOG_FILE_NAME do not, so code
     * joining folder and file name must add the separator only between them.
     */
    public static final String SD_CARD_LOG_FOLDER = "/EZ";
    public static final String LOG_FILE_NAME = "log.txt";

    public static final String LOG_TAG = "EZ";
    public static final int POS_TYPE_ANDROID = 3;

    public static final String BACKUP_LOG_FILE_NAME = "backupLog.txt";

    public static final String PREFERENCE_LOGIN = "EzLogin";

    /**
     * The seven action strings all differ from one another, but the order and invoice values equal
     * TEMPLATE_ORDER_TYPE and TEMPLATE_INVOICE_TYPE below, so a bare string does not show which
     * group it came from.
     */
    public static final String ACTION_PRINT_SESSION = "Session";
    public static final String ACTION_PRINT_ORDER = "Order";
    public static final String ACTION_PRINT_INVOICE = "Invoice";
    public static final String ACTION_PRINT_KITCHEN = "Kitchen";
    public static final String ACTION_PRINT_KITCHEN_NEW = "PrintKitchen";
    public static final String ACTION_PRINT_TEST = "Test";
    public static final String ACTION_PRINT_TEST_KITCHEN = "TestKitchen";

    public static final String TEMPLATE_ORDER_TYPE = "Order";
    public static final String TEMPLATE_INVOICE_TYPE = "Invoice";
    public static final String TEMPLATE_TEMPORARY_TYPE = "Temporary";

    /**
     * Both settings are the strings "1" and "2", not ints, so they must be compared with String
     * equality against the stored setting value.
     */
    public static final String PRINT_EACH_PRODUCT_ONE_QUANTITY = "1"; // 1 line for 1 quantity
    public static final String PRINT_EACH_PRODUCT_MULTI_QUANTITY = "2"; // 1 line for multiple quantity

    public static final String SYMBOL_PERCENT = "%";
    public static final String PAPER_SIZE_K80 = "K80";
    public static final String PAPER_SIZE_K58 = "K58";

    public static final int DECIMAL_PRECISION = 2;
    public static final int DECIMAL_FIVE = 5;

    /**
     * 9055 differs by one from WinServerParam.PORT_WIN_SERVER (9056), and the two must stay
     * distinct so sockets opened on both ports on one host do not collide.
     */
    public static final int PORT_PRINT_SERVER = 9055;
    /**
     * An absolute address with its query string already written out, so any edit must keep the
     * parameters well formed.
     */
    public static final String REGISTER_LINK = "http://lp.shop.example/dang-ky?mbh_orgin=app&mbh_origin_1=android_tablet";

    /**
     * Declared long so they compare directly with long ids without a cast, and the values rise
     * from 2 to 5 in the order basic, advance, chain, professional.
     */
    public static final long BASIC_PACKAGE = 2;
    public static final long ADVANCE_PACKAGE = 3;
    public static final long CHAIN_PACKAGE = 4;
    public static final long PROFESSIONAL_PACKAGE = 5;

    /**
     * Success is 1 and every failure code here is negative (-1, -5, -6, -7, -8), so a caller can
     * test the sign to separate success from error before matching a particular code.
     */
    public static final int GET_EZT_POINT_SUCCESS = 1;
    public static final int GET_EZT_POINT_ERROR = -1;
    public static final int ERROR_AMOUNT_NOT_ENOUGH_TO_REDEEM_POINT = -5;
    public static final int ERROR_ACCOUNT_NOT_ENOUGH_TO_REDEEM_POINT = -6;
    public static final int ERROR_CONNECT_EZT_POINT = -7;
    public static final int ERROR_EZT_POINT_COLLECTED_OR_EXPIRED = -8;

    public static final String CURRENCY_EZT = "EZT";

    /**
     * Kept as the digit strings "0" to "3" rather than ints, so they are compared with equals;
     * note that yesterday is "0" and today is "1".
     */
    public class PeriodType {
        public final static String PERIOD_TYPE_YESTERDAY = "0";
        public final static String PERIOD_TYPE_TODAY = "1";
        public final static String PERIOD_TYPE_WEEK = "2";
        public final static String PERIOD_TYPE_MONTH = "3";
    }

    /**
     * Each key is its constant's name with SYSTEM_PARAM_NAME_ replaced by SP_, except
     * LOYALTY_BY_EZT, whose value ends in EZTOKEN, and PRINT_LAN_PLAIN_PROTOCOL, whose value adds
     * VIA, so a key cannot be rebuilt from the constant name.
     */
    public class SystemParamNames {
        public static final String SYSTEM_PARAM_NAME_MANAGE_MODE = "SP_MANAGE_MODE";
        public static final String SYSTEM_PARAM_NAME_SELL_PRINT_INVOICE = "SP_SELL_PRINT_INVOICE";
        public static final String SYSTEM_PARAM_NAME_SELL_PRINT_NUMBER = "SP_SELL_PRINT_NUMBER";
        public static final String SYSTEM_PARAM_NAME_INVENTORY_PRODUCT_BALANCE = "SP_INVENTORY_PRODUCT_BALANCE";
        public static final String SYSTEM_PARAM_NAME_SALE_VIEW_WHOLESALE_PRICE = "SP_SALE_VIEW_WHOLESALE_PRICE";
        public static final String SYSTEM_PARAM_NAME_INVENTORY_PRODUCT_WHOLESALE_PRICE = "SP_INVENTORY_PRODUCT_WHOLESALE_PRICE";
        public static final String SYSTEM_PARAM_NAME_PRINT_INVOICE_BARCODE = "SP_PRINT_INVOICE_BARCODE";
        public static final String SYSTEM_PARAM_NAME_SALE_VIEW_INVOICE = "SP_SALE_VIEW_INVOICE";
        public static final String SYSTEM_PARAM_NAME_PAYMENT_BY_BANK = "SP_PAYMENT_BY_BANK";
        public static final String SYSTEM_PARAM_NAME_KITCHEN_PRINT_NUMBER = "SP_KITCHEN_PRINT_NUMBER";
        public static final String SYSTEM_PARAM_NAME_PRINT_EACH_PRODUCT_KITCHEN = "SP_PRINT_EACH_PRODUCT_KITCHEN";
        public static final String SYSTEM_PARAM_NAME_SEPARATE_PRINT_INVOICE_ORDER = "SP_SEPARATE_PRINT_INVOICE_ORDER";
        public static final String SYSTEM_PARAM_NAME_CUSTOMER_CARD_NUMBER = "SP_CUSTOMER_CARD_NUMBER";
        public static final String SYSTEM_PARAM_NAME_LOYALTY_BY_EZT = "SP_LOYALTY_BY_EZTOKEN";
        public static final String SYSTEM_PARAM_NAME_START_SESSION = "SP_START_SESSION";
        public static final String SYSTEM_PARAM_NAME_SELL_VAT_OPTION = "SP_SELL_VAT_OPTION";
        public static final String SYSTEM_PARAM_NAME_SELL_VAT_VALUE = "SP_SELL_VAT_VALUE";
        /**
         * SP_SELL_DELETE_ORDER is a prefix of four other keys (_TIME, _PASSWORD,
         * _REQUIRE_PASSWORD, _AFTER_ORDER_KITCHEN), so keys must be matched whole, never with
         * startsWith.
         */
        public static final String SYSTEM_PARAM_NAME_SELL_DELETE_ORDER = "SP_SELL_DELETE_ORDER";
        public static final String SYSTEM_PARAM_NAME_SELL_RECEIPT_TITLE = "SP_SELL_RECEIPT_TITLE";
        public static final String SYSTEM_PARAM_NAME_SELL_RECEIPT_FOOTER = "SP_SELL_RECEIPT_FOOTER";
        public static final String SYSTEM_PARAM_NAME_SELL_WHOLESALE = "SP_SELL_WHOLESALE";
        public static final String SYSTEM_PARAM_NAME_SELL_RETURN = "SP_SELL_RETURN";
        public static final String SYSTEM_PARAM_NAME_PRODUCT_BARCODE = "SP_PRODUCT_BARCODE";
        public static final String SYSTEM_PARAM_NAME_INVENTORY_SELL_REDUCTION = "SP_INVENTORY_SELL_REDUCTION";
        public static final String SYSTEM_PARAM_NAME_INVENTORY_SELL_NEGATIVE = "SP_INVENTORY_SELL_NEGATIVE";
        public static final String SYSTEM_PARAM_NAME_FORMAT_NUMBER = "SP_FORMAT_NUMBER";
        public static final String SYSTEM_PARAM_NAME_SELL_EDIT_PRICE = "SP_SELL_EDIT_PRICE";
        public static final String SYSTEM_PARAM_NAME_ORDER_RECEIPT_TITLE = "SP_ORDER_RECEIPT_TITLE";
        public static final String SYSTEM_PARAM_NAME_SELL_DEBIT = "SP_SELL_DEBIT";
        public static final String SYSTEM_PARAM_NAME_PRINT_SPLIT_KITCHEN_VIA_WINPOS = "SP_PRINT_SPLIT_KITCHEN_VIA_WINPOS";
        public static final String SYSTEM_PARAM_NAME_PRINT_PAYING_INVOICE = "SP_PRINT_PAYING_INVOICE";
        /**
         * Likewise SP_SELL_DELETE_PAYING_INVOICE is a prefix of its _PASSWORD, _TIME and
         * _REQUIRE_PASSWORD keys.
         */
        public static final String SYSTEM_PARAM_NAME_SELL_DELETE_PAYING_INVOICE = "SP_SELL_DELETE_PAYING_INVOICE";
        public static final String SYSTEM_PARAM_NAME_SELL_DELETE_PAYING_INVOICE_PASSWORD = "SP_SELL_DELETE_PAYING_INVOICE_PASSWORD";
        public static final String SYSTEM_PARAM_NAME_SELL_DELETE_ORDER_TIME = "SP_SELL_DELETE_ORDER_TIME";
        public static final String SYSTEM_PARAM_NAME_SELL_DELETE_ORDER_PASSWORD = "SP_SELL_DELETE_ORDER_PASSWORD";
        public static final String SYSTEM_PARAM_NAME_SELL_DELETE_ORDER_REQUIRE_PASSWORD = "SP_SELL_DELETE_ORDER_REQUIRE_PASSWORD";
        public static final String SYSTEM_PARAM_NAME_SYNCHRONIZE_ORDER_BETWEEN_POS = "SP_SYNCHRONIZE_ORDER_BETWEEN_POS";
        public static final String SYSTEM_PARAM_NAME_PAY_ON_ORDER_DEVICE = "SP_PAY_ON_ORDER_DEVICE";
        public static final String SYSTEM_PARAM_NAME_PRINT_ORDER_ON_ORDER_DEVICE = "SP_PRINT_ORDER_ON_ORDER_DEVICE";
        public static final String SYSTEM_PARAM_NAME_PAYMENT_BY_PREPAID = "SP_PAYMENT_BY_PREPAID";
        public static final String SYSTEM_PARAM_NAME_PRINT_LAN_PLAIN_PROTOCOL = "SP_PRINT_VIA_LAN_PLAIN_PROTOCOL";
        public static final String SYSTEM_PARAM_NAME_SYNCHRONIZE_ORDER_TO_WINPOS = "SP_SYNCHRONIZE_ORDER_TO_WINPOS";
        public static final String SYSTEM_PARAM_NAME_SELL_DELETE_PAYING_INVOICE_TIME = "SP_SELL_DELETE_PAYING_INVOICE_TIME";
        public static final String SYSTEM_PARAM_NAME_SELL_DELETE_PAYING_INVOICE_REQUIRE_PASSWORD = "SP_SELL_DELETE_PAYING_INVOICE_REQUIRE_PASSWORD";
        public static final String SYSTEM_PARAM_NAME_REQUIRE_CUSTOMER_CODE = "SP_REQUIRE_CUSTOMER_CODE";
        public static final String SYSTEM_PARAM_NAME_PRINT_KITCHEN = "SP_PRINT_KITCHEN";
        public static final String SYSTEM_PARAM_NAME_TURN_OFF_CONFIRM_ORDER_BEFORE_PAYMENT = "SP_TURN_OFF_CONFIRM_ORDER_BEFORE_PAYMENT"; //Tắt chức năng xác nhận đơn hàng khi gọi món
        public static final String SYSTEM_PARAM_NAME_SURCHARGE_INVOICE = "SP_SURCHARGE_INVOICE"; //Phụ thu
        public static final String SYSTEM_PARAM_NAME_SELL_DELETE_ORDER_AFTER_ORDER_KITCHEN = "SP_SELL_DELETE_ORDER_AFTER_ORDER_KITCHEN"; //Xóa order sau khi order kitchen?

        public static final String SYSTEM_PARAM_NAME_CURRENCY_UNIT = "SP_CURRENCY_UNIT";
    }

    /**
     * Flags use "1" for yes and "0" for no, the same digits as the manage-mode values, so a stored
     * value only has meaning together with the key it was read under.
     */
    public class SystemParamValues {
        //Values of SYSTEM_PARAM_NAME_MANAGE_MODE
        public static final String SYSTEM_PARAM_VALUE_MANAGE_MODE_SIMPLE = "0";
        public static final String SYSTEM_PARAM_VALUE_MANAGE_MODE_PRO = "1";

        //Values of SYSTEM_PARAM_NAME_CURRENCY_UNIT
        public static final String SYSTEM_PARAM_VALUE_CURRENCY_UNIT_VALUE_USD = "USD"; // Đô la Mỹ
        /**
         * These and the USD value above are ISO 4217 currency codes, so each can be passed to
         * java.util.Currency.getInstance.
         */
        public static final String SYSTEM_PARAM_VALUE_CURRENCY_UNIT_VALUE_EUR = "EUR"; // Euro
        public static final String SYSTEM_PARAM_VALUE_CURRENCY_UNIT_VALUE_AUD = "AUD"; // Đô la Úc
        public static final String SYSTEM_PARAM_VALUE_CURRENCY_UNIT_VALUE_GBP = "GBP"; // Bảng Anh
        public static final String SYSTEM_PARAM_VALUE_CURRENCY_UNIT_VALUE_VND = "VND"; // Đồng VN

        //Values of SYSTEM_PARAM_NAME_FORMAT_NUMBER
        public static final String SYSTEM_PARAM_VALUE_FORMAT_NUMBER_EN = "en";
        /**
         * Both this and the "en" value above are ISO 639 language codes, so either can be passed
         * to new Locale(value).
         */
        public static final String SYSTEM_PARAM_VALUE_FORMAT_NUMBER_VI = "vi";

        //Values of YES, NO: 1, 0
        public static final String SYSTEM_PARAM_VALUE_YES = "1";
        public static final String SYSTEM_PARAM_VALUE_NO = "0";
    }

    public class WinServerParam {
        public static final String HEADER_WIN_SERVER = "WinServer";
        public static final int PORT_WIN_SERVER = 9056;
        public static final String STATUS_CONNECTED_WINSERVER = "1";
        public static final String STATUS_NOT_CONNECTED_WINSERVER = "0";
    }

    /**
     * Option keys are dotted strings, unlike the SP_ parameter keys, and the restaurant invoice
     * key differs from the retail one only by its leading "ezr" segment.
     */
    public class EzOptionNames {
        public static final String EZ_OPTION_NAME_URL_VIDEO_CREATE_PRODUCT = "ez.andpos.video.create.product.url"; //Hướng dẫn tạo sản phẩm
        public static final String EZ_OPTION_NAME_URL_VIDEO_CREATE_INVOICE = "ez.andpos.video.create.invoice.url"; //Hướng dẫn tạo hóa đơn bán lẻ
        public static final String EZ_OPTION_NAME_URL_VIDEO_CREATE_INVOICE_RESTAURANT = "ezr.andpos.video.create.invoice.url"; //Hướng dẫn tạo hóa đơn nhà hàng
        public static final String EZ_OPTION_NAME_URL_VIDEO_VIEW_REPORT = "ez.andpos.video.view.report.url"; //Hướng dẫn xem báo cáo
    }
}
