/*
 * Checks business-time arithmetic over two daily windows of 3 h and 4 h, 7 h a day. compute counts
 * the seconds inside windows between two times, and computeEndtime moves forward from a start by a
 * number of business seconds. Holidays remove whole days, workday overrides add time even outside
 * windows or on holidays, and holiday spans remove time even from overrides. Extra spans act as
 * breaks for one call only. Each test gets a fresh calculator with the holiday week, while the
 * static window registry is filled once for the class.
 */
package com.bridabex.business_time;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 营业时段 09:00-12:00、14:00-18:00(Asia/Shanghai,无夏令时);节假日 2021-05-01~2021-05-07
 */
public class BusinessTimeUtilTest {
	private static final TimeZone TZ = TimeZone.getTimeZone("Asia/Shanghai");
	private static final int H = 3600;
	private BusinessTimeUtil util;

	@BeforeClass
	public static void registerWindows() throws Exception {
		// 登记表是静态的,相同时段只登记一次,重复创建不影响结果
		new TimeQ(TZ, "09:00:00", "12:00:00");
		new TimeQ(TZ, "14:00:00", "18:00:00");
		// Registering the morning window a second time checks that duplicates are not counted
		// twice; otherwise each day would count 10 h instead of 7 h.
		new TimeQ(TZ, "09:00:00", "12:00:00");
	}

	@Before
	public void setUp() throws Exception {
		// A new calculator per test, so workday and holiday overrides from one test never reach
		// another.
		util = new BusinessTimeUtil();
		util.addHoliday(new DateQ(TZ, "2021-05-01", "2021-05-07"));
	}

	private static Date at(String text) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Parsing in the fixed zone makes the same text mean the same instant on any machine.
		format.setTimeZone(TZ);
		return format.parse(text);
	}

	private static DateTimeQ span(String from, String to) throws Exception {
		return new DateTimeQ(TZ, from, to);
	}

	private long seconds(String from, String to, DateTimeQ... extra) throws Exception {
		// No extra spans are passed as null, not as an empty list, so these calls also cover the
		// null case of compute.
		ArrayList<DateTimeQ> list = extra.length == 0 ? null : new ArrayList<DateTimeQ>(Arrays.asList(extra));
		return util.compute(at(from), at(to), list).getSecond();
	}

	private String endtime(String from, int seconds, DateTimeQ... extra) throws Exception {
		ArrayList<DateTimeQ> list = extra.length == 0 ? null : new ArrayList<DateTimeQ>(Arrays.asList(extra));
		BusinessResponse r = util.computeEndtime(at(from), seconds, list);
		// Besides the end time, every call checks that the reply echoes the requested seconds and
		// the exact start.
		assertEquals(seconds, r.getSecond());
		assertEquals(at(from).getTime(), r.getStart());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TZ);
		return format.format(new Date(r.getEnd()));
	}

	@Test
	public void computeOrdinaryDays() throws Exception {
		// 09:10 to 11:40 lies inside the morning window: 2 h 30 min.
		assertEquals(2 * H + 30 * 60, seconds("2021-06-01 09:10:00", "2021-06-01 11:40:00"));
		assertEquals(0, seconds("2021-06-01 10:00:00", "2021-06-01 10:00:00"));
		// 跨午休
		assertEquals(2 * H, seconds("2021-06-01 11:00:00", "2021-06-01 15:00:00"));
		// A range covering exactly the lunch gap counts 0.
		assertEquals(0, seconds("2021-06-01 12:00:00", "2021-06-01 14:00:00"));
		// 跨夜
		assertEquals(2 * H, seconds("2021-06-01 17:00:00", "2021-06-02 10:00:00"));
		// Two full days of 7 h each.
		assertEquals(7 * H * 2, seconds("2021-06-01 00:00:00", "2021-06-03 00:00:00"));
		// 按整秒计算:截去毫秒
		BusinessResponse r = util.compute(new Date(at("2021-06-01 09:10:00").getTime() + 900),
				new Date(at("2021-06-01 09:20:00").getTime() + 100), null);
		// 09:10:00.900 and 09:20:00.100 are cut to 09:10:00 and 09:20:00, giving 600 s, and the
		// reported start is the truncated time.
		assertEquals(600, r.getSecond());
		assertEquals(at("2021-06-01 09:10:00").getTime(), r.getStart());
	}

	@Test(expected = IllegalArgumentException.class)
	public void computeRejectsReversedRange() throws Exception {
		// An end before the start is rejected rather than giving a negative count.
		seconds("2021-06-02 10:00:00", "2021-06-01 10:00:00");
	}

	@Test
	public void computeSkipsHolidays() throws Exception {
		// A range covering only the holiday week counts 0.
		assertEquals(0, seconds("2021-05-01 00:00:00", "2021-05-08 00:00:00"));
		// 1 h after 17:00 on the day before the holidays plus 1 h before 10:00 on the first day
		// after them.
		assertEquals(2 * H, seconds("2021-04-30 17:00:00", "2021-05-08 10:00:00"));
	}

	@Test
	public void workdayOverrideCountsOnHolidaysAndOutsideWindows() throws Exception {
		util.updWorkday(span("2021-05-03 10:00:00", "2021-05-03 11:30:00"));
		util.updWorkday(span("2021-06-01 17:00:00", "2021-06-01 20:00:00"));
		util.updWorkday(span("2021-06-02 10:00:00", "2021-06-02 12:00:00"));
		// The override 10:00 to 11:30 inside the holidays adds 1 h 30 min to a range that would
		// otherwise count 0.
		assertEquals(H + 30 * 60, seconds("2021-05-01 00:00:00", "2021-05-08 00:00:00"));
		// 与营业时段重叠部分不重复计算
		assertEquals(7 * H + 2 * H, seconds("2021-06-01 00:00:00", "2021-06-02 00:00:00"));
		// An override that lies wholly inside the morning window adds nothing.
		assertEquals(7 * H, seconds("2021-06-02 00:00:00", "2021-06-03 00:00:00"));
	}

	@Test
	public void breaksWinOverWindowsAndWorkdayOverrides() throws Exception {
		util.updHoliday(span("2021-06-09 13:30:00", "2021-06-09 14:35:00"));
		// The break 13:30 to 14:35 cuts 14:00 to 14:35 out of the afternoon window: 7 h minus 35
		// min.
		assertEquals(7 * H - 35 * 60, seconds("2021-06-09 00:00:00", "2021-06-10 00:00:00"));
		util.updWorkday(span("2021-06-09 13:00:00", "2021-06-09 15:00:00"));
		// The override 13:00 to 15:00 adds only 13:00 to 13:30, because the break still removes
		// 13:30 to 14:35: 7 h plus 30 min minus 35 min.
		assertEquals(7 * H + 30 * 60 - 35 * 60, seconds("2021-06-09 00:00:00", "2021-06-10 00:00:00"));
		// 额外休息只作用于本次计算
		DateTimeQ extra = span("2021-05-08 14:40:00", "2021-05-08 17:00:00");
		// With the extra break, the first day after the holidays counts 09:00 to 12:00, 14:00 to
		// 14:40 and 17:00 to 17:10: 3 h 50 min.
		assertEquals(3 * H + 50 * 60, seconds("2021-05-01 00:00:00", "2021-05-08 17:10:00", extra));
		// Without it the same day counts 3 h plus 14:00 to 17:10, 6 h 10 min, showing the extra
		// break did not persist.
		assertEquals(6 * H + 10 * 60, seconds("2021-05-01 00:00:00", "2021-05-08 17:10:00"));
	}

	@Test
	public void computeEndtime() throws Exception {
		// 50 min from 09:10 ends at 10:00, inside the same window.
		assertEquals("2021-06-01 10:00:00", endtime("2021-06-01 09:10:00", 50 * 60));
		assertEquals("2021-06-01 09:10:00", endtime("2021-06-01 09:10:00", 0));
		// 恰好用完于时段末尾:停在末尾,不跳到下一时段
		assertEquals("2021-06-01 12:00:00", endtime("2021-06-01 11:00:00", H));
		// 1 h 30 min from 11:00 runs 1 h to 12:00, then 30 min from 14:00.
		assertEquals("2021-06-01 14:30:00", endtime("2021-06-01 11:00:00", H + 30 * 60));
		// 落到下一个营业日早上,跳过节假日
		assertEquals("2021-06-02 09:30:00", endtime("2021-06-01 17:30:00", H));
		// 1 h before 18:00 on the day before the holidays, then 1 h from 09:00 on the first day
		// after them.
		assertEquals("2021-05-08 10:00:00", endtime("2021-04-30 17:00:00", 2 * H));
		// 额外休息
		DateTimeQ extra = span("2021-05-08 14:40:00", "2021-05-08 17:00:00");
		// 13840 s is 3 h 50 min 40 s: the morning's 3 h and 40 min up to 14:40 leave 640 s, which
		// start after the break at 17:00 and end at 17:10:40.
		assertEquals("2021-05-08 17:10:40", endtime("2021-05-01 00:00:00", 13840, extra));
		// The first day after the holidays gives 4 h 40 min with the break and the next day 7 h,
		// so the last 40 s fall at 09:00:40 on the day after that.
		assertEquals("2021-05-10 09:00:40", endtime("2021-05-01 00:00:00", 4 * H + 40 * 60 + 7 * H + 40, extra));
		// 与 compute 互逆
		assertEquals(12345, seconds("2021-04-29 13:00:00", endtime("2021-04-29 13:00:00", 12345, extra), extra));
	}
}
