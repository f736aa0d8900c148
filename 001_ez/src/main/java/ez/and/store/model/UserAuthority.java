/*
 * Holds the authorities granted to one user as XStream maps them from and to XML, all carried in a
 * single Authorities string.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UserAuthority")
public class UserAuthority {
    @XStreamAlias("AccountId")
    private long accountId;
    /**
     * Kept as one unparsed String; splitting it into single authorities is left to the caller.
     */
    @XStreamAlias("Authorities")
    private String authorities;
    /**
     * Long, so it stays null when LocationId is absent, whereas the primitive account and user ids
     * read as 0.
     */
    @XStreamAlias("LocationId")
    private Long locationId;
    @XStreamAlias("UserId")
    private long userId;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAuthorities() {
        return authorities;
    }

    public void setAuthorities(String authorities) {
        this.authorities = authorities;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
