/*
 * Shows a progress dialog when an operation starts and dismisses it when the operation is
 * cancelled, succeeds or fails. Progress updates and indeterminate mode are ignored.
 */
package com.lanvevan.asyncTask;

import android.content.Context;

import com.lanvevan.publicControl.CustomProgressBarDialog;

public class ProgressBarDialogFeedback implements Feedback {

	private CustomProgressBarDialog dialog;

	public ProgressBarDialogFeedback(Context context) {
		dialog=new CustomProgressBarDialog(context);
	}

	/**
	 * Always returns false, even though the constructor creates a dialog, so any caller that
	 * checks availability treats this feedback as unavailable.
	 */
	public boolean isAvailable() {
		return false;
	}

	public void update(Object obj) {

	}

	public void setIndeterminate(boolean indeterminate) {

	}

	public void start(CharSequence msg) {
		if (dialog != null) {
			dialog.show();
		}

	}

	public void cancel(CharSequence msg) {
		if (dialog != null) {
			dialog.dismiss();
		}
		
	}
	
	/**
	 * Passes the text straight to the dialog with no null check. This depends on the constructor
	 * having assigned the dialog.
	 */
	public void setPrompting(String desc){
		dialog.setPrompting(desc);
	}
	

	/**
	 * Success, cancel and failed each dismiss the dialog that start() showed.
	 */
	public void success(CharSequence msg) {
		if (dialog != null) {
			dialog.dismiss();
		}

	}

	public void failed(CharSequence msg) {
		if (dialog != null) {
			dialog.dismiss();
		}

	}

}
