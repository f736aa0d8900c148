/*
 * Integer codes passed to MposListener.onMposError and onMposTimeout. CallMposController's input
 * checks raise 104 and 1041 to 1045, while MPOS_ERR_BANK_SYS and MPOS_ERR_CARDPROCESSINGERROR in a
 * reply's "errCd" choose the error callback that carries full transaction details.
 */
package com.syravel.caller;

public class ErrorHandler {
	/*		MPOS Lib		*/
	public static final int MPOS_ERR_WRONG_AMOUNT = 1042;
	public static final int MPOS_ERR_WRONG_REF_ID = 1041;
	public static final int MPOS_ERR_WRONG_PAYMENTINFO = 104;
	
	/*    	Error Code from mPOS				*/
	public static final int MPOS_ERR_PAYMENT_APP = 100;  
	public static final int MPOS_ERR_PAYMENT_SYS = 101;	 
	public static final int MPOS_ERR_RECEIVED_FAIL = 102;
	public static final int MPOS_ERR_AUTH_FAIL = 103;	
	public static final int MPOS_ERR_BANK_SYS = 105;	
	public static final int MPOS_ERR_TIME_OUT = 106;	
	public static final int MPOS_ERR_WRONG_EMAIL = 1043;
	public static final int MPOS_ERR_WRONG_CUSNAME = 1044;
	public static final int MPOS_ERR_WRONG_PHONENBR = 1045;
	public static final int MPOS_ERR_WRONG_DESCRIPTION = 110;
	public static final int MPOS_ERR_CARDPROCESSINGERROR = 107;
	
}
