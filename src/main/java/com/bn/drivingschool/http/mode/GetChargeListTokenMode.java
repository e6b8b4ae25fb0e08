/*
 * Paged request for the charge list: TokenMode's login fields plus a page index and a page size.
 * All values are fixed at construction and exposed only through getters.
 */
package com.bn.drivingschool.http.mode;

/**
 * 消费记录请求：TokenMode 加上分页
 */
public class GetChargeListTokenMode extends TokenMode {

	private int pageindex;
	private int pagesize;

	public GetChargeListTokenMode(String loginid, String clienttime,
			String sign, String token, int pageindex, int pagesize) {
		super(loginid, clienttime, sign, token);
		this.pageindex = pageindex;
		this.pagesize = pagesize;
	}

	public int getPageindex() {
		return pageindex;
	}

	public int getPagesize() {
		return pagesize;
	}
}
