package ez.and.rest.api;

/**
 * The login data that EzRestApi sends with each request. One instance is shared through
 * EzRestFactory: login sets domain, e-mail (or phone) and password, then the store code and user
 * name.
 */
public class EzRestCredential {
    private String storeCode;
    private String username;
    private String password;
    private String accountDomain;
    private String email;

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccountDomain() {
        return accountDomain;
    }

    public void setAccountDomain(String accountDomain) {
        this.accountDomain = accountDomain;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
