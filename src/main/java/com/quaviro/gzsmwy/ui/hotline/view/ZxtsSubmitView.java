/*
 * Builds a form for submitting a "zxts" request and sends it with an optional single attachment.
 * initView inflates the layout, wires the widgets, and prefills the mobile number from cached user
 * info, or fetches that info first. Tapping the attachment row opens a system file chooser through
 * the host Activity. The host must pass the result back through activityResult, which stores the
 * chosen FileItem as the tag of tv_attachment_desc. That tag, the two spinner IDs and the
 * isSubmitting flag are the state shared by validateData, submitZxts, resetForm and the request
 * callbacks.
 */
package com.quaviro.gzsmwy.ui.hotline.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.core.android.util.FileHelper;
import com.quaviro.core.bean.FileItem;
import com.quaviro.core.task.ITaskListener;
import com.quaviro.core.task.TaskObserver;
import com.quaviro.core.util.FileUtil;
import com.quaviro.core.util.SoftInputUtil;
import com.quaviro.framework.data.http.exception.DataRequestException;
import com.quaviro.framework.data.http.m1.BaseResultCallBackM1;
import com.quaviro.framework.data.http.m1.bean.DataResponse;
import com.quaviro.gzsmwy.data.BasicDataConstant;
import com.quaviro.gzsmwy.data.HotLineDataRequestM1;
import com.quaviro.gzsmwy.ui.hotline.HotLineActivity;
import com.quaviro.gzsmwy.data.UserDataRequestM1;
import com.quaviro.gzsmwy.data.bean.hotline.publish.PublishZxtsData;
import com.quaviro.gzsmwy.data.bean.hotline.publish.PublishZxtsParam;
import com.quaviro.gzsmwy.data.bean.user.info.UserInfoData;
import com.lanvevan.R;
import com.lanvevan.entity.SpinnerItemUtil;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.listener.CustomNumberInputFilterListener;
import com.lanvevan.ui.widget.BaseLinearLayout;
import com.lanvevan.util.StringUtil;
import com.lanvevan.util.ToastUtil;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * getContext() is cast to Activity when the file chooser is started, so this view must be built
 * with an Activity context, and that Activity must forward its results to activityResult.
 */
public class ZxtsSubmitView extends BaseLinearLayout {
	private BaseLinearLayout layout;

	/**
	 * Set only by the spinner selection listeners, so it stays null until a first selection is
	 * reported; validateData checks it for blankness before submit.
	 */
	private String zxtsType;
	private String subjectType;

	/**
	 * validateData matches these with String.equals against the FileUtil.getFileType result, so a
	 * match must be exact.
	 */
	String[] allAllowTypes = { "doc", "xls", "jpg", "gif", "rar" };
	/**
	 * Lists the same five extensions as allAllowTypes, so the two must be changed together.
	 */
	String NOT_ALLOW_FILETYPE_PROMPT = "只可上传jpg,gif,doc,xls,rar格式的文件";
	/**
	 * Holds the widget references looked up once in initWidget; every field is null until
	 * initWidget has run.
	 */
	private class LayoutWidget {
		public EditText zxts_want_title;
		public EditText zxts_want_content;
		public EditText zxts_mobile_num;
		public Spinner classtype;
		public Spinner zxts_subject_type;

		public LinearLayout layout_loading;
		public RadioGroup rg_is_open;
		public ScrollView form_scrollview;
		public LinearLayout loading_frame_ll;
		public LinearLayout ll_add_attachment;
		public TextView tv_attachment_desc;
		public LinearLayout ll_attachment_container;
	}

	private LayoutWidget layoutWidget = new LayoutWidget();

	private OnClickListener attachmentListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (canAddFile()) {
				try {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("*/*");
					((Activity) getContext()).startActivityForResult(
							Intent.createChooser(intent, "选择文件"), HotLineActivity.REQUEST_CODE_ZXTS_SUBMIT_SELECT_FILE);
				} catch (ActivityNotFoundException ex) {
					// Reached when no installed app can handle the chooser intent; the form is
					// left unchanged.
					Toast.makeText(getContext(), "Please install a File Manager.", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	public ZxtsSubmitView(Context context) {
		super(context);
		initView();
	}

	/**
	 * The inflate must come first because findViewById in initWidget needs the inflated children.
	 * initData comes last because it writes into zxts_mobile_num.
	 */
	private void initView() {
		layout = (BaseLinearLayout) inflater.inflate(R.layout.hotline_create_zxts, this, true);
		initWidget();
		initData();
	}

	private void initWidget() {
		layoutWidget.zxts_want_title = (EditText) findViewById(R.id.zxts_want_title);
		layoutWidget.zxts_want_content = (EditText) findViewById(R.id.zxts_want_content);
		layoutWidget.zxts_mobile_num = (EditText) findViewById(R.id.zxts_mobile_num);
		layoutWidget.zxts_mobile_num.setKeyListener(new CustomNumberInputFilterListener());
		layoutWidget.form_scrollview = (ScrollView) findViewById(R.id.form_scrollview);
		// Touching the form hides the soft keyboard. Returning false leaves the event unconsumed,
		// so the ScrollView still scrolls.
		layoutWidget.form_scrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SoftInputUtil.dismissKeyboard(getContext());
				return false;
			}
		});

		layoutWidget.classtype = (Spinner) findViewById(R.id.zxts_classtype);
		ArrayAdapter<SpinnerItemUtil> adapter1 = new ArrayAdapter<SpinnerItemUtil>(getContext(),
				android.R.layout.simple_spinner_item, BasicDataConstant.getZxtsType());
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		layoutWidget.classtype.setAdapter(adapter1);
		// Reads getSelectedItem rather than position and keeps only its GetID() value. resetForm's
		// setSelection(0) also passes through here when the selection changes.
		layoutWidget.classtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				zxtsType = ((SpinnerItemUtil) layoutWidget.classtype.getSelectedItem()).GetID();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		layoutWidget.zxts_subject_type = (Spinner) findViewById(R.id.zxts_subject_type);

		ArrayAdapter<SpinnerItemUtil> adapter2 = new ArrayAdapter<SpinnerItemUtil>(getContext(),
				android.R.layout.simple_spinner_item, BasicDataConstant.getSubjectType());
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		layoutWidget.zxts_subject_type.setAdapter(adapter2);
		// Starts the subject spinner on its first entry; resetForm returns both spinners to this
		// index.
		layoutWidget.zxts_subject_type.setSelection(0);
		layoutWidget.zxts_subject_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				subjectType = ((SpinnerItemUtil) layoutWidget.zxts_subject_type.getSelectedItem())
						.GetID();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		Button hotline_zxts_submit_button = (Button) findViewById(R.id.hotline_zxts_submit_button);
		hotline_zxts_submit_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent unless every check passes; validateData has already shown a
				// toast for the first failure.
				if (validateData()) {
					submitZxts();
				}

			}
		});

		Button hotline_zxts_back_button = (Button) findViewById(R.id.hotline_zxts_back_button);
		// Despite its id, this button opens the reset confirmation dialog rather than navigating
		// back.
		hotline_zxts_back_button.setOnClickListener(new resetClick());

		layoutWidget.rg_is_open = (RadioGroup) findViewById(R.id.rg_is_open);

		layoutWidget.ll_add_attachment = (LinearLayout) findViewById(R.id.ll_add_attachment);
		layoutWidget.ll_add_attachment.setOnClickListener(attachmentListener);
		layoutWidget.tv_attachment_desc = (TextView) findViewById(R.id.tv_attachment_desc);

		layoutWidget.ll_attachment_container = (LinearLayout) findViewById(R.id.ll_attachment_container);

		layoutWidget.loading_frame_ll = (LinearLayout) findViewById(R.id.loading_frame_ll);
		// Overlay shown only while a submit request runs; see submitListener.
		layoutWidget.loading_frame_ll.setVisibility(View.GONE);

		layoutWidget.layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		// Overlay shown only while the user-info request in getLoginUserInfo runs.
		layoutWidget.layout_loading.setVisibility(View.GONE);

	}

	@Override
	public void initData() {
		// Uses the user info cached on the application when present. Otherwise it starts a request
		// whose success callback caches the info and fills in the mobile number.
		if (getGznsApplication().getUserInfoData() == null) {
			getLoginUserInfo();
		} else {
			layoutWidget.zxts_mobile_num.setText(getGznsApplication().getUserInfoData()
					.getMobilePhone());
		}

	}

	/**
	 * 附件
	 */
	public void activityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code passed to startActivityForResult in attachmentListener is handled;
		// other codes are ignored, as is a result that is not RESULT_OK.
		switch (requestCode) {
		case HotLineActivity.REQUEST_CODE_ZXTS_SUBMIT_SELECT_FILE:
			if (resultCode == Activity.RESULT_OK) {
				try {
					// Any failure is caught and only logged, leaving no attachment added. This
					// includes a null data Intent or a Uri that FileHelper cannot resolve.
					Uri uri = data.getData();
					// 根据Uri获取文件描述类
					FileItem fileItem = FileHelper.getFileItem(getContext(), uri);
					addAttachment(fileItem);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		}
	}

	/**
	 * The container's child count is the attachment count, so at most one file is allowed. The
	 * toast is a side effect, shown from both callers when a file is refused.
	 */
	private boolean canAddFile() {
		boolean flag = true;
		int count = layoutWidget.ll_attachment_container.getChildCount();
		if (count > 0) {
			ToastUtil.showMsgAlways(getContext(), "只能上传一个文件");
			flag = false;
		}

		return flag;
	}

	private void addAttachment(final FileItem fileItem) {
		// canAddFile is checked again because the container may hold a row by the time the chooser
		// result arrives.
		if ((fileItem == null) || (!canAddFile())) {
			return;
		}
		// This tag is what validateData and submitZxts read as the chosen file, and
		// resetAttachmentInfo clears it.
		layoutWidget.tv_attachment_desc.setTag(fileItem);
		layoutWidget.tv_attachment_desc
				.setHint("共1个附件(" + FileUtil.getFileSize(fileItem.size) + ")");
		final View view = createAttachmentView(fileItem);
		if (view != null) {
			layoutWidget.ll_attachment_container.addView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// addView attaches the params passed above, so the null branch only guards the cast.
			// The margins below are raw pixels.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
					.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			layoutParams.leftMargin = 15;
			layoutParams.rightMargin = 15;
			layoutParams.topMargin = 5;
			view.setLayoutParams(layoutParams);

			// The scroll is delayed by 500 ms so the newly added row is laid out first. Scrolling
			// at once would stop at the old bottom. The Handler is bound to the calling thread's
			// Looper.
			Handler handler = new Handler();

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					layoutWidget.form_scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 500);

		}
	}

	/**
	 * Builds one attachment row: the file name and size on the left, and a remove icon on the
	 * right. Returns null when the item or its path or name is missing, and addAttachment then
	 * adds no row.
	 */
	private View createAttachmentView(final FileItem fileItem) {
		View attachmentView = null;

		if ((fileItem == null) || (StringUtil.isBlank(fileItem.path))
				|| (StringUtil.isBlank(fileItem.name))) {
			return attachmentView;
		}

		RelativeLayout llRelativeLayout = new RelativeLayout(getContext());
		attachmentView = llRelativeLayout;
		llRelativeLayout.setBackgroundResource(R.drawable.xml_zxts_attachment_shape);

		ImageView ivFileRemove = new ImageView(getContext());
		// The id lets the text column's LEFT_OF rule refer to this icon.
		ivFileRemove.setId(R.id.remove_file);
		ivFileRemove.setImageResource(R.drawable.pclose);
		ivFileRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the whole attachment state (tag, hint and container), not just this row.
				// That is enough because only one row can exist.
				resetAttachmentInfo();
			}
		});
		// A freshly created view has no layout params yet, so new RelativeLayout params are built
		// here.
		RelativeLayout.LayoutParams ivFileRemoveLayoutParams = (RelativeLayout.LayoutParams) ivFileRemove
				.getLayoutParams();
		if (ivFileRemoveLayoutParams == null) {
			ivFileRemoveLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		ivFileRemoveLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivFileRemoveLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ivFileRemove.setLayoutParams(ivFileRemoveLayoutParams);

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView tvFileName = new TextView(getContext());
		tvFileName.setText(fileItem.name);
		tvFileName.setTextColor(getResources().getColor(android.R.color.black));

		TextView tvFileSize = new TextView(getContext());
		tvFileSize.setText(FileUtil.getFileSize(fileItem.size));
		tvFileSize.setTextColor(getResources().getColor(android.R.color.black));

		linearLayout.addView(tvFileName);
		linearLayout.addView(tvFileSize);
		RelativeLayout.LayoutParams linearLayoutLayoutParams = (RelativeLayout.LayoutParams) linearLayout
				.getLayoutParams();
		if (linearLayoutLayoutParams == null) {
			linearLayoutLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		}
		// With MATCH_PARENT width and LEFT_OF the icon, the text column fills the space left of
		// the remove button and never overlaps it.
		linearLayoutLayoutParams.addRule(RelativeLayout.LEFT_OF, ivFileRemove.getId());
		linearLayout.setLayoutParams(linearLayoutLayoutParams);
		llRelativeLayout.addView(linearLayout);
		llRelativeLayout.addView(ivFileRemove);
		return attachmentView;
	}

	/*************************************************
	 * override
	 **********************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first, non-repeated Back press is reported as not handled here, so it can pass to
		// other handlers. Repeats and other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getLoginUserInfo() {
		UserDataRequestM1.getLoginUserInfo(1, getContext(), "", getLoginUserInfoCallback,
				getLoginUserInfoListener);
	}

	/**
	 * Shows layout_loading from start to finish of the user-info request. The fields are set in
	 * initWidget, which runs before initData.
	 */
	private ITaskListener getLoginUserInfoListener = new ITaskListener() {

		@Override
		public void setTaskObservable(TaskObserver taskObserver) {
		}

		@Override
		public void start() {
			if (layoutWidget.layout_loading != null) {
				layoutWidget.layout_loading.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void finish() {
			if (layoutWidget.layout_loading != null) {
				layoutWidget.layout_loading.setVisibility(View.GONE);
			}
		}

	};
	private BaseResultCallBackM1<List<UserInfoData>> getLoginUserInfoCallback = new BaseResultCallBackM1<List<UserInfoData>>() {

		@Override
		public TypeReference<DataResponse<List<UserInfoData>>> getTypeReference() {
			return new TypeReference<DataResponse<List<UserInfoData>>>() {
			};
		}

		@Override
		public void onSuccess(List<UserInfoData> dataList) {
			// Only the first element is used. It is cached on the application, so later instances
			// skip the request. An empty or null list leaves the mobile field as it was.
			if ((dataList != null) && (!dataList.isEmpty())) {
				getGznsApplication().setUserInfoData(dataList.get(0));

				layoutWidget.zxts_mobile_num.setText(getGznsApplication().getUserInfoData()
						.getMobilePhone());
			}

		}

		@Override
		public void onDataRequestException(DataRequestException dataRequestException) {

		}

	};

	/**
	 * Confirms before resetting. "确定" calls resetForm and "取消" only closes the dialog. show() on
	 * the builder creates and shows a new dialog, so the earlier create() result is not the one
	 * displayed.
	 */
	class resetClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
			alertBuilder
					.setTitle("重置确认")
					.setMessage("是否确定重置")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							resetForm();
						}
					})

					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create();

			alertBuilder.show();
		}

	}

	/**
	 * 重置
	 */
	private void resetForm() {
		// Returning the spinners to index 0 fires their listeners if the selection changes, which
		// updates zxtsType and subjectType.
		layoutWidget.classtype.setSelection(0);
		layoutWidget.zxts_subject_type.setSelection(0);
		layoutWidget.zxts_want_title.setText("");
		layoutWidget.zxts_want_content.setText("");
		// The mobile number is refilled from getPersonalEntity, not from the getUserInfoData
		// source initData uses. If that is null, the field keeps whatever text it has.
		if (getGznsApplication().getPersonalEntity() != null) {
			layoutWidget.zxts_mobile_num.setText(getGznsApplication().getPersonalEntity()
					.getMobilePhone());
		}
		layoutWidget.rg_is_open.check(R.id.rb_open);
		resetAttachmentInfo();
	}

	private void resetAttachmentInfo() {
		// Clearing the tag means submitZxts sends no file. Emptying the container lets canAddFile
		// accept a new one. The hint is formatted with an empty argument.
		layoutWidget.tv_attachment_desc.setTag(null);
		layoutWidget.tv_attachment_desc.setHint(getContext().getResources().getString(
				R.string.text_add_file_hint, ""));
		layoutWidget.ll_attachment_container.removeAllViews();
	}

	/**
	 * Checks run in a fixed order and only the first failure is shown. For example, a blank title
	 * with blank content shows only "请输入标题". The attachment is optional, but if a path is present
	 * its type must be in allAllowTypes. If getFileType returned "pdf", no entry would match, so
	 * the prompt shows and false is returned.
	 */
	private boolean validateData() {
		boolean result = false;

		if (StringUtil.isBlank(zxtsType)) {
			ToastUtil.showMsgAlways(getContext(), "请选择类别");
		} else if (StringUtil.isBlank(subjectType)) {
			ToastUtil.showMsgAlways(getContext(), "请选择主题分类");
		} else if (StringUtil.isBlank(StringUtil.toString(layoutWidget.zxts_want_title.getText()))) {
			ToastUtil.showMsgAlways(getContext(), "请输入标题");
		} else if (StringUtil
				.isBlank(StringUtil.toString(layoutWidget.zxts_want_content.getText()))) {
			ToastUtil.showMsgAlways(getContext(), "请输入内容");
		} else if (StringUtil.isNotElevenMobileNumber(StringUtil.toString(layoutWidget.zxts_mobile_num
				.getText()))) {
			ToastUtil.showMsgAlways(getContext(), getContext().getString(R.string.not_mobile_num_prompt));
		} else {
			FileItem fj = (FileItem) layoutWidget.tv_attachment_desc.getTag();
			String absolutePath = "";
			if (fj != null) {
				absolutePath = fj.path;
			}
			if (StringUtil.isNotBlank(absolutePath)) {
				String fileType = StringUtil.toString(FileUtil.getFileType(absolutePath));
				boolean allow = false;
				for (String allAllowType : allAllowTypes) {
					if (StringUtil.toString(allAllowType).equals(fileType)) {
						allow = true;
						break;
					}
				}
				if (!allow) {
					ToastUtil.showMsgAlways(getContext(), NOT_ALLOW_FILETYPE_PROMPT);
					return result;
				}
			}

			result = true;
		}
		return result;
	}

	/**
	 * Merges profile fields from getUserInfoEntity with the current form values. If neither radio
	 * button is checked, ispublic keeps whatever default PublishZxtsParam gives it.
	 */
	private PublishZxtsParam getPublishZxtsParam() {
		PublishZxtsParam publishZxtsParam = new PublishZxtsParam();
		UserInfoEntity user = getUserInfoEntity();
		publishZxtsParam.makeMail = StringUtil.toString(user.getEmail());
		publishZxtsParam.userSex = StringUtil.toString(user.getSex());
		publishZxtsParam.sort = zxtsType; // 投诉的类别ID
		publishZxtsParam.category = subjectType; // 主题ID
		publishZxtsParam.subject = StringUtil.toString(layoutWidget.zxts_want_title.getText()); // 标题
		publishZxtsParam.makeContent = StringUtil.toString(layoutWidget.zxts_want_content.getText()); // 内容
		publishZxtsParam.makePhone = StringUtil.toString(layoutWidget.zxts_mobile_num.getText()); // 投诉人手机
		publishZxtsParam.makeName = StringUtil.toString(user.getUserName()); // 投诉人姓名

		int rgIsOpenCheckedRadioButtonId = layoutWidget.rg_is_open.getCheckedRadioButtonId();
		switch (rgIsOpenCheckedRadioButtonId) {
		case R.id.rb_open:
			publishZxtsParam.ispublic = "1";
			break;
		case R.id.rb_not_open:
			publishZxtsParam.ispublic = "0";
			break;
		}

		return publishZxtsParam;
	}

	/**
	 * Blocks a second submit while a request is in flight. submitZxts sets it, and
	 * submitListener.finish and both callback outcomes clear it.
	 */
	public boolean isSubmitting = false;

	public void setSubmitting(boolean isSubmitting) {
		this.isSubmitting = isSubmitting;
	}

	/**
	 * Does nothing while a request is pending. With no attachment, an empty path is passed and
	 * ftype is left unset. Otherwise ftype is derived the same way validateData derived the type
	 * it checked.
	 */
	private void submitZxts() {
		if (!isSubmitting) {
			setSubmitting(true);
			PublishZxtsParam publishZxtsParam = getPublishZxtsParam();
			FileItem fj = (FileItem) layoutWidget.tv_attachment_desc.getTag();
			String absolutePath = "";
			if (fj != null) {
				absolutePath = fj.path;
			}
			if (StringUtil.isNotBlank(absolutePath)) {
				String fileType = StringUtil.toString(FileUtil.getFileType(absolutePath));
				publishZxtsParam.ftype = fileType;
			}

			HotLineDataRequestM1.submitZxts(1, getContext(), publishZxtsParam, absolutePath, "",
					submitCallback, submitListener);
		}

	}

	private ITaskListener submitListener = new ITaskListener() {

		@Override
		public void setTaskObservable(TaskObserver taskObserver) {

		}

		@Override
		public void start() {
			// Covers the form while the submit request runs.
			layoutWidget.loading_frame_ll.setVisibility(View.VISIBLE);
		}

		@Override
		public void finish() {
			// Runs after either outcome, so the submitting flag is cleared even when neither
			// callback runs.
			layoutWidget.loading_frame_ll.setVisibility(View.GONE);
			setSubmitting(false);
		}

	};

	private BaseResultCallBackM1<List<PublishZxtsData>> submitCallback = new BaseResultCallBackM1<List<PublishZxtsData>>() {

		@Override
		public TypeReference<DataResponse<List<PublishZxtsData>>> getTypeReference() {
			return new TypeReference<DataResponse<List<PublishZxtsData>>>() {
			};
		}

		@Override
		public void onSuccess(List<PublishZxtsData> dataList) {
			// On success the whole form, attachment included, is cleared so the same request is
			// not sent twice.
			resetForm();
			setSubmitting(false);
			ToastUtil.showMsgAlways(getContext(), "您好,您的咨询投诉已成功提交");

		}

		@Override
		public void onDataRequestException(DataRequestException dataRequestException) {
			// On failure only the flag is cleared. The form keeps its input so the user can try
			// again, and no message is shown here.
			setSubmitting(false);
		}

	};
}
