package com.lanleto.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（图片所在文件夹）
 */
public class AlbumSourceDataInfo {
	public int count = 0;
	public String bucketName;
	/** 按加入时间从早到晚排列 */
	public List<ImageSourceDataInfo> imageList = new ArrayList<ImageSourceDataInfo>();
	/** 是否为当前显示的相册 */
	public boolean isSelected = false;
}
