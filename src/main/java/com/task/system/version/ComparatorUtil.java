/*
 * Sorts a list of version strings in place, newest first, by comparing dot-separated numeric
 * segments one position at a time.
 */
package com.task.system.version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** 版本号排序 */
public class ComparatorUtil {

	/** 新版本在前，按点分的各段数字比较，如 1.10.0 在 1.9.0 之前 */
	public static void sort(ArrayList<String> versions) {
		Collections.sort(versions, new Comparator<String>() {
			@Override
			public int compare(String v1, String v2) {
				String[] a = v1.split("\\.");
				String[] b = v2.split("\\.");
				for (int i = 0; i < Math.max(a.length, b.length); i++) {
					// Comparing b to a reverses the order; a missing segment counts as 0, so 2.1
					// and 2.1.0 tie and fall through to the reversed string comparison, which puts
					// 2.1.0 first.
					int c = Long.compare(number(b, i), number(a, i));
					if (c != 0) {
						return c;
					}
				}
				return v2.compareTo(v1);
			}
		});
	}

	private static long number(String[] parts, int i) {
		try {
			// All non-digits are stripped before parsing, so 3rc2 reads as 32; a segment with no
			// digits, or one too long for a long, throws NumberFormatException and counts as 0.
			return i < parts.length ? Long.parseLong(parts[i].replaceAll("[^0-9]", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
