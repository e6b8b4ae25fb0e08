/*
 * Holds one grade record: content text, creation time, coach name, charge and an int scheduling
 * id. It implements both Serializable and Parcelable, so it can travel through Java serialization
 * or an Android Parcel, and writeToParcel and CREATOR must stay in step field by field.
 */
package com.bn.drivingschool.http.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GradeEntity implements Serializable, Parcelable
{

	/**
	 * Fixed so that serialized instances stay readable after compatible edits to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String mora;	//内容
	private String createdate;	//创建时间
	private String mastername;	//教练
	private String charge;  //费用
	private int schedulingid; //id
	

	
	
	public GradeEntity(String mora, String createdate, String mastername,
			String charge, int schedulingid)
	{
		super();
		this.mora = mora;
		this.createdate = createdate;
		this.mastername = mastername;
		this.charge = charge;
		this.schedulingid = schedulingid;
	}
	public String getMora() 
	{
		return mora;
	}
	public void setMora(String mora) 
	{
		this.mora = mora;
	}
	public String getCreatedate() 
	{
		return createdate;
	}
	public void setCreatedate(String createdate) 
	{
		this.createdate = createdate;
	}
	public String getMastername() 
	{
		return mastername;
	}
	public void setMastername(String mastername) 
	{
		this.mastername = mastername;
	}
	public String getCharge()
	{
		return charge;
	}
	public void setCharge(String charge)
	{
		this.charge = charge;
	}
	public int getSchedulingid() 
	{
		return schedulingid;
	}
	public void setSchedulingid(int schedulingid)
	{
		this.schedulingid = schedulingid;
	}
	
	
	
	/**
	 * Returns 0 because only strings and an int are written, with no file descriptors.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}
	/**
	 * Write order is four strings then the int, and createFromParcel reads in exactly this order;
	 * a new field must go in the same position in both places or every later read shifts.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mora);
		dest.writeString(createdate);
		dest.writeString(mastername);
		dest.writeString(charge);
		dest.writeInt(schedulingid);
	}
	public static final Parcelable.Creator<GradeEntity> CREATOR = new Parcelable.Creator<GradeEntity>()
	{
		@Override
		public GradeEntity createFromParcel(Parcel source)
		{
			// Java evaluates arguments left to right, so the four readString calls fill mora,
			// createdate, mastername and charge in that order, matching the write side.
			return new GradeEntity(source.readString(), source.readString(), source.readString(),
					source.readString(), source.readInt());
		}
		@Override
		public GradeEntity[] newArray(int size)
		{
			return new GradeEntity[size];
		}
	};
}
