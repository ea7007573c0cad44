/*
 * Reads the payment status response into a map holding the balance, the contact count and the
 * type.
 */
package com.belsano.parser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IsPayParser extends BaseParser<HashMap<String, Object>> {

	@Override
	public HashMap<String, Object> parseJSON(String response)
			throws JSONException {
		JSONObject json = new JSONObject(response);
		
		// balance is read as text and then parsed, so a non-numeric value throws
		// NumberFormatException instead of JSONException.
		Integer balance =Integer.parseInt( json.getString("balance"));
		// contactNum goes through getInt, which also accepts a numeric string such as "3".
		Integer contactNum = json.getInt("contactNum");
		String type = json.getString("type");
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("balance", balance);
		map.put("contactNum", contactNum);
		map.put("type", type);
		
		return map;
	}

}
