package com.lanleto.app.resign.model;

import com.lanleto.app.overwork.OverWorkApplyModel;
import java.util.ArrayList;
import java.util.List;

public class ResignReplyModel {

	private List<OverWorkApplyModel> applylist = new ArrayList<OverWorkApplyModel>();
	private List<ResignModel> datalist = new ArrayList<ResignModel>();

	public List<OverWorkApplyModel> getApplylist() {
		return applylist;
	}
	public void setApplylist(List<OverWorkApplyModel> applylist) {
		this.applylist = applylist;
	}
	public List<ResignModel> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<ResignModel> datalist) {
		this.datalist = datalist;
	}
}
