/*
 * Posts form fields and files as one multipart/form-data body over HttpURLConnection on the
 * calling thread. Both public methods go through send, which opens the connection, writes every
 * part and closes the request stream, then hands the connection back. The caller reads the status
 * (postString also the body) and disconnects in a finally block, so the connection is owned by
 * send's caller once it returns.
 */
package com.lanleto.utils.upload;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 以 multipart/form-data 方式提交表单字段和文件，在调用线程上同步执行
 */
public class SocketHttpRequester {
	/**
	 * Written after "--" before every part and in the Content-Type header; the closing line adds
	 * "--" after it.
	 */
	private static final String BOUNDARY = "---------------------------7da2137580612";

	/**
	 * 提交并返回服务器应答内容
	 */
	public static String postString(String path, Map<String, String> params, FormFile[] files) throws Exception {
		HttpURLConnection conn = send(path, params, files);
		try {
			// Statuses of 400 and above are read from the error stream so the server's error body
			// is still returned; that stream can be null, hence the check.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				in.close();
			}
			// Bytes are gathered first and decoded once, so a UTF-8 character split across two
			// 4096-byte reads stays whole.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 提交，服务器应答200时返回true
	 */
	public static boolean post(String path, Map<String, String> params, FormFile[] files) throws Exception {
		HttpURLConnection conn = send(path, params, files);
		try {
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection send(String path, Map<String, String> params, FormFile[] files) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(60000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		// Chunked mode streams the body as it is written instead of buffering it to find a
		// Content-Length; it must be set before getOutputStream.
		conn.setChunkedStreamingMode(8192);
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
					// A null value is sent as an empty part, not as the text "null".
					sb.append(entry.getValue() == null ? "" : entry.getValue()).append("\r\n");
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (FormFile formFile : files) {
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"").append(formFile.parameterName)
							.append("\"; filename=\"").append(formFile.filname).append("\"\r\n");
					sb.append("Content-Type: ").append(formFile.contentType).append("\r\n\r\n");
					out.write(sb.toString().getBytes("UTF-8"));
					InputStream in = new FileInputStream(formFile.file);
					try {
						byte[] buf = new byte[8192];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
					} finally {
						in.close();
					}
					// Ends the file's content so the next boundary starts on its own line.
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
		} catch (Exception e) {
			// The caller never receives the connection when a write fails, so it is released here
			// before rethrowing.
			conn.disconnect();
			throw e;
		}
		return conn;
	}
}
