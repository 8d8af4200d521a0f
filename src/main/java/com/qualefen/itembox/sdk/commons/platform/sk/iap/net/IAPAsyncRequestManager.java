package com.qualefen.itembox.sdk.commons.platform.sk.iap.net;

import java.util.ArrayList;

/** 
 * AsyncRequest レボメントマネージャ 
 */
class IAPAsyncRequestManager {

	/**
	 * Runs queued requests in FIFO order, at most one at a time, each on a new Thread.
	 */
	static private IAPAsyncRequestManager instance = new IAPAsyncRequestManager();

	private ArrayList<Runnable> queue_list;
	private ArrayList<Runnable> exec_list;

	/**
	 * Constructor of IAPAsyncRequestManager
	 */
	IAPAsyncRequestManager() {
		super();

		queue_list = new ArrayList<Runnable>();
		exec_list = new ArrayList<Runnable>();
	}

	/**
	 * Get instance of IAPAsyncRequestManager
	 * @return instance of IAPAsyncRequestManager
	 */
	static public IAPAsyncRequestManager getInstance() {
		return instance;
	}	

	/**
	 * Add runnable
	 * @param runnable the runnable
	 */
	public void add(Runnable runnable) {
		queue_list.add(runnable);

		// Starts only when nothing is running; otherwise the request waits for end() of the
		// current one.
		if (exec_list.size() < 1) {

			start();
		}
	}

	private void start() {
		if (!queue_list.isEmpty()) {
			// スレッド起動
			Runnable runnable = queue_list.get(0);
			queue_list.remove(0);

			exec_list.add(runnable);

			Thread thread = new Thread(runnable);
			thread.start();
		}
	}

	/**
	 * End runnable
	 * @param runnable the runnable to end
	 */
	public void end(Runnable runnable) {

		exec_list.remove(runnable);

		// Hands the single running slot to the next queued request, if any.
		start();
	}	
}
