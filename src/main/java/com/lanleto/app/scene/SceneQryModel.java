/*
 * Holds one person and their department, each as an id and a display name, with plain accessors
 * for filling query conditions.
 */
package com.lanleto.app.scene;

/**
 * 不在现场查询条件中的一个人员及其部门
 */
public class SceneQryModel {

	private String departId;
	private String departName;
	private String operId;
	private String operName;

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getOperId() {
		return operId;
	}

	public void setOperId(String operId) {
		this.operId = operId;
	}

	public String getOperName() {
		return operName;
	}

	public void setOperName(String operName) {
		this.operName = operName;
	}
}
