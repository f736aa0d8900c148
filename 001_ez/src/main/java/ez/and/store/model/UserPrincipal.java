/*
 * Carries the signed-in user's details read from a login reply; XStream fills the fields directly,
 * so several of them have only a setter or only a getter.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The login replies are read without processing annotations, so the element names are the Java
 * field names.
 */
@XStreamAlias("userPrincipal")
public class UserPrincipal {
    /**
     * Since the elements are named after the fields, renaming any field here changes the element
     * name it reads from.
     */
    private Long accountId;
    private String accountNo;
    /**
     * Primitive boolean: false unless the reply carries isAdmin; its accessors are getIsAdmin and
     * setIsAdmin.
     */
    private boolean isAdmin;
    /**
     * lastLoginDttm and lastLogoutDttm are text as received, with setters but no getters.
     */
    private String lastLoginDttm;
    private String lastLogoutDttm;
    private Long locationId;
    /**
     * Integer with a getter only; null when the reply has no numOfLogin.
     */
    private Integer numOfLogin;
    private String userFullName;
    /**
     * userGroupId and locationId have setters only, so their values are not read back through this
     * class.
     */
    private Long userGroupId;
    private Long userId;
    private String userName;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setLastLoginDttm(String lastLoginDttm) {
        this.lastLoginDttm = lastLoginDttm;
    }

    public void setLastLogoutDttm(String lastLogoutDttm) {
        this.lastLogoutDttm = lastLogoutDttm;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Integer getNumOfLogin() {
        return numOfLogin;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public void setUserGroupId(Long userGroupId) {
        this.userGroupId = userGroupId;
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
}
