/*
 * Plain bean with no XML aliases holding account and location ids, an address and port, a computer
 * name, a data receiver, a status text and an enabled flag, each with accessors that store and
 * return the value unchanged.
 */
package ez.and.store.model;

public class WinServer {
    private long accountId;
    private String accountNo;
    private String address;
    private String dataReceiver;
    private long locationId;
    private String nameComputer;
    /**
     * Port is a String, so nothing here checks that it is numeric or within 0 to 65535.
     */
    private String port;
    private String status;
    /**
     * Read through isEnable() and written through setIsEnable; under JavaBeans naming these pair
     * as the properties enable and isEnable, so bean-based tools see two different names.
     */
    private boolean isEnable;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDataReceiver() {
        return dataReceiver;
    }

    public void setDataReceiver(String dataReceiver) {
        this.dataReceiver = dataReceiver;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getNameComputer() {
        return nameComputer;
    }

    public void setNameComputer(String nameComputer) {
        this.nameComputer = nameComputer;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean isEnable() {
        return isEnable;
    }
}
