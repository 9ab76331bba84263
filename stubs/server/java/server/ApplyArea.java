// Backend stand-in: applications (leave, business trip, fee, reimbursement) and their
// approvals, the approval of customer changes (the requests CustomArea files) and the reading of work
// plans (HrArea's kind plan). Also the helpers that SignArea shares (kept fields, photos, owners, paged
// lists, flows). The workflow calls (http_workflow) and http_reply are HrArea's.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ApplyArea {
	/** Fields of a call that are not kept: the login and the operation. */
	private static final List<String> LOGIN = Arrays.asList("userid", "password", "pwd", "token", "m", "version");

	public static void register() {
		// Dictionary entries (dicttypeid, dictid), e.g. whether SMS notice is ticked by default.
		Server.soap("pa_dictionary_qry", r -> {
			r.me();
			return Answer.xmlList(Store.page("dictionary", r.p, "createtime", null, "dicttypeid", "dictid"));
		});
		Server.soap("u_applycostappcondiqry_method_name", r -> Answer.xml("oper", opers(r.me()), "applyway", dict("applyway"),
				"requestflag", dict("requestflag"), "checkcontext", dict("checkcontext")));

		// Leave (applytype 2).
		Server.soap("do_clleaveapply_add_qryone", r -> Answer.xml("leavedays", annual(r.me()), "leavetype", dict("leavetype")));
		Server.soap("cl_leaveapply_qry", r -> Answer.xmlList(list(r, "leave", "leaveapplyid", "sendoperid", "starttime", "status", "leavetype"),
				"leavetype", dict("leavetype")));
		Server.soap("cl_leaveapply_qry_detail", r -> detail(r, "leave", "leaveapplyid"));
		Server.soap("cl_leaveapply_del", r -> del(r, "leave", "leaveapplyid"));
		Server.soap("cl_leaveapply_check", r -> {
			audit(r, "leave", r.get("leaveapplyid"));
			return Answer.xml();
		});
		Server.http("/http_leave_url", "add", r -> Answer.json("leaveapplyid", leave(r).getString("id")));
		Server.http("/http_leave_url", "mod", r -> Answer.json("leaveapplyid", leave(r).getString("id")));
		Server.http("/http_leave_url", "detail", r -> Answer.json("datalist", one(r, "leave", "leaveapplyid")));
		Server.http("/notify_leave_list", "informqry", r -> Answer.json("datalist", informed(r, "leave", "leaveapplyid").rows));

		// Business trip (applytype 3).
		Server.soap("cl_travelapply_qry", r -> Answer.xmlList(list(r, "travel", "travelapplyid", "sendoperid", "starttime", "status", "transport"),
				"transport", dict("transport")));
		Server.soap("cl_travelapply_qry_detail", r -> detail(r, "travel", "travelapplyid"));
		Server.soap("cl_travelapply_del", r -> del(r, "travel", "travelapplyid"));
		Server.soap("cl_travelapply_check", r -> {
			audit(r, "travel", r.get("travelapplyid"));
			return Answer.xml();
		});
		Server.soap("cl_travelapply_add", r -> Answer.xml("travelapplyid", applyAdd(r, "travel", "3", "travelapplyid").getString("id")));
		Server.soap("cl_travelapply_mod", r -> Answer.xml("travelapplyid", applyAdd(r, "travel", "3", "travelapplyid").getString("id")));
		String[] trip = { "travelreason", "support", "entourage", "fromaddr", "goaddr", "department" };
		Server.http("/http_travel_url", "add", r -> Answer.json("travelapplyid", applyAdd(r, "travel", "3", "travelapplyid", trip).getString("id")));
		Server.http("/http_travel_url", "mod", r -> Answer.json("travelapplyid", applyAdd(r, "travel", "3", "travelapplyid", trip).getString("id")));
		Server.http("/http_travel_url", "detail", r -> Answer.json("datalist", one(r, "travel", "travelapplyid")));
		Server.http("/http_travel_url", "qry", r -> Answer.jsonList(list(r, "travel", "travelapplyid", "sendoperid", "starttime", "status")));
		Server.http("/notify_travel_list", "informqry", r -> Answer.json("datalist", informed(r, "travel", "travelapplyid").rows));

		// Fee (applytype 1): the answers carry the photos as "photolist".
		Server.soap("w_costapply_show_method", r -> {
			Store.Page pg = list(r, "fee", "askwaid", "sendoperid", "occurdate", "status");
			return Answer.xmlList(pg, "feetype", dict("feetype"), "photolist", pg.rows.size() == 1 ? photolist(pg.rows.get(0)) : null);
		});
		Server.soap("u_applycostappqry_method_name", r -> Answer.xmlList(list(r, "fee", "askwaid", "sendoperid", "occurdate", "status"),
				"feetype", dict("feetype")));
		Server.soap("wp_askinfo_qry_detail", r -> detail(r, "fee", "askwaid"));
		Server.soap("cl_feeapply_qry_detail", r -> detail(r, "fee", "askwaid"));
		Server.soap("u_applycost_del_method_name", r -> del(r, "fee", "askwaid"));
		Server.soap("cl_feeapply_check", r -> {
			audit(r, "fee", r.get("askwaid"));
			return Answer.xml();
		});
		Server.http("/http_fee_add", "", r -> {
			JSONObject rec = applyAdd(r, "fee", "1", "askwaid", "feeproject", "askcontext");
			rec.put("feetypename", Store.name("feetype", Store.str(rec, "feetype"), "name"));
			rec.put("custcompanyname", Store.name("custcompany", Store.str(rec, "custcompanyid"), "companyname"));
			rec.put("occurdatetime", Store.str(rec, "applytime"));
			rec.put("occurdate", Store.str(rec, "applytime").substring(0, 8));
			return Answer.json("askwaid", rec.getString("id"));
		});

		// Reimbursements: listed and deleted (the add screen sends nothing).
		Server.soap("wm_reimburse_qry", r -> Answer.xmlList(list(r, "reimburse", "reimburseid", "sendoperid", "applytime", "status")));
		Server.soap("wm_reimburse_del", r -> del(r, "reimburse", "reimburseid"));

		// Customer changes waiting for the caller's approval (CustomArea's requests custom_add, custom_mod
		// with the fields as sent: fldname, oldcontext, newcontext; custom_del). The detail lists the
		// changed fields under their names (seed kind custfield). A decision only sets the request's
		// status; CustomArea's settle makes the change.
		Server.soap("u_customappqry_main_method", r -> custList(r, "1".equals(r.get("qrytype")) ? "custom_add" : "custom_mod"));
		Server.soap("u_customappdelqry_method", r -> custList(r, "custom_del"));
		Server.soap("u_customappqry_detail_method", r -> {
			r.me();
			JSONObject rec = custReq(r);
			List<Object> rows = new ArrayList<Object>();
			List<String> names = csv(Store.str(rec, "fldname")), olds = csv(Store.str(rec, "oldcontext")), news = csv(Store.str(rec, "newcontext"));
			for (int i = 0; i < names.size(); i++) {
				JSONObject f = Store.one("custfield", "fldname", names.get(i).trim());
				String o = at(olds, i).trim(), n = at(news, i).trim();
				if (!o.equals(n)) {
					rows.add(Answer.map("modwaid", rec.getString("id"), "fldname", f == null ? names.get(i) : Store.str(f, "name"), "oldcontext", o,
							"newcontext", n));
				}
			}
			return Answer.xml("rcdcount", String.valueOf(rows.size()), "datalist", rows);
		});
		Server.soap("u_customapp_check_method", r -> {
			JSONObject me = r.me();
			JSONObject rec = custReq(r);
			if (!me.getString("id").equals(rec.getString("recvoperid")) || !Store.PENDING.equals(rec.getString("status"))) {
				throw new Req.Fail("该客户资料不在您的待审批中");
			}
			Store.audit(rec.getString("kind"), rec.getString("id"), "1".equals(r.get("checkflag")) ? Store.AGREED : Store.REJECTED, me, "");
			CustomArea.settle();
			return Answer.xml();
		});
		Server.soap("u_customqry_method_name", r -> {
			r.me();
			JSONObject c = Store.get("custom", r.get("customid"));
			return Answer.xml("rcdcount", c == null ? "0" : "1", "datalist", c == null ? Collections.emptyList() : List.of(row(CustomArea.custView(c))));
		});
		// Approving (deltype 2) deletes the customer, rejecting (3) keeps him (CustomArea's settle).
		Server.soap("u_customdelete_method_name", r -> {
			JSONObject me = r.me();
			boolean agree = "2".equals(r.get("deltype"));
			for (JSONObject d : Store.find("custom_del", "customid", r.get("customid"))) {
				if (me.getString("id").equals(d.getString("recvoperid")) && Store.PENDING.equals(d.getString("status"))) {
					Store.audit("custom_del", d.getString("id"), agree ? Store.AGREED : Store.REJECTED, me, "");
				}
			}
			CustomArea.settle();
			return Answer.xml("shouldconfirm", "0", "msg", agree ? "客户资料已删除" : "已拒绝删除该客户资料");
		});

		// Work plans (HrArea's kind plan, its items in planinlist) that the caller's subordinates sent and
		// nobody has read yet, one row per item.
		Server.soap("w_worklogcheckqry_method_name", r -> {
			Set<String> subs = CivilArea.under(r.me().getString("id"));
			Store.Page pg = Store.page("plan", r.p, "createtime",
					p -> subs.contains(p.getString("operid")) && !"1".equals(p.getString("checkflag")), "operid");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject p : pg.rows) {
				JSONArray items = p.getJSONArray("planinlist");
				for (Object it : items == null || items.isEmpty() ? List.of(p) : items) {
					JSONObject row = row((JSONObject) it);
					row.putAll(Answer.map("planid", p.getString("id"), "opername", opername(p.getString("operid")), "occurdatetime",
							p.getString("createtime"), "startdate", Store.str(p, "startdate"), "enddate", Store.str(p, "enddate")));
					rows.add(row);
				}
			}
			pg.rows = rows;
			return Answer.xmlList(pg);
		});
		Server.soap("w_workplanlogcheckv2_method", r -> {
			JSONObject me = r.me();
			if (Store.modify("plan", r.get("planid"), Answer.map("checkflag", r.get("checkflag"), "checkflagname", "已查阅", "checkoperid", me.getString("id"),
					"checkopername", me.getString("opername"), "checktime", Store.now())) == null) {
				throw new Req.Fail("工作计划不存在");
			}
			return Answer.xml();
		});
	}

	/** A leave application: the annual leave it uses is kept in leavedays. */
	private static JSONObject leave(Req r) throws Exception {
		JSONObject rec = applyAdd(r, "leave", "2", "leaveapplyid", "leavereason");
		String type = Store.str(rec, "leavetype");
		rec.put("leavetypename", Store.name("leavetype", type, "name"));
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		long ms = f.parse(Store.str(rec, "endtime")).getTime() - f.parse(Store.str(rec, "starttime")).getTime();
		rec.put("leavedays", "5".equals(type) ? BigDecimal.valueOf(ms / 3600000).divide(BigDecimal.valueOf(24), 1, RoundingMode.HALF_UP)
				.stripTrailingZeros().toPlainString() : "0");
		return rec;
	}

	/** The caller's annual leave days (seed kind annualleave) less those his leaves of this year use. */
	private static String annual(JSONObject o) {
		JSONObject a = Store.one("annualleave", "operid", o.getString("id"));
		BigDecimal left = new BigDecimal(a == null ? "0" : Store.str(a, "days"));
		for (JSONObject l : Store.find("leave", "sendoperid", o.getString("id"))) {
			if ("5".equals(l.getString("leavetype")) && !Store.REJECTED.equals(l.getString("status"))
					&& Store.str(l, "starttime").startsWith(Store.now().substring(0, 4))) {
				left = left.subtract(new BigDecimal(Store.str(l, "leavedays")));
			}
		}
		return left.stripTrailingZeros().toPlainString();
	}

	/**
	 * Adds an application of the caller (or, when idf is sent, modifies his own): the fields sent
	 * (those in uni decoded), its sender, approver, workflow (the caller's only one of the applytype
	 * when none is sent), status and the uploaded photos.
	 */
	static JSONObject applyAdd(Req r, String kind, String applytype, String idf, String... uni) {
		JSONObject me = r.me();
		Map<String, Object> f = sent(r, uni);
		String recv = r.get("recvoperid").isEmpty() ? r.get("recvoper") : r.get("recvoperid");
		f.remove("recvoper");
		f.put("recvoperid", recv);
		f.put("recvopername", opername(recv));
		if (!r.get(idf).isEmpty()) {
			JSONObject rec = mine(r, kind, r.get(idf));
			photos(r, rec, f, "photoid", "format", "21");
			return Store.modify(kind, rec.getString("id"), f);
		}
		owner(f, me, "sendoperid", "sendopername");
		List<JSONObject> fl = flows(applytype, me.getString("id"));
		if (Store.str(new JSONObject(f), "workflowid").isEmpty() && fl.size() == 1) {
			f.put("workflowid", fl.get(0).getString("id"));
		}
		f.putAll(Answer.map("status", Store.PENDING, "endflag", "0", "canmod", "0", "applytime", Store.now(), "createdate",
				Store.now().substring(0, 8), "photoid", "", "format", ""));
		photos(r, null, f, "photoid", "format", "21");
		JSONObject rec = Store.add(kind, f);
		rec.put(idf, rec.getString("id"));
		return rec;
	}

	/**
	 * Records the caller's audit of an application waiting for him: status 1 agrees, 2 rejects.
	 * Agreeing hands it on to the approver after the caller in its workflow or, when there is none,
	 * with endflag "0" to "recvoper"; it then waits for that one.
	 */
	static JSONObject audit(Req r, String kind, String id) {
		JSONObject me = r.me();
		JSONObject rec = Store.get(kind, id);
		if (rec == null || !me.getString("id").equals(rec.getString("recvoperid")) || !Store.PENDING.equals(rec.getString("status"))) {
			throw new Req.Fail("该申请不在您的待审批中");
		}
		List<String> chain = csv(Store.name("workflow", Store.str(rec, "workflowid"), "recvoperids"));
		int at = chain.indexOf(me.getString("id"));
		String flow = at >= 0 && at + 1 < chain.size() ? chain.get(at + 1) : "";
		String status = r.get("status"), next = flow.isEmpty() ? r.get("recvoper") : flow;
		Store.audit(kind, id, status, me, r.get("replytxt"));
		boolean on = Store.AGREED.equals(status) && (!flow.isEmpty() || "0".equals(r.get("endflag"))) && !next.isEmpty();
		return Store.modify(kind, id, Answer.map("status", on ? Store.PENDING : status, "endflag", on ? "0" : "1", "canmod", "1",
				"recvoperid", on ? next : me.getString("id"), "recvopername", on ? opername(next) : me.getString("opername")));
	}

	/** The steps of an application: each audit, then the approver it waits for. */
	static List<Object> flow(JSONObject rec) {
		List<Object> out = new ArrayList<Object>();
		JSONArray steps = rec.getJSONArray("auditlist");
		for (Object o : steps == null ? new JSONArray() : steps) {
			JSONObject s = (JSONObject) o;
			out.add(Answer.map("recvopername", Store.str(s, "checkopername"), "status", Store.str(s, "status"), "replytxt",
					Store.str(s, "replytxt"), "replydatetime", Store.str(s, "checktime"), "endflag", Store.str(rec, "endflag")));
		}
		if (Store.PENDING.equals(rec.getString("status"))) {
			out.add(Answer.map("recvopername", Store.str(rec, "recvopername"), "status", Store.PENDING, "replytxt", "", "replydatetime", "",
					"endflag", "0"));
		}
		return out;
	}

	/** One application with its flow (and photos); endflag "0" when it waits for the caller. */
	private static String detail(Req r, String kind, String idf) {
		String me = r.me().getString("id");
		JSONObject rec = Store.get(kind, r.get(idf));
		if (rec == null) {
			return Answer.xml("rcdcount", "0", "datalist", Collections.emptyList());
		}
		JSONObject row = row(rec);
		row.put("endflag", Store.PENDING.equals(rec.getString("status")) && me.equals(rec.getString("recvoperid")) ? "0" : "1");
		return Answer.xml("rcdcount", "1", "datalist", List.of(row), "flow", flow(rec), "photolist", photolist(rec));
	}

	/** The application as a one-row list (none when there is no such record). */
	private static List<Object> one(Req r, String kind, String idf) {
		r.me();
		JSONObject rec = Store.get(kind, r.get(idf));
		return rec == null ? Collections.emptyList() : List.of(row(rec));
	}

	private static String del(Req r, String kind, String idf) {
		Store.delete(kind, mine(r, kind, r.get(idf)).getString("id"));
		return Answer.xml();
	}

	/** The caller's own record that nobody has audited yet. */
	static JSONObject mine(Req r, String kind, String id) {
		String me = r.me().getString("id");
		JSONObject rec = Store.get(kind, id);
		if (rec == null || !(me.equals(rec.getString("sendoperid")) || me.equals(rec.getString("operid")))) {
			throw new Req.Fail("只能修改或删除本人的记录");
		}
		if ("1".equals(rec.getString("canmod"))) {
			throw new Req.Fail("已审批的记录不能修改或删除");
		}
		return rec;
	}

	/**
	 * A page of the records of the kind, newest first: the one named by idf when it is sent;
	 * with qrytype 2 those waiting for or audited by the caller; else those of the sent operid or of
	 * the caller and his subordinates; with informflag those that name the caller in informoperid.
	 * Then filtered by departid, opername, the eq fields, and the dates (fromdate/todate or
	 * starttime/endtime) against dateField. Each row carries its id under idf.
	 */
	static Store.Page list(Req r, String kind, String idf, String sender, String dateField, String... eq) {
		String me = r.me().getString("id"), id = r.get(idf), op = r.get("operid");
		Set<String> mine = CivilArea.team(r.me());
		r.p.putIfAbsent("fromdate", r.get("starttime"));
		r.p.putIfAbsent("todate", r.get("endtime"));
		Store.Page pg = Store.page(kind, r.p, id.isEmpty() ? dateField : "none", rec -> {
			if (!id.isEmpty()) {
				return id.equals(rec.getString("id"));
			}
			String s = Store.str(rec, sender);
			JSONObject o = oper(s);
			boolean ok;
			if ("true".equals(r.get("informflag"))) {
				ok = csv(Store.str(rec, "informoperid")).contains(me);
			} else if ("2".equals(r.get("qrytype"))) {
				ok = me.equals(rec.getString("recvoperid")) || !"0".equals(r.get("status")) && audited(rec, me);
				ok &= op.isEmpty() || op.equals(s);
			} else {
				ok = op.isEmpty() ? mine.contains(s) : op.equals(s);
			}
			ok &= r.get("departid").isEmpty() || r.get("departid").equals(Store.str(o, "departid"));
			return ok && Store.str(o, "opername").contains(r.get("opername"));
		}, id.isEmpty() ? eq : new String[0]);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject rec : pg.rows) {
			rows.add(row(rec).fluentPut(idf, rec.getString("id")));
		}
		pg.rows = rows;
		return pg;
	}

	/** The records of the kind that name the caller among those to be informed. */
	private static Store.Page informed(Req r, String kind, String idf) {
		r.p.put("informflag", "true");
		return list(r, kind, idf, "sendoperid", "starttime");
	}

	/** Whether the operator has audited the record (its auditlist, or HrArea's applylist). */
	private static boolean audited(JSONObject rec, String operid) {
		for (String k : new String[] { "auditlist", "applylist" }) {
			JSONArray steps = rec.getJSONArray(k);
			for (Object o : steps == null ? new JSONArray() : steps) {
				JSONObject s = (JSONObject) o;
				if (operid.equals(s.getString("checkoperid")) || operid.equals(s.getString("submitoper"))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The customer requests of the kind waiting for the caller. */
	private static String custList(Req r, String kind) {
		JSONObject me = r.me();
		Store.Page pg = Store.page(kind, r.p, "createtime",
				c -> me.getString("id").equals(c.getString("recvoperid")) && Store.PENDING.equals(c.getString("status")));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : pg.rows) {
			JSONObject row = row(c);
			row.putAll(Answer.map("modpachno", c.getString("id"), "opername", opername(Store.str(c, "operid")), "occurdatetime",
					c.getString("createtime")));
			rows.add(row);
		}
		pg.rows = rows;
		JSONObject co = Store.get("company", me.getString("companyid"));
		return Answer.xmlList(pg, "crosslevel", co == null ? "" : Store.str(co, "crosslevel"), "indirect", co == null ? "" : Store.str(co, "indirect"));
	}

	/** The add or modify request named by modpachno (and customid), with its "kind". */
	private static JSONObject custReq(Req r) {
		JSONObject found = null;
		for (String kind : new String[] { "custom_add", "custom_mod" }) {
			JSONObject c = Store.get(kind, r.get("modpachno"));
			if (c != null && (found == null || r.get("customid").equals(Store.str(c, "customid")))) {
				found = c;
				found.put("kind", kind);
			}
		}
		if (found == null) {
			throw new Req.Fail("客户资料申请不存在");
		}
		return found;
	}

	/** The workflows of the applytype that the operator is bound to. */
	static List<JSONObject> flows(String applytype, String operid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject w : Store.find("workflow", "applytype", applytype)) {
			if (csv(Store.str(w, "operids")).contains(operid)) {
				out.add(w);
			}
		}
		return out;
	}

	/** The fields sent to keep (all but the login and "m"), those named in uni decoded. */
	static Map<String, Object> sent(Req r, String... uni) {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> e : r.p.entrySet()) {
			if (!LOGIN.contains(e.getKey())) {
				f.put(e.getKey(), Req.clean(e.getValue()));
			}
		}
		for (String k : uni) {
			if (f.get(k) != null) {
				f.put(k, uni((String) f.get(k)));
			}
		}
		return f;
	}

	/** Text as CommonUtils.changeToUnicode sends it: four hex digits per character. */
	static String uni(String s) {
		if (!s.matches("([0-9a-fA-F]{4})+")) {
			return s;
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i += 4) {
			b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
		}
		return b.toString();
	}

	/**
	 * Keeps the uploaded files (file0, file1, ...) as photos: each file record is served by
	 * ClientGetImg for its own id under every one of the image types; their ids and formats are
	 * added to those of rec (may be null) and put into f under idKey and fmtKey.
	 */
	static void photos(Req r, JSONObject rec, Map<String, Object> f, String idKey, String fmtKey, String... typeids) {
		List<String> ids = new ArrayList<String>(), fmts = new ArrayList<String>();
		if (rec != null && !Store.str(rec, idKey).isEmpty()) {
			ids.addAll(csv(Store.str(rec, idKey)));
			fmts.addAll(csv(Store.str(rec, fmtKey)));
		}
		for (JSONObject file : new TreeMap<String, JSONObject>(r.files).values()) {
			String id = file.getString("id"), name = file.getString("name");
			file.putAll(Answer.map("typeid", typeids[0], "ownerid", id));
			for (int i = 1; i < typeids.length; i++) {
				Store.add("file", Answer.map("typeid", typeids[i], "ownerid", id, "name", name, "path", file.getString("path")));
			}
			ids.add(id);
			fmts.add(name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg");
		}
		if (!r.files.isEmpty()) {
			f.put(idKey, String.join(",", ids));
			f.put(fmtKey, String.join(",", fmts));
		}
	}

	/** The photos of a record as the "photolist" rows (photoid, format). */
	static List<Object> photolist(JSONObject rec) {
		List<Object> out = new ArrayList<Object>();
		List<String> fmts = csv(Store.str(rec, "format"));
		List<String> ids = csv(Store.str(rec, "photoid"));
		for (int i = 0; i < ids.size(); i++) {
			if (!ids.get(i).isEmpty()) {
				out.add(Answer.map("photoid", ids.get(i), "format", at(fmts, i)));
			}
		}
		return out;
	}

	/** Puts the operator as the record's owner: id, name, sex, department, mobile number, company. */
	static void owner(Map<String, Object> f, JSONObject o, String idKey, String nameKey) {
		f.putAll(Answer.map(idKey, o.getString("id"), nameKey, Store.str(o, "opername"), "opersex", Store.str(o, "opersex"), "departid",
				Store.str(o, "departid"), "departname", Store.name("depart", Store.str(o, "departid"), "departname"), "mobileno",
				Store.str(o, "mobileno"), "companyid", Store.str(o, "companyid")));
	}

	/** The caller and his subordinates as id/name pairs. */
	static List<Object> opers(JSONObject me) {
		List<Object> out = new ArrayList<Object>();
		Set<String> ids = CivilArea.team(me);
		for (JSONObject o : Store.all("oper")) {
			if (ids.contains(o.getString("id"))) {
				out.add(Answer.map("id", o.getString("id"), "name", o.getString("opername")));
			}
		}
		return out;
	}

	/** A dictionary of the seed (records with id and name) as id/name pairs. */
	static List<Object> dict(String kind) {
		List<Object> out = new ArrayList<Object>();
		for (JSONObject o : Store.all(kind)) {
			out.add(Answer.map("id", o.getString("id"), "name", o.getString("name")));
		}
		return out;
	}

	/** The record's plain fields (no nested lists), as the lists show them. */
	static JSONObject row(JSONObject rec) {
		JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
		for (Map.Entry<String, Object> e : rec.entrySet()) {
			if (!(e.getValue() instanceof Collection || e.getValue() instanceof Map) && e.getKey().matches("[A-Za-z_][\\w.-]*")) {
				o.put(e.getKey(), e.getValue());
			}
		}
		return o;
	}

	static JSONObject oper(String id) {
		JSONObject o = Store.get("oper", id);
		return o == null ? new JSONObject() : o;
	}

	static String opername(String id) {
		return Store.name("oper", id, "opername");
	}

	static List<String> csv(String s) {
		return Arrays.asList(s.split(",", -1));
	}

	static String at(List<String> l, int i) {
		return i < l.size() ? l.get(i) : "";
	}
}
