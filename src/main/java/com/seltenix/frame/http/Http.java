/*
 * Runs HTTP requests on a fixed pool of worker threads and hands results to callbacks on the main
 * thread. post sends form fields and decodes the reply as UTF-8 text; urlDownload fetches with GET
 * and writes the whole body to a file. Both go through open, which sends the request and turns any
 * status other than 200 into an HttpError, and read, which buffers the full body. The error's
 * status code reaches onFailure, while other failures report 0.
 */
package com.seltenix.frame.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 Http 请求: 在后台线程执行, 结果回调到主线程
 */
public class Http {

	private static final int TIMEOUT = 15000;
	private final ExecutorService executor;
	/**
	 * Bound to the main looper, so every callback runs on the UI thread no matter which worker
	 * finished the request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Http(HttpConfig config) {
		// The pool size is read from the config once, so changing the config later does not resize
		// an existing instance.
		executor = Executors.newFixedThreadPool(config.getDownThreadCount());
	}

	public void post(String url, StringCallBack callBack) {
		// An empty parameter object still makes the request a POST, because open picks GET only
		// when the parameters are null.
		post(url, new StringParams(), callBack);
	}

	public void post(final String url, final StringParams params, final StringCallBack callBack) {
		executor.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = open(url, params);
					final String result = new String(read(conn.getInputStream()), "UTF-8");
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, errorNo(e), e.getMessage());
						}
					});
				}
			}
		});
	}

	public void urlDownload(final String url, final String path, final FileCallBack callBack) {
		executor.execute(new Runnable() {
			public void run() {
				try {
					// Null parameters select GET. The whole body is held in memory before it is
					// written, so a large file costs that much heap.
					HttpURLConnection conn = open(url, null);
					final File file = new File(path);
					OutputStream out = new FileOutputStream(file);
					try {
						out.write(read(conn.getInputStream()));
					} finally {
						out.close();
					}
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, errorNo(e), e.getMessage());
						}
					});
				}
			}
		});
	}

	/** Http 状态码, 连接错误为 0 */
	private static int errorNo(Exception e) {
		return e instanceof HttpError ? ((HttpError) e).code : 0;
	}

	/** params 为 null 时 GET, 否则以表单 POST */
	private static HttpURLConnection open(String url, StringParams params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (params != null) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(params.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			// Disconnecting before throwing releases the connection. The status text is joined to
			// the code, so a 404 with the text Not Found becomes the message and errorNo 404 in
			// onFailure.
			throw new HttpError(code, conn.getResponseMessage());
		}
		return conn;
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static class HttpError extends IOException {
		final int code;

		HttpError(int code, String message) {
			super(code + " " + message);
			this.code = code;
		}
	}
}
