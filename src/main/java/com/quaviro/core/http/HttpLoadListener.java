package com.quaviro.core.http;

import com.quaviro.core.bean.CoreResult;

/**
 * Callback base for asynchronous requests: onPreExecute before sending, onPostExecute with the
 * parsed result, plus a volatile status used to refuse overlapping runs.
 */
public abstract class HttpLoadListener {
	public enum Status {
		PENDING,
		RUNNING,
		FINISHED
	}
	public abstract void onPreExecute();
	public abstract void onPostExecute(CoreResult result);
	
	private volatile Status mStatus = Status.PENDING;
    
    public final Status getStatus() {
        return mStatus;
    }
	public void setmStatus(Status mStatus) {
		this.mStatus = mStatus;
	}
}
