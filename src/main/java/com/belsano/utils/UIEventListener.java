/*
 * Defines UI event codes as integer constants offset from UI_EVENT_BASE; the class holds no
 * listener logic. Adding a code means taking the next unused offset, 18.
 */
package com.belsano.utils;

/**
 * Each code is UI_EVENT_BASE plus a distinct offset from 1 to 17, giving 257 to 273;
 * UI_EVENT_UPDATE_NOTICE, for example, is 256 + 17 = 273. No two codes share a value, and none
 * falls at or below 256.
 */
public class UIEventListener {
	
	/**
	 * UI事件基数
	 * */
	public static final int UI_EVENT_BASE = 256;
	/**
	 * 跳轉到主窗口
	 * */
	public static final int UI_EVENT_TO_MAIN = UI_EVENT_BASE + 1;

	/**
	 * 跳轉到首頁窗口
	 * */
	public static final int UI_EVENT_TO_INDEX = UI_EVENT_BASE + 2;

	/**
	 * 根据距离过滤酒店
	 * */
	public static final int UI_EVENT_FILTER_REST_BY_DISTANCE = UI_EVENT_BASE + 3;

	/**
	 * 根据菜系过滤酒店
	 * */
	public static final int UI_EVENT_FILTER_REST_BY_CUISINE = UI_EVENT_BASE + 4;
	/**
	 * 过滤酒店的排序
	 * */
	public static final int UI_EVENT_FILTER_REST_SORT = UI_EVENT_BASE + 5;

	/**
	 * 正在加载数据
	 * */
	public static final int UI_EVENT_LODING_DATA = UI_EVENT_BASE + 6;

	/**
	 * 当前网络不可用
	 * */
	public static final int UI_EVENT_CURRENT_NOT_NETWORD = UI_EVENT_BASE + 7;

	/**
	 * 桌号
	 * */
	public static final int UI_EVENT_PHONE_ORDER = UI_EVENT_BASE + 8;

	/**
	 * 退出点餐界面
	 * */
	public static final int UI_EVENT_BLACK_EXIT = UI_EVENT_BASE + 9;

	/**
	 * 使用gps定位获取城市成功
	 * */
	public static final int UI_EVENT_GET_CITY_USE_GPS_SUCCESS = UI_EVENT_BASE + 10;

	/**
	 * 获取城市信息失败
	 * */
	public static final int UI_EVENT_GET_CITY_USE_GPS_FAIL = UI_EVENT_BASE + 11;

	/**
	 * 用餐人数
	 * */
	public static final int UI_EVENT_DINING_NUM = UI_EVENT_BASE + 12;

	/**
	 * 餐桌备注
	 * */
	public static final int UI_EVENT_CUISINE_REMARK = UI_EVENT_BASE + 13;

	/**
	 * 点餐自动归类
	 * */
	public static final int UI_EVENT_ORDERS_TO_KITCHEN = UI_EVENT_BASE + 14;
	
	/**
	 * 删除滞单
	 * */
	public static final int UI_EVENT_DELETE_SAVE_MENU = UI_EVENT_BASE + 15;
	
	/**
	 * 菜品提示
	 * */
	public static final int UI_EVENT_MENU_NOTICE = UI_EVENT_BASE + 16;
	
	/**
	 * 终端更新提示
	 * */
	public static final int UI_EVENT_UPDATE_NOTICE = UI_EVENT_BASE + 17;
	
}
