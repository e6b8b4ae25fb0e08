/*
 * A TokenMode that also carries the id of the scheduled class being requested.
 */
package com.bn.drivingschool.http.mode;

public class GetSchedulingDetailTokenMode extends TokenMode {

	private int schedulingid;

	/**
	 * The login values go to TokenMode in its order loginid, clienttime, sign, token.
	 */
	public GetSchedulingDetailTokenMode(String loginid, String clienttime,
			String sign, String token, int schedulingid) {
		super(loginid, clienttime, sign, token);
		this.schedulingid = schedulingid;
	}

	/**
	 * Leaves schedulingid at 0.
	 */
	public GetSchedulingDetailTokenMode(String loginid, String clienttime,
			String sign, String token) {
		super(loginid, clienttime, sign, token);
	}

	public int getSchedulingid() {
		return schedulingid;
	}

	public void setSchedulingid(int schedulingid) {
		this.schedulingid = schedulingid;
	}
	
	
}
