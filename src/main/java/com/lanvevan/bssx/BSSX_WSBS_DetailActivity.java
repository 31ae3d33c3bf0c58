/*
 * Shows the details of one item, fetched from the server by the item_id passed in the launching
 * Intent. onCreate collapses all thirteen description panels, binds the views and starts a
 * PageTask. The task sends the request in the background, then on the UI thread fills the text
 * views from the first returned entity and expands every panel. The activity and its inner task
 * share the item_id, the loading view and the isAllExpand flag. showHideDesc toggles one panel for
 * a clicked title, while the bulk button collapses or expands all of them and swaps its label.
 */
package com.lanvevan.bssx;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.BssxWsbsDetailEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.LinkifyUtil;
import com.lanvevan.util.URLImageParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网上办事，事项细节页面
 */
public class BSSX_WSBS_DetailActivity extends BaseActivity {
	/**
	 * Text views that initData fills from the response; tv_table_download and btn_hide_or_expand
	 * act as underlined clickable labels instead.
	 */
	private TextView handle_object_type, handle_basis, handle_condition, need_data, handle_program, handleorg_address,
			handleorg_tel, handle_period, charge_standard, deal_time, remark, bureau_name, item_name,
			tv_table_download, btn_hide_or_expand;
	/**
	 * List from the last successful response; initData renders only its first element.
	 */
	private List<BssxWsbsDetailEntity> bssxWsbsDetailList;	//page需要遍历的数据集
	private FrameLayout frame_layout;
	private LinearLayout ll_table_download;
	private View loading_view; // 网络等待画面
	/**
	 * Kept so executeTask can avoid starting a second request while one is still running.
	 */
	private PageTask pt; // 事项详情的search task
	/**
	 * Request code passed to requestForResultEntity and matched again in doRequestAfterLogin to
	 * decide whether to retry.
	 */
	private static final int BSSX_WSBS_DETAIL_SEARCH = 0;
	private String TAG = "BSSX_WSBS_DetailActivity";
	/**
	 * True means the panels are shown, so the next bulk click collapses them; it starts true
	 * because initData ends by expanding everything.
	 */
	private boolean isAllExpand=true;	//默认全部展开
	/**
	 * Replaced in onCreate by the Intent extra, which getStringExtra returns as null when the
	 * extra is absent.
	 */
	private String item_id = "";//事项编号
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bssx_wsbs_detail);
		
		// Must follow setContentView, since findViewById only finds views once the layout is
		// inflated; panels stay collapsed until data arrives.
		hideAllDesc();	//默认全部隐藏显示框
		
		// Read before executeTask because getReqParam sends this id to the server.
		item_id = getIntent().getStringExtra("item_id");
		
		initWidget();
		addListener();
		// initWidget has to run first: onPreExecute makes loading_view visible, and that field is
		// set only in initWidget.
		executeTask();
	}
	
	private void initWidget() {
		handle_object_type = (TextView) findViewById(R.id.handle_object_type);
		handle_basis = (TextView) findViewById(R.id.handle_basis);
		handle_condition = (TextView) findViewById(R.id.handle_condition);
		need_data = (TextView) findViewById(R.id.need_data);
		handle_program = (TextView) findViewById(R.id.handle_program);
		handleorg_address = (TextView) findViewById(R.id.handleorg_address);
		handleorg_tel = (TextView) findViewById(R.id.handleorg_tel);
		handle_period = (TextView) findViewById(R.id.handle_period);
		charge_standard = (TextView) findViewById(R.id.charge_standard);
		deal_time = (TextView) findViewById(R.id.deal_time);
		remark = (TextView) findViewById(R.id.remark);
		bureau_name = (TextView) findViewById(R.id.bureau_name);
		
		item_name = (TextView) findViewById(R.id.item_name);
		
		ll_table_download = (LinearLayout) findViewById(R.id.ll_table_download);
		// Stays hidden until initData sees that the item supports table download.
		ll_table_download.setVisibility(View.GONE);
		tv_table_download = (TextView) findViewById(R.id.tv_table_download);
		tv_table_download.setText(Html.fromHtml("<u>点击进入表格下载</u>"));
		
		btn_hide_or_expand = (TextView) findViewById(R.id.btn_hide_or_expand);
		btn_hide_or_expand.setText(Html.fromHtml("<u>全部收缩</u>"));
		
		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
		
		// The loading view sits inside frame_layout; PageTask shows it in onPreExecute and hides
		// it in onPostExecute.
		loading_view = getLoadingView();
		frame_layout.addView(loading_view);
	}

	private void addListener() {
		tv_table_download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands the same item id to the download list screen.
				Intent i = new Intent(BSSX_WSBS_DetailActivity.this,
						BSSX_WSBS_TableDownloadListActivity.class);
				i.putExtra("item_id", item_id);
				startActivity(i);
			}
		});
		
		btn_hide_or_expand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When panels are expanded, this click collapses them and relabels the button to
				// offer expansion; the else branch does the reverse.
				if(isAllExpand){//全部收缩
					isAllExpand=false;
					btn_hide_or_expand.setText(Html.fromHtml("<u>全部展开</u>"));
					hideAllDesc();
				}else{//全部展开
					isAllExpand=true;
					btn_hide_or_expand.setText(Html.fromHtml("<u>全部收缩</u>"));
					ExpandAllDesc();
				}
			}
		});
	}
	
	/**
	 * 执行异步任务
	 */
	private void executeTask() {
		// An AsyncTask instance can execute only once, so a fresh one is created; a request that
		// is already RUNNING is left alone instead of being duplicated.
		if (pt == null || pt.getStatus() != AsyncTask.Status.RUNNING) {
			pt = new PageTask(this);
			pt.execute("");
		}
	}
	
	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch (_requestFrom) {
		case BSSX_WSBS_DETAIL_SEARCH:
			executeTask();
			break;
		}
	}
	
	/**
	 * Runs the detail request off the main thread and applies the ResultEntity to the views in
	 * onPostExecute, which runs on the UI thread.
	 */
	public class PageTask extends AsyncTask<String, Integer, ResultEntity<BssxWsbsDetailEntity>> {

		public PageTask(Context context) {
		}
		
		@Override
		protected ResultEntity<BssxWsbsDetailEntity> doInBackground(String... params) {
			// 向后台请求数据
			ResultEntity<BssxWsbsDetailEntity> re = requestForResultEntity(
					BSSX_WSBS_DETAIL_SEARCH, getReqParam(), "18",
					new TypeToken<ResultEntity<BssxWsbsDetailEntity>>() {
					});
			return re;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(ResultEntity<BssxWsbsDetailEntity> result) {
			// hide progressBar
			loading_view.setVisibility(View.GONE);
			
			// check是否请求成功
			if (!result.isSuccess()) {
				showMsgByToast(BSSX_WSBS_DetailActivity.this, result.getMsg());
				return;
			}

			// 取出Data
			bssxWsbsDetailList = result.getDataList();
			// A non-empty list renders its first entity. An empty or null list shows the no-data
			// prompt when dtotal is "0", and the generic error prompt otherwise.
			if (bssxWsbsDetailList != null
					&& !bssxWsbsDetailList.isEmpty()) {
				BssxWsbsDetailEntity bwde = bssxWsbsDetailList.get(0);
				initData(bwde);// 渲染页面
			} else {
				if ("0".equals(result.getDtotal())) {// 返回空列表
					showMsgByToast(BSSX_WSBS_DetailActivity.this,
							getString(R.string.no_data_search_prompting));
					return;
				}
				showMsgByToast(BSSX_WSBS_DetailActivity.this,
						getString(R.string.error_data_search_prompting));
				return;
			}
		}
		
		@Override
		protected void onPreExecute() {
			// show progressBar
			loading_view.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		
		/**
		 * 获取请求参数
		 * 
		 * @return
		 */
		private ReqParamEntity getReqParam() {
			// Request built from the current user info, the module name, a fixed 1 to 5 index
			// window and the item id.
			ReqParamEntity r = new ReqParamEntity(getUserInfoEntity());
			r.setModule("MTS_BSSX_WSBS_SXXX");
			// 设置查询分页参数
			Map<String, String> m = new HashMap<String, String>();
			m.put("sindex", "1");
			m.put("eindex", "5");
			
			m.put("item_id", item_id);
			
			r.setParam(m);
			return r;
		}
		
		/**
		 * initData:(初始化数据). <br/>
		 *
		 * @param bwde
		 */
		private void initData(BssxWsbsDetailEntity bwde) {
			
			// Set as plain text, so any markup in this field is displayed literally.
			handle_object_type.setText(bwde.getHandle_object_type());
			addLinks(handle_object_type);
			
			// Passed to Html.fromHtml as the ImageGetter, so img tags in the HTML are resolved
			// through this parser bound to the target view.
			URLImageParser p_handle_basis = new URLImageParser(handle_basis,
					BSSX_WSBS_DetailActivity.this);
			// Paragraph tags are stripped before parsing because Html.fromHtml would otherwise
			// insert paragraph spacing around each block. The patterns have no regex
			// metacharacters, so replaceAll removes them literally.
			handle_basis.setText(Html.fromHtml(bwde.getHandle_basis().replaceAll("</p>", "").replaceAll("<p>", ""), p_handle_basis, null));
			addLinks(handle_basis);
			
			URLImageParser p_handle_condition = new URLImageParser(handle_condition,
					BSSX_WSBS_DetailActivity.this);
			handle_condition.setText(Html.fromHtml(bwde.getHandle_condition()
					.replaceAll("</p>", "").replaceAll("<p>", ""), p_handle_condition, null));
			addLinks(handle_condition);
			
			URLImageParser p_need_data = new URLImageParser(need_data,
					BSSX_WSBS_DetailActivity.this);
			need_data.setText(Html.fromHtml(bwde.getNeed_data()
					.replaceAll("</p>", "").replaceAll("<p>", ""), p_need_data, null));
			addLinks(need_data);
			
			URLImageParser p_handle_program = new URLImageParser(handle_program,
					BSSX_WSBS_DetailActivity.this);
			handle_program.setText(Html.fromHtml(bwde.getHandle_program()
					.replaceAll("</p>", "").replaceAll("<p>", ""), p_handle_program, null));
			
			addLinks(handle_program);
			
			URLImageParser p_handleorg_address = new URLImageParser(handleorg_address,
					BSSX_WSBS_DetailActivity.this);
			handleorg_address.setText(Html.fromHtml(bwde.getHandleorg_address()
					.replaceAll("</p>", "").replaceAll("<p>", ""), p_handleorg_address, null));
			addLinks(handleorg_address);
			
			URLImageParser p_handleorg_tel = new URLImageParser(handleorg_tel,
					BSSX_WSBS_DetailActivity.this);
			handleorg_tel.setText(Html.fromHtml(bwde.getHandleorg_tel()
					.replaceAll("</p>", "").replaceAll("<p>", ""), p_handleorg_tel, null));
			addLinks(handleorg_tel);
			
			URLImageParser p_handle_period = new URLImageParser(handle_period,
					BSSX_WSBS_DetailActivity.this);
			handle_period.setText(Html.fromHtml(bwde.getHandle_period()
					.replaceAll("</p>", "").replaceAll("<p>", ""), p_handle_period, null));
			addLinks(handle_period);
			
			URLImageParser p_deal_time = new URLImageParser(deal_time,
					BSSX_WSBS_DetailActivity.this);
			deal_time.setText(Html.fromHtml(bwde.getDeal_time()
					.replaceAll("</p>", "").replaceAll("<p>", ""), p_deal_time, null));
			addLinks(deal_time);
			
			URLImageParser p_charge_standard = new URLImageParser(charge_standard,
					BSSX_WSBS_DetailActivity.this);
			charge_standard.setText(Html.fromHtml(bwde.getCharge_standard()
					.replaceAll("</p>", "").replaceAll("<p>", ""), p_charge_standard, null));
			addLinks(charge_standard);
			
			URLImageParser p_remark = new URLImageParser(remark,
					BSSX_WSBS_DetailActivity.this);
			remark.setText(Html.fromHtml(bwde.getRemark()
					.replaceAll("</p>", "").replaceAll("<p>", ""), p_remark, null));
			addLinks(remark);
			
			URLImageParser p_bureau_name = new URLImageParser(bureau_name,
					BSSX_WSBS_DetailActivity.this);
			// Unlike the other fields, the bureau name is parsed without stripping paragraph tags.
			bureau_name.setText(Html.fromHtml(bwde.getBureau_name(), p_bureau_name, null));
			addLinks(bureau_name);
			
			item_name.setText(bwde.getItem_name());
			
			// The download row shows only when issupporttable is exactly "1"; any other value,
			// null included, hides it.
			if("1".equals(bwde.getIssupporttable())){
				ll_table_download.setVisibility(View.VISIBLE);
			}else{
				ll_table_download.setVisibility(View.GONE);
			}
			
			// Every panel ends expanded after rendering, which matches the initial true value of
			// isAllExpand.
			ExpandAllDesc();
		}
		
		/**
		 * addLinks:(设置textview各链接，邮箱，电话等). <br/>
		 *
		 * @param tv
		 */
		private void addLinks(TextView tv) {
			// Web URLs are linked first, then numbers matching the custom phone pattern with a
			// "tel:" scheme. The link movement method is set only when the web URL call returns
			// false. Any exception is logged and swallowed, so initData goes on to the remaining
			// fields.
			try {
				boolean flag;
				flag = LinkifyUtil.addLinks(tv, Linkify.WEB_URLS);
				LinkifyUtil.addLinks(tv, LinkifyUtil.CUSTOM_TEL_PATTERN, "tel:");
				
				if (!flag) {
					tv.setMovementMethod(LinkMovementMethod.getInstance());
				}
			} catch (Exception e) {
				Log.e(TAG, "addLinks");
			}
		}
	}
	
	/**
	 * Maps each clicked title id to its own panel, with the download row mapped to desc_13; any
	 * other id does nothing. It does not change isAllExpand, so the bulk button label can disagree
	 * with individual panels.
	 */
	public void showHideDesc(View v) {
		switch (v.getId()) {
		case R.id.title_1:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_1));
			break;
		case R.id.title_2:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_2));
			break;
		case R.id.title_3:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_3));
			break;
		case R.id.title_4:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_4));
			break;
		case R.id.title_5:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_5));
			break;
		case R.id.title_6:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_6));
			break;
		case R.id.title_7:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_7));
			break;
		case R.id.title_8:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_8));
			break;
		case R.id.title_9:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_9));
			break;
		case R.id.title_10:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_10));
			break;
		case R.id.title_11:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_11));
			break;
		case R.id.title_12:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_12));
			break;
		case R.id.ll_table_download:
			hideOrExpand((LinearLayout)findViewById(R.id.desc_13));
			break;
		default:
			break;
		}
	}
	
	/**
	 * hideOrExpand:(隐藏或展开显示框，根据gone与visable). <br/>
	 *
	 * @param ll
	 */
	private void hideOrExpand(LinearLayout ll){
		// A null layout is ignored. Any visibility other than GONE, INVISIBLE included, is treated
		// as shown and becomes GONE.
		if(ll!=null){
			if(ll.getVisibility()==View.GONE){//原来是隐藏，展开
				ll.setVisibility(View.VISIBLE);
			}else{//原来是显示，隐藏
				ll.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * hideAllDesc:(隐藏所有部分的显示描述信息). <br/>
	 */
	private void hideAllDesc(){
		// Leaves isAllExpand and the button label unchanged; the click listener updates those
		// itself, and onCreate calls this while the flag is still true.
		findViewById(R.id.desc_1).setVisibility(View.GONE);
		findViewById(R.id.desc_2).setVisibility(View.GONE);
		findViewById(R.id.desc_3).setVisibility(View.GONE);
		findViewById(R.id.desc_4).setVisibility(View.GONE);
		findViewById(R.id.desc_5).setVisibility(View.GONE);
		findViewById(R.id.desc_6).setVisibility(View.GONE);
		findViewById(R.id.desc_7).setVisibility(View.GONE);
		findViewById(R.id.desc_8).setVisibility(View.GONE);
		findViewById(R.id.desc_9).setVisibility(View.GONE);
		findViewById(R.id.desc_10).setVisibility(View.GONE);
		findViewById(R.id.desc_11).setVisibility(View.GONE);
		findViewById(R.id.desc_12).setVisibility(View.GONE);
		findViewById(R.id.desc_13).setVisibility(View.GONE);
	}
	
	/**
	 * ExpandAllDesc:(显示所有部分的显示描述信息). <br/>
	 */
	private void ExpandAllDesc(){
		// Also shows desc_13, whether or not the download row itself is visible. Like hideAllDesc,
		// it leaves the isAllExpand flag to its callers.
		findViewById(R.id.desc_1).setVisibility(View.VISIBLE);
		findViewById(R.id.desc_2).setVisibility(View.VISIBLE);
		findViewById(R.id.desc_3).setVisibility(View.VISIBLE);
		findViewById(R.id.desc_4).setVisibility(View.VISIBLE);
		findViewById(R.id.desc_5).setVisibility(View.VISIBLE);
		findViewById(R.id.desc_6).setVisibility(View.VISIBLE);
		findViewById(R.id.desc_7).setVisibility(View.VISIBLE);
		findViewById(R.id.desc_8).setVisibility(View.VISIBLE);
		findViewById(R.id.desc_9).setVisibility(View.VISIBLE);
		findViewById(R.id.desc_10).setVisibility(View.VISIBLE);
		findViewById(R.id.desc_11).setVisibility(View.VISIBLE);
		findViewById(R.id.desc_12).setVisibility(View.VISIBLE);
		findViewById(R.id.desc_13).setVisibility(View.VISIBLE);
	}
	
}
