package com.lanvevan.common.http;

import com.quaviro.core.http.HttpLoadListener;

/**
 * 
 * 共享平台通讯模板回调抽象类 模板连接网络获取数据后，各模块利用此抽象类处理返回数据
 * 
 */
public abstract class BaseResultCallBack extends HttpLoadListener {


}
