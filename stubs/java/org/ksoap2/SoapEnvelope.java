// Stands in for ksoap2 org.ksoap2.SoapEnvelope: the SOAP version constant and the body of the call and answer.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	/** the answer's value, set by the transport */
	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
	}
}
