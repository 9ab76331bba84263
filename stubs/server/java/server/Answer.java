// Backend stand-in: builds the answers, an XML <response> (SOAP calls) or JSON (HTTP posts).
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class Answer {
	public static final String OK = "成功";

	/**
	 * An XML response with errorcode 0, errordesc, then the name/value pairs: a Map value becomes
	 * an element per key, a Collection one "data" element per item (as getDataList reads it).
	 * Text is written as the app reads it, which first turns every "&" into "&amp;".
	 */
	public static String xml(Object... kv) {
		return xmlCode("0", OK, kv);
	}

	public static String xmlErr(String desc) {
		return xmlCode("1", desc);
	}

	/** rcdcount, the given pairs, then the page's records as "datalist". */
	public static String xmlList(Store.Page pg, Object... kv) {
		return xml(join(pg, kv));
	}

	static String xmlCode(String code, String desc, Object... kv) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
		put(sb, "errorcode", code);
		put(sb, "errordesc", desc);
		for (int i = 0; i < kv.length; i += 2) {
			put(sb, (String) kv[i], kv[i + 1]);
		}
		return sb.append("</response>").toString();
	}

	private static void put(StringBuilder sb, String name, Object v) {
		sb.append('<').append(name).append('>');
		if (v instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				put(sb, String.valueOf(e.getKey()), e.getValue());
			}
		} else if (v instanceof Collection) {
			for (Object o : (Collection<?>) v) {
				put(sb, "data", o);
			}
		} else if (v != null) {
			sb.append(String.valueOf(v).replace("<", "&lt;"));
		}
		sb.append("</").append(name).append('>');
	}

	/** A JSON object with errorcode "0", errordesc, then the name/value pairs. */
	public static String json(Object... kv) {
		return jsonCode("0", OK, kv);
	}

	public static String jsonErr(String desc) {
		return jsonCode("1", desc);
	}

	public static String jsonList(Store.Page pg, Object... kv) {
		return json(join(pg, kv));
	}

	static String jsonCode(String code, String desc, Object... kv) {
		JSONObject o = new JSONObject(true);
		o.put("errorcode", code);
		o.put("errordesc", desc);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o.toJSONString();
	}

	private static Object[] join(Store.Page pg, Object[] kv) {
		Object[] all = new Object[kv.length + 4];
		all[0] = "rcdcount";
		all[1] = String.valueOf(pg.count);
		System.arraycopy(kv, 0, all, 2, kv.length);
		all[kv.length + 2] = "datalist";
		all[kv.length + 3] = pg.rows;
		return all;
	}

	/** An ordered map of the name/value pairs. */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** Name/value pairs of the record's fields ("" for a missing one). */
	public static Object[] pairs(JSONObject rec, String... keys) {
		Object[] kv = new Object[keys.length * 2];
		for (int i = 0; i < keys.length; i++) {
			kv[2 * i] = keys[i];
			kv[2 * i + 1] = Store.str(rec, keys[i]);
		}
		return kv;
	}

	/** The text gzipped, for the downloads that the app unpacks. */
	public static byte[] gzip(String s) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (GZIPOutputStream z = new GZIPOutputStream(bo)) {
			z.write(s.getBytes(StandardCharsets.UTF_8));
		}
		return bo.toByteArray();
	}
}
