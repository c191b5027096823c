/*
 * Wraps android.util.Log so that each message gets a tag naming the calling class, method and
 * line, such as "Foo[bar, 42]". Each level has its own public static allow flag, all set to true
 * when the class loads; a false flag makes that level's methods return before reading the stack.
 * The error, debug and info wrappers forward to e, d and i, and the caller lookup skips every
 * LogUtils frame, so the tag still names the code outside this class.
 */
package com.branevo.auntsay.utils;

import android.util.Log;

public abstract class  LogUtils {



	/**
	 * These flags are public and not final, so any code can turn a level off at runtime; each is
	 * checked on every call before any stack work.
	 */
	public static boolean allowD;
	public static boolean allowE;
	public static boolean allowI;
	public static boolean allowV;
	public static boolean allowW;
	public static boolean allowWtf;

	static {
		allowD = true;
		allowE = true;
		allowI = true;
		allowV = true;
		allowW = true;
		allowWtf = true;
	}

	public static void error(Throwable e) {
		// Logs an empty message along with the throwable's stack trace.
		LogUtils.e("", e);
	}

	public static void error(String msg) {
		LogUtils.e(msg);
	}

	public static void error(String msg, Throwable e) {
		LogUtils.e(msg, e);
	}

	/**
	 * debug, info and error only forward to d, i and e; the caller lookup skips their frame.
	 */
	public static void debug(String content) {
		LogUtils.d(content);
	}

	public static void info(String content) {
		LogUtils.i(content);
	}

	public static void info(String msg, Throwable e) {
		LogUtils.i(msg, e);
	}

	public static void d(String message) {
		if (allowD) {
			StackTraceElement caller = getCallerMethodName();
			String tag = generateTag(caller);

			Log.d(tag, message);
		}
	}

	public static void d(String message, Throwable throwable) {
		if (allowD) {
			StackTraceElement caller = getCallerMethodName();
			String tag = generateTag(caller);

			Log.d(tag, message, throwable);
		}
	}

	public static void e(String message) {
		if (allowE) {
			StackTraceElement caller = getCallerMethodName();
			String tag = generateTag(caller);

			Log.e(tag, message);
		}
	}

	public static void e(String message, Throwable throwable) {
		if (allowE) {
			StackTraceElement caller = getCallerMethodName();
			String tag = generateTag(caller);

			Log.e(tag, message, throwable);
		}
	}

	public static void i(String message) {
		if (allowI) {
			StackTraceElement caller = getCallerMethodName();
			String tag = generateTag(caller);

			Log.i(tag, message);
		}
	}

	public static void i(String message, Throwable throwable) {
		if (allowI) {
			StackTraceElement caller = getCallerMethodName();
			String tag = generateTag(caller);

			Log.i(tag, message, throwable);
		}
	}

	public static void v(String message) {
		if (allowV) {
			StackTraceElement caller = getCallerMethodName();
			String tag = generateTag(caller);

			Log.v(tag, message);
		}
	}

	public static void v(String message, Throwable throwable) {
		if (allowV) {
			StackTraceElement caller = getCallerMethodName();
			String tag = generateTag(caller);

			Log.v(tag, message, throwable);
		}
	}

	public static void w(String message) {
		if (allowW) {
			StackTraceElement caller = getCallerMethodName();
			String tag = generateTag(caller);

			Log.w(tag, message);
		}
	}

	public static void w(String message, Throwable throwable) {
		if (allowW) {
			StackTraceElement caller = getCallerMethodName();
			String tag = generateTag(caller);

			Log.w(tag, message, throwable);
		}
	}

	public static void w(Throwable throwable) {
		if (allowW) {

			StackTraceElement caller = getCallerMethodName();
			String tag = generateTag(caller);

			Log.w(tag, throwable);
		}
	}



	private static StackTraceElement getCallerMethodName() {
		// Index 4 counts getStackTrace, getThreadStackTrace, this method, the logging method, and
		// finally the caller. A wrapper layer such as error(), which goes through e(), is skipped
		// to reach its caller.
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		int i = 4;
		while (stack[i].getClassName().equals(LogUtils.class.getName())) i++;
		return stack[i];
	}

	private static String generateTag(StackTraceElement caller) {

		String tag = "%s[%s, %d]";
		String callerClassName = caller.getClassName();
		// Keeps only the part after the last dot, so com.example.ui.Foo becomes Foo; a nested
		// class keeps its $ part, as in Foo$Bar, and a name with no dot is kept whole.
		callerClassName = callerClassName.substring(callerClassName
				.lastIndexOf(".") + 1);
		// The line number comes from the stack frame and is negative when the frame carries no
		// line information.
		tag = String.format(tag, callerClassName, caller.getMethodName(),
				caller.getLineNumber());
		return tag;

	}

}
