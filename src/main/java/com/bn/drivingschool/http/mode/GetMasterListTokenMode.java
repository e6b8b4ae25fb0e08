/*
 * Request for one page of coaches. It carries TokenMode's login fields plus the wanted date, the
 * subject, a name filter and paging. It has no setters, so changing a filter or moving to the next
 * page means building a new object.
 */
package com.bn.drivingschool.http.mode;

/**
 * 教练列表请求：TokenMode 加上日期、科目、教练姓名和分页
 */
public class GetMasterListTokenMode extends TokenMode {

	private String date;		//预约日期 yyyy-MM-dd
	private int subject;		//科目 2 或 3
	private String name;		//教练姓名(包含即可)
	/**
	 * The paging values are stored as given; the constructor checks no ranges.
	 */
	private int pageindex;
	private int pagesize;

	public GetMasterListTokenMode(String loginid, String clienttime,
			String sign, String token, String date, int subject,
			String name, int pageindex, int pagesize) {
		super(loginid, clienttime, sign, token);
		this.date = date;
		this.subject = subject;
		this.name = name;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
	}

	public String getDate() {
		return date;
	}

	public int getSubject() {
		return subject;
	}

	public String getName() {
		return name;
	}

	public int getPageindex() {
		return pageindex;
	}

	public int getPagesize() {
		return pagesize;
	}
}
