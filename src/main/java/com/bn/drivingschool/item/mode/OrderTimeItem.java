/*
 * One bookable time slot of a coach: the scheduling id used to book it, and its start and end
 * times kept as unparsed strings. The constructor makes no checks.
 */
package com.bn.drivingschool.item.mode;

/**
 * 教练可预约的一个时段
 */
public class OrderTimeItem {
	private int orderId;		//排课id
	private String startTime;	//开始时间
	private String endTime;		//结束时间

	public OrderTimeItem(int orderId, String startTime, String endTime) {
		super();
		this.orderId = orderId;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public int getOrderId() {
		return orderId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
