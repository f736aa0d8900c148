/*
 * Holds four text values read from a ValidateAccount element by XStream; with getters only, the
 * fields are filled solely from the XML and cannot be changed afterwards through this class.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ValidateAccount")
public class ValidateAccount {
    @XStreamAlias("AccountDomain")
    private String accountDomain;
    @XStreamAlias("AccountStatus")
    private String accountStatus;
    @XStreamAlias("Email")
    private String email;
    @XStreamAlias("ErrorCode")
    private String errorCode;

    public String getAccountDomain() {
        return accountDomain;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getEmail() {
        return email;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
