/*
 * Request body for a password change: the login fields inherited from TokenMode plus the old and
 * new password. All values are set once in the constructor, and there are no setters.
 */
package com.bn.drivingschool.http.mode;

/**
 * 修改密码请求：TokenMode 加上旧密码和新密码
 */
public class ChangePwdMode extends TokenMode {

	private String oldpwd;
	private String newpwd;

	public ChangePwdMode(String loginid, String clienttime, String sign,
			String token, String oldpwd, String newpwd) {
		super(loginid, clienttime, sign, token);
		this.oldpwd = oldpwd;
		this.newpwd = newpwd;
	}

	public String getOldpwd() {
		return oldpwd;
	}

	public String getNewpwd() {
		return newpwd;
	}
}
