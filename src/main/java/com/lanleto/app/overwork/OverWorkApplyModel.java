package com.lanleto.app.overwork;

/**
 * Plain holder for one apply-progress record. Each value is stored exactly as given, with no
 * parsing, trimming or checks, and each getter returns null until its setter has run.
 */
public class OverWorkApplyModel {
	 
		/**
		 * The fields are private and reachable only through the accessor pairs below, so anything
		 * filling this class must call the setters.
		 */
		private String paworkflownodeid;
	    private String status;
	    private String statusname;
	    private String opapplyinfoid;
	    private String submitoper;
	    private String replydate;
	    private String replydatetime;
	    private String submitopername;
	    private String companyid;
	    private String workflowid;
	    private String recvopername;
	    /**
	     * applydate and applydatetime are independent fields, and setting one never updates the
	     * other. The same holds for replydate and replydatetime.
	     */
	    private String applydate;
	    private String endflag;
	    private String applytype;
	    private String recvoper;
	    private String stepid;
	    private String operid;
	    private String endflagname;
	    private String opername;
	    private String applyid;
	    private String applydatetime;
	    private String remark;
	    private String replytxt;
	    private String applytypename;
	    
		/**
		 * This class does not implement Serializable. Unlike OverWorkModel, which the adapter puts
		 * in a Bundle with putSerializable, an instance of it cannot be passed that way.
		 */
		public String getOpapplyinfoid() {
			return opapplyinfoid;
		}
		public void setOpapplyinfoid(String opapplyinfoid) {
			this.opapplyinfoid = opapplyinfoid;
		}
		public String getApplytype() {
			return applytype;
		}
		public void setApplytype(String applytype) {
			this.applytype = applytype;
		}
		public String getApplydate() {
			return applydate;
		}
		public void setApplydate(String applydate) {
			this.applydate = applydate;
		}
		public String getStatusname() {
			return statusname;
		}
		public void setStatusname(String statusname) {
			this.statusname = statusname;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getApplytypename() {
			return applytypename;
		}
		public void setApplytypename(String applytypename) {
			this.applytypename = applytypename;
		}
		public String getReplydatetime() {
			return replydatetime;
		}
		public void setReplydatetime(String replydatetime) {
			this.replydatetime = replydatetime;
		}
		public String getSubmitoper() {
			return submitoper;
		}
		public void setSubmitoper(String submitoper) {
			this.submitoper = submitoper;
		}
		public String getRecvopername() {
			return recvopername;
		}
		public void setRecvopername(String recvopername) {
			this.recvopername = recvopername;
		}
		public String getApplyid() {
			return applyid;
		}
		public void setApplyid(String applyid) {
			this.applyid = applyid;
		}
		public String getWorkflowid() {
			return workflowid;
		}
		public void setWorkflowid(String workflowid) {
			this.workflowid = workflowid;
		}
		public String getCompanyid() {
			return companyid;
		}
		public void setCompanyid(String companyid) {
			this.companyid = companyid;
		}
		public String getReplytxt() {
			return replytxt;
		}
		public void setReplytxt(String replytxt) {
			this.replytxt = replytxt;
		}
		public String getRecvoper() {
			return recvoper;
		}
		public void setRecvoper(String recvoper) {
			this.recvoper = recvoper;
		}
		public String getSubmitopername() {
			return submitopername;
		}
		public void setSubmitopername(String submitopername) {
			this.submitopername = submitopername;
		}
		public String getStepid() {
			return stepid;
		}
		public void setStepid(String stepid) {
			this.stepid = stepid;
		}
		public String getOperid() {
			return operid;
		}
		public void setOperid(String operid) {
			this.operid = operid;
		}
		public String getEndflagname() {
			return endflagname;
		}
		public void setEndflagname(String endflagname) {
			this.endflagname = endflagname;
		}
		public String getOpername() {
			return opername;
		}
		public void setOpername(String opername) {
			this.opername = opername;
		}
		public String getApplydatetime() {
			return applydatetime;
		}
		public void setApplydatetime(String applydatetime) {
			this.applydatetime = applydatetime;
		}
		public String getReplydate() {
			return replydate;
		}
		public void setReplydate(String replydate) {
			this.replydate = replydate;
		}
		public String getPaworkflownodeid() {
			return paworkflownodeid;
		}
		public void setPaworkflownodeid(String paworkflownodeid) {
			this.paworkflownodeid = paworkflownodeid;
		}
		public String getEndflag() {
			return endflag;
		}
		public void setEndflag(String endflag) {
			this.endflag = endflag;
		}
	    
	    
}
