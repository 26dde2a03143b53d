/*
 * Keeps one SN per thread: getContext creates it on first use, resetContext swaps in a fresh one
 * and clearContext drops it.
 */
package com.bridabex.context;

import com.bridabex.api.SN;

/** 当前线程的 SN 上下文 */
public class ContextHolderSN {

	private static final ThreadLocal<SN> context = new ThreadLocal<SN>();

	public static SN getContext() {
		SN sn = context.get();
		if (sn == null) {
			sn = new SN();
			context.set(sn);
		}
		return sn;
	}

	public static void resetContext() {
		context.set(new SN());
	}

	public static void clearContext() {
		context.remove();
	}
}
