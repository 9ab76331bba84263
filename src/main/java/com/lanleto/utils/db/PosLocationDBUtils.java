package com.lanleto.utils.db;

import android.content.Context;

import com.lanleto.bean.PosLocationInfo;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are scoped by mobileno; refflag "1" marks regular positions and refflag "0" marks the
 * single backup copy. Each method opens and closes its own DbUtils.
 */
public class PosLocationDBUtils {
	private Context context;
	private String mobileno;

	public static PosLocationDBUtils getInstance(Context context,
			String mobileno) {
		return new PosLocationDBUtils(context, mobileno);
	}

	private PosLocationDBUtils(Context context, String mobileno) {
		this.context = context;
		this.mobileno = mobileno;
	}

	/**
	 * 保存位置信息
	 * 
	 * @return
	 */
	public boolean save(PosLocationInfo locationInfo) {
		try {
			DbUtils db = DbUtils.create(context);
			db.save(locationInfo);
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 根据手机号删除refflag为1的位置信息
	 * 
	 * @return
	 */
	public boolean deleteAll() {
		try {
			DbUtils db = DbUtils.create(context);
			WhereBuilder builder = WhereBuilder.b("mobileno", "=", mobileno)
			.and("refflag", "=", "1");
			db.delete(PosLocationInfo.class, builder);
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 根据手机号查询所有的位置数据
	 * 
	 * @return
	 */
	public List<PosLocationInfo> qryAll() {
		List<PosLocationInfo> datas = new ArrayList<PosLocationInfo>();
		try {
			DbUtils db = DbUtils.create(context);
			Selector selector = Selector.from(PosLocationInfo.class);
			selector.where("refflag", "=", "1");
			// With an empty mobileno, this returns refflag "1" rows for every number; all other
			// methods always filter by mobileno.
			if(CommonUtils.isNotEmpty(mobileno)){
				selector.and("mobileno", "=", mobileno);
			}
			// The true flag sorts by postime descending, so the newest rows come first.
			selector.orderBy("postime", true);
			datas = db.findAll(selector);
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * 根据当前postime查询是否存在相同时间戳的位置信息
	 * 
	 * @param postime
	 * @return true：存在，false：不存在
	 */
	public boolean isPosTimeExists(String postime) {
		try {
			DbUtils db = DbUtils.create(context);
			PosLocationInfo posLocationInfo = db.findFirst(Selector.from(
					PosLocationInfo.class).where("postime", "=", postime)
					.and("mobileno", "=", mobileno)
					.and("refflag", "=", "1"));
			db.close();
			// An id of 0 counts as no row found.
			if(posLocationInfo != null && posLocationInfo.getId() != 0){
				return true;
			}else{
				return false;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A query failure reports true, so callers treat the time as already present.
		return true;
	}

	/**
	 * 获取最后一条位置信息，不区分refflag
	 * 
	 * @return
	 */
	public PosLocationInfo getLastPosLocation() {
		PosLocationInfo posLocationInfo = null;
		try {
			DbUtils db = DbUtils.create(context);
			posLocationInfo = db.findFirst(Selector.from(PosLocationInfo.class)
					.where("mobileno", "=", mobileno)
					.orderBy("postime", true));
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return posLocationInfo;
	}
	
	/**
	 * 获取最后一条refflag为1的位置信息
	 * @return
	 */
	public PosLocationInfo getLastPosLocation_ExceptReferencePosition() {
		PosLocationInfo posLocationInfo = null;
		try {
			DbUtils db = DbUtils.create(context);
			posLocationInfo = db.findFirst(Selector.from(PosLocationInfo.class)
					.where("mobileno", "=", mobileno)
					.and("refflag", "=", "1")
					.orderBy("postime", true));
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return posLocationInfo;
	}

	/**
	 * 删除旧的备份（refflag为0），并将最后一条refflag为1的位置信息复制为refflag为0的备份
	 * 
	 * @return true，备份成功，false，备份失败
	 */
	public boolean bakLastPosLocation() {
		try {
			DbUtils db = DbUtils.create(context);
			PosLocationInfo posInfo = db.findFirst(Selector.from(
					PosLocationInfo.class).where("mobileno", "=", mobileno)
					.and("refflag", "=", "1").orderBy("postime", true));
			// With no refflag "1" row, the existing backup is kept and true is still returned.
			if(posInfo != null && posInfo.getId() != 0){
				WhereBuilder builder = WhereBuilder.b("mobileno", "=", mobileno)
				.and("refflag", "=", "0");
				// The old backup is deleted first so that at most one refflag "0" row exists per
				// mobileno.
				db.delete(PosLocationInfo.class, builder);
				posInfo.setRefflag("0");
				// Clearing the id makes save insert a new row; the refflag "1" original is left
				// unchanged.
				posInfo.setId(0);
				db.save(posInfo);
			}
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
