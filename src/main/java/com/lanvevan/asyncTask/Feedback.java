/*
 * Declares how a background operation reports back: availability, prompt text, start, cancel,
 * success, failure, progress and indeterminate mode.
 */
package com.lanvevan.asyncTask;

public interface Feedback {
	boolean isAvailable();
	
	public void setPrompting(String desc);


	void start(CharSequence msg);

	void cancel(CharSequence msg);

	void success(CharSequence msg);

	void failed(CharSequence msg);

	void update(Object obj);

	void setIndeterminate(boolean indeterminate);
}
