/*
 * Lists the files in the log directory and shows the end of one of them. doList returns each
 * file's name and modification time, oldest first. doView reads the file named by "id" under
 * logPath and returns up to its last 512 KB as UTF-8 text. Names containing a path part, and any
 * read error, fall back to the parent view.
 */
package com.task.system.log;

import com.bridabex.engine.PageEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {

	@Override
	public Object excute(HttpServletRequest request, HttpServletResponse response) {
		return super.excute(request, response);
	}

	@Override
	public Object doList(HttpServletRequest request, HttpServletResponse response) {
		// logPath is treated as a directory here; listFiles returns null when it is missing or
		// unreadable, which the check below turns into an empty list.
		File file=new File(logPath);
		ArrayList<LogBean> logBeans=new ArrayList<LogBean>();
		File[] listFiles = file.listFiles();
		if (listFiles == null) {//日志目录不存在或不可读
			listFiles = new File[0];
		}
		for(File f:listFiles)
		{
			logBeans.add(new LogBean(f.getName(), f.lastModified()));
		}
		Collections.sort(logBeans, new Comparator<LogBean>() {
			@Override
			public int compare(LogBean o1, LogBean o2) {
				// Ascending by modification time, so the most recently written log comes last.
				return Long.compare(o1.updatetime, o2.updatetime);
			}
		});
		return message_success(logBeans);
	}

	@Override
	public Object doView(HttpServletRequest request, HttpServletResponse response) {
		String id = getParam(request, "id");
		// only plain file names inside the log directory may be read
		if (id != null && !new File(id).getName().equals(id)) {
			return super.doView(request, response);
		}
		// The name is appended with no separator, so logPath has to end with one for the file to
		// resolve inside it.
		String path = logPath+id;
		FileInputStream fis=null;
		try {
			fis=new FileInputStream(path);
			int available = fis.available();
			// read at most the last 512 KB of the log
			byte[] b=new byte[512*1024];
			// For a 2 MB file the buffer stays 524288 bytes and 1572864 bytes are skipped; a 100
			// KB file gets a 102400-byte buffer and a skip of 0.
			if(available<512*1024)
			{
				b=new byte[available];
			}
			fis.skip(available-b.length);
			fis.read(b);
			return message_success(new String(b,"utf8"));
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an IOException.
		return super.doView(request, response);
	}
	
}
