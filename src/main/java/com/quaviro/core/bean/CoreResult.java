/*
 * Base for parsed response bodies: status, message, total count and a typed Data array. Subclasses
 * declare their array type through getDataClass, and the typed getData and setData compare class
 * names against it before touching the array.
 */
package com.quaviro.core.bean;

import android.util.Log;

/**
 * 继承此类以实现HTTP响应的参数配置
 * 
 * 
 */
public abstract class CoreResult {

	protected int stat;
	protected String msg;
	protected int dtotal = 0;
	protected Data[] data;
	private String TAG = "CoreResult";

	protected abstract Class<? extends Data[]> getDataClass();

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public int getDtotal() {
		return dtotal;
	}

	public void setDtotal(int dtotal) {
		this.dtotal = dtotal;
	}
	
	/**
	 * Only stat 1 counts as success. Any other value, including the default 0, does not.
	 */
	public boolean isSuccess(){
		return 1 == stat; 
	}

	/**
	 * Returns null both when no data is set and when clazz differs from getDataClass. The mismatch
	 * is only logged.
	 */
	public <T> T[] getData(Class<T[]> clazz) {
		T[] result = null;

		if (data == null) {
			return result;
		}
		if (clazz.getName().equals(getDataClass().getName())) {
			result = (T[]) data;
		} else {
			Log.v(TAG, "出错");
		}

		return result;
	}
	  
	/**
	 * This no-argument form returns null whatever data is stored.
	 */
	public Data[] getData(){
		return null;
	}
	
 	/**
	 * 必须重写该方法<br>
	 * 此方式没用需要被调用，在实现后，当有参数赋值时，可以做相应的动作。例如数据的合法性校验
	 * 
	 * @param data
	 * @param clazz
	 */
	public void setData(Data[] data, Class<? extends Data[]> clazz) {
		if (data == null) {
			this.data = data;
			return;
		}
		// The data array must match clazz exactly and clazz must match getDataClass. Otherwise the
		// call is only logged and the field keeps its previous value.
		if (clazz.getName().equals(data.getClass().getName())) {//此时参数data与参数clazz一致
			if (clazz.getName().equals(getDataClass().getName())) {//验证clazz与当前的Result对应类型一致（父类转型成子类）
				this.data = data;
			} else {
				Log.v(TAG, "无法将" + clazz.getName() + "类型的Data设置到"
						+ this.getClass().getName() + "类型的MTResponse中去。");
			}
		} else {
			Log.v(TAG, "参数clazz类型：[" + clazz.getName() + "]与参数data类型：["
					+ data.getClass().getName() + "]不一致。");
		}
	}
 	
}
