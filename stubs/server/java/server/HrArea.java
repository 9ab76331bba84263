// Backend stand-in: work plans and their logs, work summaries and comments; overtime, resignation,
// duty change and joining applications with their workflows and audits; salaries; work and sales ledgers;
// the law-enforcement helper page.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HrArea {
	/** The kind of the records of each applytype, for http_workflow's next step and http_reply's audit. */
	static final Map<String, String> TYPES = new LinkedHashMap<String, String>();
	static final String[] STATUS = { "待签", "同意", "不同意" };
	private static final Pattern DATA = Pattern.compile("<data>(.*?)</data>", Pattern.DOTALL), FIELD = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);

	static {
		String[] t = { "1", "fee", "2", "leave", "3", "travel", "5", "overwork", "6", "resign", "7", "incom", "8", "dutychange", "11", "patch" };
		for (int i = 0; i < t.length; i += 2) {
			TYPES.put(t[i], t[i + 1]);
		}
	}

	public static void register() {
		plans();
		summaries();
		apply("/http_overwork", "overwork", "overworkid", "5");
		apply("/http_resign", "resign", "resignid", "6");
		apply("/http_in_com", "incom", "entryid", "7");
		apply("/http_duty_change", "dutychange", "hrpostid", "8");
		Server.http("/http_resign", "addqryone", r -> {
			r.me();
			return Answer.json("resigntypelist", Store.all("resigntype"));
		});
		Server.http("/http_get_dir_url", "getdict", r -> {
			r.me();
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject d : Store.find("dictionary", "dicttypeid", r.get("dicttypeid"))) {
				rows.add(Answer.map("a", Store.str(d, "dictid"), "b", Store.str(d, "name")));
			}
			return Answer.json("datalist", rows);
		});
		// Workflows: those bound to the caller for an applytype, the first approver of one, the next approver after the caller.
		Server.http("/http_workflow", "flowbind", r -> {
			String me = r.me().getString("id");
			List<Object> flows = new ArrayList<Object>();
			String par = "";
			for (JSONObject w : Store.find("workflow", "applytype", r.get("applytype"))) {
				if (ids(w, "operids").contains(me)) {
					flows.add(Answer.map("workflowid", w.getString("id"), "flowname", Store.str(w, "workflowname")));
					par = ids(w, "recvoperids").get(0);
				}
			}
			return Answer.json("haveworkflow", String.valueOf(!flows.isEmpty()), "haveworkflowchoice", String.valueOf(flows.size() > 1),
					"paroperid", par, "paropername", name(par), "workflowlist", flows);
		});
		Server.http("/http_workflow", "first", r -> {
			r.me();
			JSONObject w = Store.get("workflow", r.get("workflowid"));
			return w == null ? Answer.jsonErr("审批流程不存在") : Answer.json("operid", ids(w, "recvoperids").get(0), "opername", name(ids(w, "recvoperids").get(0)));
		});
		Server.http("/http_workflow", "next", r -> {
			String me = r.me().getString("id");
			JSONObject rec = record(r), w = rec == null ? null : Store.get("workflow", Store.str(rec, "workflowid"));
			List<String> chain = w == null ? Collections.<String>emptyList() : ids(w, "recvoperids");
			int i = chain.indexOf(me);
			String next = i >= 0 && i + 1 < chain.size() ? chain.get(i + 1) : "";
			return Answer.json("haveworkflow", String.valueOf(!next.isEmpty()), "paroperid", next, "paropername", name(next));
		});
		Server.http("/http_reply", "audit", HrArea::audit);
		for (String[] s : new String[][] { { "/http_salary", "wages" }, { "/http_salary_comm", "opwages" } }) {
			Server.http(s[0], "qry", r -> {
				JSONObject me = r.me();
				Set<String> team = CivilArea.team(me);
				return Answer.jsonList(Store.page(s[1], r.p, "wagesmonth",
						o -> "1".equals(r.get("qrytype")) ? team.contains(o.getString("operid")) : me.getString("id").equals(o.getString("operid")), "operid", "departid"));
			});
		}
		// Both salary detail screens mark their slip as read here (the common one sends its opwagesid as wagesid).
		Server.http("/http_salary", "read", r -> {
			r.me();
			Map<String, Object> read = Answer.map("readflag", "1");
			return Store.modify("wages", r.get("wagesid"), read) != null || Store.modify("opwages", r.get("wagesid"), read) != null ? Answer.json()
					: Answer.jsonErr("工资条不存在");
		});
		ledger("/http_ccb_work", "ccbwork", "lsworkledgerid");
		ledger("/http_ccb_list", "ccbsell", "lssalesledgerid");
		ledger("/http_ccb_summary", "ccbsummary", "lssalesledgerlogid");
		Server.http("/webcontext_v2/work/ext/gs/index.html", "", r -> {
			List<String> lines = new ArrayList<String>();
			for (JSONObject c : Store.all("company")) {
				lines.add(Store.str(c, "companyname") + "：" + Store.find("oper", "companyid", c.getString("id")).size() + "人");
			}
			return OperArea.page("gs", "执法助手", lines);
		});
	}

	private static void plans() {
		// A plan with its items (customers, natures and descriptions as parallel lists), not yet logged (no finish flag).
		Server.http("/http_report_add", "", r -> {
			JSONObject me = r.me();
			Map<String, Object> f = CivilArea.sent(r);
			String[][] cols = new String[4][];
			String[] names = { "customid", "plannatureid", "worknatureid", "remark" };
			for (int i = 0; i < 4; i++) {
				cols[i] = String.valueOf(f.remove(names[i])).split(i == 3 ? "@@@" : ",", -1);
			}
			f.put("checkflag", "0");
			f.put("checkflagname", "未查阅");
			f.put("logcheckflag", "0");
			JSONObject plan = CivilArea.add("plan", "planid", me, f);
			JSONArray in = new JSONArray();
			for (int i = 0; i < cols[1].length && !r.get("plannatureid").isEmpty(); i++) {
				in.add(item(plan, i, cols[0][i], cols[1][i], cols[2][i], cols[3][i].trim(), ""));
			}
			Store.modify("plan", plan.getString("id"), Answer.map("planinlist", in, "planoutlist", new JSONArray()));
			return Answer.json();
		});
		Server.soap("work_report_query", r -> {
			Set<String> team = CivilArea.team(r.me());
			return Answer.jsonList(Store.page("plan", r.p, "startdate", o -> team.contains(o.getString("operid")), "operid", "departid"));
		});
		Server.soap("w_workplan_isboss_method_v2", r -> Answer.xml("isboss", boss(r), "worktype", Store.all("worktype"),
				"plannature", Store.all("plannature"), "worknature", Store.all("worknature")));
		Server.soap("doWPWorkPlanModQryOneJson", r -> {
			JSONObject p = Store.get("plan", r.get("planid"));
			return p == null ? Answer.jsonErr("计划不存在") : Answer.json(flat(p, "isboss", boss(r), "smsuseflag", "0", "plannature",
					Store.all("plannature"), "worknature", Store.all("worknature"), "finishflag", Store.all("finishflag")));
		});
		Server.soap("w_worklog_modqryonev2_method", r -> {
			JSONObject p = Store.get("plan", r.get("planid"));
			return p == null ? Answer.xmlErr("计划不存在") : Answer.xml("isboss", boss(r), "smsuseflag", "0", "planin", p.get("planinlist"),
					"planout", p.get("planoutlist"), "worknature", Store.all("worknature"), "plannature", Store.all("plannature"));
		});
		// The log of a plan: in-plan items get their finish flag and log text, others are added out of plan.
		Server.soap("w_worklogadd_method_name", r -> {
			r.me();
			JSONObject p = Store.get("plan", r.get("planid"));
			if (p == null) {
				return Answer.xmlErr("计划不存在");
			}
			JSONArray in = p.getJSONArray("planinlist"), out = p.getJSONArray("planoutlist");
			Matcher d = DATA.matcher(r.get("datalist"));
			while (d.find()) {
				Map<String, String> f = fields(d.group(1));
				if ("1".equals(f.get("logplanflag"))) {
					for (int i = 0; i < in.size(); i++) {
						if (in.getJSONObject(i).getString("itemwaid").equals(f.get("itemwaid"))) {
							Map<String, Object> log = Answer.map("finishflag", f.get("finishflag"), "remark", f.get("remark"), "itemlogflag", "1", "occurdatetime", Store.now());
							CivilArea.names(log);
							in.getJSONObject(i).putAll(log);
						}
					}
				} else {
					JSONObject it = item(p, in.size() + out.size(), f.get("customid"), f.get("plannatureid"), f.get("worknatureid"), f.get("remark"),
							f.get("finishflag"));
					it.put("planflag", "0");
					it.put("itemlogflag", "1");
					it.put("occurdatetime", Store.now());
					out.add(it);
				}
			}
			Store.modify("plan", p.getString("id"), Answer.map("logflag", "1", "logdate", r.get("logdate")));
			return Answer.xml();
		});
	}

	/** One item of a plan, with the customer's and the natures' names. */
	static JSONObject item(JSONObject plan, int n, String cus, String pn, String wn, String remark, String finish) {
		JSONObject it = new JSONObject(Answer.map("itemwaid", plan.getString("id") + "_" + n, "planid", plan.getString("id"), "planflag", "1",
				"customid", cus, "customname", Store.name("custom", cus, "customname"), "custcompanyname", Store.name("custom", cus, "custcompanyname"),
				"shortname", Store.name("custom", cus, "custcompanyname"), "plannatureid", pn, "worknatureid", wn, "remark", remark.isEmpty() ? null : remark, "finishflag", finish,
				"plandate", Store.str(plan, "startdate"), "startdate", Store.str(plan, "startdate"), "enddate", Store.str(plan, "enddate"),
				"worktypeid", Store.str(plan, "worktypeid"), "worktypename", Store.str(plan, "worktypename"), "logflag", Store.str(plan, "logflag"),
				"itemlogflag", "0", "itemlogcheckflag", "0"));
		CivilArea.names(it);
		return it;
	}

	private static void summaries() {
		Server.http("/http_summary_new", "add", r -> {
			JSONObject me = r.me();
			Map<String, Object> f = CivilArea.sent(r);
			f.put("workcontent", CivilArea.uni(r.get("workcontent")));
			f.remove("syscont");
			f.put("syscontent", CivilArea.uni(r.get("syscont")));
			f.put("receivelog", "0");
			f.put("img", CivilArea.photos(r, "21", "img"));
			JSONArray files = new JSONArray();
			for (String id : CivilArea.photos(r, "23", "file").split(",")) {
				if (!id.isEmpty()) {
					files.add(new JSONObject(Answer.map("paresourceid", id, "filename", Store.name("file", id, "name"), "filesize", Store.name("file", id, "size"))));
				}
			}
			f.put("file", files);
			CivilArea.add("worksum", "worksumid", me, f);
			return Answer.json();
		});
		Server.http("/http_summary_new", "qry", r -> Answer.jsonList(sums(r)));
		Server.soap("doWMWorkSumQry", r -> Answer.xmlList(sums(r)));
		// The text of the caller's plan items of the period, which a summary starts from.
		Server.soap("doWMWorkSumSysContentQry", r -> {
			List<String> lines = new ArrayList<String>();
			for (JSONObject p : Store.find("plan", "operid", r.me().getString("id"))) {
				String d = Store.str(p, "startdate");
				if (d.compareTo(r.get("fromdate")) >= 0 && d.compareTo(r.get("todate")) <= 0) {
					List<Object> items = new ArrayList<Object>(p.getJSONArray("planinlist"));
					items.addAll(p.getJSONArray("planoutlist"));
					for (Object o : items) {
						JSONObject it = (JSONObject) o;
						lines.add(d.substring(4, 6) + "月" + d.substring(6) + "日 " + (Store.str(it, "customname").isEmpty() ? "" : "对" + it.getString("customname"))
								+ "进行" + Store.str(it, "plannaturename") + Store.str(it, "worknaturename") + " " + Store.str(it, "finishflagname") + " "
								+ Store.str(it, "remark"));
					}
				}
			}
			return Answer.xml("syscontent", String.join("\n", lines));
		});
		Server.soap("doWMWorkSumMod", r -> {
			r.me();
			return Store.modify("worksum", r.get("worksumid"), Answer.map("workcontent", unescape(r.get("workcontent")), "lastmodtime", Store.now())) == null
					? Answer.xmlErr("总结不存在") : Answer.xml();
		});
		Server.soap("doWMWorkSumDel", r -> {
			r.me();
			JSONObject s = Store.get("worksum", r.get("worksumid"));
			if (s == null || "1".equals(s.getString("receivelog"))) {
				return Answer.xmlErr(s == null ? "总结不存在" : "已被查阅，无法删除");
			}
			Store.delete("worksum", s.getString("id"));
			return Answer.xml();
		});
		// A comment on a target (tartype 1: a work summary, which then counts as answered).
		Server.http("/http_comment", "add", r -> {
			JSONObject me = r.me();
			CivilArea.add("comment", "commentid", me, CivilArea.sent(r));
			JSONObject s = "1".equals(r.get("tartype")) ? Store.modify("worksum", r.get("tarid"), Answer.map("commentinfo", r.get("commentinfo"),
					"commentoperid", me.getString("id"), "commentopername", me.getString("opername"), "commentdatetime", Store.now(), "receivelog", "1")) : null;
			if (s != null) {
				CivilArea.push(s.getString("operid"), me, "工作总结批注", r.get("commentinfo"));
			}
			return Answer.json();
		});
	}

	/** Summaries of the caller, or with qrytype 2 of the caller and those under them. */
	static Store.Page sums(Req r) {
		JSONObject me = r.me();
		Set<String> who = "2".equals(r.get("qrytype")) ? CivilArea.team(me) : Collections.singleton(me.getString("id"));
		return Store.page("worksum", r.p, "startdate", o -> who.contains(o.getString("operid")), "operid", "departid", "worksumid");
	}

	/**
	 * An application kind: add and mod (the fields sent, bar empty dates, waiting for recvoper, the caller's own while unanswered), del,
	 * qry (the caller's; qrytype 1 those of the caller's team; qrytype 2 those sent to the caller) and detail.
	 */
	static void apply(String path, String kind, String idField, String type) {
		for (String m : new String[] { "add", "mod" }) {
			Server.http(path, m, r -> {
				JSONObject me = r.me(), old = "mod".equals(m) ? Store.get(kind, r.get(idField)) : null;
				if ("mod".equals(m) && (old == null || !mine(old, me))) {
					return CivilArea.info("1", "该申请已审批，不能修改");
				}
				Map<String, Object> f = CivilArea.sent(r);
				// A date left empty is kept as none (the detail screens parse each date they get); the rest as sent.
				f.entrySet().removeIf(e -> "".equals(e.getValue()) && e.getKey().matches(".*(date|time|start|end)"));
				String recv = r.get("recvoper"), self = r.get("selfoperid");
				String subject = !self.isEmpty() ? self : "dutychange".equals(kind) ? r.get("operid") : me.getString("id");
				f.putAll(Answer.map("recvoperid", recv, "recvopername", name(recv), "submitoperid", subject, "submitopername", name(subject), "canmod", "0",
						"sendoperid", me.getString("id"), "sendopername", me.getString("opername"), "applytype", type));
				f.putAll(state("0", "0"));
				if ("dutychange".equals(kind)) {
					f.putAll(Answer.map("taroperid", subject, "opername", name(subject), "mobileno", Store.name("oper", subject, "mobileno")));
				}
				if (!r.get("starttime").isEmpty() && !r.get("endtime").isEmpty()) {
					DateTimeFormatter f14 = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
					f.put("overminute", String.valueOf(ChronoUnit.MINUTES.between(LocalDateTime.parse(r.get("starttime"), f14), LocalDateTime.parse(r.get("endtime"), f14))));
				}
				JSONObject rec = old;
				if (old == null) {
					rec = CivilArea.add(kind, idField, me, f);
				} else {
					CivilArea.set(r, kind, idField, f);
				}
				JSONArray steps = new JSONArray();
				steps.add(step(rec, recv));
				rec.put("applylist", steps);
				CivilArea.push(recv, me, "待审批", me.getString("opername") + "提交了申请，请审批");
				return CivilArea.info("0", "提交成功");
			});
		}
		Server.http(path, "del", r -> {
			JSONObject rec = Store.get(kind, r.get(idField));
			return rec != null && mine(rec, r.me()) && Store.delete(kind, rec.getString("id")) ? CivilArea.info("0", "删除成功") : CivilArea.info("1", "该申请已审批，不能删除");
		});
		Server.http(path, "qry", r -> {
			JSONObject me = r.me();
			String q = r.get("qrytype"), id = me.getString("id");
			Set<String> team = CivilArea.team(me);
			return Answer.jsonList(Store.page(kind, r.p, "createdate", o -> ("2".equals(q) ? waits(o, id) : "1".equals(q) ? team.contains(o.getString("sendoperid"))
					: id.equals(o.getString("sendoperid"))) && within(o, "starttime", r), "operid", "departid"));
		});
		Server.http(path, "detail", r -> {
			r.me();
			JSONObject rec = Store.get(kind, r.get(idField));
			return rec == null ? Answer.jsonErr("申请不存在") : Answer.json("datalist", Arrays.asList(rec), "applylist", JSON.parse(JSON.toJSONString(rec.get("applylist"))));
		});
	}

	/**
	 * An approver's answer: agree (status 1) passes the application on to recvoper unless endflag is 1,
	 * reject (2) ends it. An agreed joining, resignation or duty change moves the operators it names.
	 */
	static Object audit(Req r) {
		JSONObject me = r.me(), rec = record(r);
		if (rec == null || !me.getString("id").equals(rec.getString("recvoperid")) || !Store.PENDING.equals(rec.getString("status"))) {
			return Answer.jsonErr("该申请不在您的待审批中");
		}
		boolean agree = "1".equals(r.get("status")), end = !agree || "1".equals(r.get("endflag"));
		String now = Store.now(), next = r.get("recvoper");
		Map<String, Object> f = state(agree ? "1" : "2", end ? "1" : "0");
		f.putAll(Answer.map("replytxt", r.get("replytxt"), "replydate", now.substring(0, 8), "replydatetime", now, "submitoper", me.getString("id"),
				"submitopername", me.getString("opername")));
		JSONArray steps = rec.getJSONArray("applylist");
		if (steps == null) {
			steps = new JSONArray();
			rec.put("applylist", steps);
		}
		if (!steps.isEmpty()) {
			steps.getJSONObject(steps.size() - 1).putAll(f);
		}
		f.remove("submitoper");
		f.remove("submitopername");
		f.put("canmod", "1");
		if (!end) {
			steps.add(step(rec, next));
			f.putAll(state("0", "0"));
			f.putAll(Answer.map("recvoperid", next, "recvopername", name(next)));
		} else if (agree) {
			moves(rec, r);
		}
		Store.modify(TYPES.get(r.get("applytype")), rec.getString("id"), f);
		CivilArea.push(end ? Store.str(rec, "sendoperid") : next, me, end ? "审批结果" : "待审批",
				me.getString("opername") + (end ? (agree ? "同意了" : "拒绝了") + "您的申请" : "转来一条申请，请审批"));
		return Answer.json();
	}

	/**
	 * An agreed joining adds the operator and sends them a password by SMS; an agreed resignation or
	 * duty change gives the operator's people and workflows to others, and a duty change the
	 * operator's new place.
	 */
	private static void moves(JSONObject rec, Req r) {
		if ("7".equals(rec.getString("applytype"))) {
			String mobile = Store.str(rec, "entryopermobileno"), pwd = String.format("%06d", new Random().nextInt(1000000));
			Store.add("oper", Answer.map("opername", Store.str(rec, "entryopername"), "mobileno", mobile, "password", pwd, "opersex",
					Store.str(rec, "entryopergender"), "companyid", Store.str(rec, "companyid"), "departid", Store.str(rec, "departid"), "departflag",
					Store.str(rec, "departflag"), "roleid", Store.str(rec, "roleid"), "paroperid", Store.str(rec, "paroperid"), "operpost",
					Store.str(rec, "entryoperjob")));
			Store.add("sms", Answer.map("mobileno", mobile, "content", "您已入职，登录密码：" + pwd));
			return;
		}
		String who = Store.str(rec, "8".equals(rec.getString("applytype")) ? "taroperid" : "selfoperid");
		if (who.isEmpty()) {
			return;
		}
		if (!r.get("underopernewleader").isEmpty()) {
			for (JSONObject o : Store.find("oper", "paroperid", who)) {
				Store.modify("oper", o.getString("id"), Answer.map("paroperid", r.get("underopernewleader")));
			}
		}
		if (!r.get("replaceflowoperid").isEmpty()) {
			for (JSONObject w : Store.all("workflow")) {
				Store.modify("workflow", w.getString("id"), Answer.map("operids", swap(w, "operids", who, r.get("replaceflowoperid")), "recvoperids",
						swap(w, "recvoperids", who, r.get("replaceflowoperid"))));
			}
		}
		if ("8".equals(rec.getString("applytype"))) {
			Map<String, Object> o = Answer.map("departid", Store.str(rec, "outdepartid"), "operpost", Store.str(rec, "newpost"), "paroperid", Store.str(rec, "newleadoperid"));
			for (String k : new String[] { "departflag", "roleid" }) {
				if (!r.get(k).isEmpty()) {
					o.put(k, r.get(k));
				}
			}
			Store.modify("oper", who, o);
			for (String u : r.get("newunderoperidarr").split(",")) {
				Store.modify("oper", u, Answer.map("paroperid", who));
			}
		}
	}

	/** A step of the application's approval, waiting for recv. */
	static JSONObject step(JSONObject rec, String recv) {
		String now = Store.now();
		JSONObject s = new JSONObject(Answer.map("applyid", rec.getString("id"), "applytype", Store.str(rec, "applytype"), "operid", Store.str(rec, "sendoperid"),
				"opername", Store.str(rec, "sendopername"), "recvoper", recv, "recvopername", name(recv), "workflowid", Store.str(rec, "workflowid"),
				"applydate", now.substring(0, 8), "applydatetime", now, "replytxt", ""));
		s.putAll(state("0", "0"));
		return s;
	}

	static Map<String, Object> state(String status, String end) {
		return Answer.map("status", status, "statusname", STATUS[Integer.parseInt(status)], "endflag", end, "endflagname", "1".equals(end) ? "已完结" : "审批中");
	}

	/** The application that applytype and applyid name. */
	static JSONObject record(Req r) {
		String kind = TYPES.get(r.get("applytype"));
		return kind == null ? null : Store.get(kind, r.get("applyid"));
	}

	/** True when the application is the caller's and nobody has answered it yet. */
	static boolean mine(JSONObject rec, JSONObject me) {
		return me.getString("id").equals(rec.getString("sendoperid")) && "0".equals(rec.getString("canmod"));
	}

	/** True when the application waits for the operator or went through their hands. */
	static boolean waits(JSONObject rec, String id) {
		boolean hit = id.equals(rec.getString("recvoperid"));
		JSONArray steps = rec.getJSONArray("applylist");
		for (int i = 0; steps != null && i < steps.size(); i++) {
			hit |= id.equals(steps.getJSONObject(i).getString("recvoper"));
		}
		return hit;
	}

	/** True when the field's date lies from the sent starttime to the sent endtime (each when sent). */
	static boolean within(JSONObject o, String field, Req r) {
		String d = Store.str(o, field), from = r.get("starttime"), to = r.get("endtime");
		return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.substring(0, Math.min(d.length(), to.length())).compareTo(to) <= 0);
	}

	/** A ledger kind: add, mod, del and qry (the caller's; qrytype 1 those of the caller's team by operator, department and dates). */
	static void ledger(String path, String kind, String idField) {
		for (String m : new String[] { "add", "mod" }) {
			Server.http(path, m, r -> {
				JSONObject me = r.me();
				Map<String, Object> f = CivilArea.sent(r);
				if (f.containsKey("opername")) {
					f.put("wopername", f.remove("opername"));
				}
				if ("mod".equals(m)) {
					return CivilArea.done(CivilArea.set(r, kind, idField, f));
				}
				CivilArea.add(kind, idField, me, f);
				return CivilArea.info("0", "保存成功");
			});
		}
		Server.http(path, "del", r -> {
			r.me();
			return CivilArea.done(Store.delete(kind, r.get(idField)));
		});
		Server.http(path, "qry", r -> {
			JSONObject me = r.me();
			Set<String> who = "1".equals(r.get("qrytype")) ? CivilArea.team(me) : Collections.singleton(me.getString("id"));
			return Answer.jsonList(Store.page(kind, r.p, "workdate", o -> who.contains(o.getString("operid")) && within(o, "workdate", r), "operid", "departid"));
		});
	}

	static String boss(Req r) {
		return String.valueOf(!CivilArea.under(r.me().getString("id")).isEmpty());
	}

	static String name(String operid) {
		return Store.name("oper", operid, "opername");
	}

	static List<String> ids(JSONObject o, String field) {
		return Arrays.asList(Store.str(o, field).split(","));
	}

	static String swap(JSONObject w, String field, String from, String to) {
		List<String> l = new ArrayList<String>(ids(w, field));
		Collections.replaceAll(l, from, to);
		return String.join(",", new LinkedHashSet<String>(l));
	}

	/** The record's fields as name/value pairs, then the given ones. */
	static Object[] flat(Map<String, Object> rec, Object... more) {
		List<Object> kv = new ArrayList<Object>();
		for (Map.Entry<String, Object> e : rec.entrySet()) {
			kv.add(e.getKey());
			kv.add(e.getValue());
		}
		kv.addAll(Arrays.asList(more));
		return kv.toArray();
	}

	/** The fields of one data element of a request's XML list. */
	static Map<String, String> fields(String xml) {
		Map<String, String> f = new LinkedHashMap<String, String>();
		Matcher m = FIELD.matcher(xml);
		while (m.find()) {
			f.put(m.group(1), unescape(m.group(2)));
		}
		return f;
	}

	static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}
}
