/*
 * The same security operations are answered from data stored on the device instead of the remote
 * service. Both logins read the shared credential, hash the password with MD5.MD5Password and look
 * up a stored user, so the credential setters must run first. Account, service, POS and authority
 * lookups each build a data source from the context for one query. The subscriber-id check is
 * replaced by a constant result.
 */
package ez.and.store.biz;

import android.content.Context;

import ez.and.data.AccountDataSource;
import ez.and.data.PosDataSource;
import ez.and.data.ServiceDataSource;
import ez.and.data.UserAuthorityDataSource;
import ez.and.data.UserDataSource;
import ez.and.store.exception.UnauthorizedException;
import ez.and.store.model.Account;
import ez.and.store.model.Pos;
import ez.and.store.model.Service;
import ez.and.store.model.User;
import ez.and.store.model.UserAuthority;
import ez.and.store.model.UserPrincipal;
import ez.and.util.MD5;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SecurityOfflineFacade extends SecurityFacade {
	
	public SecurityOfflineFacade(Context context){
		// Every override builds its data sources from this context.
		_context = context;
	}
	
	/**
	 * The user row must match store code, username and hashed password; if none does,
	 * UnauthorizedException is thrown. isAdmin is true only when the stored user type is exactly
	 * "1".
	 */
	@Override
	public UserPrincipal login() 
			throws UnauthorizedException {
		
		String username = EzRestFactory.getCredential().getUsername();
		String storeCode = EzRestFactory.getCredential().getStoreCode();
		String password = EzRestFactory.getCredential().getPassword();
		
		UserDataSource ds = new UserDataSource(_context);
		User user = ds.getUser(storeCode, username, MD5.MD5Password(password));
		if (user == null) throw new UnauthorizedException();
		
		UserPrincipal userPrincipal = new UserPrincipal();
		userPrincipal.setUserId(user.getUserId());
		userPrincipal.setUserName(user.getUserName());
		userPrincipal.setUserFullName(user.getUserFullName());
		userPrincipal.setAccountId(user.getAccountId());
		userPrincipal.setAccountNo(user.getAccountNo());
		userPrincipal.setLocationId(user.getLocationId());
		userPrincipal.setUserGroupId(user.getUserGroupId());
		userPrincipal.setLastLogoutDttm(user.getLastLogoutDttm());
		userPrincipal.setLastLoginDttm(user.getLastLoginDttm());
		userPrincipal.setIsAdmin(user.getUserType().equals("1"));
		
		return userPrincipal;
	}
	
	/**
	 * The domain is first mapped to an account number, which then fills the first key of getUser,
	 * the slot login fills with the store code; the email acts as the username.
	 */
	@Override
	public UserPrincipal loginWithDomain()
			throws UnauthorizedException {
		
		String username = EzRestFactory.getCredential().getEmail();
		String accountdomain = EzRestFactory.getCredential().getAccountDomain();
		String password = EzRestFactory.getCredential().getPassword();
				
		AccountDataSource accountDs = new AccountDataSource(_context);
		String accountNo = accountDs.getAccountNo(accountdomain);
		
		UserDataSource userDs = new UserDataSource(_context);
		User user = userDs.getUser(accountNo, username, MD5.MD5Password(password));
		
		if (user == null) throw new UnauthorizedException();

		UserPrincipal userPrincipal = new UserPrincipal();
		userPrincipal.setUserId(user.getUserId());
		userPrincipal.setUserName(user.getUserName());
		userPrincipal.setUserFullName(user.getUserFullName());
		userPrincipal.setAccountId(user.getAccountId());
		userPrincipal.setAccountNo(user.getAccountNo());
		userPrincipal.setLocationId(user.getLocationId());
		userPrincipal.setUserGroupId(user.getUserGroupId());
		userPrincipal.setLastLogoutDttm(user.getLastLogoutDttm());
		userPrincipal.setLastLoginDttm(user.getLastLoginDttm());
		userPrincipal.setIsAdmin(user.getUserType().equals("1"));
		
		return userPrincipal;
	}

	@Override
	public Account getInfoAccount(long accountId)
			throws UnsupportedEncodingException, UnauthorizedException,
			Exception {
		// Opens the local account table, reads one account and closes it before returning.
		AccountDataSource ds = new AccountDataSource(_context);
		ds.open();
		Account account = ds.getAccount(accountId);
		ds.close();
		return account;
	}

	@Override
	public Service getInfoService(long acountId, long serviceId)
			throws UnsupportedEncodingException, UnauthorizedException,
			Exception {
		// Only serviceId selects the row; acountId is accepted to match the parent signature but
		// not used.
		ServiceDataSource ds = new ServiceDataSource(_context);
		ds.open();
		Service service = ds.getService(serviceId);
		ds.close();
		return service;
	}

	@Override
	public Pos getPos(long accountId, long locationId, String serialNumber)
			throws Exception {
		PosDataSource ds = new PosDataSource(_context);
		ds.open();
		Pos pos = ds.getPos(accountId, locationId, serialNumber);
		ds.close();
		return pos;
	}

	/**
	 * Only the first stored authority record is used, with its string split on commas; a null or
	 * empty list gives null, as a null reply does online.
	 */
	@Override
	public String[] getAuthorities(Long accountId, Long locationId, Long userId)
			throws Exception {
		UserAuthorityDataSource ds = new UserAuthorityDataSource(_context);
		List<UserAuthority> authorites = ds.getUserAuthorities(accountId, locationId, userId);
		if(authorites != null && authorites.size()>0) {
			UserAuthority authority = authorites.get(0);
			String strAuthorities = authority.getAuthorities();
			return strAuthorities.split(",");
			
		} else return null;
	}

	@Override
	public boolean isAdvancedPackage(Long accountId, Long locationId)
			throws Exception {
		
		// Offline, every account counts as advanced, without consulting any subscriber id.
		return true;
	}
	
	
}
