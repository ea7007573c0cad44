/*
 * Reads a login response into a map holding star as a string, check as an Integer and type as a
 * string.
 */
package com.belsano.parser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser extends BaseParser<HashMap<String, Object>> {

	@Override
	public HashMap<String, Object> parseJSON(String response)
			throws JSONException {
		JSONObject json = new JSONObject(response);
		// star may be any JSON type, and toString turns a number 4 into "4". A missing key throws
		// JSONException.
		Object object = json.get("star");
		String star = object.toString();
		Integer check = json.getInt("check");
		String userType = json.getString("type");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("star", star);
		map.put("check", check);
		map.put("type", userType);
		return map;
	}

}
