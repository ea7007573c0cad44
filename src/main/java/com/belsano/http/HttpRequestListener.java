/*
 * Callback for the outcome of an HTTP request: an event code tells which case happened, and data
 * carries any result.
 */
package com.belsano.http;

public interface HttpRequestListener {
	
	/**
	 * Event codes start above 0x100, so EVENT_NOT_NETWORD is 0x101 and EVENT_CLOSE_SOCKET is
	 * 0x105.
	 */
	public static final int EVENT_BASE = 0x100;
	public static final int EVENT_NOT_NETWORD = EVENT_BASE + 0x01;//无网络
	public static final int EVENT_NETWORD_EEEOR = EVENT_BASE + 0x02;//网络连接异常
	public static final int EVENT_GET_DATA_EEEOR = EVENT_BASE + 0x03;//获取数据异常
	public static final int EVENT_GET_DATA_SUCCESS = EVENT_BASE + 0x04;//数据获取成功
	public static final int EVENT_CLOSE_SOCKET = EVENT_BASE + 0x05;//关闭socket
	
	
	public void action(int event,Object data);
}
