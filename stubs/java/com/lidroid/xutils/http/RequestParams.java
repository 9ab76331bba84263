// Stands in for xUtils 2 com.lidroid.xutils.http.RequestParams: body parameters (text, or files for a multipart post).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	/** name, value (String or File), mime type of a file */
	final List<Object[]> body = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		body.add(new Object[] { name, value, null });
	}

	public void addBodyParameter(String name, File file) {
		body.add(new Object[] { name, file, null });
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		body.add(new Object[] { name, file, mimeType });
	}
}
