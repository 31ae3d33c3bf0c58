/*
 * Builds and sends HTTP GET or form-encoded POST requests through CoreHttpClient and turns the
 * reply into a stream, a string or a parsed CoreResult bean. The factory methods fill an
 * HttpRequestConfig with the URL, the POST flag and the form fields. requestHttp executes that
 * config. startSynchronous keeps the body only for status 200, and startSyncRequestString reads
 * that body fully. startAsynRequestForGqResult runs the same chain on a shared pool of ten threads
 * and reports to an HttpLoadListener. Its callbacks are posted through a static Handler when one
 * could be created. The listener's status stops one listener from driving two requests at the same
 * time.
 */
package com.quaviro.core.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.quaviro.core.android.util.LogUtil;
import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.http.HttpLoadListener.Status;
import com.quaviro.core.util.json.BeanToJson;
import com.quaviro.core.util.json.JsonToBean;
import com.lanvevan.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

public class CoreHttpRequest {
	public static final int BUFFER_SIZE = 4096;
	
	private static final int DEFAULT_THREAD_POOL_SIZE = 10;
	private static String TAG = "CoreHttpRequest"; 
	private Context mContext;
	private ArrayList<Header> headers; 
	private HttpRequestConfig httpRequestConfig;
	private HttpLoadListener httpLoadListener;
	/**
	 * Every instance shares this pool. At most ten requests run at once, and later ones wait in
	 * its queue.
	 */
	private static ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE); 

	/**
	 * checkHandler creates this lazily on the calling thread. Creating it throws on a thread
	 * without a Looper, so it stays null and the callbacks then run on the worker thread.
	 */
	private static Handler mHandler = null;
	public static CoreHttpRequest requestWithURL(Context context,HttpRequestConfig httpRequestConfig) {
		return new CoreHttpRequest(context,httpRequestConfig);
	}
	/**
	 * The CoreRequest is serialized to JSON as "req", and the method name goes in "if". POST sends
	 * both as form fields; GET appends them as "?if=...&req=...". The method returns null if
	 * serialization fails.
	 */
	public static CoreHttpRequest requestWithURL(Context context,String url,String requestMethod,CoreRequest gqRequest,boolean isPost) {
		String _if;
		String _req;
		CoreHttpRequest request = null;
		try {
			_req = BeanToJson.parseToString(gqRequest);
			LogUtil.printInternetData(TAG, "请求参数:"+url+"?if="+requestMethod+"&req="+_req);
			if (isPost) {
				HttpRequestConfig httpRequestConfig = new HttpRequestConfig();
				httpRequestConfig.setPost(true);
				httpRequestConfig.setUrl(url);
				httpRequestConfig.addPostData("if", requestMethod);
				httpRequestConfig.addPostData("req", _req);
				request = requestWithURL(context,httpRequestConfig);
			}else{
				_if = requestMethod;
				NameValuePair nameValuePair;
				NameValuePair nameValuePair2;
				nameValuePair = new BasicNameValuePair("if",_if);
				nameValuePair2 = new BasicNameValuePair("req",_req);
				request = requestWithURL(context,url,nameValuePair,nameValuePair2);
			}
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return request;
	}
	public static CoreHttpRequest requestWithURL(Context context,String url,
			NameValuePair... nvps) {
		// A "?" is always put in front, so the url should not already have a query part.
		String params = concatParams(nvps);
		String ulrs = url + params;
		return new CoreHttpRequest(context,ulrs);
	}

	public static CoreHttpRequest requestWithURL(Context context,String url) {
		return new CoreHttpRequest(context,url);
	}
	/**
	 * requestHttp adds headers only in its POST branch, and this factory builds a config whose
	 * POST flag is left false.
	 */
	public static CoreHttpRequest requestWithURL(Context context,String url,Header... headers) {
		CoreHttpRequest rq = new CoreHttpRequest(context, url);
		ArrayList<Header> list = new ArrayList<Header>();
		for (Header h : headers) {
			list.add(h);
		}
		rq.setHeaders(list);
		return rq;
	}
	
	static void checkHandler(){
		try {
			if(mHandler == null){
				mHandler = new Handler();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			mHandler = null;
		}	
	}
	/**
	 * Names and values are URL-encoded. For example, the pairs (a, 1) and (b, "x y") give
	 * "?a=1&b=x+y". An empty or null array gives "".
	 */
	private static String concatParams(NameValuePair[] nvps) {
		if (nvps != null && nvps.length > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("?");
			for (int i = 0; i < nvps.length; i++) {
				NameValuePair nameValuePair = nvps[i];
				if (i == 0) {
					sb.append(URLEncoder.encode(nameValuePair.getName()) + "="
							+ URLEncoder.encode(nameValuePair.getValue()));
				} else {
					sb.append("&");
					sb.append(URLEncoder.encode(nameValuePair.getName()) + "="
							+ URLEncoder.encode(nameValuePair.getValue()));
				}
			}
			return sb.toString();
		} else {
			return "";
		}
	}
	
	/**
	 * No config is built here. Until one is supplied, setPostValueForKey does nothing and
	 * requestHttp returns null.
	 */
	public CoreHttpRequest(Context context){
		this.mContext = context;
	}
	
	public CoreHttpRequest(Context context, String url){
		this.mContext = context;
		initHttpRequestConfig(url);
	}
	
	public CoreHttpRequest(Context context, HttpRequestConfig httpRequestConfig){
		this.mContext = context;
		this.httpRequestConfig = httpRequestConfig;
	}
	
	private void initHttpRequestConfig(String url){
		if(httpRequestConfig == null){
			httpRequestConfig = new HttpRequestConfig();
		}
		httpRequestConfig.setUrl(url);
	}
	public void setPostValueForKey(String key, String value){
		if(this.httpRequestConfig != null){
			httpRequestConfig.addPostData(key, value);		
		}
	}
	
	/**
	 * Returns null when there is no response, the status is not 200, or the entity cannot be read.
	 * The caller owns the stream and must close it.
	 */
	public InputStream startSynchronous(){
		InputStream is = null;
		HttpResponse response = requestHttp();
		if (response!=null) {
			try {
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				LogUtil.printInternetData(TAG, "请求返回状态：" + statusCode);
				switch (statusCode) {
					case HttpStatus.SC_OK: {
						is = getISFromResponse(response);
						break;
					}
					default:
							break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return is;
	}
	
	/**
	 * The stream is closed here. If reading fails partway, the bytes read up to that point are
	 * still converted and returned.
	 */
	public String startSyncRequestString(){
		InputStream is;
		is = startSynchronous();
		if (null == is) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int len;
		try {
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
		} catch(Exception e){
			Log.e(TAG, e.getMessage());
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		Log.v(TAG, "结果数据：" + StringUtil.toString(baos));
		return StringUtil.toString(baos);
	}
	private InputStream getISFromResponse(HttpResponse response) {
		InputStream is = null;
		try {
			is = new BufferedInputStream(response.getEntity()
					.getContent());
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
		}
		return is;
	}
	/**
	 * In POST mode, each post-data entry becomes a UTF-8 form field. GET sends only the URL and
	 * ignores the post data. Any exception during execution leaves the response null.
	 */
	private HttpResponse requestHttp(){
		HttpResponse response = null;
		if(httpRequestConfig != null && !StringUtil.isBlank(httpRequestConfig.getUrl())){
			try {
				if(httpRequestConfig.isPost()){
					HttpPost request = new HttpPost(httpRequestConfig.getUrl());
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); 
					HashMap<String,String> params = httpRequestConfig.getPostData();
					Set<String> keyset = params.keySet();  
					for (String key : keyset) {  
						String value = params.get(key);  
						nameValuePairs.add(new BasicNameValuePair(key, value)); 
					}
					if(headers != null){
						for (Header header : headers) {
							request.addHeader(header);
						}
					}
					request.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
					response = CoreHttpClient.execute(mContext,request);
				} else{
					HttpGet request = new HttpGet(httpRequestConfig.getUrl());
					response = CoreHttpClient.execute(mContext,request);					
				}
			} catch (Exception e) {
			}
		} else{
			Log.i(TAG, "httpRequestConfig 为空");
		}
		
		return response;
	}
	public ArrayList<Header> getHeaders() {
		return headers;
	}

	public void setHeaders(ArrayList<Header> headers) {
		this.headers = headers;
	}

	/**
	 * The callback and the result class must be set before the task is queued. The task reads the
	 * httpLoadListener field when it runs, not when it is queued.
	 */
	public void startAsynRequestForGqResult(HttpLoadListener callBack,final Class<? extends CoreResult> gqResult){
		checkHandler();
		setHttpLoadListener(callBack);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (httpLoadListener != null) {
					// The check and the set happen under the listener's lock, so two tasks that
					// share one listener cannot both get past this point.
					synchronized (httpLoadListener) {
						if (Status.RUNNING == httpLoadListener.getStatus()) {
							return;
						}
						httpLoadListener.setmStatus(Status.RUNNING);
					}
					{
						if(mHandler != null){
							mHandler.post(new Runnable(){
								@Override
								public void run() {
									httpLoadListener.onPreExecute();
								}
								
							});						
						} else{
							// Without a Handler, onPreExecute runs on the pool thread before the
							// request is sent.
							httpLoadListener.onPreExecute();
							httpLoadListener.setmStatus(Status.RUNNING);							
						}
					}
				}
				try {
					String content = startSyncRequestString();
					// A blank body, an unparsable body or a null result produces no callback, but
					// the status is still set to FINISHED.
					if (!StringUtil.isBlank(content)) {
						final CoreResult result = JsonToBean.parseToBean(
								content, gqResult);
						if (httpLoadListener != null && result != null) {
							// The status is marked FINISHED before onPostExecute is posted, so
							// getStatus can already read FINISHED while the callback is still
							// waiting in the queue.
							httpLoadListener.setmStatus(Status.FINISHED);
							if(mHandler != null){
								mHandler.post(new Runnable(){
									@Override
									public void run() {
										httpLoadListener.onPostExecute(result);
									}
									
								});						
							} else{
								httpLoadListener.onPostExecute(result);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This covers the paths that skip onPostExecute, including exceptions. It
					// resets RUNNING so the same listener can start a new request.
					if (httpLoadListener != null && Status.RUNNING == httpLoadListener.getStatus()) {
						httpLoadListener.setmStatus(Status.FINISHED);
					}
				}
			}
		});
	}
	public HttpLoadListener getHttpLoadListener() {
		return httpLoadListener;
	}
	public void setHttpLoadListener(HttpLoadListener httpLoadListener) {
		this.httpLoadListener = httpLoadListener;
	}

}
