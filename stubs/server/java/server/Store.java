// Backend stand-in: the records the stand-in holds, per kind, in memory, with generated ids.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
	/** Audit states: waiting, agreed, rejected. */
	public static final String PENDING = "0", AGREED = "1", REJECTED = "2";

	private static final Map<String, LinkedHashMap<String, JSONObject>> kinds = new HashMap<String, LinkedHashMap<String, JSONObject>>();
	/** The last id given, per kind. */
	private static final Map<String, Long> last = new HashMap<String, Long>();

	/** One page of a filtered list and the count of all that matched. */
	public static class Page {
		public List<JSONObject> rows = new ArrayList<JSONObject>();
		public int count;
	}

	public static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** Clears everything, then takes each array of the seed as the records of the kind it is named by. */
	static synchronized void load(JSONObject seed) {
		kinds.clear();
		last.clear();
		for (String kind : seed.keySet()) {
			for (Object o : seed.getJSONArray(kind)) {
				JSONObject rec = (JSONObject) o;
				last.put(kind, Math.max(last.getOrDefault(kind, 1000L), rec.getLongValue("id")));
				table(kind).put(rec.getString("id"), rec);
			}
		}
	}

	private static LinkedHashMap<String, JSONObject> table(String kind) {
		LinkedHashMap<String, JSONObject> t = kinds.get(kind);
		if (t == null) {
			t = new LinkedHashMap<String, JSONObject>();
			kinds.put(kind, t);
		}
		return t;
	}

	/** Adds a record with a new id (field "id") and, unless given, "createtime". */
	public static synchronized JSONObject add(String kind, Map<String, ?> fields) {
		JSONObject rec = new JSONObject(new LinkedHashMap<String, Object>());
		rec.putAll(fields);
		long id = last.getOrDefault(kind, 1000L) + 1;
		last.put(kind, id);
		rec.put("id", String.valueOf(id));
		if (!rec.containsKey("createtime")) {
			rec.put("createtime", now());
		}
		table(kind).put(rec.getString("id"), rec);
		return rec;
	}

	public static synchronized JSONObject get(String kind, String id) {
		return id == null ? null : table(kind).get(id);
	}

	/** Puts the fields into the record; null when there is no such record. */
	public static synchronized JSONObject modify(String kind, String id, Map<String, ?> fields) {
		JSONObject rec = get(kind, id);
		if (rec != null) {
			rec.putAll(fields);
			rec.put("id", id);
		}
		return rec;
	}

	public static synchronized boolean delete(String kind, String id) {
		return id != null && table(kind).remove(id) != null;
	}

	/**
	 * Records an audit step: sets "status", who checked it and when, and adds the step to the
	 * record's "auditlist". A record waits for the operator in its "recvoperid" while its status
	 * is PENDING.
	 */
	public static synchronized JSONObject audit(String kind, String id, String status, JSONObject oper, String text) {
		JSONObject rec = get(kind, id);
		if (rec == null) {
			return null;
		}
		JSONObject step = new JSONObject(new LinkedHashMap<String, Object>());
		step.put("status", status);
		step.put("checkoperid", oper.getString("id"));
		step.put("checkopername", oper.getString("opername"));
		step.put("checktime", now());
		step.put("replytxt", text);
		JSONArray steps = rec.getJSONArray("auditlist");
		if (steps == null) {
			steps = new JSONArray();
			rec.put("auditlist", steps);
		}
		steps.add(step);
		rec.putAll(step);
		return rec;
	}

	/** All records of a kind, oldest first. */
	public static synchronized List<JSONObject> all(String kind) {
		return new ArrayList<JSONObject>(table(kind).values());
	}

	/** The records whose field equals the value. */
	public static List<JSONObject> find(String kind, String field, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject rec : all(kind)) {
			if (value != null && value.equals(rec.getString(field))) {
				out.add(rec);
			}
		}
		return out;
	}

	public static JSONObject one(String kind, String field, String value) {
		List<JSONObject> l = find(kind, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** How many records of the kind wait for this operator's audit. */
	public static int pending(String kind, String operid) {
		int n = 0;
		for (JSONObject rec : find(kind, "recvoperid", operid)) {
			if (PENDING.equals(rec.getString("status"))) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Newest first, filtered by where (may be null), by each named field whose parameter is sent
	 * non-empty (operid, status, ...), and by fromdate/startdate and todate/enddate against the
	 * digits of dateField; then cut to page curpageno (or currentpage, from 1) of pagesize.
	 */
	public static Page page(String kind, Map<String, String> p, String dateField, Predicate<JSONObject> where, String... fields) {
		String from = digits(first(p, "fromdate", "startdate"));
		String to = digits(first(p, "todate", "enddate"));
		List<JSONObject> hits = new ArrayList<JSONObject>();
		List<JSONObject> recs = all(kind);
		for (int i = recs.size() - 1; i >= 0; i--) {
			JSONObject rec = recs.get(i);
			boolean ok = where == null || where.test(rec);
			for (String f : fields) {
				String v = Req.clean(p.get(f));
				ok &= v.isEmpty() || v.equals(rec.getString(f));
			}
			String d = digits(rec.getString(dateField));
			ok &= from.isEmpty() || d.compareTo(from) >= 0;
			ok &= to.isEmpty() || d.substring(0, Math.min(d.length(), to.length())).compareTo(to) <= 0;
			if (ok) {
				hits.add(rec);
			}
		}
		Page pg = new Page();
		pg.count = hits.size();
		int size = parse(p.get("pagesize"), hits.size());
		int no = parse(first(p, "curpageno", "currentpage"), 1);
		for (int i = Math.max(no - 1, 0) * size; i < hits.size() && i < no * size; i++) {
			pg.rows.add(hits.get(i));
		}
		return pg;
	}

	private static String first(Map<String, String> p, String a, String b) {
		String v = Req.clean(p.get(a));
		return v.isEmpty() ? Req.clean(p.get(b)) : v;
	}

	private static String digits(String s) {
		return s == null ? "" : s.replaceAll("\\D", "");
	}

	private static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/** The field, "" when it is missing. */
	public static String str(JSONObject o, String k) {
		return o.getString(k) == null ? "" : o.getString(k);
	}

	/** A field of the record of the kind with this id, "" when there is none. */
	public static String name(String kind, String id, String field) {
		JSONObject o = get(kind, id);
		return o == null ? "" : str(o, field);
	}
}
