/*
 * Serializable album entry; an empty thumbnailPath makes the grid fall back to imagePath.
 */
package com.lanleto.app.albums;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
