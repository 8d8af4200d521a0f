/*
 * An AsyncTask with no input, Object progress values and an Integer result that forwards its
 * lifecycle callbacks to a listener. Progress is not forwarded here, so subclasses forward it
 * themselves.
 */
package com.ixvovan.game.base;

import android.os.AsyncTask;

public abstract class AsyncTaskBase extends AsyncTask<Void,Object,Integer>{
	protected AsyncTaskListener listener;


	public AsyncTaskBase(AsyncTaskListener listener){
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {

	}

	@Override
	protected void onCancelled() {
		// Set before the callback so the listener's isCancelled already reports true inside
		// onCancelled.
		listener.cancelled =true;
		listener.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer result) {
		listener.onPostExecute(result);
	}

	public static abstract class  AsyncTaskListener{
		private boolean cancelled;

		public void onPreExecute(){}
		public void onCancelled(){}
		public void onPostExecute(Integer result){}

		public void onProgressUpdate(Object result){}

		/**
		 * 测试当前任务是否被主动取消了
		 * @return <b>true</b>任务已取消；<b>false</b>任务继续执行
		 */
		protected boolean isCancelled(){return cancelled;}
	}
}
