/*
 * Holds one file field's name, file, field name and content type, which SocketHttpRequester reads
 * through these package-private fields when writing a file part.
 */
package com.lanleto.utils.upload;

import java.io.File;

/**
 * 上传文件：表单中的一个文件字段
 */
public class FormFile {
	/** 文件名 */
	final String filname;
	/** 要上传的文件 */
	final File file;
	/** 表单字段名 */
	final String parameterName;
	/** 内容类型 */
	final String contentType;

	public FormFile(String filname, File file, String parameterName, String contentType) {
		this.filname = filname;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}
}
