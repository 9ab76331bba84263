// Stands in for xUtils 2 com.lidroid.xutils.http.HttpHandler: one request, run on a worker thread with
// java.net.HttpURLConnection; its callbacks are posted to the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class HttpHandler implements Runnable {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final File target;
	private final RequestCallBack callBack;
	private final int connTimeout;
	private final int soTimeout;
	private volatile boolean cancelled;

	/** target is null for a text answer, else the file a download is written to */
	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
			RequestCallBack callBack, int connTimeout, int soTimeout) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.callBack = callBack;
		this.connTimeout = connTimeout;
		this.soTimeout = soTimeout;
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
	}

	/** no callback of this request runs after this */
	public void cancel() {
		cancelled = true;
	}

	private void post(final Runnable callback) {
		main.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					callback.run();
				}
			}
		});
	}

	public void run() {
		HttpURLConnection conn = null;
		try {
			List<Object[]> body = params == null ? new RequestParams().body : params.body;
			boolean multipart = false;
			StringBuilder form = new StringBuilder();
			for (Object[] p : body) {
				if (p[1] instanceof File) {
					multipart = true;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode((String) p[0], "UTF-8"));
				if (p[1] instanceof String) {
					form.append('=').append(URLEncoder.encode((String) p[1], "UTF-8"));
				}
			}
			String u = url;
			if (method == HttpRequest.HttpMethod.GET && form.length() > 0) {
				u += (u.contains("?") ? "&" : "?") + form;
			}
			conn = (HttpURLConnection) new URL(u).openConnection();
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				String boundary = "xUtilsBoundary" + System.nanoTime();
				conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
						: "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				if (multipart) {
					for (Object[] p : body) {
						String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
						if (p[1] instanceof File) {
							head += "; filename=\"" + ((File) p[1]).getName() + "\"\r\nContent-Type: "
									+ (p[2] == null ? "application/octet-stream" : p[2]) + "\r\n\r\n";
							out.write(head.getBytes(StandardCharsets.UTF_8));
							InputStream in = new FileInputStream((File) p[1]);
							copy(in, out, -1);
							in.close();
						} else {
							head += "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + (p[1] == null ? "" : p[1]);
							out.write(head.getBytes(StandardCharsets.UTF_8));
						}
						out.write("\r\n".getBytes(StandardCharsets.UTF_8));
					}
					out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
				} else {
					out.write(form.toString().getBytes(StandardCharsets.UTF_8));
				}
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			final Object result;
			if (target == null) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				copy(in, buf, -1);
				result = buf.toString("UTF-8");
			} else {
				if (target.getParentFile() != null) {
					target.getParentFile().mkdirs();
				}
				OutputStream out = new FileOutputStream(target);
				copy(in, out, conn.getContentLengthLong());
				out.close();
				result = target;
			}
			in.close();
			post(new Runnable() {
				public void run() {
					callBack.onSuccess(new ResponseInfo(result));
				}
			});
		} catch (Exception e) {
			final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
			post(new Runnable() {
				public void run() {
					callBack.onFailure(error, error.getMessage());
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** copies in to out; with total >= 0 (a download) reports the progress about once a second and at the end */
	private void copy(InputStream in, OutputStream out, final long total) throws Exception {
		byte[] b = new byte[8192];
		long current = 0;
		long last = 0;
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
			current += n;
			if (total >= 0 && System.currentTimeMillis() - last >= 1000) {
				last = System.currentTimeMillis();
				loading(total, current);
			}
		}
		if (total >= 0) {
			loading(total, current);
		}
	}

	private void loading(final long total, final long current) {
		post(new Runnable() {
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}
}
