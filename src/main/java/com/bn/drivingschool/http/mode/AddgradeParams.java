/*
 * Holds the four login values inherited from BaseEntity, plus the scheduling id, the memo text and
 * the float grade for one grade submission.
 */
package com.bn.drivingschool.http.mode;

public class AddgradeParams extends BaseEntity {

	
	private int schedulingid;
	
	private String gradememo;
	private float grade;
	
	/**
	 * Leaves schedulingid at 0, gradememo null and grade at 0.0 until the setters fill them.
	 */
	public AddgradeParams(String loginid, String token, String clienttime,
			String sign) {
		super(loginid, token, clienttime, sign);
		
	}
	/**
	 * The login values come first, in BaseEntity's order loginid, token, clienttime, sign,
	 * followed by schedulingid, gradememo and grade.
	 */
	public AddgradeParams(String loginid, String token, String clienttime,
			String sign, int schedulingid, String gradememo, float grade) {
		super(loginid, token, clienttime, sign);
		this.schedulingid = schedulingid;
		this.gradememo = gradememo;
		this.grade = grade;
	}
	public int getSchedulingid() {
		return schedulingid;
	}
	public void setSchedulingid(int schedulingid) {
		this.schedulingid = schedulingid;
	}
	public String getGradememo() {
		return gradememo;
	}
	public void setGradememo(String gradememo) {
		this.gradememo = gradememo;
	}
	public float getGrade() {
		return grade;
	}
	public void setGrade(float grade) {
		this.grade = grade;
	}
	
	
	
	
	
}
