package com.lanleto.app.cv;

import com.lanleto.app.overwork.OverWorkApplyModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response of the "detail" request, filled by fastjson. errorcode "0" means success. Both lists
 * start empty, so getters return a non-null list unless the parsed JSON or a setter puts null in.
 */
public class CVDetailedModel implements Serializable{

	/**
	 * 入职申请详情实体类
	 */
	private static final long serialVersionUID = 332L;
	private String errordesc ;
	private String errorcode ;
	private List<OverWorkApplyModel> applylist = new ArrayList<OverWorkApplyModel>() ;
	/**
	 * CVInComDetailedAc reads only the first element of this list.
	 */
	private List<CVIncomModel> datalist = new ArrayList<CVIncomModel>();
	public String getErrordesc() {
		return errordesc;
	}
	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}
	public String getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	public List<OverWorkApplyModel> getApplylist() {
		return applylist;
	}
	public void setApplylist(List<OverWorkApplyModel> applylist) {
		this.applylist = applylist;
	}
	public List<CVIncomModel> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<CVIncomModel> datalist) {
		this.datalist = datalist;
	}
	
	
}
