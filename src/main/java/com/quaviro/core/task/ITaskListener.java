/*
 * Hooks told when a task starts and finishes, plus observer wiring.
 */
package com.quaviro.core.task;

public interface ITaskListener {

	void start();
    void finish();
    void setTaskObservable(TaskObserver taskObserver);
    
}
