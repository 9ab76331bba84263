package com.lanleto.utils;

import android.location.Address;
import android.location.Geocoder;

import com.lanleto.SessionApplication;

import java.util.List;
import java.util.Locale;

/**
 * 经纬度反查地址（系统 Geocoder），阻塞调用，须在子线程执行
 */
public class BaiduPosGetUtil {

	/**
	 * @param latLng "纬度,经度"
	 * @return 地址，查不到时为空串
	 */
	public static String getLngAndLat(String latLng) {
		try {
			String[] arr = latLng.split(",");
			List<Address> list = new Geocoder(SessionApplication.applicationContext, Locale.CHINA)
					.getFromLocation(Double.parseDouble(arr[0]), Double.parseDouble(arr[1]), 1);
			if (list != null && list.size() > 0) {
				Address address = list.get(0);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					sb.append(address.getAddressLine(i));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
