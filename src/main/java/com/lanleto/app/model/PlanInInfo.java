package com.lanleto.app.model;

/**
 * One plan entry. It declares the same 25 fields as PlanoutInfo with no shared parent, so a field
 * added or renamed in one must be changed by hand in the other.
 */
public class PlanInInfo {

    private String occurdatetime;
    private String officetel;
    /**
     * Stored as text, so compare with "1", "2" or "3"; null or any other value matches none of the
     * listed states.
     */
    private String finishflag;//1未完成，2已完成，3拜访失败
    private String remark;
    /**
     * Only "1" and "0" are listed; null means the flag was never set on this object.
     */
    private String itemlogcheckflag;//1已签到，0未签到
    private String systemlogs;
    private String custcompanyid;
    private String plannatureid;
    private String customid;
    private String plannaturename;
    private String worknaturename;
    private String custcompanyname;
    private String shortname;
    private String worknatureid;
    /**
     * Only "1" has a listed meaning here; null and every other value have none.
     */
    private String itemlogflag;//1已提交日志
    private String custdepartname;
    private String itemwaid;
    private String customsexname;
    private String dutyname;
    /**
     * No date format is enforced here; plandate and occurdatetime take any string.
     */
    private String plandate;
    private String mobileno;
    private String planid;
    /**
     * Separate from finishflag; setting one never updates the other.
     */
    private String planflag;
    private String customname;
    /**
     * Not derived from finishflag; setFinishflag leaves this name unchanged, so the two can
     * disagree.
     */
    private String finishflagname;

    public String getOccurdatetime() {
        return occurdatetime;
    }

    public void setOccurdatetime(String occurdatetime) {
        this.occurdatetime = occurdatetime;
    }

    public String getOfficetel() {
        return officetel;
    }

    public void setOfficetel(String officetel) {
        this.officetel = officetel;
    }

    public String getFinishflag() {
        return finishflag;
    }

    public void setFinishflag(String finishflag) {
        this.finishflag = finishflag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getItemlogcheckflag() {
        return itemlogcheckflag;
    }

    public void setItemlogcheckflag(String itemlogcheckflag) {
        this.itemlogcheckflag = itemlogcheckflag;
    }

    public String getSystemlogs() {
        return systemlogs;
    }

    public void setSystemlogs(String systemlogs) {
        this.systemlogs = systemlogs;
    }

    public String getCustcompanyid() {
        return custcompanyid;
    }

    public void setCustcompanyid(String custcompanyid) {
        this.custcompanyid = custcompanyid;
    }

    public String getPlannatureid() {
        return plannatureid;
    }

    public void setPlannatureid(String plannatureid) {
        this.plannatureid = plannatureid;
    }

    public String getCustomid() {
        return customid;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    public String getPlannaturename() {
        return plannaturename;
    }

    public void setPlannaturename(String plannaturename) {
        this.plannaturename = plannaturename;
    }

    public String getWorknaturename() {
        return worknaturename;
    }

    public void setWorknaturename(String worknaturename) {
        this.worknaturename = worknaturename;
    }

    public String getCustcompanyname() {
        return custcompanyname;
    }

    public void setCustcompanyname(String custcompanyname) {
        this.custcompanyname = custcompanyname;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getWorknatureid() {
        return worknatureid;
    }

    public void setWorknatureid(String worknatureid) {
        this.worknatureid = worknatureid;
    }

    public String getItemlogflag() {
        return itemlogflag;
    }

    public void setItemlogflag(String itemlogflag) {
        this.itemlogflag = itemlogflag;
    }

    public String getCustdepartname() {
        return custdepartname;
    }

    public void setCustdepartname(String custdepartname) {
        this.custdepartname = custdepartname;
    }

    public String getItemwaid() {
        return itemwaid;
    }

    public void setItemwaid(String itemwaid) {
        this.itemwaid = itemwaid;
    }

    public String getCustomsexname() {
        return customsexname;
    }

    public void setCustomsexname(String customsexname) {
        this.customsexname = customsexname;
    }

    public String getDutyname() {
        return dutyname;
    }

    public void setDutyname(String dutyname) {
        this.dutyname = dutyname;
    }

    public String getPlandate() {
        return plandate;
    }

    public void setPlandate(String plandate) {
        this.plandate = plandate;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getPlanflag() {
        return planflag;
    }

    public void setPlanflag(String planflag) {
        this.planflag = planflag;
    }

    public String getCustomname() {
        return customname;
    }

    public void setCustomname(String customname) {
        this.customname = customname;
    }

    public String getFinishflagname() {
        return finishflagname;
    }

    public void setFinishflagname(String finishflagname) {
        this.finishflagname = finishflagname;
    }
}
