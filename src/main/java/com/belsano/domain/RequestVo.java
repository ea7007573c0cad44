/*
 * Bundles what one HTTP request needs: a context, the URL, form parameters, and a parser that
 * turns the response text into the result object.
 */
package com.belsano.domain;

import android.content.Context;

import com.belsano.parser.BaseParser;

import java.util.HashMap;

public class RequestVo {
	
	
	public Context context;
	public String requestUrl;
	public HashMap<String, String> requestDataMap;
	public BaseParser<?> jsonParser;
}
