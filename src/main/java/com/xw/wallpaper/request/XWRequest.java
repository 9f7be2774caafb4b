/*
 * Runs one GET for a fixed URL on AsyncTask's thread pool and reports the outcome to an
 * IResponseListener on the main thread. A null or empty body counts as failure, and any other text
 * as success with that body. cancel asks the running task to stop and sets a flag that callers can
 * read through isCancled.
 */
package com.xw.wallpaper.request;

import android.os.AsyncTask;
import android.text.TextUtils;

public class XWRequest {
	private IResponseListener mListener;
	private String mRequestUrl;
	private MyGetTask mGetTask = null;
	private boolean mIsCancled;

	public XWRequest(String requestUrl, IResponseListener listener) {
		mRequestUrl = requestUrl;
		mListener = listener;
		mIsCancled = false;
	}

	public void executeGet() {
		mGetTask = null;

		mGetTask = new MyGetTask();
		mGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRequestUrl);
	}
	
	public void cancel() {
		if (mGetTask != null) {
			// With cancel(true) the worker thread is interrupted, and a cancelled AsyncTask skips
			// onPostExecute, so the listener gets neither callback.
			mGetTask.cancel(true);
		}
		mIsCancled = true;
	}

	public boolean isCancled() {
		return mIsCancled;
	}
	
	private class MyGetTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String responseData = null;
			try {
				responseData = HttpRequestUtil.doGetRequest(params[0]);
			} catch (Exception e) {
				// A null responseData left by an exception is reported as failure in
				// onPostExecute.
				e.printStackTrace();
			}
			return responseData;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mListener != null) {
				if (TextUtils.isEmpty(result)) {
					mListener.onResponseFailed(mRequestUrl);
				} else {
					mListener.onResponseSuccessed(mRequestUrl, result);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
	
	public interface IResponseListener {
		public void onResponseSuccessed(String requestUrl, String result);

		public void onResponseFailed(String requestUrl);
	}

}
