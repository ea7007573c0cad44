/*
 * Only names the item class; ListParser does all the reading of list and count.
 */
package com.belsano.parser;

import com.belsano.domain.CorpoFinanVo;

/**
 * 解析列表：list 为 CorpoFinanVo，count 为总数
 */
public class CorpoFinanParser extends ListParser<CorpoFinanVo> {

	public CorpoFinanParser() {
		super(CorpoFinanVo.class);
	}
}
