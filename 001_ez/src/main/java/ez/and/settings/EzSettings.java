package ez.and.settings;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads application settings from the ez.properties asset into one static Properties object and
 * exposes each key through a typed static getter. init must have run far enough to create the
 * Properties object before any getter is called; otherwise _prop is null and every getter throws a
 * NullPointerException. For a missing key, the plain String getters return null and the
 * String.valueOf getters return the text "null". The numeric getters throw NumberFormatException
 * when the key is missing or its value is not a whole number.
 */
public class EzSettings {
	private static Properties _prop;
	
	public static void init(Context context){
		Resources resources = context.getResources();
        AssetManager assets = resources.getAssets();
        
        try {
			InputStream inputStream = assets.open("ez.properties");
	        
	        try {
	        	// Because _prop is assigned before load, a load that fails part way leaves a
	        	// non-null and possibly partly filled set of properties rather than none.
	        	_prop = new Properties();
	        	_prop.load(inputStream);
	        } finally {
	        	// The finally closes the asset stream even when load throws, and that IOException
	        	// then reaches the outer catch.
	        	inputStream.close();
	        }
		} catch (IOException e) {
			// settings stay unloaded when the asset cannot be read
		}
	}
	
	public static String getServiceUrl(){
		return _prop.getProperty("ws");
	}
	
	public static String getLightServiceUrl(){
		return _prop.getProperty("lightWs");
	}
	public static String getInfoService(){
		return _prop.getProperty("infoWs");
	}
	
	public static String getVerifyEmailUrl(){
		return _prop.getProperty("verifyEmailWs");
	}
	public static String getVerifyPhoneUrl(){
		return _prop.getProperty("verifyPhoneWs");
	}
	
	public static String getLogUrl(){
		return _prop.getProperty("logWs");
	}
	
	public static String getServiceUrlModeClient() {
		return _prop.getProperty("mcws");
	}

	public static String getDatabase(){
		return _prop.getProperty("db");
	}
	
	public static long getDataSynchronizeInterval() {
		// A missing key passes null to Long.valueOf, which throws NumberFormatException.
		// Properties strips leading but not trailing whitespace from values, so a value with
		// trailing spaces also fails to parse.
		return Long.valueOf(_prop.getProperty("dataSynchronizeInterval"));
	}
	
	public static long getBetweenSynchronizeInterval() {
		return Long.valueOf(_prop.getProperty("betweenSynchronizeInterval"));
	}
	
	public static long getInvoiceSynchronizeInterval() {
		return Long.valueOf(_prop.getProperty("invoiceSynchronizeInterval"));
	}
	
	public static long getStatusCheckInterval(){
		return Long.valueOf(_prop.getProperty("statusCheckInterval"));
	}

	public static long getOrderSynchronizeInterval() {
		return Long.valueOf(_prop.getProperty("orderSynchronizeInterval"));
	}
	
	public static long getCustomerSynchronizeInterval() {
		return Long.valueOf(_prop.getProperty("customerSynchronizeInterval"));
	}
	public static long getProductSynchronizeInterval() {
		return Long.valueOf(_prop.getProperty("productSynchronizeInterval"));
	}	
	public static long getPosBalanceSynchronizeInterval() {
		return Long.valueOf(_prop.getProperty("posBalanceSynchronizeInterval"));
	}
	public static long getPosBalanceLogSynchronizeInterval() {
		return Long.valueOf(_prop.getProperty("posBalanceLogSynchronizeInterval"));
	}
	public static long getPosStatusSynchronizeInterval() {
		return Long.valueOf(_prop.getProperty("posStatusSynchronizeInterval"));
	}
	public static long getSyncPayingInvoiceSynchronizeInterval() {
		return Long.valueOf(_prop.getProperty("payingInvoiceSynchronizeInterval"));
	}		
	public static long getNumOfPosSynchronizeInterval() {
		return Long.valueOf(_prop.getProperty("numOfPosSynchronizeInterval"));
	}
	
	public static String getTotangoId(){
		// String.valueOf turns a missing key into the four-letter string "null", so callers never
		// get null here.
		return String.valueOf(_prop.getProperty("totangoId"));		
	}
	
	public static String getSegmentId(){
		return String.valueOf(_prop.getProperty("segmentId"));		
	}
	
	public static String getBugsnagId(){
		return String.valueOf(_prop.getProperty("bugsnagId"));		
	}
	public static String getSupportEmail(){
		return String.valueOf(_prop.getProperty("supportEmail"));		
	}
	public static int getNumOfDaysToDeleteActionLogs() {
		return Integer.valueOf(_prop.getProperty("numOfDaysToDeleteActionLogs"));
	}
	
	public static int getNumOfSyncAttempt() {
		return Integer.valueOf(_prop.getProperty("numOfSyncAttempt"));
	}
	
	public static long getPingNetworkWinServer() {
		return Long.valueOf(_prop.getProperty("pingNetworkWinServer"));
	}

	public static String getSmtpHost(){
		return _prop.getProperty("smtpHost");
	}

	public static int getSmtpPort() {
		return Integer.valueOf(_prop.getProperty("smtpPort"));
	}
	
}
