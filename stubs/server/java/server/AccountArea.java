// Backend stand-in: log in, auto-login by device after binding it, the home screen's counts,
// home entries, and what the app fetches when it starts (version, contacts, departments, blocked senders).
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AccountArea {
	/** get_reply_count's fields and the kinds whose records wait for the caller's audit (Store.pending). */
	static final String[][] COUNTS = { { "fee", "fee" }, { "leave", "leave" }, { "addcustom", "custom_add" },
			{ "modcustom", "custom_mod" }, { "delcustom", "custom_del" }, { "travel", "travel" }, { "overwork", "overwork" },
			{ "hrpost", "dutychange" }, { "entry", "incom" }, { "resign", "resign" } };
	/** The kind of the work-circle posts that hasnewthings compares with the last one the app saw. */
	static final String CIRCLE = "workcircle";

	public static void register() {
		Server.http("/http_login", "", r -> {
			JSONObject o = Store.one("oper", "mobileno", r.get("userid"));
			if (o == null) {
				return Answer.jsonErr("该手机号码未开通");
			}
			return o.getString("password").equals(r.get("password")) ? Answer.json(session(o)) : Answer.jsonErr("密码错误");
		});
		Server.http("/isBlindIme", "autologin", r -> {
			JSONObject o = r.get("imsi").isEmpty() ? null : Store.one("oper", "imsi", r.get("imsi"));
			return o == null ? Answer.jsonErr("本机未绑定账号") : Answer.json(session(o));
		});
		// Binding the device: the stand-in's network administrator agrees at once.
		Server.soap("doOPChkApplyInfoAdd", r -> {
			JSONObject me = r.me();
			String imsi = r.get("imsi");
			for (JSONObject o : Store.find("oper", "imsi", imsi)) {
				Store.modify("oper", o.getString("id"), Collections.singletonMap("imsi", ""));
			}
			Store.modify("oper", me.getString("id"), Collections.singletonMap("imsi", imsi));
			Store.add("chkapply", Answer.map("operid", me.getString("id"), "imsi", imsi, "status", Store.AGREED));
			return Answer.xml();
		});
		Server.http("/hasnewthings", "checknew", r -> {
			r.me();
			boolean has = false;
			for (JSONObject c : Store.all(CIRCLE)) {
				has |= Store.str(c, "createtime").compareTo(r.get("lastuptime")) > 0;
			}
			return Answer.json("hasnew", String.valueOf(has));
		});
		Server.http("/get_reply_count", "count", r -> {
			String me = r.me().getString("id");
			Object[] kv = new Object[COUNTS.length * 2];
			for (int i = 0; i < COUNTS.length; i++) {
				kv[2 * i] = COUNTS[i][0];
				kv[2 * i + 1] = String.valueOf(Store.pending(COUNTS[i][1], me));
			}
			return Answer.json(kv);
		});
		Server.http("/http_get_role", "getrole", r -> {
			r.me();
			List<Object> roles = new ArrayList<Object>();
			for (JSONObject o : Store.all("role")) {
				roles.add(Answer.map("roleid", o.getString("id"), "rolename", o.getString("rolename")));
			}
			return Answer.json("rolelist", roles);
		});
		Server.http("/http_has_subordinates", "haveunderoper", r -> {
			r.me();
			return Answer.json("haveunderoper", String.valueOf(!Store.find("oper", "paroperid", r.get("operid")).isEmpty()));
		});
		Server.http("/http_has_clientworkflow", "hasbindflow", r -> {
			r.me();
			boolean has = false;
			for (JSONObject w : Store.all("workflow")) {
				has |= Arrays.asList(Store.str(w, "operids").split(",")).contains(r.get("operid"));
			}
			return Answer.json("hasbindflow", String.valueOf(has));
		});
		Server.soap("wp_desktop_pic_add", r -> desktop(r, true));
		Server.soap("wp_desktop_pic_del", r -> desktop(r, false));
		// Contacts and departments come as gzip downloads, with the short keys the tree screens read.
		Server.http("/conanct_new", "doOPoperQryJson", r -> {
			r.me();
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject o : Store.all("oper")) {
				rows.add(CustomArea.operRow(o));
			}
			return Answer.gzip(Answer.json("datalist", rows));
		});
		Server.http("/conact_dept", "doPADepartInfoQry", r -> {
			r.me();
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject d : Store.all("depart")) {
				rows.add(CustomArea.departRow(d));
			}
			return Answer.gzip(Answer.json("datalist", rows));
		});
		// Senders whose messages the caller does not take.
		Server.soap("doOPAvoidMsgInfoQry", r -> Answer.json("datalist", Store.find("avoidmsg", "operid", r.me().getString("id"))));
		Server.soap("doOPAvoidMsgInfoAdd", r -> {
			String me = r.me().getString("id");
			if (avoided(me, r.get("othermobileno")).isEmpty()) {
				Store.add("avoidmsg", Answer.map("operid", me, "othermobileno", r.get("othermobileno")));
			}
			return Answer.xml();
		});
		Server.soap("doOPAvoidMsgInfoDel", r -> {
			for (JSONObject a : avoided(r.me().getString("id"), r.get("othermobileno"))) {
				Store.delete("avoidmsg", a.getString("id"));
			}
			return Answer.xml();
		});
		// The newest version of the app, as CheckNewVersion reads it.
		Server.http("/http_version", "", r -> {
			List<JSONObject> v = Store.all("version");
			return Answer.json(Answer.pairs(v.get(v.size() - 1), "vercode", "vername", "apkname", "downurl", "sharedownurl"));
		});
		// An image kept for (typeid, id): a file record whose "typeid" and "ownerid" match.
		Server.http("/ClientGetImg", "", r -> {
			for (JSONObject f : Store.find("file", "ownerid", r.get("id"))) {
				if (r.get("typeid").equals(f.getString("typeid"))) {
					return new File(f.getString("path"));
				}
			}
			return null;
		});
	}

	/** The fields LoginActivity and WelcomeActivity keep of the operator. */
	static Object[] session(JSONObject o) {
		JSONObject par = Store.get("oper", Store.str(o, "paroperid"));
		List<Object> names = new ArrayList<Object>();
		for (String id : Store.str(o, "rights").split(",")) {
			if (Store.get("right", id) != null) {
				names.add(Answer.map("id", id, "name", Store.name("right", id, "name")));
			}
		}
		List<Object> kv = new ArrayList<Object>(Arrays.asList(Answer.pairs(o, "opername", "mobileno", "password", "mobilepwd",
				"companyid", "departid", "departflag", "opersex", "paroperid", "showmobileno", "ecpopen", "workcircleopen", "desktoplist")));
		kv.addAll(Arrays.asList("operid", o.getString("id"), "companyname", Store.name("company", Store.str(o, "companyid"), "companyname"),
				"departname", Store.name("depart", Store.str(o, "departid"), "departname"),
				"departflagname", Store.name("departflag", Store.str(o, "departflag"), "name"),
				"opersexname", Store.name("sex", Store.str(o, "opersex"), "name"),
				"paropername", par == null ? "" : Store.str(par, "opername"), "parmobileno", par == null ? "" : Store.str(par, "mobileno"),
				"activeposopen", o.getBooleanValue("activeposopen"), "rightlist", Store.str(o, "rights"), "ser_imsi", Store.str(o, "imsi"),
				"hxserveraccount", Store.str(o, "mobileno"), "desktopnamelist", names));
		return kv.toArray();
	}

	/** Adds the entry to, or takes it from, the caller's home screen; one call at a time, as the app may send an addition and a removal at once. */
	private static synchronized String desktop(Req r, boolean add) {
		JSONObject me = r.me();
		List<String> ids = new ArrayList<String>(Arrays.asList(Store.str(me, "desktoplist").split(",")));
		ids.remove("");
		ids.remove(r.get("menuid"));
		if (add) {
			ids.add(r.get("menuid"));
		}
		Store.modify("oper", me.getString("id"), Collections.singletonMap("desktoplist", String.join(",", ids)));
		return Answer.xml();
	}

	private static List<JSONObject> avoided(String operid, String mobileno) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : Store.find("avoidmsg", "operid", operid)) {
			if (mobileno.equals(a.getString("othermobileno"))) {
				out.add(a);
			}
		}
		return out;
	}
}
