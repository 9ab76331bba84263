package com.lanleto.utils;

import java.io.File;

public class SystemExternalStorageFileAssist {

	/** Deletes file, or a folder with all it holds. */
	public static void delAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delAll(child);
			}
		}
		file.delete();
	}
}
