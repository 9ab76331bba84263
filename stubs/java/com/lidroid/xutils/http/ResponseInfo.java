// Stands in for xUtils 2 com.lidroid.xutils.http.ResponseInfo: the answer of a request (body text, or the downloaded file).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
