/*
 * Callbacks for a task's lifecycle: before it runs, on progress text, on cancellation and when it
 * finishes with a result, plus a name.
 */
package com.lanvevan.asyncTask;

import com.lanvevan.entity.ResultEntity;

public interface TaskListener<T> {

	void onPreExecute(GenericTask<T> task);

	void onPostExecute(GenericTask<T> task, ResultEntity<T> result);

	String getName();

	void onProgressUpdate(GenericTask<T> task, String msg);

	void onCancelled(GenericTask<T> task);

}
