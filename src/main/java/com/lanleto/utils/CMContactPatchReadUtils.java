package com.lanleto.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.bean.DFUserPwd;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通讯录同步：从服务器取公司人员列表，把手机通讯录里还没有的同事号码加进去
 */
public class CMContactPatchReadUtils {
	public static final String TAG = "CMContactPatchReadUtils";
	/** 是否正在同步 */
	public static boolean Syncing = false;
	/** 是否输出同步日志 */
	public boolean needLog = true;

	public void checkAndUpdate(Context context) {
		Syncing = true;
		try {
			DFUserPwd vo = UserPwdUtils.qryUserPwd(context);
			if (vo == null || CommonUtils.isEmpty(vo.username) || CommonUtils.isEmpty(vo.pwd)) {
				return;
			}
			String ip = context.getString(R.string.w_ip);
			HashMap<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("pagesize", "10000");
			paraMap.put("curpageno", "1");
			paraMap.put("qrytype", "1");
			String response = CommonUtils.getWebservice(ip + context.getString(R.string.w_url),
					ip + context.getString(R.string.w_namespace), ip + context.getString(R.string.w_soap_action),
					context.getString(R.string.op_operator_json_qry), CommonUtils.getWebserParam(vo, paraMap));
			JSONObject ret = CommonUtils.isEmpty(response) ? null : JSONObject.parseObject(response);
			JSONArray datalist = ret == null ? null : ret.getJSONArray("datalist");
			if (datalist == null) {
				return;
			}
			ContentResolver cr = context.getContentResolver();
			int added = 0;
			for (int i = 0; i < datalist.size(); i++) {
				JSONObject oper = datalist.getJSONObject(i);
				String mobileno = CommonUtils.getObjValue(oper.get("mobileno"));
				if (CommonUtils.isNotEmpty(mobileno) && !exists(cr, mobileno)) {
					insert(cr, CommonUtils.getObjValue(oper.get("opername")), mobileno);
					added++;
				}
			}
			if (needLog) {
				Log.i(TAG, "operators: " + datalist.size() + ", added: " + added);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Syncing = false;
		}
	}

	private boolean exists(ContentResolver cr, String mobileno) {
		Cursor cursor = cr.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobileno)),
				new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
		if (cursor == null) {
			return false;
		}
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}

	private void insert(ContentResolver cr, String name, String mobileno) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobileno)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		cr.applyBatch(ContactsContract.AUTHORITY, ops);
	}
}
