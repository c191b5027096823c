/*
 * Measures and empties cache directories. The recursive helpers walk the file tree, where size
 * sums file lengths and delete removes children before their parents, and formatSize turns byte
 * counts into K, M or G text.
 */
package com.branevo.auntsay.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 清除缓存：只清缓存目录，登录信息（SharedPreferences）和数据库不动
 */
public class DataCleanManager {

	/**
	 * 清空应用的内部、外部缓存目录，以及外部存储下给出的目录（如 "/auntsay/cache"）
	 */
	public static void cleanApplicationData(Context context, String... paths) {
		// Only the contents are removed; the cache directories themselves stay in place.
		deleteContents(context.getCacheDir());
		// getExternalCacheDir may return null, and deleteContents treats null as nothing to do.
		deleteContents(context.getExternalCacheDir());
		for (String path : paths) {
			// Each path is resolved under the external storage root, so "/auntsay/cache" becomes
			// that subdirectory.
			deleteContents(new File(Environment.getExternalStorageDirectory(), path));
		}
	}

	/** 目录下所有文件的大小，如 "1.25M" */
	public static String getCacheSize(File file) throws Exception {
		return formatSize(sizeOf(file));
	}

	/**
	 * A missing file or null counts as 0, a file gives its length, and a directory gives the
	 * recursive sum of its children.
	 */
	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null on an I/O error or when access is denied, and that subtree then
		// counts as 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/**
	 * Depth-first: each child's contents are deleted first, because File.delete fails on a
	 * directory that is not empty.
	 */
	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteContents(child);
			// The return value is ignored, so files that cannot be deleted are skipped silently.
			child.delete();
		}
	}

	/**
	 * Example: 1310720 bytes gives 1280.0 K, which is not under 1024, so it gives 1.25 M, shown as
	 * "1.25M"; 500 bytes gives "0.49K".
	 */
	private static String formatSize(long size) {
		if (size == 0) {
			return "0M";
		}
		double kb = size / 1024.0;
		if (kb < 1024) {
			// Locale.US forces a dot as the decimal separator whatever the device locale.
			return String.format(Locale.US, "%.2fK", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format(Locale.US, "%.2fM", mb);
		}
		return String.format(Locale.US, "%.2fG", mb / 1024);
	}
}
