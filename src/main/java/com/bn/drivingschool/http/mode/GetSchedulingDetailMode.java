/*
 * Holds the details of one scheduled class: branch, training type, plate, subject, date, start and
 * end times, hours, capacity, sign-ups, fee, last sign-up time, payment account and per-person
 * duration, all as text. A static field keeps one instance that any code in the process can set
 * and read.
 */
package com.bn.drivingschool.http.mode;

public class GetSchedulingDetailMode {
	private String deptname;		//分部名称
	private String studytype;		//驾培类型
	private String carno;           //车牌
	private String subject;         //科目      
	private String traintime;       //排课日期                
	private String starttime;       //开始时间
	private String endtime;         //结束时间
	private String hour;			//培训学时
	/**
	 * stunum and onstunum are Strings, so comparing sign-ups against the cap, for example "4"
	 * against "6", means parsing both first.
	 */
	private String stunum;          //培训人数上限
	private String onstunum;        //报名人数
	private String charge;          //每人收费
	private String lasttime;		//最后报名时间
	private String account;        //付款账号
	private String during;         //每人培训时长 
	
	/**
	 * Shared across the whole process: it is null until setgDetailMode is first called, and each
	 * call replaces the instance every reader sees.
	 */
	private static GetSchedulingDetailMode gDetailMode;
								
	/**
	 * May return null if nothing has been stored yet.
	 */
	public static GetSchedulingDetailMode getgDetailMode() {
		return gDetailMode;
	}

	public static void setgDetailMode(GetSchedulingDetailMode gDetailMode) {
		GetSchedulingDetailMode.gDetailMode = gDetailMode;
	}

	/**
	 * Takes its arguments in field order, deptname through during; swapping two of these String
	 * arguments still compiles, so the order has to be checked by hand.
	 */
	public GetSchedulingDetailMode(String deptname, String studytype,
			String carno, String subject, String traintime, String starttime,
			String endtime, String hour, String stunum, String onstunum,
			String charge, String lasttime, String account, String during) {
		super();
		this.deptname = deptname;
		this.studytype = studytype;
		this.carno = carno;
		this.subject = subject;
		this.traintime = traintime;
		this.starttime = starttime;
		this.endtime = endtime;
		this.hour = hour;
		this.stunum = stunum;
		this.onstunum = onstunum;
		this.charge = charge;
		this.lasttime = lasttime;
		this.account = account;
		this.during = during;
	}

	/**
	 * Leaves every field null, so an object can be filled through the setters.
	 */
	public GetSchedulingDetailMode() {
		super();
	}
	public String getDeptname() {
		return deptname;
	}


	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}


	public String getStudytype() {
		return studytype;
	}


	public void setStudytype(String studytype) {
		this.studytype = studytype;
	}


	public String getCarno() {
		return carno;
	}


	public void setCarno(String carno) {
		this.carno = carno;
	}


	public String getSubject() {
		return subject;
	}


	public void setSubject(String subject) {
		this.subject = subject;
	}


	public String getTraintime() {
		return traintime;
	}


	public void setTraintime(String traintime) {
		this.traintime = traintime;
	}


	public String getStarttime() {
		return starttime;
	}


	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}


	public String getEndtime() {
		return endtime;
	}


	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}


	public String getHour() {
		return hour;
	}


	public void setHour(String hour) {
		this.hour = hour;
	}


	public String getStunum() {
		return stunum;
	}


	public void setStunum(String stunum) {
		this.stunum = stunum;
	}


	public String getOnstunum() {
		return onstunum;
	}


	public void setOnstunum(String onstunum) {
		this.onstunum = onstunum;
	}


	public String getCharge() {
		return charge;
	}


	public void setCharge(String charge) {
		this.charge = charge;
	}


	public String getLasttime() {
		return lasttime;
	}


	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}


	public String getAccount() {
		return account;
	}


	public void setAccount(String account) {
		this.account = account;
	}


	public String getDuring() {
		return during;
	}


	public void setDuring(String during) {
		this.during = during;
	}
	
	
}
