package com.lanleto.utils;

/**
 * 相册中的一张图片
 */
public class ImageSourceDataInfo {
	public String imageId;
	/** 缩略图路径，没有缩略图时同原图路径 */
	public String thumbnailPath;
	public String imagePath;
	/** 选中顺序，从1起；0为未选中 */
	public int isSelected = 0;
}
