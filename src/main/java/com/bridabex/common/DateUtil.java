/*
 * Wraps one mutable Calendar and one SimpleDateFormat in a chainable helper: setters and change
 * methods move the calendar and return this, getters read its fields, and toString/getString
 * format it in the calendar's time zone. Month arguments are 1-based in setDate, setDateTime and
 * getMonth, but 0-based in setMonth. An isNull flag is set when a parsed string is null, "null" or
 * empty, and makes the formatted output an empty string from then on. getWeekOfYear and the
 * first/last-day methods also switch the shared pattern to yyyy-MM-dd, so later output drops the
 * time.
 */
package com.bridabex.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * <P>
 * Title: JAVA与数据库之间的时区及日期转换处理<BR>
 * </P>
 * <p>
 * 对默认日期重新设置格式: new DateUtil().setDateFormat("yyyy-MM-dd").getString();
 * </p>
 */
public class DateUtil {

	/**
	 * Used by every formatting call and by the String parse in setDateTime; setDateFormat and the
	 * first/last-day methods change its pattern in place, so a pattern stays until it is replaced.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private Calendar calendar = Calendar.getInstance();

	/**
	 * Set only by setDateTime(String, String) and never cleared, so once true, toString and
	 * getTimeZoneDate return "" even after the calendar is moved.
	 */
	private boolean isNull = false;

	public static void demo() {
		try {
			// An empty string marks that instance as empty, so this line prints its label followed
			// by nothing.
			System.out.println("==初始新时间1:new DateUtil(\"2012/12/12\",\"yyyy/MM/dd\"):"
					+ new DateUtil().setDateTime("", "yyyy/MM/dd"));
			System.out.println("==设置时区:new DateUtil().setTimeZone(\"GMT+3:00\"):"
					+ new DateUtil().setTimeZone("GMT+3:00").getTimeZoneDate());
			System.out.println("==设置时区:new DateUtil().setTimeZone(\"GMT+8:00\"):"
					+ new DateUtil().setTimeZone("GMT+8:00").getTimeZoneDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static DateUtil getInstance() {
		return new DateUtil();
	}

	public static void main(String[] args) {
		demo();
	}

	/**
	 * 获取时区
	 * 
	 * @return TimeZone
	 */
	public TimeZone getTimeZone() {
		return calendar.getTimeZone();
	}

	/**
	 * 获取当前时区描述
	 * 
	 * @return String
	 */
	public String getTimeZoneDisplay() {
		return this.getTimeZone().getDisplayName();
	}

	/**
	 * 获取当前时区的时间
	 * 
	 * @return
	 */
	public String getTimeZoneDate() {
		// Reads the wall-clock fields in this calendar's zone and rebuilds them in a fresh
		// instance in the default zone, so the text shows local time in the set zone. For example,
		// with a default zone of GMT+8 at 12:00, setTimeZone("GMT+3:00") makes the fields read
		// 07:00, and the copy prints 07:00:00.
		int year = this.getYear();
		int month = this.getMonth();
		int dayofMonth = this.getDayofMonth();
		int hour = this.getHour();
		int minute = this.getMinute();
		int second = this.getSecond();
		DateUtil setDateTime = new DateUtil().setDateTime(year, month, dayofMonth, hour, minute, second);
		if (isNull) {
			return "";
		}
		return setDateTime.getString();
	}

	/**
	 * 获取当前时区ＩＤ名称
	 * 
	 * @return String
	 */
	public String getTimeZoneId() {
		return this.getTimeZone().getID();
	}

	/**
	 * 设置时区名称
	 * 
	 * @param tz 时区名称。举例：GMT+08:00
	 * @return DateUtil
	 */
	public DateUtil setTimeZone(String tz) {
		// TimeZone gives GMT for an ID it cannot parse; the instant is unchanged, and only the
		// fields read afterwards shift.
		TimeZone timeZone = TimeZone.getTimeZone(tz);
		calendar.setTimeZone(timeZone);
		return this;
	}

	public DateUtil setTimeZone(int offsetMillis) {
		// Keeps the default zone's ID and replaces only its raw offset, given in milliseconds:
		// GMT+8 is 8 * 3600000 = 28800000.
		TimeZone timeZone = TimeZone.getDefault();
		timeZone.setRawOffset(offsetMillis);
		calendar.setTimeZone(timeZone);
		return this;
	}

	/**
	 * 判断当前设置日期是否为本周最后一天
	 * 
	 * @return
	 */
	public boolean isLastDayOfWeek() {
		// getMaximum(DAY_OF_WEEK) is 7 (Saturday), and isFirstDayOfWeek compares with 1 (Sunday),
		// whatever the calendar's first day of week is.
		return this.getDayOfWeek() == calendar.getMaximum(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 判断当前设置日期是否为本月最后一天
	 * 
	 * @return
	 */
	public boolean isLastDayOfMonth() {
		// The actual maximum follows the current month and year: 29 for February 2024, 28 for
		// February 2023.
		return this.getDayofMonth() == calendar.getActualMaximum(Calendar.DATE);
	}

	/**
	 * 判断当前设置日期是否为本年最后一天
	 * 
	 * @return
	 */
	public boolean isLastDayOfYear() {
		// 365 or 366, depending on whether the current year is a leap year.
		return this.getDayOfYear() == calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 判断当前设置日期是否为本周第一天
	 * 
	 * @return
	 */
	public boolean isFirstDayOfWeek() {
		return this.getDayOfWeek() == calendar.getMinimum(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 判断当前设置日期是否为本月第一天
	 * 
	 * @return
	 */
	public boolean isFirstDayOfMonth() {
		return this.getDayofMonth() == calendar.getMinimum(Calendar.DATE);
	}

	/**
	 * 判断当前设置日期是否为本年第一天
	 * 
	 * @return
	 */
	public boolean isFirstDayOfYear() {
		return this.getDayOfYear() == calendar.getMinimum(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 可将默认日期格式设置为系统定义所设定的格式:<br>
	 * 格式如下:<br>
	 * 
	 * <p>
	 * 符号(所占位数):定义释义
	 * 
	 * <table cellpadding="5" border="1">
	 * <tr>
	 * <td cellspan="2">(4位)//</td>
	 * </tr>
	 * <tr>
	 * <td>ｙ//</td>
	 * <td>年||
	 * </tr>
	 * <tr>
	 * <td>(2位)//</td>
	 * <td>//</td>
	 * </tr>
	 * <tr>
	 * <td>M//</td>
	 * <td>月//</td>
	 * </tr>
	 * <tr>
	 * <td>d//</td>
	 * <td>日//</td>
	 * </tr>
	 * <tr>
	 * <td>H//</td>
	 * <td>时(24小时）//</td>
	 * </tr>
	 * <tr>
	 * <td>m//</td>
	 * <td>分//</td>
	 * </tr>
	 * <tr>
	 * <td>s//</td>
	 * <td>秒//</td>
	 * </tr>
	 * </table>
	 * </p>
	 * 
	 * @param dateFormat
	 * @return DateUtil
	 */
	public DateUtil setDateFormat(String dateFormat) {
		// Changes the existing formatter rather than replacing it, so a SimpleDateFormat handed to
		// setFormat is changed too.
		this.format.applyPattern(dateFormat);
		return this;
	}

	/**
	 * 获取当年中第几周
	 * 
	 * @return Integer
	 */
	public Integer getWeekOfYear() {
		// Besides reading the week number, this switches output to a date-only pattern; the number
		// depends on the calendar's first day of week and its minimal days in the first week.
		this.setDateFormat("yyyy-MM-dd");
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * 将当前周的天数设置为第一天
	 * 
	 * @return DateUtil
	 */
	public DateUtil changeFirstDayOfWeek() {
		this.setDateFormat("yyyy-MM-dd");
		// Moves to the Sunday of the calendar's current week; on a Monday-first calendar that
		// Sunday ends the week, so the date may move forward.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return this;
	}

	/**
	 * 将当前月份设置为第一天
	 * 
	 * @return DateUtil
	 */
	public DateUtil changeFirstDayOfMonth() {
		this.setDateFormat("yyyy-MM-dd");
		calendar.set(Calendar.DATE, 1);
		return this;
	}

	/**
	 * 将当前年份设置为第一天
	 * 
	 * @return DateUtil
	 */
	public DateUtil changeFirstDayOfYear() {
		this.setDateFormat("yyyy-MM-dd");
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		return this;
	}

	/**
	 * 当前周的天数设置为最后一天
	 * 
	 * @return DateUtil
	 */
	public DateUtil changeLastDayOfWeek() {
		this.setDateFormat("yyyy-MM-dd");
		// Goes one week ahead, to that week's Sunday, then back a day, which lands on the Saturday
		// of the original week on a Sunday-first calendar: Wed 2024-05-15 becomes 05-22, then Sun
		// 05-19, then Sat 05-18.
		calendar.add(Calendar.WEEK_OF_MONTH, 1);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return this;
	}

	/**
	 * 当前月份设置为最后一天
	 * 
	 * @return DateUtil
	 */
	public DateUtil changeLastDayOfMonth() {
		this.setDateFormat("yyyy-MM-dd");
		// Next month, then its day 1, minus one day gives the last day whatever the month's
		// length: 2024-01-31 goes to 02-29 (clamped), then 02-01, then 01-31.
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return this;
	}

	/**
	 * 当前年份设置为最后一天
	 * 
	 * @return DateUtil
	 */
	public DateUtil changeLastDayOfYear() {
		this.setDateFormat("yyyy-MM-dd");
		// Same steps by year: 2024-06-10 goes to 2025-06-10, then 2025-01-01, then 2024-12-31.
		calendar.add(Calendar.YEAR, 1);
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return this;
	}

	@Override
	public String toString() {
		if (isNull) {
			return "";
		}
		// Aligning the formatter with the calendar's zone makes the printed time match
		// setTimeZone; it also changes the zone that later String parses use.
		format.setTimeZone(this.getTimeZone());
		return format.format(calendar.getTime());
	}

	public String getString() {
		return this.toString();
	}

	public Long getLong() {
		return calendar.getTime().getTime();
	}

	public Date getDate() {
		return calendar.getTime();
	}

	public DateUtil setLong(long dateLong) {
		calendar.setTime(new Date(dateLong));
		return this;
	}

	public DateUtil setDateTime(Date date) {
		calendar.setTime(date);
		return this;
	}

	public DateUtil setDateTime(String dateStr, String dateFormat) throws ParseException {
		// The pattern is applied even for an empty string, so it governs later output. "null" and
		// "" mark the instance empty instead of being parsed, and a string that fails to parse
		// throws ParseException and leaves the calendar unchanged.
		format.applyPattern(dateFormat);
		if ("null".equals(dateStr) || dateStr == null || "".equals(dateStr)) {
			isNull = true;
		} else {
			calendar.setTime(format.parse(dateStr));
		}
		return this;
	}

	public DateUtil setDate(int year, int month, int day) {
		// Month is 1-based, and Calendar is lenient by default, so setDate(2024, 2, 30) gives
		// 2024-03-01; the time-of-day fields are kept.
		calendar.set(year, month - 1, day);
		return this;
	}

	public DateUtil setTime(int hour, int minute, int second) {
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		// Only this setter zeroes milliseconds; the six-int setDateTime keeps the existing
		// millisecond value, so getLong of two such values can differ by up to 999.
		calendar.set(Calendar.MILLISECOND, 0);
		return this;
	}

	public DateUtil setDateTime(int year, int month, int day, int hour, int minute, int second) {
		calendar.set(year, month - 1, day, hour, minute, second);
		return this;
	}

	public DateUtil setYear(int year) {
		calendar.set(Calendar.YEAR, year);
		return this;
	}

	public DateUtil setMonth(int month) {
		// Passed straight to Calendar.MONTH, so this setter is 0-based: setMonth(1) means
		// February.
		calendar.set(Calendar.MONTH, month);
		return this;
	}

	public DateUtil setDay(int day) {
		calendar.set(Calendar.DAY_OF_MONTH, day);
		return this;
	}

	public DateUtil setHour(int hour) {
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		return this;
	}

	public DateUtil setMinute(int minute) {
		calendar.set(Calendar.MINUTE, minute);
		return this;
	}

	public DateUtil setSecond(int second) {
		calendar.set(Calendar.SECOND, second);
		return this;
	}

	public DateUtil changeDate(int year, int month, int day) {
		// Fields are added in order, and each step clamps the day: 2024-01-31 with changeDate(0,
		// 1, 1) goes to 02-29, then 03-01.
		calendar.add(Calendar.YEAR, year);
		calendar.add(Calendar.MONTH, month);
		calendar.add(Calendar.DAY_OF_MONTH, day);
		return this;
	}

	public DateUtil changeTime(int hour, int minute, int second) {
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		calendar.add(Calendar.MINUTE, minute);
		calendar.add(Calendar.SECOND, second);
		return this;
	}

	public DateUtil changeDateTime(int year, int month, int day, int hour, int minute, int second) {
		calendar.add(Calendar.YEAR, year);
		calendar.add(Calendar.MONTH, month);
		calendar.add(Calendar.DAY_OF_MONTH, day);
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		calendar.add(Calendar.MINUTE, minute);
		calendar.add(Calendar.SECOND, second);
		return this;
	}

	public DateUtil changeYear(int year) {
		calendar.add(Calendar.YEAR, year);
		return this;
	}

	public DateUtil changeMonth(int month) {
		calendar.add(Calendar.MONTH, month);
		return this;
	}

	public DateUtil changeDay(int day) {
		calendar.add(Calendar.DAY_OF_MONTH, day);
		return this;
	}

	public DateUtil changeWeek(int week) {
		calendar.add(Calendar.WEEK_OF_YEAR, week);
		return this;
	}

	public DateUtil changeHour(int hour) {
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		return this;

	}

	public DateUtil changeMinute(int minute) {
		calendar.add(Calendar.MINUTE, minute);
		return this;

	}

	public DateUtil changeSecond(int second) {
		calendar.add(Calendar.SECOND, second);
		return this;

	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		// Converted to 1–12 to match setDate and setDateTime.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDayOfWeek() {
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public int getDayofMonth() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getDayOfYear() {
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	public int getHour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	public int getSecond() {
		return calendar.get(Calendar.SECOND);
	}

	public DateUtil getTempDateUtil() {
		// Returns this same instance, not a copy, so changes made through it change this one.
		return this;
	}

	public SimpleDateFormat getFormat() {
		return format;
	}

	public DateUtil setFormatString(String format) {
		// Replaces the formatter, which loses any zone an earlier toString set until the next
		// toString sets it again.
		this.format = new SimpleDateFormat(format);
		return this;
	}

	public DateUtil setFormat(SimpleDateFormat format) {
		// The formatter passed in is held, not copied, so setDateFormat and toString change the
		// caller's object.
		this.format = format;
		return this;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		// Replaces the calendar that every getter and change method uses; isNull and the formatter
		// stay as they are.
		this.calendar = calendar;
	}
}
