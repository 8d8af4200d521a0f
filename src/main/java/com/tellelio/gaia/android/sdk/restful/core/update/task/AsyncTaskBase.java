/*
 * Base for the update tasks: each subclass computes an Integer result code in doInBackground, and
 * this class relays the AsyncTask callbacks, which run on the UI thread, to the listener given at
 * construction. The listener must not be null, since every callback dereferences it.
 */
package com.tellelio.gaia.android.sdk.restful.core.update.task;

import android.os.AsyncTask;

public abstract class AsyncTaskBase extends AsyncTask<Void, Void, Integer> {

	/**
	 * 非同期タスクのイベントリスナ(タスクからリスナへコールバックされるメソッド)です。
	 */
	public static abstract class AsyncTaskListener {
		
		/**
		 * 非同期タスクの実行前に呼び出します。
		 */
		public void onPreExecute() {};

		/**
		 * 非同期タスクのキャンセル後に呼び出します。
		 * 
		 */
		public void onCancelled() {};

		/**
		 * 非同期タスクの終了後に呼び出します。
		 * 
		 * @param resultCode 結果コード
		 */
		public void onPostExecute(Integer resultCode) {};
		
		private boolean cancelled;
		
		/**
		 * キャンセルをされているかどうかを返却します。
		 * 
		 * @return キャンセル済みの場合true
		 */
		protected boolean isCancelled() {
			return cancelled;
		}
		
	}
	
	public AsyncTaskBase(AsyncTaskListener listener) {
		super();
		this.listener = listener;
	}

	/* 非同期タスクのイベントリスナ */
	protected AsyncTaskListener listener;
	
	/* オーバーライド */
	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}
	
	/* オーバーライド */
	@Override
	protected void onCancelled() {
		// The flag is set before the callback is relayed, so the listener already sees
		// isCancelled() as true inside its own onCancelled.
		listener.cancelled = true;
		listener.onCancelled();
	}
	
	/* オーバーライド */
	@Override
	protected void onPostExecute(Integer resultCode) {
		listener.onPostExecute(resultCode);
	}
	
}
