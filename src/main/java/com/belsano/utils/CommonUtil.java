/*
 * Static helpers with no shared state: a network check, HTML to plain text, the current time as
 * text and an MD5 hex digest.
 */
package com.belsano.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

	/**
	 * 当前网络状态：0 无网络，1 已连接
	 */
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts the same as no active network; both give 0.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? 1 : 0;
	}

	/**
	 * HTML片段中的文字
	 */
	public static String HtmlText(String html) {
		return Html.fromHtml(html).toString().trim();
	}

	/**
	 * 当前日期时间，如 2014-05-01 08:30:00
	 */
	public static String getStringDate() {
		// Builds a new formatter on each call, using the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes each byte unsigned, so %02x always gives two hex digits,
				// e.g. byte -1 becomes ff. The 16-byte digest gives a 32-character result.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
