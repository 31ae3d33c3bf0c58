/*
 * Shows the cloud-storage hint text and three entries that open the certificate library, file list
 * and album screens. onCreate sets the layout, then initWidget finds the views, initData fills the
 * hint with a used size of 0, and addListener wires the clicks, in that order because the later
 * steps use the fields set by initWidget. onStart calls validateIsLogon. Each onResume sends a
 * MTS_CLOUD_CERT_USEINFO request, so the figure is requested again whenever the screen returns to
 * the foreground. certUserInfoHandler puts the reported size into the hint and stores it, along
 * with the certificate-type list, in the application cache map.
 */
package com.lanvevan.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.personal.album.AlbumListActivity;
import com.lanvevan.personal.cs.PersonalCertLibActivity;
import com.lanvevan.personal.wab.WabFileListActivity;
import com.lanvevan.publicControl.CustomUpDownImageText;
import com.lanvevan.thread.SimpleThread;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 云服务
 */
public class CloudServiceActivity extends BaseActivity {
	private TextView tv_wxts;
	private CustomUpDownImageText iv_my_cert;
	private CustomUpDownImageText iv_my_wab;
	private CustomUpDownImageText iv_my_photo;
	private SimpleThread<ResultEntity<Map>> simpleThread;
	/**
	 * A template whose #had_user_size# marker is replaced with the reported size. '#' has no
	 * special meaning in a regex, so replaceAll matches it literally.
	 */
	private String sWxts="1、本栏目目前针对每个用户提供50M的存储空间，您目前已使用空间#had_user_size#M。\n2、如您在使用过程中存在疑问，可通过意见反馈或致电12343进行咨询与投诉，同时也欢迎您对本栏目提出宝贵建议。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		this.setContentView(R.layout.personal_cloud_service);
		// 获取控件
		this.initWidget();
		// 初始化数据
		this.initData();
		// 添加事件监听
		this.addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.getCloudCertUseInfo();
	}

	/**
	 * 获取控件
	 */
	private void initWidget() {
		tv_wxts= (TextView) this.findViewById(R.id.tv_wxts);
		iv_my_cert = (CustomUpDownImageText) this.findViewById(R.id.my_cert);
		iv_my_wab = (CustomUpDownImageText) this.findViewById(R.id.my_wab);		
		iv_my_photo = (CustomUpDownImageText) this.findViewById(R.id.my_photo);

	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Shows 0 until certUserInfoHandler receives a real value.
		this.tv_wxts.setText(this.sWxts.replaceAll("#had_user_size#", "0"));
	}

	/**
	 * 添加事件监听
	 */
	private void addListener() {
		this.iv_my_cert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CloudServiceActivity.this,PersonalCertLibActivity.class);
				startActivity(intent);
			}
		});

		this.iv_my_wab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CloudServiceActivity.this,WabFileListActivity.class);
				startActivity(intent);
			}
		});

		this.iv_my_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CloudServiceActivity.this,AlbumListActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		this.validateIsLogon();
	}

	/**
	 * Called from onResume, so each return to this screen starts a new request and replaces
	 * simpleThread.
	 */
	private void getCloudCertUseInfo() {
		this.simpleThread = new SimpleThread<ResultEntity<Map>>(this, this.certUserInfoHandler, this.getReqParamEntity(),
				"24",new TypeToken<ResultEntity<Map>>() {});
		this.simpleThread.start();
	}

	// 获取查询云服务使用信息的入参.
	private ReqParamEntity getReqParamEntity() {
		// The request is built from the user entity returned by getUserInfoEntity and carries no
		// extra parameters.
		ReqParamEntity reqParamEntity = new ReqParamEntity(this.getUserInfoEntity());
		reqParamEntity.setModule("MTS_CLOUD_CERT_USEINFO");			// 接口名称
		return reqParamEntity;
	}

	final Handler certUserInfoHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			ResultEntity<Map> result = (ResultEntity<Map>) msg.obj;
			if(null != result && result.isSuccess()){
				if(null!=result.getDataList() && !result.getDataList().isEmpty()){
					// Only the first map in the data list is read. A null or empty list leaves the
					// hint showing its current value.
					Map m=result.getDataList().get(0);
					String size=StringUtil.toString(m.get("myspace_surplus"));
					tv_wxts.setText(sWxts.replaceAll("#had_user_size#", size));
					getGznsApplication().getCacheMap().put("myspace_surplus", size);

					try {
						// If mycert_type is not an ArrayList, the cast fails inside this try and
						// the cache keeps its previous list. If the value is absent, null is
						// stored.
						List l=(ArrayList) m.get("mycert_type");
						getGznsApplication().getCacheMap().put("list_mycert_type", l);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	};
}
