/*
 * Value holding one student review of a coach: when it was given, its text and its score as a
 * float. All three are set in the constructor, and there are no setters.
 */
package com.bn.drivingschool.item.mode;

/**
 * 教练的一条学员评价
 */
public class MasterGradeItem {
	private String gradetime;	//评价时间
	private String summary;		//评价内容
	private float grade;		//评分

	public MasterGradeItem(String gradetime, String summary, float grade) {
		super();
		this.gradetime = gradetime;
		this.summary = summary;
		this.grade = grade;
	}

	public String getGradetime() {
		return gradetime;
	}

	public String getSummary() {
		return summary;
	}

	public float getGrade() {
		return grade;
	}
}
