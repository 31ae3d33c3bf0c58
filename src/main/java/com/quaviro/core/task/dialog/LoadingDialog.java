/*
 * Loading dialog with a description text and a cancel button; the button dismisses the dialog and
 * then cancels the task through the inherited observer.
 */
package com.quaviro.core.task.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaviro.core.task.TaskDialog;
import com.lanvevan.R;
import com.lanvevan.util.StringUtil;

/**
 * 加载数据对话框
 */
public class LoadingDialog extends TaskDialog {

	/**
	 * 描述
	 */
	private String description;
	
	/**
	 * 文本描述
	 */
	private TextView tv_description;
	
	/**
	 * 取消
	 */
	private ImageButton imgbtn_cancel;
	
	/**
	 * 
	 * @param context
	 * @param _description 描述
	 */
	public LoadingDialog(Context context, String _description) {
		// The description is stored after the chained constructors return, so it is in place
		// before onCreate reads it when the dialog is first shown.
		this(context);
		this.description = _description;
	}
	
	public LoadingDialog(Context context) {
		this(context, R.style.loading_dialog);
	}
	
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		
		imgbtn_cancel = (ImageButton)this.findViewById(R.id.imgbtn_cancel);
		imgbtn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss comes first, so the dialog is already gone even if the observer's cancel
				// throws.
				LoadingDialog.this.dismiss();
				LoadingDialog.this.cancelTask();
			}
		});
		// A null or blank description is replaced by the request_desc_task_loading string before
		// it is put into the text view.
		if(StringUtil.isBlank(this.description)){
			this.description = this.getContext().getResources().getString(R.string.request_desc_task_loading);
		}
		tv_description = (TextView) this.findViewById(R.id.tv_description);
		if(tv_description != null){
			tv_description.setText(this.description);
		}
	}
	
}
