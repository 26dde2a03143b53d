/*
 * Exact half-open span parsed from yyyy-MM-dd HH:mm:ss text in a given zone and stored as absolute
 * milliseconds; it serves for overrides, breaks and extras.
 */
package com.bridabex.business_time;

import java.text.ParseException;
import java.util.TimeZone;

/**
 * 精确时间段 [开始,结束)(按所给时区),用于调为营业/调为休息/单次计算的额外休息
 */
public class DateTimeQ {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
	private final String text;
	/** 绝对时间(毫秒) */
	final long start;
	final long end;

	public DateTimeQ(TimeZone timeZone, String start, String end) throws ParseException, BusinessException {
		this.start = BusinessTimeUtil.parse(timeZone, PATTERN, start);
		this.end = BusinessTimeUtil.parse(timeZone, PATTERN, end);
		// Empty and reversed spans are rejected, so every stored span has a positive length.
		if (this.end <= this.start) {
			throw new BusinessException("结束时间须晚于开始时间:" + start + "~" + end);
		}
		text = timeZone.getID() + " " + start + "~" + end;
	}

	@Override
	public String toString() {
		return text;
	}
}
