// Backend stand-in: operator look-ups and the caller's own data (personal info, passwords, the
// network-office password, icon), the query screens' choice of subordinates, push messages, positions
// uploaded in the background, the contact sync policy, and the about, share and common-question pages.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class OperArea {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static void register() {
		// The operators under the caller (and their departments), which the query screens choose from.
		Server.soap("u_tlcustrelinfocondiqry_method_name", r -> {
			List<Object> opers = new ArrayList<Object>();
			Map<String, Object> departs = new LinkedHashMap<String, Object>();
			for (String id : CivilArea.under(r.me().getString("id"))) {
				JSONObject o = Store.get("oper", id);
				String dep = Store.str(o, "departid"), depname = Store.name("depart", dep, "departname");
				opers.add(Answer.map("id", id, "name", Store.str(o, "opername"), "operid", id, "opername", Store.str(o, "opername"), "departid", dep,
						"departname", depname));
				departs.put(dep, Answer.map("id", dep, "name", depname));
			}
			return Answer.xml("oper", opers, "depart", new ArrayList<Object>(departs.values()), "datalist", opers);
		});
		// An operator by mobile number (qrytype 1).
		Server.soap("op_operator_qry", r -> {
			r.me();
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject o : Store.find("oper", "mobileno", r.get("mobileno"))) {
				rows.add(info(o));
			}
			return Answer.xml("datalist", rows);
		});
		Server.soap("w_personqry_method_name", r -> Answer.xml("datalist", Arrays.asList(info(r.me())), "sex", Store.all("sex"), "mobilepwd",
				Store.str(r.me(), "mobilepwd")));
		Server.soap("w_personmod_method_name", r -> {
			Map<String, Object> f = CivilArea.sent(r);
			f.put("birthday", r.get("birthday").replaceAll("\\D", ""));
			Store.modify("oper", r.me().getString("id"), f);
			return Answer.xml();
		});
		Server.soap("op_mobilepwd_mod", r -> {
			Store.modify("oper", r.me().getString("id"), Answer.map("mobilepwd", r.get("mobilepwd")));
			return Answer.xml();
		});
		Server.soap("w_pwdmod_method_name", r -> {
			JSONObject me = r.me();
			if (!me.getString("password").equals(r.get("oldpassword"))) {
				return Answer.xmlCode("1", "原密码错误", "defineerrorflag", "true");
			}
			Store.modify("oper", me.getString("id"), Answer.map("password", r.get("newpassword")));
			return Answer.xml();
		});
		// A forgotten password: a code by SMS to the number, then a new password by SMS for the right code.
		Server.soap("w_pwdmodvalismssendcode_method_name", r -> {
			if (Store.one("oper", "mobileno", r.get("userid")) == null) {
				return Answer.xmlErr("该手机号码未开通");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			Store.add("smscode", Answer.map("mobileno", r.get("userid"), "code", code));
			Store.add("sms", Answer.map("mobileno", r.get("userid"), "content", "验证码：" + code));
			return Answer.xml();
		});
		Server.soap("w_pwdsmssendvali_method_name", r -> {
			for (JSONObject c : Store.find("smscode", "mobileno", r.get("userid"))) {
				if (c.getString("code").equals(r.get("code"))) {
					String pwd = String.format("%06d", RANDOM.nextInt(1000000));
					Store.delete("smscode", c.getString("id"));
					Store.modify("oper", Store.one("oper", "mobileno", r.get("userid")).getString("id"), Answer.map("password", pwd));
					Store.add("sms", Answer.map("mobileno", r.get("userid"), "content", "您的新密码：" + pwd));
					return Answer.xml();
				}
			}
			return Answer.xmlErr("验证码错误");
		});
		Server.soap("u_cmuser_syncpolicy_qry", r -> {
			JSONObject p = Store.one("syncpolicy", "companyid", Store.str(r.me(), "companyid"));
			return p == null ? Answer.xmlErr("没有同步策略") : Answer.xml(Answer.pairs(p, "synchronizeflag", "defaultvalue"));
		});
		// The caller's icon (its file, whatever its name, is kept as their image of type 6).
		Server.http("/user_icon_img", "", r -> {
			JSONObject o = Store.get("oper", r.get("id"));
			if (o == null || !Server.password(o, r.get("pwd"))) {
				return Answer.jsonErr("用户名或密码错误");
			}
			for (JSONObject f : Store.find("file", "ownerid", o.getString("id"))) {
				if ("6".equals(f.getString("typeid"))) {
					Store.delete("file", f.getString("id"));
				}
			}
			for (JSONObject f : r.files.values()) {
				Store.modify("file", f.getString("id"), Answer.map("typeid", "6", "ownerid", o.getString("id")));
			}
			return Answer.json();
		});
		Server.http("/http_jpush", "qry", r -> {
			String me = r.me().getString("id");
			return Answer.jsonList(Store.page("pushmsg", r.p, "sendtime", o -> me.equals(o.getString("recvoperid"))));
		});
		// Positions that PosService uploads, one record each.
		Server.http("/http_wm_pos", "add", r -> {
			JSONObject me = r.me();
			for (Object o : JSON.parseArray(r.get("datalist"))) {
				Map<String, Object> f = CivilArea.owner(me);
				f.putAll((JSONObject) o);
				f.remove("id");
				Store.add("pos", f);
			}
			return Answer.json();
		});
		Server.http("/web_about", "", r -> {
			List<JSONObject> v = Store.all("version");
			return page("about", "关于我们", Arrays.asList(Store.name("company", "101", "companyname"), "版本 " + Store.str(v.get(v.size() - 1), "vername")));
		});
		Server.http("/web_share", "", r -> {
			List<JSONObject> v = Store.all("version");
			String url = Store.str(v.get(v.size() - 1), "sharedownurl");
			return page("share", "推荐分享", Arrays.asList("<img src=\"/webcontext/download/iphone_android.png\">", "<a href=\"" + url + "\">" + url + "</a>"));
		});
		// The share picture: a QR code of the download address.
		Server.http("/webcontext/download/iphone_android.png", "", r -> {
			List<JSONObject> v = Store.all("version");
			BitMatrix m = new QRCodeWriter().encode(Store.str(v.get(v.size() - 1), "sharedownurl"), BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		});
		Server.http("/http_normal_q", "", r -> {
			List<String> lines = new ArrayList<String>();
			for (JSONObject q : Store.all("question")) {
				lines.add("<b>" + Store.str(q, "title") + "</b><br>" + Store.str(q, "answer"));
			}
			return page("question", "常见问题", lines);
		});
	}

	/** The operator's fields that the look-up screens read. */
	static Map<String, Object> info(JSONObject o) {
		Map<String, Object> m = Answer.map(Answer.pairs(o, "opername", "opersex", "mobileno", "departflag", "departid", "operpost", "paroperid", "idcard",
				"birthday", "contacttel", "contactfax", "workemail", "mobilecornet", "telephonecornet", "othertel"));
		m.putAll(Answer.map("operid", o.getString("id"), "opersexname", Store.name("sex", Store.str(o, "opersex"), "name"), "departname",
				Store.name("depart", Store.str(o, "departid"), "departname"), "departflagname", Store.name("departflag", Store.str(o, "departflag"), "name"),
				"openflag", "1"));
		return m;
	}

	/** A web page with the title and the lines, as a file the server sends as HTML. */
	static File page(String name, String title, List<String> lines) throws Exception {
		File f = new File(Server.files, name + ".html");
		Files.write(f.toPath(), ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
				+ String.join("</p><p>", lines) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		return f;
	}
}
