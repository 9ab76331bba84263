package com.lanleto.app.model;

import com.lanleto.bean.Dict;

import java.util.ArrayList;
import java.util.List;

/**
 * One report response. Scalar fields are strings, and the five lists start empty, so their getters
 * return null only if a setter is given null.
 */
public class ReportDetailed {
    private String checkdatetime;
    /**
     * checkflagname is stored separately and is not derived from this code.
     */
    private String checkflag;
    private String checkflagname;
    private String checkoperid;
    private String checkopername;
    private String logcheckflag;
    private String companyid;
    private String companyname;
    private String logcheckname;
    private String remark;
    private String logflag;
    private String logflagname;
    /**
     * Date and time of the log check are held in two strings; a full timestamp needs both joined,
     * e.g. date + " " + time.
     */
    private String logcheckdate;
    private String worktypeid;
    private String opername;
    private String operid;
    private String worktypename;
    private String occurdatetime;
    /**
     * errordesc and errorcode are set independently; neither setter clears the other.
     */
    private String errordesc;
    /**
     * Only "1" is documented; any other value, including null, has no stated meaning.
     */
    private String isboss;
    private String enddate;
    private String errorcode;
    private String logchecktime;
    /**
     * Zero-padded yyyy-MM-dd strings sort the same as the dates, so startdate and enddate can be
     * compared with compareTo without parsing.
     */
    private String startdate;
    private String planid;
    private String smsuseflag;
    /**
     * A list of Dict entries here, unlike the string finishflag on PlanoutInfo and PlanInInfo:
     * same name, different type.
     */
    private List<Dict> finishflag = new ArrayList<Dict>();
    /**
     * The getters return the stored list itself, so adding to a returned list changes this object.
     */
    private List<PlanoutInfo> planoutlist = new ArrayList<PlanoutInfo>();
    private List<PlanInInfo> planinlist = new ArrayList<PlanInInfo>();
    private List<Dict> plannature = new ArrayList<Dict>();
    private List<Dict> worknature = new ArrayList<Dict>();

    /**
     * 日程性质
     */
    public List<Dict> getPlannature() {
        return plannature;
    }

    public void setPlannature(List<Dict> plannature) {
        this.plannature = plannature;
    }

    /**
     * 日志类型
     */
    public List<Dict> getWorknature() {
        return worknature;
    }

    public void setWorknature(List<Dict> worknature) {
        this.worknature = worknature;
    }

    /**
     * 日志查看日期 格式：yyyy-MM-dd
     */
    public String getLogcheckdate() {
        return logcheckdate;
    }

    public void setLogcheckdate(String logcheckdate) {
        this.logcheckdate = logcheckdate;
    }

    /**
     * 用户所在公司ID
     */
    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    /**
     * 用户ID
     */
    public String getOperid() {
        return operid;
    }

    public void setOperid(String operid) {
        this.operid = operid;
    }

    /**
     * 日志查看
     */
    public String getLogcheckname() {
        return logcheckname;
    }

    public void setLogcheckname(String logcheckname) {
        this.logcheckname = logcheckname;
    }

    /**
     * 日志审查标志 中文
     */
    public String getCheckflagname() {
        return checkflagname;
    }

    public void setCheckflagname(String checkflagname) {
        this.checkflagname = checkflagname;
    }

    /**
     * 提交日志业务经办人姓名
     */
    public String getOpername() {
        return opername;
    }

    public void setOpername(String opername) {
        this.opername = opername;
    }

    /**
     * 日志类型名称
     */
    public String getWorktypename() {
        return worktypename;
    }

    public void setWorktypename(String worktypename) {
        this.worktypename = worktypename;
    }

    /**
     * 审查时间
     */
    public String getCheckdatetime() {
        return checkdatetime;
    }

    public void setCheckdatetime(String checkdatetime) {
        this.checkdatetime = checkdatetime;
    }

    /**
     * 日志审查人ID
     */
    public String getCheckoperid() {
        return checkoperid;
    }

    public void setCheckoperid(String checkoperid) {
        this.checkoperid = checkoperid;
    }

    /**
     * 短信使用标识
     */
    public String getSmsuseflag() {
        return smsuseflag;
    }

    public void setSmsuseflag(String smsuseflag) {
        this.smsuseflag = smsuseflag;
    }

    /**
     * 计划表ID
     */
    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    /**
     * 开始日期 格式：yyyy-MM-dd
     */
    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    /**
     * 日志查看时间 格式：HH:mm
     */
    public String getLogchecktime() {
        return logchecktime;
    }

    public void setLogchecktime(String logchecktime) {
        this.logchecktime = logchecktime;
    }

    /**
     * 错误代码
     */
    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    /**
     * 结束日期 格式：yyyy-MM-dd
     */
    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    /**
     * 是否在日志规划中定点评审 1:是
     */
    public String getIsboss() {
        return isboss;
    }

    public void setIsboss(String isboss) {
        this.isboss = isboss;
    }

    /**
     * 错误描述
     */
    public String getErrordesc() {
        return errordesc;
    }

    public void setErrordesc(String errordesc) {
        this.errordesc = errordesc;
    }

    /**
     * 日程状态
     */
    public List<Dict> getFinishflag() {
        return finishflag;
    }

    public void setFinishflag(List<Dict> finishflag) {
        this.finishflag = finishflag;
    }

    /**
     * 签到时间
     */
    public String getOccurdatetime() {
        return occurdatetime;
    }

    public void setOccurdatetime(String occurdatetime) {
        this.occurdatetime = occurdatetime;
    }

    /**
     * 日程外出
     */
    public List<PlanoutInfo> getPlanoutlist() {
        return planoutlist;
    }

    public void setPlanoutlist(List<PlanoutInfo> planoutlist) {
        this.planoutlist = planoutlist;
    }

    /**
     * 签到类型
     * (1 报签 2电签)
     */
    public String getLogcheckflag() {
        return logcheckflag;
    }

    /**
     * Codes "1" and "2" are strings; compare with equals, not by parsing.
     */
    public void setLogcheckflag(String logcheckflag) {
        this.logcheckflag = logcheckflag;
    }

    /**
     * 签到地址
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 日志状态标识
     * (1已提交,
     * 0 未提交,
     * 2已查看,
     * 3已审查,
     * 12已提交已查看
     * 13 已提交已审查)如果此字段为空，那么就是投诉
     */
    public String getLogflag() {
        return logflag;
    }

    /**
     * Composite codes are their own strings, not sums or bit flags: "12" is a separate value, and
     * testing for "1" does not match it. Check for null before calling equals.
     */
    public void setLogflag(String logflag) {
        this.logflag = logflag;
    }

    /**
     * 日志状态标识名称
     */
    public String getLogflagname() {
        return logflagname;
    }

    public void setLogflagname(String logflagname) {
        this.logflagname = logflagname;
    }

    /**
     * 日志类型编码
     */
    public String getWorktypeid() {
        return worktypeid;
    }

    public void setWorktypeid(String worktypeid) {
        this.worktypeid = worktypeid;
    }

    /**
     * 日程审查标识
     * (0:审查不合格
     * 1:审查合格
     * 2:关注
     * null:无审查记录
     * 4:审查忽略)
     */
    public String getCheckflag() {
        return checkflag;
    }

    /**
     * Null is a real state here, so write "1".equals(checkflag) rather than checkflag.equals("1")
     * to avoid a NullPointerException.
     */
    public void setCheckflag(String checkflag) {
        this.checkflag = checkflag;
    }

    /**
     * 日志审查人
     */
    public String getCheckopername() {
        return checkopername;
    }

    public void setCheckopername(String checkopername) {
        this.checkopername = checkopername;
    }

    /**
     * 业务员所在公司名称
     */
    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    /**
     * 日程进入
     */
    public List<PlanInInfo> getPlaninlist() {
        return planinlist;
    }

    public void setPlaninlist(List<PlanInInfo> planinlist) {
        this.planinlist = planinlist;
    }
}
