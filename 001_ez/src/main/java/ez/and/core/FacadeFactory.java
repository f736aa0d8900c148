/*
 * Builds a new facade object on every call, picking the online or offline implementation from
 * Session.isOnline() at that moment. Callers that keep a facade therefore keep its mode even after
 * connectivity changes. The system facade has no offline variant.
 */
package ez.and.core;

import ez.and.store.biz.MainternanceFacade;
import ez.and.store.biz.MainternanceOfflineFacade;
import ez.and.store.biz.MiddleFacade;
import ez.and.store.biz.MiddleOfflineFacade;
import ez.and.store.biz.SecurityFacade;
import ez.and.store.biz.SecurityOfflineFacade;
import ez.and.store.biz.SystemFacade;

public class FacadeFactory {
	
	public static MainternanceFacade getMainternanceFacade() {
        boolean isOnline = Session.isOnline();
        return isOnline ? new MainternanceFacade(EzApplication.context()) : new MainternanceOfflineFacade(EzApplication.context());
    }

	public static  MiddleFacade getMiddleFacade() {
        boolean isOnline = Session.isOnline();
        return isOnline ? new MiddleFacade(EzApplication.context()) : new MiddleOfflineFacade(EzApplication.context());
    }
	
	/**
	 * The flag is ignored; this overload always returns the offline middle facade, whatever the
	 * session's online state.
	 */
	public static  MiddleFacade getMiddleFacade(boolean tempInvoice) {
        return new MiddleOfflineFacade(EzApplication.context());
    }
	
	public static SystemFacade getSystemFacade() {
        return new SystemFacade(EzApplication.context());
    }
	
	public static SecurityFacade getSecurityFacade() {
        boolean isOnline = Session.isOnline();
        return isOnline ? new SecurityFacade(EzApplication.context()) : new SecurityOfflineFacade(EzApplication.context());
    }
}
