/*
 * Sends form-encoded POST requests to the backend service and turns the replies into JSON strings
 * or typed objects via JsonUtil. Each requestForString call builds a fresh client with
 * getNewHttpClient, posts the req and if fields, and shuts that client's connection manager down
 * afterwards. Non-200 statuses, exceptions during the request and stream read errors all come back
 * as a JSON string with stat "2" and a message. The typed overloads serialize the request, call
 * requestForString and parse the reply with the given TypeToken.
 */
package com.lanvevan.util;

import android.content.Context;

import com.quaviro.core.android.util.LogUtil;
import com.lanvevan.config.Global;
import com.lanvevan.entity.ReqParamEntity;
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
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * http 请求相关类<br>
 */
public class CommonHttpReq {

  /**
   * Builds an HTTP/1.1, UTF-8 client that serves http on port 80 and https on port 443 through a
   * thread-safe connection manager; any setup exception yields a plain DefaultHttpClient instead.
   */
  public static HttpClient getNewHttpClient() {
    try {
      SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
      sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

      HttpParams params = new BasicHttpParams();
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(params, "UTF-8");

      SchemeRegistry registry = new SchemeRegistry();
      registry.register(new Scheme("http", PlainSocketFactory
          .getSocketFactory(), 80));
      registry.register(new Scheme("https", sf, 443));

      ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
          registry);

      return new DefaultHttpClient(ccm, params);
    } catch (Exception e) {
      return new DefaultHttpClient();
    }
  }

  /**
   * 发送请求，并返回字符串
   */
  public String requestForString(String req, String fi) {
    String returnStr = "";
    HttpClient httpClient = null;
    // Logs the address with req and if appended as a query string, though the request itself sends
    // them in the POST body.
    LogUtil.printInternetData("begin请求入参", Global.backendUrl("https://data.example/MTDataProvider/service") + "?if="
        + fi + "&req=" + req);
    HttpPost httppost = new HttpPost(Global.backendUrl("https://data.example/MTDataProvider/service"));
    try {
      // 设置参数
      List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
      nameValuePairs.add(new BasicNameValuePair("req", req));
      nameValuePairs.add(new BasicNameValuePair("if", fi));
      httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
      httpClient = getNewHttpClient();
      // 设置连接超时和 Socket 超时(毫秒)
      httpClient.getParams()
          .setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
      httpClient.getParams()
          .setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
      // Turning off Expect: 100-continue sends the body at once instead of waiting for an interim
      // server reply.
      httpClient.getParams()
          .setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
      HttpResponse httpResponse = httpClient.execute(httppost);
      LogUtil.printInternetData("请求返回状态",
          StringUtil.toString(httpResponse.getStatusLine().getStatusCode()));
      HttpEntity entity = httpResponse.getEntity();
      // Returns at once with a fixed stat 2 JSON, skipping the end log below; the finally block
      // still shuts the client down.
      if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
        return "{\"stat\":\"2\",\"msg\":\"网络数据请求失败，请检查网络状况\"}";
      }
      InputStream content = entity.getContent();
      returnStr = convertStreamToString(content);
    } catch (UnknownHostException e) {
      System.err.println("UnknownHostException");
      returnStr = "{\"stat\":\"2\",\"msg\":\"网络异常，请检查网络状况\"}";
    } catch (SocketException e) {
      System.err.println("SocketException");
      returnStr = "{\"stat\":\"2\",\"msg\":\"网络异常，请检查网络状况\"}";
    } catch (ClientProtocolException e) {
      // This branch returns the same stat "2" JSON as other I/O failures.
      System.err.println("ClientProtocolException");
      returnStr = "{\"stat\":\"2\",\"msg\":\"\"}";
      e.printStackTrace();
    } catch (ConnectTimeoutException e) {
      System.err.println("ConnectTimeoutException");
      returnStr = "{\"stat\":\"2\",\"msg\":\"连接超时，请检查网络状况\"}";
    } catch (InterruptedIOException e) {
      System.err.println("InterruptedIOException");
      returnStr = "{\"stat\":\"2\",\"msg\":\"请求超时，请检查网络状况\"}";
    } catch (IOException e) {
      System.err.println("IOException");
      returnStr = "{\"stat\":\"2\",\"msg\":\"\"}";
    } catch (Exception e) {
      System.err.println("Exception");
      returnStr = "{\"stat\":\"2\",\"msg\":\"\"}";
      e.printStackTrace();
    } finally {
      if (httpClient != null) {
        // Runs after success, any caught exception and the early return; httpClient is still null
        // only if building the form entity threw first.
        httpClient.getConnectionManager().shutdown();
      }
    }
    LogUtil.printInternetData("end 请求出参", returnStr);
    return returnStr;
  }
  
  /**
   * 发送请求，并返回字符串
   */
  public String requestForString(ReqParamEntity  reqEntity, String fi) {
    String req = JsonUtil.toJson(reqEntity, null);
    return requestForString(req, fi);
  }
  
  /**
   * 发送http请求
   * @param reqJson 请求json
   * @param fi 请求服务
   * @param type  返回类型
   * @return
   */
  public <T> T requestForResultEntity(String reqJson, String fi,
      TypeToken<T> type) {
    String str = this.requestForString(reqJson, fi);
    return JsonUtil.fromJson(str, type);
  }

  /**
   * 发送http请求
   * @param context 上下文
   * @param reqEntity 请求对象
   * @param fi 请求服务
   * @param type  返回类型
   * @return
   */
  public <T> T requestForResultEntity(Context context,
      ReqParamEntity reqEntity, String fi, TypeToken<T> type) {
    // Puts the app version name under sversion in the terminal map before serializing; skipped
    // when the context, the entity or its terminal map is null.
    if (context != null && reqEntity != null) {
      if (reqEntity.getTerminal() != null) {
        reqEntity.getTerminal().put("sversion",
            Global.getVerName(context));
      }
    }

    String str = this.requestForString(
        JsonUtil.toJson(reqEntity, null), fi);
    // Error replies from requestForString are JSON too, so they pass through the same parse.
    T t = JsonUtil.fromJson(str, type);
    return t;
  }

  private String convertStreamToString(InputStream is) {
    // The reader uses the platform default charset, not the UTF-8 set on the client params.
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
    String line = null;
    try {
      while ((line = reader.readLine()) != null) {
        // readLine strips line breaks, so a body "a\nb" is returned as "ab".
        sb.append(line);
      }
    } catch (IOException e) {
      e.printStackTrace();
      // A read failure discards any partial text and returns the stat 2 JSON; the finally block
      // still closes the stream.
      return "{\"stat\":\"2\",\"msg\":\"\"}";
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return sb.toString();
  }

}
