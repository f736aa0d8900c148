/*
 * Holds the app-wide session state in static fields: user principal, account, service, store,
 * location, POS, WinServer, display metrics, walkme and track-done flags, default customer and
 * loyalty response. Getters that read a field from these objects return 0, BigInteger.ZERO or ""
 * while the object is unset, so they give defaults before login. setDimension feeds the dp sizes
 * and the 4:3 flag. reset clears the login-bound objects and the walkme mode flags, resetData
 * clears only store and location, and everything else persists until set again. Only the
 * dicOrderChanged reference is accessed under a lock.
 */
package ez.and.core;

import android.os.Environment;

import ez.and.store.model.Account;
import ez.and.store.model.Customer;
import ez.and.store.model.Location;
import ez.and.store.model.LoyaltyEztResponse;
import ez.and.store.model.Order;
import ez.and.store.model.Pos;
import ez.and.store.model.Service;
import ez.and.store.model.Store;
import ez.and.store.model.UserPrincipal;
import ez.and.store.model.WinServer;

import java.math.BigInteger;
import java.util.Dictionary;
import java.util.Hashtable;

public class Session {

	private static UserPrincipal currentUserPrincipal;
	
	private static Store currentStore;
	private static Location currentLocation;
	private static Pos currentPos;
	private static WinServer currentWinserver;
	
	private static Account account;
	
	private static Service service;

	private static String versionNumber;
	/**
	 * Starts false until setIsOnline is called; both isOnline() and isIsOnline() read it.
	 */
	private static boolean isOnline = false;
	private static boolean isChangeWinServer=false;
	private static int widthPixels;
	private static int heightPixels;
	private static float density;
	/**
	 * Only setDimension recomputes this flag; setWidthPixels and setHeightPixels leave it
	 * unchanged.
	 */
	private static boolean isRatio4x3 = false;
	private static String deviceId;
	private static boolean isReloadOrder = false;
	/**
	 * Guards only the get and set of the dicOrderChanged reference.
	 */
	private static Object objLock = new Object();
	/**
	 * Maps BigInteger keys to Order. Hashtable's own methods are synchronized, which matters
	 * because objLock does not cover changes made to the table itself.
	 */
	private static Dictionary<BigInteger, Order> dicOrderChanged = new Hashtable<BigInteger, Order>();
	
	private static boolean walkmeInvoiceMode = false;
	private static boolean walkmeProductMode = false;
	private static boolean walkmeNewInvoice = false;
	private static boolean walkmeNewProduct = false;
	private static boolean walkmeViewReport = false;
	
	private static boolean trackNewInvoiceDone = false;
	private static boolean trackNewProductDone = false;
	private static boolean trackViewReportDone = false;

	private static Customer defaultCustomer;
	private static LoyaltyEztResponse loyaltyEztResponse;

	/**
	 * Templates with %s placeholders, two here and three in the product path. They are built once
	 * at class load from the external storage root and replaced whole by their setters.
	 */
	static String customerBasePath = Environment.getExternalStorageDirectory().getPath() + "/ez/%s/images/customers/%s.jpg";
	static String productBasePath = Environment.getExternalStorageDirectory().getPath() + "/ez/%s/%s/images/products/%s.jpg";
	
	public static boolean isReloadOrder()
	{
		return isReloadOrder;
	}
	
	public static void setIsReloadOrder(boolean isReload)
	{
		isReloadOrder = isReload;
	}
	
	/**
	 * The lock covers only reading the reference; callers change the returned table outside it.
	 */
	public static Dictionary<BigInteger, Order> getDicOrderChanged() {
		synchronized (objLock) {
			return dicOrderChanged;
		}
	}

	public static void setDicOrderChanged(
			Dictionary<BigInteger, Order> dicOrderChanged) {
		synchronized (objLock) {
			Session.dicOrderChanged = dicOrderChanged;
		}
	}
	public static Pos getCurrentPos() {
		return currentPos;
	}
	public static void setCurrentPos(Pos currentPos) {
		Session.currentPos = currentPos;
	}
	public static boolean isIsOnline() {
		return isOnline;
	}
	public static int getWidthPixels() {
		return widthPixels;
	}
	public static void setWidthPixels(int widthPixels) {
		Session.widthPixels = widthPixels;
	}
	public static int getHeightPixels() {
		return heightPixels;
	}
	public static void setHeightPixels(int heightPixels) {
		Session.heightPixels = heightPixels;
	}
	public static float getDensity() {
		return density;
	}
	public static void setDensity(float density) {
		Session.density = density;
	}
	public static boolean isIsRatio4x3() {
		return isRatio4x3;
	}
	public static void setIsRatio4x3(boolean isRatio4x3) {
		Session.isRatio4x3 = isRatio4x3;
	}
	
	public static void setCustomerBasePath(String basePath)
	{
		customerBasePath = basePath; 
	}
	
	public static void setProductBasePath(String basePath)
	{
		productBasePath = basePath; 
	}
	
	public static String getDeviceId() {
		return deviceId;
	}
	public static void setDeviceId(String deviceId) {
		Session.deviceId = deviceId;
	}
	
	/**
	 * Returns 0 before a user is set. BigInteger.longValue keeps only the low 64 bits of a larger
	 * id.
	 */
	public static long getAccountId()
	{
		return currentUserPrincipal != null ? currentUserPrincipal.getAccountId().longValue() : 0L;
	}
	
	public static UserPrincipal getCurrentUser(){
		return currentUserPrincipal;
	}
	
	public static String getAccountNo()
	{
		return currentUserPrincipal != null ? currentUserPrincipal.getAccountNo() : String.valueOf("");
	}
	
	/**
	 * Falls back to the account number, which is itself "" when no user is set.
	 */
	public static String getAccountDomain()
	{
		return account != null ? account.getAccountDomain() : getAccountNo();
	}
	
	public static String getAccountType()
	{
		return account != null ? account.getAccountType() : String.valueOf("");
	}
	
	public static String getUserName()
	{
		return currentUserPrincipal != null ? currentUserPrincipal.getUserName() : String.valueOf("");
	}
	
	public static long getLocationId()
	{
		return currentLocation != null ? currentLocation.getLocationId().longValue() : 0L;
	}
	
	public static String getLocationAddress()
	{
		return currentLocation != null ? currentLocation.getLocationAddress() : String.valueOf("");
	}
	
	public static String getLocationName()
	{
		return currentLocation != null ? currentLocation.getLocationName() : String.valueOf("");
	}
	
	public static String getLocationPhone()
	{
		return currentLocation != null ? currentLocation.getPhone() : String.valueOf("");
	}

	/**
	 * Location types "2" and "3" both count.
	 */
	public static boolean isRestaurent()
	{
		return currentLocation != null &&
				("2".equals(currentLocation.getLocationType()) || "3".equals(currentLocation.getLocationType()) );
	}
	
	public static long getUserId()
	{
		return currentUserPrincipal != null ? currentUserPrincipal.getUserId() : 0L;
	}
	
	public static UserPrincipal getCurrentUserPrincipal(){
		return currentUserPrincipal;
	}
	
	public static void setCurrentUserPrincipal(UserPrincipal value){
		currentUserPrincipal = value;
	}
	
	public static Store getCurrentStore() {
		return currentStore;
	}
	
	public static BigInteger getStoreId()
	{
		return currentStore != null ? currentStore.getStoreId() : BigInteger.ZERO;
	}
	
	public static void setCurrentStore(Store currentStore) {
		Session.currentStore = currentStore;
	}
	
	public static String getUserFullname()
	{
		return currentUserPrincipal != null ? currentUserPrincipal.getUserFullName(): "";
	}

	public static Location getCurrentLocation() {
		return currentLocation;
	}

	public static void setCurrentLocation(Location currentLocation) {
		Session.currentLocation = currentLocation;
	}

	public static void setPos(Pos pos)
	{
		currentPos = pos;
	}
	
	public static Pos getPos()
	{
		return currentPos;
	}
	
	public static BigInteger getPosID()
	{
		return currentPos != null ? currentPos.getPosId() : BigInteger.ZERO;
	}
	
	/**
	 * Clears the login-bound objects and every walkme mode flag. It keeps account, service, device
	 * id, default customer, loyalty response, track-done flags, online state and dimensions.
	 */
	public static void reset(){
		currentUserPrincipal = null;
		currentStore = null;
		currentLocation = null;
		currentPos = null;
		currentWinserver = null;
		walkmeProductMode = false;
		ignoreWalkme();
	}
	
	/**
	 * Clears only store and location; user, POS and WinServer stay set.
	 */
	public static void resetData(){
		currentStore = null;
		currentLocation = null;
	}
	
	public static boolean getIsAdmin()
	{
		return currentUserPrincipal != null ? currentUserPrincipal.getIsAdmin() : false;
	}
	
	public static String getCustomerBasePath()
	{
		return customerBasePath;
	}
	
	public static String getProductBasePath()
	{
		return productBasePath;
	}

	public static void setAccount(Account _account)
	{
		account = _account;
	}
	
	public static Account getAccount()
	{
		return account;
	}
	
	public static void setService(Service _service)
	{
		service = _service;
	}
	
	public Service getService()
	{
		return service;
	}
	
	public static String getVersionNumber() {
		return versionNumber != null ? versionNumber : "";
	}

	public static void setVersionNumber(String versionNumber) {
		Session.versionNumber = versionNumber;
	}
	
	public static boolean isOnline() {
		return isOnline;
	}
	
	public static void setIsOnline(boolean isOnline) {
		Session.isOnline = isOnline;
	}
	
	/**
	 * The ratio test is exact integer equality. 1024×768 gives 3072 on both sides and passes,
	 * while 1280×800 gives 3840 against 3200 and fails, as does any size that is only close to
	 * 4:3.
	 */
	public static void setDimension(int width, int height, float pixelDensity)
	{
		widthPixels = width;
		heightPixels = height;
		density = pixelDensity;
		isRatio4x3 = 3 * widthPixels == 4 * heightPixels;
	}
	
	/**
	 * Dp is pixels divided by density, for example 1080 / 2.0 = 540. Before density is set it is
	 * 0, which gives Infinity, or NaN when the pixel count is also 0.
	 */
	public static float getWidthDp()
	{
		return widthPixels / density;
	}
	
	public static float getHeightDp()
	{
		return heightPixels / density;
	}
	
	public static boolean isRatio4x3()
	{
		return isRatio4x3;
	}
	
	public static boolean isWalkmeInvoiceMode() {
		return walkmeInvoiceMode;
	}

	public static boolean isWalkmeProductMode() {
		return walkmeProductMode;
	}
	
	public static void setWalkmeInvoiceMode(boolean walkmeInvoiceMode) {
		Session.walkmeInvoiceMode = walkmeInvoiceMode;
	}

	public static void setWalkmeProductMode(boolean walkmeProductMode) {
		Session.walkmeProductMode = walkmeProductMode;
	}

	public static boolean isWalkmeNewInvoice() {
		return walkmeNewInvoice;
	}

	public static boolean isWalkmeNewProduct() {
		return walkmeNewProduct;
	}

	public static boolean isWalkmeViewReport() {
		return walkmeViewReport;
	}
	
	public static void setWalkmeNewInvoice(boolean walkmeNewInvoice) {
		Session.walkmeNewInvoice = walkmeNewInvoice;
	}
	
	public static void setWalkmeNewProduct(boolean walkmeNewProduct) {
		Session.walkmeNewProduct = walkmeNewProduct;
	}
	
	public static void setWalkmeViewReport(boolean walkmeViewReport) {
		Session.walkmeViewReport = walkmeViewReport;
	}
	
	/**
	 * Clears four walkme flags; walkmeProductMode is cleared only by reset.
	 */
	public static void ignoreWalkme(){
		walkmeInvoiceMode = false;
		walkmeNewInvoice = false;
		walkmeNewProduct = false;
		walkmeViewReport = false;
	}
	
	/**
	 * True only when all three track-done flags are set. Neither ignoreWalkme nor reset clears
	 * them.
	 */
	public static boolean allWalkmeDone(){
		return trackNewInvoiceDone && trackNewProductDone && trackViewReportDone;
	}

	public static boolean isTrackNewInvoiceDone() {
		return trackNewInvoiceDone;
	}

	public static void setTrackNewInvoiceDone(boolean trackNewInvoiceDone) {
		Session.trackNewInvoiceDone = trackNewInvoiceDone;
	}

	public static boolean isTrackNewProductDone() {
		return trackNewProductDone;
	}

	public static void setTrackNewProductDone(boolean trackNewProductDone) {
		Session.trackNewProductDone = trackNewProductDone;
	}

	public static boolean isTrackViewReportDone() {
		return trackViewReportDone;
	}

	public static void setTrackViewReportDone(boolean trackViewReportDone) {
		Session.trackViewReportDone = trackViewReportDone;
	}
	
	public static Customer getDefaultCustomer() {
		return defaultCustomer;
	}

	public static void setDefaultCustomer(Customer defaultCustomer) {
		Session.defaultCustomer = defaultCustomer;
	}
	
	/**
	 * Returns BigInteger.ZERO when no default customer is set.
	 */
	public static BigInteger getDefaultCustomerId()	{
		return defaultCustomer != null ? defaultCustomer.getCustomerId() : BigInteger.ZERO;
	}

	public static WinServer getCurrentWinserver() {
		return currentWinserver;
	}
	public static void setCurrentWinserver(WinServer currentWinserver) {
		Session.currentWinserver = currentWinserver;
	}
	public static boolean getIsChangeWinServer() {
		return isChangeWinServer;
	}
	public static void setIsChangeWinServer(boolean isChangeWinServer) {
		Session.isChangeWinServer = isChangeWinServer;
	}
	public static LoyaltyEztResponse getLoyaltyEztResponse() {
		return loyaltyEztResponse;
	}
	public static void setLoyaltyEztResponse(LoyaltyEztResponse loyalyEztResponse) {
		Session.loyaltyEztResponse = loyalyEztResponse;
	}
}
