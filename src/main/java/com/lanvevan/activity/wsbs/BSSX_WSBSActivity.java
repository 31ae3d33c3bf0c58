/*
 * Search entry screen that opens BSSX_WSBS_ListActivity either from the search button or from a
 * tap on one of eight category tiles. Both paths check the network first, then put itemType,
 * itemName and isClickSearchBtn into the same reused Intent. The button sends an empty itemType,
 * the typed name and true. A tile sends its ItemType, the typed name if there is one, and false.
 * getData builds the tiles, and a SimpleAdapter binds them to the grid.
 */
package com.lanvevan.activity.wsbs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.quaviro.core.bean.CoreResult;
import com.lanvevan.R;
import com.lanvevan.bssx.BSSX_WSBS_ListActivity;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.datainfo.nettran.wsbs.rdfw.topic.WsbsTopicData;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.NetWorkUtil;
import com.lanvevan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BSSX_WSBSActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private String TAG = "BSSX_WSBSActivity";
	private boolean networkAvailable;

	private List<HashMap<String, Object>> dataList;
	private SimpleAdapter saImageItems;
	private GridView gridview;
	
	private EditText sx_name_text;
	private String iteme_name;
	
	private Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		//使用父Activity的LayoutInflater加载布局
		View viewToLoad = LayoutInflater.from(getParent()).inflate(R.layout.bssx_search, null);
		this.setContentView(viewToLoad);
		
		// Network availability is checked here and checked again before each search and each
		// grid tap.
		networkAvailable = NetWorkUtil.isNetworkAvailable(this);
		
		sx_name_text = (EditText) findViewById(R.id.sx_name_text);
		Button bt = (Button) findViewById(R.id.btn_search_button);
		
		// One Intent is reused for every launch. putExtras merges into it, so a tile tap without a
		// typed name removes the name an earlier search left there.
		intent = new Intent(this, BSSX_WSBS_ListActivity.class);
		
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View src) {
				// The typed name is trimmed, and a blank name is refused with a prompt before any
				// network check.
				iteme_name = StringUtil.toString(sx_name_text.getText()).trim();
				if (StringUtil.isBlank(iteme_name)) {
					showMsgByToastAlways(BSSX_WSBSActivity.this, "请输入事项名称");
				} else {
					dismissKeyboard();
					networkAvailable = NetWorkUtil.isNetworkAvailable(BSSX_WSBSActivity.this);
					if (!networkAvailable) {
						showMsgByToastAlways(BSSX_WSBSActivity.this, getString(R.string.no_network_prompting));
					}else {
						Bundle bundle = new Bundle();
						// The button always sends an empty itemType and true for isClickSearchBtn,
						// together with the trimmed name.
						bundle.putString("itemType", "");
						bundle.putString("itemName", iteme_name);
						bundle.putBoolean("isClickSearchBtn", true);
						intent.putExtras(bundle);
						intent.setClass(BSSX_WSBSActivity.this, BSSX_WSBS_ListActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		
		intGridView();
	}

	private void intGridView() {
		gridview = (GridView) findViewById(R.id.gv_bssx_wsbs);
		// The from keys and to view ids pair by position: ItemImage, ItemText and ItemType go to
		// the views with those ids. Reordering one array without the other binds values to the
		// wrong views.
		saImageItems = new SimpleAdapter(this, 
				getData(),
				R.layout.bssx_bxfw_gridview_item,
				new String[] {
						"ItemImage", 
						"ItemText",
						"ItemType" 
				},
				new int[] { 
					R.id.ItemImage,
					R.id.ItemText,
					R.id.ItemType
				});
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(this);
	}

	private void initData() {
		
	}

	/**
	 * Builds the eight fixed tiles in grid order. Each map holds a drawable id, a label and an
	 * ItemType string. onItemClick casts ItemType to String and sends it as itemType, so it must
	 * stay a String.
	 */
	public ArrayList<HashMap<String, Object>> getData() {
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.wsbs_jiaoyu);
		map.put("ItemText", "教育");
		map.put("ItemType", "2581");
		lstImageItem.add(map);
		
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.wsbs_huji);
		map1.put("ItemText", "户籍");
		map1.put("ItemType", "2587");
		lstImageItem.add(map1);
		
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.wsbs_hunyu);
		map2.put("ItemText", "婚育");
		map2.put("ItemType", "2583");
		lstImageItem.add(map2);
		
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.wsbs_jiuye);
		map3.put("ItemText", "就业");
		map3.put("ItemType", "2582");
		lstImageItem.add(map3);
		
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.wsbs_shebao);
		map4.put("ItemText", "社保");
		map4.put("ItemType", "2585");
		lstImageItem.add(map4);
		
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.wsbs_yiliao);
		map5.put("ItemText", "医疗");
		map5.put("ItemType", "2586");
		lstImageItem.add(map5);
		
		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("ItemImage", R.drawable.wsbs_tuixiu);
		map6.put("ItemText", "退休");
		map6.put("ItemType", "2589");
		lstImageItem.add(map6);
		
		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemImage", R.drawable.wsbs_jiaotong);
		map7.put("ItemText", "交通");
		map7.put("ItemType", "2588");
		lstImageItem.add(map7);
		
		return lstImageItem;
	}
	
	private BaseResultCallBack wsbsTopicResultCallBack = new BaseResultCallBack() {
        @Override
        public void onPreExecute() {
        	
        }

        @Override
        public void onPostExecute(CoreResult result) {
            if (result == null) {
                return;
            }
            try {
                WsbsTopicData[] Data = result.getData(WsbsTopicData[].class);
                if (Data != null) {
                	for(WsbsTopicData data : Data){
                		
                	}
                }
            } catch (Exception e) {
				e.printStackTrace();
            } 
        }
	};
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		networkAvailable = NetWorkUtil.isNetworkAvailable(this);
		if (!networkAvailable) {
			showMsgByToast(this, getString(R.string.no_network_prompting));
		}else {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> item = (HashMap<String, Object>) arg0.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			bundle.putString("itemType", (String)item.get("ItemType"));
			// Here the text is passed without trimming, while the search button trims it.
			if (StringUtil.isNotBlank(StringUtil.toString(sx_name_text.getText())) && !"".equals(StringUtil.toString(sx_name_text.getText()))) {
				bundle.putString("itemName", StringUtil.toString(sx_name_text.getText()));
			} else {
				intent.removeExtra("itemName");
			}
			// setClass is not called on this path. The Intent still targets BSSX_WSBS_ListActivity
			// from when it was constructed.
			bundle.putBoolean("isClickSearchBtn", false);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v(TAG, "onKeyDown");
		boolean bRet = false;
		// A first back press bypasses super.onKeyDown and returns false, so this activity leaves
		// the key unhandled. Repeats and every other key take the default path.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			bRet = false;
			Log.v(TAG, "onKeyDown -> back");
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}
	
	@Override
    protected void onResume() {
		Log.v(TAG, "onResume");
		// Focus is taken off the search field each time the screen resumes, including on return
		// from the list screen.
		if(sx_name_text != null){
			sx_name_text.clearFocus();
		}
		
		super.onResume();
	}
}
