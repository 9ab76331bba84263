package com.lanleto.bean;

/**
 * The stored login of the current user: mobile number and the password the server gave back.
 */
public class DFUserPwd {
	public String username;
	public String pwd;
}
