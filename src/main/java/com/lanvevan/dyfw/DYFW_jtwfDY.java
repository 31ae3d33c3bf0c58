/*
 * Lets a logged-in user subscribe a vehicle to traffic-violation notices. onCreate shows the
 * user's name, converts the tip text to half-width and wires the service-terms link to a dialog.
 * It also starts CarTypeSearchTask, whose result CarTypeSearchTaskListener puts into the
 * plate-type spinner. DY_OnClick checks the form fields and the ID-card tail against the stored
 * user before executeTask starts PageTask. PageTask reads the same widgets to build the request
 * and, on success, returns to GznsActivity. doRequestAfterLogin reruns executeTask when it is
 * called with JTWF_DY.
 */
package com.lanvevan.dyfw;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.SpinnerItem;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.listener.CustomNumberInputFilterListener;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.ConvertTextView;
import com.lanvevan.util.SIMCardInfo;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DYFW_jtwfDY extends BaseActivity {

	private String TAG = "DYFW_jtwfDY";
	private TextView tvUserName;
	private EditText etCardId6;
	private Spinner spinner_carType;
	private EditText et_carId;
	private EditText et_engineNum4;
	private EditText et_clsbh6;
	private CheckBox cb_iRead;
	/**
	 * Kept so executeTask can tell whether a submission is still running.
	 */
	private PageTask task;
	private ScrollView dy_scrollView;
	private UserInfoEntity user;
	/**
	 * Request code sent with the subscription request and matched again in doRequestAfterLogin.
	 */
	private static final int JTWF_DY = 0;
	/**
	 * Replaced by the dictionary result; each map supplies a "propname" and a "propvalue" entry.
	 */
	private List<HashMap> carTypeList = new ArrayList<HashMap>();

	private TextView read;

	private TextView dy_tip;
	
	/**
	 * Request code for the plate-type dictionary lookup.
	 */
	private static final int CAR_TYPE_SEARCH = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_jtwf_dy);

		// user must be set before initWidget, which reads the user name from it.
		user = getUserInfoEntity();
		initWidget();

		// 提示文字全角转半角
		dy_tip = (TextView) findViewById(R.id.dy_tip);
		String temp = dy_tip.getText().toString();
		dy_tip.setText(ConvertTextView.ToDBC(temp));

		read = (TextView) findViewById(R.id.gjj_read);
		// The HTML underline makes the service-terms text look like a link.
		read.setText(Html.fromHtml("<u>服务须知</u>"));
		read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DYFW_jtwfDY.this);
				// Not cancelable, so only the button closes the terms dialog.
				builder.setMessage(R.string.dyfw_gjj_dy_fwxz).setTitle("市民网页信息订阅服务须知")
						.setCancelable(false)
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
		// The spinner stays disabled from initWidget until this task's listener gets a non-empty
		// list.
		this.executeCarTypeSearchTask();
	}
	
	private TaskAdapter CarTypeSearchTaskListener = new TaskAdapter() {
		public String getName() {
			return null;
		}
		

		public void onPostExecute(GenericTask task, ResultEntity result) {

			// A null or failed result keeps the spinner disabled and shows a toast.
			if (result != null && result.isSuccess()) {
				// A null or empty data list takes the inner else branch and disables the spinner.
				carTypeList = (ArrayList) result.getDataList();
				if (carTypeList != null && carTypeList.size() > 0) {
					// 用适配器将文字内容显示
					ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(DYFW_jtwfDY.this,
							android.R.layout.simple_spinner_item, getCardListItem(carTypeList));
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_carType.setAdapter(adapter);
					spinner_carType.setEnabled(true);
					// Preselects the first entry whose propname is "02". i matches the adapter
					// position because getCardListItem keeps list order: for [01, 02, 03] the loop
					// stops at i = 1. With no match, the spinner keeps its default selection.
					int i=0;
					for(Map<String, String> map:carTypeList){
						if("02".equals(StringUtil.toString(map.get("propname")))){
							spinner_carType.setSelection(i);
							break;
						}
						i++;
					}
				} else {
					spinner_carType.setEnabled(false);
				}
			} else {
				if(spinner_carType != null){
					spinner_carType.setEnabled(false);
				}
				showMsgByToast(DYFW_jtwfDY.this, "获取号牌种类信息失败");
			}
		}
		
		// Builds one SpinnerItem per map from propname and propvalue, in that order. PageTask
		// later sends the selected item's getValue as carType.
		private List<SpinnerItem> getCardListItem(List<HashMap> list){
			List<SpinnerItem> listItem = new ArrayList<SpinnerItem>();
			for(Map<String, String> map:list){
				listItem.add(new SpinnerItem(StringUtil.toString(map.get("propname")), StringUtil.toString(map.get("propvalue"))));
			}
			return listItem;
		}

	};

	/**
	 * Must run after setContentView and after user is set. It leaves the plate-type spinner
	 * disabled.
	 */
	private void initWidget() {
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvUserName.setText(user.getUserName());

		etCardId6 = (EditText) findViewById(R.id.et_card_id6);
		// Reporting a text input type lets the soft keyboard offer letters so X can be typed,
		// while getAcceptedChars drops everything except digits and x/X.
		etCardId6.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { 'x', 'X', '1', '2', '3', '4', '5', '6',
						'7', '8', '9', '0' };
				return numberChars;
			}
		});

		spinner_carType = (Spinner) findViewById(R.id.spinner_carType);
		spinner_carType.setEnabled(false);
		et_carId = (EditText) findViewById(R.id.et_carId);
		et_engineNum4 = (EditText) findViewById(R.id.et_engineNum4);
		et_engineNum4.setKeyListener(new CustomNumberInputFilterListener());
		et_clsbh6 = (EditText) findViewById(R.id.et_clsbh6);
		cb_iRead = (CheckBox) findViewById(R.id.cb_iRead);
		dy_scrollView = (ScrollView) findViewById(R.id.dy_scrollView);
		dy_scrollView.setOnTouchListener(new HideSoftInputTouchListener());
		
	}

	/**
	 * Checks run in order and the first failing one shows its toast and returns. The VIN tail must
	 * be exactly six characters, so "12345" is refused.
	 */
	public void DY_OnClick(View v) {
		if (StringUtil.isBlank(StringUtil.toString(etCardId6.getText()))) {
			showMsgByToast(this, "请输入身份证号后六位");
			return;
		} else if (StringUtil.isBlank(StringUtil.toString(et_carId.getText()))) {
			showMsgByToast(this, "请输入号牌号码");
			return;
		}  else if (StringUtil.isBlank(StringUtil.toString(et_engineNum4
				.getText()))) {
			showMsgByToast(this, "请输入发动机号后四位");
			return;
		} else if (StringUtil.isNotNumber(StringUtil.toString(et_engineNum4
				.getText()))) {
			showMsgByToast(this, "发动机号后四位应为四位数字");
			return;
		} else if (StringUtil.isBlank(StringUtil.toString(et_clsbh6.getText()))) {
			showMsgByToast(this, "请输入车辆识别号后六位");
			return;
		} else if (StringUtil.toString(et_clsbh6.getText()).length() != 6) {
			showMsgByToast(this, "请输入六位车辆识别号");
			return;
		} else if (spinner_carType.getSelectedItem() == null) {
			showMsgByToast(this, "请选择号牌种类");
			return;
		} else if (cb_iRead.isChecked() == false) {
			showMsgByToast(this, "请勾选\"服务须知\"");
			return;
		}
		// 系统层的校验
		if (!StringUtil.equalsIgnoreCase(StringUtil.trim(etCardId6.getText()), StringUtil.tail(StringUtil.trim(user.getCardId()), 6))) {
			
			showMsgByToast(this, getString(R.string.error_validate_card_id_prompting));
			return;
		}
		executeTask();
	}

	/**
	 * A new PageTask is made only when none exists or the last one is not RUNNING. A second tap
	 * during submission starts nothing and opens no second progress dialog.
	 */
	private void executeTask() {
		if (task == null
				|| task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new PageTask(this);
			task.execute("");
		}
	}

	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch (_requestFrom) {
		case JTWF_DY:
			executeTask();
			break;
		default:
			break;
		}
	}
	/**
	 * Each call makes a new task, whose result goes to CarTypeSearchTaskListener.
	 */
	private void executeCarTypeSearchTask(){
		CarTypeSearchTask cs=new CarTypeSearchTask();
		cs.setListener(this.CarTypeSearchTaskListener);
		cs.execute("");
	}
	
	class CarTypeSearchTask extends GenericTask<ResultEntity> {
	 

		@Override
		protected ResultEntity _doInBackground(String... params) {
			// Asks the MTS_DICT_GETPROP module for entries of the given proptype, with a blank
			// propname and propsrc "2".
			ReqParamEntity r=new ReqParamEntity();
			r.setModule("MTS_DICT_GETPROP");
			Map<String,Object> m=new HashMap<String,Object>();
			m.put("propname","");
			m.put("proptype","交通违法订阅车型");
			m.put("propsrc","2");
			r.setParam(m);
			
			ResultEntity result =  requestForResultEntity2(CAR_TYPE_SEARCH,r,"22", new TypeToken<ResultEntity>() {});
			return result;
		}

		 
	 

	}

	/** 异步提交订阅请求 */
	public class PageTask extends AsyncTask<String, Integer, ResultEntity> {
		/**
		 * Created with the activity. The constructor shows it at once, and onPostExecute dismisses
		 * it.
		 */
		ProgressDialog pDialog = new ProgressDialog(DYFW_jtwfDY.this);

		public PageTask(Context context) {
			// 设置为圆形的对话框，不知道加载进度
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getString(R.string.data_submit_prompting));
			pDialog.show();
		}

		@Override
		protected ResultEntity doInBackground(String... params) {
			// getReqParam runs here, so the request uses the widget values at the moment the task
			// runs.
			ResultEntity re = requestForResultEntity2(JTWF_DY, getReqParam(),
					"10", new TypeToken<ResultEntity>() {});
			return re;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(ResultEntity result) {
			pDialog.dismiss();
			// On success a toast is shown and GznsActivity is started with index "dyfw_tab".
			// CLEAR_TOP removes activities above an existing instance. A failed result shows the
			// server message, and a null result shows nothing.
			if (result != null && result.isSuccess()) {
				showMsgByToast(DYFW_jtwfDY.this, "订阅成功");
				Intent i = new Intent(DYFW_jtwfDY.this, GznsActivity.class);
				i.putExtra("index", "dyfw_tab");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else if (result != null) {
					showMsgByToast(DYFW_jtwfDY.this, result.getMsg());
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * Reloads user. cardId and userName are added only when user is non-null. carId is split
		 * on commas, e.g. "A1,B2" becomes ["A1", "B2"]. clientId is the IMEI read through
		 * SIMCardInfo.
		 */
		private ReqParamEntity getReqParam() {
			user = getUserInfoEntity();
			ReqParamEntity reqEntity = new ReqParamEntity(user);
			reqEntity.setModule("MTS_XXCX_JTWFDY_NEW");
			Map<String, Object> param = new HashMap<String, Object>();

			if (user != null) {
				param.put("cardId", user.getCardId());
				param.put("userName", user.getUserName());
			}
			// DY_OnClick has already refused a null selection before this runs.
			param.put("carType", ((SpinnerItem)spinner_carType.getSelectedItem()).getValue());
			param.put("carId", StringUtil.toString(et_carId.getText()).split(","));
			param.put("engineNum4", StringUtil.toString(et_engineNum4.getText()));
			param.put("clsbh6", StringUtil.toString(et_clsbh6.getText()));
			param.put("clientId", new SIMCardInfo(DYFW_jtwfDY.this).getIMEI());

			reqEntity.setParam(param);
			return reqEntity;
		}

	}

}
