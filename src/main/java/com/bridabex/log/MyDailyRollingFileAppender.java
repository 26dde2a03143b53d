/*
 * log4j appender that rolls its file daily. Its file names are resolved under Supper.logPath and
 * recorded in LogCommon.logFileMap.
 */
package com.bridabex.log;

import com.bridabex.Supper;
import com.bridabex.security.EncryptMD5;

import org.apache.log4j.DailyRollingFileAppender;

public class MyDailyRollingFileAppender extends DailyRollingFileAppender{

	public MyDailyRollingFileAppender() {
		super.setFile(Supper.logPath + "MyDailyRolling.log");
		super.setEncoding("utf-8");
		// Rolled files are named after the base file plus '.', the yyyy-MM-dd date and '.log'.
		super.setDatePattern("'.'yyyy-MM-dd'.log'");
		super.setAppend(true);
	}
	
	@Override
	public void setFile(String file) {
		// Configured names are taken as relative to Supper.logPath; the constructor calls
		// super.setFile directly, so its default file is neither registered in the map nor
		// printed.
		super.setFile(Supper.logPath + file);
		LogCommon.logFileMap.put(EncryptMD5.encrypt(getFile()), getFile());
		System.out.println("Setting Log File:"+getFile()+"-->"+getName());
	}

}
