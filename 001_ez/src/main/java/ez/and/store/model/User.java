/*
 * Carries a user record that XStream maps to and from XML under the element and child names given
 * by the aliases. Most fields have setters, but the login and logout times, group id and password
 * have only getters, so they are filled only when XStream writes the fields while reading XML.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("User")
public class User {
    /**
     * Primitive long: an absent AccountId reads as 0, unlike UserId and UserGroupId, which are
     * Long and stay null.
     */
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    @XStreamAlias("Email")
    private String email;
    /**
     * Kept as received text; this class neither parses nor sets it.
     */
    @XStreamAlias("LastLoginDttm")
    private String lastLoginDttm;
    @XStreamAlias("LastLogoutDttm")
    private String lastLogoutDttm;
    @XStreamAlias("LocationId")
    private long locationId;
    @XStreamAlias("UserFullName")
    private String userFullName;
    @XStreamAlias("UserGroupId")
    private Long userGroupId;
    @XStreamAlias("UserId")
    private Long userId;
    @XStreamAlias("UserName")
    private String userName;
    /**
     * No setter exists, so this value only arrives from deserialized XML or leaves through
     * serialization.
     */
    @XStreamAlias("UserPassword")
    private String userPassword;
    /**
     * UserType is a free string; no set of allowed values is checked here.
     */
    @XStreamAlias("UserType")
    private String userType;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLastLoginDttm() {
        return lastLoginDttm;
    }

    public String getLastLogoutDttm() {
        return lastLogoutDttm;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public Long getUserGroupId() {
        return userGroupId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
