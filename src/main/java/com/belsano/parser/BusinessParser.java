/*
 * Raw HashMap binding keeps every key of an element, whatever its name.
 */
package com.belsano.parser;

import java.util.HashMap;

/**
 * 解析业务列表：每条为键值表，键为服务器的字段名（id、title、region、10000443 等）
 */
public class BusinessParser extends ListParser<HashMap> {

	public BusinessParser() {
		super(HashMap.class);
	}
}
