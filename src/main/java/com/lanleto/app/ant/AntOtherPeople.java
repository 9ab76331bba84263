/*
 * Plain data holder for another operator on a work order: operator id, operator name and owning
 * task id, each exposed through a getter and setter.
 */
package com.lanleto.app.ant;

/**
 * 其他操作人
 * 
 */
public class AntOtherPeople {
	private String operid;// 人员ID
	private String opername;// 人员名称
	private String taskid;// 所属工单Id

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

}
