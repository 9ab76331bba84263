/*
 * Holds one person under a department row, with a check flag of its own; a department's childList
 * is made of these.
 */
package com.lanleto.app.corporate.model;

/**
 * 部门下的人员（部门列表中勾选用）
 */
public class PersonBe {

	private String operId;
	private String operName;
	// 所属部门ID
	private String belongDeptId;
	private boolean check = false;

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

	/**
	 * Write-only here: the class has no getter for belongDeptId.
	 */
	public void setBelongDeptId(String belongDeptId) {
		this.belongDeptId = belongDeptId;
	}

	public boolean isCheck() {
		return check;
	}

	/**
	 * Independent of the check flag in CorporateSortModel; nothing links the two.
	 */
	public void setCheck(boolean check) {
		this.check = check;
	}
}
