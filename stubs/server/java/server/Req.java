// Backend stand-in: one call as the app sent it (SOAP method or HTTP path and "m", its parameters and files).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
	/** The path called ("/service" for SOAP), the operation ("m", or the SOAP method). */
	public String path, m;
	public boolean soap;
	/** Form and query fields, or the children of the SOAP call's request XML. */
	public Map<String, String> p = new LinkedHashMap<String, String>();
	/** Uploaded files by form field: their records of kind "file" (name, path, size). */
	public Map<String, JSONObject> files = new HashMap<String, JSONObject>();
	/** The operator that userid and password (or token) name, null when they name none. */
	public JSONObject oper;

	/** The parameter, "" when it is missing or "null". */
	public String get(String k) {
		return clean(p.get(k));
	}

	/** The calling operator; a wrong or missing login ends the call with an error answer. */
	public JSONObject me() {
		if (oper == null) {
			throw new Fail("用户名或密码错误");
		}
		return oper;
	}

	static String clean(String v) {
		return v == null || "null".equals(v) ? "" : v;
	}

	/** Ends a call with an error answer carrying this text. */
	public static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public Fail(String desc) {
			super(desc);
		}
	}
}
