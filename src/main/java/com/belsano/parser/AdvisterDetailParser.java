/*
 * Turns an advisor detail response into a FiananAdDetailVo by having fastjson map JSON keys onto
 * that class.
 */
package com.belsano.parser;

import com.alibaba.fastjson.JSON;
import com.belsano.domain.FiananAdDetailVo;

import org.json.JSONException;

/**
 * 
 * AdvisterDetailParser.java
 * 
 *  解析JSON
 */
public class AdvisterDetailParser extends BaseParser<FiananAdDetailVo>{

	@Override
	public FiananAdDetailVo parseJSON(String response) throws JSONException {
		// Fastjson throws its own runtime exception on malformed text, not the declared
		// JSONException.
		FiananAdDetailVo vo = JSON.parseObject(response, FiananAdDetailVo.class);
		return vo;
	}

}
