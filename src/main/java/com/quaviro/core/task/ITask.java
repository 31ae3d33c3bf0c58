/*
 * Lifecycle contract for tasks: start, execute, cancel and finish.
 */
package com.quaviro.core.task;

public interface ITask {

	void start();
	void execute();
	void cancel();
	void finish();
	
}
