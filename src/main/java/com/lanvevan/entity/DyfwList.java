/*
 * Keeps a fixed catalogue of eight subscribable services and splits it into the ones a user has
 * subscribed to and the rest. The constructor passes the subscribed entries to initList. initList
 * builds the catalogue through initData and fills dyList and wdyList by matching subs_type_code
 * values. Because initData creates both lists only while dyList is null, the split happens once
 * per instance, and getDYList and getWDYList return those same lists on every call.
 */
package com.lanvevan.entity;

import com.lanvevan.R;
import com.lanvevan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DyfwList {
	
	/**
	 * Catalogue entries whose code appears nowhere in the subscribed input, kept in catalogue
	 * order.
	 */
	private List<DyfwEntity> wdyList;
	/**
	 * Catalogue entries that matched a subscribed code, kept in the order of the input list.
	 */
	private List<DyfwEntity> dyList;
	
	public DyfwList(List<DyfwEntity> list) {
		initList(list);
	}

	/**
	 * Builds new catalogue entries on every call and, on the first call only, creates dyList and
	 * wdyList as empty lists. Later calls leave both split lists as they are.
	 */
	private List<DyfwEntity> initData(){
		
		List<DyfwEntity> list=new ArrayList<DyfwEntity>();
		
		if(dyList==null){
			dyList=new ArrayList<DyfwEntity>();
			wdyList=new ArrayList<DyfwEntity>();
		}
		
		// Each entry gets a display name, the code that initList matches on, a description, an
		// empty time and an icon resource.
		DyfwEntity entity=new DyfwEntity();
		entity.setSubs_type("公积金");
		entity.setSubs_type_code("provident");
		entity.setSubs_info("通过本服务您可查询订阅个人公积金信息，及时方便的掌握您的住房公积金缴存情况。");
		entity.setSubs_time("");
		
		

		entity.setSubs_icon(R.drawable.icon_gjj);
		list.add(entity);
		
		entity=new DyfwEntity();
		entity.setSubs_type("参保信息");
		entity.setSubs_type_code("insurance");
		entity.setSubs_info("通过本服务您可订阅个人基本养老保险、失业保险、基本医疗保险、重大疾病医疗保险、工伤保险的参保情况。");
		entity.setSubs_time("");
		
		

		entity.setSubs_icon(R.drawable.icon_cbxx);
		list.add(entity);
		
		entity=new DyfwEntity();
		entity.setSubs_type("水费");
		entity.setSubs_type_code("water");
		entity.setSubs_info("通过本服务您可实时查询最近6个月内的水费账单详情信息。");
		entity.setSubs_time("");
		
		

		entity.setSubs_icon(R.drawable.icon_sf);
		list.add(entity);
		
		entity=new DyfwEntity();
		entity.setSubs_type("电费");
		entity.setSubs_type_code("electricity");
		entity.setSubs_info("通过本服务您可订阅最新一期的电费账单信息，让您及时掌握用电费用情况。");
		entity.setSubs_time("");
		
		

		entity.setSubs_icon(R.drawable.icon_df);
		list.add(entity);
		
		entity=new DyfwEntity();
		entity.setSubs_type("燃气费");
		entity.setSubs_type_code("gas");
		entity.setSubs_info("通过本服务您可订阅最新一期的燃气费账单信息，方便您及时了解燃气费使用情况。");
		entity.setSubs_time("");
		
		

		entity.setSubs_icon(R.drawable.icon_rqf);
		list.add(entity);
		
		entity=new DyfwEntity();
		entity.setSubs_type("交通违法");
		entity.setSubs_type_code("traffic");
		entity.setSubs_info("通过本服务您可查询交通违法记录信息，及时掌握您的交通违法情况。");
		entity.setSubs_time("");
		
		

		entity.setSubs_icon(R.drawable.icon_jtwz);
		list.add(entity);
		
		entity=new DyfwEntity();
		entity.setSubs_type("移动话费");
		entity.setSubs_type_code("mobile");
		entity.setSubs_info("通过本服务您可订阅移动全球通用户话费信息，让您方便的了解自己的话费使用情况。");
		entity.setSubs_time("");
		
		entity.setSubs_icon(R.drawable.icon_ydhf);
		list.add(entity);
		
		entity=new DyfwEntity();
		entity.setSubs_type("退休待遇");
		entity.setSubs_type_code("retiretreatment");
		// This entry alone has an empty description.
		entity.setSubs_info("");
		entity.setSubs_time("");
		
		

		entity.setSubs_icon(R.drawable.icon_txdy);
		list.add(entity);
		
		return list;
	}
	
	/**
	 * Builds new objects on each call, so they are distinct instances from those held in dyList
	 * and wdyList even when their fields match.
	 */
	public List<DyfwEntity> getAllList(){
		List<DyfwEntity> list=initData();
		return list;
	}
	
	
	/**
	 * Splits all services into subscribed and unsubscribed ones; runs only once.
	 * @param list the subscribed services
	 */
	public void initList(List<DyfwEntity> list) {
		
		
		// dyList is null only before initData has run, and that first run happens on the
		// constructor's call; any later call to initList therefore does nothing.
		if(dyList==null){
			List<DyfwEntity> tempAllList=initData();
			wdyList.clear();
			// The outer loop follows the input, so dyList takes its order. A code listed twice
			// adds the same catalogue object twice, and a code missing from the catalogue adds
			// nothing. A null list throws NullPointerException here.
			for (DyfwEntity e : list) {
				for (DyfwEntity i : tempAllList) {
					if(StringUtil.toString(e.getSubs_type_code()).equals(i.getSubs_type_code())){
						dyList.add(i);
					}
				}
			}
			
			// isAdd is cleared after each catalogue entry. Example: input codes water and gas
			// leave six entries in wdyList, starting with provident and insurance.
			boolean isAdd=false;
			for (DyfwEntity e : tempAllList) {
				for (DyfwEntity i : list) {
					if(StringUtil.toString(i.getSubs_type_code()).equals(e.getSubs_type_code())){
						isAdd=true;
					}
				}
				if(!isAdd){
					wdyList.add(e);
				}
				isAdd=false;
			}
		}
	}
	
	public List<DyfwEntity> getWDYList() {
		return wdyList;
	}
	
	public List<DyfwEntity> getDYList() {
		return dyList;
	}
	
	
	
}
