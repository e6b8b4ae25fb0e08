/*
 * Version-update data: the four request values go to the BaseEntity constructor, and this class
 * adds version, summary and downhref as plain Strings.
 */
package com.bn.drivingschool.http.mode;

public class UpdateVersionMode extends BaseEntity 
{
	private String version;
	private String summary;
	private String downhref;

	/**
	 * Leaves version, summary and downhref null for setters to fill later.
	 */
	public UpdateVersionMode(String loginid, String token, String clienttime,
			String sign)
	{
		super(loginid, token, clienttime, sign);
	}
	
	public UpdateVersionMode(String loginid, String token, String clienttime,
			String sign, String version, String summary, String downhref) 
	{
		super(loginid, token, clienttime, sign);
		this.version = version;
		this.summary = summary;
		this.downhref = downhref;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDownhref() {
		return downhref;
	}

	public void setDownhref(String downhref) {
		this.downhref = downhref;
	}
	
}
