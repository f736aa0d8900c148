/*
 * Holds a service's id, code and name, its counts of locations, POS units and users, and the
 * account it belongs to, as an XStream-mapped bean. Accessors only store and return fields, so no
 * limits are checked here.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Service")
public class Service {
    /**
     * Has no alias, so XStream maps it to the element name accountId. As a primitive long it reads
     * 0, not null, when unset.
     */
    private long accountId;
    /**
     * The three counts are primitive ints, so an absent element and a real zero both read as 0.
     */
    @XStreamAlias("NumOfLocation")
    private int numOfLocation;
    
    @XStreamAlias("NumOfPos")
    private int numOfPos;
    
    @XStreamAlias("NumOfUser")
    private int numOfUser;
    
    @XStreamAlias("ServiceCode")
    private String serviceCode;
    
    /**
     * serviceId is a primitive long too, so 0 is what callers see before an id is assigned.
     */
    @XStreamAlias("ServiceId")
    private long serviceId;
    
    @XStreamAlias("ServiceName")
    private String serviceName;
    
    public int getNumOfLocation() {
        return numOfLocation;
    }

    public int getNumOfPos() {
        return numOfPos;
    }

    public int getNumOfUser() {
        return numOfUser;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setNumOfLocation(int numOfLocation) {
        this.numOfLocation = numOfLocation;
    }

    public void setNumOfPos(int numOfPos) {
        this.numOfPos = numOfPos;
    }

    public void setNumOfUser(int numOfUser) {
        this.numOfUser = numOfUser;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getAccountId() {
        return accountId;
    }
}
