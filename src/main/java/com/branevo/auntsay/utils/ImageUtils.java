/*
 * Bitmap and file helpers for the avatar flow: circular cropping, saving the crop result, choosing
 * storage paths, and resolving gallery Uris to file paths.
 */
package com.branevo.auntsay.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/** 裁成圆形（取中间的正方形） */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// side is the shorter edge, so the output is the largest square that fits.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Shifts the shader so the centre square is drawn; for a 200x100 bitmap, side is 100 and
		// the offset is (-50, 0).
		matrix.setTranslate(-(bitmap.getWidth() - side) / 2f, -(bitmap.getHeight() - side) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// Only the circle is painted, so the corners of the ARGB_8888 output stay transparent.
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		return output;
	}

	/** 裁剪返回的图片：圆形显示在 view 上，原图存到 savePath */
	public static void setImageToView(Intent data, ImageView imageView, String savePath) {
		Bundle extras = data.getExtras();
		// The crop activity returns its bitmap in the "data" extra; with no extras or no bitmap,
		// the method returns without changing the view.
		Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
		if (photo == null) {
			return;
		}
		// The view shows the round version, while the file below gets the uncropped square.
		imageView.setImageBitmap(toRoundBitmap(photo));
		try {
			FileOutputStream out = new FileOutputStream(savePath);
			// JPEG at quality 100, the highest setting.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			// A save failure is only logged; the view has already been updated.
			LogUtils.e("保存头像失败", e);
		}
	}

	/** 拍照图片的保存路径 */
	public static String initPicUrl(Context context) {
		return new File(picDir(context), "photo.jpg").getPath();
	}

	/** 裁剪后头像的保存路径 */
	public static String initHeadPicUrl(Context context) {
		return new File(picDir(context), "head.jpg").getPath();
	}

	/**
	 * Falls back to internal cache when external storage is unavailable, in which case
	 * getExternalCacheDir returns null.
	 */
	private static File picDir(Context context) {
		File dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}

	/** 4.4 以上相册返回的 Uri 转成文件路径 */
	public static String getPath(Context context, Uri uri) {
		// Document Uris from the system picker carry ids of the form "type:id", which are split
		// below.
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String[] split = docId.split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// For external storage documents, split[1] is a path relative to the storage root.
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// Download document ids are numeric and appended to the public downloads Uri
				// before the query.
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// The prefix picks the video, audio or image collection, with images as the
				// default, and split[1] is the row id.
				Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			// A file Uri already holds the path.
			return uri.getPath();
		}
		// Null for document authorities not handled above and for other schemes.
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		// Asks only for the _data column, which holds the file path.
		Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty result gives null instead of an exception.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
		} finally {
			// finally closes the cursor even when getColumnIndexOrThrow throws.
			cursor.close();
		}
	}
}
