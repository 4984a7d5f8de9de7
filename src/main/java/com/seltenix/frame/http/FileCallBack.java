/*
 * Receives the saved file from a download, or the failure with its code and message.
 */
package com.seltenix.frame.http;

import java.io.File;

/**
 * 文件下载回调, 在主线程执行
 */
public abstract class FileCallBack {

	public abstract void onSuccess(File file);

	public abstract void onFailure(Throwable throwable, int errorNo, String errorMsg);
}
