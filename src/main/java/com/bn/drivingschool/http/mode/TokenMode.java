/*
 * Adds a token string to GetUserInfoMode; both constructors use its three-argument form, so
 * password and every profile field start null.
 */
package com.bn.drivingschool.http.mode;

public class TokenMode extends GetUserInfoMode
{

	private String token;

	public String getToken() 
	{
		return token;
	}

	public void setToken(String token) 
	{
		this.token = token;
	}
	
	
	public TokenMode(String loginid, String clienttime, String sign, String token) 
	{
		super(loginid, clienttime, sign);
		this.token = token;
	}

	public TokenMode(String loginid, String clienttime, String sign)
	{
		super(loginid, clienttime, sign);
	}
	
	
}
