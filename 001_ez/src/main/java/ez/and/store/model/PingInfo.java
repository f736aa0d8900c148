/*
 * Collects account, device, location and user values through setters for XStream to write out; it
 * has no getters.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Written by SocketConfirmPay without processing annotations: the element names are the field names.
 */
@XStreamAlias("PingInfo")
public class PingInfo {
    /**
     * Primitive ids are written as 0 when their setter is never called, while unset string fields
     * are left out of the output.
     */
    private long accountId;
    private String accountNo;
    private String deviceId;
    private String deviceName;
    /**
     * Also written as 0 when unset, the same as accountId and userId.
     */
    private long locationId;
    private long userId;
    private String userName;

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
