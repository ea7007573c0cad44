/*
 * Binds each list element to FinanAdVo through ListParser and has no parsing of its own.
 */
package com.belsano.parser;

import com.belsano.domain.FinanAdVo;

/**
 * 解析列表：list 为 FinanAdVo，count 为总数
 */
public class AdvisterParser extends ListParser<FinanAdVo> {

	public AdvisterParser() {
		super(FinanAdVo.class);
	}
}
