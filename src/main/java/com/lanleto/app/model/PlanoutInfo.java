package com.lanleto.app.model;

/**
 * 外出信息
 */
public class PlanoutInfo {
    /**
     * Field list matches PlanInInfo one for one; keep the two classes in step when adding or
     * renaming a field.
     */
    private String occurdatetime;
    private String officetel;
    /**
     * Codes are strings. finishflagname is a separate field and is not refreshed when this one
     * changes.
     */
    private String finishflag;//1未完成，2已完成，3拜访失败
    private String remark;
    /**
     * Only "1" and "0" are listed; compare as strings and treat null as neither.
     */
    private String itemlogcheckflag;//1已签到，0未签到
    /**
     * Only "0" and "1" are documented; any other value, including null, has no stated meaning.
     */
    private String systemlogs;
    private String custcompanyid;
    /**
     * Set independently of plannaturename; nothing here keeps the id and the name matched.
     */
    private String plannatureid;
    private String customid;
    private String plannaturename;
    private String worknaturename;
    /**
     * Set independently of custcompanyid and shortname, so all three can disagree.
     */
    private String custcompanyname;
    private String shortname;
    /**
     * Set independently of worknaturename; changing the id does not update the name.
     */
    private String worknatureid;
    /**
     * Any value other than those documented, including null, has no stated meaning.
     */
    private String itemlogflag;//1已提交日志
    private String custdepartname;
    private String itemwaid;
    private String customsexname;
    private String dutyname;
    private String plandate;
    private String mobileno;
    /**
     * planid and itemwaid are separate identifiers; neither is derived from the other.
     */
    private String planid;
    private String planflag;
    private String customname;
    private String finishflagname;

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
     * 办公电话
     */
    public String getOfficetel() {
        return officetel;
    }

    public void setOfficetel(String officetel) {
        this.officetel = officetel;
    }

    /**
     * 计划完成标志
     */
    public String getFinishflag() {
        return finishflag;
    }

    /**
     * Accepts any string without checking it against the listed codes.
     */
    public void setFinishflag(String finishflag) {
        this.finishflag = finishflag;
    }

    /**
     * 备注
     */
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

    /**
     * 系统录日志 0 不允许 1 允许
     */
    public String getSystemlogs() {
        return systemlogs;
    }

    public void setSystemlogs(String systemlogs) {
        this.systemlogs = systemlogs;
    }

    /**
     * 公司id
     */
    public String getCustcompanyid() {
        return custcompanyid;
    }

    public void setCustcompanyid(String custcompanyid) {
        this.custcompanyid = custcompanyid;
    }

    /**
     * 外出性质
     */
    public String getPlannatureid() {
        return plannatureid;
    }

    public void setPlannatureid(String plannatureid) {
        this.plannatureid = plannatureid;
    }

    /**
     * 相关客户
     */
    public String getCustomid() {
        return customid;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    /**
     * 外出性质名称
     */
    public String getPlannaturename() {
        return plannaturename;
    }

    public void setPlannaturename(String plannaturename) {
        this.plannaturename = plannaturename;
    }

    /**
     * 日志类型名称
     */
    public String getWorknaturename() {
        return worknaturename;
    }

    public void setWorknaturename(String worknaturename) {
        this.worknaturename = worknaturename;
    }

    /**
     * 公司名称
     */
    public String getCustcompanyname() {
        return custcompanyname;
    }

    public void setCustcompanyname(String custcompanyname) {
        this.custcompanyname = custcompanyname;
    }

    /**
     * 公司简称
     */
    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    /**
     * 日志类型
     */
    public String getWorknatureid() {
        return worknatureid;
    }

    public void setWorknatureid(String worknatureid) {
        this.worknatureid = worknatureid;
    }

    /**
     * 日志填写 0 未填写 1填写
     */
    public String getItemlogflag() {
        return itemlogflag;
    }

    public void setItemlogflag(String itemlogflag) {
        this.itemlogflag = itemlogflag;
    }

    /**
     * 客户部门
     */
    public String getCustdepartname() {
        return custdepartname;
    }

    public void setCustdepartname(String custdepartname) {
        this.custdepartname = custdepartname;
    }

    /**
     * 计划详情关联ID
     */
    public String getItemwaid() {
        return itemwaid;
    }

    public void setItemwaid(String itemwaid) {
        this.itemwaid = itemwaid;
    }

    /**
     * 性别名称
     */
    public String getCustomsexname() {
        return customsexname;
    }

    public void setCustomsexname(String customsexname) {
        this.customsexname = customsexname;
    }

    /**
     * 相关人职责
     */
    public String getDutyname() {
        return dutyname;
    }

    public void setDutyname(String dutyname) {
        this.dutyname = dutyname;
    }

    /**
     * 计划时间
     */
    public String getPlandate() {
        return plandate;
    }

    public void setPlandate(String plandate) {
        this.plandate = plandate;
    }

    /**
     * 移动电话
     */
    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    /**
     * 登记编码
     */
    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    /**
     * 计划实现标志
     */
    public String getPlanflag() {
        return planflag;
    }

    public void setPlanflag(String planflag) {
        this.planflag = planflag;
    }

    /**
     * 相关人
     */
    public String getCustomname() {
        return customname;
    }

    public void setCustomname(String customname) {
        this.customname = customname;
    }

    /**
     * 计划完成标志名称
     */
    public String getFinishflagname() {
        return finishflagname;
    }

    public void setFinishflagname(String finishflagname) {
        this.finishflagname = finishflagname;
    }
}
