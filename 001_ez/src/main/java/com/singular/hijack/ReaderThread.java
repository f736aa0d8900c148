/*
 * Runs a looper thread: run prepares the Looper, publishes a ReaderHandler bound to it as api.o,
 * then loops until quitLooper quits it. Before run has set looper, quitLooper does nothing.
 */
package com.singular.hijack;

import android.os.Looper;

final class ReaderThread extends Thread {
	private Looper looper = null;
	private SReaderApi api;

	private ReaderThread(SReaderApi api) {
		super();
		this.api = api;
	}

	ReaderThread(SReaderApi api, byte unused) {
		this(api);
	}

	public final void quitLooper() {
		if (looper != null) {
			looper.quit();
		}
	}

	@Override
	public final void run() {
		Looper.prepare();
		looper = Looper.myLooper();
		api.o = new ReaderHandler(api, looper);
		Looper.loop();
	}
}
