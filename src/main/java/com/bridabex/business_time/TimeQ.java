/*
 * Describes one daily opening period as clock seconds in a time zone and adds every constructed
 * instance to a shared set, which BusinessTimeUtil reads. addIntervals turns the period into
 * absolute millisecond intervals for each local day touching a window, using at to resolve clock
 * times on that day. equals and hashCode over zone, start and end let the set drop duplicates.
 */
package com.bridabex.business_time;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 每日营业时段(按所给时区的钟面时间,左闭右开),创建即登记到全局静态登记表,相同时段只登记一次。
 * 结束可写 24:00:00;结束早于开始表示跨午夜(如 22:00:00-06:00:00),按日拆成 [00:00,结束) 和 [开始,24:00)。
 */
public class TimeQ {
	/** 全局营业时段登记表,BusinessTimeUtil 读取 */
	static final Set<TimeQ> REGISTRY = new CopyOnWriteArraySet<TimeQ>();
	private static final Pattern HMS = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})");
	private static final int DAY = 24 * 3600;

	private final TimeZone timeZone;
	/** 当日秒数 */
	private final int start;
	private final int end;

	public TimeQ(TimeZone timeZone, String start, String end) throws ParseException, BusinessException {
		// Cloned so that later changes to the caller's zone object cannot alter this period.
		this.timeZone = (TimeZone) timeZone.clone();
		this.start = parse(start);
		this.end = parse(end);
		// Equal ends are rejected, and so is a start of 24:00:00 since no day begins there; an end
		// of 24:00:00 is allowed.
		if (this.start == this.end || this.start == DAY) {
			throw new BusinessException("无效的营业时段:" + start + "-" + end);
		}
		// Registration happens in the constructor, so merely creating an instance changes every
		// later computation.
		REGISTRY.add(this);
	}

	private static int parse(String text) throws ParseException {
		// Null becomes empty text, which fails the match and raises a ParseException.
		Matcher m = HMS.matcher(text == null ? "" : text);
		if (m.matches()) {
			int h = Integer.parseInt(m.group(1)), mi = Integer.parseInt(m.group(2)), s = Integer.parseInt(m.group(3));
			int sec = h * 3600 + mi * 60 + s;
			// Minutes and seconds must be below 60 and the total at most 86400, so 24:00:00 passes
			// while 24:00:01 and 25:00:00 fail.
			if (mi < 60 && s < 60 && sec <= DAY) {
				return sec;
			}
		}
		throw new ParseException("时间格式应为HH:mm:ss:" + text, 0);
	}

	/** 把本时段在 [lo,hi) 所涉及的每一天展开成绝对时间区间(毫秒),可超出 [lo,hi),由调用方截取 */
	void addIntervals(long lo, long hi, List<long[]> out) {
		Calendar day = Calendar.getInstance(timeZone);
		day.setTimeInMillis(lo);
		// Starts from local midnight of the day holding lo, so a period earlier on that day is
		// still produced.
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		// Adds one set of intervals for each local day whose midnight is before hi.
		while (day.getTimeInMillis() < hi) {
			if (start < end) {
				out.add(new long[] { at(day, start), at(day, end) });
			} else {
				// An overnight period such as 22:00-06:00 splits into the morning piece
				// [00:00,06:00) and the evening piece [22:00,24:00) of the same day; merge then
				// joins pieces of neighbouring days.
				out.add(new long[] { at(day, 0), at(day, end) });
				out.add(new long[] { at(day, start), at(day, DAY) });
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/** 当日钟面时间对应的绝对时间(夏令时日也按钟面时间;24:00 即次日 00:00) */
	private static long at(Calendar day, int sec) {
		Calendar c = (Calendar) day.clone();
		// Setting fields on the day's midnight resolves the clock time in the zone; under the
		// default lenient Calendar, hour 24 rolls over to the next midnight.
		c.set(Calendar.HOUR_OF_DAY, sec / 3600);
		c.set(Calendar.MINUTE, sec / 60 % 60);
		c.set(Calendar.SECOND, sec % 60);
		return c.getTimeInMillis();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TimeQ)) {
			return false;
		}
		TimeQ t = (TimeQ) o;
		return start == t.start && end == t.end && timeZone.equals(t.timeZone);
	}

	@Override
	public int hashCode() {
		return (start * 31 + end) * 31 + timeZone.getID().hashCode();
	}

	@Override
	public String toString() {
		// Turns seconds back into HH:mm:ss, so an end of 86400 prints as 24:00:00.
		return String.format("%s %02d:%02d:%02d-%02d:%02d:%02d", timeZone.getID(), start / 3600, start / 60 % 60,
				start % 60, end / 3600, end / 60 % 60, end % 60);
	}
}
