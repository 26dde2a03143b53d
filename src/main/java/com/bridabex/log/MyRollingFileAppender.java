/*
 * log4j appender that rolls its file by size. Its file names are resolved under Supper.logPath and
 * recorded in LogCommon.logFileMap.
 */
package com.bridabex.log;

import com.bridabex.Supper;
import com.bridabex.security.EncryptMD5;

import org.apache.log4j.RollingFileAppender;

public class MyRollingFileAppender extends RollingFileAppender{
	
	public MyRollingFileAppender() {
		super.setFile(Supper.logPath + "MyRolling.log");
		super.setEncoding("utf-8");
		// The file rolls over once it passes 50 MB, and up to 20 numbered backups are kept before
		// the oldest is dropped.
		super.setMaxFileSize("50MB");
		super.setMaxBackupIndex(20);
		super.setAppend(true);
	}
	
	@Override
	public void setFile(String file) {
		// The constructor bypasses this override, so only names set later, for example from
		// configuration, are prefixed, registered and printed.
		super.setFile(Supper.logPath + file);
		LogCommon.logFileMap.put(EncryptMD5.encrypt(getFile()), getFile());
		System.out.println("Setting Log File:"+getFile()+"-->"+getName());
	}

}
