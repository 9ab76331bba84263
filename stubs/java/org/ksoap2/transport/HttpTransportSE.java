// Stands in for ksoap2 org.ksoap2.transport.HttpTransportSE: posts a SOAP 1.1 envelope over HTTP and puts the text
// of the answer's result element (first child of the ...Response element) into envelope.bodyIn.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private final String url;
	private final int timeout;
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + SOAP_ENV + "\"><v:Body>"
				+ ((SoapObject) envelope.bodyOut).toXml() + "</v:Body></v:Envelope>";
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", soapAction);
		OutputStream out = conn.getOutputStream();
		out.write(xml.getBytes(StandardCharsets.UTF_8));
		out.close();
		int code = conn.getResponseCode();
		if (code != 200) {
			conn.disconnect();
			throw new IOException("HTTP request failed, HTTP status: " + code);
		}
		InputStream in = conn.getInputStream();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(in);
		in.close();
		conn.disconnect();
		Element body = (Element) doc.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
		Element response = firstChild(body);
		Element result = response == null ? null : firstChild(response);
		// Only the text of the result element goes into bodyIn, and for a SOAP fault the faultcode
		// text becomes the result; ksoap2 puts the parsed body here, and its getResponse throws
		// SoapFault for a fault.
		envelope.bodyIn = result == null ? null : result.getTextContent();
	}

	private static Element firstChild(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}
}
