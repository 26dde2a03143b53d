/*
 * Holds a time span: start and end in epoch milliseconds plus a count of seconds. The larger units
 * are all derived from that count, not from start and end, and toString prints both forms.
 */
package com.bridabex.business_time;

import java.io.Serializable;
import java.util.Date;

/**
 * 返回结果
 */
public class BusinessResponse  implements Serializable, Cloneable{
	private static final long serialVersionUID = -2454932507158444519L;
	private long start;
	private long second;
	private long end;
	public long getStart() {
		return start;
	}
	public void setStart(long start) {
		this.start = start;
	}
	public long getSecond() {
		return second;
	}
	public void setSecond(long second) {
		this.second = second;
	}
	public long getEnd() {
		return end;
	}
	public void setEnd(long end) {
		this.end = end;
	}
	
	/**
	 * The division is in double, so fractions remain: 5400 s gives 90 minutes, 1.5 hours and
	 * 0.0625 days.
	 */
	public double getDays() {
		return getHours() / 24;
	}
	public double getHours() {
		return getMinutes() / 60;
	}
	public double getMinutes() {
		return getSeconds() / 60;
	}
	public double getSeconds() {
		return second;
	}
	
	@Override
	public String toString() {
		String	type="";
		String format1 = BusinessTimeUtil.datetime_Format.format(new Date(start));
		String format2 = BusinessTimeUtil.datetime_Format.format(new Date(end));
		
		// Each unit is truncated and the larger units are subtracted, e.g. 93784 s gives D=1,
		// H=26-24=2, M=1563-1440-120=3 and S=93784-86400-7200-180=4.
		int D = new Double(getDays()).intValue(); 
		int H = new Double(getHours()).intValue() - (D * 24);  
		int M = new Double(getMinutes()).intValue() - (D * 24 * 60) - (H * 60); 
		int S = new Double(getSeconds()).intValue() - (D * 24 * 60 * 60) - (H * 60 * 60) - (M * 60); 
		
		String D_ = " " + String.format("%4s", D) + "D";
		String H_ = " " + String.format("%02d", H) + "H";
		String M_ = " " + String.format("%02d", M)+ "M";
		String S_ = " " + String.format("%02d", S) + "S";
		// The raw seconds are printed as a double padded to nine characters, e.g. "  93784.0".
		String s_ = " " + String.format("%9s", getSeconds()) + "S";
		return type+"\t"+format1+"-->"+format2+"-->"+s_+"==>"+D_+H_+M_+S_;
	}
}
