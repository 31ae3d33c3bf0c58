/*
 * Gives empty defaults for each task lifecycle callback, so subclasses override only the callbacks
 * they need. Only getName must be supplied.
 */
package com.lanvevan.asyncTask;

import com.lanvevan.entity.ResultEntity;

public abstract class TaskAdapter<T> implements TaskListener<T> {

	public void onPreExecute(GenericTask<T> task) {
		
	}

	public void onPostExecute(GenericTask<T> task, ResultEntity<T> result) {
		
	}

	public void onProgressUpdate(GenericTask<T> task, String msg) {
		
	}

	public void onCancelled(GenericTask<T> task) {
		
	}

	public abstract String getName();



}
