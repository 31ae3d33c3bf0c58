/*
 * Parses module.xml from the app's assets into a static map of SysModule entries keyed by module
 * name. It then answers whether a named module needs authentication. getInstance creates the
 * shared instance on first use, and its constructor runs the parse. After that, lookups only read
 * the map. A parse error is printed, and any modules read before it stay in the map.
 */
package com.lanvevan.util;

import android.content.Context;
import android.util.Xml;

import com.lanvevan.datainfo.inner.sys.SysModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 模块安全校验
 * 安全资源的取得
 */
public class ModuleUtil {
	private static String TAG = "ModuleUtil";
	private static Map<String, SysModule> sysModuleMap = new HashMap<String, SysModule>();
	public static ModuleUtil instance;
	public static ModuleUtil getInstance(Context context) {
		if (instance == null) {
			instance =  new ModuleUtil(context);
		}
		return instance;
	}
	public ModuleUtil(Context context) {
		init(context);
	}
	
	/**
	 * 初始化系统资源模块
	 * @param context
	 */
	public void init(Context context){
		InputStream is = null;
		try {
			XmlPullParser xml = Xml.newPullParser();
			is = context.getResources().getAssets().open("module.xml");
			xml.setInput(is, "UTF-8");
			SysModule sysModule = null;
			// A module start tag opens a SysModule named by its name attribute. An authenticate
			// tag sets the flag from its text ("true" in any case gives true, anything else
			// false). The module end tag stores the entry.
			for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				switch (event) {
					case XmlPullParser.START_TAG:
						if (xml.getName().equals("module")) {
							sysModule = new SysModule();
							sysModule.setModuleName(xml.getAttributeValue(null, "name"));
						} else if ("authenticate".equals(xml.getName())) {
							sysModule.setAuthenticate(Boolean.parseBoolean(xml.nextText()));
						}
						break;
					case XmlPullParser.END_TAG:
						if (xml.getName().equals("module")) {
							// A later module with the same name replaces the earlier one.
							sysModuleMap.put(sysModule.getModuleName(), sysModule);
						}
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public SysModule getSysModule(String key){
		if(key == null){
			return null;
		}
		return sysModuleMap.get(key);
	}
	
	public boolean needSecurityCheck(String module){
		SysModule sysmodule = getSysModule(module);
		if(sysmodule != null){
			return sysmodule.isAuthenticate();
		}
		// Unknown or null module names need no check.
		return false;
	}
}
