/*
 * Bean for one item inside a task, filled by fastjson when TaskListBo's taskitemlist is parsed.
 * The nested Dotasklistinfo beans are the per-operator rows under the item. Every value is a
 * string, and the record list starts empty, so an item without records still yields an empty list.
 */
package com.lanleto.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a task; tasklisttype "0" is free text, "1" calls and "2" visits of a customer.
 */
public class TaskListContentBo {
	private String tasklistid;
	/**
	 * tasklisttype holds the code and tasklisttypename its display text; the two are stored
	 * separately and never checked against each other.
	 */
	private String tasklisttype;
	private String tasklisttypename;
	private String tasklisttext;
	private String tasklistprogress;
	/**
	 * tasknum and tasklistprogress stay strings as sent; nothing here parses them, so callers must
	 * handle null or non-numeric text.
	 */
	private String tasknum;
	private String companyname;
	/**
	 * custcompanyid, customid and customname are plain strings; an item whose reply omits them
	 * leaves them null.
	 */
	private String custcompanyid;
	private String customid;
	private String customname;
	/**
	 * Initialised so getDotasklistinfo returns an empty list, not null, until a setter replaces
	 * it.
	 */
	private List<Dotasklistinfo> dotasklistinfo = new ArrayList<Dotasklistinfo>();

	public String getTasklistid() {
		return tasklistid;
	}

	public void setTasklistid(String tasklistid) {
		this.tasklistid = tasklistid;
	}

	public String getTasklisttype() {
		return tasklisttype;
	}

	public void setTasklisttype(String tasklisttype) {
		this.tasklisttype = tasklisttype;
	}

	public String getTasklisttypename() {
		return tasklisttypename;
	}

	public void setTasklisttypename(String tasklisttypename) {
		this.tasklisttypename = tasklisttypename;
	}

	public String getTasklisttext() {
		return tasklisttext;
	}

	public void setTasklisttext(String tasklisttext) {
		this.tasklisttext = tasklisttext;
	}

	public String getTasklistprogress() {
		return tasklistprogress;
	}

	public void setTasklistprogress(String tasklistprogress) {
		this.tasklistprogress = tasklistprogress;
	}

	public String getTasknum() {
		return tasknum;
	}

	public void setTasknum(String tasknum) {
		this.tasknum = tasknum;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCustcompanyid() {
		return custcompanyid;
	}

	public void setCustcompanyid(String custcompanyid) {
		this.custcompanyid = custcompanyid;
	}

	public String getCustomid() {
		return customid;
	}

	public void setCustomid(String customid) {
		this.customid = customid;
	}

	public String getCustomname() {
		return customname;
	}

	public void setCustomname(String customname) {
		this.customname = customname;
	}

	public List<Dotasklistinfo> getDotasklistinfo() {
		return dotasklistinfo;
	}

	public void setDotasklistinfo(List<Dotasklistinfo> dotasklistinfo) {
		this.dotasklistinfo = dotasklistinfo;
	}

	/**
	 * One operator's execution record of the item.
	 */
	public static class Dotasklistinfo {
		private String dotasklistid;
		private String operid;
		private String opername;
		private String dotasktext;

		public String getDotasklistid() {
			return dotasklistid;
		}

		public void setDotasklistid(String dotasklistid) {
			this.dotasklistid = dotasklistid;
		}

		public String getOperid() {
			return operid;
		}

		public void setOperid(String operid) {
			this.operid = operid;
		}

		public String getOpername() {
			return opername;
		}

		public void setOpername(String opername) {
			this.opername = opername;
		}

		public String getDotasktext() {
			return dotasktext;
		}

		public void setDotasktext(String dotasktext) {
			this.dotasktext = dotasktext;
		}
	}
}
