/*
 * Bean for one task as fastjson reads it from the task list reply. Scalar fields stay raw strings.
 * The three nested lists hold the task's items, likes and text comments. TaskInfo keeps a page of
 * these in datalist. Each list starts empty, so a task without items, likes or comments still
 * gives the getters an empty list.
 */
package com.lanleto.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One task with its items, likes and comments (parsed by fastjson).
 */
public class TaskListBo {
	private String taskid;
	private String taskname;
	private String tasktext;
	/**
	 * starttime, endtime and createtime stay unparsed strings; nothing here converts them to
	 * dates.
	 */
	private String starttime;
	private String endtime;
	private String createtime;
	private String operid;
	private String opername;
	/**
	 * progress, attentflag and openflag are stored as the strings sent, with no numeric or flag
	 * check.
	 */
	private String progress;
	private String attentflag;
	private String normaltaskid;
	private String openflag;
	private List<TaskListContentBo> taskitemlist = new ArrayList<TaskListContentBo>();
	/**
	 * Typed as TaskPraiseInfo, the TaskListAnswer subclass that adds a type name, company id and
	 * time to each entry.
	 */
	private List<TaskPraiseInfo> taskcommentpraiselist = new ArrayList<TaskPraiseInfo>();
	private List<TaskListAnswer> taskcommenttextlist = new ArrayList<TaskListAnswer>();

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public String getTasktext() {
		return tasktext;
	}

	public void setTasktext(String tasktext) {
		this.tasktext = tasktext;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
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

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getAttentflag() {
		return attentflag;
	}

	public void setAttentflag(String attentflag) {
		this.attentflag = attentflag;
	}

	public String getNormaltaskid() {
		return normaltaskid;
	}

	public void setNormaltaskid(String normaltaskid) {
		this.normaltaskid = normaltaskid;
	}

	public String getOpenflag() {
		return openflag;
	}

	public void setOpenflag(String openflag) {
		this.openflag = openflag;
	}

	public List<TaskListContentBo> getTaskitemlist() {
		return taskitemlist;
	}

	/**
	 * Each list setter keeps the caller's list itself, and a null argument replaces the empty
	 * default with null.
	 */
	public void setTaskitemlist(List<TaskListContentBo> taskitemlist) {
		this.taskitemlist = taskitemlist;
	}

	public List<TaskPraiseInfo> getTaskcommentpraiselist() {
		return taskcommentpraiselist;
	}

	public void setTaskcommentpraiselist(List<TaskPraiseInfo> taskcommentpraiselist) {
		this.taskcommentpraiselist = taskcommentpraiselist;
	}

	public List<TaskListAnswer> getTaskcommenttextlist() {
		return taskcommenttextlist;
	}

	public void setTaskcommenttextlist(List<TaskListAnswer> taskcommenttextlist) {
		this.taskcommenttextlist = taskcommenttextlist;
	}
}
