/*
 * Row data for one coach in a list: photo, name, type, phone, gradesum and idcard. Every field is
 * a String with no parsing or checks, filled either through the full constructor or through
 * setters after the empty one.
 */
package com.bn.drivingschool.item.mode;

public class MasterListItem 
{

	private String photo;		//头像
	private String mastername;	//姓名
	private String matertype;	//教练类型
	private String phone;		//电话
	/**
	 * Kept as a String, so sorting or adding these counts needs parsing by the caller.
	 */
	private String gradesum;	//总点赞数
	private String idcard;		//身份证
	/**
	 * Leaves every field null, so callers fill it through setters.
	 */
	public MasterListItem()
	{
		super();
	}
	public MasterListItem(String photo, String mastername, String matertype,
			String phone, String gradesum, String idcard)
	{
		super();
		this.photo = photo;
		this.mastername = mastername;
		this.matertype = matertype;
		this.phone = phone;
		this.gradesum = gradesum;
		this.idcard = idcard;
	}
	public String getPhoto()
	{
		return photo;
	}
	public void setPhoto(String photo)
	{
		this.photo = photo;
	}
	public String getMastername() 
	{
		return mastername;
	}
	public void setMastername(String mastername) 
	{
		this.mastername = mastername;
	}
	public String getMatertype()
	{
		return matertype;
	}
	public void setMatertype(String matertype)
	{
		this.matertype = matertype;
	}
	public String getPhone()
	{
		return phone;
	}
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	public String getGradesum()
	{
		return gradesum;
	}
	public void setGradesum(String gradesum) 
	{
		this.gradesum = gradesum;
	}
	public String getIdcard()
	{
		return idcard;
	}
	public void setIdcard(String idcard)
	{
		this.idcard = idcard;
	}
	
	
}
