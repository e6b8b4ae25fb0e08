/*
 * Base holder for the four login values (loginid, token, clienttime, sign) that request parameter
 * classes such as AddgradeParams inherit.
 */
package com.bn.drivingschool.http.mode;

public class BaseEntity {
	
	private String loginid;
	private String token;
	private String clienttime;
	private String sign;

	
	/**
	 * The argument order is loginid, token, clienttime, sign; TokenMode as called in MeFragment
	 * takes loginid, clienttime, sign, token, so values must be passed in each class's own order.
	 */
	public BaseEntity(String loginid, String token, String clienttime,
			String sign) {
		super();
		this.loginid = loginid;
		this.token = token;
		this.clienttime = clienttime;
		this.sign = sign;
	}
	public String getLoginid() {
		return loginid;
	}
	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getClienttime() {
		return clienttime;
	}
	public void setClienttime(String clienttime) {
		this.clienttime = clienttime;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}

}
