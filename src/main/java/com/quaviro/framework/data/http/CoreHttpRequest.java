/*
 * Builds one HTTP request from an HttpRequestConfig (URL, form fields, POST flag, optional
 * DataRequest upload info) plus optional headers, sends it synchronously through CoreHttpClient,
 * and turns the response into a response object, a stream or a string. The factory methods and
 * constructors fill in the config. startRequestHttpResponse picks a multipart upload when the
 * config's DataRequest reports isUpload, otherwise a form POST or a plain GET by isPost. The
 * stream and string readers build on it and turn any non-200 status into a SoException carrying
 * the code. startAsynRequestString runs the synchronous string read on a shared pool and hands the
 * result or error to the listener through a static Handler shared by all instances.
 */
package com.quaviro.framework.data.http;

import android.content.Context;
import android.os.Handler;

import com.quaviro.core.android.util.LogUtil;
import com.quaviro.core.exception.SoException;
import com.lanvevan.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * HTTP请求类，负责构建HTTP请求，并执行请求
 * 
 */
public class CoreHttpRequest implements ICoreHttpRequest {
	private static String TAG = "CoreHttpRequest";

	/**
	 * Shared by every instance, so at most DEFAULT_THREAD_POOL_SIZE (10) asynchronous requests run
	 * at once and later ones wait in the pool's queue.
	 */
	private static ThreadPoolExecutor executor = null;

	private static final int DEFAULT_THREAD_POOL_SIZE = 10;
	/**
	 * Static and created lazily, so callbacks from all instances are posted to the thread that
	 * first created it.
	 */
	private static Handler mHandler = null;

	static {
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
	}

	/**
	 * 提供一个入口，允许让用户自己设定HttpRequestConfig请求
	 * 
	 * @param context
	 * @param config
	 *            请求配置类
	 * @return
	 */
	public static CoreHttpRequest requestWithURL(Context context, HttpRequestConfig config) {
		CoreHttpRequest coreRequest = new CoreHttpRequest(context, config);

		return coreRequest;
	}

	public static CoreHttpRequest requestWithURL(Context context, String url, NameValuePair... params) {
		url = url + concatParams(params);

		CoreHttpRequest coreRequest = new CoreHttpRequest(context, url);

		return coreRequest;
	}

	/**
	 * 构建HTTP请求类
	 * 
	 * @param context
	 *            上下文
	 * @param urlStr
	 *            访问地址
	 * @return
	 * @Title: requestWithURL
	 */
	public static CoreHttpRequest requestWithURL(Context context, String urlStr) {
		CoreHttpRequest coreRequest = new CoreHttpRequest(context, urlStr);

		return coreRequest;
	}

	/**
	 * The varargs headers are copied into a new list that replaces any headers the instance held.
	 */
	public static CoreHttpRequest requestWithURL(Context context, String urlStr, Header... headers) {
		CoreHttpRequest coreRequest = new CoreHttpRequest(context, urlStr);

		ArrayList<Header> headList = new ArrayList<Header>();
		for (Header header : headers) {
			headList.add(header);
		}

		coreRequest.setHeaders(headList);

		return coreRequest;
	}

	public ArrayList<Header> getHeaders() {
		return headers;
	}

	public void setHeaders(ArrayList<Header> headers) {
		this.headers = headers;
	}

	/**
	 * 检查Handler
	 * 
	 * @Title: checkHandler
	 * @return void
	 */
	public static void checkHandler() {
		// new Handler() binds to the calling thread's Looper and throws if that thread has none;
		// the catch logs this and leaves mHandler null.
		try {
			if (mHandler == null) {
				mHandler = new Handler();
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "e:" + e.getMessage());
			mHandler = null;
		}
	}

	/**
	 * Null only when built with CoreHttpRequest(Context) or given a null config; every start
	 * method then returns null without sending.
	 */
	private HttpRequestConfig	httpRequestConfig;										// 请求参数

	private Context				mContext;
	/**
	 * Chunk size, in bytes, for each read when draining a response body.
	 */
	public static final int		BUFFER_SIZE	= 4096;

	/**
	 * 请求actoin附加到url后的字符串格式
	 * 
	 * @param params
	 *            参数列表
	 * @return 字符串
	 * @Title: concatParams
	 */
	public final static String concatParams(NameValuePair[] params) {
		// Null or empty input gives "", so callers can always append the result; the first pair is
		// prefixed with "?" and each later one with "&", name and value URL-encoded; a null name
		// or value makes URLEncoder throw.
		if (params != null && params.length > 0) {
			StringBuilder strbuilder = new StringBuilder();
			for (int i = 0; i < params.length; i++) {
				NameValuePair param = params[i];
				if (i == 0) {
					strbuilder.append("?");
					strbuilder.append(URLEncoder.encode(param.getName()) + "=" + URLEncoder.encode(param.getValue()));
				} else {
					strbuilder.append("&");
					strbuilder.append(URLEncoder.encode(param.getName()) + "=" + URLEncoder.encode(param.getValue()));
				}
			}
			return strbuilder.toString();
		} else {
			return "";
		}
	}

	/**
	 * 构建实例
	 * 
	 * @param context
	 *            上下文
	 */
	public CoreHttpRequest(Context context) {
		// Leaves httpRequestConfig null, so requests from this instance send nothing and return
		// null.
		this.mContext = context;
	}

	public CoreHttpRequest(Context context, String urlStr) {
		this.mContext = context;
		initHttpRequestConfig(urlStr);
	}

	public CoreHttpRequest(Context context, HttpRequestConfig config) {
		this.mContext = context;
		this.httpRequestConfig = config;
	}

	/**
	 * 初始化HTTP请求配置类
	 * 
	 * @param urlStr
	 *            请求地址
	 */
	private void initHttpRequestConfig(String urlStr) {
		// Keeps an existing config and only replaces its URL.
		if (httpRequestConfig == null) {
			httpRequestConfig = new HttpRequestConfig();
		}

		httpRequestConfig.setUrl(urlStr);
	}

	/**
	 * Ignored when there is no config; adding a field does not make the request a POST, since the
	 * method comes from the config's isPost flag.
	 */
	public void setPostValueForKey(String key, String value) {
		if (httpRequestConfig != null) {
			httpRequestConfig.addPostData(key, value);
		}
	}

	/**
	 * 同步HTTP请求
	 * 
	 * @return
	 * @throws SoException
	 */
	public HttpResponse startRequestHttpResponse() throws SoException {
		// Returns null without sending when there is no config or the URL is blank; otherwise a
		// non-null DataRequest with isUpload selects the multipart path.
		HttpResponse response = null;
		if (httpRequestConfig != null && !StringUtil.isBlank(httpRequestConfig.getUrl())) {
			if (httpRequestConfig.getRequest() != null && httpRequestConfig.getRequest().isUpload()) {
				response = startUploadRequestHttpResponse();
			} else {
				response = startNormalRequestHttpResponse();
			}
		}

		return response;
	}
	
	/**
	 * 普通的请求
	 * @return
	 * @throws SoException
	 */
	private HttpResponse startNormalRequestHttpResponse() throws SoException {
		LogUtil.printInternetData("exec startNormalRequestHttpResponse");
		HttpResponse response = null;
		if (httpRequestConfig != null && !StringUtil.isBlank(httpRequestConfig.getUrl())) {
			try {
				LogUtil.printInternetData(TAG, httpRequestConfig.isPost() ? "post." : "get.");
				// The stored headers are added here on the POST branch; the GET branch sends only
				// the URL.
				if (httpRequestConfig.isPost()) {// post请求
					HttpPost httpPost = new HttpPost(httpRequestConfig.getUrl());
					if (headers != null) {
						for (Header header : headers) {
							httpPost.addHeader(header);
						}
					}

					HashMap<String, String> postParams = httpRequestConfig.getPostData();
					// HashMap iteration order is unspecified, so form fields may appear in any
					// order in the body.
					Set<String> keys = postParams.keySet();

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

					for (Iterator<String> i = keys.iterator(); i.hasNext();) {
						String key = i.next();
						String val = postParams.get(key);
						nameValuePairs.add(new BasicNameValuePair(key, val));
					}
					// Fields are sent as an application/x-www-form-urlencoded body encoded in
					// UTF-8.
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
					response = CoreHttpClient.execute(mContext, httpPost);// 执行访问
				} else {// get请求
					// postData is not attached here; any query must already be in the URL.
					HttpGet getMethod = new HttpGet(httpRequestConfig.getUrl());
					response = CoreHttpClient.execute(mContext, getMethod);// 执行访问
				}
			} catch (UnsupportedEncodingException e) {
				LogUtil.v(TAG, "UnsupportedEncodingException");
				throw new SoException(e);
			} catch (UnknownHostException e) {
				LogUtil.v(TAG, "UnknownHostException");
				throw new SoException(e);
			} catch (SocketException e) {
				LogUtil.v(TAG, "SocketException");
				throw new SoException(e);
			} catch (ClientProtocolException e) {
				LogUtil.v(TAG, "ClientProtocolException");
				throw new SoException(e);
			} catch (ConnectTimeoutException e) {
				LogUtil.v(TAG, "ConnectTimeoutException");
				throw new SoException(e);
			} catch (InterruptedIOException e) {
				LogUtil.v(TAG, "InterruptedIOException");
				throw new SoException(e);
			} catch (IOException e) {
				LogUtil.v(TAG, "IOException");
				throw new SoException(e);
			} catch (Exception e) {
				LogUtil.v(TAG, "Exception");
				throw new SoException(e);
			}
		}

		return response;
	}

	/**
	 * 上传文件请求,一般为POST
	 * 
	 * @return
	 * @throws SoException
	 */
	private HttpResponse startUploadRequestHttpResponse() throws SoException {
		LogUtil.printInternetData("exec startUploadRequestHttpResponse");

		HttpResponse response = null;
		if (httpRequestConfig != null && !StringUtil.isBlank(httpRequestConfig.getUrl())) {

			try {
				LogUtil.printInternetData(TAG, httpRequestConfig.isPost() ? "post." : "get.");
				// The same fields go both into the URL query string and, below, into multipart
				// text parts.
				HashMap<String, String> postParams = httpRequestConfig.getPostData();
				Set<String> keys = postParams.keySet();

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				for (Iterator<String> i = keys.iterator(); i.hasNext();) {
					String key = i.next();
					String val = postParams.get(key);
					nameValuePairs.add(new BasicNameValuePair(key, val));
				}

				// 拼接URL和GET请求参数
				NameValuePair[] nameValuePairArray = new NameValuePair[nameValuePairs.size()];
				nameValuePairs.toArray(nameValuePairArray);
				String httpMethodUrl = httpRequestConfig.getUrl() + concatParams(nameValuePairArray);
				
				LogUtil.printInternetData(TAG, httpMethodUrl);

				HttpPost httpPost = new HttpPost(httpMethodUrl);

				if (headers != null) {
					for (Header header : headers) {
						httpPost.addHeader(header);
					}
				}
				
				
				// Each text field becomes a UTF-8 StringBody part named by its key.
				MultipartEntity multipartEntity = new MultipartEntity();
				for (Iterator<String> i = keys.iterator(); i.hasNext();) {
					String key = i.next();
					String val = postParams.get(key);
					multipartEntity.addPart(key, new StringBody(val, Charset.forName(HTTP.UTF_8)));
				}

				// index advances even for blank paths, so part names follow list position:
				// ["a.jpg", "", "b.jpg"] yields parts content0 and content2.
				int index = 0;
				for (String filePath : httpRequestConfig.getRequest().getFilePathList()) {
					if (StringUtil.isNotBlank(filePath)) {
						FileBody fileBody = new FileBody(new File(filePath));
						multipartEntity.addPart("content" + index, fileBody);
					}
					index++;
				}
				

				httpPost.setEntity(multipartEntity);

				response = CoreHttpClient.execute(mContext, httpPost);// 执行访问
			} catch (UnsupportedEncodingException e) {
				LogUtil.v(TAG, "UnsupportedEncodingException");
				throw new SoException(e);
			} catch (UnknownHostException e) {
				LogUtil.v(TAG, "UnknownHostException");
				throw new SoException(e);
			} catch (SocketException e) {
				LogUtil.v(TAG, "SocketException");
				throw new SoException(e);
			} catch (ClientProtocolException e) {
				LogUtil.v(TAG, "ClientProtocolException");
				throw new SoException(e);
			} catch (ConnectTimeoutException e) {
				LogUtil.v(TAG, "ConnectTimeoutException");
				throw new SoException(e);
			} catch (InterruptedIOException e) {
				LogUtil.v(TAG, "InterruptedIOException");
				throw new SoException(e);
			} catch (IOException e) {
				LogUtil.v(TAG, "IOException");
				throw new SoException(e);
			} catch (Exception e) {
				LogUtil.v(TAG, "Exception");
				throw new SoException(e);
			}
		}

		return response;
	}

	/**
	 * 返回输入流
	 * 
	 * @return
	 * @throws SoException
	 */
	public InputStream startRequestInputStream() throws SoException {
		InputStream is = null;

		HttpResponse response = this.startRequestHttpResponse();
		if (response == null) {
			return null;
		}
		// Only 200 yields a stream; any other code, such as 404 or 3xx, becomes a SoException
		// carrying that code.
		int statusCode = response.getStatusLine().getStatusCode();
		LogUtil.printInternetData("请求返回状态：" + statusCode);
		if (statusCode == HttpStatus.SC_OK) {// 正常返回，可以获取资源
			HttpEntity entity = response.getEntity();
			// If reading the entity fails, the stack trace is printed and null is returned instead
			// of throwing.
			try {
				is = entity.getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {// 返回其他状态，如：404、3XX等
			throw new SoException(statusCode);
		}

		return is;
	}

	/**
	 * 同步HTTP请求
	 * 
	 * @return String
	 */
	public String startSyncRequestString() throws SoException {
		String result = null;

		// Null means no request was sent, or the entity content could not be opened.
		InputStream is = startRequestInputStream();
		if (is == null) {
			return null;
		}
		// A read error is logged, and the bytes read so far are still returned. The stream is
		// closed either way. Unlike readHttpResponse, the body is not gunzipped.
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			while (true) {
				int len = is.read(buffer);
				if (len == -1) {
					break;
				}
				bais.write(buffer, 0, len);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				LogUtil.e(TAG, e.getMessage());
			}
		}

		// The bytes gathered so far are converted even when the read loop stopped early on an
		// error.
		result = StringUtil.toString(bais);

		return result;
	}
	
	
	/**
	 * Unlike startSyncRequestString, this path gunzips the body through readHttpResponse; a
	 * non-200 status throws SoException with the code.
	 */
	public String startRequestString() throws SoException {
		HttpResponse httpResponse = startRequestHttpResponse();
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK){
			return readHttpResponse(httpResponse);
		}else{
			throw new SoException(statusCode);
		}
	}
	
	/**
	 * Returns "" when reading fails, because responseString is assigned only after the whole body
	 * has been read.
	 */
	private static String readHttpResponse(HttpResponse httpResponse) {
	    String responseString = "";
	    HttpEntity entity = httpResponse.getEntity();

	    InputStream inputStream;
	    try {
	        inputStream = entity.getContent();

	        ByteArrayOutputStream content = new ByteArrayOutputStream();

	        // Read response into a buffered stream
	        int readBytes = 0;
	        byte[] sBuffer = new byte[BUFFER_SIZE];

	        Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
	        if (contentEncoding != null && contentEncoding.getValue() != null) {
	            // The check is a case-insensitive substring match, so "gzip" or "x-GZIP" both
	            // switch to a GZIPInputStream.
	            if (contentEncoding.getValue().toLowerCase().indexOf("gzip") > -1) {
	                inputStream = new GZIPInputStream(inputStream);
	            }
	        }

	        // Accumulates the body in memory in BUFFER_SIZE chunks; the string is then built with
	        // the platform default charset.
	        while ((readBytes = inputStream.read(sBuffer)) != -1) {
	            content.write(sBuffer, 0, readBytes);
	        }
	        // Return result from buffered stream
	        responseString = new String(content.toByteArray());
	        
	        return responseString;
	    } catch (IllegalStateException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }

	    return responseString;
	}

	/**
	 * Per-instance and replaced by each startAsynRequestString call, so one instance reports only
	 * to its latest listener.
	 */
	private ICoreHttpListener	coreHttpListener;

	public void setCoreHttpListener(ICoreHttpListener coreHttpListener) {
		this.coreHttpListener = coreHttpListener;
	}

	private ArrayList<Header>	headers;

	/**
	 * 初始化回调接口
	 * 
	 * @param listener
	 */
	@Override
	public void startAsynRequestString(ICoreHttpListener listener) {
		// Runs on the caller's thread so the shared Handler, if created here, posts back to that
		// thread.
		checkHandler();
		setCoreHttpListener(listener);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// content may be null when no request was sent; the listener still receives it
					// through httpComplete.
					final String content = startSyncRequestString();
					LogUtil.printInternetData(TAG, "结果数据："+content);
					if (coreHttpListener != null) {
						if (mHandler == null) {
							mHandler = new Handler();
						}
						if (mHandler != null) {
							// Delivery goes through the shared Handler's thread; the direct call
							// below runs on the pool thread.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									coreHttpListener.httpComplete(content);
								}
							});
						} else {
							coreHttpListener.httpComplete(content);
						}
					}
				} catch (SoException e) {
					LogUtil.v(TAG, "SoException");
					// Both branches wrap the caught exception in a new SoException before passing
					// it on.
					httpException(new SoException(e));
				} catch (Exception e) {
					LogUtil.v(TAG, "Exception");
					httpException(new SoException(e));
				}
			}
		});
	}

	/**
	 * Delivers errors the same way as results: posted through mHandler when it exists, otherwise
	 * called on the current thread; nothing happens without a listener.
	 */
	private void httpException(final SoException e) {
		if (coreHttpListener != null) {
			if (mHandler == null) {
				mHandler = new Handler();
			}
			if (mHandler != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						coreHttpListener.httpException(e);
					}
				});
			} else {
				coreHttpListener.httpException(e);
			}
		}
	}

	/**
	 * Used only by the IHttpCallback form of startAsynRequestString; read through getHttpCallback.
	 */
	private IHttpCallback	httpCallback;

	/**
	 * 初始化回调接口
	 * 
	 * @param callback
	 */
	private void startAsynRequestString(IHttpCallback callback) {
		checkHandler();
		setHttpCallback(callback);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String content = startSyncRequestString();
					if (httpCallback != null) {
						if (mHandler == null) {
							mHandler = new Handler();
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								httpCallback.callBack(content);
							}
						});
					}
				} catch (final SoException e) {
					if (mHandler == null) {
						mHandler = new Handler();
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (httpCallback != null) {
								httpCallback.error(mContext, e);
							}
						}
					});
				}
			}
		});
	}

	public IHttpCallback getHttpCallback() {
		return httpCallback;
	}

	public void setHttpCallback(IHttpCallback httpCallback) {
		this.httpCallback = httpCallback;
	}

}
