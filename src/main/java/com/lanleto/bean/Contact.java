package com.lanleto.bean;

/**
 * The last contact sync of a user, as ContactDBUtils keeps it (yyyyMMddHHmmss).
 */
public class Contact {
	public String lastmodtime;
}
