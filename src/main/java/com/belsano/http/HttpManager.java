/*
 * Each instance serves one request. getRequeest or postRequest builds it from the RequestVo, sends
 * it on a ThreadPoolManager thread, reads the whole UTF-8 body and hands it to reqVo.jsonParser.
 * Every pool-thread result goes through report, which drops it once cancelled is set. Those
 * results reach the listener on the pool thread, while the no-network and close events come on the
 * caller's thread.
 */
package com.belsano.http;

import android.content.Context;

import com.belsano.domain.RequestVo;
import com.belsano.utils.CommonUtil;
import com.belsano.utils.Constant;
import com.belsano.utils.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one RequestVo to the server off the main thread and reports to the listener with the
 * HttpRequestListener codes: no network, connection error, unreadable reply, success with the
 * parser's result, or closed by cancelHttpRequest. Parameter values go out as given, so callers
 * encode the ones that need it.
 */
public class HttpManager {

	private final Context context;
	private final HttpRequestListener listener;
	private final RequestVo reqVo;
	/**
	 * Both fields are written on one thread and read on another (caller and pool), hence volatile.
	 * connection holds the open connection so cancelHttpRequest can cut a transfer short.
	 */
	private volatile boolean cancelled = false;
	private volatile HttpURLConnection connection;

	public HttpManager(Context context, HttpRequestListener listener, RequestVo reqVo) {
		this.context = context;
		this.listener = listener;
		this.reqVo = reqVo;
	}

	public void getRequeest() {
		request(true);
	}

	public void postRequest() {
		request(false);
	}

	public void cancelHttpRequest() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
		listener.action(HttpRequestListener.EVENT_CLOSE_SOCKET, null);
	}

	private void request(final boolean isGet) {
		// With no connected network nothing is queued, and the listener is told at once.
		if (CommonUtil.isNetworkAvailable(context) == 0) {
			listener.action(HttpRequestListener.EVENT_NOT_NETWORD, null);
			return;
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					body = send(isGet);
				} catch (IOException | RuntimeException e) {
					// A RuntimeException comes from the JDK when cancelHttpRequest disconnects
					// while the connection is still being made.
					report(HttpRequestListener.EVENT_NETWORD_EEEOR, null);
					return;
				}
				Object data;
				try {
					data = reqVo.jsonParser.parseJSON(body);
				} catch (Exception e) {
					report(HttpRequestListener.EVENT_GET_DATA_EEEOR, null);
					return;
				}
				report(HttpRequestListener.EVENT_GET_DATA_SUCCESS, data);
			}
		});
	}

	private void report(int event, Object data) {
		if (!cancelled) {
			listener.action(event, data);
		}
	}

	private String send(boolean isGet) throws IOException {
		String params = joinParams(reqVo.requestDataMap);
		String url = "http://" + Constant.BASE_URL + "/" + reqVo.requestUrl;
		if (isGet && params.length() > 0) {
			url = url + "?" + params;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		connection = conn;
		try {
			conn.setConnectTimeout(Constant.TIMEOUT_15);
			conn.setReadTimeout(Constant.TIMEOUT_15);
			if (!isGet) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(params.getBytes("UTF-8"));
				}
			}
			// Any status other than Constant.SUCCESS becomes an IOException, so it is reported as
			// a connection error, not a parse error.
			if (conn.getResponseCode() != Constant.SUCCESS) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toString("UTF-8");
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String joinParams(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// Pairs are joined with '&' in the map's iteration order, unencoded, e.g. a=1 and
				// b=2 give a=1&b=2.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		return sb.toString();
	}
}
