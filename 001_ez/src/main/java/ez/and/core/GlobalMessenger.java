/*
 * Forwards connectivity and server events to the activity registered in EzApplication as the
 * current POS activity, by posting an integer code to its notify handler. When no activity is
 * registered the event is dropped. Every method reads EzApplication.instance, so they can only run
 * after the application has been created, and they differ only in the code they send.
 */
package ez.and.core;

import ez.and.activity.BaseActivity;

public class GlobalMessenger {
	
	public static void notifyStatusOnline() {
		BaseActivity currentActivity = EzApplication.instance.getCurrentPosActivity();
		if (currentActivity != null) {
			currentActivity.sendMessageToHandlerNotify(10001);
		}
	}
	
	public static void notifyStatusOffline(){
		BaseActivity currentActivity = EzApplication.instance.getCurrentPosActivity();
		if (currentActivity != null) {
			currentActivity.sendMessageToHandlerNotify(10002);
		}
	}
	
	public static void notifyStatusWinserverOnline(){
		BaseActivity currentActivity = EzApplication.instance.getCurrentPosActivity();
		if (currentActivity != null) {
			currentActivity.sendMessageToHandlerNotify(10003);
		}
	}
	
	public static void notifyStatusWinserverOffline(){
		BaseActivity currentActivity = EzApplication.instance.getCurrentPosActivity();
		if (currentActivity != null) {
			currentActivity.sendMessageToHandlerNotify(10004);
		}
	}
	
	/**
	 * Sends a different code from notifyStatusWinserverOffline, so the activity handles the two
	 * cases separately.
	 */
	public static void notifyWinserverOffline(){
		BaseActivity currentActivity = EzApplication.instance.getCurrentPosActivity();
		if (currentActivity != null) {
			currentActivity.sendMessageToHandlerNotify(10006);
		}
	}
	
	/**
	 * Uses code 2000, separate from the 10001–10006 codes sent by the other methods.
	 */
	public static void notifyDataFromServer(){
		BaseActivity currentActivity = EzApplication.instance.getCurrentPosActivity();
		if (currentActivity != null) {
			currentActivity.sendMessageToHandlerNotify(2000);
		}
	}
	
	public static void notifyNotSelectedWinServer(){
		BaseActivity currentActivity = EzApplication.instance.getCurrentPosActivity();
		if (currentActivity != null) {
			currentActivity.sendMessageToHandlerNotify(10005);
		}
	}
}
