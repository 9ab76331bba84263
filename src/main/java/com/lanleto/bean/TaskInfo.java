package com.lanleto.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the task list as the task reply holds it (parsed by fastjson).
 */
public class TaskInfo {
	private List<TaskListBo> datalist = new ArrayList<TaskListBo>();
	private String rcdcount;

	public List<TaskListBo> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<TaskListBo> datalist) {
		this.datalist = datalist;
	}

	public String getRcdcount() {
		return rcdcount;
	}

	public void setRcdcount(String rcdcount) {
		this.rcdcount = rcdcount;
	}
}
