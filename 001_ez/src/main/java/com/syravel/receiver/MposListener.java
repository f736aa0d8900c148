/*
 * Callback contract for the four outcomes of a card payment: canceled, success, error and timeout.
 * Each callback begins with the refKey; only error and timeout also carry an int errorCode.
 */
package com.syravel.receiver;

/**
 * Results of a card payment started by CallMposController; the calling Activity implements it.
 */
public interface MposListener {

	void onMposCanceled(String refKey, String amount);

	void onMposSuccess(String refKey, String terminalId, String merchantId, String cardHolderName,
			String maskedCardNumber, String referenceNumber, String bankResponseCode, String approvedCode,
			String transactionKey, String amount, String signatureBase64, String transactionDate);

	/**
	 * Carries the same card and terminal data as onMposSuccess, except that approvedCode is
	 * dropped and an int errorCode comes after transactionKey.
	 */
	void onMposError(String refKey, String terminalId, String merchantId, String cardHolderName,
			String maskedCardNumber, String referenceNumber, String bankResponseCode, String transactionKey,
			int errorCode, String amount, String signatureBase64, String transactionDate);

	void onMposTimeout(String refKey, int errorCode);
}
