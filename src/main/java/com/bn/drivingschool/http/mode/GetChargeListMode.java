/*
 * One charge record: student number, charge type, amount, balance after the charge, the charging
 * party, time and remark, all stored as text.
 */
package com.bn.drivingschool.http.mode;

public class GetChargeListMode {

	private String stucard;         //学员编号
	private String chargetype;      //充值类型
	/**
	 * The amount and the balance are Strings, so any arithmetic on them needs parsing first.
	 */
	private String point;           //充值金额
	private String blance;          //充值之后的余额
	private String byuser;			//充值单位
	private String cretetime;       //充值时间
	private String remark;			//备注
	
	/**
	 * The arguments follow the field order, from stucard through remark.
	 */
	public GetChargeListMode(String stucard, String chargetype, String point,
			String blance, String byuser, String cretetime, String remark) {
		super();
		this.stucard = stucard;
		this.chargetype = chargetype;
		this.point = point;
		this.blance = blance;
		this.byuser = byuser;
		this.cretetime = cretetime;
		this.remark = remark;
	}
	
	/**
	 * Leaves every field null, so the object can be built empty and filled through the setters.
	 */
	public GetChargeListMode() {
		super();
	}

	public String getStucard() {
		return stucard;
	}
	public void setStucard(String stucard) {
		this.stucard = stucard;
	}
	public String getChargetype() {
		return chargetype;
	}
	public void setChargetype(String chargetype) {
		this.chargetype = chargetype;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getBlance() {
		return blance;
	}
	public void setBlance(String blance) {
		this.blance = blance;
	}
	public String getByuser() {
		return byuser;
	}
	public void setByuser(String byuser) {
		this.byuser = byuser;
	}
	public String getCretetime() {
		return cretetime;
	}
	public void setCretetime(String cretetime) {
		this.cretetime = cretetime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
