/*
 * Holds a member's id and name as strings with plain accessors; no constructor sets them, so both
 * start null.
 */
package com.lanleto.app.circle;

public class CircleMemberInfo {

	private String memberId;
	private String memberName;

	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
}
