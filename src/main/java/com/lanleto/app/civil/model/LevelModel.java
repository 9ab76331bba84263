/*
 * Response bean holding a status string plus checklevel, a list of id-name CommonModel entries
 * that starts empty and is replaced wholesale by its setter.
 */
package com.lanleto.app.civil.model;

import com.lanleto.app.cloud.model.CommonModel;
import java.util.ArrayList;
import java.util.List;

public class LevelModel {

	private String errorcode;
	private List<CommonModel> checklevel = new ArrayList<CommonModel>();

	public String getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	public List<CommonModel> getChecklevel() {
		return checklevel;
	}
	public void setChecklevel(List<CommonModel> checklevel) {
		this.checklevel = checklevel;
	}
}
