/*
 * Reads a NotificationDevice element down to its AccountId, which stays 0 if that element is
 * missing.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("NotificationDevice")
public class NotificationDevice {
    @XStreamAlias("AccountId")
    private long accountId;

    public long getAccountId() {
        return accountId;
    }
}
