/*
 * Holds one untrained lesson: coach name, start time, time slot (mora), creation date, fee,
 * scheduling id and subject.
 */
package com.bn.drivingschool.http.mode;

/**
 * 未训练课程
 * **/
public class GetNotrainsCheDuLing {

	private String mastername;
	private String starttime;         //课程的开始时间        
	private String mora;           //时段名字                     
	private String createdate;
	/**
	 * The fee is text, so any sum over several lessons needs parsing first.
	 */
	private String charge;				//课程费用
	/**
	 * An int, so an object from the no-argument constructor reports 0 until setSchedulingid is
	 * called.
	 */
	private int schedulingid;			//当前排课ID
	private String subject;			//科目

	/**
	 * Leaves the String fields null and schedulingid at 0.
	 */
	public GetNotrainsCheDuLing() {
		super();
	}

	/**
	 * The argument order is mastername, starttime, mora, createdate, charge, schedulingid,
	 * subject; only schedulingid is an int.
	 */
	public GetNotrainsCheDuLing(String mastername, String starttime,
			String mora, String createdate, String charge,int schedulingid,String subject) {
		super();
		this.mastername = mastername;
		this.starttime = starttime;
		this.mora = mora;
		this.createdate = createdate;
		this.charge = charge;
		this.schedulingid = schedulingid;
		this.subject = subject;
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



	public String getMora() {
		return mora;
	}



	public void setMora(String mora) {
		this.mora = mora;
	}



	public String getCreatedate() {
		return createdate;
	}



	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public int getSchedulingid() {
		return schedulingid;
	}

	public void setSchedulingid(int schedulingid) {
		this.schedulingid = schedulingid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}


}
