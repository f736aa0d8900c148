/*
 * Handles each reader message. A positive msg.arg1 is a length, and values are read into an array
 * of that length through get_input, then checked by access$14100. A failed check with -1 read, or
 * a non-positive length, takes the cancel-all path, and every message ends by waking threads
 * waiting on api.b.
 */
package com.singular.hijack;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ReaderHandler extends Handler {
	private SReaderApi api;

	public ReaderHandler(SReaderApi api, Looper looper) {
		super(looper);
		this.api = api;
	}

	@Override
	public final void handleMessage(Message msg) {
		int theLen = msg.arg1;
		int[] packet = null;
		int bytesRead = theLen;
		boolean cancelAll = theLen <= 0;

		if (theLen > 0) {
			packet = new int[theLen];
			bytesRead = api.get_input(packet, theLen);
			if (!SReaderApi.access$14100(api, packet, bytesRead)) {
				if (bytesRead == -1) {
					// port has been closed
					cancelAll = true;
				} else {
					SReaderApi.access$14000(api, null);
					api.f = "Invalid Response Frame";
				}
			} else {
				SReaderApi.access$7200(api);
			}
		}

		if (cancelAll) {
			SReaderApi.access$14000(api, null);
			api.f = "cancel all";
			SReaderApi.access$8000(api, 0);
			SReaderApi.access$14300(api, 0);
		}

		synchronized (api.b) {
			if ((bytesRead < 0) || (api.e == null)) {
				api.b.notifyAll();
				return;
			}
			api.b.notify();
		}
		return;
	}
}
