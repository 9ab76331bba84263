/*
 * Two static lists shared across the app; ImageGridAdapter counts drr toward its nine-image limit.
 */
package com.lanleto.app.albums;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片：drr 为图片路径，bmp 为对应的位图
 */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
}
