/*
 * Turns a corporate financing detail response into a CorpoFinanDetailVo through fastjson's
 * key-to-property mapping.
 */
package com.belsano.parser;

import com.alibaba.fastjson.JSON;
import com.belsano.domain.CorpoFinanDetailVo;

import org.json.JSONException;

/**
 * 
 * CorpoFinanDetailParser.java 解析JSON
 */
public class CorpoFinanDetailParser extends BaseParser<CorpoFinanDetailVo> {

	@Override
	public CorpoFinanDetailVo parseJSON(String response) throws JSONException {
		// Keys that match no property are ignored, and properties missing from the text stay null.
		CorpoFinanDetailVo vo = JSON.parseObject(response,
				CorpoFinanDetailVo.class);
		return vo;
	}

}
