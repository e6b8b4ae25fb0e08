/*
 * Date arithmetic on yyyy-MM-dd strings. daysBetween parses both strings with one UTC formatter
 * and divides the millisecond gap by the length of a day.
 */
package com.bn.drivingschool.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 日期工具
 */
public class MyDateUitls {

	/** 从第一个日期到第二个日期("yyyy-MM-dd")相差的整天数，第二个日期在前时为负数 */
	public static int daysBetween(String smdate, String bdate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 按 UTC 解析，没有夏令时，两个日期相差的毫秒数正好是整天
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		long between = sdf.parse(bdate).getTime() - sdf.parse(smdate).getTime();
		// Integer division truncates toward zero. A string that cannot be parsed throws
		// ParseException to the caller.
		return (int) (between / (1000L * 3600 * 24));
	}
}
