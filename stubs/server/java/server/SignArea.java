// Backend stand-in: check-work sign in and out (places chkworkplace, time sets
// chkworktime, shifts schedule, records chkwork) and its reminders, visit signs with photos (and the
// comments HrArea keeps), marked places, tracks and last positions (of the kind pos that OperArea
// keeps), not-at-scene targets (scene), villages and clock-in patches (audited through HrArea's
// http_reply).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignArea {
	public static void register() {
		// Check work: the day's places, time sets, shifts and the caller's records.
		Server.http("/check_work_new", "index", r -> {
			JSONObject me = r.me();
			settle();
			String today = Store.now().substring(0, 8);
			List<JSONObject> shifts = new ArrayList<JSONObject>();
			boolean go = false;
			for (JSONObject s : Store.find("schedule", "operid", me.getString("id"))) {
				if (today.equals(s.getString("ddate"))) {
					JSONObject row = ApplyArea.row(s);
					row.put("pacalendarmodelinfoid", s.getString("id"));
					shifts.add(row);
					go |= !"1".equals(s.getString("restflag"));
				}
			}
			shifts.sort(Comparator.comparing(s -> Store.str(s, "starttime")));
			List<Object> places = new ArrayList<Object>(), times = new ArrayList<Object>();
			for (JSONObject p : Store.all("chkworkplace")) {
				places.add(Answer.map("companychkworksetid", p.getString("id"), "title", Store.str(p, "title"), "latitude", Store.str(p, "latitude"),
						"longitude", Store.str(p, "longitude"), "allowrange", Store.str(p, "allowrange"), "macaddrarr", Store.str(p, "macaddrarr")));
			}
			for (JSONObject t : Store.all("chkworktime")) {
				JSONObject row = ApplyArea.row(t);
				row.put("pachkworktimesetid", t.getString("id"));
				times.add(row);
			}
			return Answer.json("time", Store.now(), "havescheduling", String.valueOf(!shifts.isEmpty()), "gotowork", String.valueOf(go),
					"location", places, "chktime", times, "schedulist", shifts, "datalist", today(me, shifts));
		});
		Server.soap("op_company_oper_checkwork_qry", r -> {
			JSONObject me = r.me();
			settle();
			List<Object> places = new ArrayList<Object>(), times = new ArrayList<Object>();
			for (JSONObject p : Store.all("chkworkplace")) {
				places.add(Answer.map("id", p.getString("id"), "name", Store.str(p, "title"), "latitude", Store.str(p, "latitude"), "longitude",
						Store.str(p, "longitude"), "allowrange", Store.str(p, "allowrange")));
			}
			for (JSONObject t : Store.all("chkworktime")) {
				times.add(Answer.map("pachkworktimesetid", t.getString("id"), "chkname", Store.str(t, "chkname"), "ontime", Store.str(t, "ontime"),
						"offtime", Store.str(t, "offtime")));
			}
			JSONObject first = Store.all("chkworktime").isEmpty() ? new JSONObject() : Store.all("chkworktime").get(0);
			return Answer.xml("time", Store.now(), "checkintime", Store.str(first, "ontime"), "checkouttime", Store.str(first, "offtime"),
					"location", places, "datalist", today(me, null), "chktime", times);
		});
		// worktype 0 signs in, 1 signs out: late or early against the shift or the time set.
		Server.soap("op_operator_checkwork_add", r -> {
			JSONObject me = r.me();
			boolean on = !"1".equals(r.get("worktype"));
			String now = Store.now(), p = on ? "work" : "offwork";
			JSONObject rec = day(me, now.substring(0, 8), r.get("pacalendarmodelinfoid"));
			Map<String, Object> f = ApplyArea.sent(r);
			f.remove("worktype");
			String place = Store.name("chkworkplace", r.get("companychkworksetid"), "title");
			if (!on) {
				f.put("offcompanychkworksetid", f.remove("companychkworksetid"));
			}
			String limit = r.get(on ? "starttime" : "endtime");
			if (limit.isEmpty()) {
				JSONObject t = Store.get("chkworktime", r.get("pachkworktimesetid"));
				List<JSONObject> all = Store.all("chkworktime");
				t = t == null && !all.isEmpty() ? all.get(0) : t;
				limit = t == null ? "" : Store.str(t, on ? "ontime" : "offtime");
			}
			limit = hms(limit);
			boolean bad = !limit.isEmpty() && (on ? now.substring(8).compareTo(limit) > 0 : now.substring(8).compareTo(limit) < 0);
			JSONObject dev = r.get(p + "imei").isEmpty() ? null : Store.one("oper", "imsi", r.get(p + "imei"));
			f.put(p + "mobileno", dev == null ? "" : Store.str(dev, "mobileno"));
			f.put(p + "opername", dev == null ? "" : Store.str(dev, "opername"));
			f.putAll(on ? Answer.map("worklateflag", bad ? "1" : "0", "worklateflagname", bad ? "迟到" : "正常", "title", place)
					: Answer.map("offworkleaveflag", bad ? "1" : "0", "offworkleaveflagname", bad ? "早退" : "正常", "offtitle", place));
			if (r.get(p + "locationtime").isEmpty()) {
				f.put(p + "locationtime", now);
			}
			Store.modify("chkwork", rec.getString("id"), f);
			return Answer.xml();
		});
		Server.soap("op_operator_checkwork_qry", r -> {
			settle();
			return Answer.xmlList(ApplyArea.list(r, "chkwork", "operatorchkworkinfoid", "operid", "createdate"));
		});
		// Check-work reminders of the caller.
		Server.http("/check_work_alarm", "add", r -> {
			Map<String, Object> f = ApplyArea.sent(r);
			f.put("operid", r.me().getString("id"));
			JSONObject a = Store.add("chkalarm", f);
			a.put("opcheckworknoticeinfoid", a.getString("id"));
			return Answer.json("opcheckworknoticeinfoid", a.getString("id"));
		});
		Server.http("/check_work_alarm", "del", r -> {
			String me = r.me().getString("id");
			for (String id : ApplyArea.csv(r.get("opcheckworknoticeinfoid"))) {
				if (me.equals(Store.name("chkalarm", id, "operid"))) {
					Store.delete("chkalarm", id);
				}
			}
			return Answer.json();
		});
		// The app reads a datalist only when there is one.
		Server.http("/check_work_alarm", "qry", r -> {
			List<JSONObject> l = Store.find("chkalarm", "operid", r.me().getString("id"));
			return l.isEmpty() ? Answer.json() : Answer.json("datalist", l);
		});

		// Visit signs (kind opersign) with photos, signed out later; comments on them.
		Server.soap("op_opersign_add_qryone", r -> {
			r.me();
			return Answer.xml("signtype", ApplyArea.dict("signtype"));
		});
		Server.http("/http_visit_out", "sign", SignArea::sign);
		Server.http("/opersign_upload_path", "", r -> {
			JSONObject o = Store.one("oper", "mobileno", r.get("userid"));
			r.oper = o != null && Store.str(o, "password").equals(r.get("pwd")) ? o : null;
			return sign(r);
		});
		Server.http("/http_visit_out", "signout", r -> {
			signout(r, "signoutaddr");
			return Answer.json();
		});
		Server.soap("op_opersign_mod_v2", r -> {
			JSONObject rec = signout(r);
			return Answer.xml("signoutdate", rec.getString("signoutdate"), "signouttime", rec.getString("signouttime"));
		});
		Server.soap("do_opoper_sign_desc_mod", r -> {
			Store.modify("opersign", ApplyArea.mine(r, "opersign", r.get("opersignid")).getString("id"), Answer.map("remark", r.get("remark")));
			return Answer.xml();
		});
		Server.soap("op_opersign_qry", r -> {
			Store.Page pg = ApplyArea.list(r, "opersign", "opersignid", "operid", "signdate", "customid");
			for (JSONObject row : pg.rows) {
				String text = "";
				for (JSONObject c : Store.find("comment", "tarid", row.getString("id"))) {
					text = "2".equals(c.getString("tartype")) ? Store.str(c, "commentinfo") : text;
				}
				row.put("commentinfo", text);
			}
			return Answer.xmlList(pg);
		});
		// Places marked near a position, and customers placed near it.
		Server.soap("doMPMapRemarkQry", r -> {
			r.me();
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject m : Store.all("mapremark")) {
				if (near(m, r, 500)) {
					rows.add(ApplyArea.row(m));
				}
			}
			return Answer.xml("rcdcount", String.valueOf(rows.size()), "datalist", rows);
		});
		Server.soap("doCMPersonPosQry", r -> {
			r.me();
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject c : Store.all("custom")) {
				if (near(c, r, Double.parseDouble(r.get("range")))) {
					rows.add(Answer.map("customid", c.getString("id"), "customname", Store.str(c, "customname"), "posdesc", Store.str(c, "posdesc"),
							"longitude", Store.str(c, "longitude"), "latitude", Store.str(c, "latitude")));
				}
			}
			return Answer.xml("rcdcount", String.valueOf(rows.size()), "datalist", rows);
		});

		// The last position of each operator named, and the operators to choose from.
		Server.http("/http_wm_pos", "", r -> {
			r.me();
			List<Object> rows = new ArrayList<Object>();
			for (String id : ApplyArea.csv(r.get("operid"))) {
				if (id.isEmpty()) {
					continue;
				}
				JSONObject last = null;
				for (JSONObject p : Store.find("pos", "operid", id)) {
					last = last == null || Store.str(p, "postime").compareTo(Store.str(last, "postime")) >= 0 ? p : last;
				}
				rows.add(Answer.map("code", last == null ? "1" : "0", "name", ApplyArea.opername(id), "info", last == null ? null
						: Answer.map("longitude", Store.str(last, "longitude"), "latitude", Store.str(last, "latitude"), "localtime", Store.str(last, "postime"))));
			}
			return Answer.json("datalist", rows);
		});
		Server.http("/http_wm_oper", "", r -> {
			Set<String> ids = CivilArea.team(r.me());
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject o : Store.all("oper")) {
				if (ids.contains(o.getString("id"))) {
					rows.add(Answer.map("operid", o.getString("id"), "opername", Store.str(o, "opername"), "mobileno", Store.str(o, "mobileno"),
							"departname", Store.name("depart", Store.str(o, "departid"), "departname")));
				}
			}
			return Answer.json("datalist", rows);
		});
		// tracetype 1: gps and lbs positions; 2: those of any other source; none: all, paged. Oldest first.
		Server.soap("wp_operpostrace_qry", r -> {
			String op = r.get("operid").isEmpty() ? r.me().getString("id") : r.get("operid");
			String from = r.get("fromdate").replaceAll("\\D", ""), to = r.get("todate").replaceAll("\\D", "");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject p : Store.find("pos", "operid", op)) {
				String t = Store.str(p, "postime"), mode = Store.str(p, "posmode");
				boolean gps = "gps".equals(mode) || "lbs".equals(mode);
				if (t.compareTo(from) >= 0 && (to.isEmpty() || t.substring(0, Math.min(8, t.length())).compareTo(to) <= 0)
						&& (r.get("tracetype").isEmpty() || gps == !"2".equals(r.get("tracetype")))) {
					rows.add(ApplyArea.row(p));
				}
			}
			rows.sort(Comparator.comparing(p -> Store.str(p, "postime")));
			return Answer.xmlList(cut(rows, r));
		});

		// Not at scene: each operator's monthly targets per customer (seed kind scene: operid,
		// customid, customname, companyname, dictname, visitnum, callnum) against his visit signs
		// and calls (kind custrel) to the customer that month.
		Server.soap("not_at_scence_query", r -> {
			JSONObject me = r.me();
			String month = month(r.get("month"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			if ("1".equals(r.get("type"))) {
				Set<String> ids = CivilArea.team(me);
				for (JSONObject o : Store.all("oper")) {
					String id = o.getString("id");
					boolean ok = r.get("operid").isEmpty() ? ids.contains(id) : ApplyArea.csv(r.get("operid")).contains(id);
					List<JSONObject> ts = targets(id, month);
					if (ok && !ts.isEmpty() && (r.get("departid").isEmpty() || r.get("departid").equals(Store.str(o, "departid")))) {
						int[] n = new int[4];
						for (JSONObject t : ts) {
							n[0] += t.getIntValue("visitnum");
							n[1] += t.getIntValue("custsignno");
							n[2] += t.getIntValue("callnum");
							n[3] += t.getIntValue("custcallno");
						}
						rows.add(new JSONObject(Answer.map("operid", id, "opername", Store.str(o, "opername"), "departname",
								Store.name("depart", Store.str(o, "departid"), "departname"), "visitsum", String.valueOf(n[0]), "custsignsum",
								String.valueOf(n[1]), "callsum", String.valueOf(n[2]), "custcallsum", String.valueOf(n[3]))));
					}
				}
			} else {
				rows = targets(r.get("operid").isEmpty() ? me.getString("id") : r.get("operid"), month);
			}
			return Answer.xmlList(cut(rows, r));
		});
		Server.http("/http_notatcence", "", r -> page(r, false));
		Server.http("/http_notatcence_com", "", r -> page(r, true));

		// Villages.
		Server.http("/http_village_add", "add", r -> {
			Map<String, Object> f = ApplyArea.sent(r);
			ApplyArea.owner(f, r.me(), "operid", "opername");
			return Answer.json("villageid", Store.add("village", f).getString("id"));
		});

		// Clock-in patches (applytype 11, kind patch, with HrArea's step list applylist and states);
		// their answers to add, modify and delete come as response.info with code and msg.
		Server.http("/http_patch_url", "add", SignArea::patch);
		Server.http("/http_patch_url", "mod", SignArea::patch);
		Server.http("/http_patch_url", "del", r -> {
			try {
				Store.delete("patch", ApplyArea.mine(r, "patch", r.get("opfillclockapplyid")).getString("id"));
				return CivilArea.info("0", "删除成功");
			} catch (Req.Fail e) {
				return CivilArea.info("1", e.getMessage());
			}
		});
		// qrytype 0: the caller's own; 1: a query; 2: those waiting for or audited by him.
		Server.http("/http_patch_url", "qry", r -> {
			if ("0".equals(r.get("qrytype"))) {
				r.p.put("operid", r.me().getString("id"));
			}
			return Answer.jsonList(ApplyArea.list(r, "patch", "opfillclockapplyid", "sendoperid", "checktime"));
		});
		Server.http("/http_patch_url", "detail", r -> {
			r.me();
			JSONObject rec = Store.get("patch", r.get("opfillclockapplyid"));
			return rec == null ? Answer.json("datalist", new ArrayList<Object>(), "applylist", new ArrayList<Object>())
					: Answer.json("datalist", List.of(ApplyArea.row(rec)), "applylist", rec.get("applylist"));
		});
	}

	/** Each clock-in patch agreed at the end of its flow signs its sender in or out for that day, once. */
	private static synchronized void settle() {
		for (JSONObject rec : Store.all("patch")) {
			if (Store.AGREED.equals(rec.getString("status")) && "1".equals(rec.getString("endflag")) && rec.put("settled", "1") == null) {
				patched(rec);
			}
		}
	}

	private static void patched(JSONObject rec) {
		boolean on = "1".equals(rec.getString("checktype"));
		String p = on ? "work" : "offwork", date = Store.str(rec, "checktime").replaceAll("\\D", "");
		date = date.substring(0, Math.min(8, date.length()));
		JSONObject day = day(ApplyArea.oper(rec.getString("sendoperid")), date, "");
		String time = hms(Store.name("chkworktime", Store.str(rec, "pachkworktimesetid"), on ? "ontime" : "offtime"));
		Map<String, Object> f = Answer.map(p + "locationtime", date + (time.isEmpty() ? "000000" : time), p + "imei", "leader",
				on ? "title" : "offtitle", Store.str(rec, "title"), on ? "worklateflagname" : "offworkleaveflagname", "正常",
				on ? "worklateflag" : "offworkleaveflag", "0", p + "remark", Store.str(rec, "checkdesc"), "pachkworktimesetid",
				Store.str(rec, "pachkworktimesetid"), on ? "companychkworksetid" : "offcompanychkworksetid", Store.str(rec, "companychkworksetid"));
		Store.modify("chkwork", day.getString("id"), f);
	}

	private static String patch(Req r) {
		try {
			JSONObject rec = ApplyArea.applyAdd(r, "patch", "11", "opfillclockapplyid");
			rec.putAll(HrArea.state("0", "0"));
			rec.put("applytype", "11");
			rec.put("applylist", new JSONArray(List.of(HrArea.step(rec, Store.str(rec, "recvoperid")))));
			rec.putAll(Answer.map("title", Store.name("chkworkplace", Store.str(rec, "companychkworksetid"), "title"), "allowrange",
					Store.name("chkworkplace", Store.str(rec, "companychkworksetid"), "allowrange"), "submitoperid",
					Store.str(rec, "sendoperid"), "submitopername", Store.str(rec, "sendopername"), "createdatetime", rec.getString("createtime")));
			return CivilArea.info("0", "提交成功");
		} catch (Req.Fail e) {
			return CivilArea.info("1", e.getMessage());
		}
	}

	/** A visit sign of the caller at a customer (or a place), with its photos. */
	private static String sign(Req r) {
		JSONObject me = r.me();
		Map<String, Object> f = ApplyArea.sent(r, "signaddr", "markdes", "posdes", "remark");
		ApplyArea.owner(f, me, "operid", "opername");
		String now = Store.now();
		JSONObject c = Store.get("custom", r.get("customid"));
		JSONObject dev = r.get("signimei").isEmpty() ? null : Store.one("oper", "imsi", r.get("signimei"));
		f.putAll(Answer.map("signtime", now, "signdate", now.substring(0, 8), "customname", c == null ? "" : Store.str(c, "customname"),
				"companyname", c == null ? "" : Store.str(c, "custcompanyname"), "signtypename", Store.name("signtype", r.get("signtypeid"), "name"),
				"workmobileno", dev == null ? "" : Store.str(dev, "mobileno"), "workopername", dev == null ? "" : Store.str(dev, "opername"),
				"photoidarr", "", "formatarr", "", "photoidarrout", "", "formatarrout", "", "signouttime", "", "signoutdate", "", "signoutaddr", "",
				"offworkmobileno", "", "offworkopername", ""));
		ApplyArea.photos(r, null, f, "photoidarr", "formatarr", "9", "8");
		if (!r.get("markdes").isEmpty()) {
			Store.add("mapremark", Answer.map("companyid", Store.str(me, "companyid"), "operid", me.getString("id"), "posname", f.get("markdes"),
					"longitude", r.get("signlongitude"), "latitude", r.get("signlatitude")));
		}
		JSONObject rec = Store.add("opersign", f);
		rec.put("opersignid", rec.getString("id"));
		return Answer.json("opersignid", rec.getString("id"));
	}

	/** Signs the caller out of his visit sign opersignid, with its photos. */
	private static JSONObject signout(Req r, String... uni) {
		JSONObject rec = ApplyArea.mine(r, "opersign", r.get("opersignid"));
		Map<String, Object> f = ApplyArea.sent(r, uni);
		String now = Store.now();
		JSONObject dev = r.get("signoutimei").isEmpty() ? null : Store.one("oper", "imsi", r.get("signoutimei"));
		f.putAll(Answer.map("signouttime", now, "signoutdate", now.substring(0, 8), "offworkmobileno", dev == null ? "" : Store.str(dev, "mobileno"),
				"offworkopername", dev == null ? "" : Store.str(dev, "opername")));
		ApplyArea.photos(r, rec, f, "photoidarrout", "formatarrout", "9", "8");
		return Store.modify("opersign", rec.getString("id"), f);
	}

	/** The operator's check-work record of the day and shift, made when there is none. */
	private static JSONObject day(JSONObject o, String date, String shift) {
		for (JSONObject c : Store.find("chkwork", "operid", o.getString("id"))) {
			if (date.equals(c.getString("createdate")) && shift.equals(Store.str(c, "pacalendarmodelinfoid"))) {
				return c;
			}
		}
		Map<String, Object> f = Answer.map("createdate", date, "pacalendarmodelinfoid", shift, "title", "", "offtitle", "", "worklocationtime", "",
				"offworklocationtime", "", "worklateflagname", "未签到", "offworkleaveflagname", "未签退", "workmobileno", "", "offworkmobileno", "",
				"workimei", "", "offworkimei", "", "workremark", "", "offworkremark", "", "workposdesc", "", "offworkposdesc", "");
		ApplyArea.owner(f, o, "operid", "opername");
		JSONObject rec = Store.add("chkwork", f);
		rec.put("operatorchkworkinfoid", rec.getString("id"));
		return rec;
	}

	/** The caller's check-work records of today; with shifts, one row a shift in their order (empty while unsigned). */
	private static List<JSONObject> today(JSONObject me, List<JSONObject> shifts) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : Store.find("chkwork", "operid", me.getString("id"))) {
			if (Store.now().startsWith(c.getString("createdate"))) {
				out.add(ApplyArea.row(c));
			}
		}
		if (shifts == null || shifts.isEmpty()) {
			return out;
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : shifts) {
			JSONObject row = new JSONObject(Answer.map("pacalendarmodelinfoid", s.getString("id")));
			for (JSONObject c : out) {
				row = s.getString("id").equals(c.getString("pacalendarmodelinfoid")) ? c : row;
			}
			rows.add(row);
		}
		return rows;
	}

	/** A time (HHmm, HHmmss, HH:mm or a whole yyyyMMddHHmm...) as HHmmss, "" when there is none. */
	private static String hms(String s) {
		String d = s.replaceAll("\\D", "");
		d = d.length() >= 12 ? d.substring(8) : d;
		return d.isEmpty() ? "" : (d + "000000").substring(0, 6);
	}

	/** Whether the record's latitude/longitude lies within range metres of the sent ones. */
	private static boolean near(JSONObject o, Req r, double range) {
		try {
			double k = Math.PI / 180, lat1 = Double.parseDouble(o.getString("latitude")), lat2 = Double.parseDouble(r.get("latitude"));
			double a = Math.sin((lat2 - lat1) * k / 2), b = Math.sin((Double.parseDouble(r.get("longitude")) - Double.parseDouble(o.getString("longitude"))) * k / 2);
			return 2 * 6378137 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * k) * Math.cos(lat2 * k) * b * b)) <= range;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static String month(String s) {
		String d = s.replaceAll("\\D", "");
		return d.length() >= 6 ? d.substring(0, 6) : Store.now().substring(0, 6);
	}

	/** The operator's targets with what he did of them in the month. */
	private static List<JSONObject> targets(String operid, String month) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : Store.find("scene", "operid", operid)) {
			int signs = 0, calls = 0;
			for (JSONObject s : Store.find("opersign", "customid", t.getString("customid"))) {
				signs += operid.equals(s.getString("operid")) && Store.str(s, "signdate").startsWith(month) ? 1 : 0;
			}
			for (JSONObject c : Store.find("custrel", "customid", t.getString("customid"))) {
				calls += operid.equals(c.getString("operid")) && Store.str(c, "createtime").startsWith(month) ? 1 : 0;
			}
			JSONObject row = ApplyArea.row(t);
			row.putAll(Answer.map("custsignno", String.valueOf(signs), "custcallno", String.valueOf(calls)));
			out.add(row);
		}
		return out;
	}

	/** The page of the rows that pagesize and curpageno name. */
	private static Store.Page cut(List<JSONObject> rows, Req r) {
		Store.Page pg = new Store.Page();
		pg.count = rows.size();
		int size = r.get("pagesize").isEmpty() ? rows.size() : Integer.parseInt(r.get("pagesize"));
		int no = r.get("curpageno").isEmpty() ? 1 : Integer.parseInt(r.get("curpageno"));
		for (int i = Math.max(no - 1, 0) * size; i < rows.size() && i < no * size; i++) {
			pg.rows.add(rows.get(i));
		}
		return pg;
	}

	/** The not-at-scene web page of OperID's month, by customer or by company. */
	private static File page(Req r, boolean byCompany) throws Exception {
		Map<String, int[]> sums = new LinkedHashMap<String, int[]>();
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table border=\"1\"><tr><th>")
				.append(byCompany ? "单位" : "客户").append("</th><th>走访(完成/总量)</th><th>电话(完成/总量)</th></tr>");
		for (JSONObject t : targets(r.get("OperID"), month(r.get("Month")))) {
			String key = byCompany ? Store.str(t, "companyname") : Store.str(t, "customid");
			int[] n = sums.computeIfAbsent(key, k -> new int[4]);
			n[0] += t.getIntValue("custsignno");
			n[1] += t.getIntValue("visitnum");
			n[2] += t.getIntValue("custcallno");
			n[3] += t.getIntValue("callnum");
			if (!byCompany) {
				sb.append("<tr><td><a href=\"javascript:demo.clickZouOnAndroid('").append(key).append("','").append(Store.str(t, "customname"))
						.append("')\">").append(Store.str(t, "customname")).append("</a></td><td>").append(n[0]).append('/').append(n[1])
						.append("</td><td>").append(n[2]).append('/').append(n[3]).append("</td></tr>");
			}
		}
		for (Map.Entry<String, int[]> e : sums.entrySet()) {
			int[] n = e.getValue();
			sb.append(byCompany ? "<tr><td>" + e.getKey() + "</td><td>" + n[0] + "/" + n[1] + "</td><td>" + n[2] + "/" + n[3] + "</td></tr>" : "");
		}
		File f = new File(Server.files, "scene-" + System.nanoTime() + ".html");
		Files.write(f.toPath(), sb.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
		return f;
	}
}
