/*
 * Computes business time over absolute millisecond intervals. working builds the open intervals
 * for a window: daily periods from the global TimeQ registry, minus holidays, plus workday
 * overrides, minus breaks and per-call extras, with each step clipped and merged. compute sums
 * those intervals, while computeEndtime walks forward one day-sized window at a time and spends
 * the seconds until the budget runs out. The holiday, override and break lists belong to the
 * instance and are read on every call.
 */
package com.bridabex.business_time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 营业时间计算。营业时段取自 TimeQ 的全局登记表;节假日、调营业、调休息登记在本实例上。
 * 规则:营业 = ((营业时段 - 节假日) ∪ 调营业) - (调休息 ∪ 本次额外休息),即调营业胜过节假日与营业时段,精确的休息时段胜过一切。
 * 时间按整秒计算:传入时刻先截去毫秒。
 */
public class BusinessTimeUtil {
	public static DateFormat datetime_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * One day in milliseconds, the step of computeEndtime; it is a fixed 24 hours, not a calendar
	 * day.
	 */
	private static final long DAY_MS = 24L * 3600 * 1000;

	/** 节假日(整日) */
	private final List<DateQ> holidays = new ArrayList<DateQ>();
	/** 调为营业的时段 */
	private final List<DateTimeQ> workdays = new ArrayList<DateTimeQ>();
	/** 调为休息的时段 */
	private final List<DateTimeQ> breaks = new ArrayList<DateTimeQ>();

	public void addHoliday(DateQ dateQ) {
		// Null is rejected at registration, so working never meets a null entry.
		holidays.add(notNull(dateQ));
	}

	public void updWorkday(DateTimeQ dateTimeQ) {
		workdays.add(notNull(dateTimeQ));
	}

	/**
	 * Despite its name, this registers a break: the span becomes closed even inside normal hours.
	 */
	public void updHoliday(DateTimeQ dateTimeQ) {
		breaks.add(notNull(dateTimeQ));
	}

	public String showAllConsole() {
		return "营业时段:" + TimeQ.REGISTRY + "\n节假日:" + holidays + "\n调为营业:" + workdays + "\n调为休息:" + breaks;
	}

	/**
	 * 计算 [from,to) 内的营业秒数
	 * @param extraHolidays 仅本次计算的额外休息时段,可为 null
	 */
	public BusinessResponse compute(Date from, Date to, ArrayList<DateTimeQ> extraHolidays) {
		// Both ends are floored to whole seconds first, so the sum is an exact multiple of 1000
		// ms.
		long lo = toSecond(from), hi = toSecond(to);
		if (hi < lo) {
			throw new IllegalArgumentException("结束时间早于开始时间");
		}
		long ms = 0;
		// The intervals are disjoint, so their lengths add without double counting; e.g.
		// 09:00-12:00 and 13:00-18:00 inside the range give 8 hours, 28800 s.
		for (long[] iv : working(lo, hi, extraHolidays)) {
			ms += iv[1] - iv[0];
		}
		return response(lo, hi, ms / 1000);
	}

	/**
	 * 从 from 起经过 seconds 秒营业时间后的时刻(恰好用完于时段末尾时返回该末尾)
	 * @param extraHolidays 仅本次计算的额外休息时段,可为 null
	 */
	public BusinessResponse computeEndtime(Date from, int seconds, ArrayList<DateTimeQ> extraHolidays) {
		if (seconds < 0) {
			throw new IllegalArgumentException("秒数不能为负:" + seconds);
		}
		// Work is tracked in milliseconds, and the multiplication is done in long so a large
		// seconds value cannot overflow int.
		long lo = toSecond(from), remain = seconds * 1000L;
		// Each pass covers [cursor, cursor+DAY_MS), so windows need not start at midnight; a zero
		// budget skips the loop entirely.
		for (long cursor = lo; remain > 0; cursor += DAY_MS) {
			List<long[]> work = working(cursor, cursor + DAY_MS, extraHolidays);
			// Raises only when this window has no work, the registry is empty and no workday
			// override ends after cursor, because later windows can then hold no work.
			if (work.isEmpty() && TimeQ.REGISTRY.isEmpty() && !workdayAfter(cursor)) {
				throw new IllegalStateException("此后已无营业时间:" + new Date(cursor));
			}
			for (long[] iv : work) {
				// Uses >=, so a budget that runs out exactly at an interval's end returns that
				// end, not the next interval's start; e.g. 3600 s from 11:00 with 09:00-12:00 open
				// returns 12:00.
				if (iv[1] - iv[0] >= remain) {
					return response(lo, iv[0] + remain, seconds);
				}
				remain -= iv[1] - iv[0];
			}
		}
		// Reached only when seconds is 0, so the end equals the start.
		return response(lo, lo, 0);
	}

	/** [lo,hi) 内的营业区间,已排序且互不重叠 */
	private List<long[]> working(long lo, long hi, List<DateTimeQ> extra) {
		List<long[]> open = new ArrayList<long[]>(), off = new ArrayList<long[]>();
		for (TimeQ t : TimeQ.REGISTRY) {
			// Periods may add intervals outside [lo,hi); merge clips them.
			t.addIntervals(lo, hi, open);
		}
		for (DateQ d : holidays) {
			// Holidays go in whole; merge clips them to the window.
			off.add(new long[] { d.start, d.end });
		}
		// Holidays remove only regular periods. Subtracting them before workday overrides are
		// added lets an override reopen time on a holiday.
		open = subtract(merge(open, lo, hi), merge(off, lo, hi));
		addSpans(workdays, open);
		// off is reused for the closing set; breaks and extras are subtracted last, so they beat
		// every other rule.
		off.clear();
		addSpans(breaks, off);
		if (extra != null) {
			addSpans(extra, off);
		}
		return subtract(merge(open, lo, hi), merge(off, lo, hi));
	}

	private boolean workdayAfter(long time) {
		for (DateTimeQ w : workdays) {
			// True when some override still ends after time, so future work can exist even with an
			// empty registry.
			if (w.end > time) {
				return true;
			}
		}
		return false;
	}

	private static void addSpans(List<DateTimeQ> spans, List<long[]> out) {
		for (DateTimeQ q : spans) {
			out.add(new long[] { q.start, q.end });
		}
	}

	/** 截取到 [lo,hi),排序并合并相交/相邻的区间 */
	private static List<long[]> merge(List<long[]> list, long lo, long hi) {
		List<long[]> in = new ArrayList<long[]>();
		for (long[] iv : list) {
			// Clips each interval to the window and drops empty or inverted pieces.
			long s = Math.max(iv[0], lo), e = Math.min(iv[1], hi);
			if (s < e) {
				in.add(new long[] { s, e });
			}
		}
		Collections.sort(in, new Comparator<long[]>() {
			@Override
			public int compare(long[] a, long[] b) {
				return Long.compare(a[0], b[0]);
			}
		});
		List<long[]> out = new ArrayList<long[]>();
		for (long[] iv : in) {
			long[] last = out.isEmpty() ? null : out.get(out.size() - 1);
			// <= also joins touching intervals, e.g. [1,3) and [3,5) become [1,5); last is changed
			// in place, which is fine because in holds fresh arrays.
			if (last != null && iv[0] <= last[1]) {
				last[1] = Math.max(last[1], iv[1]);
			} else {
				out.add(iv);
			}
		}
		return out;
	}

	/** a - b,两者均已合并排序 */
	private static List<long[]> subtract(List<long[]> a, List<long[]> b) {
		List<long[]> out = new ArrayList<long[]>();
		int j = 0;
		for (long[] iv : a) {
			long s = iv[0];
			// j only moves forward because both lists are sorted and disjoint; a cut ending at or
			// before s cannot affect later intervals of a.
			while (j < b.size() && b.get(j)[1] <= s) {
				j++;
			}
			// Each overlapping cut emits the gap before it and moves s past it; e.g. a=[0,10),
			// b=[2,3),[5,6) gives [0,2),[3,5),[6,10).
			for (int k = j; k < b.size() && b.get(k)[0] < iv[1]; k++) {
				if (b.get(k)[0] > s) {
					out.add(new long[] { s, b.get(k)[0] });
				}
				s = Math.max(s, b.get(k)[1]);
			}
			// Adds the remainder after the last cut.
			if (s < iv[1]) {
				out.add(new long[] { s, iv[1] });
			}
		}
		return out;
	}

	/** 按时区严格解析(不宽松,须整串匹配),返回毫秒 */
	static long parse(TimeZone timeZone, String pattern, String text) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient, so an out-of-range day such as 30 February fails instead of rolling into
		// the next month.
		format.setLenient(false);
		format.setTimeZone(timeZone);
		ParsePosition pos = new ParsePosition(0);
		Date date = text == null ? null : format.parse(text, pos);
		// A parse can succeed but stop before the end of the text, so the consumed length is
		// checked; null text also ends up here.
		if (date == null || pos.getIndex() != text.length()) {
			// The error offset is where parsing failed, or where it stopped when the problem is
			// trailing text.
			throw new ParseException("格式应为" + pattern + ":" + text, pos.getErrorIndex() < 0 ? pos.getIndex() : pos.getErrorIndex());
		}
		return date.getTime();
	}

	private static long toSecond(Date date) {
		// floorDiv rounds toward negative infinity, so times before 1970 also drop to the earlier
		// second.
		return Math.floorDiv(notNull(date).getTime(), 1000L) * 1000L;
	}

	private static <T> T notNull(T value) {
		if (value == null) {
			throw new IllegalArgumentException("参数不能为空");
		}
		return value;
	}

	private static BusinessResponse response(long start, long end, long second) {
		BusinessResponse response = new BusinessResponse();
		response.setStart(start);
		response.setEnd(end);
		response.setSecond(second);
		return response;
	}
}
