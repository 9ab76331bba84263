// Backend stand-in for the company backend: a plain HTTP server on 127.0.0.1 at the port of R.string.w_ip.
// It answers the SOAP calls at w_url ("/service") and the HTTP form posts and downloads at each path
// string, from the records it holds (Store), seeded from server-seed.json. The areas (AccountArea, ApplyArea, ...)
// register their operations.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {
	/** The port of R.string.w_ip (http://127.0.0.1:18080). */
	public static final int PORT = 18080;
	/** R.string.w_url: where the SOAP calls arrive. */
	public static final String SOAP = "/service";

	/** An operation: answers a String (text), byte[] or File (a download), or null (not found). */
	public interface Op {
		Object run(Req r) throws Exception;
	}

	private static final Map<String, Op> ops = new HashMap<String, Op>();
	private static final Pattern FIELD = Pattern.compile("<([\\w.-]+)>(.*?)</\\1>", Pattern.DOTALL);
	private static HttpServer http;
	private static ExecutorService pool;
	/** Where uploaded files are kept. */
	static File files;

	/** Adds an HTTP operation at the path for the value of "m" ("" for any "m"). */
	public static void http(String path, String m, Op op) {
		ops.put(path + "?" + m, op);
	}

	/** Adds a SOAP method. */
	public static void soap(String method, Op op) {
		ops.put(SOAP + "?" + method, op);
	}

	/** Seeds the store and listens; does nothing while it runs. */
	public static synchronized void start() throws IOException {
		if (http != null) {
			return;
		}
		if (ops.isEmpty()) {
			AccountArea.register();
			ApplyArea.register();
			SignArea.register();
			CustomArea.register();
			WorkArea.register();
			CivilArea.register();
			HrArea.register();
			OperArea.register();
		}
		try (InputStream in = Server.class.getResourceAsStream("/server-seed.json")) {
			Store.load(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		}
		files = Files.createTempDirectory("server-files").toFile();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "server");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.createContext("/", Server::handle);
		http.setExecutor(pool);
		http.start();
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
			for (File f : files.listFiles()) {
				f.delete();
			}
			files.delete();
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Backend stand-in listening at http://127.0.0.1:" + PORT);
	}

	private static void handle(HttpExchange ex) throws IOException {
		Req r = new Req();
		String ns = "";
		Object out;
		try {
			r.path = ex.getRequestURI().getPath();
			form(ex.getRequestURI().getRawQuery(), r.p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/")) {
				multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), r);
			} else if (SOAP.equals(r.path)) {
				ns = soapCall(body, r);
			} else {
				form(new String(body, StandardCharsets.UTF_8), r.p);
			}
			if (!r.soap) {
				r.m = r.get("m");
			}
			login(r);
			Op op = ops.get(r.path + "?" + r.m);
			if (op == null) {
				op = ops.get(r.path + "?");
			}
			if (op == null) {
				System.err.println("server: no operation for " + r.path + " " + r.m);
				throw new Req.Fail("未知操作 " + r.path + " " + r.m);
			}
			out = op.run(r);
		} catch (Req.Fail f) {
			out = r.soap ? Answer.xmlErr(f.getMessage()) : Answer.jsonErr(f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			out = r.soap ? Answer.xmlErr(e.toString()) : Answer.jsonErr(e.toString());
		}
		byte[] bytes;
		String type = "application/octet-stream";
		if (out instanceof File) {
			bytes = Files.readAllBytes(((File) out).toPath());
			String t = Files.probeContentType(((File) out).toPath());
			type = t == null ? type : t;
		} else if (out instanceof byte[]) {
			bytes = (byte[]) out;
		} else if (out != null) {
			String s = (String) out;
			if (r.soap) {
				s = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
						+ r.m + "Response xmlns=\"" + ns + "\"><" + r.m + "Result>" + escape(s) + "</" + r.m + "Result></" + r.m
						+ "Response></soap:Body></soap:Envelope>";
			}
			bytes = s.getBytes(StandardCharsets.UTF_8);
			type = (r.soap ? "text/xml" : "text/plain") + "; charset=utf-8";
		} else {
			bytes = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/**
	 * userid with password (or token, md5 of userid and password) names the calling operator. The
	 * password may come plain or as its md5, the form the app keeps after changing it.
	 */
	private static void login(Req r) throws Exception {
		String uid = r.get("userid");
		JSONObject o = Store.one("oper", "mobileno", uid);
		if (o != null) {
			String pwd = o.getString("password");
			if (password(o, r.get("password")) || md5(uid + pwd).equalsIgnoreCase(r.get("token"))
					|| md5(uid + md5(pwd)).equalsIgnoreCase(r.get("token"))) {
				r.oper = o;
			}
		}
	}

	/** True when the operator's password is the one sent, plain or as its md5. */
	static boolean password(JSONObject oper, String sent) {
		String pwd = oper.getString("password");
		return pwd.equals(sent) || md5(pwd).equalsIgnoreCase(sent);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads the method from the SOAP body and the fields of the request XML in its p1; returns the namespace. */
	private static String soapCall(byte[] body, Req r) throws Exception {
		Element root = new SAXReader().read(new ByteArrayInputStream(body)).getRootElement();
		Element call = null;
		for (Element e : root.elements()) {
			if ("Body".equals(e.getName())) {
				call = e.elements().get(0);
			}
		}
		r.soap = true;
		r.m = call.getName();
		String xml = "";
		for (Element e : call.elements()) {
			if ("p1".equals(e.getName())) {
				xml = e.getText();
			}
		}
		// The app writes the values unescaped, so the fields are taken as text.
		int from = xml.indexOf("<request>");
		int to = xml.lastIndexOf("</request>");
		Matcher mt = FIELD.matcher(from < 0 || to < 0 ? xml : xml.substring(from + 9, to));
		while (mt.find()) {
			r.p.put(mt.group(1), mt.group(2));
		}
		return call.getNamespaceURI();
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) {
				p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Text parts become parameters; file parts are kept as records of kind "file". */
	private static void multipart(byte[] body, String boundary, Req r) throws IOException {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || head < 0) {
				break;
			}
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			if (headers.contains("filename=\"")) {
				String fname = new File(headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1")).getName();
				Map<String, Object> f = new LinkedHashMap<String, Object>();
				f.put("field", name);
				f.put("name", fname);
				f.put("size", String.valueOf(data.length));
				JSONObject rec = Store.add("file", f);
				File saved = new File(files, rec.getString("id") + "_" + fname);
				Files.write(saved.toPath(), data);
				rec.put("path", saved.getPath());
				r.files.put(r.files.containsKey(name) ? name + r.files.size() : name, rec);
			} else {
				r.p.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
