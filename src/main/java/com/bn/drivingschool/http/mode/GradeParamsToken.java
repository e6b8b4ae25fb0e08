/*
 * Request parameters for a paged grade query: loginid, token, clienttime and sign go to the
 * BaseEntity constructor, and this class adds idcard, pageindex and pagesize.
 */
package com.bn.drivingschool.http.mode;

public class GradeParamsToken extends BaseEntity 
{

	private String idcard;
	private int pageindex;
	private int pagesize;
	
	/**
	 * Leaves idcard null and both paging ints at 0.
	 */
	public GradeParamsToken(String loginid, String token, String clienttime,
			String sign) {
		super(loginid, token, clienttime, sign);
	}

	public GradeParamsToken(String loginid, String token, String clienttime,
			String sign, String idcard, int pageindex, int pagesize)
	{
		super(loginid, token, clienttime, sign);
		this.idcard = idcard;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	
	
	
	
}
