/*
 * Holds a circle's id, name and creator id as strings; MyCircleAdapter shows the name and passes
 * all three to the detail screen on a tap.
 */
package com.lanleto.app.circle;

public class MyCircleInfo {

	private String circleId;
	private String circleName;
	private String creatorId;

	public String getCircleId() {
		return circleId;
	}
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	public String getCreatorId() {
		return creatorId;
	}
	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}
}
