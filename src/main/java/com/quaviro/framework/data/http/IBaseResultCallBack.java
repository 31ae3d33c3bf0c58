/*
 * An IHttpCallback that adds no methods of its own.
 */
package com.quaviro.framework.data.http;

public interface IBaseResultCallBack extends IHttpCallback {
}
