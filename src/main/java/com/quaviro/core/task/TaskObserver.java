/*
 * Base observer with empty start, cancel and finish hooks to override.
 */
package com.quaviro.core.task;

public abstract class TaskObserver {
	
	public void onStart(){}
	
    /**
     * 取消任务
     */
    public void onCancel() {}
    
	public void onFinish(){}
	
}
