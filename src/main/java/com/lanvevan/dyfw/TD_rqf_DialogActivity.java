/*
 * Shows a confirmation dialog for unsubscribing (退订) the given user, identified by a user code
 * chosen in a spinner and the last six digits of a bank card. onCreate wires the views and starts
 * a background query (getUserCodes through getReqParamByModule) that fills the spinner when it
 * returns. Pressing OK compares the typed last six characters of the ID card with the user's card
 * id and requires a bank number. Only then does PageTask send the unsubscribe request, which
 * getReqParam builds from the userCode and bankNumber fields the click has just stored. On success
 * the dialog closes and GznsActivity opens on the dyfw_tab tab, and the server message is toasted
 * either way.
 */
package com.lanvevan.dyfw;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseDialog;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登陆提交认证信息（退订）
 */
public class TD_rqf_DialogActivity extends BaseDialog {

	/**
	 * Where the user types the last six characters of their ID card; the key listener set in
	 * onCreate limits input to digits and x/X.
	 */
	private EditText etCardId;
	private String bankNumber;			//银行卡号后六位
	private Spinner userCodeItem;
	/**
	 * Set from the spinner's selected item on each OK press; it becomes an empty string if nothing
	 * is selected.
	 */
	private String userCode;			//缴费编码
	private UserInfoEntity user;
	/**
	 * Request codes passed as the first argument to requestForResultEntity2: RQ_TD for the
	 * unsubscribe call and RQZDLB_SEARCH for the user-code list.
	 */
	private static final int RQ_TD = 0;
	private static final int RQZDLB_SEARCH = 1;
	private TextView alert_titile;
	private TextView tvUserName;
	private LinearLayout rqf_userCode_layOut;
	private LinearLayout rqf_password_layOut;

	/**
	 * Uses the DYFW_DT_Dialog style; user must be non-null, because onCreate and every request
	 * read its name and card id.
	 */
	public TD_rqf_DialogActivity(Context context, UserInfoEntity user) {
		super(context, R.style.DYFW_DT_Dialog);
		this.user = user;
	}

	public TD_rqf_DialogActivity(Context context, int theme, UserInfoEntity user) {
		super(context, theme);
		this.user = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);

		setTitle("退订");
		alert_titile = (TextView) findViewById(R.id.alert_titile);
		alert_titile.setText(R.string.dyfw_rqf_td_title);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvUserName.setText(user.getUserName());
		etCardId = (EditText) findViewById(R.id.et_cardId);

		rqf_userCode_layOut = (LinearLayout) findViewById(R.id.rqf_userCode_layOut);
		rqf_userCode_layOut.setVisibility(View.VISIBLE);
		rqf_userCode_layOut = (LinearLayout) findViewById(R.id.rqf_bankNumber_layOut);
		rqf_userCode_layOut.setVisibility(View.VISIBLE);
		// Starts filling the spinner; the user codes arrive after the dialog shows.
		initUserCodeItem();

		Button buttonYes = (Button) findViewById(R.id.btn_ok);
		buttonYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Values are copied into fields at click time so that PageTask's getReqParam can
				// send them from the background thread.
				bankNumber = ((TextView)findViewById(R.id.rqf_bankNumber)).getText().toString();
				userCodeItem = (Spinner) findViewById(R.id.rqf_userCode);
				// An empty spinner (no user codes, or not loaded yet) sends an empty user code.
				userCode = StringUtil.toString(userCodeItem.getSelectedItem());
				// Takes the last 6 characters of the card id, whether it has 15 or 18.
				String strCardId = StringUtil.tail(StringUtil.toString(user.getCardId()), 6);
				// Upper-casing both sides lets a lowercase x match: a card id ending 12345x gives
				// 12345X, and a typed 12345x also becomes 12345X, so they are equal.
				strCardId = strCardId.toUpperCase();
				String strCardId6 = StringUtil.toString(etCardId.getText());
				strCardId6 = strCardId6.toUpperCase();
				if(strCardId6.equals(strCardId)){
					// Only an empty bank number is rejected; its length and digits are not checked
					// here.
					if("".equals(bankNumber)){
						showMsgByToast(getContext(), "请输入银行卡后六位");
					}else{
						// PageTask shows its progress dialog in its constructor, so it has to be
						// built on the UI thread, as this click handler is.
						PageTask task = new PageTask(getContext());
						task.execute("");
					}
				}else{
					showMsgByToast(getContext(), getContext().getString(R.string.error_validate_card_id_prompting));
				}
			}
		});
		Button buttonNo = (Button) findViewById(R.id.btn_cancel);
		buttonNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// TYPE_CLASS_TEXT keeps a letter keyboard available so X can be typed, while
		// getAcceptedChars filters keys down to digits and x/X.
		etCardId.setKeyListener(new NumberKeyListener() {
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
	}

	/**
	 * Binds the spinner to an adapter over an initially empty list, so the dropdown stays empty
	 * until the background query's onPostExecute adds the codes and selects the first.
	 */
	private void initUserCodeItem() {

		userCodeItem = (Spinner) findViewById(R.id.rqf_userCode);

		final List<String> userCodes = new ArrayList<String>();
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, userCodes);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		userCodeItem.setAdapter(adapter);

		// The user codes are fetched off the UI thread and fill the spinner when they arrive.
		new AsyncTask<String, Integer, List<String>>() {
			@Override
			protected List<String> doInBackground(String... params) {
				return getUserCodes();
			}

			@Override
			protected void onPostExecute(List<String> result) {
				// Runs on the UI thread, so the list behind the adapter is only changed there, and
				// notifyDataSetChanged makes the spinner show the new codes.
				userCodes.addAll(result);
				adapter.notifyDataSetChanged();
				userCodeItem.setSelection(0);
			}
		}.execute("");

		userCodeItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	protected void onStop() { 

	}

	/**
	 * 获取第三方需要的参数
	 * @param moduleType

	 * @return 第三方需要的参数
	 */
	private ReqParamEntity getReqParamByModule(String moduleType) {
		// Builds the map from the current fields; when called from getUserCodes during onCreate,
		// userCode and bankNumber have not been assigned yet, so those entries are null.
		ReqParamEntity r = new ReqParamEntity(user);
		r.setModule(moduleType);
		Map<String, String> m = new HashMap<String, String>();
		m.put("cardId", user.getCardId());
		m.put("userName", user.getUserName());
		m.put("userCode", userCode);
		m.put("yhzh6", bankNumber);
		r.setParam(m);
		return r;
	}

	/**
	 * 查询用户所有缴费编号
	 * @return 缴费编号列表
	 */
	private List<String> getUserCodes() {
		// Returns an empty list when the request yields null; otherwise it adds one entry per row
		// of the result's data list, taken from that row's userCode value.
		ArrayList<String> custIds = new ArrayList<String>();
		ResultEntity q = requestForResultEntity2(RQZDLB_SEARCH,
				getReqParamByModule("MTS_XXCX_RQZDLB"),
				"9", new TypeToken<ResultEntity>() {
		});
		if(q != null){
			List list = q.getDataList(); 
			for(int i = 0;i<list.size();i++){
				custIds.add(((Map<String, String>) list.get(i)).get("userCode").toString());
			}
			return custIds;
		}
		return custIds;
	}

	/**
	 * 退订线程处理
	 */
	public class PageTask extends AsyncTask<String, Integer, ResultEntity> {


		/**
		 * Created with the outer dialog's context when PageTask is constructed; the constructor
		 * shows it and onPostExecute dismisses it.
		 */
		ProgressDialog pDialog = new ProgressDialog(getContext());
		public PageTask(Context context) {
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);			// 加载进度条
			pDialog.setMessage(getContext().getString(R.string.data_submit_prompting));	// 提示文本
			pDialog.show();

		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * 与服务器交互
		 * @param params
		 * @return
		 */
		@Override
		protected ResultEntity doInBackground(String... params) {
			// Runs off the UI thread; the result goes unchanged to onPostExecute.
			ResultEntity re = requestForResultEntity2(RQ_TD,
					getReqParam(),
					"9", new TypeToken<ResultEntity>() {
					});
			return re;
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		/**
		 * 处理结果处理
		 * @param result
		 */
		@Override
		protected void onPostExecute(ResultEntity result) {
			pDialog.dismiss();
			// On success this dialog closes and GznsActivity starts with FLAG_ACTIVITY_CLEAR_TOP
			// and index dyfw_tab; the server message is toasted in both outcomes.
			if (result.isSuccess()) {
				dismiss();
				Intent i = new Intent(getContext(),
						GznsActivity.class);
				i.putExtra("index", "dyfw_tab");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getContext().startActivity(i);
			}
			showMsgByToast(getContext(), result.getMsg());
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		/**
		 * 获取第三方参数
		 * @return 第三方参数
		 */
		private ReqParamEntity getReqParam() {
			// Same map as getReqParamByModule but for module MTS_XXCX_RQTD; by now the OK handler
			// has set userCode and bankNumber.
			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule("MTS_XXCX_RQTD");
			Map<String, String> m = new HashMap<String, String>();
			m.put("cardId", user.getCardId());
			m.put("userName", user.getUserName());
			m.put("userCode", userCode);
			m.put("yhzh6", bankNumber);
			r.setParam(m);
			return r;
		}
	}
}
