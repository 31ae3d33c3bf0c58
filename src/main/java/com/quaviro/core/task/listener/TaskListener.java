/*
 * ITaskListener that shows a TaskDialog on start, dismisses it on finish and passes the task's
 * observer to it so the dialog can cancel the task. With a null dialog every call does nothing.
 */
package com.quaviro.core.task.listener;

import android.content.Context;

import com.quaviro.core.task.ITaskListener;
import com.quaviro.core.task.TaskDialog;
import com.quaviro.core.task.TaskObserver;

/**
 * 任务监听器，默认用Dialog进行显示
 */
public class TaskListener implements ITaskListener {
	
	/**
	 * 对话框
	 */
	private TaskDialog taskDialog;
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param _taskDialog 任务对话框
	 */
	public TaskListener(Context context, TaskDialog _taskDialog) {
		this.taskDialog = _taskDialog;
	}
	
	@Override
	public void start() {
		if(taskDialog != null){
			taskDialog.show();
		}
	}
	
	@Override
	public void finish() {
		if(taskDialog != null){
			taskDialog.dismiss();
		}
	}

	@Override
	public void setTaskObservable(TaskObserver taskObserver) {
		if(taskDialog != null){
			taskDialog.setTaskObserver(taskObserver);
		}
	}
	
}
