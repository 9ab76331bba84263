package com.lanleto.app.cloud.adapter;

/**
 * Declares no members and does not extend BaseAdapter, so it cannot back a list.
 */
public class FileShareMyFileAdapter {
	
}
