// Backend stand-in: customers (list, add/modify with approval, delete requests, company choice,
// calls and SMS through the server), memos and daily close-outs with photos, questions, mass SMS,
// company contacts and department trees, recorded calls, leader analysis.
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static java.time.format.DateTimeFormatter.BASIC_ISO_DATE;

public class CustomArea {
	/** Customer change requests that wait for the superior (kinds read by get_reply_count). */
	static final String ADD = "custom_add", MOD = "custom_mod", DEL = "custom_del";
	/** The calls the server places (recorded calls; with a customer they carry his customid). */
	static final String CALL = "custrel";
	/** Kinds kept by other areas that the analysis counts: check-work, leave, trip, work plan (its log sets logflag), visit. */
	static final String CHECK = "chkwork", LEAVE = "leave", TRAVEL = "travel", PLAN = "plan", VISIT = "opersign";

	public static void register() {
		customers();
		memos();
		// Questions to the company: the caller's own, newest first.
		Server.soap("wm_qa_add", r -> {
			JSONObject me = r.me();
			Store.add("qa", Answer.map("operid", me.getString("id"), "question", r.get("question"), "qtime", Store.now(), "qstatus", "0"));
			return Answer.xml();
		});
		Server.soap("wm_qa_qry", r -> Answer.xmlList(ids(Store.page("qa", r.p, "qtime", own(r)), "qaid")));
		Server.soap("doWMQADel", r -> del("qa", r.get("qaid"), r));
		// Mass SMS: one record per receiver "name/mobile/type/id"; a later send time waits (-1) until it passes.
		Server.soap("sms_group_add", r -> {
			JSONObject me = r.me();
			String at = Store.now().compareTo(digits(r.get("sendtime"))) < 0 ? digits(r.get("sendtime")) : Store.now();
			for (String to : r.get("recvoper").split(";")) {
				String[] f = (to + "///").split("/");
				if (!f[1].isEmpty()) {
					sms(me, f[0], f[1], r.get("content"), at);
				}
			}
			return Answer.xmlCode("0", "短信已提交");
		});
		Server.soap("sms_group_qry", r -> {
			Store.Page pg = Store.page("smssend", r.p, "sendtime", own(r));
			for (JSONObject s : pg.rows) {
				if ("-1".equals(s.getString("succflag")) && s.getString("sendtime").compareTo(Store.now()) <= 0) {
					s.put("succflag", "0");
				}
			}
			return Answer.xmlList(pg);
		});
		contacts();
		calls();
		analysis();
	}

	// ---------------------------------------------------------------- customers

	private static void customers() {
		Server.soap("u_customqry_json_method_name", r -> {
			String me = r.me().getString("id"), oper = r.get("operid").isEmpty() ? me : r.get("operid");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : customs()) {
				if (oper.equals(c.getString("operid"))) {
					rows.add(custView(c));
				}
			}
			return Answer.json("rcdcount", String.valueOf(rows.size()), "datalist", rows);
		});
		Server.soap("task_choose_custom", r -> {
			r.me();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : customs()) {
				if (r.get("custcompanyid").equals(c.getString("custcompanyid"))) {
					rows.add(custView(c));
				}
			}
			return Answer.json("datalist", rows);
		});
		Server.soap("c_customCompanySimpleQry_json_method_name", r -> {
			r.me();
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject c : Store.all("custcompany")) {
				rows.add(Answer.map("custcompanyid", c.getString("id"), "companyname", c.getString("companyname")));
			}
			return Answer.json("datalist", rows);
		});
		Server.soap("u_customaddqryone_method_name", r -> {
			return Answer.xml(form(null, r.me()));
		});
		// The record with its dictionaries (edit form), or its detail when no type is sent.
		Server.soap("u_custommodqry_method_name", r -> {
			JSONObject me = r.me();
			settle();
			JSONObject c = Store.get("custom", r.get("customid"));
			return c == null ? Answer.xmlErr("客户不存在") : Answer.xml(form(c, me));
		});
		Server.soap("c_customCity_method_name", r -> Answer.xml("city", Store.find("city", "provinceid", r.get("provinceid"))));
		Server.soap("c_customZone_method_name", r -> Answer.xml("zone", Store.find("zone", "cityid", r.get("cityid"))));
		Server.soap("doCMCustomIndDataQryOne", r -> Answer.xml(model(r.get("linktabname"), null).toArray()));
		// Saves a customer: the positional lists fldname/newcontext (and the ext and industry ones).
		// An operator with a superior waits for his approval, one without is saved at once.
		Server.soap("u_customdataddv2_method_name", r -> {
			JSONObject me = r.me();
			settle();
			Map<String, Object> f = new LinkedHashMap<String, Object>();
			fields(f, r.get("fldname"), r.get("newcontext"));
			fields(f, r.get("fldnameext"), r.get("newcontextext"));
			fields(f, r.get("fldnameint"), r.get("newcontextint"));
			if (!r.get("inttabname").isEmpty()) {
				f.put("linktabname", r.get("inttabname"));
			}
			f.putAll(Answer.map("custcompanyid", company(r.get("custcompanyname")), "custcompanyname", r.get("custcompanyname"),
					"provinceid", r.get("provinceid"), "cityid", r.get("cityid"), "zoneid", r.get("zoneid"),
					"cmcompanycontactaddr", r.get("contactaddr")));
			boolean auto = Store.get("oper", Store.str(me, "paroperid")) == null;
			JSONObject c = Store.get("custom", r.get("customid"));
			String kind = c == null ? ADD : MOD;
			if (c == null) {
				f.putAll(Answer.map("operid", me.getString("id"), "opername", me.getString("opername"), "delflag", "0", "belongtype", "1"));
				c = Store.add("custom", f);
			} else if (auto) {
				Store.modify("custom", c.getString("id"), f);
			}
			if (!auto) {
				JSONObject req = request(kind, c, me, "");
				req.putAll(Answer.map("fldname", r.get("fldname"), "oldcontext", r.get("oldcontext"), "newcontext", r.get("newcontext"),
						"changes", new JSONObject(f)));
			}
			return Answer.xml("autosave", String.valueOf(auto), "customid", c.getString("id"), "datalist",
					auto ? Arrays.asList(custView(c)) : new ArrayList<Object>());
		});
		// Delete: the first pass (confirm 0) asks, the second deletes or files the request for the superior.
		Server.soap("u_customdelete_json_method_name", r -> {
			JSONObject me = r.me();
			settle();
			JSONObject c = Store.get("custom", r.get("customid"));
			if (c == null) {
				return Answer.jsonErr("客户不存在");
			}
			if (!"1".equals(r.get("confirm"))) {
				boolean asked = "1".equals(c.getString("delflag"));
				return Answer.json("shouldconfirm", asked ? "0" : "1", "msg", asked ? "该客户已申请删除，等待审核" : "确定要删除客户" + c.getString("customname") + "吗？");
			}
			if (Store.get("oper", Store.str(me, "paroperid")) == null) {
				Store.delete("custom", c.getString("id"));
				return Answer.json("msg", "删除成功");
			}
			request(DEL, c, me, r.get("remark"));
			c.put("delflag", "1");
			return Answer.json("msg", "删除申请已提交，等待审核");
		});
		Server.soap("u_customcanceldel_json_method_name", r -> {
			r.me();
			for (JSONObject d : Store.find(DEL, "customid", r.get("customid"))) {
				if (Store.PENDING.equals(d.getString("status"))) {
					Store.delete(DEL, d.getString("id"));
				}
			}
			Store.modify("custom", r.get("customid"), Answer.map("delflag", "0"));
			return Answer.json("msg", "已取消删除");
		});
		// Hidden numbers: the server places the call or sends the message to the stored field.
		Server.soap("u_custom_makecall_name", r -> {
			String no = Store.name("custom", r.get("customid"), r.get("fieldname"));
			return no.isEmpty() ? Answer.xmlErr("号码为空") : Answer.xml("datalist", Arrays.asList(call(r.me(), no)));
		});
		Server.soap("u_custom_sendsms_name", r -> {
			JSONObject me = r.me();
			String no = Store.name("custom", r.get("customid"), r.get("fieldname"));
			if (no.isEmpty()) {
				return Answer.xmlErr("号码为空");
			}
			sms(me, Store.name("custom", r.get("customid"), "customname"), no, r.get("message"), Store.now());
			return Answer.xml();
		});
		// The calls with a customer.
		Server.soap("u_tlcustrelinfoqry_method_name", r -> {
			r.me();
			return Answer.xmlList(Store.page(CALL, r.p, "starttime", null, "otheroperid", "comtype", "operid"));
		});
	}

	/** The customers that are not waiting for an add approval, after applying the decided requests. */
	static List<JSONObject> customs() {
		settle();
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : Store.all("custom")) {
			boolean waits = false;
			for (JSONObject a : Store.find(ADD, "customid", c.getString("id"))) {
				waits |= Store.PENDING.equals(a.getString("status"));
			}
			if (!waits) {
				out.add(c);
			}
		}
		return out;
	}

	/** Applies the requests the superior has decided: rejected adds go, agreed changes are made. */
	static synchronized void settle() {
		for (String kind : new String[] { ADD, MOD, DEL }) {
			for (JSONObject q : Store.all(kind)) {
				String st = Store.str(q, "status"), id = q.getString("customid");
				if (Store.PENDING.equals(st) || q.containsKey("settled")) {
					continue;
				}
				boolean ok = Store.AGREED.equals(st);
				if (MOD.equals(kind)) {
					Store.modify("custom", id, ok ? q.getJSONObject("changes") : new JSONObject());
				} else if (ok == DEL.equals(kind)) {
					Store.delete("custom", id);
				} else if (!ok) {
					Store.modify("custom", id, Answer.map("delflag", "0"));
				}
				q.put("settled", "1");
			}
		}
	}

	/** A request of the kind about the customer for the caller's superior. */
	private static JSONObject request(String kind, JSONObject c, JSONObject me, String remark) {
		return Store.add(kind, Answer.map("customid", c.getString("id"), "customname", c.getString("customname"),
				"custcompanyid", c.getString("custcompanyid"), "custcompanyname", c.getString("custcompanyname"),
				"operid", me.getString("id"), "opername", me.getString("opername"), "occurdatetime", Store.now(),
				"delremark", remark, "recvoperid", Store.str(me, "paroperid"), "status", Store.PENDING));
	}

	/** The customer with its id and the names of its coded fields. */
	static JSONObject custView(JSONObject c) {
		JSONObject v = new JSONObject(new LinkedHashMap<String, Object>());
		v.putAll(c);
		v.remove("changes");
		String addr = Store.name("province", Store.str(c, "provinceid"), "name") + Store.name("city", Store.str(c, "cityid"), "name")
				+ Store.name("zone", Store.str(c, "zoneid"), "name") + Store.str(c, "cmcompanycontactaddr");
		v.putAll(Answer.map("customid", c.getString("id"), "customsexname", Store.name("sex", Store.str(c, "customsex"), "name"),
				"customlvlname", Store.name("custlvl", Store.str(c, "customlvlid"), "name"),
				"dutyname", Store.name("custduty", Store.str(c, "dutyid"), "name"), "cmcompanyaddrdetail", addr, "offcustomid", ""));
		for (JSONObject e : Store.all("customext")) {
			String k = Store.str(e, "fldname").toLowerCase();
			v.put(k + "name", Store.name("custdict", Store.str(c, k), "name"));
		}
		return v;
	}

	/**
	 * The dictionaries of the customer form; with a customer also its record and industry fields.
	 * Numbers are hidden (called and texted through the server) for a caller on the recorded line.
	 */
	private static Object[] form(JSONObject c, JSONObject me) {
		List<Object> kv = new ArrayList<Object>(Arrays.asList("duty", Store.all("custduty"), "province", Store.all("province"),
				"customlvl", Store.all("custlvl"), "ext", Store.all("customext"), "modellist", Store.all("custommodel"),
				"hidecustomflag", String.valueOf("true".equals(Store.str(me, "ecpopen")))));
		for (JSONObject e : Store.all("customext")) {
			kv.addAll(Arrays.asList("ext_" + Store.str(e, "dicttypeid"), Store.find("custdict", "dicttypeid", Store.str(e, "dicttypeid"))));
		}
		if (c != null) {
			kv.addAll(Arrays.asList("city", Store.find("city", "provinceid", Store.str(c, "provinceid")),
					"zone", Store.find("zone", "cityid", Store.str(c, "cityid")), "datalist", Arrays.asList(custView(c))));
			kv.addAll(model(Store.str(c, "linktabname"), c));
		}
		return kv.toArray();
	}

	/** The fields of an industry table, with their values in the customer and their options. */
	private static List<Object> model(String tab, JSONObject c) {
		List<Object> rows = new ArrayList<Object>(), kv = new ArrayList<Object>();
		for (JSONObject f : Store.find("custommodelfield", "tabname", tab)) {
			JSONObject row = new JSONObject(new LinkedHashMap<String, Object>());
			row.putAll(f);
			row.put("newcontext", c == null ? "" : Store.str(c, Store.str(f, "fldname").toLowerCase()));
			rows.add(row);
			kv.addAll(Arrays.asList("int_" + Store.str(f, "dicttypeid"), Store.find("custdict", "dicttypeid", Store.str(f, "dicttypeid"))));
		}
		kv.addAll(Arrays.asList("linktabname", tab, "modelfield", rows));
		return kv;
	}

	/** Puts the positional values (" " for an empty one) under the lower-case names. */
	private static void fields(Map<String, Object> into, String names, String values) {
		String[] n = names.split(","), v = values.split(",", -1);
		for (int i = 0; i < n.length; i++) {
			if (!n[i].trim().isEmpty()) {
				into.put(n[i].trim().toLowerCase(), i < v.length ? v[i].trim() : "");
			}
		}
	}

	/** The id of the customer company of this name, added when new ("" for no name). */
	private static synchronized String company(String name) {
		if (name.trim().isEmpty()) {
			return "";
		}
		JSONObject c = Store.one("custcompany", "companyname", name.trim());
		return (c == null ? Store.add("custcompany", Answer.map("companyname", name.trim())) : c).getString("id");
	}

	// ---------------------------------------------------------------- memos and daily close-outs

	private static void memos() {
		// Photo memos: text and address come as 4-digit hex per character; photos as "file" parts.
		Server.http("/memo_upload_path", "", r -> {
			JSONObject me = me(r), c = Store.get("custom", r.get("customid"));
			Map<String, Object> f = Answer.map("operid", me.getString("id"), "opername", me.getString("opername"),
					"departid", Store.str(me, "departid"), "content", unhex(r.get("content")), "addr", unhex(r.get("addr")),
					"customid", r.get("customid"), "customname", c == null ? "" : Store.str(c, "customname"),
					"custcompanyname", c == null ? "" : Store.str(c, "custcompanyname"), "longitude", r.get("longitude"),
					"latitude", r.get("latitude"), "occurdatetime", Store.now());
			JSONObject m = Store.add("memo", f);
			photos(r, m, "2", "3", "13");
			if (!r.files.isEmpty()) {
				img(r.files.values().iterator().next(), m.getString("id"), "1");
			}
			return Answer.json();
		});
		Server.soap("cm_cmmemoinfo_qry_v2", r -> memoList(r));
		Server.soap("cm_cmmemoinfo_qry", r -> memoList(r));
		Server.soap("cm_cmmemoinfo_del", r -> del("memo", r.get("memoid"), r));
		Server.soap("wm_niss_add_qry_one", r -> Answer.xml("dictid", Store.name("company", Store.str(r.me(), "companyid"), "nissdictid"),
				"comcode", Store.all("nisscomcode"), "comname", Store.all("nisscomname"), "nuit", Store.all("nissunit"),
				"guige", Store.all("nissguige")));
		Server.http("/niss_upload_path", "", r -> {
			JSONObject me = me(r);
			Map<String, Object> f = Answer.map("operid", me.getString("id"), "opername", me.getString("opername"),
					"departid", Store.str(me, "departid"), "custcompanyid", r.get("custcompanyid"), "customid", r.get("customid"),
					"companyname", Store.name("custcompany", r.get("custcompanyid"), "companyname"),
					"customname", Store.name("custom", r.get("customid"), "customname"), "mount", r.get("mount"),
					"unitprice", r.get("unitprice"), "price", r.get("price"), "latitude", r.get("latitude"), "longitude", r.get("longitude"));
			for (String k : "commoditycode,commodityname,standard,unit,supplier,position,remark".split(",")) {
				f.put(k, unhex(r.get(k)));
			}
			photos(r, Store.add("niss", f), "11", "10");
			return Answer.json();
		});
		Server.soap("op_wmnissinknot_qry", r -> {
			r.me();
			return Answer.xmlList(Store.page("niss", r.p, "createtime", null, "operid", "departid"), "useflag", useflag(r));
		});
	}

	private static String memoList(Req r) {
		r.me();
		return Answer.xmlList(ids(Store.page("memo", r.p, "occurdatetime", null, "operid", "customid", "departid"), "memoid"), "useflag", useflag(r));
	}

	/** "0" lets the photo screens take pictures from the album too (the company's setting). */
	private static String useflag(Req r) {
		return Store.name("company", Store.str(r.me(), "companyid"), "useflag");
	}

	/**
	 * Keeps the uploaded photos for the record: photoidarr/formatarr list their ids and formats, and
	 * each photo is served by /ClientGetImg under every type id given.
	 */
	static void photos(Req r, JSONObject rec, String... typeids) {
		List<String> ids = new ArrayList<String>(), fmts = new ArrayList<String>();
		for (JSONObject f : r.files.values()) {
			img(f, f.getString("id"), typeids);
			ids.add(f.getString("id"));
			fmts.add(ext(f.getString("name")));
		}
		rec.put("photoidarr", String.join(",", ids));
		rec.put("formatarr", String.join(",", fmts));
	}

	/** Serves the uploaded file as the image of the owner under the type ids. */
	static void img(JSONObject file, String owner, String... typeids) {
		for (String t : typeids) {
			JSONObject f = t.equals(typeids[0]) && !file.containsKey("typeid") ? file : Store.add("file", Answer.map("name", file.getString("name"),
					"path", file.getString("path"), "size", file.getString("size")));
			f.put("typeid", t);
			f.put("ownerid", owner);
		}
	}

	static String ext(String name) {
		return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
	}

	// ---------------------------------------------------------------- contacts and trees

	private static void contacts() {
		Server.soap("op_operator_json_qry", r -> {
			r.me();
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject o : Store.all("oper")) {
				rows.add(operRow(o));
			}
			return Answer.json("rcdcount", String.valueOf(rows.size()), "datalist", rows);
		});
		Server.soap("do_padepartinfo_json_qry", r -> {
			r.me();
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject d : Store.all("depart")) {
				rows.add(departRow(d));
			}
			return Answer.json("datalist", rows);
		});
		// The operators the caller manages (he, those under him and those of his department and the ones
		// below it) and their departments.
		Server.http("/http_perssion_qry_oper", "operfunqry", r -> {
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject o : managed(r.me())) {
				rows.add(operRow(o));
			}
			return Answer.gzip(Answer.json("datalist", rows));
		});
		Server.http("/http_perssion_qry_dept", "operfunqry", r -> {
			Set<String> deps = subDeparts(Store.str(r.me(), "departid"));
			for (JSONObject o : managed(r.me())) {
				deps.add(Store.str(o, "departid"));
			}
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject d : Store.all("depart")) {
				if (deps.contains(d.getString("id"))) {
					rows.add(departRow(d));
				}
			}
			return Answer.gzip(Answer.json("datalist", rows));
		});
	}

	private static List<JSONObject> managed(JSONObject me) {
		Set<String> deps = subDeparts(Store.str(me, "departid"));
		List<JSONObject> under = under(me.getString("id")), out = new ArrayList<JSONObject>();
		for (JSONObject o : Store.all("oper")) {
			if (deps.contains(Store.str(o, "departid")) || under.contains(o)) {
				out.add(o);
			}
		}
		return out;
	}

	/** An operator row with both the short keys of the downloads and the full names the lists read. */
	static Map<String, Object> operRow(JSONObject o) {
		String dep = Store.str(o, "departid"), dn = Store.name("depart", dep, "departname");
		return Answer.map("a", Store.str(o, "opername"), "b", Store.str(o, "mobileno"), "c", o.getString("id"), "d", Store.str(o, "lv"),
				"e", Store.str(o, "operpost"), "g", Store.str(o, "opersex"), "i", dep, "j", dn, "opername", Store.str(o, "opername"),
				"mobileno", Store.str(o, "mobileno"), "operid", o.getString("id"), "opersex", Store.str(o, "opersex"), "departid", dep,
				"departname", dn);
	}

	static Map<String, Object> departRow(JSONObject d) {
		return Answer.map("a", d.getString("id"), "b", Store.str(d, "pardepartid"), "d", Store.str(d, "departname"), "e", Store.str(d, "departlvl"),
				"h", String.valueOf(Store.find("oper", "departid", d.getString("id")).size()), "departid", d.getString("id"),
				"pardepartid", Store.str(d, "pardepartid"), "departname", Store.str(d, "departname"), "departlvl", Store.str(d, "departlvl"));
	}

	private static Set<String> subDeparts(String id) {
		Set<String> out = new HashSet<String>(Arrays.asList(id));
		for (JSONObject d : Store.find("depart", "pardepartid", id)) {
			out.addAll(subDeparts(d.getString("id")));
		}
		return out;
	}

	/** The operators under this one, at any depth. */
	static List<JSONObject> under(String operid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : Store.find("oper", "paroperid", operid)) {
			out.add(o);
			out.addAll(under(o.getString("id")));
		}
		return out;
	}

	// ---------------------------------------------------------------- recorded calls

	private static void calls() {
		Server.http("/http_ecp_url", "call", r -> {
			call(r.me(), r.get("calledno"));
			return Answer.jsonCode("0", "已发起录音呼叫");
		});
		Server.http("/http_ecp_url", "qry", r -> {
			r.me();
			return Answer.jsonList(Store.page(CALL, r.p, "startdate", null, "operid", "departid"), "pagesize", r.get("pagesize"),
					"curpageno", r.get("curpageno"));
		});
		// The recording of a call: none is made until the call has been recorded.
		Server.http("/http_ecp_url", "getfile", r -> {
			r.me();
			for (JSONObject f : Store.find("file", "ownerid", r.get("conferenceid"))) {
				if ("ecp".equals(f.getString("typeid"))) {
					return new File(f.getString("path"));
				}
			}
			return new byte[0];
		});
		// The recording line: the call is placed and then dialled by the phone.
		Server.http("/http_ivr_call", "", r -> {
			JSONObject c = call(r.me(), r.get("calledno"));
			JSONObject info = new JSONObject(Answer.map("code", 100000, "msg", "呼叫已建立", "conferenceid", c.getString("id")));
			return new JSONObject(Answer.map("response", Answer.map("info", info))).toJSONString();
		});
	}

	/** A call the server places for the operator to the number: with a colleague, customer or other. */
	static JSONObject call(JSONObject me, String no) {
		JSONObject o = Store.one("oper", "mobileno", no), c = null;
		for (JSONObject x : customs()) {
			for (String k : new String[] { "mobileno", "mobileno1", "smalltelno", "officetel", "hometel" }) {
				c = c == null && !no.isEmpty() && no.equals(x.getString(k)) ? x : c;
			}
		}
		JSONObject other = c != null ? c : o;
		String now = Store.now(), dep = Store.str(me, "departid");
		JSONObject rec = Store.add(CALL, Answer.map("operid", me.getString("id"), "opername", me.getString("opername"), "departid", dep,
				"departname", Store.name("depart", dep, "departname"), "companyid", Store.str(me, "companyid"), "callerno", Store.str(me, "mobileno"),
				"calledno", no, "othermobileno", no, "comtype", c != null ? "1" : o != null ? "2" : "3",
				"otheroperid", other == null ? "" : other.getString("id"), "customid", c == null ? "" : c.getString("id"),
				"otheropername", c != null ? Store.str(c, "customname") : o != null ? Store.str(o, "opername") : "",
				"starttime", now, "startdate", now.substring(0, 8), "createdate", now.substring(0, 8), "createdatetime", now,
				"talktime", "0", "teltimesum", "0", "callflag", "1", "haverecord", "0", "filepushed", "0"));
		rec.putAll(Answer.map("conferenceid", rec.getString("id"), "rid", rec.getString("id"), "recordfile", rec.getString("id") + ".wav"));
		return rec;
	}

	/** A message sent to the number; one waiting for a later time shows -1. */
	private static void sms(JSONObject me, String name, String no, String text, String at) {
		Store.add("smssend", Answer.map("operid", me.getString("id"), "remark", name, "recvmobileno", no, "content", text, "sendtime", at,
				"succflag", at.compareTo(Store.now()) > 0 ? "-1" : "0"));
	}

	// ---------------------------------------------------------------- leader analysis

	private static void analysis() {
		Server.soap("an_undering_oper_qry", r -> {
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject o : under(r.me().getString("id"))) {
				rows.add(operRow(o));
			}
			return Answer.xml("rcdcount", String.valueOf(rows.size()), "datalist", rows);
		});
		// Per operator: his customers, those called and those visited in the period.
		Server.soap("an_customrelation_qry", r -> {
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject o : team(r)) {
				String id = o.getString("id");
				int all = count(customs(), c -> id.equals(c.getString("operid")));
				Set<String> called = distinct(CALL, "otheroperid", r, c -> id.equals(c.getString("operid")) && "1".equals(c.getString("comtype")));
				Set<String> seen = distinct(VISIT, "customid", r, v -> id.equals(v.getString("operid")));
				rows.add(Answer.map("operid", id, "opername", Store.str(o, "opername"), "departname", Store.name("depart", Store.str(o, "departid"), "departname"),
						"customcount", String.valueOf(all), "callcustomcount", String.valueOf(called.size()),
						"notcallcustomcount", String.valueOf(Math.max(0, all - called.size())), "signcustomcount", String.valueOf(seen.size()),
						"notsigncustomcount", String.valueOf(Math.max(0, all - seen.size()))));
			}
			return Answer.xml("datalist", rows);
		});
		// Per operator: what he did in the period, counted from the records of each kind.
		Server.soap("an_workstate_qry", r -> {
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject o : team(r)) {
				String id = o.getString("id");
				Predicate<JSONObject> his = x -> id.equals(x.getString("operid")) || id.equals(x.getString("sendoperid"));
				rows.add(Answer.map("operid", id, "opername", Store.str(o, "opername"), "departname", Store.name("depart", Store.str(o, "departid"), "departname"),
						"checktotalcount", n(CHECK, r, his), "worklatecount", n(CHECK, r, his.and(x -> "1".equals(x.getString("worklateflag")))),
						"offworkleavecount", n(CHECK, r, his.and(x -> "1".equals(x.getString("offworkleaveflag")))), "leavedaycount", days(LEAVE, r, his),
						"traveldaycount", days(TRAVEL, r, his), "plancount", n(PLAN, r, his), "planlogcount", n(PLAN, r, his.and(x -> "1".equals(x.getString("logflag")))),
						"customcount", String.valueOf(count(customs(), his)), "customaddcount", n("custom", r, his),
						"custommodcount", n(MOD, r, his), "signcount", n(VISIT, r, his),
						"signcustomcount", String.valueOf(distinct(VISIT, "customid", r, his).size())));
			}
			return Answer.xml("datalist", rows);
		});
	}

	/** The operators chosen (operid, comma separated), else the caller's subordinates. */
	private static List<JSONObject> team(Req r) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (String id : r.get("operid").split(",")) {
			if (Store.get("oper", id) != null) {
				out.add(Store.get("oper", id));
			}
		}
		return out.isEmpty() ? under(r.me().getString("id")) : out;
	}

	private static String n(String kind, Req r, Predicate<JSONObject> p) {
		return String.valueOf(count(Store.all(kind), p.and(x -> within(x, r))));
	}

	/** The days from starttime to endtime of the operator's records of the kind made in the period. */
	private static String days(String kind, Req r, Predicate<JSONObject> p) {
		long n = 0;
		for (JSONObject x : Store.all(kind)) {
			String a = digits(Store.str(x, "starttime")), b = digits(Store.str(x, "endtime"));
			if (p.test(x) && within(x, r) && a.length() >= 8 && b.length() >= 8) {
				n += ChronoUnit.DAYS.between(LocalDate.parse(a.substring(0, 8), BASIC_ISO_DATE), LocalDate.parse(b.substring(0, 8), BASIC_ISO_DATE)) + 1;
			}
		}
		return String.valueOf(n);
	}

	private static int count(List<JSONObject> l, Predicate<JSONObject> p) {
		int n = 0;
		for (JSONObject x : l) {
			n += p.test(x) ? 1 : 0;
		}
		return n;
	}

	private static Set<String> distinct(String kind, String field, Req r, Predicate<JSONObject> p) {
		Set<String> out = new HashSet<String>();
		for (JSONObject x : Store.all(kind)) {
			if (p.test(x) && within(x, r) && !Store.str(x, field).isEmpty()) {
				out.add(x.getString(field));
			}
		}
		return out;
	}

	/** Whether the record was made between fromdate and todate (days, inclusive). */
	private static boolean within(JSONObject x, Req r) {
		String d = digits(Store.str(x, "createtime")) + "00000000";
		return d.compareTo(digits(r.get("fromdate"))) >= 0 && (r.get("todate").isEmpty() || d.substring(0, 8).compareTo(digits(r.get("todate"))) <= 0);
	}

	// ---------------------------------------------------------------- shared by the areas

	/** The caller: userid with password, token or (uploads) pwd. */
	static JSONObject me(Req r) {
		JSONObject o = Store.one("oper", "mobileno", r.get("userid"));
		if (r.oper == null && o != null && o.getString("password").equals(r.get("pwd"))) {
			r.oper = o;
		}
		return r.me();
	}

	/** Records of the caller only. */
	static Predicate<JSONObject> own(Req r) {
		String me = r.me().getString("id");
		return x -> me.equals(x.getString("operid"));
	}

	/** Deletes the caller's record of the kind. */
	static String del(String kind, String id, Req r) {
		JSONObject x = Store.get(kind, id);
		if (x == null || !own(r).test(x)) {
			return Answer.xmlErr("记录不存在或无权删除");
		}
		Store.delete(kind, id);
		return Answer.xml();
	}

	/** The page with each row copied and its id also under the name the app reads. */
	static Store.Page ids(Store.Page pg, String key) {
		for (int i = 0; i < pg.rows.size(); i++) {
			pg.rows.set(i, idAs(pg.rows.get(i), key));
		}
		return pg;
	}

	static JSONObject idAs(JSONObject rec, String key) {
		JSONObject v = new JSONObject(new LinkedHashMap<String, Object>());
		v.putAll(rec);
		v.put(key, rec.getString("id"));
		return v;
	}

	/** Text the app sends as four hex digits per character. */
	static String unhex(String s) {
		if (s.isEmpty() || s.length() % 4 != 0 || !s.matches("[0-9a-fA-F]+")) {
			return s;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i += 4) {
			sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
		}
		return sb.toString();
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String digits(String s) {
		return s.replaceAll("\\D", "");
	}
}
