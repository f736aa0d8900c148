/*
 * Groups integer error codes in one nested class, with no state or methods. The codes fall in two
 * bands, 100 to 105 and 141 to 145, listed out of numeric order, so a new code must be checked
 * against every existing one to avoid a clash.
 */
package ez.and.base;

public class MPosConstants {
    public class ErrorCode {
        public static final int ERROR_WRONG_PAYMENT_INFORMATION = 104;
        public static final int ERROR_BANK_PAYMENT_SYSTEM = 105;
        public static final int ERROR_RECEIVER_DATA = 102;
        public static final int ERROR_PAYMENT_SYSTEM = 101;
        public static final int ERROR_APP_MPOS = 100;
        public static final int ERROR_AUTHORITY_APPLICATION = 103;

        public static final int WRONG_REFERENT_ID = 141;
        public static final int ERROR_WRONG_AMOUNT = 142;
        public static final int ERROR_WRONG_EMAIL = 143;
        public static final int ERROR_WRONG_NAME_CUSTOMER = 144;
        public static final int ERROR_WRONG_PHONE = 145;
    }
}
