/*
 * Sets up the same consultation form layout in a plain Activity. onCreate reads the login user
 * from GznsApplication, fills the two spinners from string-array resources, and wires the section
 * toggles and the two buttons. It ends with initWidget, which copies the user's name, sex and
 * email into the form. The back button clears the title and content fields, and onKeyDown returns
 * false for every key.
 */
package com.lanvevan.hotline;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.entity.UserInfoEntity;

/**
 * 咨询投诉-我要咨询
 *
 */
public class HotLineZXTSWantActivity_old extends Activity {
	
	/**
	 * Assigned from GznsApplication.getLoginUser() in onCreate; initWidget dereferences it, so a
	 * login user must exist before this screen opens.
	 */
	private UserInfoEntity user;
	/**
	 * Both fields are looked up again inside each click handler rather than once in onCreate.
	 */
	private EditText zxts_want_title;
	private EditText zxts_want_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GznsApplication gz = (GznsApplication)getApplication();
		user = gz.getLoginUser();
		
		// The layout is inflated with the parent activity as context, and the notice link below is
		// found in the parent's layout, so a parent activity is required.
		View viewToLoad = LayoutInflater.from(this.getParent()).inflate(R.layout.hotline_zxts_want, null);
		this.setContentView(viewToLoad);
		
		/* 意见箱 列表跳转*/
		findViewById(R.id.smlyxx).setOnClickListener(lyxxListener);
		/**个人信息列表跳转*/
		findViewById(R.id.smgrxx).setOnClickListener(grxxListener);
		
		// The notice link belongs to the parent's layout; the underline flag is added to its
		// paint flags.
		TextView smlyxzText = (TextView)this.getParent().findViewById(R.id.hotline_smlyxz);
		smlyxzText.setPaintFlags(smlyxzText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		smlyxzText.setOnClickListener(smxzListener);
		
		/*咨询投诉类别*/
		Spinner classtype=(Spinner)findViewById(R.id.zxts_classtype);
		//初始化咨询投诉类别spinner
		ArrayAdapter<CharSequence> adapter1=ArrayAdapter.createFromResource(this, R.array.zxts_classtype_array, android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		classtype.setAdapter(adapter1);
		
		/*主题分类*/
		Spinner zxts_subject_type=(Spinner)findViewById(R.id.zxts_subject_type);
		//初始化主题分类spinner
		ArrayAdapter<CharSequence> adapter2=ArrayAdapter.createFromResource(this, R.array.zxts_subject_type_array, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		zxts_subject_type.setAdapter(adapter2);
		
		Button submitButton = (Button)findViewById(R.id.hotline_zxts_submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 咨询投诉标题 */
				zxts_want_title = (EditText)HotLineZXTSWantActivity_old.this.findViewById(R.id.zxts_want_title);
				/* 咨询投诉内容 */
				zxts_want_content = (EditText)HotLineZXTSWantActivity_old.this.findViewById(R.id.zxts_want_content);
				
				if("".equals(zxts_want_title.getText().toString().trim())){
					
				}else if(!"".equals(zxts_want_content.getText().toString().trim())){
				}
				
			}
	});
		
		Button btnQueryBack = (Button)findViewById(R.id.hotline_zxts_back_button);
		// Clears only the title and content, with no confirmation; the spinners and user fields
		// keep their values.
		btnQueryBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//重置表单
				/* 咨询投诉标题 */
				zxts_want_title = (EditText)HotLineZXTSWantActivity_old.this.findViewById(R.id.zxts_want_title);
				/* 咨询投诉内容 */
				zxts_want_content = (EditText)HotLineZXTSWantActivity_old.this.findViewById(R.id.zxts_want_content);
				/* 咨询投诉标题 */
				zxts_want_title.setText("");
				/* 咨询投诉内容 */
				zxts_want_content.setText("");				
			}
		});
		
	//初始化控件
	this.initWidget(); 
	}
	
	/**
	 * 切换意见箱列表
	 */
	private View.OnClickListener lyxxListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Visible becomes GONE with the expand icon; otherwise the panel is shown with the
			// collapse icon.
			LinearLayout ll = (LinearLayout) HotLineZXTSWantActivity_old.this.findViewById(R.id.smlyxx_info);
			if(ll.getVisibility() == View.VISIBLE){
				ll.setVisibility(View.GONE);
				((ImageView)HotLineZXTSWantActivity_old.this.findViewById(R.id.smlyxx_img_id)).setImageResource(R.drawable.list_icon_expand);
			}else{
				ll.setVisibility(View.VISIBLE);
				((ImageView)HotLineZXTSWantActivity_old.this.findViewById(R.id.smlyxx_img_id)).setImageResource(R.drawable.list_icon_collapse);
			}
		}
	};
	
	/**
	 * 切换个人信息列表
	 */
	private View.OnClickListener grxxListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TextView view=(TextView) HotLineZXTSWantActivity_old.this.findViewById(R.id.test3);
			// Same toggle applied to the personal-info panel and its icon.
			LinearLayout ll = (LinearLayout) HotLineZXTSWantActivity_old.this.findViewById(R.id.smgrxx_info);
			if(ll.getVisibility() == View.VISIBLE){
				ll.setVisibility(View.GONE);
				((ImageView)HotLineZXTSWantActivity_old.this.findViewById(R.id.smgrxx_img_id)).setImageResource(R.drawable.list_icon_expand);
			}else{
				ll.setVisibility(View.VISIBLE);
				((ImageView)HotLineZXTSWantActivity_old.this.findViewById(R.id.smgrxx_img_id)).setImageResource(R.drawable.list_icon_collapse);
			}
		}
	};
	
	/**
	 * 切换列表显示
	 */
	private View.OnClickListener smxzListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The panel is in this layout although the link that triggers it is in the parent's
			// layout.
			LinearLayout ll = (LinearLayout) HotLineZXTSWantActivity_old.this.findViewById(R.id.smlyxz_info);
			if(ll.getVisibility() == View.VISIBLE){
				ll.setVisibility(View.GONE);
			}else{
				ll.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Runs last in onCreate, after user has been read, and writes its fields into the three user
	 * EditTexts.
	 */
	private void initWidget() {
		EditText zxts_user_name = (EditText)findViewById(R.id.zxts_user_name);
		zxts_user_name.setText(user.getUserName());
		
		EditText zxts_user_sex = (EditText)findViewById(R.id.zxts_user_sex); 
		zxts_user_sex.setText(user.getSex());
		
		EditText zxts_user_email = (EditText)findViewById(R.id.zxts_user_email);
		zxts_user_email.setText(user.getEmail());
	}

	class loginClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		}		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Returns false for every key without calling super, so this activity handles no key
			// itself, BACK included.
			return false;
	}  
}
