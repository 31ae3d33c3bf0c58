/*
 * Shows a progress dialog centred on screen with no dim behind it, whose prompt text can be
 * replaced while it is showing. The single-argument constructor inflates the layout and adjusts
 * the window. setPrompting later looks up tv_promting in that layout and replaces its text.
 */
package com.lanvevan.publicControl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.util.StringUtil;

/**
 * 自定义进度条
 *
 */
public class CustomProgressBarDialog extends Dialog {
	private LayoutInflater inflater;
	private WindowManager.LayoutParams lp;
	private Context mContext;
	private TextView tv_promting;
	
	public CustomProgressBarDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public CustomProgressBarDialog(Context context, int theme) {
        super(context, theme);
    }

	/**
	 * Only this constructor inflates custom_progressbar and sets up the window. The other two
	 * leave that layout out, so setPrompting finds no tv_promting and changes nothing.
	 */
	public CustomProgressBarDialog(Context context) {
		super(context, R.style.DYFW_DT_Dialog);
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_progressbar, null);
		setContentView(layout);
		
		// The window attributes are edited in place and written back with setAttributes. A
		// dimAmount of 0 leaves the screen behind undimmed, and an alpha of 1 keeps the dialog
		// fully opaque.
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.0f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
	}
	
	public void setPrompting(String desc) {
		// A null or blank desc is ignored, so the text already shown stays.
		if( !StringUtil.isBlank(desc) ) {
			tv_promting = (TextView) findViewById(R.id.tv_promting);
			if( tv_promting != null ) {
				tv_promting.setText(desc);
			}
		}
	}
}
