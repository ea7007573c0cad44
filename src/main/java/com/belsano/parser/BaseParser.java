/*
 * Base for response parsers: each subclass turns the raw response text into its result type T, and
 * all share one status check.
 */
package com.belsano.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * BaseParser.java Parser基类，所有的Parser都继承和实现
 * 
 * 1,创建类时继承BaseParser<T>,T代表这个解析类解析后所需要的实体类
 * 2,重写parseJSON方法
 */
public abstract class BaseParser<T> {

	public abstract T parseJSON(String response) throws JSONException;

	/**
	 * 检查返回结果是否空，键值对中是否含有error值
	 */
	public String checkResponse(String response) throws JSONException {
		// A null response gives null without parsing.
		if (null == response)
			return null;
		JSONObject jsonObject = new JSONObject(response);
		// getString throws JSONException when NumJin is absent. A value of "error" becomes null
		// and any other value is returned, so {"NumJin":"ok"} gives "ok".
		String error = jsonObject.getString("NumJin");
		if (null == error || error.equals("error")) {
			error = null;
		}
		return error;
	}
}
