package com.lanleto.bean;

/**
 * The stored login form: user, typed password and the "1"/"0" flags of the login settings.
 */
public class DFAutoLogin {
	public String username;
	public String autologin;
	public String rempwd;
	public String orapwd;
	public String companyid;
	public String logintype;
}
