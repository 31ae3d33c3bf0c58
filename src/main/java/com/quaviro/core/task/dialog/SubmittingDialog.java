/*
 * Submitting dialog that shows a description text; it adds no cancel button, so cancelling comes
 * from the back key handled in TaskDialog.
 */
package com.quaviro.core.task.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.quaviro.core.task.TaskDialog;
import com.lanvevan.R;
import com.lanvevan.util.StringUtil;

/**
 * 提交数据对话框
 */
public class SubmittingDialog extends TaskDialog {

	/**
	 * 描述
	 */
	private String description;
	
	/**
	 * 文本描述
	 */
	private TextView tv_description;
	
	/**
	 * 
	 * @param context
	 * @param _description 描述
	 */
	public SubmittingDialog(Context context, String _description) {
		this(context);
		this.description = _description;
	}
	
	public SubmittingDialog(Context context) {
		// Uses the same loading_dialog style as LoadingDialog.
		super(context, R.style.loading_dialog);
	}
	
	public SubmittingDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_submitting);
		
		// A blank description is replaced by the request_desc_task_submitting string; the text is
		// set only if the layout has a tv_description view.
		if(StringUtil.isBlank(this.description)){
			this.description = this.getContext().getResources().getString(R.string.request_desc_task_submitting);
		}
		tv_description = (TextView) this.findViewById(R.id.tv_description);
		if(tv_description != null){
			tv_description.setText(this.description);
		}
	}
	
}
