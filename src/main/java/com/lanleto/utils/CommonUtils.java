/*
 * Static helpers for a mobile client that talks to a SOAP web service, plus string, date, device,
 * location, bitmap and chat-message utilities. A request is built as an XML string by the
 * getWebserParam family or by getResponseXml. It is sent through getWebservice as the single "p1"
 * property, and the reply string is then read by getHashmap, getCustomHashmap, getDataList or
 * get4LayerDataList. Each of those parsers first turns every & into &amp; so that dom4j can parse
 * the text. The date helpers expect compact yyyyMMddHHmmss strings, and the session helpers read
 * the SessionApplication singleton. startPosService and cancelPosService must build identical
 * PendingIntents so that the cancel matches the repeating alarm.
 */
package com.lanleto.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.bean.DFAutoLogin;
import com.lanleto.bean.DFUserPwd;
import com.lanleto.bean.Dict;
import com.lanleto.bean.Option;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.timer.PosService;
import com.lanleto.utils.security.SecurityUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class CommonUtils {
	// Shared by every sendText call: the send callback writes it and sendText reads it right after
	// sendMessage returns, so concurrent sends can see each other's outcome.
	private static String hxmessResult = "";

	// Calls a .NET-style SOAP 1.1 operation that takes one string property named "p1" and returns
	// the response as text; any failure (timeout, fault, parse error) is printed and yields ""
	// rather than throwing.
	public static String getWebservice(String url, String namespace, String soap_action, String method_name, String value) {
		String res = "";
		try {
			SoapObject rpc = new SoapObject(namespace, method_name);
			rpc.addProperty("p1", value);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			// 15000 ms is the transport timeout; a slower server lands in the catch block and the
			// method returns "".
			HttpTransportSE ht = new HttpTransportSE(url, 15000);
			ht.debug = true;
			ht.call(soap_action, envelope);
			res = envelope.getResponse().toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * @param xml
	 *            http返回值xml格式的字符串
	 * @return Map<String,String> key：xml 值的节点 value ：节点值
	 * */
	@SuppressWarnings("unchecked")
	public static HashMap<String, String> getHashmap(String xml) {
		// Filled and returned even when parsing fails, so callers get an empty map instead of null
		// on bad XML.
		HashMap<String, String> hash = new HashMap<String, String>();
		String responseXml = xml.replace("&", "&amp;");// 第一步先把&转成&amp;
		StringReader stringReader = new StringReader(responseXml);
		SAXReader saxReader = new SAXReader();
		try {
			// 读取字符串流中的XML文档
			Document document = saxReader.read(stringReader);
			Element root = document.getRootElement();
			for (Iterator iter = root.elementIterator(); iter.hasNext();) {
				Element data = (Element) iter.next();
				// The XPath is evaluated from the document, so it only matches when the root
				// element is named response; for a child named code it picks up every code element
				// at any depth below the root.
				List elements = document.selectNodes("response//" + data.getName());
				if (elements != null) {
					for (Iterator iter3 = elements.iterator(); iter3.hasNext();) {// 遍历同名的所有节点
						Element data3 = (Element) iter3.next();
						String returnCode = data3.getText();
						// Same-named nodes share one key, so the text of the last match in
						// document order wins; for two msg nodes with texts "a" then "b" the map
						// holds msg=b.
						hash.put(data.getName(), returnCode);
					}
				}
			}
			return hash;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return hash;
	}

	/**
	 * @param xml
	 *            http返回值xml格式的字符串
	 * @param param
	 *            要读取的节点名称
	 * @return 选项列表，第一项为表头
	 * */
	@SuppressWarnings("unchecked")
	public static List<Option> getCustomHashmap(String xml, String param) {
		// Always true here, so the header Option built below is always the first entry of the
		// returned list.
		boolean addHeadFlag = true;
		List<Option> list = new ArrayList<Option>();
		// The header entry has an empty id so a spinner can tell "nothing chosen" apart from a
		// real selection; its label is chosen by param, and names not listed fall back to a
		// generic prompt.
		Option p = new Option();
		p.setId("");
		if ("province".equals(param)) {
			p.setName("选择所在省份");
		} else if ("industrytype".equals(param)) {
			p.setName("选择行业类型");
		} else if ("city".equals(param)) {
			p.setName("选择所在地市");
		} else if ("zone".equals(param)) {
			p.setName("选择所在地区");
		} else if ("cmcompany".equals(param)) {
			p.setName("选择客户单位");
		} else if ("sex".equals(param)) {
			p.setName("选择客户性别");
		} else if ("duty".equals(param)) {
			p.setName("选择客户职务");
		} else if ("customlvl".equals(param)) {
			p.setName("选择客户级别");
		} else if ("oper".equals(param)) {
			p.setName("下属人员");
		} else if ("comtype".equals(param)) {
			p.setName("选择通讯性质");
		} else if ("servicetype".equals(param)) {
			p.setName("选择联系方式");
		} else if ("paixu".equals(param)) {
			p.setName("选择排序方式");
		} else if ("applyway".equals(param)) {
			p.setName("申请途径");
		} else if ("requestflag".equals(param)) {
			p.setName("是否批复");
		} else if ("checkcontext".equals(param)) {
			p.setName("批复类型");
		} else if ("checkflag".equals(param)) {
			p.setName("计划查阅");
		} else if ("logcheckflag".equals(param)) {
			p.setName("日志查阅");
		} else if ("worktypeid".equals(param)) {
			p.setName("计划类型");
		} else if ("finishflag".equals(param)) {
			p.setName("完成标记");
		} else if ("custom".equals(param)) {
			p.setName("工作对象");
		} else if ("worknature".equals(param)) {
			p.setName("工作性质");
		} else if ("plannature".equals(param)) {
			p.setName("计划性质");
		} else if ("departflag".equals(param)) {
			p.setName("员工职务");
		} else if ("departid".equals(param)) {
			p.setName("部门");
		} else if ("openflag".equals(param)) {
			p.setName("是否开通本系统");
		} else if ("location".equals(param)) {
			p.setName("签到位置");
		}  else if ("signtype".equals(param)) {
			p.setName("走访类型");
		} else {
			p.setName("请选择");
		}

		if (addHeadFlag) {
			list.add(p);
		}

		// Escaping comes before parsing because a bare & makes the XML ill-formed; an input that
		// already contains &amp; becomes &amp;amp; and reads back as the literal text &amp;.
		String responseXml = xml.replace("&", "&amp;");// 第一步先把&转成&amp;
		StringReader stringReader = new StringReader(responseXml);
		SAXReader reader = new SAXReader();
		try {
			// 利用dom4j解析xml
			Element root = reader.read(stringReader).getRootElement();
			// 将Element转换成Iterator，然后迭代出我们想要的数据

			Iterator iter = root.elementIterator();
			while (iter.hasNext()) {
				Element data = (Element) iter.next();
				// Only root children whose tag equals param are read; e.g. for param "city",
				// <response><city><item><id>1</id><name>X</name></item></city></response> yields
				// header + Option(1, X).
				if (param.equals(data.getName())) {
					Iterator iter2 = data.elementIterator();
					while (iter2.hasNext()) {
						Element datt = (Element) iter2.next();
						Option pro = new Option();
						Iterator iter3 = datt.elementIterator();
						while (iter3.hasNext()) {
							Element dat = (Element) iter3.next();
							// id and name are matched independently, so an item missing either
							// child keeps that Option field at its default; other child tags are
							// ignored.
							if ("id".equals(dat.getName())) {
								pro.setId(dat.getTextTrim());
							}
							if ("name".equals(dat.getName())) {
								pro.setName(dat.getTextTrim());
							}
						}
						list.add(pro);
					}
				}
			}
		} catch (Exception e) {
			// On a parse error the list still holds the header entry and any options read before
			// the failure.
			System.out.println(e.getMessage());
		}
		return list;
	}

	/**
	 * 判断是否不为空
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isNotEmpty(String value) {
		return !(value == null || "".equals(value));
	}
	
	/**
	 * 判断是否为空
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(String value) {
		return (value == null || "".equals(value));
	}
	
	/**
	 * 空字符串转为"--"
	 * 
	 * @param value
	 * @return
	 */
	public static String getChangeString(String value) {
		// Only the exact empty string is replaced; null passes through unchanged, unlike isEmpty.
		return "".equals(value)?"--":value;
	}

	// Plain HTTP GET that returns the body decoded as UTF-8; network errors are thrown to the
	// caller rather than swallowed.
	public static String getContent(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		HttpClient client = new DefaultHttpClient();

		HttpParams httpParams = client.getParams();

		// 设置连接超时和 Socket 超时,保证与服务器连接时，不会超过3秒钟

		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		// Connection setup is capped at 3 s and each socket read at 5 s, so a stalled server
		// raises an exception instead of blocking the caller indefinitely.
		HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
		HttpResponse response = client.execute(new HttpGet(url));
		HttpEntity entity = response.getEntity();
		// With no entity the result is "" and the client is not shut down here.
		if (entity != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 8192);
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine strips line terminators, so each line is re-joined with \n; a
					// non-empty body therefore always ends with a newline.
					sb.append(line + "\n");
				}
				reader.close();
			} finally {
				// Runs whether reading succeeds or throws, releasing the client's connections.
				client.getConnectionManager().shutdown();
			}
		}

		return sb.toString();
	}

	/**
	 * 获取dom4j的 xml
	 * 
	 * @param sourceXml
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static Map getDataList(String sourceXml) {
		// Turns a <response> document into a map: a child with text maps to that text, a child
		// with empty text maps to a list of row maps.
		String responseXml = sourceXml.replace("&", "&amp;");// 第一步先把&转成&amp;

		// 把XML字符串转换成流
		StringReader stringReader = new StringReader(responseXml);

		// 使用默认方式构造一个xml读取器
		SAXReader saxReader = new SAXReader();
		Map map = new HashMap();
		try {

			Document document = saxReader.read(stringReader);
			Element root = document.getRootElement();
			String backStatePath = "/response/child::*";
			List retDataEle = document.selectNodes(backStatePath);
			// The map is replaced before filling, so on any parse error the method returns
			// whatever was built so far, or an empty map, with the exception discarded.
			map = new HashMap();
			for (@SuppressWarnings("unchecked")
			Iterator<Element> iter = retDataEle.iterator(); iter.hasNext();) {
				Element el = iter.next();
				// Only an element whose own text is exactly empty is treated as a list container;
				// an indented container holding whitespace text is stored as that text instead.
				if (el.getText() == null || "".equals(el.getText())) {
					// Selects rows by tag name anywhere in the document, so two containers with
					// the same name share the same rows; each row becomes a map from its child
					// tags to their texts.
					List dataList = document.selectNodes("//" + el.getName() + "/child::*");
					List<Map> list = new ArrayList<Map>();
					for (Iterator<?> i = dataList.iterator(); i.hasNext();) {
						Element dataEl = (Element) i.next();
						Map entryMap = new HashMap();
						for (Iterator ite = dataEl.elementIterator(); ite.hasNext();) {
							Element e = (Element) ite.next();
							entryMap.put(e.getName(), e.getText());
						}
						list.add(entryMap);
					}
					map.put(el.getName(), list);

				} else {
					map.put(el.getName(), el.getText());
				}
			}
		} catch (Exception e1) {
		}
		return map;
	}

	/**
	 * 获取四层以内dom4j的 xml
	 * 
	 * @param sourceXml
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static List<List<HashMap<String, String>>> get4LayerDataList(String sourceXml) {
		String responseXml = sourceXml.replace("&", "&amp;");// 第一步先把&转成&amp;

		// 把XML字符串转换成流
		StringReader stringReader = new StringReader(responseXml);

		// 使用默认方式构造一个xml读取器
		SAXReader saxReader = new SAXReader();
		List<List<HashMap<String, String>>> map = new ArrayList<List<HashMap<String, String>>>();
		try {
			Document document = saxReader.read(stringReader);
			Element root = document.getRootElement();
			// Each child of /response/datalist becomes one list of rows, in document order; e.g.
			// datalist holding a and b gives [rows of a, rows of b].
			String backStatePath = "/response/datalist/child::*";
			List retDataEle = document.selectNodes(backStatePath);
			for (@SuppressWarnings("unchecked")
			Iterator<Element> iter = retDataEle.iterator(); iter.hasNext();) {
				Element el = iter.next();
				// As in getDataList, rows are found by tag name from the document root, so
				// identically named containers elsewhere contribute rows as well.
				List dataList = document.selectNodes("//" + el.getName() + "/child::*");
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for (Iterator<?> i = dataList.iterator(); i.hasNext();) {
					Element dataEl = (Element) i.next();
					HashMap<String, String> entryMap = new HashMap<String, String>();
					for (Iterator ite = dataEl.elementIterator(); ite.hasNext();) {
						Element e = (Element) ite.next();
						entryMap.put(e.getName(), e.getText());
					}
					list.add(entryMap);
				}
				map.add(list);
			}
		} catch (Exception e1) {
		}
		return map;
	}

	/**
	 * 获取dom4j的 xml
	 * 
	 * @param xml
	 * @param param
	 * @param paramName
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static List<Dict> getHashmap(String xml, String param, String paramName) {
		// Same walk as getCustomHashmap but produces Dict entries, and the caller supplies the
		// header label instead of choosing it from param.
		List<Dict> list = new ArrayList<Dict>();
		Dict p = new Dict();
		p.setId("");
		p.setName(paramName);

		list.add(p);

		String responseXml = xml.replace("&", "&amp;");// 第一步先把&转成&amp;
		StringReader stringReader = new StringReader(responseXml);
		SAXReader reader = new SAXReader();
		try {
			// 利用dom4j解析xml
			Element root = reader.read(stringReader).getRootElement();
			// 将Element转换成Iterator，然后迭代出我们想要的数据

			Iterator iter = root.elementIterator();
			while (iter.hasNext()) {
				Element data = (Element) iter.next();
				if (param.equals(data.getName())) {
					Iterator iter2 = data.elementIterator();
					while (iter2.hasNext()) {
						Element datt = (Element) iter2.next();
						Dict pro = new Dict();
						Iterator iter3 = datt.elementIterator();
						while (iter3.hasNext()) {
							Element dat = (Element) iter3.next();
							if ("id".equals(dat.getName())) {
								pro.setId(dat.getTextTrim());
							}
							if ("name".equals(dat.getName())) {
								pro.setName(dat.getTextTrim());
							}
						}
						list.add(pro);
					}
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return list;
	}

	// Builds the <request> body expected by getWebservice with the given credentials first; keys
	// become element names and values element text exactly as given, so values containing < or &
	// are not escaped.
	public static String getWebserParam(DFUserPwd userPwd, HashMap<String, String> paraMap) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + userPwd.username + "</userid>");
		sb.append("<password>" + userPwd.pwd + "</password>");
		Set<String> set = paraMap.keySet();
		// HashMap key order is unspecified, so the order of parameter elements can differ from the
		// order in which they were put.
		for (String va : set) {
			sb.append("<" + va + ">" + paraMap.get(va) + "</" + va + ">");
		}
		sb.append("</request>");
		return sb.toString();
	}

	public static String getWebserParam(SessionApplication application, HashMap<String, String> paraMap) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + application.getMobileno() + "</userid>");
		sb.append("<password>" + application.getPassword() + "</password>");
		Set<String> set = paraMap.keySet();
		for (String va : set) {
			sb.append("<" + va + ">" + paraMap.get(va) + "</" + va + ">");
		}
		sb.append("</request>");
		return sb.toString();
	}

	public static String getWebserParamManager(SessionApplication application, HashMap<String, String> paraMap) {
		// The password element comes from the stored auto-login record (its orapwd field) rather
		// than the session password, and the session company id is added after it.
		DFAutoLogin autoLoginBean = AutoLoginUtils.qryUserPwd(application);
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + application.getMobileno() + "</userid>");
		sb.append("<password>" + autoLoginBean.orapwd + "</password>");
		sb.append("<companyid>" + application.getCompanyid() + "</companyid>");
		Set<String> set = paraMap.keySet();
		for (String va : set) {
			sb.append("<" + va + ">" + paraMap.get(va) + "</" + va + ">");
		}
		sb.append("</request>");
		return sb.toString();
	}

	// Variant with no userid or password elements, for calls that need no login.
	public static String getWebserParam(HashMap<String, String> paraMap) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		Set<String> set = paraMap.keySet();
		for (String va : set) {
			sb.append("<" + va + ">" + paraMap.get(va) + "</" + va + ">");
		}
		sb.append("</request>");
		return sb.toString();
	}

	/**
	 * 
	 * @param tm
	 *            格式(yyyyMMddHHmmss 20120412143212)
	 * @return 14:32
	 */
	public static String getHMTime(String tm) {
		// Reads fixed positions 8–12, so tm must be at least 12 characters; e.g. "20120412143212"
		// gives "14:32".
		return tm.substring(8, 10) + ":" + tm.substring(10, 12);
	}

	/**
	 * 
	 * @param tm
	 *            格式(yyyyMMddHHmmss 20120412143212)
	 * @return 2012-04-12
	 */
	public static String getDate10(String tm) {
		return tm.substring(0, 4) + "-" + tm.substring(4, 6) + "-" + tm.substring(6, 8);
	}

	/**
	 * 
	 * @param tm
	 *            格式(yyyyMMddHHmmss 20120412143212)
	 * @return 14:32:12
	 */
	public static String getTime8(String tm) {
		// Everything from position 12 onward is kept as the seconds, so a 17-character value with
		// milliseconds gives "14:32:12345".
		return tm.substring(8, 10) + ":" + tm.substring(10, 12) + ":" + tm.substring(12);
	}

	/**
	 * 将秒为单位的时间转换成时、分、秒
	 * 
	 * @param nTime
	 * @return
	 */
	public static String getSecondToTime(int nTime) {
		// Output uses ' after hours and after minutes and " after seconds; e.g. 3725 gives 1'2'5",
		// and 45 gives 0'45" because a zero minute count prints as 0'.
		Integer hour = 0; // 小时
		Integer nMin = 0; // 分钟
		Integer nSec = 0; // 秒
		String strTime = ""; // 结果字符串
		nSec = nTime % 60;
		if (nTime >= 60)   {
			nMin = nTime / 60;
		}
		// Hours are only printed when there is at least one full hour; under an hour the string
		// starts with minutes.
		if (nMin >= 60) {
			hour = nMin / 60;
			nMin = nMin % 60;
			strTime = hour.toString() + "'";
		}
		if (nMin > 9) {
			strTime += nMin.toString() + "'";
		} else if (nMin > 0) {
			strTime += nMin.toString() + "'";
		} else {
			strTime += "0'";
		}

		if (nSec > 9) {
			strTime += nSec.toString();
		} else {
			strTime += nSec.toString();
		}

		strTime += "\"";

		return strTime;
	}
	
	 public static String hidePhoneNumber( String sPhoneNumber)
		    {
		      String rePhoneNumber = "";
		      try
		      {
		        String tmp = "";
		        // Numbers of 1–6 characters get about two middle characters masked; longer ones
		        // get four. An empty string goes to the long branch and yields "", and null is
		        // caught and also yields "".
		        if ((sPhoneNumber.length() <= 6) && (sPhoneNumber.length() > 0))
		        {
		          if (sPhoneNumber.length() % 2 == 1)
		          {
		            for (int i = 0; i < sPhoneNumber.length(); i++)
		            {
		              // For odd lengths the indices from length/2 to (length+1)/2 are masked; e.g.
		              // "12345" becomes "12**5", and "1" becomes "*".
		              if ((i <= (sPhoneNumber.length() + 1) / 2) && (i >= sPhoneNumber.length() / 2))
		                tmp = "*";
		              else
		                tmp = sPhoneNumber.substring(i, i + 1);
		              rePhoneNumber += tmp;
		            }
		            return rePhoneNumber;
		          }
		          for (int i = 0; i < sPhoneNumber.length(); i++)
		          {
		            // For even lengths the indices from length/2 to length/2+1 are masked; e.g.
		            // "1234" becomes "12**" and "123456" becomes "123**6".
		            if ((i <= sPhoneNumber.length() / 2 + 1) && (i >= sPhoneNumber.length() / 2))
		              tmp = "*";
		            else
		              tmp = sPhoneNumber.substring(i, i + 1);
		            rePhoneNumber += tmp;
		          }
		        }
		        else
		        {
		          // Masks indices maxStar-4 through maxStar-1; for an 11-digit "12345678901",
		          // maxStar is 7, so indices 3–6 become "123****8901".
		          int maxStar = sPhoneNumber.length() / 2 + 2;
		          for (int i = 0; i < sPhoneNumber.length(); i++)
		          {
		            if ((i >= maxStar - 4) && (i <= maxStar - 1))
		              tmp = "*";
		            else
		              tmp = sPhoneNumber.substring(i, i + 1);
		            rePhoneNumber += tmp;
		          }
		        }
		      }
		      catch (Exception e)
		      {
		          e.printStackTrace();
		      }
		      return rePhoneNumber;
		    }

	/**
	 * 获取客户显示的名称
	 * 
	 * @param value
	 * @return
	 */
	public static String getStringName(String value) {
		// Returns a single space rather than "" for null or empty, so text views keep their
		// height.
		return isEmpty(value) ? " " : value;
	}

	/**
	 * 获取客户显示的名称
	 * 
	 * @param value
	 * @return
	 */
	public static String getStringNamePSplit(String value) {
		// A comma is appended in both cases; an empty value gives " ,".
		return isEmpty(value) ? " ," : value + ",";
	}

	/**
	 * 没有空返回""
	 * 
	 * @param value
	 * @return
	 */
	public static String trim(String value) {
		// The literal text "null" in any case is treated as empty, which covers values that were
		// stringified from null; other values are returned trimmed.
		return value == null || "".equalsIgnoreCase(value) || "null".equalsIgnoreCase(value) ? "" : value.trim();
	}
	
	public static int parseInt(String value){
		// Null, "" and "null" give 0; any other text that is not a plain integer, including
		// surrounding spaces, throws NumberFormatException.
		return isEmpty(value) || "null".equalsIgnoreCase(value) ? 0 : (value.equals("")? 0 : Integer.parseInt(value));
	}
	
	/**
	 * 格式化日期时间
	 * 
	 * @param dateTime
	 *            格式(yyyyMMddHHmmss) 返回后(yyyy-MM-dd HH:mm:ss)
	 * @return
	 */
	public static String formatDateTime(String dateTime){
		// Passing null as the middle separator makes the two-argument overload use a single space,
		// giving yyyy-MM-dd HH:mm:ss.
		return formatDateTime(dateTime, "-", null, ":");
	}
	
	/**
	 * 格式化日期时间
	 * 
	 * @param dateTime
	 *            格式(yyyyMMddHHmmss) 返回后(yyyy-MM-dd HH:mm:ss)
	 * @param dateSeparator
	 *            日期分隔符
	 * @param midSeparator
	 *            日期与时间分隔符
	 * @param timeSeparator
	 *            时间分隔符
	 * @return
	 */
	public static String formatDateTime(String dateTime, String dateSeparator, String midSeparator, String timeSeparator) {
		String result = dateTime;
		// Values that are null, empty or shorter than 14 characters are returned unchanged, so
		// callers can pass already formatted text through.
		if (isNotEmpty(dateTime) && dateTime.length() >= 14) {
			String dateSep = null;
			if (dateSeparator == null) {
				dateSep = "-";
			} else {
				dateSep = dateSeparator.trim();
			}
			if (midSeparator == null) {
				midSeparator = " ";
			}
			String timeSep = null;
			if (timeSeparator == null) {
				timeSep = ":";
			} else {
				timeSep = timeSeparator.trim();
			}
			// The date and time separators are trimmed but the middle separator is used as given;
			// e.g. "20120412143212" with "/", "T", ":" gives "2012/04/12T14:32:12".
			result = dateTime.substring(0, 4) + dateSep + dateTime.substring(4, 6) + dateSep + dateTime.substring(6, 8) + midSeparator + dateTime.substring(8, 10) + timeSep + dateTime.substring(10, 12) + timeSep + dateTime.substring(12, 14);

			// A 17-character input carries milliseconds, which are appended after another time
			// separator, e.g. "...14:32:12:345"; other lengths over 14 drop their extra
			// characters.
			if (dateTime.length() == 17) {
				result += timeSep + dateTime.substring(14, 17);
			}
		}
		return result;
	}
	
	
	// Builds a credential-free <request> body, then derives the service URL, namespace and SOAP
	// action by prefixing each configured path with the same server address string before calling
	// getWebservice.
	public static String getResponseXml(HashMap<String, String> paraMap,Context context,String method_name){
		StringBuilder sb = new StringBuilder();
		
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		for (String key : paraMap.keySet()) {
			sb.append("<" + key + ">" + paraMap.get(key)
					+ "</" + key + ">");
		}
		sb.append("</request>");
		String url = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_url);
		String namespace = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_namespace);
		String soap_action = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_soap_action);
		return CommonUtils.getWebservice(url, namespace, soap_action,method_name, sb.toString());
	}
	
	/**
	 * list转字符串
	 * 
	 * @param data
	 * @param splitStr
	 * @return
	 */
	public static String toStringWith(ArrayList<String> data, String splitStr) {
		StringBuilder sb = new StringBuilder();
		// The separator is placed only between elements, so ["a","b"] with "," gives "a,b"; an
		// empty list gives "".
		for (int i = 0; i < data.size(); i++) {
			sb.append(data.get(i));
			if (i < data.size() - 1) {
				sb.append(splitStr);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 将相邻且分组字段值相同的数据分为一组，每组以"data"保存该组数据，以字段名称保存该组的字段值
	 * @param dataList
	 * @param field
	 * @return
	 */
	public static ArrayList<HashMap<String, Object>> getGroupItemListByField(ArrayList<HashMap<String, String>> dataList, String field){
		// Groups only consecutive rows with equal field values, so A,A,B,A gives three groups (A,
		// B, A), not two.
		ArrayList<HashMap<String, Object>> resultList;
		if (dataList == null || dataList.size() == 0){
			resultList = new ArrayList<HashMap<String, Object>>();
			return resultList;
		}
		String curGroupValue = "";//当前计划名称
		resultList = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, String>> curMapsList = new ArrayList<HashMap<String, String>>();//分组计划属性集合
		for (int i = 0; i < dataList.size(); i++) {
			HashMap<String, String> curMap = dataList.get(i);//当前行计划属性的hashMap集合
			curGroupValue = curMap.get(field);//当前行计划名称
			if (i == 0){
				curMapsList.add(curMap);
			} else {
				// Each row is compared with its predecessor rather than with the group's first
				// row; a row whose field is missing (null) after the first row throws
				// NullPointerException here.
				String prevGroupValue = dataList.get(i-1).get(field);
				if (curGroupValue.equals(prevGroupValue)){
					//当前终端与上一终端所属计划相同，所以属于上一终端相同的计划组
					curMapsList.add(curMap);
				} else {
					//当前终端与上一终端所属计划不相同，所以不属于上一终端相同的计划组
					//将上一终端所属的计划组加入到计划Map数据中
					ArrayList<HashMap<String, String>> groupRows = new ArrayList<HashMap<String, String>>();
					HashMap<String, Object> groupMap = new HashMap<String, Object>();
					// The rows are copied because curMapsList is cleared and reused for the next
					// group; without the copy every earlier group would end up showing the last
					// group's rows.
					groupRows.addAll(curMapsList);
					groupMap.put("data", groupRows);
					groupMap.put(field, prevGroupValue);
					resultList.add(groupMap);
					curMapsList.clear();
					curMapsList.add(curMap);
				}
			}
		}
		// The final open group is flushed after the loop; e.g. rows A,A,B produce [{data:[r1,r2],
		// field:A}, {data:[r3], field:B}].
		HashMap<String, Object> groupMap = new HashMap<String, Object>();
		groupMap.put("data", curMapsList);
		groupMap.put(field, curGroupValue);
		resultList.add(groupMap);
		return resultList;
	}

	// Writes two lowercase hex digits per byte, e.g. {0x0A, (byte)0xFF} gives "0aff"; an empty
	// array gives "".
	public static String toHexString(byte[] block) {
		StringBuffer buf = new StringBuffer(64);
		int len = block.length;
		for (int i = 0; i < len; i++) {
			byte2hex(block[i], buf);
		}
		return buf.toString();
	}

	public static void byte2hex(byte b, StringBuffer buf) {
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		// Masking before the shift discards sign extension: for byte -1, b & 0xf0 is 0xf0, and the
		// shift gives 15, so the digit is 'f' rather than a negative index.
		int high = (b & 0xf0) >> 4;
		int low = b & 0x0f;
		buf.append(hexChars[high]);
		buf.append(hexChars[low]);
	}

	// Parses yyyyMMddHHmmss in the default time zone and returns null when the text does not
	// parse, so callers must check before using the result.
	public static Date str2Date(String dateStr) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = formatter.parse(dateStr);
		} catch (ParseException e) {
		}
		return date;
	}
	
	/**
	 * 根据时间得到对应时间信息
	 */
	public static String[] getTime2DateDesc (String dateTime){
		
		Calendar nowdateTime = Calendar.getInstance();
		
		Date dateTrans = str2Date(dateTime);
		Calendar occurDateTime = Calendar.getInstance();
		// str2Date returns null for unparseable input, and Calendar.setTime then throws, so
		// dateTime must be a valid yyyyMMddHHmmss value.
		occurDateTime.setTime(dateTrans);
		String[] result = null;
		
		if(occurDateTime.get(Calendar.YEAR) == nowdateTime.get(Calendar.YEAR) 
				&& occurDateTime.get(Calendar.MONTH) == nowdateTime.get(Calendar.MONTH)
				&& occurDateTime.get(Calendar.DAY_OF_MONTH) == nowdateTime.get(Calendar.DAY_OF_MONTH)){
			//如果系统时间和终端标示时间一致则显示为今天
			result = new String[]{"今天",""};
		} else {
			// Moving "now" back one day through Calendar handles month and year boundaries, so
			// 2012-03-01 treats 2012-02-29 as yesterday.
			nowdateTime.add(Calendar.DAY_OF_YEAR, -1);
			if(occurDateTime.get(Calendar.YEAR) == nowdateTime.get(Calendar.YEAR) 
					&& occurDateTime.get(Calendar.MONTH) == nowdateTime.get(Calendar.MONTH)
					&& occurDateTime.get(Calendar.DAY_OF_MONTH) == nowdateTime.get(Calendar.DAY_OF_MONTH)){
				//如果终端标示时间是系统时间的前一天则显示为昨天
				result = new String[]{"昨天",""};
			} else {
				//否则显示为日月
				result = new String[]{String.valueOf(Integer.parseInt(dateTime.substring(6, 8))),String.valueOf(Integer.parseInt(dateTime.substring(4, 6)))+"月"};
			}
		}
		return result;
	}

	// Reports only the largest calendar field that differs, not the elapsed time: 10:59 to 11:01
	// on the same day gives "1小时前" and Dec 31 to Jan 1 gives "1年前"; a future time gives a negative
	// count.
	public static String getDateDiffDesc(String dateTime) {
		String result = "";
		// An unparseable dateTime yields null here, and the first getYear call then throws
		// NullPointerException.
		Date occurDateTime = str2Date(dateTime);
		Date nowDateTime = new Date();

		if (nowDateTime.getYear() == occurDateTime.getYear()) {
			if (nowDateTime.getMonth() == occurDateTime.getMonth()) {
				if (nowDateTime.getDate() == occurDateTime.getDate()) {
					if (nowDateTime.getHours() == occurDateTime.getHours()) {
						if (nowDateTime.getMinutes() == occurDateTime.getMinutes()) {
							result = (nowDateTime.getSeconds() - occurDateTime.getSeconds()) + "秒前";
						} else {
							result = (nowDateTime.getMinutes() - occurDateTime.getMinutes()) + "分钟前";
						}
					} else {
						result = (nowDateTime.getHours() - occurDateTime.getHours()) + "小时前";
					}
				} else {
					result = (nowDateTime.getDate() - occurDateTime.getDate()) + "天前";
				}
			} else {
				result = (nowDateTime.getMonth() - occurDateTime.getMonth()) + "月前";
			}
		} else {
			result = (nowDateTime.getYear() - occurDateTime.getYear()) + "年前";
		}
		return result;
	}

	/**
	 * @param typeid
	 *            typeid人员id=10;工作对象id=20;部门id=30;固定图片id=40;自定义图片id的值就是1～10,typeid就是真实的typeid-100
	 * @param id
	 *            上述typeid对应的id
	 * @param application
	 *            提供用户id和密码
	 * @param ctx
	 *            上下文对象
	 * @return
	 */
	public static String getImageGetURL(String typeid, String id, SessionApplication application, Context ctx) {

		String result = "";
		String userid = "";
		String pwd = "";
		if (application != null) {
			userid = application.getMobileno();
			pwd = application.getPassword();
			String token = "";

			// The token is the MD5 of userid followed by password and is only computed when both
			// are non-empty; otherwise it stays "".
			if (!isEmpty(userid) && !isEmpty(pwd)) {
				token = SecurityUtils.md5(userid + pwd);
			}
			if (ctx != null) {
				// Query values are concatenated without URL encoding, so ids or user ids
				// containing & or = change the query; ctx null gives "".
				result = ctx.getString(R.string.w_ip) + "/ClientGetImg?userid=" + application.getMobileno() + "&token=" + token + "&typeid=" + typeid + "&id=" + id + "&t=true";
			}
		} else {
			if (ctx != null) {
				// Without a session the URL carries an empty userid and empty token.
				result = ctx.getString(R.string.w_ip) + "/ClientGetImg?userid=" + userid + "&token=" + "&typeid=" + typeid + "&id=" + id + "&t=true";
			}
		}
		return result;
	}
	
	/**
	 * 将字符串转成unicode
	 * 
	 * @param value
	 *            待转字符串
	 * @return unicode字符串
	 */
	public static String changeToUnicode(String value) {
		if (CommonUtils.isNotEmpty(value)) {
			// 直接返回转换值
			StringBuffer strBuff = new StringBuffer();
			for (int i = 0; i < value.length(); i++) {
				// A char is at most 0xFFFF, so the hex string is 1–4 digits; it is left-padded to
				// exactly 4, e.g. 'A' gives "0041", so the output length is always 4 × input
				// length.
				String temp = Integer.toHexString(value.charAt(i));
				if (temp.length() != 4) {
					if (temp.length() == 1) {
						temp = "000" + temp;
					} else if (temp.length() == 2) {
						temp = "00" + temp;
					} else if (temp.length() == 3) {
						temp = "0" + temp;
					}
				}
				// The two appends together write the whole 4-digit group, high byte first and then
				// low byte.
				strBuff.append(temp.substring(0, temp.length() - 2));
				strBuff.append(temp.substring(temp.length() - 2, temp.length()));
			}
			return strBuff.toString();
		} else {
			return "";
		}

	}

	public static String transArr2Str(ArrayList<String> list, String split) {

		StringBuilder sb = new StringBuilder();

		for (String string : list) {

			// Unlike toStringWith, a separator follows every element, so ["a","b"] with "," gives
			// "a,b,"; an empty list gives "".
			sb.append(string).append(split);
		}
		return sb.toString();
	}
	
	/***
	 * 补手机设备号imei
	 */
	public static String getDeviceID(Context context) {
		String deviceID="";
		TelephonyManager tm  = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE) ;
		String imsi = tm.getSubscriberId();
		
		//没有sim卡
		if (tm.getSimState() == 0) {
			imsi = "";
			deviceID = imsi;
		}else {
			
			boolean isImsiOK = false;
			if (isNotEmpty(imsi)) {
				//判断imsi是否全是0
				try {
					// An identifier is accepted only if it is all digits, not numerically zero,
					// and has fewer than 7 trailing zeros; non-numeric text fails parseLong and
					// stays rejected.
					if (Long.parseLong(imsi) == 0) {
						isImsiOK = false;
					} else if (zeroNums(imsi) >= 7) {
						isImsiOK = false;
					} else {
						isImsiOK = true;
					}
				} catch (Exception e) {
				}
			}
			if (isImsiOK) {
				deviceID = imsi;
			}else{
				// The IMEI is only consulted when the IMSI is rejected and goes through the same
				// checks.
				deviceID = tm.getDeviceId() ;
				boolean isImeiOK = false;
				if (isNotEmpty(deviceID)) {
					
					//判断imei是否全是0
					try {
						if (Long.parseLong(deviceID) == 0) {
							isImeiOK = false;
						} else if (zeroNums(deviceID) >= 7) {
							isImeiOK = false;
						} else {
							isImeiOK = true;
						}
						
					} catch (Exception e) {
					}
				}
				if (!isImeiOK) {
					// When both the IMSI and IMEI are rejected, the value stored in the session
					// singleton is returned, which may itself be null or empty.
					deviceID = SessionApplication.getInstance().getSer_imsi();
				}
			}
		}
		return deviceID;
	}

	/**
	 * 处理下拉列表数据
	 * 
	 * @param values
	 *            下拉中参数为id属性的值
	 * @param texts
	 *            下拉中的参数值
	 * @param headText
	 *            下拉中的表头
	 * 
	 * @return
	 */
	public static Option[] mergerData(String[] values, String[] texts, String headText) {
		int initIndex = 0;
		Option[] options = null;
		if (isNotEmpty(headText)) {
			// The header slot shifts every entry by one, so the value at index i lands at i+1;
			// texts must be at least as long as values or an index exception is thrown.
			options = new Option[values.length + 1];
			Option option = new Option();
			option.setId("");
			option.setName(headText);
			options[0] = option;
			initIndex = 1;
		} else {
			options = new Option[values.length];
		}
		for (int i = 0; i < values.length; i++) {
			Option option = new Option();
			option.setId(values[i]);
			option.setName(texts[i]);
			options[initIndex + i] = option;
		}
		return options;
	}

	/**
	 * 判断网络是否畅通
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNetOk(Context ctx) {
		ConnectivityManager cwjManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		new Message();
		// True only when there is an active network that reports itself available; this does not
		// check that the server is reachable.
		return info != null && info.isAvailable();
	}

	public static String convertToTime2(long time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(time);

		return df.format(date);
	}

	/**
	 * 生成非负随机整数字符串
	 * 
	 * @return
	 */
	public static String getRandomStr() {
		Random r = new Random();
		// Math.abs keeps the usual result non-negative; the string is the decimal form of that
		// number.
		return Math.abs(r.nextInt()) + "";
	}

	/**
	 * 转换url字符串为uri对象
	 * 
	 * @param url
	 *            字符串
	 * @return uri对象
	 */
	public static Uri getURL(String url) {
		Uri uri = null;
		try {
			// Parse failures are swallowed and give null, so callers must check the result.
			uri = Uri.parse(url);
		} catch (Exception e) {
		}
		return uri;
	}

	/**
	 * 是否GPS打开
	 * 
	 * @return gps状态打开返回true 否则返回false
	 */
	public static final boolean isGPSOPen(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only the gps provider is checked; network location alone gives false here, unlike
		// isOPen.
		return locationManager.isProviderEnabled("gps");
	}

	/**
	 * 判断GPS或基站定位是否打开
	 * 
	 * @param context
	 * @return
	 */
	public static final boolean isOPen(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager.isProviderEnabled("gps");
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
		boolean network = locationManager.isProviderEnabled("network");

		if (gps || network) {
			return true;
		}
		return false;
	}

	/**
	 * 打开gps的开关
	 * 
	 * @param context
	 */
	public static final void openGPS(Context context) {
		Intent GPSIntent = new Intent();
		GPSIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));
		try {
			// requestCode 0 and flags 0 are used, so an existing matching PendingIntent is reused;
			// if it has been cancelled the exception is printed and nothing else happens.
			PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将空和null转成""
	 * 
	 * @param value
	 */
	public static final String null2Empty(String value) {
		// Same null, "" and "null" handling as trim, but other values are returned without
		// trimming.
		if (value == null || value.equals("") || value.equalsIgnoreCase("null")) {
			value = "";
		}
		return value;
	}

	public static String getObjValue(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 逗号分隔的字符串转成列表
	 * 
	 * @param value
	 * @return
	 */
	public static List<String> str2Arr(String value) {
		// split drops trailing empty strings, so "a,b,," gives [a, b]; Arrays.asList returns a
		// fixed-size list, so add and remove throw.
		String[] ss = value.split(",");

		return Arrays.asList(ss);
	}

	public static void hideSoftKeyboard(Activity context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus must be non-null, meaning some view in the activity must hold focus, or
		// this line throws NullPointerException.
		imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 判断是否存在sdcard
	 * 
	 * @return
	 */
	public static boolean isExitsSdcard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static File saveBitmapFile(Bitmap bitmap, String path) {
		File file = new File(path);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			try {
				// Always writes JPEG at quality 50 regardless of the file extension in path.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
				bos.flush();
			} finally {
				// The stream is closed even if compressing or flushing throws; any IOException
				// from opening, writing or closing makes the method return null.
				bos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	public static String getNowDate() {
		String date = "";
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DATE);
		// Month and day are not zero-padded, so 2012-04-05 gives "201245" and 2012-11-25 gives
		// "20121125"; the length varies and the string cannot be parsed back reliably.
		date = y + "" + (m + 1) + "" + d;
		return date;
	}

	/**
	 * 日期之间的时间差
	 * 
	 * @param startTime
	 * @param endTime
	 * @param format
	 * @param unit
	 *            : h返回小时，其他返回毫秒
	 * @return
	 */
	public static Long dateDiff(String startTime, String endTime, String format, String unit) {
		SimpleDateFormat sd = new SimpleDateFormat(format);
		long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
		long nh = 1000 * 60 * 60;// 一小时的毫秒数
		long nm = 1000 * 60;// 一分钟的毫秒数
		long ns = 1000;// 一秒钟的毫秒数
		long diff = 1;
		Long result = 0l;

		try {
			// 获得两个时间的毫秒时间差异
			diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();

			long day = diff / nd;// 计算差多少天

			// Whole hours across days; e.g. 2012-04-12 08:00 to 2012-04-13 10:30 gives a diff of
			// 95,400,000 ms, so day is 1, the remainder holds 2 hours, and hour is 26.
			long hour = diff % nd / nh + day * 24;// 计算差多少小时

			long min = diff % nd % nh / nm + day * 24 * 60;// 计算差多少分钟

			long sec = diff % nd % nh % nm / ns;// 计算差多少秒

			// Only "h" (any case) returns hours, and any other unit returns the raw millisecond
			// difference, which is negative when endTime is earlier.
			result = unit.equalsIgnoreCase("h") ? hour : diff;
		} catch (ParseException e) {

			e.printStackTrace();
			// diff still holds its initial value 1 when parsing fails, so the failure result is 1
			// rather than 0.
			result = diff;

		}

		return result;

	}

	public static String sendText(String content, String user, String id, String from) {
		String result = "failed";
		try {
			// For this company id nothing is sent and "success" is returned at once.
			if("5202".equals(SessionApplication.getInstance().getCompanyid())){
				result = "success";
			}else{
   			 EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
    				String targetId = "";
    				if (id != null)
    					targetId = id;
    				if (user != null){
    					// targetId falls back to "" when id is null, so the attribute is always
    					// present on sent messages.
    					message.setAttribute("targetId", targetId);//放入任务编号
    					message.setAttribute("from", from);//放入任务发送人
    				     // 设置消息body
    					TextMessageBody txtBody = new TextMessageBody(content);
    					message.addBody(txtBody);
    					// 设置接收人
    					message.setReceipt(user);
    				     // 把消息加入到此会话对象中
    					EMConversation conversation = EMChatManager.getInstance().getConversation(user);
    					conversation.addMessage(message);
    					// Cleared first, so the result is this send's outcome when its callback has
    					// already run, and empty while it is still pending.
    					hxmessResult = "";
    					// 发送消息  
    					EMChatManager.getInstance().sendMessage(message, new EMCallBack() {//回调  
    					    @Override  
    					    public void onSuccess() {  
    					    	hxmessResult = "success";
    					    }  
    					  
    					    @Override  
    					    public void onProgress(int progress, String status) {  
    					        hxmessResult = "progress";
    					    }  
    					  
    					    @Override  
    					    public void onError(int code, String error) {  
    					        hxmessResult = "error" + error;
    					    } 
    					});      
    					// Reads the shared result immediately after sendMessage returns, so it
    					// reflects the callback only if the callback has already run by then.
    					result = hxmessResult;
    				
    				}else{
    				    // A null receiver sends nothing; any exception during sending also leaves
    				    // the result "failed".
    				    result = "failed";
    				}
			}
		}catch (Exception e) {
		}
		return result;
	}

	public static String getMobileNoByOperID(String operid) {
		Context context = SessionApplication.getInstance().getApplicationContext();
		String companyid = SessionApplication.getInstance().getCompanyid();
		// Looks up the cached staff list JSON kept in preferences; entries are matched on key "c",
		// and the value under key "b" of the first match is returned, "" when the cache, list or
		// match is missing.
		JSONObject ret = JSONObject.parseObject(DFPreferenceUtils.getOperAllListData(context));
		if (ret == null) {
			return "";
		}
		JSONArray datalist = ret.getJSONArray("datalist");
		if( datalist == null || datalist.size() == 0){
			return "";
		}else{
			for (int i = 0; i < datalist.size(); i++) {
				JSONObject object = (JSONObject) datalist.get(i);
				// operid must be non-null or this throws NullPointerException on the first entry.
				if(operid.equals(object.getString("c"))){
					return object.getString("b");
				}
			}
		}
		
		return "";
	}
	
	public static String getPercent(double num, double total,int scale) {
		
		// NumberFormat.getInstance follows the device locale, so the decimal and grouping marks
		// vary; e.g. 1 of 3 with scale 2 gives "33.33%" in an English locale.
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
	    df.setMaximumFractionDigits(scale); // 百分比最大小数位数
	    df.setRoundingMode(RoundingMode.HALF_UP); // 百分比四舍五入
		double percent = num / total *100;
		// Values above 100 are capped, so a positive num with a total of 0, which gives infinity,
		// returns "100%".
		if(percent >100d){
			return "100%";
		}else{
			return df.format(percent) + "%";
		}
	}

	/**
	 * 取消定位服务
	 */
	public static void cancelPosService(){
        Context context = SessionApplication.applicationContext;
        Intent intent = new Intent(context, PosService.class);
        // Must match the intent and request code used in startPosService exactly, or the alarm
        // manager will not find the alarm to cancel.
        PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
	}

	/**
	 * 每110秒启动一次定位服务
	 */
	public static void startPosService(){
        Context context = SessionApplication.applicationContext;
        Intent intent = new Intent(context, PosService.class);
        long firstime=SystemClock.elapsedRealtime(); //得到自系统启动到当前的毫秒数
        PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first run fires immediately, then every 110,000 ms of elapsed realtime, waking the
        // device if asleep; calling this again replaces the existing alarm because the
        // PendingIntent matches.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, 110 * 1000,sender);
	}
	
	public static int zeroNums(String imsi) {
		int size = imsi.length();
		int nums = 0;
		// Counts trailing '0' characters but never inspects index 0; e.g. "12300" gives 2, and
		// "460" followed by twelve zeros gives 12.
		for (int i = size - 1; i > 0; i--) {
			String number = imsi.substring(i, i + 1);
			if (number.equals("0")) {
				nums++;
			} else {
				break;
			}
		}
		return nums;
	}
	
	
	/**
	 * 给图片加图片水印和文字标题
	 * 
	 * @param src
	 *            图片
	 * @param watermark
	 *            水印图片
	 * @param title
	 *            需要加在顶部的文字
	 * @return
	 */
	public static Bitmap watermarkBitmap(Bitmap src, Bitmap watermark,String title) {
		if (src == null) {
			return null;
		}

		int w = src.getWidth();
		int h = src.getHeight();

		// Draws onto a new ARGB_8888 copy so the source bitmap is left untouched and the result is
		// always mutable.
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null); // 在 0，0坐标开始画入src
		Paint paint = new Paint();
		if (watermark != null) {
			// 加入图片
			int ww = watermark.getWidth();
			int wh = watermark.getHeight();
			paint.setAlpha(50);
			// Drawn at alpha 50 and offset 5 px past the bottom-right corner, so the last 5 px of
			// the watermark on each side fall outside the canvas and are clipped.
			cv.drawBitmap(watermark, w - ww+5, h - wh+5,paint);// 在src的右下角画入水印
		}

		// 加入文字
		if (title != null) {
			String familyName = "宋体";
			Typeface font = Typeface.create(familyName, Typeface.NORMAL);
			TextPaint textPaint = new TextPaint();
			textPaint.setColor(Color.WHITE);
			textPaint.setTypeface(font);
			textPaint.setTextSize(22);
			Paint blockPaint = new Paint();
			blockPaint.setColor(Color.GRAY);
			blockPaint.setStyle(Paint.Style.FILL);
			// A gray bar 30 px tall is drawn behind the title; a title that wraps past one line at
			// text size 22 runs below the bar.
			cv.drawRect(0, 0, w, 30, blockPaint);
			// Wraps the title at the bitmap width and draws it from the top-left corner of the
			// canvas.
			StaticLayout layout = new StaticLayout(title, textPaint, w,
					Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			layout.draw(cv);
		}
		// No transform was applied, so the save and restore pair leaves the canvas state
		// unchanged.
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();// 恢复
		return newb;
	}

	/***
	 * 生成带水印的图片
	 * @param src 底图
	 * @param systemName 系统名称
	 * @param time 当前时间
	 * @param latlong 经纬度
	 * @param addr 详细地址
	 * @param scale 分辨率系数
	 * @return
	 */
	public static Bitmap watermarkBitmap(Bitmap src, String systemName,String time, String latlong, String addr,float scale) {
		if (src == null) {  
            return null;  
        }

        int w = src.getWidth();  
        int h = src.getHeight();  
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888 );// 创建一个新的和SRC长度宽度一样的位图  
        Canvas cv = new Canvas( newb );  
        cv.drawBitmap( src, 0, 0, null );// 在 0，0坐标开始画入src 
        
        // 加入文字  
        String familyName = "宋体";
        Typeface font = Typeface.create(familyName, Typeface.NORMAL);  
        	TextPaint textPaint = new TextPaint();  
            textPaint.setColor(Color.WHITE);  
            textPaint.setTypeface(font);  
            // All sizes and offsets are multiplied by scale so the overlay keeps its proportions
            // across image resolutions.
            textPaint.setTextSize(40*scale);  
            Paint blockPaint = new Paint();  
            blockPaint.setARGB(30, 255, 0, 0);
            // A translucent red band covers the bottom 220 × scale pixels; e.g. with h = 1000 and
            // scale 1 it spans y 780 to 1000.
            cv.drawRect(new Rect(0, (int)(h-220*scale), w, h), blockPaint);  
            if(systemName!=null){
            	// drawText takes the baseline, so with h = 1000 and scale 1 the three text lines
            	// sit at y 820, 860 and 900; null fields are skipped, but their lines stay
            	// reserved.
            	cv.drawText(systemName, 0, (int)(h-180*scale), textPaint);  
            }
            if(time!=null){
                cv.drawText("本地时间："+time, 0, (int)(h-140*scale), textPaint);
            }
            if(latlong!=null){
                cv.drawText(latlong, 0, (int)(h-100*scale), textPaint);
            }
            if(addr!=null){
                // Width w-7 keeps wrapped address lines from touching the right edge; the layout
                // is drawn after moving the canvas origin down.
                StaticLayout layout = new StaticLayout("地址："+addr, textPaint, w-7,  
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);  
                // The translate moves the origin to h-100 × scale, the same y as the lat/long
                // baseline, so the address block starts there and runs toward the bottom edge.
                cv.translate(0, (int)(h-100*scale));
                
                layout.draw(cv); 
            }
            
        cv.save( Canvas.ALL_SAVE_FLAG );//保存  
        cv.restore();//恢复  

		return newb;
	}

	public static void setHxServerAcc(final SessionApplication application,String data) {
	}

	/**
	 * 判断接收人是否屏蔽短信
	 * @param othermobileno
	 * @return
	 */
	public static boolean doRing(String othermobileno) {
		// Defaults to true, meaning ring, whenever the number is empty, blocking is not enabled
		// for this user, or the cached block list is missing or empty.
		boolean result = true;
		if(isEmpty(othermobileno)){
			return result;
		}
		// The per-user flag is stored under "<own mobile number>_avoidmsg" and only the value 1
		// enables the block-list check.
		if(LoginCacheDataTimer.sp_cache != null && LoginCacheDataTimer.sp_cache.getInt(SessionApplication.getInstance().getMobileno()+"_avoidmsg", 0) == 1){
			JSONObject ret = JSONObject.parseObject(DFPreferenceUtils.getAvoidMsgListData(SessionApplication.getInstance()));
			if(ret == null){
				return result;
			}
			JSONArray datalist = ret.getJSONArray("datalist");
			if( datalist == null || datalist.size() == 0){
				return result;
			}else{
				for (int i = 0; i < datalist.size(); i++) {
					JSONObject object = (JSONObject) datalist.get(i);
					// A match on othermobileno means the sender is blocked, so the method returns
					// false.
					if(object != null && othermobileno.equals(object.getString("othermobileno"))){
						return false;
					}
				}
			}
		}
		return result;
	}
	
	public static long getAvailMemory(Context context) {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Integer division gives whole megabytes, rounded down.
		return mi.availMem / (1024 * 1024);
	}

	/**
	 * 判断SD卡是否正常
	 * @return
	 */
	public static boolean ExistSDCard() {
		// Same test as isExitsSdcard: true only when external storage is in the mounted state.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
	
	/**
	 * 获取SD卡的可用存储空间
	 * @return
	 */
	public static long getSDFreeSize() {
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		// Multiplies the available block count by the block size and converts the product to whole
		// megabytes, rounded down.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
	}
	/**
	 * 获取文件后缀(如amr)
	 * @param fileName
	 * @return
	 */
	public static String endWith(String fileName){
		String result = null;
		if(CommonUtils.isEmpty(fileName)){
			return "";
		}
		int index = fileName.lastIndexOf(".");
		// Without a dot lastIndexOf gives -1, so the whole name is returned lowercased; e.g.
		// "voice.AMR" gives "amr" and "README" gives "readme".
		result = fileName.substring(index+1).toLowerCase();
		return result;
	}
	
	/**
	 * 去除字符最后一个指定标记及其右边内容
	 * @param str
	 * @param mark
	 * @return
	 */
	public static String subLastMark(String str, String mark) {
		if(isEmpty(str)){
			str="";
		}else if (!isEmpty(mark)) {
			// Cuts at the last occurrence only; e.g. "a,b,c" with "," gives "a,b"; if the mark is
			// absent or empty, str is returned unchanged, and null becomes "".
			int index = str.lastIndexOf(mark);
			if (index >= 0) {
				str = str.substring(0, index);
			}
		}
		return str;
	}
	

	
	public static String fmtString(String str){
		String encoded="";
        try {
            //编码 防止中文乱码
        	encoded = URLEncoder.encode(str,"utf-8");
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
       return encoded;
	}

	/**
	 * 去除字符串中的<和>
	 * @param value
	 * @return
	 */
	public static String replaceLtAndGt(String value){
		// Removes every < and > character, not just tags, so "a<b>c" gives "abc"; null is returned
		// as null.
		if(value!=null){
			value = value.replace("<", "");
			value = value.replace(">", "");
		}
		return value;
		
	}
	
	/**
	 * 获取部门
	 * @return
	 */
	public static String getDept(){
		return "";
		
	}
	
	

	/**
	 * 描述：是否开启了模拟位置，6.0及以上固定返回false.
	 *
	 * @param context
	 *            the context
	 * @return true, if successful
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isMockLoc(Context context) {
		boolean isOpen = false;
		// Only API 22 and below expose the mock-location setting this way; newer versions always
		// get false.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {// 6.0以下
			if (Settings.Secure.getInt(context.getContentResolver(), "mock_location", 0) != 0) {
				isOpen = true;
			}
			else {
				isOpen = false;
			}
		}

		return isOpen;
	}

	/**
	 * 描述：能否添加模拟位置提供者.
	 *
	 * @param context
	 *            the context
	 * @return true, if successful
	 */
	public static boolean isModLoc(Context context) {

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean isMod = false;
		String providerStr = LocationManager.GPS_PROVIDER;
		LocationProvider provider;
		try {
			provider = locationManager.getProvider(providerStr);
			if (provider != null) {
				// Registers a test provider copying the real GPS provider's attributes, or fixed
				// defaults when none exists; the call throws SecurityException unless the app may
				// supply mock locations.
				locationManager.addTestProvider(provider.getName(), provider.requiresNetwork(),
						provider.requiresSatellite(), provider.requiresCell(), provider.hasMonetaryCost(),
						provider.supportsAltitude(), provider.supportsSpeed(), provider.supportsBearing(),
						provider.getPowerRequirement(), provider.getAccuracy());
			} else {
				locationManager.addTestProvider(providerStr, true, true, false, false, true, true, true,
						Criteria.POWER_HIGH, Criteria.ACCURACY_FINE);
			}
			locationManager.setTestProviderEnabled(providerStr, true);
			locationManager.setTestProviderStatus(providerStr, LocationProvider.AVAILABLE, null,
					System.currentTimeMillis());
			// The test provider is removed right away, so the probe leaves no mock provider
			// installed; reaching this point is what makes the result true.
			locationManager.removeTestProvider(providerStr);
			isMod = true;
		} catch (SecurityException e) {
		}
		return isMod;
	}

	/***
	 * 上一季度
	 *
	 * @param y
	 *            2017
	 * @param q
	 *            1,2,3,4
	 * @return 2016,4
	 */
	public static String lastQuarter(int y, int q) {
		int yy;
		int qq;
		// Quarter 1 wraps to quarter 4 of the previous year, e.g. (2017, 1) gives "2016,4"; other
		// quarters keep the year, e.g. (2017, 3) gives "2017,2".
		if (q == 1) {
			yy = y - 1;
			qq = 4;
		} else {
			qq = q - 1;
			yy = y;
		}

		return yy + "," + qq;
	}

	/***
	 * 下一季度
	 * 
	 * @param y
	 *            2017
	 * @param q
	 *            1,2,3,4
	 * @return 2018,1
	 */
	public static String nextQuarter(int y, int q) {
		int yy;
		int qq;
		// Quarter 4 wraps to quarter 1 of the next year, e.g. (2017, 4) gives "2018,1"; other
		// quarters keep the year.
		if (q == 4) {
			yy = y + 1;
			qq = 1;
		} else {
			qq = q + 1;
			yy = y;
		}

		return yy + "," + qq;
	}
	
	
	
    //判断app是否显示在最外层   
    public static boolean isRunningForeground (Context mcontext) {
        ActivityManager am = (ActivityManager) mcontext.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the most recent task; if the list is empty, get(0) throws
        // IndexOutOfBoundsException.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        Log.i("SUN", "CURRENT--"+currentPackageName);
        Log.i("SUN", "getpa--"+mcontext.getPackageName());
        // True only when that activity's package equals this app's package name.
        if(currentPackageName != null && currentPackageName.equals(mcontext.getPackageName())) {
        	return true;
        }
        return false;
    }

    /** Selects the spinner entry whose Option id is the given id; nothing when the id or the entries are missing. */
    public static void selectOptionById(Spinner spinner, String id) {
        if (spinner.getAdapter() == null || id == null) {
            return;
        }
        for (int p = 0; p < spinner.getAdapter().getCount(); p++) {
            // Every adapter item is cast to Option, so the spinner must be backed by Option
            // entries; the first matching position is selected.
            if (id.equals(((Option) spinner.getAdapter().getItem(p)).getId())) {
                spinner.setSelection(p);
                return;
            }
        }
    }
}
