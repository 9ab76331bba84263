package com.lanleto.app.tree.bean;

/**
 * Tree row whose fields are marked by annotation as id, parent id, label, department flag, checked
 * state and checked-child count.
 */
public class FileBean{

	@TreeNodeId
	private long _id;
	@TreeNodePid
	private long parentId;
	@TreeNodeLabel
	private String name;
	@TreeNodeIsDepart
	private boolean isdepart;//是否是部门
	@TreeNoteChecked
	private boolean checked;//是否被选中。
	@TreeNoteChildCheckCount
	private long	checkedChildCount;//子 节点被选中的个数

	
	public FileBean(long _id, long parentId,String name ,boolean isdepart ,boolean checked) {
		super();
		this._id = _id;
		this.parentId = parentId;
		this.name = name ;
		this.isdepart = isdepart;
		this.checked  = checked;
		// No child starts counted as checked, whatever checked flag is passed in.
		checkedChildCount = 0 ;

	}


	public long getCheckedChildCount() {
		return checkedChildCount;
	}


	public void setCheckedChildCount(long checkedChildCount) {
		this.checkedChildCount = checkedChildCount;
	}


	public boolean isIsdepart() {
		return isdepart;
	}


	public void setIsdepart(boolean isdepart) {
		this.isdepart = isdepart;
	}


	public boolean isChecked() {
		return checked;
	}


	public void setChecked(boolean checked) {
		this.checked = checked;
	}



}
