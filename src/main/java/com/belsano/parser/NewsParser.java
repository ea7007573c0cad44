/*
 * Binds each list element to NewsVo through ListParser and has no parsing of its own.
 */
package com.belsano.parser;

import com.belsano.domain.NewsVo;

/**
 * 解析列表：list 为 NewsVo，count 为总数
 */
public class NewsParser extends ListParser<NewsVo> {

	public NewsParser() {
		super(NewsVo.class);
	}
}
