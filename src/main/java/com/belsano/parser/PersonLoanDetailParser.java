/*
 * Turns a personal loan detail response into a PersonLoanDetailVo by fastjson mapping of its keys.
 */
package com.belsano.parser;

import com.alibaba.fastjson.JSON;
import com.belsano.domain.PersonLoanDetailVo;

import org.json.JSONException;

/**
 * 
 * PersonLoanDetailParser.java 解析JSON
 */
public class PersonLoanDetailParser extends BaseParser<PersonLoanDetailVo> {

	@Override
	public PersonLoanDetailVo parseJSON(String response) throws JSONException {
		// Only keys that match PersonLoanDetailVo property names fill fields, and the rest stay
		// null.
		PersonLoanDetailVo vo = JSON.parseObject(response,
				PersonLoanDetailVo.class);
		return vo;
	}

}
