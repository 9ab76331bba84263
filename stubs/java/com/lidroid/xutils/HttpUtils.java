// Stands in for xUtils 2 com.lidroid.xutils.HttpUtils: form/multipart posts and downloads over HTTP on a pool of
// worker threads (see http.HttpHandler), callbacks on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});
	private final int connTimeout;
	private int soTimeout = 15000;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public HttpUtils configSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
		return this;
	}

	public <T> HttpHandler send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return start(new HttpHandler(method, url, params, null, callBack, connTimeout, soTimeout));
	}

	/** autoResume and autoRename are not kept: the whole file is always written to target */
	public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return download(HttpRequest.HttpMethod.GET, url, target, null, callBack);
	}

	public HttpHandler download(HttpRequest.HttpMethod method, String url, String target, RequestParams params,
			RequestCallBack<File> callBack) {
		return start(new HttpHandler(method, url, params, new File(target), callBack, connTimeout, soTimeout));
	}

	private HttpHandler start(HttpHandler handler) {
		EXECUTOR.execute(handler);
		return handler;
	}
}
