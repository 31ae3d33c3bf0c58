/*
 * Lists traffic violations for one of the user's vehicles, which is picked from a spinner that is
 * filled by a plate lookup. onCreate runs CarNoSearchTask, whose listener fills the spinner and
 * calls doSearch. doSearch either starts JtwfInfoSearchTask with the reqEntity that getReqParam
 * built, or opens DYFW_jtwfAddClsbhActivity when the chosen item has no value. onActivityResult
 * stores the returned value on the matching spinner item and searches again. The results listener
 * swaps between the list view and the empty view, and each row opens a detail screen.
 */
package com.lanvevan.dyfw;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.Feedback;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.DyfwJtwfEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.SpinnerItem;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.SIMCardInfo;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DYFW_jtwfActivity extends BaseActivity implements View.OnClickListener {
	private Feedback mFeedback;

	private ArrayList<DyfwJtwfEntity> mData;

	private MyAdapter myadapte;
	private LinearLayout list;
	private LinearLayout emptyList;
	private LinearLayout lin;

	/**
	 * Set as the search button's tag so that onClick can route the button's clicks to doSearch.
	 */
	private final int BTN_SEARCH_TAG=3;
	private UserInfoEntity user;
	private ReqParamEntity reqEntity;
	private SIMCardInfo siminfo;

	private Button btnSearch;
	private LinearLayout layout_loading;

	private JtwfInfoSearchTask jtwfInfoTask;

	/**
	 * Request code passed with the plate lookup and matched again in doRequestAfterLogin.
	 */
	private static final int CAR_NO_SEARCH=1;


	private Spinner spinner_car_id;
	private List<SpinnerItem> car_id_list;
	private ArrayAdapter<SpinnerItem> car_id_adapter;
	/**
	 * Starts empty because onCreate hands it to the first dialog before any lookup has run; the
	 * lookup result later replaces this reference.
	 */
	private List<HashMap> carNoList = new ArrayList<HashMap>();
	private DYFW_jtwfTD mDialog;
	private DYFW_Evaluation pjDialog;

	/**
	 * Request code passed with the violation search and matched again in doRequestAfterLogin.
	 */
	private static final int JTWF_INFO_SEARCH=10;
	/**
	 * Request code for the activity that adds the identifier; onActivityResult checks for it.
	 */
	private static final int JTWF_ADDCLSBH=2;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_jtwf);
		LayoutInflater inflater=LayoutInflater.from(this);
		lin=(LinearLayout)findViewById(R.id.layout_jtwf_list);
		list=(LinearLayout)inflater.inflate(R.layout.list,null);
		emptyList=(LinearLayout)inflater.inflate(R.layout.empty_data_sf, null);
		// The list container starts attached, and the results listener later swaps it with
		// emptyList.
		lin.addView(list);
		layout_loading=(LinearLayout)findViewById(R.id.layout_loading);
		car_id_list=new ArrayList<SpinnerItem>();
		mData = new ArrayList<DyfwJtwfEntity>();
		user=getUserInfoEntity();
		reqEntity=new ReqParamEntity(user);
		mDialog = new DYFW_jtwfTD(this,user,carNoList);
		pjDialog = new DYFW_Evaluation(this,user,"traffic", "交通违法服务业务评价");
		InitWidget();
		executeCarNoSearchTask();
	}
	private void executeCarNoSearchTask(){
		CarNoSearchTask cs=new CarNoSearchTask();
		cs.setListener(CarNoSearchTaskListener);
		layout_loading.setVisibility(View.VISIBLE);
		cs.execute("");

	}
	private void InitWidget(){
		btnSearch=(Button)this.findViewById(R.id.btn_search_button);
		btnSearch.setOnClickListener(this);
		btnSearch.setTag(BTN_SEARCH_TAG);
		spinner_car_id=(Spinner)findViewById(R.id.spinner_car_id);
		// Stays disabled until the plate lookup returns a non-empty list.
		spinner_car_id.setEnabled(false);
	}
	/**
	 * Called after each successful search, so a new adapter is built every time and reads whatever
	 * mData holds at that moment.
	 */
	private void InitList(){
		//得到ListView对象
		myadapte=new MyAdapter(this);
		ListView listView=(ListView)findViewById(R.id.listView1);
		listView.setAdapter(myadapte);
		listView.setSelector(R.drawable.list_item_selected);
		listView.setSelection(1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				//将bundle对象assign给一个Intent
				Intent goIntent = new Intent(DYFW_jtwfActivity.this,
						DYFW_jtwfDetailInfo.class);
				Bundle dyfw_bundle = new Bundle();
				// The view's tag is the ViewHolder set in getView, whose jtwf field is reset on
				// every bind, so it always carries the entity of the row that was clicked.
				dyfw_bundle.putParcelable("jtwf", ((ViewHolder)view.getTag()).jtwf);
				goIntent.putExtras(dyfw_bundle);
				DYFW_jtwfActivity.this.startActivity(goIntent);//进入详细信息
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Assumes the view carries an Integer tag; only the search button is registered with this
		// listener.
		int tag=(Integer)v.getTag();
		switch(tag){
			case BTN_SEARCH_TAG:
				doSearch();
				break;
		}
	}
	public void DT_OnClick(View v) {
		// Outside touches don't close it; it is the dialog built in onCreate, or the one rebuilt
		// after the plate lookup.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	public void PJ_OnClick(View v){
		pjDialog.show();
	}
	private void doSearch () {
		if(getReqParam()) {
			executeTask();
		}
	}
	/**
	 * Returns true only when the selected item has a value, and the search then runs on the
	 * reqEntity built here. A blank value opens the identifier activity and returns false. No
	 * selection shows a toast and also returns false.
	 */
	private boolean getReqParam(){
		boolean hasParam = false;
		user=getUserInfoEntity();
		reqEntity=new ReqParamEntity(user);
		reqEntity.setModule("MTS_XXCX_JTWFCX_NEW");
		Map<String,Object> params=new HashMap<String,Object>();
		// With no user, the cardId and userName keys are left out of the request.
		if (user != null) {
			params.put("cardId", user.getCardId());//人员证件号
			params.put("userName", user.getUserName());//人员姓名
		}
		SpinnerItem selectItem =(SpinnerItem)spinner_car_id.getSelectedItem();
		if(selectItem!=null && StringUtil.isNotBlank(selectItem.getDisplayValue())) {
			if(StringUtil.isBlank(StringUtil.toString(selectItem.getValue()))){
				Intent intent=new Intent(this,DYFW_jtwfAddClsbhActivity.class);
				intent.putExtra("jtwf_carid", StringUtil.toString(selectItem.getDisplayValue()));
				this.startActivityForResult(intent, JTWF_ADDCLSBH);
			}else{
				// A display value holding commas, such as "A1,B2", is sent as the array
				// {"A1","B2"}.
				String[] carIds = StringUtil.toString(selectItem.getDisplayValue()).split(",");
				params.put("carId", carIds);//号牌
				// Asks for records 1 through 100.
				params.put("sindex","1");//开始索引
				params.put("eindex","100");//结束索引
				// Created once on first use and reused for later searches.
				if(siminfo==null){
					siminfo=new SIMCardInfo(this);
				}
				params.put("clientId",siminfo.getIMEI());//手机终端编号
				reqEntity.setParam(params);
				hasParam = true;
			}
		}else{
			this.showMsgByToast(this, "请选择号牌号码");
		}
		return hasParam;
	}

	private void executeTask(){
		// While a search is still RUNNING, another click starts nothing.
		if(jtwfInfoTask==null||jtwfInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
			jtwfInfoTask=new JtwfInfoSearchTask();
			jtwfInfoTask.setListener(jtwfInfoTaskListener);
			layout_loading.setVisibility(View.VISIBLE);
			jtwfInfoTask.execute("");
		}
	}


	/**
	 * After login, reruns whichever request matches the given code: the plate lookup for
	 * CAR_NO_SEARCH, the violation search for JTWF_INFO_SEARCH.
	 */
	public void doRequestAfterLogin(int _requestFrom){
		super.doRequestAfterLogin(_requestFrom);
		switch(_requestFrom){
			case CAR_NO_SEARCH:
				executeCarNoSearchTask();
				break;
			case JTWF_INFO_SEARCH:
				doSearch();
				break;
		}
	}

	class CarNoSearchTask extends GenericTask< ResultEntity> {

		@Override
		protected  ResultEntity _doInBackground(String... params) {
			// Also refreshes the activity's user field, which the listener later passes to the
			// rebuilt dialog.
			user=getUserInfoEntity();
			ReqParamEntity reqParam=new ReqParamEntity(user);
			reqParam.setModule("MTS_XXCX_JTWFCPLB_NEW");
			Map<String,Object> requestParams=new HashMap<String,Object>();
			// Sends an empty cardId when there is no user.
			requestParams.put("cardId",user!=null ? user.getCardId() : "");
			reqParam.setParam(requestParams);
			ResultEntity resultEntity =requestForResultEntity2(CAR_NO_SEARCH,reqParam,"10",new TypeToken<ResultEntity>(){});
			return resultEntity;
		}
	}


	private TaskAdapter CarNoSearchTaskListener = new TaskAdapter(){
		public String getName(){  return null; }
		@Override
		public void onPostExecute(GenericTask task,ResultEntity result){
			layout_loading.setVisibility(View.GONE);
			if(result!=null&&result.isSuccess()){
				// Replaces the field's list reference, so the dialog built in onCreate still holds
				// the old empty list.
				carNoList =(ArrayList<HashMap>)result.getDataList();
				// An empty result only disables the spinner, and no search is started.
				if(carNoList!=null&&carNoList.size()<=0){
					spinner_car_id.setEnabled(false);
				}else{
					car_id_list.clear();
					car_id_list.addAll(getCardListItem(carNoList));
					car_id_adapter=new ArrayAdapter<SpinnerItem>(DYFW_jtwfActivity.this,android.R.layout.simple_spinner_item,car_id_list);
					car_id_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_car_id.setAdapter(car_id_adapter);
					spinner_car_id.setEnabled(true);
					// Searches right away with the spinner's default selection.
					doSearch();
				}
				// Rebuilt so that the dialog gets the new list reference rather than the one from
				// onCreate.
				mDialog = new DYFW_jtwfTD(DYFW_jtwfActivity.this,user,carNoList);
			}else{
				if(spinner_car_id!=null) {
					spinner_car_id.setEnabled(false);
				}
				showMsgByToast(DYFW_jtwfActivity.this,"获取号牌号码信息失败");
			}
		}

		private List<SpinnerItem> getCardListItem(List<HashMap> list){
			List<SpinnerItem> listItem=new ArrayList<SpinnerItem>();
			for(Map map : list){
				// The plate becomes the display value and the identifier suffix becomes the value.
				// getReqParam and onActivityResult both rely on this split.
				listItem.add(new SpinnerItem(StringUtil.toString(map.get("clsbh6")),StringUtil.toString(map.get("carId"))));
			}
			return listItem;
		}
	};

	class JtwfInfoSearchTask extends GenericTask<DyfwJtwfEntity> {
		@Override
		protected ResultEntity<DyfwJtwfEntity> _doInBackground(String... params) {
			ResultEntity<DyfwJtwfEntity> resultEntity=new ResultEntity<DyfwJtwfEntity>();
			// Reads the reqEntity field, so getReqParam must have run first, as doSearch ensures.
			resultEntity=requestForResultEntity(JTWF_INFO_SEARCH,reqEntity,"10",new TypeToken<ResultEntity<DyfwJtwfEntity>>(){});
			return resultEntity;
		}
	}

	private TaskAdapter<DyfwJtwfEntity> jtwfInfoTaskListener = new TaskAdapter<DyfwJtwfEntity>(){
		public String getName(){  return null; }
		@Override
		public void onPostExecute(GenericTask<DyfwJtwfEntity> task,ResultEntity<DyfwJtwfEntity> result){
			// Both views are removed first because adding a view that already has a parent throws,
			// and this way only one of them stays attached after each result.
			lin.removeView(emptyList);
			lin.removeView(list);
			layout_loading.setVisibility(View.GONE);
			// A successful result whose dtotal is "0" counts as empty and goes to the branch
			// below.
			if(result!=null&&result.isSuccess() && !"0".equals(result.getDtotal())){
				lin.addView(list);
				mData =(ArrayList<DyfwJtwfEntity>)result.getDataList();
				InitList();
			}else if("0".equals(result.getDtotal())){
				lin.addView(emptyList);
				showMsgByToast(DYFW_jtwfActivity.this,result.getMsg());
			}else{
				lin.addView(emptyList);
				showMsgByToast(DYFW_jtwfActivity.this,result.getMsg());
			}
		}
	};


	public final class ViewHolder {
		public TextView occurTime;
		public TextView address;
		public TextView clbj;
		public TextView jkbj;
		public DyfwJtwfEntity jtwf;
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public MyAdapter(Context context){
			this.mInflater=LayoutInflater.from(context);
		}
		public int getCount() {
			// Guards against a null list, which would give zero rows.
			return mData!=null? mData.size():0;
		}
		public Object getItem(int position) {  return mData.get(position);}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position,View convertView,ViewGroup parent){
			ViewHolder holder=null;
			// Inflates and binds the holder only for new rows, while recycled rows reuse the
			// holder stored in their tag.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=mInflater.inflate(R.layout.dyfw_jtwf_list_item,null);
				holder.address=(TextView)convertView.findViewById(R.id.tv_address);
				holder.clbj=(TextView)convertView.findViewById(R.id.tv_clbj);
				holder.jkbj=(TextView)convertView.findViewById(R.id.tv_jkbj);
				holder.occurTime=(TextView)convertView.findViewById(R.id.tv_occurTime);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.address.setText(mData.get(position).getAddress());
			holder.occurTime.setText(mData.get(position).getOccurTime());
			holder.clbj.setText(mData.get(position).getClbj_desc());
			holder.jkbj.setText(mData.get(position).getJkbj_desc());
			holder.jtwf=mData.get(position);
			return convertView;
		}
	}
	public void DY_OnClick(View v){
		Intent intent = new Intent(this,DYFW_jtwfDY.class);
		this.startActivity(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK, the result DYFW_jtwfAddClsbhActivity sets on success.
		if (-1 == resultCode) {
			switch(requestCode){
				case JTWF_ADDCLSBH:
					if (data!=null) {
						String carid = data.getStringExtra("jtwf_carid_add_clsbh");
						String clsbh = data.getStringExtra("jtwf_carid_clsbh");
						// carid is the display value this activity sent as "jtwf_carid". Every
						// item whose display value matches gets the entered identifier as its
						// value, so the next getReqParam takes the search branch instead of
						// opening the activity again.
						for (SpinnerItem item : car_id_list) {
							if (StringUtil.toString(carid).equals(item.getDisplayValue())) {
								item.setValue(clsbh);
								car_id_adapter.notifyDataSetChanged();
							}
						}
						// Rebuilds the parameters from the current selection and searches if that
						// item now has a value.
						doSearch();
					}
					break;
			}
		}
	}
}
