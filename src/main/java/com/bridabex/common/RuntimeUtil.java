/*
 * Builds a text report of the JVM's memory figures in megabytes.
 */
package com.bridabex.common;

public class RuntimeUtil {

  /**
   * Runtime is read three separate times, so the figures need not come from one instant.
   */
  public static Object getDesc() {
    StringBuffer mess = new StringBuffer();
    mess.append("================加载Runtime信息================" + "\n");
    // 1024*1024 mb的转换
    double total = Runtime.getRuntime().totalMemory() / (1024 * 1024D);
    double max = Runtime.getRuntime().maxMemory() / (1024 * 1024D);
    double free = Runtime.getRuntime().freeMemory() / (1024 * 1024D);
    mess.append(
        "Java 虚拟机试图使用的最大内存量(当前JVM的最大可用内存) maxMemory(): " + max + "MB" + "\n");
    mess.append(
        "Java 虚拟机中的内存总量(当前JVM占用的内存总数) totalMemory(): " + total + "MB" + "\n");
    mess.append(
        "Java 虚拟机中的空闲内存量(当前JVM空闲内存) freeMemory(): " + free + "MB" + "\n");
    mess.append("因为JVM只有在需要内存时才占用物理内存使用，所以freeMemory()的值一般情况下都很小，\n"
        + "而JVM实际可用内存并不等于freeMemory()，而应该等于 maxMemory() - totalMemory() + freeMemory()。" + "\n");
    // Room the heap may still grow into plus what is free in it now: with max 1024, total 256 and
    // free 100 this gives 868 MB.
    mess.append("JVM实际可用内存: " + (max - total + free) + "MB" + "\n");
    return mess.toString();
  }
}
