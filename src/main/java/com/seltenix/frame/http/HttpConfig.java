/*
 * Holds the worker thread count for Http, which is three unless it is set before Http is built.
 */
package com.seltenix.frame.http;

/**
 * Http 配置
 */
public class HttpConfig {

	private int downThreadCount = 3;

	public int getDownThreadCount() {
		return downThreadCount;
	}

	public void setDownThreadCount(int downThreadCount) {
		this.downThreadCount = downThreadCount;
	}
}
