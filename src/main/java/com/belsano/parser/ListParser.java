/*
 * Shared by the typed list parsers, which only pass their item class. org.json reads the envelope
 * and fastjson binds each element.
 */
package com.belsano.parser;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a paged list reply: "list", an array of items, and "count", the server's total for the
 * query. Both are required. The map holds "list" (an ArrayList of the item class) and "count".
 */
public class ListParser<T> extends BaseParser<HashMap<String, Object>> {

	private final Class<T> itemClass;

	protected ListParser(Class<T> itemClass) {
		this.itemClass = itemClass;
	}

	@Override
	public HashMap<String, Object> parseJSON(String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		// The array is re-serialised and handed to fastjson, which binds each element by key name.
		// The result is copied into an ArrayList so the map always holds that concrete type.
		ArrayList<T> list = new ArrayList<T>(JSON.parseArray(jsonObject.getJSONArray("list").toString(), itemClass));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("list", list);
		// E.g. {"list":[{...}],"count":37} gives a one-element list with count 37, so count is not
		// the size of this page.
		map.put("count", jsonObject.getInt("count"));
		return map;
	}
}
