/*
 * Account security operations, from login and credential setup to account lookup, registration and
 * password recovery, are handed to the remote maintenance service returned by EzRestFactory.
 * Credentials live in one shared object from EzRestFactory.getCredential(). setCredential and
 * updateCredential write it, and the login methods read from it, so the setters must run before
 * logging in. Only getPos reads the device database; SecurityOfflineFacade overrides most of these
 * methods to answer from local data instead.
 */
package ez.and.store.biz;

import android.content.Context;

import ez.and.data.PosDataSource;
import ez.and.store.exception.UnauthorizedException;
import ez.and.store.model.Account;
import ez.and.store.model.AccountRegister;
import ez.and.store.model.ActiveAccount;
import ez.and.store.model.Pos;
import ez.and.store.model.Service;
import ez.and.store.model.UserPrincipal;
import ez.and.store.model.ValidateAccount;

import java.io.UnsupportedEncodingException;

public class SecurityFacade extends BaseFacade{
	
	public SecurityFacade(){
		
	}
	
	public SecurityFacade(Context context){
		// _context is inherited from BaseFacade; in this class only getPos uses it, so the no-arg
		// constructor is enough for the remote calls.
		_context = context;
	}
	
	/**
	 * Sends the store code and username last stored by updateCredential; the password is not
	 * passed in this call.
	 */
	public UserPrincipal login() 
			throws UnauthorizedException, UnsupportedEncodingException, Exception {
		
		return EzRestFactory.getEzRestMainternance()
				.authenticate(
						EzRestFactory.getCredential().getStoreCode(),
						EzRestFactory.getCredential().getUsername());
	}
	
	/**
	 * Sends the account domain and email last stored by setCredential.
	 */
	public UserPrincipal loginWithDomain()
			throws UnauthorizedException, UnsupportedEncodingException, Exception {
		
		return EzRestFactory.getEzRestMainternance()
				.loginWithDomain(
						EzRestFactory.getCredential().getAccountDomain(),
						EzRestFactory.getCredential().getEmail());
	}	
	
	public Account getInfoAccount(long accountId) 
			throws UnsupportedEncodingException, UnauthorizedException, Exception{
		return EzRestFactory.getEzRestMainternance().getAccount(accountId);
	}
	
	public Service getInfoService(long acountId, long serviceId) 
			throws UnsupportedEncodingException, UnauthorizedException, Exception{
		return EzRestFactory.getEzRestMainternance().InforServices(acountId,serviceId);
	}
	
	
	/**
	 * The local POS table is opened for a single lookup and closed again before the row is
	 * returned.
	 */
	public Pos getPos(long accountId, long locationId, String serialNumber) throws Exception {
		PosDataSource ds = new PosDataSource(_context);
		ds.open();
		Pos pos = ds.getPos(accountId, locationId, serialNumber);
		ds.close();
		return pos;
	}
	
	/**
	 * The values go into the shared credential, so every later remote call and both offline logins
	 * see them.
	 */
	public void setCredential(String accountDomain, String email, String password) {
		EzRestFactory.getCredential().setAccountDomain(accountDomain);
		EzRestFactory.getCredential().setEmail(email);
		EzRestFactory.getCredential().setPassword(password);
	}
	
	/**
	 * Replaces only the store code and username, leaving the domain, email and password from
	 * setCredential as they were.
	 */
	public void updateCredential(String storeCode, String userName) {
		EzRestFactory.getCredential().setStoreCode(storeCode);
		EzRestFactory.getCredential().setUsername(userName);
	}
	 
	/**
	 * The service returns one comma-separated string, so "A,B" becomes {"A","B"}; a null reply
	 * yields null rather than an empty array.
	 */
	public String[] getAuthorities(Long accountId, Long locationId, Long userId) throws Exception{
		String authorities = EzRestFactory.getEzRestMainternance()
				.getUserAuthorities(accountId,locationId,userId);
		if(authorities != null) return authorities.split(",");
		else return null;
	}
	
	public boolean isAdvancedPackage(Long accountId, Long locationId) throws Exception{
		long subcriberId = EzRestFactory.getEzRestMainternance().getSubscriberId(accountId, locationId);
		// True only for subscriber ids 3, 4 and 5; every other id counts as not advanced.
		return subcriberId == 3 || subcriberId == 4 || subcriberId == 5;
	}
	
	public ActiveAccount registerAndActiveAccount(String userFullName, String phone,String email, String deviceType) throws Exception {
		// Account type, service id 3 and channel are fixed, and the phone argument fills the
		// phone, mobile, contact phone and password fields before the account is sent for
		// registration.
		AccountRegister account = new AccountRegister();
		account.setAccountType("0"); // loai account
		account.setServiceId(Long.valueOf(3));
		account.setChannelType("132"); // kenh dang ky
		account.setDeviceType(deviceType); // laoi thiet bi
		account.setAccountFullName(userFullName);
		account.setEmail(email);
		account.setPhone(phone);
		account.setMobile(phone);
		account.setContactPhone(phone);
		account.setAccountPassword(phone);
		return EzRestFactory.getEzRestMainternance().registerAndActiveAccount(account);
	}
	
	/**
	 * The remaining methods pass their arguments straight to the remote service and return its
	 * reply unchanged.
	 */
	public ValidateAccount validatePhoneEmail(String phone, String email, String accountDomain) throws Exception{
		return EzRestFactory.getEzRestMainternance().validatePhoneEmail(phone, email, accountDomain);
	}
	
	public ActiveAccount createNewAccount(AccountRegister accountRegister) throws Exception{
		return EzRestFactory.getEzRestMainternance().createNewAccount(accountRegister);
	}
	
	public void sendEmailReactive(AccountRegister accountRegister) throws Exception{
		EzRestFactory.getEzRestMainternance().sendEmailReactive(accountRegister);
	}
	
	public String forgotPassword(String accessDomain, String email) throws Exception{
		return EzRestFactory.getEzRestMainternance().forgotPassword(accessDomain, email);
	}
}
