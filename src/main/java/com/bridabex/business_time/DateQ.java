/*
 * Inclusive range of whole days in a time zone, used for holidays and stored as absolute
 * milliseconds from the first day's midnight to the midnight after the last day.
 */
package com.bridabex.business_time;

import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 整日区间(含首尾两天,按所给时区),用于节假日
 */
public class DateQ {
	private final String text;
	/** 绝对区间(毫秒):[开始日 00:00, 结束日次日 00:00) */
	final long start;
	final long end;

	public DateQ(TimeZone timeZone, String startDate, String endDate) throws ParseException, BusinessException {
		start = BusinessTimeUtil.parse(timeZone, "yyyy-MM-dd", startDate);
		Calendar c = Calendar.getInstance(timeZone);
		c.setTimeInMillis(BusinessTimeUtil.parse(timeZone, "yyyy-MM-dd", endDate));
		// Adding a calendar day rather than 24 hours keeps the end at midnight across
		// daylight-saving changes.
		c.add(Calendar.DAY_OF_MONTH, 1);
		end = c.getTimeInMillis();
		// A single day, with the same start and end date, is valid; only an end before the start
		// is rejected.
		if (end <= start) {
			throw new BusinessException("结束日期早于开始日期:" + startDate + "~" + endDate);
		}
		text = timeZone.getID() + " " + startDate + "~" + endDate;
	}

	@Override
	public String toString() {
		return text;
	}
}
