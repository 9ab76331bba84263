package com.lanleto.utils.download;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.lanleto.SessionApplication;
import com.lanleto.utils.security.SecurityUtils;

import java.io.File;
import java.io.IOException;

public class FileAssist {

	private static final String TAG="FileUtil";
	/**
	 * 获取SD卡指定路径
	 * 
	 * @param filepath
	 * @return
	 */
	public static File getSDFilepath(String filepath) {
		// SDK 8 and older build the path under the storage root.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			return Environment.getExternalStoragePublicDirectory(filepath);
		} else {
			return new File(Environment.getExternalStorageDirectory(), filepath);
		}
	}
	
	/**
	 * 获取缓存文件
	 * @param imageUri
	 * @return
	 */
	public  static  File getCacheFile(String imageUri){
		File dir=null,file=null;
		try 
		{
			// The result stays null when storage is not mounted or the canonical path fails.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
			{
				File sdCardDir = Environment.getExternalStorageDirectory();
				String fileName = getFileName(imageUri);
				dir= new File(sdCardDir.getCanonicalPath() + SessionApplication.getPackageName_());
		        if (!dir.exists()) {
		            dir.mkdirs();
		        }
		        file=new File(dir, fileName);
		        Log.i(TAG, "exists:"+file.exists()+",dir:"+dir+",file:"+fileName);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "getCacheFileError:"+e.getMessage());
		}
		return file;
	}
	
	
/**
 * Returns "" when storage is not mounted. Otherwise this is the same path getCacheFile builds.
 */
public  static  String getFileCanonicalPath(String filepath){
	String filename="";
	File dir=null;
		try 
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
			{
				File sdCardDir = Environment.getExternalStorageDirectory();
				String fileName = getFileName(filepath);
				String dirPath = sdCardDir.getCanonicalPath() + SessionApplication.getPackageName_();
				dir= new File(dirPath);
		        if (!dir.exists()) {
		            dir.mkdirs();
		        }
		        filename=dirPath+File.separator+fileName;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "getCacheFileError:"+e.getMessage());
		}
		return filename;
	}
	
	
	
	/**
	 * Only typeid and id affect the name, e.g. typeid=3&id=17 gives md5("3_17"). A missing
	 * parameter concatenates as "null".
	 */
	public static String getFileName(String url){
		URLAnalysis aly=new URLAnalysis();
		aly.analysis(url);
		String typeId = aly.getParam("typeid");
		String fileId = aly.getParam("id");
		return SecurityUtils.md5(typeId+"_"+fileId);
	}
}
