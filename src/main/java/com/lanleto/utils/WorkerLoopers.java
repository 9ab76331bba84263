package com.lanleto.utils;

import android.os.Looper;

import java.util.ArrayList;

/**
 * The loopers of worker threads that keep running after their work (they may show a Toast on their
 * own thread), kept so that their screen or view can end them all when it goes.
 */
public class WorkerLoopers {
	private final ArrayList<Looper> loopers = new ArrayList<Looper>();
	private boolean closed = false;

	/** Keeps the calling thread's looper, or quits it at once after close(). Call it after Looper.prepare(). */
	public synchronized void add() {
		if (closed) {
			Looper.myLooper().quit();
		} else {
			loopers.add(Looper.myLooper());
		}
	}

	/** Quits every kept looper, so each thread's Looper.loop() returns and the thread ends. */
	public synchronized void quitAll() {
		for (Looper looper : loopers) {
			looper.quit();
		}
		loopers.clear();
	}

	/** Quits every kept looper, and any added later: for a screen that is destroyed. */
	public synchronized void close() {
		closed = true;
		quitAll();
	}
}
