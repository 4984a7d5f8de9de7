/*
 * Receives a text reply, or a failure with its status code and message.
 */
package com.seltenix.frame.http;

/**
 * 文本结果回调, 在主线程执行
 */
public abstract class StringCallBack {

	public abstract void onSuccess(String result);

	public abstract void onFailure(Throwable throwable, int errorNo, String errorMsg);
}
