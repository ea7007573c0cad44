/*
 * On a cache hit, loadImage decodes imgPath synchronously and returns the bitmap. Otherwise it
 * returns null and the bitmap comes later through ImageCallback. Downloads are written to imgPath
 * plus .part and become imgPath only once they decode, so a half-written file is never taken for a
 * cached one.
 */
package com.belsano.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures through a file cache: a cached file is returned at once, anything else is
 * downloaded off the main thread, saved and handed to the callback on the main thread.
 */
public class ImageUtil {

	public interface ImageCallback {
		public void loadImage(Bitmap bitmap, String imagePath);
	}

	public static String getCacheImgPath() {
		return RongApplication.getInstance().getCacheDir().getPath() + File.separator + "images"
				+ File.separator;
	}

	/**
	 * @param reload true downloads again even when the file is cached
	 */
	public Bitmap loadImage(final String imgPath, final String imgUrl, boolean reload,
			final ImageCallback callback) {
		if (!reload && new File(imgPath).exists()) {
			return BitmapFactory.decodeFile(imgPath);
		}
		// Bound to the main looper, so the callback runs on the UI thread whatever thread called
		// loadImage. A failed download posts HANDLER_RELOAD_IMAGE_FALSE, which this handler
		// ignores, so the callback is not called on failure.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == Constant.HANDLER_RELOAD_IMAGE) {
					callback.loadImage((Bitmap) msg.obj, imgPath);
				}
			}
		};
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = download(imgPath, imgUrl);
				if (bitmap != null) {
					handler.obtainMessage(Constant.HANDLER_RELOAD_IMAGE, bitmap).sendToTarget();
				} else {
					handler.sendEmptyMessage(Constant.HANDLER_RELOAD_IMAGE_FALSE);
				}
			}
		});
		return null;
	}

	private Bitmap download(String imgPath, String imgUrl) {
		File file = new File(imgPath);
		File part = new File(imgPath + ".part");
		try {
			// The result is not checked; a directory that cannot be made makes the
			// FileOutputStream fail, which lands in the catch below.
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
			conn.setConnectTimeout(Constant.TIMEOUT_15);
			conn.setReadTimeout(Constant.TIMEOUT_15);
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				conn.disconnect();
			}
			Bitmap bitmap = BitmapFactory.decodeFile(part.getPath());
			// An undecodable download or a failed rename deletes the part file and yields null,
			// leaving any earlier file at imgPath untouched.
			if (bitmap == null || !part.renameTo(file)) {
				part.delete();
				return null;
			}
			return bitmap;
		} catch (Exception e) {
			part.delete();
			return null;
		}
	}
}
