// Backend stand-in: civil-service records (day and week records, month self-checks, quarter
// evaluations, year summaries, post instructions and their month targets) with self-scores and the
// leader's reviews. Also the helpers that HrArea and OperArea share (sent fields, owner stamp, team, answers).
package server;

import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CivilArea {
	/** Request fields that are no record's data. */
	static final List<String> SKIP = Arrays.asList("userid", "password", "token", "pwd", "m", "version");
	/** Id fields whose names the records show next to them: field, kind, the kind's name field, shown as. */
	static final String[][] NAMES = { { "checklevel", "checklevel", "name", "checklevelname" },
			{ "selfchecklevel", "checklevel", "name", "selfchecklevelname" }, { "worktypeid", "worktype", "name", "worktypename" },
			{ "plannatureid", "plannature", "name", "plannaturename" }, { "worknatureid", "worknature", "name", "worknaturename" },
			{ "finishflag", "finishflag", "name", "finishflagname" }, { "state", "poststate", "name", "statename" },
			{ "dutytype", "dutytype", "name", "dutytypename" }, { "resigntype", "resigntype", "name", "resigntypename" },
			{ "entryopergender", "sex", "name", "entryopergendername" }, { "roleid", "role", "rolename", "rolename" },
			{ "departid", "depart", "departname", "departname" } };
	/** Fields the record lists filter on by equality when they are sent. */
	static final String[] EQ = { "operid", "departid", "auditflag", "recordtype", "dyear", "dquarter", "workrecordid", "mothcheckid",
			"quartercheckid", "yearcheckid", "postid", "targetid" };

	public static void register() {
		// Day (recordtype 7) and week (1) records.
		save("/http_civil", "civil", "workrecordid", "record");
		// Record type 2 (the main screen's month view) lists the month self-checks.
		for (String m : new String[] { "qry", "auditqry" }) {
			Server.http("/http_civil", m, r -> list(r, "2".equals(r.get("recordtype")) ? "civilmonth" : "civil", "record", "startdate"));
		}
		Server.http("/http_civil", "detail", r -> {
			r.me();
			JSONObject rec = Store.get("civil", r.get("workrecordid"));
			return rec == null ? Answer.jsonErr("记录不存在")
					: Answer.json("datalist", Arrays.asList(rec), "evaluatelist", Store.find("civileval", "workrecordid", rec.getString("id")));
		});
		Server.http("/http_civil", "score", r -> score(r, "civil", "workrecordid"));
		// A leader's review of a day or week record: kept with the reviewer, and the record counts as reviewed.
		Server.http("/http_civil_score", "add", r -> {
			JSONObject me = r.me();
			boolean ok = set(r, "civil", "workrecordid", Answer.map("leadnum", r.get("leadnum"), "auditflag", "1"));
			if (ok) {
				add("civileval", "evaluateid", me, sent(r));
			}
			return done(ok);
		});
		save("/http_civil_month", "civilmonth", "mothcheckid", "mothrecord", "worktask");
		Server.http("/http_civil_month", "qry", r -> list(r, "civilmonth", "mothrecord", null));
		Server.http("/http_civil_month", "score", r -> score(r, "civilmonth", "mothcheckid"));
		Server.http("/http_civil_month", "audit", r -> lead(r, "civilmonth", "mothcheckid"));
		// The month's task text: the caller's post targets for that month.
		Server.http("/http_civil_month", "getpostarinfo", r -> {
			List<String> texts = new ArrayList<String>();
			for (JSONObject t : Store.find("posttarget", "operid", r.me().getString("id"))) {
				if (same(t, "dyear", r.get("dyear")) && same(t, "dmoth", r.get("dmoth"))) {
					texts.add(Store.str(t, "targettext"));
				}
			}
			return texts.isEmpty() ? info("1", "本月没有岗位目标") : info("0", String.join("\n", texts));
		});
		save("/http_civil_quarter", "civilquarter", "quartercheckid", "quarterrecord", "leavedetailinfo");
		Server.http("/http_civil_quarter", "qry", r -> list(r, "civilquarter", "quarterrecord", null));
		Server.http("/http_civil_quarter", "score", r -> score(r, "civilquarter", "quartercheckid"));
		Server.http("/http_civil_quarter", "audit", r -> lead(r, "civilquarter", "quartercheckid"));
		Server.http("/http_civil_quarter", "dict", r -> {
			r.me();
			return Answer.json("checklevel", Store.all("checklevel"));
		});
		// One quarter record with the check indexes (their scores as given in the review) and the levels.
		Server.http("/http_civil_quarter", "auditqryone", r -> {
			r.me();
			JSONObject q = Store.get("civilquarter", r.get("quartercheckid"));
			if (q == null) {
				return Answer.jsonErr("记录不存在");
			}
			List<Object> groups = new ArrayList<Object>();
			for (JSONObject g : Store.find("quarterindex", "parentid", "0")) {
				List<Object> subs = new ArrayList<Object>();
				for (JSONObject s : Store.find("quarterindex", "parentid", g.getString("id"))) {
					subs.add(Answer.map("indexid", s.getString("id"), "indexname", Store.str(s, "indexname"), "rate", Store.str(s, "rate"),
							"indexnum", Store.str(q, "index_" + s.getString("id"))));
				}
				groups.add(Answer.map("indexname", Store.str(g, "indexname"), "sublist", subs));
			}
			return Answer.json("datalist", Arrays.asList(q), "qcnumberlist", groups, "checklevel", Store.all("checklevel"),
					"checkindexopenflag", groups.isEmpty() ? "0" : "1");
		});
		Server.http("/http_civil_quarter", "getdaysinfo", CivilArea::days);
		save("/http_civil_year", "civilyear", "yearcheckid", "yearrecord", "yeartarget");
		Server.http("/http_civil_year", "qry", r -> list(r, "civilyear", "yearrecord", null));
		Server.http("/http_civil_year", "score", r -> score(r, "civilyear", "yearcheckid"));
		Server.http("/http_civil_year", "audit", r -> lead(r, "civilyear", "yearcheckid"));
		Server.http("/http_civil_year", "auditqryone", r -> {
			r.me();
			JSONObject y = Store.get("civilyear", r.get("yearcheckid"));
			return y == null ? Answer.jsonErr("记录不存在") : Answer.json("datalist", Arrays.asList(y), "checklevel", Store.all("checklevel"));
		});
		// The year's target: the one in the caller's post instruction of that year.
		Server.http("/http_civil_year", "gettargetinfo", r -> {
			for (JSONObject p : Store.find("civilpost", "operid", r.me().getString("id"))) {
				if (r.get("dyear").equals(p.getString("dyear"))) {
					return Answer.json("yeartarget", Store.str(p, "yeartarget"));
				}
			}
			return Answer.jsonErr("没有" + r.get("dyear") + "年的岗位说明书");
		});
		save("/http_civil_post", "civilpost", "postid", "post", "posttext", "yeartarget");
		Server.http("/http_civil_post", "qry", r -> list(r, "civilpost", "yeartarget", null));
		Server.http("/http_civil_post", "audit", r -> lead(r, "civilpost", "postid"));
		save("/http_civil_post_target", "posttarget", "targetid");
		Server.http("/http_civil_post_target", "qry", r -> list(r, "posttarget", "targettext", null));
		Server.http("/http_civil_post_target", "detail", r -> {
			r.me();
			JSONObject t = Store.get("posttarget", r.get("targetid"));
			return t == null ? Answer.jsonErr("记录不存在")
					: Answer.json("datalist", Arrays.asList(t), "dutytype", Store.all("dutytype"), "state", Store.all("poststate"));
		});
	}

	/** Registers add and mod of a record kind (photos sent as files); the uni fields come in the app's hex form. */
	static void save(String path, String kind, String idField, String... uni) {
		for (String m : new String[] { "add", "mod" }) {
			Server.http(path, m, r -> {
				JSONObject me = r.me();
				Map<String, Object> f = sent(r, uni);
				String pics = photos(r, "21", "");
				if (!pics.isEmpty()) {
					f.put("photoid", pics);
				}
				if ("civil".equals(kind)) {
					f.put("recordtypename", "1".equals(r.get("recordtype")) ? "周" : "日");
				}
				if ("civilmonth".equals(kind)) {
					f.putAll(Answer.map("record", f.get("mothrecord"), "recordtype", "2", "recordtypename", "月"));
				}
				if ("posttarget".equals(kind) && "add".equals(m)) {
					f.put("dyear", Store.name("civilpost", r.get("postid"), "dyear"));
					f.put("state", "0");
				}
				if ("mod".equals(m)) {
					// A month target stays with its post instruction (the edit screen sends no postid).
					f.remove("posttarget".equals(kind) ? "postid" : "");
					return done(set(r, kind, idField, f));
				}
				f.put("auditflag", "0");
				// Scores and the level not given yet are answered empty.
				if (kind.startsWith("civil") && !"civilpost".equals(kind)) {
					f.putAll(Answer.map("selfnum", "", "leadnum", "", "checklevelname", ""));
				}
				add(kind, idField, me, f);
				return info("0", "提交成功");
			});
		}
	}

	/**
	 * A page of the kind's records: qrytype 3 or auditqry the records of the operators under the caller,
	 * otherwise those of the caller and the operators under them; then the sent fields of EQ, the text
	 * field and the operator name (both as parts), the month, and the dates against dateField.
	 */
	static String list(Req r, String kind, String text, String dateField) {
		JSONObject me = r.me();
		Set<String> who = "3".equals(r.get("qrytype")) || "auditqry".equals(r.m) ? under(me.getString("id")) : team(me);
		return Answer.jsonList(Store.page(kind, r.p, dateField == null ? "createdate" : dateField,
				o -> who.contains(o.getString("operid")) && like(o, text, r.get(text)) && like(o, "opername", r.get("opername"))
						&& same(o, "dmoth", r.get("dmoth")),
				EQ));
	}

	/** A self-score: the sent selfnum into the record. */
	static String score(Req r, String kind, String idField) {
		r.me();
		return done(set(r, kind, idField, sent(r)));
	}

	/** A leader's review: the sent fields, the reviewer, and the record counts as reviewed. */
	static String lead(Req r, String kind, String idField) {
		JSONObject me = r.me();
		Map<String, Object> f = sent(r);
		f.put("leadoperid", me.getString("id"));
		f.put("leadopername", me.getString("opername"));
		f.put("auditflag", "1");
		return done(set(r, kind, idField, f));
	}

	/**
	 * The caller's days in a quarter: leave from their agreed leave records, work days those with a day
	 * record, absent days the other weekdays up to today.
	 */
	static Object days(Req r) {
		String me = r.me().getString("id");
		int q = Integer.parseInt(r.get("dquarter"));
		LocalDate from = LocalDate.of(Integer.parseInt(r.get("dyear")), q * 3 - 2, 1);
		LocalDate to = from.plusMonths(3).minusDays(1);
		String fromS = from.format(DateTimeFormatter.BASIC_ISO_DATE), toS = to.format(DateTimeFormatter.BASIC_ISO_DATE);
		DateTimeFormatter f14 = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
		long leave = 0;
		List<String> info = new ArrayList<String>();
		for (JSONObject l : Store.find("leave", "sendoperid", me)) {
			String s = Store.str(l, "starttime"), e = Store.str(l, "endtime");
			if (Store.AGREED.equals(l.getString("status")) && s.length() == 14 && e.length() == 14 && s.compareTo(fromS) >= 0
					&& s.substring(0, 8).compareTo(toS) <= 0) {
				long n = Math.max(1, (ChronoUnit.HOURS.between(LocalDateTime.parse(s, f14), LocalDateTime.parse(e, f14)) + 23) / 24);
				leave += n;
				info.add(s.substring(0, 8) + "~" + e.substring(0, 8) + " " + n + "天");
			}
		}
		Set<String> worked = new HashSet<String>();
		for (JSONObject d : Store.find("civil", "operid", me)) {
			String s = Store.str(d, "startdate");
			if ("7".equals(d.getString("recordtype")) && s.compareTo(fromS) >= 0 && s.compareTo(toS) <= 0) {
				worked.add(s);
			}
		}
		long weekdays = 0;
		for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
			weekdays += d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : 1;
		}
		return Answer.json("leavedays", String.valueOf(leave), "workdays", String.valueOf(worked.size()),
				"absentdays", String.valueOf(Math.max(0, weekdays - worked.size() - leave)), "leavedetailinfo", String.join("\n", info));
	}

	// ---- shared by CivilArea, HrArea and OperArea ----

	/** The sent fields without login and operation; those named in uni decoded from the app's hex form when version is 2. */
	static Map<String, Object> sent(Req r, String... uni) {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		for (String k : r.p.keySet()) {
			if (!SKIP.contains(k)) {
				f.put(k, r.get(k));
			}
		}
		for (String k : uni) {
			if ("2".equals(r.get("version")) && f.containsKey(k)) {
				f.put(k, uni(r.get(k)));
			}
		}
		return f;
	}

	/** Text the app sent as four hex digits per character. */
	static String uni(String hex) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 4 <= hex.length(); i += 4) {
			sb.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
		}
		return sb.toString();
	}

	/** The operator's fields that a record of theirs keeps. */
	static Map<String, Object> owner(JSONObject o) {
		return Answer.map("operid", o.getString("id"), "opername", Store.str(o, "opername"), "opersex", Store.str(o, "opersex"),
				"mobileno", Store.str(o, "mobileno"), "departid", Store.str(o, "departid"), "departname",
				Store.name("depart", Store.str(o, "departid"), "departname"), "companyid", Store.str(o, "companyid"), "operpost", Store.str(o, "operpost"));
	}

	/** Adds a record of the caller: their fields, the given ones and their names, the dates, and the id again under idField. */
	static JSONObject add(String kind, String idField, JSONObject me, Map<String, Object> f) {
		Map<String, Object> all = owner(me);
		all.putAll(f);
		names(all);
		String now = Store.now();
		all.put("createdate", now.substring(0, 8));
		all.put("createdatetime", now);
		all.put("lastmodtime", now);
		JSONObject rec = Store.add(kind, all);
		rec.put(idField, rec.getString("id"));
		return rec;
	}

	/** Puts the fields and their names into the record that the request's idField names; false when there is none. */
	static boolean set(Req r, String kind, String idField, Map<String, Object> f) {
		names(f);
		f.put("lastmodtime", Store.now());
		return Store.modify(kind, r.get(idField), f) != null;
	}

	/** Adds the name of each id field of NAMES that the fields hold. */
	static void names(Map<String, Object> f) {
		for (String[] n : NAMES) {
			if (f.get(n[0]) != null) {
				f.put(n[3], Store.name(n[1], String.valueOf(f.get(n[0])), n[2]));
			}
		}
	}

	/** The uploaded files (by field name, those starting with prefix) as images of the type /ClientGetImg serves; their ids. */
	static String photos(Req r, String type, String prefix) {
		List<String> ids = new ArrayList<String>();
		for (Map.Entry<String, JSONObject> e : new TreeMap<String, JSONObject>(r.files).entrySet()) {
			if (e.getKey().startsWith(prefix)) {
				String id = e.getValue().getString("id");
				Store.modify("file", id, Answer.map("typeid", type, "ownerid", id));
				ids.add(id);
			}
		}
		return String.join(",", ids);
	}

	/** The operators under this one, at every level. */
	static Set<String> under(String id) {
		Set<String> s = new LinkedHashSet<String>();
		for (JSONObject o : Store.find("oper", "paroperid", id)) {
			if (s.add(o.getString("id"))) {
				s.addAll(under(o.getString("id")));
			}
		}
		return s;
	}

	/** The operator and those under them. */
	static Set<String> team(JSONObject me) {
		Set<String> s = under(me.getString("id"));
		s.add(me.getString("id"));
		return s;
	}

	/** True when text is empty or a part of the field. */
	static boolean like(JSONObject o, String field, String text) {
		return text.isEmpty() || Store.str(o, field).contains(text);
	}

	/** True when v is empty or the same number as the field ("5" and "05"). */
	static boolean same(JSONObject o, String field, String v) {
		return v.isEmpty() || v.replaceFirst("^0+", "").equals(Store.str(o, field).replaceFirst("^0+", ""));
	}

	/** The answer the civil, application and ledger screens read: response.info with code and msg. */
	static String info(String code, String msg) {
		return new JSONObject().fluentPut("response", new JSONObject().fluentPut("info", new JSONObject().fluentPut("code", code).fluentPut("msg", msg)))
				.toJSONString();
	}

	static String done(boolean ok) {
		return ok ? info("0", Answer.OK) : info("1", "记录不存在");
	}

	/** Keeps a push message for the operator, as PushListAc lists them. */
	static void push(String recv, JSONObject from, String title, String cont) {
		if (Store.get("oper", recv) != null) {
			String now = Store.now();
			Store.add("pushmsg", Answer.map("recvoperid", recv, "recvopername", Store.name("oper", recv, "opername"), "sendoperid",
					from.getString("id"), "sendopername", Store.str(from, "opername"), "title", title, "cont", cont, "senddate",
					now.substring(0, 8), "sendtime", now, "readflag", "0", "succflag", "1", "allflag", "0"));
		}
	}
}
