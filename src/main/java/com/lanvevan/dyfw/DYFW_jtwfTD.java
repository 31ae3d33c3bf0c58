/*
 * Dialog for unsubscribing a vehicle from traffic-violation notices. The plate list passed in is
 * turned into spinner items keyed by carId. The unsubscribe button checks the ID-card tail against
 * the stored user. Then getReqParam builds reqEntity from the selected plate and PageTask sends
 * it. On success the dialog closes and GznsActivity is started on the dyfw_tab index; the cancel
 * button just dismisses.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.SpinnerItem;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseDialog;
import com.lanvevan.util.SIMCardInfo;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DYFW_jtwfTD extends BaseDialog {
	
	private String TAG = "DYFW_jtwfTD";
	
	private Context mContext;
	
	
	private TextView alert_titile;
	/**
	 * Shared state: getReqParam writes it and PageTask sends it.
	 */
	private ReqParamEntity reqEntity;
	private TextView tvUserName;
	private EditText etCardId;
	private Spinner spinner_car_id ;
	private UserInfoEntity user;
	
	/**
	 * Request code passed with the unsubscribe request.
	 */
	private static final int JTWF_TD = 0;
	
	/**
	 * Stays null when the three-argument constructor is used.
	 */
	private List<HashMap> carNoList;
	private Map<String,String> td_carNoMap;
	
	/**
	 * Leaves carNoList null, so the spinner is empty and disabled.
	 */
	public DYFW_jtwfTD(Context context, int theme, UserInfoEntity user) {
		super(context, theme);
		this.mContext = context;
		this.user = user;
	}

	/**
	 * Uses the DYFW_DT_Dialog theme and keeps the given plate list for the spinner.
	 */
	public DYFW_jtwfTD(Context context,UserInfoEntity user,List<HashMap> cardList) {
		super(context, R.style.DYFW_DT_Dialog);
		this.mContext = context;
		this.user = user;
		this.carNoList = cardList;
		td_carNoMap = new HashMap<String,String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_jtwf_td);
		this.setTitle("退订");
		// initWidget runs after setContentView because it looks up views in that layout.
		initWidget();
	}

	private void initWidget() {
		alert_titile = (TextView)findViewById(R.id.alert_titile);
		alert_titile.setText(R.string.dyfw_jtwf_td_title);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		// user must be non-null here and in getReqParam.
		tvUserName.setText(user.getUserName());
		etCardId = (EditText) findViewById(R.id.et_cardId);
		spinner_car_id = (Spinner)findViewById(R.id.spinner_car_id);
		
		// 用适配器将文字内容显示
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
				getContext(), android.R.layout.simple_spinner_item, getCardListItem(carNoList));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_car_id.setAdapter(adapter);
		
		// A null or empty plate list disables the spinner. getReqParam then reports that no plate
		// is selected.
		if(carNoList != null && !carNoList.isEmpty()){
			spinner_car_id.setEnabled(true);
		}else{
			spinner_car_id.setEnabled(false);
		}
		
		Button btn_td = (Button) findViewById(R.id.btn_td);
		btn_td.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isBlank(StringUtil.toString(etCardId.getText()))) {
					showMsgByToast(getContext(), "请输入身份证号后六位");
				}else {
					// Uppercasing both sides makes the check case-insensitive for the X check
					// character. The last six characters of the stored card id are compared.
					String strCardId = StringUtil.tail(StringUtil.toString(user.getCardId()), 6);
					strCardId = strCardId.toUpperCase();
					String strCardId6 = StringUtil.toString(etCardId.getText());
					if(!strCardId6.toUpperCase().equals(strCardId)){
						showMsgByToast(getContext(), getContext().getString(R.string.error_validate_card_id_prompting));
					}else{
						// getReqParam must run first, because PageTask sends the reqEntity field
						// it builds. When it returns false, a toast has already been shown and
						// nothing is sent.
						if (getReqParam()) {
							// 异步提交退订请求
							PageTask task = new PageTask(getContext());
							task.execute("");
						} 
					}
				}
			}

		});
		Button buttonNo = (Button) findViewById(R.id.btn_cancel);
		buttonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Only digits and x/X are accepted. The text input type lets the keyboard offer the
		// letter.
		etCardId.setKeyListener(new NumberKeyListener() {
			@Override
		    public int getInputType() {  
		        return InputType.TYPE_CLASS_TEXT;  
		    }  
		    @Override
		    protected char[] getAcceptedChars() {  
		        char[] numberChars ={ 'x', 'X', '1', '2', '3', '4', '5', '6','7', '8', '9', '0'};  
		        return numberChars;  
		    }  
		});  
	}
	
	/**
	 * Collects each map's carId string. A null list gives an empty list.
	 */
	private List<String> getCardList(List<HashMap> list) {
		List<String> l = new ArrayList<String>();
		if(list != null){
			for(Map<String, String> map:list){
				l.add(StringUtil.toString(map.get("carId")));
			}
			return l;
		}else
			return l;
	}
	
	/**
	 * Overridden with an empty body, so nothing runs when the dialog stops.
	 */
	@Override
	protected void onStop() {
		
	}

	/** 异步提交退订请求 */
	public class PageTask extends AsyncTask<String, Integer, ResultEntity> {
		/**
		 * Shown from the constructor and dismissed in onPostExecute.
		 */
		ProgressDialog pDialog = new ProgressDialog(getContext());

		public PageTask(Context context) {
			// 设置为圆形的对话框，不知道加载进度
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getContext().getString(R.string.data_submit_prompting));
			pDialog.show();
			
		}

		@Override
		protected ResultEntity doInBackground(String... params) {
			// Sends the reqEntity that the preceding getReqParam call built.
			ResultEntity re = requestForResultEntity2(JTWF_TD,reqEntity, "10",new TypeToken<ResultEntity>() {});
			return re;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(ResultEntity result) {
			// On success the dialog closes before GznsActivity is started with CLEAR_TOP and index
			// "dyfw_tab". A failed or null result only dismisses the progress dialog, without a
			// message.
			pDialog.dismiss();

			if (result != null && result.isSuccess()) {
				showMsgByToast(getContext(), "交通违法服务退订成功");
				dismiss();
				Intent i = new Intent(getContext(),
						GznsActivity.class);
				i.putExtra("index", "dyfw_tab");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getContext().startActivity(i);
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}
	
	/**
	 * Makes a new reqEntity on each call. With a non-blank selection, the plate value is split on
	 * commas, e.g. "A1,B2" becomes ["A1", "B2"], and the IMEI is read through mContext. Otherwise
	 * a toast is shown, false is returned and the params are never set.
	 */
	private boolean getReqParam() {
		reqEntity = new ReqParamEntity(user);
		reqEntity.setModule("MTS_XXCX_JTWFTD");
		Map<String, Object> m = new HashMap<String, Object>();

		m.put("cardId", user.getCardId());
		m.put("userName", user.getUserName());
		
		boolean valid = true;
		SpinnerItem selectItem = ((SpinnerItem)spinner_car_id.getSelectedItem());
		
		if(selectItem != null && StringUtil.isNotBlank(selectItem.getValue())){
			String[] carIds = StringUtil.toString(selectItem.getValue()).split(",");
			m.put("carId", carIds);
			m.put("clientId", new SIMCardInfo(mContext).getIMEI());

			reqEntity.setParam(m);
			valid = true;
		}else{
			showMsgByToast(getContext(), "请选择号牌号码");
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Both SpinnerItem arguments are carId, so the selected item's value is the plate id itself. A
	 * null list gives no items.
	 */
	private List<SpinnerItem> getCardListItem(List<HashMap> list){
		List<SpinnerItem> listItem = new ArrayList<SpinnerItem>();
		if (list == null) {
			return listItem;
		}
		for(Map<String, String> map:list){
			listItem.add(new SpinnerItem(StringUtil.toString(map.get("carId")), StringUtil.toString(map.get("carId"))));
		}
		return listItem;
	}
}
