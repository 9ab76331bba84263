// Stands in for ksoap2 org.ksoap2.serialization.SoapObject: a method call with its named parameters.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<Object[]> properties = new ArrayList<Object[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.add(new Object[] { name, value });
		return this;
	}

	/** the call as the body element: {@code <name xmlns="namespace"><p>value</p></name>} */
	public String toXml() {
		StringBuilder sb = new StringBuilder("<" + name + " xmlns=\"" + escape(namespace) + "\">");
		for (Object[] p : properties) {
			sb.append('<').append(p[0]).append('>');
			sb.append(p[1] == null ? "" : escape(p[1].toString()));
			sb.append("</").append(p[0]).append('>');
		}
		return sb.append("</").append(name).append('>').toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
