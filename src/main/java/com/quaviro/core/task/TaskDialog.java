/*
 * Dialog base class that passes a user cancel on to the TaskObserver set on it, either from the
 * back key or from cancelTask called by subclasses.
 */
package com.quaviro.core.task;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.quaviro.core.android.util.LogUtil;
import com.lanvevan.ui.base.BaseDialog;

/**
 * 自定义任务对话框
 */
public class TaskDialog extends BaseDialog {
	
	private static final String TAG = "TaskDialog";
	
	private TaskObserver taskObserver;
	
	public TaskDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public TaskDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public TaskDialog(Context context) {
		super(context);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts (repeat count 0), so holding the key cancels once. super
		// still runs afterwards, so the dialog's usual back handling follows the cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.cancelTask();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void cancelTask(){
		if(taskObserver != null){
			LogUtil.v(TAG, "取消任务！！！！");
			taskObserver.onCancel();
		}
	}
	
	public TaskObserver getTaskObserver() {
		return taskObserver;
	}
	
	public void setTaskObserver(TaskObserver taskObserver) {
		this.taskObserver = taskObserver;
	}
	
}
