// Backend stand-in: tasks with items, executors, follows, likes and comments; the work circle
// (groups, posts of kind "workcircle", comments); notices with reads, comments and votes; shared files;
// termite-control work orders.
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorkArea {
	private static final Pattern ROW = Pattern.compile("<data>(.*?)</data>", Pattern.DOTALL), FIELD = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);
	/** Task item types (tasklisttype) and their names. */
	private static final List<String> ITEM = Arrays.asList("自定义", "电访", "走访");

	public static void register() {
		tasks();
		circle();
		notices();
		files();
		ants();
	}

	// ---------------------------------------------------------------- tasks

	private static void tasks() {
		Server.soap("task_create", r -> {
			JSONObject me = r.me();
			JSONObject t = Store.add("task", task(r));
			t.putAll(Answer.map("operid", me.getString("id"), "opername", me.getString("opername"), "normaltaskid", ""));
			items(r, t.getString("id"));
			return Answer.xml("taskid", t.getString("id"));
		});
		Server.soap("task_update", r -> {
			r.me();
			if (Store.modify("task", r.get("taskid"), task(r)) == null) {
				return Answer.xmlErr("任务不存在");
			}
			items(r, r.get("taskid"));
			return Answer.xml("taskid", r.get("taskid"));
		});
		// qrytype 1: what the caller may see (open, his own, his to do), 2: his to do, 3: his own, 4: followed.
		Server.soap("task_query", r -> {
			String me = r.me().getString("id"), who = r.get("operid").isEmpty() ? me : r.get("operid"), type = r.get("qrytype");
			Predicate<JSONObject> mine = t -> who.equals(t.getString("operid")), todo = t -> doers(t).contains(who);
			Predicate<JSONObject> p = "2".equals(type) ? todo : "3".equals(type) ? mine : "4".equals(type) ? t -> follows(t, who) != null
					: mine.or(todo).or(t -> "0".equals(t.getString("openflag")));
			Predicate<JSONObject> named = t -> Store.str(t, "taskname").contains(r.get("taskname").trim());
			Store.Page pg = Store.page("task", r.p, "createtime", p.and(named).and(t -> r.get("taskid").isEmpty() || r.get("taskid").equals(t.getString("id"))));
			for (int i = 0; i < pg.rows.size(); i++) {
				pg.rows.set(i, taskView(pg.rows.get(i), me));
			}
			return Answer.jsonList(pg);
		});
		Server.soap("task_del_item", r -> {
			r.me();
			dropItem(r.get("tasklistid"));
			return Answer.xml();
		});
		Server.soap("task_delete", r -> {
			JSONObject t = Store.get("task", r.get("taskid"));
			if (t == null || !CustomArea.own(r).test(t)) {
				return Answer.xmlErr("任务不存在或无权删除");
			}
			for (JSONObject x : Store.find("taskitem", "taskid", t.getString("id"))) {
				dropItem(x.getString("id"));
			}
			for (String k : new String[] { "taskcomment", "taskattention" }) {
				for (JSONObject x : Store.find(k, "taskid", t.getString("id"))) {
					Store.delete(k, x.getString("id"));
				}
			}
			Store.delete("task", t.getString("id"));
			return Answer.xml();
		});
		Server.soap("task_attention", r -> {
			String me = r.me().getString("id");
			if (follows(Store.get("task", r.get("taskid")), me) == null) {
				Store.add("taskattention", Answer.map("taskid", r.get("taskid"), "operid", me));
			}
			return Answer.xml();
		});
		Server.soap("task_cancel_attention", r -> {
			JSONObject f = follows(Store.get("task", r.get("taskid")), r.me().getString("id"));
			if (f != null) {
				Store.delete("taskattention", f.getString("id"));
			}
			return Answer.xml();
		});
		// commenttype 1: like, 2: comment, 3: reply to reoperid.
		Server.soap("task_comment_add", r -> {
			JSONObject c = comment("taskcomment", r, "taskid", "commenttext");
			return Answer.xml("taskcommentid", c.getString("id"));
		});
		Server.soap("task_comment_del", r -> CustomArea.del("taskcomment", r.get("taskcommentid"), r));
		// The executor reports his part of an item: his text and progress (0-100).
		Server.soap("task_execute", r -> {
			JSONObject d = Store.get("dotask", r.get("dotasklistid"));
			if (d == null || !CustomArea.own(r).test(d)) {
				return Answer.xmlErr("无此执行记录");
			}
			d.putAll(Answer.map("dotasktext", r.get("dotasktext"), "progress", String.valueOf(CustomArea.parse(r.get("progress")))));
			return Answer.xml();
		});
	}

	private static Map<String, Object> task(Req r) {
		return Answer.map("taskname", r.get("taskname"), "tasktext", r.get("tasktext"), "remark", r.get("remark"), "openflag", r.get("openflag"),
				"starttime", CustomArea.digits(r.get("starttime")), "endtime", CustomArea.digits(r.get("endtime")));
	}

	/** The items of the request's tasklist: kept ones are changed, new ones added, each with a record per executor. */
	private static void items(Req r, String taskid) {
		Matcher rows = ROW.matcher(r.get("tasklist"));
		while (rows.find()) {
			Map<String, String> v = new LinkedHashMap<String, String>();
			Matcher f = FIELD.matcher(rows.group(1));
			while (f.find()) {
				v.put(f.group(1), Req.clean(f.group(2)).trim());
			}
			String type = v.getOrDefault("tasklisttype", "0"), cust = v.getOrDefault("customid", ""), comp = v.getOrDefault("custcompanyid", "");
			Map<String, Object> m = Answer.map("taskid", taskid, "tasklisttype", type, "tasklisttypename", ITEM.get(Math.floorMod(CustomArea.parse(type), 3)),
					"tasklisttext", v.get("tasklisttext"), "tasknum", v.get("tasknum"), "customid", cust, "custcompanyid", comp,
					"customname", Store.name("custom", cust, "customname"), "companyname", Store.name("custcompany", comp, "companyname"));
			JSONObject item = Store.modify("taskitem", v.get("tasklistid"), m);
			item = item == null ? Store.add("taskitem", m) : item;
			List<String> doers = new ArrayList<String>(Arrays.asList(v.getOrDefault("operid", "").split(",")));
			for (JSONObject d : Store.find("dotask", "tasklistid", item.getString("id"))) {
				if (!doers.remove(d.getString("operid"))) {
					Store.delete("dotask", d.getString("id"));
				}
			}
			for (String o : doers) {
				if (Store.get("oper", o) != null) {
					Store.add("dotask", Answer.map("tasklistid", item.getString("id"), "taskid", taskid, "operid", o,
							"opername", Store.name("oper", o, "opername"), "dotasktext", "", "progress", "0"));
				}
			}
		}
	}

	private static void dropItem(String id) {
		for (JSONObject d : Store.find("dotask", "tasklistid", id)) {
			Store.delete("dotask", d.getString("id"));
		}
		Store.delete("taskitem", id);
	}

	private static List<String> doers(JSONObject t) {
		List<String> out = new ArrayList<String>();
		for (JSONObject d : Store.find("dotask", "taskid", t.getString("id"))) {
			out.add(d.getString("operid"));
		}
		return out;
	}

	private static JSONObject follows(JSONObject t, String operid) {
		for (JSONObject f : t == null ? new ArrayList<JSONObject>() : Store.find("taskattention", "taskid", t.getString("id"))) {
			if (operid.equals(f.getString("operid"))) {
				return f;
			}
		}
		return null;
	}

	/** The task as TaskInfo reads it: items with their executors and progress, likes and comments. */
	private static JSONObject taskView(JSONObject t, String me) {
		JSONObject v = CustomArea.idAs(t, "taskid");
		List<Object> items = new ArrayList<Object>();
		int sum = 0;
		for (JSONObject it : Store.find("taskitem", "taskid", t.getString("id"))) {
			List<Object> doers = new ArrayList<Object>();
			int p = 0;
			for (JSONObject d : Store.find("dotask", "tasklistid", it.getString("id"))) {
				doers.add(CustomArea.idAs(d, "dotasklistid"));
				p += CustomArea.parse(d.getString("progress"));
			}
			JSONObject iv = CustomArea.idAs(it, "tasklistid");
			iv.put("tasklistprogress", String.valueOf(doers.isEmpty() ? 0 : p / doers.size()));
			iv.put("dotasklistinfo", doers);
			items.add(iv);
			sum += CustomArea.parse(iv.getString("tasklistprogress"));
		}
		v.putAll(Answer.map("progress", String.valueOf(items.isEmpty() ? 0 : sum / items.size()), "attentflag", String.valueOf(follows(t, me) != null),
				"taskitemlist", items));
		comments(v, Store.find("taskcomment", "taskid", t.getString("id")), "taskcommentid", "taskcommentpraiselist", "taskcommenttextlist");
		return v;
	}

	/** A like, comment or reply (commenttype 1, 2, 3) by the caller on the record named by idKey. */
	private static JSONObject comment(String kind, Req r, String idKey, String textKey) {
		JSONObject me = r.me();
		String re = r.get("reoperid"), type = r.get("commenttype");
		return Store.add(kind, Answer.map(idKey, r.get(idKey), "commenttype", type, "commenttypename", "1".equals(type) ? "赞" : "3".equals(type) ? "回复" : "评论",
				"commenttext", r.get(textKey), "reoperid", re, "reopername", Store.name("oper", re, "opername"), "operid", me.getString("id"),
				"opername", me.getString("opername"), "companyid", Store.str(me, "companyid")));
	}

	/** Puts the likes and the comments, each with its id under idKey, into the record's two lists. */
	private static void comments(JSONObject v, List<JSONObject> all, String idKey, String likes, String texts) {
		List<Object> l = new ArrayList<Object>(), c = new ArrayList<Object>();
		for (JSONObject x : all) {
			("1".equals(x.getString("commenttype")) ? l : c).add(CustomArea.idAs(x, idKey));
		}
		v.put(likes, l);
		v.put(texts, c);
	}

	// ---------------------------------------------------------------- work circle

	private static void circle() {
		Server.soap("doWCGroupAdd", r -> {
			JSONObject g = Store.add("wcgroup", Answer.map("gname", r.get("gname"), "operid", r.me().getString("id"), "operidarr", r.get("operidarr")));
			return Answer.xml("wcgroupid", g.getString("id"));
		});
		Server.soap("doWCGroupQry", r -> {
			String me = r.me().getString("id");
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject g : Store.all("wcgroup")) {
				if (members(g).contains(me)) {
					rows.add(CustomArea.idAs(g, "wcgroupid"));
				}
			}
			return Answer.xml("datalist", rows);
		});
		Server.soap("doWCGroupModQryOne", r -> {
			r.me();
			JSONObject g = Store.get("wcgroup", r.get("wcgroupid"));
			if (g == null) {
				return Answer.xmlErr("圈子不存在");
			}
			List<Object> rows = new ArrayList<Object>();
			for (String o : members(g)) {
				rows.add(Answer.map("operid", o, "opername", Store.name("oper", o, "opername")));
			}
			return Answer.xml("gname", g.getString("gname"), "operid", g.getString("operid"), "operlist", rows);
		});
		Server.soap("doWCGroupMod", r -> group(r, g -> g.put("gname", r.get("gname"))));
		Server.soap("doWCGroupDel", r -> group(r, g -> Store.delete("wcgroup", g.getString("id"))));
		Server.soap("doWCUserToGroupAdd", r -> group(r, g -> {
			List<String> m = members(g);
			for (String o : r.get("operidarr").split(",")) {
				if (!m.contains(o) && Store.get("oper", o) != null) {
					m.add(o);
				}
			}
			g.put("operidarr", String.join(",", m));
		}));
		Server.soap("doWCUserToGroupDel", r -> group(r, g -> {
			List<String> m = members(g);
			m.remove(r.get("operid"));
			g.put("operidarr", String.join(",", m));
		}));
		// Posts of the whole company (no group) and of the caller's groups; wcgroupid narrows to one group.
		Server.soap("doWCWorkInfoJsonQry", r -> {
			String me = r.me().getString("id");
			Store.Page pg = Store.page(AccountArea.CIRCLE, r.p, "createtime", w -> {
				JSONObject g = Store.get("wcgroup", Store.str(w, "wcgroupid"));
				return g == null ? Store.str(w, "wcgroupid").matches("0?") : members(g).contains(me);
			}, "wcgroupid");
			for (int i = 0; i < pg.rows.size(); i++) {
				JSONObject w = pg.rows.get(i), v = CustomArea.idAs(w, "wcworkinfoid");
				List<Object> imgs = new ArrayList<Object>();
				for (JSONObject f : Store.find("wcimg", "wcworkinfoid", w.getString("id"))) {
					imgs.add(CustomArea.idAs(f, "wcworkinfodetailid"));
				}
				v.putAll(Answer.map("gname", Store.name("wcgroup", Store.str(w, "wcgroupid"), "gname"), "detaillist", imgs));
				comments(v, Store.find("wccomment", "wcworkinfoid", w.getString("id")), "wcworkcommentid", "workcommentpraiselist", "workcommenttextlist");
				pg.rows.set(i, v);
			}
			return Answer.jsonList(pg, "pagesize", r.get("pagesize"), "curpageno", r.get("curpageno"));
		});
		Server.soap("doWCWorkInfoDel", r -> CustomArea.del(AccountArea.CIRCLE, r.get("wcworkinfoid"), r));
		Server.soap("doWCWorkCommentAdd", r -> Answer.xml("wcworkcommentid", comment("wccomment", r, "wcworkinfoid", "commenttext").getString("id")));
		Server.soap("doWCWorkCommentDel", r -> CustomArea.del("wccomment", r.get("wcworkcommentid"), r));
	}

	private static List<String> members(JSONObject g) {
		List<String> m = new ArrayList<String>(Arrays.asList(Store.str(g, "operidarr").split(",")));
		m.remove("");
		return m;
	}

	private static String group(Req r, Consumer<JSONObject> change) {
		r.me();
		JSONObject g = Store.get("wcgroup", r.get("wcgroupid"));
		if (g == null) {
			return Answer.xmlErr("圈子不存在");
		}
		change.accept(g);
		return Answer.xml();
	}

	// ---------------------------------------------------------------- notices

	private static void notices() {
		Server.http("/http_notice", "qry", r -> {
			String me = r.me().getString("id");
			Store.Page pg = Store.page("notice", r.p, "createdatetime", n -> "1".equals(n.getString("allflag"))
					|| Arrays.asList(Store.str(n, "recvoperid").split(",")).contains(me));
			for (int i = 0; i < pg.rows.size(); i++) {
				pg.rows.set(i, notice(pg.rows.get(i)));
			}
			return Answer.jsonList(pg);
		});
		Server.http("/http_notice", "detail", r -> {
			String me = r.me().getString("id");
			JSONObject n = Store.get("notice", r.get("panoticeid"));
			if (n == null) {
				return Answer.jsonErr("公告不存在");
			}
			List<String> to = new ArrayList<String>();
			for (String o : Store.str(n, "recvoperid").split(",")) {
				to.add(Store.name("oper", o, "opername"));
			}
			List<Object> fl = new ArrayList<Object>();
			for (JSONObject f : Store.find("noticefile", "panoticeid", n.getString("id"))) {
				fl.add(Answer.map("panoticefileid", f.getString("id"), "filename", f.getString("filename"), "filesize", attachment(f)));
			}
			return Answer.json("datalist", Arrays.asList(notice(n)), "toopername", "1".equals(n.getString("allflag")) ? "全体人员" : String.join(",", to),
					"isselfreadflag", String.valueOf(mine("noticeread", n, me).size() > 0), "myvotelist", mine("noticevote", n, me), "filelist", fl);
		});
		Server.http("/http_notice", "read", r -> {
			JSONObject n = Store.get("notice", r.get("panoticeid")), me = r.me();
			if (n != null && mine("noticeread", n, me.getString("id")).isEmpty()) {
				Store.add("noticeread", Answer.map("panoticeid", n.getString("id"), "operid", me.getString("id")));
			}
			return n == null ? Answer.jsonErr("公告不存在") : Answer.json();
		});
		Server.http("/http_notice", "commentlist", r -> {
			r.me();
			Store.Page pg = CustomArea.ids(Store.page("noticecomment", r.p, "createdatetime", null, "panoticeid"), "panoticecommentid");
			return Answer.json("rcdcount", String.valueOf(pg.count), "commentlist", pg.rows);
		});
		Server.http("/http_notice", "commentadd", r -> {
			JSONObject c = comment("noticecomment", r, "panoticeid", "commenttxt");
			c.putAll(Answer.map("commenttype", "2", "commenttypename", "评论", "commenttxt", c.remove("commenttext"), "remark", "",
					"createdatetime", c.getString("createtime")));
			c.put("rid", c.getString("id"));
			return Answer.json();
		});
		Server.http("/http_notice", "commentdel", r -> {
			String s = CustomArea.del("noticecomment", r.get("panoticecommentid"), r);
			return s.contains("<errorcode>0<") ? Answer.json() : Answer.jsonErr("无权删除");
		});
		Server.http("/http_notice", "choicelist", r -> {
			r.me();
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject c : Store.find("noticechoice", "panoticeid", r.get("panoticeid"))) {
				int n = 0;
				for (JSONObject v : Store.find("noticevote", "panoticeid", r.get("panoticeid"))) {
					n += Arrays.asList(Store.str(v, "panoticevotechoiceid").split(",")).contains(c.getString("id")) ? 1 : 0;
				}
				JSONObject row = CustomArea.idAs(c, "panoticevotechoiceid");
				row.putAll(Answer.map("votenum", String.valueOf(n), "remark", Store.str(c, "remark")));
				rows.add(row);
			}
			return Answer.json("choicelist", rows);
		});
		Server.http("/http_notice", "vote", r -> {
			JSONObject me = r.me(), n = Store.get("notice", r.get("panoticeid"));
			if (n == null || !mine("noticevote", n, me.getString("id")).isEmpty() || r.get("panoticevotechoiceid").isEmpty()) {
				return Answer.jsonErr(n == null ? "公告不存在" : "不能重复投票或未选择");
			}
			JSONObject v = Store.add("noticevote", Answer.map("panoticeid", n.getString("id"), "panoticevotechoiceid", r.get("panoticevotechoiceid"),
					"operid", me.getString("id"), "companyid", Store.str(me, "companyid")));
			v.putAll(Answer.map("panoticevoteid", v.getString("id"), "createdatetime", v.getString("createtime")));
			return Answer.json();
		});
	}

	/** Keeps the seeded attachment's text as the file that /ClientGetImg serves under type 22; answers its size. */
	private static String attachment(JSONObject nf) throws IOException {
		byte[] b = Store.str(nf, "content").getBytes(StandardCharsets.UTF_8);
		if (Store.find("file", "ownerid", nf.getString("id")).stream().noneMatch(f -> "22".equals(f.getString("typeid")))) {
			File out = new File(Server.files, "notice" + nf.getString("id") + "_" + nf.getString("filename"));
			Files.write(out.toPath(), b);
			Store.add("file", Answer.map("typeid", "22", "ownerid", nf.getString("id"), "name", nf.getString("filename"), "path", out.getPath(),
					"size", String.valueOf(b.length)));
		}
		return String.valueOf(b.length);
	}

	private static JSONObject notice(JSONObject n) {
		JSONObject v = CustomArea.idAs(n, "panoticeid");
		v.putAll(Answer.map("commentct", String.valueOf(Store.find("noticecomment", "panoticeid", n.getString("id")).size()),
				"visitct", String.valueOf(Store.find("noticeread", "panoticeid", n.getString("id")).size())));
		return v;
	}

	private static List<JSONObject> mine(String kind, JSONObject n, String me) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject x : Store.find(kind, "panoticeid", n.getString("id"))) {
			if (me.equals(x.getString("operid"))) {
				out.add(x);
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- shared files

	private static void files() {
		// Every uploaded part is a shared file: for all (gflag 1) or for the operators in tooper.
		Server.http("/http_file_upload", "", r -> {
			JSONObject me = CustomArea.me(r);
			for (JSONObject f : r.files.values()) {
				JSONObject s = Store.add("sharefile", Answer.map("operid", me.getString("id"), "opername", me.getString("opername"),
						"companyid", Store.str(me, "companyid"), "category", r.get("type"), "dictname", Store.name("sharecategory", r.get("type"), "name"),
						"filename", f.getString("name"), "filesize", f.getString("size"), "filetype", CustomArea.ext(f.getString("name")),
						"gflag", r.get("gflag"), "tooper", r.get("tooper"), "fileid", f.getString("id")));
				s.putAll(Answer.map("createdatetime", s.getString("createtime"), "createdate", s.getString("createtime").substring(0, 8), "rid", s.getString("id")));
				CustomArea.img(f, s.getString("id"), "19");
			}
			return Answer.json();
		});
		// qrytype "my": the caller's files; else those shared with him; category narrows the kind.
		Server.http("/http_fileshare_qry", "", r -> {
			JSONObject me = r.me();
			String id = me.getString("id");
			Predicate<JSONObject> p = "my".equals(r.get("qrytype")) ? CustomArea.own(r) : CustomArea.own(r).or(s -> "1".equals(s.getString("gflag"))
					|| Arrays.asList(Store.str(s, "tooper").split(",")).contains(id));
			long used = 0;
			for (JSONObject s : Store.find("sharefile", "companyid", Store.str(me, "companyid"))) {
				used += Long.parseLong(Store.str(s, "filesize"));
			}
			return Answer.json("totalspace", Store.name("company", Store.str(me, "companyid"), "totalspace"), "usedspace", String.valueOf(used),
					"category", Store.all("sharecategory"), "datalist", CustomArea.ids(Store.page("sharefile", r.p, "createtime", p, "category"), "pasharefileinfoid").rows);
		});
		Server.http("/http_fileshare_delete", "", r -> {
			JSONObject s = Store.get("sharefile", r.get("id"));
			if (s == null || !CustomArea.own(r).test(s)) {
				return Answer.jsonErr("文件不存在或无权删除");
			}
			String path = Store.name("file", s.getString("fileid"), "path");
			Store.delete("sharefile", s.getString("id"));
			for (JSONObject f : Store.find("file", "path", path)) {
				Store.delete("file", f.getString("id"));
			}
			new File(path).delete();
			return Answer.json();
		});
	}

	// ---------------------------------------------------------------- termite control

	private static void ants() {
		Server.http("/http_ant_publish_dictionary", "addqryone", r -> {
			r.me();
			return Answer.json("area", Store.all("antarea"), "landtype", Store.all("antlandtype"));
		});
		// A new work order is taken in (status 1); tasktype 1 kills, 2 prevents.
		Server.http("/http_ant_publish_add", "", r -> {
			JSONObject me = r.me(), t = Store.add("ant", ant(r));
			t.putAll(Answer.map("operid", me.getString("id"), "opername", me.getString("opername"), "status", "1", "statusname", "已受理",
					"accepttime", t.getString("createtime"), "linkoperid", "", "receiveopername", "", "receivetime", "", "killtime", ""));
			return info("0", "发布成功");
		});
		Server.http("/http_ant_publish_edit", "", r -> {
			JSONObject t = Store.get("ant", r.get("taskid"));
			if (t == null || !CustomArea.own(r).test(t)) {
				return info("1", "工单不存在或无权修改");
			}
			t.putAll(ant(r));
			return info("0", "修改成功");
		});
		Server.http("/http_ant_publish_del", "", r -> {
			JSONObject t = Store.get("ant", r.get("taskid"));
			if (t == null || !CustomArea.own(r).test(t)) {
				return info("1", "工单不存在或无权删除");
			}
			Store.delete("ant", t.getString("id"));
			return info("0", "删除成功");
		});
		// The orders for the caller (all, or sent to him), by tasktype and status; linkoperid: those he took.
		Server.http("/http_ant_accept", "qry", r -> {
			String me = r.me().getString("id");
			Store.Page pg = Store.page("ant", r.p, "createtime", t -> me.equals(t.getString("operid")) || "1".equals(t.getString("allflag"))
					|| Arrays.asList(Store.str(t, "tooper").split(",")).contains(me), "tasktype", "status", "linkoperid");
			for (int i = 0; i < pg.rows.size(); i++) {
				JSONObject t = pg.rows.get(i), v = CustomArea.idAs(t, "taskid");
				List<Object> help = new ArrayList<Object>();
				for (String o : Store.str(t, "helpoperid").split(",")) {
					if (Store.get("oper", o) != null) {
						help.add(Answer.map("operid", o, "opername", Store.name("oper", o, "opername"), "taskid", t.getString("id")));
					}
				}
				List<Object> photos = new ArrayList<Object>();
				String[] ids = Store.str(t, "photoidarr").split(","), fmts = Store.str(t, "formatarr").split(",");
				for (int j = 0; j < ids.length && !ids[j].isEmpty(); j++) {
					photos.add(Answer.map("photoid", ids[j], "format", j < fmts.length ? fmts[j] : "", "taskid", t.getString("id")));
				}
				v.putAll(Answer.map("helplist", help, "photolist", photos));
				pg.rows.set(i, v);
			}
			return Answer.jsonList(pg);
		});
		// receivetype 1 takes the order (status 2), 2 gives it back (status 1).
		Server.http("/http_ant_accept", "receive", r -> {
			JSONObject me = r.me(), t = Store.get("ant", r.get("taskid"));
			boolean take = "1".equals(r.get("receivetype"));
			if (t == null || !(take ? "1" : "2").equals(t.getString("status"))) {
				return info("1", "工单状态已变化");
			}
			t.putAll(take ? Answer.map("status", "2", "statusname", "已接单", "linkoperid", me.getString("id"), "receiveopername", me.getString("opername"),
					"receivetime", Store.now()) : Answer.map("status", "1", "statusname", "已受理", "linkoperid", "", "receiveopername", "", "receivetime", ""));
			return info("0", take ? "接单成功" : "已放弃");
		});
		// The taker reports the work done, with helpers and photos (status 3).
		Server.http("/http_ant_accept", "process", r -> {
			JSONObject t = Store.get("ant", r.get("taskid"));
			if (t == null || !CustomArea.me(r).getString("id").equals(t.getString("linkoperid"))) {
				return info("1", "工单不存在或不是您接的单");
			}
			t.putAll(Answer.map("status", "3", "statusname", "已处理", "killtime", Store.now(), "fee", r.get("fee"), "range", r.get("range"),
					"helpoperid", r.get("helpoperid"), "describe", CustomArea.unhex(r.get("describe")), "position", CustomArea.unhex(r.get("position")),
					"longitude", r.get("longitude"), "latitude", r.get("latitude")));
			CustomArea.photos(r, t, "21", "20");
			return info("0", "处理成功");
		});
	}

	private static Map<String, Object> ant(Req r) {
		Map<String, Object> m = Answer.map("areaname", Store.name("antarea", r.get("area"), "name"),
				"landtypename", Store.name("antlandtype", r.get("landtype"), "name"));
		for (String k : "area,landtype,acceptname,linker,tel,fee,range,tasktype,allflag,tooper,addr,smsnotify,msgnotify".split(",")) {
			if (r.p.containsKey(k)) {
				m.put(k, r.get(k));
			}
		}
		return m;
	}

	/** The answer the termite screens read: response.info.code and msg. */
	private static String info(String code, String msg) {
		return new JSONObject(Answer.map("response", Answer.map("info", Answer.map("code", code, "msg", msg)))).toJSONString();
	}
}
