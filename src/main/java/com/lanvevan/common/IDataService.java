package com.lanvevan.common;

import android.content.Context;

import com.lanvevan.entity.ReqParamEntity;
import com.google.gson.reflect.TypeToken;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * Two request styles: one takes a ReqParamEntity, the other a ready content string (网上模式). Each
 * has a raw String form and a form parsed into T via a Gson TypeToken, and uploads follow the same
 * pair.
 */
public interface IDataService {
	
	
	/**
	 * 请求String数据
	 * 
	 * @param request
	 * @param fiID
	 * @return
	 */
	public String requestForString(final ReqParamEntity request, String fiID);
	
	/**
	 * 
	 * 请求String数据(网上模式)
	 *@param fiID
	 *@param content 请求字符串
	 *@return
	 */
	public String requestForString(String fiID, String content);
	
	/**
	 * 请求结果及结果默认
	 * 结果解析Class
	 * @param context
	 * @param request
	 * @param fiID
	 * @param typeToken
	 * @return
	 */
	public <T> T requestForResultEntity(Context context,final ReqParamEntity request, String fiID, final TypeToken<T> typeToken);
	
	/**
	 * 
	 * 请求结果及结果默认
	 * 结果解析Class (网上模式)
	 *@param content
	 *@param fiID
	 *@param typeToken
	 *@return
	 */
	public <T> T requestForResultEntity(final String content, String fiID, final TypeToken<T> typeToken);
	
	/**
	 * 文件上传时，使用——返回String
	 * @param fiID
	 * @param body
	 * @return
	 */
	public String uploadFile(final String fiID, final ContentBody body);
	
	/**
	 * 上传文件——返回type实例
	 * @param fiID
	 * @param body
	 * @param typeToken
	 * @return
	 */
	public <T> T uploadFile(String fiID, final ContentBody body, final TypeToken<T> typeToken);
}
