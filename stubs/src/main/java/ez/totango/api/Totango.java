// Plain stand-in for the maker's Totango usage tracker (not served, not rebuilt): records nothing anywhere.
package ez.totango.api;

public class Totango {
    private static final Totango instance = new Totango();

    public static Totango getInstance() {
        return instance;
    }

    public void setServiceId(String serviceId) {
    }

    public void identify(String accountId, String userName) {
    }

    public void track(String accountId, String userName, String activity, String module) throws TotangoException {
    }
}
