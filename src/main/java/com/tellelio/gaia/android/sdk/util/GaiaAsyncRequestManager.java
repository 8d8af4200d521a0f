/*
 * Runs queued Runnables one at a time, each on a new thread, through one shared instance. _add
 * queues work and starts it only when nothing is running, and _end, called by the finished task,
 * starts the next.
 */
package com.tellelio.gaia.android.sdk.util;

import java.util.ArrayList;

class GaiaAsyncRequestManager {
    private static GaiaAsyncRequestManager instance = new GaiaAsyncRequestManager();

    public static GaiaAsyncRequestManager _getInstance() {
	return instance;
    }

    private ArrayList<Runnable> queue_list = new ArrayList<Runnable>();
    private ArrayList<Runnable> exec_list = new ArrayList<Runnable>();

    public synchronized void _add(Runnable runnable) {
	queue_list.add(runnable);
	if (exec_list.size() < 1) start();
    }

    /**
     * Called only under the lock of _add or _end; an empty queue leaves nothing running until the
     * next _add.
     */
    private void start() {
	if (queue_list.isEmpty()) return;

	Runnable runnable = queue_list.get(0);
	queue_list.remove(0);
	exec_list.add(runnable);

	Thread thread = new Thread(runnable);
	thread.start();
    }

    public synchronized void _end(Runnable runnable) {
	exec_list.remove(runnable);

	start();
    }
}
