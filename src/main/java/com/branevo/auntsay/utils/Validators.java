/*
 * Emptiness checks for text and collections that treat null the same as empty.
 */
package com.branevo.auntsay.utils;

import java.util.Collection;

public class Validators {
	/** null 或空字符串 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** null 或空集合 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
