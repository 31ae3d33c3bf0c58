/*
 * Base for background requests: the subclass's _doInBackground result travels from the worker
 * thread to onPostExecute. Each AsyncTask stage on the main thread is forwarded to an optional
 * TaskListener and an optional Feedback, and both must be set before execute to see onPreExecute.
 */
package com.lanvevan.asyncTask;

import android.os.AsyncTask;

import com.lanvevan.entity.ResultEntity;

/**
 * 通用异步任务：子类在_doInBackground中完成请求，各阶段转给TaskListener，进度提示交给Feedback
 */
public abstract class GenericTask<T> extends AsyncTask<String, String, ResultEntity<T>> {

	private TaskListener<T> mListener;
	private Feedback mFeedback;

	/**
	 * 在后台线程中执行的请求
	 */
	protected abstract ResultEntity<T> _doInBackground(String... params);

	public void setListener(TaskListener<T> taskListener) {
		mListener = taskListener;
	}

	public void setFeedback(Feedback feedback) {
		mFeedback = feedback;
	}

	@Override
	protected ResultEntity<T> doInBackground(String... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
		if (mFeedback != null) {
			// Start, success and cancel always pass an empty message; only progress forwards text.
			mFeedback.start("");
		}
	}

	@Override
	protected void onPostExecute(ResultEntity<T> result) {
		super.onPostExecute(result);
		// Feedback hears of completion before the listener receives the result.
		if (mFeedback != null) {
			mFeedback.success("");
		}
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		// Only the first progress value is forwarded; a null or empty array gives null.
		String msg = values == null || values.length == 0 ? null : values[0];
		if (mListener != null) {
			mListener.onProgressUpdate(this, msg);
		}
		if (mFeedback != null) {
			mFeedback.update(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mListener != null) {
			mListener.onCancelled(this);
		}
		if (mFeedback != null) {
			mFeedback.cancel("");
		}
	}
}
