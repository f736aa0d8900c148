/*
 * Hands out REST API clients, constructing a new one on every call. Each client is given the same
 * static credential instance that getCredential returns, and only the win-server client takes an
 * extra argument, the server it is built for.
 */
package ez.and.store.biz;

import android.content.Context;

import ez.and.rest.api.EzRestCredential;
import ez.and.rest.api.EzRestMainternance;
import ez.and.rest.api.EzRestMiddle;
import ez.and.rest.api.EzRestMiddleWinServer;
import ez.and.rest.api.EzRestSystem;
import ez.and.store.model.WinServer;

public class EzRestFactory {
    static Context context;

    /**
     * Created once when the class loads; getCredential returns this instance.
     */
    static EzRestCredential credential = new EzRestCredential();

    public static EzRestCredential getCredential() {
        return credential;
    }

    public static EzRestMiddle getEzRestMiddle() {
        EzRestMiddle restMiddle = new EzRestMiddle(credential);
        return restMiddle;
    }

    public static EzRestMiddleWinServer getEzRestMiddleWinserver(WinServer winServer) {
        EzRestMiddleWinServer restMiddleWinServer = new EzRestMiddleWinServer(credential, winServer);
        return restMiddleWinServer;
    }

    public static EzRestMainternance getEzRestMainternance() {
        EzRestMainternance restMaintenance = new EzRestMainternance(credential);
        return restMaintenance;
    }

    public static EzRestSystem getEzRestSystem() {
        EzRestSystem restSystem = new EzRestSystem(credential);
        return restSystem;
    }

    public static ez.and.rest.api.SecurityManager getSecurityManager() {
        ez.and.rest.api.SecurityManager security = new ez.and.rest.api.SecurityManager(credential);
        return security;
    }
}
