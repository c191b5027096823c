/*
 * Uploads one image file as a multipart form and reports progress, the server key, or an error on
 * the main thread through a listener. A single shared instance and HTTP client serve every upload,
 * and each call picks a fresh random key and resolves the target URL at that moment.
 */
package com.branevo.auntsay.utils;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 图片上传：带上传凭证把文件以表单（token、key、file）POST 到上传地址，
 * 上传地址可由系统属性 auntsay.upload.url 指定；成功后在主线程回调文件的 key
 */
public class QiniuUploadUitls {
	/**
	 * Used only when the auntsay.upload.url system property is unset.
	 */
	private static final String UPLOAD_URL_DEFAULT = "http://upload.qiniu.com";
	private static QiniuUploadUitls instance;
	/**
	 * One client is reused for every upload made through the singleton.
	 */
	private final AsyncHttpClient client = new AsyncHttpClient();

	public interface QiniuUploadUitlsListener {
		void onSucess(String fileKey);

		void onProgress(int progress);

		void onError(int errorCode, String msg);
	}

	private QiniuUploadUitls() {
	}

	public static synchronized QiniuUploadUitls getInstance() {
		if (instance == null) {
			instance = new QiniuUploadUitls();
		}
		return instance;
	}

	public void uploadImage(String filePath, String token, final QiniuUploadUitlsListener listener) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		// The random UUID without dashes makes each upload key unique, for example "head_" + 32
		// hex digits + ".jpg".
		params.put("key", "head_" + UUID.randomUUID().toString().replace("-", "") + ".jpg");
		try {
			params.put("file", new File(filePath), "image/jpeg");
		} catch (FileNotFoundException e) {
			// A missing file reports -1 immediately on the caller's thread, before any request is
			// sent.
			listener.onError(-1, "文件不存在: " + filePath);
			return;
		}
		// Read on each call, so changing the property affects later uploads.
		String url = System.getProperty("auntsay.upload.url", UPLOAD_URL_DEFAULT);
		// Passing the main Looper makes every callback below run on the UI thread.
		client.post(url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// The guard avoids division by zero when the total size is unknown; 512 of 2048
				// bytes reports 25.
				if (totalSize > 0) {
					listener.onProgress((int) (bytesWritten * 100 / totalSize));
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String key = null;
				try {
					// The server's "key" field is the result; a body that is not JSON or lacks the
					// key leaves key null.
					key = new JSONObject(new String(body, "UTF-8")).optString("key", null);
				} catch (Exception e) {
					LogUtils.e("上传结果无法解析", e);
				}
				// An HTTP success without a key is reported as an error carrying the status code.
				if (key == null) {
					listener.onError(statusCode, "上传结果没有 key");
				} else {
					listener.onSucess(key);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// The response body is preferred as the message, and the throwable text is used
				// when there is no body.
				listener.onError(statusCode, body != null ? new String(body) : String.valueOf(error));
			}
		});
	}
}
