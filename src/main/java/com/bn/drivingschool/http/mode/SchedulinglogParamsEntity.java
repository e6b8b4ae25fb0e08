/*
 * Request for the booking log. It adds no fields and passes all seven arguments straight to
 * GradeParamsToken. Here the token comes second, unlike in the TokenMode constructors.
 */
package com.bn.drivingschool.http.mode;

/**
 * 预约记录请求，与 GradeParamsToken 的字段相同
 */
public class SchedulinglogParamsEntity extends GradeParamsToken {

	public SchedulinglogParamsEntity(String loginid, String token, String clienttime,
			String sign, String idcard, int pageindex, int pagesize) {
		super(loginid, token, clienttime, sign, idcard, pageindex, pagesize);
	}
}
