/*
 * Holds one pushed-message record, with a string getter and setter for each field. PushListAc gets
 * lists of these inside PushListModel, which fastjson fills from the server reply by matching JSON
 * keys to property names. Every field is kept as a raw string, including the dates, times and
 * flags, so nothing here checks a format, range or allowed value.
 */
package com.lanleto.jpush;

/**
 * fastjson creates each list element through the implicit public no-argument constructor, so
 * adding a constructor with arguments would need an explicit no-argument one as well.
 */
public class PushDetailedModel {
    /**
     * Property names are the JSON keys. Renaming a field or its getter and setter changes which
     * key it is read from, and a key with no matching property is dropped during parsing.
     */
    private String senddate;
    private String model;
    private String pamessageid;
    private String succflag;
    private String remark;
    private String allflag;
    private String companyid;
    private String sendoperid;
    private String title;
    private String modelid;
    private String recvopername;
    private String sendopername;
    private String rid;
    private String recvoperid;
    private String func;
    private String cont;
    /**
     * Stored separately from senddate; nothing here combines or validates the two.
     */
    private String sendtime;
    /**
     * Left as text, so any meaning of its values is decided by whoever reads it.
     */
    private String readflag;


    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPamessageid() {
        return pamessageid;
    }

    public void setPamessageid(String pamessageid) {
        this.pamessageid = pamessageid;
    }

    public String getSuccflag() {
        return succflag;
    }

    public void setSuccflag(String succflag) {
        this.succflag = succflag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendoperid() {
        return sendoperid;
    }

    public void setSendoperid(String sendoperid) {
        this.sendoperid = sendoperid;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getRecvopername() {
        return recvopername;
    }

    public void setRecvopername(String recvopername) {
        this.recvopername = recvopername;
    }

    public String getSendopername() {
        return sendopername;
    }

    public void setSendopername(String sendopername) {
        this.sendopername = sendopername;
    }

    public String getAllflag() {
        return allflag;
    }

    public void setAllflag(String allflag) {
        this.allflag = allflag;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRecvoperid() {
        return recvoperid;
    }

    public void setRecvoperid(String recvoperid) {
        this.recvoperid = recvoperid;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getReadflag() {
        return readflag;
    }

    public void setReadflag(String readflag) {
        this.readflag = readflag;
    }

}
