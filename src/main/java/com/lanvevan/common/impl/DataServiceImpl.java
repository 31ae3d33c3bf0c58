/*
 * Sends form-encoded POST requests and multipart file uploads with Apache HttpClient, and returns
 * the reply either as a string or, through JsonUtil and a Gson TypeToken, as a typed object. The
 * ReqParamEntity overloads serialize the entity to JSON and pass it to the string overload, which
 * posts it as the "req" field along with "if". Failures caught inside the request methods become a
 * JSON string with stat "2" and a message, so callers parse every outcome the same way. Each
 * request builds its own client and shuts its connection manager down in finally, so calls share
 * no connection state.
 */
package com.lanvevan.common.impl;

import android.content.Context;

import com.quaviro.core.android.util.LogUtil;
import com.lanvevan.common.IDataService;
import com.lanvevan.config.Global;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.util.JsonUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DataServiceImpl implements IDataService{
	@Override
	public String requestForString(String req, String fi) {
		String returnStr = "";
		DefaultHttpClient httpClient = null;
		// The logged URL only shows the parameters; they are actually sent in the POST body built
		// below.
		LogUtil.printInternetData("begin请求入参", Global.backendUrl("https://www.portal.example/ns/MTDataProvider/service") + "?if=" + fi + "&req=" + req);
		HttpPost httppost = new HttpPost(Global.backendUrl("https://www.portal.example/ns/MTDataProvider/service"));
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("req", req));
			nameValuePairs.add(new BasicNameValuePair("if", fi));
			// UTF-8 form encoding keeps non-ASCII characters in the request JSON intact.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			httpClient = new DefaultHttpClient();
			// With redirects off, a 3xx reply is not followed, and its entity, if any, is read
			// like any other reply.
			httpClient.getParams().setParameter("http.protocol.handle-redirects", false);
			// Both limits are 30000 ms, so a connect or a stalled read fails after 30 seconds.
			httpClient.getParams().setParameter("http.connection.timeout", 30000);// 连接超时
			httpClient.getParams().setParameter("http.socket.timeout", 30000); // 数据传输超时
			httpClient.getParams().setParameter("http.protocol.expect-continue", false);
			HttpResponse response = httpClient.execute(httppost);
			HttpEntity entity = response.getEntity();
			// No status code is checked here, so an error page body is returned as is; a reply
			// without an entity leaves the result as "".
			if (entity != null) {
				InputStream instream = entity.getContent();
				returnStr = this.convertStreamToString(instream);
			}
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException extends InterruptedIOException, so this catch must stay
			// ahead of the next one, or connect timeouts would be reported as request timeouts.
			System.err.println("ConnectTimeoutException");
			returnStr = "{\"stat\":\"2\",\"msg\":\"连接超时，请检查网络状况。\"}";
		} catch (InterruptedIOException e) {
			System.err.println("InterruptedIOException");
			returnStr = "{\"stat\":\"2\",\"msg\":\"请求超时，请检查网络状况。\"}";
		} catch (UnknownHostException e) {
			System.err.println("UnknownHostException");
			returnStr = "{\"stat\":\"2\",\"msg\":\"网络异常，请检查网络状况。\"}";
		} catch (SocketException e) {
			System.err.println("SocketException");
			returnStr = "{\"stat\":\"2\",\"msg\":\"网络异常，请检查网络状况。\"}";
		} catch (ClientProtocolException e) {
			System.err.println("ClientProtocolException");
			// This case returns the stat "2" JSON with an empty message.
			returnStr = "{\"stat\":\"2\",\"msg\":\"\"}";
			e.printStackTrace();

		} catch (IOException e) {
			// The more specific IOException subtypes are caught above, so this branch only sees
			// the remaining I/O errors.
			returnStr = "{\"stat\":\"2\",\"msg\":\"\"}";
			System.err.println("IOException");
			e.printStackTrace();
		} catch (Exception e) {
			System.err.println("Exception");
			returnStr = "{\"stat\":\"2\",\"msg\":\"\"}";
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				// Runs on success and on failure, releasing the client's connections after every
				// call.
				httpClient.getConnectionManager().shutdown();
			}
		}
		LogUtil.printInternetData("end 请求出参", returnStr);
		return returnStr;
	}

	@Override
	public String requestForString(ReqParamEntity reqEntity, String fi) {
		String req = JsonUtil.toJson(reqEntity, null);
		return this.requestForString(req, fi);
	}

	@Override
	public <T> T requestForResultEntity(String reqJson, String fi, TypeToken<T> token) {

		String str = this.requestForString(reqJson, fi);
		// Error replies are parsed with the same token, so T must accept a stat/msg-only JSON, and
		// an empty reply string is also passed to the parser.
		T t = JsonUtil.fromJson(str, token);

		return t;
	}

	@Override
	public <T> T requestForResultEntity(Context context, ReqParamEntity reqEntity, String fi, TypeToken<T> token) {
		// "sversion" is added only when context, entity and terminal map are all present; the map
		// is changed in place, so the caller's entity keeps the key after the call.
		if (context != null && reqEntity != null && reqEntity.getTerminal() != null) {
			reqEntity.getTerminal().put("sversion", Global.getVerName(context));
		}

		String reqJson = JsonUtil.toJson(reqEntity, null);

		T rt = requestForResultEntity(reqJson, fi, token);
		return rt;
	}

	/**
	 * 把服务器返回的数据流逐行拼接成字符串
	 */
	private String convertStreamToString(InputStream inputStream) {
		// No charset is given, so the reader decodes with the platform default.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks, so the lines are joined with no separator; "a\nb"
				// becomes "ab".
				sb.append(line);
			}
		} catch (IOException e) {
			// A read error returns the stat "2" JSON rather than the text read before it.
			e.printStackTrace();
			return "{\"stat\":\"2\",\"msg\":\"\"}";
		} finally {
			try {
				// The stream is closed whether reading finished or failed.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}


	@Override
	public <T> T uploadFile(String actionUrl, ContentBody contentBody, TypeToken<T> token) {
		// The upload's reply string, including any stat "2" error JSON, is parsed with the given
		// token.
		String str = this.uploadFile(actionUrl, contentBody);
		T t = JsonUtil.fromJson(str, token);

		return t;
	}
	@Override
	public String uploadFile(String actionUrl, ContentBody contentBody) {
		String returnStr = "";
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(actionUrl);
			MultipartEntity reqEntity = new MultipartEntity();
			// The file content is sent as the single multipart part named "data".
			reqEntity.addPart("data", contentBody);
			httppost.setEntity(reqEntity);
			System.out.println("执行: " + httppost.getRequestLine());
			// Uploads get 60-second limits, twice those of ordinary requests.
			httpClient.getParams().setParameter("http.connection.timeout", 60000);// 连接超时
			httpClient.getParams().setParameter("http.socket.timeout", 60000);// 数据传输超时
			httpClient.getParams().setParameter("http.protocol.expect-continue", false);
			HttpResponse response = httpClient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			// Only status 200 is read; any other status returns the upload-error JSON at once, and
			// the finally block still shuts the client down.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream instream = resEntity.getContent();
				returnStr = this.convertStreamToString(instream);

				if (resEntity != null) {
					resEntity.consumeContent();
				}
			} else {
				return "{\"stat\":\"2\",\"msg\":\"上传文件出错。\"}";
			}
		} catch (ConnectTimeoutException e) {
			System.err.println("ConnectTimeoutException");
			returnStr = "{\"stat\":\"2\",\"msg\":\"连接超时，请检查网络状况。\"}";
		} catch (InterruptedIOException e) {
			System.err.println("InterruptedIOException");
			returnStr = "{\"stat\":\"2\",\"msg\":\"请求超时，请检查网络状况。\"}";
		} catch (UnknownHostException e) {
			System.err.println("UnknownHostException");
			returnStr = "{\"stat\":\"2\",\"msg\":\"网络异常，请检查网络状况。\"}";
		} catch (SocketException e) {
			System.err.println("SocketException");
			returnStr = "{\"stat\":\"2\",\"msg\":\"网络异常，请检查网络状况。\"}";
		} catch (ClientProtocolException e) {
			System.err.println("ClientProtocolException");
			returnStr = "{\"stat\":\"2\",\"msg\":\"\"}";
			e.printStackTrace();
		} catch (IOException e) {
			returnStr = "{\"stat\":\"2\",\"msg\":\"\"}";
			System.err.println("IOException");
			e.printStackTrace();
		} catch (Exception e) {
			System.err.println("Exception");
			returnStr = "{\"stat\":\"2\",\"msg\":\"\"}";
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return StringUtil.toString(returnStr);
	}
}
