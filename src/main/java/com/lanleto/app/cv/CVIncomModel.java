/*
 * Carries one entry record as plain strings, each with a getter and a setter. Nothing here parses,
 * trims or checks a value, so every field stays text exactly as it was set. Being Serializable, a
 * whole record can be passed as one object, for example in an Intent extra or a Bundle, instead of
 * field by field.
 */
package com.lanleto.app.cv;

import java.io.Serializable;

public class CVIncomModel implements Serializable {

	/**
	 * Fixed at 1L. Java serialization compares it when reading an instance back, so an instance
	 * written before fields were added still loads, and the new fields stay null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts null and stays null until its setter runs, so any getter here can return
	 * null.
	 */
	private String entryid;
	private String entryopername;
	private String entryopergendername;
	/**
	 * Held as a string, so a caller that needs a number must parse it and handle text that is not
	 * numeric.
	 */
	private String entryoperage;
	private String entryoperidcard;
	private String entryopermobileno;
	private String entryopereducation;
	private String entryoperaddrprop;
	private String entryoperaccnature;
	private String entryoperarea;
	private String entryoperjob;
	/**
	 * departname and rolename are names only; this record keeps no id for either.
	 */
	private String departname;
	private String rolename;
	private String entrytime;
	/**
	 * contractstart and contractend are separate strings; nothing here checks that one comes
	 * before the other.
	 */
	private String contractstart;
	private String contractend;
	/**
	 * The social fields and the hours fields form two parallel triples with the same num, date and
	 * addr suffixes, and each value is stored independently.
	 */
	private String socialnum;
	private String socialdate;
	private String socialaddr;
	private String hoursnum;
	private String hoursdate;
	private String hoursaddr;
	/**
	 * sendoperid and sendopername are set separately; nothing ties the name to the id.
	 */
	private String sendoperid;
	private String sendopername;
	/**
	 * Only a name is kept for the submitter, with no matching id field.
	 */
	private String submitopername;
	/**
	 * Kept as text like every other field; any sorting by it compares strings, not parsed values.
	 */
	private String createdate;

	public String getEntryid() {
		return entryid;
	}
	public void setEntryid(String entryid) {
		this.entryid = entryid;
	}
	public String getEntryopername() {
		return entryopername;
	}
	public void setEntryopername(String entryopername) {
		this.entryopername = entryopername;
	}
	public String getEntryopergendername() {
		return entryopergendername;
	}
	public void setEntryopergendername(String entryopergendername) {
		this.entryopergendername = entryopergendername;
	}
	public String getEntryoperage() {
		return entryoperage;
	}
	public void setEntryoperage(String entryoperage) {
		this.entryoperage = entryoperage;
	}
	public String getEntryoperidcard() {
		return entryoperidcard;
	}
	public void setEntryoperidcard(String entryoperidcard) {
		this.entryoperidcard = entryoperidcard;
	}
	public String getEntryopermobileno() {
		return entryopermobileno;
	}
	public void setEntryopermobileno(String entryopermobileno) {
		this.entryopermobileno = entryopermobileno;
	}
	public String getEntryopereducation() {
		return entryopereducation;
	}
	public void setEntryopereducation(String entryopereducation) {
		this.entryopereducation = entryopereducation;
	}
	public String getEntryoperaddrprop() {
		return entryoperaddrprop;
	}
	public void setEntryoperaddrprop(String entryoperaddrprop) {
		this.entryoperaddrprop = entryoperaddrprop;
	}
	public String getEntryoperaccnature() {
		return entryoperaccnature;
	}
	public void setEntryoperaccnature(String entryoperaccnature) {
		this.entryoperaccnature = entryoperaccnature;
	}
	public String getEntryoperarea() {
		return entryoperarea;
	}
	public void setEntryoperarea(String entryoperarea) {
		this.entryoperarea = entryoperarea;
	}
	public String getEntryoperjob() {
		return entryoperjob;
	}
	public void setEntryoperjob(String entryoperjob) {
		this.entryoperjob = entryoperjob;
	}
	public String getDepartname() {
		return departname;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}
	public String getRolename() {
		return rolename;
	}
	public void setRolename(String rolename) {
		this.rolename = rolename;
	}
	public String getEntrytime() {
		return entrytime;
	}
	public void setEntrytime(String entrytime) {
		this.entrytime = entrytime;
	}
	public String getContractstart() {
		return contractstart;
	}
	public void setContractstart(String contractstart) {
		this.contractstart = contractstart;
	}
	public String getContractend() {
		return contractend;
	}
	public void setContractend(String contractend) {
		this.contractend = contractend;
	}
	public String getSocialnum() {
		return socialnum;
	}
	public void setSocialnum(String socialnum) {
		this.socialnum = socialnum;
	}
	public String getSocialdate() {
		return socialdate;
	}
	public void setSocialdate(String socialdate) {
		this.socialdate = socialdate;
	}
	public String getSocialaddr() {
		return socialaddr;
	}
	public void setSocialaddr(String socialaddr) {
		this.socialaddr = socialaddr;
	}
	public String getHoursnum() {
		return hoursnum;
	}
	public void setHoursnum(String hoursnum) {
		this.hoursnum = hoursnum;
	}
	public String getHoursdate() {
		return hoursdate;
	}
	public void setHoursdate(String hoursdate) {
		this.hoursdate = hoursdate;
	}
	public String getHoursaddr() {
		return hoursaddr;
	}
	public void setHoursaddr(String hoursaddr) {
		this.hoursaddr = hoursaddr;
	}
	public String getSendoperid() {
		return sendoperid;
	}
	public void setSendoperid(String sendoperid) {
		this.sendoperid = sendoperid;
	}
	public String getSendopername() {
		return sendopername;
	}
	public void setSendopername(String sendopername) {
		this.sendopername = sendopername;
	}
	public String getSubmitopername() {
		return submitopername;
	}
	public void setSubmitopername(String submitopername) {
		this.submitopername = submitopername;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
}
