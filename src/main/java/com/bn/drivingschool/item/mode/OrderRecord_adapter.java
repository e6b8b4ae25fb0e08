/*
 * Holds one booking record for display. The scheduling id and gradestatus are ints, hour is an
 * int, grade is a float and the rest are Strings; the class stores them as given and does no
 * conversion between related values such as during and hour or charge and penalty. It is built
 * either through the thirteen-argument constructor or empty and then filled through setters.
 */
package com.bn.drivingschool.item.mode;

public class OrderRecord_adapter 
{
	
	private int schedulinglogid;	//排课id
	private String mastername;		//教练
	private String starttime; 		//开始时间
	private String during;			//时长
	/**
	 * Kept separate from during: the text duration and this int are never derived from each other,
	 * so both must be set.
	 */
	private int hour;				//小时
	private String charge;			//费用
	private String penalty;			//罚金
	private String status;			//目前状态
	private int gradestatus;		//打分状态
	/**
	 * A float default of 0.0f, so on an object built empty an unset grade reads the same as a zero
	 * grade.
	 */
	private float grade;			//评分
	private String gradetime;		//评论时间
	private String gradesummary;	//评论
	private String subject;			//科目
	/**
	 * Thirteen positional arguments in field order; neighbouring Strings such as starttime and
	 * during, or charge, penalty and status, still compile if swapped, so keep call sites in this
	 * exact order.
	 */
	public OrderRecord_adapter(int schedulinglogid, String mastername,
			String starttime, String during, int hour, String charge,
			String penalty, String status, int gradestatus, float grade,
			String gradetime, String gradesummary, String subject) 
	{
		super();
		this.schedulinglogid = schedulinglogid;
		this.mastername = mastername;
		this.starttime = starttime;
		this.during = during;
		this.hour = hour;
		this.charge = charge;
		this.penalty = penalty;
		this.status = status;
		this.gradestatus = gradestatus;
		this.grade = grade;
		this.gradetime = gradetime;
		this.gradesummary = gradesummary;
		this.subject = subject;
	}
	
	
	
	/**
	 * Leaves Strings null, the ints at 0 and grade at 0.0f until setters run.
	 */
	public OrderRecord_adapter()
	{
		super();
	}



	public int getSchedulinglogid() {
		return schedulinglogid;
	}
	public void setSchedulinglogid(int schedulinglogid) {
		this.schedulinglogid = schedulinglogid;
	}
	public String getMastername() {
		return mastername;
	}
	public void setMastername(String mastername) {
		this.mastername = mastername;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getDuring() {
		return during;
	}
	public void setDuring(String during) {
		this.during = during;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public String getCharge() {
		return charge;
	}
	public void setCharge(String charge) {
		this.charge = charge;
	}
	public String getPenalty() {
		return penalty;
	}
	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getGradestatus() {
		return gradestatus;
	}
	public void setGradestatus(int gradestatus) {
		this.gradestatus = gradestatus;
	}
	public float getGrade() {
		return grade;
	}
	public void setGrade(float grade) {
		this.grade = grade;
	}
	public String getGradetime() {
		return gradetime;
	}
	public void setGradetime(String gradetime) {
		this.gradetime = gradetime;
	}
	public String getGradesummary() {
		return gradesummary;
	}
	public void setGradesummary(String gradesummary) {
		this.gradesummary = gradesummary;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	
	
	
}
