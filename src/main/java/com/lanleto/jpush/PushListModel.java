/*
 * Holds one page of the server reply as parsed by fastjson in PushListAc: the rows, paging counts,
 * and an error code and description, all as strings. PushListAc treats errorcode "0" as success
 * and reads only datalist besides it.
 */
package com.lanleto.jpush;

import java.util.ArrayList;
import java.util.List;

public class PushListModel {

    /**
     * Starts as an empty list, so a reply with no datalist key still gives an empty page. The
     * setter can still store null, which is why PushListAc checks for null before reading the
     * size.
     */
    private List<PushDetailedModel> datalist = new ArrayList<PushDetailedModel>();
    private String curpageno;
    private String rcdcount;
    private String errordesc;
    private String pagesize;
    private String errorcode;

    public String getErrordesc() {
        return errordesc;
    }

    public void setErrordesc(String errordesc) {
        this.errordesc = errordesc;
    }

    public String getCurpageno() {
        return curpageno;
    }

    public void setCurpageno(String curpageno) {
        this.curpageno = curpageno;
    }

    public String getRcdcount() {
        return rcdcount;
    }

    public void setRcdcount(String rcdcount) {
        this.rcdcount = rcdcount;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public List<PushDetailedModel> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<PushDetailedModel> datalist) {
        this.datalist = datalist;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }
}
