/*
 * Parses the home screen response into a map with three entries: the arquee text, the gallery
 * pictures and the bulletin list. The two lists are read as strings with org.json and then
 * converted to objects by fastjson.
 */
package com.belsano.parser;

import com.alibaba.fastjson.JSON;
import com.belsano.domain.BulletinVo;
import com.belsano.domain.GalleryPictureVo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * HomeParser.java
 * 
 * 解析JSON
 */
public class HomeParser extends BaseParser<HashMap<String, Object>> {

	@Override
	public HashMap<String, Object> parseJSON(String response)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		
		String arquee = null;
		// This tests the raw text, not the key set, so a response without that word puts a null
		// arquee in the map instead of failing.
		if(response.contains("arquee")){
			arquee = jsonObject.getString("arquee");
		}
		
		// Both listPicture and listBulletin are required: getString throws JSONException if either
		// key is missing.
		String listPictureStr = jsonObject.getString("listPicture");
		List<GalleryPictureVo> listPicture = JSON.parseArray(listPictureStr,
				GalleryPictureVo.class);
		
		String listBulletinStr = jsonObject.getString("listBulletin");
		List<BulletinVo> listBulletin = JSON.parseArray(listBulletinStr,
				BulletinVo.class);
		
		// Callers read the results back with these exact keys and must cast each value to its real
		// type.
		HashMap<String, Object> map = new HashMap<>();
		map.put("arquee", arquee);
		map.put("listPicture", listPicture);
		map.put("listBulletin", listBulletin);
		return map;
	}

}
