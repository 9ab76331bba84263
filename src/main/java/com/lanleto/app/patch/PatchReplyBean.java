package com.lanleto.app.patch;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 补打卡的回复单信息
 */
public class PatchReplyBean {
    /**
     * Both lists start empty rather than null until a setter replaces them.
     */
    private List<PatchDetailedBean> datalist = new ArrayList<PatchDetailedBean>();
    private List<ReplyBean> applylist = new ArrayList<ReplyBean>();
    /**
     * Error code and description as returned by the server, kept as text.
     */
    private String errorcode;
    private String errordesc;

    public List<PatchDetailedBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<PatchDetailedBean> datalist) {
        this.datalist = datalist;
    }

    public List<ReplyBean> getApplylist() {
        return applylist;
    }

    public void setApplylist(List<ReplyBean> applylist) {
        this.applylist = applylist;
    }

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


}
