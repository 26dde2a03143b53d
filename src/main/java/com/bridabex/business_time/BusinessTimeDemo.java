/*
 * Runs sample business-time calculations. main builds the demo and calls init, which registers a
 * holiday range and workday and holiday time adjustments on the shared BusinessTimeUtil and logs
 * its settings. It then runs test02, which logs compute and computeEndtime results for dates
 * around those ranges. Each test passes a list of extra DateTimeQ ranges per call, or null in
 * test01.
 */
package com.bridabex.business_time;

import com.bridabex.common.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class BusinessTimeDemo {
	/** 默认logger **/
	private static final Logger logger = Logger.getLogger(BusinessTimeDemo.class);
	
	/**
	 * Shared by init and the tests, so init has to run first for its adjustments to apply to the
	 * calculations.
	 */
	BusinessTimeUtil util = new BusinessTimeUtil();

	/**
	 * Every range is parsed in the JVM default time zone, so results depend on the machine running
	 * the demo.
	 */
	TimeZone timeZone = TimeZone.getDefault();
	public static void main(String[] args) throws ParseException, Exception {
		
		BusinessTimeDemo businessTimeDemo = new BusinessTimeDemo();
		businessTimeDemo.init();
		businessTimeDemo.test02();
	}

	/**
	 * 测试方法
	 * @throws Exception 
	 * @throws ParseException 
	 */
	private void init() throws ParseException, Exception {
		new TimeQ(timeZone,"09:00:00", "12:00:00");
		new TimeQ(timeZone,"14:00:00", "18:00:00");
		
		// 和日期的意义一致
		util.addHoliday(new DateQ(timeZone,"2021-05-01", "2021-05-07"));
		
		util.updWorkday(new DateTimeQ(timeZone,"2021-06-01 10:00:00", "2021-06-01 12:00:00"));
		
		util.updHoliday(new DateTimeQ(timeZone,"2021-06-09 13:30:00", "2021-06-09 14:35:00"));
		
		logger.debug(util.showAllConsole());
	}
	
	/**
	 * 测试营业时间计算
	 */
	private void test01() {
		Date date1 = DateUtil.getInstance().setDateTime(2021, 5, 9,9,10,00).getDate();
		Date date2 = DateUtil.getInstance().setDateTime(2021, 5, 9, 18, 30, 00).getDate();
		logger.debug("营业时间计算结果为:" + util.compute(date1, date2,null));
		logger.debug("营业时间计算结果为:" + util.computeEndtime(date1,10,null));
	}

	/**
	 * 测试营业时间计算
	 * @throws ParseException 
	 * @throws Exception 
	 */
	private void test02() throws ParseException, Exception {
		Date date1 = DateUtil.getInstance().setDateTime(2021, 5, 1, 00, 00, 00).getDate();
		Date date2 = DateUtil.getInstance().setDateTime(2021, 5, 8, 17, 10, 00).getDate();
		// These ranges go only to the two calls below and are not registered on util.
		ArrayList<DateTimeQ> holdDateTimeQList = new ArrayList<DateTimeQ>();
		holdDateTimeQList.add( new DateTimeQ(timeZone,"2021-05-08 14:40:00","2021-05-08 17:00:00"));
		holdDateTimeQList.add( new DateTimeQ(timeZone,"2021-05-19 09:00:00","2021-05-19 18:00:00"));
		logger.debug("营业时间计算结果为:" + util.compute(date1, date2,holdDateTimeQList));
		// Uses the same start date1 and the same ranges as the compute call above, so both results
		// rest on one set of inputs.
		logger.debug("营业时间计算结果为:" + util.computeEndtime(date1,13840,holdDateTimeQList));
	}
	
}
