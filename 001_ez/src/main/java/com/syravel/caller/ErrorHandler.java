package com.syravel.caller;

public class ErrorHandler {
	public static final int MPOS_ERR_WRONG_PAYMENTINFO = 104; //Wrong payment info
	public static final int MPOS_ERR_PAYMENT_APP = 100; //Payment app error
	public static final int MPOS_ERR_PAYMENT_SYS = 101; //Payment system error
	public static final int MPOS_ERR_RECEIVED_FAIL = 102; //Failed to receive data to process
	public static final int MPOS_ERR_AUTH_FAIL = 103; //Authorization failed
	public static final int MPOS_ERR_BANK_SYS = 105; //Bank system error
	public static final int MPOS_ERR_TIME_OUT = 106; //Operation timeout
	public static final int MPOS_ERR_CARDPROCESSINGERROR = 107; //Card processing error
	public static final int MPOS_ERR_WRONG_REF_ID = 1041; //Wrong reference ID
	public static final int MPOS_ERR_WRONG_AMOUNT = 1042; //Wrong amount input
	public static final int MPOS_ERR_WRONG_EMAIL = 1043; //Wrong email input
	public static final int MPOS_ERR_WRONG_CUSNAME = 1044; //Wrong name input
	public static final int MPOS_ERR_WRONG_PHONENBR = 1045; //Wrong phone number input
	public static final int MPOS_ERR_WRONG_DESCRIPTION = 110; //Wrong payment description
}
