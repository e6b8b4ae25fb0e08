/*
 * Holds one coach entry: name, details, photo, type, grade total, IC card, phone, branch, car,
 * training type and start time, plus the masno, entrytime, studyage and studylimit values, all as
 * Strings. There are three constructors: one takes all fifteen values, one takes every value
 * except studylimit, and one takes none and leaves every field for the setters.
 */
package com.bn.drivingschool.http.mode;

public class GetMasterListMode {

	private String mastername;//教练姓名
	private String mastercard;//教练信息
	private String photo;//教练头像
	private String matertype;//教练类型
	/**
	 * Stored as text, so any sum or comparison of grades needs parsing first.
	 */
	private String gradesum;//评分总分
	private String iccard;//IC卡
	/**
	 * Passed as the seventh constructor argument, between iccard and phone.
	 */
	private String masno;
	private String phone;//联系电话
	private String deptname;//分部名称
	private String carno;//车辆信息
	private String studytype;         //驾培类型
	private String entrytime;
	private String starttime;         //开始预约时间
	private String studyage;
	/**
	 * Set only by the fifteen-argument constructor or by setStudylimit.
	 */
	private String studylimit;
	/**
	 * The arguments follow the field order, with studylimit last.
	 */
	public GetMasterListMode(String mastername, String mastercard, String photo,
			String matertype, String gradesum, String iccard, String masno, String phone,
			String deptname, String carno, String studytype, String entrytime, String starttime,
			String studyage,String studylimit) {
		super();
		this.mastername = mastername;
		this.mastercard = mastercard;
		this.photo = photo;
		this.matertype = matertype;
		this.gradesum = gradesum;
		this.iccard = iccard;
		this.masno = masno;
		this.phone = phone;
		this.deptname = deptname;
		this.carno = carno;
		this.studytype = studytype;
		this.entrytime = entrytime;
		this.starttime = starttime;
		this.studyage = studyage;
		this.studylimit = studylimit;
	}
	
	/**
	 * Same as the fifteen-argument form without the last value, so studylimit stays null and
	 * getStudylimit returns null until setStudylimit is called.
	 */
	public GetMasterListMode(String mastername, String mastercard, String photo,
			String matertype, String gradesum, String iccard, String masno, String phone,
			String deptname, String carno, String studytype, String entrytime, String starttime,
			String studyage) {
		super();
		this.mastername = mastername;
		this.mastercard = mastercard;
		this.photo = photo;
		this.matertype = matertype;
		this.gradesum = gradesum;
		this.iccard = iccard;
		this.masno = masno;
		this.phone = phone;
		this.deptname = deptname;
		this.carno = carno;
		this.studytype = studytype;
		this.entrytime = entrytime;
		this.starttime = starttime;
		this.studyage = studyage;
	}
	
	
	/**
	 * Every field starts null.
	 */
	public GetMasterListMode() {
		super();
	}

	public String getMastername() {
		return mastername;
	}
	/**
	 * Its getter and setter sit between those for mastername, not in field order.
	 */
	public String getStudylimit() {
		return studylimit;
	}

	public void setStudylimit(String studylimit) {
		this.studylimit = studylimit;
	}

	public void setMastername(String mastername) {
		this.mastername = mastername;
	}
	public String getMastercard() {
		return mastercard;
	}
	public void setMastercard(String mastercard) {
		this.mastercard = mastercard;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getMatertype() {
		return matertype;
	}
	public void setMatertype(String matertype) {
		this.matertype = matertype;
	}
	public String getGradesum() {
		return gradesum;
	}
	public void setGradesum(String gradesum) {
		this.gradesum = gradesum;
	}
	public String getIccard() {
		return iccard;
	}
	public void setIccard(String iccard) {
		this.iccard = iccard;
	}
	public String getMasno() {
		return masno;
	}
	public void setMasno(String masno) {
		this.masno = masno;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getDeptname() {
		return deptname;
	}
	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}
	public String getCarno() {
		return carno;
	}
	public void setCarno(String carno) {
		this.carno = carno;
	}
	public String getStudytype() {
		return studytype;
	}
	public void setStudytype(String studytype) {
		this.studytype = studytype;
	}
	public String getEntrytime() {
		return entrytime;
	}
	public void setEntrytime(String entrytime) {
		this.entrytime = entrytime;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getStudyage() {
		return studyage;
	}
	public void setStudyage(String studyage) {
		this.studyage = studyage;
	}
}
